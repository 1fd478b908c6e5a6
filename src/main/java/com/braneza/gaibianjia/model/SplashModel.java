/*
 * Refreshes the splash-screen list from the server and caches each splash image as a file on local
 * storage. On a successful reply it starts one image load per entry. It then stores the whole
 * reply JSON and a refresh timestamp in the "user_info" preferences before notifying listeners.
 * The image saves run in image-loader callbacks, so they can finish after the preferences are
 * written and listeners have been told.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtil;
import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.GaibianjiaAppConst;
import com.braneza.gaibianjia.protocol.SPLASH;
import com.braneza.gaibianjia.protocol.SplashApi;
import com.braneza.gaibianjia.protocol.SplashRequest;
import com.braneza.gaibianjia.protocol.SplashResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashModel extends BaseModel {

    private SharedPreferences sharedPreferences;
    /**
     * Replaced by the list from the latest reply, even when that reply reports failure.
     */
    public ArrayList<SPLASH> splashList = new ArrayList<SPLASH>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private SharedPreferences.Editor editor;

    private Context context;

    /**
     * The editor is created once here and reused by every later getSplashUpdate call.
     */
    public SplashModel(Context context) {
        super(context);
        this.context = context;
        shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        editor = shared.edit();
    }

    /**
     * The request carries only ver, with no session sid or uid. Parse errors in the reply, and
     * errors while building the request, are swallowed with no log.
     */
    public void getSplashUpdate() {
        SplashRequest request = new SplashRequest();
        request.ver = 1;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                if (jo != null) {
                    try {
                        SplashResponse response = new SplashResponse();
                        response.fromJson(jo);
                        splashList = response.splash;
                        if (response.succeed == 1) {
                            for (int i = 0; i < splashList.size(); i++) {
                                SPLASH splash = splashList.get(i);
                                imageLoader.loadImage(splash.photo.large, ZalteZaApp.options_splash, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        // The directory is created on first use; mkdirs also
                                        // creates any missing parent directories.
                                        File file = new File(GaibianjiaAppConst.FILEPATH + "splash");
                                        if (!file.exists()) {
                                            file.mkdirs();
                                        }
                                        // The file name is the URI from its last "/" onward. For
                                        // example, ".../img/a.jpg" gives "/a.jpg", appended to the
                                        // splash directory path to make ".../splash/a.jpg".
                                        File file_img = new File(file + imageUri.substring(imageUri.lastIndexOf("/")));
                                        // An existing file with the same name is kept and not
                                        // overwritten, so a changed image served under an old name
                                        // is not refreshed.
                                        if (!file_img.exists()) {
                                            ImageUtil.saveMyBitmap(GaibianjiaAppConst.FILEPATH + "splash" + imageUri.substring(imageUri.lastIndexOf("/")), loadedImage);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                    }
                                });
                            }
                            // The full reply, not only the list, is stored under "splash_list",
                            // with the current time in epoch milliseconds under
                            // "splash_refresh_time".
                            editor.putString("splash_list", jo.toString());
                            editor.putLong("splash_refresh_time", new Date().getTime());
                            // commit writes synchronously on the callback's thread and returns
                            // only when the write completes.
                            editor.commit();
                            OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }
        cb.url(SplashApi.apiURI).type(JSONObject.class).params(params);
        // This goes straight through aq.ajax, unlike the other models, which call the model's own
        // ajax method.
        aq.ajax(cb);
    }
}
