/*
 * Follows the first run from the splash screen through the region list and the hospital list to
 * the main screen, with the replies coming from the server the tests start. The splash screen's
 * route depends on what is already chosen: no region gives the region list, a region alone gives
 * the hospital list, and a hospital gives the main screen. The located city comes from the system
 * property stub.location.city, which one test sets and the @After method clears.
 * hospitalsOfBeijing, list and pick are shared with MainScreenTest.
 */
package com.jallara.mhospital.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallara.mhospital.AppTest;
import com.jallara.mhospital.R;
import com.jallara.mhospital.system.application.MyApplication;
import com.jallara.mhospital.vo.location.TownVo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start, the region and the hospital: from the launcher screen, through the stand-in server. */
public class StartPathTest extends AppTest {

	@After
	public void defaultCity() {
		// Clearing after each test keeps a city set by one test from reaching later ones, which
		// then see the default location.
		System.clearProperty("stub.location.city");
	}

	/**
	 * Three seconds of looper time let the splash screen's delayed routing run; callers take the
	 * activity it started with next.
	 */
	private static Activity splashRoutes() {
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return null;
	}

	/** The row of a LinearLayout column whose text is that name. */
	static View row(ViewGroup column, String name) {
		// Only direct children are scanned, and a row's text is its first TextView child, so
		// nested labels don't match.
		for (int i = 0; i < column.getChildCount(); i++) {
			View row = column.getChildAt(i);
			if (row instanceof ViewGroup && text((ViewGroup) row).equals(name)) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * A group with no TextView child yields "", so it never matches a non-empty name.
	 */
	private static String text(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof TextView) {
				return ((TextView) group.getChildAt(i)).getText().toString();
			}
		}
		return "";
	}

	private static RegionListActivity regions() {
		splashRoutes();
		RegionListActivity regions = next(RegionListActivity.class);
		// A non-empty left column means the region reply has arrived and been laid out.
		waitFor(() -> regions.findViewById(R.id.leftScrollContainer) != null
				&& ((ViewGroup) regions.findViewById(R.id.leftScrollContainer)).getChildCount() > 0);
		return regions;
	}

	static HospitalListActivity hospitalsOfBeijing() {
		RegionListActivity regions = regions();
		// Tapping the current-region row opens the hospitals of the located city, the default one
		// when no property is set.
		regions.findViewById(R.id.current_region_layout).performClick();
		HospitalListActivity hospitals = next(HospitalListActivity.class);
		ListView list = ((com.jallara.mhospital.ui.customview.pullview.PullToRefreshListView) hospitals
				.findViewById(android.R.id.list)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return hospitals;
	}

	static ListView list(Activity activity) {
		return ((com.jallara.mhospital.ui.customview.pullview.PullToRefreshListView) activity
				.findViewById(android.R.id.list)).getRefreshableView();
	}

	static void pick(ListView list, int position) {
		// getChildAt counts visible children, so the view passed matches the position only while
		// the list shows from its top.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	@Test
	public void firstRunShowsRegionsThenTheHospitalListThenTheMainScreen() {
		HospitalListActivity hospitals = hospitalsOfBeijing();
		pick(list(hospitals), 1);
		waitFor(() -> shadowOf(hospitals.getApplication()).peekNextStartedActivity() != null);
		MainActivity main = next(MainActivity.class);
		assertEquals("北京市第二人民医院", ((TextView) main.getActionBar().getCustomView()
				.findViewById(R.id.title_bar_text)).getText().toString());

		// Started again: the chosen hospital's main screen.
		splashRoutes();
		next(MainActivity.class);
	}

	@Test
	public void aChosenRegionWithoutHospitalStartsAtTheHospitalList() {
		// As RegionListActivity keeps a chosen town.
		TownVo town = new TownVo();
		town.setId(110100);
		town.setName("北京");
		((MyApplication) RuntimeEnvironment.getApplication()).setTownVo(town);
		RuntimeEnvironment.getApplication().getSharedPreferences("mhospital", Context.MODE_PRIVATE)
				.edit().putString("location", "北京").commit();
		splashRoutes();
		next(HospitalListActivity.class);
	}

	@Test
	public void regionsAndTownsComeFromTheServerAndTheCurrentCityFromTheLocation() {
		RegionListActivity regions = regions();
		ViewGroup left = (ViewGroup) regions.findViewById(R.id.leftScrollContainer);
		ViewGroup right = (ViewGroup) regions.findViewById(R.id.rightScrollContainer);
		// The server gives four regions; the clicked region has three towns, and the picked town
		// has one hospital and becomes the app's town.
		assertEquals(4, left.getChildCount());
		waitFor(() -> ((TextView) regions.findViewById(R.id.location_text)).getText().toString()
				.equals("当前位置：北京"));
		row(left, "广东").performClick();
		assertEquals(3, right.getChildCount());
		row(right, "深圳").performClick();
		HospitalListActivity hospitals = next(HospitalListActivity.class);
		waitFor(() -> list(hospitals).getAdapter() != null && list(hospitals).getAdapter().getCount() == 1);
		assertEquals("深圳", ((MyApplication) regions.getApplication()).getTownVo().getName());
	}

	@Test
	public void aCityThePlatformLacksIsToldAndNothingOpens() {
		// A located city the platform lacks makes the current-region tap show a toast and start no
		// activity.
		System.setProperty("stub.location.city", "上海");
		RegionListActivity regions = regions();
		waitFor(() -> ((TextView) regions.findViewById(R.id.location_text)).getText().toString()
				.endsWith("上海"));
		regions.findViewById(R.id.current_region_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("平台暂时没有收录您所在的城市", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(regions.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aRegionsHospitalsComeInPagesWithTheirTotal() {
		HospitalListActivity hospitals = hospitalsOfBeijing();
		ListView list = list(hospitals);
		// The first page holds 10 of the 13 hospitals the header counts; one pull past the end
		// loads the other 3.
		assertEquals(10, list.getAdapter().getCount());
		assertTrue(((TextView) hospitals.findViewById(R.id.total_hospital_text)).getText().toString().contains("13"));
		pull(hospitals.findViewById(android.R.id.list), true);
		waitFor(() -> list.getAdapter().getCount() == 13);
	}

	@Test
	public void aSearchByNameFindsHospitalsAndAPickOpensTheMainScreen() {
		HospitalListActivity hospitals = hospitalsOfBeijing();
		hospitals.findViewById(R.id.search_bar).findViewById(R.id.search_layout).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.search_edit)).setText("中医");
		// 400 ms of looper time pass after typing before the dialog's result list is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		ListView found = ((com.jallara.mhospital.ui.customview.pullview.PullToRefreshListView) dialog
				.findViewById(android.R.id.list)).getRefreshableView();
		waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 3);
		pick(found, 0);
		waitFor(() -> shadowOf(hospitals.getApplication()).peekNextStartedActivity() != null);
		MainActivity main = next(MainActivity.class);
		assertEquals("北京市中医医院", ((MyApplication) main.getApplication()).getHospitalVO().getName());
	}

	@Test
	public void aHospitalSwitchedFromTheMainScreenStaysChosen() {
		HospitalListActivity first = hospitalsOfBeijing();
		pick(list(first), 0);
		waitFor(() -> shadowOf(first.getApplication()).peekNextStartedActivity() != null);
		// The controller lets the test move the main screen through pause, stop, restart and
		// resume as the system would around the hospital list.
		ActivityController<MainActivity> controller = nextController(MainActivity.class);
		MainActivity main = controller.get();
		main.leftBarBtnClickEvent();
		HospitalListActivity hospitals = next(HospitalListActivity.class);
		controller.pause().stop();
		waitFor(() -> list(hospitals).getAdapter() != null && list(hospitals).getAdapter().getCount() > 0);
		pick(list(hospitals), 2);
		waitFor(hospitals::isFinishing);
		controller.restart();
		// The result is handed over between restart and resume, the order the system uses, for the
		// intent the main screen started for a result, with code 1 and no data.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1, null);
		controller.resume();
		MyApplication app = (MyApplication) main.getApplication();
		assertEquals("北京市第三人民医院", app.getHospitalVO().getName());
	}
}
