/*
 * Hosts a single list screen whose content fragment is chosen from the "action" string extra of
 * the launching intent. For most actions it also sets a centered title and a back button that
 * finishes the activity. The chosen fragment is kept in one field so that activity results can be
 * forwarded to it. The same field lets pause and back-press handling treat the video list
 * specially by releasing or consulting the JZVideoPlayer.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.ActivityShopFragment;
import com.obrera.xiaorizi.fragment.AllUsersFragment;
import com.obrera.xiaorizi.fragment.CraftsmanListFragment;
import com.obrera.xiaorizi.fragment.DiscountsShopFragment;
import com.obrera.xiaorizi.fragment.GoodShopListFragment;
import com.obrera.xiaorizi.fragment.GuideListFragment;
import com.obrera.xiaorizi.fragment.HomeFragment;
import com.obrera.xiaorizi.fragment.HomeStayFragment;
import com.obrera.xiaorizi.fragment.InvestMentListFragment;
import com.obrera.xiaorizi.fragment.InvestSchoolListFragment;
import com.obrera.xiaorizi.fragment.LastestFragment;
import com.obrera.xiaorizi.fragment.NearshopListFragment;
import com.obrera.xiaorizi.fragment.RecommendshopListFragment;
import com.obrera.xiaorizi.fragment.ThemeListFragment;
import com.obrera.xiaorizi.fragment.TodayRecommendFragment;
import com.obrera.xiaorizi.fragment.VideoListFragment;
import com.obrera.xiaorizi.fragment.officialMessageFragment;
import com.obrera.xiaorizi.view.MainActivityUI;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

public class ListActivity extends BaseBackActivity<MainActivityUI> {

    /**
     * Transaction begun in initData before the action is known; it is committed only when a newly
     * created fragment is added to content_frame.
     */
    private FragmentTransaction mTrans;
    /**
     * The fragment shown in content_frame, either newly created or found there after recreation;
     * read by onActivityResult, onPause and onBackPressed.
     */
    private Fragment fragment;

    @Override
    protected boolean isShowTitleBar() {
       // Returns true only for the twelve actions listed here; every other action, such as
       // to_topic, all_user or to_guide, shows no base title bar.
       String action = getIntent().getStringExtra("action");
        if(action.equals("home_stay") || action.equals("discounts_shop")
                || action.equals("offical_msg") || action.equals("to_activity_shop")
                || action.equals("video_list") || action.equals("lastest_shop")
                || action.equals("invest_school")|| action.equals("invest_list")
                || action.equals("goodshop")|| action.equals("recommendshop")
                || action.equals("nearshop") || action.equals("top_shop")){
            return true;
        }

        return false;
    }

    @Override
    protected void initData() {
        String action = getIntent().getStringExtra("action");
        // A missing action skips fragment setup and goes straight to the else branch, which closes
        // the screen.
        if(action!=null) {
            mTrans = getSupportFragmentManager()
                    .beginTransaction();
            // Each case picks the fragment for its action, and most cases also give the title bar
            // a fixed caption and a back button that calls finishAnimationActivity.
            switch (action) {
                case "to_topic":
                    fragment = ThemeListFragment.getInstance();
                    break;
                case "to_craftsman":
                    fragment = CraftsmanListFragment.getInstance();
                    break;
                case "all_user" :
                    fragment = new AllUsersFragment();
                    break;
                case "home_stay":
                    fragment = new HomeStayFragment();
                    getBaseTitleBar().setCenterTitle("民宿");
                    getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAnimationActivity();
                        }
                    });
                    break;
                case "to_guide":
                    fragment = new GuideListFragment();
                    break;
                // "good_shop" maps to HomeFragment and is a different key from "goodshop" further
                // down, which maps to GoodShopListFragment.
                case  "good_shop":
                    fragment = new HomeFragment();
                    break;
                case "discounts_shop":
                    getBaseTitleBar().setCenterTitle("优惠小店");
                    getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAnimationActivity();
                        }
                    });

                    // If the caller sent no tagId extra, null is passed on to the fragment.
                    String tagId =  getIntent().getStringExtra("tagId");
                    fragment = DiscountsShopFragment.getInstance(tagId);
                    break;
                case "offical_msg":
                    getBaseTitleBar().setCenterTitle("官方消息");
                    getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAnimationActivity();
                        }
                    });

                    fragment = new officialMessageFragment();
                    break;
                // Both action keys fall through to the same fragment and the same title.
                case "to_activity_shop":
                case "top_shop":
                    fragment = new ActivityShopFragment();
                    getBaseTitleBar().setCenterTitle("必玩");
                    getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAnimationActivity();
                        }
                    });
                    break;

                case "lastest_shop":
                    // The default of true means a caller that omits the extra gets the first title
                    // rather than the second.
                    boolean hot =  getIntent().getBooleanExtra("hot",true);
                    if(hot){
                        getBaseTitleBar().setCenterTitle("网红小店");
                    }else{
                        getBaseTitleBar().setCenterTitle("尝鲜");
                    }

                    getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAnimationActivity();
                        }
                    });
                    fragment = new LastestFragment();
                    break;


                case "video_list":
                    getBaseTitleBar().setCenterTitle("许愿视频");
                    getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAnimationActivity();
                        }
                    });
                    fragment = new VideoListFragment();
                    break;

                case "invest_list":
                    fragment = new InvestMentListFragment();
                    getBaseTitleBar().setCenterTitle("投资项目");
                    getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAnimationActivity();
                        }
                    });
                    break;
                case "invest_school":
                    fragment = new InvestSchoolListFragment();
                    getBaseTitleBar().setCenterTitle("商学院");
                    getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAnimationActivity();
                        }
                    });
                    break;

                case "today_recommend":
                    fragment = new TodayRecommendFragment();
                    getBaseTitleBar().setCenterTitle("今日探店");
                    getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAnimationActivity();
                        }
                    });
                    break;

                case "goodshop":
                    fragment = new GoodShopListFragment();
                    getBaseTitleBar().setCenterTitle("好店");
                    getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAnimationActivity();
                        }
                    });
                    break;

                case "recommendshop":
                    fragment = new RecommendshopListFragment();
                    getBaseTitleBar().setCenterTitle("推荐好店");
                    getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAnimationActivity();
                        }
                    });
                    break;

                case "nearshop":
                    fragment = new NearshopListFragment();
                    getBaseTitleBar().setCenterTitle("附近好店");
                    getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAnimationActivity();
                        }
                    });
                    break;

                // An unrecognised action starts closing the activity; fragment stays unset, so
                // nothing is added below.
                default:
                    finishAnimationActivity();
                    break;
            }

            // unknown actions leave no fragment to show
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // After the activity is recreated, the FragmentManager already holds the earlier
            // fragment in content_frame. Reusing it instead of adding the new instance avoids
            // stacking a second copy, and it keeps the field pointing at the fragment actually on
            // screen.
            if (restored != null) {
                fragment = restored;
            } else if (fragment != null) {
                mTrans.add(R.id.content_frame, fragment);
                mTrans.commit();
            }
        }else{
            finishAnimationActivity();
        }
    }

    @Override
    protected void bindEventListener() {
    }

    @Override
    protected Class getDelegateClass() {
        return MainActivityUI.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the hosted fragment once the activity is destroyed.
        fragment=null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every result on to the hosted fragment, so a fragment that started an activity
        // through this host still receives its result.
        fragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video playback is stopped when the screen leaves the foreground, but only while the
        // video list is the hosted fragment.
        if(fragment!=null && fragment instanceof VideoListFragment) {
            JZVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onBackPressed() {
        if(fragment!=null && fragment instanceof VideoListFragment){
            // backPress returns true when the player handled the press itself, for example by
            // leaving full screen. Only when it returns false does the activity get the normal
            // back handling.
            if (!JZVideoPlayer.backPress()) {
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

}
