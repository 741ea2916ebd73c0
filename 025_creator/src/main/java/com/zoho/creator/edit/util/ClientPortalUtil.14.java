package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

/**
 * Static helpers for an application's customer portal: Customer_Portals rows, portal domain
 * checks, federated login switches, sender email and favicon.
 */
public class ClientPortalUtil 
{
 private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName()); 

 public static final Integer TEMPLATE_INVITATION = 1;
 public static final Integer TEMPLATE_RESET_PASS = 9;
 public static final Integer TEMPLATE_SEND_APPROVAL = 3;
 public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
 public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern");

 /**
  * Counts active MyUsers rows that match the role, status and app-exclusion criteria and whose
  * email domain is in getUserEmailDomainsList(). Any failure is logged and the count reached so
  * far is returned, so a failed query yields 0 rather than an exception.
  */
 public static Integer restrictedCustomersCount(String scopeId) throws Exception
 {
  Integer count = 0;
  SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
  select.addSelectColumn(new Column("MyUsers", "USER_ID"));
  select.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
  select.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
  select.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
  
  Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), "6", 0);
  roleCri = roleCri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0));
  
  roleCri = roleCri.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
  
  select.setCriteria(roleCri);

  try{
   // Fetched inside the try so that a failure here also ends in a logged error and a count of 0.
   List<String> userDomains = getUserEmailDomainsList();
   DataObject usersdobj = ZohoCreatorUtil.getPersistence(scopeId).get(select);
   Iterator rows = usersdobj.getRows("MyUsers");
   while(rows.hasNext())
   {
    Row row = (Row)rows.next();
    String mail = (String)row.get("EMAIL_ID");
    String domain = ShareUtil.getDomainName(mail);
    if(userDomains.contains(domain))
    {
     count++;
    }   
   }
  }catch(Exception e)
  {
   LOGGER.log(Level.SEVERE, e.getMessage(), e);
  }
  return count;
 }

 /**
  * Returns false when the app has no portal row. Otherwise SELF_REGISTRATION is returned
  * unchanged, so a null column value reaches the caller as null.
  */
 public static Boolean isPortalSelfSignupAllowed(String appLinkName, String sharedBy) throws Exception
 {
  Boolean isSelfSignupAllowed = false;
  DataObject portalDob = getCustomerPortalDobj(appLinkName, sharedBy);
  if(!portalDob.isEmpty())
  {
   Row row = portalDob.getRow("Customer_Portals");
   isSelfSignupAllowed = (Boolean)row.get("SELF_REGISTRATION");
  }
  return isSelfSignupAllowed;
 }
  
 /**
  * Sets both FROM_EMAIL and REPLYTO_EMAIL to the same address, whichever of the two email types is
  * passed. Any exception returns false, even one thrown after the row has already been saved.
  */
 public static boolean changeFromAndReplyTo(String email, String emailType, String appLinkName, HttpServletRequest request) throws Exception
 {
  try{
   DataObject dobj = getCustomerPortalDobj(appLinkName, null);
   Row portalRow = dobj.getRow("Customer_Portals");
   Long adminUserId = (Long)portalRow.get("ADMINISTRATOR");
   String adminEmail = ZCAccountUsers.getInstance().getEmailId(adminUserId);
   
   boolean isVerifiedEmail = SenderEmailProcessor.getInstance().isVerifiedSenderEmail(email, true);

   // Only accepted when the address is the portal administrator's email or a verified sender.
   if(("fromEmail".equals(emailType) || "replytoEmail".equals(emailType)) && ((adminEmail != null && adminEmail.equals(email)) || isVerifiedEmail))
   {
    portalRow.set("FROM_EMAIL", email);
    portalRow.set("REPLYTO_EMAIL", email);
    dobj.updateRow(portalRow);
    // The row is saved first. The domain selector and the templates are updated only after the
    // save succeeds.
    ZohoCreatorUtil.getPersistence().update(dobj);
    configureEmailDomainSelector(portalRow.getLong("IAM_PORTAL_ID"), email, AppCreatorUtil.getZohoSpaceId());
    // Each of these notification templates is rebuilt and saved again after the sender changes.
    Integer[] templateTypes = new Integer[]{TEMPLATE_INVITATION, TEMPLATE_RESET_PASS, TEMPLATE_SEND_APPROVAL};
    for(Integer type : templateTypes)
    {
     JSONObject contentJson = getEmailTemplateJson(appLinkName, type, request);
     updatePortalEmailNotifications(appLinkName, type, (String)contentJson.get("subject"), (String)contentJson.get("message"), (String)AppCreatorUtil.getZohoSpaceId().toString());
    }
    return true;
   }
   else
   {
    // Unknown email type, or the email is neither the admin's nor a verified sender
    return false;
   }
  }catch (Exception e) {
   LOGGER.log(Level.SEVERE,e.getMessage(),e);
   return false;
  }
 }
 
 /**
  * Returns null when there is no portal row or NOTIFY_SIGNUP_TO is unset.
  */
 public static Long getPortalSignupNotifRecipient(Long appId)
        throws Exception
    {
        Long signupNotifRecipient = null;
        DataObject portalDobj = getCustomerPortalDobj(appId, null);
        if (portalDobj != null && !portalDobj.isEmpty()) {
            Row portalRow = portalDobj.getFirstRow("Customer_Portals");
            signupNotifRecipient = (Long)portalRow.get("NOTIFY_SIGNUP_TO");
        }
        return signupNotifRecipient;
    }

 /**
  * Points the signup notification at the application owner. Does nothing if the app has no portal.
  */
 public static void resetPortalSignupNotifRecipient(Long appId)
        throws Exception
    {
        DataObject portalDobj = getCustomerPortalDobj(appId, null);
        if (portalDobj != null && !portalDobj.isEmpty()) {
            LOGGER.log(Level.SEVERE, "Resetting Signup Notification recipient to App Admin");
            Row portalRow = portalDobj.getFirstRow("Customer_Portals");
            portalRow.set("NOTIFY_SIGNUP_TO", MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getApplicationOwner().getUserId());
            portalDobj.updateRow(portalRow);
            AppCreatorUtil.getPersistence().update(portalDobj);
        }
 }
 
 /**
  * For every portal whose signup recipient is in updatedUserIds, resets the recipient to that
  * app's owner. An empty list returns early, so the query never runs with an empty value list.
  */
 public static void resetIfPortalSignupNotifRecipient(List<Long> updatedUserIds)
        throws Exception
    {
        if(updatedUserIds.isEmpty())
        {	
         return ;
        }	
        
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Customer_Portals"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "NOTIFY_SIGNUP_TO"));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "USER_ID"));
        Join join = new Join("Customer_Portals", "WebApplication", new String[] {
            "APPLICATION_ID"
        }, new String[] {
            "APPLICATION_ID"
        }, 1);
        selectQuery.addJoin(join);
        selectQuery.addJoin(new Join("WebApplication", "Application_Owner", new String[] {
            "APPLICATION_ID"
        }, new String[] {
            "APPLICATION_ID"
        }, 1));
        Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
        crit = crit.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), Integer.valueOf(4), 1)).and(ZCCriteria.get(new Column("Customer_Portals", "NOTIFY_SIGNUP_TO"), updatedUserIds.toArray(), 8));
        selectQuery.setCriteria(crit);
        DataObject portalDobj = AppCreatorUtil.getPersistence().get(selectQuery);
        if (portalDobj != null && !portalDobj.isEmpty()) {
            Iterator<Row> rows = portalDobj.getRows("Customer_Portals");
            while (rows.hasNext()) {
                Row portalRow = rows.next();
                Long appId = (Long)portalRow.get("APPLICATION_ID");
                // The owner row is taken from the same joined result, matched on APPLICATION_ID,
                // so no extra query is made per portal.
                Row appOwnerRow = portalDobj.getRow("Application_Owner", ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), appId, 0));
                Long appOwnerId = (Long)appOwnerRow.get("USER_ID");
                portalRow.set("NOTIFY_SIGNUP_TO", appOwnerId);
                portalDobj.updateRow(portalRow);
                LOGGER.log(Level.SEVERE, "Resetting Signup Notification recipient to App Admin for appId: {0}", new Object[] {
                    appId
                });
                
            }
            // One update call saves every row changed in the loop.
            AppCreatorUtil.getPersistence().update(portalDobj);
        }
    }
 
 /**
  * The domain must equal the stored portal domain exactly, and that domain must pass
  * isVerifiedDomain. The match is case-sensitive, and a null domain throws.
  */
 public static boolean isTrustedPortalDomain(String domain, String appLinkName) throws Exception
 {
  ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
  String dbDomainName = ClientPortalUtil.getPortalDomain(zcApplication.getApplicationId()); 
  return ((domain.equals(dbDomainName))) && (ClientPortalUtil.isVerifiedDomain(dbDomainName));
 }
 
 public static boolean isVerifiedDomain(String domainName) throws Exception
 {
  // Hosts ending in either built-in portal domain pattern are accepted without a lookup. Only
  // other hosts need a verified custom-domain record.
  if(domainName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) || domainName.endsWith(DEFAULT_PORTAL_DOMAIN)) { return true ; }
  
  ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(domainName);
  
  if(zidDetails != null)
  {
   return zidDetails.isZCCustomDomainVerified(domainName);
  }
  return false;
 }

 /**
  * Accepts the iframe URL only when its host matches, ignoring case, the request's server name,
  * the IAM server host, or the portal accounts host. A malformed URL is logged and returns false.
  */
 public static boolean isAcceptablePortalIframeUrl(String iframeUrl, HttpServletRequest request)
 {
  try
  {
   String iframeDomain = new URL(iframeUrl).getHost();
   String accountsDomain = new URL(IAMProxy.getIAMServerURL()).getHost();
   // The cn setup uses a fixed accounts host instead of the host of the client server URL.
   String accountsPortalDomain = DataModelConstants.ZC_SETUPNAME.equals("cn") ? "accounts.zohoportal.com.cn" : new URL(IAMProxy.getClientServerURL()).getHost();
   
   if(iframeDomain.equalsIgnoreCase(request.getServerName()) || iframeDomain.equalsIgnoreCase(accountsDomain) ||
     iframeDomain.equalsIgnoreCase(accountsPortalDomain))
   {
    return true;
   }
  }catch(Exception ex)
  {
   LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
  }
  return false;
 }
 
 /**
  * Throws unless feature 607 is enabled for the workspace. App property 1208 is set to "true" only
  * when IAM reports success.
  */
 public static void enableZohoFederatedLogin(long zaid, long appId, String appName) throws Exception
 {
  long workSpaceId = AppCreatorUtil.getZohoSpaceId();
  ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(workSpaceId));

  if(zohoCreatorBean.getIsFeatureEnabled(607))
  {
   String adminZuid = String.valueOf(ZCAccountUsers.getInstance().getSuperAdminZuid());
   String portalDomain = getPortalDomain(appId);
   
   IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(zaid, workSpaceId);
   boolean isZohoFedEnabled = portalApi.enableZohoAuthFederatedLogin(adminZuid, portalDomain, appName);
   
   if(isZohoFedEnabled)
   {
    ApplicationProperties.addOrUpdateAppProperty(workSpaceId, appId, 1208, "true");
   }
  }
  else
  {
   throw new Exception("Zoho Federated Login Feature Not Enabled For This Account.");
  }
 }
 
 /**
  * Mirrors enableZohoFederatedLogin. Property 1208 becomes "false" only when IAM reports the
  * disable succeeded.
  */
 public static void disableZohoFederatedLogin(long zaid, long appId) throws Exception
 {
  long workSpaceId = AppCreatorUtil.getZohoSpaceId();
  ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(workSpaceId));

  if(zohoCreatorBean.getIsFeatureEnabled(607))
  {
   IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(zaid, workSpaceId);
   boolean isZohoFedDisabled = portalApi.disableZohoAuthFederatedLogin();
   
   if(isZohoFedDisabled)
   {
    ApplicationProperties.addOrUpdateAppProperty(workSpaceId, appId, 1208, "false");
   }
  }
  else
  {
   throw new Exception("Zoho Federated Login Feature Not Enabled For This Account.");
  }
 }
 
 /**
  * Does nothing when the application has no portal entity.
  */
 public static void enableFederatedLogin(String appLinkName, String clientId, String clientSecret, PortalConstants.AuthenticationMode authenticationMode) throws Exception
 {
  Customer_Portals portalObj = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getCustomerPortalEntity();
  if(portalObj != null)
  {
   long zaid = portalObj.getIamPortalId();
   IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(zaid, AppCreatorUtil.getZohoSpaceId());
   portalApi.enableThirdPartyFederation(clientId, clientSecret, authenticationMode);
  }
 }
 
 /**
  * Does nothing when the application has no portal entity.
  */
 public static void disableFederatedLogin(String appLinkName, PortalConstants.AuthenticationMode mode) throws Exception
 {
  Customer_Portals portalObj = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getCustomerPortalEntity();
  if(portalObj != null)
  {
   long zaid = portalObj.getIamPortalId();
   IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(zaid, AppCreatorUtil.getZohoSpaceId());
   portalApi.disableThirdPartyFederation(mode);
  }
 }
 
 public static boolean isFederatedLoginEnabled(long zaid, long workspaceId) throws Exception
 {
  IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(zaid, workspaceId);
  // A null or empty list of enabled identity providers both give false.
  return (Boolean) Optional.ofNullable(portalApi.getEnabledFederatedIDPs()).map(enabledIDPs -> !(enabledIDPs.isEmpty())).orElse(false);
 }
 
 /**
  * Resolves a portal URL into sharedBy, appLinkName, sharedByDisp and subdomain. Each key is left
  * out when its value is empty, so callers must check whether it is present.
  */
 public static Map<String, String> getAppDetailsFromPortalUrl(String portalUrl) throws Exception
 {
  Map<String, String> details = new HashMap<>();
  URL url = new URL(portalUrl);
  String domain = url.getHost();
  String sharedBy = "";
  String appLinkName = "";
  String sharedByDisp = "";
  String subdomain = "";
  // On the default portal domain, the user comes from the subdomain and the app link name is
  // whatever follows the last '/'. For example, ".../abc" gives "abc", while a URL ending in '/'
  // gives "" and no appLinkName key.
  if(domain.endsWith(DEFAULT_PORTAL_DOMAIN))
  {
   subdomain = getSubDomainFromServerName(domain);
   List<String> userDetails = getUserDetailsFromSubDomain(subdomain);
   // A non-empty list is expected to hold at least two entries: sharedBy, then its display name.
   if(!(userDetails.isEmpty()))
   {
    sharedBy = userDetails.get(0);
    sharedByDisp = userDetails.get(1);
   }
   
   int index = portalUrl.lastIndexOf('/');
   if(index != -1)
   {
    appLinkName = portalUrl.substring(index + 1);
   }
  }
  else
  {
   // A custom domain with no ZID record leaves every value empty, so the map is returned empty.
   ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(domain);
   if(zidDetails != null) 
   {
    sharedBy = String.valueOf(zidDetails.getZid());
    sharedByDisp = zidDetails.getScreenName();
    subdomain = zidDetails.getSubDomain();
    HashMap<String, String> domainDetails = ClientPortalUtil.getDomainDetailsForPortalAccount(domain, sharedBy);
    if(!(domainDetails.isEmpty()))
    { 
     appLinkName = domainDetails.get("portalName");
    }
   }
  }  
  
  if(!("".equals(sharedBy)))
  {
   details.put("sharedBy", sharedBy);
  }
  if(!("".equals(appLinkName)))
  {
   details.put("appLinkName", appLinkName);
  }
  if(!("".equals(sharedByDisp)))
  {
   details.put("sharedByDisp", sharedByDisp);
  }
  if(!("".equals(subdomain)))
  {
   details.put("subdomain", subdomain);
  }
  
  return details;
 }
 
 /**
  * Updates every Customer_Portals row for the app. If there is none, nothing changes.
  */
 public static void updateDefaultProfile(Long appId, Long profileId) throws Exception
 {
  UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
  updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), appId, 0));
  updateQuery.setUpdateColumn("DEFAULT_PROFILE_ID", profileId);
  AppCreatorUtil.getPersistence().update(updateQuery);
 }
 
 /**
  * If an icon exists, its file content is replaced under the same id, so FAV_ICON is left alone.
  * Otherwise a new file is added and its id is stored. The app must have a portal entity.
  */
 public static void updateFavIcon(ZCApplication app, File favIconFile) throws Exception
 {
  CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();

  InputStream istream = new FileInputStream(favIconFile);
  Customer_Portals portalObj = app.getCustomerPortalEntity();
  Long currentIconPath = portalObj.getFavIcon();

  Long iconFileId = 0l;
  if(currentIconPath != null)
  {
   fileAPI.updateFile(currentIconPath, istream, CreatorIAMUtil.getCurrentZuid());
  }
  else
  {
   iconFileId = fileAPI.addFile(istream, favIconFile.getName(), "Portal Favicon", "image/x-icon", "ico", CreatorIAMUtil.getCurrentZuid().longValue(), false);
   UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
   updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0));
   updateQuery.setUpdateColumn("FAV_ICON", iconFileId);
   AppCreatorUtil.getPersistence().update(updateQuery);
  }
 }
 
 public static String getFavIconPath(HttpServletRequest request, String sharedBy, String appLinkName) throws Exception
 {
  String favIconUrl = "";
  
  ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBeanST(sharedBy);
  Customer_Portals portalObj = bean.getApplication(appLinkName).getCustomerPortalEntity();
  
  if(portalObj != null)
  {
   Long currentIconPath = portalObj.getFavIcon();
   if(currentIconPath != null)
   {
    // Built from the request's scheme and host, so the link follows whichever host served the
    // request. Stays "" when no icon is set.
    favIconUrl =  request.getScheme() +"://"+ request.getServerName() + "/" + sharedBy + "/" + appLinkName + "/downloadPortalFavIcon";
   }
  }
  return favIconUrl;
 }
 
 /**
  * The file is deleted before FAV_ICON is cleared. If the delete throws, the column still points
  * to the file.
  */
 public static void deleteFavIcon(ZCApplication app) throws Exception
 {
  CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();

  Customer_Portals portalObj = app.getCustomerPortalEntity();
  Long currentIconPath = portalObj.getFavIcon();
  if(currentIconPath != null) 
  {
   fileAPI.deleteFile(currentIconPath);
   
   UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
   updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0));
   updateQuery.setUpdateColumn("FAV_ICON", null);
   AppCreatorUtil.getPersistence().update(updateQuery);
  } 
 }
 
 /**
  * With a custom domain, the subdomain comes from that domain's DOMAIN_NAME. Without one, the
  * account's client subdomain is used. Returns "" when the app has no portal.
  */
 public static String getPortalSubdomain(String appLinkName, String sharedBy) throws Exception
 {
  String subdomain = "";
  ZohoCreatorBean zBean = AppCreatorUtil.getZohoCreatorBeanST(sharedBy);
  ZCApplication app = zBean.getApplication(appLinkName);
  Customer_Portals portalObj = app.getCustomerPortalEntity();
  if(portalObj != null)
  {
   if(portalObj.getCustomDomain() != null)
   {
    DataObject myDomainsDobj = AppCreatorUtil.getReadPersistence(sharedBy).get("My_Domains", ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), portalObj.getCustomDomain(), 0));
    Row domainRow = myDomainsDobj.getRow("My_Domains");
    subdomain = getSubDomainFromServerName(((String)domainRow.get("DOMAIN_NAME")));
   }
   else
   {
    subdomain = zBean.getAccount().getClientSubDomain();
   }
  }
  return subdomain;
 }
 
}
