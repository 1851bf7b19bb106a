/*
 * Requests runtime permissions for one activity. Permissions are added first, startCheck asks the
 * system for those not yet granted, and onNext stores the callback and reports allAllow at once if
 * nothing is missing. The answer reaches checkResult, which the activity has to forward from its
 * permission result; checkResult then calls allAllow or hands the still-denied permissions to
 * error, together with two prepared dialogs that are not yet shown.
 */
package com.priverel.yunyinuoshangjiaban.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 动态申请权限: Builder.build(activity).addPermissions(...).startCheck().onNext(callBack) */
public class IPermission {
    /**
     * Request code used by startCheck; checkResult ignores results carrying any other code, so the
     * activity's other requests pass through.
     */
    private static final int REQUEST_CODE = 300;
    private Activity activity;
    private List<String> permissions = new ArrayList<>();
    private CallBack callBack;

    private IPermission(Activity activity) {
        this.activity = activity;
    }

    public static class Builder {
        public static IPermission build(Activity activity) {
            return new IPermission(activity);
        }
    }

    public interface CallBack {
        void allAllow();

        void error(AlertDialog defaultDialog, AlertDialog customDialog, String... permission);
    }

    public IPermission addPermissions(String... permission) {
        // Duplicates are kept; denied() checks each entry against the current grant state every
        // time.
        permissions.addAll(Arrays.asList(permission));
        return this;
    }

    /** 申请还没有授予的权限 */
    public IPermission startCheck() {
        List<String> denied = denied();
        if (!denied.isEmpty()) {
            // Requested only when something is missing, so an all-granted list never shows the
            // system prompt.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
        return this;
    }

    /** 全部已授予时直接回调 allAllow, 否则等 checkResult */
    public IPermission onNext(CallBack callBack) {
        this.callBack = callBack;
        // Right after startCheck has asked for something, those entries still count as denied
        // here, so the success call waits for checkResult.
        if (denied().isEmpty()) callBack.allAllow();
        return this;
    }

    public void checkResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without a callback from onNext the result is dropped, so onNext must come before the
        // user answers.
        if (requestCode != REQUEST_CODE || callBack == null) return;
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are parallel arrays from the system; for example, results
        // of granted and then denied for two entries put only the second into denied.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        if (denied.isEmpty()) {
            callBack.allAllow();
            return;
        }
        AlertDialog defaultDialog = new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("缺少必要权限, 请在设置中开启")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName())));
                    }
                }).create();
        AlertDialog customDialog = new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("缺少必要权限, 是否重新申请")
                .setNegativeButton("取消", null)
                .setPositiveButton("重新申请", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retrying reuses this instance, so the new answer comes back through
                        // checkResult to the same callback.
                        startCheck();
                    }
                }).create();
        callBack.error(defaultDialog, customDialog, denied.toArray(new String[0]));
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
