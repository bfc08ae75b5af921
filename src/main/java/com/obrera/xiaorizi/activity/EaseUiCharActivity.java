/*
 * Hosts a one-to-one EaseChatFragment for the user id given in the Intent extra "userId", under a
 * custom action bar titled with that user's nickname or a fixed fallback. A fragment already
 * tagged "sub" is reused with its arguments replaced; otherwise a new one is added. The back
 * button and the back key both hide the soft keyboard and finish the activity.
 */
package com.obrera.xiaorizi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.ui.MessageBroadcastReceiver;
import com.easemob.easeui.utils.EaseUserUtils;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;

public class EaseUiCharActivity extends FragmentActivity {
    EaseChatFragment frag;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, which is why it comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        CActionBar CActionBar = (CActionBar) findViewById(R.id.layout_action_bar);
        CActionBar.setLeftBackButton("", clickListener);
        MessageBroadcastReceiver.handler=null;
        // getUserInfo can return null for an unknown id, in which case the fixed title below is
        // used.
        EaseUser easeUser=EaseUserUtils.getUserInfo(getIntent().getStringExtra("userId"));
        if(easeUser!=null)
        CActionBar.setCenterTitle(easeUser.getNick());
        else CActionBar.setCenterTitle("小日子");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment findresult = getSupportFragmentManager().findFragmentByTag("sub");
        // The optional "event" extra is forwarded to the fragment only when present.
        String json= getIntent().getStringExtra("event");
        Bundle args=new Bundle();
        if(json!=null)
            args.putString("event",json);
        // 单聊
        args.putInt("chatType", 1);
        args.putString("userId",getIntent().getStringExtra("userId"));
        //如果已经被创建，则显示现在的，否则创建新的显示
        if(findresult != null){
            frag = (EaseChatFragment) findresult;
            Bundle oldArgs = frag.getArguments();
            if (oldArgs != null) {
                oldArgs.clear();
                oldArgs.putAll(args);
            }
            fragmentTransaction.attach(findresult);
            // commitAllowingStateLoss lets the transaction run even after state has been saved,
            // but the change may then be lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }else{
            frag = new EaseChatFragment();
            frag.setArguments(args);//把参数传给聊天的 fragment
            fragmentTransaction.add(R.id.fragment_content, frag, "sub");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_left_back:
                    finish();
                    // The keyboard is hidden only when some view has focus, because the window
                    // token comes from that view.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (EaseUiCharActivity.this.getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(EaseUiCharActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (EaseUiCharActivity.this.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(EaseUiCharActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // finish is called and the key event is still passed on to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
