/*
 * Returns the full property JSON of one report, found by its link name in the application named by
 * the scoped app_link_name. The view is fetched from the application and serialized by
 * ReportUtil.getViewJSON. An unknown report or any other failure is logged and returned as an
 * error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Retrieves the properties of a specific view.
 */
public class GetReportPropertiesTool extends JavaTool {
    
    private static final Logger LOGGER = Logger.getLogger(GetReportPropertiesTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null && args.has("reportLinkName") && !args.isNull("reportLinkName");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            String reportLinkName = args.getString("reportLinkName");
            
            ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
            ZCView zcView = zcApplication.getView(reportLinkName);
            
            // getViewJSON is called with the flags true and false. Its JSON is returned unchanged
            // with no wrapping key, unlike the tools that nest their result under a named key.
            JSONObject reportProperties = ReportUtil.getViewJSON(zcView, true, false);
            
            return ToolResponse.success(GetReportPropertiesTool.class.getName(), reportProperties.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GetReportPropertiesTool execution", e);
            return ToolResponse.error(GetReportPropertiesTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
