/*
 * Keeps after-sale and complaint records in memory, each list shared by its create, list and
 * comment routes. Both lists draw ids from one counter, so the serial number is the prefix plus
 * 100000 plus the id: the third record overall becomes AS100003 or CP100003. Listing returns an
 * order's records newest first. A comment is stored only for the record's own user and only while
 * its comment is still empty.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Backend stand-in, part of StubServer.
 * After-sale and complaint records of a user's orders: create with a type and photos, list per
 * order, and the owner's comment on the handling.
 */
public class Records {

	private final StubServer server;
	private final AtomicInteger ids = new AtomicInteger();
	private final List<JSONObject> afterSales = Collections.synchronizedList(new ArrayList<JSONObject>());
	private final List<JSONObject> complaints = Collections.synchronizedList(new ArrayList<JSONObject>());

	Records(StubServer server) throws Exception {
		this.server = server;
	}

	void register(Map<String, Api.Handler> r) throws Exception {
		r.put("/after_sales", q -> create(q, afterSales, "after_sales_types", "AS"));
		r.put("/after_sales/list", q -> list(q, afterSales, "after_sales"));
		r.put("/after_sales/comment", q -> comment(q, afterSales));
		r.put("/complaint", q -> create(q, complaints, "complaint_types", "CP"));
		r.put("/complaint/list", q -> list(q, complaints, "complaint"));
		r.put("/complaint/comment", q -> comment(q, complaints));
	}

	private JSONObject create(Api.Req q, List<JSONObject> store, String types, String prefix) throws Exception {
		Users.User u = q.user();
		Orders.Order o = server.orders.order(u, q.need("order_id", "请选择订单"));
		String typeId = q.need("type_id", "请选择类型");
		JSONObject type = server.catalogue.find(types, typeId, "类型不存在");
		String content = q.need("content", "请输入问题描述");
		add(store, prefix, o, type, content, q.str("photos"));
		return null;
	}

	private JSONObject add(List<JSONObject> store, String prefix, Orders.Order o, JSONObject type, String content, String photos) throws Exception {
		int id = ids.incrementAndGet();
		JSONObject r = new JSONObject().put("id", String.valueOf(id)).put("sn", prefix + (100000 + id)).put("order_id", o.id)
				.put("content", content).put("photos", Api.photos(server, photos)).put("handle_user", "")
				.put("handle_mobile", "").put("handle_result", "").put("expected_time", "").put("accepted_time", "")
				.put("complish_time", "").put("type", type).put("status", 1).put("comment", "").put("comment_at", "")
				.put("user", o.user.id).put("created_at", Api.now());
		store.add(r);
		return r;
	}

	/** Seeds a finished order's past requests, already handled by its foreman and open to the owner's comment. */
	void seed(Orders.Order o) throws Exception {
		JSONObject by = server.catalogue.list("engineers").get(2);
		JSONObject[] rs = { add(afterSales, "AS", o, server.catalogue.find("after_sales_types", "1", ""), "卫生间水龙头漏水", ""),
				add(complaints, "CP", o, server.catalogue.find("complaint_types", "3", ""), "木工进场比约定晚了三天", "") };
		for (JSONObject r : rs) {
			r.put("status", 2).put("handle_user", by.get("name")).put("handle_mobile", by.get("phone")).put("handle_result", "已上门处理")
					.put("expected_time", r.getString("created_at")).put("accepted_time", r.getString("created_at"))
					.put("complish_time", r.getString("created_at"));
		}
	}

	private JSONObject list(Api.Req q, List<JSONObject> store, String key) throws Exception {
		Users.User u = q.user();
		String order = q.need("order_id", "请选择订单");
		server.orders.order(u, order);
		List<JSONObject> out = new ArrayList<JSONObject>();
		synchronized (store) {
			for (int i = store.size() - 1; i >= 0; i--) {
				if (store.get(i).getString("order_id").equals(order)) {
					out.add(store.get(i));
				}
			}
		}
		return q.page(new JSONObject(), key, out);
	}

	private JSONObject comment(Api.Req q, List<JSONObject> store) throws Exception {
		Users.User u = q.user();
		String id = q.need("id", "缺少记录编号");
		String comment = q.need("comment", "请输入评价内容");
		synchronized (store) {
			for (JSONObject o : store) {
				if (o.getString("id").equals(id) && o.getString("user").equals(u.id)) {
					if (!o.getString("comment").isEmpty()) {
						throw Api.fail("已经评价过了");
					}
					o.put("comment", comment).put("comment_at", Api.now());
					return new JSONObject().put("comment", o);
				}
			}
		}
		throw Api.fail("记录不存在");
	}
}
