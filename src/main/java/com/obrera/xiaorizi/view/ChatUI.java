/*
 * Binds the chat layout's refresh container, input box, send button, message container and line
 * view into public fields for other code to drive. It then sets the colours of the refresh
 * indicator.
 */
package com.obrera.xiaorizi.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class ChatUI extends AppDelegate {

    public SwipeRefreshLayout swipeRefreshLayout;
    public EditText etContent;
    public Button btnSend;
    public LinearLayout ll_msg;
    public View view;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        swipeRefreshLayout = get(R.id.chat_swipe_layout);
        etContent = get(R.id.et_send);
        btnSend = get(R.id.btn);
        ll_msg = get(R.id.ll_msg);
        view = get(R.id.line);

        // Must follow the lookup above, because swipeRefreshLayout is null before it. The four
        // colour resources are used in turn by the refresh progress animation.
        swipeRefreshLayout.setColorSchemeResources(R.color.base_swiperefresh_color1,
                R.color.base_swiperefresh_color2,
                R.color.base_swiperefresh_color3,
                R.color.base_swiperefresh_color4);
    }
}
