package com.ZalteZa;

import android.os.Environment;

/**
 * Framework constants: the app's folder on external storage (ends with '/').
 */
public class AppConst {
	public static final String FILEPATH = Environment.getExternalStorageDirectory().getPath() + "/gaibianjia/";
}
