/*
 * Shows a three-page image guide the first time the app runs, and otherwise goes straight to
 * MainActivity. onCreate calls initViews, which reads the stored is_show_guide flag and sets up
 * the pager, indicator and start button, and then calls init, which leaves at once when the flag
 * is false. HelpPagerAdapter builds each page as a HelpPagerFragment with its own image, and a
 * page listener shows the start button only on the last page. Both ways out store false, so later
 * launches skip the guide.
 */
package com.sollato.py.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sollato.py.R;
import com.sollato.py.ui.widget.indicator.CirclePageIndicator;
import com.sollato.py.util.SharedPreferencesUtil;

public class GuideActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Page count for the adapter; onPageSelected checks for the last page with the literal 2, so
	 * both must change together.
	 */
	static final int PAGER_SIZE = 3;
	/**
	 * 描述：用来得到是否是第一次创建起引导页.
	 */
	private boolean isShowGuide;

	/**
	 * 界面上滑到底部将要进入应用的按钮.
	 */
	private Button startButton;
	
	private SharedPreferencesUtil sharedPreferencesUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initViews();
		// Must run after initViews, because init reads isShowGuide, which initViews loads; the
		// views are built even when the guide is skipped.
		init();
	}

	private void initViews() {
		// The default of true means a fresh install, with nothing stored yet, shows the guide.
		isShowGuide = (Boolean) sharedPreferencesUtil.getData(this,
								"is_show_guide", true);
		
		startButton = (Button) findViewById(R.id.start_button);
		startButton.setOnClickListener(this);

		HelpPagerAdapter pagerAdapter = new HelpPagerAdapter(
				getSupportFragmentManager());

		// setup viewpager
		ViewPager viewPager = (ViewPager) findViewById(R.id.activity_help_pager);
		viewPager.setAdapter(pagerAdapter);
		// setup indicator
		final float density = getResources().getDisplayMetrics().density;

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.activity_help_indicator);
		indicator.setFillColor(getResources().getColor(R.color.white));
		indicator.setStrokeWidth(0);
		indicator.setPageColor(getResources().getColor(R.color.text_color_333));
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new TextChangeOnPageChangeListener());
		
	}

	private void init()
	{
		//引导页已显示过，则直接进入主页面
		if(!isShowGuide){
			
			jump2MainActivity();
		}
			
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_button:
			jump2MainActivity();
			break;
		default:
			break;
		}
		
	}
	
	private void jump2MainActivity()
	{
		// Storing false before leaving is what makes init skip the guide on later starts; finish
		// removes this activity so that back does not return to it.
		sharedPreferencesUtil.saveData(this, "is_show_guide", false);
		Intent intent = new Intent();
		intent.setClass(GuideActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	class TextChangeOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int pos) {
			// Index 2 is the last of the PAGER_SIZE pages, so the button appears only there and is
			// hidden again when swiping back.
			if(pos == 2)
			{    //最后一页
				startButton.setVisibility(View.VISIBLE); 
			}
			else
			{
				startButton.setVisibility(View.GONE);
			}
				
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
			
	}

	/**
	 * Static and public so the fragment manager can recreate it after a configuration change; the
	 * image id is passed in the arguments bundle, which survives that recreation.
	 */
	public static class HelpPagerFragment extends Fragment {
		public static final String ARG_IMAGE = "image";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.activity_help_fragment_pager, container, false);

			int image = getArguments().getInt(ARG_IMAGE);
			ImageView imageView = (ImageView) rootView.findViewById(R.id.activity_help_fragment_pager_item_image);
			imageView.setBackgroundResource(image);
			return rootView;
		}
	}

	public class HelpPagerAdapter extends FragmentStatePagerAdapter {

		public HelpPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// FragmentStatePagerAdapter asks for a fragment whenever a page has to be built, so
			// each call creates a new one instead of caching it.
			Fragment fragment = new HelpPagerFragment();
			Bundle args = new Bundle();
            // 引导图资源id连续排列，从第一张开始按页偏移
            args.putInt(HelpPagerFragment.ARG_IMAGE, R.mipmap.guide_1 + i);
			fragment.setArguments(args);

			return fragment;
		}

		@Override
		public int getCount() {
			return PAGER_SIZE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "OBJECT " + (position + 1);
		}
	}
}
