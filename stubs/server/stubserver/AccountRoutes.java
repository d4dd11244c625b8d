// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. Accounts: log in, a new patient of an account, an account's cards, and the AccountVO
// with its patients and their medical cards.
// Tables: account {id, mobile, password, nickName}; patient {id, accountId, name, sex, birthday,
// paperType, paperNo, mobile, address}; medicalCard {id, patientId, hospitalId, medicalCardType,
// medicalCardNo}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class AccountRoutes implements Routes {
	@Override
	public void register(Router r, Store s) {
		r.get("/mobile-web/mobile/user/login", req -> {
			String mobile = req.param("mobile");
			JsonObject account = s.first("account", row -> row.get("mobile").getAsString().equals(mobile));
			if (account == null || !account.get("password").getAsString().equals(req.param("password"))) {
				throw new Fail("手机号或密码错误");
			}
			return accountVO(s, account);
		});
		r.get("/mobile-web/mobile/patient/bind", req -> {
			long accountId = req.longParam("accountId");
			if (s.find("account", accountId) == null) {
				throw new Fail("账号不存在");
			}
			String paperNo = req.param("paperNo");
			if (s.first("patient", row -> row.get("accountId").getAsLong() == accountId
					&& row.get("paperNo").getAsString().equalsIgnoreCase(paperNo)) != null) {
				throw new Fail("该就诊人已添加");
			}
			JsonObject patient = new JsonObject();
			patient.addProperty("accountId", accountId);
			patient.addProperty("name", req.param("name"));
			patient.addProperty("sex", req.param("sex") == null ? "OTHERS" : req.param("sex"));
			patient.addProperty("birthday", req.param("birthday"));
			patient.addProperty("paperType", PAPER_TYPES.getOrDefault(req.param("paperType"), "身份证"));
			patient.addProperty("paperNo", paperNo);
			patient.addProperty("mobile", req.param("mobile"));
			patient.addProperty("address", req.param("address"));
			s.insert("patient", patient);
			String cardNo = req.param("cardNo");
			if (cardNo != null) {
				JsonObject card = new JsonObject();
				card.addProperty("patientId", patient.get("id").getAsLong());
				card.addProperty("hospitalId", StartRoutes.hospital(s, req.longParam("hospitalId")).get("id").getAsLong());
				card.addProperty("medicalCardType", "院内卡");
				card.addProperty("medicalCardNo", cardNo);
				s.insert("medicalCard", card);
			}
			return patientVO(s, patient);
		});
		r.get("/mobile-web/mobile/medicalcard/account/cardList", req -> {
			long accountId = req.longParam("accountId");
			JsonArray cards = new JsonArray();
			for (JsonObject patient : s.where("patient", row -> row.get("accountId").getAsLong() == accountId)) {
				cards.addAll(patientVO(s, patient).getAsJsonArray("medicalCards"));
			}
			return cards;
		});
	}

	/** Labels of the paper types (system.enums.PaperType) that the app sends by name. */
	static final Map<String, String> PAPER_TYPES = Map.of("IDENTITY_CARD", "身份证",
			"NON_IDENTITY_CARD", "无身份证", "PASSPORT", "护照", "OFFICER_IDENTITY_CARD", "军官证",
			"BIRTH_APPROVAL_CERTIFICATE", "准生证");

	/** The AccountVO of an account row: its patients, each with its medical cards. */
	public static JsonObject accountVO(Store s, JsonObject account) {
		long id = account.get("id").getAsLong();
		JsonObject vo = new JsonObject();
		vo.addProperty("id", id);
		vo.addProperty("mobile", account.get("mobile").getAsString());
		vo.add("nickName", account.get("nickName"));
		JsonArray patients = new JsonArray();
		for (JsonObject patient : s.where("patient", row -> row.get("accountId").getAsLong() == id)) {
			patients.add(patientVO(s, patient));
		}
		vo.add("patients", patients);
		return vo;
	}

	/** The PatientVO of a patient row, with its medical cards. */
	public static JsonObject patientVO(Store s, JsonObject patient) {
		JsonObject vo = patient.deepCopy();
		vo.remove("accountId");
		long id = patient.get("id").getAsLong();
		JsonArray cards = new JsonArray();
		for (JsonObject card : s.where("medicalCard", row -> row.get("patientId").getAsLong() == id)) {
			cards.add(medicalCardVO(s, card));
		}
		vo.add("medicalCards", cards);
		return vo;
	}

	/** The MedicalCardVO of a card row: with its hospital's name and its holder's name. */
	public static JsonObject medicalCardVO(Store s, JsonObject card) {
		JsonObject vo = card.deepCopy();
		vo.addProperty("hospitalName", StartRoutes.hospital(s, card.get("hospitalId").getAsLong())
				.get("name").getAsString());
		JsonObject patient = s.find("patient", card.get("patientId").getAsLong());
		vo.addProperty("name", patient.get("name").getAsString());
		return vo;
	}
}
