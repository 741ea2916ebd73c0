/*
 * Serves record-level requests by caching the current form's metadata and copying scope and login
 * details from the session Variables into request attributes. applyClientPatch runs applyPatch
 * first and then adds the form id and the script-embed flag, so the form must resolve for it.
 * applyPatch ends by filling the request's access log.
 */
package com.zoho.creator.live.action;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class RecordContext extends LiveContext {

	private static Logger logger = Logger.getLogger(RecordContext.class.getName());

	private String formLinkName;
	private String reportLinkName;
	/**
	 * Cache for getFormMeta. Once set, it is not refreshed even if formLinkName changes.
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
		// Resolves the form by link name in the current application once per instance. If getForm
		// returns null, the lookup repeats on the next call.
		if (form == null) {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			form = app.getForm(getFormLinkName());
		}
		return form;
	}

	void applyPatch() throws DataAccessException, MissingMetaObjectException, Exception {
		// Ids are stored as strings by prefixing an empty string, while isOrg and isPortal stay
		// booleans.
		request.setAttribute("sharedBy", "" + ((Variables) AuthUtil.variables.get()).getScope().getScopeId());
		request.setAttribute("sharedByDisp", ((Variables) AuthUtil.variables.get()).getScope().getScopeName());
		request.setAttribute("sharedByEmailID", ZCAccountUsers.getInstance().getSuperAdminEmail());
		request.setAttribute("loginUser", "" + ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid());
		request.setAttribute("loginUserDisp", ((Variables) AuthUtil.variables.get()).getLogin().getLoginName());
		request.setAttribute("loginUserEmailID", ((Variables) AuthUtil.variables.get()).getLogin().getLoginEmail());
		request.setAttribute("loginUserID", ((Variables) AuthUtil.variables.get()).getLogin().getLoginUserId());
		request.setAttribute("isOrg", ((Variables) AuthUtil.variables.get()).getScope().isOrg());
		request.setAttribute("isPortal", ((Variables) AuthUtil.variables.get()).isCustomerPortal());
		// Called last, after all attributes are set. Its failures are logged rather than thrown.
		writeAccessAuditLog();
	}

	void applyClientPatch() throws DataAccessException, MissingMetaObjectException, Exception {
		applyPatch();
		// The form id is stored as a string, like the ids set in applyPatch.
		request.setAttribute("formid", "" + getFormMeta().getFormId());
		request.setAttribute("scriptembed", true);

	}

	void writeAccessAuditLog() {
		try {
			AccessLog accesslog = LogContext.getAccessLog();
			// Without an access log for the request, nothing is recorded.
			if (accesslog != null) {
				Variables.Application application = ((Variables) AuthUtil.variables.get()).getApplication();
				accesslog.setAppId(application.getAppId());
				accesslog.setAppName(application.getAppLinkName());
				accesslog.setComponentType(AccessLog.ComponentType.FORM);
				String viewLinkName = request.getParameter("viewLinkName");
				// When a report is named, the log points at the report's base form and records the
				// view id and report link name as extra info. Otherwise it uses the application's
				// current component. The component type is FORM in both cases.
				if (viewLinkName != null && !viewLinkName.isEmpty()) {
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(application.getAppId());
					ZCForm baseForm = app.getView(viewLinkName).getBaseForm();
					accesslog.setComponentId(baseForm.getFormId());
					accesslog.setComponentName(baseForm.getFormLinkName());
					JSONObject infoObj = new JSONObject();
					infoObj.put("viewId", app.getView(viewLinkName).getViewId());
					infoObj.put("REPORTLINKNAME", viewLinkName);
					accesslog.setLogInfo(infoObj);
				} else {
					accesslog.setComponentId(application.getComponentId());
					accesslog.setComponentName(application.getComponentLinkName());
				}

			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while filling access log ", e);
		}
	}

}
