// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. Accounts: log in, a new patient of an account, an account's cards, and the AccountVO
// with its patients and their medical cards.
// Tables: account {id, mobile, password, nickName}; patient {id, accountId, name, sex, birthday,
// paperType, paperNo, mobile, address}; medicalCard {id, patientId, hospitalId, medicalCardType,
// medicalCardNo}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.Random;

/**
 * Account routes, registered on the router over the shared store; each handler throws Fail with
 * the message the app shows, and the VO helpers at the end build the nested JSON that several
 * routes return.
 */
public class AccountRoutes implements Routes {
	@Override
	public void register(Router r, Store s) {
		r.get("/mobile-web/mobile/user/login", req -> {
			String mobile = req.param("mobile");
			// The first account row with this phone is taken; an unknown phone and a wrong
			// password give the same message.
			JsonObject account = s.first("account", row -> row.get("mobile").getAsString().equals(mobile));
			if (account == null || !account.get("password").getAsString().equals(req.param("password"))) {
				throw new Fail("手机号或密码错误");
			}
			return accountVO(s, account);
		});
		r.get("/mobile-web/mobile/patient/bind", req -> {
			long accountId = req.longParam("accountId");
			// Only an existing account may add a patient.
			if (s.find("account", accountId) == null) {
				throw new Fail("账号不存在");
			}
			String paperNo = req.param("paperNo");
			// The same paper number, ignoring case, may be added once per account, but another
			// account may add it again.
			if (s.first("patient", row -> row.get("accountId").getAsLong() == accountId
					&& row.get("paperNo").getAsString().equalsIgnoreCase(paperNo)) != null) {
				throw new Fail("该就诊人已添加");
			}
			JsonObject patient = new JsonObject();
			patient.addProperty("accountId", accountId);
			patient.addProperty("name", req.param("name"));
			// A missing sex becomes OTHERS, and a missing or unknown paperType becomes the
			// identity-card label.
			patient.addProperty("sex", req.param("sex") == null ? "OTHERS" : req.param("sex"));
			patient.addProperty("birthday", req.param("birthday"));
			patient.addProperty("paperType", PAPER_TYPES.getOrDefault(req.param("paperType"), "身份证"));
			patient.addProperty("paperNo", paperNo);
			patient.addProperty("mobile", req.param("mobile"));
			patient.addProperty("address", req.param("address"));
			s.insert("patient", patient);
			// A card is made only when cardNo is sent, after the insert, since it takes the
			// patient's id from the inserted row.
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
			// An unknown account has no patients, so it gets an empty array rather than a failure.
			for (JsonObject patient : s.where("patient", row -> row.get("accountId").getAsLong() == accountId)) {
				cards.addAll(patientVO(s, patient).getAsJsonArray("medicalCards"));
			}
			return cards;
		});
		// Account: SMS verification codes (their text goes to the server's log through Sms),
		// register, passwords, nickname, phone, head picture. Tables: verifyCode {mobile, type,
		// code, expires}; account rows also get pic (base64) and picTime once a picture is uploaded.
		r.get("/mobile-web/mobile/user/verifycode", req -> {
			String mobile = req.param("mobileNo");
			String type = req.param("type");
			// A missing type is looked up as "" because a Map.of map throws on a null key; both
			// then fail as a wrong type.
			String purpose = CODE_PURPOSES.get(type == null ? "" : type);
			if (purpose == null) {
				throw new Fail("验证码类型错误");
			}
			// Eleven digits starting with 1 and then 3 to 9, so 13812345678 passes and 12812345678
			// fails.
			if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
				throw new Fail("手机号格式错误");
			}
			boolean registered = account(s, mobile) != null;
			// A password reset needs a registered phone, while registering and changing phone need
			// one that is not yet taken.
			if (type.equals("ACCOUNT_FORGET_PASSWORD") && !registered) {
				throw new Fail("该手机号未注册");
			}
			if (!type.equals("ACCOUNT_FORGET_PASSWORD") && registered) {
				throw new Fail("该手机号已注册");
			}
			// Six digits with leading zeros: a draw of 42 gives 000042.
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			// Earlier codes for the same phone and purpose are removed, so only the newest one can
			// match in useCode.
			s.delete("verifyCode", row -> row.get("mobile").getAsString().equals(mobile)
					&& row.get("type").getAsString().equals(type));
			JsonObject row = new JsonObject();
			row.addProperty("mobile", mobile);
			row.addProperty("type", type);
			row.addProperty("code", code);
			// Valid for CODE_MINUTES, so 5 × 60000 = 300000 ms from now.
			row.addProperty("expires", System.currentTimeMillis() + CODE_MINUTES * 60000L);
			s.insert("verifyCode", row);
			Sms.send(mobile, "【掌上医院】您" + purpose + "的验证码是" + code + "，" + CODE_MINUTES + "分钟内有效。");
			return null;
		});
		r.get("/mobile-web/mobile/user/register", req -> {
			String mobile = req.param("mobile");
			// Checked before the code is used, so a taken phone does not consume the code.
			if (mobile == null || account(s, mobile) != null) {
				throw new Fail("该手机号已注册");
			}
			useCode(s, mobile, "ACCOUNT_REGISTER", req.param("verifyCode"));
			JsonObject account = new JsonObject();
			account.addProperty("mobile", mobile);
			account.addProperty("password", req.param("password"));
			// The nickname starts as the phone number.
			account.addProperty("nickName", mobile);
			return accountVO(s, s.insert("account", account));
		});
		r.get("/mobile-web/mobile/user/pwd/forget/update", req -> {
			JsonObject account = account(s, req.param("mobile"));
			if (account == null) {
				throw new Fail("该手机号未注册");
			}
			// The code is used before the password changes, so a wrong or expired code leaves the
			// password as it was.
			useCode(s, req.param("mobile"), "ACCOUNT_FORGET_PASSWORD", req.param("verifyCode"));
			account.addProperty("password", req.param("newPassword"));
			return null;
		});
		r.get("/mobile-web/mobile/user/pwd/modify/update", req -> {
			JsonObject account = existing(s, req.longParam("accountId"));
			if (!account.get("password").getAsString().equals(req.param("oldPassword"))) {
				throw new Fail("当前密码错误");
			}
			// A missing new password is refused here along with a mismatched confirmation.
			if (req.param("newPassword") == null || !req.param("newPassword").equals(req.param("confirmPassword"))) {
				throw new Fail("两次输入的密码不一致");
			}
			account.addProperty("password", req.param("newPassword"));
			return null;
		});
		r.get("/mobile-web/mobile/user/nickName/update", req -> {
			existing(s, req.longParam("accountId")).addProperty("nickName", req.param("nickName"));
			return null;
		});
		r.get("/mobile-web/mobile/user/reset", req -> {
			JsonObject account = existing(s, req.longParam("accountId"));
			if (!account.get("password").getAsString().equals(req.param("password"))) {
				throw new Fail("密码错误");
			}
			String mobile = req.param("newMobile");
			// The new phone must be free; its code was sent for ACCOUNT_RESET to that new phone.
			if (mobile == null || account(s, mobile) != null) {
				throw new Fail("该手机号已注册");
			}
			useCode(s, mobile, "ACCOUNT_RESET", req.param("verifycode"));
			account.addProperty("mobile", mobile);
			return null;
		});
		r.post("/mobile-web/mobile/user/image/input", req -> {
			JsonObject account = existing(s, req.longParam("accountId"));
			if (req.files().isEmpty()) {
				throw new Fail("请选择头像图片");
			}
			// The first uploaded part is taken, whatever its field name.
			Request.Part part = req.files().values().iterator().next();
			account.addProperty("pic", Base64.getEncoder().encodeToString(part.data));
			account.addProperty("picTime", System.currentTimeMillis());
			return null;
		});
		r.get("/mobile-web/mobile/user/image", req -> {
			JsonObject account = existing(s, req.longParam("accountId"));
			// 0 means no picture yet; otherwise the upload time lets the app tell whether its copy
			// is current.
			return account.has("picTime") ? account.get("picTime").getAsLong() : 0L;
		});
		r.get("/mobile-web/mobile/image/account/pic/{accountId}", req -> {
			JsonObject account = existing(s, req.longVar("accountId"));
			if (!account.has("pic")) {
				throw new Fail("暂无头像");
			}
			// The stored bytes are served as image/jpeg whatever format was uploaded.
			return Reply.bytes(Base64.getDecoder().decode(account.get("pic").getAsString()), "image/jpeg");
		});
	}

	/** What a code of each VerifycodeType is for, as its text message says. */
	static final Map<String, String> CODE_PURPOSES = Map.of("ACCOUNT_REGISTER", "注册账号",
			"ACCOUNT_FORGET_PASSWORD", "找回密码", "ACCOUNT_RESET", "更换绑定手机");
	/**
	 * Used both for the expiry and in the text of the message.
	 */
	static final int CODE_MINUTES = 5;
	private static final Random RANDOM = new Random();

	/**
	 * Gives null when no account has this phone.
	 */
	static JsonObject account(Store s, String mobile) {
		return s.first("account", row -> row.get("mobile").getAsString().equals(mobile));
	}

	/**
	 * Like a lookup by id, but an unknown account fails instead of giving null.
	 */
	static JsonObject existing(Store s, long accountId) {
		JsonObject account = s.find("account", accountId);
		if (account == null) {
			throw new Fail("账号不存在");
		}
		return account;
	}

	/** Uses up the code last sent to that phone for that purpose; a wrong or stale one fails. */
	static void useCode(Store s, String mobile, String type, String code) {
		// Only one row per phone and purpose exists, because sending a code deletes the older
		// ones.
		JsonObject row = s.first("verifyCode", r -> r.get("mobile").getAsString().equals(mobile)
				&& r.get("type").getAsString().equals(type));
		// A wrong or missing code fails without consuming the stored one, so the user may try
		// again.
		if (row == null || !row.get("code").getAsString().equals(code)) {
			throw new Fail("验证码错误");
		}
		// The code is removed before the expiry check, so an expired code is used up too and a new
		// one must be requested.
		s.delete("verifyCode", r -> r == row);
		if (row.get("expires").getAsLong() < System.currentTimeMillis()) {
			throw new Fail("验证码已过期，请重新获取");
		}
	}

	/** Labels of the paper types (system.enums.PaperType) that the app sends by name. */
	static final Map<String, String> PAPER_TYPES = Map.of("IDENTITY_CARD", "身份证",
			"NON_IDENTITY_CARD", "无身份证", "PASSPORT", "护照", "OFFICER_IDENTITY_CARD", "军官证",
			"BIRTH_APPROVAL_CERTIFICATE", "准生证");

	/** The AccountVO of an account row: its patients, each with its medical cards. */
	public static JsonObject accountVO(Store s, JsonObject account) {
		// Only id, mobile and nickName are copied from the row, so the password and picture stay
		// out of the reply.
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
		// A copy, so removing accountId and adding medicalCards leave the stored row unchanged.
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
		// A copy, so the added names are not written back into the stored card row.
		JsonObject vo = card.deepCopy();
		vo.addProperty("hospitalName", StartRoutes.hospital(s, card.get("hospitalId").getAsLong())
				.get("name").getAsString());
		// The card's patient is looked up and read without a null check, so each card row must
		// point to an existing patient.
		JsonObject patient = s.find("patient", card.get("patientId").getAsLong());
		vo.addProperty("name", patient.get("name").getAsString());
		return vo;
	}
}
