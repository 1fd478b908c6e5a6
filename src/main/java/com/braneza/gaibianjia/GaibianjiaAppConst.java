package com.braneza.gaibianjia;

import com.ZalteZa.AppConst;
import com.ZalteZa.model.BeeQuery;

/**
 * The app's constants: its folder (FILEPATH, from AppConst), names for camera pictures and the
 * partner rules page.
 */
public class GaibianjiaAppConst extends AppConst {

	/** A new picture's file name, with a leading '/' to follow a directory path. */
	public static String imageName() {
		return "/IMG_" + System.currentTimeMillis() + ".jpg";
	}

	/** The page with the community broker's rules, on the backend's host. */
	public static String partner_url() {
		return BeeQuery.hostUrl() + "/partner.html";
	}
}
