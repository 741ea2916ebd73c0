package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.util.CoreUtils;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ClientPortalUtil {
    
    private static final java.util.logging.Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
    
    /**
     * Bit flags packed into the hex PERMISSIONS column. Each value is a distinct power of two, so
     * the flags can be combined with |.
     */
    public static final Integer PERMISSIONS_APPROVAL = 1;
    public static final Integer PERMISSIONS_AUTOAPPROVALFORZCRM = 2;
    public static final Integer PERMISSIONS_SENDAPPROVALSTATUS = 4;
    public static final Integer PERMISSIONS_ISALWAYSSECURE = 8;
    public static final Integer PERMISSIONS_NOTIFYSIGNUP = 32;
    public static final Integer PERMISSIONS_EMAILCHANGE = 64;
    /**
     * Read from rebrand configuration once, when the class loads. verifyDomain compares it as a
     * suffix.
     */
    public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern");
    
    public static Row setOrRemoveOrgPolicy(Row portalRow, boolean isAlwaysSecure,String portalDomainName) {
        try {
        	// On a development setup that is not on-premise, the secure flag is always cleared,
        	// but the URLs below still use https on port 9000.
        	if(LiveUtil.IS_DEVELOPMENT_SETUP && !ZohoCreatorUtil.IS_ONPREMISE){
        		isAlwaysSecure=false;
        	}
                // PERMISSIONS is stored as a hex string of bit flags. A null or non-hex value
                // throws here, so the exception is logged and the row comes back unchanged.
                Integer permissions = Integer.parseInt((String) portalRow.get("PERMISSIONS"), 16);
                if (isAlwaysSecure) {
                    permissions |= PERMISSIONS_ISALWAYSSECURE;
                    // The IAM org policy is changed before the rebrand keys. If a later step
                    // fails, the policy and the row's PERMISSIONS stay changed while the URLs keep
                    // their old scheme.
                    CreatorIAMUtil.setOrgPolicy(((Long) portalRow.get("IAM_PORTAL_ID")).toString(), "1");
                } else {
                    // Clears the flag bit, the same as permissions & ~FLAG. For example, "2d" (45
                    // = 32+8+4+1) becomes 37, stored as "25".
                    permissions = ~(~permissions | PERMISSIONS_ISALWAYSSECURE);
                    CreatorIAMUtil.setOrgPolicy(((Long) portalRow.get("IAM_PORTAL_ID")).toString(), "0");
                }
                portalRow.set("PERMISSIONS", Integer.toHexString(permissions));
                Long clientZAID = (Long) portalRow.get("IAM_PORTAL_ID");
                String subdomain = getSubDomainFromServerName(portalDomainName);
                JSONObject rebrandValues = new JSONObject();
                
                if(LiveUtil.IS_DEVELOPMENT_SETUP && !ZohoCreatorUtil.IS_ONPREMISE)	{
            		rebrandValues.put("DOMAIN_NAME", "https"+"://"+portalDomainName+":9000");
            		rebrandValues.put("PORTAL_URL", "https"+"://"+portalDomainName+":9000");
            		rebrandValues.put("SUBDOMAIN_NAME", subdomain);
            	}
            	else {
            		rebrandValues.put("DOMAIN_NAME", (isAlwaysSecure ? "https" : "http")+"://"+portalDomainName);
                    rebrandValues.put("PORTAL_URL", (isAlwaysSecure ? "https" : "http")+"://"+portalDomainName);
                    rebrandValues.put("SUBDOMAIN_NAME",subdomain);
            	}
                CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(), rebrandValues);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while updating portal org policy", e);
        }
        // Returns the same row after changing it in place. Nothing is written to the database
        // here, so the caller has to persist it.
        return portalRow;
    }

    public static String verifyDomain(String appLinkName, String domainName,
            String verificationCode) {
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            Boolean isAutoVerified = Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("domainAutoVerified")) || LiveUtil.IS_DEVELOPMENT_SETUP;
            // Ownership is checked against the code only when auto-verification is off, either
            // through the rebrand key or on a development setup.
            boolean isVerifiedSuccessfully = isAutoVerified || DomainVerificationUtil.verifyDomainOwnership(domainName, verificationCode);
            if (!isVerifiedSuccessfully) 
            {
                return "error";
            }
            Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            // Property 605 is overwritten with a new value only after verification passes.
            ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 605,
                DomainVerificationUtil.getDomainVerificationCode(7)
            );

            UpdateQuery updateQuery = new UpdateQueryImpl("ZCCustomDomain_Urls");
            updateQuery.setCriteria(ZCCriteria.get(
                new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"),zcaidSurrogateKey, 0)
                .and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"),domainName, 0))
            );
            // Always true at this point, because a failed verification has already returned
            // "error".
            updateQuery.setUpdateColumn("IS_VERIFIED", isVerifiedSuccessfully);
            ZohoCreatorUtil.getPersistenceLite("Public").update(updateQuery);
            try {
                // Domains under the shared portal subdomain pattern are not added as trusted
                // domains. A failure in this block is logged and does not change the result.
                if ( !domainName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN)) {

                    Customer_Portals portalObj = app.getCustomerPortalEntity();
                    String clientZAID =(portalObj.getIamPortalId()).toString();
                    CoreUtils.getInstance().addTrustedDomain(clientZAID, domainName);

                }
            } catch (Exception e) {
                LOGGER.log( Level.SEVERE, "Exception while verifying domain", e);
            }
            // Caches are cleared after the database update, so lookups by domain and by user read
            // the new verified state.
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(domainName);
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();         
            Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_Space_Surrogate_Key);
            return "success";
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while verifying domain", e);
            return "error";
        }
    }

    public static DataObject addAppCustomerRow() {
        return addAppCustomerRow(null);
    }

    /**
     * With sharedBy null, the current account's persistence and registry are used. If the app
     * customer user already exists, the fetched DataObject holding that row is returned unchanged.
     * Returns null on any failure.
     */
    public static DataObject addAppCustomerRow(String sharedBy) {
        try {
            Long zcAccountId = null ;
            Long registryId = null ;
            
            Persistence pers ;
            
            if ( sharedBy != null ) {
                    pers = AppCreatorUtil.getPersistence( sharedBy );
                    ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean( sharedBy );
                    zcAccountId = zohoCreatorBean.getAccountId();
                    registryId = zohoCreatorBean.getRegistryIdByName( "Internal Users" );
            } else {
                    pers = AppCreatorUtil.getPersistence();            
                    zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
                    registryId = ShareSettingsUtil.getRegistryIdByName( "Internal Users" );
            }
            
            Criteria crit = new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.APP_CUSTOMER_MAILID, 0);
            DataObject dob = pers.get("MyUsers", crit);
            Row row = dob.getRow("MyUsers");

            if (row == null)
            {
                // The "Internal Users" registry is created and saved first, so its generated
                // REGISTRY_ID can be read and set on the new user row.
                if (registryId == null)
                {
                    Row appCustomerUserRegistryRow = new Row("User_Registry");
                    appCustomerUserRegistryRow.set("ZC_ACCOUNT_ID",
                        zcAccountId);
                    appCustomerUserRegistryRow.set("TYPE",
                        1);
                    appCustomerUserRegistryRow.set("NAME",
                        "Internal Users");
                    dob.addRow(appCustomerUserRegistryRow);
                    pers.update(dob);
                    registryId = appCustomerUserRegistryRow.getLong(
                        "REGISTRY_ID");
                }
                // A fresh DataObject keeps the registry row from being written a second time with
                // the user row.
                dob = new WritableDataObject();
                row = new Row("MyUsers");
                row.set("EMAIL_ID", DataModelConstants.APP_CUSTOMER_MAILID);
                row.set("ZUID",-103L);
				row.set("ROLE", "7");
                row.set("STATUS", "Active");
                row.set("CONFIRMATION_STATUS", "ACCEPTED");
                row.set("USER_NAME", "appcustomer");
                row.set("REGISTRY_ID", registryId);
                dob.addRow(row);
                pers.update(dob);
            }
            return dob;
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception while updating portal info", e);
        }
        return null;
    }

    public static boolean updatePortal(JSONObject paramObj, ZCApplication app) {
        try {
            // Any flag missing from paramObj counts as false, so its permission bit is cleared.
            boolean registration = paramObj.has("registration") ? paramObj.getBoolean("registration") : false;
			boolean notifySignup=paramObj.has("notifySignup") ? paramObj.getBoolean("notifySignup") : false;
			boolean allowEmailChange =paramObj.has("allowEmailChange") ? paramObj.getBoolean("allowEmailChange") : false;
            Long loginUserId = AppCreatorAuthUtil.getUserID(CreatorIAMUtil.getCurrentZuid().toString());

            DataObject data =  getCustomerPortalDobj(app.getApplicationLinkName(), null);
            Row portalRow = data.getRow("Customer_Portals");
            Integer permissions = Integer.parseInt((String) portalRow.get("PERMISSIONS"), 16);
            UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
            updateQuery.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0));
            updateQuery.setUpdateColumn("SELF_REGISTRATION", registration);
            updateQuery.setUpdateColumn("MODIFIED_BY", loginUserId);
            updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
            boolean approval = paramObj.has("approval") ? paramObj.getBoolean("approval") : false;
            boolean autoApproveForZCRM = paramObj.has("autoApproveForZCRM") ? paramObj.getBoolean("autoApproveForZCRM") : false;
            boolean sendApprovalStatus = paramObj.has("sendApprovalStatus") ? paramObj.getBoolean("sendApprovalStatus") : false;
            
            // gAnalyticsId must be present, because get throws when the key is missing and the
            // method then returns false. An empty string clears the stored ID.
            String googleAnalyticsId = (String) paramObj.get("gAnalyticsId");
            if (googleAnalyticsId != null && !"".equals(googleAnalyticsId)) {
                updateQuery.setUpdateColumn("GOOGLE_ANALYTICS_ID", googleAnalyticsId);
            } else {
                updateQuery.setUpdateColumn("GOOGLE_ANALYTICS_ID", null);
            }
            
            // STATUS and CURRENT_STATUS are only changed when portalStatus is sent, and they are
            // kept in step ("Active"/1, "InActive"/0).
            if (paramObj.has("portalStatus")) {
                updateQuery.setUpdateColumn("STATUS", paramObj.getBoolean("portalStatus") ? "Active":"InActive");
                updateQuery.setUpdateColumn("CURRENT_STATUS", paramObj.getBoolean("portalStatus") ? 1:0);
            }
            
            if (paramObj.has("isInternal")) {
                updateQuery.setUpdateColumn("IS_INTERNAL", paramObj.getBoolean("isInternal"));
            }
            String  defaultProfile = paramObj.has("defaultProfile") ? paramObj.getString("defaultProfile") : null;
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCAppResource resource = mmb.getResource(app.getApplicationId());

            // The default profile is written in its own query, before the main update. If a later
            // step fails, this change stays even though the method returns false. A non-numeric ID
            // throws, and an unknown profile ID is ignored.
            if(defaultProfile != null) {
                Profiles profile = resource.getProfileEntity(Long.valueOf(Long.parseLong(defaultProfile)));
                if(profile != null) {
                    UpdateQuery s = new UpdateQueryImpl("Customer_Portals");
                    Criteria c = new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0);
                    s.setCriteria(c);
                    s.setUpdateColumn("DEFAULT_PROFILE_ID", profile.getProfileId());
                    ZohoCreatorUtil.getPersistence().update(s);
                }
            }
            if (registration && approval) {
                permissions |= PERMISSIONS_APPROVAL;

                if (autoApproveForZCRM) {
                    permissions |= PERMISSIONS_AUTOAPPROVALFORZCRM;

                    MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                    ZCAccount account = mmbi.getAccount();

                    ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCRM);
                    String ticket = systemConnection != null ? systemConnection.getAuthKey() : null;
                    // Creates the CRM system connection only when none exists or it has no auth
                    // key, so an existing connection is never replaced.
                    if (ticket == null || "".equals(ticket)) {
                        ConnectionInfo connectionInfo = new ConnectionInfo();
                        connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,Connections.SystemService.ZOHOCRM.getServiceLinkName()) );
                        connectionInfo.setSharedBy(account.getZohoSpaceId() != null ? account.getZohoSpaceId().toString() : "");
                        ConnectionUtil.createIfNotExist(connectionInfo);
                    }
                    
                } else {
                    permissions = ~(~permissions | PERMISSIONS_AUTOAPPROVALFORZCRM);
                }
                
                if (sendApprovalStatus) {
                    permissions |= PERMISSIONS_SENDAPPROVALSTATUS;
                    
                } else {
                    permissions = ~(~permissions | PERMISSIONS_SENDAPPROVALSTATUS);
                }
            } else {
                // Only the APPROVAL bit is cleared. The auto-approval and send-status bits keep
                // their earlier values until approval is turned on again.
                permissions = ~(~permissions | PERMISSIONS_APPROVAL);
            }
            // The NOTIFYSIGNUP bit also needs registration, but NOTIFY_SIGNUP_TO below follows
            // notifySignup alone.
            if (registration && notifySignup) {
                permissions |= PERMISSIONS_NOTIFYSIGNUP;
            } else {
                permissions = ~(~permissions | PERMISSIONS_NOTIFYSIGNUP);
            }
            if (allowEmailChange) {
                permissions |= PERMISSIONS_EMAILCHANGE;
            } else {
                permissions = ~(~permissions | PERMISSIONS_EMAILCHANGE);
            }

            updateQuery.setUpdateColumn("PERMISSIONS", Integer.toHexString(permissions));
            
            if (notifySignup) {
                Long signupNotifRecipient = (paramObj.has("signupNotifRecipient")) ? Long.valueOf(paramObj.getString("signupNotifRecipient")) : null;
                // If the recipient is not an administrator or developer, NOTIFY_SIGNUP_TO is left
                // as it was and only a log entry is written.
                if (resource.isAdministratorOrDeveloper(signupNotifRecipient)) {
                    updateQuery.setUpdateColumn("NOTIFY_SIGNUP_TO", signupNotifRecipient);
                } else {
                   LOGGER.log(Level.SEVERE, "NOTIFY_SIGN_UP - {0} isAdmin/Dev {1}  app-id {2}", new Object[]{signupNotifRecipient,resource.isAdministratorOrDeveloper(signupNotifRecipient),resource.getApplicationId()});
                }
            } else {
                // When signup notification is off, the recipient falls back to the application
                // owner.
                Long ownerId = resource.getApplicationOwner().getUserId();
                updateQuery.setUpdateColumn("NOTIFY_SIGNUP_TO", ownerId);
            }
            
            ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
            return true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while updating portal info", e);
        }
        return false;
    }

    /**
     * Changes only STATUS and leaves CURRENT_STATUS alone. A null status throws when it is
     * unboxed.
     */
    public static void portalStatusToggle(Long appId, Boolean status) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"),appId, 0));
		updateQuery.setUpdateColumn("STATUS",status ? "Active" : "InActive");
		AppCreatorUtil.getPersistence().update(updateQuery);
	}
    /**
     * Needs at least two dots. "app.example.com" gives "app", while "example.com", an empty value
     * or null gives "".
     */
    public static String getSubDomainFromServerName(String serverName) {
        String subDomain = "";
        int count = StringUtils.countMatches(serverName, ".");
        if (count > 1) {
            int index = serverName.indexOf(".");
            if (index != -1) {
                subDomain = serverName.substring(0, index);
            }
        }
        return subDomain;
    }

    /**
     * Returns the text between the first and last dot. "a.b.example.com" gives "b.example",
     * "app.example.com" gives "example", and fewer than two dots gives "".
     */
    public static String getDomainFromServerName(String serverName) {
        String domain = "";
        int count = StringUtils.countMatches(serverName, ".");
        if (count > 1) {
            int index = serverName.indexOf(".");
            if (index != -1) {
                domain = serverName.substring(index + 1, serverName.lastIndexOf("."));
            }
        }
        return domain;
    }
    /**
     * Returns an empty map when no portal uses the domain or the query fails. If a later cast or
     * unboxing throws, the keys added before it stay in the map.
     */
    public static HashMap<String, String> getDomainDetailsForPortalAccount(String domainName, String sharedBy) {
        HashMap<String, String> domainDetails = new HashMap<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("My_Domains"));
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(new Criteria(new Column("My_Domains", "DOMAIN_NAME"), domainName, 0));
            query.addJoin(new Join("My_Domains", "Customer_Portals", new String[]{"MY_DOMAIN_ID"}, new String[]{"CUSTOM_DOMAIN"}, 1));
            query.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            DataObject dobj = ZohoCreatorUtil.getCachedPer(sharedBy).get(query);
            if(!dobj.isEmpty()) {
                // Only the first matching portal row is used.
                Row row = dobj.getRow("Customer_Portals");
                if(row != null) {
                    Row appRow = dobj.getRow("WebApplication", row);
                    domainDetails.put("portalName", (String)appRow.get("LINK_NAME"));
                    domainDetails.put("appName", (String)appRow.get("APPLICATION_NAME"));
                    domainDetails.put("status", (String)row.get("STATUS"));
                    domainDetails.put("clientZAID", ((Long) row.get("IAM_PORTAL_ID")).toString());
                    domainDetails.put("portalUserId", ((Long) row.get("USER_ID")).toString());
                    domainDetails.put("registration", (Boolean)row.get("SELF_REGISTRATION") ? "Allowed":"Not Allowed");
                    domainDetails.put("Permissions",(String)row.get("PERMISSIONS"));
                    if(row.get("GOOGLE_ANALYTICS_ID") != null) {
                        domainDetails.put("gAnalyticsId", (String)row.get("GOOGLE_ANALYTICS_ID"));
                    }
                    
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception while getting userdetails from Domain", e);
        }
        return domainDetails;
    }
}
