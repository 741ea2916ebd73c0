/*
 * Updates one component on a portal page by merging caller-supplied component JSON into the page
 * content held in the scoped variables, then saving the whole page. execute collects identifiers
 * from the arguments and scoped variables, applies a legacy fallback for the page id, and
 * delegates to performComponentUpdate. That method normalizes the input through
 * normalizeComponentJson, merges it with DSAIJsonConvertor, saves through a
 * PortalPageContentService built from a content bean, and reports the main component plus each
 * modified element. performComponentUpdate returns its outcome as a JSONObject with success and
 * either component or error instead of throwing, and execute maps that to a success or failure
 * response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.aiservice.util.DSAIJsonConvertor;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.service.PortalPageContentService;
import com.zoho.creator.designstudio.modules.portal.service.builder.PortalPageInstanceBuilder;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateComponentTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(UpdateComponentTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        // Both keys must exist and be non-null. A failed check logs the whole args object, and a
        // passing check logs only componentId.
        boolean isValid = args != null
                && args.has("componentId") && !args.isNull("componentId")
                && args.has("componentJson") && !args.isNull("componentJson");

        if (!isValid) {
            LOGGER.log(Level.SEVERE, "UpdateComponentTool validation failed. Args: {0}", args);
        } else {
            String componentId = args.optString("componentId", "unknown");
            LOGGER.log(Level.INFO, "UpdateComponentTool validation passed for componentId: {0}", componentId);
        }
        return isValid;
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // Extract required arguments
            String componentId = args.getString("componentId");
            String componentJsonStr = args.getString("componentJson");

            // Get parameters from scoped variables
            Long portalPageId = (Long) getScopedVariables().get("portalPageId");
            Long portalId = (Long) getScopedVariables().get("portalId");
            Long zcAccountId = (Long) getScopedVariables().get("zcAccountId");
            Long appId = (Long) getScopedVariables().get("appId");
            String appLinkName = getScopedVariables().get("appLinkName").toString();

            // Legacy callers may send the page ID as portalId; in that case use it
            // as portalPageId and drop portalId.
            org.json.simple.JSONObject contentJson = (org.json.simple.JSONObject) getScopedVariables().get("contentJson");
            // Example: portalPageId null, portalId 42 and no portalPageId key in args gives page
            // id 42 and portal id null, so setPortalId is skipped later.
            if (portalPageId == null && portalId != null && !args.has("portalPageId")) {
                portalPageId = portalId;
                portalId = null;
                LOGGER.log(Level.WARNING,
                    "portalPageId missing; falling back to portalId for legacy callers");
            }

            // Perform the actual component update
            JSONObject updateResult = performComponentUpdate(componentId, componentJsonStr,
                portalPageId, portalId, zcAccountId, appId, appLinkName, contentJson);

            // optBoolean defaults to false, so a result without a success flag is treated as a
            // failure.
            if (updateResult.optBoolean("success", false)) {
                JSONObject response = new JSONObject();
                response.put("status", "success");
                response.put("componentId", componentId);
                response.put("timestamp", System.currentTimeMillis());
                response.put("updatedComponent", updateResult.optJSONObject("component"));
                return ToolResponse.success(UpdateComponentTool.class.getName(), response.toString());
            } else {
                return ToolResponse.failure(UpdateComponentTool.class.getName(),
                    "Component update failed: " + updateResult.optString("error"));
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in UpdateComponentTool execution", e);
            // The exception detail is only logged. The response carries the fixed code and message
            // of COMPONENT_UPDATE_FAILED.
            return ToolResponse.error(UpdateComponentTool.class.getName(),
                DSAIConstants.ErrorCode.COMPONENT_UPDATE_FAILED.getCode(),
                DSAIConstants.ErrorCode.COMPONENT_UPDATE_FAILED.getMessage(), null, null);
        }
    }
    
    /**
     * Merges componentJson into the page content and persists it via PortalPageContentService.
     */
    private JSONObject performComponentUpdate(String componentId, String componentJson,
            Long portalPageId, Long portalId, Long zcAccountId, Long appId,
            String appLinkName, org.json.simple.JSONObject contentJSON) {
        JSONObject updateResult = new JSONObject();

        try {
            // Check if minimum required parameters are available
            if (portalPageId == null || contentJSON == null || componentJson.isEmpty()) {
                updateResult.put("success", false);
                updateResult.put("error", "Missing required parameters: portalPageId and contentJSON are required");
                return updateResult;
            }

            String normalizedComponentJson = normalizeComponentJson(componentJson);
            if (normalizedComponentJson == null) {
                updateResult.put("success", false);
                updateResult.put("error", "componentJson is not valid JSON and could not be normalized");
                return updateResult;
            }

            // Merge the component JSON into the page content
            DSAIJsonConvertor.ConvertResult convertResult = DSAIJsonConvertor.convert(contentJSON, normalizedComponentJson);
            org.json.simple.JSONObject updatedContentJSON = convertResult.updatedContentJson;
            List<String> modifiedElementIds = convertResult.modifiedElementIds;
            LOGGER.log(Level.INFO, "DSPageJsonConvertor modified {0} element(s): {1}",
                new Object[]{modifiedElementIds.size(), modifiedElementIds});

            // An empty merged page is treated as nothing to save and reported as a failure.
            if (updatedContentJSON.isEmpty()) {
                updateResult.put("success", false);
                updateResult.put("error", "Missing required parameters: portalPageId and contentJSON are required");
                return updateResult;
            }

            // Wrap the merged content JSON in a container with key "page_content"
            org.json.simple.JSONObject wrapperJSON = new org.json.simple.JSONObject();
            // The merged content is stored under the page_content key, serialized with
            // org.json.simple.
            wrapperJSON.put("page_content", updatedContentJSON);

            // Build PortalPageContentBean with updated content
            PortalPageContentBean contentBean = PortalPageContentBean.builder();
            contentBean.setPortalPageId(portalPageId);
            contentBean.setContentJSON(wrapperJSON.toJSONString());

            // Set portal_id if available
            if (portalId != null) {
                contentBean.setPortalId(portalId);
            }

            // Set app-side fields if available
            if (zcAccountId != null) {
                contentBean.setZcAccountId(zcAccountId);
            }

            if (appId != null) {
                contentBean.setAppId(appId);
            }

            if (appLinkName != null) {
                contentBean.setAppLinkName(appLinkName);
            }

            // Get appropriate service and update
            PortalPageContentService service = PortalPageInstanceBuilder.getServiceInstance(contentBean);
            org.json.simple.JSONObject updateResponse = service.updatePortalPage();

            // The update counts as successful only when the service response has status equal to
            // "success". A null response or any other status becomes a failure that includes the
            // response text.
            boolean success = updateResponse != null
                && updateResponse.containsKey("status")
                && updateResponse.get("status").equals("success");

            if (success) {
                // Build child elements list — each modified elementId with its JSON
                JSONArray childElmJson = new JSONArray();

                // Modified ids that cannot be found in the merged content are skipped. Each found
                // entry carries its element as a parsed JSON object.
                for (String modifiedId : modifiedElementIds) {
                    org.json.simple.JSONObject elmNode = DSEditorUtil.getElementJSONById(updatedContentJSON, modifiedId);
                    if (elmNode != null) {
                        JSONObject elmEntry = new JSONObject();
                        elmEntry.put("elementId", modifiedId);
                        elmEntry.put("elementJson", new JSONObject(elmNode.toJSONString()));
                        childElmJson.put(elmEntry);
                    }
                }

                // updatedComponent: main component + modified child elements
                JSONObject updatedComponent = new JSONObject();
                updatedComponent.put("elementId", componentId);
                org.json.simple.JSONObject mainNode = DSEditorUtil.getElementJSONById(updatedContentJSON, componentId);
                // The main element is stored as a JSON string, unlike the child entries. If it is
                // not found, putting null makes org.json leave elementJson out.
                updatedComponent.put("elementJson", mainNode != null ? mainNode.toJSONString() : null);
                updatedComponent.put("childElements", childElmJson);

                updateResult.put("success", true);
                updateResult.put("component", updatedComponent);
                LOGGER.log(Level.INFO, "Successfully updated component via PortalPageContentService: {0}", componentId);
            } else {
                updateResult.put("success", false);
                updateResult.put("error", "Portal page update failed: " + (updateResponse != null ? updateResponse.toString() : "null response"));
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error performing component update via PortalPageContentService", e);
            updateResult.put("success", false);
            // A null exception message makes org.json drop the error key, so execute reports
            // "Component update failed: " with nothing after it.
            updateResult.put("error", e.getMessage());
        }

        return updateResult;
    }

    private String normalizeComponentJson(String componentJson) {
        // Returning null makes the caller report the input as invalid JSON.
        if (componentJson == null || componentJson.trim().isEmpty()) {
            return null;
        }

        String trimmed = componentJson.trim();
        try {
            // A value wrapped in quotes is treated as a JSON string literal. Parsing it inside
            // {"v":...} unescapes it, so the quoted text "{\"a\":1}" becomes {"a":1}.
            if (trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
                String inner = new JSONObject("{\"v\":" + trimmed + "}").getString("v");
                trimmed = inner.trim();
                LOGGER.log(Level.INFO, "normalizeComponentJson: detected double-encoded JSON, stripped outer quotes");
            }
            if (trimmed.startsWith("{")) {
                // Parsing and re-serializing with org.json normalizes whitespace and escaping, and
                // parse errors are caught below.
                String normalized = new JSONObject(trimmed).toString();
                LOGGER.log(Level.INFO, "normalizeComponentJson: normalized via org.json, length={0}", normalized.length());
                return normalized;
            }
            if (trimmed.startsWith("[")) {
                String normalized = new JSONArray(trimmed).toString();
                LOGGER.log(Level.INFO, "normalizeComponentJson: normalized array via org.json, length={0}", normalized.length());
                return normalized;
            }
            // Input that does not start with { or [ is returned trimmed without parsing, and the
            // convertor decides what to do with it.
            return trimmed;
        } catch (Exception e) {
            // Parse failures, including bad escapes in a quoted value, end here and yield null.
            LOGGER.log(Level.SEVERE, "normalizeComponentJson: failed to normalize componentJson: " + e.getMessage());
            return null;
        }
    }
}
