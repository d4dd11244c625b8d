/*
 * Lets the user cancel a registration or appointment by choosing one cancellation reason from a
 * list fetched from the server. startUrl loads the record from the application object and requests
 * the reasons; handleMsgAfterInitView then builds one row per reason. The checkbox listener and
 * the row click listener share currentButton to make the boxes behave as a single choice. The
 * cancel button reads the chosen row's text, asks for confirmation, and sends the cancel request;
 * a successful reply closes the screen with a result code.
 */
package com.jallara.mhospital.ui.activity.servicelobby.regrecord;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.PayFlag;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.ui.customview.ConfirmDialog;
import com.jallara.mhospital.vo.guahaoYuyue.GuahaoYuyueVO;

import java.util.List;

public class CancelRegActivity extends BaseLoadingActivity {

	private LinearLayout container_layout;

	private Button cancel_btn;

	/**
	 * Last checkbox whose state changed, not necessarily a checked one: unchecking the selected
	 * box leaves it here with isChecked() false.
	 */
	private CompoundButton currentButton;

	private View line, price_layout, cancel_type_text, cancel_type_layout;

	private TextView price_text, order_id_text;

	private GuahaoYuyueVO guahaoYuyueVO;

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking B while A is current unchecks A, which re-enters this listener and briefly
			// sets currentButton to A before this call sets it to B. The result is that only one
			// box stays checked.
			if (currentButton != null && currentButton != buttonView) {
				currentButton.setChecked(false);
			}
			currentButton = buttonView;
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cast holds only because renderView attaches this listener to its LinearLayout
			// rows alone. Tapping a row toggles its first CheckBox child, the same as tapping the
			// box itself.
			LinearLayout group = (LinearLayout) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i) instanceof CheckBox) {
					CheckBox checkBox = (CheckBox) group.getChildAt(i);
					checkBox.setChecked(!checkBox.isChecked());
					return;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("取消挂号");
	}

	@Override
	protected void startUrl() {
		// initView dereferences this field for price, order id and pay status, so it must be set
		// before initView runs.
		guahaoYuyueVO = myApplication.getGuahaoYuyueVO();
		NetClient.getCancelReason(handler);
	}

	/**
	 * Each reason becomes a horizontal row with its text first and a checkbox second; the cancel
	 * handler depends on that child order. Dividers go only between rows, so three reasons give
	 * three rows and two dividers, and an empty list adds nothing.
	 */
	private void renderView(List<String> list) {
		for (int i = 0; i < list.size(); i++) {
			String text = list.get(i);
			LinearLayout group = new LinearLayout(this);
			LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			group.setLayoutParams(groupParams);
			group.setBackgroundResource(R.drawable.common_bg_mid_selector);
			group.setOrientation(LinearLayout.HORIZONTAL);
			group.setGravity(Gravity.CENTER_VERTICAL);
			group.setPadding(DensityUtil.dipToPx(15), DensityUtil.dipToPx(13), DensityUtil.dipToPx(15),
					DensityUtil.dipToPx(13));
			group.setClickable(true);
			group.setOnClickListener(clickListener);

			TextView textView = new TextView(this);
			LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the text take the spare width, pushing the checkbox to the right edge.
			textViewParams.weight = 1;
			textView.setLayoutParams(textViewParams);
			ColorStateList textColor = getResources().getColorStateList(R.color.common_black);
			textView.setTextColor(textColor);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smallfont));
			textView.setText(text);
			group.addView(textView);

			CheckBox checkBox = new CheckBox(this);
			LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			checkBox.setLayoutParams(checkBoxParams);
			checkBox.setOnCheckedChangeListener(checkedChangeListener);
			checkBox.setButtonDrawable(R.drawable.common_select_btn);
			group.addView(checkBox);

			container_layout.addView(group);
			if (i != list.size() - 1) {
				// one-pixel divider between reasons
				View line = new View(this);
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				lineParams.leftMargin = DensityUtil.dipToPx(15);
				line.setLayoutParams(lineParams);
				line.setBackgroundResource(R.color.shape_line_color);
				container_layout.addView(line);
			}
		}
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_CANCEL_REASON:
			// The reply object is cast without a check, so it must be a List of Strings for
			// renderView.
			List<String> list = (List<String>) msg.obj;
			renderView(list);
			break;
		case CANCEL_GUAHAO:
		case CANCEL_YUYUE:
			// Result code 20001 lets the calling screen tell that a cancellation succeeded.
			setResult(20001);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.cancel_reg);
		container_layout = (LinearLayout) findViewById(R.id.container_layout);
		line = findViewById(R.id.line);
		price_layout = findViewById(R.id.price_layout);
		cancel_type_text = findViewById(R.id.cancel_type_text);
		cancel_type_layout = findViewById(R.id.cancel_type_layout);
		price_text = (TextView) findViewById(R.id.price_text);
		price_text.setText("￥" + guahaoYuyueVO.getPrice());
		order_id_text = (TextView) findViewById(R.id.order_id_text);
		order_id_text.setText(guahaoYuyueVO.getZhpTradeId());
		// For anything not marked PAYED, the price and cancel-type views are hidden.
		if (guahaoYuyueVO.getPayStatus() != PayFlag.PAYED) {
			line.setVisibility(View.GONE);
			cancel_type_text.setVisibility(View.GONE);
			cancel_type_layout.setVisibility(View.GONE);
			price_layout.setVisibility(View.GONE);
		}
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentButton == null) {
					ToastManager.showToast("请选择退号原因");
					return;
				}
				// Needed because currentButton can point at a box the user has since unchecked.
				if (!currentButton.isChecked()) {
					ToastManager.showToast("请选择退号原因");
					return;
				}
				// The reason sent to the server is the text of child 0 of the checked box's row.
				LinearLayout lay = (LinearLayout) currentButton.getParent();
				TextView childTv = (TextView) lay.getChildAt(0);
				final String message = childTv.getText().toString();
				ConfirmDialog.showDialog(CancelRegActivity.this, "信息", "确定取消挂号？",
						new ConfirmDialog.ConfirmListener() {

							@Override
							public void confirm() {
								// Type 1 cancels a registration and type 2 an appointment; any
								// other type makes confirming do nothing.
								switch (guahaoYuyueVO.getType()) {
								case 1: // registration
									// Set before each request so that request shows a progress
									// indicator.
									Connection.setIsShowProgress(true);
									NetClient.cancelGuahao(guahaoYuyueVO.getHospitalId(), guahaoYuyueVO.getId(),
											message, handler);
									break;
								case 2: // appointment
									Connection.setIsShowProgress(true);
									NetClient.cancelYuyue(guahaoYuyueVO.getHospitalId(), guahaoYuyueVO.getId(),
											message, handler);
									break;
								}
							}
						});
			}
		});
	}
}
