/*
 * Account screen. It reads the cached user JSON stored under "user" in the "user_info" preferences
 * and shows the name and phone from it. UserProfileModel.get refetches the profile in onCreate, in
 * each onResume and on event 22. A UserProfileApi response, and event 4, rerun initData. Logout
 * asks for confirmation, then clears the stored login keys and push data, resets SESSION from the
 * cleared preferences and posts event 3. The activity stays registered with EventBus from onCreate
 * until onDestroy.
 */
package com.braneza.gaibianjia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.ZalteZa.view.MyDialog;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.model.PushModel;
import com.braneza.gaibianjia.model.UserProfileModel;
import com.braneza.gaibianjia.protocol.ACCOUNT;
import com.braneza.gaibianjia.protocol.ENUM_CODE_TYPE;
import com.braneza.gaibianjia.protocol.USER;
import com.braneza.gaibianjia.protocol.UserProfileApi;
import com.braneza.gaibianjia.user.acitvity.ProfileChangeNicknameActivity;
import com.braneza.gaibianjia.user.acitvity.ProfileChangePasswordActivity;
import com.braneza.gaibianjia.user.acitvity.UserFindPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount extends BaseActivity implements HttpApiResponse {
	
	/**
	 * 标题栏
	 */
	private ImageView mBack;
	private TextView mTitle;
	
	private TextView mName;
	private TextView mPhone;
	private LinearLayout mChangePassword;
	private Button mLogout;
	
	private LinearLayout mPhoneLayout;
	
	private ImageView mAccountImageRight;
	
	/**
	 * The editor is created in initData. The logout handler uses it, so initData must have run
	 * before a logout tap, which the call in onCreate ensures.
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	private USER mUser;
	private UserProfileModel mUserProfileModel;
	private LinearLayout profile_setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_acount);
		
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mTitle.setText("我的账户");
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		shared = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		
		mName = (TextView) findViewById(R.id.account_name);
		mPhone = (TextView) findViewById(R.id.account_phone);
		mPhoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
		mAccountImageRight = (ImageView) findViewById(R.id.account_phone_right);
		
		profile_setting = (LinearLayout) findViewById(R.id.profile_setting);
		profile_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MyAccount.this, ProfileChangeNicknameActivity.class);
				intent.putExtra("nickname", mName.getText().toString());
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		mChangePassword = (LinearLayout) findViewById(R.id.change_password);
		mChangePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAccount.this, ProfileChangePasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		mLogout = (Button) findViewById(R.id.logout);
		mLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final MyDialog myDialog = new MyDialog(MyAccount.this, "是否退出登录?");
				myDialog.show();

				myDialog.negative.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {	
						myDialog.dismiss();
					}
				});
				
				myDialog.positive.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {	
						myDialog.dismiss();
						// commit writes synchronously, so the SESSION lines below read back the
						// cleared values.
						editor.putString("user", "");
						editor.putString("sid", "");	
						editor.putString("uid", "");
						editor.putBoolean("isLogin", false);
						editor.commit();
						
						PushModel pushModel = new PushModel(MyAccount.this);
						pushModel.pushClear();

						// The keys now exist with the value "", so uid and sid become "" and the "
						// " default is not used.
						SESSION.getInstance().uid = shared.getString("uid", " ");
						SESSION.getInstance().sid = shared.getString("sid", " ");
						// Event 3 is for other subscribers. This activity's own onEvent ignores
						// it.
						Message msg = new Message();
						msg.what = 3;
						EventBus.getDefault().post(msg);
						finish();
					}
				});
			}
		});

		// The isregister check keeps a recreated or repeated registration from being added twice.
		if (!EventBus.getDefault().isregister(this))
			EventBus.getDefault().register(this);
		
		mUserProfileModel = new UserProfileModel(this);
	    // The profile is requested with this activity as the callback. initData right after shows
	    // the cached user while the request runs.
	    mUserProfileModel.get(this);
	    
	    initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on each resume updates the screen after returning from the nickname or
		// password screens opened here.
		mUserProfileModel.get(this);
	}

	@Override
	protected void onDestroy() {
	    if (EventBus.getDefault().isregister(this)) {
	        EventBus.getDefault().unregister(this);
	    }
		super.onDestroy();
	}
	public void onEvent(Object event) {

		// Every event is cast to Message, so any other event type posted on the default bus would
		// throw ClassCastException here.
		Message message = (Message) event;
		// Code 4 rereads the cached user, and code 22 refetches it from the server.
		if (message.what == 4) {
			initData();
		} else if (message.what == 22) {
			mUserProfileModel.get(this);
		}

	}
	
	private void initData() {
		// A missing or empty "user" entry leaves all fields as the layout set them. The editor is
		// still created below.
		String userStr = shared.getString("user", "");
		
		editor = shared.edit();

		if (!TextUtils.isEmpty(userStr)) {
			mUser = new USER();
			try {
				mUser.fromJson(new JSONObject(userStr));
			
				mName.setText(mUser.name);
				// A bound mobile number is shown and the row's click is removed. An unbound user
				// with no number gets a prompt and a click that opens binding. An unbound user who
				// has a number matches neither branch, so the phone text is left unchanged.
				if (mUser.has_binded_mobile == 1) {
					mPhone.setText("" + mUser.mobile);
					mPhoneLayout.setOnClickListener(null);
				} else if (mUser.mobile == null || mUser.mobile.length() == 0){
					mPhone.setText("未绑定手机号");
					mAccountImageRight.setVisibility(View.VISIBLE);
					
					mPhoneLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reads the stored account JSON. If it is empty or fails to parse, an
							// empty ACCOUNT is passed instead, and the screen still opens.
							String accountStr = shared.getString("account", "");
							editor = shared.edit();
							
							ACCOUNT account = new ACCOUNT();
							if (!TextUtils.isEmpty(accountStr)) {
								try {
									account.fromJson(new JSONObject(accountStr));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
							Intent intent = new Intent(MyAccount.this, UserFindPasswordActivity.class);
							// ENUM_CODE_TYPE.BIND and the account are passed to
							// UserFindPasswordActivity as extras.
							intent.putExtra("code_type", ENUM_CODE_TYPE.BIND);
							intent.putExtra("account", account);
							startActivity(intent);
							overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						}
					});
				}	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void OnHttpResponse(HttpApi api) {
	    // Only profile responses trigger a refresh. initData reads the "user" preference, not the
	    // response object.
	    if (api.getClass().equals(UserProfileApi.class)){
	    	initData();
	    }
	}
}
