/*
 * Login screen offering phone and password plus WeChat, QQ and Weibo sign-in. Phone login goes
 * through UserModel, and its UserSigninApi response posts a Message with what 0 and closes the
 * screen. Each third-party path ends by filling an ACCOUNT into AccountModel and calling
 * oauthLogin. Its UserAuthApi result also posts what 0 and closes, and when the user has no bound
 * mobile it opens UserFindPasswordActivity in BIND mode. WeChat is the only path with extra steps:
 * WXEntryActivity is launched, the authorization code returns as an EventBus Message with what 15,
 * and a token request is sent whose response is matched by its full URL. finish is overridden so
 * that leaving this screen by any path brings MainActivity forward.
 */
package com.braneza.gaibianjia.user.acitvity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.AccessTokenKeeper;
import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.MainActivity;
import com.braneza.gaibianjia.protocol.ACCOUNT;
import com.braneza.gaibianjia.protocol.ENUM_CODE_TYPE;
import com.braneza.gaibianjia.protocol.ENUM_VENDOR;
import com.braneza.gaibianjia.protocol.UserAuthApi;
import com.braneza.gaibianjia.protocol.UserSigninApi;
import com.braneza.gaibianjia.user.model.AccountModel;
import com.braneza.gaibianjia.user.model.UserModel;
import com.braneza.gaibianjia.utils.SinaUser;
import com.braneza.gaibianjia.utils.UsersAPI;
import com.braneza.gaibianjia.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends Activity implements OnClickListener, BusinessResponse, HttpApiResponse
{
    private ImageView mBack;
    private TextView mTitle;
    private TextView mRightText;
    private EditText mPhone;
    private EditText mPassword;
    private Button mLoginBtn;
    private TextView mFindPassword;
    
    private UserModel mUserModel;
    private AccountModel mAccountModel;
    
    // 微信登录的第一步，获取Authorization Code
    private String mCode;
    
    private ImageView mWeChat;
    private ImageView mQQ;
    private ImageView mWeibo;
	
	/**
	 * Created after a Weibo token is parsed, and used to fetch the Weibo user profile.
	 */
	private UsersAPI mUsersAPI;

	private UserInfo mTencentInfo = null;
	
    /**
     * One listener shared by every Weibo authorize call.
     */
    private AuthListener mLoginListener = new AuthListener();
    // SSO 授权, Web 授权
    private AuthInfo mWeiboAuthInfo;
    // SSO 授权
    private SsoHandler mSsoHandler;	
    private IWeiboShareAPI  mWeiboShareAPI = null;
    private Tencent mTencent = null;
    
    /**
     * Set in AuthListener.onComplete and read again in mUserListener. The profile callback
     * therefore depends on this field still holding the same token.
     */
    private Oauth2AccessToken mAccessToken;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mRightText = (TextView) findViewById(R.id.user_top_view_right);
        
        mPhone = (EditText) findViewById(R.id.user_login_phone);
        mPassword = (EditText) findViewById(R.id.user_login_password);
        mLoginBtn = (Button) findViewById(R.id.user_login_btn);
        mFindPassword = (TextView) findViewById(R.id.user_login_find_password);
        
        mTitle.setText("登录");
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("注册");
        
        mBack.setOnClickListener(this);
        mRightText.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mFindPassword.setOnClickListener(this);
        
        mUserModel = new UserModel(this);
        mUserModel.addResponseListener(this);
        
        mAccountModel = new AccountModel(this);
        mAccountModel.addResponseListener(this);
        
        mWeChat = (ImageView)findViewById(R.id.wechat);
        mWeChat.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WeixinLogin();
            }
        });
        
        mQQ = (ImageView)findViewById(R.id.qq);
        mQQ.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                QQLogin();
            }
        });
        
        mWeibo = (ImageView)findViewById(R.id.weibo);
        mWeibo.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WeiBoLogin();
            }
        });
        
        // Built once here. The SsoHandler that uses it is created lazily on the first Weibo tap.
        mWeiboAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        
        if(mTencent == null)
        {
			// Creates the Tencent instance that QQLogin calls into.
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        
        // The check keeps the activity from being subscribed twice. onEvent needs the subscription
        // to receive the WeChat code and the close signal.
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
            case R.id.user_top_view_right:
                // Opens the registration screen.
                Intent intent = new Intent(UserLoginActivity.this, UserRegisterGetCodeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.user_login_btn:
                userLogin();
                break;
            case R.id.user_login_find_password:
                // Reuses the intent variable declared in the earlier case, since all cases share
                // one switch scope. SIGNIN makes the next screen show the find-password title.
                intent = new Intent(UserLoginActivity.this, UserFindPasswordActivity.class);
                intent.putExtra("code_type", ENUM_CODE_TYPE.SIGNIN);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }
    
    /**
     * 登录逻辑
     */
    private void userLogin()
    {
        // Rules are checked in order: phone empty, phone shorter than 11, password empty, password
        // shorter than 6. The first failure shows a toast and focuses its field. For example an
        // 11-character phone with password "abc" gets the at-least-6 message.
        String phone = mPhone.getText().toString().trim();
        String pwd = mPassword.getText().toString().trim();
        if(phone == null || phone.length() == 0)
        {
            ToastUtil.toastShow(this, "请输入手机号");
            mPhone.requestFocus();
        }
        else if(phone.length() < 11)
        {
            ToastUtil.toastShow(this, "请输入正确的手机号");
            mPhone.requestFocus();
        }
        else if(pwd == null || pwd.length() == 0)
        {
            ToastUtil.toastShow(this, "请输入密码");
            mPassword.requestFocus();
        }
        else if(pwd.length() < 6)
        {
            ToastUtil.toastShow(this, "至少输入6位密码");
            mPassword.requestFocus();
        }
        else
        {
            // The result arrives in OnMessageResponse under UserSigninApi.
            mUserModel.login(phone, pwd);
        }
        
    }
    
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        if (url.endsWith(UserSigninApi.apiURI))
        {
            Message msg = new Message();
            msg.what = 0;
            EventBus.getDefault().post(msg);
            
            finish();
            // Runs after finish, which has already started MainActivity.
            MobclickAgent.onEvent(this, "login");
        }
        else if (url.endsWith("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code=" + mCode + "&grant_type=authorization_code"))
        {
            if(jo != null)
            {
                // getString throws JSONException when a key is missing, and the exception leaves
                // this method before any login is attempted.
                String access_token = jo.getString("access_token");
                String expires_in = jo.getString("expires_in");
                String openid = jo.getString("openid");
                
                // The WeChat openid becomes user_id, and the app id goes in auth_key.
                ACCOUNT account = new ACCOUNT();
                account.auth_key = "YOUR_WEIXIN_APP_ID";
                account.auth_token = access_token;
                account.expires = expires_in;
                account.user_id = openid;
                account.vendor = ENUM_VENDOR.WEIXIN.value();
                
                mAccountModel.account = account;
                mAccountModel.oauthLogin(this);
            }
        }
    }
    
    @Override
    public void finish() 
    {
        // Every path that closes this screen, including back, sign-in success and the what 1
        // event, starts MainActivity with CLEAR_TOP and plays the slide-up animation.
        super.finish();
        Intent it = new Intent(this, MainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }
    
    @Override
    protected void onDestroy()
    {
        // Unsubscribes before super.onDestroy, so no event reaches a destroyed activity.
        if(EventBus.getDefault().isregister(this))
        {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
    
    public void onEvent(Object event)
    {
        // Every event is cast to Message. Only what 1 (close) and what 15 (WeChat code in obj) are
        // handled.
        Message message = (Message)event;
        if(message.what == 1)
        {
            finish();
        }
        else if(message.what == 15)
        {
            // The code is stored in a field so OnMessageResponse can rebuild and match the same
            // URL.
            mCode = (String)message.obj;
            String getCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code=" + mCode + "&grant_type=authorization_code";
            mAccountModel.getAccessCode(getCodeRequest);
        }
    }
    
    @Override
	public void OnHttpResponse(HttpApi api)
	{
		// Success of oauthLogin for any of the three third-party paths.
		if(api.getClass().equals(UserAuthApi.class))
		{
			Message msg = new Message();
            msg.what = 0;
            EventBus.getDefault().post(msg);
            
			MobclickAgent.onEvent(UserLoginActivity.this, "login_event");
			
			// finish starts MainActivity first. The bind screen below is started afterwards, so it
			// opens above MainActivity.
			finish();
			
			// When has_binded_mobile is 0, the bind screen opens with this account and the skip
			// option enabled.
			if(((UserAuthApi)api).response.user.has_binded_mobile == 0)
			{
				Intent intent = new Intent(UserLoginActivity.this, UserFindPasswordActivity.class);
                intent.putExtra("code_type", ENUM_CODE_TYPE.BIND);
                intent.putExtra("account", mAccountModel.account);
                intent.putExtra(UserFindPasswordActivity.CAN_JUMP_OVER, true);
                startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			
		}
	}
    
    
    @Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Forwards the Weibo SSO result. The handler exists only after a Weibo tap, so other
		// results are ignored.
		if (mSsoHandler != null) 
		{
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
    
    
    private void QQLogin()
	{
		// Requests "all" scopes. Cancelling does nothing, and an error shows a toast.
		mTencent.login(this, "all", new IUiListener() 
		{
            
            @Override
            public void onError(UiError error) 
            {
                ToastUtil.toastShow(UserLoginActivity.this, "QQ登录失败: " + error.errorMessage);
            }
            
            @Override
            public void onComplete(Object response) 
            {
                JSONObject jsonObject = (JSONObject)response;
                // optString returns an empty string for a missing key, so the account may carry
                // empty fields instead of failing.
                String access_token = jsonObject.optString("access_token");
                String expires_in = jsonObject.optString("expires_in");
                String openid = jsonObject.optString("openid");
                
                ACCOUNT account = new ACCOUNT();
                account.auth_key = "YOUR_QQ_APP_ID";
                account.auth_token = access_token;
                account.expires = expires_in;
                account.user_id = openid;
                account.vendor = ENUM_VENDOR.QQ.value();
                
                mAccountModel.account = account;
                mAccountModel.oauthLogin(UserLoginActivity.this);
            }
            
            @Override
            public void onCancel() 
            {
                
            }
        });
	}
    
    public void WeixinLogin()
    {
        // The WeChat exchange happens in WXEntryActivity. Its code comes back through onEvent as
        // what 15.
        Intent it = new Intent(this, WXEntryActivity.class);
        it.putExtra("WEIXIN_LOGIN_TYPE", true);
        startActivity(it);
    }
    
    public void WeiBoLogin()
	{
		// Creates the handler once and reuses it on later taps, and also for onActivityResult.
		if (mSsoHandler == null && mWeiboAuthInfo != null) 
		{
			mSsoHandler = new SsoHandler(this, mWeiboAuthInfo);
		}

		if (mSsoHandler != null) 
		{
			mSsoHandler.authorize(mLoginListener);
		} 
	}
    
    private class AuthListener implements WeiboAuthListener 
	{

		@Override
		public void onComplete(Bundle values) 
		{
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// Proceeds only with a valid session and a non-empty uid. Anything else shows the
			// failure toast.
			if (mAccessToken != null && mAccessToken.isSessionValid() && !TextUtils.isEmpty(mAccessToken.getUid())) 
			{
			    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			    String date = df.format(new Date(mAccessToken.getExpiresTime()));			    
				
			    mUsersAPI = new UsersAPI(UserLoginActivity.this, "YOUR_WEIBO_APP_KEY", mAccessToken);
			    long uid;
			    try
			    {
			        // The profile call needs a numeric uid. A non-numeric uid shows the failure
			        // toast and stops the login.
			        uid = Long.parseLong(mAccessToken.getUid());
			    }
			    catch (NumberFormatException e)
			    {
			        ToastUtil.toastShow(UserLoginActivity.this, "微博登录失败");
			        return;
			    }
			    mUsersAPI.show(uid, mUserListener);					
			}
			else
			{
			    ToastUtil.toastShow(UserLoginActivity.this, "微博登录失败");
			}
		}
		
		@Override
		public void onCancel() 
		{
		}

		@Override
		public void onWeiboException(WeiboException e) 
		{
			ToastUtil.toastShow(UserLoginActivity.this, "微博登录失败: " + e.getMessage());
		}
	}
	
	//实现用户接口		
	private RequestListener mUserListener = new RequestListener() 
	{
		@Override
		public void onComplete(String response) 
		{
			// An empty response is ignored with no message to the user.
			if (!TextUtils.isEmpty(response)) 
			{
				SinaUser user =  SinaUser.parse(response);
				String token = mAccessToken.getToken();
		        // Remaining lifetime in seconds, for example an expiry 7200000 ms from now gives
		        // "7200". The rebuilt token is saved only while it is still valid.
		        String expires_in = String.valueOf((mAccessToken.getExpiresTime() - System.currentTimeMillis()) / 1000);
		        
		        Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expires_in);
		        if (accessToken != null && accessToken.isSessionValid()) 
		        {
		            AccessTokenKeeper.writeAccessToken(UserLoginActivity.this, accessToken);
		        }
		        
				String auth_token = accessToken.getToken();
				
				ACCOUNT account = new ACCOUNT();
                account.auth_key = "YOUR_WEIBO_APP_KEY";
                account.auth_token = auth_token;
                account.expires = expires_in;
                // The Weibo user id comes from the parsed profile, not from the token.
                account.user_id = user.id;
                account.vendor = ENUM_VENDOR.WEIBO.value();
                
                mAccountModel.account = account;
                mAccountModel.oauthLogin(UserLoginActivity.this);
			} 
		}
		
		@Override
		public void onWeiboException(WeiboException e) 
		{
			ToastUtil.toastShow(UserLoginActivity.this, "微博登录失败: " + e.getMessage());
		}
	}; 
}
