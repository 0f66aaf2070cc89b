/*
 * Lets an object supply its own display text for picker views.
 */
package com.sollato.py.pickerview.model;

/**
 * 可以实现显示一个对象的字符串，实现此接口类可以不实现{@link Object#toString()}方法，直接显示字符串
 */
public interface IPickerViewData {
    String getPickerViewText();
}
