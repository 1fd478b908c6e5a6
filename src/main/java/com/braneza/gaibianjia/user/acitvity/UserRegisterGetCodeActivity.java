/*
 * First step of sign-up: it takes a phone number and a verification code. Tapping "get code" first
 * checks the phone with validPhone. When that reply arrives, OnMessageResponse asks the server to
 * send a code. When the send reply arrives, it greys out the button and starts a 60-second
 * TimeCount that relabels it each second and re-enables it at the end. Confirm checks phone and
 * code locally and calls validCode; that reply starts UserRegisterActivity with mobile and code.
 * The activity stays on the event bus from onCreate to onDestroy, so the message posted after a
 * successful sign-up finishes it.
 */
package com.braneza.gaibianjia.user.acitvity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.braneza.gaibianjia.protocol.ENUM_CODE_TYPE;
import com.braneza.gaibianjia.protocol.UserCodeApi;
import com.braneza.gaibianjia.protocol.UserValidCodeApi;
import com.braneza.gaibianjia.protocol.UserValidMobileApi;
import com.braneza.gaibianjia.user.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterGetCodeActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private ImageView mBack;
    private TextView mTitle;
    private EditText mPhone, mCode;
    private TextView mGetCode;
    private Button mConfirm;

    private UserModel mUserModel;
    private String mPhoneStr, mCodeStr;
    private TimeCount mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register_get_code);

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mPhone = (EditText) findViewById(R.id.user_register_phone);
        mCode = (EditText) findViewById(R.id.user_register_code);
        mGetCode = (TextView) findViewById(R.id.user_register_get_code);
        mConfirm = (Button) findViewById(R.id.user_register_confirm);

        mTitle.setText("获取验证码");
        mBack.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        mUserModel = new UserModel(this);
        mUserModel.addResponseListener(this);

        // The guard avoids registering the same subscriber twice; the matching check in onDestroy
        // unregisters it.
        if( !EventBus.getDefault().isregister(this) )
            EventBus.getDefault().register( this );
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
            case R.id.user_register_get_code:
                // This is stored in the field because the code request in OnMessageResponse reads
                // mPhoneStr later, once the validation reply has arrived.
                mPhoneStr = mPhone.getText().toString().trim();
                if (mPhoneStr == null || mPhoneStr.length() == 0) {
                    ToastUtil.toastShow(UserRegisterGetCodeActivity.this, "请输入手机号");
                    mPhone.requestFocus();
                    return;
                }
                // Only a minimum length is checked: a 10-character entry fails, while a
                // 12-character or non-numeric entry of 11 or more passes.
                if (mPhoneStr.length() < 11) {
                    ToastUtil.toastShow(UserRegisterGetCodeActivity.this, "请输入正确的手机号");
                    mPhone.requestFocus();
                    return;
                }
                // This does not send a code directly; the code is requested only after the server
                // replies on the mobile-validation URL.
                mUserModel.validPhone(mPhoneStr, ENUM_CODE_TYPE.SIGNUP.value());
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern as the get-code branch, plus a code of at least 6 characters after trimming;
     * longer codes pass.
     */
    private void verifyContent() {
        mPhoneStr = mPhone.getText().toString().trim();
        mCodeStr = mCode.getText().toString().trim();

        // 验证手机号
        if (mPhoneStr == null || mPhoneStr.length() == 0) {
            ToastUtil.toastShow(UserRegisterGetCodeActivity.this, "请输入手机号");
            mPhone.requestFocus();
            return;
        } else {
            if (mPhoneStr.length() < 11) {
                ToastUtil.toastShow(UserRegisterGetCodeActivity.this, "请输入正确的手机号");
                mPhone.requestFocus();
                return;
            }
        }

        // 验证验证码
        if (mCodeStr == null || mCodeStr.length() == 0) {
            ToastUtil.toastShow(UserRegisterGetCodeActivity.this, "请输入验证码");
            mCode.requestFocus();
            return;
        } else {
            if (mCodeStr.length() < 6) {
                ToastUtil.toastShow(UserRegisterGetCodeActivity.this, "请输入正确验证码");
                mCode.requestFocus();
                return;
            }
        }

        // Both fields are stored before this call because the validCode reply handler puts them
        // into the next screen's intent.
        mUserModel.validCode(mPhoneStr, mCodeStr, ENUM_CODE_TYPE.SIGNUP.value());
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith(UserCodeApi.apiURI)) {
            // The button is disabled while counting down, so repeated taps cannot request another
            // code until TimeCount.onFinish enables it again.
            mGetCode.setTextColor(Color.parseColor("#888888"));
            mGetCode.setClickable(false);
            // 60000 ms in total with 1000 ms ticks gives a 60-second cooldown.
            mTime = new TimeCount(60000, 1000);
            mTime.start();
        } else if (url.endsWith(UserValidMobileApi.apiURI)) {
            // The second step of the chain: the phone passed validation, so a sign-up code is now
            // requested for the same mPhoneStr.
            mUserModel.code(mPhoneStr, ENUM_CODE_TYPE.SIGNUP.value());
        } else if (url.endsWith(UserValidCodeApi.apiURI)) {
            // This passes the values read at the time confirm was tapped, not whatever is in the
            // fields now.
            Intent it = new Intent(this, UserRegisterActivity.class);
            it.putExtra("mobile", mPhoneStr);
            it.putExtra("code", mCodeStr);
            startActivity(it);
        }
    }

    /**
     * Overriding finish applies the slide animation to every close path, including the back icon
     * and onEvent.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    protected void onDestroy() {
        if( EventBus.getDefault().isregister(this) )
            EventBus.getDefault().unregister(this);

        // Cancelling the timer stops onTick and onFinish from touching the views of a destroyed
        // activity.
        if (mTime != null)
            mTime.cancel();

        super.onDestroy();
    }

    /**
     * Only what 1, posted by UserRegisterActivity after sign-up succeeds, is acted on;
     * UserResetPasswordActivity posts what 2, which falls through with no action here.
     */
    public void onEvent(Object event)
    {
        Message message = (Message) event;
        switch( message.what )
        {
            // 注册成功
            case 1:
                finish();
                break;
        }
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // After the countdown the label becomes "resend" and the button is clickable again; a
            // new tap goes through validPhone again.
            mGetCode.setText("重新发送");
            mGetCode.setTextColor(Color.parseColor("#228df1"));
            mGetCode.setClickable(true);
            mGetCode.requestFocus();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates: 59999 ms left shows as 59.
            mGetCode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }

    }

}
