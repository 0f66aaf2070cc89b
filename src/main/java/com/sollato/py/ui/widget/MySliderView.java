/*
 * Subclasses the slider library's BaseSliderView and passes the context through; getView supplies
 * no view of its own.
 */
package com.sollato.py.ui.widget;

import android.content.Context;
import android.view.View;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class MySliderView extends BaseSliderView {

    protected MySliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return null;
    }
}
