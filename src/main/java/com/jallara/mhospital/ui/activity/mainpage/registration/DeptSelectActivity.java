/*
 * Shows a hospital's departments in two columns: top-level departments on the left and the
 * sub-departments of the selected one on the right. startUrl requests the department list for the
 * current hospital. handleMsgAfterInitView receives the result through the handler, keeps it in
 * deptInfoListVO and builds the left rows in code. Building the rows auto-clicks the first row, so
 * leftClickListener marks it and fills the right column from its child list. Tapping a right row
 * stores that department in myApplication and opens DoctorListActivity.
 */
package com.jallara.mhospital.ui.activity.mainpage.registration;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.ui.customview.MySearchView;
import com.jallara.mhospital.ui.customview.MySearchView.OnSearchClickListener;
import com.jallara.mhospital.ui.customview.sortlistview.CharacterParser;
import com.jallara.mhospital.ui.dialog.DeptListDialog;
import com.jallara.mhospital.vo.dept.DeptInfoListVO;
import com.jallara.mhospital.vo.dept.DeptInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂号页面左侧，右侧滑动分别显示科室大类和小类
 */
public class DeptSelectActivity extends BaseLoadingActivity {

	private LinearLayout leftContainer;
	private LinearLayout rightContainer;
	/**
	 * Full result of the department request; null until GET_DEPTINFO_LIST arrives, so filterData
	 * must not run before then.
	 */
	private DeptInfoListVO deptInfoListVO;
	/**
	 * Top-level department of the most recently selected left row, read from that row's tag.
	 */
	private DeptInfoVO parentDeptInfoVO;
	private CharacterParser characterParser;
	private MySearchView mySearchView;
	/**
	 * Left row that currently shows the arrow and marker; null until the first selection, which is
	 * why the listener checks it before hiding anything.
	 */
	private View currentView;

	private OnClickListener leftClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Hides the previous row's markers first so only one left row looks selected; clicking
			// the same row again hides and then re-shows them, leaving it selected.
			if (currentView != null) {
				ImageView arrowView = (ImageView) currentView
						.findViewById(10000);
				arrowView.setVisibility(View.GONE);
				ImageView leftImageView = (ImageView) currentView
						.findViewById(10002);
				leftImageView.setVisibility(View.GONE);
			}
			currentView = v;
			ImageView arrowView = (ImageView) currentView
					.findViewById(10000);
			arrowView.setVisibility(View.VISIBLE);

			ImageView leftImageView = (ImageView) currentView
					.findViewById(10002);
			leftImageView.setVisibility(View.VISIBLE);

			// Each left row carries its DeptInfoVO as its tag, so the right column is rebuilt from
			// that department's child list.
			parentDeptInfoVO = (DeptInfoVO) v.getTag();
			addWidgetsToRightContainer(parentDeptInfoVO.getChildList());
		}
	};

	private OnClickListener rightClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			DeptInfoVO deptInfoVO = (DeptInfoVO) v.getTag();
			// DoctorListActivity receives the chosen sub-department through the shared application
			// object, not through the intent.
			myApplication.setDeptInfoVO(deptInfoVO);
			startNextActivity(DoctorListActivity.class);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("科室列表");
		setRightBtnVisibility(true);
		addTextViewToRightLayout("挂号须知");
	}

	@Override
	protected void rightBarBtnClickEvent() {
		super.rightBarBtnClickEvent();
		// The title-bar text button added in onCreate leads to the registration notice page.
		startNextActivity(RegNoticeActivity.class);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.dept_select);
		leftContainer = (LinearLayout) findViewById(R.id.leftScrollContainer);
		rightContainer = (LinearLayout) findViewById(R.id.rightScrollContainer);
		characterParser = CharacterParser.getInstance();
		mySearchView = (MySearchView) findViewById(R.id.mySearchView);
		mySearchView.setOnSearchClickListener(new OnSearchClickListener() {
			@Override
			public void onClick(View v) {
				// Each search tap hands the search view a new DeptListDialog bound to this
				// activity.
				mySearchView
						.setSearchBarDialog(new DeptListDialog(DeptSelectActivity.this));
			}
		});
	}

	private void filterData(String filterStr) {
		List<DeptInfoVO> deptInfoVOs = new ArrayList<DeptInfoVO>();

		// An empty filter restores the full top-level list. Otherwise a department is kept when
		// its name contains the filter, or when the string characterParser.getSelling returns for
		// the name starts with it.
		if (TextUtils.isEmpty(filterStr)) {
			deptInfoVOs = deptInfoListVO.getChildList();
		} else {
			deptInfoVOs.clear();
			for (DeptInfoVO deptInfoVO : deptInfoListVO.getChildList()) {
				String name = deptInfoVO.getName();
				if (name.indexOf(filterStr) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr)) {
					deptInfoVOs.add(deptInfoVO);
				}
			}
		}
		// Both columns are cleared here because addWidgetsToLeftContainer only appends rows and
		// does not clear the right column.
		leftContainer.removeAllViews();
		rightContainer.removeAllViews();
		addWidgetsToLeftContainer(deptInfoVOs);
	}

	/**
	 * 添加科室大类
	 * 
	 * @param deptInfoVOs
	 */
	private void addWidgetsToLeftContainer(List<DeptInfoVO> deptInfoVOs) {

		for (int i = 0; i < deptInfoVOs.size(); i++) {
			DeptInfoVO deptInfoVO = deptInfoVOs.get(i);
			RelativeLayout relativeLayout = new RelativeLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(50));
			relativeLayout.setLayoutParams(layoutParams);
			relativeLayout.setBackgroundResource(R.drawable.left_dept_selector);

			TextView textView = new TextView(this);
			textView.setText(deptInfoVO.getName());
			textView.setTextColor(Color.WHITE);
			// getDimension already returns pixels, so the size is applied in px units to avoid a
			// second scaling.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.smallfont));
			RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			relativeLayout.addView(textView, textLayoutParams);

			ImageView leftImage = new ImageView(this);
			RelativeLayout.LayoutParams leftImageLayoutParams = new RelativeLayout.LayoutParams(
					DensityUtil.dipToPx(10), ViewGroup.LayoutParams.MATCH_PARENT);
			leftImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// The narrow coloured strip on the left edge marks the selected row and starts hidden
			// until leftClickListener shows it.
			leftImage.setBackgroundResource(R.color.left_dept_dow);
			leftImage.setVisibility(View.GONE);
			// id used by leftClickListener to find the selection marker
			leftImage
					.setId(10002);
			relativeLayout.addView(leftImage, leftImageLayoutParams);

			ImageView arrowView = new ImageView(this);
			RelativeLayout.LayoutParams arrowLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			arrowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			arrowView.setImageResource(R.drawable.arrow_select_icon);
			arrowView.setVisibility(View.GONE);
			// id used by leftClickListener to find the arrow
			arrowView.setId(10000);
			relativeLayout.addView(arrowView, arrowLayoutParams);

			View lineView = new View(this);
			RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 1);
			lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lineView.setBackgroundResource(R.color.left_dept_dow);
			relativeLayout.addView(lineView, lineLayoutParams);

			// The tag links the row back to its department for leftClickListener.
			relativeLayout.setTag(deptInfoVO);
			relativeLayout.setOnClickListener(leftClickListener);
			leftContainer.addView(relativeLayout);
		}

		// Auto-selects the first row so the right column is never left empty when departments
		// exist; with an empty list nothing is clicked and the right column keeps whatever it
		// held.
		if (leftContainer.getChildCount() > 0) {
			leftClickListener.onClick(leftContainer.getChildAt(0));
		}

	}

	/**
	 * 添加科室小类
	 * 
	 * @param deptInfoVOs
	 */
	private void addWidgetsToRightContainer(List<DeptInfoVO> deptInfoVOs) {
		// Removes the previous department's sub-rows so that each left click replaces the right
		// column instead of appending to it.
		if (rightContainer.getChildCount() > 0) {
			rightContainer.removeAllViews();
		}
		for (int i = 0; i < deptInfoVOs.size(); i++) {
			DeptInfoVO deptInfoVO = deptInfoVOs.get(i);
			// 科室item
			RelativeLayout relativeLayout = new RelativeLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(50));
			relativeLayout.setLayoutParams(layoutParams);
			relativeLayout.setBackgroundResource(R.drawable.right_dept_selector);

			TextView textView = new TextView(this);
			textView.setText(deptInfoVO.getName());
			// 设置item文本颜色
			ColorStateList csl = getResources().getColorStateList(
					R.color.right_dept_text);
			textView.setTextColor(csl);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.smallfont));

			// 添加item名称
			RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			textView.setId(10001);
			relativeLayout.addView(textView, textLayoutParams);

			View lineView = new View(this);
			RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 1);
			lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lineView.setBackgroundResource(R.color.right_dept_line);
			relativeLayout.addView(lineView, lineLayoutParams);

			// rightClickListener reads this tag to know which sub-department was chosen.
			relativeLayout.setTag(deptInfoVO);
			relativeLayout.setOnClickListener(rightClickListener);
			rightContainer.addView(relativeLayout);
		}
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_DEPTINFO_LIST:
			// msg.obj is cast without a check, so this request type must always deliver a
			// DeptInfoListVO.
			deptInfoListVO = (DeptInfoListVO) msg.obj;
			addWidgetsToLeftContainer(deptInfoListVO.getChildList());
			break;
		default:
			break;
		}
	}

	@Override
	protected void startUrl() {
		// The hospital id comes from the hospital already stored in myApplication, and the reply
		// is posted to the handler, which ends in handleMsgAfterInitView.
		NetClient
				.getDeptInfoList(myApplication.getHospitalVO().getId(), handler);

	}
}
