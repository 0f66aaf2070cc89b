/*
 * Three wheels of equal width for year, month and day. Year index i stands for 1900 + i and month
 * index i for month i + 1. The day wheel's adapter recomputes the month length from the current
 * year and month every time it is asked for its list, so the day count follows the other two
 * wheels. Selecting on any wheel calls finish, which reports the date to the listener.
 * setCurrentData sets all three wheels from calendar values.
 */
package com.sollato.py.util.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sollato.py.pickerview.listener.OnItemSelectedListener;
import com.sollato.py.pickerview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Year, month and day wheels (1900 to this year). The day wheel holds as many days as the chosen
 * month has. Each time a wheel settles on a new item the finish listener gets the date, the month
 * and day two digits long.
 */
public class DataPicker extends LinearLayout {

    public interface OnFinishListener {
        void onFinish(String year, String month, String day);
    }

    /**
     * Year index 0 is this year. daysInMonth, setCurrentData and finish all convert through this
     * constant.
     */
    private static final int MIN_YEAR = 1900;
    private final WheelView year, month, day;
    private OnFinishListener listener;

    public DataPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The upper bound is read once, when the view is created.
        final List<String> years = numbers(MIN_YEAR, Calendar.getInstance().get(Calendar.YEAR), "年");
        final List<String> months = numbers(1, 12, "月");
        // The full 31 days. The day adapter exposes only a prefix of this list.
        final List<String> days = numbers(1, 31, "日");
        year = wheel(years);
        month = wheel(months);
        day = new WheelView(context);
        day.setAdapter(new WheelView.ListAdapter<String>() {
            @Override
            protected List<String> list() {
                // Exposes the first N entries, with N taken from the current year and month.
                // February 2000 gives 29, so the list runs "1日" to "29日". This relies on year and
                // month being assigned before the adapter is queried.
                return days.subList(0, daysInMonth());
            }
        });
        // Zero width with weight 1 gives each wheel a third of the row, in the order year, month,
        // day.
        addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        OnItemSelectedListener finishOnSelect = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                finish();
            }
        };
        year.setOnItemSelectedListener(finishOnSelect);
        month.setOnItemSelectedListener(finishOnSelect);
        day.setOnItemSelectedListener(finishOnSelect);
    }

    /**
     * Both ends are included: numbers(1, 12, "月") gives "1月" through "12月".
     */
    private static List<String> numbers(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }

    private WheelView wheel(final List<String> items) {
        WheelView w = new WheelView(getContext());
        w.setAdapter(new WheelView.ListAdapter<String>() {
            @Override
            protected List<String> list() {
                return items;
            }
        });
        addView(w, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return w;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        // Clears every field so that no field of the current moment affects the computed month
        // length.
        c.clear();
        // Calendar months are 0-based, the same as the month wheel's index. Year index 100 with
        // month index 1 is February 2000, which has a maximum of 29.
        c.set(MIN_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void setCurrentData(int y, int m, int d) {
        year.setCurrentItem(y - MIN_YEAR);
        // Year and month are set first so that daysInMonth uses the new month.
        // setCurrentData(2023, 2, 31) clamps the day to 28, which is index 27.
        month.setCurrentItem(m - 1);
        day.setCurrentItem(Math.min(d, daysInMonth()) - 1);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    private void finish() {
        day.setCurrentItem(day.getCurrentItem());
        if (listener != null) {
            // Year index 90, month index 0 and day index 8 give "1990", "01", "09". Locale.US
            // keeps ASCII digits in every device locale.
            listener.onFinish(String.valueOf(MIN_YEAR + year.getCurrentItem()),
                    String.format(Locale.US, "%02d", month.getCurrentItem() + 1),
                    String.format(Locale.US, "%02d", day.getCurrentItem() + 1));
        }
    }
}
