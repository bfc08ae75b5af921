/*
 * Shows an image passed in the "img" extra, then opens MainActivity after three seconds while the
 * splash is visible. It forwards the day extras it received to MainActivity and closes itself.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obrera.xiaorizi.ui.SplashActivityUI;

public class SplashActivity extends BaseActivity<SplashActivityUI> {

    private final Handler mHandler = new Handler();

    /**
     * Posted on start and removed on stop, so the main screen opens only while the splash is in
     * the foreground.
     */
    private final Runnable mStartMain = new Runnable() {
        @Override
        public void run() {
            startActivity();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The 3000 ms delay restarts on each onStart, so returning to the splash waits the full
        // time again.
        mHandler.postDelayed(mStartMain, 3000);
    }

    @Override
    protected void onStop() {
        // Cancels the pending start so leaving early does not open MainActivity from the
        // background.
        mHandler.removeCallbacks(mStartMain);
        super.onStop();
    }


    public void setUI() {
        String pic = getIntent().getStringExtra("img");
        mContentUi.loadImage(mContentUi.img, pic);
    }

    @Override
    public SplashActivityUI createUI() {
        return new SplashActivityUI(this);
    }

    public void startActivity() {
        Intent mainIntent = new Intent();
        mainIntent.setClass(this, MainActivity.class);
        // Passes the day id, day number and c1 to c3 through unchanged; any missing extra arrives
        // as null.
        mainIntent.putExtra("dayNum", getIntent().getStringExtra("dayNum"));
        mainIntent.putExtra("c1", getIntent().getStringExtra("c1"));
        mainIntent.putExtra("c2", getIntent().getStringExtra("c2"));
        mainIntent.putExtra("c3", getIntent().getStringExtra("c3"));
        mainIntent.putExtra("dayID", getIntent().getStringExtra("dayID"));
        getAppNav().startActivity(mainIntent);
        finish();
    }
}
