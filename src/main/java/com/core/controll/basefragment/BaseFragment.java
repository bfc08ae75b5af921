package com.core.controll.basefragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Fragment of the list screens: keeps the list type and part type it was made for, and its context. */
public abstract class BaseFragment<T> extends Fragment {
    public Context mContext;
    public String mOldtype = "";
    public String mPartType = "";
    public View mMain_layout;
    public int layout_id;

    public void initType(String type, String partType) {
        mOldtype = type == null ? "" : type;
        mPartType = partType == null ? "" : partType;
    }

    /** Screens that add the fragment themselves pass its types as the arguments "mOldType" and "mPartType". */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("mOldType")) {
            initType(getArguments().getString("mOldType"), getArguments().getString("mPartType"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        return mMain_layout;
    }
}
