/*
 * Checks the registration record screens: the list, the detail screen in each state with its
 * buttons, online and on-site payment, retry, book again, cancelling and refund progress. home()
 * logs in and chooses hospital 1002 before every test. detail() puts a record holding only an id
 * and a type into the app, starts the detail screen and waits until the status text is filled.
 * Assertions therefore run on the record as the server returns it. Outcomes are checked both on
 * screen and in the registration and schedule rows of the server's store.
 */
package com.jallara.mhospital.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.mainpage.registration.DoctorScheduleActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.NormalScheduleActivity;
import com.jallara.mhospital.ui.activity.pay.PayTypeActivity;
import com.jallara.mhospital.ui.activity.servicelobby.regrecord.CancelRegActivity;
import com.jallara.mhospital.ui.activity.servicelobby.regrecord.CancelRegProgressActivity;
import com.jallara.mhospital.ui.activity.servicelobby.regrecord.DetailedRegInfoActivity;
import com.jallara.mhospital.ui.activity.servicelobby.regrecord.RegRecordActivity;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.guahaoYuyue.GuahaoYuyueVO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RecordsTest extends BookingAppTest {

	@Before
	public void home() {
		login("13800000001", "abc123");
		hospital(1002);
	}

	/** The detail screen of a record, opened as the records list opens it. */
	private DetailedRegInfoActivity detail(long id, int type) {
		// Only the id and the type are set. The detail screen fetches everything else it shows.
		GuahaoYuyueVO record = new GuahaoYuyueVO();
		record.setId(id);
		record.setType(type);
		app.setGuahaoYuyueVO(record);
		DetailedRegInfoActivity detail = start(DetailedRegInfoActivity.class);
		shown(detail);
		return detail;
	}

	/** Waits for the record to be shown with its status. */
	private static void shown(Activity detail) {
		settle(() -> status(detail).length() > 0);
	}

	/** The status shown, or "" while the record loads. */
	private static String status(Activity detail) {
		// status_text may not exist until the record loads. Returning "" then keeps shown()
		// waiting instead of throwing.
		return detail.findViewById(R.id.status_text) == null ? "" : text(detail, R.id.status_text);
	}

	private static boolean visible(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void confirmDialog() {
		// This taps the positive button of the most recent alert dialog, for actions that first
		// ask to be confirmed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void theRecordsListOpensARecord() {
		RegRecordActivity records = start(RegRecordActivity.class);
		View row = list(records, 1).getChildAt(0);
		// The adapter holds five records, though the wait above only needs one row laid out.
		assertEquals(5, list(records, 1).getAdapter().getCount());
		assertEquals("挂号待付款", ((TextView) row.findViewById(R.id.title_text)).getText().toString());
		row.findViewById(R.id.detailed_layout).performClick();
		DetailedRegInfoActivity detail = next(DetailedRegInfoActivity.class);
		shown(detail);
		assertEquals("记录状态：挂号待付款", text(detail, R.id.status_text));
		assertEquals("陈立新", text(detail, R.id.doc_name_text));
		// Opening the record marks registration 5001 as read on the server.
		assertEquals("YES", row("registration", 5001).get("isRead").getAsString());
	}

	@Test
	public void payOnlineConfirmsTheAppointmentThenPaysItsRegistration() throws Exception {
		DetailedRegInfoActivity detail = detail(5001, 2);
		detail.findViewById(R.id.pay_btn).performClick();
		// The pay screen opens only after a request, so the wait peeks and leaves the intent for
		// next().
		settle(() -> shadowOf(app).peekNextStartedActivity() != null);
		payPaid(next(PayTypeActivity.class));
		settle(() -> status(detail).equals("记录状态：挂号成功"));
		JsonObject guahao = last("registration");
		// Paying online writes a new registration row linked to appointment 5001 through yuyueId.
		// The appointment itself becomes CONFIRM.
		assertEquals(5001, guahao.get("yuyueId").getAsLong());
		assertEquals("PAYED", guahao.get("payStatus").getAsString());
		assertEquals("CONFIRM", row("registration", 5001).get("status").getAsString());
	}

	@Test
	public void payOnSiteTurnsTheRegistrationBackIntoAnAppointmentConfirmedOffline() {
		DetailedRegInfoActivity detail = detail(5007, 1);
		detail.findViewById(R.id.other_pay_btn).performClick();
		confirmDialog();
		// After the dialog is confirmed, registration 5007 is cancelled and row 5008 takes the
		// CONFIRM_OFFLIME status.
		settle(() -> status(detail).equals("记录状态：挂号成功现场付款"));
		assertEquals("CANCEL", row("registration", 5007).get("status").getAsString());
		assertEquals("CONFIRM_OFFLIME", row("registration", 5008).get("status").getAsString());
	}

	@Test
	public void aFailedPaidRegistrationIsRetried() {
		DetailedRegInfoActivity detail = detail(5003, 1);
		detail.findViewById(R.id.re_try_btn).performClick();
		// Retrying failed registration 5003 makes it SUCCESS and hides the retry button.
		settle(() -> status(detail).equals("记录状态：挂号成功"));
		assertEquals("SUCCESS", row("registration", 5003).get("status").getAsString());
		assertEquals(View.GONE, detail.findViewById(R.id.re_try_btn).getVisibility());
	}

	@Test
	public void bookAgainOpensTheScheduleOfTheRecordsHospital() {
		detail(5005, 2).findViewById(R.id.confirm_btn).performClick();
		settle(() -> shadowOf(app).peekNextStartedActivity() != null);
		next(DoctorScheduleActivity.class);
		// Record 5005 reopens the doctor schedule with doctor 3004 chosen.
		assertEquals(3004, app.getDoctorVO().getId());

		detail(5010, 2).findViewById(R.id.confirm_btn).performClick();
		settle(() -> shadowOf(app).peekNextStartedActivity() != null);
		// Record 5010 belongs to hospital 1001. That hospital and its card rule are loaded into
		// the app state.
		next(NormalScheduleActivity.class);
		assertEquals(1001, app.getHospitalVO().getId());
		assertEquals("PINGTAI_OR_YUANNEI", app.getHospitalConfigVO().getCardType());
		// The home hospital's saved config stays.
		assertEquals("ONLY_YUANNEI", ((HospitalConfigVO) DataStorage.getData(app, RequestType.GET_MODULE,
				HospitalConfigVO.class)).getCardType());
	}

	@Test
	public void aCancelWithAReasonClosesTheRecordAndFreesItsPlace() {
		DetailedRegInfoActivity detail = detail(5002, 1);
		// Cancel is a menu item, so it is clicked through the activity shadow and not through a
		// view.
		shadowOf(detail).clickMenuItem(R.id.cancel);
		CancelRegActivity cancel = next(CancelRegActivity.class);
		settle(() -> cancel.findViewById(R.id.container_layout) != null
				&& ((ViewGroup) cancel.findViewById(R.id.container_layout)).getChildCount() > 0);
		cancel.findViewById(R.id.cancel_btn).performClick();
		// Cancelling with no reason chosen is refused with a toast. The first reason is then
		// tapped and stored as cancelReason.
		settle(() -> "请选择退号原因".equals(ShadowToast.getTextOfLatestToast()));
		((ViewGroup) cancel.findViewById(R.id.container_layout)).getChildAt(0).performClick();
		cancel.findViewById(R.id.cancel_btn).performClick();
		confirmDialog();
		settle(() -> cancel.isFinishing());
		// The test takes the intent that the detail screen started for a result and hands back
		// result code 20001 to it, so the record reloads as closed.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 20001, null);
		settle(() -> status(detail).equals("记录状态：挂号关闭"));
		assertTrue(visible(detail, R.id.progress_text));
		// The freed place brings schedule 4010 back to eleven places.
		assertEquals(11, row("schedule", 4010).get("leftNum").getAsInt());
		assertEquals("行程有变", row("registration", 5002).get("cancelReason").getAsString());
	}

	@Test
	public void theRefundProgressShowsItsSteps() {
		detail(5006, 2).findViewById(R.id.progress_text).performClick();
		CancelRegProgressActivity progress = next(CancelRegProgressActivity.class);
		settle(() -> progress.findViewById(R.id.right_container) != null
				&& ((ViewGroup) progress.findViewById(R.id.right_container)).getChildCount() == 3);
		assertTrue(text(progress.findViewById(R.id.right_container), "退号成功,退款受理中") != null);
		assertTrue(text(progress.findViewById(R.id.right_container), "退款成功") != null);
	}

	@Test
	public void eachStateOffersItsButtons() {
		// Each row holds a record id, its type, the status expected after the prefix, and the
		// views that must be visible. Every other id in `all` must be hidden.
		Object[][] states = {
				{5002L, 1, "挂号成功", new int[] {R.id.confirm_btn}},
				{5009L, 2, "挂号待审核", new int[] {R.id.confirm_btn}},
				{5003L, 1, "挂号失败", new int[] {R.id.re_try_btn, R.id.other_pay_btn}},
				{5006L, 2, "挂号关闭", new int[] {R.id.confirm_btn, R.id.progress_text}},
				{5001L, 2, "挂号待付款", new int[] {R.id.pay_btn, R.id.other_pay_btn, R.id.tips_text}},
				{5007L, 1, "挂号待付款", new int[] {R.id.pay_btn, R.id.other_pay_btn, R.id.tips_text}},
				{5011L, 2, "挂号成功现场付款", new int[] {R.id.confirm_btn, R.id.tips_text}},
				{5005L, 2, "逾期未支付 系统已取消", new int[] {R.id.confirm_btn}},
		};
		int[] all = {R.id.confirm_btn, R.id.pay_btn, R.id.other_pay_btn, R.id.re_try_btn, R.id.progress_text,
				R.id.tips_text};
		for (Object[] state : states) {
			DetailedRegInfoActivity detail = detail((Long) state[0], (Integer) state[1]);
			assertEquals("记录状态：" + state[2], text(detail, R.id.status_text));
			for (int id : all) {
				boolean offered = false;
				for (int shown : (int[]) state[3]) {
					offered |= shown == id;
				}
				// The message names the record id and the view's resource name, so a failure
				// points to the exact record and button.
				assertEquals(state[0] + " " + detail.getResources().getResourceEntryName(id), offered,
						visible(detail, id));
			}
		}
	}
}
