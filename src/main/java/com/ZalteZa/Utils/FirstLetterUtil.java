package com.ZalteZa.Utils;

import java.io.UnsupportedEncodingException;

/**
 * The pinyin first letter of a word's first character, from where the character lies in GB2312
 * (whose first level is ordered by pinyin); a Latin letter gives itself, anything else "#".
 */
public class FirstLetterUtil {

	/** First GB2312 code of each initial's block, and the block's end. */
	private static final int[] BOUNDS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324,
			49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	/** City characters read otherwise than GB2312 files them, or outside its first level. */
	private static final String SPECIAL = "重C亳B衢Q漯L濮P儋D泸L婺W珲H阆L邳P溧L泗S";

	public static String getFirstLetter(String text) {
		if (text == null || text.length() == 0) {
			return "#";
		}
		char c = text.charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(Character.toUpperCase(c));
		}
		int special = SPECIAL.indexOf(c);
		if (special >= 0 && special % 2 == 0) {
			return String.valueOf(SPECIAL.charAt(special + 1));
		}
		try {
			byte[] gb = String.valueOf(c).getBytes("GB2312");
			if (gb.length == 2) {
				int code = ((gb[0] & 0xff) << 8) | (gb[1] & 0xff);
				for (int i = 0; i < LETTERS.length(); i++) {
					if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
						return String.valueOf(LETTERS.charAt(i));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// no GB2312 here: falls through to "#"
		}
		return "#";
	}
}
