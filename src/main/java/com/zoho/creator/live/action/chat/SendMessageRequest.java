/*
 * Holds the parameters of one chat message request: the target application and chat, who is
 * sending, the message text and its context, attachments, the selected modules, skills and
 * records, and a set of feature toggles. Most members are plain getters and setters with no
 * checks. getResolvedFileMap is the exception: it builds a name-to-key attachment map from
 * fileList and gives duplicate names numbered suffixes. When fileList has no entries, it returns
 * fileMap instead.
 */
package com.zoho.creator.live.action.chat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendMessageRequest {
    private String applicationLinkName;
    private String chatLinkName;
    private Long ownerZuid;
    private String userId;
    private String conversationId;
    private String message;
    private String contextId;
    private String contextType;
    /**
     * Attachments can arrive in two shapes: fileMap, already keyed by name, or fileList, an array
     * of objects with "name" and "key". getResolvedFileMap uses fileList whenever it has at least
     * one element.
     */
    private JSONObject fileMap;
    private JSONArray fileList;
    private String chatHistoryParam;
    private String mode;
    private String customInstructions;
    private JSONArray modules;
    private JSONArray skills;
    private JSONArray selectedRecords;
    /**
     * These toggles are primitives with fixed initial values, so a request that never sets them
     * reads these defaults and never null.
     */
    private boolean usePreferences = false;
    /**
     * setHistoryMode restores this same default when given null, so getHistoryMode never returns
     * null.
     */
    private String historyMode = "token_budget_4";
    private boolean useFetchDataTool = true;
    private boolean useSmartViewSelection = false;
    private boolean useLLMViewSelection = true; // Use LLM to select views (default: true)
    private boolean enableInputGuardrails = true;
    private boolean useLatestQwenModel = false;
    private boolean useAgentManagedHistory = false;
    private boolean autoExecuteActions = false;

    public String getApplicationLinkName() {
        return applicationLinkName;
    }
    public void setApplicationLinkName(String applicationLinkName) { this.applicationLinkName = applicationLinkName; }

    public String getChatLinkName() {
        return chatLinkName;
    }
    
    public void setChatLinkName(String chatLinkName) { this.chatLinkName = chatLinkName; }
    public Long getOwnerZuid() {
        return ownerZuid;
    }
    
    public void setOwnerZuid(Long ownerZuid) { this.ownerZuid = ownerZuid; }
    
    public String getUserId() {
        return userId;
    }
    
    public void setUserId(String userId) { this.userId = userId; }
    
    public String getConversationId() {
        return conversationId;
    }
    
    public void setConversationId(String conversationId) { this.conversationId = conversationId; }
    
    public String getMessage() {
        return message;
    }
    
    public void setMessage(String message) { this.message = message; }
    
    public String getContextId() {
        return contextId;
    }
    
    public void setContextId(String contextId) { this.contextId = contextId; }
    
    public String getContextType() {
        return contextType;
    }
    
    public void setContextType(String contextType) { this.contextType = contextType; }
    
    public JSONObject getFileMap() {
        return fileMap;
    }
    
    public void setFileMap(JSONObject fileMap) { this.fileMap = fileMap; }
    
    public JSONArray getFileList() {
        return fileList;
    }
    
    public void setFileList(JSONArray fileList) { this.fileList = fileList; }

    /**
     * Returns a new JSONObject on each call when fileList is used, so changes to the result do not
     * touch fileList. Every key it writes is distinct, so no attachment key is overwritten.
     */
    public JSONObject getResolvedFileMap() {
        // A null or empty fileList falls through to fileMap, which is returned as stored and may
        // itself be null.
        if (fileList != null && fileList.length() > 0) {
            JSONObject resolved = new JSONObject();
            Map<String, Integer> nameCounts = new HashMap<>();
            for (int i = 0; i < fileList.length(); i++) {
                JSONObject entry = fileList.optJSONObject(i);
                // Elements that are not JSON objects are skipped silently.
                if (entry == null) continue;
                String name = entry.optString("name", "");
                String key = entry.optString("key", "");
                // An entry needs both a non-empty name and a non-empty key, otherwise it is
                // dropped rather than failing the request.
                if (name.isEmpty() || key.isEmpty()) continue;

                String finalName = name;
                // The resolved.has check also catches a literal name that matches a suffix made
                // earlier. For example, after "a.txt" twice has produced "a_1.txt", a third entry
                // literally named "a_1.txt" becomes "a_1_1.txt".
                if (nameCounts.containsKey(name) || resolved.has(name)) {
                    // nameCounts holds the next suffix to try for each base name, so later
                    // duplicates skip suffixes already used.
                    int count = nameCounts.getOrDefault(name, 1);
                    int dotIdx = name.lastIndexOf('.');
                    do {
                        // The suffix goes before the last dot only when the dot is not the first
                        // character. So "a.txt" becomes "a_1.txt", while ".env" and "README"
                        // become ".env_1" and "README_1".
                        if (dotIdx > 0) {
                            finalName = name.substring(0, dotIdx) + "_" + count + name.substring(dotIdx);
                        } else {
                            finalName = name + "_" + count;
                        }
                        count++;
                    } while (resolved.has(finalName));
                    // For three entries named "a.txt", the stored count goes from 1 to 2 to 3.
                    // This yields "a.txt", "a_1.txt" and "a_2.txt".
                    nameCounts.put(name, count);
                } else {
                    // The first time a name is seen, it is kept unchanged and its next suffix is
                    // set to 1.
                    nameCounts.put(name, 1);
                }
                resolved.put(finalName, key);
            }
            return resolved;
        }
        return fileMap;
    }

    public String getChatHistoryParam() {
        return chatHistoryParam;
    }
    
    public void setChatHistoryParam(String chatHistoryParam) { this.chatHistoryParam = chatHistoryParam; }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) { this.mode = mode; }

    public String getCustomInstructions() {
        return customInstructions;
    }

    public void setCustomInstructions(String customInstructions) { this.customInstructions = customInstructions; }

    public JSONArray getModules() {
        return modules;
    }

    public void setModules(JSONArray modules) { this.modules = modules; }

    public JSONArray getSkills() {
        return skills;
    }

    public void setSkills(JSONArray skills) { this.skills = skills; }

    public JSONArray getSelectedRecords() {
        return selectedRecords;
    }

    public void setSelectedRecords(JSONArray selectedRecords) { this.selectedRecords = selectedRecords; }

    public boolean isUsePreferences() {
        return usePreferences;
    }

    public void setUsePreferences(boolean usePreferences) { this.usePreferences = usePreferences; }

    public String getHistoryMode() {
        return historyMode;
    }

    public void setHistoryMode(String historyMode) { this.historyMode = historyMode != null ? historyMode : "token_budget_4"; }

    public boolean isUseFetchDataTool() {
        return useFetchDataTool;
    }

    public void setUseFetchDataTool(boolean useFetchDataTool) { this.useFetchDataTool = useFetchDataTool; }

    public boolean isUseSmartViewSelection() {
        return useSmartViewSelection;
    }

    public void setUseSmartViewSelection(boolean useSmartViewSelection) { this.useSmartViewSelection = useSmartViewSelection; }

    public boolean isUseLLMViewSelection() {
        return useLLMViewSelection;
    }

    public void setUseLLMViewSelection(boolean useLLMViewSelection) { this.useLLMViewSelection = useLLMViewSelection; }

    public boolean isEnableInputGuardrails() {
        return enableInputGuardrails;
    }

    public void setEnableInputGuardrails(boolean enableInputGuardrails) { this.enableInputGuardrails = enableInputGuardrails; }

    public boolean isUseLatestQwenModel() {
        return useLatestQwenModel;
    }

    public void setUseLatestQwenModel(boolean useLatestQwenModel) { this.useLatestQwenModel = useLatestQwenModel; }

    public boolean isUseAgentManagedHistory() {
        return useAgentManagedHistory;
    }

    public void setUseAgentManagedHistory(boolean useAgentManagedHistory) { this.useAgentManagedHistory = useAgentManagedHistory; }

    public boolean isAutoExecuteActions() {
        return autoExecuteActions;
    }

    public void setAutoExecuteActions(boolean autoExecuteActions) { this.autoExecuteActions = autoExecuteActions; }
}
