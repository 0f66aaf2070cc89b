/*
 * Declares an empty public class in this package with no fields or methods.
 */
package com.sollato.py.ui.widget;

public class BrandPopupWindow {}
