/*
 * Shows a place on an embedded map and lets the user open it in an external map app. onCreate
 * reads the "location", "wj", "address" and "city" extras. When "wj" has two comma-separated parts
 * it builds a geo: URI from them, and it either reattaches the fragment tagged "sub" or creates a
 * MapFragment with those extras as arguments. Both the "导航" menu item and the txt2 view send
 * ACTION_VIEW with that URI.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.amap.api.maps2d.model.LatLng;
import com.core.loadimage.Utils;
import com.quametor.shj.fragment.AMapUtil;
import com.quametor.shj.fragment.MapFragment;
import com.obrera.xiaorizi.R;

public class MapActivity extends BaseActivity {
    String location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapshow);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment findresult = getSupportFragmentManager().findFragmentByTag("sub");
        location = getIntent().getStringExtra("location");
        String wj = getIntent().getStringExtra("wj");
        String address = getIntent().getStringExtra("address");

        // "wj" holds "lng,lat"
        String[] pos = wj.split(",");
        // Only an exact two-part value rebuilds location; otherwise the "location" extra is used
        // unchanged. For example, "116.39,39.9" gives LatLng(39.9, 116.39), because wj stores
        // longitude first.
        if (pos.length == 2) {
            LatLng at = new LatLng(Double.parseDouble(pos[1]), Double.parseDouble(pos[0]));
            location = "geo:" + AMapUtil.convertToLatLonPoint(at) + "?q=" + MapFragment.SBCchange(address);
        }

        // Reattaching an existing "sub" fragment, for example after recreation, avoids adding a
        // second map with the same tag.
        if (findresult != null) {
            frag = findresult;
            fragmentTransaction.attach(findresult);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            // The new fragment receives the address, the city and the raw wj string.
            Bundle bu = new Bundle();
            bu.putString("address", address);
            bu.putString("city", getIntent().getStringExtra("city"));
            bu.putString("wj", wj);

            frag = new MapFragment();
            frag.setArguments(bu);
            fragmentTransaction.add(R.id.content_frame, frag, "sub");
            fragmentTransaction.commitAllowingStateLoss();
        }
        configActionBar("地理信息");
        InitActivity.setTypeface(this, R.id.txt1);
        InitActivity.setTypeface(this, R.id.txt2);

    }

    @SuppressLint("NewApi")
    public void configActionBar(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
            ab = getSupportActionBar();
            ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_action_bar_bg));
            ab.setTitle(title);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(false);
            // The bar is hidden, so navigation goes through the nback, txt1 and txt2 views.
            ab.hide();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added without an id, so onOptionsItemSelected recognises it by its title.
        menu.add("导航").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                break;
            default:
                if ("导航".equals(item.getTitle())) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(location));
                    // When no installed app handles the URI, startActivity throws and a "no map
                    // app installed" toast is shown instead.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast("您未安装地图应用");
                    }
                }
                break;
        }
        return true;
    }

    ActionBar ab;
    Fragment frag;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void things(View view) {
        switch (view.getId()) {
            case R.id.nback:
                finish();
                overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                break;
            case R.id.txt1:
                finish();
                overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                break;
            // Does the same as the "导航" menu item: sends location to an external map app.
            case R.id.txt2: {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(location));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast("您未安装地图应用");
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the reverse animation, and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
        }
        return super.onKeyDown(keyCode, event);
    }

}
