/*
 * Builds three WheelViews side by side in the given row and feeds each one through a ListAdapter
 * that looks its list up afresh on every call. The first wheel reads items1 directly. The second
 * and third go through list2 and list3, which pick inner lists by the current positions of the
 * wheels to their left, so a change there alters what the right-hand wheels show at their next
 * draw. With linkage on, selection listeners reset the right-hand wheels to 0 whenever a wheel to
 * their left settles on a new item.
 */
package com.sollato.py.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.sollato.py.pickerview.listener.OnItemSelectedListener;

import java.util.Collections;
import java.util.List;

/**
 * Three wheels side by side. The second wheel shows the inner list of options2 for the first
 * wheel's position, and the third the list of options3 for the first two; a position past the end
 * of an outer list takes its last list, so callers may keep a single inner list for whatever is
 * chosen. The lists are read when the wheels draw, so they show what the caller has put in them.
 * Without linkage the second and third wheels show the first inner lists.
 */
public class WheelOptions<T> {
    /**
     * Public, so callers may adjust each wheel directly.
     */
    public final WheelView wv_option1, wv_option2, wv_option3;
    private List<T> items1;
    private List<? extends List<T>> items2;
    private List<? extends List<? extends List<T>>> items3;
    /**
     * Read on every call to list2 and list3, not only in setPicker.
     */
    private boolean linkage;

    public WheelOptions(LinearLayout row) {
        wv_option1 = add(row);
        wv_option2 = add(row);
        wv_option3 = add(row);
    }

    private static WheelView add(LinearLayout row) {
        WheelView w = new WheelView(row.getContext());
        row.addView(w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return w;
    }

    /**
     * Clamps index into the outer list: with 3 lists, index 5 takes the last and -1 the first. On
     * an empty list it still calls get(0), which throws, so callers check isEmpty first.
     */
    private static <E> E pick(List<E> outer, int index) {
        return outer.get(Math.max(0, Math.min(index, outer.size() - 1)));
    }

    private List<T> list2() {
        // Without linkage the first inner list is always used, whatever wheel 1 shows.
        return items2 == null || items2.isEmpty() ? Collections.<T>emptyList() : pick(items2, linkage ? wv_option1.getCurrentItem() : 0);
    }

    private List<T> list3() {
        if (items3 == null || items3.isEmpty()) {
            return Collections.emptyList();
        }
        // Works in two steps: wheel 1 picks the middle list, then wheel 2 picks the inner one, and
        // each empty level gives an empty list rather than throwing.
        List<? extends List<T>> inner = pick(items3, linkage ? wv_option1.getCurrentItem() : 0);
        return inner.isEmpty() ? Collections.<T>emptyList() : pick(inner, linkage ? wv_option2.getCurrentItem() : 0);
    }

    public void setPicker(List<T> options1, List<? extends List<T>> options2, List<? extends List<? extends List<T>>> options3, boolean linkage) {
        // The fields are set before the adapters, because setAdapter resets the wheel and asks for
        // a redraw that reads them.
        items1 = options1;
        items2 = options2;
        items3 = options3;
        this.linkage = linkage;
        wv_option1.setAdapter(new WheelView.ListAdapter<T>() {
            @Override
            protected List<T> list() {
                return items1;
            }
        });
        wv_option2.setAdapter(new WheelView.ListAdapter<T>() {
            @Override
            protected List<T> list() {
                return list2();
            }
        });
        wv_option3.setAdapter(new WheelView.ListAdapter<T>() {
            @Override
            protected List<T> list() {
                return list3();
            }
        });
        // Only null hides a wheel; an empty list keeps it visible but blank, reporting position 0.
        wv_option2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wv_option3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        // Moving wheel 1 resets wheels 2 and 3 to 0, so their positions start fresh in the newly
        // chosen inner lists; without linkage, any earlier listener is replaced by null.
        wv_option1.setOnItemSelectedListener(linkage ? new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setCurrentItems(index, 0, 0);
            }
        } : null);
        // In the same way, moving wheel 2 resets wheel 3.
        wv_option2.setOnItemSelectedListener(linkage ? new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                wv_option3.setCurrentItem(0);
            }
        } : null);
    }

    /**
     * Stores the indices as given; each wheel clamps on read, so an out-of-range value shows as
     * the nearest end.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        wv_option1.setCurrentItem(option1);
        wv_option2.setCurrentItem(option2);
        wv_option3.setCurrentItem(option3);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
        wv_option3.setCyclic(cyclic3);
    }

    /**
     * Each value is clamped to its wheel's current count, so a hidden third wheel with no list
     * gives 0.
     */
    public int[] getCurrentItems() {
        return new int[]{wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), wv_option3.getCurrentItem()};
    }
}
