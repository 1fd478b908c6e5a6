package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class USER extends DataBaseModel {
    

    public String id;
    public String name;
    public String mobile;
    public PHOTO avatar;
    public int has_binded_mobile;
    public String joined_at;
    public String promo_code;
    /**
     * age is held as a string, while group and gender are ints.
     */
    public String age;
    public int group;
    public int gender;
    
    
    public USER()
    {
    }
    
    
    /**
     * A null object leaves all fields unchanged. Missing ints read as 0, missing strings as empty,
     * and avatar is always replaced with a new PHOTO.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if(null == jsonObject){
            return;
        }
        
        JSONArray subItemArray;
    
        subItemArray = new JSONArray();
        
        //var for id
        id = jsonObject.optString("id");
        //var for age
        age = jsonObject.optString("age");
        //var for group
        group = jsonObject.optInt("group");
        //var for gender
        gender = jsonObject.optInt("gender");
        //var for name
        name = jsonObject.optString("name");
        //var for mobile
        mobile = jsonObject.optString("mobile");
        //var for avatar
        avatar = new PHOTO();
        avatar.fromJson(jsonObject.optJSONObject("avatar"));
        //var for has_binded_mobile
        has_binded_mobile = jsonObject.optInt("has_binded_mobile");
        //var for joined_at
        joined_at = jsonObject.optString("joined_at");
        //var for promo_code
        promo_code = jsonObject.optString("promo_code");

    } 
    
    /**
     * Null strings are omitted. The int fields are always written, as 0 when unset, and avatar is
     * written whenever it is non-null.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray;
       
        itemJSONArray = new JSONArray();
        
        //var for id
        localItemObject.put("id", id);
        //var for age
        localItemObject.put("age", age);
        //var for group
        localItemObject.put("group", group);
        //var for gender
        localItemObject.put("gender", gender);
        //var for name
        localItemObject.put("name", name);
        //var for mobile
        localItemObject.put("mobile", mobile);
        //var for avatar
        if(null != avatar){
            localItemObject.put("avatar",avatar.toJson());
        }
        //var for has_binded_mobile
        localItemObject.put("has_binded_mobile", has_binded_mobile);
        //var for joined_at
        localItemObject.put("joined_at", joined_at);
        //var for promo_code
        localItemObject.put("promo_code", promo_code);
        return localItemObject;
    }
}
