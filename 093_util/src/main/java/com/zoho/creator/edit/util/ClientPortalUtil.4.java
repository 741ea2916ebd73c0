package com.zoho.creator.edit.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.util.CoreUtils;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

/**
 * Helpers that create a portal's default profile and map, rename or remove its portal domains
 * across My_Domains, Customer_Portals, the Public ZCCustomDomain_Urls table, IAM and the caches.
 * Public methods report through status strings instead of throwing.
 */
public class ClientPortalUtil {
    
    private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
    public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
    
   /**
    * Used as a suffix test: names ending with it count as default subdomains and are treated apart
    * from external custom domains.
    */
   public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern");
   
    
    /**
     * Returns the new PROFILE_ID, or null after logging if any step throws.
     */
    public static Long createDefaultProfile(ZCApplication app, HttpServletRequest request) {
        Long profileID;
        
        try {
            Long loginUserId = AppCreatorAuthUtil.getUserID((String) request.getAttribute("loginUser"));
            // Holds System.currentTimeMillis(), so both datetime columns get milliseconds.
            Long currentTimeSec = System.currentTimeMillis();
            DataObject dobj = DataAccess.constructDataObject();
            Row userRow = new Row("Profiles");
            userRow.set("APPLICATION_ID", app.getApplicationId());
            userRow.set("LINK_NAME", "customer");
            userRow.set("NAME", "Customer");
            userRow.set("DESCRIPTION", "This is the default profile having only add and view permission.");
            userRow.set("CREATED_BY", loginUserId);
            userRow.set("MODIFIED_BY", loginUserId);
            userRow.set("TYPE", 2);
            userRow.set("CREATED_DATETIME", currentTimeSec);
            userRow.set("MODIFIED_DATETIME", currentTimeSec);
            dobj.addRow(userRow);
            dobj = AppCreatorUtil.getPersistenceLite().add(dobj);
            // The key is read back from the same row object after the add, so the add must fill
            // PROFILE_ID in on it.
            profileID = (Long) userRow.get("PROFILE_ID");
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception while creating Portal Profile", ex);
            return null;
        }
        return profileID;
    }
    
    /**
     * A name is free only when no ZIDDetails is mapped to it; a failed lookup reports it as taken.
     */
    public static boolean isDomainAvailable(String domainName) {
        try {
            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(domainName);
            return zidDetails == null;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while checking domain availability for "+domainName, e);
        }
        return false;
    }
    
    /**
     * Returns "success", "error" or a message when the app has no portal. Each persistence call
     * commits on its own, so an exception midway leaves the earlier deletions applied.
     */
    public static String deletePortalDomains(String appLinkName) {
        try {
            DataObject portalDobj = getCustomerPortalDobj(appLinkName, null);
            if (portalDobj.isEmpty()) {
                return "Customer Portal is not configured.";
            }
            Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            Row portalRow = portalDobj.getRow("Customer_Portals");
            Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
            Long customDomainId = (Long) portalRow.get("CUSTOM_DOMAIN");
            String customDomainName;
            if (customDomainId != null) {
                DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), customDomainId, 0));
                Row myDomainRow = myDomainDobj.getRow("My_Domains");
                customDomainName = (String) myDomainRow.get("DOMAIN_NAME");
                // The Public URL row is deleted before the My_Domains row, and the name cache is
                // invalidated only after both are gone.
                ZohoCreatorUtil.getPersistence("Public").delete(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomainName, 0)));
                myDomainDobj.deleteRow(myDomainRow);
                ZohoCreatorUtil.getPersistence().update(myDomainDobj);
                // Names under UNIQ_SUBDOMAIN_PORTAL_DOMAIN skip the IAM org-domain removal; only
                // other names go there.
                if (!customDomainName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN)) {
                    IAMProxy.getInstance().getOrgAPI(zaid.toString()).deleteOrgDomain(zaid, customDomainName);
                }
                PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(customDomainName);
            }
            String defaultDomainName = (String) portalRow.get("DOMAIN");
            if (defaultDomainName != null) {
                DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "DOMAIN_NAME"), defaultDomainName, 0));
                // CUSTOM_DOMAIN may point at the default domain's own row, which the block above
                // has then already deleted, so an empty result is expected here.
                if (!myDomainDobj.isEmpty()) {
                    Row myDomainRow = myDomainDobj.getRow("My_Domains");
                    customDomainName = (String) myDomainRow.get("DOMAIN_NAME");
                    ZohoCreatorUtil.getPersistence("Public").delete(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomainName, 0)));
                    myDomainDobj.deleteRow(myDomainRow);
                    ZohoCreatorUtil.getPersistence().update(myDomainDobj);
                    PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(customDomainName);
                }
            }
            // Both columns are cleared even when neither was set.
            portalRow.set("DOMAIN", null);
            portalRow.set("CUSTOM_DOMAIN", null);
            portalDobj.updateRow(portalRow);
            ZohoCreatorUtil.getPersistence().update(portalDobj);

            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            // The user caches are keyed by the creator user id of the account's space, not by the
            // portal.
            Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());

            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while deleting portal domains");
            return "error";
        }
        return "success";
    }
    
    /**
     * Drops the portal's current custom domain and falls back to the default subdomain when there
     * is one, otherwise to the account-wide portal URL.
     */
    public static String removePortalCustomDomain(String appLinkName) {
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Domains"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            // Reaches the My_Domains row through Customer_Portals.CUSTOM_DOMAIN, so the result
            // holds the domain the portal currently uses, filtered by app link name.
            selectQuery.addJoin(new Join("My_Domains", "Customer_Portals", new String[]{"MY_DOMAIN_ID"}, new String[]{"CUSTOM_DOMAIN"}, 1));
            selectQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            selectQuery.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
            DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
            DataObject portalDobj = getCustomerPortalDobj(appLinkName, null);
            Row portalRow = portalDobj.getRow("Customer_Portals");
            Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
            String defaultDomainName = (String) portalRow.get("DOMAIN");
            DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "DOMAIN_NAME"), defaultDomainName, 0));
            Row defaultDomainRow = myDomainDobj.getRow("My_Domains");
            Long defaultCustomDomainId = null;
            Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            if (defaultDomainRow != null) {
                defaultCustomDomainId = (Long) defaultDomainRow.get("MY_DOMAIN_ID");
            }
            Long customDomainId = (Long) portalRow.get("CUSTOM_DOMAIN");
            // The isEmpty test must come first: with no CUSTOM_DOMAIN the join yields nothing and
            // customDomainId is null. The default subdomain row is never removed here.
            if (!dobj.isEmpty() && dobj.containsTable("My_Domains") && !(customDomainId.equals(defaultCustomDomainId))) {
                Row domainRow = dobj.getRow("My_Domains");
                String portalDomainName = (String) domainRow.get("DOMAIN_NAME");
                ZohoCreatorUtil.getPersistence().delete(domainRow);
                ZohoCreatorUtil.getPersistence("Public").delete(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), portalDomainName, 0)));
                IAMProxy.getInstance().getOrgAPI(zaid.toString()).deleteOrgDomain(zaid, portalDomainName);
                JSONObject rebrandValues = new JSONObject();
                // Same portal row as portalRow, taken from the joined result.
                Long clientZAID = (Long) dobj.getRow("Customer_Portals").get("IAM_PORTAL_ID");
                // With a default subdomain the portal is pointed back at its row and IAM rebrand
                // keys use that host.
                if (defaultCustomDomainId != null) {
                    portalRow.set("CUSTOM_DOMAIN", defaultCustomDomainId);
                    portalDobj.updateRow(portalRow);
                    ZohoCreatorUtil.getPersistence().update(portalDobj);
                    rebrandValues.put("DOMAIN_NAME", "https://" + defaultDomainName);
                    rebrandValues.put("PORTAL_URL", "https://" + defaultDomainName);
                    rebrandValues.put("SUBDOMAIN_NAME", getSubDomainFromServerName(defaultDomainName));
                } else {
                    String serverName = "https://" + MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain() + DEFAULT_PORTAL_DOMAIN;
                    String portalUrl = serverName + "/portal/" + appLinkName;
                    rebrandValues.put("DOMAIN_NAME", serverName);
                    rebrandValues.put("PORTAL_URL", portalUrl);
                    rebrandValues.put("SUBDOMAIN_NAME", MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain());
                }
                CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(), rebrandValues);
                
                PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(portalDomainName);

                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();   
                Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());

                PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
                PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);

            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while removing portal custom domain", e);
            return "error";
        }
        return "success";
    }
    
    /**
     * Sets IS_VERIFIED to isInternal for one account and URL, then drops the caches that hold that
     * mapping.
     */
    private static void changeDomainVerifiedStatus(Long zcaidSurrogateKey, String portalDomainName, Boolean isInternal) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("ZCCustomDomain_Urls");
        updateQuery.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), portalDomainName, 0)));
        updateQuery.setUpdateColumn("IS_VERIFIED", isInternal);
        ZohoCreatorUtil.getPersistenceLite("Public").update(updateQuery);

        PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(portalDomainName);

        PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());

        PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
        PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
    }
    
     /**
      * Maps portalDomainName to the portal, reusing existing My_Domains and URL rows by renaming
      * them where possible. A null name or a null isInternal reaching an unboxing throws and
      * yields "error".
      */
     public static String doPortalDomainMapping(String appLinkName, String portalDomainName, String sharedBy, Boolean isAlwaysSecure, Boolean isInternal) {
        try {
            // Stored names are compared with equals, so input is lowercased to match them.
            portalDomainName = portalDomainName.toLowerCase();
            DataObject dataObj = getCustomerPortalDobj(appLinkName, null);
            Row portalRow = dataObj.getRow("Customer_Portals");
            Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            String defaultDomainName = (String) portalRow.get("DOMAIN");
            Long defaultDomainId = null;
            if (defaultDomainName != null) {
                DataObject myDomainsDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "DOMAIN_NAME"), defaultDomainName, 0));
                Row domainRow = myDomainsDobj.getRow("My_Domains");
                defaultDomainId = (Long) domainRow.get("MY_DOMAIN_ID");
            }
            Long customDomainId = (Long) portalRow.get("CUSTOM_DOMAIN");
            String customDomainName = null;
            if (customDomainId != null) {
                DataObject myDomainsDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), customDomainId, 0));
                Row domainRow = myDomainsDobj.getRow("My_Domains");
                customDomainName = (String) domainRow.get("DOMAIN_NAME");
            }
            // Remapping the current name changes only the org policy and, on premise, the verified
            // flag when IS_INTERNAL differs.
            if (portalDomainName.equals(customDomainName)) {
                portalRow = setOrRemoveOrgPolicy(portalRow, isAlwaysSecure, portalDomainName);
                dataObj.updateRow(portalRow);
                if(ZohoCreatorUtil.IS_ONPREMISE && !Boolean.valueOf(portalRow.get("IS_INTERNAL").equals(isInternal)) ){
                    changeDomainVerifiedStatus(zcaidSurrogateKey, portalDomainName, isInternal);
                }
                ZohoCreatorUtil.getPersistenceLite().update(dataObj);
                return "success";
            }
            if(ZohoCreatorUtil.IS_ONPREMISE && isInternal){
                Long clientZAID = (Long) portalRow.get("IAM_PORTAL_ID");
                CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), portalDomainName);
            }
            boolean isDefaultCustomDomain = portalDomainName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN);
            // Moving to a default-pattern name while an external domain is active first removes
            // the external one; its result string is ignored. If the name is the existing default,
            // nothing else is needed.
            if (isDefaultCustomDomain && defaultDomainId != null && !(defaultDomainId.equals(customDomainId))) {
                removePortalCustomDomain(appLinkName);
                if(portalDomainName.equals(defaultDomainName)){
                    return "success";
                }
            }
            if (isDomainAvailable(portalDomainName)) {
                // Internal mappings are always verified; otherwise only default-pattern names
                // start verified.
                boolean isVerified =  isInternal ? true : isDefaultCustomDomain; //for internal domain mapping, always verified.
                // Renames in place when a custom domain exists, except when a default-pattern name
                // has no default row to rename, or an external name would overwrite the default
                // subdomain row. Those cases insert new rows.
                if (customDomainName != null && (!isDefaultCustomDomain || defaultDomainId != null) && !(!isDefaultCustomDomain && customDomainId.equals(defaultDomainId))) {
                    // Default-pattern names rename the default row; external names rename the
                    // current custom row.
                    Long domainId = isDefaultCustomDomain ? defaultDomainId : customDomainId;
                    DataObject dataObject = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
                    Row domainRow = dataObject.getRow("My_Domains");
                    String oldCustomDomainName = (String) domainRow.get("DOMAIN_NAME");
                    UpdateQuery updateQuery = new UpdateQueryImpl("ZCCustomDomain_Urls");
                    updateQuery.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), oldCustomDomainName, 0)));
                    updateQuery.setUpdateColumn("CUSTOMDOMAIN_URL", portalDomainName);
                    updateQuery.setUpdateColumn("IS_VERIFIED", isVerified);
                    ZohoCreatorUtil.getPersistenceLite("Public").update(updateQuery);
                    
                    // The old name no longer resolves after the rename, so its cache entry must
                    // go.
                    PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(oldCustomDomainName);
                    
                    if (isDefaultCustomDomain) {
                        portalRow.set("DOMAIN", portalDomainName);
                    }
                    portalRow.set("CUSTOM_DOMAIN", domainId);
                    // Renaming keeps MY_DOMAIN_ID, so CUSTOM_DOMAIN and other references stay
                    // valid.
                    domainRow.set("DOMAIN_NAME", portalDomainName);
                    dataObject.updateRow(domainRow);
                    ZohoCreatorUtil.getPersistenceLite().update(dataObject);
                } else {
                    Row domainRow = new Row("My_Domains");
                    domainRow.set("DOMAIN_NAME", portalDomainName);
                    dataObj.addRow(domainRow);
                    if (isDefaultCustomDomain) {
                        portalRow.set("DOMAIN", portalDomainName);
                    }
                    // The new My_Domains row and the portal change are written together by the
                    // dataObj update below.
                    portalRow.set("CUSTOM_DOMAIN", domainRow.get("MY_DOMAIN_ID"));
                    
                    DataObject dataObject = DataAccess.constructDataObject();

                    // sharedBy must be a numeric id string; a parse failure returns "error" before
                    // this branch writes anything.
                    Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
                    Row row2 = new Row("ZCCustomDomain_Urls");
                    row2.set("SPACE_ID_CREATOR_USER_ID", userId);
                    row2.set("CUSTOMDOMAIN_URL", portalDomainName);
                    row2.set("IS_VERIFIED", isVerified);
                    row2.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
                    dataObject.addRow(row2);
                    
                    ZohoCreatorUtil.getPersistenceLite("Public").update(dataObject);
                }
                portalRow = setOrRemoveOrgPolicy(portalRow, isAlwaysSecure, portalDomainName);
                Long clientZAID = (Long) portalRow.get("IAM_PORTAL_ID");
                // A failure to add the trusted domain is logged and the mapping is still saved.
                try {
                    if (isVerified) {
                        CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), portalDomainName);
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception while updating portal info", e);
                }
                dataObj.updateRow(portalRow);
                ZohoCreatorUtil.getPersistenceLite().update(dataObj);
                
                PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(portalDomainName);

                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());

                PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
                PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
                
            } else {
                // Taken names get a message that depends on whether they match the default
                // subdomain pattern.
                return isDefaultCustomDomain ? "subdomain already exists" : "domain already taken.";
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while updating portal info", e);
            return "error";
        }
        return "success";
    }
     
}
