/*
 * Serves the client-side admin pages and AJAX endpoints of a platform service application. It
 * covers users, roles and profiles, the customer portal and its custom domains, subscriptions and
 * payments, editable custom functions, sender email verification, branding files, and calendar and
 * payment callbacks. Page methods put values on the view through addToValueStack and return a
 * result name; endpoint methods write plain text or JSON straight to the servlet response. Most
 * methods start from the request-scoped AuthUtil.variables for the current application, login and
 * scope. Many then look up a ServiceCreatorBean for the developer scope to reach the service, its
 * plans and its client accounts. Failures are mostly caught, logged and turned into an "error" or
 * "failure" reply instead of being thrown.
 */
package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.UserAgentParser;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.SASThreadLocal;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.services.connection.Connections;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.action.ApplicationEditSupport;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.payment.PaymentPageInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.live.action.LiveContext;
import com.zoho.creator.live.exception.app.AppNotAccessibleException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.MailTemplate;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.helper.ZCPPlanHandler;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.pricing.PlatformStoreFactory;
import com.zoho.creator.service.pricing.PlatformStoreInterface;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentAPIUtil;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.creator.service.util.ServiceTemplateUtil;
import com.zoho.creator.util.CoreUtils;
import com.zoho.deluge.execute.Resultant;
import com.zoho.instrument.ma.FeatureTracker;
import com.zoho.instrument.ma.TrackerData;
import com.zoho.instrument.ma.TrackerDataStore;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.dispatcher.Parameter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action methods read the request, response and value stack inherited from LiveContext. The only
 * per-instance state is location, which is written by showSubscription and read back through
 * getLocation.
 */
public class ServiceLiveAction extends LiveContext {

	private static Logger logger = Logger.getLogger(ServiceLiveAction.class.getName());

	/**
	 * Redirect target that showSubscription fills in just before it returns "redirect"; every
	 * other method leaves it null.
	 */
	private String location;

	public String getLocation() {
		return location;
	}

	/**
	 * Scope, login and home URL are pushed before the try block, so the setup page still gets them
	 * when the application lookup fails. The CSRF parameter name and cookie value are also added
	 * after the catch for the same reason, and the result is always "success".
	 */
	public String showSetup() {
		addToValueStack("scope", AuthUtil.variables.get().getScope().getScopeName());
		addToValueStack("zuid", AuthUtil.variables.get().getLogin().getLoginZuid());
		addToValueStack("loginuserEmail", AuthUtil.variables.get().getLogin().getLoginEmail());
		addToValueStack("loginuserName", AuthUtil.variables.get().getLogin().getLoginName());
		addToValueStack("homeUrl", request.getScheme() + "://"+ request.getServerName());
		try{
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance()
					.getApplication(appLinkName);
			addToValueStack("appName", zcapp.getApplicationName());
			addToValueStack("appLinkName", appLinkName);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW SETUP - ERROR :: " + e.getMessage(), e);
		}
		addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
		addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
		return "success";
	}

	/**
	 * Pushes the app's users and the profiles that can be assigned to them. Only profiles of type
	 * 1 are offered, and the one named exactly "Administrator" is left out. Each entry records
	 * whether its name is in ProfileConstants.preDefinedProfiles. If anything throws, values
	 * pushed before that point stay on the stack and the page still renders as "users".
	 */
	public String users() {
		List<HashMap<String, String>> profilesList = new ArrayList<>();
		try {
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			addToValueStack("appName", zcapp.getApplicationName());
			addToValueStack("appLinkName", appLinkName);
			ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId());
			List<HashMap<String, String>> usersList = ServiceCreatorUtils.getPlatformServiceUsers(appLinkName);
			addToValueStack("usersList", usersList);
			for (Profiles profile : zcresource.getProfileEntitiesList()) {
				if((profile.getType().intValue() == 1) && !(profile.getName().equals("Administrator"))) {
					HashMap<String, String> profileMap = new HashMap<>();
					Boolean isPredefined = ProfileConstants.preDefinedProfiles.contains(profile.getName());
					profileMap.put("profileName", profile.getName());
					profileMap.put("profileId", profile.getProfileId().toString());
					profileMap.put("profileDescription", AppScriptUtil.byteToStringUTFSupport(profile.getDescription()));
					profileMap.put("isPredefined", isPredefined.toString());
					profileMap.put("status", profile.getStatus());
					profilesList.add(profileMap);
				}
			}
			addToValueStack("profilesList", profilesList);
			addToValueStack("roleList", zcresource.getRoleEntitiesList());
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] USERS - ERROR :: " + e.getMessage(), e);
		}
		return "users";
	}

	/**
	 * Lists portal users by asking the identity service for the portal's client users. It
	 * authenticates that call with the IAM_PORTAL_ID and ACPSECRET columns of the Customer_Portals
	 * row. Each returned user is then resolved to a local MyUsers entity for display data.
	 */
	public String portalusers(){
		try{
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId());
			DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName,null);
			Row row = dobj.getRow("Customer_Portals");
			Long clientZAID = ((Long)row.get("IAM_PORTAL_ID"));
			String acpSecret = (String)row.get("ACPSECRET");
			AccountsProto.Account.User[] users = CreatorIAMUtil.getClientUsers(clientZAID.toString(),acpSecret);
			List<HashMap<String, Object>> userDetailsList = new ArrayList<>();
			if (users != null && users.length > 0) {
				ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
				for(int i=0;i<users.length;i++){
					AccountsProto.Account.User user = users[i];
					// The zuid from the identity service is translated to the local user id. That
					// id then serves both the MyUsers lookup and the profile-name lookup on the
					// resource.
					Long userId = accountUsers.getUserIdFromZuid(Long.parseLong(user.getZuid()));
					MyUsers myuser = accountUsers.getMyUserEntity(userId);
					HashMap<String, Object> userDetails = new HashMap<>();
					userDetails.put("userName", myuser.getUserName());
					userDetails.put("emailId", myuser.getEmailId());
					userDetails.put("userId", myuser.getUserId());
					userDetails.put("zuid", user.getZuid());
					userDetails.put("status", myuser.getStatus());
					userDetails.put("profileName",zcresource.getProfileName(userId));
					userDetailsList.add(userDetails);
				}
			}
			addToValueStack("USERS", userDetailsList);
			List<HashMap<String, String>> profilesList = new ArrayList<>();
			// The portal page shows a profile picker only when there is a choice: one customer
			// profile gives false, two or more give true.
			addToValueStack("SHOW_PROFILE", zcresource.getCustomerProfileEntitiesList().size() > 1);
			for (Profiles profile : zcresource.getCustomerProfileEntitiesList()) {
				HashMap<String, String> profileMap = new HashMap<>();
				profileMap.put("profileName", profile.getName());
				profileMap.put("profileId", profile.getProfileId().toString());
				profilesList.add(profileMap);
			}
			addToValueStack("profilesList", profilesList);
			Long defaultProfileId = null;
			// A portal without DEFAULT_PROFILE_ID falls back to the app's profile named
			// "Customer". The chosen profile's name is what the page shows.
			if(row.get("DEFAULT_PROFILE_ID") == null) {
				defaultProfileId = OrgUtil.getProfileId("Customer", zcapp.getApplicationId());
			} else {
				defaultProfileId =  (Long) row.get("DEFAULT_PROFILE_ID");
			}
			Profiles defaultProfile = zcresource.getProfileEntity(defaultProfileId);
			addToValueStack("DEFAULT_PROFILE", defaultProfile.getName());
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] PORTAL USERS - ERROR :: " + e.getMessage(), e);
		}
		return "portalusers";
	}

	/**
	 * Unlike users(), this keeps every profile of type 1, the Administrator one included. The list
	 * goes to the view under PROFILES.
	 */
	public String profiles() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(AuthUtil.variables.get().getApplication().getAppLinkName());
			List<HashMap<String, String>> profilesList = new ArrayList<>();
			ZCResource resource = mmb.getResource(app.getApplicationId());
			for (Profiles profile : resource.getProfileEntitiesList()) {
				if (profile.getType().intValue() == 1) {
					HashMap<String, String> profileMap = new HashMap<>();
					Boolean isPredefined = ProfileConstants.preDefinedProfiles.contains(profile.getName());
					profileMap.put("profileName", profile.getName());
					profileMap.put("profileId", profile.getProfileId().toString());
					String profileDescription = AppScriptUtil.byteToStringUTFSupport(profile.getDescription());
					// The last three characters of the decoded description are dropped before
					// display. A description shorter than three characters makes substring throw,
					// and the catch then skips pushing PROFILES entirely.
					profileMap.put("profileDescription", profileDescription.substring(0, profileDescription.length()-3));
					profileMap.put("isPredefined", isPredefined.toString());
					profileMap.put("status", profile.getStatus());
					profilesList.add(profileMap);
				}
			}
			addToValueStack("PROFILES", profilesList);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] PROFILES - ERROR :: " + e.getMessage(), e);
		}
		return "profiles";
	}

	/**
	 * Pushes the whole resource object. The roles view reads its role and profile data from it
	 * directly.
	 */
	public String roles() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(AuthUtil.variables.get().getApplication().getAppLinkName());
			ZCResource resource = mmb.getResource(app.getApplicationId());
			addToValueStack("resource", resource);
		} catch(Exception e) {
			logger.log(Level.SEVERE, "[ZCP] ROLES - ERROR :: " + e.getMessage(), e);
		}
		return "roles";
	}

	/**
	 * Only the two subject lines are pushed from the notification content map. The same result
	 * name is returned whether or not the lookup succeeded.
	 */
	public String portalemailtemplates(){
		try{
			Map<String, String> notificationContentMap = ClientPortalUtil.getNotificationContentMap(AuthUtil.variables.get().getApplication().getAppLinkName(), request);
			addToValueStack("invitationSubject", notificationContentMap.get("invitationSubject"));
			addToValueStack("forgotPasswordSubject", notificationContentMap.get("forgotPasswordSubject"));
			return "portalemailtemplates";
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] PORTAL EMAIL TEMPLATES - ERROR :: " + e.getMessage(), e);
			return "portalemailtemplates";
		}
	}

	/**
	 * Builds the customer portal settings page. The portal row lives in the client scope, while
	 * branding comes from the service found through the developer scope's bean. When no portal row
	 * exists, only isCustomerPortalCreated=false is pushed, and the view is expected to offer
	 * portal creation.
	 */
	public String customerportal() {
		try {
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			DataObject portaldobj = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(), null);
			addToValueStack("isCustomerPortalCreated", !portaldobj.isEmpty());
			ServiceCreatorBean devZCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
			ZCApplication developerApp = devZCBean.getApplication(appLinkName);
			ZCService zcservice = devZCBean.getService(developerApp.getApplicationId());
			if(!portaldobj.isEmpty()) {
				// The service branding may define its own portal domain suffix. When it is null,
				// the platform live URL pattern is used for display and for the custom-domain test
				// below.
				String customPortalDomainPattern = zcservice.getZCServiceSettings().getServiceBrandingEntity().getCustomerPortalDomain();
				String portalDomainPattern = BusinessUtil.getRebrandValForKey("platformliveurl");
				Row portalRow = portaldobj.getRow("Customer_Portals");
				ZCResource resource = mmb.getResource(app.getApplicationId());
				addToValueStack("profileList", resource.getCustomerProfileEntitiesList());
				Long defaultProfileId = portalRow.get("DEFAULT_PROFILE_ID") != null ? (Long) portalRow.get("DEFAULT_PROFILE_ID") : OrgUtil.getProfileId("Customer", app.getApplicationId());
				addToValueStack("DEFAULT_PROFILE", resource.getProfileEntity(defaultProfileId).getName());
				addToValueStack("PORTALURL", (String)portalRow.get("DOMAIN"));
				String permissions = (String) portalRow.get("PERMISSIONS");
				// PERMISSIONS is stored as a hex string. Bit 0 means approval is required and bit
				// 2 means approval status mails are sent. For example "5" parses to 5 (binary
				// 101), giving APPROVAL true and SENDAPPROVALSTATUS true; "1" gives true and
				// false.
				addToValueStack("APPROVAL", (Integer.parseInt(permissions, 16) & (1 << 0)) == (1 << 0));
				addToValueStack("SENDAPPROVALSTATUS", (Integer.parseInt(permissions, 16) & (1 << 2)) == (1 << 2));
				addToValueStack("STATUS", (String) portalRow.get("STATUS"));
				addToValueStack("SELF_REGISTRATION",(Boolean)portalRow.get("SELF_REGISTRATION"));
				addToValueStack("STATUS",(String)portalRow.get("STATUS"));
				addToValueStack("PORTAL_DOMAIN_PATTERN", customPortalDomainPattern != null ? customPortalDomainPattern : portalDomainPattern );
				Long domainId = (Long)portalRow.get("CUSTOM_DOMAIN");
				if(domainId != null) {
					Persistence pers = ZohoCreatorUtil.getPersistence();
					DataObject dataObject = pers.get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
					Row domainRow = dataObject.getRow("My_Domains");
					String customDomainName = (String)domainRow.get("DOMAIN_NAME");
					// A mapped domain counts as custom only if it ends with neither the platform
					// pattern nor the service's own portal pattern. For instance, a name under the
					// platform suffix stays false, so no verification details are shown for it.
					boolean isCustomDomain = !customDomainName.endsWith(portalDomainPattern);
					if(customPortalDomainPattern != null) {
						isCustomDomain = isCustomDomain && !customDomainName.endsWith(customPortalDomainPattern);
					}
					addToValueStack("HASCUSTOMDOMAINFORPORTAL", isCustomDomain);
					if(isCustomDomain) {
						addToValueStack("CUSTOM_DOMAIN", customDomainName);
						PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
						ZIDDetails zidDetails = publicMeta.getZIDDetailsForZCCustomDomain(customDomainName);
						addToValueStack("isVerifiedDomain", (zidDetails == null) ? false : zidDetails.isZCCustomDomainVerified(customDomainName));
						// App property 605 holds the DNS verification code. It is generated with
						// length 7 and saved the first time it is missing, so later visits and
						// getDomainVerificationDetails reuse the same code.
						String domainVerificationCode = ApplicationProperties.getAppProperty(null, app.getApplicationId(), 605);
						if(domainVerificationCode == null) {
							domainVerificationCode = DomainVerificationUtil.getDomainVerificationCode(7);
							ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 605,domainVerificationCode);
						}
						addToValueStack("DOMAIN_VERIFICATION_CODE", domainVerificationCode);
						addToValueStack("CNAME", ClientPortalUtil.CNAME_FOR_CREATOR_PLATFORM);
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] CUSTOMER PORTAL - ERROR :: " + e.getMessage(), e);
		}
		return "customerportal";
	}

	/**
	 * Writes the verification code, the CNAME target and the HTML file path as one JSON object.
	 * The code under property 605 is created and stored first if missing. Any failure writes
	 * {"status":"error"} with a fixed message instead, so callers can check for the status key.
	 */
	public void getDomainVerificationDetails() throws JSONException, IOException{
		PrintWriter out = null;
		try{
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			String domainVerificationCode = ApplicationProperties.getAppProperty(null, app.getApplicationId(), 605);
			logger.log(Level.INFO, "[ZCP][INFO] DOMAIN_VERIFICATION_CODE for APPLICATION_ID :: {0} CODE :: {1}",
					new Object[] { app.getApplicationId(), domainVerificationCode });
			if(domainVerificationCode == null) {
				domainVerificationCode = DomainVerificationUtil.getDomainVerificationCode(7);
				logger.log(Level.INFO, "[ZCP][INFO] NEW DOMAIN_VERIFICATION_CODE for APPLICATION_ID :: {0} CODE :: {1}",
						new Object[] { app.getApplicationId(), domainVerificationCode });
				ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 605,domainVerificationCode);
			}
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			JSONObject responseObj = new JSONObject();
			responseObj.put("verificationCode",domainVerificationCode);
			responseObj.put("cname",ClientPortalUtil.CNAME_FOR_CREATOR_PLATFORM);
			responseObj.put("htmlPath", DomainVerificationUtil.getHTMLFilePath());
			out = response.getWriter();
			out.print(responseObj.toString());
		}catch(Exception e){
			JSONObject responseObj = new JSONObject();
			responseObj.put("status","error");
			responseObj.put("message", "Error while fetching domain verification details");
			out = response.getWriter();
			out.print(responseObj.toString());
			logger.log(Level.SEVERE, "[ZCP] GET DOMAIN VERIFICATION DETAILS - ERROR :: " + e.getMessage(), e);
		}
	}

	/**
	 * Shows the application-level custom domain from Application_Rebranding. With no row the page
	 * only gets hasDomain=false and returns early. Otherwise it gets the domain, its verified flag
	 * and the shared verification code.
	 */
	public String rebranding() {
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(AuthUtil.variables.get().getApplication().getAppLinkName());
			SelectQuery query = new SelectQueryImpl(new Table("Application_Rebranding"));
			query.addSelectColumn(new Column("Application_Rebranding", "*"));
			Criteria criteria = CDACriteria.get(new Column("Application_Rebranding", "APPLICATION_ID"), app.getApplicationId(), 0);
			query.setCriteria(criteria);
			DataObject dobj = DataAccess.get(query);
			if(dobj.isEmpty()) {
				addToValueStack("hasDomain", false);
				return "rebranding";
			}
			addToValueStack("hasDomain", true);
			Row rebrandingRow = dobj.getRow("Application_Rebranding");
			String domainName = rebrandingRow.get("CUSTOM_DOMAIN").toString();
			PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
			ZIDDetails zidDetails = publicMeta.getZIDDetailsForZCCustomDomain(domainName);
			// A domain with no ZIDDetails record is reported as unverified instead of being
			// treated as an error.
			boolean isVerified = (zidDetails == null) ? false : zidDetails.isZCCustomDomainVerified(domainName);
			addToValueStack("DOMAIN", domainName);
			addToValueStack("isVerifiedDomain", isVerified);
			String domainVerificationCode = ApplicationProperties.getAppProperty(null, app.getApplicationId(), 605);
			if(domainVerificationCode == null) {
				domainVerificationCode = DomainVerificationUtil.getDomainVerificationCode(7);
				ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 605,domainVerificationCode);
			}
			addToValueStack("DOMAIN_VERIFICATION_CODE", domainVerificationCode);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] HOME - REBRANDING :: " + e.getMessage(), e);
		}
		return "rebranding";
	}

	/**
	 * Maps a custom domain to the service application after checking that no one else holds it.
	 * Replies are JSON with status and message.
	 */
	public void updateServiceCustomDomain() throws IOException, JSONException{
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		// This local JSONObject is named response and shadows the servlet response field. Every
		// later use of response in this method is the JSON body, so any servlet calls must come
		// before this line or go through this.response.
		JSONObject response = new JSONObject();
		try{
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			// The name is lowercased before the availability check and the save, so
			// "Shop.Example.com" and "shop.example.com" are treated as the same domain. A missing
			// parameter throws here and ends in the generic error reply.
			String domainName = request.getParameter("domainName").toLowerCase();
			if(!ClientPortalUtil.isDomainAvailable(domainName)){
				response.put("status","error");
				response.put("message", "Domain already exists.");
				out.print(response.toString());
				return;
			}
			Long scopeId = AuthUtil.getScopeId();
			ServiceCreatorUtils.updateServiceCustomDomain(scopeId, appId, domainName);
			response.put("status","success");
			response.put("message", "success");
			out.print(response.toString());
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] UPDATE SERVICE CUSTOM DOMAIN - ERROR :: " + e.getMessage(), e);
			response.put("status","error");
			response.put("message", "Error updating domain");
			out.print(response.toString());
		}
	}

	/**
	 * Removes the service's custom domain for the current client scope and app id. The reply is
	 * plain "success" or "error".
	 */
	public void removeServiceCustomDomain(){
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			Long appId = AuthUtil.variables.get().getApplication().getAppId();
			ServiceCreatorUtils.removeServiceCustomDomain(AuthUtil.getScopeId(), appId);
			out.print("success");
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] REMOVE SERVICE CUSTOM DOMAIN - ERROR :: " + e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * The display name is the text before the first '@', so "jane.doe@host" gives "jane.doe". An
	 * address without '@' makes substring throw; that case is only logged and no body is written.
	 * A ServiceCreatorException has its message echoed to the client, letting the page show the
	 * specific reason.
	 */
	public void addUser() throws IOException {
		PrintWriter out = null;
		out = response.getWriter();
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		try{
			String email = request.getParameter("emails");
			String name = email.substring(0, email.indexOf('@'));
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
			// Role and profile arrive as ids but are passed on by name, so each id must exist on
			// this app's resource; otherwise getName throws and the add is only logged.
			String roleName = zcresource.getRoleEntity(Long.valueOf(Long.parseLong(request.getParameter("roleId")))).getName();
			ServiceCreatorUtils.addUser(email, name, app.getApplicationId(), roleName, zcresource.getProfileEntity(Long.valueOf(Long.parseLong(request.getParameter("profileId")))).getName(), request.getServerName());
			out.println("success");
		} catch(ServiceCreatorException se){
			out.println(se.getMessage());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] ADD USER - ERROR :: " + e.getMessage(), e);
		}
	}

	public void updateUserStatus() throws IOException {
		PrintWriter out = response.getWriter();
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		try{
			String email = request.getParameter("emails");
			String status = request.getParameter("status");
			// A single email is wrapped in an array because changeUsersStatus works on a batch.
			// The client scope id is passed as a string.
			ServiceCreatorUtils.changeUsersStatus(new String[]{email}, status, AuthUtil.getScopeId().toString());
			out.print("success");
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] UPDATE USER STATUS - ERROR :: " + e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Reads appLinkName from the action parameters rather than from AuthUtil.variables. It writes
	 * no response body in any case.
	 */
	public void deleteUser(){
		ActionContext context = ActionContext.getContext();
		Map<String, Parameter> params = context.getParameters();
		try{
			Long userId = Long.parseLong(request.getParameter("userId"));
			String appLinkName = params.get("appLinkName").getValue();
			ServiceCreatorUtils.deleteUser(appLinkName, userId);
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] DELETE USER - ERROR :: " + e.getMessage(), e);
		}
	}

	/**
	 * Removes the chosen users in three steps: their membership rows for this app, a STATUS of
	 * "Deleted" on their MyUsers rows, and their Contact rows in the developer scope's account.
	 * Each step also names the super admin's id or email in its criteria. Errors are only logged
	 * and no body is written.
	 */
	public void bulkdeleteUsers() {
		try {
			// Ids arrive comma-separated. Duplicates collapse in the set, and any non-numeric
			// entry throws before anything is deleted.
			String[] userIds = request.getParameter("userIds").split(",");
			Set<Long> userIdsLong = new HashSet<>(userIds.length);
			for (String userId : userIds) {
				userIdsLong.add(Long.parseLong(userId));
			}
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			Long adminUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(adminEmail);
			Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), zcapp.getApplicationId(), 0);
			criteria = criteria.and(new Criteria(new Column("MyAppUsers", "USER_ID"), userIdsLong.toArray(), 8))
					.and(new Criteria(new Column("MyAppUsers", "USER_ID"), adminUserId, 1));
			// Membership rows are deleted outright, while the MyUsers rows below are kept and only
			// marked "Deleted".
			ZohoCreatorUtil.getPersistence().delete(criteria);
			UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
			updateQuery.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userIdsLong.toArray(), 8)
			.and(new Criteria(new Column("MyUsers", "USER_ID"), adminUserId, 1)));
			updateQuery.setUpdateColumn("STATUS", "Deleted");
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getDeveloperScopeId().toString());
			ZCApplication developerApp = zohoCreatorBean.getApplication(AuthUtil.variables.get()
					.getApplication().getAppLinkName());
			ZCService zcservice = zohoCreatorBean.getService(developerApp
					.getApplicationId());
			ServiceCreatorBean devSCB = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
			ZCServiceClients zcserviceClients = devSCB.getZCServiceClients(zcservice.getServiceId());
			// The developer-side account is located through the client scope id, and the contacts
			// to remove are matched by the emails of the selected users.
			Long accountId = zcserviceClients.getAccountEntityByScopeZaid(AuthUtil.variables.get().getScope().getScopeId()).getAccountId();
			Map<Long, String> userIdEmailMap = ZCAccountUsers.getInstance().getEmailIds(userIdsLong);
			Criteria cri = new Criteria(new Column("Contact", "ACCOUNT_ID"), accountId, 0);
			cri = cri.and(new Criteria(new Column("Contact", "EMAIL_ID"), userIdEmailMap.values().toArray(), 8))
			.and(new Criteria(new Column("Contact", "EMAIL_ID"), adminEmail, 1));
			ZohoCreatorUtil.getPersistence(AuthUtil.getDeveloperScopeId().toString()).delete(cri);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] BULK DELETE USER - ERROR :: " + e.getMessage(), e);
		}
	}

	public void changeUserRole(){
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String userids = request.getParameter("userids");
			Long roleId = Long.parseLong(request.getParameter("roleId"));
			// userids is split on commas and applied in one call. A missing roleId parameter fails
			// in parseLong and produces "error".
			ServiceCreatorUtils.changeUsersRole(AuthUtil.variables.get().getApplication().getAppId(), userids.split(","), roleId);
			out.print("success");
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] CHANGE USER ROLE - ERROR :: " + e.getMessage(), e);
			out.print("error");
		}
	}

	public void changeUserProfile() {
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String userids = request.getParameter("userids");
			Long profileId = Long.parseLong(request.getParameter("profileId"));
			// Mirrors changeUserRole, with the same comma-separated ids and plain-text reply, but
			// assigns a profile id instead of a role id.
			ServiceCreatorUtils.changeUsersProfile(AuthUtil.variables.get().getApplication().getAppId(), userids.split(","), profileId);
			out.print("success");
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] CHANGE USER PROFILE - ERROR :: " + e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Portal creation runs on the ServiceCreatorBean of the client scope, not the developer scope.
	 * The JSON reply only reports success or a fixed failure message.
	 */
	public void createPortal() throws JSONException {
		PrintWriter out = null;
		JSONObject responseJson = new JSONObject();
		try {
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getScopeId().toString());
			clientSCBean.createPortal();
			responseJson.put("status", "success");
			responseJson.put("message", "success");
			out.print(responseJson);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] HOME - CREATE PORTAL :: " + e.getMessage(), e);
			responseJson.put("status", "error");
			responseJson.put("message", "Portal configuration failed.");
			out.print(responseJson);
		}
	}

	/**
	 * Invites a comma-separated list of emails to the portal. Without a profileId parameter the
	 * first customer profile is used; if the app has none, get(0) throws and the failure is only
	 * logged. No response body is written.
	 */
	public void addPortalUsers() {
		try{
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			String emails = request.getParameter("emails");
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
			Long profileId = zcresource.getCustomerProfileEntitiesList().get(0).getProfileId();
			if(request.getParameter("profileId") != null){
				profileId = Long.parseLong(request.getParameter("profileId"));
			}
			ServiceCreatorUtils.addPortalUsers(app.getApplicationId(), emails.split(","),  zcresource.getProfileEntity(profileId).getName());
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] ADD PORTAL USERS - ERROR :: " + e.getMessage(), e);
		}
	}

	public void deletePortalUsers(){
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String userIds = request.getParameter("userIds");
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			// The user ids are passed on as the split string array, with no numeric parsing here.
			ClientPortalUtil.deletePortalUsers(appLinkName, userIds.split(","));
			out.print("success");
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] DELETE PORTAL USER - ERROR :: " + e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Saves self-registration and the approval flags on the portal row fetched for the current
	 * client scope.
	 */
	public void savePortalSetting(){
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			String sharedBy = String.valueOf(AuthUtil.getScopeId());
			boolean selfRegistration = Boolean.valueOf(request.getParameter("selfRegistration"));
			boolean requiresApproval = Boolean.valueOf(request.getParameter("requiresApproval"));
			boolean sendApprovalStatus = Boolean.valueOf(request.getParameter("sendApprovalStatus"));
			DataObject portalDobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
			Row portalRow = portalDobj.getRow("Customer_Portals");
			portalRow.set("SELF_REGISTRATION", Boolean.valueOf(selfRegistration));
			// The approval-mail bit is set only inside the approval branch. For example, approval
			// on with mails on gives 1|4 = 5, saved as "5"; approval off gives "0" even when
			// sendApprovalStatus is true.
			int permission = 0;
			if(requiresApproval){
				permission |= (1<<0);
				if(sendApprovalStatus){
					permission |= (1<<2);
				}
			}
			portalRow.set("PERMISSIONS", Integer.toHexString(permission));
			portalDobj.updateRow(portalRow);
			ZohoCreatorUtil.getPersistence().update(portalDobj);
			out.print("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SAVE PORTAL SETTING - ERROR :: " + e.getMessage(), e);
			out.print("error");
		}
	}

	public void changePortalStatus() {
		PrintWriter out = null;
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(AuthUtil.variables.get().getApplication().getAppLinkName());
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String status =  request.getParameter("status");
			// changePortalStatus reports refusal through its boolean, and that is mapped to the
			// same "error" text as an exception.
			boolean resp =ClientPortalUtil.changePortalStatus(app.getApplicationId(), status);
			if(!resp){
				out.println("error");
				return;
			}
			out.println("success");
		}catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] CHANGE PORTAL STATUS - ERROR :: " + e.getMessage(), e);
			out.println("error");
		}
	}

	public void removePortalCustomDomain() {
		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			// The util's own result string is written back unchanged, so the client sees whatever
			// status text it produces.
			String resp = ClientPortalUtil.removePortalCustomDomain(AuthUtil.variables.get().getApplication().getAppLinkName());
			out.println(resp);
		}catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] REMOVE PORTAL CUSTOM DOMAIN - ERROR :: " + e.getMessage(), e);
			out.println("error");
		}
	}

	/**
	 * Verifies ownership of a portal custom domain for the current account. If the domain already
	 * has a verified row, it answers "success" at once. Otherwise a check passes either through
	 * the rebrand flag domainAutoVerified or through a DNS/file check with the submitted code.
	 * Every path that does not succeed, including exceptions, falls through to the final log line
	 * and "error".
	 */
	public void verifyDomain() {
		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			boolean isAlreadyVerified = false;
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			SelectQuery select = new SelectQueryImpl(new Table("ZCCustomDomain_Urls"));
			select.addSelectColumn(new Column(null, "*"));
			select.setCriteria(
					CDACriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"),
							zcaidSurrogateKey, 0).and(CDACriteria.get(
									new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"),
									request.getParameter("domainName"), 0)));
			DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get(select);
			// Rows are matched by account and domain name. The first one with IS_VERIFIED true
			// short-circuits the whole method.
			Iterator<Row> customDomainIt = dobj.getRows("ZCCustomDomain_Urls");
			while (customDomainIt.hasNext()) {
				Row r = customDomainIt.next();
				isAlreadyVerified = (Boolean) r.get("IS_VERIFIED");
				if (isAlreadyVerified) {
					out.print("success");
					return;
				}
			}
			// The rebrand setting is evaluated first, so when it reads "true" the ownership check
			// is never called and any code is accepted.
			boolean isVerifiedSuccessfully = Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("domainAutoVerified")) || DomainVerificationUtil
					.verifyDomainOwnership(request.getParameter("domainName"), request.getParameter("verificationCode"));
			if (isVerifiedSuccessfully) {
				// After success a fresh code is saved under property 605. This means the code just
				// used cannot be reused for another verification.
				ApplicationProperties.addOrUpdateAppProperty(null, AuthUtil.variables.get().getApplication().getAppId(), 605, DomainVerificationUtil.getDomainVerificationCode(7));
				UpdateQuery updateQuery = new UpdateQueryImpl("ZCCustomDomain_Urls");
				updateQuery.setCriteria(
						CDACriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
								.and(CDACriteria.get(
										new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"),
										request.getParameter("domainName"), 0)));
				updateQuery.setUpdateColumn("IS_VERIFIED", true);
				// The verified flag is written through the "Public" persistence, the same store
				// whose ZCCustomDomain_Urls rows were read above.
				ZohoCreatorUtil.getPersistenceLite("Public").update(updateQuery);
				DataObject portalObj = ClientPortalUtil.getCustomerPortalDobj(
						AuthUtil.variables.get().getApplication().getAppLinkName(), null);
				Row row = portalObj.getRow("Customer_Portals");
				Long clientZAID = ((Long) row.get("IAM_PORTAL_ID"));
				// The domain is registered as trusted for the portal's identity account. The
				// cached domain-to-user and account details are then invalidated, so lookups see
				// the newly verified state.
				CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), request.getParameter("domainName"));
				PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(request.getParameter("domainName"));
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(
						MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
				PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
				PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
				logger.log(Level.SEVERE, "[BOOKINGS_CUSTOM_DOMAIN] VERIFICATION successful for the domain {0}", new Object[] { request.getParameter("domainName") });
				out.print("success");
				return;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] VERIFY DOMAIN - ERROR :: " + e.getMessage(), e);
		}
		logger.log(Level.SEVERE, "[BOOKINGS_CUSTOM_DOMAIN] VERIFICATION unsuccessful for the domain {0}", new Object[] { request.getParameter("domainName") });
		out.println("error");
	}

	/**
	 * Opens the editor for one portal mail template. Any value other than the reset-password type
	 * falls back to the invitation template. The numeric type pushed here is what
	 * updatePortalEmailNotifications later receives as templateType.
	 */
	public String editPortalEmailNotifications() {
		try{
			String templateType = request.getParameter("templateType");
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			int type = ClientPortalUtil.TEMPLATE_INVITATION;
			String templateName = "Invitation Template";
			if(ServiceConstants.EmailTemplateType.PORTAL_RESET_PASSWORD.getStringValue().equals(templateType)){
				templateName = "Reset Password Template";
				type = ClientPortalUtil.TEMPLATE_RESET_PASS;
			}
			JSONObject contentJson = ClientPortalUtil.getEmailTemplateJson(appLinkName, type, request);
			addToValueStack("TEMPLATETYPE", type);
			addToValueStack("TEMPLATENAME", templateName);
			addToValueStack("SUBJECT", contentJson.getString("subject"));
			addToValueStack("MESSAGE", contentJson.getString("message"));
			addToValueStack("appLinkName", appLinkName);
			return "editportalemailtemplate";
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] EDIT PORTAL EMAIL NOTIFICATION - ERROR :: " + e.getMessage(), e);
			return "error";
		}
	}

	public void updatePortalEmailNotifications(){
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			String sharedBy = String.valueOf(AuthUtil.getScopeId());
			// templateType must be the integer the editor page was given; a non-numeric value ends
			// in "error".
			int templateType = Integer.parseInt(request.getParameter("templateType"));
			String subject = request.getParameter("subject");
			String message = request.getParameter("message");
			ClientPortalUtil.updatePortalEmailNotifications(appLinkName, templateType, subject, message, sharedBy, null);
			out.print("success");
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] UPDATE PORTAL EMAIL NOTIFICATIONS - ERROR :: " + e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Entry point of the client's subscription page. Only an account admin or the app owner may
	 * see it. Services flagged by isZohoService are sent elsewhere through the redirect result and
	 * location, while other services get the subscription view data.
	 */
	public String showSubscription() throws Exception {
		try {
			String scope;
			ActionContext context = ActionContext.getContext();
			Map<String, Parameter> params = context.getParameters();
			String appLinkName = params.get("appLinkName").getValue();
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
			ZCApplication developerApp = devSCBean.getApplication(appLinkName);
			ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			Variables variables = AuthUtil.variables.get();
			// Access needs either a client account whose admin email is the login email or app
			// ownership. Failing both throws AppNotAccessibleException, which the catch below
			// rethrows while swallowing every other error.
			if(zcserviceClients.getAccountEntityByAdminEmail(variables.getLogin().getLoginEmail()) == null && !variables.isAppOwner()) {
				throw new AppNotAccessibleException(appLinkName, variables.getLogin().getLoginName());
			}
			if(zcservice.isZohoService()){
				// With a current organisation, the redirect goes to that organisation's
				// subscription URL. Otherwise it goes to the store page with the payment service
				// id and the scope id encrypted for the store handler.
				if(ZohoOneUtil.getCurrentZohoOneOrg() != null) {
					ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
					location = ZohoOneUtil.getRedirectURL(zoOrg.getOrgId(), "subscription", "ZohoBookings", null);
					return "redirect";
				}
				else {
					PlatformStoreInterface platformStore = PlatformStoreFactory.getInstance(zcservice.getPaymentServiceId());
					String encryptedScopeId = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.STOREHANDLER,AuthUtil.getScopeId().toString(), true);
					location = DataModelConstants.STOREURL+"/html/store/index.html#subscription?serviceId="+platformStore.getServiceId()+"&customId="+encryptedScopeId;
					return "redirect";
				}
			}
			ServiceCreatorUtils.ServiceType serviceType = ServiceCreatorUtils.getServiceType(developerApp.getApplicationId(), AuthUtil.getDeveloperScopeId().toString());
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(AuthUtil.getScopeId());
			// The first entry of the account's subscription iterator is taken as the active
			// subscription. An account without subscriptions throws here, which is logged, and the
			// page renders without these values.
			Subscriptions activeSubscription = zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next();
			CreatorUser creatorUser = CreatorUser.getUserByZuid(devSCBean.getSuperAdminZuid());
			scope = (String)context.getActionInvocation().getProxy().getConfig().getParams().get("scopeName");
			String setup = PropertiesUtil.ZCProperties.get("setup");
			addToValueStack("zuid", variables.getLogin().getLoginZuid());
			addToValueStack("loginUserEmail", variables.getLogin().getLoginEmail());
			addToValueStack("scope", scope);
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
			addToValueStack("homeUrl", request.getScheme() + "://"+ request.getServerName());
			addToValueStack("errorBundle", ServiceCreatorException.ErrorCode.getErrorBundle().toString());
			addToValueStack("appName", developerApp.getApplicationName());
			addToValueStack("appLinkName", developerApp.getApplicationLinkName());
			addToValueStack("developerEmail", creatorUser.getPrimaryEmail());
			addToValueStack("activeSetup", setup.toUpperCase());
			addToValueStack("subscriptionStatus",ServiceConstants.SubscriptionStatus.fromValue(activeSubscription.getStatus()).toString());
			addToValueStack("serviceType", serviceType.toString());
			// The first currency supported by the current setup is used as the default currency on
			// the page.
			addToValueStack("activeCurrencyType", ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).get(0));
		} catch(Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW SUBSCRIPTION - ERROR :: " + e.getMessage(), e);
			if(e instanceof AppNotAccessibleException) {
				throw e;
			}
		}
		return "success";
	}

	/**
	 * Summary panel for the active plan. Cancelled, expired and trial-expired subscriptions return
	 * early with only status and service type. Any exception yields the "error" result, without
	 * logging.
	 */
	public String showSubscriptionSummary(){
		try {
			ActionContext context = ActionContext.getContext();
			Map<String, Parameter> params = context.getParameters();
			String appLinkName = params.get("appLinkName").getValue();
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",AuthUtil.getDeveloperScopeId().toString());
			ZCApplication developerApp = devSCBean.getApplication(appLinkName);
			ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(AuthUtil.getScopeId());
			Subscriptions activeSubscription = zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next();
			ServiceConstants.SubscriptionStatus activeSubscriptionStatus = ServiceConstants.SubscriptionStatus.fromValue(activeSubscription.getStatus());
			ServiceCreatorUtils.ServiceType serviceType = ServiceCreatorUtils.getServiceType(developerApp.getApplicationId(), AuthUtil.getDeveloperScopeId().toString());
			String setup = PropertiesUtil.ZCProperties.get("setup");
			addToValueStack("activeSubscriptionStatus",activeSubscriptionStatus.toString());
			addToValueStack("serviceType", serviceType.toString());
			if(activeSubscriptionStatus.equals(ServiceConstants.SubscriptionStatus.SUBSCRIPTION_CANCELLED) || activeSubscriptionStatus.equals(ServiceConstants.SubscriptionStatus.SUBSCRIPTION_EXPIRED) || activeSubscriptionStatus.equals(ServiceConstants.SubscriptionStatus.TRIAL_EXPIRED)) {
				return "success";
			}
			ZCServicePlan zcServicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
			Service_Plan activeServicePlan = zcServicePlan.getServicePlan(activeSubscription.getServicePlanId());
			Service_Limit serviceUserLimit = zcServicePlan.getServiceLimit("User Limit");
			Plan_Limit planLimit = zcServicePlan.getPlanLimit(activeServicePlan.getServicePlanId(),serviceUserLimit.getServiceLimitId());
			Service_Addon userAddon = zcServicePlan.getUserAddon(activeServicePlan.getServicePlanId());
			// Shows how many users sit above the plan minimum. On a STAGE service whose plan
			// minimum exceeds 3 the value is forced to 0. Otherwise it is the USERS maximum minus
			// the minimum; for example a maximum of 5 and a minimum of 2 give 3.
			Long activeUserAddons = (serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE) && planLimit.getMinCount().intValue() > 3) ? 0L : ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS) - planLimit.getMinCount().intValue();
			addToValueStack("serviceType", serviceType.toString());
			addToValueStack("activeSetup", setup.toUpperCase());
			addToValueStack("activeCurrencyType", ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).get(0));
			addToValueStack("activeUserAddons",activeUserAddons);
			addToValueStack("activeUserCount",ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS));
			addToValueStack("activeSubscriptionFrequency",activeSubscription.getPayPeriod().toUpperCase());
			addToValueStack("activePlanName",activeServicePlan.getName());
			addToValueStack("activePlanId",activeServicePlan.getServicePlanId().toString());
			addToValueStack("activePlanMinimumUsers",planLimit.getMinCount());
			addToValueStack("activePlanPremium",activeServicePlan.getPremium());
			addToValueStack("activePlanDiscount",activeServicePlan.getPreciseAnnualDiscount());
			addToValueStack("numberOfEnabledServicePlans", zcServicePlan.getNumberOfEnabledServicePlans());
			// User add-ons may be bought only when the user limit of the plan has type 1.
			addToValueStack("isUserAddonAllowed", planLimit.getType().intValue() == 1);
			// "-1" tells the page that the plan has no user add-on with a payment id.
			addToValueStack("activePlanPaymentUserAddonId", (userAddon != null && userAddon.getPaymentAddonId() != null) ? userAddon.getPaymentAddonId().toString() : "-1");
			// Only a paid subscription on a PRODUCTION service queries the payment API. The reply
			// supplies the next due amount, the expiry (epoch milliseconds shown as dd-MMM-yyyy),
			// the masked card ending and the currency, which replaces the setup default.
			if(activeSubscriptionStatus.equals(ServiceConstants.SubscriptionStatus.PAID_SUBSCRIPTION) && serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION)) {
				JSONObject nextPaymentDetails = ServicePaymentAPIUtil.getSubscription(zcservice.getPaymentServiceId(), AuthUtil.getScopeId().toString(), activeSubscription.getPaymentProfileId(), null);
				Date dueDate =  new Date(Long.parseLong(nextPaymentDetails.get("expirydate").toString()));
				SimpleDateFormat  sf = new SimpleDateFormat("dd-MMM-yyyy");
				addToValueStack("NextPaymentAmountDue",nextPaymentDetails.get("recurringDue").toString());
				addToValueStack("subscriptionExpiryDate",sf.format(dueDate));
				addToValueStack("lastFourDigits","**** **** **** "+ nextPaymentDetails.get("lastFourDigits").toString());
				addToValueStack("activeCurrencyType",nextPaymentDetails.get("currency").toString().toUpperCase());
			}
		} catch(Exception e) {
			return "error";
		}
		return "success";
	}

	/**
	 * Pushes the active plan id and status, the subscription status, the service type and the plan
	 * list that the plan-change page offers. Any exception gives the "error" result.
	 */
	public String showSubscriptionChange(){
		try {
			ActionContext context = ActionContext.getContext();
			Map<String, Parameter> params = context.getParameters();
			String appLinkName = params.get("appLinkName").getValue();
			String setup = PropertiesUtil.ZCProperties.get("setup");
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
			ZCApplication developerApp = devSCBean.getApplication(appLinkName);
			ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			ZCServicePlan zcServicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(AuthUtil.getScopeId());
			Subscriptions activeSubscription = zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next();
			ServiceConstants.SubscriptionStatus activeSubscriptionStatus = ServiceConstants.SubscriptionStatus.fromValue(activeSubscription.getStatus());
			ServiceCreatorUtils.ServiceType serviceType = ServiceCreatorUtils.getServiceType(developerApp.getApplicationId(), AuthUtil.getDeveloperScopeId().toString());
			addToValueStack("activeSetup", setup.toUpperCase());
			addToValueStack("activePlanId",activeSubscription.getServicePlanId().toString());
			addToValueStack("activeSubscriptionStatus",activeSubscriptionStatus.toString());
			addToValueStack("activePlanStatus",zcServicePlan.getServicePlan(activeSubscription.getServicePlanId()).getStatus());
			addToValueStack("serviceType", serviceType.toString());
			addToValueStack("planList", ServiceCreatorUtils.getPlansList(zcServicePlan));
		} catch(Exception e) {
			return "error";
		}
		return "success";
	}

	/**
	 * Asks the payment API for a price quote for a plan, period, currency and add-ons, and writes
	 * its JSON unchanged.
	 */
	public void calculatePrice()  {
		try {
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter pw = response.getWriter();
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
			ZCApplication developerApp = devSCBean.getApplication(AuthUtil.variables.get().getApplication().getAppLinkName());
			ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
			String setup = PropertiesUtil.ZCProperties.get("setup");
			Service_Plan plan = zcservicePlan.getServicePlan(Long.valueOf(Long.parseLong(request.getParameter("servicePlanId"))));
			String payPeriod = request.getParameter("payPeriod");
			String currency = request.getParameter("currency");
			ServiceConstants.CurrencyType currencyType = ServiceConstants.CurrencyType.fromStringValue(currency);
			JSONObject addOnJson = new JSONObject(request.getParameter("addons"));
			// A currency not supported by the current setup is rejected with {"result":"failure"}
			// before any subscription is read.
			if(!ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).contains(currencyType)) {
				pw.write(new JSONObject().put("result", "failure").toString());
				return;
			}
			Service_Account serviceAcc = zcserviceClients.getServiceAccountEntityByScopeZaid(AuthUtil.getScopeId());
			Iterator<Subscriptions> subscriptionItr = zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId());
			Subscriptions activeSubscription = subscriptionItr.hasNext() ? subscriptionItr.next() : null;
			String paymentProfileId = activeSubscription.getPaymentProfileId();
			// The active subscription's payment profile id is added to the add-on JSON under
			// profileId, so the quote is computed against the existing payment profile.
			addOnJson.put("profileId", paymentProfileId);
			JSONObject responseJson = ServicePaymentAPIUtil.calculatePrice(zcservice.getPaymentServiceId(), plan.getPaymentPlanId(), payPeriod, AuthUtil.getScopeId().toString(), addOnJson, currency);
			pw.write(responseJson.toString());
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] CALCULATE PRICE - ERROR :: " + e.getMessage(), e);
		}
	}

	/**
	 * Starts or changes a paid subscription. The reply is sent as an attachment named
	 * response.json.
	 */
	public void makePayment() {
		try {
			response.setHeader("Content-disposition", "attachment;filename=\"response.json\"");
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			ActionContext context = ActionContext.getContext();
			Map<String, Parameter> params = context.getParameters();
			String appLinkName = params.get("appLinkName").getValue();
			String sharedBy = AuthUtil.getScopeId().toString();
			String setup = PropertiesUtil.ZCProperties.get("setup");
			JSONObject addOnJson = new JSONObject(request.getParameter("addons"));
			Long servicePlanId = Long.parseLong(request.getParameter("servicePlanId"));
			String payPeriod = request.getParameter("payPeriod");
			String currency = request.getParameter("currency");
			ServiceConstants.CurrencyType currencyType = ServiceConstants.CurrencyType.fromStringValue(currency);
			if(!ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).contains(currencyType)) {
				out.write(new JSONObject().put("result", "failure").toString());
				return;
			}
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
			ZCApplication developerApp = devSCBean.getApplication(appLinkName);
			ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
			ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			Service_Plan plan = zcservicePlan.getServicePlan(servicePlanId);
			Variables variables = AuthUtil.variables.get();
			// Stricter than showSubscription: the caller must both be the admin of a client
			// account and own the app, otherwise the reply is {"result":"failure"}.
			if(zcserviceClients.getAccountEntityByAdminEmail(variables.getLogin().getLoginEmail()) == null || !variables.isAppOwner()) {
				out.write(new JSONObject().put("result", "failure").toString());
				return;
			}
			Long scopeId = variables.getScope().getScopeId();
			Service_Account serviceAcc = zcserviceClients.getServiceAccountEntityByScopeZaid(scopeId);
			Subscriptions currentSubscription = zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId()).next();
			// An already paid subscription is modified in place, and the reply switches to the
			// plain text "modifySubscriptionSuccess". Any other status gets a checkout token
			// instead.
			if(ServiceConstants.SubscriptionStatus.fromValue(currentSubscription.getStatus()).equals(ServiceConstants.SubscriptionStatus.PAID_SUBSCRIPTION)) {
				ServicePaymentAPIUtil.modifySubscription(zcservice.getPaymentServiceId(), plan.getPaymentPlanId(), payPeriod, currentSubscription.getPaymentProfileId(), scopeId, addOnJson);
				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");
				out = response.getWriter();
				out.println("modifySubscriptionSuccess");
				return;
			}
			String token = ServicePaymentAPIUtil.fetchTokenForPayments(zcservice.getPaymentServiceId(), plan.getPaymentPlanId(), Long.parseLong(sharedBy), payPeriod, currentSubscription.getPaymentProfileId(), addOnJson, currency);
			JSONObject responseJson = new JSONObject();
			responseJson.put("serverURL", DataModelConstants.STOREURL);
			responseJson.put("token", token);
			responseJson.put("customId", sharedBy);
			String serverUrl = request.getServerName();
			responseJson.put("successURL", IAMEncoder.encodeURL(request.getScheme()+"://"+serverUrl+"/service/app/v1/" + variables.getScope().getScopeName() + "/"+appLinkName+"/subscription"));
			out.println(responseJson.toString());
		} catch(Exception e) {
			logger.log(Level.SEVERE, "[ZCP] MAKE PAYMENT - ERROR :: " + e.getMessage(), e);
		}
	}

	/**
	 * Returns the subscription JSON built by ServicePaymentUtil. On error the reply is the empty
	 * object "{}" because resultJson keeps its initial value.
	 */
	public void getSubscription() throws IOException {
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		JSONObject resultJson = new JSONObject();
		try {
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			String developerSpaceId = AuthUtil.getDeveloperScopeId().toString();
			String clientSpaceId = AuthUtil.getScopeId().toString();
			resultJson = ServicePaymentUtil.getSubscription(appLinkName, developerSpaceId, clientSpaceId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] GET SUBSCRIPTION - ERROR :: " + e.getMessage(), e);
		}
		out.print(resultJson.toString());
	}

	/**
	 * Moves the client to the free plan. Only an account admin who also owns the app may do this.
	 * On PRODUCTION services the payment API performs the cancellation. On other services the
	 * change is written locally, mailed, and passed to any custom plan-change handler. In both
	 * cases the user status is then adjusted to a limit of 1.
	 */
	public void cancelSubscription() throws IOException {
		response.setContentType("text/plain");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		try{
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			String devScope = AuthUtil.getDeveloperScopeId().toString();
			String clientScopeId = AuthUtil.getScopeId().toString();
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScope);
			ServiceCreatorBean clientSCbean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientScopeId);
			ZCApplication developerApp = devSCBean.getApplication(appLinkName);
			ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
			ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
			// The free plan is looked up by the link name "Free_Plan"; its payment plan id or row
			// id is the target of the cancellation.
			Service_Plan freePlan = zcservicePlan.getServicePlan("Free_Plan");
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientScopeId));
			Subscriptions subscription = zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next();
			Variables variables = AuthUtil.variables.get();
			if(zcserviceClients.getAccountEntityByAdminEmail(variables.getLogin().getLoginEmail()) == null || !variables.isAppOwner()) {
				out.print("error");
				return;
			}
			Long activeServicePlanId = subscription.getServicePlanId();
			String activeServicePlanName = zcservicePlan.getServicePlan(activeServicePlanId).getName();
			// The current USERS maximum is read before usage is lowered to 1, so the handler below
			// receives the previous add-on count.
			Long activeUserAddonCount = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
			ServiceCreatorUtils.ServiceType serviceType = ServiceCreatorUtils.getServiceType(developerApp.getApplicationId(), devScope);
			if(serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION)) {
				ServicePaymentAPIUtil.cancelSubscription(subscription.getPaymentProfileId(), freePlan.getPaymentPlanId(), AuthUtil.getScopeId(),devScope);
			}
			else {
				// The cancellation is recorded as a new Subscriptions row in the developer scope
				// rather than by editing the old row. The new row is the free plan, monthly,
				// amount 0, one user, no payment profile, with the cancelled status.
				Row subscriptionRow = new Row("Subscriptions");
				subscriptionRow.set("PAY_PERIOD", PricingUtil.PlanDuration.MONTHLY_PAYMENT.getDisplayValue());
				subscriptionRow.set("AMOUNT", 0);
				subscriptionRow.set("USERS", 1L);
				subscriptionRow.set("NEXT_PAYMENT_DATE", new Timestamp(System.currentTimeMillis()));
				subscriptionRow.set("SERVICE_ACCOUNT_ID", serviceAccount.getServiceAccountId());
				subscriptionRow.set("SERVICE_PLAN_ID", freePlan.getServicePlanId());
				subscriptionRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
				subscriptionRow.set("IS_TRAIL", false);
				subscriptionRow.set("PAYMENT_PROFILE_ID", null);
				subscriptionRow.set("STATUS", ServiceConstants.SubscriptionStatus.SUBSCRIPTION_CANCELLED.getIntValue());
				DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();
				dataObject.addRow(subscriptionRow);
				ZohoCreatorUtil.getPersistence(devScope).add(dataObject);
				logger.log(Level.SEVERE, "[ZCP][INFO] CANCEL SUBSCRIPTION --> clientSpaceId :: {0}", clientScopeId);
				clientSCbean.addOrUpdateUsageProperties(Long.parseLong(clientScopeId), 1L);
				Map<String, String> extraParams = new HashMap<>();
				extraParams.put(ServiceConstants.ReplaceableField.PLAN_NAME.getFieldKey(),activeServicePlanName);
				ServiceCreatorUtils.sendServiceEmailFromDeveloper(zcservice, developerApp, clientScopeId, devScope,new EmailTemplate(
						ServiceConstants.EmailTemplateType.getEmailTemplateFromSubType(ServiceConstants.ServiceSubscriptionMode.CANCEL_SUBSCRIPTION), zcservice,
						devScope), extraParams);
				// The custom handler runs only when the service's PAYMENT_PLAN_CHANGE script
				// differs from the default script. It receives a cancellation with nothing due now
				// and a target of one user.
				if(!zcservice.getZCServiceHandlers().getServiceHandlerFunctionContent(ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE).equals(ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getDefaultScript())) {
					Long workFlowId = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue()).getFunctionId();
					ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
					zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION);
					zcpHelperScriptInfo.setDevScopeId(AuthUtil.getDeveloperScopeId());
					zcpHelperScriptInfo.setActiveScopeId(AuthUtil.getDeveloperScopeId());
					zcpHelperScriptInfo.setClientScopeId(clientScopeId);
					zcpHelperScriptInfo.setRequest(SecurityUtil.getCurrentRequest());
					zcpHelperScriptInfo.setService(zcservice);
					zcpHelperScriptInfo.setActiveApplication(developerApp);
					zcpHelperScriptInfo.setAdminZUID(Long.parseLong(devScope));
					zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(devScope));
					zcpHelperScriptInfo.setAdminMail(devSCBean.getSuperAdminEmail());
					zcpHelperScriptInfo.setLoginUserDisp(SpaceUtil.getScreenNameFromZid(clientScopeId));
					zcpHelperScriptInfo.setLoginUserZUID(clientSCbean.getSuperAdminZuid());
					zcpHelperScriptInfo.setLoginMail(clientSCbean.getSuperAdminEmail());
					zcpHelperScriptInfo.setWorkflowId(workFlowId);
					zcpHelperScriptInfo.setServiceType(ServiceCreatorUtils.ServiceType.STAGE);
					ZCPServiceHelper zcpServiceHelper = new ZCPPlanHandler.Builder()
							.withZCPScriptInfo(zcpHelperScriptInfo)
							.withServiceSubscriptionMode(ServiceConstants.ServiceSubscriptionMode.CANCEL_SUBSCRIPTION)
							.withDueNow(0D)
							.withActiveUserAddonCount(activeUserAddonCount)
							.withTargetUserAddonCount(1L)
							.build();
					zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
					devSCBean.executeScriptForPlatform(zcpHelperScriptInfo);
				}	
			}
			// Runs for both service types. The client's users are re-checked against a limit of 1
			// after the downgrade.
			ServicePaymentUtil.updateUserStatusBasedOnLimit(serviceAccount.getAccountIdBean().getScopeZaid().toString(), 1L);
			out.print("success");
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] CANCEL SUBSCRIPTION - ERROR :: " + e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Replies with the store's card-change page URL for the active payment profile and the login
	 * zuid, for the client to open.
	 */
	public void changeCard() throws IOException{
		PrintWriter out = response.getWriter();
		try{
			response.setContentType("text/plain");
			response.setCharacterEncoding("UTF-8");
			Variables variables = AuthUtil.variables.get();
			String appLinkName = variables.getApplication().getAppLinkName();
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
			Long devAppId = devSCBean.getApplication(appLinkName).getApplicationId();
			Long clientZUID = variables.getLogin().getLoginZuid();
			ZCService zcservice = devSCBean.getService(devAppId);
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			Long scopeId = variables.getScope().getScopeId();
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(scopeId);
			Subscriptions subscription = zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next();
			String changeCardUrl = DataModelConstants.STOREURL + "/html/store/creditcard.html?mode=cccd&profileid="+subscription.getPaymentProfileId()+"&zuid="+clientZUID.toString();
			out.println(changeCardUrl);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] CHANGE CARD - ERROR :: " + e.getMessage(), e);
			out.println("error");
		}
	}

	/**
	 * Runs a platform function for the request and writes its JSON as an attachment. The loop over
	 * the parameter map joins multi-valued parameters with ", " for each key, so ["a","b"] becomes
	 * "a, b".
	 */
	public void executeFunction(){
		PrintWriter out = null;
		try{
			Map<String, String[]> params = request.getParameterMap();
			for (Iterator<String> i = params.keySet().iterator(); i.hasNext();) {
				String key = (String) i.next();
				String[] values = (String[]) params.get(key);
				String value = null;
				for (String val : values) {
					if (value == null)
						value = val;
					else {
						value = value + ", " + val;
					}
				}
			}
			out = response.getWriter();
			response.setHeader("Content-disposition","attachment;filename=\"response.json\"");
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			String responseJson = PlatformUtil.executeFunction(request, false);
			out.println(responseJson);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] EXECUTE FUNCTION - ERROR :: " + e.getMessage(), e);
			out.println("Error");
		}
	}

	/**
	 * Parses the API function result and forwards it through printResponse. The status argument is
	 * taken from the result's "status" field.
	 */
	public void executeApiFunction() {
		try{
			JSONObject responseTextJson = new JSONObject(PlatformUtil.executeApiFunction(request, true));
			printResponse(responseTextJson.getString("status"), responseTextJson);
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] EXECUTE API FUNCTION - ERROR :: " + e.getMessage(), e);
			printResponse("error","Error while getting api response.");
		}
	}

	/**
	 * Maps a new domain name onto the customer portal. Any previous custom domain is removed
	 * first. A name under a predefined suffix renames the default domain and is marked verified at
	 * once; any other name is stored as a new, unverified custom domain. The domain is then
	 * trusted for the portal's identity account, its org policy is set, and the related caches are
	 * cleared.
	 */
	public void doPortalDomainMapping() throws Exception {
		JSONObject responseJson = new JSONObject();
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		try{
			PrintWriter out = response.getWriter();
			Variables variables = AuthUtil.variables.get();
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", variables.getScope().getScopeId().toString());
			ZCApplication app = zcBean.getApplication(variables.getApplication().getAppLinkName());
			ZCResource zcresource = zcBean.getResource(app.getApplicationId());
			String profileName = zcresource.getProfileName(variables.getLogin().getLoginUserId());
			// For clients where isBookingsClient is true, only users whose profile is named
			// "Admin" may change the domain. A null profile name is allowed through.
			if (PlatformUtil.isBookingsClient(variables.getScope().getScopeId()) && profileName != null && !profileName.equals("Admin")) {
				responseJson.put("status","error");
				responseJson.put("message","Permission Denied.");
				out.print(responseJson.toString());
				return;
			}
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			String newdomain = request.getParameter("portalDomainName").toLowerCase();
			// Without the isAlwaysSecure parameter, secure-only access is assumed (true).
			boolean isAlwaysSecure = request.getParameter("isAlwaysSecure")!=null ? Boolean.parseBoolean(request.getParameter("isAlwaysSecure")) : true;
			if(!ClientPortalUtil.isDomainAvailable(newdomain)){
				responseJson.put("status","error");
				responseJson.put("message","Domain already exists.");
				out.print(responseJson.toString());
				return;
			}
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", variables.getServiceCreator().getDeveloperScopeId().toString());
			ZCApplication developerApp = devSCBean.getApplication(variables.getApplication().getAppLinkName());
			ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
			// The platform live URL pattern is added as stored, while the service's own portal
			// domain gets a leading dot added. Both are compared against the new name's suffix
			// below.
			Set<String> predefinedDomainSuffix = new HashSet<>(Arrays.asList(BusinessUtil.getRebrandValForKey("platformliveurl")));
			if(zcservice.getZCServiceSettings().getServiceBrandingEntity().getCustomerPortalDomain() != null) {
				predefinedDomainSuffix.add("."+zcservice.getZCServiceSettings().getServiceBrandingEntity().getCustomerPortalDomain());
			}
			DataObject portalDobj = ClientPortalUtil.getCustomerPortalDobj(variables.getApplication().getAppLinkName(), null);
			Row portalRow = portalDobj.getRow("Customer_Portals");
			String defaultDomainName = portalRow.get("DOMAIN").toString();
			Object customDomainId = portalRow.get("CUSTOM_DOMAIN");
			Long clientZAID = ((Long)portalRow.get("IAM_PORTAL_ID"));
			DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains",
					new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), customDomainId, 0));
			// When no custom domain id is set, the default DOMAIN stands in as the current custom
			// name. The lookup above then matches nothing, and its result is not read.
			String customDomainName = customDomainId != null ? myDomainDobj.getRow("My_Domains").get("DOMAIN_NAME").toString() : defaultDomainName;
			// A distinct custom domain is deleted from both My_Domains and the public
			// custom-domain table before the new mapping is written. This keeps a portal from
			// holding two custom domains.
			if (!defaultDomainName.equals(customDomainName)) {
				ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), customDomainId, 0));
				ZohoCreatorUtil.getPersistence("Public").delete(CDACriteria
						.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"),
								zcaidSurrogateKey, 0).and(CDACriteria
										.get(new Column("ZCCustomDomain_Urls",
												"CUSTOMDOMAIN_URL"), customDomainName, 0)));
			}
			// The suffix starts at the first dot, so "shop.example.com" gives ".example.com". A
			// name with no dot makes indexOf return -1, substring throws, and the reply is the
			// generic error.
			String newDomainSuffix = newdomain.substring(newdomain.indexOf("."));
			// Predefined suffix: the existing default My_Domains row is renamed and becomes the
			// portal's DOMAIN and CUSTOM_DOMAIN. The public URL row is renamed too and marked
			// verified, since the platform owns such names.
			if(predefinedDomainSuffix.contains(newDomainSuffix)){
				myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains",
						new Criteria(new Column("My_Domains", "DOMAIN_NAME"), defaultDomainName, 0));
				Row row = myDomainDobj.getRow("My_Domains");
				row.set("DOMAIN_NAME", newdomain);
				myDomainDobj.updateRow(row);
				portalRow.set("DOMAIN", newdomain);
				portalRow.set("CUSTOM_DOMAIN", row.get("MY_DOMAIN_ID"));
				portalDobj.updateRow(portalRow);
				ZohoCreatorUtil.getPersistence().update(myDomainDobj);
				ZohoCreatorUtil.getPersistence().update(portalDobj);
				UpdateQuery updateQuery = new UpdateQueryImpl("ZCCustomDomain_Urls");
				updateQuery.setCriteria(
						CDACriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
						.and(CDACriteria.get(
								new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"),
								defaultDomainName, 0)));
				updateQuery.setUpdateColumn("CUSTOMDOMAIN_URL", newdomain);
				updateQuery.setUpdateColumn("IS_VERIFIED", true);
				ZohoCreatorUtil.getPersistenceLite("Public").update(updateQuery);
			}
			else{
				DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
				Row domainRow = new Row("My_Domains");
				domainRow.set("DOMAIN_NAME", newdomain);
				dobj.addRow(domainRow);
				portalRow.set("CUSTOM_DOMAIN", domainRow.get("MY_DOMAIN_ID"));
				portalDobj.updateRow(portalRow);
				ZohoCreatorUtil.getPersistence().add(dobj);
				ZohoCreatorUtil.getPersistence().update(portalDobj);
				DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();
				Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(AuthUtil.getScopeId());
				Row row = new Row("ZCCustomDomain_Urls");
				row.set("SPACE_ID_CREATOR_USER_ID", userId);
				row.set("CUSTOMDOMAIN_URL", newdomain);
				row.set("IS_VERIFIED", false);
				row.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				dataObject.addRow(row);
				ZohoCreatorUtil.getPersistenceLite("Public").update(dataObject);
			}
			CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), newdomain);
			ClientPortalUtil.setOrRemoveOrgPolicy(portalRow, isAlwaysSecure, newdomain);
			// Both the new name and the old default name are evicted from the domain cache, and
			// the account-level user and ZID caches are cleared as well.
			PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(newdomain);
			PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(defaultDomainName);
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			Long creator_Space_Surrogate_Key = pMmbi
					.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
			PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
			PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
			responseJson.put("status","success");
			responseJson.put("message", "success");
			out.print(responseJson.toString());
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] DO PORTAL DOMAIN MAPPING - ERROR :: " + e.getMessage(), e);
			responseJson.put("status","error");
			responseJson.put("message", "error");
			response.getWriter().print(responseJson.toString());
		}
	}

	/**
	 * Creates a checkout page on the first payment connection flagged isEnable. That gateway is
	 * made the default before the page is created. On success the page config and its id are
	 * stored in app property 1612 and returned with the page URL. Payment errors return their
	 * error response under PMT_ERROR.
	 */
	public void configurePayment() throws IOException {
		JSONObject respJson = new JSONObject();
		try{

			PaymentPageInfo paymentPageInfo = new PaymentPageInfo();

			List<Map<String, String>> pmtGateways = Connections.getInstance().getCategoryBaseConnections("PAYMENT");
			Map<String, String> activeGateway = new HashMap<>();
			// Connections are scanned in order and the loop stops at the first enabled one. If
			// none is enabled the gateway stays unset, and the connection lookup below fails and
			// is only logged.
			for(int i = 0; i < pmtGateways.size(); i++) {
				Map<String, String> gateway = pmtGateways.get(i);
				String isEnable = gateway.get("isEnable");
				if(Boolean.parseBoolean(isEnable)) {
					activeGateway = gateway;
					paymentPageInfo.setPaymentGateway(activeGateway.get("connectionLinkName"));
					break;
				}
			}
			String pageTitle = request.getParameter("pageTitle");
			String description = request.getParameter("description");
			logger.log(Level.SEVERE,"configurePayment - pageTitle :: {0}",request.getParameter("pageTitle"));
			paymentPageInfo.setPaymentPageTitle(pageTitle);
			paymentPageInfo.setpaymentWfName(pageTitle);
			paymentPageInfo.setDescription(description);
			logger.log(Level.SEVERE,"configurePayment - {0} :::: {1} :::: {2}",new Object[]{paymentPageInfo.getPaymentPageTitle(),paymentPageInfo.getDescription(),request.getParameterMap()});
			String gatewayApiName = ZCConnection.getInstance(paymentPageInfo.getPaymentGateway()).getConnector().getApiLinkName();
			GatewayIntegrator.getInstance().makeDefaultGateway(gatewayApiName);
			paymentPageInfo  = PaymentPageIntegrator.getInstance().createUpdatePaymentPage(paymentPageInfo, null);
			if(paymentPageInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				String appLinkName  = AuthUtil.variables.get().getApplication().getAppLinkName();
				ZCApplication app = MetaManagerBeanImpl.getInstance()
						.getApplication(appLinkName);
				String checkoutPageId = ""+paymentPageInfo.getPaymentPageId();
				JSONObject paymentJson = paymentPageInfo.getPaymentConfigJSON();
				paymentJson.put("checkoutPageId", checkoutPageId);
				logger.log(Level.SEVERE,"configurePayment - "+paymentJson.toString() );
				ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(),
						1612, paymentJson.toString());
				respJson.put("status", "success");
				respJson.put("message","Payment Page Created Successfully");
				respJson.put("url", paymentPageInfo.getPaymentPageUrl());
				respJson.put("form_id", paymentPageInfo.getPaymentPageId());
			}
		} catch (ResourceException resourceException) {
			respJson.put("status", "error");
			respJson.put("PMT_ERROR", resourceException.getErrorResponse());
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, "[ZCP] CONFIGURE PAYMENT - ERROR :: " + ex.getMessage(), ex);
		}
		finally {
			// A reply is written only when respJson has content. A generic exception, or a page
			// call whose status is not SUCCESS, leaves the response body empty.
			if(respJson.length()>0) {
				PrintWriter out = response.getWriter();
				response.setContentType("json");
				out.print(respJson);
			}
		}
	}

	/**
	 * Changes plan or user add-ons on a non-production service without charging anyone. It works
	 * out what would be due, records a new paid Subscriptions row in the developer scope and
	 * updates usage. It then clears trial schedules, mails the client and runs any custom
	 * plan-change handler.
	 */
	public void changeStagePlan() throws IOException {
		PrintWriter out = response.getWriter();
		response.setContentType("text/plain");
		response.setCharacterEncoding("UTF-8");
		try{
			String appLinkName =  ActionContext.getContext().getParameters().get("appLinkName").getValue();
			Long servicePlanId = Long.parseLong(request.getParameter("servicePlanId"));
			// A missing userAddon parameter means 0 add-ons.
			Long newSubUsers = request.getParameter("userAddon") != null ? Long.parseLong(request.getParameter("userAddon")) : 0L;
			Long devSpaceId = AuthUtil.getDeveloperScopeId();
			Long clientSpaceId = AuthUtil.getScopeId();
			String setup = PropertiesUtil.ZCProperties.get("setup");
			ServiceConstants.CurrencyType activeCurrency = ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).get(0);
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId.toString());
			ServiceCreatorBean clientSCbean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId.toString());
			ZCApplication zcApplication = devSCBean.getApplication(appLinkName);
			ZCService zcservice = devSCBean.getService(zcApplication.getApplicationId());
			ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(clientSpaceId);
			// The subscription iterator is read twice: once here for the active plan and once for
			// the row itself. Both take the first entry.
			Service_Plan activeServicePlan = zcservicePlan.getServicePlan((zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next()).getServicePlanId());
			Service_Plan targetServicePlan = zcservicePlan.getServicePlan(servicePlanId);
			Subscriptions activeSubscripiton = zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next();
			Double dueNow = 0.0d;
			// Requested add-ons are capped at 3, so asking for 5 records 3.
			newSubUsers = (newSubUsers > 3L) ? 3L : newSubUsers;
			Long activeUserAddons = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
			// The recurring amount is add-ons times the plan premium times the default currency's
			// conversion constant. For example 3 add-ons at a premium of 10 with a constant of 1
			// gives 30.
			Double reccuringDue = newSubUsers * targetServicePlan.getPremium() * activeCurrency.getConversionConstant();
			boolean wasOnTrial = activeSubscripiton.getIsTrail();
			// Coming from a trial or from the Free_Plan counts as ADD, and anything else as
			// MODIFY. ServicePaymentUtil then refines this, using the plans and the active and
			// target add-on counts, into the mode that drives pricing and the email template.
			ServicePaymentUtil.SubscriptionMode subscriptionMode =  (wasOnTrial || activeServicePlan.getLinkName().equals("Free_Plan")) ? ServicePaymentUtil.SubscriptionMode.ADD : ServicePaymentUtil.SubscriptionMode.MODIFY;
            ServiceConstants.ServiceSubscriptionMode serviceSubscriptionMode = ServicePaymentUtil.getServiceSubscriptionMode(subscriptionMode, activeServicePlan.getServicePlanId(), targetServicePlan.getServicePlanId(), newSubUsers, activeUserAddons);
			// What is due now depends on the mode. A new subscription pays the full recurring
			// amount. An add-on upgrade pays only the extra users, e.g. from 1 to 3 users at 10
			// gives (3-1)*10 = 20. A plan change pays only the positive difference over the
			// current amount, e.g. 30 against 25 gives 5. Every other mode stays at 0.
			if(serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADD_SUBSCRIPTION)) {
				dueNow = reccuringDue;
			}
			else if(serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADDON_UPGRADE)){
				dueNow = (newSubUsers - activeUserAddons) * targetServicePlan.getPremium() * activeCurrency.getConversionConstant();
			}
			else if(serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.CHANGE_PLAN)){
				if( reccuringDue > activeSubscripiton.getAmount() ) {
					dueNow = reccuringDue-activeSubscripiton.getAmount();
				}
			}
			Row subscriptionRow = new Row("Subscriptions");
			subscriptionRow.set("PAY_PERIOD", PricingUtil.PlanDuration.MONTHLY_PAYMENT.getDisplayValue());
			subscriptionRow.set("AMOUNT", reccuringDue);
			subscriptionRow.set("USERS", newSubUsers);
			subscriptionRow.set("NEXT_PAYMENT_DATE", new Timestamp(System.currentTimeMillis()));
			subscriptionRow.set("SERVICE_ACCOUNT_ID", serviceAccount.getServiceAccountId());
			subscriptionRow.set("SERVICE_PLAN_ID", servicePlanId);
			subscriptionRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
			subscriptionRow.set("IS_TRAIL", false);
			subscriptionRow.set("STATUS", ServiceConstants.SubscriptionStatus.PAID_SUBSCRIPTION.getIntValue());
			// The new row is added to the developer scope's persistence. Its generated
			// SUBSCRIPTION_ID is read back below for both the subscription and the transaction id
			// in the mail.
			DataObject dobj = ZohoCreatorUtil.getPersistence(devSpaceId.toString()).constructDataObject();
			dobj.addRow(subscriptionRow);
			ZohoCreatorUtil.getPersistence(devSpaceId.toString()).add(dobj);
			logger.log(Level.SEVERE, "[ZCP][INFO] CHANGE STAGE PLAN --> clientSpaceId :: {0}, serviceSubscriptionMode :: {1}, TargetUserAdd-ons :: {2}", new Object[] { clientSpaceId, serviceSubscriptionMode, newSubUsers });
			// Usage properties are rewritten only when the add-on count actually changes.
			if(!newSubUsers.equals(activeUserAddons)) {
				clientSCbean.addOrUpdateUsageProperties(clientSpaceId, newSubUsers);
			}
			// Leaving a trial removes the pending trial mail and trial-disable tasks for this
			// client, so they no longer fire later.
			if(wasOnTrial) {
				ServiceCreatorUtils.removeScheduleFromDb(new String[] { SendServiceEmailTask.class.getSimpleName(), ServiceTrialPlanDisableTask.class.getSimpleName() }, clientSpaceId.toString());
			}
			// The amount shown in the mail is dueNow times the conversion constant, written after
			// the currency symbol.
			Double dueNowInDefaultCurrency = dueNow * activeCurrency.getConversionConstant();
			Map<String, String> extraParams = new HashMap<>();
			extraParams.put(ServiceConstants.ReplaceableField.PLAN_NAME.getFieldKey(), targetServicePlan.getName());
			extraParams.put(ServiceConstants.ReplaceableField.PLAN_AMOUNT.getFieldKey(), targetServicePlan.getPremium().toString());
			extraParams.put(ServiceConstants.ReplaceableField.SUBSCRIPTION_AMOUNT.getFieldKey(), activeCurrency.getSymbol()+ dueNowInDefaultCurrency.toString());
			extraParams.put(ServiceConstants.ReplaceableField.SUBSCRIPTION_ID.getFieldKey(), subscriptionRow.get("SUBSCRIPTION_ID").toString());
			extraParams.put(ServiceConstants.ReplaceableField.TRANSACTION_ID.getFieldKey(), subscriptionRow.get("SUBSCRIPTION_ID").toString());
			extraParams.put(ServiceConstants.ReplaceableField.SUBSCRIPTION_PAYMENT_DATE.getFieldKey(), ServiceCreatorUtils.EMAIL_TEMPLATE_DATE_FORMAT.format(new Date()));
			extraParams.put(ServiceConstants.ReplaceableField.SUBSCRIPTION_EXPIRATION_DATE.getFieldKey(), PricingUtil.PlanDuration.UNLIMITED.getDisplayValue());
			extraParams.put(ServiceConstants.ReplaceableField.SUBSCRIPTION_FREQUENCY.getFieldKey(), PricingUtil.PlanDuration.MONTHLY_PAYMENT.getDisplayValue());
			// The mail reports the full add-on count for new subscriptions and plan changes. For
			// upgrades it reports only the extra users, and for downgrades the number removed;
			// e.g. going from 3 to 1 reports 2.
			if(serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.CHANGE_PLAN) || serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADD_SUBSCRIPTION)){
				extraParams.put(ServiceConstants.ReplaceableField.NO_OF_USER_ADDONS_PURCHASED.getFieldKey(), newSubUsers.toString());
			}
			else if(serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADDON_UPGRADE)){
				extraParams.put(ServiceConstants.ReplaceableField.NO_OF_USER_ADDONS_PURCHASED.getFieldKey(), String.valueOf(newSubUsers - activeUserAddons));
			}
			else if(serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADDON_DOWNGRADE)){
				extraParams.put(ServiceConstants.ReplaceableField.NO_OF_USER_ADDONS_DOWNGRADED.getFieldKey(), String.valueOf(activeUserAddons-newSubUsers));
			}
			ServiceCreatorUtils.sendServiceEmailFromDeveloper(zcservice, devSCBean.getApplication(appLinkName), clientSpaceId.toString(), devSpaceId.toString(), new EmailTemplate(
					ServiceConstants.EmailTemplateType.getEmailTemplateFromSubType(serviceSubscriptionMode), zcservice,
					devSpaceId.toString()), extraParams);
			// As in cancelSubscription, the handler runs only for a non-default
			// PAYMENT_PLAN_CHANGE script. It receives the mode, the amount due now and both add-on
			// counts.
			if(!zcservice.getZCServiceHandlers().getServiceHandlerFunctionContent(ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE).equals(ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getDefaultScript())) {
				Long workFlowId = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue()).getFunctionId();
				ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
				zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION);
				zcpHelperScriptInfo.setDevScopeId(devSpaceId);
				zcpHelperScriptInfo.setActiveScopeId(devSpaceId);
				zcpHelperScriptInfo.setClientScopeId(clientSpaceId.toString());
				zcpHelperScriptInfo.setRequest(SecurityUtil.getCurrentRequest());
				zcpHelperScriptInfo.setService(zcservice);
				zcpHelperScriptInfo.setActiveApplication(zcApplication);
				zcpHelperScriptInfo.setAdminZUID(devSpaceId);
				zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(devSpaceId));
				zcpHelperScriptInfo.setAdminMail(devSCBean.getSuperAdminEmail());
				zcpHelperScriptInfo.setLoginUserDisp(SpaceUtil.getScreenNameFromZid(clientSpaceId));
				zcpHelperScriptInfo.setLoginUserZUID(clientSCbean.getSuperAdminZuid());
				zcpHelperScriptInfo.setLoginMail(clientSCbean.getSuperAdminEmail());
				zcpHelperScriptInfo.setWorkflowId(workFlowId);
				zcpHelperScriptInfo.setServiceType(ServiceCreatorUtils.ServiceType.STAGE);
				ZCPServiceHelper zcpServiceHelper = new ZCPPlanHandler.Builder()
						.withZCPScriptInfo(zcpHelperScriptInfo)
						.withServiceSubscriptionMode(serviceSubscriptionMode)
						.withDueNow(dueNow)
						.withActiveUserAddonCount(activeUserAddons)
						.withTargetUserAddonCount(newSubUsers)
						.build();
				zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
				devSCBean.executeScriptForPlatform(zcpHelperScriptInfo);
			}
			out.println("success");
		}catch(Exception ex){
			out.println("error");
			logger.log(Level.SEVERE, "[ZCP] CHANGE STAGE PLAN - ERROR :: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Identifies the service and application from the host name and tells the caller whether they
	 * own that app. The domainName parameter, when present and not empty, replaces the request's
	 * server name. Any failure, including a host without a dot, yields a failure JSON.
	 */
	public void getUserInfo() throws JSONException, IOException {
		PrintWriter out  = response.getWriter();
		response.setContentType("application/json");
		try {
			String serverName = ((HttpServletRequest)SecurityUtil.CURRENT_REQUEST.get()).getServerName();
			String domainName = request.getParameter("domainName");
			if(domainName!=null && !domainName.isEmpty()){
				serverName = domainName;
			}
			// The subdomain is the text before the first dot; for example "acme.example.com" gives
			// "acme". Together with the developer space id from the domain's ZIDDetails, it
			// locates the developer app id.
			String subDomain = serverName.substring(0,serverName.indexOf("."));
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(serverName);
			String devSpaceId = String.valueOf(zidDetails.getZid());
			Long devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, subDomain);
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devSpaceId);
			ZCApplication zcapp = devZCBean.getZCApplication(devAppId);
			ZCService service = devSCBean.getService(devAppId);
			JSONObject responseJson = new JSONObject();
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
			Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
			// Users with the listed email domain are refused with ZOHOCORP_RESTRICT on services
			// where isZohoBookings is true, unless they are a contact of a service account.
			if(CreatorIAMUtil.getCurrentUser().getPrimaryEmail().endsWith("@vendor.example") && service.isZohoBookings() && !serviceAccountContact.isPresent()) {
				responseJson.put("status", "failure");
				responseJson.put("message","ZOHOCORP_RESTRICT");
			}
			else {
				Account account = zcserviceClients.getAccountEntityByAdminEmail(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
				// The owner name is the link name of the account behind the caller's service
				// contact. isAppOwner is "true" only when the caller is also the admin of an
				// account.
				String ownerName = serviceAccountContact.get().getServiceAccountIdBean().getAccountIdBean().getLinkName();
				String isAppOwner = (account != null) ? "true" : "false";
				responseJson.put("ownerName", ownerName);
				JSONObject firstAppDetail = new JSONObject();
				firstAppDetail.put("linkName", zcapp.getApplicationLinkName());
				firstAppDetail.put("displayName", zcapp.getApplicationName());
				firstAppDetail.put("isAppOwner", isAppOwner);
				responseJson.put("appDetail", firstAppDetail);
			}
			out.println(responseJson.toString());
		}
		catch(Exception e) {
			JSONObject responseJson = new JSONObject();
			responseJson.put("status", "failure");
			responseJson.put("message","Error while fetching details");
			out.println(responseJson.toString());
			logger.log(Level.SEVERE, "[ZCP] GET USER INFO - ERROR :: " + e.getMessage(), e);
		}
	}

	/**
	 * Applies actionType to edit support for the current app and scope. The reply status is
	 * "enabled" or "revoked", following the returned flag. Exceptions are not caught here and
	 * propagate to the caller.
	 */
	public void editSupport() throws Exception {
		Long appId = AuthUtil.variables.get().getApplication().getAppId();
		String actionType = request.getParameter("actionType");
		String sharedBy = AuthUtil.variables.get().getScope().getScopeId().toString();
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		JSONObject result = new JSONObject();
		Boolean isEditSupportEnabled = ApplicationEditSupport.appEditSupport(sharedBy, actionType, appId);
		result.put("status", isEditSupportEnabled?"enabled":"revoked");
		out.print(result.toString());
	}

	/**
	 * Deletes the current client's data for this service in the developer scope. The reply is JSON
	 * with status, plus an errorId on failure.
	 */
	public void deletePlatformClient() throws Exception {
		PrintWriter out = response.getWriter();
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		JSONObject result = new JSONObject();
		try {
			String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
			Long clientScopeId = AuthUtil.variables.get().getScope().getScopeId();
			String developerScope = AuthUtil.getDeveloperScopeId().toString();
			ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", developerScope);
			ZCApplication zcApplication = devSCBean.getApplication(appLinkName);
			ZCService zcService = devSCBean.getService(zcApplication.getApplicationId());
			SelectQuery accountQuery = new SelectQueryImpl(new Table("Account"));
			accountQuery.addSelectColumn(new Column("Account", "*"));
			accountQuery.setCriteria(CDACriteria.get(new Column("Account", "SCOPE_ZAID"), clientScopeId, 0));
			DataObject cliDataObject = ZohoCreatorUtil.getPersistence(developerScope).get(accountQuery);
			// Name and admin email are read from the client's Account row before
			// deletePlatformClient runs, so the deletion mail can still use them.
			String userName = cliDataObject.getFirstRow("Account").get("NAME").toString();
			String clientEmail = cliDataObject.getFirstRow("Account").get("SUPER_ADMIN_EMAIL").toString();
			ServiceCreatorUtils.deletePlatformClient(developerScope,appLinkName, clientScopeId.toString());
			// When isZohoBookings is false, the client is mailed about the deletion and a
			// replacement data space is scheduled.
			if(!zcService.isZohoBookings()){
				EmailTemplate emailTemplate = new EmailTemplate(ServiceConstants.EmailTemplateType.ACCOUNT_DELETION, zcService, developerScope);
				emailTemplate.setReceiver(clientEmail);
				String devScreenName = devSCBean.getScreenName(devSCBean.getSuperAdminEmail());
				ServiceTemplateUtil.sendPlatformAccoundDeletionMail(zcService, zcApplication, emailTemplate, userName, devScreenName);
				// Scheduling failures are caught on their own, so the reply stays "success" once
				// the deletion and mail have gone through.
				try{
					devSCBean.initDataSpaceCreationSchedules(1,developerScope,zcApplication.getApplicationId(),request.getRemoteAddr());
				}catch(Exception e){
					logger.log(Level.SEVERE, "[ZCP] DELETE PLATFORM CLIENT - ERROR IN CREATING REPLACMENT SPACE", e);
				}
			}
			result.put("status", "success");
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"[ZCP] DELETE PLATFORM CLIENT - ERROR", e);
			// A ServiceCreatorException contributes its own error id; anything else is reported as
			// GENERAL_ERROR, so the page can map the id to a message.
			Integer errorId = (e instanceof ServiceCreatorException) ? ((ServiceCreatorException)e).getErrorCode().getErrorId() : ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId();
			result.put("status", "error");
			result.put("errorId", errorId);
		}
		out.print(result.toString());
	}
	
	/**
	 * Replies "true" or "false" as plain text, and "false" as well when the check throws.
	 */
	public void isGappUser() throws IOException{
		PrintWriter out = response.getWriter();
		try{
			boolean isGappUser = GAppsIntegrationUtil.isGAppsUser();
			out.println(Boolean.toString(isGappUser));
		}catch(Exception e){
			out.println("false");
			logger.log(Level.SEVERE, "[ZCP] IS GAPP USER - ERROR :: " + e.getMessage(), e);
		}
	}

	/**
	 * Script template for a new custom function. The <type> placeholder is replaced with the
	 * requested name, so "notify" yields "string ZBCustomFunction.notify(map details)" with a body
	 * returning an empty string.
	 */
	private static String zbCustomFunction="string ZBCustomFunction.<type>(map details)\n{\n return \"\"; \n}";
	
	/**
	 * Returns the script, id, full name, return type and parameters of one custom function in the
	 * ZBCustomFunction namespace. A missing function still reports status "success", with a
	 * message instead of script fields. The JSON text is HTML-encoded before being written.
	 */
	public void getCustomFunction() throws JSONException {
		PrintWriter out=null;
		JSONObject jsonObj = new JSONObject();
		try{

			out = response.getWriter();
			response.setContentType("json");
			String adminScope = AuthUtil.getScopeId().toString();
			ZohoCreatorBean zcBeanClient = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",adminScope);
			String appLinkName = zcBeanClient.getApplicationLinkName(AuthUtil.variables.get().getApplication().getAppId());
			String functionName = request.getParameter("functionName");
			WorkflowBean wfBean= new WorkflowBean();
			wfBean.setAppLinkName(appLinkName);
			wfBean.setAppID(AuthUtil.variables.get().getApplication().getAppId());
			wfBean.setLoginZUID(AuthUtil.variables.get().getLogin().getLoginZuid());
			wfBean.setOwnerZUID(Long.parseLong(adminScope));
			Custom_Workflow workflowRow = zcBeanClient.getApplication(AuthUtil.variables.get().getApplication().getAppId()).getFunctionRow(functionName, "ZBCustomFunction");
			if(workflowRow != null){
				Hashtable<String,Object> functionDetails=DelugeUtil.getUserDefinedFunctionDetailsFromFile(Long.parseLong(adminScope), workflowRow.getFunctionId());
				jsonObj.put("status","success");
				jsonObj.put("script",functionDetails.get("content"));
				jsonObj.put("functionID", functionDetails.get("functionID"));
				jsonObj.put("completeFunctionName", functionDetails.get("workflowName"));
				jsonObj.put("returnType",functionDetails.get("returnType"));
				Hashtable<String,Object> paramhash= (Hashtable)functionDetails.get("params");
				// The parameter hashtable becomes a JSON object, and each parameter detail map
				// becomes one element of the paramDetail array.
				jsonObj.put("params",new JSONObject(paramhash));
				List<Map<String, Object>>paramDetails=(List<Map<String, Object>>)functionDetails.get("paramDetail");
				JSONArray paramDetailsJson=new JSONArray();
				for(Map<String, Object> data : paramDetails){
					JSONObject obj = new JSONObject(data);
					paramDetailsJson.put(obj);
				}
				jsonObj.put("paramDetail",paramDetailsJson);
			}
			else{
				jsonObj.put("status","success");
				jsonObj.put("message","There is no such function");
			}
				
		}catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] GET CUSTOM FUNCTION - ERROR :: " + e.getMessage(), e);
			jsonObj= new JSONObject();
			jsonObj.put("status","failure");
			jsonObj.put("message",e.getMessage());
		}
		out.println(IAMEncoder.encodeHTML(jsonObj.toString()));
	}
	
	/**
	 * Saves a custom function, creating it when it does not exist yet. A new function is also
	 * wired into the "execute" dispatcher function so it can be called by name. Afterwards the
	 * saved function's details are returned in the same shape as getCustomFunction.
	 */
	public void updateCustomFunction() throws JSONException{
		PrintWriter out = null;
		JSONObject jsonObj = new JSONObject();
		try{
			out = response.getWriter();
			response.setContentType("json");
			String adminScope = AuthUtil.getScopeId().toString();
			ZohoCreatorBean zcBeanClient = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",adminScope);
			String appLinkName = zcBeanClient.getApplicationLinkName(AuthUtil.variables.get().getApplication().getAppId());
			String functionName = request.getParameter("functionName");
			String script = request.getParameter("script");
			CreatorRequest populateRequest = new CreatorRequest(request.getRemoteAddr(),
					AuthUtil.variables.get().getLogin().getLoginZuid() + "");
			WorkflowBean wfBean= new WorkflowBean();
			wfBean.setAppLinkName(appLinkName);
			wfBean.setAppID(AuthUtil.variables.get().getApplication().getAppId());
			wfBean.setLoginZUID(AuthUtil.variables.get().getLogin().getLoginZuid());
			wfBean.setOwnerZUID(Long.parseLong(adminScope));
			Custom_Workflow workflowRow = zcBeanClient.getApplication(AuthUtil.variables.get().getApplication().getAppId()).getFunctionRow(functionName, "ZBCustomFunction");
			// Names starting with "execute" are rejected. This keeps the dispatcher function named
			// "execute" from being created or rewritten through this path.
			if(functionName.startsWith("execute")){
				jsonObj.put("status","failure");
				jsonObj.put("message","Something went wrong");
				out.println(jsonObj.toString());
				return;
			}
			// For a new function the submitted script is ignored and the template is saved
			// instead. The new id is recorded as ADDED for package tracking.
			if(workflowRow == null){
				script = zbCustomFunction.replaceAll("<type>", functionName);
				wfBean.setScript(script);
				wfBean.setUpdate(false);
				Long functionid=ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
				AppUpdateManager.getInstance(AuthUtil.variables.get().getApplication().getAppId()).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION,functionid, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
				Custom_Workflow mainWorkflowRow = zcBeanClient.getApplication(AuthUtil.variables.get().getApplication().getAppId()).getFunctionRow("execute", "ZBCustomFunction");
				Hashtable<String,Object> mailfunctionDetails=DelugeUtil.getUserDefinedFunctionDetailsFromFile(Long.parseLong(adminScope), mainWorkflowRow.getFunctionId());
				String oldContent =(String)mailfunctionDetails.get("content");
				// The dispatcher's //<Condition> marker is replaced by an else-if branch for the
				// new name followed by the marker again. Each later function therefore appends one
				// more branch; for "notify" the branch calls
				// thisapp.ZBCustomFunction.notify(details).
				String newContent = oldContent.replace("//<Condition>", "else if(functionName==\""+functionName+"\")\n\t{\n\t\t response = thisapp.ZBCustomFunction."+functionName+"(details);\n\t}\n//<Condition>");
				wfBean.setScript(newContent);
				Long oldfunctionid=mainWorkflowRow.getFunctionId();
				wfBean.setFunctionID(oldfunctionid);
				wfBean.setUpdate(true);
				ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
				AppUpdateManager.getInstance(AuthUtil.variables.get().getApplication().getAppId()).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION, oldfunctionid, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), mainWorkflowRow.getFunctionId());
				// The function row is read again so that the lookup of details below finds the
				// newly created function.
				workflowRow =zcBeanClient.getApplication(AuthUtil.variables.get().getApplication().getAppId()).getFunctionRow(functionName, "ZBCustomFunction");
			}
			else{
				// An existing function has its script overwritten with the submitted text and is
				// recorded as MODIFIED.
				wfBean.setScript(script);
				wfBean.setFunctionID(workflowRow.getFunctionId());
				wfBean.setUpdate(true);
				ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
				AppUpdateManager.getInstance(AuthUtil.variables.get().getApplication().getAppId()).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION, workflowRow.getFunctionId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), workflowRow.getFunctionId());
			}
			Hashtable<String,Object> customfunctionDetails=DelugeUtil.getUserDefinedFunctionDetailsFromFile(Long.parseLong(adminScope), workflowRow.getFunctionId());
			jsonObj.put("status","success");
			jsonObj.put("script",customfunctionDetails.get("content"));
			jsonObj.put("functionID", customfunctionDetails.get("functionID"));
			jsonObj.put("completeFunctionName", customfunctionDetails.get("workflowName"));
			jsonObj.put("returnType",customfunctionDetails.get("returnType"));
			Hashtable<String,Object> paramhash= (Hashtable)customfunctionDetails.get("params");
			jsonObj.put("params",new JSONObject(paramhash));
			List<Map<String, Object>>paramDetails=(List<Map<String, Object>>)customfunctionDetails.get("paramDetail");
			JSONArray paramDetailsJson=new JSONArray();
			for(Map<String, Object> data : paramDetails){
				JSONObject obj = new JSONObject(data);
				paramDetailsJson.put(obj);
			}
			jsonObj.put("paramDetail",paramDetailsJson);
			jsonObj.put("status","success");
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE CUSTOM FUNCTION - ERROR :: " + e.getMessage(), e);
			jsonObj.put("status","failure");
			jsonObj.put("errormessage",e.getMessage());
		}
		out.println(IAMEncoder.encodeHTML(jsonObj.toString()));
	}
	
	/**
	 * Runs a custom function in two stages. First the constructAppointmentInfo function in
	 * WebHookUtil builds a details map. That map is then passed as the details argument to the
	 * named ZBCustomFunction. An empty or failed first stage gives status "failure" without
	 * running the second.
	 */
	public void executeCustomFunction() throws Exception{
		PrintWriter out=null;
		JSONObject jsonObj = new JSONObject();
		try{

			out = response.getWriter();
			response.setHeader("Content-disposition","attachment;filename=\"response.json\"");
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			Long appId = AuthUtil.variables.get().getApplication().getAppId();
			String functionName = request.getParameter("functionName");
			Long loginUserZuid = AuthUtil.variables.get().getLogin().getLoginZuid();
			String sharedBy = AuthUtil.getScopeId().toString();
			Custom_Workflow baseWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(appId).getFunctionRow("constructAppointmentInfo", "WebHookUtil");
			Custom_Workflow workflowRow = MetaManagerBeanImpl.getInstance().getApplication(appId).getFunctionRow(functionName, "ZBCustomFunction");
			String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
			String loginMailId = AuthUtil.variables.get().getLogin().getLoginEmail();
			HashMap<String,Object> baseResp = PlatformUtil.executeScript(request, appId,baseWorkflowRow.getFunctionId(), sharedBy, loginUserZuid, adminMailId, loginMailId, null, false,false);
			Resultant baseResultant=((Resultant)baseResp.get("Resultant"));
			HashMap<String,Object> baseResult=null;
			if(!baseResultant.isFailure()){
				baseResult = (HashMap<String,Object>) baseResultant.getResult();
			}
			if(baseResult != null && baseResult.size() > 0 ){
				HashMap<String,Object> paramMap = new HashMap<String,Object>();
				paramMap.put("args-details",baseResult);
				HashMap<String,Object> resp = PlatformUtil.executeScript(request, appId,workflowRow.getFunctionId(), sharedBy, loginUserZuid, adminMailId, loginMailId, paramMap, false,true);
				Resultant resultant=((Resultant)resp.get("Resultant"));
				Hashtable<String,Object> funcDet = (Hashtable<String,Object>)resp.get("FunctionDetails");
				String returnType = (String)funcDet.get("returnType");
				JSONArray logMessage = new JSONArray();
				List<com.zoho.deluge.error.Logger> loggers = resultant.getLoggers();
				ZCResource zcresource = MetaManagerBeanImpl.getInstance()
						.getResource(appId);
				Profiles profile = zcresource.getProfileEntity(zcresource
						.getProfileId(AuthUtil.variables.get().getLogin().getLoginUserId()));
				// Log lines, error messages and the return value are added only for users whose
				// profile type is not 2.
				if (profile != null && profile.getType().intValue() != 2) {
					if (loggers != null && loggers.size() > 0) {
						for(int i=0;i<loggers.size();i++){
							com.zoho.deluge.error.Logger log = loggers.get(i);
							logMessage.put(log.getMessage());
						}
					}
					jsonObj.put("logMessage",logMessage);
					if(resultant.isFailure()){
						jsonObj.put("status","failure");
						List errorList = ErrorUtil.generateErrorLogMessage(resultant.getExecException());
						for(int i=0;i<errorList.size();i++){
							// Each error message is wrapped in literal double quotes before being
							// put in the errormessage array.
							errorList.set(i, "\""+errorList.get(i)+"\"");
						}
						jsonObj.put("errormessage",errorList);
					}
					else if(!returnType.equalsIgnoreCase("VOID")){
						jsonObj.put("returnvalue",resultant.getResult());
					}
				}
				
				jsonObj.put("status","success");
			}
			else{
				jsonObj.put("status","failure");
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] EXECUTE CUSTOM FUNCTION - ERROR :: " + e.getMessage(), e);
			jsonObj= new JSONObject();
			jsonObj.put("status","failure");
			jsonObj.put("errormessage",e.getMessage());
		}

		out.println(jsonObj.toString());
	}

	/**
	 * Shorthand for the three-argument form with no extra data.
	 */
	private void printResponse(String status, Object msgStr) {
		printResponse(status, msgStr, null);
	}

	/**
	 * Writes a JSON attachment named response.json whose only key is "response", holding msgStr.
	 * Neither status nor respData is written.
	 */
	private void printResponse(String status, Object msgStr,Object respData){
		try{
			PrintWriter out = response.getWriter();
			response.setHeader("Content-disposition","attachment;filename=\"response.json\"");
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			JSONObject resultObject = new JSONObject();
			resultObject.put("response", msgStr);
			out.print(resultObject);
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "[ZCP] PRINT RESPONSE - ERROR :: " + ex.getMessage(), ex);
		}
	}
	/**
	 * Manages sender email addresses in three modes chosen by verificationType. "remove" deletes
	 * one by id, "email" registers an address and mails it a six-digit code, and "otp" checks a
	 * submitted code. The last two run only while email verification is enabled and its usage
	 * limit is not reached.
	 */
	@SuppressWarnings("static-access")
	public void addVerifyEmailAddress() throws Exception {
		JSONObject respObj = new JSONObject();

		String emailId = (request.getParameter("emailId") != null) ? request.getParameter("emailId") : "";
		String senderEmailId = (request.getParameter("senderEmailId") != null) ? request.getParameter("senderEmailId") : "";
		String otpConfirmationKey = request.getParameter("verifyKey");
		String action = request.getParameter("verificationType");

		PrintWriter out = response.getWriter();
		try {
			// Removal is not subject to the feature flag or the usage limit. An empty
			// senderEmailId gives "Empty Email".
			if (action.equals("remove")) {
				SenderEmailProcessor sendEmailObj = SenderEmailProcessor.getInstance();
				if (senderEmailId != null && !"".equals(senderEmailId)) {
					boolean result = sendEmailObj.removeEmail(Long.parseLong(senderEmailId));
					respObj.put("result", result ? "success" : "failure");
					respObj.put("message", result ? "Removed Successfully" : "error");
				}
				else{
					respObj.put("result", "failure");
					respObj.put("message", "Empty Email");
				}
			}
			else if (FeatureStatusUtil.isEmailVerificationEnabled() && !UsageLimit.isUsageLimitReached(Limit.EMAIL_VERIFICATION)){
				if (action.equals("email")) {
					boolean isValidEmail = IAMUtil.isValidEmailId(emailId);
					if (isValidEmail) {
						SecureRandom random = new SecureRandom();
						// The code is uniform in 100000..999999, always six digits. It is stored
						// with the address through the processor and also substituted into the
						// mail.
						int encKey = (100000 + random.nextInt(900000));
						JSONObject resultObj = SenderEmailProcessor.getInstance().addVerifyEmailAddress(emailId, null, String.valueOf(encKey), action);
						String message = MailTemplate.getMailTempContent("bookings_email_verification_content");
						String subject = "Request to add new sender email address";
						// The template's {0} becomes the address and #CONFIRMATION_KEY becomes the
						// code. The result is "success" only if the processor returned a
						// sender_email_id.
						message = message.replace("{0}", emailId).replace("#CONFIRMATION_KEY", String.valueOf(encKey));
						SendMailUtil.sendUserNotificationMails(ServiceConstants.BOOKINGS_NOREPLY_EMAILID, emailId, subject,message, null, null, "HTML", "Notification", null, "","", true);
						respObj.put("result", resultObj.has("sender_email_id") ? "success" : "failure");
						respObj.put("sender_email_id", resultObj.has("sender_email_id") ? resultObj.get("sender_email_id") : "");
					} else {
						ResourceBundle rb = ResourceBundle.getBundle("MessageResources", request.getLocale());
						respObj.put("result", "failure");
						respObj.put("message", rb.getString("zc.formedit.settings.verifyemailaddr.entervalidemailid"));
					}
				} else if (action.equals("otp") && !"".equals(senderEmailId)) {
					String status = "failure";
					String respMsg = "";
					JSONObject resultObj = SenderEmailProcessor.getInstance().addVerifyEmailAddress(null, Long.parseLong(senderEmailId),otpConfirmationKey, action);
					boolean resendCode = resultObj.has("resend_code") ? resultObj.getBoolean("resend_code") : false;
					status = resultObj.has("email_verified") ? resultObj.get("email_verified").toString() : status;
					// With resend_code set, the message asks for a new code. Otherwise it shows
					// the attempts left as 3 minus attempt_count, so after one wrong try it shows
					// 2.
					respMsg = resendCode ? AppCreatorUtil.getMessage(request, "zc.accountsetup.builder.verifyemail.codeexpiry.regenerate") : AppCreatorUtil.getMessage(request.getLocale(), "zc.accountsetup.builder.verifyemail.wrongcode.attempts", new String[] {String.valueOf(3 - (resultObj.getInt("attempt_count")))});
					respObj.put("message", "success".equals(status) ? status : respMsg);
					respObj.put("resendCode", resendCode);
					respObj.put("result", status);
				}
			}
			else{
 				respObj.put("result", "failure");
 				respObj.put("message", "Limit reached");
 			}
		} catch (Exception e) {
			respObj.put("result", "failure");
			respObj.put("message", "failure");
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		out.print(respObj.toString());
	}

	/**
	 * Splits the stored sender addresses by STATUS: 0 goes to unverified_email and 1 to
	 * verified_email. Rows with any other status appear in neither list.
	 */
	public void getVerifiedEmailAddress() throws Exception {
		JSONObject respObj = new JSONObject();
		PrintWriter out = response.getWriter();
		try {

			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");

			JSONObject emailJson = null;
			JSONObject senderEmails = new JSONObject();
			JSONArray verifiedEmails = new JSONArray();
			JSONArray unVerifiedEmails = new JSONArray();

			SelectQuery query = new SelectQueryImpl(new Table("Verified_Email_Address"));
			query.addSelectColumn(new Column(null, "*"));
			DataObject dataObj = AppCreatorUtil.getCachedPer().get(query);
			for (Iterator<Row> emailItr = dataObj.getRows("Verified_Email_Address"); emailItr.hasNext();) {
				emailJson = new JSONObject();
				Row emailRow = emailItr.next();
				String emailId = (String) emailRow.get("EMAIL_ADDRESS");
				String status = String.valueOf(emailRow.get("STATUS"));
				String sender_email_id = String.valueOf(emailRow.get("VERIFIED_EMAIL_ADDRESS_ID"));
				emailJson.put("email", emailId);
				emailJson.put("sender_email_id", sender_email_id);
				if (status.equals("0")) {
					unVerifiedEmails.put(emailJson);
				} else if (status.equals("1")) {
					verifiedEmails.put(emailJson);
				}
			}
			senderEmails.put("verified_email", verifiedEmails);
			senderEmails.put("unverified_email", unVerifiedEmails);
			respObj.put("result", senderEmails);
			respObj.put("message", "success");
		} catch (Exception e) {
			respObj.put("result", "failure");
			respObj.put("message", "failure");
			logger.log(Level.SEVERE, "[ZCP] GET VERIFIED EMAIL ADDRESS - ERROR :: " + e.getMessage(), e);
		}
		out.print(respObj.toString());
	}
	
	/**
	 * Streams the favicon from the branding of the service that owns a client application. The
	 * appId parameter is resolved to its Service_Account row in the developer scope, then through
	 * Platform_Service to the developer app that holds the branding.
	 */
	public void showLogo() {
		try {
		String type = request.getParameter("type");
		Long appId = Long.parseLong(request.getParameter("appId"));
		ZCService zcservice = null;
		String sharedBy = AuthUtil.getDeveloperScopeId().toString();
		String sharedByDisp = request.getParameter("sharedByDisp");
		SelectQuery serviceAccount = new SelectQueryImpl(new Table("Service_Account"));
		serviceAccount.addSelectColumn(new Column("Service_Account","SERVICE_ACCOUNT_ID"));
		serviceAccount.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
		serviceAccount.setCriteria(new Criteria(new Column("Service_Account", "CLIENT_APPLICATION_ID"),appId, 0));
		DataObject dob = ZohoCreatorUtil.getPersistence(sharedBy).get(serviceAccount);
		Row service_row = (Row)dob.getRow("Service_Account");
		Long serviceid = (Long)service_row.get("SERVICE_ID");
		SelectQuery platformService = new SelectQueryImpl(new Table("Platform_Service"));
		platformService.addSelectColumn(new Column(null, "*"));
		platformService.setCriteria(new Criteria(new Column("Platform_Service", "SERVICE_ID"),serviceid, 0));
		DataObject dob1 = ZohoCreatorUtil.getPersistence(sharedBy).get(platformService);
		Row platformService_row = (Row)dob1.getRow("Platform_Service");
		// appId now holds the developer application id found through Platform_Service instead of
		// the client app id from the request.
		appId =  (Long)platformService_row.get("APPLICATION_ID");
		// type is always set to "favIcon" here, so whatever the request asked for, the favicon
		// path is the one that gets selected.
		type="favIcon";
		ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
		zcservice= devZCBean.getService(appId);
		ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
		String filePath = "";
		if (zcserviceSetting.getServiceBrandingEntity() != null) {
			if (zcserviceSetting.getServiceBrandingEntity().getLogo() != null && "appLogo".equals(type)) {
				filePath = zcserviceSetting.getServiceBrandingEntity().getLogo();
			}
			if (zcserviceSetting.getServiceBrandingEntity().getFavicon() != null && "favIcon".equals(type)) {
				filePath = zcserviceSetting.getServiceBrandingEntity().getFavicon();
			}
		}
		byte[] bytes = null;
		bytes = devZCBean.getDocumentContent(sharedBy, sharedByDisp, "/"+filePath,false);
		if (bytes != null) {
			response.setContentLength(bytes.length);
			response.setContentType("application/octect");
			// The download name is the part after the first underscore, with each run of
			// characters other than letters, digits, '_' and '.' turned into one '_'. For example
			// "123_my logo!.png" becomes "my_logo_.png".
			String fName = filePath.substring(filePath.indexOf("_") + 1);
			String pattern = "[^a-zA-Z0-9_.]{1,}";
			fName = fName.replaceAll(pattern, "_");
			// Responses are cacheable for one day: max-age is 60*60*24 = 86400 seconds, and
			// Expires is now plus 86,400,000 milliseconds.
			final long CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
			final long now = System.currentTimeMillis();
			response.setHeader("Content-disposition", "attachment;filename=" + fName);
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Pragma", "public");
			response.setHeader("Cache-Control", "public" + ",max-age=" + CACHE_DURATION_IN_SECOND);
			response.setDateHeader("Expires", now + CACHE_DURATION_IN_SECOND * 1000);
			OutputStream outputStream = response.getOutputStream();
			outputStream.write(bytes);
			outputStream.close();
		}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW LOGO - ERROR :: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Receives a Google Calendar push notification and hands its channel and resource headers, as
	 * a map, to the app's sync function in GoogleCalendar. The reply carries only status; it stays
	 * "{}" when anything throws.
	 */
	public void handleGoogleSync() throws IOException, JSONException {
		PrintWriter out = response.getWriter();
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		JSONObject jsonObj = new JSONObject();
		JSONObject respObj = new JSONObject();
		try{
			Long appId = AuthUtil.variables.get().getApplication().getAppId();
			Long loginUserZuid = AuthUtil.variables.get().getLogin().getLoginZuid();
			String sharedBy = AuthUtil.getScopeId().toString();
			Custom_Workflow workflowRow = null;
			workflowRow = MetaManagerBeanImpl.getInstance().getApplication(appId).getFunctionRow("sync", "GoogleCalendar");
			jsonObj.put("X-Goog-Channel-ID", request.getHeader("x-goog-channel-id"));
			jsonObj.put("X-Goog-Channel-Token", request.getHeader("x-goog-channel-token"));
			jsonObj.put("X-Goog-Resource-ID", request.getHeader("x-goog-resource-id"));
			jsonObj.put("X-Goog-Resource-URI", request.getHeader("x-goog-resource-uri"));
			jsonObj.put("X-Goog-Resource-State", request.getHeader("x-goog-resource-state"));
			jsonObj.put("Goog-Message-Number", request.getHeader("x-goog-message-number"));
			logger.log(Level.SEVERE,"Google Sync Headers ::: {0}",jsonObj);
			String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
			String loginMailId = AuthUtil.variables.get().getLogin().getLoginEmail();
			HashMap<String,Object> paramMap = new HashMap<String,Object>();
			paramMap.put("args-details",jsonObj);
			HashMap<String,Object> resp = PlatformUtil.executeScript(request, appId, workflowRow.getFunctionId(), sharedBy, loginUserZuid, adminMailId, loginMailId, paramMap, false,false);
			Resultant resultant=((Resultant)resp.get("Resultant"));
			if(resultant.isFailure()){
				respObj.put("status", "failure");
			}else{
				respObj.put("status", "success");
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] HANDLE GOOGLE SYNC - ERROR :: " + e.getMessage(), e);
		}
		out.print(respObj.toString());
	}

	/**
	 * Records one feature-usage hit for tracking. The feature, an optional sub-feature, browser,
	 * OS, device, plan name and remote address are stored in TrackerDataStore. Any failed
	 * precondition or exception replies {"status":"error"}.
	 */
	public void updateFeatureTracking() throws IOException, JSONException {
		PrintWriter out = response.getWriter();
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		JSONObject jsonObj = new JSONObject();
		try {
			String scopeId = AuthUtil.variables.get().getScope().getScopeId().toString();
			AuthUtil.variables.get().getLogin().getLoginZuid();
			if (scopeId == null || !FeatureTracker.isTrackingEnabled()) {
				jsonObj.put("status", "error");
			} else {
				Long sasID = SASThreadLocal.getUserId();
				String loginName = SASThreadLocal.getLoginName();
				PublicUserMetaManagerBean pmb = PublicUserMetaManagerBeanImpl.getInstance();
				Long creatorUserId = pmb.getCreatorUserIdByZid(Long.valueOf(scopeId));
				Boolean isBookingsClient = PlatformUtil.isBookingsClient(Long.valueOf(scopeId));
				logger.log(Level.SEVERE, "sasID {0} && loginName {1,e} && creatorUserId {2} && isBookingsClient {3} ", new Object[] { sasID, loginName, creatorUserId, isBookingsClient });
				// Tracking is skipped for sas ids of 0 or -1, scope ids of 0 or -1, the login name
				// "-100", scopes without a creator user id, and scopes where isBookingsClient is
				// false.
				if (sasID == 0 || sasID == -1 || Long.valueOf(scopeId) == 0 || Long.valueOf(scopeId) == -1
						|| loginName.equals("-100") || creatorUserId == null || !isBookingsClient) {
					jsonObj.put("status", "error");
				} else {
					String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
					String developerScopeId = AuthUtil.getDeveloperScopeId().toString();
					String featurename = request.getParameter("feature");
					String subFeature = request.getParameter("subFeature");
					String subFeatureValue = "";
					if (request.getParameter("subFeatureValue") != null) {
						subFeatureValue = request.getParameter("subFeatureValue");
					}
					TrackerData data = new TrackerData(featurename, featurename);
					if (subFeature != null) {
						data.addParam(subFeature, subFeatureValue);
					}
					String userAgent = request.getHeader("User-Agent");
					String ua = UserAgentParser.getBrowserAndVersion(userAgent);
					// The parser's result is split on '-'. A "name-version" value fills browser,
					// version, OS and device, while a value without a hyphen leaves all four
					// unset.
					String[] arr = ua.split("-");
					if (arr.length > 1) {
						String browser = arr[0];
						String browserVersion = arr[1];
						String os = UserAgentParser.getOS(userAgent);
						String device = UserAgentParser.getDevice(os);
						data.setBrowser(browser);
						data.setBrowserVersion(browserVersion);
						data.setOs(os);
						data.setDevice(device);
					}
					String planName = "";
					JSONObject subscription = ServicePaymentUtil.getSubscription(appLinkName, developerScopeId,
							scopeId);
					if (subscription.has("name")) {
						planName = (String) subscription.get("name");
					}
					Boolean isTrial = false;
					if (subscription.has("isTrial")) {
						isTrial = (Boolean) subscription.get("isTrial");
					}
					// Trial subscriptions get " Trial" appended to the plan name, so "Basic" is
					// recorded as "Basic Trial".
					if (isTrial) {
						planName = planName + " Trial";
					}
					data.setOrgID(Long.valueOf(scopeId));
					data.setSasID(sasID);
					data.setZuid(CreatorIAMUtil.getCurrentUser().getZUID());
					data.setPaymentPlan(planName);
					data.setRemoteAddress(request.getRemoteAddr());
					data.hit();
					TrackerDataStore.addTrackerData(data);
					jsonObj.put("status", "success");
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE FEATURE TRACKING - ERROR :: ", e);
			jsonObj.put("status", "error");
		}
		out.print(jsonObj.toString());
	}

	/**
	 * Updates account settings for a scope. A timeZone parameter changes only the app's time zone
	 * and returns. Otherwise company name and logo go to UserSettings, and a changed company name
	 * is also pushed to the identity service's org record. The reply is HTML-encoded JSON.
	 */
	public void updateAccountDetails() throws JSONException {
		JSONObject resp = new JSONObject();
		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String companyName = request.getParameter("companyName");
			String removelogo = request.getParameter("removelogo");
			String timeZone = request.getParameter("timeZone");
			ActionContext context = ActionContext.getContext();
			Map<String, Parameter> params = context.getParameters();
			String scopeName = params.get("scopeName").getValue();
			// The scope name comes from the action parameters and falls back to the current scope.
			// The scope id used for persistence is derived from that name.
			scopeName = (scopeName == null) ? AuthUtil.variables.get().getScope().getScopeName() : scopeName;
			String appLinkName = params.get("appLinkName").getValue();
			String scopeId = scopeName != null ? AuthUtil.getScopeId(scopeName).toString() : AuthUtil.getScopeId().toString();
			Persistence persistence = ZohoCreatorUtil.getPersistence(scopeId);
			// A time-zone update ends the request here, so companyName and logo in the same
			// request are ignored.
			if (timeZone != null) {
				SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
				query.addSelectColumn(new Column(null, "*"));
				Criteria cri = CDACriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
				query.setCriteria(cri);
				DataObject appDobj = ZohoCreatorUtil.getPersistence(scopeId).get(query);
				Row webAppRow = appDobj.getRow("WebApplication");
				if (webAppRow != null) {
					webAppRow.set("TIME_ZONE", timeZone);
					webAppRow.set("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));
					appDobj.updateRow(webAppRow);
					persistence.update(appDobj);
					logger.log(Level.SEVERE, " Updated webAppRow {0} ", webAppRow);
				}
				resp.put("status", "success");
				out.print(resp.toString());
				return;
			}
			SelectQuery userSettingsQuery = new SelectQueryImpl(new Table("UserSettings"));
			userSettingsQuery.addSelectColumn(new Column("UserSettings", "*"));
			userSettingsQuery.setCriteria(CDACriteria.get(new Column("UserSettings", "USER_ID"), "-1", 1));
			DataObject dobj = persistence.get(userSettingsQuery);
			Row userSettingsRow = dobj.getRow("UserSettings");
			File logoFile = null;
			String uploadedFileName = null;
			List<String> fstorePaths = new ArrayList<String>();
			String logoFileName = null;
			ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(scopeId);
			// The existing logo file is deleted from the file store both when a new file is
			// uploaded and when removelogo is "true". The new file, if any, is uploaded
			// afterwards.
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null || (removelogo != null && removelogo.equals("true"))) {
				if (dobj.containsTable("UserSettings")) {
					Row r = dobj.getRow("UserSettings");
					if (r != null) {
						String dummyFile = (String) r.get("LOGO");
						if (dummyFile != null && dummyFile.length() > 0) {
							fstorePaths.add("/" + dummyFile);
						}
					}
				}
				if (fstorePaths.size() > 0) {
					bean.DeleteFilesFromStore(scopeName, fstorePaths);
				}
				String logoSRC = "";
				if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
					ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
					// Only the first uploaded file is used. Its stored name goes to LOGO, and a
					// DownloadLogo URL built from it is returned under "logo".
					logoFile = filesList.get(0).getUploadedFile();
					if (logoFile != null) {
						logoFileName = logoFile.getName();
					}
					List logoList = new ArrayList();
					uploadedFileName = bean.UploadFileToStore(scopeName, logoFile, logoFileName);
					logoList.add("/" + uploadedFileName);
					logoSRC = request.getScheme() + "://" + request.getServerName() + "/DownloadLogo?sharedBy=" + scopeId + "&filepath=" + "/" + uploadedFileName;
				} else {
					// Removing the logo sets LOGO to an empty string and returns an empty logo
					// URL. When neither case applies, uploadedFileName stays null and LOGO is left
					// as it was.
					uploadedFileName = "";
				}
				resp.put("logo", logoSRC);
			}
			if (userSettingsRow != null) {
				if (companyName != null) {
					userSettingsRow.set("COMPANY_NAME", companyName);
				}
				if (uploadedFileName != null) {
					userSettingsRow.set("LOGO", uploadedFileName);
				}
				dobj.updateRow(userSettingsRow);
				persistence.update(dobj);
			} else {
				userSettingsRow = new Row("UserSettings");
				userSettingsRow.set("COMPANY_NAME", companyName);
				if (uploadedFileName != null) {
					userSettingsRow.set("LOGO", uploadedFileName);
				}
				DataObject usrSettingsDO = AppCreatorUtil.getPersistence((String) request.getAttribute("sharedBy")).constructDataObject();
				usrSettingsDO.addRow(userSettingsRow);
				persistence.add(usrSettingsDO);
			}
			// The org name is updated only when an org record exists for this scope; otherwise the
			// change stays local.
			if (companyName != null) {
				ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
				int accountType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
				ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(accountType, Long.valueOf(scopeId).longValue());
				if (serviceOrg != null) {
					serviceOrg.setOrgName(companyName);
					serviceOrgApi.updateServiceOrgInfo(accountType, Long.valueOf(scopeId), serviceOrg);
				}
			}
			resp.put("status", "success");
		} catch (Exception ex) {
			resp.put("status", "error");
			logger.log(Level.SEVERE, "[ZCP] UPDATE ACCOUNT DETAILS - ERROR :: while updateAccountDetails " + ex.getMessage(), ex);
		}
		out.print(IAMEncoder.encodeHTML(resp.toString()));
	}
	
	/**
	 * Receives a calendar change notification and runs the app's syncCalendars function in Common
	 * with the details. App property 1301 acts as a busy flag. A request that finds it set only
	 * asks the script to add a schedule and returns, while the request that sets it runs the sync
	 * and clears the flag afterwards.
	 */
	public void notifyBookings() throws IOException, JSONException {
		PrintWriter out = response.getWriter();
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		JSONObject jsonObj = new JSONObject();
		JSONObject respObj = new JSONObject();
		Long appId = null;
		String sharedBy = null;
		boolean isSyncOwner = false;
		try{
			appId = AuthUtil.variables.get().getApplication().getAppId();
			Long loginUserZuid = AuthUtil.variables.get().getLogin().getLoginZuid();
			sharedBy = AuthUtil.getScopeId().toString();
			Custom_Workflow workflowRow = null;
			String payload = request.getParameter("payload").toString();
			JSONObject payloadObj = null;
			// An empty payload, or a first change of type "Created", returns at once. Nothing is
			// written in that case, so the response body is empty.
			if(payload.equals("")) return;
			payloadObj = new JSONObject(payload);
			JSONObject payloadData = payloadObj.getJSONArray("value").getJSONObject(0);
			if(payloadData.getString("ChangeType").equals("Created")) return;
			String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
			String loginMailId = AuthUtil.variables.get().getLogin().getLoginEmail();
			HashMap<String,Object> paramMap = new HashMap<String,Object>();
			workflowRow = MetaManagerBeanImpl.getInstance().getApplication(appId).getFunctionRow("syncCalendars", "Common");
			String emailId = request.getParameter("email");
			// The email parameter arrives URL-encoded and is decoded before it goes into the
			// script arguments.
			emailId=URLDecoder.decode(emailId);
			jsonObj.put("emailId",emailId);
			jsonObj.put("zuid",request.getParameter("ZUID"));
			jsonObj.put("resource",request.getParameter("resource"));
			jsonObj.put("featureName",request.getParameter("featureName"));
			jsonObj.put("payload",payload);
			jsonObj.put("type","OUTLOOK_CALENDAR");
			logger.log(Level.SEVERE,"Outlook Sync params ::: {0}",jsonObj);
			paramMap = new HashMap<String,Object>();
			paramMap.put("args-data",jsonObj);
			Boolean isNotifyBookingsSyncing;
			// The flag is read and set under the class lock, so two requests in this process
			// cannot both see false and both become the sync owner.
			synchronized (ServiceLiveAction.class) {
				isNotifyBookingsSyncing = Boolean.parseBoolean(ApplicationProperties.getAppProperty(Long.parseLong(sharedBy), appId, 1301));
				if(!isNotifyBookingsSyncing) {
					ApplicationProperties.addOrUpdateAppProperty(Long.parseLong(sharedBy), appId, 1301, "true");
					isSyncOwner = true;
				}
			}
			// When a sync is already running, the script is called with type
			// ADD_OUTLOOK_CALENDAR_SCHEDULE instead of a full sync. The method then returns
			// without writing a body.
			if(isNotifyBookingsSyncing) {
				workflowRow = MetaManagerBeanImpl.getInstance().getApplication(appId).getFunctionRow("syncCalendars", "Common");
				jsonObj.put("type", "ADD_OUTLOOK_CALENDAR_SCHEDULE");
				paramMap.put("args-data",jsonObj);
				PlatformUtil.executeScript(request, appId, workflowRow.getFunctionId(), sharedBy, loginUserZuid, adminMailId, loginMailId, paramMap, false,false);
				logger.log(Level.SEVERE,"Outlook Sync marked as true so returning");
				return;
			}
			HashMap<String,Object> resp = PlatformUtil.executeScript(request, appId, workflowRow.getFunctionId(), sharedBy, loginUserZuid, adminMailId, loginMailId, paramMap, false,false);
			Resultant resultant=((Resultant)resp.get("Resultant"));
			if(resultant.isFailure()){
				respObj.put("status", "failure");
			}else{
				respObj.put("status", "success");
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] NOTIFY OUTLOOK SYNC - ERROR :: " + e.getMessage(), e);
		}
		// Only the request that set the flag clears it. The clearing sits outside the main try, so
		// it still runs after the sync script fails.
		try {
			if(isSyncOwner) {
				ApplicationProperties.addOrUpdateAppProperty(Long.parseLong(sharedBy), appId, 1301, "false");
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] NOTIFY OUTLOOK SYNC - ERROR :: " + e.getMessage(), e);
		}
		out.print(respObj.toString());
	}

	/**
	 * Passes a payment webhook's JSONString and payload parameters to the updatePaymentHistory
	 * function in BusinessSetupTab. The reply carries the script's success or failure, or "{}" on
	 * an exception.
	 */
	public void handleBookingsWebhook() throws IOException, JSONException {
		PrintWriter out = response.getWriter();
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		JSONObject jsonObj = new JSONObject();
		JSONObject respObj = new JSONObject();
		try {
			Long appId = AuthUtil.variables.get().getApplication().getAppId();
			Long loginUserZuid = AuthUtil.variables.get().getLogin().getLoginZuid();
			String sharedBy = AuthUtil.getScopeId().toString();
			Custom_Workflow workflowRow = null;
			workflowRow = MetaManagerBeanImpl.getInstance().getApplication(appId).getFunctionRow("updatePaymentHistory", "BusinessSetupTab");
			jsonObj.put("JSONString", request.getParameter("JSONString"));
			jsonObj.put("payload", request.getParameter("payload"));
			logger.log(Level.SEVERE, "bookings webhook params ::: {0}", jsonObj);
			String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
			String loginMailId = AuthUtil.variables.get().getLogin().getLoginEmail();
			HashMap<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("args-paymentMap", jsonObj);
			HashMap<String, Object> resp = PlatformUtil.executeScript(request, appId, workflowRow.getFunctionId(), sharedBy, loginUserZuid, adminMailId, loginMailId, paramMap, false, false);
			Resultant resultant = ((Resultant) resp.get("Resultant"));
			if (resultant.isFailure()) {
				respObj.put("status", "failure");
			} else {
				respObj.put("status", "success");
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] NOTIFY BOOKINGS - ERROR :: " + e.getMessage(), e);
		}
		out.print(respObj.toString());
	}
	
	/**
	 * Asks the integration service whether the current user has authenticated with Office 365,
	 * sending the current ticket. The raw reply text is written back, or an empty string on error.
	 */
	public void isOutlookAuthendicated() throws IOException, HttpClientException {
		PrintWriter out=response.getWriter();
		this.response.setContentType("text/json");
		this.response.setCharacterEncoding("UTF-8");
		// This local HttpClientResponse named response shadows the servlet field. That is why the
		// content type is set through this.response above, and why the HTTP response is closed in
		// finally whether or not the call succeeded.
		HttpClientResponse response = null;
		String resp = "";
		try {
			String urlString = ((IEClientFactory.getInstance().getClientProperties()).getIntegrationUrl("integrationGadgetsUrl"));
			urlString += "/api/office365/v1/authentication";
			Map<String, String> param = new HashMap<>();
			param.put("zservice","ZohoBookings");
			param.put("ticket", IAMUtil.getCurrentTicket());
			HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET,param);
			response = httpClientFactory.execute();
			resp = response.getResponse();
		}catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while getting auth status : " + e.getMessage(), e);
		}finally{
			HttpClientFactory.closeResource(new Closeable[] { response});
		}
		out.print(resp);
	}
}
