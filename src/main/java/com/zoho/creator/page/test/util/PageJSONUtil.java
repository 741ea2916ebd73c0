/*
 * Static helpers that chart templates reach through FreeMarker's static models. Two of them
 * serialize collections to XML-escaped JSON text, and one expands a theme into a JSON array of
 * colors.
 */
package com.zoho.creator.page.test.util;

import com.zoho.creator.page.util.PageElementsUtil;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PageJSONUtil {
    
    /**
     * The JSON is XML-escaped for embedding in markup. For example, ["a"] becomes [&quot;a&quot;].
     */
    public static String listToString(List<String> list) {
        JSONArray jarr = new JSONArray(list);
        return StringEscapeUtils.escapeXml(jarr.toString());
    }

    /**
     * Map counterpart of listToString, escaping the JSON object text the same way for embedding in
     * markup.
     */
    public static String hashToString(Map<String, Object> map) {
        JSONObject mapObj = new JSONObject(map);
        return StringEscapeUtils.escapeXml(mapObj.toString());
    }

    public static String getChartThemeForMobile(String theme) {
        // Names without a leading # are resolved by PageElementsUtil; a null theme throws
        // NullPointerException here, and a malformed hex value makes Color.decode throw
        // NumberFormatException.
        if (!theme.startsWith("#")) {
            return PageElementsUtil.getThemeColors(theme).toString();
        }
        Color themeClr = Color.decode(theme);
        Color changedClr = themeClr;
        JSONArray colorsList = new JSONArray().put(theme);
        // Appends eight successively brighter shades, for nine colors in all. For #336699, the
        // first step is #4891da: each channel is divided by 0.7, truncated and capped at 255.
        for (int i = 0; i < 8; i++) {
            changedClr = changedClr.brighter();
            // getRGB includes the alpha byte, which is ff for a decoded color, so substring(2)
            // drops it and leaves six hex digits.
            String changedClrHex = "#" +  Integer.toHexString(changedClr.getRGB()).substring(2);
            colorsList.put(changedClrHex);
        }
        return colorsList.toString();
    }


}
