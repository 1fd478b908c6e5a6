/*
 * Fetches the construction teams for one order into the public teamList and notifies a
 * caller-supplied HttpApiResponse. The session's sid and uid go with every request. The base
 * callback sees every reply before this class checks it for success or reports the server error.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.ENGINEER;
import com.braneza.gaibianjia.protocol.OrderGetTeamApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamModel extends BaseModel {
    private OrderGetTeamApi teamApi;

    /**
     * After a successful reply this field points to the response's own list object, not to a copy.
     */
    public ArrayList<ENGINEER> teamList = new ArrayList<ENGINEER>();

    public TeamModel(Context context) {
        super(context);
    }


    /**
     * 获取工地施工队伍列表
     * @param businessResponse
     * @param order_id
     */
    public void getTeams(HttpApiResponse businessResponse, String order_id) {
        // A new api object is made per call and stored in a field. The callback reads the field at
        // reply time, so a second call before the first reply arrives redirects both replies to
        // the newest api object.
        teamApi = new OrderGetTeamApi();
        teamApi.request.ver = 1;
        teamApi.request.sid = SESSION.getInstance().sid;
        teamApi.request.uid = SESSION.getInstance().uid;
        teamApi.request.order_id = order_id;
        teamApi.httpApiResponse = businessResponse;;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    TeamModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        teamApi.response.fromJson(jo);
                        // Only succeed == 1 updates the list and notifies the listener. Other
                        // values go to the base error callback, and a null body does nothing more
                        // here.
                        if (teamApi.response.succeed == 1) {
                            // The old list is emptied before the field is pointed at the new list
                            // from the response.
                            teamList.clear();
                            teamList = teamApi.response.teams;
                            teamApi.httpApiResponse.OnHttpResponse(teamApi);
                        } else {
                            TeamModel.this.callback(url, teamApi.response.error_code, teamApi.response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", teamApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If serialising failed, the request is still sent with empty params.
        cb.url(teamApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
