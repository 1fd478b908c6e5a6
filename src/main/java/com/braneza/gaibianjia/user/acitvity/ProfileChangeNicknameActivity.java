/*
 * Lets the user edit their nickname, starting from the value passed in the NICKNAME intent extra.
 * Saving trims the text, rejects an empty result with a toast, and sends it through
 * UserModel.updateProfile. The activity registers as the model's response listener. When a reply
 * for the profile update API arrives, it shows a success toast, posts a Message with what = 4 on
 * the default EventBus, and closes.
 */
package com.braneza.gaibianjia.user.acitvity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.UserUpdateProfileApi;
import com.braneza.gaibianjia.user.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileChangeNicknameActivity extends BaseActivity implements OnClickListener, BusinessResponse {
	/**
	 * Intent extra key under which callers pass the current nickname.
	 */
	public final static String NICKNAME = "nickname";
	private ImageView top_view_back;
	private TextView top_view_title;
    private TextView top_view_right;
    private EditText profile_change_nickname;
    
    private UserModel mUserModel;

    private String	mNicknameStr;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_change_nickname);
		
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_title = (TextView) findViewById(R.id.top_view_title);
        top_view_right = (TextView) findViewById(R.id.top_view_right);
        profile_change_nickname = (EditText) findViewById(R.id.profile_change_nickname);
        
        top_view_right.setText("保存");
        top_view_right.setVisibility(View.VISIBLE);
        top_view_title.setText("修改称呼");
        
        mNicknameStr = getIntent().getStringExtra(NICKNAME);
        profile_change_nickname.setText(mNicknameStr);
        // The cursor goes to the end of the prefilled text; getStringExtra returns null when the
        // extra is missing, and length() would then throw, so callers must supply NICKNAME.
        profile_change_nickname.setSelection(mNicknameStr.length());
        
        top_view_back.setOnClickListener(this);
        top_view_right.setOnClickListener(this);
        
		mUserModel = new UserModel(this);
        // Registering the listener is what routes the update's reply to OnMessageResponse.
        mUserModel.addResponseListener(this);
        
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;
		
		case R.id.top_view_right:
		{
			// The text is trimmed first, so input of only spaces counts as empty and is rejected.
			String nickname = profile_change_nickname.getText().toString().trim();
			if (0 == nickname.length()) {
				ToastUtil.toastShow(this, "请输入姓名");
				return;
			}
			// The screen stays open until the reply arrives; OnMessageResponse closes it.
			mUserModel.updateProfile(nickname);
		}
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the URL suffix is matched; jo and status are not read before the success toast.
		if (url.endsWith(UserUpdateProfileApi.apiURI)) {
            ToastUtil.toastShow(this, "修改成功");
            Message msg = new Message();
            msg.what = 4;
            // The message is posted before finish, so other subscribers hear of the change as this
            // screen closes.
            EventBus.getDefault().post(msg);
            finish();
		}
	}

}
