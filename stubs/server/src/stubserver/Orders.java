/*
 * Holds orders in a concurrent map, keyed by ids counted up from 10000. price adds up the chosen
 * groups, items and packages, adding a chosen service's first group when none of its groups is
 * chosen. It then subtracts a promo-code or user-code discount and takes a tenth of the result,
 * rounded, as the deposit. store builds the materials list, a one-page PDF contract and the order
 * JSON. own admits only the owner, visible also admits the inviter and team members, and ratings
 * and comments need a status of at least 9.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend stand-in, part of StubServer.
 * Orders: price check with promo codes, creation from a plan's services, groups and packages,
 * list/info/cancel, payment requests (no payment ever completes here: the payment SDKs are
 * stand-ins that answer unpaid), team, supervisors, contract, designs, materials, comments and
 * member ratings. A user's promo code is accepted too: the order becomes that user's invitation.
 */
public class Orders {

	static final int CREATED = 1, CANCELLED = 2, DONE = 9;

	/** One order, its owner, the user whose promo code it used, its team and what was recorded on it. */
	static class Order {
		String id, invitation;
		Users.User user, inviter;
		final List<String> team = new ArrayList<String>();
		JSONObject json;
		final List<JSONObject> payments = Collections.synchronizedList(new ArrayList<JSONObject>());
		final Map<String, Integer> ranks = new ConcurrentHashMap<String, Integer>();
	}

	private final StubServer server;
	private final AtomicInteger ids = new AtomicInteger(10000);
	final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();

	Orders(StubServer server) throws Exception {
		this.server = server;
	}

	void register(Map<String, Api.Handler> r) throws Exception {
		r.put("/order/check", q -> new JSONObject().put("order", check(q, false)));
		r.put("/order/create", this::create);
		r.put("/order/info", q -> new JSONObject().put("order", view(visible(q, q.need("id", "缺少订单编号")), q.user())));
		r.put("/order/list", q -> {
			int status = q.num("status");
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Order o : sorted()) {
				if (o.user == q.user() && (status == 0 || o.json.getInt("status") == status)) {
					out.add(view(o, q.user()));
				}
			}
			return q.page(new JSONObject(), "orders", out);
		});
		r.put("/order/cancel", q -> {
			Order o = own(q, q.need("id", "缺少订单编号"));
			if (o.json.getInt("status") != CREATED) {
				throw Api.fail("当前订单状态不能取消");
			}
			o.json.put("status", CANCELLED);
			server.account.message(o.user, "订单已取消", "订单 " + o.json.getString("sn") + " 已取消。", "gaibianjia://orders/" + o.id);
			return null;
		});
		r.put("/order/payments", q -> {
			own(q, q.need("id", "缺少订单编号"));
			JSONArray out = new JSONArray();
			for (JSONObject p : server.catalogue.list("payments")) {
				out.put(new JSONObject().put("id", p.get("id")).put("name", p.get("name")).put("type", p.get("type"))
						.put("icon", server.catalogue.photo(p)));
			}
			return new JSONObject().put("payments", out);
		});
		r.put("/order/pay", this::pay);
		r.put("/order/amount-info", q -> {
			Order o = own(q, q.need("order_id", "缺少订单编号"));
			JSONArray out = new JSONArray();
			for (JSONObject p : o.payments) {
				if (p.getBoolean("paid")) {
					out.put(new JSONObject().put("title", p.get("title")).put("amount", p.get("amount")).put("date", p.get("date")));
				}
			}
			return new JSONObject().put("amounts", out);
		});
		r.put("/order/get-team", q -> {
			Order o = visible(q, q.need("order_id", "缺少订单编号"));
			return new JSONObject().put("teams", team(o));
		});
		r.put("/order/member-rank", q -> {
			Order o = own(q, q.need("order_id", "缺少订单编号"));
			String member = q.need("member_id", "缺少成员编号");
			if (!inTeam(o, member)) {
				throw Api.fail("成员不存在");
			}
			int rank = q.num("rank");
			if (rank < 1 || rank > 5) {
				throw Api.fail("请选择评分");
			}
			finished(o, "订单完成后才能评价");
			o.ranks.put(member, rank);
			return null;
		});
		r.put("/order/comment", q -> {
			Order o = own(q, String.valueOf(q.num("order_id")));
			String comment = q.need("comment", "请输入评价内容");
			finished(o, "订单完成后才能评价");
			if (!o.json.getString("comment").isEmpty()) {
				throw Api.fail("已经评价过了");
			}
			o.json.put("comment", comment);
			return null;
		});
		r.put("/order/supervisor-list", q -> {
			String member = q.str("member_id").isEmpty() ? q.user().id : q.str("member_id");
			q.user();
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Order o : sorted()) {
				if (inTeam(o, member)) {
					out.add(view(o, q.user()));
				}
			}
			return q.page(new JSONObject(), "orders", out);
		});
	}

	/** Seeds a catalogue user's finished orders (paid, signed, with designs). */
	void seed(Users.User u, JSONObject o) throws Exception {
		JSONArray a = o.optJSONArray("orders");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject spec = a.getJSONObject(i);
			JSONObject plan = server.catalogue.find("plans", spec.getString("plan"), "方案不存在");
			JSONObject b = server.catalogue.find("buildings", plan.getString("building"), "楼盘不存在");
			JSONObject c = new JSONObject().put("id", server.account.id()).put("name", u.name).put("phone", u.mobile)
					.put("province", "").put("city", server.catalogue.city(b.getString("city")).getString("name"))
					.put("building", b.getString("name")).put("address", "1号楼1单元101");
			Account.of(server.account.consignees(), u).add(c);
			JSONObject price = price(plan, "1", List.of("1", "3"), List.of(), "");
			Order order = store(u, plan, price, List.of("1", "3"), List.of(), c);
			JSONArray team = spec.getJSONArray("team");
			for (int t = 0; t < team.length(); t++) {
				order.team.add(team.getString(t));
			}
			order.json.put("status", spec.getInt("status")).put("paid_price", price.getString("price"))
					.put("paid_at", order.json.getString("created_at"));
			order.json.getJSONObject("contract").put("status", 1);
			JSONArray designs = new JSONArray();
			for (JSONObject d : server.catalogue.list("designs")) {
				designs.put(new JSONObject().put("id", d.get("id")).put("title", d.get("title")).put("type", d.get("type"))
						.put("photo", server.catalogue.photo(d)).put("pdf", order.json.getJSONObject("contract").getString("file")));
			}
			order.json.put("designs", designs);
			double total = Api.amount(price.getString("price")), deposit = Api.amount(price.getString("deposit"));
			order.payments.add(payment("订金", deposit, 0, true));
			order.payments.add(payment("尾款", total - deposit, 0, true));
			server.records.seed(order);
		}
	}

	// ---- helpers

	private List<Order> sorted() {
		List<Order> l = new ArrayList<Order>(orders.values());
		l.sort((x, y) -> Integer.parseInt(y.id) - Integer.parseInt(x.id));
		return l;
	}

	/** The session user's own order; another user's order answers as missing. */
	private Order own(Api.Req q, String id) {
		Order o = orders.get(id);
		if (o == null || o.user != q.user()) {
			throw Api.fail("订单不存在");
		}
		return o;
	}

	/** An order its owner, its inviter or a member of its team may see. */
	private Order visible(Api.Req q, String id) {
		Order o = orders.get(id);
		if (o == null || o.user != q.user() && o.inviter != q.user() && !inTeam(o, q.user().id)) {
			throw Api.fail("订单不存在");
		}
		return o;
	}

	Order order(Users.User u, String id) {
		Order o = orders.get(id);
		if (o == null || o.user != u) {
			throw Api.fail("订单不存在");
		}
		return o;
	}

	private static void finished(Order o, String desc) {
		if (o.json.optInt("status") < DONE) {
			throw Api.fail(desc);
		}
	}

	private static boolean inTeam(Order o, String member) {
		return o.team.contains(member);
	}

	/** The user whose promo code this is, or null. */
	private Users.User inviter(String promo) {
		for (Users.User u : server.users.all()) {
			if (u.promoCode.equalsIgnoreCase(promo)) {
				return u;
			}
		}
		return null;
	}

	/** A user's invitations: the orders made with their promo code, newest first. */
	List<JSONObject> invited(Users.User u) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Order o : sorted()) {
			if (o.inviter == u) {
				out.add(new JSONObject().put("id", o.invitation).put("order_id", o.id).put("username", o.user.name).put("order_status", o.json.getInt("status"))
						.put("record_status", 2).put("amount", "0.00"));
			}
		}
		return out;
	}

	private JSONArray team(Order o) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject e : server.catalogue.list("engineers")) {
			if (!inTeam(o, e.getString("user_id"))) {
				continue;
			}
			String rank = e.getString("rank");
			int sum = 0, n = 0;
			for (Order x : orders.values()) {
				Integer r = x.ranks.get(e.getString("user_id"));
				if (r != null) {
					sum += r;
					n++;
				}
			}
			// the app draws whole stars and parses the rank as an int
			rank = String.valueOf(Math.round((Api.amount(rank) * 10 + sum) / (10 + n)));
			JSONObject photo = server.catalogue.photo(e);
			out.put(new JSONObject()
					.put("user", new JSONObject().put("id", e.get("user_id")).put("name", e.get("name")).put("mobile", e.get("phone"))
							.put("avatar", photo).put("group", e.getInt("career") == 4 ? 2 : 1))
					.put("name", e.get("name")).put("career", e.get("career")).put("rank", rank).put("intro", e.get("intro"))
					.put("phone", e.get("phone")).put("served", e.get("served")).put("signed", e.get("signed"))
					.put("finished", e.get("finished")).put("work_experience", e.get("work_experience"))
					.put("team_size", e.get("team_size")).put("max_parallel", e.get("max_parallel"))
					.put("photos", new JSONArray().put(photo)).put("plans", new JSONArray()));
		}
		return out;
	}

	private JSONObject view(Order o, Users.User viewer) throws Exception {
		return new JSONObject(o.json.toString()).put("teams", team(o)).put("is_owner", o.user == viewer ? 1 : 0);
	}

	/** Prices the chosen service/groups/packages of a plan; an unknown promo code gives no discount, a user's the set amount. */
	private JSONObject price(JSONObject plan, String service, List<String> groups, List<String> items, String promo) throws Exception {
		Catalogue c = server.catalogue;
		List<String> gs = new ArrayList<String>(groups);
		if (!service.isEmpty()) {
			JSONObject s = c.find("decoration_services", service, "服务不存在");
			if (!plan.getJSONArray("services").toString().contains("\"" + service + "\"")) {
				throw Api.fail("该方案不提供此服务");
			}
			basic(gs, s);
		}
		if (gs.isEmpty() && items.isEmpty()) {
			throw Api.fail("请选择装修服务");
		}
		double total = 0;
		for (String g : new LinkedHashSet<String>(gs)) {
			total += Api.amount(c.group(c.findGroup(g)).getString("current_price"));
		}
		for (String i : new LinkedHashSet<String>(items)) {
			JSONObject single = single(plan, i);
			total += single == null ? Api.amount(c.find("packages", i, "套餐不存在").getString("current_price"))
					: Api.amount(single.getJSONObject("product").getString("price")) * single.getInt("count");
		}
		int discount = 0;
		for (JSONObject p : c.list("promo_codes")) {
			if (p.getString("code").equalsIgnoreCase(promo)) {
				discount = p.getInt("amount");
			}
		}
		if (inviter(promo) != null) {
			discount = c.data.getInt("user_promo_amount");
		}
		double pay = Math.max(0, total - discount);
		return new JSONObject().put("total_fee", Api.money(total)).put("price", Api.money(pay))
				.put("deposit", Api.money(Math.round(pay * 0.1))).put("promo_code", discount > 0 ? promo : "")
				.put("promo_amount", String.valueOf(discount));
	}

	/** A chosen service is charged by its first group unless one of its groups is chosen already. */
	private static void basic(List<String> groups, JSONObject service) throws Exception {
		JSONArray sg = service.getJSONArray("groups");
		for (int i = 0; i < sg.length(); i++) {
			if (groups.contains(sg.getJSONObject(i).getString("id"))) {
				return;
			}
		}
		groups.add(sg.getJSONObject(0).getString("id"));
	}

	/**
	 * An id of "items" is either a single product that the plan's single-products service offers (a
	 * package item, as the plan detail sends) or a room's package (as the shopping cart sends): the item, or null.
	 */
	private JSONObject single(JSONObject plan, String id) throws Exception {
		Catalogue c = server.catalogue;
		JSONArray services = plan.getJSONArray("services");
		for (int s = 0; s < services.length(); s++) {
			JSONObject service = c.find("decoration_services", services.getString(s), "服务不存在");
			JSONArray groups = service.getJSONArray("groups");
			for (int g = 0; service.getInt("type") == 1 && g < groups.length(); g++) {
				JSONArray gp = groups.getJSONObject(g).getJSONArray("packages");
				for (int p = 0; p < gp.length(); p++) {
					JSONArray its = c.pkg(c.find("packages", gp.getString(p), "套餐不存在")).getJSONArray("items");
					for (int i = 0; i < its.length(); i++) {
						if (its.getJSONObject(i).getString("id").equals(id)) {
							return its.getJSONObject(i);
						}
					}
				}
			}
		}
		return null;
	}

	private JSONObject check(Api.Req q, boolean create) throws Exception {
		q.user();
		JSONObject plan = server.catalogue.find("plans", q.need("plan_id", "缺少方案编号"), "方案不存在");
		JSONObject p = price(plan, q.str("service"), q.list("groups"), q.list("items"), q.str("promo_code"));
		if (create && !q.str("promo_code").isEmpty() && p.getString("promo_code").isEmpty()) {
			throw Api.fail("优惠码无效");
		}
		return p;
	}

	private JSONObject create(Api.Req q) throws Exception {
		JSONObject price = check(q, true);
		JSONObject consignee = server.account.consigneeOf(q.user(), q.need("consignee_id", "请选择收货地址"));
		JSONObject plan = server.catalogue.find("plans", q.str("plan_id"), "方案不存在");
		List<String> groups = new ArrayList<String>(q.list("groups"));
		if (!q.str("service").isEmpty()) {
			basic(groups, server.catalogue.find("decoration_services", q.str("service"), "服务不存在"));
		}
		Order o = store(q.user(), plan, price, groups, q.list("items"), consignee);
		o.inviter = inviter(price.getString("promo_code"));
		o.invitation = server.account.id();
		server.account.message(q.user(), "订单已提交", "订单 " + o.json.getString("sn") + " 已提交，请尽快支付订金。", "gaibianjia://orders/" + o.id);
		return new JSONObject().put("order", view(o, q.user()));
	}

	private Order store(Users.User u, JSONObject plan, JSONObject price, List<String> groups, List<String> items, JSONObject consignee) throws Exception {
		Catalogue c = server.catalogue;
		Order o = new Order();
		o.id = String.valueOf(ids.incrementAndGet());
		o.user = u;
		JSONArray materials = new JSONArray();
		Set<String> pkgs = new LinkedHashSet<String>();
		JSONArray singles = new JSONArray();
		for (String id : items) {
			JSONObject single = single(plan, id);
			if (single == null) {
				pkgs.add(id);
			} else {
				singles.put(single);
			}
		}
		for (String g : groups) {
			JSONArray gp = c.findGroup(g).getJSONArray("packages");
			for (int i = 0; i < gp.length(); i++) {
				pkgs.add(gp.getString(i));
			}
		}
		pkgs.add(null);
		for (String id : pkgs) {
			JSONArray its = id == null ? singles : c.pkg(c.find("packages", id, "套餐不存在")).getJSONArray("items");
			for (int i = 0; i < its.length(); i++) {
				JSONObject it = its.getJSONObject(i), p = it.getJSONObject("product");
				materials.put(new JSONObject().put("matname", p.get("name")).put("quantity", it.getInt("count") + p.getString("unit"))
						.put("brand", p.getJSONObject("brand").get("name")).put("model", p.get("sn"))
						.put("specif", p.getJSONArray("properties").getJSONObject(1).get("value")));
			}
		}
		String key = "contract-" + o.id + ".pdf";
		server.files.put(key, pdf("Contract " + o.id + " total " + price.getString("price")));
		JSONObject building = c.find("buildings", plan.getString("building"), "楼盘不存在");
		String now = Api.now();
		o.json = new JSONObject().put("id", o.id).put("sn", "GBJ" + now.substring(0, 10).replace("-", "") + o.id)
				.put("price", price.get("price")).put("total_fee", price.get("total_fee")).put("paid_price", "0.00")
				.put("deposit", price.get("deposit")).put("promo_code", price.get("promo_code"))
				.put("promo_amount", price.get("promo_amount")).put("consignee", consignee).put("status", CREATED)
				.put("products", materials).put("designs", new JSONArray())
				.put("contract", new JSONObject().put("total_fee", price.get("price")).put("begin_time", now.substring(0, 10))
						.put("end_time", "").put("file", server.fileUrl(key)).put("status", 0))
				.put("comment", "").put("created_at", now).put("paid_at", "")
				.put("city", c.city(building.getString("city"))).put("ext", c.plan(plan, u, null));
		// the plan as the order lists show it, at the consignee's home
		JSONObject ext = o.json.getJSONObject("ext");
		ext.put("planinfo", new JSONObject().put("name", plan.get("name")).put("area", plan.get("area"))
				.put("layout", ext.getJSONObject("house_layout").get("name")).put("style", ext.getJSONObject("style").get("name"))
				.put("building", consignee.get("building")).put("address", consignee.get("address"))
				.put("effectpic", ext.getJSONArray("photos").getJSONObject(0).get("large")));
		orders.put(o.id, o);
		return o;
	}

	private static JSONObject payment(String title, double amount, int type, boolean paid) throws Exception {
		return new JSONObject().put("sn", "PAY" + System.nanoTime()).put("title", title).put("amount", Api.money(amount))
				.put("type", type).put("paid", paid).put("date", Api.now());
	}

	/** Records a payment request; it stays unpaid since no payment service confirms it here. */
	private JSONObject pay(Api.Req q) throws Exception {
		Order o = own(q, q.need("id", "缺少订单编号"));
		if (o.json.getInt("status") != CREATED) {
			throw Api.fail("当前订单状态无需支付");
		}
		JSONObject method = null;
		for (JSONObject p : server.catalogue.list("payments")) {
			if (p.getString("id").equals(q.str("payment_id")) || q.str("payment_id").isEmpty() && p.getInt("type") == q.num("payment_type")) {
				method = p;
			}
		}
		if (method == null) {
			throw Api.fail("请选择支付方式");
		}
		double paid = Api.amount(o.json.getString("paid_price"));
		double amount = paid > 0 ? Api.amount(o.json.getString("price")) - paid : Api.amount(o.json.getString("deposit"));
		JSONObject p = payment(paid > 0 ? "尾款" : "订金", amount, method.getInt("type"), false);
		o.payments.add(p);
		String sn = p.getString("sn");
		JSONObject out = new JSONObject();
		if (method.getInt("type") == 0) {
			out.put("wechatpay", new JSONObject().put("partner_id", "stub-partner").put("prepay_id", sn)
					.put("nonce_str", Long.toHexString(System.nanoTime())).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
					.put("packages", "Sign=WXPay").put("sign", StubServer.sha1(sn.getBytes(StandardCharsets.UTF_8))));
		} else if (method.getInt("type") == 1) {
			out.put("alipay", new JSONObject().put("partner", "stub-partner").put("seller", "stub-seller").put("private_key", merchantKey())
					.put("public_key", "").put("sn", sn).put("notify_url", "").put("amount", p.get("amount"))
					.put("product_name", "改变家订单" + o.json.getString("sn")).put("product_desc", p.getString("title")));
		} else {
			out.put("unionpay", new JSONObject().put("tn", sn));
		}
		return out;
	}

	private static String merchantKey;

	/** The merchant's RSA key (PKCS#8, Base64) the app signs an Alipay request with; made once per run. */
	private static synchronized String merchantKey() throws Exception {
		if (merchantKey == null) {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			merchantKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
		}
		return merchantKey;
	}

	private static byte[] pdf(String text) throws Exception {
		String body = "BT /F1 12 Tf 40 780 Td (" + text + ") Tj ET";
		String s = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
				+ "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
				+ "4 0 obj<</Length " + body.length() + ">>stream\n" + body + "\nendstream endobj\n"
				+ "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
		return s.getBytes(StandardCharsets.US_ASCII);
	}
}
