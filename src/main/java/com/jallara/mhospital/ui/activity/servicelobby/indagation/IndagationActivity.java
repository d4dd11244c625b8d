/*
 * Runs a self-check screen with two pages in a ViewPager, a body picture page and a body list
 * page, switched by tapping two tab layouts or by swiping. The body-part request sent in startUrl
 * reports back through handleMsgAfterInitView, and only then are both pages built and added to the
 * pageViews list the adapter reads. A tab click only moves the pager. The page-change callback
 * then slides the indicator and updates the tab selection, so currentView and currentX are state
 * shared between these paths.
 */
package com.jallara.mhospital.ui.activity.servicelobby.indagation;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.ui.adapter.CommonPagerAdapter;
import com.jallara.mhospital.ui.views.symptom.BodyListView;
import com.jallara.mhospital.ui.views.symptom.SymptomBodyView;

import java.util.ArrayList;

public class IndagationActivity extends BaseLoadingActivity{
	private SymptomBodyView symptomBodyView;
	private BodyListView bodyListView;
	private CommonPagerAdapter pageAdapter;
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	private RelativeLayout image_layout;
	private RelativeLayout list_layout;
	private RelativeLayout currentView;
	private int currentPosition;
	private ImageView bottom_tag;
	private int currentX;
	private int tabWidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("自助诊查");
		tabWidth = DensityUtil.dipToPx(50.0F);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.self_indagation);
		pageViews = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		image_layout = (RelativeLayout) findViewById(R.id.image_layout);
		image_layout.setOnClickListener(clickListener);
		list_layout = (RelativeLayout) findViewById(R.id.list_layout);
		list_layout.setOnClickListener(clickListener);
		// The first tab starts selected to match pager page 0, so the first moveTo has a non-null
		// currentView to deselect.
		image_layout.setSelected(true);
		currentView = image_layout;
		bottom_tag = (ImageView) findViewById(R.id.bottom_tag);
		pageAdapter = new CommonPagerAdapter();
		// The adapter reads this list, which stays empty until addToViewPager fills it and calls
		// notifyDataSetChanged.
		pageAdapter.setPageViews(pageViews);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}
	
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Tapping the tab that is already current does nothing. The tapped tab is not marked
			// selected here; moveTo does that when the pager reports the new page.
			if (currentView != v) {
				if (currentView != null) {
					currentView.setSelected(false);
				}
				currentView = (RelativeLayout) v;
				if (v == image_layout) {
					viewPager.setCurrentItem(0);
				}
				if (v == list_layout) {
					viewPager.setCurrentItem(1);
				}
			}
		}
	};
	
	private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int arg0) {
			currentPosition = arg0;
			moveTo(arg0);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
	
	private void addToViewPager(){
		symptomBodyView = new SymptomBodyView(this);
		bodyListView = new BodyListView(this);
		// Adding in this order makes the body picture page index 0 and the list page index 1, the
		// indices the click listener and moveTo map to the two tabs.
		pageViews.add(symptomBodyView.getView());
		pageViews.add(bodyListView.getView());
		pageAdapter.notifyDataSetChanged();
	}

	// Slides the tab indicator under the selected tab and updates the tab selection
	private void moveTo(int pos) {
		// The indicator's own position never changes; the animation starts from the offset reached
		// last time and goes to tabWidth per tab. With tabWidth at 50dp and pos 1, it slides from 0
		// to 50dp in pixels.
		TranslateAnimation anim = new TranslateAnimation(currentX, tabWidth * pos, 0, 0);
		currentX = tabWidth * pos;
		// The animation only moves the drawing, so fill-after keeps the indicator shown at the end
		// offset.
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		anim.setDuration(300);
		bottom_tag.startAnimation(anim);
		currentView.setSelected(false);
		// Any position other than 0 or 1 leaves currentView on the tab just deselected, and the
		// next line selects it again.
		switch (pos) {
			case 0:
				currentView = image_layout;
				break;
			
			case 1:
				currentView = list_layout;
				break;
		}
		currentView.setSelected(true);
	}

	@Override
	protected void startUrl() {
		// The reply is delivered through handler and reaches handleMsgAfterInitView tagged with
		// its RequestType.
		NetClient.getBodyPartOne("MAN", handler);
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		switch (requestType) {
			// Only this request type builds the pages; messages of any other type are ignored.
			case GET_BODYPART_ONE:
				addToViewPager();
				break;
		}
	}

}
