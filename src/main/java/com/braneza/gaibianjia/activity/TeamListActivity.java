package com.braneza.gaibianjia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.TeamListAdapter;
import com.braneza.gaibianjia.model.TeamModel;
import com.braneza.gaibianjia.protocol.OrderGetTeamApi;

/**
 * The decoration team of the order in the ORDER_ID extra, loaded from /order/get-team; a row opens
 * the engineer's profile.
 */
public class TeamListActivity extends BaseActivity implements HttpApiResponse {

	private static final String ORDER_ID = "ORDER_ID";

	private ListView mListView;
	private LinearLayout mEmptyView;
	private TeamModel mTeamModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_materiallist);

		mListView = (ListView) findViewById(R.id.material_listview);
		mEmptyView = (LinearLayout) findViewById(R.id.material_empty_view);
		((TextView) findViewById(R.id.material_empty_text)).setText("暂无装修团队");
		((TextView) findViewById(R.id.user_top_view_title)).setText("装修团队");
		findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setEmptyView(mEmptyView);

		mTeamModel = new TeamModel(this);
		mTeamModel.getTeams(this, getIntent().getStringExtra(ORDER_ID));
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass().equals(OrderGetTeamApi.class)) {
			// TeamModel hands over a new list on each reply, so the adapter is made anew.
			mListView.setAdapter(new TeamListAdapter(this, mTeamModel.teamList));
		}
	}
}
