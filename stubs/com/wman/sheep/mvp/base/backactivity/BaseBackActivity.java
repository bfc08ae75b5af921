// Stand-in for the outside com.wman.sheep library (not served): the base activity of screens that go back to their caller.
package com.wman.sheep.mvp.base.backactivity;

import com.wman.sheep.mvp.base.BaseActivity;
import com.wman.sheep.mvp.view.AppDelegate;

public abstract class BaseBackActivity<T extends AppDelegate> extends BaseActivity<T> {

    @Override
    public void onBackPressed() {
        finishAnimationActivity();
    }
}
