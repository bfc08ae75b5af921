/*
 * Fragment for a personal-center screen that shows the user's name, tag, avatar and background
 * image, the latest chat contact, and up to two favorited items. These values come from PerfHelper
 * preferences, the local DBHelper table listitemfa and the chat SDK's conversation store.
 * onCreateView inflates the layout once and binds views in initFragment, and onResume reruns
 * initPhoto and initlike so the screen reflects current stored values. Taps passed to things
 * either open other activities, usually gated by isLogin, or start an image pick whose result
 * comes back through onActivityResult by request code. Avatar picks go to PhotoActivity, while
 * background picks (code 11) set bgcheck, upload through setpic and uploadimg, and on success send
 * the new URL to the server via setInfo, which stores and shows it.
 */
package com.quametor.shj.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.app.ShareApplication;
import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.DBHelper;
import com.core.utils.FileUtils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.activity.FeedBackActivity;
import com.quametor.shj.ui.FrameActivity;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.quametor.shj.ui.MyinfoActivity;
import com.quametor.shj.ui.MylikeActivity;
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.NewArticleEventActivity;
import com.quametor.shj.ui.OrdersActivity;
import com.quametor.shj.ui.PhotoActivity;
import com.quametor.shj.ui.ShakeActivity;
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obrera.xiaorizi.view.RoundImageView;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.tendcloud.tenddata.TCAgent;
import com.weibo.sdk.android.util.BizService;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.db.ConversationSqlManager;
import com.yuntongxun.kitsdk.ui.chatting.model.ECConversation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its inflated layout in main_view across view recreations, so the view fields bound in
 * initFragment stay valid for the whole life of the fragment instance.
 */
public class NewPersonalCenterActivity extends Fragment{
	
	private Context mContext;
	private LinearLayout containers;
	private View main_view;
	
	RoundImageView roundView;
	TextView shopname,user_name,user_tag;
	ImageView icon;
	LinearLayout shopdes,likelin,likedes;
	
	RoundImageView sixin;
	
	View line,line1;
	LinearLayout.LayoutParams lpa,lpa1;
	/**
	 * Default avatar bitmap, decoded once in initPhoto; its width and height are the size every
	 * avatar is cropped to.
	 */
	Bitmap src;
	
	/**
	 * Set to 1 just before a background image is uploaded and back to 0 after the upload succeeds;
	 * uploadimg only posts the new URL to the server while it is 1.
	 */
	int bgcheck=0;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("mCurrentSelect_key")) {

		}
	
		// The layout is inflated and bound only on the first call; later calls reuse main_view, so
		// the view references and their state survive.
		if (main_view == null) {
			containers = new LinearLayout(getActivity());
			
			main_view = inflater.inflate(R.layout.activity_newpersonalcenter,null);
			
			mContext = getActivity();
			
			containers.addView(main_view);
		
			initFragment();
		} else {
			// main_view still has the previous container as its parent, and Android refuses to add
			// a view that already has one, so it is detached before being wrapped in a fresh
			// LinearLayout.
			containers.removeAllViews();
			containers = new LinearLayout(getActivity());
			mContext = getActivity();
			containers.addView(main_view);
		}
		return containers;
	}
	
	/**
	 * Binds the view fields that initPhoto, setText and initlike use, so it must run before them;
	 * a failure in initlike is only logged, so the rest of the header still shows.
	 */
	public void initFragment(){
		
		sixin=(RoundImageView)main_view.findViewById(R.id.sixin);
		icon=(ImageView)main_view.findViewById(R.id.icon);
		user_name=(TextView)main_view.findViewById(R.id.user_name);
		user_tag=(TextView)main_view.findViewById(R.id.user_tag);
		roundView=(RoundImageView)main_view.findViewById(R.id.user_photo);
		line=main_view.findViewById(R.id.line);
		line1=main_view.findViewById(R.id.line1);
		
		likedes=(LinearLayout)main_view.findViewById(R.id.likedes);
		shopdes=(LinearLayout)main_view.findViewById(R.id.shopdes);
		likelin=(LinearLayout)main_view.findViewById(R.id.likelin);
		
		initPhoto();
		setText();
		shopdes.setVisibility(View.GONE);
	
		try {
			initlike();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies the shared typeface from InitActivity to the two header texts and the five menu
	 * labels.
	 */
	public void setText(){
		Typeface tp=InitActivity.getTypeFace();
		
		 user_name.setTypeface(tp);
		 user_tag.setTypeface(tp);
		 
		 ((TextView)main_view.findViewById(R.id.sixintx)).setTypeface(tp);
		 ((TextView)main_view.findViewById(R.id.myorder)).setTypeface(tp);
		 ((TextView)main_view.findViewById(R.id.myevent)).setTypeface(tp);
		 ((TextView)main_view.findViewById(R.id.addshop)).setTypeface(tp);
		 ((TextView)main_view.findViewById(R.id.like)).setTypeface(tp);
	}
	/**
	 * An empty stored user id counts as logged out: the login screen opens with the shared
	 * animation and false is returned, so callers skip their own action; otherwise it returns true
	 * with no side effect.
	 */
	public boolean isLogin(){
		if ("".equals(PerfHelper
				.getStringData("login_user_id_key"))) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
			((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			return false;
		}
		return true;
	}
	
	
	/**
	 * Dispatches on the tapped view's id. The name, background, avatar, chat, order and favorites
	 * actions require login first; the tag, myevent and addshop entries open without a check.
	 */
	public void things(View v){
		switch (v.getId()) {
		case R.id.user_name://昵称修改
			if(isLogin()){
				Intent intent =new Intent(mContext,MyinfoActivity.class);
				startActivity(intent);
				((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			}
			break;
		case R.id.icon://背景修改
			if(isLogin()){
				// Request code 11 marks the result in onActivityResult as a new background image.
				selectpic(11);
			}
			break;
		case R.id.user_photo://头像修改
			if(isLogin()){
				AlertDialog.Builder alert = new AlertDialog.Builder(mContext)
				.setTitle("图片选择");
				alert.setItems(new String[] { "相机", "图库", "取消" },
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {

								// Camera and gallery here use request codes 10002 and 10001, so
								// the avatar result is handed to PhotoActivity rather than to
								// setpic.
								if (which == 0) {
									takePhotoFromCamera();
								}
								if (which == 1) {
									takePhotoFromPicture();
								}
								if (which == 2) {
									dialog.dismiss();
								}
							}
						});
				alert.setCancelable(false);
				alert.show();
				
			}
			break;
		case R.id.user_tag://标签修改
			Intent intent =new Intent(mContext,MyinfoActivity.class);
			startActivity(intent);
			((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.sixintx_content:
			if(isLogin()){
				// The IM kit manager can be null, in which case the tap does nothing.
				if (ECDeviceKit.getIMKitManager() != null) {
					ECDeviceKit.getIMKitManager().startConversationListActivity();
				}
			}
			break;
		case R.id.myorder:
			if(isLogin()){
				intent =new Intent();
				intent.setClass(mContext, OrdersActivity.class);
				intent.putExtra("type", "order");
				startActivity(intent);
				((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			}
			break;
		case R.id.myevent:
			intent =new Intent();
			intent.setClass(mContext, FeedBackActivity.class);
			startActivity(intent);
			((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			
			break;
		case R.id.addshop:
			intent =new Intent(mContext,ShakeActivity.class);
			startActivity(intent);
			((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.like:
			if(isLogin()){
				 intent =new Intent();
				intent.setClass(mContext, MylikeActivity.class);
				intent.putExtra("type", "fav");
				startActivity(intent);
				((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds the favorites strip from listitemfa rows with show_type '0'. The loop count i is
	 * the smaller of the list size and 2, so five favorites give i=2 and one gives i=1. Nothing is
	 * added while no user name is stored.
	 */
	public void initlike()throws Exception{
		Data d = new Data();
		
		ArrayList al=DBHelper.getDBHelper().select("listitemfa",Listitem.class,"show_type='0'",0,100000);
		if(al!=null){
			
			d.list=al;
			
		}
		
		// Cleared first because initlike runs on creation and on every resume; without it the rows
		// would pile up.
		likelin.removeAllViews();
		if(d.list.size()!=0){
			
		int i=0;
		if(d.list.size()==1){
			i=1;
		}else if(d.list.size()>1){
			i=2;
		}
		
		if(PerfHelper.getStringData("login_user_name_key").equals("")){//没登录喜欢栏不显示
			
		}else{
		for(int p=0;p<i;p++){
		LinearLayout item1=(LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.listitem_likedes, null);
		
		RoundedImageView pic=(RoundedImageView)item1.findViewById(R.id.likepic);
		TextView title=(TextView)item1.findViewById(R.id.liketitle);
		final Listitem item=(Listitem)d.list.get(p);
		
		// parsed only to reject items whose description is not valid JSON
		try {
			new JSONObject(item.des);
		} catch (JSONException e) {
			// Skipping does not pull in a later item, since the loop bound is fixed: if the first
			// of three items has bad JSON, only the second is shown.
			continue;
		}
		FrameActivity.imageLoader(pic, item.icon);
		title.setText(item.title);
		title.setTypeface(InitActivity.getTypeFace());
		
		item1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
				Intent intent=new Intent();
				JSONObject js=new JSONObject(item.des);
				// Routing by eventtype: '1' opens the article screen, '2' the event article
				// screen, and '3' a web view at shareURL. Any other value does nothing, and a
				// missing key falls back to the article screen.
				if(js.has("eventtype")){
					if(js.getString("eventtype").equals("1")){
					intent.setClass(mContext,
							NewArticleActivity.class);
					intent.putExtra("item", item);
					startActivity(intent);
					((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
					}else if(js.getString("eventtype").equals("2")){
						intent.setClass(mContext,
								NewArticleEventActivity.class);
						intent.putExtra("item", item);
						startActivity(intent);
						((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
					}else if(js.getString("eventtype").equals("3")){
						intent.setClass(mContext,
								ShowNewsWebInfo.class);
						intent.putExtra("url", js.getString("shareURL"));
						startActivity(intent);
						((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
					}
				}else{
				intent.setClass(mContext,
						NewArticleActivity.class);
				intent.putExtra("item",item);
				startActivity(intent);
				((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
				}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		likelin.addView(item1);
		
		}
		}
		}
	}
	
	/**
	 * Fills the header from stored login values and the chat store; it runs on first bind and on
	 * every resume.
	 */
	public void initPhoto(){
		
		String userId=PerfHelper
				.getStringData("login_user_id_key");
		
		// Decoded only once per fragment; later calls reuse it as the reference size.
		if(src==null){
			src = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.default_avatar);
		}
		if(userId.equals("")){
			sixin.setImageResource(R.drawable.new_sixin);
			user_tag.setVisibility(View.GONE);
			user_name.setText("登录小日子 遇见美好");
			
			Bitmap bit=BitmapFactory.decodeResource(getResources(),R.drawable.default_avatar);
			 // Cropping to src's own size keeps the logged-out avatar at exactly the default
			 // bitmap's dimensions.
			 bit = ThumbnailUtils.extractThumbnail(bit,src.getWidth(), src.getHeight());
			roundView.setImageBitmap(bit);
			
			
			icon.setImageResource(R.drawable.newuserbg);
			
		}else{
			user_name.setText(PerfHelper.getStringData("login_user_name_key"));
			user_tag.setVisibility(View.VISIBLE);
			if(!PerfHelper.getStringData("login_user_sign_key").equals("")){
				user_tag.setText(PerfHelper.getStringData("login_user_sign_key"));
			}else{
				user_tag.setText("添加个性标签，做自己");
			}
			if(!PerfHelper.getStringData("login_LOGIN_USER_BACKGROUND_KEYsign_key").equals("")){
				FrameActivity.imageLoader(icon, PerfHelper.getStringData("login_LOGIN_USER_BACKGROUND_KEYsign_key"));
			}else{
				icon.setImageResource(R.drawable.newuserbg);
			}
			// The avatar location is read from the key login_user_email_key and may be either a
			// web URL or a local file path.
			String image=PerfHelper.getStringData("login_user_email_key");
			
			// Removing the cached copies under this key makes the image loader fetch the avatar
			// again, so a changed picture at the same address still shows.
			FrameActivity.getImageLoader().getMemoryCache().remove(image);
			
			FrameActivity.getImageLoader().getDiscCache().remove(image);
			
			if(image.startsWith("http://") || image.startsWith("https://")){
			if(!"".equals(image)){
				
				 DisplayImageOptions options=new DisplayImageOptions.Builder()
				    .showImageOnLoading(R.drawable.default_avatar)
				    .cacheInMemory(true)
				    .cacheOnDisk(true)
				    .considerExifParams(true)
				    .build();	
				
				 FrameActivity.getImageLoader().displayImage(image, roundView,options, new ImageLoadingListener() {
					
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
						Bitmap bit=loadedImage;
						 // Cropped to the default avatar's size minus ShareApplication.dip2px(2)
						 // in each dimension, the same size the local-file branch below uses.
						 bit = ThumbnailUtils.extractThumbnail(bit,src.getWidth()-ShareApplication.dip2px(2),src.getHeight()-ShareApplication.dip2px(2));
						roundView.setImageBitmap(bit);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
			}
			
			}else{
				// A value that is not a web URL is treated as a local path, and the avatar changes
				// only when that file exists.
				if(!"".equals(image)){
					File file=new File(image);
					if(file.exists()){
					Bitmap bit=BitmapFactory.decodeFile(image);
					 bit = ThumbnailUtils.extractThumbnail(bit,src.getWidth()-ShareApplication.dip2px(2),src.getHeight()-ShareApplication.dip2px(2));
					roundView.setImageBitmap(bit);
					}
				}
				
			}
			
		}
		
		Paint paint=new Paint();
		// The underline width follows the name's width as measured by a default Paint, not by the
		// TextView's own font and size.
		float strwidth=paint.measureText(user_name.getText().toString());

		// The cast binds to strwidth before the multiplication: with a measured width of 40.7 and
		// dip2px(2) returning 4, the line is 160 pixels wide and 1 pixel high.
		lpa=new LinearLayout.LayoutParams((int)strwidth*ShareApplication.dip2px(2), 1);
			lpa.gravity=Gravity.CENTER;
			lpa.topMargin=35;
		lpa1=new LinearLayout.LayoutParams((int)strwidth*ShareApplication.dip2px(2), 1);
		lpa1.gravity=Gravity.CENTER;//居中
		line.setLayoutParams(lpa);
		line1.setLayoutParams(lpa1);
		
		ImageView new_sixin=(ImageView)main_view.findViewById(R.id.new_sixin);
		new_sixin.setVisibility(View.GONE);
		
		if(!"".equals(PerfHelper.getStringData("login_user_id_key"))){
			// Only the first conversation is used. Its session id is the preferences key of a JSON
			// string whose head_photo fills the chat icon, and its unread count toggles the
			// new-message badge.
			ECConversation info = ConversationSqlManager.getConversationFirstCursor();
		
		if (info != null) {
				String pic=PerfHelper.getStringData(info.getSessionId());
				ImageView s_icon=(ImageView)main_view.findViewById(R.id.sixin);
			
				try {
					FrameActivity.imageLoader(s_icon, new JSONObject(pic).getString("head_photo"));
					if(info.getUnreadCount()>0){
						new_sixin.setVisibility(View.VISIBLE);
					}else{
						new_sixin.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
		}
		}
		
	}
	
	/**
	 * Routes results by request code: 10002 is a camera avatar, 10001 a gallery avatar, 11 a new
	 * background, and 1 and 2 a new tag and name text. Each branch works from its own Intent data
	 * or stored path rather than from resultCode.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if(12000==requestCode){
				if("".equals(PerfHelper
						.getStringData("login_user_id_key"))){
					
				}else{
				
				}
			}else if (10002 == requestCode) {
				
			
					// The camera was told to write to this stored path, so it is read back from
					// preferences. A missing file, for instance after a cancelled capture, returns
					// early and also skips the super call below.
					String tmpPath = PerfHelper.getStringData("tmpPath");
					File file=new File(tmpPath);
					if(!file.exists())return;
				
					Intent intent =new Intent();
					intent.setClass(mContext, PhotoActivity.class);
					intent.putExtra("imagePath", tmpPath);
					startActivity(intent);
					} else if (10001 == requestCode) {
				
						getImagePath(data);
			} else if(1==requestCode){
				String res=data.getStringExtra("test");
				// A single space means no change; any other text replaces the shown tag.
				if(res.equals(" ")){
					return;
				}else{
					user_tag.setText(res);
				}
			} else if(11==requestCode){
				// Set before setpic so the upload's success callback knows to post the URL as the
				// new background.
				bgcheck=1;
				
				setpic(data,icon);
			}else if(2==requestCode){
				String res=data.getStringExtra("test");
				if(res.equals(" ")){
					return;
				}else{
					user_name.setText(res);
				}
			}
			
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
	}

	public void onResume() {
		
		// initPhoto and initlike rerun on each resume, so values changed in preferences or the
		// favorites table while the fragment was paused show when it comes back.
		TCAgent.onPageStart(getActivity(),getClass().getSimpleName());
		initPhoto();
		
		try {
			initlike();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
	
	/**
	 * Starts a capture that writes to a JPEG under FileUtils.sdPath, named with the yyyyMMddHHmmss
	 * pattern so each capture gets a new file. The path is saved under tmpPath because the 10002
	 * result reads it from there rather than from the returned Intent.
	 */
	public void takePhotoFromCamera() {

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra("orientation", 180);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String fileName = formatter.format(new Date()) + ".jpg";
		File tmp = new File(FileUtils.sdPath);
		// mkdirs creates any missing parent folders so the camera app has a place to write the
		// file.
		if (!tmp.exists()) {
			tmp.mkdirs();
		}
		String tmpPath = tmp + File.separator + fileName;
		PerfHelper.setInfo("tmpPath", tmpPath);

		Uri uri = Uri.fromFile(new File(tmpPath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		
		startActivityForResult(intent, 10002);
	}

	public void takePhotoFromPicture() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 10001);
	}
	
	
	/**
	 * Turns a gallery Uri into a file path and opens PhotoActivity with it. The id is the text
	 * after the last ':' when the final segment has one, as in /document/image:42, and otherwise
	 * the final segment, as in /external/images/media/42. Both give 42, which is then looked up as
	 * a MediaStore _ID.
	 */
	public void getImagePath(Intent data) {
		if (data != null) {
			Uri selectedImageUri = data.getData();
			if (selectedImageUri != null) {
				String path = "";
				try {
					String wholeID = selectedImageUri.getPath();
					String[] ids = wholeID.split("/");
					String id = null;
					if (ids[ids.length - 1].contains(":")) {
						id = wholeID.substring(wholeID.lastIndexOf(":") + 1,
								wholeID.length());
					} else {
						id = wholeID.substring(wholeID.lastIndexOf("/") + 1,
								wholeID.length());
					}
					String[] projection = { MediaStore.Images.Media.DATA };
					String whereClause = MediaStore.Images.Media._ID + "=?";
					Cursor cursor = mContext.getContentResolver().query(
							getUri(), projection, whereClause,
							new String[] { id }, null);
					// With a cursor but no matching row, path stays empty, the file check fails
					// and nothing opens; with no cursor, the Uri's own path is tried instead.
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

						if (cursor.moveToFirst()) {
							path = cursor.getString(column_index);
						}
						cursor.close();
					} else {
						path = selectedImageUri.getPath();
					}

					File file = new File(path);
					if (file.exists()) {
						Intent intent = new Intent();
						intent.setClass(mContext, PhotoActivity.class);
						intent.putExtra("imagePath", path);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Queries external media when storage is mounted, and internal media otherwise.
	 */
	private Uri getUri() {

		String state = Environment.getExternalStorageState();
		if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
			return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		
			return MediaStore.Images.Media.INTERNAL_CONTENT_URI;

	}
	/**
	 * Same camera and gallery dialog as the avatar, but both choices report under the caller's
	 * request code. The camera intent sets no output file, so its result carries only a bitmap in
	 * the extras under data, which setpic handles.
	 */
	public void selectpic(final int requestCode){
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext)
		.setTitle("图片选择");
		alert.setItems(new String[] { "相机", "图库", "取消" },
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {

						if (which == 0) {
							Intent intent  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(intent, requestCode);
						}
						if (which == 1) {
							Intent intent = new Intent();
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intent, requestCode);
						}
						if (which == 2) {
							dialog.dismiss();
						}
					}
				});
		// Not cancelable, so the dialog closes only when one of its three items is picked.
		alert.setCancelable(false);
		alert.show();
}
	
	/**
	 * Shows the picked image at once and uploads it. A result with a Uri is read through the
	 * content resolver and uploaded from its absolute path. A camera result without a Uri supplies
	 * a bitmap in its extras, which saveMyBitmap writes to the cache first. Any exception is
	 * logged, and the view keeps whatever it was last given.
	 */
	public void setpic(Intent data,ImageView view){
		 if(data!=null){
			 // Built from the signid preference, with a new manager on each call.
			 UploadManager uploadManager=new UploadManager(mContext, PerfHelper.getStringData("signid"),Const.FileType.Photo,"persistenceId");
			 Uri mImageCaptureUri=data.getData();
			
			if (mImageCaptureUri != null) {
				try {
					Bitmap image = MediaStore.Images.Media.getBitmap(
							mContext.getContentResolver(),
							mImageCaptureUri);
					if (image != null) {
						view.setImageBitmap(image);
						uploadManager.upload(uploadimg(BizService.getImageAbsolutePath(getActivity(),
								mImageCaptureUri),view));
						
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap image = extras.getParcelable("data");
					if (image != null) {
						view.setImageBitmap(image);
						uploadManager.upload(uploadimg(saveMyBitmap("xrz", image),view));
					}
				}
			}
			 
		 }
	}
	
	/**
	 * Builds an upload task but does not start it; the caller passes it to UploadManager.upload.
	 * Each file gets a random UUID id under android/ in the xiaorizi bucket and is signed with the
	 * stored sign value.
	 */
	public  PhotoUploadTask uploadimg(String img, final ImageView tag) {

		PhotoUploadTask task = new PhotoUploadTask(img, new IUploadTaskListener(){

			@Override
			public void onUploadSucceed(FileInfo result)
			{	String mobileURL = "<p><img src=\"" + result.url +"\" height=\"607\" width=\"1080\"></img></p>";
				// The uploaded URL is also kept on the view as an HTML img snippet under
				// tag_first.
				tag.setTag(R.id.tag_first,mobileURL);
				if(!result.url.equals("")&&bgcheck==1){
					// params[0] carries both values: user id 123 and URL u give
					// 123&background_url=u, which setInfo appends after user_id=.
					String type=PerfHelper.getStringData("login_user_id_key")+"&background_url="+result.url; 
					setInfo info=new setInfo();
					info.execute(type);
					// Reset so that a later upload through this method does not post another
					// background change.
					bgcheck=0;
				}
				
			}

			@Override
			public void onUploadStateChange(ITask.TaskState state)
			{

			}

			@Override
			public void onUploadProgress(long totalSize, long sendSize)
			{

			}

			@Override
			public void onUploadFailed(int errorCode, String errorMsg)
			{
				System.out.println("aaaaaa-=-=-"+errorMsg );
				Utils.showToast(errorMsg+"，请重试");
				
				// On the signature-expired message, a new signature is requested through
				// InitActivity's photosign task, and the user has to retry the upload.
				if(errorMsg.equals("签名过期")){
				InitActivity in=new InitActivity();
				in.new photosign().execute();
				}
			}

		});
		task.setBucket("xiaorizi");
		String fileName = UUID.randomUUID().toString();
		task.setFileId("android" + "/" + fileName);
		task.setAuth(
				PerfHelper.getStringData("sign"));
		return task;
	}
	
	/**
	 * Sends the background change as a GET request and applies the URL the server returns. On any
	 * network error doInBackground returns an empty string; parsing it in onPostExecute throws,
	 * the exception is logged, and nothing changes.
	 */
	public class setInfo extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String json="";
			
			try {
				json = MySSLSocketFactory.getinfo_Get("http://api.example/user/edit?user_id="+params[0]);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return json;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result!=null){
				try {
					JSONObject je=new JSONObject(result).getJSONObject("data");
					// Saved under the same key that initPhoto reads, so the new background
					// persists across later resumes.
					PerfHelper.setInfo("login_LOGIN_USER_BACKGROUND_KEYsign_key", je.getString("background_url"));
					FrameActivity.imageLoader(icon, je.getString("background_url"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	/**
	 * Writes the bitmap as PNG to the app cache under a fixed name, so each call overwrites the
	 * previous file, and returns that path. PNG is lossless, so the quality value 100 has no
	 * effect. The path is returned even when the stream can't be opened.
	 */
	public String saveMyBitmap(String bitName, Bitmap mBitmap) {
		String ad=mContext.getCacheDir() + "/" + bitName + ".png";
		File f = new File(ad);
		try {
			f.createNewFile();
		} catch (IOException e) {

		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return ad;
		}
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ad;
	}
	
	/**
	 * Picks a background drawable for the current two-digit month, compared as text because the MM
	 * pattern pads it. January to August and October to December use the drawable with their
	 * number, and September uses newbackground.
	 */
	public void getmonths(){
		SimpleDateFormat sdf=new SimpleDateFormat("MM"); 
		String date =sdf.format(new Date()); 
		
		if(date.equals("01")){
			icon.setImageResource(R.drawable.newbackground1);
		}else if(date.equals("02")){
			icon.setImageResource(R.drawable.newbackground2);
		}else if(date.equals("03")){
			icon.setImageResource(R.drawable.newbackground3);
		}else if(date.equals("04")){
			icon.setImageResource(R.drawable.newbackground4);
		}else if(date.equals("05")){
			icon.setImageResource(R.drawable.newbackground5);
		}else if(date.equals("06")){
			icon.setImageResource(R.drawable.newbackground6);
		}else if(date.equals("07")){
			icon.setImageResource(R.drawable.newbackground7);
		}else if(date.equals("08")){
			icon.setImageResource(R.drawable.newbackground8);
		}else if(date.equals("09")){
			icon.setImageResource(R.drawable.newbackground);
		}else if(date.equals("10")){
			icon.setImageResource(R.drawable.newbackground10);
		}else if(date.equals("11")){
			icon.setImageResource(R.drawable.newbackground11);
		}else if(date.equals("12")){
			icon.setImageResource(R.drawable.newbackground12);
		}
	}

}
