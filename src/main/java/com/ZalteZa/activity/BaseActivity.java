package com.ZalteZa.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Base of the app's screens: opens the "user_info" preferences as shared/editor.
 */
public class BaseActivity extends Activity {

	protected SharedPreferences shared;
	protected SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shared = getSharedPreferences("user_info", MODE_PRIVATE);
		editor = shared.edit();
	}
}
