/*
 * Builds a centered TextView for each view pass and fills it from the "title" argument when
 * arguments exist.
 */
package com.sollato.py.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A page that shows the title given in argument "title".
 */
public class TitleFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view each time, with nothing cached, since there is no state to keep.
        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        // Without arguments the text stays empty. With arguments but no "title", getString gives
        // null and the text is empty too.
        if (getArguments() != null) {
            title.setText(getArguments().getString("title"));
        }
        return title;
    }
}
