// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. The start path: provinces and towns, hospital lists and searches, a hospital's module
// config, and the hospital pictures.
// Tables: province {id, name, towns: [{id, name}]}; hospital {id, name, addressDetail, picName,
// picTime, townId}; configTemplate (one HospitalConfigVO); hospitalConfig {hospitalId, ...} with the
// values of one hospital that differ from the template.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StartRoutes implements Routes {
	@Override
	public void register(Router r, Store s) {
		r.get("/mobile-web/mobile/platform/{platformId}/hospitalMap", req -> s.rows("province"));
		r.get("/mobile-web/mobile/hospital/list", req -> Reply.page(s.rows("hospital"), req));
		r.get("/mobile-web/mobile/platform/hospitalByParam", req -> Reply.page(byRegion(s, req), req));
		r.get("/mobile-web/mobile/hospital/search", req -> Reply.page(byName(s, req.param("name")), req));
		r.get("/mobile-web/mobile/hospital/search/list", req -> Reply.page(byName(s, req.param("name")), req));
		r.get("/mobile-web/mobile/hospital/module/cfg/list", req -> config(s, req.longParam("hospitalId")));
		r.get("/mobile-web/mobile/image/hospital/image/{hospitalId}",
				req -> Images.png(hospital(s, req.longVar("hospitalId")).get("picName").getAsString()));
		r.get("/mobile-web/mobile/image/hospital/pic/{hospitalId}/{sortOrder}", req -> {
			JsonArray slides = config(s, req.longVar("hospitalId")).getAsJsonArray("slideConfigs");
			long sortOrder = req.longVar("sortOrder");
			if (sortOrder < 1 || sortOrder > slides.size()) {
				throw new Fail("没有第" + sortOrder + "张轮播图");
			}
			return Images.png(slides.get((int) sortOrder - 1).getAsJsonObject().get("picName").getAsString());
		});
	}

	/** The hospital of that id; a Fail when there is none. */
	public static JsonObject hospital(Store s, long id) {
		JsonObject hospital = s.find("hospital", id);
		if (hospital == null) {
			throw new Fail("医院不存在");
		}
		return hospital;
	}

	/** The HospitalConfigVO of a hospital: the template with that hospital's own values (its rows, in turn) over it. */
	public static JsonObject config(Store s, long hospitalId) {
		hospital(s, hospitalId);
		JsonObject config = s.rows("configTemplate").get(0).deepCopy();
		for (JsonObject own : s.where("hospitalConfig", row -> row.get("hospitalId").getAsLong() == hospitalId)) {
			for (Map.Entry<String, JsonElement> e : own.entrySet()) {
				if (!e.getKey().equals("hospitalId")) {
					config.add(e.getKey(), e.getValue().deepCopy());
				}
			}
		}
		return config;
	}

	/** Hospitals of a town (townId) or of every town of a province (provinceId). */
	private static List<JsonObject> byRegion(Store s, Request req) {
		long townId = req.longParam("townId", -1);
		long provinceId = req.longParam("provinceId", -1);
		Set<Long> towns = new HashSet<>();
		JsonObject province = provinceId == -1 ? null : s.find("province", provinceId);
		if (province != null) {
			for (JsonElement town : province.getAsJsonArray("towns")) {
				towns.add(town.getAsJsonObject().get("id").getAsLong());
			}
		}
		return s.where("hospital", h -> {
			long town = h.get("townId").getAsLong();
			return (townId == -1 || town == townId) && (provinceId == -1 || towns.contains(town));
		});
	}

	/** Hospitals whose name holds the text; all of them for no text. */
	private static List<JsonObject> byName(Store s, String name) {
		String text = name == null ? "" : name.trim();
		return s.where("hospital", h -> h.get("name").getAsString().contains(text));
	}
}
