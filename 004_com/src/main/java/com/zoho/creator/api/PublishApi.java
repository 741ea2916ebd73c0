/*
 * Looks up, publishes or unpublishes the private link of one form or report in an application, and
 * writes the outcome as a JSON attachment. execute first checks that the login user is a super
 * admin. It then resolves the application and the component, reading the component's current
 * private link, and acts on the action parameter through the ApiBean from Api.getInstance. A
 * failed check fills errorObject and sets isError, so later steps are skipped. At the end the
 * error object is written if it has any keys; otherwise the status and permalink object is
 * written.
 */
package com.zoho.creator.api;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.bean.ApiBean;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class PublishApi extends Action {

	private static Logger logger = Logger.getLogger(PublishApi.class.getName());

	/**
	 * Returns null, so Struts forwards nowhere and the JSON written to the response is the whole
	 * reply. An exception inside the outer try is only logged, and the client then gets no body;
	 * one example is a non-numeric login user ZUID.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		String appLinkName = request.getParameter("applinkname");
		String componentType = request.getParameter("componenttype");
		String componentLinkName = request.getParameter("componentlinkname");
		String action = request.getParameter("action");
		// At most one of these three is set, matching the component type; the rest stay null and
		// are passed as null to publishOrUpnblish.
		ZCView view = null;
		ZCAnalyticsReport zcAnalyticsReport = null;
		ZCForm zcForm = null;
		boolean isError = false;
		String permaLink = null;
		JSONObject errorObject = new JSONObject();
		JSONObject responseJson = new JSONObject();
		try {
			ZCApplication application = null;
			MetaManagerBean mmb = null;
			try {
				mmb = MetaManagerBeanImpl.getInstance();
				mmb.getAccount();
				Long loginuserzuid = Long.parseLong(baseContext.getLoginUserZuid());
				// Only super admins go on; anyone else gets code 2911, and application stays null.
				if (ZCAccountUsers.getInstance().isSuperAdmin(loginuserzuid, false)) {
					application = mmb.getApplication(appLinkName);
				} else {
					errorObject.put("code", 2911);
					errorObject.put("message","No Access.");
					isError = true;

				}
			} catch (MissingMetaObjectException e) {
				errorObject.put("code", 2892);
				errorObject.put("message","Specified application name is not valid.Provide a correct one.");
				isError = true;
			}
			if (!isError) {
				// A component type other than form or report sets no error and leaves permaLink
				// null, so the action step runs with no component resolved.
				if ("form".equals(componentType)) {
					try {
						zcForm = application.getForm(componentLinkName);
						permaLink = zcForm.getPrivateLink();
					} catch (MissingMetaObjectException e) {
						errorObject.put("code", 2893);
						errorObject.put("message","Specified form name is not valid. Provide a correct one.");
						isError = true;
					}
				} else if ("report".equals(componentType)) {
					try {
						// A report name is tried first as a view and then as an analytics report;
						// code 2894 is set only when both lookups fail.
						view = application.getView(componentLinkName);
						permaLink = view.getPrivateLink();
					} catch (MissingMetaObjectException e) {
						// not a view; fall back to an analytics report
						try {
							zcAnalyticsReport = application.getReport(componentLinkName);
							permaLink = zcAnalyticsReport.getPrivateLink();
						} catch (MissingMetaObjectException ex) {
							errorObject.put("code", 2894);
							errorObject.put("message","Specified view name is not valid. Provide a correct one.");
							isError = true;
						}
					}
				}
			}
			if (!isError) {
				ApiBean apiBean = Api.getInstance();
				String status = "success";
				if ("getpermalink".equals(action)) {
					// getpermalink changes nothing. A null link yields a message naming the
					// upper-cased type and the link name, both HTML-encoded because they come from
					// request parameters. For example, type report and name r1 give: The REPORT
					// "r1"  is not published.
					if (permaLink == null) {
						status = "The " + IAMEncoder.encodeHTML(String.valueOf(componentType).toUpperCase()) + " \""
							       + IAMEncoder.encodeHTML(componentLinkName) + "\"  is not published.";
					}
				} else if ("publish".equals(action)) {
					// Publishing happens only when no link exists yet, so an already-published
					// component returns its existing link with status success. A result of "2947"
					// sets the error status, and because it is non-null it is still put under
					// permalink.
					if (permaLink == null) {
						permaLink = apiBean.publishOrUpnblish(componentType, zcForm, action, view, zcAnalyticsReport);
						if (permaLink.equals("2947")) {
							status = "You are not allowed to publish or your publish limit has exceeded.";
						}
					}
				} else if ("unpublish".equals(action)) {
					// Unpublish runs whether or not a link exists; whatever publishOrUpnblish
					// returns is reported as permalink when non-null.
					permaLink = apiBean.publishOrUpnblish(componentType, zcForm, action, view, zcAnalyticsReport);
				}
				responseJson.put("status", status);
				if (permaLink != null) {
					responseJson.put("permalink", permaLink);
				}
			}
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setHeader("Content-disposition", "attachment;filename=\"apiresponse.json\"");
			PrintWriter pw = response.getWriter();
			// The two bodies differ in shape: an error is the bare code and message object, with
			// no status key.
			if (errorObject.length() > 0) {
				pw.println(errorObject.toString());
			} else {
				pw.println(responseJson.toString());
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}

		return null;
	}
}
