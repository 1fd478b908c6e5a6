/*
 * Describes one material by name, quantity, brand, model and specification, all kept as strings
 * and copied to and from JSON keys of the same names.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 材料
 */
public class MATERIAL extends DataBaseModel {
	
	public String matname; // 材料名称
	/**
	 * quantity is text, not a number, so a reply value of 3 is read as "3" and written back as a
	 * string.
	 */
	public String quantity; // 数量
	public String brand; // 品牌
	public String model; // 型号
	public String specif; // 规格
	
	
		
	/**
	 * Null input returns early; any absent key leaves an empty string, so no field is null after
	 * parsing a non-null object.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
        {
            return;
        }
		//json数组
		JSONArray jsonArray = new JSONArray();
		//对应元素
		matname =  jsonObject.optString("matname");
		quantity =  jsonObject.optString("quantity");
		brand =  jsonObject.optString("brand");
		model =  jsonObject.optString("model");
		specif =  jsonObject.optString("specif");
		
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
        
		//json数组
		JSONArray jsonArray = new JSONArray();
		//对应元素
		localItemObject.put("matname", matname);
		
		
		localItemObject.put("quantity", quantity);
		
		
		localItemObject.put("brand", brand);
		
		
		localItemObject.put("model", model);
		
		
		localItemObject.put("specif", specif);
		
		
		
		
		return localItemObject;
	}

}
