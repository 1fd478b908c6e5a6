package com.braneza.gaibianjia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.Utils.Utils;
import com.ZalteZa.activity.WebViewActivity;
import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.baidu.android.pushservice.PushManager;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.fragment.BuildingFragment;
import com.braneza.gaibianjia.fragment.DiscoverFragment;
import com.braneza.gaibianjia.fragment.MallFragment;
import com.braneza.gaibianjia.fragment.ProfileFragment;
import com.braneza.gaibianjia.home.activity.HomeFragment;
import com.braneza.gaibianjia.model.MessageModel;
import com.braneza.gaibianjia.model.PushModel;
import com.braneza.gaibianjia.model.UpdateModel;
import com.braneza.gaibianjia.model.UserProfileModel;
import com.braneza.gaibianjia.protocol.CITY;
import com.braneza.gaibianjia.protocol.CheckUpdateApi;
import com.braneza.gaibianjia.protocol.CheckUpdateResponse;
import com.braneza.gaibianjia.protocol.HISTORY;
import com.braneza.gaibianjia.protocol.MessageCountApi;
import com.braneza.gaibianjia.protocol.MessageCountResponse;
import com.braneza.gaibianjia.showroom.activity.ShowRoomDetailActivity;
import com.braneza.gaibianjia.user.acitvity.UserLoginActivity;
import com.braneza.gaibianjia.utils.LocationManager;
import com.braneza.gaibianjia.utils.SystemBarTintManager;
import com.braneza.gaibianjia.utils.UpdateDialogUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the five bottom tabs, each switching one lazily created fragment in
 * main_fragment_container. Also handles push intents, and the unread-count and update-check
 * responses.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener,BusinessResponse, HttpApiResponse {
    private LocationManager locationManager;

    // 是否已按过一次返回键
    private boolean mIsExit = false;
    
    private LinearLayout mTabone;
    private LinearLayout mTabtwo;
    private LinearLayout mTabthree;
    private LinearLayout mTabfour;
    private LinearLayout mTabfive;
    
    private TextView mTaboneText;
    private TextView mTabtwoText;
    private TextView mTabthreeText;
    private TextView mTabfourText;
    private TextView mTabfiveText;
    
    private ImageView mTaboneImage;
    private ImageView mTabtwoImage;
    private ImageView mTabthreeImage;
    private ImageView mTabfourImage;
    private ImageView mTabfiveImage;
    private ImageView unread;
    
    /**
     * The fragment currently shown in main_fragment_container. initTab sets it to the home
     * fragment, and addOrShowFragment updates it on each switch.
     */
    private Fragment currentFragment;
    
    private Fragment mBuildingFragmemnt;
    private Fragment mDiscoverFragment;
    private Fragment mMallFragenment;
    private Fragment mProfileFragment;
    private Fragment mHomeFragment;
    
    /**
     * Request code for the city picker; onActivityResult reads "choose_city" only for this code.
     */
    private static final int REQUEST_CITY_CODE = 1;
    
    private CITY citys;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    private PushModel pushModel;
    private MessageModel messageModel;
    private UpdateModel updateModel;
    private UserProfileModel userProfileModel;

    /**
     * 推送消息
     */
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
    /**
     * handleIntent compares the incoming intent action against these strings.
     */
    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
    /**
     * 打开消息列表
     */
    public static final String ACTION_SHOW_MESSAGE_LIST = "ACTION_SHOW_MESSAGE_LIST";
    
    protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
    protected static final String EXTRA_ACCESS_TOKEN = "access_token";
    
    public static final String RESPONSE_METHOD = "method";
    public static final String RESPONSE_ERRCODE = "errcode";
    public static final String RESPONSE_CONTENT = "content";
    
    public static final String CUSTOM_CONTENT = "CustomContent";
    
    public static final String EXTRA_MESSAGE = "message";
    public static final String ACTION_PUSHCLICK = "bccsclient.action.PUSHCLICK";
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restoring here and then passing null to super.onCreate keeps FragmentActivity from
		// re-creating fragments saved before a restart, so the container only ever holds the
		// fragments this class creates and tracks in its fields.
		if (savedInstanceState != null) {
        	onRestoreInstanceState(savedInstanceState);
        	savedInstanceState = null;
		}

		super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // 环境为2或3时显示BUG按钮
        if(BeeQuery.environment() == 2 || BeeQuery.environment() == 3){
            ZalteZaApp.getInstance().showBug(this);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.statusbar);//通知栏所需颜色
        }
        locationManager = new LocationManager(this);
        locationManager.refreshLocation();
        shared = getSharedPreferences("user_info", MODE_PRIVATE);
        editor = shared.edit();
        /*设置底部标签样式*/
        mTabone = (LinearLayout) findViewById(R.id.toolbar_tabone);
        mTabtwo = (LinearLayout) findViewById(R.id.toolbar_tabtwo);
        mTabthree = (LinearLayout) findViewById(R.id.toolbar_tabthree);
        mTabfour = (LinearLayout) findViewById(R.id.toolbar_tabfour);
        mTabfive = (LinearLayout) findViewById(R.id.toolbar_tabfive);
        mTabone.setOnClickListener(this);
        mTabtwo.setOnClickListener(this);
        mTabthree.setOnClickListener(this);
        mTabfour.setOnClickListener(this);
        mTabfive.setOnClickListener(this);
        
        mTaboneText = (TextView) findViewById(R.id.toolbar_tabone_text);
        mTabtwoText = (TextView) findViewById(R.id.toolbar_tabtwo_text);
        mTabthreeText = (TextView) findViewById(R.id.toolbar_tabthree_text);
        mTabfourText = (TextView) findViewById(R.id.toolbar_tabfour_text);
        mTabfiveText = (TextView) findViewById(R.id.toolbar_tabfive_text);;
        mTaboneImage = (ImageView) findViewById(R.id.toolbar_tabonebg);
        mTabtwoImage = (ImageView) findViewById(R.id.toolbar_tabtwobg);
        mTabthreeImage = (ImageView) findViewById(R.id.toolbar_tabthreebg);
        mTabfourImage = (ImageView) findViewById(R.id.toolbar_tabfourbg);
        mTabfiveImage = (ImageView) findViewById(R.id.toolbar_tabfivebg);

        pushModel = new PushModel(this);
        // Push registration is refreshed only for a logged-in user.
        if (shared.getBoolean("isLogin", false)) {
        	SESSION.getInstance().uid = shared.getString("uid", "0");
        	SESSION.getInstance().sid = shared.getString("sid", "");
        	pushModel.pushUpdate();
		}
        unread=(ImageView) findViewById(R.id.unread);
        if (!EventBus.getDefault().isregister(this)) {
          	 EventBus.getDefault().register(this);
        }
       
        userProfileModel =new UserProfileModel(this);
        messageModel = new MessageModel(this);
        messageModel.addResponseListener(this);

        updateModel = new UpdateModel(this);
        updateModel.addResponseListener(this);
        updateModel.update();
        MobclickAgent.setDebugMode(true);
        // SDK在统计Fragment时，需要关闭Activity自带的页面统计，
        // 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        getDeviceInfo(this);
        handleIntent(getIntent());
        initTab();
    }
	
	private void initTab(){
		if (mHomeFragment == null) {
			mHomeFragment = new HomeFragment();
		}
       // The isAdded guard lets initTab run twice, once from handleIntent and once from onCreate,
       // without adding the home fragment a second time.
       if (!mHomeFragment.isAdded()) {
	        getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.main_fragment_container,
							mHomeFragment).commit();
	        currentFragment = mHomeFragment;
		}
	}

    public static String getDeviceInfo(Context context) {
        try{
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // The device ID falls back to the Wi-Fi MAC and then to ANDROID_ID, each used only
            // when the previous one is null or empty. The "mac" key always holds the raw MAC, even
            // when it is null.
            String device_id = tm.getDeviceId();

            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            if( TextUtils.isEmpty(device_id) ){
                device_id = mac;
            }

            if( TextUtils.isEmpty(device_id) ){
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    private void handleIntent(Intent intent) {
        String action = intent.getAction();

        // Flags are compared with ==, so this branch runs only for an intent with no action whose
        // flags are exactly FLAG_ACTIVITY_CLEAR_TOP and nothing else.
        if (TextUtils.isEmpty(action) && (intent.getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP)) {
            initTab();
        } else if (ACTION_RESPONSE.equals(action)) {
            String method = intent.getStringExtra(RESPONSE_METHOD);
            if ("method_bind".equals(method)) {
                // A missing errcode reads as 0 and counts as a successful bind. On success only
                // channel_id is stored. A content string that is not valid JSON is dropped, and
                // the previous channel_id stays.
                int errorCode = intent.getIntExtra(RESPONSE_ERRCODE, 0);
                if (errorCode == 0) {
                    String content = intent.getStringExtra(RESPONSE_CONTENT);
                    try {
                        JSONObject jsonContent = new JSONObject(content);
                        JSONObject params = jsonContent
                                .getJSONObject("response_params");
                        String appid = params.getString("appid");
                        String channelid = params.getString("channel_id");
                        String userid = params.getString("user_id");
                        editor.putString("channel_id", channelid);
                        editor.commit();
                    } catch (JSONException exception) {
                    }
                } else if (shared.getInt("push", 0) == 0) {
                    PushManager.stopWork(getApplicationContext());
                } else{
                    if(BeeQuery.environment() == 1){
                        PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
                    }else{
                        PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
                    }
                }
            }
        } else if (ACTION_LOGIN.equals(action)) {
            // Login-type start (1) binds with the access token carried in the intent instead of an
            // API key.
            String accessToken = intent
                    .getStringExtra(EXTRA_ACCESS_TOKEN);
            PushManager.startWork(getApplicationContext(),
                    1, accessToken);
        } else if (ACTION_MESSAGE.equals(action)) {
            String message = intent.getStringExtra(EXTRA_MESSAGE);
            String showMsg = "Receive message from server:\n\t";
            try {
                JSONObject obj = new JSONObject(message);
                // A message that parses as JSON is reformatted with an indent of 4; non-JSON text
                // is kept as received.
                message = obj.toString(4);
            } catch (JSONException e) {
            }
            showMsg += message;

        } else if(ACTION_PUSHCLICK.equals(action)){
            String message = intent.getStringExtra(CUSTOM_CONTENT);
            if(message != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(message);
                    HISTORY msg = new HISTORY();
                    msg.fromJson(jsonObject);

                    if(msg.url.startsWith("gaibianjia://plans/")){
                        String messageId = msg.url.replaceAll(
                                "gaibianjia://plans/", "");
    					Intent intentMessage = new Intent(MainActivity.this,
    							ShowRoomDetailActivity.class);
    					intentMessage.putExtra(
    							"DECORATION_PLAN", messageId);
    					startActivity(intentMessage);
    				}else if(msg.url.startsWith("gaibianjia://products/")){
    					String messageId = msg.url.replaceAll(
                                "gaibianjia://products/", "");
                        Intent intentMessage = new Intent(MainActivity.this,
                                ProductDetailAcitivty.class);
                        intentMessage.putExtra(
                                "product",
                                messageId);
                        startActivity(intentMessage);
                   }else if(msg.url.startsWith("gaibianjia://orders/")){
                        String messageId = msg.url.replaceAll(
                                "gaibianjia://orders/", "");
                        Intent intentMessage = new Intent(this,
                                OrderDetailActivity.class);
                        intentMessage
                                .putExtra("id", messageId);
                        startActivity(intentMessage);

                    }else if(Utils.isURL(msg.url)){
                        Intent intentMessage = new Intent(this,
                                WebViewActivity.class);
                        intentMessage.putExtra("weburl", msg.url);
                        startActivity(intentMessage);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Push starts only when "push" is 1 or missing; any other stored value stops it. This runs
        // on every onStart, so a changed preference takes effect the next time the activity
        // becomes visible.
        if (shared.getInt("push", 1) == 1) {
            if (BeeQuery.environment() == 1) {
                PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
            } else {
                PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
            }
        } else {
            PushManager.stopWork(getApplicationContext());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this newest intent instead of the one the
        // activity was first created with.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Clears the "pressed back once" flag; onKeyDown schedules this 3000 ms after the first press.
     */
    Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mIsExit = false;
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A second back press within 3 seconds finishes the activity. Otherwise the first press
		// only shows the hint.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (!mIsExit) {
					mIsExit = true;
					ToastUtil.toastShow(getApplicationContext(), "再按一次退出我家新房");
					handler.sendEmptyMessageDelayed(0, 3000);
				}else{
					finish();
				}
			}
		// Returns true for every key, so the system's default back behaviour never runs here.
		return true;
	};
	
	/**
	 * Assumes currentFragment is already set, which initTab does. Re-selecting the current tab
	 * returns early and leaves the transaction uncommitted. commitAllowingStateLoss lets a tab
	 * switch happen after onSaveInstanceState without throwing, at the cost of that switch not
	 * being saved.
	 */
	private void addOrShowFragment(FragmentTransaction transaction,
			Fragment fragment) {
		if (currentFragment == fragment)
			return;

		if (!fragment.isAdded()) { // 如果当前fragment未被加载
			transaction.hide(currentFragment)
					.add(R.id.main_fragment_container, fragment).commitAllowingStateLoss();
		} else {
			transaction.hide(currentFragment).show(
					fragment).commitAllowingStateLoss();
		}

		currentFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_tabone:
			clickTab1Layout();
			break;
		case R.id.toolbar_tabtwo:
			clickTab2Layout();
			break;
		case R.id.toolbar_tabthree:
			clickTab3Layout();
			break;
		case R.id.toolbar_tabfour:
			// The profile tab needs a login. A logged-out user gets the login screen, and the
			// selected tab stays unchanged.
			if (!shared.getBoolean("isLogin", false)) {
				Intent intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			}else {
				userProfileModel.get(this);
				clickTab4Layout();
			}
			break;
		case R.id.toolbar_tabfive:
			clickTab5Layout();
		default:
			break;
		}
		
	}

	/**
	 * Tab five is the home tab. Each clickTab method resets all five labels and icons so that
	 * exactly one tab looks selected.
	 */
	private void clickTab5Layout() {

		if (mHomeFragment == null) {
			mHomeFragment = new HomeFragment();
		}
		addOrShowFragment(getSupportFragmentManager()
				.beginTransaction(), mHomeFragment);
		mTaboneText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTabtwoText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTabthreeText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTabfourText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTabfiveText.setTextColor(getResources().getColor(R.color.blue_text_color));
		mTaboneImage.setImageResource(R.drawable.tab_bar_building);
		mTabtwoImage.setImageResource(R.drawable.tab_bar_discover);
		mTabthreeImage.setImageResource(R.drawable.tab_bar_mall);
		mTabfourImage.setImageResource(R.drawable.tab_bar_profile);
		mTabfiveImage.setImageResource(R.drawable.tab_bar_home_sel);
	}

	private void clickTab4Layout() {
		if (mProfileFragment == null) {
			mProfileFragment = new ProfileFragment();
		}
		addOrShowFragment(getSupportFragmentManager()
				.beginTransaction(), mProfileFragment);
		mTaboneText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTabtwoText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTabthreeText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTabfourText.setTextColor(getResources().getColor(R.color.blue_text_color));
		mTaboneImage.setImageResource(R.drawable.tab_bar_building);
		mTabtwoImage.setImageResource(R.drawable.tab_bar_discover);
		mTabthreeImage.setImageResource(R.drawable.tab_bar_mall);
		mTabfourImage.setImageResource(R.drawable.tab_bar_profile_sel);
		mTabfiveImage.setImageResource(R.drawable.tab_bar_home);
		mTabfiveText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
	}

	private void clickTab3Layout() {
		// The refresh message (what = 8) is posted only when the mall fragment already exists. A
		// newly created one does not receive it.
		if (mMallFragenment == null) {
			mMallFragenment = new MallFragment();
		}else {
			Message msg = new Message();
			msg.what = 8;
			EventBus.getDefault().post(msg);
		}
		addOrShowFragment(getSupportFragmentManager()
				.beginTransaction(), mMallFragenment);
		mTaboneText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTabtwoText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTabthreeText.setTextColor(getResources().getColor(R.color.blue_text_color));
		mTabfourText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTaboneImage.setImageResource(R.drawable.tab_bar_building);
		mTabtwoImage.setImageResource(R.drawable.tab_bar_discover);
		mTabthreeImage.setImageResource(R.drawable.tab_bar_mall_sel);
		mTabfourImage.setImageResource(R.drawable.tab_bar_profile);
		mTabfiveImage.setImageResource(R.drawable.tab_bar_home);
		mTabfiveText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
	}

	private void clickTab2Layout() {
		if (mDiscoverFragment == null) {
			mDiscoverFragment = new DiscoverFragment();
		}
		addOrShowFragment(getSupportFragmentManager()
				.beginTransaction(), mDiscoverFragment);
		mTaboneText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTabtwoText.setTextColor(getResources().getColor(R.color.blue_text_color));
		mTabthreeText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTabfourText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTaboneImage.setImageResource(R.drawable.tab_bar_building);
		mTabtwoImage.setImageResource(R.drawable.tab_bar_discover_sel);
		mTabthreeImage.setImageResource(R.drawable.tab_bar_mall);
		mTabfourImage.setImageResource(R.drawable.tab_bar_profile);
		mTabfiveImage.setImageResource(R.drawable.tab_bar_home);
		mTabfiveText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
	}

	private void clickTab1Layout() {
		if (mBuildingFragmemnt == null) {
			mBuildingFragmemnt = new BuildingFragment();
		}
		addOrShowFragment(getSupportFragmentManager()
				.beginTransaction(), mBuildingFragmemnt);
		mTaboneText.setTextColor(getResources().getColor(R.color.blue_text_color));
		mTabtwoText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTabthreeText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTabfourText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
		mTaboneImage.setImageResource(R.drawable.tab_bar_building_sel);
		mTabtwoImage.setImageResource(R.drawable.tab_bar_discover);
		mTabthreeImage.setImageResource(R.drawable.tab_bar_mall);
		mTabfourImage.setImageResource(R.drawable.tab_bar_profile);
		mTabfiveImage.setImageResource(R.drawable.tab_bar_home);
		mTabfiveText.setTextColor(getResources().getColor(R.color.tab_text_color_defaul));
	}



	@Override
	protected void onDestroy() {
		 // Matches the guarded register in onCreate, so onEvent stops receiving events once the
		 // activity is destroyed.
		 if (EventBus.getDefault().isregister(this)) {
          	 EventBus.getDefault().unregister(this);
	    }
		super.onDestroy();
	}
	
	/**
	 * Every posted event is cast to Message. 1 and 3 both select tab one, 24 selects tab two and
	 * 23 selects tab three; any other value is ignored.
	 */
	public void onEvent(Object event) {
		Message message = (Message) event;
		if (message.what == 1) {
			clickTab1Layout();
		}else if (message.what ==  3) {
			clickTab1Layout();
		}else if(message.what == 24){
			clickTab2Layout();
		}else if(message.what ==   23){
			clickTab3Layout();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chosen city is stored whenever data is returned for this request, whatever the
		// resultCode.
		if (requestCode == REQUEST_CITY_CODE  && data != null) {
			citys = (CITY) data.getSerializableExtra("choose_city");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		// Preferences are re-read on every resume so a login or logout made on another screen is
		// picked up. When logged in, the unread count arrives later in OnMessageResponse.
		shared = getSharedPreferences("user_info", MODE_PRIVATE);
		if (shared.getBoolean("isLogin", false)) {
			messageModel.messageUnread();
		}else {
			unread.setVisibility(View.GONE);
		}
		super.onResume();
        MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}
	
	@Override
	public void OnHttpResponse(HttpApi api) {
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) throws JSONException {
		// Responses are told apart by the suffix of the request URL. The unread dot is shown only
		// for a count above 0.
		if (url.endsWith(MessageCountApi.apiURI)) {
			MessageCountResponse  messageCountResponse = new MessageCountResponse();
			messageCountResponse.fromJson(jo);
			if (messageCountResponse.count > 0) {
				unread.setVisibility(View.VISIBLE);
			}else {
				unread.setVisibility(View.GONE);
			}
		}else if (url.endsWith(CheckUpdateApi.apiURI)) {
			CheckUpdateResponse checkUpdateResponse = new CheckUpdateResponse();
			checkUpdateResponse.fromJson(jo);
			// The update dialog is shown for any error_code other than 1.
			if (checkUpdateResponse.error_code != 1) {
				UpdateDialogUtils.showUpdateDialog(this, checkUpdateResponse.alert_title, checkUpdateResponse.alert_body, checkUpdateResponse.url);
			}
		}
	}
}
