/*
 * Handles a REST create request that adds blueprints, permission sets, workflows and AI skills to
 * an app, either by running a component-creation agent that streams over SSE or by generating each
 * supplied component kind directly. create parses the request and resolves the app, switching to
 * its development copy when environments are on. It then takes one of two paths, chosen by a
 * service-wide switch and the request's agentic flag. In the direct path, blueprints and workflows
 * are gathered into a WorkflowDSMeta and imported through PatchWorkflowDS, and
 * analyseWorkflowResults turns the import's success and failure maps into JSON; AI skills are
 * created and then bound to report button workflows. Streaming requests finish by writing a
 * completion or error event straight to the servlet response and returning null.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.cortex.agent.core.AgentBean;
import com.zoho.cortex.agent.core.AgentImage;
import com.zoho.cortex.agent.core.AgentInput;
import com.zoho.cortex.agent.core.AgentResponse;
import com.zoho.cortex.agent.core.ExecutionContext;
import com.zoho.cortex.agent.invoker.Agent;
import com.zoho.cortex.agent.persistence.AgentConversationStore;
import com.zoho.cortex.agent.util.AgentType;
import com.zoho.creator.ai.AIAgentUtil;
import com.zoho.creator.ai.AIBlueprintBuilderService;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIPermissionSetService;
import com.zoho.creator.ai.AIPopulationUtil;
import com.zoho.creator.ai.AIResourceUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.AISkillService;
import com.zoho.creator.ai.AIWorkflowUtil;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.LLMServiceHandlerImpl;
import com.zoho.creator.ai.agent.executor.Implicit;
import com.zoho.creator.ai.agent.meta.SkillCreation;
import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.exception.AIException;
import com.zoho.creator.cortex.agent.handoff.HandoffManager;
import com.zoho.creator.cortex.agent.handoff.HandoffRequest;
import com.zoho.creator.cortex.agent.loader.AgentLoader;
import com.zoho.creator.cortex.agent.persistence.ConversationDao;
import com.zoho.creator.cortex.agent.persistence.ConversationStoreFactory;
import com.zoho.creator.cortex.agent.persistence.SystemAIAgentDao;
import com.zoho.creator.cortex.agent.streaming.SSEStreamer;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.edit.blueprint.BlueprintBuilderImpl;
import com.zoho.creator.edit.blueprint.interfaces.BlueprintBuilderBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.workflow.ds.PatchWorkflowDS;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.bean.AISkillBean;
import com.zoho.llm_interface.bean.Workflow;
import com.zoho.llm_interface.bean.WorkflowDSMeta;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import com.zoho.llm_interface.bean.blueprint.BlueprintStateMachine;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.bean.workflow.AppWorkflowActionBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowGroupBean;
import com.zoho.llm_interface.bean.workflow.ReportWorkflowBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;
import com.zoho.llm_interface.response_parser.Pair;
import com.zoho.workengine.parser.exception.PopulateException;

import freemarker.core.NonSequenceOrCollectionException;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.antlr.runtime.NoViableAltException;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * REST handler whose entry point is create; the static helpers share nothing but the logger, and
 * each works on the ids and link names passed to it.
 */
public class CreateAISuggestedCoreComponentsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(CreateAISuggestedCoreComponentsResource.class.getName());
	
	/**
	 * Returns a resource holding one result entry for each component kind the request supplied, or
	 * null when the agent streamed its output. An AIException becomes an ICRESTException carrying
	 * a custom code, the message and any sub error code; any other failure becomes a general
	 * error.
	 */
	@Override
	public WriteResourceObject create(ICRESTUri requestUri, ResourceObject content) throws ICRESTException {
		// These live outside the try so the finally block can tell whether an SSE stream was
		// opened and whether its completion event was already sent.
		HttpServletResponse httpResponse = null;
		boolean isStreaming = false;
		boolean streamCompleted = false;
		try {
			JSONObject coreComponentsDetails = content.toJSONObject();
			// getString throws when app_link_name is absent, which ends as a general-error
			// ICRESTException; the optString fields below default to "" instead.
			String appLinkName = coreComponentsDetails.getString("app_link_name");
			String language = coreComponentsDetails.optString("language");
			String summarizedAppDescription = coreComponentsDetails.optString("summarized_app_description");
			String appDescription = coreComponentsDetails.optString("app_description");
			String imagesString = coreComponentsDetails.optString("app_images");
			UploadedFileItem uploadedFileItem = (UploadedFileItem) coreComponentsDetails.opt("upload_file");
			boolean isAgenticMode = coreComponentsDetails.optBoolean("is_agentic_mode", Boolean.FALSE);
			// Defaults to null rather than "", so an absent model reaches getModelForService as
			// null.
			String requestedModel = coreComponentsDetails.optString("model", null);
			String blueprintsString = coreComponentsDetails.optString("blueprints");
			String permissionsString = coreComponentsDetails.optString("permissions");
			String workflowsString = coreComponentsDetails.optString("workflows");
			String aiSkillsString = coreComponentsDetails.optString("ai_skills");

			// Each array stays null when its string is empty, and null means that component kind
			// is skipped with no result key. A value of "[]" still parses to a zero-length array,
			// so an empty result entry is produced for it.
			JSONArray images = null;
			JSONArray blueprints = null;
			JSONArray permissions = null;
			JSONArray workflows = null;
			JSONArray aiSkills = null;
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(imagesString)) {
				images = new JSONArray(imagesString);
			}
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(blueprintsString)) {
				blueprints = new JSONArray(blueprintsString);
			}
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(permissionsString)) {
				permissions = new JSONArray(permissionsString);
			}
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(workflowsString)) {
				workflows = new JSONArray(workflowsString);
			}
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(aiSkillsString)) {
				aiSkills = new JSONArray(aiSkillsString);
			}
			String fileContent = AIResourceUtil.extractFileContent(uploadedFileItem);
			List<AppImage> imageList = AppImage.fromJSONArray(images);
			JSONObject resultJSON = new JSONObject();
			ZCApplication appMeta = ComponentDraftUtil.getApp(appLinkName);
			// With environments enabled, all later work targets the development app, and appId and
			// appLinkName are re-read from it so no call uses the link name the client sent.
			if (EnvironmentUtil.isEnvironmentEnabledForApp(appMeta.getApplicationId())) {
				appMeta = MetaManagerBeanImpl.getInstance().getApplication(
						EnvironmentUtil.getDevelopmentAppID(appMeta.getApplicationId()));
			}
			Long appId = appMeta.getApplicationId();
			appLinkName = appMeta.getApplicationLinkName();
			AgentResponse response = null;
			httpResponse = null;
			// Both the service switch and the request flag must be set; an agentic request while
			// the switch is off falls through to the direct path.
			isStreaming = AIServiceUtil.isAgenticAppCreationEnabled() && isAgenticMode;
			if (isStreaming) {
				// Headers are set up before any event is written, and a non-null httpResponse is
				// what the completion and error writers below test for.
				httpResponse = AIResourceUtil.setupSSEHeaders();
				JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
				AIService.getInstance(Integer.valueOf(activeAIConfig.optInt("activeAIService")));
				// optInt yields 0 when activeAIService is absent, and that value is what selects
				// the model together with the requested name.
				Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
				String modelname = AIResourceUtil.getModelForService(requestedModel, activeAIServiceId);
				LLMRequest llmrequest = LLMQueryService.getInstance(modelname);
				ExecutionContext context = new ExecutionContext();
				// Read-only scoped variables give the agent the app link name, the app schema
				// serialised to a JSON string, the BRD summary and its own agent name.
				context.getScopedVariables().putReadOnly("appLinkName", appLinkName);
				context.getScopedVariables().putReadOnly("appMeta",
						LLMServiceHandlerImpl.createAppSchema(appMeta, Boolean.TRUE).toJSON().toString());
				String approvedBrdContext = "";
				String approvedBrdRaw = coreComponentsDetails.optString("approved_brd");
				// approved_brd is an optional JSON string; a parse failure is only logged and
				// leaves brd_context empty, so a malformed BRD does not abort the request.
				if (org.apache.commons.lang3.StringUtils.isNotBlank(approvedBrdRaw)) {
					try {
						JSONObject approvedBrdJson = new JSONObject(approvedBrdRaw);
						approvedBrdContext = approvedBrdJson.optString("brd_summary", "");
					} catch (Exception ex) {
						LOGGER.log(Level.WARNING, "Failed to parse approved_brd for component creation", ex);
					}
				}
				context.getScopedVariables().putReadOnly("brd_context", approvedBrdContext);
				context.getScopedVariables().putReadOnly("agentName", "component-creation");
				// Route both completion and pause to AIAgentUtil.processResponse
				context.setOnComplete(new ExecutionContext.ResponseProcessor(
					AIAgentUtil.class.getName(), "processResponse"));
				context.setOnPause(new ExecutionContext.ResponseProcessor(
					AIAgentUtil.class.getName(), "processResponse"));
				// appDescription defaults to "", so a file alone gives text that starts with a
				// newline. For example, "Inventory app" plus file text "SKU list" becomes
				// "Inventory app\nFile Content : SKU list".
				if (fileContent != null && !fileContent.isBlank()) {
					appDescription += "\nFile Content : "+ fileContent;
				}
				
				// The conversation is keyed by the component-creation agent id and the app id, and
				// its store is handed to the streaming agent.
				long agentId = new SystemAIAgentDao().fetchAgentId("component-creation");
				long conversationId =
						ConversationDao.getOrCreateConversation(agentId, appId);
				
				AgentConversationStore store=  ConversationStoreFactory.create(conversationId)
						.getStore();
				
				AgentInput input = new AgentInput(
        				appDescription,
						new JSONArray(),
						AgentImage.fromJSONArray(images));
    			// Takes the first bean the loader returns; an empty list throws
    			// IndexOutOfBoundsException, which surfaces as a general error.
    			AgentBean bean = (AgentBean) AgentLoader.getInstance(
                        com.zoho.cortex.agent.util.AgentType.SYSTEM
                ).load("component-creation").get(0);

				Agent agent = null;
				SSEStreamer streamer = null;
				// The streaming build adds the SSE streamer and the conversation store; the other
				// build leaves both out.
				if (isStreaming && httpResponse != null) {
					streamer = new SSEStreamer(httpResponse);
					agent = Agent.builder()
							.agentLinkName("component-creation")
							.type(com.zoho.cortex.agent.util.AgentType.SYSTEM)
							.llmRequest(llmrequest)
							.input(input)
							.context(context)
							.agentBean(bean)
							.streamer(streamer)
							.conversation(store)
							.build();
				} else {
					agent = Agent.builder()
							.agentLinkName("component-creation")
							.type(com.zoho.cortex.agent.util.AgentType.SYSTEM)
							.llmRequest(llmrequest)
							.input(input)
							.context(context)
							.agentBean(bean)
							.build();
				}

				try {
					// Handoff to the app-builder agent's conversation for the same app runs only
					// after invoke returns; if invoke throws, no handoff happens and the inner
					// finally still closes the streamer.
					response = agent.invoke();

					long appBuilderAgentId = new SystemAIAgentDao().fetchAgentId("app-builder-agent");
					long appBuilderConversationId =
							ConversationDao.getOrCreateConversation(appBuilderAgentId, appId);

					HandoffRequest req = new HandoffRequest(
							agentId,
							appBuilderAgentId,
							String.valueOf(conversationId),
							String.valueOf(appBuilderConversationId),
							HandoffManager.HandoffMode.CONVERSATION_ALL
					);

					HandoffManager handoffManager = new HandoffManager();
					handoffManager.migrateConversations(req);

					AIAgentUtil.hasInProgressExecution("component-creation", appId);
				} finally {
					// The streamer is closed here, before the completion event below is written to
					// the raw output stream.
					if (streamer != null) {
						streamer.close();
					}
				}
			}
			else{
			// Direct path: each requested kind is generated and imported independently, and its
			// outcome is stored under its own key in resultJSON.
			if (blueprints != null) {
				List<BluePrint> blueprintList = new ArrayList<>();
				for (int i = 0; i < blueprints.length(); i++) {
					JSONObject blueprintJSON = blueprints.getJSONObject(i);
					BluePrint blueprint = BluePrint.fromJSON(blueprintJSON);
					blueprintList.add(blueprint);
				}
				List<BlueprintStateMachine> bluePrintProcess = new ArrayList<>();
				try {
					// The try wraps the whole loop, so one failing blueprint stops generation of
					// the later ones while keeping earlier results. With three blueprints where
					// the second throws, only the first reaches updateBluePrintDS.
					for (BluePrint blueprint : blueprintList) {
						BlueprintStateMachine blueprintStateMachine = AIBlueprintBuilderService.getInstance()
								.generateBluePrintProcess(appMeta, blueprint.getRelatedForm(), blueprint, imageList,
										null, (String) TranslationUtil.getLanguageMap().get(language));
						bluePrintProcess.add(blueprintStateMachine);
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception on getBluePrintProcesses", e);
				}
				JSONObject blueprintResult = updateBluePrintDS(appLinkName, appId, bluePrintProcess);
				resultJSON.put("blueprints", blueprintResult);
			}

			if (permissions != null) {
				List<UserProfile> userProfileList = UserProfile.fromJSON(permissions);
				// Permission sets are generated per user profile, converted to a permissions DS
				// and imported, and the result entry is just the boolean import outcome.
				List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> permissionSet = AIPermissionSetService
						.getInstance().getPermissionSets(appMeta, userProfileList, summarizedAppDescription, imageList,
								null);
				boolean isPopulated = AIPopulationUtil.populatePermissionDS(appLinkName,
						UserProfile.getUserProfileDS(permissionSet),
						AppDSOperations.DSNames.PERMISSIONS_DS.getDsName(), AppDSOperations.DSAction.IMPORTDS);
				resultJSON.put("permissions", isPopulated);
			}

			if (workflows != null) {
				List<Workflow> workflowList = new ArrayList<>();
				for (int i = 0; i < workflows.length(); i++) {
					JSONObject workflowJSON = workflows.getJSONObject(i);
					Workflow workflow = Workflow.fromJSON(workflowJSON);
					workflowList.add(workflow);
				}
				// Per-workflow generation failures are absorbed inside updateWorkflowDS, so only
				// the import summary is reported here.
				JSONObject workflowResult = updateWorkflowDS(appLinkName, appId, workflowList);
				resultJSON.put("workflows", workflowResult);
			}

			if (aiSkills != null) {
				// The feature check runs before any skill bean is parsed or generated.
				if (!FeatureUtil.isFeatureEnabled(642)) {
					AIServiceUtil.throwGenerativeLLMException("AI Skill is not enabled for this account.");
				}
				List<AISkillBean> aiSkillList = new ArrayList<>();
				for (int i = 0; i < aiSkills.length(); i++) {
					JSONObject aiSkillJSON = aiSkills.getJSONObject(i);
					AISkillBean aiAgent = AISkillBean.fromJSON(aiSkillJSON);
					aiSkillList.add(aiAgent);
				}
				List<AISkillBean> aiAgents = AISkillService.getInstance().generateAISkills(appMeta, aiSkillList);
				JSONArray agents = new JSONArray();
				for (AISkillBean aiAgent : aiAgents) {
					JSONObject aiSkillJSON = aiAgent.toJSON();
					// appID, and compID when the skill names a module, are added as strings
					// resolved from the already-resolved app.
					aiSkillJSON.put("appID", appId.toString());
					if (aiSkillJSON.has("module")) {
						aiSkillJSON.put("compID", appMeta.getForm(aiSkillJSON.getString("module")).getFormId()
								.toString());
					}

					// Each tool is stamped with the app id and the form id of its module_name. A
					// tool without module_name makes getString throw a JSONException, which ends
					// the request with a general error.
					JSONArray tools = aiSkillJSON.optJSONArray("tools");
					if (tools != null && tools.length() > 0) {
						JSONArray updatedTools = new JSONArray();
						for (int i = 0; i < tools.length(); i++) {
							JSONObject tool = tools.getJSONObject(i);
							tool.put("applicationID", appId.toString());
							tool.put("componentID", appMeta.getForm(tool.getString("module_name")).getFormId().toString());
							updatedTools.put(tool);
						}
						aiSkillJSON.put("tools", updatedTools);
					}

					agents.put(aiSkillJSON);
				}
				JSONObject agentJSON = new JSONObject();
				agentJSON.put("agents", agents);
				// createAgents returns JSON whose agents array must carry title, linkname,
				// trigger_name and module for mapSkillsToCustomAction; the response reports the
				// locally built agents array.
				JSONObject skills = new SkillCreation(agentJSON).createAgents();
				mapSkillsToCustomAction(skills, appMeta);
				resultJSON.put("ai_skills", agents);
			}
		}

			// SSE stream: push completion event and return null body
			if (isStreaming && httpResponse != null) {
				try {
					JSONObject completionEvent = new JSONObject();
					completionEvent.put("completed", true);
					if (response != null) {
						completionEvent.put("conversation_history", (Object) response.getMetadata().get("conversation_history"));
						completionEvent.put("status", response.getStatus());
					}
					OutputStream out = httpResponse.getOutputStream();
					// SSE framing is an event line, a data line and a blank line, for example
					// "event: components-complete\ndata: {\"completed\":true,...}\n\n".
					String eventData = "event: components-complete\ndata: " + completionEvent.toString() + "\n\n";
					out.write(eventData.getBytes(java.nio.charset.StandardCharsets.UTF_8));
					out.flush();
					LOGGER.log(Level.INFO, "Component creation completion streamed to client");
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Failed to stream component creation completion", e);
				}
				streamCompleted = true;
				return null;
			}

			// response is non-null here only when the streaming branch ran but setupSSEHeaders
			// returned null, so history and status are returned as custom properties instead.
			ResourceObject resObj = new DefaultResourceObject(resultJSON);
			WriteResourceObject writeResObj = new WriteResourceObject(requestUri);
			if (response != null) {
				writeResObj.addCustomProperty("conversation_history",
						response.getMetadata().get("conversation_history"));
				writeResObj.addCustomProperty("status", response.getStatus());
			}
			writeResObj.setResourceObject(resObj);
			return writeResObj;
		} catch (AIException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			ICRESTException aiExcep = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			if (org.apache.commons.lang3.StringUtils.isNotBlank(e.getSubErrorCode())) {
				aiExcep.addCustomData("sub_error_code", e.getSubErrorCode());
			}
			aiExcep.setCustomErrorCode("924");
			aiExcep.setCustomErrorMessage(e.getMessage());
			throw aiExcep;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		} finally {
			if (isStreaming && httpResponse != null && !streamCompleted) {
				try {
					OutputStream out = httpResponse.getOutputStream();
					// A fixed generic message is sent, so the client stream never carries
					// exception details.
					String errorEvent = "event: error\ndata: {\"message\": \"An unexpected error occurred during component creation\"}\n\n";
					out.write(errorEvent.getBytes(java.nio.charset.StandardCharsets.UTF_8));
					out.flush();
				} catch (Exception streamEx) {
					LOGGER.log(Level.WARNING, "Failed to send SSE error event to client", streamEx);
				}
			}
		}
	}
	
	/**
	 * Each workflow gets its actions set and is added as a form workflow when its type is exactly
	 * "Form Workflow", otherwise as a schedule. A failing workflow is logged and skipped, then one
	 * import covers the rest; if the import fails the returned JSON is empty.
	 */
	private static JSONObject updateWorkflowDS(String appName, Long appId, List<Workflow> workflows) {
		JSONObject workFlowsResp = new JSONObject();
		try {
			WorkflowDSMeta workflowDSMeta = WorkflowDSMeta.getInstance();
			for (Workflow workflow : workflows) {
				try {
					AIWorkflowUtil.setWorkflowAction(appName, workflow);
					// The comparison is exact, so a differently cased type such as "form workflow"
					// is added as a schedule; a null type throws and that workflow is skipped.
					if (workflow.getWorkflowType().equals("Form Workflow")) {
						workflowDSMeta.addFormWorkflow(workflow.getWorkflowBean());
					} else {
						workflowDSMeta.addSchedule(workflow.getWorkflowBean());
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Workflow Generetion Failed.", e);
				}
			}
			try {
				HashMap workflowsAndBlueprint = PatchWorkflowDS.populateWorkflowsFromAI(workflowDSMeta, appId,
						AppDSOperations.DSAction.IMPORTDS, false);
				analyseWorkflowResults(workflowsAndBlueprint, workFlowsResp);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception on DS Import", e);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception on script and ds generation: ", e);
		}
		return workFlowsResp;
	}	
	
	/**
	 * Expects the import map to hold a succeededWorkflows List and a failedWorkflows HashMap; a
	 * missing key throws NullPointerException. Two successes and one failure give successCount 2,
	 * failureCount 1, one failures entry, and success set to the list itself.
	 */
	private static void analyseWorkflowResults(HashMap workflowsAndBlueprint, JSONObject workFlowsResp) {
		List succeededWorkflows = (List) workflowsAndBlueprint.get("succeededWorkflows");
		HashMap failureMap = (HashMap) workflowsAndBlueprint.get("failedWorkflows");
		workFlowsResp.put("successCount", succeededWorkflows.size());
		workFlowsResp.put("failureCount", failureMap.size());
		JSONArray failureReasons = getFailureReasons(failureMap);
		workFlowsResp.put("failures", failureReasons);
		workFlowsResp.put("success", workflowsAndBlueprint.get("succeededWorkflows"));
	}

	/**
	 * Every failure value is cast to Exception and logged. Parser errors add the offending input
	 * under ds and the grammar decision as the reason; all other exceptions contribute only their
	 * message.
	 */
	private static JSONArray getFailureReasons(HashMap failureMap) {
		JSONArray failureReasons = new JSONArray();
		for (Object exception : failureMap.values()) {
			LOGGER.log(Level.SEVERE,"Exception in workflow/blueprint generation",(Exception) exception);
			JSONObject failureDetail = new JSONObject();
			if (exception instanceof NoViableAltException) {
				failureDetail.put("ds", ((NoViableAltException) exception).input);
				failureDetail.put("reason", ((NoViableAltException) exception).grammarDecisionDescription);
			} else if (exception instanceof NonSequenceOrCollectionException) {
				failureDetail.put("reason", ((NonSequenceOrCollectionException) exception).getMessage());
			} else if (exception instanceof PopulateException) {
				failureDetail.put("reason", ((PopulateException) exception).getMessage());
			} else {
				failureDetail.put("reason", ((Exception) exception).getMessage());
			}
			failureReasons.put(failureDetail);
		}
		return failureReasons;
	}
	
	/**
	 * Unlike updateWorkflowDS there is no per-item try, so one blueprint that fails to build stops
	 * the loop, skips the import and leaves the returned JSON empty.
	 */
	private static JSONObject updateBluePrintDS(String appName, Long appId,List<BlueprintStateMachine> bluePrints) {
		JSONObject workFlowsResp = new JSONObject();
		try {
			WorkflowDSMeta workflowDSMeta = WorkflowDSMeta.getInstance();
			for (BlueprintStateMachine bluePrint : bluePrints) {
				// Each state machine's form is fetched by space id, app link name and form name,
				// and the form's blueprint gets its stage names before the blueprint bean is
				// queued.
				FormBean formBean = BeanCreationUtil.getFormBean(AppCreatorUtil.getZohoSpaceId().toString(), appName,
						bluePrint.getFormName(), null, true);
				BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
				blueprintBuilder.createBlueprintWithStages(formBean, bluePrint.getStageNames());
				workflowDSMeta.addBlueprint(bluePrint.generateBluePrintBean());
			}
			try {
				HashMap workflowsAndBlueprint = PatchWorkflowDS.populateWorkflowsFromAI(workflowDSMeta, appId,
						AppDSOperations.DSAction.IMPORTDS, false);
				analyseWorkflowResults(workflowsAndBlueprint, workFlowsResp);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception on DS Import", e);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception on script and ds generation: ", e);
		}
		return workFlowsResp;
	}
	
    /**
     * Builds one report button workflow per skill that runs the skill's invoke script, imports
     * them all, then adds a skill action to the auto view of each succeeded workflow's form. Skill
     * linkname "lead_scorer" with title "Lead Scorer" gives workflow "lead_scorer_workflow" shown
     * as "Lead Scorer Workflow". Exceptions propagate to create's general handler.
     */
    private JSONObject mapSkillsToCustomAction(JSONObject agents, ZCApplication app) throws Exception {
        JSONArray skills = agents.getJSONArray("agents");
        JSONObject workFlowsResp = new JSONObject();
        WorkflowDSMeta workflowDSMeta = WorkflowDSMeta.getInstance();
        HashMap<String, String> workflowButtonMap = new HashMap<>();
        // Label used for a succeeded workflow whose link name has no trigger name in
        // workflowButtonMap.
        String buttonName = "Execute";
        for (int i = 0; i < skills.length(); i++) {
			JSONObject skill = skills.getJSONObject(i);
            String skillName = skill.getString("title");
            String skillLinkName = skill.getString("linkname");
            String triggerName = skill.getString("trigger_name");
            String module = skill.getString("module");
            Long formId = app.getForm(module).getFormId();

            String workflowDisplayName = skillName + " Workflow";
            String workflowLinkName = skillLinkName + "_workflow";
            // Maps each generated workflow link name to the skill's trigger name, which becomes
            // the button label once the import succeeds.
            workflowButtonMap.put(workflowLinkName, triggerName);
            String skillInvokeScript = SkillCreation.getScriptForAISkillTrigger(skillLinkName);
            workflowDSMeta.addButtonWorkflows(getButtonWorkflowBean(skillInvokeScript, app, formId, workflowLinkName, workflowDisplayName));
        }
        HashMap workFlowResponse = PatchWorkflowDS.populateWorkflowsFromAI(workflowDSMeta, app.getApplicationId(), AppDSOperations.DSAction.IMPORTDS, false);
        analyseWorkflowResults(workFlowResponse, workFlowsResp);

        Map<String, String> succeededWorkflows = getSucceededReportWorkflows(workFlowResponse);
        if (succeededWorkflows.size() > 0) {
            // Re-reads the app so the newly imported workflows can be found by link name below; it
            // is skipped when nothing succeeded.
            app = ComponentDraftUtil.getApp(app.getApplicationId());
        }
        for (Map.Entry<String, String> succeededWorkflow : succeededWorkflows.entrySet()) {
            Long workflowId = app.getWorkflow(succeededWorkflow.getKey()).getWorkflowId();
            Long formId = app.getForm(succeededWorkflow.getValue()).getFormId();
            if (workflowButtonMap.containsKey(succeededWorkflow.getKey())) {
                buttonName = workflowButtonMap.get(succeededWorkflow.getKey());
            }

            // The action goes on the view whose id Implicit.getAutoViewId derives from the form id
            // and app id, and it points at the imported workflow's id.
            ReportBuilderUtil.addSkillAction(buttonName, app.getView(Implicit.getAutoViewId(formId, app.getApplicationId())).getLinkName(), app.getApplicationLinkName(), workflowId);
        }
        return workFlowsResp;
    }

    /**
     * Builds a report workflow that fires on single-record edit, with one group holding one
     * on-click action that runs the given script; the form link name is resolved from the form id.
     */
    private AppWorkflowBean getButtonWorkflowBean(String script, ZCApplication app, Long formId, String workflowLinkName, String workflowDisplayName) throws Exception {
        AppWorkflowBean reportWorkflowBean = new ReportWorkflowBean();
        reportWorkflowBean.setWorkflowLinkName(workflowLinkName);
        reportWorkflowBean.setWorkflowDisplayName(workflowDisplayName);
        reportWorkflowBean.setWorkflowType(WorkflowConstants.WorkflowType.REPORT_WORKFLOW);
        ((ReportWorkflowBean) reportWorkflowBean).setRecordEvent(WorkflowConstants.RecordEventType.SINGLE_RECORD_EDIT);
        reportWorkflowBean.setFormLinkName(app.getForm(formId).getFormLinkName());
        AppWorkflowGroupBean appWorkflowGroupBean = new AppWorkflowGroupBean();
        AppWorkflowActionBean actionBean = new AppWorkflowActionBean();
        actionBean.setDelugeScript(script);
        actionBean.setActionType(WorkflowConstants.WorkflowActionType.ON_CLICK);
        appWorkflowGroupBean.addAction(actionBean);
        reportWorkflowBean.addGroup(appWorkflowGroupBean);
        return reportWorkflowBean;
    }

    /**
     * Casts every succeeded entry to ReportWorkflowBean and maps its workflow link name to its
     * form link name; a repeated link name keeps the last form.
     */
    private static Map<String, String> getSucceededReportWorkflows(HashMap workFlowResponse) {
        Map<String,String> workFlows=new HashMap<>();
        List succeededWorkflows = (List) workFlowResponse.get("succeededWorkflows");
        for (Object reportWorkflowBean : succeededWorkflows) {
            workFlows.put(((ReportWorkflowBean) reportWorkflowBean).getWorkflowLinkName(), ((ReportWorkflowBean) reportWorkflowBean).getFormLinkName());
        }
        return workFlows;
    }
}
