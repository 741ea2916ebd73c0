/*
 * Serves the developer dashboard. It imports application scripts, wraps applications in hidden
 * managed packages, lists apps, clients and services, invites clients and developers, and creates,
 * imports and deletes services that span ide, stage and production applications. Handlers
 * returning a String push values with addToValueStack for a view and return "success", "success2"
 * or "error". Void handlers write JSON or plain text straight to the inherited response. Imports
 * run in two requests: importApp's appLinkName feeds doImportConfigurationForApp, and
 * importService's response fields carry the same names as the parameters doImportConfiguration
 * reads. Handlers share only the inherited request and response plus the static logger.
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
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorIAMUtil;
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
import com.adventnet.zoho.platform.util.Util;
import com.zoho.client.api.ZohoClient;
import com.zoho.client.api.ZohoCreatorClient;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.exception.DSCompatibilityMismatchException;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.developer.util.ClientsUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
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
import com.zoho.creator.integration.docs.DocsIntegration;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.account.PlatformAccountProperties;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.deluge.util.ZCPScriptUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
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
import java.util.Random;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method is a separate request handler working from the inherited request, response
 * and session getters. Most catch Exception, log it at SEVERE and turn it into an "error" result
 * or body rather than letting it reach the framework. termsAndConditions and deleteService can
 * still let an exception escape.
 */
public class Dashboard extends DashboardBean {

    /**
     * Every handler logs failures here at SEVERE, passing the exception so its stack trace is
     * kept.
     */
    protected static Logger logger = Logger.getLogger(Dashboard.class.getName());

    private String charColors[] = {"#AAB5DA", "#9FD4E2", "#D0BCD8", "#BABD9A", "#F1C7AC"};
    private Random generator = new Random();
	
	/**
	 * The landing view needs the CSRF parameter name and cookie value so its forms can post back
	 * to the other handlers in this class. The service error bundle is passed as one string for
	 * the page's scripts. Beta features are loaded only when the super-admin popup is to be shown.
	 * Any exception gives the "error" result instead of a partly filled view.
	 */
	public String home()
    {
    	try
    	{
    		// The name and the value belong together; a page form must send both or later posts
    		// fail the CSRF check.
    		addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
    		addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
    		addToValueStack("errorBundle",ServiceCreatorException.ErrorCode.getErrorBundle().toString());
    		boolean showBetaFeaturePopup = ZohoCreatorUtil.showBetaFeatureForSuperAdmin();
    		addToValueStack("showBetaFeaturePopup", showBetaFeaturePopup);
			// The beta list and the ISDEVELOPERACCOUNT request attribute are set only in this
			// branch, so views must treat both as absent when the popup flag is false.
			if(showBetaFeaturePopup){
				addToValueStack("BETAFEATURES", ZohoCreatorUtil.getBetaFeatures(true));
		       request.setAttribute("ISDEVELOPERACCOUNT",true);
			} 
    		return "success";
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.SEVERE,e.getMessage(),e);
    		return "error";
    	}
    }
    
    /**
     * Creates an empty application and its managed package in one request. The order matters: the
     * application must exist before its SERVICE column is updated, and the package needs both the
     * new application id and the internal user id. On success it prints JSON with the stored link
     * name; on any failure it prints the bare word "error".
     */
    public void createApplication() {

    	PrintWriter out = null;
    	
    	try {

    		out = response.getWriter();

    		String appName = request.getParameter("appName");

    		String description = "Hidden Package for Creator Platform";

    		// The loginUser request attribute must hold a decimal zuid string; a missing or
    		// non-numeric value throws here and ends in the "error" reply.
    		Long loginUserZuid = Long.parseLong((String) request.getAttribute("loginUser"));

    		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");

    		// The owner passed is the sharedBy request attribute, so the application lands in the
    		// current workspace while the login user is recorded as the creator; the timezone is
    		// always the platform default.
    		Long applicationId = zcBean.createApplicationFromPackage(appName, "Created by Package", "dd-MMM-yyyy", (String) request.getAttribute("sharedBy"), DataModelConstants.DEFAULTTIMEZONE, loginUserZuid);

    		// Marks the new application as a platform package application by writing the package
    		// service type into its WebApplication row, matched by the id returned just above.
    		UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
    		updQry.setCriteria(new Criteria (new Column("WebApplication","APPLICATION_ID"),applicationId,0));
    		updQry.setUpdateColumn("SERVICE", ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE);
    		ZohoCreatorUtil.getPersistence().update(updQry);
    		
    		MetaManagerBeanImpl.getInstance().getAccount();
    		// Package rows take the internal account user id, not the zuid, so the zuid is
    		// converted first.
    		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
    		
    		// The package is always of the managed type and "Active", bound to the new
    		// application; 2 is passed unchanged to createPackage.
    		PackageUtil.createPackage(appName, PackageConstants.PackageType.MANAGED.getIntValue(), 2, description, loginUserId, "Active",applicationId);

    		// The link name is read back from stored meta rather than built from appName, because
    		// the platform assigns it.
    		ZCApplication zcapp =  MetaManagerBeanImpl.getInstance().getApplication(applicationId);

    		JSONObject responseJson = new JSONObject();
    		responseJson.put("status", "success");
    		responseJson.put("appLinkName", zcapp.getApplicationLinkName());
    		out.print(responseJson.toString());
    	}
    	catch(Exception e) {

    		logger.log(Level.SEVERE,e.getMessage(),e);

    		out.print("error");
    	}
    }

	/**
	 * First step of importing an application from an uploaded script. It reads the first uploaded
	 * file as UTF-8 and populates the application through DelugePopulationUtil. When the workspace
	 * is shared or an organisation, it records ownership and default org roles. It replies with
	 * JSON status and appLinkName; the package itself is made later by doImportConfigurationForApp
	 * using that link name. Failures reply with status "error" and an errorMessage.
	 */
	public void importApp() throws Exception
	{
		PrintWriter out = null;
		JSONObject responseJson = new JSONObject();
		try {

			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();

			// MULTIPART_FORM_REQUEST holds the uploaded files; only the first is read. A missing
			// attribute or empty list throws and is reported through the catch.
			ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
			StringBuffer bufferout = new StringBuffer();
			// All bytes are gathered before decoding so a multi-byte UTF-8 character split across
			// two 1024-byte reads is still decoded whole.
			try(InputStream is = new FileInputStream(filesList.get(0).getUploadedFile())) {
				int BUF_LEN = 1024;
				byte[] bytes = new byte[BUF_LEN];
				int c = 0;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while ((c = is.read(bytes, 0, BUF_LEN)) != -1) {
					baos.write(bytes, 0, c);
				}
				bufferout.append(new String(baos.toByteArray(), StandardCharsets.UTF_8));
			}

			Long scopeId = Long.valueOf(getSharedBy());
			Long zuid = Long.valueOf(getLoginUser());

			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setLoginZUID(Long.valueOf(getLoginUser()));
			wfBean.setOwnerZUID(Long.valueOf(getSharedBy()));
			wfBean.setScript(bufferout.toString());
			wfBean.setIpAddress(request.getRemoteAddr());
			// Boolean.valueOf gives true only for "true" in any case; an absent
			// permissionModelCheck counts as not accepted.
			wfBean.setIsDSCompatiblityUserAccepted(Boolean.valueOf(request.getParameter("permissionModelCheck")));
			// DS compatibility checking is always switched on for this import path.
			wfBean.setDsCompatiblityFlag(true);

			Long loginuser = MetaManagerBeanImpl.getInstance().getOwnerZuid();

			// isPackagePublish is a thread-local flag; it is reset to false before population so a
			// value left on this worker thread by an earlier request does not apply to this
			// import.
			AppScriptUtil.isPackagePublish.set(false);
			ApplicationBean appBean = DelugePopulationUtil.populateApp(wfBean);
			Long applicationId = appBean.getAppID();

			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(scopeId);
			boolean isOrg = zcuser.getIsOrg();
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
			BusinessUtil.updateAppBetaFeature(appBean.getAppID(),scopeId);

			// Ownership setup runs when the meta owner differs from the workspace scope or the
			// scope is an organisation. For example, a personal workspace whose owner zuid equals
			// scopeId and is not an org skips this block.
			if (!loginuser.equals(scopeId) || isOrg) {
				//Application_Owner
				Criteria cr = CDACriteria.get(new Column("Application_Owner", "APPLICATION_ID"), applicationId, 0);
				// The Application_Owner row is added only when none exists for the application, so
				// repeating this step never gives an application two owner rows here.
				DataObject appDO = AppCreatorUtil.getPersistence().get("Application_Owner", cr);

				Row row = appDO.getRow("Application_Owner");
				if (row == null) {
					row = new Row("Application_Owner");
					row.set("APPLICATION_ID", applicationId);
					row.set("USER_ID", loginUserId);
					appDO.addRow(row);
					AppCreatorUtil.getPersistence().update(appDO); // To save data
				}
				// Organisations that are not service-creator client accounts also get default
				// teams and roles, with the importer added as an active "Administrator" under role
				// "CEO". addUsersToReport receives -102L unchanged.
				if (isOrg && !zcuser.isServiceCreatorClientAccount()) {

					OrgUtil.populateDefaultTeamsAndRoles(applicationId, loginUserId, null, scopeId.toString());

					String roleName = "CEO";
					OrgUtil.addAppUser(loginUserId, applicationId, "", roleName, "Administrator", "Active", scopeId.toString());
					OrgUtil.addUsersToReport(-102L, applicationId, scopeId.toString());
				}
			}
			responseJson.put("status", "success");
			responseJson.put("appLinkName", appBean.getAppLinkName());
			out.print(responseJson);

		}catch (Exception e){
			logger.log(Level.SEVERE, "ERROR WHILE IMPORTING APPLCICATION" , e);
			responseJson.put("status", "error");
			// A duplicate-name failure gets a fixed message; any other message is HTML-encoded
			// before it goes into the JSON.
			if (e.getMessage().contains("Application with same name already exist")) {
				responseJson.put("errorMessage", "Application with same name already exist");
			}else {
				responseJson.put("errorMessage", encodeString(e.getMessage()));
			}
			out.print(responseJson.toString());
		}
	}

	/**
	 * Second step after importApp. It finds the application by appLinkName, takes a snapshot of
	 * its metadata as patch JSON, creates the hidden managed package and adds every component from
	 * that snapshot. The reply is JSON success or the plain word "error".
	 */
	public void doImportConfigurationForApp(){

		PrintWriter out = null;
		try {
			out = response.getWriter();

			String appLinkName = request.getParameter("appLinkName");

			Long zuid = Long.valueOf(getLoginUser());
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			// The snapshot is taken before the package exists; its entries become the package's
			// component list two calls later.
			JSONObject patchJson = PackageUtil.getAppMetaInfo(zcapp, false);

			// Uses the same package type, value 2, description and status as createApplication, so
			// both paths produce alike packages.
			Long packageID = PackageUtil.createPackage(zcapp.getApplicationName(), PackageConstants.PackageType.MANAGED.getIntValue(), 2, "Hidden Package for Creator Platform", 	loginUserId,"Active", zcapp.getApplicationId());

			PackageUtil.addComponentsToPackage(packageID,patchJson, zcapp.getApplicationId(), loginUserId);
			JSONObject responseJson = new JSONObject();

			responseJson.put("status", "success");
			out.print(responseJson.toString());
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "ERROR WHILE IMPORTING APPLCICATION" , e);
			out.print("error");
		}
	}

	/**
	 * Older multi-mode import. It resolves the target workspace, enforces the plan's application
	 * limit and reads the script from pasted text, a cloud document or an upload. For scriptaction
	 * "parse" it populates the application, records ownership and creates its package. The reply
	 * format depends on the simpleimport, isUploadTool and externalDS flags. Any unhandled
	 * exception prints "error".
	 */
	public void importApplication()
	{
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			JSONObject responseJson = new JSONObject();
			String ipAddress = request.getRemoteAddr();
			String loginUser=AppCreatorUtil.getLoginUserZuid(request);
			String workSpaceOwnerDisp = null;
			String loginUserDisp = AppCreatorUtil.getLoginUserName(request);
			String impMode=request.getParameter("import");
			boolean isProfilesCompatible=true;
			String profilesCompatibleMessage=null;
			// The owner is taken from the sharedBy attribute, then from the sharedBy parameter;
			// the literal string "null" counts as missing in both places.
			String workSpaceOwnerZuid = (String)request.getAttribute("sharedBy");
			if(workSpaceOwnerZuid==null || "null".equals(workSpaceOwnerZuid))
			{
				workSpaceOwnerZuid = request.getParameter("sharedBy");
				if(workSpaceOwnerZuid==null || "null".equals(workSpaceOwnerZuid))
				{
					workSpaceOwnerZuid = (String)request.getAttribute("sharedBy");
				}
			}
			
			boolean simpleimport=false;
			// True only when isUploadTool is present and equals "true" in any case.
			boolean isUploadTool =request.getParameter("isUploadTool")!=null ? Boolean.valueOf(request.getParameter("isUploadTool")): false;
			String filetype = null;
			// filetype is read only in simple-import mode and is used later only in the tracking
			// record.
			if(request.getParameter("simpleimport")!=null)
			{
				simpleimport = Boolean.valueOf(request.getParameter("simpleimport"));
				filetype = request.getParameter("filetype");
			}
			
			 // With no workspace owner, the import goes to the login user's own space under the
			 // login user's display name.
			 if(workSpaceOwnerZuid==null)
			{
				workSpaceOwnerZuid = loginUser;
				workSpaceOwnerDisp = loginUserDisp;
			}
			else
			{
				workSpaceOwnerDisp = AppCreatorUtil.getScreenNameFromZuid(new Long(workSpaceOwnerZuid));
			}
			 // Only for the /importApplication URI: a personal owner is moved to their default
			 // workspace if one exists, and the sharedBy, sharedByDisp and isOrg attributes are
			 // rewritten so later readers see the workspace. Org owners only get isOrg true. A
			 // failure here is logged and the owner is left as it was.
			 if("/importApplication".equals(request.getRequestURI()) && workSpaceOwnerZuid!=null){
				 try{
					 PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
					 ZCUsers pUser = pMmbi.getZCUsersByZuid(Long.parseLong(workSpaceOwnerZuid));
					 if(!pUser.getIsOrg()){
						 Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(workSpaceOwnerZuid);
						 if(defaultWorkspace!=null){
							 workSpaceOwnerZuid=defaultWorkspace.toString();
							 workSpaceOwnerDisp = SpaceUtil.getScreenNameFromZid(defaultWorkspace);
							 request.setAttribute("sharedBy",workSpaceOwnerZuid);
							 request.setAttribute("sharedByDisp",workSpaceOwnerDisp);
							 request.setAttribute("isOrg",true);
						 }
					 }else{
						 request.setAttribute("isOrg",true);
					 }
				 }catch (Exception e){
					 logger.log(Level.SEVERE,e.getMessage(),e);
				 }
			 }
			 boolean externalDS = false;
			 if(request.getParameter("externalDS")!=null){
				 externalDS = Boolean.valueOf(request.getParameter("externalDS"));
			 }
			 // A limit of -1 means unlimited. Otherwise the count of unpublished applications must
			 // be below the limit; for example, with a limit of 5, a count of 4 may import and a
			 // count of 5 is refused.
			 int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(workSpaceOwnerZuid,null);
			 long maxNoOfApps = ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
			 if(maxNoOfApps != -1L && noOfApplications >= maxNoOfApps) {
				
				response.setCharacterEncoding("UTF-8");
				response.setContentType("text");
				PrintWriter out1 = response.getWriter();
				 String errorMsg = null;
				 // The message depends on who imports: the workspace owner gets one that includes
				 // the upgrade link, while a user of someone else's workspace gets one naming the
				 // workspace zuid.
				 if(loginUser.equals(workSpaceOwnerZuid)){
					 String UpgradeLink = DataModelConstants.PRICINGLINK;
					 errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.user.upgradeto.paidversion",new String[]{"<a href='"+UpgradeLink+"'><b>","</b></a>",maxNoOfApps+""});
					 // Simple-import callers get a machine-readable refusal: JSON for the upload
					 // tool, otherwise "result=FAILURE" and "upgradelink=" lines.
					 if(simpleimport)
					 {	
						 errorMsg="errormsg="+AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.user.upgradeto.paidversion.simple",new String[]{maxNoOfApps+""});
						 if(isUploadTool){
							 JSONObject jsonObj = new JSONObject();
							 jsonObj.put("result", "FAILURE");
							 jsonObj.put("errormsg", UpgradeLink);
							 out1.write(jsonObj.toString());
						 }else{
							 out1.write("result=FAILURE\n");
							 out1.write("upgradelink="+UpgradeLink+"\n");
						 }
					 }
				 }
				 else{
					 errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.workspaceuser.upgradeto.paidversion",new String[]{workSpaceOwnerZuid,maxNoOfApps+""});
				 }
				 // Simple-import mode returns here on what out1 already wrote; other callers get
				 // JSON status "upgradeError".
				 if(simpleimport){
					 responseJson.put("status", "success");
					 return ;
				 }
				 responseJson.put("status", "upgradeError");
				 out.print(responseJson.toString());

				 return ;
			 }

			 String pastedData=null;
			 // impMode is required; a null value throws here and ends in the "error" reply.
			 // "pasteData" matches in any case, while "cloudMode" below must match exactly.
			 if(impMode.equalsIgnoreCase("pasteData"))
			 {
				 pastedData = request.getParameter("pagecontent");
			 }
			 else
			 {
				 StringBuffer bufferout = new StringBuffer();
				 InputStreamReader is=null;
				 if(impMode.equals("cloudMode")){
					 String cloudPickVal = request.getParameter("cloudPickVal");
					 String sharedBy = request.getParameter("sharedBy");
					 // cloudPickVal is comma-separated: index 0 is the integer service type, 1 the
					 // document id, 2 the document type and 3 the file name. Fewer than four
					 // fields or a non-numeric first field throws into the outer catch.
					 String docDetailsArr[] = cloudPickVal.split(",");
					 int serviceType  = Integer.parseInt(docDetailsArr[0]);
					 JSONObject fileDetailsObj = new JSONObject();
					 fileDetailsObj.put("fileName", docDetailsArr[3]);
					 fileDetailsObj.put("docId",docDetailsArr[1]);
					 fileDetailsObj.put("docType", docDetailsArr[2]);
					 DocsIntegration fromDoc = DocsIntegration.getDocsObject(serviceType, sharedBy);
					 is= new InputStreamReader(fromDoc.downloadDocument(fileDetailsObj),"utf8");
				 }
				 else
				 {
					 // Every other mode reads the first uploaded file.
					 ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
					 UploadedFileItem uploadedFileItem = filesList.get(0);
					 is = new InputStreamReader(new FileInputStream(uploadedFileItem.getUploadedFile()),"utf8");
				 }
				 // Reading chars through a UTF-8 reader decodes correctly even when a character
				 // spans two reads; the loop stops when read returns -1.
				 int BUF_LEN = 1024;
				 char[] bytes = new char[BUF_LEN];
				 int c = 0;
				 while((c = is.read(bytes,0,BUF_LEN)) != -1)
				 {
					 bufferout.append(new String(bytes,0,c));
				 }
				 pastedData = bufferout.toString();
			 }
			 
			 // The raw script is kept on the request as "content" for the view.
			 request.setAttribute("content", pastedData);
			 String statusmessage = "";
			 String errormessage = "";
			 String text = "";
			 String scriptaction = "";
			 // -1 means no line is known; only the failure handlers below change it.
			 int errLineNO = -1;
			 boolean isFailure = false;
			 List infoList = null;
			 
			 
				 try
				 {
					 long timeArray[] = new long [10];
					 int t=0;

					 if(request.getParameter("scriptaction") != null)
					 {
						 scriptaction = request.getParameter("scriptaction");
					 }
					
					 // "generate" only sets messages, and "parse" alone populates the application.
					 // Any other value, including the empty default, leaves isFailure false and
					 // infoList null.
					 if(scriptaction.equalsIgnoreCase("generate"))
					 {
						 statusmessage = "Page generated\n";
						 errormessage = "Error generating the page\n";
					 }
					
					 else if(scriptaction.equalsIgnoreCase("parse"))
					 {
						 statusmessage = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.createapp.successmsg");
						 errormessage = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.createapp.errormsg");

						 String content=pastedData;
						 text=content;

						 // Built like importApp's bean, but the owner is the workspace resolved
						 // above, which may be the default workspace chosen for
						 // /importApplication.
						 WorkflowBean wfBean = new WorkflowBean();
						 wfBean.setOwnerZUID(Long.parseLong(workSpaceOwnerZuid));
						 wfBean.setLoginZUID(Long.parseLong(loginUser));
						 wfBean.setScript(content);
						 wfBean.setIpAddress(ipAddress);
						 wfBean.setIsDSCompatiblityUserAccepted(Boolean.valueOf(request.getParameter("permissionModelCheck")));
						 wfBean.setDsCompatiblityFlag(true);

						 Long loginuser = MetaManagerBeanImpl.getInstance().getOwnerZuid();
						 
						 AppScriptUtil.isPackagePublish.set(false);
						 ApplicationBean appBean = DelugePopulationUtil.populateApp(wfBean);
						 Long clientSpaceId = wfBean.getOwnerZUID();
						 Long loginUserZuid = wfBean.getLoginZUID();
						 // The positions are fixed: 0 link name, 1 owner zuid, 2 application id, 3
						 // meta owner zuid, 4 application name. Later code reads positions 0 and
						 // 2.
						 infoList = new ArrayList();

						 infoList.add(appBean.getAppLinkName());
						 infoList.add(appBean.getOwnerZUID()+"");
						 infoList.add(appBean.getAppID()+"");
						 infoList.add(loginuser+"");
						 infoList.add(appBean.getAppName());

						 ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(clientSpaceId);
						 ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(Long.parseLong(infoList.get(2).toString())));
						 // The metadata snapshot is taken right after population, before any
						 // owner, team or role rows are added below.
						 JSONObject patchJson = PackageUtil.getAppMetaInfo(zcapp, false);
						 boolean isOrg = zcuser.getIsOrg();
						 Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
						 BusinessUtil.updateAppBetaFeature(appBean.getAppID(),clientSpaceId);

							// Same rule as importApp: only when the owner is not the workspace or
							// the workspace is an org.
							if (!loginuser.equals(clientSpaceId) || isOrg) {
								//Application_Owner
								Criteria cr = CDACriteria.get(new Column("Application_Owner", "APPLICATION_ID"), Long.parseLong(infoList.get(2).toString()), 0);
								DataObject appDO = AppCreatorUtil.getPersistence().get("Application_Owner", cr);

								Row row = appDO.getRow("Application_Owner");
								if (row == null) {
									row = new Row("Application_Owner");
									row.set("APPLICATION_ID", Long.valueOf(Long.parseLong(infoList.get(2).toString())));
									row.set("USER_ID", loginUserId);
									appDO.addRow(row);
									AppCreatorUtil.getPersistence().update(appDO); // To save data
								}
								if (isOrg && !zcuser.isServiceCreatorClientAccount()) {

									OrgUtil.populateDefaultTeamsAndRoles(Long.valueOf(Long.parseLong(infoList.get(2).toString())), loginUserId, null, clientSpaceId.toString());

									String roleName = "CEO";
									OrgUtil.addAppUser(loginUserId, Long.valueOf(Long.parseLong(infoList.get(2).toString())), "", roleName, "Administrator", "Active", clientSpaceId.toString());
									OrgUtil.addUsersToReport(-102L, Long.valueOf(Long.parseLong(infoList.get(2).toString())), clientSpaceId.toString());
								}

						// Package creation sits inside the ownership condition, so a package is
						// made only when the owner differs from the workspace or the workspace is
						// an org.
						Long packageID = PackageUtil.createPackage(zcapp.getApplicationName(), PackageConstants.PackageType.MANAGED.getIntValue(), 2, "Hidden Package for Creator Platform", 	loginUserId,"Active", zcapp.getApplicationId());

						PackageUtil.addComponentsToPackage(packageID,patchJson, zcapp.getApplicationId(), loginUserId);
				 }
						 
					 }
				 }
					catch (DSCompatibilityMismatchException e)
					{
					logger.log(Level.SEVERE, "Exception", e);
						isFailure=true;
						isProfilesCompatible=false;
						JSONObject statusObj=e.getExceptionMessage();
						try {
							statusmessage=errormessage+statusObj.get("errormsg_desc").toString();
							profilesCompatibleMessage=statusObj.get("compatiblity_desc").toString();
							errLineNO=statusObj.getInt("lineno");
						} catch (JSONException e1) { logger.log(Level.SEVERE, "Exception", e1);}
					}
					catch (Exception e)
					{
						logger.log(Level.SEVERE, e.getMessage(), e);
						isFailure=true;
						statusmessage = errormessage + e.getMessage();
						errLineNO = getLineColNO(e);
					}
					catch (Error e)
					{
						isFailure=true;
						statusmessage = errormessage + e.getMessage();
						errLineNO = getLineColNO(e);
					}

				String xmlString = "";
				try
				{
					// For "generate", text is still empty because only the parse branch fills it,
					// so the node is "<t0></t0>".
					if(scriptaction.equalsIgnoreCase("generate"))
					{
						String node = generateNode(text);
						xmlString = "<editscript><text>" +node+"</text>"+ "<status>" +encodeString(statusmessage)+ "</status>"+ "<isfailure>" +isFailure+"</isfailure></editscript>";
					}
					else if(scriptaction.equalsIgnoreCase("parse"))
					{
						String url = null;
						String node = generateNode(text);
						// On failure the view attributes are set first; then simple-import and
						// external-DS callers get a JSON FAILURE reply and the method returns.
						if(isFailure)
						{
							request.setAttribute("statusmessage",encodeTags(statusmessage)+"\n" );
							request.setAttribute("pagecontent",text);
							request.setAttribute("isCreate","yes");
							request.setAttribute("errorline",errLineNO);
							xmlString = "<editscript><text>" +node+"</text>"+ "<status>" +encodeTags(statusmessage)+ "</status>"+ "<errorline>" +errLineNO+"</errorline>"+ "<isfailure>" +isFailure+"</isfailure></editscript>";
							if(simpleimport)
							{
								// The upload tool gets only result and errormsg; other
								// simple-import callers also get the profile compatibility flag
								// and message.
								if(isUploadTool){
									responseJson.put("result", "FAILURE");
									responseJson.put("errormsg", encodeString(statusmessage));
									out.write(responseJson.toString());
									return ;
								}
								responseJson.put("result", "FAILURE");
								responseJson.put("errormsg", encodeString(statusmessage));
								responseJson.put("Compatible", isProfilesCompatible);
								responseJson.put("profilesCompatibleMessage",encodeString(profilesCompatibleMessage));
								out.write(responseJson.toString());
								return ;
							}
							else if(externalDS){
								response.setCharacterEncoding("UTF-8");
								response.setContentType("text");
								responseJson.put("result", "FAILURE");
								responseJson.put("errormsg", encodeString(statusmessage));
								out.write(responseJson.toString());
								return ;
							}
						}
						else
						{

							// The URL path is the owner's display name followed by the application
							// link name, for example "/ownerName/myApp/".
							if (workSpaceOwnerZuid != null)
							{
								url = "/"+workSpaceOwnerDisp+"/"+(String)infoList.get(0)+"/";
							}
							else
							{
								url = "/"+loginUserDisp+"/"+(String)infoList.get(0)+"/";
							}
							xmlString = "<editscript><text>" +node+"</text>"+ "<status>" +encodeTags(statusmessage)+ "</status>"+ "<errorline>" +errLineNO+"</errorline>"+ "<url>" +url+"</url></editscript>";
						}
					}
				}
				catch (Exception e)
				{
					logger.log(Level.SEVERE, e.getMessage(), e);
				}
				catch (Error e)
				{
					logger.log(Level.SEVERE, e.getMessage(), e);
				}

				// Success replies: external-DS callers get JSON at once; simple-import callers
				// first trigger a presales mail and, on the main server, a tracking record;
				// everyone then gets result SUCCESS with applinkname.
				if(!isFailure)
				{
					if(externalDS){
						response.setCharacterEncoding("UTF-8");
						response.setContentType("text");
						responseJson.put("result", "SUCCESS");
						responseJson.put("applinkname", infoList.get(0));
						
						out.write(responseJson.toString());
						return ;
					}
					if(simpleimport)
					{
						BusinessUtil.sendMailToPresales(workSpaceOwnerZuid,AppCreatorUtil.getLoginUserEmail(),workSpaceOwnerDisp,"Migration Tool",true);
						
						response.setContentType("text/plain");
						// Tracking happens only when the request's server name equals the
						// rebranded creatorservername; the record goes to a fixed tracker
						// application through a client built from the authtoken parameter, or ""
						// when absent.
						if(BusinessUtil.getRebrandValForKey("creatorservername").equals(request.getServerName())){
							HashMap hm = new HashMap();
							Long appID = Long.valueOf(infoList.get(2).toString());
							String applicaitonName = AppCreatorUtil.getAppName(appID);
							hm.put("Application_Name",applicaitonName);
							hm.put("Application_Link_Name",infoList.get(0));
							hm.put("Created_By",loginUserDisp);
							if(filetype != null){
								hm.put("File_Type",filetype);
							}
							String crmRecID = "";
							AppCreatorUtil.getLoginUserZuid(request);
							String appOwnerDisp = AppCreatorUtil.getLoginUserName(request);
							String authtoken = request.getParameter("authtoken") !=null ? request.getParameter("authtoken"):"";
							ZohoCreatorClient zc = (ZohoCreatorClient)ZohoClient.getClient(5, Util.ZOHOSPACE_ACCOUNTNAME, authtoken);
							String output = zc.addRecord("msaccess-migration-tool-tracker", "Migration_Tool_App_Creation", hm);
							// A tracker reply other than "success" is only logged; the import
							// itself still reports success.
							if(!"success".equalsIgnoreCase(output)){
								String errMsg = "Server Name : "+request.getServerName()+"\n\n"+appOwnerDisp+" ::: "+output;
								logger.log(Level.SEVERE, CreatorExceptionTag.ADD_RECORD_EXCEPTION+"[Tracking - MS Access Migration] Add Record Exception"+errMsg);
							}
						}
					}
					responseJson.put("result", "SUCCESS");
					responseJson.put("applinkname", infoList.get(0));
					out.write(responseJson.toString());
					return ;
				}
			

		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");	
		}
	}
	
	/**
	 * Splits the text into 4000-character chunks, each HTML-encoded and wrapped in tags numbered
	 * from 0. For example, 9000 characters give t0 (0–3999), t1 (4000–7999) and t2 (8000–8999).
	 * Exactly 4000 characters gives only t0, and an empty string gives "<t0></t0>". A null text
	 * throws.
	 */
	private String generateNode(String text)
	{
		int i = 0;
		String node = "";
		while(text.length() > 4000)
		{
			String subtext = text.substring(0,4000);
			text = text.substring(4000);
			node = node + "<t" +i+ ">" +encodeString(subtext)+ "</t" +i+ ">";
			i++;
		}
		node = node + "<t" +i+ ">" +encodeString(text)+ "</t" +i+ ">";
		return node;
	}
	
	/**
	 * Escapes the five XML special characters. "&" is replaced first so the entities made by the
	 * later replacements are not escaped again; for example, "a<b" becomes "a&lt;b". None of these
	 * patterns are regex metacharacters, so replaceAll treats them literally. Null input throws.
	 */
	private String encodeTags(String text)
	{
		text = text.replaceAll("&", "&amp;");
		text = text.replaceAll("<", "&lt;");
		text = text.replaceAll(">", "&gt;");
		text = text.replaceAll("'", "&apos;");
		text = text.replaceAll("\"", "&quot;");
		return text;
	}
	/**
	 * HTML-encodes the text with IAMEncoder. Null comes back as null, and if encoding throws, the
	 * exception is logged and the original text is returned unchanged.
	 */
	private String encodeString(String text)
	{
		try {
			if(text != null)
			{
				text = IAMEncoder.safeEncodeHTML(text);
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return text;
	}
	
	/**
	 * Picked by overload resolution for values typed as Error. It checks the lexer error types of
	 * the view, page, form, expression and application parsers in that order and returns the first
	 * match's line number. Any other Error gives -1.
	 */
	public int getLineColNO(Error e)
	{
		int errLineNO = -1, errColNO = -1;
		if (e instanceof TokenMgrError) 
		{
			TokenMgrError te=(TokenMgrError)e;
			errLineNO = te.getLineNumber() ;
			errColNO = te.getColNO()  ;
		}
		else if (e instanceof com.adventnet.appcreator.parser.page.TokenMgrError) 
		{
			com.adventnet.appcreator.parser.page.TokenMgrError te=(com.adventnet.appcreator.parser.page.TokenMgrError)e;
			errLineNO = te.getLineNumber() ;
			errColNO = te.getColNO()  ;
		}
		else if (e instanceof com.adventnet.appcreator.parser.form.TokenMgrError) 
		{
			com.adventnet.appcreator.parser.form.TokenMgrError te=(com.adventnet.appcreator.parser.form.TokenMgrError)e;
			errLineNO = te.getLineNumber() ;
			errColNO = te.getColNO()  ;
		}
		else if (e instanceof com.adventnet.appcreator.parser.expression.TokenMgrError) 
		{
			com.adventnet.appcreator.parser.expression.TokenMgrError te = (com.adventnet.appcreator.parser.expression.TokenMgrError)e;
			errLineNO = te.getLineNumber() ;
			errColNO = te.getColNO()  ;
		}
		else if (e instanceof com.adventnet.appcreator.parser.application.TokenMgrError) 
		{
			com.adventnet.appcreator.parser.application.TokenMgrError te = (com.adventnet.appcreator.parser.application.TokenMgrError)e;
			errLineNO = te.getLineNumber() ;
			errColNO = te.getColNO()  ;
		}
		return errLineNO;
	}

	/**
	 * Picked for values typed as Exception. It tries the five parser ParseException types, then
	 * six other exception types that carry a line number; the first instanceof match wins. Any
	 * other exception gives -1.
	 */
	public int getLineColNO(Exception e)
	{
		int errLineNO = -1, errColNO = -1;
		if (e instanceof ParseException) 
		{
			ParseException pre = (ParseException)e;
			errLineNO = pre.getLineNumber() ;
			errColNO = pre.getColNO()  ;
		}
		else if (e instanceof com.adventnet.appcreator.parser.page.ParseException) 
		{
			com.adventnet.appcreator.parser.page.ParseException pre = (com.adventnet.appcreator.parser.page.ParseException)e;
			errLineNO = pre.getLineNumber() ;
			errColNO = pre.getColNO()  ;
		}
		else if (e instanceof com.adventnet.appcreator.parser.form.ParseException) 
		{
			com.adventnet.appcreator.parser.form.ParseException pre = (com.adventnet.appcreator.parser.form.ParseException)e;
			errLineNO = pre.getLineNumber() ;
			errColNO = pre.getColNO()  ;
		}
		else if (e instanceof com.adventnet.appcreator.parser.expression.ParseException) 
		{
			com.adventnet.appcreator.parser.expression.ParseException pre = (com.adventnet.appcreator.parser.expression.ParseException)e;
			errLineNO = pre.getLineNumber() ;
			errColNO = pre.getColNO()  ;
		}
		else if (e instanceof com.adventnet.appcreator.parser.application.ParseException) 
		{
			com.adventnet.appcreator.parser.application.ParseException pre = (com.adventnet.appcreator.parser.application.ParseException)e;
			errLineNO = pre.getLineNumber() ;
			errColNO = pre.getColNO()  ;
		}
		else if(e instanceof GenerationException ) 
			errLineNO =((GenerationException )e).getLineNumber() ;
		else if(e instanceof CriteriaException ) 
			errLineNO =((CriteriaException )e).getLineNumber() ;
		else if(e instanceof ComponentException ) 
			errLineNO =((ComponentException )e).getLineNumber() ;
		else if(e instanceof PopulateException ) 
			errLineNO =((PopulateException )e).getLineNumber() ;
		else if(e instanceof WELParserException ) 
			errLineNO =((WELParserException )e).getLineNumber() ;
		else if(e instanceof AppCreatorParserException ) 
			errLineNO =((AppCreatorParserException )e).getLineNumber() ;

		return errLineNO;
	}
	
	/**
	 * The application is found by link name, and its package is the first entry in the account's
	 * application-to-packages map. An application with no entry makes the lookup return null and
	 * throws, giving "error". The package counts as published when its status is one of the four
	 * waiting or published strings, the C4 ones included.
	 */
	public String showAppSummary(){
		try{
			ZCApplication zcapp =  MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long packageId = MetaManagerBeanImpl.getInstance().getAccount().getAppPackagesMap().get(zcapp.getApplicationId()).get(0).getPackageId();
			ZCPackage zcpackage = (ZCPackage) MetaManagerBeanImpl.getInstance().getPackage(packageId);

			addToValueStack("APPID", zcapp.getApplicationId());
			addToValueStack("APPNAME", zcapp.getApplicationName());
			addToValueStack("ISPACKAGEAPPSUMMARY", true);
			addToValueStack("APPLINKNAME", getAppLinkName());
			boolean isPublishedToMP=Arrays.asList("Waiting for Approval", "Published to Marketplace", "Published to Marketplace C4", "Waiting for Approval C4" ).contains(zcpackage.getPackageStatus());
			addToValueStack("ISPUBLISHEDTOMP", isPublishedToMP);
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));

		} catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}

		return "success";
	}

	/**
	 * Fills the application details view: name, whether a package version is being created,
	 * sandbox link, colour, initials and, for packaged applications, the version table with
	 * marketplace states. Any exception gives "error".
	 */
	public String showAppDetails()
	{
		try
		{
			ZCApplication zcapp =  MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

			addToValueStack("APPID", zcapp.getApplicationId());
			addToValueStack("APPNAME", zcapp.getApplicationName());
			
			// Property 607 counts only when it is exactly the string "true"; null or any other
			// value gives false.
			String isPackageVersionCreating = ApplicationProperties.getAppProperty(null, zcapp.getApplicationId(), 607);
			if(isPackageVersionCreating != null && isPackageVersionCreating.equals(Boolean.TRUE.toString())) {
				addToValueStack("ISPACKAGEVERSIONCREATING", true);
			} else
				addToValueStack("ISPACKAGEVERSIONCREATING", false);
			
			addToValueStack("ISPACKAGEAPPSUMMARY", true);
			String serverUrl = request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername");
			addToValueStack("SANDBOXURL", serverUrl+"/appbuilder/"+getSharedByDisp()+"/"+getAppLinkName()+"/edit");
			addToValueStack("APPLINKNAME", getAppLinkName());
			
			// The colour index is the sum of the name's character codes modulo 9, so it falls in
			// 0–8 and only the first nine names can be picked. For example, "AB" gives 65 + 66 =
			// 131, and 131 % 9 = 5, which is "cyan".
			String themeColors[] = {"dodger_blue", "blue", "indigo", "violet", "electric_violet", "cyan", "light_green", "green", "yellow", "orange", "deep_orange", "pink", "red"};
			Integer asciiCode = 0;
			for (int index = 0; index < zcapp.getApplicationName().length(); index++) {
				asciiCode += zcapp.getApplicationName().charAt(index);
			}
			asciiCode = asciiCode % 9;
			addToValueStack("APPCOLOR", themeColors[asciiCode]);

			// The initials are the first character plus the first character of the second word,
			// where words are split on runs of spaces; a one-word name takes its first two
			// characters, or its only one. For example, "Order Tracker" gives "OT", "Inventory"
			// gives "IN" and "X" gives "X". An empty name throws here.
			String appIconName = zcapp.getApplicationName().substring(0, 1);
			if (zcapp.getApplicationName().split(" +").length > 1) {
				appIconName += zcapp.getApplicationName().split(" +")[1].substring(0, 1);
			}
			else if (zcapp.getApplicationName().split(" +").length == 1) {
				if (zcapp.getApplicationName().length() == 1) {
					appIconName = zcapp.getApplicationName().substring(0, 1);
				}
				else {
					appIconName = zcapp.getApplicationName().substring(0, 2);
				}
			}
			addToValueStack("APPICONNAME", appIconName.toUpperCase());

			boolean isPublished = false;
			String publishedVersion = "";
			String approvedPublishedVersion = "";
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
			Map<Long, List<Packages>> appPackages = zcaccount.getAppPackagesMap();
			boolean isPublishedToMarketplace = false;
			// Only packaged applications get version data; otherwise the view has no PACKAGEID or
			// VERSIONS values.
			if(appPackages.containsKey((zcapp.getApplicationId())))
			{
				Long packageId = appPackages.get(zcapp.getApplicationId()).get(0).getPackageId();
				ZCPackage zcpackage = (ZCPackage) MetaManagerBeanImpl.getInstance().getPackage(packageId);
				List<Map<String,Object>> versionList = new ArrayList<>();
				
				Iterator<Package_Versions> versions = zcpackage.getPackageVersions();
				// Any package status other than "Not Submitted" marks the application as on the
				// marketplace.
				if(!zcpackage.getPackageStatus().equals("Not Submitted")) {
					isPublishedToMarketplace = true;
				}

				while(versions.hasNext()) {
					 Package_Versions version = versions.next();
					 Map<String,Object> versionMap = new HashMap<>();
					 versionMap.put("versionId", version.getPackageVersionId());
					 versionMap.put("name", version.getName());
					 // The version string is parsed as a float, so "1.10" is shown as 1.1, and a
					 // non-numeric version throws and gives "error".
					 versionMap.put("version", Float.parseFloat(version.getVersion()));
					 versionMap.put("date", version.getCreationDate());
					 if("C4Deprecated".equals(version.getStatus())) {
						 versionMap.put("C4Deprecated", true);
					 } else {
						 versionMap.put("C4Deprecated", false);  
					 }
					 // Versions never submitted are labelled "Submit to Marketplace" if they are
					 // the package's latest version, otherwise "Not submitted".
					 if(!Arrays.asList("Waiting for Approval", "Published to Marketplace", "Published to Marketplace C4", "Waiting for Approval C4" ).contains(version.getStatus())) {
						 if(zcpackage.getLatestVersion().equals(version.getVersion())) {
							 versionMap.put("status", "Submit to Marketplace");
						 }
						 else{
							 versionMap.put("status","Not submitted");
						 }
	 				} else {
						// Submitted versions first lose their C4 suffix. The first published
						// version seen becomes the approved one, and later submitted versions
						// become "Deprecated" once publishedVersion is set. For example, iterating
						// Waiting(3), Published(2), Published(1) gives Waiting, Published,
						// Deprecated, with publishedVersion 3.
						isPublished = true;
						String status = version.getStatus();
						if("Published to Marketplace C4".equals(status)) {
							status = "Published to Marketplace";
						} else if("Waiting for Approval C4".equals(status)) {
							status = "Waiting for Approval";
						}
						if(status.equals("Published to Marketplace") && approvedPublishedVersion.equals("")) {
							approvedPublishedVersion = version.getVersion();
							status = "Published to Marketplace";
						}
						else if(!publishedVersion.equals("")) {
							status = "Deprecated";
						}
						if("".equals(publishedVersion)) {
							publishedVersion = version.getVersion();
						}

						versionMap.put("status", status);
	 				}
					  
	 				versionList.add(versionMap);
				 }
				addToValueStack("PACKAGEID", packageId);
				addToValueStack("VERSIONS", versionList);
				addToValueStack("HASVERSIONS", versionList.size()>0);
				addToValueStack("ISPUBLISHED", isPublished);
				addToValueStack("PUBLISHEDVERSION", publishedVersion);
				addToValueStack("ISPUBLISHEDTOMP",isPublishedToMarketplace);
				
				addToValueStack("APPSTATUS", zcpackage.getPackageStatus());
				// Install links name the workspace by display name and the package by id.
				addToValueStack("INSTALLURL",request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/install.do?sharedBy="+getSharedByDisp()+"&packageId="+packageId);
			}
		} catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
		return "success";
	}
	
	/**
	 * Records acceptance of the terms as account property 101 set to "true" for the sharedBy
	 * scope. The reply is {"result":"success"}, or "failed" for a DataAccessException. Other
	 * exceptions leave the method, since it declares throws Exception.
	 */
	public void termsAndConditions() throws Exception {
	    PrintWriter out = null;
	    response.setContentType("text/json");
	    response.setCharacterEncoding("UTF-8");
	    JSONObject respObj = new JSONObject();
	    try {
	    	out = response.getWriter();
	    	PlatformAccountProperties.addOrUpdateAccountProperty(getSharedBy(), 101, "true");
	    	respObj.put("result", "success");
	    }
	    catch(DataAccessException e) {
	    	logger.log(Level.SEVERE,"[ZCP] TERMSANDCONDITION - ERROR :: ",e);
	    	respObj.put("result", "failed");
	    }
	    
	    out.print(respObj);
	}
	
	/**
	 * Lists the workspace's production applications that are not platform services, with colour,
	 * initials and package state. In an org, each user sees only applications they own or
	 * administer. It returns "success2" for creator developer accounts and "success" otherwise, or
	 * "error" if anything in the try throws.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String showAppListing()
	{	
		ZCUsers zcuser=null;
		try
		{
			MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
			ZCAccount zcaccount = mmb.getAccount();
			Map<String,Long> appOwnersMap = zcaccount.getProductionAppsOwnerMap();
			// The login user's id is looked up by email here because org owners in appOwnersMap
			// are stored as user ids, not zuids.
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(getLoginUserEmail());
			String themeColors[] = {"dodger_blue", "blue", "indigo", "violet", "electric_violet", "cyan", "light_green", "green", "yellow", "orange", "deep_orange", "pink", "red"};
			
			
			// isOrg comes from a request attribute set earlier, for example by importApplication;
			// it is absent for personal workspaces.
			boolean isOrg = request.getAttribute("isOrg") != null ? ((Boolean) request.getAttribute("isOrg")) : false;
			List<Map<String, Object>> apps = new ArrayList<>();
			for(WebApplication app:zcaccount.getProductionApps())
			{
				if(app.getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM)) {
					continue;
				}
				boolean allow = true;
				if(isOrg) {
					ZCAppResource resource  = (ZCAppResource) mmb.getResource(app.getApplicationId());
					Long appOwnerId = (Long)appOwnersMap.get(app.getLinkName());
					// An application without an owner entry is hidden. Otherwise it is shown only
					// to its owner or to an administrator or developer; for example, a member who
					// is neither does not see it.
					if(appOwnerId == null || (appOwnerId != null && !appOwnerId.equals(loginUserId) && !resource.isAdministratorOrDeveloper(loginUserId))) {
						allow = false;
					}
				}
				if(allow) {
					
					String applicationName = app.getApplicationName();
					
					Map<String, Object> appInfo = new HashMap<>();
					// The link has no scheme; the view is expected to add one.
					appInfo.put("appurl", request.getServerName()+"/"+getSharedByDisp()+"/"+app.getLinkName()+"/edit");
					appInfo.put("linkName", app.getLinkName());
					appInfo.put("applicationName", applicationName);
					appInfo.put("creationDate", app.getCreationDate());
					appInfo.put("applicationId", app.getApplicationId());
					
					Integer asciiCode = 0;
					for (int index = 0; index < applicationName.length(); index++) {
						asciiCode += applicationName.charAt(index);
					}
					asciiCode = asciiCode % 9;
					appInfo.put("appColor", themeColors[asciiCode]);

					String appIconName = applicationName.substring(0, 1);
					if (applicationName.split(" +").length > 1) {
						appIconName += applicationName.split(" +")[1].substring(0, 1);
					}
					else if (applicationName.split(" +").length == 1) {
						if (applicationName.length() == 1) {
							appIconName = applicationName.substring(0, 1);
						}
						else {
							appIconName = applicationName.substring(0, 2);
						}
					}
					appInfo.put("appIconName", appIconName.toUpperCase());
					
					boolean isPackageApp = zcaccount.getAppPackagesMap().containsKey(app.getApplicationId()) ? true : false;
					appInfo.put("ispackageApp", isPackageApp);
					if(isPackageApp)
					{
						Long packageId = zcaccount.getAppPackagesMap().get(app.getApplicationId()).get(0).getPackageId();
						ZCPackage zcpackage = (ZCPackage) MetaManagerBeanImpl.getInstance().getPackage(packageId);
						
						boolean isPublishedToMP=zcpackage.getPackageStatus().equals("Published to Marketplace") || zcpackage.getPackageStatus().equals("Published to Marketplace C4");
						boolean isWaitingForApproval=zcpackage.getPackageStatus().equals("Waiting for Approval") || zcpackage.getPackageStatus().equals("Waiting for Approval C4");
						
						// Deleting is allowed when the package has no released version yet, when
						// the super admin's email is in the comma-separated automationEmailIds
						// list, or while a version waits for approval. Entries are compared
						// exactly, so spaces around commas stop a match.
						boolean isDeleteAllowed=zcpackage.getLatestVersion()==null;
						//checking for white listed user
						String alwaysDeleteAllowedUser=ZCAccountUsers.getInstance().getSuperAdminEmail();
						String automationEmailIds = BusinessUtil.getRebrandValForKey("automationEmailIds");
						if(automationEmailIds!=null && (Arrays.asList(automationEmailIds.split(",")).contains(alwaysDeleteAllowedUser))){
							isDeleteAllowed=true;
						}
						if(!isDeleteAllowed && isWaitingForApproval){
							isDeleteAllowed=true;
						}
						
						appInfo.put("ISPUBLISHEDTOMP", isPublishedToMP);
						appInfo.put("ISDELETEALLOWED", isDeleteAllowed);
						
						// HASVERSIONS is set only for packages neither published nor waiting, and
						// VERSIONNUMBER only for published ones, so views must cope with either
						// key missing.
						if(!isPublishedToMP) {
							if(!isWaitingForApproval) {
								appInfo.put("HASVERSIONS", zcpackage.getPackageVersions().hasNext());
							}
						} else {
							appInfo.put("VERSIONNUMBER", zcpackage.getLatestVersion());
						}
					}
					apps.add(appInfo);
				}
			}

			String serverUrl=request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername");
			addToValueStack("CREATORSERVERNAME", serverUrl);
			addToValueStack("APPS", apps);
			addToValueStack("sharedBy", getSharedBy());
			addToValueStack("sharedByDisp", getSharedByDisp());
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));

			addToValueStack("clientsAdded", zcaccount.getActiveClients().hasNext());
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			addToValueStack("IS_SOLUTION_ENABLED", zohoCreatorBean.getIsFeatureEnabled(705));
			
			String superAdminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid().toString();
		    Long loginUserZuid = Long.parseLong((String)request.getAttribute("loginUser"));
		    boolean isSharedUser = false;
		    // The parsed zuid is never null, so the user counts as shared whenever it differs from
		    // the super admin's zuid; a missing loginUser attribute throws and gives "error".
		    if(loginUserZuid!= null && !loginUserZuid.toString().equals(superAdminZuid)) {
		    	isSharedUser = true;
		    }
		    addToValueStack("ISSHAREDUSER", isSharedUser);
		    
			zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(getSharedBy()));

		}
		catch(Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
		// zcuser is set last in the try, and the catch returns early, so it is always loaded by
		// the time it is read here.
		if(zcuser.isCreatorDeveloperAccount()){
			return "success2";   
		}else{
			return "success";
		}
	}
	
	/**
	 * Lists every client that is not deleted. For each one, the creator bean scoped to the
	 * client's space supplies its admin email, name, logo and installed package count. A client
	 * whose lookup fails goes to the inactive list with only email and id, so one bad client does
	 * not fail the whole page.
	 */
	public String showPlatformClients()
	{
		try
		{
			MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
			ZCAccount zcaccount = mmb.getAccount();
			List<HashMap<String,Object>> clientsList = new ArrayList<HashMap<String,Object>>();
			List<HashMap<String,Object>> inactiveClientList = new ArrayList<HashMap<String,Object>>();
			
			Iterator<Client_Details> clients = zcaccount.getClientEntities();
			while(clients.hasNext())
			{	
				Client_Details client = clients.next();
				if(!ClientsUtil.client_deleted.equals(client.getStatus()))
				{
					Long clientSpaceId = client.getClientSpaceId();
					HashMap<String,Object> map = new HashMap<String,Object>();
					try {
						// The bean is looked up per client space so each call reads that client's
						// own account data.
						ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientSpaceId.toString());
						map.put("clientId", client.getClientId());
						map.put("clientStatus", client.getStatus());
						map.put("clientEmail", zohoCreatorBean.getSuperAdminEmail());
						map.put("clientName", zohoCreatorBean.getScreenName(zohoCreatorBean.getSuperAdminEmail()));
						String clientLogoPath=ClientsUtil.getClientLogoPath(clientSpaceId.toString());
						map.put("clientLogoPath", clientLogoPath);
						map.put("packagesCount", zohoCreatorBean.getInstalledPackages().size());
						 clientsList.add(map);
					} catch(Exception e) {
						HashMap<String, Object> hashmap =  new HashMap<String, Object>();
						String mail = client.getClientEmailId();
						hashmap.put("clientEmail", mail);
						hashmap.put("clientId", client.getClientId());
						 inactiveClientList.add(hashmap);
						
						logger.log(Level.SEVERE, "Exception occurred while fetching the client details for clientSpaceId -- {0},", new Object[]{clientSpaceId});
						logger.log(Level.SEVERE, "error while fetching client details", e);
					}
				}
			}
			Long devZuid = Long.parseLong(getLoginUser());
			String devEmail=AppCreatorUtil.getEmailFromZuid(devZuid);
			addToValueStack("devEmail",devEmail);
			addToValueStack("clientsList", clientsList);
			addToValueStack("inactiveClientList", inactiveClientList);
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			addToValueStack("IS_SOLUTION_ENABLED", zohoCreatorBean.getIsFeatureEnabled(705));
			
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
		return "success";
	}
	
	/**
	 * Finds the clients of one application through the patches of its package. Each distinct
	 * client space id is counted once. Spaces with no client record in this account go to
	 * MPCLIENTS, and the rest go to DIRECTCLIENTS with their client id and status. Any lookup
	 * failure gives "error".
	 */
	@SuppressWarnings("unchecked")
	public String showAppClients()
	{
		try
		{	
			ZCApplication zcapp =  MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
			// The unscoped bean is replaced for each client below before any use.
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
			Long packageId = zcaccount.getAppPackagesMap().get(zcapp.getApplicationId()).get(0).getPackageId();
			ZCPackage zcpackage = (ZCPackage) MetaManagerBeanImpl.getInstance().getPackage(packageId);
			Iterator<Patch> patches = zcpackage.getPatches();
			
			List<HashMap<String,Object>> directClientsList = new ArrayList<HashMap<String,Object>>();
			List<HashMap<String,Object>> marketplaceClientsList = new ArrayList<HashMap<String,Object>>();
			
			List<Long> clientIds = new ArrayList<Long>();
			while( patches.hasNext())
			{
				Patch patch = patches.next();
				// The list of seen ids removes duplicates, since a client can have several patches
				// of the same package.
				if(!clientIds.contains(patch.getClientId()))
				{
					clientIds.add(patch.getClientId());
					Long clientSpaceId = patch.getClientId();
					Long clientId = zcaccount.getClientId(clientSpaceId);
					
					if(clientId == null)
					{
						HashMap<String,Object> map = new HashMap<String,Object>();
						zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientSpaceId.toString());
						map.put("clientEmail", zohoCreatorBean.getSuperAdminEmail());
						map.put("clientName", zohoCreatorBean.getScreenName(zohoCreatorBean.getSuperAdminEmail()));
						String clientLogoPath=ClientsUtil.getClientLogoPath(clientSpaceId.toString());
						map.put("clientLogoPath", clientLogoPath);
						map.put("packagesCount", zohoCreatorBean.getInstalledPackages().size());

						marketplaceClientsList.add(map);
					}
					else
					{
						Client_Details client = zcaccount.getClientDetails().getClientDetailsEntity(clientId);
						HashMap<String,Object> map = new HashMap<String,Object>();
						map.put("clientId", client.getClientId());
						map.put("clientStatus", client.getStatus());
						zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientSpaceId.toString());
						map.put("clientEmail", zohoCreatorBean.getSuperAdminEmail());
						map.put("clientName", zohoCreatorBean.getScreenName(zohoCreatorBean.getSuperAdminEmail()));
						String clientLogoPath=ClientsUtil.getClientLogoPath(clientSpaceId.toString());
						map.put("clientLogoPath", clientLogoPath);
						map.put("packagesCount", zohoCreatorBean.getInstalledPackages().size());

						directClientsList.add(map);
					}
				}
			}
			addToValueStack("DIRECTCLIENTS", directClientsList);
			addToValueStack("MPCLIENTS", marketplaceClientsList);
		}
		catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
		return "success";
	}
	
	/**
	 * Only flags the pricing view as marketplace mode.
	 */
	@SuppressWarnings("unchecked")
	public String showAppPricing()
	{
		try
		{
			addToValueStack("MARKETPLACE", true);
		}
		catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
		return "success";
	}
	
	/**
	 * Sends the client invitation again with a fixed subject, replying with a "success" or "error"
	 * line.
	 */
	public void reinviteClient(){
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			String clientEmail = request.getParameter("clientEmail");
			String subject = "Request to Add as developer";
			ClientsUtil.sendClientInvitation(request, subject, clientEmail);
			out.println("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.println("error");
		}
	}
	
	/**
	 * Deletes the Client_Details rows for clientId and replies "success". On failure it replies
	 * with the exception message instead, for example the NumberFormatException text when clientId
	 * is missing.
	 */
	public void deleteClient(){
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			Long clientId = Long.parseLong(request.getParameter("clientId"));
			Persistence pers = ZohoCreatorUtil.getPersistence();
			pers.delete(new Criteria (new Column("Client_Details","CLIENT_ID"),clientId,0));
			out.println("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.println(e.getMessage());
		}
		
	}
	
	/**
	 * Builds the invitation text from the part of the developer's email before "@", the server
	 * name, the workspace display name and the developer zuid. This runs before the try, so an
	 * email without "@" makes substring throw out of the method. The result is "success2" for
	 * creator developer accounts and "success" otherwise.
	 */
	public String showInviteClient(){
		Long devZuid = Long.parseLong(getLoginUser());
		String devEmail=AppCreatorUtil.getEmailFromZuid(devZuid);
		String userName = devEmail.substring(0, devEmail.indexOf("@"));
		String[] arg = {userName,request.getServerName(),getSharedByDisp(),devZuid.toString()};
		String invitMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.developer.invitation",arg);
		addToValueStack("devEmail",devEmail);
		addToValueStack("invitMsg",invitMsg);

		try
		{
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(getSharedBy()));
			if(!zcuser.isCreatorDeveloperAccount()){
				return "success";
			}else{
				return "success2";
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}
	
	
	/**
	 * Invites a client by email. It replies "No Space" when the email has no scope, when the ZID
	 * details are missing or when they carry a plan mapping. It replies "success" after recording
	 * and inviting a client that is new or was deleted, and "Already Added" for pending or active
	 * clients. Any other status writes nothing.
	 */
	public void inviteClient(){
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			String clientEmail = request.getParameter("clientEmail");
			String subject = request.getParameter("subject");

			Long spaceId = ClientsUtil.getScopeIdFromEmail(clientEmail);
			if(spaceId == null)
			{
				out.println("No Space");	
			}
			else
			{
				MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
				ZCAccount zcacc = mmb.getAccount();
				// The email is resolved step by step: zuid, then the space that zuid administers,
				// then the creator user id, then the ZID details checked below.
				Long clientZuid = Long.parseLong(AppCreatorUtil.getZuidFromEmail(clientEmail));
				Long clientSpaceID = SpaceUtil.getSpaceIdForAdminZuid(clientZuid);
				Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(clientSpaceID);
				ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(creatorUserId);
				if(zidDetails == null || zidDetails.getZuidVsPlan() != null) {
					out.println("No Space");
					return;
				}
				String clientStatus = zcacc.getClientStatus(clientEmail);
				if(clientStatus.equals(ClientsUtil.not_added) || clientStatus.equals(ClientsUtil.client_deleted))
				{
					// The client details are recorded before the mail is sent, so a failed send
					// still leaves the client recorded before the "error" reply.
					ClientsUtil.updateClientDetails(spaceId,clientEmail);
					ClientsUtil.sendClientInvitation(request, subject, clientEmail);
					out.println("success");
				}
				else if(clientStatus.equals(ClientsUtil.client_pending) || clientStatus.equals(ClientsUtil.client_active))
				{
					out.println("Already Added");
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.println("error");
		}
		
	}
	
	/**
	 * Shown when a client follows a developer's link. The developer is added only if this client
	 * was invited by the developer's space and the developer's status is active. Both ids are
	 * parsed before the try, so bad values throw out of the method. developerStatus is always
	 * assigned when the view values are set, because the catch returns first.
	 */
	public String showAddDeveloper(){
		Long developerZuid = Long.parseLong(request.getParameter("developerZuid"));
		Long clientScopeId = Long.parseLong((String)request.getAttribute("sharedBy"));
		boolean isClientInvited = false;
		String developerStatus;
		try {
			CreatorUser user = CreatorIAMUtil.getIAMUserObject(developerZuid);
			String developerEmail = user.getPrimaryEmail();
			MetaManagerBeanImpl.getInstance();
			developerStatus = ZCAccountUsers.getInstance().getDeveloperStatus(developerZuid);
			isClientInvited = ClientsUtil.isClientInvitedByDeveloper(clientScopeId,DeveloperUtil.getDeveloperSpaceIdFromZuid(developerZuid));
			if(isClientInvited && DeveloperUtil.status_active.equals(developerStatus)) {
				ClientsUtil.addDeveloper(developerEmail);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
		addToValueStack("isClientInvited",isClientInvited);
		addToValueStack("developerStatus", developerStatus);
		return "success";
	}
	
	/**
	 * Adds the developer only when the current workspace was invited by the developer's space. An
	 * invited or deleted developer is first set active, while any other status is added as is, and
	 * both reply "success". An uninvited request gets a fixed not-found message.
	 */
	public void addDeveloper()
	{
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			Long zuid = Long.parseLong(request.getParameter("developerZuid"));
			CreatorUser user = CreatorIAMUtil.getIAMUserObject(zuid);
			String developerEmail = user.getPrimaryEmail();
			boolean isClientInvited = ClientsUtil.isClientInvitedByDeveloper(Long.parseLong(getSharedBy()),DeveloperUtil.getDeveloperSpaceIdFromZuid(zuid));
			if(isClientInvited)
			{
				if(DeveloperUtil.status_invited.equals(ZCAccountUsers.getInstance().getDeveloperStatus(zuid)) || DeveloperUtil.status_deleted.equals(ZCAccountUsers.getInstance().getDeveloperStatus(zuid)))
				{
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
			}
			else
			{
				out.println("Invalid Request. The url you are trying to access does not exist.");
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.println("error");
		}
	
	}
	
	/**
	 * Lists the workspace's platform service applications, the opposite filter from
	 * showAppListing, and only when feature 705 is on; otherwise only IS_SOLUTION_ENABLED false is
	 * set. Each service gets its domain, publish state, branding, colour and initials. A failure
	 * for one service is logged and that service is left out.
	 */
	public String showServices(){
		try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			boolean isZohoPartner = zohoCreatorBean.getIsFeatureEnabled(705);
			if(!isZohoPartner){
				addToValueStack("IS_SOLUTION_ENABLED", false);
				return "success";
			}
			addToValueStack("IS_SOLUTION_ENABLED", true);
			MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
			ZCAccount zcaccount = mmb.getAccount();
			String[] themeColors = {"dodger_blue", "blue", "indigo", "violet", "electric_violet", "cyan", "light_green", "green", "yellow", "orange", "deep_orange", "pink", "red"};
			List<Map<String, Object>> apps = new ArrayList<>();
			// Inside this lambda, return moves on to the next application, the same as continue in
			// a loop.
			zcaccount.getProductionApps().forEach(app -> {
				if(!app.getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM)) {
					return;
				}
				try {
					ZCService zcservice = (ZCService) MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
					ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
					Service_Branding appBranding = zcserviceSetting.getServiceBrandingEntity();

					// "0.0" means no published version; those services get publish false and no
					// version key.
					String version = ServiceCreatorUtils.getLatestVersionStr(zcservice.getZCServiceApproval().getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus.PUBLISHED));
					
					// Services whose setting entity has the inactive status are hidden; a missing
					// setting entity does not hide a service.
					if(zcserviceSetting.getAppSettingEntity() != null && ServiceCreatorUtils.ServiceStatus.INACTIVE.getIntValue() == zcserviceSetting.getAppSettingEntity().getStatus()) {
						return;
					}
					
					Map<String, Object> appInfo = new HashMap<String, Object>();
					// isPublished depends only on property 518 being set, and HASLOGO only on
					// property 519.
					String domainName = ApplicationProperties.getAppProperty(Long.parseLong(getSharedBy()),app.getApplicationId(),518);
					String appLogoPath = ApplicationProperties.getAppProperty(Long.parseLong(getSharedBy()),app.getApplicationId(),519);
					appInfo.put("appurl", request.getServerName()+"/"+getSharedByDisp()+"/"+app.getLinkName()+"/edit");
					appInfo.put("isPublished", (domainName) != null);
					appInfo.put("linkName", app.getLinkName());
					appInfo.put("applicationName", app.getApplicationName());
					// The JavaScript-encoded name is for embedding in inline script; the plain
					// name stays for HTML text.
					appInfo.put("applicationNameEncoded", IAMEncoder.encodeJavaScript(app.getApplicationName()));
					appInfo.put("creationDate", app.getCreationDate());
					appInfo.put("applicationId", app.getApplicationId());
					appInfo.put("HASLOGO", appLogoPath != null);

					if(version.equals("0.0")) {
						appInfo.put("publish", false);
					} else {
						appInfo.put("publish", true);
						appInfo.put("version", version);
					}

					if(appBranding.getLogo() != null){
						appInfo.put("branding", "true");
						appInfo.put("APPID", app.getApplicationId());
						appInfo.put("MODIFIED_TIME", appBranding.getModifiedTime());
					} else {
						appInfo.put("branding", "false");
					}

					String applicationName = app.getApplicationName();
					Integer asciiCode = 0;
					for (int index = 0; index < applicationName.length(); index++) {
						asciiCode += applicationName.charAt(index);
					}
					// Modulo 7 here, unlike 9 on the other pages, so the same name can get another
					// colour. For example, "ABC" sums to 198, giving index 0 (dodger_blue) there
					// and 198 % 7 = 2 (indigo) here.
					asciiCode = asciiCode % 7;
					appInfo.put("appColor", themeColors[asciiCode]);
					String appIconName = applicationName.substring(0, 1);
					if (applicationName.split(" +").length > 1) {
						appIconName += applicationName.split(" +")[1].substring(0, 1);
					}
					else if (applicationName.split(" +").length == 1) {
						if (applicationName.length() == 1) {
							appIconName = applicationName;
						}
						else {
							appIconName = applicationName.substring(0, 2);
						}
					}
					appInfo.put("appIconName", appIconName.toUpperCase());

					String subdomain = zcserviceSetting.getServiceBrandingEntity().getSubdomain();

					boolean isZohoService = zcservice.isZohoService();
					// The domain suffix depends on the service kind: creatorsuffixdomainname for
					// platform-vendor services and platformliveurl for the rest. For example,
					// subdomain "acme" plus the chosen suffix.
					String domain = subdomain + (isZohoService ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"):BusinessUtil.getRebrandValForKey("platformliveurl"));

					appInfo.put("domainurl", request.getScheme()+"://"+domain);
					appInfo.put("domainname", domain);
					appInfo.put("summarypage", "https://creatorplatform"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")+"/service/"+getSharedByDisp()+"/"+app.getLinkName()+"/summary");

					apps.add(appInfo);
				} catch (Exception e1) {
					logger.log(Level.SEVERE,e1.getMessage(),e1);
				}
			});
			boolean isZohoServiceEnabled = PlatformUtil.isTestFeaturesEnabledForSetup();
			addToValueStack("isZohoServiceEnabled", isZohoServiceEnabled);
			addToValueStack("isPlatform", DataModelConstants.IS_PLATFORM_SERVER);
			addToValueStack("APPS", apps);
			addToValueStack("sharedBy", getSharedBy());
			addToValueStack("sharedByDisp", getSharedByDisp());
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
			addToValueStack("clientsAdded", zcaccount.getActiveClients().hasNext());
			addToValueStack("ISCREATOR5ACCOUNT", ZohoCreatorUtil.isAccountCreator5());
			addToValueStack("isServiceCreationAllowed",ServiceConstants.ISSERVICECREATIONALLOWED);
			addToValueStack("developerUrl", request.getScheme()+"://"+PlatformUtil.getDeveloperDomainUrl("us"));
			addToValueStack("supportEmailId", BusinessUtil.getRebrandValForKey("supportEmailId"));
			
		} catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}

		return "success";
	}

	/**
	 * Creates a service after checking that the lower-cased subdomain is free. With no appName and
	 * an uploaded file, the service is built from a validated .ds script; otherwise a blank
	 * service is created under appName. The reply is JSON with the link name and a summary-page
	 * redirect, or an error id.
	 */
	public void createService(){
		PrintWriter out = null;

		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();

			String appName=request.getParameter("appName");
			boolean isZohoService = (request.getParameter("zohoService") != null) && ("yes".equals(request.getParameter("zohoService")));
			// The subdomain parameter is required; a missing one throws into the catch.
			String subdomain=request.getParameter("subdomain").toLowerCase();
			boolean domainAvailable = ServiceCreatorUtils.isScreenNameAvailable(subdomain, isZohoService);
			JSONObject responseJson = new JSONObject();
			if(!domainAvailable) {
				responseJson.put("status", "error");
				responseJson.put("errorId", ServiceCreatorException.ErrorCode.DOMAIN_NAME_UNAVAILABLE.getErrorId());
				out.print(responseJson.toString());
				return;
			}
			Long productionAppId = null;
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			if(appName==null && request.getAttribute("MULTIPART_FORM_REQUEST")!=null){
				ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				StringBuffer bufferout = new StringBuffer();
				UploadedFileItem uplodedFile = filesList.get(0);
				String fileName=uplodedFile.getFileName();
				// The file name must end in ".ds", and the part before it must be only letters,
				// digits and spaces. For example, "My App 2.ds" passes, while "my-app.ds" and
				// ".ds", whose empty base fails the + quantifier, are refused.
				if(!fileName.endsWith(".ds")){
					responseJson.put("status", "error");
					responseJson.put("errorId", ServiceCreatorException.ErrorCode.UPLOAD_VALID_FILE.getErrorId());
					out.print(responseJson);
					return;
				}
				fileName=fileName.substring(0,fileName.lastIndexOf(".ds"));
				if(!fileName.matches("^[a-zA-Z0-9 ]+$")){
					responseJson.put("status", "error");
					responseJson.put("errorId", ServiceCreatorException.ErrorCode.UPLOAD_VALID_FILE.getErrorId());
					out.print(responseJson);
					return;
				}
				try (InputStream is = new FileInputStream(filesList.get(0).getUploadedFile())) {
					int BUF_LEN = 1024;
					byte[] bytes = new byte[BUF_LEN];
					int c = 0;
					while ((c = is.read(bytes, 0, BUF_LEN)) != -1) {
						bufferout.append(new String(bytes, 0, c));
					}
				}
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setLoginZUID(Long.valueOf(getLoginUser()));
				wfBean.setOwnerZUID(Long.valueOf(getSharedBy()));
				wfBean.setScript(bufferout.toString());
				wfBean.setIpAddress(request.getRemoteAddr());
				wfBean.setFromServiceType(ServiceUtil.SERVICE_TYPE_PLATFORM);
				
				// appName is null on this branch, so the name comes from the script.
				productionAppId = serviceCreatorBean.createService(appName, getSharedBy(), subdomain, isZohoService, wfBean);
			}
			else {
				productionAppId = serviceCreatorBean.createService(appName, getSharedBy(), subdomain, isZohoService, null);
			}
			
			
			ZCApplication zcapp =  MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			responseJson.put("status", "success");
			responseJson.put("appLinkName", zcapp.getApplicationLinkName());
			responseJson.put("redirecturl", "https://creatorplatform"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")+"/service/"+getSharedByDisp()+"/"+zcapp.getApplicationLinkName()+"/summary");
			out.print(responseJson.toString());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			JSONObject responseJson = new JSONObject();
			try {
				responseJson.put("status", "error");
				// A duplicate application name gets its own error id; everything else is reported
				// as a general error.
				if (e.getMessage().contains("Application with same name already exist")) {
					responseJson.put("errorId", ServiceCreatorException.ErrorCode.APP_NAME_ALREADY_EXIST.getErrorId());
				} else {
					responseJson.put("errorId", ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId());
				}
			} catch (JSONException e1) {
				logger.log(Level.SEVERE,e1.getMessage(),e1);
			}
			out.print(responseJson.toString());
		}
	}
	
	/**
	 * Sends a service request mail to the platform mailbox with the user's email, zuid, space name
	 * and setup. It is refused on "dev" and "local" setups and for a zuid of 0.
	 */
	public void requestService(){
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			if("dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)||"local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)) {
				out.print("error");
				return;
			}
			CreatorUser loginUser=CreatorUser.getUserByZuid(CreatorIAMUtil.getCurrentZuid());
			logger.log(Level.SEVERE, "[Creator Platform] - requestService user - {0}", new Object[]{loginUser.getZUID()});
			if(loginUser.getZUID() == 0) {
				out.print("error");
				return;
			}
			String msg = "A new service request raised in Creator Platform. \n\nEmailId = "+loginUser.getPrimaryEmail()+"\nZUID = "+loginUser.getZUID()+"\nspaceName = "+ServiceCreatorUtils.getPlatformDeveloperScreenName(loginUser.getZUID())+"\nsetup = "+PropertiesUtil.ZCProperties.get("setup");
			SendMailUtil.sendUserNotificationMails(BusinessUtil.getRebrandValForKey("mailApiEmail"), BusinessUtil.getRebrandValForKey("platformMailId"), "[Platform Service Request] - Setup - "+PropertiesUtil.ZCProperties.get("setup"), msg, null, null, null, "Service request", null, "", "", false);
			out.print("success");
		} catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");
		}
	}
	
	/**
	 * Sets the same invitation values as showInviteClient without choosing a result; an email
	 * without "@" throws here too.
	 */
	public void fetchMailContent() {
		Long devZuid = Long.parseLong(getLoginUser());
		String devEmail=AppCreatorUtil.getEmailFromZuid(devZuid);
		String userName = devEmail.substring(0, devEmail.indexOf("@"));
		String[] arg = {userName,request.getServerName(),getSharedByDisp(),devZuid.toString()};
		String invitMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.developer.invitation",arg);
		addToValueStack("devEmail",devEmail);
		addToValueStack("invitMsg",invitMsg);
	}
	
	/**
	 * First step of importing a service from a .ds script. It validates the subdomain and file,
	 * and importService creates the production, stage and ide applications. The stage and ide link
	 * names are then derived from the production one, and the reply carries them for
	 * doImportConfiguration. The subdomain is checked here but not passed on; the second step
	 * reads it again. On failure, any application already created is deleted.
	 */
	public void importService() throws Exception { 
		PrintWriter out = null;
		// The map is declared outside the try so the catch can see ids already returned. If
		// importService itself throws, the map stays empty and nothing is deleted.
		Map<String, Long> appIds = new HashMap<>();
		try
		{
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();

			String appName=request.getParameter("appName");
			boolean isZohoService = (request.getParameter("zohoService") != null) && ("yes".equals(request.getParameter("zohoService")));
			String subdomain=request.getParameter("subdomain").toLowerCase();
			boolean domainAvailable = ServiceCreatorUtils.isScreenNameAvailable(subdomain, isZohoService);
			JSONObject responseJson = new JSONObject();
			if(!domainAvailable) {
				responseJson.put("status", "error");
				responseJson.put("errorId", ServiceCreatorException.ErrorCode.DOMAIN_NAME_UNAVAILABLE.getErrorId());
				out.print(responseJson);
				return;
			}
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
			StringBuffer bufferout = new StringBuffer();
			UploadedFileItem uplodedFile = filesList.get(0);
			String fileName=uplodedFile.getFileName();
			if(!fileName.endsWith(".ds")){
				responseJson.put("status", "error");
				responseJson.put("errorId", ServiceCreatorException.ErrorCode.UPLOAD_VALID_FILE.getErrorId());
				out.print(responseJson);
				return;
			}
			fileName=fileName.substring(0,fileName.lastIndexOf(".ds"));
			if(!fileName.matches("^[a-zA-Z0-9 ]+$")){
				responseJson.put("status", "error");
				responseJson.put("errorId", ServiceCreatorException.ErrorCode.UPLOAD_VALID_FILE.getErrorId());
				out.print(responseJson);
				return;
			}
			try (InputStream is = new FileInputStream(filesList.get(0).getUploadedFile())) {
				int BUF_LEN = 1024;
				byte[] bytes = new byte[BUF_LEN];
				int c = 0;
				while ((c = is.read(bytes, 0, BUF_LEN)) != -1) {
					bufferout.append(new String(bytes, 0, c));
				}
			}
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setLoginZUID(Long.valueOf(getLoginUser()));
			wfBean.setOwnerZUID(Long.valueOf(getSharedBy()));
			wfBean.setScript(bufferout.toString());
			wfBean.setIpAddress(request.getRemoteAddr());
			wfBean.setFromServiceType(ServiceUtil.SERVICE_TYPE_PLATFORM);
			
			appIds = serviceCreatorBean.importService(appName, getSharedBy(), isZohoService, wfBean);
			
			ZCApplication zcapp =  MetaManagerBeanImpl.getInstance().getApplication(appIds.get("productionAppId"));
			// For example, production link "crm" gives "crm-ide" and "crm-stage"; deleteService
			// later finds the sibling applications by these suffixes.
			ServiceCreatorUtils.updateAppLinkName(appIds.get("ideAppId"), zcapp.getApplicationLinkName()+"-ide",ServiceCreatorUtils.ServiceType.DEVELOPMENT);
			ServiceCreatorUtils.updateAppLinkName(appIds.get("stageAppId"), zcapp.getApplicationLinkName()+"-stage",ServiceCreatorUtils.ServiceType.STAGE);
			ServiceCreatorUtils.updateAppLinkName(appIds.get("productionAppId"), zcapp.getApplicationLinkName(),ServiceCreatorUtils.ServiceType.PRODUCTION);
			responseJson.put("status", "success");
			responseJson.put("productionAppLinkName", zcapp.getApplicationLinkName());
			responseJson.put("isZohoService", isZohoService);
			responseJson.put("sharedBy", getSharedBy());
			responseJson.put("stageAppLinkName", zcapp.getApplicationLinkName()+"-stage");
			responseJson.put("ideAppLinkName", zcapp.getApplicationLinkName()+"-ide");
			out.print(responseJson);
		}
		catch(Exception e)
		{
			// Each environment is deleted only if its id is present. All three deletes share one
			// try, so a failure in one skips the rest and is logged.
			try {
				ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
				if (appIds.containsKey("productionAppId") && appIds.get("productionAppId") != null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(appIds.get("productionAppId"));
					params.setLinkName((MetaManagerBeanImpl.getInstance().getApplication(appIds.get("productionAppId"))).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(true);
					zohoBean.doDelete(params);
				} if (appIds.containsKey("stageAppId") && appIds.get("stageAppId") != null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(appIds.get("stageAppId"));
					params.setLinkName((MetaManagerBeanImpl.getInstance().getApplication(appIds.get("stageAppId"))).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(true);
					zohoBean.doDelete(params);
				} if (appIds.containsKey("ideAppId") && appIds.get("ideAppId") != null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(appIds.get("ideAppId"));
					params.setLinkName((MetaManagerBeanImpl.getInstance().getApplication(appIds.get("ideAppId"))).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(true);
					zohoBean.doDelete(params);
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Error while trying to delete the applications :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[]{appIds.get("productionAppId"), appIds.get("stageAppId"), appIds.get("ideAppId")});
				logger.log(Level.SEVERE, "Error while trying to delete application during import configuration",  ex);
			}
			logger.log(Level.SEVERE, "Error while configuring import application :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[]{appIds.get("productionAppId"), appIds.get("stageAppId"), appIds.get("ideAppId")});
			logger.log(Level.SEVERE, "Error while trying to configure application during import",  e);
			JSONObject responseJson = new JSONObject();
			responseJson.put("status","error");
			// Both message checks guard against a null message; "#platformImportRestriction" maps
			// to the restricted-components error id, and any other message is returned
			// HTML-encoded.
			if (e.getMessage() != null && e.getMessage().contains("Application with same name already exist")) {
				responseJson.put("errorId", ServiceCreatorException.ErrorCode.APP_NAME_ALREADY_EXIST.getErrorId());
			}
			else if (e.getMessage() != null && e.getMessage().contains("#platformImportRestriction")) {
				responseJson.put("errorId", ServiceCreatorException.ErrorCode.PLATFORM_RESTRICTED_COMPONENTS.getErrorId());
			}
			else {
				responseJson.put("errorMessage", encodeString(e.getMessage()));
			}
			out.print(responseJson.toString());
		}
	}	
	
	/**
	 * Second step of service import. It registers the ide, stage and production applications as
	 * services, links the sandboxes and environment, and builds a hidden service package on the
	 * ide application with handler functions, Write and Read profiles and an initial "0.0"
	 * version. Production and stage are then recorded as installed. On any failure all three
	 * applications are deleted and "error" is printed.
	 */
	public void doImportConfiguration()
	{
		PrintWriter out = null;
		String productionAppLinkName = null;
		String stageAppLinkName = null;
		String ideAppLinkName = null;
		Long ideAppId = null;
		Long stageAppId = null;
		Long productionAppId = null;
		try
		{
			out = response.getWriter();
			// zohoService must be the string "true" here, whereas createService and importService
			// expect "yes".
			boolean isZohoService = (request.getParameter("zohoService") != null) && ("true".equals(request.getParameter("zohoService")));

			String subdomain=request.getParameter("subdomain").toLowerCase();
			String sharedBy = request.getParameter("sharedBy");
			productionAppLinkName = request.getParameter("productionAppLinkName");
			stageAppLinkName = request.getParameter("stageAppLinkName");
			ideAppLinkName = request.getParameter("ideAppLinkName");
			
			productionAppId = (MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName)).getApplicationId();
			stageAppId = (MetaManagerBeanImpl.getInstance().getApplication(stageAppLinkName)).getApplicationId();
			ideAppId = (MetaManagerBeanImpl.getInstance().getApplication(ideAppLinkName)).getApplicationId();
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			
			ZCPScriptConstants.ServiceHandlerType[] serviceHandlerTypes = ZCPScriptConstants.ServiceHandlerType.values(); 
			// The ide service is registered first with handlerCheck false. handlerCheck then
			// becomes true only if the ide service has no PAYMENT_UPGRADE handler, and that value
			// decides both the stage and production registrations and whether handlers are created
			// fresh below.
			boolean handlerCheck = false;
			
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.DEVELOPMENT, ideAppId, productionAppLinkName+"-ide", subdomain+"-ide", isZohoService,sharedBy, handlerCheck,true);
					
			ZCService zcservice = (ZCService) MetaManagerBeanImpl.getInstance().getService(ideAppId);
			Service_Handler_Functions handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.PAYMENT_UPGRADE.getIntValue());
			handlerCheck = handlerFunction == null;
			
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.STAGE, stageAppId, productionAppLinkName+"-stage", subdomain+"-stage", isZohoService, sharedBy, handlerCheck,true);
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.PRODUCTION, productionAppId, productionAppLinkName, subdomain, isZohoService, sharedBy, handlerCheck,true);

			// The login user id is taken from the login zuid, not the sharedBy workspace, so
			// package rows name the importing user.
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.PRODUCTION, productionAppId, ideAppId, loginUserId);
			ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.STAGE, stageAppId, ideAppId, loginUserId);


			String appName = (MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName)).getApplicationName();
			EnvironmentUtil.createServiceEnvironment(ideAppId, stageAppId, productionAppId, appName, loginUserId);

			ZCApplication ideApp = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(ideAppId);
			Long packageId = PackageUtil.createPackage(productionApp.getApplicationName()+" Package",
					PackageConstants.PackageType.SERVICE.getIntValue(), 1, "Hidden Package for Service", 	
					loginUserId, "Active", ideAppId);
			
			// The list gets one entry per handler type in enum order, with 0L for skipped types,
			// so index i in the later loop always matches serviceHandlerTypes[i].
			ArrayList<Long> handlerFunctionIDs = new ArrayList<>();
			if(handlerCheck) {
				for (int i=0; i< serviceHandlerTypes.length; i++) {
					ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(false, handler)) {
						handlerFunctionIDs.add(0L);
						continue;
					}
					Long handlerFunctionID = ZCPScriptUtil.createHandlerFunction(productionAppLinkName+"-ide", ideAppId, sharedBy, handler, packageId);
					handlerFunctionIDs.add(handlerFunctionID);
				}
			} else {
				for (int i=0; i< serviceHandlerTypes.length; i++) {
					
					ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(false, handler)) {
						handlerFunctionIDs.add(0L);
						continue;
					}
					// When handlers came with the script, the signup handler is still created
					// fresh, while the others reuse the existing function and are registered with
					// the package. A missing non-signup handler is null here and throws, which
					// triggers the cleanup.
					handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(handler.getIntValue());
					if(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.equals(handler)){
						Long handlerFunctionID = ZCPScriptUtil.createHandlerFunction(productionAppLinkName+"-ide", ideAppId, sharedBy, handler, packageId);
						handlerFunctionIDs.add(handlerFunctionID);
					}
					else{
						handlerFunctionIDs.add(handlerFunction.getFunctionId());
						PlatformUtil.updateHandlerForDSimport(ideAppId,handler.getComponentType(),packageId,loginUserId,handlerFunction.getFunctionId());
					}
				}
			}
			
			// The version JSON starts with only the section-order entry, keyed "type#appId",
			// copied from the full snapshot.
			JSONObject patchJson = PackageUtil.getAppMetaInfo(ideApp, false);
			String patchJsonKey = PackageConstants.PackageComponentType.SECTIONORDER.getIntValue()+"#"+ideAppId;
			JSONObject dummyVersionJson = new JSONObject().put(patchJsonKey, patchJson.getJSONObject(patchJsonKey));
			
			// One component object is shared by every version entry below: added status, included
			// by the ide application's section order.
			JSONObject componentJson = new JSONObject();
			componentJson.put("status",PackageConstants.PackageComponentStatus.ADDED.getIntValue());
			componentJson.put("includedByType",PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
			componentJson.put("includedBy",ideApp.getApplicationId());
			
			if(handlerCheck) {
				for (int i=0; i< serviceHandlerTypes.length; i++) {
					ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(false, handler)) {
						continue;
					}
					// Key types: signup becomes SIGNUP_HANDLER, plan change becomes PLAN_HANDLER,
					// and every other handler becomes PAYMENT_HANDLER; each key is
					// "type#functionId".
					if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue()) {
						dummyVersionJson.put(PackageConstants.PackageComponentType.SIGNUP_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(i), componentJson);
					} else if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue()) {
						dummyVersionJson.put(PackageConstants.PackageComponentType.PLAN_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(i), componentJson);
					} else {
						dummyVersionJson.put(PackageConstants.PackageComponentType.PAYMENT_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(i), componentJson);
					}
				}
			}
			
			MetaManagerBean mmbi =  MetaManagerBeanImpl.getInstance();
			ZCAppResource resource =(ZCAppResource) mmbi.getResource(ideAppId);
			Long profileID = 0L;
			Profiles writeProf = resource.getProfileEntity("Write",1);
			Profiles readProf= resource.getProfileEntity("Read",1);
			
			// A missing Write profile is created with type 1 and added to the package snapshot
			// too; an existing one is only listed in the version. Read is handled the same way
			// just below.
			if(writeProf == null) {
				int type = 1;
				String description = "This profile will have write permission for all components";
				profileID = Long.parseLong(ServiceCreatorUtils.addProfile(ideAppId, "Write", description, type));
				patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID, componentJson);
			} else {
				profileID = writeProf.getProfileId();
			}
			dummyVersionJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID, componentJson);
			
			if(readProf == null) {
				int type = 1;
				String description = "This profile will have read permission for all components";
				profileID = Long.parseLong(ServiceCreatorUtils.addProfile(ideAppId, "Read", description, type));
				patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID, componentJson);
			} else {
				profileID = readProf.getProfileId();
			}
			dummyVersionJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID, componentJson);
			// The full snapshot becomes the package's components, while version "0.0" is built
			// from the reduced version JSON only.
			PackageUtil.addComponentsToPackage(packageId, patchJson, ideApp.getApplicationId(), loginUserId);
			Long packageVersionId= PackageUtil.createVersionForSchedule(dummyVersionJson, ideApp, packageId,"0.0",getSharedBy(), loginUserId, "Initial Version", "Initial version for Development"); 

			// Production and stage each get an Installed_Packages row with the same package,
			// version, workspace and installer. The ide application gets none, since it holds the
			// package.
			Function<Long,Row> createInstalledPackageRow = appId-> {
				Row installedPackageRow = new Row("Installed_Packages");
				installedPackageRow.set("APPLICATION_ID", appId);
				installedPackageRow.set("DEVELOPER_ACCOUNT", sharedBy);
				installedPackageRow.set("INSTALLED_BY", loginUserId);
				installedPackageRow.set("PACKAGE_ID", packageId);
				installedPackageRow.set("PACKAGE_VERSION_ID",packageVersionId);
				installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis())); 
				return installedPackageRow;
			};
			
			DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
			dobj.addRow(createInstalledPackageRow.apply(productionAppId));
			dobj.addRow(createInstalledPackageRow.apply(stageAppId));
			
			// Both rows go into one DataObject and are added in a single call.
			DataAccess.add(dobj);
			
			JSONObject responseJson = new JSONObject();
			responseJson.put("status", "success");
			responseJson.put("callbackurl", "https://creatorplatform"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")+"/service/"+getSharedByDisp()+"/"+productionApp.getApplicationLinkName()+"/summary");
			out.print(responseJson.toString());
		}
		catch(Exception e)
		{
			// Ids are assigned in the order production, stage, ide, so a failure while resolving
			// stage leaves only the production id set and only that application is deleted.
			try {
				ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
				if (productionAppId != null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(productionAppId);
					params.setLinkName((MetaManagerBeanImpl.getInstance().getApplication(productionAppId)).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(true);
					zohoBean.doDelete(params);
				} if (stageAppId != null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(stageAppId);
					params.setLinkName((MetaManagerBeanImpl.getInstance().getApplication(stageAppId)).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(true);
					zohoBean.doDelete(params);
				} if (ideAppId != null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(ideAppId);
					params.setLinkName((MetaManagerBeanImpl.getInstance().getApplication(ideAppId)).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(true);
					zohoBean.doDelete(params);
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Error while trying to delete the applications :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[]{productionAppId, stageAppId, ideAppId});
				logger.log(Level.SEVERE, "Error while trying to delete application during import configuration",  ex);
			}
			logger.log(Level.SEVERE, "Error while configuring import application :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[]{productionAppId, stageAppId, ideAppId});
			logger.log(Level.SEVERE, "Error while trying to configure application during import",  e);
			out.print("error");	
		}
	}
	
	/**
	 * Deletes a platform service and its sibling stage and ide applications, refusing with "error"
	 * once any version is published. It clears the subdomains, removes the custom-domain URL rows,
	 * deletes the ide application and the stage application, each client's stage copy with its
	 * scheduled tasks, the production application, and finally the client Account rows. Failures
	 * print "error" and are rethrown.
	 */
	public void deleteService() throws Exception
	{
		// Stage and ide names are built from the appLinkName parameter, while the production
		// application comes from getAppLinkName().
		String prodAppName = request.getParameter("appLinkName");
		PrintWriter out = null;
		Map<Long, Long> clientScopes = new HashMap<>();
		List<Long> accountIds = new ArrayList<>();
		try
		{
			out = response.getWriter();
			ZCApplication productionApp = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			if(!productionApp.getWebApplicationEntity().getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM)) {
				// A production application that is not a platform service makes the method return
				// without writing a reply.
				return;
			}
			ZCApplication stageApp = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(prodAppName+"-stage");
			ZCApplication ideApp = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(prodAppName+"-ide");
			
			ZCService productionService = (ZCService) MetaManagerBeanImpl.getInstance().getService(productionApp.getApplicationId());
			ZCService stageService = (ZCService) MetaManagerBeanImpl.getInstance().getService(stageApp.getApplicationId());
			ZCService ideService = (ZCService) MetaManagerBeanImpl.getInstance().getService(ideApp.getApplicationId());

			if(!ServiceCreatorUtils.getLatestVersionStr(productionService.getZCServiceApproval().getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus.PUBLISHED)).equals("0.0")) {
				out.print("error");
				return;
			}
			UpdateQuery update = new UpdateQueryImpl("Service_Branding");
			// Clears SUBDOMAIN on the branding rows of all three services in one update, selected
			// by the three service ids.
			update.setCriteria(CDACriteria.get(new Column("Service_Branding", "SERVICE_ID"), new Long[]{ideService.getServiceId(), stageService.getServiceId(), productionService.getServiceId()}, 8));
			update.setUpdateColumn("SUBDOMAIN", null);
			ZohoCreatorUtil.getPersistence().update(update);
			
			// All three domain strings use the platformliveurl suffix, whatever kind of service
			// this is.
			String productionDomain = productionService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain()+BusinessUtil.getRebrandValForKey("platformliveurl");
			String stageDomain = stageService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain()+BusinessUtil.getRebrandValForKey("platformliveurl");
			String ideDomain = ideService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain()+BusinessUtil.getRebrandValForKey("platformliveurl");
			
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			Criteria criteria = CDACriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
					.and(CDACriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), new String[]{productionDomain, stageDomain, ideDomain}, 8));
			// Custom-domain rows live in the "public" persistence and are matched by account id
			// and the three domain strings.
			ZohoCreatorUtil.getPersistence("public").delete(criteria);
			
			PackageUtil.deleteDeveloperApplication(ideApp.getApplicationId(), ideApp.getApplicationLinkName(), getSharedBy(), getLoginUser());
			
			ZCServiceClients zcserviceClients = (ZCServiceClients) MetaManagerBeanImpl.getInstance().getZCServiceClients(stageService.getServiceId());
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			// Reads every stage account, from 0 up to the total count, to gather client scopes
			// before the stage application is deleted.
			Iterator<Service_Account> stageAccounts = zcserviceClients.getServiceAccountEntities(0, devSCBean.getTotalServiceAccountCount(stageService.getServiceId()), null);
			while (stageAccounts.hasNext()) {
				Service_Account stageAccount = stageAccounts.next();
				Long zaid = stageAccount.getAccountIdBean().getScopeZaid();
				logger.log(Level.SEVERE, "SERVICE_ACCOUNT deletion for client scope :: {0}", new Object[]{zaid});
				accountIds.add(stageAccount.getAccountId());
				// Keyed by client scope; if a scope appears twice, only its last client
				// application id is kept.
				clientScopes.put(zaid, stageAccount.getClientApplicationId());
			}

			ZohoCreatorBean zohoBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			

				// Deletion order: the developer's stage application, then each client's installed
				// stage copy and scheduled mail and trial tasks, then production.
				DeleteAppParams stageParams = new DeleteAppParams();
				stageParams.setAppId(new Long(stageApp.getApplicationId()));
				stageParams.setLinkName(stageApp.getApplicationLinkName());
				stageParams.setAppOwnerZuid(getSharedBy());
				stageParams.setLoginZuid(getLoginUser());
				stageParams.setUpdateRecordCount(true);
				zohoBean.doDelete(stageParams);

				for (Map.Entry<Long, Long> entry : clientScopes.entrySet()) {
					// The bean scoped to the client lets doDelete run inside that client's
					// account, using the client admin's zuid as login.
					ZohoCreatorBean clientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", entry.getKey().toString());
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(entry.getValue());
					params.setLinkName(prodAppName + "-stage");
					params.setAppOwnerZuid(entry.getKey().toString());
					params.setLoginZuid(clientBean.getAccount().getZUID().toString());
					params.setUpdateRecordCount(true);
					clientBean.doDelete(params);
					ServiceCreatorUtils.removeScheduleFromDb(new String[]{SendServiceEmailTask.class.getSimpleName(), ServiceTrialPlanDisableTask.class.getSimpleName()}, entry.getKey().toString());
				}

				DeleteAppParams prodParams = new DeleteAppParams();
				prodParams.setAppId(new Long(productionApp.getApplicationId()));
				prodParams.setLinkName(productionApp.getApplicationLinkName());
				prodParams.setAppOwnerZuid(getSharedBy());
				prodParams.setLoginZuid(getLoginUser());
				prodParams.setUpdateRecordCount(true);
				zohoBean.doDelete(prodParams);

			// Account rows are removed only after all applications, so a failed application delete
			// leaves them in place.
			Object[] clientAccountIds = accountIds.toArray();
			ZohoCreatorUtil.getPersistence().delete(CDACriteria.get(new Column("Account", "ACCOUNT_ID"), clientAccountIds, 8));
			
			out.print("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Error while deleting application with the link name :: {0}", new String[]{prodAppName});
			logger.log(Level.SEVERE, "Error while deleting developer application", e);
			out.print("error");
			// Rethrown after printing "error" so the caller also sees the failure.
			throw e;
		}
	}
	
	/**
	 * Streams a service's logo or favicon as an attachment that may be cached for a day. type
	 * chooses "appLogo" or "favIcon"; any other type leaves the path empty. Nothing is written
	 * when no bytes come back, and errors are only logged.
	 */
	public void showLogo() {
		try {
			String type = request.getParameter("type");
			Long appId = Long.parseLong(request.getParameter("appId"));
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			String filePath = "";
			ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
			if(zcserviceSetting.getServiceBrandingEntity() != null) {
				if((zcserviceSetting.getServiceBrandingEntity().getLogo() != null) && "appLogo".equals(type)) {
					filePath = zcserviceSetting.getServiceBrandingEntity().getLogo();
				}
				if((zcserviceSetting.getServiceBrandingEntity().getFavicon() != null) && "favIcon".equals(type)) {
					filePath = zcserviceSetting.getServiceBrandingEntity().getFavicon();
				}
			}
			byte[] bytes = null;
			bytes = AppCreatorUtil.getDocumentContent(getSharedBy(),getSharedByDisp(),'/'+filePath,false);

			if (bytes != null)
			{
				response.setContentLength(bytes.length);
				response.setContentType("application/octect");
				// The file name is the path after its first underscore, with each run of
				// characters outside [a-zA-Z0-9_.] turned into one "_". For example, "123_my
				// logo!.png" gives "my_logo_.png"; a path without an underscore is used whole.
				String fName = filePath.substring(filePath.indexOf("_")+1);
				String pattern = "[^a-zA-Z0-9_.]{1,}";
				fName = fName.replaceAll(pattern,"_");

				// One day is 86,400 seconds, so Expires is now plus 86,400,000 milliseconds,
				// matching max-age.
				long CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
				long now = System.currentTimeMillis();
				response.setHeader("Content-disposition" , "attachment;filename="+fName);
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Pragma", "public");
				response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);                
				response.setDateHeader("Expires", now + (CACHE_DURATION_IN_SECOND * 1000));
				OutputStream outi = response.getOutputStream();
				outi.write(bytes);
				outi.close();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW LOGO - ERROR :: "+e.getMessage(), e);
		}
	}
}
