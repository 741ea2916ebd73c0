/*
 * Records an approval decision on the form named by getFormLinkName() and returns the approval
 * bean's result to the client as JSON. Each handler gets the current application from the
 * Variables object held in AuthUtil.variables, finds the form in it, looks up the
 * ApprovalBuilderBean by name, and calls addApprovalAction with the form id, a status code and the
 * whole request. The three handlers differ only in the status constant they pass: APPROVED,
 * REJECTED or RECALLED.
 */
package com.zoho.creator.live.action;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.approval.ApprovalBuilderBean;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.PrintWriter;

import org.json.JSONArray;

public class ApprovalAction extends FormContext {
 
	/**
	 * Marks the form's approval as approved. Only the form id and status are passed explicitly;
	 * anything else the bean needs comes from the request.
	 */
	public void approved() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
        ZCForm form=app.getForm(getFormLinkName());
        ApprovalBuilderBean approvalBB = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
        JSONArray returnJson= approvalBB.addApprovalAction(form.getFormId(),ApprovalConstants.STATUS.APPROVED.getIntValue(),request);
        // The JSON content type is set before the writer is fetched, so the UTF-8 charset is in
        // place when the writer is created.
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
        PrintWriter out = response.getWriter();
        out.print(returnJson);
	}
	/**
	 * Same steps as approved(), but passes the REJECTED status code.
	 */
	public void rejected() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
        ZCForm form=app.getForm(getFormLinkName());
        ApprovalBuilderBean approvalBB = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
        JSONArray returnJson= approvalBB.addApprovalAction(form.getFormId(),ApprovalConstants.STATUS.REJECTED.getIntValue(),request);
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
        PrintWriter out = response.getWriter();
        out.print(returnJson);
	}
	/**
	 * Same steps as approved(), but passes the RECALLED status code.
	 */
	public void recalled() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
        ZCForm form=app.getForm(getFormLinkName());
        ApprovalBuilderBean approvalBB = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
        JSONArray returnJson= approvalBB.addApprovalAction(form.getFormId(),ApprovalConstants.STATUS.RECALLED.getIntValue(),request);
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
        PrintWriter out = response.getWriter();
        out.print(returnJson);
	}
}
