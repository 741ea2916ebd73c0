/*
 * Holds one image as a type string plus an optional URL and an optional base64 payload, and builds
 * a list of these from a JSON array of objects.
 */
package com.zoho.creator.ai.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppImage {

    private static final String TYPE = "type";
    private static final String URL = "url";
    private static final String BASE64 = "base64";

    private String type;
    private String url;
    private String base64;

    public AppImage(String type, String url, String base64) {
        this.type = type;
        this.url = url;
        this.base64 = base64;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public String getBase64() {
        return this.base64;
    }

    public static List<AppImage> fromJSONArray(JSONArray images) {
        // A null or empty array yields null rather than an empty list, so callers must check for
        // null.
        if (images == null || images.length() <= 0) {
            return null;
        }
        List<AppImage> imageList = new ArrayList<>();
        // Each element is cast to JSONObject, so a non-object element throws ClassCastException.
        images.forEach(image -> imageList.add(AppImage.fromJSON((JSONObject) image)));
        return imageList;
    }

    private static AppImage fromJSON(JSONObject image) {
        JSONObject imageObj = (JSONObject) image;
        // type is required, and getString throws if it is missing. url and base64 become null when
        // absent.
        return new AppImage(imageObj.getString(AppImage.TYPE), imageObj.optString(AppImage.URL, null), imageObj.optString(AppImage.BASE64, null));
    }

    
}
