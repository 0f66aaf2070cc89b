/*
 * Shows a shopping cart grouped by shop, with each shop row holding a nested list of its goods,
 * and keeps selection, edit mode and the footer in step with the server. All rows and listeners
 * read and change one shared list of shop beans and one data bean whose flags (check all, check
 * zero, editor) drive the footer. Each change of selection rebuilds a comma-joined string of the
 * ids of goods with check count 1 and sends it to the cart endpoint, whose reply fills in the
 * total price and the checkout count. The footer button then either opens order confirmation with
 * those ids or, in edit mode, deletes them on the server and prunes the local list to match.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.event.UpdateShoppingCartNumEvent;
import com.sollato.py.modle.ShopingCartDeleteModle;
import com.sollato.py.modle.ShopingCartModle;
import com.sollato.py.ui.activity.order.ConfirmOrderActivity;
import com.sollato.py.util.SharedPreferencesUtil;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Outer list adapter with one row per shop. It holds the caller's widgets for the footer, the
 * select-all icon and the empty-state views, so any row, listener or network reply can update them
 * directly.
 */
public class ShoppingCartAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the caller's list in the constructor; because the same list object is kept,
     * removals made after a delete change the caller's list too.
     */
    public List<ShopingCartModle.DataBean.CartShopsBean> cartShopsBeens = new ArrayList<>();
    Context mContext;
    RecyclerView recyclerView;
    /**
     * Holds only the child adapter created by the most recent bind; each bind builds a new one for
     * its own row.
     */
    ShoppingCartChildAdapter childAdapter;
    ImageView allSelectedImg;
    RelativeLayout emptyDataTipLayout;
    TextView editorText;
    Button footButton;
    TextView allPriceTextView;
    Button allSelectedButton;
    LinearLayout allPriceLayout;
    RelativeLayout bottomLayout;
    /**
     * Cart-wide flags shared with the child adapters: isCheckAll mirrors the select-all icon,
     * isCheckZero blocks the footer button when nothing is selected, and isEditor switches the
     * footer between delete and checkout.
     */
    public ShopingCartModle.DataBean dataBean;

    public ShoppingCartAdapter(List<ShopingCartModle.DataBean.CartShopsBean> cartShopsBeens,
                               Context context,
                               RecyclerView recyclerView,
                               RelativeLayout emptyDataTipLayout,
                               TextView editorText,
                               Button footButton,
                               TextView allPriceTextView,
                               ImageView allSelectedImg,
                               ShopingCartModle.DataBean dataBean,
                               Button allSelectedButton,
                               LinearLayout allPriceLayout,
                               RelativeLayout bottomLayout) {
        this.cartShopsBeens = cartShopsBeens;
        this.mContext = context;
        this.recyclerView = recyclerView;
        this.emptyDataTipLayout = emptyDataTipLayout;
        this.editorText = editorText;
        this.footButton = footButton;
        this.allPriceTextView = allPriceTextView;
        this.allSelectedImg = allSelectedImg;
        this.dataBean = dataBean;
        this.allSelectedButton = allSelectedButton;
        this.allPriceLayout = allPriceLayout;
        this.bottomLayout = bottomLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_shopping_cart, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    /**
     * Binds the shop name, gives the row's nested list a vertical layout and a fresh child adapter
     * over that shop's goods, then syncs the shop and cart-wide check icons and pushes the shop's
     * edit flag down to each of its goods.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).nameTextView.setText(cartShopsBeens.get(position).getShopName());
        //创建默认的线性LayoutManager
        ((MyViewHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ((MyViewHolder) holder).recyclerView.setItemAnimator(new DefaultItemAnimator());
        //创建数据适配器
        childAdapter = new ShoppingCartChildAdapter(cartShopsBeens.get(position).getCartShopGoodses(), mContext, ((MyViewHolder) holder).shopAllSelectedImg,
                cartShopsBeens.get(position), allPriceTextView, footButton, cartShopsBeens, allSelectedImg, dataBean);
        ((MyViewHolder) holder).recyclerView.setAdapter(childAdapter);
        // The shop header icon follows the shop's own check-all flag, which the header click
        // listener and the select-all button set.
        if (cartShopsBeens.get(position).isCheckShopAll()) {
            ((MyViewHolder) holder).shopAllSelectedImg.setImageResource(R.mipmap.selected);
        } else {
            ((MyViewHolder) holder).shopAllSelectedImg.setImageResource(R.mipmap.unselected);
        }
        //全选
        if (dataBean.isCheckAll()) {
            //资源图片修改成全选
            allSelectedImg.setImageResource(R.mipmap.selected);
            // When the whole cart is checked, every bound row rescans all shops, not only its own,
            // and asks the server for totals of the checked goods, so binding several rows sends
            // several identical requests.
            int checkNum = 0;
            StringBuilder cartIds = new StringBuilder();
            //子项数量
            for (int i = 0; i < cartShopsBeens.size(); i++) {
                for (int j = 0; j < cartShopsBeens.get(i).getCartShopGoodses().size(); j++) {
                    if (cartShopsBeens.get(i).getCartShopGoodses().get(j).getCheckCount() == 1) {
                        checkNum = checkNum + 1;
                        cartIds.append(cartShopsBeens.get(i).getCartShopGoodses().get(j).getId());
                        cartIds.append(",");
                    }
                }
            }
            // Each id is followed by a comma; for ids 5 and 9 the builder holds 5,9, with a
            // trailing comma, and the last comma is cut to give 5,9. With nothing checked the
            // string stays empty and that empty value is still sent.
            if (checkNum == 0) {
                cartIds.append("");
            } else {
                cartIds.deleteCharAt(cartIds.length() - 1);
            }
            getShopingCartData(cartIds.toString());
        } else {
            //全不选中
            allSelectedImg.setImageResource(R.mipmap.unselected);
        }

        // Edit mode is stored per shop and copied onto each goods bean here so the child rows can
        // read it; the total price is hidden and the footer reads delete. Outside edit mode the
        // footer text is left for the server reply in getShopingCartData to set.
        if (cartShopsBeens.get(position).isEditor()) {
            for (int i = 0; i < cartShopsBeens.get(position).getCartShopGoodses().size(); i++) {
                cartShopsBeens.get(position).getCartShopGoodses().get(i).setEditor(true);
            }
            allPriceLayout.setVisibility(View.GONE);
            footButton.setText("删除");
        } else {
            for (int i = 0; i < cartShopsBeens.get(position).getCartShopGoodses().size(); i++) {
                cartShopsBeens.get(position).getCartShopGoodses().get(i).setEditor(false);
            }
            allPriceLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return cartShopsBeens.size();
    }

    /**
     * Same scan the listeners use: collects ids of goods whose check count is 1 in list order,
     * comma-joined, or an empty string when none match. It is called at click time so the ids
     * match the current selection.
     */
    private String getCartIds() {
        int checkNum = 0;
        StringBuilder cartIds = new StringBuilder();
        for (int i = 0; i < cartShopsBeens.size(); i++) {
            for (int j = 0; j < cartShopsBeens.get(i).getCartShopGoodses().size(); j++) {
                //单选
                if (cartShopsBeens.get(i).getCartShopGoodses().get(j).getCheckCount() == 1) {
                    checkNum = checkNum + 1;
                    cartIds.append(cartShopsBeens.get(i).getCartShopGoodses().get(j).getId());
                    cartIds.append(",");
                }
            }
        }
        if (checkNum == 0) {
            cartIds.append("");
        } else {
            cartIds.deleteCharAt(cartIds.length() - 1);
        }
        return cartIds.toString();
    }

    /**
     * Row holder for one shop. Its constructor also wires the cart-wide select-all button and the
     * footer button; each new holder replaces the listeners the previous one set, and since those
     * listeners act only on the shared list and flags, whichever holder set them gives the same
     * result.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView nameTextView;
        public LinearLayout allShopSelectedLayout;
        public ImageView shopAllSelectedImg;
        public Button shopButton;
        RelativeLayout headLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.shoppingcart_recyclerview_child);
            nameTextView = (TextView) itemView.findViewById(R.id.head_name);
            allShopSelectedLayout = (LinearLayout) itemView.findViewById(R.id.all_shop_selected_layout);
            shopAllSelectedImg = (ImageView) itemView.findViewById(R.id.all_shop_selected_img);
            shopButton = (Button) itemView.findViewById(R.id.shop_button);
            headLayout = (RelativeLayout) itemView.findViewById(R.id.head_layout);
            shopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            //单个店铺的全选
            allShopSelectedLayout.setOnClickListener(new View.OnClickListener() {
                // Toggles every goods item of this shop, then recounts across the whole cart to
                // set the cart-wide flags, refreshes totals from the server and rebinds all rows.
                @Override
                public void onClick(View view) {
                    //本条数据下的商品总数
                    int num = cartShopsBeens.get(getAdapterPosition()).getCartShopGoodses().size();
                    //本条数据下的商品全选
                    if (cartShopsBeens.get(getAdapterPosition()).isCheckShopAll()) {
                        // Unchecking a shop clears both check flags of each of its goods and
                        // mirrors the cleared state into the child adapter's shared map, keyed by
                        // the goods' index within this shop.
                        cartShopsBeens.get(getAdapterPosition()).setCheckShopAll(false);
                        for (int i = 0; i < num; i++) {
                            cartShopsBeens.get(getAdapterPosition()).getCartShopGoodses().get(i).setCheck(false);
                            cartShopsBeens.get(getAdapterPosition()).getCartShopGoodses().get(i).setCheckCount(0);
                            ShoppingCartChildAdapter.getIsSelected().put(i, cartShopsBeens.get(getAdapterPosition()).getCartShopGoodses().get(i).isCheck());
                        }
                    } else {
                        cartShopsBeens.get(getAdapterPosition()).setCheckShopAll(true);
                        for (int i = 0; i < num; i++) {
                            ShopingCartModle.DataBean.CartShopsBean.CartShopGoodsesBean goodsesBean = cartShopsBeens.get(getAdapterPosition()).getCartShopGoodses().get(i);
                            // A goods item is checked only when its max number is above zero, its
                            // status is 1 and it is useable; in edit mode every item is checked so
                            // unavailable goods can still be deleted. The shop's own flag has
                            // already been set true either way.
                            if (goodsesBean.getMaxNum() > 0 && goodsesBean.getStatus() == 1 && goodsesBean.isUseable()) {
                                goodsesBean.setCheck(true);
                                goodsesBean.setCheckCount(1);
                                ShoppingCartChildAdapter.getIsSelected().put(i, goodsesBean.isCheck());
                            } else {
                                if (dataBean.isEditor()) {
                                    goodsesBean.setCheck(true);
                                    goodsesBean.setCheckCount(1);
                                    ShoppingCartChildAdapter.getIsSelected().put(i, goodsesBean.isCheck());
                                } else {
                                    goodsesBean.setCheck(false);
                                    goodsesBean.setCheckCount(0);
                                    ShoppingCartChildAdapter.getIsSelected().put(i, goodsesBean.isCheck());
                                }
                            }
                        }
                    }

                    // allCount is never raised and is only logged.
                    int checkAllCount = 0;
                    int allCount = 0;
                    int allShopCount = 0;
                    StringBuilder cartIds = new StringBuilder();
                    //全部的子项数量
                    for (int i = 0; i < cartShopsBeens.size(); i++) {
                        if (cartShopsBeens.get(i).isCheckShopAll()) {
                            allShopCount = allShopCount + 1;
                        }
                        for (int j = 0; j < cartShopsBeens.get(i).getCartShopGoodses().size(); j++) {
                            //单选
                            if (cartShopsBeens.get(i).getCartShopGoodses().get(j).getCheckCount() == 1) {
                                checkAllCount = checkAllCount + 1;
                                cartIds.append(cartShopsBeens.get(i).getCartShopGoodses().get(j).getId());
                                cartIds.append(",");
                            }

                        }
                    }
                    // The cart-wide flag and icon are set only when every shop is flagged fully
                    // checked; with 3 shops of which 2 are flagged, allShopCount is 2 and the cart
                    // is marked not all checked.
                    if (allShopCount == cartShopsBeens.size()) {
                        allSelectedImg.setImageResource(R.mipmap.selected);
                        dataBean.setCheckAll(true);
                        cartShopsBeens.get(getAdapterPosition()).setCheckShopAll(true);
                    } else {
                        dataBean.setCheckAll(false);
                        allSelectedImg.setImageResource(R.mipmap.unselected);
                    }
                    Log.e("checkAllCount", checkAllCount + "");
                    Log.e("allCount", allCount + "");
                    // checkZero is what the footer button tests before checkout or delete; here it
                    // comes from the count of checked goods, not from the shop flags.
                    if (checkAllCount == 0) {
                        dataBean.setCheckZero(true);
                        cartIds.append("");
                    } else {
                        dataBean.setCheckZero(false);
                        cartIds.deleteCharAt(cartIds.length() - 1);
                    }
                    // The server call updates the footer later, when its reply arrives, while
                    // notifyDataSetChanged rebinds at once so icons and edit flags show the new
                    // state.
                    getShopingCartData(cartIds.toString());
                    notifyDataSetChanged();
                }
            });

            allSelectedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Select-all toggles from the current cart-wide flag: clearing unchecks every
                    // shop and goods item, and setting applies the same availability rule as a
                    // shop header click to every goods item in every shop.
                    int num = cartShopsBeens.size();
                    if (dataBean.isCheckAll()) {
                        dataBean.setCheckAll(false);

                        //商品信息
                        for (int i = 0; i < num; i++) {
                            cartShopsBeens.get(i).setCheckShopAll(false);
                            for (int j = 0; j < cartShopsBeens.get(i).getCartShopGoodses().size(); j++) {
                                cartShopsBeens.get(i).getCartShopGoodses().get(j).setCheck(false);
                                cartShopsBeens.get(i).getCartShopGoodses().get(j).setCheckCount(0);
                            }
                        }
                    } else {
                        dataBean.setCheckAll(true);
                        for (int i = 0; i < num; i++) {
                            cartShopsBeens.get(i).setCheckShopAll(true);
                            for (int j = 0; j < cartShopsBeens.get(i).getCartShopGoodses().size(); j++) {
                                ShopingCartModle.DataBean.CartShopsBean.CartShopGoodsesBean goodsesBean = cartShopsBeens.get(i).getCartShopGoodses().get(j);
                                if (goodsesBean.getMaxNum() > 0 && goodsesBean.getStatus() == 1 && goodsesBean.isUseable()) {
                                    goodsesBean.setCheck(true);
                                    goodsesBean.setCheckCount(1);
                                    // As with the shop header, the child adapter's shared map is
                                    // keyed by the goods index within its shop.
                                    ShoppingCartChildAdapter.getIsSelected().put(j, goodsesBean.isCheck());
                                } else {
                                    if (dataBean.isEditor()) {
                                        goodsesBean.setCheck(true);
                                        goodsesBean.setCheckCount(1);
                                        ShoppingCartChildAdapter.getIsSelected().put(j, goodsesBean.isCheck());
                                    } else {
                                        goodsesBean.setCheck(false);
                                        goodsesBean.setCheckCount(0);
                                        ShoppingCartChildAdapter.getIsSelected().put(j, goodsesBean.isCheck());
                                    }
                                }
                            }
                        }
                    }

                    // After a toggle every shop flag holds the same value, so allShopCount is
                    // either the shop count or 0; with 4 shops, setting gives 4, and clearing
                    // gives 0 with no ids collected.
                    int allShopCount = 0;
                    StringBuilder cartIds = new StringBuilder();
                    //全部的子项数量
                    for (int i = 0; i < cartShopsBeens.size(); i++) {
                        if (cartShopsBeens.get(i).isCheckShopAll()) {
                            allShopCount = allShopCount + 1;
                        }
                        for (int j = 0; j < cartShopsBeens.get(i).getCartShopGoodses().size(); j++) {
                            //单选
                            if (cartShopsBeens.get(i).getCartShopGoodses().get(j).getCheckCount() == 1) {
                                cartIds.append(cartShopsBeens.get(i).getCartShopGoodses().get(j).getId());
                                cartIds.append(",");
                            }
                        }
                    }

                    if (allShopCount == cartShopsBeens.size()) {
                        allSelectedImg.setImageResource(R.mipmap.selected);
                        dataBean.setCheckAll(true);
                    } else {
                        allSelectedImg.setImageResource(R.mipmap.unselected);
                        dataBean.setCheckAll(false);
                    }
                    Log.e("allCount", allShopCount + "");
                    // With no shop fully checked or no id collected, checkZero is set and an empty
                    // id string is sent; otherwise the trailing comma is dropped before sending.
                    if (allShopCount == 0 || cartIds.length() == 0) {
                        dataBean.setCheckZero(true);
                        cartIds.append("");
                    } else {
                        dataBean.setCheckZero(false);
                        cartIds.deleteCharAt(cartIds.length() - 1);
                    }
                    getShopingCartData(cartIds.toString());
                    notifyDataSetChanged();
                }
            });
            footButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows a prompt to pick goods, and does nothing else, when checkZero is set.
                    if (dataBean.isCheckZero()) {
                        ToastUtil.show("请选择商品");
                    } else {
                        final String cartIds = getCartIds();
                        // In edit mode a confirm dialog guards the delete, and the ids captured
                        // before the dialog opened are the ones deleted.
                        if (dataBean.isEditor()) {
                            new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否删除选中商品？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Log.e("getAdapterPosition()", getAdapterPosition() + "");
                                            deleteGoodsData(cartIds);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            // Outside edit mode the checked ids go to order confirmation with type
                            // 1, which marks a checkout started from the cart; the stored entrance
                            // flag is saved right after the screen is started.
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "1");//购物车确认订单传1
                            bundle.putString("cartIds", cartIds);
                            Utils.startActivity(mContext, ConfirmOrderActivity.class, bundle);

                            SharedPreferencesUtil.saveData(mContext, "myorders_entrance_flag", "1");
                        }

                    }
                }
            });
        }
    }

    /**
     * Sends the ids as a raw query value in a DELETE request; on a reply with status 0 and a true
     * data field it removes the same goods from the local list instead of reloading the cart.
     * Request errors are only logged.
     */
    public void deleteGoodsData(final String cartIds) {
        Log.e("cartIds", cartIds);
        String url = "https://mm.shop.example/cart/?cartIds=" + cartIds;
        OkHttpUtils.delete().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("onError", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                ShopingCartDeleteModle modle = JSON.parseObject(response.toString(), ShopingCartDeleteModle.class);
                if (modle.getStatus() == 0 && modle.isData()) {
                    // Local pruning uses the goods' isCheck flag, which the selection code sets
                    // together with check count. A shop flagged fully checked is removed whole,
                    // and i is set to -1 so the loop restarts from the first shop after the
                    // increment.
                    for (int i = 0; i < cartShopsBeens.size(); i++) {
                        if (cartShopsBeens.get(i).isCheckShopAll()) {
                            cartShopsBeens.remove(i);
                            i = -1;
                        } else {
                            for (int j = 0; j < cartShopsBeens.get(i).getCartShopGoodses().size(); j++) {
                                List<ShopingCartModle.DataBean.CartShopsBean.CartShopGoodsesBean> goodsesBeens = cartShopsBeens.get(i).getCartShopGoodses();
                                if (goodsesBeens.get(j).isCheck()) {
                                    // After removing a goods item, j is set to -1 so this shop is
                                    // rescanned from its first item; with A checked, B unchecked
                                    // and C checked, A goes, the rescan skips B and removes C,
                                    // leaving only B.
                                    goodsesBeens.remove(j);
                                    // A shop left with no goods is dropped from the list too, and
                                    // the goods scan for it ends there; i-- keeps the next shop.
                                    if (goodsesBeens.size() == 0) {
                                        cartShopsBeens.remove(i);
                                        i--;
                                        break;
                                    } else {
                                        j = -1;
                                    }
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                    // An empty cart hides the list, the edit toggle and the footer and shows the
                    // empty tip; otherwise they are shown again.
                    if (cartShopsBeens.size() == 0) {
                        emptyDataTipLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        editorText.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        emptyDataTipLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        editorText.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }

                    // Tells other subscribers that the cart count changed; an empty string is the
                    // only payload given.
                    EventBus.getDefault().post(new UpdateShoppingCartNumEvent(""));
                    notifyDataSetChanged();
                } else {
                    // A non-zero status or false data field only shows a delete-failed toast and
                    // leaves the local list as it was.
                    ToastUtil.show("删除失败");
                }
            }
        });
    }

    /**
     * Asks the server about the given ids and, on status 0 with at least one shop, rewrites the
     * footer: delete in edit mode, otherwise the RMB total and the checkout count from the cart
     * account. An error or an empty cart leaves the footer as it was.
     */
    public void getShopingCartData(String cartIds) {
        String url = "https://mm.shop.example/cart/";
        OkHttpUtils.get().url(url).addParams("cartIds", cartIds).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("onError", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                ShopingCartModle modle = JSON.parseObject(response.toString(), ShopingCartModle.class);
                if (modle.getStatus() == 0) {
                    if (modle.getData() != null && modle.getData().getCartShops().size() != 0) {
                        if (dataBean.isEditor()) {
                            footButton.setText("删除");
                        } else {
                            allPriceTextView.setText("商品合计：￥" + modle.getData().getCartAccount().getSellPriceRMB());
                            footButton.setText("去结算" + "(" + modle.getData().getCartAccount().getTotalNum() + ")");
                        }
                    }
                }
            }
        });
    }
}
