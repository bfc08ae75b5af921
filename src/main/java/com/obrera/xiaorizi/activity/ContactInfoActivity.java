/*
 * Lets the user edit an order's contact name and phone and, for some order types, a city, then
 * returns them to the caller as a result. initData pre-fills the fields from intent extras and
 * takes the order type from the serialized OrderEntity, and onClick validates the fields and packs
 * them into the result intent. The city field opens a dropdown list built from the OrderEntity's
 * city list. Picking an entry fills the field and records its id in city_id, which the save step
 * sends back.
 */
package com.obrera.xiaorizi.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.CityBean;
import com.obrera.xiaorizi.entitys.OrderEntity;
import com.obrera.xiaorizi.util.RegularUtils;
import com.obrera.xiaorizi.view.ContactInfoUI;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoActivity extends BaseBackActivity<ContactInfoUI> {
    /**
     * Order type copied from the OrderEntity. It stays 0 when no entity was passed, and a value of
     * 1 makes the city required on save.
     */
    private int tag;
    private OrderEntity mOrderEntity;
    /**
     * Set only when a city is picked from the dropdown, so saving without picking sends a null
     * city_id even if the field was pre-filled from the address extra.
     */
    private String city_id;

    @Override
    protected void initData() {
        String name = getIntent().getStringExtra("name");
        String phone = getIntent().getStringExtra("phone");
        String address = getIntent().getStringExtra("address");

        mOrderEntity = (OrderEntity) getIntent().getSerializableExtra("OrderEntity");
        if (mOrderEntity != null) {
            tag = mOrderEntity.getType();
        }
        mViewDelegate.fillInfo(name, phone, tag);
        // The city field keeps its layout default unless an address extra was passed.
        if (address != null) {
            mViewDelegate.contact_city.setText(address);
        }
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("联系人");
        getBaseTitleBar().setLeftBackButton("", this);
    }

    @Override
    protected Class<ContactInfoUI> getDelegateClass() {
        return ContactInfoUI.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard before leaving; this path sets no result, so the caller
                // receives a cancel.
                inputMethodManager.hideSoftInputFromWindow(mViewDelegate.contact_username.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finishAnimationActivity();
                break;
            case R.id.order_contact_save:
                String phone = mViewDelegate.contact_phone.getText().toString();
                String name = mViewDelegate.contact_username.getText().toString();
                String address = mViewDelegate.contact_city.getText().toString();
                // Checks run in the order phone, name, city; the first failure shows a toast and
                // breaks out without finishing, so the user can correct the field and save again.
                if (!RegularUtils.checkPhone(phone)) {
                    ToastUtil.showTextToast("手机号输入有误");
                    break;
                }
                if (StringUtils.isEmpty(name)) {
                    ToastUtil.showTextToast("联系人不能为空");
                    break;
                }
                if (tag == 1 && StringUtils.isEmpty(address)) {
                    ToastUtil.showTextToast("所在地不能为空");
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("phone", phone);
                intent.putExtra("name", name);
                intent.putExtra("address", address);
                intent.putExtra("city_id", city_id);
                intent.putExtra("tag", tag);
                this.setResult(RESULT_OK, intent);
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(mViewDelegate.contact_username.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                finishAnimationActivity();
                break;

            case R.id.contact_city:
                showChoiceCityPopWindow(mViewDelegate.contact_city, mOrderEntity);
                break;
            default:
                break;
        }
    }

    /**
     * Requires a non-null OrderEntity because the city list is read from it; this parameter
     * shadows the field of the same name.
     */
    public void showChoiceCityPopWindow(final View view, OrderEntity mOrderEntity) {
        View contentview = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwinow_choice_cycle, null);
        ListView mListview = (ListView) contentview.findViewById(R.id.listview);
        final List<CityBean> city = mOrderEntity.getCity();
        // Names are added in the same order as city, so a list position indexes both lists.
        List<String> cityData = new ArrayList<>();
        for (int i = 0; i < city.size(); i++) {
            String name = city.get(i).getName();
            cityData.add(name);
        }
        String[] ss = new String[]{"bj", "sh", "cd", "hz", "gz"};
        mListview.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, cityData));
        final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Showing is posted to the decor view, so it runs later on the UI thread, after the
        // current click has been handled.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAsDropDown(view);
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mViewDelegate.contact_city.setText(city.get(position).getName());
                // Stores the picked city's id as a string for the save step, then closes the
                // popup.
                city_id = city.get(position).getId() + "";
                Log.e("cityid", "" + city_id);
                popupWindow.dismiss();
            }
        });
    }
}
