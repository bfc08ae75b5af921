// Stand-in for the yuntongxun IM kit's chat screen (not served): a plain screen with no messages.
package com.yuntongxun.kitsdk.ui;

import android.app.Activity;

public class ECChattingActivity extends Activity {
}
