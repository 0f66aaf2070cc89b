/*
 * Builds a vertical RecyclerView once and fills it from a single GET of CATE_CHILD, keyed by the
 * "id" argument. The response is parsed with fastjson and handed to CateChildAdapter. The view is
 * kept across view recreations, so the request runs once per fragment instance.
 */
package com.sollato.py.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.sollato.py.constants.Constants;
import com.sollato.py.modle.CateChildMoudle;
import com.sollato.py.ui.adapter.CateChildAdapter;
import com.sollato.py.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Category pages from 3 on: the sub-categories of the category whose id comes in argument "id",
 * each with a grid of its own children.
 */
public class CateChildFragmnt extends Fragment {

    private RecyclerView view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The RecyclerView is made only on the first call. Later calls reuse it, so the list is
        // not fetched again.
        if (view == null) {
            view = new RecyclerView(getActivity());
            view.setLayoutManager(new LinearLayoutManager(getActivity()));
            // getArguments() must be non-null and should carry "id", or the request goes out
            // without a usable cateId.
            getCateChildNet(getArguments().getString("id"));
        }
        // The cached view may still sit in the container of an earlier view pass. Returning a view
        // that already has a parent would make the fragment manager's addView throw, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void getCateChildNet(String cateId) {
        OkHttpUtils.get().url(Constants.SHOP.CATE_CHILD).addParams("cateId", cateId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                CateChildMoudle cateChildMoudle = JSON.parseObject(response, CateChildMoudle.class);
                // Any status other than 0 leaves the list without an adapter and shows no message.
                if (cateChildMoudle.getStatus() == 0) {
                    view.setAdapter(new CateChildAdapter(cateChildMoudle.getData().getChild(), getActivity()));
                }
            }
        });
    }
}
