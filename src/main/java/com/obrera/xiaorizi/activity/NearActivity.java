/*
 * Switches a nearby-places screen between a map fragment and a list fragment in one content frame.
 * onCreate opens the map. The action-bar toggle hands the current fragment's data to the other
 * fragment and calls changeFragment. That method detaches the shown fragment and either reattaches
 * the one already tagged "map" or "list" or adds a new one. frag, items and mapFragment carry
 * state across switches.
 */
package com.obrera.xiaorizi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.NearMapResponse;
import com.obrera.xiaorizi.fragment.NearListFragment;
import com.obrera.xiaorizi.fragment.NearMapFragment;
import com.obrera.xiaorizi.ui.NearActivityUI;

public class NearActivity extends BaseActivity<NearActivityUI> implements ClickPresenter {
    /**
     * The fragment currently attached. It is null until the first changeFragment call.
     */
    Fragment frag;
    /**
     * Data carried from one view mode to the other when toggling.
     */
    NearMapResponse items;
    boolean isListModel = true;
    public NearMapFragment mapFragment;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            things(v);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeFragment("map");
    }

    @Override
    public NearActivityUI createUI() {
        return new NearActivityUI(this);
    }


    public void things(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                finish();
                break;
            case R.id.btn_img_right_2:
                // Leaving the list is refused while its datas is still null; the toast is shown
                // and the list stays.
                if (frag instanceof NearListFragment) {
                    if (((NearListFragment) frag).datas != null)
                        items = ((NearListFragment) frag).datas;
                    else {
                        mContentUi.showToast("正在加载");
                        break;
                    }
                    changeFragment("map");
                } else if (frag instanceof NearMapFragment) {
                    // The map's items are taken as they are, even if null, before switching to the
                    // list.
                    items = ((NearMapFragment) frag).items;
                    changeFragment("list");
                } else {
                    mContentUi.showToast("正在加载");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void changeFragment(String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The lookup happens before anything is committed, so a fragment added earlier under this
        // tag is reused and not created again.
        Fragment findresult = getSupportFragmentManager().findFragmentByTag(tag);
        if (frag != null) {
            fragmentTransaction.detach(frag);
        }
        if ("list".equals(tag)) {
            isListModel = true;
            mContentUi.location_title.setVisibility(View.GONE);
            // The right icon shows the mode the toggle leads to: a map icon while the list is up,
            // a list icon while the map is up.
            mContentUi.mActionbar.setRightIcon2Button(R.drawable.map_map, clickListener);
        } else if ("map".equals(tag)) {
            isListModel = false;
            mContentUi.location_title.setVisibility(View.GONE);
            mContentUi.mActionbar.setRightIcon2Button(R.drawable.map_list, clickListener);
        }
        // On the reuse path, the found fragment receives items through setAdapter before it is
        // reattached.
        if (findresult != null) {
            frag = findresult;
            if (frag instanceof NearListFragment) {
                ((NearListFragment) frag).setAdapter(items);
            } else if (frag instanceof NearMapFragment) {
                ((NearMapFragment) frag).setAdapter(items);
            }
            fragmentTransaction.attach(findresult);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            if ("list".equals(tag)) {
                frag = new NearListFragment();
                // A new list fragment is seeded with the map's last location as latitude and
                // longitude strings, but only when the map fragment and its location exist. For
                // example, 31.2 and 121.5 become "31.2" and "121.5".
                if(mapFragment != null && mapFragment.aMapLocation !=null&& frag != null && frag instanceof NearListFragment)
                    ((NearListFragment)frag).initData(mapFragment.aMapLocation.getLatitude()+"",mapFragment.aMapLocation.getLongitude()+"");
            } else if ("map".equals(tag)) {
                // mapFragment keeps the map instance so that a list created later can read its
                // location.
                frag = mapFragment = new NearMapFragment();
                ((NearMapFragment) frag).initData(items);
            }
            fragmentTransaction.add(R.id.content_frame, frag, tag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

}
