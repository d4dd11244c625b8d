package com.jallara.mhospital.booking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallara.mhospital.AppTest;
import com.jallara.mhospital.R;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.system.application.MyApplication;
import com.jallara.mhospital.ui.customview.pullview.PullToRefreshListView;
import com.jallara.mhospital.vo.account.MedicalCardVO;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.dept.DeptInfoVO;
import com.jallara.mhospital.vo.dept.DoctorVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.HospitalServer;

/** Booking and records tests: the app's state as the start path leaves it, and the screens' rows. */
public abstract class BookingAppTest extends AppTest {
	private static final Gson GSON = new Gson();
	protected final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	/** The hospital chosen and its module config loaded, as the hospital list and the main screen leave them. */
	protected void hospital(long id) {
		app.setHospitalConfigVO(chooseHospital(id, row("hospital", id).get("name").getAsString()));
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Runs the main looper, with time passing, until the condition holds. */
	protected static void settle(BooleanSupplier condition) {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	/** The list of a pull-list screen, once it shows at least that many rows. */
	protected static ListView list(Activity activity, int rows) {
		ListView list = ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
		settle(() -> list.getChildCount() >= rows);
		return list;
	}

	/** Taps the book button of a schedule row. */
	protected static void book(Activity activity, int row) {
		list(activity, row + 1).getChildAt(row).findViewById(R.id.order_btn).performClick();
	}

	/** Taps the card of that number on the card screen. */
	protected static void card(Activity activity, String number) {
		settle(() -> activity.findViewById(R.id.card_list_layout) != null
				&& ((ViewGroup) activity.findViewById(R.id.card_list_layout)).getChildCount() > 0);
		ViewGroup cards = (ViewGroup) activity.findViewById(R.id.card_list_layout);
		for (int i = 0; i < cards.getChildCount(); i++) {
			View button = ((ViewGroup) cards.getChildAt(i)).getChildAt(2);
			if (((MedicalCardVO) button.getTag()).getMedicalCardNo().equals(number)) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError("no card " + number);
	}

	/** The first view showing that text. */
	protected static View text(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = text(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@After
	public void unpaid() {
		PayTask.answer = PayTask.UNPAID;
	}

	/**
	 * Pays on the pay screen with the Alipay stand-in answering paid. The payment service tells the
	 * pay platform of the paid trade while the app waits for its answer.
	 */
	protected void payPaid(Activity pay) throws Exception {
		PayTask.answer = "resultStatus={9000};memo={};result={}";
		if (!((CheckBox) pay.findViewById(R.id.zhifubao_checkbox)).isChecked()) {
			pay.findViewById(R.id.zhifubao_layout).performClick();
		}
		pay.findViewById(R.id.confirm_btn).performClick();
		String trade = app.getFundInfo().getFmSerialNo();
		long end = System.currentTimeMillis() + 10000;
		// Apply (the pay platform's state leaves PAYING, left by an earlier try), then the order fetched.
		while (orderStatus(trade).equals("PAYING") && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// One task at a time, so that the app can't act on the fetched order before the notice.
		while (!orderStatus(trade).equals("PAYING") && System.currentTimeMillis() < end) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(5);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		server("/payplatform/notify?trade_status=TRADE_SUCCESS&out_trade_no=" + trade);
		settle(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String orderStatus(String trade) {
		for (JsonObject order : rows("payOrder")) {
			if (order.get("tradeNo").getAsString().equals(trade)) {
				return order.get("status").getAsString();
			}
		}
		return "";
	}

	/** The department and doctor chosen on the department and doctor lists. */
	protected void doctor(long deptId, long doctorId) {
		JsonObject dept = row("dept", deptId);
		dept.remove("picTime");
		app.setDeptInfoVO(GSON.fromJson(dept, DeptInfoVO.class));
		app.setDoctorVO(doctorId == 0 ? null : GSON.fromJson(row("doctor", doctorId), DoctorVO.class));
	}

	/** A request to the stand-in server, as another client of it makes. */
	protected static void server(String path) throws Exception {
		new URL("http://127.0.0.1:18080" + path).openStream().close();
	}

	/** The rows of a table of the stand-in server's store (a copy: the server's classes load apart). */
	protected static List<JsonObject> rows(String table) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Object row : (List<?>) HospitalServer.store().rows(table)) {
			rows.add(JsonParser.parseString(row.toString()).getAsJsonObject());
		}
		return rows;
	}

	/** The row added last to a table. */
	protected static JsonObject last(String table) {
		List<JsonObject> rows = rows(table);
		return rows.get(rows.size() - 1);
	}

	protected static JsonObject row(String table, long id) {
		for (JsonObject row : rows(table)) {
			if (row.get("id").getAsLong() == id) {
				return row;
			}
		}
		return null;
	}
}
