/*
 * Picks which screen UI to host from the "UI" string extra on the launching Intent; the activity
 * holds no other logic.
 */
package com.obrera.xiaorizi.activity;

import com.core.presenter.Presenter;
import com.obrera.xiaorizi.ui.DiscoverActivityUI;
import com.obrera.xiaorizi.ui.FragmentsActivityUI;
import com.obrera.xiaorizi.ui.SearchActivityUI;
import com.obrera.xiaorizi.ui.TagListActivityUI;
import com.obrera.xiaorizi.ui.TagsActivityUI;
import com.obrera.xiaorizi.ui.TopicsActivityUI;
import com.obrera.xiaorizi.ui.UserCenterActivityUI;
import com.umeng.analytics.MobclickAgent;

public class FragmentsActivity extends BaseActivity<FragmentsActivityUI> implements
        Presenter {


    @Override
    public FragmentsActivityUI createUI() {
        // Automatic activity duration tracking in the analytics library is turned off before the
        // UI is built.
        MobclickAgent.openActivityDurationTrack(false);
        String uiType = getIntent().getStringExtra("UI");
        // Only the search entry compares against a TAG constant; the others compare literal class
        // names. A missing or unknown value falls through to TopicsActivityUI.
        return SearchActivityUI.TAG
                .equals(uiType) ? new SearchActivityUI(this)
                : "TagsActivityUI".equals(uiType) ? new TagsActivityUI(this)
                : "TagListActivityUI".equals(uiType) ? new TagListActivityUI(this)
                : "UserCenterActivityUI".equals(uiType) ? new UserCenterActivityUI(this)
                : "DiscoverActivityUI".equals(uiType) ? new DiscoverActivityUI(this) : new TopicsActivityUI(this);

    }
}
