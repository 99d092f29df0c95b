package com.raldetra.anson;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The page screen of "ansonhtml" menus: shows the "url" it is given.
 */
public class HtmlPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        setContentView(page);
        page.loadUrl(getIntent().getStringExtra("url"));
    }
}
