package com.zoho.creator.ai.agent.executor;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.repo.AgentRepo;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cframework.zlquery.logs.api.impl.AppLogApiImpl;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zlquery.api.AppLogApi;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.creator.zlquery.entity.applog.AppWorkflowLog;
import com.zoho.creator.zlquery.entity.applog.Status;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry point for executing AI skills.
 * This class determines the skill meta and routes execution.
 */
public class AgentExecutionEngine {
	public static final Logger LOGGER = Logger.getLogger(AgentExecutionEngine.class.getName());

	/**
	 * Returns a new instance of AgentExecutionEngine.
	 *
	 * @return AgentExecutionEngine instance
	 */
	public static AgentExecutionEngine getInstance() {
		return new AgentExecutionEngine();
	}

	/**
	 * Exception thrown when AI Skill feature is not enabled for the account.
	 */
	public static class SkillPropertyDisabledException extends Exception {
		private static final String MESSAGE = "AI Skill not enabled for this account.";
		@Override
		public String getMessage() {
			return MESSAGE;
		}
	}

	/**
	 * Exception thrown when AI Skill execution is disabled by super admin.
	 */
	public static class SkillExecutionDisabledException extends Exception {
		private static final String MESSAGE = "AI Skill Execution disabled by super admin.";
		@Override
		public String getMessage() {
			return MESSAGE;
		}
	}

	/**
	 * Exception thrown when the specified AI Skill is not found.
	 */
	public static class AISkillNotFoundException extends Exception {
		private static final String MESSAGE = "Skill Not found";
		@Override
		public String getMessage() {
			return MESSAGE;
		}
	}

	/**
	 * Exception thrown when attempting to execute a skill in draft/disabled state.
	 */
	public static class SkillDisabledException extends Exception {
		private static final String MESSAGE = "Skill is in draft or disabled state. Please enable the Skill and try again.";
		@Override
		public String getMessage() {
			return MESSAGE;
		}
	}

	/**
	 * Exception thrown when configured LLM is not supported for AI Skills.
	 */
	public static class LLMNotConfiguredException extends Exception {
		private static final String MESSAGE = "AI Skill is is not supported for the configured LLM. Please use OpenAI.";
		@Override
		public String getMessage() {
			return MESSAGE;
		}
	}

	/**
	 * Executes an AI Skill agent with the given parameters.
	 *
	 * @param skillLinkName the skill link name
	 * @param query the user query
	 * @param params the parameters containing conversation history, skill parameters, etc.
	 * @param isDelugeTrigger whether triggered from Deluge script
	 * @return JSONObject containing the execution response
	 * @throws Exception if execution fails
	 */
	public static JSONObject executeAgent(String skillLinkName, String query, JSONObject params, boolean isDelugeTrigger) throws Exception {
		// Checks run in this order: skill feature, supported service, OpenAI token, then execution
		// switch. Only the first and last of these clear the access log before throwing.
		if(!BusinessUtil.isAISkillEnabled()) {
			LOGGER.severe("AIAGENT Exception: Skill not enabled!");
			LogContext.clearAccessLog();
			throw new SkillPropertyDisabledException();
		}
		JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
		// A missing activeAIService reads as 0 through optInt.
		Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
		if(!AIService.ZIA.getServiceId().equals(activeAIServiceId) && !AIService.OPENAI.getServiceId().equals(activeAIServiceId)) {
			LOGGER.severe("AIAGENT Exception: Not supported for configured service!");
			throw new LLMNotConfiguredException();
		}
		// OpenAI also needs hasToken. A missing key reads as false.
		if(AIService.OPENAI.getServiceId().equals(activeAIServiceId) && !activeAIConfig.optBoolean("hasToken")) {
			LOGGER.severe("AIAGENT Exception: OpenAI is not configured!");
			throw new LLMNotConfiguredException();
		}
		if(!BusinessUtil.isAISkillExecutionEnabled()){
			LOGGER.severe("AIAGENT Exception: Skill execution not enabled!");
			LogContext.clearAccessLog();
			throw new SkillExecutionDisabledException();
		}
		String skillQuery = query;

		// Accepts either a wrapper holding "parameters" or the parameters themselves. From here
		// on, params is the inner object.
		params = params.has("parameters") ? params.getJSONObject("parameters") : params;

		JSONArray chatHistory = params.has("conversation_history") ? params.getJSONArray("conversation_history") : new JSONArray();
		// A rec_id switches to record-scoped execution. A non-numeric value throws here, before
		// the try block.
		Long recID = params.has("rec_id") ?  params.getLong("rec_id") : null;

		LOGGER.log(Level.SEVERE, "AISkill Execution: {0} {1} {2}", new Object[]{skillLinkName, params, skillQuery});

		AgentRepo repo = AgentRepo.getInstance();
		AISkill meta = repo.findSkillById(skillLinkName,true);
		if(meta!=null&&!meta.getAISkillLinkName().isEmpty()){
			long startTime = System.currentTimeMillis();
			Long zuid =CreatorIAMUtil.getCurrentZuid();
			// Only skills whose status is neither DRAFT nor DISABLED are run.
			if(meta.getStatus() != AISkill.STATUS.DRAFT.getIntValue() && meta.getStatus() != AISkill.STATUS.DISABLED.getIntValue()){
				LOGGER.log(Level.SEVERE,"AISkill Execution: Meta {0}",meta.toString());
				JSONObject responseObject = new JSONObject();
				JSONObject metaObject = new JSONObject();
				metaObject.put("query",skillQuery);
				String openAIresponse = "Error Occurred";
				// From here on, execution failures do not propagate. They become a response with
				// the generic execution-failed message, the exception text and log_meta.
				try {
					// A missing request or baseContext fails inside this try and ends in the catch
					// below.
					HttpServletRequest request  = SecurityUtil.getCurrentRequest();
					BaseContext basecontext = (BaseContext) request.getAttribute("baseContext");
					Executor executorInstance = Executor.getInstance(skillQuery,meta,basecontext,chatHistory);
					if(recID != null) {
						// With a record, the answer is also stored against the skill and record,
						// together with time, zuid and query. A missing ai_response throws into
						// the catch.
						responseObject = executorInstance.execute(recID);
						metaObject.put("recID",recID);
						JSONObject skillResponseObj = new JSONObject();
						skillResponseObj.put("time",startTime);
						skillResponseObj.put("zuid",zuid);
						skillResponseObj.put("query",skillQuery);
						skillResponseObj.put("response",responseObject.get("ai_response"));
						AgentRepo.getFileInstance().updateSkillResponse(meta.getAISkillId(),recID,skillResponseObj);
					}else{
						responseObject = executorInstance.execute();
					}

					// get throws when ai_response is absent, which also leads to the catch branch.
					metaObject.put("answer",responseObject.get("ai_response"));
					if(isDelugeTrigger) {
						logDelugeExecution(meta, skillQuery,responseObject.has("ai_response") ? responseObject.getString("ai_response") : "", System.currentTimeMillis() - startTime, zuid, Status.SUCCESS.getCode());
					}
				} catch (Exception e) {
					String message = e.getMessage();
					// An exception with a blank or null message is reported by its class name.
					if (message == null || message.isBlank()) {
						message = e.getClass().getName();
					}
					metaObject.put("answer",APIV2Exception.ApiV2ErrorCodes.AISKILL_API_SKILL_EXECUTION_FAILED.getErrorMessage());
					responseObject.put("ai_response",APIV2Exception.ApiV2ErrorCodes.AISKILL_API_SKILL_EXECUTION_FAILED.getErrorMessage());
					responseObject.put("log_meta","Error Occurred");
					responseObject.put("exception", message);
					LOGGER.log(Level.SEVERE,"Error in executing agent", e);
					if(isDelugeTrigger) {
						// This call sits in the catch block, so a failure while logging escapes
						// executeAgent.
						logDelugeExecution(meta, skillQuery, "", System.currentTimeMillis() - startTime, zuid, Status.FAILURE.getCode());
					}
				}
				// metaObject is always attached. It holds query and answer, plus recID when one
				// was given.
				responseObject.put("metaObject",metaObject);
				LOGGER.log(Level.SEVERE,"AISkill Execution: Meta {0}",responseObject.toString());
				return responseObject;
			}else{
				LOGGER.severe("AIAGENT Exception: Skill is marked as Draft/Disabled !");
				throw new SkillDisabledException();
			}
		}else {
			LOGGER.severe("AIAGENT Exception: Skill not found");
			throw new AISkillNotFoundException();
		}
	}

	/**
	 * Executes an AI skill with orchestrator communication enabled.
	 *
	 * @param skillLinkName The link name of the skill to execute
	 * @param query The user query to process
	 * @param params Additional parameters including conversation history
	 * @return JSONObject containing the execution response
	 * @throws Exception If execution fails
	 */
	public static JSONObject executeAgentWithOrchestrator(String skillLinkName, String query, JSONObject params) throws Exception {

		// Same gate checks as executeAgent, but without logging or clearing the access log. No
		// failure here is caught.
		if(!BusinessUtil.isAISkillEnabled()) {
			throw new SkillPropertyDisabledException();
		}
		JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
		Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
		if(!AIService.ZIA.getServiceId().equals(activeAIServiceId) && !AIService.OPENAI.getServiceId().equals(activeAIServiceId)) {
			throw new LLMNotConfiguredException();
		}
		if(AIService.OPENAI.getServiceId().equals(activeAIServiceId) && !activeAIConfig.optBoolean("hasToken")) {
			throw new LLMNotConfiguredException();
		}
		if(!BusinessUtil.isAISkillExecutionEnabled()){
			throw new SkillExecutionDisabledException();
		}

		params = params.has("parameters") ? params.getJSONObject("parameters") : params;

		JSONArray chatHistory = params.has("conversation_history") ? params.getJSONArray("conversation_history") : new JSONArray();

		AgentRepo repo = AgentRepo.getInstance();
		AISkill meta = repo.findSkillById(skillLinkName, true);

		if (meta == null || meta.getAISkillLinkName().isEmpty()) {
			throw new AISkillNotFoundException();
		}

		if (meta.getStatus() == AISkill.STATUS.DRAFT.getIntValue() || meta.getStatus() == AISkill.STATUS.DISABLED.getIntValue()) {
			throw new SkillDisabledException();
		}

		LOGGER.log(Level.INFO, "Executing skill with orchestrator: {0}", skillLinkName);
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		BaseContext baseContext = (BaseContext) request.getAttribute("baseContext");

		// Orchestrator communication is enabled before execute, so it applies to this run.
		Implicit executor = new Implicit(query, meta, baseContext, chatHistory);
		executor.enableOrchestratorCommunication();

		JSONObject responseObject = executor.execute();

		return responseObject;
	}

	/**
	 * Resume a paused agent execution with the given user answer.
	 *
	 * @param session the SkillSession containing the paused state
	 * @param answer the user's answer to the clarification question
	 * @return JSONObject containing either completion result or another question
	 * @throws Exception if resume fails
	 */
	public static JSONObject resumeAgent(SkillSession session, String answer) throws Exception {
		LOGGER.log(Level.INFO, "Resuming skill session: {0} for skill: {1}",
				new Object[]{session.getSessionId(), session.getSkillLinkName()});

		// Rebuilds the executor purely from session state. No enablement or skill status checks
		// run again on resume.
		Implicit executor = new Implicit(
				session.getSkillMeta(),
				session.getBaseContext(),
				session.getSubAgentConversation(),
				session.getFormattedToolsMetaForLLM(),
				session.getAugmentedQuery(),
				session.getToolExecutionCount()
		);

		JSONObject result = executor.resume(answer, session.getPendingToolCallId());

		// If another question, update the session state for next turn
		if (result.optBoolean("needs_input", false)) {
			session.setSubAgentConversation(result.getJSONArray("conversation"));
			session.setToolExecutionCount(result.optInt("tool_execution_count", session.getToolExecutionCount()));
			session.setPendingQuestion(result.getString("question"));
			session.setPendingToolCallId(result.getString("pending_tool_call_id"));
			session.incrementExchangeCount();
		}

		return result;
	}

	/**
	 * Logs skill execution when triggered from Deluge script.
	 * Records workflow log with execution time, query, and response.
	 *
	 * @param meta the AI skill metadata
	 * @param skillQuery the query executed against the skill
	 * @param responseObject the skill response
	 * @param timetaken execution time in milliseconds
	 * @param zuid the user's ZUID
	 * @param status execution status code
	 * @throws Exception if logging fails
	 */
	private static void logDelugeExecution(AISkill meta, String skillQuery, String responseObject, Long timetaken, long zuid, int status) throws Exception {
		// Nothing is written without an access log. The entry uses the current time and the
		// sequence number read before updateParentSeqNo. Both component and workflow ID are the
		// skill ID.
		if(LogContext.getAccessLog() != null) {
			AccessLog accesslog =  LogContext.getAccessLog();
			AppWorkflowLog workflowLog = new AppWorkflowLog(LogContext.getAccessLog().getAccessLogId(), LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.WORKFLOW,System.currentTimeMillis());
			LogContext.updateParentSeqNo();
			workflowLog.setAction(AppLog.Action.INVOKE_AISKILL);
			workflowLog.setCategory(AppLog.Category.AI_SKILL);
			workflowLog.setAppId(accesslog.getAppId());
			workflowLog.setComponentId(meta.getAISkillId());
			workflowLog.setWorkflowId(meta.getAISkillId());
			JSONObject details = new JSONObject();
			details.put("query",skillQuery);
			details.put("response",responseObject);
			workflowLog.setDetails(details);
			workflowLog.setTimeTaken(timetaken);
			workflowLog.setStatusCode(status);
			workflowLog.setZuid(zuid);

			AppLogApi logApi = new AppLogApiImpl();
			logApi.write(workflowLog);
		}
	}
}
