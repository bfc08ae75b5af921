/*
 * Screen helper that inflates a contact-details layout, puts a title and a back button on its
 * action bar, and shows a name, phone number and address that the caller passes in. findViews must
 * run before fillInfo, because fillInfo writes into the TextView fields that findViews assigns;
 * until then those fields are null.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;

public class ContactInfoActivityUI extends BaseUI<ClickPresenter> {
    public TextView contact_username;
    public TextView contact_phone;
    public TextView contact_address;
    CActionBar cActionBar;

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_create_order_contact, null);
    }

    @Override
    public void findViews() {
        cActionBar = (CActionBar) findViewById(R.id.layout_action_bar);
        cActionBar.setCenterTitle(mContext.getString(R.string.title_create_order_contact_lable));
        // The back button gets an empty label and the presenter's shared click listener, so taps
        // are handled by the presenter, not here.
        cActionBar.setLeftBackButton("", mPresenter.getClickListener());
        contact_username = (TextView) findViewById(R.id.contact_username);
        contact_phone = (TextView) findViewById(R.id.contact_phone);
        contact_address = (TextView) findViewById(R.id.contact_address);
    }

    @Override
    public void addListeners() {

    }

    /**
     * Writes each string exactly as given, with no checks or formatting; call it only after
     * findViews has bound the three views.
     */
    public void fillInfo(String name, String phone, String address) {
        contact_username.setText(name);
        contact_phone.setText(phone);
        contact_address.setText(address);

    }


    public ContactInfoActivityUI(ClickPresenter mContext) {
        super(mContext);
    }
}
