/*
 * Scans a conversation's message array for tool-call steps and turns each into a summary object
 * with toolName, stepStatus, toolResponse and, for three specific tool names, an "items" list of
 * named entries with success flags. Messages of type 1 carry an execution whose steps are read
 * inline, or fetched through a ConversationReader by execution id when the inline steps are
 * missing or empty. Steps of type 3 go through buildToolExecution, which hands item extraction to
 * a per-tool populate method. The results are then merged so each tool name appears once, in
 * first-seen order. All methods are static and share no state besides the logger.
 */
package com.zoho.creator.ai.assistant.util;

import com.zoho.cortex.agent.persistence.ConversationReader;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolExecutionUtil {
    
    private static final Logger LOGGER = Logger.getLogger(ToolExecutionUtil.class.getName());
    
    /**
     * Passes no store, so messages whose executions carry no inline steps add nothing.
     */
    public static JSONArray extractToolExecutions(JSONArray messages) {
    	return extractToolExecutions(messages, null);
    }
    
    /**
     * Returns an empty array for null messages; a message or step without an integer "type" makes
     * getInt throw, and that is not caught here.
     */
    public static JSONArray extractToolExecutions(JSONArray messages, ConversationReader store) {
        JSONArray toolExecutions = new JSONArray();
        
        if (messages == null) {
            return toolExecutions;
        }
        
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            
            if (message.getInt("type") != 1) {
                continue;
            }
            
            JSONObject execution = message.optJSONObject("execution");
            if (execution == null) {
                continue;
            }
            
            JSONArray steps = execution.optJSONArray("steps");
            // The store is consulted only when inline steps are missing or empty; a missing
            // execution_id defaults to -1 and, like 0, skips the fetch.
            if (steps == null || steps.isEmpty()) {
                if (store != null) {
                    long executionId = execution.optLong("execution_id", -1);
                    if (executionId > 0) {
                        try {
                            JSONObject fullExecution = store.fetchExecution(executionId);
                            if (fullExecution != null) {
                                steps = fullExecution.optJSONArray("steps");
                            }
                        } catch (Exception e) {
                            // A failed fetch is only logged, so the message contributes nothing if
                            // its steps are still null, or loops over an empty inline array.
                            LOGGER.log(Level.WARNING, "Failed to fetch execution for executionId: " + executionId, e);
                        }
                    }
                }
            }
            
            if (steps == null) {
                continue;
            }
            
            for (int j = 0; j < steps.length(); j++) {
                JSONObject step = steps.getJSONObject(j);
                // Only type 3 steps are treated as tool calls; all other step types are ignored.
                if (step.getInt("type") != 3) {
                    continue;
                }
                
                JSONObject toolExecution = buildToolExecution(step);
                // Null comes back when the step has no input string or the input has no "data"
                // object.
                if (toolExecution != null) {
                    toolExecutions.put(toolExecution);
                }
            }
        }
        
        return mergeToolExecutions(toolExecutions);
    }
    
    /**
     * Groups entries by toolName, with a missing name grouped under "". The first entry for a name
     * is kept and changed in place; later entries add items whose names are new, raise an existing
     * item's success to true, and can update status and response. Example: A(false) merged with
     * A(true), B(false) yields A(true), B(false).
     */
    private static JSONArray mergeToolExecutions(JSONArray toolExecutions) {
        LinkedHashMap<String, JSONObject> merged = new LinkedHashMap<>();
        
        for (int i = 0; i < toolExecutions.length(); i++) {
            JSONObject exec = toolExecutions.getJSONObject(i);
            String toolName = exec.optString("toolName", "");
            
            if (!merged.containsKey(toolName)) {
                merged.put(toolName, exec);
            } else {
                JSONObject existing = merged.get(toolName);
                
                JSONArray existingItems = existing.optJSONArray("items");
                JSONArray newItems = exec.optJSONArray("items");
                if (newItems != null) {
                    if (existingItems == null) {
                        existingItems = new JSONArray();
                        existing.put("items", existingItems);
                    }
                    // Names added from the new items also go into this set, so a name repeated
                    // within one new list is appended only once.
                    Set<String> existingNames = new HashSet<>();
                    for (int j = 0; j < existingItems.length(); j++) {
                        existingNames.add(existingItems.getJSONObject(j).optString("name", ""));
                    }
                    for (int j = 0; j < newItems.length(); j++) {
                        JSONObject item = newItems.getJSONObject(j);
                        String name = item.optString("name", "");
                        if (!existingNames.contains(name)) {
                            existingItems.put(item);
                            existingNames.add(name);
                        } else if (item.optBoolean("success", false)) {
                            for (int k = 0; k < existingItems.length(); k++) {
                                if (name.equals(existingItems.getJSONObject(k).optString("name", ""))) {
                                    existingItems.getJSONObject(k).put("success", true);
                                    break;
                                }
                            }
                        }
                    }
                }
                
                int newStatus = exec.optInt("stepStatus", -1);
                int existingStatus = existing.optInt("stepStatus", -1);
                // Status 1 wins whenever either side has it; otherwise the first entry's status is
                // kept and later statuses are ignored.
                if (newStatus == 1 || existingStatus == 1) {
                    existing.put("stepStatus", 1);
                }
                
                // Empty responses never overwrite, so the last non-empty response for the tool
                // wins.
                String newResponse = exec.optString("toolResponse", "");
                if (!newResponse.isEmpty()) {
                    existing.put("toolResponse", newResponse);
                }
            }
        }
        
        // LinkedHashMap iteration keeps the order in which each tool name first appeared.
        JSONArray result = new JSONArray();
        for (JSONObject exec : merged.values()) {
            result.put(exec);
        }
        return result;
    }
    
    /**
     * The input string must be a JSON object; malformed input throws JSONException out of the
     * whole extraction. stepStatus defaults to -1 when the step has no "status".
     */
    private static JSONObject buildToolExecution(JSONObject step) {
        String inputStr = step.optString("input", "");
        String outputStr = step.optString("output", "");
        
        if (inputStr.isEmpty()) {
            return null;
        }
        
        JSONObject inputJson = new JSONObject(inputStr);
        JSONObject data = inputJson.optJSONObject("data");
        if (data == null) {
            return null;
        }
        
        String toolName = data.optString("toolname", "");
        JSONObject toolExecution = new JSONObject();
        toolExecution.put("toolName", toolName);
        toolExecution.put("stepStatus", step.optInt("status", -1));
        
        JSONObject toolInput = data.optJSONObject("toolinput");
        // Only three tool names get an "items" key; any other tool's entry has none, which the
        // merge treats as nothing to add.
        populateToolItems(toolExecution, toolName, toolInput, outputStr);
        
        toolExecution.put("toolResponse", extractToolOutput(outputStr));
        
        return toolExecution;
    }
    
    private static void populateToolItems(JSONObject toolExecution, String toolName, JSONObject toolInput, String outputStr) {
        if ("create-roles-and-permissions".equals(toolName)) {
            populateRoleItems(toolExecution, toolInput);
        } else if ("create-blueprints-with-transitions".equals(toolName)) {
            populateBlueprintItems(toolExecution, toolInput, outputStr);
        } else if ("add-workflows".equals(toolName)) {
            populateWorkflowItems(toolExecution, toolInput, outputStr);
        }
    }
    
    /**
     * Every role with a non-empty role_name is marked successful straight from the input; the
     * output is never consulted. An empty roles list still sets an empty "items" array.
     */
    private static void populateRoleItems(JSONObject toolExecution, JSONObject toolInput) {
        if (toolInput == null) return;
        
        JSONArray rolesWithPermissions = toolInput.optJSONArray("roles_with_permissions");
        if (rolesWithPermissions == null) return;
        
        JSONArray items = new JSONArray();
        for (int k = 0; k < rolesWithPermissions.length(); k++) {
            String roleName = rolesWithPermissions.getJSONObject(k).optString("role_name", "");
            if (!roleName.isEmpty()) {
                JSONObject item = new JSONObject();
                item.put("name", roleName);
                item.put("success", true);
                items.put(item);
            }
        }
        toolExecution.put("items", items);
    }
    
    /**
     * Blueprints are matched to the output's success list by their "title".
     */
    private static void populateBlueprintItems(JSONObject toolExecution, JSONObject toolInput, String outputStr) {
        if (toolInput == null) return;
        
        JSONArray blueprints = toolInput.optJSONArray("blueprints");
        if (blueprints != null) {
            toolExecution.put("items", buildItemStatusList(blueprints, "title", outputStr));
        }
    }
    
    /**
     * Workflows are matched the same way as blueprints, by "title".
     */
    private static void populateWorkflowItems(JSONObject toolExecution, JSONObject toolInput, String outputStr) {
        if (toolInput == null) return;
        
        JSONArray workflows = toolInput.optJSONArray("workflows");
        if (workflows != null) {
            toolExecution.put("items", buildItemStatusList(workflows, "title", outputStr));
        }
    }
    
    /**
     * Follows output → data.tooloutput (a JSON string) → object, unwrapping an "output" string
     * when no "success" key is present, and marks an input item successful only if its name is in
     * the "success" array. Parse failures are logged, leaving every item false. Example:
     * tooloutput {"output":"{\"success\":[\"A\"]}"} with inputs A and B gives A true, B false.
     */
    private static JSONArray buildItemStatusList(JSONArray inputItems, String nameKey, String outputStr) {
        Set<String> succeededNames = new HashSet<>();
        boolean hasOutput = false;
        if (!outputStr.isEmpty()) {
            try {
                JSONObject outputJson = new JSONObject(outputStr);
                JSONObject outputData = outputJson.optJSONObject("data");
                if (outputData != null) {
                    String toolOutput = outputData.optString("tooloutput", "");
                    if (!toolOutput.isEmpty()) {
                        JSONObject result = new JSONObject(toolOutput);
                        // Tool output may be wrapped in an "output" string holding the actual result
                        if (result.has("output") && !result.has("success")) {
                            result = new JSONObject(result.getString("output"));
                        }
                        hasOutput = true;
                        JSONArray successList = result.optJSONArray("success");
                        if (successList != null) {
                            for (int i = 0; i < successList.length(); i++) {
                                // A non-string entry throws into the catch below; names added
                                // before it stay, and hasOutput is already true.
                                succeededNames.add(successList.getString(i));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Failed to parse tool output for item status", e);
            }
        }
        
        JSONArray items = new JSONArray();
        for (int i = 0; i < inputItems.length(); i++) {
            // Inputs without the name key are skipped, so the result can be shorter than the input
            // array.
            String name = inputItems.getJSONObject(i).optString(nameKey, "");
            if (!name.isEmpty()) {
                JSONObject item = new JSONObject();
                item.put("name", name);
                item.put("success", hasOutput && succeededNames.contains(name));
                items.put(item);
            }
        }
        return items;
    }
    
    /**
     * Returns data.tooloutput when present, otherwise the whole output string; empty input returns
     * as is, while non-JSON output throws JSONException.
     */
    private static String extractToolOutput(String outputStr) {
        if (outputStr.isEmpty()) {
            return outputStr;
        }
        
        JSONObject outputJson = new JSONObject(outputStr);
        JSONObject outputData = outputJson.optJSONObject("data");
        if (outputData != null) {
            return outputData.optString("tooloutput", outputStr);
        }
        return outputStr;
    }
}
