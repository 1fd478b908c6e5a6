/*
 * Final step of sign-up: it collects a nickname and a password entered twice, checks them locally,
 * then calls UserModel.signup with the phone and code handed over by the previous screen. The
 * activity registers itself as the model's response listener, so replies arrive in
 * OnMessageResponse. When the sign-up reply comes, it closes itself, posts a Message with what 1
 * on the event bus so the code-entry screen closes too, shows a toast and records two analytics
 * events. The protocol row opens the licence page in a web view.
 */
package com.braneza.gaibianjia.user.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.activity.WebViewActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.UserSignupApi;
import com.braneza.gaibianjia.user.model.UserModel;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	private ImageView mBack;
	private TextView mTitle;
	private EditText mNickname, mPassword, mPasswordConfirm;
	private Button mConfirm;
	private LinearLayout mProtocol;

	private UserModel mUserModel;
	private String mPhoneStr, mNicknameStr, mPasswordStr, mCodeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);

		// Both extras are put in by UserRegisterGetCodeActivity only after the server accepted the
		// code; if this screen is started any other way they are null and reach signup as null.
		this.mPhoneStr = getIntent().getStringExtra("mobile");
		this.mCodeStr = getIntent().getStringExtra("code");

		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mNickname = (EditText) findViewById(R.id.user_register_nickname);
		mPassword = (EditText) findViewById(R.id.user_register_password);
		mPasswordConfirm = (EditText) findViewById(R.id.user_register_password_confirm);
		mConfirm = (Button) findViewById(R.id.user_register_confirm);
		mProtocol = (LinearLayout) findViewById(R.id.user_register_protocol);

		mTitle.setText("注册");
		mBack.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mProtocol.setOnClickListener(this);

		// Adding this activity as listener is what routes the model's replies to OnMessageResponse
		// below.
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;
		case R.id.user_register_confirm:
			verifyContent();
			break;
		case R.id.user_register_protocol:
			// 注册协议
			Intent it = new Intent(this, WebViewActivity.class);
			it.putExtra("weburl", "http://app.example/license.html");
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in the order nickname, password, confirmation; the first failure shows a toast,
	 * focuses that field and returns, so no request is sent. Input is trimmed first, so a field
	 * holding only spaces counts as empty.
	 */
	private void verifyContent() {
		mNicknameStr = mNickname.getText().toString().trim();
		mPasswordStr = mPassword.getText().toString().trim();
		String passwordConfirm = mPasswordConfirm.getText().toString().trim();

		// 验证昵称
		if (mNicknameStr == null || mNicknameStr.length() == 0) {
			ToastUtil.toastShow(UserRegisterActivity.this, "请输入昵称");
			mNickname.requestFocus();
			return;
		}

		// 验证密码
		if (mPasswordStr == null || mPasswordStr.length() == 0) {
			ToastUtil.toastShow(UserRegisterActivity.this, "请输入密码");
			mPassword.requestFocus();
			return;
		} else {
			// The length is counted after trimming: "abc12 " keeps 5 characters and is rejected.
			if (mPasswordStr.length() < 6) {
				ToastUtil.toastShow(UserRegisterActivity.this, "至少输入6位密码");
				mPassword.requestFocus();
				return;
			}
		}

		// 验证密码确认
		if (passwordConfirm == null || passwordConfirm.length() == 0) {
			ToastUtil.toastShow(UserRegisterActivity.this, "请输入确认密码");
			mPasswordConfirm.requestFocus();
			return;
		} else {
			// Both sides are trimmed, so "secret1" and "secret1 " count as equal.
			if (!mPasswordStr.equals(passwordConfirm)) {
				ToastUtil.toastShow(UserRegisterActivity.this, "两次密码输入不一致");
				mPasswordConfirm.requestFocus();
				return;
			}
		}

		// The argument order is phone, password, code, nickname.
		mUserModel.signup(mPhoneStr, mPasswordStr, mCodeStr, mNicknameStr);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the sign-up reply is acted on; replies for other URLs are ignored.
		if (url.endsWith(UserSignupApi.apiURI)) {
			finish();

			// UserRegisterGetCodeActivity.onEvent treats what 1 as "sign-up done" and finishes, so
			// going back does not return to code entry.
			Message msg = new Message();
			msg.what = 1;
			EventBus.getDefault().post(msg);

			ToastUtil.toastShow(this, "注册成功");
			MobclickAgent.onEvent(this,"login_event");
			MobclickAgent.onEvent(this,"register_event");
		}
	}

}
