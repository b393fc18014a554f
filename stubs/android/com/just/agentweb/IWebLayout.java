// Stand-in for AgentWeb's IWebLayout (not served): what a web layout hands over, the layout to
// attach and the web view inside it.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout {

    ViewGroup getLayout();

    WebView getWebView();
}
