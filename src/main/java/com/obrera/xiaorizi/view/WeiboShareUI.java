/*
 * Binds the share screen's count text, bind text, comment input and share image to public fields
 * in initWidget; the field names differ from their resource ids, for example zishu_textView comes
 * from share_textview.
 */
package com.obrera.xiaorizi.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class WeiboShareUI extends AppDelegate {

    public TextView zishu_textView, vb_bind;
    public EditText comment_view;
    public ImageView ivshare;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        zishu_textView = get(R.id.share_textview);
        vb_bind = get(R.id.share_bind_text);
        comment_view = get(R.id.share_conmment);
        ivshare = get(R.id.share_image);
    }
}
