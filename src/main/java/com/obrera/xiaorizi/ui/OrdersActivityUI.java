/*
 * Gives FragmentsActivityUI a single OrdersFragment, which is created on the first getFragment
 * call and returned again on every later call. It also passes reload on to that fragment.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.app.Fragment;

import com.core.presenter.Presenter;
import com.obrera.xiaorizi.fragment.OrdersFragment;

public class OrdersActivityUI extends FragmentsActivityUI {
        OrdersFragment fragment;

        public OrdersActivityUI(Presenter mContext) {
                super(mContext);
        }

        @Override
        public Fragment getFragment() {
                if (fragment != null)
                        return fragment;
                return fragment = new OrdersFragment();
        }

        /**
         * Does nothing until getFragment has created the fragment.
         */
        public void reload() {
                if (fragment != null)
                        fragment.reload();
        }
}
