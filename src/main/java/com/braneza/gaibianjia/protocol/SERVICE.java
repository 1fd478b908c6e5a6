/*
 * Models a service entry with an id, title, content, a PHOTO icon and a url, converted to and from
 * JSON keys of the same names.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SERVICE extends DataBaseModel {
    
    public String id;
    public String title;
    public String content;
    public PHOTO icon;
    public String url;
    
    
    public SERVICE()
    {
    }
    
    
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // A null input leaves all five fields unchanged.
        if(null == jsonObject){
            return;
        }
        
        JSONArray subItemArray;
    
        subItemArray = new JSONArray();
        
        //var for id
        id = jsonObject.optString("id");
        //var for title
        title = jsonObject.optString("title");
        //var for content
        content = jsonObject.optString("content");
        //var for icon
        icon = new PHOTO();
        // icon is always replaced by a new PHOTO, which receives null when "icon" is missing and
        // then keeps its defaults.
        icon.fromJson(jsonObject.optJSONObject("icon"));
        //var for url
        url = jsonObject.optString("url");

    } 
    
    /**
     * A null string is dropped by put and a null icon is skipped, so a fresh SERVICE serializes to
     * {}. After fromJson every string is at least "" and is therefore written.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray;
       
        itemJSONArray = new JSONArray();
        
        //var for id
        localItemObject.put("id", id);
        //var for title
        localItemObject.put("title", title);
        //var for content
        localItemObject.put("content", content);
        //var for icon
        if(null != icon){
            localItemObject.put("icon",icon.toJson());
        }
        //var for url
        localItemObject.put("url", url);
        return localItemObject;
    }
}
