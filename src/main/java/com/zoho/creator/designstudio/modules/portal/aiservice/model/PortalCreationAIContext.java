/*
 * Holds the inputs for an AI intent that creates a portal: a template folder name, a free-text
 * template description and a map of page JSON objects by string key. All three are set after
 * construction and read back through plain accessors, while the intent type goes to the
 * DSAIContext base.
 */
package com.zoho.creator.designstudio.modules.portal.aiservice.model;

import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.aiservice.model.DSAIContext;

import java.util.HashMap;

import org.json.simple.JSONObject;

public class PortalCreationAIContext extends DSAIContext {
    private String templateFolder;
    private String templateDescription;
    /**
     * The setter keeps the given map itself, so later changes the caller makes to it are seen
     * through the getter.
     */
    private HashMap<String, JSONObject> pageContentMap;

    public PortalCreationAIContext(DSAIConstants.IntentType intentType) {
        super(intentType);
    }

    public String getTemplateFolder() {
        return templateFolder;
    }

    public void setTemplateFolder(String templateFolder) {
        this.templateFolder = templateFolder;
    }

    public String getTemplateDescription() {
        return templateDescription;
    }

    public void setTemplateDescription(String templateDescription) {
        this.templateDescription = templateDescription;
    }

    public HashMap<String, JSONObject> getPageContentMap() {
        return pageContentMap;
    }

    public void setPageContentMap(HashMap<String, JSONObject> pageContentMap) {
        this.pageContentMap = pageContentMap;
    }
}
