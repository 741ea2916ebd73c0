/*
 * Groups integration connectors by category. It reads the integration metadata and, for every
 * category of every connector, appends the connector's display name under that category's display
 * name, giving {category: [service, ...]}. One fixed category key is removed before the map is
 * returned.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ipaas.creatorutil.AIUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegrationMetaFetchExecutor extends JavaTool {
    @Override
    public ToolResponse execute(JSONObject args) {

        JSONObject connectorObj = null;
        try {
            connectorObj = AIUtil.getIntegrationMeta();
            JSONObject servicesJSON = new JSONObject();

            // A missing "connector" array gives an empty array, so the result is "{}".
            JSONArray connectorArray = connectorObj.optJSONArray("connector", new JSONArray());

            for (int i = 0; i < connectorArray.length(); i++) {
                JSONObject connector = connectorArray.getJSONObject(i);

                String serviceName = connector.getString("display_name");
                JSONArray categories = connector.optJSONArray("category");
                for(int j = 0; j < categories.length(); j++) {
                    JSONObject categoryJson = categories.getJSONObject(j);
                    String categoryName = categoryJson.getString("display_name");
                    // append creates an array on first use, so a category with a single service
                    // still maps to a one-element array.
                    servicesJSON.append(categoryName, serviceName);
                }
            }
            // The removal runs after all appends, so this key is absent whichever connectors
            // listed it.
            servicesJSON.remove("Zoho");

            return ToolResponse.success(IntegrationMetaFetchExecutor.class.getName(), servicesJSON.toString());
        }
        catch (Exception e) {
            return ToolResponse.error(
                    IntegrationMetaFetchExecutor.class.getName(),
                    e.hashCode(),
                    e.getMessage(),
                    null, null
            );
        }
    }

    @Override
    public boolean validateArgs(JSONObject args) {
        // No arguments are read, so every input is accepted.
        return Boolean.TRUE;
    }
}
