/*
 * Shows a web page from the intent's "url" extra, stacked with a Topic_List_SingleListFragment for
 * the intent's "item" in content_frame, and lets the user switch between the two and share the
 * page. onCreate configures the WebView through setWeb, loads the URL and starts shrotweibo, which
 * later stores a shortened link in url_. Both share entry points (the options menu item and the
 * tshare view) build the same three-item dialog: the first two options set weixin_type and call
 * handleMessage, which loads img into a bitmap before handing it to wx; the third starts
 * WeibofenxiangActivity with img, the item title, url and url_. The WebViewClient sends audio,
 * video, "shopid" and .apk links to other activities instead of showing them here.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.core.entity.Listitem;
import com.core.utils.MySSLSocketFactory;
import com.quametor.shj.fragment.Topic_List_SingleListFragment;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;
import com.obrera.xiaorizi.util.WeiXinShareUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import com.obrera.xiaorizi.activity.InitActivity;

public class ThemeActivity extends BaseActivity {
	public final static int WEIXIN_ONE = 0;
	public final static int WEIXIN_QUAN = 1;
	/**
	 * Read by handleMessage's loader callback when the share is sent; each dialog option assigns
	 * it just before calling handleMessage.
	 */
	public int weixin_type = WEIXIN_ONE;
	WeiXinShareUtil wx;
	AlphaAnimation myAnimation_Alpha;
	Context mContext;
	Fragment frag;
	AlertDialog ad;
	ActionBar ab;
	WebView web;
	FrameLayout content ;
	View load;
	String url;
	Listitem item;
	String img = null;
	String title = null;
	Bitmap bitmap;
	/**
	 * Shortened form of url, written only by shrotweibo.onPostExecute; it stays null until that
	 * result has been parsed.
	 */
	String url_ ;

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_new);
		
		// An existing fragment tagged "sub" means the activity is being recreated, so it is
		// reattached rather than added a second time.
		final FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		final Fragment findresult = getSupportFragmentManager()
				.findFragmentByTag("sub");

		item = (Listitem) getIntent().getSerializableExtra("item");

		mContext = this;
		InitActivity.setTypeface(mContext, R.id.txt1);
		
		load=findViewById(R.id.loading);
		content=(FrameLayout) findViewById(R.id.content_frame);
		web=(WebView) findViewById(R.id.webview);
		setWeb(web);
		
		// The same extra is kept in url, which is later the input to shrotweibo and the link sent
		// by every share option.
		web.loadUrl(getIntent().getStringExtra("url"));
		url = getIntent().getStringExtra("url");
		
		img=getIntent().getStringExtra("img");

		wx = new WeiXinShareUtil(mContext);

		configActionBar("体验");
		
		// Runs in the background; url_ is filled in only when its onPostExecute runs on the UI
		// thread.
		new shrotweibo().execute(url);

		if (findresult != null) {
			frag = findresult;
			fragmentTransaction.attach(frag);
			fragmentTransaction.commitAllowingStateLoss();

		} else {
			// Only when the fragment is newly created is the item title recorded and sent as a
			// TCAgent event.
			if (getIntent().getStringExtra("itemtitle") != null) {
				title = getIntent().getStringExtra("itemtitle");
				TCAgent.onEvent(this, "meiji_article", title);
			}

			Bundle bu = new Bundle();
			// item must be non-null here, because its nid becomes both mPartType and mOldType for
			// the fragment.
			bu.putString("mPartType", item.nid);
			bu.putString("mOldType", item.nid);
			bu.putSerializable("item", item);

			frag = new Topic_List_SingleListFragment();
			frag.setArguments(bu);
			fragmentTransaction.add(R.id.content_frame, frag, "sub");
			fragmentTransaction.commitAllowingStateLoss();

		}
	}

	// 配置actionbar的信息
	@SuppressLint("NewApi")
	public void configActionBar(String title) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_action_bar_bg));
			ab.setTitle(title);

			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);

			ab.setDisplayShowHomeEnabled(false);
			
			ab.hide();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("分享")
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		default:
			// The share item has no id of its own, so it is recognised by the title it was given
			// in onCreateOptionsMenu.
			if (item.getTitle().equals("分享")) {
				ad = new AlertDialog.Builder(mContext)
						.setTitle("分享")
						.setItems(
								new String[] { "微信", "朋友圈", "新浪微博"},
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											weixin_type = WEIXIN_ONE;
											try {
												handleMessage();
											} catch (Exception e) {
												e.printStackTrace();
											}
											break;
										case 1:
											weixin_type = WEIXIN_QUAN;
											try {
												handleMessage();
											} catch (Exception e) {
												e.printStackTrace();
											}
											break;
										case 2:
										{
										
											Intent intent=new Intent();
											intent.setClass(mContext, WeibofenxiangActivity.class);
											intent.putExtra("pic", img);
											intent.putExtra("info", ThemeActivity.this.item.title+url);
											intent.putExtra("title", ThemeActivity.this.item.title);
											intent.putExtra("a_url", url_);
											startActivity(intent);
										}
										

											break;
										}
										// Runs after every choice, including ones that have
										// already started another activity.
										ad.dismiss();
									}
								}).show();
			}

			break;
		}
		return true;
	}

	/**
	 * Loads img asynchronously through FrameActivity.imageLoader into a throwaway ImageView, and
	 * only does the share work in the completion callback. A load failure is routed to
	 * onLoadingComplete with a null bitmap, so the share still goes ahead with the ic_wx_share
	 * drawable. If wx.api reports the app as not installed, a dialog offers a market link instead
	 * and nothing is shared. weixin_type must be set before this call, because the callback reads
	 * it later.
	 */
	public void handleMessage() throws Exception {
		
		FrameActivity.imageLoader(
				new ImageView(this),
				img,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						onLoadingComplete(imageUri, view, null);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						bitmap = loadedImage;

						if (!wx.api.isWXAppInstalled()) {
							new AlertDialog.Builder(mContext)
									.setTitle("提示")
									.setMessage("尚未安装“微信”，无法使用此功能")
									.setPositiveButton("现在安装",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													try {
														Intent intent = new Intent();
														intent.setAction(Intent.ACTION_VIEW);
														intent.setData(Uri
																.parse("market://details?id=com.tencent.mm"));
														startActivity(intent);
													} catch (Exception e) {
														e.printStackTrace();
													}
													dialog.dismiss();
												}
											}).setNegativeButton("取消", null)
									.show();
							return;
						} else {
							if (bitmap == null) {
								bitmap = BitmapFactory.decodeResource(
										getResources(),
										R.drawable.ic_wx_share);
							}
							try {
								wx.share2Article(
										bitmap,
										item.title,
										"每日一个特色、文艺小店，周末好玩推荐，近期演出播报，炼匠心，习美学生活，懂生活的人都在这里。",
										url,
										weixin_type == WEIXIN_QUAN ? true : false);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	public void things(View view) {
		// Click handler that BaseActivity declares, chosen by view id; nback and txt1 both close
		// the activity with the same back animation.
		switch (view.getId()) {
		case R.id.nback:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;

		case R.id.txt1:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		
		case R.id.tshare:
			ad = new AlertDialog.Builder(mContext)
			.setTitle("分享")
			.setItems(
					new String[] { "微信", "朋友圈", "新浪微博"},
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							switch (which) {
							case 0:
								weixin_type = WEIXIN_ONE;
								try {
									handleMessage();
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							case 1:
								weixin_type = WEIXIN_QUAN;
								try {
									handleMessage();
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							case 2:
							{
							
								Intent intent=new Intent();
								intent.setClass(mContext, WeibofenxiangActivity.class);
								intent.putExtra("pic", img);
								intent.putExtra("info", item.title+url);
								intent.putExtra("title", item.title);
								intent.putExtra("a_url", url_);
								startActivity(intent);
							}
							

								break;
							}
							ad.dismiss();
						}
					}).show();
			break;
		
		
		case R.id.set:
			// The set view's selected state flips on every click, so it mirrors which of the two
			// panes is showing.
			if(!findViewById(R.id.set).isSelected()){
				findViewById(R.id.set).setSelected(true);
			}else if(findViewById(R.id.set).isSelected()){
				findViewById(R.id.set).setSelected(false);
			}
			// Only VISIBLE and GONE are handled; the web view fades out while content fades in,
			// and the reverse on the next click.
			if(web.getVisibility()==View.VISIBLE){
				web.setVisibility(View.GONE);
				changeto(web);
				content.setVisibility(View.VISIBLE);
				changefrom(content);
			}else if(web.getVisibility()==View.GONE){
				web.setVisibility(View.VISIBLE);
				changefrom(web);
				content.setVisibility(View.GONE);
				changeto(content);
			}
			break;
		}
	}

	
	/**
	 * Attaches a 300 ms fade from 0.1 to full opacity to v with setAnimation rather than starting
	 * it explicitly; changeto is the mirror image, fading from 1.0 down to 0.1.
	 */
	public void changefrom(View v){
		myAnimation_Alpha = new AlphaAnimation(0.1f, 1.0f);
		myAnimation_Alpha.setDuration(300);
		v.setAnimation(myAnimation_Alpha);
	}
	
	public void changeto(View v){
		myAnimation_Alpha = new AlphaAnimation(1.0f, 0.1f);
		myAnimation_Alpha.setDuration(300);
		v.setAnimation(myAnimation_Alpha);
	}
	
	
	@SuppressLint("JavascriptInterface")
	public void setWeb(WebView wv) {
		wv.getSettings().setJavaScriptEnabled(true);// 可用js
		wv.getSettings().setDatabaseEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setSupportZoom(false);
		wv.getSettings().setBuiltInZoomControls(false);
		wv.getSettings().setUseWideViewPort(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean back=true;
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				// Links ending in .mp3 or .mp4 are handed to an external player with an explicit
				// MIME type, and this activity closes.
				if(url.endsWith(".mp3")){
					it.setDataAndType(uri, "audio/mp3");
					startActivity(it);
					finish();
				}else if(url.endsWith(".mp4")){
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it.setType("video/mp4");
					it.setDataAndType(uri, "video/mp4");
					startActivity(it);
					finish();
				}else if(url.startsWith("shopid")){
					Listitem item=new Listitem();
					// Everything after the "shopid:" prefix becomes the nid, e.g. "shopid:42"
					// gives nid "42"; unlike the media cases, this activity stays open.
					item.nid=url.replace("shopid:", "");
					Intent i=new Intent(ThemeActivity.this,NewArticleActivity.class);
					i.putExtra("item", item);
					i.putExtra("article_flag", "article_flag");
					startActivity(i);
					overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
				}else{
					back=super.shouldOverrideUrlLoading(view, url);
				}
				return back;
			}

			
			@Override
			public void onLoadResource(WebView view, String url) {
				// Matches the suffix without a dot, so the loading view is hidden as soon as any
				// mp3, jpg or png resource is requested, before the page has finished.
				if(url.endsWith("mp3")||url.endsWith("jpg")||url.endsWith("png")){
					load.setVisibility(View.GONE);
				}
				super.onLoadResource(view, url);
			}

			
			
			@Override
			public void onPageFinished(WebView view, String url) {
				
				// A finished .apk URL is passed to ACTION_VIEW and this activity closes; the
				// loading view is hidden in either case.
				if(url.endsWith(".apk")){
					Uri uri = Uri.parse(url);
					final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					finish();
				}
				load.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity with the custom animation, and the key is still passed on to
		// super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class shrotweibo extends AsyncTask<String, String, String>
	{

		@Override
		protected String doInBackground(String... url) {
			String json=null;
			try {
				json = MySSLSocketFactory
						.getinfo_Get("http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_SINA_APP_KEY&url_long="+Uri.encode(url[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The response is parsed as a JSON array and, if there are several entries, the
				// last url_short wins. Any exception, including one from a null result, is caught
				// and leaves url_ as it was.
				JSONArray ja=new JSONArray(result);
				for(int i=0;i<ja.length();i++)
				{
					JSONObject js=(JSONObject) ja.get(i);
					url_=js.getString("url_short");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}
}
