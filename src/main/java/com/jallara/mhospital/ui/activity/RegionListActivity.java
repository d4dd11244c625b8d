/*
 * Lets the user pick a region, either a province or one of its towns, from a two-column list built
 * from the hospital map request, or from the city reported by Baidu location. startUrl asks
 * NetClient for the map and the reply comes back through handler to handleMsgAfterInitView, which
 * builds the left province column. Clicking a province fills the right town column. Clicking a
 * town, or the current-location row, stores the choice in myApplication and in editor preferences.
 * It then returns result 1 or starts HospitalListActivity, and finishes. The location callback and
 * the click handlers share city and provinces, so the location row only works once both have
 * arrived.
 */
package com.jallara.mhospital.ui.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jallara.mhospital.R;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.vo.location.ProvinceVo;
import com.jallara.mhospital.vo.location.TownVo;

import java.util.ArrayList;
import java.util.List;

public class RegionListActivity extends BaseLoadingActivity {
	// 选择地区
	private RelativeLayout current_region_layout;
	private LinearLayout leftContainer;// 省级容器
	private LinearLayout rightContainer;// 市级容器
	/**
	 * The left row whose side bar and arrow are visible. leftClickListener hides that row's
	 * markers before it marks the new row.
	 */
	private View currentView;// 当前选中的省份项
	private List<ProvinceVo> provinces;
	/**
	 * Set on each province click from the clicked row's tag.
	 */
	private ProvinceVo parentProvinceVo;

	// 定位成功文本显示控件
	private TextView location_text;
	// 百度定位sdk
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Stays null until the first location callback. clickListener refuses to act while it is null
	 * or empty.
	 */
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("选择地区");
		setLeftBtnVisibility(false);
		// The location client is started here and stopped in onDestroy. Results arrive
		// asynchronously through myListener, so city is usually still null when initView runs.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void startUrl() {
		// The reply is sent to handler, and the base class passes it on to handleMsgAfterInitView
		// with its request type.
		NetClient.getHospitalMap(0l, handler);
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		switch (requestType) {
			case GET_HOSTIPAL_MAP:
				// This is an unchecked cast. The same list object is later changed in place by
				// addWidgetsToLeftContainer, so provinces also holds the added "全国" entry and the
				// self-entries.
				provinces = (List<ProvinceVo>) msg.obj;
				addWidgetsToLeftContainer(provinces);
				break;
			default:
				break;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.region_list);
		current_region_layout = (RelativeLayout) findViewById(R.id.current_region_layout);
		current_region_layout.setOnClickListener(clickListener);
		leftContainer = (LinearLayout) findViewById(R.id.leftScrollContainer);
		rightContainer = (LinearLayout) findViewById(R.id.rightScrollContainer);
		location_text = (TextView) findViewById(R.id.location_text);
		// 改变字体颜色
		if (city != null && !"".equals(city)) {
			String content = "当前位置：" + city;
			SpannableStringBuilder style = new SpannableStringBuilder(content);
			ForegroundColorSpan foregroundColorSpan;
			foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.common_grey));
			// indexOf returns 0 and the prefix "当前位置：" is 5 chars long, so the span covers chars 0
			// to 4. Only the prefix turns grey and the city name keeps the default colour.
			style.setSpan(foregroundColorSpan, 0, content.indexOf("当前位置：") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			location_text.setText(style);
		}

	}

	/**
	 * 现居地
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (city == null || "".equals(city)) {
				ToastManager.showToast("正在定位...");
				return;
			}
			TownVo currentTownVo = null;
			// The break leaves only the inner loop, so the outer loop goes on and a match in a
			// later province replaces an earlier one. Each town list starts with a self-entry
			// named after its province, so a city whose name equals a province name matches that
			// entry.
			for (int i = 0; i < provinces.size(); i++) {
				ProvinceVo provinceVo = provinces.get(i);
				for (int j = 0; j < provinceVo.getTowns().size(); j++) {
					TownVo townVo = provinceVo.getTowns().get(j);
					if (city.equals(townVo.getName())) {
						currentTownVo = townVo;
						break;
					}
				}
			}

			if (currentTownVo != null) {
				myApplication.setTownVo(currentTownVo);
				// The choice is saved under the keys location, locationId and isProvince, in the
				// same way as rightClickListener does it. commit writes the values at once, before
				// the screen closes.
				editor.putString("location", currentTownVo.getName());
				editor.putInt("locationId", currentTownVo.getId());
				editor.putBoolean("isProvince", currentTownVo.isProvince());
				editor.commit();
				// When more than one activity is registered, the caller gets result code 1.
				// Otherwise this screen opens the hospital list itself. Both paths then finish.
				if (myApplication.getActivityMap().size() > 1) {
					setResult(1);
				} else {
					startNextActivity(HospitalListActivity.class);
				}
				finish();
			} else {
				ToastManager.showToast("平台暂时没有收录您所在的城市");
			}

		}

	};

	/**
	 * 添加控件到左边的容器
	 * 
	 * @param townLists
	 */
	private void addWidgetsToLeftContainer(List<ProvinceVo> townLists) {

		// The "全国" pseudo-province uses id 1 and an empty town list. It goes in at index 0 of the
		// passed list, so it becomes the first left row.
		ProvinceVo allProvinceVo = new ProvinceVo();
		allProvinceVo.setId(1);
		allProvinceVo.setName("全国");
		allProvinceVo.setTowns(new ArrayList<TownVo>());
		townLists.add(0, allProvinceVo);

		for (int i = 0; i < townLists.size(); i++) {
			ProvinceVo provinceVo = townLists.get(i);

			/////为每个省添加一个所属的自身,例如上海省,→上海(上海市)
			List<TownVo> towns = provinceVo.getTowns();
			// Each province gets an entry for itself at the top of its town list, marked
			// isProvince and reusing its id and name. For "全国" this is the only town, so picking
			// it selects the whole country.
			TownVo town = new TownVo();
			// 表示自身
			town.setProvince(true);
			town.setId(provinceVo.getId());
			town.setName(provinceVo.getName());
			towns.add(0, town);
			////

			// 自定义布局
			RelativeLayout relativeLayout = new RelativeLayout(this);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					DensityUtil.dipToPx(50));
			relativeLayout.setLayoutParams(linearParams);
			relativeLayout.setBackgroundResource(R.drawable.left_region_selector);
			// TextView部分
			TextView textView = new TextView(this);
			textView.setText(provinceVo.getName());
			ColorStateList csl = getResources().getColorStateList(R.color.common_black);

			textView.setTextColor(csl);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smallfont));
			RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			relativeLayout.addView(textView, tvParams);

			// ImageView
			ImageView imageView = new ImageView(this);
			RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(10),
					LayoutParams.MATCH_PARENT);
			ivParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ivParams.addRule(RelativeLayout.CENTER_VERTICAL);
			imageView.setBackgroundResource(R.color.region_select_color);
			imageView.setVisibility(View.GONE);
			// The left bar (10002) and right arrow (10000) start hidden. leftClickListener finds
			// them by these ids to show or hide the selection.
			imageView.setId(10002);
			relativeLayout.addView(imageView, ivParams);
			// ImageView
			ImageView imageViewRight = new ImageView(this);
			RelativeLayout.LayoutParams ivRightParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ivRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ivRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
			imageViewRight.setImageResource(R.drawable.arrow_select_icon);
			imageViewRight.setVisibility(View.GONE);
			imageViewRight.setId(10000);
			relativeLayout.addView(imageViewRight, ivRightParams);

			// 底边线
			View lineView = new View(this);

			// The bottom divider is 1 px high.
			RelativeLayout.LayoutParams rtParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
			rtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lineView.setBackgroundResource(R.color.right_dept_line);
			relativeLayout.addView(lineView, rtParams);

			// The ProvinceVo is stored as the row's tag, and leftClickListener reads it back to
			// get the towns.
			relativeLayout.setTag(provinceVo);
			relativeLayout.setOnClickListener(leftClickListener);
			leftContainer.addView(relativeLayout);
		}
		// 默认选第一条
		if (leftContainer.getChildCount() > 0) {
			// This acts as a click on the first row, which is "全国". The right column then shows
			// its single self-entry as soon as the list loads.
			leftClickListener.onClick(leftContainer.getChildAt(0));
		}

	}

	/**
	 * 取消上一个选中项，选中点击的省份并显示其城市
	 */
	private OnClickListener leftClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// currentView is null only on the first selection, when there is no earlier row to
			// clear.
			if (currentView != null) {
				ImageView imageView = (ImageView) currentView.findViewById(10000);
				imageView.setVisibility(View.GONE);
				ImageView imageViewLeft = (ImageView) currentView.findViewById(10002);
				imageViewLeft.setVisibility(View.GONE);
			}
			currentView = v;
			ImageView imageView = (ImageView) currentView.findViewById(10000);
			imageView.setVisibility(View.VISIBLE);
			ImageView imageViewLeft = (ImageView) currentView.findViewById(10002);
			imageViewLeft.setVisibility(View.VISIBLE);
			// 点击Item加载右边视图的内容
			parentProvinceVo = (ProvinceVo) v.getTag();
			addWidgetsToRightContainer(parentProvinceVo.getTowns());
		}
	};

	/**
	 * 添加控件到右边的容器
	 * 
	 * @param townLists
	 */
	private void addWidgetsToRightContainer(List<TownVo> townLists) {
		// The previous province's towns are removed first, so the column shows only the newly
		// selected province.
		if (rightContainer.getChildCount() > 0)
			rightContainer.removeAllViews();
		for (int i = 0; i < townLists.size(); i++) {
			TownVo townVo = townLists.get(i);
			// 自定义布局
			RelativeLayout relativeLayout = new RelativeLayout(this);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					DensityUtil.dipToPx(50));
			relativeLayout.setLayoutParams(linearParams);
			relativeLayout.setBackgroundResource(R.drawable.right_dept_selector);
			// TextView部分
			TextView textView = new TextView(this);
			textView.setText(townVo.getName());
			ColorStateList csl = getResources().getColorStateList(R.color.common_black);

			textView.setTextColor(csl);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smallfont));
			RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			textView.setId(10001);

			relativeLayout.addView(textView, tvParams);
			// 底边线
			View lineView = new View(this);

			RelativeLayout.LayoutParams rtParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
			rtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lineView.setBackgroundResource(R.color.right_dept_line);
			relativeLayout.addView(lineView, rtParams);

			// The TownVo is stored as the tag, and rightClickListener reads it back when the row
			// is tapped.
			relativeLayout.setTag(townVo);
			relativeLayout.setOnClickListener(rightClickListener);
			rightContainer.addView(relativeLayout);
		}
	}

	/**
	 * 保存选中的城市并跳转
	 */
	private OnClickListener rightClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tagged town may be a province self-entry. In that case isProvince is saved as
			// true and locationId holds the province id.
			TownVo townVo = (TownVo) v.getTag();

			myApplication.setTownVo(townVo);
			editor.putString("location", townVo.getName());
			editor.putInt("locationId", townVo.getId());
			editor.putBoolean("isProvince", townVo.isProvince());
			editor.commit();
			if (myApplication.getActivityMap().size() > 1) {
				setResult(1);
			} else {
				startNextActivity(HospitalListActivity.class);
			}
			finish();
		}
	};

	/**
	 * 百度定位监听器
	 * 
	 */
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Each callback replaces city. The label is rewritten only when initView has
				// already set location_text; before that, initView renders the label itself.
				city = location.getCity();
				if (location_text != null) {
					String content = "当前位置：" + city;
					SpannableStringBuilder style = new SpannableStringBuilder(content);
					ForegroundColorSpan foregroundColorSpan;
					foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.common_grey));
					style.setSpan(foregroundColorSpan, 0, content.indexOf("当前位置：") + 5,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					location_text.setText(style);
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The slide animation runs after super.finish, and only while the application's activity
		// map is not empty.
		if (myApplication.getActivityMap().size() != 0) overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
