/*
 * Lists the shops the user has collected. A row tap opens the shop page, and the collect button
 * removes the shop from the collection on the server. A successful removal deletes the shop from
 * the list the host passed in and refreshes every row. It then shows the empty-state view when no
 * shop is left and hides it otherwise. Click handlers are set once per holder and look up their
 * shop by adapter position at tap time.
 */
package com.sollato.py.ui.activity.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.modle.BaseModel;
import com.sollato.py.modle.CollectShopModel;
import com.sollato.py.ui.activity.ShopDetailsActivity;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 收藏商铺列表适配器
 */
public class CollectShopAdapter extends RecyclerView.Adapter {
    /**
     * The empty list is replaced at once by the constructor's argument, so the adapter works on
     * the host's list itself.
     */
    private List<CollectShopModel> shopModels = new ArrayList<>();
    private Context mContext;
    /**
     * Changed only after a successful removal.
     */
    private View iv_noData;

    public CollectShopAdapter(List<CollectShopModel> shopModels, Context context, View iv_noData) {
        this.shopModels = shopModels;
        this.mContext = context;
        this.iv_noData = iv_noData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_collect_shop, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    /**
     * Each bind sets every view, so a recycled row keeps nothing from the shop it showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 加载图片
        Utils.loadImageByGlide(mContext, shopModels.get(position).getImg(), ((MyViewHolder) holder).iv_icon);
        ((MyViewHolder) holder).tv_title.setText(shopModels.get(position).getName());
        ((MyViewHolder) holder).tv_desc.setText(shopModels.get(position).getDesc());
        ((MyViewHolder) holder).tv_amount.setText(shopModels.get(position).getCollectionNum());
        ((MyViewHolder) holder).collectBtn.setImageResource(R.mipmap.collect);
    }

    @Override
    public int getItemCount() {
        // Reads the host's list, so the count follows removals made here and any the host makes.
        return shopModels.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon;
        public TextView tv_title;
        public TextView tv_desc;
        public TextView tv_amount;
        public ImageButton collectBtn;

        /**
         * Looks up the row views once; the listeners set below last as long as the holder.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.co_shop_icon);
            tv_title = (TextView) itemView.findViewById(R.id.co_shop_title);
            tv_desc = (TextView) itemView.findViewById(R.id.co_shop_desc);
            tv_amount = (TextView) itemView.findViewById(R.id.co_shop_amount);
            collectBtn = (ImageButton) itemView.findViewById(R.id.co_shop_collect);

            // 点击item, 进入详情
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // getCommId must be a decimal string here. Long.parseLong turns "42" into 42
                    // for the "shopId" extra, and throws NumberFormatException for anything else
                    // before the page starts. The name goes along as "shopName".
                    bundle.putLong("shopId", Long.parseLong(shopModels.get(getAdapterPosition()).getCommId()));
                    bundle.putString("shopName", shopModels.get(getAdapterPosition()).getName());
                    Utils.startActivity(mContext, ShopDetailsActivity.class, bundle);
                }
            });

            // 取消收藏功能
            collectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Held in a final local so the callback removes this shop by object even if
                    // positions shifted during the request.
                    final CollectShopModel shopModel = shopModels.get(getAdapterPosition());
                    // The shop's getCommId value goes straight into the path of the DELETE
                    // request.
                    OkHttpUtils
                            .delete()
                            .url("https://api.shop.example/collection/shop/" + shopModel.getCommId())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtil.show("请求失败");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    BaseModel baseModel = JSON.parseObject(response, BaseModel.class);
                                    // The server's message is shown whatever the status.
                                    ToastUtil.show(baseModel.getMsg());
                                    if (baseModel.getStatus() == 0) { // 取消收藏成功
                                        // The shop tapped is removed only on status 0. The empty
                                        // view is then shown at zero items and hidden otherwise.
                                        shopModels.remove(shopModel);
                                        notifyDataSetChanged();
                                        if (shopModels.size() == 0) {
                                            iv_noData.setVisibility(View.VISIBLE);
                                        } else {
                                            iv_noData.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                }
            });
        }
    }
}
