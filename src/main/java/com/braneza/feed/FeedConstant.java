/*
 * Integer codes offset from BASE (1300) serve as Message.what values for feed events; FEED_IS_SEND
 * is a boolean preference key. FEED_LIKE is 1303 and FEED_UNLIKE is 1302.
 */
package com.braneza.feed;

public class FeedConstant {

    public final static int BASE = 1300;
	public final static int CONTENT_CLOSE = BASE + 1; 
	public final static int FEED_LIKE = BASE + 3;
	public final static int FEED_UNLIKE = BASE + 2;
    public static final int FEED_REPLY = BASE + 4;
    public static final int COMMENT_REPLY_USER = BASE + 5;
    public static final int FEED_SHOW_INPUT = BASE + 6;
    public static final int FEED_CLOSE_INPUT = BASE + 7;
    public static final String FEED_IS_SEND = "FEED_IS_SEND";

}
