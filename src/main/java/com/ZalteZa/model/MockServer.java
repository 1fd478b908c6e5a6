/*
 * Builds canned JSON replies for a fixed set of API endpoints so callers receive data without a
 * network request. The static ajax method reads the request URL from the callback and picks a
 * reply by matching the URL's ending against each API's apiURI. It fills the matching response
 * object with repeated sample values, serializes it with toJson, and hands the JSON back through
 * the callback. The class holds no state of its own apart from a lazily created singleton that
 * ajax itself never reads.
 */
package com.ZalteZa.model;

import com.external.androidquery.callback.AjaxCallback;
import com.braneza.gaibianjia.protocol.HomeListApi;
import com.braneza.gaibianjia.protocol.HomeListResponse;
import com.braneza.gaibianjia.protocol.ACTIVITY;
import com.braneza.gaibianjia.protocol.BALANCE_RECORD;
import com.braneza.gaibianjia.protocol.BANNER;
import com.braneza.gaibianjia.protocol.BUILDING;
import com.braneza.gaibianjia.protocol.BalanceInfoApi;
import com.braneza.gaibianjia.protocol.BalanceInfoResponse;
import com.braneza.gaibianjia.protocol.BannerListApi;
import com.braneza.gaibianjia.protocol.BannerListResponse;
import com.braneza.gaibianjia.protocol.DECORATION_PLAN;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE_CATEGORY;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE_GROUP;
import com.braneza.gaibianjia.protocol.ENUM_DECORATION_SERVICE_TYPE;
import com.braneza.gaibianjia.protocol.ENUM_ERROR_CODE;
import com.braneza.gaibianjia.protocol.ENUM_ORDER_STATUS;
import com.braneza.gaibianjia.protocol.HOUSE_LAYOUT;
import com.braneza.gaibianjia.protocol.INVITATION_RECORD;
import com.braneza.gaibianjia.protocol.InvitationListApi;
import com.braneza.gaibianjia.protocol.InvitationListResponse;
import com.braneza.gaibianjia.protocol.PACKAGE;
import com.braneza.gaibianjia.protocol.PACKAGE_ITEM;
import com.braneza.gaibianjia.protocol.PAGED;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.braneza.gaibianjia.protocol.PRODUCT;
import com.braneza.gaibianjia.protocol.PlanInfoApi;
import com.braneza.gaibianjia.protocol.PlanInfoResponse;
import com.braneza.gaibianjia.protocol.PlanListApi;
import com.braneza.gaibianjia.protocol.PlanListResponse;
import com.braneza.gaibianjia.protocol.ROOM_CATEGORY;
import com.braneza.gaibianjia.protocol.SERVICE;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MockServer {
	/**
	 * Holds the single instance; it stays null until getInstance is first called.
	 */
	private static MockServer instance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call. The
	 * ajax method is static and works without it.
	 */
	public static MockServer getInstance() {
		if (instance == null) {
			instance = new MockServer();
		}
		return instance;
	}

	/**
	 * Reads only cb.getUrl() and cb.getStatus() from the callback. The callback must be a
	 * BeeCallback, because the last step casts it. If no suffix matches, result stays an empty
	 * JSONObject, so cb.result becomes "{}" and the callback still runs.
	 */
	public static <K> void ajax(AjaxCallback<K> cb) {
		JSONObject result = new JSONObject();
		//BANNER
		if (cb.getUrl().endsWith(BannerListApi.apiURI)) {
			BannerListResponse response = new BannerListResponse();
			// Adds five identical banners, each with only a large photo URL set. This response
			// sets neither succeed nor error_code.
			for (int i=0; i<5; i++) {
				BANNER banner = new BANNER();
				banner.photo = new PHOTO();
				banner.photo.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";
				response.banners.add(banner);
			}

			// On a JSONException the stack trace is printed and result keeps its earlier value,
			// which is the empty object when no other branch has run. Every branch below handles
			// the exception the same way.
			try {
				result = response.toJson();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		//HomeList
		if (cb.getUrl().endsWith(HomeListApi.apiURI)) {
			HomeListResponse response = new HomeListResponse();

			// Builds five activities, four buildings each holding two house layouts with id "1",
			// and four services. That is 5 + 4 + 4 entries at the top level and 8 layouts in
			// total.
			for (int i = 0; i < 5; i++) {
				ACTIVITY act = new ACTIVITY();
				act.address="hahahaha";

				act.photo = new PHOTO();
				act.photo.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";

				response.activities.add(act);
			}

			for (int i = 0; i < 4; i++) {
				BUILDING building = new BUILDING();
				building.address = "保利心语";
				building.name = "保利心语";

				for (int j=0; j<2; j++) {
					HOUSE_LAYOUT layout = new HOUSE_LAYOUT();

					layout.name = "三室一厅";
					layout.id = "1";

					building.house_layouts.add(layout);
				}

				response.buildings.add(building);
			}

			for (int i = 0; i < 4; i++) {
				SERVICE service = new SERVICE();
				service.title = "工序简介";
				service.icon = new PHOTO();
				service.icon.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";
				response.services.add(service);
			}


			try {
				result = response.toJson();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		//PLAN INFO

		if (cb.getUrl().endsWith(PlanInfoApi.apiURI)) {
			PlanInfoResponse response = new PlanInfoResponse();

			// Marks the reply as successful with the OK error code. The banner and home-list
			// replies do not set these fields.
			response.succeed = 1;
			response.error_code = ENUM_ERROR_CODE.OK.value();
			response.plan = new DECORATION_PLAN();
			response.plan.area = "100";

			//building
			BUILDING building = new BUILDING();
			building.address="保利心语";
			building.name = "保利心语";
			building.photo = new PHOTO() ;
			building.photo.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";
			building.telephone="10086";
			building.plans_count=5;

			response.plan.building = building;

			//service
			ArrayList<DECORATION_SERVICE> services = new ArrayList<DECORATION_SERVICE>();
			// This loop runs exactly once and produces the service with id "1". It has a single
			// group of five packages, all named and priced alike.
			for (int i = 0; i < 1; i++) {
				DECORATION_SERVICE service = new DECORATION_SERVICE();

				service.category = new DECORATION_SERVICE_CATEGORY();
				service.category.icon = new PHOTO();
				service.category.icon.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";
				service.category.name = "基装";
				service.category.type = ENUM_DECORATION_SERVICE_TYPE.BASIC.value();
				service.id = "1";

				// The infos list keeps duplicates. The same text is added at two positions, so the
				// list holds nine entries.
				service.infos.add("墙面、天棚基层铲除");
				service.infos.add("门拦石安装");
				service.infos.add("地砖铺贴");
				service.infos.add("洗漱台安装");
				service.infos.add("卫浴安装");
				service.infos.add("碳渣回填");
				service.infos.add("墙面、天棚批灰及刮腻子");
				service.infos.add("墙面、天棚乳胶漆");
				service.infos.add("墙面、天棚批灰及刮腻子");

				DECORATION_SERVICE_GROUP group = new DECORATION_SERVICE_GROUP();
				group.current_price = "100";
				group.price = "100";
				group.name = "组合一";
				for (int j = 0; j < 5; j++) {
					PACKAGE categoryPackage = new PACKAGE();
					categoryPackage.name = "组合一";
					categoryPackage.price = "100";

					for (int k = 0; k < 3; k++) {
					}

					group.packages.add(categoryPackage);
				}

				service.groups.add(group);

				services.add(service);
			}

			//for　2
			DECORATION_SERVICE service = new DECORATION_SERVICE();

			service.category = new DECORATION_SERVICE_CATEGORY();
			service.category.icon = new PHOTO();
			service.category.icon.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";
			service.category.name = "主材";
			service.category.type = ENUM_DECORATION_SERVICE_TYPE.ZHUCAI.value();
			service.id = "2";

			service.infos.add("摸砖");
			service.infos.add("刮例子");

			// The variable i is declared here so that later loops in this branch can reuse it
			// without redeclaring it, including the product loop further down.
			int i = 0;

			DECORATION_SERVICE_GROUP group = new DECORATION_SERVICE_GROUP();
			group.current_price = "100";
			group.price = "100";
			group.name = "组合一";

			// This loop and the one after group2 both add to service.photos, so service "2" ends
			// up with six photos, not three per group.
			for (i = 0; i < 3; i++) {
				PHOTO photo = new PHOTO();
				photo.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";
				service.photos.add(photo);
			}

			for (int j = 0; j < 5; j++) {
				PACKAGE categoryPackage = new PACKAGE();
				categoryPackage.name = "组合一";
				categoryPackage.price = "100";

				// Each package in these groups also gets a room category in ext, with a name and
				// an icon. The packages of service "1" leave ext unset.
				categoryPackage.ext = new ROOM_CATEGORY();
				categoryPackage.ext.icon = new PHOTO();
				categoryPackage.ext.name = "厨房";
				categoryPackage.ext.icon.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";

				for (int k = 0; k < 3; k++) {
				}

				group.packages.add(categoryPackage);

			}

			service.groups.add(group);

			DECORATION_SERVICE_GROUP group2 = new DECORATION_SERVICE_GROUP();
			group2.current_price="100";
			group2.price="100";
			group2.name = "组合二";
			for (i = 0; i < 3; i++) {
				PHOTO photo = new PHOTO();
				photo.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";
				service.photos.add(photo);
			}

			for (int j = 0; j < 5; j++) {
				// Unlike group one, group two's packages get a price and an ext but no name.
				PACKAGE categoryPackage = new PACKAGE();

				categoryPackage.price = "100";

				categoryPackage.ext = new ROOM_CATEGORY();
				categoryPackage.ext.icon = new PHOTO();
				categoryPackage.ext.name = "厨房";
				categoryPackage.ext.icon.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";

				for (int k = 0; k < 3; k++) {
				}

				group2.packages.add(categoryPackage);
			}

			// Service "2" ends up with two groups of five packages each, and both groups are added
			// before the service goes into the list.
			service.groups.add(group2);
			services.add(service);

			//for　3

			service = new DECORATION_SERVICE();

			service.category = new DECORATION_SERVICE_CATEGORY();
			service.category.icon = new PHOTO();
			service.category.icon.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";
			service.category.name = "家具";
			service.category.type = ENUM_DECORATION_SERVICE_TYPE.JIAJU.value();

			service.infos.add("摸砖");
			service.infos.add("刮例子");
			service.id = "3";

			// Services "3" and "4" share the same shape: two groups, each with five packages that
			// have an ext room category.
			DECORATION_SERVICE_GROUP group3 = new DECORATION_SERVICE_GROUP();
			group3.current_price="100";
			group3.price="100";
			group3.name = "组合一";
			for (int j = 0; j < 5; j++) {
				PACKAGE categoryPackage = new PACKAGE();

				categoryPackage.name = "厨房";
				categoryPackage.price = "100";

				categoryPackage.ext = new ROOM_CATEGORY();
				categoryPackage.ext.icon = new PHOTO();
				categoryPackage.ext.name = "厨房";
				categoryPackage.ext.icon.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";

				for (int k = 0; k < 3; k++) {
				}

				group3.packages.add(categoryPackage);
			}

			service.groups.add(group3);


			DECORATION_SERVICE_GROUP group4 = new DECORATION_SERVICE_GROUP();
			group4.current_price="100";
			group4.price="100";
			group4.name = "组合二";
			for (int j = 0; j < 5; j++) {
				PACKAGE categoryPackage = new PACKAGE();

				categoryPackage.name = "组合一";
				categoryPackage.price = "100";

				categoryPackage.ext = new ROOM_CATEGORY();
				categoryPackage.ext.icon = new PHOTO();
				categoryPackage.ext.name = "厨房";
				categoryPackage.ext.icon.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";

				for (int k = 0; k < 3; k++) {
				}

				group4.packages.add(categoryPackage);
			}

			service.groups.add(group4);

			services.add(service);

			//for4
			service = new DECORATION_SERVICE();

			service.category = new DECORATION_SERVICE_CATEGORY();
			service.category.icon = new PHOTO();
			service.category.icon.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";
			service.category.name = "家电";
			service.category.type = ENUM_DECORATION_SERVICE_TYPE.JIADIAN.value();

			service.infos.add("摸砖");
			service.infos.add("刮例子");
			service.id = "4";

			DECORATION_SERVICE_GROUP group5 = new DECORATION_SERVICE_GROUP();
			group5.current_price="100";
			group5.price="100";
			group5.name = "组合一";
			for (int j = 0; j < 5; j++) {
				PACKAGE categoryPackage = new PACKAGE();

				categoryPackage.name = "厨房";
				categoryPackage.price = "100";

				categoryPackage.ext = new ROOM_CATEGORY();
				categoryPackage.ext.icon = new PHOTO();
				categoryPackage.ext.name = "厨房";
				categoryPackage.ext.icon.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";

				for (int k = 0; k < 3; k++) {
				}

				group5.packages.add(categoryPackage);
			}

			service.groups.add(group5);


			DECORATION_SERVICE_GROUP group6 = new DECORATION_SERVICE_GROUP();
			group6.current_price="100";
			group6.price="100";
			group6.name = "组合二";
			for (int j = 0; j < 5; j++) {
				PACKAGE categoryPackage = new PACKAGE();

				categoryPackage.name = "组合一";
				categoryPackage.price = "100";

				categoryPackage.ext = new ROOM_CATEGORY();
				categoryPackage.ext.icon = new PHOTO();
				categoryPackage.ext.name = "厨房";
				categoryPackage.ext.icon.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";

				for (int k = 0; k < 3; k++) {
				}

				group6.packages.add(categoryPackage);
			}

			service.groups.add(group6);


			services.add(service);

			service = new DECORATION_SERVICE();
			service.category = new DECORATION_SERVICE_CATEGORY();
			service.category.icon = new PHOTO();
			service.category.icon.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";
			service.category.name = "装饰";
			service.category.type = ENUM_DECORATION_SERVICE_TYPE.PRODUCT.value();
			service.id = "5";

			// The product-type service uses the single packages object instead of groups. The loop
			// runs for i = 1 to 4, so items get ids "1" to "4" and counts 1 to 4. For example, the
			// third item has id "3" and count 3.
			service.packages = new PACKAGE();
			for(i = 1;i<=4;i++)
			{
				PACKAGE_ITEM packageItem = new PACKAGE_ITEM();
				packageItem.id =i+"";
				packageItem.count = i;
				PRODUCT prodouct = new PRODUCT();
				prodouct.price="100";
				prodouct.name = "范冰冰" + i;
				PHOTO photo = new PHOTO();
				photo.large="http://a.hiphotos.baidu.com/image/pic/item/aa18972bd40735fac6e3bbb49c510fb30f2408af.jpg";
				// The photos list is built on each pass, but nothing here attaches it to the
				// product or the item.
				ArrayList<PHOTO> photos = new ArrayList<PHOTO>();
				photos.add(photo);
				packageItem.product = prodouct;
				service.packages.items.add(packageItem);
			}

			services.add(service);

			// Replaces the plan's services with the five services built above, in the order they
			// were added.
			response.plan.services = services;


			try {
				result = response.toJson();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		else
			//PLAN LIST
		if (cb.getUrl().endsWith(PlanListApi.apiURI)) {
			// The plan-list reply holds one plan with a building and one basic-style service. That
			// service has a single group of five packages.
			PlanListResponse _response = new PlanListResponse();

			DECORATION_PLAN dp = new DECORATION_PLAN();

			dp.area = "100";

			//building
			BUILDING building = new BUILDING();
			building.address="保利心语";
			building.name = "保利心语";
			building.photo = new PHOTO() ;
			building.photo.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";
			building.telephone="10086";
			building.plans_count=5;

			dp.building = building;

			//service
			ArrayList<DECORATION_SERVICE> services = new ArrayList<DECORATION_SERVICE>();
			// The list is assigned to dp before it is filled, so the service added inside the
			// block still ends up in dp.services.
			dp.services = services;
			{
				DECORATION_SERVICE service = new DECORATION_SERVICE();

				service.category = new DECORATION_SERVICE_CATEGORY();
				service.category.icon = new PHOTO();
				service.category.icon.large = "http://img3.douban.com/view/photo/photo/public/p2232927004.jpg";

				service.infos.add("摸砖");
				service.infos.add("刮例子");

				DECORATION_SERVICE_GROUP group = new DECORATION_SERVICE_GROUP();

				group.current_price="100";
				group.price="100";
				for (int j = 0; j < 5; j++) {
					PACKAGE categoryPackage = new PACKAGE();

					categoryPackage.name = "组合一";
					categoryPackage.price="100";

					for (int k = 0; k < 3; k++) {
					}

					group.packages.add(categoryPackage);
				}

				service.groups.add(group);

				services.add(service);
			}

			_response.plans.add(dp);



			_response.succeed = 1;
			// The paging fields are fixed at count 10, total 10 and more 1, whatever the number of
			// plans actually added to the list.
			_response.paged = new PAGED();
			_response.paged.count = 10;
			_response.paged.more = 1;
			_response.paged.total = 10;


			try {
				result = _response.toJson();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if(cb.getUrl().endsWith(BalanceInfoApi.apiURI)){
			BalanceInfoResponse response=new BalanceInfoResponse();
			// Adds ten identical income records, each with type 0, a positive amount string and
			// the same id. The paging values match the other paged replies.
			for (int i = 0; i < 10; i++){
				BALANCE_RECORD  balance_record=new BALANCE_RECORD();
				balance_record.title="销售收入";
				balance_record.type=0;
				balance_record.amount="+500";
				balance_record.created_at="2015-05-05";
				balance_record.id="20150808236";
				response.records.add(balance_record);
			}
			response.succeed =1;
			response.paged=new PAGED();
			response.paged.count=10;
			response.paged.more=1;
			response.paged.total=10;
			try {
				result=response.toJson();
			}catch (JSONException e){
				e.printStackTrace();
			}

		}
		else if(cb.getUrl().endsWith(InvitationListApi.apiURI)){
			InvitationListResponse response=new InvitationListResponse();
			// Adds ten identical invitation records with order status CREATED. Unlike the other
			// replies, they go into response.data.
			for (int i = 0; i < 10; i++){
				INVITATION_RECORD invitation_record=new INVITATION_RECORD();
				invitation_record.amount="500";
				invitation_record.id="20150808236";
				invitation_record.order_id="12234324";
				invitation_record.order_status= ENUM_ORDER_STATUS.CREATED.value();
				invitation_record.username="胡汉三";
				response.data.add(invitation_record);
			}
			response.succeed=1;
			response.paged=new PAGED();
			response.paged.count=10;
			response.paged.more=1;
			response.paged.total=10;

			try {
				result=response.toJson();
			}catch (JSONException e){
				e.printStackTrace();
			}

		}

		// Stores the JSON text on cb.result before calling the callback, so the callback can read
		// either the string or the JSONObject passed with the URL and the callback's own status.
		cb.result = result.toString();
		((BeeCallback) cb).callback(cb.getUrl(), result, cb.getStatus());
	}
}
