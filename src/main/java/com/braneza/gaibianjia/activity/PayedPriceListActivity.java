/*
 * Shows the payment records of one order, whose id comes from the ORDER_ID extra. Creation wires
 * the empty view into the ListView and asks AmountModel for that order's amount info, with this
 * activity as the callback. OnHttpResponse builds the adapter over mAmountModel.amountList on the
 * first reply and only notifies it on later replies.
 */
package com.braneza.gaibianjia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.PayedPriceListAdapter;
import com.braneza.gaibianjia.model.AmountModel;
import com.braneza.gaibianjia.protocol.OrderAmountInfoApi;

public class PayedPriceListActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse{

	public static final String ORDER_ID = "ORDER_ID";

	private ImageView mBack;
	private TextView mTitle;
	private LinearLayout mEmptyView;
	private ListView mListView;
	private TextView mEmptyText;
	private ImageView mEmptyImg;
	private String orderId;
	private PayedPriceListAdapter adapter;
	private AmountModel mAmountModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_materiallist);

        orderId = getIntent().getStringExtra(ORDER_ID);
        mAmountModel = new AmountModel(this);


        mListView = (ListView) findViewById(R.id.material_listview);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView)findViewById(R.id.user_top_view_title);
        mEmptyView = (LinearLayout)findViewById(R.id.material_empty_view);
        mEmptyText = (TextView)findViewById(R.id.material_empty_text);
        mEmptyImg = (ImageView)findViewById(R.id.material_empty_img);


        mEmptyText.setText("您还没有付款记录");
        mEmptyImg.setImageResource(R.drawable.payedprice_list_empty);
        // While there is no adapter, or the adapter is empty, the ListView shows the empty view
        // with the text and image set above.
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(null);

        mTitle.setText("付款历史");
        mBack.setOnClickListener(this);

        mAmountModel.getAmountInfo(this, orderId);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Matches by exact class, so a subclass of OrderAmountInfoApi would not be handled here.
		if(api.getClass().equals(OrderAmountInfoApi.class)) {
			if(adapter == null){
				adapter = new PayedPriceListAdapter(this,mAmountModel.amountList);
				mListView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}

}
