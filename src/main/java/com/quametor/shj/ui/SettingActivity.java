/*
 * A settings screen whose buttons all route through things(view), which switches on the clicked
 * view's id to open web and about pages, offer sharing, clear the cache or log out. The logout
 * button is shown only while a stored user id is non-empty. Sharing sets weixin_type and then
 * calls handleMessage, which checks the app install and shares an article through wx. Cache
 * clearing runs DeleteFile, whose progress dialog opens in its constructor and closes in
 * onPostExecute. CheckUpdate queries a version endpoint and shows a forced or an optional upgrade
 * dialog depending on the reply.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.core.app.ShareApplication;
import com.core.loadimage.Utils;
import com.core.utils.FileUtils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;
import com.weibo.sdk.android.util.WeiXinShareUtil;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

	Context mContext;
	ActionBar ab;
	TextView out;
	Bitmap bitmap;
	WeiXinShareUtil wx;
	AlertDialog ad;
	/**
	 * weixin_type picks the share target: WEIXIN_QUAN makes handleMessage pass true as
	 * share2Article's last argument, and WEIXIN_ONE passes false.
	 */
	public static final int WEIXIN_ONE = 0;
	public static final int WEIXIN_QUAN = 1;
	public int weixin_type = WEIXIN_ONE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mContext = this;
		// 设置字体
		InitActivity.setTypeface(mContext, R.id.txt1);
		configActionBar();
		setText();
	}

	@SuppressLint("NewApi")
	public void configActionBar() {
		// The bar is styled and then hidden at the end, so back navigation on this screen goes
		// through the nback and txt1 clicks in things and through the back key.
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_action_bar_bg));
			ab.setTitle("我的");

			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(false);
			ab.hide();
		}

	}

	public void setText() {
		Typeface tf = InitActivity.getTypeFace();
		TextView tx = (TextView) findViewById(R.id.tx);
		TextView tx1 = (TextView) findViewById(R.id.tx1);
		TextView tx2 = (TextView) findViewById(R.id.tx2);
		TextView tx3 = (TextView) findViewById(R.id.tx3);
		TextView txt = (TextView) findViewById(R.id.txt);
		out = (TextView) findViewById(R.id.out_btn);

		TextView wo_part_title = (TextView) findViewById(R.id.txtfen);
		wo_part_title.setTypeface(tf);
		tx.setTypeface(tf);
		tx1.setTypeface(tf);
		tx2.setTypeface(tf);
		tx3.setTypeface(tf);
		txt.setTypeface(tf);
		out.setTypeface(tf);
		
		wx = new WeiXinShareUtil(mContext);
		
		// Logout writes "" to this key, so after a logout the button stays hidden until a login
		// stores a non-empty id again.
		if (!PerfHelper.getStringData("login_user_id_key").equals("")) {
			out.setVisibility(View.VISIBLE);
		} else {
			out.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;

		default:
			break;
		}
		// True is returned for every item, including unknown ids, so no menu selection reaches the
		// superclass.
		return true;
	}

	/**
	 * Click handler for the layout's views, dispatched by view id; ids not listed here are
	 * ignored.
	 */
	@Override
	public void things(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.nback:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		case R.id.txt1:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;

		// setting_part_1 and user_part_4 open the same recommendation page with the same title.
		case R.id.setting_part_1:
			intent = new Intent(mContext, ShowNewsWebInfo.class);
			intent.putExtra("title", "应用推荐");
			intent.putExtra("url", "http://api.citylife.example/app/html/");
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.user_part_4:
			// 应用推荐
			intent = new Intent(mContext, ShowNewsWebInfo.class);
			intent.putExtra("title", "应用推荐");
			intent.putExtra("url", "http://api.citylife.example/app/html/");
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.setting_part_3:
			String[] item = new String[]{"微信", "朋友圈","新浪微博"};
			
			// The dialog is kept in ad so the item listener can dismiss it after any choice. The
			// which index is the position in item: 0 and 1 set weixin_type and share, and 2 opens
			// WeibofenxiangActivity.
			ad = new AlertDialog.Builder(mContext)
			.setTitle("分享")
			.setItems(item, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String info = null;
					switch(which){
					case 0:
						weixin_type = SettingActivity.WEIXIN_ONE;
						// handleMessage declares Exception, so each share call is wrapped and
						// failures are only printed.
						try {
							handleMessage();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						weixin_type = SettingActivity.WEIXIN_QUAN;
						try {
							handleMessage();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2:
						info ="小日子—城市生活方式推荐,每日一个特色、文艺小店，周末好玩推荐，近期演出播报，炼匠心，习美学生活，懂生活的人都在这里。";
						Intent mIntent = new Intent();
						mIntent.setClass(mContext, WeibofenxiangActivity.class);
						// The third option passes an empty pic and uses the same text for both
						// info and title.
						mIntent.putExtra("pic", "");
						mIntent.putExtra("info", info);
						mIntent.putExtra("title",info);
						mIntent.putExtra("a_url", "http://citylife.example/");
						startActivity(mIntent);
						break;
					}
					
					ad.dismiss();
				}
			}).show();
			break;

		case R.id.setting_part_4:
			intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.setting_part_5:
			new AlertDialog.Builder(this).setTitle("清除缓存")
					.setMessage("确定要清除所有缓存吗?")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// DeleteFile shows its progress dialog in its constructor, so it has
							// to be created here on the UI thread.
							new DeleteFile().execute();
						}
					}).show();
			break;
		// Logout clears stored messages, blanks the four login keys, empties both image caches and
		// hides the button. It then calls ECDevice.logout with an empty callback and finishes
		// without waiting for that callback.
		case R.id.out_btn:
			IMessageSqlManager.cleanAll();
			PerfHelper.setInfo("login_user_phone_key", "");
			PerfHelper.setInfo("login_user_name_key", "");
			PerfHelper.setInfo("login_user_id_key", "");
			PerfHelper.setInfo("login_user_sign_key", "");
			FrameActivity.getImageLoader().clearMemoryCache();
			FrameActivity.getImageLoader().clearDiskCache();
			out.setVisibility(View.GONE);
			ECDevice.logout(new ECDevice.OnLogoutListener() {
				
				@Override
				public void onLogout() {
					
				}
			});
			
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		}

	}

    /**
     * Returns early after offering a market link when wx reports the app is not installed, so
     * nothing is shared in that case. Otherwise it shares a fixed title, text and link.
     */
    public void handleMessage() throws Exception{
    	if(!wx.api.isWXAppInstalled()) {
    		new AlertDialog.Builder(mContext)
	    	.setTitle("提示")
	    	.setMessage("尚未安装“微信”，无法使用此功能")
	    	.setPositiveButton("现在安装", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	    			try {  
	    				Intent intent = new Intent();  
	    				intent.setAction(Intent.ACTION_VIEW);  
	    				intent.setData(Uri.parse("market://details?id=com.tencent.mm"));  
	    				startActivity(intent);  
	    		    }
	    		    catch(Exception e)  {  
	    		    	e.printStackTrace();
	    		    }
	    			dialog.dismiss();
	    		}
	    	})
	    	.setNegativeButton("取消", null)
	    	.show();
	    	return;
	    }
		// The icon is decoded once and kept in bitmap, so later shares from this activity reuse
		// the same Bitmap.
		if(bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wx_share);
		}
		try {
			wx.share2Article(
					bitmap,
					"小日子—城市生活方式推荐"
					,"每日一个特色、文艺小店，周末好玩推荐，近期演出播报，炼匠心，习美学生活，懂生活的人都在这里。"
					,"http://m.citylife.example/"
					,weixin_type == SettingActivity.WEIXIN_QUAN
					);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * 检查更新
	 * 
	 */
	public class CheckUpdate extends AsyncTask<String, String, String> {
		/**
		 * The constructor opens the progress dialog, so the task must be created on the UI thread
		 * before execute.
		 */
		public CheckUpdate() {
			super();
			Utils.showProcessDialog(SettingActivity.this, "正在检查最新版本...");
		}

		@Override
		protected String doInBackground(String... arg0) {
			String info = null;
			try {
				// Any network or parsing failure leaves info null, which onPostExecute treats as
				// no reply and ignores.
				info = MySSLSocketFactory.getinfo_Get("http://api.citylife.example/version/update/?platform=life_Android&version="+ ShareApplication.getVersion());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dialog is dismissed here in the background step, whether or not the request
			// succeeded.
			Utils.dismissProcessDialog();
			return info;
		}

		@Override
		protected void onPostExecute(String result) {
			// no response, e.g. the request failed
			if (result == null) {
				super.onPostExecute(result);
				return;
			}
			try {
				JSONObject json = new JSONObject(result);

				// code 1 means an update exists and data carries must, update text and url. Any
				// other code shows the up-to-date dialog.
				if (json.getInt("code") == 1) {
					final JSONObject data = json.getJSONObject("data");
					// A forced update offers only the upgrade button, while an optional one also
					// offers cancel.
					if (data.getInt("must") == 1) { // 强制更新
						new AlertDialog.Builder(SettingActivity.this).setTitle("版本更新").setMessage(data.getString("update"))
								.setPositiveButton("升级", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										try {
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_VIEW);
											// data is final so the listener can read url when the
											// button is clicked rather than when the dialog is
											// built.
											Uri content_url = Uri.parse(data.getString("url"));
											intent.setData(content_url);
											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).show();
					} else { // 选择性更新
						new AlertDialog.Builder(SettingActivity.this).setTitle("版本更新").setMessage(data.getString("update"))
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).setPositiveButton("升级", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										try {
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_VIEW);
											Uri content_url = Uri.parse(data.getString("url"));
											intent.setData(content_url);
											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).show();
					}
				} else {
					// If data is absent this throws JSONException, and the catch below skips the
					// up-to-date dialog.
					json.getJSONObject("data");
					new AlertDialog.Builder(SettingActivity.this).setTitle("版本更新").setMessage("已经是最新版本")
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							}).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * 删除文件
	 * 
	 */
	public class DeleteFile extends AsyncTask<String, String, String> {
		public DeleteFile() {
			super();
			Utils.showProcessDialog(SettingActivity.this, "正在删除缓存");
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Files under FileUtils.sdPath are removed first, then both image loader caches, all
			// off the UI thread. The dialog is closed in onPostExecute.
			deleteFilesInfo(FileUtils.sdPath);
			FrameActivity.getImageLoader().clearMemoryCache();
			FrameActivity.getImageLoader().clearDiskCache();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Utils.dismissProcessDialog();
			super.onPostExecute(result);
		}
	}

	/**
	 * Deletes every regular file below file recursively but leaves the directories in place. For
	 * example, sdPath/a/b.jpg and sdPath/c.txt are both deleted, and a remains as an empty folder.
	 * listFiles returns null when the path is not a readable directory, and the method then
	 * returns at once.
	 */
	public void deleteFilesInfo(String file) {
		File fil = new File(file);
		if (fil.listFiles() == null) {
			return;
		}
		for (File fi : fil.listFiles()) {
			if (fi.isDirectory()) {
				deleteFilesInfo(fi.getAbsolutePath());
			} else {
				fi.delete();
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the back animation and the event is still passed to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){ 
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
		} 
		return super.onKeyDown(keyCode, event);        
	}
	
}
