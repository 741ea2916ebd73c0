/*
 * Serves the developer dashboard as action methods. Page methods fill the value stack and return
 * SUCCESS or ERROR for a view; void endpoints write JSON or plain text straight to the response.
 * All of them read the current request together with the sharedBy, loginUser and appLinkName
 * values inherited from DashboardBean, and reach metadata through MetaManagerBeanImpl and the
 * persistence layer. Service setup takes two calls in order: importService creates and renames the
 * production, stage and IDE apps and returns their link names, and doImportConfiguration expects
 * those same link names as request parameters to build the services, handlers, package and
 * installs. Both calls delete the apps they created if they fail, and deleteService removes a
 * service set only while nothing has been published.
 */
package com.zoho.creator.developer.action;

import com.adventnet.appcreator.alias.CriteriaException;
import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.components.ComponentException;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.parser.AppCreatorParserException;
import com.adventnet.appcreator.parser.view.ParseException;
import com.adventnet.appcreator.parser.view.TokenMgrError;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.developer.util.ClientsUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Client_Details;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.service.account.PlatformAccountProperties;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.deluge.util.ZCPScriptUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Every method here reads request-scoped values (request, response, sharedBy, loginUser,
 * appLinkName) set up by DashboardBean. Nothing is cached between calls, so each action looks up
 * metadata again through MetaManagerBeanImpl or the persistence layer.
 */
public class Dashboard extends DashboardBean {
	protected static Logger logger = Logger.getLogger(Dashboard.class.getName());
	private String[] charColors = new String[]{"#AAB5DA","#9FD4E2","#D0BCD8","#BABD9A","#F1C7AC"};
	/**
	 * Landing page action. It pushes the CSRF parameter name and cookie value plus the serialized
	 * error bundle onto the value stack. Any failure is logged and mapped to ERROR rather than
	 * propagated.
	 */
	public String home() 
	{
		try 
		{
			// The CSRF name and cookie value are exposed so the rendered page can attach the token
			// to the JSON and form posts handled by the other endpoints in this class.
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
			addToValueStack("errorBundle", ServiceCreatorException.ErrorCode.getErrorBundle().toString());
			boolean showBetaFeature = ZohoCreatorUtil.showBetaFeatureForSuperAdmin();
			addToValueStack("showBetaFeaturePopup", showBetaFeature);
			// BETAFEATURES and the ISDEVELOPERACCOUNT request attribute are set only when the
			// super-admin beta check is true; otherwise the view sees just
			// showBetaFeaturePopup=false.
			if(showBetaFeature){
				addToValueStack("BETAFEATURES", ZohoCreatorUtil.getBetaFeatures(true));
				request.setAttribute("ISDEVELOPERACCOUNT", true);
			}
			return SUCCESS;
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return ERROR;
		}
	}
	
	/**
	 * Creates an empty package-backed application from the appName parameter and replies with
	 * JSON: {status:"success", appLinkName} or {status:"error", errorMessage}. Steps run in order:
	 * name validation, app creation, optional profile entries, tagging the SERVICE column, then
	 * creating a managed package that points at the new application id.
	 */
	public void createApplication() throws IOException {
		JSONObject responseJson = new JSONObject();

		try {
			String appName = request.getParameter("appName");
			String description = "Hidden Package for Creator Platform";
			// Validation runs before anything is created, so a rejected name leaves no partial
			// app. A non-blank message means invalid; it is written immediately and the method
			// returns without reaching the shared response writer at the bottom.
			String errorMsg = ApplicationUtil.isValidApplication(appName,AppCreatorUtil.getZohoSpaceId().toString());
			if(StringUtils.isNotBlank(errorMsg)) {
				responseJson.put("status", "error");
				// Jsoup text() strips any HTML from the validation message, so the client receives
				// plain text, e.g. "<b>Name exists</b>" becomes "Name exists".
				responseJson.put("errorMessage", Jsoup.parse(errorMsg).text());
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
				response.getWriter().print(responseJson);
				return;
			}

			// loginUser and sharedBy are request attributes holding numeric strings; a missing or
			// non-numeric value throws here and ends in the generic error reply from the catch
			// block.
			Long loginUserZuid = Long.parseLong((String) request.getAttribute("loginUser"));
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			Long applicationId = zcBean.createApplicationFromPackage(appName, "Created by Package", "dd-MMM-yyyy", (String) request.getAttribute("sharedBy"),DataModelConstants.DEFAULTTIMEZONE, loginUserZuid);

			ZCUsers zcuser = (ZCUsers) PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong((String) request.getAttribute("sharedBy")));
			// Profile entries are added only for scopes flagged as creator developer accounts.
			if(zcuser.isCreatorDeveloperAccount()) {
				PackageUtil.addUCEntriesForProfileOnAppCreation(applicationId);
			}

			// Tagging SERVICE with SERVICE_TYPE_PLATFORM_PACKGAE marks the app as package-backed.
			// showAppListing skips only apps tagged SERVICE_TYPE_PLATFORM, and showServices keeps
			// only those.
			UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
			updQry.setCriteria(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),applicationId,0));
			updQry.setUpdateColumn("SERVICE",ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE);

			ZohoCreatorUtil.getPersistence().update(updQry);

			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
			// The package must be created after the app exists because it stores applicationId.
			// showAppSummary and showAppDetails later read the first package listed for this app
			// id.
			PackageUtil.createPackage(appName, PackageConstants.PackageType.MANAGED.getIntValue(), 2, description, loginUserId, "Active", applicationId);
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			responseJson.put("status","success");
			responseJson.put("appLinkName", zcapp.getApplicationLinkName());
		} catch(Exception e) {
			// Any failure, including those after the app was already created, is reported with the
			// localized generic message. Nothing created earlier is rolled back here.
			logger.log(Level.SEVERE, e.getMessage(), e);
			responseJson.put("status", "error");
			responseJson.put("errorMessage", AppCreatorUtil.getMessage(request, "zc.edit.generalerrmsg"));
		}

		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		response.getWriter().print(responseJson);
	}

	/**
	 * Imports an application from an uploaded script file and replies with JSON. The first
	 * multipart item is read as UTF-8 text, then populated through DelugePopulationUtil in
	 * DS-import mode under the platform-package service type. Afterwards the app is tagged like
	 * createApplication does, beta features are copied from the scope, and ownership plus org
	 * defaults are filled in when needed.
	 */
	public void importApp() throws Exception {
		JSONObject responseJson = new JSONObject();

		try {

			Long scopeId = Long.valueOf(this.getSharedBy());

			Long zuid = Long.valueOf(this.getLoginUser());

			// The multipart list is provided as a request attribute by the upload handling. If it
			// is empty, get(0) throws and the reply becomes the general error.
			@SuppressWarnings("unchecked")
			List<UploadedFileItem> uploadedFilesList = (List<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");

			String script;
			// try-with-resources closes the file stream even when decoding fails. The whole file
			// is read into memory as one script string.
			try (FileInputStream fileStream = new FileInputStream(uploadedFilesList.get(0).getUploadedFile())) {
				script = IOUtils.toString(fileStream, StandardCharsets.UTF_8);
			}

			// These flags tell the populator that the script comes from a DS import under the
			// platform-package service type, recording both the acting user and the owning scope.
			WorkflowBean wfBean = new WorkflowBean();

			wfBean.setLoginZUID(Long.valueOf(this.getLoginUser()));
			wfBean.setOwnerZUID(Long.valueOf(this.getSharedBy()));
			wfBean.setFromAppImportDs(Boolean.TRUE);
			wfBean.setScript(script);
			wfBean.setIpAddress(request.getRemoteAddr());
			wfBean.setDsCompatiblityFlag(Boolean.TRUE);
			wfBean.setRequestType(PopulateData.ActionContext.IMPORT_DS);
			wfBean.setFromServiceType(ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE);

			Long loginuser = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();

			// isPackagePublish is set to false right before population so the populator does not
			// treat this import as a package publish.
			AppScriptUtil.isPackagePublish.set(false);

			// populateApp creates the app. Its id and link name are used for every later step and
			// for the reply.
			ApplicationBean appBean = DelugePopulationUtil.populateApp(wfBean); 

			Long applicationId = appBean.getAppID();

			// The SERVICE column is updated after population, just as in createApplication, so the
			// imported app is classified as a package app.
			UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
			updateQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"),applicationId,0));
			updateQuery.setUpdateColumn("SERVICE", ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE);
			AppCreatorUtil.getPersistence().update(updateQuery);

			ZCUsers zcuser = (ZCUsers) PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId);

			boolean isOrg = zcuser.getIsOrg();

			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);

			BusinessUtil.updateAppBetaFeature(appBean.getAppID(), scopeId);

			// An owner row and org setup are needed when the scope differs from the super-admin
			// zuid, or when the scope is an org. For a personal space owned by the super admin,
			// nothing more is done.
			if(!loginuser.equals(scopeId) || isOrg) {

				Criteria cr = ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), applicationId, 0);

				DataObject appDO = AppCreatorUtil.getPersistence().get("Application_Owner", cr);

				Row row = appDO.getRow("Application_Owner");

				// The Application_Owner row is inserted only if population did not create one, so
				// repeated runs do not add a duplicate owner.
				if(row == null) {

					row = new Row("Application_Owner");
					row.set("APPLICATION_ID", applicationId);
					row.set("USER_ID", loginUserId);

					appDO.addRow(row);
					AppCreatorUtil.getPersistence().update(appDO);

				}

				// Org scopes that are not service-creator client accounts get default teams and
				// roles. The importing user is added as an active Administrator with role "CEO",
				// and the users of report -102 are added to the app.
				if(isOrg && !zcuser.isServiceCreatorClientAccount()) {
					OrgUtil.populateDefaultTeamsAndRoles(applicationId, loginUserId,null, scopeId.toString());
					String roleName = "CEO"; 
					OrgUtil.addAppUser(loginUserId, applicationId, "", roleName,"Administrator", "Active",  scopeId.toString());
					OrgUtil.addUsersToReport(-102L,applicationId,scopeId.toString());
				}

			}
			responseJson.put("status","success");
			responseJson.put("appLinkName", appBean.getAppLinkName());
		} catch(Exception e) {
			logger.log(Level.SEVERE,"ERROR WHILE IMPORTING APPLCICATION",e);
			responseJson.put("status","error");
			// Error mapping is checked in this order: a message containing
			// "#platformImportRestriction" gives only an errorId; known service, application or
			// populate exceptions give their message stripped of HTML; anything else gives the
			// general error message.
			if(e.getMessage() != null && e.getMessage().contains("#platformImportRestriction")){
				responseJson.put("errorId",ServiceCreatorException.ErrorCode.PLATFORM_RESTRICTED_COMPONENTS.getErrorId());
			}else if(e instanceof ServiceCreatorException || e instanceof ApplicationException || e instanceof PopulateException) {
				responseJson.put("errorMessage", Jsoup.parse(e.getMessage()).text());
			}
			else {
				responseJson.put("errorMessage", ServiceCreatorException.ErrorCode.GENERAL_ERROR.getMessage());
			}
		}
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		response.getWriter().print(responseJson);
	}
	

	/**
	 * Wraps an existing application, named by the appLinkName parameter, in a managed package and
	 * adds all of its components. It prints {"status":"success"} JSON on success and the bare text
	 * "error" on failure, so callers must handle both reply formats.
	 */
	public void doImportConfigurationForApp() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			String appLinkName = request.getParameter("appLinkName");
			Long zuid = Long.valueOf(this.getLoginUser());
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			// getAppMetaInfo(zcapp, false) builds the component JSON that is then attached to the
			// freshly created package. The package has to exist first because
			// addComponentsToPackage needs its id.
			JSONObject patchJson = PackageUtil.getAppMetaInfo(zcapp, false);
			Long packageID = PackageUtil.createPackage(zcapp.getApplicationName(), PackageConstants.PackageType.MANAGED.getIntValue(), 2, "Hidden Package for Creator Platform", loginUserId, "Active", zcapp.getApplicationId());
			PackageUtil.addComponentsToPackage(packageID, patchJson, zcapp.getApplicationId(), loginUserId);
			JSONObject responseJson = new JSONObject();
			responseJson.put("status", "success");
			out.print(responseJson.toString());
		} catch (Exception e) {
			logger.log(Level.SEVERE,"ERROR WHILE IMPORTING APPLCICATION",e);
			if(out != null) {
				out.print("error");
			}
		}
	}

	/**
	 * Escapes the five XML-special characters in text. A null argument throws on the first
	 * replaceAll.
	 */
	private String encodeTags(String text)
	{
		// The ampersand must be replaced first. Otherwise the "&" inside the entities added below
		// would be escaped again, e.g. "<" would become "&amp;lt;" instead of "&lt;".
		text = text.replaceAll("&","&amp;");
		text = text.replaceAll("<","&lt;");
		text = text.replaceAll(">","&gt;");
		text = text.replaceAll("'","&apos;");
		text = text.replaceAll("\"","&quot;");

		return text;
	}


	/**
	 * Returns the line number carried by any of the four parser TokenMgrError types, checked in
	 * the order shown. Any other Error yields -1.
	 */
	public int getLineColNO(Error e)
	{
		int errLineNO = -1;
		int errColNO = -1;

		if(e instanceof TokenMgrError)
		{
			TokenMgrError te = (TokenMgrError) e;
			errLineNO = te.getLineNumber();
			errColNO  = te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.form.TokenMgrError)
		{
			com.adventnet.appcreator.parser.form.TokenMgrError te = (com.adventnet.appcreator.parser.form.TokenMgrError) e;
			errLineNO = te.getLineNumber();
			errColNO  = te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.expression.TokenMgrError)
		{
			com.adventnet.appcreator.parser.expression.TokenMgrError te = (com.adventnet.appcreator.parser.expression.TokenMgrError) e;
			errLineNO = te.getLineNumber();
			errColNO  = te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.application.TokenMgrError)
		{
			com.adventnet.appcreator.parser.application.TokenMgrError te = (com.adventnet.appcreator.parser.application.TokenMgrError) e;
			errLineNO = te.getLineNumber();
			errColNO  = te.getColNO();
		}

		return errLineNO;
	}

	/**
	 * Returns the line number carried by a recognised parse, generation, criteria, component,
	 * populate, WEL or parser exception, taking the first instanceof branch that matches.
	 * Unrecognised exceptions yield -1.
	 */
	public int getLineColNO(Exception e)
	{
		int errLineNO = -1;
		int errColNO = -1;

		if(e instanceof ParseException)
		{
			ParseException pre = (ParseException) e;
			errLineNO = pre.getLineNumber();
			errColNO  = pre.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.form.ParseException)
		{
			com.adventnet.appcreator.parser.form.ParseException pre = (com.adventnet.appcreator.parser.form.ParseException) e;
			errLineNO = pre.getLineNumber();
			errColNO  = pre.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.expression.ParseException)
		{
			com.adventnet.appcreator.parser.expression.ParseException pre = (com.adventnet.appcreator.parser.expression.ParseException) e;
			errLineNO = pre.getLineNumber();
			errColNO  = pre.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.application.ParseException)
		{
			com.adventnet.appcreator.parser.application.ParseException pre = (com.adventnet.appcreator.parser.application.ParseException) e;
			errLineNO = pre.getLineNumber();
			errColNO  = pre.getColNO();
		}
		else if(e instanceof GenerationException)
		{
			errLineNO = ((GenerationException) e).getLineNumber(); 
		}
		else if(e instanceof CriteriaException)
		{
			errLineNO = ((CriteriaException) e).getLineNumber();
		}
		else if(e instanceof ComponentException)
		{
			errLineNO = ((ComponentException) e).getLineNumber();
		}
		else if(e instanceof com.adventnet.appcreator.populate.PopulateException)
		{
			errLineNO = ((com.adventnet.appcreator.populate.PopulateException) e).getLineNumber();
		}
		else if(e instanceof WELParserException)
		{
			errLineNO = ((WELParserException) e).getLineNumber();
		}
		else if(e instanceof AppCreatorParserException)
		{
			errLineNO = ((AppCreatorParserException) e).getLineNumber();
		}
		return errLineNO;
	}
	/**
	 * Summary page for a package app. It exposes the id, name and link name, and a flag telling
	 * whether the app's package status is one of the marketplace submission states.
	 */
	public String showAppSummary() 
	{
		try 
		{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			// Takes the first package registered for the app in the account's app-package map. An
			// app with no entry throws, and the action returns ERROR.
			Long packageId = ((Packages)MetaManagerBeanImpl.getInstance().getAccount().getAppPackagesMap().get(zcapp.getApplicationId()).get(0)).getPackageId();
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			addToValueStack("APPID",zcapp.getApplicationId());
			addToValueStack("APPNAME",zcapp.getApplicationName());
			addToValueStack("ISPACKAGEAPPSUMMARY",true);
			addToValueStack("APPLINKNAME",this.getAppLinkName());
			// The four statuses count as "on the marketplace", including both approval-pending and
			// published states and their C4 variants; any other status, such as "Not Submitted",
			// gives false.
			boolean isPublishedToMP =  Arrays.asList(new String[] { "Waiting for Approval","Published to Marketplace","Published to Marketplace C4","Waiting for Approval C4" }).contains(zcpackage.getPackageStatus());
			addToValueStack("ISPUBLISHEDTOMP", isPublishedToMP);
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
			return SUCCESS;
			
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return ERROR;
		}

	}
	/**
	 * Details page for an app: it sets name, colour, icon letters and sandbox URL, and, when the
	 * app has a package, a version table with marketplace status. An empty application name makes
	 * substring(0, 1) throw, and the action returns ERROR.
	 */
	public String showAppDetails() 
	{
		try 
		{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			addToValueStack("APPID",zcapp.getApplicationId());
			addToValueStack("APPNAME",zcapp.getApplicationName());
			
			
			// App property 607 is read for this app. Only the exact string "true" sets
			// ISPACKAGEVERSIONCREATING; null or any other value gives false.
			String isPackageVersionCreating = ApplicationProperties.getAppProperty(null, zcapp.getApplicationId(), 607);
			if(isPackageVersionCreating !=null && isPackageVersionCreating.equals(Boolean.TRUE.toString())) {
				addToValueStack("ISPACKAGEVERSIONCREATING",true);
			}else {
				addToValueStack("ISPACKAGEVERSIONCREATING",false);
			}
			
			addToValueStack("ISPACKAGEAPPSUMMARY",true);
			String serverUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
			// SANDBOXURL is built from the request scheme, the rebranded creator server name, the
			// display scope name and the app link name, ending in "/edit".
			addToValueStack("SANDBOXURL",serverUrl+"/appbuilder/" +this.getSharedByDisp() + "/" + this.getAppLinkName() + "/edit");
			addToValueStack("APPLINKNAME",this.getAppLinkName());

			String[] themeColors  = new String[] {"dodger_blue","blue","indigo","violet","electric_violet","cyan","light_green","green","yellow","orange","deep_orange","pink","red"};
			Integer asciiCode = 0;
			// Colour pick: the char codes of the name are summed and taken mod 9, so only indices
			// 0–8 of themeColors can come out. For example, "Ab" gives 65+98=163, and 163 % 9 = 1,
			// which is "blue".
			for(int index = 0 ; index < zcapp.getApplicationName().length() ;index++)
			{
				asciiCode+=zcapp.getApplicationName().charAt(index);
			}
			asciiCode = asciiCode % 9 ;
			addToValueStack("APPCOLOR", themeColors[asciiCode]);
			// Icon letters: with two or more space-separated words, the first letters of the first
			// two words are used, e.g. "Sales Tracker" gives "ST". With one word, its first two
			// letters are used ("Inventory" gives "IN"), and a one-character name keeps that
			// character. The result is upper-cased.
			String appIconName=  zcapp.getApplicationName().substring(0, 1);
			if(zcapp.getApplicationName().split(" +").length > 1)
			{
				appIconName +=  zcapp.getApplicationName().split(" +")[1].substring(0, 1);
			} 
			else if(zcapp.getApplicationName().split(" +").length == 1)
			{
				if(zcapp.getApplicationName().length() == 1){
					appIconName = zcapp.getApplicationName().substring(0, 1);
				}
				else{
				appIconName = zcapp.getApplicationName().substring(0, 2);
				}
			}
			addToValueStack("APPICONNAME",appIconName.toUpperCase());
			boolean isPublished = false;
			String publishedVersion = "";
			String approvedPublishedVersion = "";
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
			Map<Long,List<Packages>> appPackages  = zcaccount.getAppPackagesMap();
			boolean isPublishedToMarketplace = false;
			// The version section is filled only when the app has a package. Otherwise PACKAGEID,
			// VERSIONS and the other package keys are absent from the value stack.
			if(appPackages.containsKey(zcapp.getApplicationId()))
			{
				Long packageId = appPackages.get(zcapp.getApplicationId()).get(0).getPackageId();
				ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
	
				List<Map<String, Object>> versionList = new ArrayList<Map<String, Object>>();
				Iterator<Package_Versions> versions = zcpackage.getPackageVersions();
				
				// Any package status other than the exact text "Not Submitted" counts as having
				// been sent to the marketplace.
				if(!zcpackage.getPackageStatus().equals("Not Submitted")){
					isPublishedToMarketplace = true;
				}
				
				while(versions.hasNext()){
					Package_Versions version = versions.next();
					Map<String, Object> versionMap = new HashMap<String, Object>();
					versionMap.put("versionId", version.getPackageVersionId());
					versionMap.put("name", version.getName());
					// The version string is parsed as a float for sorting or display. A
					// non-numeric version throws, and the whole page returns ERROR.
					versionMap.put("version", Float.parseFloat(version.getVersion()));
					versionMap.put("date", version.getCreationDate());
					if("C4Deprecated".equals(version.getStatus()))
						 versionMap.put("C4Deprecated" , true);
					else
						 versionMap.put("C4Deprecated" , false);
					// A version that was never submitted is labelled "Submit to Marketplace" if it
					// is the package's latest version, and "Not submitted" otherwise.
					if(!Arrays.asList(new String[] { "Waiting for Approval","Published to Marketplace","Published to Marketplace C4","Waiting for Approval C4" }).contains(version.getStatus()))
					{
						if(zcpackage.getLatestVersion().equals(version.getVersion()))
						{
							versionMap.put("status", "Submit to Marketplace");
						}
						else{
							versionMap.put("status", "Not submitted");
						}
					}
					else{
						
						// For submitted versions, the C4 variants are first folded into their
						// plain names. The first "Published to Marketplace" version met becomes
						// approvedPublishedVersion and keeps its status. Any later submitted
						// version, once publishedVersion is set, becomes "Deprecated". The result
						// depends on iterator order: with v3 waiting, v2 published and v1
						// published, v3 stays "Waiting for Approval", v2 stays published, and v1
						// becomes "Deprecated".
						isPublished = true;
						String status = version.getStatus();
						
						if("Published to Marketplace C4".equals(status)) {
							
							status = "Published to Marketplace";

						} else if("Waiting for Approval C4".equals(status)) {
							
							status = "Waiting for Approval";
						}

						if(status.equals("Published to Marketplace") && approvedPublishedVersion.equals("")){
							 approvedPublishedVersion =  version.getVersion();
							 status = "Published to Marketplace";
						}
						else if(!publishedVersion.equals("")){
							status = "Deprecated";
						}
						// publishedVersion records the first submitted version seen, whatever its
						// status, and is what PUBLISHEDVERSION exposes.
						if("".equals(publishedVersion)){
							publishedVersion = version.getVersion();
						}
						versionMap.put("status", status);
					}
						
					versionList.add(versionMap);
				}
				addToValueStack("PACKAGEID",packageId);
				addToValueStack("VERSIONS",versionList);
				addToValueStack("HASVERSIONS", versionList.size()>0 ? true : false);
				addToValueStack("ISPUBLISHED", isPublished);
				addToValueStack("PUBLISHEDVERSION", publishedVersion);
				addToValueStack("ISPUBLISHEDTOMP", isPublishedToMarketplace);
				addToValueStack("APPSTATUS", zcpackage.getPackageStatus());
				// INSTALLURL points at the confirm-install page with the developer's display scope
				// name and the package id as query parameters.
				addToValueStack("INSTALLURL",  request.getScheme() +"://" +  BusinessUtil.getRebrandValForKey("creatorservername") + "/userhome/confirmInstall?sharedBydev=" +  this.getSharedByDisp() +  "&packageId="+packageId);
			}
			return SUCCESS;
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return ERROR;
		}
	}
	/**
	 * Records acceptance of terms for the current user and writes {"result":"success"} or
	 * {"result":"failed"}. If no developer-zone workspace exists for the user yet, one is created
	 * first so the account property has a space id to attach to.
	 */
	public void termsAndConditions() throws Exception {	
		// The servlet response is taken from the ActionContext map rather than the inherited
		// field, and the writer is obtained before the try block.
		HttpServletResponse response = (HttpServletResponse) ActionContext.getContext().get("com.opensymphony.xwork2.dispatcher.HttpServletResponse");
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
	    response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
	    JSONObject respObj = new JSONObject();
		try {
			CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
			Long spaceId = DevZoneWorkspaceUtil.getDevZoneSpaceIdFromAdminZUID(loginUser.getZuid());
			// The lookup by admin zuid returns null for a first-time user, which triggers creation
			// of the developer-zone workspace.
			if(spaceId == null) {
				spaceId = DevZoneWorkspaceUtil.createDeveloperZoneWorkspace(loginUser);
			}
			PlatformAccountProperties.addOrUpdateAccountProperty(spaceId.toString(), PlatformAccountProperties.TERMS_AND_CONDITIONS, "true");
			respObj.put("result", "success");
			logger.log(Level.SEVERE, "[ZCP] New Signup in Developer Zone :: {0}", spaceId);
		} catch(DataAccessException e) {
			logger.log(Level.SEVERE, "[ZCP] TERMSANDCONDITION - ERROR :: ", e);
			respObj.put("result", "failed");
		}
		out.print(respObj);
	}

	/**
	 * App listing page. It lists every production app except those tagged SERVICE_TYPE_PLATFORM,
	 * with link, colour, icon letters and package or marketplace flags. In an org scope, apps the
	 * login user neither owns nor administers or develops are hidden.
	 */
	public String showAppListing()
	{
		ZCUsers zcuser = null;
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount zcaccount = mmb.getAccount();
			Map<String, Long> appOwnersMap = zcaccount.getProductionAppsOwnerMap();
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(this.getLoginUserEmail());

			String[] themeColors  = new String[] {"dodger_blue","blue","indigo","violet","electric_violet","cyan","light_green","green","yellow","orange","deep_orange","pink","red"};
			
			// isOrg comes from a request attribute; when it is absent, the org ownership filter
			// below is not applied.
			boolean isOrg 	  	  =request.getAttribute("isOrg")!=null?(boolean)request.getAttribute("isOrg"):false;
			List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
			for(WebApplication app : zcaccount.getProductionApps())
			{
				if(app.getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM))
				{	
					continue;
				}
				boolean allow = true;
				// In an org, an app is shown only if the owners map has an entry for its link name
				// and that owner is the login user, or the app resource reports the user as
				// administrator or developer. An app with no owner entry is always hidden.
				if(isOrg) { 
					ZCAppResource resource = mmb.getApplication(app.getApplicationId()).getResource();
					Long appOwnerId = appOwnersMap.get(app.getLinkName());
					
					if(appOwnerId==null || (appOwnerId !=null && !appOwnerId.equals(loginUserId) && !resource.isAdministratorOrDeveloper(loginUserId))) {
						allow = false;
					}
				}
				if(allow) {
					String applicationName = app.getApplicationName();
					Map<String, Object> appInfo = new HashMap<String, Object>();
					// appurl has no scheme: server name, display scope name, link name and
					// "/edit".
					appInfo.put("appurl", request.getServerName() + "/" + this.getSharedByDisp() + "/" + app.getLinkName() + "/edit");
					appInfo.put("linkName", app.getLinkName());
					appInfo.put("applicationName", applicationName);
					appInfo.put("creationDate", app.getCreationDate());
					appInfo.put("applicationId", app.getApplicationId());
					Integer asciiCode = 0;
					for(int index = 0 ; index < applicationName.length() ;index++)
					{
						asciiCode+=applicationName.charAt(index);
					}
					asciiCode = asciiCode%9;
					appInfo.put("appColor",themeColors[asciiCode]);
					String appIconName=  applicationName.substring(0, 1);


					if(applicationName.split(" +").length > 1)
					{
						appIconName +=  applicationName.split(" +")[1].substring(0, 1);
					}
					else if(applicationName.split(" +").length == 1)
					{
						if(applicationName.length() == 1){
							appIconName = applicationName.substring(0, 1);
						}
						else
						{
							appIconName = applicationName.substring(0, 2);
						}
					}
					appInfo.put("appIconName",appIconName.toUpperCase());
					boolean isPackageApp = zcaccount.getAppPackagesMap().containsKey(app.getApplicationId());
					appInfo.put("ispackageApp", isPackageApp);
					if(isPackageApp)
					{
						Long packageId = ((Packages)zcaccount.getAppPackagesMap().get(app.getApplicationId()).get(0)).getPackageId();
						ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
						boolean isPublishedToMP = zcpackage.getPackageStatus().equals("Published to Marketplace") || zcpackage.getPackageStatus().equals("Published to Marketplace C4");
						boolean isWaitingForApproval =  zcpackage.getPackageStatus().equals("Waiting for Approval") || zcpackage.getPackageStatus().equals("Waiting for Approval C4");
						// Deletion is allowed when the package has no latest version yet.
						boolean isDeleteAllowed = zcpackage.getLatestVersion() == null;
						String alwaysDeleteAllowedUser = ZCAccountUsers.getInstance().getSuperAdminEmail();
						String automationEmailIds = BusinessUtil.getRebrandValForKey("automationEmailIds");
						// Deletion is also forced on when the super-admin email appears in the
						// comma-separated automationEmailIds value, matched exactly with no
						// trimming.
						if(automationEmailIds != null && (Arrays.asList(automationEmailIds.split(",")).contains(alwaysDeleteAllowedUser))){
							isDeleteAllowed = true;
						}
						// A package waiting for approval can also be deleted, whatever its version
						// state.
						if(!isDeleteAllowed && isWaitingForApproval){
							isDeleteAllowed = true;
						}
						appInfo.put("ISPUBLISHEDTOMP", isPublishedToMP);
						appInfo.put("ISDELETEALLOWED", isDeleteAllowed);
						// HASVERSIONS is set only when the package is neither published nor
						// waiting. VERSIONNUMBER, the latest version, is set only when it is
						// published.
						if(!isPublishedToMP)
						{
							if(!isWaitingForApproval){
							appInfo.put("HASVERSIONS", zcpackage.getPackageVersions().hasNext());
							}
						}
						else
						{
							
							appInfo.put("VERSIONNUMBER", zcpackage.getLatestVersion());
						}
					}
					apps.add(appInfo);
				}
			}
			String serverUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
			addToValueStack("CREATORSERVERNAME",serverUrl);
			addToValueStack("APPS",apps);
			addToValueStack("sharedBy",this.getSharedBy());
			addToValueStack("sharedByDisp",this.getSharedByDisp());
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
			// clientsAdded is true when the account has at least one active client.
			addToValueStack("clientsAdded", zcaccount.getActiveClients().hasNext());
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			addToValueStack("IS_SOLUTION_ENABLED",zohoCreatorBean.getIsFeatureEnabled(705));
			String superAdminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid().toString();
			Long loginUserZuid = Long.parseLong((String) request.getAttribute("loginUser"));
			boolean isSharedUser = false;
			// Any login zuid that differs from the super-admin zuid marks the viewer as a shared
			// user.
			if (loginUserZuid != null && !loginUserZuid.toString().equals(superAdminZuid)) {
				isSharedUser = true;
			}
			addToValueStack("ISSHAREDUSER", isSharedUser);
			zcuser = (ZCUsers) PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(this.getSharedBy()));

			return SUCCESS;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return ERROR;
		}
	}

	/**
	 * Clients page. It walks the account's client entities, skips those marked deleted, and splits
	 * the rest into an active list with details from each client's own bean and an inactive list
	 * holding just email and id.
	 */
	public String showPlatformClients()
	{
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount zcaccount = mmb.getAccount();
			List<HashMap<String, Object>> clientsList = new ArrayList<HashMap<String, Object>>();
			List<HashMap<String, Object>> inactiveClientList = new ArrayList<HashMap<String, Object>>();
			Iterator<Client_Details> clients = zcaccount.getClientEntities();
			while(clients.hasNext())
			{
				Client_Details client = clients.next();
				// Deleted clients are skipped before any per-client lookup is made.
				if(ClientsUtil.client_deleted.equals(client.getStatus()))	continue;
				Long clientSpaceId = client.getClientSpaceId();
				HashMap<String, Object> map = new HashMap<String, Object>();
				try {
				// The bean is looked up per client space id, so the email, screen name and
				// installed-package count describe the client's own workspace.
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",clientSpaceId.toString());
	
				map.put("clientId", client.getClientId());
				map.put("clientStatus", client.getStatus());
				map.put("clientEmail",zohoCreatorBean.getSuperAdminEmail() );
				map.put("clientName", zohoCreatorBean.getScreenName(zohoCreatorBean.getSuperAdminEmail()));
				String clientLogoPath = ClientsUtil.getClientLogoPath(clientSpaceId.toString());
				map.put("clientLogoPath", clientLogoPath);
				map.put("packagesCount", zohoCreatorBean.getInstalledPackages().size());
				clientsList.add(map);
				} catch(Exception e) {
					HashMap<String, Object> hashmap = new HashMap<String, Object>();
					String mail = client.getClientEmailId();
					hashmap.put("clientEmail", mail);
					hashmap.put("clientId", client.getClientId());
					inactiveClientList.add(hashmap);
					logger.log(Level.SEVERE,"Exception occurred while fetching the client details for clientSpaceId -- {0},",new Object[]{clientSpaceId});
					logger.log(Level.SEVERE, "error while fetching client details", e);
				}
			}
			
			Long devZuid = Long.parseLong(this.getLoginUser());
			String devEmail = AppCreatorUtil.getEmailFromZuid(devZuid);
			addToValueStack("devEmail",devEmail);
			addToValueStack("clientsList",clientsList);
			addToValueStack("inactiveClientList",inactiveClientList);
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			addToValueStack("IS_SOLUTION_ENABLED",zohoCreatorBean.getIsFeatureEnabled(705)); 
			
			return SUCCESS;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return ERROR;
		}
	}

	/**
	 * Per-app clients page. It goes through the patches of the app's package, takes each client
	 * space id once, and sorts clients into direct clients (registered in the account's client
	 * details) and marketplace clients (not registered).
	 */
	public String showAppClients()
	{
		try {
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
			// As in showAppSummary, the first package registered for the app is used; an app
			// without a package throws and the page returns ERROR.
			Long packageId = ((Packages)zcaccount.getAppPackagesMap().get(zcapp.getApplicationId()).get(0)).getPackageId();
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			Iterator<Patch> patches = zcpackage.getPatches();
			List<HashMap<String, Object>> directClientsList = new ArrayList<HashMap<String,Object>>();
			List<HashMap<String, Object>> marketplaceClientsList = new ArrayList<HashMap<String,Object>>();
			List<Long> clientIds = new ArrayList<Long>();
			while(patches.hasNext()){
				Patch patch = patches.next();
				// Patches repeat per client, so client space ids already seen are skipped. The
				// list lookup is linear, which is fine for small patch counts.
				if(clientIds.contains(patch.getClientId()))	continue;
				clientIds.add(patch.getClientId());
				Long clientSpaceId = patch.getClientId();
				Long clientId = zcaccount.getClientId(clientSpaceId);
				// A space id with no client id in this account is a marketplace installer. It gets
				// email, name, logo and package count, but no clientId or status.
				if(clientId == null){
					HashMap<String, Object> map = new HashMap<String, Object>();
					zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",clientSpaceId.toString());
					map.put("clientEmail", zohoCreatorBean.getSuperAdminEmail());
					map.put("clientName", zohoCreatorBean.getScreenName(zohoCreatorBean.getSuperAdminEmail()));
					String clientLogoPath = ClientsUtil.getClientLogoPath(clientSpaceId.toString());
					map.put("clientLogoPath", clientLogoPath);
					map.put("packagesCount", zohoCreatorBean.getInstalledPackages().size());
					marketplaceClientsList.add(map);
					continue;
				}
				// Direct clients get their id and status from the account's Client_Details entity,
				// and the rest from the bean for their space.
				Client_Details client = (Client_Details)zcaccount.getClientDetails().getClientDetailsEntity(clientId);
				HashMap<String, Object> map = new HashMap<String, Object>();
	
				map.put("clientId", client.getClientId());
				map.put("clientStatus", client.getStatus());
				zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",clientSpaceId.toString());
				map.put("clientEmail",zohoCreatorBean.getSuperAdminEmail() );
				map.put("clientName", zohoCreatorBean.getScreenName(zohoCreatorBean.getSuperAdminEmail()));
				String clientLogoPath = ClientsUtil.getClientLogoPath(clientSpaceId.toString());
				map.put("clientLogoPath", clientLogoPath);
				map.put("packagesCount", zohoCreatorBean.getInstalledPackages().size());
				directClientsList.add(map);
	
			}
			addToValueStack("DIRECTCLIENTS", directClientsList);
			addToValueStack("MPCLIENTS",marketplaceClientsList);
			return SUCCESS;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return ERROR;
		}
	}
	/**
	 * Pricing page; it only sets the MARKETPLACE flag for the view.
	 */
	public String showAppPricing()
	{
		try {
			addToValueStack("MARKETPLACE", true);
			return SUCCESS;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return ERROR;
		}
	}
	/**
	 * Sends the invitation mail again, with a fixed subject, to the scope found for the
	 * clientEmail parameter, and prints "success" or "error".
	 */
	public void reinviteClient() 
	{
		PrintWriter out = null;
		try 
		{
			out = response.getWriter();
			String clientEmail = request.getParameter("clientEmail");
			String subject 	   = "Request to add a developer in your Zoho Creator workspace";
			// getScopeIdFromEmail is unboxed into a long here, so a null result throws and the
			// reply becomes "error".
			long clientScopeId = ClientsUtil.getScopeIdFromEmail(clientEmail);

			ClientsUtil.sendClientInvitation(subject,clientScopeId);

			out.println("success");
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.println("error");
		}
	}

	/**
	 * Deletes the Client_Details rows whose CLIENT_ID equals the clientId parameter. It prints
	 * "success", or the exception message on failure.
	 */
	public void deleteClient()
	{
		PrintWriter out = null;
		try{
			out = response.getWriter();
			Long clientId = Long.parseLong(request.getParameter("clientId"));
			Persistence pers = ZohoCreatorUtil.getPersistence();
			pers.delete(ZCCriteria.get(new Column("Client_Details","CLIENT_ID"), clientId, 0));
			out.println("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.println(e.getMessage());
		}
	}

	/**
	 * Builds the localized invitation message from the developer's email user part, server name,
	 * display scope name and zuid. It returns "success2" for creator developer accounts and
	 * "success" otherwise.
	 */
	public String showInviteClient()
	{
		Long devZuid = Long.parseLong(this.getLoginUser());
		String devEmail = AppCreatorUtil.getEmailFromZuid(devZuid);
		// The user name is the email text before "@". An email without "@" makes indexOf return
		// -1, substring throws, and, because this is outside the try block, the exception leaves
		// the action.
		String userName=devEmail.substring(0,devEmail.indexOf("@"));
		String[] arg = {userName,request.getServerName(),this.getSharedByDisp(),devZuid.toString()};
		String invitMsg= AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.developer.invitation",arg);
		addToValueStack("devEmail",devEmail);
		addToValueStack("invitMsg",invitMsg);
		try
		{
			ZCUsers zcuser = (ZCUsers) PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(this.getSharedBy()));
			if (!zcuser.isCreatorDeveloperAccount()) {
					return "success";
			}
			else {
					return "success2";
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return ERROR;
		}
	}

	/**
	 * Invites a client by email and replies in plain text with "No Space", "success", "Already
	 * Added" or "error". Before anything is written, the email must resolve to a scope, and the
	 * client's ZID details must exist without a plan mapping.
	 */
	public void inviteClient()
	{
		PrintWriter out = null;
		try{
			out =response.getWriter();
			String clientEmail = request.getParameter("clientEmail");
			String subject 	= request.getParameter("subject");
			Long spaceId = ClientsUtil.getScopeIdFromEmail(clientEmail);
			// An email with no matching scope is rejected before any account lookups.
			if(spaceId == null)
			{
				out.println("No Space");
				return ;
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount zcacc = mmb.getAccount();
			Long clientZuid = Long.parseLong(AppCreatorUtil.getZuidFromEmail(clientEmail));
			Long clientSpaceID = SpaceUtil.getSpaceIdForAdminZuid(clientZuid);
			Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(clientSpaceID);
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(creatorUserId);
			// Missing ZID details, or ZID details that already map to a plan, are both reported as
			// "No Space".
			if(zidDetails == null || zidDetails.getZuidVsPlan() != null){
				out.println("No Space");
				return;
			}
			String clientStatus = zcacc.getClientStatus(clientEmail);
			// New or previously deleted clients get their details updated and then an invitation
			// mail. Pending or active ones get "Already Added". Any other status writes nothing.
			if(clientStatus.equals(ClientsUtil.not_added) || clientStatus.equals(ClientsUtil.client_deleted))
			{
				ClientsUtil.updateClientDetails(spaceId, clientEmail);
				ClientsUtil.sendClientInvitation(subject,spaceId);
				out.println("success");
			}
			else if (clientStatus.equals(ClientsUtil.client_pending)||clientStatus.equals(ClientsUtil.client_active))
			{
				out.println("Already Added");
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.println("error");
		}
	}
	/**
	 * Page a client reaches to accept a developer. It sets isClientInvited and developerStatus,
	 * and adds the developer only when the invite exists and the developer status is active.
	 */
	public String showAddDeveloper()
	{
		// Both ids are parsed outside the try block, so a missing or non-numeric developerZuid or
		// sharedBy throws out of the action instead of returning ERROR.
		Long developerZuid = Long.parseLong(request.getParameter("developerZuid"));
		Long clientScopeId = Long.parseLong((String) request.getAttribute("sharedBy"));
		boolean isClientInvited = false;
		String developerStatus;
		try {
			CreatorUser user = CreatorIAMUtil.getIAMUserObject(developerZuid);
			String developerEmail = user.getPrimaryEmail();
			Long developerSpaceId = DeveloperUtil.getDeveloperSpaceIdFromZuid(developerZuid);
			// A developer with no space, or whose space is not a C5 dev-zone account, is refused
			// with a NOT_IMPLEMENTED DevZoneException, which becomes ERROR.
			if(developerSpaceId == null || !DevZoneWorkspaceUtil.isC5DevZoneAccount(developerSpaceId)){
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_IMPLEMENTED);
			}
			developerStatus = ZCAccountUsers.getInstance().getDeveloperStatus(developerZuid);
			isClientInvited = ClientsUtil.isClientInvitedByDeveloper(clientScopeId,developerSpaceId);
			// Only an invited client together with an active developer results in addDeveloper.
			// Other combinations still render the page, with the flags explaining why.
			if(isClientInvited && DeveloperUtil.status_active.equals(developerStatus))
			{
				ClientsUtil.addDeveloper(developerEmail);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return ERROR;
		}
		addToValueStack("isClientInvited",isClientInvited);
		addToValueStack("developerStatus",developerStatus);
		return SUCCESS;
	}

	/**
	 * Endpoint form of the accept flow. It verifies that this scope was invited by the developer,
	 * reactivates an invited or deleted developer, then adds the developer by primary email, and
	 * replies in plain text.
	 */
	public void addDeveloper()
	{
		PrintWriter out = null;
		try {
			out = response.getWriter();
			Long zuid = Long.parseLong(request.getParameter("developerZuid"));
			CreatorUser user = CreatorIAMUtil.getIAMUserObject(zuid);
			String developerEmail = user.getPrimaryEmail();
			boolean isClientInvited = ClientsUtil.isClientInvitedByDeveloper(Long.parseLong(this.getSharedBy()),DeveloperUtil.getDeveloperSpaceIdFromZuid(zuid));
			// Without an invite record, the request is refused with a message and nothing is
			// changed.
			if(!isClientInvited)
			{
				out.println("Invalid Request. The url you are trying to access does not exist.");
				return ;
			}
			else if(DeveloperUtil.status_invited.equals(ZCAccountUsers.getInstance().getDeveloperStatus(zuid)) || DeveloperUtil.status_deleted.equals(ZCAccountUsers.getInstance().getDeveloperStatus(zuid)))
			{
				// For invited or deleted developers, the status is set to active before
				// addDeveloper, so the stored status matches the added membership. Other statuses
				// go straight to addDeveloper.
				Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
				DeveloperUtil.updateDeveloperStatus(userId, DeveloperUtil.status_active);
				ClientsUtil.addDeveloper(developerEmail);
				out.println("success");
			}
			else
			{
				ClientsUtil.addDeveloper(developerEmail);
				out.println("success");
			}
		}catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			if(out != null) {
				out.println("error");
			}
		}
	}

	/**
	 * Services page. When feature 705 is off, it returns immediately with
	 * IS_SOLUTION_ENABLED=false. Otherwise it lists every production app tagged
	 * SERVICE_TYPE_PLATFORM whose app setting is not inactive, with publish state, branding,
	 * colour, icon letters and domain links.
	 */
	public String showServices() 
	{
		try 
		{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");	
			boolean isZohoPartner = zohoCreatorBean.getIsFeatureEnabled(705);
			boolean isZohoServiceEnabled = zohoCreatorBean.getIsFeatureEnabled(706);
			
			if(!isZohoPartner) {
				addToValueStack("IS_SOLUTION_ENABLED",false); 
				return SUCCESS;
			}
			

			addToValueStack("IS_SOLUTION_ENABLED",true); 
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount zcaccount = mmb.getAccount();
			
			String[] themeColors  = new String[] {"dodger_blue","blue","indigo","violet","electric_violet","cyan","light_green","green","yellow","orange","deep_orange","pink","red"};
			List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
			// Inside forEach, return skips to the next app just as continue would, so non-platform
			// apps are left out of the list.
			zcaccount.getProductionApps().forEach(app -> {
				if(!app.getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM))
				{	
					return;

				}
				Map<String, Object> appInfo= null;
				try {
					
					ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
					ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
					Service_Branding appBranding = zcserviceSetting.getServiceBrandingEntity();
					String version = ServiceCreatorUtils.getLatestVersionStr(zcservice.getZCServiceApproval().getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus.PUBLISHED));
					// Services whose app setting status equals INACTIVE are hidden. A missing app
					// setting does not hide the service.
					if(zcserviceSetting.getAppSettingEntity() != null && ServiceCreatorUtils.ServiceStatus.INACTIVE.getIntValue() == zcserviceSetting.getAppSettingEntity().getStatus()) {
						return;
					}		
					appInfo = new HashMap<String, Object>();
					String domainName = ApplicationProperties.getAppProperty(Long.parseLong(this.getSharedBy()), app.getApplicationId(), 518);
					String appLogoPath = ApplicationProperties.getAppProperty(Long.parseLong(this.getSharedBy()), app.getApplicationId(), 519);

					appInfo.put("appurl", request.getServerName() + "/" + this.getSharedByDisp() + "/" + app.getLinkName() + "/edit");
					// isPublished and HASLOGO depend only on whether app properties 518 and 519
					// are set for this app in the shared scope.
					appInfo.put("isPublished", domainName!=null);
					appInfo.put("linkName", app.getLinkName());
					appInfo.put("applicationName", app.getApplicationName());
					appInfo.put("applicationNameEncoded",IAMEncoder.encodeJavaScript(app.getApplicationName()));
					appInfo.put("creationDate", app.getCreationDate());
					appInfo.put("applicationId", app.getApplicationId());
					appInfo.put("HASLOGO", appLogoPath!=null);	
					// A latest published version string of "0.0" means nothing has been published,
					// so publish is false and no version key is added.
					if(version.equals("0.0")) {
						appInfo.put("publish", false);
						
					}else {
						appInfo.put("publish", true);
						appInfo.put("version", version);
					}
					if(appBranding.getLogo()!=null) {
						appInfo.put("branding", "true");
						appInfo.put("APPID", app.getApplicationId());
						appInfo.put("MODIFIED_TIME", appBranding.getModifiedTime());
					}
					else{
						appInfo.put("branding", "false");
					}
					
					
					String applicationName = app.getApplicationName();
					Integer asciiCode = 0;
					for(int index = 0 ; index < applicationName.length() ;index++)
					{
						asciiCode+=applicationName.charAt(index);
					}
					// Unlike the other listings, the colour here is taken mod 7, so only indices
					// 0–6 are reachable. For example, "Ab" gives 163 % 7 = 2, which is "indigo".
					asciiCode = asciiCode%7;
					appInfo.put("appColor",themeColors[asciiCode]);
					String appIconName=  applicationName.substring(0, 1);


					if(applicationName.split(" +").length > 1)
					{
						appIconName +=  applicationName.split(" +")[1].substring(0, 1);
					}
					else if(applicationName.split(" +").length == 1)
					{
						if(applicationName.length() == 1){
							appIconName = applicationName.substring(0, 1);
						}
						else
						{
							appIconName = applicationName.substring(0, 2);
						}
					}
					appInfo.put("appIconName",appIconName.toUpperCase());
					String subdomain = zcserviceSetting.getServiceBrandingEntity().getSubdomain();
					boolean isZohoService = zcservice.isZohoService();
							
					// The service domain is the branding subdomain followed by the creator suffix
					// domain for services marked as the platform's own, or the platform live URL
					// suffix otherwise.
					String domain = subdomain + (isZohoService ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl"));
					appInfo.put("domainurl", request.getScheme() + "://" +  domain);
					appInfo.put("domainname", domain);
					appInfo.put("summarypage","https://creatorplatform"+ BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")+"/service/"+this.getSharedByDisp()+"/"+app.getLinkName()+"/summary");
					apps.add(appInfo);
					} catch(Exception e) {
						// A failure for one service only logs and drops that service; the page
						// still renders the rest.
						logger.log(Level.SEVERE, e.getMessage(), e);
					}
			});

			addToValueStack("isZohoServiceEnabled", isZohoServiceEnabled);
			addToValueStack("isPlatform",DataModelConstants.IS_PLATFORM_SERVER);
			addToValueStack("APPS",apps);
			addToValueStack("sharedBy",this.getSharedBy());
			addToValueStack("sharedByDisp",this.getSharedByDisp());
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
			addToValueStack("clientsAdded", zcaccount.getActiveClients().hasNext());
			addToValueStack("ISCREATOR5ACCOUNT", ZohoCreatorUtil.isAccountCreator5());
			addToValueStack("developerUrl", request.getScheme() +"://"+PlatformUtil.getDeveloperDomainUrl("us"));
			addToValueStack("supportEmailId",BusinessUtil.getRebrandValForKey("supportEmailId"));

			return SUCCESS;
			
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return ERROR;
		}
	}

	
	
	/**
	 * Creates a new service from appName and subdomain and replies with JSON. On success it
	 * includes the production link name and a summary redirect URL; on failure it includes either
	 * errorMessage or errorId.
	 */
	public void createService() throws IOException {
		JSONObject responseJson = new JSONObject();

		try {
			String appName = request.getParameter("appName");
			// zohoService counts as set only when its value is exactly "yes". subdomain is
			// lower-cased and must be present, or toLowerCase throws and the reply is the general
			// error.
			boolean isZohoService = request.getParameter("zohoService") != null && "yes".equals(request.getParameter("zohoService"));
			String subdomain = request.getParameter("subdomain").toLowerCase();
			String serverName = request.getServerName();
			// The checks run in order: solution enabled for this server, subdomain free, then app
			// name valid. The first two throw coded exceptions that the catch turns into
			// errorMessage.
			if(!PlatformUtil.isSolutionEnabledForDeveloper(serverName)){
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SOLUTION_NOT_ENABLED);
			}
			
			if(!ServiceCreatorUtils.isDomainAvailable(subdomain, isZohoService)) {
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DOMAIN_NAME_UNAVAILABLE);
			}

			String errorMsg = ApplicationUtil.isValidApplication(appName,AppCreatorUtil.getZohoSpaceId().toString());
			if(StringUtils.isNotBlank(errorMsg)) {
				responseJson.put("status", "error");
				responseJson.put("errorMessage", Jsoup.parse(errorMsg).text());
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
				response.getWriter().print(responseJson);
				return;
			}

			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean");
			Long productionAppId = serviceCreatorBean.createService(appName, (String) this.getSharedBy(), subdomain, isZohoService, null);
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			responseJson.put("status","success");
			responseJson.put("appLinkName", zcapp.getApplicationLinkName());
			responseJson.put("redirecturl", "https://creatorplatform"+ BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")+"/service/"+this.getSharedByDisp()+"/"+zcapp.getApplicationLinkName()+"/summary");

		}catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
			try {
				responseJson.put("status", "error");
				// Known exception types pass their raw message through. Any other exception yields
				// only the general errorId. The nested JSONException catch keeps a JSON failure
				// from masking the original error.
				if(e instanceof ServiceCreatorException || e instanceof ApplicationException || e instanceof PopulateException) {
					responseJson.put("errorMessage", e.getMessage());
				}
				else {
					responseJson.put("errorId", ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId());
				}
			} catch(JSONException e1) {
				logger.log(Level.SEVERE, e1.getMessage(), e1);
			}
		}
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		response.getWriter().print(responseJson);

	}

	/**
	 * Mails a service request to the platform mail id for the current user and replies in plain
	 * text with "success" or "error".
	 */
	public void requestService()
	{
		PrintWriter out = null;
		try 
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			// On "dev" or "local" setups (matched case-insensitively), no mail is sent and "error"
			// is returned.
			if("dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) || "local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)) {
				out.print("error");
				return;
			}

			CreatorUser loginUser = CreatorIAMUtil.getUserByZuid(CreatorIAMUtil.getCurrentZuid());
			logger.log(Level.SEVERE, "[Creator Platform] - requestService user - {0}", new Object[] {loginUser.getZuid()});
			// A zuid of 0 means no real user is logged in, so no mail is sent and "error" is
			// written.
			if(loginUser.getZuid() != 0L) {
				String msg = "A new service request raised in Creator Platform. \n\nEmailId = "+loginUser.getPrimaryEmail() +"\nZUID = "+loginUser.getZuid()+"\nspaceName = "+ ServiceCreatorUtils.getPlatformDeveloperScreenName(loginUser.getZuid()) + "\nsetup = "+PropertiesUtil.ZCProperties.get("setup");
				SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, BusinessUtil.getRebrandValForKey("platformMailId"), "[Platform Service Request] - Setup - "+PropertiesUtil.ZCProperties.get("setup"), msg, null, null, null, "Service request",null,"","",false);
				out.print("success");
				return;	
			}
			out.print("error");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Puts the developer's email and localized invitation text on the value stack, built exactly
	 * as in showInviteClient. An email without "@" throws at the substring call.
	 */
	public void fetchMailContent()
	{
		Long devZuid = Long.parseLong(this.getLoginUser());
		String devEmail = AppCreatorUtil.getEmailFromZuid(devZuid);
		// The user name is the part of the email before the first "@".
		String userName=devEmail.substring(0,devEmail.indexOf("@"));
		String[] arg = {userName,request.getServerName(),this.getSharedByDisp(),devZuid.toString()};
		String invitMsg= AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.developer.invitation",arg);
		addToValueStack("devEmail",devEmail);
		addToValueStack("invitMsg",invitMsg);
	}

	/**
	 * First half of service import. It checks solution enablement and subdomain availability,
	 * populates the uploaded script into production, stage and IDE apps, renames them with the
	 * "-stage" and "-ide" suffixes, and returns their link names for doImportConfiguration.
	 */
	public void importService() throws Exception {
		JSONObject responseJson = new JSONObject();
		// appIds is declared outside the try so the catch block can see which apps were created.
		// It stays empty if the failure happens before importService returns, and then nothing is
		// deleted.
		Map<String, Long> appIds = new HashMap<String, Long>();
		try {
			boolean isZohoService = request.getParameter("zohoService") != null && "yes".equals(request.getParameter("zohoService"));
			String subdomain = request.getParameter("subdomain").toLowerCase();
			String serverName = request.getServerName();
			if(!PlatformUtil.isSolutionEnabledForDeveloper(serverName)){
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SOLUTION_NOT_ENABLED);
			}
			
			if(!ServiceCreatorUtils.isDomainAvailable(subdomain, isZohoService)) {  
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DOMAIN_NAME_UNAVAILABLE);
			}

			@SuppressWarnings("unchecked")
			List<UploadedFileItem> uploadedFilesList = (List<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");

			String script;
			try (FileInputStream fileStream = new FileInputStream(uploadedFilesList.get(0).getUploadedFile())) {
				script = IOUtils.toString(fileStream, StandardCharsets.UTF_8);
			}

			WorkflowBean wfBean = new WorkflowBean();

			wfBean.setLoginZUID(Long.valueOf(this.getLoginUser()));
			wfBean.setOwnerZUID(Long.valueOf(this.getSharedBy()));
			wfBean.setFromAppImportDs(Boolean.TRUE);
			wfBean.setScript(script);
			wfBean.setIpAddress(request.getRemoteAddr());
			wfBean.setDsCompatiblityFlag(Boolean.TRUE);
			wfBean.setRequestType(PopulateData.ActionContext.IMPORT_DS);
			wfBean.setFromServiceType(ServiceUtil.SERVICE_TYPE_PLATFORM);
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean");
			// importService returns the created app ids under the keys productionAppId, stageAppId
			// and ideAppId, which both the renaming and the rollback read.
			appIds = serviceCreatorBean.importService(wfBean);
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appIds.get("productionAppId"));
			// Importing a platform-own service on subdomain "bookings" fixes the link names to
			// bookings, bookings-stage and bookings-ide. If any of those already exist, it throws
			// after the apps were created, so the catch deletes them.
			if(isZohoService && subdomain.equals("bookings")) {
				List appLinkNames = AppCreatorUtil.getLinkNames();
				if(appLinkNames.contains("bookings") || appLinkNames.contains("bookings-stage") || appLinkNames.contains("bookings-ide")) {
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.BOOKINGS_SOLUTION_ALREADT_EXISTS);
				}
				ServiceCreatorUtils.updateAppLinkName(appIds.get("ideAppId"), "bookings-ide", "Bookings IDE", ServiceCreatorUtils.ServiceType.DEVELOPMENT, true);
				ServiceCreatorUtils.updateAppLinkName(appIds.get("stageAppId"), "bookings-stage", "Bookings STAGE", ServiceCreatorUtils.ServiceType.STAGE, true);
				ServiceCreatorUtils.updateAppLinkName(appIds.get("productionAppId"), "bookings", "Bookings", ServiceCreatorUtils.ServiceType.PRODUCTION, true);
			}
			else {
				// In the general case, stage and IDE take the production link name plus "-stage"
				// or "-ide", keeping the production name unchanged.
				ServiceCreatorUtils.updateAppLinkName(appIds.get("ideAppId"), zcapp.getApplicationLinkName()+"-ide", null, ServiceCreatorUtils.ServiceType.DEVELOPMENT, false);
				ServiceCreatorUtils.updateAppLinkName(appIds.get("stageAppId"), zcapp.getApplicationLinkName()+"-stage", null, ServiceCreatorUtils.ServiceType.STAGE, false);
				ServiceCreatorUtils.updateAppLinkName(appIds.get("productionAppId"), zcapp.getApplicationLinkName(), null, ServiceCreatorUtils.ServiceType.PRODUCTION, false);
			}
			zcapp = MetaManagerBeanImpl.getInstance().getApplication(appIds.get("productionAppId"));
			responseJson.put("status","success");
			responseJson.put("productionAppLinkName", zcapp.getApplicationLinkName());
			responseJson.put("isZohoService", isZohoService);
			responseJson.put("sharedBy", this.getSharedBy());
			// The stage and IDE link names are derived from the refreshed production link name
			// with the same suffixes used in renaming, so they match the renamed apps.
			responseJson.put("stageAppLinkName", zcapp.getApplicationLinkName()+"-stage");
			responseJson.put("ideAppLinkName", zcapp.getApplicationLinkName()+"-ide");
		} catch(Exception e) {
			// Rollback deletes production, then stage, then IDE, each only if its id is present. A
			// failure in one deletion skips the remaining ones and is logged, while the error
			// reply is still sent.
			try {
				if(appIds.containsKey("productionAppId") && appIds.get("productionAppId") != null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(appIds.get("productionAppId"));
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(appIds.get("productionAppId")).getApplicationLinkName());
					params.setAppOwnerZuid((String) this.getSharedBy());
					params.setLoginZuid((String) this.getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					CleanupManager.doAppDeletion(params);
				}
				if(appIds.containsKey("stageAppId") && appIds.get("stageAppId") != null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(appIds.get("stageAppId"));
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(appIds.get("stageAppId")).getApplicationLinkName());
					params.setAppOwnerZuid((String) this.getSharedBy());
					params.setLoginZuid((String) this.getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					CleanupManager.doAppDeletion(params);
				}
				if(appIds.containsKey("ideAppId") && appIds.get("ideAppId") != null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(appIds.get("ideAppId"));
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(appIds.get("ideAppId")).getApplicationLinkName());
					params.setAppOwnerZuid((String) this.getSharedBy());
					params.setLoginZuid((String) this.getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					CleanupManager.doAppDeletion(params);
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Error while trying to delete the applications :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[] {appIds.get("productionAppId") , appIds.get("stageAppId"), appIds.get("ideAppId")});
				logger.log(Level.SEVERE, "Error while trying to delete application during import configuration", ex);
			}
			logger.log(Level.SEVERE, "Error while configuring import application :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[] {appIds.get("productionAppId") , appIds.get("stageAppId"), appIds.get("ideAppId")});
			logger.log(Level.SEVERE,"Error while trying to configure application during import",e);
			responseJson.put("status","error");
			if(e.getMessage() !=null && e.getMessage().contains("#platformImportRestriction")){
				responseJson.put("errorId",ServiceCreatorException.ErrorCode.PLATFORM_RESTRICTED_COMPONENTS.getErrorId());
			}else if(e instanceof ServiceCreatorException || e instanceof ApplicationException || e instanceof PopulateException) {
				responseJson.put("errorMessage", Jsoup.parse(e.getMessage()).text());
			} else {
				responseJson.put("errorId", ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId());
			}
		}
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		response.getWriter().print(responseJson);
	}

	/**
	 * Second half of service import, driven by the three link names returned by importService. It
	 * creates the three services, sandbox entries, environment and a service package, then handler
	 * functions, profiles, an initial "0.0" version and installed-package rows for production and
	 * stage. It prints JSON with a callback URL on success and plain "error" on failure.
	 */
	public void doImportConfiguration() {
		PrintWriter out = null;
		String productionAppLinkName = null;
		String stageAppLinkName = null;
		String ideAppLinkName = null;
		Long ideAppId = null;
		Long stageAppId = null;
		Long productionAppId = null;
		try {
			
			out = response.getWriter();
			
			// Here zohoService counts as set only when it is exactly "true", not "yes" as in
			// importService.
			boolean isZohoService = request.getParameter("zohoService") != null && "true".equals(request.getParameter("zohoService"));
			String subdomain = request.getParameter("subdomain").toLowerCase();
			// The bookings variant is chosen when the service is marked as the platform's own and
			// the subdomain is "bookings"; it controls which handlers are skipped below.
			boolean isZohoBookingsService = isZohoService && subdomain.equals("bookings");			
			String sharedBy = this.getSharedBy();
			productionAppLinkName = request.getParameter("productionAppLinkName");
			stageAppLinkName = request.getParameter("stageAppLinkName");
			ideAppLinkName = request.getParameter("ideAppLinkName");
			String serverName = request.getServerName();
			if(!PlatformUtil.isSolutionEnabledForDeveloper(serverName)){
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SOLUTION_NOT_ENABLED);
			}
			
			// Ids are resolved before any service is created, so the rollback in the catch knows
			// which apps to delete. A link name that does not resolve throws here.
			productionAppId = MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName).getApplicationId(); 
			stageAppId = MetaManagerBeanImpl.getInstance().getApplication(stageAppLinkName).getApplicationId(); 
			ideAppId = MetaManagerBeanImpl.getInstance().getApplication(ideAppLinkName).getApplicationId();
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId); 
			ZCApplication stageApp = MetaManagerBeanImpl.getInstance().getApplication(stageAppId);
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppId);
			
			ZCPScriptConstants.ServiceHandlerType serviceHandlerTypes[] = ZCPScriptConstants.ServiceHandlerType.values();
			Service_Handler_Functions handlerFunction;
			boolean handlerCheck = false;
			
			//Creating IDE Service 
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.DEVELOPMENT, ideApp.getApplicationName(), ideAppId, productionAppLinkName+"-ide",subdomain+"-ide", isZohoService, sharedBy, handlerCheck, true);
			
			//Creating StageService
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(ideAppId);
			// The IDE service is created first so its handlers can be inspected. handlerCheck is
			// true when no PAYMENT_UPGRADE handler exists yet; stage and production are then
			// created with that flag, and every handler is created fresh below.
			handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.PAYMENT_UPGRADE.getIntValue());
			handlerCheck = handlerFunction == null;
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.STAGE, stageApp.getApplicationName(), stageAppId, productionAppLinkName+"-stage",subdomain+"-stage", isZohoService, sharedBy, handlerCheck, true);
			
			// Creating Production Service
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.PRODUCTION, productionApp.getApplicationName() , productionAppId, productionAppLinkName,subdomain, isZohoService, sharedBy, handlerCheck, true);
			
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			
			//Creating sandbox entry for production and stage
			ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.PRODUCTION, productionAppId, ideAppId, loginUserId);
			// Sandbox entries link both production and stage to the IDE app as their source.
			ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.STAGE, stageAppId, ideAppId, loginUserId);
			
			//Creating environment
			String appName = MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName).getApplicationName();	
			// The environment ties the IDE, stage and production apps together under the
			// production app's name.
			EnvironmentUtil.createServiceEnvironment(ideAppId, stageAppId, productionAppId, appName, loginUserId);
			
			//Creating package
			Long packageId = PackageUtil.createPackage(productionApp.getApplicationName()+" Package", PackageConstants.PackageType.SERVICE.getIntValue(), 1, "Hidden Package for Service", loginUserId, "Active", ideAppId);
			
			//Creating handler functions and adding them to package
			ArrayList<Long> handlerFunctionIDs = new ArrayList<>();
			// handlerFunctionIDs gets exactly one entry per handler type, with 0L for skipped
			// types, so index i stays aligned with serviceHandlerTypes[i] in the version-building
			// loop below.
			if(handlerCheck) 
			{
				for(int i = 0; i < serviceHandlerTypes.length; i++) {
					ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeandApiValidationHandler(isZohoBookingsService, handler))
					{
						// Handlers that skipUpGradeAndDownGradeandApiValidationHandler excludes
						// for this service get the 0L placeholder instead of a function.
						handlerFunctionIDs.add(0L);
						continue;
					}
					
					Long handlerFunctionID = ZCPScriptUtil.createHandlerFunction(productionAppLinkName+"-ide", ideAppId, sharedBy, handler, packageId);
					handlerFunctionIDs.add(handlerFunctionID);
				}
			}
			else 
			{
				for(int i = 0; i < serviceHandlerTypes.length; i++) 
				{
					ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
					// When handlers already exist, the existing function is reused and registered
					// against the package for each type, except SIGNUP_HANDLER, which is always
					// created anew.
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeandApiValidationHandler(isZohoBookingsService, handler) )
					{
						handlerFunctionIDs.add(0L);
						continue;
					}
					handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(handler.getIntValue());
					if(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.equals(handler))
					{
						Long handlerFunctionID = ZCPScriptUtil.createHandlerFunction(productionAppLinkName+"-ide", ideAppId, sharedBy, handler, packageId);
						handlerFunctionIDs.add(handlerFunctionID);
					} 
					else 
					{
						handlerFunctionIDs.add(handlerFunction.getFunctionId());
						PlatformUtil.updateHandlerForDSimport(ideAppId, handler.getComponentType(), packageId, loginUserId, handlerFunction.getFunctionId());
					}
				}
			}
			// Adding the production publish config for the Zoho Bookings service
			if(isZohoBookingsService)
			{
				// For the bookings variant, a PRODUCTION_PUBLISH config is created in the IDE app
				// only if one is not already present.
				Service_Handler_Functions productionPublishConfig = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceConfigType.PRODUCTION_PUBLISH.getIntValue());
				if(productionPublishConfig == null)
				{
					ZCPScriptUtil.createServiceConfig(ideApp.getApplicationLinkName(), ideAppId, this.getSharedBy(), ZCPScriptConstants.ServiceConfigType.PRODUCTION_PUBLISH);
				}
			}
			
			
			//Adding all the components to package
			JSONObject patchJson = PackageUtil.getAppMetaInfo(ideApp, false);
			// The version JSON starts with just the IDE app's section-order entry, copied from the
			// full component JSON under the key "<SECTIONORDER id>#<ideAppId>".
			String patchJsonKey = PackageConstants.PackageComponentType.SECTIONORDER.getIntValue()+"#"+ideAppId;
			
			JSONObject dummyVersionJson = new JSONObject().put(patchJsonKey, patchJson.getJSONObject(patchJsonKey));
			// One componentJson object, marked ADDED and included by section order of the IDE app,
			// is shared by every entry put into the version JSON below.
			JSONObject componentJson = new JSONObject();
			componentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());
			componentJson.put("includedByType", PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
			componentJson.put("includedBy", ideApp.getApplicationId());
			// Handler entries are added to the version only when handlers were created fresh.
			// Signup uses the SIGNUP_HANDLER type, PAYMENT_PLAN_CHANGE uses PLAN_HANDLER, and
			// every other type uses PAYMENT_HANDLER, each keyed "<type>#<functionId>".
			if(handlerCheck) 
			{
				for(int i = 0; i < serviceHandlerTypes.length; i++) 
				{
					ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeandApiValidationHandler(isZohoBookingsService, handler) )
					{
						continue;
					}
					if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue()){
						dummyVersionJson.put(PackageConstants.PackageComponentType.SIGNUP_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(i), componentJson);
					}
					else if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue())
					{
						dummyVersionJson.put(PackageConstants.PackageComponentType.PLAN_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(i), componentJson);
					}
					else{
						dummyVersionJson.put(PackageConstants.PackageComponentType.PAYMENT_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(i), componentJson);
					}
				}
			}

			MetaManagerBeanImpl.getInstance(); 
			ZCAppResource resource = ideApp.getResource();
			Long profileID = 0L;
			// Profile lookup is by name ("Write" or "Read") with type 1 in the IDE app.
			Profiles writeProf = resource.getProfileEntity("Write", 1);
			Profiles readProf = resource.getProfileEntity("Read", 1);

			// A missing profile is created and also added to the package component JSON. An
			// existing one is just reused. Either way, its id goes into the version JSON.
			if(writeProf == null)				
			{
				int type = 1;
				String description = "This profile will have write permission for all components";
				profileID = Long.parseLong(ServiceCreatorUtils.addProfile(ideAppId, "Write",  description, type));
				patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID, componentJson);
			}
			else
			{
				profileID = writeProf.getProfileId();
			}
			dummyVersionJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID, componentJson);

			if(readProf == null)				
			{
				int type = 1;
				String description = "This profile will have read permission for all components";
				profileID = Long.parseLong(ServiceCreatorUtils.addProfile(ideAppId, "Read",  description,type));
				patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID, componentJson);
			}
			else
			{
				profileID = readProf.getProfileId();
			}
			dummyVersionJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID, componentJson);
			
			// Creating Version		
			PackageUtil.addComponentsToPackage(packageId, patchJson, ideApp.getApplicationId(), loginUserId);
			// Components are attached to the package before the initial "0.0" version is created
			// from the version JSON, because the version is built against the package's contents.
			Long packageVersionId = PackageUtil.createVersionForSchedule(dummyVersionJson, ideApp, packageId, "0.0", this.getSharedBy(), loginUserId, "Initial Version","Initial version for Development");
		    //Adding package and version to installed packages 
			Function<Long, Row> createInstalledPackageRow = appId-> {
				// The row builder captures packageId and packageVersionId from above, so it can
				// only be applied after the version exists. Each call stamps its own install time.
				Row installedPackageRow = new Row("Installed_Packages");
				installedPackageRow.set("APPLICATION_ID", appId );
				installedPackageRow.set("DEVELOPER_ACCOUNT", sharedBy );
				installedPackageRow.set("INSTALLED_BY", loginUserId );
				installedPackageRow.set("PACKAGE_ID", packageId );
				installedPackageRow.set("PACKAGE_VERSION_ID", packageVersionId);
				installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
				return installedPackageRow;
				
			};
			// Only production and stage get installed-package rows; the IDE app is the package
			// source and is not installed. Both rows are added in one DataAccess.add call.
			DataObject dobj = DataAccess.constructDataObject();
			dobj.addRow(createInstalledPackageRow.apply(productionAppId));
			dobj.addRow(createInstalledPackageRow.apply(stageAppId));
			DataAccess.add(dobj);
			
			JSONObject responseJson = new JSONObject();
			responseJson.put("status","success");
			responseJson.put("callbackurl","https://creatorplatform"+ BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")+"/service/"+this.getSharedByDisp()+"/"+productionApp.getApplicationLinkName()+"/summary");
			out.print(responseJson.toString());

		} catch(Exception e) {
			// Rollback deletes whichever of production, stage and IDE ids were resolved, in that
			// order. The first deletion failure stops the rest and is logged.
			try {
				AppCreatorUtil.getZohoCreatorBean();
				if(productionAppId!=null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(productionAppId);
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(productionAppId).getApplicationLinkName());
					params.setAppOwnerZuid((String) this.getSharedBy());
					params.setLoginZuid((String) this.getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					CleanupManager.doAppDeletion(params);
				}
				if(stageAppId!=null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(stageAppId);
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(stageAppId).getApplicationLinkName());
					params.setAppOwnerZuid((String) this.getSharedBy());
					params.setLoginZuid((String) this.getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					CleanupManager.doAppDeletion(params);
				}
				if(ideAppId!=null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(ideAppId);
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(ideAppId).getApplicationLinkName());
					params.setAppOwnerZuid((String) this.getSharedBy());
					params.setLoginZuid((String) this.getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					CleanupManager.doAppDeletion(params);
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Error while trying to delete the applications :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[] {productionAppId , stageAppId, ideAppId});
				logger.log(Level.SEVERE, "Error while trying to delete application during import configuration", ex);
			}
			logger.log(Level.SEVERE, "Error while configuring import application :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[] {productionAppId, stageAppId, ideAppId});
			logger.log(Level.SEVERE, "Error while trying to configure application during import", e);
			// The failure reply is plain "error", not JSON, unlike the success path.
			out.print("error");
		}
	}

	/**
	 * Deletes a service set (production, stage, IDE and installed client stage apps) only if the
	 * production app is a SERVICE_TYPE_PLATFORM app and no version has been published. Otherwise
	 * it returns without writing a reply. On failure it prints "error" and rethrows.
	 */
	public void deleteService() throws Exception
	{
		String prodAppName = request.getParameter("appLinkName"); 
		PrintWriter out = null;
		Map<Long,Long> clientScopes = new HashMap<Long, Long>();
		List<Long> accountIds = new ArrayList<Long>();
		try
		{
			out = response.getWriter();
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			
			// Both guard returns leave the response body empty, so callers see neither "success"
			// nor "error".
			if(!productionApp.getWebApplicationEntity().getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM)){
				return;
			}
			
			ZCApplication stageApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppName+"-stage");
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppName+"-ide");
			ZCService productionService = MetaManagerBeanImpl.getInstance().getService(productionApp.getApplicationId());
			ZCService stageService =MetaManagerBeanImpl.getInstance().getService(stageApp.getApplicationId());
			ZCService ideService = MetaManagerBeanImpl.getInstance().getService(ideApp.getApplicationId());

			// Only services whose latest published version is "0.0", meaning none published, may
			// be deleted.
			if(!ServiceCreatorUtils.getLatestVersionStr(productionService.getZCServiceApproval().getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus.PUBLISHED)).equals("0.0")) {
				return;
			}
			
			
			String suffixDomain = productionService.isZohoService() ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl");
			String productionDomain = productionService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain() + suffixDomain;
			String stageDomain = stageService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain() + suffixDomain;
			String ideDomain = ideService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain() + suffixDomain;
			
			Long zcaidSurrogateKey = (Long) PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			// The three service domains (subdomain plus the same suffix rule as showServices) are
			// removed from the account's custom-domain URLs in the public database, which frees
			// the subdomains.
			Criteria criteria = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey,0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), new String[] {productionDomain, stageDomain, ideDomain}, 8));
			PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().delete(criteria);

			UpdateQuery update = new UpdateQueryImpl("Service_Branding");
			// The subdomain column of the three services' branding rows is cleared to null as
			// well.
			update.setCriteria(ZCCriteria.get(new Column("Service_Branding", "SERVICE_ID"), new Long[] {ideService.getServiceId(), stageService.getServiceId(), productionService.getServiceId()},8));
			update.setUpdateColumn("SUBDOMAIN",  null);
			ZohoCreatorUtil.getPersistence().update(update);			
			
			PackageUtil.deleteDeveloperApplication(ideApp.getApplicationId(), ideApp.getApplicationLinkName(), this.getSharedBy(), this.getLoginUser());

			// Client accounts are collected from the stage service before any stage deletion. Each
			// client scope zaid maps to its client app id; if a zaid repeats, the last client app
			// id wins.
			ZCServiceClients zcserviceClients = (ZCServiceClients) MetaManagerBeanImpl.getInstance().getZCServiceClients(stageService.getServiceId());
			Iterator<Service_Account>  stageAccounts = zcserviceClients.getAllServiceAccountEntities(null);
			while(stageAccounts.hasNext()) {
				Service_Account stageAccount = stageAccounts.next();
				Long zaid = stageAccount.getAccountIdBean().getScopeZaid();
				logger.log(Level.SEVERE, "SERVICE_ACCOUNT deletion for client scope :: {0}", new Object[] {zaid});
				accountIds.add(stageAccount.getAccountId());
				clientScopes.put(zaid,stageAccount.getClientApplicationId());
			}
			ZohoCreatorBean zohoBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			
			DeleteAppParams stageParams = new DeleteAppParams();
			stageParams.setAppId(new Long(stageApp.getApplicationId()));
			stageParams.setLinkName(stageApp.getApplicationLinkName());
			stageParams.setAppOwnerZuid((String) this.getSharedBy());
			stageParams.setLoginZuid((String) this.getLoginUser());
			stageParams.setUpdateRecordCount(Boolean.TRUE);
			// The developer's stage app is deleted before the client copies installed from it.
			CleanupManager.doAppDeletion(stageParams);
			
			// Each client's copy is deleted in that client's scope, named with the "-stage" link
			// name and acting as the client's super admin. That client's service email and
			// trial-disable schedules are then removed.
			for(Map.Entry<Long, Long> entry : clientScopes.entrySet()) {
				ZohoCreatorBean clientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",entry.getKey().toString());
				DeleteAppParams params = new DeleteAppParams();
				params.setAppId(entry.getValue());
				params.setLinkName(prodAppName+"-stage");
				params.setAppOwnerZuid(entry.getKey().toString());
				params.setLoginZuid(clientBean.getSuperAdminZuid().toString());
				logger.log(Level.INFO, "AdminZuid : {0}",new Object[] {clientBean.getSuperAdminZuid().toString()});
				params.setUpdateRecordCount(Boolean.TRUE);
				CleanupManager.doAppDeletion(params);
				ServiceCreatorUtils.removeScheduleFromDb(new String[] {SendServiceEmailTask.class.getSimpleName(), ServiceTrialPlanDisableTask.class.getSimpleName()}, entry.getKey().toString() );
			}
			
			// Production is deleted last among the apps, after all client copies are gone.
			DeleteAppParams prodParams = new DeleteAppParams();
			prodParams.setAppId(new Long(productionApp.getApplicationId()));
			prodParams.setLinkName(productionApp.getApplicationLinkName());
			prodParams.setAppOwnerZuid((String) this.getSharedBy());
			prodParams.setLoginZuid((String) this.getLoginUser());
			prodParams.setUpdateRecordCount(Boolean.TRUE);
			CleanupManager.doAppDeletion(prodParams);
			
			Object[] clientAccountIds = accountIds.toArray();
			// The collected service Account rows are removed in one delete, matched by account id.
			ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Account","ACCOUNT_ID"),clientAccountIds,8));
			out.print("success");

		} catch(Exception e) {
			logger.log(Level.SEVERE,"Error while deleting application with the link name :: {0}",new String[]{prodAppName});
			logger.log(Level.SEVERE, "Error while deleting developer application",e);
			out.print("error");
			// The exception is rethrown after "error" is printed, so the framework also sees the
			// failure.
			throw e;
		}
	}

	/**
	 * Streams a service's logo or favicon as a downloadable file with a one-day public cache. type
	 * must be "appLogo" or "favIcon"; any other value leaves the path empty.
	 */
	public void showLogo(){
		try {
			String type = request.getParameter("type");
			Long appId = Long.parseLong(request.getParameter("appId"));
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			String filePath = "";

			ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();

			if(zcserviceSetting.getServiceBrandingEntity()!=null) {
				// When the branding entity or the requested image is missing, filePath stays ""
				// and the document lookup is done for "/". Nothing is written if no bytes come
				// back.
				if(zcserviceSetting.getServiceBrandingEntity().getLogo()!=null && "appLogo".equals(type)) {
					filePath = zcserviceSetting.getServiceBrandingEntity().getLogo();
				}
				if(zcserviceSetting.getServiceBrandingEntity().getFavicon()!=null && "favIcon".equals(type)) {
					filePath = zcserviceSetting.getServiceBrandingEntity().getFavicon();
				}
			}

			byte[] bytes = null;
			bytes = AppCreatorUtil.getDocumentContent(this.getSharedBy(), this.getSharedByDisp(), "/"+filePath, false);
			if(bytes != null) {
				response.setContentLength(bytes.length);
				response.setContentType("application/octect");
				// The download name is the text after the first "_" with every run of characters
				// outside [a-zA-Z0-9_.] replaced by "_". For example, "17_my logo.png" becomes "my
				// logo.png" and then "my_logo.png".
				String fName = filePath.substring(filePath.indexOf("_")+1);
				String pattern = "[^a-zA-Z0-9_.]{1,}";
				fName = fName.replaceAll(pattern, "_");	
				// The cache lifetime is 60×60×24 = 86,400 seconds. Expires is now plus 86,400,000
				// ms, matching the max-age value.
				final long CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
				final long now = System.currentTimeMillis();
				response.setHeader("Content-disposition", "attachment;filename=" + fName);
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Pragma", "public");
				response.setHeader("Cache-Control", "public,max-age="+CACHE_DURATION_IN_SECOND);
				response.setDateHeader("Expires", now + CACHE_DURATION_IN_SECOND * 1000);
				OutputStream outi = response.getOutputStream();
				outi.write(bytes);
				outi.close();
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] SHOW LOGO - ERROR :: "+e.getMessage(), e);
		}
	}
}
