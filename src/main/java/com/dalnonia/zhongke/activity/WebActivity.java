package com.dalnonia.zhongke.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.project.core.base.CommonActivity;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.view.WebLayout;

/**
 * Shows the "title" extra and loads the "loadUrl" extra (an asset or a web address) in
 * WebLayout's web view.
 */
public class WebActivity extends CommonActivity {

    private WebLayout mWebLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookups below find views only once super.onCreate has set the getLayoutId layout.
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        // A missing extra gives null, which the TextView shows as empty text.
        tvTitle.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebLayout = new WebLayout(this);
        ((FrameLayout) findViewById(R.id.fl_web)).addView(mWebLayout.getLayout());
        WebView webView = mWebLayout.getWebView();
        // Links open inside the page instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The web view client set above must already be in place when this loads.
        webView.loadUrl(getIntent().getStringExtra("loadUrl"));
    }
}
