/*
 * Sets up a topic list screen that brings its own layout with an action bar, where the other list
 * screens use the host activity's bar. The base list UI calls getmContentView for the root and
 * findViews to bind it. findViews then turns the title text white, gives the back button a white
 * background and fills the bar through setActoinBar. Item rows and the back button share the
 * presenter's click listener, and the factory methods supply the row, sticky section header, empty
 * and header views.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseListUI;
import com.core.ui.ListUiOptions;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ui.holder.SingleListHeaserViewHolder;
import com.obrera.xiaorizi.ui.holder.TopicsHeaderViewHoder;
import com.obrera.xiaorizi.ui.holder.TopicsListItemViewHolder;
import com.obrera.xiaorizi.view.CActionBar;

public class TopicsLisFragmenttUI extends BaseListUI<TopicsListItemViewHolder, ClickPresenter> {

	public static final String TAG = "TopicsLisFragmenttUI";
	CActionBar cActionBar;
	public TopicsLisFragmenttUI(ClickPresenter mContext, ListUiOptions mOptions) {
		super(mContext, mOptions);
	}
	@Override
	public View getmContentView() {
		// The layout is inflated with a null parent, so its root gets no layout params from a
		// parent at this point.
		return LayoutInflater.from(mContext).inflate(R.layout.actionbar_list_ui, null);
	}
	@Override
	public void findViews() {
		super.findViews();
		cActionBar = (CActionBar) findViewById(R.id.layout_action_bar);
		((TextView)findViewById(R.id.txt_title)).setTextColor(Color.parseColor("#ffffff"));
		((TextView)findViewById(R.id.btn_left_back)).setBackgroundResource(R.drawable.whiteback);
		// This must run after the bar lookup above. If the layout has no layout_action_bar, the
		// null check in setActoinBar skips the setup.
		setActoinBar();
	}

	public void setActoinBar(){
		if (cActionBar != null){
			cActionBar.setCenterTitle("");
			cActionBar.setLeftBackButton("",mPresenter.getClickListener());
		}
	}
	@Override
	public TopicsListItemViewHolder getItemViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_topic_sublist, parent, false);
		view.setOnClickListener(mPresenter.getClickListener());
		return  new TopicsListItemViewHolder(view, true);
	}

	@Override
	public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.baselist_ui_stick_header_item, parent, false);
		return new SingleListHeaserViewHolder(view, true);
	}

	@Override
	public TopicsListItemViewHolder getEmptyViewHolder(View parent, int type) {
		return new TopicsHeaderViewHoder(parent, false, type);
	}
	@Override
	public View getHeaderLayout() {
		return LayoutInflater.from(mContext).inflate(R.layout.listitem_topic_header, null);
	}
}
