/*
 * A password change form. It checks the new password and its confirmation on the device, then
 * sends the old and new values through UserModel.updatePassword. The activity registers as the
 * model's response listener. When a reply for the password update API arrives, it shows a success
 * toast and closes.
 */
package com.braneza.gaibianjia.user.acitvity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.UserUpdatePasswordApi;
import com.braneza.gaibianjia.user.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileChangePasswordActivity extends BaseActivity implements OnClickListener, BusinessResponse {
	private TextView mTitle;
	private ImageView mBack;
	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mPasswordConfirm;
	private Button mSubmit;
	private UserModel mUserModel;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_change_password);
		
		mBack = (ImageView) findViewById(R.id.top_view_back);
		mTitle = (TextView) findViewById(R.id.top_view_title);
		mOldPassword = (EditText) findViewById(R.id.profile_change_password_old);
		mNewPassword = (EditText) findViewById(R.id.profile_change_password_new);
		mPasswordConfirm = (EditText) findViewById(R.id.profile_change_password_new_confirm);
		mSubmit = (Button) findViewById(R.id.profile_change_password_submit);
		
		mTitle.setText("修改密码");
		
		mBack.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;
			
		case R.id.profile_change_password_submit:
			// All three inputs are trimmed, so leading and trailing spaces are never part of a
			// password.
			String oiPassword = mOldPassword.getText().toString().trim();
			String niPassword =	mNewPassword.getText().toString().trim();
			String passwordConfirm = mPasswordConfirm.getText().toString().trim();
			
			// The checks run in order, and the first one that fails stops the submit with a toast;
			// the old password is never checked.
			if (null == niPassword || 0 == niPassword.length()) {
				ToastUtil.toastShow(this, "请输入新密码");
				// Each validation failure moves focus to the field that failed.
				mNewPassword.requestFocus();
				break;
			}

			// The length is counted after trimming: for example, "  12345 " becomes "12345", which
			// is 5 characters and is rejected.
			if (niPassword.length() < 6) {
				ToastUtil.toastShow(this, "新密码至少输入6位密码");
				mNewPassword.requestFocus();
				break;
			}
			
			if (null == passwordConfirm || 0 == passwordConfirm.length()) {
				ToastUtil.toastShow(this, "请输入确认密码");
				mPasswordConfirm.requestFocus();
				break;
			}
			// The comparison is exact and case-sensitive, so "Abc123" and "abc123" do not match.
			if (!niPassword.equals(passwordConfirm)) {
				ToastUtil.toastShow(this, "两次密码输入不一致");
				mPasswordConfirm.requestFocus();
				break;
			}
			// The old password is sent as typed after trimming, even when it is empty.
			mUserModel.updatePassword(oiPassword, niPassword);
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// As with the other profile screens, success is judged only by the reply URL's suffix; jo
		// and status are not read.
		if (url.endsWith(UserUpdatePasswordApi.apiURI)) {
			ToastUtil.toastShow(this, "密码修改成功");
			finish();
		}
	}
}
