/*
 * Declares an empty model type that adds nothing to BaseModel.
 */
package com.braneza.gaibianjia.showroom.model;

import com.ZalteZa.model.BaseModel;

public class ServiceModel extends BaseModel
{
}
