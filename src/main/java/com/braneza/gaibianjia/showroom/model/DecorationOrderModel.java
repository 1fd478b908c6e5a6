package com.braneza.gaibianjia.showroom.model;

import com.ZalteZa.model.BaseModel;

// 装修订单

public class DecorationOrderModel extends BaseModel
{
}
