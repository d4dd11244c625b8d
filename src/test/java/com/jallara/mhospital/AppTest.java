package com.jallara.mhospital;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.system.application.MyApplication;
import com.jallara.mhospital.ui.customview.pullview.PullToRefreshBase;
import com.jallara.mhospital.vo.account.AccountVO;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;

import java.util.function.BooleanSupplier;

import stubserver.HospitalServer;

/** Base of the tests: the stand-in server with its seed data, and waiting for its replies. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

	@Before
	public void resetServer() {
		HospitalServer.ensureStarted();
		HospitalServer.store().reload();
	}

	/**
	 * Lets replies and pictures still on their way land in this test, not in the next one: runs the
	 * main looper until nothing more arrives for a while.
	 */
	@After
	public void settle() throws InterruptedException {
		ImageLoader.getInstance().stop();
		long end = System.currentTimeMillis() + 3000;
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
			quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A user's drag on a pull list: down from its top, or up from its end (scrolled there first). */
	protected static void pull(View pullView, boolean up) {
		AbsListView list = ((PullToRefreshBase<?>) pullView).getRefreshableView();
		if (up) {
			list.setSelection(list.getCount() - 1);
		}
		shadowOf(Looper.getMainLooper()).idle();
		float x = pullView.getWidth() / 2f;
		float from = pullView.getHeight() / 2f;
		float to = up ? from - 400 : from + 400;
		long time = SystemClock.uptimeMillis();
		pullView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			pullView.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE,
					x, from + (to - from) * i / 10, 0));
		}
		pullView.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** Runs the main looper until the condition holds (replies come from worker threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the activity that the last started intent names, as the system would. */
	protected static <T extends Activity> T next(Class<T> expected) {
		return nextController(expected).get();
	}

	/** As next(), giving the activity's lifecycle controller. */
	protected static <T extends Activity> ActivityController<T> nextController(Class<T> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			fail("expected " + expected.getSimpleName() + ", started " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** Logs in through the server as LoginActivity does: the account is kept by MyApplication. */
	protected static AccountVO login(String mobile, String password) {
		final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		final AccountVO[] account = new AccountVO[1];
		Connection.init(app);
		NetClient.Login(mobile, password, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				account[0] = (AccountVO) msg.obj;
			}
		});
		waitFor(() -> account[0] != null);
		app.setAccountVO(account[0]);
		return account[0];
	}

	/** A hospital chosen as the hospital list leaves it: its module config fetched (and so saved), the hospital kept. */
	protected static HospitalConfigVO chooseHospital(long id, String name) {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		final HospitalConfigVO[] config = new HospitalConfigVO[1];
		Connection.init(app);
		NetClient.getModule(id, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				config[0] = (HospitalConfigVO) msg.obj;
			}
		});
		waitFor(() -> config[0] != null);
		HospitalVO hospital = new HospitalVO();
		hospital.setId(id);
		hospital.setName(name);
		app.setHospitalVO(hospital);
		return config[0];
	}

	/** Taps the view showing the label (see find) as a finger would: its own click, else its list row. */
	protected static void tap(Activity activity, String label) {
		View view = find(activity.getWindow().getDecorView(), label);
		assertNotNull("no " + label, view);
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
	}

	/** The view showing the label exactly, else the first one holding it. */
	protected static View find(View view, String label) {
		View exact = find(view, label, true);
		return exact != null ? exact : find(view, label, false);
	}

	private static View find(View view, String label, boolean exact) {
		if (view instanceof TextView && (exact ? ((TextView) view).getText().toString().equals(label)
				: ((TextView) view).getText().toString().contains(label))) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), label, exact);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
