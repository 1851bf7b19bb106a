/*
 * Binds each BookModel record to one row of book_listitem_layout. Both money amounts are built as
 * SpannableStrings so that the "￥" sign is drawn smaller than the text around it. The row's layout
 * view is registered as a clickable child, which lets the adapter's child-click listener handle
 * taps on it.
 */
package com.priverel.yunyinuoshangjiaban.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.model.BookModel;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BookAdapter extends BaseQuickAdapter<BookModel, BaseViewHolder> {

    public BookAdapter(@LayoutRes int layoutResId, @Nullable List<BookModel> data) {
        super(R.layout.book_listitem_layout, data);
        // With stable ids off, RecyclerView does not use item ids to match rows across data
        // changes.
        setHasStableIds(false);
    }


    @Override
    protected void convert(BaseViewHolder helper, BookModel item) {
        helper.addOnClickListener(R.id.layout);
        String str2 = "￥"+item.getBenifit();
        String str1 = "打折金额 ￥"+(Utils.getNumberFormat(item.getSum()));
        RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(0.6f);
        RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(1.2f);
        RelativeSizeSpan sizeSpan3 = new RelativeSizeSpan(1.8f);
        // The prefix "打折金额 " is five characters, so index is 5. If getNumberFormat returned
        // "12.50", str1 would be 11 characters long: 0..5 is drawn at 1.2x, the sign at 5..6 at
        // 0.6x, and 6..11 at 1.2x.
        int index = str1.indexOf("￥");
        SpannableString span = new SpannableString(str1);
        // A fresh span is used here because sizeSpan2 is attached below to a different range of
        // the same string.
        span.setSpan(new RelativeSizeSpan(1.2f), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(sizeSpan1, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan( sizeSpan2, index + 1, str1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置后面部分文字大小
        SpannableString span2 = new SpannableString(str2);
        // The sign is always at index 0, so no lookup is needed. A benefit of 8 gives "￥8": 0..1
        // is drawn at 0.6x and 1..2 at 1.8x.
        span2.setSpan(sizeSpan1, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span2.setSpan( sizeSpan3, 1, str2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.totalamount,span)
                .setText(R.id.discountedprice,span2)
                .setText(R.id.time,item.getTime())
                .setText(R.id.role,item.getRole())
                .setText(R.id.operator,item.getOperator());
    }

}
