/*
 * Chat-agent backend that maps a chat component to its agent and application ids, checks that a
 * conversation belongs to that agent, and runs each user message through a freshly configured
 * CortexAgentService. The result comes back either as a JSON object or as events on a
 * StreamEventListener. Agent settings come from ChatAgentEdit and can be overridden per request
 * when the request supplies values. Conversation history, pending actions and summaries are read
 * and written through CortexChatStorageHelper, and executeAction later confirms actions the agent
 * left pending: it answers a question, replays a data fetch on a chosen view, or adds, updates or
 * deletes a record. When preferences are enabled, a successful message starts a background thread
 * that asks an LLM for usage patterns once at least three new user messages exist, merges them
 * into a per-user profile kept by ChatAgentStorageRepo, and formatPreferencesForAgent later turns
 * that profile into extra prompt text.
 */
package com.zoho.creator.live.action.chat;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.cortex.agent.persistence.AgentConversationStore;
import com.zoho.creator.agent.AgentUtil;
import com.zoho.creator.agent.appgpt.fetchData.metaconstructor.ModuleRelationConstructor;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.agent.util.FieldNameMapper;
import com.zoho.creator.ai.agent.util.SystemToolsDef;
import com.zoho.creator.cortex.service.CortexAgentService;
import com.zoho.creator.cortex.service.CortexChatStorageHelper;
import com.zoho.creator.cortex.tool.javatools.FetchDataTool;
import com.zoho.creator.edit.action.ChatAgentEdit;
import com.zoho.creator.filestorage.impl.ChatStorageImpl;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;
import com.zoho.llm_interface.agent.Context;
import com.zoho.llm_interface.bean.Chat;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service layer for managing chat agent conversations in Live mode.
 * 
 * <p>This class provides business logic for:
 * <ul>
 *   <li>Conversation management (list, delete, rename, create)</li>
 *   <li>Message handling (send, retrieve)</li>
 *   <li>Action execution (confirm, decline pending actions)</li>
 *   <li>File attachment handling</li>
 *   <li>Agent configuration integration</li>
 * </ul>
 * 
 * <p>The service uses a singleton pattern and delegates storage operations
 * to ChatAgentStorageRepo.
 */
public class ChatAgentService {

	private static final Logger logger = Logger.getLogger(ChatAgentService.class.getName());

	/**
	 * Declared volatile so that the double-checked locking in getInstance publishes a fully
	 * constructed instance to threads that read the field without taking the lock.
	 */
	private static volatile ChatAgentService instance;

	/**
	 * Obtained once in the constructor and shared by every call; in this class it is used for
	 * user-preference profiles and for storing uploaded attachments.
	 */
	private final ChatAgentStorageRepo storageRepo;

	/**
	 * Minimum number of new user messages since the last stored analysis before
	 * runPreferenceAnalysis calls the LLM. With 3, analysis runs after the 3rd, 6th and 9th user
	 * message, provided each earlier run stored its counter.
	 */
	private static final int PREFERENCE_BATCH_SIZE = 3;

	private static final int CONFIDENCE_THRESHOLD = 5;

	/**
	 * Maps link names to the pair the storage helper works with: index 0 holds the chat
	 * component's AI agent id and index 1 the application id, and every caller reads them in that
	 * order. getComponentIdFromChatLinkName returns null both for a missing component and for a
	 * failed query, and either case becomes a RuntimeException here.
	 */
	private long[] resolveCortexIds(String applicationLinkName, String chatLinkName) throws Exception {
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(applicationLinkName);
		long appId = zcApp.getApplicationId();
		Long componentId = getComponentIdFromChatLinkName(chatLinkName, appId);
		if (componentId == null) {
			throw new RuntimeException("Chat agent component not found: " + chatLinkName);
		}
		AppComponentsMeta appCompMeta = zcApp.getAppComponentsDetails();
		long aiAgentId = appCompMeta.getChatComponentEntity(componentId).getAiAgentId();
		return new long[] { aiAgentId, appId };
	}

	/**
	 * Access is checked against the agent resolved from the given application and chat link names,
	 * so the helper can reject a conversation id that belongs to another agent. SecurityException
	 * and IllegalArgumentException (NumberFormatException is a subclass) are rethrown with their
	 * own type. Any other failure, such as an unknown link name, is wrapped in a RuntimeException.
	 */
	private void validateConversationAccess(String conversationId, String applicationLinkName, String chatLinkName) {
		try {
			long cortexConvId = CortexChatStorageHelper.parseConversationId(conversationId);
			long[] cortexIds = resolveCortexIds(applicationLinkName, chatLinkName);
			CortexChatStorageHelper.validateConversationAccess(cortexConvId, cortexIds[0]);
		} catch (SecurityException e) {
			throw e;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Failed to validate conversation access: " + e.getMessage(), e);
		}
	}

	/**
	 * Get singleton instance of ChatAgentService
	 */
	public static ChatAgentService getInstance() {
		// Double-checked locking. The first test, outside the lock, keeps the common path
		// lock-free. The second test, inside the lock, stops two threads that both saw null from
		// each creating an instance.
		if (instance == null) {
			synchronized (ChatAgentService.class) {
				if (instance == null) {
					instance = new ChatAgentService();
				}
			}
		}
		return instance;
	}

	/**
	 * Private constructor for singleton pattern
	 */
	private ChatAgentService() {
		this.storageRepo = ChatAgentStorageRepo.getInstance();
	}

	public String generateConversationTitle(String userMessage, JSONObject fileMap) {
		// A non-blank message takes priority over attachments. Runs of whitespace collapse to one
		// space, and a title over 50 characters is cut to 47 characters plus "...", so the result
		// is at most 50 characters. For example, a 60-character message yields its first 47
		// characters followed by the ellipsis.
		if (userMessage != null && !userMessage.trim().isEmpty()) {
			String title = userMessage.trim();
			title = title.replaceAll("\\s+", " ");
			if (title.length() > 50) {
				title = title.substring(0, 47) + "...";
			}
			return title;
		} else if (fileMap != null && fileMap.length() > 0) {
			try {
				// With no usable text, the title is built from whichever key the fileMap iterator
				// yields first, taken as the file name; with several attachments only that one is
				// named. "Attachment: " is 12 characters, so any file name longer than 38
				// characters is truncated.
				Iterator<String> keys = fileMap.keys();
				if (keys.hasNext()) {
					String fileName = keys.next();
					if (fileName != null && !fileName.trim().isEmpty()) {
						String title = "Attachment: " + fileName;
						if (title.length() > 50) {
							title = title.substring(0, 47) + "...";
						}
						return title;
					}
				}
			} catch (Exception e) {
				logger.log(Level.FINE, "Error extracting filename from fileMap for title", e);
			}
			// Reached when the first key is blank or reading the map threw, so a title is still
			// returned instead of an exception.
			return "New Conversation";
		} else {
			return "New Conversation";
		}
	}

	/**
	 * Check if Live Chat feature is enabled
	 * 
	 * @return true if feature is enabled
	 */
	public boolean isFeatureEnabled() {
		return AgentUtil.isBetaTestingAllowed();
	}

	/**
	 * Get agent configuration from ChatAgentEdit
	 * Returns the tool call format for sendMessage API request
	 * Throws if no chat config is found for the agent
	 * 
	 * @param applicationLinkName Application link name
	 * @param chatLinkName Chat agent link name
	 * @return JSONObject containing agent configuration in tool call format:
	 *         - modules: JSONArray of form IDs
	 *         - skills: JSONArray of agent IDs
	 *         - allowWriteOperations: boolean
	 *         - showPIIData: boolean
	 *         - mode: String ("normal" as default)
	 *         - customInstructions: String (empty as default)
	 *         - usePreferences: boolean (false as default)
	 */
	public JSONObject getAgentConfiguration(String applicationLinkName, String chatLinkName) {
		// Defaults are written first so every documented key exists in the returned object. mode
		// and usePreferences are never overwritten below, so they stay "normal" and false whatever
		// the stored config holds.
		JSONObject config = new JSONObject();

		config.put("allowWriteOperations", false);
		config.put("showPIIData", false);
		config.put("mode", "normal");
		config.put("customInstructions", "");
		config.put("modules", new JSONArray());
		config.put("skills", new JSONArray());
		config.put("usePreferences", false);

		try {
			ChatAgentEdit chatAgentEdit = new ChatAgentEdit();
			JSONObject chatConfig = chatAgentEdit.getChatConfig(applicationLinkName, chatLinkName);

			// This throw is inside the try, so the catch below catches it and rethrows it with the
			// same message. Every failure, including a missing config or a forms entry that is not
			// an object, reaches callers as one RuntimeException.
			if (chatConfig == null || chatConfig.length() == 0) {
				throw new RuntimeException("No chat agent available for: " + chatLinkName);
			}

			config.put("customInstructions", chatConfig.optString("instructions", ""));
			// Only a value read as 1 enables PII visibility or write access; 0, a missing key or
			// any other number leaves the flag false. response_tone and response_behavior are only
			// set here, after a config has loaded, and a failed load throws, so every returned
			// config carries them.
			config.put("showPIIData", chatConfig.optInt("pii_access", 0) == 1);
			config.put("allowWriteOperations", chatConfig.optInt("access_level", 0) == 1);
			config.put("response_tone", chatConfig.optString("response_tone", ""));
			config.put("response_behavior", chatConfig.optString("response_behavior", "balanced"));

			// Each form entry contributes its form_id as a long, and each agent entry below
			// contributes its agent_id. An entry lacking the id contributes 0 because optLong
			// defaults to zero. When the config has no forms or agents array, the empty arrays set
			// above remain.
			JSONArray forms = chatConfig.optJSONArray("forms");
			if (forms != null) {
				JSONArray modules = new JSONArray();
				for (int i = 0; i < forms.length(); i++) {
					JSONObject form = forms.getJSONObject(i);
					modules.put(form.optLong("form_id"));
				}
				config.put("modules", modules);
			}

			JSONArray agents = chatConfig.optJSONArray("agents");
			if (agents != null) {
				JSONArray skills = new JSONArray();
				for (int i = 0; i < agents.length(); i++) {
					JSONObject agent = agents.getJSONObject(i);
					skills.put(agent.optLong("agent_id"));
				}
				config.put("skills", skills);
			}

			logger.log(Level.INFO, "Loaded agent configuration from ChatAgentEdit for: " + chatLinkName);

		} catch (Exception e) {
			logger.log(Level.WARNING, "Failed to retrieve agent configuration for: " + chatLinkName, e);
			throw new RuntimeException("No chat agent available for: " + chatLinkName, e);
		}

		return config;
	}

	/**
	 * Get chat access meta from ChatAgentEdit
	 * Returns display_name, avatar, welcome_message, suggestions, and file_upload_allowed
	 * 
	 * @param applicationLinkName Application link name
	 * @param chatLinkName Chat agent link name
	 * @return JSONObject containing:
	 *         - display_name: Display name of the chat agent (empty string as default)
	 *         - avatar: Avatar of the chat agent (empty string as default)
	 *         - welcome_message: Welcome message (empty string as default)
	 *         - suggestions: Suggestions list (null as default)
	 *         - file_upload_allowed: File upload allowed flag (false as default)
	 */
	public JSONObject getChatAccessMeta(String applicationLinkName, String chatLinkName) {
		// Unlike getAgentConfiguration, this never throws. A null config makes the first optString
		// call fail, and that or any other error is logged, leaving an empty or partly filled
		// object. org.json drops a key put with a null value, so suggestions is absent rather than
		// null when the config has none.
		JSONObject result = new JSONObject();

		try {
			ChatAgentEdit chatAgentEdit = new ChatAgentEdit();
			JSONObject chatConfig = chatAgentEdit.getChatConfig(applicationLinkName, chatLinkName);

			result.put("display_name", chatConfig.optString("display_name", ""));
			result.put("avatar", chatConfig.optString("avatar", ""));
			result.put("welcome_message", chatConfig.optString("welcome_message", ""));
			result.put("suggestions", chatConfig.optJSONArray("suggestions"));
			// file_upload follows the same 1-means-enabled rule that uploadAttachment checks
			// before it stores a file.
			result.put("file_upload_allowed", chatConfig.optInt("file_upload", 0) == 1);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Failed to get chat access meta for: " + chatLinkName, e);
		}

		return result;
	}

	/**
	 * Lists conversations by the agent id and application id resolved from the link names. Any
	 * failure, including an unknown chat link name, surfaces as a RuntimeException carrying the
	 * cause's message.
	 */
	public JSONArray getConversations(String applicationLinkName, String chatLinkName, Long ownerZuid) {
		try {
			long[] ids = resolveCortexIds(applicationLinkName, chatLinkName);
			return CortexChatStorageHelper.getConversations(ids[0], ids[1]);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error loading conversations", e);
			throw new RuntimeException("Failed to load conversations: " + e.getMessage(), e);
		}
	}

	/**
	 * Uses the same id resolution as getConversations and passes the query string straight to the
	 * helper.
	 */
	public JSONArray searchConversations(String applicationLinkName, String chatLinkName, Long ownerZuid, String query) {
		try {
			long[] ids = resolveCortexIds(applicationLinkName, chatLinkName);
			return CortexChatStorageHelper.searchConversations(ids[0], ids[1], query);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error searching conversations", e);
			throw new RuntimeException("Failed to search conversations: " + e.getMessage(), e);
		}
	}

	public boolean renameConversation(String applicationLinkName, String chatLinkName, Long ownerZuid,
			String conversationId, String newTitle) {
		try {
			// The rename runs only after validateConversationAccess accepts the conversation for
			// this chat agent. The title is trimmed and then HTML-encoded before it is stored, so
			// a null title fails here and is reported as a rename failure. The method returns true
			// on success; any failure throws instead of returning false.
			validateConversationAccess(conversationId, applicationLinkName, chatLinkName);
			long cortexConvId = CortexChatStorageHelper.parseConversationId(conversationId);
			CortexChatStorageHelper.renameConversation(cortexConvId, IAMEncoder.encodeHTML(newTitle.trim()));
			logger.log(Level.INFO, "Renamed conversation: " + conversationId);
			return true;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error renaming conversation", e);
			throw new RuntimeException("Failed to rename conversation: " + e.getMessage(), e);
		}
	}

	public void deleteConversation(String applicationLinkName, String chatLinkName, Long ownerZuid,
			String conversationId) {
		try {
			// As with rename, validation runs first and any failure, including an access denial,
			// is rethrown as a RuntimeException; nothing is returned on success.
			validateConversationAccess(conversationId, applicationLinkName, chatLinkName);
			long cortexConvId = CortexChatStorageHelper.parseConversationId(conversationId);
			CortexChatStorageHelper.deleteConversation(cortexConvId);
			logger.log(Level.INFO, "Deleted conversation: " + conversationId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error deleting conversation", e);
			throw new RuntimeException("Failed to delete conversation: " + e.getMessage(), e);
		}
	}

	public JSONObject getMessages(String applicationLinkName, String chatLinkName,
			Long ownerZuid, String conversationId, String visitorId, boolean usePreferences) {
		try {
			// Builds the response from the stored conversation: the raw messages, a
			// display-formatted copy, optional preferences, the rolling summary and token metrics.
			// Failures for preferences and metrics are logged at FINE and those parts are left
			// out. A failure while loading the messages themselves fails the whole call.
			validateConversationAccess(conversationId, applicationLinkName, chatLinkName);

			long cortexConvId = CortexChatStorageHelper.parseConversationId(conversationId);
			AgentConversationStore store = CortexChatStorageHelper.getStore(cortexConvId);

			JSONArray messages = CortexChatStorageHelper.reconstructChatHistory(store);
			JSONArray displayMessages = ChatHistoryFormatter.formatForDisplay(messages);

			JSONObject userPreferences = null;
			if (usePreferences) {
				try {
					// visitorId fills the same parameter that sendMessage fills with the request's
					// userId, so both read the same profile only when the two values match.
					userPreferences = storageRepo.getUserPreferences(applicationLinkName, chatLinkName,
							ownerZuid, visitorId);
				} catch (Exception prefEx) {
					logger.log(Level.FINE, "Could not load user preferences in getMessages", prefEx);
				}
			}

			JSONObject result = new JSONObject();
			result.put("messages", messages);
			result.put("display_messages", displayMessages);
			if (userPreferences != null) {
				result.put("user_preferences", userPreferences);
			}

			JSONObject contextObj = store.fetchConversationContext();
			// The stored context uses the keys contextSummary and lastSummarisedMessageId. They
			// are renamed to summaryText and summarizedUpToIndex for the response, with 0 when no
			// id was stored. No rolling_summary key appears when the store holds no summary.
			if (contextObj != null && contextObj.has("contextSummary")) {
				JSONObject rollingSummary = new JSONObject();
				rollingSummary.put("summaryText", contextObj.optString("contextSummary", ""));
				rollingSummary.put("summarizedUpToIndex", contextObj.optLong("lastSummarisedMessageId", 0));
				result.put("rolling_summary", rollingSummary);
			}

			try {
				JSONObject tokenUsage = CortexChatStorageHelper.extractTokenUsage(store);
				if (tokenUsage != null) {
					result.put("metrics", tokenUsage);
				}
			} catch (Exception metricsEx) {
				logger.log(Level.FINE, "Could not extract token usage from execution steps", metricsEx);
			}

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error loading messages", e);
			throw new RuntimeException("Failed to load messages: " + e.getMessage(), e);
		}
	}

	public JSONObject sendMessage(SendMessageRequest request, ZCApplication zcApplication) {
		try {
			String applicationLinkName = request.getApplicationLinkName();
			String chatLinkName = request.getChatLinkName();
			Long ownerZuid = request.getOwnerZuid();
			String userId = request.getUserId();
			String conversationId = request.getConversationId();
			String message = request.getMessage();

			// A blank message is not rejected yet. It is refused below for a new conversation or
			// an empty history, and accepted on an existing conversation that already has history.
			boolean isEmptyMessage = (message == null || message.trim().isEmpty());

			// The chat's configuration is loaded first, so a chat link name without a config fails
			// the message with PROCESSING_ERROR before any conversation is created.
			JSONObject agentConfig = getAgentConfiguration(applicationLinkName, chatLinkName);

			// Request values override the configured ones only when they are non-blank or
			// non-empty. For example, a request with modules [] still uses the configured form
			// ids. Write access and PII visibility have no request override and always come from
			// the configuration.
			String mode = request.getMode();
			if (mode == null || mode.trim().isEmpty()) {
				mode = agentConfig.optString("mode", "normal");
			}

			String customInstructions = request.getCustomInstructions();
			if (customInstructions == null || customInstructions.trim().isEmpty()) {
				customInstructions = agentConfig.optString("customInstructions", "");
			}

			JSONArray availableModules = request.getModules();
			if (availableModules == null || availableModules.length() == 0) {
				availableModules = agentConfig.optJSONArray("modules");
				if (availableModules == null) {
					availableModules = new JSONArray();
				}
			}

			JSONArray availableSkills = request.getSkills();
			if (availableSkills == null || availableSkills.length() == 0) {
				availableSkills = agentConfig.optJSONArray("skills");
				if (availableSkills == null) {
					availableSkills = new JSONArray();
				}
			}

			boolean usePreferences = request.isUsePreferences();
			boolean useAgentManagedHistory = request.isUseAgentManagedHistory();

			JSONObject messagesObj = null;
			JSONArray chatHistory = null;
			String newConversationId = conversationId;
			boolean isNewConversation = false;

			// The ids are resolved even for an existing conversation because the new-conversation
			// branch needs both of them for createConversation.
			long[] cortexIds = resolveCortexIds(applicationLinkName, chatLinkName);
			long cortexAgentId = cortexIds[0];
			long cortexAppId = cortexIds[1];

			// An existing conversation is validated before its history is read. With agent-managed
			// history, the history handed to the agent is an empty array; otherwise the history is
			// rebuilt from the stored messages.
			if (conversationId != null && !conversationId.trim().isEmpty()) {
				validateConversationAccess(conversationId, applicationLinkName, chatLinkName);
				long cortexConvId = CortexChatStorageHelper.parseConversationId(conversationId);
				AgentConversationStore store = CortexChatStorageHelper.getStore(cortexConvId);

				if (useAgentManagedHistory) {
					chatHistory = new JSONArray();
				} else {
					chatHistory = CortexChatStorageHelper.reconstructChatHistory(store);
				}
			} else {
				// A conversation is created only for a non-blank message, so a blank first send
				// never leaves an empty conversation behind. The title comes from the message, or
				// from the first attachment name when the message is blank.
				if (isEmptyMessage) {
					return createErrorResult("Message is required", "VALIDATION_ERROR");
				}
				String title = generateConversationTitle(message, request.getResolvedFileMap());
				long cortexConvId = CortexChatStorageHelper.createConversation(cortexAgentId, cortexAppId, title);
				newConversationId = String.valueOf(cortexConvId);
				chatHistory = new JSONArray();
				isNewConversation = true;
			}

			// Handles the remaining blank-message cases. A new conversation cannot reach here with
			// a blank message, so this rejects blank messages on conversations whose history is
			// empty, which includes every agent-managed-history conversation.
			if (isEmptyMessage && chatHistory.length() == 0) {
				return createErrorResult("Message is required", "VALIDATION_ERROR");
			}

			messagesObj = new JSONObject();
			messagesObj.put("messages", chatHistory);

			// Resolves the active AI service from the connection settings, then the model for that
			// service using the request's model flag.
			JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
			AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
			LLMQueryService.getInstance(
				AgentUtil.getModel(activeAIService, request.isUseLatestQwenModel())
			);

			JSONObject userPreferences = null;
			// Unlike getMessages, a preference-loading failure here is not caught locally, so it
			// fails the whole message with PROCESSING_ERROR.
			if (usePreferences) {
				userPreferences = storageRepo.getUserPreferences(
					applicationLinkName, chatLinkName, ownerZuid, userId
				);
				logger.log(Level.INFO, "Loaded user preferences for user: " + userId);
			}

			// Learned preferences are rendered as text and appended after the custom instructions.
			// formatPreferencesForAgent returns an empty string when no entry meets its
			// thresholds, and the instructions then stay unchanged.
			String preferenceContext = (usePreferences && userPreferences != null) 
				? formatPreferencesForAgent(userPreferences) : "";

			String enhancedInstructions = customInstructions != null ? customInstructions : "";

			if (!preferenceContext.isEmpty()) {
				enhancedInstructions = enhancedInstructions + preferenceContext;
				logger.log(Level.INFO, "Enhanced custom instructions with user preferences");
			}

			boolean allowWriteOperations = agentConfig.optBoolean("allowWriteOperations", false);
			boolean showPIIData = agentConfig.optBoolean("showPIIData", false);

			logger.log(Level.INFO, "Agent configuration for '" + chatLinkName + "' - mode: " + mode 
				+ ", allowWriteOperations: " + allowWriteOperations 
				+ ", showPIIData: " + showPIIData);

			// Only the preferredViews part of the profile is passed as a separate argument; the
			// rest reaches the agent solely through the appended instruction text.
			JSONObject result = processQueryWithCortex(zcApplication, message, chatHistory,
				enhancedInstructions, mode, availableModules, availableSkills, 
				allowWriteOperations, showPIIData, request.getResolvedFileMap(), newConversationId, 
				request.getHistoryMode(), messagesObj, applicationLinkName, chatLinkName, ownerZuid,
				request.isUseLLMViewSelection(), agentConfig.optString("response_tone", ""),
				agentConfig.optString("response_behavior", "balanced"),
				useAgentManagedHistory, request.getSelectedRecords(),
				userPreferences != null ? userPreferences.optJSONObject("preferredViews") : null,
				request.isAutoExecuteActions());

			// Analysis runs only after a successful reply and on a background thread, so it does
			// not delay this response. It uses newConversationId, which for a new conversation is
			// the id created above.
			if (usePreferences && result.optBoolean("success", false)) {
				triggerPreferenceAnalysisAsync(applicationLinkName, chatLinkName, ownerZuid,
					userId, newConversationId, userPreferences);
			}

			return result;

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error processing message", e);
			// Every exception becomes a PROCESSING_ERROR result instead of being thrown, so
			// callers must read the success flag.
			return createErrorResult("Failed to process message: " + e.getMessage(), "PROCESSING_ERROR");
		}
	}

	/**
	 * Process query using Cortex framework
	 */
	private JSONObject processQueryWithCortex(ZCApplication zcApplication,
			String message, JSONArray chatHistory,
			String customInstructions,
			String mode, JSONArray availableModules,
			JSONArray availableSkills, boolean allowWriteOperations, boolean showPIIData,
			JSONObject fileMap, String conversationId,
			String historyMode, JSONObject messagesObj,
			String applicationLinkName, String chatLinkName, Long ownerZuid,
			boolean useLLMViewSelection, String responseTone, String responseBehavior,
			boolean useAgentManagedHistory, JSONArray selectedRecords, JSONObject preferredViews,
			boolean autoExecuteActions) {
		// A new CortexAgentService is built on every call and configured entirely through setters
		// before processQuery, so no agent instance is reused across messages or conversations.
		try {
			logger.log(Level.INFO, "Processing query with Cortex framework for app: {0}", applicationLinkName);

			CortexAgentService cortexAgent = new CortexAgentService(zcApplication);

			cortexAgent.setAllowWriteOperations(allowWriteOperations);
			cortexAgent.setShowPIIData(showPIIData);
			cortexAgent.setCustomInstructions(customInstructions);
			cortexAgent.setMode(mode);
			cortexAgent.setAvailableModules(availableModules);
			cortexAgent.setAvailableSkills(availableSkills);
			cortexAgent.setChatHistory(chatHistory);
			cortexAgent.setUseLLMViewSelection(useLLMViewSelection);
			cortexAgent.setResponseTone(responseTone);
			cortexAgent.setResponseBehavior(responseBehavior);
			cortexAgent.setHistoryMode(historyMode);
			cortexAgent.setUseAgentManagedHistory(useAgentManagedHistory);
			cortexAgent.setAutoExecuteActions(autoExecuteActions);
			if (preferredViews != null && preferredViews.length() > 0) {
				cortexAgent.setPreferredViews(preferredViews);
			}

			// file_map and selected_records are passed as per-message context rather than as
			// instructions, and the context is set only when at least one of them is present.
			JSONObject messageContext = new JSONObject();
			if (fileMap != null) {
				messageContext.put("file_map", fileMap);
			}
			if (selectedRecords != null && selectedRecords.length() > 0) {
				messageContext.put("selected_records", selectedRecords);
			}
			if (messageContext.length() > 0) {
				cortexAgent.setCurrentMessageContext(messageContext);
			}

			AgentConversationStore cortexStore = null;
			// If the conversation id cannot be parsed or its store cannot be opened, the query
			// still runs with no store attached. cortexStore then stays null, which skips both the
			// summary load and persistSummaryToStore below.
			try {
				long cortexConvId = CortexChatStorageHelper.parseConversationId(conversationId);
				cortexStore = CortexChatStorageHelper.getStore(cortexConvId);
				cortexAgent.setConversationStore(cortexStore);
				cortexAgent.setNumericAgentId(CortexChatStorageHelper.getAgentId(cortexConvId));
			} catch (Exception e) {
				logger.log(Level.WARNING, "Could not setup Cortex persistence for conversation: " + conversationId, e);
			}

			// A stored rolling summary is loaded only when all three hold: a store exists, history
			// is not agent-managed, and the history mode is a token-budget mode or
			// "rolling_summary". A failed load just leaves the agent without a summary.
			if (cortexStore != null && !useAgentManagedHistory
				&& (ChatHistoryOptimizer.isTokenBudgetMode(historyMode) || "rolling_summary".equals(historyMode))) {
				try {
					ChatHistorySummary rollingSummary = loadSummaryFromCortexStore(cortexStore);
					cortexAgent.setChatHistorySummary(rollingSummary);
				} catch (Exception e) {
					logger.log(Level.FINE, "Could not load rolling summary from Cortex context", e);
				}
			}

			JSONObject cortexResponse = cortexAgent.processQuery(message);

			// Copies back only the entries the agent added beyond the original history length, so
			// the caller's array becomes the full history returned as chat_history. For example, 4
			// messages in and 7 in the agent's history afterwards append indices 4 to 6. When the
			// agent's history is not longer, nothing is copied.
			JSONArray updatedChatHistory = cortexAgent.getChatHistory();
			if (updatedChatHistory != null && updatedChatHistory.length() > chatHistory.length()) {
				for (int i = chatHistory.length(); i < updatedChatHistory.length(); i++) {
					chatHistory.put(updatedChatHistory.getJSONObject(i));
				}
			}

			if (cortexStore != null) {
				cortexAgent.persistSummaryToStore();
			}

			JSONObject result = new JSONObject();
			// A missing response becomes an empty string. An error key from the agent forces
			// success to false even when the agent reported success, and its text is exposed as
			// error_message.
			result.put("success", cortexResponse.optBoolean("success", false));
			result.put("conversation_id", conversationId);
			Object responseValue = cortexResponse.opt("response");
			if (responseValue != null) {
				result.put("response", responseValue);
			} else {
				result.put("response", "");
			}
			result.put("chat_history", chatHistory);
			
			if (cortexResponse.has("timing")) {
				result.put("timing", cortexResponse.getJSONObject("timing"));
			}
			if (cortexResponse.has("error")) {
				result.put("error_message", cortexResponse.getString("error"));
				result.put("success", false);
			}
			
			result.put("framework", "cortex");

			return result;

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error processing with Cortex framework", e);
			// Failures come back as a CORTEX_ERROR result. sendMessage returns it unchanged and
			// checks its success flag before starting preference analysis.
			return createErrorResult("Cortex processing failed: " + e.getMessage(), "CORTEX_ERROR");
		}
	}

	/**
	 * Process streaming query using Cortex framework
	 */
	private void processStreamingQueryWithCortex(ZCApplication zcApplication,
			String message, JSONArray chatHistory,
			String customInstructions, String mode, JSONArray availableModules,
			JSONArray availableSkills, boolean allowWriteOperations, boolean showPIIData,
			JSONObject fileMap, String conversationId,
			String historyMode, JSONObject messagesObj,
			String applicationLinkName, String chatLinkName, Long ownerZuid,
			boolean isNewConversation, OutputStream outputStream,
			StreamEventListener listener,
			String userId, SendMessageRequest request,
			String responseTone, String responseBehavior,
			boolean useAgentManagedHistory, JSONObject preferredViews) {
		try {
			logger.log(Level.INFO, "Processing streaming query with Cortex framework for app: {0}", applicationLinkName);

			// Configured like processQueryWithCortex, except that it uses the streaming call and
			// also applies the request's input-guardrail flag; the outcome is delivered only
			// through the listener.
			CortexAgentService cortexAgent = new CortexAgentService(zcApplication);

			cortexAgent.setAllowWriteOperations(allowWriteOperations);
			cortexAgent.setShowPIIData(showPIIData);
			cortexAgent.setCustomInstructions(customInstructions);
			cortexAgent.setMode(mode);
			cortexAgent.setAvailableModules(availableModules);
			cortexAgent.setAvailableSkills(availableSkills);
			cortexAgent.setChatHistory(chatHistory);
			cortexAgent.setHistoryMode(historyMode);
			cortexAgent.setUseLLMViewSelection(request.isUseLLMViewSelection());
			cortexAgent.setEnableInputGuardrails(request.isEnableInputGuardrails());
			cortexAgent.setResponseTone(responseTone);
			cortexAgent.setResponseBehavior(responseBehavior);
			cortexAgent.setUseAgentManagedHistory(useAgentManagedHistory);
			cortexAgent.setAutoExecuteActions(request.isAutoExecuteActions());
			if (preferredViews != null && preferredViews.length() > 0) {
				cortexAgent.setPreferredViews(preferredViews);
			}

			JSONObject messageContext = new JSONObject();
			if (fileMap != null) {
				messageContext.put("file_map", fileMap);
			}
			JSONArray reqSelectedRecords = request.getSelectedRecords();
			if (reqSelectedRecords != null && reqSelectedRecords.length() > 0) {
				messageContext.put("selected_records", reqSelectedRecords);
			}
			if (messageContext.length() > 0) {
				cortexAgent.setCurrentMessageContext(messageContext);
			}

			AgentConversationStore cortexStore = null;
			try {
				long cortexConvId = CortexChatStorageHelper.parseConversationId(conversationId);
				cortexStore = CortexChatStorageHelper.getStore(cortexConvId);
				cortexAgent.setConversationStore(cortexStore);
				cortexAgent.setNumericAgentId(CortexChatStorageHelper.getAgentId(cortexConvId));
			} catch (Exception e) {
				logger.log(Level.WARNING, "Could not setup Cortex persistence for streaming conversation: " + conversationId, e);
			}

			if (cortexStore != null && !useAgentManagedHistory
				&& (ChatHistoryOptimizer.isTokenBudgetMode(historyMode) || "rolling_summary".equals(historyMode))) {
				try {
					ChatHistorySummary rollingSummary = loadSummaryFromCortexStore(cortexStore);
					cortexAgent.setChatHistorySummary(rollingSummary);
				} catch (Exception e) {
					logger.log(Level.FINE, "Could not load rolling summary from Cortex context (streaming)", e);
				}
			}

			JSONObject cortexResponse = cortexAgent.processQueryStreaming(message);

			JSONArray updatedChatHistory = cortexAgent.getChatHistory();
			if (updatedChatHistory != null && updatedChatHistory.length() > chatHistory.length()) {
				for (int i = chatHistory.length(); i < updatedChatHistory.length(); i++) {
					chatHistory.put(updatedChatHistory.getJSONObject(i));
				}
			}

			if (cortexStore != null) {
				cortexAgent.persistSummaryToStore();
			}

			// The result event carries the conversation id. For a conversation created by this
			// send it also carries a title regenerated from the same message and file map, which
			// matches the stored title because generateConversationTitle depends only on those
			// inputs.
			JSONObject responseMsg = new JSONObject();
			responseMsg.put("conversation_id", conversationId);
			if (isNewConversation) {
				responseMsg.put("conversation_title", generateConversationTitle(message, fileMap));
			}
			responseMsg.put("timestamp", System.currentTimeMillis());

			// On success, a response that is not a JSONObject is wrapped as {message: text}, so
			// clients always receive an object. On failure, the agent's error text, or a generic
			// one, is sent in the same shape with error set to true.
			if (cortexResponse.optBoolean("success", false)) {
				Object responseValue = cortexResponse.opt("response");
				if (responseValue instanceof JSONObject) {
					responseMsg.put("response", responseValue);
				} else {
					JSONObject responseObj = new JSONObject();
					responseObj.put("message", cortexResponse.optString("response", ""));
					responseMsg.put("response", responseObj);
				}
				
				if (cortexResponse.has("display_messages")) {
					responseMsg.put("display_messages", cortexResponse.get("display_messages"));
				}
				if (cortexResponse.has("timing")) {
					responseMsg.put("timing", cortexResponse.get("timing"));
				}
			} else {
				JSONObject responseObj = new JSONObject();
				responseObj.put("message", cortexResponse.optString("error", "An error occurred"));
				responseObj.put("error", true);
				responseMsg.put("response", responseObj);
			}
			
			responseMsg.put("framework", "cortex");
			listener.onEvent("result", responseMsg);

			// Preferences are reread here, after the result event, instead of reusing the copy
			// loaded before the query. If the read fails, analysis still starts with null;
			// runPreferenceAnalysis then rereads the stored profile and falls back to an empty one
			// if none exists.
			if (request.isUsePreferences() && cortexResponse.optBoolean("success", false)) {
				JSONObject currentPrefs = null;
				try {
					currentPrefs = storageRepo.getUserPreferences(applicationLinkName, chatLinkName, ownerZuid, userId);
				} catch (Exception prefEx) {
					logger.log(Level.FINE, "Could not load preferences for async analysis", prefEx);
				}
				triggerPreferenceAnalysisAsync(applicationLinkName, chatLinkName, ownerZuid,
					userId, conversationId, currentPrefs);
			}

			// onComplete follows the result event here and the error event in the catch below, so
			// the listener is told the stream ended on both paths.
			listener.onComplete();

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error processing streaming with Cortex framework", e);
			JSONObject errorData = new JSONObject();
			errorData.put("message", "Cortex processing failed: " + e.getMessage());
			listener.onEvent("error", errorData);
			listener.onComplete();
		}
	}

	/**
	 * Returns an empty ChatHistorySummary rather than null when no non-empty summary is stored.
	 * The stored message id is narrowed from long to int for summarizedUpToIndex.
	 */
	private ChatHistorySummary loadSummaryFromCortexStore(AgentConversationStore store) throws Exception {
		JSONObject contextObj = store.fetchConversationContext();
		if (contextObj != null && contextObj.has("contextSummary")) {
			String summaryText = contextObj.optString("contextSummary", null);
			int summarizedUpToIndex = (int) contextObj.optLong("lastSummarisedMessageId", 0);
			if (summaryText != null && !summaryText.isEmpty()) {
				return new ChatHistorySummary(summaryText, summarizedUpToIndex);
			}
		}
		return new ChatHistorySummary();
	}

	private SummaryGenerator createSummaryGenerator(LLMRequest llmrequest, List<int[]> summaryTokenUsage) {
		// Each summary call sends a single user message built from the existing summary and the
		// new messages. When a usage list is supplied, the response's input and output token
		// counts are appended to it as a two-element array. A null or content-less response throws
		// instead of returning an empty summary.
		return (existingSummary, newMessages) -> {
			String prompt = ChatHistoryOptimizer.buildSummaryPrompt(existingSummary, newMessages);
			Chat chat = Chat.getInstance(llmrequest);
			chat.addMessage(Chat.ROLE.USER, prompt);
			LLMResponse response = llmrequest.send(chat);
			if (response != null && response.getContent() != null) {
				if (summaryTokenUsage != null) {
					summaryTokenUsage.add(new int[]{response.getInputTokens(), response.getOutputTokens()});
				}
				return response.getContent().trim();
			}
			throw new RuntimeException("Empty response from LLM for summary generation");
		};
	}

	private JSONArray mergeSummaryTokenUsage(JSONArray tokenUsage, List<int[]> summaryTokenUsage) {
		// Appends one entry of type rolling_summary per summary call, mutating the given array
		// when it is not null. With no summary calls, the original array, possibly null, is
		// returned unchanged.
		if (summaryTokenUsage == null || summaryTokenUsage.isEmpty()) {
			return tokenUsage;
		}
		JSONArray merged = (tokenUsage != null) ? tokenUsage : new JSONArray();
		for (int[] tokens : summaryTokenUsage) {
			JSONObject tokenEntry = new JSONObject();
			tokenEntry.put("type", "rolling_summary");
			tokenEntry.put("input_tokens", tokens[0]);
			tokenEntry.put("output_tokens", tokens[1]);
			merged.put(tokenEntry);
		}
		return merged;
	}

	private void addSummaryTokensToTiming(JSONObject timing, List<int[]> summaryTokenUsage) {
		if (timing == null || summaryTokenUsage == null || summaryTokenUsage.isEmpty()) {
			return;
		}
		// Sums all summary calls and adds them to any totals already in timing. For example,
		// usages [100, 20] and [50, 10] with an existing total_input_tokens of 1000 give 1150
		// input tokens, and total output grows by 30.
		int inputSum = 0, outputSum = 0;
		for (int[] tokens : summaryTokenUsage) {
			inputSum += tokens[0];
			outputSum += tokens[1];
		}
		timing.put("total_input_tokens", timing.optInt("total_input_tokens", 0) + inputSum);
		timing.put("total_output_tokens", timing.optInt("total_output_tokens", 0) + outputSum);
	}

	/**
	 * Create an error result JSONObject
	 */
	private JSONObject createErrorResult(String errorMessage, String errorType) {
		// Error results use the keys success, error_message and error_type, whereas action results
		// built by createActionResult use message and error.
		JSONObject result = new JSONObject();
		result.put("success", false);
		result.put("error_message", errorMessage);
		result.put("error_type", errorType);
		return result;
	}

	public void sendMessageStream(SendMessageRequest request, ZCApplication zcApplication, OutputStream outputStream, StreamEventListener listener) {
		// Follows sendMessage step for step but reports outcomes through the listener instead of a
		// return value. Validation failures call onError and then onComplete before returning.
		// Exceptions send an error event and then onComplete.
		try {
			String applicationLinkName = request.getApplicationLinkName();
			String chatLinkName = request.getChatLinkName();
			Long ownerZuid = request.getOwnerZuid();
			String userId = request.getUserId();
			String conversationId = request.getConversationId();
			String message = request.getMessage();

			boolean isEmptyMessage = (message == null || message.trim().isEmpty());

			JSONObject agentConfig = getAgentConfiguration(applicationLinkName, chatLinkName);

			String mode = request.getMode();
			if (mode == null || mode.trim().isEmpty()) {
				mode = agentConfig.optString("mode", "normal");
			}

			String customInstructions = request.getCustomInstructions();
			if (customInstructions == null || customInstructions.trim().isEmpty()) {
				customInstructions = agentConfig.optString("customInstructions", "");
			}

			JSONArray availableModules = request.getModules();
			if (availableModules == null || availableModules.length() == 0) {
				availableModules = agentConfig.optJSONArray("modules");
				if (availableModules == null) {
					availableModules = new JSONArray();
				}
			}

			JSONArray availableSkills = request.getSkills();
			if (availableSkills == null || availableSkills.length() == 0) {
				availableSkills = agentConfig.optJSONArray("skills");
				if (availableSkills == null) {
					availableSkills = new JSONArray();
				}
			}

			boolean usePreferences = request.isUsePreferences();
			boolean useAgentManagedHistory = request.isUseAgentManagedHistory();

			JSONObject messagesObj = null;
			JSONArray chatHistory = null;
			String newConversationId = conversationId;
			boolean isNewConversation = false;

			long[] cortexIds = resolveCortexIds(applicationLinkName, chatLinkName);
			long agentId = cortexIds[0];
			long appId = cortexIds[1];

			if (conversationId != null && !conversationId.trim().isEmpty()) {
				validateConversationAccess(conversationId, applicationLinkName, chatLinkName);
				long convIdLong = CortexChatStorageHelper.parseConversationId(conversationId);
				AgentConversationStore store = CortexChatStorageHelper.getStore(convIdLong);

				if (useAgentManagedHistory) {
					chatHistory = new JSONArray();
				} else {
					// The timing covers only the rebuild of stored history and is logged at INFO
					// for every streamed message on an existing conversation.
					long historyStartTime = System.currentTimeMillis();
					chatHistory = CortexChatStorageHelper.reconstructChatHistory(store);
					long historyTimeTaken = System.currentTimeMillis() - historyStartTime;
					logger.log(Level.INFO, "History sanitization and optimization took {0} ms", historyTimeTaken);
				}

				newConversationId = conversationId;
			} else {
				// As in sendMessage, no conversation is created for a blank first message.
				if (isEmptyMessage) {
					listener.onError("Message is required");
					listener.onComplete();
					return;
				}
				String title = generateConversationTitle(message, request.getResolvedFileMap());
				long newConvId = CortexChatStorageHelper.createConversation(agentId, appId, title);
				newConversationId = String.valueOf(newConvId);
				chatHistory = new JSONArray();
				isNewConversation = true;
			}

			messagesObj = new JSONObject();
			messagesObj.put("messages", chatHistory);

			// Rejects a blank message whenever the history handed to the agent is empty, which
			// includes every conversation using agent-managed history.
			if (isEmptyMessage && chatHistory.length() == 0) {
				listener.onError("Message is required");
				listener.onComplete();
				return;
			}

			JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
			AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
			LLMQueryService.getInstance(
				AgentUtil.getModel(activeAIService, request.isUseLatestQwenModel())
			);

			JSONObject userPreferences = null;
			if (usePreferences) {
				userPreferences = storageRepo.getUserPreferences(
						applicationLinkName, chatLinkName, ownerZuid, userId);
				logger.log(Level.INFO, "Loaded user preferences for user: " + userId);
			}

			String preferenceContext = (usePreferences && userPreferences != null) ? formatPreferencesForAgent(userPreferences) : "";

			String enhancedInstructions = customInstructions != null ? customInstructions : "";
			if (!preferenceContext.isEmpty()) {
				enhancedInstructions = enhancedInstructions + preferenceContext;
				logger.log(Level.INFO, "Enhanced custom instructions with user preferences");
			}

			boolean allowWriteOperations = agentConfig.optBoolean("allowWriteOperations", false);
			boolean showPIIData = agentConfig.optBoolean("showPIIData", false);

			logger.log(Level.INFO, "Agent configuration for '" + chatLinkName + "' - mode: " + mode
				+ ", allowWriteOperations: " + allowWriteOperations
				+ ", showPIIData: " + showPIIData);

			// Preferences loaded here feed only the instruction text and preferredViews;
			// processStreamingQueryWithCortex loads them again itself before it starts analysis.
			processStreamingQueryWithCortex(zcApplication, message, chatHistory,
				enhancedInstructions, mode, availableModules, availableSkills, 
				allowWriteOperations, showPIIData, request.getResolvedFileMap(), newConversationId, 
				request.getHistoryMode(), messagesObj, applicationLinkName, chatLinkName,
				ownerZuid, isNewConversation, outputStream, listener, userId, request,
				agentConfig.optString("response_tone", ""), agentConfig.optString("response_behavior", "balanced"),
				useAgentManagedHistory,
				userPreferences != null ? userPreferences.optJSONObject("preferredViews") : null);

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error processing streaming message", e);
			JSONObject errorData = new JSONObject();
			errorData.put("message", "Failed to process message: " + e.getMessage());
			listener.onEvent("error", errorData);
			listener.onComplete();
		}
	}

	public JSONObject executeAction(String applicationLinkName, String chatLinkName, Long ownerZuid,
									 String conversationId, String actionId, JSONObject actionParams, String userId) {
		try {
			// The conversation is validated against this chat agent before any pending action in
			// it is read or run. A validation failure comes back as an unsuccessful action result
			// rather than an exception.
			validateConversationAccess(conversationId, applicationLinkName, chatLinkName);

			return executeActionWithCortex(applicationLinkName, chatLinkName, ownerZuid,
				conversationId, actionId, actionParams, userId);

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error executing action", e);
			return createActionResult(conversationId, actionId, false,
				"Failed to execute action: " + e.getMessage(), null, null, null);
		}
	}

	private JSONObject createActionResult(String conversationId, String actionId, boolean success,
			String message, String error, Object recordId, Object table) {
		// The optional error, record_id and table keys are omitted when null, and a fresh
		// timestamp is added to every result.
		JSONObject result = new JSONObject();
		result.put("conversation_id", conversationId);
		result.put("action_id", actionId);
		result.put("success", success);
		result.put("message", message);
		result.put("timestamp", System.currentTimeMillis());
		
		if (error != null) {
			result.put("error", error);
		}
		if (recordId != null) {
			result.put("record_id", recordId);
		}
		if (table != null) {
			result.put("table", table);
		}
		return result;
	}

	private JSONObject executeActionWithCortex(String applicationLinkName, String chatLinkName, Long ownerZuid,
			String conversationId, String actionId, JSONObject actionParams, String userId) {
		try {
			// Pending actions and their executable payloads are read from the raw stored messages.
			// A null from findPendingAction produces the "not found or already executed" result
			// before anything is run.
			long convIdLong = CortexChatStorageHelper.parseConversationId(conversationId);
			AgentConversationStore store = CortexChatStorageHelper.getStore(convIdLong);

			JSONArray rawMessages = CortexChatStorageHelper.fetchRawMessages(store);
			if (rawMessages == null || rawMessages.length() == 0) {
				return createActionResult(conversationId, actionId, false,
					"No messages found in conversation", null, null, null);
			}

			JSONObject pendingAction = CortexChatStorageHelper.findPendingAction(rawMessages, actionId);
			if (pendingAction == null) {
				return createActionResult(conversationId, actionId, false,
					"Action not found or already executed: " + actionId, null, null, null);
			}

			JSONObject executablePayload = pendingAction.optJSONObject("executable_payload");
			if (executablePayload == null) {
				return createActionResult(conversationId, actionId, false,
					"Invalid action: missing executable payload", null, null, null);
			}

			// The payload's action_type selects one of three paths: a user_input answer, a
			// view_selection or view_switch data replay, or a record write. Any other value,
			// including a missing one read as empty, falls through to the write, which is driven
			// by operation_type.
			String actionType = executablePayload.optString("action_type", "");

			if ("user_input".equals(actionType)) {
				// A missing or empty user_input answer is refused before anything changes.
				// Otherwise the action is marked executed with the answer, the answer is injected
				// as a successful result, and the response echoes it with follow_up set to true.
				String userAnswerStr = actionParams != null ? actionParams.optString("user_input", "") : "";
				if (userAnswerStr.isEmpty()) {
					return createActionResult(conversationId, actionId, false,
						"User answer is required", null, null, null);
				}

				CortexChatStorageHelper.markActionExecuted(store, rawMessages, actionId, userAnswerStr);
				CortexChatStorageHelper.injectActionResult(store, actionId, "user_input",
					new JSONObject().put("success", true).put("message", userAnswerStr));

				logger.log(Level.INFO, "Executed user_input action (Cortex): " + actionId);

				JSONObject result = createActionResult(conversationId, actionId, true,
					"Answer received", null, null, null);
				result.put("user_input", userAnswerStr);
				result.put("follow_up", true);
				return result;
			}

			if ("view_selection".equals(actionType) || "view_switch".equals(actionType)) {
				// PII visibility for the replayed fetch comes from the current chat configuration,
				// not from the stored payload.
				JSONObject agentConfig = getAgentConfiguration(applicationLinkName, chatLinkName);
				boolean showPIIData = agentConfig.optBoolean("showPIIData", false);

				String selectedView = actionParams != null ? actionParams.optString("selected_view", "") : "";
				JSONObject result = executeViewSelection(executablePayload, selectedView, showPIIData, userId);

				// For view_switch the stored table data of this action is replaced using the new
				// view's table. For view_selection the fetch result is injected as the action's
				// result instead.
				if ("view_switch".equals(actionType)) {
					CortexChatStorageHelper.updateTableDataForViewSwitch(store, rawMessages, actionId,
						selectedView, result.opt("table"));
				} else {
					CortexChatStorageHelper.injectActionResult(store, actionId, actionType, result);
				}

				// Only a successful fetch with a chosen view and a known form counts toward
				// preferredViews. Once a view reaches two picks and leads its form,
				// formatPreferencesForAgent recommends it.
				if (result.optBoolean("success", false) && selectedView != null && !selectedView.isEmpty()) {
					String formLinkName = executablePayload.optString("form_link_name", "");
					if (!formLinkName.isEmpty()) {
						trackViewSelectionPreference(applicationLinkName, chatLinkName, ownerZuid,
							userId, formLinkName, selectedView);
					}
				}

				logger.log(Level.INFO, "Executed " + actionType + " action (Cortex): " + actionId);

				// View results carry no record id but pass the fetched table through to the
				// client.
				return createActionResult(conversationId, actionId,
					result.optBoolean("success", false), result.optString("message", ""),
					result.optString("error", null), null, result.opt("table"));
			}

			String operationType = executablePayload.optString("operation_type");
			String appLinkName = executablePayload.optString("app_link_name");
			String formLinkName = executablePayload.optString("form_link_name");
			String recordId = executablePayload.optString("record_id", "");
			JSONObject fieldData = executablePayload.optJSONObject("field_data");
			JSONObject fileMap = executablePayload.optJSONObject("file_map");
			// report_link_name is null when the payload lacks it, and executeWriteOperation then
			// resolves the report itself from the form, the record and the permission the
			// operation needs.
			String reportLinkName = executablePayload.has("report_link_name")
					? executablePayload.getString("report_link_name") : null;
			String actionLabel = pendingAction.optString("action_label", "");

			JSONObject result = executeWriteOperation(operationType, appLinkName, formLinkName, recordId, fieldData, fileMap, reportLinkName);

			// The action is marked executed whether or not the write succeeded, with no answer
			// recorded.
			CortexChatStorageHelper.markActionExecuted(store, rawMessages, actionId, null);

			if (formLinkName != null && !formLinkName.isEmpty()) {
				result.put("form_link_name", formLinkName);
			}
			// The write result, including form_link_name when known, is stored against the action
			// under its action_label.
			CortexChatStorageHelper.injectActionResult(store, actionId, actionLabel, result);

			logger.log(Level.INFO, "Executed write action (Cortex): " + actionId + " type=" + operationType);

			JSONObject actionResult = createActionResult(conversationId, actionId,
				result.optBoolean("success", false), result.optString("message", ""),
				result.optString("error", null), result.opt("record_id"), null);
			// action_type in this response holds the write's operation_type (add, update or
			// delete), not the payload's action_type.
			actionResult.put("action_type", operationType);
			actionResult.put("follow_up", true);
			return actionResult;

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error executing action with Cortex", e);
			return createActionResult(conversationId, actionId, false,
				"Failed to execute action: " + e.getMessage(), null, null, null);
		}
	}

	public JSONObject uploadAttachment(String applicationLinkName, String chatLinkName, Long ownerZuid, 
			String conversationId, String originalFileName, long fileSize, InputStream inputStream) {
		try {
			// Uploads are refused unless the chat config's file_upload is 1; a missing config also
			// counts as not allowed.
			ChatAgentEdit chatAgentEdit = new ChatAgentEdit();
			JSONObject chatConfig = chatAgentEdit.getChatConfig(applicationLinkName, chatLinkName);
			boolean fileUploadAllowed = chatConfig != null && chatConfig.optInt("file_upload", 0) == 1;
			
			if (!fileUploadAllowed) {
				throw new RuntimeException("File upload is not allowed for this chat agent");
			}
			
			boolean isNewConversation = false;
			
			// Check an existing conversation, or create a new one when none is given
			if (conversationId != null && !conversationId.trim().isEmpty()) {
				// Any failure while validating or opening the given conversation, including an
				// access denial, is reported as "Conversation not found" without the original
				// cause.
				try {
					validateConversationAccess(conversationId, applicationLinkName, chatLinkName);
					long cortexConvId = CortexChatStorageHelper.parseConversationId(conversationId);
					// Just check existence via getStore
					CortexChatStorageHelper.getStore(cortexConvId);
				} catch (Exception e) {
					throw new RuntimeException("Conversation not found: " + conversationId);
				}
			} else {
				// Without a conversation id, a conversation titled "Attachment upload" is created
				// first, so the file is always stored under a conversation id. The caller sees
				// this through is_new_conversation.
				long[] cortexIds = resolveCortexIds(applicationLinkName, chatLinkName);
				long cortexConvId = CortexChatStorageHelper.createConversation(cortexIds[0], cortexIds[1], "Attachment upload");
				conversationId = String.valueOf(cortexConvId);
				isNewConversation = true;
			}
			
			JSONArray filesArr = new JSONArray();
			JSONObject fileJSON = new JSONObject();
			
			try {
				// Generate unique filename with timestamp
				long timestamp = System.currentTimeMillis();
				long nanoTime = System.nanoTime() % 1000000; // Get last 6 digits of nanoseconds
				String timeStamp = timestamp + "_" + String.format("%06d", nanoTime);
				
				// Clean filename - remove any special characters that might cause issues
				String cleanFileName = originalFileName.replaceAll("[^a-zA-Z0-9._-]", "_");
				String extension = "";

				int lastDotIndex = cleanFileName.lastIndexOf('.');

				if (lastDotIndex > 0) {
					extension = cleanFileName.substring(lastDotIndex);
					cleanFileName = cleanFileName.substring(0, lastDotIndex);
				}

				String finalFileName = timeStamp + "_" + cleanFileName + extension;

				// The key returned by the repository is passed back to the caller as stratus_key,
				// together with the generated name and the original name.
				String stratusKey = storageRepo.storeAttachment(applicationLinkName, chatLinkName, ownerZuid,
					conversationId, finalFileName, inputStream);

				// Success response
				fileJSON.put("status", "success");
				fileJSON.put("file_name", finalFileName);
				fileJSON.put("original_file_name", originalFileName);
				fileJSON.put("file_size", fileSize);
				fileJSON.put("timestamp", timestamp);
				fileJSON.put("stratus_key", stratusKey);
				
				logger.log(Level.INFO, "Uploaded attachment: " + finalFileName + " for conversation: " + conversationId);
				
			} catch (Exception e) {
				// A storage failure does not fail the call. The file's entry gets status error
				// with the original name, and the conversation id, possibly one just created, is
				// still returned.
				logger.log(Level.SEVERE, "Error uploading file: " + originalFileName, e);
				
				// Error response
				fileJSON.put("status", "error");
				fileJSON.put("file_name", originalFileName);
				fileJSON.put("error_msg", "Failed to upload file: " + e.getMessage());
			}
			
			filesArr.put(fileJSON);
			
			JSONObject result = new JSONObject();
			result.put("conversation_id", conversationId);
			result.put("is_new_conversation", isNewConversation);
			result.put("files", filesArr);
			
			return result;
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in uploadAttachment", e);
			throw new RuntimeException("Failed to upload attachment: " + e.getMessage(), e);
		}
	}

	/**
	 * Get the chat component ID for a chat link name
	 * 
	 * @param chatLinkName Chat agent link name
	 * @param appId Application ID
	 * @return Component ID if found, null otherwise
	 */
	public Long getComponentIdFromChatLinkName(String chatLinkName, Long appId) {
		try {
			// Selects every column of the Page_Component rows matched on COMPONENT_NAME by the
			// chat link name and on APPLICATION_ID by the app id; only the row that getRow returns
			// is used. An absent row and a query error both return null, which resolveCortexIds
			// reports as "component not found".
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			Criteria nameCriteria = new Criteria(new Column("Page_Component", "COMPONENT_NAME"), chatLinkName, 0);
			Criteria appIdCriteria = new Criteria(new Column("Page_Component", "APPLICATION_ID"), appId, 0);
			
			selectQuery.setCriteria(nameCriteria.and(appIdCriteria));
			
			DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
			Row componentRow = dataObject.getRow("Page_Component");
			
			if (componentRow == null) {
				return null;
			}
			
			return componentRow.getLong("PAGE_COMPONENT_ID");
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error getting component ID for chat: " + chatLinkName, e);
			return null;
		}
	}

	/**
	 * Get chat avatar image
	 * 
	 * @param appId Application ID
	 * @param componentId Component ID
	 * @param avatarFileName Avatar file name
	 * @return InputStream of the avatar image, or null if not found
	 */
	public InputStream getChatAvatar(Long appId, Long componentId, String avatarFileName) {
		try {
			// Any storage error is logged and returned as null, so callers must handle null.
			ChatStorageImpl chatStorage = new ChatStorageImpl(appId, componentId);
			return chatStorage.getChatIcon(avatarFileName);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error getting chat avatar", e);
			return null;
		}
	}

	/**
	 * Execute a write operation (add, update, delete)
	 * 
	 * @param operationType Operation type (add, update, delete)
	 * @param appLinkName Application link name
	 * @param formLinkName Form link name
	 * @param recordId Record ID (required for update/delete)
	 * @param fieldData Field data for add/update
	 * @param fileMap File map for attachments
	 * @param preResolvedReportLinkName Report link name from the executable payload, or null to resolve it
	 * @return JSONObject with operation result
	 */
	private JSONObject executeWriteOperation(String operationType, String appLinkName, 
			String formLinkName, String recordId, JSONObject fieldData, JSONObject fileMap, String preResolvedReportLinkName) {
		JSONObject result = new JSONObject();

		try {
			// Field data goes through transformFieldData, together with the file map, only when it
			// is non-empty; null or empty data is passed on untouched. A null operationType makes
			// the switch throw a NullPointerException, which the catch below turns into a failure
			// result.
			JSONObject transformedFieldData = fieldData;
			if (fieldData != null && fieldData.length() > 0) {
				transformedFieldData = AgentUtil.transformFieldData(appLinkName, formLinkName, fieldData, fileMap);
			}

			Map<String, Object> paramsMap = new HashMap<>();
			paramsMap.put("appLinkName", appLinkName);

			ArrayList<Object> args = new ArrayList<>();
			String response;

			switch (operationType) {
				case "add":
					// An add needs only the form and the data, so no report is resolved for it.
					paramsMap.put("formLinkName", formLinkName);
					paramsMap.put("dataMap", transformedFieldData);
					args.add(paramsMap);
					response = SystemToolsDef.addRecord(args);
					break;

				case "update":
					// When the payload gave no report, update resolves one for the form and record
					// with the edit-record permission, and delete below uses the delete-record
					// permission. Before the update call, rows of the existing record's subforms
					// that the data does not mention are merged into it.
					String updateReportLinkName = preResolvedReportLinkName != null ? preResolvedReportLinkName
							: AgentUtil.getReportLinkName(appLinkName, formLinkName, recordId, ProfileConstants.EDIT_RECORD.intValue());
					mergeExistingSubformRows(transformedFieldData, appLinkName, formLinkName, recordId, updateReportLinkName);
					paramsMap.put("reportLinkName", updateReportLinkName);
					paramsMap.put("rec_id", recordId);
					paramsMap.put("dataMap", transformedFieldData);
					args.add(paramsMap);
					response = SystemToolsDef.updateRecord(args);
					break;

				case "delete":
					String deleteReportLinkName = preResolvedReportLinkName != null ? preResolvedReportLinkName
							: AgentUtil.getReportLinkName(appLinkName, formLinkName, recordId, ProfileConstants.DELETE_RECORD.intValue());
					paramsMap.put("reportLinkName", deleteReportLinkName);
					paramsMap.put("rec_id", recordId);
					args.add(paramsMap);
					response = SystemToolsDef.deleteRecord(args);
					break;

				// An unknown operation returns before any tool call, with error and message
				// already set.
				default:
					result.put("success", false);
					result.put("error", "Unknown operation type: " + operationType);
					result.put("message", "Failed: Unknown operation type");
					return result;
			}

			// Parse response for success/failure
			if (response != null && response.startsWith("SUCCESS:")) {
				result.put("success", true);
				result.put("message", getSuccessMessage(operationType, formLinkName));

				// Extract record_id from success message if available
				String extractedRecordId = extractRecordIdFromResponse(response);
				if (extractedRecordId != null) {
					result.put("record_id", extractedRecordId);
				} else if (recordId != null && !recordId.isEmpty()) {
					result.put("record_id", recordId);
				}
			} else {
				// ERROR response
				result.put("success", false);
				String errorMessage = response != null ? response : "Unknown error";
				result.put("error", errorMessage);
				result.put("message", "Failed: " + errorMessage);
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error executing write operation: " + operationType, e);
			result.put("success", false);
			result.put("error", e.getMessage());
			result.put("message", "Failed: " + e.getMessage());
		}

		return result;
	}

	/**
	 * Pre-merge existing subform rows before executing an update.
	 * Fetches the existing record and adds any rows not already in the data
	 * (by comparing ID field in subform rows).
	 */
	private void mergeExistingSubformRows(JSONObject transformedFieldData, String appLinkName,
			String formLinkName, String recordId, String reportLinkName) {
		// Empty data needs no merge. The loop below only considers fields whose value is a JSON
		// array and that the form defines as subform fields.
		if (transformedFieldData == null || transformedFieldData.length() == 0) {
			return;
		}

		try {
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCForm form = zcApplication.getForm(formLinkName);
			if (form == null) {
				return;
			}

			List<String> subformFieldsToMerge = new ArrayList<>();
			Map<String, Set<String>> fieldExistingIds = new HashMap<>();

			Iterator<String> keys = transformedFieldData.keys();
			while (keys.hasNext()) {
				String fieldName = keys.next();
				Object fieldValue = transformedFieldData.opt(fieldName);
				if (!(fieldValue instanceof JSONArray)) {
					continue;
				}

				ZCFormField formField = form.getFormField(fieldName);
				if (formField == null || !formField.isSubForm()) {
					continue;
				}

				JSONArray subformRows = (JSONArray) fieldValue;
				if (subformRows.length() == 0) {
					continue;
				}

				// Rows whose row_action is delete, in any letter case, are dropped from the
				// payload, but their IDs still go into presentIds, so the merge below does not add
				// them back as rows to keep. Rows without an ID, such as new rows, stay in the
				// payload and add no id.
				Set<String> presentIds = new HashSet<>();
				JSONArray filteredRows = new JSONArray();
				for (int i = 0; i < subformRows.length(); i++) {
					JSONObject row = subformRows.optJSONObject(i);
					if (row != null) {
						String rowAction = row.optString("row_action", "").toLowerCase();
						if ("delete".equals(rowAction)) {
							if (row.has("ID")) {
								presentIds.add(row.getString("ID"));
							}
						} else {
							if (row.has("ID")) {
								presentIds.add(row.getString("ID"));
							}
							filteredRows.put(row);
						}
					}
				}
				// The filtered array replaces the field value immediately, before the existing
				// record is fetched.
				transformedFieldData.put(fieldName, filteredRows);
				subformFieldsToMerge.add(fieldName);
				fieldExistingIds.put(fieldName, presentIds);
			}

			if (subformFieldsToMerge.isEmpty()) {
				return;
			}

			// The existing record is fetched through the same report used for the update, with an
			// ID criteria on the record id. A failed fetch, or no record found, returns without
			// adding rows.
			Map<String, Object> fetchParams = new HashMap<>();
			fetchParams.put("appLinkName", appLinkName);
			fetchParams.put("reportLinkName", reportLinkName);
			fetchParams.put("criteria", "ID==" + recordId);

			ArrayList<Object> fetchArgs = new ArrayList<>();
			fetchArgs.add(fetchParams);

			JSONObject fetchResult = SystemToolsDef.fetchRecord(fetchArgs);
			if (!"success".equals(fetchResult.optString("status"))) {
				logger.log(Level.WARNING, "Failed to fetch existing record for subform merge: "
						+ fetchResult.optString("reason"));
				return;
			}

			Object data = fetchResult.opt("data");
			JSONObject existingRecord = null;
			// The fetch result's data may be a single object or an array; for an array only its
			// first record is used.
			if (data instanceof JSONObject) {
				existingRecord = (JSONObject) data;
			} else if (data instanceof JSONArray) {
				JSONArray dataArr = (JSONArray) data;
				if (dataArr.length() > 0) {
					existingRecord = dataArr.optJSONObject(0);
				}
			}

			if (existingRecord == null) {
				logger.log(Level.WARNING, "No existing record found for subform merge, recordId: " + recordId);
				return;
			}

			for (String subformFieldName : subformFieldsToMerge) {
				Object existingValue = existingRecord.opt(subformFieldName);
				if (!(existingValue instanceof JSONArray)) {
					continue;
				}

				JSONArray existingRows = (JSONArray) existingValue;
				JSONArray currentRows = transformedFieldData.getJSONArray(subformFieldName);
				Set<String> alreadyPresent = fieldExistingIds.get(subformFieldName);

				// Each existing row whose ID the payload does not mention is added back as a stub
				// {ID, row_action: update}, placed ahead of the provided rows. For example,
				// existing rows A, B and C with a payload updating A, deleting C and adding a new
				// row give presentIds {A, C}, so the field becomes [stub B, update A, new row].
				JSONArray missingRows = new JSONArray();
				for (int i = 0; i < existingRows.length(); i++) {
					JSONObject existingRow = existingRows.optJSONObject(i);
					if (existingRow == null || !existingRow.has("ID")) {
						continue;
					}
					String existingId = existingRow.getString("ID");
					if (!alreadyPresent.contains(existingId)) {
						JSONObject preserveRow = new JSONObject();
						preserveRow.put("ID", existingId);
						preserveRow.put("row_action", "update");
						missingRows.put(preserveRow);
					}
				}

				if (missingRows.length() == 0) {
					continue;
				}

				JSONArray mergedRows = new JSONArray();
				for (int i = 0; i < missingRows.length(); i++) {
					mergedRows.put(missingRows.get(i));
				}
				for (int i = 0; i < currentRows.length(); i++) {
					mergedRows.put(currentRows.get(i));
				}
				transformedFieldData.put(subformFieldName, mergedRows);

				logger.log(Level.INFO, "Merged {0} missing existing subform rows for field ''{1}'' (total existing: {2}, LLM provided: {3})",
						new Object[]{missingRows.length(), subformFieldName, existingRows.length(), currentRows.length()});
			}

		} catch (Exception e) {
			// Errors are logged and swallowed, so the update still runs with whatever data this
			// method left in place.
			logger.log(Level.WARNING, "Error merging existing subform rows, proceeding with original data: " + e.getMessage(), e);
		}
	}

	/**
	 * Extract record ID from success response message
	 * Response format: "SUCCESS: Record deleted successfully. (Record ID: 123456)"
	 * 
	 * @param response Success response string
	 * @return Record ID if found, null otherwise
	 */
	private String extractRecordIdFromResponse(String response) {
		if (response == null) {
			return null;
		}
		
		// Takes the text between the first "(Record ID: " and the next ")", then trims it.
		// "(Record ID:  42 )" gives "42", while a missing marker, a missing closing parenthesis or
		// blank text gives null.
		int start = response.indexOf("(Record ID: ");
		if (start == -1) {
			return null;
		}
		
		start += "(Record ID: ".length();
		int end = response.indexOf(")", start);
		if (end == -1) {
			return null;
		}
		
		String id = response.substring(start, end).trim();
		return id.isEmpty() ? null : id;
	}

	/**
	 * Get success message for operation type
	 * 
	 * @param operationType Operation type (add/update/delete)
	 * @param formLinkName Form link name
	 * @return Success message
	 */
	private String getSuccessMessage(String operationType, String formLinkName) {
		switch (operationType) {
			case "add":
				return "Record added successfully to " + formLinkName;
			case "update":
				return "Record updated successfully in " + formLinkName;
			case "delete":
				return "Record deleted successfully from " + formLinkName;
			default:
				return "Operation completed successfully";
		}
	}

	private JSONObject executeViewSelection(JSONObject executablePayload, String selectedViewLinkName, boolean showPIIData, String userId) {
		JSONObject result = new JSONObject();

		try {
			// A blank view name is refused before anything is fetched.
			if (selectedViewLinkName == null || selectedViewLinkName.trim().isEmpty()) {
				result.put("success", false);
				result.put("error", "No view selected");
				result.put("message", "Please select a view to continue");
				return result;
			}

			String appLinkName = executablePayload.optString("app_link_name");
			String formLinkName = executablePayload.optString("form_link_name");
			JSONObject originalQuery = executablePayload.optJSONObject("original_query");

			if (originalQuery == null) {
				result.put("success", false);
				result.put("error", "Missing original query");
				result.put("message", "Cannot replay query - original parameters missing");
				return result;
			}

			// The chosen view is written into the payload's original_query object itself, and that
			// query is then replayed as a standalone fetch.
			originalQuery.put("view_link_name", selectedViewLinkName);

			FetchDataTool fetchDataTool = new FetchDataTool();
			// If the field-name mapper cannot be built, the fetch still runs with a null mapper
			// and only a warning is logged.
			FieldNameMapper fieldNameMapper = null;
			try {
				ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				ModuleRelationConstructor.NormalizedModuleRelation normalizedRelation
					= ModuleRelationConstructor.getNormalizedModuleRelation(zcApplication);
				fieldNameMapper = normalizedRelation.getFieldNameMapper();
			} catch (Exception e) {
				logger.log(Level.WARNING, "Could not build FieldNameMapper for view selection: " + e.getMessage());
			}
			JSONObject toolResult = fetchDataTool.executeStandalone(originalQuery, appLinkName, fieldNameMapper, showPIIData, false);

			// Success returns the fetched table under the key table, together with the selected
			// view and the form. Failure copies the tool's error and message, falling back to
			// generic texts.
			if (toolResult.optBoolean("success", false)) {
				result.put("success", true);
				result.put("message", "Data fetched successfully using report: " + selectedViewLinkName);
				result.put("selected_view", selectedViewLinkName);
				result.put("form_link_name", formLinkName);

				if (toolResult.has("table")) {
					result.put("table", toolResult.get("table"));
				}
			} else {
				result.put("success", false);
				result.put("error", toolResult.optString("error", "Failed to fetch data"));
				result.put("message", toolResult.optString("message", "Error fetching data from selected report"));
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error executing view selection", e);
			result.put("success", false);
			result.put("error", e.getMessage());
			result.put("message", "Failed to fetch data: " + e.getMessage());
		}

		return result;
	}

	private void triggerPreferenceAnalysisAsync(String applicationLinkName, String chatLinkName,
											 Long ownerZuid, String userId, String conversationId,
											 JSONObject existingPreferences) {
		// Each call starts its own daemon thread named after the user, so a pending analysis does
		// not keep the JVM alive. Any exception is logged rather than passed to the caller.
		Thread analysisThread = new Thread(() -> {
			try {
				runPreferenceAnalysis(applicationLinkName, chatLinkName, ownerZuid, userId,
					conversationId, existingPreferences);
			} catch (Exception e) {
				logger.log(Level.WARNING, "Async preference analysis failed: " + e.getMessage(), e);
			}
		}, "preference-analysis-" + userId);
		analysisThread.setDaemon(true);
		analysisThread.start();
	}

	private void runPreferenceAnalysis(String applicationLinkName, String chatLinkName,
									 Long ownerZuid, String userId, String conversationId,
									 JSONObject existingPreferences) {
		try {
			// History is rebuilt from the store for the given conversation id, not taken from the
			// request that triggered the analysis.
			long cortexConvId = CortexChatStorageHelper.parseConversationId(conversationId);
			AgentConversationStore store = CortexChatStorageHelper.getStore(cortexConvId);
			JSONArray chatHistory = CortexChatStorageHelper.reconstructChatHistory(store);

			if (chatHistory == null || chatHistory.length() == 0) {
				return;
			}

			// Runs only when at least PREFERENCE_BATCH_SIZE user messages arrived since the count
			// stored in the profile. For example, a stored count of 3 and 6 user messages now
			// differ by 3, so the messages after the 3rd user message, up to the end, are
			// analysed.
			if (!shouldAnalyzePreferences(chatHistory, existingPreferences, PREFERENCE_BATCH_SIZE)) {
				logger.log(Level.FINE, "Not enough new user messages for preference analysis (batch size: {0})",
					PREFERENCE_BATCH_SIZE);
				return;
			}

			int lastAnalyzedCount = 0;
			if (existingPreferences != null) {
				lastAnalyzedCount = existingPreferences.optInt("lastAnalyzedUserMessageCount", 0);
			}
			int currentUserMessageCount = countUserMessages(chatHistory);
			// startIndex is the position just after the last analysed user message. It exceeds
			// endIndex only when that message is the last entry, or when the stored count is
			// larger than the number of user messages present.
			int startIndex = findMessageIndexByUserMessageCount(chatHistory, lastAnalyzedCount);
			int endIndex = chatHistory.length() - 1;

			if (startIndex > endIndex) {
				return;
			}

			logger.log(Level.INFO, "Running preference analysis: messages [{0}-{1}], user msgs analyzed so far: {2}, current: {3}",
				new Object[]{startIndex, endIndex, lastAnalyzedCount, currentUserMessageCount});

			JSONObject extractedPreferences = generatePreferencesFromChatHistory(chatHistory, startIndex, endIndex);
			// The profile is read again after the slow LLM call, so the merge starts from the
			// latest stored version, such as one updated in the meantime by
			// trackViewSelectionPreference. The profile passed in is used only when nothing is
			// stored.
			JSONObject latestPreferences = storageRepo.getUserPreferences(applicationLinkName, chatLinkName,
				ownerZuid, userId);
			if (latestPreferences != null) {
				existingPreferences = latestPreferences;
			}
			// An empty extraction still advances lastAnalyzedUserMessageCount, so the same batch
			// is not sent to the LLM again.
			if (extractedPreferences == null || extractedPreferences.length() == 0) {
				logger.log(Level.INFO, "No preferences extracted from batch analysis");
				updateAnalyzedCountAndStore(applicationLinkName, chatLinkName, ownerZuid,
					userId, existingPreferences, currentUserMessageCount);
				return;
			}

			// With no stored or passed profile, analysis starts from an empty one, whose version 1
			// becomes 2 after the merge.
			JSONObject profile = (existingPreferences != null) ? existingPreferences : createEmptyPreferenceProfile(userId);
			profile = mergePreferenceUpdates(profile, extractedPreferences);
			// The counter is written after the merge, so the stored profile records how many user
			// messages it covers.
			profile.put("lastAnalyzedUserMessageCount", currentUserMessageCount);

			storageRepo.storeUserPreferences(applicationLinkName, chatLinkName,
				ownerZuid, userId, profile);

			logger.log(Level.INFO, "Preference analysis complete: analyzed up to user message {0}, profile version {1}",
				new Object[]{currentUserMessageCount, profile.optInt("version", 0)});

		} catch (Exception e) {
			logger.log(Level.WARNING, "Preference analysis failed for user " + userId + ": " + e.getMessage(), e);
		}
	}

	private int findMessageIndexByUserMessageCount(JSONArray chatHistory, int userMessageCount) {
		// Counts user-role messages from the start and returns the index just after the one that
		// reaches userMessageCount. For example, roles [user, assistant, user, tool, assistant,
		// user] with a count of 2 give index 3. A count of 0 or less gives 0, and a count above
		// the number of user messages gives the array length.
		if (userMessageCount <= 0) return 0;
		int userMsgsSeen = 0;
		for (int i = 0; i < chatHistory.length(); i++) {
			JSONObject msg = chatHistory.optJSONObject(i);
			if (msg != null && "user".equals(msg.optString("role", ""))) {
				userMsgsSeen++;
				if (userMsgsSeen >= userMessageCount) {
					return i + 1;
				}
			}
		}
		return chatHistory.length();
	}

	private void updateAnalyzedCountAndStore(String applicationLinkName, String chatLinkName,
											Long ownerZuid, String userId,
											JSONObject existingPreferences, int currentUserMessageCount) {
		try {
			// Sets the counter and lastUpdated on the given profile, or on a fresh one, and stores
			// it; failures are only logged.
			JSONObject profile = (existingPreferences != null) ? existingPreferences : createEmptyPreferenceProfile(userId);
			profile.put("lastAnalyzedUserMessageCount", currentUserMessageCount);
			profile.put("lastUpdated", System.currentTimeMillis());
			storageRepo.storeUserPreferences(applicationLinkName, chatLinkName,
				ownerZuid, userId, profile);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Failed to update preference analysis counter: " + e.getMessage(), e);
		}
	}

	private void trackViewSelectionPreference(String applicationLinkName, String chatLinkName,
											Long ownerZuid, String userId,
											String formLinkName, String viewLinkName) {
		try {
			// Read-modify-write of preferences.preferredViews[form][view]. A first pick stores
			// count 1, and each later pick adds one and refreshes lastUsed. A user with no stored
			// profile gets a fresh one, so the first pick also creates the profile.
			JSONObject preferences = storageRepo.getUserPreferences(applicationLinkName,
				chatLinkName, ownerZuid, userId);

			if (preferences == null) {
				preferences = createEmptyPreferenceProfile(userId);
			}

			JSONObject preferredViews = preferences.optJSONObject("preferredViews");
			if (preferredViews == null) {
				preferredViews = new JSONObject();
				preferences.put("preferredViews", preferredViews);
			}

			JSONObject formViews = preferredViews.optJSONObject(formLinkName);
			if (formViews == null) {
				formViews = new JSONObject();
				preferredViews.put(formLinkName, formViews);
			}

			JSONObject viewData = formViews.optJSONObject(viewLinkName);
			if (viewData == null) {
				viewData = new JSONObject();
				viewData.put("count", 1);
				viewData.put("lastUsed", System.currentTimeMillis());
				formViews.put(viewLinkName, viewData);
			} else {
				viewData.put("count", viewData.optInt("count", 0) + 1);
				viewData.put("lastUsed", System.currentTimeMillis());
			}

			preferences.put("lastUpdated", System.currentTimeMillis());

			storageRepo.storeUserPreferences(applicationLinkName, chatLinkName,
				ownerZuid, userId, preferences);

			logger.log(Level.INFO, "Tracked view selection preference: form={0}, view={1}, count={2}",
				new Object[]{formLinkName, viewLinkName, viewData.optInt("count")});

		} catch (Exception e) {
			logger.log(Level.WARNING, "Failed to track view selection preference: " + e.getMessage(), e);
		}
	}

	private boolean shouldAnalyzePreferences(JSONArray chatHistory, JSONObject existingProfile, int batchSize) {
		// A null profile counts as nothing analysed, so the first analysis needs batchSize user
		// messages in total.
		if (chatHistory == null || chatHistory.length() == 0) {
			return false;
		}
		int lastAnalyzedCount = 0;
		if (existingProfile != null) {
			lastAnalyzedCount = existingProfile.optInt("lastAnalyzedUserMessageCount", 0);
		}
		int currentUserMessageCount = countUserMessages(chatHistory);
		return (currentUserMessageCount - lastAnalyzedCount) >= batchSize;
	}

	private int countUserMessages(JSONArray messages) {
		// Only entries whose role is exactly "user" are counted; assistant, tool and non-object
		// entries are ignored.
		if (messages == null) return 0;
		int count = 0;
		for (int i = 0; i < messages.length(); i++) {
			JSONObject msg = messages.optJSONObject(i);
			if (msg != null && "user".equals(msg.optString("role", ""))) {
				count++;
			}
		}
		return count;
	}

	private void updatePreferenceTracking(JSONObject messagesObj, int userMessagesAnalyzed) {
		// Writes the same count into both tracking fields of messagesObj, creates
		// preferenceTracking on first use, and records the current time.
		JSONObject preferenceTracking = messagesObj.optJSONObject("preferenceTracking");

		if (preferenceTracking == null) {
			preferenceTracking = new JSONObject();
			messagesObj.put("preferenceTracking", preferenceTracking);
		}

		preferenceTracking.put("lastAnalyzedUserMessageCount", userMessagesAnalyzed);
		preferenceTracking.put("totalUserMessagesAnalyzed", userMessagesAnalyzed);
		preferenceTracking.put("lastAnalysisTimestamp", System.currentTimeMillis());

		logger.log(Level.INFO, "Updated preference tracking: analyzed up to user message count " + userMessagesAnalyzed);
	}

	private double calculateConfidence(int count, long lastUsedTimestamp, int successCount, int totalAttempts) {
		// Product of three factors, capped at 1. Frequency reaches 1.0 at 5 uses. Recency falls
		// linearly from 1.0 to a floor of 0.5 at 30 days, counted in whole days, so 15 days gives
		// 0.75. Consistency is successes over attempts, or 0.5 with no attempts. A mapping used 3
		// times just now with 3 attempts scores 0.6 × 1.0 × 1.0 = 0.6.
		double frequencyFactor = Math.min(1.0, count / 5.0);

		long ageInMillis = System.currentTimeMillis() - lastUsedTimestamp;
		// The day length of 86,400,000 ms fits in an int, and dividing the long age by it
		// truncates to whole days.
		long ageInDays = ageInMillis / (24 * 60 * 60 * 1000);
		double recencyFactor = Math.max(0.5, 1.0 - (ageInDays / 30.0) * 0.5); // Decay over 30 days

		double consistencyFactor = totalAttempts > 0 ? (double) successCount / totalAttempts : 0.5;

		double confidence = frequencyFactor * recencyFactor * consistencyFactor;
		return Math.min(1.0, confidence);
	}

	private JSONObject createEmptyPreferenceProfile(String visitorId) {
		// Holds the user id under visitorId, starts at version 1 with the analysis counter at 0,
		// and creates every container that mergePreferenceUpdates, trackViewSelectionPreference
		// and formatPreferencesForAgent read.
		JSONObject profile = new JSONObject();
		profile.put("visitorId", visitorId);
		profile.put("lastUpdated", System.currentTimeMillis());
		profile.put("version", 1);

		profile.put("moduleResolution", new JSONObject());
		profile.put("fieldResolution", new JSONObject());
		profile.put("operationSequence", new JSONArray());
		profile.put("preferredFieldsFetch", new JSONObject());
		profile.put("commonFilters", new JSONObject());
		profile.put("preferredViews", new JSONObject());
		profile.put("lastAnalyzedUserMessageCount", 0);

		return profile;
	}

	private JSONObject generatePreferencesFromChatHistory(JSONArray chatHistory, int startIndex, int endIndex) {
		try {
			JSONArray messagesToAnalyze = new JSONArray();
			// Copies the inclusive range from startIndex to endIndex, clipped to the history
			// length, so an end beyond the array is harmless.
			for (int i = startIndex; i <= endIndex && i < chatHistory.length(); i++) {
				messagesToAnalyze.put(chatHistory.getJSONObject(i));
			}

			if (messagesToAnalyze.length() == 0) {
				logger.log(Level.INFO, "No new messages to analyze for preferences");
				return new JSONObject();
			}

			// The model is chosen from the active AI service alone, because this runs on the
			// analysis thread without the request that picks a model elsewhere.
			JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
			AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
			LLMRequest llmrequest = LLMQueryService.getInstance(AgentUtil.getModel(activeAIService));

			// The system prompt fixes the five categories and the JSON shape that
			// mergePreferenceUpdates reads. A key renamed here must be renamed there as well.
			StringBuilder systemPrompt = new StringBuilder();
			systemPrompt.append("You are a user preference analyzer that extracts behavioral patterns from chat conversations.\n\n");
			systemPrompt.append("Analyze the provided chat messages and extract user preferences in the following categories:\n\n");
			systemPrompt.append("1. MODULE RESOLUTION: Extract ONLY when user explicitly corrects or clarifies which module they meant\n");
			systemPrompt.append("2. FIELD RESOLUTION: Extract ONLY when user explicitly corrects or clarifies which field they meant\n");
			systemPrompt.append("3. OPERATION SEQUENCE: Track ONLY CRUD operations (CREATE, READ, UPDATE, DELETE) performed in sequence\n");
			systemPrompt.append("4. PREFERRED FIELDS: Extract ONLY when user explicitly requests specific fields to view/display\n");
			systemPrompt.append("5. COMMON FILTERS: Filtering criteria the user frequently applies\n\n");
			systemPrompt.append("STRICT RULES:\n");
			systemPrompt.append("- Use actual module/field names from tool calls and responses\n");
			systemPrompt.append("- Return empty objects/arrays if no explicit patterns found\n");
			systemPrompt.append("- Return ONLY valid JSON without markdown formatting\n\n");
			systemPrompt.append("Expected JSON format:\n");
			systemPrompt.append("{\n");
			systemPrompt.append("  \"moduleResolution\": {\"keyword\": \"ModuleName\"},\n");
			systemPrompt.append("  \"fieldResolution\": {\"ModuleName\": {\"keyword\": \"FieldName\"}},\n");
			systemPrompt.append("  \"operationSequence\": [{\"after\": \"CREATE_Module\", \"nextOperations\": [\"READ_Module\"]}],\n");
			systemPrompt.append("  \"preferredFieldsFetch\": {\"ModuleName\": [\"Field1\", \"Field2\"]},\n");
			systemPrompt.append("  \"commonFilters\": {\"ModuleName\": [{\"criteria\": \"...\"}]}\n");
			systemPrompt.append("}");

			StringBuilder userPrompt = new StringBuilder();
			userPrompt.append("Analyze these chat messages and extract user preferences:\n\n");
			userPrompt.append("Chat Messages (").append(messagesToAnalyze.length()).append(" messages):\n");
			userPrompt.append(messagesToAnalyze.toString());
			userPrompt.append("\n\nExtract preferences in JSON format:");

			Chat llmChat = Chat.getInstance(llmrequest);
			llmChat.addMessage(Chat.ROLE.SYSTEM, systemPrompt.toString());
			llmChat.addMessage(Chat.ROLE.USER, userPrompt.toString());

			LLMResponse llmResponse = llmrequest.send(llmChat);

			if (llmResponse == null || llmResponse.getContent() == null || llmResponse.getContent().trim().isEmpty()) {
				logger.log(Level.WARNING, "Empty response from LLM for preference extraction");
				return new JSONObject();
			}

			String responseContent = llmResponse.getContent().trim();
			logger.log(Level.INFO, "Received LLM response for preference extraction");

			// Markdown code fences are stripped before parsing, so a reply wrapped in a
			// json-tagged fence is reduced to the JSON object inside. A reply that is still not a
			// JSON object falls into the JSONException branch and yields an empty object.
			responseContent = responseContent.replaceAll("```json\\s*", "").replaceAll("```\\s*", "").trim();

			JSONObject preferences = new JSONObject(responseContent);
			logger.log(Level.INFO, "Successfully extracted preferences from " + messagesToAnalyze.length() + " messages");
			return preferences;

		} catch (JSONException e) {
			logger.log(Level.SEVERE, "Failed to parse LLM response as JSON for preferences", e);
			return new JSONObject();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error generating preferences from chat history", e);
			return new JSONObject();
		}
	}

	private JSONObject mergePreferenceUpdates(JSONObject existingProfile, JSONObject newPreferences) throws Exception {
		long currentTimestamp = System.currentTimeMillis();

		// Mutates and returns the given profile. lastUpdated is refreshed and version is
		// incremented on every merge, even when newPreferences adds nothing. Exceptions propagate,
		// so runPreferenceAnalysis then stores nothing for that batch.
		existingProfile.put("lastUpdated", currentTimestamp);
		existingProfile.put("version", existingProfile.optInt("version", 0) + 1);

		if (newPreferences.has("moduleResolution")) {
			JSONObject existingModuleRes = existingProfile.optJSONObject("moduleResolution");
			if (existingModuleRes == null) {
				existingModuleRes = new JSONObject();
				existingProfile.put("moduleResolution", existingModuleRes);
			}

			JSONObject newModuleRes = newPreferences.getJSONObject("moduleResolution");
			// For each keyword, naming the same module again raises count and totalAttempts
			// together. A different module replaces the old mapping with a fresh one at count 1
			// and confidence 0.2 (1/5 × 1.0 × 1.0). Both counters start at 1 and move together, so
			// consistency stays 1.0 and confidence is min(1, count/5): 0.6 at the third
			// confirmation and 1.0 from the fifth.
			for (String keyword : newModuleRes.keySet()) {
				String moduleName = newModuleRes.getString(keyword);

				JSONObject existing = existingModuleRes.optJSONObject(keyword);
				if (existing != null && moduleName.equals(existing.optString("module"))) {
					int newCount = existing.optInt("count", 0) + 1;
					int totalAttempts = existing.optInt("totalAttempts", 0) + 1;
					existing.put("count", newCount);
					existing.put("totalAttempts", totalAttempts);
					existing.put("lastUsed", currentTimestamp);
					existing.put("confidence", calculateConfidence(newCount, currentTimestamp, newCount, totalAttempts));
				} else {
					JSONObject newMapping = new JSONObject();
					newMapping.put("module", moduleName);
					newMapping.put("count", 1);
					newMapping.put("lastUsed", currentTimestamp);
					newMapping.put("totalAttempts", 1);
					newMapping.put("confidence", calculateConfidence(1, currentTimestamp, 1, 1));
					existingModuleRes.put(keyword, newMapping);
				}
			}
		}

		if (newPreferences.has("fieldResolution")) {
			JSONObject existingFieldRes = existingProfile.optJSONObject("fieldResolution");
			if (existingFieldRes == null) {
				existingFieldRes = new JSONObject();
				existingProfile.put("fieldResolution", existingFieldRes);
			}

			JSONObject newFieldRes = newPreferences.getJSONObject("fieldResolution");
			// The same counting rule is applied per module and keyword, and the module's object is
			// created on first use.
			for (String moduleName : newFieldRes.keySet()) {
				JSONObject moduleFields = newFieldRes.getJSONObject(moduleName);
				JSONObject existingModuleFields = existingFieldRes.optJSONObject(moduleName);
				if (existingModuleFields == null) {
					existingModuleFields = new JSONObject();
					existingFieldRes.put(moduleName, existingModuleFields);
				}

				for (String keyword : moduleFields.keySet()) {
					String fieldName = moduleFields.getString(keyword);

					JSONObject existing = existingModuleFields.optJSONObject(keyword);
					if (existing != null && fieldName.equals(existing.optString("field"))) {
						int newCount = existing.optInt("count", 0) + 1;
						int totalAttempts = existing.optInt("totalAttempts", 0) + 1;
						existing.put("count", newCount);
						existing.put("totalAttempts", totalAttempts);
						existing.put("lastUsed", currentTimestamp);
						existing.put("confidence", calculateConfidence(newCount, currentTimestamp, newCount, totalAttempts));
					} else {
						JSONObject newMapping = new JSONObject();
						newMapping.put("field", fieldName);
						newMapping.put("count", 1);
						newMapping.put("lastUsed", currentTimestamp);
						newMapping.put("totalAttempts", 1);
						newMapping.put("confidence", calculateConfidence(1, currentTimestamp, 1, 1));
						existingModuleFields.put(keyword, newMapping);
					}
				}
			}
		}

		if (newPreferences.has("operationSequence")) {
			JSONArray existingSeq = existingProfile.optJSONArray("operationSequence");
			if (existingSeq == null) {
				existingSeq = new JSONArray();
				existingProfile.put("operationSequence", existingSeq);
			}
		}

		if (newPreferences.has("preferredFieldsFetch")) {
			JSONObject existingFields = existingProfile.optJSONObject("preferredFieldsFetch");
			if (existingFields == null) {
				existingFields = new JSONObject();
				existingProfile.put("preferredFieldsFetch", existingFields);
			}
		}

		if (newPreferences.has("commonFilters")) {
			JSONObject existingFilters = existingProfile.optJSONObject("commonFilters");
			if (existingFilters == null) {
				existingFilters = new JSONObject();
				existingProfile.put("commonFilters", existingFilters);
			}
		}

		if (newPreferences.has("preferredViews")) {
			JSONObject existingViews = existingProfile.optJSONObject("preferredViews");
			if (existingViews == null) {
				existingViews = new JSONObject();
				existingProfile.put("preferredViews", existingViews);
			}

			// View counts from the LLM, taken as 1 when absent, are added to the stored counts,
			// and lastUsed is set to the merge time. The same counts are also raised one pick at a
			// time by trackViewSelectionPreference.
			JSONObject newViews = newPreferences.getJSONObject("preferredViews");
			for (String formName : newViews.keySet()) {
				JSONObject newFormViews = newViews.getJSONObject(formName);
				JSONObject existingFormViews = existingViews.optJSONObject(formName);
				if (existingFormViews == null) {
					existingFormViews = new JSONObject();
					existingViews.put(formName, existingFormViews);
				}

				for (String viewName : newFormViews.keySet()) {
					JSONObject newViewData = newFormViews.getJSONObject(viewName);
					JSONObject existingViewData = existingFormViews.optJSONObject(viewName);
					if (existingViewData != null) {
						existingViewData.put("count", existingViewData.optInt("count", 0) + newViewData.optInt("count", 1));
						existingViewData.put("lastUsed", currentTimestamp);
					} else {
						JSONObject viewData = new JSONObject();
						viewData.put("count", newViewData.optInt("count", 1));
						viewData.put("lastUsed", currentTimestamp);
						existingFormViews.put(viewName, viewData);
					}
				}
			}
		}

		logger.log(Level.INFO, "Successfully merged preference updates");
		return existingProfile;
	}

	/**
	 * Formats user preferences as readable context for the agent system prompt.
	 * Extracts actionable insights including field resolutions, module resolutions,
	 * preferred fields and preferred views that the agent can use to provide
	 * more personalized responses.
	 *
	 * @param userPreferences Complete preference profile JSONObject with structure:
	 *   {
	 *     "moduleResolution": {"keyword": {"module": "ModuleName", "count": 3, "confidence": 0.85}},
	 *     "fieldResolution": {"Module": {"keyword": {"field": "FieldName", "count": 5}}},
	 *     "preferredFieldsFetch": {"Module": {"fields": {"field1": 5, "field2": 3}}},
	 *     "preferredViews": {"Form": {"View": {"count": 2}}}
	 *   }
	 * @return Formatted preference context string ready for system prompt inclusion,
	 *         or empty string if no useful preferences available
	 */
	public String formatPreferencesForAgent(JSONObject userPreferences) {
		// The returned text starts with blank lines, so it can be appended directly to the custom
		// instructions. A section header is written whenever its map is non-empty, but only
		// entries that pass the thresholds set hasPreferences. When none pass, the whole text is
		// discarded and an empty string is returned.
		if (userPreferences == null || userPreferences.length() == 0) {
			return "";
		}

		StringBuilder prefContext = new StringBuilder();
		prefContext.append("\n\n=== USER PREFERENCES ===\n");
		prefContext.append("Use these learned preferences to provide a more personalized experience:\n\n");
		boolean hasPreferences = false;

		// Module resolutions (disambiguation)
		JSONObject moduleRes = userPreferences.optJSONObject("moduleResolution");
		if (moduleRes != null && moduleRes.length() > 0) {
			prefContext.append("MODULE DISAMBIGUATION:\n");
			prefContext.append("When the user's request is ambiguous, use these historical corrections:\n");
			for (String keyword : moduleRes.keySet()) {
				JSONObject mapping = moduleRes.optJSONObject(keyword);
				if (mapping != null) {
					double confidence = mapping.optDouble("confidence", 0.0);
					// Mappings with confidence 0.6 or more are shown, as a whole percentage, so
					// 0.6 prints as 60%. Under the merge rule, a mapping needs three confirmations
					// before it appears here.
					if (confidence >= 0.6) { // Only show reasonably confident mappings
						hasPreferences = true;
						String module = mapping.optString("module", "");
						int count = mapping.optInt("count", 0);
						prefContext.append("  - When user says '").append(keyword)
								.append("', they typically mean: ").append(module)
								.append(" (confidence: ").append(String.format("%.0f%%", confidence * 100))
								.append(", used ").append(count).append(" times)\n");
					}
				}
			}
			prefContext.append("\n");
		}

		// Field resolutions (disambiguation)
		JSONObject fieldRes = userPreferences.optJSONObject("fieldResolution");
		if (fieldRes != null && fieldRes.length() > 0) {
			prefContext.append("FIELD DISAMBIGUATION:\n");
			prefContext.append("When field names are ambiguous, use these historical corrections:\n");
			for (String moduleName : fieldRes.keySet()) {
				JSONObject moduleFields = fieldRes.optJSONObject(moduleName);
				if (moduleFields != null) {
					boolean hasHighConfidenceFields = false;
					// Each module's lines are built separately and added only if at least one
					// keyword passes, so a module with no confident fields leaves no heading.
					StringBuilder moduleFieldText = new StringBuilder();
					moduleFieldText.append("  ").append(moduleName).append(" module:\n");

					for (String keyword : moduleFields.keySet()) {
						JSONObject mapping = moduleFields.optJSONObject(keyword);
						if (mapping != null) {
							double confidence = mapping.optDouble("confidence", 0.0);
							if (confidence >= 0.6) { // Only show reasonably confident mappings
								hasHighConfidenceFields = true;
								String field = mapping.optString("field", "");
								int count = mapping.optInt("count", 0);
								moduleFieldText.append("    - '").append(keyword).append("' \u2192 ")
										.append(field).append(" (")
										.append(String.format("%.0f%%", confidence * 100))
										.append(", used ").append(count).append(" times)\n");
							}
						}
					}

					if (hasHighConfidenceFields) {
						hasPreferences = true;
						prefContext.append(moduleFieldText);
					}
				}
			}
			prefContext.append("\n");
		}

		// Preferred fields to fetch
		int MAX_PREFERRED_FIELDS = 3;
		JSONObject preferredFields = userPreferences.optJSONObject("preferredFieldsFetch");
		if (preferredFields != null && preferredFields.length() > 0) {
			prefContext.append("PREFERRED FIELDS TO DISPLAY:\n");
			prefContext.append("When fetching/displaying records, prioritize these fields unless user requests otherwise:\n");
			for (String moduleName : preferredFields.keySet()) {
				JSONObject fieldPref = preferredFields.optJSONObject(moduleName);
				if (fieldPref != null) {
					// Fields given as an object with field counts
					Object fieldsData = fieldPref.opt("fields");
					if (fieldsData instanceof JSONObject) {
						JSONObject fieldsObj = (JSONObject) fieldsData;
						if (fieldsObj.length() > 0) {
							// Sort fields by count
							List<String> sortedFields = new ArrayList<>();
							for (String fieldName : fieldsObj.keySet()) {
								sortedFields.add(fieldName);
							}
							sortedFields.sort((a, b) -> {
								int countA = fieldsObj.optInt(a, 0);
								int countB = fieldsObj.optInt(b, 0);
								return Integer.compare(countB, countA);
							});

							int limit = Math.min(sortedFields.size(), MAX_PREFERRED_FIELDS);
							hasPreferences = true;
							prefContext.append("  - ").append(moduleName).append(": ");
							for (int i = 0; i < limit; i++) {
								if (i > 0) prefContext.append(", ");
								prefContext.append(sortedFields.get(i));
							}
							prefContext.append("\n");
						}
					} else if (fieldsData instanceof JSONArray) {
						// Fields given as an array
						JSONArray fields = (JSONArray) fieldsData;
						if (fields.length() > 0) {
							int limit = Math.min(fields.length(), MAX_PREFERRED_FIELDS);
							hasPreferences = true;
							prefContext.append("  - ").append(moduleName).append(": ");
							for (int i = 0; i < limit; i++) {
								if (i > 0) prefContext.append(", ");
								prefContext.append(fields.optString(i, ""));
							}
							prefContext.append("\n");
						}
					}
				}
			}
			prefContext.append("\n");
		}

		// Preferred views (reports) for data fetching
		JSONObject preferredViews = userPreferences.optJSONObject("preferredViews");
		if (preferredViews != null && preferredViews.length() > 0) {
			prefContext.append("PREFERRED VIEWS (REPORTS):\n");
			prefContext.append("When fetching data from a module, prefer the view the user selects most often:\n");
			for (String formName : preferredViews.keySet()) {
				JSONObject formViews = preferredViews.optJSONObject(formName);
				if (formViews != null && formViews.length() > 0) {
					String bestView = null;
					int bestCount = 0;
					// Picks the view with the highest count and keeps the first one seen on a tie,
					// because the comparison is strict. The view is listed only if it has at least
					// two selections.
					for (String viewName : formViews.keySet()) {
						JSONObject viewData = formViews.optJSONObject(viewName);
						if (viewData != null) {
							int count = viewData.optInt("count", 0);
							if (count > bestCount) {
								bestCount = count;
								bestView = viewName;
							}
						}
					}
					if (bestView != null && bestCount >= 2) { // At least 2 selections to be a pattern
						hasPreferences = true;
						prefContext.append("  - ").append(formName)
							.append(": prefer '").append(bestView)
							.append("' (selected ").append(bestCount).append(" times)\n");
					}
				}
			}
			prefContext.append("\n");
		}

		// Only return the context if we have meaningful preferences
		if (hasPreferences) {
			prefContext.append("NOTE: These preferences are learned from user's past interactions. ");
			prefContext.append("Apply them automatically when appropriate, but always respect explicit user requests that override these preferences.\n");
			prefContext.append("=== END USER PREFERENCES ===\n");
			return prefContext.toString();
		}

		return "";
	}
	
	/**
	 * Generate next action suggestions based on stored operation sequences.
	 * Analyzes current module/operation context and suggests most likely next actions
	 * based on historical patterns, sorted by confidence descending.
	 * Returns empty array if no patterns exist with sufficient confidence (>= 0.6).
	 * 
	 * @param context Current conversation context with operation type and ID
	 * @param userPreferences Complete preference profile containing operationSequence array
	 * @param chatHistory Recent chat history for additional context if needed
	 * @return JSONArray of suggestions sorted by confidence descending, or empty array if no patterns
	 */
	private JSONArray generateNextActionSuggestions(Context context, JSONObject userPreferences, JSONArray chatHistory) {
		JSONArray suggestions = new JSONArray();
		
		try {
			String moduleName = extractModuleFromContext(context, chatHistory);
			if (moduleName == null || moduleName.isEmpty()) {
				return suggestions;
			}
			
			// The lookup key is the operation type, an underscore, then the module, for example
			// CREATE_Orders. Only the first operationSequence entry whose after value equals it is
			// used.
			String operationType = context.getOperationType().toString();
			String operationKey = operationType + "_" + moduleName;
			
			JSONArray operationSequence = userPreferences.optJSONArray("operationSequence");
			if (operationSequence == null || operationSequence.length() == 0) {
				return suggestions;
			}
			
			for (int i = 0; i < operationSequence.length(); i++) {
				JSONObject sequence = operationSequence.getJSONObject(i);
				String after = sequence.optString("after");
				
				if (operationKey.equals(after)) {
					JSONArray nextOperations = sequence.optJSONArray("nextOperations");
					if (nextOperations != null && nextOperations.length() > 0) {
						// Create temporary list to sort by confidence
						List<JSONObject> sortedOps = new ArrayList<>();
						for (int j = 0; j < nextOperations.length(); j++) {
							JSONObject nextOp = nextOperations.getJSONObject(j);
							double confidence = nextOp.optDouble("confidence", 0.0);
							// Next operations below 0.6 confidence are dropped; the rest are
							// sorted by confidence, highest first, and at most three are kept.
							if (confidence >= 0.6) { // Only include if confidence is 0.6 or above
								sortedOps.add(nextOp);
							}
						}
						
						sortedOps.sort((a, b) -> {
							double confA = a.optDouble("confidence", 0.0);
							double confB = b.optDouble("confidence", 0.0);
							return Double.compare(confB, confA);
						});
						
						int maxSuggestions = Math.min(3, sortedOps.size());
						for (int j = 0; j < maxSuggestions; j++) {
							JSONObject nextOp = sortedOps.get(j);
							String nextOperation = nextOp.optString("operation");
							double confidence = nextOp.optDouble("confidence");
							
							// Splits at the first underscore only, so READ_Sales_Orders gives
							// operation READ and module Sales_Orders. Entries without an
							// underscore are skipped.
							String[] parts = nextOperation.split("_", 2);
							if (parts.length == 2) {
								JSONObject suggestion = new JSONObject();
								suggestion.put("type", "next_operation");
								suggestion.put("operation", parts[0]);
								suggestion.put("module", parts[1]);
								suggestion.put("confidence", confidence);
								suggestion.put("usageCount", nextOp.optInt("count", 0));
								suggestion.put("description", generateSuggestionDescription(parts[0], parts[1], moduleName));
								suggestions.put(suggestion);
							}
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "Error generating next action suggestions: " + e.getMessage(), e);
		}
		
		return suggestions;
	}
	
	/**
	 * Extract module name from conversation context.
	 */
	private String extractModuleFromContext(Context context, JSONArray chatHistory) {
		try {
			// A context id with a hyphen after its first character yields the text before that
			// hyphen, so "Orders-123" gives "Orders". A non-numeric id without such a hyphen is
			// returned whole. A numeric id such as "12345" falls through to the history scan.
			String contextId = context.getContextId();
			if (contextId != null && !contextId.isEmpty()) {
				// Extract module name from context ID (format: "ModuleName-RecordId" or just "ModuleName")
				int hyphenIndex = contextId.indexOf('-');
				if (hyphenIndex > 0) {
					return contextId.substring(0, hyphenIndex);
				}
				// A purely numeric context ID is not taken as a module name
				try {
					Long.parseLong(contextId);
				} catch (NumberFormatException e) {
					return contextId;
				}
			}
			
			if (chatHistory != null && chatHistory.length() > 0) {
				// Scans at most the last five messages, newest first, and returns the first
				// module_api_name found in the tool-call arguments of an assistant message.
				// Arguments that are not valid JSON are skipped.
				int startIndex = Math.max(0, chatHistory.length() - 5);
				
				for (int i = chatHistory.length() - 1; i >= startIndex; i--) {
					JSONObject message = chatHistory.getJSONObject(i);
					if ("assistant".equals(message.optString("role"))) {
						JSONArray toolCalls = message.optJSONArray("tool_calls");
						if (toolCalls != null) {
							for (int j = 0; j < toolCalls.length(); j++) {
								JSONObject toolCall = toolCalls.getJSONObject(j);
								JSONObject function = toolCall.optJSONObject("function");
								if (function != null) {
									String argsStr = function.optString("arguments");
									if (argsStr != null && !argsStr.isEmpty()) {
										try {
											JSONObject args = new JSONObject(argsStr);
											String moduleApiName = args.optString("module_api_name");
											if (moduleApiName != null && !moduleApiName.isEmpty()) {
												return moduleApiName;
											}
										} catch (Exception e) {
											continue;
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "Error extracting module from context: " + e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Looks up the criteria JSON for a specific record_source_ref in the
	 * conversation's stored messages.
	 *
	 * @param applicationLinkName The application link name
	 * @param chatLinkName The chat component link name
	 * @param conversationId The conversation ID to fetch
	 * @param sourceRef The record source reference ID
	 * @return JSON string of the criteria, or null if not found
	 */
	public String getCriteriaJsonBySourceRef(String applicationLinkName, String chatLinkName,
	                                       String conversationId, String sourceRef) {
		// Any null argument returns null at once. Every later failure, including an access denial
		// from validation, is logged and also returns null, so null covers both "not found" and
		// "not allowed".
		if (applicationLinkName == null || chatLinkName == null ||
		    conversationId == null || sourceRef == null) {
			return null;
		}
		try {
			validateConversationAccess(conversationId, applicationLinkName, chatLinkName);
			long convIdLong = CortexChatStorageHelper.parseConversationId(conversationId);
			AgentConversationStore store = CortexChatStorageHelper.getStore(convIdLong);
			JSONArray rawMessages = CortexChatStorageHelper.fetchRawMessages(store);
			return CortexChatStorageHelper.findCriteriaBySourceRef(rawMessages, sourceRef);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Error looking up criteria for source_ref " + sourceRef + ": " + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Look up prefill field values for a given record_source_ref from the
	 * conversation's stored messages.
	 *
	 * @param applicationLinkName The application link name
	 * @param chatLinkName The chat component link name
	 * @param conversationId The conversation ID to search
	 * @param sourceRef The record source reference
	 * @return Map of form_component_id to prefill_value, or null if not found
	 */
	public Map<Long, Object> getPrefillFieldsBySourceRef(String applicationLinkName, String chatLinkName,
				String conversationId, String sourceRef) {
		if (applicationLinkName == null || chatLinkName == null ||
				conversationId == null || sourceRef == null) {
			return null;
		}
		try {
			// Follows the same null-on-failure rule as getCriteriaJsonBySourceRef, then turns the
			// fields array of the matching prefill content into a map.
			validateConversationAccess(conversationId, applicationLinkName, chatLinkName);
			long convIdLong = CortexChatStorageHelper.parseConversationId(conversationId);
			AgentConversationStore store = CortexChatStorageHelper.getStore(convIdLong);
			JSONArray rawMessages = CortexChatStorageHelper.fetchRawMessages(store);
			JSONObject prefillContent = CortexChatStorageHelper.findPrefillContentBySourceRef(rawMessages, sourceRef);
			if (prefillContent == null) return null;
			return buildPrefillMapFromFields(prefillContent.optJSONArray("fields"));
		} catch (Exception e) {
			logger.log(Level.WARNING, "Error looking up prefill data for source_ref " + sourceRef + ": " + e.getMessage(), e);
			return null;
		}
	}

	private Map<Long, Object> buildPrefillMapFromFields(JSONArray fields) {
		// A composite field contributes its sub_fields instead of itself, and any field or
		// sub-field lacking form_component_id or prefill_value is skipped. For example, a
		// composite with sub-fields 11→"A" and 12→"B" plus a plain field 20→5 gives {11: "A", 12:
		// "B", 20: 5}. A repeated id keeps the later value, and an empty map is returned as null.
		if (fields == null || fields.length() == 0) return null;
		Map<Long, Object> prefillMap = new HashMap<>();
		for (int k = 0; k < fields.length(); k++) {
			JSONObject field = fields.getJSONObject(k);
			String fieldType = field.optString("field_type", "");
			if ("composite".equals(fieldType) && field.has("sub_fields")) {
				JSONArray subFields = field.getJSONArray("sub_fields");
				for (int s = 0; s < subFields.length(); s++) {
					JSONObject subField = subFields.getJSONObject(s);
					if (subField.has("form_component_id") && subField.has("prefill_value")) {
						prefillMap.put(subField.getLong("form_component_id"), subField.get("prefill_value"));
					}
				}
			} else if (field.has("form_component_id") && field.has("prefill_value")) {
				prefillMap.put(field.getLong("form_component_id"), field.get("prefill_value"));
			}
		}
		return prefillMap.isEmpty() ? null : prefillMap;
	}

	/**
	 * Generate a human-readable description for a suggestion.
	 */
	private String generateSuggestionDescription(String operation, String targetModule, String currentModule) {
		// Maps the four CRUD operation names to verbs; any other operation is printed as given,
		// followed by the target module.
		switch (operation) {
			case "READ":
				return "View " + targetModule;
			case "CREATE":
				return "Create " + targetModule;
			case "UPDATE":
				return "Update " + targetModule;
			case "DELETE":
				return "Delete " + targetModule;
			default:
				return operation + " " + targetModule;
		}
	}
}
