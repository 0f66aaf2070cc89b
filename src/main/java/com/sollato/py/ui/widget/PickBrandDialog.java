/*
 * Shows a full-screen brand picker as a window added directly to the WindowManager rather than as
 * a Dialog. show() inflates the layout, sets the window parameters and wires the views, and starts
 * the brand fetch through initView. It then adds the window and registers a receiver for
 * system-dialog closing; dismiss() undoes both. The fetch reply is parsed into BrandEntry items
 * that feed the indexed sticky list. Tapping an entry opens the brand detail screen and closes the
 * overlay. viewToast doubles as the shown flag, which keeps dismiss from running twice.
 */
package com.sollato.py.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.modle.BrandEntry;
import com.sollato.py.modle.BrandListModle;
import com.sollato.py.ui.activity.BrandDetailsActivity;
import com.sollato.py.ui.activity.PickbrandActivity;
import com.sollato.py.ui.adapter.GridViewAdapter;
import com.sollato.py.ui.adapter.PickBrandAdapter;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablelistview.IndexEntity;
import me.yokeyword.indexablelistview.IndexableStickyListView;

import okhttp3.Call;

public class PickBrandDialog implements View.OnTouchListener, View.OnClickListener {
    private Context mContext;
    private WindowManager wm;
    private WindowManager.LayoutParams params;
    private View viewToast;
    private ImageView close;

    private IndexableStickyListView mIndexableStickyListView;

    /**
     * Raw brand rows from the last reply with status 0; initBrands copies them into mBrands.
     */
    private List<BrandListModle.DataBean.ContentBean> contentData;

    private GridViewAdapter adapter;

    private boolean isSerach = false;


    /**
     * Entries bound to the list. They are cleared and refilled on each parse, so a repeated fetch
     * replaces the rows instead of appending to them.
     */
    private List<BrandEntry> mBrands = new ArrayList<>();

    private PickBrandAdapter pickBrandAdapter;
    private RelativeLayout llPickBrand;

    /**
     * Only caches the context and the window manager; nothing is inflated or shown until show().
     */
    public PickBrandDialog(Context context) {
        mContext = context;
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    // Closes the overlay when the home key is pressed
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // ACTION_CLOSE_SYSTEM_DIALOGS carries a reason extra. A home press gives the home-key
            // reason and the recent-apps key gives the other one, and only the home press closes
            // the overlay.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    Toast.makeText(mContext, "home", Toast.LENGTH_SHORT).show();
                    dismiss();
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                }
            }
        }
    };

    /**
     * Sets the adapter before getBrandListNet, because parseJson later binds the fetched entries
     * into mIndexableStickyListView.
     */
    private void initView(View view) {
        mIndexableStickyListView = (IndexableStickyListView) view.findViewById(R.id.indexListView);
        close = (ImageView) view.findViewById(R.id.float_close);
        close.setOnClickListener(this);

        pickBrandAdapter = new PickBrandAdapter(mContext);
        mIndexableStickyListView.setAdapter(pickBrandAdapter);
        getBrandListNet();

        mIndexableStickyListView.setOnItemContentClickListener(new IndexableStickyListView.OnItemContentClickListener() {
            @Override
            public void onItemClick(View v, IndexEntity indexEntity) {
                // The cast holds because parseJson only ever binds BrandEntry objects into this
                // list.
                BrandEntry brandEntry = (BrandEntry) indexEntity;
                switchBrandDetail(brandEntry.getBrandId(), brandEntry.getName());
            }
        });
    }

    public void show() {
        // A new view is inflated on every call and replaces viewToast. Call this only while the
        // overlay is not shown, because dismiss() removes only the latest view.
        viewToast = View.inflate(mContext, R.layout.activity_pick_brand, null);
        llPickBrand = (RelativeLayout) viewToast.findViewById(R.id.ll_pickbrand);
        // Focusable in touch mode so that the root view can receive the key events handled by the
        // listener below.
        viewToast.setFocusableInTouchMode(true);
        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        // These overwrite the WRAP_CONTENT sizes set above, so the window always fills the screen.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;


        initView(viewToast);
        // The window is added and the receiver registered together here, and dismiss() removes and
        // unregisters them together.
        wm.addView(viewToast, params);
        mContext.registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        viewToast.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Reacts on ACTION_UP only, so one press of back dismisses once. Returning false
                // leaves every key unconsumed.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                if (i == KeyEvent.KEYCODE_HOME) {
                    ToastUtil.show("main");
                    dismiss();
                }
                return false;
            }
        });


        viewToast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isSerach) {
                    Intent intent = new Intent(mContext, PickbrandActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    isSerach = true;

                } else {
                    isSerach = false;
                }
            }
        });

    }

    /**
     * The null check makes a second call a no-op, so the receiver is unregistered only once per
     * show().
     */
    public void dismiss() {
        if (viewToast != null) {
            wm.removeView(viewToast);
            viewToast = null;
            mContext.unregisterReceiver(mHomeKeyEventReceiver);
        }

    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is registered with this listener, so the default branch is not
        // reached from the code shown.
        switch (view.getId()) {
            case R.id.float_close:
                dismiss();
                break;
            default:
                break;
        }

    }


    /**
     * Requests page 1 with 35 rows, so only that first page ever fills the list. A successful
     * reply goes to parseJson, and an error leaves the list unchanged.
     */
    public void getBrandListNet() {
        String url = "https://api.shop.example/brand/all/";
        OkHttpUtils.get().url(url)
                .addParams("rows", "35")
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse", response);
                        parseJson(response);
                    }
                });
    }

    private void parseJson(String response) {
        // Status 0 counts as success; any other status leaves the current list as it is.
        BrandListModle brandListModle = JSON.parseObject(response.toString(), BrandListModle.class);
        if (brandListModle.getStatus() == 0) {
            contentData = brandListModle.getData().getContent();
            initBrands();
            mIndexableStickyListView.bindDatas(mBrands);
        }
    }

    private void initBrands() {
        BrandEntry brandEntry;
        mBrands.clear();
        // Copies only the id and the name. For example, a reply with two rows gives two BrandEntry
        // items in the reply's order.
        for (BrandListModle.DataBean.ContentBean contentItem : contentData) {
            brandEntry = new BrandEntry();
            brandEntry.setBrandId(contentItem.getId());
            brandEntry.setName(contentItem.getName());
            mBrands.add(brandEntry);
        }
    }

    /**
     * Passes the id and name in a Bundle under the keys brandId and brandName, which the detail
     * screen has to read by those names. The overlay closes after the start call.
     */
    private void switchBrandDetail(long brandId, String brandName) {

        Bundle data = new Bundle();
        data.putLong("brandId", brandId);
        data.putString("brandName", brandName);
        Utils.startActivity(mContext, BrandDetailsActivity.class, data);
        dismiss();
    }
}
