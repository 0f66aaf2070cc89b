/*
 * Callback that reports the chosen position as a single int index.
 */
package com.sollato.py.pickerview.listener;

/**
 * 条目选中监听
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);

}
