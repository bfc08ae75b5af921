/*
 * Looks up chat user records through DataManger by parsing the username as an integer id, and
 * fills avatar and nickname views from them. The avatar path first tries a picture URL cached in
 * SharePrefrenUtil. On a miss, it queries DataManger on a new thread, then returns to the UI
 * thread through the Activity to load the image with Glide and cache the URL. The nickname path
 * always queries on a background thread and falls back to showing the raw username. setUserAvatar
 * casts the Context to Activity.
 */
package com.obrera.xiaorizi.util;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.db.DataManger;
import com.obrera.xiaorizi.entitys.ChatUserInfo;
import com.wman.sheep.common.utils.TextUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * UI上的一些工具方法
 *
 */
public class EaseUserUtils {

	/**
	 * 根据id获取用户信息
	 * @param username
	 * @return
	 */
	public static ChatUserInfo getUserInfo(String username){
		// The username must be a numeric id with at least one stored record, because
		// Integer.valueOf rejects non-digit text and get(0) fails on an empty result.
		return DataManger.getInfo(Integer.valueOf(username)).get(0);
	}

	/**
	 * 设置用户头像
	 * @param context
	 * @param username
	 */
	public static void setUserAvatar(final Context context, final String username, final CircleImageView imageView){


		// A cached URL wins, so a head_photo changed in the database is not shown while the old
		// URL stays cached.
		if (!TextUtil.isEmpty(SharePrefrenUtil.getpic(username))) {
			String pic = SharePrefrenUtil.getpic(username);
			Glide.with(context).load(pic)
					.dontAnimate().placeholder(R.mipmap.default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
		}else{
			// The database lookup runs off the UI thread, and the result is applied through
			// runOnUiThread because views are only touched on the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 本地没有该用户信息时不做处理
					if (DataManger.getInfo(Integer.valueOf(username)).size() != 0) {
						// The query runs a second time here to fetch the record after the size
						// check passed.
						final ChatUserInfo user = DataManger.getInfo(Integer.valueOf(username)).get(0);
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								if(user != null&&user.getHead_photo()!=null){
									Glide.with(context).load(user.getHead_photo())
											.dontAnimate().placeholder(R.mipmap.default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
									// Caching the URL lets the next call for this username take
									// the first branch without a query.
									SharePrefrenUtil.setPic(username,user.getHead_photo());
								}else{
									// A record without head_photo gets the default image and
									// nothing is cached, so the query repeats on every call.
									Glide.with(context).load(R.mipmap.default_avatar).into(imageView);
								}
							}
						});
					}
				}
			}).start();
		}
	}
	
	/**
	 * 设置用户昵称
	 */
	public static void setUserNick(final Context context, final String username, final TextView textView){
	
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A non-numeric username or a missing record is printed; the view falls back to
				// the raw id.
				try {
					final ChatUserInfo user = DataManger.getInfo(Integer.valueOf(username)).get(0);
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							if (textView != null) {
								if (user != null && user.getName() != null) {
									textView.setText(user.getName());
								} else {
									textView.setText(username);
								}
							}
						}
					});
				}catch (Exception e) {
				    e.printStackTrace();
				    if (textView != null) {
				        // post queues the fallback on the view's UI thread, since this catch block
				        // runs on the worker thread.
				        textView.post(new Runnable() {
				            public void run() {
				                textView.setText(username);
				            }
				        });
				    }
				}
			}
		}).start();
	}


}
