/*
 * Profile tab that reads its state from the "user_info" SharedPreferences: the isLogin flag, the
 * stored user JSON and the push flag. It redraws from those prefs in onResume, when the tab is
 * shown again, and after every request. Clicks go through one onClick that sends guests to sign in
 * and opens the matching screen for a signed-in user. The avatar flow runs in order across
 * callbacks: chooseAvatar, then onActivityResult stores the image path and asks QiNiuModel for a
 * token, then OnHttpResponse uploads the image and passes the key to updateAvatar. Both server
 * calls go through post, which checks the reply and always redraws.
 */
package com.braneza.gaibianjia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.ImageUtil;
import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.external.activeandroid.DataBaseModel;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.GaibianjiaApp;
import com.braneza.gaibianjia.GaibianjiaAppConst;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.activity.CommunityBrokerActivity;
import com.braneza.gaibianjia.activity.FavRoomActiivty;
import com.braneza.gaibianjia.activity.FeedBackActivity;
import com.braneza.gaibianjia.activity.MessageActivity;
import com.braneza.gaibianjia.activity.MyAccount;
import com.braneza.gaibianjia.activity.MyFavProdocts;
import com.braneza.gaibianjia.activity.MyOrderList;
import com.braneza.gaibianjia.model.QiNiuModel;
import com.braneza.gaibianjia.protocol.FileUploadApi;
import com.braneza.gaibianjia.protocol.PushSwitchApi;
import com.braneza.gaibianjia.protocol.USER;
import com.braneza.gaibianjia.protocol.UserUpdateAvatarApi;
import com.braneza.gaibianjia.protocol.UserUpdateAvatarResponse;
import com.braneza.gaibianjia.user.acitvity.AccountBalanceActivity;
import com.braneza.gaibianjia.user.acitvity.MyInviatedDecoratedActivity;
import com.braneza.gaibianjia.user.acitvity.UserLoginActivity;
import com.braneza.gaibianjia.utils.QiniuUtils;
import com.imagepicker.activity.PhotoWallActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MainActivity's profile tab: the signed-in user (avatar, name, phone, push switch) or the way to
 * sign in, and the entries to the user's screens. The avatar is picked or taken, uploaded with the
 * token from QiNiuModel and then set through /user/update-avatar.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener, HttpApiResponse {

	/**
	 * These request codes tell the album and camera results apart in onActivityResult.
	 */
	private static final int REQUEST_ALBUM = 1;
	private static final int REQUEST_CAMERA = 2;

	/**
	 * The prefs are the only source refresh reads. Successful replies write back to them under
	 * "user" and "push".
	 */
	private SharedPreferences shared;
	private ImageView mAvatar;
	private TextView mName;
	private TextView mPhone;
	private View mLogin;
	private CheckBox mPush;

	private BaseModel mModel;
	private QiNiuModel mFileModel;
	/** The picked image waiting for an upload token, and the camera's output file. */
	private String mImagePath;
	private String mPhotographPath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile, null);
		mAvatar = (ImageView) view.findViewById(R.id.profile_avatar);
		mName = (TextView) view.findViewById(R.id.profile_name);
		mPhone = (TextView) view.findViewById(R.id.profile_phone);
		mLogin = view.findViewById(R.id.profile_login);
		mPush = (CheckBox) view.findViewById(R.id.profile_push);
		// Every listed view is wired to this fragment's onClick, so a new entry needs both its id
		// here and a case in the switch.
		int[] ids = { R.id.profile_avatar, R.id.profile_login, R.id.profile_push, R.id.profile_account,
				R.id.profile_order, R.id.profile_fav_plan, R.id.profile_fav_product, R.id.profile_message,
				R.id.profile_balance, R.id.profile_invitation, R.id.profile_broker, R.id.profile_feedback };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		shared = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		mModel = new BaseModel(getActivity());
		mFileModel = new QiNiuModel(getActivity());
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * As a tab the fragment is hidden and shown rather than resumed, so onResume alone would miss
	 * a sign-in made in another screen.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	private boolean isLogin() {
		return shared.getBoolean("isLogin", false);
	}

	/** Shows the stored user, or a guest when no one is signed in. */
	private void refresh() {
		if (!isLogin()) {
			mName.setText("未登录");
			mPhone.setText("登录后查看订单、收藏和余额");
			mAvatar.setImageResource(R.drawable.profile_avatar);
			mLogin.setVisibility(View.VISIBLE);
			mPush.setVisibility(View.GONE);
			return;
		}
		// If the stored JSON cannot be parsed, the user keeps its default fields, and the name and
		// phone fall back to what those defaults give.
		USER user = new USER();
		try {
			user.fromJson(new JSONObject(shared.getString("user", "{}")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mName.setText(user.name);
		mPhone.setText(TextUtils.isEmpty(user.mobile) ? "未绑定手机号" : user.mobile);
		if (user.avatar != null && !TextUtils.isEmpty(user.avatar.thumb)) {
			ImageLoader.getInstance().displayImage(user.avatar.thumb, mAvatar, ZalteZaApp.options_head);
		} else {
			mAvatar.setImageResource(R.drawable.profile_avatar);
		}
		mLogin.setVisibility(View.GONE);
		mPush.setVisibility(View.VISIBLE);
		// When "push" was never written, the default 1 shows the switch as on.
		mPush.setChecked(shared.getInt("push", 1) == 1);
	}

	@Override
	public void onClick(View v) {
		if (!isLogin()) {
			// Every entry needs a signed-in user; a guest is sent to sign in first.
			startActivity(new Intent(getActivity(), UserLoginActivity.class));
			getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			return;
		}
		switch (v.getId()) {
		case R.id.profile_avatar:
			chooseAvatar();
			break;
		case R.id.profile_push:
			// By the time onClick runs, the CheckBox has already toggled, so isChecked is the new
			// state the user asks for. If the request fails, refresh inside post sets the box back
			// from the stored "push" value.
			pushSwitch(mPush.isChecked() ? 1 : 0);
			break;
		case R.id.profile_account:
			open(MyAccount.class);
			break;
		case R.id.profile_order:
			open(MyOrderList.class);
			break;
		case R.id.profile_fav_plan:
			open(FavRoomActiivty.class);
			break;
		case R.id.profile_fav_product:
			open(MyFavProdocts.class);
			break;
		case R.id.profile_message:
			open(MessageActivity.class);
			break;
		case R.id.profile_balance:
			open(AccountBalanceActivity.class);
			break;
		case R.id.profile_invitation:
			open(MyInviatedDecoratedActivity.class);
			break;
		case R.id.profile_broker:
			open(CommunityBrokerActivity.class);
			break;
		case R.id.profile_feedback:
			open(FeedBackActivity.class);
			break;
		default:
			break;
		}
	}

	private void open(Class<?> screen) {
		startActivity(new Intent(getActivity(), screen));
		// Slide-in from the right for the user's screens; the sign-in screen above uses the bottom
		// animations instead.
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/** Album (PhotoWallActivity) or camera, as the other pickers of the app offer them. */
	private void chooseAvatar() {
		final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		View content = LayoutInflater.from(getActivity()).inflate(R.layout.user_avatar_dialog, null);
		dialog.setContentView(content);
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		// The dialog content is stretched to the full screen width.
		lp.width = getResources().getDisplayMetrics().widthPixels;
		content.setLayoutParams(lp);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		dialog.show();
		dialog.findViewById(R.id.avatar_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivityForResult(new Intent(getActivity(), PhotoWallActivity.class), REQUEST_ALBUM);
			}
		});
		dialog.findViewById(R.id.avatar_photograph).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				File dir = new File(GaibianjiaAppConst.FILEPATH + "img/");
				dir.mkdirs();
				// The path is kept in a field because the camera writes to EXTRA_OUTPUT and, with
				// return-data false, the path is not expected back in the result intent.
				mPhotographPath = dir.getPath() + "/" + GaibianjiaAppConst.imageName();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPhotographPath)));
				intent.putExtra("return-data", false);
				startActivityForResult(intent, REQUEST_CAMERA);
			}
		});
		dialog.findViewById(R.id.avatar_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or photo leaves everything unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == REQUEST_ALBUM && data != null) {
			// The album screen returns a "paths" list. Only its first entry is used, and a missing
			// or empty list means no upload.
			ArrayList<String> paths = data.getStringArrayListExtra("paths");
			if (paths != null && paths.size() > 0) {
				path = paths.get(0);
			}
		} else if (requestCode == REQUEST_CAMERA && mPhotographPath != null && new File(mPhotographPath).exists()) {
			path = mPhotographPath;
		}
		if (path != null) {
			// The upload waits for a fresh token; OnHttpResponse carries it on.
			mImagePath = ImageUtil.avatarImage(path, 350);
			mFileModel.getToken(this);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Only a FileUploadApi reply with a pending image starts an upload. mImagePath is cleared
		// next, so a second token reply does not upload the same image again.
		if (api.getClass().equals(FileUploadApi.class) && mImagePath != null) {
			// The key returned for the uploaded image is what the server stores as the avatar.
			String key = QiniuUtils.uploadImage(mImagePath, mFileModel.uploadToken);
			mImagePath = null;
			updateAvatar(key);
		}
	}

	private void updateAvatar(String key) {
		UserUpdateAvatarApi api = new UserUpdateAvatarApi();
		api.request.ver = 1;
		api.request.uid = SESSION.getInstance().uid;
		api.request.sid = SESSION.getInstance().sid;
		api.request.avatar = key;
		post(UserUpdateAvatarApi.apiURI, api.request, new Reply() {
			@Override
			public void ok(JSONObject jo) throws JSONException {
				UserUpdateAvatarResponse response = new UserUpdateAvatarResponse();
				response.fromJson(jo);
				// The user from the reply replaces the stored one, so the refresh that post runs
				// afterwards shows the new avatar.
				shared.edit().putString("user", response.user.toJson().toString()).commit();
			}
		});
	}

	/** Turns push on (1) or off (0) for this device; MainActivity starts or stops push from "push". */
	private void pushSwitch(final int on) {
		PushSwitchApi api = new PushSwitchApi();
		api.request.ver = 1;
		api.request.uid = SESSION.getInstance().uid;
		api.request.sid = SESSION.getInstance().sid;
		api.request.UUID = GaibianjiaApp.getDeviceId(getActivity());
		api.request.push_switch = on;
		post(PushSwitchApi.apiURI, api.request, new Reply() {
			@Override
			public void ok(JSONObject jo) {
				// The switch state is stored only after the server has accepted it.
				shared.edit().putInt("push", on).commit();
			}
		});
	}

	/**
	 * The success step of one request. It may throw JSONException, which post catches.
	 */
	private interface Reply {
		void ok(JSONObject jo) throws JSONException;
	}

	/** Posts json=request; a good reply goes to reply, a bad one shows the server's error and resets the view. */
	private void post(String uri, DataBaseModel request, final Reply reply) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base model gets the raw reply first, before the checks below.
				mModel.callback(this, url, jo, status);
				try {
					if (jo == null) {
						mModel.showError("网络错误!");
					} else if (!mModel.callback(jo.optInt("error_code"), jo.optString("error_desc")) && jo.optInt("succeed") == 1) {
						reply.ok(jo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The view is redrawn from the prefs after every outcome, including errors.
				// isAdded skips this when the reply arrives after the fragment has left its
				// activity.
				if (isAdded()) {
					refresh();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// The server reads the whole request as one JSON string under the "json" parameter. If
			// serializing fails, the call is still sent, just without that parameter.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(uri).type(JSONObject.class).params(params);
		mModel.ajaxProgress(cb);
	}
}
