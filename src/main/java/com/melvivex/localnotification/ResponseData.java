/*
 * Parses a JSON notification description into six optional strings when constructed, and can write
 * them back out as JSON under the same keys. A key that is absent or JSON null becomes a null
 * field. A malformed string makes the constructor throw JSONException. Because of this, the output
 * of ToJson can be fed back into the constructor and gives the same values.
 */
package com.melvivex.localnotification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a notification shows, as Unity passes it in JSON. The image paths are joined to basePath.
 */
public class ResponseData {

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_BASE_PATH = "basePath";
    private static final String KEY_LARGE_IMG_URL = "largeImgUrl";
    private static final String KEY_BG_IMG_URL = "bgImgUrl";
    private static final String KEY_ICON_URL = "iconUrl";

    private String title;
    private String message;
    private String basePath;
    private String largeImgUrl;
    private String bgImgUrl;
    private String iconUrl;

    public ResponseData(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        title = get(object, KEY_TITLE);
        message = get(object, KEY_MESSAGE);
        basePath = get(object, KEY_BASE_PATH);
        largeImgUrl = get(object, KEY_LARGE_IMG_URL);
        bgImgUrl = get(object, KEY_BG_IMG_URL);
        iconUrl = get(object, KEY_ICON_URL);
    }

    private static String get(JSONObject object, String key) throws JSONException {
        // isNull is true both for a missing key and for JSON null, so either one gives a null
        // field. getString alone would throw on a missing key and would turn JSON null into the
        // text "null". A number is not rejected; it comes back as its text.
        return object.isNull(key) ? null : object.getString(key);
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getBasePath() {
        return basePath;
    }

    public String getLargeImgUrl() {
        return largeImgUrl;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String ToJson() {
        JSONObject object = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so the output holds only the
            // fields that were set. For example, title "Reward" and message "Come back" give an
            // object with just those two keys.
            object.put(KEY_TITLE, title);
            object.put(KEY_MESSAGE, message);
            object.put(KEY_BASE_PATH, basePath);
            object.put(KEY_LARGE_IMG_URL, largeImgUrl);
            object.put(KEY_BG_IMG_URL, bgImgUrl);
            object.put(KEY_ICON_URL, iconUrl);
        } catch (JSONException e) {
            // A failure is only printed, and the keys put so far are still returned.
            e.printStackTrace();
        }
        return object.toString();
    }
}
