/*
 * Feeds a ListView with order messages, one row per ContentBean showing its create time, title and
 * content. Rows are recycled through a ViewHolder kept in the view tag, so a reused row only has
 * its three texts replaced.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollato.py.R;
import com.sollato.py.modle.MessageMoudle;

import java.util.List;

public class OrderMessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<MessageMoudle.DataBean.ContentBean> orderMessageData;

    private String[] titles = {
            "【订单通知】 您有一个订单已取消！", "【订单通知】 您有一个订单已取消！", "【订单通知】 您有一个订单已取消！",
            "【订单通知】 您有一个订单已取消！", "【订单通知】 您有一个订单已取消！",
    };
    private String[] contents = {
            "尊敬的用户，您的订单已取消，订单号：xxxxxx",
            "尊敬的用户，您的订单已取消，订单号：xxxxxx",
            "尊敬的用户，您的订单已取消，订单号：xxxxxx",
            "尊敬的用户，您的订单已取消，订单号：xxxxxx",
            "【订单通知】 您有一个订单已取消！",
    };

    /**
     * The list is kept by reference and must not be null. getCount reads its size on every call,
     * and getView indexes into it for each row.
     */
    public OrderMessageAdapter(Context context, List<MessageMoudle.DataBean.ContentBean> orderMessageData) {
        super();
        this.mContext = context;
        this.orderMessageData = orderMessageData;
    }

    @Override
    public int getCount() {
        return orderMessageData.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed, and getItemId returns 0 for every row, so rows cannot be told
        // apart by id.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class ViewHolder {
        private View mView;
        private TextView time;
        private TextView title;
        private TextView content;

        /**
         * Inflates the message row layout with no parent and keeps its time, title and content
         * views for reuse.
         */
        public ViewHolder() {
            mView = View.inflate(mContext, R.layout.layout_order_message, null);
            this.time = (TextView) mView.findViewById(R.id.tv_time);
            this.title = (TextView) mView.findViewById(R.id.tv_messagtitle);
            this.content = (TextView) mView.findViewById(R.id.tv_messagcontent);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means a new row. Its holder goes into the tag so a recycled row can reach
        // its text views without lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = holder.mView;

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.time.setText(orderMessageData.get(i).getCreateTime());
        holder.title.setText(orderMessageData.get(i).getTitle());
        holder.content.setText(orderMessageData.get(i).getContent());
        return view;
    }
}
