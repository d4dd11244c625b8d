/*
 * Robolectric tests that open each hospital guide screen, the notices and the health news from a
 * chosen hospital's main screen, and check what they show. mainScreen saves the hospital choice
 * before building MainActivity; guide taps "就医指南" on it, and the other tests tap their way on from
 * there. page reads the HTML last handed to a screen's WebView through loadDataWithBaseURL. pullUp
 * first scrolls a list to its end and then sends a synthetic upward drag to load the next page.
 * idle moves the main looper's clock ahead so delayed work and layout steps run between taps.
 */
package com.jallara.mhospital.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.jallara.mhospital.AppTest;
import com.jallara.mhospital.R;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.system.application.MyApplication;
import com.jallara.mhospital.ui.activity.MainActivity;
import com.jallara.mhospital.ui.activity.mainpage.doctorguide.DoctorGuideActivity;
import com.jallara.mhospital.ui.activity.mainpage.doctorguide.DoctorGuideIntroduceActivity;
import com.jallara.mhospital.ui.activity.mainpage.doctorguide.DoctorGuideLocationActivity;
import com.jallara.mhospital.ui.activity.mainpage.doctorguide.DoctorGuideNavActivity;
import com.jallara.mhospital.ui.activity.mainpage.doctorguide.DoctorGuideTelActivity;
import com.jallara.mhospital.ui.activity.mainpage.doctorguide.DoctorGuideTranActivity;
import com.jallara.mhospital.ui.activity.mainpage.infonotice.DetailedNoticeActivity;
import com.jallara.mhospital.ui.activity.mainpage.infonotice.InfoNoticeActivity;
import com.jallara.mhospital.ui.activity.other.SingleImageActivity;
import com.jallara.mhospital.ui.activity.servicelobby.news.DetailNewsActivity;
import com.jallara.mhospital.ui.activity.servicelobby.news.HealthNewsActivity;
import com.jallara.mhospital.ui.customview.SlideView;
import com.jallara.mhospital.ui.customview.pullview.PullToRefreshListView;
import com.jallara.mhospital.vo.hospital.HospitalVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The hospital guide, notices and health news, from the main screen of a chosen hospital. */
public class GuideTest extends AppTest {

	/** The main screen of a hospital, chosen as the hospital list does: its config saved, then kept. */
	private static MainActivity mainScreen(long hospitalId) {
		// The choice is saved before the activity is built, so its setup already sees the
		// hospital.
		chooseHospital(hospitalId, "医院" + hospitalId);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}


	private static DoctorGuideActivity guide(long hospitalId) {
		tap(mainScreen(hospitalId), "就医指南");
		return next(DoctorGuideActivity.class);
	}

	private static String page(Activity activity) {
		waitFor(() -> activity.findViewById(R.id.web_view) != null);
		// Reads the data of the most recent loadDataWithBaseURL call, so any earlier page load is
		// ignored.
		return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
	}

	private static void idle() {
		// Advances the main looper's clock by 500 ms and runs every message due within that
		// window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void touch(View v, long time, int action, float x, float y) {
		// Each event takes time as both its down time and its event time, and reaches v through
		// dispatchTouchEvent, so the view's own intercept and touch handling run.
		v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
	}

	/** Scrolls the list to its end and pulls it up, as a finger loading the next page. */
	private static void pullUp(PullToRefreshListView pull) {
		// Up to ten scrolls of half the view's height each, with the looper idled after every one;
		// an 800 px tall view is scrolled 4000 px in all.
		for (int i = 0; i < 10; i++) {
			pull.getRefreshableView().scrollListBy(pull.getHeight() / 2);
			idle();
		}
		long t = SystemClock.uptimeMillis();
		// The drag starts 10 px above the bottom and moves up 100 px and then 300 px within 150
		// ms, the upward pull at the list's end.
		float x = pull.getWidth() / 2f, y = pull.getHeight() - 10;
		touch(pull, t, MotionEvent.ACTION_DOWN, x, y);
		touch(pull, t + 50, MotionEvent.ACTION_MOVE, x, y - 100);
		touch(pull, t + 100, MotionEvent.ACTION_MOVE, x, y - 300);
		touch(pull, t + 150, MotionEvent.ACTION_UP, x, y - 300);
	}

	@Test
	public void introductionShowsTheHospitalsNote() {
		tap(guide(1002), "医院介绍");
		// The page must name the hospital chosen for 1002.
		assertTrue(page(next(DoctorGuideIntroduceActivity.class)).contains("北京市第二人民医院"));
	}

	@Test
	public void floorOpensItsPicture() {
		tap(guide(1002), "院内导航");
		DoctorGuideNavActivity nav = next(DoctorGuideNavActivity.class);
		// The test waits for view_container to go away before taking the content's first child as
		// the expandable list.
		waitFor(() -> nav.findViewById(R.id.view_container) == null);
		ExpandableListView list = (ExpandableListView) ((ViewGroup) nav.findViewById(android.R.id.content)).getChildAt(0);
		// Buildings in name order, each with its own floors in the reply's order.
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		assertEquals("门诊楼", list.getExpandableListAdapter().getGroup(2));
		assertEquals(3, list.getExpandableListAdapter().getChildrenCount(2));
		// Tapping the group expands it, and idle lets its floor rows lay out so that "2F 内科" can
		// be found and tapped.
		tap(nav, "门诊楼");
		idle();
		tap(nav, "2F 内科");
		// Peeks without taking the intent, so that next(...) below still gets the image screen.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals("floor_1002_2.png", intent.getStringExtra("picName"));
		SingleImageActivity image = next(SingleImageActivity.class);
		// The image must be decoded into a BitmapDrawable before the test ends.
		waitFor(() -> image.findViewById(R.id.image_view) != null
				&& ((ImageView) image.findViewById(R.id.image_view)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void locationCentresTheMapOnTheHospital() throws Exception {
		tap(guide(1002), "医院位置");
		MapView map = (MapView) next(DoctorGuideLocationActivity.class).findViewById(R.id.bmapView);
		// MapView's declared latitude and longitude fields are read by reflection and compared to
		// the hospital's coordinates within 1e-9.
		Field latitude = MapView.class.getDeclaredField("latitude");
		Field longitude = MapView.class.getDeclaredField("longitude");
		latitude.setAccessible(true);
		longitude.setAccessible(true);
		assertEquals(39.912, latitude.getDouble(map), 1e-9);
		assertEquals(116.365, longitude.getDouble(map), 1e-9);
	}

	@Test
	public void transportGroupsStationsByType() {
		tap(guide(1002), "医院交通");
		DoctorGuideTranActivity tran = next(DoctorGuideTranActivity.class);
		waitFor(() -> tran.findViewById(R.id.station) != null);
		LinearLayout station = (LinearLayout) tran.findViewById(R.id.station);
		// 公交 with two stations, 地铁 with one, then the note.
		assertEquals(3, station.getChildCount());
		ViewGroup bus = (ViewGroup) station.getChildAt(0);
		assertEquals("公交", ((TextView) bus.getChildAt(0)).getText().toString());
		// The bus group holds its heading and two stations, 3 children; the subway group holds its
		// heading and one station, 2 children.
		assertEquals(3, bus.getChildCount());
		assertEquals(2, ((ViewGroup) station.getChildAt(1)).getChildCount());
	}

	@Test
	public void slidingAPhoneRowToTheEndCallsIt() {
		tap(guide(1002), "联系医院");
		DoctorGuideTelActivity tel = next(DoctorGuideTelActivity.class);
		waitFor(() -> tel.findViewById(R.id.container_layout) != null
				&& ((ViewGroup) tel.findViewById(R.id.container_layout)).getChildCount() == 3);
		idle();
		SlideView slider = (SlideView) ((ViewGroup) tel.findViewById(R.id.container_layout)).getChildAt(1)
				.findViewById(R.id.slider);
		float y = slider.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A slow, short slide is let go: nothing is called.
		touch(slider, t, MotionEvent.ACTION_DOWN, 10, y);
		touch(slider, t + 1000, MotionEvent.ACTION_MOVE, 40, y);
		touch(slider, t + 2000, MotionEvent.ACTION_UP, 40, y);
		assertNull(shadowOf(tel).getNextStartedActivity());
		// A second slide moves to half width within 400 ms and is released at full width, which
		// must start an ACTION_CALL intent for the row's number.
		touch(slider, t + 3000, MotionEvent.ACTION_DOWN, 10, y);
		touch(slider, t + 3400, MotionEvent.ACTION_MOVE, slider.getWidth() / 2f, y);
		touch(slider, t + 3800, MotionEvent.ACTION_UP, slider.getWidth(), y);
		Intent call = shadowOf(tel).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-66120120", call.getDataString());
	}

	@Test
	public void hospitalWithoutGuideDataShowsNoData() {
		// Hospital 1004 has no guide data: transport shows no_data_bac with no station layout, and
		// the introduction also shows no_data_bac along with the toast.
		DoctorGuideActivity guide = guide(1004);
		tap(guide, "医院交通");
		DoctorGuideTranActivity tran = next(DoctorGuideTranActivity.class);
		waitFor(() -> tran.findViewById(R.id.no_data_bac).getVisibility() == View.VISIBLE);
		assertNull(tran.findViewById(R.id.station));
		// The same guide screen is tapped again after transport has opened, with no need to go
		// back to it first.
		tap(guide, "医院介绍");
		DoctorGuideIntroduceActivity intro = next(DoctorGuideIntroduceActivity.class);
		waitFor(() -> intro.findViewById(R.id.no_data_bac).getVisibility() == View.VISIBLE);
		assertEquals("医院暂未提供该信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noticesPageOnAndOpen() {
		tap(mainScreen(1002), "信息公告");
		InfoNoticeActivity notices = next(InfoNoticeActivity.class);
		waitFor(() -> notices.findViewById(android.R.id.list) != null);
		PullToRefreshListView pull = (PullToRefreshListView) notices.findViewById(android.R.id.list);
		ListView list = pull.getRefreshableView();
		// The first page holds 5 notices, one pull brings the count to 7, and a further pull adds
		// nothing and shows "已全部加载".
		waitFor(() -> list.getCount() == 5);
		idle();
		pullUp(pull);
		waitFor(() -> list.getCount() == 7);
		idle();
		pullUp(pull);
		idle();
		assertEquals("已全部加载", ShadowToast.getTextOfLatestToast());
		assertEquals(7, list.getCount());
		tap(notices, "骨科病房完成改造");
		assertTrue(page(next(DetailedNoticeActivity.class)).contains("骨科病房完成改造"));
	}

	@Test
	public void noticeTabShowsItsCategory() {
		tap(mainScreen(1002), "信息公告");
		InfoNoticeActivity notices = next(InfoNoticeActivity.class);
		waitFor(() -> find(notices.getWindow().getDecorView(), "我院新门诊楼正式启用") != null);
		// Switching to the "通知公告" tab lists that category; tapping its notice puts 9 in the
		// newsBulletinId extra.
		tap(notices, "通知公告");
		waitFor(() -> find(notices.getWindow().getDecorView(), "停车场施工期间请绕行北门") != null);
		tap(notices, "停车场施工期间请绕行北门");
		assertEquals(9, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
				.getLongExtra("newsBulletinId", 0));
	}

	@Test
	public void healthNewsGroupsPageOnAndOpen() {
		MainActivity main = mainScreen(1002);
		// Opens the service tab, and idle lets it show before "健康新闻" is tapped.
		tap(main, "服务大厅");
		idle();
		tap(main, "健康新闻");
		HealthNewsActivity news = next(HealthNewsActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) news.findViewById(android.R.id.list);
		ListView list = pull.getRefreshableView();
		waitFor(() -> list.getCount() == 2);
		pullUp(pull);
		waitFor(() -> list.getCount() == 3);
		// Selecting position 2 brings the third news row on screen so the tap can find it by its
		// title.
		list.setSelection(2);
		idle();
		tap(news, "办公室颈椎保健操");
		assertTrue(page(next(DetailNewsActivity.class)).contains("办公室颈椎保健操"));
	}
}
