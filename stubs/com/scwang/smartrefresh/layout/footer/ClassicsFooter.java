// Stand-in for SmartRefreshLayout 1.0's ClassicsFooter: a spinner shown while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.ProgressBar;

public class ClassicsFooter extends ProgressBar {
    public ClassicsFooter(Context context) {
        super(context);
    }
}
