/*
 * Shows a letter-indexed list of cities from LocationModel and returns the user's choice. onCreate
 * loads the cached list, asks the model for the city list and calls bindData, which runs again
 * when a CityListApi response arrives. bindData groups cities under first letters, computes where
 * each section starts and wires the adapter and side index. Picking a list row, the located city
 * or the all-cities option saves the choice as JSON under choose_city, sets result code 0x02 with
 * the CITY extra, posts a Message with what 9 and the city id on EventBus, and finishes.
 */
package com.braneza.gaibianjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.FirstLetterUtil;
import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.BladeView;
import com.ZalteZa.view.PinnedHeaderListView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.CityAdapter;
import com.braneza.gaibianjia.model.LocationModel;
import com.braneza.gaibianjia.protocol.CITY;
import com.braneza.gaibianjia.protocol.CityListApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市
 */
public class ChooseCityActivity extends BaseActivity implements
		BusinessResponse {

	private BladeView mLetter;

	private ImageView mBack;
	private TextView mTitle;
	/**
	 * mMap holds the cities under each section key; mIndexer maps a section key to its first row
	 * in the list and is read by the side letter bar.
	 */
	private Map<String, List<CITY>> mMap;
	private Map<String, Integer> mIndexer;

	private PinnedHeaderListView mCityListView;
	private CityAdapter mCityAdapter;

	private List<CITY> mCities;
	/**
	 * mSections lists the section keys in sorted order and mPositions holds the matching start
	 * rows; both are handed to CityAdapter.
	 */
	private List<String> mSections;
	private List<Integer> mPositions;

	/**
	 * Section keys whose first character fails this pattern are grouped under "#".
	 */
	private static final String FORMAT = "^[a-z,A-Z].*$";// 判断是否为英文
	private LocationModel locationModel;

	private TextView current, right, location;

	private CITY citys;
	/**
	 * Id of the city matched to the located city name in bindData; it stays null when nothing
	 * matches, which disables the location shortcut.
	 */
	private String city_id;
	private static final int RESUIL_CODE = 0x02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city);
		initView();
		mSections = new ArrayList<String>();
		mMap = new HashMap<String, List<CITY>>();
		mPositions = new ArrayList<Integer>();
		mIndexer = new HashMap<String, Integer>();
		current = (TextView) findViewById(R.id.current);
		location = (TextView) findViewById(R.id.location);
		locationModel = new LocationModel(this);
		locationModel.addResponseListener(this);
		locationModel.loadCityCathe();
		// The flag passed to getCity depends on whether the cache loaded any cities.
		if (locationModel.cityses.size() > 0) {
			locationModel.getCity(false);
		} else {
			locationModel.getCity(true);
		}

		// The current city passed in by the caller is only displayed; citys is later replaced by
		// the located match if one is found.
		citys = (CITY) getIntent().getSerializableExtra("city_name");

		if (citys != null) {
			current.setText("当前城市：" + citys.name);
		} else {
			current.setText("请选择");
		}

		// The located city name is read from the city preference; when it is empty, the label
		// keeps its layout text.
		if (!TextUtils.isEmpty(shared.getString("city", ""))) {
			location.setText("定位城市：" + shared.getString("city", ""));
		}

		bindData();

		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mTitle.setText("选择城市");
		right = (TextView) findViewById(R.id.user_top_view_right);
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The all-cities option is a CITY with only the name 全部 and an empty id, so event
				// listeners receive an empty string.
				CITY citys = new CITY();
				citys.name = "全部";
				city_id = "";
				try {
					shared.edit().putString("choose_city", citys.toJson().toString()).commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent mIntent = new Intent();
				mIntent.putExtra("choose_city", citys);
				ChooseCityActivity.this.setResult(RESUIL_CODE, mIntent);

				Message msg = new Message();
				msg.obj = city_id;
				msg.what = 9;
				EventBus.getDefault().post(msg);
				finish();
			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works only after bindData has matched the located name to a city; otherwise a
				// toast says the city is not yet served.
				if (city_id != null && !city_id.equals("")) {
					try {
						shared.edit()
								.putString("choose_city",
										citys.toJson().toString()).commit();
						Intent mIntent = new Intent();
						mIntent.putExtra("choose_city", citys);
						ChooseCityActivity.this.setResult(RESUIL_CODE, mIntent);
						Message msg = new Message();
						msg.obj = city_id;
						msg.what = 9;
						EventBus.getDefault().post(msg);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.toastShow(ChooseCityActivity.this,
							"很抱歉,您所在的城市还没有开通");
				}

			}
		});

	}

	private void initView() {
		mCityListView = (PinnedHeaderListView) findViewById(R.id.citys_list);
		mLetter = (BladeView) findViewById(R.id.citys_bladeview);
		mLetter.setOnItemClickListener(new BladeView.OnItemClickListener() {

			@Override
			public void onItemClick(String s) {
				// Letters with no section are ignored; otherwise the list jumps to that section's
				// first row.
				if (mIndexer.get(s) != null)
					mCityListView.setSelection(mIndexer.get(s));
			}
		});
		// The index bar stays hidden until bindData has cities to show.
		mLetter.setVisibility(View.GONE);
		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						// The row's CITY comes from the adapter, so the click position must match
						// the adapter's ordering.
						citys = mCityAdapter.getItem(position);

						try {
							// The commit after this block runs even when toJson throws, in which
							// case nothing new is stored.
							editor.putString("choose_city", citys.toJson().toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						editor.commit();
						Message msg = new Message();
						msg.obj = citys.id;
						msg.what = 9;
						EventBus.getDefault().post(msg);
						Intent mIntent = new Intent();
						mIntent.putExtra("choose_city", citys);
						ChooseCityActivity.this.setResult(RESUIL_CODE, mIntent);
						finish();
					}
				});


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the city list response triggers a rebind; other URLs are ignored.
		if (url.endsWith(CityListApi.apiURI)) {

			bindData();

		}
	}

	private void bindData() {
		if (locationModel.cityses.size() > 0) {
			mCities = locationModel.cityses;
			for (CITY city : mCities) {
				// Names of one character or fewer are left out of the sections, though they stay
				// in mCities.
				if(city.name.length()>1) {
					// The section key is the uppercased first letter that FirstLetterUtil returns
					// for the name's first character; a key that does not start with a letter goes
					// under #.
					String firstName = FirstLetterUtil.getFirstLetter(city.name.substring(0, 1)).toUpperCase();

					if (firstName.matches(FORMAT)) {
						if (mSections.contains(firstName)) {
							mMap.get(firstName).add(city);
						} else {
							mSections.add(firstName);
							List<CITY> list = new ArrayList<CITY>();
							list.add(city);
							mMap.put(firstName, list);
						}
					} else {
						if (mSections.contains("#")) {
							mMap.get("#").add(city);
						} else {
							mSections.add("#");
							List<CITY> list = new ArrayList<CITY>();
							list.add(city);
							mMap.put("#", list);
						}
					}
				}
			}
			// Sorting puts # ahead of the letters, because its character code is lower.
			Collections.sort(mSections);
			int position = 0;
			// Start rows are running totals of section sizes: with sections A(3), B(2) and C(4),
			// the positions are 0, 3 and 5.
			for (int i = 0; i < mSections.size(); i++) {
				mIndexer.put(mSections.get(i), position);// 存入map中，key为首字母字符串，value为首字母在listview中位置

				mPositions.add(position);// 首字母在listview中位置，存入list中
				position += mMap.get(mSections.get(i)).size();// 根据首字母的List
																// 获取该首字母包含元素个数
			}

			mCityAdapter = new CityAdapter(this, mCities, mMap, mSections,
					mPositions);
			mLetter.mSections = mSections;
			mLetter.invalidate();
			mLetter.setVisibility(View.VISIBLE);
			mCityListView.setAdapter(mCityAdapter);
			mCityListView.setOnScrollListener(mCityAdapter);
			// The pinned header is inflated with the list as parent but not attached, so it gets
			// the list's layout params.
			mCityListView.setPinnedHeaderView(LayoutInflater
					.from(this)
					.inflate(R.layout.biz_plugin_weather_list_group_item,
							mCityListView, false));
			// The match accepts containment either way, so a located name 杭州市 matches a city named
			// 杭州; the first match wins.
			for (CITY city : mCities) {

				String cityLocation = shared.getString("city", "");

				if (!TextUtils.isEmpty(cityLocation)
						&& (city.name.contains(cityLocation)
						|| cityLocation.contains(city.name))) {
					city_id = city.id;
					citys = city;
					break;
				}
			}

		}
	}

}
