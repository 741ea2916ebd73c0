/*
 * Takes a list of industries, which are matched against connector category names, and returns the
 * connectors that serve them. The first pass over the metadata's connector array collects every
 * category name, and any requested industry not among them gets a 400 error listing both sets. The
 * second pass emits one line per connector whose categories include a requested industry,
 * formatted "Service::module|module". Lines are joined with newlines. A 404 error is returned when
 * no line was produced.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationMessages;
import com.zoho.creator.ipaas.creatorutil.AIUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.StringJoiner;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegrationServiceFetchExecutor extends JavaTool {

    @Override
    public ToolResponse execute(JSONObject args)
    {
        try {
            JSONObject connectorObj = AIUtil.getIntegrationMeta();

            // Duplicate industries collapse in the set; validateArgs guarantees the array is
            // non-empty.
            JSONArray supportedIndustries = args.optJSONArray("supported_industries");
            Set<String> industries = new HashSet<>();
            // Add supported_industries elements to Set
            if (supportedIndustries != null) {
                for (int i = 0; i < supportedIndustries.length(); i++) {
                    industries.add(supportedIndustries.getString(i));
                }
            }

            // Collect all industries from connector array
            Set<String> validIndustries = new HashSet<>();
            JSONArray connectorArr = connectorObj.optJSONArray("connector", new JSONArray());

            for (int i = 0; i < connectorArr.length(); i++) {
                JSONObject connector = connectorArr.getJSONObject(i);
                JSONArray categories = connector.optJSONArray("category");

                for (int j = 0; j < categories.length(); j++) {
                    JSONObject categoryJson = categories.getJSONObject(j);
                    String categoryName = categoryJson.getString("display_name");
                    validIndustries.add(categoryName);
                }
            }

            // Check if any industry is unsupported
            Set<String> invalidIndustries = new HashSet<>(industries);
            // Set difference: requested {A, X} against valid {A, B} leaves {X}, which triggers the
            // error.
            invalidIndustries.removeAll(validIndustries);

            if (!invalidIndustries.isEmpty()) {
                // Both lists come from HashSets, so the order of names in the message is not
                // fixed.
                String invalidIndustriesStr = String.join(", ", invalidIndustries);
                String validIndustriesStr = String.join(", ", validIndustries);
                String errorMsg = ValidationMessages.Errors.UNSUPPORTED_INDUSTRIES(invalidIndustriesStr, validIndustriesStr);
                return ToolResponse.error(
                    IntegrationServiceFetchExecutor.class.getName(),
                    400,
                    errorMsg,
                    null,
                    null
                );
            }

            StringJoiner sj = new StringJoiner("\n");

            for (int i = 0; i < connectorArr.length(); i++) {
                JSONObject connector = connectorArr.getJSONObject(i);
                JSONArray categories = connector.optJSONArray("category");
                // The loop breaks on the first match, so a connector under several requested
                // categories produces only one line.
                boolean isIndustryMatched = false;

                // Check if this connector belongs to any of the supported industries
                for (int j = 0; j < categories.length(); j++) {
                    JSONObject categoryJson = categories.getJSONObject(j);
                    String categoryName = categoryJson.getString("display_name");

                    if (industries.contains(categoryName)) {
                        isIndustryMatched = true;
                        break;
                    }
                }

                if (isIndustryMatched) {
                    String serviceName = connector.getString("display_name");
                    StringJoiner moduleSJ = new StringJoiner("|");
                    // preferred_set is required, and a connector without it throws and ends in the
                    // catch; default_set is optional. Preferred modules come first, so preferred
                    // [a] and default [b] give "Svc::a|b".
                    JSONArray preferredSetArr = connector.getJSONArray("preferred_set");
                    for (int j = 0; j < preferredSetArr.length(); j++) {
                        JSONObject presetObj = preferredSetArr.getJSONObject(j);
                        moduleSJ.add(presetObj.getString("api_link_name"));
                    }

                    JSONArray defaultSetArr = connector.optJSONArray("default_set", new JSONArray());
                    for (int j = 0; j < defaultSetArr.length(); j++) {
                        JSONObject defaultSetObj = defaultSetArr.getJSONObject(j);
                        moduleSJ.add(defaultSetObj.getString("api_link_name"));
                    }
                    sj.add(serviceName + "::" + moduleSJ);
                }
            }

            // Check if we found any connectors
            if (sj.length() == 0) {
                String industriesStr = String.join(", ", industries);
                String errorMsg = ValidationMessages.Errors.NO_CONNECTORS_FOUND(industriesStr);
                return ToolResponse.error(
                    IntegrationServiceFetchExecutor.class.getName(),
                    404,
                    errorMsg,
                    null,
                    null
                );
            }

            return ToolResponse.success(IntegrationServiceFetchExecutor.class.getName(), sj.toString());
        } catch (Exception e) {
            return ToolResponse.error(
                    IntegrationServiceFetchExecutor.class.getName(),
                    e.hashCode(),
                    e.getMessage(),
                    null, null
            );
        }
    }

    @Override
    public boolean validateArgs(JSONObject args) {
        // A null args object or a missing or empty "supported_industries" array is rejected, which
        // execute relies on.
        if (args == null) {
            return false;
        }

        JSONArray supportedIndustries = args.optJSONArray("supported_industries");
        return supportedIndustries != null && supportedIndustries.length() > 0;
    }
}
