/*
 * Robolectric tests that tap through the famous-doctor, featured-department, detail, schedule,
 * main and follow-list screens, using data the BookingAppTest helpers set up, and check which
 * screen each tap starts and what it shows. Follow state is checked in two places: in the
 * "attention" rows read through rows(...), and in the follow list the app has saved through
 * DataStorage under GET_ATTENTION_LIST. Many steps pause and stop one controller and later restart
 * and resume it, so a screen's return path must pick up a login or a follow made on another
 * screen. The helpers find the single follow CheckBox by walking the view tree, tap list rows by
 * their text, and log in from the dialog that a logged-out box click opens.
 */
package com.jallara.mhospital.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.booking.BookingAppTest;
import com.jallara.mhospital.ui.activity.MainActivity;
import com.jallara.mhospital.ui.activity.login.LoginActivity;
import com.jallara.mhospital.ui.activity.mainpage.famousdoctors.FamousDoctorsActivity;
import com.jallara.mhospital.ui.activity.mainpage.featuredept.FeatureDeptActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DetailedDeptInfoActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DetailedDoctorInfoActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DoctorListActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DoctorScheduleActivity;
import com.jallara.mhospital.ui.activity.personalcenter.accountmanage.AccountManageActivity;
import com.jallara.mhospital.ui.activity.personalcenter.attention.MyAttentionActivity;
import com.jallara.mhospital.ui.adapter.FamousDoctorListAdapter;
import com.jallara.mhospital.vo.account.AccountVO;
import com.jallara.mhospital.vo.account.AttentionVO;
import com.jallara.mhospital.vo.dept.DeptInfoVO;
import com.jallara.mhospital.vo.dept.DoctorVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Famous doctors, featured departments, details, follows and My follows. */
public class DoctorsTest extends BookingAppTest {

	/**
	 * Walks the view tree depth first and appends every CheckBox to found in child order, then
	 * returns that same list; for a view that is not a ViewGroup the loop condition fails at once,
	 * which ends the recursion at leaves.
	 */
	private static List<CheckBox> boxes(View view, List<CheckBox> found) {
		if (view instanceof CheckBox) {
			found.add((CheckBox) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			boxes(((ViewGroup) view).getChildAt(i), found);
		}
		return found;
	}

	/** The screen's one follow box. */
	private static CheckBox box(Activity activity) {
		// The search starts at the decor view, so boxes outside the content layout, such as in the
		// action bar, count too; the assert fails the test when the screen has no box or more than
		// one.
		List<CheckBox> boxes = boxes(activity.getWindow().getDecorView(), new ArrayList<CheckBox>());
		assertEquals(1, boxes.size());
		return boxes.get(0);
	}

	/**
	 * A row counts only when account, type and id all match; the type is compared as text, as the
	 * tests pass "DOCTOR", "DEPARTMENT" or "HOSPITAL". With no matching row, or no rows at all,
	 * the result is false.
	 */
	private static boolean followed(long accountId, String type, long id) {
		for (JsonObject row : rows("attention")) {
			if (row.get("accountId").getAsLong() == accountId && row.get("attentionType").getAsString().equals(type)
					&& row.get("attentionId").getAsLong() == id) {
				return true;
			}
		}
		return false;
	}

	/** Whether the app's saved follows hold that doctor or department (its reply handled). */
	private boolean saved(long id) {
		// Null when nothing is saved under GET_ATTENTION_LIST; then both lists below stay empty
		// and the result is false.
		AttentionVO follows = (AttentionVO) DataStorage.getData(app, RequestType.GET_ATTENTION_LIST, AttentionVO.class);
		// Doctors and departments go into one list so that a single loop checks both, which means
		// an id matches whichever kind holds it.
		List<Object> all = new ArrayList<Object>();
		if (follows != null && follows.getAttentionDoctor() != null) {
			all.addAll(follows.getAttentionDoctor());
		}
		if (follows != null && follows.getAttentionDept() != null) {
			all.addAll(follows.getAttentionDept());
		}
		for (Object vo : all) {
			// Any element that is not a DoctorVO is treated as a DeptInfoVO.
			if ((vo instanceof DoctorVO ? ((DoctorVO) vo).getId() : ((DeptInfoVO) vo).getId()) == id) {
				return true;
			}
		}
		return false;
	}

	private void started() {
		// Hands settle the condition that the app has a started activity waiting; peeking leaves
		// that intent in place, so the next(...) call that follows can still take it.
		settle(() -> shadowOf(app).peekNextStartedActivity() != null);
	}

	/** The dialog offering a doctor's departments, once it shows. */
	private static AlertDialog choice() {
		// Requires a list view as well as a dialog, so a button-only dialog that is still the
		// latest one is not mistaken for the department choice.
		settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps a row of a plain list by its text. */
	private void row(Activity activity, String label) {
		// The label may only appear once the list has been filled, so settle is given that
		// condition before the view is looked up.
		settle(() -> text(activity.getWindow().getDecorView(), label) != null);
		View row = text(activity.getWindow().getDecorView(), label);
		// Climbs from the matched text view to the row that is a direct child of the ListView,
		// because that row is the view the item click is reported with.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView list = (ListView) row.getParent();
		// Reports the click as a tap on the row would, with its adapter position and an id of 0.
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** Taps the screen's follow box logged out, logs in from the dialog, and returns to the screen. */
	private void logInFromTheBox(ActivityController<? extends Activity> screen, String mobile) {
		CheckBox box = box(screen.get());
		box.performClick();
		// While logged out the click must leave the box unchecked; the positive button of the
		// dialog that then shows leads to LoginActivity.
		assertFalse(box.isChecked());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		started();
		LoginActivity login = next(LoginActivity.class);
		// The screen is paused and stopped while the login screen is in front, so that the restart
		// and resume below run its return path.
		screen.pause().stop();
		((EditText) login.findViewById(R.id.phone_edit)).setText(mobile);
		((EditText) login.findViewById(R.id.pwd_edit)).setText("abc123");
		login.findViewById(R.id.login_btn).performClick();
		// The login screen finishing itself is taken as the sign that the login went through.
		settle(login::isFinishing);
		screen.restart().resume();
		// The box found right after resume is kept, and settle waits until a different box
		// instance is found, so callers read the box the screen rebuilt after the login rather
		// than the old one.
		CheckBox rebuilt = box(screen.get());
		settle(() -> box(screen.get()) != rebuilt);
	}

	@Test
	public void aFamousDoctorIsBookedInTheDepartmentChosenOrShownInDetail() {
		hospital(1002);
		FamousDoctorsActivity famous = start(FamousDoctorsActivity.class);
		ListView doctors = list(famous, 2);
		// The first row's doctor works in two departments, so booking asks for one; picking item 1
		// carries "呼吸内科" to the schedule screen.
		text(doctors.getChildAt(0), "预约挂号").performClick();
		AlertDialog depts = choice();
		assertEquals(2, depts.getListView().getCount());
		shadowOf(depts).clickOnItem(1);
		DoctorScheduleActivity schedule = next(DoctorScheduleActivity.class);
		assertEquals("张建国  主任医师", text(schedule, R.id.doc_info_text));
		assertEquals("呼吸内科", text(schedule, R.id.dept_text));
		list(schedule, 1);

		// doctors still refers to the famous-doctor list, so its rows can be tapped after the
		// schedule screen has opened.
		text(doctors.getChildAt(1), "医生详情").performClick();
		DetailedDoctorInfoActivity detail = next(DetailedDoctorInfoActivity.class);
		// The detail fields are read only once intro_text exists, because the screen may fill them
		// in after its reply arrives.
		settle(() -> detail.findViewById(R.id.intro_text) != null);
		assertEquals("消化内科", text(detail, R.id.dept_text));
		assertEquals("消化内科主任。", text(detail, R.id.intro_text));
	}

	@Test
	public void aDoctorsDepartmentsLeaveTheDoctorListAndItsPagingAlone() {
		hospital(1002);
		FamousDoctorsActivity famous = start(FamousDoctorsActivity.class);
		ListView doctors = list(famous, 2);
		// This row's doctor has one department, so booking starts the schedule screen with no
		// choice dialog.
		text(doctors.getChildAt(1), "预约挂号").performClick();
		started();
		assertEquals("消化内科", text(next(DoctorScheduleActivity.class), R.id.dept_text));
		// The booking tap must not change the doctor list: it still has 10 rows, and pulling the
		// list afterwards must still load the next page, which brings the count to 11.
		assertEquals(10, doctors.getAdapter().getCount());
		pull(famous.findViewById(android.R.id.list), true);
		settle(() -> doctors.getAdapter().getCount() == 11);

		// Hospital 1004's only doctor cannot be booked: the toast "暂时不能挂号" shows, the list keeps
		// its FamousDoctorListAdapter with one row, and no activity is started.
		hospital(1004);
		FamousDoctorsActivity other = start(FamousDoctorsActivity.class);
		ListView one = list(other, 1);
		text(one.getChildAt(0), "预约挂号").performClick();
		settle(() -> "暂时不能挂号".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(one.getAdapter() instanceof FamousDoctorListAdapter);
		assertEquals(1, one.getAdapter().getCount());
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void aFeaturedDepartmentOpensItsDoctorsOrItsDetails() {
		hospital(1002);
		FeatureDeptActivity featured = start(FeatureDeptActivity.class);
		ListView depts = list(featured, 2);
		assertEquals(2, depts.getAdapter().getCount());
		// Row 0's "预约挂号" opens the doctor list for "心血管内科"; row 1's "科室详情" opens that department's
		// details with its introduction and address.
		text(depts.getChildAt(0), "预约挂号").performClick();
		DoctorListActivity doctors = next(DoctorListActivity.class);
		assertEquals("心血管内科", text(doctors, R.id.dept_text));
		list(doctors, 2);

		text(depts.getChildAt(1), "科室详情").performClick();
		DetailedDeptInfoActivity detail = next(DetailedDeptInfoActivity.class);
		settle(() -> detail.findViewById(R.id.intro_text) != null);
		assertEquals("骨科", text(detail, R.id.dept_text));
		assertEquals("骨折、关节与脊柱疾病。", text(detail, R.id.intro_text));
		assertEquals("门诊楼三层B区", text(detail, R.id.address_text));
	}

	/**
	 * Draws the first row's view again for the second item, without those keys: the photo the row
	 * showed is gone.
	 */
	private static View redrawn(ListView list, int imageId, String... keys) {
		// Row 0's view is handed back as the convertView for position 1 after a 1x1 bitmap is
		// planted in its image, which exercises the adapter's reuse of rows.
		View row = list.getChildAt(0);
		Bitmap photo = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		((ImageView) row.findViewById(imageId)).setImageBitmap(photo);
		for (String key : keys) {
			((HashMap<?, ?>) list.getAdapter().getItem(1)).remove(key);
		}
		View again = list.getAdapter().getView(1, row, list);
		Drawable shown = ((ImageView) again.findViewById(imageId)).getDrawable();
		// The image may show anything except the planted bitmap; a BitmapDrawable holding a
		// different bitmap passes.
		assertFalse(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() == photo);
		return again;
	}

	@Test
	public void aRowDrawnAgainForAnItemWithoutPictureOrTextsKeepsNoneOfTheLastOnes() {
		hospital(1002);
		View doctor = redrawn(list(start(FamousDoctorsActivity.class), 2), R.id.head_image, "picUpdateTime",
				"speciality");
		// With "speciality" removed, the introduction must be empty instead of keeping the text
		// row 0 showed.
		assertEquals("", ((TextView) doctor.findViewById(R.id.introduce_text)).getText().toString());
		View dept = redrawn(list(start(FeatureDeptActivity.class), 2), R.id.dept_image, "picUpdateTime", "dept",
				"introduce");
		assertEquals("", ((TextView) dept.findViewById(R.id.dept_text)).getText().toString());
		assertEquals("", ((TextView) dept.findViewById(R.id.introduce_text)).getText().toString());
		// doctor(2011, 0) is called before the doctor list starts; only the picture time is
		// removed there.
		doctor(2011, 0);
		redrawn(list(start(DoctorListActivity.class), 2), R.id.head_image, "picUpdateTime");
	}

	@Test
	public void aFollowFromTheDetailsShowsOnTheScheduleAndTheDoctorList() {
		login("13800000001", "abc123");
		hospital(1002);
		doctor(2012, 3003);
		ActivityController<DoctorScheduleActivity> schedule = Robolectric.buildActivity(DoctorScheduleActivity.class)
				.setup();
		assertFalse(box(schedule.get()).isChecked());
		schedule.get().findViewById(R.id.detail_info_text).performClick();
		schedule.pause().stop();
		DetailedDoctorInfoActivity doctor = next(DetailedDoctorInfoActivity.class);
		box(doctor).performClick();
		// The saved follow list must hold 3003 before the server-side row for account 501 is
		// checked.
		settle(() -> saved(3003));
		assertTrue(followed(501, "DOCTOR", 3003));
		doctor.finish();
		// Restarting and resuming the schedule screen makes it show the follow made on the details
		// screen, without a new schedule screen being built.
		schedule.restart().resume();
		assertTrue(box(schedule.get()).isChecked());
		box(schedule.get()).performClick();
		settle(() -> !saved(3003));
		assertFalse(followed(501, "DOCTOR", 3003));

		// Built while doctor(2012, 3003) is still in effect, so the list and its details concern
		// department 2012.
		ActivityController<DoctorListActivity> doctors = Robolectric.buildActivity(DoctorListActivity.class).setup();
		doctors.get().findViewById(R.id.detail_info_text).performClick();
		doctors.pause().stop();
		DetailedDeptInfoActivity dept = next(DetailedDeptInfoActivity.class);
		box(dept).performClick();
		settle(() -> saved(2012));
		assertTrue(followed(501, "DEPARTMENT", 2012));
		dept.finish();
		doctors.restart().resume();
		assertTrue(box(doctors.get()).isChecked());
	}

	@Test
	public void theMainScreensBoxShowsTheFollowOfWhoeverLogsIn() throws InterruptedException {
		hospital(1002);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The first account does not follow hospital 1002, so after logging in from the main
		// screen's box it stays unchecked and no row exists.
		logInFromTheBox(main, "13800000001");
		assertFalse(box(main.get()).isChecked());
		assertFalse(followed(501, "HOSPITAL", 1002));

		AccountManageActivity account = start(AccountManageActivity.class);
		// The account page has its picture's time before the user logs out.
		settle(() -> DataStorage.getData(app, RequestType.GET_ACCOUNT_IMG_TIME, Long.class) != null);
		// A short real-time sleep followed by idling the main looper runs whatever has been posted
		// to it by then, before the logout button is pressed.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the logout starts a new main screen; its controller is paused and stopped
		// here so it can be resumed at the end of the test.
		account.findViewById(R.id.exit_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		started();
		ActivityController<MainActivity> again = nextController(MainActivity.class);
		again.pause().stop();
		// Logged in again on a famous doctor's details, then back to the main screen.
		ActivityController<FamousDoctorsActivity> famous = Robolectric.buildActivity(FamousDoctorsActivity.class)
				.setup();
		text(list(famous.get(), 1).getChildAt(0), "医生详情").performClick();
		famous.pause().stop();
		ActivityController<DetailedDoctorInfoActivity> doctor = nextController(DetailedDoctorInfoActivity.class);
		// The second account logs in from the doctor details box, not from the main screen.
		logInFromTheBox(doctor, "13800000002");
		doctor.get().finish();
		famous.restart().resume();
		famous.get().finish();
		again.restart().resume();
		// The main screen started by the logout must show the hospital box checked for the account
		// logged in now.
		assertTrue(box(again.get()).isChecked());
	}

	@Test
	public void myFollowsOpenTheirHospitalDoctorAndDepartment() {
		login("13800000001", "abc123");
		hospital(1002);
		// The pager's adapter may be set only once the follow list arrives, so settle is given
		// both the view's presence and a page count of three.
		ActivityController<MyAttentionActivity> follows = Robolectric.buildActivity(MyAttentionActivity.class).setup();
		settle(() -> follows.get().findViewById(R.id.attention_viewPager) != null
				&& ((ViewPager) follows.get().findViewById(R.id.attention_viewPager)).getAdapter().getCount() == 3);
		ViewPager pages = (ViewPager) follows.get().findViewById(R.id.attention_viewPager);

		pages.setCurrentItem(2);
		// On the departments page, the row opens that department's doctor list for "北京市第三人民医院"
		// with bottom_layout hidden.
		row(follows.get(), "全科医学科");
		started();
		follows.pause().stop();
		DoctorListActivity doctors = next(DoctorListActivity.class);
		assertEquals("北京市第三人民医院", text(doctors, R.id.hospital_text));
		assertEquals(View.GONE, doctors.findViewById(R.id.bottom_layout).getVisibility());
		// Clicking the box there unfollows department 2301; after returning, the departments page
		// must read "共0个科室".
		box(doctors).performClick();
		settle(() -> !saved(2301));
		assertFalse(followed(501, "DEPARTMENT", 2301));
		doctors.finish();
		follows.restart().resume();
		assertEquals("共0个科室", ((TextView) text(follows.get().getWindow().getDecorView(), "个科室")).getText().toString());

		pages.setCurrentItem(1);
		row(follows.get(), "张建国");
		// The doctor "张建国" has two departments, so his row brings the choice dialog and item 1
		// leads to "呼吸内科"; the row for "马晓东" opens the details screen instead.
		shadowOf(choice()).clickOnItem(1);
		started();
		DoctorScheduleActivity schedule = next(DoctorScheduleActivity.class);
		assertEquals("呼吸内科", text(schedule, R.id.dept_text));
		row(follows.get(), "马晓东");
		started();
		next(DetailedDoctorInfoActivity.class);

		pages.setCurrentItem(0);
		// A hospital row opens the main screen titled with that hospital and its box checked, and
		// the follow list finishes itself.
		row(follows.get(), "北京市第一人民医院");
		started();
		MainActivity main = next(MainActivity.class);
		assertEquals("北京市第一人民医院", ((TextView) main.getActionBar().getCustomView()
				.findViewById(R.id.title_bar_text)).getText().toString());
		assertTrue(box(main).isChecked());
		assertTrue(follows.get().isFinishing());

		// Coming back to the screen after its list failed to arrive.
		app.setAccountVO(new AccountVO());
		// With an empty AccountVO the list request fails with the toast "账号不存在"; stopping and
		// restarting the screen afterwards must not finish it.
		ActivityController<MyAttentionActivity> failed = Robolectric.buildActivity(MyAttentionActivity.class).setup();
		settle(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
		failed.pause().stop().restart().resume();
		assertFalse(failed.get().isFinishing());
	}
}
