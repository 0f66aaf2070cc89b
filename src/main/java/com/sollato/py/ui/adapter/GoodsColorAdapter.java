/*
 * Lays out a goods item's colour choices as buttons. The button whose index equals clickPosition
 * is drawn black with white text, and the others white with black text. A tap on a button finds
 * the colour's index in the list by matching its tag and reports the colour and index to the
 * optional listener. The adapter never moves the highlight on its own; it moves only after setPos
 * is called and the rows are rebound.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sollato.py.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsColorAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<String> colors = new ArrayList<>();
    private Context mContext;
    private MyViewHolder myViewHolder;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Index of the highlighted colour; it starts at 0, so the first colour is highlighted until
     * setPos changes it.
     */
    private int clickPosition;
    /**
     * Index found by the last onClick; it keeps its value between clicks.
     */
    private int pos;

    public GoodsColorAdapter(List<String> colors, Context context) {
        this.colors = colors;
        this.mContext = context;
    }

    /**
     * Sets clickPosition, the highlighted index, not pos; the visible highlight changes only when
     * rows are rebound afterwards.
     */
    public void setPos(int pos) {
        this.clickPosition = pos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.layout_details_colors, null);
        myViewHolder = new MyViewHolder(view);
        // The row root also gets this listener, but onClick acts only on views whose id is
        // detail_color_btn.
        view.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemCount returns 0 for a null or empty list, so rows are only bound while the list
        // has entries.
        if (colors != null && colors.size() > 0) {
            ((MyViewHolder) holder).btnColor.setText(colors.get(position));
            ((MyViewHolder) holder).btnColor.setOnClickListener(this);
            // Both the background and the text colour are set in each branch, so a recycled button
            // never keeps the previous row's highlight.
            if (position == clickPosition) {
                ((MyViewHolder) holder).btnColor.setBackgroundResource(R.drawable.color_btn_bg_black);
                ((MyViewHolder) holder).btnColor.setTextColor(Color.WHITE);
            } else {
                ((MyViewHolder) holder).btnColor.setBackgroundResource(R.drawable.color_btn_bg_white);
                ((MyViewHolder) holder).btnColor.setTextColor(Color.BLACK);
            }
            ((MyViewHolder) holder).btnColor.setTag(colors.get(position));
        }else {
            ((MyViewHolder) holder).btnColor.setText("默认");
            ((MyViewHolder) holder).btnColor.setBackgroundResource(R.drawable.color_btn_bg_white);
            ((MyViewHolder) holder).btnColor.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows rather than an exception.
        return colors != null ? colors.size() : 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_color_btn:
                String color = (String) view.getTag();
                for (int i = 0; i < colors.size(); i++) {
                    // This compares references; it matches because the tag is the same object
                    // taken from colors, and if that object appears more than once, the last index
                    // wins.
                    if (colors.get(i) == color) {
                        pos = i;
                    }
                }
                if (mOnItemClickListener != null) {
                    // Reports the colour and its index; for colours ["Red","Blue"], tapping Blue
                    // sends "Blue" and 1.
                    mOnItemClickListener.onItemClick(view, color, pos);
                }

                break;
            default:
                break;

        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public Button btnColor;

        public MyViewHolder(View itemView) {
            super(itemView);
            btnColor = itemView.findViewById(R.id.detail_color_btn);
        }
    }

    /**
     * description: 实现RecyclerView点击响应事件
     */

    // 定义接口
    public interface OnItemClickListener {
        /**
         * pos is the tapped colour's index in the list given to the constructor.
         */
        public void onItemClick(View view, String color, int pos);
    }

    // 传递方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; null stops click reporting.
        this.mOnItemClickListener = listener;
    }

}
