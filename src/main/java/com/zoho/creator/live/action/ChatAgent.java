package com.zoho.creator.live.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.agent.AgentUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.live.action.chat.ChatAgentService;
import com.zoho.creator.live.action.chat.SendMessageRequest;
import com.zoho.creator.live.action.chat.StreamEventListener;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for Chat Bot component. 
 *
 */
public class ChatAgent extends ChatContext {
    
    private static final Logger logger = Logger.getLogger(ChatAgent.class.getName());
    
    @Override
    public String getConversationId() {
        // Handle GET requests where conversationId is passed as query parameter
        String id = super.getConversationId();
        // A blank value from the superclass falls through to the request parameter. A
        // whitespace-only id is therefore treated the same as a missing one.
        if (id != null && !id.trim().isEmpty()) {
            return id;
        }
        return request.getParameter("conversationId");
    }
    
    private ChatAgentService getChatAgentService() {
        return ChatAgentService.getInstance();
    }
    
    /**
     * Get a single request parameter value.
     * Use this for single-value parameters like conversationId, message, mode, title, etc.
     * 
     * @param name Parameter name
     * @return Parameter value, or null if not present
     */
    private String getParameter(String name) {
        return request.getParameter(name);
    }
    
    // ==================== UTILITY METHODS ====================
    
    /**
     * Get the current authenticated user's ID.
     * 
     * @return User ID from CreatorIAMUtil.getCurrentZuid()
     */
    private String getCurrentUserId() {
        return CreatorIAMUtil.getCurrentZuid().toString();
    }
    
    /**
     * Get the current authenticated user's name.
     * 
     * @return User name from CreatorIAMUtil.getCurrentUser().getDisplayName()
     */
    private String getCurrentUserName() {
        return CreatorIAMUtil.getCurrentUser().getDisplayName();
    }
    
    /**
     * Get current application link name.
     * Uses standard Creator pattern to extract from context.
     * 
     * @return Application link name
     */
    private String getCurrentApplicationLinkName() {
        try {
            // Standard Creator pattern to get current application
            ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(
                ((Variables) AuthUtil.variables.get()).getApplication().getAppId());
            return zcApplication.getApplicationLinkName();
        } catch (Exception e) {
            logger.log(Level.WARNING, "Failed to get application link name", e);
            // Any lookup failure gives the placeholder name instead of an exception. Callers carry
            // on and pass "unknown_app" to the service.
            return "unknown_app";
        }
    }
    
    /**
     * Get the application owner's ZUID (ZAID).
     * Uses CreatorIAMUtil.getCurrentZuid() directly.
     * Falls back to SpaceUtil admin ZUID only if current user ZUID is not available.
     * 
     * @return Owner ZUID (ZAID)
     */
    private Long getOwnerZuid() {
        // First, try to get the current user's ZUID
        Long ownerZuid = null;
        // The current user's ZUID comes first. The space admin ZUID is used only when parsing
        // fails, and the result can still be null when both lookups fail. All conversation
        // handlers pass this value straight to the service.
        String ownerZuidString = CreatorIAMUtil.getCurrentZuid().toString();
        
        if (ownerZuidString != null && !ownerZuidString.isEmpty()) {
            try {
                ownerZuid = Long.parseLong(ownerZuidString);
            } catch (NumberFormatException e) {
                logger.log(Level.SEVERE, "Failed to parse ZUID string to Long: " + ownerZuidString, e);
            }
        }
        
        // Fallback to admin ZUID only if current user ZUID is not available
        if (ownerZuid == null) {
            try {
                ownerZuid = SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId());
                logger.log(Level.INFO, "Using admin ZUID as user ZUID was not available or invalid");
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Failed to get admin ZUID", e);
            }
        }
        
        return ownerZuid;
    }
    
    // ==================== RESPONSE HELPERS ====================
    
    /**
     * Send success response as JSON.
     * 
     * @param data Response data
     */
    private void sendJsonResponse(JSONObject data) throws Exception {
        response.setContentType("application/json;charset=UTF-8");
        // The content type is set before the writer is obtained, so the charset applies to it.
        response.getWriter().print(data.toString());
    }
    
    /**
     * Send error response as JSON.
     * 
     * @param message Error message
     */
    private void sendErrorResponse(String message) throws Exception {
        JSONObject errorData = new JSONObject();
        // No HTTP error status is set, so errors go out with the normal status. Clients must check
        // the "status" field.
        errorData.put("status", "error");
        errorData.put("message", message);
        sendJsonResponse(errorData);
    }
    
    /**
     * Validate that conversationId is a numeric ID (not a UUID).
     * 
     * @param conversationId Conversation ID to validate
     * @return true if the ID is empty or numeric
     * @throws IllegalArgumentException if the ID is not numeric
     */
    private boolean validateConversationIdFormat(String conversationId) {
        if (conversationId == null || conversationId.trim().isEmpty()) {
            // This method never returns false: it returns true or throws. Callers rely on the
            // exception, which their outer catch turns into "Failed to ...: Invalid conversation
            // ID format".
            return true; // Empty is valid (will generate new ID)
        }
        
        // UUID format: 8-4-4-4-12 hex characters
        // Creator timestamp ID format: digits only
        
        // Try to parse as numeric - if successful, it's valid
        try {
            // Accepts any value Long.parseLong takes after trimming. For example, " 1712345678901
            // " and "-5" pass, while a UUID or a 20-digit number throws.
            Long.parseLong(conversationId.trim());
            return true;
        } catch (NumberFormatException e) {
            // Not a pure numeric string - could be UUID or invalid format
            throw new IllegalArgumentException("Invalid conversation ID format");
        }
    }
    
    // ==================== SSE STREAMING HELPERS ====================
    
    /**
     * Send a Server-Sent Event (SSE) with JSON-encoded data.
     * Uses JSONObject for safe serialization of all data including special characters.
     * HTML tags in the data are escaped for XSS protection.
     * Single utility method for all streaming events.
     * 
     * @param outputStream The output stream to write to
     * @param eventType SSE event type (e.g., "progress", "text", "summary", etc.)
     * @param data Event data as JSONObject (will be serialized and HTML-encoded)
     */
    private void sendStreamEvent(OutputStream outputStream, String eventType, JSONObject data) {
        // Encoding runs on the already serialized JSON string, so the payload is escaped twice:
        // first by JSON quoting, then by IAMEncoder. JSONObject.toString escapes newlines inside
        // values, which keeps the whole payload on a single "data:" line.
        sendSSE(outputStream, eventType, IAMEncoder.encodeHTML(data.toString()));
    }
    
    /**
     * Send a raw SSE event with string data (internal helper).
     * Use sendStreamEvent() instead for JSON data.
     * 
     * @param outputStream The output stream to write to
     * @param eventType SSE event type
     * @param data Event data as string
     */
    private void sendSSE(OutputStream outputStream, String eventType, String data) {
        // A null stream makes this a silent no-op. Write failures are only logged and never
        // rethrown, so a dropped client does not stop the caller.
        if (outputStream == null) {
            return;
        }
        
        try {
            // In SSE, the blank line ("\n\n") ends one event. A raw newline inside data would
            // split the payload across lines, so callers must pass single-line text. Example:
            // eventType "text" with data {"a":1} becomes "event: text", then "data: {"a":1}", then
            // a blank line.
            String sseData = "event: " + eventType + "\n" +
                            "data: " + data + "\n\n";
            outputStream.write(sseData.getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
        } catch (IOException e) {
            logger.log(Level.WARNING, "Error sending stream event: " + eventType, e);
        }
    }

    
    /**
     * Check if the chat agent feature is enabled.
     * Throws exception if not enabled.
     * 
     * @throws Exception if feature is not enabled
     */
    private void checkFeatureEnabled() throws Exception {
        if (!getChatAgentService().isFeatureEnabled()) {
            // Every public handler calls this inside its try block. A disabled feature surfaces as
            // "Failed to ...: Feature not enabled" in that handler's normal error shape.
            throw new Exception("Feature not enabled");
        }
    }
    
    /**
     * Access Chat Agent - for initial setup and chat meta.
     * Called when component is loaded.
     */
    public void access() throws Exception {
        try {
            // Check if feature is enabled
            checkFeatureEnabled();
            
            // Example usage for testing (disabled)
            if(false) {
            	AgentUtil.exampleConvertQueryToCriteria("show employees from hr department and salary > 10000");
            	return;
            }
            
            // Get application link name and chat link name
            String applicationLinkName = getCurrentApplicationLinkName();
            // The chat link name and the app link name together select the chat meta.
            String chatLinkName = getChatLinkName();
            
            // Get chat access meta
            JSONObject chatMeta = getChatAgentService().getChatAccessMeta(applicationLinkName, chatLinkName);
            
            // Build base success response
            JSONObject responseData = new JSONObject();
            responseData.put("status", "success");
            responseData.put("application_link_name", applicationLinkName);
            responseData.put("user_id", getCurrentUserId());
            responseData.put("user_name", getCurrentUserName());
            responseData.put("chat_link_name", chatLinkName);
            
            // Override with config values if available
            responseData.put("display_name", chatMeta.optString("display_name", ""));
            responseData.put("timestamp", System.currentTimeMillis());
            
            // Avatar - use filename/file ID directly - UI will build the download URL
            String avatarFileName = chatMeta.optString("avatar", "");
            
            // Include avatar_file_name when present
            if (!avatarFileName.isEmpty()) {
                // Only the stored file name is returned; the client builds the download URL from
                // it.
                responseData.put("avatar_file_name", avatarFileName);
            }
            
            // Include welcome_message from metadata when present
            String welcomeMessage = chatMeta.optString("welcome_message", "");
            if (!welcomeMessage.isEmpty()) {
                responseData.put("welcome_message", welcomeMessage);
            }
            
            // Get suggestions from URL parameter first, then fall back to metadata
            // Parameter format: "suggestions=Action 1,Action 2,Action 3" (comma-separated descriptions)
            String suggestionsParam = getParameter("suggestions");
            // A non-blank parameter replaces the metadata suggestions entirely. For example, "A,
            // ,B" yields ["A","B"]. A value of only commas, such as ",,", produces no suggestions
            // key at all, and the metadata is not consulted either.
            if (suggestionsParam != null && !suggestionsParam.trim().isEmpty()) {
                JSONArray paramSuggestions = new JSONArray();
                // Split by comma and trim each suggestion
                String[] parts = suggestionsParam.split(",");
                for (String part : parts) {
                    String desc = part.trim();
                    if (!desc.isEmpty()) {
                        paramSuggestions.put(desc);
                    }
                }
                if (paramSuggestions.length() > 0) {
                    responseData.put("suggestions", paramSuggestions);
                }
            } else {
                // Fall back to metadata suggestions
                JSONArray suggestions = chatMeta.optJSONArray("suggestions");
                if (suggestions != null && suggestions.length() > 0) {
                    responseData.put("suggestions", suggestions);
                }
            }
            
            // Get initial_message from URL parameter
            String initialMessage = getParameter("initial_message");
            if (initialMessage != null && !initialMessage.trim().isEmpty()) {
                // Sent trimmed, and omitted when blank.
                responseData.put("initial_message", initialMessage.trim());
            }
            
            // File upload allowed setting
            responseData.put("file_upload_allowed", chatMeta.optBoolean("file_upload_allowed", false));
            
            sendJsonResponse(responseData);
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error loading chat meta", e);
            sendErrorResponse("Failed to load chat meta: " + e.getMessage());
        }
    }
    
    /**
     * Stream the chat agent's avatar image.
     * Expects parameter: avatarFileName
     */
    public void getAvatar() throws Exception {
    	try {
            // Check if feature is enabled
            checkFeatureEnabled();
            
            String chatLinkName = getChatLinkName();
            String avatarFileName = getParameter("avatarFileName");
            
            if (avatarFileName == null || avatarFileName.trim().isEmpty()) {
                // Unlike the JSON handlers, avatar failures use HTTP status codes, because the
                // client expects image bytes.
                response.sendError(HttpServletResponse.SC_NOT_FOUND, "Avatar filename is required");
                return;
            }
            
            // Get application ID
            ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(
                    ((Variables) AuthUtil.variables.get()).getApplication().getAppId());
            Long appId = zcApplication.getApplicationId();
            
            // Get component ID from chat link name
            Long componentId = getChatAgentService().getComponentIdFromChatLinkName(chatLinkName, appId);
            
            if (componentId == null) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND, "Chat agent not found");
                return;
            }
            
            // Call service to get avatar
            InputStream iconStream = getChatAgentService().getChatAvatar(appId, componentId, avatarFileName);
            if (iconStream == null) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND, "Avatar not found");
                return;
            }
            
            // 60 * 60 * 24 = 86,400 seconds. The Expires offset is 86,400 * 1000 = 86,400,000 ms,
            // which still fits in an int.
            final int CACHE_DURATION_IN_SECOND = 60 * 60 * 24; // 24 hours
            // The type and the download filename are fixed to PNG whatever the stored file is.
            response.setContentType("image/png");
            response.setHeader("X-Download-Options", "noopen");
            response.setHeader("Pragma", "public");
            response.setHeader("Cache-Control", "public, max-age=" + CACHE_DURATION_IN_SECOND);
            response.setDateHeader("Expires", System.currentTimeMillis() + CACHE_DURATION_IN_SECOND * 1000);
            response.setHeader("Content-Disposition", "inline; filename=" + "chatAvatar" + ".png");
            
            // Copy avatar bytes to the response
            OutputStream outputStream = response.getOutputStream();
            byte[] buffer = new byte[4096];
            int bytesRead;
            try {
                while ((bytesRead = iconStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            } finally {
                iconStream.close();
            }
            outputStream.flush();
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error downloading chat avatar", e);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Failed to download avatar");
        }
    }
    
    /**
     * Get all conversations for list view.
     * Returns: {conversations: [], total: number}
     */
    public void getConversations() throws Exception {
        try {
            // Check if feature is enabled
            checkFeatureEnabled();
            
            // Extract all required parameters before calling service
            String applicationLinkName = getCurrentApplicationLinkName();
            String chatLinkName = getChatLinkName();
            Long ownerZuid = getOwnerZuid();
            
            // Call service with parameters
            JSONArray conversations = getChatAgentService().getConversations(
                applicationLinkName,
                chatLinkName,
                ownerZuid
            );
            
            JSONObject responseData = new JSONObject();
            responseData.put("status", "success");
            responseData.put("conversations", conversations);
            // "total" equals the number of conversations in the returned array.
            responseData.put("total", conversations.length());
            
            sendJsonResponse(responseData);
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error loading conversations", e);
            sendErrorResponse("Failed to load conversations: " + e.getMessage());
        }
    }
    
    /**
     * Search conversations.
     * Returns: {conversations: [], total: number}
     * Service handles search logic.
     */
    public void searchConversations() throws Exception {
        try {
            // Check if feature is enabled
            checkFeatureEnabled();
            
            String query = getParameter("q");
            
            if (query == null || query.trim().isEmpty()) {
                sendErrorResponse("Search query is required");
                return;
            }
            
            // Extract all required parameters before calling service
            String applicationLinkName = getCurrentApplicationLinkName();
            String chatLinkName = getChatLinkName();
            Long ownerZuid = getOwnerZuid();
            
            // Call service with parameters
            JSONArray matchingConversations = getChatAgentService().searchConversations(
                applicationLinkName,
                chatLinkName,
                ownerZuid,
                query
            );
            
            JSONObject responseData = new JSONObject();
            responseData.put("status", "success");
            responseData.put("conversations", matchingConversations);
            responseData.put("total", matchingConversations.length());
            // Echoes the query exactly as received, untrimmed, although it was checked for
            // blankness after trimming.
            responseData.put("query", query);
            
            sendJsonResponse(responseData);
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error searching conversations", e);
            sendErrorResponse("Failed to search conversations: " + e.getMessage());
        }
    }
    
    /**
     * Rename a conversation.
     * Expects parameters: conversationId, title
     */
    public void renameConversation() throws Exception {
        try {
            // Check if feature is enabled
            checkFeatureEnabled();
            
            String conversationId = getConversationId();
            String title = getParameter("title");
            
            // The presence check runs before the format check, so a blank id gives "Conversation
            // ID is required" and never a format error.
            if (conversationId == null || conversationId.trim().isEmpty()) {
                sendErrorResponse("Conversation ID is required");
                return;
            }
            
            // Validate conversationId is numeric format (not UUID)
            validateConversationIdFormat(conversationId);
            
            if (title == null || title.trim().isEmpty()) {
                sendErrorResponse("Conversation title is required");
                return;
            }
            
            // Call service to rename
            String applicationLinkName = getCurrentApplicationLinkName();
            String chatLinkName = getChatLinkName();
            Long ownerZuid = getOwnerZuid();
            
            boolean success = getChatAgentService().renameConversation(
                applicationLinkName,
                chatLinkName,
                ownerZuid,
                conversationId,
                title
            );
            
            // A false result from the service is reported as a missing conversation.
            if (!success) {
                sendErrorResponse("Conversation not found");
                return;
            }
            
            // Success response
            logger.log(Level.INFO, "Renamed conversation: " + conversationId + " by user: " + getCurrentUserId());
            
            JSONObject responseData = new JSONObject();
            responseData.put("status", "success");
            responseData.put("message", "Conversation renamed successfully");
            responseData.put("conversation_id", conversationId);
            // The response echoes the trimmed title. The service itself receives the untrimmed
            // value.
            responseData.put("title", title.trim());
            
            sendJsonResponse(responseData);
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error renaming conversation", e);
            sendErrorResponse("Failed to rename conversation: " + e.getMessage());
        }
    }
    
    /**
     * Delete a conversation.
     * Expects parameter: conversationId
     */
    public void deleteConversation() throws Exception {
        try {
            // Check if feature is enabled
            checkFeatureEnabled();
            
            String conversationId = getConversationId();
            
            if (conversationId == null || conversationId.trim().isEmpty()) {
                sendErrorResponse("Conversation ID is required");
                return;
            }
            
            // Validate conversationId is numeric format (not UUID)
            validateConversationIdFormat(conversationId);
            
            // Call service to delete
            String applicationLinkName = getCurrentApplicationLinkName();
            String chatLinkName = getChatLinkName();
            Long ownerZuid = getOwnerZuid();
            
            // The return value is not inspected, so an unknown but numeric id still reports
            // success unless the service throws.
            getChatAgentService().deleteConversation(
                applicationLinkName,
                chatLinkName,
                ownerZuid,
                conversationId
            );
            
            JSONObject responseData = new JSONObject();
            responseData.put("status", "success");
            responseData.put("message", "Conversation deleted successfully");
            responseData.put("deleted_id", conversationId);
            
            sendJsonResponse(responseData);
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error deleting conversation", e);
            sendErrorResponse("Failed to delete conversation: " + e.getMessage());
        }
    }
    
    /**
     * Get messages for a specific conversation.
     * Expects parameters: conversationId, usePreferences (optional, default: false)
     * 
     * Returns:
     * - messages: LLM-ready messages
     * - display_messages: Raw UI messages
     */
    public void getMessages() throws Exception {
        try {
            // Check if feature is enabled
            checkFeatureEnabled();
            
            String conversationId = getConversationId();
            
            // usePreferences defaults to false - pass true to apply user preferences
            String usePreferencesParam = getParameter("usePreferences");
            // Only a case-insensitive "true" turns preferences on; any other value, or none,
            // leaves them off.
            boolean usePreferences = usePreferencesParam != null && Boolean.parseBoolean(usePreferencesParam);
            
            if (conversationId == null || conversationId.trim().isEmpty()) {
                sendErrorResponse("Conversation ID is required");
                return;
            }
            
            // Validate conversationId is numeric format (not UUID)
            validateConversationIdFormat(conversationId);
            
            // Extract all required parameters before calling service
            String applicationLinkName = getCurrentApplicationLinkName();
            String chatLinkName = getChatLinkName();
            Long ownerZuid = getOwnerZuid();
            String visitorId = getCurrentUserId();
            
            // Call service with parameters including visitorId for preferences
            JSONObject result = getChatAgentService().getMessages(
                applicationLinkName,
                chatLinkName,
                ownerZuid, 
                conversationId,
                visitorId,
                usePreferences
            );
            
            // Extract messages array from result
            JSONArray messages = result.optJSONArray("messages");
            
            JSONObject responseData = new JSONObject();
            responseData.put("status", "success");
            responseData.put("conversation_id", conversationId);
            // messages: LLM-ready messages
            responseData.put("messages", messages);
            // display_messages: Raw messages (for UI rendering)
            responseData.put("display_messages", result.optJSONArray("display_messages"));
            // "total" counts the LLM-ready messages, not display_messages, and is 0 when that
            // array is absent.
            responseData.put("total", messages != null ? messages.length() : 0);
            responseData.put("user_preferences", result.optJSONObject("user_preferences"));
            // Rolling summary info
            responseData.put("rolling_summary", result.optJSONObject("rolling_summary"));
            
            // Metrics data (only included when present)
            JSONObject metrics = result.optJSONObject("metrics");
            if (metrics != null) {
                responseData.put("metrics", metrics);
            }
            
            sendJsonResponse(responseData);
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error loading messages", e);
            sendErrorResponse("Failed to load messages: " + e.getMessage());
        }
    }
    
    
    // ==================== MESSAGE PROCESSING ====================
    
    /**
     * Process message - handles both streaming and non-streaming.
     * Streaming is determined by the 'stream' parameter (true/false).
     * For streaming: sets SSE headers and returns events via servlet context.
     * For non-streaming: returns JSON response via servlet context.
     * All data fetching delegated to ChatAgentService.
     * 
     * Expects parameters:
     * Required:
     * - conversationId: Conversation ID (empty for new conversations)
     * - message: User's message
     * Optional:
     * - contextId, contextType, chatHistory
     * - mode, customInstructions
     * - fileList, fileMap, modules, skills, selectedRecords
     * - usePreferences, historyMode and feature flags
     * - stream: 'true' for SSE streaming, '' or 'false' for JSON
     */
    public void sendMessage() throws Exception {
        // Reads the raw parameter instead of going through getConversationId(), so only the query
        // or form value is checked. Blank passes, meaning a new conversation. Anything non-numeric
        // gets a JSON error even when stream=true was asked for.
        String conversationId = getParameter("conversationId");
        try {
            validateConversationIdFormat(conversationId);
        } catch (IllegalArgumentException e) {
            sendErrorResponse(e.getMessage());
            return;
        }

        String streamParam = getParameter("stream");
        boolean isStreaming = streamParam != null && Boolean.parseBoolean(streamParam);
        
        if (isStreaming) {
            sendMessageStream();
        } else {
            sendMessageNonStream();
        }
    }
    
    /**
     * Process streaming message - returns SSE events via servlet context.
     * All events are JSON-encoded for safe transmission over the wire.
     */
    private void sendMessageStream() throws Exception {
        
        // Get the underlying HttpServletResponse for SSE streaming
        HttpServletResponse httpResponse = (HttpServletResponse) AppScriptUtil.CURRENT_RESPONSE.get();
        
        // Headers must be set before the first event is written and flushed, because the first
        // flush commits the response. If validation fails in sendMessage, the method returns
        // before this point, so that error goes out as plain JSON and not as SSE.
        httpResponse.setContentType("text/event-stream");
        httpResponse.setCharacterEncoding("UTF-8");
        httpResponse.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
        httpResponse.setHeader("Connection", "keep-alive");
        // Asks a buffering proxy in front of the server to pass each event through at once instead
        // of holding the stream.
        httpResponse.setHeader("X-Accel-Buffering", "no");
        httpResponse.setHeader("Access-Control-Allow-Headers", "Cache-Control");
        OutputStream outputStream = httpResponse.getOutputStream();
        
        // A failure at any later step, including the feature check, arrives as an "error" event
        // followed by "done". The client therefore always sees "done" once the stream has opened.
        try {
        	checkFeatureEnabled();

        	SendMessageRequest serviceRequest = buildSendMessageRequest();
            ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(
                    ((Variables) AuthUtil.variables.get()).getApplication().getAppId());

            // The listener writes to the same response stream the service is given. Every event
            // goes through sendStreamEvent except "done".
            StreamEventListener listener = new StreamEventListener() {
                @Override
                public void onEvent(String eventType, JSONObject data) {
                    sendStreamEvent(outputStream, eventType, data);
                }

                @Override
                public void onComplete() {
                    // "done" carries the literal "{}" and skips sendStreamEvent, so it is the one
                    // event whose data is not HTML-encoded.
                    sendSSE(outputStream, "done", "{}");
                }

                @Override
                public void onError(String message) {
                    sendStreamEvent(outputStream, "error",
                            new JSONObject().put("message", message));
                }
            };

            getChatAgentService().sendMessageStream(serviceRequest, zcApplication, outputStream, listener);

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error processing streaming message", e);
            // Send error event with JSON payload
            sendStreamEvent(outputStream, "error", new JSONObject().put("message", "Failed to process message: " + e.getMessage()));
            // Still send done event even on error for graceful client handling
            sendSSE(outputStream, "done", "{}");
        } finally {
            // Ensure stream is closed
            outputStream.close();
        }
    }

    /**
     * Build SendMessageRequest by extracting all parameters from the current request.
     * Used by both streaming and non-streaming message handlers.
     */
    private SendMessageRequest buildSendMessageRequest() {
        String applicationLinkName = getCurrentApplicationLinkName();
        String chatLinkName = getChatLinkName();
        Long ownerZuid = getOwnerZuid();
        String userId = getCurrentUserId();

        SendMessageRequest serviceRequest = new SendMessageRequest();
        serviceRequest.setApplicationLinkName(applicationLinkName);
        serviceRequest.setChatLinkName(chatLinkName);
        serviceRequest.setOwnerZuid(ownerZuid);
        serviceRequest.setUserId(userId);
        serviceRequest.setConversationId(getParameter("conversationId"));
        serviceRequest.setMessage(getParameter("message"));
        serviceRequest.setContextId(getParameter("contextId"));
        serviceRequest.setContextType(getParameter("contextType"));
        serviceRequest.setChatHistoryParam(getParameter("chatHistory"));
        // Mode for input guardrails
        serviceRequest.setMode(getParameter("mode"));
        // Custom instructions (optional)
        serviceRequest.setCustomInstructions(getParameter("customInstructions"));
        
        // SmartView system: Files and modules
        // fileList: JSONArray of file objects
        String fileListParam = getParameter("fileList");
        // Malformed JSON in this parameter, and in each one below, is logged and left unset. The
        // message is still processed without that field.
        if (fileListParam != null && !fileListParam.trim().isEmpty()) {
            try {
                serviceRequest.setFileList(new JSONArray(fileListParam));
            } catch (JSONException e) {
                logger.log(Level.WARNING, "Invalid fileList JSON: " + e.getMessage());
            }
        }
        
        // fileMap: JSONObject of filename to fileId mappings
        String fileMapParam = getParameter("fileMap");
        if (fileMapParam != null && !fileMapParam.trim().isEmpty()) {
            try {
                serviceRequest.setFileMap(new JSONObject(fileMapParam));
            } catch (JSONException e) {
                logger.log(Level.WARNING, "Invalid fileMap JSON: " + e.getMessage());
            }
        }
        
        // modules: JSONArray of enabled module IDs
        String modulesParam = getParameter("modules");
        if (modulesParam != null && !modulesParam.trim().isEmpty()) {
            try {
                serviceRequest.setModules(new JSONArray(modulesParam));
            } catch (JSONException e) {
                logger.log(Level.WARNING, "Invalid modules JSON: " + e.getMessage());
            }
        }
        
        // skills: JSONArray of skill items
        String skillsParam = getParameter("skills");
        if (skillsParam != null && !skillsParam.trim().isEmpty()) {
            try {
                serviceRequest.setSkills(new JSONArray(skillsParam));
            } catch (JSONException e) {
                logger.log(Level.WARNING, "Invalid skills JSON: " + e.getMessage());
            }
        }
        
        // selectedRecords: JSONArray of selected records
        String selectedRecordsParam = getParameter("selectedRecords");
        if (selectedRecordsParam != null && !selectedRecordsParam.trim().isEmpty()) {
            try {
                serviceRequest.setSelectedRecords(new JSONArray(selectedRecordsParam));
            } catch (JSONException e) {
                logger.log(Level.WARNING, "Invalid selectedRecords JSON: " + e.getMessage());
            }
        }
        
        // usePreferences: only set when provided
        String usePreferencesParam = getParameter("usePreferences");
        // Flags are set only when the parameter is present, so an absent flag keeps the request
        // object's default. Any value other than a case-insensitive "true", such as "yes", sets
        // false.
        if (usePreferencesParam != null) {
            serviceRequest.setUsePreferences(Boolean.parseBoolean(usePreferencesParam));
        }
        
        // historyMode: only set when non-empty
        String historyModeParam = getParameter("historyMode");
        // Blank historyMode is skipped, and a non-blank value is trimmed before use.
        if (historyModeParam != null && !historyModeParam.trim().isEmpty()) {
            serviceRequest.setHistoryMode(historyModeParam.trim());
        }
        
        // useFetchDataTool: enables the fetchData tool
        String useFetchDataToolParam = getParameter("useFetchDataTool");
        if (useFetchDataToolParam != null) {
            serviceRequest.setUseFetchDataTool(Boolean.parseBoolean(useFetchDataToolParam));
        }
        
        // useSmartViewSelection: enables smart view selection
        String useSmartViewSelectionParam = getParameter("useSmartViewSelection");
        if (useSmartViewSelectionParam != null) {
            serviceRequest.setUseSmartViewSelection(Boolean.parseBoolean(useSmartViewSelectionParam));
        }
        
        // useLLMViewSelection: true = LLM selects view, false = Vector selects view
        String useLLMViewSelectionParam = getParameter("useLLMViewSelection");
        if (useLLMViewSelectionParam != null) {
            serviceRequest.setUseLLMViewSelection(Boolean.parseBoolean(useLLMViewSelectionParam));
        }
        
        // enableInputGuardrails: enables input guardrails check for user messages
        String enableInputGuardrailsParam = getParameter("enableInputGuardrails");
        if (enableInputGuardrailsParam != null) {
            serviceRequest.setEnableInputGuardrails(Boolean.parseBoolean(enableInputGuardrailsParam));
        }
        
        // useLatestQwenModel: switches to the latest Qwen model
        String useLatestQwenModelParam = getParameter("useLatestQwenModel");
        if (useLatestQwenModelParam != null) {
            serviceRequest.setUseLatestQwenModel(Boolean.parseBoolean(useLatestQwenModelParam));
        }
        // Parse agent-managed history flag
        String useAgentManagedHistoryParam = getParameter("useAgentManagedHistory");
        if (useAgentManagedHistoryParam != null) {
             serviceRequest.setUseAgentManagedHistory(Boolean.parseBoolean(useAgentManagedHistoryParam));
        }
        return serviceRequest;
    }
    
    /**
     * Process non-streaming message - returns JSON response via servlet context.
     * All data fetching delegated to ChatAgentService.
     * Parameters same as sendMessageStream().
     */
    private void sendMessageNonStream() throws Exception {
        try {
        	checkFeatureEnabled();

        	SendMessageRequest serviceRequest = buildSendMessageRequest();
            ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(
                    ((Variables) AuthUtil.variables.get()).getApplication().getAppId());

            JSONObject result = getChatAgentService().sendMessage(serviceRequest, zcApplication);

            // A missing "success" flag counts as failure, and the service's error_message is
            // passed through to the client.
            if (!result.optBoolean("success", false)) {
                sendErrorResponse(result.optString("error_message", "Unknown error"));
                return;
            }

            // The service result is sent as-is with a timestamp added, so its keys form the
            // response body.
            result.put("timestamp", System.currentTimeMillis());
            response.setContentType("application/json;charset=UTF-8");
            response.getWriter().print(result);
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error processing message", e);
            sendErrorResponse("Failed to process message: " + e.getMessage());
        }
    }
    
    /**
     * Execute an action.
     * Expects parameters: conversationId (required), actionId (required), and any additional action parameters
     * Returns action execution result
     */
    public void executeAction() throws Exception {
        try {
            // Check if feature is enabled
            checkFeatureEnabled();
            
            String conversationId = getConversationId();
            String actionId = getActionId();
            
            // Validate required parameters
            if (conversationId == null || conversationId.trim().isEmpty()) {
                sendErrorResponse("Conversation ID is required");
                return;
            }
            
            // Validate conversationId is numeric format (not UUID)
            validateConversationIdFormat(conversationId);
            
            if (actionId == null || actionId.trim().isEmpty()) {
                sendErrorResponse("Action ID is required");
                return;
            }
            
            // Get application, chat and user information from the current context
            String applicationLinkName = getCurrentApplicationLinkName();
            String chatLinkName = getChatLinkName();
            Long ownerZuid = getOwnerZuid();
            String userId = getCurrentUserId();
            
            // Gather all request parameters as action parameters
            JSONObject actionParams = new JSONObject();
            // Every request parameter is forwarded, including conversationId and actionId
            // themselves. For a repeated parameter only the first value is kept.
            Enumeration<String> paramNames = request.getParameterNames();
            while (paramNames.hasMoreElements()) {
                String paramName = paramNames.nextElement();
                actionParams.put(paramName, request.getParameter(paramName));
            }
            
            // Call service to execute action
            JSONObject result = getChatAgentService().executeAction(
                applicationLinkName,
                chatLinkName,
                ownerZuid,
                conversationId,
                actionId,
                actionParams,
                userId
            );
            
            // Overwrites any "status" key the service put in its result.
            result.put("status", "success");
            sendJsonResponse(result);
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error executing action", e);
            sendErrorResponse("Failed to execute action: " + e.getMessage());
        }
    }
    
    
    /**
     * Upload attachment.
     * Accepts multipart/form-data files and an optional 'conversationId' parameter.
     * Returns uploaded file metadata and the conversation ID.
     */
    public void uploadAttachment() throws Exception {
        try {
            // Check if feature is enabled
            checkFeatureEnabled();
            
            // Get conversationId from request parameter
        	String conversationId = getParameter("conversationId");
            
            // Get multi-part files 
            if (request.getAttribute("MULTIPART_FORM_REQUEST") == null) {
            	sendErrorResponse("No files found in request");
                return;
            }
            
            @SuppressWarnings("unchecked")
            List<UploadedFileItem> filesList = (List<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
            	
            if (filesList == null || filesList.isEmpty()) {
            	sendErrorResponse("No files to upload");
                return;
            }
            
            // Get required parameters for conversation ID generation
            String applicationLinkName = getCurrentApplicationLinkName();
            String chatLinkName = getChatLinkName();
            Long ownerZuid = getOwnerZuid();

            JSONArray filesArr = new JSONArray();
            String finalConversationId = conversationId;
            boolean isNewConversation = false;
            
            for (UploadedFileItem fileItem : filesList) {
                // Call service to upload attachment
                try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(fileItem.getUploadedFile()))) {
                    JSONObject result = getChatAgentService().uploadAttachment(
                        applicationLinkName,
                        chatLinkName,
                        ownerZuid,
                        finalConversationId,
                        fileItem.getFileName(),
                        fileItem.getFileSize(),
                        inputStream
                    );
                    // Only a blank id is replaced, using the id returned for the first file. Later
                    // files reuse that id, so every file in one request lands in the same
                    // conversation. is_new_conversation is taken only from that first result.
                    if(finalConversationId == null || finalConversationId.trim().isEmpty()) {
                    	// optString gives "" when the service returns no id, so the next file is
                    	// again treated as starting a conversation.
                    	finalConversationId = result.optString("conversation_id");
                    	isNewConversation = result.optBoolean("is_new_conversation");
                    }
                    JSONArray resultFiles = result.optJSONArray("files");
                    if (resultFiles != null) {
						for (int i = 0; i < resultFiles.length(); i++) {
							filesArr.put(resultFiles.get(i));
						}
					}
                }
            }
            // Return the upload result with files array format
            JSONObject responseData = new JSONObject();
            responseData.put("status", "success");
            responseData.put("files", filesArr);
            responseData.put("conversation_id", finalConversationId);
            responseData.put("is_new_conversation", isNewConversation);

            sendJsonResponse(responseData);
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in uploadAttachment", e);
            sendErrorResponse("Failed to upload attachment: " + e.getMessage());
        }
    }
}
