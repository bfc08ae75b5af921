/*
 * Builds a bottom sheet of four text rows and routes the chosen row to WeChat sharing or to the
 * clipboard. fenxiang composes the description and link once, then each row's click dismisses the
 * sheet and acts; newFenxiang only fills in sendinfo before delegating. The two WeChat rows go
 * through shareWx, which loads a thumbnail with Glide when pictures are wanted and then calls
 * WeiXinShareUtil.share2Article, passing a null bitmap otherwise. sendinfo and showImg are
 * instance state that persists across calls on the same object.
 */
package com.obrera.xiaorizi.util;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obrera.xiaorizi.entitys.ShopDetail;

/**
 * The share sheet: WeChat chat, WeChat Moments or copy the link. The thumbnail is loaded from the
 * picture URL first; without one (or when pictures are off) WeiXinShareUtil uses the app icon.
 */
public class ThirdShareUtils {
    /**
     * Thumbnail edge in pixels; Glide is asked for a 150 by 150 bitmap.
     */
    private static final int THUMB = 150;
    private final Context context;
    private String sendinfo = "";
    private boolean showImg = true;

    public ThirdShareUtils(Context context) {
        this.context = context;
    }

    /** Extra text (a tag) added to the shared description unless it already holds it. */
    public void setSendinfo(String sendinfo) {
        this.sendinfo = sendinfo == null ? "" : sendinfo;
    }

    /** false shares without the picture. */
    public void setIsShowImg(boolean showImg) {
        this.showImg = showImg;
    }

    /**
     * @param title    share title
     * @param img      picture URL for the thumbnail
     * @param shortUrl link copied to the clipboard
     * @param des      subtitle, the description
     * @param shareUrl web page opened from WeChat
     */
    public void fenxiang(final String title, final String img, final String shortUrl, String des,
                         final String shareUrl, final WeiXinShareUtil wx) {
        String d = des == null ? "" : des;
        // The tag is added once: sendinfo "咖啡" with des "好店" gives "好店 咖啡", while des "好店咖啡" stays
        // as it is; an empty sendinfo leaves des unchanged.
        final String text = sendinfo.length() == 0 || d.contains(sendinfo) ? d : (d + " " + sendinfo).trim();
        // shareUrl is the page for WeChat; when it is empty the short link is used instead.
        final String url = TextUtils.isEmpty(shareUrl) ? shortUrl : shareUrl;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        final Dialog dialog = new Dialog(context);
        String[] items = {"微信好友", "微信朋友圈", "复制链接", "取消"};
        for (int i = 0; i < items.length; i++) {
            // Copied into a final so each row's listener knows its own index: 0 chat, 1 Moments, 2
            // copy, 3 cancel.
            final int which = i;
            TextView tv = new TextView(context);
            tv.setText(items[i]);
            tv.setTextSize(16);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first for every row, so the cancel row needs no branch of its own.
                    dialog.dismiss();
                    if (which < 2) {
                        shareWx(title, img, text, url, which == 1, wx);
                    } else if (which == 2) {
                        // The clipboard prefers the short link and falls back to url, which is
                        // shareUrl here.
                        String link = TextUtils.isEmpty(shortUrl) ? url : shortUrl;
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText(title, link));
                        Toast.makeText(context, "链接已复制", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            box.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 50)));
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    /** A shop's share: as fenxiang, with the shop's category after the subtitle. */
    public void newFenxiang(String title, String img, String shortUrl, String des, String shareUrl,
                            WeiXinShareUtil wx, ShopDetail.ShopInfo shopInfo) {
        // Only fills an empty tag, and the value stays in sendinfo for later fenxiang calls on
        // this object.
        if (TextUtils.isEmpty(sendinfo) && shopInfo != null && shopInfo.getSpace() != null) {
            setSendinfo(shopInfo.getSpace().getName());
        }
        fenxiang(title, img, shortUrl, des, shareUrl, wx);
    }

    private void shareWx(final String title, String img, final String des, final String url,
                         final boolean timeline, final WeiXinShareUtil wx) {
        // No picture wanted or no URL: shares at once with a null thumbnail and no network load.
        if (!showImg || TextUtils.isEmpty(img)) {
            wx.share2Article(null, title, des, url, timeline);
            return;
        }
        // Loaded asynchronously; the share happens only in one of the two callbacks below, so a
        // failed load still shares, just without the picture.
        Glide.with(context).load(img).asBitmap().into(new SimpleTarget<Bitmap>(THUMB, THUMB) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                wx.share2Article(resource, title, des, url, timeline);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                wx.share2Article(null, title, des, url, timeline);
            }
        });
    }
}
