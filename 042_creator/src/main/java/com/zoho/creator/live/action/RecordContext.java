/*
 * Base action for record requests. It keeps the form and report link names bound from the request
 * and caches the form's metadata after the first lookup. applyPatch copies the thread's scope and
 * login details into request attributes before a record operation runs. applyClientPatch does the
 * same and adds the form id and an embed flag.
 */
package com.zoho.creator.live.action;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class RecordContext extends LiveContext{
	
	private String formLinkName;
	private String reportLinkName;
	
	/**
	 * Filled on the first getFormMeta call and reused for the life of the action instance.
	 */
	private ZCForm form;
	
	public String getFormLinkName() {
		return formLinkName;
	}
	public String getReportLinkName() {
		return reportLinkName;
	}
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}
	public void setReportLinkName(String reportLinkName) {
		this.reportLinkName = reportLinkName;
	}
	
	public ZCForm getFormMeta() throws Exception {
		// Once cached, the form is returned even if formLinkName is changed afterwards.
		if(form == null) {
			
	        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			form = app.getForm(getFormLinkName());
		}
		return form;
	}
	
	void applyPatch() throws DataAccessException, MissingMetaObjectException, Exception {
		// Ids are turned into strings with +"", and flags such as isOrg are stored as objects.
		request.setAttribute("sharedBy", ((Variables) AuthUtil.variables.get()).getScope().getScopeId()+"");
		request.setAttribute("sharedByDisp", ((Variables) AuthUtil.variables.get()).getScope().getScopeName());
		request.setAttribute("sharedByEmailID", ZCAccountUsers.getInstance().getSuperAdminEmail());
		request.setAttribute("loginUser", ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid()+"");
		request.setAttribute("loginUserDisp", ((Variables) AuthUtil.variables.get()).getLogin().getLoginName());
		request.setAttribute("loginUserEmailID", ((Variables) AuthUtil.variables.get()).getLogin().getLoginEmail());
		request.setAttribute("loginUserID", ((Variables) AuthUtil.variables.get()).getLogin().getLoginUserId());
		
		request.setAttribute("isOrg", ((Variables) AuthUtil.variables.get()).getScope().isOrg());
		request.setAttribute("isPortal", ((Variables) AuthUtil.variables.get()).isCustomerPortal());
	}

	void applyClientPatch() throws DataAccessException, MissingMetaObjectException, Exception {
		applyPatch();
		// getFormMeta runs after applyPatch, so the form lookup happens only once the session
		// attributes are set.
		request.setAttribute("formid", getFormMeta().getFormId()+"");
		request.setAttribute("scriptembed", true);
	}
}
