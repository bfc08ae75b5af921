/*
 * Lets a user compose a new event and passes it to NewArticleEventActivity. Each text section is
 * edited in AddEventContentActivity under its own request code, and onActivityResult writes the
 * returned text back; body sections also get an HTML paragraph in the view's tag. Images go
 * through selectpic and then setpic, which either uploads a camera thumbnail at once or sends a
 * gallery image to ClipImageActivity (request 13311) before uploading it. uploadimg stores an HTML
 * img snippet in the image view's tag_first once the upload succeeds. The fields view and view1
 * remember which added row a pending photo or text result belongs to, and the addtest branch of
 * things gathers all tags and fields into JSON inside a Listitem.
 */
package com.quametor.shj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.PerfHelper;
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
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import com.obrera.xiaorizi.activity.InitActivity;

/**
 * Form state lives in the views themselves, as display text in each TextView and HTML fragments in
 * view tags, and the submit branch of things reads it back from there.
 */
public class AddEventActvity extends BaseActivity {
	TextView tx1,tx2,tx3,tx4,tx5,tx6,tx7,tx8,tx9;
	TextView add_img_tx,add_img1_tx,add_img2_tx;
	ImageView addimg;
	Context mContext;
	EditText et1,et2;
	TextView add_img_txt,tx15;
	Typeface tf;
	ImageView add_img1;
	ImageView add_img2;
	ImageView img_jianjie;
	LinearLayout article_content;
	LinearLayout add_price;
	RelativeLayout jiageshuoming;
	RelativeLayout addevent_part_8;
	RelativeLayout price_addrl;
	View view;
	View view1;
	ImageView check_1;
	ImageView check_2;
	ImageView check_3;
	/**
	 * Added photo and text rows in on-screen order; the submit step walks this list, so the body
	 * HTML follows this order. Confirming a row's long-press delete removes it from both the
	 * layout and this list.
	 */
	ArrayList<View> addViews = new ArrayList<View>();
	/**
	 * Each price row added by addprice, in the order added.
	 */
	ArrayList<View> priceViews = new ArrayList<View>();
	ImageView user_part_7_icon,user_part_8_icon,user_part_9_icon;
	int index = 0;
	int unit = 0;
	int layer=0;
	String pricemain = "";
	/**
	 * Starts at 2 so the first added photo row is labelled picture 3. It only grows, so labels are
	 * not renumbered after a delete: two adds give 3 and 4; deleting 3 and adding again gives 5.
	 */
	int photoCounter = 2;
	/**
	 * Set by setpic just before the clipper starts, so the 13311 result knows which image view to
	 * fill.
	 */
	ImageView clipTarget;
	/**
	 * Shared by every added photo row. Each row's image carries its row as tag, so the row is
	 * stored in view before the picker opens with request 1004, and the result handler reads view
	 * to find the image and label to update.
	 */
	View.OnClickListener photoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			view = (View) v.getTag();
			selectpic(1004);
		}
	};
	/**
	 * Is -1 only until init runs; init picks mode 1, and the three price buttons set 1, 2 or 3.
	 */
	int eventtype = -1;
	String mobileURL = "";
	// set once the first price row has been added
	int priceAddedFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addevent);
		mContext = this;
		// One shared typeface from InitActivity is applied to every label below.
		tf = InitActivity.getTypeFace();
		init();
	}

	public void init() {
		TextView fbmain = (TextView) findViewById(R.id.fbmain);
		TextView addimg_txt = (TextView) findViewById(R.id.addimg_txt);
		TextView addtxt_tx = (TextView) findViewById(R.id.addtxt_tx);
		TextView addtest = (TextView) findViewById(R.id.addtest);
		TextView addok = (TextView) findViewById(R.id.addok);
		TextView adde1 = (TextView) findViewById(R.id.adde1);
		TextView adde2 = (TextView) findViewById(R.id.adde2);
		TextView adde3 = (TextView) findViewById(R.id.adde3);
		tx1 = (TextView) findViewById(R.id.tx1);
		tx2 = (TextView) findViewById(R.id.tx2);
		tx3 = (TextView) findViewById(R.id.tx3);
		tx4 = (TextView) findViewById(R.id.tx4);
		tx5 = (TextView) findViewById(R.id.tx5);
		tx6 = (TextView) findViewById(R.id.tx6);
		tx7 = (TextView) findViewById(R.id.tx7);
		tx8 = (TextView) findViewById(R.id.tx8);
		tx9 = (TextView) findViewById(R.id.tx9);
		tx15 = (TextView) findViewById(R.id.tx15);
		add_img_tx = (TextView) findViewById(R.id.addimg_tx);
		add_img1_tx = (TextView) findViewById(R.id.addimg1_tx);
		add_img2_tx = (TextView) findViewById(R.id.addimg2_tx);
		addimg_txt.setTypeface(tf);
		addtxt_tx.setTypeface(tf);
		addtest.setTypeface(tf);
		addok.setTypeface(tf);
		adde1.setTypeface(tf);
		adde2.setTypeface(tf);
		adde3.setTypeface(tf);
		fbmain.setTypeface(tf);
		tx1.setTypeface(tf);
		tx2.setTypeface(tf);
		tx3.setTypeface(tf);
		tx4.setTypeface(tf);
		tx5.setTypeface(tf);
		tx6.setTypeface(tf);
		tx7.setTypeface(tf);
		tx8.setTypeface(tf);
		tx9.setTypeface(tf);
		tx15.setTypeface(tf);
		add_img_tx.setTypeface(tf);
		add_img1_tx.setTypeface(tf);
		add_img2_tx.setTypeface(tf);

		addimg = (ImageView) findViewById(R.id.addimg);
		add_img1 = (ImageView) findViewById(R.id.add_img1);
		add_img2 = (ImageView) findViewById(R.id.add_img2);
		article_content = (LinearLayout) findViewById(R.id.article_content);
		add_price = (LinearLayout) findViewById(R.id.add_price);
		jiageshuoming = (RelativeLayout) findViewById(R.id.jiageshuoming);
		price_addrl = (RelativeLayout) findViewById(R.id.price_addrl);
		check_1 = (ImageView) findViewById(R.id.check_1);
		check_2 = (ImageView) findViewById(R.id.check_2);
		check_3 = (ImageView) findViewById(R.id.check_3);
		user_part_7_icon = (ImageView) findViewById(R.id.user_part_7_icon);
		user_part_8_icon = (ImageView) findViewById(R.id.user_part_8_icon);
		user_part_9_icon = (ImageView) findViewById(R.id.user_part_9_icon);
		// Starts in price mode 1, with the price rows, price note and add-row button hidden; the
		// same state as tapping select_pricetype1.
		add_price.setVisibility(View.GONE);
		jiageshuoming.setVisibility(View.GONE);
		price_addrl.setVisibility(View.GONE);
		check_1.setSelected(true);
		check_2.setSelected(false);
		check_3.setSelected(false);
		eventtype = 1;
	}

	/**
	 * Inflates one price row, finds its delete icon by the tag "price_add", and appends the row to
	 * add_price. The delete icon detaches the row from add_price.
	 */
	public void addprice() {
		final LinearLayout item = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_priceadd_item, null);
		ImageView delete = (ImageView) item.findViewWithTag("price_add");
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				add_price.removeView(item);
			}
		});
		add_price.addView(item);
		priceViews.add(item);
	}

	/**
	 * Appends a photo row to the body area. Its tag "photo" is what the submit loop uses to tell
	 * photo rows from text rows, and the image and label both carry the row as tag so the shared
	 * listeners can reach it.
	 */
	public void addphoto() {
		final LinearLayout item = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_addphoto_item, null);
		item.setTag("photo");
		ImageView imgnew = (ImageView) item.findViewById(R.id.jianjie_addimg);
		TextView add_img3_tx = (TextView) item.findViewById(R.id.addimg3_tx);
		add_img3_tx.setTypeface(tf);
		imgnew.setTag(item);
		add_img3_tx.setTag(item);
		photoCounter++;
		add_img3_tx.setText("图" + photoCounter);
		imgnew.setOnClickListener(photoClickListener);
		// A long press asks for confirmation, then removes the row from both article_content and
		// addViews.
		imgnew.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				view = (View) v.getTag();
				final AlertDialog.Builder budBuilder = new AlertDialog.Builder(mContext);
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
	 * Appends a text row tagged "jianjie". Tapping it opens the editor with request 10, passing
	 * the current text only when it no longer shows the placeholder; a long press deletes the row
	 * after confirmation, as for photo rows.
	 */
	public void addjianjie() {
		final LinearLayout item = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_addjianjie_item, null);
		final TextView txtnew = (TextView) item.findViewById(R.id.addtxnew);
		ImageView user_part_addtxnew_icon = (ImageView) item.findViewById(R.id.user_part_addtxnew_icon);
		txtnew.setTag(item);
		user_part_addtxnew_icon.setTag(item);
		txtnew.setTypeface(tf);
		item.setTag("jianjie");
		txtnew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request 10 result is written into whatever row view1 names, so it has to be
				// set here before the editor starts.
				view1 = (View) v.getTag();
				Intent intent = new Intent(mContext, AddEventContentActivity.class);
				if (!txtnew.getText().toString().equals("添加内容")) {
					intent.putExtra("text", txtnew.getText().toString());
				}
				startActivityForResult(intent, 10);
				((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			}
		});
		
		txtnew.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				view1 = (View) v.getTag();
				final AlertDialog.Builder budBuilder = new AlertDialog.Builder(mContext);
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

	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.add_back:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		case R.id.addevent_part_1:
			Intent intent = new Intent(mContext, AddEventContentActivity.class);
			if (!tx1.getText().toString().equals("活动名称")) {
				intent.putExtra("text", tx1.getText().toString());
			}
			startActivityForResult(intent, 1);
			((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.addevent_part_2:
			intent = new Intent(mContext, AddEventContentActivity.class);
			if (!tx2.getText().toString().equals("标签")) {
				intent.putExtra("text", tx2.getText().toString());
			}
			startActivityForResult(intent, 2);
			((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.addevent_part_3:
			intent = new Intent(mContext, AddEventContentActivity.class);
			if (!tx3.getText().toString().equals("时间")) {
				intent.putExtra("text", tx3.getText().toString());
			}
			intent.putExtra("settime", "set");
			startActivityForResult(intent, 3);
			((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.addevent_part_4:
			intent = new Intent(mContext, AddEventContentActivity.class);
			if (!tx4.getText().toString().equals("电话")) {
				intent.putExtra("text", tx4.getText().toString());
			}
			intent.putExtra("setphone", "setphone");
			startActivityForResult(intent, 4);
			((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.addevent_part_5:
			intent = new Intent(mContext, AddEventContentActivity.class);
			if (!tx5.getText().toString().equals("地址")) {
				intent.putExtra("text", tx5.getText().toString());
			}
			intent.putExtra("city", "city");
			startActivityForResult(intent, 5);
			((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.addevent_part_6:
			intent = new Intent(mContext, AddEventContentActivity.class);
			if (!tx6.getText().toString().equals("限制人数")) {
				intent.putExtra("text", tx6.getText().toString());
			}
			intent.putExtra("xianzhi", "xianzhi");
			startActivityForResult(intent, 6);
			((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.select_pricetype1:
			add_price.setVisibility(View.GONE);
			jiageshuoming.setVisibility(View.GONE);
			price_addrl.setVisibility(View.GONE);
			check_1.setSelected(true);
			check_2.setSelected(false);
			check_3.setSelected(false);
			eventtype = 1;
			break;
		case R.id.select_pricetype2:
			add_price.setVisibility(View.VISIBLE);
			jiageshuoming.setVisibility(View.GONE);
			price_addrl.setVisibility(View.VISIBLE);
			check_1.setSelected(false);
			check_2.setSelected(true);
			check_3.setSelected(false);
			eventtype = 2;
			// The first switch to mode 2 adds one empty price row; later switches keep the rows
			// already there, and further rows come from price_addrl.
			if (priceAddedFlag == 0) {
				addprice();
				priceAddedFlag = 1;

			}
			break;
		case R.id.select_pricetype3:
			add_price.setVisibility(View.GONE);
			jiageshuoming.setVisibility(View.GONE);
			price_addrl.setVisibility(View.GONE);
			check_1.setSelected(false);
			check_2.setSelected(false);
			check_3.setSelected(true);
			eventtype = 3;
			break;
		case R.id.addevent_part_15:
			intent = new Intent(mContext, AddEventContentActivity.class);
			if (!tx15.getText().toString().equals("报名时间")) {
				intent.putExtra("text", tx15.getText().toString());
			}
			intent.putExtra("settime", "set");
			startActivityForResult(intent, 15);
			((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.price_addrl:
			addprice();
			break;
		case R.id.addimg:
			selectpic(1001);
			break;
		case R.id.addevent_part_7:
			intent = new Intent(mContext, AddEventContentActivity.class);
			if (!tx7.getText().toString().equals("添加简介")) {
				intent.putExtra("text", tx7.getText().toString());
			}
			startActivityForResult(intent, 7);
			((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.add_img1:
			selectpic(1002);
			break;
		case R.id.addevent_part_8:
			intent = new Intent(mContext, AddEventContentActivity.class);
			if (!tx8.getText().toString().equals("添加内容")) {
				intent.putExtra("text", tx8.getText().toString());
			}
			startActivityForResult(intent, 8);
			((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.add_img2:
			selectpic(1003);
			break;
		case R.id.addevent_part_9:
			intent = new Intent(mContext, AddEventContentActivity.class);
			if (!tx9.getText().toString().equals("添加内容")) {
				intent.putExtra("text", tx9.getText().toString());
			}
			startActivityForResult(intent, 9);
			((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.addimg_txt:
			addphoto();
			break;
		case R.id.addtxt_tx:
			addjianjie();
			break;
		case R.id.addtest:
			if(eventtype==-1){
				Utils.showToast("请选择一种收费模式");
				break;
			}if(tx7.getText().toString().equals("添加简介")){
				Utils.showToast("简介不能为空");
				break;
			}
			String mobileURL = "";
			// Concatenates the HTML kept in each added row in display order: photo rows give their
			// uploaded img snippet, text rows their paragraph, and a row with no upload result or
			// no text yet adds nothing. Example: an uploaded photo row then a text row "Yo" give
			// "<p><img ...></img></p><p>Yo</p>".
			for (int i = 0; i < addViews.size(); i++) {
				if (addViews.get(i).getTag().toString().equals("photo")) {
					ImageView jianjie_addimg = (ImageView) addViews.get(i).findViewById(R.id.jianjie_addimg);
					if (jianjie_addimg.getTag(R.id.tag_first) != null) {
						mobileURL += jianjie_addimg.getTag(R.id.tag_first).toString();
					} else {
						mobileURL += "";
					}
				} else {
					TextView tx = (TextView) addViews.get(i).findViewById(R.id.addtxnew);
					if (tx.getTag(R.id.tag_first) != null) {
						mobileURL += tx.getTag(R.id.tag_first).toString();
					} else {
						mobileURL += "";
					}
				}
			}
			for (int i = 0; i < priceViews.size(); i++) {
				EditText item_add1 = (EditText) priceViews.get(i).findViewById(R.id.item_add1);
				EditText item_add2 = (EditText) priceViews.get(i).findViewById(R.id.item_add2);
			}
			try {
				// Body order: header image, intro, image 1, tx8, image 2, tx9, then the added
				// rows. An unset tag adds nothing.
				mobileURL = "" + orEmpty(addimg.getTag(R.id.tag_first)) + tx7.getTag().toString()
						+ orEmpty(add_img1.getTag(R.id.tag_first)) + orEmpty(tx8.getTag()) + orEmpty(add_img2.getTag(R.id.tag_first)) + orEmpty(tx9.getTag()) + mobileURL;
				System.out.println("----" + mobileURL);
				// Packs the form fields into JSON, with sponsor as an empty object and imgs as an
				// empty array; the JSON string goes into des and the name also into title.
				Listitem item = new Listitem();
				JSONObject js = new JSONObject();
				js.put("title", tx1.getText().toString());
				js.put("tag", tx2.getText().toString());
				js.put("startdate", tx3.getText().toString());
				js.put("telephone", tx4.getText().toString());
				js.put("address", tx5.getText().toString());
				js.put("feelnum", tx6.getText().toString());
				js.put("eventtype", eventtype);
				js.put("mobileURL", mobileURL);
				js.put("sponsor", new JSONObject());
				js.put("imgs", new JSONArray());
				item.des = js.toString();
				item.title = tx1.getText().toString();
				intent = new Intent(mContext, NewArticleEventActivity.class);
				intent.putExtra("item", item);
				// The "addevent" extra is set to "yes" alongside the item.
				intent.putExtra("addevent", "yes");
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			} catch (Exception e) {

			}
			break;
		}
	}

	/**
	 * Shows a camera, gallery or cancel chooser and starts the chosen picker with the given
	 * request code, so onActivityResult can tell which slot (1001 to 1004) the image is for.
	 * Because the dialog is not cancelable, it closes only through one of the three choices.
	 */
	public void selectpic(final int requestCode) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext).setTitle("图片选择");
		final String[] items = { "相机", "图库", "取消" };
		alert.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A camera intent with no output Uri returns a small bitmap under the "data"
				// extra, which is what setpic's extras branch handles.
				if (which == 0) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, requestCode);
				}
				if (which == 1) {
					Intent intent = new Intent();
					/* 开启Pictures画面Type设定为image */
					intent.setType("image/*");
					/* 使用Intent.ACTION_GET_CONTENT这个Action */
					intent.setAction(Intent.ACTION_GET_CONTENT);
					/* 取得相片后返回本画面 */
					startActivityForResult(intent, requestCode);
				} else if (which == 2) {
					dialog.dismiss();
				}
			}
		});
		alert.setCancelable(false);
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent is ignored. Results with a "test" extra come from the text
		// editor; every other result is treated as an image result.
		if (data != null) {
			if (data.getStringExtra("test") != null) {
				String res = data.getStringExtra("test");
				// The opt-out answer and an empty answer both leave the field unchanged.
				if (res.equals("不填")) {
				} else if (res.equals("")) {

				} else {
					switch (requestCode) {
					case 1:
						tx1.setText(res);
						break;
					case 2:
						tx2.setText(res);
						break;
					case 3:
						// Time fields show the "time" extra rather than the "test" text, which
						// only has to be present and non-empty to reach here.
						if (data.getStringExtra("time") != null) {
							String time = data.getStringExtra("time");
							tx3.setText(time);
						}
						break;
					case 4:
						tx4.setText(res);
						break;
					case 5:
						tx5.setText(res);
						break;
					case 6:
						tx6.setText(res);
						break;
					case 7:
						tx7.setText(res);
						// Body sections also keep an HTML paragraph as the view's plain tag for
						// the submit step; "Hi" becomes "<p>Hi</p>".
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
						// view1 was set when this row was tapped, so the text lands in that row.
						TextView txtnew = (TextView) view1.findViewById(R.id.addtxnew);
						txtnew.setText(res);
						txtnew.setTag(R.id.tag_first, "<p>" + res + "</p>");
						ImageView user_part_addtxnew_icon = (ImageView) view1.findViewById(R.id.user_part_addtxnew_icon);
						user_part_addtxnew_icon.setVisibility(View.GONE);
						break;
					case 15:
						if (data.getStringExtra("time") != null) {
							String time = data.getStringExtra("time");
							tx15.setText(time);
						}
						break;
					default:
						break;
					}
				}
			} else {
				switch (requestCode) {
				// Requests 1001 to 1003 target the fixed image slots and hide their label right
				// away. For a gallery image, setpic only starts clipping, so the picture itself
				// appears later, under 13311.
				case 1001:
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
					// view is the photo row stored by photoClickListener before the picker opened.
					ImageView imgnew = (ImageView) view.findViewById(R.id.jianjie_addimg);
					setpic(data, imgnew);
					TextView addimg3_tx = (TextView) view.findViewById(R.id.addimg3_tx);
					addimg3_tx.setVisibility(View.GONE);
					break;
				// Result of the clip step. It decodes xrz.png in the cache dir, where
				// ClipImageActivity saves it, shows it in the slot that started the pick (addimg if
				// that was lost when the activity was recreated), and uploads it.
				case 13311:
					// Same path that saveMyBitmap("xrz", ...) builds.
					Bitmap image = BitmapFactory.decodeFile(getCacheDir() + "/xrz"+".png");
					ImageView target = clipTarget != null ? clipTarget : addimg;
					target.setImageBitmap(new BizService().comp(image));
					// A new UploadManager sends the file; on success, uploadimg's listener writes
					// the img snippet into target's tag_first.
					new UploadManager(mContext, PerfHelper.getStringData("signid"), Const.FileType.Photo, "persistenceId").upload(uploadimg(getCacheDir() + "/xrz" + ".png", target));
					break;

				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Two routes. A result with a Uri is loaded, checked for size and sent to ClipImageActivity at
	 * 640 by 400. A result without a Uri but with a "data" bitmap is shown at once, saved as
	 * xrz.png and uploaded without clipping. The UploadManager is created first, but only the
	 * second route uses it.
	 */
	public void setpic(Intent data,final ImageView view){
		if (data != null) {
			final UploadManager uploadManager = new UploadManager(mContext, PerfHelper.getStringData("signid"), Const.FileType.Photo, "persistenceId");
			Uri mImageCaptureUri = data.getData();
			if (mImageCaptureUri != null) {
				Bitmap image;
				try {
					image = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
					if (image != null) {
						// Rejected only when both sides are small: 600x390 is rejected, while
						// 800x300 passes because its width reaches 640.
						if (image.getWidth() < 640 && image.getHeight() < 400) {
							Utils.showToast("选择的图片太小！");
						} else {
							// The clip size is handed over through PerfHelper under clipw and
							// cliph, not in the intent.
							PerfHelper.setInfo("clipw", 640);
							PerfHelper.setInfo("cliph", 400);
							Intent i = new Intent(mContext, ClipImageActivity.class);
							i.putExtra("bitmap", mImageCaptureUri);
							i.putExtra("url", "xrz");
							clipTarget = view;
							startActivityForResult(i, 13311);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap image = extras.getParcelable("data");
					if (image != null) {
						view.setImageBitmap(new BizService().comp(image));
						uploadManager.upload(uploadimg(saveMyBitmap("xrz", image), view));
					}
				}

			}
		}
	}

	/**
	 * Builds, but does not start, a photo upload task for the file at img; callers pass it to
	 * UploadManager.upload. Bucket and auth signature are read from PerfHelper under "signbucket"
	 * and "sign".
	 */
	public PhotoUploadTask uploadimg(String img, final ImageView tag) {
		/* img为要上传的文件路径 */
		PhotoUploadTask task = new PhotoUploadTask(img,
				new IUploadTaskListener() {

					@Override
					public void onUploadFailed(int errCode, String errMsg) {
						System.out.println("aaaaaa-=-=-" + errMsg);
						Utils.showToast(errMsg + "，请重试");
						// When the message equals that fixed text, a new InitActivity instance
						// runs its photosign task; this upload itself is not retried, so the user
						// must pick the image again.
						if (errMsg.equals("签名过期")) {
							InitActivity in = new InitActivity();
							in.new photosign().execute();
						}
					}

					@Override
					public void onUploadProgress(long arg0, long arg1) {
					}

					@Override
					public void onUploadStateChange(ITask.TaskState arg0) {
					}

					@Override
					public void onUploadSucceed(FileInfo info) {
						System.out.println("-=-=-" + info.url);
						// The width and height attributes are always 1080 and 607, whatever the
						// image's real size. Until this runs, tag_first stays unset and the submit
						// step adds nothing for this image.
						String mobileURL = "<p><img src=\"" + info.url + "\" height=" + "\"" + "607" + "\" width=\"" + "1080" + "\"></img></p>";
						tag.setTag(R.id.tag_first, mobileURL);
					}

				});
		task.setBucket(PerfHelper.getStringData("signbucket")); // 存放该文件的bucket
		// A random UUID under "android/" gives each upload its own file id.
		String s = UUID.randomUUID().toString(); // 生成唯一的识别码
		task.setFileId("android/" + s);
		task.setAuth(PerfHelper.getStringData("sign"));
		return task;
	}

	/**
	 * Each call with the same name overwrites the same file in the app's cache dir, and the path is
	 * returned to the caller. PNG is lossless, so the quality value 100 has no effect.
	 */
	public String saveMyBitmap(String bitName, Bitmap mBitmap) {
		// Gives a path such as <cacheDir>/xrz.png for the name "xrz".
		String ad = getCacheDir() + "/" + bitName + ".png";
		File f = new File(ad);
		try {
			// A failure to create the file is ignored; if the file can't be written, opening the
			// stream below fails as well.
			f.createNewFile();
		} catch (IOException e) {

		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// When the stream can't be opened, the path is returned without anything written to
			// it.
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
}
