/*
 * Lists every form of the application named by app_link_name as a forms array. Each entry copies
 * naming, success message, captcha and form-kind details straight from the form object. Any
 * exception yields an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tool to retrieve all forms for an app.
 */
public class GetFormsTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(GetFormsTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        // No required arguments for this tool
        return true;
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            String appLinkName = (String) getScopedVariables().get("app_link_name");
        
            JSONObject jsonObject = new JSONObject();
            ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
            // Forms appear in the iterator's order with no sorting or filtering, so stateless and
            // integration forms are included and are marked by their flags.
            Iterator<ZCForm> formIterator = zcApplication.getForms();
            JSONArray formsAry = new JSONArray();
            while(formIterator.hasNext()) {
                ZCForm zcForm = formIterator.next();
                JSONObject formObject = new JSONObject();
                formObject.put("formName", zcForm.getDisplayName());
                formObject.put("formLinkName", zcForm.getLinkName());
                formObject.put("successMessage", zcForm.getSuccessMessage());
                // isCaptchaEnabled holds whatever value getCaptchaOption returns, unconverted.
                formObject.put("isCaptchaEnabled", zcForm.getCaptchaOption());
                // These last two keys use snake_case while the earlier keys use camelCase, so
                // callers must read them exactly as written.
                formObject.put("is_stateless_form",zcForm.isStatelessForm());
                formObject.put("is_integration_form",zcForm.isUserAddedIntegrationForm());

                formsAry.put(formObject);
            }
            jsonObject.put("forms", formsAry);
            
            return ToolResponse.success(GetFormsTool.class.getName(), jsonObject.toString());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GetFormsTool execution", e);
            return ToolResponse.error(GetFormsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
