/*
 * Collects the text of heading elements from a page's content JSON into a flat object keyed by
 * each heading's element name, for handing to the language model. The caller supplies the page
 * name, which is used only in logs, along with the content JSON in the function arguments.
 */
package com.zoho.creator.designstudio.modules.portal.integration.aiservice.tools;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.llm_interface.agent.Tool;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GetContentTool extends Tool {

    private static final Logger LOGGER = Logger.getLogger(GetContentTool.class.getName());

    public GetContentTool() {
        super("getContent", "Get all the contents related to Portal Page", null);
    }

    @Override
    public JSONObject execute(JSONObject functionArgs) throws Exception {

        JSONObject contentObj = new JSONObject();
        String pageName = functionArgs.getString("pageName");
        LOGGER.log(Level.INFO, "START -  GetContentTool: execute invoked invoked ::::: pagename - {0}", new Object[]{pageName});
        // Requires contentJSON.page_content.elements to exist, because a missing level throws
        // JSONException out of execute.
        JSONObject elements = functionArgs.getJSONObject("contentJSON").getJSONObject("page_content").getJSONObject("elements");
        for (String key : elements.keySet()) {
            JSONObject element = elements.getJSONObject(key);
            if (element.has("type") && element.getString("type").equals(DSConstants.ElementType.HEADING.getValue())) {
                JSONObject elementData = element.optJSONObject("element", null);
                if (elementData != null) {
                    JSONObject data = elementData.optJSONObject("data", null);
                    if (data != null) {
                        String elementName = data.optString("element_name", "");
                        String content = elementData.optString("content", "");
                        // Headings with no element name are dropped, as are headings whose name
                        // contains the menu item type value, and a heading with no content maps to
                        // an empty string. For example, element_name heading_1 with content
                        // Welcome yields {"heading_1":"Welcome"}, and if two headings share a
                        // name, the one iterated later overwrites the first.
                        if (!elementName.isEmpty() && !elementName.contains(DSConstants.ElementType.MENU_ITEM.getValue())) {
                            contentObj.put(elementName, content);
                        }
                    }
                }
            }
        }
        LOGGER.log(Level.INFO, "Portal Content JSON passed to platform AI -- pagename -{0}, content object - {1}", new Object[]{pageName, contentObj});
        return contentObj;
    }
}
