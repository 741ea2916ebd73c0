/*
 * Runs a named AI skill against a query and always returns a JSON response, unless a pre-check
 * fails. executeAgent checks two account flags, loads the skill through AgentRepo, rejects draft
 * or disabled skills, and rejects any AI configuration other than OpenAI with a token; a failed
 * check throws one of the nested exceptions. It then hands the query, skill metadata, the
 * request's BaseContext and the chat history to an Executor. With a record id, the answer is also
 * stored against the skill and record; for Deluge triggers, logDelugeExecution adds a workflow
 * entry to the current access log. Errors raised during execution become a generic failure
 * response instead of propagating.
 */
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

public class AgentExecutionEngine 
{
	
	public static final Logger LOGGER = Logger.getLogger(AgentExecutionEngine.class.getName());
	
	/**
	 * Returns a new, stateless instance on every call; the real work is done by the static
	 * methods, so callers need no instance to run a skill.
	 */
	public static AgentExecutionEngine getInstance()
	{
		return new AgentExecutionEngine();
	}

	/**
	 * Each nested exception has no message constructor and overrides getMessage with fixed text,
	 * so the message the caller sees is always that constant.
	 */
	public static class SkillPropertyDisabledException extends Exception {
		private static final String MESSAGE = "AI Skill not enabled for this account.";

		@Override
		public String getMessage() {
			return MESSAGE;
		}
	}

	public static class SkillExecutionDisabledException extends Exception {
		private static final String MESSAGE = "AI Skill Execution disabled by super admin.";

		@Override
		public String getMessage() {
			return MESSAGE;
		}
	}

	public static class AISkillNotFoundException extends Exception {
		private static final String MESSAGE = "Skill Not found";

		@Override
		public String getMessage() {
			return MESSAGE;
		}
	}

	public static class SkillDisabledException extends Exception {
		private static final String MESSAGE = "Skill is in draft or disabled state. Please enable the Skill and try again.";

		@Override
		public String getMessage() {
			return MESSAGE;
		}
	}

	public static class LLMNotConfiguredException extends Exception {
		private static final String MESSAGE = "AI Skill is is not supported for the configured LLM. Please use OpenAI.";

		@Override
		public String getMessage() {
			return MESSAGE;
		}
	}
	/**
	 * Pre-checks run in a fixed order: account property, execution switch, skill lookup, skill
	 * status, then AI configuration. Each throws its own exception, so the first failing check
	 * decides which error the caller gets.
	 */
	public static JSONObject executeAgent(String skillLinkName, String query, JSONObject params,boolean isDelugeTrigger) throws Exception
	{

		if(!BusinessUtil.isAISkillEnabled()){
			LOGGER.severe("AIAGENT Exception: Skill not enabled!");
			// Only the two account-flag checks clear the access log before throwing; the later
			// checks throw with the log left as it is.
			LogContext.clearAccessLog();
			throw new SkillPropertyDisabledException();
		}

		if(!BusinessUtil.isAISkillExecutionEnabled()){
			LOGGER.severe("AIAGENT Exception: Skill execution not enabled!");
			LogContext.clearAccessLog();
			throw new SkillExecutionDisabledException();
		}

		String skillQuery = query;
		// A wrapping "parameters" object replaces params, so history and record id are read from
		// inside it; e.g. {"parameters":{"rec_id":5}} gives recID 5, while {"rec_id":5} also gives
		// 5.
		params = params.has("parameters") ? params.getJSONObject("parameters") : params;
		JSONArray chatHistory = params.has("conversation_history") ? params.getJSONArray("conversation_history") : new JSONArray();
		Long recID = params.has("rec_id") ? params.getLong("rec_id"): null;
		LOGGER.log(Level.SEVERE, "AISkill Execution: {0} {1} {2}", new Object[]{skillLinkName, params, skillQuery});
		AgentRepo repo = AgentRepo.getInstance();
		AISkill meta = repo.findSkillById(skillLinkName, true);
		// A skill whose link name is empty counts as not found, just like a null lookup result.
		if(meta == null || meta.getAISkillLinkName().isEmpty())
		{
			LOGGER.severe("AIAGENT Exception: Skill not found");
			throw new AISkillNotFoundException();
		}

		// The start time is taken after the lookup, so the duration logged later covers the
		// remaining checks and the execution itself.
		long startTime = System.currentTimeMillis();
		Long zuid = CreatorIAMUtil.getCurrentZuid();

		if(meta.getStatus() == AISkill.STATUS.DRAFT.getIntValue() || meta.getStatus() == AISkill.STATUS.DISABLED.getIntValue()){
			LOGGER.severe("AIAGENT Exception: Skill is marked as Draft/Disabled !");
			throw new SkillDisabledException();
		}

		JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
		Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
		// Taken together, the condition passes only when the active service id equals OpenAI's and
		// hasToken is true; optInt yields 0 for a missing key, so an empty configuration also
		// throws.
		if (!AIService.OPENAI.getServiceId().equals(activeAIServiceId) || (AIService.OPENAI.getServiceId().equals(activeAIServiceId) && !activeAIConfig.optBoolean("hasToken"))) {
			LOGGER.severe("AIAGENT Exception: OpenAI is not configured!");
			throw new LLMNotConfiguredException();
		}
		LOGGER.log(Level.SEVERE, "AISkill Execution: Meta {0}", meta.toString());
		JSONObject responseObject = new JSONObject();
		JSONObject metaObject = new JSONObject();
		metaObject.put("query", skillQuery);
		// This string is what the error path stores under "log_meta".
		String openAIresponse = "Error Occurred";
		try
		{
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			// The BaseContext is read from the current servlet request's "baseContext" attribute
			// and passed into the executor.
			BaseContext basecontext = (BaseContext) request.getAttribute("baseContext");
			Executor executorInstance = Executor.getInstance(skillQuery,meta,basecontext,chatHistory);
			if(recID != null){
				// With a record id, the answer is also saved with its time, user and query via
				// updateSkillResponse. A missing "ai_response" key makes get throw, which sends
				// control to the failure branch below.
				responseObject = executorInstance.execute(recID);
				metaObject.put("recID", recID);
				JSONObject skillResponseObj = new JSONObject();
				skillResponseObj.put("time", startTime);
				skillResponseObj.put("zuid", zuid);
				skillResponseObj.put("query",skillQuery);
				skillResponseObj.put("response",responseObject.get("ai_response"));
				AgentRepo.getFileInstance().updateSkillResponse(meta.getAISkillId(),recID,skillResponseObj);
			}else{
				responseObject = executorInstance.execute();
			}
			metaObject.put("answer",responseObject.get("ai_response"));
			if (isDelugeTrigger) {
				//Logging AISkill
				logDelugeExecution(meta, skillQuery,responseObject.has("ai_response") ? responseObject.getString("ai_response") : "", System.currentTimeMillis() - startTime,zuid,Status.SUCCESS.getCode());
			}
		}
		catch(Exception e)
		{
			// If the exception has no usable message, its class name is reported instead; e.g. a
			// bare NullPointerException yields "java.lang.NullPointerException".
			String message = e.getMessage();
			if(message == null || message.isBlank())
			{
				message = e.getClass().getName();
			}
			// The caller only sees a generic failure message as the answer; the actual cause is
			// kept separately under "exception".
			metaObject.put("answer",APIV2Exception.ApiV2ErrorCodes.AISKILL_API_SKILL_EXECUTION_FAILED.getErrorMessage());
			responseObject.put("ai_response",APIV2Exception.ApiV2ErrorCodes.AISKILL_API_SKILL_EXECUTION_FAILED.getErrorMessage());
			responseObject.put("log_meta", openAIresponse);
			responseObject.put("exception", message);
			LOGGER.log(Level.SEVERE, "Error in executing agent", e);
			if (isDelugeTrigger) {
				logDelugeExecution(meta, skillQuery,"", System.currentTimeMillis() - startTime, zuid,Status.FAILURE.getCode());
			}
		}
		// metaObject, holding the query, the answer and possibly recID, is attached on both the
		// success and the failure path.
		responseObject.put("metaObject", metaObject);
		LOGGER.log(Level.SEVERE, "AISkill Execution: Meta {0}", responseObject.toString());
		return responseObject;
	}

	/**
	 * Logs Deluge Skill Execution details
	 * @param skillQuery - Skill query
	 * @param responseObject - Skill response
	 * @param timetaken - Time taken for skill execution
	 * @param zuid - zuid
	 * @throws Exception - Exception
	 */
	private static void logDelugeExecution(AISkill meta,String skillQuery, String responseObject, Long timetaken, long zuid, int status) throws Exception {
		// Does nothing when no access log is active, so skill runs outside a logged request leave
		// no workflow entry.
		if (LogContext.getAccessLog() != null) {
			AccessLog accesslog = LogContext.getAccessLog();
			// The entry takes the current sequence number, and updateParentSeqNo is called right
			// after it is created.
			AppWorkflowLog workflowLog = new AppWorkflowLog(LogContext.getAccessLog().getAccessLogId(), LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.WORKFLOW, System.currentTimeMillis());
			LogContext.updateParentSeqNo();
			workflowLog.setAction(AppLog.Action.INVOKE_AISKILL);
			workflowLog.setCategory(AppLog.Category.AI_SKILL);
			workflowLog.setAppId(accesslog.getAppId());
			// Both the component id and the workflow id are set to the skill id.
			workflowLog.setComponentId(meta.getAISkillId());
			workflowLog.setWorkflowId(meta.getAISkillId());
			JSONObject details = new JSONObject();
			details.put("query", skillQuery);
			details.put("response", responseObject);
			workflowLog.setDetails(details);
			workflowLog.setTimeTaken(timetaken);
			workflowLog.setStatusCode(status);
			workflowLog.setZuid(zuid);
			AppLogApi logApi = new AppLogApiImpl();
			logApi.write(workflowLog);
		}
	}
}
