/*
 * Tests Connection and NetClient end to end with a handler on the main looper that records each
 * reply and, at the moment it handles it, whatever DataStorage holds for GET_HOSPITAL_BY_PARAM.
 * Comparing the two shows whether a reply was saved before the handler ran. Each test calls
 * Connection.init first, then waits for replies with await.
 */
package com.jallara.mhospital.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jallara.mhospital.AppTest;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ConnectionTest extends AppTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Message> replies = new ArrayList<Message>();
	private final List<Object> savedWhenHandled = new ArrayList<Object>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The reply is copied because the looper recycles a message once handleMessage
			// returns, which would clear the fields read later.
			replies.add(Message.obtain(msg));
			// A snapshot taken at handling time, so the paged test can check that saving happened
			// before delivery.
			savedWhenHandled.add(DataStorage.getData(context, RequestType.GET_HOSPITAL_BY_PARAM,
					HospitalVO.class));
		}
	};

	private Message await() {
		// The count is taken before waiting so that only a reply arriving after the call counts;
		// the newest reply is returned.
		int before = replies.size();
		waitFor(() -> replies.size() > before);
		return replies.get(replies.size() - 1);
	}

	@Test
	public void pagedListArrivesParsedWithPagingAndIsSavedFirst() {
		Connection.init(context);
		NetClient.getHostipalByParam(-1, -1, 110100, 1, 10, handler);
		Message msg = await();
		assertEquals(RequestType.GET_HOSPITAL_BY_PARAM.ordinal(), msg.what);
		List<?> hospitals = (List<?>) msg.obj;
		assertEquals(10, hospitals.size());
		assertEquals(HospitalVO.class, hospitals.get(0).getClass());
		assertEquals(1, msg.arg1);
		// arg1 carries the page and arg2 the total of 13, so with 10 per page, page 2 holds the
		// remaining 3.
		assertEquals(13, msg.arg2);
		// The saved list was already in place when the handler ran.
		List<?> saved = (List<?>) savedWhenHandled.get(0);
		assertEquals(10, saved.size());
		assertEquals(((HospitalVO) hospitals.get(9)).getName(), ((HospitalVO) saved.get(9)).getName());

		NetClient.getHostipalByParam(-1, -1, 110100, 2, 10, handler);
		msg = await();
		assertEquals(3, ((List<?>) msg.obj).size());
		assertEquals(2, msg.arg1);
	}

	@Test
	public void setSaveFalseLeavesTheSavedReplyAsItWas() {
		Connection.init(context);
		NetClient.getModule(1001, handler);
		HospitalConfigVO first = (HospitalConfigVO) await().obj;
		// With saving turned off, the reply for 1002 still arrives, while the saved config stays
		// the one for 1001.
		Connection.setSave(false);
		NetClient.getModule(1002, handler);
		HospitalConfigVO second = (HospitalConfigVO) await().obj;
		HospitalConfigVO saved = (HospitalConfigVO) DataStorage.getData(context, RequestType.GET_MODULE,
				HospitalConfigVO.class);
		assertEquals(first.getLatitude(), saved.getLatitude(), 0);
		assertEquals(true, first.getLatitude() != second.getLatitude());

		// The next request saves again although setSave(true) was never called, so the saved
		// config becomes 1002's.
		NetClient.getModule(1002, handler);
		await();
		saved = (HospitalConfigVO) DataStorage.getData(context, RequestType.GET_MODULE,
				HospitalConfigVO.class);
		assertEquals(second.getLatitude(), saved.getLatitude(), 0);
	}

	@Test
	public void nonZeroCodeArrivesAsErrorWithTheServersText() {
		Connection.init(context);
		// The reply for hospital 4242 carries a nonzero code, so it arrives as RequestType.ERROR
		// with the server's text in obj and in a toast.
		NetClient.getModule(4242, handler);
		Message msg = await();
		assertSame(RequestType.ERROR, RequestType.valueOf(msg.what));
		assertEquals("医院不存在", msg.obj);
		assertEquals("医院不存在", ShadowToast.getTextOfLatestToast());
	}
}
