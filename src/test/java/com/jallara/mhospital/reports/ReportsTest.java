/*
 * Drives report lookup under Robolectric at hospital 1002. A barcode is either typed or fed to the
 * capture screen as a camera frame. The search screen then asks the server, and the test checks
 * the report screen it starts. scan links the two screens: it reaches the capture screen's camera,
 * gives its preview callback a frame, and hands the capture result back to the search screen by
 * hand. openFromList covers the account's own report lists, where opening a report switches the
 * row to its read mark once the list screen comes back.
 */
package com.jallara.mhospital.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.mhospital.AppTest;
import com.jallara.mhospital.R;
import com.jallara.mhospital.system.application.MyApplication;
import com.jallara.mhospital.ui.activity.mainpage.checkout.CheckoutReportActivity;
import com.jallara.mhospital.ui.activity.mainpage.checkout.SearchCheckoutByScanActivity;
import com.jallara.mhospital.ui.activity.mainpage.checkup.CheckupReportActivity;
import com.jallara.mhospital.ui.activity.mainpage.checkup.SearchCheckupByScanActivity;
import com.jallara.mhospital.ui.qrcode.codescan.MipcaActivityCapture;
import com.jallara.mhospital.vo.hospital.HospitalVO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stubhost.BarcodeFrame;

/** Reports by barcode (typed or scanned) at the current hospital, and the reports of an account. */
public class ReportsTest extends AppTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Before
	public void atHospital1002() {
		HospitalVO hospital = new HospitalVO();
		hospital.setId(1002);
		app.setHospitalVO(hospital);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps scan, shows the scanner a frame, and hands its reply back; the scanner is returned. */
	private static MipcaActivityCapture scan(Activity search, byte[] frame) {
		search.findViewById(R.id.scan_btn).performClick();
		// Keeps the request the search screen made, so the capture result can be delivered against
		// it.
		Intent request = shadowOf(search).getNextStartedActivityForResult().intent;
		MipcaActivityCapture capture = next(MipcaActivityCapture.class);
		// The capture screen's private camera field is read so that a frame can be passed to its
		// preview callback.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		shadowOf(camera).invokePreviewCallback(frame);
		// The result is handed back even when nothing was read, so the search field then stays as
		// it was.
		shadowOf(search).receiveResult(request, shadowOf(capture).getResultCode(),
				shadowOf(capture).getResultIntent());
		return capture;
	}

	@Test
	public void examinationReportByScannedBarcode() {
		// Camera permission is granted first so that the capture screen can open its camera.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		SearchCheckupByScanActivity search = Robolectric.setupActivity(SearchCheckupByScanActivity.class);
		MipcaActivityCapture capture = scan(search, BarcodeFrame.of("JC2025030101", false));
		assertTrue(capture.isFinishing());
		assertEquals("JC2025030101", text(search, R.id.code_edit));

		search.findViewById(R.id.find_btn).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		CheckupReportActivity report = next(CheckupReportActivity.class);
		// The report shows its own report number from the server, not the barcode that found it.
		assertEquals("检查单号：YZ2025030108", text(report, R.id.check_id_text));
		assertEquals("心肺膈未见明显异常。", text(report, R.id.check_des_text));
	}

	@Test
	public void scannerReadsBarsAcrossTheFrameAndLeavesAnEmptyFrameOpen() {
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		SearchCheckoutByScanActivity search = Robolectric.setupActivity(SearchCheckoutByScanActivity.class);
		// 640 by 480 pixels at 12 bits each, the size of an NV21 preview frame; with every byte
		// set to 255 the frame has no bars to read.
		byte[] blank = new byte[640 * 480 * 3 / 2];
		Arrays.fill(blank, (byte) 255);
		MipcaActivityCapture capture = scan(search, blank);
		// A frame with no barcode leaves the scanner open and sends no code back.
		assertEquals(false, capture.isFinishing());
		assertEquals("", text(search, R.id.code_edit));

		// scan taps the scan button again, so this frame goes to a new capture screen.
		capture = scan(search, BarcodeFrame.of("JY2025030101", true));
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("JY2025030101", text(search, R.id.code_edit));
	}

	@Test
	public void labReportByTypedBarcodeMarksValuesOutOfRange() {
		SearchCheckoutByScanActivity search = Robolectric.setupActivity(SearchCheckoutByScanActivity.class);
		((EditText) search.findViewById(R.id.code_edit)).setText(" JY2025030101 ");
		search.findViewById(R.id.find_btn).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		CheckoutReportActivity report = next(CheckoutReportActivity.class);
		// The item name is shown with four leading spaces.
		assertEquals("    血常规", text(report, R.id.item_name_text));
		ViewGroup rows = (ViewGroup) report.findViewById(R.id.list_container);
		// four rows with a divider between each: WBC above, RBC in, HGB below its range
		assertEquals(7, rows.getChildCount());
		int red = report.getResources().getColor(R.color.red);
		int black = report.getResources().getColor(R.color.common_black);
		int[] colours = new int[3];
		ImageView[] arrows = new ImageView[3];
		for (int i = 0; i < 3; i++) {
			// Data rows sit at even indices and dividers at odd ones. In each row's first child,
			// position 1 holds the value and position 2 holds an arrow, which is present only when
			// the value is out of range.
			ViewGroup top = (ViewGroup) ((ViewGroup) rows.getChildAt(i * 2)).getChildAt(0);
			colours[i] = ((TextView) top.getChildAt(1)).getCurrentTextColor();
			arrows[i] = top.getChildCount() > 2 ? (ImageView) top.getChildAt(2) : null;
		}
		// WBC is above its range, so it is red with an up arrow; RBC is black with no arrow; HGB
		// is red with a down arrow.
		assertEquals(red, colours[0]);
		assertEquals(R.drawable.status_up, shadowOf(arrows[0].getDrawable()).getCreatedFromResId());
		assertEquals(black, colours[1]);
		assertNull(arrows[1]);
		assertEquals(red, colours[2]);
		assertEquals(R.drawable.status_down, shadowOf(arrows[2].getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unknownBarcodeAnswersWithTheServersMessage() {
		SearchCheckupByScanActivity search = Robolectric.setupActivity(SearchCheckupByScanActivity.class);
		((EditText) search.findViewById(R.id.code_edit)).setText("JC0000");
		search.findViewById(R.id.find_btn).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The server's message is shown as it is, and no report screen is started.
		assertEquals("没有找到条码号为JC0000的检查报告，请核对条码号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * Logs in and opens an account's report list (with no hospital list saved before), checks a
	 * row's hospital name, taps the row, and comes back: the row shows as read. The report opened.
	 */
	private <T extends Activity> T openFromList(Class<? extends Activity> listClass, String item,
			String hospital, Class<T> reportClass) {
		login("13800000001", "abc123");
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(listClass).setup();
		View root = controller.get().getWindow().getDecorView();
		// The list rows load asynchronously, so this waits until the item title exists.
		waitFor(() -> find(root, item) != null);
		TextView title = (TextView) find(root, item);
		// The row is three levels above the title view; the hospital text and the read mark are
		// looked up inside that row.
		View row = (View) title.getParent().getParent().getParent();
		assertTrue(find(row, "您在 " + hospital + " 做过的") != null);
		ImageView read = (ImageView) row.findViewById(R.id.read_image);
		assertEquals(R.drawable.unread_icon, shadowOf(read.getDrawable()).getCreatedFromResId());
		row.performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		T report = next(reportClass);
		// Leaving the list and coming back makes it redraw, so the same image view now shows the
		// read icon.
		controller.pause().stop().restart().start().resume();
		assertEquals(R.drawable.read_icon, shadowOf(read.getDrawable()).getCreatedFromResId());
		return report;
	}

	@Test
	public void myExaminationReportOpensFromTheListAndShowsRead() {
		// The list screen is from the service lobby, while the report it opens is the main-page
		// report screen.
		CheckupReportActivity report = openFromList(
				com.jallara.mhospital.ui.activity.servicelobby.checkup.CheckupReportActivity.class,
				"头颅CT平扫", "广州市第一人民医院", CheckupReportActivity.class);
		assertEquals("检查单号：YZ2025040803", text(report, R.id.check_id_text));
	}

	@Test
	public void myLabReportOpensFromTheListAndShowsRead() {
		CheckoutReportActivity report = openFromList(
				com.jallara.mhospital.ui.activity.servicelobby.checkout.CheckoutReportActivity.class,
				"血常规", "北京市第二人民医院", CheckoutReportActivity.class);
		assertEquals("检验单号：YZ2025030107", text(report, R.id.check_id_text));
	}
}
