/*
 * Binds the contact layout's text views and container. fillInfo then writes a name and mobile
 * number into them, which only works after initWidget has filled the fields.
 */
package com.obrera.xiaorizi.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class ContactInfoUI extends AppDelegate {
    public TextView contact_username;
    public TextView contact_phone;
    public TextView contact_city;
    /**
     * Private, so within the shown code only fillInfo changes its visibility.
     */
    private LinearLayout contact_layout;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_create_order_contact;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        contact_username=get(R.id.contact_username);
        contact_phone=get(R.id.contact_phone);
        contact_city=get(R.id.contact_city);
        contact_layout=get(R.id.contact_layout);
    }
    /**
     * Sets the name and phone text. A tag of 1 makes contact_layout VISIBLE; any other value
     * leaves its visibility as it was.
     */
    public void fillInfo(String username ,String mobile,int tag){
        contact_username.setText(username);
        contact_phone.setText(mobile);
        if(tag==1){
            contact_layout.setVisibility(View.VISIBLE);
        }
    }

}
