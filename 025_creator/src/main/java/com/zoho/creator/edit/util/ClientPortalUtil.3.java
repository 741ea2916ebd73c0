package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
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
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.google.common.net.InternetDomainName;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.manager.PortalUserManagerImpl;
import com.zoho.creator.authz.internal.processor.portal.PortalProcessorImpl;
import com.zoho.creator.authz.portal.helper.PortalDomainHelper;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ClientPortalUtil {
	private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
	
	/**
	 * Both patterns are read once, when the class is loaded.
	 */
	public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
	public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern");
	private static final ServiceConfigSupplier SERVICE_CONFIG_SUPPLIER = ServiceConfigSupplier.getInstance();

	
	
	
	/**
	 * Removes the portal's custom domain from the local tables, the public URL table and IAM, then
	 * rewrites the portal's IAM rebrand URLs. Any exception is logged and "error" is returned.
	 */
	public static String removePortalCustomDomainForPlatform(String appLinkName) {
		try {
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Domains"));
			selectQuery.addSelectColumn(new Column( null, "*"));
			
			selectQuery.addJoin(new Join("My_Domains", "Customer_Portals", new String[] { "MY_DOMAIN_ID" },  new String[] { "CUSTOM_DOMAIN" }, 1));
			selectQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
			selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication","LINK_NAME"), appLinkName, 0));
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
			
			
			DataObject portalDobj = getCustomerPortalDobj(appLinkName, null);
			Row portalRow = portalDobj.getRow("Customer_Portals");
			Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
			String defaultDomainName = (String) portalRow.get("DOMAIN");
			DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", ZCCriteria.get(new Column("My_Domains", "DOMAIN_NAME"), defaultDomainName, 0)); 
			Row defaultDomainRow = myDomainDobj.getRow("My_Domains");
			
			Long defaultCustomDomainId = null;
			
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			if (defaultDomainRow != null) {
				defaultCustomDomainId = (Long) defaultDomainRow.get("MY_DOMAIN_ID");
				
			}
			
			Long customDomainId = (Long) portalRow.get("CUSTOM_DOMAIN");
			// Acts only when the join found a custom domain row and the portal does not already
			// point at the row for its default DOMAIN. Otherwise nothing is removed and "success"
			// is still returned.
			if (!dobj.isEmpty() && dobj.containsTable("My_Domains") && !customDomainId.equals(defaultCustomDomainId)) {
				
				Row domainRow = dobj.getRow("My_Domains");
				String portalDomainName = (String) domainRow.get("DOMAIN_NAME");
				
				// The local domain row is deleted first, then the public URL mapping, then the IAM
				// org domain. portalDomainName is read before the delete because every later step
				// needs it.
				ZohoCreatorUtil.getPersistence().delete(domainRow);
				
				// Both the account id and the domain name are matched, so only this account's
				// mapping for the domain is deleted.
				PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence(). delete(ZCCriteria.get(new Column("ZCCustomDomain_Urls","ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"), portalDomainName, 0)));
				
				
				IAMProxy.getInstance().getClientPortalAPI(zaid.toString()).deletePortalOrgDomain(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(), zaid.toString(), portalDomainName);
				
				JSONObject rebrandValues = new JSONObject();
				Long clientZAID = (Long) dobj.getRow("Customer_Portals").get("IAM_PORTAL_ID");
				// With a default domain row, the portal is pointed back at it and the URLs use
				// that host directly. Without one, CUSTOM_DOMAIN is left as it is and the URLs are
				// built from the client subdomain plus DEFAULT_PORTAL_DOMAIN.
				if(defaultCustomDomainId != null)
				{
					String portalUrl = "https://" + defaultDomainName;
					String forgotPasswordRecoveryUrl = new StringBuilder(portalUrl).append("/reset?serviceurl=").append(portalUrl).append("/").append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/").append(appLinkName).append("/myProfile").toString();
					portalRow.set("CUSTOM_DOMAIN", defaultCustomDomainId);
					portalDobj.updateRow(portalRow);
					ZohoCreatorUtil.getPersistence().update(portalDobj);
					rebrandValues.put("DOMAIN_NAME", portalUrl);
					rebrandValues.put("PORTAL_URL", portalUrl);
					rebrandValues.put("SUBDOMAIN_NAME", getSubDomainFromServerName(defaultDomainName));
					rebrandValues.put("ForgotPasswordURL", forgotPasswordRecoveryUrl);
						 
				}
				else{
					
					String serverName = ("https://" + MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain() + DEFAULT_PORTAL_DOMAIN);
					String portalUrl = serverName + "/portal/" + appLinkName;
					String forgotPasswordRecoveryUrl = new StringBuilder(portalUrl).append("/reset?serviceurl=").append(portalUrl).append("/").append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/").append(appLinkName).append("/myProfile").toString();
					
					rebrandValues.put("DOMAIN_NAME", serverName);
					rebrandValues.put("PORTAL_URL", portalUrl);
					rebrandValues.put("SUBDOMAIN_NAME", MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain());
					rebrandValues.put("ForgotPasswordURL", forgotPasswordRecoveryUrl);
					
				}
				CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(), rebrandValues);
				// Cached lookups keyed by the removed domain and by the space's creator user id
				// are dropped, so they no longer resolve to the old domain.
				PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(portalDomainName);
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
	            Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());	            
				PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(creator_Space_Surrogate_Key);				
				PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(creator_Space_Surrogate_Key);
			}
			
			return "success";
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while removing portal custom domain", e);
			
			return "error";
		}
	}
	
	/**
	 * Returns "success", "error" or a message when the app has no customer portal. Callers must
	 * tell these strings apart.
	 */
	public static String removePortalCustomDomain(String appLinkName) {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Customer_Portals portal = app.getCustomerPortalEntity();
			if (portal == null) {
				return "Customer Portal is not configured.";
			}
			
			Long currentDomainId = portal.getCustomDomain();
			if (currentDomainId != null) {
				String currentDomain = PortalDomainHelper.getInstance().getMyDomain(currentDomainId);
				
				// Only a domain that does not end in UNIQ_SUBDOMAIN_PORTAL_DOMAIN is treated as
				// custom. The portal is then switched back through the processor with
				// "default-subdomain".
				if (!currentDomain.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN)) {
					PortalContext portalContext = new PortalContext(app.getApplicationId());
					portalContext.setSubDomain("default-subdomain");
					PortalProcessorImpl.getInstance().updateDomain(portalContext);
				}
			}
			
			return "success";
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while removing portal custom domain", e);
			
			return "error";
		}
	}
	
	/**
	 * Pushes the domain, portal, subdomain and forgot-password URLs for portalDomainName to the
	 * IAM rebrand keys. The row is returned unchanged, and a failure is only logged.
	 */
	public static Row setOrRemoveOrgPolicy(Row portalRow, boolean isAlwaysSecure, String portalDomainName) {
		try {
			Long clientZAID = (Long) portalRow.get("IAM_PORTAL_ID");
			String subdomain = getSubDomainFromServerName(portalDomainName);

			String portalUrl = "https://" + portalDomainName;
			
			Long applicationId = (Long) portalRow.get("APPLICATION_ID");
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			String forgotPasswordRecoveryUrl = new StringBuilder(portalUrl).append("/reset?serviceurl=").append(portalUrl).append("/").append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/").append(app.getApplicationLinkName()).append("/myProfile").toString();
			
			JSONObject rebrandValues = new JSONObject();
			rebrandValues.put("DOMAIN_NAME", portalUrl);
			rebrandValues.put("PORTAL_URL", portalUrl);
			rebrandValues.put("SUBDOMAIN_NAME", subdomain);
			rebrandValues.put("ForgotPasswordURL", forgotPasswordRecoveryUrl);
			CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(),rebrandValues);
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while updating portal org policy", e);
		}
		
		return portalRow;
	}
	
	public static DataObject addAppCustomerRow() 
	{
		return addAppCustomerRow(null);
	}
	
	/**
	 * Makes sure the placeholder MyUsers row for APP_CUSTOMER_MAILID exists in the persistence of
	 * sharedBy, or of the current account when sharedBy is null. Returns the existing lookup
	 * result or the newly written row, and null on any failure.
	 */
	public static DataObject addAppCustomerRow(String sharedBy) {
		try {
			Long zcAccountId = null;
			Long registryId = null;
			Persistence pers;
			
			if(sharedBy != null)
			{
				pers = AppCreatorUtil.getPersistence(sharedBy);
				ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
				zcAccountId = zohoCreatorBean.getAccountId();
				registryId = zohoCreatorBean.getRegistryIdByName("Internal Users");
			}
			else
			{
				pers = AppCreatorUtil.getPersistence();
				zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
				registryId = ShareSettingsUtil.getRegistryIdByName("Internal Users");
			}
			
			Criteria crit = new Criteria(new Column("MyUsers","EMAIL_ID"), DataModelConstants.APP_CUSTOMER_MAILID, 0);
			DataObject dob = pers.get("MyUsers",crit);
			
			Row row = dob.getRow("MyUsers");
			if(row == null) {
				
				// The new user row needs a REGISTRY_ID, so the "Internal Users" registry is
				// created first when missing.
				if (registryId == null) {
					Row appCustomerUserRegistryRow = new Row ("User_Registry");
					appCustomerUserRegistryRow.set("ZC_ACCOUNT_ID", zcAccountId);
					appCustomerUserRegistryRow.set("TYPE", 1);
					appCustomerUserRegistryRow.set("NAME", "Internal Users");
					dob.addRow(appCustomerUserRegistryRow);
					pers.update(dob);
					
					// REGISTRY_ID is read only after pers.update, which fills in the generated
					// key.
					registryId = appCustomerUserRegistryRow.getLong("REGISTRY_ID");
					
				}
				
				
				
				// A fresh DataObject makes the second update carry only the new user row.
				dob = new WritableDataObject();

				row = new Row("MyUsers");
				row.set("EMAIL_ID", DataModelConstants.APP_CUSTOMER_MAILID);
				row.set("ZUID", -103L );
				row.set("IAM_ZUID", -103L );
				row.set("ROLE", "7");
				row.set("STATUS", "Active");
				row.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus() );
				row.set("CONFIRMATION_STATUS", "ACCEPTED");
				row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus() );
				row.set("USER_NAME", "appcustomer");
				row.set("NAME", "appcustomer");
				row.set("REGISTRY_ID", registryId);
				row.set("ZC_ACCOUNT_ID", zcAccountId);
				row.set("CREATED_DATETIME",System.currentTimeMillis());
				row.set("MODIFIED_DATETIME",System.currentTimeMillis());

				dob.addRow(row);
				pers.update(dob);

			}

			return dob;
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Exception while updating portal info", e);
			return null;
		}
	}
	
	/**
	 * Updates every Customer_Portals row of appId to "Active" or "InActive". A null status fails
	 * on unboxing.
	 */
	public static void portalStatusToggle(Long appId,Boolean status) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals","APPLICATION_ID"), appId, 0));
		updateQuery.setUpdateColumn("STATUS",status?"Active":"InActive");
		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	public static String getSubDomainFromServerName(String serverName){
	            
	        // InternetDomainName.from throws IllegalArgumentException for a string that is not a
	        // valid domain name.
	        InternetDomainName domainName = InternetDomainName.from(serverName);
	        
	        // Splits off the public suffix and the registrable label, and returns every label
	        // before them. "a.b.example.com" has 4 parts and suffix "com" has 1, so 4 > 1 + 1 and
	        // the first 4 - 1 - 1 = 2 parts give "a.b". "shop.example.co.uk" has suffix "co.uk"
	        // with 2 parts, so the result is "shop". Names with no label before the registrable
	        // part, such as "example.com", go to DomainUtil instead.
	        if (domainName.hasPublicSuffix() && domainName.parts().size() > domainName.publicSuffix().parts().size() + 1) {
	            int subdomainEnd = domainName.parts().size() - domainName.publicSuffix().parts().size() - 1;
	            // send only subdomains
	            return String.join(".", domainName.parts().subList(0, subdomainEnd));
	        }
	        
	        return DomainUtil.getSubDomainFromDomain(serverName);
	}

	/**
	 * Returns the text between the first and the last dot: "portal.example.com" gives "example"
	 * and "a.b.example.com" gives "b.example". Fewer than two dots, or a null name, gives "".
	 */
	public static String getDomainFromServerName(String serverName) {
		String domain = "";
		int count = StringUtils.countMatches(serverName, ".");
		
		if (count > 1) {
			int index = serverName.indexOf(".");
			if (index != -1) {
				domain = serverName.substring((index + 1), serverName.lastIndexOf("."));
			}
		}
		return domain;
	}

	/**
	 * Looks up the portal bound to domainName through the cached persistence of sharedBy. Returns
	 * an empty map when no portal uses the domain or the lookup fails.
	 */
	public static HashMap<String, String> getDomainDetailsForPortalAccount(String domainName, String sharedBy) {
		HashMap<String, String> domainDetails = new HashMap<String, String>();
		try {
			SelectQuery query = new SelectQueryImpl(new Table("My_Domains"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("My_Domains", "DOMAIN_NAME"), domainName, 0));
			query.addJoin(new Join("My_Domains", "Customer_Portals", new String[] { "MY_DOMAIN_ID" }, new String[] { "CUSTOM_DOMAIN" }, 1));
			query.addJoin(new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
			
			DataObject dobj = ZohoCreatorUtil.getCachedPer(sharedBy).get(query);
		
			if (!dobj.isEmpty()) {
				Row Cust_Row = dobj.getRow("Customer_Portals");
				// A My_Domains row can exist without a portal pointing at it.
				if (Cust_Row != null) {
					Row appRow = dobj.getRow("WebApplication", Cust_Row);
					domainDetails.put("portalName", (String)appRow.get("LINK_NAME"));
					domainDetails.put("appName", (String)appRow.get("APPLICATION_NAME"));
					domainDetails.put("status", (String)Cust_Row.get("STATUS"));
					domainDetails.put("clientZAID", ((Long)Cust_Row.get("IAM_PORTAL_ID")).toString());
					domainDetails.put("portalUserId", ((Long)Cust_Row.get("USER_ID")).toString());
					domainDetails.put("registration", ((Boolean)Cust_Row.get("SELF_REGISTRATION"))?"Allowed":"Not Allowed");
					domainDetails.put("Permissions", (String)Cust_Row.get("PERMISSIONS"));
					domainDetails.put("allowedSignupType", ((Integer)Cust_Row.get("ALLOWED_SIGNUP_TYPES")).toString());
					
					// "gAnalyticsId" is present only when an id is set, so callers must allow the
					// key to be missing.
					if (Cust_Row.get("GOOGLE_ANALYTICS_ID") != null) {
						domainDetails.put("gAnalyticsId", (String)Cust_Row.get("GOOGLE_ANALYTICS_ID"));
					
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Exception while getting userdetails from Domain", e);
		}
		return domainDetails;
	}
	
	
	/**
	 * Returns [ZID, SCREEN_NAME] for the subdomain within the current account, or an empty list
	 * when nothing matches or the lookup fails.
	 */
	public static List<String> getUserDetailsFromSubDomain(String domainName) {
		List<String> userDetails = new ArrayList<String> ();
		try {
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			SelectQuery query = new SelectQueryImpl(new Table("Account_Properties"));
			query.addSelectColumn(new Column(null, "*"));
			query.addJoin(new Join("Account_Properties", "Creator_Zids", new String[] { "SPACE_ID_CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));
			query.addJoin(new Join("Creator_Zids", "Creator_ScreenNames", new String[] { "SCREEN_NAME_ID" }, new String[] { "SCREEN_NAME_ID" }, 2));
			// Limits the result to one row. With the ascending sort, the lowest
			// SPACE_ID_CREATOR_USER_ID wins when several rows share the subdomain.
			query.setRange(new Range(1,1) );
			query.addSortColumn(new SortColumn(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), true));
			query.setCriteria(ZCCriteria.get(new Column("Account_Properties", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Account_Properties", "SUBDOMAIN"), domainName, 0)));
			DataObject dobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(query);
			if (!dobj.isEmpty()) {
				Row accRow =  dobj.getRow("Account_Properties");
				Row zidRow = dobj.getRow("Creator_Zids",accRow);
				Row screenRow = dobj.getRow("Creator_ScreenNames",zidRow);
				userDetails.add(((Long) zidRow.get("ZID")).toString());
				userDetails.add((String)screenRow.get("SCREEN_NAME"));
			}
		}catch(Exception e) {
			LOGGER.log(Level.INFO,"Exception while getting userdetails from Domain", e);
		}
		return userDetails;
	}
	
	/**
	 * Uses the first row when several users share the ZUID, and returns an empty map when none
	 * match.
	 */
	public static HashMap<String, String> getUserDetails(String sharedBy,Long zuid) throws DataAccessException {
		HashMap<String, String> userDetails = new HashMap<String, String>();
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers", "USER_ID"));
		query.addSelectColumn(new Column("MyUsers", "USER_NAME"));
		query.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		query.addSelectColumn(new Column("MyUsers", "ZUID"));
		query.addSelectColumn(new Column("MyUsers", "STATUS"));
		query.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));
		
		Criteria ct = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);
		query.setCriteria(ct);
		DataObject dobj = ZohoCreatorUtil.getCachedPer(sharedBy).get(query);
		
		if (dobj.containsTable("MyUsers")) {
			Row firstRow=  dobj.getFirstRow("MyUsers");
			userDetails.put("userName", (String) firstRow.get("USER_NAME"));
			userDetails.put("emailId",(String)firstRow.get("EMAIL_ID"));
			userDetails.put("status",(String)firstRow.get("STATUS"));
			userDetails.put("confirmationStatus",(String)firstRow.get("CONFIRMATION_STATUS"));
		}
		
		return userDetails;
		
	}
	
	/**
	 * Returns false for a null zuid, zuid -100, a missing ZCAccountUsers instance, an unmapped
	 * zuid or MissingMetaObjectException. Other exceptions propagate.
	 */
	public static boolean isPortalUserFromZuid(Long zuid) throws Exception
	{
		try
		{
			if(zuid == null || zuid.longValue() == -100L) 
			{
				return false;
			}
			
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			if(zcAccountUsers == null)
			{
				return false;
			}
			
			Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
			if(userId == null)
			{
				return false;
			}
			
			return zcAccountUsers.isPortalUser(userId);
		}
		catch(MissingMetaObjectException mex)
		{
			LOGGER.log(Level.SEVERE,"Exception while fetching portal user entity", mex);
			return false;
		}
	}
	
	/**
	 * Any exception from the lookup reaches the caller.
	 */
	public static boolean isPortalUser(Long userId) throws MissingMetaObjectException,Exception
	{
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		return zcAccountUsers.isPortalUser(userId);
	}
	
	public static JSONObject addPortalUsers(String appLinkName, String[] emailIds, Long profileId) throws Exception{
		
		// List.of throws NullPointerException for a null array or a null element.
		List<String> emailIdsList = List.of(emailIds);
		
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		JSONObject resultJSON = PortalUserManagerImpl.getInstance(zcApplication.getApplicationId()).addUsers(emailIdsList, profileId, true).getUIResponseJSON();
		
		return resultJSON;
	}

	
}
