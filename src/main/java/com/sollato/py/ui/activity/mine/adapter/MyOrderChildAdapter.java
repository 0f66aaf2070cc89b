/*
 * Shows the goods lines of one order. Each line has a price and a count, plus an image, title and
 * spec text decoded from JSON strings on the line when they are present. A row tap opens the goods
 * page for that line's goods id.
 */
package com.sollato.py.ui.activity.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.sollato.py.R;
import com.sollato.py.modle.ColorSizeModle;
import com.sollato.py.modle.OrderDetailsModle;
import com.sollato.py.ui.activity.GoodsDetailsActivity;
import com.sollato.py.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrderChildAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the constructor's argument, which is the host's list.
     */
    List<OrderDetailsModle.DetailsDataBean.OrderDetailVOBean> models = new ArrayList<>();
    Context mContext;

    public MyOrderChildAdapter(List<OrderDetailsModle.DetailsDataBean.OrderDetailVOBean> models, Context context){
        this.models = models;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_my_order_child, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Price and count are always set, so a goods price of 25 with a count of 3 shows as "￥25"
        // and "X3".
        OrderDetailsModle.DetailsDataBean.OrderDetailVOBean model = models.get(position);
        ((MyViewHolder)holder).childPrice.setText("￥"+model.getGoodsPrice());
        ((MyViewHolder)holder).childCount.setText("X"+model.getGoodsNum());

        // Image, title and spec are bound only when goodsDetail is non-null. A row without it
        // shows no spec, even if a specification exists. They are cleared first, so a recycled
        // row keeps nothing of the item it showed before.
        Glide.clear(((MyViewHolder) holder).childIV);
        ((MyViewHolder)holder).childTitle.setText("");
        ((MyViewHolder)holder).childDesc.setText("");
        if(model.getGoodsDetail()!=null) {
            // goodsDetail is the text of a JSON object. Only its "img" and "title" values are
            // used, and a missing key yields null.
            Map<String, String> detailMap = JSON.parseObject(model.getGoodsDetail(), Map.class);
            if(detailMap!=null) {
                Utils.loadImageByGlide(mContext, detailMap.get("img"), ((MyViewHolder) holder).childIV);
                ((MyViewHolder)holder).childTitle.setText(detailMap.get("title"));
            }
            if(model.getSpecification()!=null) {
                // Backslashes are stripped first so that escaped quotes become plain JSON; for
                // example {\"name\":\"Color\"} becomes {"name":"Color"}.
                String specificationTmp = model.getSpecification().replace("\\","");
                List<ColorSizeModle> colorSizeModels = JSON.parseArray(specificationTmp, ColorSizeModle.class);
                StringBuilder stringBuilder = new StringBuilder();
                // The null check in the loop condition leaves the text empty when parsing gives no
                // list. Entries are joined as "name: content" with "; " between them, so Color/Red
                // and Size/M give "Color: Red; Size: M".
                for(int i=0; colorSizeModels!=null && i<colorSizeModels.size(); i++){
                    ColorSizeModle itemModel = colorSizeModels.get(i);
                    // An entry with no name or no content adds nothing.
                    if(itemModel.getName()!=null && itemModel.getContent()!=null) {
                        stringBuilder.append(itemModel.getName() + ": ");
                        if (i == colorSizeModels.size() - 1) {
                            stringBuilder.append(itemModel.getContent());
                        } else {
                            stringBuilder.append(itemModel.getContent() + "; ");
                        }
                    }
                }
                ((MyViewHolder)holder).childDesc.setText(stringBuilder.toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class MyViewHolder extends  RecyclerView.ViewHolder{

        public ImageView childIV;
        public TextView childTitle;
        public TextView childPrice;
        public TextView childDesc;
        public TextView childCount;

        public MyViewHolder(View itemView) {
            super(itemView);
            childIV = (ImageView)itemView.findViewById(R.id.orders_child_icon);
            childTitle = (TextView)itemView.findViewById(R.id.orders_child_title);
            childPrice = (TextView)itemView.findViewById(R.id.orders_child_price);
            childDesc = (TextView)itemView.findViewById(R.id.orders_child_desc);
            childCount = (TextView)itemView.findViewById(R.id.orders_child_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The goods id is turned into a String and passed under "id", the same extra
                    // key the collected-goods list uses to open the goods page.
                    bundle.putString("id", models.get(getAdapterPosition()).getGoodsId() + "");
                    Utils.startActivity(mContext, GoodsDetailsActivity.class, bundle);
                }
            });
        }
    }
}
