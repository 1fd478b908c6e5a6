/*
 * Keeps users, sessions and upload tokens only in in-memory maps, so none of it outlives the JVM.
 * Sign-up and sign-in hand out a random hex session id, and session() accepts it only together
 * with the matching user id. An SMS code stays in CODES until a sign-up, bind or password reset
 * uses it, and a new code for the same mobile replaces the old one. seed() relies on the server's
 * catalogue, account and orders already being set.
 */
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend stand-in, part of StubServer.
 * Users, sessions, SMS codes and upload tokens of the stub server: /user/* (signup, signin,
 * bind, code, profile, password; third-party sign-in refuses, no sign-in service here) and /file/upload.
 */
public class Users {

	static final int CODE_SIGNIN = 0, CODE_SIGNUP = 1, CODE_BIND = 2;

	/** Last SMS code per mobile, shared by all servers of this JVM (read by StubServer.lastCode). */
	static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();

	private static final SecureRandom RANDOM = new SecureRandom();

	/** One user and the state kept for them. */
	public static class User {
		String id, mobile = "", password = "", name = "", avatar = "", joinedAt, promoCode, age = "";
		int gender, group;
		int push = 1;
		String pushChannel = "";
		double balance;
		final Set<String> favPlans = ConcurrentHashMap.newKeySet();
		final Set<String> favProducts = ConcurrentHashMap.newKeySet();
	}

	private final StubServer server;
	private int nextId = 1000;
	final Map<String, User> byId = new ConcurrentHashMap<String, User>();
	private final Map<String, User> sessions = new ConcurrentHashMap<String, User>();
	private final Set<String> uploadTokens = ConcurrentHashMap.newKeySet();

	Users(StubServer server) throws Exception {
		this.server = server;
	}

	void register(Map<String, Api.Handler> r) throws Exception {
		r.put("/user/code", this::code);
		r.put("/user/valid-code", q -> {
			checkCode(mobile(q), q.str("code"));
			return null;
		});
		r.put("/user/valid-mobile", q -> {
			checkMobileFor(mobile(q), q.num("type"));
			return null;
		});
		r.put("/user/signup", this::signup);
		r.put("/user/signin", this::signin);
		r.put("/user/auth", q -> {
			throw Api.fail("暂无第三方登录服务");
		});
		r.put("/user/bind", this::bind);
		r.put("/user/profile", q -> new JSONObject().put("user", json(q.user())));
		r.put("/user/update-profile", this::updateProfile);
		r.put("/user/update-avatar", q -> {
			User u = q.user();
			u.avatar = q.need("avatar", "请选择头像");
			return new JSONObject().put("user", json(u));
		});
		r.put("/user/update-password", q -> {
			User u = q.user();
			if (!u.password.equals(q.str("old_password"))) {
				throw Api.fail("原密码错误");
			}
			u.password = password(q);
			return null;
		});
		r.put("/user/reset-password", q -> {
			String mobile = mobile(q);
			User u = byMobile(mobile);
			if (u == null) {
				throw Api.fail("该手机号未注册");
			}
			checkCode(mobile, q.str("code"));
			u.password = password(q);
			CODES.remove(mobile);
			return null;
		});
		r.put("/file/upload", q -> {
			q.user();
			String token = token();
			uploadTokens.add(token);
			return new JSONObject().put("uploadToken", token);
		});
	}

	/** Seeds the users named in the catalogue (demo owner, supervisor). */
	void seed() throws Exception {
		JSONArray a = server.catalogue.data.optJSONArray("users");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			User u = create(o.getString("mobile"), o.getString("password"), o.getString("name"));
			if (o.has("id")) {
				byId.remove(u.id);
				u.id = o.getString("id");
				byId.put(u.id, u);
			}
			u.group = o.optInt("group");
			u.gender = o.optInt("gender");
			u.avatar = o.optString("avatar");
			server.account.seed(u, o);
			server.orders.seed(u, o);
		}
	}

	User session(String uid, String sid) {
		User u = sessions.get(sid);
		return u != null && u.id.equals(uid) ? u : null;
	}

	boolean validUploadToken(String token) {
		return token != null && uploadTokens.contains(token);
	}

	/** The channel a push to the user goes to, as their device bound it with /push/update ("" when none). */
	public String pushChannel(String uid) {
		return byId.get(uid).pushChannel;
	}

	User byMobile(String mobile) {
		for (User u : byId.values()) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	JSONObject json(User u) throws Exception {
		JSONObject o = new JSONObject().put("id", u.id).put("name", u.name).put("mobile", u.mobile)
				.put("has_binded_mobile", u.mobile.isEmpty() ? 0 : 1).put("joined_at", u.joinedAt)
				.put("promo_code", u.promoCode).put("age", u.age).put("group", u.group).put("gender", u.gender);
		if (!u.avatar.isEmpty()) {
			o.put("avatar", Api.photo(server, u.avatar));
		}
		return o;
	}

	private synchronized User create(String mobile, String password, String name) throws Exception {
		User u = new User();
		u.id = String.valueOf(++nextId);
		u.mobile = mobile;
		u.password = password;
		u.name = name.isEmpty() ? "用户" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : u.id) : name;
		u.joinedAt = Api.now();
		u.promoCode = "GBJ" + u.id;
		byId.put(u.id, u);
		server.account.message(u, "欢迎加入改变家", "您的账号已创建，邀请码 " + u.promoCode + "，邀请好友装修可获得奖励。");
		return u;
	}

	private JSONObject signedIn(User u) throws Exception {
		String sid = token();
		sessions.put(sid, u);
		return new JSONObject().put("sid", sid).put("user", json(u)).put("config", new JSONObject().put("push", u.push));
	}

	private JSONObject code(Api.Req q) throws Exception {
		String mobile = mobile(q);
		checkMobileFor(mobile, q.num("type"));
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		CODES.put(mobile, code);
		StubServer.log("SMS code for " + mobile + ": " + code);
		return null;
	}

	private JSONObject signup(Api.Req q) throws Exception {
		String mobile = mobile(q);
		checkMobileFor(mobile, CODE_SIGNUP);
		String password = password(q);
		checkCode(mobile, q.str("code"));
		User u = create(mobile, password, q.str("name"));
		u.gender = q.num("gender");
		u.group = q.num("group");
		u.avatar = q.str("avatar");
		CODES.remove(mobile);
		return signedIn(u);
	}

	private JSONObject signin(Api.Req q) throws Exception {
		String mobile = mobile(q);
		User u = byMobile(mobile);
		if (u == null) {
			throw Api.fail("该手机号未注册");
		}
		if (q.str("password").isEmpty()) {
			throw Api.fail("请输入密码");
		}
		if (!u.password.equals(q.str("password"))) {
			throw Api.fail("密码错误");
		}
		return signedIn(u);
	}

	private JSONObject bind(Api.Req q) throws Exception {
		User u = q.user();
		String mobile = mobile(q);
		checkMobileFor(mobile, CODE_BIND);
		checkCode(mobile, q.str("code"));
		u.mobile = mobile;
		CODES.remove(mobile);
		return null;
	}

	private JSONObject updateProfile(Api.Req q) throws Exception {
		User u = q.user();
		if (!q.str("name").isEmpty()) {
			u.name = q.str("name");
		}
		if (q.json.has("gender")) {
			u.gender = q.num("gender");
		}
		return new JSONObject().put("user", json(u));
	}

	private static String mobile(Api.Req q) {
		String m = q.str("mobile");
		if (m.isEmpty()) {
			throw Api.fail("请输入手机号码");
		}
		if (!m.matches("1\\d{10}")) {
			throw Api.fail("手机号码格式不正确");
		}
		return m;
	}

	private static String password(Api.Req q) {
		String p = q.str("password");
		if (p.isEmpty()) {
			throw Api.fail("请输入密码");
		}
		if (p.length() < 6) {
			throw Api.fail("密码不能少于6位");
		}
		return p;
	}

	/** Sign-up and bind need a new mobile; sign-in (find password) a registered one. */
	private void checkMobileFor(String mobile, int type) {
		boolean known = byMobile(mobile) != null;
		if (type == CODE_SIGNIN && !known) {
			throw Api.fail("该手机号未注册");
		}
		if (type != CODE_SIGNIN && known) {
			throw Api.fail("该手机号已注册");
		}
	}

	private static void checkCode(String mobile, String code) {
		if (code.isEmpty()) {
			throw Api.fail("请输入验证码");
		}
		if (!code.equals(CODES.get(mobile))) {
			throw Api.fail("验证码错误");
		}
	}

	private static String token() {
		return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
	}

	List<User> all() {
		return new ArrayList<User>(byId.values());
	}
}
