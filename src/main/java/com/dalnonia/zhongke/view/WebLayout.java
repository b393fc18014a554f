/*
 * Supplies AgentWeb with a web layout made of a TwinklingRefreshLayout, inflated from twk_web and
 * set to pure scroll mode. It wraps the BridgeWebView with id webView, which is handed out as the
 * page's web view.
 */
package com.dalnonia.zhongke.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.just.agentweb.IWebLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dalnonia.zhongke.R;

public class WebLayout implements IWebLayout {
    private Activity mActivity;
    private final TwinklingRefreshLayout mTwinklingRefreshLayout;
    private BridgeWebView mWebView;


    public WebLayout(Activity activity) {

        this.mActivity = activity;
        // Inflated with no parent, so the layout attributes on the XML root are not applied here.
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) LayoutInflater.from(activity).inflate(R.layout.twk_web, null);
        mTwinklingRefreshLayout.setPureScrollModeOn();
        mWebView = mTwinklingRefreshLayout.findViewById(R.id.webView);
    }

    @Override
    public ViewGroup getLayout() {
        return mTwinklingRefreshLayout;
    }

    @Override
    public BridgeWebView getWebView() {
        return mWebView;
    }
}
