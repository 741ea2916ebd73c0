/*
 * Applies an approval decision from a report. The flow matches the form-level handlers, except
 * that the form is the base form of the report named by getReportLinkName(). Each handler gets the
 * current application from AuthUtil.variables, finds the report view, looks up the
 * ApprovalBuilderBean by name, and calls addApprovalAction with the base form's id, a status code
 * and the request. It then prints the returned JSON array as UTF-8 JSON. The handlers differ only
 * in the status constant.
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
import com.zoho.creator.metaobject.ZCView;

import java.io.PrintWriter;

import org.json.JSONArray;

public class ApprovalLive extends ReportContext {
	public String settingpage = "../webapps/ROOT/live/01/jsp/";
	/**
	 * Marks the approval as approved. The form id comes from the view's base form, not from a form
	 * link name.
	 */
	public void approved() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
        ZCView view=app.getView(getReportLinkName());
        ApprovalBuilderBean approvalBB = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
        // The status is passed as the integer value of the constant; anything else the bean needs
        // comes from the request.
        JSONArray returnJson= approvalBB.addApprovalAction(view.getBaseForm().getFormId(),ApprovalConstants.STATUS.APPROVED.getIntValue(),request);
        // The content type is set before the writer is obtained, as in the form-level handlers.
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
        ZCView view=app.getView(getReportLinkName());
        ApprovalBuilderBean approvalBB = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
        JSONArray returnJson= approvalBB.addApprovalAction(view.getBaseForm().getFormId(),ApprovalConstants.STATUS.REJECTED.getIntValue(),request);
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
        ZCView view=app.getView(getReportLinkName());
        ApprovalBuilderBean approvalBB = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
        JSONArray returnJson= approvalBB.addApprovalAction(view.getBaseForm().getFormId(),ApprovalConstants.STATUS.RECALLED.getIntValue(),request);
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
        PrintWriter out = response.getWriter();
        out.print(returnJson);
	}
}
