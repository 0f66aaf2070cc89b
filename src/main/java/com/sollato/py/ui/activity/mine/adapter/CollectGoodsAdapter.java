/*
 * Lists the goods the user has collected and lets each row open the goods page, drop the item from
 * the collection on the server, or open a purchase dialog built from the row's own data. The
 * adapter edits the list and the empty-state view that the host passes to its constructor. A
 * successful removal deletes the item from that list, refreshes every row and toggles the empty
 * view by the new size. Handlers are set once per holder and find their item by the holder's
 * adapter position at tap time.
 */
package com.sollato.py.ui.activity.mine.adapter;

import android.app.Activity;
import android.graphics.Paint;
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
import com.sollato.py.modle.CollectGoodsModel;
import com.sollato.py.modle.GoodsDetailsModle;
import com.sollato.py.modle.StytleDetailsMoudle;
import com.sollato.py.ui.activity.GoodsDetailsActivity;
import com.sollato.py.ui.widget.GoodsDetailDialog;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏商品列表适配器
 */
public class CollectGoodsAdapter extends RecyclerView.Adapter {
    /**
     * The host's list itself; removals made here change it directly.
     */
    private List<CollectGoodsModel> goodsModels;
    private Activity mContext;
    /**
     * Shown when the last item is removed and hidden after any other successful removal; nothing
     * else here changes it.
     */
    private View iv_noData;

    public CollectGoodsAdapter(List<CollectGoodsModel> goodsModels, Activity context, View iv_noData) {
        this.goodsModels = goodsModels;
        this.mContext = context;
        this.iv_noData = iv_noData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_collect_goods, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    /**
     * Both prices get a yen prefix, so a sell price of 99 shows as "¥99". Every row shows the same
     * collect icon, because a removed item leaves the list instead of switching icons.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 加载图片
        Utils.loadImageByGlide(mContext, goodsModels.get(position).getImg(), ((MyViewHolder) holder).iv_icon);
        ((MyViewHolder) holder).tv_title.setText(goodsModels.get(position).getTitle());
        ((MyViewHolder) holder).tv_desc.setText(goodsModels.get(position).getSubTitle());
        ((MyViewHolder) holder).tv_price.setText("¥" + goodsModels.get(position).getSellPrice());
        ((MyViewHolder) holder).tv_market.setText("¥" + goodsModels.get(position).getMarketPrice());
        ((MyViewHolder) holder).collectBtn.setImageResource(R.mipmap.collect);
    }

    @Override
    public int getItemCount() {
        return goodsModels.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon;
        public TextView tv_title;
        public TextView tv_desc;
        public TextView tv_price;
        public TextView tv_market;
        public ImageButton collectBtn, collect_shopping;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.co_goods_icon);
            tv_title = (TextView) itemView.findViewById(R.id.co_goods_title);
            tv_desc = (TextView) itemView.findViewById(R.id.co_goods_desc);
            tv_price = (TextView) itemView.findViewById(R.id.co_goods_price);
            tv_market = (TextView) itemView.findViewById(R.id.co_goods_market);
            collectBtn = (ImageButton) itemView.findViewById(R.id.co_goods_collect);
            collect_shopping = (ImageButton) itemView.findViewById(R.id.co_goods_shopping);
            // The strike-through is set once here; since holders are reused, every row's market
            // price keeps it.
            tv_market.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // 点击item, 进入详情
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The getCommId value is turned into a String and passed under the extra key
                    // "id".
                    bundle.putString("id", goodsModels.get(getAdapterPosition()).getCommId() + "");
                    Utils.startActivity(mContext, GoodsDetailsActivity.class, bundle);
                }
            });

            // 取消收藏功能
            collectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Held in a final local so the callback removes this item by object, not by a
                    // position that may have shifted while the request ran.
                    final CollectGoodsModel goodsModel = goodsModels.get(getAdapterPosition());
                    String url = "https://api.shop.example/collection/goods/" + goodsModel.getCommId();
                    OkHttpUtils
                            .delete()
                            .url(url)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtil.show("请求失败");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    BaseModel baseModel = JSON.parseObject(response, BaseModel.class);
                                    // The server's message is shown for every answer, whether or
                                    // not it succeeded.
                                    ToastUtil.show(baseModel.getMsg());
                                    if (baseModel.getStatus() == 0) { // 取消收藏成功
                                        // The item tapped is removed only on status 0, and the
                                        // empty view is then shown at zero items and hidden
                                        // otherwise.
                                        goodsModels.remove(goodsModel);
                                        notifyDataSetChanged();
                                        if (goodsModels.size() == 0) {
                                            iv_noData.setVisibility(View.VISIBLE);
                                        } else {
                                            iv_noData.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                }
            });

            collect_shopping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a minimal goods record from the collection entry: its id, its image,
                    // its sell price parsed to a double, and a maximum of 1.
                    CollectGoodsModel goodsModel = goodsModels.get(getAdapterPosition());
                    try {
                        GoodsDetailsModle.DataBean data = new GoodsDetailsModle.DataBean();
                        data.setId(goodsModel.getCommId());
                        data.setImg(goodsModel.getImg());
                        data.setSellPriceRMB(Double.valueOf(goodsModel.getSellPrice()));
                        data.setMaxNum(1);
                        // getStyleDetail must be the text of a JSON array, and only its first
                        // entry becomes the style passed to the dialog. Text that is not an array,
                        // or an empty array "[]", throws JSONException on this line or the next.
                        // In that case the dialog is not shown and only a stack trace is printed.
                        JSONArray jsonArray = new JSONArray(goodsModel.getStyleDetail());
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        StytleDetailsMoudle stytleData = JSON.parseObject(jsonObject.toString(), StytleDetailsMoudle.class);
                        new GoodsDetailDialog(mContext, stytleData, data, 2).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

}
