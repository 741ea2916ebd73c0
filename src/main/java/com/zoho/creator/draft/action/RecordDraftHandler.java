/*
 * Exposes create, read, update and delete operations on saved record drafts as Struts action
 * methods, each scoped to the current login user and form. Every method reads the user id and form
 * id from AuthUtil.variables, passes them with any request parameters to RecordDraftUtil, and
 * prints the result directly to the response writer. Exceptions are not caught here, so a failed
 * lookup or bad parameter propagates to the framework and nothing is written.
 */
package com.zoho.creator.draft.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.draft.util.RecordDraftUtil;

import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

public class RecordDraftHandler extends ActionSupport implements ServletRequestAware, ServletResponseAware
{
	public HttpServletResponse response;
	public HttpServletRequest request;
	private static final Logger LOGGER = Logger.getLogger(RecordDraftHandler.class.getName()); 
	public void withServletResponse(HttpServletResponse response)
	{
		this.response = response;
	}

	public void withServletRequest(HttpServletRequest request)
	{
		this.request = request;
	}

	/**
	 * Unlike draft_id, the form and user ids come from AuthUtil.variables rather than from request
	 * parameters.
	 */
	private Long getFormId() throws Exception
	{
		return AuthUtil.variables.get().getApplication().getFormId();
	}

	private Long getLoginZuid() throws Exception
	{
		return AuthUtil.variables.get().getLogin().getLoginZuid();
	}

	public void hasDrafts() throws Exception
	{
		JSONObject hasDrafts = RecordDraftUtil.hasDrafts(getLoginZuid(), getFormId());
		PrintWriter out = response.getWriter();
		out.print(hasDrafts);
	}
	
	public void getDraft() throws Exception
	{
		// A missing or non-numeric draft_id makes parseLong throw NumberFormatException before any
		// lookup.
		Long draftId = Long.parseLong(request.getParameter("draft_id"));
		JSONObject draft = RecordDraftUtil.getDraft(getLoginZuid(), getFormId(),draftId);
		PrintWriter out = response.getWriter();
		out.print(draft);
	}


	public void getAllDrafts() throws Exception
	{
		JSONObject responseJson = RecordDraftUtil.getAllDrafts(getLoginZuid(), getFormId());
		PrintWriter out = response.getWriter();
		out.print(responseJson);
	}

	public void addDraft() throws Exception
	{
		// The drafts parameter must hold a JSON object string; a missing or malformed value makes
		// the constructor throw.
		JSONObject draftcontent = new JSONObject(request.getParameter("drafts"));
		JSONObject responseMsg = RecordDraftUtil.addDraft(getLoginZuid(), getFormId(), draftcontent);
		PrintWriter out = response.getWriter();
		out.print(responseMsg);

	}

	public void updateDraft() throws Exception
	{
		// Updating takes both the existing draft id and the new content; the id is parsed first,
		// so a bad id fails before the JSON is read.
		Long oldDraftId = Long.parseLong(request.getParameter("draft_id"));
		JSONObject draftcontent = new JSONObject(request.getParameter("drafts"));
		JSONObject responseMsg = RecordDraftUtil.updateDraft(getLoginZuid(), getFormId(), oldDraftId, draftcontent);
		PrintWriter out = response.getWriter();
		out.print(responseMsg);
	}


	public void deleteDraft() throws Exception
	{
		Long draftId = Long.parseLong(request.getParameter("draft_id"));
		String responseMsg  = RecordDraftUtil.deleteDraft(getLoginZuid(), getFormId(), draftId);
		PrintWriter out = response.getWriter();
		out.write(responseMsg);
	}

	public void deleteAllDrafts() throws Exception
	{
		String responseMsg  = RecordDraftUtil.deleteAllDrafts(getLoginZuid(), getFormId());
		PrintWriter out = response.getWriter();
		out.write(responseMsg);
	}
}
