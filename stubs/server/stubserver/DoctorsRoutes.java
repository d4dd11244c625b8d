// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. Famous doctors and featured departments of a hospital (paged), a department's and a
// doctor's details, the departments a doctor works in, the department pictures, and each account's
// follows (hospitals, doctors, departments).
// Tables (with booking's dept and doctor): doctorDept {doctorId, deptId}, the departments a doctor
// works in besides his own deptId (0 = none); attention {accountId, attentionType (HOSPITAL,
// DOCTOR, DEPARTMENT), attentionId}.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class DoctorsRoutes implements Routes {
	private static final String[] TYPES = {"HOSPITAL", "DOCTOR", "DEPARTMENT"};
	private static final String[] TABLES = {"hospital", "doctor", "dept"};

	@Override
	public void register(Router r, Store s) {
		r.get("/mobile-web/mobile/doctor/isSpecial", req -> {
			long hospitalId = StartRoutes.hospital(s, req.longParam("hospitalId")).get("id").getAsLong();
			List<JsonObject> doctors = new ArrayList<>();
			for (JsonObject doctor : s.where("doctor", row -> row.get("hospitalId").getAsLong() == hospitalId
					&& row.has("isSpecial") && row.get("isSpecial").getAsBoolean())) {
				doctors.add(BookingRoutes.doctorVO(s, doctor));
			}
			return Reply.page(doctors, req);
		});
		r.get("/mobile-web/mobile/dept/isFeatured", req -> {
			long hospitalId = StartRoutes.hospital(s, req.longParam("hospitalId")).get("id").getAsLong();
			List<JsonObject> depts = new ArrayList<>();
			for (JsonObject dept : s.where("dept", row -> row.get("hospitalId").getAsLong() == hospitalId
					&& row.has("isFeatured") && row.get("isFeatured").getAsBoolean())) {
				depts.add(BookingRoutes.deptVO(s, dept));
			}
			return Reply.page(depts, req);
		});
		r.get("/mobile-web/mobile/image/dept/pic/{deptId}", req -> {
			existing(s, "dept", req.longVar("deptId"));
			return Images.generic();
		});
		r.get("/mobile-web/mobile/dept/detail",
				req -> BookingRoutes.deptVO(s, existing(s, "dept", req.longParam("deptId"))));
		r.get("/mobile-web/mobile/doctor/detail",
				req -> BookingRoutes.doctorVO(s, existing(s, "doctor", req.longParam("doctorId"))));
		r.get("/mobile-web/mobile/dept/bydoctor", req -> {
			JsonObject doctor = existing(s, "doctor", req.longParam("doctorId"));
			long doctorId = doctor.get("id").getAsLong();
			List<JsonObject> depts = new ArrayList<>();
			JsonObject own = s.find("dept", doctor.get("deptId").getAsLong());
			if (own != null) {
				depts.add(BookingRoutes.deptVO(s, own));
			}
			for (JsonObject link : s.where("doctorDept", row -> row.get("doctorId").getAsLong() == doctorId)) {
				depts.add(BookingRoutes.deptVO(s, existing(s, "dept", link.get("deptId").getAsLong())));
			}
			return depts;
		});
		r.get("/mobile-web/mobile/attention/info", req -> {
			long accountId = AccountRoutes.existing(s, req.longParam("accountId")).get("id").getAsLong();
			JsonObject vo = new JsonObject();
			vo.add("attentionHospital", Router.GSON.toJsonTree(followed(s, accountId, 0)));
			vo.add("attentionDoctor", Router.GSON.toJsonTree(followed(s, accountId, 1)));
			vo.add("attentionDept", Router.GSON.toJsonTree(followed(s, accountId, 2)));
			return vo;
		});
		r.get("/mobile-web/mobile/attention/add", req -> {
			JsonObject row = attention(s, req);
			if (s.first("attention", same(row)) != null) {
				throw new Fail("已关注");
			}
			s.insert("attention", row);
			return null;
		});
		r.get("/mobile-web/mobile/attention/delete", req -> {
			if (s.delete("attention", same(attention(s, req))) == 0) {
				throw new Fail("尚未关注");
			}
			return null;
		});
	}

	private static JsonObject existing(Store s, String table, long id) {
		JsonObject row = s.find(table, id);
		if (row == null) {
			throw new Fail(table.equals("dept") ? "科室不存在" : table.equals("doctor") ? "医生不存在" : "医院不存在");
		}
		return row;
	}

	/** The follow a request names (its account, type and id checked), as a row of attention. */
	private static JsonObject attention(Store s, Request req) {
		long accountId = AccountRoutes.existing(s, req.longParam("accountId")).get("id").getAsLong();
		int type = List.of(TYPES).indexOf(req.param("attentionType"));
		if (type < 0) {
			throw new Fail("关注类型错误");
		}
		long id = existing(s, TABLES[type], req.longParam("attentionId")).get("id").getAsLong();
		JsonObject row = new JsonObject();
		row.addProperty("accountId", accountId);
		row.addProperty("attentionType", TYPES[type]);
		row.addProperty("attentionId", id);
		return row;
	}

	private static Predicate<JsonObject> same(JsonObject follow) {
		return row -> row.get("accountId").getAsLong() == follow.get("accountId").getAsLong()
				&& row.get("attentionType").equals(follow.get("attentionType"))
				&& row.get("attentionId").getAsLong() == follow.get("attentionId").getAsLong();
	}

	/** The VOs of what an account follows of one type, in the order they were followed. */
	private static List<JsonObject> followed(Store s, long accountId, int type) {
		List<JsonObject> vos = new ArrayList<>();
		for (JsonObject row : s.where("attention", a -> a.get("accountId").getAsLong() == accountId
				&& a.get("attentionType").getAsString().equals(TYPES[type]))) {
			JsonObject target = s.find(TABLES[type], row.get("attentionId").getAsLong());
			if (target != null) {
				vos.add(type == 0 ? target.deepCopy() : type == 1 ? BookingRoutes.doctorVO(s, target) : BookingRoutes.deptVO(s, target));
			}
		}
		return vos;
	}
}
