/*
 * Drives the user screens against a stub server: registration, refusal of a registered mobile,
 * password recovery, nickname and password changes, and sign-in. Each test builds the real
 * activities under Robolectric, types into their fields and clicks their buttons. The only ways
 * forward are toasts, queued activity starts and stub-server state such as issued codes, so no
 * test sleeps. The `user_info` preferences and the SESSION singleton are the shared state the
 * screens must leave behind. The tests check that both agree after each sign-in.
 */
package com.braneza.gaibianjia.user.acitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.TestBackend;
import com.braneza.gaibianjia.activity.MainActivity;
import com.braneza.gaibianjia.activity.MyAccount;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Signing in, registering, finding a password, changing nickname and password against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

	/**
	 * Kept for reading what the backend recorded, such as the push channel bound for a user.
	 */
	private StubServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		server = TestBackend.start();
		// This is the preference file where the screens store `isLogin`, `user`, `uid`, `sid` and
		// `channel_id`. The assertions read the app's saved state straight from it.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Clicks and waits for the toast the screen or the model shows. */
	private static void clickUntilToast(Activity a, int id, String toast) {
		// Clears earlier toasts, so a toast left by a previous click with the same text cannot
		// satisfy the wait before this click has been handled.
		ShadowToast.reset();
		click(a, id);
		TestBackend.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent nextStarted(Activity a, Class<?> screen) {
		// Waits until the activity has queued a start. `getNextStartedActivity` then takes it off
		// the queue, so a later call sees only the start after it.
		TestBackend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return it;
	}

	private static String newMobile() {
		// The cast gives 0..89999998, so the tail is 10000000..99999998 and the number always has
		// 11 digits. For example, 0.5 gives 44999999, then 54999999, then "13854999999". The
		// random tail makes it unlikely to hit an already registered mobile, which signup refuses.
		return "138" + (10000000 + (int) (Math.random() * 89999999));
	}

	@Test
	public void registerChecksMobileAndCodeThenSignsTheNewUserIn() throws Exception {
		String mobile = newMobile();
		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// The login screen's right top-bar button opens the code step of registration.
		click(login, R.id.user_top_view_right);
		Intent start = nextStarted(login, UserRegisterGetCodeActivity.class);
		Activity getCode = Robolectric.buildActivity(UserRegisterGetCodeActivity.class, start).setup().get();
		type(getCode, R.id.user_register_phone, mobile);
		click(getCode, R.id.user_register_get_code);
		// Waits until the stub server has issued a code for this mobile, so the code can be read
		// back and typed in.
		TestBackend.idleUntil(() -> StubServer.lastCode(mobile) != null);
		// The test requires the send button to turn unclickable after a code has been sent.
		TestBackend.idleUntil(() -> !getCode.findViewById(R.id.user_register_get_code).isClickable());
		type(getCode, R.id.user_register_code, StubServer.lastCode(mobile));
		click(getCode, R.id.user_register_confirm);
		Intent it = nextStarted(getCode, UserRegisterActivity.class);

		Activity register = Robolectric.buildActivity(UserRegisterActivity.class, it).setup().get();
		type(register, R.id.user_register_nickname, "小新");
		type(register, R.id.user_register_password, "abc123");
		type(register, R.id.user_register_password_confirm, "abc124");
		clickUntilToast(register, R.id.user_register_confirm, "两次密码输入不一致");
		type(register, R.id.user_register_password_confirm, "abc123");
		clickUntilToast(register, R.id.user_register_confirm, "注册成功");

		// After registering, the user is signed in. The stored user JSON carries the typed name
		// and mobile, and SESSION's uid and sid match what was stored.
		assertTrue(prefs.getBoolean("isLogin", false));
		JSONObject user = new JSONObject(prefs.getString("user", ""));
		assertEquals("小新", user.getString("name"));
		assertEquals(mobile, user.getString("mobile"));
		assertEquals(user.getString("id"), SESSION.getInstance().uid);
		assertEquals(prefs.getString("sid", ""), SESSION.getInstance().sid);
		// Both registration screens close, not just the last one.
		assertTrue(register.isFinishing());
		assertTrue(getCode.isFinishing());
	}

	@Test
	public void aRegisteredMobileIsRefusedForSignup() throws Exception {
		String mobile = TestBackend.signInNewUser().optString("mobile");
		Activity getCode = Robolectric.buildActivity(UserRegisterGetCodeActivity.class).setup().get();
		type(getCode, R.id.user_register_phone, mobile);
		clickUntilToast(getCode, R.id.user_register_get_code, "该手机号已注册");
		assertNull(StubServer.lastCode(mobile));
	}

	@Test
	public void foundPasswordIsReset() throws Exception {
		String mobile = TestBackend.signInNewUser().getString("mobile");
		// Clearing the preferences signs the app out, so the login screen starts with no saved
		// user.
		prefs.edit().clear().commit();
		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		click(login, R.id.user_login_find_password);
		Intent find = nextStarted(login, UserFindPasswordActivity.class);
		Activity findPassword = Robolectric.buildActivity(UserFindPasswordActivity.class, find).setup().get();
		type(findPassword, R.id.user_find_password_phone, mobile);
		click(findPassword, R.id.user_find_password_get_code);
		TestBackend.idleUntil(() -> StubServer.lastCode(mobile) != null);
		// Picks a code that cannot match the issued one. If the server issued "000000", the test
		// types "111111"; otherwise it types "000000".
		type(findPassword, R.id.user_find_password_code, "000000".equals(StubServer.lastCode(mobile)) ? "111111" : "000000");
		clickUntilToast(findPassword, R.id.user_find_password_next, "验证码错误");
		type(findPassword, R.id.user_find_password_code, StubServer.lastCode(mobile));
		click(findPassword, R.id.user_find_password_next);
		Intent it = nextStarted(findPassword, UserResetPasswordActivity.class);

		Activity reset = Robolectric.buildActivity(UserResetPasswordActivity.class, it).setup().get();
		type(reset, R.id.reset_password, "654321");
		type(reset, R.id.reset_password_confirm, "654321");
		clickUntilToast(reset, R.id.reset_password_done, "密码已重置");
		// Resetting the password also closes the recovery screen behind the reset screen.
		assertTrue(findPassword.isFinishing());
		// The new password is checked by signing in through the backend directly, not through the
		// UI.
		assertEquals(mobile, TestBackend.signIn(mobile, "654321").getString("mobile"));
	}

	@Test
	public void nicknameAndPasswordChange() throws Exception {
		JSONObject user = TestBackend.signInNewUser();
		Activity account = Robolectric.buildActivity(MyAccount.class).setup().get();
		click(account, R.id.profile_setting);
		Intent it = nextStarted(account, ProfileChangeNicknameActivity.class);
		// The account screen passes the current name to the nickname screen in the NICKNAME extra.
		assertEquals(user.getString("name"), it.getStringExtra(ProfileChangeNicknameActivity.NICKNAME));
		Activity nickname = Robolectric.buildActivity(ProfileChangeNicknameActivity.class, it).setup().get();
		// Whitespace only counts as empty, so the nickname screen must reject it with the
		// empty-name toast.
		type(nickname, R.id.profile_change_nickname, "  ");
		clickUntilToast(nickname, R.id.top_view_right, "请输入姓名");
		type(nickname, R.id.profile_change_nickname, "老王");
		clickUntilToast(nickname, R.id.top_view_right, "修改成功");
		assertEquals("老王", new JSONObject(prefs.getString("user", "")).getString("name"));
		assertTrue(nickname.isFinishing());
		// The account screen, still open, shows the new name without being rebuilt.
		assertEquals("老王", ((TextView) account.findViewById(R.id.account_name)).getText().toString());

		click(account, R.id.change_password);
		it = nextStarted(account, ProfileChangePasswordActivity.class);
		Activity password = Robolectric.buildActivity(ProfileChangePasswordActivity.class, it).setup().get();
		type(password, R.id.profile_change_password_old, "000000");
		type(password, R.id.profile_change_password_new, "newpass");
		type(password, R.id.profile_change_password_new_confirm, "newpass");
		clickUntilToast(password, R.id.profile_change_password_submit, "原密码错误");
		assertFalse(password.isFinishing());
		type(password, R.id.profile_change_password_old, "123456");
		clickUntilToast(password, R.id.profile_change_password_submit, "密码修改成功");
		assertTrue(password.isFinishing());
		// Signing in with the new password returns the renamed user, so the two changes did not
		// undo each other.
		assertEquals("老王", TestBackend.signIn(user.getString("mobile"), "newpass").getString("name"));
	}

	@Test
	public void signInWithMobileAndPassword() throws Exception {
		String mobile = TestBackend.signInNewUser().getString("mobile");
		prefs.edit().clear().commit();
		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// Fields are checked in order: the empty mobile first, then the empty password, then a
		// wrong password against the server.
		clickUntilToast(login, R.id.user_login_btn, "请输入手机号");
		type(login, R.id.user_login_phone, mobile);
		clickUntilToast(login, R.id.user_login_btn, "请输入密码");
		type(login, R.id.user_login_password, "wrong1");
		clickUntilToast(login, R.id.user_login_btn, "密码错误");
		// A refused sign-in must not mark the app as signed in.
		assertFalse(prefs.getBoolean("isLogin", false));
		type(login, R.id.user_login_password, "123456");
		click(login, R.id.user_login_btn);
		// Finishing the login screen is the signal that the sign-in response has been handled.
		TestBackend.idleUntil(login::isFinishing);
		assertTrue(prefs.getBoolean("isLogin", false));
		assertEquals(mobile, new JSONObject(prefs.getString("user", "")).getString("mobile"));
		// On this path the uid is also stored under its own key, and it must match SESSION.
		assertEquals(prefs.getString("uid", ""), SESSION.getInstance().uid);
		assertEquals(prefs.getString("sid", ""), SESSION.getInstance().sid);
		// A successful sign-in goes on to the main screen.
		nextStarted(login, MainActivity.class);
	}

	@Test
	public void signInBindsThePushChannel() throws Exception {
		JSONObject user = TestBackend.signInNewUser();
		String uid = user.getString("id");
		// the channel MainActivity keeps from the push service's bind answer
		prefs.edit().clear().putString("channel_id", "channel-" + uid).commit();
		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.user_login_phone, user.getString("mobile"));
		type(login, R.id.user_login_password, "123456");
		click(login, R.id.user_login_btn);
		// Waits until the server has bound the stored channel to this uid, which happens only if
		// sign-in sends the channel.
		TestBackend.idleUntil(() -> ("channel-" + uid).equals(server.users.pushChannel(uid)));
	}
}
