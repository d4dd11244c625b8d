// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. Registration records (the registration table of BookingRoutes): an account's records,
// their pay info, confirming an appointment into a registration (to pay online) or for paying on
// site, undoing that confirmation, retrying a failed paid registration, cancelling with a reason
// (the place goes back; a paid one is refunded, with its steps kept as remarks) and the remarks.
// Tables: cancelReason {id, reason}; cancelRemark {zhpSerialNo, type (TimelineEvent), message, time}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class RecordRoutes implements Routes {
	@Override
	public void register(Router r, Store s) {
		r.get("/mobile-web/mobile/record/reg/online", req -> {
			long accountId = req.longParam("accountId");
			List<JsonObject> records = s.where("registration", row -> row.get("accountId").getAsLong() == accountId);
			records.sort((a, b) -> Long.compare(b.get("updateTime").getAsLong(), a.get("updateTime").getAsLong()));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject record : records) {
				list.add(BookingRoutes.recordVO(s, record));
			}
			return Reply.page(list, req);
		});
		r.get("/mobile-web/mobile/guahao/apply/pay", req -> {
			JsonObject record = BookingRoutes.record(s, req.longParam("applyId"));
			BookingRoutes.expire(s, record);
			if (!record.get("status").getAsString().matches("PAY_WAIT|CONFIRM_WAIT")) {
				throw new Fail("该记录无需支付");
			}
			return BookingRoutes.fundInfo(s, record);
		});
		// An appointment confirmed: a registration of it, to pay online unless the patient pays nothing now.
		r.get("/mobile-web/mobile/yuyue/confirm/{hospitalId}/{applyId}", req -> {
			JsonObject yuyue = own(s, req, 2, "CONFIRM_WAIT");
			boolean pay = !"PAY_NO".equals(string(yuyue, "confirmPayStatus")) && Double.parseDouble(
					s.find("schedule", yuyue.get("scheduleId").getAsLong()).get("price").getAsString()) > 0;
			JsonObject guahao = new JsonObject();
			for (String key : new String[] {"accountId", "patientId", "medicalCardId", "scheduleId", "visitTime"}) {
				guahao.add(key, yuyue.get(key));
			}
			guahao.addProperty("type", 1);
			guahao.add("yuyueId", yuyue.get("id"));
			guahao.addProperty("status", pay ? "PAY_WAIT" : "SUCCESS");
			guahao.addProperty("payStatus", pay ? "PAY_WAIT" : "PAY_NO");
			guahao.addProperty("confirmFlag", "CONFIRM_NO");
			guahao.addProperty("isRead", "NO");
			s.insert("registration", touch(guahao));
			touch(yuyue).addProperty("status", "CONFIRM");
			yuyue.addProperty("confirmFlag", "CONFIRMED");
			return BookingRoutes.fundInfo(s, guahao);
		});
		r.get("/mobile-web/mobile/guahao/findGuahaoByYuyue", req -> {
			long yuyueId = req.longParam("applyId");
			JsonObject guahao = null;
			for (JsonObject row : s.where("registration", row -> row.has("yuyueId")
					&& row.get("yuyueId").getAsLong() == yuyueId)) {
				guahao = row;
			}
			if (guahao == null) {
				throw new Fail("没有该预约的挂号");
			}
			return BookingRoutes.recordVO(s, guahao);
		});
		// The registration of an appointment undone (refunded if paid): the appointment waits again.
		r.get("/mobile-web/mobile/yuyue/cancelConfirm/{hospitalId}/{guahaoId}", req -> {
			JsonObject guahao = BookingRoutes.record(s, req.longVar("guahaoId"));
			check(s, req, guahao, 1, "PAY_WAIT|FAIL");
			if (!guahao.has("yuyueId")) {
				throw new Fail("该挂号不是由预约确认的");
			}
			close(s, guahao, "确认已撤销");
			JsonObject yuyue = touch(s.find("registration", guahao.get("yuyueId").getAsLong()));
			yuyue.addProperty("status", "CONFIRM_WAIT");
			yuyue.addProperty("confirmFlag", "CONFIRM_WAIT");
			return resp(yuyue);
		});
		r.get("/mobile-web/mobile/yuyue/confirmOffLine/{hospitalId}/{applyId}", req -> {
			JsonObject yuyue = touch(own(s, req, 2, "CONFIRM_WAIT"));
			yuyue.addProperty("status", "CONFIRM_OFFLIME");
			yuyue.addProperty("confirmFlag", "CONFIRMED");
			return resp(yuyue);
		});
		r.get("/mobile-web/mobile/guahao/reGuahao/{hospitalId}/{applyId}", req -> {
			JsonObject record = own(s, req, 0, "FAIL");
			if (!"PAYED".equals(string(record, "payStatus"))) {
				throw new Fail("未付款的挂号不能重新挂号");
			}
			touch(record).addProperty("status", "SUCCESS");
			return resp(record);
		});
		r.get("/mobile-web/mobile/guahao/cancel/reason", req -> {
			JsonArray reasons = new JsonArray();
			for (JsonObject row : s.rows("cancelReason")) {
				reasons.add(row.get("reason"));
			}
			return reasons;
		});
		r.get("/mobile-web/mobile/guahao/cancel/{hospitalId}/{applyId}", req -> cancel(s, req, 1));
		r.get("/mobile-web/mobile/yuyue/cancel/{hospitalId}/{applyId}", req -> cancel(s, req, 2));
		r.get("/mobile-web/mobile/guahao/cancel/remark", req -> {
			String trade = req.param("zhpSerialNo");
			List<JsonObject> remarks = s.where("cancelRemark", row -> row.get("zhpSerialNo").getAsString().equals(trade));
			remarks.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
			return remarks;
		});
	}

	/** The record of the path's applyId, of that type (0 any) and status, at the path's hospital. */
	private static JsonObject own(Store s, Request req, int type, String status) {
		JsonObject record = BookingRoutes.record(s, req.longVar("applyId"));
		check(s, req, record, type, status);
		return record;
	}

	private static void check(Store s, Request req, JsonObject record, int type, String status) {
		if (s.find("schedule", record.get("scheduleId").getAsLong()).get("hospitalId").getAsLong()
				!= req.longVar("hospitalId")) {
			throw new Fail("医院与挂号记录不符");
		}
		if (type != 0 && record.get("type").getAsInt() != type) {
			throw new Fail(type == 1 ? "该记录不是挂号" : "该记录不是预约");
		}
		BookingRoutes.expire(s, record);
		if (!record.get("status").getAsString().matches(status)) {
			throw new Fail("该记录当前状态不能办理此业务");
		}
	}

	/** A cancel with the reason given: the place goes back to the schedule. */
	private static Object cancel(Store s, Request req, int type) {
		JsonObject record = own(s, req, type, "SUCCESS|PAY_WAIT|CONFIRM_WAIT|VERIFY_SUCCESS");
		// A registration of an appointment holds the appointment's place: the appointment goes too.
		JsonObject holder = record.has("yuyueId") ? s.find("registration", record.get("yuyueId").getAsLong()) : record;
		if (holder != record) {
			touch(holder).addProperty("status", "CANCEL");
		}
		BookingRoutes.release(s, holder);
		close(s, record, req.param("message"));
		return resp(record);
	}

	/** Closes a record; a paid one is refunded, its steps kept as remarks of its trade. */
	private static void close(Store s, JsonObject record, String reason) {
		touch(record).addProperty("status", "CANCEL");
		record.addProperty("cancelReason", reason);
		long id = record.get("id").getAsLong();
		for (JsonObject order : s.where("payOrder", row -> row.get("registrationId").getAsLong() == id
				&& !row.get("status").getAsString().equals("PAID"))) {
			order.addProperty("status", "CLOSED");
		}
		if ("PAYED".equals(string(record, "payStatus")) && record.has("zhpTradeId")) {
			boolean guahao = record.get("type").getAsInt() == 1;
			remark(s, record, guahao ? "RETURNING_GUAHAO" : "CANCELLING_YUYUE", "退号申请已提交：" + reason);
			remark(s, record, guahao ? "RETURNED_GUAHAO" : "CANCELLED_YUYUE", "退号成功，挂号费将在7个工作日内原路退回");
		}
	}

	private static void remark(Store s, JsonObject record, String type, String message) {
		JsonObject remark = new JsonObject();
		remark.add("zhpSerialNo", record.get("zhpTradeId"));
		remark.addProperty("type", type);
		remark.addProperty("message", message);
		remark.addProperty("time", System.currentTimeMillis());
		s.insert("cancelRemark", remark);
	}

	private static JsonObject touch(JsonObject record) {
		record.addProperty("updateTime", System.currentTimeMillis());
		return record;
	}

	private static String string(JsonObject row, String key) {
		return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
	}

	/** A GuahaoYuyueRespVO: the record's id and type. */
	private static JsonObject resp(JsonObject record) {
		JsonObject vo = new JsonObject();
		vo.add("id", record.get("id"));
		vo.add("type", record.get("type"));
		return vo;
	}
}
