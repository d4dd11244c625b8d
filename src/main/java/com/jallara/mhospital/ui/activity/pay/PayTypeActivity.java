/*
 * Lets the user pay for a locked registration order. onCreate reads the fund info and price from
 * the application object, may show a countdown, and wires one payment checkbox and a confirm
 * button. Confirm sends an apply-pay request, and its reply in handleMsg starts a query-pay
 * request whose OrderInfoVO goes to PayUtil.pay. The payment result arrives on mHandler, which
 * shows a toast and, on status 9000, closes this screen and refreshes or opens the registration
 * detail screen. current_box, shared by the checkbox listener and the confirm click, decides
 * whether payment may start.
 */
package com.jallara.mhospital.ui.activity.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.pay.PayResult;
import com.jallara.mhospital.pay.PayUtil;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.activity.servicelobby.regrecord.DetailedRegInfoActivity;
import com.jallara.mhospital.ui.customview.CountDownView;
import com.jallara.mhospital.vo.fund.FundInfo;
import com.jallara.mhospital.vo.fund.OrderInfoVO;

/**
 * 支付方式选择
 * 
 */
public class PayTypeActivity extends BaseActivity implements CountDownView.CDtimeUpListener {
	// 支付平台
	private String pay_platform = "1003";
	// 当前选择
	private CheckBox current_box;
	// 确认按钮
	private Button confirm_btn;
	// 价格显示
	private TextView price_text;
	// 提示显示
	private TextView tips_text;
	// 支付宝选择框
	private CheckBox zhifubao_CheckBox;
	// 支付宝按钮组
	private RelativeLayout zhifubao_layout;
	// 倒计时布局
	private LinearLayout count_down_layout;
	// 倒计时显示
	private CountDownView countDownView;
	/**
	 * Taken from the application in onCreate; every pay request reads its URL, partner sign and
	 * serial number from it, so it must be set before confirm is pressed.
	 */
	private FundInfo fundInfo;
	// 选择框切换监听
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Unchecking clears the selection, so confirm then shows the "choose a payment method"
			// toast instead of sending a request.
			if (isChecked) {
				current_box = (CheckBox) buttonView;
			} else {
				current_box = null;
			}
		}
	};

	// 按钮点击
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == confirm_btn) {
				if (current_box == null) {
					ToastManager.showToast("请选择支付方式");
				} else {
					// The same pay_platform value is sent again in the follow-up query in
					// handleMsg, so both requests name one platform.
					NetClient.applyPay(fundInfo.getPayPlatformUrl(),
							fundInfo.getPartnerSign(),
							fundInfo.getFmSerialNo(), pay_platform,
							handler);
				}
			}
			if (v == zhifubao_layout) {
				// Tapping the whole row toggles the checkbox, which fires checkedChangeListener
				// and updates current_box.
				zhifubao_CheckBox.setChecked(!zhifubao_CheckBox.isChecked());
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_type);
		setBarTitle("订单支付");
		fundInfo = myApplication.getFundInfo();
		initView();
	}

	// 初始化界面
	private void initView() {
		zhifubao_layout = (RelativeLayout) findViewById(R.id.zhifubao_layout);
		zhifubao_layout.setOnClickListener(clickListener);
		price_text = (TextView) findViewById(R.id.price_text);
		price_text.setText(myApplication.getGuahaoYuyueVO().getPrice() + "元");
		tips_text = (TextView) findViewById(R.id.tips_text);

		// With no seconds value, the countdown and tips are hidden and countDownView stays null,
		// which the null check in mHandler relies on.
		if (fundInfo.getSeconds() == null
				|| "".equals(fundInfo.getSeconds())) {
			count_down_layout = (LinearLayout) findViewById(R.id.count_down_layout);
			count_down_layout.setVisibility(View.GONE);
			tips_text.setVisibility(View.GONE);
		} else {
			// A non-numeric value makes Long.valueOf throw NumberFormatException here. The value
			// -1 is treated the same as an empty one.
			long millis = Long.valueOf(fundInfo.getSeconds());
			if (millis == -1) {
				count_down_layout = (LinearLayout) findViewById(R.id.count_down_layout);
				count_down_layout.setVisibility(View.GONE);
				tips_text.setVisibility(View.GONE);
			} else {
				countDownView = (CountDownView) findViewById(R.id.countDownView);
				// Registering this activity means timeUp runs when the countdown ends.
				countDownView.setCDtimeUpListener(this);
				countDownView.setEndStr("已过期");
				countDownView.initTime(millis);

				tips_text
						.setText("号源已经锁定，请在10分钟内完成付费\n逾期未支付，系统将取消本次挂号");
			}
		}
		zhifubao_CheckBox = (CheckBox) findViewById(R.id.zhifubao_checkbox);
		zhifubao_CheckBox.setOnCheckedChangeListener(checkedChangeListener);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(clickListener);
	}

	@Override
	public void timeUp(View v) {
		// Once time is up, confirm is disabled so no new payment can start. The "choose a payment
		// method" check stays in place.
		confirm_btn.setEnabled(false);
	}

	@Override
	protected void handleMsg(RequestType requestType, Message msg) {
		switch (requestType) {
		case APPLY_PAY:

			// A finished apply-pay step leads straight to the query-pay step, with the same four
			// arguments.
			NetClient.queryPay(fundInfo.getPayPlatformUrl(),
					fundInfo.getPartnerSign(),
					fundInfo.getFmSerialNo(), pay_platform,
					handler);
			break;
		case QUERY_PAY:
			OrderInfoVO orderInfoVO = (OrderInfoVO) msg.obj;
			// The payment result comes back through mHandler as message PayUtil.SDK_PAY_FLAG.
			PayUtil.pay(this, orderInfoVO, mHandler);
			break;
		default:
			break;
		}
		// The base class handler runs for every request type after the cases here.
		super.handleMsg(requestType, msg);
	}

	// 支付宝支付结果回调
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PayUtil.SDK_PAY_FLAG:
				if (countDownView != null) {
					// The view's own getTime value is passed back into initTime.
					countDownView.initTime(countDownView.getTime());
				}
				
				PayResult payResult = new PayResult((String) msg.obj);

				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PayTypeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// The detail screen is looked up in the application's activity map by its
					// class name. If it is still open, it is updated in place rather than started
					// again.
					DetailedRegInfoActivity activity = (DetailedRegInfoActivity) myApplication.getActivityMap().get("DetailedRegInfoActivity");
					if (activity != null) {
						finish();
						activity.update();
					} else {
						finish();
						startNextActivity(DetailedRegInfoActivity.class);
					}
				} else {
					// A status of 8000 only shows a "confirming" toast, and the screen stays open.
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayTypeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
						.show();
					} else {
						Toast.makeText(PayTypeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
