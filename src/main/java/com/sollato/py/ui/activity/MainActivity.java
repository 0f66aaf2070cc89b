/*
 * Hosts the app's five bottom tabs and keeps the badge on the shopping-cart tab up to date.
 * onCreate subscribes to EventBus, registers a broadcast receiver and starts the cart-count
 * request. It then builds the tabs from FRAGMENT_CLASS_ARRAY and the matching resource arrays,
 * selects the first tab, and opens a product page when the activity was started from a view link.
 * Login and cart-change events both end in getShopingCartNum, whose response sets the badge on the
 * tab at index 3. onDestroy undoes both registrations.
 */
package com.sollato.py.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.event.LoginSuccessEvent;
import com.sollato.py.event.UpdateShoppingCartNumEvent;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.activity.mine.MyOrdersActivity;
import com.sollato.py.ui.activity.order.PayResultActivity;
import com.sollato.py.ui.fragment.CategoryFragment;
import com.sollato.py.ui.fragment.GlobalFragment;
import com.sollato.py.ui.fragment.HomeFragment;
import com.sollato.py.ui.fragment.MineFragment;
import com.sollato.py.ui.fragment.ShoppingCartFragment;
import com.sollato.py.ui.widget.BadgeView;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.Date;

import okhttp3.Call;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {

    private FragmentTabHost mTabHost;

    private long mLastBackTime = 0;
    /**
     * Time in milliseconds within which a second back press exits.
     */
    private long TIME_DIFF = 2 * 1000;
    private String[] tabTags;
    private ViewPager mViewPager;
    private CategoryFragment.MessageBroadcastReceiver categoryReceiver = new CategoryFragment.MessageBroadcastReceiver();

    /**
     * The order fixes the tab indices: 0 is HomeFragment and 3 is ShoppingCartFragment, which the
     * setCurrentTab calls and the badge check rely on.
     */
    static Class<?>[] FRAGMENT_CLASS_ARRAY = new Class<?>[]{
            HomeFragment.class,
            GlobalFragment.class,
            CategoryFragment.class,
            ShoppingCartFragment.class,
            MineFragment.class
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Lets the two onEventMainThread methods receive events; without the matching unregister
        // in onDestroy the bus would keep a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        // Home's category shortcuts broadcast the page to show; the category tab may not exist yet.
        registerReceiver(categoryReceiver, new IntentFilter("message_broadcast"));
        // Starts before initViews, but its callback uses badgeImg and badge, which exist only once
        // createTabItemView has built the tab at index 3; the response must arrive after onCreate
        // finishes.
        getShopingCartNum();
        initViews();
        init();
        RedirectUrl();
    }


    /**
     * For an ACTION_VIEW launch, reads the id query parameter of the URI and opens
     * GoodsDetailsActivity with it under the key id; a URI without that parameter passes null.
     */
    private void RedirectUrl() {
        Intent i_getvalue = getIntent();
        String action = i_getvalue.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = i_getvalue.getData();
            if (uri != null) {  //获取商品ID
                String id = uri.getQueryParameter("id");
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                Utils.startActivity(this, GoodsDetailsActivity.class, bundle);
            }
        }
    }

    /**
     * 描述：初始化View.
     */
    private void initViews() {
        hideActionBar();

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // 实例化TabHost对象，得到TabHost
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.container);
        mTabHost.setOnTabChangedListener(this);

        // The tab count comes from the fragment array, so the tag, icon and text arrays each need
        // at least this many entries, in the same order.
        final int count = FRAGMENT_CLASS_ARRAY.length;
        tabTags = getResources().getStringArray(R.array.general_tab_item_tags);
        for (int i = 0; i < count; i++) {
            // 给每个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabTags[i])
                    .setIndicator(createTabItemView(layoutInflater, i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, FRAGMENT_CLASS_ARRAY[i], null);
            mTabHost.getTabWidget().setDividerDrawable(null);
        }
    }

    private void init() {
        mTabHost.setCurrentTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the from extra is read: CONTINUE_SHOPPING goes back to the home tab, and
        // CONTINUE_MYORDERS selects index 3, the ShoppingCartFragment tab.
        String from = intent.getStringExtra("from");
        if (from != null && from.equals(PayResultActivity.CONTINUE_SHOPPING)) {
            mTabHost.setCurrentTab(0);
        } else if (from != null && from.equals(MyOrdersActivity.CONTINUE_MYORDERS)) {
            mTabHost.setCurrentTab(3);
        }
    }

    ImageView badgeImg;
    BadgeView badge;

    /**
     * 描述：给每个Tab按钮设置图标和文字.
     */
    private View createTabItemView(LayoutInflater layoutInflater, int pos) {

        View view = layoutInflater.inflate(R.layout.inc_common_tab_item, null);
        // 设置Tab按钮的图标
        TypedArray imageArray = getResources().obtainTypedArray(R.array.general_tab_item_icons);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        // The drawable is taken before the TypedArray is recycled, because a recycled array must
        // not be read.
        Drawable drawable = imageArray.getDrawable(pos);
        imageView.setImageDrawable(drawable);

        // 回收TypedArray
        imageArray.recycle();

        // 设置Tab按钮的文字
        TextView tabTextView = (TextView) view.findViewById(R.id.textview);
        tabTextView.setText(getResources().getStringArray(
                R.array.general_tab_item_texts)[pos]);
        // Only the cart tab at index 3 gets a badge; badgeImg and badge are fields so that the
        // cart-count callback can reach them.
        if (pos == 3) {
            badgeImg = (ImageView) view.findViewById(R.id.badge_view_img);
            badge = new BadgeView(this, badgeImg);

        }
        return view;
    }

    /**
     * 描述：获取TabHost对象
     *
     * @return TabHost
     */
    public FragmentTabHost getTabHost() {
        return mTabHost;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses less than TIME_DIFF apart exit. For example, a press at 10000 ms
            // stores the time and shows the toast, and a press at 11500 ms is 1500 ms later, so it
            // goes to the default handling. Since mLastBackTime starts at 0, the first press never
            // exits.
            long mCurTime = new Date().getTime();
            if ((mCurTime - mLastBackTime) < TIME_DIFF) {
                return super.onKeyDown(keyCode, event);
            }
            mLastBackTime = mCurTime;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG)
                    .show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
    }


    /*获取购物车数量*/
    public void getShopingCartNum() {
        String url = "https://api.shop.example/cart/num";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                badgeImg.setVisibility(View.GONE);
                Log.e("onError", e.toString());
                ToastUtil.show("请求数据失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is parsed once for status and, when that is 0, again for data, which
                // holds the cart count.
                int status = JSON.parseObject(response.toString()).getInteger("status");
                if (status == 0) {
                    int num = JSON.parseObject(response.toString()).getInteger("data");
                    if (num > 0) {
                        badgeImg.setVisibility(View.VISIBLE);
                        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        badge.setGravity(Gravity.CENTER);
                        // Large counts are capped in the label: 150 shows 99+, while 7 shows 7. A
                        // count of zero or a non-zero status hides both the image and the badge.
                        if (num > 99) {  //大于99显示99+

                            badge.setText("99+");
                        } else {
                            badge.setText(num + "");
                        }
                        badge.show();


                    } else {
                        badgeImg.setVisibility(View.GONE);
                        badge.hide();
                    }

                } else {
                    badgeImg.setVisibility(View.GONE);
                    badge.hide();
                }

            }
        });
    }

    /*
     EventBus事件监听
      */

    //登录成功
    public void onEventMainThread(LoginSuccessEvent event) {
        // After a login the cart count is refreshed by posting an update event, which the handler
        // below receives, as does any other subscriber.
        EventBus.getDefault().post(new UpdateShoppingCartNumEvent(""));
    }

    //更新购物车数量
    public void onEventMainThread(UpdateShoppingCartNumEvent event) {
        getShopingCartNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Matches the registration in onCreate, so the receiver is registered exactly as long as
        // this activity exists.
        unregisterReceiver(categoryReceiver);
    }
}
