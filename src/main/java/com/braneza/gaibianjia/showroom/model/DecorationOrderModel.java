package com.braneza.gaibianjia.showroom.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;

// 装修订单

public class DecorationOrderModel extends BaseModel
{
    public DecorationOrderModel(Context context) { super(context); }
}
