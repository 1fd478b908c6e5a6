/*
 * Serves the account endpoints of the stub backend from in-memory state. register maps each path
 * to a handler that reads the request through Api.Req. Balance records, invitations, messages and
 * consignees are kept per user in maps keyed by user id, each list created on first use. seed
 * fills these lists from a catalogue entry, and every new record, message or consignee takes its
 * id from one shared counter. stamp gives messages strictly increasing times, and the invitation
 * list also merges in server.orders.invited(u). Feedback and leads are appended to lists as they
 * arrive.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend stand-in, part of StubServer.
 * A user's account side: balance records and withdrawals, invitation records (seeded ones and the
 * orders made with the user's promo code), messages with their unread count, consignees, feedback,
 * push settings, and the lead forms (plan, building and broker collect).
 */
public class Account {

	static final int INCOME = 1, OUTGO = 2;

	private final StubServer server;
	private final AtomicInteger ids = new AtomicInteger(100);
	private final Map<String, List<JSONObject>> records = new ConcurrentHashMap<String, List<JSONObject>>();
	private final Map<String, List<JSONObject>> invitations = new ConcurrentHashMap<String, List<JSONObject>>();
	private final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<String, List<JSONObject>>();
	private final Map<String, List<JSONObject>> consignees = new ConcurrentHashMap<String, List<JSONObject>>();
	/** Feedback and leads, kept as received. */
	final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<JSONObject> leads = Collections.synchronizedList(new ArrayList<JSONObject>());

	Account(StubServer server) throws Exception {
		this.server = server;
	}

	static List<JSONObject> of(Map<String, List<JSONObject>> m, Users.User u) {
		return m.computeIfAbsent(u.id, k -> Collections.synchronizedList(new ArrayList<JSONObject>()));
	}

	Map<String, List<JSONObject>> consignees() {
		return consignees;
	}

	String id() {
		return String.valueOf(ids.incrementAndGet());
	}

	void register(Map<String, Api.Handler> r) throws Exception {
		r.put("/balance/info", q -> {
			Users.User u = q.user();
			int type = q.num("type");
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject o : of(records, u)) {
				if (type == 0 || o.getInt("type") == type) {
					out.add(o);
				}
			}
			Collections.reverse(out);
			return q.page(new JSONObject().put("amount", Api.money(u.balance)), "records", out);
		});
		r.put("/balance/withdraw", this::withdraw);
		r.put("/invitation/list", q -> {
			Users.User u = q.user();
			List<JSONObject> all = server.orders.invited(u);
			all.addAll(of(invitations, u));
			double done = 0;
			for (JSONObject o : all) {
				if (o.getInt("record_status") == 1) {
					done += Api.amount(o.getString("amount"));
				}
			}
			return q.page(new JSONObject().put("amount", Api.money(done)), "data", all);
		});
		r.put("/message/list", q -> {
			List<JSONObject> out = new ArrayList<JSONObject>(of(messages, q.user()));
			Collections.reverse(out);
			return q.page(new JSONObject(), "messages", out);
		});
		r.put("/message/count", q -> {
			long last = q.str("lastid").matches("\\d+") ? Long.parseLong(q.str("lastid")) : 0;
			int n = 0;
			for (JSONObject m : of(messages, q.user())) {
				if (Long.parseLong(m.getString("id")) > last) {
					n++;
				}
			}
			return new JSONObject().put("count", n);
		});
		r.put("/feedback", q -> {
			feedback.add(new JSONObject().put("user", q.user == null ? "" : q.user.id)
					.put("body", q.need("body", "请输入反馈内容")).put("created_at", Api.now()));
			return null;
		});
		r.put("/push/update", q -> {
			q.need("UUID", "缺少设备标识");
			if (q.user != null) {
				q.user.pushChannel = q.str("channel_id");
			}
			return null;
		});
		r.put("/push/switch", q -> {
			Users.User u = q.user();
			u.push = q.num("push_switch") == 0 ? 0 : 1;
			return new JSONObject().put("config", new JSONObject().put("push", u.push));
		});
		r.put("/consignee/create", q -> {
			JSONObject c = consignee(q, new JSONObject().put("id", id()));
			of(consignees, q.user()).add(c);
			return new JSONObject().put("consignee", c);
		});
		r.put("/consignee/update", q -> new JSONObject().put("consignee", consignee(q, consigneeOf(q.user(), q.need("id", "缺少地址编号")))));
		r.put("/plan/collect", q -> {
			server.catalogue.find("plans", q.need("plan_id", "缺少方案编号"), "方案不存在");
			return lead(q, "plan", "plan_id", "id", "price", "area", "address");
		});
		r.put("/building/collect", q -> lead(q, "building", "building", "layout", "style", "price", "area", "address"));
		// The broker's ID photos come as file uploads: their fields hold the kept files' URLs.
		r.put("/broker/collect", q -> lead(q, "broker", "introduction", "front_avatar", "back_avatar"));
	}

	/** Seeds balance, records and invitations from a catalogue user entry. */
	void seed(Users.User u, JSONObject o) throws Exception {
		u.balance = o.optDouble("balance", 0);
		JSONArray a = o.optJSONArray("records");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject rec = a.getJSONObject(i);
			of(records, u).add(record(rec.getInt("type"), rec.getString("title"), Api.amount(rec.getString("amount")), rec.getString("created_at")));
		}
		a = o.optJSONArray("invitations");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject inv = new JSONObject(a.getJSONObject(i).toString()).put("id", id()).put("order_id", "");
			of(invitations, u).add(inv);
		}
		a = o.optJSONArray("messages");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject m = a.getJSONObject(i);
			String url = m.optString("url");
			message(u, m.getString("title"), m.getString("body"), url.startsWith("/") ? server.baseUrl() + url : url);
		}
	}

	/** Adds a text message to a user's message list. */
	void message(Users.User u, String title, String body) throws Exception {
		message(u, title, body, "");
	}

	/** Adds a message; one with a url (gaibianjia://plans|products|orders/<id> or a web page) is a link (type 2). */
	void message(Users.User u, String title, String body, String url) throws Exception {
		of(messages, u).add(new JSONObject().put("id", id()).put("type", url.isEmpty() ? 1 : 2).put("title", title).put("body", body)
				.put("url", url).put("created_at", stamp())
				.put("from", new JSONObject().put("id", "0").put("name", "改变家")));
	}

	/**
	 * Message times, one second apart at least: the app takes the newest cached message (by
	 * created_at) as the last one read, so two messages must never share a time.
	 */
	private synchronized String stamp() {
		lastStamp = Math.max(System.currentTimeMillis() / 1000, lastStamp + 1);
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(lastStamp * 1000));
	}

	private long lastStamp;

	JSONObject consigneeOf(Users.User u, String id) {
		for (JSONObject c : of(consignees, u)) {
			if (c.optString("id").equals(id)) {
				return c;
			}
		}
		throw Api.fail("收货地址不存在");
	}

	private JSONObject consignee(Api.Req q, JSONObject c) throws Exception {
		String name = q.need("name", "请输入联系人");
		String phone = q.need("phone", "请输入联系电话");
		if (!phone.matches("[0-9\\-]{7,13}")) {
			throw Api.fail("联系电话格式不正确");
		}
		String address = q.need("address", "请输入详细地址");
		return c.put("name", name).put("phone", phone).put("province", q.str("province")).put("city", q.str("city"))
				.put("address", address).put("building", q.str("building"));
	}

	private JSONObject record(int type, String title, double amount, String at) throws Exception {
		return new JSONObject().put("id", id()).put("sn", "B" + System.nanoTime()).put("type", type).put("title", title)
				.put("amount", Api.money(amount)).put("created_at", at);
	}

	private JSONObject withdraw(Api.Req q) throws Exception {
		Users.User u = q.user();
		double amount = Api.amount(q.str("amount"));
		if (amount <= 0) {
			throw Api.fail("请输入正确的提现金额");
		}
		q.need("cardholder", "请输入持卡人姓名");
		q.need("bankcard", "请输入银行卡号");
		q.need("bankname", "请输入开户银行");
		synchronized (u) {
			if (amount > u.balance + 1e-9) {
				throw Api.fail("余额不足");
			}
			u.balance -= amount;
		}
		of(records, u).add(record(OUTGO, "提现至" + q.str("bankname"), amount, Api.now()));
		return null;
	}

	private JSONObject lead(Api.Req q, String kind, String... fields) throws Exception {
		JSONObject o = new JSONObject().put("kind", kind).put("name", q.need("name", "请输入姓名"))
				.put("phone", q.need("phone", "请输入联系电话")).put("created_at", Api.now());
		if (!o.getString("phone").matches("1\\d{10}")) {
			throw Api.fail("手机号码格式不正确");
		}
		for (String f : fields) {
			o.put(f, q.str(f));
		}
		leads.add(o);
		return null;
	}
}
