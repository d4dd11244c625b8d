// Part of the stand-in hospital platform server (stubs/server), because the real platform (and an
// SMS gateway) can't be had here. A text message is written to the server's log, and the last one
// sent to each number is kept.
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Sms {
	private static final Map<String, String> LAST = new ConcurrentHashMap<>();

	public static void send(String phone, String text) {
		LAST.put(phone, text);
		HospitalServer.log("SMS to " + phone + ": " + text);
	}

	public static String last(String phone) {
		return LAST.get(phone);
	}
}
