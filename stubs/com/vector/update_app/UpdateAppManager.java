// Stand-in for update-app's UpdateAppManager: a dialog offering the new version; confirming hands its download url to the system.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class UpdateAppManager {
    private final Activity activity;
    private final int topPic;
    private final UpdateAppBean bean;

    private UpdateAppManager(Activity activity, int topPic, UpdateAppBean bean) {
        this.activity = activity;
        this.topPic = topPic;
        this.bean = bean;
    }

    /**
     * Shows the dialog at once; the library's update() first queries its update url.
     */
    public void update() {
        String message = (bean.targetSize == null ? "" : "新版本大小：" + bean.targetSize + "\n\n")
                + (bean.updateLog == null ? "" : bean.updateLog);
        new AlertDialog.Builder(activity)
                .setIcon(topPic)
                .setTitle("是否升级到" + bean.newVersion + "版本？")
                .setMessage(message)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The library downloads the APK itself; here another app handles the url.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.apkFileUrl)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static class Builder {
        private Activity activity;
        private int topPic;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public UpdateAppManager build(UpdateAppBean bean) {
            return new UpdateAppManager(activity, topPic, bean);
        }
    }
}
