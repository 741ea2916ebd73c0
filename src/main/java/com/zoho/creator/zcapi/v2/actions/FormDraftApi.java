/*
 * Exposes create, update, read and delete of a user's saved drafts for one form, with each verb
 * first resolving the form id from the request's application and form link names. Every call then
 * passes the logged-in user's zuid and that form id to RecordDraftUtil. The status string or keys
 * it returns are translated into either a small success JSON or an APIV2Exception. get and delete
 * choose between a single-draft path and an all-drafts path by whether the request carries a
 * "draftId" attribute.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.draft.util.RecordDraftUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormDraftApi extends ApiExecutor {
	
	/**
	 * Shared by all instances; add uses it to record status strings it does not recognise.
	 */
	protected static Logger logger = Logger.getLogger(FormDraftApi.class.getName());
	
	/**
	 * Reads the "draft_content" object from the parsed request body; org.json's getJSONObject
	 * throws if that key is missing, and getString throws if the util's result has no "status".
	 */
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		
		Long formId = getFormId();
		JSONObject data = (JSONObject)reqProcessor.getData();
		JSONObject draftContent = data.getJSONObject("draft_content");
		JSONObject response = RecordDraftUtil.addDraft(Long.parseLong(getLoginUserZuid()), formId, draftContent);
		String statusMsg = response.getString("status");
		
		if("success".equals(statusMsg)) {
			JSONObject responseObj = new JSONObject();
			responseObj.put("status","success");
			responseObj.put("code",3000);
			return responseObj;
		}else {
			// The two known failure messages map to their own error codes: "Draft limit exceeded"
			// gives DRAFT_LIMIT_EXCEEDED, "Draft not supported" gives PERMISSION_DENIED_ERROR.
			if("Draft limit exceeded".equals(statusMsg)) {
				throw new APIV2Exception(ApiV2ErrorCodes.DRAFT_LIMIT_EXCEEDED);
			}else if("Draft not supported".equals(statusMsg)) {
				throw new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
			}else {
				logger.log(Level.SEVERE, "invalid statusMsg - {0}", new Object[] {statusMsg});
			}
		}
		
		// Reached only when the status was neither "success" nor one of the two known messages,
		// after it has been logged.
		throw new APIV2Exception(ApiV2ErrorCodes.GENERAL_ERR);

	}
	
	/**
	 * Replaces the draft named by the "draftId" request attribute; the attribute's toString must
	 * parse as a long, otherwise Long.parseLong throws NumberFormatException before the util is
	 * called.
	 */
	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {

		Long formId = getFormId();
		Long oldDraftId = Long.parseLong(request.getAttribute("draftId").toString());
		JSONObject data = (JSONObject)reqProcessor.getData();
		JSONObject draftContent = data.getJSONObject("draft_content");
		JSONObject response = RecordDraftUtil.updateDraft(Long.parseLong(getLoginUserZuid()), formId, oldDraftId, draftContent);
		String statusMsg = response.getString("status");
		
		if("success".equals(statusMsg)) {
			JSONObject responseObj = new JSONObject();
			responseObj.put("status","success");
			responseObj.put("code",3000);
			return responseObj;
		}else {
			// Same status mapping as add, but an unrecognised status falls straight through to
			// GENERAL_ERR without being logged.
			if("Draft limit exceeded".equals(statusMsg)) {
				throw new APIV2Exception(ApiV2ErrorCodes.DRAFT_LIMIT_EXCEEDED);
			}else if("Draft not supported".equals(statusMsg)) {
				throw new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
			}
		}
		
		throw new APIV2Exception(ApiV2ErrorCodes.GENERAL_ERR);
	}
	
	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {

		// No "draftId" attribute means the whole set of this user's drafts for the form is
		// removed.
		if(request.getAttribute("draftId") == null) {
			return deleteAllDrafts();
		}else {
			return deleteDraftById();
		}
		
	}
	
	/**
	 * Unlike add and update, RecordDraftUtil.deleteDraft returns a bare status string rather than
	 * a JSON object, so it is compared directly.
	 */
	private  JSONObject deleteDraftById() throws Exception {
		Long formId = getFormId();
		Long draftId = Long.parseLong(request.getAttribute("draftId").toString());
		String response = RecordDraftUtil.deleteDraft(Long.parseLong(getLoginUserZuid()), formId, draftId);
		if("success".equals(response)) {
			JSONObject responseObj = new JSONObject();
			responseObj.put("status","success");
			responseObj.put("code",3000);
			return responseObj;
		}else {
			if("Draft not supported".equals(response)) {
				throw new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
			}
		}

		throw new APIV2Exception(ApiV2ErrorCodes.GENERAL_ERR);
	}
	
	private JSONObject deleteAllDrafts() throws Exception {
		Long formId = getFormId();
		String response = RecordDraftUtil.deleteAllDrafts(Long.parseLong(getLoginUserZuid()), formId);
		if("success".equals(response)) {
			JSONObject responseObj = new JSONObject();
			responseObj.put("status","success");
			responseObj.put("code",3000);
			return responseObj;
		}else {
			if("Draft not supported".equals(response)) {
				throw new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
			}
		}
		
		throw new APIV2Exception(ApiV2ErrorCodes.GENERAL_ERR);
	}

	/**
	 * Same branching as delete: with a "draftId" attribute a single draft is returned, without one
	 * the whole list is.
	 */
	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		
		if(request.getAttribute("draftId") == null) {
			return getAllDrafts();
		}else {
			return getDraftById();
		}
		

	}
	
	private JSONObject getDraftById() throws Exception {
		Long formId = getFormId();
		Long draftId = Long.parseLong(request.getAttribute("draftId").toString());
		JSONObject draft = RecordDraftUtil.getDraft(Long.parseLong(getLoginUserZuid()), formId, draftId);
		
		// Success is detected by the presence of "draft_content" rather than by a status field;
		// failures are expected to carry an "error" key instead.
		if(draft.has("draft_content")) {
			JSONObject responseObj = new JSONObject();
			responseObj.put("code",3000);
			responseObj.put("draft", draft.get("draft_content"));
			return responseObj;
		}else {
			if(draft.has("error") && "Draft not supported".equals(draft.getString("error"))) {
				throw new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
			}
		}
		
		throw new APIV2Exception(ApiV2ErrorCodes.GENERAL_ERR);
	}

	private JSONObject getAllDrafts() throws Exception {
		Long formId = getFormId();
		JSONObject allDrafts = RecordDraftUtil.getAllDrafts(Long.parseLong(getLoginUserZuid()), formId);
		
		// The util's "preview_drafts" value is passed through unchanged under the response key
		// "drafts".
		if(allDrafts.has("preview_drafts")) {
			JSONObject responseObj = new JSONObject();
			responseObj.put("code",3000);
			responseObj.put("drafts", allDrafts.get("preview_drafts"));
			return responseObj;
		}else {
			if(allDrafts.has("error") && "Draft not supported".equals(allDrafts.getString("error"))) {
				throw new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
			}
		}
		
		throw new APIV2Exception(ApiV2ErrorCodes.GENERAL_ERR);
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
	 * Both link names come from the inherited request context; the application is looked up first
	 * and the form is found inside it.
	 */
	private Long getFormId() throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		return app.getForm(getFormLinkName()).getFormId();
	}

}
