/*
 * Holds the registration screen's views. findViews binds the public text fields, labels and head
 * picture so the presenter can read and change them. Helpers set the head picture from a file path
 * or from a bitmap, set the ntag text, and move focus to the user_yzm field.
 */
package com.obrera.xiaorizi.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.presenter.RegisterPresenter;

import java.io.File;

public class RegisterActivityUI extends BaseUI<RegisterPresenter> {
    public RegisterActivityUI(RegisterPresenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_regist, null);
    }

    @Override
    public void findViews() {
        title_zc = findViewById(R.id.title_zc);
        user_name = findViewById(R.id.user_name);
        user_pwd = findViewById(R.id.user_pwd);
        user_phone = findViewById(R.id.user_phone);
        headpictxt = findViewById(R.id.headpictxt);
        headpic = findViewById(R.id.headpic);
        user_yzm = findViewById(R.id.user_yzm);
        ntag = findViewById(R.id.ntag);
        nyzm = findViewById(R.id.nyzm);
        regg = findViewById(R.id.regg);
    }

    @Override
    public void addListeners() {
    }

    public TextView title_zc;
    public EditText user_name;
    public EditText user_pwd;
    public EditText user_phone;
    public ImageView headpic;
    public TextView headpictxt;
    public EditText user_yzm;
    public TextView ntag;
    public TextView nyzm;
    public TextView regg;

    /**
     * The path is wrapped in a File and loaded into headpic through BaseUI's loadImage.
     */
    public void setHeadpic(String path) {
        File mFile = new File(path);
        loadImage(headpic, mFile);
    }


    public void setNtag(String ntag_str) {
        this.ntag.setText(ntag_str);
    }

    /**
     * A bitmap goes straight into the view and skips loadImage.
     */
    public void setHeadpic(Bitmap bitmap) {
        headpic.setImageBitmap(bitmap);
    }

    /**
     * Moves input focus to the user_yzm field.
     */
    public void setYzmFocus() {
        user_yzm.requestFocus();
    }
}
