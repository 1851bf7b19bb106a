/*
 * Shows one of three pages: a news detail fetched by id, an ad address loaded straight into the
 * WebView, or the about page fetched from the server. initParms chooses the mode from the extras
 * and triggers doBusiness. Fetched HTML arrives in onSuccess and is rendered in place.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lzy.okgo.model.HttpParams;
import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.constant.Keys;
import com.priverel.yunyinuoshangjiaban.constant.Urls;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;

/**
 * 网页: 带 news_id 显示消息详情, 带 ads_url 打开广告地址(标题取 title), 都没有时显示关于我们。
 */
public class WebViewActivity extends BaseActivity implements RequestInterface {
    private WebView webView;
    /**
     * -1 means no news id was given; any value from 0 upward selects the news request.
     */
    private int newsId = -1;
    private String adsUrl;

    @Override
    public void initTitle() {
        setLeftBack();
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.webview_layout);
        viewStub.inflate();
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initParms(Bundle parms) {
        // A news id wins when both keys are present, so adsUrl stays null and the news is fetched.
        if (parms != null && parms.containsKey(Keys.NEWSID)) {
            newsId = parms.getInt(Keys.NEWSID);
            tvTitle.setText("消息详情");
        } else if (parms != null && parms.containsKey(Keys.ADSURL)) {
            adsUrl = parms.getString(Keys.ADSURL);
            tvTitle.setText(parms.getString("title"));
        } else {
            tvTitle.setText("关于我们");
        }
        doBusiness();
    }

    @Override
    public void doBusiness() {
        if (adsUrl != null) {
            webView.loadUrl(adsUrl);
            return;
        }
        HttpParams params = new HttpParams();
        if (newsId >= 0) {
            params.put("id", newsId);
            // The request code, 0 for news and 1 for about, only tags the call; onSuccess renders
            // both alike.
            RequestControl.asynOkgo(Urls.NEWSDETAIL, params, 0, this);
        } else {
            RequestControl.asynOkgo(Urls.ABOUTURL, params, 1, this);
        }
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int what, String result) {
        // With no base URL given, relative links inside the fetched HTML have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }
}
