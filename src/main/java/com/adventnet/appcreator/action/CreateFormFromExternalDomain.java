/*
 * Creates a form from a submitted form script, either inside a new application or inside an
 * existing one found by link name. The application lookup decides the path. If no row matches, the
 * caller needs role "2", and a new application with the form is built, then given its theme,
 * layout and service property. If an application matches, the caller must be a super admin or, for
 * org accounts, an administrator of that application. A page is then reused or created and the
 * form is added through one of two population routes. Either way the view, form and application
 * link names are returned as JSON. Any exception becomes a JSON error object instead.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class CreateFormFromExternalDomain extends DispatchAction {

	private static Logger logger = Logger.getLogger(CreateFormFromExternalDomain.class.getName());

	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws ServletException, IOException {



		java.util.logging.Level level = Level.SEVERE;
		logger.log(level, "Create form from external site");
		response.setCharacterEncoding("UTF-8");
		// Both success and error bodies are JSON strings, though the content type is set to plain
		// "text".
		response.setContentType("text");

		PrintWriter out = response.getWriter();
		JSONObject responseJson = new JSONObject();

		String ipAddress = request.getRemoteAddr();
		String loginZuid = (String) request.getAttribute("loginUser");
		// The caller's IP and login zuid are bundled here and passed down to the creation calls.
		CreatorRequest populateRequest = new CreatorRequest(ipAddress, loginZuid);

		try {


			// The workspace owner id is used as the owner of new applications and as the key for
			// the application property set below.
			String workSpaceOwner = MetaManagerBeanImpl.getInstance().getZohoSpaceId().toString();
			ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
			String formScript = request.getParameter("formScript");
			// A missing formScript parameter throws here, and the outer catch turns it into the
			// JSON error response.
			formScript = formScript.trim();
			String timeZone = DataModelConstants.DEFAULTTIMEZONE;
			// new Boolean(String) is true only for "true" in any letter case, so an absent or
			// other value means false.
			boolean isPublic = new Boolean(request.getParameter("isPublic")).booleanValue();
			boolean isFormPublic = new Boolean(request.getParameter("isFormPublic")).booleanValue();
			boolean isViewPublic = new Boolean(request.getParameter("isViewPublic")).booleanValue();
			String fromService = request.getParameter("fromService");
			String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
			String linkName = request.getParameter("linkName");
			String appName = request.getParameter("appName");
			HashMap responseMap = new HashMap();

			// The form name is URL-decoded once more as UTF-8. A missing formName parameter throws
			// and ends in the JSON error.
			String formName = URLDecoder.decode(request.getParameter("formName"), "UTF-8");

			DataObject appInfo = this.getApplicationInfoForOrg(linkName);


			// The row is null when no WebApplication has the given link name, and that choice
			// selects between creating an application and adding to an existing one.
			Row appRow = appInfo.getRow("WebApplication");

			if(appRow==null){
				logger.log(Level.INFO, "appRow == null");



				if (!request.isUserInRole("2")) {
					out.write("Not Authorized to Create Application\n.");
					return null;
				}

				// Access is "public" only when isPublic is true, so isPublic feeds both this
				// string and the boolean argument.
				String appAccess = "private";

				if (isPublic) {
					appAccess = "public";
				}

				Locale locale = AppCreatorUtil.getLocale(request);
				responseMap = zohoBean.createAppFromFormDS(
						request,
						loginUserZuid,
						appName,
						isPublic,
						isFormPublic,
						isViewPublic,
						formName,
						formScript,
						appAccess, 
						locale,
						workSpaceOwner,
						timeZone,
						populateRequest
						);

				// The new application's link name is read back from the result map, so theme and
				// layout are applied only after creation has returned.
				LayoutUtil.setTheme((String) responseMap.get("appLinkName"), true, "4", 4);

				// The extra layout call is made only when fromService equals "zohointranet",
				// ignoring case.
				if (fromService != null && fromService.equalsIgnoreCase("zohointranet")) {
					LayoutUtil.setLayout((String) responseMap.get("appLinkName"), 3);
				}

				Long appID = (Long) responseMap.get("appId");

				// The property is stored only for a non-null, non-empty fromService, keyed by the
				// workspace owner and the new application id.
				if (fromService != null && !"".equalsIgnoreCase(fromService)) {
					ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(workSpaceOwner), appID, 99, fromService);
				}
			}
			else{

				logger.log(Level.INFO, "appRow != null");


				boolean isOrg = (Boolean)request.getAttribute("isOrg") != null ? (Boolean)request.getAttribute("isOrg") : false;
				Boolean isAuthorized = false;

				// For non-org callers, or any caller whose fromService is "zohosites", the login
				// user must be a super admin. Otherwise the application must list the loginUserID
				// attribute as an administrator.
				if(isOrg == false || "zohosites".equals(fromService)){

					isAuthorized = 
							zohoBean.isSuperAdmin(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));

				}
				else{

					Long appid = (Long) appRow.get("APPLICATION_ID");
					ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getResource(appid);
					Long loginUserID = (Long) request.getAttribute("loginUserID");

					if(zcAppResource.isAdministrator(loginUserID)){
						isAuthorized = true;
					}

				}
				if (!isAuthorized) {
					logger.log(Level.SEVERE, "Not Authorized");
					out.write("Not Authorized to Create Form");
					return null;
				}


				String pageName = "";
				if(request.getParameter("pageName") != null) {
					pageName = request.getParameter("pageName");
				}

				Long appID = (Long) appRow.get("APPLICATION_ID");

				// The layout row is the one joined to this application. With an empty pageName,
				// its PAGE_ID is reused if it exists; otherwise a page named after the form is
				// created. With pageName "Orders", a new page "Orders" is always created.
				Row layoutRow = appInfo.getRow("Tab_Layout", appRow);
				Long pageID = 0L;
				if("".equalsIgnoreCase(pageName)) {
					pageID = layoutRow == null ? (Long)zohoBean.createPage(formName, formName, appID) : (Long)layoutRow.get("PAGE_ID");
				} else {
					pageID = (Long)zohoBean.createPage(pageName, pageName, appID);
				}
				// The new-population flag selects the route: the workflow bean built from the
				// script, or the direct add from the form script.
				if(BusinessUtil.isNewPopulation()){
					
					WorkflowBean wfBean = new WorkflowBean();
					wfBean.setLoginZUID(Long.valueOf(loginUserZuid));
					wfBean.setOwnerZUID(Long.valueOf(workSpaceOwner));
					wfBean.setAppLinkName(linkName);
					wfBean.setScript(formScript);
					wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());
					responseMap = zohoBean.addNewFormFileFromDS(
							request,
							wfBean,
							true,
							1,
							appID,
							pageID,
							isPublic,
							isFormPublic,
							isViewPublic);
					
				} else {

				responseMap = zohoBean.addNewFormFromDS(
						request,
						appID,
						pageID,
						true,
						formName,
						isPublic,
						isFormPublic,
						isViewPublic,
						formScript,
						workSpaceOwner, 
						1,
						populateRequest
						);
				}
				// These entries are filled from the looked-up application row so the response
				// carries the same appLinkName key as the creation path.
				responseMap.put("appLinkName", appRow.get("LINK_NAME"));
				responseMap.put("appId", appID);
			}
			logger.log(level, "create form from external viewLinkName\t" +
					responseMap.get("viewLinkName") + " :: " +
					responseMap.get("formLinkName") + " ::: " +
					responseMap.get("appLinkName"));
			// JSONObject.put with a null value removes the key, so any name missing from the
			// result map is simply left out of the JSON.
			responseJson.put("viewLinkName", responseMap.get("viewLinkName"));
			responseJson.put("formLinkName", responseMap.get("formLinkName"));
			responseJson.put("appLinkName", responseMap.get("appLinkName"));
			out.write(responseJson.toString());


		} catch (Exception excp) {
			try {
				logger.log(Level.SEVERE, excp.getMessage(), excp);
				// Errors are signalled by errorCode -1 together with a fixed message. The
				// exception text goes only to the log.
				responseJson.put("errorCode", -1);
				responseJson.put("errorMsg", "Error occurred while creating the Application\n.Please try again.");
				out.write(responseJson.toString());
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception", e);
			}
		}
		return null;
	}
	
	/**
	 * Reads the application with the given link name joined to its Tab_Layout and Application_Page
	 * rows through LAYOUT_ID and PAGE_ID, and to Application_Owner through APPLICATION_ID,
	 * selecting every column. The returned DataObject has no WebApplication row when nothing
	 * matches, and callers fetch the layout row relative to the application row.
	 */
	private DataObject getApplicationInfoForOrg(String linkName) throws Exception {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 1));
		selectQuery.addJoin(new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 1));
		selectQuery.addJoin(new Join("WebApplication", "Application_Owner", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));

		Criteria ctr = new Criteria(new Column("WebApplication", "LINK_NAME"), linkName, 0);
		selectQuery.setCriteria(ctr);
		
		return AppCreatorUtil.getPersistence().get(selectQuery);
	}

}
