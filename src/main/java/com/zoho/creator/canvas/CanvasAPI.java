/*
 * Exposes canvas operations as static entry points that delegate to CanvasUtil. Only saveCanvas
 * adds logic: it picks feature and source type codes from the app code and validates bookings
 * canvases before saving.
 */
package com.zoho.creator.canvas;

import com.zoho.canvas.pojo.CanvasDetails;

import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONObject;

public class CanvasAPI {

    /**
     * App code 1 gives types 1 and 1; app code 2 gives 100 and 100 and runs validateCanvas first,
     * so if that call throws, nothing is saved. Any other app code passes null for both types.
     */
    public static CanvasDetails saveCanvas(int app, JSONObject canvasJson, Long canvasId, Long tabId) throws Exception {
        Integer featureType = null;
        Integer sourceType = null;
        if (app == CanvasConstants.CREATOR) {
            featureType = CanvasConstants.REPORTS_DETAILVIEW_FEATURE_TYPE;
            sourceType = CanvasConstants.REPORTS_DETAILVIEW_SOURCE_TYPE;
        } else if (app == CanvasConstants.BOOKINGS) {
            featureType = CanvasConstants.BOOKINGS_FORM_FEATURE_TYPE;
            sourceType = CanvasConstants.BOOKINGS_FORM_SOURCE_TYPE;
            CanvasUtil.validateCanvas(canvasJson);
        }

        return CanvasUtil.saveCanvas(canvasJson, canvasId, tabId, featureType, sourceType);
    }

    public static void deleteCanvas(Long canvasId) throws Exception {
        CanvasUtil.deleteCanvas(canvasId);
    }
    
    /**
     * Deletes the canvas templates for the whole given set of tab item ids in one delegated call.
     */
    public static void deleteAllCanvasTemplatesInTab(Set<Long> tabItemIds) throws Exception {
        CanvasUtil.deleteAllCanvasTemplates(tabItemIds);
    }

    /**
     * The LinkedHashMap keeps the iteration order in which CanvasUtil inserts its entries.
     */
    public static LinkedHashMap<Long, String> getAllCanvasForTabId(Long tabId) throws Exception {
        return CanvasUtil.getAllCanvasForTabId(tabId);
    }

    public static JSONObject getParsedCanvasJSON(Long canvasId) throws Exception {
        return CanvasUtil.getParsedCanvasJSON(canvasId);
    }

    public static JSONObject getUnParsedCanvasJSON(Long canvasId) throws Exception {
        return CanvasUtil.getUnParsedCanvasJSON(canvasId);
    }
}
