/*
 * Shows the stored user's name and avatar, with entries that open the name, password and address
 * editors and a button that logs out. onResume refreshes the name and calls initPhoto each time,
 * so changes made in the opened screens appear on return. initPhoto sizes every avatar to the
 * avatarbackground drawable minus 13 dp per side. It uses the launcher icon when no name is
 * stored, the shared image loader when login_user_email_key holds an http or https value, and a
 * direct file decode otherwise.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.core.app.ShareApplication;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.view.RoundImageView;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obrera.xiaorizi.activity.InitActivity;

public class RePwdActivity extends BaseActivity {
	ActionBar ab;
	TextView user_name, login_btn, user_pwd;
	RoundImageView roundView;
	View login_info_content, loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repwd);
		roundView = (RoundImageView) findViewById(R.id.init_logo);
		login_info_content = findViewById(R.id.login_info_content);
		loading = findViewById(R.id.loading);
		user_name = (TextView) findViewById(R.id.user_name);
		user_pwd = (TextView) findViewById(R.id.user_pwd);
		loading.setVisibility(View.GONE);
		login_btn = (TextView) findViewById(R.id.login_btn);
		Typeface tf = InitActivity.getTypeFace();
		TextView address = (TextView) findViewById(R.id.user_address);
		user_name.setTypeface(tf);
		user_pwd.setTypeface(tf);
		address.setTypeface(tf);
		login_btn.setTypeface(tf);
		configActionBar();
	}

	@SuppressLint("NewApi")
	public void configActionBar() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_action_bar_bg));
			ab.setTitle("个人资料");
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case (android.R.id.home):
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		user_name.setText(PerfHelper.getStringData("login_user_name_key"));
		initPhoto();
	}

	/**
	 * Decoded once and kept across resumes. Only its width and height are used, as the target
	 * avatar size.
	 */
	Bitmap src;

	public void initPhoto() {
		String name = PerfHelper.getStringData("login_user_name_key");
		if (src == null) {
			src = BitmapFactory.decodeResource(getResources(), R.drawable.avatarbackground);
		}
		if (name.equals("")) {
			Bitmap bit = BitmapFactory.decodeResource(getResources(), com.core.utils.R.drawable.ic_launcher);
			// extractThumbnail scales and center-crops to exactly this size. For example, a
			// 200x200 background where dip2px(13) yields 26 gives a 174x174 avatar.
			bit = ThumbnailUtils.extractThumbnail(bit, src.getWidth() - ShareApplication.dip2px(13), src.getHeight() - ShareApplication.dip2px(13));
			roundView.setImageBitmap(bit);
		} else {
			String image = PerfHelper.getStringData("login_user_email_key");
			// An empty value fails both prefix checks and reaches the else branch, which then
			// leaves the current avatar unchanged.
			if (image.startsWith("http://") || image.startsWith("https://")) {
				if (!"".equals(image)) {
					DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
					// default_avatar is shown while loading. The downloaded bitmap is swapped in
					// only after it has been cropped in onLoadingComplete.
					FrameActivity.getImageLoader().displayImage(image, roundView, options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							Bitmap bit_ = ThumbnailUtils.extractThumbnail(loadedImage, src.getWidth() - ShareApplication.dip2px(13), src.getHeight() - ShareApplication.dip2px(13));
							roundView.setImageBitmap(bit_);
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
			} else {
				if (!"".equals(image)) {
					Bitmap bit = BitmapFactory.decodeFile(image);
					bit = ThumbnailUtils.extractThumbnail(bit, src.getWidth() - ShareApplication.dip2px(13), src.getHeight() - ShareApplication.dip2px(13));
					roundView.setImageBitmap(bit);
				}
			}
		}
	}

	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.login_btn:
			// Logging out clears the phone, name and id keys but not login_user_email_key. With
			// the name empty, the next initPhoto shows the launcher icon anyway.
			PerfHelper.setInfo("login_user_phone_key", "");
			PerfHelper.setInfo("login_user_name_key", "");
			PerfHelper.setInfo("login_user_id_key", "");
			// Both the memory and disk caches are cleared, so a later avatar load fetches the
			// image again instead of showing the previous user's cached one.
			FrameActivity.getImageLoader().clearMemoryCache();
			FrameActivity.getImageLoader().clearDiskCache();
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		case R.id.user_name: {
			Intent intent = new Intent();
			intent.setClass(this, UserNameUpdateActivity.class);
			startActivity(intent);
			overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		}
		case R.id.user_pwd: {
			Intent intent = new Intent();
			intent.setClass(this, UserPwdUpdateActivity.class);
			startActivity(intent);
			overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		}
		case R.id.user_address: {
			Intent intent = new Intent();
			intent.setClass(this, MyAddressListActivity.class);
			startActivity(intent);
			overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the custom animation, and the event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
