/*
 * Fetches the HTML snippet content of several page elements in one call and returns it as a JSON
 * string nested first by page link name, then by snippet element ID. validateArgs only checks that
 * pageSnippetMapping is present and non-null. execute resolves the application from the scoped
 * app_link_name, walks each mapping, looks up its page and asks AIPagesUtil for each snippet's
 * content. A failure on one snippet is logged and recorded as null so the remaining snippets still
 * come back, while any other failure turns the whole call into an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.aiservice.util.AIPagesUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Retrieves the content details for HTML snippet elements based on page link names and HTML snippet element IDs.
 */
public class GetHtmlSnippetContentTool extends JavaTool {
    
    private static final Logger LOGGER = Logger.getLogger(GetHtmlSnippetContentTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null && args.has("pageSnippetMapping") && !args.isNull("pageSnippetMapping");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            
            // The application is resolved once, and its ID is reused for every snippet lookup
            // across all pages.
            ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
            Long appId = zcApplication.getApplicationId();
            // String.valueOf turns a missing scopeId into the text "null" rather than a null
            // reference, and that text is passed as the sharedBy argument of every lookup.
            String sharedBy= String.valueOf(getScopedVariables().get("scopeId"));
            JSONArray pageSnippetMapping = args.getJSONArray("pageSnippetMapping");
            
            JSONObject result = new JSONObject();
            
            // Each entry must carry pageLinkName and htmlSnippetElementIds. getString and
            // getJSONArray throw if either is missing, which aborts the whole request rather than
            // just that entry.
            for(int itr=0; itr < pageSnippetMapping.length(); itr++) {
                JSONObject mapping = pageSnippetMapping.getJSONObject(itr);
                
                String pageLinkName = mapping.getString("pageLinkName");
                JSONArray snippetIds = mapping.getJSONArray("htmlSnippetElementIds");
                
                ZCPage zcPage = zcApplication.getZCPage(pageLinkName);
                
                JSONObject pageResult = new JSONObject();
                
                for(int itr1=0; itr1 < snippetIds.length(); itr1++) {
                    String snippetId = snippetIds.getString(itr1);
                    
                    try {
                        String htmlContent = AIPagesUtil.getHtmlSnippetScriptDetails(appId, zcPage, snippetId, sharedBy);
                        // A null result is stored as JSONObject.NULL because putting a plain null
                        // would remove the key, so every requested ID still appears. For example,
                        // IDs [a, b] where only a has content give {"a":"...","b":null}.
                        pageResult.put(snippetId, htmlContent != null ? htmlContent : JSONObject.NULL);
                    } catch(Exception ex) {
                        LOGGER.log(Level.WARNING, "Error fetching content for htmlSnippetElementId: " + snippetId, ex);
                        pageResult.put(snippetId, JSONObject.NULL);
                    }
                }
                
                // If two mappings name the same page, the later mapping's results replace the
                // earlier ones.
                result.put(pageLinkName, pageResult);
            }
            
            return ToolResponse.success(GetHtmlSnippetContentTool.class.getName(), result.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GetHtmlSnippetContentTool execution", e);
            return ToolResponse.error(GetHtmlSnippetContentTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
