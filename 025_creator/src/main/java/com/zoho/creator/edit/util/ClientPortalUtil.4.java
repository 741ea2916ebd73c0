package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.util.AuthPropertiesUtil;
import com.zoho.creator.cassandra.registryaccess.PaginationInfo;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.zohoone.ZOUnifiedPortalUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ClientPortalUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
	/**
	 * This is the lowest bit of the hex PERMISSIONS value.
	 */
	public static final Integer PERMISSIONS_APPROVAL = 1;
	/**
	 * This is resolved once, when the class loads.
	 */
	public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");

	public static List<String> getUserEmailDomainsList() throws Exception {
		List<String> domains = new ArrayList<String>();
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);//NO I18n
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));//NO I18n
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));//No I18n

		SelectQuery usersQry = new SelectQueryImpl(new Table("MyUsers")); //No I18N
		
		usersQry.setCriteria(criteria);
		
		usersQry.addSelectColumn(new Column("MyUsers", "USER_ID"));
		usersQry.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));

		DataObject usersdobj = ZohoCreatorUtil.getPersistence().get(usersQry);

		Iterator rows = usersdobj.getRows("MyUsers");
		while (rows.hasNext()) {
			Row row1 = (Row) rows.next();
			String mail = (String) row1.get("EMAIL_ID");
			String domain = ShareUtil.getDomainName(mail);
			// Each domain is kept once, in order of first appearance. Public mail domains are left
			// out.
			if(!domains.contains(domain) && !AuthPropertiesUtil.PUBLIC_DOMAINS.contains(domain) ) {
				domains.add(domain);
			}
		}
		 return domains;
	}
	
	public static JSONObject getPortalUsers(Long appId, String filterByLastActivityValue, String paginationCursor,
			int pageNo, int perPage, int totalPortalUsers ) throws Exception {
				JSONObject respJson = new JSONObject();
				// A null cursor means this is the first page, so the user count and cursor are
				// taken from the registry. On later pages the caller must pass back the cursor and
				// the count returned earlier, because they are not fetched again.
				if(paginationCursor == null) {
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
					MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
					Customer_Portals portalObj = app.getCustomerPortalEntity();
					Long clientZAID = portalObj.getIamPortalId();
					// The registry key is the app link name, a dot, and the IAM portal id. For
					// example, link "crm" and portal id 123 give "crm.123".
					String registryName = app.getApplicationLinkName() + "." + clientZAID;
					PaginationInfo paginationInfo = ShareSettingsUtil.getPaginationInfoForLastAccessFilter(filterByLastActivityValue, registryName, perPage);
					totalPortalUsers = paginationInfo.getUserCount();
					paginationCursor = paginationInfo.getPaginationCursor();
				}
				List<Long> zuidList = ShareSettingsUtil.getZuidListFromRegistry(paginationCursor, pageNo);
				// Users are fetched only for the zuids on the requested page of the registry.
				JSONArray dataList = getUsersList(zuidList, appId);
				respJson.put("data", dataList);
				respJson.put("totalUserCount", totalPortalUsers);
				respJson.put("recordsTotal", totalPortalUsers);
				respJson.put("paginationCursor", paginationCursor);
				return respJson;
			}

	public static JSONObject getPortalUsers(Long appId, int selectType, int startIndex, int noOfRecords, String filterValue, String permission, boolean isTotalRecordsNeeded, boolean isApi) throws Exception {
		
		return getPortalUsers( appId,  selectType,  startIndex,  noOfRecords,  filterValue,  permission,  isTotalRecordsNeeded, false, isApi);
	}
	public static JSONObject getPortalUsers(Long appId, int selectType, int startIndex, int noOfRecords, String filterValue, String permission, boolean isTotalRecordsNeeded) throws Exception {
		
		return getPortalUsers( appId,  selectType,  startIndex,  noOfRecords,  filterValue,  permission,  isTotalRecordsNeeded, false, false);
	}
	
	public static JSONObject getPortalUsers(Long appId, int selectType, int startIndex, int noOfRecords, String filterValue, String permission, boolean isTotalRecordsNeeded, boolean isMigratingApp, boolean isApi) throws Exception {
		// Page size is capped at 200. Asking for 500 still returns at most 200 rows.
		if(noOfRecords > 200) {
			LOGGER.log(Level.SEVERE, "No of records : {0} limit reached, Reducing it to 200", new Object[] {noOfRecords});
			noOfRecords = 200;
		}
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCAppResource resource = app.getResource();
		List<Map<String, String>> userDetailsList = new ArrayList<>(); 
		// Only selectType 1, 2 and 3 map to a status. Any other value becomes the empty string.
		// getTotalPortalUserRecordsCount uses the same mapping and must stay in step with this
		// one.
		String status = selectType==1?"Active":selectType==2?"InActive":selectType==3?"INVITED":"";
		// filterValue is lower-cased here, so it must not be null. Callers pass "" when there is
		// no filter.
		userDetailsList = isMigratingApp? getUserListPreviewC5(appId, status, permission, filterValue.toLowerCase(), startIndex, noOfRecords) : getUserList(appId, status, permission, filterValue.toLowerCase(), startIndex, noOfRecords);
		JSONArray dataJson = new JSONArray();
		JSONObject respJson = new JSONObject();
		// The API response returns early with only "portal_users". It carries no record totals, so
		// isTotalRecordsNeeded has no effect here.
		if (isApi) {
			dataJson = getPortalUsersAPIResponse(dataJson, userDetailsList, resource);
			return  respJson.put("portal_users",dataJson);
		}
		dataJson = getPortalUsersResponse(dataJson, userDetailsList, resource);
		if(isTotalRecordsNeeded) {
			respJson.put("recordsTotal", getTotalPortalUserRecordsCount(appId, selectType, filterValue, permission));
		}
		// This total counts every portal user, whatever status, permission or filter was
		// requested.
		respJson.put("totalUserCount", getUserCount(appId, null,"",""));
		respJson.put("data", dataJson);
		return respJson;
	}

	private static JSONArray getPortalUsersAPIResponse(JSONArray dataJson,List<Map<String, String>> userDetailsList,ZCAppResource resource) throws Exception {
		for(Map<String, String> userMap : userDetailsList){
			JSONObject data = new JSONObject();
			String emailId = userMap.get("email");
			String mobileNumber = userMap.get("mobileNumber");
			data.put("customer_id", userMap.get("userId"));
			data.put("zuid", userMap.get("zuid"));
			data.put("name", userMap.get("name"));
			data.put("client_name", userMap.get("clientName"));
			data.put("email_id", emailId);
			data.put("mobile_number", mobileNumber);
			data.put("status", userMap.get("status"));
			// The login id is the formatted mobile number when that number is valid, and the email
			// otherwise.
			data.put("login_id", CreatorIAMUtil.isValidMobileNumber(mobileNumber)? formatMobileNumber(mobileNumber):emailId);
			// C6 accounts expose the profile id, looked up by name. Other accounts get the profile
			// name HTML-encoded.
			if(SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId())) {
				String profileName = userMap.get("profileName");
				Long profileId = resource.getProfileEntity(profileName, 2).getProfileId();
				data.put("profile_id",profileId.toString());
			}else {
				data.put("profile_name", IAMEncoder.encodeHTML(userMap.get("profileName")));
			}
			dataJson.put(data);
		}
		return dataJson;
	}
	
	private static JSONArray getPortalUsersResponse(JSONArray dataJson,List<Map<String, String>> userDetailsList,ZCAppResource resource) throws Exception {
		for(Map<String, String> userMap : userDetailsList){
			JSONObject data = new JSONObject();
			String emailId = userMap.get("email");
			String mobileNumber = userMap.get("mobileNumber");
			data.put("customer_id", userMap.get("userId"));
			// DT_RowId repeats the user id as the row key for the table view. Keys here are
			// camelCase, while the API response uses snake_case.
			data.put("DT_RowId", userMap.get("userId"));
			data.put("zuid", userMap.get("zuid"));
			data.put("name", userMap.get("name"));
			data.put("clientName", userMap.get("clientName"));
			data.put("emailId", emailId);
			data.put("mobileNumber", mobileNumber);
			data.put("loginId", CreatorIAMUtil.isValidMobileNumber(mobileNumber)? formatMobileNumber(mobileNumber):emailId);
			if(SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId())) {
				String profileName = userMap.get("profileName");
				Long profileId = resource.getProfileEntity(profileName, 2).getProfileId();
				data.put("profileId",profileId.toString());
			}else {
				data.put("profileName", IAMEncoder.encodeHTML(userMap.get("profileName")));
			}
			dataJson.put(data);
		}
		return dataJson;
	}
	
	public static long getTotalPortalUserRecordsCount(Long appId, int selectType, String filterValue, String permission) throws Exception {
		long totalRecords=0;
		MetaManagerBeanImpl.getInstance().getApplication(appId);
		String status = selectType==1?"Active":selectType==2?"InActive":selectType==3?"INVITED":"";	
		totalRecords = getUserCount(appId, status, permission, filterValue);
		return totalRecords;
	}

	public static List<JSONObject> getAllPortals(int startIndex,
			int perPageCnt, String filterValue, String filterType,
			String filterStatus) throws Exception {
		List<JSONObject> portalObjs = new ArrayList<JSONObject>();
		SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
		query.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "IAM_PORTAL_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "PERMISSIONS"));
		query.addSelectColumn(new Column("Customer_Portals", "SELF_REGISTRATION"));
		query.addSelectColumn(new Column("Customer_Portals", "CUSTOM_DOMAIN"));
		query.addSelectColumn(new Column("Customer_Portals", "STATUS"));
		query.addSelectColumn(new Column("Customer_Portals", "DEFAULT_PROFILE_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "MANAGED_BY"));
		query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		query.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		SortColumn sortcolumn = new SortColumn(new Column("Customer_Portals", "NAME"),true);
		Join join = new Join("Customer_Portals","WebApplication",new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1);
		query.addJoin(join);
		query.setCriteria(getAllPortalsCriteria(filterValue, filterType, filterStatus));
		query.addSortColumn(sortcolumn);
	    query.setRange(new Range(startIndex,perPageCnt));
	    query = AppCreatorUtil.applyAppFilterIfAppAdmin(query);
	    
		DataObject dobj = AppCreatorUtil.getReadPersistence().get(query);
		Iterator<Row> usersItr = dobj.getRows("Customer_Portals");
		while (usersItr.hasNext()) {
			JSONObject eachPortalJson = new JSONObject();
			Row portalRow = usersItr.next();
			// PERMISSIONS is stored as a hex string, so it is parsed base 16. For example, "b"
			// gives 11, whose lowest bit is set, so the portal needs approval.
			Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"), 16);
			// With self-registration off the portal is Private. With it on, the approval bit
			// decides: set means Restricted, clear means Public. getAllPortalsCriteria filters on
			// the same rule, so change both together.
			String portalType = (Boolean)portalRow.get("SELF_REGISTRATION")?((permissions&PERMISSIONS_APPROVAL)==PERMISSIONS_APPROVAL?"Restricted":"Public"):"Private"; //No i18N
			Boolean status = "Active".equals((String)portalRow.get("STATUS")); //No i18N
			Row appRow = dobj.getRow("WebApplication", portalRow);
			String appName = (String) appRow.get("APPLICATION_NAME");
			String appLinkName = (String) appRow.get("LINK_NAME");
			Long appId = (Long) appRow.get("APPLICATION_ID");
			// "portal_id" carries the application id, not PORTAL_ID.
			eachPortalJson.put("portal_id", appId.toString());
			eachPortalJson.put("portalName", appName);
			eachPortalJson.put("appLinkName", appLinkName);
			eachPortalJson.put("portalType", portalType);
			eachPortalJson.put("status", status);
			eachPortalJson.put("clientZAID", portalRow.getLong("IAM_PORTAL_ID").toString());
			eachPortalJson.put("isDeveloperBlocked",  DevZoneWebAppUtil.isInstalledPrivateShareAppBlocked(appId));
			// A portal with a custom domain reports that domain and its verification state.
			// Otherwise the account's client subdomain plus DEFAULT_PORTAL_DOMAIN is used, and
			// that address is always reported as verified.
			if(portalRow.get("CUSTOM_DOMAIN") != null) {
				Long domainId = (Long)portalRow.get("CUSTOM_DOMAIN");
				DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", ZCCriteria.get(new Column("My_Domains","MY_DOMAIN_ID"), domainId, 0));
				Row myDomainRow = myDomainDobj.getRow("My_Domains");
				String domain = (String)myDomainRow.get("DOMAIN_NAME");
				eachPortalJson.put("portaldomain", domain);
				eachPortalJson.put("portalUrl", "https://"+domain);
				eachPortalJson.put("isVerifiedDomain", isVerifiedDomain(domain));
			} else {
				ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
				String portalUrl = "https://"+account.getClientSubDomain()+DEFAULT_PORTAL_DOMAIN+"/portal/"+appLinkName;
				eachPortalJson.put("portaldomain", account.getClientSubDomain()+DEFAULT_PORTAL_DOMAIN);
				eachPortalJson.put("portalUrl", portalUrl);
				eachPortalJson.put("isVerifiedDomain", true);
			}
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			app.getResource();
			Long profileId = (Long)portalRow.get("DEFAULT_PROFILE_ID");
			eachPortalJson.put("defaultPermission", profileId.toString());
			eachPortalJson.put("customerCount", getUserCount(appId, null,"",""));
			eachPortalJson.put("isSAMLAuthEnabled", isPortalSAMLAuthEnable(AppCreatorUtil.getZohoSpaceId().toString(),appLinkName));
			String appIconType = ApplicationProperties.getAppProperty(null, appId, 15) ;
			String appIconValue =  ApplicationProperties.getAppProperty(null, appId, 16);
			String appIconTheme =  ApplicationProperties.getAppProperty(null, appId, 17);
			String appIconForegroundTheme = ApplicationProperties.getAppProperty(null, appId, 19);
			// Defaults are applied in this order because the default icon colour is derived from
			// the icon value, so the value must be filled first.
			appIconType = appIconType != null ? appIconType : "3"; //$NON-NLS-1$
			appIconValue = appIconValue != null ? appIconValue : DashboardUtil.AppListingUtil.getAlphabetIcon(appName);
			appIconTheme = appIconTheme != null ? appIconTheme : DashboardUtil.AppListingUtil.getDefaultIconColor(appIconValue);
			appIconForegroundTheme =  appIconForegroundTheme != null ? appIconForegroundTheme : "#FFF";
			Map<String, Object> contextMap = new HashMap<String, Object>();
			contextMap.put("zcapp", app);
			// The brand colour must be in the context map before the icon colours below are
			// computed from it.
			String themeBrandColor = ApplicationThemeUtil.getThemeBrandColor(contextMap);
			contextMap.put("theme", themeBrandColor);
			eachPortalJson.put("app_icon_type", appIconType);
			eachPortalJson.put("app_icon_value",AppIconUtil.getFormattedAppIconValue(appIconValue, app.getApplicationLinkName()));
			eachPortalJson.put("app_icon_theme",CustomThemeUtil.getComputedThemeColor(appIconTheme, contextMap));
			eachPortalJson.put("app_icon_foreground_theme",CustomThemeUtil.getComputedThemeColor(appIconForegroundTheme, contextMap));
			Integer managedBy = portalRow.getInt("MANAGED_BY");
			eachPortalJson.put("managedBy", managedBy);
			// Portals not managed by Creator also get a redirect URL to the unified portal.
			if (!managedBy.equals(PortalConstants.MANAGED_BY.CREATOR.getValue())) {
				Long iamPortalId = portalRow.getLong("IAM_PORTAL_ID");
				String zohoOneRedirectUrl = ZOUnifiedPortalUtil.getRedirectURL(CreatorIAMUtil.IAM_ORG_TYPE, iamPortalId, "portals", "ZohoCreator", null, null);
				eachPortalJson.put("zohoOneRedirectUrl", zohoOneRedirectUrl);
			}
			portalObjs.add(eachPortalJson);
		}
		return portalObjs;
	}

	public static List<String> getPortalDomains() throws Exception {
		List<String> portalDomains=new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Domains"));

		selectQuery.addSelectColumn(Column.getColumn("My_Domains", "DOMAIN_NAME"));

		selectQuery.addJoin(new Join("My_Domains", "Customer_Portals", new String[]{"MY_DOMAIN_ID"}, new String[]{"CUSTOM_DOMAIN"}, 2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Customer_Portals", "CUSTOM_DOMAIN"), null, 1));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// String.valueOf turns a null domain into the text "null".
				portalDomains.add(String.valueOf((Object) zcDataSet.getValue("DOMAIN_NAME")));
			}
		}
		return portalDomains;
	}


	public static boolean isAnyPortalDomainUnverified() throws Exception {
		boolean portalUnverified=false;
		// The domain names of all portals are gathered first and then checked against the
		// custom-domain table.
		String[] portalDomains = getPortalDomains().toArray(new String[0]);
		SelectQuery selectQuery=new SelectQueryImpl(new Table("ZCCustomDomain_Urls"));

		selectQuery.addSelectColumn(Column.getColumn("ZCCustomDomain_Urls","IS_VERIFIED"));

		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), portalDomains, 8)
				.and(ZCCriteria.get(Column.getColumn("ZCCustomDomain_Urls", "IS_VERIFIED")
						, Integer.valueOf(0), 0)));

		try(ZCDataSet zcDataSet=(ZCDataSet) MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow(()->CreatorDataAccess.getDBAccess().getDataSet(selectQuery)))){
			// One matching row is enough to report an unverified domain, so the rest of the result
			// set is not read.
			if(zcDataSet.next()){
				portalUnverified=true;
			}
		}
		return portalUnverified;
	}

	public static Criteria getAllPortalsCriteria(String filterValue,
			String filterType, String filterStatus) {
		// filterType is a comma-separated list, such as "Public,Restricted". Null or empty means
		// no type filter is applied.
		List<String> filterTypes = (filterType != null && !"".equals(filterType))?Arrays.asList(filterType.split(",")):null;
		Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
		crit = crit.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), Integer.valueOf(4), 1)); //No i18N
		if(filterValue != null) {
			crit= crit.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_NAME"), filterValue, 12));
		}
		if(filterStatus != null){
			crit = crit.and(ZCCriteria.get(new Column("Customer_Portals", "STATUS"),filterStatus, 0));
		}
		// The type filter adds two conditions joined by AND: one on SELF_REGISTRATION and one on
		// the hex PERMISSIONS values. A type name other than Private, Public or Restricted adds no
		// registration value.
		if((filterTypes!=null) && !filterTypes.isEmpty()) {
			List<Boolean> registration = new ArrayList<>();
			if(filterTypes.contains("Private")) {
				registration.add(false);
			}
			if(filterTypes.contains("Public")||filterTypes.contains("Restricted")) {
				registration.add(true);
			}
			crit = crit.and(ZCCriteria.get(new Column("Customer_Portals", "SELF_REGISTRATION"),registration.toArray(),8));
			List<String> permissionPossibleValues = getPossiblePortalsPermissionValues(filterTypes);
			crit = crit.and(ZCCriteria.get(new Column("Customer_Portals", "PERMISSIONS"),permissionPossibleValues.toArray(),8));
		}
		return  crit;
	}

	// Hex permission values: odd ones carry the approval bit (restricted portals), even ones do not
	public static List<String> getPossiblePortalsPermissionValues(List<String> filterTypes) {
		List<String> perm = new ArrayList<>();
		if(filterTypes.contains("Restricted")) {
			// Restricted portals have the approval bit set, which means odd values. This yields
			// the 64 hex strings "1" to "7f".
			for(int i=1;i<=127;i+=2) {
				perm.add(Integer.toHexString(i));
			}
		}
		if(filterTypes.contains("Private")||filterTypes.contains("Public")) {
			// Public and Private portals use the even values "0" to "7e". Together with the odd
			// list, only values of seven bits or fewer can ever match.
			for(int i=0;i<127;i+=2) {
				perm.add(Integer.toHexString(i));
			}
		}
		return perm;
	}
	
}
