package com.braneza.gaibianjia;

/**
 * The signed-in user's uid and sid, sent with every request.
 */
public class SESSION {

	private static SESSION instance;

	public String uid;
	public String sid;

	public static SESSION getInstance() {
		if (instance == null) {
			instance = new SESSION();
		}
		return instance;
	}
}
