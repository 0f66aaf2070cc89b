/*
 * Shows a brand's story text and logo for a brand id. Creating the view only looks up the image
 * and text views; nothing is requested until a caller invokes getNet with an id. The JSON answer
 * is parsed on the UI thread through runOnUiThread and written into those two views. The view must
 * already exist when the answer arrives, because parseJson writes straight into brandImg and
 * brandDesc.
 */
package com.sollato.py.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.sollato.py.R;
import com.sollato.py.modle.BrandStoryModle;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class BrandStoryFragment extends Fragment {


    /**
     * Both views are set by initView during onCreateView and are written only by parseJson.
     */
    private ImageView brandImg;
    private TextView brandDesc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brandstory, null);
        initView(view);
        return view;
    }

    private void initData(String id) {

    }

    private void initView(View view) {
        brandImg = (ImageView) view.findViewById(R.id.fragment_iv_brandstory);
        brandDesc = (TextView) view.findViewById(R.id.fragment_tv_brandstory);
    }

    /**
     * Builds the request URL by appending the id to the brand path, so an id of "12" requests
     * ".../brand/12". The answer is delivered asynchronously to the callback below.
     */
    public void getNet(String id){
        String url = "https://api.store.example/brand/" + id;
        Log.e("onResponse","https://api.store.example/brand/" + id);
        // A failed request leaves both views as they are.
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(final String response, int id) {
                Log.e("onResponse", response);
                // A fragment detached before the answer has no activity and shows nothing.
                if (getActivity() == null) {
                    return;
                }
                // Parsing happens inside the posted Runnable, so the views are changed only on the
                // UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseJson(response);
                    }
                });
            }
        });
    }

    /**
     * Only status 0 changes the views; any other status leaves them untouched.
     */
    private void parseJson(String response) {
        BrandStoryModle brandStoryModle = JSON.parseObject(response.toString(), BrandStoryModle.class);
        BrandStoryModle.DataBean data = brandStoryModle.getData();

        if (brandStoryModle.getStatus()==0){
            // A successful answer with no data shows a fixed "no brand story yet" text and loads
            // no logo.
            if(data==null){
                brandDesc.setText("暂无品牌故事");
            }
            else {
                brandDesc.setText(data.getStory());
                // Glide is bound to this fragment, so the image load follows the fragment's
                // lifecycle.
                Glide.with(this).load(data.getLogo()).into(brandImg);
            }

        }
    }
}
