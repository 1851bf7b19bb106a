// Stand-in for OkGo 3's CallAdapter: turns a request into the form the caller wants.
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.base.Request;

public interface CallAdapter<T, R> {
    R adapt(Request<T, ?> request);
}
