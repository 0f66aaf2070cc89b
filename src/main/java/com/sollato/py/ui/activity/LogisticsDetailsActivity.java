/*
 * Fetches the shipment history for the order number passed in the launching intent and shows it as
 * a list beside a drawn timeline. onCreate finds the views, then getLogistNet sends the request. A
 * successful response goes to parseLogistics, which puts the international tracking steps and then
 * the inland ones into parallel station and time lists, fills the carrier labels and binds the
 * list. It then sizes the timeline from historyHeight, the list height that
 * measureListViewWrongHeight has just measured.
 */
package com.sollato.py.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.modle.LogisticsMoudle;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.adapter.LogisticsAdapter;
import com.sollato.py.ui.widget.TimeLineView;
import com.sollato.py.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/*物流详情*/

public class LogisticsDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle, tvInternational, tvDomestic;
    private ImageView logIcon;
    private TimeLineView timeLine;
    private ListView lvLogistics;
    private ListView listView;
    private ImageButton backButton;

    /**
     * Sent as the request's number parameter; initView reads it, so the launching intent must
     * carry extras holding it.
     */
    private String number;


    /**
     * Total list height in pixels; measureListViewWrongHeight writes it and the timeline setup
     * reads it right after to space the dots. It stays 0 until a measurement runs.
     */
    private int historyHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);

        hideActionBar();
        initView();
        initData();
    }

    private void initData() {
        getLogistNet();
    }

    private void initView() {
        number = getIntent().getExtras().getString("number");
        tvTitle = (TextView) findViewById(R.id.tv_logisticstitle);
        tvInternational = (TextView) findViewById(R.id.tv_international);
        tvDomestic = (TextView) findViewById(R.id.tv_domestic);
        logIcon = (ImageView) findViewById(R.id.iv_log_icon);
        timeLine = (TimeLineView) findViewById(R.id.tv_timelines);
        listView = (ListView) findViewById(R.id.list_order_logistics);
        backButton = (ImageButton) findViewById(R.id.backlo_Btn);
        backButton.setOnClickListener(this);
    }




    //计算listview内容的总高度

    public void measureListViewWrongHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // No recycled view is offered, so each position is measured from the view the
                // adapter creates for it.
                View listItem = listAdapter.getView(i, null, listView);
                // A measure spec of 0 is unspecified with no size, so each row reports its
                // unconstrained natural height.
                listItem.measure(0, 0);
                int itemHeight = listItem.getMeasuredHeight();
                totalHeight += itemHeight;

            }
            // One divider is counted per row, not per gap. For 3 rows of 100 px and a 2 px divider
            // this gives 300 + 6 = 306, and the timeline spacing becomes 306 / 3 = 102.
            historyHeight = totalHeight + (listView.getDividerHeight()
                    * (listAdapter.getCount()));
        }
    }

    public void getLogistNet() {
        // Asynchronous request: views change only in the callbacks, and a failure shows a toast
        // and leaves the layout as it was.
        OkHttpUtils.get().url("https://api.shop.example/logistics").addParams("number", number).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("请求失败!");
            }

            @Override
            public void onResponse(String response, int id) {
                parseLogistics(response);
            }
        });
    }

    /*解析物流json*/
    private void parseLogistics(String response) {
        LogisticsMoudle logisticsMoudle = JSON.parseObject(response, LogisticsMoudle.class);
        // Nothing is updated unless status is 0 and the international list is present; inland
        // steps alone are not shown.
        if (logisticsMoudle.getStatus() == 0) {
            if (logisticsMoudle.getData().getIntlLogisticses() != null) {
                List<LogisticsMoudle.DataBean.IntlLogisticsesBean> intlLogisticses = logisticsMoudle.getData().getIntlLogisticses();  //国际物流信息
                List<LogisticsMoudle.DataBean.InlandLogisticsesBean> inlandLogisticses = logisticsMoudle.getData().getInlandLogisticses(); //国内物流信息
                List<String> station = new ArrayList<>();
                List<String> time = new ArrayList<>();
                // With no inland steps the parcel counts as still in international transit, and
                // only international entries are listed.
                if (inlandLogisticses == null || inlandLogisticses.size() <= 0) {
                    for (LogisticsMoudle.DataBean.IntlLogisticsesBean intll : intlLogisticses) {
                        station.add(intll.getAcceptStation());
                        time.add(intll.getAcceptTime());
                    }
                    tvTitle.setText("国际物流中");

                    tvInternational.setText(logisticsMoudle.getData().getIntlShipperName() + "(" + logisticsMoudle.getData().getIntlLogisticCode() + ")");
                    tvDomestic.setText("暂无物流信息");
                } else {
                    // International steps come before inland ones, so the rows and timeline dots
                    // follow that order, and station and time stay aligned by index.
                    for (LogisticsMoudle.DataBean.IntlLogisticsesBean intll : intlLogisticses) {
                        station.add(intll.getAcceptStation());
                        time.add(intll.getAcceptTime());
                    }
                    for (LogisticsMoudle.DataBean.InlandLogisticsesBean inll : inlandLogisticses) {
                        station.add(inll.getAcceptStation());
                        time.add(inll.getAcceptTime());
                    }
                    tvTitle.setText("国内物流中");
                    // A carrier label is shown only when both its name and code are present;
                    // INVISIBLE, unlike GONE, keeps the label's space in the layout.
                    if (logisticsMoudle.getData().getIntlShipperName() != null && logisticsMoudle.getData().getIntlLogisticCode() != null) {
                        tvInternational.setText(logisticsMoudle.getData().getIntlShipperName() + "(" + logisticsMoudle.getData().getIntlLogisticCode() + ")");
                        tvInternational.setVisibility(View.VISIBLE);
                    } else {
                        tvInternational.setVisibility(View.INVISIBLE);
                    }
                    if (logisticsMoudle.getData().getInlandShipperName() != null && logisticsMoudle.getData().getInlandLogisticCode() != null) {
                        tvDomestic.setText(logisticsMoudle.getData().getInlandShipperName() + "(" + logisticsMoudle.getData().getInlandLogisticCode() + ")");
                        tvDomestic.setVisibility(View.VISIBLE);
                    } else {
                        tvDomestic.setVisibility(View.INVISIBLE);
                    }
                }
                // The adapter must be set before measuring, because measureListViewWrongHeight
                // reads rows through the list's current adapter and does nothing without one.
                listView.setAdapter(new LogisticsAdapter(this, station, time));
                measureListViewWrongHeight(listView);

                // One dot per step; an empty station list gives a count of 0.
                timeLine.setTimelineCount(station.size());
                timeLine.setTimelineHeadRadius(18);
                timeLine.setTimelineRadius(10);
                timeLine.setTimelineWidth(5);
                // Dot spacing is the measured list height divided by the row count, one dot a row.
                timeLine.setTimelineRadiusDistance(historyHeight / Math.max(1, station.size()));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backlo_Btn:
                finish();
                break;
        }
    }
}
