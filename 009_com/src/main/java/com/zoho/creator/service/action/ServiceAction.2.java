package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.deluge.util.ZCPScriptUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware{

	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	/**
	 * Creates the IDE, stage and production services for the three named apps, then links them
	 * through sandbox entries, an environment and a hidden service package. It answers with a JSON
	 * callback URL on success, or the plain text "error" after trying to delete the apps.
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
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			// Only the exact value "true" marks a Zoho service here, whereas createService expects
			// "yes".
			boolean isZohoService = ((request.getParameter("zohoService") != null) && "true".equals(request.getParameter("zohoService")));
			// A missing subdomain throws here, before any ID is set, so the catch block deletes
			// nothing.
			String subdomain = request.getParameter("subdomain").toLowerCase();
			String sharedBy = request.getParameter("sharedBy");
			productionAppLinkName = request.getParameter("productionAppLinkName");
			stageAppLinkName = request.getParameter("stageAppLinkName");
			ideAppLinkName = request.getParameter("ideAppLinkName");
			// IDs are resolved in the order production, stage, IDE. The catch block relies on this
			// order to know which IDs are still null.
			productionAppId = MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName).getApplicationId();
			stageAppId = MetaManagerBeanImpl.getInstance().getApplication(stageAppLinkName).getApplicationId();
			ideAppId = MetaManagerBeanImpl.getInstance().getApplication(ideAppLinkName).getApplicationId();
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			ZCPScriptConstants.ServiceHandlerType[] serviceHandlerTypes = ZCPScriptConstants.ServiceHandlerType.values();
			boolean handlerCheck = false;
			// Stage and IDE services get suffixed names. For a link name "crm" and subdomain
			// "acme", the IDE service uses "crm-ide" and "acme-ide".
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.DEVELOPMENT, ideAppId, (productionAppLinkName +"-ide"), (subdomain+"-ide"), isZohoService, sharedBy, handlerCheck, true);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(ideAppId);
			Service_Handler_Functions handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.PAYMENT_UPGRADE.getIntValue());
			// The IDE service is always created with handlerCheck false. The flag becomes true
			// only when that IDE service has no PAYMENT_UPGRADE handler, and stage and production
			// are then created with it.
			handlerCheck = handlerFunction == null;
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.STAGE, stageAppId, (productionAppLinkName +"-stage"), (subdomain+"-stage"), isZohoService, sharedBy, handlerCheck, true);
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.PRODUCTION, productionAppId, productionAppLinkName, subdomain, isZohoService, sharedBy, handlerCheck, true);
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.PRODUCTION, productionAppId, ideAppId, loginUserId);
			ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.STAGE, stageAppId, ideAppId, loginUserId);
			String appName = MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName).getApplicationName();
			EnvironmentUtil.createServiceEnvironment(ideAppId, stageAppId, productionAppId, appName, loginUserId);
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppId);
			
			Long packageId = PackageUtil.createPackage(productionApp.getApplicationName()+" Package", PackageConstants.PackageType.SERVICE.getIntValue(), 1, "Hidden Package for Service", loginUserId,"Active",ideAppId);
			
			ArrayList<Long> handlerFunctionIDs = new ArrayList<>();
			if(handlerCheck) {
				
				for (int index = 0; index < serviceHandlerTypes.length; index++) {
					ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[index];
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(false,handler)){
						// A 0 placeholder keeps handlerFunctionIDs aligned with
						// serviceHandlerTypes, so handlerFunctionIDs.get(index) below reads the ID
						// of the same handler type. Skipped handlers never read their placeholder.
						handlerFunctionIDs.add(Long.valueOf(0));
						continue;
					}
					Long handlerFunctionID = ZCPScriptUtil.createHandlerFunction((productionAppLinkName +"-ide"), ideAppId, sharedBy, handler, packageId);
					handlerFunctionIDs.add(handlerFunctionID);
				}
			}else {
				for (int index = 0; index < serviceHandlerTypes.length; index++) {
					ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[index];
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(false,handler)){
						handlerFunctionIDs.add(Long.valueOf(0));
						continue;
					}
					handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(handler.getIntValue());
					// Even when existing handlers are reused, the signup handler always gets a
					// newly created function in the package.
					if(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.equals(handler)) {
						Long handlerFunctionID = ZCPScriptUtil.createHandlerFunction((productionAppLinkName +"-ide"), ideAppId, sharedBy, handler, packageId);
						handlerFunctionIDs.add(handlerFunctionID);
					}else {
						handlerFunctionIDs.add(handlerFunction.getFunctionId());
						PlatformUtil.updateHandlerForDSimport(ideAppId, handler.getComponentType(), packageId, loginUserId, handlerFunction.getFunctionId());
					}
				}
			}
			JSONObject patchJson = PackageUtil.getAppMetaInfo(ideApp,false);
			
			// Package component keys have the form "<component type>#<id>". With an ideAppId of
			// 42, this is the SECTIONORDER value followed by "#42".
			String patchJsonKey = PackageConstants.PackageComponentType.SECTIONORDER.getIntValue() + "#" + ideAppId;
			
			JSONObject dummyVersionJson = new JSONObject().put(patchJsonKey, patchJson.getJSONObject(patchJsonKey));
			
			// This one JSON instance is shared by every handler and profile entry below, so
			// changing it afterwards changes all of them.
			JSONObject componentJson = new JSONObject();
			componentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());
			componentJson.put("includedByType", PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
			componentJson.put("includedBy",ideApp.getApplicationId());
			// Handler entries go into the initial version only when new handler functions were
			// created above. Reused handlers are registered through updateHandlerForDSimport
			// instead.
			if(handlerCheck) {
				for(int index = 0; index < serviceHandlerTypes.length;index++) {
					ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[index];
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(false,handler)){
						continue;
					}
					if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue()) {
						dummyVersionJson.put(PackageConstants.PackageComponentType.SIGNUP_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(index),componentJson);
					}else if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue()){
						dummyVersionJson.put(PackageConstants.PackageComponentType.PLAN_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(index),componentJson);
					} else{
						dummyVersionJson.put(PackageConstants.PackageComponentType.PAYMENT_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(index),componentJson);
					}
				}
			}
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCResource resource =  mmbi.getResource(ideAppId);
			Long profileID = 0L;
			Profiles writeProf = resource.getProfileEntity("Write", 1);
		    	Profiles readProf = resource.getProfileEntity("Read", 1);
		    	// A missing Write or Read profile is created and added to patchJson, so it becomes
		    	// a package component. An existing one is referenced only in the version JSON.
		    	if(writeProf == null) {
		    		int type = 1;
	    	     	String description = "This profile will have write permission for all components";
	    	    	profileID = Long.parseLong(ServiceCreatorUtils.addProfile(ideAppId,"Write",description,type));
	    	    	patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID,componentJson);
		    	}else {
		    		profileID = writeProf.getProfileId();
		    	}
	    	dummyVersionJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID,componentJson);
	    	if(readProf == null) {
	    		int type = 1;
	    	     	String description = "This profile will have read permission for all components";
	    	    	profileID = Long.parseLong(ServiceCreatorUtils.addProfile(ideAppId,"Read",description,type));
	    	    	patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID,componentJson);
	    	}else {
		    		profileID = readProf.getProfileId();
		    	}
	    	dummyVersionJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profileID,componentJson);
	    	// Components must be in the package before createVersionForSchedule builds the initial
	    	// "0.0" version from dummyVersionJson.
	    	PackageUtil.addComponentsToPackage(packageId,patchJson,ideApp.getApplicationId(),loginUserId);
			
			Long packageVersionId = PackageUtil.createVersionForSchedule(dummyVersionJson,ideApp, packageId, "0.0", getSharedBy(), loginUserId, "Initial Version","Initial version for Development");
			// Installed package rows are written for production and stage only. The IDE app owns
			// the package, so it gets no row. Both rows go in one DataAccess.add call.
			Function<Long, Row> createInstalledPackageRow = (Long appId) -> {
				Row installedPackageRow = new Row("Installed_Packages");
				installedPackageRow.set("APPLICATION_ID",appId);
				installedPackageRow.set("DEVELOPER_ACCOUNT",sharedBy);
				installedPackageRow.set("INSTALLED_BY",loginUserId);
				installedPackageRow.set("PACKAGE_ID",packageId);
				installedPackageRow.set("PACKAGE_VERSION_ID",packageVersionId);
				installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
				return installedPackageRow;
			};
			DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
			dobj.addRow(createInstalledPackageRow.apply(productionAppId));
			dobj.addRow(createInstalledPackageRow.apply(stageAppId));
			DataAccess.add(dobj);
			JSONObject responseJson = new JSONObject();
			responseJson.put("status", "success");
			// The callback points at the service summary page of the production app under the
			// sharing account.
			responseJson.put("callbackurl", "https://creatorplatform"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")+ "/service/" + getSharedByDisp() + "/" + productionApp.getApplicationLinkName() + "/summary");
			out.print(responseJson.toString());
			return;
		}catch (Exception e) {
			try
			{
				ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
				if(productionAppId != null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(productionAppId);
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(productionAppId).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					zohoBean.doDelete(params);
				}
				if(stageAppId != null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(stageAppId);
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(stageAppId).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					zohoBean.doDelete(params);
				}
				if(ideAppId != null) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(ideAppId);
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(ideAppId).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					zohoBean.doDelete(params);
				}
			}catch (Exception ex) {
				logger.log(Level.SEVERE, "Error while trying to delete the applications :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[] {productionAppId,stageAppId,ideAppId});
				logger.log(Level.SEVERE, "[ZCP] IMPORT SERVICE CONFIGURATION - ERROR :: while trying to delete application during import configuration", ex);
			}
			logger.log(Level.SEVERE, "Error while configuring import application :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[] {productionAppId,stageAppId,ideAppId});
			logger.log(Level.SEVERE, "[ZCP] IMPORT SERVICE CONFIGURATION - ERROR :: while trying to configure application during import", e);
			out.print("error");
			return;
		}
	}
	/**
	 * Creates a production service app and answers with JSON holding either its link name or an
	 * errorId. An unavailable subdomain is rejected before anything is created.
	 */
	public void createService()
	{
		PrintWriter out = null;
		try
		{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appName = request.getParameter("appName");
			boolean isZohoService = ((request.getParameter("zohoService") != null) && "yes".equals(request.getParameter("zohoService")));
			String subdomain = request.getParameter("subdomain").toLowerCase();
			boolean domainAvailable = ServiceCreatorUtils.isScreenNameAvailable(subdomain, isZohoService);
			JSONObject responseJson = new JSONObject();
			if(!domainAvailable)
			{
				responseJson.put("status", "error");
				responseJson.put("errorId", ServiceCreatorException.ErrorCode.DOMAIN_NAME_UNAVAILABLE.getErrorId());
				out.print(responseJson.toString());
				return;
			}
			Long productionAppId = null;
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			// A script is read from the upload only when no appName is sent and the request
			// carries multipart files. Only the first uploaded file is used.
			if(appName == null && request.getAttribute("MULTIPART_FORM_REQUEST") != null)
			{
				ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
				StringBuffer bufferout = new StringBuffer();
				try (InputStream is = new FileInputStream(filesList.get(0).getUploadedFile()))
				{
					int BUF_LEN = 1024;
					byte[] bytes = new byte[BUF_LEN];
					int c=0;
					while((c = is.read(bytes, 0, BUF_LEN)) != -1)
					{
						bufferout.append(new String(bytes, 0, c));
					}
				}
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setLoginZUID(Long.valueOf(getLoginUser()));
				wfBean.setOwnerZUID(Long.valueOf(getSharedBy()));
				wfBean.setScript(bufferout.toString());
				wfBean.setIpAddress(request.getRemoteAddr());
				wfBean.setFromServiceType(ServiceUtil.SERVICE_TYPE_PLATFORM);
				productionAppId = serviceCreatorBean.createService(appName, getSharedBy(), subdomain, isZohoService, wfBean);
			}
			else
			{
				productionAppId = serviceCreatorBean.createService(appName, getSharedBy(), subdomain, isZohoService, null);
			}
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			responseJson.put("status", "success");
			responseJson.put("appLinkName", zcapp.getApplicationLinkName());
			out.print(responseJson.toString());
			return;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] CREATE SERVICE - ERROR :: "+e.getMessage(), e);
			try
			{
				JSONObject responseJson = new JSONObject();
				responseJson.put("status", "error");
				// The duplicate-name case is recognised by matching the exception message text.
				// Any other failure, including a null message, maps to GENERAL_ERROR.
				if(e.getMessage() != null && e.getMessage().contains("Application with same name already exist"))
				{
					responseJson.put("errorId", ServiceCreatorException.ErrorCode.APP_NAME_ALREADY_EXIST.getErrorId());
				}
				else
				{
					responseJson.put("errorId", ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId());
				}
				out.print(responseJson.toString());
			}
			catch(JSONException e1)
			{
				logger.log(Level.SEVERE, "[ZCP] CREATE SERVICE - ERROR WHILE RECORDING RECORDING MESSAGE:: "+e1.getMessage(), e1);
			}
			return;
		}
	}
	/**
	 * Fills the value stack for the summary page of a service, reading the production app by link
	 * name and its IDE app under the same link name plus "-ide".
	 */
	public String showSummary()
	{
		try
		{
			ZCApplication zcappProd = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()+"-ide");
			boolean isService = zcappProd.getWebApplicationEntity().getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcappProd.getApplicationId());
			boolean isZohoService = zcservice.isZohoService();
			String setup = PropertiesUtil.ZCProperties.get("setup");
			addToValueStack("isZohoService", isZohoService);
			addToValueStack("isZohoBookings", zcservice.isZohoBookings());
			addToValueStack("APPLINKNAME", getAppLinkName());
			// This drops the last four characters, the length of the "-ide" suffix. "Orders-ide"
			// becomes "Orders".
			addToValueStack("SERVICENAME",ideApp.getApplicationName().substring(0,ideApp.getApplicationName().length() - 4));
			addToValueStack("ISSERVICE", isService);
			addToValueStack("ISPACKAGEAPPSUMMARY", true);
			String devzoneurl = "developer";
			addToValueStack("DEVELOPERBACKPAGE", request.getScheme()+"://"+devzoneurl+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")+"/creator/home#services");
			addToValueStack("ISCUSTOMLAYOUT", zcservice.isZohoBookings());
			addToValueStack("ISADMINCONSOLE", false);
			addToValueStack("csrfParamName",SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue",SecurityUtil.getCSRFCookie(request));
			addToValueStack("errorBundle",ServiceCreatorException.ErrorCode.getErrorBundle().toString());
			addToValueStack("setup", setup.toUpperCase());
			// The first supported currency for the setup is taken, so an empty list for that setup
			// throws and ends in the catch block.
			addToValueStack("activeCurrency", ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).get(0));
			// NoComponents is true only when the IDE app has no forms, reports, HTML pages or
			// pages at all.
			if(ideApp.getFormEntitiesList().isEmpty() && ideApp.getViewsAndReportsPageComps().isEmpty() && ideApp.getHtmlPageEntitiesList().isEmpty() && ideApp.getZCPageEntitiesList().isEmpty())
			{
				addToValueStack("NoComponents",true);
			}
			else {
				addToValueStack("NoComponents",false);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] SHOW SUMMARY - ERROR :: "+e.getMessage(), e);
		}
		// SUCCESS is returned even after an exception, with only the values added before the
		// failure on the stack.
		return SUCCESS;
	}
	
	
}
