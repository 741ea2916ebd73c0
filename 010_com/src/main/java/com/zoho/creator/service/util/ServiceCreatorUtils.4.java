package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.template.EmailTemplate;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCreatorUtils {
	private static final Logger LOGGER = Logger.getLogger( ServiceCreatorUtils.class.getName() );

	/**
	 * Built once at class load from rebrand values. isServiceCreatorLiveUrl uses it to exclude
	 * these hosts.
	 */
	public static final Set<String> SERVICE_CREATOR_SERVER_NAMES = new HashSet<String>(Arrays.asList(BusinessUtil.getRebrandValForKey("creatorservername"), DataModelConstants.CREATOR_APP_LIVEDOMAIN, BusinessUtil.getRebrandValForKey("creatorliveserver")));

	public enum ServiceType {
		PRODUCTION(0, "PRODUCTION"), DEVELOPMENT(1, "DEVELOPMENT"), STAGE(2, "STAGE");

		private final int intValue;
		private final String stringValue;

		private ServiceType(int intValue, String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}

		public int getValue() {
			return intValue;
		}

		/**
		 * Returns null for an unknown number, while the String overload throws.
		 */
		public static ServiceType fromValue(int intValue) {
			for (ServiceType serviceType : ServiceType.values()) {
				if (serviceType.intValue == intValue) {
					return serviceType;
				}
			}
			return null;
		}

		public String getStringValue() {
			return stringValue;
		}

		/**
		 * Matches the exact upper-case name and throws for anything else, including null.
		 */
		public static ServiceType fromValue(String value) {
			for (ServiceType serviceType : ServiceType.values()) {
				if (serviceType.stringValue.equals(value)) {
					return serviceType;
				}
			}
			throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
		}
	}

	public enum ProfileActionPermission {

		EXECUTE("execute", 1);

		private final String permission;
		private final Integer value;

		private ProfileActionPermission(String permission, Integer value) {
			this.permission = permission;
			this.value = value;
		}

		/**
		 * "execute" is the only known permission; any other name throws.
		 */
		public static Integer getPermissionValue(String permission) {
			for (ProfileActionPermission profileActionPermission : ProfileActionPermission.values()) {
				if (profileActionPermission.permission.equals(permission)) {
					return profileActionPermission.value;
				}
			}
			throw new IllegalArgumentException("Invalid Permission : " + permission);
		}
	}

	/**
	 * Converts the creator template placeholders into the account template syntax, then stores the
	 * result as the reset password mail for the developer's ZAID.
	 */
	public static void updateResetPasswordTemplate(EmailTemplate emailTemplate, String devScopeId) throws Exception {

		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devScopeId);
		ZCService zcservice = zcBean.getService(emailTemplate.getApplicationId());

		String developerZAID = zcservice.getPlatformServiceEntity().getZaid().toString();

		JSONObject contentJson = emailTemplate.generateContentJSON(false);
		String subject = emailTemplate.getSubject();
		String message = emailTemplate.getMessage();

		// Every link in the mail is built on the service's branded subdomain joined to the
		// platform live URL.
		String serviceDomain = "https://" + zcservice.getZCServiceSettings().getServiceBrandingEntity().getSubdomain() + BusinessUtil.getRebrandValForKey("platformliveurl");

		String templateName = AccountsConstants.ClientPortalTemplate.RESET_PASSWORD_MAIL.getDbName();
		String resetPasswordURL = serviceDomain + "/accounts/p/" + developerZAID + "/password?digest=${ztpl.DIGEST}&css_url=/app/portal/css/zcp_resetpassword.css";

		if (zcservice.isZohoService()) {
			templateName = "reset_password_mail";
			resetPasswordURL = serviceDomain + "/accounts/${ztpl.URI}&serviceurl=${rebrand.DOMAIN_NAME}/&_sh=false";
		}
		// for platform it is rebrand. in ZC it is Platform.
		subject = subject.replaceAll("\\{Platform.", "\\{rebrand.");
		subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
		subject = subject.replaceAll("\\{User.", "\\{ztpl.");
		subject = subject.replaceAll("\\{OTP.", "\\{ztpl.");

		message = message.replaceAll("\\{Platform.", "\\{rebrand.");
		message = message.replaceAll("\\{Link.", "\\{rebrand.");
		message = message.replaceAll("\\{User.", "\\{ztpl.");
		message = message.replaceAll("\\{OTP.", "\\{ztpl.");

		// quoteReplacement keeps "$" or "\" in the application name from being read as group
		// references by replaceAll.
		message = message.replaceAll("\\$\\{Solution.Name\\}", Matcher.quoteReplacement(zcBean.getApplicationName(zcservice.getApplicationId())));
		message = message.replaceAll("\\$\\{Solution.Url\\}", serviceDomain);
		message = message.replaceAll("\\$\\{Solution.SupportMailID\\}", Matcher.quoteReplacement(zcBean.getSuperAdminEmail()));

		// These are prefix matches, so the closing "}" of the original placeholder is kept.
		// Example: "${Client.Email}" becomes "${ztpl.EMAIL_ID}".
		message = message.replaceAll("\\{Client.Email", "\\{ztpl.EMAIL_ID");
		message = message.replaceAll("\\{Client.UserName", "\\{ztpl.FIRST_NAME");
		message = message.replaceAll("\\{Client.Name", "\\{ztpl.FIRST_NAME");

		// This runs after the "{Link." prefix is rewritten to "{rebrand.", so a template written
		// as "${Link.RESET_PASSWORD_URL::text}" is matched here too.
		String linkFieldStr = "${rebrand.RESET_PASSWORD_URL::";
		int startIndex = message.indexOf(linkFieldStr);
		if (startIndex != -1) {
			// The placeholder must be closed by "}" after the marker. endIndex is relative to
			// startIndex, so it is added back to get the text between "::" and "}". Example:
			// "${rebrand.RESET_PASSWORD_URL::Reset now}" becomes a link to resetPasswordURL with
			// the text "Reset now".
			int endIndex = message.substring(startIndex).indexOf("}");
			String hyperLinkText = message.substring(startIndex + linkFieldStr.length(), startIndex + endIndex);
			// Only the text of the first occurrence is read. replace then swaps every occurrence
			// of that exact token, so occurrences with other link text stay as they are.
			message = message.replace(linkFieldStr + hyperLinkText + "}", "<a target=\"_blank\" href=\"" + resetPasswordURL + "\">" + hyperLinkText + "</a>");
		}

		ZCApplication zcApplication = zcBean.getApplication(zcservice.getApplicationId());
		String serviceName = zcApplication.getApplicationName();
		Service_Branding serviceBrand = zcservice.getZCServiceSettings().getServiceBrandingEntity();
		// When the service has no logo, a default image on the creator server is used. Otherwise
		// the link points to the service's showLogo action for this application.
		String logoUrl = serviceBrand.getLogo() == null ? "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/images/Default_logo.png" : "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/" + zcBean.getScreenName(zcBean.getSuperAdminEmail()) + "/" + zcApplication.getApplicationLinkName() + "/" + "showLogo?appId=" + zcservice.getApplicationId() + "&type=appLogo";
		String imageTag = "<img alt=\"" + serviceName + " Logo\" src=\"" + logoUrl + "\" height=\"120px\" width=\"120px\"/>";
		message = message.replace("${Solution.LogoUrl}", imageTag);

		// The bare form without "::" link text gets only the URL, not an anchor tag.
		message = message.replace("${rebrand.RESET_PASSWORD_URL}", resetPasswordURL);

		// These values replace the subject and message in the JSON built from the template before
		// it is stored.
		contentJson.put("subject", subject);
		contentJson.put("message", message);

		CreatorIAMUtil.addEmailTemplate(Long.valueOf(developerZAID), AccountsConstants.ClientPortalTemplate.RESET_PASSWORD_MAIL, contentJson, Long.valueOf(devScopeId));
	}

	/**
	 * Maps each view id of the application to its custom actions, each holding displayName,
	 * functionId and canExecute ("1"/"0") for the given profile.
	 */
	public static Map<Long, List<Map<String, String>>> getCustomActionsPermissions(String appLinkName, Long profileId) {
		Map<Long, List<Map<String, String>>> reportsIdVsCustomAction = new HashMap<>();
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			List<Long> viewIds = app.getViewIds();
			SelectQuery permissionQuery = new SelectQueryImpl(new Table("Profile_Action"));
			permissionQuery.addSelectColumn(new Column(null, "*"));
			permissionQuery.setCriteria(new Criteria(new Column("Profile_Action", "PROFILE_ID"), profileId, 0));
			DataObject permissionDobj = ZohoCreatorUtil.getPersistence().get(permissionQuery);

			for (Long viewId : viewIds) {
				ZCView view = app.getView(viewId);
				Collection<JSONObject> customActions = view.getCustomActions();
				List<Map<String, String>> customActionList = new ArrayList<>();
				for (JSONObject customAction : customActions) {
					Map<String, String> map = new HashMap<>();
					map.put("displayName", customAction.getString("displayName"));
					map.put("functionId", customAction.get("functionId").toString());
					Row row = permissionDobj.getRow("Profile_Action", new Criteria(new Column("Profile_Action", "FUNCTION_ID"), Long.valueOf(customAction.getLong("functionId")), 0));
					if (row != null) {
						// PERMISSIONS is stored as a hex string and masked with the execute bit
						// (1). Example: "3" gives 3 & 1 = 1, so "1"; "2" gives 0, so "0".
						map.put("canExecute", (Integer.parseInt(row.get("PERMISSIONS").toString(), 16) & ProfileActionPermission.getPermissionValue("execute").intValue()) == ProfileActionPermission.getPermissionValue("execute").intValue() ? "1" : "0");
					} else {
						// A function with no row for this profile is reported as not executable.
						map.put("canExecute", "0");
					}
					customActionList.add(map);
				}
				// Views without custom actions get no key in the map.
				if (!customActionList.isEmpty()) {
					reportsIdVsCustomAction.put(viewId, customActionList);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET CUSTOM ACTION PERMISSIONS - ERROR :: " + e.getMessage(), e);
		}
		return reportsIdVsCustomAction;
	}

	/**
	 * Lists every application function with its execute flag for the profile. Errors are logged
	 * and a partial list is returned.
	 */
	public static List<Map<String, Object>> getFunctionPermissions(String appLinkName, Long profileId) {
		List<Map<String, Object>> functionList = new ArrayList<>();
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			SelectQuery permissionQuery = new SelectQueryImpl(new Table("Profile_Function"));
			permissionQuery.addSelectColumn(new Column(null, "*"));
			permissionQuery.setCriteria(new Criteria(new Column("Profile_Function", "PROFILE_ID"), profileId, 0));
			DataObject permissionDobj = ZohoCreatorUtil.getPersistence().get(permissionQuery);

			Iterator<Application_Functions> appFunctions = app.getAppWorkflowDetails().getFunctions();
			while (appFunctions.hasNext()) {
				Application_Functions appFunction = appFunctions.next();
				Long functionId = appFunction.getFunctionId();

				Custom_Workflow cusWorkflowRow = app.getAppWorkflowDetails().getFunctionRow(functionId);

				Map<String, Object> map = new HashMap<>();
				// Functions inside a namespace are shown as "namespace.functionName"; the rest are
				// shown by name alone.
				String nameSpace = cusWorkflowRow.getNamespaceIdBean() != null ? cusWorkflowRow.getNamespaceIdBean().getNamespace() : "";
				map.put("displayName", nameSpace.isEmpty() ? cusWorkflowRow.getFunctionName() : nameSpace + "." + cusWorkflowRow.getFunctionName());
				map.put("functionId", appFunction.getFunctionId());
				Row row = permissionDobj.getRow("Profile_Function", new Criteria(new Column("Profile_Function", "FUNCTION_ID"), appFunction.getFunctionId(), 0));
				if (row != null) {
					map.put("canExecute", (Integer.parseInt(row.get("PERMISSIONS").toString(), 16) & ProfileActionPermission.getPermissionValue("execute").intValue()) == ProfileActionPermission.getPermissionValue("execute").intValue() ? "1" : "0");
				} else {
					map.put("canExecute", "0");
				}
				functionList.add(map);
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET FUNCTION PERMISSIONS - ERROR :: " + e.getMessage(), e);
		}
		return functionList;
	}

	/**
	 * ORs the bit values of all known permission names and returns the sum as a lowercase hex
	 * string, the form parsed back with radix 16 above. Unknown names are skipped, and an empty
	 * array gives "0". Example: values 1 and 4 give "5"; 10 and 5 give "f".
	 */
	public static String getPermissions(JSONArray permissionArray) throws JSONException, DataAccessException {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for (int i = 0; i < permissionArray.length(); i++) {
			Integer newPermission = permissionMap.get(permissionArray.getString(i));
			if (newPermission != null) {
				permission = permission | newPermission;
			}
		}
		return Integer.toHexString(permission);
	}

	public static Long getDevAppIdBySubdomain(String devSpaceId, String subdomain) {
		// These alternate subdomains resolve to the same application as their base subdomain.
		if ((subdomain.equals("bookings-ro")) || (subdomain.equals("prebookings")) || (subdomain.equals("bookingstest")) || (subdomain.equals("bookingsdebug"))) {
			subdomain = "bookings";
		}

		if ((subdomain.equals("procurement-ro")) || (subdomain.equals("preprocurement"))) {
			subdomain = "procurement";
		}

		if (subdomain.equals("payroll-ro")) {
			subdomain = "payroll";
		}

		Criteria criteria = new Criteria(new Column("Service_Branding", "SUBDOMAIN"), subdomain, 0);
		return resolveDeveloperAppId(devSpaceId, criteria);
	}

	public static Long getDevAppIdByCustomDomain(String devSpaceId, String domain) {
		Criteria criteria = new Criteria(new Column("Service_Branding", "CUSTOM_DOMAIN"), domain, 0);
		// A custom domain only matches applications whose APP_TYPE is 1.
		criteria = criteria.and(new Criteria(new Column("WebApplication", "APP_TYPE"), Integer.valueOf(1), 0));
		return resolveDeveloperAppId(devSpaceId, criteria);
	}

	private static Long resolveDeveloperAppId(String devSpaceId, Criteria criteria) {
		try {
			SelectQuery selQry = new SelectQueryImpl(new Table("Service_Branding"));
			selQry.addSelectColumn(new Column("Service_Branding", "SERVICE_ID"));
			selQry.addSelectColumn(new Column("Platform_Service", "SERVICE_ID"));
			selQry.addSelectColumn(new Column("Platform_Service", "APPLICATION_ID"));
			selQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			selQry.addJoin(new Join("Service_Branding", "Platform_Service", new String[] {"SERVICE_ID"}, new String[] {"SERVICE_ID"}, 2));
			selQry.addJoin(new Join("Platform_Service", "WebApplication", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
			selQry.setCriteria(criteria);
			DataObject dobj = ZohoCreatorUtil.getCachedPer(devSpaceId).get(selQry);
			// No branding row matched, so there is no application.
			if (!dobj.containsTable("Platform_Service")) {
				return null;
			}

			// If several services match, the first returned row is used.
			return (Long) dobj.getRow("Platform_Service").get("APPLICATION_ID");

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] RESOLVE DEVELOPER APP ID - ERROR for crieteria :: " + criteria, e);
		}
		return null;
	}

	public static boolean isServiceCreatorLiveUrl(String serverName) {
		// Only true on a platform server, for hosts outside the fixed creator server names that
		// end in the creator suffix domain or the platform live URL.
		return DataModelConstants.IS_PLATFORM_SERVER && !SERVICE_CREATOR_SERVER_NAMES.contains(serverName) && (serverName.endsWith(BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) || serverName.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl")));
	}

	public static void makeSandboxEntry(ServiceType serviceType, Long appId, Long ideAppId, Long loginUserId) throws Exception {
		Persistence pers = ZohoCreatorUtil.getPersistence();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Row sandboxRow = new Row("Sandbox");
		sandboxRow.set("NAME", app.getApplicationName());
		sandboxRow.set("DESCRIPTION", "Sandbox for " + app.getApplicationName());
		sandboxRow.set("APPLICATION_ID", appId);
		sandboxRow.set("SANDBOX_APPLICATION_ID", ideAppId);
		// TYPE holds the numeric service type, which getAppId filters on to find this row again.
		sandboxRow.set("TYPE", serviceType.intValue);

		sandboxRow.set("CREATED_BY", loginUserId);
		sandboxRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(sandboxRow);
		pers.update(dobj);
	}

	/**
	 * Returns the application registered for this sandbox and type, or null when no Sandbox row
	 * exists.
	 */
	public static Long getAppId(ServiceType serviceType, Long sandboxAppId) throws DataAccessException {
		// The cached persistence is used here, while makeSandboxEntry writes through the regular
		// persistence.
		DataObject sandboxDO = ZohoCreatorUtil.getCachedPer().get("Sandbox", new Criteria(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), sandboxAppId, 0).and(new Criteria(new Column("Sandbox", "TYPE"), serviceType.intValue, 0)));
		Row sandboxRow = sandboxDO.getRow("Sandbox");
		return sandboxRow != null ? (Long) sandboxRow.get("APPLICATION_ID") : null;
	}

	public static Long createUserLimit(Long serviceId) throws Exception {
		Row limitRow = new Row("Service_Limit");
		limitRow.set("SERVICE_ID", serviceId);
		limitRow.set("NAME", "User Limit");
		limitRow.set("BASED_ON", "1");
		limitRow.set("DESCRIPTION", "User Limit");

		addTrackingDetails(true, true, limitRow);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(limitRow);
		ZohoCreatorUtil.getPersistence().add(dobj);
		return (Long) limitRow.get("SERVICE_LIMIT_ID");
	}

	public static long createApp(String applicationName, String sharedBy) throws Exception {
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
		@SuppressWarnings("unchecked")
		DataObject dobj = (DataObject) AppCreatorUtil.createApplication(AppCreatorUtil.createLayout(), applicationName, "", loginUserZuid, null, false, "dd-MMM-yyyy", sharedBy, DataModelConstants.DEFAULTTIMEZONE, null, null).get("DataObject");
		return (Long) dobj.getRow("WebApplication").get("APPLICATION_ID");
	}

	public static long copyApp(String fromAppLinkName, String toAppName,
			String sharedBy) throws Exception {
		DataObject dobj = PersistenceUtil.copyApplication(fromAppLinkName, toAppName, sharedBy, null, sharedBy, new CreatorRequest(SecurityUtil.getCurrentRequest().getRemoteAddr(), AppCreatorUtil.getLoginUserZuid()), PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION);
		return (Long) dobj.getRow("WebApplication").get("APPLICATION_ID");
	}

	/**
	 * Returns an empty or partly filled map when any step fails, because errors are only logged.
	 */
	public static Map<String, Object> getServiceInfo(ServiceType serviceType, Long ideAppId) {

		Map<String, Object> infoMap = new HashMap<String, Object>();

		try {

			Long appId = getAppId(serviceType, ideAppId);

			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Long serviceId = zcservice.getServiceId();
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");

			infoMap.put("appId", appId);
			infoMap.put("appName", zcapp.getApplicationName());
			infoMap.put("freeDataspaces", devSCBean.getFreeServiceAccountCount(serviceId));
			infoMap.put("usedDataspaces", devSCBean.getUsedServiceAccountCount(serviceId));
			// 1606 is the application property holding the number of dataspaces still to be created
			String propVal = ApplicationProperties.getAppProperty(null, appId, 1606);
			// A missing property counts as zero dataspaces still to be created.
			int dataspaceToBeCreated = propVal != null ? Integer.parseInt(propVal) : 0;
			infoMap.put("dataspaceToBeCreated", dataspaceToBeCreated);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET SERVICE INFO - ERROR :: " + e.getMessage(), e);
		}

		return infoMap;
	}
}
