/*
 * Feeds a ListView with logistics rows, each pairing a station text with a time text taken from
 * two parallel lists at the same index. getView reuses a recycled row by reading its ViewHolder
 * from the view tag, or builds a new holder when there is none, then sets both texts.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollato.py.R;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> station;
    private List<String> time;

    private String[] titles = {
            "【MILAN - MALPENSA - ITALY】快件到达中转中心 MILAN - MALPENSA - ITALY",
            "【订单通知】 您有一个订单已取消！",
            "【MILAN - MALPENSA - ITALY】快件到达中转中心 MILAN - MALPENSA - ITALY\",\"【订单通知】 您有一个订单已取消！",
            "【MILAN - MALPENSA - ITALY】快件到达中转中心 MILAN - MALPENSA - ITALY",
            "【MILAN - MALPENSA - ITALY】快件到达中转中心 MILAN - MALPENSA - ITALY"
    };
    private String[] contents = {
            "2016-05-27 21:09:00", "2016-05-27 21:09:00", "2016-05-27 21:09:00",
            "2016-05-27 21:09:00", "2016-05-27 21:09:00"
    };

    /**
     * Both lists are kept by reference. The time list must hold at least as many entries as the
     * logistics list, because the row count comes from the logistics list alone while getView
     * reads time.get(i) for every row.
     */
    public LogisticsAdapter(Context context, List<String> logistics, List<String> time) {
        super();
        this.mContext = context;
        this.station = logistics;
        this.time = time;
    }

    @Override
    public int getCount() {
        return station.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so no row data can be fetched through the adapter. Row
        // ids are simply the positions.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates one row with no parent and keeps its two text views, so a recycled row needs no
     * further findViewById lookups.
     */
    class ViewHolder {
        private View mView;
        private TextView station;
        private TextView time;

        public ViewHolder() {
            mView = View.inflate(mContext, R.layout.layout_item_logistics, null);
            this.station = (TextView) mView.findViewById(R.id.acceptStation);
            this.time = (TextView) mView.findViewById(R.id.acceptTime);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle. The new holder is stored as the tag so the
        // else branch can get it back. Any recycled view must come from this adapter, or the cast
        // fails.
        if (view == null) {
            holder = new ViewHolder();
            view = holder.mView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.station.setText(station.get(i));
        holder.time.setText(time.get(i));
        return view;
    }
}
