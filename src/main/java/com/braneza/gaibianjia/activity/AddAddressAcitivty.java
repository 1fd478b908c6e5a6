/*
 * Lets the user enter a new decoration address or edit an existing one, with contact name, phone,
 * city, building and detail, and submits it through ConsigneeModel. A CONSIGNEE passed in the
 * intent under CONSIGNESS fills the fields and switches submission from create to update by that
 * record's id. Tapping the right-hand "完成" text runs validation and then the request. When the
 * model reports a create or update reply, the activity hands the model's consignee back to the
 * caller and finishes.
 */
package com.braneza.gaibianjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.model.ConsigneeModel;
import com.braneza.gaibianjia.protocol.CONSIGNEE;
import com.braneza.gaibianjia.protocol.ConsigneeCreateApi;
import com.braneza.gaibianjia.protocol.ConsigneeUpdateApi;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressAcitivty extends BaseActivity implements
		BusinessResponse {
	/**
	 * Intent extra key used both for the consignee handed in to edit and for the consignee
	 * returned in the result.
	 */
	public static final String CONSIGNESS = "configness";
	/**
	 * Result code passed to setResult after a successful create or update.
	 */
	private static final int RESUIL_CODE = 2;
	private ImageView mBack;
	private TextView mTitle;
	private TextView mRightText;
	
	private EditText name;
	private EditText mobile;
	private EditText city;
	private EditText building;
	private EditText detail;

	private CONSIGNEE consignee;
	private ConsigneeModel consigneeModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		
		consigneeModel=new ConsigneeModel(this);
		// The listener is registered before any request is sent so that OnMessageResponse receives
		// the create and update replies.
		consigneeModel.addResponseListener(this);

		mBack = ((ImageView) findViewById(R.id.user_top_view_back));
		mTitle = ((TextView) findViewById(R.id.user_top_view_title));
		mRightText=(TextView)findViewById(R.id.user_top_view_right);
		name=(EditText) findViewById(R.id.name);
		mobile=(EditText) findViewById(R.id.mobile);
		city=(EditText) findViewById(R.id.city);
		building=(EditText) findViewById(R.id.building);
		detail=(EditText) findViewById(R.id.detail);
		
		// This is null when the screen is opened to add an address, and non-null puts check() into
		// update mode.
		consignee=(CONSIGNEE) getIntent().getSerializableExtra(CONSIGNESS);
		if(consignee!=null){
			name.setText(consignee.name);
			city.setText(consignee.city);
			mobile.setText(consignee.phone);
			building.setText(consignee.building);
			detail.setText(consignee.address);
		}
		
		// The title is set to the "add" wording even when an existing address is being edited.
		mTitle.setText("添加装修地址");
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText("完成");
		

		mRightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				check();
			}
		});
				
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddAddressAcitivty.this.finish();
			}
		});
	}
	
	/**
	 * Checks the fields in screen order and stops at the first blank one, where blank means empty
	 * or only whitespace. That field gets a toast and focus. For example, a name of "  " shows the
	 * name prompt and focuses the name field, and no later field is checked. The values sent are
	 * the untrimmed texts.
	 */
	private void check(){
		String nameStr=name.getText().toString();
		String mobileStr=mobile.getText().toString();
		String cityStr=city.getText().toString();
		String buildingStrl=building.getText().toString();
		String detailStr=detail.getText().toString();
		
		if(nameStr!=null&&nameStr.trim().length()!=0){
			if(mobileStr!=null&&mobileStr.trim().length()!=0){
				if(cityStr!=null&&cityStr.trim().length()!=0){
					if(buildingStrl!=null&&buildingStrl.trim().length()!=0){
						if(detailStr!=null&&detailStr.trim().length()!=0){
							
							// Both model calls take the detail text before the building text, the
							// reverse of the on-screen order.
							if(consignee!=null){
								consigneeModel.updateConsigenee(consignee.id, nameStr, mobileStr, cityStr, detailStr, buildingStrl);
							}else{
								consigneeModel.addConsigenee(nameStr, mobileStr, cityStr, detailStr, buildingStrl);
							}
							
						}else{
							ToastUtil.toastShow(this, "请输入楼盘详情");
							detail.requestFocus();
						}
					}else{
						ToastUtil.toastShow(this, "请输入楼盘");
						building.requestFocus();
					}
				}else{
					ToastUtil.toastShow(this, "请输入所在城市");
					city.requestFocus();
				}
			}else{
				ToastUtil.toastShow(this, "请输入手机号码");
				mobile.requestFocus();
			}
		}else{
			ToastUtil.toastShow(this, "请输入联系人姓名");
			name.requestFocus();
		}
	}
	
	
	/**
	 * Only replies whose URL ends with the create or update API path are handled, and all other
	 * replies are ignored. The returned consignee is read from consigneeModel.consignee, not from
	 * jo.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith(ConsigneeCreateApi.apiURI)||url.endsWith(ConsigneeUpdateApi.apiURI)){
			Intent mIntent = new Intent();
			consignee=consigneeModel.consignee;
			mIntent.putExtra(CONSIGNESS, consignee);
			setResult(RESUIL_CODE, mIntent);
	        finish();
		}
	}
	

}
