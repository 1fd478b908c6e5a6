/*
 * Defines a history record that is both a database row in table HISTORY and a JSON-mapped object
 * with id, type, sender, title, body, image url and time. fromJson fills the fields from a server
 * object, with the sender parsed by USER, and toJson writes them back. userId is a column only and
 * is neither read nor written as JSON.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史
 */
@Table(name = "HISTORY")
public class HISTORY extends DataBaseModel {
	
	/**
	 * The id is stored in column HISTORY_id, which is declared unique, so the table allows one row
	 * per id value.
	 */
	@Column(name = "HISTORY_id", unique = true)
	public String id; //历史id
	@Column(name = "type")
	public int type; //历史类型
	/**
	 * The sender is stored in column user_from, while its JSON key is "from".
	 */
	@Column(name = "user_from")
	public USER from; //发送人
	@Column(name = "title")
	public String title; //标题
	@Column(name = "body")
	public String body; //内容
	@Column(name = "url")
	public String url; //图片
	@Column(name = "created_at")
	public String created_at; //时间
	
	/**
	 * Neither fromJson nor toJson touches userId, so it keeps whatever value was assigned outside
	 * these methods.
	 */
	@Column(name = "userId")
	public String userId; //用户
	
		
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
        {
            return;
        }
		//json数组
		JSONArray jsonArray = new JSONArray();
		//对应元素
		id =  jsonObject.optString("id");
		type =  jsonObject.optInt("type");
		// A USER is created and assigned even when "from" is missing and optJSONObject yields
		// null.
		USER from = new USER();
		from.fromJson( jsonObject.optJSONObject("from"));
		this.from = from;
		
		
		title =  jsonObject.optString("title");
		
		
		body =  jsonObject.optString("body");
		
		
		url =  jsonObject.optString("url");
		
		
		created_at =  jsonObject.optString("created_at");
		
		
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
        
		//json数组
		JSONArray jsonArray = new JSONArray();
		//对应元素
		localItemObject.put("id", id);
		
		
		localItemObject.put("type", type);
		
		
		if (from != null)
		{
			localItemObject.put("from", from.toJson());
		}
		
		
		localItemObject.put("title", title);
		
		
		localItemObject.put("body", body);
		
		
		localItemObject.put("url", url);
		
		
		localItemObject.put("created_at", created_at);
		
		
		
		return localItemObject;
	}

}
