/*
 * Stores strings and ints in the app's private SharedPreferences file named "preference", and
 * getPreference wraps that file in an anonymous IPreference. Reading a missing key gives "" or 0.
 * Each write goes through apply(), so later reads see it at once while the disk write happens in
 * the background.
 */
package com.priverel.yunyinuoshangjiaban.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 本地存储 */
public interface IPreference {
    String getString(String key);

    int getInteger(String key);

    void put(String key, String value);

    void put(String key, int value);

    void remove(String key);

    class prefHolder {
        public static IPreference getPreference(Context context) {
            // Using the application context keeps the returned object from holding on to whatever
            // context the caller passed.
            final SharedPreferences sp = context.getApplicationContext().getSharedPreferences("preference", Context.MODE_PRIVATE);
            return new IPreference() {
                @Override
                public String getString(String key) {
                    return sp.getString(key, "");
                }

                @Override
                public int getInteger(String key) {
                    return sp.getInt(key, 0);
                }

                @Override
                public void put(String key, String value) {
                    sp.edit().putString(key, value).apply();
                }

                @Override
                public void put(String key, int value) {
                    sp.edit().putInt(key, value).apply();
                }

                @Override
                public void remove(String key) {
                    sp.edit().remove(key).apply();
                }
            };
        }
    }
}
