/*
 * Loads one report's stored metadata when constructed and returns it as a JSON object on request;
 * because the lookup runs in the package-private constructor, any lookup failure surfaces when the
 * object is created.
 */
package com.zoho.creator.edit.view.aiservice.view;

import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.ZCView;

import org.json.JSONObject;

/**
 * Description :
 * View JSON Response
 */
public class ViewJSONResponse {

    private final ZCView zcView;

    ViewJSONResponse(String appLinkName, String viewLinkName) throws Exception {
        zcView = BeanCreationUtil.getViewDetails(appLinkName, viewLinkName);
    }

    public JSONObject getAllProperties() throws Exception
    {
        JSONObject viewJSON = BeanCreationUtil.getViewJSON(zcView, true, false);
        
        return viewJSON;
    }
    
}
