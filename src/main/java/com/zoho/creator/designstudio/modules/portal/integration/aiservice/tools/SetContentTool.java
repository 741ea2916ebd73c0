/*
 * Writes model-supplied heading text back into a page's content JSON. execute first folds the
 * content array of key and value pairs into one lookup object, then walks the page's elements and
 * replaces the content of each heading whose element name is a key. The contentJSON object passed
 * in is changed in place and returned under contentJSON, together with an updated flag.
 */
package com.zoho.creator.designstudio.modules.portal.integration.aiservice.tools;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.modules.portal.integration.aiservice.property.TemplateContentProperty;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetContentTool extends Tool {

    private static final Logger LOGGER = Logger.getLogger(SetContentTool.class.getName());

    public SetContentTool() {
        super("setContent",
                "Update content in portal page. Call this with all the changes made in the given content.",
                List.of(
                        new ToolParameter("content",
                                "List of content entries with keys and their corresponding text",
                                "array", true, TemplateContentProperty.class, "object")
                )
        );
    }

    @Override
    public JSONObject execute(JSONObject functionArgs) throws Exception {
        JSONObject outputJSON = new JSONObject();
        JSONObject contentJSON = functionArgs.getJSONObject("contentJSON");
        JSONArray contentToBeUpdated = functionArgs.getJSONArray("content");
        LOGGER.log(Level.INFO, "Updated content from platform AI -- contentToBeUpdated - {0}", contentToBeUpdated);
        int updatedCount = 0;
        // An empty array skips all work, which leaves contentJSON untouched and updated false.
        if (!contentToBeUpdated.isEmpty()) {
            JSONObject updatedContent = new JSONObject();
            for (int i = 0; i < contentToBeUpdated.length(); i++) {
                JSONObject obj = contentToBeUpdated.getJSONObject(i);
                String key = obj.getString("key");
                // getString throws if an entry lacks key or value, and a repeated key keeps the
                // value of its last occurrence.
                String value = obj.getString("value");
                updatedContent.put(key, value);
            }
            JSONObject elements = contentJSON.getJSONObject("page_content").getJSONObject("elements");

            for (String key : elements.keySet()) {
                JSONObject element = elements.getJSONObject(key);
                if (element.has("type") && DSConstants.ElementType.HEADING.getValue().equals(element.getString("type"))) {
                    JSONObject elementData = element.optJSONObject("element", null);
                    if (elementData != null) {
                        JSONObject data = elementData.optJSONObject("data", null);
                        if (data != null && data.has("element_name")) {
                            String elementName = data.getString("element_name");
                            // Every heading with a matching name is updated and counted, so two
                            // headings named heading_1 plus one entry for heading_1 give a count
                            // of 2. Keys that match no heading are ignored.
                            if (updatedContent.has(elementName)) {
                                elementData.put("content", updatedContent.get(elementName));
                                updatedCount++;
                            }
                        }
                    }
                }
            }
        }
        LOGGER.log(Level.INFO, "No. of keys updated from platform ai response to portal json - {0}", updatedCount);
        outputJSON.put("contentJSON", contentJSON);
        // True when at least one heading was rewritten, even if the new text equals the old.
        outputJSON.put("updated", updatedCount > 0);
        return outputJSON;
    }
}
