/*
 * Contract for a pull-to-zoom view: it exposes its root, header and zoom views, reports zoom and
 * parallax state, and reads styled attributes.
 */
package com.sollato.py.ui.widget.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    boolean isParallax();

    T getPullRootView();

    View getHeaderView();

    View getZoomView();

    boolean isPullToZoomEnabled();

    boolean isHideHeader();

    boolean isZooming();

    void handleStyledAttributes(TypedArray a);

}
