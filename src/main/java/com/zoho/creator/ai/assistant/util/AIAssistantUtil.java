/*
 * Drives an app-building agent and turns its output into change sets a client can show and apply.
 * A request builds an Agent through buildAppBuilderAgent, which creates or reuses a conversation
 * and registers processResponse as the completion and pause callback. resumeAfterApply later
 * applies or discards a paused confirmation and resumes the same execution with that outcome as
 * the tool result. processResponse folds the agent's successful tool outputs into one actions
 * object grouped by component type. normalizeConversationMessages rebuilds stored conversations
 * into user turns, calling processResponse again for executions still running or awaiting
 * confirmation, while the remaining methods check LLMProperty-described payloads and request
 * generated workflow scripts through ZiaBot.
 */
package com.zoho.creator.ai.assistant.util;

import com.zoho.cortex.agent.core.AgentBean;
import com.zoho.cortex.agent.core.AgentInput;
import com.zoho.cortex.agent.core.AgentResponse;
import com.zoho.cortex.agent.core.ExecutionContext;
import com.zoho.cortex.agent.core.ScopedVariableStore;
import com.zoho.cortex.agent.history.CompactionConfig;
import com.zoho.cortex.agent.invoker.Agent;
import com.zoho.cortex.agent.persistence.ConversationReader;
import com.zoho.cortex.agent.util.AgentType;
import com.zoho.cortex.task.core.TaskBean;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.LLMServiceHandler;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cortex.agent.loader.AgentLoader;
import com.zoho.creator.cortex.agent.persistence.ConversationDao;
import com.zoho.creator.cortex.agent.persistence.ConversationStoreFactory;
import com.zoho.creator.cortex.agent.persistence.SystemAIAgentDao;
import com.zoho.creator.cortex.agent.streaming.SSEStreamer;
import com.zoho.creator.cortex.task.loader.TaskLoader;
import com.zoho.creator.cortex.tool.javatools.ConfirmChangesTool;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.ziabot.ZiaBot;
import com.zoho.creator.deluge.ziabot.bean.CreatorMeta;
import com.zoho.creator.deluge.ziabot.bean.DRERequestContext;
import com.zoho.creator.deluge.ziabot.response.APIResponse;
import com.zoho.creator.deluge.ziabot.response.ZiaDelugeResponse;
import com.zoho.creator.ds.aiservice.beanfiller.ApplicationService;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.llm_interface.LLMDriver;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMType;
import com.zoho.llm_interface.agent.DependencyCondition;
import com.zoho.llm_interface.agent.LLMProperty;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;
import com.zoho.workengine.parser.exception.PopulateException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members and keeps no mutable state, so every call builds its own agent,
 * context and JSON objects.
 */
public class AIAssistantUtil {

	private static final Logger LOGGER = Logger.getLogger(AIAssistantUtil.class.getName());
	/**
	 * Agent link name used to load the agent bean, fetch its stored agent id, name the built agent
	 * and reload the bean before rebuilding stored executions; all of these must name the same
	 * agent.
	 */
	private static final String APPBUILDER_AGENT_ID = "app-builder-agent";
	/**
	 * Key under which the referred components are stored, both as a read-only scoped variable and
	 * in the agent input metadata.
	 */
	private static final String REFERRED_COMPONENT = "referredComponent";

	/**
	 * Builds a fresh agent for the query and runs it; invoke's return value is not used here, so
	 * output reaches the caller only through the streamer and the processResponse callbacks
	 * registered on the context.
	 */
	public static void getAIAssistantSuggestions(String appLinkName, String userQuery,
			JSONArray referredComponentContext, SSEStreamer streamer, Long conversationId) throws Exception {
		buildAppBuilderAgent(appLinkName, userQuery, referredComponentContext, streamer, conversationId).invoke();
	}

	/**
	 * Delegates to the LLM service handler's thought log for the query; no agent or conversation
	 * is involved.
	 */
	public static JSONArray getAIAssistantThoughts(String userQuery) throws Exception {
		return LLMServiceHandler.getInstance().getThoughtLogs(userQuery);
	}

	/**
	 * Resumes a paused execution after the user confirms or discards proposed changes: find the
	 * parked tool call, apply the changes only when confirmed, turn the outcome into tool
	 * feedback, and resume with that feedback keyed by the call id. applyChangesJSON must carry
	 * link_name, which is read before anything else, so a missing key throws JSONException.
	 */
	public static JSONObject resumeAfterApply(long conversationId, long executionId, String applyChangesJSON, boolean confirmed) throws Exception {
		JSONObject responseJSON = new JSONObject();
		String appLinkName = new JSONObject(applyChangesJSON).getString("link_name");

		// Look up the pending tool call ID from the execution's parked step
		ConversationReader reader = ConversationStoreFactory.create(conversationId).getReader();
		// A missing steps array leaves toolCallId null and leads to the failure response below.
		JSONObject executionJSON = reader.fetchExecution(executionId);
		JSONArray stepsJSON = executionJSON.optJSONArray("steps");
		String toolCallId = null;
		JSONObject originalToolArgs = null;
		if (stepsJSON != null) {
			// Scans from the newest step backwards, so if several type 4 steps carry a toolcallid,
			// the last one wins; the break stops at the first match.
			for (int i = stepsJSON.length() - 1; i >= 0; i--) {
				JSONObject step = stepsJSON.optJSONObject(i);
				if (step != null && step.optInt("type") == 4) {
					// The step input is stored as a JSON string and parsed here; a type 4 step
					// without input, or with malformed text, throws out of the method.
					JSONObject stepInput = new JSONObject(step.getString("input"));
					JSONObject metaJSON = stepInput.optJSONObject("meta");
					if (metaJSON != null && metaJSON.has("toolcallid")) {
						toolCallId = metaJSON.optString("toolcallid", null);
						JSONObject dataJSON = stepInput.optJSONObject("data");
						if (dataJSON != null) {
							// The original tool arguments are kept only to copy their title and
							// summary into the tool result further down.
							originalToolArgs = dataJSON.optJSONObject("toolinput");
						}
						break;
					}
				}
			}
		}

		// Without a call id the execution cannot be resumed, so the method returns a failure
		// object and neither applies the changes nor touches the execution.
		if (toolCallId == null || toolCallId.isEmpty()) {
			responseJSON.put("status", "failure");
			responseJSON.put("error", "Unable to resolve pending tool call");
			responseJSON.put("reason", "No pending confirm tool call found for execution");
			return responseJSON;
		}

		// Build the tool result output
		JSONObject toolResultJSON = new JSONObject();
		if (confirmed) {
			try {
				ApplicationService applicationService = new ApplicationService();
				// Applies the whole applyChangesJSON payload in the current scope. Any exception
				// becomes a failure result instead of escaping, so the agent still resumes and is
				// told about the failure.
				applicationService.applyAIChanges(new JSONObject(applyChangesJSON), AuthUtil.getScopeId());
				toolResultJSON.put("status", "success");
				toolResultJSON.put("message", "Changes applied successfully");
			} catch (Exception e) {
				Exception ex = e;
				String errorMsg = null, message = null;

				// InstallationException wraps the underlying error; it is unwrapped when present
				// so the messages below come from that error.
				if (ex instanceof InstallationException) {
					Exception actEx = ((InstallationException) ex).getActualException();
					ex = actEx != null ? actEx : ex;
				}

				// PopulateException and ApplicationException messages are passed on as both error
				// and reason. Any other type gets the generic error text, and its raw message goes
				// only into reason; a message-less NullPointerException leaves reason out, because
				// org.json removes a key put with a null value.
				if (ex instanceof PopulateException) {
					message = ((PopulateException) ex).getExceptionMessage();
				} else if (ex instanceof ApplicationException) {
					message = ex.getMessage();
				} else {
					message = ex.getMessage();
					errorMsg = "Something went wrong";
				}
				LOGGER.log(Level.SEVERE, "Exception while applying AI suggestions", ex);
				toolResultJSON.put("status", "failure");
				toolResultJSON.put("error", errorMsg != null ? errorMsg : message);
				toolResultJSON.put("reason", message);
			}
		} else {
			// Discarding is still reported to the agent, as a cancelled result, so the paused
			// execution continues rather than staying parked.
			toolResultJSON.put("status", "cancelled");
			toolResultJSON.put("message", "User discarded the changes");
		}
		// Copies title and summary from the parked call's arguments, so the feedback handed back
		// to the agent carries the headline of the change it proposed.
		if (originalToolArgs != null) {
			if (originalToolArgs.has("title")) {
				toolResultJSON.put("title", originalToolArgs.getString("title"));
			}
			if (originalToolArgs.has("summary")) {
				toolResultJSON.put("summary", originalToolArgs.getString("summary"));
			}
		}

		// ConfirmChangesTool formats the result into the feedback text the model receives. That
		// text, keyed by the call id, is the tool output the paused execution was waiting for.
		ToolResponse toolResponse = new ConfirmChangesTool().execute(toolResultJSON);
		Map<String, String> toolResults = new HashMap<String, String>();
		toolResults.put(toolCallId, toolResponse.getLlmFeedback());

		// Builds a new agent for the existing conversation with an empty query, no referred
		// components and no streamer. Because a conversation id is given, no conversation is
		// created and no metadata event is sent.
		Agent agent = buildAppBuilderAgent(appLinkName, "", null, null, conversationId);
		AgentResponse resumedResponse = agent.resume(executionId, toolResults);

		// The outer status prefers the status key of the processed response. processResponse
		// writes that key only when the execution is in progress or the agent's final JSON had a
		// status; otherwise, or if the text is not JSON, the enum name is used, such as PAUSED
		// when the agent asks for another confirmation.
		String processedResponse = processResponse(appLinkName, resumedResponse);
		responseJSON.put("response", processedResponse);
		try {
			JSONObject parsedProcessed = new JSONObject(processedResponse);
			responseJSON.put("status", parsedProcessed.optString("status", resumedResponse.getStatus().name()));
		} catch (Exception e) {
			responseJSON.put("status", resumedResponse.getStatus().name());
		}
		return responseJSON;
	}

	/**
	 * Chooses the model name from the activeAIService id in the active AI configuration. optInt
	 * yields 0 when the key is missing, and any id that matches none of the three listed service
	 * ids falls through to the last model constant.
	 */
	public static String getActiveModel() throws Exception {
		JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
		Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
		if (AIService.OPENAI.getServiceId().equals(activeAIServiceId)) {
			return LLMType.Model.OPENAI_GPT_5_4.getModelName();
		} else if (AIService.GOOGLE.getServiceId().equals(activeAIServiceId)) {
			return LLMType.Model.GEMINI_2_5_PRO.getModelName();
		} else if (AIService.ANTHROPIC.getServiceId().equals(activeAIServiceId)) {
			return LLMType.Model.CLAUDE_4_6_OPUS.getModelName();
		}
		return LLMType.Model.ZLABS_QWEN_3_5_122B.getModelName();
	}

	/**
	 * Assembles the app-builder agent without running it; callers invoke or resume the returned
	 * Agent. A null conversationId creates a new conversation named from the query, while a
	 * non-null one reuses that conversation's store. userQuery must not be null, since the display
	 * name is derived from it.
	 */
	public static Agent buildAppBuilderAgent(String appLinkName, String userQuery,
			JSONArray referredComponent, SSEStreamer streamer, Long conversationId)
			throws Exception {
		// The LLM request is tied to whatever model getActiveModel picks at build time, so a
		// resumed execution uses the service active at resume time.
		LLMRequest llmrequest = LLMQueryService.getInstance(getActiveModel());

		ExecutionContext context = new ExecutionContext();
		// processResponse(AgentResponse, ExecutionContext) reads appLinkName back from these
		// scoped variables, so this key must stay in step with that lookup.
		context.getScopedVariables().putReadOnly("appLinkName", appLinkName);
		// A null referredComponent is stored as an empty array, so readers of this scoped variable
		// always get an array.
		context.getScopedVariables().putReadOnly(REFERRED_COMPONENT, referredComponent == null ? new JSONArray() : referredComponent);
		// The same processor runs on completion and on pause. It is referenced by class and method
		// name as strings, so a rename of processResponse is not caught by the compiler.
		context.setOnComplete(new ExecutionContext.ResponseProcessor(AIAssistantUtil.class.getName(), "processResponse"));
		context.setOnPause(new ExecutionContext.ResponseProcessor(AIAssistantUtil.class.getName(), "processResponse"));

		JSONObject metadata = new JSONObject();
		// org.json drops a key put with a null value, so unlike the scoped variable above, the
		// metadata is empty when no components were referred.
		metadata.put(REFERRED_COMPONENT, referredComponent);
		AgentInput input = new AgentInput(userQuery, new JSONArray(), new HashMap<>(),
				new ArrayList<>(), metadata);

		// Uses the first bean returned for the agent id; an empty result throws
		// IndexOutOfBoundsException.
		AgentBean bean = (AgentBean) AgentLoader.getInstance(AgentType.SYSTEM)
				.load(APPBUILDER_AGENT_ID).get(0);
		// History compaction is configured only for agents that load chat history, using the
		// default settings plus the history-compaction task.
		if (bean.loadChatHistory()) {
			TaskBean compactionTask = TaskLoader.getInstance().load("history-compaction");
			CompactionConfig compactionConfig = CompactionConfig.defaults();
			compactionConfig.setCompactionTask(compactionTask);
			bean.setCompactionConfig(compactionConfig);
		}
		long appId = MetaManagerBeanImpl.getInstance().getApplicationId(appLinkName);
		long agentId = new SystemAIAgentDao().fetchAgentId(APPBUILDER_AGENT_ID);
		// Replaces each mention of the form @[type:name] with its name part, turns underscores
		// into spaces, trims, and then cuts the result to 50 characters. For example,
		// @[form:Order_Details] add a field becomes Order Details add a field.
		String displayName = userQuery.replaceAll("@\\[\\w+:([^\\]]+)\\]", "$1").replace('_', ' ').trim();
		if(displayName.length() > 50) {
			displayName = displayName.substring(0, 50);
		}
		// A new conversation row is created only when no id is given, under the agent and
		// application ids looked up above.
		long convId = conversationId != null ? conversationId : ConversationDao.createConversation(agentId, appId, displayName);
		ConversationStoreFactory factory = ConversationStoreFactory.create(convId);

		// Only a newly created conversation is announced, as a metadata event carrying its id as a
		// string and the display name, so a client can refer to it on later calls; follow-ups and
		// resumes send nothing.
		if (streamer != null && conversationId == null) {
			JSONObject convMeta = new JSONObject();
			convMeta.put("conversationId", String.valueOf(convId));
			convMeta.put("displayName", displayName);
			streamer.send("metadata", convMeta.toString());
		}

		// Scope id and app_link_name are also exposed read-only to the agent, alongside
		// appLinkName in the context, and the conversation store ties the run to convId.
		Agent.Builder agentBuilder = Agent.builder()
				.agentLinkName(APPBUILDER_AGENT_ID)
				.type(AgentType.SYSTEM)
				.llmRequest(llmrequest)
				.streamer(streamer)
				.input(input)
				.context(context)
				.agentBean(bean)
				.scopedVariable("scopeId", AuthUtil.getScopeId(),
						ScopedVariableStore.AccessMode.READ_ONLY)
				.scopedVariable("app_link_name", appLinkName,
						ScopedVariableStore.AccessMode.READ_ONLY)
				.conversation(factory.getStore());
		return agentBuilder.build();
	}

	private static Map<String, Object> buildMetadataMap(JSONObject agentMetadataJSON) {
		Map<String, Object> agentMetadataMap = new HashMap<>();
		for (String key : agentMetadataJSON.keySet()) {
			Object value = agentMetadataJSON.get(key);
			if ("tool_responses".equals(key) && value instanceof JSONArray) {
				JSONArray arr = (JSONArray) value;
				List<ToolResponse> responses = new ArrayList<ToolResponse>();
				for (int i = 0; i < arr.length(); i++) {
					// convert back to ToolResponse
					responses.add(ToolResponse.fromJSON(arr.getJSONObject(i)));
				}
				agentMetadataMap.put(key, responses);
			} else if (value instanceof List) {
				agentMetadataMap.put(key, new JSONArray((List<?>) value));
			} else {
				agentMetadataMap.put(key, value);
			}
		}
		return agentMetadataMap;
	}

	public static JSONObject getDesignStudioSuggestions(String userQuery, String model)
			throws Exception {
		return getDesignStudioSuggestionsApi(userQuery, new org.json.simple.JSONObject(), model);
	}

	public static JSONObject getDesignStudioSuggestionsApi(String userQuery,
			org.json.simple.JSONObject inputJSON, String model) throws Exception {
		LLMRequest llmrequest = LLMQueryService.getInstance(model);
		LLMDriver.getInstance(LLMType.OPEN_AI, llmrequest);
		JSONObject responseJSON = new JSONObject();
		return responseJSON;
	}

	/**
	 * Checks a component's property JSON against its LLMProperty definitions and returns null when
	 * nothing is missing. Otherwise it returns a failure object holding only the non-empty
	 * collections, a reason naming adding or updating, and status failure. For example, if name is
	 * required for add and absent, and type depends on an absent options key, the result holds
	 * missingRequiredProperties [name] and missingDependencies with the key type -> options.
	 */
	public static JSONObject validatePropertiesAndDependencies(boolean isAdd, JSONObject propertyObject,
			HashMap<String, LLMProperty<?>> properties) {
		// Both collectors are shared by every recursion level, so nested findings land in the same
		// objects, each labelled with its full path.
		JSONArray missingRequiredProperties = new JSONArray();
		JSONObject missingDependencies = new JSONObject();

		// Recursively validate all properties including nested ones
		validatePropertiesRecursive(isAdd, propertyObject, properties, 
								missingRequiredProperties, missingDependencies, "");

		boolean hasErrors = !missingRequiredProperties.isEmpty() || !missingDependencies.isEmpty();

		if (hasErrors) {
			JSONObject errorResponse = new JSONObject();

			if (!missingRequiredProperties.isEmpty()) {
				errorResponse.put("missingRequiredProperties", missingRequiredProperties);
			}

			if (!missingDependencies.isEmpty()) {
				errorResponse.put("missingDependencies", missingDependencies);
			}

			errorResponse.put("reason",
					"Required properties or dependencies are missing for " + (isAdd ? "adding" : "updating") + " this component.");
			errorResponse.put("status", "failure");
			return errorResponse;
		}
		return null;
	}

	/**
	 * Walks one object level in two passes. The first pass goes over the defined properties,
	 * checking required keys and descending into nested LLMProperty values. The second goes over
	 * the keys actually present, checking plain and conditional dependencies. Paths join levels
	 * with dots and mark array positions with brackets, such as options[2].label.
	 */
	private static void validatePropertiesRecursive(boolean isAdd, JSONObject propertyObject, 
											HashMap<String, LLMProperty<?>> properties,
											JSONArray missingRequiredProperties, 
											JSONObject missingDependencies, 
											String parentPath) {
		// Process all properties in the current level
		for (String propertyKey : properties.keySet()) {
			LLMProperty<?> property = properties.get(propertyKey);
			// currentPath uses the property's method name identifier, which is also the JSON key
			// checked for presence.
			String currentPath = parentPath.isEmpty() ? 
				property.getMethodNameIdentifier() : 
				parentPath + "." + property.getMethodNameIdentifier();

			// Check required property
			boolean isRequired = isAdd ? property.isRequiredForAdd() : property.isRequiredForUpdate();
			if (isRequired && !propertyObject.has(property.getMethodNameIdentifier())) {
				missingRequiredProperties.put(currentPath);
			}

			// Check if this is a nested property that should be validated
			if (propertyObject.has(property.getMethodNameIdentifier()) && 
				LLMProperty.class.isAssignableFrom(property.getDataType())) {
				
				Object propertyValue = propertyObject.get(property.getMethodNameIdentifier());
				
				// Get the nested PROPERTIES field from the data type class using reflection
				try {
					// getDeclaredField finds only a field declared on that exact class, not an
					// inherited one, and get(null) reads it as a static field. Any failure,
					// including a missing or non-static field, becomes a RuntimeException naming
					// the type.
					Field nestedPropertiesField = property.getDataType().getDeclaredField("PROPERTIES");
					nestedPropertiesField.setAccessible(true);
					@SuppressWarnings("unchecked")
					HashMap<String, LLMProperty<?>> nestedProperties = (HashMap<String, LLMProperty<?>>) nestedPropertiesField.get(null);
					
					// A null or empty child map, or a value that is neither a JSON object nor an
					// array, means nothing below this key is checked.
					if (nestedProperties != null && !nestedProperties.isEmpty()) {
						if (propertyValue instanceof JSONObject) {
							// Handle single nested object
							JSONObject nestedPropertyObject = (JSONObject) propertyValue;
							validatePropertiesRecursive(isAdd, nestedPropertyObject, nestedProperties,
								missingRequiredProperties, missingDependencies, currentPath);
						} else if (propertyValue instanceof JSONArray) {
							// Handle array of nested objects
							JSONArray arrayValue = (JSONArray) propertyValue;
							// Array elements that are not JSON objects are skipped, and each
							// object element gets its index in the path, such as fields[0].
							for (int i = 0; i < arrayValue.length(); i++) {
								Object arrayElement = arrayValue.get(i);
								if (arrayElement instanceof JSONObject) {
									String arrayPath = currentPath + "[" + i + "]";
									JSONObject nestedPropertyObject = (JSONObject) arrayElement;
									validatePropertiesRecursive(isAdd, nestedPropertyObject, nestedProperties,
										missingRequiredProperties, missingDependencies, arrayPath);
								}
							}
						}
					}
				} catch (Exception e) {
					// Fail if the nested PROPERTIES field cannot be read or validated
					throw new RuntimeException("Error processing nested LLMProperty: " + 
												property.getDataType().getSimpleName(), e);
				}
			}
		}

		// Check dependencies for all properties in the current object
		Set<String> existingKeys = propertyObject.keySet();
		// The second pass looks definitions up by the JSON key itself. Dependency rules therefore
		// apply only to properties whose map key equals the key in the payload, and unknown keys
		// are ignored.
		for (String key : existingKeys) {
			String currentPath = parentPath.isEmpty() ? key : parentPath + "." + key;
			Object propertyValue = propertyObject.get(key);
			LLMProperty<?> property = properties.get(key);
			if (property != null) {
				// Check basic dependencies
				if (property.getDependencies() != null && !property.getDependencies().isEmpty()) {
					for (String dependency : property.getDependencies()) {
						// A dependency counts as met by the mere presence of its key, whatever its
						// value. The entry key path -> dependency is unique per pair, so a second
						// miss for the same pair overwrites rather than adds.
						if (!propertyObject.has(dependency)) {
							LLMProperty<?> dependentProperty = properties.get(dependency);
							String description = dependentProperty != null ? dependentProperty.getDescription()
									: "Required dependency";
							missingDependencies.put(currentPath + " -> " + dependency, description);
						}
					}
				}

				// Check conditional dependencies
				if (property.getConditionalDependencies() != null && !property.getConditionalDependencies().isEmpty()) {
					for (java.util.Map.Entry<String, DependencyCondition> entry : property
							.getConditionalDependencies().entrySet()) {
						String dependency = entry.getKey();
						DependencyCondition condition = entry.getValue();

						// Conditional dependencies apply only when the condition accepts this
						// property's current value; otherwise the dependency is not checked at
						// all.
						if (condition.isRequired(propertyValue)) {
							if (!propertyObject.has(dependency)) {
								LLMProperty<?> dependentProperty = properties.get(dependency);
								String description = dependentProperty != null ? dependentProperty.getDescription()
										: "Required dependency";
								missingDependencies.put(currentPath + " -> " + dependency, description);
							}
						}
					}
				}   
				
				// Check if this is a nested property that should be validated
				if (LLMProperty.class.isAssignableFrom(property.getDataType())) {
					
					// Get the nested PROPERTIES field from the data type class using reflection
					try {
						Field nestedPropertiesField = property.getDataType().getDeclaredField("PROPERTIES");
						nestedPropertiesField.setAccessible(true);
						@SuppressWarnings("unchecked")
						HashMap<String, LLMProperty<?>> nestedProperties = (HashMap<String, LLMProperty<?>>) nestedPropertiesField.get(null);
						
						if (nestedProperties != null && !nestedProperties.isEmpty()) {
							if (propertyValue instanceof JSONObject) {
								// Handle single nested object
								validatePropertiesRecursive(isAdd, (JSONObject) propertyValue, nestedProperties,
									missingRequiredProperties, missingDependencies, currentPath);
							} else if (propertyValue instanceof JSONArray) {
								// Handle array of nested objects
								JSONArray arrayValue = (JSONArray) propertyValue;
								for (int i = 0; i < arrayValue.length(); i++) {
									Object arrayElement = arrayValue.get(i);
									if (arrayElement instanceof JSONObject) {
										String arrayPath = currentPath + "[" + i + "]";
										JSONObject nestedPropertyObject = (JSONObject) arrayElement;
										validatePropertiesRecursive(isAdd, nestedPropertyObject, nestedProperties,
											missingRequiredProperties, missingDependencies, arrayPath);
									}
								}
							}
						}
					} catch (Exception e) {
						// Fail if the nested PROPERTIES field cannot be read or validated
						throw new RuntimeException("Error processing nested LLMProperty: " + 
													property.getDataType().getSimpleName(), e);
					}
				}
			}
		}
	}

	/**
	 * Callback form used by the context processors. It recovers the app link name that
	 * buildAppBuilderAgent stored in the scoped variables, which the returned JSON carries as
	 * link_name when there are actions.
	 */
	public static String processResponse(AgentResponse response, ExecutionContext executionContext) {
		return processResponse((String) executionContext.getScopedVariables().get("appLinkName"), response);
	}

	/**
	 * Defaults needSuggestion to false; every call shown here goes through this form or the
	 * callback form.
	 */
	public static String processResponse(String appLinkName, AgentResponse response) {
		return processResponse(appLinkName, response, false);
	}

	/**
	 * Converts an agent response into the JSON string the client renders. A running execution
	 * yields an in_progress stub. Otherwise the text and title come from the paused confirm call
	 * or the final result, and each successful tool output that names an action is merged into one
	 * actions object keyed by section, with later outputs adding to or overwriting earlier ones.
	 */
	public static String processResponse(String appLinkName, AgentResponse response, boolean needSuggestion) {
		if (response.getStatus() == AgentResponse.Status.ACTIVE) {
			JSONObject result = new JSONObject();
			result.put("status", "in_progress");
			result.put("hasActions", false);
			result.put("description", "");
			JSONArray signals = response.getSignals();
			if (signals != null && signals.length() > 0) {
				String lastSignal = "";
				// Searches from the newest signal back for the first during_execution or
				// after_execution_failure signal. If none matches, lastSignal is present but
				// empty; with no signals at all, the key is left out.
				for (int i = signals.length() - 1; i >= 0; i--) {
					JSONObject sig = signals.getJSONObject(i);
					String signalType = sig.optString("signalType", "");
					if ("during_execution".equals(signalType) || "after_execution_failure".equals(signalType)) {
						lastSignal = sig.optString("message", "");
						break;
					}
				}
				result.put("lastSignal", lastSignal);
			}
			return result.toString();
		}
		JSONObject actions = new JSONObject();
		String finalAnswer = "";
		String title = "";
		String agentStatus = "";
		// A paused response has no final result yet, so its description and title come from the
		// pending confirm-changes-tool call's arguments. agentStatus stays empty, so no status key
		// is written.
		if (response.getStatus() == AgentResponse.Status.PAUSED) {
			// Extract summary and title from the confirm-changes-tool's pending call arguments
			JSONArray pendingTools = response.getPendingToolCalls();
			if (pendingTools != null) {
				for (int i = 0; i < pendingTools.length(); i++) {
					JSONObject tool = pendingTools.optJSONObject(i);
					if (tool != null) {
						JSONObject fn = tool.optJSONObject("function");
						if (fn != null && "confirm-changes-tool".equals(fn.optString("name"))) {
							try {
								// Arguments arrive as a JSON string. Only the first
								// confirm-changes-tool call is read, and the break ends the search
								// even if its arguments fail to parse.
								JSONObject args = new JSONObject(fn.optString("arguments", "{}"));
								finalAnswer = args.optString("summary", "");
								title = args.optString("title", "");
							} catch (Exception e) {
								// arguments that are not valid JSON are ignored
							}
							break;
						}
					}
				}
			}
		} else {
			try {
				// The final result is expected as JSON with response, an optional title and
				// status. response is read first, so when it is present but status is missing, the
				// exception still replaces the description with the raw result, while the title
				// already read stays.
				JSONObject resultJSON = new JSONObject(response.getResult());
				finalAnswer = resultJSON.getString("response");
				title = resultJSON.optString("title", "");
				agentStatus = resultJSON.getString("status");
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,
						"Failed to parse agent final answer as JSON. Using raw result as fallback. Raw: {0}",
						new Object[] { response.getResult() });
				finalAnswer = response.getResult();
			}
		}
		// Tool responses are handled in order, so later ones can overwrite entries written by
		// earlier ones.
		for (ToolResponse toolResponse : response.getToolResponses()) {
			// Only when needSuggestion is set and the response is not paused does a
			// confirm-changes-tool output override the description with its summary, and the title
			// only if none was found yet. A data key holds a nested JSON string that is unwrapped
			// first. This step runs before the success check, so even a failed confirm call can
			// supply the summary.
			if (response.getStatus() != AgentResponse.Status.PAUSED && needSuggestion && "confirm-changes-tool".equals(toolResponse.getToolName())) {
				String rawOutput = toolResponse.getRawOutput();
				if (rawOutput != null && !rawOutput.isEmpty()) {
					try {
						JSONObject suggestionJSON = new JSONObject(rawOutput);
						if(suggestionJSON.has("data")) {
							suggestionJSON = new JSONObject(suggestionJSON.getString("data"));
						}
						// Set suggestion from confirm-changes-tool output summary
						finalAnswer = suggestionJSON.optString("summary", finalAnswer);
						if (title.isEmpty()) {
							title = suggestionJSON.optString("title", title);
						}
					} catch (Exception e) {
						LOGGER.log(Level.WARNING, "Failed to parse confirm-changes-tool output for suggestion", e);
					}
				}
			}
			// Failed tools and empty outputs contribute no actions.
			if (!toolResponse.isSuccess()) {
				continue;
			}
			String action = toolResponse.getRawOutput();
			if (action == null || action.isEmpty()) {
				continue;
			}

			JSONObject toolResultJSON = null;
			try {
				toolResultJSON = new JSONObject(action);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,
						"Failed to parse tool result as JSON. Tool name: {0}, Raw observation: {1}. Skipping this tool response.",
						new Object[] { toolResponse.getToolName(), action });
				continue;
			}

			// Some tools wrap their result as a JSON string under output; it is unwrapped once
			// when the top level has no action key. Only objects with an action key are merged,
			// and each must then carry componentType, or getString throws out of the method.
			if(!toolResultJSON.has("action") && toolResultJSON.has("output")) {
				toolResultJSON = new JSONObject(toolResultJSON.getString("output"));
			}
			if (toolResultJSON == null || !toolResultJSON.has("action")) {
				continue;
			}

			String componentType = toolResultJSON.getString("componentType");
			// optJSONObject with a default returns the existing object when one is there, so each
			// case edits it in place and then puts it back to store a newly created one. Unknown
			// component types fall to default and add nothing.
			switch (componentType) {
				// Fields are grouped under forms, then the form link name, then add_fields or
				// update_fields by each field's isAdd flag, keyed by field link name. For example,
				// two results adding amount and then status to orders produce one add_fields
				// object for orders holding both keys.
				case "fields":
					JSONObject forms = actions.optJSONObject("forms", new JSONObject());
					String formLinkName = toolResultJSON.getString("formLinkName");
					JSONArray fields = toolResultJSON.getJSONArray("fields");
					JSONObject formObject = forms.optJSONObject(formLinkName, new JSONObject());
					for (int i = 0; i < fields.length(); i++) {
						JSONObject field = fields.getJSONObject(i);
						boolean isAdd = field.getBoolean("isAdd");
						String fieldAction = isAdd ? "add_fields" : "update_fields";
						String fieldLinkName = field.getString("fieldLinkName");
						JSONObject fieldPropObj = field.getJSONObject("fieldPropObj");
						// A subform child field is nested one level deeper under its subform
						// field. That entry is created on first use as a modified SUB_FORM
						// component with its link name, and it collects children under
						// subform_fields.
						if (field.has("subformFieldLinkName")) {
							String subformFieldLinkName = field.getString("subformFieldLinkName");
							JSONObject fieldActionsObject = formObject.optJSONObject(fieldAction, new JSONObject());
							JSONObject subformFieldObject = fieldActionsObject.optJSONObject(subformFieldLinkName, new JSONObject());
							if (subformFieldObject.isEmpty()) {
								subformFieldObject = new JSONObject();
								subformFieldObject.put("component_type", FieldEnums.FieldUISpecificComponentType.SUB_FORM.getName());
								subformFieldObject.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
								subformFieldObject.put("link_name",	subformFieldLinkName);
							}
							JSONObject subformFields = subformFieldObject.optJSONObject("subform_fields", new JSONObject());
							subformFields.put(fieldLinkName, fieldPropObj);
							subformFieldObject.put("subform_fields", subformFields);
							fieldActionsObject.put(subformFieldLinkName, subformFieldObject);
							formObject.put(fieldAction, fieldActionsObject);
						} else {
							JSONObject fieldObject = formObject.optJSONObject(fieldAction, new JSONObject());
							fieldObject.put(fieldLinkName, fieldPropObj);
							formObject.put(fieldAction, fieldObject);
						}
					}
					// component_status is set only if the form entry has none yet, so the first
					// fields, buttons or forms result for a form decides it, until a forms result
					// overwrites it.
					String fieldsComponentStatus = formObject.optString("component_status");
					if (fieldsComponentStatus.isEmpty()) {
						formObject.put("component_status", toolResultJSON.getString("component_status"));
					}
					forms.put(formLinkName, formObject);
					actions.put("forms", forms);
					break;
				// Buttons follow the fields pattern, under add_buttons or update_buttons keyed by
				// button link name, in the same forms section.
				case "buttons":
					JSONObject forms1 = actions.optJSONObject("forms", new JSONObject());
					formLinkName = toolResultJSON.getString("formLinkName");
					JSONArray buttons = toolResultJSON.getJSONArray("buttons");
					formObject = forms1.optJSONObject(formLinkName, new JSONObject());
					for (int i = 0; i < buttons.length(); i++) {
						JSONObject button = buttons.getJSONObject(i);
						boolean isAdd = button.getBoolean("isAdd");
						String buttonAction = isAdd ? "add_buttons" : "update_buttons";
						String buttonLinkName = button.getString("buttonLinkName");
						JSONObject buttonPropObj = button.getJSONObject("buttonPropObj");
						JSONObject buttonObject = formObject.optJSONObject(buttonAction, new JSONObject());
						buttonObject.put(buttonLinkName, buttonPropObj);
						formObject.put(buttonAction, buttonObject);
					}
					String buttonComponentStatus = formObject.optString("component_status");
					if (buttonComponentStatus.isEmpty()) {
						formObject.put("component_status", toolResultJSON.getString("component_status"));
					}
					forms1.put(formLinkName, formObject);
					actions.put("forms", forms1);
					break;

				// A forms result overwrites form_properties, link_name, component_status and
				// status on the form entry but keeps any add or update objects already merged, so
				// field and form changes to the same form end up together.
				case "forms":
					JSONObject forms2 = actions.optJSONObject("forms", new JSONObject());
					JSONArray formEntries = toolResultJSON.getJSONArray("forms");

					for (int i = 0; i < formEntries.length(); i++) {
						JSONObject form = formEntries.getJSONObject(i);
						formLinkName = form.getString("formLinkName");

						JSONObject formPropObj = form.getJSONObject("formPropObj");
						formObject = forms2.optJSONObject(formLinkName, new JSONObject());
						formObject.put("form_properties", formPropObj);
						formObject.put("link_name", formPropObj.opt("link_name"));
						formObject.put("component_status", form.getString("component_status"));
						formObject.put("status", formPropObj.opt("status"));
						forms2.put(formLinkName, formObject);
					}
					actions.put("forms", forms2);
					break;
				// Batch and single report results share the reports section, keyed by view link
				// name; a later result for the same view replaces the earlier properties.
				case "reports":
					JSONObject batchReports = actions.optJSONObject("reports", new JSONObject());
					JSONArray reportsData = toolResultJSON.getJSONArray("reportsData");

					for (int i = 0; i < reportsData.length(); i++) {
						JSONObject reportData = reportsData.getJSONObject(i);
						String reportViewLinkName = reportData.getString("viewLinkName");
						JSONObject batchReportPropObj = reportData.getJSONObject("reportPropObj");
						batchReports.put(reportViewLinkName, batchReportPropObj);
					}
					actions.put("reports", batchReports);
					break;
				case "report":
					JSONObject reports = actions.optJSONObject("reports", new JSONObject());
					String viewLinkName = toolResultJSON.getString("viewLinkName");
					JSONObject reportPropObj = toolResultJSON.getJSONObject("reportPropObj");
					reports.put(viewLinkName, reportPropObj);
					actions.put("reports", reports);
					break;
				// theme, appProperties, appLogo and portal each keep only the most recent whole
				// result.
				case "theme":
					actions.put("theme", toolResultJSON);
					break;
				case "appProperties":
					actions.put("appProperties", toolResultJSON);
					break;
				// Languages are keyed by language code under addedLanguages or modifiedLanguages,
				// according to isNewLang; appLanguagePreference shares this language section under
				// languagePreference.
				case "language":
					JSONObject appLanguageObj = actions.optJSONObject("language", new JSONObject());
					String languageCode = toolResultJSON.getString("languageCode");
					boolean isNewLang = toolResultJSON.getBoolean("isNewLang");
					if (isNewLang) {
						JSONObject addedLanguages = appLanguageObj.optJSONObject("addedLanguages", new JSONObject());
						addedLanguages.put(languageCode, toolResultJSON);
						appLanguageObj.put("addedLanguages", addedLanguages);
					} else {
						JSONObject modifiedLanguages = appLanguageObj.optJSONObject("modifiedLanguages", new JSONObject());
						modifiedLanguages.put(languageCode, toolResultJSON);
						appLanguageObj.put("modifiedLanguages", modifiedLanguages);
					}
					actions.put("language", appLanguageObj);
					break;

				// Menu operations and element property updates are appended across results in
				// arrival order, while iconProperties is replaced by the latest one.
				case "appMenu":
					JSONObject appMenuObj = actions.optJSONObject("appMenu", new JSONObject());
					if (toolResultJSON.has("operations")) {
						JSONArray existingOps = appMenuObj.optJSONArray("operations", new JSONArray());
						JSONArray newOps = toolResultJSON.getJSONArray("operations");
						for (int i = 0; i < newOps.length(); i++) {
							existingOps.put(newOps.getJSONObject(i));
						}
						appMenuObj.put("operations", existingOps);
					}
					if (toolResultJSON.has("propertyUpdates")) {
						JSONObject newPropUpdates = toolResultJSON.getJSONObject("propertyUpdates");
						JSONObject existingPropUpdates = appMenuObj.optJSONObject("propertyUpdates", new JSONObject());
						if (newPropUpdates.has("elementPropertyUpdates")) {
							JSONArray existingElementUpdates = existingPropUpdates.optJSONArray("elementPropertyUpdates", new JSONArray());
							JSONArray newElementUpdates = newPropUpdates.getJSONArray("elementPropertyUpdates");
							for (int i = 0; i < newElementUpdates.length(); i++) {
								existingElementUpdates.put(newElementUpdates.getJSONObject(i));
							}
							existingPropUpdates.put("elementPropertyUpdates", existingElementUpdates);
						}
						if (newPropUpdates.has("iconProperties")) {
							existingPropUpdates.put("iconProperties", newPropUpdates.getJSONObject("iconProperties"));
						}
						appMenuObj.put("propertyUpdates", existingPropUpdates);
					}
					actions.put("appMenu", appMenuObj);
					break;

				case "appLanguagePreference":
					JSONObject appLangObj = actions.optJSONObject("language", new JSONObject());
					appLangObj.put("languagePreference", toolResultJSON);
					actions.put("language", appLangObj);
					break;

				case "appLogo":
					actions.put("appLogo", toolResultJSON);
					break;

				// A page result copies all its keys onto the page entry, so keys from a later
				// result overwrite earlier ones, while elements or structure merged earlier stay.
				case "page":
					JSONObject pages = actions.optJSONObject("pages", new JSONObject());
					String pageLinkName = toolResultJSON.getString("pageLinkName");
					JSONObject existingDashboard = pages.optJSONObject(pageLinkName, new JSONObject());
					for (String key : toolResultJSON.keySet()) {
						existingDashboard.put(key, toolResultJSON.get(key));
					}
					pages.put(pageLinkName, existingDashboard);
					actions.put("pages", pages);
					break;			
					
				// Page elements go under elements, in added_elements or updated_elements by
				// isNewPageElement (false when missing), keyed by element link name; each of the
				// two is written only when non-empty.
				case "pageElement":
					JSONObject dashboards = actions.optJSONObject("pages", new JSONObject());
					String dashboardLinkName = toolResultJSON.getString("pageLinkName");
					JSONObject dashboardObject = dashboards.optJSONObject(dashboardLinkName, new JSONObject());
					JSONObject elementsObject = dashboardObject.optJSONObject("elements", new JSONObject());
					JSONObject addedElements = elementsObject.optJSONObject("added_elements", new JSONObject());
					JSONObject updatedElements = elementsObject.optJSONObject("updated_elements", new JSONObject());

					String elementLinkName = toolResultJSON.getString("pageElementLinkName");
					boolean isNewPageElement = toolResultJSON.optBoolean("isNewPageElement", false);
					if (isNewPageElement) {
						addedElements.put(elementLinkName, toolResultJSON);
					} else {
						updatedElements.put(elementLinkName, toolResultJSON);
					}
					if (!addedElements.isEmpty()) {
						elementsObject.put("added_elements", addedElements);
					}
					if (!updatedElements.isEmpty()) {
						elementsObject.put("updated_elements", updatedElements);
					}
					dashboardObject.put("elements", elementsObject);
					// The page's component_status is fixed by the first element result that
					// carries isNewPage: ADDED when true, MODIFIED when false. Without that key,
					// no status is set.
					if (!dashboardObject.has("component_status") && toolResultJSON.has("isNewPage")) {
						boolean isNewPage = toolResultJSON.optBoolean("isNewPage", false);
						dashboardObject.put("component_status", isNewPage ? ComponentMetadataConstants.ComponentStatus.ADDED.toString() : ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
					}
					dashboards.put(dashboardLinkName, dashboardObject);
					actions.put("pages", dashboards);
					break;

				case "pageElementsStructure":
					JSONObject allPagesJson = actions.optJSONObject("pages", new JSONObject());
					String dashboardLink = toolResultJSON.getString("pageLinkName");
					JSONObject targetDashboard = allPagesJson.optJSONObject(dashboardLink, new JSONObject());

					// The structure arrives as a JSON string and is stored parsed, replacing any
					// earlier structure for that page.
					targetDashboard.put("pageElementsStructure",
							new JSONObject(toolResultJSON.getString("pageElementsStructure")));

					allPagesJson.put(dashboardLink, targetDashboard);
					actions.put("pages", allPagesJson);
					break;

				// Workflow results are appended to lists in the workflows section. blueprints,
				// form_workflows, report_workflow and form_schedule are grouped by form_link_name,
				// while custom_schedule and custom_function are single flat lists.
				case "blueprints":
					String formLinkNameForBlueprint = toolResultJSON.optString("form_link_name");
					// Extract the blueprint properties
					JSONObject workflows = actions.optJSONObject("workflows", new JSONObject());
					JSONObject blueprints = workflows.optJSONObject("blueprints", new JSONObject());
					JSONArray blueprintsInForm = blueprints.optJSONArray(formLinkNameForBlueprint, new JSONArray());
					JSONObject blueprintMeta = toolResultJSON.optJSONObject("blueprintPropObj");
					blueprintsInForm.put(blueprintMeta);
					blueprints.put(formLinkNameForBlueprint, blueprintsInForm);
					workflows.put("blueprints", blueprints);
					actions.put("workflows", workflows);
					break;

				case "form_workflows":
					formLinkName = toolResultJSON.optString("form_link_name");
					JSONObject workflows1 = actions.optJSONObject("workflows", new JSONObject());
					JSONObject formWorkflows = workflows1.optJSONObject("form_workflows", new JSONObject());
					JSONArray workflowsInForm = formWorkflows.optJSONArray(formLinkName, new JSONArray());
					JSONObject workflowMeta = toolResultJSON.optJSONObject("formWorkflowPropObj");
					workflowsInForm.put(workflowMeta);
					formWorkflows.put(formLinkName, workflowsInForm);
					workflows1.put("form_workflows", formWorkflows);
					actions.put("workflows", workflows1);
					break;

				case "report_workflow":
					formLinkName = toolResultJSON.optString("form_link_name");
					JSONObject workflows2 = actions.optJSONObject("workflows", new JSONObject());
					JSONObject reportWorkflows = workflows2.optJSONObject("report_workflow", new JSONObject());
					JSONArray workflowsInForm1 = reportWorkflows.optJSONArray(formLinkName, new JSONArray());
					JSONObject workflowMeta1 = toolResultJSON.optJSONObject("reportWorkflowPropObj");
					workflowsInForm1.put(workflowMeta1);
					reportWorkflows.put(formLinkName, workflowsInForm1);
					workflows2.put("report_workflow", reportWorkflows);
					actions.put("workflows", workflows2);
					break;

				case "custom_schedule":
					JSONObject workflows3 = actions.optJSONObject("workflows", new JSONObject());
					JSONArray customSchedules = workflows3.optJSONArray("custom_schedule", new JSONArray());
					JSONObject workflowMeta2 = toolResultJSON.optJSONObject("customScheduleWorkflowPropObj");
					customSchedules.put(workflowMeta2);
					workflows3.put("custom_schedule", customSchedules);
					actions.put("workflows", workflows3);
					break;

				case "form_schedule":
					formLinkName = toolResultJSON.optString("form_link_name");
					JSONObject workflows4 = actions.optJSONObject("workflows", new JSONObject());
					JSONObject formSchedules = workflows4.optJSONObject("form_schedule", new JSONObject());
					JSONArray schedulesInForm = formSchedules.optJSONArray(formLinkName, new JSONArray());
					JSONObject workflowMeta4 = toolResultJSON.optJSONObject("formScheduleWorkflowPropObj");
					schedulesInForm.put(workflowMeta4);
					formSchedules.put(formLinkName, schedulesInForm);
					workflows4.put("form_schedule", formSchedules);
					actions.put("workflows", workflows4);
					break;
				case "custom_function":
					JSONObject workflows5 = actions.optJSONObject("workflows", new JSONObject());
					JSONArray customFunctions = workflows5.optJSONArray("custom_function", new JSONArray());
					JSONObject workflowMeta5 = toolResultJSON.optJSONObject("customFunctionPropObj");
					customFunctions.put(workflowMeta5);
					workflows5.put("custom_function", customFunctions);
					actions.put("workflows", workflows5);
					break;

				// Permissions are keyed by permission name, so a later result for the same name
				// replaces the earlier object.
				case "permissions":
					JSONObject permissions = actions.optJSONObject("permissions", new JSONObject());
					JSONArray permissionsData = toolResultJSON.getJSONArray("permissionsData");
					for (int i = 0; i < permissionsData.length(); i++) {
						JSONObject permission = permissionsData.getJSONObject(i);
						String permissionName = permission.getString("permissionName");
						JSONObject permissionObj = permission.getJSONObject("permissionObj");
						permissions.put(permissionName, permissionObj);
					}
					actions.put("permissions", permissions);
					break;

				// add_chat_agent results are appended to the add list. Any other action is an
				// update keyed by chatLinkName, with the latest result replacing an earlier one
				// for the same link name.
				case "chat_agents":
					JSONObject chatAgents = actions.optJSONObject("chat_agents", new JSONObject());
					String chatAction = toolResultJSON.getString("action");
					if ("add_chat_agent".equals(chatAction)) {
						JSONArray addList = chatAgents.optJSONArray("add", new JSONArray());
						addList.put(toolResultJSON);
						chatAgents.put("add", addList);
					} else {
						String chatLinkName = toolResultJSON.getString("chatLinkName");
						JSONObject updateList = chatAgents.optJSONObject("update", new JSONObject());
						updateList.put(chatLinkName, toolResultJSON);
						chatAgents.put("update", updateList);
					}
					actions.put("chat_agents", chatAgents);
					break;

				case "portal":
					actions.put("portal", toolResultJSON);
					break;

				default:
					// No action needed
					break;
			}
		}

		// The envelope always carries hasActions and description. title and status appear only
		// when non-empty, and actions with link_name only when at least one action was merged.
		JSONObject toolResultJSON = new JSONObject();
		toolResultJSON.put("hasActions", !actions.isEmpty());
		if (title != null && !title.isEmpty()) {
			toolResultJSON.put("title", title);
		}
		if (agentStatus != null && !agentStatus.isEmpty()) {
			toolResultJSON.put("status", agentStatus);
		}
		if (!actions.isEmpty()) {
			toolResultJSON.put("actions", actions);
			toolResultJSON.put("description", finalAnswer);
			toolResultJSON.put("link_name", appLinkName);
		} else {
			toolResultJSON.put("description", finalAnswer);
		}
		return toolResultJSON.toString();
	}

	/**
	 * Turns a stored conversation into client turns: a header with ids as strings, then one turn
	 * per user message, paired with its assistant reply through the execution's agent_message_id.
	 * agent_id, conversation_id, created_date and timestamp are required, or JSONException is
	 * thrown.
	 */
	public static JSONObject normalizeConversationMessages(JSONObject rawConversation, ConversationReader store, String appLinkName) {
		JSONObject normalized = new JSONObject();

		JSONObject conversation = new JSONObject();
		conversation.put("agentId", String.valueOf(rawConversation.getLong("agent_id")));
		conversation.put("conversationId", String.valueOf(rawConversation.getLong("conversation_id")));
		conversation.put("displayName", rawConversation.optString("display_name", ""));
		conversation.put("createdDate", rawConversation.getString("created_date"));
		conversation.put("timestamp", rawConversation.get("timestamp").toString());
		normalized.put("conversation", conversation);

		JSONArray rawMessages = rawConversation.optJSONArray("messages");
		if (rawMessages == null) {
			normalized.put("turns", new JSONArray());
			return normalized;
		}

		// First pass: index all assistant messages by message_id for O(1) lookup
		Map<Long, JSONObject> assistantMessagesById = new HashMap<>();
		// Only type 2 messages are indexed; a repeated message_id keeps the later message.
		for (int i = 0; i < rawMessages.length(); i++) {
			JSONObject message = rawMessages.getJSONObject(i);
			if (message.getInt("type") == 2) {
				assistantMessagesById.put(message.getLong("message_id"), message);
			}
		}

		// Second pass: build turns for each user (type=1) message
		List<JSONObject> turnList = new ArrayList<>();
		for (int i = 0; i < rawMessages.length(); i++) {
			JSONObject message = rawMessages.getJSONObject(i);
			if (message.getInt("type") != 1) {
				// Only user messages start a turn
				continue;
			}

			JSONObject turn = new JSONObject();
			turn.put("userMessageId", String.valueOf(message.getLong("message_id")));
			turn.put("userText", message.getString("content"));
			turn.put("timestamp", message.getString("timestamp"));
			turn.put("metadata", message.optJSONObject("metadata"));

			// A user message without an execution, or whose agent message is not among these
			// messages, gets empty assistant text. Assistant content that fails to parse throws
			// out of the method, since this step is not guarded.
			JSONObject execution = message.optJSONObject("execution");
			String assistantText = "";
			String assistantRawContent = "";
			if (execution != null) {
				long assistantMessageId = execution.getLong("agent_message_id");
				if (assistantMessagesById.containsKey(assistantMessageId)) {
					assistantRawContent = assistantMessagesById.get(assistantMessageId).getString("content");
					assistantText = parseAssistantDescription(assistantRawContent);
				}
			}

			// For the creation agents, drop the user's text from the turn
			if (!assistantRawContent.isEmpty()) {
				try {
					String processedContent = extractProcessedResponse(assistantRawContent);
					JSONObject processedJSON = new JSONObject(processedContent);
					String agentName = processedJSON.optString("agent_name", "");
					// Only these three agent names drop the user text. processResponse output
					// carries no agent_name, so app-builder turns keep it.
					if ("app-creation".equals(agentName)
							|| "dashboard-creation-agent".equals(agentName)
							|| "component-creation".equals(agentName)) {
						turn.remove("userText");
					}
				} catch (Exception e) {
					// not a valid JSON or no agent_name, leave userText as-is
				}
			}

			// A turn without an execution still gets an execution entry, as an empty object.
			turn.put("execution", buildExecutionSummary(execution, assistantRawContent, store, appLinkName));
			turn.put("assistantText", assistantText);
			turnList.add(turn);
		}

		// Reverse the order of the turns
		JSONArray turns = new JSONArray();
		// turnList follows message order, so the turns come out in the opposite order of the
		// stored messages.
		for (int i = turnList.size() - 1; i >= 0; i--) {
			turns.put(turnList.get(i));
		}

		normalized.put("turns", turns);
		normalized.put("hasMore", rawConversation.optBoolean("has_more", false));
		return normalized;
	}

	/**
	 * Summarises one execution by its numeric status. 0 is treated as in progress, 3 as waiting
	 * for confirmation, and any other status is summarised from the stored assistant content.
	 */
	private static JSONObject buildExecutionSummary(JSONObject execution, String assistantRawContent, ConversationReader store, String appLinkName) {
		JSONObject summary = new JSONObject();
		if (execution == null) {
			// No execution linked to this turn
			return summary;
		}

		summary.put("executionId", String.valueOf(execution.getLong("execution_id")));
		int executionStatus = execution.getInt("status");
		summary.put("executionStatus", executionStatus);

		// In-progress: rebuild the agent response with processResponse() to get the last signal
		if (executionStatus == 0) {
			summary.put("inProgress", true);
			summary.put("hasActions", false);
			summary.put("pendingConfirmation", false);
			summary.put("pendingSummary", "");
			long execId = execution.getLong("execution_id");
			try {
				// The reader needs the agent bean before it can rebuild an AgentResponse.
				// processResponse then gives the in_progress stub, whose lastSignal is copied when
				// present; failures are logged and leave the default fields.
				store.setAgentBean((AgentBean) AgentLoader.getInstance(AgentType.SYSTEM)
						.load(APPBUILDER_AGENT_ID).get(0));
				AgentResponse agentResponse = store.buildAgentResponseFromExecution(execId);
				String inProgressResponse = processResponse(appLinkName, agentResponse);
				JSONObject parsed = new JSONObject(inProgressResponse);
				if (parsed.has("lastSignal")) {
					summary.put("lastSignal", parsed.getString("lastSignal"));
				}
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Failed to build in-progress response for execution: " + execId, e);
			}
			return summary;
		}

		// Otherwise: parse action details from the processed response
		boolean hasActions = false;
		boolean pendingConfirmation = false;
		String pendingSummary = "";

		// For other executions the flags come from the stored processed response: hasActions,
		// title and agent status, with pendingSummary read from a suggestion key and left empty
		// when absent. Malformed content throws out of the method.
		if (!assistantRawContent.isEmpty()) {
			String processedContent = extractProcessedResponse(assistantRawContent);
			JSONObject contentJson = new JSONObject(processedContent);
			hasActions = contentJson.optBoolean("hasActions");
			pendingSummary = contentJson.optString("suggestion", "");
			String title = contentJson.optString("title", "");
			if (!title.isEmpty()) {
				summary.put("title", title);
			}
			String agentStatus = contentJson.optString("status", "");
			if (!agentStatus.isEmpty()) {
				summary.put("agentStatus", agentStatus);
			}
		}

		// Status 3 marks a confirmation wait; the paused response is rebuilt below and processed,
		// so the client can show the changes awaiting approval.
		if (executionStatus == 3) {
			pendingConfirmation = true;
		}

		summary.put("hasActions", hasActions);

		// Pending confirmation: rebuild the paused agent response
		if (pendingConfirmation) {
			long execId = execution.getLong("execution_id");
			try {
				store.setAgentBean((AgentBean) AgentLoader.getInstance(AgentType.SYSTEM)
						.load(APPBUILDER_AGENT_ID).get(0));
				AgentResponse agentResponse = store.buildAgentResponseFromExecution(execId);
				summary.put("pendingResponse", processResponse(appLinkName, agentResponse));
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Failed to build pending response for execution: " + execId, e);
			}
		}

		summary.put("pendingConfirmation", pendingConfirmation);
		summary.put("pendingSummary", pendingSummary);
		return summary;
	}

	/**
	 * Stored assistant content may wrap the client-facing JSON as a string under
	 * processed_response; without that key, the content itself is returned. rawContent must be
	 * JSON object text, or JSONException is thrown.
	 */
	public static String extractProcessedResponse(String rawContent) {
		JSONObject contentJson = new JSONObject(rawContent);
		if (contentJson.has("processed_response")) {
			return contentJson.getString("processed_response");
		}
		return rawContent;
	}

	/**
	 * Prefers the description written by processResponse. Otherwise it falls back to
	 * agent_response, a JSON string whose response field holds the text; a missing key throws.
	 */
	private static String parseAssistantDescription(String rawContent) {
		String processedContent = extractProcessedResponse(rawContent);
		JSONObject contentJson = new JSONObject(processedContent);
		if (contentJson.has("description")) {
			return contentJson.getString("description");
		}
		// Fall back to parsing the nested agent_response.response field
		return new JSONObject(contentJson.getString("agent_response")).getString("response");
	}

	/**
	 * Requests a generated script for a workflow action and reduces the answer to a fixed shape:
	 * prompt, script_generation_status, script_generation_err_msg and script_content. Each failed
	 * check returns early with status false and its own message, in this order: no response, no
	 * data, type not code, validation status not Validation_OK (a missing meta or validation
	 * counts as failure), and no script.
	 */
	public static JSONObject generateAndProcessDelugeScript(JSONObject wfMeta) {
		String delugeCodeGenerationFailed = "Deluge code generation failed";
		JSONObject resultJson = new JSONObject();
		resultJson.put("prompt", wfMeta.optString("actionDescription"));
		resultJson.put("script_generation_err_msg", "");
		resultJson.put("script_content", "");

		JSONObject codeGenResponse = delugeAICodeGeneration(wfMeta);
		if (codeGenResponse == null) {
			resultJson.put("script_generation_status", false);
			resultJson.put("script_generation_err_msg", delugeCodeGenerationFailed);
			return resultJson;
		}
		JSONObject data = codeGenResponse.optJSONObject("data");
		if (data == null) {
			resultJson.put("script_generation_status", false);
			resultJson.put("script_generation_err_msg", delugeCodeGenerationFailed);
			return resultJson;
		}
		String resultType = data.optString("type");
		if (!resultType.equals("code")) {
			resultJson.put("script_generation_status", false);
			resultJson.put("script_generation_err_msg", "Generated deluge script failed validation");
			return resultJson;
		}
		JSONObject meta = data.optJSONObject("meta");
		JSONObject validation = meta != null ? meta.optJSONObject("validation") : null;
		String vaidationStatus = validation != null ? validation.optString("status")
				: null;
		boolean validationFailure = !"Validation_OK".equals(vaidationStatus);
		if (validationFailure) {
			resultJson.put("script_generation_status", false);
			resultJson.put("script_generation_err_msg", "Generated deluge script failed validation");
			return resultJson;
		}
		JSONArray delugeScript = data.optJSONArray("script");
		if (delugeScript == null || delugeScript.isEmpty()) {
			resultJson.put("script_generation_status", false);
			resultJson.put("script_generation_err_msg", "Script not returned by code generation service");
			return resultJson;
		}
		// Only the first script entry is used, with every triple backtick removed, so a fenced
		// answer keeps just the text between the fences, including its surrounding newlines.
		String scriptContent = delugeScript.optString(0);
		String cleanScript = scriptContent.replaceAll("```", "");
		resultJson.put("script_generation_status", true);
		resultJson.put("script_content", cleanScript);
		return resultJson;
	}

	/**
	 * Same as the two-argument form, without a request context.
	 */
	public static JSONObject delugeAICodeGeneration(JSONObject wfMeta) {
		return delugeAICodeGeneration(wfMeta, null);
	}

	/**
	 * As above; with a request context (the agent's), every call to the deluge assistant is made
	 * in it.
	 */
	public static JSONObject delugeAICodeGeneration(JSONObject wfMeta, DRERequestContext dreRequestContext) {
		// Any exception, including a missing actionDescription or a workflow type problem in
		// getCreatorMeta, is logged and turned into null, which generateAndProcessDelugeScript
		// reports as a generation failure.
		try {
			CreatorMeta creatorMeta = getCreatorMeta(wfMeta);
			String userQuery = wfMeta.getString("actionDescription");
			JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
			creatorMeta.setAiServiceConfig(activeAIConfig);
			JSONObject output;

			// When ZiaBot's pre-check fails, the feature-not-enabled response is returned instead
			// of calling the assistant. Otherwise the application meta is built first, then the
			// copilot is called with or without the caller's request context.
			if (ZiaBot.preCheck(creatorMeta)) {
				creatorMeta.setAppMeta(creatorMeta.constructApplicationMeta());
				ZiaDelugeResponse ziaDelugeResponse = dreRequestContext == null ? ZiaBot.getDelugeCopilotResponse(userQuery, creatorMeta, 3) : ZiaBot.getDelugeCopilotResponse(userQuery, creatorMeta, 3, dreRequestContext);
				output = APIResponse.getFinalJSONResponse(creatorMeta, ziaDelugeResponse);
			} else {
				output = APIResponse.getFeatureNotEnabledResponse();
			}
			return output;
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error generating deluge script for workflow action", ex);
			return null;
		}
	}

	/**
	 * Builds the assistant's context from workflow metadata. workflow_type and app_link_name are
	 * always required, script_content is optional, and the type decides which other keys are read.
	 * Every getString or getInt on a missing key throws JSONException, which
	 * delugeAICodeGeneration turns into null.
	 */
	private static CreatorMeta getCreatorMeta(JSONObject wfMeta) throws Exception {
		if(!wfMeta.has("workflow_type")) {
			throw new Exception("Workflow type missing");
		}
		int wfType = wfMeta.getInt("workflow_type");
		WorkflowConstants.WorkflowType workflowType = WorkflowConstants.WorkflowType.fromInt(wfType);
		CreatorMeta creatorMeta = new CreatorMeta(wfType);
		// The model follows the active AI configuration, the same choice used for the agent's LLM
		// request.
		creatorMeta.setLlmModel(getActiveModel());
		creatorMeta.setAppLinkName(wfMeta.getString("app_link_name"));
		if (wfMeta.has("script_content")) {
			creatorMeta.setExistingScript(wfMeta.getString("script_content"));
		}

		switch (workflowType) {
			// Form and stateless button workflows need the form, record event, sub event and both
			// component link names, with mode optional. Report workflows need form and event,
			// schedules and blueprints only the form, and custom functions event and sub event.
			case FORM_WORKFLOW, STATELESS_BUTTON_WORKFLOW:
				creatorMeta.setFormLinkName(wfMeta.getString("form_link_name"));
				creatorMeta.setWorkflowEvent(wfMeta.getInt("record_event"));
				creatorMeta.setWorkflowSubEvent(wfMeta.getInt("sub_event_type"));
				creatorMeta.setFormCompName(wfMeta.getString("formcomp_link_name"));
				creatorMeta.setSubformCompName(wfMeta.getString("subformcomp_link_name"));
				if (wfMeta.has("mode")) {
					creatorMeta.setMode(wfMeta.getInt("mode"));
				}
				break;
			case REPORT_WORKFLOW:
				creatorMeta.setFormLinkName(wfMeta.getString("form_link_name"));
				creatorMeta.setWorkflowEvent(wfMeta.getInt("record_event"));
				break;
			case FORM_SCHEDULES, BLUEPRINT:
				creatorMeta.setFormLinkName(wfMeta.getString("form_link_name"));
				break;
			case CUSTOM_FUNCTION:
				creatorMeta.setWorkflowEvent(wfMeta.getInt("record_event"));
				creatorMeta.setWorkflowSubEvent(wfMeta.getInt("sub_event_type"));
				break;
			default:
				// No additional fields needed for other workflow types
				break;
		}
		return creatorMeta;
	}

}
