// Stand-in for NiceDialog's BaseNiceDialog: a support DialogFragment showing a layout, sized in dp, optionally at the bottom.
package com.othershe.nicedialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseNiceDialog extends DialogFragment {
    protected int layoutId;
    private int width;
    private boolean outCancel = true, showBottom;

    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(outCancel);
        Window window = getDialog().getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        if (showBottom) params.gravity = Gravity.BOTTOM;
        // Width unset and not at the bottom wraps content here; NiceDialog fills the screen width
        // less its margins.
        params.width = width > 0 ? (int) (width * getResources().getDisplayMetrics().density)
                : showBottom ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public BaseNiceDialog setWidth(int dp) {
        width = dp;
        return this;
    }

    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        // NiceDialog's show commits allowing state loss; DialogFragment.show here throws after
        // state is saved.
        show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }
}
