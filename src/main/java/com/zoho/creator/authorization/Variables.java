/*
 * Turns one HTTP request, or a map saved from an earlier one, into a context object for the rest
 * of request handling: the account scope, the logged-in user, the target application and its form,
 * report, page or lookup-chain components, access flags and CSRF details. The request constructor
 * gets the scope from the host name (customer-portal subdomain, custom domain, service-creator
 * host) or from the scopeName parameter, then finds the login from the current IAM user or from
 * internal PDF-export parameters. It then fills Application from routing params and request
 * parameters, rewrites a generic form-access permission into a concrete one, and sets the public,
 * perma, embed and platform flags. getVariablesInfo writes part of this state as JSON strings
 * keyed by section, and the LinkedHashMap constructor reads them back into an instance that has no
 * request. The inner classes are non-static, so each one is tied to its enclosing instance.
 */
package com.zoho.creator.authorization;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.RequestConstants;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.LivePermission;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.exception.user.UserNotFoundException;
import com.zoho.creator.live.util.LiveAction;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONObject;

/**
 * Mutable holder built once per request and then read through getters; the role flags (isAdmin,
 * isAppOwner, isDeveloper, isAdministrator, isReportAttachment, public shared access) are set only
 * through their setters, never by a constructor.
 */
public class Variables
{
	/**
	 * Scope, login, account and application are the four sections; the two-argument constructors
	 * leave scope, login and account null.
	 */
	Scope scope;
	Login login;
	Account account;
	Application application;
	/**
	 * Becomes true on a portal subdomain host, on a custom domain with portal details, or from the
	 * isCustomPortalPDF parameter in the internal PDF path.
	 */
	private boolean isCustomerPortal = false;
	private boolean isV2Api = false;
	private boolean isReportAttachment = false;
	

	private boolean isPortalCustomDomain = false;
	private boolean isCustomDomainPortalUrl = false;


	/**
	 * Raw permission string from params; when it maps to FORMACCESS the request constructor
	 * replaces it with an add, edit or bulk-edit permission.
	 */
	String permissions;
	/**
	 * Precedence in the request constructor: params privatekey when non-blank, then any key
	 * already set by the internal PDF path, then the privatelink request parameter, then
	 * privateLink.
	 */
	String privateKey;
	String authKey;
	String exportType;
	LiveAction liveAction;
	/**
	 * Set when the host equals one of the configured public domains, as long as that domain is not
	 * also the main server name.
	 */
	boolean isPublicDomain;
	/**
	 * Starts as the configured live server value; the request constructor replaces it with the
	 * server name reported by PlatformUtil.
	 */
	private String domainName = BusinessUtil.getRebrandValForKey("creatorliveserver");
	private boolean isEmbed;
	private boolean isPerma;
	private boolean isPublicComponent;
	private boolean isPublicComponentAccess = false;
	/**
	 * Null for instances built by the map or two-argument constructors, which is why getIPAddress,
	 * getLocale, getParameterValue and getDeviceType check it first.
	 */
	private HttpServletRequest request;
	private Security security;
	private boolean isAdmin;
	private boolean isAppOwner = false;
	private boolean isDeveloper = false;
	private boolean isAdministrator = false;
	private boolean isIfrLoad = false;
	private boolean isPreviewAction;
	
	private boolean isSubformExport = false;
	private boolean isPaymentCallBack = false;
	
	private LiveUtil.AccessType accessType;
	/**
	 * Non-null marks a platform request; see isPlatformRequest.
	 */
	private ServiceCreator serviceCreator;
	
	/**
	 * True only when the html-pdf export branch of the request constructor accepts the request.
	 */
	private  boolean isInternalPDF = false; 

	/**
	 * Returned by getIPAddress only when no request is held.
	 */
	private String ipAddress = ""; 
	public HttpServletRequest getRequest() {
		return request;
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}	
	/**
	 * Serialises the context into up to six sections, each a JSON string, in insertion order.
	 * Scope, login and application are dereferenced without checks, so any exception is logged and
	 * the sections already added are returned. For example, an instance from the two-argument
	 * constructor has a null scope, so the result holds only reqDetails. Login user id and name
	 * are not written, so an instance rebuilt from this map gets loginUserId 0 and an empty
	 * loginName.
	 */
	public LinkedHashMap<String, String> getVariablesInfo()
	{
		LinkedHashMap<String,String> variablesInfo = new LinkedHashMap<String,String>();
		try
		{
			JSONObject reqDetails = new JSONObject();
			reqDetails.put("domainName", this.domainName);
			reqDetails.put("isCustomerPortal", this.isCustomerPortal);
			reqDetails.put("isV2Api", this.isV2Api);

			variablesInfo.put("reqDetails", reqDetails.toString());

			JSONObject scopeDetails = new JSONObject();
			scopeDetails.put("scopeId", this.scope.getScopeId());
			scopeDetails.put("scopeName", this.scope.getScopeName());
			scopeDetails.put("isOrg", this.scope.isOrg());
			
			variablesInfo.put("scopeDetails",scopeDetails.toString());
			
			JSONObject loginDetails = new JSONObject();
			loginDetails.put("loginZuid", this.login.getLoginZuid());
			loginDetails.put("loginEmail", this.login.getLoginEmail());
			variablesInfo.put("loginDetails", loginDetails.toString());
			
		
			JSONObject componentDetails = new JSONObject();
			componentDetails.put("appLinkName", this.application.getAppLinkName());
			componentDetails.put("formLinkName", this.application.getFormLinkName());
			componentDetails.put("reportLinkName", this.application.getReportLinkName());
			componentDetails.put("viewLinkName", this.application.getViewLinkName());
			componentDetails.put("pageLinkName", this.application.getPageLinkName());
			componentDetails.put("pageComponentLinkName", this.application.getPageComponentLinkName());
			componentDetails.put("appId", this.application.getAppId());
			componentDetails.put("formId", this.application.getFormId());
			componentDetails.put("reportId", this.application.getReportId());
			componentDetails.put("pageId", this.application.getPageId());
			variablesInfo.put("componentDetails",componentDetails.toString());
			
			JSONObject viewDetails = new JSONObject();
			viewDetails.put("privateKey", this.privateKey);
			viewDetails.put("permissions", this.permissions);
			viewDetails.put("authKey", this.authKey);
			viewDetails.put("exportType", this.exportType);
			viewDetails.put("isPublicDomain",this.isPublicDomain);
			viewDetails.put("isPerma",this.isPerma);
			viewDetails.put("isEmbed",this.isEmbed);
			viewDetails.put("isPublicComponent", this.isPublicComponent);
			variablesInfo.put("viewDetails", viewDetails.toString());
			
			JSONObject liveActionDetails = new JSONObject();
			// Stores the action as its string form, which the map constructor turns back into a
			// LiveAction through getLiveAction.
			liveActionDetails.put("action",LiveAction.getAction(liveAction));
			variablesInfo.put("liveActionDetails", liveActionDetails.toString());

		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"\n\nException in Initializing Varibales");
		}
		return variablesInfo;
	}

	private static Logger logger = Logger.getLogger(Variables.class.getName());

	/**
	 * Minimal context with only the application and form link name; request, scope, login and
	 * account stay null.
	 */
	public Variables(String appLinkName, String formLinkName)
	{
		this.application = new Application(appLinkName);
		this.application.setFormLinkName(formLinkName);
	}
	/**
	 * Like the two-argument form, but also resolves ServiceCreator data from the developer scope.
	 * If that lookup throws, the exception is logged and swallowed, serviceCreator stays null and
	 * the form link name is never set, because that step comes after it.
	 */
	public Variables(Long developerScope ,String appLinkName, String formLinkName)
	{
		try
		{
		this.application = new Application(appLinkName);
		this.serviceCreator = new ServiceCreator(developerScope,appLinkName);
		this.application.setFormLinkName(formLinkName);
		}
		catch (Exception ex) {
			
			logger.log(Level.SEVERE, "Exception in Initializing Varibales ", ex);
			
		}
		
		
	}
	/**
	 * Rebuilds an instance from a map produced by getVariablesInfo. reqDetails, viewDetails,
	 * formDetails and liveActionDetails are optional. scopeDetails, loginDetails and
	 * componentDetails must be present, because the value's toString is called on whatever get
	 * returns. Fields tied to a request (security, request) stay null.
	 */
	public Variables(LinkedHashMap<String, String> variablesInfo) throws Exception 
	{
		JSONObject json=null;
		if(variablesInfo.containsKey("reqDetails"))
		{
			json = new JSONObject(variablesInfo.get("reqDetails").toString());
			this.domainName = json.optString("domainName");
			this.isCustomerPortal = json.optBoolean("isCustomerPortal");
			this.isV2Api = json.optBoolean("isV2Api");

		}
		
		json = new JSONObject(variablesInfo.get("scopeDetails").toString());
		// optString turns a stored number back into text, so 12345 gives "12345" and then 12345L.
		// A missing id gives "0", which is rejected just below.
		Long scopeId = Long.parseLong(json.optString("scopeId","0"));
		String scopeName =  json.optString("scopeName");
		Boolean isOrg = json.optBoolean("isOrg");
		// A zero scope id means the scope could not be carried over, so the rebuild fails with
		// UserNotFoundException named after scopeName.
		if(scopeId==0L){
			throw new UserNotFoundException(scopeName);
		}
		this.scope = new Scope(scopeId,scopeName);
		// isOrg is taken from the map as saved rather than looked up again, unlike setScope and
		// the request constructor.
		this.scope.setOrg(isOrg);
		
		this.account = new Account(scopeId);
		
		json = new JSONObject(variablesInfo.get("loginDetails").toString());
		Long loginZuid = Long.parseLong(json.optString("loginZuid","0"));		
		String loginEmail = json.optString("loginEmail");
		this.login = new Login(loginZuid, loginEmail);
		// getVariablesInfo never writes loginUserId or loginName, so a round trip yields 0 and an
		// empty string here.
		this.login.setLoginUserId(Long.parseLong(json.optString("loginUserId","0")));
		this.login.setLoginName(json.optString("loginName"));
		
		json = new JSONObject(variablesInfo.get("componentDetails").toString());
		String appLinkName = json.optString("appLinkName");
		String formLinkName = json.optString("formLinkName");
		String reportLinkName = json.optString("reportLinkName");
		String viewLinkName = json.optString("viewLinkName");
		String pageLinkName = json.optString("pageLinkName");
		String pageComponentLinkName = json.optString("pageComponentLinkName");
		Long appId = Long.parseLong(json.optString("appId","0"));
		Long formId = Long.parseLong(json.optString("formId","0"));
		Long reportId = Long.parseLong(json.optString("reportId","0"));
		Long pageId = Long.parseLong(json.optString("pageId","0"));
		
		
		this.application = new Application(appLinkName);
		this.application.setAppId(appId);
		this.application.setFormId(formId);
		this.application.setReportId(reportId);
		this.application.setPageId(pageId);
		this.application.setFormLinkName(formLinkName);
		this.application.setReportLinkName(reportLinkName);
		this.application.setViewLinkName(viewLinkName);
		this.application.setPageLinkName(pageLinkName);
		this.application.setPageComponentLinkName(pageComponentLinkName);

		if(variablesInfo.containsKey("viewDetails"))
		{
			json = new JSONObject(variablesInfo.get("viewDetails").toString());
			// A null default, not an empty string, keeps later privateKey null checks meaningful
			// when the key is absent.
			this.privateKey = json.optString("privateKey", null);
			this.permissions = json.optString("permissions");
			this.authKey = json.optString("authKey");
			this.exportType = json.optString("exportType");
			this.isPublicDomain = json.optBoolean("isPublicDomain");
			this.isPerma = json.optBoolean("isPerma");
			this.isEmbed = json.optBoolean("isEmbed");
			this.isPublicComponent = json.optBoolean("isPublicComponent");
		}
		// Read after viewDetails, so a formDetails private key replaces the one from viewDetails
		// when both are present.
		if(variablesInfo.containsKey("formDetails"))
		{
			json = new JSONObject(variablesInfo.get("formDetails").toString());
			this.privateKey = json.optString("privateKey", null);
		}
		if(variablesInfo.containsKey("liveActionDetails"))
		{
			json = new JSONObject(variablesInfo.get("liveActionDetails").toString());
			this.liveAction = LiveAction.getLiveAction(json.optString("action"));
		}
	}

	/**
	 * Main per-request constructor. It runs in a fixed order, with each stage using values from
	 * the one before: host classification and scope, then login and user id, then component names
	 * (V2 and id-based resolution), then Application, then permissions and flags, then Security.
	 * It fails with UserNotFoundException when no scope id can be found.
	 */
	public Variables(HttpServletRequest request, Map<String, String> params) throws Exception
	{
		this.request = request;
		String scopeName = null;
		Long scopeId = null;
		
		
		String creatorapplivedomain = DataModelConstants.CREATOR_APP_LIVEDOMAIN;
		if(request.getServerName().equals(creatorapplivedomain)){
			domainName = creatorapplivedomain;
		}
		// The server name from PlatformUtil is what every later host check compares against, so
		// domainName always ends up equal to it at this point.
		String serverName = PlatformUtil.getServerName(request);
		domainName = serverName;
		String appLinkName = params.get("appLinkName");
		
		String customerPortalUrl = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
		String liveserver = BusinessUtil.getRebrandValForKey("creatorliveserver");
		String apiGroup = (String) request.getAttribute("apiGroup");
		if(ApiUtil.isNewV2Request(apiGroup))
		{
			isV2Api = true;
		}
		// A host counts as a customer portal only when a portal pattern is configured, the host
		// ends with it, and the host is not a service request, the app live domain or the live
		// server. The subdomain lookup returns the space id at index 0 and the screen name at
		// index 1.
		if(customerPortalUrl != null && !customerPortalUrl.equals("") && serverName.endsWith(customerPortalUrl) && !PlatformUtil.isZohoServiceRequest(serverName) && !serverName.equals(creatorapplivedomain) && !serverName.equals(liveserver))
		{
			isCustomerPortal = true;
			String subdomain = ClientPortalUtil.getSubDomainFromServerName(serverName);
			List<String> userDetails = ClientPortalUtil.getUserDetailsFromSubDomain(subdomain);
			scopeName = userDetails.get(1);
			scopeId = Long.parseLong(userDetails.get(0));
		}
		// Custom domains are resolved through their ZID record. Non-empty portal details make this
		// a portal and take the app from portalName. Otherwise, on a platform server whose host is
		// not under the platform live URL, the app comes from the service custom-domain details.
		boolean isCustomDomain = DomainUtil.isPortalDomain(serverName);
		isCustomDomainPortalUrl = DomainUtil.isCustomDomainPortalUrl(serverName);
		if(isCustomDomain)
		{
			logger.log(Level.INFO,"isCustomDomain=true, serverName={0}",serverName);
			 
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(serverName);
			if(zidDetails != null) 
			{
				HashMap<String,String> domainDetails = ClientPortalUtil.getDomainDetailsForPortalAccount(serverName, String.valueOf(zidDetails.getZid()));
				 				
				scopeName = zidDetails.getScreenName();
				scopeId = zidDetails.getZid();
				logger.log(Level.INFO,"scopeName={0}, scopeId={1}",new String[]{scopeName,scopeId.toString()});

				if(!domainDetails.isEmpty()){
				isCustomerPortal = true;
				isPortalCustomDomain = true;
				appLinkName = domainDetails.get("portalName");
				}
				else if(DataModelConstants.IS_PLATFORM_SERVER && !serverName.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl")))
				{
					 domainDetails = ServiceCreatorUtils.getServiceCustomDomainDetails(serverName, zidDetails.getZid().toString());
					 appLinkName = domainDetails.get("appLinkName");
				}
				// For service-creator client accounts, the developer scope comes from the first
				// installed package of the client application; with no package, it comes from the
				// partner space mapped to this client space.
				if(appLinkName!=null){
					ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId);
					if(zcuser.isServiceCreatorClientAccount()){
						ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", scopeId.toString());
						ZCClientApplication zcclientapp =  zcBean.getClientApplication(zcBean.getApplication(appLinkName).getApplicationId());
						if (zcclientapp.getInstalledPackages().hasNext()) {
							Long developerScope = ((Installed_Packages)zcclientapp.getInstalledPackages().next()).getDeveloperAccount();
							serviceCreator = new ServiceCreator(developerScope, appLinkName);
						} else {
							Long developerScope = ServiceCreatorUtils.getPartnerSpaceIdfromClientSpaceId(scopeId);
							serviceCreator = new ServiceCreator(developerScope, appLinkName);
						}
						
					}
					
				 }
				 
			}
		}
		// Fallback ServiceCreator setup when none was built above and the host is a
		// service-creator live URL, or a custom domain on a platform server.
		if(serviceCreator == null && (ServiceCreatorUtils.isServiceCreatorLiveUrl(serverName) || (DataModelConstants.IS_PLATFORM_SERVER && isCustomDomain))) {
			// On a local platform setup, one specific host and app pairing is looked up under a
			// different host name; nothing else is affected.
			if (PropertiesUtil.ZCProperties.get("setup").equals("local") && DataModelConstants.IS_PLATFORM_SERVER) {
				String bookingsLocalZohoServer = "bookings" + PropertiesUtil.ZCProperties.get("creatorsuffixdomainname");
				if (serverName.equals(bookingsLocalZohoServer) && appLinkName.equals("bookings-lab2")) {
					serverName = "bookingslab" + PropertiesUtil.ZCProperties.get("creatorsuffixdomainname");
					logger.log(Level.SEVERE,"[ZCP][INFO] VARIABLES INIT - CHANGING SERVER NAME TO BOOKINGS LAB - serverName :: {0}",serverName);
				}
			}
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(serverName);
			// With no app name, developer accounts get it from the first label of the host. For
			// example, host "a.b.c" uses subdomain "a" to find the developer app id and then its
			// link name.
			if (appLinkName == null) {
				logger.log(Level.SEVERE,"[APPLINKNAME NOT SET] serverName {0}, zid {1} ",new Object[] {request.getServerName() , zidDetails.getZid() });
				ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zidDetails.getZid());
				if(zcuser.isCreatorDeveloperAccount() || zcuser.isServiceCreatorDeveloperAccount()) {
					Long devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(zidDetails.getZid().toString(), serverName.split("\\.")[0]);
					logger.log(Level.SEVERE,"[APPLINKNAME NOT SET] devAppId : {0} , devSpavceID  : {1} subdomain  {2} ", new Object[] { devAppId , zidDetails.getZid().toString() , request.getServerName().split("\\.")[0] });
					ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", zidDetails.getZid().toString());
					appLinkName=devZCBean.getApplication(devAppId).getApplicationLinkName();
					logger.log(Level.SEVERE,"[APPLINKNAME NOT SET] appLinkName {0} ", appLinkName);
				}
			}
			
			this.serviceCreator = new ServiceCreator(zidDetails.getZid(),appLinkName);
		}
		// Outside a portal the scopeName param always wins, and scopeId is recomputed from it
		// below, so a scope found from a non-portal custom domain is replaced.
		if(!isCustomerPortal)
		{
			scopeName = params.get("scopeName");
		}
		if (!isCustomerPortal) {
			// A numeric scopeName is used directly as the id ("12345" gives 12345L); any other
			// name is looked up through AuthUtil.
			if (scopeName!= null && NumberUtils.isNumber(scopeName))
			{
				scopeId = Long.parseLong(scopeName);
			}
			else 
			{
				scopeId = AuthUtil.getScopeId(scopeName);
			}
			// On platform live hosts the scope is switched to the Account row whose NAME matches
			// the login user name, taking SCOPE_ZAID and LINK_NAME from it. If no row matches, the
			// scope found above is kept.
			if (serverName.contains(BusinessUtil.getRebrandValForKey("platformliveurl"))) {
				
				Persistence pers = ZohoCreatorUtil.getPersistence(scopeId.toString());
				
				SelectQuery selQuery1 = new SelectQueryImpl(new Table("Account"));
				selQuery1.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
				selQuery1.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
				selQuery1.addSelectColumn(new Column("Account", "LINK_NAME"));
				Criteria criteria1 = ZCCriteria.get(new Column("Account", "NAME"), ZohoCreatorUtil.getLoginUserName(), 0);
				selQuery1.setCriteria(criteria1);
				DataObject dobj = pers.get(selQuery1);

				Row accountsRow = dobj.getRow("Account");
				scopeId = accountsRow != null ? (Long) accountsRow.get("SCOPE_ZAID") : scopeId;
				scopeName = accountsRow != null ? (String) accountsRow.get("LINK_NAME") : scopeName;
			}
		}
		if(scopeId==null){
			throw new UserNotFoundException(scopeName);
		}
		// Caches the current org in a thread-local so scripting code on this thread can read it.
		AppScriptUtil.currentOrg.set(SpaceUtil.getCurrentOrgFromCache(scopeId));
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId);
		// When the scope was given as a numeric id, scopeName equals the id string, so it is
		// replaced with the account's screen name.
		if(scopeName.equals(scopeId.toString())) 
		{
			scopeName = zcuser.getScreenName();
		}
		this.scope = new Scope(scopeId, scopeName);
		this.scope.setOrg(zcuser.getIsOrg());
		this.account = new Account(scopeId);

		CreatorUser iamUser = CreatorIAMUtil.getCurrentUser();
		// -100 marks an anonymous login; Login.isPublic and cleanup use the same value.
		Long loginZuid = -100L;
		String loginEmail = null;
		if(iamUser != null)
		{
			loginZuid = iamUser.getZuid();
			loginEmail = iamUser.getPrimaryEmail();
			// When the primary email is not a valid address but the mobile number is valid, an
			// email-shaped identifier is built from the number with dashes removed, so "1-23"
			// becomes "+123" followed by a fixed suffix.
			if(!CreatorIAMUtil.isValidEmail(loginEmail) && CreatorIAMUtil.isValidMobileNumber(iamUser.getMobileNumber())){
				loginEmail = "+"+iamUser.getMobileNumber().replaceAll("-", "")+"@portal.example";
			}
		} else if(params.get("zcExportType") != null && params.get("zcExportType").equals("html-pdf") || (PropertiesUtil.StaticResource.getIsDevSetup() && "html-pdf".equals(request.getParameter("zcExportType")))) {
			String iscSignature = request.getParameter(RequestConstants.PARAM_NAME.ISC_SIGNATURE_PARAM_NAME.getValue());
			SecurityRequestWrapper securityWrapper = SecurityRequestWrapper.getInstance(request);
			ActionRule actionRule = securityWrapper.getURLActionRule();
			// Treated as internal only when the signature parameter is present, the service named
			// in it equals the current service, and the URL's action rule is marked internal. On a
			// dev setup the branch is entered anyway.
			boolean isZohoCreatorInternal = StringUtils.isNotEmpty(iscSignature) && StringUtils.equals(ServiceUtil.getCurrentService(), SecurityUtil.getServiceNameFromISCSignature(securityWrapper)) && actionRule.isInternal();
			if(isZohoCreatorInternal || PropertiesUtil.StaticResource.getIsDevSetup()) {
				isInternalPDF = true;
				// With a private link or key, the login stays anonymous and only privateKey is
				// set. Otherwise the PDF is rendered as the user given by loginUserZUID, whose
				// email is looked up from that zuid.
				if(request.getParameter("privatelink") != null || StringUtils.isNotBlank(params.get("privatekey"))) {
					privateKey = StringUtils.isBlank(params.get("privatekey")) ? request.getParameter("privatelink") : params.get("privatekey");
				}
				else {
					loginZuid = Long.parseLong(request.getParameter("loginUserZUID"));
					loginEmail = AppCreatorUtil.getEmailFromZuid(loginZuid);
				}
				CreatorUser clientUser = CreatorIAMUtil.getUserByZuid(loginZuid);
				// Installs the resolved user as the thread's current IAM user, while the local
				// iamUser stays null, so Login.getIAMUser returns null for internal PDF requests.
				CreatorIAMUtil.setCurrentUser(clientUser);
				if(request.getParameter("isCustomPortalPDF") != null){
					logger.log(Level.SEVERE, " ::: VARIABLES -- INTERNAL PORTAL PDF -- loginZuid ::: {0} :: clientUser {1} :: ", new Object[]{loginZuid, clientUser});
					isCustomerPortal = Boolean.parseBoolean(request.getParameter("isCustomPortalPDF"));
				}
					
			}
		}
		this.login = new Login(loginZuid, loginEmail);
		ZohoCreatorBean zohocreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", scopeId.toString());
		// The user id is looked up by zuid first and by email second; the registry id is fetched
		// only when one of these finds a user.
		Long loginUserId = zohocreatorBean.getUserIdFromZuid(loginZuid);
		if(loginUserId == null){
			loginUserId = zohocreatorBean.getUserIdForEmailId(loginEmail);
		}
		Long registryId = loginUserId!=null ? zohocreatorBean.getMyUserEntity(loginUserId).getRegistryId() : null;
		this.login.setRegistryId(registryId);
		this.login.setIAMUser(iamUser);
		this.login.setLoginUserId(loginUserId);

		String componentLinkName;
		String viewLinkName = params.get("viewLinkName");
		String formLinkName = params.get("formLinkName");
		String pageComponentLinkName = params.get("componentLinkName");

		// For V2 API calls the app may be given as a link name or as a numeric id. Both are
		// normalised to the link name; if neither lookup succeeds, the name is kept as given and
		// component resolution is skipped.
		if (isV2Api) {
			boolean isValidApp = false;
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			if (appLinkName != null) {
				try {
					appLinkName = mmbi.getApplication(appLinkName).getApplicationLinkName();
					isValidApp = true;
				} catch (MissingMetaObjectException e) {
					if (NumberUtils.isNumber(appLinkName)) {
						try {
							appLinkName = mmbi.getApplication(Long.parseLong(appLinkName)).getApplicationLinkName();
							isValidApp = true;
						} catch (MissingMetaObjectException e1) {
							logger.log(Level.SEVERE, " ::: VARIABLES -- V2API -- APPLICATION_NAME ::: {0}", appLinkName);
						}
					} else {
						logger.log(Level.SEVERE, " ::: VARIABLES -- V2API -- APPLICATION_NAME ::: {0}", appLinkName);
					}
				}
			}
			if (isValidApp) {
				// Component precedence: the componentLinkName param, then viewLinkName, then
				// formLinkName.
				componentLinkName = viewLinkName != null ? viewLinkName : (formLinkName != null ? formLinkName : null);
				componentLinkName = pageComponentLinkName != null ? pageComponentLinkName : componentLinkName;
				if (componentLinkName != null) {
					ZCApplication zcapp = mmbi.getApplication(appLinkName);
					// component type 2 is a form, 3 and 5 are view-like components
					int compType = zcapp.getPageComponentType(componentLinkName);
					if (compType == 2) {
						formLinkName = componentLinkName;
					}
					else if (compType == 3 || compType == 5) {
						viewLinkName = componentLinkName;
					} else if (NumberUtils.isNumber(componentLinkName)) {
						Long compId = Long.parseLong(componentLinkName);
						compType = zcapp.getPageComponentType(compId);
						if(compType == 2) {
							formLinkName = zcapp.getPageComponentName(compId);
							// Only a component that came from the componentLinkName param is
							// rewritten to its resolved name, and the request attribute is updated
							// to match.
							if(pageComponentLinkName != null) {
								pageComponentLinkName = formLinkName;
								request.setAttribute("componentLinkName", formLinkName);
							}
						} 
						else if(compType == 3 || compType == 5) {
							viewLinkName = zcapp.getPageComponentName(compId);
							if(pageComponentLinkName != null) {
								pageComponentLinkName = viewLinkName;
								request.setAttribute("componentLinkName", viewLinkName);
							}
						} else {
							logger.log(Level.SEVERE, "::: VARIABLES :::  COMPONENT ID ::: {0} :::", componentLinkName);
						}
					}
				}
				// Resolved names are written back to request attributes so later handlers read the
				// canonical link names.
				request.setAttribute("appLinkName", appLinkName);
				request.setAttribute("formLinkName", formLinkName);
				request.setAttribute("viewLinkName", viewLinkName);
			}
		}
		// With isIdBased=true, the app, view and form params carry numeric ids that are swapped
		// for link names; a non-numeric value throws NumberFormatException.
		if (Boolean.parseBoolean(request.getParameter("isIdBased"))) {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			if (params.containsKey("appLinkName")) {
				appLinkName = mmbi.getApplication(Long.parseLong(params.get("appLinkName"))).getApplicationLinkName();
			}
			if (params.containsKey("viewLinkName")) {
				viewLinkName =mmbi.getView(Long.parseLong(params.get("viewLinkName"))).getViewLinkName();
			}
			if (params.containsKey("formLinkName")) {
				formLinkName =mmbi.getForm(Long.parseLong(params.get("formLinkName"))).getFormLinkName();
			}
		}
		if (appLinkName != null) {
			// Publishes the app name in a thread-local for function execution on this request.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
		}
		this.application = new Application(appLinkName);

		// The namespace request parameter takes precedence over params; note that the function
		// name parameter is spelled functionname in the request and functionName in params.
		if (this.request.getParameter("namespace") != null) {
			this.application.setNamespace(this.request.getParameter("namespace"));
			this.application.setFunctionName(this.request.getParameter("functionname"));
		} else if (StringUtils.isNotEmpty(params.get("namespace"))) {
			this.application.setNamespace(params.get("namespace"));
			this.application.setFunctionName(params.get("functionName"));
		}
		// A form name resolved from componentLinkName is stored here only if params also carries
		// formLinkName; otherwise downstream code sees it only through the request attribute.
		if (params.containsKey("formLinkName")) {
			this.application.setFormLinkName(formLinkName);
		}
		// A viewLinkName param fills report, page and view names together; the request parameters
		// viewLinkName and reportLinkName set only the report name, in that order of preference.
		if (params.containsKey("viewLinkName")) {
			this.application.setReportLinkName(viewLinkName);
			this.application.setPageLinkName(viewLinkName);
			this.application.setViewLinkName(viewLinkName);
		} else if (this.request.getParameter("viewLinkName") != null) {
			this.application.setReportLinkName(this.request.getParameter("viewLinkName"));
		} else if (this.request.getParameter("reportLinkName") != null) {
			this.application.setReportLinkName(this.request.getParameter("reportLinkName"));
		}

		// Runs after the block above, so linkedViewLinkName, and then the reportLinkName param,
		// replace the report name already set. The page component name is stored only when neither
		// is present.
		if (this.request.getParameter("linkedViewLinkName") != null) {
			this.application.setReportLinkName(this.request.getParameter("linkedViewLinkName"));
		} else if (params.containsKey("reportLinkName")) {
			this.application.setReportLinkName(params.get("reportLinkName"));
		} else if (params.containsKey("componentLinkName")) {
			this.application.setPageComponentLinkName(pageComponentLinkName);
		}

		if (params.containsKey("pageLinkName")) {
			this.application.setPageLinkName(params.get("pageLinkName"));
		}

		if(this.request.getParameter("zc_lookupCount")!=null)
		{	
			// Builds the lookup chain from indexed parameters 1 to zc_lookupCount, for example
			// zc_childformname_1 and zc_childformname_2 for a count of 2. A non-numeric count
			// throws NumberFormatException.
			int childCount = Integer.parseInt(this.request.getParameter("zc_lookupCount"));
			boolean isFromSubfrom = this.request.getParameter("isFromSubForm")!=null ? true : false;
			for(int i=1; i<=childCount; i++)
			{
				String childFieldLabelName = this.request.getParameter("zc_childlabelname_"+i);
				String childFormLinkName = this.request.getParameter("zc_childformname_"+i);
				String childAppLinkName = this.request.getParameter("zc_childappname_"+i);
				String subFormChildAppLinkName = this.request.getParameter("subFormRefAppName");
				String childAppIndex = this.request.getParameter("childAppIndex");
				//subform lookup has two child lookup basic details, so while saving baseapp should be first child lookup app so pulling subform basic details
				if (subFormChildAppLinkName != null && childAppIndex != null && Integer.parseInt(childAppIndex) == i)
				{
					childAppLinkName = subFormChildAppLinkName;
				}
				// The qualified new binds each Child to this Application instance.
				Application.Child child = this.application.new Child(childFieldLabelName, childFormLinkName, childAppLinkName);
				child.setSubformLabelName(this.request.getParameter("zc_childSubformlabelname_" + i));
				// Children are keyed by their index starting at 1, which is the key getBaseChild
				// reads.
				this.application.addChildField(i, child);
			}
			this.application.setChildCount(childCount);
			
		}
		// A linked parent is recorded only when both the parent app and the parent view parameters
		// are present.
		if(this.request.getParameter("parentAppLinkName") != null && this.request.getParameter("parentViewLinkName") != null) {
			String parentAppLinkName = this.request.getParameter("parentAppLinkName");
			String parentViewLinkName = this.request.getParameter("parentViewLinkName");

			Application.LinkedParent linkedParent = this.application.new LinkedParent(parentViewLinkName,parentAppLinkName);
			this.application.setLinkedBaseParent(linkedParent);
		}
		if(this.request.getParameter("linkedviewinfo")!=null){
			this.application.setLinkedReportDetails(new JSONObject(this.request.getParameter("linkedviewinfo")));
			if(isV2Api()) {
				String recordLinkId = null;
				// For V2 the recordId request parameter wins over the recordLinkId param.
				if (this.request.getParameter("recordId") != null) {
					recordLinkId = this.request.getParameter("recordId").toString();
				} else if (params.containsKey("recordLinkId")) {
					recordLinkId = params.get("recordLinkId");
				}
				this.application.setRecordLinkId(recordLinkId);
			}
		}
		// Later assignments win: recLinkID replaces the linked-view record id, and on
		// download-file URIs the recLinkId param replaces both.
		if (this.request.getParameter("recLinkID") != null) {
			this.application.setRecordLinkId(this.request.getParameter("recLinkID").toString());
		}
		if(this.request.getRequestURI().contains("download-file") && StringUtils.isNotBlank(params.get("recLinkId"))) 
		{
			this.application.setRecordLinkId(params.get("recLinkId"));
		}

		this.permissions = params.get("permissions");
		if(StringUtils.isNotBlank(params.get("privatekey")))
		{
			this.privateKey = params.get("privatekey");
		}
		// The privatelink and privateLink request parameters are checked only when neither params
		// nor the internal PDF path supplied a key.
		if(this.privateKey==null)
		{
			this.privateKey = request != null?request.getParameter("privatelink"):null;
			if(this.privateKey==null)
			{
				this.privateKey = request != null?request.getParameter("privateLink"):null;
			}
		}		
		
		// No earlier step of this constructor sets exportType, so it always comes from params
		// here.
		if(this.exportType==null)
		{
			this.exportType = params.get("exportType");
		}
		
		this.liveAction = LiveAction.getLiveAction(params.get("action"));
		LivePermission livePermission = LivePermission.getLivePermission(this.permissions);
		// Generic form access is narrowed by the form's access type. Types not listed keep
		// FORMACCESS, and so does LOOKUP_ADD when the base access type is not LIVE_FORM, VIEW_ADD
		// or VIEW_EDIT.
		if(livePermission.equals(LivePermission.FORMACCESS))
		{
			LiveUtil.AccessType accessType = getAccessType();
			switch (accessType) 
			{
				case VIEW_ADD:
				case BLUEPRINT_DURING_ADD: {
					this.permissions = LivePermission.ADDRECORD.getPermission();
					break;
				}
				case VIEW_EDIT: 
				case BLUEPRINT_DURING_EDIT: {
					this.permissions = LivePermission.EDITRECORD.getPermission();
					break;
				}
				case BULK_EDIT:{
					this.permissions = LivePermission.BULKEDITRECORD.getPermission();
					break;
				}
				case LOOKUP_ADD: 
				{
					// Lookup-add forms take their permission from the base form that opened them,
					// read from the baseAccessType parameter.
					LiveUtil.AccessType childAccessType = this.getBaseAccessType();
					switch (childAccessType) 
					{
						case LIVE_FORM:
						case VIEW_ADD: 
						{
							this.permissions = LivePermission.ADDRECORD.getPermission();
							break;
						}
						case VIEW_EDIT: 
						{
							this.permissions = LivePermission.EDITRECORD.getPermission();
							break;
						}
					}
					break;
				}
			}
		}
		String publicserver = DataModelConstants.CREATOR_PUBLIC_DOMAIN;
		String creatorServerName = BusinessUtil.getRebrandValForKey("creatorservername");
		String deprecatedPublicserver = BusinessUtil.getRebrandValForKey("deprecatedpublicserver");

		String newLivePublicserver = DataModelConstants.CREATOR_NEWLIVE_PUBLIC_DOMAIN;
		String newPublicserver = DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN;		
		
		String requestServerName = serverName;

		// The four configured public hosts are checked in turn and the first match wins, ignoring
		// case. A host that is also the main server name never counts as public.
		if(publicserver != null && requestServerName.equalsIgnoreCase(publicserver) && !creatorServerName.equals(publicserver))
		{
			this.isPublicDomain=true;
			domainName = requestServerName;
		}
		if(!this.isPublicDomain && newPublicserver != null && requestServerName.equalsIgnoreCase(newPublicserver) && !creatorServerName.equals(newPublicserver))
		{
			this.isPublicDomain=true;
			domainName = requestServerName;
		}
		if(!this.isPublicDomain && deprecatedPublicserver != null && requestServerName.equalsIgnoreCase(deprecatedPublicserver) && !creatorServerName.equals(deprecatedPublicserver))
		{	
			this.isPublicDomain=true;
			domainName = requestServerName;
		}

		if(!this.isPublicDomain && newLivePublicserver != null && requestServerName.equalsIgnoreCase(newLivePublicserver) && !creatorServerName.equals(newLivePublicserver))
		{	
			this.isPublicDomain=true;
			domainName = requestServerName;
		}
		
		if(LiveAction.isPermaURI(this.liveAction))
		{
			this.isPerma = true;
		}
		if(LiveAction.isEmbedURI(this.liveAction))
		{
			this.isEmbed = true;
		}
		
		// A component is public only when a private key is present and the action is either a
		// public URI or a component-access action.
		boolean isPublicURI = LiveAction.isPublicURI(liveAction);
		boolean componentAccess = LiveAction.isComponentAccess(liveAction);
		
		if(isPublicURI && privateKey!=null)
		{
			isPublicComponent = true;
		}
		if(componentAccess && this.privateKey!=null)
		{
			this.isPublicComponent = true;
			
		}
		
		// CSRF parameter name and token are read once from the request here.
		this.security = new Security(this.request);
		
		request.setAttribute("isPortal", this.isCustomerPortal());
		request.setAttribute("isOrg", this.getScope().isOrg());
		
		String zcifrStr = this.request.getParameter("zc_ifr_load");
		// An absent or empty zc_ifr_load parameter counts as false.
		this.isIfrLoad = zcifrStr != null && !"".equals(zcifrStr) ? Boolean.parseBoolean(zcifrStr) : false;
		
		if(Boolean.parseBoolean(params.get("isPreviewAction"))){
			this.isPreviewAction = true;
		}
		if(Boolean.parseBoolean(params.get("isSubformExport"))){
			this.isSubformExport = true;
		}
		if(request.getParameter("paymentCallBack")!=null && Boolean.parseBoolean(request.getParameter("paymentCallBack"))){
			isPaymentCallBack = true;
		}
		
		//authKey
		if(request.getParameter("authKey")!=null && StringUtils.isNotBlank(request.getParameter("authKey")))
			this.authKey = request.getParameter("authKey");
		// Environment and production-app details are copied only when non-blank; a non-numeric
		// productionAppId throws NumberFormatException.
		if(params.get("environmentName")!=null && StringUtils.isNotBlank(params.get("environmentName")))
			application.setEnvironmentName(params.get("environmentName"));
		if(params.get("productionAppName")!=null && StringUtils.isNotBlank(params.get("productionAppName")))
			application.setProductionAppName(params.get("productionAppName"));
		if(params.get("productionAppDisplayName")!=null && StringUtils.isNotBlank(params.get("productionAppDisplayName")))
			application.setProductionAppDisplayName(params.get("productionAppDisplayName"));
		if(params.get("productionAppId")!=null && StringUtils.isNotBlank(params.get("productionAppId")))
			application.setProductionAppId(Long.parseLong(params.get("productionAppId").toString()));
	}

	/**
	 * Asks whether the current component, chosen by componentType, is shared with the public user,
	 * whose user id is found from zuid -100. appId must be set, which only the map constructor or
	 * setAppId does. Any exception is logged and the result is false.
	 */
	public boolean isPublicSharedComponent() {
		boolean isPublicComponent = false;
		Application application = this.getApplication();
		if (application != null) {
			Long appId = application.getAppId();
			Long compId = application.getComponentId();
			if (this.getScope() != null && appId != null) {
				String scopeId = this.getScope().getScopeId().toString();
				ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBeanST(scopeId);
				try {
					isPublicComponent = zohoCreatorBean.getZCShare(appId).isComponentSharedWithUser(zohoCreatorBean.getUserIdFromZuid(-100L), compId);
				} catch (Exception e) {
					logger.severe("Error in checking isPublicSharedComponent :: "+e.getMessage());
				}
			}
		}
		return isPublicComponent;
	}
	public boolean isPublicComponent()
	{
		return this.isPublicComponent;
	}
	public boolean isPerma()
	{
		return this.isPerma;
	}
	public boolean isEmbed()
	{
		return this.isEmbed;
	}
	public String getDomainName()
	{
		return this.domainName;
	}
	public boolean isPublicDomain()
	{
		return this.isPublicDomain;
	}
	public LiveAction getLiveAction()
	{
		return this.liveAction;
	}
	/**
	 * Defaults to access type 1 when formAccessType is absent or empty. When both recLinkID and
	 * viewLinkName are present it becomes 3 whatever was sent, so formAccessType=2 with both gives
	 * 3. It needs a non-null request.
	 */
	public LiveUtil.AccessType getAccessType() {
		String formAccessType = request.getParameter("formAccessType");
		int accessTypeIntVal = formAccessType != null && !formAccessType.isEmpty() ? Integer.parseInt(formAccessType) : 1;
		String recLinkID = request.getParameter("recLinkID");
		String viewLinkName = request.getParameter("viewLinkName");				
		if(recLinkID != null && viewLinkName != null){
		   accessTypeIntVal = 3; //edit record case of report
		}
		LiveUtil.AccessType accessType = LiveUtil.AccessType.fromInt(accessTypeIntVal);
		return accessType;
	}
	
	/**
	 * No default applies: a missing baseAccessType parameter makes parseInt throw
	 * NumberFormatException.
	 */
	public LiveUtil.AccessType getBaseAccessType()
	{
		int formAccessType = Integer.parseInt(request.getParameter("baseAccessType"));
		LiveUtil.AccessType accessType = LiveUtil.AccessType.fromInt(formAccessType);
		return accessType;
	}

	/**
	 * Replaces the scope and looks up its org flag again; the account section is left unchanged.
	 */
	public void setScope(String scopeName,Long scopeId) throws Exception
	{
		this.scope = new Scope(scopeId, scopeName);
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId);
		this.scope.setOrg(zcuser.getIsOrg());
	}
	
	public void setServiceCreator(Long developerScope ,String appLinkName) throws Exception
	{
		this.serviceCreator = new ServiceCreator(developerScope,appLinkName);
	}
	public Scope getScope()
	{
		return this.scope;
	}

	public Login getLogin()
	{
		return this.login;
	}
	
	public Account getAccount()
	{
		return this.account;
	}
	
	public Application getApplication()
	{
		return this.application;
	}

	public String getAuthKey()
	{
		return this.authKey;
	}
	
	public class Scope 
	{
		private String scopeName;
		private Long scopeId;
		private boolean isOrg;

		Scope(Long scopeId, String scopeName) 
		{
			this.scopeId = scopeId;
			this.scopeName = scopeName;
		}
		public void setOrg(boolean isOrg)
		{
			this.isOrg = isOrg;
		}
		public Long getScopeId() 
		{
			return this.scopeId;
		}
		public boolean isOrg()
		{
			return this.isOrg;
		}
		public String getScopeName() {
			return this.scopeName;
		}
		
	}
	
	/**
	 * Identity of the requesting user; loginZuid is -100 for anonymous access.
	 */
	public class Login
	{
		private String loginName;
		private Long loginZuid;
		private String loginEmail;
		private CreatorUser iamUser;
		private Long loginUserId;
		private Long registryId;
		private String name;
		Login(Long loginZuid, String loginEmail) 
		{
			this.loginZuid = loginZuid;
			this.loginEmail = loginEmail;
		}

		public Long getLoginZuid() {
			return this.loginZuid;
		}
		public void setIAMUser(CreatorUser iamUser)
		{
			this.iamUser = iamUser;
		}
		public CreatorUser getIAMUser()
		{
			return this.iamUser;
		}
		public void setLoginName(String loginName)
		{
			this.loginName = loginName;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
		public void setLoginUserId(Long loginUserId)
		{
			this.loginUserId = loginUserId;
		}
		public Long getLoginUserId()
		{
			return this.loginUserId;
		}
		/**
		 * Returns the value it assigned.
		 */
		public String setLoginEmail(String loginEmail)
		{
			return this.loginEmail = loginEmail;
		}
		
		public String getLoginEmail()
		{
			return this.loginEmail;
		}
		
		public String getLoginName()
		{
			return this.loginName;
		}
		public boolean isPublic()
		{
			return loginZuid.equals(-100L);		
		}
		/**
		 * Resets identity to the anonymous state so isPublic becomes true; registryId and name are
		 * kept.
		 */
		public void cleanup()
		{
			this.loginName = null;
			this.loginZuid = -100L;
			this.loginEmail = null;
			this.iamUser = null;
			this.loginUserId = null;
		}

		public Long getRegistryId() {
			return registryId;
		}

		public void setRegistryId(Long registryId) {
			this.registryId = registryId;
		}
	}
		
	/**
	 * Account keyed by scope id; planNo is filled only through its setter.
	 */
	public class Account
	{
		private Long scopeId;
		private Integer planNo;
		Account(Long scopeId)
		{
			this.scopeId = scopeId;
		}

		public Long getScopeId() {
			return this.scopeId;
		}
		public void setPlanNo(Integer planNo)
		{
			this.planNo = planNo;
		}
		public Integer getPlanNo()
		{
			return this.planNo;
		}
	}
	
	/**
	 * Selects which id and link name getComponentId and getComponentLinkName return.
	 */
	public enum ComponentType {	APP(0), FORM(1),REPORT(2), PAGE(3); 
		private ComponentType(int type)
		{
			this.type = type;
		}
		private int type;
		/**
		 * An overload with package access that compares type codes; it does not override
		 * Object.equals.
		 */
		boolean equals(ComponentType c)
		{
			return this.type == c.type;
 		}
	}
	
	public class Application
	{
		private String appLinkName;
		private String productionAppName;
		private String productionAppDisplayName;
		private Long productionAppId;
		private String environmentName;
		private String formLinkName;
		private String reportLinkName;
		private String viewLinkName;
		private String pageLinkName;
		private String componentLinkName;
		private Long appId;
		private Long formId;
		private Long reportId;
		private Long pageId; 
		private Long componentId;
		/**
		 * Defaults to APP, so getComponentId returns appId until a caller sets another type.
		 */
		private ComponentType componentType = ComponentType.APP;
		private  int childCount = 0;
		/**
		 * Created on the first addChildField call; null means there is no lookup chain, which
		 * hasChild reports.
		 */
		private Map<Integer,Child> childs ;
		private String namespace;
		private String functionName;
		private String language;
		private LinkedParent linkedbaseParent;
		private int direction = 0;
		private JSONObject linkedReportJson;
		private String recLinkId;
		private Long linkedViewId;
		
		Application(String appLinkName)
		{
			this.appLinkName = appLinkName;
		}
		
		public String getPageLinkName() {
			return pageLinkName;
		}

		public void setPageLinkName(String pageLinkName) {
			this.pageLinkName = pageLinkName;
		}

		public void setPageComponentLinkName(String componentLinkName) {
			this.componentLinkName = componentLinkName;
		}
		
		public String getPageComponentLinkName() {
			return this.componentLinkName;
		}
		
		public ComponentType getComponentType() {
			return componentType;
		}

		public void setComponentType(ComponentType componentType) {
			this.componentType = componentType;
		}

		public String getAppLinkName() {
			return this.appLinkName;
		}

		public void setAppId(Long appId) {
			this.appId = appId;
		}
		
		public Long getAppId()
		{
			return this.appId;
		}

		public void setFormLinkName(String formLinkName) {
			this.formLinkName = formLinkName;
		}
		
		public String getFormLinkName()
		{
			return this.formLinkName;
		}

		public void setFormId(Long formId) {
			this.formId = formId;
		}
		
		public Long getFormId()
		{
			return this.formId;
		}
		public void setRecordLinkId(String recLinkId){
			this.recLinkId = recLinkId;
		}
		public String getRecordLinkId(){
			return this.recLinkId;
		}

		public void setReportLinkName(String reportLinkName) {
			this.reportLinkName = reportLinkName;
		}
		
		public String getReportLinkName()
		{
			return this.reportLinkName;
		}
		
		public String getViewLinkName() 
		{
			return this.viewLinkName;
		}
		public void setViewLinkName(String viewLinkName) 
		{
			this.viewLinkName = viewLinkName;
		}

		public void setReportId(Long reportId) {
			this.reportId = reportId;
		}
		
		public Long getReportId()
		{
			return this.reportId;
		}
		
		public void setPageId(Long pageId) {
			this.pageId = pageId;
		}
		
		public Long getPageId()
		{
			return this.pageId;
		}		
		
		public void setNamespace(String namespace)
		{
			this.namespace = namespace;
		}
		
		public String getNamespace()
		{
			return this.namespace;
		}
		public void setFunctionName(String functionName)
		{
			this.functionName = functionName;
		}
		
		public String getFunctionName()
		{
			return this.functionName;
		}
		
		/**
		 * Returns the id field matching componentType, so REPORT gives reportId. The default
		 * branch is never reached for the four current constants.
		 */
		public Long getComponentId()
		{
			switch (this.componentType) {
			case APP: {
				return this.appId;
			}
			case FORM: {
				return this.formId;
			}
			case PAGE: {
				return this.pageId;
			}
			case REPORT: {
				return this.reportId;
			}
			default:
				break;
			}
			return null;
		}
		public String getComponentLinkName()
		{
			switch (this.componentType) {
			case APP: {
				return this.appLinkName;
			}
			case FORM: {
				return this.formLinkName;
			}
			case PAGE: {
				return this.pageLinkName;
			}
			case REPORT: {
				return this.reportLinkName;
			}
			default:
				break;
			}
			return null;
		}
		public void setChildCount(int childCount)
		{
			this.childCount = childCount;
		}
		public void addChildField(int level,Child child)
		{
			if (this.childs == null) {
				this.childs = new HashMap<>();
			}
				
			this.childs.put(level, child);
		}
		/**
		 * Level 1 is the base lookup; childs is null until a child is added, so check hasChild
		 * before calling this.
		 */
		public Child getBaseChild()
		{
			return this.childs.get(1);
		}
		public Map<Integer,Child> getChilds()
		{
			return this.childs;
		}
		public boolean hasChild() {
			return this.childs!= null ;
		}
		
		/**
		 * One step in a lookup chain: the lookup field label, its form and app, and an optional
		 * subform label.
		 */
		public class Child
		{
			private String fieldLabelName;
			private String formLinkName;
			private String appLinkName;
			private Long formComponentId;
			String subformLabelName;
			public Child(String fieldLabelName,String formLinkName,String appLinkName)
			{
				this.fieldLabelName = fieldLabelName;
				this.formLinkName = formLinkName;
				this.appLinkName = appLinkName;
			}
			public String getFieldLabelName()
			{
				return this.fieldLabelName;
			}
			public String getFormLinkName()
			{
				return this.formLinkName;
			}
			public String getAppLinkName()
			{
				return this.appLinkName;
			}
			public void setFormComponentId(Long formComponentId)
			{
				this.formComponentId = formComponentId;
			}
			public Long getFormComponentId()
			{
				return this.formComponentId;
			}
			public String getSubformLabelName() {
				return subformLabelName;
			}

			public void setSubformLabelName(String subformLabelName) {
				this.subformLabelName = subformLabelName;
			}
		}
		public LinkedParent getLinkedBaseParent(){

			return this.linkedbaseParent;
		}
		public void setLinkedBaseParent(Application.LinkedParent linkedbaseParent){
			this.linkedbaseParent = linkedbaseParent;
		}
		/**
		 * Parent report and app of a linked view, set only when both parent parameters were sent.
		 */
		class LinkedParent{
			private String viewLinkName;
			private String appLinkName;
			public LinkedParent(String viewLinkName,String appLinkName){
				this.viewLinkName = viewLinkName;
				this.appLinkName = appLinkName;
			}
			public String getViewLinkName(){
				return this.viewLinkName;
			}
			public String getAppLinkName(){
				return this.appLinkName;
			}


		}
		
		public void setLinkedReportDetails(JSONObject linkedReportJson){
			this.linkedReportJson = linkedReportJson;
		}
		public JSONObject getLinkedReportDetails(){
			return this.linkedReportJson;
		}
		
		public void setLinkedViewId(Long linkedViewId){
			this.linkedViewId = linkedViewId;
		}
		public Long getLinkedViewId(){
			return this.linkedViewId;
		}

		public String getLanguage() {
			return language;
		}

		public void setLanguage(String language) {
			this.language = language;
		}
		public int getDirection() {
			return direction;
		}
		public void setDirection(int direction) {
			this.direction = direction;
		}

		public String getProductionAppName() {
			return productionAppName;
		}

		public void setProductionAppName(String productionAppName) {
			this.productionAppName = productionAppName;
		}

		public String getProductionAppDisplayName() {
			return productionAppDisplayName;
		}

		public void setProductionAppDisplayName(String productionAppDisplayName) {
			this.productionAppDisplayName = productionAppDisplayName;
		}
		
		public Long getProductionAppId()
		{
			return this.productionAppId;
		}

		public void setProductionAppId(Long productionAppId) {
			this.productionAppId = productionAppId;
		}

		public String getEnvironmentName() {
			return environmentName;
		}

		public void setEnvironmentName(String environmentName) {
			this.environmentName = environmentName;
		}
		/**
		 * "dev" gives "/environment/dev"; a null environment gives an empty fragment, so callers
		 * can always append the result.
		 */
		public String getEnvironmentUrlFragment() {
			if(this.environmentName != null) {
				return "/environment/" + this.environmentName;
			}
			return "";
		}
	}

	/**
	 * CSRF parameter name and cookie value captured when the request constructor finishes; null
	 * when no request was used.
	 */
	public class Security
	{
		private String csrfParam;
		private String csrfToken;
		
		Security(HttpServletRequest request)
		{
			this.csrfParam = SecurityUtil.getCSRFParamName(request);
			this.csrfToken = SecurityUtil.getCSRFCookie(request);
		}
		public String getCsrfParam() {
			return this.csrfParam;
		}
		
		public String getCsrfToken() {
			return this.csrfToken;
		}
	}

	public Security getSecurity()
	{
		return this.security;
	}
	public ServiceCreator getServiceCreator() {
		return serviceCreator;
	}
	public boolean isCustomerPortal() {
		return isCustomerPortal;
	}
	public boolean isV2Api() {
		return isV2Api;
	}
	public boolean isInternalPDF(){
		return isInternalPDF;
	}

	public String getPermissions() 
	{
		return permissions;
	}
	public String getPrivateKey() 
	{
		return this.privateKey;
	}
	public void setPrivateKey(String privateKey) 
	{
		this.privateKey = privateKey;
	}
	public String getExportType() 
	{
		return this.exportType;
	}
	
	/**
	 * Prefers the live request's remote address and falls back to the stored ipAddress when no
	 * request is held.
	 */
	public String getIPAddress()
	{
		return request != null ? request.getRemoteAddr() : this.ipAddress;
	}
	 
	public boolean isReportAttachment() {
		return this.isReportAttachment;
	}

	public void setIsReportAttachment(boolean isReportAttachment) {
		this.isReportAttachment = isReportAttachment;
	}
	public boolean isAdmin() {
		return this.isAdmin;
	}
	public void setIsAdmin(boolean isadmin) {
		this.isAdmin = isadmin;
	}
	public void setIsPublicSharedComponentAccess(boolean isPublicComponentAccess) {
		this.isPublicComponentAccess = isPublicComponentAccess;
	}
	public boolean isPublicSharedComponentAccess() {
		return this.isPublicComponentAccess;
	}
	public boolean isAppOwner() {
		return isAppOwner;
	}
	public void setIsAppOwner(boolean isappowner) {
		this.isAppOwner = isappowner;
	}
	public boolean isDeveloper() {
		return isDeveloper;
	}
	public void setIsDeveloper(boolean isdeveloper) {
		this.isDeveloper = isdeveloper;
	}
	public boolean isAdministrator() {
		return this.isAdministrator;
	}
	public void setIsAdministrator(boolean isAdministrator) {
		this.isAdministrator = isAdministrator;
	}
	/**
	 * The login user is the account's super admin (see isAdmin).
	 */
	public boolean isSuperAdmin() {
		return isAdmin();
	}
	/**
	 * The login user owns or develops the current application.
	 */
	public boolean isAppMaintainer() {
		return isAppOwner() || isDeveloper();
	}
	/**
	 * The login user is an administrator of the current permission-model application.
	 */
	public boolean isC6AppAdministrator() {
		return isAdministrator();
	}
	public boolean isIfrLoad()
	{
		return this.isIfrLoad;
	}
	public boolean isPreviewAction() {
		return this.isPreviewAction;
	}
	public boolean isProxy()
	{
		// Always false in this class.
		return false;
	}
	public boolean isPortalCustomDomain(){
		return isPortalCustomDomain;
	}
	/**
	 * Platform-service details for a developer scope, looked up in full when constructed.
	 */
	public class ServiceCreator 
	{
		private Long developerScopeId;
		private boolean zohoService = false;
		private boolean emberService = false;
		
	  /**
	   * Looks up the developer scope's bean, then the application by link name, then its service,
	   * and copies the two service flags. Any lookup failure propagates to the caller.
	   */
	  public ServiceCreator(Long developerScope , String appLinkName)throws Exception 
	   {
		   this.developerScopeId = developerScope;
		  ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",this.developerScopeId.toString());
			ZCApplication zcapplication = devSCBean.getApplication(appLinkName);
			ZCService zcservice = devSCBean.getService(zcapplication.getApplicationId());
			this.setZohoService(zcservice.isZohoService());
			this.setEmberService(zcservice.getZCServiceLive().hasServiceLive());
		}
	
	public Long getDeveloperScopeId() {
		return developerScopeId;
	}
	public void setDeveloperScopeId(Long developerScopeId) {
		this.developerScopeId = developerScopeId;
	}
	public boolean isZohoService() {
		return zohoService;
	}
	public void setZohoService(boolean zohoService) {
		this.zohoService = zohoService;
	}
		public boolean isEmberService() {
			return emberService;
		}
		public void setEmberService(boolean emberService) {
			this.emberService = emberService;
		}
	}

	public boolean isPlatformRequest() {
		return this.serviceCreator != null ? true: false;
	}
	
	public Locale getLocale()  {
		// Without a request, the JVM default locale is used.
		return request != null ? request.getLocale() : Locale.getDefault();
	}
	
	public String getParameterValue(String paramName)
	{
		return request != null ? request.getParameter(paramName) : null;
	}
	
	public boolean isSubformExport() {
		return this.isSubformExport;
	}
	public boolean isCustomDomainPortalUrl() {
		
		return isCustomDomainPortalUrl;
	}
	
	/**
	 * Computed on the first getDeviceType call and cached for later calls.
	 */
	private String deviceType=null;
	
	/**
	 * Without a request the device is web. Otherwise a numeric devicetype in the zc_device_info
	 * header is used, and failing that the type LiveUtil detects from the request.
	 */
	public String getDeviceType() {
		if(deviceType ==null) 
		{
			if(request==null){
				deviceType=DataModelConstants.SYSTEM_DEVICE_TYPE.WEB.getDeviceName();
			}else{
				HashMap<String,String> device_info = AppCreatorUtil.getDeviceInfo(request.getHeader("zc_device_info"));			
				deviceType = device_info.get("devicetype") != null ? DataModelConstants.SYSTEM_DEVICE_TYPE.getDeviceName(Integer.parseInt(device_info.get("devicetype"))) : DataModelConstants.SYSTEM_DEVICE_TYPE.getDeviceName(LiveUtil.getDeviceType(request));
			}
		}
		return deviceType;
	}
	
	/**
	 * Defaults to false; only setformNotCacheable changes it.
	 */
	private boolean formNotCacheable = false;
	
	public boolean isFormNotCacheable() {
		return this.formNotCacheable;
	}
	
	public void setformNotCacheable(boolean value) {
		this.formNotCacheable = value;
	}

}
