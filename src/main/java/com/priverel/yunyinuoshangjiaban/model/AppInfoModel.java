package com.priverel.yunyinuoshangjiaban.model;

import com.vector.update_app.UpdateAppBean;

/**
 * The newest version on the server; build() turns it into what the update dialog shows.
 */
public class AppInfoModel {
    private int versionCode;
    private String versionName;
    private String url;
    private String content;
    private String size;

    public int getVersionCode() { return versionCode; }

    public UpdateAppBean build() {
        return new UpdateAppBean()
                .setNewVersion(versionName)
                .setUpdateLog(content)
                .setApkFileUrl(url)
                .setTargetSize(size);
    }
}
