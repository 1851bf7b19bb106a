// Stand-in for OkGo 3's request base: params, converter and adapt; runs the call on OkGo's OkHttpClient.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected HttpParams params = new HttpParams();
    private Converter<T> converter;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        if (params != null) this.params = params;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    /** Runs the call on the calling thread; throws on a transport or conversion failure. */
    public Response<T> execute() throws Exception {
        okhttp3.Response raw = OkGo.getInstance().getOkHttpClient().newCall(build()).execute();
        try {
            return new Response<>(converter.convertResponse(raw));
        } finally {
            raw.close();
        }
    }

    protected abstract okhttp3.Request build();
}
