// Stand-in for the outside com.wman.sheep library (not served): view holder of a CommonDialog's layout.
package com.wman.sheep.widget.dialog;

import android.view.View;

public class DialogViewHolder {
    private final View mConvertView;

    public DialogViewHolder(View convertView) {
        mConvertView = convertView;
    }

    public DialogViewHolder setOnClick(int viewId, View.OnClickListener listener) {
        mConvertView.findViewById(viewId).setOnClickListener(listener);
        return this;
    }
}
