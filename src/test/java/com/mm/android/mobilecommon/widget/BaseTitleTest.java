package com.mm.android.mobilecommon.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.mm.android.mobilecommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** CommonTitle reports its left icon as 0 and its right icon as 2; an icon set to 0 is hidden. */
@RunWith(RobolectricTestRunner.class)
public class BaseTitleTest {

    @Test
    public void iconClicksReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonTitle title = new CommonTitle(activity, null);
        title.initView(R.drawable.common_edit_clear, 0, 0);
        assertEquals(View.GONE, title.findViewById(R.id.title_right_image).getVisibility());

        final List<Integer> ids = new ArrayList<>();
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                ids.add(id);
            }
        });
        title.setIconRight(R.drawable.common_edit_clear);
        title.findViewById(R.id.title_left_image).performClick();
        title.findViewById(R.id.title_right_image).performClick();
        assertEquals("[0, 2]", ids.toString());
    }
}
