/*
 * Checks each edit against the whole amount text it would produce, and keeps the edit only when
 * that text matches.
 */
package com.priverel.yunyinuoshangjiaban.utils;

import android.text.InputFilter;
import android.text.Spanned;

/** 金额输入: 数字, 一个小数点, 最多两位小数; 不接受单独的小数点 */
public class CashierInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // Returning null keeps the edit and returning an empty string drops it. For example, 12.3
        // plus 4 passes but a further digit fails. Deletions always pass, since an empty
        // replacement equals their empty source.
        return result.matches("(\\d+(\\.\\d{0,2})?|\\.\\d{1,2})?") ? null : "";
    }
}
