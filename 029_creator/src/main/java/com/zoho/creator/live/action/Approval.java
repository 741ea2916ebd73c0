/*
 * Serves approval data for the application bound to the current request, either as downloadable
 * JSON or as a rendered page. access builds paging parameters and either counts approvals or
 * renders an approval list. summary renders one approval as JSON and records a view event.
 * approvalSummary finds the approval from a form record and puts the rendered HTML, model,
 * branding and theme names on the value stack and request for the page. Each method reads the
 * application from the thread-bound authorization variables, so those must be set before any of
 * them runs.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.live.approval.operation.ListApprovalOperation;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.processor.Processor;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Approval extends ApprovalContext{
	private static final Logger LOGGER = Logger.getLogger(Approval.class.getName());
	private static final String PROPERTY_VIEW_RECORDS = "View Records";
	public void access() throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		JSONObject responseJson = new JSONObject(); 
		HashMap<String,Object> params = new HashMap<String, Object>();
		params.put("fromIDX", getFromIDX()+"");
		// The upper index is always the string "200", whatever the start index is; for example, a
		// fromIDX of 50 still sends "200".
		params.put("toIDX", "200");
		params.put("formLinkName", getFormLinkName());
		 params.put("cachedRecords", getCachedrecords()+"");
		 // The isloadmore key is added only when load-more is set, so otherwise it is absent from
		 // the map.
		 if(isIsloadmore()){
			 params.put("isloadmore",isIsloadmore());
		 }
		 
		 if(getIsTaskCount()){
			 ListApprovalOperation countObj = new ListApprovalOperation(app, getStatus(), params);
			 // The status stays 0 unless it equals "Pending", compared without regard to case. For
			 // example, "pending" maps to the PENDING int value and "Approved" stays 0.
			 int approvalStatus = 0;
			 if("Pending".equalsIgnoreCase(getStatus())){
				 approvalStatus = ApprovalConstants.STATUS.PENDING.getIntValue();
			 }
			 int count = countObj.getApprovalActionCount(app.getForm(getFormLinkName()), approvalStatus);
			 responseJson.put("COUNT", count);
		 }else{
			 // An empty form link name selects the app-wide processor without the paging map. A
			 // null name fails the equalsIgnoreCase check and takes the params branch.
			 Processor approvalProcessor = "".equalsIgnoreCase(getFormLinkName())?Processor.getApprovalProcessor(app, getStatus()):Processor.getApprovalProcessor(app, getStatus(),params);
			 responseJson.put("HTML",approvalProcessor.processHTML());
			 responseJson.put("MODEL",approvalProcessor.processClientJSON());
		 }
		 // The JSON is sent with an attachment disposition and a no-open download header.
		 response.setContentType("application/json;charset=UTF-8");
		 response.setHeader("X-Download-Options", "noopen");
		 response.setHeader("Content-disposition", "attachment;filename=\"approvals.json\"");
		 response.getWriter().print(responseJson.toString());	
	}
	
	public void summary() throws Exception
	{
		 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId()); 
		 JSONObject responseJson = new JSONObject(); 
		 // Renders the approval for the given id, form and record with the flag FALSE, where
		 // approvalSummary passes TRUE.
		 Processor approvalProcessor = Processor.getApprovalProcessor(app, getApprovalID(), getFormName(), getRecLinkID(), Boolean.FALSE);
		 responseJson.put("HTML",approvalProcessor.processHTML());
		 responseJson.put("MODEL",approvalProcessor.processClientJSON());	 
		 // Takes the approval id back out of the rendered model. A missing key throws here, before
		 // anything is written to the response.
		 Long approval_id = responseJson.getJSONObject("MODEL").getJSONObject(RendererCons.APPROVALELEMENT.toString()).getLong("approvalId");
		 // The event property is the id joined to the constant, so id 42 gives "42View Records".
		 ApprovalUtil.trackMICSEvent(approval_id,approval_id+PROPERTY_VIEW_RECORDS);		
		 response.setContentType("application/json;charset=UTF-8");
		 response.setHeader("X-Download-Options", "noopen");
		 response.setHeader("Content-disposition", "attachment;filename=\"approvalsummary.json\"");
		 response.getWriter().print(responseJson.toString());	
	}
	
	public String approvalSummary() throws Exception {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			ZCForm form = app.getForm(getFormName());
			// The approval comes from the form and record link id. If none is found, the
			// dereference on the next processor call throws and the catch below logs it.
			ZCApproval approval =ApprovalUtil.getApprovalForRecord(form, getRecLinkID());
			LiveUtil.getDefaultThemeFileName(app,	AppCreatorUtil.getZohoSpaceId());
			Processor approvalProcessor = Processor.getApprovalProcessor(app, approval.getApprovalEntity().getApprovalId(), form.getLinkName(),getRecLinkID(), Boolean.TRUE);
			addToValueStack("HTML", approvalProcessor.processHTML());
			addToValueStack("MODEL", approvalProcessor.processClientJSON());
			addToValueStack("applicationName",  LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("App."+app.getApplicationId(), app.getApplicationName())));
			addToValueStack(LiveUtil.getRebrandProperties(request, String.valueOf(((Variables) AuthUtil.variables.get()).getScope().getScopeId())));
			request.setAttribute("defaultThemeFileName", 	LiveUtil.getDefaultThemeFileName(app,((Variables) AuthUtil.variables.get()).getScope().getScopeId()));
			request.setAttribute("rtlFileName",LiveUtil.getRtlFileName(app, ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid()));
			// The view is tracked only after every attribute is set, so an earlier failure records
			// no event.
			ApprovalUtil.trackMICSEvent(approval.getApprovalId(),approval.getApprovalId()+PROPERTY_VIEW_RECORDS);
		}
		catch(Exception ex) {
			// Logs and then rethrows, so "success" is returned only when every step above has
			// completed.
			LOGGER.log(Level.SEVERE,"Exception in fetching approval summary view ", ex);
			throw ex;
		}						
		return "success";
	}

}
