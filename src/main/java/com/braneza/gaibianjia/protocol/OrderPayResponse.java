/*
 * Parses and rebuilds the pay reply: status fields plus three nested payment objects, one for each
 * channel key, each handled by its own class.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayResponse extends DataBaseModel {
    public int  succeed;
    public int  error_code;
    public String  error_desc;
    public WECHAT_PAYMENT wechatpay;
    public ALIPAY_PAYMENT alipay;
    public UNION_PAYMENT unionpay;

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    if (jsonObject == null)
        return;

        JSONArray itemArray = new JSONArray();

        succeed = jsonObject.optInt("succeed");
        error_code = jsonObject.optInt("error_code");
        error_desc = jsonObject.optString("error_desc");
        {
            // Each of the three blocks builds a new object and assigns it whether or not its key
            // exists, passing null to that class's fromJson when the key is absent. After a parse
            // none of the three fields is null.
            WECHAT_PAYMENT outObject = new WECHAT_PAYMENT();
            outObject.fromJson(jsonObject.optJSONObject("wechatpay"));
            wechatpay = outObject;
        }
        {
            ALIPAY_PAYMENT outObject = new ALIPAY_PAYMENT();
            outObject.fromJson(jsonObject.optJSONObject("alipay"));
            alipay = outObject;
        }
        {
            UNION_PAYMENT outObject = new UNION_PAYMENT();
            outObject.fromJson(jsonObject.optJSONObject("unionpay"));
            unionpay = outObject;
        }
    }

    public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();

    JSONArray itemJSONArray = new JSONArray();

    localItemObject.put("succeed", succeed);
    localItemObject.put("error_code", error_code);
    localItemObject.put("error_desc", error_desc);

        // Each channel is emitted only when its field is non-null, which holds for every parsed
        // instance; a hand-built instance can leave unused channels null to omit them.
        if (wechatpay != null) {
            localItemObject.put("wechatpay", wechatpay.toJson());
        }

        if (alipay != null) {
            localItemObject.put("alipay", alipay.toJson());
        }

        if (unionpay != null) {
            localItemObject.put("unionpay", unionpay.toJson());
        }

        return  localItemObject;
    }
}
