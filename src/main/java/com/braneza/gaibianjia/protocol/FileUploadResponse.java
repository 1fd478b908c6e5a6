/*
 * Holds a reply carrying an upload token plus the shared succeed, error_code and error_desc status
 * fields, mapping each one-to-one onto a JSON key of the same name in both directions.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传凭证
 */
public class FileUploadResponse extends DataBaseModel {
	
	public String uploadToken; //上传凭证
	public int succeed; //是否成功标志
	public int error_code; //错误码
	public String error_desc; //提示信息
		
	/**
	 * Absent keys do not throw: ints fall back to 0 and strings to an empty string, so a reply
	 * without "succeed" reads as succeed == 0.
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
		uploadToken =  jsonObject.optString("uploadToken");
		succeed =  jsonObject.optInt("succeed");
		error_code =  jsonObject.optInt("error_code");
		error_desc =  jsonObject.optString("error_desc");
		
		
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
        
		//json数组
		JSONArray jsonArray = new JSONArray();
		//对应元素
		localItemObject.put("uploadToken", uploadToken);
		
		
		localItemObject.put("succeed", succeed);
		
		
		localItemObject.put("error_code", error_code);
		
		
		// If error_desc or uploadToken is null, put leaves that key out of the result.
		localItemObject.put("error_desc", error_desc);
		
		
		
		return localItemObject;
	}

}
