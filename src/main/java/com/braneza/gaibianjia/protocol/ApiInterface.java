/*
 * Holds the request path of each server call as a string constant, grouped by resource such as
 * user, plan, product, order and consignee. Response listeners tell calls apart by checking
 * whether the request URL ends with one of these paths, as OrderLlistCell does with ORDER_CANCEL,
 * so each value has to match the server path exactly.
 */
package com.braneza.gaibianjia.protocol;

/**
 * 接口路径
 */
public class ApiInterface {

    /**
     * Paths for sign-in, sign-up, verification codes and profile changes of the current user.
     */
    public static final String USER_SIGNIN = "/user/signin";
    public static final String USER_SIGNUP = "/user/signup";
    public static final String USER_AUTH = "/user/auth";
    public static final String USER_PROFILE = "/user/profile";
    public static final String USER_CODE = "/user/code";
    public static final String USER_RESET_PASSWORD = "/user/reset-password";
    public static final String USER_VALID_MOBILE = "/user/valid-mobile";
    public static final String USER_VALID_CODE = "/user/valid-code";
    public static final String USER_UPDATE_PROFILE = "/user/update-profile";
    public static final String USER_UPDATE_AVATAR = "/user/update-avatar";
    public static final String USER_UPDATE_PASSWORD = "/user/update-password";
    public static final String PLAN_INFO = "/plan/info";
    public static final String PLAN_LIST = "/plan/list";
    public static final String PLAN_FAVORITE = "/plan/favorite";
    /**
     * A suffix check on "/plan/favorite" does not match an unfavorite URL, because the character
     * before "favorite" there is "n", not "/".
     */
    public static final String PLAN_UNFAVORITE = "/plan/unfavorite";
    /**
     * Favourite plans are listed under /user, not under /plan.
     */
    public static final String PLAN_FAVORITE_LIST = "/user/plans";
    public static final String PRODUCT_INFO = "/product/info";
    public static final String PRODUCT_LIST = "/product/list";
    public static final String PRODUCT_FAVORITE = "/product/favorite";
    public static final String PRODUCT_UNFAVORITE = "/product/unfavorite";
    /**
     * Favourite products are likewise listed under /user.
     */
    public static final String PRODUCT_FAVORITE_LIST = "/user/products";
    public static final String PRODUCT_CATEGORY_LIST = "/product-category/list";
    public static final String MESSAGE_LIST = "/message/list";
    public static final String MESSAGE_COUNT = "/message/count";
    public static final String ROOM_INFO = "/room/info";
    public static final String BUILDING_LIST = "/building/list";
    public static final String BUILDING_SEARCH = "/building/search";
    public static final String CITY_LIST = "/city/list";
    public static final String STYLE_LIST = "/style/list";
    /**
     * This path uses an underscore where the other paths use hyphens; the string must be kept
     * exactly as the server expects.
     */
    public static final String HOUSE_LAYOUT_LIST = "/house_layout/list";
    public static final String CHECK_UPDATE = "/check-update";
    public static final String FEEDBACK = "/feedback";
    /**
     * The order paths; ORDER_CANCEL is the one OrderLlistCell matches to switch a row to
     * cancelled.
     */
    public static final String ORDER_CREATE = "/order/create";
    public static final String ORDER_PAY = "/order/pay";
    public static final String ORDER_LIST = "/order/list";
    public static final String ORDER_INFO = "/order/info";
    public static final String ORDER_CANCEL = "/order/cancel";
    public static final String PUSH_UPDATE = "/push/update";
    public static final String PUSH_SWITCH = "/push/switch";
    public static final String FILTER_LIST = "/filter/list";
    /**
     * Paths for creating, changing, removing and reading consignee entries.
     */
    public static final String CONSIGNEE_CREATE = "/consignee/create";
    public static final String CONSIGNEE_UPDATE = "/consignee/update";
    public static final String CONSIGNEE_DELETE = "/consignee/delete";
    public static final String CONSIGNEE_LIST = "/consignee/list";
    public static final String CONSIGNEE_INFO = "/consignee/info";
    public static final String PACKAGE_LIST = "/package/list";
}
