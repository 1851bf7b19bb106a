/*
 * Base for fragments: onCreateView inflates the subclass's layout id without attaching it, then
 * onViewCreated hands the view to initView. initData is declared but not called here. Each
 * instance owns a daemon Timer that onDestroy cancels.
 */
package com.priverel.yunyinuoshangjiaban.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priverel.yunyinuoshangjiaban.model.NewsModel;
import com.priverel.yunyinuoshangjiaban.utils.Utils;

import java.util.List;
import java.util.Timer;

public abstract class BaseFragment extends Fragment {
    /** 滚动消息用的定时器 */
    protected Timer timer = new Timer(true);

    protected abstract int getLayoutId();

    /** 子类在 onCreateView 里绑定控件之后才调用 */
    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    /** 显示消息标题, 由子类实现 */
    public void showNews(List<NewsModel> list) {
    }

    public void showToast(String msg) {
        Utils.showToastShort(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled Timer rejects any further schedule call, so nothing may use this timer after
        // onDestroy.
        timer.cancel();
    }
}
