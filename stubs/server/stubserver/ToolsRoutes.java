// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. The health tools: the self-check (body parts, symptoms, diseases matched to the chosen
// symptoms), the hepatitis B self-test, the lab items explained, the baby's blood type, feedback.
// Tables: bodyPart {id, partCode, partName}; bodySubPart {id, parentCode, partCode, partName,
// partType (absent: both sexes), directionType FRONT/BACK/AROUND}; symptom {id, partIds,
// syspmtomName, syspmtomLevel}; disease {id, name, represent, resume, deptName}; diseaseSymptom
// {diseaseId, symptomId}; hbReading {markers (the five markers' values, 1 negative 2 positive, in
// the order hBsAg antiHBs hBeAg antiHBe antiHBc), reading}; checkoutItem {itemCd, itemName,
// content}; feedback {id, hospitalId, content, userName, mobile, time}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ToolsRoutes implements Routes {
	private static final String GUIDE = "/cms-web/outerInterface/guide";
	/** The ABO types in the app's order: codes 1 to 4. */
	static final String[] BLOOD = {"A", "B", "O", "AB"};
	/** The gene pairs each type may have, in the same order. */
	private static final String[][] GENES = {{"AA", "AO"}, {"BB", "BO"}, {"OO"}, {"AB"}};

	@Override
	public void register(Router r, Store s) {
		r.get(GUIDE + "/bodypart/first", req -> {
			String partType = sex(req.param("partType"));
			List<JsonObject> parts = new ArrayList<>();
			for (JsonObject part : s.rows("bodyPart")) {
				parts.add(part(part, partType));
			}
			return parts;
		});
		r.get(GUIDE + "/bodypart/second", req -> {
			String partType = sex(req.param("partType"));
			String partCode = req.param("partCode");
			String direction = req.param("directionType");
			JsonObject parent = s.first("bodyPart", row -> row.get("partCode").getAsString().equals(partCode));
			if (parent == null) {
				throw new Fail("部位不存在");
			}
			// The part itself comes first, then its sub-parts seen from that side.
			List<JsonObject> parts = new ArrayList<>();
			parts.add(part(parent, partType));
			for (JsonObject sub : s.where("bodySubPart", row -> row.get("parentCode").getAsString().equals(partCode))) {
				String side = sub.get("directionType").getAsString();
				if ((!sub.has("partType") || sub.get("partType").getAsString().equals(partType))
						&& (direction == null || side.equals("AROUND") || side.equals(direction))) {
					parts.add(part(sub, partType));
				}
			}
			return parts;
		});
		r.get(GUIDE + "/symptoms", req -> {
			long partId = req.longParam("partId");
			if (s.find("bodySubPart", partId) == null) {
				throw new Fail("部位不存在");
			}
			List<JsonObject> symptoms = new ArrayList<>();
			for (JsonObject row : s.where("symptom", row -> contains(row.getAsJsonArray("partIds"), partId))) {
				JsonObject vo = row.deepCopy();
				vo.remove("partIds");
				symptoms.add(vo);
			}
			return symptoms;
		});
		r.get(GUIDE + "/disease/matched", req -> matched(s, symptomIds(req.param("symptomsIds"))));
		r.get(GUIDE + "/disease/detail", req -> {
			JsonObject disease = s.find("disease", req.longParam("diseaseId"));
			if (disease == null) {
				throw new Fail("疾病不存在");
			}
			return disease;
		});
		r.get("/cms-web/outerInterface/hbselftest", req -> {
			String[] names = {"hBsAg", "antiHBs", "hBeAg", "antiHBe", "antiHBc"};
			String[] labels = {"HBsAg", "抗-HBs", "HBeAg", "抗-HBe", "抗-HBc"};
			StringBuilder markers = new StringBuilder();
			StringBuilder shown = new StringBuilder();
			for (int i = 0; i < names.length; i++) {
				long value = req.longParam(names[i]);
				if (value != 1 && value != 2) {
					throw new Fail("参数错误 " + names[i] + "=" + value);
				}
				markers.append(value);
				shown.append(labels[i]).append(value == 2 ? "（+）" : "（-）").append(i < names.length - 1 ? "  " : "");
			}
			JsonObject row = s.first("hbReading", x -> x.get("markers").getAsString().equals(markers.toString()));
			return shown + "\n\n" + (row != null ? row.get("reading").getAsString()
					: "该组合较少见，可能与检测误差或特殊感染状态有关，建议复查并咨询感染科医生。");
		});
		r.get("/cms-web/outerInterface/checklistitems", req -> {
			String keyWord = req.param("keyWord") == null ? "" : req.param("keyWord").toUpperCase();
			List<JsonObject> items = new ArrayList<>();
			for (JsonObject row : s.where("checkoutItem", x -> x.get("itemName").getAsString().contains(keyWord)
					|| x.get("itemCd").getAsString().contains(keyWord))) {
				JsonObject vo = new JsonObject();
				vo.add("itemCd", row.get("itemCd"));
				vo.add("itemName", row.get("itemName"));
				items.add(vo);
			}
			return items;
		});
		r.get("/cms-web/outerInterface/checklistitems/itemcontent", req -> {
			String itemCd = req.param("itemCd");
			JsonObject row = s.first("checkoutItem", x -> x.get("itemCd").getAsString().equals(itemCd));
			if (row == null) {
				throw new Fail("检验项目不存在");
			}
			JsonObject vo = new JsonObject();
			vo.add("content", row.get("content"));
			return vo;
		});
		r.get("/cms-web/outerInterface/babyBlood", req -> {
			Set<String> possible = babyBlood(req.longParam("fatherBlood"), req.longParam("motherBlood"));
			List<String> impossible = new ArrayList<>();
			for (String type : BLOOD) {
				if (!possible.contains(type)) {
					impossible.add(type);
				}
			}
			JsonObject vo = new JsonObject();
			vo.addProperty("possibleBlood", String.join("、", possible));
			vo.addProperty("impossibleBlood", impossible.isEmpty() ? "无" : String.join("、", impossible));
			return vo;
		});
		r.get("/cs-web/outerinterface/userFeedback/add", req -> {
			String content = req.param("content");
			if (content == null || content.trim().isEmpty()) {
				throw new Fail("反馈内容不能为空");
			}
			JsonObject row = new JsonObject();
			row.addProperty("hospitalId", req.longParam("hospitalId"));
			row.addProperty("content", content.trim());
			row.addProperty("userName", req.param("userName"));
			row.addProperty("mobile", req.param("mobile"));
			row.addProperty("time", System.currentTimeMillis());
			s.insert("feedback", row);
			return null;
		});
	}

	/** A SyspPartVO of a part row, for the sex asked for. */
	private static JsonObject part(JsonObject row, String partType) {
		JsonObject vo = new JsonObject();
		vo.add("id", row.get("id"));
		vo.add("partCode", row.get("partCode"));
		vo.add("partName", row.get("partName"));
		vo.addProperty("partType", partType);
		return vo;
	}

	private static String sex(String partType) {
		if (!"MAN".equals(partType) && !"WOMAN".equals(partType)) {
			throw new Fail("参数错误 partType=" + partType);
		}
		return partType;
	}

	private static boolean contains(JsonArray ids, long id) {
		for (JsonElement e : ids) {
			if (e.getAsLong() == id) {
				return true;
			}
		}
		return false;
	}

	private static Set<Long> symptomIds(String list) {
		Set<Long> ids = new HashSet<>();
		for (String id : (list == null ? "" : list).split(",")) {
			if (!id.trim().isEmpty()) {
				try {
					ids.add(Long.parseLong(id.trim()));
				} catch (NumberFormatException e) {
					throw new Fail("参数错误 symptomsIds=" + list);
				}
			}
		}
		if (ids.isEmpty()) {
			throw new Fail("请至少选择一个症状");
		}
		return ids;
	}

	/**
	 * The diseases having any of the chosen symptoms, most matched symptoms first; matchDegree is
	 * the share (percent) of the disease's own symptoms that were chosen, which breaks ties.
	 */
	static List<JsonObject> matched(Store s, Set<Long> chosen) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject disease : s.rows("disease")) {
			long id = disease.get("id").getAsLong();
			List<JsonObject> own = s.where("diseaseSymptom", row -> row.get("diseaseId").getAsLong() == id);
			int matched = 0;
			for (JsonObject row : own) {
				if (chosen.contains(row.get("symptomId").getAsLong())) {
					matched++;
				}
			}
			if (matched > 0) {
				JsonObject vo = disease.deepCopy();
				vo.addProperty("matched", matched);
				vo.addProperty("matchDegree", Math.round(100f * matched / own.size()));
				found.add(vo);
			}
		}
		found.sort(Comparator.<JsonObject>comparingInt(d -> -d.get("matched").getAsInt())
				.thenComparingInt(d -> -d.get("matchDegree").getAsInt())
				.thenComparingLong(d -> d.get("id").getAsLong()));
		for (JsonObject d : found) {
			d.remove("matched");
		}
		return found;
	}

	/** The types a child of these parents may have (codes 1 to 4 as BLOOD), in BLOOD's order. */
	static Set<String> babyBlood(long father, long mother) {
		if (father < 1 || father > 4 || mother < 1 || mother > 4) {
			throw new Fail("请选择父母血型");
		}
		Set<String> types = new HashSet<>();
		for (String f : GENES[(int) father - 1]) {
			for (String m : GENES[(int) mother - 1]) {
				for (char a : f.toCharArray()) {
					for (char b : m.toCharArray()) {
						types.add(type(a, b));
					}
				}
			}
		}
		Set<String> ordered = new LinkedHashSet<>();
		for (String type : BLOOD) {
			if (types.contains(type)) {
				ordered.add(type);
			}
		}
		return ordered;
	}

	private static String type(char a, char b) {
		if (a == 'O') {
			return String.valueOf(b);
		}
		if (b == 'O' || a == b) {
			return String.valueOf(a);
		}
		return "AB";
	}
}
