/*
 * Builds a shop entry from fixed fields and a growing list of picture and text blocks, then sends
 * it to a preview screen as one HTML string. Text fields are edited in AddEventContentActivity and
 * pictures are chosen by camera or gallery. Each launch uses a request code that onActivityResult
 * maps back to the widget that started it, and for added blocks the fields view and view1 remember
 * which block was tapped, so only one pick or edit can be pending at a time. Every block keeps its
 * HTML fragment in a view tag: a picture gets its fragment only when its upload succeeds in
 * uploadimg, and the preview button joins these tags in display order.
 */
package com.quametor.shj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.loadimage.Utils;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.tendcloud.tenddata.TCAgent;
import com.weibo.sdk.android.util.BizService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.SelectCityActivity;

public class AddShopActivity extends BaseActivity {
    Context mContext;
    /**
     * view holds the item layout of the picture block whose image was tapped, and view1 the item
     * of the text block being edited; onActivityResult reads them for request codes 1004 and 10.
     */
    View view, view1;
    Typeface tf;
    // 文字
    TextView tx3, tx4, tx6, tx7, tx8, tx9, add_img_txt, add_img_tx, add_img1_tx, add_img2_tx, tx13;
    // 封面，图1,图2
    ImageView addimg, add_img1, add_img2;
    // 添加内容
    LinearLayout article_content;
    // 图标
    ImageView user_part_7_icon, user_part_8_icon, user_part_9_icon;
    /**
     * Added blocks in the order they were appended to article_content. Both delete handlers remove
     * an item from the layout and from this list together, and the preview reads this list, not
     * the layout, to order the HTML.
     */
    ArrayList<View> addViews = new ArrayList<View>();

    /**
     * Number of the last picture caption; it starts at 2 because the two fixed slots are 图1 and
     * 图2, so the first added block reads 图3. It is never decremented, so adding 图3, deleting it
     * and adding again gives 图4.
     */
    int tu = 2;

    /**
     * Shared by every added picture block; the tapped ImageView's tag is its item layout, stored
     * in view before picking with request code 1004.
     */
    View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点击作为添加图片的类型
            view = (View) v.getTag();
            selectpic(1004);
        }
    };

    /**
     * mContext and tf must be set before init, because init applies tf to every label it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addshop);
        mContext = this;
        tf = InitActivity.getTypeFace();
        init();
    }

    /**
     * Caches the widgets that later handlers read and write, and gives each label the shared
     * typeface. It must run after setContentView, or findViewById returns null and the setTypeface
     * calls throw.
     */
    public void init() {
        TextView main_tx = (TextView) findViewById(R.id.main_tx);
        tx13 = (TextView) findViewById(R.id.tx13);
        tx3 = (TextView) findViewById(R.id.tx3);
        tx4 = (TextView) findViewById(R.id.tx4);
        tx6 = (TextView) findViewById(R.id.tx6);
        tx7 = (TextView) findViewById(R.id.tx7);
        tx8 = (TextView) findViewById(R.id.tx8);
        tx9 = (TextView) findViewById(R.id.tx9);
        addimg = (ImageView) findViewById(R.id.addimg);
        add_img1 = (ImageView) findViewById(R.id.add_img1);
        add_img2 = (ImageView) findViewById(R.id.add_img2);
        article_content = (LinearLayout) findViewById(R.id.article_content);
        user_part_7_icon = (ImageView) findViewById(R.id.user_part_7_icon);
        user_part_8_icon = (ImageView) findViewById(R.id.user_part_8_icon);
        user_part_9_icon = (ImageView) findViewById(R.id.user_part_9_icon);
        add_img_tx = (TextView) findViewById(R.id.addimg_tx);
        add_img1_tx = (TextView) findViewById(R.id.addimg1_tx);
        add_img2_tx = (TextView) findViewById(R.id.addimg2_tx);

        TextView addimg_txt = (TextView) findViewById(R.id.addimg_txt);
        addimg_txt.setTypeface(tf);
        TextView addtxt_tx = (TextView) findViewById(R.id.addtxt_tx);
        addtxt_tx.setTypeface(tf);
        TextView addtest = (TextView) findViewById(R.id.addtest);
        addtest.setTypeface(tf);
        TextView addok = (TextView) findViewById(R.id.addok);
        addok.setTypeface(tf);

        main_tx.setTypeface(tf);
        tx13.setTypeface(tf);
        tx3.setTypeface(tf);
        tx6.setTypeface(tf);
        tx4.setTypeface(tf);
        tx7.setTypeface(tf);
        tx8.setTypeface(tf);
        tx9.setTypeface(tf);
        add_img_tx.setTypeface(tf);
        add_img1_tx.setTypeface(tf);
        add_img2_tx.setTypeface(tf);
    }

    /**
     * Inflates a picture block and tags the item "photo" so the preview treats it as an image. The
     * image and caption point back to the item through their tags, and a long press asks for
     * confirmation before removing the item.
     */
    public void addphoto() {
        final LinearLayout item1 = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.activity_addphoto_item, null);
        item1.setTag("photo");
        ImageView imgnew = (ImageView) item1.findViewById(R.id.jianjie_addimg);
        /** 添加图片的标题 **/
        TextView add_img3_tx = (TextView) item1.findViewById(R.id.addimg3_tx);
        add_img3_tx.setTypeface(tf);
        // 给图片和标题对象加标识
        imgnew.setTag(item1);
        add_img3_tx.setTag(item1);
        // Incremented before the caption is set, so the label shows the new number.
        tu++;
        add_img3_tx.setText("图" + tu);
        imgnew.setOnClickListener(photoClickListener);
        imgnew.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                view = (View) v.getTag();
                AlertDialog.Builder budBuilder = new AlertDialog.Builder(mContext);
                budBuilder.setMessage("确认删除吗？");
                budBuilder.setTitle("提示");
                budBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing from addViews as well keeps the preview from emitting HTML for
                        // a block that is no longer on screen.
                        article_content.removeView(item1);
                        addViews.remove(item1);
                    }
                });
                budBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                budBuilder.create().show();
                return true;
            }
        });
        article_content.addView(item1);
        addViews.add(item1);
    }

    /**
     * Same pattern as addphoto, for a text block tagged "jianjie". Tapping its text opens the
     * editor with request code 10, and the returned text lands in this block through view1.
     */
    public void addjianjie() {
        // 添加内容布局
        final LinearLayout item = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.activity_addjianjie_item, null);
        final TextView txtnew = (TextView) item.findViewById(R.id.addtxnew);
        final ImageView user_part_addtxnew_icon = (ImageView) item.findViewById(R.id.user_part_addtxnew_icon);
        txtnew.setTypeface(tf);
        txtnew.setTag(item);
        user_part_addtxnew_icon.setTag(item);
        item.setTag("jianjie");
        txtnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view1 = (View) v.getTag();
                Intent intent = new Intent(mContext, AddEventContentActivity.class);
                // The placeholder 添加内容 is not forwarded, so an untouched block opens an empty
                // editor; things uses the same check against each field's own placeholder.
                if (!txtnew.getText().toString().equals("添加内容")) {
                    intent.putExtra("text", txtnew.getText().toString());
                }
                startActivityForResult(intent, 10);
                ((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in,
                        com.core.controll.R.anim.init_out);
            }
        });
        txtnew.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                view1 = (View) v.getTag();
                AlertDialog.Builder budBuilder = new AlertDialog.Builder(mContext);
                budBuilder.setMessage("确认删除吗？");
                budBuilder.setTitle("提示");
                budBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        article_content.removeView(item);
                        addViews.remove(item);
                    }
                });
                budBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                budBuilder.create().show();
                return true;
            }
        });
        article_content.addView(item);
        addViews.add(item);
    }

    /**
     * Click handler dispatched by view id. Text fields use request codes equal to their tx number
     * (3, 4, 6, 7, 8, 9), the city picker uses 13 and the fixed picture slots use 1001 to 1003.
     */
    @Override
    public void things(View v) {
        switch (v.getId()) {
            case R.id.add_back:
                finish();
                overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                break;
            case R.id.addevent_part_13:
                Intent itt = new Intent(mContext, SelectCityActivity.class);
                itt.putExtra("setcity", "city");
                startActivityForResult(itt, 13);
                overridePendingTransition(R.anim.init_down, R.anim.init_up);
                break;
            // 选择图片布局
            case R.id.addimg:
                selectpic(1001);
                break;
            case R.id.add_img1:
                selectpic(1002);
                break;
            case R.id.add_img2:
                selectpic(1003);
                break;
            // 文字布局
            case R.id.addevent_part_3:
                Intent intent3 = new Intent(mContext, AddEventContentActivity.class);
                if (!tx3.getText().toString().equals("店名")) {
                    intent3.putExtra("text", tx3.getText().toString());
                }
                startActivityForResult(intent3, 3);
                ((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in,
                        com.core.controll.R.anim.init_out);
                break;
            case R.id.addevent_part_4:
                Intent intent4 = new Intent(mContext, AddEventContentActivity.class);
                if (!tx4.getText().toString().equals("电话")) {
                    intent4.putExtra("text", tx4.getText().toString());
                }
                // The setphone extra here and the city extra for the address are only passed to
                // the editor as flags; this activity never reads them back.
                intent4.putExtra("setphone", "setphone");
                startActivityForResult(intent4, 4);
                ((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in,
                        com.core.controll.R.anim.init_out);
                break;
            case R.id.addevent_part_6:
                Intent intent6 = new Intent(mContext, AddEventContentActivity.class);
                if (!tx6.getText().toString().equals("地址")) {
                    intent6.putExtra("text", tx6.getText().toString());
                }

                intent6.putExtra("city", "city");
                startActivityForResult(intent6, 6);
                ((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in,
                        com.core.controll.R.anim.init_out);
                break;
            case R.id.addevent_part_7:
                Intent intent7 = new Intent(mContext, AddEventContentActivity.class);
                if (!tx7.getText().toString().equals("添加简介")) {
                    intent7.putExtra("text", tx7.getText().toString());
                }
                startActivityForResult(intent7, 7);
                ((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in,
                        com.core.controll.R.anim.init_out);
                break;
            case R.id.addevent_part_8:
                Intent intent8 = new Intent(mContext, AddEventContentActivity.class);
                if (!tx8.getText().toString().equals("添加内容")) {
                    intent8.putExtra("text", tx8.getText().toString());
                }
                startActivityForResult(intent8, 8);
                ((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in,
                        com.core.controll.R.anim.init_out);
                break;
            case R.id.addevent_part_9:
                Intent intent9 = new Intent(mContext, AddEventContentActivity.class);
                if (!tx9.getText().toString().equals("添加内容")) {
                    intent9.putExtra("text", tx9.getText().toString());
                }
                startActivityForResult(intent9, 9);
                ((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in,
                        com.core.controll.R.anim.init_out);
                break;
            // 添加图片布局
            case R.id.addimg_txt:
                addphoto();
                break;
            // 添加内容布局
            case R.id.addtxt_tx:
                addjianjie();
                break;
            // 预览
            case R.id.addtest:
                // The checks run in order, and only the first one that fails shows its toast and
                // stops the preview.
                if (tx3.getText().toString().equals("")) {
                    Utils.showToast("店名不能为空");
                    break;
                } else if (tx4.getText().toString().equals("")) {
                    Utils.showToast("电话为空");
                    break;
                } else if (tx6.getText().toString().equals("")) {
                    Utils.showToast("地址不能为空");
                    break;
                } else if (tx7.getText().toString().equals("添加简介")) {
                    Utils.showToast("简介不能为空");
                    break;
                } else {
                    // mo collects the HTML of the added blocks in addViews order. A block whose
                    // tag_first is still null, such as an image whose upload has not finished,
                    // adds nothing, so the else branches leave mo unchanged.
                    String mo = "";
                    for (int i = 0; i < addViews.size(); i++) {
                        // The item tag tells the blocks apart: items tagged "photo" give their
                        // image's tag_first, and every other item is read as a text block through
                        // addtxnew's tag_first.
                        if (addViews.get(i).getTag().toString().equals("photo")) {
                            ImageView jianjie_addimg = (ImageView) addViews.get(i).findViewById(R.id.jianjie_addimg);
                            if (jianjie_addimg.getTag(R.id.tag_first) != null) {
                                mo += jianjie_addimg.getTag(R.id.tag_first).toString();
                            } else {
                                mo = "" + mo;
                            }
                        } else {
                            TextView tx10 = (TextView) addViews.get(i).findViewById(R.id.addtxnew);
                            if (tx10.getTag(R.id.tag_first) != null) {
                                mo += tx10.getTag(R.id.tag_first).toString();
                            } else {
                                mo = "" + mo;
                            }
                        }
                    }
                    // Order is cover, intro, image 1, tx8, image 2, tx9, then the added blocks.
                    // Unset tags contribute an empty string.
                    String newmobileURL = orEmpty(addimg.getTag(R.id.tag_first)) + tx7.getTag().toString()
                            + orEmpty(add_img1.getTag(R.id.tag_first)) + orEmpty(tx8.getTag()) + orEmpty(add_img2.getTag(R.id.tag_first))
                            + orEmpty(tx9.getTag()) + mo;
                    System.out.println("----==" + newmobileURL);
                    // 预览
                    Intent intent = new Intent(mContext, ShopYulanActivity.class);
                    intent.putExtra("title", tx3.getText().toString());
                    intent.putExtra("phone", tx4.getText().toString());
                    intent.putExtra("address", tx6.getText().toString());
                    intent.putExtra("mobileurl", newmobileURL);
                    startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in,
                            com.core.controll.R.anim.init_out);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Camera and gallery both reuse the caller's requestCode, so the result reaches the same slot
     * whichever source is chosen. The dialog can't be dismissed by back press or an outside tap;
     * 取消 is the only way to close it without picking.
     */
    public void selectpic(final int requestCode) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext).setTitle("图片选择");
        alert.setItems(new String[] {
                "相机", "图库", "取消"
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // A camera capture with no output URI returns a small bitmap in the data extra
                    // instead of a URI; setpic handles that shape in its second branch.
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.setAction("android.media.action.IMAGE_CAPTURE");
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
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Results that carry a test extra come from the text editor and are routed by requestCode. All
     * others are handled as city or picture results, and when data is null nothing changes.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (data.getStringExtra("test") != null) {
                String res = data.getStringExtra("test");
                // An empty answer or 不填 leaves the field and its tag as they were.
                if (res.equals("不填") || res.equals("")) {
                } else {
                    switch (requestCode) {
                        case 3:
                            tx3.setText(res);
                            break;
                        case 4:
                            tx4.setText(res);
                            break;
                        case 6:
                            tx6.setText(res);
                            break;
                        case 7:
                            tx7.setText(res);
                            // Fixed text blocks keep their HTML in the default tag, while added
                            // blocks use tag_first; the preview reads each in its own way.
                            tx7.setTag("<p>" + res + "</p>");
                            user_part_7_icon.setVisibility(View.GONE);
                            break;
                        case 8:
                            tx8.setText(res);
                            tx8.setTag("<p>" + res + "</p>");
                            user_part_8_icon.setVisibility(View.GONE);
                            break;
                        case 9:
                            tx9.setText(res);
                            tx9.setTag("<p>" + res + "</p>");
                            user_part_9_icon.setVisibility(View.GONE);
                            break;
                        case 10:
                            // view1获取当前对象在点击前加了标识
                            TextView txtnew = (TextView) view1.findViewById(R.id.addtxnew);
                            txtnew.setText(res);
                            txtnew.setTag(R.id.tag_first, "<p>" + res + "</p>");
                            ImageView user_part_addtxnew_icon = (ImageView) view1
                                    .findViewById(R.id.user_part_addtxnew_icon);
                            user_part_addtxnew_icon.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                switch (requestCode) {
                    case 13:
                        // The chosen city's name is shown in tx13; the id extra is read and
                        // discarded.
                        String city = data.getExtras().getString("city");
                        data.getExtras().getString("id");
                        tx13.setText(city);
                        break;
                    case 1001:
                        // The caption is hidden at once, but the image's tag_first is filled only
                        // later, when the upload succeeds.
                        setpic(data, addimg);
                        add_img_tx.setVisibility(View.GONE);
                        break;
                    case 1002:
                        setpic(data, add_img1);
                        add_img1_tx.setVisibility(View.GONE);
                        break;
                    case 1003:
                        setpic(data, add_img2);
                        add_img2_tx.setVisibility(View.GONE);
                        break;
                    case 1004:
                        // view image
                        ImageView imgnew = (ImageView) view.findViewById(R.id.jianjie_addimg);
                        setpic(data, imgnew);
                        TextView addimg3_tx = (TextView) view.findViewById(R.id.addimg3_tx);
                        addimg3_tx.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // 选中图片斌绑定数据
    public void setpic(Intent data, ImageView myimg) {
        // Handles two result shapes. A content URI has its bitmap loaded, shown through
        // BizService.comp and uploaded from its resolved file path. With no URI, a bitmap in the
        // data extra is written to the cache with saveMyBitmap and uploaded from there. Errors
        // while loading the bitmap are only printed, and the slot keeps its old image and tag.
        if (data != null) {
            // A new UploadManager is built for each pick, using the signid stored in PerfHelper.
            final UploadManager uploadManager = new UploadManager(this, PerfHelper.getStringData("signid"),
                    Const.FileType.Photo, "persistenceId");
            Uri mImageCaptureUri = data.getData();
            if (mImageCaptureUri != null) {
                try {
                    Bitmap image = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
                    if (image != null) {
                        BizService bff = new BizService();
                        myimg.setImageBitmap(bff.comp(image));
                        try {
                            // If resolving the path or starting the upload throws, the shown image
                            // stays but no tag is set, and a retry toast appears.
                            final String imgpath = BizService.getImageAbsolutePath(this, mImageCaptureUri);
                            PhotoUploadTask task = uploadimg(imgpath, myimg);
                            uploadManager.upload(task);
                        } catch (java.lang.Exception e) {
                            System.out.println(e.toString());
                            Utils.showToast("图片上传失败，请重试");
                        }
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap image = extras.getParcelable("data");
                    if (image != null) {
                        try {
                            // Every camera bitmap is saved under the same cache name xrz, so each
                            // capture overwrites the file of the one before.
                            final String imgpath = saveMyBitmap("xrz", image);
                            PhotoUploadTask task = uploadimg(imgpath, myimg);
                            uploadManager.upload(task);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the task but does not start it; the caller passes it to UploadManager.upload. On
     * success the returned URL is wrapped in an img paragraph and stored in the given ImageView's
     * tag_first, where the preview later collects it.
     */
    public PhotoUploadTask uploadimg(String img, final ImageView tag) {
        PhotoUploadTask task = new PhotoUploadTask(img, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(FileInfo result) {
                System.out.println("-=-=-" + result.url);
                // For a URL u the fragment is <p><img src="u" height="607"
                // width="1080"></img></p>, with the same size whatever the picture's real
                // dimensions.
                String mobileURL = "<p><img src=" + "\"" + result.url + "\" height=\"607\" width=\"1080\"" + "></img></p>";
                tag.setTag(R.id.tag_first, mobileURL);
            }

            @Override
            public void onUploadStateChange(ITask.TaskState state) {

            }

            @Override
            public void onUploadProgress(long totalSize, long sendSize) {

            }

            @Override
            public void onUploadFailed(int errorCode, String errorMsg) {
                System.out.println("aaaaaa-=-=-" + errorMsg);
                Utils.showToast(errorMsg + "，请重试");
                // Only this exact message starts InitActivity's photosign task; this upload itself
                // is not resubmitted.
                if (errorMsg.equals("签名过期")) {
                    InitActivity in = new InitActivity();
                    InitActivity.photosign ps = in.new photosign();
                    ps.execute();
                }

            }
        });
        task.setBucket(PerfHelper.getStringData("signbucket"));
        // A random UUID under android/ gives each upload its own file id, so repeated picks don't
        // collide.
        String s = UUID.randomUUID().toString();
        task.setFileId("android/" + s);
        task.setAuth(PerfHelper.getStringData("sign"));
        return task;
    }

    String mobileURL = "";

    /**
     * Writes the bitmap as PNG at quality 100 to bitName.png in the app cache and returns that
     * path, overwriting any earlier file. The path is returned even when the stream can't be
     * opened, and in that case nothing is written.
     */
    public String saveMyBitmap(String bitName, Bitmap mBitmap) {
        // 保存图片
        String ad = getCacheDir() + "/" + bitName + ".png";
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

    class picup extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and start are reported under the class's simple name, so the analytics agent
        // can pair them.
        TCAgent.onPageEnd(mContext, getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(mContext, getClass().getSimpleName());
    }

}
