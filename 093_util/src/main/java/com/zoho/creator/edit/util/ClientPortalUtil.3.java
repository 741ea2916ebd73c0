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
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.util.CoreUtils;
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
   * These are bit flags combined with OR into a portal's PERMISSIONS. Each value must stay a
   * distinct power of two.
   */
  public static final Integer PERMISSIONS_APPROVAL = 1;
  public static final Integer PERMISSIONS_AUTOAPPROVALFORZCRM = 2;    
  public static final Integer PERMISSIONS_SENDAPPROVALSTATUS = 4;
  public static final Integer PERMISSIONS_NOTIFYSIGNUP = 32;
  public static final Integer PERMISSIONS_EMAILCHANGE = 64;
  
  /**
   * Both patterns are read once at class load and appended directly after a subdomain.
   */
  public static final String DEFAULT_PORTAL_DOMAIN;
  public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN;

  static {
    DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
    UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern");
  }
  
  public static String updateClientSettings(HttpServletRequest request) throws Exception
  {
    // Subdomain changes require a configured Account_Info row.
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Info"));
    selectQuery.addSelectColumn(new Column("Account_Info", "*"));
    DataObject data = ZohoCreatorUtil.getPersistence().get(selectQuery);
    if (data.isEmpty()) {
      return "account not configured";
    }
    String sharedBy = (String)request.getAttribute("sharedBy");
    String subDomain = request.getParameter("subDomainName");
    // The length check uses the trimmed value, but the character check below does not, so
    // surrounding spaces make the label invalid.
    if (subDomain.trim().length() < 6) {
      return "less than 6 letters";
    }
    // Lowercasing comes before validation because the label check accepts only lowercase letters.
    subDomain = subDomain.toLowerCase();
    if (!isValidSubdomainLabel(subDomain)) {
      return "invalid subdomain";
    }
    Row accountRow = data.getRow("Account_Info");
    if (subDomain != null)
    {
      Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
      SelectQuery selQuery = new SelectQueryImpl(new Table("Creator_Zids"));
      selQuery.addSelectColumn(new Column(null, "*"));
      Join join = new Join("Creator_Zids", "Creator_ScreenNames", new String[] { "SCREEN_NAME_ID" }, new String[] { "SCREEN_NAME_ID" }, 2);
      Join join2 = new Join("Creator_Zids", "Account_Properties", new String[] { "CREATOR_USER_ID" }, new String[] { "SPACE_ID_CREATOR_USER_ID" }, 2);
      selQuery.addJoin(join);
      selQuery.addJoin(join2);

      // The subdomain is taken if it matches another screen name or another user's subdomain in this account
      Criteria cc = ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), subDomain, 0));
      cc = cc.or(ZCCriteria.get(new Column("Account_Properties", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Account_Properties", "SUBDOMAIN"), subDomain, 0)));
      cc = cc.and(ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), sharedBy, 1)));
      selQuery.setCriteria(cc);

      DataObject domainDobj = AppCreatorUtil.getReadPersistence("Public").get(selQuery);
      // "public" is refused even when no row matches.
      if ((!domainDobj.isEmpty()) || (subDomain.equalsIgnoreCase("public"))) {
        return "subdomain already exists";
      }

      // Only the sharer's Account_Properties row is updated, and only if a creator user maps to
      // the ZID.
      Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
      if (userId != null) {
        UpdateQuery query2 = new UpdateQueryImpl("Account_Properties");
        query2.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId, 0));
        query2.setUpdateColumn("SUBDOMAIN", subDomain);
        ZohoCreatorUtil.getPersistence("Public").update(query2);
        // Both caches keyed by this user are dropped so later reads see the new subdomain.
        PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(userId);
        PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(userId);
      }
      accountRow.set("SUBDOMAIN", subDomain);
    }
    data.updateRow(accountRow);
    ZohoCreatorUtil.getPersistenceLite().update(data);

    DataObject dobj = getAllPortalsDob();
    Iterator<Row> iterator = dobj.getRows("Customer_Portals");
    while (iterator.hasNext()) {
      Row row = iterator.next();
      Long clientZAID = (Long)row.get("IAM_PORTAL_ID");
      Long customDomain = (Long)row.get("CUSTOM_DOMAIN");
      // Portals with a custom domain keep their own domain. Only default-domain portals get new
      // rebrand keys and a new trusted domain.
      if (customDomain == null)
      {
        Long appId = (Long)row.get("APPLICATION_ID");
        Row appRow = dobj.getRow("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
        JSONObject rebrandValues = new JSONObject();
        String appLinkName = (String)appRow.get("LINK_NAME");
        String serverName = "https://" + subDomain + DEFAULT_PORTAL_DOMAIN;
        String portalUrl = serverName + "/portal/" + appLinkName;

        rebrandValues.put("SUBDOMAIN_NAME", subDomain);
        rebrandValues.put("DOMAIN_NAME", serverName);
        rebrandValues.put("PORTAL_URL", portalUrl);

        CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(), rebrandValues);
        CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), serverName);
      }
    }
    return "success";
  }

  public static String portalSetup(JSONObject portalConfig, String appLinkName, String sharedBy, String sharedByDisp, HttpServletRequest request)
  {
    try
    {
      DataObject portalDobj = getCustomerPortalDobj(appLinkName, sharedBy);
      // An existing portal for this app and sharer returns an empty string, not "success". Nothing
      // is created or changed in that case.
      if (!portalDobj.isEmpty()) {
        return "";
      }
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication app = mmb.getApplication(appLinkName);
      ZCAppResource resource = mmb.getResource(app.getApplicationId());

      boolean isUniqueSubdomainEnabled = FeatureUtil.isFeatureEnabled(228);

      String subdomain = null;

      if (portalConfig.has("subDomain"))
      {
        subdomain = String.valueOf(portalConfig.get("subDomain"));
        if (!isValidSubdomainLabel(subdomain.toLowerCase())) {
          return "invalid subdomain";
        }

        // With unique subdomains, each portal's subdomain must be free under its own domain
        // pattern. Otherwise one account-level subdomain is configured, and only if none exists
        // yet.
        if (isUniqueSubdomainEnabled)
        {
          String defaultPortalDomainName = subdomain.toLowerCase() + UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
          boolean isDomainAvailable = ClientPortalUtil.isDomainAvailable(defaultPortalDomainName);
          if (!isDomainAvailable)
            return "subdomain already exists";
        }
        else
        {
          if (!mmb.getAccount().getIsClientAccountConfigured())
          {
            String resp = configureClientPortal(subdomain, sharedBy, sharedByDisp);
            if (!resp.equals("success"))
              return resp;
          }
        }
      }

      // The custom domain is checked before createPortal, so a taken domain stops setup before any
      // portal exists.
      if (portalConfig.has("customDomain"))
      {
        String portalDomainName = String.valueOf(portalConfig.get("customDomain"));
        boolean isDomainAvailable = ClientPortalUtil.isDomainAvailable(portalDomainName);
        if (!isDomainAvailable) {
          return "Domain already taken";
        }
      }
      String permissionName = null;
      if (portalConfig.has("permissionName"))
      {
        permissionName = String.valueOf(portalConfig.get("permissionName"));
        // An empty or "Custom" name becomes null, so createPortal falls back to the "Customer"
        // profile.
        if ((permissionName == null) || (permissionName.equals("")) || (permissionName.equals("Custom")))
        {
          permissionName = null;
        }
      }
      portalDobj = createPortal(request, app, permissionName);

      Row portalRow = portalDobj.getRow("Customer_Portals");

      // PERMISSIONS is stored as a hex string, so it is parsed with radix 16. createPortal always
      // writes "0", so this starts at 0 and the flags below are ORed in.
      Integer permissions = Integer.valueOf(Integer.parseInt((String)portalRow.get("PERMISSIONS"), 16));

      if (portalConfig.has("portalType"))
      {
        String portalType = String.valueOf(portalConfig.get("portalType"));
        if ("Private".equals(portalType)) {
          portalRow.set("SELF_REGISTRATION", Boolean.valueOf(false));
        } else if ("Public".equals(portalType))
          portalRow.set("SELF_REGISTRATION", Boolean.valueOf(true));
        else if ("Restricted".equals(portalType)) {
          portalRow.set("SELF_REGISTRATION", Boolean.valueOf(true));
          permissions = Integer.valueOf(permissions.intValue() | PERMISSIONS_APPROVAL.intValue());
        }
      }
      if (portalConfig.has("portalStatus"))
      {
        portalRow.set("STATUS", portalConfig.getBoolean("portalStatus") ? "Active" : "InActive");
        portalRow.set("CURRENT_STATUS", Integer.valueOf(portalConfig.getBoolean("portalStatus") ? 1 : 0));
      }
      if ((portalConfig.has("sendApprovalStatus")) && 
        (portalConfig.getBoolean("sendApprovalStatus")))
      {
        permissions = Integer.valueOf(permissions.intValue() | PERMISSIONS_SENDAPPROVALSTATUS.intValue());
      }

      if ((portalConfig.has("notifySignup")) && 
        (portalConfig.getBoolean("notifySignup")))
      {
        permissions = Integer.valueOf(permissions.intValue() | PERMISSIONS_NOTIFYSIGNUP.intValue());
        if (portalConfig.has("signupNotifRecipient")) {
          Long signupNotifRecipient = Long.valueOf(portalConfig.getString("signupNotifRecipient"));
          // Only an administrator or developer of the app can receive signup notices. Anyone else
          // is logged, and the owner set by createPortal remains the recipient.
          if (resource.isAdministratorOrDeveloper(signupNotifRecipient)) {
            portalRow.set("NOTIFY_SIGNUP_TO", signupNotifRecipient);
          } else {
            LOGGER.log(Level.SEVERE, "NOTIFY_SIGN_UP - {0} isAdmin/Dev {1}  app-id {2}", new Object[] { signupNotifRecipient, Boolean.valueOf(resource.isAdministratorOrDeveloper(signupNotifRecipient)), resource.getApplicationId() });
          }
        }
      }

      if ((portalConfig.has("autoApproveForZCRM")) && 
        (portalConfig.getBoolean("autoApproveForZCRM")))
      {
        permissions = Integer.valueOf(permissions.intValue() | PERMISSIONS_AUTOAPPROVALFORZCRM.intValue());
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCAccount account = mmbi.getAccount();
        ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCRM);
        String ticket = systemConnection != null ? systemConnection.getAuthKey() : null;
        // The CRM system connection is created only when none exists or it has no auth key.
        if ((ticket == null) || ("".equals(ticket)))
        {
          ConnectionInfo connectionInfo = new ConnectionInfo();
          connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOCRM.getServiceLinkName()));
          connectionInfo.setSharedBy(account.getZohoSpaceId() != null ? account.getZohoSpaceId().toString() : "");
          ConnectionUtil.createIfNotExist(connectionInfo);
        }
      }

      if ((portalConfig.has("allowEmailChange")) && 
        (portalConfig.getBoolean("allowEmailChange")))
      {
        permissions = Integer.valueOf(permissions.intValue() | PERMISSIONS_EMAILCHANGE.intValue());
      }
      Boolean isInternal = Boolean.valueOf(false);
      // IS_INTERNAL is set only on-premise. Elsewhere isInternal stays false but is still passed
      // to the domain mappings.
      if (ZohoCreatorUtil.IS_ONPREMISE) {
        isInternal = portalConfig.has("isInternal") ? Boolean.valueOf(portalConfig.getBoolean("isInternal")) : Boolean.valueOf(false);
        portalRow.set("IS_INTERNAL", isInternal);
      }

      // Written back in hex. For example, Restricted (1) plus send-approval-status (4) plus email
      // change (64) gives 69, which is stored as "45".
      portalRow.set("PERMISSIONS", Integer.toHexString(permissions.intValue()));
      portalDobj.updateRow(portalRow);
      ZohoCreatorUtil.getPersistence().update(portalDobj);

      JSONObject templateJSON = getDefaultEmailTemplateJson(2, request);
      updatePortalEmailNotifications(appLinkName, 2, templateJSON.get("subject").toString(), templateJSON.get("message").toString(), sharedBy, (String)request.getAttribute("loginUser"));

      Long clientZAID = (Long)portalRow.get("IAM_PORTAL_ID");

      if (isUniqueSubdomainEnabled)
      {
        // A subdomain is suggested even when a requested one replaces it below.
        String domainName = CreatorIAMUtil.suggestUniqueSubDomain(sharedBy, sharedByDisp) + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
        if (subdomain != null) {
          domainName = subdomain.toLowerCase() + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
        }

        updateRebrandKeys((Long)portalRow.get("IAM_PORTAL_ID"), domainName, (String)request.getAttribute("sharedByDisp"), appLinkName);
        doPortalDomainMapping(appLinkName, domainName, sharedBy, Boolean.valueOf(true), isInternal);
      }
      else
      {
        String portalDomain;
        // The first portal on an unconfigured account configures it with a suggested subdomain.
        // The final subdomain is then read back from the account, and the return value of
        // configureClientPortal is ignored.
        if (!mmb.getAccount().getIsClientAccountConfigured())
        {
          String suggestedSubdomain = CreatorIAMUtil.suggestSubDomain(sharedBy, sharedByDisp);
          configureClientPortal(suggestedSubdomain, sharedBy, sharedByDisp);
          portalDomain = mmb.getAccount().getClientSubDomain() + DEFAULT_PORTAL_DOMAIN;

          updateRebrandKeys(clientZAID, portalDomain, (String)request.getAttribute("sharedByDisp"), appLinkName);

          CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), portalDomain);
        }
        else if (subdomain != null)
        {
           // The requested subdomain is not applied here. The account already has a client
           // subdomain, and that existing one is used for the rebrand keys.
           portalDomain = mmb.getAccount().getClientSubDomain() + DEFAULT_PORTAL_DOMAIN;

          updateRebrandKeys(clientZAID, portalDomain, (String)request.getAttribute("sharedByDisp"), appLinkName);

          CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), portalDomain);
        }
        else
        {
          // With no requested subdomain, the rebrand keys are left untouched and only the trusted
          // domain is added.
          portalDomain = mmb.getAccount().getClientSubDomain() + DEFAULT_PORTAL_DOMAIN;

          CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), portalDomain);
        }
      }

      if (portalConfig.has("customDomain"))
      {
        String domainName = String.valueOf(portalConfig.get("customDomain"));
        // Custom domains default to always-secure when the flag is absent.
        boolean isAlwaysSecure = portalConfig.has("isAlwaysSecure") ? portalConfig.getBoolean("isAlwaysSecure") : true;
        doPortalDomainMapping(appLinkName, domainName, sharedBy, Boolean.valueOf(isAlwaysSecure), isInternal);
      }

      return "success";
    } catch (Exception e) {
      // Any failure is logged and reported as "error". Rows and IAM changes already made before
      // the failure are not undone here.
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }return "error";
  }

  /**
   * A label may hold only a-z, 0-9 and hyphens, and may not start or end with a hyphen. No length
   * limit is applied here. "my-shop1" passes; "-shop", "Shop" and "" fail.
   */
  private static boolean isValidSubdomainLabel(String label)
  {
    if (label == null || label.isEmpty() || label.startsWith("-") || label.endsWith("-")) {
      return false;
    }
    for (int i = 0; i < label.length(); i++) {
      char c = label.charAt(i);
      if (!((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '-')) {
        return false;
      }
    }
    return true;
  }

  /**
   * Builds the registry, user and portal rows and persists them in one add. If IAM returns no
   * client ZAID, nothing is added and an empty data object is returned.
   */
  public static DataObject createPortal(HttpServletRequest request, ZCApplication app, String permissionName)
    throws Exception
  {
    // A null permission name means the "Customer" profile.
    if (permissionName == null) {
      permissionName = "Customer";
    }

    DataObject dobj = DataAccess.constructDataObject();

    String portalName = app.getApplicationName();
    String linkName = app.getApplicationLinkName();

    String description = "Customer Portal for " + app.getApplicationName();
    boolean registration = true;

    Long owner = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getApplicationOwner().getUserId();
    Long loginUserId = AppCreatorAuthUtil.getUserID(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());

    // A missing isOrg attribute counts as false.
    boolean isOrg = (Boolean)request.getAttribute("isOrg") == null ? false : ((Boolean)request.getAttribute("isOrg")).booleanValue();

    JSONObject jsonObject = CreatorIAMUtil.createZAID(portalName);
    Long clientZAID = (Long)jsonObject.get("CLIENTZAID");

    if (clientZAID != null)
    {
      String acpSecret = (String)jsonObject.get("ACPSECRET");

      Row registryRow = new Row("User_Registry");
      registryRow.set("TYPE", Integer.valueOf(2));
      // The registry name joins the link name and ZAID, e.g. "orders.1234".
      registryRow.set("NAME", app.getApplicationLinkName() + "." + clientZAID);
      registryRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
      dobj.addRow(registryRow);

      Row userRow = new Row("MyUsers");
      userRow.set("USER_NAME", portalName);
      userRow.set("EMAIL_ID", CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
      userRow.set("STATUS", "Active");
      userRow.set("ROLE", "5");
      userRow.set("ZUID", clientZAID);
      userRow.set("CURRENT_STATUS", Integer.valueOf(1));
      userRow.set("REGISTRY_ID", registryRow.get("REGISTRY_ID"));
      dobj.addRow(userRow);

      Row row = new Row("Customer_Portals");
      // The portal reuses the registry row's REGISTRY_ID as its PORTAL_ID, so both share one id.
      row.set("PORTAL_ID", registryRow.get("REGISTRY_ID"));
      row.set("IAM_PORTAL_ID", clientZAID);
      row.set("ACPSECRET", acpSecret);
      row.set("USER_ID", userRow.get("USER_ID"));
      row.set("NAME", portalName);
      row.set("LINK_NAME", linkName);
      row.set("DESCRIPTION", description);
      row.set("STATUS", "Active");
      row.set("SELF_REGISTRATION", Boolean.valueOf(registration));
      row.set("ADMINISTRATOR", owner);
      row.set("APPLICATION_ID", app.getApplicationId());
      row.set("CREATED_BY", loginUserId);
      row.set("MODIFIED_BY", loginUserId);
      row.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
      row.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
      // No permission bits are set at creation; portalSetup adds them.
      row.set("PERMISSIONS", Integer.toHexString(0));
      row.set("CURRENT_STATUS", Integer.valueOf(1));
      // The owner is the default signup recipient.
      row.set("NOTIFY_SIGNUP_TO", owner);

      if (isOrg) {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAppResource resource = mmb.getResource(app.getApplicationId());
        // Profile lookup order: the named profile, then the first customer profile of type 2, then
        // a newly created default. If all three fail, null is logged and stored.
        Long profileId = resource.getProfileEntity(permissionName) != null ? resource.getProfileEntity(permissionName).getProfileId() : null;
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
          profileId = createDefaultProfile(app, request);
        }
        if (profileId == null) {
          LOGGER.log(Level.SEVERE, "DEFAULT_PROFILE_ID set null to CUSTOMER_PORTALS while portal creation: portalName - " + portalName + " & profileId - " + profileId);
        }
        row.set("DEFAULT_PROFILE_ID", profileId);
      }

      dobj.addRow(row);
      ZohoCreatorUtil.getPersistenceLite().add(dobj);

      // The client ZAID is registered as a service org only after the rows are persisted.
      IAMProxy.getInstance().getServiceOrgAPI().addServiceOrgZAID(
        AccountsConstants.ServiceOrgType.CREATOR.getType(),
        AppCreatorUtil.getZohoSpaceId(),
        clientZAID);

      LOGGER.log(Level.SEVERE, "SERVICEORGCUSTOMERPORTAL ServiceOrg has been added successfully for - portalId - {0} appId - {1}", new String[] { 
        clientZAID.toString(), 
        app.getApplicationId().toString() });
    }

    return dobj;
  }
}
