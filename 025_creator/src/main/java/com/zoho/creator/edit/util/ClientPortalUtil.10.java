package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ClientPortalUtil {
	private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class
			.getName());
		
	/**
	 * Bit mask tested against the hex PERMISSIONS value of a portal row.
	 */
	public static final Integer PERMISSIONS_ISALWAYSSECURE = 8;
	/**
	 * Read once at class load, so a later change to the rebrand value is not seen by this class.
	 */
	public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
		
	/**
	 * Returns "" when the portal or domain lookup throws. A custom domain takes its scheme from
	 * the PERMISSIONS flag, and the default subdomain always uses https.
	 */
	public static String getPortalURL(String appLinkName, String sharedBy) {
		String portalURL = "";
		try {
			DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
			Row portalRow = dobj.getRow("Customer_Portals");

			Long domainId = (Long) portalRow.get("CUSTOM_DOMAIN");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount account = mmb.getAccount();

			if (domainId != null) {
				DataObject dataObject = ZohoCreatorUtil.getPersistence()
						.get("My_Domains",
								new Criteria(new Column("My_Domains",
										"MY_DOMAIN_ID"), domainId,
										0));
				Row domainRow = dataObject.getRow("My_Domains");
				portalURL = (String) domainRow.get("DOMAIN_NAME");
				// PERMISSIONS is stored as a hex string
				Integer  permissions = Integer.parseInt((String) portalRow.get("PERMISSIONS"),16);
				// The flag is a bit test, not an equality test, so other bits may be set. For
				// example, PERMISSIONS "C" parses to 12, and 12 & 8 = 8 gives https, while "4"
				// parses to 4, and 4 & 8 = 0 gives http.
				boolean isAlwaysSecure = ( permissions & ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE ) == ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE;
				if(isAlwaysSecure){
					portalURL = "https://"+portalURL;
				}else{
					portalURL = "http://"+portalURL;
				}
				
			} else {
				String subdomain = account.getClientSubDomain();
				// The default pattern is appended with no separator, so any dot or prefix between
				// the subdomain and the domain must come from the pattern itself.
				portalURL = "https://"+subdomain+ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return portalURL;
	}

	/**
	 * Fills and returns the caller's map. Keys are added only for settings that are present,
	 * except hideTopBar, which is always set once a settings row exists. On error, the map is
	 * returned with whatever was already put.
	 */
	public static Map<String,String> getPortalProperties(String sharedBy, String serverUrl, Map<String, String> portalProps) {

		try {
			DataObject userSettingsDO = BusinessUtil.getUserSettings(sharedBy);
			Row userSettingsRow = userSettingsDO.getRow("UserSettings");
			if (userSettingsRow != null) {
				String logoSRC = "";
				String favIconSRC = "";

				String userLogo = (String) userSettingsRow.get("LOGO");
				String favIcon = (String) userSettingsRow.get("FAV_ICON");
				// String.valueOf turns a null column into "null", not "", so a missing IMAGE_URL
				// passes this check and ends up as an empty logoImageURL below.
				String logoImageUrl = String.valueOf(userSettingsRow.get("IMAGE_URL"));

				if (userLogo != null && !"".equals(userLogo)) {
					logoSRC = serverUrl+ "/userhome/" + sharedBy
							+ "/setup/companydetails/downloadLogo?filepath=/"
							+ userSettingsRow.get("LOGO");
					portalProps.put("logohomeSRC", logoSRC);
					portalProps.put("logohomeClass", "rebrandingLogo");
					portalProps.put("logoliveSRC", logoSRC);
				}
				
				if (favIcon != null && !"".equals(favIcon)) {
					favIconSRC = serverUrl+ "/userhome/" + sharedBy
							+ "/setup/companydetails/downloadLogo?filepath=/"
							+ userSettingsRow.get("FAV_ICON");
					portalProps.put("favIcon", favIconSRC);
				}
				if (!"".equals(logoImageUrl)) {
					// Only absolute http or https URLs are kept, and they are HTML-attribute
					// encoded. Any other value blanks the key so the page shows no external logo.
					if(logoImageUrl.startsWith("http://") || logoImageUrl.startsWith("https://")) {
						portalProps.put("logoImageURL", IAMEncoder.encodeHTMLAttribute(logoImageUrl));
					} else {
						portalProps.put("logoImageURL", "");
					}
				}	
				if(!"".equals(String.valueOf(userSettingsRow.get("SIGNOUT_URL"))) ) {
					portalProps.put("signOutURL", String.valueOf(userSettingsRow.get("SIGNOUT_URL")));
				}
				portalProps.put("hideTopBar", String.valueOf(userSettingsRow.get("IS_TOPBAR")));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return portalProps;
	}
	
	/**
	 * Portal, page and page component must all exist because of the inner joins. Owner, user,
	 * page, view and base-criteria rows are optional because of the left joins. The result is
	 * limited to one page link name inside this app's portal.
	 */
	public static DataObject getAppDetailsForPageLinkName(String appLinkName,String pageLinkName, String sharedBy) throws DataAccessException {

		DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);

		Row portalRow = dobj.getRow("Customer_Portals");
		Long portalId = (Long) portalRow.get("PORTAL_ID");


		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null,"*"));

		String[] baseTableColumns = {"APPLICATION_ID"};
		String[] referencedTableColumns = {"APPLICATION_ID"};
		Join join = new Join("WebApplication", "Customer_Portals", baseTableColumns, referencedTableColumns,
				Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "APPLICATION_ID" };
		referencedTableColumns = new String[] { "APPLICATION_ID" };
		join = new Join("WebApplication", "Application_Owner", baseTableColumns, referencedTableColumns,
				Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "USER_ID" };
		referencedTableColumns = new String[] { "USER_ID" };
		join = new Join("Application_Owner", "MyUsers", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PORTAL_ID" };
		referencedTableColumns = new String[] { "PORTAL_ID" };
		join = new Join("Customer_Portals", "Portal_Pages", baseTableColumns, referencedTableColumns,
				Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		join = new Join("Portal_Pages", "Page_Component", baseTableColumns, referencedTableColumns,
				Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "ZCPAGES_ID" };
		// The same PAGE_COMPONENT_ID is joined to both ZCPages and AppCreator_Views, so a
		// component resolves to whichever of the two holds that id.
		join = new Join("Page_Component", "ZCPages", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "VIEW_ID" };
		join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);
		
		baseTableColumns = new String[] { "VIEW_ID" };
		referencedTableColumns = new String[] { "VIEW_ID" };
		join = new Join("AppCreator_Views", "View_To_BaseCriteria", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		Criteria cri = new Criteria(new Column("Portal_Pages", "PAGE_LINK_NAME"), pageLinkName, 0);
		cri = cri.and(new Criteria(new Column("Portal_Pages","PORTAL_ID"), portalId, 0));
		selectQuery.setCriteria(cri);

		DataObject existingDO = ZohoCreatorUtil.getPersistence(sharedBy).get(selectQuery);
		return existingDO;
	}
	/**
	 * Returns an empty list on failure. If a row fails partway through, such as a null IS_PUBLISH
	 * on unboxing, the pages already gathered are still returned.
	 */
	public static List<Map<String, Object>> getCustomPages(String appLinkName, String sharedBy){
		List<Map<String, Object>> customPagesList = new ArrayList<Map<String, Object>>();
		try{
			DataObject portalPagesDobj = ClientPortalUtil.getCustomPortalPagesDobj(appLinkName, sharedBy, null, null);
			Iterator<Row> rows = portalPagesDobj.getRows("Portal_Pages");
			while (rows.hasNext()) {
				Map<String, Object> pageDetails = new HashMap<String, Object>();
				Row portalPageRow = rows.next();
				Row pageComponentRow = portalPagesDobj.getRow("Page_Component", portalPageRow);
				pageDetails.put("pageComponentId", (Long)portalPageRow.get("PAGE_COMPONENT_ID"));
				pageDetails.put("displayName",(String) pageComponentRow.get("DISPLAY_NAME"));
				pageDetails.put("pageLinkName",  (String) portalPageRow.get("PAGE_LINK_NAME"));
				pageDetails.put("isPublished",  ((Boolean) portalPageRow.get("IS_PUBLISH")).booleanValue());
				customPagesList.add(pageDetails);
			}		
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
		}
		return customPagesList;
	}
	
	/**
	 * Returns null on any error but an empty array when no user matches, so callers can tell the
	 * two apart.
	 */
	public static JSONArray getUsersList(List<Long> zuidList, Long appId){
		List<List<String>> userList =  new ArrayList<List<String>>();
		try{
			SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
			select.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
			select.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
			select.addSelectColumn(new Column("MyUsers", "USER_ID"));
			select.addSelectColumn(new Column("MyUsers", "ZUID"));
			select.addSelectColumn(new Column("MyUsers", "USER_NAME"));
			select.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			select.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));			
			select.addSelectColumn(new Column("MyUsers", "STATUS"));
			select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] { "USER_ID" }, Join.INNER_JOIN));

			Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId,0);			
			cri = cri.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
			cri = cri.and(ZCCriteria.get(new Column("MyUsers", "ZUID"),zuidList.toArray(), 8));
			
			select.setCriteria(cri);
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
			DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
			JSONArray dataJson = new JSONArray();
			if (!userListDobj.isEmpty()) {
				Iterator<Row> rows = userListDobj.getRows("MyUsers");
				while (rows.hasNext()) {
					Row row = rows.next();
					String emailId = row.getString("EMAIL_ID");
					String mobileNumber = row.getString("MOBILE_NUMBER");

					JSONObject data = new JSONObject();						
					data.put("customer_id", row.get("USER_ID").toString());
					data.put("DT_RowId", row.get("USER_ID").toString());
					data.put("zuid",row.get("ZUID").toString());
					data.put("name", row.get("USER_NAME").toString());
					data.put("emailId", emailId);
					// A valid mobile number is preferred as the login id, and the email is used
					// otherwise.
					data.put("loginId", CreatorIAMUtil.isValidMobileNumber(mobileNumber) ? formatMobileNumber(mobileNumber): emailId );
					String profileName = resource.getProfileName(Long.parseLong(row.get("USER_ID").toString()));
					
					// One account type gets a profile id and the other a profile name, so
					// consumers must handle either key.
					if (SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId())) {
						Long profileId = resource.getProfileEntity(profileName, 2).getProfileId();
						data.put("profileId", profileId.toString());
					} else {
						data.put("profileName", profileName);
					}
					dataJson.put(data);
				}

			}
			return dataJson;
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Error in getting Customer list", e);
		}
		return null;
	}
	
	public static List<List<String>> getUserList(Long appId, String status, ZCAppResource resource, String filterValue,Integer startIndex, Integer noOfRecords) throws DataAccessException {
		// The page size is capped at 200 rows. A null noOfRecords fails here on unboxing, before
		// any query runs.
		if (noOfRecords > 200) {
			LOGGER.log(Level.SEVERE, "No of records : {0} limit reached, Reducing it to 200", noOfRecords);
			noOfRecords = 200;
		}
		SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
		select.addSelectColumn(Column.getColumn("MyAppUsers", "*"));
		select.addSelectColumn(Column.getColumn("MyUsers", "*"));
		select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] { "USER_ID" }, Join.INNER_JOIN));

		Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId,0);
		Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), "6", 0);
		Criteria statusCri = null;
		// INVITED is matched against CONFIRMATION_STATUS, and every other status against STATUS.
		// The count overloads use the same split.
		if(status.equals("INVITED")){
             statusCri = new Criteria(new Column("MyUsers", "CONFIRMATION_STATUS"), status, 0);
		}else{
		     statusCri = new Criteria(new Column("MyUsers", "STATUS"), status, 0);
		}
		Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12);
		filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12));

		// The rows are sorted by MYAPPUSER_ID so that consecutive ranges page through a stable
		// order.
		select.setRange(new Range(startIndex, noOfRecords));
		select.addSortColumn(new SortColumn(new Column("MyAppUsers",("MYAPPUSER_ID")), true));
		select.setCriteria(appCri.and(roleCri).and(statusCri).and(filterCri));
		List<List<String>> userList =  new ArrayList<List<String>>();
		DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
		if (!userListDobj.isEmpty()) {
			Iterator<Row> rows = userListDobj.getRows("MyUsers");
			while (rows.hasNext()) {
				Row row = rows.next();
				// Each entry is ordered as name, email, user id, zuid, profile name. The profile
				// name is null when no resource is given.
				List<String> user = new ArrayList<String>();
				user.add(row.get("USER_NAME").toString());
				user.add(row.get("EMAIL_ID").toString());
				user.add(row.get("USER_ID").toString());
				user.add(row.get("ZUID").toString());
				String profileName = null;
				if (resource != null) {
					profileName = resource.getProfileName(Long.parseLong(row.get("USER_ID").toString()));
				}

				user.add(profileName);
				userList.add(user);
			}

		}
		return userList;
	}
    
    /**
     * The criteria here mirror getUserList, so this count matches the pages it returns for the
     * same status and filter. Any error gives 0. The finally block closes the data set before the
     * connection, and a failure there is thrown as SQLException.
     */
    public static int getUserCount(Long appId, String status,String filterValue) throws SQLException {
	
		DataSet ds = null;
		Connection con = null;
		int userCount = 0;
		try {
			SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
			select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());
			select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] { "USER_ID" }, Join.INNER_JOIN));
			Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId,0);
			Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), "6", 0);
			Criteria statusCri = null;
			if(status.equals("INVITED")){
				 statusCri = new Criteria(new Column("MyUsers", "CONFIRMATION_STATUS"), status, 0);
			}else{
				 statusCri = new Criteria(new Column("MyUsers", "STATUS"), status, 0);
			}
			Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12);
			filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12));
			select.setCriteria(appCri.and(roleCri).and(statusCri).and(filterCri));
		    con = RelationalAPI.getInstance().getConnection();
		    ds = RelationalAPI.getInstance().executeQuery(select,con);
			if (ds.next()) {
				userCount = (Integer) ds.getValue(1);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Problem with getting count from DB ",e);
		} finally {
			if (ds != null) {
				ds.close();
			}
			if (con != null) {
				con.close();
			}
		}
		return userCount;
	}
	
	/**
	 * Counts customers across all apps except Deleted users and apps filtered out by the exclusion
	 * criteria. The inner join to WebApplication also drops users whose application row is
	 * missing.
	 */
	public static int getTotalUserCount() throws SQLException {
		
		DataSet ds = null;
		Connection con = null;
		int userCount = 0;
		try {
			SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
			select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());
			select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] { "USER_ID" }, Join.INNER_JOIN));
			select.addJoin(new Join("MyAppUsers", "WebApplication", new String[] {"APPLICATION_ID"}, new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
			Criteria roleCri;
			roleCri = ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0).and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));
			roleCri = roleCri.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
			select.setCriteria(roleCri);
			con = RelationalAPI.getInstance().getConnection();
		    ds = RelationalAPI.getInstance().executeQuery(select,con);
			if (ds.next()) {
				userCount = (Integer) ds.getValue(1);
			}			
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Problem with getting count from DB ",e);
		} finally {
			if (ds != null) {
				ds.close();
			}
			if (con != null) {
				con.close();
			}
		}
		return userCount;
	}
	
	/**
	 * -1 means unlimited and wins outright. Otherwise the larger of the plan limit and the
	 * complementary limit applies. For example, plan 100 and complementary 250 give 250. If the
	 * plan lookup throws, both stay 0 and the result is 0.
	 */
	public static long getMaxUserLimit() {
		long count = 0;
		long complementaryCount = 0;
		try {
			UpdatePlanBean updBean = UpdatePlanImpl.getInstance();
			ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
			count = updBean.getMaxLimit(Limit.CUSTOMERS);
			ZCUsage_Properties zcUsagePropComplementary = account.getPlanDetails().getZCUsageProperty("COMPLEMENTARY_CUSTOMER");
			if(zcUsagePropComplementary != null )
			{
				complementaryCount = zcUsagePropComplementary.getMaxLimit();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Problem with getting portal user Max-Lmit", e);
		}
		// -1 means unlimited
		return (count == -1) ? -1 : Math.max(count, complementaryCount);
	}
	
	/**
	 * Unlike the three-argument overload, status and filter are optional here and are skipped when
	 * null or empty. Deleted users are always excluded.
	 */
	public static int getUserCount(Long appId, String status, String permission,String filterValue) throws SQLException {
	
		DataSet ds = null;
		Connection con = null;
		int userCount = 0;
		try {
			SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
			select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());
			select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] { "USER_ID" }, Join.INNER_JOIN));
			Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId,0);						
			cri = cri.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0)).and(ZCCriteria.get(new Column("MyUsers", "STATUS"),"Deleted", 1));
			if(status != null && !"".equals(status)){
			  if(status.equals("INVITED")){
				cri = cri.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), status, 0));
			   }else{
				cri = cri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), status, 0));
			 }
			}
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ZCAppResource resource = app.getResource();
			Profiles profile = resource.getProfileEntity(permission);
			// A permission that resolves to no profile leaves the count unfiltered by profile
			// rather than giving 0.
			if (profile != null) {
				cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profile.getProfileId(),0));
			}
			if(filterValue != null && !"".equals(filterValue))
			{
				Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterValue, 10);
				filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filterValue, 10));
				cri = cri.and(filterCri);
			}
			select.setCriteria(cri);
		    con = RelationalAPI.getInstance().getConnection();
		    ds = RelationalAPI.getInstance().executeQuery(select,con);
			if (ds.next()) {
				userCount = (Integer) ds.getValue(1);
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Problem with getting count from DB ",e);
		} finally {
			if (ds != null) {
				ds.close();
			}
			if (con != null) {
				con.close();
			}
		}
		
		return userCount;
	}
}
