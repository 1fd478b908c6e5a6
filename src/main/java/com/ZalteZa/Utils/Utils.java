package com.ZalteZa.Utils;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.regex.Pattern;

/**
 * Formatting and small helpers the screens share.
 */
public class Utils {

	private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);

	/** An amount with two decimals, rounded half up: "12.5" gives "12.50"; empty or not a number gives "0.00". */
	public static String formatBalance(String balance) {
		return scale(balance, 2);
	}

	/** A distance in km with one decimal: "2.345" gives "2.3". */
	public static String formatDistance(String distance) {
		return scale(distance, 1);
	}

	private static String scale(String value, int digits) {
		try {
			return new BigDecimal(value.trim()).setScale(digits, RoundingMode.HALF_UP).toPlainString();
		} catch (RuntimeException e) {
			return new BigDecimal(0).setScale(digits).toPlainString();
		}
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getDeviceWith(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** True for an http(s) or ftp address. */
	public static boolean isURL(String url) {
		return !TextUtils.isEmpty(url) && URL.matcher(url.trim()).matches();
	}

	/** The list without repeats, first occurrences kept in order. */
	public static ArrayList<String> removeDuplicate(ArrayList<String> list) {
		return new ArrayList<String>(new LinkedHashSet<String>(list));
	}
}
