/*
 * Turns an app description, optional images, an uploaded file and use cases into an app schema,
 * either in one synchronous call or as a server-sent event stream driven by AI agents. create
 * parses the request and checks input, plan and AI-service access. It then either asks
 * AIAppBuilderService for the schema directly or, in agentic streaming mode, runs a
 * business-requirements (BRD) agent followed by an app-creation agent. The BRD stage can pause:
 * its metadata is streamed to the client, which sends it back with an answer so
 * resumeBrdCreationAgent or invokeBrdCreationAgent can continue the same conversation. Streaming
 * paths end with one terminal event and return null, while the synchronous path returns the
 * WriteResourceObject from buildNonStreamingResponse.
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
import com.zoho.cortex.agent.util.AgentType;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.creator.ai.AIAgentUtil;
import com.zoho.creator.ai.AIAppBuilderService;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIIntegrationUtil;
import com.zoho.creator.ai.AIResourceUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.ai.exception.AIException;
import com.zoho.creator.ai.exception.GenerativeLLMException;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.cortex.agent.loader.AgentLoader;
import com.zoho.creator.cortex.agent.persistence.SessionConversationStore;
import com.zoho.creator.cortex.agent.persistence.SystemAIAgentDao;
import com.zoho.creator.cortex.agent.streaming.SSEStreamer;
import com.zoho.creator.cortex.tool.javatools.CheckSuitabilityExecutor;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.ipaas.creatorutil.AIUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.exception.LLMResponseParseException;
import com.zoho.sheet2app.application.source.openAI.AIImporterClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppSchemaGenerationResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(AppSchemaGenerationResource.class.getName());
    /**
     * Keys of the detail object built by buildAppMetaDetails and buildIntegrationJSON, so the
     * streamed app-schema-ready event and the synchronous resource use the same names.
     */
    private static final String SHEET2_META = "sheet2_meta";
    private static final String INTEGRATION_JSON = "integration_json";
    private static final String CONNECTED = "connected";
    private static final String POSSIBILITY = "possibility";
    private static final String MODIFIED_USE_CASE = "modified_use_case";

    /**
     * Single entry point. isStreaming is true only when agentic app creation is enabled and the
     * request sets is_agentic_mode. Streaming writes events to the servlet response and returns
     * null; the synchronous path returns the resource. Failures become ICRESTException: 924 for
     * AIException (plus sub_error_code when present), 925 or 926 from validateAIServiceAccess, 927
     * for LLM parse errors, and a plain general error otherwise.
     */
    @Override
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        HttpServletResponse httpResponse = null;

        // Both flags are declared outside the try so the finally block can tell whether a stream
        // was opened but never ended with a terminal event.
        boolean isStreaming = false;
        boolean streamCompleted = false;
        try {
            JSONObject appSchemaDetails = resourceObject.toJSONObject();
            String appDescription = appSchemaDetails.optString("app_description");
            String imagesString = appSchemaDetails.optString("app_images");
            String usecaseString = appSchemaDetails.optString("use_cases");
            String appName = appSchemaDetails.optString("app_name");
            // Defaults to "en"; in the streaming path it may later be replaced by the language the
            // usecases-generation tool detected.
            String language = appSchemaDetails.optString("language", "en");
            String creatorMetaString = appSchemaDetails.optString("creator_meta");
            String modifiedUseCaseString = appSchemaDetails.optString("modified_use_case");
            boolean isAgenticMode = appSchemaDetails.optBoolean("is_agentic_mode", Boolean.FALSE);
            // A null default keeps requestedModel null when absent, leaving the choice of model to
            // getModelForService.
            String requestedModel = appSchemaDetails.optString("model", null);
            UploadedFileItem uploadedFileItem = (UploadedFileItem) appSchemaDetails.opt("upload_file");
            String fileContent = AIResourceUtil.extractFileContent(uploadedFileItem);
            // An empty app_images string gives null rather than an empty array, and that null is
            // what hasValidInput and the image conversions receive.
            JSONArray images = StringUtils.isNotEmpty(imagesString) ? new JSONArray(imagesString) : null;
            AppSchema existingAppSchema = parseExistingAppSchema(creatorMetaString);
            UseCase modifieldUseCase = parseModifiedUseCase(modifiedUseCaseString);
            // Unlike images, missing use cases become an empty array so parseUseCases can iterate
            // without a null check.
            JSONArray useCases = StringUtils.isNotBlank(usecaseString) ? new JSONArray(usecaseString) : new JSONArray();
            AgentResponse response = null;
            String result = null;

            // Each id is trimmed, or null when missing or blank. Only the streaming branches fill
            // null ids through resolveConversationId, so the synchronous response echoes only ids
            // the client sent.
            String brdConversationId = parseClientConversationId(appSchemaDetails, "brd_conversation_id");
            String appConversationId = parseClientConversationId(appSchemaDetails, "app_conversation_id");
            String dashboardConversationId = parseClientConversationId(appSchemaDetails, "dashboard_conversation_id");
            // The BRD execution id reuses the same parsing and is read only when resuming a paused
            // BRD run.
            String brdExecutionId = parseClientConversationId(appSchemaDetails, "execution_id");

            // Mode defaults to 1; getInt throws when "mode" is present but not numeric, which ends
            // in the generic error path.
            Integer mode = 1;
            if (appSchemaDetails.has("mode"))
                mode = appSchemaDetails.getInt("mode");
            // Passes when at least one input exists: a non-blank description, a non-empty image
            // array, or non-blank file content.
            if (hasValidInput(appDescription, images, fileContent) == false)
                AIServiceUtil.throwGenerativeLLMException("Input is Empty.");
            if (AIServiceUtil.isFreePlan())
                AIServiceUtil.throwGenerativeLLMException("Zia + LLM integrated feature is not supported for the current plan.");

            JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
            // optInt gives 0 when activeAIService is absent, and that id flows into the access
            // check and the model lookup.
            Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");

            validateAIServiceAccess(activeAIConfig, activeAIServiceId);

            AIAppBuilderService aiAppBuilderService = AIAppBuilderService.getInstance();
            AppSchema appSchema = null;
            // Mode is set on the builder instance before the summary and schema calls that follow.
            aiAppBuilderService.setMode(mode);
            JSONObject integrationMeta = AIUtil.getIntegrationMeta();
            // Computed before the branch, so the summary is returned alongside the schema in both
            // the streamed and the synchronous output.
            String summarizedAppDescription = aiAppBuilderService.getSummarizedAppDescription(appDescription, parseUseCases(useCases));
            isStreaming = AIServiceUtil.isAgenticAppCreationEnabled() && isAgenticMode;
            if (isStreaming == false) {
                // Synchronous path: one call builds the schema from every input, including the
                // existing schema and modified use case parsed above, with the language code
                // mapped through TranslationUtil's language map.
                appSchema = aiAppBuilderService.getAppSchema(appDescription, parseUseCases(useCases), integrationMeta, AppImage.fromJSONArray(images), fileContent, TranslationUtil.getLanguageMap().get(language), existingAppSchema, modifieldUseCase, AIServiceUtil.isAdvancedZohoLLMSupportedDC());
            } else {
                // SSE headers are set before any agent runs; from this point the finally block can
                // send an error event on this response.
                httpResponse = AIResourceUtil.setupSSEHeaders();

                // One LLMRequest, built from the requested model and the active service, is shared
                // by every agent run in this request.
                String modelname = AIResourceUtil.getModelForService(requestedModel, activeAIServiceId);
                LLMRequest llmrequest = LLMQueryService.getInstance(modelname);

                JSONObject approvedBrdJson = new JSONObject();
                String approvedBrd = "";
                String formattedIntegrationMeta = "";
                // An approved BRD sent by the client skips the BRD agent: its brd_summary becomes
                // the app agent's BRD context, and its integration_meta.connected array is
                // flattened into prompt text by formatConnectedIntegrationsForPrompt.
                if (StringUtils.isNotBlank(appSchemaDetails.optString("approved_brd"))) {
                    if(approvedBrdJson != null){
                        approvedBrdJson = new JSONObject(appSchemaDetails.optString("approved_brd"));
                        approvedBrd = approvedBrdJson != null ? approvedBrdJson.optString("brd_summary", null) : null;
                        JSONObject integrationMetaJSON = approvedBrdJson != null ? approvedBrdJson.optJSONObject("integration_meta") : null;
                        JSONArray connectedArray = integrationMetaJSON != null ? integrationMetaJSON.optJSONArray("connected") : null;
                        formattedIntegrationMeta = formatConnectedIntegrationsForPrompt(connectedArray);
                    }
                }

                // A non-blank approved summary sends the request straight to the app-creation
                // agent; otherwise the BRD stage runs first.
                if (StringUtils.isNotBlank(approvedBrd)) {
                    appConversationId = resolveConversationId(appConversationId, "app-creation");
                    response = invokeAppCreationAgent(appDescription, fileContent, images, httpResponse, llmrequest, formattedIntegrationMeta, approvedBrd, appConversationId);
                } else {
                    AgentResponse brdResponse;
                    // Three ways into the BRD stage: resume a paused tool call when both pause
                    // metadata and tool_user_response are sent; start a new turn on the earlier
                    // history when pause metadata and agent_user_input are sent; or start fresh
                    // from the description.
                    String agentPauseMetadataStr = appSchemaDetails.optString("agent_pause_metadata", null);
                    String toolUserResponse = appSchemaDetails.optString("tool_user_response", null);
                    String agentUserInput = appSchemaDetails.optString("agent_user_input", null);
                    appSchemaDetails.optString("agent_id", null);
                    // An id is generated when the client sent none; the same id goes back in the
                    // brd-paused or brd-completed event so later turns reuse the conversation.
                    brdConversationId = resolveConversationId(brdConversationId, "brd-creation");
                    if (StringUtils.isNotBlank(agentPauseMetadataStr) && StringUtils.isNotBlank(toolUserResponse)) {
                        brdResponse = resumeBrdCreationAgent(agentPauseMetadataStr, toolUserResponse, appDescription, images, httpResponse, llmrequest, brdConversationId, brdExecutionId);
                    } else if (StringUtils.isNotBlank(agentPauseMetadataStr) && StringUtils.isNotBlank(agentUserInput)) {
                        JSONObject pauseMetadata = new JSONObject(agentPauseMetadataStr);
                        // Only conversation_history from the returned pause metadata is reused;
                        // the new user input becomes the agent message, and file content, if
                        // uploaded again, is appended to it.
                        JSONArray conversationHistory = pauseMetadata.optJSONArray("conversation_history");
                        brdResponse = invokeBrdCreationAgent(agentUserInput, fileContent, conversationHistory, images, httpResponse, llmrequest, Boolean.TRUE, brdConversationId);
                    } else {
                        brdResponse = invokeBrdCreationAgent(appDescription, fileContent, null, images, httpResponse, llmrequest, Boolean.FALSE, brdConversationId);
                    }
                    // A run still paused after invokeBrdCreationAgent's auto-resume loop, or after
                    // a manual resume, goes back to the client as a brd-paused event and ends this
                    // request.
                    if ("PAUSED".equals(String.valueOf(brdResponse.getStatus()))) {
                        String executionIdFromResponse = extractExecutionId(brdResponse);
                        streamBrdPauseEvent(httpResponse, brdResponse, "brd-creation", brdConversationId, executionIdFromResponse);
                        streamCompleted = true;
                        return null;
                    }
                    // A successful show-business-summary result ends the request with a
                    // brd-completed event. Its brd_summary and integration_meta keys are the same
                    // ones the approved_brd branch above reads on a later request.
                    String businessSummary = extractBrdField(brdResponse, "summary");
                    if (StringUtils.isNotBlank(businessSummary)) {
                        JSONObject brdCompletedData = new JSONObject();
                        brdCompletedData.put("brd_summary", businessSummary);
                        String businessTitle = extractBrdField(brdResponse, "title");
                        if (StringUtils.isNotBlank(businessTitle)) {
                            brdCompletedData.put("brd_title", businessTitle);
                        }
                        JSONObject integrationMetaFromBrd = extractIntegrationMeta(brdResponse);
                        if (integrationMetaFromBrd != null) {
                            brdCompletedData.put("integration_meta", integrationMetaFromBrd);
                        }
                        brdCompletedData.put("brd_conversation_history", brdResponse.getMetadata().get("conversation_history"));
                        brdCompletedData.put("agent_id", "brd-creation");
                        brdCompletedData.put("brd_conversation_id", brdConversationId);
                        String executionIdFromBrd = extractExecutionId(brdResponse);
                        if (StringUtils.isNotBlank(executionIdFromBrd)) {
                            brdCompletedData.put("execution_id", executionIdFromBrd);
                        }
                        AIResourceUtil.sendSSEEvent(httpResponse, "brd-completed", brdCompletedData);
                        streamCompleted = true;
                        return null;
                    }
                    // Reached only when the BRD run neither paused nor produced a summary; the app
                    // agent then runs with no BRD context and, since no approved BRD was sent,
                    // with the placeholder integration text.
                    appConversationId = resolveConversationId(appConversationId, "app-creation");
                    response = invokeAppCreationAgent(appDescription, fileContent, images, httpResponse, llmrequest, formattedIntegrationMeta, null, appConversationId);
                }
                // The agent result must be JSON with a string "response" field; otherwise the JSON
                // exception falls through to the generic catch.
                result = new JSONObject(response.getResult()).getString("response");
                // Language is updated before the schema is extracted because
                // extractAppSchemaFromResponse passes it to the integration conversion.
                language = extractLanguageFromResponse(response, language);
                appSchema = extractAppSchemaFromResponse(response, language);
            }

            // A client-supplied name overrides the generated one; optString gives "" when app_name
            // is absent, so nothing is overridden.
            if (!appName.isBlank())
                appSchema.setAppName(appName);
            JSONObject appMeta = appSchema.toJSON();

            // Streaming success ends with one app-schema-ready event; setting streamCompleted
            // stops the finally block from also sending an error event.
            if (isStreaming && httpResponse != null) {
                streamAppSchemaReady(httpResponse, appMeta, summarizedAppDescription, response, result, appConversationId);
                streamCompleted = true;
                return null;
            }

            // The dashboard result is passed as null here, so the synchronous response carries no
            // dashboard properties.
            return buildNonStreamingResponse(uri, appMeta, summarizedAppDescription, response, result, null, brdConversationId, appConversationId, dashboardConversationId);
        } catch (AIException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            ICRESTException aiExcep = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            if (StringUtils.isNotBlank(e.getSubErrorCode())) {
                aiExcep.addCustomData("sub_error_code", e.getSubErrorCode());
            }
            aiExcep.setCustomErrorCode("924");
            aiExcep.setCustomErrorMessage(e.getMessage());
            throw aiExcep;
        } catch (ICRESTException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw e;
        } catch (LLMResponseParseException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorCode(String.valueOf(927));
            icrestException.setCustomErrorMessage("An error occurred while parsing data from the LLM response. Please try again later or contact support.");
            throw icrestException;
        } catch (GenerativeLLMException e) {
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Occured", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        } finally {
            // After SSE headers are set, any failure, including exceptions converted in the
            // catches above, also sends an SSE error event before the exception propagates.
            if (isStreaming && httpResponse != null && streamCompleted == false) {
                AIResourceUtil.sendSSEErrorEvent(httpResponse, "An unexpected error occurred during app generation");
            }
        }
    }

    /**
     * Null or empty text means there is no existing schema to edit; non-empty text must be a JSON
     * object or parsing throws.
     */
    private AppSchema parseExistingAppSchema(String creatorMetaString) {
        if (StringUtils.isNotEmpty(creatorMetaString)) {
            return AppSchema.fromJSON(new JSONObject(creatorMetaString));
        }
        return null;
    }

    /**
     * Same pattern as parseExistingAppSchema: null when empty, otherwise the text must be a JSON
     * object.
     */
    private UseCase parseModifiedUseCase(String modifiedUseCaseString) {
        if (StringUtils.isNotEmpty(modifiedUseCaseString)) {
            return UseCase.convertJSONObjectToUseCase(new JSONObject(modifiedUseCaseString));
        }
        return null;
    }

    /**
     * && binds tighter than ||, so images count only when the array is non-null and non-empty; for
     * example description "", images [] and blank file content give false.
     */
    private boolean hasValidInput(String appDescription, JSONArray images, String fileContent) {
        return StringUtils.isNotBlank(appDescription) || images != null && images.length() > 0 || StringUtils.isNotBlank(fileContent);
    }

    /**
     * Access needs either a BYOK service with a stored token or the service id of AIService.ZIA,
     * and in both cases the service feature bitmask must contain every bit of CREATE_APP. For
     * example, mask 0b110 with property 0b100 gives 0b100 and passes, while mask 0b011 gives 0 and
     * fails. A BYOK service without a token fails with 925, any other denial with 926.
     */
    private void validateAIServiceAccess(JSONObject activeAIConfig, Integer activeAIServiceId) throws ICRESTException, Exception {
        boolean hasToken = activeAIConfig.optBoolean("hasToken");
        boolean isBYOK = AIServiceUtil.isBYOKService(activeAIServiceId);
        boolean isZIA = AIService.ZIA.getServiceId().equals(activeAIServiceId);
        long featureProperty = AIConnectionUtil.getFeaturePropertyForService(activeAIServiceId).intValue();
        long createAppProperty = AIServiceAccountProperty.PROPERTY.CREATE_APP.getNumValue();

        boolean hasAccess = (hasToken && isBYOK || isZIA) && (featureProperty & createAppProperty) == createAppProperty;

        if (!hasAccess) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            if (!hasToken && isBYOK) {
                icrestException.setCustomErrorCode(String.valueOf(925));
                icrestException.setCustomErrorMessage("Zia feature not configured.");
            } else {
                icrestException.setCustomErrorCode(String.valueOf(926));
                icrestException.setCustomErrorMessage("Zia feature not enabled.");
            }
            throw icrestException;
        }
    }

    /**
     * Runs the app-creation agent. integration_meta and brd_context are set as read-only scoped
     * variables and always hold text: a fixed placeholder or an empty string stands in for blank
     * values.
     */
    private AgentResponse invokeAppCreationAgent(String appDescription, String fileContent, JSONArray images, HttpServletResponse httpResponse, LLMRequest llmrequest, String formattedIntegrationMeta, String brdContext, String appConversationId) throws Exception {
        ExecutionContext context = new ExecutionContext();
        String integrationMetaForPrompt = StringUtils.isNotBlank(formattedIntegrationMeta) ? formattedIntegrationMeta : "None. No pre-selected integrations were provided. Infer integrations were available in the system.";
        context.getScopedVariables().putReadOnly("integration_meta", integrationMetaForPrompt);
        String brdContextForPrompt = StringUtils.isNotBlank(brdContext) ? brdContext : "";
        context.getScopedVariables().putReadOnly("brd_context", brdContextForPrompt);
        context.getScopedVariables().putReadOnly("agentName", "app-creation");
        // Completion and pause both go to AIAgentUtil.processResponse, referenced by class and
        // method name.
        context.setOnComplete(new ExecutionContext.ResponseProcessor(
                AIAgentUtil.class.getName(),
                "processResponse"
        ));
        context.setOnPause(new ExecutionContext.ResponseProcessor(
                AIAgentUtil.class.getName(),
                "processResponse"
        ));

        // File text is appended to the message; for example "Leave tracker" with file "a,b"
        // becomes "Leave tracker\nFile Content : a,b".
        if (fileContent != null && !fileContent.isBlank()) {
            appDescription = appDescription + "\nFile Content : " + fileContent;
        }
        AgentInput input = new AgentInput(appDescription, new JSONArray(), AgentImage.fromJSONArray(images));
        // The default definition is loaded first and replaced by the pinned version below when
        // there is no file content, so only requests with file content keep the default
        // definition.
        AgentBean bean = AgentLoader.getInstance(AgentType.SYSTEM).load("app-creation", null);
        if (fileContent == null || fileContent.isBlank()) {
            bean = AgentLoader.getInstance(AgentType.SYSTEM).load("app-creation", "1.3.0");
        }
        // Each agent call opens its own streamer on the shared response and closes it in finally,
        // so successive agents in one request write through separate streamers.
        SSEStreamer streamer = new SSEStreamer(httpResponse);
        // The store is keyed by the resolved conversation id and the numeric id of the
        // app-creation agent.
        SessionConversationStore appStore = buildStratusStore(appConversationId, "app-creation");

        Agent agent = Agent.builder().llmRequest(llmrequest).input(input).context(context).agentBean(bean).streamer(streamer).conversation(appStore).build();
        try {
            return agent.invoke();
        } finally {
            if (streamer != null) {
                streamer.close();
            }
        }
    }

    /**
     * Runs the BRD agent, then resumes it automatically while it pauses on a check-suitability
     * call whose suitability is anything other than not_suitable. Returns the last response,
     * whether paused or finished.
     */
    private AgentResponse invokeBrdCreationAgent(String appDescription, String fileContent, JSONArray conversationHistory, JSONArray images, HttpServletResponse httpResponse, LLMRequest llmrequest, boolean isResume, String brdConversationId) throws Exception {
        ExecutionContext context = new ExecutionContext();
        context.getScopedVariables().putReadOnly("agentName", "brd-creation");
        context.setOnComplete(new ExecutionContext.ResponseProcessor(
                AIAgentUtil.class.getName(),
                "processResponse"
        ));
        context.setOnPause(new ExecutionContext.ResponseProcessor(
                AIAgentUtil.class.getName(),
                "processResponse"
        ));

        if (fileContent != null && !fileContent.isBlank()) {
            appDescription = appDescription + "\nFile Content : " + fileContent;
        }

        SessionConversationStore store = buildStratusStore(brdConversationId, "brd-creation");
        AgentBean bean = AgentLoader.getInstance(AgentType.SYSTEM).load("brd-creation", null);
        SSEStreamer streamer = new SSEStreamer(httpResponse);
        Agent.Builder agentBuilder = Agent.builder().llmRequest(llmrequest);
        // Prior history is used when continuing after a pause, otherwise the input starts with an
        // empty array.
        agentBuilder.input(new AgentInput(appDescription, conversationHistory != null ? conversationHistory : new JSONArray(), AgentImage.fromJSONArray(images)));
        agentBuilder.context(context).agentBean(bean).streamer(streamer).conversation(store);
        Agent agent = agentBuilder.build();

        try {
            AgentResponse brdResponse = agent.invoke();
            LOGGER.log(Level.INFO, "BRD agent invoke status: {0}", brdResponse.getStatus());
            LOGGER.log(Level.INFO, "BRD agent metadata keys: {0}", brdResponse.getMetadata().keySet());

            // Each pass looks at the first pending call of the newest assistant message. The loop
            // stops when there are no pending calls, the tool differs, or the result is
            // not_suitable, and create then streams that paused response as brd-paused for the
            // client to answer.
            while ("PAUSED".equals(String.valueOf(brdResponse.getStatus()))) {
                JSONArray pendingToolCalls = getPendingToolCalls(brdResponse);
                LOGGER.log(Level.INFO, "BRD pendingToolCalls: {0}", pendingToolCalls);
                if (pendingToolCalls == null || pendingToolCalls.length() == 0) {
                    LOGGER.log(Level.WARNING, "BRD agent PAUSED but no pendingToolCalls found in metadata");
                    break;
                }
                JSONObject pendingToolCall = pendingToolCalls.getJSONObject(0);
                JSONObject function = pendingToolCall.getJSONObject("function");
                String toolName = function.optString("name", "");
                LOGGER.log(Level.INFO, "BRD paused tool: {0}", toolName);
                if (!"check-suitability".equals(toolName)) {
                    break;
                }
                // Arguments arrive as a JSON string; missing arguments default to "{}", giving an
                // empty suitability, which is not not_suitable and so still runs the executor.
                JSONObject toolArgs = new JSONObject(function.optString("arguments", "{}"));
                String suitability = toolArgs.optString("suitability", "");
                LOGGER.log(Level.INFO, "BRD check-suitability result: {0}", suitability);
                if ("not_suitable".equals(suitability)) {
                    break;
                }
                // The executor's LLM feedback becomes the tool result keyed by the call id, and
                // the agent resumes with its current metadata minus tool_responses.
                CheckSuitabilityExecutor executor = new CheckSuitabilityExecutor();
                ToolResponse toolResult = executor.execute(toolArgs);
                Map<String, String> toolResults = new HashMap<>();
                toolResults.put(pendingToolCall.getString("id"), toolResult.getLlmFeedback());
                Map<String, Object> agentMetadataMap = buildAgentMetadataMap(brdResponse);
                LOGGER.log(Level.INFO, "BRD auto-resuming after fully_suitable check-suitability");
                brdResponse = agent.resume(agentMetadataMap, toolResults);
                LOGGER.log(Level.INFO, "BRD agent resume status: {0}", brdResponse.getStatus());
            }
            return brdResponse;
        } finally {
            if (streamer != null) {
                streamer.close();
            }
        }
    }

    /**
     * Resumes a paused BRD execution with the user's answer as the pending tool result. The
     * execution id comes from the execution_id parameter first, then from the pause metadata;
     * Long.parseLong throws when both are blank, which ends in the generic error path.
     */
    private AgentResponse resumeBrdCreationAgent(String agentPauseMetadataStr, String toolUserResponse, String appDescription, JSONArray images, HttpServletResponse httpResponse, LLMRequest llmrequest, String brdConversationId, String brdExecutionId) throws Exception {
        JSONObject pauseMetadata = new JSONObject(agentPauseMetadataStr);
        long executionId = Long.parseLong(StringUtils.isNotBlank(brdExecutionId) ? brdExecutionId : pauseMetadata.optString("execution_id"));
        JSONArray conversationHistory = pauseMetadata.getJSONArray("conversation_history");
        String toolCallId = null;
        // Scans newest to oldest for the last assistant message with tool_calls and takes its
        // first call id, the same message getPendingToolCalls picks; when none is found the result
        // key stays null.
        for (int i = conversationHistory.length() - 1; i >= 0; i--) {
            JSONObject message = conversationHistory.getJSONObject(i);
            if ("assistant".equals(message.optString("role", "")) && message.has("tool_calls")) {
                toolCallId = message.getJSONArray("tool_calls").getJSONObject(0).getString("id");
                break;
            }
        }

        Map<String, String> toolResults = new HashMap<>();
        toolResults.put(toolCallId, toolUserResponse);

        ExecutionContext context = new ExecutionContext();
        context.getScopedVariables().putReadOnly("agentName", "brd-creation");
        context.setOnComplete(new ExecutionContext.ResponseProcessor(
                AIAgentUtil.class.getName(),
                "processResponse"
        ));
        context.setOnPause(new ExecutionContext.ResponseProcessor(
                AIAgentUtil.class.getName(),
                "processResponse"
        ));
        // Resume loads brd-creation at a pinned version, while fresh runs load it with a null
        // version.
        AgentBean bean = AgentLoader.getInstance(AgentType.SYSTEM).load("brd-creation", "1.2.0");

        SSEStreamer streamer = new SSEStreamer(httpResponse);
        SessionConversationStore store = buildStratusStore(brdConversationId, "brd-creation");

        // No AgentInput is set; the user's answer enters only as the tool result passed to resume.
        Agent agent = Agent.builder().llmRequest(llmrequest).context(context).agentBean(bean).streamer(streamer).conversation(store).build();
        try {
            // Resumes by execution id, unlike the auto-resume loop, which resumes the live agent
            // with a metadata map.
            return agent.resume(executionId, toolResults);
        } finally {
            if (streamer != null) {
                streamer.close();
            }
        }
    }

    /**
     * String.valueOf turns a numeric id into text; null when the metadata or the key is absent.
     */
    private String extractExecutionId(AgentResponse response) {
        Map<String, Object> metadata = response.getMetadata();
        if (metadata != null && metadata.containsKey("execution_id")) {
            return String.valueOf(metadata.get("execution_id"));
        }
        return null;
    }

    /**
     * Each call rescans the tool responses through extractShowBusinessSummaryResult; null when
     * there is no successful summary or the field is missing.
     */
    private String extractBrdField(AgentResponse brdResponse, String fieldName) {
        JSONObject summaryResult = extractShowBusinessSummaryResult(brdResponse);
        return summaryResult != null ? summaryResult.optString(fieldName, null) : null;
    }

    /**
     * Copies only connected, possibility and integrations. A key whose value is not an array is
     * dropped, since optJSONArray gives null and org.json put with null removes the key. An empty
     * result becomes null so create leaves integration_meta out of brd-completed.
     */
    private JSONObject extractIntegrationMeta(AgentResponse brdResponse) {
        JSONObject summaryResult = extractShowBusinessSummaryResult(brdResponse);
        if (summaryResult == null) return null;
        JSONObject integrationMeta = new JSONObject();
        if (summaryResult.has("connected")) {
            integrationMeta.put("connected", summaryResult.optJSONArray("connected"));
        }
        if (summaryResult.has("possibility")) {
            integrationMeta.put("possibility", summaryResult.optJSONArray("possibility"));
        }
        if (summaryResult.has("integrations")) {
            integrationMeta.put("integrations", summaryResult.optJSONArray("integrations"));
        }
        return integrationMeta.isEmpty() ? null : integrationMeta;
    }

    /**
     * Scans newest first so the latest successful show-business-summary wins; its result text must
     * parse as a JSON object.
     */
    private JSONObject extractShowBusinessSummaryResult(AgentResponse brdResponse) {
        if (brdResponse == null) return null;
        List<ToolResponse> toolResponses = brdResponse.getToolResponses();
        for (int i = toolResponses.size() - 1; i >= 0; i--) {
            ToolResponse toolResponse = toolResponses.get(i);
            if ("show-business-summary".equals(toolResponse.getToolId()) && ToolResponse.Status.SUCCESS == toolResponse.getStatus()) {
                return new JSONObject(toolResponse.getResult().toString());
            }
        }
        return null;
    }

    /**
     * Builds a brd-suitability event from check-suitability arguments. Text fields default to "",
     * and the feature lists are copied only when present, with getJSONArray throwing if they are
     * not arrays.
     */
    private void streamBrdSuitabilityEvent(HttpServletResponse httpResponse, JSONObject toolArgs) {
        JSONObject suitabilityData = new JSONObject();
        suitabilityData.put("suitability", toolArgs.optString("suitability", ""));
        suitabilityData.put("summary", toolArgs.optString("summary", ""));
        suitabilityData.put("recommendation", toolArgs.optString("recommendation", ""));
        if (toolArgs.has("buildable_features")) {
            suitabilityData.put("buildable_features", toolArgs.getJSONArray("buildable_features"));
        }
        if (toolArgs.has("non_buildable_features")) {
            suitabilityData.put("non_buildable_features", toolArgs.getJSONArray("non_buildable_features"));
        }
        AIResourceUtil.sendSSEEvent(httpResponse, "brd-suitability", suitabilityData);
    }

    /**
     * Sends brd-summary only for a non-null, unpaused response whose summary is non-blank.
     */
    private void streamBrdSummaryIfCompleted(HttpServletResponse httpResponse, AgentResponse brdResponse) {
        if (brdResponse == null || "PAUSED".equals(String.valueOf(brdResponse.getStatus()))) return;
        String summary = extractBrdField(brdResponse, "summary");
        if (StringUtils.isNotBlank(summary)) {
            JSONObject summaryData = new JSONObject();
            summaryData.put("summary", summary);
            AIResourceUtil.sendSSEEvent(httpResponse, "brd-summary", summaryData);
        }
    }

    /**
     * Metadata is copied before tool_responses is removed, so the agent response's own map is left
     * as is. The copy goes out as agent_pause_metadata, and resumeBrdCreationAgent later reads
     * conversation_history and execution_id from it.
     */
    private void streamBrdPauseEvent(HttpServletResponse httpResponse, AgentResponse brdResponse, String agentId, String brdConversationId, String executionId) {
        JSONObject pauseData = new JSONObject();
        Map<String, Object> metadata = new HashMap<>(brdResponse.getMetadata());
        metadata.remove("tool_responses");
        pauseData.put("agent_pause_metadata", metadata);
        pauseData.put("brd_status", brdResponse.getStatus());
        pauseData.put("brd_conversation_history", brdResponse.getMetadata().get("conversation_history"));
        pauseData.put("agent_id", agentId);
        pauseData.put("brd_conversation_id", brdConversationId);
        if (StringUtils.isNotBlank(executionId)) {
            pauseData.put("execution_id", executionId);
        }
        AIResourceUtil.sendSSEEvent(httpResponse, "brd-paused", pauseData);
    }

    /**
     * History may be a JSONArray or a List; any other type, or no history, gives null. Returns the
     * tool_calls array of the newest assistant message that has one.
     */
    private JSONArray getPendingToolCalls(AgentResponse response) {
        Object conversationHistoryObj = response.getMetadata().get("conversation_history");
        if (conversationHistoryObj == null) return null;
        JSONArray conversationHistory;
        if (conversationHistoryObj instanceof JSONArray) {
            conversationHistory = (JSONArray) conversationHistoryObj;
        } else if (conversationHistoryObj instanceof List) {
            conversationHistory = new JSONArray((List<?>) conversationHistoryObj);
        } else {
            return null;
        }
        for (int i = conversationHistory.length() - 1; i >= 0; i--) {
            JSONObject message = conversationHistory.getJSONObject(i);
            if ("assistant".equals(message.optString("role", "")) && message.has("tool_calls")) {
                return message.getJSONArray("tool_calls");
            }
        }
        return null;
    }

    /**
     * Copy of the metadata without tool_responses, with List values converted to JSONArray, passed
     * to agent.resume in the auto-resume loop.
     */
    private Map<String, Object> buildAgentMetadataMap(AgentResponse response) {
        Map<String, Object> metadataMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : response.getMetadata().entrySet()) {
            if ("tool_responses".equals(entry.getKey())) continue;
            Object value = entry.getValue();
            if (value instanceof List) {
                metadataMap.put(entry.getKey(), new JSONArray((List<?>) value));
            } else {
                metadataMap.put(entry.getKey(), value);
            }
        }
        return metadataMap;
    }

    /**
     * Checks only the first successful usecases-generation result. Its language is used only when
     * it is a key of TranslationUtil's map; for example "fr" in the map replaces "en", while an
     * unknown code keeps the current language.
     */
    private String extractLanguageFromResponse(AgentResponse response, String currentLanguage) {
        for (ToolResponse toolResponse : response.getToolResponses()) {
            if ("usecases-generation".equals(toolResponse.getToolId()) && ToolResponse.Status.SUCCESS == toolResponse.getStatus()) {
                JSONObject usecaseResult = new JSONObject(toolResponse.getResult().toString());
                String detectedLanguage = usecaseResult.optString("language", "en");
                if (StringUtils.isNotBlank(detectedLanguage) && TranslationUtil.getLanguageMap().containsKey(detectedLanguage)) {
                    return detectedLanguage;
                }
                break;
            }
        }
        return currentLanguage;
    }

    /**
     * Uses the first successful generate-app-schema result: its "schema" object is parsed, then
     * converted with the current integration meta and language. Returns null when there is no such
     * result.
     */
    private AppSchema extractAppSchemaFromResponse(AgentResponse response, String language) throws Exception {
        for (ToolResponse toolResponse : response.getToolResponses()) {
            if ("generate-app-schema".equals(toolResponse.getToolId()) && ToolResponse.Status.SUCCESS == toolResponse.getStatus()) {
                LOGGER.log(Level.SEVERE, "Schema_Result --> {0} <--", new JSONObject(toolResponse.getResult().toString()));
                LOGGER.log(Level.SEVERE, "Conv_History --> {0} <--", response.getMetadata().get("conversation_history").toString());
                AppSchema appSchema = AppSchema.fromJSON(new JSONObject(toolResponse.getResult()).getJSONObject("schema"));
                AIIntegrationUtil.convertToIntegratedAppSchema(appSchema, AIUtil.getIntegrationMeta(), language);
                return appSchema;
            }
        }
        return null;
    }

    /**
     * Current connected and possible integrations under the shared constant keys.
     */
    private JSONObject buildIntegrationJSON() {
        JSONObject integrationJSON = new JSONObject();
        integrationJSON.put(CONNECTED, AIIntegrationUtil.getConnectedIntegrations());
        integrationJSON.put(POSSIBILITY, AIIntegrationUtil.getPossibleIntegrations());
        return integrationJSON;
    }

    /**
     * Common payload of the app-schema-ready event and the synchronous resource: the schema JSON,
     * its parseAIJSON form, the integration lists and the summary.
     */
    private JSONObject buildAppMetaDetails(JSONObject appMeta, String summarizedAppDescription) {
        JSONObject metaDetails = new JSONObject();
        metaDetails.put("creator_meta", appMeta);
        metaDetails.put(SHEET2_META, AIImporterClient.parseAIJSON(appMeta));
        metaDetails.put(INTEGRATION_JSON, buildIntegrationJSON());
        metaDetails.put("summarized_app_description", summarizedAppDescription);
        return metaDetails;
    }

    /**
     * Agent history, response text and status are added only when a response exists; the
     * conversation id is always added.
     */
    private void streamAppSchemaReady(HttpServletResponse httpResponse, JSONObject appMeta, String summarizedAppDescription, AgentResponse response, String result, String appConversationId) {
        JSONObject appMetaDetails = buildAppMetaDetails(appMeta, summarizedAppDescription);
        if (response != null) {
            appMetaDetails.put("conversation_history", response.getMetadata().get("conversation_history"));
            appMetaDetails.put("agent_response", result);
            appMetaDetails.put("status", response.getStatus());
        }
        appMetaDetails.put("app_conversation_id", appConversationId);
        AIResourceUtil.sendSSEEvent(httpResponse, "app-schema-ready", appMetaDetails);
    }

    /**
     * Carries the dashboard agent response, its extracted meta and the elapsed milliseconds to the
     * output builders; null fields mean the step was skipped or failed.
     */
    private static class DashboardResult {

        AgentResponse response;
        JSONObject meta;
        long creationTimeMs;

        DashboardResult(AgentResponse response, JSONObject meta, long creationTimeMs) {
            this.response = response;
            this.meta = meta;
            this.creationTimeMs = creationTimeMs;
        }
    }

    /**
     * Dashboard failures are logged and swallowed so they never fail app generation; non-agentic
     * requests get an empty result with zero time.
     */
    private DashboardResult invokeDashboardCreation(boolean isAgenticMode, boolean isStreaming, HttpServletResponse httpResponse, String appDescription, String appName, JSONObject appMeta, JSONArray images, String requestedModel, Integer activeAIServiceId, String dashboardConversationId, String brdContext) {
        long dashboardStartTime = 0;
        long dashboardCreationTimeMs = 0;
        AgentResponse dashboardResponse = null;
        JSONObject dashboardMeta = null;

        try {
            if (!isAgenticMode) {
                return new DashboardResult(null, null, 0);
            }

            dashboardStartTime = System.currentTimeMillis();

            String modelname = AIResourceUtil.getModelForService(requestedModel, activeAIServiceId);
            LLMRequest llmrequest = LLMQueryService.getInstance(modelname);
            dashboardResponse = buildAndInvokeDashboardAgent(llmrequest, appDescription, appName, appMeta, images, isStreaming, httpResponse, dashboardConversationId, brdContext);
            LOGGER.log(Level.INFO, "Dashboard creation completed successfully");

            dashboardMeta = extractDashboardMeta(dashboardResponse, isStreaming, httpResponse, dashboardConversationId);
        } catch (Exception dashEx) {
            LOGGER.log(Level.WARNING, "Dashboard creation failed, continuing with app schema generation", dashEx);
        } finally {
            // Time is measured only when the run started; for example start 1000 and end 3500 give
            // 2500 ms, later reported as 2.5 seconds.
            if (dashboardStartTime > 0) {
                dashboardCreationTimeMs = System.currentTimeMillis() - dashboardStartTime;
            }
        }

        return new DashboardResult(dashboardResponse, dashboardMeta, dashboardCreationTimeMs);
    }

    private AgentResponse buildAndInvokeDashboardAgent(LLMRequest llmrequest, String appDescription, String appName, JSONObject appMeta, JSONArray images, boolean isStreaming, HttpServletResponse httpResponse, String dashboardConversationId, String brdContext) throws Exception {
        ExecutionContext dashboardContext = new ExecutionContext();
        dashboardContext.getScopedVariables().putReadOnly("appLinkName", appName);
        dashboardContext.getScopedVariables().putReadOnly("appMeta", appMeta.toString());
        String brdContextForPrompt = StringUtils.isNotBlank(brdContext) ? brdContext : "";
        dashboardContext.getScopedVariables().putReadOnly("brd_context", brdContextForPrompt);
        dashboardContext.getScopedVariables().putReadOnly("agentName", "dashboard-creation-agent");
        dashboardContext.setOnComplete(new ExecutionContext.ResponseProcessor(
                AIAgentUtil.class.getName(),
                "processResponse"
        ));
        dashboardContext.setOnPause(new ExecutionContext.ResponseProcessor(
                AIAgentUtil.class.getName(),
                "processResponse"
        ));

        AgentInput dashboardAgentInput = new AgentInput(appDescription, new JSONArray(), AgentImage.fromJSONArray(images));
        // Loading by link name alone returns a list, and its first entry is used.
        AgentBean bean = AgentLoader.getInstance(AgentType.SYSTEM).load("dashboard-creation-agent").get(0);

        SSEStreamer dashboardStreamer = null;
        Agent.Builder agentBuilder = Agent.builder().agentLinkName("dashboard-creation-agent").type(AgentType.SYSTEM).llmRequest(llmrequest).input(dashboardAgentInput).context(dashboardContext).agentBean(bean);

        // A conversation store is attached only when an id is given, and a streamer only when
        // streaming with a response.
        if (StringUtils.isNotBlank(dashboardConversationId)) {
            agentBuilder.conversation(buildStratusStore(dashboardConversationId, "dashboard-creation-agent"));
        }
        if (isStreaming && httpResponse != null) {
            dashboardStreamer = new SSEStreamer(httpResponse);
            agentBuilder.streamer(dashboardStreamer);
        }

        Agent dashboardAgent = agentBuilder.build();
        try {
            return dashboardAgent.invoke();
        } finally {
            if (dashboardStreamer != null) {
                dashboardStreamer.close();
            }
        }
    }

    /**
     * Uses the first successful create-dashboard result. When streaming, only dashboardData is
     * forwarded in dashboard-schema-ready, while the full meta is returned; a parse or send
     * failure gives null.
     */
    private JSONObject extractDashboardMeta(AgentResponse dashboardResponse, boolean isStreaming, HttpServletResponse httpResponse, String dashboardConversationId) {
        if (dashboardResponse == null) {
            return null;
        }

        for (ToolResponse toolResponse : dashboardResponse.getToolResponses()) {
            if ("create-dashboard".equals(toolResponse.getToolId()) && ToolResponse.Status.SUCCESS == toolResponse.getStatus()) {
                try {
                    JSONObject dashboardMeta = new JSONObject(toolResponse.getResult());
                    LOGGER.log(Level.INFO, "Dashboard meta extracted successfully");
                    if (isStreaming && httpResponse != null) {
                        JSONObject dashboardMetaDetails = new JSONObject();
                        JSONObject filteredDashboardMeta = new JSONObject();
                        if (dashboardMeta.has("dashboardData")) {
                            filteredDashboardMeta.put("dashboardData", dashboardMeta.get("dashboardData"));
                        }
                        dashboardMetaDetails.put("dashboard_meta", filteredDashboardMeta);
                        dashboardMetaDetails.put("dashboard_conversation_history", dashboardResponse.getMetadata().get("conversation_history"));
                        dashboardMetaDetails.put("dashboard_status", dashboardResponse.getStatus());
                        dashboardMetaDetails.put("dashboard_conversation_id", dashboardConversationId);
                        AIResourceUtil.sendSSEEvent(httpResponse, "dashboard-schema-ready", dashboardMetaDetails);
                    }
                    return dashboardMeta;
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING, "Failed to parse or stream dashboard meta", e);
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * dashboard-complete always carries completed true, the elapsed seconds and the conversation
     * id; response fields and meta are added only when present.
     */
    private void streamDashboardCompletion(HttpServletResponse httpResponse, DashboardResult dashboardResult, String dashboardConversationId) {
        JSONObject completionData = new JSONObject();
        if (dashboardResult.response != null) {
            completionData.put("dashboard_conversation_history", dashboardResult.response.getMetadata().get("conversation_history"));
            completionData.put("dashboard_agent_response", dashboardResult.response.toString());
            completionData.put("dashboard_status", dashboardResult.response.getStatus());
        }
        if (dashboardResult.meta != null) {
            completionData.put("dashboard_meta", dashboardResult.meta);
        }
        completionData.put("dashboard_creation_time_in_sec", dashboardResult.creationTimeMs / 1000.0);
        completionData.put("completed", true);
        completionData.put("dashboard_conversation_id", dashboardConversationId);
        AIResourceUtil.sendSSEEvent(httpResponse, "dashboard-complete", completionData);
    }

    /**
     * The meta details form the resource body; agent data, dashboard data and conversation ids
     * become custom properties only when present or non-blank.
     */
    private WriteResourceObject buildNonStreamingResponse(ICRESTUri uri, JSONObject appMeta, String summarizedAppDescription, AgentResponse response, String result, DashboardResult dashboardResult, String brdConversationId, String appConversationId, String dashboardConversationId) {
        JSONObject metaDetails = buildAppMetaDetails(appMeta, summarizedAppDescription);
        DefaultResourceObject defaultResourceObject = new DefaultResourceObject(metaDetails);
        WriteResourceObject writeResObj = new WriteResourceObject(uri);
        if (response != null) {
            writeResObj.addCustomProperty("conversation_history", response.getMetadata().get("conversation_history"));
            writeResObj.addCustomProperty("agent_response", result);
            writeResObj.addCustomProperty("status", response.getStatus());
        }
        if (dashboardResult != null && dashboardResult.response != null) {
            writeResObj.addCustomProperty("dashboard_conversation_history", dashboardResult.response.getMetadata().get("conversation_history"));
            writeResObj.addCustomProperty("dashboard_agent_response", dashboardResult.response.toString());
            writeResObj.addCustomProperty("dashboard_status", dashboardResult.response.getStatus());
            writeResObj.addCustomProperty("dashboard_creation_time_in_sec", dashboardResult.creationTimeMs / 1000.0);
        }
        if (StringUtils.isNotBlank(brdConversationId)) {
            writeResObj.addCustomProperty("brd_conversation_id", brdConversationId);
        }
        if (StringUtils.isNotBlank(appConversationId)) {
            writeResObj.addCustomProperty("app_conversation_id", appConversationId);
        }
        if (StringUtils.isNotBlank(dashboardConversationId)) {
            writeResObj.addCustomProperty("dashboard_conversation_id", dashboardConversationId);
        }
        writeResObj.setResourceObject(defaultResourceObject);
        return writeResObj;
    }

    /**
     * Groups datasources by connector display name across all form entries, keeping first-seen
     * order and removing duplicates. For example two connectors "CRM" with datasources "Leads" and
     * "Contacts" give "CRM::Leads|Contacts". A name with no datasource is listed as "CRM::",
     * entries without a name are skipped, and any error returns "" so the prompt falls back to the
     * placeholder.
     */
    private String formatConnectedIntegrationsForPrompt(JSONArray connectedIntegrations) {
        try {
            if (connectedIntegrations == null || connectedIntegrations.isEmpty()) {
                return "";
            }
            LinkedHashMap<String, LinkedHashSet<String>> connectorDatasources = new LinkedHashMap<>();
            for (int i = 0; i < connectedIntegrations.length(); i++) {
                JSONObject formEntry = connectedIntegrations.getJSONObject(i);
                for (String formKey : formEntry.keySet()) {
                    JSONObject formObj = formEntry.optJSONObject(formKey);
                    if (formObj == null) continue;
                    JSONArray connectors = formObj.optJSONArray("connectors");
                    if (connectors == null) continue;
                    for (int j = 0; j < connectors.length(); j++) {
                        JSONObject connector = connectors.getJSONObject(j);
                        String displayName = connector.optString("connector_display_name", "").trim();
                        String datasource = connector.optString("datasource", "").trim();
                        if (!displayName.isEmpty()) {
                            connectorDatasources.computeIfAbsent(displayName, k -> new LinkedHashSet<>());
                            if (!datasource.isEmpty()) {
                                connectorDatasources.get(displayName).add(datasource);
                            }
                        }
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, LinkedHashSet<String>> entry : connectorDatasources.entrySet()) {
                if (sb.length() > 0) sb.append("\n");
                sb.append(entry.getKey()).append("::").append(String.join("|", entry.getValue()));
            }
            return sb.toString();
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Failed to format connected integrations for prompt", e);
            return "";
        }
    }

    /**
     * Formats integrations as one "service::module|module" line each; for example
     * {"integrations":[{"service":"Mail","modules":["Inbox"," ","Sent"]}]} gives
     * "Mail::Inbox|Sent". Entries with a blank service or no non-blank modules are skipped, and
     * blank or bad JSON gives "".
     */
    private String formatIntegrationMetaForPrompt(String integrationMetaJson) {
        if (StringUtils.isBlank(integrationMetaJson)) return "";
        try {
            JSONObject meta = new JSONObject(integrationMetaJson);
            JSONArray integrations = meta.optJSONArray("integrations");
            if (integrations == null || integrations.length() == 0) return "";
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < integrations.length(); i++) {
                JSONObject integration = integrations.optJSONObject(i);
                if (integration == null) continue;
                String service = integration.optString("service", "").trim();
                JSONArray modules = integration.optJSONArray("modules");
                if (service.isEmpty() || modules == null || modules.length() == 0) continue;
                StringBuilder modulesPart = new StringBuilder();
                for (int j = 0; j < modules.length(); j++) {
                    String moduleName = modules.optString(j, "").trim();
                    if (!moduleName.isEmpty()) {
                        if (modulesPart.length() > 0) modulesPart.append("|");
                        modulesPart.append(moduleName);
                    }
                }
                if (modulesPart.length() == 0) continue;
                if (sb.length() > 0) sb.append("\n");
                sb.append(service).append("::").append(modulesPart);
            }
            return sb.toString();
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Failed to parse integration_meta for prompt formatting", e);
            return "";
        }
    }

    /**
     * Splits each entry at the first colon only, so "Orders:Track: status" gives name "Orders" and
     * description "Track: status", while "Billing" gives "Billing" with an empty description.
     */
    private List<UseCase> parseUseCases(JSONArray useCasesArray) {
        List<UseCase> useCases = new ArrayList<>();
        useCasesArray.forEach(useCaseObj -> {
            String[] useCaseParam = useCaseObj.toString().split(":", 2);
            useCases.add(new UseCase(useCaseParam[0], useCaseParam.length > 1 ? useCaseParam[1] : ""));
        });
        return useCases;
    }

    private String parseClientConversationId(JSONObject appSchemaDetails, String key) {
        String raw = appSchemaDetails.optString(key, null);
        if (StringUtils.isBlank(raw)) return null;
        return raw.trim();
    }

    /**
     * Returns the client id when present, otherwise the login user id and current milliseconds
     * joined by an underscore, e.g. "42_1000".
     */
    private String resolveConversationId(String clientConversationId, String agentLinkName) throws Exception {
        if (StringUtils.isNotBlank(clientConversationId)) return clientConversationId;
        String zuid = AppCreatorUtil.getLoginUserZuid();
        long currentTime = System.currentTimeMillis();
        String generatedConversationId = zuid + "_" + currentTime;
        return generatedConversationId;
    }

    /**
     * Looks up the agent's numeric id by link name on every call and pairs it with the
     * conversation id for the session store.
     */
    private SessionConversationStore buildStratusStore(String conversationId, String agentLinkName) throws Exception {
        long agentId = new SystemAIAgentDao().fetchAgentId(agentLinkName);
        return new SessionConversationStore(conversationId, agentId);
    }

}
