package com.sollato.py.pickerview.adapter;

/**
 * The wheel adapter
 */
public interface WheelAdapter<T> {
    /**
     * 获取指定索引的item
     * @param index the item index
     * @return the item or null
     */
    T getItem(int index);

    /**
     * @return the items count
     */
    int getItemsCount();

    /**
     * Gets the index of the given item.
     * @param o the item
     * @return the item index
     */
    int indexOf(T o);
}
