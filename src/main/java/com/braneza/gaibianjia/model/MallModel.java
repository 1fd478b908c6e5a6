/*
 * Holds the mall data that screens read after a reply: categories, the product list and its more
 * flag, the favourites and the current product. Each public call builds a version-1 request with
 * the session uid and sid and sends it as a JSON string under "json". When the reply has succeed
 * 1, the callback updates the matching field before OnMessageResponse, so listeners find the data
 * already set. Paged lists use PER_PAGE; page 1 replaces a list and later pages append, the next
 * page number being worked out from how many items are held.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.PAGING;
import com.braneza.gaibianjia.protocol.PRODUCT;
import com.braneza.gaibianjia.protocol.PRODUCT_CATEGORY;
import com.braneza.gaibianjia.protocol.ProductCategoryListApi;
import com.braneza.gaibianjia.protocol.ProductCategoryListRequest;
import com.braneza.gaibianjia.protocol.ProductCategoryListResponse;
import com.braneza.gaibianjia.protocol.ProductFavoriteApi;
import com.braneza.gaibianjia.protocol.ProductFavoriteRequest;
import com.braneza.gaibianjia.protocol.ProductFavoriteResponse;
import com.braneza.gaibianjia.protocol.ProductInfoApi;
import com.braneza.gaibianjia.protocol.ProductInfoRequest;
import com.braneza.gaibianjia.protocol.ProductInfoResponse;
import com.braneza.gaibianjia.protocol.ProductListApi;
import com.braneza.gaibianjia.protocol.ProductListRequest;
import com.braneza.gaibianjia.protocol.ProductListResponse;
import com.braneza.gaibianjia.protocol.ProductUnfavoriteApi;
import com.braneza.gaibianjia.protocol.ProductUnfavoriteRequest;
import com.braneza.gaibianjia.protocol.ProductUnfavoriteResponse;
import com.braneza.gaibianjia.protocol.UserProductsApi;
import com.braneza.gaibianjia.protocol.UserProductsRequest;
import com.braneza.gaibianjia.protocol.UserProductsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mall: product categories, a category's products (paged, sorted), one product's info,
 * favouring and unfavouring it, and the user's favourite products (paged). Listeners hear only
 * of succeeded replies; a failed one shows the server's error text.
 */
public class MallModel extends BaseModel {

	/**
	 * Page size sent with every paged request, and the divisor used to work out the next page.
	 */
	private static final int PER_PAGE = 10;

	/**
	 * Replaced as a whole on each successful category reply.
	 */
	public ArrayList<PRODUCT_CATEGORY> categories = new ArrayList<PRODUCT_CATEGORY>();
	public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();
	public ArrayList<PRODUCT> favProducts = new ArrayList<PRODUCT>();
	/**
	 * Set by getProductInfo on success; null until then.
	 */
	public PRODUCT product;
	// 是否有下一页 (product list)
	public int more;

	public MallModel(Context context) {
		super(context);
	}

	/**
	 * The request carries no paging, so one successful reply replaces the whole category list.
	 */
	public void getCategoryList() {
		ProductCategoryListRequest request = new ProductCategoryListRequest();
		request.ver = 1;
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					// A null jo passes through here and then skips both the update and the
					// listeners.
					MallModel.this.callback(this, url, jo, status);
					if (jo != null) {
						ProductCategoryListResponse response = new ProductCategoryListResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							// Cleared only on success, so a failed reply keeps the previous
							// categories.
							categories.clear();
							categories.addAll(response.categories);
							OnMessageResponse(url, jo, status);
						} else {
							MallModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(ProductCategoryListApi.apiURI).type(JSONObject.class).params(params);
		// Sent without a progress dialog, like the list and info calls when showDialog is false.
		ajax(cb);
	}

	public void getMallList(int sort_by, String category_id) {
		// Page 1 makes the reply replace products instead of appending to them.
		fetchProducts(sort_by, category_id, 1);
	}

	/** The next page, counted from the products already loaded. */
	public void getMallListMore(int sort_by, String category_id) {
		// With 20 products held, 20 / 10 + 1 = 3; with 15 held, integer division gives 1 + 1 = 2.
		fetchProducts(sort_by, category_id, products.size() / PER_PAGE + 1);
	}

	/**
	 * page is final because the callback reads it to choose between replacing and appending.
	 */
	private void fetchProducts(int sort_by, String category_id, final int page) {
		ProductListRequest request = new ProductListRequest();
		request.ver = 1;
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.paging = paging(page);
		request.categroy = category_id;
		request.sort = sort_by;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					MallModel.this.callback(this, url, jo, status);
					if (jo != null) {
						ProductListResponse response = new ProductListResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							// The first page replaces the list, later pages are appended.
							if (page == 1) {
								products.clear();
							}
							products.addAll(response.products);
							// Taken from the reply's paged block and overwritten by every
							// successful page.
							more = response.paged.more;
							OnMessageResponse(url, jo, status);
						} else {
							MallModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(ProductListApi.apiURI).type(JSONObject.class).params(params);
		ajax(cb);
	}

	/**
	 * Page 1, so a successful reply clears favProducts before filling it.
	 */
	public void getFavlList() {
		fetchFavs(1);
	}

	public void getFavListMore() {
		// Same rule as getMallListMore, counted on favProducts: 10 favourites held gives page 2.
		fetchFavs(favProducts.size() / PER_PAGE + 1);
	}

	/**
	 * Unlike fetchProducts, it sends no category or sort and records no more flag.
	 */
	private void fetchFavs(final int page) {
		UserProductsRequest request = new UserProductsRequest();
		request.ver = 1;
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.paging = paging(page);
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					MallModel.this.callback(this, url, jo, status);
					if (jo != null) {
						UserProductsResponse response = new UserProductsResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							if (page == 1) {
								favProducts.clear();
							}
							favProducts.addAll(response.products);
							OnMessageResponse(url, jo, status);
						} else {
							MallModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(UserProductsApi.apiURI).type(JSONObject.class).params(params);
		ajax(cb);
	}

	/** showDialog shows the progress dialog (the first load). */
	public void getProductInfo(String product_id, boolean showDialog) {
		ProductInfoRequest request = new ProductInfoRequest();
		request.ver = 1;
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.id = product_id;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					MallModel.this.callback(this, url, jo, status);
					if (jo != null) {
						ProductInfoResponse response = new ProductInfoResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							// Overwritten only on success; a failed call keeps the previous
							// product.
							product = response.product;
							OnMessageResponse(url, jo, status);
						} else {
							MallModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(ProductInfoApi.apiURI).type(JSONObject.class).params(params);
		// Both paths share one callback, so only the dialog differs.
		if (showDialog) {
			ajaxProgress(cb);
		} else {
			ajax(cb);
		}
	}

	/**
	 * Only reports success to listeners; products, favProducts and product are left as they are.
	 */
	public void favProduct(String product_id) {
		ProductFavoriteRequest request = new ProductFavoriteRequest();
		request.ver = 1;
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.id = product_id;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					MallModel.this.callback(this, url, jo, status);
					if (jo != null) {
						ProductFavoriteResponse response = new ProductFavoriteResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} else {
							MallModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(ProductFavoriteApi.apiURI).type(JSONObject.class).params(params);
		// Sent with a progress dialog, as unfavProduct is.
		ajaxProgress(cb);
	}

	/**
	 * Same flow as favProduct against the unfavourite endpoint, also changing no list.
	 */
	public void unfavProduct(String product_id) {
		ProductUnfavoriteRequest request = new ProductUnfavoriteRequest();
		request.ver = 1;
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.id = product_id;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					MallModel.this.callback(this, url, jo, status);
					if (jo != null) {
						ProductUnfavoriteResponse response = new ProductUnfavoriteResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} else {
							MallModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(ProductUnfavoriteApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb);
	}

	/**
	 * page is 1-based as every caller passes it; per_page is always PER_PAGE.
	 */
	private PAGING paging(int page) {
		PAGING paging = new PAGING();
		paging.page = page;
		paging.per_page = PER_PAGE;
		return paging;
	}
}
