/*
 * Callbacks RequestControl.asynOkgo drives: start, success with a what tag, error, finish.
 */
package com.priverel.yunyinuoshangjiaban.okgo;

public interface RequestInterface {
    public void onBegin();
    public void onFinish();
    public void onSuccess(int what,String result);
    public void onError(String msg);

}
