/*
 * Forces every subclass to build its views inside a shared fragment frame. The final onCreateView
 * inflates the base layout and passes its content container to createView.
 */
package com.sollato.py.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sollato.py.R;

/**
 * 不能直接new
 */
public abstract class BaseFragment extends Fragment {

    private FrameLayout mRoot;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (FrameLayout) inflater.inflate(R.layout.fragment_base, null);
        createView(inflater, (RelativeLayout) mRoot.findViewById(R.id.fragment_content), savedInstanceState);
        return mRoot;
    }

    /**
     * Must attach its views to container itself, since nothing is returned.
     */
    public abstract void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}
