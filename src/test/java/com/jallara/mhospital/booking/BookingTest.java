package com.jallara.mhospital.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.activity.mainpage.registration.DeptSelectActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DeptSingleSelectActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DoctorListActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DoctorScheduleActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.NormalScheduleActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.RegInfoConfirmActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.SelectCardActivity;
import com.jallara.mhospital.ui.activity.pay.PayTypeActivity;
import com.jallara.mhospital.ui.activity.servicelobby.regrecord.DetailedRegInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends BookingAppTest {

	@After
	public void unpaid() {
		PayTask.answer = PayTask.UNPAID;
	}

	/** Confirms the booking of the schedule row with that card: the next screen is asked for. */
	private void confirm(Activity schedule, int row, String card) {
		book(schedule, row);
		card(next(SelectCardActivity.class), card);
		int toasts = ShadowToast.shownToastCount();
		next(RegInfoConfirmActivity.class).findViewById(R.id.confirm_btn).performClick();
		settle(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void bookByDepartmentToThePaymentScreen() {
		login("13800000001", "abc123");
		hospital(1002);
		DeptSelectActivity depts = start(DeptSelectActivity.class);
		settle(() -> text(depts.getWindow().getDecorView(), "心血管内科") != null);
		((View) text(depts.getWindow().getDecorView(), "心血管内科").getParent()).performClick();
		DoctorListActivity doctors = next(DoctorListActivity.class);
		list(doctors, 2).performItemClick(null, 0, 0);
		confirm(next(DoctorScheduleActivity.class), 0, "YN10020001");

		PayTypeActivity pay = next(PayTypeActivity.class);
		assertEquals("20元", text(pay, R.id.price_text));
		JsonObject record = rows("registration").get(0);
		assertEquals("PAY_WAIT", record.get("status").getAsString());
		assertEquals(1, record.get("type").getAsInt());
		assertEquals(1, row("schedule", 4001).get("leftNum").getAsInt());
	}

	@Test
	public void payAnswersUnpaidAndAPaidTradeUpdatesTheRecord() throws Exception {
		login("13800000001", "abc123");
		hospital(1002);
		doctor(2011, 3001);
		confirm(start(DoctorScheduleActivity.class), 2, "YB11010001");
		PayTypeActivity pay = next(PayTypeActivity.class);
		pay.findViewById(R.id.zhifubao_layout).performClick();
		pay.findViewById(R.id.confirm_btn).performClick();
		settle(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("PAY_WAIT", rows("registration").get(0).get("status").getAsString());

		PayTask.answer = "resultStatus={9000};memo={};result={}";
		pay.findViewById(R.id.confirm_btn).performClick();
		settle(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		// The payment service tells the pay platform of the paid trade.
		server("/payplatform/notify?trade_status=TRADE_SUCCESS&out_trade_no=" + app.getFundInfo().getFmSerialNo());
		DetailedRegInfoActivity detail = next(DetailedRegInfoActivity.class);
		settle(() -> detail.findViewById(R.id.status_text) != null);
		assertEquals("记录状态：挂号成功", text(detail, R.id.status_text));
		assertEquals("PAYED", rows("registration").get(0).get("payStatus").getAsString());
	}

	@Test
	public void aFreeBookingOpensItsRecord() {
		login("13800000001", "abc123");
		hospital(1002);
		doctor(2011, 3002);
		confirm(start(DoctorScheduleActivity.class), 0, "YN10020001");
		DetailedRegInfoActivity detail = next(DetailedRegInfoActivity.class);
		settle(() -> detail.findViewById(R.id.status_text) != null);
		assertEquals("记录状态：挂号成功", text(detail, R.id.status_text));
		assertEquals("李文静", text(detail, R.id.doc_name_text));
		assertEquals(0, rows("payOrder").size());
	}

	@Test
	public void departmentsAreFoundByNameOrPinyinAndListedInOneLevel() {
		hospital(1002);
		DeptSelectActivity depts = start(DeptSelectActivity.class);
		settle(() -> text(depts.getWindow().getDecorView(), "心血管内科") != null);
		depts.findViewById(R.id.search_layout).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ListView found = (ListView) dialog.findViewById(R.id.simple_list);
		((EditText) dialog.findViewById(R.id.search_edit)).setText("gu");
		settle(() -> found.getAdapter().getCount() == 1 && text(dialog, "骨科") != null);
		((EditText) dialog.findViewById(R.id.search_edit)).setText("内科");
		settle(() -> found.getAdapter().getCount() == 3);
		found.performItemClick(null, 1, 0);
		next(DoctorListActivity.class);
		assertEquals(2012, app.getDeptInfoVO().getId());

		hospital(1019);
		DeptSingleSelectActivity single = start(DeptSingleSelectActivity.class);
		settle(() -> single.findViewById(R.id.country_lvcountry) != null);
		assertEquals(3, ((ListView) single.findViewById(R.id.country_lvcountry)).getAdapter().getCount());
	}

	@Test
	public void theSlotTappedIsTheSlotBooked() {
		login("13800000001", "abc123");
		hospital(1002);
		doctor(2011, 0);
		// A whole day without slots comes first, then the slots of the next day.
		book(start(NormalScheduleActivity.class), 3);
		next(SelectCardActivity.class);
		assertEquals(4011, app.getScheduleVO().getScheduleId());
		assertEquals("10:00-11:00", app.getScheduleVO().getVisitTime());

		hospital(1001);
		doctor(2111, 3101);
		book(start(DoctorScheduleActivity.class), 1);
		next(SelectCardActivity.class);
		assertEquals(4102, app.getScheduleVO().getScheduleId());
		assertEquals("08:00-08:30", app.getScheduleVO().getVisitTime());
	}

	@Test
	public void aPlaceIsTakenAndAFullSlotOrDayIsRefused() throws Exception {
		login("13800000001", "abc123");
		hospital(1002);
		doctor(2011, 0);
		NormalScheduleActivity slots = start(NormalScheduleActivity.class);
		list(slots, 2);
		// Another account takes the two places of the slot shown first.
		for (int i = 0; i < 2; i++) {
			server("/mobile-web/mobile/guahao/apply?accountId=502&patientId=603&medicalCardId=704&scheduleId=4011"
					+ "&hospitalId=1002&visitTime=08:00-09:00");
		}
		confirm(slots, 1, "YN10020001");
		assertEquals("该时段号源已满", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, row("schedule", 4011).getAsJsonArray("times").get(0).getAsJsonObject().get("leftNum").getAsInt());

		// A full day shown after the tabs change holds no stale tap.
		doctor(2011, 3001);
		DoctorScheduleActivity schedule = start(DoctorScheduleActivity.class);
		list(schedule, 3);
		schedule.findViewById(R.id.available_source_layout).performClick();
		schedule.findViewById(R.id.all_source_layout).performClick();
		book(schedule, 1);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theCardRuleOfTheHospitalPicksTheCards() {
		login("13800000001", "abc123");
		hospital(1001);
		SelectCardActivity cards = start(SelectCardActivity.class);
		card(cards, "PT00000703");
		assertEquals(1, ((ViewGroup) cards.findViewById(R.id.card_list_layout)).getChildCount());
		assertTrue(cards.findViewById(R.id.num_edit).isShown());

		hospital(1002);
		cards = start(SelectCardActivity.class);
		card(cards, "YB11010001");
		assertEquals(2, ((ViewGroup) cards.findViewById(R.id.card_list_layout)).getChildCount());
	}

	@Test
	public void aPatientAddedOnTheCardScreenBringsItsCard() {
		login("13800000001", "abc123");
		hospital(1002);
		SelectCardActivity cards = start(SelectCardActivity.class);
		card(cards, "YN10020001");
		cards.findViewById(R.id.add_btn).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) cards.findViewById(R.id.name_edit)).setText("赵六");
		((EditText) cards.findViewById(R.id.phone_edit)).setText("13900000009");
		((EditText) cards.findViewById(R.id.id_edit)).setText("110101199001010031");
		cards.findViewById(R.id.card_type_layout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((EditText) cards.findViewById(R.id.num_edit)).setText("20001");
		cards.findViewById(R.id.add_btn).performClick();
		settle(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		card(cards, "YUANNEI20001");
		assertEquals("110101199001010031", rows("patient").get(3).get("paperNo").getAsString());
	}
}
