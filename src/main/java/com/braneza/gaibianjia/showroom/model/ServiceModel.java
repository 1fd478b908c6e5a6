package com.braneza.gaibianjia.showroom.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;

/**
 * Has no members of its own. Everything comes from BaseModel.
 */
public class ServiceModel extends BaseModel
{
    public ServiceModel(Context context) { super(context); }
}
