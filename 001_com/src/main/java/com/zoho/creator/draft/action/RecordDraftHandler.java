/*
 * Struts action exposing draft operations for the current user on the current form. Struts injects
 * the request and response through the two setters before any action method runs. Each method then
 * takes the login id and form id from AuthUtil.variables, delegates to RecordDraftUtil, and prints
 * the result straight to the response writer. The methods return nothing, so the written body is
 * the whole reply.
 */
package com.zoho.creator.draft.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.draft.util.RecordDraftUtil;

import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONObject;

public class RecordDraftHandler extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	public HttpServletResponse response;
	public HttpServletRequest request;

	public void setServletResponse (HttpServletResponse response) {
		this.response = response;
	}

	public void setServletRequest (HttpServletRequest request) {
		this.request = request;
	}

	private static final Logger LOGGER = Logger.getLogger(RecordDraftHandler.class.getName());

	private Long getFormId() throws Exception {
		return AuthUtil.variables.get().getApplication().getFormId();
	}

	private Long getLoginZuid() throws Exception {
		return AuthUtil.variables.get().getLogin().getLoginZuid();
	}
	
		public void hasDrafts() throws Exception {
		JSONObject hasDrafts = RecordDraftUtil.hasDrafts(getLoginZuid(),getFormId());
		PrintWriter out = response.getWriter();
		out.print(hasDrafts);
	}

	public void getDraft() throws Exception {
		// A missing or non-numeric draft_id makes parseLong throw NumberFormatException before any
		// draft is read.
		Long draftId = Long.parseLong(request.getParameter("draft_id"));
		JSONObject draft = RecordDraftUtil.getDraft(getLoginZuid(),getFormId(),draftId);
		PrintWriter out = response.getWriter();
		out.print(draft);
	}

	public void getAllDrafts() throws Exception {
		JSONObject responseJson = RecordDraftUtil.getAllDrafts(getLoginZuid(),getFormId());
		PrintWriter out = response.getWriter();
		out.print(responseJson);
	}

	public void addDraft() throws Exception {
		// The drafts parameter must be a JSON object string; anything else makes the JSONObject
		// constructor throw before the draft is stored.
		JSONObject draftcontent = new JSONObject(request.getParameter("drafts"));
		JSONObject responseMsg = RecordDraftUtil.addDraft(getLoginZuid(),getFormId(),draftcontent);
		PrintWriter out = response.getWriter();
		out.print(responseMsg);
	}

	public void updateDraft() throws Exception {
		// Both parameters are parsed before the update call, so a bad draft_id or drafts value
		// leaves the stored draft untouched.
		Long oldDraftId = Long.parseLong(request.getParameter("draft_id"));
		JSONObject draftcontent = new JSONObject(request.getParameter("drafts"));
		JSONObject responseMsg = RecordDraftUtil.updateDraft(getLoginZuid(),getFormId(),oldDraftId, draftcontent);
		PrintWriter out = response.getWriter();
		out.print(responseMsg);
	}

	public void deleteDraft() throws Exception {
		Long draftId = Long.parseLong(request.getParameter("draft_id"));
		String responseMsg = RecordDraftUtil.deleteDraft(getLoginZuid(),getFormId(),draftId);
		PrintWriter out = response.getWriter();
		// The util returns a plain String here, so it is written as is rather than printed from a
		// JSONObject.
		out.write(responseMsg);
	}

	public void deleteAllDrafts() throws Exception {
		String responseMsg = RecordDraftUtil.deleteAllDrafts(getLoginZuid(),getFormId());
		PrintWriter out = response.getWriter();
		out.write(responseMsg);
	}
}
