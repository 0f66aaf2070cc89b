/*
 * Binds a list of order records into the rows of a RecyclerView, each row showing the order
 * number, shop name, item count, total and a nested list of the order's items drawn by
 * MyOrderChildAdapter. On each bind the numeric status code picks a status label, whether the
 * divider and delete icon show, and which action buttons appear. The nested view holder routes
 * clicks to order details, shop details, payment or logistics screens, or to HTTP calls that
 * delete, cancel or confirm receipt of an order. After a successful call the shared models list is
 * edited and the whole adapter is redrawn. The button handlers branch on the raw status code again
 * rather than on the layout chosen at bind time.
 */
package com.sollato.py.ui.activity.mine.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.modle.BaseModel;
import com.sollato.py.modle.OrderDetailsModle;
import com.sollato.py.ui.activity.LogisticsDetailsActivity;
import com.sollato.py.ui.activity.ShopDetailsActivity;
import com.sollato.py.ui.activity.mine.utils.MyAlertDialog;
import com.sollato.py.ui.activity.order.OrderDetailsActivity;
import com.sollato.py.ui.activity.order.PayWayActivity;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyOrdersAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty list with the caller's list reference, so the removals
     * and replacements made by the click handlers also change the caller's list.
     */
    List<OrderDetailsModle.DetailsDataBean> models = new ArrayList<>();
    Context mContext;
    /**
     * Scratch value used only inside one onBindViewHolder call. It is written before the switch
     * and read by it, so it holds no per-row state. The click handlers read model.getStatus()
     * instead.
     */
    private int currentStatus;

    public MyOrdersAdapter(List<OrderDetailsModle.DetailsDataBean> models, Context mContext) {
        this.models = models;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the inflater does not apply the layout
        // parameters of the XML root.
        View view = View.inflate(parent.getContext(), R.layout.item_my_orders, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderDetailsModle.DetailsDataBean model = models.get(position);
        ((MyViewHolder) holder).ordersId.setText("订单号: " + model.getNumber());
        ((MyViewHolder) holder).shopName.setText(model.getShopName());
        ((MyViewHolder) holder).countTv.setText("共" + model.getGoodsTotal() + "件");
        // A new child adapter is built on every bind, so a recycled row shows only the current
        // order's items. The layout manager is set once in the holder.
        MyOrderChildAdapter childAdapter = new MyOrderChildAdapter(model.getOrderDetailVO(), mContext);
        ((MyViewHolder) holder).recyclerView.setAdapter(childAdapter);

        // These defaults are used for any status code that none of the branches below match. Such
        // a row shows "待付款", no delete icon and the pay and cancel buttons. For example, status
        // 500 gets those buttons, but tapping them does nothing, because neither btn1Click nor
        // btn2Click handles 500.
        String statusTv = "待付款";
        Boolean showLine = false;

        // The field is reset here because it still holds the value from the previous row's bind.
        currentStatus = 1;
        // Delete is offered only for the states that set showLine: cancelled, refund complete,
        // awaiting review and completed. Refund in progress hides both the delete icon and the
        // button bar.
        if (model.getStatus() == 100) {

            //待付款
            statusTv = "待付款";
            showLine = false;
            currentStatus = 1;
        } else if (model.getStatus() == 110 || model.getStatus() == 120) {

            //已取消
            statusTv = "已取消";
            showLine = true;
            currentStatus = 6;

        } else if (model.getStatus() == 200) {

            //采购中
            statusTv = "采购中";
            showLine = false;
            currentStatus = 2;

        } else if (model.getStatus() == 210 || model.getStatus() == 220 || model.getStatus() == 230) {

            //退款处理中
            statusTv = "退款处理中";
            showLine = false;
            currentStatus = 6;

        } else if (model.getStatus() == 211 || model.getStatus() == 221 || model.getStatus() == 231) {

            //退款完成
            statusTv = "退款完成";
            showLine = true;
            currentStatus = 6;

        } else if (model.getStatus() == 300 || model.getStatus() == 310) {

            //待收货
            statusTv = "待收货";
            showLine = false;
            currentStatus = 3;

        } else if (model.getStatus() == 390 || model.getStatus() == 395) {

            //待评价
            statusTv = "待评价";
            showLine = true;
            currentStatus = 4;

        } else if (model.getStatus() == 400) {

            //已完成
            statusTv = "已完成";
            showLine = true;
            currentStatus = 4;
        }

        ((MyViewHolder) holder).ordersStatus.setText(statusTv);
        ((MyViewHolder) holder).countTv.setText("共" + model.getGoodsTotal() + "件");
        ((MyViewHolder) holder).totalTv.setText("￥" + model.getTotalAmount());

        // The divider and the delete icon always switch visibility together.
        if (showLine) {
            ((MyViewHolder) holder).lineView.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).deleteBtn.setVisibility(View.VISIBLE);
        } else {
            ((MyViewHolder) holder).lineView.setVisibility(View.GONE);
            ((MyViewHolder) holder).deleteBtn.setVisibility(View.GONE);
        }

        // currentStatus groups the status codes into button layouts: 1 is pay and cancel, 2 is
        // remind shipping, 3 is logistics and confirm receipt, and 4 and 6 hide the button bar.
        // Case 6 reuses the status5 layout. For example, status 231 gives "退款完成", shows the delete
        // icon and hides the buttons. A recycled row may come with its bar hidden, so it is shown
        // first.
        ((MyViewHolder) holder).orders_btn_view.setVisibility(View.VISIBLE);
        switch (currentStatus) {
            case 1:
                status1(holder);
                break;
            case 2:
                status2(holder);
                break;
            case 3:
                status3(holder);
                break;
            case 4:
                status4(holder);
                break;
            case 5:
                status5(holder);
                break;
            case 6:
                status5(holder);
                break;
        }

    }

    /**
     * Both buttons are made visible again because a recycled row may arrive with orderBtn2 hidden
     * by status2. orderBtn2 is labelled "cancel order" and orderBtn1 "pay".
     */
    private void status1(RecyclerView.ViewHolder holder) {
        ((MyViewHolder) holder).orderBtn2.setVisibility(View.VISIBLE);
        ((MyViewHolder) holder).orderBtn1.setVisibility(View.VISIBLE);

        ((MyViewHolder) holder).orderBtn2.setText("取消订单");
        ((MyViewHolder) holder).orderBtn1.setText("付款");
    }

    /**
     * Only orderBtn1 shows, labelled "remind shipping". Tapping it for status 200 opens the
     * waitSend dialog.
     */
    private void status2(RecyclerView.ViewHolder holder) {
        ((MyViewHolder) holder).orderBtn2.setVisibility(View.GONE);
        ((MyViewHolder) holder).orderBtn1.setVisibility(View.VISIBLE);

        ((MyViewHolder) holder).orderBtn1.setText("提醒发货");
    }

    /**
     * orderBtn2 opens the logistics screen and orderBtn1 confirms receipt. Both lead to btn2Click
     * and btn1Click through the status codes 300 and 310.
     */
    private void status3(RecyclerView.ViewHolder holder) {
        ((MyViewHolder) holder).orderBtn2.setVisibility(View.VISIBLE);
        ((MyViewHolder) holder).orderBtn1.setVisibility(View.VISIBLE);

        ((MyViewHolder) holder).orderBtn2.setText("查看物流");
        ((MyViewHolder) holder).orderBtn1.setText("确认收货");
    }

    /**
     * Only the bar is hidden; the buttons inside it keep their last visibility. onBindViewHolder
     * makes the bar visible again before the next layout is chosen.
     */
    private void status4(RecyclerView.ViewHolder holder) {
        ((MyViewHolder) holder).orders_btn_view.setVisibility(View.GONE);
    }

    private void status5(RecyclerView.ViewHolder holder) {
        ((MyViewHolder) holder).orders_btn_view.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // The count follows the models list, so an order removed by deleteClick drops out of the
        // list after notifyDataSetChanged.
        return models.size();
    }

    /**
     * The holder itself handles clicks on the delete icon and the two buttons. The whole row and
     * the shop header get their own anonymous listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView ordersId;
        public TextView ordersStatus;
        public ImageButton deleteBtn;
        public View lineView;
        public TextView shopName;
        public TextView countTv;
        public TextView totalTv;
        public RecyclerView recyclerView;
        public Button orderBtn1;
        public Button orderBtn2;
        public View orders_shop;
        public View orders_btn_view;

        public MyViewHolder(View itemView) {
            super(itemView);

            ordersId = (TextView) itemView.findViewById(R.id.orders_id);
            orders_shop = itemView.findViewById(R.id.orders_shop);
            ordersStatus = (TextView) itemView.findViewById(R.id.orders_status);
            deleteBtn = (ImageButton) itemView.findViewById(R.id.orders_delete);
            lineView = itemView.findViewById(R.id.orders_line);
            shopName = (TextView) itemView.findViewById(R.id.orders_title);
            countTv = (TextView) itemView.findViewById(R.id.orders_count);
            totalTv = (TextView) itemView.findViewById(R.id.orders_amount);
            orderBtn1 = (Button) itemView.findViewById(R.id.orders_btn1);
            orderBtn2 = (Button) itemView.findViewById(R.id.orders_btn2);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.orders_item_recyclerView);
            orders_btn_view = itemView.findViewById(R.id.orders_btn_view);

            // Each nested list gets a vertical LinearLayoutManager once, when its holder is
            // created. The adapter is swapped on every bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // getAdapterPosition is read when the click happens, so a recycled holder opens the
            // order it currently shows. The order id is passed as a string under "orderId".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", "" + models.get(getAdapterPosition()).getId());
                    Utils.startActivity(mContext, OrderDetailsActivity.class, bundle);
                }
            });

            deleteBtn.setOnClickListener(this);
            orderBtn1.setOnClickListener(this);
            orderBtn2.setOnClickListener(this);
            // Tapping the shop header opens the shop screen, with the shop id passed as a long
            // under "shopId" rather than a string.
            orders_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("shopId", models.get(getAdapterPosition()).getShopId());
                    Utils.startActivity(mContext, ShopDetailsActivity.class, bundle);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // The click is dispatched by view id, so these ids must match those looked up in the
            // constructor.
            if (v.getId() == R.id.orders_delete) {
                deleteClick();
            } else if (v.getId() == R.id.orders_btn1) {
                btn1Click();
            } else if (v.getId() == R.id.orders_btn2) {
                btn2Click();
            }
        }

        private void deleteClick() {
            // Nothing is deleted until the user confirms. The order is looked up by position when
            // "确定" is pressed, not when the icon was tapped.
            MyAlertDialog dialog = new MyAlertDialog(mContext, "提示", "确定要删除订单吗?", "取消", "确定", new MyAlertDialog.OnCustomDialogListener() {
                @Override
                public void okClick() {
                    final OrderDetailsModle.DetailsDataBean model = models.get(getAdapterPosition());
                    // Sends an HTTP DELETE for the order id. Success means the body parses as a
                    // BaseModel with status 0, in which case the server's message is shown.
                    OkHttpUtils.delete().url("https://api.shop.example/order/" + model.getId()).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.show("请求失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            BaseModel baseModel = JSON.parseObject(response, BaseModel.class);
                            if (baseModel != null && baseModel.getStatus() == 0) {
                                ToastUtil.show(baseModel.getMsg());
                                // The order itself is removed from the shared list, wherever its row
                                // has scrolled to since, and the whole list is redrawn.
                                models.remove(model);
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.show("操作失败");
                            }
                        }
                    });
                }
            });
            dialog.show();
        }

        /**
         * The action is chosen from the raw status code, so these codes must stay in step with the
         * mapping in onBindViewHolder. Status 300 or 310 confirms receipt, 100 opens payment and
         * 200 shows the shipping-reminder dialog. The 400 branch does nothing, and its button bar
         * is hidden anyway.
         */
        private void btn1Click() {
            final OrderDetailsModle.DetailsDataBean model = models.get(getAdapterPosition());
            if (model.getStatus() == 300 || model.getStatus() == 310) {
                recievedGoods(model);
            } else if (model.getStatus() == 100) {
                payFor(model);
            } else if (model.getStatus() == 200) {
                waitSend();
            } else if (model.getStatus() == 400) {

            }
        }

        /**
         * Shows an informational dialog only. No request is sent, and both buttons just dismiss
         * it.
         */
        private void waitSend() {
            new AlertDialog.Builder(mContext).setTitle("提示")
                    .setMessage("启禀小主：您在配衣订购的宝贝买手已快马加鞭给您抢购，夏日炎炎，请小主先喝茶稍候！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

        /**
         * PayWayActivity receives "from" set to "2", the order total as a string under "allPrice"
         * and the trade number under "sequence". The total is read from the list at the holder's
         * current position, which holds the same order that was passed in.
         */
        private void payFor(OrderDetailsModle.DetailsDataBean model) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "2");
            bundle.putString("allPrice", models.get(getAdapterPosition()).getTotalAmount() + "");
            bundle.putString("sequence", model.getTradeNo());
            Utils.startActivity(mContext, PayWayActivity.class, bundle);
        }

        /**
         * On confirmation, sends a GET to the order's received path. The reply is parsed as an
         * OrderDetailsModle whose getData() carries the updated order.
         */
        private void recievedGoods(final OrderDetailsModle.DetailsDataBean model) {
            MyAlertDialog dialog = new MyAlertDialog(mContext, "提示", "确认收货吗?", "取消", "确定", new MyAlertDialog.OnCustomDialogListener() {
                @Override
                public void okClick() {
                    // The captured model, not the current position, supplies the id, so the right
                    // order is confirmed even if the row was rebound while the dialog was open.
                    OkHttpUtils.get().url("https://api.shop.example/order/" + model.getId() + "/received").build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.show("请求失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            OrderDetailsModle ordersModel = JSON.parseObject(response, OrderDetailsModle.class);
                            if (ordersModel != null && ordersModel.getStatus() == 0) {
                                // The order's entry is replaced with the order returned by the
                                // server. The next bind then recomputes the label and buttons from
                                // its new status.
                                models.set(models.indexOf(model), ordersModel.getData());
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.show("操作失败");
                            }
                        }
                    });
                }
            });
            dialog.show();
        }

        /**
         * Status 100 asks for confirmation and then cancels the order. Status 300 or 310 opens the
         * logistics screen. For any other status the tap does nothing.
         */
        private void btn2Click() {
            final OrderDetailsModle.DetailsDataBean model = models.get(getAdapterPosition());
            if (model.getStatus() == 100) {
                MyAlertDialog dialog = new MyAlertDialog(mContext, "提示", "确定要取消订单吗?", "取消", "确定", new MyAlertDialog.OnCustomDialogListener() {
                    @Override
                    public void okClick() {
                        // Cancellation is a GET to the order's cancel path. Its reply has the same
                        // shape as the confirm-receipt reply and is handled the same way.
                        OkHttpUtils.get().url("https://api.shop.example/order/" + model.getId() + "/cancel").build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtil.show("请求失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                OrderDetailsModle ordersModel = JSON.parseObject(response, OrderDetailsModle.class);
                                if (ordersModel != null && ordersModel.getStatus() == 0) {
                                    // Same as confirm receipt: the server's updated order replaces
                                    // the order's entry, so the cancelled state is drawn on the next
                                    // bind.
                                    models.set(models.indexOf(model), ordersModel.getData());
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtil.show("操作失败");
                                }
                            }
                        });
                    }
                });
                dialog.show();
            } else if (model.getStatus() == 300 || model.getStatus() == 310) {
                Bundle bundle = new Bundle();
                // The logistics screen is keyed by the order number shown in the row, not by the
                // numeric id used in the HTTP paths.
                bundle.putString("number", model.getNumber());
                Utils.startActivity(mContext, LogisticsDetailsActivity.class, bundle);
            }
        }
    }
}
