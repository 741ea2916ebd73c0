/*
 * Returns the editor content of one page together with its display and link names, wrapped under
 * pageElementsStructure. execute looks up the application and the page and builds a context map
 * for PageContent. It takes the editor content, rewrites it with PagesUtil.getValueString using
 * the value from PageVariablesUtil.getIdwithLinkname, and finally passes it through
 * convertCollectionForExport. Any exception, including one for an unknown page, is logged and
 * returned as an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.content.PageContent;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;

import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Retrieves detailed structure of page elements and properties for a given page.
 */
public class GetPageStructureTool extends JavaTool {
    
    private static final Logger LOGGER = Logger.getLogger(GetPageStructureTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null && args.has("pageLinkName") && !args.isNull("pageLinkName");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            String pageLinkName = args.getString("pageLinkName");
            
            ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
            ZCPage zcPage = zcApplication.getZCPage(pageLinkName);
            
            // Hashtable rejects null keys and values, so a null link name or application ID here
            // throws NullPointerException and ends in the error response.
            Map<String,Object> context = new Hashtable<String,Object>();
            context.put("zcapp", zcApplication);
            context.put("zcpage", zcPage);
            context.put("appLinkName", zcApplication.getApplicationLinkName());
            context.put("isAppIDE",true);
            context.put("appId",zcApplication.getApplicationId());
            
            // PageContent is given a StringBuffer copy of the stored page content; a null page
            // content makes this constructor throw.
            StringBuffer fileContent = new StringBuffer(zcPage.getPageContent());
            
            PageContent pagecontent = new PageContent(fileContent, context, zcPage);
            String content = PagesUtil.getValueString(PageVariablesUtil.getIdwithLinkname(zcPage), pagecontent.getEditorContent());
            // The export conversion runs on the output of getValueString, so it sees the already
            // rewritten content rather than the raw editor content.
            content = PageVariablesUtil.convertCollectionForExport(zcPage, content);
            
            // Create the structure JSONObject
            JSONObject pageObject = new JSONObject();
            pageObject.put("pageName", zcPage.getDisplayName());
            pageObject.put("pageLinkName", zcPage.getLinkName());
            pageObject.put("pageContent", content);
            
            // The payload has the shape
            // {"pageElementsStructure":{"pageName":...,"pageLinkName":...,"pageContent":...}}.
            return ToolResponse.success(GetPageStructureTool.class.getName(), 
                new JSONObject().put("pageElementsStructure", pageObject).toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GetPageStructureTool execution", e);
            return ToolResponse.error(GetPageStructureTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
