/*
 * Gives plain screens a shared frame. setup replaces the activity's content with the title_screen
 * layout, sets the centred title, makes the left image finish the activity and returns the screen
 * container. input and button then each create a view, append it to that container in call order
 * and return it. setup must run first, since the helpers only add to the container it returns.
 */
package com.mm.android.base.views;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;

/**
 * The title bar of the app's plain screens: the title and a back button that closes the screen.
 * The screen's own views go into the returned layout below the bar.
 */
public class TitleScreen {
    public static LinearLayout setup(final Activity activity, CharSequence title) {
        activity.setContentView(R.layout.title_screen);
        ((TextView) activity.findViewById(R.id.title_center)).setText(title);
        activity.findViewById(R.id.title_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Each call of setup sets the content view again, so anything an earlier call built is
        // dropped.
        return (LinearLayout) activity.findViewById(R.id.screen);
    }

    public static EditText input(LinearLayout screen, int id, int hint, boolean password) {
        EditText edit = new EditText(screen.getContext());
        edit.setId(id);
        edit.setHint(hint);
        if (password) {
            // The class and variation flags together make a masked text field; without password
            // the EditText keeps its default input type.
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        screen.addView(edit);
        return edit;
    }

    public static Button button(LinearLayout screen, int id, int text, View.OnClickListener listener) {
        Button button = new Button(screen.getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        screen.addView(button);
        return button;
    }
}
