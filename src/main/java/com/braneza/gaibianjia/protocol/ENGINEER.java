/*
 * Carries an engineer's profile between JSON and fields: a nested user, text details and counts,
 * an integer career, and lists of photos and plans. fromJson passes the user and each list element
 * to the fromJson of USER, PHOTO and PLANINFO. toJson writes the same keys in the same shape, with
 * both lists always present.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ENGINEER extends DataBaseModel{
    public USER user;
	public String name;
	public int career; // 类别
	public String rank;
	public String intro;
	public String phone;
	/**
	 * served, signed and finished are kept as the strings received. A missing key gives an empty
	 * string.
	 */
	public String served;
	public String signed;
	public String finished;
	public String work_experience; // 从业年限
	public String team_size; // 团队规模
	public String max_parallel; // 最多并行
	public 	ArrayList<PHOTO> photos = new ArrayList<PHOTO>();
	public 	ArrayList<PLANINFO> plans = new ArrayList<PLANINFO>();

	/**
	 * Defaults to false and is neither read nor written by fromJson or toJson.
	 */
	public boolean isEvalation = false;
		
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
		{
			return;
		}
	
		JSONArray jsonItemArray = new JSONArray();
		JSONObject subItemObject = null;
		JSONObject itemObject = null;	

		// user always receives a new USER, even when the key is absent and its fromJson gets null.
		itemObject = jsonObject.optJSONObject("user");
		USER eng_user = new USER();
		eng_user.fromJson(itemObject);
		user = eng_user;
		name = jsonObject.optString("name");
		// A missing or non-numeric career reads as 0.
		career = jsonObject.optInt("career");
		rank = jsonObject.optString("rank");
		intro = jsonObject.optString("intro");
		phone = jsonObject.optString("phone");
		served = jsonObject.optString("served");
		signed = jsonObject.optString("signed");
		finished = jsonObject.optString("finished");
		work_experience = jsonObject.optString("work_experience");
		team_size = jsonObject.optString("team_size");
		max_parallel = jsonObject.optString("max_parallel");
		jsonItemArray = jsonObject.optJSONArray("photos");
		if(jsonItemArray != null)
		{
			for(int j = 0; j < jsonItemArray.length();j++)
			{
				// A non-object element throws JSONException. This stops the parse after user, the
				// text fields and any earlier photos are set.
				subItemObject = jsonItemArray.getJSONObject(j);
				PHOTO photo = new PHOTO();
				photo.fromJson(subItemObject);
				photos.add(photo);
			}
		}
		jsonItemArray = jsonObject.optJSONArray("plans");
		if(jsonItemArray != null)
		{
			for(int j = 0; j < jsonItemArray.length();j++)
			{
				subItemObject = jsonItemArray.getJSONObject(j);
				PLANINFO planinfo = new PLANINFO();
				planinfo.fromJson(subItemObject);
				// Plans are appended to the existing list, so repeated fromJson calls on one
				// instance accumulate entries.
				plans.add(planinfo);
			}
		}
	}
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonItemArray = new JSONArray();
		// user is skipped when null. Every string field is put directly, and org.json drops the
		// key for any field that is null.
		if( user != null)
		{
			localItemObject.put("user", this.user.toJson());
		}
		localItemObject.put("name",this.name);
		localItemObject.put("career",this.career);
		localItemObject.put("rank",this.rank);
		localItemObject.put("intro",this.intro);
		localItemObject.put("phone",this.phone);
		localItemObject.put("served",this.served);
		localItemObject.put("signed",this.signed);
		localItemObject.put("finished",this.finished);
		localItemObject.put("work_experience",this.work_experience);
		localItemObject.put("team_size",this.team_size);
		localItemObject.put("max_parallel",this.max_parallel);
		jsonItemArray = new JSONArray();
		for(int i = 0; i < this.photos.size(); i++)
		{
			PHOTO item = this.photos.get(i);
			JSONObject itemObject = item.toJson();
			jsonItemArray.put(itemObject);
		}
		localItemObject.put("photos", jsonItemArray);
		jsonItemArray = new JSONArray();
		for(int i = 0; i < this.plans.size(); i++)
		{
			PLANINFO item = this.plans.get(i);
			JSONObject itemObject = item.toJson();
			jsonItemArray.put(itemObject);
		}
		localItemObject.put("plans", jsonItemArray);
		return localItemObject;
	}
}
