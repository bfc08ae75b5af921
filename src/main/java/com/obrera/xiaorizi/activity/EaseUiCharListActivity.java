/*
 * Shows the chat conversation list in an EaseConversationListFragment tagged "sub"; tapping a
 * conversation opens EaseUiCharActivity with that conversation's user name as "userId". It also
 * sets the notifier's launch intent to a fixed action. Back, from either the button or the key,
 * finishes the screen, first starting MainActivity when this activity is the root of its task.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.easemob.chat.EMConversation;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;

public class EaseUiCharListActivity extends FragmentActivity {
    EaseConversationListFragment frag;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        CActionBar CActionBar = (CActionBar) findViewById(R.id.layout_action_bar);
        CActionBar.setCenterTitle("私信");
        CActionBar.setLeftBackButton("", clickListener);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment findresult = getSupportFragmentManager().findFragmentByTag("sub");

        // Only an action is set on this Intent, so it is resolved to whichever component declares
        // that action; if the notifier is null, no launch intent is set.
        Intent intent = new Intent();
        intent.setAction("com.quametor.shj.ui.hxlaunchaction");
        if(EaseUI.getInstance().getNotifier()!=null)
        EaseUI.getInstance().getNotifier().setLaunchIntent(intent);

        // The reuse path attaches no item click listener; that listener is set only when the
        // fragment is created here.
        if(findresult != null){
            frag = (EaseConversationListFragment) findresult;
            fragmentTransaction.attach(findresult);
            fragmentTransaction.commitAllowingStateLoss();
        }else{
            frag = new EaseConversationListFragment();
            frag.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
                @Override
                public void onListItemClicked(EMConversation conversation) {
                    startActivity(new Intent(EaseUiCharListActivity.this,EaseUiCharActivity.class)
                            .putExtra("userId",conversation.getUserName()));
                }
            });
            fragmentTransaction.add(R.id.fragment_content, frag, "sub");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_left_back:
                    // When this is the task's root, for example when it was opened on its own,
                    // MainActivity is started first so that leaving this screen does not leave the
                    // app.
                    if (isTaskRoot()) {
                        Intent mainIntent = new Intent();
                        mainIntent.setClass(EaseUiCharListActivity.this, MainActivity.class);
                        startActivity(mainIntent);
                        finish();
                    } else {
                        finish();
                    }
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
            if (isTaskRoot()) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
