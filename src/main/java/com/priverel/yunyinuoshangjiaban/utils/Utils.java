/*
 * Static helpers used across the app: toasts, number formatting, phone checks, cached-image
 * lookup, package and network queries, Base64, a dialler intent, a bottom list dialog, and readers
 * for login and user fields kept in IPreference storage. Only the login reader keeps state. The
 * static modle and modleJson pair acts as a one-entry cache keyed by the stored JSON text.
 */
package com.priverel.yunyinuoshangjiaban.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.MyApplication;
import com.priverel.yunyinuoshangjiaban.constant.Keys;
import com.priverel.yunyinuoshangjiaban.model.LoginModle;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

public class Utils {
    /** 登录信息缓存, 退出登录时置空 */
    public static LoginModle modle;
    /**
     * JSON text that modle was parsed from; comparing against it tells getLogininfo when the
     * stored login has changed.
     */
    private static String modleJson;

    public static void showToastShort(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /** 保留两位小数, 如 12.50 */
    public static String getNumberFormat(double number) {
        // Locale.US keeps the decimal separator a dot whatever the device language, so 12.5 gives
        // "12.50" and 3 gives "3.00".
        return String.format(Locale.US, "%.2f", number);
    }

    /** 图片缓存文件名: 地址最后一段 */
    public static String getImageName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** 读取缓存的图片, 没有时返回 null */
    public static Bitmap file2Bitmap(String url) {
        // Looks in the same cache directory TakePhotoUtil writes to, under the name getImageName
        // derives from the address.
        File file = new File(TakePhotoUtil.getFilePath() + "/" + getImageName(url));
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Reports a navigation bar only when the device has neither a permanent menu key nor a
        // hardware back key.
        return !ViewConfiguration.get(context).hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Shared by both version getters; a NameNotFoundException becomes null, which they turn into
     * "" or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String base64Encode(String str) {
        // Encodes the UTF-8 bytes, and NO_WRAP leaves out line breaks, so "abc" gives "YWJj" on
        // one line.
        return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    public static LoginModle getLogininfo(Context context) {
        String json = IPreference.prefHolder.getPreference(context).getString(Keys.LOGIN_INFO);
        // Re-parses only when nothing is cached yet or the stored JSON differs from the text last
        // parsed, so repeated calls reuse one LoginModle object until the login data is rewritten.
        if (modle == null || !TextUtils.equals(json, modleJson)) {
            modle = new Gson().fromJson(json, LoginModle.class);
            modleJson = json;
        }
        return modle;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    /** 大陆手机号: 1[3-9] 开头的 11 位数字 */
    public static boolean isPhone(String phone) {
        // matches() needs the whole string to fit. "13800138000" passes, "12345678901" fails on
        // its second digit, and a 10-digit number fails on length.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static void call(Context context, String phone) {
        // ACTION_DIAL opens the dialler with the number filled in; it does not place the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** 底部列表对话框, 条目显示 toString(), 点击回调条目下标, 带取消按钮 */
    public static void showListCancleDialog(final List<?> list, FragmentManager manager, final ItemClickListener listener) {
        NiceDialog.init()
                .setLayoutId(R.layout.list_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        ListView listView = holder.getView(R.id.list_dialog_items);
                        // The unchecked cast lets any list feed the ArrayAdapter, which shows each
                        // item's toString() in list_dialog_item.
                        listView.setAdapter(new ArrayAdapter<Object>(listView.getContext(), R.layout.list_dialog_item, (List<Object>) list));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The dialog is dismissed before the listener runs; the cancel
                                // button only dismisses and never calls the listener.
                                dialog.dismiss();
                                listener.onItemClick(position);
                            }
                        });
                        holder.setOnClickListener(R.id.list_dialog_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setShowBottom(true)
                .show(manager);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public static String getusername(Context context) {
        // Each user getter builds a fresh wrapper over the same preference file; missing values
        // come back as "" or, for sex, 0.
        return IPreference.prefHolder.getPreference(context).getString(Keys.USER_NAME);
    }

    public static String getuserphone(Context context) {
        return IPreference.prefHolder.getPreference(context).getString(Keys.USER_PHONE);
    }

    public static String getuseravatar(Context context) {
        return IPreference.prefHolder.getPreference(context).getString(Keys.USER_AVATAR);
    }

    public static int getusersex(Context context) {
        return IPreference.prefHolder.getPreference(context).getInteger(Keys.USER_SEX);
    }
}
