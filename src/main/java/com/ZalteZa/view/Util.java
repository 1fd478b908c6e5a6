/*
 * Formats numeric strings for display by putting thousands commas into their integer part, and
 * reports whether the device has a connected active network. Both methods are static and keep no
 * state.
 */
package com.ZalteZa.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Amount formatting and the network check the views use.
 */
public class Util {

	/** Thousands separators in the integer part: "1234567.5" gives "1,234,567.5"; null gives "". */
	public static String addComma(String number) {
		if (number == null) {
			return "";
		}
		String s = number.trim();
		int dot = s.indexOf('.');
		String whole = dot >= 0 ? s.substring(0, dot) : s;
		String rest = dot >= 0 ? s.substring(dot) : "";
		String sign = whole.startsWith("-") ? "-" : "";
		whole = whole.substring(sign.length());
		// Anything whose integer part is not all digits, such as "", "1e5" or "+5", comes back
		// exactly as given, untrimmed.
		if (!whole.matches("\\d+")) {
			return number;
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < whole.length(); i++) {
			// A comma goes before each digit that leaves a multiple of three after it: "1234567"
			// has length 7, so commas land before i=1 (6 left) and i=4 (3 left), giving
			// "1,234,567".
			if (i > 0 && (whole.length() - i) % 3 == 0) {
				out.append(',');
			}
			out.append(whole.charAt(i));
		}
		return sign + out + rest;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No connectivity service or no active network both count as offline.
		return info != null && info.isConnected();
	}
}
