/*
 * Shows the fragment_more layout as a plain Activity that extends Activity directly rather than
 * BaseActivity, with no logic of its own.
 */
package com.quametor.shj.ui;

import android.app.Activity;
import android.os.Bundle;

import com.obrera.xiaorizi.R;

public class ShakeMoreActivity extends Activity{
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_more);
    }
}
