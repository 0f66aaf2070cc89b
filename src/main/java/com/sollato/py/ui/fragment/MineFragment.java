/*
 * Builds the profile tab as a pull-to-zoom scroll view. Its header shows the avatar, nickname and
 * masked phone, its zoom view holds a background image, and its content rows lead to orders,
 * collection, sharing, cache clearing, about and settings. onCreateView keeps one root view, and
 * loadViewForCode finds the child views, wraps the three order-status icons in BadgeViews and
 * attaches the single click listener. onResume refreshes the header from LoginKit and, when a user
 * is stored, requests order counts whose parsed values drive the badges. Order, collection and
 * account entries go through LoginKit.goLogin first and open only when it returns true.
 */
package com.sollato.py.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.sollato.py.R;
import com.sollato.py.modle.OrderNumModel;
import com.sollato.py.modle.User;
import com.sollato.py.ui.activity.mine.AboutActivity;
import com.sollato.py.ui.activity.mine.AccountSettingActivity;
import com.sollato.py.ui.activity.mine.MyCollectionActivity;
import com.sollato.py.ui.activity.mine.MyOrdersActivity;
import com.sollato.py.ui.activity.mine.SettingActivity;
import com.sollato.py.ui.activity.mine.utils.DataCleanManager;
import com.sollato.py.ui.activity.mine.utils.MyAlertDialog;
import com.sollato.py.ui.widget.BadgeView;
import com.sollato.py.ui.widget.CircleImageView;
import com.sollato.py.ui.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.sollato.py.util.LoginKit;
import com.sollato.py.util.SharedPreferencesUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class MineFragment extends Fragment {
    private PullToZoomScrollViewEx scrollView;
    private View view;
    /**
     * Request code used when the account-settings screen is started in accountSetting; static, so
     * it is shared by every instance.
     */
    private static int Setting_Request_Code = 555;     //设置界面


    private CircleImageView user_head;
    private TextView user_name;
    private TextView user_phone;
    private ImageView head_bg;

    /**
     * Icons under the three order-status rows; each is the anchor of the BadgeView for the same
     * status and is hidden together with it.
     */
    private ImageView badge_iv_pay;
    private ImageView badge_iv_send;
    private ImageView badge_iv_recieve;

    /**
     * Created in loadViewForCode around the matching icon; showCount and the hide methods toggle
     * them.
     */
    BadgeView badge_pay;
    BadgeView badge_recieve;
    BadgeView badge_send;

    /**
     * One listener serves every clickable row; setClickListener attaches it to each of these ids
     * in loadViewForCode.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The three status rows open the same orders screen and differ only in the INDEX
            // extra: view_wait_pay sends "1", view_wait_send "2" and view_wait_recevie "3". Each
            // also stores the same entrance flag as myOrdersClick.
            switch (v.getId()) {
                case R.id.my_order:
                    myOrdersClick();
                    break;
                case R.id.view_wait_pay:
                    if (LoginKit.goLogin(getContext())) {
                        Intent waitPayIntent = new Intent(getContext(), MyOrdersActivity.class);
                        waitPayIntent.putExtra("INDEX", "1");
                        startActivity(waitPayIntent);
                        SharedPreferencesUtil.saveData(getActivity(), "myorders_entrance_flag", "3");
                    }
                    break;
                case R.id.view_wait_send:
                    if (LoginKit.goLogin(getContext())) {
                        Intent waitSendIntent = new Intent(getContext(), MyOrdersActivity.class);
                        waitSendIntent.putExtra("INDEX", "2");
                        startActivity(waitSendIntent);
                        SharedPreferencesUtil.saveData(getActivity(), "myorders_entrance_flag", "3");
                    }
                    break;
                case R.id.view_wait_recevie:
                    if (LoginKit.goLogin(getContext())) {
                        Intent waitRecevieIntent = new Intent(getContext(), MyOrdersActivity.class);
                        waitRecevieIntent.putExtra("INDEX", "3");
                        startActivity(waitRecevieIntent);
                        SharedPreferencesUtil.saveData(getActivity(), "myorders_entrance_flag", "3");
                    }
                    break;
                case R.id.my_collection:
                    if (LoginKit.goLogin(getContext())) {
                        startActivity(new Intent(getContext(), MyCollectionActivity.class));
                    }
                    break;
                case R.id.share_layout:
                    shadeSDK();
                    break;
                // About and settings open without a login check, unlike the order, collection and
                // account rows.
                case R.id.about_peiyi:
                    startActivity(new Intent(getContext(), AboutActivity.class));
                    break;
                case R.id.clear_cache:
                    clearClick();
                    break;
                case R.id.settings:
                    Intent intent = new Intent(getContext(), SettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_view:
                    accountSetting();
                    break;

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in the field, so a recreated view hierarchy reuses it. It is
        // first removed from any former parent, because a view that still has a parent cannot be
        // added to the new container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every call, so the header, zoom and content views and the three BadgeViews are
        // inflated or created anew each time, and every view field then points at the new ones.
        loadViewForCode();
        /*loadViewForCode()方法里面进行数据初始化*/
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mScreenWidth = displayMetrics.widthPixels;
        // Header height is 9/16 of the screen width, a 16:9 box. For 1080 px, 1080 / 16.0 = 67.5,
        // times 9 = 607.5, cast down to 607 px.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
        scrollView.setHeaderLayoutParams(headerParams);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Three outcomes. A stored user fills the header and requests badges. A login flag with no
        // stored user clears the flag and shows the logged-out header. Logged out shows that
        // header with all badges hidden.
        if (LoginKit.isLogin(getContext())) {
            User user = LoginKit.getUser(getContext());
            if (user != null) {
                if (user.getHeadImg() != null && !user.getHeadImg().isEmpty()) {
                    Utils.loadImageByGlide(getContext(), user.getHeadImg(), user_head);
                } else {
                    defaultHead();
                }

                if (user.getNickName() != null && !user.getNickName().isEmpty()) {
                    user_name.setText(user.getNickName());
                } else {
                    user_name.setText("未设置昵称");
                }

                requestBadge();

                if (user.getTel() != null && !user.getTel().isEmpty()) {
                    user_phone.setVisibility(View.VISIBLE);
                    try {
                        // Keeps the first three characters and everything from index 7 on, so
                        // 12345678901 shows as 123****8901. A value shorter than 7 characters
                        // makes substring throw, and the text is cleared instead.
                        String tel = user.getTel().substring(0, 3) + "****" + user.getTel().substring(7);
                        user_phone.setText("帐号:" + tel);
                    } catch (Exception ex) {
                        user_phone.setText("");
                    }

                } else {
                    user_phone.setVisibility(View.GONE);
                }

            } else {
                // The login flag is set but no user is stored, so the flag is reset before the
                // logged-out state is shown.
                LoginKit.setLogin(getContext(), false);
                defaultHead();
                user_name.setText("未登录");
                user_phone.setVisibility(View.GONE);
                hideAllBadge();
            }

        } else {
            defaultHead();
            user_name.setText("未登录");
            user_phone.setVisibility(View.GONE);
            hideAllBadge();
        }
    }


    /**
     * Fetches per-status order counts for the badges. If the user is logged out or the request
     * fails, all three badges are hidden; a response goes to parseBadge.
     */
    private void requestBadge() {
        if (LoginKit.isLogin(getContext())) {
            OkHttpUtils
                    .get()
                    .url("https://mm.wardrobe.example/order/num")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            hideAllBadge();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            parseBadge(response);
                        }
                    });
        } else {
            hideAllBadge();
        }
    }

    /**
     * Badges change only when the body parses to status 0 with a data map; any other status, or
     * null data, leaves them as they were. Each key is read on its own: a missing key or a count
     * of 0 or less hides that badge, and a positive count shows it. Example: {notPayment:"2",
     * notPendout:"0"} shows 2 on the payment badge and hides the shipping badge and the receiving
     * badge, whose key is absent.
     */
    private void parseBadge(String response) {
        OrderNumModel model = JSON.parseObject(response, OrderNumModel.class);
        if (model != null && model.getStatus() == 0) {
            if (model.getData() != null) {
                Map<String, String> countMap = model.getData();

                if (countMap.get("notPayment") != null) {
                    Integer pay = Integer.parseInt(countMap.get("notPayment"));
                    if (pay > 0) {
                        showCount(badge_iv_pay, badge_pay, pay);
                    } else {
                        hidePay();
                    }
                } else {
                    hidePay();
                }

                if (countMap.get("notPendout") != null) {
                    Integer send = Integer.parseInt(countMap.get("notPendout"));
                    if (send > 0) {
                        showCount(badge_iv_send, badge_send, send);
                    } else {
                        hideSend();
                    }
                } else {
                    hideSend();
                }

                if (countMap.get("notReceiving") != null) {
                    Integer receive = Integer.parseInt(countMap.get("notReceiving"));
                    if (receive > 0) {
                        showCount(badge_iv_recieve, badge_recieve, receive);
                    } else {
                        hideRecieve();
                    }
                } else {
                    hideRecieve();
                }
            }
        }

    }

    /**
     * Counts above 99 are capped to the text "99+", so 150 shows as 99+ and 7 shows as 7. Text
     * size and centering are set again on each call. A count of 0 or less hides both the icon and
     * the badge, as the hide methods do.
     */
    private void showCount(ImageView badgeImg, BadgeView badge, Integer num) {
        if (num > 0) {
            badgeImg.setVisibility(View.VISIBLE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setGravity(Gravity.CENTER);
            if (num > 99) {
                badge.setText("99+");
            } else {
                badge.setText(num + "");
            }
            badge.show();
        } else {
            badgeImg.setVisibility(View.GONE);
            badge.hide();
        }
    }

    private void hideAllBadge() {
        hidePay();
        hideSend();
        hideRecieve();
    }

    private void hidePay() {
        badge_iv_pay.setVisibility(View.GONE);
        badge_pay.hide();
    }

    private void hideSend() {
        badge_iv_send.setVisibility(View.GONE);
        badge_send.hide();
    }

    private void hideRecieve() {
        badge_iv_recieve.setVisibility(View.GONE);
        badge_recieve.hide();
    }

    /**
     * Look used when logged out or when there is no avatar: the launcher icon as the avatar and
     * the default background in the zoom view.
     */
    private void defaultHead() {
        user_head.setImageResource(R.mipmap.ic_launcher);
        head_bg.setImageResource(R.mipmap.head_bg_default);
    }

    /*用代码来添加布局*/
    private void loadViewForCode() {
        // The three parts are inflated without a parent and their children are looked up. Only at
        // the end are they handed to the scroll view as header, zoom and content.
        scrollView = (PullToZoomScrollViewEx) view.findViewById(R.id.scroll_view);
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.profile_head_view, null, false);
        user_head = (CircleImageView) headView.findViewById(R.id.iv_user_head);
        user_name = (TextView) headView.findViewById(R.id.tv_user_name);
        user_phone = (TextView) headView.findViewById(R.id.tv_phone);
        View bgView = LayoutInflater.from(getContext()).inflate(R.layout.profile_zoom_view, null, false);
        head_bg = (ImageView) bgView.findViewById(R.id.iv_zoom);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.profile_content_view, null, false);
        badge_iv_pay = (ImageView) contentView.findViewById(R.id.badge_w_pay);
        badge_iv_send = (ImageView) contentView.findViewById(R.id.badge_w_send);
        badge_iv_recieve = (ImageView) contentView.findViewById(R.id.badge_w_recevie);

        // Each BadgeView is bound to its icon here; every later show or hide acts on that pairing.
        badge_pay = new BadgeView(getContext(), badge_iv_pay);
        badge_send = new BadgeView(getContext(), badge_iv_send);
        badge_recieve = new BadgeView(getContext(), badge_iv_recieve);
        setClickListener(headView, R.id.layout_view);
        setClickListener(contentView, R.id.my_order);
        setClickListener(contentView, R.id.view_wait_pay);
        setClickListener(contentView, R.id.view_wait_recevie);
        setClickListener(contentView, R.id.view_wait_send);
        setClickListener(contentView, R.id.my_collection);
        setClickListener(contentView, R.id.share_layout);
        setClickListener(contentView, R.id.about_peiyi);
        setClickListener(contentView, R.id.clear_cache);
        setClickListener(contentView, R.id.settings);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(bgView);
        scrollView.setScrollContentView(contentView);
    }

    /**
     * The id must belong to the layout passed with it, or findViewById yields null and the call
     * throws. Here layout_view is in the header and every other id is in the content.
     */
    private void setClickListener(View parent, int id) {
        View row = parent.findViewById(id);
        row.setOnClickListener(onClickListener);
    }


    /**
     * Opens the orders screen without an INDEX extra, unlike the three status rows, and stores the
     * same entrance flag.
     */
    private void myOrdersClick() {
        if (LoginKit.goLogin(getContext())) {
            startActivity(new Intent(getContext(), MyOrdersActivity.class));
            SharedPreferencesUtil.saveData(getActivity(), "myorders_entrance_flag", "3");
        }
    }

    /**
     * Started for a result with Setting_Request_Code; onActivityResult only forwards to the
     * superclass.
     */
    private void accountSetting() {
        if (LoginKit.goLogin(getContext())) {
            Intent accountSettingIntent = new Intent(getContext(), AccountSettingActivity.class);
            startActivityForResult(accountSettingIntent, Setting_Request_Code);
        }
    }

    /**
     * 清除缓存
     */
    private void clearClick() {
        // The cache size in the message is computed once, when the dialog is built. Only the
        // confirm callback clears the cache, through DataCleanManager.
        MyAlertDialog clearCacheDialog = new MyAlertDialog(getContext(), "提示", "缓存大小为:" + DataCleanManager.getTotalCacheSize(getContext()) + ", 确定要清理缓存吗?", "取消", "确定", new MyAlertDialog.OnCustomDialogListener() {

            @Override
            public void okClick() {
                DataCleanManager.clearAllCache(getContext());
            }
        });
        clearCacheDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Asks the host activity for the listed permissions with request code 100. The share panel is
     * then opened in the same call, without waiting for the user's answer. The panel offers four
     * targets, fixed text and title, a download link and the launcher icon as image.
     */
    private void shadeSDK() {
        String[] mPermissionList = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS};
        ActivityCompat.requestPermissions(getActivity(), mPermissionList, 100);
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };
        UMImage image = new UMImage(getContext(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QZONE,
                };
        new ShareAction(getActivity()).setDisplayList(displaylist)
                .withText("衣橱（Wardrobe）全球奢侈品的集中营100%大牌正品。100%放心购物，新品同步，特价专场一站。")
                .withTitle("衣橱")
                .withTargetUrl("https://mm.wardrobe.example//share/download.html")
                .withMedia(image)
                .setListenerList(umShareListener)
                .open();
    }

}
