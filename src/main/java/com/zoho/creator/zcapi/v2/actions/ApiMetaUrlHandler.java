/*
 * Serves the v2 meta API endpoints. Each public method reads query parameters, headers and request
 * attributes, passes them to a processor, utility or meta API factory, and usually writes the JSON
 * result through writeToStream, which is inherited from ApiActionBean. Responses built in this
 * class carry code 3000 on success, and a failure is signalled by throwing APIV2Exception with a
 * specific error code. All methods share the servlet request and response held by the base class:
 * the portal-page endpoints pass both into PortalPageContentAction and then read the response
 * status it leaves behind. The logo endpoint streams binary content instead, and getLogoStream
 * sets the response headers before the body is copied.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.VO;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.designstudio.modules.portal.action.PortalPageContentAction;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.framework.bean.API;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.factory.ApiFactoryCreator;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;
import com.zoho.creator.zcapi.v2.meta.MetaApiFactory;
import com.zoho.creator.zcapi.v2.processor.AppMenuMetaProcessor;
import com.zoho.creator.zcapi.v2.processor.AppMetaProcessor;
import com.zoho.creator.zcapi.v2.processor.ComponentMetaProcessor;
import com.zoho.creator.zcapi.v2.processor.MobileViewOperationsProcessor;
import com.zoho.creator.zcapi.v2.processor.SectionMetaProcessor;
import com.zoho.creator.zcapi.v2.processor.ViewOperationsProcessor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles one request; every endpoint depends on the request, the response and the
 * link-name getters of the base class already holding that request's values.
 */
public class ApiMetaUrlHandler extends ApiActionBean {

	/**
	 * Class-level logger used by userInfo, the geocode handler and the logo helpers; the other
	 * endpoints log through the logger inherited from the base class.
	 */
	private static final Logger LOGGER=Logger.getLogger(ApiMetaUrlHandler.class.getName());
	/**
	 * Seconds in a day (86,400); setHeaders writes it as the Cache-Control max-age.
	 */
	private static final int ONE_DAY = 24 * 60 * 60;
	/**
	 * Evaluates to 86,400,000; setHeaders adds it to the current time in milliseconds, so the
	 * Expires header falls one day ahead.
	 */
	private static final int THOUSAND_DAYS = 24 * 60 * 60 * 1000;
	
	/**
	 * Lists applications visible to the caller, optionally narrowed to a workspace, to explicit
	 * app ids, or to another user chosen by a super admin.
	 */
	public void getApplications() throws Exception {
	
		Long workspaceId = null;
		String workspaceName = (String)request.getAttribute("workspaceName");
		// The workspace id is parsed from getSharedBy only when the workspaceName attribute is
		// set; otherwise null is passed and the processor is not limited to a workspace.
		if (workspaceName != null) {		
			workspaceId=Long.parseLong(getSharedBy());
		}
		
		
		String appIds = request.getParameter("appIds");
		// The split pattern removes whitespace around commas, so " 12 , 34,56" becomes [12, 34,
		// 56]; a missing parameter gives null rather than an empty list.
		List<String> appIdList = (appIds!=null) ? Arrays.asList(appIds.trim().split("\\s*,\\s*")):null;
		
		logger.log(Level.SEVERE,"::: No of app Ids provided in request : {0} :::",(appIdList!=null) ? appIdList.size():0);
		
		boolean completeMetaData = Boolean.parseBoolean(request.getParameter("complete")); //Generates Complete Meta of Application			
		boolean getSandboxApps = Boolean.parseBoolean(request.getParameter("sandbox"));
		boolean id_required = Boolean.parseBoolean(request.getParameter("id_required"));
		
		// A missing or empty type gives 0; a non-numeric value throws NumberFormatException before
		// any lookup happens.
		int type = (request.getParameter("type") != null && !request.getParameter("type").isEmpty())?Integer.parseInt(request.getParameter("type")) : 0;
		
		BaseContext baseContext = getBaseContext();
		String email = request.getParameter("email_id") != null ? request.getParameter("email_id") : null;
		Long userZuid = null;
		// email_id only takes effect when the logged-in user is a super admin; for anyone else
		// userZuid stays null and the parameter is ignored.
		if (email != null && ZCAccountUsers.getInstance().isSuperAdmin(baseContext.getLoginUserId())) {
			userZuid = ZCAccountUsers.getInstance().getZuidFromEmailid(email);
		}
		String sharedBy = (String) request.getAttribute("sharedBy");

		String agentType = request.getHeader("AGENT-TYPE")!=null?request.getHeader("AGENT-TYPE"):"";
		String zcVersion = request.getParameter("zcversion")!=null?request.getParameter("zcversion"):"0";
		int deviceType = getDeviceType();
		
		// This overload takes userZuid as its last argument, unlike getInternalApplications, which
		// calls the overload without it.
		JSONObject finalJson = AppMetaProcessor.getInstance().getApplications(baseContext, workspaceId, sharedBy, appIdList, completeMetaData, id_required, getSandboxApps, type, agentType, zcVersion, deviceType, userZuid);
		
		writeToStream(finalJson);
		
	}
	
	@SuppressWarnings({ "unchecked" })
	public void getPortals() throws Exception {
		
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		// Access is granted when any one holds: the inter-service signature names
		// DigitalAdoptionPlatform, or the user is a super admin, an account administrator, or an
		// application admin of at least one app.
		if (!StringUtils.equals("DigitalAdoptionPlatform", SecurityUtil.getServiceNameFromISCSignature(SecurityRequestWrapper.getInstance(request))) && !zcAccountUsers.isSuperAdmin(getLoginUserId()) && !zcAccountUsers.isAccountAdministrator(getLoginUserId()) && !ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(getLoginUserId())) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
		}
		
		// The arguments 0 and 50 with three null filters are passed unchanged; the loop only
		// renames keys and does not page further.
		List<JSONObject> portalList = ClientPortalUtil.getAllPortals(0, 50, null, null, null);

		JSONArray portalArr=new JSONArray();
		for (JSONObject portal : portalList) {
			JSONObject portalObj=new JSONObject();
			portalObj.put("id",portal.get("portal_id"));
			portalObj.put("display_name",portal.get("portalName"));
			portalObj.put("link_name",portal.get("appLinkName"));
			portalObj.put("type",portal.get("portalType"));
			portalObj.put("status",portal.get("status"));
			portalObj.put("portal_url",portal.get("portalUrl"));
			portalObj.put("is_SAML_auth_enabled", portal.get("isSAMLAuthEnabled"));
			portalArr.put(portalObj);
		}
		
		JSONObject responseObj = new JSONObject();
		responseObj.put("code", 3000);
		responseObj.put("portals", portalArr);
		
		writeToStream(responseObj);
		
	}
	
	/**
	 * Returns profile details of the current user, looked up again by zuid so that name, gender,
	 * locale and contact data come from the full user record.
	 */
	public void userInfo() throws Exception {
		
		CreatorUser userObj = CreatorIAMUtil.getUserByZuid(CreatorIAMUtil.getCurrentUser().getZuid());
		// trim on the next lines removes the separator when one name part is empty, so "Ana" plus
		// "" gives "Ana" rather than "Ana ".
		String fullName = userObj.getFirstName() + " " + userObj.getLastName();
		String availablePii = ClientPortalUtil.getAvailablePII(userObj).toString();
		String mobileNumber = CreatorIAMUtil.getMobileNumber(userObj);
		JSONObject userObject = new JSONObject();
		userObject.put("display_name", userObj.getDisplayName());
		userObject.put("full_name", fullName.trim());
		userObject.put("gender", userObj.getGender());
		userObject.put("locale_info", userObj.getLocaleInfo());
		// zuid is turned into a string, so clients receive it as text rather than as a JSON
		// number.
		userObject.put("zuid", userObj.getZuid() + "");
		userObject.put("email_id", userObj.getPrimaryEmail());
		userObject.put("mobile_number", mobileNumber);
		userObject.put("available_pii", availablePii);

		LOGGER.log(Level.SEVERE,"Mobile Number :: {0} ::: Available PII :: {1}",new Object[]{mobileNumber,availablePii});
		
		JSONObject finalJson = new JSONObject();
		finalJson.put("code", 3000);
		finalJson.put("details", userObject);
		
		writeToStream(finalJson);
	}
	
	/**
	 * Builds the section listing through SectionMetaProcessor, which receives the device,
	 * workspace, user, locale, version, agent and server name of this request.
	 */
	public void sectionListing() throws Exception {
			
		int deviceType = getDeviceType();
		
		Long loginUserId = getLoginUserId();
		boolean completeMetaData = Boolean.parseBoolean(request.getParameter("complete")); //Generates Complete Meta of Application			
		boolean id_required = Boolean.parseBoolean(request.getParameter("id_required"));
		// isPortal is a request attribute, not a parameter; when it is absent the call is treated
		// as a non-portal call.
		boolean isPortal = (request.getAttribute("isPortal") != null)?((Boolean)request.getAttribute("isPortal")).booleanValue():false;
		String zcversion = request.getParameter("zcversion")!=null?request.getParameter("zcversion"):"0";
		String agentType = request.getHeader("AGENT-TYPE")!=null?request.getHeader("AGENT-TYPE"):"";
		SectionMetaProcessor sectionObj = SectionMetaProcessor.getInstance(getAppLinkName(),deviceType,getSharedBy(),getSharedByDisp(),loginUserId , getBaseContext().getLoginUserZuid(), request.getLocale().getLanguage(),request.getParameter("zc_locale"), completeMetaData,id_required,isPortal,zcversion,agentType,request.getServerName());
					
		JSONObject finalJson = sectionObj.getSections();
		
		writeToStream(finalJson);
	
	}

	/**
	 * Returns the app menu for the current device type and user, with portal mode taken from the
	 * isPortal attribute.
	 */
	public void getAppMenu() throws Exception {
			
		int deviceType = getDeviceType();
		boolean isPortal = (request.getAttribute("isPortal") != null)?((Boolean) request.getAttribute("isPortal")).booleanValue():false;
		AppMenuMetaProcessor appMenuInstance = AppMenuMetaProcessor.getInstance(getAppLinkName(),deviceType,getLoginUserId(), getLoginUserZuid()+"",isPortal);
		
		JSONObject responseObj = appMenuInstance.getAppMenuDetails();
		writeToStream(responseObj);
		
	}			
	
	/**
	 * Returns components of either the default space or one given space, depending on request
	 * attributes.
	 */
	public void getSpaceComponents() throws Exception {
		
		int deviceType = getDeviceType();
		
		boolean isPortal = (request.getAttribute("isPortal") != null)?((Boolean) request.getAttribute("isPortal")).booleanValue():false;
		AppMenuMetaProcessor appMenuInstance = AppMenuMetaProcessor.getInstance(getAppLinkName(),deviceType,getLoginUserId(), getLoginUserZuid()+"",isPortal);
		// parseBoolean returns false for a missing attribute, so the default-space branch is used
		// only when the attribute holds "true" in any letter case.
		boolean getDefaultSpaceComponents = Boolean.parseBoolean((String)request.getAttribute("getDefaultSpaceComponents"));
		JSONObject responseObj;
		
		if(getDefaultSpaceComponents) {
			
			responseObj = appMenuInstance.getAppDeviceDefaultSpaceDetails();
			
		}
		else {
		
			// spaceId must be a numeric string attribute here; a missing or non-numeric value
			// throws before the processor is called.
			Long spaceId = Long.parseLong((String)request.getAttribute("spaceId"));
			responseObj = appMenuInstance.getAppDeviceSpaceDetails(spaceId);
			
		}
		
		writeToStream(responseObj);
		
	}	
	
	/**
	 * Lists the spaces of the app menu; the app must have the app menu enabled, otherwise
	 * APP_MENU_PROPERTY_NOT_ENABLED is thrown.
	 */
	public void getSpacesMeta() throws Exception {
		if(!(MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getAppLayoutDetails().isAppMenuEnabled())) {

			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_MENU_PROPERTY_NOT_ENABLED);
		}
			
		// Device type is fixed at 1 and portal mode at false here, unlike getAppMenu, which reads
		// both from the request.
		AppMenuMetaProcessor appMenuMetaProcessor = AppMenuMetaProcessor.getInstance(getAppLinkName(),1,getLoginUserId(), getLoginUserZuid()+"",false,Boolean.parseBoolean(request.getParameter("id_required")),Boolean.parseBoolean(request.getParameter("complete")));
		writeToStream(appMenuMetaProcessor.getAppDeviceSpacesList());
	}	
	
	/**
	 * Lists the forms of the current app; complete and id_required default to false when the
	 * parameters are absent.
	 */
	public void getForms() throws Exception {
		
		boolean completeMetaData = Boolean.parseBoolean(request.getParameter("complete")); //Generates Complete Meta of Application			
		boolean id_required = Boolean.parseBoolean(request.getParameter("id_required"));
		String agentType = request.getHeader("AGENT-TYPE")!=null?request.getHeader("AGENT-TYPE"):"";
		
		ComponentMetaProcessor componentObj = ComponentMetaProcessor.getInstance();
		
		JSONObject finalJson = componentObj.getForms(getAppLinkName(),completeMetaData,id_required, agentType);
		
		writeToStream(finalJson);
		
	}
		
	/**
	 * Lists the pages of the current app; no agent type is passed, unlike getForms and getViews.
	 */
	public void getPages() throws Exception {
		
		boolean completeMetaData = Boolean.parseBoolean(request.getParameter("complete")); //Generates Complete Meta of Application			
		boolean id_required = Boolean.parseBoolean(request.getParameter("id_required"));
				
		ComponentMetaProcessor componentObj = ComponentMetaProcessor.getInstance();
		
		JSONObject finalJson = componentObj.getPages(getAppLinkName(),completeMetaData,id_required);
		
		writeToStream(finalJson);
		
	}
	
	/**
	 * Lists the reports of the current app, passing the AGENT-TYPE header, or an empty string when
	 * it is absent.
	 */
	public void getViews() throws Exception {
		boolean completeMetaData = Boolean.parseBoolean(request.getParameter("complete")); //Generates Complete Meta of Application			
		boolean id_required = Boolean.parseBoolean(request.getParameter("id_required"));
		String agentType = request.getHeader("AGENT-TYPE")!=null?request.getHeader("AGENT-TYPE"):"";
						
		ComponentMetaProcessor componentObj = ComponentMetaProcessor.getInstance();
		
		JSONObject finalJson = componentObj.getViews(getAppLinkName(),completeMetaData,id_required, agentType);
		
		writeToStream(finalJson);
	}
	
	/**
	 * Lists the reports built on one form, using getApplicationName rather than getAppLinkName for
	 * the app.
	 */
	public void getViewsByForm() throws Exception {
		
		boolean completeMetaData = Boolean.parseBoolean(request.getParameter("complete")); //Generates Complete Meta of Application			
		boolean id_required = Boolean.parseBoolean(request.getParameter("id_required"));
										
		ComponentMetaProcessor componentObj = ComponentMetaProcessor.getInstance();
		
		JSONObject finalJson = componentObj.getViewsByForm(getApplicationName(),getFormLinkName(), completeMetaData,id_required);
		
		writeToStream(finalJson);
		
	}
	
	/**
	 * Returns metadata for one or more named components of the current app.
	 */
	public void getComponents() throws Exception {
		
		boolean completeMetaData = Boolean.parseBoolean(request.getParameter("complete")); //Generates Complete Meta of Application			
		boolean id_required = Boolean.parseBoolean(request.getParameter("id_required"));
		boolean need_app_info = Boolean.parseBoolean(request.getParameter("need_app_info"));
		String agentType = request.getHeader("AGENT-TYPE")!=null?request.getHeader("AGENT-TYPE"):"";
		Map<String, Object> mobileAppInfoParams = null;
		// Mobile device and locale details are collected only for mobile agents; for any other
		// agent the processor receives null.
		if(ApiUtil.isMobileAgent(agentType)) {
			mobileAppInfoParams = new HashMap<String, Object>();
			int deviceType = getDeviceType();
			String zcversion = request.getParameter("zcversion")!=null?request.getParameter("zcversion"):"0";
			mobileAppInfoParams.put("zcVersion", zcversion);
			mobileAppInfoParams.put("deviceType", deviceType);
			mobileAppInfoParams.put("language", request.getLocale().getLanguage());
			mobileAppInfoParams.put("locale", request.getParameter("zc_locale"));
			mobileAppInfoParams.put("sharedBy", getSharedBy());
			mobileAppInfoParams.put("sharedByDisp", getSharedByDisp());
			mobileAppInfoParams.put("serverName", request.getServerName());
		}
		String componentLinkName = getComponentLinkName();
		// The comma split trims surrounding whitespace, so "home , orders" gives [home, orders].
		String[] components = request.getParameter("components")!=null?(request.getParameter("components")).split("\\s*,\\s*"):null;
		
		List<String> componentsList = new ArrayList<>();

		// A component link name taken from the URL wins over the components parameter; when both
		// are missing the request fails with NO_COMPONENTS_AVAILABLE.
		if (componentLinkName!=null) {
		
			componentsList.add(componentLinkName);
		
		} 
		else {
			
			if(components == null) {
				
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_COMPONENTS_AVAILABLE);	
				
			}
			
			componentsList.addAll(Arrays.asList(components));
			logger.log(Level.SEVERE,"::: No of Components present in the Param List : {0} :::",componentsList.size());
			
		}	 
			
		String appLinkName = getAppLinkName();
		
		ComponentMetaProcessor componentObj = ComponentMetaProcessor.getInstance();
		
		JSONObject finalJson = componentObj.getComponents(appLinkName,componentsList,completeMetaData,id_required,need_app_info,getLoginUserZuid()+"",agentType,mobileAppInfoParams);
		
		writeToStream(finalJson);
	}
	
	/**
	 * Fetches a page or system component by link name and category, both of which may be null when
	 * the parameters are absent.
	 */
	public void getPageOrSystemComponent() throws Exception {
		
		String agentType = request.getHeader("AGENT-TYPE")!=null?request.getHeader("AGENT-TYPE"):"";
		// Unlike getComponents, the device details map is built for every agent, and it has no
		// serverName entry.
		Map<String, Object> mobileAppInfoParams = null;
		mobileAppInfoParams = new HashMap<String, Object>();
		// The device type comes from the device_type request attribute, defaulting to 1; a
		// non-numeric value throws NumberFormatException.
		int deviceType = (request.getAttribute("device_type")!=null)?Integer.parseInt(request.getAttribute("device_type").toString()):1;
		String zcversion = request.getParameter("zcversion")!=null?request.getParameter("zcversion"):"0";
		mobileAppInfoParams.put("zcVersion", zcversion);
		mobileAppInfoParams.put("deviceType", deviceType);
		mobileAppInfoParams.put("language", request.getLocale().getLanguage());
		mobileAppInfoParams.put("locale", request.getParameter("zc_locale"));
		mobileAppInfoParams.put("sharedBy", getSharedBy());
		mobileAppInfoParams.put("sharedByDisp", getSharedByDisp());
		
		String linkName = (request.getParameter("linkname")!=null)?request.getParameter("linkname"):null;
		String category = (request.getParameter("category")!=null)?request.getParameter("category"):null;
			
		ComponentMetaProcessor componentObj = ComponentMetaProcessor.getInstance();
		
		JSONObject finalJson = componentObj.getPageOrSystemComponent(getAppLinkName(),linkName,category,getLoginUserZuid()+"",agentType,mobileAppInfoParams);
		
		writeToStream(finalJson);
		
	}
	
	@SuppressWarnings({ "unchecked" })
	public void getPortalDetails() throws Exception {
		
		String portalUrl = (String)(request.getParameter("portal_url")!=null?request.getParameter("portal_url"):"");
		String serverName = request.getServerName();
		if("".equals(portalUrl) && DomainUtil.isPortalDomain(serverName)) {
			portalUrl = "https://"+serverName;
		}
		String iamPortalId = (String) (request.getParameter("portal_id")!=null?request.getParameter("portal_id"):"");
		Map<String, String> portalAppDetails = new HashMap<>();
		
		// At least one identifier is required; the check runs after the host fallback, so a call
		// on a portal domain passes even without parameters.
		if(portalUrl.equals("") && iamPortalId.equals(""))  {
			
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PORTAL_URL_OR_IAM_PORTAL_ID_MANDATORY_ERR);
			
		}
		
		try {
			
			// When both are supplied the portal id wins and replaces the URL with the one stored
			// under PORTAL_URL.
			if(!iamPortalId.equals(""))  {
				
				portalUrl = CreatorIAMUtil.getRebrandValue(iamPortalId, "PORTAL_URL");
				
			}
			portalAppDetails = ClientPortalUtil.getAppDetailsFromPortalUrl(portalUrl);
			
			if(portalAppDetails.isEmpty() || !portalAppDetails.containsKey("sharedBy") || !portalAppDetails.containsKey("appLinkName")) {
				
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_PORTAL_URL_OR_IAM_PORTAL_ID);
			
			}
			
		} 
		
		catch(Exception ex) {
			
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_PORTAL_URL_OR_IAM_PORTAL_ID);	
			
		}
		
		String sharedBy = portalAppDetails.get("sharedBy");
		JSONObject portalDetails = ClientPortalUtil.getPortalInfoForApi(sharedBy, portalAppDetails.get("appLinkName"), portalAppDetails.get("subdomain"));
		Long applicationId = (Long)portalDetails.get("applicationId");
		
		// For the agent type flagged as isZohoSheet2App, the zuid header must name a user of this
		// portal's application; a blank header and a missing user fail with different codes.
		if ((IntegrationServiceAgentTypeHandler.getAgentTypeCheckList()).isZohoSheet2App) {

			String zuid = (String) request.getHeader("zuid");

			if (StringUtils.isBlank(zuid)) {

				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ZUID_HEADER_MANDATORY);
			}
			List<Long> zuidList = new ArrayList<>();
			// A non-numeric zuid header throws NumberFormatException here instead of an API error.
			zuidList.add(Long.valueOf(Long.parseLong(zuid)));

			// The user lookup runs inside a biter bound to the portal's workspace, and
			// LuckyLambdas.rethrow lets the lambda's checked exceptions propagate.
			JSONArray usersArr = (JSONArray) MangoBean.newBiter(sharedBy)
					.bite(LuckyLambdas.rethrow(() -> ClientPortalUtil.getUsersList(zuidList, applicationId)));

			if(usersArr.isEmpty()) {
			
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_PORTAL);
				
			}
			
		}

		JSONObject result = new JSONObject();
		JSONObject response = new JSONObject();
		
		boolean isSelfSignup = portalDetails.getBoolean("selfSignup");  
		// permissions is stored as a hexadecimal string, for example "1F", which parses to 31.
		Integer permissions = Integer.parseInt(portalDetails.getString("permissions"), 16);
		// Portal type is 2 when self signup is off; with self signup on it is 3 when every bit of
		// PERMISSIONS_APPROVAL is set in permissions, and 1 otherwise.
		int portalType = isSelfSignup ? ((permissions & ClientPortalUtil.PERMISSIONS_APPROVAL) == ClientPortalUtil.PERMISSIONS_APPROVAL) ? 3 : 1 : 2;
		
		result.put("creator_domain",CEEndPoint.CREATOR_DOMAIN.getDomainValue());
		result.put("app_display_name",portalDetails.get("appDisplayName"));
		result.put("app_id", applicationId + "");
		result.put("app_link_name",portalDetails.get("appLinkName"));
		result.put("portal_id",portalDetails.get("IAMPortalId") + "");
		result.put("portal_url",portalDetails.get("portalUrl"));
		result.put("self_signup", isSelfSignup);
		result.put("sub_domain",portalDetails.get("subdomain"));
		result.put("workspace_name",portalAppDetails.get("sharedByDisp"));
		result.put("workspace_id",portalAppDetails.get("sharedBy"));
		result.put("portal_type", portalType);
		result.put("new_portal_builder", portalDetails.getBoolean("isNewPortalBuilder"));
		result.put("has_SAML_auth", ClientPortalUtil.isPortalSAMLAuthEnable(portalAppDetails.get("sharedBy"), portalAppDetails.get("appLinkName")));
		
		response.put("code",3000);
		response.put("result", result);
		writeToStream(response);
		
	}
	
	/**
	 * Returns the portal pages of the current app through PortalPageContentAction, which is given
	 * this request and response.
	 */
	public void getPortalPagesMeta() throws Exception {
		
		PortalPageContentAction action = new PortalPageContentAction();
		action.withServletRequest(request);
		action.withServletResponse(this.response);
		PortalPageContentBean portalPageContentBean = new PortalPageContentBean();
		// The bean must be filled before the action runs, because the action reads the workspace
		// and app link name from it.
		setPortalContentBean(portalPageContentBean);
		org.json.simple.JSONArray portalPagesMeta = action.getPortalPagesMeta(portalPageContentBean);
		
		// A null result fails with PORTAL_PAGES_META_NOT_FOUND.
		if(portalPagesMeta==null) {
			
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PORTAL_PAGES_META_NOT_FOUND);
			
		}
		
		JSONObject response = new JSONObject();

		response.put("code",3000);
		response.put("portalpages", portalPagesMeta);

		writeToStream(response);
		
	}
	
	/**
	 * Returns the content of one portal page, identified by the page_id parameter.
	 */
	public void getPortalPage() throws Exception {
		
		PortalPageContentAction action = new PortalPageContentAction();
		action.withServletRequest(request);
		action.withServletResponse(this.response);
		PortalPageContentBean portalPageContentBean = new PortalPageContentBean();
		setPortalContentBean(portalPageContentBean);
		// A missing or non-numeric page_id throws NumberFormatException before the action is
		// called.
		portalPageContentBean.setPortalPageId(Long.valueOf(request.getParameter("page_id")));
		org.json.simple.JSONObject contentJson = action.getPortalPage(portalPageContentBean);
		
		// The action reports failure through the status of the shared response rather than through
		// its return value, so any status other than 200 becomes PORTAL_PAGE_NOT_FOUND.
		if(this.response.getStatus() != HttpServletResponse.SC_OK)
		{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PORTAL_PAGE_NOT_FOUND);
		}
		JSONObject response = new JSONObject();

		response.put("code",3000);
		response.put("portalpagecontent", contentJson);

		writeToStream(response);
	}
	
	/**
	 * Copies the workspace of the base context into both the sharedBy and scope name fields, and
	 * the app link name from the appLinkName attribute, which must be set, because toString on a
	 * missing attribute throws NullPointerException.
	 */
	private void setPortalContentBean(PortalPageContentBean portalPageContentBean)
	{
		portalPageContentBean.setSharedBy(getBaseContext().getSharedBy());
		portalPageContentBean.setScopeName(getBaseContext().getSharedBy());
		portalPageContentBean.setAppLinkName(request.getAttribute("appLinkName").toString());
	}
	
	/**
	 * Does not call writeToStream; the processor receives the request and response together with
	 * the app and report link names.
	 */
	public void getReportColumns() throws Exception {
		
		ViewOperationsProcessor obj = ViewOperationsProcessor.getInstance(request, response,getAppLinkName(), this.getViewLinkName(), null);
		obj.getReportColumns();
		
	}	
	
	//GetReportMeta
	public void getReportMeta() throws Exception {
		
		// Builds the report metadata with the mobile processor and writes the JSON it returns.
		MobileViewOperationsProcessor obj = MobileViewOperationsProcessor.getInstance(request, response,getAppLinkName(), this.getViewLinkName());
		writeToStream(obj.getReportMeta());
		
	}
	
	//GeoCodeNotificationHandler
	public void geoCodeNotificationHandler() throws IOException, JSONException {
		
		boolean complete = Boolean.TRUE;		
		String bid = request.getParameter("bid");
		String scope = this.getScopeID();		
		String field = request.getParameter("fieldID");
		// Any failure in the lookup or the update, including a non-numeric fieldID, is logged and
		// turns the status into "in-complete"; the finally block logs the outcome in both cases.
		try {
			ZohoCreatorBean bean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",scope);
			bean.updateGeoCode(bid,Long.valueOf(field),Boolean.parseBoolean(request.getParameter("updateEmptyCoordinates")));		
		} catch (Exception e) {
			complete = Boolean.FALSE;
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}finally{
			LOGGER.severe(" GeoCode Update final Status : "+complete);
		}
		
		// Writes to the servlet writer directly and closes it, so nothing can be added to the body
		// after this.
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().print(new JSONObject().put("status",complete ? "complete":"in-complete"));
		response.getWriter().close();
	} 
	
	// Handles the API request for getDemoUsersListing Action.
	public void demoUsersListing() throws Exception {
		
		Long appId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
		
		if(!EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
			
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ENVIRONMENT_NOT_ENABLED);
			
		}
		
		JSONObject responseObj = new JSONObject();
		responseObj.put("code", 3000);
		// The two null arguments are passed unchanged, and the returned collection is wrapped in a
		// JSONArray.
		responseObj.put("users",new JSONArray(ShareSettingsUtil.getMyAppDemoUserList(appId,null,null)));		
		writeToStream(responseObj);
		
	}
	
	// Handles the API request for getFontDetails Action.
		public void getFontDetails() throws Exception {

			String fontName = (String) (request.getParameter("font_name") != null ? request.getParameter("font_name")
					: "");
			JSONObject responseObj = new JSONObject();
			responseObj.put("code", 3000);
			responseObj.put("response", CustomThemeUtil.loadCustomFontFileForAPI(fontName));
			writeToStream(responseObj);
		}
	
		/***
		 * Streams the company logo; for C6 accounts the logo is fetched from the Profile Server URL.
		 * @throws Exception
		 */
		public void getCompanyLogo() throws Exception {

			// try-with-resources closes the logo stream even when writing fails; a null stream
			// means no logo source matched and fails with NO_FILE_FOUND.
			try (InputStream logoStream = getLogoStream()) {

				if (logoStream == null) {

					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_FILE_FOUND);
				}

				try (OutputStream out = response.getOutputStream()) {

					// The byte count returned by the copy is set as the content length.
					int length = AppCreatorUtil.copy(logoStream, out);
					response.setContentLength(length);
				}

			}

		}
		
		/**
		 * Picks the logo source for the workspace, sets the download headers, and returns an open
		 * stream; it returns null only when no user-settings row exists.
		 */
		private InputStream getLogoStream() throws Exception {

			String favIconPath = null;
			long spaceId = Long.parseLong(getSharedBy());
			// Default file name; it stays unchanged in the profile-server branch when no logo info
			// is returned.
			favIconPath = "serviceorg-normal.png";
			// C6 accounts with a logo are served from the profile server, others from user settings
			if (SpaceUtil.isC6Account(spaceId) && ZohoCreatorUtil.isCompanyLogoPresent(spaceId)) {
				
				Long bundleOrgId = SpaceUtil.getBundleOrgId(spaceId);
				Long modifiedTime = null;
				// Builds a GET to the profile server's file endpoint; the ID parameter is the
				// bundle org id, and the t and ot parameters depend on the kind of account.
				String sourceUrl = IAMIntegrator.getProfileServerURL() + "/file";
				HttpClientFactory requestObj = HttpClientFactory.getInstance(sourceUrl, HttpClientFactory.HttpMethod.GET);
				Map<String, Object> param = new HashMap<>();
				param.put("ID", bundleOrgId);
				if (SpaceUtil.isZohoOneAssociatedC6Account(spaceId)) {
					param.put("t", "appaccount");
					VO voPlus = IAMProxy.getInstance().getAppAccountVOAPI().getAppAccountLogoInfo(AccountsConstants.OrgType.ONE.getType(),bundleOrgId);
					if (voPlus != null) {
						// When the info holds several entries, the modified time of the last one
						// read wins; an entry without modified_time gives 0.
						for(Map.Entry<String, Object> es : voPlus.getData().entrySet()){
							org.json.JSONObject jsonObject = new org.json.JSONObject(es.getValue().toString());
						    modifiedTime = jsonObject.has("modified_time")?jsonObject.optLong("modified_time"):0L;
						    LOGGER.log(Level.SEVERE,"modifiedLogoTime ::: {0} :::",new Object[]{modifiedTime}); 
						}
						// The modified time is prefixed to the file name, so a time of 42 gives
						// "42_serviceorg-normal.png", which setHeaders uses as the download name.
						favIconPath = modifiedTime + "_" + favIconPath;
					}
				}
				else {
					param.put("ot", AccountsConstants.OrgType.ZBSMSORG.getType());
					param.put("t", "serviceorg");
					VO voPlus = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrgLogoInfo(AccountsConstants.OrgType.ZBSMSORG.getType(),bundleOrgId);
					if (voPlus != null) {
						for(Map.Entry<String, Object> es : voPlus.getData().entrySet()){
							org.json.JSONObject jsonObject = new org.json.JSONObject(es.getValue().toString());
						    modifiedTime = jsonObject.has("modified_time")?jsonObject.optLong("modified_time"):0L;
						    LOGGER.log(Level.SEVERE,"modifiedLogoTime ::: {0} :::",new Object[]{modifiedTime}); 
						}
						favIconPath = modifiedTime + "_" + favIconPath;
					}
				} 

				// Parameters and headers are set before execute, because the response stream is
				// wrapped and returned without checking the call's status.
				requestObj.setParam(param);
				setHeaders(response, favIconPath);
				return new BufferedInputStream(requestObj.execute().getResponseStream());
			}
			else {
				// Logos outside the profile-server branch come from the LOGO column of the
				// UserSettings row.
				DataObject userSettingsDO = BusinessUtil.getUserSettings(String.valueOf(spaceId));
				Row userSettingsRow = userSettingsDO.getRow("UserSettings");

				LOGGER.log(Level.SEVERE,"is User Setting Row  ::: {0} :::",new Object[]{userSettingsRow != null}); 

				if (userSettingsRow != null) {
					
					favIconPath = (String) userSettingsRow.get("LOGO");
					LOGGER.log(Level.SEVERE,"favicon path  ::: {0} :::",new Object[]{favIconPath != null && !"".equals(favIconPath)}); 

					// An empty or null LOGO value fails with NO_FILE_FOUND; a stored path is read
					// from file storage with a leading slash added.
					if (favIconPath != null && !"".equals(favIconPath)) {

						setHeaders(response, favIconPath);
						return CreatorFileAPI.getInstance().getFile("/" + favIconPath);

					}
					else {
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_FILE_FOUND);
					}

				}
			}
			return null;

		}
		
		/**
		 * Sets the download headers; the content type is looked up from the file key and falls
		 * back to application/octet-stream when the lookup returns null.
		 */
		private void setHeaders(HttpServletResponse response, String fileKey) {

			String contentType = AppCreatorUtil.getMimeContenType(fileKey);
			contentType = contentType == null ? "application/octet-stream" : contentType;
			response.setContentType(contentType);
			response.setHeader("Content-Disposition", "attachment;filename=\"" + fileKey + "\"");
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Pragma", "public");
			// Caches publicly for ONE_DAY seconds; the Expires header is the current time plus
			// THOUSAND_DAYS milliseconds.
			response.setHeader("Cache-Control", "public,max-age="+ ONE_DAY);
			response.setDateHeader("Expires", System.currentTimeMillis() + THOUSAND_DAYS);
		}
		
	/**
	 * Builds link names from a request body that must be a JSON array, and wraps the result under
	 * "result".
	 */
	public void getGeneratedLinkNamesDeprecated() throws Exception {
		
		JSONObject responseJson=new JSONObject();
		ApiRequestParser apiRequestProcessor=new ApiRequestParser(request);
		JSONArray requestJson=(JSONArray) apiRequestProcessor.getData();
		
		responseJson.put("result",ApiUtil.constructLinkNamesDeprecated(requestJson));
					
		responseJson.put("code", 3000);
		writeToStream(responseJson);
	}
	
	/**
	 * Requires app creation permission in the current workspace; the body must be a JSON object,
	 * and code 3000 is added to the object returned by constructLinkNames.
	 */
	public void getGeneratedLinkNames() throws Exception {
		
		ApiUtil.checkForAppCreationPermission(getSharedBy(), true);
		ApiRequestParser apiRequestProcessor = new ApiRequestParser(request);
		JSONObject dataObj = (JSONObject) apiRequestProcessor.getData();
		JSONObject responseJson = ApiUtil.constructLinkNames(dataObj);
					
		responseJson.put("code", 3000);
		writeToStream(responseJson);
	}
	
	/**
	 * Returns field metadata through the meta API factory, for a form named directly or for the
	 * base form of a named report.
	 */
	public void getFields() throws Exception {

		ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(getApplicationName());
		ZCForm form;
		// A report link name takes precedence, and the form is resolved as that report's base
		// form.
		if (getViewLinkName() != null) {
			form = application.getView(getViewLinkName()).getBaseForm();
		}
		else {
			form = application.getForm(getFormLinkName());
		}
		ApiContext apiContext = API.getNewApiContext();
		apiContext.put("applinkname", getAppLinkName());
		apiContext.put("formlinkname", form.getLinkName());
		apiContext.put("base_context", getBaseContext());
		apiContext.put("request_params_hashtable", AppCreatorUtil.getValueTable(request));
		// device_type and agent-type are added to the context only when present, so the API can
		// tell absent from empty.
		if (request.getAttribute("device_type") != null) {
			apiContext.put("device_type", request.getAttribute("device_type").toString());
		}
		if (request.getHeader("AGENT-TYPE") != null) {
			apiContext.put("agent-type", request.getHeader("AGENT-TYPE"));
		}

		API getFields = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.META).getApiInstance(MetaApiFactory.MetaApiType.GET_FIELDS, apiContext);
		JSONObject response = (JSONObject) getFields.process();
		writeToStream(response);
	}
	
	/**
	 * Same listing as getApplications without the super-admin email option, using the overload
	 * that takes no user zuid.
	 */
	public void getInternalApplications() throws Exception {

		Long workspaceId = null;
		String workspaceName = (String) request.getAttribute("workspaceName");
		if (workspaceName != null) {
			workspaceId = Long.parseLong(getSharedBy());
		}
		
		String appIds = request.getParameter("appIds");
		List<String> appIdList = (appIds != null) ? Arrays.asList(appIds.trim().split("\\s*,\\s*")) : null;
		
		logger.log(Level.SEVERE, "::: No of app Ids provided in request : {0} :::", (appIdList != null) ? appIdList.size() : 0);
		
		boolean completeMetaData = Boolean.parseBoolean(request.getParameter("complete")); // Generates Complete Meta of
																							// Application
		boolean getSandboxApps = Boolean.parseBoolean(request.getParameter("sandbox"));
		boolean id_required = Boolean.parseBoolean(request.getParameter("id_required"));
		int type = (request.getParameter("type") != null && !request.getParameter("type").isEmpty())
				? Integer.parseInt(request.getParameter("type"))
				: 0;
		
		BaseContext baseContext = getBaseContext();
		// For calls signed by the DigitalAdoptionPlatform service, the login user of the base
		// context is replaced by the super admin before listing, so the results follow the super
		// admin's access.
		if(StringUtils.equals("DigitalAdoptionPlatform", SecurityUtil.getServiceNameFromISCSignature(SecurityRequestWrapper.getInstance(request)))) {
			BaseContext.ZCUser loginUser = baseContext.new ZCUser(ZCAccountUsers.getInstance().getSuperAdminZuid(), null, ZCAccountUsers.getInstance().getSuperAdminEmail());
			baseContext.setLoginUser(loginUser);
		}
		
		String sharedBy = (String) request.getAttribute("sharedBy");
		String agentType = request.getHeader("AGENT-TYPE") != null ? request.getHeader("AGENT-TYPE") : "";
		String zcVersion = request.getParameter("zcversion") != null ? request.getParameter("zcversion") : "0";
		int deviceType = getDeviceType();
		
		JSONObject finalJson = AppMetaProcessor.getInstance().getApplications(baseContext, workspaceId, sharedBy,
				appIdList, completeMetaData, id_required, getSandboxApps, type, agentType, zcVersion, deviceType);
		
		writeToStream(finalJson);
	}
	
	/**
	 * Describes the current workspace: its display name, a dashboard URL and three fixed role
	 * names.
	 */
	public void getOrganizationInfo() throws Exception {

		JSONObject response = new JSONObject();
		response.put("code", 3000);
		JSONObject orgJson = new JSONObject();
		orgJson.put("name", getSharedByDisp());
		orgJson.put("url", request.getScheme() + "://" + request.getServerName() + "/userhome/" + getSharedByDisp() + "/dashboard");
		JSONArray rolesArray = new JSONArray();
		rolesArray.put(OrgUser.Role.SUPER_ADMIN);
		rolesArray.put(OrgUser.Role.ADMIN);
		rolesArray.put(OrgUser.Role.USER);
		orgJson.put("roles", rolesArray);
		response.put("organisation_details", orgJson);
		writeToStream(response);
	}
		
	/**
	 * Duplicates the current app through the meta API factory after checking app creation
	 * permission in the workspace.
	 */
	public void duplicateApp() throws Exception {

		ApiUtil.checkForAppCreationPermission(getSharedBy(), true);
		ApiContext apiContext = API.getNewApiContext();
		apiContext.put("scope_id", getSharedBy());
		// The production app link name is resolved from the current link name, so the call can be
		// made from another environment's link name.
		apiContext.put("production_app_link_name", EnvironmentUtil.getProductionAppLinkName(getAppLinkName()));
		// The body must be a JSON object with duplicate_app_display_name; getString throws
		// JSONException when the key is missing.
		apiContext.put("duplicate_app_display_name", ((JSONObject) (new ApiRequestParser(request).getData())).getString("duplicate_app_display_name"));
		apiContext.put("login_user_zuid", String.valueOf(getLoginUserZuid()));
		// The environment header is passed as is and is null when absent.
		apiContext.put("environment", request.getHeader("environment"));

		API duplicateAppApi = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.META)
				.getApiInstance(MetaApiFactory.MetaApiType.DUPLICATE_APP, apiContext);
		JSONObject response = (JSONObject) duplicateAppApi.process();
		writeToStream(response);

	}
}
