/*
 * Runs a search screen with a text field in the action bar, a panel of past keywords and a result
 * list. Pressing the keyboard's search action with text hides the keyboard and the keyword panel,
 * then hands the keyword to the presenter's beginSearch. Focusing the field again brings the panel
 * back. The presenter fills the panel through fillHistroyData and can put a word in the field with
 * setSearchText. Both use views looked up in findViews, so findViews has to run first.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.ui.BaseListUI;
import com.core.ui.ListUiOptions;
import com.core.view.CTextView;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.presenter.SearchFragmentPresenter;
import com.obrera.xiaorizi.ui.holder.SearchListItemViewHolder;
import com.obrera.xiaorizi.view.CEditActionBar;

import java.util.List;

public class SearchFragmentUI extends BaseListUI<SearchListItemViewHolder,SearchFragmentPresenter> {
    /**
     * search_item_content gets one inflated row per history keyword; search_keywords_content is
     * the panel shown while the field has focus.
     */
    public LinearLayout search_item_content;
    public View search_keywords_content;
    CEditActionBar cActionBar;

    public SearchFragmentUI(SearchFragmentPresenter mContext, ListUiOptions mOptions) {
        super(mContext,mOptions);
    }

    @Override
    public void findViews() {
        super.findViews();
        search_keywords_content = findViewById(R.id.search_keywords_content);
        search_item_content = (LinearLayout)findViewById(R.id.search_item_content);
        cActionBar = (CEditActionBar) findViewById(R.id.layout_action_bar);
        ImageView btn_back = (ImageView)findViewById(R.id.btn_back);
        // btn_back has to exist in search_list_ui; its clicks go to the presenter.
        btn_back.setOnClickListener(mPresenter.getClickListener());
        setActoinBar();
    }

    public void setActoinBar(){
        if(cActionBar != null) {
            // Focus plus a forced soft keyboard put the user straight into typing.
            cActionBar.input.requestFocus();
            cActionBar.input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // flag reports whether the action was consumed; any action other than search
                    // returns false and is left to the system.
                    boolean flag = false;
                    if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String keyword = cActionBar.input.getText().toString();
                        // Only an exactly empty string is refused with a tip, and that still
                        // consumes the action. The text is not trimmed, so a keyword of spaces is
                        // searched as typed.
                        if (keyword.equals("")){
                           showToast(R.string.search_empty_tips);
                            flag = true;
                        }else{
                            // Any exception skips the remaining steps and is only printed. For
                            // example, a failing beginSearch leaves the keyword panel visible, yet
                            // the action still counts as consumed.
                            try {
                                hideEmptyView();
                                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(cActionBar.input.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                                cActionBar.input.clearFocus();
                                mPresenter.beginSearch(keyword);
                                search_keywords_content.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            flag = true;
                        }
                    }
                    return flag;
                }
            });

            // Taps on the field also reach the presenter.
            cActionBar.input.setOnClickListener(mPresenter.getClickListener());
            ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(cActionBar.input,InputMethodManager.SHOW_FORCED);
            // Gaining focus reopens the keyword panel; losing focus does nothing, so only a search
            // hides it.
            cActionBar.input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        search_keywords_content.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    public void fillHistroyData(List<String> keywords){
        // Old rows are cleared first, so repeated calls replace the panel rather than append to
        // it; an empty list leaves it empty.
        search_item_content.removeAllViews();
        int count = keywords.size();
        for(int j = 0;j < count;j++){
            View content = LayoutInflater.from(mContext).inflate(R.layout.listitem_keyword_item,null);
            CTextView tv = (CTextView)content.findViewById(R.id.subscription_item);
            // Each keyword's text view gets the presenter's listener, so a tap on a past keyword
            // reaches the presenter with that view.
            tv.setOnClickListener(mPresenter.getClickListener());
            String word = keywords.get(j);
            tv.setText(word);
            search_item_content.addView(content);
        }
    }

    public void setSearchText(String word){
        cActionBar.input.setText(word);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.search_list_ui,null);
    }

    @Override
    public SearchListItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_itemsimple,parent,false);
        view.setOnClickListener(mPresenter.getClickListener());
        return new SearchListItemViewHolder(view,true);
    }

    @Override
    public SearchListItemViewHolder getEmptyViewHolder(View view,int type) {
        // The type argument is not passed on to this empty holder.
        return new SearchListItemViewHolder(view,false);
    }


}
