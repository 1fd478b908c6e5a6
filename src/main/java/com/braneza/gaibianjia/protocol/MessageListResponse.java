/*
 * Parses the /message/list reply in one pass. Each "messages" entry becomes a HISTORY appended to
 * messages, paged is always a fresh PAGED, and succeed, error_code and error_desc are read last.
 * There is no toJson.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of messages plus the status fields (reply of /message/list).
 */
public class MessageListResponse extends DataBaseModel {

	public ArrayList<HISTORY> messages = new ArrayList<HISTORY>();
	public PAGED paged;
	public int succeed;
	public int error_code;
	public String error_desc;

	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		// Null input leaves every field as it was.
		if (jsonObject == null)
		{
			return;
		}

		JSONArray messagesArray = jsonObject.optJSONArray("messages");
		if (messagesArray != null)
		{
			for (int i = 0; i < messagesArray.length(); i++)
			{
				HISTORY item = new HISTORY();
				item.fromJson(messagesArray.getJSONObject(i));
				// Appends, so an object reused for several replies accumulates their messages.
				messages.add(item);
			}
		}
		PAGED pagedItem = new PAGED();
		pagedItem.fromJson(jsonObject.optJSONObject("paged"));
		paged = pagedItem;
		succeed = jsonObject.optInt("succeed");
		error_code = jsonObject.optInt("error_code");
		error_desc = jsonObject.optString("error_desc");
	}
}
