/*
 * Hosts ProTypeFragment under the title "品牌", adding it into the R.id.base_content container.
 */
package com.sollato.py.ui.activity;

import android.os.Bundle;

import com.sollato.py.R;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.fragment.ProTypeFragment;

/**
 * The brand page on its own screen.
 */
public class PickbrandActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("品牌");
        // Adds it only on a fresh start, because after recreation the fragment manager restores
        // the existing fragment and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, new ProTypeFragment()).commit();
        }
    }
}
