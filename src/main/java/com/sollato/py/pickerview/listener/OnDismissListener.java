package com.sollato.py.pickerview.listener;

/**
 * 消失监听
 */
public interface OnDismissListener {
    /**
     * 选择框消失监听
     */
    void onDismiss(Object picker);
}
