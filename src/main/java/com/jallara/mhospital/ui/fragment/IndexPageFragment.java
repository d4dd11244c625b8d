/*
 * Builds the home screen from the HospitalConfigVO that DataStorage holds under
 * RequestType.GET_MODULE: a slide carousel on top and a grid of module tiles below. onCreateView
 * inflates the layout once and calls init, which wires adapters to the lists pageViews and list;
 * renderView then fills those lists and notifies the adapters. onResume starts a Timer that posts
 * message 0 to the handler every 3 seconds to advance the pager, and onPause cancels it. The
 * page-change listener keeps currentPosition matched to the page on screen, so auto-advance
 * carries on from a page the user swiped to. Tapping a tile opens an activity chosen by its module
 * code.
 */
package com.jallara.mhospital.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.application.MyApplication;
import com.jallara.mhospital.system.enums.ModuleCode;
import com.jallara.mhospital.system.enums.ModuleConfigStatus;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.system.util.Utility;
import com.jallara.mhospital.ui.activity.MainActivity;
import com.jallara.mhospital.ui.activity.PullListActivity;
import com.jallara.mhospital.ui.activity.mainpage.checkout.SearchCheckoutByScanActivity;
import com.jallara.mhospital.ui.activity.mainpage.checkup.SearchCheckupByScanActivity;
import com.jallara.mhospital.ui.activity.mainpage.doctorguide.DoctorGuideActivity;
import com.jallara.mhospital.ui.activity.mainpage.famousdoctors.FamousDoctorsActivity;
import com.jallara.mhospital.ui.activity.mainpage.featuredept.FeatureDeptActivity;
import com.jallara.mhospital.ui.activity.mainpage.infonotice.InfoNoticeActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DeptSelectActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DeptSingleSelectActivity;
import com.jallara.mhospital.ui.adapter.CommonPagerAdapter;
import com.jallara.mhospital.ui.adapter.GuideItemsAdapter;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.config.ModuleConfigVO;
import com.jallara.mhospital.vo.config.SlideConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IndexPageFragment extends BaseFragment{

	private MainActivity activity;
	private View rootView;
	private MyApplication myApplication;
	
	private ScrollView scrollView;
	
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	private CommonPagerAdapter guidePageAdapter;
	private Timer timer;
	
	private GridView gridView;
	private List<ModuleConfigVO> list;
	private GuideItemsAdapter guideItemsAdapter;
	private HospitalConfigVO hospitalConfigVO;
	private int currentPosition = 0;
	/**
	 * Shared by every slide image request so the load listener is not rebuilt per slide.
	 */
	private ImageLoadingListener animateFirstListener = new PullListActivity.AnimateFirstDisplayListener();
	// Advances the slide pager to the next page, wrapping around after the last one
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Wraps on the last page: with 3 slides and currentPosition 2, the size 3 equals 2
				// + 1, so currentPosition becomes -1 and the pager moves to item 0.
				if (pageViews.size() == currentPosition + 1) {
					currentPosition = -1;
				}
				viewPager.setCurrentItem(currentPosition + 1);
				break;
			}
			super.handleMessage(msg);
		};
	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long id) {
			// The adapter's list holds the tiles in sorted order, so the grid position maps
			// straight to the tapped config.
			ModuleConfigVO config = guideItemsAdapter.getLists().get(position);
			ModuleConfigStatus status = config.getStatus();
			// A module switched off only shows a toast and opens nothing.
			if (status == ModuleConfigStatus.OFF) {
				ToastManager.showToast("即将开通，敬请期待");
			} else {
				ModuleCode code = config.getModuleCode();
				switch (code) {
				case REG_APPLY:
					// Stored on the application before the screen starts, so the next activity can
					// read the same config; the same holds for the other modules that store it.
					myApplication.setHospitalConfigVO(hospitalConfigVO);
					// A gradeDepartment of 1 opens DeptSingleSelectActivity; any other value opens
					// DeptSelectActivity.
					if(hospitalConfigVO.getGradeDepartment() ==1){
						activity.startNextActivity(DeptSingleSelectActivity.class);
					}else{
						activity.startNextActivity(DeptSelectActivity.class);
					}
					break;
				case TREATMENT_GUIDE:
					activity.startNextActivity(DoctorGuideActivity.class);
					break;
				case FEATURED_DEPARTMENT:
					myApplication.setHospitalConfigVO(hospitalConfigVO);
					activity.startNextActivity(FeatureDeptActivity.class);
					break;
				case FAMOUS_DOCTOR_MUSEUM:
					myApplication.setHospitalConfigVO(hospitalConfigVO);
					activity.startNextActivity(FamousDoctorsActivity.class);
					break;
				case CHECK_REPORT:
					activity.startNextActivity(SearchCheckupByScanActivity.class);
					break;
				case INSPECT_REPORT:
					activity.startNextActivity(SearchCheckoutByScanActivity.class);
					break;
				case NEWS_ANNOUNCEMENT:
					activity.startNextActivity(InfoNoticeActivity.class);
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is cached in the field, so init and the rendering run only the first time
		// even when the view is built again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_indexpage, container,
					false);
			init();
		}
		// A view can have only one parent, so the cached view is detached from the old container
		// before it is returned; adding it to a new container while it is still attached would
		// throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so activity is set before init uses it.
		activity = ((MainActivity)getActivity());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The timer is nulled so onResume builds a new one; a cancelled Timer cannot take new
		// tasks.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if(timer == null){
			// pageViews is built in init during onCreateView, which runs before onResume. With one
			// slide, or only the placeholder, the carousel does not auto-advance.
			if (pageViews.size() >1) {
				startTimerTask();
			} 
		}
		super.onResume();
	}

	public void init() {
		myApplication = (MyApplication) activity.getApplicationContext();
		scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
		pageViews = new ArrayList<View>();
		viewPager = (ViewPager) rootView.findViewById(R.id.guideViewPager);
		guidePageAdapter = new CommonPagerAdapter();
		// The adapter is given the list while it is still empty; addViewToViewPager fills it later
		// and then calls notifyDataSetChanged.
		guidePageAdapter.setPageViews(pageViews);
		viewPager.setAdapter(guidePageAdapter);
		viewPager.setOnPageChangeListener(onPageChangeListener);

		gridView = (GridView) rootView.findViewById(R.id.guide_gridView);
		list = new ArrayList<ModuleConfigVO>();
		guideItemsAdapter = new GuideItemsAdapter(activity);
		guideItemsAdapter.setLists(list);
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setAdapter(guideItemsAdapter);
		renderView();
	}

	public void renderView() {
		// The same config later supplies the click listener's data and the update time passed with
		// each slide image request.
		hospitalConfigVO = (HospitalConfigVO) DataStorage.getData(activity,
				RequestType.GET_MODULE, HospitalConfigVO.class);
		List<ModuleConfigVO> configVOs = hospitalConfigVO.getModuleConfigs();
		renderGuideItems(configVOs);
		addViewToViewPager(hospitalConfigVO.getSlideConfigs());
	}

	private void renderGuideItems(List<ModuleConfigVO> moduleConfigs) {
		// Bubble sort the modules by their sort order
		for (int i = 0; i < moduleConfigs.size(); i++) {
			// Each pass swaps neighbours that are out of order: sort orders 3, 1, 2 become 1, 3, 2
			// and then 1, 2, 3 in the first pass. The config's own list is reordered in place.
			for (int j = 0; j < moduleConfigs.size() - 1; j++) {
				if (moduleConfigs.get(j).getSortOrder() > moduleConfigs.get(j + 1)
						.getSortOrder()) {
					ModuleConfigVO temp = moduleConfigs.get(j);
					moduleConfigs.set(j, moduleConfigs.get(j + 1));
					moduleConfigs.set(j + 1, temp);
				}
			}
		}
		// The adapter keeps the list set in init, so its contents are replaced and the list object
		// is kept.
		if (list.size() > 0) {
			list.clear();
		}

		for (ModuleConfigVO m : moduleConfigs) {
			list.add(m);
		}
		
		guideItemsAdapter.notifyDataSetChanged();
		Utility.setGridViewHeightBasedOnChildren(gridView);
		// Posted rather than run at once, so the scroll to the top runs after the work now queued
		// on the handler, such as the layout from the new grid height.
		handler.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});
	}

	private void addViewToViewPager(List<SlideConfig> slideConfigs) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_loading_icon)
				.showImageForEmptyUri(R.drawable.default_loading_icon)
				.showImageOnFail(R.drawable.default_loading_icon)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Counts the slides so each image request gets a slide index that starts at 1.
		int i = 0;
		if (slideConfigs != null) {
			for (SlideConfig slideConfig : slideConfigs) {
				RelativeLayout layout = new RelativeLayout(activity);
				ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
				layout.setLayoutParams(layoutParams);
				ImageView imageView = new ImageView(activity);
				imageView.setScaleType(ScaleType.FIT_XY);
				RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layout.addView(imageView, imageLayoutParams);
				imageView.setTag(slideConfig.getPicName());

				RelativeLayout childLayout = new RelativeLayout(activity);
				RelativeLayout.LayoutParams childLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				childLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				childLayout.setPadding(DensityUtil.dipToPx(10),
						DensityUtil.dipToPx(12), DensityUtil.dipToPx(10),
						DensityUtil.dipToPx(6));
				childLayout.setBackgroundResource(R.color.transparent_black);
				childLayout.setLayoutParams(childLayoutParams);
				TextView textView = new TextView(activity);
				RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				textView.setTextColor(Color.WHITE);
				textView.setLineSpacing(DensityUtil.dipToPx(6), 1);
				float dimens = getResources().getDimension(R.dimen.x_smallfont);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens);
				textView.setText(slideConfig.getTitle());
				childLayout.addView(textView, textLayoutParams);
				layout.addView(childLayout);

				pageViews.add(layout);
				// Loads the picture by hospital id and slide index; the config's picture update
				// time, in milliseconds, goes with each request.
				NetClient.getHosTurnsImg(
						myApplication.getHospitalVO().getId(), i + 1, imageView,
						options, animateFirstListener, hospitalConfigVO
								.getUpdateTimeWithPic().getTime());
				i++;
			}
		}
		// With no slides, one placeholder page is shown, so the pager is never empty and onResume
		// starts no timer.
		if (slideConfigs == null || slideConfigs.size() == 0) {
			RelativeLayout layout = new RelativeLayout(activity);
			ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
			layout.setLayoutParams(layoutParams);
			ImageView imageView = new ImageView(activity);
			imageView.setScaleType(ScaleType.FIT_XY);
			RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layout.addView(imageView, imageLayoutParams);
			imageView.setImageResource(R.drawable.default_loading_icon);
			pageViews.add(layout);
		}
		guidePageAdapter.notifyDataSetChanged();
	}

	private void startTimerTask() {
		timer = new Timer();
		// Waits 3000 ms, then fires every 3000 ms. The task runs on the timer's thread, so it only
		// sends a message and leaves the pager change to the handler.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 3000, 3000);
	}

	private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Keeps the handler's next step relative to the page actually shown.
			currentPosition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
}
