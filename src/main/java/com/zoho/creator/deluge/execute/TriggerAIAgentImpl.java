/*
 * Runs a named AI agent for a Deluge call and maps the agent engine's failure exceptions to Deluge
 * execution errors. Before executing, it makes sure the current HTTP request carries a BaseContext
 * describing the super admin and the logged-in user. A context is built and stored only when that
 * attribute is absent, so later calls in the same request reuse it.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.ai.agent.executor.AgentExecutionEngine;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.adaptor.TriggerAIAgentInterface;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class TriggerAIAgentImpl implements TriggerAIAgentInterface{

	public JSONObject executeAIAgent(String agentName, String query, JSONObject contextDatas) throws Exception{
		try {
			BaseContext baseContext = new BaseContext();
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			// Only the first call in a request builds the context; later calls find the attribute
			// and go straight to the agent.
			if(request.getAttribute("baseContext") == null){
				ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
				long loginuserId = Long.valueOf(ZohoCreatorUtil.getLoginUserZuid());
				long adminUserId = accountUsers.getSuperAdminZuid();
				// Admin role is set only when the logged-in ZUID equals the super admin's ZUID;
				// otherwise the context keeps its default role.
				if(loginuserId == adminUserId){
					baseContext.setAdminRole(true);
				}
				String adminEmail = accountUsers.getSuperAdminEmail();
				BaseContext.ZCUser adminUser = baseContext.new ZCUser(AppCreatorUtil.getZohoSpaceId(), accountUsers.getScreenName(adminEmail), adminEmail);
				BaseContext.ZCUser loginUser = baseContext.new ZCUser(loginuserId, ZohoCreatorUtil.getLoginUserName(),ZohoCreatorUtil.getLoginUserEmail());
				baseContext.setAdminUser(adminUser);
				baseContext.setLoginUser(loginUser);
		        baseContext.setLoginUserId(ZCAccountUsers.getInstance().getUserIdFromZuid(loginuserId));
				request.setAttribute("baseContext", baseContext);
			}
			return AgentExecutionEngine.executeAgent(agentName, query, contextDatas, true);
		} catch(AgentExecutionEngine.SkillPropertyDisabledException e){
			throw ExecutionException.getInstance(148, "AIAgentDisabled", "AIAgentDisabled", -1);
		} catch(AgentExecutionEngine.SkillExecutionDisabledException e) {
			throw ExecutionException.getInstance(148, "AIAgentExecutionDisabled", "AIAgentExecutionDisabled", -1);
		} catch(AgentExecutionEngine.AISkillNotFoundException e) {
			throw ExecutionException.getInstance(148, "AIAgentNotFound", "AIAgentNotFound", -1);
		} catch(AgentExecutionEngine.SkillDisabledException e) {
			throw ExecutionException.getInstance(148, "AIAgentDisabledState", "AIAgentDisabledState", -1);
		} catch(AgentExecutionEngine.LLMNotConfiguredException e) {
			throw ExecutionException.getInstance(148, "AIAgentNotSupported", "AIAgentNotSupported", -1);
		}
	}

	/**
	 * Delegates entirely to the business-level AI skill setting.
	 */
	public boolean isAIAgentEnabled(){
		return BusinessUtil.isAISkillEnabled();
	}

	/**
	 * Accepts every agent name; an unknown name surfaces later as AISkillNotFoundException, which
	 * maps to AIAgentNotFound.
	 */
	public boolean isValidAIAgent(String aiAgent){
		return true;
	}
}
