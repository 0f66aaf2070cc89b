package com.sollato.py.pickerview.utils;

import android.view.Gravity;

import com.sollato.py.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Only Gravity.BOTTOM maps to animations. Every other gravity returns INVALID (-1), which
        // callers must check for before using it as a resource.
        switch (gravity) {
            //底部弹出
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        return INVALID;
    }
}
