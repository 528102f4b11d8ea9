/*
 * Shows a web page chosen by the "webviewType" extra: 2 loads the contact-us URL and 1 the
 * user-agreement URL, both taken from the stored AppConfig; any other value, or no stored config,
 * loads nothing.
 */
package com.wanglu.passenger.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.AppConfig;
import com.wanglu.passenger.history.UserStore;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.PassengerUtils;

public class WebViewActivity extends ToolBarActivity {

    private WebView webView;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initWebView();
        loadUrlFromIntent();
    }

    private void initWebView() {
        ActivityStack.activities.add(this);
        webView = (WebView) findViewById(R.id.webview);
        // Shared settings are applied before this screen installs its own page and chrome clients.
        PassengerUtils.configureWebView(webView);
        webView.setWebViewClient(new WebViewUrlClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
    }

    private void loadUrlFromIntent() {
        // When the extra is absent the value defaults to -1, which takes the return branch.
        int webviewType = getIntent().getIntExtra("webviewType", -1);
        AppConfig appConfig = UserStore.getAppConfig();
        // Without a stored config the WebView stays blank.
        if (appConfig != null) {
            String url = "";
            if (webviewType == 2) {
                url = appConfig.contactUsUrl;
            } else if (webviewType == 1) {
                url = appConfig.userAgreementUrl;
            }else {
                return;
            }
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }
}
