/*
 * Web page for the address given in the "url" extra, with a back button that finishes the page.
 * Setting a plain WebViewClient makes links open inside this WebView instead of going to another
 * app. Unlike the other pages here, it does not hide the system UI.
 */
package com.lz.localgamehnt.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lz.localgamehnt.R;
import com.lz.localgamehnt.interfac.CustClickListener;
import com.lz.localgamehnt.utils.StatusBarUtil.StatusBarUtils;

/**
 * 网页页面，打开 "url" 参数给出的地址
 */
public class WebViewActivity extends BaseActivity {

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            if (!mAntiShake.check(v) && v.getId() == R.id.iv_back) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
