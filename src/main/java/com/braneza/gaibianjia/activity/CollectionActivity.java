/*
 * A form screen that copies typed fields into an OwnerModel and sends them when the submit button
 * is tapped. Building, name and phone are required and are checked in that order, so only the
 * first missing one is reported. The activity passes itself to the request and, through
 * OnHttpResponse, confirms and closes once a BuildingCollectApi answer arrives.
 */
package com.braneza.gaibianjia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.model.OwnerModel;
import com.braneza.gaibianjia.protocol.BuildingCollectApi;

/**
 * Building collection (楼盘征集): the user names a building the list lacks, with contact and
 * wishes, and sends it to /building/collect.
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    private EditText mName, mPhone, mBuilding, mLayout, mStyle, mPrice, mArea, mAddress;
    /**
     * Holds the form values between the click and the request.
     */
    private OwnerModel mOwnerModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showroom_collection);
        ((TextView) findViewById(R.id.top_view_title)).setText("楼盘征集");
        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.collection_submit).setOnClickListener(this);
        mName = (EditText) findViewById(R.id.collection_name);
        mPhone = (EditText) findViewById(R.id.collection_phone);
        mBuilding = (EditText) findViewById(R.id.collection_building);
        mLayout = (EditText) findViewById(R.id.collection_layout);
        mStyle = (EditText) findViewById(R.id.collection_style);
        mPrice = (EditText) findViewById(R.id.collection_price);
        mArea = (EditText) findViewById(R.id.collection_area);
        mAddress = (EditText) findViewById(R.id.collection_address);
        mOwnerModel = new OwnerModel(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_view_back) {
            finish();
            return;
        }
        // The three required fields are read before checking; the optional ones are read only once
        // all three are present.
        mOwnerModel.name = mName.getText().toString().trim();
        mOwnerModel.phone = mPhone.getText().toString().trim();
        mOwnerModel.building = mBuilding.getText().toString().trim();
        if (TextUtils.isEmpty(mOwnerModel.building)) {
            ToastUtil.toastShow(this, "请输入楼盘名称");
        } else if (TextUtils.isEmpty(mOwnerModel.name)) {
            ToastUtil.toastShow(this, "请输入姓名");
        } else if (TextUtils.isEmpty(mOwnerModel.phone)) {
            ToastUtil.toastShow(this, "请输入联系电话");
        } else {
            // Optional fields may be sent as empty strings.
            mOwnerModel.layout = mLayout.getText().toString().trim();
            mOwnerModel.style = mStyle.getText().toString().trim();
            mOwnerModel.price = mPrice.getText().toString().trim();
            mOwnerModel.area = mArea.getText().toString().trim();
            mOwnerModel.address = mAddress.getText().toString().trim();
            mOwnerModel.oWnerCreate(this);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only an answer of this type closes the form, so an unrelated response leaves the user on
        // it.
        if (api instanceof BuildingCollectApi) {
            ToastUtil.toastShow(this, "提交成功，我们会尽快联系您");
            finish();
        }
    }
}
