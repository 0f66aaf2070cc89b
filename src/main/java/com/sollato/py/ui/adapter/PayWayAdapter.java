/*
 * Lists payment methods in a RecyclerView and maps each PayWayDataBean type code to a logo and a
 * label. The listener set through setOnItemClickListener is handed to each view holder when that
 * holder is created. The holder then reports taps together with the row's current adapter
 * position.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollato.py.R;
import com.sollato.py.modle.PayWayModle;

import java.util.ArrayList;
import java.util.List;

public class PayWayAdapter extends RecyclerView.Adapter {

    Context mContext;
    List<PayWayModle.PayWayDataBean> models = new ArrayList<>();

    MyItemClickListener mItemClickListener;

    /**
     * Call this before any rows are created. onCreateViewHolder copies the listener current at
     * that moment into each holder, so a later call does not reach holders that already exist.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public PayWayAdapter(List<PayWayModle.PayWayDataBean> models, Context context, String sequence) {
        this.models = models;
        this.mContext = context;
        this.sequence = sequence;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_pay_way, null);
        MyViewHolder myViewHolder = new MyViewHolder(view,mItemClickListener);
        return myViewHolder;
    }

    String sequence;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PayWayModle.PayWayDataBean modle = models.get(position);
        // Codes 1, 3, 5 and 7 select the quick-pay, WeChat Pay, Alipay and Apple Pay logo and
        // label. Any other code sets neither the logo nor the label.
        if (modle.getType() == 1) {
            ((MyViewHolder) holder).payLogo.setImageResource(R.mipmap.lianlian_pay);
            ((MyViewHolder) holder).payNaameTextView.setText("快捷支付");
        } else if (modle.getType() == 3) {
            ((MyViewHolder) holder).payLogo.setImageResource(R.mipmap.wechat_pay);
            ((MyViewHolder) holder).payNaameTextView.setText("微信支付");
        } else if (modle.getType() == 5) {
            ((MyViewHolder) holder).payLogo.setImageResource(R.mipmap.ali_pay);
            ((MyViewHolder) holder).payNaameTextView.setText("支付宝");
        } else if (modle.getType() == 7) {
            ((MyViewHolder) holder).payLogo.setImageResource(R.mipmap.apple_pay);
            ((MyViewHolder) holder).payNaameTextView.setText("Apple Pay");
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView payLogo;
        public TextView payNaameTextView;
        /**
         * Captured when the holder is built and possibly null. onClick checks it before each call.
         */
        private MyItemClickListener mListener;

        public MyViewHolder(View itemView, MyItemClickListener itemClickListener) {
            super(itemView);
            payLogo = (ImageView) itemView.findViewById(R.id.pay_logo);
            payNaameTextView = (TextView) itemView.findViewById(R.id.pay_name_text);
            mListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With a null listener a tap does nothing. Otherwise the listener gets the tapped view
            // and the position read at tap time.
            if (mListener != null) {
                mListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
