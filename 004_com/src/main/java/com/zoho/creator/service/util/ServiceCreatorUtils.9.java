package com.zoho.creator.service.util;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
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
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.json.JSONObject;

/**
 * Helpers for portal users, service features and client bootstrap data, keyed by an application or
 * service id and by the request and scope of the current thread.
 */
public class ServiceCreatorUtils {

	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());

	/**
	 * Creates portal client users for the given emails and gives each one access to the
	 * application under profileName. Any failure is logged and not rethrown, so the caller always
	 * gets the returned map.
	 */
	public static Map<String, Object> addPortalUsers(Long appOrServiceId, String[] emails, String profileName) throws Exception {
		Map<String, Object> customermap = new HashMap<>();
		try {
			ZohoCreatorUtil.getPersistence();
			DataObject dataObject = DataAccess.constructDataObject();

			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "USER_ID"));
			query.addSelectColumn(new Column("MyUsers", "USER_NAME"));
			DataObject usersDobj = ZohoCreatorUtil.getPersistence().get(query);

			String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appOrServiceId).getApplicationLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			DataObject portaldobj = ClientPortalUtil.getCustomerPortalDobj(zcapp.getApplicationId(), null);
			// Only the first Customer_Portals row is used. Without one, no users are created and
			// no mail is sent.
			Row row = portaldobj.getFirstRow("Customer_Portals");
			if (row != null) {
				HttpServletRequest request = SecurityUtil.getCurrentRequest();
				Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
				String acpSecret = (String) row.get("ACPSECRET");
				Long portalId = (Long) row.get("PORTAL_ID");
				String[] emailIds = CreatorIAMUtil.getValidEmails(clientZAID.toString(), acpSecret, emails);
				// Emails rejected by getValidEmails are dropped. Accounts are only created when at
				// least one email is left.
				if(emailIds.length > 0) {
					AccountsProto.Account.User[] clientUsers = CreatorIAMUtil.createClientUsers(clientZAID.toString(), acpSecret, emailIds, usersDobj);
					if (clientUsers != null) {
						for (int i = 0; i < clientUsers.length; i++) {
							AccountsProto.Account.User clientUser = clientUsers[i];
							// Both rows go into the same DataObject and are written by the single
							// add below. The app-user row takes USER_ID from this user row, so it
							// has to be built after it.
							Row userRow = new Row("MyUsers");
							// Takes the first screen name and first email of each created account.
							userRow.set("USER_NAME", clientUser.getScreenName(0).getScreenName());
							userRow.set("FIRST_NAME", clientUser.getDisplayName());
							userRow.set("EMAIL_ID", clientUser.getUserEmail(0).getEmailId());
							userRow.set("STATUS", "Active");
							userRow.set("ROLE", Integer.valueOf(6));
							userRow.set("ZUID", Long.parseLong(clientUser.getZuid()));
							userRow.set("REGISTRY_ID", portalId);
							dataObject.addRow(userRow);

							ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId());
							Row appUserRow = new Row("MyAppUsers");
							appUserRow.set("USER_ID", userRow.get("USER_ID"));
							appUserRow.set("APPLICATION_ID", zcapp.getApplicationId());
							appUserRow.set("STATUS", "Active");
							appUserRow.set("PROFILE_ID", resource.getProfileEntity(profileName, 2).getProfileId());
							dataObject.addRow(appUserRow);
						}
						
						// One mail covers every created user, so it is sent after the loop, in the
						// super admin's name.
						ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
						Long userId = zohoCreatorBean.getUserIdFromZuid(zohoCreatorBean.getSuperAdminZuid());
						String serverName = SecurityUtil.getCurrentRequest().getServerName();
						// The host's first label plus "-portal", for example "apps.example.com"
						// becomes "apps-portal". The server name must contain a dot here.
						String subdomain = serverName.substring(0, serverName.indexOf('.')) + "-portal";
						// A host containing "-stage" or "-ide" drops the hyphen, so
						// "apps-stage.example.com" becomes "apps-stageportal".
						if (serverName.indexOf("-stage") != -1 || serverName.indexOf("-ide") != -1) {
							subdomain = serverName.substring(0, serverName.indexOf('.')) + "portal";
						}
						ClientPortalUtil.processAndSendPortalEmail(subdomain, appLinkName, zohoCreatorBean.getUserName(userId), clientZAID, clientUsers, 1, request);
					}
				}
			}
			// This runs even when no portal row or no valid email was found.
			ZohoCreatorUtil.getPersistenceLite().add(dataObject);
		} catch (Exception exe) {
			LOGGER.log(Level.SEVERE,"[ZCP] ADD PORTAL USERS - ERROR :: "+exe.getMessage(),exe);
		}
		return customermap;
	}

	/**
	 * A DataAccessException reaches the caller as "No such application found". Any other failure
	 * is only logged, and the method returns normally.
	 */
	public static void changeUsersRole(Long appOrServiceId, String userids[], Long roleId) throws Exception {
		try {
			UpdateQuery update = new UpdateQueryImpl("MyAppUsers");
			Criteria cri = new Criteria(new Column("MyAppUsers", "USER_ID"), userids, 8);
			cri = cri.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appOrServiceId, 0));
			update.setCriteria(cri);
			update.setUpdateColumn("ROLE_ID", roleId);
			ZohoCreatorUtil.getPersistence().update(update);
		}  catch (DataAccessException ex) {
			throw new Exception("No such application found");
		} catch (Exception exe) {
			LOGGER.log(Level.SEVERE,"[ZCP] CHANGE USERS ROLE - ERROR :: "+exe.getMessage(),exe);
		}
	}

	public static void changeUsersProfile(Long appOrServiceId, String userids[], Long profileId) throws Exception {
		try {
			UpdateQuery update = new UpdateQueryImpl("MyAppUsers");
			Criteria cri = new Criteria(new Column("MyAppUsers", "USER_ID"), userids, 8);
			cri = cri.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appOrServiceId, 0));
			update.setCriteria(cri);
			update.setUpdateColumn("PROFILE_ID", profileId);
			ZohoCreatorUtil.getPersistence().update(update);
		} catch (DataAccessException ex) {
			throw new Exception("No such application found");
		} catch(Exception exe) {
			LOGGER.log(Level.SEVERE,"[ZCP] CHANGE USERS PROFILE - ERROR :: "+exe.getMessage(),exe);
		}
	}

	/**
	 * Builds the JSON the client page starts from. It reads the application, login and scope from
	 * AuthUtil's per-thread variables, so it needs an authenticated request.
	 */
	public static JSONObject getEmberClientJson(HttpServletRequest request) throws Exception {
		JSONObject clientJson = new JSONObject();
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getScopeId().toString());
		ZCApplication app = zcBean.getApplication(AuthUtil.variables.get().getApplication().getAppLinkName());
		ZCAppResource zcresource = zcBean.getResource(app.getApplicationId());
		String profileName = zcresource.getProfileName(AuthUtil.variables.get().getLogin().getLoginUserId());
		Long zuid = AuthUtil.variables.get().getLogin().getLoginZuid();
		clientJson.put("prefix", request.getScheme() + "://");
		clientJson.put("serverurl", request.getServerName());
		clientJson.put("appname", app.getApplicationName());
		clientJson.put("appLinkName", app.getApplicationLinkName());
		clientJson.put("profile", profileName);
		clientJson.put("email", AuthUtil.variables.get().getLogin().getLoginEmail());
		// getCurrentUser may be null, so name and language are only sent when it is not.
		if (CreatorIAMUtil.getCurrentUser() != null) {
			clientJson.put("name", CreatorIAMUtil.getCurrentUser().getFullName());
		}
		clientJson.put("CSRF_PARAM", SecurityUtil.getCSRFParamName(request));
		clientJson.put("CSRF_TOKEN", SecurityUtil.getCSRFCookie(request));
		clientJson.put("appowner", AuthUtil.variables.get().getScope().getScopeName());
		// scopeId, zuid and zohoone_orgid are sent as strings, not numbers.
		clientJson.put("scopeId", "" + AuthUtil.variables.get().getScope().getScopeId());
		clientJson.put("ticket", IAMUtil.getCurrentTicket());
		clientJson.put("accountsUrl", IAMProxy.getIAMServerURL());
		clientJson.put("timezone", app.getTimeZone());
		clientJson.put("isAppOwner", AuthUtil.variables.get().isAppOwner());
		clientJson.put("IPLocationUrl", DataModelConstants.IP_LOCATION_URL);
		if (CreatorIAMUtil.getCurrentUser() != null) {
			clientJson.put("language", CreatorIAMUtil.getCurrentUser().getLanguage());
		}
		clientJson.put("admin_email",AppCreatorUtil.getEmailFromUserName(AuthUtil.getScopeId().toString()));
		DataObject userSettingsDO = BusinessUtil.getUserSettings(AuthUtil.getScopeId().toString());
		Row userSettingsRow = userSettingsDO.getRow("UserSettings");
		String logoSRC = "";
		// The logo URL is only built when a non-empty LOGO is stored. Otherwise "logo" is an empty
		// string.
		if (userSettingsRow != null) {
			String userLogo = (String)userSettingsRow.get("LOGO");
			if(userLogo != null && !"".equals(userLogo)) {
				logoSRC = request.getScheme() + "://" + request.getServerName() + "/DownloadLogo?filepath=/"+(String)userSettingsRow.get("LOGO");
			}
		}
		clientJson.put("logo", logoSRC);
		ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
		if (zoOrg != null) {
			clientJson.put("is_zohoone_user", true);
			clientJson.put("zohoone_newuser_redirection_url", ZohoOneUtil.getRedirectURL(zoOrg.getOrgId(), "newuser", AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(), null));
			clientJson.put("zohoone_changestatus_redirection_url", ZohoOneUtil.getRedirectURL(zoOrg.getOrgId(), "users", AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(), null));
			clientJson.put("zohoone_orgid", "" + zoOrg.getOrgId());
			clientJson.put("zohoone_launcher_flag", zoOrg.canShowLauncher());
			clientJson.put("zohoone_launcher_url", ZohoOneAPIUtil.getZohoOneLauncherURL(zoOrg, AuthUtil.getScopeId().toString(), AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName()));
			// Unified UI properties are only added when the org supports them for bookings.
			if (zoOrg.isUnifiedUISupported("bookings")) {
				JSONObject unifiedUIProperties = zoOrg.getUnifiedUIProperties();
				clientJson.put("zohoone_unified_ui_props", unifiedUIProperties);
				clientJson.put("zohoone_unified_ui_url", ZohoOneAPIUtil.getUnifiedUIURL(zoOrg, "bookings"));
			}
		}
		if (zuid != null) {
			clientJson.put("zuid", zuid.toString());
		}
		DataObject dobj2 = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationLinkName(), AuthUtil.getScopeId().toString());
		if (!dobj2.isEmpty()) {
			Row row = dobj2.getRow("Customer_Portals");
			// clientPortal is only sent for an Active portal. The custom domain below is looked up
			// whatever the status is.
			if (Boolean.valueOf("Active".equals(row.get("STATUS").toString()))) {
				Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
				clientJson.put("clientPortal", clientZAID.toString());
			}
			Long myDomainId = (Long) row.get("CUSTOM_DOMAIN");
			DataObject myDomainsDobj = ZohoCreatorUtil.getCachedPer(AuthUtil.getScopeId().toString()).get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), myDomainId, 0));
			Row domainRow = myDomainsDobj.getRow("My_Domains");
			String domainName = (String) domainRow.get("DOMAIN_NAME");
			clientJson.put("portalDomainName", domainName);
		}

		// The developer scope's application with the same link name supplies the portal domain
		// suffix and the static index URL.
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getDeveloperScopeId().toString());
		Long develAppID = zohoCreatorBean.getApplicationId(app.getApplicationLinkName());
		ZCService zcservice = zohoCreatorBean.getService(develAppID);
		clientJson.put("portalDomainSuffix","." + zcservice.getZCServiceSettings().getServiceBrandingEntity().getCustomerPortalDomain());

		ServiceOrgAPI serviceOrgApi =  IAMProxy.getInstance().getServiceOrgAPI();
		int accountType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
		ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(accountType, AuthUtil.getScopeId().longValue());
		// company_name is sent as an empty string when no service org exists for the scope.
		String company_name = "";
		if (serviceOrg != null) {
			company_name = serviceOrg.getOrgName();
		}
		clientJson.put("company_name", company_name);

		clientJson.put("staticindexurl", ApplicationProperties.getAppProperty(AuthUtil.getDeveloperScopeId(), develAppID.longValue(), 1610));

		return clientJson;
	}

	public static Long getDeveloperSpaceIdFromZuid(Long zuid) throws Exception {
		String developerScreenName = getPlatformDeveloperScreenName(zuid);
		return SpaceUtil.getZidFromScreenName(developerScreenName);
	}

	/**
	 * Returns the screen name of the first shared workspace whose account is a Creator or
	 * service-creator developer account and where this zuid has role 1. If none matches, a
	 * developer workspace is created instead.
	 */
	public static String getDeveloperScreenName(Long zuid) throws Exception {
		String developerScreenName = null;
		ZCUsers user;
		PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
		for (Long spaceId : sharedWorkSpaceApi.getWorkspacesForZohoUser(zuid)) {
			user = pMmbi.getZCUsersByZuid(spaceId);
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
			Integer role = zcBean.getRoleFromZuid(zuid);
			if ((user != null) && (user.isCreatorDeveloperAccount() || user.isServiceCreatorDeveloperAccount()) && role.equals(1)) {
				developerScreenName = user.getScreenName();
				break;
			}
		}
		if (developerScreenName == null)
		{
			developerScreenName = createDeveloperWorkspace();
		}
		return developerScreenName;
	}

	/**
	 * Writes a short status string to the response. Duplicate email or org gives "exists:email". A
	 * taken link name gives "exists:linkName". No free space or a pending move gives a 404 with a
	 * message.
	 */
	public static void createServiceAccount(HttpServletRequest request, HttpServletResponse response, ServiceClientSignupTask.Variables varInput) throws Exception {
		String respMsg = null;
		try {
			mapFreeDataspace(varInput);
			respMsg = "success";
		} catch (ServiceCreatorException ex){
			LOGGER.log(Level.SEVERE,"[ZCP] CREATE SERVICE ACCOUNT - ERROR in mapping dataspace :: "+ex.getMessage(),ex);
			if (ex.getErrorCode() == ServiceCreatorException.ErrorCode.USER_ALREADY_EXISTS || ex.getErrorCode() == ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG) {
				respMsg = "exists:email";
			} else if (ex.getErrorCode() == ServiceCreatorException.ErrorCode.SCREEN_NAME_ALREADY_EXISTS){
				respMsg = "exists:linkName";
			} else if (ex.getErrorCode() == ServiceCreatorException.ErrorCode.NO_FREE_SPACE) {
				respMsg = "#404Error#You cannot sign up for this solution.";
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			} else if (ex.getErrorCode() == ServiceCreatorException.ErrorCode.MOVE_CONFIG_CHANGES) {
				respMsg = "#404Error#Upgrade pricing in order to add accounts.";
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"[ZCP] CREATE SERVICE ACCOUNT - ERROR in mapping dataspace :: "+ex.getMessage(),ex);
			throw ex;
		}
		// A ServiceCreatorException with any other error code leaves respMsg null and ends up here
		// as a bare Exception.
		if (respMsg != null) {
			response.getWriter().write(respMsg);
		} else {
			throw new Exception();
		}
	}

	/**
	 * True if the service already has a feature with this name or this code. The name test passes
	 * false for the case flag, matching the equalsIgnoreCase comparison in updateFeature.
	 */
	public static boolean isFeatureAlreadyExist(Long appId, String featureName, Long featureCode) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Criteria cri2 = new Criteria(new Column("Service_Feature", "NAME"), featureName, 0, false);
		cri2 = cri2.or(new Criteria(new Column("Service_Feature", "FEATURE_CODE"), featureCode, 0));
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_ID"), zcservice.getServiceId(), 0);
		criteria = criteria.and(cri2);
		DataObject serviceFeatureDobj = ZohoCreatorUtil.getPersistence().get("Service_Feature", criteria);
		return !serviceFeatureDobj.isEmpty();
	}

	private static boolean isFeatureNameExist(Long appId, String featureName) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_ID"), zcservice.getServiceId(), 0);
		criteria = criteria.and(new Criteria(new Column("Service_Feature", "NAME"), featureName, 0, false));
		DataObject serviceFeatureDobj = ZohoCreatorUtil.getPersistence().get("Service_Feature", criteria);
		return !serviceFeatureDobj.isEmpty();
	}

	private static boolean isFeatureCodeExist(Long appId, Long featureCode) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_ID"), zcservice.getServiceId(), 0);
		criteria = criteria.and(new Criteria(new Column("Service_Feature", "FEATURE_CODE"), featureCode, 0));
		DataObject serviceFeatureDobj = ZohoCreatorUtil.getPersistence().get("Service_Feature", criteria);
		return !serviceFeatureDobj.isEmpty();
	}

	/**
	 * Adds a feature only when neither its name nor its code is already used in the service.
	 * Otherwise it throws FEATURE_ALREADY_EXISTS.
	 */
	public static Long addFeature(Long appId, String featureName, Long featureCode, String featureDescription) throws Exception {
		if (isFeatureAlreadyExist(appId, featureName, featureCode)) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.FEATURE_ALREADY_EXISTS);
		}
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Row featureRow = new Row("Service_Feature");
		featureRow.set("SERVICE_ID", zcservice.getServiceId());
		featureRow.set("NAME", featureName);
		featureRow.set("FEATURE_CODE", featureCode);
		featureRow.set("DESCRIPTION", featureDescription);
		addTrackingDetails(true, true, featureRow);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(featureRow);
		ZohoCreatorUtil.getPersistence().add(dobj);
		// The generated id is read from the row after the add, so this must stay after the
		// persistence call.
		return (Long)featureRow.get("SERVICE_FEATURE_ID");
	}

	/**
	 * Only a name or code that actually changes is checked for clashes, so a feature keeping its
	 * own values does not clash with itself. A rename that only changes case counts as unchanged.
	 */
	public static void updateFeature(Service_Feature serviceFeature, String featureName, Long featureCode, String description, Long appId) throws Exception {
		if((!serviceFeature.getName().equalsIgnoreCase(featureName) && isFeatureNameExist(appId, featureName)) 
				|| (!serviceFeature.getFeatureCode().equals(featureCode) && isFeatureCodeExist(appId, featureCode))) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.FEATURE_ALREADY_EXISTS);
		}
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Feature");
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_FEATURE_ID"), serviceFeature.getServiceFeatureId(), 0);
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("NAME", featureName);
		updateQuery.setUpdateColumn("FEATURE_CODE", featureCode);
		updateQuery.setUpdateColumn("DESCRIPTION", description);
		addTrackingDetails(false, false, updateQuery);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

}
