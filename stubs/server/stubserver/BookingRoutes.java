// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. Booking: a hospital's department tree, doctors by department with their pictures, the
// doctors' and the departments' (ordinary clinic) schedules on days counted from today, with time
// slots and places left, a registration (it takes a place, makes a record and, for a fee, an order
// to pay), a record's detail, and the pay platform under PAY on this same server: apply for a
// trade, query its order, and the payment service's notice of a paid trade.
// Tables: dept {id, hospitalId, parentId (0 = first level), name, shortPinyin, introduction,
// location, picTime, isFeatured}; doctor {id, hospitalId, deptId, name, title, speciality,
// introduction, location, picUpdateTime, isSpecial}; schedule {id, hospitalId, deptId, doctorId
// (0 = ordinary clinic), day, regTime, price, leftNum, outCallType, remark, times: [{timeline,
// leftNum}]}; registration {id, type (1 registration, 2 appointment), accountId, patientId,
// medicalCardId, scheduleId, visitTime, status, payStatus, confirmPayStatus, confirmFlag,
// needVerify, payBefore, zhpTradeId, yuyueId (the appointment a registration confirms),
// cancelReason, isRead, updateTime}; payOrder {id, registrationId, tradeNo, partnerSign, fee,
// status (WAIT, APPLIED, PAYING, PAID, CLOSED), payPlatform}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BookingRoutes implements Routes {
	/** The pay platform's path on this server (FundInfo.payPlatformUrl). */
	static final String PAY = "/payplatform";
	/** How long a place waits for its payment. */
	static final long PAY_SECONDS = 600;
	private static final String PARTNER = "mhospital";
	private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
	private static final Map<String, String> STATUS_TEXT = Map.of("PAY_WAIT", "号源已锁定，请完成付款",
			"SUCCESS", "挂号成功，请按时就诊", "PAY_TIMEOUT", "逾期未支付，系统已取消", "CONFIRM_WAIT", "预约成功，请于就诊前付款确认",
			"CONFIRM", "预约已确认挂号", "CONFIRM_OFFLIME", "预约已确认，请到医院现场付款", "FAIL", "挂号失败",
			"CANCEL", "已取消", "VERIFY_SUCCESS", "审核通过，挂号成功", "VERIFY_FAIL", "审核未通过，挂号关闭");

	@Override
	public void register(Router r, Store s) {
		r.get("/mobile-web/mobile/dept/tree", req -> deptTree(s, req.longParam("hospitalId")));
		r.get("/mobile-web/mobile/doctor/byschedule", req -> {
			long hospitalId = req.longParam("hospitalId");
			long deptId = req.longParam("deptId");
			JsonArray doctors = new JsonArray();
			for (JsonObject doctor : s.where("doctor", row -> row.get("hospitalId").getAsLong() == hospitalId
					&& row.get("deptId").getAsLong() == deptId)) {
				doctors.add(doctorVO(s, doctor));
			}
			return doctors;
		});
		r.get("/mobile-web/mobile/image/doctor/pic/{doctorId}", req -> {
			if (s.find("doctor", req.longVar("doctorId")) == null) {
				throw new Fail("医生不存在");
			}
			return Images.generic();
		});
		r.get("/mobile-web/mobile/doctor/schedule", req -> schedules(s, req.longParam("hospitalId"),
				req.longParam("deptId"), req.longParam("doctId")));
		r.get("/mobile-web/mobile/dept/schedule", req -> schedules(s, req.longParam("hospitalId"),
				req.longParam("deptId"), 0));
		r.get("/mobile-web/mobile/guahao/apply", req -> register(s, req));
		r.get("/mobile-web/mobile/record/regDetail/online", req -> {
			JsonObject record = record(s, req.longParam("id"));
			record.addProperty("isRead", "YES");
			return recordVO(s, record);
		});
		r.get(PAY + "/payment/trade", req -> {
			JsonObject order = order(s, req.param("trade_no"), req.param("partner_sign"));
			expire(s, s.find("registration", order.get("registrationId").getAsLong()));
			String status = order.get("status").getAsString();
			if (!status.matches("WAIT|APPLIED|PAYING")) {
				throw new Fail(status.equals("PAID") ? "订单已支付" : "订单已关闭");
			}
			order.addProperty("status", "APPLIED");
			order.addProperty("payPlatform", req.param("pay_platform"));
			return order.get("tradeNo");
		});
		r.get(PAY + "/payment/getSummary", req -> {
			JsonObject order = order(s, req.param("trade_no"), req.param("partner_sign"));
			if (!order.get("status").getAsString().matches("APPLIED|PAYING")) {
				throw new Fail("请先申请支付");
			}
			order.addProperty("status", "PAYING");
			return orderInfo(order);
		});
		// What the payment service calls (its notify_url) once a trade is paid.
		r.get(PAY + "/notify", req -> {
			JsonObject order = s.first("payOrder", row -> row.get("tradeNo").getAsString()
					.equals(req.param("out_trade_no")));
			if (order == null) {
				throw new Fail("订单不存在");
			}
			if (!"TRADE_SUCCESS".equals(req.param("trade_status"))) {
				return "ignored";
			}
			if (order.get("status").getAsString().equals("CLOSED")) {
				throw new Fail("订单已关闭");
			}
			order.addProperty("status", "PAID");
			JsonObject record = s.find("registration", order.get("registrationId").getAsLong());
			record.addProperty("status", "SUCCESS");
			record.addProperty("payStatus", "PAYED");
			record.addProperty("zhpTradeId", order.get("tradeNo").getAsString());
			record.remove("payBefore");
			record.addProperty("updateTime", System.currentTimeMillis());
			return "success";
		});
	}

	/** The DeptInfoListVO of a hospital: first-level departments, each with its childList. */
	static JsonObject deptTree(Store s, long hospitalId) {
		StartRoutes.hospital(s, hospitalId);
		JsonArray top = new JsonArray();
		int maxLevel = 0;
		for (JsonObject dept : s.where("dept", row -> row.get("hospitalId").getAsLong() == hospitalId
				&& row.get("parentId").getAsLong() == 0)) {
			long id = dept.get("id").getAsLong();
			JsonArray children = new JsonArray();
			for (JsonObject child : s.where("dept", row -> row.get("parentId").getAsLong() == id)) {
				children.add(deptVO(s, child));
			}
			JsonObject vo = deptVO(s, dept);
			vo.add("childList", children);
			top.add(vo);
			maxLevel = Math.max(maxLevel, children.size() > 0 ? 2 : 1);
		}
		JsonObject tree = new JsonObject();
		tree.add("childList", top);
		tree.addProperty("maxLevel", maxLevel);
		return tree;
	}

	/** The DeptInfoVO of a department row, with its hospital's name. */
	public static JsonObject deptVO(Store s, JsonObject dept) {
		JsonObject vo = dept.deepCopy();
		vo.addProperty("hospitalName", StartRoutes.hospital(s, dept.get("hospitalId").getAsLong())
				.get("name").getAsString());
		return vo;
	}

	/** The DoctorVO of a doctor row, with its department's name (a doctor of no department has none). */
	public static JsonObject doctorVO(Store s, JsonObject doctor) {
		JsonObject vo = doctor.deepCopy();
		JsonObject dept = s.find("dept", doctor.get("deptId").getAsLong());
		if (dept != null) {
			vo.add("deptName", dept.get("name"));
		}
		return vo;
	}

	/** The ScheduleVOs of a doctor (or of the ordinary clinic, doctorId 0) in a department, by day. */
	static JsonArray schedules(Store s, long hospitalId, long deptId, long doctorId) {
		List<JsonObject> rows = s.where("schedule", row -> row.get("hospitalId").getAsLong() == hospitalId
				&& row.get("deptId").getAsLong() == deptId && row.get("doctorId").getAsLong() == doctorId);
		rows.sort((a, b) -> Long.compare(a.get("day").getAsLong(), b.get("day").getAsLong()));
		JsonArray list = new JsonArray();
		for (JsonObject row : rows) {
			list.add(scheduleVO(row));
		}
		return list;
	}

	static LocalDate date(JsonObject schedule) {
		return LocalDate.now().plusDays(schedule.get("day").getAsLong());
	}

	/** A ScheduleVO: its date from today, and the places left (those of its slots, if it has slots). */
	static JsonObject scheduleVO(JsonObject row) {
		LocalDate date = date(row);
		JsonObject vo = new JsonObject();
		vo.add("scheduleId", row.get("id"));
		vo.addProperty("regDate", date.toString());
		vo.addProperty("weekDay", WEEK[date.getDayOfWeek().getValue() - 1]);
		for (String key : new String[] {"regTime", "price", "outCallType", "remark"}) {
			vo.add(key, row.get(key));
		}
		int left = row.has("leftNum") ? row.get("leftNum").getAsInt() : 0;
		if (row.has("times")) {
			vo.add("times", row.get("times").deepCopy());
			left = 0;
			for (JsonElement time : row.getAsJsonArray("times")) {
				left += time.getAsJsonObject().get("leftNum").getAsInt();
			}
		}
		vo.addProperty("leftNum", left);
		return vo;
	}

	/**
	 * Takes a place (delta -1) or gives one back (+1): from the slot visitTime of a schedule with
	 * slots, else from the schedule. A full day or slot is refused.
	 */
	static synchronized void place(JsonObject schedule, String visitTime, int delta) {
		JsonObject holder = schedule;
		JsonArray times = schedule.getAsJsonArray("times");
		if (times != null && times.size() > 0) {
			holder = null;
			for (JsonElement time : times) {
				if (time.getAsJsonObject().get("timeline").getAsString().equals(visitTime)) {
					holder = time.getAsJsonObject();
				}
			}
			if (holder == null) {
				throw new Fail("请选择就诊时段");
			}
		}
		int left = holder.has("leftNum") ? holder.get("leftNum").getAsInt() : 0;
		if (delta < 0 && left <= 0) {
			throw new Fail(holder == schedule ? "该日号源已满" : "该时段号源已满");
		}
		holder.addProperty("leftNum", left + delta);
	}

	/** A registration: takes its place and makes the record; the FundInfo names the order to pay. */
	static JsonObject register(Store s, Request req) {
		long accountId = req.longParam("accountId");
		JsonObject patient = s.find("patient", req.longParam("patientId"));
		if (patient == null || patient.get("accountId").getAsLong() != accountId) {
			throw new Fail("就诊人不存在");
		}
		JsonObject card = s.find("medicalCard", req.longParam("medicalCardId"));
		if (card == null || card.get("patientId").getAsLong() != patient.get("id").getAsLong()) {
			throw new Fail("就诊卡不存在");
		}
		JsonObject schedule = s.find("schedule", req.longParam("scheduleId"));
		if (schedule == null || schedule.get("hospitalId").getAsLong() != req.longParam("hospitalId")) {
			throw new Fail("排班不存在");
		}
		String visitTime = req.param("visitTime");
		place(schedule, visitTime, -1);
		boolean fee = Double.parseDouble(schedule.get("price").getAsString()) > 0;
		long now = System.currentTimeMillis();
		JsonObject record = new JsonObject();
		record.addProperty("type", schedule.get("day").getAsLong() == 0 ? 1 : 2);
		record.addProperty("accountId", accountId);
		record.add("patientId", patient.get("id"));
		record.add("medicalCardId", card.get("id"));
		record.add("scheduleId", schedule.get("id"));
		if (visitTime != null) {
			record.addProperty("visitTime", visitTime);
		}
		record.addProperty("status", fee ? "PAY_WAIT" : "SUCCESS");
		record.addProperty("payStatus", fee ? "PAY_WAIT" : "PAY_NO");
		record.addProperty("confirmFlag", "CONFIRM_NO");
		if (fee) {
			record.addProperty("payBefore", now + PAY_SECONDS * 1000);
		}
		record.addProperty("isRead", "NO");
		record.addProperty("updateTime", now);
		s.insert("registration", record);
		return fundInfo(s, record);
	}

	/**
	 * The FundInfo of a record: with its order to pay at the pay platform (made if it has none yet)
	 * while it waits for a payment and has a fee.
	 */
	static JsonObject fundInfo(Store s, JsonObject record) {
		long id = record.get("id").getAsLong();
		JsonObject fund = new JsonObject();
		fund.addProperty("id", id);
		fund.add("type", record.get("type"));
		JsonObject schedule = s.find("schedule", record.get("scheduleId").getAsLong());
		if (!record.get("payStatus").getAsString().equals("PAY_WAIT")
				|| Double.parseDouble(schedule.get("price").getAsString()) <= 0) {
			return fund;
		}
		JsonObject order = s.first("payOrder", row -> row.get("registrationId").getAsLong() == id
				&& row.get("status").getAsString().matches("WAIT|APPLIED|PAYING"));
		if (order == null) {
			order = new JsonObject();
			order.addProperty("registrationId", id);
			order.add("fee", schedule.get("price"));
			order.addProperty("status", "WAIT");
			s.insert("payOrder", order);
			order.addProperty("tradeNo", String.format("FM%08d", order.get("id").getAsLong()));
			order.addProperty("partnerSign", PARTNER);
		}
		fund.add("orderId", order.get("id"));
		fund.add("fmSerialNo", order.get("tradeNo"));
		fund.add("partnerSign", order.get("partnerSign"));
		fund.addProperty("payPlatformUrl", "http://127.0.0.1:" + Integer.getInteger("stub.port", 18080) + PAY);
		fund.addProperty("seconds", seconds(record));
		return fund;
	}

	/** The seconds left to pay a waiting record, or "-1" when there is no wait. */
	static String seconds(JsonObject record) {
		if (!record.has("payBefore") || !record.get("status").getAsString().equals("PAY_WAIT")) {
			return "-1";
		}
		return String.valueOf(Math.max(0, (record.get("payBefore").getAsLong() - System.currentTimeMillis()) / 1000));
	}

	/** A waiting record whose time to pay has run out: cancelled, its place back, its order closed. */
	static void expire(Store s, JsonObject record) {
		if (!record.has("payBefore") || record.get("payBefore").getAsLong() > System.currentTimeMillis()
				|| !record.get("status").getAsString().equals("PAY_WAIT")) {
			return;
		}
		record.addProperty("status", "PAY_TIMEOUT");
		record.remove("payBefore");
		release(s, record);
	}

	/** Gives a record's place back to its schedule and closes its open orders. */
	static void release(Store s, JsonObject record) {
		JsonElement visitTime = record.get("visitTime");
		place(s.find("schedule", record.get("scheduleId").getAsLong()),
				visitTime == null ? null : visitTime.getAsString(), 1);
		long id = record.get("id").getAsLong();
		for (JsonObject order : s.where("payOrder", row -> row.get("registrationId").getAsLong() == id
				&& !row.get("status").getAsString().equals("PAID"))) {
			order.addProperty("status", "CLOSED");
		}
	}

	static JsonObject record(Store s, long id) {
		JsonObject record = s.find("registration", id);
		if (record == null) {
			throw new Fail("挂号记录不存在");
		}
		return record;
	}

	/** The GuahaoYuyueVO of a record: what it books, for whom, and where it stands. */
	static JsonObject recordVO(Store s, JsonObject record) {
		expire(s, record);
		JsonObject schedule = s.find("schedule", record.get("scheduleId").getAsLong());
		JsonObject dept = s.find("dept", schedule.get("deptId").getAsLong());
		JsonObject doctor = s.find("doctor", schedule.get("doctorId").getAsLong());
		JsonObject patient = s.find("patient", record.get("patientId").getAsLong());
		JsonObject card = s.find("medicalCard", record.get("medicalCardId").getAsLong());
		JsonObject vo = new JsonObject();
		for (String key : new String[] {"id", "type", "status", "payStatus", "confirmPayStatus", "confirmFlag",
				"needVerify", "zhpTradeId", "isRead"}) {
			vo.add(key, record.get(key));
		}
		vo.add("hospitalId", schedule.get("hospitalId"));
		vo.add("hospitalName", StartRoutes.hospital(s, schedule.get("hospitalId").getAsLong()).get("name"));
		vo.add("deptId", dept.get("id"));
		vo.add("deptName", dept.get("name"));
		vo.add("expertId", schedule.get("doctorId"));
		vo.add("expertName", doctor == null ? null : doctor.get("name"));
		vo.add("patientName", patient.get("name"));
		vo.add("mobile", patient.get("mobile"));
		vo.add("medicalCardType", card.get("medicalCardType"));
		vo.add("medicalCardNo", card.get("medicalCardNo"));
		String regDate = date(schedule).toString();
		String regTime = schedule.get("regTime").getAsString();
		int hour = Integer.parseInt(regTime.substring(0, 2));
		vo.addProperty("regDate", regDate);
		vo.addProperty("regTime", hour < 12 ? "MORNING" : hour < 18 ? "AFTERNOON" : "EVENING");
		vo.add("visitTime", record.has("visitTime") ? record.get("visitTime") : schedule.get("regTime"));
		vo.add("position", (doctor == null ? dept : doctor).get("location"));
		vo.add("price", schedule.get("price"));
		vo.addProperty("seconds", seconds(record));
		vo.addProperty("textMessage", "(" + dept.get("name").getAsString() + " "
				+ (doctor == null ? "普通门诊" : doctor.get("name").getAsString()) + " " + regDate + ")"
				+ STATUS_TEXT.getOrDefault(record.get("status").getAsString(), ""));
		vo.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(record.get("updateTime").getAsLong())));
		return vo;
	}

	/** The order of a trade at the pay platform. */
	static JsonObject order(Store s, String tradeNo, String partnerSign) {
		JsonObject order = s.first("payOrder", row -> row.get("tradeNo").getAsString().equals(tradeNo)
				&& row.get("partnerSign").getAsString().equals(partnerSign));
		if (order == null) {
			throw new Fail("订单不存在");
		}
		return order;
	}

	/** The OrderInfoVO of an order: the order string for the payment service, and its signature. */
	static JsonObject orderInfo(JsonObject order) throws Exception {
		String fee = String.format("%.2f", Double.parseDouble(order.get("fee").getAsString()));
		String notify = "http://127.0.0.1:" + Integer.getInteger("stub.port", 18080) + PAY + "/notify";
		String info = "partner=\"" + order.get("partnerSign").getAsString() + "\"&seller_id=\"pay@127.0.0.1\""
				+ "&out_trade_no=\"" + order.get("tradeNo").getAsString() + "\"&subject=\"挂号费\"&body=\"挂号费\""
				+ "&total_fee=\"" + fee + "\"&notify_url=\"" + java.net.URLEncoder.encode(notify, "UTF-8") + "\""
				+ "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"10m\"";
		StringBuilder sign = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest((info + PARTNER).getBytes(StandardCharsets.UTF_8))) {
			sign.append(String.format("%02x", b));
		}
		JsonObject vo = new JsonObject();
		vo.addProperty("order_info", info);
		vo.addProperty("subject", "挂号费");
		vo.addProperty("third_pary_sign", sign.toString());
		vo.addProperty("trade_description", "挂号费");
		vo.addProperty("trade_fee", fee);
		return vo;
	}
}
