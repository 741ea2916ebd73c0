package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceConstants;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientPortalUtil {

	public static final Integer PERMISSIONS_APPROVAL = 1;

	public static List<JSONObject> getAllPortals(int startIndex, int perPageCnt, String filterValue, String filterType, String filterStatus) throws Exception {
		List<JSONObject> portalObjs = new ArrayList<>();

		SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
		query.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "PERMISSIONS"));
		query.addSelectColumn(new Column("Customer_Portals", "SELF_REGISTRATION"));
		query.addSelectColumn(new Column("Customer_Portals", "CUSTOM_DOMAIN"));
		query.addSelectColumn(new Column("Customer_Portals", "STATUS"));
		query.addSelectColumn(new Column("Customer_Portals", "DEFAULT_PROFILE_ID"));
        
        query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        query.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        
		SortColumn sortcolumn = new SortColumn(new Column("Customer_Portals", "NAME"), true);
		
		Join join = new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
		query.addJoin(join);

		query.setCriteria(getAllPortalsCriteria(filterValue, filterType, filterStatus));

		// Results are sorted by portal NAME ascending, and the range gives paging from startIndex
		// with perPageCnt rows.
		query.addSortColumn(sortcolumn);
		query.setRange(new Range(startIndex, perPageCnt));
		DataObject dobj =AppCreatorUtil.getReadPersistence().get(query);
		Iterator<Row> usersItr = dobj.getRows("Customer_Portals");
		while(usersItr.hasNext()) {
			JSONObject eachPortalJson = new JSONObject();

			Row portalRow = usersItr.next();
			// PERMISSIONS is stored as a hex string, and the lowest bit (PERMISSIONS_APPROVAL)
			// marks approval; "b" parses to 11, which is odd, so approval is on.
			Integer permissions = Integer.parseInt(((String)portalRow.get("PERMISSIONS")),16);
			// Without self-registration the portal is Private; with it, the approval bit makes it
			// Restricted, and otherwise it is Public.
			String portalType = (Boolean)portalRow.get("SELF_REGISTRATION") ? (((permissions&PERMISSIONS_APPROVAL) == PERMISSIONS_APPROVAL) ? "Restricted" : "Public") : "Private";
			Boolean status = "Active".equals((String)portalRow.get("STATUS"));

			// Each portal row is paired with its joined WebApplication row.
			Row appRow = dobj.getRow("WebApplication", portalRow);
			String appName = (String)appRow.get("APPLICATION_NAME");
			String appLinkName = (String)appRow.get("LINK_NAME");
			Long appId = (Long)appRow.get("APPLICATION_ID");

			eachPortalJson.put("portal_id",appId.toString());
			eachPortalJson.put("portalName", appName);	
			eachPortalJson.put("appLinkName", appLinkName);	
			eachPortalJson.put("portalType", portalType);
			eachPortalJson.put("status", status);

			if(portalRow.get("CUSTOM_DOMAIN") != null) {
				Long domainId = (Long)portalRow.get("CUSTOM_DOMAIN");
				DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains",ZCCriteria.get(new Column("My_Domains","MY_DOMAIN_ID"),domainId,0));
				Row myDomainRow = myDomainDobj.getRow("My_Domains");
				String domain = (String)myDomainRow.get("DOMAIN_NAME");
				// Development setups serve portals on port 9000.
				eachPortalJson.put("portalUrl", "https://" + domain + (LiveUtil.IS_DEVELOPMENT_SETUP ? ":9000" : ""));	
			}
			else {
				ZCAccount act = MetaManagerBeanImpl.getInstance().getAccount();
                String port = LiveUtil.IS_DEVELOPMENT_SETUP ? ":9000" : "";
				String portalUrl = "https://"+act.getClientSubDomain()+DEFAULT_PORTAL_DOMAIN+port+"/portal/"+appLinkName;
				eachPortalJson.put("portalUrl", portalUrl);
			}
			MetaManagerBeanImpl.getInstance().getResource(appId);
			Long profileId = (Long)portalRow.get("DEFAULT_PROFILE_ID");
			// DEFAULT_PROFILE_ID must be set on every portal row, or toString fails here.
			eachPortalJson.put("defaultPermission",profileId.toString());
			eachPortalJson.put("customerCount",getUserCount(appId, null, "", ""));
			eachPortalJson.put("isSAMLAuthEnabled", isPortalSAMLAuthEnable(AppCreatorUtil.getZohoSpaceId().toString(), appLinkName));

			String appIconType = ApplicationProperties.getAppProperty(null, appId, 15);
			String appIconName = ApplicationProperties.getAppProperty(null, appId, 16);
			String appIconTheme = ApplicationProperties.getAppProperty(null, appId, 17);

			appIconType = appIconType != null ? appIconType : "3";
			appIconName = appIconName != null ? appIconName : DashboardUtil.AppListingUtil.getAlphabetIcon(appName);
			// This runs after the name fallback so the default colour is derived from the resolved
			// icon name.
			appIconTheme = appIconTheme != null ? appIconTheme : DashboardUtil.AppListingUtil.getDefaultIconColor(appIconName);

			eachPortalJson.put("app_icon_type",appIconType);
			eachPortalJson.put("app_icon_name",appIconName);
			eachPortalJson.put("app_icon_theme",appIconTheme);
			portalObjs.add(eachPortalJson);
		}
		return portalObjs;
	}

	public static Criteria getAllPortalsCriteria(String filterValue, String filterType, String filterStatus) {
		// filterType is comma-separated, for example "Public,Restricted"; null or empty applies no
		// type filter.
		List<String> filterTypes = (filterType != null && !"".equals(filterType)) ? Arrays.asList(filterType.split(",")) : null;
		Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
		crit = crit.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"), Integer.valueOf(4), 1));
		if(filterValue != null) {
			crit = crit.and(ZCCriteria.get(new Column("WebApplication","APPLICATION_NAME"), filterValue, 12));
		}
		if(filterStatus != null) {
			crit = crit.and(ZCCriteria.get(new Column("Customer_Portals","STATUS"), filterStatus, 0));
		}
		if(filterTypes != null && !filterTypes.isEmpty()) {
			List<Boolean> registration = new ArrayList<>();
			if(filterTypes.contains("Private")) {
				registration.add(false);
			}
			if(filterTypes.contains("Public") || filterTypes.contains("Restricted")) {
				registration.add(true);
			}
			// Private maps to SELF_REGISTRATION false, and Public or Restricted to true. An
			// unrecognised type adds nothing to either list.
			crit = crit.and(ZCCriteria.get(new Column("Customer_Portals","SELF_REGISTRATION"), registration.toArray(), 8));

			List<String> permissionPossibleValues = getPossiblePortalsPermissionValues(filterTypes);
			crit = crit.and(ZCCriteria.get(new Column("Customer_Portals","PERMISSIONS"), permissionPossibleValues.toArray(), 8));
		}
		return crit;
	}

	public static List<String> getPossiblePortalsPermissionValues(List<String> filterTypes) {
		List<String> perm = new ArrayList<>();
		if(filterTypes.contains("Restricted")) {
			// Restricted portals have the approval bit set, so this lists every odd value from 1
			// to 127 in hex ("1", "3", ... "7f"). A stored value above 0x7f is never listed.
			for(int i=1; i<=127; i=i+2) {
				perm.add(Integer.toHexString(i));
			}
		}
		if(filterTypes.contains("Private") || filterTypes.contains("Public")) {
			// The even values 0 to 126 ("0", "2", ... "7e") have the approval bit clear, which
			// covers Private and Public.
			for(int i=0; i<127; i=i+2) {
				perm.add(Integer.toHexString(i));
			}
		}
		return perm;
	}

	public static void setPortalPermissions(ZCApplication app, Long portalUserId,List<Long> sharedPageIds, List<Long> sharedComponentIds) throws DataAccessException {
		DataObject dataObject = DataAccess.constructDataObject();
		for(Long pageId : sharedPageIds) {
			Row row = new Row("My_Shared_Pages");
			row.set("PAGE_ID", pageId);
			row.set("USER_ID", portalUserId);
			dataObject.addRow(row);
		}
		for(Long componentId : sharedComponentIds) {
			Row row = new Row("My_Shared_Components");
			row.set("PAGE_COMPONENT_ID", componentId);
			row.set("USER_ID", portalUserId);
			dataObject.addRow(row);
		}
		// The user is linked to the application only when at least one page or component is
		// shared.
		if(!sharedPageIds.isEmpty() || !sharedComponentIds.isEmpty()) {
			Row row = new Row("User_Applications");
			row.set("APPLICATION_ID", app.getApplicationId());
			row.set("USER_ID", portalUserId);
			dataObject.addRow(row);
		}
		// Deleting first makes the new lists replace the user's earlier shares rather than add to
		// them. With both lists empty the user ends with no shared pages, components or
		// application link.
		ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("My_Shared_Pages","USER_ID"),portalUserId,0));
		ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("My_Shared_Components","USER_ID"),portalUserId,0));	
		ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("User_Applications","USER_ID"),portalUserId,0));
		ZohoCreatorUtil.getPersistenceLite().add(dataObject);
	}

	/**
	 * Every Active portal becomes InActive. A non-null sharedBy selects that user's persistence,
	 * and null selects the current one.
	 */
	public static void disableAllCustomerPortals(String sharedBy) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		updateQuery.setCriteria(new Criteria(new Column("Customer_Portals", "STATUS"), "Active", 0));
		updateQuery.setUpdateColumn("STATUS", "InActive");
		if(sharedBy != null) {
			ZohoCreatorUtil.getPersistence(sharedBy).update(updateQuery);
		}
		else {
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
	}

	/**
	 * Returns an empty object when appLinkName has no portal row. A template saved for the portal
	 * wins over the defaults.
	 */
	public static JSONObject getEmailTemplateJson(String appLinkName, Integer type, HttpServletRequest request) throws DataAccessException, JSONException,Exception {
		DataObject dob = getCustomerPortalDobj(appLinkName, null);
		Row row = dob.getRow("Customer_Portals");
		JSONObject contentJson = new JSONObject();
		if(row!=null) {
			Long portalId = (Long)row.get("PORTAL_ID");
			SelectQuery query = new SelectQueryImpl(new Table("Customer_Portal_Templates"));
			query.addJoin(new Join("Customer_Portal_Templates","Email_Templates",
					new String[]{"TEMPLATE_ID"},new String[]{"EMAIL_TEMPLATE_ID"},1));
			Criteria criteria = new Criteria(new Column("Customer_Portal_Templates", "PORTAL_ID"),portalId, 0);
			criteria = criteria.and(new Criteria(new Column("Customer_Portal_Templates","TEMPLATE_TYPE"),type,0));
			query.setCriteria(criteria);
			query.addSelectColumn(new Column(null, "*"));
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
			if(dobj.isEmpty()) {
				if(AuthUtil.isPlatform()) {
					// In the platform branch, type 1 selects the invite template and any other
					// type selects reset-password.
					String templateType = (type.intValue() == 1) ? ServiceConstants.EmailTemplateType.PORTAL_INVITE.getStringValue() :ServiceConstants.EmailTemplateType.PORTAL_RESET_PASSWORD.getStringValue();
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getDeveloperScopeId().toString());
					ZCApplication developerApp = zohoCreatorBean.getApplication(appLinkName);
					ZCService zcservice = zohoCreatorBean.getService(developerApp.getApplicationId());
					contentJson = new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(templateType), zcservice,AuthUtil.getDeveloperScopeId().toString()).generateContentJSON(false);
				}
				else {
					contentJson = getDefaultEmailTemplateJson(type, request);
				}
			}
			else {
				Row templateRow = dobj.getRow("Email_Templates");
				Long fileId = (Long)templateRow.get("EMAIL_CONTENT");
				TemplatesUtil temp = TemplatesUtil.getInstance();
		        String templatecontent = temp.getFileContent(fileId);
		        contentJson = new JSONObject(templatecontent);
			}
			
			Long adminUserId = (Long)row.get("ADMINISTRATOR");
			HashMap<String, String> adminDetails = getAdminDetails(adminUserId);
			// Sender and reply-to fall back to the portal administrator's email when the portal
			// sets none.
			contentJson.put("sender",row.get("FROM_EMAIL") != null ? (String)row.get("FROM_EMAIL") : adminDetails.get("email"));
			contentJson.put("replyto",row.get("REPLYTO_EMAIL") != null ? (String)row.get("REPLYTO_EMAIL") : adminDetails.get("email"));
		}
		return contentJson;
	}

	/**
	 * This is read only inside methods, so declaring it after them does not change its value at
	 * use.
	 */
	public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");

}
