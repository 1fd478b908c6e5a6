/*
 * Keeps diaries and their replies in memory, in synchronized lists, with ids taken from atomic
 * counters. create checks the stage, the tag and the user's own order before storing a diary. list
 * returns diaries newest first, optionally only those of one order. comment checks the diary, the
 * target user and the parent reply before appending a reply.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend stand-in, part of StubServer.
 * Decoration diaries (feed): create with stage, tag, photos and an order of the user; list all or
 * one order's; comments (replies) between users.
 */
public class Diaries {

	/** One diary, its writer and its replies. */
	static class Diary {
		int id;
		Users.User user;
		JSONObject json;
		final List<JSONObject> replies = Collections.synchronizedList(new ArrayList<JSONObject>());
	}

	private final StubServer server;
	private final AtomicInteger ids = new AtomicInteger();
	private final AtomicInteger replyIds = new AtomicInteger();
	final List<Diary> diaries = Collections.synchronizedList(new ArrayList<Diary>());

	Diaries(StubServer server) throws Exception {
		this.server = server;
	}

	void register(Map<String, Api.Handler> r) throws Exception {
		r.put("/diary/create", this::create);
		r.put("/diary/list", q -> {
			String order = q.str("order_id");
			List<JSONObject> out = new ArrayList<JSONObject>();
			synchronized (diaries) {
				for (int i = diaries.size() - 1; i >= 0; i--) {
					Diary d = diaries.get(i);
					if (order.isEmpty() || order.equals("0") || order.equals(d.json.getString("order_id"))) {
						out.add(view(d));
					}
				}
			}
			return q.page(new JSONObject(), "diaries", out);
		});
		r.put("/diary/comment", this::comment);
	}

	private JSONObject create(Api.Req q) throws Exception {
		Users.User u = q.user();
		String content = q.str("content"), photo = q.str("photo");
		if (content.isEmpty() && photo.isEmpty()) {
			throw Api.fail("请输入日记内容");
		}
		JSONObject stage = stage(q.num("stage_id"));
		JSONObject tag = null;
		if (q.num("tag_id") > 0) {
			for (int i = 0; i < server.catalogue.tags().length(); i++) {
				if (server.catalogue.tags().getJSONObject(i).getInt("id") == q.num("tag_id")) {
					tag = server.catalogue.tags().getJSONObject(i);
				}
			}
			if (tag == null) {
				throw Api.fail("标签不存在");
			}
		}
		String order = "";
		if (q.num("order_id") > 0) {
			order = server.orders.order(u, String.valueOf(q.num("order_id"))).id;
		}
		Diary d = new Diary();
		d.id = ids.incrementAndGet();
		d.user = u;
		d.json = new JSONObject().put("id", d.id).put("content", content).put("order_id", order)
				.put("location", q.str("location")).put("lat", q.str("lat")).put("lon", q.str("lon"))
				.put("photo", Api.photos(server, photo)).put("stageInfo", stage).put("status", "1").put("created_at", Api.now());
		if (tag != null) {
			d.json.put("tagInfo", new JSONObject().put("id", tag.get("id")).put("name", tag.get("name"))
					.put("status", "1").put("in_common", tag.get("in_common")));
		}
		diaries.add(d);
		return null;
	}

	private JSONObject stage(int id) throws Exception {
		for (JSONObject s : server.catalogue.list("diary_stages")) {
			if (s.getInt("id") == id) {
				String url = server.fileUrl("img-" + s.getInt("img") + ".png");
				return new JSONObject().put("id", id).put("title", s.get("title")).put("normal", url).put("selected", url);
			}
		}
		throw Api.fail("请选择装修阶段");
	}

	private JSONObject view(Diary d) throws Exception {
		List<JSONObject> newestFirst = new ArrayList<JSONObject>(d.replies);
		Collections.reverse(newestFirst); // as the app adds a new reply: on top
		JSONArray replies = new JSONArray(newestFirst);
		return new JSONObject(d.json.toString()).put("userInfo", server.users.json(d.user)).put("replys", replies)
				.put("replyTotal", replies.length());
	}

	private JSONObject comment(Api.Req q) throws Exception {
		Users.User u = q.user();
		String content = q.need("content", "请输入评论内容");
		Diary d = null;
		synchronized (diaries) {
			for (Diary x : diaries) {
				if (x.id == q.num("diary_id")) {
					d = x;
				}
			}
		}
		if (d == null) {
			throw Api.fail("日记不存在");
		}
		Users.User to = null; // a plain comment on the diary has no one it answers
		if (q.num("to_user_id") > 0) {
			to = server.users.byId.get(String.valueOf(q.num("to_user_id")));
			if (to == null) {
				throw Api.fail("回复的用户不存在");
			}
		}
		if (q.num("parent_comment_id") > 0) {
			boolean found = false;
			for (JSONObject r : new ArrayList<JSONObject>(d.replies)) {
				found |= r.getInt("id") == q.num("parent_comment_id");
			}
			if (!found) {
				throw Api.fail("回复的评论不存在");
			}
		}
		JSONObject reply = new JSONObject().put("id", replyIds.incrementAndGet()).put("fromUser", server.users.json(u))
				.put("toUser", to == null ? null : server.users.json(to)).put("content", content).put("createTime", Api.now());
		d.replies.add(reply);
		return new JSONObject().put("reply", reply);
	}
}
