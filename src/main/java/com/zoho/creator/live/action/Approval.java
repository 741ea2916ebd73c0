/*
 * Serves the approvals screens of the current application as JSON. access() either counts approval
 * actions for one form or renders a list of approvals. Both paths use the status, paging and form
 * fields inherited from ApprovalContext. summary() renders one approval for a given record. List
 * and summary responses carry the processor's HTML and client model side by side, and every reply
 * is marked as a downloadable attachment.
 */
package com.zoho.creator.live.action;

import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.approval.operation.ListApprovalOperation;
import com.zoho.creator.live.processor.Processor;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.HashMap;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Approval extends ApprovalContext {
	private static final Logger LOGGER = Logger.getLogger(Approval.class.getName());
	public void access() throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
        JSONObject responseJson=new JSONObject();
        HashMap<String,Object> params=new HashMap<String, Object>();
        params.put("fromIDX",""+getFromIDX());
        // The upper index is fixed at 200 whatever fromIDX is, so a request with fromIDX 40 sends
        // "40" and "200".
        params.put("toIDX","200");
        params.put("formLinkName",getFormLinkName());
        params.put("cachedRecords",""+getCachedrecords());
        // The flag is added only when true, and as a Boolean rather than as a string like the
        // other entries.
        if(isIsloadmore()){
            params.put("isloadmore",isIsloadmore());
        }
        if(getIsTaskCount()){
            ListApprovalOperation countObj =new ListApprovalOperation(app, getStatus(),params);
            // Only a status equal to "Pending", ignoring case, is mapped to a code. The default
            // "pending" gives PENDING, while any other status passes 0 through to the count.
            int approvalStatus=0;
            if("Pending".equalsIgnoreCase(getStatus()))
        	approvalStatus=ApprovalConstants.STATUS.PENDING.getIntValue();
            int count=countObj.getApprovalActionCount(app.getForm(getFormLinkName()), approvalStatus);
            responseJson.put("COUNT", count);
        }
        else{
            // An empty form link name, which is the default, picks the application-wide processor
            // without the paging parameters. Any other value, null included, uses the overload
            // that takes params.
            Processor approvalProcessor = "".equalsIgnoreCase(getFormLinkName()) ? Processor.getApprovalProcessor(app, getStatus()):Processor.getApprovalProcessor(app, getStatus(),params);
            responseJson.put("HTML",approvalProcessor.processHTML());
            responseJson.put("MODEL",approvalProcessor.processClientJSON());
        }
        response.setContentType("application/json;charset=UTF-8");
        // These headers deliver the JSON as an attachment named approvals.json rather than as
        // inline content.
        response.setHeader("X-Download-Options", "noopen");
        response.setHeader("Content-disposition", "attachment;filename=\"approvals.json\"");
        response.getWriter().print(responseJson.toString());
	}
	public void summary() throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
        JSONObject responseJson=new JSONObject();
        // The summary processor is chosen by approval id, form name and record link id instead of
        // by status and paging.
        Processor approvalProcessor = Processor.getApprovalProcessor(app, getApprovalID(), getFormName(), getRecLinkID(), true);
        responseJson.put("HTML",approvalProcessor.processHTML());
        responseJson.put("MODEL",approvalProcessor.processClientJSON());
        response.setContentType("application/json;charset=UTF-8");
        response.setHeader("X-Download-Options", "noopen");
        response.setHeader("Content-disposition", "attachment;filename=\"approvalsummary.json\"");
        response.getWriter().print(responseJson.toString());
	}
}
