/*
 * Shows the signed-in user's promo code, read from the user JSON saved in the "user_info"
 * preferences, or a placeholder when there is none.
 */
package com.braneza.gaibianjia.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.USER;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's promo code, read from the "user" JSON in the "user_info" preferences.
 */
public class PromoCodeActicity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promo_code);

		((TextView) findViewById(R.id.user_top_view_title)).setText("我的推广码");
		findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		SharedPreferences shared = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		USER user = new USER();
		try {
			// With no saved user the default "{}" yields a blank USER; malformed JSON is logged
			// and also leaves it blank.
			user.fromJson(new JSONObject(shared.getString("user", "{}")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TextView code = (TextView) findViewById(R.id.promo_code);
		// A null or empty code shows the "no promo code" text.
		code.setText(TextUtils.isEmpty(user.promo_code) ? "暂无推广码" : user.promo_code);
	}
}
