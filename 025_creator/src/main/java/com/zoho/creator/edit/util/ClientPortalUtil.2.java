package com.zoho.creator.edit.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.internal.processor.portal.PortalProcessorImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class ClientPortalUtil {

    private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
    /**
     * Read once when the class loads. It is appended directly after the subdomain in portal URLs,
     * so it must carry its own leading separator.
     */
    public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");

    /**
     * Loads the portal of the application with this link name, together with its WebApplication
     * and MyUsers rows. A non-null sharedBy reads through that owner's persistence; null uses the
     * current one.
     */
    public static DataObject getCustomerPortalDobj(String appLinkName, String sharedBy) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        query.addJoin(new Join("Customer_Portals", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));

        query.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
        if (sharedBy != null) {
            return ZohoCreatorUtil.getPersistence(sharedBy).get(query);
        } else {
            return ZohoCreatorUtil.getPersistence().get(query);
        }
    }

    /**
     * Returns null when the application has no portal, and also when any exception occurs. Callers
     * cannot tell "no template" apart from a failure.
     */
    public static DataObject getCustomTemplateDobj(String appLinkName, String sharedBy, String action) {
        try {
            DataObject portalDOb = getCustomerPortalDobj(appLinkName, sharedBy);
            if (portalDOb.size("Customer_Portals") <= 0) {
                return null;
            }
            Long portalId = (Long) portalDOb.getRow("Customer_Portals").get("PORTAL_ID");
            SelectQuery query = new SelectQueryImpl(new Table("Portal_Templates"));
            query.addSelectColumn(new Column(null, "*"));
            Join join = new Join("Portal_Templates", "ZCTemplates", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 1);
            Join cssJoin = new Join("Portal_Templates", "ZCTemplates_CSS", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 1);
            query.addJoin(join);
            query.addJoin(cssJoin);
            Criteria crit = new Criteria(new Column("Portal_Templates", "PORTAL_ID"), portalId, 0)
                    .and(new Criteria(new Column("Portal_Templates", "TEMPLATE_TYPE"), templateActionMap.get(action), 0));
            query.setCriteria(crit);
            if (sharedBy != null) {
                return ZohoCreatorUtil.getPersistence(sharedBy).get(query);
            } else {
                return ZohoCreatorUtil.getPersistence().get(query);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception::::::", ex);
            return null;
        }
    }

    public static DataObject getCustomerPortalDobj(Long appId, String sharedBy) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), appId, 0));

        if (sharedBy != null) {
            return ZohoCreatorUtil.getPersistence(sharedBy).get(query);
        } else {
            return ZohoCreatorUtil.getPersistence().get(query);
        }
    }

    /**
     * Throws PortalException for a short or already taken subdomain. On success it returns
     * "success". sharedBy must be a numeric user id, because it is parsed with Long.parseLong.
     */
    public static String configureClientPortal(String clientName, String sharedBy) throws Exception {
        String subdomain = clientName;
        // The length is checked after trimming, but the lowercased value stored below is not
        // trimmed.
        if (subdomain.trim().length() < 6) {
            throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.SUBDOMAIN_LESS_THAN_6_CHARS, "Subdomain less than 6 letters");
        }
        subdomain = subdomain.toLowerCase();
        String subdomain1 = subdomain;

        // The availability check runs inside the "Public" context, through the MangoBean biter.
        if ((Boolean) MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> checkIfPortalSubDomainIsTaken(clientName.toLowerCase(), sharedBy)))) {
            throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.SUBDOMAIN_ALREADY_EXISTS, "Subdomain already taken");
        }
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Info"));
        selectQuery.addSelectColumn(new Column("Account_Info", "*"));
        DataObject accountInfoDO = ZohoCreatorUtil.getPersistence().get(selectQuery);

        // Account_Info is treated as a single-row table. The row is created on first use and
        // overwritten afterwards. Self-registration is switched off in both cases.
        Row infoRow = accountInfoDO.getRow("Account_Info");
        if (infoRow == null) {
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            ZCAccount account = mmbi.getAccount();
            infoRow = new Row("Account_Info");
            infoRow.set("ACCOUNT_ID", (account.getAccountId()));
            infoRow.set("SAS_LOGIN_ID", Long.parseLong(sharedBy));
            infoRow.set("SUBDOMAIN", subdomain1);
            infoRow.set("SELF_REGISTRATION", false);

            // Adding new Row to Account_Info table 
            accountInfoDO.addRow(infoRow);
        } else {
            infoRow.set("SUBDOMAIN", subdomain1);
            infoRow.set("SELF_REGISTRATION", false);
            accountInfoDO.updateRow(infoRow);
        }
        ZohoCreatorUtil.getPersistence().update(accountInfoDO);

        // The public Account_Properties copy is updated only when a creator user exists for this
        // id. Both cached entries are then invalidated so that readers see the new subdomain.
        Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
        if (userId != null) {
            UpdateQuery query2 = new UpdateQueryImpl("Account_Properties");
            query2.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId, 0));
            query2.setUpdateColumn("SUBDOMAIN", subdomain1);
            PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(query2);
            PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(userId);
            PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(userId);
        }

        return "success";
    }    

    /**
     * Failures come back as plain status strings rather than exceptions. Only "success" means that
     * the account, the public properties and the portals were updated.
     */
    public static String updateClientSettings(HttpServletRequest request) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Info"));
        selectQuery.addSelectColumn(new Column("Account_Info", "*"));
        DataObject data = ZohoCreatorUtil.getPersistence().get(selectQuery);
        if (data.isEmpty()) {
            return "account not configured";
        }

        String sharedBy = (String) request.getAttribute("sharedBy");
        String subDomain = request.getParameter("subDomainName");
        if(subDomain.trim().length() < 6) {
            return "less than 6 letters";
        }
        subDomain = subDomain.toLowerCase();
        String subdomain = subDomain;
        Row accountRow = data.getRow("Account_Info");
        if (subDomain != null) {
            if ((Boolean) MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> checkIfPortalSubDomainIsTaken(subdomain, sharedBy)))) {
                return "subdomain already exits";
            } else {

                // The public Account_Properties row and its caches are updated before the
                // Account_Info row below is saved.
                Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
                if (userId != null) {
                    UpdateQuery query2 = new UpdateQueryImpl("Account_Properties");
                    query2.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId, 0));
                    query2.setUpdateColumn("SUBDOMAIN", subDomain);
                    PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(query2);
                    PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(userId);
                    PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(userId);
                }
                accountRow.set("SUBDOMAIN", subDomain);
            }
        }
        data.updateRow(accountRow);
        ZohoCreatorUtil.getPersistenceLite().update(data);

        // Only portals without a custom domain are moved to the new subdomain. Their application
        // rows are looked up in this same DataObject, so it must also contain the matching
        // WebApplication rows.
        DataObject dobj = getAllPortalsDob();
        Iterator<Row> iterator = dobj.getRows("Customer_Portals");
        while (iterator.hasNext()) {
            Row row = iterator.next();
            Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
            Long customDomain = (Long) row.get("CUSTOM_DOMAIN");
            if (customDomain == null) {
                Long appId = (Long) row.get("APPLICATION_ID");
                Row appRow = dobj.getRow("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
                JSONObject rebrandValues = new JSONObject();
                String appLinkName = (String) appRow.get("LINK_NAME");
                String serverName = "https://" + subDomain + DEFAULT_PORTAL_DOMAIN;
                String portalUrl = serverName + "/portal/" + appLinkName;
                String forgotPasswordRecoveryUrl = new StringBuilder(portalUrl).append("/reset?serviceurl=").append(portalUrl).append("/").append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/").append(appLinkName).append("/myProfile").toString();
                rebrandValues.put("SUBDOMAIN_NAME", subDomain);
                rebrandValues.put("DOMAIN_NAME", serverName);
                rebrandValues.put("PORTAL_URL", portalUrl);
                rebrandValues.put("ForgotPasswordURL", forgotPasswordRecoveryUrl);
                CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(), rebrandValues);
                // The new server name is also registered as a verified domain of the IAM client
                // portal.
                IAMIntegrator.getInstance().getClientPortal(clientZAID, AppCreatorUtil.getZohoSpaceId()).addPortalVerifiedDomain(serverName, true);
            }
        }
        return "success";
    }

    /**
     * portalType must match a PortalConstants.TYPE name, ignoring case. If it is missing, the
     * empty string reaches valueOf, which throws IllegalArgumentException. Absent domains become
     * null, and absent flags become false.
     */
    public static String createNewPortal(JSONObject portalConfig, String appLinkName) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        PortalContext portalContext = new PortalContext(app.getApplicationId());
        portalContext.setType(PortalConstants.TYPE.valueOf(portalConfig.optString("portalType").toUpperCase()));
        portalContext.setSubDomain(portalConfig.optString("subDomain", null));
        portalContext.setDomain(portalConfig.optString("customDomain", null));
        portalContext.setAllowEmailChange(portalConfig.optBoolean("allowEmailChange"));
        portalContext.setInternal(portalConfig.optBoolean("isInternal"));

        PortalProcessorImpl.getInstance().createPortal(portalContext);
        return "success";
    }

    /**
     * Creates the IAM client portal first, then adds the registry, user and portal rows in a
     * single add. A null permissionName falls back to "Customer".
     */
    public static DataObject createPortal(HttpServletRequest request, ZCApplication app, String permissionName) throws Exception {
        if (permissionName == null) {
            permissionName = "Customer";
        }
        DataObject dobj = DataAccess.constructDataObject();
        String portalName = app.getApplicationName();
        String linkName = app.getApplicationLinkName();
        boolean registration = true;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long owner = app.getResource().getApplicationOwner().getUserId();
        Long loginUserId = AppCreatorAuthUtil.getUserID(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
        // A missing isOrg attribute counts as false.
        boolean isOrg = (Boolean) request.getAttribute("isOrg") == null ? false : (Boolean) request.getAttribute("isOrg");
        long spaceId = AppCreatorUtil.getZohoSpaceId();
        IAMClientPortal clientPortal = IAMIntegrator.getInstance().createClientPortal(spaceId, linkName, portalName);
        long portalZaaid = clientPortal.getPortalZaaid();
        // CONFIGURATIONS is a bit set. ZAAID_MODEL is always set. IS_OLD_DEFAULT_DOMAIN is set
        // only when unique subdomains are disabled.
        Integer configurations = 0;
        configurations |= PortalConstants.Configurations.ZAAID_MODEL.getBitValue();
        if (!isUniqueSubdomainEnabled()) {
            configurations |= PortalConstants.Configurations.IS_OLD_DEFAULT_DOMAIN.getBitValue();
        }
        Row registryRow = new Row("User_Registry");
        registryRow.set("TYPE", 2);
        // The registry name joins the link name and the portal zaaid. With "orders" and 123 it is
        // "orders.123".
        registryRow.set("NAME", app.getApplicationLinkName() + '.' + portalZaaid);
        registryRow.set("ZC_ACCOUNT_ID", mmb.getAccount().getAccountId());
        dobj.addRow(registryRow);

        String emailId = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        emailId = emailId.substring(0, emailId.indexOf("@")) + "_" + portalZaaid + emailId.substring(emailId.indexOf("@"));
        Row userRow = new Row("MyUsers");
        userRow.set("USER_NAME", portalName);//No I18N
        userRow.set("EMAIL_ID", emailId);//No I18N
        userRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(emailId));//No I18N
        userRow.set("STATUS", "Active");//No I18N
        userRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
        userRow.set("CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getValue());
        userRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
        userRow.set("ROLE", "5");
        userRow.set("ZUID", portalZaaid);
        userRow.set("IAM_ZUID", portalZaaid);
        userRow.set("CURRENT_STATUS", 1);
        // REGISTRY_ID and USER_ID are read from rows that have not been saved yet. Keep all three
        // rows in this one DataObject so that the single add at the end stores them together.
        userRow.set("REGISTRY_ID", registryRow.get("REGISTRY_ID"));
        userRow.set("ZC_ACCOUNT_ID", mmb.getAccount().getAccountId());
        userRow.set("CREATED_DATETIME", System.currentTimeMillis());//No I18N
        userRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        dobj.addRow(userRow);

        Row row = new Row("Customer_Portals");
        row.set("PORTAL_ID", registryRow.get("REGISTRY_ID"));
        row.set("IAM_PORTAL_ID", portalZaaid);
        row.set("USER_ID", userRow.get("USER_ID"));
        row.set("NAME", portalName);
        row.set("LINK_NAME", linkName);
        row.set("STATUS", "Active");
        row.set("SELF_REGISTRATION", registration);
        row.set("ADMINISTRATOR", owner);
        row.set("APPLICATION_ID", app.getApplicationId());
        row.set("CREATED_BY", loginUserId);
        row.set("MODIFIED_BY", loginUserId);
        row.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
        row.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
        row.set("PERMISSIONS", Integer.toHexString(0));
        row.set("CONFIGURATIONS", configurations);
        row.set("CURRENT_STATUS", 1);
        row.set("NOTIFY_SIGNUP_TO", owner);

        // The default profile is chosen in this order: the profile named permissionName with type
        // 2; then the first customer profile of type 2; then a newly created default profile. If
        // all of these fail, null is logged and stored.
        if (isOrg) {
            ZCAppResource resource = app.getResource();
            Profiles profile = resource.getProfileEntity(permissionName, 2);
            Long profileId = profile != null ? profile.getProfileId() : null;
            if (profileId == null) {
                List<Profiles> profiles = resource.getCustomerProfileEntitiesList();
                String profileName = null;
                for (Profiles profileVal : profiles) {
                    if (profileVal.getType().intValue() == 2) {
                        profileName = profileVal.getName();
                        break;
                    }
                }
                profileId = resource.getProfileEntity(profileName) != null ? resource.getProfileEntity(profileName).getProfileId() : null;
            }
            if (profileId == null) {
                profileId = createDefaultProfile(app);
            }
            if (profileId == null) {
                LOGGER.log(Level.SEVERE, "DEFAULT_PROFILE_ID set null to CUSTOMER_PORTALS while portal creation: portalName - " + portalName + " & profileId - " + profileId);
            }
            row.set("DEFAULT_PROFILE_ID", profileId);
        }
        dobj.addRow(row);
        ZohoCreatorUtil.getPersistenceLite().add(dobj);
        LOGGER.log(Level.SEVERE, "SERVICEORGCUSTOMERPORTAL ServiceOrg has been added successfully for - portalId - {0} appId - {1}", new Object[]{portalZaaid, app.getApplicationId()});
        return dobj;
    }

    /**
     * Returns the new profile id, or null when creation fails for any reason. The failure is
     * logged only at INFO.
     */
    public static Long createDefaultProfile(ZCApplication app) {
        try {
            Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
            // This value is in milliseconds, despite the name.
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
            // PROFILE_ID is read back from the row after the add.
            Long profileID = (Long) userRow.get("PROFILE_ID");
            return profileID;
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception while creating Portal Profile", ex);
            return null;
        }
    }

    /**
     * Returns true only when no account is found for the domain. A lookup exception counts as
     * unavailable.
     */
    public static boolean isDomainAvailable(String domainName) {
        try {
            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(domainName);
            if (zidDetails == null) {
                return true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while checking domain availability for " + domainName, e);
        }
        return false;
    }
}
