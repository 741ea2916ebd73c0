/*
 * Lists every page of the application named by the scoped app_link_name as display name and link
 * name pairs under the key pages. The tool takes no arguments, so validateArgs accepts anything.
 * execute resolves each page entity back to a page object by its ID before reading its names. Any
 * failure while loading the application or a page fails the whole call with an error response
 * rather than returning a partial list.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Retrieves the list of all pages in a given app.
 */
public class GetPagesTool extends JavaTool {
    
    private static final Logger LOGGER = Logger.getLogger(GetPagesTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return true; // No additional validations required
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            
            JSONObject jsonObject = new JSONObject();
            
            ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
            zcApplication.getZCPageEntitiesList();
            
            JSONArray pagesAry = new JSONArray();
            
            // Output order follows getZCPageEntitiesList, and an application with no pages yields
            // {"pages":[]}.
            for(ZCPages page : zcApplication.getZCPageEntitiesList()){
                // The names come from the ZCPage object, so each entity is resolved again through
                // its zcpagesId.
                ZCPage zcPage = zcApplication.getZCPage(page.getZcpagesId());
                
                JSONObject pageObject = new JSONObject();
                pageObject.put("pageName", zcPage.getDisplayName());
                pageObject.put("pageLinkName", zcPage.getLinkName());
                pagesAry.put(pageObject);
            }
            
            jsonObject.put("pages",pagesAry);
            return ToolResponse.success(GetPagesTool.class.getName(), jsonObject.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GetPagesTool execution", e);
            return ToolResponse.error(GetPagesTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
