/*
 * Lists the reports attached to one form, identified by formLinkName, as ID, display name and link
 * name entries under the key reports. execute loads the application, resolves the form, and then
 * resolves each of the form's view entities to a view object by ID. An unknown form gets its own
 * error response with a "Form not found" message. Any other failure is logged and returned as a
 * general error.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Retrieves the list of all reports in a given form.
 */
public class GetReportsTool extends JavaTool {
    
    private static final Logger LOGGER = Logger.getLogger(GetReportsTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null && args.has("formLinkName") && !args.isNull("formLinkName");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            String formLinkName = args.getString("formLinkName");
            ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
            JSONArray reportsArray = new JSONArray();
            
            ZCForm form;
            try {
                form = zcApplication.getForm(formLinkName);
            } catch (MissingMetaObjectException e) {
                // This response uses the short literal tool name instead of the fully qualified
                // class name used elsewhere, and it is returned without logging.
                return ToolResponse.error("GetReportsTool", e.hashCode(), "Form not found: " + e.getMessage(), null, null);
            }
            
            for(AppCreator_Views view : form.getViews()) {
                // Null entries in the form's view list are skipped, and a form with no views
                // yields {"reports":[]}. Any exception from getView aborts the whole listing
                // through the outer catch.
                if(view != null) {
                    ZCView zcView = zcApplication.getView(view.getViewId());
                    JSONObject reportJSON = new JSONObject();
                    reportJSON.put("reportId", zcView.getViewId());
                    reportJSON.put("reportDisplayName", zcView.getDisplayName());
                    reportJSON.put("reportLinkName", zcView.getLinkName());
                    reportsArray.put(reportJSON);
                }
            }
            
            JSONObject returnJSON = new JSONObject();
            returnJSON.put("reports", reportsArray);
            
            return ToolResponse.success(GetReportsTool.class.getName(), returnJSON.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GetReportsTool execution", e);
            return ToolResponse.error(GetReportsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
