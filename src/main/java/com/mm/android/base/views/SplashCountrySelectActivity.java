/*
 * Builds a one-list screen of the countries from the string array resource, under the shared title
 * bar. Tapping a row saves that country's text through UserSettings.setCountry, sets RESULT_OK and
 * closes; leaving through the title bar's back button sets no result, so the caller sees
 * RESULT_CANCELED.
 */
package com.mm.android.base.views;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mm.android.base.utils.UserSettings;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * The country picker: the picked country is stored as the user's country and the screen returns.
 */
public class SplashCountrySelectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // An id lets Android save and restore the list's view state, such as its scroll position.
        list.setId(R.id.list);
        final String[] countries = getResources().getStringArray(R.array.countries);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored value is the shown string itself: the row at position 2 stores
                // countries[2].
                UserSettings.setCountry(SplashCountrySelectActivity.this, countries[position]);
                setResult(RESULT_OK);
                finish();
            }
        });
        TitleScreen.setup(this, getString(R.string.select_country)).addView(list);
    }
}
