/*
 * Every method follows one pattern. It builds a request with ver 1, puts its JSON under a single
 * "json" parameter, and sends it with ajaxProgress. The callback first passes the reply to the
 * base callback, then parses it and counts only succeed == 1 as success. On success, stored state
 * is updated before OnMessageResponse, so listeners read the new values; failures go to callback
 * with error_code and error_desc. login and signup write the session through signedIn.
 * updateProfile and updatePassword read uid and sid from SESSION, so they need a signed-in user;
 * the code, check and reset calls carry no session.
 */
package com.braneza.gaibianjia.user.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.GaibianjiaApp;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.model.PushModel;
import com.braneza.gaibianjia.protocol.ENUM_DEVICE;
import com.braneza.gaibianjia.protocol.ENUM_PLATFORM;
import com.braneza.gaibianjia.protocol.UserCodeApi;
import com.braneza.gaibianjia.protocol.UserCodeRequest;
import com.braneza.gaibianjia.protocol.UserCodeResponse;
import com.braneza.gaibianjia.protocol.UserResetPasswordApi;
import com.braneza.gaibianjia.protocol.UserResetPasswordRequest;
import com.braneza.gaibianjia.protocol.UserResetPasswordResponse;
import com.braneza.gaibianjia.protocol.UserSigninApi;
import com.braneza.gaibianjia.protocol.UserSigninRequest;
import com.braneza.gaibianjia.protocol.UserSigninResponse;
import com.braneza.gaibianjia.protocol.UserSignupApi;
import com.braneza.gaibianjia.protocol.UserSignupRequest;
import com.braneza.gaibianjia.protocol.UserSignupResponse;
import com.braneza.gaibianjia.protocol.UserUpdatePasswordApi;
import com.braneza.gaibianjia.protocol.UserUpdatePasswordRequest;
import com.braneza.gaibianjia.protocol.UserUpdatePasswordResponse;
import com.braneza.gaibianjia.protocol.UserUpdateProfileApi;
import com.braneza.gaibianjia.protocol.UserUpdateProfileRequest;
import com.braneza.gaibianjia.protocol.UserUpdateProfileResponse;
import com.braneza.gaibianjia.protocol.UserValidCodeApi;
import com.braneza.gaibianjia.protocol.UserValidCodeRequest;
import com.braneza.gaibianjia.protocol.UserValidCodeResponse;
import com.braneza.gaibianjia.protocol.UserValidMobileApi;
import com.braneza.gaibianjia.protocol.UserValidMobileRequest;
import com.braneza.gaibianjia.protocol.UserValidMobileResponse;
import com.braneza.gaibianjia.protocol.USER;
import com.braneza.gaibianjia.protocol.CONFIG;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own account calls: sign in and up with a mobile, the mobile and SMS code checks,
 * password reset, nickname and password change. A signed-in user is kept in the "user_info"
 * prefs (user, sid, uid, push, isLogin) and in SESSION. Listeners hear only succeeded replies;
 * any other shows the server's error_desc.
 */
public class UserModel extends BaseModel {

	public UserModel(Context context) {
		super(context);
	}

	/**
	 * Signs in with mobile and password; once the listeners have heard of it, the push channel is
	 * bound to the user.
	 */
	public void login(String mobile, String password) {
		// Sign-in identifies the device as well as the user: the device id, the phone device type
		// and the Android platform go along with the credentials.
		UserSigninRequest request = new UserSigninRequest();
		request.ver = 1;
		request.device_uuid = GaibianjiaApp.getDeviceId(mContext);
		request.device_type = ENUM_DEVICE.APHONE.value();
		request.platform_type = ENUM_PLATFORM.ANDROID.value();
		request.mobile = mobile;
		request.password = password;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					// The base callback gets every reply first, failures included; a null jo ends
					// here, with no listener or error callback from this method.
					UserModel.this.callback(this, url, jo, status);
					if (jo != null) {
						UserSigninResponse response = new UserSigninResponse();
						response.fromJson(jo);
						// Only succeed == 1 counts as success; any other value, such as 0, shows
						// the error.
						if (response.succeed == 1) {
							// Session and prefs are written before listeners are told, so a
							// listener reading SESSION already finds the new uid and sid.
							signedIn(response.sid, response.user, response.config);
							OnMessageResponse(url, jo, status);
							// 绑定推送token
							new PushModel(mContext).pushUpdate();
						} else {
							// Failures pass on the server's error_code and error_desc; nothing
							// stored changes, so an earlier session stays in place.
							UserModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// One "json" entry holds the whole request; if toJson throws, the map stays empty and the
		// call is still sent.
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(UserSigninApi.apiURI).type(JSONObject.class).params(params);
		// Like every call here, this shows progress while the request runs.
		ajaxProgress(cb);
	}

	/**
	 * Creates the user with the mobile and the code already checked; the new user is signed in.
	 */
	public void signup(String mobile, String password, String code, String name) {
		// Sends the same device fields as login, plus the code and name; unlike login, no push
		// binding follows a successful sign-up.
		UserSignupRequest request = new UserSignupRequest();
		request.ver = 1;
		request.device_uuid = GaibianjiaApp.getDeviceId(mContext);
		request.device_type = ENUM_DEVICE.APHONE.value();
		request.platform_type = ENUM_PLATFORM.ANDROID.value();
		request.mobile = mobile;
		request.password = password;
		request.code = code;
		request.name = name;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					UserModel.this.callback(this, url, jo, status);
					if (jo != null) {
						UserSignupResponse response = new UserSignupResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							// Signs the new user in exactly as login does.
							signedIn(response.sid, response.user, response.config);
							OnMessageResponse(url, jo, status);
						} else {
							UserModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(UserSignupApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb);
	}

	/**
	 * type is an ENUM_CODE_TYPE value: a new mobile for SIGNUP, a known one for SIGNIN.
	 */
	public void validPhone(String mobile, int type) {
		// No session or device fields are sent, so the mobile check can run before anyone is
		// signed in.
		UserValidMobileRequest request = new UserValidMobileRequest();
		request.ver = 1;
		request.mobile = mobile;
		request.type = type;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					UserModel.this.callback(this, url, jo, status);
					if (jo != null) {
						UserValidMobileResponse response = new UserValidMobileResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							// Nothing is stored; listeners learn only that the server accepted the
							// mobile for this type.
							OnMessageResponse(url, jo, status);
						} else {
							UserModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(UserValidMobileApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb);
	}

	/**
	 * Asks the server to send an SMS code to the mobile.
	 */
	public void code(String mobile, int type) {
		// type is sent unchanged, as in validPhone; nothing from the reply is kept.
		UserCodeRequest request = new UserCodeRequest();
		request.ver = 1;
		request.mobile = mobile;
		request.type = type;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					UserModel.this.callback(this, url, jo, status);
					if (jo != null) {
						UserCodeResponse response = new UserCodeResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} else {
							UserModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(UserCodeApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb);
	}

	/**
	 * Checks an SMS code without storing anything; signup and resetPassword send the code again in
	 * their own requests.
	 */
	public void validCode(String mobile, String code, int type) {
		UserValidCodeRequest request = new UserValidCodeRequest();
		request.ver = 1;
		request.mobile = mobile;
		request.code = code;
		request.type = type;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					UserModel.this.callback(this, url, jo, status);
					if (jo != null) {
						UserValidCodeResponse response = new UserValidCodeResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} else {
							UserModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(UserValidCodeApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb);
	}

	/**
	 * Sets a new password from the mobile and SMS code, with no session; it does not sign the user
	 * in, and the prefs stay untouched.
	 */
	public void resetPassword(String mobile, String code, String password) {
		UserResetPasswordRequest request = new UserResetPasswordRequest();
		request.ver = 1;
		request.mobile = mobile;
		request.code = code;
		request.password = password;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					UserModel.this.callback(this, url, jo, status);
					if (jo != null) {
						UserResetPasswordResponse response = new UserResetPasswordResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} else {
							UserModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(UserResetPasswordApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb);
	}

	/**
	 * Changes the nickname; the user the server answers replaces "user" in the prefs.
	 */
	public void updateProfile(String name) {
		// Needs a signed-in user: uid and sid come from SESSION, as set by signedIn.
		UserUpdateProfileRequest request = new UserUpdateProfileRequest();
		request.ver = 1;
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.name = name;
		// If "user" is absent, the "{}" default gives gender 0 from optInt; unreadable stored JSON
		// throws, is caught here, and leaves gender unset.
		try {
			// gender goes with every update, so the stored one is sent unchanged.
			request.gender = new JSONObject(shared.getString("user", "{}")).optInt("gender");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					UserModel.this.callback(this, url, jo, status);
					if (jo != null) {
						UserUpdateProfileResponse response = new UserUpdateProfileResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							// Only "user" is rewritten; sid, uid and SESSION stay as they were,
							// because the account does not change.
							editor.putString("user", response.user.toJson().toString());
							// commit writes synchronously, so the listeners told next read the new
							// name from the prefs.
							editor.commit();
							OnMessageResponse(url, jo, status);
						} else {
							UserModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(UserUpdateProfileApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb);
	}

	public void updatePassword(String oldPassword, String password) {
		UserUpdatePasswordRequest request = new UserUpdatePasswordRequest();
		request.ver = 1;
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.old_password = oldPassword;
		request.password = password;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					UserModel.this.callback(this, url, jo, status);
					if (jo != null) {
						UserUpdatePasswordResponse response = new UserUpdatePasswordResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							// On success nothing stored changes; the same sid stays in SESSION and
							// in the prefs.
							OnMessageResponse(url, jo, status);
						} else {
							UserModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(UserUpdatePasswordApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb);
	}

	/**
	 * Keeps the signed-in user the way AccountModel does for a third-party sign-in.
	 */
	private void signedIn(String sid, USER user, CONFIG config) throws JSONException {
		// If user.toJson throws here, nothing is committed, and the exception reaches the caller's
		// catch, so neither OnMessageResponse nor the error callback runs.
		editor.putString("user", user.toJson().toString());
		editor.putString("sid", sid);
		editor.putString("uid", user.id);
		// push comes from the server's config, not from the user, and is kept next to the session
		// keys.
		editor.putInt("push", config.push);
		editor.putBoolean("isLogin", true);
		// commit writes synchronously, so the prefs are saved before SESSION changes and before
		// listeners are told.
		editor.commit();
		// SESSION mirrors the uid and sid in the prefs, so later requests such as updateProfile
		// can read them without the prefs.
		SESSION.getInstance().uid = user.id;
		SESSION.getInstance().sid = sid;
	}
}
