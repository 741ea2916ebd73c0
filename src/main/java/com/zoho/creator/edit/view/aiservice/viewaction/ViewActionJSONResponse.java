/*
 * Loads a report's view metadata once, in the constructor, from the application and report link
 * names. It then returns the action list that ReportUtil builds from that view as a JSONArray.
 */
package com.zoho.creator.edit.view.aiservice.viewaction;

import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.metaobject.ZCView;

import org.json.JSONArray;

public class ViewActionJSONResponse {
    private final ZCView zcView;

    public ViewActionJSONResponse(String appLinkName, String reportLinkName) throws Exception {
        zcView = BeanCreationUtil.getViewDetails(appLinkName, reportLinkName);
    }

    public JSONArray getAllViewActionProperties(int deviceType, Boolean isDetailedView) throws Exception {
        JSONArray reportActionArray = ReportUtil.getViewActionProperties(zcView, null, true);
        return reportActionArray;
    }
}
