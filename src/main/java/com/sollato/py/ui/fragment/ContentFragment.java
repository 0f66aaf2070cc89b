/*
 * Shows a vertical list of shop groups. On the first onCreateView the view is inflated and cached,
 * and one request asks for page 1 with 9 rows. On status 0 the answer is parsed into a
 * ShopListAdapter. setBrandClickc attaches an item-click listener to an adapter. That listener
 * calls switchShopDetail, which starts ShopDetailsActivity with the clicked group id under
 * "shopId".
 */
package com.sollato.py.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.modle.ShopListMoudle;
import com.sollato.py.ui.activity.ShopDetailsActivity;
import com.sollato.py.ui.adapter.ShopListAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ContentFragment extends Fragment {


    private ImageView ivGirl;
    private ImageView allShops;
    private TextView tvTitle;
    private RecyclerView category_content;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating and loading happen once per instance; a recreated view hierarchy reuses this
        // view without a new request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_content, container, false);
            initView(view);
            initData();
        }

        // The cached view may still sit in its previous container and must be detached before it
        // is returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }
    private void initData() {

        getShopListNet();
    }
    private void initView(View view) {
        category_content = (RecyclerView) view.findViewById(R.id.recycler_category_content);

    }

    private void getShopListNet() {
        String url = "https://api.store.example/shop/group";

        // Requests only the first page of nine groups; no later pages are fetched here.
        OkHttpUtils.get().url(url)
                .addParams("rows", "9")
                .addParams("page", "1")
                .build().execute(new StringCallback() {
            // A failed request leaves the list empty.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                parseShopList(response);

            }
        });
    }

    private void parseShopList(String response) {
        ShopListMoudle shopListMoudle = JSON.parseObject(response.toString(), ShopListMoudle.class);
        // The layout manager and adapter are both set only on success, so a non-zero status leaves
        // the RecyclerView without either.
        if (shopListMoudle.getStatus()==0) {
            List<ShopListMoudle.DataBean> data = shopListMoudle.getData();
            category_content.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            final ShopListAdapter shopListAdapter = new ShopListAdapter(data, getActivity());
            category_content.setAdapter(shopListAdapter);



        }

    }

    private void setBrandClickc(ShopListAdapter shopListAdapter) {

        shopListAdapter.setOnItemClickListener(new ShopListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, long shopGroupId) {
                switchShopDetail(shopGroupId);
            }
        });
    }

    /**
     * Passes the id as a long extra under "shopId" in the intent's bundle.
     */
    private void switchShopDetail(long ShopId) {
        Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("shopId",ShopId);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
