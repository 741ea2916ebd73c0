/*
 * Builds a new application from a script sent by one of two accepted caller services, then
 * finishes its setup. The steps are: apply theme and layout, make sure an owner row exists, record
 * the calling service as an app property, seed default teams and roles, and register the login
 * user as an app user. The outcome goes back as a JSON attachment: status success with the app's
 * link name, ID and name, or status failure with the exception message. Any other service value
 * leaves the response empty.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides execute directly, so DispatchAction's method-name dispatch is bypassed and every
 * request mapped here runs this one body.
 */
public class TPICreateApp extends DispatchAction{

	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(TPICreateApp.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws ServletException,IOException,JSONException{
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text");
		PrintWriter out = response.getWriter();
		// Read from a request attribute rather than a parameter, so it must be set earlier in
		// request processing; it is parsed below as a numeric user ID.
		String loginUser = (String) request.getAttribute("loginUser");
		// Stays FALSE here and is passed on as the user's acceptance of the compatibility option.
		Boolean permissionModelUserOption = Boolean.FALSE;
		String fromService = request.getParameter("fromService");
		String sharedBy = request.getParameter("sharedBy");
		// Only these two service values do any work; any other value falls through to return null
		// with nothing written.
		if (fromService.equals("ZohoIntranet") || fromService.equals("SDPOnDemand")) {
			try {
				String appScript = request.getParameter("appScript").trim();
				WorkflowBean wfBean = new WorkflowBean();
				// Long.valueOf throws NumberFormatException for a non-numeric loginUser or
				// sharedBy, which the catch below reports as a failure.
				wfBean.setLoginZUID(Long.valueOf(loginUser));
				wfBean.setOwnerZUID(Long.valueOf(sharedBy));
				wfBean.setScript(appScript);
				wfBean.setIpAddress(request.getRemoteAddr());
				wfBean.setDsCompatiblityFlag(true);

				wfBean.setIsDSCompatiblityUserAccepted(permissionModelUserOption);
				// Everything after this depends on the link name and ID of the app built here from
				// the script.
				ApplicationBean appBean = DelugePopulationUtil.populateApp(wfBean);

				LayoutUtil.setTheme(appBean.getAppLinkName(), true, "4", 4);
				if (fromService.equals("ZohoIntranet")) {
					LayoutUtil.setLayout(appBean.getAppLinkName(), 3);
					CustomThemeUtil.setTheme(Long.valueOf(sharedBy), appBean.getAppID(), 4, 1);
				}
				Long loginUserId = AppCreatorAuthUtil.getUserID(loginUser);
				// Inserts an owner row for the login user only when the app has none yet, so an
				// existing owner is never replaced.
				Criteria cr = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), appBean.getAppID(),0);
				DataObject appDO = AppCreatorUtil.getPersistence().get("Application_Owner", cr);
				Row row = appDO.getRow("Application_Owner");
				if (row == null) {
					row = new Row("Application_Owner");
					row.set("APPLICATION_ID", appBean.getAppID());
					row.set("USER_ID", loginUserId);
					appDO.addRow(row);
					AppCreatorUtil.getPersistence().update(appDO);
				}
				// Stores the calling service name under property key 99 for the owner given by
				// sharedBy.
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy), appBean.getAppID(), 99,fromService);
				OrgUtil.populateDefaultTeamsAndRoles(appBean.getAppID(),loginUserId);
				OrgUtil.addAppUser(loginUserId, appBean.getAppID(),appBean.getAppLinkName(), "CEO", "Administrator", "Active");

				JSONObject responseJson = new JSONObject();
				responseJson.put("status", "success");

				responseJson.put("appLinkName", appBean.getAppLinkName());
				// Concatenated with "" so the ID is sent as a JSON string rather than a number.
				responseJson.put("appId", appBean.getAppID() + "");
				responseJson.put("appName", appBean.getAppName());

				// The second service also receives its form IDs comma-joined, e.g. forms 11 and 12
				// give "11,12".
				if (fromService.equals("SDPOnDemand")) {
					MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
					ZCApplication app = mmbi.getApplication(appBean.getAppLinkName());
					String formIds = StringUtils.join(app.getFormIds(), ",");
					responseJson.put("formIds", formIds);
				}

				response.setHeader("Content-disposition","attachment;filename=\"response.json\"");
				out.write(responseJson.toString());
			} catch (Exception excp) {
				LOGGER.log(Level.SEVERE, "Exception", excp);
				JSONObject responseJson = new JSONObject();
				responseJson.put("status", "failure");
				responseJson.put("reason", excp.getMessage());

				response.setHeader("Content-disposition","attachment;filename=\"response.json\"");
				out.write(responseJson.toString());
			}
		}
		// Returning null tells Struts the response is already written, so no forward happens.
		return null;
		
	}
	
}
