package com.zoho.creator.chain.liveupdate.command;

import com.zoho.cortex.agent.persistence.AgentConversationStore;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.cortex.agent.persistence.ConversationDao;
import com.zoho.creator.cortex.service.CortexChatStorageHelper;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

/**
 * Command to inject chat history when form is opened from AI Chat
 * after user submits from the form.
 */
public class ChatHistoryInjection implements Filter {

    private static final Logger LOGGER = Logger.getLogger(ChatHistoryInjection.class.getName());

    @Override
    public boolean execute(Context context) throws Exception {
        try {
            LiveUpdateContext liveUpdateContext = (LiveUpdateContext) context;
            
            // Check for cortex chat params:
            // zc-chat_action_id, zc-chat_link_name and zc-chat_conversation_id
            String chatLinkName = getParameter(liveUpdateContext, "zc-chat_link_name");
            String conversationId = getParameter(liveUpdateContext, "zc-chat_conversation_id");
            String actionId = getParameter(liveUpdateContext, "zc-chat_action_id");
            
            if (chatLinkName == null || conversationId == null ||
                chatLinkName.trim().isEmpty() || conversationId.trim().isEmpty()) {
                // Not opened from Cortex chat, skip
                return false;
            }
            
            // Check for context error
            if (liveUpdateContext.getLiveUpdateContextExp() != null && 
                !"".equals(liveUpdateContext.getLiveUpdateContextExp())) {
                // Skip on error
                LOGGER.log(Level.FINE, "Skipping chat history injection due to context error");
                return false;
            }
            
            Iterator<FormRecordContext> recordContextItr = liveUpdateContext.getRecordContextIterator();
            if (!recordContextItr.hasNext()) {
                return false;
            }
            
            FormRecordContext recordContext = recordContextItr.next();
            RecordContextResult recordContextResult = recordContext.getRecordContextResult();
            
            // Check for record save error
            if (recordContextResult.getErrorMsg() != null) {
                LOGGER.log(Level.FINE, "Skipping chat history injection due to record error");
                return false;
            }
            
            // Check for form data validation error
            List formDataValidateErrors = recordContextResult.getFormDataValidateErrors();
            if (formDataValidateErrors != null && !formDataValidateErrors.isEmpty()) {
                LOGGER.log(Level.FINE, "Skipping chat history injection due to validation errors");
                return false;
            }
            
            // Check for onvalidate script cancel submit
            if (recordContextResult.hasOnValidateResults()) {
                RecordContextResult.OnValidateResults onValidateResults = recordContextResult.getOnValidateResults();
                if (onValidateResults.isScriptCancelSubmit()) {
                    LOGGER.log(Level.FINE, "Skipping chat history injection due to script cancel submit");
                    return false;
                }
            }
            
            // All checks passed, inject chat history
            FormRecordContext.Action action = liveUpdateContext.getRecordAction();
            String operationType = (action == FormRecordContext.Action.ADD) ? "add" : "update"; //No I18N
            String formLinkName = liveUpdateContext.getForm().getFormLinkName();
            String appLinkName = liveUpdateContext.getForm().getApplicationMeta().getApplicationLinkName();
            
            // Get record ID
            String recordId = "";
            Object recLinkId = recordContext.getRecordLinkId();
            if (recLinkId != null) {
                recordId = recLinkId.toString();
            }
            
            String loginUserZuid = liveUpdateContext.getLoginUserZuid();
            if (loginUserZuid == null || loginUserZuid.trim().isEmpty()) {
                LOGGER.log(Level.WARNING, "Cannot inject chat history: loginUserZuid is null");
                return false;
            }
            Long ownerZuid = Long.parseLong(loginUserZuid);
            
            // Inject the conversation history
            injectChatHistory(appLinkName, chatLinkName, ownerZuid, conversationId,
                            operationType, formLinkName, recordId, actionId);
            
            LOGGER.log(Level.INFO, "Chat history injected for " + operationType + //No I18N
                      " on " + formLinkName + " in conversation " + conversationId); //No I18N
            return false;
        } catch (Exception e) {
            // Log error but don't break the flow
            LOGGER.log(Level.SEVERE, "Error during chat history injection", e);
            return false;
        }
    }
    
    /**
     * Injects chat history via Cortex Agent Service.
     * 
     * Called when form was opened from AI Chat (has conversation_id).
     *
     * @param appLinkName application link name
     * @param chatLinkName bot/agent link name
     * @param ownerZuid owner ZUID
     * @param conversationId conversation ID
     * @param operationType "add" or "update"
     * @param formLinkName form link name
     * @param recordId record ID
     * @param actionId action ID from zc-chat_action_id
     */
    private void injectChatHistory(String appLinkName, String chatLinkName, Long ownerZuid,
                                   String conversationId, String operationType,
                                   String formLinkName, String recordId,
                                   String actionId) {
        try {
            injectChatHistoryCortex(ownerZuid, conversationId, operationType, formLinkName, recordId, actionId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error injecting chat history for conversation: " + conversationId, e);
        }
    }
    
    /**
     * Injects an action result into the Cortex AgentConversationStore of the conversation,
     * when the conversation was created by the owner.
     *
     * @param ownerZuid owner ZUID
     * @param conversationId conversation ID
     * @param operationType "add" or "update"
     * @param formLinkName form link name
     * @param recordId record ID
     * @param actionId action ID from zc-chat_action_id
     */
    private void injectChatHistoryCortex(Long ownerZuid, String conversationId, String operationType,
                                         String formLinkName, String recordId, String actionId) {
        try {
            long convIdLong = CortexChatStorageHelper.parseConversationId(conversationId);
            JSONObject conversation = ConversationDao.fetchConversation(convIdLong);
            Long ownerUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(ownerZuid);
            if (conversation == null || ownerUserId == null || conversation.optLong("created_by", -1) != ownerUserId) {
                throw new SecurityException("Access denied: conversation does not belong to the current user");
            }
            AgentConversationStore store = CortexChatStorageHelper.getStore(convIdLong);
            
            long timestamp = System.currentTimeMillis();
            // Use the given action ID, fallback to generated one
            String effectiveActionId = (actionId != null && !actionId.trim().isEmpty())
                    ? actionId
                    : ("form_" + timestamp); //No I18N
            
            // Inject as action result so chat agent knows the record was created/updated
            org.json.JSONObject result = new org.json.JSONObject();
            result.put("success", true);
            result.put("form_link_name", formLinkName);
            
            // Build informative message for chat agent
            String message = "Record " + (operationType.equals("add") ? "added" : "updated") + " successfully via form";
            if (recordId != null && !recordId.isEmpty()) {
                message += "\nRecord ID: " + recordId;
            }
            message += "\nNote: The user may have modified field values in the form before submitting. The data in this record may differ from what was originally suggested. Fetch the latest record data for accurate information.";
            result.put("message", message);
            
            CortexChatStorageHelper.injectActionResult(store, effectiveActionId,
                    operationType + " via form", result);
            
            LOGGER.log(Level.INFO, "Injected chat history via Cortex for action: " + effectiveActionId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error injecting chat history via Cortex for conversation: " + conversationId, e);
        }
    }
    
    /**
     * Gets a parameter value from the LiveUpdateContext.
     */
    private String getParameter(LiveUpdateContext context, String key) {
        java.util.Map paramsMap = context.getParamsMap();
        if (paramsMap != null) {
            String[] paramArr = (String[]) paramsMap.get(key);
            if (paramArr != null && paramArr.length > 0) {
                return paramArr[0];
            }
        }
        return null;
    }
    
    @Override
    public boolean postprocess(Context context, Exception exception) {
        return false;
    }
}
