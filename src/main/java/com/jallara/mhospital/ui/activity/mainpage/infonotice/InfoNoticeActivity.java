/*
 * Shows hospital notices by category as swipeable pages under a row of tabs. startUrl requests the
 * current hospital's category list, and the GET_NOTICE_TYPE reply makes renderView add one
 * fixed-width tab and one InfoNoticeView page per category. Position i means the same category in
 * catalogVOs, infoNoticeViews, top_container and the pager. Tab clicks and swipes both end in
 * moveTo, which slides bottom_tag and moves the selected state using the shared currentView and
 * currentX.
 */
package com.jallara.mhospital.ui.activity.mainpage.infonotice;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.ui.adapter.CommonPagerAdapter;
import com.jallara.mhospital.ui.views.InfoNoticeView;
import com.jallara.mhospital.vo.news.NewsCatalogVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息公告列表
 * 
 */
public class InfoNoticeActivity extends BaseLoadingActivity {

	private List<InfoNoticeView> infoNoticeViews;
	private HorizontalScrollView hScrollView;
	private LinearLayout top_container;
	private int tabWidth;

	private ArrayList<View> pageViews;
	private ViewPager viewPager;

	private CommonPagerAdapter pageAdapter;

	private ImageView bottom_tag;
	private RelativeLayout currentView;
	private int currentPosition;

	private List<NewsCatalogVO> catalogVOs;// 请求后，获取到的资讯栏目列表

	/**
	 * Left offset in px where bottom_tag's last animation ended; moveTo starts the next slide here
	 * so the tag does not jump back to zero.
	 */
	private int currentX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("信息公告");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.info_notice);
		infoNoticeViews = new ArrayList<InfoNoticeView>();
		hScrollView = (HorizontalScrollView) findViewById(R.id.hScrollView);
		top_container = (LinearLayout) findViewById(R.id.top_container);

		pageViews = new ArrayList<View>();

		viewPager = (ViewPager) findViewById(R.id.attention_viewPager);
		pageAdapter = new CommonPagerAdapter();
		pageAdapter.setPageViews(pageViews);

		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(onPageChangeListener);

	}

	/**
	 * 根据数据，渲染上部的 category按钮
	 * 
	 * @param catalogVOs
	 * 
	 */
	private void renderView(List<NewsCatalogVO> catalogVOs) {
		for (int i = 0; i < catalogVOs.size(); i++) {
			NewsCatalogVO catalogVO = catalogVOs.get(i);
			RelativeLayout layout = new RelativeLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					DensityUtil.dipToPx(100), LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(layoutParams);
			layout.setBackgroundResource(R.drawable.common_selector_btn);

			TextView textView = new TextView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			textView.setLayoutParams(params);
			ColorStateList colorStateList = getResources().getColorStateList(
					R.color.tab_textview_color);
			textView.setTextColor(colorStateList);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.smallfont));

			textView.setText(catalogVO.getName());
			layout.addView(textView);
			layout.setOnClickListener(clickListener);
			layout.setTag(i);
			// The first tab starts selected as currentView, which moveTo later deselects; with an
			// empty list currentView stays null.
			if (i == 0) {
				currentView = layout;
				layout.setSelected(true);
			}
			top_container.addView(layout);
		}
		// Tab i starts at tabWidth * i. For example, if tabWidth is 200 px, position 3 puts the tag
		// at 600 px.
		tabWidth = DensityUtil.dipToPx(100);
		bottom_tag = (ImageView) findViewById(R.id.bottom_tag);
		RelativeLayout.LayoutParams tagLayoutParams = new RelativeLayout.LayoutParams(
				tabWidth, LayoutParams.WRAP_CONTENT);
		tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottom_tag.setLayoutParams(tagLayoutParams);
		// Must run after tabWidth and bottom_tag are set, because selecting page 0 reaches moveTo,
		// which reads both.
		addViewToViewPager(catalogVOs);

	}

	@Override
	protected void startUrl() {
		NetClient.getNoticeType(myApplication.getHospitalVO().getId(), handler);
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_NOTICE_TYPE:
			// Kept in the field so onPageSelected can map a page index to its catalog id.
			catalogVOs = (List<NewsCatalogVO>) msg.obj;
			renderView(catalogVOs);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载每个分类的子item
	 */
	private void addViewToViewPager(List<NewsCatalogVO> catalogVOs) {
		for (int i = 0; i < catalogVOs.size(); i++) {// 每个分类一个view
			InfoNoticeView infoNoticeView = new InfoNoticeView(this);
			infoNoticeViews.add(infoNoticeView);
			pageViews.add(infoNoticeView.getView());
		}
		// Pages were appended to pageViews, the list handed to the adapter in initView; ViewPager
		// needs this notify after its page set changes.
		pageAdapter.notifyDataSetChanged();

		if(catalogVOs.size()>0){
			// Setting the adapter does not fire onPageSelected for page 0, so it is called here to
			// load category 0 and place the tag; skipped when the list is empty, since there is no
			// element 0.
			onPageChangeListener.onPageSelected(0);
		}

	}

	/**
	 * 动画处理移动
	 * 
	 * @param position
	 */
	private void moveTo(int position) {
		// Slides from the last end point to the new tab's left edge: with tabWidth 300 px, going
		// from tab 1 to tab 3 moves from 300 to 900.
		Animation animation = new TranslateAnimation(currentX, tabWidth * position, 0,
				0);
		currentX = tabWidth * position;
		// TranslateAnimation only draws the offset, so fill-after keeps the tag at its end
		// position instead of snapping back.
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		animation.setDuration(300);

		bottom_tag.startAnimation(animation);
		currentView.setSelected(false);
		currentView = (RelativeLayout) top_container.getChildAt(position);
		currentView.setSelected(true);
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (currentView != v) {
				if (currentView != null) {
					currentView.setSelected(false);
				}
				currentView = (RelativeLayout) v;
				// The tag is the Integer index set in renderView; toString and valueOf turn it
				// back into an int.
				int position = Integer.valueOf(v.getTag().toString());
				moveTo(position);
				// The pager then fires onPageSelected for this page, which loads its data and
				// calls moveTo again; currentX already equals the target, so that second slide
				// stays in place.
				viewPager.setCurrentItem(position);

			}

		}
	};
	private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			// Indexing both lists by position works because both were filled in catalogVOs order.
			infoNoticeViews.get(position).requestData(
					catalogVOs.get(position).getId());
			moveTo(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};

}
