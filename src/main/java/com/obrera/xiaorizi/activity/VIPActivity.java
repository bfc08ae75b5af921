/*
 * Hosts a NewVipFragment inside content_frame under a title bar whose back button closes the
 * screen. initData looks for a fragment already registered under the OkLogger.tag tag and attaches
 * it if found; only when none exists does it create and add a new one, so a recreated activity
 * does not add a second copy.
 */
package com.obrera.xiaorizi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.VIPIntro;
import com.obrera.xiaorizi.fragment.NewVipFragment;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.obrera.xiaorizi.view.MapUI;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.utils.OkLogger;

public class VIPActivity extends BaseBackActivity<MapUI> {

    private WeiXinShareUtil wx;
    VIPIntro info;

    public void setInfo(VIPIntro info) {
        this.info = info;
    }


    @Override
    protected void initData() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(OkLogger.tag);
        if (fragment != null) {
            ft.attach(fragment);
            // commitAllowingStateLoss lets the transaction run even after the activity state has
            // been saved, at the cost of the change being lost if that saved state is later
            // restored.
            ft.commitAllowingStateLoss();
        } else {
            fragment = new NewVipFragment();
            Bundle bundle = new Bundle();
            // Only a newly created fragment receives this argument; a reattached one keeps the
            // arguments it was created with.
            bundle.putBoolean("isActvity", true);
            fragment.setArguments(bundle);
            ft.add(R.id.content_frame, fragment, OkLogger.tag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void bindEventListener() {
        wx = new WeiXinShareUtil(this);
        getBaseTitleBar().setCenterTitle("美好生活PASS卡");
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimationActivity();
            }
        });
    }

    @Override
    protected Class<MapUI> getDelegateClass() {
        return MapUI.class;
    }

    /**
     * Colours the characters from start to end of the view's text, keeping the spans it already has.
     */
    public static void settx(TextView tv, int start, int end, int color) {
        // Copying the current text keeps its spans; with text "PASS卡", start 0 and end 4 colour
        // only "PASS", and SPAN_EXCLUSIVE_EXCLUSIVE leaves text later inserted at either edge
        // uncoloured. Indices outside the text length make setSpan throw.
        SpannableStringBuilder ssb = new SpannableStringBuilder(tv.getText());
        ssb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb);
    }
}
