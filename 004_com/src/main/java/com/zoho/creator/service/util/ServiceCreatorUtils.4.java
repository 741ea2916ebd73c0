package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCreatorUtils {
	
	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());
	
	/**
	 * Built once when the class loads, so the rebrand values are read only at that time.
	 */
	public static final Set<String> SERVICE_CREATOR_SERVER_NAMES = new HashSet<>(
		    Arrays.asList(
		        BusinessUtil.getRebrandValForKey("creatorservername"),
		        DataModelConstants.CREATOR_APP_LIVEDOMAIN, 
		        BusinessUtil.getRebrandValForKey("creatorliveserver")
		    )
	);
	
	
	/**
	 * intValue is what is stored in Sandbox.TYPE. fromValue matches the string form exactly and
	 * case-sensitively, and throws for any other value, including null.
	 */
	public static enum ServiceType {
	
	    PRODUCTION(0, "PRODUCTION"),
	    DEVELOPMENT(1, "DEVELOPMENT"),
	    STAGE(2, "STAGE");
	
	    private final int intValue;
	    private final String stringValue;
	
	    ServiceType(int intValue, String stringValue) {
	        this.intValue = intValue;
	        this.stringValue = stringValue;
	    }
	
	    public int getValue() {
	        return intValue;
	    }
	
	    public String getStringValue() {
	        return stringValue;
	    }
	
	    public static ServiceType fromValue(String value) {
	        for (ServiceType serviceType : ServiceType.values()) {
	            if (serviceType.getStringValue().equals(value)) {
	                return serviceType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
	    }
	}
	
	/**
	 * value is a bit within the PERMISSIONS mask; getPermissionValue throws for names not listed.
	 */
	public static enum ProfileActionPermission {
	
	    EXECUTE("execute", 1);
	
	    private final String permission;
	    private final Integer value;
	
	    ProfileActionPermission(String permission, Integer value) {
	        this.permission = permission;
	        this.value = value;
	    }
	
	    public static Integer getPermissionValue(String permission) {
	        for (ProfileActionPermission profileActionPermission : ProfileActionPermission.values()) {
	            if (profileActionPermission.permission.equals(permission)) {
	                return profileActionPermission.value;
	            }
	        }
	        throw new IllegalArgumentException("Invalid Permission : " + permission);
	    }
	}
	
	public static void updateResetPasswordTemplate(EmailTemplate emailTemplate, String devScopeId) throws Exception {
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devScopeId);
		ZCService zcservice = zcBean.getService(emailTemplate.getApplicationId());
		String developerZAID = zcservice.getPlatformServiceEntity().getZaid().toString();

		JSONObject contentJson = emailTemplate.generateContentJSON(false);
		String subject = emailTemplate.getSubject();
		String message = emailTemplate.getMessage();

		// The subject only gets these prefix rewrites; the Solution, Client and link replacements
		// below are applied to the message alone.
		subject = subject.replaceAll("\\{Platform.", "\\{rebrand.");
		subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
		subject = subject.replaceAll("\\{User.", "\\{ztpl.");

		message = message.replaceAll("\\{Platform.", "\\{rebrand.");
		message = message.replaceAll("\\{Link.", "\\{rebrand.");
		message = message.replaceAll("\\{User.", "\\{ztpl.");

		String serviceDomain = "https://"+zcservice.getZCServiceSettings().getServiceBrandingEntity().getSubdomain()+BusinessUtil.getRebrandValForKey("platformliveurl");
		
		message = message.replaceAll("\\$\\{Solution.Name\\}", zcBean.getApplicationName(zcservice.getApplicationId()));
		message = message.replaceAll("\\$\\{Solution.Url\\}", serviceDomain);
		message = message.replaceAll("\\$\\{Solution.SupportMailID\\}", zcBean.getSuperAdminEmail());

		message = message.replaceAll("\\{Client.Email", "\\{ztpl.EMAIL_ID");
		message = message.replaceAll("\\{Client.UserName", "\\{ztpl.FULL_NAME");
		message = message.replaceAll("\\{Client.Name", "\\{ztpl.FULL_NAME");

		String linkFieldStr = "${rebrand.RESET_PASSWORD_URL::";

		// The "Link." to "rebrand." rewrite above must run before this search, since a template
		// written as ${Link.RESET_PASSWORD_URL::text} only matches this marker after that rewrite.
		// Only the first occurrence is turned into a link, and a closing brace is expected after
		// the marker.
		int startIndex = message.indexOf(linkFieldStr);
		if (startIndex != -1) {
			int endIndex = message.substring(startIndex).indexOf("}");
			String hyperLinkText = message.substring(startIndex + linkFieldStr.length(),
					startIndex + endIndex);
			// ${rebrand.RESET_PASSWORD_URL::Reset now} becomes an anchor whose visible text is
			// "Reset now" and whose href points at the service domain's accounts path.
			message = message.replace(linkFieldStr + hyperLinkText + "}",
					"<a target=\"_blank\" href=\"" + serviceDomain + "/accounts/${ztpl.URI}" + "&serviceurl="
							+ "${rebrand.DOMAIN_NAME}/&_sh=false\">" + hyperLinkText + "</a>");
		}

		ZCApplication zcApplication = zcBean.getApplication(zcservice.getApplicationId());
		String serviceName = zcApplication.getApplicationName();
		Service_Branding serviceBrand = zcservice.getZCServiceSettings().getServiceBrandingEntity();
		
		// Without an uploaded logo, a default image on the creator server is used instead of the
		// service's showLogo URL.
		String logoUrl = serviceBrand.getLogo() == null ? 
				"https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/images/Default_logo.png"
				: ("https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/" + zcBean.getScreenName(zcBean.getSuperAdminEmail()) 
				+ "/" + zcApplication.getApplicationLinkName() + "/" + "showLogo" + "?appId=" + zcservice.getApplicationId() + "&type=appLogo");
		
		String imageTag = "<img alt=\"" + serviceName+" Logo" + "\" src=\"" + logoUrl + "\" height=\"120px\" width=\"120px\"/>";
		
		// Plain replace is used here because the image tag is inserted literally, not as a regex
		// replacement.
		message = message.replace("${Solution.LogoUrl}", imageTag);
		// Handles the bare marker without link text and inserts only the URL. The "::" form was
		// already turned into an anchor above, so the two replacements do not overlap.
		message = message.replace("${rebrand.RESET_PASSWORD_URL}", serviceDomain + "/accounts/${ztpl.URI}" + "&serviceurl="
				+ "${rebrand.DOMAIN_NAME}/&_sh=false");

		
		contentJson.put("subject", subject);
		contentJson.put("message", message);
		CreatorIAMUtil.addTemplate(developerZAID, "reset_password_mail", contentJson);
	}

	/**
	 * Returns report ID to custom action entries. Reports without custom actions are left out. A
	 * custom action with no Profile_Action row for this profile gets canExecute "0". On any error,
	 * whatever was collected so far is returned.
	 */
	public static Map<Long, List<Map<String, String>>> getCustomActionsPermissions(String appLinkName, Long profileId) {
		Map<Long, List<Map<String, String>>> reportsIdVsCustomAction = new HashMap<Long, List<Map<String, String>>>();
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
				List<Map<String, String>> customActionList = new ArrayList<Map<String, String>>();
				for (JSONObject customAction : customActions) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("displayName", customAction.getString("displayName"));
					map.put("functionId", customAction.get("functionId").toString());

					Row row = permissionDobj.getRow("Profile_Action",
							new Criteria(new Column("Profile_Action", "FUNCTION_ID"),
									customAction.getLong("functionId"), 0));
					if (row != null) {
						// execute=1
						map.put("canExecute",
								(Integer.parseInt(row.get("PERMISSIONS").toString(), 16)
										& ProfileActionPermission.getPermissionValue("execute")) == ProfileActionPermission
												.getPermissionValue("execute") ? "1" : "0");
					} else {
						map.put("canExecute", "0");
					}
					customActionList.add(map);
				}
				if(!customActionList.isEmpty()){
					reportsIdVsCustomAction.put(viewId, customActionList);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET CUSTOM ACTION PERMISSIONS - ERROR :: "+e.getMessage(), e);
		}
		return reportsIdVsCustomAction;
	}

	/**
	 * Each function gets canExecute "0" unless this profile has a row granting the execute bit. On
	 * error, the list built so far is returned.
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
				String nameSpace = cusWorkflowRow.getNamespaceIdBean()!=null ? cusWorkflowRow.getNamespaceIdBean().getNamespace() : "";
				// A namespaced function is shown as namespace.name, for example "util" and
				// "sendMail" give "util.sendMail".
				map.put("displayName", nameSpace.isEmpty() ? cusWorkflowRow.getFunctionName()
						: nameSpace + "." + cusWorkflowRow.getFunctionName());
				// Unlike the custom action map, functionId is stored here as a Long, not a String.
				map.put("functionId", appFunction.getFunctionId());

				Row row = permissionDobj.getRow("Profile_Function",
						new Criteria(new Column("Profile_Function", "FUNCTION_ID"), appFunction.getFunctionId(),
								0));
				if (row != null) {
					// execute=1
					map.put("canExecute",
							(Integer.parseInt(row.get("PERMISSIONS").toString(), 16) & ProfileActionPermission
									.getPermissionValue("execute")) == ProfileActionPermission
											.getPermissionValue("execute") ? "1" : "0");
				} else {
					map.put("canExecute", "0");
				}
				functionList.add(map);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET FUNCTION PERMISSIONS - ERROR :: "+e.getMessage(), e);
		}
		return functionList;

	}

	/**
	 * Builds the hex string that the permission readers parse in base 16. Each name is mapped to a
	 * bit and the bits are ORed together, so names mapping to 8 and 2 give 10, returned as "a".
	 * Unknown names are skipped, and an empty array gives "0".
	 */
	public static String getPermissions(JSONArray permissionArray) throws JSONException, DataAccessException {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for (int i = 0; i < permissionArray.length(); i++) {
			Integer newPermission = permissionMap.get(permissionArray.getString(i));
			if (newPermission != null) {
				permission |= newPermission;
			}
		}
		return Integer.toHexString(permission);
	}

	public static Long getDevAppIdBySubdomain(String devSpaceId, String subdomain) {
		// These subdomains are aliases and resolve to the same service as "bookings".
		if(subdomain.equals("bookings-ro") || subdomain.equals("prebookings") 
				|| subdomain.equals("bookingstest") || subdomain.equals("bookingsdebug")) {
			subdomain = "bookings";
		}
		Criteria criteria = new Criteria(new Column("Service_Branding", "SUBDOMAIN"), subdomain, 0);
		return resolveDeveloperAppId(devSpaceId, criteria);
	}

	public static Long getDevAppIdByCustomDomain(String devSpaceId, String domain) {
		Criteria criteria = new Criteria(new Column("Service_Branding", "CUSTOM_DOMAIN"), domain, 0);
		criteria = criteria.and(new Criteria(new Column("WebApplication", "APP_TYPE"), 1, 0));
		return resolveDeveloperAppId(devSpaceId, criteria);
	}

	/**
	 * Returns null when nothing matches or the query fails. If several rows match, only the first
	 * Platform_Service row's APPLICATION_ID is used.
	 */
	private static Long resolveDeveloperAppId(String devSpaceId, Criteria criteria) {
		try {
			SelectQuery selQry = new SelectQueryImpl(new Table("Service_Branding"));
			selQry.addSelectColumn(new Column("Service_Branding", "SERVICE_ID"));
			selQry.addSelectColumn(new Column("Platform_Service", "SERVICE_ID"));
			selQry.addSelectColumn(new Column("Platform_Service", "APPLICATION_ID"));
			selQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));

			selQry.addJoin(new Join("Service_Branding", "Platform_Service",
					new String[] { "SERVICE_ID" }, new String[] { "SERVICE_ID" }, 2));
			selQry.addJoin(new Join("Platform_Service", "WebApplication",
					new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));

			selQry.setCriteria(criteria);
			DataObject dobj = ZohoCreatorUtil.getCachedPer(devSpaceId).get(selQry);
			if (!dobj.containsTable("Platform_Service")) {
				return null;
			}
			return (Long)dobj.getRow("Platform_Service").get("APPLICATION_ID");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] RESOLVE DEVELOPER APP ID - ERROR for crieteria :: "+criteria, e);
			return null;
		}
	}

	/**
	 * False on non-platform servers. The main server names are excluded even when they end with
	 * one of the accepted suffixes.
	 */
	public static boolean isServiceCreatorLiveUrl(String serverName) {
		return DataModelConstants.IS_PLATFORM_SERVER
				&& !SERVICE_CREATOR_SERVER_NAMES.contains(serverName)
				&& (serverName.endsWith(BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"))
						|| serverName.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl")));
	}

	/**
	 * Links the live application appId to its IDE copy. getAppId and getServiceType read this link
	 * back by TYPE.
	 */
	public static void makeSandboxEntry(ServiceType serviceType, Long appId, Long ideAppId, Long loginUserId) throws Exception {
		Persistence pers = ZohoCreatorUtil.getPersistence();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

		Row sandboxRow = new Row("Sandbox");
		sandboxRow.set("NAME", app.getApplicationName());
		sandboxRow.set("DESCRIPTION", "Sandbox for " + app.getApplicationName());
		sandboxRow.set("APPLICATION_ID", appId);
		sandboxRow.set("SANDBOX_APPLICATION_ID", ideAppId);
		sandboxRow.set("TYPE", serviceType.getValue());
		sandboxRow.set("CREATED_BY", loginUserId);
		sandboxRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));

		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(sandboxRow);
		pers.update(dobj);
	}

	/**
	 * Returns null when no Sandbox row pairs this sandbox app with the given type.
	 */
	public static Long getAppId(ServiceType serviceType, Long sandboxAppId) throws DataAccessException {
		DataObject sandboxDO = ZohoCreatorUtil.getCachedPer().get("Sandbox",
				new Criteria(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), sandboxAppId, 0)
						.and(new Criteria(new Column("Sandbox", "TYPE"), serviceType.getValue(),
								0)));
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

		// The ID is read from the row after add, so this relies on add having filled in the
		// generated key.
		return (Long) limitRow.get("SERVICE_LIMIT_ID");
	}

	public static long createApp(String applicationName, String sharedBy) throws Exception {
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid();

		DataObject dobj = (DataObject) AppCreatorUtil.createApplication(AppCreatorUtil.createLayout(), applicationName,
				"", loginUserZuid, null, false, "dd-MMM-yyyy", sharedBy, DataModelConstants.DEFAULTTIMEZONE, null, null).get("DataObject");

		return (Long) dobj.getRow("WebApplication").get("APPLICATION_ID");
	}

	public static long copyApp(String fromAppLinkName, String toAppName, String sharedBy) throws Exception {
		// The caller's remote address is taken from the current request, so this is meant to run
		// while a request is being served.
		DataObject dobj = PersistenceUtil.copyApplication(fromAppLinkName, toAppName, sharedBy, null, sharedBy, new CreatorRequest(SecurityUtil.getCurrentRequest().getRemoteAddr(), AppCreatorUtil.getLoginUserZuid()),
				PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION);

		return (Long) dobj.getRow("WebApplication").get("APPLICATION_ID");
	}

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
			String propVal = ApplicationProperties.getAppProperty(null, appId, 1606);
			// Defaults to 0 when the property is not set.
			int dataspaceToBeCreated = propVal != null ? Integer.parseInt(propVal) : 0;
			infoMap.put("dataspaceToBeCreated", dataspaceToBeCreated);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET SERVICE INFO - ERROR :: "+e.getMessage(), e);
		}
		return infoMap;
	}
	
	/**
	 * Returns null when devSpaceId is null or no Sandbox row names appId on either side.
	 */
	public static ServiceType getServiceType(Long appId, String devSpaceId) throws Exception {
		if(devSpaceId != null) {
			Persistence persistence = ZohoCreatorUtil.getPersistence(devSpaceId);
			SelectQuery sandBoxSelectQuery = new SelectQueryImpl(new Table("Sandbox"));
			sandBoxSelectQuery.addSelectColumns(Arrays.asList(new Column("Sandbox", "APPLICATION_ID"),
					new Column("Sandbox", "SANDBOX_APPLICATION_ID"), new Column("Sandbox", "TYPE"),
					new Column("Sandbox", "SANDBOX_ID")));
			Criteria sandBoxCriteria = ZCCriteria.get(new Column("Sandbox", "APPLICATION_ID"), appId, 0)
					.or(ZCCriteria.get(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), appId, 0));
			sandBoxSelectQuery.setCriteria(sandBoxCriteria);
			Row sandBoxRow = persistence.get(sandBoxSelectQuery).getRow("Sandbox");
			if(sandBoxRow != null) {
				// PRODUCTION or STAGE is returned only when appId is the row's APPLICATION_ID. A
				// match through SANDBOX_APPLICATION_ID, or any other TYPE, is reported as
				// DEVELOPMENT. Only the first matching row is considered.
				if((int)sandBoxRow.get("TYPE") == ServiceType.PRODUCTION.getValue() && ((Long)sandBoxRow.get("APPLICATION_ID")).equals((Long)appId)) {
					return ServiceType.PRODUCTION;
				}else if((int)sandBoxRow.get("TYPE") == ServiceType.STAGE.getValue() && ((Long)sandBoxRow.get("APPLICATION_ID")).equals((Long)appId)) {
					return ServiceType.STAGE;
				}else {
					return ServiceType.DEVELOPMENT;
				}
			}
		}
		return null;
	}
}
