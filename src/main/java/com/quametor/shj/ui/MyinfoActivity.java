/*
 * Profile screen: it fills the name, signature, email, phone and VIP rows and the round avatar
 * from values read through PerfHelper, and lets the user edit them, change the avatar or log out.
 * initInfo runs from onCreate (through initView) and again from onResume, so the rows are rebuilt
 * from storage every time the screen comes to the front. Each edit row opens
 * AddEventContentActivity with request code 1 to 4, and onActivityResult writes the returned text
 * into the matching row. A new avatar comes from the camera (10002) or the gallery (10001), and
 * both paths end in PhotoActivity with a file path. checkdate runs inside initInfo and may clear
 * the VIP flag that the same pass has already shown.
 */
package com.quametor.shj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.core.utils.FileUtils;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.view.RoundImageView;
import com.obrera.xiaorizi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.VIPActivity;

public class MyinfoActivity extends BaseActivity {
    Context mContext;
    TextView woset1;//用户名 设置
    TextView woset2;//个性签名
    TextView woset3;//邮箱
    TextView woset4;//手机号
    TextView woset5;//会员


    /**
     * Label views with no data of their own; initView only gives them the shared typeface.
     */
    TextView wo1;
    TextView wo2;
    TextView wo3;
    TextView wo4;
    TextView wo5;
    TextView wo6;
    TextView txt1;
    TextView to_out;
    /**
     * Font from InitActivity, applied to every text view in initView.
     */
    Typeface tf;
    RoundImageView user_logo;
    /**
     * Decoded once from default_avatar and kept; only its width and height are used, as the size
     * each loaded avatar is cropped to.
     */
    Bitmap src; //默认照片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        // The typeface must be loaded before initView, which applies it to each TextView.
        tf = InitActivity.getTypeFace();
        mContext = this;
        initView();
    }

    /**
     *     获取view
     */
    public void initView(){
        user_logo = (RoundImageView) findViewById(R.id.user_logo);

        txt1 = (TextView) findViewById(R.id.txt1);
        wo1 = (TextView) findViewById(R.id.wo1);
        wo2 = (TextView) findViewById(R.id.wo2);
        wo3 = (TextView) findViewById(R.id.wo3);
        wo4 = (TextView) findViewById(R.id.wo4);
        wo5 = (TextView) findViewById(R.id.wo5);
        wo6 = (TextView) findViewById(R.id.wo6);

        woset1 = (TextView) findViewById(R.id.woset1);
        woset2 = (TextView) findViewById(R.id.woset2);
        woset3 = (TextView) findViewById(R.id.woset3);
        woset4 = (TextView) findViewById(R.id.woset4);
        woset5 = (TextView) findViewById(R.id.woset5);
        to_out = (TextView) findViewById(R.id.to_out);

        txt1.setTypeface(tf);
        wo1.setTypeface(tf);
        wo2.setTypeface(tf);
        wo3.setTypeface(tf);
        wo4.setTypeface(tf);
        wo5.setTypeface(tf);
        wo6.setTypeface(tf);
        woset1.setTypeface(tf);
        woset2.setTypeface(tf);
        woset3.setTypeface(tf);
        woset4.setTypeface(tf);
        woset5.setTypeface(tf);
        to_out.setTypeface(tf);

        // Filling the rows needs every view found above, so initInfo runs last.
        initInfo();
    }

    /**
     *  设置view信息
     */
    public void initInfo(){
        // An empty stored name shows a single space; the other rows show a hint text instead when
        // their value is empty.
        if(!PerfHelper.getStringData("login_user_name_key").equals("") ){
            woset1.setText(PerfHelper.getStringData("login_user_name_key"));
        }else{
            woset1.setText(" ");
        }

        if(!PerfHelper.getStringData("login_user_sign_key").equals("") ){
            woset2.setText(PerfHelper.getStringData("login_user_sign_key"));
        }else{
            woset2.setText("添加个性标签");
        }

        // This row shows the value stored under the photo key, while the avatar further down loads
        // from the email key.
        if(!PerfHelper.getStringData("login_user_photo_key").equals("")){
            woset3.setText(PerfHelper.getStringData("login_user_photo_key"));
        }else{
            woset3.setText("添加邮箱");
        }

        if(!PerfHelper.getStringData("login_user_phone_key").equals("")){
            woset4.setText(PerfHelper.getStringData("login_user_phone_key"));
        }else{
            woset4.setText("绑定手机号");
        }

        // The VIP row uses the stored flag as it is right now. checkdate, called next, may set the
        // flag to "0" after this row is drawn, and the change appears on the next initInfo, such
        // as the onResume call that follows onCreate.
        if(PerfHelper.getStringData("login_LOGIN_USER_LIVEHOUSE_KEYuser_sign_key").equals("1")){
            woset5.setText("VIP");
        }else{
            woset5.setText("开通VIP，享会员特权");
        }

        // A stored expiry date that is empty or can't be parsed throws java.text.ParseException
        // out of checkdate. It is printed here and the VIP flag stays as it was.
        try {
            checkdate();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Decoded only on the first pass, so the onResume calls do not decode the resource again.
        if (src == null)
            src = BitmapFactory.decodeResource(getResources(),
                    R.drawable.default_avatar);
        //载入头像
        String image = PerfHelper.getStringData("login_user_email_key");
        // The avatar URI is removed from both caches before loading, so a new picture saved under
        // the same URI is fetched again instead of coming back stale.
        FrameActivity.getImageLoader().getMemoryCache().remove(image);
        FrameActivity.getImageLoader().getDiscCache().remove(image);
        // A URL goes through the image loader; anything else is treated as a local file path.
        if (image.startsWith("http://") || image.startsWith("https://")) {
            if (!"".equals(image)) {
                // Shows the default avatar while loading, caches the result and takes EXIF data
                // into account.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_avatar)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .considerExifParams(true).build();

                FrameActivity.getImageLoader().displayImage(image,
                        user_logo, options, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                // The loaded bitmap is scaled and center-cropped to the default
                                // avatar's size. For example, with a 120x120 default, a 640x480
                                // photo becomes 120x120.
                                loadedImage = ThumbnailUtils.extractThumbnail(
                                        loadedImage, src.getWidth(),
                                        src.getHeight());
                                user_logo.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {

                            }
                        });

            }
        } else {
            if (!"".equals(image)) {
                File file = new File(image);
                // If the file is missing, the view keeps whatever it showed before; no default
                // image is set here.
                if (file.exists()) {
                    Bitmap bit = BitmapFactory.decodeFile(image);
                    // Cropped to the default avatar's size, the same as in the URL branch.
                    bit = ThumbnailUtils.extractThumbnail(bit, src.getWidth(),
                            src.getHeight());
                    user_logo.setImageBitmap(bit);
                }

            }
        }
    }


    /**
     * 点击事件
     * @param v
     */
    @Override
    public void things(View v) {
        Intent intent=null;
        switch (v.getId()){
            case R.id.nback:
                finish();
                overridePendingTransition(R.anim.init_back_in,
                        R.anim.init_back_out);
                break;
            case R.id.worl1:
                // Asks for the picture source. The dialog can't be closed by back or an outside
                // touch, so the third item is the only way out without choosing.
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext).setTitle("图片选择");
                String[] str1 = { "相机", "图库", "取消" };
                alert.setItems(str1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which follows the order of str1: 0 is camera, 1 is gallery, 2 is cancel.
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
                break;
            case R.id.worl2:
                // Each edit row sends its current text as "text", plus a row-specific extra that
                // tells the editor which field it edits. The request code (1 name, 2 signature, 3
                // email, 4 phone) picks the branch in onActivityResult.
                intent = new Intent(mContext,AddEventContentActivity.class);
                intent.putExtra("setname", "name");
                intent.putExtra("text", woset1.getText().toString());
                startActivityForResult(intent, 1);
                overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                break;
            case R.id.worl3:
                intent = new Intent(mContext,AddEventContentActivity.class);
                intent.putExtra("settag", woset2.getText().toString()); //个性标签
                intent.putExtra("text", woset2.getText().toString());
                startActivityForResult(intent, 2);
                ((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in,
                        com.core.controll.R.anim.init_out);
                break;
            case R.id.worl4:
                intent = new Intent(mContext,AddEventContentActivity.class);
                intent.putExtra("setemail", woset3.getText().toString());
                intent.putExtra("text", woset3.getText().toString());
                startActivityForResult(intent, 3);
                ((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in,
                        com.core.controll.R.anim.init_out);

                break;
            case R.id.worl5:
                intent = new Intent(mContext,AddEventContentActivity.class);
                intent.putExtra("setphone", woset4.getText().toString());
                intent.putExtra("text", woset4.getText().toString());
                startActivityForResult(intent, 4);
                ((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in,
                        com.core.controll.R.anim.init_out);
                break;
            case R.id.worl6:
                // Users whose flag is already "1" get no action from this row.
                if(!PerfHelper.getStringData("login_LOGIN_USER_LIVEHOUSE_KEYuser_sign_key").equals("1")){
                    intent = new Intent(mContext,VIPActivity.class);
                    startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in,
                            com.core.controll.R.anim.init_out);
                }
                break;
            case R.id.to_out:
                // 注销
                IMessageSqlManager.cleanAll();
                PerfHelper.setInfo("login_user_phone_key", "");
                PerfHelper.setInfo("login_user_name_key", "");
                PerfHelper.setInfo("login_user_id_key", "");
                PerfHelper.setInfo("login_user_sign_key", "");
                PerfHelper.setInfo("login_user_email_key", "");
                PerfHelper.setInfo("login_user_photo_key", "");
                PerfHelper.setInfo("login_LOGIN_USER_BACKGROUND_KEYsign_key", "");
                PerfHelper.setInfo("login_DATELOGIN_USER_LIVEHOUSE_KEYuser_sign_key", "");
                PerfHelper.setInfo("login_LOGIN_USER_LIVEHOUSE_KEYuser_sign_key","");
                PerfHelper.setInfo("LoginType","0");
                FrameActivity.getImageLoader().clearMemoryCache();
                FrameActivity.getImageLoader().clearDiskCache();
                // The SDK logout callback is empty, and finish does not wait for it, so the screen
                // closes as soon as the request is sent.
                ECDevice.logout(new ECDevice.OnLogoutListener() {
                    @Override
                    public void onLogout() {
                    }
                });
                finish();
                overridePendingTransition(R.anim.init_back_in,R.anim.init_back_out);
                break;

        }
    }


    /**
     * 返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches are chosen by requestCode alone. onResume runs after this method and rewrites
        // the rows from PerfHelper, so text set here stays only if it matches the stored value.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The editor returns its text under "test". A single space means nothing to
                // change, so the row keeps its old text.
                String res = data.getStringExtra("test");
                if (!res.equals(" ")) {
                    woset1.setText(res);
                }
                break;
            case 2:
                String s = data.getStringExtra("test");
                if (!s.equals(" ")) {
                    woset2.setText(s);
                }
                break;
            case 3:
                String email = data.getStringExtra("test");
                if (!email.equals(" ")) {
                    woset3.setText(email);
                }
                break;
            case 4:
                String phone = data.getStringExtra("test");
                // A phone number is shown only if it also passes isMobileNO.
                if (!phone.equals(" "))
                    if (isMobileNO(phone))
                        woset4.setText(phone);
                break;
            case 10001:
                // Gallery pick: the content URI is resolved to a file path, which then opens in
                // PhotoActivity.
                getImagePath(data);
                break;
            case 10002:
                // The camera wrote to the path that takePhotoFromCamera saved, so it is read back
                // from PerfHelper rather than from data.
                String tmpPath = PerfHelper.getStringData("tmpPath");
                File file = new File(tmpPath);
                // If the user backed out of the camera, no file exists and nothing opens.
                if (file.exists()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext,PhotoActivity.class);
                    intent.putExtra("imagePath", tmpPath);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initInfo();
    }

    //手机验证
    public static boolean isMobileNO(String mobiles) {
        // Accepts 11 digits that start with 13x, 15x other than 154, or 180 or 185 to 189. For
        // example, 13812345678 matches, but 15412345678 and 18112345678 do not.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    //相机拍照
    public void takePhotoFromCamera() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 修改视频默认画质
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra("orientation", 180);
        // The file name is the current time as yyyyMMddHHmmss plus .jpg, so two shots in the same
        // second get the same name.
        SimpleDateFormat sim = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = sim.format(new Date()) + ".jpg";
        File tmp = new File(FileUtils.sdPath);
        // Creates the FileUtils.sdPath folder so the camera has a place to write.
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        String tmpPath = tmp + File.separator + fileName;
        // Saved for the 10002 branch of onActivityResult, which needs this same path.
        PerfHelper.setInfo("tmpPath", tmpPath);
        Uri uri = Uri.fromFile(new File(tmpPath));
        // EXTRA_OUTPUT makes the camera write the full picture to this file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 10002);
    }

    //从图库选择
    public void takePhotoFromPicture() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 10001);
    }

    /**
     * 获取路径
     * @param data
     */
    public void getImagePath(Intent data) {
        if(data!=null){
            String path = "";
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {
                try {
                    // The media id is the last path part: after the last colon for segments like
                    // image:42, otherwise after the last slash, as in /external/images/media/42.
                    String wholeID = selectedImageUri.getPath();
                    String[] ids = wholeID.split("/");
                    String id = null;
                    if (ids[ids.length - 1].contains(":"))
                        id = wholeID.substring(wholeID.lastIndexOf(":") + 1,
                                wholeID.length());
                    else
                        id = wholeID.substring(wholeID.lastIndexOf("/") + 1,
                                wholeID.length());
                    String[] projection = { MediaStore.Images.Media.DATA };
                    String whereClause = MediaStore.Images.Media._ID + "=?";
                    // Looks up the file path (DATA column) of the row with that _ID in the media
                    // table chosen by getUri.
                    Cursor cursor = mContext.getContentResolver().query(getUri(),
                            projection, whereClause, new String[] { id }, null);

                    if (cursor != null) {
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // If no row matches, path gets no file name, and the exists check below
                        // opens nothing.
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(column_index);
                        }
                        cursor.close();
                    } else {
                        // Without a cursor, the URI's own path is tried as a file path.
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
                    // Any failure in resolving the path is printed, and no photo screen opens.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     *     外部存储未挂载时使用内部存储的图片 Uri
     */
    private Uri getUri() {
        String state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
            return MediaStore.Images.Media.INTERNAL_CONTENT_URI;

        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     *    会员时间到期
     * @throws ParseException
     */
    public void checkdate() throws ParseException {

        // Counts the days from the stored VIP date to now and sets the VIP flag to "0" when the
        // count is above 90.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        // The current time is formatted and then parsed back with the same pattern, which drops
        // the milliseconds.
        String str = formatter.format(curDate);
        String str1, str2, str3;
        str1 = str;
        str3 = PerfHelper
                .getStringData("login_DATELOGIN_USER_LIVEHOUSE_KEYuser_sign_key");
        str2 = str1;

        java.util.Date date1 = null;
        java.util.Date date2 = null;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            // The stored date must use the yyyy-MM-dd HH:mm:ss pattern.
            date1 = simpleDateFormat.parse(str3);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

        try {
            date2 = simpleDateFormat.parse(str2);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

        GregorianCalendar cal1 = new GregorianCalendar();
        GregorianCalendar cal2 = new GregorianCalendar();

        cal1.setTime(date1);
        cal2.setTime(date2);

        // Whole days only: the long millisecond difference is divided as an integer before it
        // becomes a double. So 90 days 23 hours gives 90 and keeps VIP, while 91 days gives 91 and
        // clears it.
        double dayCount = (cal2.getTimeInMillis() - cal1.getTimeInMillis())
                / (24 * 3600 * 1000);
        if (dayCount > 90) {
            PerfHelper.setInfo("login_LOGIN_USER_LIVEHOUSE_KEYuser_sign_key", "0");
        }
        // The day count is printed to standard output.
        System.out.println("\n相差" + dayCount + "天");
    }
}
