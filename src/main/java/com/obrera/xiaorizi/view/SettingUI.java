/*
 * Shows the account and settings screen: initWidget binds the views, then calls initInfo, which
 * fills them from the login state and profile kept by SharePrefrenUtil. When logged in, initInfo
 * shows the login block and logout button, writes the profile text and VIP status, and loads the
 * avatar from a web URL through Glide or from a local file path. When logged out, it hides both.
 * initInfo can be called again to refresh the views.
 */
package com.obrera.xiaorizi.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.common.utils.GlideCacheUtil;
import com.wman.sheep.mvp.view.AppDelegate;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class SettingUI extends AppDelegate {

    public TextView woset1, woset2, woset3, woset4, woset5, wo1, wo2, wo3, wo4, wo5, wo6, to_out,tv_num;
    public RelativeLayout login;
    public CircleImageView user_logo;
    /**
     * The decoded app icon, kept after its first use; its width and height are the target size for
     * the avatar thumbnail.
     */
    private Bitmap src;
    /**
     * Refers to the same to_out view as the to_out field and is used only to toggle its
     * visibility.
     */
    private View btnOutLogin;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_myinfo;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        login = get(R.id.login_type);
        user_logo = get(R.id.user_logo);
        wo2 = get(R.id.wo2);
        wo3 = get(R.id.wo3);
        wo4 = get(R.id.wo4);
        wo5 = get(R.id.wo5);
        wo6 = get(R.id.wo6);

        woset1 = get(R.id.woset1);
        woset2 = get(R.id.woset2);
        woset3 = get(R.id.woset3);
        woset4 = get(R.id.woset4);
        woset5 = get(R.id.woset5);
        to_out = get(R.id.to_out);

        tv_num  = get(R.id.tv_num);
        btnOutLogin = get(R.id.to_out);
        // Must run after all the lookups above, since initInfo writes into these fields.
        initInfo();
    }


    public void initInfo() {

        String num = GlideCacheUtil.getInstance().getCacheSize(getActivity());
        tv_num.setText(num);

        if (SharePrefrenUtil.isLogin()) {
            login.setVisibility(View.VISIBLE);
            btnOutLogin.setVisibility(View.VISIBLE);
            // A null name shows a single space; an empty name is shown as is.
            if(SharePrefrenUtil.getInfo().getName()!=null)
            woset1.setText(SharePrefrenUtil.getInfo().getName());
            else woset1.setText(" ");


            // An empty or null sign, email or phone clears the text and shows a hint instead.
            if (!TextUtils.isEmpty(SharePrefrenUtil.getInfo().getSign()))
                woset2.setText(SharePrefrenUtil.getInfo().getSign());
            else {
                woset2.setText("");
                woset2.setHint("添加个性标签");
            }

            if (!TextUtils.isEmpty(SharePrefrenUtil.getInfo().getEmail()))
                woset3.setText(SharePrefrenUtil.getInfo().getEmail());
            else {
                woset3.setText("");
                woset3.setHint("添加邮箱");
            }

            if (!TextUtils.isEmpty(SharePrefrenUtil.getInfo().getPhone()))
                woset4.setText(SharePrefrenUtil.getInfo().getPhone());
            else {
                woset4.setText("");
                woset4.setHint("绑定手机号");
            }

            // Only a livehouse value of exactly 1 counts as VIP; any other value shows the upgrade
            // prompt.
            if (SharePrefrenUtil.getInfo().getLivehouse() == 1)
                woset5.setText("VIP");
            else
                woset5.setText("开通VIP，享会员特权");


            if (src == null)
                src = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.app_icon);

            String image = SharePrefrenUtil.getInfo().getHead_photo();
            // An http or https value goes through Glide; any other non-empty value is treated as a
            // local file path; a null or empty value leaves the avatar unchanged.
            if (image != null && (image.startsWith("http://") || image.startsWith("https://"))) {
                Glide.with(((Activity) getActivity())).load(SharePrefrenUtil.getInfo().getHead_photo()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Glide delivers the bitmap later, so the avatar updates after initInfo
                        // returns; extractThumbnail scales and crops it to exactly the icon's
                        // width and height.
                        Bitmap bit_ = ThumbnailUtils.extractThumbnail(resource, src.getWidth(), src.getHeight());//缩放到应用图标大小
                        user_logo.setImageBitmap(bit_);
                    }
                });
            } else if (image != null && !"".equals(image)) {
                File file = new File(image);
                if (file.exists()) {
                    Bitmap bit = BitmapFactory.decodeFile(image);
                    bit = ThumbnailUtils.extractThumbnail(bit, src.getWidth(), src.getHeight());
                    user_logo.setImageBitmap(bit);
                }
            }

        } else {
            login.setVisibility(View.GONE);
            btnOutLogin.setVisibility(View.GONE);
        }
    }
}
