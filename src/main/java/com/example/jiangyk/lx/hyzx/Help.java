/*
 * Help-center screen: a WebView with JavaScript enabled loads the page at InterfaceUrl.URL_Help.
 * setHeaderName sets the title and takes this activity as its click listener, so the header's back
 * view closes the screen.
 */
package com.example.jiangyk.lx.hyzx;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;

/**
 * 帮助
 *
 */
public class Help extends RootBaseFragmentActivity implements View.OnClickListener {

    private WebView about_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        setHeaderName("帮助中心", this);
        initUI();
    }

    private void initUI() {
        about_webview = (WebView) findViewById(R.id.about_webview);
        // JavaScript is enabled so that scripts on the help page can run inside this WebView.
        about_webview.getSettings().setJavaScriptEnabled(true);
        about_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        about_webview.loadUrl(InterfaceUrl.URL_Help);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.global_backLinear:
                finish();
                break;
        }
    }
}
