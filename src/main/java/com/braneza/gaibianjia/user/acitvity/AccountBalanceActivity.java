/*
 * Shows the account balance screen with two paged record lists, income and outgo, which a pair of
 * tab buttons switch between. Each list has its own BalanceIncomeModel, fixed to one record type,
 * and an IncomeAdapter built over that model's records list. Both models request their first page
 * in onCreate and pass this activity as the callback. OnHttpResponse then redraws whichever list
 * the response's request type names. Pull-to-refresh and load-more on each XListView call back
 * with id 0 for income or 1 for outgo, which picks the model to page. The header's right text
 * opens WithDrawActivity with the income model's balance.
 */
package com.braneza.gaibianjia.user.acitvity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.Utils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.model.BalanceIncomeModel;
import com.braneza.gaibianjia.protocol.BalanceInfoApi;
import com.braneza.gaibianjia.protocol.ENUM_BALANCE_RECORD_TYPE;
import com.braneza.gaibianjia.user.adapter.IncomeAdapter;
import com.braneza.gaibianjia.user.view.BalanceEmptyView;

/**
 * 
 * AccountBalanceActivity
 * 账户余额页面
 */
public class AccountBalanceActivity extends BaseActivity implements OnClickListener, HttpApiResponse, IXListViewListener
{
	private TextView 					mTitle;
	private ImageView 					mBack;
	private TextView 					mRightText;

	private Button						mIncomeButton;
	private Button						mOutgoButton;
	private FrameLayout					mIncomeLayout;
	private FrameLayout					mOutgoLayout;
	private BalanceEmptyView 			mIncomeEmptyView;
	private BalanceEmptyView 			mOutgoEmptyView;
	
	private XListView					mIncomeListView;
	private XListView					mOutgoListView;
	private IncomeAdapter				mIncomeAdapter;
	private BalanceIncomeModel			mIncomeModel;
	private BalanceIncomeModel			mOutGoModel;
	private IncomeAdapter				mOutgoAdapter;
	private TextView					mMoneyAmount;
	private ENUM_BALANCE_RECORD_TYPE	mRecordType = ENUM_BALANCE_RECORD_TYPE.INCOME;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_balance_activity);

		mIncomeButton 		= (Button)findViewById(R.id.income);
		mOutgoButton  		= (Button)findViewById(R.id.outgo);
		mIncomeLayout 		= (FrameLayout)findViewById(R.id.income_layout);
		mOutgoLayout  		= (FrameLayout)findViewById(R.id.outgo_layout);
		mIncomeEmptyView 	= (BalanceEmptyView)findViewById(R.id.income_empty);
		mOutgoEmptyView  	= (BalanceEmptyView)findViewById(R.id.outgo_empty);
		// Only the outgo empty view gets this call; the income empty view keeps its default setup.
		mOutgoEmptyView.setHideRedirect();
		
		mMoneyAmount 		= (TextView)findViewById(R.id.money_amount);
		
		mIncomeButton.setOnClickListener(this);
		mOutgoButton.setOnClickListener(this);
		
		mIncomeModel = new BalanceIncomeModel(this);
		// Each model's type is set before firstPage is called below, so its first request is
		// already for the right record type.
		mIncomeModel.mType = ENUM_BALANCE_RECORD_TYPE.INCOME;
		
		mOutGoModel = new BalanceIncomeModel(this);
		mOutGoModel.mType = ENUM_BALANCE_RECORD_TYPE.OUTGO;
		
		mIncomeListView = (XListView)findViewById(R.id.income_list);
		mIncomeAdapter = new IncomeAdapter(this,mIncomeModel.records);
		mIncomeListView.setAdapter(mIncomeAdapter);
		
		mOutgoListView = (XListView)findViewById(R.id.outgo_list);
		mOutgoAdapter = new IncomeAdapter(this,mOutGoModel.records);
		mOutgoListView.setAdapter(mOutgoAdapter);
		
		// Both lists load at start, not only the visible tab; OnHttpResponse tells the two replies
		// apart by the request's type.
		mIncomeModel.firstPage(this);
		mOutGoModel.firstPage(this);
		
		// These ids come back to onRefresh and onLoadMore to choose the model: 0 selects income,
		// and any other value selects outgo.
		mIncomeListView.setXListViewListener(this,0);
		mOutgoListView.setXListViewListener(this,1);
		
		mBack = (ImageView)findViewById(R.id.user_top_view_back);
		mTitle = (TextView)findViewById(R.id.user_top_view_title);
		mRightText = (TextView)findViewById(R.id.user_top_view_right);
		
		mTitle.setText("账户余额");
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText("提现");
		mRightText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(AccountBalanceActivity.this,WithDrawActivity.class);
				// The amount comes from the income model, the same value OnHttpResponse shows as
				// the balance.
				it.putExtra("BALANCE_AMOUNT", mIncomeModel.mAmount);
				startActivity(it);
			}
		});
		
		
		mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountBalanceActivity.this.finish();
			}
		});
		
	}
	
	@Override
	public void onClick(View v) 
	{
		// Selecting a tab gives that button the selected background and white text, gives the
		// other #FF604F text, records the type, and shows only the matching layout.
		switch (v.getId()) {
		case R.id.income:
		{
			mIncomeButton.setBackgroundResource(R.drawable.package_layout_bg_left_selected);
			mIncomeButton.setTextColor(Color.parseColor("#FFFFFF"));
			mOutgoButton.setBackgroundResource(R.drawable.package_layout_bg_right);
			mOutgoButton.setTextColor(Color.parseColor("#FF604F"));
			mRecordType = ENUM_BALANCE_RECORD_TYPE.INCOME;
			mIncomeLayout.setVisibility(View.VISIBLE);
			mOutgoLayout.setVisibility(View.GONE);
		}
			break;
		case R.id.outgo:
		{
			mIncomeButton.setBackgroundResource(R.drawable.package_layout_bg_left);
			mIncomeButton.setTextColor(Color.parseColor("#FF604F"));
			mOutgoButton.setBackgroundResource(R.drawable.package_layout_bg_right_selected);
			mOutgoButton.setTextColor(Color.parseColor("#FFFFFF"));
			mRecordType = ENUM_BALANCE_RECORD_TYPE.OUTGO;
			mIncomeLayout.setVisibility(View.GONE);
			mOutgoLayout.setVisibility(View.VISIBLE);
		}	
			break;
		default:
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) 
	{
		// The check compares exact classes, so only a BalanceInfoApi instance itself is handled
		// here.
		if (api.getClass().equals(BalanceInfoApi.class))
		{
			// Both lists stop their refresh and load-more indicators on any balance reply, even
			// though only one of them made the request.
			mOutgoListView.stopLoadMore();
			mOutgoListView.stopRefresh();
			mIncomeListView.stopLoadMore();
			mIncomeListView.stopRefresh();
			
			// The balance text is always taken from the income model, whichever list the reply was
			// for.
			mMoneyAmount.setText(Utils.formatBalance(mIncomeModel.mAmount));
			// Only INCOME's value selects this branch; any other request type, OUTGO included,
			// falls to the outgo branch.
			if (((BalanceInfoApi)api).request.type == ENUM_BALANCE_RECORD_TYPE.INCOME.value())
			{
				mIncomeAdapter.notifyDataSetChanged();
				// For example, a first page with 0 income records shows the empty view and hides
				// the list; one or more records do the reverse.
				if (mIncomeModel.records.size()>0) {
					mIncomeEmptyView.setVisibility(View.GONE);
					mIncomeListView.setVisibility(View.VISIBLE);
				}
				else {
					mIncomeEmptyView.setVisibility(View.VISIBLE);
					mIncomeListView.setVisibility(View.GONE);
				}
			}
			else 
			{
				mOutgoAdapter.notifyDataSetChanged();
				if (mOutGoModel.records.size()>0) {
					mOutgoEmptyView.setVisibility(View.GONE);
					mOutgoListView.setVisibility(View.VISIBLE);
				}
				else {
					mOutgoEmptyView.setVisibility(View.VISIBLE);
					mOutgoListView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		// Refresh reloads from the first page of the model chosen by the id set in onCreate.
		if (id==0) {
			mIncomeModel.firstPage(this);
		}
		else {
			mOutGoModel.firstPage(this);
		}
	}

	@Override
	public void onLoadMore(int id) {
		// Load-more asks the same model for its following page.
		if (id==0) {
			mIncomeModel.nextPage(this);
		}
		else {
			mOutGoModel.nextPage(this);
		}
	}
}
