/*
 * Checks which URL the web view screen loads for each webviewType extra, and how it sets file
 * access. Types 1 and 2 take their addresses from the settings stored by the init answer. So the
 * first test starts the launcher and waits until UserStore reports it is initialized before
 * opening them.
 */
package com.wanglu.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;
import com.wanglu.passenger.history.UserStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebViewActivityTest extends AppTest {

    private static String loaded(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("webviewType", type);
        // shadowOf exposes Robolectric's record of the last loaded URL; a fresh screen is started
        // for each type.
        return shadowOf((WebView) start(WebViewActivity.class, intent).findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void agreementAndContactPagesComeFromTheInitAnswer() throws Exception {
        start(LauncherActivity.class);
        waitUntil(() -> UserStore.isInitialized());
        assertEquals("https://api.example:19081/app/agreement.html", loaded(1));
        assertEquals("https://api.example:19081/app/contact.html", loaded(2));
    }

    @Test
    public void aPageFromAFileCannotReadOtherFiles() {
        WebView webView = (WebView) start(WebViewActivity.class).findViewById(R.id.webview);
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
    }
}
