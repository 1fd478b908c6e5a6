/*
 * Shows a fixed list of MATERIAL items handed over in the intent, with no network request. If the
 * extra is missing or empty, the empty view is shown instead of the list.
 */
package com.braneza.gaibianjia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.MaterialListAdapter;
import com.braneza.gaibianjia.protocol.MATERIAL;

import java.util.ArrayList;

/**
 * 材料列表
 */
public class MaterialListActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Extra key for the list. Its value must be an ArrayList of MATERIAL, or the cast in onCreate
	 * throws ClassCastException.
	 */
	public static final String Materiallist = "Materiallist";
	
	private ListView mListView;
	private ImageView mBack;
	private TextView mTitle;
	
	//暂无数据
	private LinearLayout mEmptyView;
	
	private MaterialListAdapter adapter;
	
	private ArrayList<MATERIAL> materialList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_materiallist);
		
		materialList = (ArrayList<MATERIAL>) getIntent().getSerializableExtra(Materiallist);
		
		mListView = (ListView) findViewById(R.id.material_listview);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mEmptyView = (LinearLayout) findViewById(R.id.material_empty_view);
		
		// Both a null list and an empty list lead to the empty view.
		if(materialList != null && materialList.size() > 0) {
			adapter = new MaterialListAdapter(this, materialList);
			mListView.setAdapter(adapter);
			mListView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		
		mTitle.setText("材料列表");
		mBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The back button is the only view registered here.
		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;

		default:
			break;
		}
	}
	
}
