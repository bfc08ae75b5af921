/*
 * Articles screen that reuses the activity_livehouse layout, retitles it "美文", hides the city
 * label and places a MeiwenFragment in fragment_content. The fragment is tagged with this class's
 * simple name, so a later call can find and reattach it instead of adding a second copy.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.MeiwenFragment;

public class MeiwenUI extends BaseUI {
    TextView lhcity, lhtitle;

    public MeiwenUI(Presenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_livehouse, null);
    }

    @Override
    public void findViews() {
        lhcity = (TextView) findViewById(R.id.lhcity);
        lhtitle = (TextView) findViewById(R.id.lhtitle);
        // Must be assigned before initFragment runs, because initFragment reads it.
        fragmentActivity = (FragmentActivity) mContext;
        initFragment(this.getClass().getSimpleName());
        lhtitle.setText("美文");
        lhcity.setVisibility(View.GONE);
    }

    @Override
    public void addListeners() {

    }

    FragmentActivity fragmentActivity;

    public void initFragment(String tag) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        Fragment findresult = fragmentActivity.getSupportFragmentManager().findFragmentByTag(tag);
        if (findresult != null) {
            ft.attach(findresult);
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved, but the change may then be lost if the activity is restored.
            ft.commitAllowingStateLoss();
        } else {
            findresult = getFragment();
            ft.add(R.id.fragment_content, findresult, tag);
            ft.commitAllowingStateLoss();
        }
    }

    public Fragment getFragment() {
        return new MeiwenFragment();
    }
}
