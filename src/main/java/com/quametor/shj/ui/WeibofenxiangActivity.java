/*
 * Lets the user edit and post a Weibo share through ShareWb, built from the intent's text, picture
 * URL, title and link. onCreate sets up ShareWb, reads the extras and fills the text box. It also
 * attaches a watcher that keeps a live remaining-count tip against a 280-unit budget, where most
 * chars above 127 count double. The share button calls fenxiang, which reads the stored access
 * token and starts authorization first when the token is not valid. It then sends the text with a
 * bitmap from the image loader's memory cache, its disc cache, a fresh download or a bundled
 * drawable. Weibo responses come back through onNewIntent and onActivityResult.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.core.loadimage.Utils;
import com.core.utils.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.AccessTokenKeeper;
import com.sina.weibo.sdk.openapi.ShareWb;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class WeibofenxiangActivity extends BaseActivity {
	ActionBar ab;
	ShareWb wb;
	public EditText comment_view;
	public TextView zishu_textView;
	public TextView vb_bind;
	public String mShorturl = "";
	public String picurl;
	public String sname;
	public boolean mark = true;
	/**
	 * csl_h colours the remaining-count tip once no whole units remain; csl_n is the normal black.
	 */
	public ColorStateList csl_h;
	public ColorStateList csl_n;
	public String title = "";
	/**
	 * Budget in half-units: getCharacterNum counts most chars above 127 as 2, so 280 allows 140
	 * such chars or 280 ASCII ones, and the tip shows the remainder halved.
	 */
	public int num = 280;
	String share_url = "";
	String a_url = "";
	private String mWordTip;
	public static String pushbind;

	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "http://www.app.example";
	/**
	 * Permission scope passed with the key and redirect URL to the ShareWb constructor.
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog,invitation_write";
	/**
	 * Static, so the token read by the latest fenxiang call is shared by every instance of this
	 * class.
	 */
	public static Oauth2AccessToken accessToken;

	/**
	 * Maps message codes to toasts; 10000 also closes the screen with the back animation, and
	 * 10002 shows the message object's text. 10014 rewrites the comment box as two spaces, the
	 * title, two spaces and the message object. Created as a field, it uses the looper of the
	 * thread that constructs the activity.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				Utils.showToast(R.string.share_success_tip);
				WeibofenxiangActivity.this.finish();
				WeibofenxiangActivity.this.overridePendingTransition(
						com.obrera.xiaorizi.R.anim.init_back_in, com.obrera.xiaorizi.R.anim.init_back_out);
				break;
			case 10001:
				Utils.showToast(R.string.share_bind_tip);
				break;
			case 10002:
				Utils.showToast(msg.obj.toString());
				break;
			case 10003:
				Utils.showToast(R.string.not_null_tip);
				break;
			case 10021:
				Utils.showToast(R.string.too_long_tip);
				break;
			case 10014:
				String str = String.valueOf(msg.obj);
				comment_view.setText("  " + title + "  " + str);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key, so super never sees it and only the custom
		// transition runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(com.obrera.xiaorizi.R.anim.init_back_in, com.obrera.xiaorizi.R.anim.init_back_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.obrera.xiaorizi.R.layout.activity_share);

		// wb is created before any other setup because onNewIntent, onActivityResult and fenxiang
		// all go through it.
		wb = new ShareWb(this, APP_KEY, REDIRECT_URL, SCOPE);
		wb.initShareWb(savedInstanceState, this, APP_KEY);

		Intent it = getIntent();
		mShorturl = it.getStringExtra("info");
		picurl = it.getStringExtra("pic");
		title = it.getStringExtra("title");
		a_url = it.getStringExtra("a_url");
		csl_h = getResources().getColorStateList(com.obrera.xiaorizi.R.color.share_texttoast_color);
		csl_n = getResources().getColorStateList(android.R.color.black);
		share_url = it.getStringExtra("share_url");
		// findView must run first: initData and addListener read comment_view and zishu_textView,
		// which it looks up.
		findView();
		initData("");
		addListener();
		configActionBar();
	}

	@SuppressLint("NewApi")
	public void configActionBar() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(
					com.obrera.xiaorizi.R.drawable.color_action_bar_bg));
			ab.setTitle("微博分享");
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(com.obrera.xiaorizi.R.anim.init_back_in, com.obrera.xiaorizi.R.anim.init_back_out);
			break;
		default:
			break;
		}
		return true;
	};

	@Override
	protected void onPause() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(vb_bind.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		super.onPause();
	}

	/**
	 * 初始化控件
	 */
	public void findView() {
		// A picture URL that is null, empty or the text null is normalized to null and the preview
		// hidden, so fenxiang later sends the bundled drawable.
		if (picurl == null || "".equals(picurl) || "null".equals(picurl)) {
			picurl = null;
			findViewById(com.obrera.xiaorizi.R.id.share_image).setVisibility(View.GONE);
		}
		zishu_textView = (TextView) findViewById(com.obrera.xiaorizi.R.id.share_textview);
		vb_bind = (TextView) findViewById(com.obrera.xiaorizi.R.id.share_bind_text);
		comment_view = (EditText) findViewById(com.obrera.xiaorizi.R.id.share_conmment);
		// When the info extra is missing, concatenation writes the text null after the tag;
		// reflash detects this in onResume and closes the screen.
		comment_view.setText("#小日子#" + mShorturl);

		// The initial tip uses the same halved remainder as the watcher, and integer division
		// rounds toward zero.
		int ns = num - getCharacterNum(comment_view.getText().toString());
		mWordTip = String.format(
				getResources().getString(R.string.share_text_tip), "" + ns / 2);
		zishu_textView.setText(mWordTip);

		onfindView();
	}

	/**
	 * 分享
	 */
	private void fenxiang() {

		if (!Utils.isNetworkAvailable(this)) {
			Utils.showToast(R.string.network_error);
		} else {

			int ns = num - getCharacterNum(comment_view.getText().toString());
			// The half-unit count is compared directly, so an ns of -1 is rejected.
			if (ns < 0) {
				Utils.showToast("字数不能超过140个字，请编辑后再进行分享");
			} else {
				// The token is read from storage on each share, and its validity decides only
				// whether authorization starts before the same send steps.
				accessToken = AccessTokenKeeper.readAccessToken(this);
				if (accessToken.isSessionValid()) {
					View v = getWindow().peekDecorView();
					if (null != v) {
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(v.getWindowToken(),
								0);
					}

					// Image choice, in order: a non-recycled bitmap from the loader's memory
					// cache, then the disc-cached file decoded here, then loadImage; with no
					// picture URL the bundled share drawable is sent.
					if (!"".equals(picurl) && picurl != null) {
						Bitmap loadedImage = FrameActivity.getImageLoader()
								.getMemoryCache().get(picurl);
						if (loadedImage != null && !loadedImage.isRecycled()) {
							wb.sendMultiMessage(title, comment_view.getText().toString(), loadedImage, a_url,
									"");
						} else {
							File file = FrameActivity.getImageLoader()
									.getDiscCache().get(picurl);
							if (file != null) {
								// Purgeable, input-shareable decoding lets the system reclaim the
								// pixel memory and decode again when needed.
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPurgeable = true;
								options.inInputShareable = true;
								try {
									InputStream in = new FileInputStream(file);
									Rect r = new Rect();
									loadedImage = BitmapFactory.decodeStream(
											in, r, options);
									if (loadedImage != null) {
										wb.sendMultiMessage(title, comment_view.getText().toString(),
												loadedImage, a_url, "");
									} else {
										loadImage();
									}
									in.close();
								} catch (Exception e) {
									e.printStackTrace();
									// If decoding threw before a bitmap was produced, the download
									// path is tried; a bitmap already sent is not sent again.
									if (loadedImage == null) {
										loadImage();
									}
								}
							} else {
								loadImage();
							}
						}
					} else {
						Bitmap map = BitmapFactory.decodeResource(
								getResources(), com.obrera.xiaorizi.R.drawable.ic_wx_share);
						wb.sendMultiMessage(title, comment_view.getText().toString(), map, a_url, "");
					}
					// finish is requested right after the send call; when loadImage was chosen,
					// the send happens later in the loader callback.
					finish();
				} else {
					// Authorization is started first, then the same image-selection and send steps
					// as the branch above run.
					bindWB();
					View v = getWindow().peekDecorView();
					if (null != v) {
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(v.getWindowToken(),
								0);
					}

					if (!"".equals(picurl) && picurl != null) {
						Bitmap loadedImage = FrameActivity.getImageLoader()
								.getMemoryCache().get(picurl);
						if (loadedImage != null && !loadedImage.isRecycled()) {
							wb.sendMultiMessage(title, comment_view.getText().toString(), loadedImage, a_url,
									"");

						} else {
							File file = FrameActivity.getImageLoader()
									.getDiscCache().get(picurl);
							if (file != null) {
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPurgeable = true;
								options.inInputShareable = true;
								try {
									InputStream in = new FileInputStream(file);
									Rect r = new Rect();
									loadedImage = BitmapFactory.decodeStream(
											in, r, options);
									if (loadedImage != null) {
										wb.sendMultiMessage(title, comment_view.getText().toString(),
												loadedImage, a_url, "");
									} else {
										loadImage();
									}
									in.close();
								} catch (Exception e) {
									e.printStackTrace();
									if (loadedImage == null) {
										loadImage();
									}
								}
							} else {
								loadImage();
							}
						}
					} else {
						Bitmap map = BitmapFactory.decodeResource(
								getResources(), com.obrera.xiaorizi.R.drawable.ic_wx_share);
						wb.sendMultiMessage(title, comment_view.getText().toString(), map, a_url, "");
					}
					finish();
				}

			}
		}
	}

	/**
	 * Downloads picurl through FrameActivity.imageLoader into a throwaway ImageView; only a
	 * completed load sends the share, so a failed or cancelled load sends nothing.
	 */
	public void loadImage() {
		ImageView pic = new ImageView(WeibofenxiangActivity.this);
		FrameActivity.imageLoader(pic, picurl, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				wb.sendMultiMessage(title, comment_view.getText().toString(), loadedImage, a_url, "");
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * Starts authorization and then registration on ShareWb, in that order.
	 */
	public void bindWB() {
		wb.authWb();
		wb.registerWb();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents delivered back to this activity are handed to ShareWb to handle the Weibo
		// response.
		wb.handleWeiboResponse(intent, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the authorization activity are forwarded to ShareWb after the framework's
		// own handling.
		wb.authCallBack(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// reflash runs before super.onResume and may finish the activity when the text is the tag
		// followed by null.
		reflash();
		super.onResume();
	}

	public void myFinish(View view) {
		finish();
	}

	/**
	 * Empty; findView calls it last.
	 */
	public void onfindView() {
	}

	public static int getCharacterNum(final String content) {
		// Null or empty text counts 0; otherwise it is the length plus one extra unit per counted
		// char. Example: 10 ASCII chars and 5 chars above 127 give 15 + 5 = 20 units, leaving 260
		// of num, shown as 130.
		return null == content || "".equals(content) ? 0 : (content.length() + getChineseNum(content));
	}

	public static int getChineseNum(String s) {
		int num = 0;
		char[] myChar = s.toCharArray();
		for (int i = 0; i < myChar.length; i++) {
			// Chars 0 to 127 survive the byte round trip unchanged and are not counted; most
			// others lose bits and are counted, though 0xFF80 to 0xFFFF also survive and count
			// once.
			if ((char) (byte) myChar[i] != myChar[i]) {
				num++;
			}
		}
		return num;
	}

	/**
	 * 输入框监听
	 */
	public void addListener() {

		comment_view.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = num
						- getCharacterNum(comment_view.getText().toString());

				mWordTip = String.format(
						getResources().getString(R.string.share_text_tip), ""
								+ number / 2);
				zishu_textView.setText(mWordTip);

				// number/2 is 0 or less when number is 1 or less; number -1 also gives 0 by
				// truncation.
				if (number / 2 <= 0) {
					zishu_textView.setTextColor(csl_h);
				} else {
					zishu_textView.setTextColor(csl_n);
				}
				// The trim below applies only when the count is exactly num or num + 1, so number
				// is 0 or -1. Pasting text that jumps further, say to 300 units, leaves number/2
				// at -10, so nothing is trimmed and fenxiang refuses the text.
				selectionStart = comment_view.getSelectionStart();
				selectionEnd = comment_view.getSelectionEnd();
				// At the limit, the char before the cursor is removed. The delete fires this watcher
				// again first, so selectionEnd then holds the cursor after the delete; setText fires
				// it again with the shorter text.
				if (getCharacterNum(comment_view.getText().toString()) >= num
						&& number / 2 >= 0) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					comment_view.setText(s);
					// Puts the cursor back where it was after the delete, since setText resets the
					// selection.
					comment_view.setSelection(tempSelection);
				}

			}
		});
	}

	public void initData(String type) {
		int ns = num - getCharacterNum(comment_view.getText().toString());
		// Warns and highlights when ns is 1 or less; for example 279 units of text leave ns 1,
		// shown as 0.
		if (ns / 2 <= 0) {
			Utils.showToast("字数过多,请编辑后再分享……");
			zishu_textView.setTextColor(csl_h);
		} else {
			zishu_textView.setTextColor(csl_n);
		}
	}

	/**
	 * 分享内容为空（null）时关闭页面
	 */
	public void reflash() {
		// Compares against the tag followed by the text null, which findView produces when the
		// info extra is absent.
		if (comment_view.getText().toString()
				.equals("#小日子#" + "null"))
			finish();
	}

	@Override
	public void things(View v) {
		switch (v.getId()) {
		case com.obrera.xiaorizi.R.id.share_btn:
			// Whitespace-only text is refused; the keyboard is hidden after fenxiang, which may
			// already have finished the activity.
			if (!comment_view.getText().toString().trim().equals("")) {
				fenxiang();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(comment_view.getWindowToken(), 0);
			} else {
				Utils.showToast("分享内容不能为空");
			}
			break;
		}
	}

}
