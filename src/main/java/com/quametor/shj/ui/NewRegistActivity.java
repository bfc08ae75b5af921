/*
 * Runs phone sign-up: the user enters phone, verification code, nickname, password and an optional
 * signature, and picks a head photo that is cropped and uploaded through the Tencent upload SDK.
 * Asking for a code starts a countdown through the handler that blocks repeat requests until it
 * ends. Registering chains three steps: the form checks in things, a GET that verifies the code,
 * and on success a GET that registers with the MD5 of the password and the uploaded photo URL held
 * in picurl. Upload credentials sign, signid and signbucket are read from PerfHelper preferences.
 */
package com.quametor.shj.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.loadimage.Utils;
import com.core.utils.MD5Util;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.core.utils.RegularUtils;
import com.obrera.xiaorizi.R;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.weibo.sdk.android.util.BizService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import com.obrera.xiaorizi.activity.InitActivity;

public class NewRegistActivity extends BaseActivity {
	EditText user_name;
	EditText user_pwd;
	EditText user_phone;
	TextView headpictxt;
	ImageView headpic;
	EditText user_yzm;
	Typeface tf;
	TextView ntag;
	TextView nyzm;
	/**
	 * Drives the resend countdown: a message whose what is n > 0 shows the resend text with n and
	 * posts n-1 one second later, and 0 restores the request label and re-attaches click; starting
	 * from 60 the label shows 60 down to 1 over about 60 seconds.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what == -1){

			}
			else if(msg.what == 0){
				nyzm.setText("获取验证码");
				nyzm.setOnClickListener(click);
			}
			else{
				nyzm.setText("再次发送"+msg.what);
				handler.sendEmptyMessageDelayed(--msg.what, 1000);
			}
		}
	};
	/**
	 * Re-attached when the countdown ends; it requests a new code only while the label shows the
	 * request text, so taps during the countdown do nothing.
	 */
	public View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if(nyzm.getText().equals("获取验证码")) {
				new RegistSubmit().execute(user_phone.getText().toString());
			}
		}
	};
	/**
	 * URL of the uploaded head photo; it stays empty until an upload succeeds, and the register
	 * button refuses to submit while it is empty.
	 */
	String picurl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newregist);
		// One shared typeface from InitActivity is applied to the title, signature, code and
		// register labels.
		tf = InitActivity.getTypeFace();
		initView();
	}

	public void initView(){
		TextView title_zc = (TextView) findViewById(R.id.title_zc);
		title_zc.setTypeface(tf);
		user_name = (EditText)findViewById(R.id.user_name);
		user_pwd = (EditText)findViewById(R.id.user_pwd);
		user_phone = (EditText) findViewById(R.id.user_phone);
		headpictxt = (TextView)findViewById(R.id.headpictxt);
		headpic = (ImageView)findViewById(R.id.headpic);
		user_yzm = (EditText)findViewById(R.id.user_yzm);		
		ntag = (TextView)findViewById(R.id.ntag);		
		nyzm = (TextView)findViewById(R.id.nyzm);		
		ntag.setTypeface(tf);
		nyzm.setTypeface(tf);
		TextView regg = (TextView)findViewById(R.id.regg);		
		regg.setTypeface(tf);
	}
	@Override
	public void things(View v) {
		switch (v.getId()) {	
		case R.id.nyzm:
			// A code is requested only for a valid phone, and the label check below again skips
			// the request while a countdown is showing.
			if(!RegularUtils.checkPhone(user_phone.getText().toString())){
				Utils.showToast("请正确输入您的联系电话");
				return ;	
			}
			else{
				if(nyzm.getText().toString().equals("获取验证码")) {
					new RegistSubmit().execute(user_phone.getText().toString());
				}
			}
			break;
		case R.id.rback:
			finish();			
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		case R.id.headpic:
			selectpic(1);
			break;
		case R.id.ltag:
			Intent i = new Intent(this, AddEventContentActivity.class);
			// The placeholder signature is not passed on, so the editor opens empty unless the
			// user already set one.
			if(!ntag.getText().toString().equals("签名（文艺青年，逼格）")){
				i.putExtra("text", ntag.getText().toString());
			}
			// Request code 3 brings the signature back to onActivityResult.
			startActivityForResult(i, 3);
			overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.regg:
			// Checks run in order phone, code, nickname, password, photo; the first failure shows
			// its toast and returns, so one message appears per tap.
			if(!RegularUtils.checkPhone(user_phone.getText().toString())){
				Utils.showToast("请正确输入您的联系电话");
				return ;	
			}
			else{
				if(user_yzm.getText().toString().equals("")){
					Utils.showToast("请正确输入您的验证码");
					return ;							
				}
				if(user_name.getText().toString().equals("")){
					Utils.showToast("请正确输入您的昵称");
					return ;							
				}
				else if(user_pwd.getText().toString().equals("")){
					Utils.showToast("请正确设置您的密码");
					return ;							
				}
				else if(picurl.equals("")){
					Utils.showToast("请选择头像");
					return ;							
				}
			}

			//在提交之前必须先验证验证码是否正确
			String ad = encodeParam(user_phone.getText().toString())+"&identify_code="+encodeParam(user_yzm.getText().toString());
			// The string starts with the bare phone value because the request URL ends in
			// "phone="; both parts are already encoded, so the task appends it as is, and the
			// progress dialog opened next is closed by whichever later step ends the chain.
			new Regist_Phone_Submit().execute(ad);
			Utils.showProcessDialog(this, "正在注册");				
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that come back without an Intent, such as a cancelled pick, are ignored.
		if(data != null){
			switch(requestCode) {
			// The signature label is replaced unless the returned text is missing or the skip
			// value.
			case 3://签名
				if((data.getStringExtra("test")!=null) && (!data.getStringExtra("test").equals("不填"))){
					ntag.setText(data.getStringExtra("test"));
				}
				break;
			// Returned from ClipImageActivity: the cropped image is read back from head.png in the
			// cache directory, shown, and uploaded, and a successful upload fills picurl.
			case 2:
				Bitmap image2 = BitmapFactory.decodeFile(getCacheDir() + "/head.png");
				headpic.setImageBitmap(image2);
				PerfHelper.getStringData("sign");
				UploadManager uploadManager2 = new UploadManager(
						this,
						PerfHelper.getStringData("signid"),
						Const.FileType.Photo,
						"persistenceId");
				uploadManager2.upload(uploadimg(getCacheDir() + "/head.png",headpic));		
				break;
			// Camera or gallery result: the prompt text is hidden and setpic decides between
			// cropping and direct upload.
			case 1://选择回传
				headpictxt.setVisibility(View.GONE);
				setpic(data,headpic);
				break;
			}
		}
	}
	
	 /**
	  * Offers camera, gallery or cancel; camera and gallery both start with requestCode, so either
	  * result lands in the same onActivityResult case, and the dialog closes only through one of
	  * the choices.
	  */
	 public void selectpic(final int requestCode){
	    	AlertDialog.Builder alert = new AlertDialog.Builder(this).setTitle("图片选择");
	    	final String[] items = {"相机","图库","取消"};
	    	alert.setItems(items,new DialogInterface.OnClickListener() {

	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			if(which == 0){
	    				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    			    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
	    			    startActivityForResult(intent, requestCode);
	    			}
	    			if(which == 1){
	    				Intent intent = new Intent();
	    				   intent.setType("image/*");
	    				   intent.setAction(Intent.ACTION_GET_CONTENT);
	    				   startActivityForResult(intent, requestCode);
	    			}
	    			if(which == 2){
	    				dialog.dismiss();
	    			}
	    		}
	    	});
	    	alert.setCancelable(false);
	    	alert.show();
		 }
	 /**
	  * A result carrying a content Uri is loaded, size-checked and sent to cropping; a result
	  * without one but with a "data" bitmap extra is shown compressed, saved to head.png and
	  * uploaded directly.
	  */
	 public void setpic(Intent data,ImageView img){
	                 if (data != null) {
	                	 UploadManager uploadManager = new UploadManager(
	 							this,
	 							PerfHelper.getStringData("signid"), Const.FileType.Photo,"persistenceId");
	                         Uri mImageCaptureUri = data.getData();

	                         // 图片是经过用户选择的    

	                             if (mImageCaptureUri != null) {
	                                     Bitmap image;
										try {
											image = MediaStore.Images.Media.getBitmap(
										     this.getContentResolver(), mImageCaptureUri);
											if(image != null){
												 // Rejects images with either side of 320 px or less,
												 // so a 1000x300 image fails on its height and the
												 // prompt text is shown again.
												 if(image.getWidth() <= 320 || image.getHeight() <= 320){
														Utils.showToast("选择的图片太小！");	
														headpictxt.setVisibility(View.VISIBLE);
													  return;
												  }
									                // The 640 x 640 crop size is handed over through
									                // preferences under clipw and cliph rather than in
									                // the Intent.
									                PerfHelper.setInfo("clipw", 640);  
									                PerfHelper.setInfo("cliph", 640);  
												  Intent i = new Intent(this, ClipImageActivity.class);
												  i.putExtra("url", "head");
												  i.putExtra("bitmap", mImageCaptureUri);
												  // Request code 2 sends the cropped result to the
												  // case that uploads it.
												  startActivityForResult(i, 2);
											 }

										} catch (Exception e) {
											// A failure while loading the image is only printed,
											// and the prompt text stays hidden.
											e.printStackTrace();
										}
	                             }   

	             else {  
	                         // 直接返回数据

	                         Bundle extras = data.getExtras();  
	                         if (extras != null) {  
	                                 Bitmap image = extras.getParcelable("data");  
	                                 if (image != null) {
	                                     img.setImageBitmap(new BizService().comp(image));// 压缩后显示，上传的是原图
	                                     uploadManager.upload(uploadimg(saveMyBitmap("head",image),img));
	                                 }  
	                         		}
	                         }
	                   }
	         }
	 /**
	  * Builds an upload task for the file at path img without starting it; the caller hands it to
	  * UploadManager.upload.
	  */
	 public PhotoUploadTask uploadimg(String img,final ImageView tag){
	    	PhotoUploadTask task = new PhotoUploadTask(img, new IUploadTaskListener() {
				@Override
				public void onUploadStateChange(ITask.TaskState taskState) {}
				@Override
				public void onUploadSucceed(FileInfo fileInfo) {
					System.out.println("-=-=-"+fileInfo.url);
					// This URL is what the register check requires and what is later sent as
					// head_photo.
					picurl = fileInfo.url;
				}
				@Override
				public void onUploadProgress(long totalSize,long sendSize) {}

				@Override
				public void onUploadFailed(int errorCode, String errorMsg) {
					System.out.println("aaaaaa-=-=-"+errorMsg);
					Utils.showToast(errorMsg+"，请重试");
					// For an expired-signature message, a new signature request is started through
					// InitActivity's photosign task, while the toast asks the user to retry.
					if(errorMsg.equals("签名过期")){
						InitActivity init = new InitActivity();
						init.new photosign().execute();
					}
				}
			});
	        task.setBucket(PerfHelper.getStringData("signbucket"));
			// A random UUID under the android/ prefix gives each upload its own file id.
			String ab = UUID.randomUUID().toString();
			task.setFileId("android/"+ab);
	    	task.setAuth(PerfHelper.getStringData("sign"));
			return task;
	    }
	 /**
	  * URL-encodes a value as UTF-8; the raw value would come back only if the charset were
	  * unsupported, and Java always supports UTF-8.
	  */
	 private static String encodeParam(String value) {
		 try {
			 return URLEncoder.encode(value, "UTF-8");
		 } catch (UnsupportedEncodingException e) {
			 return value;
		 }
	 }
	 // 保存图片，并返回文件路径
	    public String saveMyBitmap(String bitName,Bitmap mBitmap){
	            // The path is built first and returned on every exit, including when the output
	            // stream cannot be opened.
	            String ad = getCacheDir() + "/"+bitName + ".png";
	            File f = new File(getCacheDir() + "/"+bitName + ".png");
	            try {
	                    // A failed createNewFile is ignored because FileOutputStream creates or
	                    // truncates the file itself.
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
	            // PNG is lossless, so the quality value 100 does not change the output.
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
	    //发送短信
	    public class RegistSubmit extends AsyncTask<String, String, String> {
	        @Override
	        protected String doInBackground(String... params) {	
	        	String json = null;        
	    		    try {
	    			json = MySSLSocketFactory.getinfo_Get("http://apiv2.service.example/identify_code/send?phone="+encodeParam(params[0]));
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	            return json;
	        }

	        @Override
	        protected void onPostExecute(String result) {
	            super.onPostExecute(result);
	            // A null result shows nothing; code 1 starts the countdown at 60, while any other
	            // code or unparsable JSON shows the failure toast and leaves the label clickable.
	            if(result != null){
	            	try {
	    				JSONObject jb = new JSONObject(result);
	    				if(jb.getInt("code") == 1){
	    					Utils.showToast("验证码即将发送到您的手机");
	    					handler.sendEmptyMessage(60);
	    				}else{
	    					Utils.showToast("验证码申请失败");
	    				}
	    			} catch (JSONException e) {
	    				e.printStackTrace();
	    				Utils.showToast("验证码申请失败");
	    			}
	            }
	        }
	    }
	    //验证验证码
	    public class Regist_Phone_Submit extends AsyncTask<String, String, String>{

			@Override
			protected String doInBackground(String... params) {
				String json = null;
				try{
					// params[0] is already encoded and holds the phone value followed by the
					// identify_code parameter.
					json = MySSLSocketFactory.getinfo_Get("http://apiv2.service.example/identify_code/identify?phone="+params[0]);
				}catch(Exception e){
					e.printStackTrace();
				}		
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Every failure path closes the progress dialog; on success it stays open for the
				// registration request that follows.
				if(result != null){
					try {
						JSONObject json = new JSONObject(result);
						if(json.getInt("code") ==1){//验证码验证正确，可以注册了
							Utils.showToast("验证码验证成功！正在注册");
							// The password is sent as its encoded MD5 hash, and the string again
							// begins with the phone value to follow "phone=" in the URL.
							String ad = encodeParam(user_phone.getText().toString())+"&password="+encodeParam(MD5Util.MD5(user_pwd.getText().toString()))+
									"&name="+encodeParam(user_name.getText().toString())+"&head_photo="+encodeParam(picurl);
							new Regist_Info_Submit().execute(ad);
						}else{
							Utils.showToast("验证码验证失败");
							Utils.dismissProcessDialog();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Utils.showToast("验证码验证失败");
						Utils.dismissProcessDialog();
					}
				}else{
					Utils.showToast("验证码验证失败");
					Utils.dismissProcessDialog();
				}
			}
	    	
	    }
	    //注册
	    public class Regist_Info_Submit extends AsyncTask<String, String, String>{
			@Override
			protected String doInBackground(String... params) {
				String json = null;
				try{
					json = MySSLSocketFactory.getinfo_Get("http://apiv2.service.example/user/register?login_type=0&phone="+params[0]);
				}catch(Exception e){
					e.printStackTrace();
				}		
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The dialog is closed first so it ends on every outcome, including a null result,
				// which shows no toast.
				Utils.dismissProcessDialog();
				if(result != null){
					try {
						JSONObject json = new JSONObject(result);
						// Only code 1 closes the screen; other codes keep the form filled so the
						// user can change it.
						if(json.getInt("code") ==1){
							Utils.showToast("注册成功！");
							NewRegistActivity.this.finish();
						}else{
							Utils.showToast("注册失败或已经注册！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Utils.showToast("注册失败！");
					}
				}
			}
	    	
	    }
}
