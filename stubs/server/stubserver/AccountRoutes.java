// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. Accounts: log in, and the AccountVO with its patients and their medical cards.
// Tables: account {id, mobile, password, nickName}; patient {id, accountId, name, sex, birthday,
// paperType, paperNo, mobile, address}; medicalCard {id, patientId, hospitalId, medicalCardType,
// medicalCardNo}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
	}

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
