/*
 * Serves three AI-assisted development endpoints: fetching suggestions, applying a JSON change set
 * to a scope, and fetching agent thoughts. Struts injects the request and response through the two
 * with* callbacks, and each endpoint then reads its parameters from the request and writes to the
 * response. Every endpoint is gated on whether AI-assisted development is enabled.
 * getAISuggestions reports a disabled account as a JSON error body, while the other two send HTTP
 * 403.
 */
package com.zoho.creator.ai.action;

import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.appcreator.admintools.bean.AgentTool;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.authorization.util.AuthUtil;

import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

public class AIAppAssistantHandler extends ActionSupport implements ServletRequestAware, ServletResponseAware
{
	/**
	 * Set by the framework callbacks below; the action methods dereference both, so injection must
	 * happen before any of them runs.
	 */
	public HttpServletResponse response;
	public HttpServletRequest request;
	private static final Logger LOGGER = Logger.getLogger(AIAppAssistantHandler.class.getName());
	 
	@Override  
	public void withServletResponse(HttpServletResponse response) {  
	    this.response = response;  
	}  
	@Override  
	public void withServletRequest(HttpServletRequest request) {  
	    this.request = request;  
	}
	
	/**
	 * Any of the four parameters may be null when absent and is passed on unchanged. A disabled
	 * account still gets the normal status with a body like {"error": "..."}, not an HTTP error.
	 */
	public void getAISuggestions() throws Exception {
		String appLinkName = request.getParameter("appLinkName");
		String userQuery = request.getParameter("userDescription");
		String model = request.getParameter("model");
		String lastResponse = request.getParameter("lastResponse");
		JSONObject responseJSON;
		if(AIServiceUtil.isAIAssistedDevelopmentEnabled()) {
			responseJSON = AIAssistantUtil.getAIAssistantSuggestions(appLinkName, userQuery, model, lastResponse);
		} else {
			responseJSON = new JSONObject();
			responseJSON.put("error", "AI Assisted Development is not enabled for this account.");
		}
		PrintWriter out = response.getWriter();
		out.print(responseJSON);
	}

	/**
	 * Nothing is written on success, and lookup or apply failures propagate as exceptions. The
	 * same scope id string keys the bean lookup and is passed to applyChanges.
	 */
	public void applyAISuggestions() throws Exception{
		if(AIServiceUtil.isAIAssistedDevelopmentEnabled()) {
			String applyChangesJSON = request.getParameter("applyJson");
			String scopeName = request.getParameter("scopeName");
			String scopeId = String.valueOf(AuthUtil.getScopeId(scopeName));
			AgentTool agentTool = (AgentTool) BeanUtil.lookup("AgentToolNoTransaction", scopeId);
			// Parsing fails if applyJson is absent or is not a JSON object.
			agentTool.applyChanges(new JSONObject(applyChangesJSON), scopeId);
		} else {
			LOGGER.warning("AI Assisted Development is not enabled for this account.");
			response.sendError(HttpServletResponse.SC_FORBIDDEN, "AI Assisted Development is not enabled for this account.");
		}
	}

	public void getAIAgentThoughts() throws Exception {
		if(!AIServiceUtil.isAIAssistedDevelopmentEnabled()) {
			LOGGER.warning("AI Assisted Development is not enabled for this account.");
			response.sendError(HttpServletResponse.SC_FORBIDDEN, "AI Assisted Development is not enabled for this account.");
			// Returning here stops the writer from being used after sendError has committed the
			// response.
			return;
		}
		String userQuery = request.getParameter("userDescription");
		JSONArray responseJSON = AIAssistantUtil.getAIAssistantThoughts(userQuery);
		response.getWriter().print(responseJSON);
	}
}
