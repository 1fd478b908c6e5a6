/*
 * Holds a withdrawal request, with the amount as text and the card holder, card number and bank
 * name, plus uid, sid and version, and maps it to and from flat JSON.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceWithdrawRequest extends DataBaseModel  {

    public String uid;
    public String sid;
    /**
     * The amount stays a string end to end, so no numeric rounding happens in this class.
     */
    public String amount;// 提现金额
    public String cardholder;// 持卡人
    public String bankcard;// 银行账号
    public String bankname;// 银行名称
    public int ver;// 接口版本号
    
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
     	if(jsonObject == null)
    		return;
    	 
    	JSONArray jType = new JSONArray();
    	 ver = jsonObject.optInt("ver");
    	 uid = jsonObject.optString("uid");
    	 sid = jsonObject.optString("sid");
    	 amount = jsonObject.optString("amount");
    	 cardholder = jsonObject.optString("cardholder");
    	 bankcard = jsonObject.optString("bankcard");
    	 bankname = jsonObject.optString("bankname");
     }

	 /**
	  * Any field still null is dropped from the JSON by org.json, while ver is always written, as
	  * 0 when unset.
	  */
	 public JSONObject toJson() throws JSONException {
    	 JSONObject jsonObject = new JSONObject();
		 JSONArray jsonArray = new JSONArray();
		 jsonObject.put("ver", ver);
    	 jsonObject.put("uid", uid);
    	 jsonObject.put("sid", sid);
    	 jsonObject.put("amount", amount);
    	 jsonObject.put("cardholder", cardholder);
    	 jsonObject.put("bankcard", bankcard);
    	 jsonObject.put("bankname", bankname);

		 return jsonObject;
	 }

}
