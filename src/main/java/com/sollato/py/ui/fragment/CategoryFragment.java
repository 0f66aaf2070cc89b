/*
 * Builds a category screen: a vertical list of tab views inside a scroll view, kept in step with a
 * ViewPager. getTitleNet fetches the root categories, and parseTitle puts three fixed tabs first,
 * then one tab per server category, before building the tab views and the pager adapter. Selecting
 * a page highlights its tab and scrolls the list to it. Tapping a tab sets the page, because each
 * tab view's id is its index. MessageBroadcastReceiver selects a page from outside through the
 * static goodsPager. It keeps the page in a static field when no adapter exists yet. The inflated
 * view is cached, so the network load runs once per fragment instance.
 */
package com.sollato.py.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.sollato.py.R;
import com.sollato.py.modle.CategoryTitleMoudle;
import com.sollato.py.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CategoryFragment extends Fragment implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    private TextView titleTextView;

    private ScrollView scrollView;
    private LinearLayout toolsLayout;
    /**
     * Static so the static nested MessageBroadcastReceiver can reach it; it refers to the pager of
     * whichever instance last ran init.
     */
    private static ViewPager goodsPager;
    private String msg;
    private LayoutInflater inflater;
    private TitleFragment titleFragment;
    private ProgressWheel progress;
    private ImageView rightImage;
    private ImageView leftImage;
    private CustomFragment customFragment;
    private CateChildFragmnt cateChildFragmnt;
    private ContentFragment contentFragment;
    private TextView[] tvList;
    private View[] lineList;
    private View[] views;
    private View view;

    /**
     * Index of the highlighted tab; it is updated only in onPageSelected and starts at 0, matching
     * the tab highlighted by showToolsView.
     */
    private int currentItem = 0;
    /**
     * Tab views get their list index as id in showToolsView, so the id is the page number; false
     * switches pages without a smooth scroll.
     */
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goodsPager.setCurrentItem(v.getId() ,false);
        }
    };

    private CategoryTitleMoudle categoryTitleMoudle;
    private ShopAdapter shopAdapter;

    private Fragment proTypeFragment;
    private MessageBroadcastReceiver messageBroadcastReceiver;


    private int type;
    private Bundle bundle;

    /**
     * titleList and idList are parallel: index i of both describes page i of the pager.
     */
    private List<String> titleList = new ArrayList<>();
    private List<String> idList = new ArrayList<>();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, view lookup and the title request happen only on the first call; later calls
        // return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_scrollgrid, container, false);
            init(view);
            initData();
        }

        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again; re-adding it otherwise throws IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initData() {
        // The request is asynchronous, so the page listener is in place before any adapter is set
        // in parseTitle.
        getTitleNet();
        initPager();
    }

    private void initPager() {
        goodsPager.setOnPageChangeListener(onPageChangeListener);

    }

    private void init(View view){
        scrollView = (ScrollView)view.findViewById(R.id.tools_scrlllview);
        toolsLayout = (LinearLayout)view.findViewById(R.id.tools);
        goodsPager = (ViewPager)view.findViewById(R.id.goods_pager);

        layoutInflater =  LayoutInflater.from(getActivity());
        titleTextView =(TextView) view.findViewById(R.id.tv_title_name);
        titleTextView.setText("分类");

        leftImage = (ImageView) view.findViewById(R.id.bt_title_left);
        leftImage.setVisibility(View.INVISIBLE);

        rightImage = (ImageView) view.findViewById(R.id.bt_title_right);
        rightImage.setVisibility(View.GONE);

        progress = (ProgressWheel)view.findViewById(R.id.progress_wheel);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.text_item:

                break;
            default:
                break;
        }

    }


    private void showToolsView() {
        // The three arrays are sized from titleList, so this must run after parseTitle has filled
        // it; three fixed tabs plus five categories give arrays of length 8.
        tvList = new TextView[titleList.size()];
        views = new View[titleList.size()];
        lineList = new View[titleList.size()];
        for(int i = 0; i < titleList.size() ; i ++){
            final View mView = layoutInflater.inflate(R.layout.item_list_layout, null);
            ImageView line = (ImageView)mView.findViewById(R.id.line_select);
            // The view id doubles as the page index read by toolsItemListener.
            mView.setId(i);
            mView.setOnClickListener(toolsItemListener);
            TextView textView = (TextView) mView.findViewById(R.id.text_item);
            textView.setText(titleList.get(i));
            toolsLayout.addView(mView);
            tvList[i] = textView;
            lineList[i] = line;
            views[i] = mView;
        }
        // Tab 0 starts highlighted, matching the initial page and currentItem.
        changeTextColor(0);
    }
    /**
     * Greys every other tab and hides its underline, then shows tab id in black with its
     * underline; id must lie within 0..tvList.length-1.
     */
    private void changeTextColor(int id) {
        for(int i=0;i<tvList.length; i++){
            if(i != id){
                tvList[i].setBackgroundColor(Color.WHITE);
                tvList[i].setTextColor(0xff999999);
                lineList[i].setVisibility(View.INVISIBLE);
            }
        }
        tvList[id].setBackgroundColor(Color.WHITE);
        tvList[id].setTextColor(Color.BLACK);
        lineList[id].setVisibility(View.VISIBLE);
    }
    private void changeTextLocation(int clickPosition) {
        // getTop is measured inside toolsLayout, so scrolling to it brings the tab's top edge to
        // the top of the scroll view, as far as the scroll range allows.
        int  x = (views[clickPosition]).getTop();

        scrollView.smoothScrollTo(0, x);
    }

    private void getTitleNet() {
        // The spinner stays visible until parseTitle finishes or the request fails.
        progress.setVisibility(View.VISIBLE);
        String url = "https://api.store.example/cate/root";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.setVisibility(View.GONE);
                ToastUtil.show("请检查网络");
            }
            @Override
            public void onResponse(String response, int id) {
                // A fragment detached before the answer has no pages to show.
                if (getActivity() == null) {
                    return;
                }
                parseTitle(response);
            }
        });
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the pager on the selected position without calling setCurrentItem when it is
            // already there.
            if(goodsPager.getCurrentItem() != position){
                goodsPager.setCurrentItem(position,false);
            }

            // Restyling and scrolling run only when the page really changes, so reselecting the
            // current page does nothing.
            if (currentItem != position) {
                changeTextColor(position);
                changeTextLocation(position);
            }
                currentItem = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    private void parseTitle(String response) {
        // On a non-zero status no tabs or adapter are created and only the spinner is hidden.
        categoryTitleMoudle = JSON.parseObject(response.toString(), CategoryTitleMoudle.class);
        if (categoryTitleMoudle.getStatus()==0){
            // The three fixed tabs take pages 0 to 2, which ShopAdapter serves with its own
            // fragments. Their empty ids keep idList aligned with titleList, so server category 0
            // becomes page 3 and reads idList.get(3).
            titleList.add("品牌");
            titleList.add("店铺");
            titleList.add("定制");

            idList.add("");
            idList.add("");
            idList.add("");

            List<CategoryTitleMoudle.DataBean> data = categoryTitleMoudle.getData();
            for (CategoryTitleMoudle.DataBean dataBean : data){
                titleList.add(dataBean.getName());
                idList.add(""+dataBean.getId());
            }
            showToolsView();
            shopAdapter = new ShopAdapter(getChildFragmentManager());
            goodsPager.setAdapter(shopAdapter);
            // Applies a page requested by broadcast before the adapter existed, then resets the
            // stored value to 0 so a later parse starts on the first page.
            goodsPager.setCurrentItem(MessageBroadcastReceiver.item, false);
            MessageBroadcastReceiver.item = 0;

        }

        progress.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps page positions to fragments. FragmentPagerAdapter calls getItem only when the child
     * fragment manager holds no fragment for that position yet.
     */
    private class ShopAdapter extends FragmentPagerAdapter {

        public ShopAdapter(FragmentManager fm) {
            super(fm);


        }

        @Override
        public Fragment getItem(int index) {

            // Pages 0 to 2 reuse one cached fragment each; only page 0 receives arguments,
            // carrying its index.
            if (index == 0){
                if (proTypeFragment==null){
                    proTypeFragment = new ProTypeFragment();
                }

                bundle = new Bundle();
                bundle.putInt("index", index);
                proTypeFragment.setArguments(bundle);


                return proTypeFragment;
            }
            else if (index == 1){
                if (contentFragment == null){
                    contentFragment = new ContentFragment();
                }


                return contentFragment;
            }
            else if(index == 2){
                if (customFragment== null){
                    customFragment = new CustomFragment();
                }

                return customFragment;
            }

            else {
                // Every category page gets a new CateChildFragmnt with its category id; the field
                // keeps only the most recent one.
                cateChildFragmnt = new CateChildFragmnt();

                Bundle bundle = new Bundle();
                bundle.putString("id", idList.get(index));
                cateChildFragmnt.setArguments(bundle);

                return cateChildFragmnt;
            }


        }

        @Override
        public int getCount() {

            // The page count follows titleList, so the pager has no pages until parseTitle
            // succeeds.
            return titleList.size();

        }

    }

    /**
     * The "message" extra must be a decimal page index. Integer.parseInt throws
     * NumberFormatException on null or non-numeric text. The pager ignores the page until its
     * adapter is set, so parseTitle shows the page kept here.
     */
    public static class MessageBroadcastReceiver extends BroadcastReceiver {
        /**
         * Page index handed from onReceive to parseTitle, shared by all instances.
         */
        static int item;

        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("message");
            if (goodsPager.getAdapter() == null) {
                item = Integer.parseInt(msg);
            }
            goodsPager.setCurrentItem(Integer.parseInt(msg));
        }
    }

}
