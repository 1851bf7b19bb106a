/*
 * Checks that RequestControl.asynOkgo reports a backend login reply through RequestInterface in
 * order. The order is onBegin, then onSuccess with the request's what value or onError with a
 * message, then onFinish. post records every callback into one string.
 */
package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lzy.okgo.model.HttpParams;
import com.priverel.yunyinuoshangjiaban.constant.Urls;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.Utils;

import org.junit.Test;

public class RequestControlTest extends AppTestBase {
    private static String post(String url, String str) throws Exception {
        HttpParams p = new HttpParams();
        p.put("str", Utils.base64Encode(str));
        StringBuilder sb = new StringBuilder();
        RequestControl.asynOkgo(url, p, 7, new RequestInterface() {
            public void onBegin() { sb.append("begin"); }
            public void onFinish() { sb.append(" finish"); }
            public void onSuccess(int what, String result) { sb.append(" success ").append(what).append(' ').append(result); }
            public void onError(String msg) { sb.append(" error ").append(msg); }
        });
        // Returns only after onFinish, so the string holds the whole sequence.
        waitFor(() -> sb.toString().endsWith("finish"));
        return sb.toString();
    }

    @Test
    public void repliesReachTheCallbacks() throws Exception {
        String ok = post(Urls.LOGINUSRL, "13800000002-staff123");
        assertTrue(ok, ok.startsWith("begin success 7 {") && ok.contains("\"name\":\"李店员\"") && ok.endsWith("} finish"));
        // A wrong password yields the message the backend puts in its refusal.
        assertEquals("begin error 手机号或密码错误 finish", post(Urls.LOGINUSRL, "13800000002-x"));
        // With the server stopped the request cannot connect, and the generic failure text is
        // reported instead.
        server.stop();
        assertEquals("begin error 请求失败 finish", post(Urls.LOGINUSRL, "13800000002-staff123"));
    }
}
