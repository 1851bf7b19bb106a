/*
 * Checks the settings screen and WebViewActivity. The about page and a news item arrive as HTML
 * loaded through loadDataWithBaseURL, while an ad opens its URL directly. waitPage polls the
 * WebView's shadow until the loaded data contains the expected text.
 */
package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.priverel.yunyinuoshangjiaban.ui.activity.SettingActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class SettingWebTest extends AppTestBase {
    private static WebView web(WebViewActivity w) {
        return w.findViewById(R.id.web_view);
    }

    private static void waitPage(WebViewActivity w, String part) throws Exception {
        waitFor(() -> {
            ShadowWebView.LoadDataWithBaseURL d = shadowOf(web(w)).getLastLoadDataWithBaseURL();
            // This stays null until a page has been loaded as data.
            return d != null && d.data.contains(part);
        });
    }

    @Test
    public void settingsShowVersionAndOpenAbout() throws Exception {
        SettingActivity s = start(SettingActivity.class);
        assertTrue(screen(s).contains("版本1.0"));
        s.findViewById(R.id.about_layout).performClick();
        WebViewActivity w = start(WebViewActivity.class, next(s));
        assertEquals("关于我们", w.tvTitle.getText());
        waitPage(w, "帮助商家收款");
    }

    @Test
    public void webPageShowsNewsOrAd() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // A copy is used so that news_id does not remain on i for the ad case below.
        WebViewActivity w = start(WebViewActivity.class, new Intent(i).putExtra("news_id", 2));
        assertEquals("消息详情", w.tvTitle.getText());
        waitPage(w, "储值卡券功能上线");
        w = start(WebViewActivity.class, i.putExtra("ads_url", "http://ads.example/a1").putExtra("title", "春季促销"));
        assertEquals("春季促销", w.tvTitle.getText());
        // The ad URL is loaded exactly as given, and the title comes from the intent.
        assertEquals("http://ads.example/a1", shadowOf(web(w)).getLastLoadedUrl());
    }
}
