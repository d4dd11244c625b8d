package com.jallara.mhospital;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.system.application.MyApplication;
import com.jallara.mhospital.vo.account.AccountVO;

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
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Class<T> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			fail("expected " + expected.getSimpleName() + ", started " + intent);
		}
		return (T) Robolectric.buildActivity(expected, intent).setup().get();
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
}
