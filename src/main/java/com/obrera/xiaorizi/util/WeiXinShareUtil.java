/*
 * Wraps the WeChat open SDK for sharing webpages and images and for login authorization. The
 * constructor registers the app, and close() unregisters and detaches it, so no request should be
 * made after close. Both share methods fall back to the app icon when no bitmap is given and
 * shrink the thumbnail with checkBitmap. Each tags its request with a transaction string built
 * from a type prefix and the current time, and picks the timeline scene or the chat scene from
 * isfrend. calculateInSampleSize supports checkBitmap, and zoomImage is a separate scaling helper.
 */
package com.obrera.xiaorizi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.obrera.xiaorizi.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wman.sheep.common.utils.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

public class WeiXinShareUtil {


    private static final int THUMB_SIZE = 150;

    BitmapFactory.Options op = new BitmapFactory.Options();

    Context context;



    public IWXAPI api;

    /**
     * 通过WXAPIFactory工厂类获得IWXAPI的实例，并将应用的appId注册到微信。
     */
    public WeiXinShareUtil(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        this.context = context;
    }


    /**
     * 注销并释放微信API。
     */
    public void close() {

        // Unregisters first and then detaches the api instance; the field still refers to that
        // instance afterwards.
        api.unregisterApp();
        api.detach();

    }

    /**
     * 分享网页
     *
     * @param thumb    缩略图，为空时使用应用图标
     * @param title
     * @param des
     * @param shortUrl weburl
     * @param isfrend  true分享到朋友圈，false分享给好友
     */
    public void share2Article(Bitmap thumb, String title, String des,
                              String shortUrl, boolean isfrend) {
        // A null or empty URL only shows a toast, and nothing is sent.
        if (shortUrl != null && !shortUrl.equals("")) {
            if (thumb == null)
                thumb = BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.app_icon);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shortUrl;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = des;
            // The thumbnail comes from checkBitmap, so it is JPEG data below 32 KB.
            msg.thumbData = checkBitmap(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = isfrend ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;

            api.sendReq(req);
        } else {
            ToastUtil.showTextToast("短地址不能为空！");
        }

    }

    /**
     * 分享图片。
     *
     * @param bit     分享的图片Bitmap，为空时使用应用图标
     * @param title
     * @param des
     * @param isfrend true分享到朋友圈，false分享给好友
     */
    @SuppressWarnings("deprecation")
    public void share2Image(Bitmap bit, String title, String des,
                            boolean isfrend) {
        if (bit == null)
            bit = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.app_icon);
        // The full bitmap goes out as the image itself, and a separate compressed copy below 32 KB
        // is made for the thumbnail.
        WXImageObject imgObj = new WXImageObject(bit);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.title = title;
        msg.description = des;
        msg.thumbData = checkBitmap(bit);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isfrend ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 检查Bitmap,进行重新压缩.
     *
     * @param bm
     * @return
     */
    public byte[] checkBitmap(Bitmap bm) {
        // 把bitmap100%高质量压缩 到 output对象里
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first full-quality encode is used only to measure size; its byte count decides how
        // far to downsample.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        float n;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 不能>32KB
        int byte_size = 1024 * 32;
        // Integer division runs before the float assignment: 102400 bytes / 32768 = 3, so n = 4,
        // and each side is divided by sqrt(4) = 2.
        n = (baos.toByteArray().length / byte_size) + 1;

        // For a 1000x800 bitmap with n = 4, the target is 500x400; calculateInSampleSize returns
        // 2, so the decode gives 500x400.
        opts.inSampleSize = calculateInSampleSize(bm, (int) (bm.getWidth() / Math.sqrt(n)),
                (int) (bm.getHeight() / Math.sqrt(n)));
        Bitmap bitmap = BitmapFactory
                .decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, opts);

        ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
        /* 格式 要求的质量 输出的流 */
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos1);
        // Lowers JPEG quality one step at a time until the output is under 32 * 1024 bytes; a
        // result of 32767 bytes stops the loop.
        while (baos1.toByteArray().length / 1024 >= 32) { // 循环判断如果压缩后图片是否大于32kb,大于继续压缩
            baos1.reset(); // 重置baos即清空baos
            quality--;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos1);// 每次质量减少1
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos1.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        BitmapFactory.decodeStream(isBm, null, null);
        return baos1.toByteArray();
    }

    /**
     * Returns 1 when both sides already fit. Otherwise it starts from the ratio of the shorter
     * side (height when landscape) and raises the value until the pixels kept, width*height/s²,
     * are at most twice reqWidth*reqHeight. Example: 1000x800 against 500x400 gives round(800/400)
     * = 2, then 800000/4 = 200000 ≤ 400000, so the result is 2.
     */
    public static int calculateInSampleSize(Bitmap bit, int reqWidth,
                                            int reqHeight) {
        final int height = bit.getHeight();
        final int width = bit.getWidth();
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }


            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;


            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Width and height are scaled independently, so the aspect ratio can change: 200x100 zoomed to
     * 100x100 scales by 0.5 and 1.0. The result is filtered.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
    }

    /**
     * Gives values such as "img" followed by the milliseconds; a null type gives the bare
     * millisecond count. Two calls of the same type within one millisecond get the same value.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * 发起微信登录授权请求。
     * map为空时使用默认的scope（snsapi_userinfo）与state（weixin_login）。
     *
     * @param map 提供scope与state
     * @return sendReq的结果
     */
    public boolean auth(Map<?, ?> map) {
        SendAuth.Req req = new SendAuth.Req();
        if (map == null) {
            req.scope = "snsapi_userinfo";
            req.state = "weixin_login";
        } else {
            // The values are cast to String, so non-String values throw ClassCastException;
            // missing keys leave state or scope null.
            req.state = (String) map.get("state");
            req.scope = (String) map.get("scope");
        }
        return api.sendReq(req);
    }

    public boolean isAppInstalled() {
        return api.isWXAppInstalled();
    }


}
