// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. A handler's reply: a page of a list, or raw bytes such as a picture. Any other value a
// handler returns is sent as the data of {"code":0,"msg":"","data":...}.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Reply {
	final Object data;
	final Long total;
	final Boolean hasNext;
	final byte[] bytes;
	final String contentType;

	private Reply(Object data, Long total, Boolean hasNext, byte[] bytes, String contentType) {
		this.data = data;
		this.total = total;
		this.hasNext = hasNext;
		this.bytes = bytes;
		this.contentType = contentType;
	}

	static Reply data(Object data) {
		return new Reply(data, null, null, null, null);
	}

	/** One page of a list, with the count of all rows and whether a later page exists. */
	public static Reply page(List<?> rows, long total, boolean hasNext) {
		return new Reply(rows, total, hasNext, null, null);
	}

	/** The page of all rows that the request's pageNum (from 1) and pageSize (default 10) name. */
	public static Reply page(List<?> all, Request req) {
		int pageNum = req.intParam("pageNum", 1);
		int pageSize = req.intParam("pageSize", 10);
		if (pageNum < 1 || pageSize < 1) {
			throw new Fail("分页参数错误");
		}
		int from = Math.min(all.size(), (pageNum - 1) * pageSize);
		int to = Math.min(all.size(), from + pageSize);
		return page(new ArrayList<Object>(all.subList(from, to)), all.size(), to < all.size());
	}

	public static Reply bytes(byte[] bytes, String contentType) {
		return new Reply(null, null, null, bytes, contentType);
	}

	static JsonObject json(int code, String msg, Reply reply) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		if (reply != null) {
			o.add("data", Router.GSON.toJsonTree(reply.data));
			if (reply.total != null) {
				o.addProperty("total", reply.total);
				o.addProperty("hasNext", reply.hasNext);
			}
		}
		return o;
	}
}
