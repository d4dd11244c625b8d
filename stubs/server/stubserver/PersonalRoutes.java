// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. The personal centre: a patient's cards, binding and deleting a card, changing and
// deleting a patient, the app's current version with its package, and the common questions.
// Tables: patient and medicalCard (see AccountRoutes); appVersion {mobileType, versionCode,
// versionName, description}; commonQuestion {hospitalId (0: every hospital), question, answer}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PersonalRoutes implements Routes {
	@Override
	public void register(Router r, Store s) {
		r.get("/mobile-web/mobile/medicalcard/cardList",
				req -> AccountRoutes.patientVO(s, patient(s, req.longParam("patientId"))).get("medicalCards"));
		r.get("/mobile-web/mobile/medicalcard/bind/medicalcardCardId", req -> {
			long patientId = patient(s, req.longParam("patientId")).get("id").getAsLong();
			long hospitalId = StartRoutes.hospital(s, req.longParam("hospitalId")).get("id").getAsLong();
			String number = req.param("medicalCardNo") == null ? "" : req.param("medicalCardNo").trim();
			// The app puts the code of the card type picked from the hospital's list before the number.
			String type = "院内卡";
			JsonObject config = StartRoutes.config(s, hospitalId);
			if (config.get("cardTypeSelect").getAsBoolean()) {
				for (JsonElement e : config.getAsJsonArray("cardTpyeList")) {
					String code = e.getAsJsonObject().get("code").getAsString();
					if (number.startsWith(code)) {
						type = e.getAsJsonObject().get("name").getAsString();
						number = number.substring(code.length());
						break;
					}
				}
			}
			if (number.isEmpty()) {
				throw new Fail("请输入就诊卡号");
			}
			String cardNo = number;
			if (s.first("medicalCard", row -> row.get("hospitalId").getAsLong() == hospitalId
					&& row.get("medicalCardNo").getAsString().equals(cardNo)) != null) {
				throw new Fail("该就诊卡已绑定");
			}
			JsonObject card = new JsonObject();
			card.addProperty("patientId", patientId);
			card.addProperty("hospitalId", hospitalId);
			card.addProperty("medicalCardType", type);
			card.addProperty("medicalCardNo", cardNo);
			return AccountRoutes.medicalCardVO(s, s.insert("medicalCard", card));
		});
		r.get("/mobile-web/mobile/medicalcard/delete", req -> {
			long id = req.longParam("id");
			if (s.delete("medicalCard", row -> row.get("id").getAsLong() == id) == 0) {
				throw new Fail("就诊卡不存在");
			}
			return null;
		});
		r.get("/mobile-web/mobile/patient/update", req -> {
			JsonObject patient = patient(s, req.longParam("id"));
			String paperNo = req.param("paperNo");
			if (paperNo != null && s.first("patient", row -> row != patient
					&& row.get("accountId").equals(patient.get("accountId"))
					&& row.get("paperNo").getAsString().equalsIgnoreCase(paperNo)) != null) {
				throw new Fail("该就诊人已添加");
			}
			for (String key : new String[] { "mobile", "name", "paperNo", "address", "birthday", "sex" }) {
				if (req.param(key) != null) {
					patient.addProperty(key, req.param(key));
				}
			}
			if (req.param("paperType") != null) {
				patient.addProperty("paperType", AccountRoutes.PAPER_TYPES.getOrDefault(req.param("paperType"), "身份证"));
			}
			return AccountRoutes.patientVO(s, patient);
		});
		r.get("/mobile-web/mobile/patient/unbind", req -> {
			long id = patient(s, req.longParam("patientId")).get("id").getAsLong();
			s.delete("medicalCard", row -> row.get("patientId").getAsLong() == id);
			s.delete("patient", row -> row.get("id").getAsLong() == id);
			return null;
		});
		r.get("/mobile-web/mobile/more/version/current", req -> currentVersion(s, req.param("mobileType")));
		r.get("/mobile-web/mobile/more/version/apk", req -> Reply.bytes(apk(currentVersion(s, "ANDROID")),
				"application/vnd.android.package-archive"));
		r.get("/mobile-web/mobile/more/commonQuestion/info", req -> {
			long hospitalId = req.longParam("hospitalId", 0);
			JsonArray questions = new JsonArray();
			for (JsonObject row : s.where("commonQuestion", q -> q.get("hospitalId").getAsLong() == 0
					|| q.get("hospitalId").getAsLong() == hospitalId)) {
				JsonObject question = new JsonObject();
				question.add("question", row.get("question"));
				question.add("answer", row.get("answer"));
				questions.add(question);
			}
			return questions;
		});
	}

	private static JsonObject patient(Store s, long id) {
		JsonObject patient = s.find("patient", id);
		if (patient == null) {
			throw new Fail("就诊人不存在");
		}
		return patient;
	}

	/** The AppUpdateVO of the newest version for that kind of phone. */
	private static JsonObject currentVersion(Store s, String mobileType) {
		return s.where("appVersion", row -> row.get("mobileType").getAsString().equals(mobileType)).stream()
				.max(Comparator.comparingInt(row -> row.get("versionCode").getAsInt()))
				.orElseThrow(() -> new Fail("暂无版本信息"));
	}

	/** A stand-in package of that version: a zip that names it. */
	private static byte[] apk(JsonObject version) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write((version.get("versionCode").getAsInt() + " " + version.get("versionName").getAsString())
					.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}
}
