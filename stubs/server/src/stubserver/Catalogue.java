/*
 * Loads a JSON catalogue from the class path and, in the constructor, writes generated HTML pages
 * and a zip holding the app version into the server's file map. register then binds request paths
 * to handlers that read that catalogue and reshape its entries into response objects. find looks
 * an entry up by id and throws an API failure with the given message when nothing matches. A city
 * filter takes either a city id or a city name, with or without a trailing 市. Favourite counts add
 * the users' favourites to each entry's stored count, and the list handlers filter, sort by the
 * request's sort code and page the result.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend stand-in, part of StubServer.
 * The catalogue, loaded from stubserver/catalogue.json on the class path: cities, banners,
 * activities, buildings, filters, plans with services/groups/packages/rooms, products and their
 * categories, splash, app version, diary stages/tags, record types; plus favourites of plans and
 * products. Lists page, filter and sort as the requests ask. Banners', activities' and the partner
 * rules' pages are plain pages it keeps.
 */
public class Catalogue {

	final StubServer server;
	final JSONObject data;

	Catalogue(StubServer server) throws Exception {
		this.server = server;
		InputStream in = Catalogue.class.getResourceAsStream("/stubserver/catalogue.json");
		data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		JSONArray banners = data.getJSONArray("banners");
		for (int i = 0; i < banners.length(); i++) {
			JSONObject b = banners.getJSONObject(i);
			if (b.optInt("type") == 2) {
				b.put("url", page("banner-" + b.getString("id") + ".html", b.getString("content")));
			}
		}
		for (JSONObject a : list("activities")) {
			a.put("url", page("activity-" + a.getString("id") + ".html", a.getString("title"),
					a.getString("started_at") + " - " + a.getString("end_at"), a.getString("address")));
		}
		page("partner.html", data.getString("partner_rules").split("\n"));
		ByteArrayOutputStream apk = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(apk);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write(version().getString("version").getBytes(StandardCharsets.UTF_8));
		zip.close();
		server.files.put(version().getString("apk"), apk.toByteArray());
	}

	/** Stores a plain page: its first line as the heading, the others as paragraphs; answers its URL. */
	private String page(String key, String... lines) {
		StringBuilder html = new StringBuilder("<html><meta charset=\"utf-8\"><body><h1>" + lines[0] + "</h1>");
		for (int i = 1; i < lines.length; i++) {
			html.append("<p>").append(lines[i]).append("</p>");
		}
		server.files.put(key, html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
		return server.fileUrl(key);
	}

	void register(Map<String, Api.Handler> r) throws Exception {
		r.put("/city/list", q -> new JSONObject().put("cities", data.getJSONArray("cities")));
		r.put("/banner/list", q -> {
			JSONArray out = new JSONArray();
			for (JSONObject b : inCity(list("banners"), q.str("city"))) {
				out.put(new JSONObject().put("id", b.get("id")).put("content", b.get("content"))
						.put("url", b.get("url")).put("type", b.get("type")).put("photo", photo(b)));
			}
			return new JSONObject().put("banners", out);
		});
		r.put("/activity/list", q -> q.page(new JSONObject(), "activitys", activities(q.str("city"), false)));
		r.put("/home/list", this::home);
		r.put("/building/list", q -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			String name = q.str("name");
			for (JSONObject b : inCity(list("buildings"), q.str("city"))) {
				if (name.isEmpty() || b.getString("name").contains(name) || b.getString("address").contains(name)) {
					out.add(building(b));
				}
			}
			return q.page(new JSONObject(), "buildings", out);
		});
		r.put("/filter/list", q -> {
			JSONArray layouts = data.getJSONArray("layouts");
			if (!q.str("building").isEmpty()) {
				layouts = building(find("buildings", q.str("building"), "楼盘不存在")).getJSONArray("house_layouts");
			}
			return new JSONObject().put("layouts", layouts).put("styles", data.getJSONArray("styles"));
		});
		r.put("/plan/list", this::planList);
		r.put("/plan/info", q -> new JSONObject().put("plan", plan(find("plans", q.need("id", "缺少方案编号"), "方案不存在"), q.user, null)));
		r.put("/service/info", q -> new JSONObject().put("service", service(find("decoration_services", q.need("id", "缺少服务编号"), "服务不存在"))));
		r.put("/group/info", q -> new JSONObject().put("group", group(findGroup(q.need("id", "缺少组合编号")))));
		r.put("/package/list", q -> {
			JSONArray out = new JSONArray();
			for (String id : q.list("ids")) {
				JSONArray items = pkg(find("packages", id, "套餐不存在")).getJSONArray("items");
				for (int i = 0; i < items.length(); i++) {
					out.put(items.get(i));
				}
			}
			return new JSONObject().put("packages", out);
		});
		r.put("/room/info", q -> new JSONObject().put("room", room(findRoom(q.need("id", "缺少房间编号")), q.user)));
		r.put("/product-category/list", q -> {
			JSONArray out = new JSONArray();
			for (JSONObject c : list("product_categories")) {
				if (c.getString("parent_id").isEmpty()) {
					JSONArray children = new JSONArray();
					for (JSONObject d : list("product_categories")) {
						if (d.getString("parent_id").equals(c.getString("id"))) {
							children.put(category(d));
						}
					}
					out.put(category(c).put("children", children));
				}
			}
			return new JSONObject().put("categories", out);
		});
		r.put("/product/list", this::productList);
		r.put("/product/info", q -> new JSONObject().put("product", product(find("products", q.need("id", "缺少商品编号"), "商品不存在"), q.user)));
		r.put("/splash", q -> {
			JSONArray out = new JSONArray();
			for (JSONObject s : list("splash")) {
				JSONObject o = new JSONObject(s.toString()).put("photo", photo(s));
				o.remove("img");
				out.put(o);
			}
			return new JSONObject().put("splash", out);
		});
		r.put("/check-update", q -> {
			JSONObject v = version();
			boolean newer = compare(v.getString("version"), q.str("client_ver")) > 0;
			JSONObject out = new JSONObject().put("type", newer ? v.getInt("type") : 1);
			if (newer) {
				out.put("alert_title", v.get("alert_title")).put("alert_body", v.get("alert_body"))
						.put("url", server.fileUrl(v.getString("apk")));
			}
			return out;
		});
		r.put("/diary/stage", q -> {
			JSONArray out = new JSONArray();
			for (JSONObject s : list("diary_stages")) {
				out.put(new JSONObject().put("id", s.get("id")).put("title", s.get("title"))
						.put("normal", server.fileUrl("img-" + s.getInt("img") + ".png"))
						.put("selected", server.fileUrl("img-" + s.getInt("selected_img") + ".png")));
			}
			return new JSONObject().put("stages", out);
		});
		r.put("/diary/tag", q -> new JSONObject().put("tags", tags()));
		r.put("/after_sales/types", q -> new JSONObject().put("types", data.getJSONArray("after_sales_types")));
		r.put("/complaint/types", q -> new JSONObject().put("types", data.getJSONArray("complaint_types")));
		r.put("/plan/favorite", q -> fav(q.user().favPlans, find("plans", q.need("id", "缺少方案编号"), "方案不存在"), true));
		r.put("/plan/unfavorite", q -> fav(q.user().favPlans, find("plans", q.need("id", "缺少方案编号"), "方案不存在"), false));
		r.put("/product/favorite", q -> fav(q.user().favProducts, find("products", q.need("id", "缺少商品编号"), "商品不存在"), true));
		r.put("/product/unfavorite", q -> fav(q.user().favProducts, find("products", q.need("id", "缺少商品编号"), "商品不存在"), false));
		r.put("/user/plans", q -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject p : list("plans")) {
				if (q.user().favPlans.contains(p.getString("id"))) {
					out.add(plan(p, q.user, null));
				}
			}
			return q.page(new JSONObject(), "plans", out);
		});
		r.put("/user/products", q -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject p : list("products")) {
				if (q.user().favProducts.contains(p.getString("id"))) {
					out.add(product(p, q.user));
				}
			}
			return q.page(new JSONObject(), "products", out);
		});
	}

	// ---- lookups

	List<JSONObject> list(String key) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = data.optJSONArray(key);
		for (int i = 0; i < a.length(); i++) {
			l.add(a.optJSONObject(i));
		}
		return l;
	}

	JSONObject find(String key, String id, String missing) throws Exception {
		for (JSONObject o : list(key)) {
			if (o.optString("id").equals(id)) {
				return o;
			}
		}
		throw Api.fail(missing);
	}

	JSONObject version() {
		return data.optJSONObject("version");
	}

	JSONArray tags() {
		return data.optJSONArray("diary_tags");
	}

	JSONObject findGroup(String id) throws Exception {
		for (JSONObject s : list("decoration_services")) {
			JSONArray g = s.getJSONArray("groups");
			for (int i = 0; i < g.length(); i++) {
				if (g.getJSONObject(i).getString("id").equals(id)) {
					return new JSONObject(g.getJSONObject(i).toString()).put("service_id", s.getString("id"));
				}
			}
		}
		throw Api.fail("组合不存在");
	}

	private JSONObject findRoom(String id) throws Exception {
		for (JSONObject p : list("plans")) {
			JSONArray rooms = p.getJSONArray("rooms");
			for (int i = 0; i < rooms.length(); i++) {
				if (rooms.getJSONObject(i).getString("id").equals(id)) {
					return new JSONObject(rooms.getJSONObject(i).toString()).put("plan", p.getString("id"));
				}
			}
		}
		throw Api.fail("房间不存在");
	}

	private List<JSONObject> inCity(List<JSONObject> items, String city) {
		if (city.isEmpty()) {
			return items;
		}
		String id = city;
		for (JSONObject c : list("cities")) {
			if (c.optString("name").equals(city) || c.optString("name").equals(city.replace("市", ""))) {
				id = c.optString("id");
			}
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : items) {
			if (o.optString("city").equals(id)) {
				out.add(o);
			}
		}
		return out;
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int m = i < x.length ? num(x[i]) : 0, n = i < y.length ? num(y[i]) : 0;
			if (m != n) {
				return m - n;
			}
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- object shapes of the protocol classes

	JSONObject photo(JSONObject o) throws Exception {
		return Api.photo(server, o.getInt("img"));
	}

	JSONArray photos(JSONObject o) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray a = o.getJSONArray("imgs");
		for (int i = 0; i < a.length(); i++) {
			out.put(Api.photo(server, a.getInt(i)));
		}
		return out;
	}

	JSONObject city(String id) throws Exception {
		return find("cities", id, "城市不存在");
	}

	private List<JSONObject> activities(String city, boolean activeOnly) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject a : inCity(list("activities"), city)) {
			if (!activeOnly || a.getInt("status") == 1) {
				JSONObject o = new JSONObject(a.toString());
				o.remove("img");
				o.remove("city");
				out.add(o.put("photo", photo(a)));
			}
		}
		return out;
	}

	private JSONObject home(Api.Req q) throws Exception {
		String city = q.str("city");
		JSONArray buildings = new JSONArray();
		for (JSONObject b : inCity(list("buildings"), city)) {
			if (b.getBoolean("is_recommended")) {
				buildings.put(building(b));
			}
		}
		JSONArray services = new JSONArray();
		for (JSONObject s : list("services")) {
			JSONObject o = new JSONObject(s.toString()).put("icon", photo(s));
			o.remove("img");
			services.put(o);
		}
		List<JSONObject> acts = activities(city, true);
		return new JSONObject().put("activities", new JSONArray(acts.subList(0, Math.min(5, acts.size()))))
				.put("buildings", buildings).put("services", services);
	}

	JSONObject building(JSONObject b) throws Exception {
		JSONArray layouts = new JSONArray();
		JSONArray ids = b.getJSONArray("layouts");
		for (int i = 0; i < ids.length(); i++) {
			layouts.put(find("layouts", ids.getString(i), "户型不存在"));
		}
		int plans = 0;
		for (JSONObject p : list("plans")) {
			if (p.getString("building").equals(b.getString("id"))) {
				plans++;
			}
		}
		return new JSONObject().put("id", b.get("id")).put("name", b.get("name")).put("address", b.get("address"))
				.put("photo", photo(b)).put("house_layouts", layouts).put("plans_count", plans)
				.put("telephone", b.get("telephone")).put("is_recommended", b.get("is_recommended")).put("is_new", b.get("is_new"));
	}

	private int favCount(JSONObject o, boolean plan) throws Exception {
		int n = o.getInt("favorites_count");
		for (Users.User u : server.users.all()) {
			if ((plan ? u.favPlans : u.favProducts).contains(o.getString("id"))) {
				n++;
			}
		}
		return n;
	}

	private static JSONObject range(String low, String high) throws Exception {
		return new JSONObject().put("low", low).put("high", high);
	}

	JSONObject plan(JSONObject p, Users.User user, Integer distance) throws Exception {
		JSONObject b = find("buildings", p.getString("building"), "楼盘不存在");
		JSONArray rooms = new JSONArray();
		for (int i = 0; i < p.getJSONArray("rooms").length(); i++) {
			rooms.put(room(p.getJSONArray("rooms").getJSONObject(i), null));
		}
		JSONArray services = new JSONArray();
		for (int i = 0; i < p.getJSONArray("services").length(); i++) {
			services.put(service(find("decoration_services", p.getJSONArray("services").getString(i), "服务不存在")));
		}
		JSONArray details = new JSONArray();
		for (int i = 0; i < p.getJSONArray("details").length(); i++) {
			JSONObject d = p.getJSONArray("details").getJSONObject(i);
			details.put(new JSONObject().put("name", d.get("name")).put("icon", photo(d)).put("url", server.fileUrl("img-" + d.getInt("img") + ".png")));
		}
		JSONObject o = new JSONObject().put("id", p.get("id")).put("name", p.get("name")).put("vr_url", p.get("vr_url"))
				.put("detail_url", server.fileUrl("img-" + p.getJSONArray("imgs").getInt(0) + ".png"))
				.put("plan_details_url", details).put("comment", p.get("comment")).put("has_showroom", p.get("has_showroom"))
				.put("house_layout", find("layouts", p.getString("layout"), "户型不存在")).put("area", p.get("area"))
				.put("favorites_count", favCount(p, true))
				.put("is_favorited", user != null && user.favPlans.contains(p.getString("id")))
				.put("photos", photos(p)).put("rooms", rooms).put("services", services)
				.put("price_range", range(p.getString("low"), p.getString("high")))
				.put("current_price_range", range(p.getString("current_low"), p.getString("current_high")))
				.put("building", building(b)).put("style", find("styles", p.getString("style"), "风格不存在"))
				.put("owner", p.get("owner")).put("city", city(b.getString("city"))).put("is_official", p.get("is_official"));
		if (distance != null) {
			o.put("distance", distance.intValue());
		}
		return o;
	}

	JSONObject category(JSONObject c) throws Exception {
		return new JSONObject().put("id", c.get("id")).put("name", c.get("name")).put("parent_id", c.get("parent_id")).put("icon", photo(c));
	}

	JSONObject roomCategory(String id) throws Exception {
		JSONObject c = find("room_categories", id, "房间类别不存在");
		return new JSONObject().put("id", c.get("id")).put("name", c.get("name")).put("icon", photo(c));
	}

	JSONObject room(JSONObject r, Users.User user) throws Exception {
		JSONArray pkgs = new JSONArray();
		double low = Double.MAX_VALUE, high = 0;
		for (int i = 0; i < r.getJSONArray("packages").length(); i++) {
			JSONObject p = pkg(find("packages", r.getJSONArray("packages").getString(i), "套餐不存在"));
			pkgs.put(p);
			low = Math.min(low, Api.amount(p.getString("current_price")));
			high = Math.max(high, Api.amount(p.getString("price")));
		}
		JSONObject o = new JSONObject().put("id", r.get("id")).put("category", roomCategory(r.getString("category")))
				.put("photos", new JSONArray().put(photo(r))).put("packages", pkgs).put("area", r.get("area"))
				.put("price_range", range(Api.money(pkgs.length() == 0 ? 0 : low), Api.money(high)));
		if (r.has("plan")) {
			JSONObject p = find("plans", r.getString("plan"), "方案不存在");
			o.put("plan", new JSONObject().put("id", p.get("id")).put("name", p.get("name")).put("area", p.get("area"))
					.put("photos", photos(p)).put("is_favorited", user != null && user.favPlans.contains(p.getString("id"))));
		}
		return o;
	}

	JSONObject pkg(JSONObject p) throws Exception {
		JSONArray items = new JSONArray();
		for (int i = 0; i < p.getJSONArray("items").length(); i++) {
			JSONObject it = p.getJSONArray("items").getJSONObject(i);
			items.put(new JSONObject().put("id", it.get("id")).put("count", it.get("count"))
					.put("product", product(find("products", it.getString("product"), "商品不存在"), null)));
		}
		return new JSONObject().put("id", p.get("id")).put("name", p.get("name")).put("items", items)
				.put("unit_price", p.get("unit_price")).put("price", p.get("price")).put("current_price", p.get("current_price"))
				.put("ext", roomCategory(p.getString("room_category")));
	}

	JSONObject group(JSONObject g) throws Exception {
		JSONArray pkgs = new JSONArray();
		double price = Api.amount(g.getString("price")), current = Api.amount(g.getString("current_price"));
		boolean sum = price < 0;
		if (sum) {
			price = 0;
			current = 0;
		}
		for (int i = 0; i < g.getJSONArray("packages").length(); i++) {
			JSONObject p = pkg(find("packages", g.getJSONArray("packages").getString(i), "套餐不存在"));
			pkgs.put(p);
			if (sum) {
				price += Api.amount(p.getString("price"));
				current += Api.amount(p.getString("current_price"));
			}
		}
		// Group prices are given in whole yuan.
		return new JSONObject().put("id", g.get("id")).put("service_id", g.optString("service_id")).put("name", g.get("name"))
				.put("price", String.valueOf(Math.round(price))).put("current_price", String.valueOf(Math.round(current)))
				.put("unit_price", g.get("unit_price")).put("packages", pkgs);
	}

	JSONObject service(JSONObject s) throws Exception {
		JSONArray groups = new JSONArray();
		for (int i = 0; i < s.getJSONArray("groups").length(); i++) {
			groups.put(group(new JSONObject(s.getJSONArray("groups").getJSONObject(i).toString()).put("service_id", s.getString("id"))));
		}
		// The service's own package (what the basic decoration costs, the single products to pick) is its first group's.
		JSONObject first = groups.getJSONObject(0);
		JSONArray items = new JSONArray();
		for (int i = 0; i < first.getJSONArray("packages").length(); i++) {
			JSONArray its = first.getJSONArray("packages").getJSONObject(i).getJSONArray("items");
			for (int j = 0; j < its.length(); j++) {
				items.put(its.get(j));
			}
		}
		JSONObject pkg = new JSONObject().put("id", "s" + s.get("id")).put("name", first.get("name")).put("items", items)
				.put("price", first.get("price")).put("current_price", first.get("current_price")).put("unit_price", first.get("unit_price"));
		return new JSONObject().put("id", s.get("id"))
				.put("category", new JSONObject().put("name", s.get("name")).put("type", s.get("type")).put("icon", Api.photo(server, s.getInt("icon"))))
				.put("photos", photos(s)).put("groups", groups).put("infos", s.get("infos")).put("is_necessary", s.get("is_necessary"))
				.put("packages", pkg);
	}

	JSONObject product(JSONObject p, Users.User user) throws Exception {
		JSONObject brand = find("brands", p.getString("brand"), "品牌不存在");
		return new JSONObject().put("id", p.get("id")).put("category_id", p.get("category_id")).put("brand", brand)
				.put("sn", p.get("sn")).put("name", p.get("name")).put("unit", p.get("unit")).put("price", p.get("price"))
				.put("current_price", p.get("current_price")).put("favorites_count", favCount(p, false))
				.put("is_favorited", user != null && user.favProducts.contains(p.getString("id")))
				.put("photos", photos(p)).put("properties", p.get("properties"))
				.put("created_at", p.get("created_at")).put("updated_at", p.get("created_at"));
	}

	// ---- lists

	private JSONObject planList(Api.Req q) throws Exception {
		String building = q.str("building"), layout = q.str("house_layout"), style = q.str("style"), city = q.str("city");
		double lat = Api.amount(q.str("lat")), lng = Api.amount(q.str("lng"));
		boolean located = lat != -1 && lng != -1 && !q.str("lat").isEmpty() && !q.str("lng").isEmpty();
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : list("plans")) {
			JSONObject b = find("buildings", p.getString("building"), "楼盘不存在");
			if ((building.isEmpty() || building.equals(b.getString("id")))
					&& (layout.isEmpty() || layout.equals(p.getString("layout")))
					&& (style.isEmpty() || style.equals(p.getString("style")))
					&& (city.isEmpty() || !inCity(java.util.Collections.singletonList(b), city).isEmpty())) {
				Integer d = located ? Integer.valueOf(distance(lat, lng, b.getDouble("lat"), b.getDouble("lng"))) : null;
				out.add(plan(p, q.user, d));
			}
		}
		sort(out, q.num("sort"), located);
		return q.page(new JSONObject(), "plans", out);
	}

	private JSONObject productList(Api.Req q) throws Exception {
		String cat = q.str("categroy");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : list("products")) {
			String c = p.getString("category_id");
			if (cat.isEmpty() || cat.equals(c) || cat.equals(find("product_categories", c, "分类不存在").getString("parent_id"))) {
				out.add(product(p, q.user));
			}
		}
		sort(out, q.num("sort"), false);
		return q.page(new JSONObject(), "products", out);
	}

	/** DEFAULT 0, POPULARITY 1, PRICE_DESC 2, PRICE_ASC 3, DISTANCE 4 (ENUM_*_SORT_BY). */
	private static void sort(List<JSONObject> l, int sort, boolean located) {
		Comparator<JSONObject> price = Comparator.comparingDouble(o -> o.has("current_price_range")
				? Api.amount(o.optJSONObject("current_price_range").optString("low")) : Api.amount(o.optString("current_price")));
		if (sort == 1) {
			l.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("favorites_count")).reversed());
		} else if (sort == 2) {
			l.sort(price.reversed());
		} else if (sort == 3) {
			l.sort(price);
		} else if (sort == 4 && located) {
			l.sort(Comparator.comparingInt(o -> o.optInt("distance")));
		}
	}

	private static int distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return (int) (2 * r * Math.asin(Math.sqrt(a)));
	}

	private JSONObject fav(java.util.Set<String> set, JSONObject item, boolean add) throws Exception {
		String id = item.getString("id");
		if (add && !set.add(id)) {
			throw Api.fail("已经收藏过了");
		}
		if (!add && !set.remove(id)) {
			throw Api.fail("尚未收藏");
		}
		return null;
	}
}
