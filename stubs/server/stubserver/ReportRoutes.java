// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. Reports: examination (pacs) and lab (assay) reports, looked up by barcode at a hospital,
// listed (paged, newest first) for the patients of an account, and opened by id, which marks them read.
// Tables: pacsReport and assayReport {id, barCode, hospitalId, patientId, cardNO, clinicDeptName,
// checkDeptName, checkDoctorName, checkItem, itemName, checkDate, reportDate, doctorAdviceNo,
// reportNote, readType ("1" read), items}; a pacs item {checkResult, conclusion}, an assay item
// {itemName, itemValue, unit, rangeAll ("low-high")}, whose state is worked out here.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReportRoutes implements Routes {
	@Override
	public void register(Router r, Store s) {
		for (String[] kind : new String[][] { { "pacs", "pacsReport", "检查" }, { "assay", "assayReport", "检验" } }) {
			String base = "/mobile-web/report/" + kind[0];
			String table = kind[1];
			r.get(base + "/Detail", req -> {
				long hospitalId = StartRoutes.hospital(s, req.longParam("hospitalId")).get("id").getAsLong();
				String barCode = req.param("barCode") == null ? "" : req.param("barCode").trim();
				JsonObject report = s.first(table, row -> row.get("hospitalId").getAsLong() == hospitalId
						&& row.get("barCode").getAsString().equalsIgnoreCase(barCode));
				if (report == null) {
					throw new Fail("没有找到条码号为" + barCode + "的" + kind[2] + "报告，请核对条码号");
				}
				return reportVO(s, report);
			});
			r.get(base + "/" + kind[0] + "Detail/{baseId}", req -> {
				JsonObject report = s.find(table, req.longVar("baseId"));
				if (report == null) {
					throw new Fail(kind[2] + "报告不存在");
				}
				report.addProperty("readType", "1");
				return reportVO(s, report);
			});
			r.get(base + "/service/" + kind[0], req -> {
				long accountId = req.longParam("accountId");
				if (s.find("account", accountId) == null) {
					throw new Fail("账号不存在");
				}
				Set<Long> patients = new HashSet<>();
				for (JsonObject patient : s.where("patient", row -> row.get("accountId").getAsLong() == accountId)) {
					patients.add(patient.get("id").getAsLong());
				}
				List<JsonObject> reports = s.where(table, row -> patients.contains(row.get("patientId").getAsLong()));
				reports.sort((a, b) -> b.get("reportDate").getAsString().compareTo(a.get("reportDate").getAsString()));
				List<JsonObject> items = new ArrayList<>();
				for (JsonObject report : reports) {
					JsonObject item = new JsonObject();
					for (String key : new String[] { "id", "hospitalId", "itemName", "reportDate", "readType" }) {
						item.add(key, report.get(key));
					}
					item.add("patientName", s.find("patient", report.get("patientId").getAsLong()).get("name"));
					items.add(item);
				}
				return Reply.page(items, req);
			});
		}
	}

	/** The PacsReportVO or AssayReportVO of a report row: its patient's name and age, lab states. */
	static JsonObject reportVO(Store s, JsonObject report) {
		JsonObject vo = report.deepCopy();
		JsonObject patient = s.find("patient", report.get("patientId").getAsLong());
		vo.add("patientName", patient.get("name"));
		vo.addProperty("userAge", Period.between(LocalDate.parse(patient.get("birthday").getAsString()),
				LocalDate.parse(report.get("checkDate").getAsString())).getYears() + "岁");
		for (JsonElement item : vo.getAsJsonArray("items")) {
			JsonObject o = item.getAsJsonObject();
			if (o.has("rangeAll")) {
				o.addProperty("state", state(o.get("itemValue").getAsString(), o.get("rangeAll").getAsString()));
			}
		}
		return vo;
	}

	/** "↑" above a "low-high" range, "↓" below it, "" inside it or when either is not a number. */
	static String state(String value, String range) {
		String[] bounds = range.split("-");
		try {
			double v = Double.parseDouble(value.trim());
			if (bounds.length == 2 && v > Double.parseDouble(bounds[1].trim())) {
				return "↑";
			}
			if (bounds.length == 2 && v < Double.parseDouble(bounds[0].trim())) {
				return "↓";
			}
		} catch (NumberFormatException e) {
			// a result in words, such as 阴性, is not marked
		}
		return "";
	}
}
