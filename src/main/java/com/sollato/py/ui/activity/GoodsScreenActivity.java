/*
 * Shows a goods item's large images full screen, one zoomable page each. The item is received as a
 * serialized object under "GoodsData", along with an optional starting index "pos". The ViewPager
 * builds each PhotoView on demand through the inner adapter, and a circle indicator follows the
 * current page. The close button finishes the activity.
 */
package com.sollato.py.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.sollato.py.R;
import com.sollato.py.modle.GoodsDetailsModle;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.widget.indicator.CirclePageIndicator;

import uk.co.senab.photoview.PhotoView;

public class GoodsScreenActivity extends BaseActivity {

    private ViewPager goodsViewPager;
    private GoodsDetailsModle.DataBean goodsData;
    private long now;
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_viewger);
        hideActionBar();
        goodsData = (GoodsDetailsModle.DataBean) getIntent().getSerializableExtra("GoodsData");
        Bundle bundle=getIntent().getExtras();
        if (bundle !=null){
            // Without extras, pos keeps its default of 0, so the gallery opens on the first image.
            pos=bundle.getInt("pos");
        }
        goodsViewPager = (ViewPager) findViewById(R.id.goods_viewger);
        Button close= (Button) findViewById(R.id.left_button);
        goodsViewPager.setAdapter(new MyPagerAdapter());
        CirclePageIndicator indicator= (CirclePageIndicator) findViewById(R.id.activity_indicator);
        indicator.setFillColor(getResources().getColor(R.color.text_color_333));
        indicator.setStrokeWidth(0);// 设置描边宽度
        indicator.setPageColor(getResources().getColor(R.color.dot_select));
        indicator.setViewPager(goodsViewPager);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Jumps to the requested image without animation, after the adapter and indicator are
        // attached.
        goodsViewPager.setCurrentItem(pos,false);

    }


    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per goods image; the count comes straight from the image list.
            return goodsData.getGoodsImgs().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(GoodsScreenActivity.this);
            // Glide loads the big image into the new view asynchronously, so the page can appear
            // blank until the image arrives.
            Glide.with(GoodsScreenActivity.this).load(goodsData.getGoodsImgs().get(position).getBigImg()).into(photoView);
            // The same view that is added to the container is returned, so the identity check in
            // isViewFromObject matches it.
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the page's view lets the ViewPager drop pages that have moved out of range.
            container.removeView((View) object);
        }

    }
}
