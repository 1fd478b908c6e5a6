/*
 * Holds the balance reply: status and error fields, the amount as a string, a PAGED block, and a
 * list of BALANCE_RECORD entries. fromJson builds the nested PAGED and each record through their
 * own fromJson; toJson writes them back through their toJson methods.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceInfoResponse extends DataBaseModel  {

	public int succeed;
	public int error_code;
	public String error_desc;
	/**
	 * The amount is kept as the string from the server; optString turns a numeric JSON value into
	 * its text form.
	 */
	public String amount;// 可用余额
	public ArrayList<BALANCE_RECORD> records = new ArrayList<BALANCE_RECORD>();// 余额变动记录
	public PAGED paged;// 分页基本信息

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
     	if(jsonObject == null)
    		return;
    	 
    	JSONArray jType = new JSONArray();
    	 succeed = jsonObject.optInt("succeed");
    	 error_code = jsonObject.optInt("error_code");
    	 error_desc = jsonObject.optString("error_desc");
    	 amount = jsonObject.optString("amount");
         PAGED object_paged = new PAGED();
         object_paged.fromJson(jsonObject.optJSONObject("paged"));
         paged = object_paged;

    	 // Records are appended in server order after paged is set; an absent array leaves the
    	 // list unchanged.
    	 jType = jsonObject.optJSONArray("records");
    	 if (null != jType) {
    		 for (int i = 0; i < jType.length(); i++) {
    			 JSONObject jNumber = jType.getJSONObject(i);
    			 BALANCE_RECORD number = new BALANCE_RECORD();
    			 number.fromJson(jNumber);
    			 records.add(number);
    		 }
    	 }
     }

	 public JSONObject toJson() throws JSONException {
    	 JSONObject jsonObject = new JSONObject();
		 JSONArray jsonArray = new JSONArray();
		 jsonObject.put("succeed", succeed);
    	 jsonObject.put("error_code", error_code);
    	 jsonObject.put("error_desc", error_desc);
    	 jsonObject.put("amount", amount);
    	 if( paged != null ){
    	 	jsonObject.put("paged", paged.toJson());
    	 }

    	 // The records key is always written, as an empty array when there are none.
    	 JSONArray itemJSONArray = new JSONArray();
    	 for( int i = 0 ;i < records.size(); i++ ){
             BALANCE_RECORD itemData = records.get(i);
             JSONObject itemJSONObject = itemData.toJson();
             itemJSONArray.put(itemJSONObject);
         }
         jsonObject.put("records",itemJSONArray);

		 return jsonObject;
	 }

}
