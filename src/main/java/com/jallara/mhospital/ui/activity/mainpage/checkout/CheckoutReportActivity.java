/*
 * Shows one lab test report that is read from the application object. onCreate reads the report,
 * initView fills the header with the order number, item name and date, and renderView builds one
 * row per result in code. The report must be stored in the application before this screen opens.
 * initView must run before renderView, because initView looks up the container that the rows are
 * added to. No network request is made, so the loading hooks stay empty.
 */
package com.jallara.mhospital.ui.activity.mainpage.checkout;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.vo.report.AssayReportItemVO;
import com.jallara.mhospital.vo.report.AssayReportVO;

import java.util.List;

public class CheckoutReportActivity extends BaseLoadingActivity{

	/**
	 * Read once in onCreate and used by both initView and renderView.
	 */
	private AssayReportVO assayReportVO;
	/**
	 * Parent that renderView adds result rows and separators to; it is null until initView runs.
	 */
	private LinearLayout list_container;
	private TextView check_id_text;
	private TextView check_date_text;

	private TextView item_name_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkout_report);
		setBarTitle("检验报告");

		// Must be assigned before initView, which reads the report's number, item name and date.
		assayReportVO = myApplication.getAssayReportVO();

		
		initView();
		
		renderView(assayReportVO.getItems());
		
	}

	/**
	 * Builds one vertical row per result. The top line has the item name on the left and the value
	 * on the right, and the bottom line has the unit on the left and the reference range on the
	 * right. An empty list adds nothing. With n items, n-1 separators are added, so none follows
	 * the last row: 3 results give 2 lines.
	 */
	private void renderView(List<AssayReportItemVO> assayReportItemVOs) 
	{
		for ( int i = 0 ; i < assayReportItemVOs.size() ; i ++)
		{
			
			AssayReportItemVO assayReportItemVO = assayReportItemVOs.get(i);
			
			LinearLayout item_container = new LinearLayout(this);
			LayoutParams item_container_lp = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			item_container.setLayoutParams(item_container_lp);

			// android:padding = "10dip"
			item_container.setPadding( DensityUtil.dipToPx(10), DensityUtil.dipToPx(10), DensityUtil.dipToPx(10), DensityUtil.dipToPx(10));
			// Clickable and focusable so that the background drawable can react to press and focus
			// states.
			item_container.setClickable(true);
			item_container.setFocusable(true);
			item_container.setOrientation(LinearLayout.VERTICAL);
			item_container.setBackgroundResource(R.drawable.common_bg_mid_selector);

			RelativeLayout top_container = new RelativeLayout(this);
			LayoutParams top_container_lp = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			top_container.setLayoutParams(top_container_lp);

			TextView name_text = new TextView(this);

			RelativeLayout.LayoutParams name_text_RL = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// Keeps the name to the left of the value view through id 1001, which is set on
			// result_text further down. RelativeLayout resolves this rule at layout time, so
			// setting the id later still works.
			name_text_RL.addRule(RelativeLayout.LEFT_OF, 1001);
			name_text_RL.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			name_text_RL.rightMargin = DensityUtil.dipToPx(5);

			ColorStateList check_title_color = getResources().getColorStateList(
					R.color.common_black);

			name_text.setTextColor(check_title_color);

			// getDimension already returns pixels, so the unit is PX; this keeps the size from
			// being scaled a second time as sp.
			name_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.middlefont));

			name_text.setText(assayReportItemVO.getItemName());

			name_text.setLayoutParams(name_text_RL);

			top_container.addView(name_text);

			TextView result_text = new TextView(this);

			result_text.setId(1001);

			RelativeLayout.LayoutParams result_text_RL = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			result_text_RL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			// The 20dip right margin leaves room for the arrow image, which is also aligned to the
			// parent's right edge.
			result_text_RL.rightMargin = DensityUtil.dipToPx(20);

			ColorStateList status_color = getResources().getColorStateList(
					R.color.common_black);

			result_text.setTextColor(status_color);

			result_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.smallfont));

			result_text.setText(assayReportItemVO.getItemValue());

			result_text.setLayoutParams(result_text_RL);

			top_container.addView(result_text);

			item_container.addView(top_container);

			// 有异常状态时显示箭头并将结果标红
			if (assayReportItemVO.getState() != null
					&& !assayReportItemVO.getState().equals("")) {
				ImageView img = new ImageView(this);

				RelativeLayout.LayoutParams status_text_RL = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				status_text_RL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				status_text_RL.topMargin = DensityUtil.dipToPx(5);

				// Only "↑" and "↓" choose an arrow. Any other non-empty state still adds an image
				// with no picture set, and the value still turns red.
				if(assayReportItemVO.getState().equals("↑"))
				{
					img.setImageResource(R.drawable.status_up);
				}
				else if (assayReportItemVO.getState().equals("↓"))
				{
					img.setImageResource(R.drawable.status_down);
				}

				top_container.addView(img, status_text_RL);

				// Replaces the black colour set above, so an abnormal value shows in red.
				status_color = getResources().getColorStateList(R.color.red);

				result_text.setTextColor(status_color);

			}

			RelativeLayout bottom_container = new RelativeLayout(this);
			LayoutParams bottom_container_lp = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			bottom_container.setLayoutParams(bottom_container_lp);

			TextView unit_text = new TextView(this);

			RelativeLayout.LayoutParams unit_text_RL = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			ColorStateList unit_color = getResources().getColorStateList(
					R.color.check_blue_color);

			unit_text.setTextColor(unit_color);

			unit_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.smallfont));

			unit_text.setText(assayReportItemVO.getUnit());

			unit_text.setLayoutParams(unit_text_RL);

			bottom_container.addView(unit_text);

			TextView example_text = new TextView(this);

			RelativeLayout.LayoutParams example_text_RL = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			example_text_RL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			ColorStateList example_color = getResources().getColorStateList(
					R.color.check_blue_color);

			example_text.setTextColor(example_color);

			example_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.smallfont));

			// The reference range is shown after a "reference value" label.
			example_text.setText("参考值："
					+ assayReportItemVO.getRangeAll());

			example_text.setLayoutParams(example_text_RL);

			bottom_container.addView(example_text);

			item_container.addView(bottom_container);

			// 添加到容器中
			list_container.addView(item_container);

			// 增加分割线

			if (i != assayReportItemVOs.size() - 1) {
				// The separator is 1 raw pixel high, not 1dip, so its thickness does not scale
				// with screen density.
				View split_line = new View(this);
				LayoutParams split_line_lp = new LayoutParams(
						LayoutParams.WRAP_CONTENT, 1);
				split_line.setBackgroundResource(R.color.shape_line_color);
				list_container.addView(split_line, split_line_lp);
			}

		}
		
	}

	/**
	 * Empty because the report is already held by the application object, so no request is started
	 * and no response is handled.
	 */
	@Override
	protected void startUrl() {
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {

	}

	@Override
	protected void initView() {
		list_container = (LinearLayout) findViewById(R.id.list_container);
		
		check_id_text = (TextView) findViewById(R.id.check_id_text);
		
		// The header shows the order number, item name and date for the whole report, while
		// renderView shows each result.
		check_id_text.setText("检验单号："+assayReportVO.getDoctorAdviceNo());
		
		item_name_text = (TextView) findViewById(R.id.item_name_text);
		
		// Four leading spaces indent the item name inside its text view.
		item_name_text.setText("    " + assayReportVO.getItemName());
		
		check_date_text = (TextView) findViewById(R.id.check_date_text);
		
		check_date_text.setText("检验日期："+assayReportVO.getCheckDate());
	}

}
