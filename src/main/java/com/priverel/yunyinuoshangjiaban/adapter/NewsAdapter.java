/*
 * Binds each NewsModel to a message row, filling the title, description and added time as text.
 */
package com.priverel.yunyinuoshangjiaban.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.model.NewsModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewsModel,BaseViewHolder>{

	public NewsAdapter(@LayoutRes int layoutResId,
			@Nullable List<NewsModel> data) {
		super(R.layout.news_listitem_layout, data);
		setHasStableIds(false);
	}

	@Override
	protected void convert(BaseViewHolder helper, NewsModel item) {
		helper.setText(R.id.messagetitle,item.getTitle())
		.setText(R.id.messagecontent, item.getDescription())
		.setText(R.id.messagetime, item.getAdd_time());
	}

}
