/*
 * Shows a list of read items in which each row opens a web page screen. getItemViewHolder attaches
 * the things listener to every row. The listener reads the item stored in the row's tag and copies
 * its id, title, image and URL into the intent extras. No sticky section headers are used, and the
 * header area is the activity_head layout.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.presenter.Presenter;
import com.core.ui.BaseListUI;
import com.core.ui.ListUiOptions;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.actor.entitys.TodayReadResponse;
import com.obrera.xiaorizi.ui.holder.TopsListViewHolder;

public class TopsListFragmentUI extends BaseListUI<TopsListViewHolder, Presenter> {

	public static final String TAG = "TopsListFragmentUI";

	public TopsListFragmentUI(Presenter mContext, ListUiOptions mOptions) {
		super(mContext, mOptions);
	}

	View.OnClickListener things = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The holder must have stored a TodayReadResponse.ListBean in the row's tag before the
			// row is clicked, or the cast fails.
			TodayReadResponse.ListBean bean = (TodayReadResponse.ListBean) v.getTag();

			Intent intent = new Intent();
			intent.setClass(mContext, WebInfoActivity.class);
			// Appending an empty string turns the id into a String extra, so 42 becomes "42".
			intent.putExtra("id", bean.getId()+"");
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("img", bean.getImg());
			intent.putExtra("url", bean.getUrl());
			intent.putExtra("shareurl", bean.getUrl());
			mContext.startActivity(intent);
		}
	};

	@Override
	public TopsListViewHolder getItemViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_tops, parent, false);
		view.setOnClickListener(things);
		return new TopsListViewHolder(view, true);
	}

	@Override
	public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
		return  null;
	}

	@Override
	public View getHeaderLayout() {
		return LayoutInflater.from(mContext).inflate(R.layout.activity_head, null);
	}

	@Override
	public TopsListViewHolder getEmptyViewHolder(View view, int type) {
		return new TopsListViewHolder(view, false ,type);
	}
}
