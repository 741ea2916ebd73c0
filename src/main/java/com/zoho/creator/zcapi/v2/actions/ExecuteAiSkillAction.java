/*
 * Runs an AI skill on a user query through an API add request and returns the engine's JSON
 * result. add checks two feature flags, the Content-Type header and the body's query, then
 * validates the logged-in user before loading the skill. It fills the shared access log with the
 * skill's id, name and type, hands execution to AgentExecutionEngine, and maps reported failures
 * and known exceptions to API error codes. The other verbs return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.ai.agent.executor.AgentExecutionEngine;
import com.zoho.creator.ai.agent.executor.AgentExecutionEngine.AISkillNotFoundException;
import com.zoho.creator.ai.agent.executor.AgentExecutionEngine.LLMNotConfiguredException;
import com.zoho.creator.ai.agent.executor.AgentExecutionEngine.SkillDisabledException;
import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.repo.AgentRepo;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ExecuteAiSkillAction extends ApiExecutor{
	private static final Logger LOGGER = Logger.getLogger(ExecuteAiSkillAction.class.getName());
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		// Both flag failures clear the access log before throwing. The later validation errors
		// leave it in place.
		if (!BusinessUtil.isAISkillEnabled()) {
			LOGGER.severe("AIAGENT Exception: Skill not enabled!");
			LogContext.clearAccessLog();
			throw new APIV2Exception(ApiV2ErrorCodes.AISKILL_NOT_ENABLED);
		}

		if (!BusinessUtil.isAISkillExecutionEnabled()) {
			LOGGER.severe("AIAGENT Exception: AI Skill feature not enabled!");
			LogContext.clearAccessLog();
			throw new APIV2Exception(ApiV2ErrorCodes.AISKILL_FEATURE_NOT_ENABLED);
		}
		
		String contentType = request.getHeader("Content-Type");
		// Drops parameters after the first semicolon, so "application/json; charset=UTF-8" becomes
		// "application/json". Nothing is trimmed or lower-cased, so "Application/JSON" still fails
		// the exact match below.
		if (contentType!=null && contentType.contains(";")) {
			String[] split = contentType.split(";");
			contentType = split[0];
		}
		
		if (contentType==null || !contentType.equals("application/json")) {
			throw new APIV2Exception(ApiV2ErrorCodes.AISKILL_API_INVALID_CONTENT_TYPE);
		}
		
		// The skill is chosen by a request attribute, not by anything in the body.
		String skillLinkName = (String) request.getAttribute("skillLinkName");
		Object data = reqProcessor.getData();
		// A body that is not a JSON object, such as an array, is treated the same as a missing
		// body.
		JSONObject queryParam = data instanceof JSONObject ? (JSONObject) data : null;
		if (queryParam==null) {
			throw new APIV2Exception(ApiV2ErrorCodes.AISKILL_API_MISSING_BODY_DATA);
		}
		
		// An empty query string is rejected the same way as an absent "query" key.
		if (!queryParam.has("query") || queryParam.getString("query").isEmpty()) {
			throw new APIV2Exception(ApiV2ErrorCodes.AISKILL_API_MISSING_QUERY_IN_DATA);
		}
		String skillQuery = queryParam.getString("query");
		LOGGER.log(Level.SEVERE, "AISkill Execution: {0} {1} {2}", new Object[] { skillLinkName, queryParam, skillQuery });
		// The user check runs before any skill lookup. Its return value is ignored because every
		// failure throws.
		validateUser();
        
		AgentRepo repo = AgentRepo.getInstance();
		// The skill metadata is loaded before execution, so the access log names the component
		// even when execution later fails.
		AISkill meta = repo.findSkillById(skillLinkName, true);
		
		AccessLog accessLog = LogContext.getAccessLog();
        accessLog.setComponentId(meta.getAISkillId());
        accessLog.setComponentType(AccessLog.ComponentType.AI_SKILL);
        accessLog.setComponentName(meta.getAISkillName());
		
		try {
			JSONObject responseObject = AgentExecutionEngine.executeAgent(skillLinkName, skillQuery, queryParam, false);
			// A failure reported inside the response is logged with the execution-failed code, but
			// the response is still returned to the caller rather than thrown.
			if (responseObject.has("exception")) {
				accessLog.setErrorMessage(responseObject.getString("exception"));
				accessLog.setStatusCode(ApiV2ErrorCodes.AISKILL_API_SKILL_EXECUTION_FAILED.getStatusCode());
				accessLog.setErrorCode(ApiV2ErrorCodes.AISKILL_API_SKILL_EXECUTION_FAILED.getErrorCode());
			} else {
				accessLog.setStatusCode(200);
			}
			// The "metaObject" entry goes to the access log and is removed from the response, so
			// the client does not receive it.
			if (responseObject.has("metaObject")) {
				accessLog.setLogInfo(responseObject.getJSONObject("metaObject"));
				responseObject.remove("metaObject");
			}
			
			return responseObject;
		}catch (AISkillNotFoundException e) {
			LOGGER.severe("AIAGENT Exception: Skill not found");
			throw new APIV2Exception(ApiV2ErrorCodes.AISKILL_API_SKILL_NOTFOUND);
		}catch (SkillDisabledException e) {
			LOGGER.severe("AIAGENT Exception: Skill is marked as Draft/Disabled !");
			accessLog.setStatusCode(ApiV2ErrorCodes.AISKILL_API_SKILL_NOTENABLED.getStatusCode());
			accessLog.setErrorCode(ApiV2ErrorCodes.AISKILL_API_SKILL_NOTENABLED.getErrorCode());
			accessLog.setErrorMessage(ApiV2ErrorCodes.AISKILL_API_SKILL_NOTENABLED.getErrorMessage());
			throw new APIV2Exception(ApiV2ErrorCodes.AISKILL_API_SKILL_NOTENABLED);
		}catch (LLMNotConfiguredException e) {
			LOGGER.severe("AIAGENT Exception: OpenAI is not configured!");
			accessLog.setStatusCode(ApiV2ErrorCodes.AISKILL_LLM_NOT_CONFIGURED.getStatusCode());
			accessLog.setErrorCode(ApiV2ErrorCodes.AISKILL_LLM_NOT_CONFIGURED.getErrorCode());
			accessLog.setErrorMessage(ApiV2ErrorCodes.AISKILL_LLM_NOT_CONFIGURED.getErrorMessage());
			throw new APIV2Exception(ApiV2ErrorCodes.AISKILL_LLM_NOT_CONFIGURED);
		}
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
	
	/**
	 * Requires a login ZUID other than "-100". The login email must also resolve to a user id, and
	 * every user must have accepted the invitation. Only non-portal users are checked for being
	 * active, using the ZUID parsed as a long.
	 */
	private boolean validateUser() throws Exception {
		if (getLoginUserZuid() != null && !"-100".equals(getLoginUserZuid())) {
			ZCAccountUsers accUsers = ZCAccountUsers.getInstance();
			if (accUsers.getUserIdFromEmailid(getLoginUserEmail()) == null) {
				LOGGER.severe("User not found");
				throw new APIV2Exception(ApiV2ErrorCodes.AISKILL_API_USER_NOT_FOUND_STATE);
			}
			boolean isPortalUser = accUsers.isPortalUser(getLoginUserId());
			if (!isPortalUser && !accUsers.isUserActive(Long.parseLong(getLoginUserZuid()))) {
				LOGGER.severe("User is inactive");
				throw new APIV2Exception(ApiV2ErrorCodes.AISKILL_API_USER_INACTIVE_STATE);
			}
			if (!accUsers.isAccepted(getLoginUserId())) {
				LOGGER.severe("User is yet to accept invitation");
				throw new APIV2Exception(ApiV2ErrorCodes.AISKILL_API_USER_INVITED_STATE);
			}
		} else {
			LOGGER.severe("Invalid Authentication");
			throw new APIV2Exception(ApiV2ErrorCodes.INVALID_AUTHENTICATION);
		}
		return true;
	}

}
