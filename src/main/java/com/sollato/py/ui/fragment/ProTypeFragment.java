/*
 * Shows the first 35 brands from BRAND_LIST in a GridView, with a brand_all button that opens
 * PickBrandDialog. A tap on a brand starts BrandDetailsActivity with its id and name. The view is
 * cached, so the list is fetched once per fragment instance.
 */
package com.sollato.py.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.constants.Constants;
import com.sollato.py.modle.BrandListModle;
import com.sollato.py.ui.activity.BrandDetailsActivity;
import com.sollato.py.ui.adapter.GridViewAdapter;
import com.sollato.py.ui.widget.PickBrandDialog;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * The brand page (category page 0): a grid of brands and, above it, the A-Z brand picker. A brand
 * opens its listing.
 */
public class ProTypeFragment extends Fragment {

    private View view;
    private GridView brandGrid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_protype, container, false);
            brandGrid = (GridView) view.findViewById(R.id.brand_grid);
            // The picker dialog is built fresh on each tap and is independent of the grid's data.
            view.findViewById(R.id.brand_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PickBrandDialog(getActivity()).show();
                }
            });
            getBrandListNet();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void getBrandListNet() {
        // Only page 1 with 35 rows is ever requested; there is no paging here.
        OkHttpUtils.get().url(Constants.BRAND_LIST)
                .addParams("rows", "35")
                .addParams("page", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                BrandListModle brandListModle = JSON.parseObject(response, BrandListModle.class);
                // A non-zero status leaves the grid empty with no message.
                if (brandListModle.getStatus() != 0) {
                    return;
                }
                // Kept final so the click listener below can read the same list the adapter shows.
                // Grid position i is then the index into it.
                final List<BrandListModle.DataBean.ContentBean> brands = brandListModle.getData().getContent();
                brandGrid.setAdapter(new GridViewAdapter(getActivity(), brands));
                brandGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                        Bundle bundle = new Bundle();
                        // BrandDetailsActivity receives the long "brandId" and the string
                        // "brandName" as extras.
                        bundle.putLong("brandId", brands.get(i).getId());
                        bundle.putString("brandName", brands.get(i).getName());
                        Utils.startActivity(getActivity(), BrandDetailsActivity.class, bundle);
                    }
                });
            }
        });
    }
}
