/*
 * Drives the main screen reached by picking the second hospital of the located city's list and
 * checks its three tabs. The home grid's modules must come in non-decreasing sort order, and each
 * must open its mapped screen. The service tab's first four rows open at once, and the last three
 * show an alert until after login. The personal tab stays on the first tab and offers login until
 * a user is logged in. Each check reads one started intent through started(), which takes it off
 * the queue, so clicks and checks must alternate.
 */
package com.jallara.mhospital.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jallara.mhospital.AppTest;
import com.jallara.mhospital.R;
import com.jallara.mhospital.system.enums.ModuleCode;
import com.jallara.mhospital.ui.activity.login.LoginActivity;
import com.jallara.mhospital.ui.activity.mainpage.checkout.SearchCheckoutByScanActivity;
import com.jallara.mhospital.ui.activity.mainpage.checkup.SearchCheckupByScanActivity;
import com.jallara.mhospital.ui.activity.mainpage.doctorguide.DoctorGuideActivity;
import com.jallara.mhospital.ui.activity.mainpage.famousdoctors.FamousDoctorsActivity;
import com.jallara.mhospital.ui.activity.mainpage.featuredept.FeatureDeptActivity;
import com.jallara.mhospital.ui.activity.mainpage.infonotice.InfoNoticeActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DeptSelectActivity;
import com.jallara.mhospital.ui.activity.other.ContactUsActivity;
import com.jallara.mhospital.ui.activity.servicelobby.checkout.CheckoutReportActivity;
import com.jallara.mhospital.ui.activity.servicelobby.checkup.CheckupReportActivity;
import com.jallara.mhospital.ui.activity.servicelobby.healthtools.HealthToolsActivity;
import com.jallara.mhospital.ui.activity.servicelobby.indagation.IndagationActivity;
import com.jallara.mhospital.ui.activity.servicelobby.news.HealthNewsActivity;
import com.jallara.mhospital.ui.activity.servicelobby.regrecord.RegRecordActivity;
import com.jallara.mhospital.ui.adapter.GuideItemsAdapter;
import com.jallara.mhospital.vo.config.ModuleConfigVO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.EnumMap;
import java.util.Map;

/** The main screen's three tabs, from a hospital picked on the start path. */
public class MainScreenTest extends AppTest {

	/**
	 * Builds on StartPathTest's helpers and waits until the pick has queued an activity start, so
	 * that next takes the main screen rather than finding nothing yet.
	 */
	private static MainActivity main() {
		HospitalListActivity hospitals = StartPathTest.hospitalsOfBeijing();
		StartPathTest.pick(StartPathTest.list(hospitals), 1);
		waitFor(() -> shadowOf(hospitals.getApplication()).peekNextStartedActivity() != null);
		return next(MainActivity.class);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so a second call after one click gives
	 * null; null here means the click started no activity.
	 */
	private static String started(MainActivity main) {
		Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void eachModuleOfTheHomeGridOpensItsScreen() {
		// Each grid item removes its entry, so a module shown twice expects no screen the second
		// time, and the final size check fails if any mapped module never appeared.
		Map<ModuleCode, Class<?>> screens = new EnumMap<ModuleCode, Class<?>>(ModuleCode.class);
		screens.put(ModuleCode.REG_APPLY, DeptSelectActivity.class);
		screens.put(ModuleCode.TREATMENT_GUIDE, DoctorGuideActivity.class);
		screens.put(ModuleCode.FEATURED_DEPARTMENT, FeatureDeptActivity.class);
		screens.put(ModuleCode.FAMOUS_DOCTOR_MUSEUM, FamousDoctorsActivity.class);
		screens.put(ModuleCode.CHECK_REPORT, SearchCheckupByScanActivity.class);
		screens.put(ModuleCode.INSPECT_REPORT, SearchCheckoutByScanActivity.class);
		screens.put(ModuleCode.NEWS_ANNOUNCEMENT, InfoNoticeActivity.class);
		MainActivity main = main();
		GridView grid = (GridView) main.findViewById(R.id.guide_gridView);
		GuideItemsAdapter adapter = (GuideItemsAdapter) grid.getAdapter();
		// Starting at the smallest int lets the first item pass; orders 1, 3, 3 pass while 3 then
		// 2 fails.
		int sortOrder = Integer.MIN_VALUE;
		for (int i = 0; i < adapter.getCount(); i++) {
			ModuleConfigVO module = adapter.getLists().get(i);
			assertEquals(true, module.getSortOrder() >= sortOrder);
			sortOrder = module.getSortOrder();
			grid.performItemClick(null, i, i);
			Class<?> screen = screens.remove(module.getModuleCode());
			// A module without a mapped screen must start nothing; the module name labels the
			// failure.
			assertEquals(module.getModuleName(), screen == null ? null : screen.getName(), started(main));
		}
		assertEquals("every module shown", 0, screens.size());
	}

	@Test
	public void theServiceTabOpensItsEntriesAndAsksForLoginWhereNeeded() {
		MainActivity main = main();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Idling runs the work posted by the tab change before the rows are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// rows and screens are parallel arrays: the first four rows need no login, the last three
		// do.
		int[] rows = { R.id.self_check_layout, R.id.health_tool_layout, R.id.contact_us_layout,
				R.id.news_layout, R.id.check_report_layout, R.id.test_report_layout, R.id.reg_record_layout };
		Class<?>[] screens = { IndagationActivity.class, HealthToolsActivity.class,
				ContactUsActivity.class, HealthNewsActivity.class, CheckupReportActivity.class,
				CheckoutReportActivity.class, RegRecordActivity.class };
		for (int i = 0; i < 4; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), started(main));
		}
		for (int i = 4; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			// Without login the click starts nothing and shows an alert; dismissing it keeps the
			// next click's alert the latest.
			assertNull(started(main));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(true, dialog.isShowing());
			dialog.dismiss();
		}
		login("13800000001", "abc123");
		for (int i = 4; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), started(main));
		}
	}

	@Test
	public void thePersonalTabAsksForLoginThenShowsTheAccount() {
		MainActivity main = main();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Asking for the personal tab without login leaves the first tab current and shows a
		// dialog whose positive button opens the login screen.
		assertEquals(0, tabs.getCurrentTab());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), started(main));

		login("13800000001", "abc123");
		tabs.setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		// After login the same switch holds, and the account's nickname is filled in.
		assertEquals(2, tabs.getCurrentTab());
		assertEquals("小王", ((TextView) main.findViewById(R.id.nickname_text)).getText().toString());
	}
}
