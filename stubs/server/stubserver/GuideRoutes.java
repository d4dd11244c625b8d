// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. The hospital guide (a hospital's notes such as its introduction, floors with their
// pictures, traffic, phone numbers), the hospital's notices by category, and the CMS health news
// with their pictures.
// Tables: hospitalNote {hospitalId (0 = every hospital), type, content}; floor {hospitalId, building, floor, floorPic};
// traffic {hospitalId, trafficType, stationName, stationTraffic}; hospitalTel {hospitalId,
// hospitalDepartment, phoneNumber}; newsCatalog {id, hospitalId, name}; newsBulletin {id,
// catalogId, title, releaseDate, content}; news {newsId, title, content, picURL, publishTime}.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GuideRoutes implements Routes {
	@Override
	public void register(Router r, Store s) {
		r.get("/mobile-web/mobile/more/hospitalNote/info", req -> {
			long hospitalId = hospitalId(s, req.longParam("hospitalId"));
			String type = req.param("type");
			JsonObject note = s.first("hospitalNote",
					row -> row.get("hospitalId").getAsLong() == hospitalId && row.get("type").getAsString().equals(type));
			if (note == null) {
				// hospitalId 0: the note of every hospital that has none of its own
				note = s.first("hospitalNote",
						row -> row.get("hospitalId").getAsLong() == 0 && row.get("type").getAsString().equals(type));
			}
			if (note == null) {
				throw new Fail("医院暂未提供该信息");
			}
			return html(note.get("content").getAsString());
		});
		r.get("/mobile-web/mobile/more/floorNavigation/info", req -> {
			long hospitalId = hospitalId(s, req.longParam("hospitalId"));
			String building = req.param("building");
			return s.where("floor", row -> row.get("hospitalId").getAsLong() == hospitalId
					&& (building == null || building.isEmpty() || building.equals(row.get("building").getAsString())));
		});
		r.get("/mobile-web/mobile/image/floor/{hospitalId}/pic/{picName}", req -> {
			long hospitalId = hospitalId(s, req.longVar("hospitalId"));
			String picName = req.var("picName");
			if (s.first("floor", row -> row.get("hospitalId").getAsLong() == hospitalId
					&& row.get("floorPic").getAsString().equals(picName)) == null) {
				throw new Fail("图片不存在: " + picName);
			}
			return Images.generic();
		});
		r.get("/mobile-web/hospital/{hospitalId}/traffic", req -> ofHospital(s, "traffic", req.longVar("hospitalId")));
		r.get("/mobile-web/mobile/more/hospital/phone", req -> ofHospital(s, "hospitalTel", req.longParam("hospitalId")));
		r.get("/mobile-web/mobile/more/hospital/newsCatalog",
				req -> ofHospital(s, "newsCatalog", req.longParam("hospitalId")));
		r.get("/mobile-web/mobile/more/hospital/newsBulletinPage", req -> {
			long catalogId = req.longParam("catalogId");
			if (s.find("newsCatalog", catalogId) == null) {
				throw new Fail("公告栏目不存在");
			}
			return Reply.page(newest(s.where("newsBulletin", row -> row.get("catalogId").getAsLong() == catalogId),
					"releaseDate"), req);
		});
		r.get("/mobile-web/mobile/more/hospital/newsBulletinDetail", req -> {
			JsonObject bulletin = s.find("newsBulletin", req.longParam("newsBulletinId"));
			if (bulletin == null) {
				throw new Fail("公告不存在");
			}
			return html("<h3>" + bulletin.get("title").getAsString() + "</h3>" + bulletin.get("content").getAsString());
		});
		// A page holds groupNum groups of groupSize news each, newest first; total counts groups.
		r.get("/cms-web/outerInterface/news/getNewsPage", req -> {
			int pageNum = req.intParam("pageNum", 1);
			int groupNum = req.intParam("groupNum", 1);
			int groupSize = req.intParam("groupSize", 1);
			if (pageNum < 1 || groupNum < 1 || groupSize < 1) {
				throw new Fail("分页参数错误");
			}
			List<JsonObject> all = newest(s.rows("news"), "publishTime");
			int groups = (all.size() + groupSize - 1) / groupSize;
			List<List<JsonObject>> page = new ArrayList<>();
			for (int g = (pageNum - 1) * groupNum; g < Math.min(groups, pageNum * groupNum); g++) {
				page.add(all.subList(g * groupSize, Math.min(all.size(), (g + 1) * groupSize)));
			}
			return Reply.page(page, groups, pageNum * groupNum < groups);
		});
		// "s_" + name is the thumbnail of a news picture.
		r.get("/cms-web/outerInterface/image/news/{picName}", req -> {
			String picName = req.var("picName");
			String name = picName.startsWith("s_") ? picName.substring(2) : picName;
			if (s.first("news", row -> row.get("picURL").getAsString().equals(name)) == null) {
				throw new Fail("图片不存在: " + picName);
			}
			return Images.generic();
		});
		r.get("/cms-web/outerInterface/news/getById", req -> {
			long newsId = req.longParam("newsId");
			JsonObject news = s.first("news", row -> row.get("newsId").getAsLong() == newsId);
			if (news == null) {
				throw new Fail("新闻不存在");
			}
			return news;
		});
	}

	/** The id of an existing hospital; a Fail when there is none. */
	private static long hospitalId(Store s, long id) {
		StartRoutes.hospital(s, id);
		return id;
	}

	private static List<JsonObject> ofHospital(Store s, String table, long hospitalId) {
		hospitalId(s, hospitalId);
		return s.where(table, row -> row.get("hospitalId").getAsLong() == hospitalId);
	}

	private static List<JsonObject> newest(List<JsonObject> rows, String dateKey) {
		rows.sort(Comparator.comparingLong((JsonObject row) -> row.get(dateKey).getAsLong()).reversed());
		return rows;
	}

	/** An HtmlContentVO. */
	private static JsonObject html(String content) {
		JsonObject html = new JsonObject();
		html.addProperty("content", content);
		return html;
	}
}
