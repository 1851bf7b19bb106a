/*
 * Process-wide setup and state: onCreate stores the singleton, initialises OkGo and JPush, and can
 * redirect every HTTP call. A static list tracks open activities so that finishAll can close them
 * together.
 */
package com.priverel.yunyinuoshangjiaban.base;

import android.app.Activity;
import android.app.Application;
import android.os.StrictMode;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    private static MyApplication instance;
    private static List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 拍照和裁剪用 file:// 地址传给系统界面
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        OkGo.getInstance().init(this);
        JPushInterface.init(this);
        // 设置了 backend.host (host:port) 时, 所有请求都发往该地址, 路径和参数不变
        final String host = System.getProperty("backend.host");
        if (!TextUtils.isEmpty(host)) {
            // A value without a port gets http's default; for example, a host of just backend
            // makes target.port() 80. A malformed value makes HttpUrl.get throw and stops startup.
            final HttpUrl target = HttpUrl.get("http://" + host + "/");
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Only scheme, host and port are replaced, so the path, query and headers of
                    // the original request go through unchanged.
                    HttpUrl url = request.url().newBuilder().scheme("http").host(target.host()).port(target.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            }).build();
            OkGo.getInstance().setOkHttpClient(client);
            // Glide image loads use the same client, so pictures follow the redirect too.
            Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        }
    }

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Looping over a copy keeps the iteration valid if finish() ends up calling removeActivity
        // on this same list.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }
}
