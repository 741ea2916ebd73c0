/*
 * Backs an in-app AI assistant that builds applications: it streams change suggestions as
 * server-sent events, applies suggestions the user accepts, reports the summary of an agent
 * execution, and lists, renames and deletes the user's assistant conversations. Struts injects the
 * request and response through the two aware interfaces before any action method runs, and every
 * action method reads its inputs from that request. Each action method first calls
 * validateAIAssistantAccess for the app named in the request, and most then call
 * validateConversation to confirm the current user created the conversation. Only after these
 * checks do they reach the conversation store or the agent utilities. Caught failures are logged
 * and answered with a JSON body, or an SSE error event, whose status is "failure".
 */
package com.zoho.creator.ai.action;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.appcreator.admintools.bean.AgentTool;
import com.zoho.cortex.agent.core.AgentBean;
import com.zoho.cortex.agent.core.AgentResponse;
import com.zoho.cortex.agent.persistence.ConversationReader;
import com.zoho.cortex.agent.util.AgentType;
import com.zoho.creator.agent.conversation.ConversationHandlerImpl;
import com.zoho.creator.agent.conversation.pojo.AgentConversationMessage;
import com.zoho.creator.ai.AIAgentUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.ai.assistant.util.ToolExecutionUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.cortex.agent.loader.AgentLoader;
import com.zoho.creator.cortex.agent.persistence.ConversationDao;
import com.zoho.creator.cortex.agent.persistence.ConversationStoreFactory;
import com.zoho.creator.cortex.agent.persistence.SystemAIAgentDao;
import com.zoho.creator.cortex.agent.streaming.SSEStreamer;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.workflow.aiservice.blueprint.BlueprintAIEditImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

public class AIAppAssistantHandler extends ActionSupport implements ServletRequestAware,ServletResponseAware{

	public HttpServletResponse response;
	public HttpServletRequest request;
	private static final Logger LOGGER = Logger.getLogger(AIAppAssistantHandler.class.getName());
	/**
	 * System agent key used both to load the agent bean that rebuilds execution summaries and to
	 * look up the agent id whose conversations are listed.
	 */
	private static final String APPBUILDER_AGENT_ID = "app-builder-agent";

	@Override
	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	@Override
	public void withServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	/**
	 * Writes through an SSEStreamer wrapped around AppScriptUtil.CURRENT_RESPONSE rather than the
	 * injected response field, so every result, including validation errors, reaches the client as
	 * an "error" event or whatever AIAssistantUtil streams.
	 */
	public void getAISuggestions() throws Exception {
		String appLinkName = request.getParameter("appLinkName");
		String userQuery = request.getParameter("userDescription");
		SSEStreamer streamer = new SSEStreamer(AppScriptUtil.CURRENT_RESPONSE.get());
		try {
			String validationErrorMessage = validateAIAssistantAccess(appLinkName);
			if (validationErrorMessage != null) {
				sendSSEError(validationErrorMessage, streamer);
				return;
			}
			String referredComponentParam = request.getParameter("referredComponent");
			// referredComponent is optional and becomes null when absent; malformed JSON throws
			// and ends in the catch block's generic message.
			JSONArray referredComponent = referredComponentParam != null ? new JSONArray(referredComponentParam) : null;
			Long conversationId = request.getParameter("conversationId") != null ? Long.valueOf(request.getParameter("conversationId")) : null;
			// A missing id or an id of 0 means no existing conversation, so the ownership check is
			// skipped and the null or zero id is passed on unchanged.
			if(conversationId != null && conversationId != 0l){
				String validateErr = validateConversation(conversationId);
				if(validateErr != null){
					sendSSEError(validateErr, streamer);
					return;
				}
			}
			AIAssistantUtil.getAIAssistantSuggestions(appLinkName, userQuery, referredComponent, streamer, conversationId);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while getting AI Suggestions", ex);
			sendSSEError("Something went wrong. Please try again.", streamer);
		} finally {
			// Runs on every exit, early returns included, so the updated-component state is
			// cleared and the stream closed even after a validation error.
			BlueprintAIEditImpl.clearUpdatedComponents();
			if (streamer != null) {
				streamer.close();
			}
		}
	}

	/**
	 * Takes the app link name from the link_name key inside the applyJson payload, not from a
	 * separate parameter, so a missing or malformed payload fails before any access check and
	 * lands in the catch block.
	 */
	public void applyAISuggestions() throws Exception {
		JSONObject responseJSON = new JSONObject();
		try {
			String applyChangesJSON = request.getParameter("applyJson");
			String appLinkName = new JSONObject(applyChangesJSON).getString("link_name");
			String error = validateAIAssistantAccess(appLinkName);
			if(error != null) {
				responseJSON.put("status", "failure");
				responseJSON.put("error", error);
				response.setStatus(403);
				PrintWriter out = response.getWriter();
				out.print(responseJSON);
				return;
			}
			// conversationId and executionId are required here; Long.parseLong throws
			// NumberFormatException on a missing value, which is reported through the catch block.
			long conversationId = Long.parseLong(request.getParameter("conversationId"));
			if (conversationId != 0) {
				String validateErr = validateConversation(conversationId);
				if (validateErr != null) {
					responseJSON.put("status", "failure");
					responseJSON.put("error", validateErr);
					response.setStatus(403);
					response.getWriter().print(responseJSON);
					return;
				}
			}
			long executionId = Long.parseLong(request.getParameter("executionId"));
			// Only the literal "true", in any letter case, counts as confirmed; any other value or
			// a missing parameter is false.
			boolean confirmed = "true".equalsIgnoreCase(request.getParameter("confirmed"));
			// The AgentTool bean is looked up under the scope id derived from scopeName, and its
			// resumeAfterApply result replaces the empty response object entirely.
			String scopeId = String.valueOf(AuthUtil.getScopeId(request.getParameter("scopeName")));
			AgentTool agentTool = (AgentTool) BeanUtil.lookup("AgentToolNoTransaction", scopeId);
			responseJSON = agentTool.resumeAfterApply(conversationId, executionId, applyChangesJSON, confirmed);
		} catch (Exception e) {
			// An InstallationException is unwrapped to its actual exception when one exists, so
			// the checks below classify the underlying cause.
			Exception ex = e;
			String error = null;
			String message = null;
			if (ex instanceof InstallationException) {
				Exception actEx = ((InstallationException) ex).getActualException();
				ex = (actEx != null) ? actEx : ex;
			}
			// PopulateException and ApplicationException expose their own message as both error
			// and reason; any other exception gets the generic "Something went wrong" as error and
			// its raw message as reason. For example, an ApplicationException with message
			// "Invalid field" yields error "Invalid field" and reason "Invalid field".
			if (ex instanceof PopulateException) {
				message = ((PopulateException) ex).getExceptionMessage();
			} else if (ex instanceof ApplicationException) {
				message = ex.getMessage();
			} else {
				message = ex.getMessage();
				error = "Something went wrong";
			}
			LOGGER.log(Level.SEVERE, "Exception while applying AI Suggestions", ex);
			responseJSON.put("status", "failure");
			responseJSON.put("error", (error != null) ? error : message);
			responseJSON.put("reason", message);
		}
		// Shared output for both the success path and the catch path; the early validation returns
		// print their own body with status 403 instead.
		PrintWriter out = response.getWriter();
		out.print(responseJSON);
	}

	/**
	 * Returns null when access is allowed, otherwise the message to show. Checks run in order: the
	 * account feature flag, the account version, the app's existence, then role and app context
	 * together. The role check passes for a super admin or for an active maintainer holding
	 * ADMINISTRATOR, APP_ADMIN or DEVELOPER. The context check depends on environments: when they
	 * are enabled for the app it must be the IDE app, otherwise it must be the production app.
	 * Both role and context must pass.
	 */
	private String validateAIAssistantAccess(String appLinkName) throws Exception {
		if (!AIServiceUtil.isAIAssistedDevelopmentEnabled()) {
			return "AI Assisted Development is not enabled for this account.";
		}
		if (!SpaceUtil.isC6Account()) {
			return "AI Assistant Development is not supported for this Creator Version.";
		}
		Long appId = MetaManagerBeanImpl.getInstance().getApplicationId(appLinkName);
		if (appId == null) {
			return "Application not found.";
		}
		Long loginUserId = AuthUtil.variables.get().getLogin().getLoginUserId();
		boolean isAllowedMaintainer = AppUserHelperImpl.getInstance().isActiveAppMaintainer(appId, loginUserId, List.of(AppUser.AppMaintainerPermission.ADMINISTRATOR, AppUser.AppMaintainerPermission.APP_ADMIN, AppUser.AppMaintainerPermission.DEVELOPER));
		boolean isAllowedRole = AuthUtil.variables.get().isSuperAdmin() || isAllowedMaintainer;
		boolean isAllowedAppContext = EnvironmentUtil.isEnvironmentEnabledForApp(appId).booleanValue() ? EnvironmentUtil.isIdeApp(appId) : EnvironmentUtil.isProductionApp(appId);
		if (isAllowedRole && isAllowedAppContext) {
			return null;
		}
		return "AI Assistant Development is not permitted.";
	}
	
	
	/**
	 * Rebuilds an agent response from a stored execution and returns its processed form as a
	 * string under "execution". A failed access check reports its message under "reason", while a
	 * failed ownership check uses "error".
	 */
	public void getAIExecutionSummary() throws Exception {
		JSONObject responseJSON = new JSONObject();
		try {
			String appLinkName = request.getParameter("appLinkName");
			String validationErrorMessage = validateAIAssistantAccess(appLinkName);
			if (validationErrorMessage != null) {
				responseJSON.put("status", "failure");
				responseJSON.put("reason", validationErrorMessage);
				response.setStatus(403);
				response.getWriter().print(responseJSON);
				return;
			}
			long conversationId = Long.parseLong(request.getParameter("conversationId"));
			if (conversationId != 0) {
				String validateErr = validateConversation(conversationId);
				if (validateErr != null) {
					responseJSON.put("status", "failure");
					responseJSON.put("error", validateErr);
					response.setStatus(403);
					response.getWriter().print(responseJSON);
					return;
				}
			}
			long executionId = Long.parseLong(request.getParameter("executionId"));
			ConversationReader conversationStore = ConversationStoreFactory.create(conversationId).getReader();
			// The reader gets the app-builder agent bean, the first element loaded from the SYSTEM
			// agents, before it builds the response from the execution.
			conversationStore.setAgentBean((AgentBean) AgentLoader.getInstance(AgentType.SYSTEM).load(APPBUILDER_AGENT_ID).get(0));
			AgentResponse agentResponse = conversationStore.buildAgentResponseFromExecution(executionId);
			responseJSON.put("status", "success");
			responseJSON.put("executionStatus", agentResponse.getStatus().name());
			String processedResponse = AIAssistantUtil.processResponse(appLinkName,agentResponse, true);
			// Fallback for successful executions whose processed response has no description or an
			// empty one. It follows the execution's agent_message_id to the stored agent message
			// and copies that message's description. An id of 0 or a missing message leaves the
			// description as it was, though the JSON is still re-serialized.
			if (agentResponse.isSuccess()) {
				JSONObject processedJSON = new JSONObject(processedResponse);
				if (!processedJSON.has("description")
						|| processedJSON.optString("description", "").isEmpty()) {
					JSONObject executionJson = conversationStore.fetchExecution(executionId);
					long agentMessageId = executionJson.optLong("agent_message_id", 0);
					if (agentMessageId != 0) {
						ConversationHandlerImpl convHandler = new ConversationHandlerImpl(conversationId);
						AgentConversationMessage agentMessage = convHandler.fetchMessage(agentMessageId);
						if (agentMessage != null && agentMessage.getContent() != null) {
							String storedResponse = AIAssistantUtil.extractProcessedResponse(agentMessage.getContent());
							JSONObject storedJSON = new JSONObject(storedResponse);
							processedJSON.put("description", storedJSON.optString("description", ""));
						}
					}
					processedResponse = processedJSON.toString();
				}
			}
			// processedResponse is put as a string, so clients must parse the "execution" value
			// again.
			responseJSON.put("execution", processedResponse);
			response.getWriter().print(responseJSON);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while getting AI Execution Summary", ex);
			responseJSON.put("status", "failure");
			responseJSON.put("error", "Something went wrong. Please try again.");
			response.getWriter().print(responseJSON);
		}
	}
	
	/**
	 * Returns the messages of one conversation after lastMessageId, or all of them when that
	 * parameter is absent. It can also attach the tool executions of the app's latest
	 * component-creation conversation.
	 */
	public void getAIAgentMessages() throws Exception {
	    JSONObject responseJSON = new JSONObject();
	    try{
	    	String appLinkName = request.getParameter("appLinkName");
			String validationErrorMessage = validateAIAssistantAccess(appLinkName);
			if (validationErrorMessage != null) {
				responseJSON.put("status", "failure");
				responseJSON.put("reason", validationErrorMessage);
				response.setStatus(403);
				response.getWriter().print(responseJSON);
				return;
			}
	    	long conversationId = Long.parseLong(request.getParameter("conversationId"));
			if(conversationId != 0){
				String validateErr = validateConversation(conversationId);
				if(validateErr != null){
					responseJSON.put("status", "failure");
					responseJSON.put("error", validateErr);
					response.setStatus(403);
					response.getWriter().print(responseJSON);
					return;
				}
			}
	    	Long lastMessageId = request.getParameter("lastMessageId") != null ? Long.valueOf(request.getParameter("lastMessageId")) : null;
	    	Long requestedAgentId =  request.getParameter("agentId") != null ? Long.valueOf(request.getParameter("agentId")) : null;
	    	// This is the same conversationId parameter read again as a nullable Long; parseLong
	    	// above has already rejected a missing value.
	    	Long requestedConversationId = request.getParameter("conversationId") != null ? Long.valueOf(request.getParameter("conversationId")) : null;
	    	Long appId = MetaManagerBeanImpl.getInstance().getApplicationId(appLinkName);
	    	ConversationReader conversationStore = ConversationStoreFactory.create(conversationId).getReader();
	    	JSONObject messages = conversationStore.fetchAllMessages(lastMessageId);
	    	JSONObject normalizedResponse = AIAssistantUtil.normalizeConversationMessages(messages, conversationStore, appLinkName);
	    	responseJSON.put("status", "success");
	    	responseJSON.put("messages", normalizedResponse);
	    	
	    	// The component-creation block runs when that agent has an in-progress execution for
	    	// this app or when the client asked for that agent's id. conversationId is then
	    	// replaced with the latest component-creation conversation for the app, so the tool
	    	// executions come from that conversation, not from the requested one.
	    	long componentCreationAgentId = new SystemAIAgentDao().fetchAgentId("component-creation");
			boolean hasInProgressComponentCreationExecution = AIAgentUtil.hasInProgressExecution("component-creation", appId);
			// requestedAgentId is unboxed for the comparison with the primitive id, so this
			// compares values, not references.
			boolean isComponentCreationAgentRequested = (requestedAgentId != null && requestedAgentId == componentCreationAgentId);
			if(hasInProgressComponentCreationExecution || isComponentCreationAgentRequested) {
				JSONObject componentCreationJson = new JSONObject();
				conversationId = ConversationDao.fetchLatestConversation(componentCreationAgentId, appId);
				if(requestedConversationId == null) {
					responseJSON.put("status", "success");
			    	responseJSON.put("messages", "");
					response.getWriter().print(responseJSON);
				} else {
					conversationStore = ConversationStoreFactory.create(conversationId).getReader();
			    	JSONObject conversationDetails = conversationStore.fetchAllMessages(null);
			    	JSONArray convMessages = conversationDetails.optJSONArray("messages");
			    	JSONArray toolExecutions = ToolExecutionUtil.extractToolExecutions(convMessages,conversationStore);
			    	componentCreationJson.put("status", "success");
			    	componentCreationJson.put("agentId", String.valueOf(componentCreationAgentId));
			    	componentCreationJson.put("conversationId", String.valueOf(conversationId));
			    	componentCreationJson.put("toolExecutions", toolExecutions);
			    	// isCompleted is simply the inverse of the in-progress flag. For example, a
			    	// request naming the component-creation agent while nothing is running reports
			    	// isCompleted true.
			    	componentCreationJson.put("isCompleted", !hasInProgressComponentCreationExecution);
					responseJSON.put("component-creation", componentCreationJson);
				}
			}
			response.getWriter().print(responseJSON);
	    }catch(Exception ex){
	    	LOGGER.log(Level.SEVERE, "Exception while getting AI Agent messages", ex);
			responseJSON.put("status", "failure");
			responseJSON.put("error", "Something went wrong. Please try again.");
			response.getWriter().print(responseJSON);
	    }
	}
	
	
	/**
	 * Lists the app-builder agent's conversations for the app. A non-blank searchText, trimmed,
	 * selects a search; otherwise results are paged from lastConversationId, starting from the
	 * beginning when it is absent.
	 */
	public void getAIAgentConversations() throws Exception {
		JSONObject responseJSON = new JSONObject();
		try {
			String appLinkName = request.getParameter("appLinkName");
			String validationErrorMessage = validateAIAssistantAccess(appLinkName);
			if (validationErrorMessage != null) {
				responseJSON.put("status", "failure");
				responseJSON.put("reason", validationErrorMessage);
				response.setStatus(403);
				response.getWriter().print(responseJSON);
				return;
			}
			Long appId = MetaManagerBeanImpl.getInstance().getApplicationId(appLinkName);
			long agentId = new SystemAIAgentDao().fetchAgentId(APPBUILDER_AGENT_ID);
			String searchText = request.getParameter("searchText");
			JSONArray conversations;
			if (searchText != null && !searchText.trim().isEmpty()) {
			    conversations = ConversationDao.searchConversation(agentId, appId, searchText.trim());
			} else {
				Long lastConversationId = request.getParameter("lastConversationId") != null ? Long.valueOf(request.getParameter("lastConversationId")) : null;
			    conversations = ConversationDao.fetchAllConversations(agentId, appId, lastConversationId);
			}
			responseJSON.put("status", "success");
			responseJSON.put("conversations", conversations);
			// hasMore is true only when exactly 200 conversations come back, so a page of 199
			// reports no further pages.
			responseJSON.put("hasMore", conversations.length() == 200);
			// The environment nudge is added only when the list is empty, the app is the
			// production app and the user is a super admin; otherwise the key is omitted, not set
			// to false.
			if(conversations.isEmpty() && EnvironmentUtil.isProductionApp(appId) && AuthUtil.variables.get().isSuperAdmin()) {
				responseJSON.put("showEnvNudge", true);
			}
			response.getWriter().print(responseJSON);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while fetching AI conversations", ex);
			responseJSON.put("status", "failure");
			responseJSON.put("error", "Something went wrong. Please try again.");
			response.getWriter().print(responseJSON);
		}
	}
	
	
	/**
	 * Unlike the read methods, renaming always runs the ownership check, including for an id of 0.
	 * The displayName is stored and echoed exactly as received.
	 */
	public void updateAIConversation() throws Exception {
		JSONObject responseJSON = new JSONObject();
		try {
			String appLinkName = request.getParameter("appLinkName");
			String validationErrorMessage = validateAIAssistantAccess(appLinkName);
			if (validationErrorMessage != null) {
				responseJSON.put("status", "failure");
				responseJSON.put("reason", validationErrorMessage);
				response.setStatus(403);
				response.getWriter().print(responseJSON);
				return;
			}
			long conversationId = Long.parseLong(request.getParameter("conversationId"));
			String validateErr = validateConversation(conversationId);
			if(validateErr != null){
				responseJSON.put("status", "failure");
				responseJSON.put("error", validateErr);
				response.setStatus(403);
				response.getWriter().print(responseJSON);
				return;
			}
			String displayName = request.getParameter("displayName");
			ConversationDao.renameConversation(conversationId, displayName);
			responseJSON.put("status", "success");
			responseJSON.put("conversationId", conversationId);
			responseJSON.put("displayName", displayName);
			response.getWriter().print(responseJSON);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while updating AI conversation", ex);
			responseJSON.put("status", "failure");
			responseJSON.put("error", "Something went wrong. Please try again.");
			response.getWriter().print(responseJSON);
		}
	}

    
    /**
     * Deletion also always runs the ownership check; a missing conversationId fails parsing and
     * reaches the generic failure response.
     */
    public void deleteAIConversation() throws Exception {
        JSONObject responseJSON = new JSONObject();
        try {
        	String appLinkName = request.getParameter("appLinkName");
			String validationErrorMessage = validateAIAssistantAccess(appLinkName);
			if (validationErrorMessage != null) {
				responseJSON.put("status", "failure");
				responseJSON.put("reason", validationErrorMessage);
				response.setStatus(403);
				response.getWriter().print(responseJSON);
				return;
			}
			long conversationId = Long.parseLong(request.getParameter("conversationId"));
			String validateErr = validateConversation(conversationId);
			if(validateErr != null){
				responseJSON.put("status", "failure");
				responseJSON.put("error", validateErr);
				response.setStatus(403);
				response.getWriter().print(responseJSON);
				return;
			}
        	ConversationDao.deleteConversation(conversationId);
        	responseJSON.put("status", "success");
        	response.getWriter().print(responseJSON);
        } catch (Exception ex) {
        	LOGGER.log(Level.SEVERE, "Exception while deleting AI conversation", ex);
        	responseJSON.put("status", "failure");
        	responseJSON.put("error", "Something went wrong. Please try again.");
        	response.getWriter().print(responseJSON);
        }
    }
    

    /**
     * Sends an "error" event whose data is a JSON object with a single "error" key. Write failures
     * are logged and swallowed, so calling this from a catch block cannot throw a second
     * exception.
     */
    private void sendSSEError(String message, SSEStreamer streamer) {
		try {
			JSONObject errorJSON = new JSONObject();
			errorJSON.put("error", message);
			streamer.send("error", errorJSON.toString());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Failed to write SSE error event", ex);
		}
	}
    
    /**
     * Returns null when the conversation exists and its created_by equals the current user's id,
     * which is resolved from the login ZUID through ZCAccountUsers. Otherwise it returns the
     * message to report.
     */
    private String validateConversation(long conversationId) throws Exception {
		JSONObject conversation = ConversationDao.fetchConversation(conversationId);
		if (conversation == null) {
			return "Conversation not found.";
		}
		Long currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
		// getLong's primitive result is autoboxed for Long.equals, so ids are compared by value.
		if (!((currentUserId).equals(conversation.getLong("created_by")))) {
			return "Access denied. Conversation does not belong to the current user.";
		}
		return null;
	}
}
