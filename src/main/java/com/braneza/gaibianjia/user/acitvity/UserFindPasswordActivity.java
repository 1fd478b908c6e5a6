/*
 * Checks a phone number by SMS code for one of two flows, chosen by the "code_type" extra: binding
 * a mobile to an account that signed in through a third party, or any other code type, which leads
 * on to the reset-password screen. Tapping get-code runs a chain of requests. First the phone is
 * validated, then a code is requested, then a 60-second countdown locks the button. Tapping Next
 * either binds through UserBindModel, whose result comes to OnHttpResponse, or checks the code
 * through UserModel, whose results come to OnMessageResponse. The screen is subscribed to EventBus
 * from onCreate to onDestroy and closes when it receives a Message whose what is 2.
 */
package com.braneza.gaibianjia.user.acitvity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.ACCOUNT;
import com.braneza.gaibianjia.protocol.ENUM_CODE_TYPE;
import com.braneza.gaibianjia.protocol.UserBindApi;
import com.braneza.gaibianjia.protocol.UserCodeApi;
import com.braneza.gaibianjia.protocol.UserValidCodeApi;
import com.braneza.gaibianjia.protocol.UserValidMobileApi;
import com.braneza.gaibianjia.user.model.UserBindModel;
import com.braneza.gaibianjia.user.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFindPasswordActivity extends BaseActivity implements OnClickListener, BusinessResponse, HttpApiResponse
{
	/**
	 * Intent extra key. When it is true and the code type is BIND, a skip link is shown that
	 * closes the screen without binding.
	 */
	public final static String CAN_JUMP_OVER = "CAN_JUMP_OVER";
	
    private ImageView mBack;
    private TextView mTitle;
    private EditText mPhone;
    private EditText mCode;
    private TextView mGetCode;
    private Button mNext;
    
    /**
     * Holds the last code read on a Next tap. It is forwarded to the reset screen once the server
     * accepts it.
     */
    private String mCodeStr;
    /**
     * Holds the number captured at the last click. OnMessageResponse reuses it to request the code
     * after the phone is validated, so it must still hold that value when the response arrives.
     */
    private String mPhoneStr;
    
    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running.
     */
    private TimeCount mTime;
    
    /**
     * Read from the "code_type" extra. It sets the title, chooses which request Next sends, and is
     * passed as an int to every server call.
     */
    private ENUM_CODE_TYPE mCodeType;
    
    private UserModel mUserModel;
    private UserBindModel mUserBindModel;
    /**
     * Third-party account from the "account" extra. It is only used in the BIND flow, where it is
     * handed to UserBindModel.
     */
    private ACCOUNT mAccount;
    
    private TextView mJumpTextView;
    
    private boolean isCanJumpOver;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_find_password);
        
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mJumpTextView = (TextView) findViewById(R.id.user_top_view_right);
        
        mPhone = (EditText) findViewById(R.id.user_find_password_phone);
        mCode = (EditText) findViewById(R.id.user_find_password_code);
        mGetCode = (TextView) findViewById(R.id.user_find_password_get_code);
        mNext = (Button) findViewById(R.id.user_find_password_next);
        
        mBack.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mNext.setOnClickListener(this);
        
        // Defaults to false when the extra is absent, so the skip link stays hidden.
        isCanJumpOver = getIntent().getBooleanExtra(CAN_JUMP_OVER, false);
        mCodeType = (ENUM_CODE_TYPE)getIntent().getSerializableExtra("code_type");
        
        if(mCodeType.value() == ENUM_CODE_TYPE.BIND.value())
        {
			mTitle.setText("补充资料");
			if(isCanJumpOver)
			{
				mJumpTextView.setVisibility(View.VISIBLE);
				mJumpTextView.setText("跳过");
				// Skipping just closes the screen and sends no bind request.
				mJumpTextView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
			}
        }
        else
        {
        	mTitle.setText("找回密码");
        }
        
        mAccount = (ACCOUNT)getIntent().getSerializableExtra("account");
        
        // Only UserModel is registered as a listener. UserBindModel receives the activity in
        // bind(this) and reports back through OnHttpResponse.
        mUserModel = new UserModel(this);
        mUserModel.addResponseListener(this);
        mUserBindModel = new UserBindModel(this);
        
        // The check keeps the activity from being subscribed twice.
        if(EventBus.getDefault().isregister(this) == false)
        {
            EventBus.getDefault().register(this);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.user_top_view_back:
                this.finish();
                break;
            case R.id.user_find_password_get_code:
                mPhoneStr = mPhone.getText().toString().trim();
                // Only length is checked: at least 11 characters, with no upper bound and no digit
                // check. For example "1381234" (7 characters) is rejected and no request is sent.
                if(mPhoneStr == null || mPhoneStr.length() == 0)
                {
                    ToastUtil.toastShow(this, "请输入手机号");
                    mPhone.requestFocus();
                    break;
                }
                else if(mPhoneStr.length() < 11)
                {
                    ToastUtil.toastShow(this, "请输入正确的手机号");
                    mPhone.requestFocus();
                    break;
                }
                // First step of the code chain. Its success response triggers the actual code
                // request in OnMessageResponse.
                mUserModel.validPhone(mPhoneStr, mCodeType.value());
                break;
            case R.id.user_find_password_next:
                // Rules are checked in order: phone empty, phone shorter than 11, code shorter
                // than 6. The first failure shows a toast, focuses its field and stops.
                mCodeStr = mCode.getText().toString().trim();
                mPhoneStr = mPhone.getText().toString().trim();
                
                if(mPhoneStr == null || mPhoneStr.length() == 0)
                {
                    ToastUtil.toastShow(this, "请输入手机号");
                    mPhone.requestFocus();
                    break;
                }
                else if(mPhoneStr.length() < 11)
                {
                    ToastUtil.toastShow(this, "请输入正确的手机号");
                    mPhone.requestFocus();
                    break;
                }
                else if(mCodeStr.length() < 6)
                {
                    ToastUtil.toastShow(this, "请输入正确验证码");
                    mCode.requestFocus();
                    break;
                }
                
                if(mCodeType.value() == ENUM_CODE_TYPE.BIND.value())
                {
                	// Copies the account, code and phone into the model's public fields before
                	// bind reads them.
                	mUserBindModel.mAccount = mAccount;
                	mUserBindModel.mCode = mCodeStr;
                	mUserBindModel.mMobile = mPhoneStr;
                	mUserBindModel.bind(this);
                }
                else
                {
                	// On success the response for UserValidCodeApi opens the reset screen.
                	mUserModel.validCode(mPhoneStr, mCodeStr, mCodeType.value());
                }
                
                break;
            default:
                break;
        }
    }
    
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // Responses are told apart by the URL suffix of each API.
        if (url.endsWith(UserCodeApi.apiURI))
        {
            // Greys out and disables get-code. The timer runs 60000 ms in 1000 ms ticks, so the
            // label counts down about 60 times before onFinish re-enables it.
            mGetCode.setTextColor(Color.parseColor("#888888"));
            mGetCode.setClickable(false);
            mTime = new TimeCount(60000,1000);
            mTime.start();
        }
        else if (url.endsWith(UserValidMobileApi.apiURI))
        {
            // Second step: the phone passed validation, so the code is now requested with the
            // stored number.
            mUserModel.code(mPhoneStr, mCodeType.value());
        }
        else if (url.endsWith(UserValidCodeApi.apiURI))
        {
            // This screen is not finished here. It stays on the stack until a Message with what 2
            // arrives.
            Intent intent = new Intent(UserFindPasswordActivity.this, UserResetPasswordActivity.class);
            intent.putExtra("code", mCodeStr);
            intent.putExtra("phone", mPhoneStr);
            startActivity(intent);
        }
    }
    
    @Override
	public void OnHttpResponse(HttpApi api)
	{
		// Matches the exact class only, so a subclass of UserBindApi would not be handled here.
		if(api.getClass().equals(UserBindApi.class))
		{
			ToastUtil.toastShow(this, "补充资料成功");
			// Posts a Message with what 22 to EventBus subscribers, then closes.
			Message msg = new Message();
            msg.what = 22;
            EventBus.getDefault().post(msg);
			finish();
		}
	}
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        if(mTime != null)
        {
            mTime.cancel();
        }
        if(EventBus.getDefault().isregister(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }
    
    public void onEvent(Object event)
    {
        // Every event is cast to Message, and only what 2 is acted on.
        Message message = (Message)event;
        if(message.what == 2)
        {
            finish();
        }
    }
    
    /**
     * Inner class, so its callbacks can update mGetCode directly.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish()
        {
            // Restores the clickable state and colour that OnMessageResponse turned off.
            mGetCode.setText("重新发送");
            mGetCode.setTextColor(Color.parseColor("#228df1"));
            mGetCode.setClickable(true);
            mGetCode.requestFocus();
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Integer division truncates the seconds. For example 59500 ms shows "(59)".
            mGetCode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }
    }
}
