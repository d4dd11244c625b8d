/*
 * Shows one registration record and offers the actions its status allows: paying online, paying at
 * the hospital, registering again, retrying a paid failure and cancelling. The current record is
 * kept in guahaoYuyueVO and mirrored in myApplication, so other screens read the same object. Each
 * button starts a NetClient request with the shared handler. The reply arrives in
 * handleMsgAfterInitView, which either replaces or changes the record and calls renderView again,
 * or opens another activity. renderView toggles menu items, so the first render after loading
 * waits until onCreateOptionsMenu has stored the menu.
 */
package com.jallara.mhospital.ui.activity.servicelobby.regrecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.BussinessStatus;
import com.jallara.mhospital.system.enums.ConfirmFlag;
import com.jallara.mhospital.system.enums.PayFlag;
import com.jallara.mhospital.system.enums.TimeSegEnum;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DoctorScheduleActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.NormalScheduleActivity;
import com.jallara.mhospital.ui.activity.pay.PayTypeActivity;
import com.jallara.mhospital.ui.customview.ConfirmDialog;
import com.jallara.mhospital.ui.customview.CountDownView;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.dept.DeptInfoVO;
import com.jallara.mhospital.vo.dept.DoctorVO;
import com.jallara.mhospital.vo.fund.FundInfo;
import com.jallara.mhospital.vo.guahaoYuyue.GuahaoYuyueRespVO;
import com.jallara.mhospital.vo.guahaoYuyue.GuahaoYuyueVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;

/**
 * 挂号详细信息
 */
public class DetailedRegInfoActivity extends BaseLoadingActivity implements
		CountDownView.CDtimeUpListener {

	/**
	 * Filled only by renderView from the current record; none of them holds state of its own.
	 */
	private TextView patient_name_text,doc_name_text, date_text, phone_text,
			address_text, price_text, status_text,tips_text;
	private TextView hos_name_text, dept_name_text, card_info_text;
	private TextView progress_text;
	/**
	 * The pay button is also a countdown view; renderView starts it when the record carries a
	 * non-negative seconds value, and timeUp disables it when the count ends.
	 */
	private CountDownView pay_btn;
	private Button re_try_btn, confirm_btn,other_pay_btn;
	/**
	 * Current record. It is replaced by GET_ONLINE_REG_DETAIL and FIND_GUAHAO_BY_YUYUE replies,
	 * and changed in place by OFFLINE_REG, RE_REGISTRATION, CONFIRM_YUYUE and CANCEL_CONFIRM_YUYUE
	 * replies.
	 */
	private GuahaoYuyueVO guahaoYuyueVO;
	private FundInfo fundInfo;
	/**
	 * isError is set by whileErrorResponse and stops onCreateOptionsMenu from inflating the menu.
	 * isYuyue makes update fetch the registration created from an appointment instead of reloading
	 * the detail.
	 */
	private boolean isError, isYuyue;
	/**
	 * Null until onCreateOptionsMenu runs; while it is null, hiddenEditMenu and showEditMenu do
	 * nothing.
	 */
	private Menu mMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("挂号详情");
		forceShowOverflowMenu();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.detailed_reg_info);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(clickListener);
		pay_btn = (CountDownView) findViewById(R.id.pay_btn);
		pay_btn.setOnClickListener(clickListener);
		re_try_btn = (Button) findViewById(R.id.re_try_btn);
		re_try_btn.setOnClickListener(clickListener);
		other_pay_btn = (Button) findViewById(R.id.other_pay_btn);
		other_pay_btn.setOnClickListener(clickListener);
		tips_text = (TextView) findViewById(R.id.tips_text);
		// 患者信息
		patient_name_text = (TextView) findViewById(R.id.patient_name_text);
		card_info_text = (TextView) findViewById(R.id.card_info_text);
		phone_text = (TextView) findViewById(R.id.phone_text);
		// 挂号信息
		hos_name_text = (TextView) findViewById(R.id.hos_name_text);
		dept_name_text = (TextView) findViewById(R.id.dept_name_text);
		doc_name_text = (TextView) findViewById(R.id.doc_name_text);
		date_text = (TextView) findViewById(R.id.date_text);
		address_text = (TextView) findViewById(R.id.address_text);
		price_text = (TextView) findViewById(R.id.price_text);
		// 记录状态
		status_text = (TextView) findViewById(R.id.status_text);
		progress_text = (TextView) findViewById(R.id.progress_text);
		progress_text.setOnClickListener(clickListener);
	}

	/**
	 * Copies the record into the text views, then picks the status text, the visible buttons and
	 * the menu state from the record's status. It ends by starting the payment countdown when
	 * seconds allow it.
	 */
	private void renderView() {
		patient_name_text.setText(guahaoYuyueVO.getPatientName());
		String cardTypeStr = "";
		// The card type and two spaces are prefixed only when a type exists; otherwise only the
		// card number is shown.
		if(guahaoYuyueVO.getMedicalCardType() != null)
			cardTypeStr = guahaoYuyueVO.getMedicalCardType() + "  ";
		card_info_text.setText(cardTypeStr + guahaoYuyueVO.getMedicalCardNo());
		phone_text.setText(guahaoYuyueVO.getMobile());
		hos_name_text.setText(guahaoYuyueVO.getHospitalName());
		dept_name_text.setText(guahaoYuyueVO.getDeptName());
		doc_name_text.setText(guahaoYuyueVO.getExpertName());
		String regTimeStr = "";
		// Any time segment other than these three leaves an empty label. For example, AFTERNOON
		// with no visit time gives regDate + "  下午 ".
		if (guahaoYuyueVO.getRegTime() == TimeSegEnum.MORNING)
			regTimeStr = "上午";
		else if (guahaoYuyueVO.getRegTime() == TimeSegEnum.AFTERNOON)
			regTimeStr = "下午";
		else if (guahaoYuyueVO.getRegTime() == TimeSegEnum.EVENING)
			regTimeStr = "晚上";
		String visitTimeStr = "";
		if(guahaoYuyueVO.getVisitTime() != null)
			visitTimeStr = guahaoYuyueVO.getVisitTime();
		date_text.setText(guahaoYuyueVO.getRegDate() + "  " + regTimeStr + " " + visitTimeStr);
		address_text.setText(guahaoYuyueVO.getPosition());
		price_text.setText("￥" + guahaoYuyueVO.getPrice());
		String statusStr;
		// Each case sets only some of the buttons. A view a case does not touch keeps the state
		// the layout or an earlier render left, and renderView runs again after offline
		// registration, re-registration and confirmation; the retry button shows only in its case.
		re_try_btn.setVisibility(View.GONE);
		switch (guahaoYuyueVO.getStatus()) {
		case SUCCESS:
			if(guahaoYuyueVO.isNeedVerify()){
				statusStr = "挂号待审核";
				confirm_btn.setVisibility(View.VISIBLE);
				pay_btn.setVisibility(View.GONE);
				other_pay_btn.setVisibility(View.GONE);
				tips_text.setVisibility(View.GONE);
				hiddenEditMenu();
			}else{
				statusStr = "挂号成功";
				confirm_btn.setVisibility(View.VISIBLE);
				pay_btn.setVisibility(View.GONE);
				other_pay_btn.setVisibility(View.GONE);
				tips_text.setVisibility(View.GONE);
				showEditMenu();
			}
			break;
		case FAIL:
			statusStr = "挂号失败";
			// A failed but paid registration offers a retry and on-site payment. An unpaid one
			// only offers confirm_btn, which leads back to the schedule screens to book again.
			if (guahaoYuyueVO.getPayStatus() == PayFlag.PAYED) {
				re_try_btn.setVisibility(View.VISIBLE);
				other_pay_btn.setVisibility(View.VISIBLE);
				confirm_btn.setVisibility(View.GONE);
			}else {
				confirm_btn.setVisibility(View.VISIBLE);
				hiddenEditMenu();
			}
			break;
		case CANCEL:
			statusStr = "挂号关闭";
			confirm_btn.setVisibility(View.VISIBLE);
			// Only paid closed records show the cancellation progress link, which opens
			// CancelRegProgressActivity.
			if (guahaoYuyueVO.getPayStatus() == PayFlag.PAYED) {
				progress_text.setVisibility(View.VISIBLE);
			}
			pay_btn.setVisibility(View.GONE);
			other_pay_btn.setVisibility(View.GONE);
			hiddenEditMenu();
			break;
		case VERIFY_SUCCESS:
			statusStr = "挂号成功";
			confirm_btn.setVisibility(View.VISIBLE);
			pay_btn.setVisibility(View.GONE);
			other_pay_btn.setVisibility(View.GONE);
			tips_text.setVisibility(View.GONE);
			showEditMenu();
			break;
		case VERIFY_FAIL:
			statusStr = "挂号关闭";
			confirm_btn.setVisibility(View.VISIBLE);
			progress_text.setVisibility(View.GONE);
			pay_btn.setVisibility(View.GONE);
			other_pay_btn.setVisibility(View.GONE);
			hiddenEditMenu();
			break;
		case CONFIRM_WAIT:
			statusStr = "挂号" + guahaoYuyueVO.getStatus().getChineseStr();
			tips_text.setVisibility(View.VISIBLE);
			pay_btn.setVisibility(View.VISIBLE);
			other_pay_btn.setVisibility(View.VISIBLE);
			showEditMenu();
			break;
		case CONFIRM_OFFLIME:
			statusStr = "挂号成功现场付款";
			confirm_btn.setVisibility(View.VISIBLE);
			pay_btn.setVisibility(View.GONE);
			other_pay_btn.setVisibility(View.GONE);
			tips_text.setVisibility(View.VISIBLE);
			tips_text.setText("提示\n您已经选择至医院现场付费就诊，如果需要退号请直接联系医院");
			hiddenEditMenu();
			break;
		case PAY_WAIT:
			statusStr = "挂号" + guahaoYuyueVO.getStatus().getChineseStr();
			pay_btn.setVisibility(View.VISIBLE);
			tips_text.setVisibility(View.VISIBLE);
			other_pay_btn.setVisibility(View.GONE);
			// "-1" 表示没有付款倒计时
			if ("-1".equals(guahaoYuyueVO.getSeconds())) {
				other_pay_btn.setVisibility(View.VISIBLE);
				showEditMenu();
			}else{
				tips_text.setText("提示\n1，号源已经锁定，请在10分钟内完成付款\n2，逾期未付款，系统将取消本次挂号");
				hiddenEditMenu();
			}
			break;
		case PAY_TIMEOUT:
			statusStr = guahaoYuyueVO.getStatus().getChineseStr();
			confirm_btn.setVisibility(View.VISIBLE);
			hiddenEditMenu();
			break;
		default:
			statusStr = guahaoYuyueVO.getStatus().getChineseStr();
			hiddenEditMenu();
			break;
		}
		// A value of "-1" passes this check but fails the >= 0 test below, so no countdown starts.
		// For example, "600" starts the button at 600 seconds with the payment labels around it.
		if (guahaoYuyueVO.getSeconds() != null && !"".equals(guahaoYuyueVO.getSeconds())) {
			long remainSeconds = Long.valueOf(guahaoYuyueVO.getSeconds());
			if (remainSeconds >= 0) {
				pay_btn.setCDtimeUpListener(this);
				pay_btn.setHeadStr("在线付费(");
				pay_btn.setTailStr(")");
				pay_btn.setEndStr("在线付费");
				pay_btn.initTime(remainSeconds);
			}
		}
		status_text.setText("记录状态：" + statusStr);
	}

	/**
	 * The menu is stored even when it is not inflated, so the deferred render in
	 * handleMsgAfterInitView can proceed after an error as well.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMenu = menu;
		if (!isError) {
			// The title gets 56dp of left padding while the menu items are visible; hiddenEditMenu
			// sets it back to 0 and showEditMenu restores it.
			titleBarText.setPadding(DensityUtil.dipToPx(56), 0, 0, 0);
			getMenuInflater().inflate(R.menu.detailed_reg_menu, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Hides every item in the stored menu and removes the title padding.
	 */
	private void hiddenEditMenu() {
		if (mMenu != null) {
			for (int index = 0; index < mMenu.size(); index++) {
				mMenu.getItem(index).setVisible(false);
			}
			titleBarText.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Reverse of hiddenEditMenu: shows every item and restores the 56dp title padding.
	 */
	private void showEditMenu() {
		if (mMenu != null) {
			for (int index = 0; index < mMenu.size(); index++) {
				mMenu.getItem(index).setVisible(true);
			}
			titleBarText.setPadding(DensityUtil.dipToPx(56), 0, 0, 0);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		switch (item.getItemId()) {
		case R.id.cancel:
			// The cancel screen is refused while the progress view is still showing, because the
			// record may not be loaded yet; the item still counts as handled.
			if (myProgress.isShown()) {
				ToastManager.showToast("正在读取挂号详情...");
				return isHandled;
			} else {
				// Request code 1 is not checked in onActivityResult; only the result code 20001
				// triggers a refresh there.
				startNextActivityForResult(CancelRegActivity.class, 1);
			}
			break;
		default:
			isHandled = super.onOptionsItemSelected(item);
			break;
		}
		return isHandled;
	}

	/**
	 * Sends each click to its own request. Every reply is handled in handleMsgAfterInitView, which
	 * continues the flow described at each branch below.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == confirm_btn) {
				Connection.setIsShowProgress(true);
				// An expert id of 0 means a department booking: the module reply opens
				// NormalScheduleActivity. Otherwise the doctor is fetched first, and that reply
				// requests the module and then opens DoctorScheduleActivity.
				if (guahaoYuyueVO.getExpertId() == 0) {
					Connection.setSave(false);
					NetClient.getModule(guahaoYuyueVO.getHospitalId(), handler);
				} else {
					NetClient.getDocDetailInfo(guahaoYuyueVO.getExpertId(), handler);
				}
			}
			if (v == re_try_btn) {
				// A successful reply sets the status to SUCCESS locally and renders again.
				NetClient.reRegistration(
						guahaoYuyueVO.getHospitalId(), guahaoYuyueVO
								.getId(), handler);
			}
			if (v == progress_text) {
				startNextActivity(CancelRegProgressActivity.class);
			}
			if (v == pay_btn) {
				// A PAY_NO record skips payment; after the user agrees in the dialog, the
				// registration is confirmed directly.
				if(guahaoYuyueVO.getConfirmPayStatus() == PayFlag.PAY_NO){
					ConfirmDialog.showDialog(DetailedRegInfoActivity.this, "提示",
							"您是医保患者，本次挂号无需支付挂号费，请就诊之后到窗口缴纳相关费用，否则将会因想到以后的挂号就诊，是否继续？", "继续挂号", "稍后再说", new ConfirmDialog.ConfirmListener() {
						@Override
						public void confirm() {
							NetClient.confirmYuyue(guahaoYuyueVO.getHospitalId(), guahaoYuyueVO.getId(), handler);
						}
					});
					return;
				}
				Connection.setIsShowProgress(true);
				// Type 1 records go straight to payment info. Other records fetch payment info
				// only when not yet confirmed; otherwise they confirm first, and the CONFIRM_YUYUE
				// reply decides whether payment is needed.
				if(guahaoYuyueVO.getType() == 1){
					NetClient.getPayInfo(guahaoYuyueVO.getId(),
							guahaoYuyueVO.getType(), handler);
				}else{
					if(guahaoYuyueVO.getConfirmFlag() == ConfirmFlag.CONFIRM_NO){
						NetClient.getPayInfo(guahaoYuyueVO.getId(),
								guahaoYuyueVO.getType(), handler);
					}else{
						NetClient.confirmYuyue(guahaoYuyueVO.getHospitalId(), guahaoYuyueVO.getId(), handler);
					}
				}
			}
			if(v == other_pay_btn){
				ConfirmDialog.showDialog(DetailedRegInfoActivity.this, "提示",
						"请您携带有效证件及时至医院现场通过窗口或者自助机付费取号，如果不能及时就诊请选择取消挂号，逾期未就诊患者将会影响以后的挂号就诊。是否去现场确认？", "我去现场支付", "稍后再说", new ConfirmDialog.ConfirmListener() {
					@Override
					public void confirm() {
						Connection.setIsShowProgress(true);		
						// In these two cases the existing confirmation is cancelled first. The
						// CANCEL_CONFIRM_YUYUE reply supplies a new id and type and then calls
						// offlineReg itself. Every other case calls offlineReg directly, and its
						// reply sets CONFIRM_OFFLIME.
						if(guahaoYuyueVO.getStatus() == BussinessStatus.PAY_WAIT && "-1".equals(guahaoYuyueVO.getSeconds())){
							NetClient.cancelConfirmYuyue(guahaoYuyueVO.getHospitalId(), guahaoYuyueVO.getId(), handler);
						}
						else if(guahaoYuyueVO.getStatus() == BussinessStatus.FAIL && guahaoYuyueVO.getPayStatus() == PayFlag.PAYED){
							NetClient.cancelConfirmYuyue(guahaoYuyueVO.getHospitalId(), guahaoYuyueVO.getId(), handler);
						}
						else{
							NetClient.offlineReg(guahaoYuyueVO.getHospitalId(), guahaoYuyueVO.getId(), handler);
						}
					}
				});
			}
		}
	};

	/**
	 * Refreshes the screen after a payment. Result 1 tells the caller that the record changed. The
	 * loading layout and the cleared isLoaded flag show loading again, and the record is marked
	 * paid before it is stored and fetched again.
	 */
	public void update() {
		Connection.setIsShowProgress(false);
		setResult(1);
		isLoaded = false;
		super.setContentView(R.layout.base_loading);
		guahaoYuyueVO.setPayStatus(PayFlag.PAYED);
		myApplication.setGuahaoYuyueVO(guahaoYuyueVO);
		if(isYuyue){
			isYuyue = false;
			NetClient.findGuahaoByYuyue(guahaoYuyueVO.getId(),
					handler);
		}else{
			startUrl();
		}
	}

	@Override
	protected void startUrl() {
		guahaoYuyueVO = myApplication.getGuahaoYuyueVO();
		NetClient.getOnlineRegDetail(guahaoYuyueVO.getId(),
				guahaoYuyueVO.getType(), handler);
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_MODULE:
			HospitalConfigVO hospitalConfigVO = (HospitalConfigVO) msg.obj;
			myApplication.setHospitalConfigVO(hospitalConfigVO);
			if (guahaoYuyueVO.getExpertId() == 0) {
				DeptInfoVO deptInfoVO = new DeptInfoVO();
				deptInfoVO.setId(guahaoYuyueVO.getDeptId());
				deptInfoVO.setName(guahaoYuyueVO.getDeptName());
				myApplication.setDeptInfoVO(deptInfoVO);
				HospitalVO hospitalVO = new HospitalVO();
				hospitalVO.setId(guahaoYuyueVO.getHospitalId());
				hospitalVO.setName(guahaoYuyueVO.getHospitalName());
				myApplication.setHospitalVO(hospitalVO);
				startNextActivity(NormalScheduleActivity.class);
			} else {
				startNextActivity(DoctorScheduleActivity.class);
			}
			break;
		case GET_ONLINE_REG_DETAIL:
			GuahaoYuyueVO myGuahaoYuyueVO = (GuahaoYuyueVO) msg.obj;
			// The fresh record keeps the type and mobile of the record it replaces. The pay
			// button's click needs the type to choose the payment route.
			myGuahaoYuyueVO.setType(guahaoYuyueVO.getType());
			myGuahaoYuyueVO.setMobile(guahaoYuyueVO.getMobile());
			guahaoYuyueVO = myGuahaoYuyueVO;
			myApplication.setGuahaoYuyueVO(guahaoYuyueVO);
			// 等待菜单创建后再渲染
			handler.post(new Runnable() {
				public void run() {
					// Checks again every 100 ms until onCreateOptionsMenu has stored the menu, so
					// the menu changes in renderView are not lost.
					if (mMenu == null) {
						handler.postDelayed(this, 100);
						return;
					}
					renderView();
				}
			});
			break;
		case CANCEL_YUYUE:
		case CANCEL_GUAHAO:
			// A completed cancellation returns result 1 and closes the screen so the caller can
			// refresh.
			Intent i = new Intent();
			setResult(1, i);
			finish();
			break;
		case GET_DOC_DETAIL_INFO:
			// Hospital and department are rebuilt from the record and stored with the fetched
			// doctor. The module request that follows returns to GET_MODULE, which opens
			// DoctorScheduleActivity because the expert id is non-zero.
			HospitalVO hospitalVO = new HospitalVO();
			hospitalVO.setId(guahaoYuyueVO.getHospitalId());
			hospitalVO.setName(guahaoYuyueVO.getHospitalName());
			DeptInfoVO deptinfovo = new DeptInfoVO();
			deptinfovo.setId(guahaoYuyueVO.getDeptId());
			deptinfovo.setName(guahaoYuyueVO.getDeptName());
			DoctorVO doctorvo = (DoctorVO) msg.obj;
			myApplication.setHospitalVO(hospitalVO);
			myApplication.setDeptInfoVO(deptinfovo);
			myApplication.setDoctorVO(doctorvo);
			Connection.setSave(false);
			Connection.setIsShowProgress(true);
			NetClient.getModule(hospitalVO.getId(), handler);
			break;
		case GET_PAY_INFO:
			fundInfo = (FundInfo) msg.obj;
			myApplication.setFundInfo(fundInfo);
			startNextActivity(PayTypeActivity.class);
			break;
		case OFFLINE_REG:
			guahaoYuyueVO.setStatus(BussinessStatus.CONFIRM_OFFLIME);
			setResult(1);
			renderView();
			break;
		case RE_REGISTRATION:
			guahaoYuyueVO.setStatus(BussinessStatus.SUCCESS);
			setResult(1);
			renderView();
			break;
		case CONFIRM_YUYUE:
			FundInfo confirmYuyueFundInfo = (FundInfo) msg.obj;
			isYuyue = true;
			// A non-zero order id means payment is still due; the payment screen's result returns
			// with request code 10. A zero order id means nothing to pay, so the record is marked
			// SUCCESS locally.
			if (confirmYuyueFundInfo.getOrderId() != 0) {
				myApplication.setFundInfo(confirmYuyueFundInfo);
				startNextActivityForResult(PayTypeActivity.class, 10);
			} else {
				guahaoYuyueVO.setStatus(BussinessStatus.SUCCESS);
				renderView();
			}
			break;
		case FIND_GUAHAO_BY_YUYUE:
			GuahaoYuyueVO yyvo = (GuahaoYuyueVO) msg.obj;
			// The registration found from an appointment is forced to type 1, so its pay click
			// goes straight to payment info. It keeps the mobile number of the previous record.
			yyvo.setType(1);
			yyvo.setMobile(guahaoYuyueVO.getMobile());
			guahaoYuyueVO = yyvo;
			myApplication.setGuahaoYuyueVO(guahaoYuyueVO);
			renderView();
			break;
		case CANCEL_CONFIRM_YUYUE:
			GuahaoYuyueRespVO confirmYuyueResVo = (GuahaoYuyueRespVO) msg.obj;
			// Later requests must use the id and type from the cancellation reply, so they replace
			// the record's own before the offline registration is sent.
			guahaoYuyueVO.setId(confirmYuyueResVo.getId());
			guahaoYuyueVO.setType(confirmYuyueResVo.getType());
			NetClient.offlineReg(guahaoYuyueVO.getHospitalId(), confirmYuyueResVo.getId(), handler);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (10 == requestCode) {
			isYuyue = true;
		}
		if (20001 == resultCode) {
			hiddenEditMenu();
			isYuyue = false;
			update();
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void timeUp(View v) {
		pay_btn.setEnabled(false);
	}

	@Override
	protected void whileErrorResponse() {
		isError = true;
		hiddenEditMenu();
		super.whileErrorResponse();
	}
}
