/*
 * Builds the screen in code: a WebView added under the TitleScreen title, loading the URL from the
 * intent.
 */
package com.mm.android.base.views;

import android.os.Bundle;
import android.webkit.WebView;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * Shows the web page of the "URL" extra under the title of "title_center" (a string id, 0 for none).
 */
public class CommonWebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int title = getIntent().getIntExtra("title_center", 0);
        WebView web = new WebView(this);
        // A zero id means no title; getString(0) would throw Resources.NotFoundException.
        TitleScreen.setup(this, title == 0 ? "" : getString(title)).addView(web);
        web.loadUrl(getIntent().getStringExtra("URL"));
    }
}
