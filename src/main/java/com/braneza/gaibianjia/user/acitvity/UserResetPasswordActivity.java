/*
 * Last step of password recovery: it takes the phone and code from the PHONE and CODE extras,
 * checks the new password entered twice, and calls UserModel.resetPassword. When the reset reply
 * arrives it shows a toast, finishes, and posts a Message with what 2 on the event bus.
 */
package com.braneza.gaibianjia.user.acitvity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.UserResetPasswordApi;
import com.braneza.gaibianjia.user.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResetPasswordActivity extends BaseActivity implements
		BusinessResponse, View.OnClickListener {

	private ImageView mBack;
	private TextView mTitle;
	private EditText mPassword, mPasswordConfirm;
	private Button mDone;

	private UserModel mUserModel;

	/**
	 * Callers use these keys to pass the phone and the verified code; missing extras reach
	 * resetPassword as null.
	 */
	public static final String PHONE = "phone";
	public static final String CODE = "code";

	private String mPhoneStr, mCodeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);

		mBack = (ImageView) findViewById(R.id.top_view_back);
		mTitle = (TextView) findViewById(R.id.top_view_title);
		mPassword = (EditText) findViewById(R.id.reset_password);
		mPasswordConfirm = (EditText) findViewById(R.id.reset_password_confirm);
		mDone = (Button) findViewById(R.id.reset_password_done);

		mTitle.setText("找回密码");
		mPhoneStr = getIntent().getStringExtra(PHONE);
		mCodeStr = getIntent().getStringExtra(CODE);
		mBack.setOnClickListener(this);
		mDone.setOnClickListener(this);

		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(UserResetPasswordApi.apiURI)) {
			ToastUtil.toastShow(this, "密码已重置");
			finish();
			Message msg = new Message();
			// what 2 marks a completed reset; UserRegisterGetCodeActivity's handler acts only on
			// 1, so it ignores this message.
			msg.what = 2;
			EventBus.getDefault().post(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;
		case R.id.reset_password_done:
			verifyContent();
			break;
		default:
			break;
		}
	}

	/**
	 * Same rules as in registration: a non-empty password of at least 6 characters after trimming,
	 * and a confirmation equal to it after trimming. The first failure shows a toast, focuses that
	 * field and returns.
	 */
	private void verifyContent() {
		String password = mPassword.getText().toString().trim();
		String passwordConfirm = mPasswordConfirm.getText().toString().trim();

		// 验证密码
		if (password == null || password.length() == 0) {
			ToastUtil.toastShow(UserResetPasswordActivity.this, "请输入密码");
			mPassword.requestFocus();
			return;
		} else {
			if (password.length() < 6) {
				ToastUtil.toastShow(UserResetPasswordActivity.this, "至少输入6位密码");
				mPassword.requestFocus();
				return;
			}
		}

		// 验证密码确认
		if (passwordConfirm == null || passwordConfirm.length() == 0) {
			ToastUtil.toastShow(UserResetPasswordActivity.this, "请输入确认密码");
			mPasswordConfirm.requestFocus();
			return;
		} else {
			if (!password.equals(passwordConfirm)) {
				ToastUtil.toastShow(UserResetPasswordActivity.this, "两次密码输入不一致");
				mPasswordConfirm.requestFocus();
				return;
			}
		}

		// The argument order here is phone, code, password, which differs from signup's phone,
		// password, code.
		mUserModel.resetPassword(mPhoneStr, mCodeStr, password);
	}

}
