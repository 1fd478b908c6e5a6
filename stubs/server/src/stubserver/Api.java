package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend stand-in, part of StubServer.
 * Shared pieces of the stub server: error codes (ENUM_ERROR_CODE values), the parsed request with
 * its session, the handler type, paging and photo helpers.
 */
public class Api {

	public static final int OK = 0;
	public static final int UNKNOWN = 1;
	public static final int SESSION_EXPIRED = 2;

	public interface Handler {
		JSONObject handle(Req r) throws Exception;
	}

	/** An error reply: error_code and error_desc. */
	public static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	static Fail fail(String desc) {
		return new Fail(UNKNOWN, desc);
	}

	static JSONObject error(int code, String desc) throws Exception {
		return new JSONObject().put("succeed", 0).put("error_code", code).put("error_desc", desc);
	}

	/** One request: its JSON and the user its uid/sid name, checked on creation. */
	public static class Req {
		final JSONObject json;
		final Users.User user;

		Req(StubServer server, JSONObject json) {
			this.json = json;
			String sid = json.optString("sid");
			String uid = json.optString("uid");
			if (sid.isEmpty() && uid.isEmpty()) {
				user = null;
			} else {
				user = server.users.session(uid, sid);
				if (user == null) {
					throw new Fail(SESSION_EXPIRED, "登录已过期，请重新登录");
				}
			}
		}

		/** The signed-in user; a call without a session fails with SESSION_EXPIRED. */
		Users.User user() {
			if (user == null) {
				throw new Fail(SESSION_EXPIRED, "请先登录");
			}
			return user;
		}

		String str(String key) {
			return json.optString(key).trim();
		}

		int num(String key) {
			return json.optInt(key);
		}

		/** A required field: empty gives the error desc. */
		String need(String key, String desc) {
			String v = str(key);
			if (v.isEmpty()) {
				throw fail(desc);
			}
			return v;
		}

		List<String> list(String key) {
			List<String> l = new ArrayList<String>();
			JSONArray a = json.optJSONArray(key);
			if (a != null) {
				for (int i = 0; i < a.length(); i++) {
					l.add(a.optString(i));
				}
			}
			return l;
		}

		/** Fills out[key] with this request's page of items and out.paged. */
		JSONObject page(JSONObject out, String key, List<JSONObject> items) throws Exception {
			JSONObject paging = json.optJSONObject("paging");
			int page = paging == null ? 1 : Math.max(1, paging.optInt("page", 1));
			int per = paging == null ? 10 : paging.optInt("per_page", 10);
			if (per <= 0) {
				per = 10;
			}
			int from = Math.min(items.size(), (page - 1) * per);
			int to = Math.min(items.size(), from + per);
			out.put(key, new JSONArray(items.subList(from, to)));
			out.put("paged", new JSONObject().put("total", items.size()).put("page", page)
					.put("count", to - from).put("more", to < items.size() ? 1 : 0));
			return out;
		}
	}

	static JSONObject photo(StubServer s, String key) throws Exception {
		String url = key.startsWith("http") ? key : s.fileUrl(key);
		return new JSONObject().put("thumb", url).put("large", url).put("width", 160).put("height", 120);
	}

	static JSONObject photo(StubServer s, int n) throws Exception {
		return photo(s, "img-" + (Math.abs(n) % StubServer.IMAGE_COUNT) + ".png");
	}

	/** Photos from the comma-separated keys or URLs the app sends. */
	static JSONArray photos(StubServer s, String keys) throws Exception {
		JSONArray a = new JSONArray();
		for (String k : keys.split(",")) {
			if (!k.trim().isEmpty()) {
				a.put(photo(s, k.trim()));
			}
		}
		return a;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static double amount(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (Exception e) {
			return -1;
		}
	}
}
