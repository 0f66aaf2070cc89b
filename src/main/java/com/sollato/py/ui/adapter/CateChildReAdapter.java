/*
 * Fills a grid of child categories, each cell showing a name and an image loaded with Glide. The
 * adapter itself is the click listener for every cell; each cell's tag is set during binding to
 * "id:name", and a click forwards that tag to the optional OnItemClickListener. If no listener has
 * been registered, clicks do nothing.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sollato.py.R;
import com.sollato.py.modle.CateChildMoudle;

import java.util.ArrayList;
import java.util.List;

public class CateChildReAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    Context mContext;
    List<CateChildMoudle.DataBean.ChildBean.ChilldBean> childItem = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null; //声明接口实例成员变量,传入参数

    public CateChildReAdapter(List<CateChildMoudle.DataBean.ChildBean.ChilldBean> childItem, Context context) {
        this.childItem = childItem;
        this.mContext = context;
    }

    /**
     * description: 把item的点击事件转发给监听器
     */

    @Override
    public void onClick(View v) {
        // Without a registered listener the click is silently dropped.
        if (mOnItemClickListener != null) {
            // The tag cast to String is the "id:name" value written in onBindViewHolder, so the
            // listener learns which cell was tapped without needing its position.
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.layout_recycle_child, null);
        RecyclerView.ViewHolder holder = new MyViewHolder(view);
        // One listener instance serves every cell; cells are told apart only by their tags, not by
        // position.
        view.setOnClickListener(this);//设置item的点击事件
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).child_tv.setText(childItem.get(position).getName());
        Glide.with(mContext).load(childItem.get(position).getImg()).into(((MyViewHolder) holder).child_iv);
        // Rewritten on every bind, so a recycled cell always carries the id and name of the item
        // it currently shows; for id 7 and name "Hats" the tag is "7:Hats".
        holder.itemView.setTag(childItem.get(position).getId()+":"+childItem.get(position).getName()); //绑定数据，获取各自的ID name
    }

    @Override
    public int getItemCount() {
        return childItem.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView child_tv;
        private final ImageView child_iv;

        public MyViewHolder(View itemView) {
            super(itemView);
            child_tv = itemView.findViewById(R.id.child_tv);
            child_iv = itemView.findViewById(R.id.child_iv);
        }
    }

    /**
     * description: 实现RecyclerView点击响应事件
     */

    // 定义接口
    public interface OnItemClickListener {
        /**
         * data is the clicked cell's "id:name" tag, which the receiver must split itself.
         */
        public void onItemClick(View view, String data);
    }

    // 传递方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; passing null turns click forwarding off.
        this.mOnItemClickListener = listener;
    }
}
