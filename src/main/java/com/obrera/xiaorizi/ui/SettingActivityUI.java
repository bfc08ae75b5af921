/*
 * Fills the personal-centre screen from the logged-in user's data in RuntimeContext. findViews
 * binds the views, fills the text rows and avatar through initInfo, shows or hides the login block
 * and the logout view by login state, and always hides three more rows. The avatar comes from a
 * web address through Glide or from a local file, and is cut to the size of the bundled default
 * avatar.
 */
package com.obrera.xiaorizi.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.view.CActionBar;
import com.obrera.xiaorizi.view.RoundImageView;

import java.io.File;

public  class SettingActivityUI extends BaseUI<ClickPresenter> {
	public LinearLayout login;

	public RoundImageView user_logo;
	public TextView txt1, wo1, wo2, wo3, wo4, wo5, wo6, woset1, woset2, woset3, woset4, woset5;
	public TextView to_out;
	CActionBar mActionbar;

	public SettingActivityUI(ClickPresenter mContext){
        super(mContext);

    }

    @Override
    public View getmContentView(){

        return LayoutInflater.from(mContext).inflate(R.layout.activity_myinfo, null);
    }


	public void setActionbar() {
		mActionbar.setLeftBackButton("", mPresenter.getClickListener());
		mActionbar.setCenterTitle("个人中心");
	}
    @Override
    public void findViews(){
		// The action bar must be bound before setActionbar runs, because setActionbar uses it
		// straight away.
		mActionbar = (CActionBar) findViewById(R.id.layout_action_bar);
		setActionbar();

		login = (LinearLayout)findViewById(R.id.login_type);

		user_logo=(RoundImageView)findViewById(R.id.user_logo);
		txt1=(TextView)findViewById(R.id.txt1);
		wo1=(TextView)findViewById(R.id.wo1);
		wo2=(TextView)findViewById(R.id.wo2);
		wo3=(TextView)findViewById(R.id.wo3);
		wo4=(TextView)findViewById(R.id.wo4);
		wo5=(TextView)findViewById(R.id.wo5);
		wo6=(TextView)findViewById(R.id.wo6);
		woset1=(TextView)findViewById(R.id.woset1);
		woset2=(TextView)findViewById(R.id.woset2);
		woset3=(TextView)findViewById(R.id.woset3);
		woset4=(TextView)findViewById(R.id.woset4);
		woset5=(TextView)findViewById(R.id.woset5);
		to_out=(TextView)findViewById(R.id.to_out);


		// initInfo needs every text view bound, so it runs only after all the lookups above.
		initInfo();

		if (RuntimeContext.isLogin()){
			login.setVisibility(View.VISIBLE);
			to_out.setVisibility(View.VISIBLE);
		}else{
			login.setVisibility(View.GONE);
			to_out.setVisibility(View.GONE);
		}
		// These three rows are hidden whatever the login state.
		View worl11 = findViewById(R.id.worl11);
		View worl12 = findViewById(R.id.worl12);
		View worl13 = findViewById(R.id.worl13);
		worl11.setVisibility(View.GONE);
		worl12.setVisibility(View.GONE);
		worl13.setVisibility(View.GONE);
    }


	/**
	 * Does nothing when no user is logged in; otherwise each text row shows the user's value or,
	 * when that value is null, a fixed prompt in its place.
	 */
	public void initInfo(){

		if(RuntimeContext.isLogin()){

			if(RuntimeContext.getLoginData().getName() != null)
			woset1.setText(RuntimeContext.getLoginData().getName());
			else
				woset1.setText(" ");

			if(RuntimeContext.getLoginData().getSign() != null)
				woset2.setText(RuntimeContext.getLoginData().getSign());
			else
				woset2.setText("添加个性标签");

			if(RuntimeContext.getLoginData().getEmail() != null)
				woset3.setText(RuntimeContext.getLoginData().getEmail());
			else
				woset3.setText("添加邮箱");


			if(RuntimeContext.getLoginData().getPhone() != null)
				woset4.setText(RuntimeContext.getLoginData().getPhone());
			else
				woset4.setText("绑定手机号");

			// Only a getLivehouse value of exactly 1 shows the VIP label; any other number shows
			// the offer to open VIP.
			if(RuntimeContext.getLoginData().getLivehouse() == 1)
				woset5.setText("VIP");
			else
				woset5.setText("开通VIP，享会员特权");

			// The default avatar is decoded once and kept in src; its width and height set the
			// size every loaded avatar is cut to.
			if (src==null) {
				src = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_avatar);
			}

			String image = RuntimeContext.getLoginData().getHead_photo();
			if(image != null && (image.startsWith("http://") || image.startsWith("https://"))){
				Glide.with(mContext)
						.load(RuntimeContext.getLoginData().getHead_photo())
						.asBitmap()
						.into(new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

								Bitmap bit_ = ThumbnailUtils.extractThumbnail(resource, src.getWidth(), src.getHeight());
								user_logo.setImageBitmap(bit_);
							}
						});
			}else if (image != null && !"".equals(image)){//如果不是http开头的头像地址  判断是否为本地地址
				File file = new File(image);
				// When the file is missing the avatar view is left as it is.
				if(file.exists()) {//如果文件存在
					Bitmap bit = BitmapFactory.decodeFile(image);
					bit = ThumbnailUtils.extractThumbnail(bit, src.getWidth(), src.getHeight());
					user_logo.setImageBitmap(bit);
				}
			}
		}
	}
	/**
	 * Kept across calls, so calling initInfo again reuses the decoded default avatar.
	 */
	Bitmap src;

    @Override
    public void addListeners(){


    }
}
