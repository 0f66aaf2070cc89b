/*
 * Shows the user's saved addresses in a RecyclerView and acts on each row through the server:
 * making one the default, opening it for editing, or deleting it after a confirmation dialog. The
 * rows come from a list the host hands in through setList. The row actions read that list by the
 * holder's adapter position, and the default and delete answers change it in place before
 * refreshing every row. Two optional listeners report back to the host: one when a row is tapped,
 * to hand over that address, and one when a delete leaves no address at all. Answers come back
 * through callbacks; any status other than 0 is shown as a toast of the server's message.
 */
package com.sollato.py.ui.activity.mine.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.modle.AddressModel;
import com.sollato.py.modle.AddressRDModel;
import com.sollato.py.modle.BaseModel;
import com.sollato.py.ui.activity.mine.AddAddressActivity;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class AddressManagerAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty so getItemCount returns 0 before setList is called; setList swaps in the
     * caller's list, which the row actions then edit in place.
     */
    private List<AddressModel> list = new ArrayList<>();
    /**
     * Used both to build the delete confirmation dialog and to start the edit screen.
     */
    private Activity context;
    private OnClearListener onClearListener;
    private OnSelectedListener onSelectedListener;

    public AddressManagerAdapter(Activity context){
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy, so defaults and deletes made here also show in the
     * caller's list. Nothing is refreshed here; the rows change on the next notify call.
     */
    public void setList(List<AddressModel> list){
        this.list = list;

    }

    public void setOnClearListener(OnClearListener onClearListener){
        this.onClearListener = onClearListener;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener){
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row layout's root layout parameters are not applied and
        // the LayoutManager gives the row its default ones.
        View view = View.inflate(parent.getContext(), R.layout.item_address, null);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressModel addressModel = list.get(position);
        // The address line joins province, city, county and street with single spaces, so "A",
        // "B", "C" and "D" show as "A B C D".
        if(addressModel!=null){
            ((ViewHolder) holder).tv_name.setText(addressModel.getPersonName());
            ((ViewHolder) holder).tv_phone.setText(addressModel.getTel());
            ((ViewHolder) holder).tv_address.setText(addressModel.getProvince() + " " + addressModel.getCity() + " " + addressModel.getCounty() + " " + addressModel.getAddress());
            // The default flag is the string "true"; any other value, such as the "false" written
            // after a default change, shows the unselected icon.
            if(addressModel.getIsDef().equals("true")){
                ((ViewHolder) holder).iv_default.setImageResource(R.mipmap.address_select);
            }else{
                ((ViewHolder) holder).iv_default.setImageResource(R.mipmap.address_unselect);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each holder wires its click handlers once, in the constructor. The handlers look up the row
     * through getAdapterPosition at tap time, so a recycled holder acts on whatever address it
     * shows now.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_name;
        public TextView tv_phone;
        public TextView tv_address;
        public ImageView iv_default;
        public TextView tv_default;
        public View edit;
        public View delete;

        public ViewHolder(View itemView){
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.address_name);
            tv_phone = (TextView) itemView.findViewById(R.id.address_phone);
            tv_address = (TextView) itemView.findViewById(R.id.address_tv);
            iv_default = (ImageView) itemView.findViewById(R.id.check_iv);
            tv_default = (TextView) itemView.findViewById(R.id.check_tv);
            // The icon and the label both set the default through the same handler.
            iv_default.setOnClickListener(onClickListener);
            tv_default.setOnClickListener(onClickListener);

            edit = itemView.findViewById(R.id.edit_view);
            edit.setOnClickListener(editClickListener);
            delete = itemView.findViewById(R.id.delete_view);
            delete.setOnClickListener(deleteClickListener);

            // A tap anywhere else on the row hands that address to the host; with no
            // OnSelectedListener set it does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onSelectedListener!=null){
                        onSelectedListener.selectedItem(list.get(getAdapterPosition()));
                    }
                }
            });

        }

        /**
         * Sends a PUT with the row's id as the form field "id". On status 0, every address is
         * first set to "false" and the row tapped is then replaced with the returned record, so
         * that record is the only one that can still hold "true". The row is the position at the
         * tap: by the answer the holder may show another row.
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                final int position = getAdapterPosition();
                FormBody.Builder builder = new FormBody.Builder();
                // The id travels as a form field in the PUT body, not in the URL.
                builder.add("id", list.get(position).getId());
                RequestBody body = builder.build();

                OkHttpUtils
                        .put()
                        .url("https://api.shop.example/address/def")
                        .requestBody(body)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtil.show("请求失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                AddressRDModel addressModel = JSON.parseObject(response, AddressRDModel.class);
                                if(addressModel.getStatus() == 0){
                                    for(AddressModel model:list){
                                        model.setIsDef("false");
                                    }
                                    list.set(position, addressModel.getData());
                                    // A full refresh is needed because the flag changed on every
                                    // row, not only on the one replaced.
                                    notifyDataSetChanged();
                                }else{
                                    ToastUtil.show(addressModel.getMsg());
                                }

                            }
                        });

            }
        };

        private View.OnClickListener editClickListener  = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen gets the whole record as a Serializable extra along with an edit
                // title. Nothing here writes changes made there back into this list.
                AddressModel addressModel = list.get(getAdapterPosition());
                Bundle bundle = new Bundle();
                bundle.putSerializable(AddAddressActivity.ADDRESS, addressModel);
                bundle.putString(AddAddressActivity.TITLE, "修改地址");
                Utils.startActivity(context, AddAddressActivity.class, bundle);
            }
        };

        private View.OnClickListener deleteClickListener  = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the positive button is pressed; the negative button only
                // closes the dialog.
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("是否删除地址？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The address is read when the user confirms, not at the first
                                // tap. It is kept in a final local so the callback removes it by
                                // object rather than by a position that may have shifted while the
                                // request ran.
                                final AddressModel address = list.get(getAdapterPosition());
                                OkHttpUtils
                                        .delete()
                                        .url("https://api.shop.example/address/"+ address.getId())
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                ToastUtil.show("请求失败");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                BaseModel baseModel = JSON.parseObject(response, BaseModel.class);
                                                if(baseModel.getStatus()==0){
                                                    ToastUtil.show("删除成功");
                                                    // The address confirmed is removed locally only
                                                    // after the server returns status 0.
                                                    list.remove(address);
                                                    notifyDataSetChanged();
                                                    // The host hears of an empty list only from this
                                                    // path, after a successful delete; passing an empty
                                                    // list to setList does not trigger it.
                                                    if(list.size()==0){
                                                        if(onClearListener!=null){
                                                            onClearListener.showNoDataView();
                                                        }
                                                    }
                                                }else{
                                                    ToastUtil.show(baseModel.getMsg());
                                                }
                                            }
                                        });

                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        };

    }

    public interface OnClearListener{
        /**
         * 若删除了所有的地址, 调用该方法
         */
        void showNoDataView();
    }

    /**
     * Fired by a row tap with the address at that position; what choosing it means is left to the
     * host.
     */
    public interface OnSelectedListener{
        /**
         * 点击item, 将地址传到页面上
         */
        void selectedItem(AddressModel model);
    }

}
