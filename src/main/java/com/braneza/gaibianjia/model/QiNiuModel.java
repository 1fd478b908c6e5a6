/*
 * Fetches an upload token from the file-upload API and stores it in uploadToken for later uploads.
 * getToken builds a new FileUploadApi for each call with the session's sid and uid. It judges the
 * reply by succeed == 1, as OrderModel does, rather than by the boolean error check. On success it
 * stores the token and notifies the listener. On failure it passes the error code and description
 * to the three-argument callback, and the listener is not called.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.FileUploadApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QiNiuModel extends BaseModel
{
    /**
     * Stays null until a getToken reply succeeds; each success overwrites it.
     */
    public String uploadToken;

    private FileUploadApi fileUploadApi;

    public QiNiuModel(Context context)
    {
        super(context);
    }

    public void getToken(HttpApiResponse businessResponse)
    {
        fileUploadApi = new FileUploadApi();
        fileUploadApi.request.ver = 1;
        fileUploadApi.request.sid = SESSION.getInstance().sid;
        fileUploadApi.request.uid = SESSION.getInstance().uid;

        fileUploadApi.httpApiResponse = businessResponse;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                try
                {
                    // The raw result goes to the base model first, including a null body.
                    QiNiuModel.this.callback(this, url, jo, status);

                    if (jo != null)
                    {
                        fileUploadApi.response.fromJson(jo);

                        // Only succeed == 1 stores the token and notifies the listener; any other
                        // value goes to the error callback.
                        if (fileUploadApi.response.succeed == 1)
                        {
                            uploadToken = fileUploadApi.response.uploadToken;

                            fileUploadApi.httpApiResponse.OnHttpResponse(fileUploadApi);
                        } else
                        {
                            QiNiuModel.this.callback(url, fileUploadApi.response.error_code, fileUploadApi.response.error_desc);
                        }
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<>();

        try
        {
            params.put("json", fileUploadApi.request.toJson().toString());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        cb.url(FileUploadApi.apiURI).type(JSONObject.class).params(params);
        // Sent with ajax rather than ajaxProgress.
        ajax(cb);
    }
}
