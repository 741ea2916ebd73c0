package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.deluge.util.ZCPScriptUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.workengine.parser.exception.PopulateException;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.lang.StringUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware
{

	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	
	protected HttpServletRequest request;
	protected HttpServletResponse response;

	/**
	 * Wires existing IDE, stage and production apps into a service. It creates the three services,
	 * the sandbox links, the environment, and a hidden package with handlers and profiles. It then
	 * creates the package's first version and installs it on stage and production. On success it
	 * responds with JSON, and on failure with the plain text "error".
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
			boolean isZohoService = request.getParameter("zohoService") != null && "true".equals(request.getParameter("zohoService"));
			// A missing subdomain parameter throws here, before any app ID is set, so nothing is
			// deleted on rollback.
			String subdomain = request.getParameter("subdomain").toLowerCase();
			String sharedBy = getSharedBy();
			boolean isZohoBookingsService = isZohoService && subdomain.equals("bookings");
			productionAppLinkName = request.getParameter("productionAppLinkName");
			stageAppLinkName = request.getParameter("stageAppLinkName");
			ideAppLinkName = request.getParameter("ideAppLinkName");
			
			String serverName = request.getServerName();
			if(!PlatformUtil.isSolutionEnabledForDeveloper(serverName))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SOLUTION_NOT_ENABLED);
			}

			// The three apps must already exist. If a lookup throws, the later IDs stay null and
			// rollback deletes only the apps resolved so far.
			productionAppId = MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName).getApplicationId();
			stageAppId = MetaManagerBeanImpl.getInstance().getApplication(stageAppLinkName).getApplicationId();
			ideAppId = MetaManagerBeanImpl.getInstance().getApplication(ideAppLinkName).getApplicationId();

			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			ZCApplication stageApp = MetaManagerBeanImpl.getInstance().getApplication(stageAppId);
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppId);

			
			ZCPScriptConstants.ServiceHandlerType[] serviceHandlerTypes = ZCPScriptConstants.ServiceHandlerType.values();
			Service_Handler_Functions handlerFunction;

			// Creating applications

			boolean handlerCheck = false;
			// The IDE service is created first, with handlerCheck false, because its handlers are
			// inspected before stage and production are created.
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.DEVELOPMENT, ideApp.getApplicationName(), ideAppId, productionAppLinkName + "-ide", subdomain + "-ide", isZohoService, sharedBy, handlerCheck, true);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(ideAppId);
			handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.PAYMENT_UPGRADE.getIntValue());
			// handlerCheck is true only when the IDE service just created has no PAYMENT_UPGRADE
			// handler. Stage and production are created with this flag, and it also decides
			// whether handler functions are created anew or the IDE ones are reused.
			handlerCheck = (handlerFunction == null);
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.STAGE, stageApp.getApplicationName(), stageAppId, productionAppLinkName + "-stage", subdomain + "-stage", isZohoService, sharedBy, handlerCheck, true);
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.PRODUCTION, productionApp.getApplicationName(), productionAppId, productionAppLinkName, subdomain, isZohoService, sharedBy, handlerCheck, true);
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.PRODUCTION, productionAppId, ideAppId, loginUserId);
			ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.STAGE, stageAppId, ideAppId, loginUserId);

			String appName = MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName).getApplicationName();
			EnvironmentUtil.createServiceEnvironment(ideAppId, stageAppId, productionAppId, appName, loginUserId);
			// The package belongs to the IDE app and is created as a hidden service package.
			Long packageId = PackageUtil.createPackage(productionApp.getApplicationName() + " Package", PackageConstants.PackageType.SERVICE.getIntValue(), 1, "Hidden Package for Service", loginUserId, "Active", ideAppId);

			ArrayList<Long> handlerFunctionIDs = new ArrayList<Long>();

			// Creating and Adding Handler functions for the Application.
			ZCPScriptConstants.ServiceHandlerType handler;
			Long handlerFunctionID;
			if(handlerCheck)
			{
				for(int i = 0; i < serviceHandlerTypes.length; i++)
				{
					handler = serviceHandlerTypes[i];
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeandApiValidationHandler(isZohoBookingsService, handler))
					{
						// A zero placeholder keeps handlerFunctionIDs index-aligned with
						// serviceHandlerTypes, so get(i) further down reads the ID for the same
						// handler. Skipped handlers are never read back into the version JSON.
						handlerFunctionIDs.add(0L);
					}
					else
					{
						handlerFunctionID = ZCPScriptUtil.createHandlerFunction(productionAppLinkName + "-ide", ideAppId, sharedBy, handler, packageId);
						handlerFunctionIDs.add(handlerFunctionID);
					}
				}
			}
			else
			{
				for(int i=0; i < serviceHandlerTypes.length; i++)
				{
					handler = serviceHandlerTypes[i];
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeandApiValidationHandler(isZohoBookingsService, handler))
					{
						handlerFunctionIDs.add(0L);
					}
					else
					{
						handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(handler.getIntValue());
						if(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.equals(handler))
						{
							// In the reuse branch the signup handler is still created fresh. Every
							// other handler keeps its existing function ID and is re-registered
							// against the new package.
							handlerFunctionID = ZCPScriptUtil.createHandlerFunction(productionAppLinkName + "-ide", ideAppId, sharedBy, handler, packageId);
							handlerFunctionIDs.add(handlerFunctionID);
						}
						else
						{
							handlerFunctionIDs.add(handlerFunction.getFunctionId());
							PlatformUtil.updateHandlerForDSimport(ideAppId, handler.getComponentType(), packageId, loginUserId, handlerFunction.getFunctionId());
						}
					}
				}
			}

			JSONObject patchJson = PackageUtil.getAppMetaInfo(ideApp, false);
			// Keys take the form "<component type>#<id>". The version starts from the
			// section-order entry of the IDE app's metadata.
			String patchJsonKey = PackageConstants.PackageComponentType.SECTIONORDER.getIntValue() + "#" + ideAppId;
			JSONObject dummyVersionJson = new JSONObject().put(patchJsonKey, patchJson.getJSONObject(patchJsonKey));
			// This one componentJson instance is shared by every handler and profile entry, so a
			// later change to it changes all of them.
			JSONObject componentJson = new JSONObject();
			componentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());
			componentJson.put("includedByType", PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
			componentJson.put("includedBy", ideApp.getApplicationId());
			// Handler components enter the initial version only when they were created here.
			// Reused handlers add nothing to dummyVersionJson.
			if(handlerCheck)
			{
				for(int i=0; i<serviceHandlerTypes.length; i++)
				{
					handler = serviceHandlerTypes[i];
					if(!ServiceCreatorUtils.skipUpGradeAndDownGradeandApiValidationHandler(isZohoBookingsService, handler))
					{
						if (handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue())
						{
							dummyVersionJson.put(PackageConstants.PackageComponentType.SIGNUP_HANDLER.getIntValue() + "#" + handlerFunctionIDs.get(i), componentJson);
						}
						else if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue())
						{
							dummyVersionJson.put(PackageConstants.PackageComponentType.PLAN_HANDLER.getIntValue() + "#" + handlerFunctionIDs.get(i), componentJson);
						}
						else if(handler.getIntValue()==ZCPScriptConstants.ServiceHandlerType.API_VALIDATION_HANDLER.getIntValue())
						{
							dummyVersionJson.put(PackageConstants.PackageComponentType.API_VALIDATION_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(i),componentJson);//No I18N
						}
						else
						{
							dummyVersionJson.put(PackageConstants.PackageComponentType.PAYMENT_HANDLER.getIntValue() + "#" + handlerFunctionIDs.get(i), componentJson);
						}
					}
				}
			}

			ZCAppResource resource = ideApp.getResource();
			Long profileID = 0L;
			// Profiles are looked up by name with type 1, and missing ones are created with that
			// same type.
			Profiles writeProf = resource.getProfileEntity("Write", 1);
			Profiles readProf = resource.getProfileEntity("Read", 1);
			if(writeProf == null)
			{
				int type = 1;
				String description = "This profile will have write permission for all components";
				profileID = Long.parseLong(ServiceCreatorUtils.addProfile(ideAppId, "Write", description, type));
				// A newly created profile goes into both the package components (patchJson) and
				// the initial version. An existing profile goes only into the version.
				patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue() + "#" + profileID, componentJson);
			}
			else
			{
				profileID = writeProf.getProfileId();
			}
			dummyVersionJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue() + "#" + profileID, componentJson);

			if(readProf == null)
			{
				int type = 1;
				String description = "This profile will have read permission for all components";
				profileID = Long.parseLong(ServiceCreatorUtils.addProfile(ideAppId, "Read", description, type));
				patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue() + "#" + profileID, componentJson);
			}
			else 
			{
				profileID = readProf.getProfileId();	
			}
			dummyVersionJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue() + "#" + profileID, componentJson);


			PackageUtil.addComponentsToPackage(packageId, patchJson, ideApp.getApplicationId(), loginUserId);
			// The first version is "0.0", and it is the version both Installed_Packages rows below
			// point to.
			Long packageVersionId = PackageUtil.createVersionForSchedule(dummyVersionJson, ideApp, packageId, "0.0", getSharedBy(), loginUserId, "Initial Version", "Initial version for Development");

			Function<Long, Row> createInstalledPackageRow = (appId) -> {
				Row installedPackageRow = new Row("Installed_Packages");// No I18N
				installedPackageRow.set("APPLICATION_ID", appId); //No I18N
				installedPackageRow.set("DEVELOPER_ACCOUNT", sharedBy); //No I18N
				installedPackageRow.set("INSTALLED_BY", loginUserId); //No I18N
				installedPackageRow.set("PACKAGE_ID", packageId); //No I18N
				installedPackageRow.set("PACKAGE_VERSION_ID", packageVersionId); //No I18N
				installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis())); //No I18N
				return installedPackageRow;
			};

			DataObject dobj = DataAccess.constructDataObject();
			// Only production and stage get an Installed_Packages row. Both rows are written in
			// one add call, and each carries its own install time.
			dobj.addRow(createInstalledPackageRow.apply(productionAppId));
			dobj.addRow(createInstalledPackageRow.apply(stageAppId));
			DataAccess.add(dobj);

			JSONObject responseJson = new JSONObject();
			responseJson.put("status", "success");
			// The callback URL points at the summary page of the production app.
			responseJson.put("callbackurl", "https://creatorplatform" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") + "/service/" + getSharedByDisp() + "/" + productionApp.getApplicationLinkName() + "/summary");
			out.print(responseJson.toString());
		}
		catch(Exception e)
		{
			// Cleanup deletes each app whose ID was resolved before the failure, in the order
			// production, stage, IDE. If one deletion throws, the later ones are skipped, and the
			// original error is still logged and answered.
			try
			{
				AppCreatorUtil.getZohoCreatorBean();
				if(productionAppId != null)
				{
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(productionAppId);
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(productionAppId).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					CleanupManager.doAppDeletion(params);
				}
				if(stageAppId != null)
				{
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(stageAppId);
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(stageAppId).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					CleanupManager.doAppDeletion(params);
				}
				if(ideAppId != null)
				{
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(ideAppId);
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(ideAppId).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					CleanupManager.doAppDeletion(params);
				}
			}
			catch(Exception ex)
			{
				logger.log(Level.SEVERE, "Error while trying to delete the applications :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[]{productionAppId, stageAppId, ideAppId});
				logger.log(Level.SEVERE, "[ZCP] IMPORT SERVICE CONFIGURATION - ERROR :: while trying to delete application during import configuration", ex);
			}
			logger.log(Level.SEVERE, "Error while configuring import application :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[]{productionAppId, stageAppId, ideAppId});
			logger.log(Level.SEVERE, "[ZCP] IMPORT SERVICE CONFIGURATION - ERROR :: while trying to configure application during import", e);
			out.print("error");
		}
	}
	
	/**
	 * Creates a new service through ServiceCreatorBean. It first checks that solutions are enabled
	 * for the server, that the subdomain is free and that the app name is valid, and it always
	 * answers with JSON.
	 */
	public void createService() throws IOException
	{
		JSONObject responseJson = new JSONObject();
		try
		{
			String appName = request.getParameter("appName");
			// Only the exact value "yes" marks a Zoho service. Any other value, or a missing
			// parameter, means false.
			boolean isZohoService = request.getParameter("zohoService") != null && "yes".equals(request.getParameter("zohoService"));
			String subdomain = request.getParameter("subdomain").toLowerCase();
			
			String serverName = request.getServerName();
			if(!PlatformUtil.isSolutionEnabledForDeveloper(serverName))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SOLUTION_NOT_ENABLED);
			}
			
			/*
			 * If subdomain name exists throw subdomain unavailable error.
			 */
			if(!ServiceCreatorUtils.isDomainAvailable(subdomain, isZohoService))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DOMAIN_NAME_UNAVAILABLE);
			}
			
			/*
			 * If the app name is invalid, respond with the validation message.
			 */
			String errorMsg = ApplicationUtil.isValidApplication(appName, AppCreatorUtil.getZohoSpaceId().toString());
			// A validation failure returns early with its own response. Every other outcome shares
			// the single write after the try block.
			if(StringUtils.isNotBlank(errorMsg))
			{
				responseJson.put("status", "error");
				// Jsoup keeps only the text of the message and drops any markup.
				responseJson.put("errorMessage", Jsoup.parse(errorMsg).text());
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
				response.getWriter().print(responseJson);
				return;
			}
			
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean");
			Long productionAppId = serviceCreatorBean.createService(appName, getSharedBy(), subdomain, isZohoService, null);
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			responseJson.put("status", "success");
			responseJson.put("appLinkName", zcapp.getApplicationLinkName());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] CREATE SERVICE - ERROR :: "+e.getMessage(), e);
			try
			{
				responseJson.put("status", "error");
				// Only these exception types expose their message to the client. Anything else
				// returns just the generic error ID.
				if(e instanceof ServiceCreatorException || e instanceof ApplicationException || e instanceof PopulateException)
				{
					responseJson.put("errorMessage", e.getMessage());
				}
				else
				{
					responseJson.put("errorId", ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId());
				}
			}
			catch (JSONException e1)
			{
				logger.log(Level.SEVERE, "[ZCP] CREATE SERVICE - ERROR WHILE RECORDING RECORDING MESSAGE:: "+e1.getMessage(), e1);
			}
		}
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		response.getWriter().print(responseJson);
	}
	
	/**
	 * Fills the value stack for the summary page of the production app named by getAppLinkName().
	 */
	public String showSummary()
	{
		try
		{
			ZCApplication zcappProd = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// The IDE app is found by appending "-ide" to the production link name, the same
			// suffix used when importing a configuration.
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()+"-ide");
			boolean isService =  zcappProd.getWebApplicationEntity().getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcappProd.getApplicationId());
			boolean isZohoService = zcservice.isZohoService();
			String setup = PropertiesUtil.ZCProperties.get("setup");
			
			addToValueStack("isZohoService", isZohoService);
			addToValueStack("isZohoBookings", zcservice.isZohoBookings());
			addToValueStack("APPLINKNAME", getAppLinkName());
			// The IDE app's name carries a four-character suffix that is stripped for display
			addToValueStack("SERVICENAME",ideApp.getApplicationName().substring(0, ideApp.getApplicationName().length()-4));
			addToValueStack("ISSERVICE", isService);
			addToValueStack("ISPACKAGEAPPSUMMARY", true);
			String devzoneurl = "developer";
			addToValueStack("DEVELOPERBACKPAGE",request.getScheme() + "://"+devzoneurl+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")+"/creator/home#services");
			addToValueStack("ISCUSTOMLAYOUT", zcservice.isZohoBookings());
			addToValueStack("ISADMINCONSOLE", false);
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
			addToValueStack("errorBundle", ServiceCreatorException.ErrorCode.getErrorBundle().toString());
			addToValueStack("setup", setup.toUpperCase());
			// The first supported currency for the setup becomes the active one. An empty list
			// throws and is handled by the catch below.
			addToValueStack("activeCurrency", ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).get(0));
			// NoComponents is true only when the IDE app has no forms, no views or reports, no
			// HTML pages and no ZC pages.
			if(ideApp.getFormEntitiesList().isEmpty() && ideApp.getViewsAndReportsPageComps().isEmpty() && ideApp.getHtmlPageEntitiesList().isEmpty() && ideApp.getZCPageEntitiesList().isEmpty())
			{
				addToValueStack("NoComponents", true);
			}
			else
			{
				addToValueStack("NoComponents", false);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] SHOW SUMMARY - ERROR :: "+e.getMessage(), e);
		}
		// SUCCESS is returned even after a failure, so the page may render with the value stack
		// only partly filled.
		return SUCCESS;
	}

}
