/*
 * Shows a car-service tab: a swipeable banner of four screen-wide images with a dot indicator, and
 * three service buttons that only show a "not open yet" toast. The view tree is inflated once and
 * returned again on later onCreateView calls, so setup runs only the first time. While the
 * fragment is resumed, mHandler advances the banner every 2000 ms through a self-reposting message
 * 200 that onResume starts and onPause removes.
 */
package com.sg.garrobex.activity.maintab;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.subActivity.fragments.BaseFragment;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.tools.PhoneInfoTool;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.view.indicator.CirclePageIndicator;

import java.util.ArrayList;

public class MainCarServiceFragment extends BaseFragment implements View.OnClickListener {

	private View tabSelfServiceView;
	private ViewPager tabcarViewPager;
	private Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent on the first call only; later calls return the same view, so
		// listeners and the banner are not set up twice.
		if (tabSelfServiceView == null) {
			tabSelfServiceView = inflater.inflate(R.layout.main_tab_selfservice, null);

			initTablSelfServiceView();
		}
		return tabSelfServiceView;
	}

	public void initTablSelfServiceView() {

		if (tabSelfServiceView != null) {

			initViewFlipper();

			tabSelfServiceView.findViewById(R.id.peccancy_butn).setOnClickListener(this);
			tabSelfServiceView.findViewById(R.id.insurr_buttn).setOnClickListener(this);

			initButtonState();

		}
	}

	public void initButtonState() {
		if (tabSelfServiceView != null) {
			View suitView = tabSelfServiceView.findViewById(R.id.butn_suit_center);
			suitView.setOnClickListener(this);
			// The listener is set either way, but a disabled view gets no clicks, so this button
			// reacts only when SysModel.isDaPingTai and SysModel.isNewModelCar are both true;
			// calling this method again rereads both flags.
			suitView.setEnabled(SysModel.isDaPingTai && SysModel.isNewModelCar);
		}
	}

	private void initViewFlipper() {

		int screenWidth = PhoneInfoTool.getScreenWidth(getActivity());

		tabcarViewPager = (ViewPager) tabSelfServiceView.findViewById(R.id.main_viewfliper);
		if (tabcarViewPager.getChildCount() > 0)
			tabcarViewPager.removeAllViews();

		tabcarViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		FragmentActivity context = getActivity();

		ArrayList<View> contentViews = new ArrayList<View>();

		ImageView img1 = new ImageView(context);
		img1.setImageResource(R.drawable.service_page_1);

		Drawable drawable = img1.getDrawable();
		// The page height keeps the first image's aspect ratio at full screen width, and the 1.0
		// factor forces floating-point division so a wide image does not round to 0. Example: a
		// 720 x 300 drawable on a 1080-pixel screen gives 300 / 720 * 1080 = 450, and the other
		// three pages and the pager reuse that height.
		int height = (int) (1.0 * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth() * screenWidth);

		img1.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, height));
		contentViews.add(img1);

		ImageView img2 = new ImageView(context);
		img2.setImageResource(R.drawable.service_page_2);
		img2.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, height));
		contentViews.add(img2);

		ImageView img3 = new ImageView(context);
		img3.setImageResource(R.drawable.service_page_3);
		img3.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, height));
		contentViews.add(img3);

		ImageView img4 = new ImageView(context);
		img4.setImageResource(R.drawable.service_page_4);
		img4.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, height));
		contentViews.add(img4);

		ViewpagerAdapter adapter = new ViewpagerAdapter(contentViews);

		tabcarViewPager.setAdapter(adapter);
		tabcarViewPager.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, height));

		CirclePageIndicator circlePageIndicator = (CirclePageIndicator) tabSelfServiceView.findViewById(R.id.indicator);
		circlePageIndicator.setViewPager(tabcarViewPager);

		tabSelfServiceView.findViewById(R.id.scroll_container).invalidate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		mHandler.removeMessages(200);
	}

	/** 设置ViewFliper的当前的ItemChile；循环滚动 */
	@Override
	public void onResume() {
		super.onResume();
		mHandler.sendEmptyMessageDelayed(200, 2000);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment,
	 * normally the main thread, so the pager is changed on the UI thread; only message code 200
	 * does anything.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 200:

				// Removing any other queued 200 first keeps a single tick chain even if one was
				// posted twice.
				removeMessages(200);

				// 循环滚动
				if (tabSelfServiceView != null && tabcarViewPager != null) {
					// count is the number of page views the pager currently has attached as
					// children, not adapter.getCount(); when the next index is greater than count,
					// the banner goes back to the first page.
					int count = tabcarViewPager.getChildCount();

					// With no attached pages the tick is not reposted, so auto-scrolling stops
					// until the next onResume.
					if (count > 0) {
						int currentItem = tabcarViewPager.getCurrentItem();
						currentItem++;
						// 设置首位循环
						if (currentItem > count)
							currentItem = 0;

						tabcarViewPager.setCurrentItem(currentItem);

						sendEmptyMessageDelayed(200, 2000);
					}
				}

				break;
			default:
				break;
			}
		}

	};

	/**
	 * Pages are the views themselves: instantiateItem adds the view at that position to the
	 * container and returns it as the page key, isViewFromObject compares by identity, and
	 * destroyItem removes that same view.
	 */
	class ViewpagerAdapter extends PagerAdapter {

		private ArrayList<View> viewList;

		public ViewpagerAdapter(ArrayList<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.peccancy_butn:
		case R.id.insurr_buttn:
		case R.id.butn_suit_center:
			ToastManager.showToastInShort(v.getContext(), "该功能尚未开放");
			break;
		}
	}

}
