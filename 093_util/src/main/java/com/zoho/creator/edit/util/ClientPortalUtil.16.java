package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class ClientPortalUtil {
  
  private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
  public static final Integer TEMPLATE_RESET_PASS = 2;
  public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
  public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern");
  public static Map<String, Integer> federatedLoginIAMType;

  
  /**
   * The limit is checked against the number of addresses that pass validation plus the number
   * already registered on the portal. For example, 3 valid addresses of which 1 already exists
   * gives 4. The counts are widened to long before adding.
   */
  public static void isCustomersExceeded(String appLinkName,String[] emails) throws Exception {
    DataObject webDobj=getCustomerPortalDobj(appLinkName, null);
    Row webRow=webDobj.getRow("WebApplication",ZCCriteria.get(new Column("WebApplication","LINK_NAME"),appLinkName,0));
    Row row=webDobj.getRow("Customer_Portals", webRow);

    if(row!=null){
      Long clientZAID=(Long) row.get("IAM_PORTAL_ID");
      String acpSecret=(String) row.get("ACPSECRET");
      Long adminUserId=(Long) row.get("ADMINISTRATOR");
      // Existing users are looked up from the unfiltered input, before getValidEmails replaces the
      // array.
      List<String> existingEmailIdList=existingPortalUsers(clientZAID,acpSecret,emails);
      String[] existingEmailIds=new String[existingEmailIdList.size()];
      existingEmailIds=existingEmailIdList.toArray(existingEmailIds);
      // From here on, emails holds only the addresses the portal accepts, so its length can be
      // smaller than the input.
      emails=CreatorIAMUtil.getValidEmails(clientZAID.toString(),acpSecret, emails);
      long requestedEmailCount=((long)emails.length+(long)existingEmailIds.length);
      checkPortalUserLimit((long)requestedEmailCount);
    }
  }
  
  /**
   * Counts active users matching the role criterion whose email domain appears in
   * getUserEmailDomainsList. Any failure is logged and the count reached so far is returned, so a
   * query error yields 0 rather than an exception.
   */
  public static Integer restrictedCustomersCount(String scopeId) throws Exception {
    Integer count=0;
    SelectQuery select=new SelectQueryImpl(new Table("MyAppUsers"));
    select.addSelectColumn(new Column("MyUsers","USER_ID"));
    select.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
    select.addJoin(new Join("MyAppUsers","MyUsers",new String[]{"USER_ID"} , new String[]{"USER_ID"}, 2));
    select.addJoin(new Join("MyAppUsers","WebApplication",new String[]{"APPLICATION_ID"} , new String[]{"APPLICATION_ID"}, 2));
    Criteria roleCri= new Criteria(new Column("MyUsers","ROLE"),"6",0);
    roleCri=roleCri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0));
    roleCri=roleCri.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
    select.setCriteria(roleCri);
    try {
      List<String> userDomains=ClientPortalUtil.getUserEmailDomainsList();
      DataObject usersdobj=ZohoCreatorUtil.getPersistence(scopeId).get(select);
      Iterator rows=usersdobj.getRows("MyUsers");
      while (rows.hasNext()) {
        Row row=(Row)rows.next();
        String mail=(String) row.get("EMAIL_ID");
        String domain=ShareUtil.getDomainName(mail);
        if(userDomains.contains(domain)){
          count++;
        }
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return count;
  }
  
  /**
   * Returns false when the application has no portal. Otherwise it returns the stored
   * SELF_REGISTRATION value unchanged.
   */
  public static Boolean isPortalSelfSignupAllowed(String appLinkName,String sharedBy) throws Exception {
    Boolean isSelfSignupAllowed=false;
    DataObject portalDob=getCustomerPortalDobj(appLinkName,sharedBy);
    if(!portalDob.isEmpty()){
      Row row=portalDob.getRow("Customer_Portals");
      isSelfSignupAllowed=(Boolean)row.get("SELF_REGISTRATION");
    }
    return isSelfSignupAllowed;
  }
  
  /**
   * Only the admin's own address or an address whose verification row has STATUS 1 is accepted.
   * Both FROM_EMAIL and REPLYTO_EMAIL are set to it, whichever of the two types was requested.
   * Every failure, an unknown emailType included, ends in false, so callers cannot tell rejection
   * from error.
   */
  public static boolean changeFromAndReplyTo(String email, String emailType,String appLinkName, HttpServletRequest request) throws Exception {
    try {
      DataObject dobj=getCustomerPortalDobj(appLinkName,null);
      Row portalRow=dobj.getRow("Customer_Portals");
      Long adminUserId=(Long) portalRow.get("ADMINISTRATOR");
      String adminEmail=ZCAccountUsers.getInstance().getEmailId(adminUserId);
      
      Row verifiedEmailRow=AppCreatorUtil.getPersistence().get("Verified_Email_Address", new Criteria(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), email, 0)).getRow("Verified_Email_Address");
      
      if("fromEmail".equals(emailType) || "replytoEmail".equals(emailType)){
        if((adminEmail !=null && adminEmail.equals(email)) || (verifiedEmailRow != null && (1==((Integer) verifiedEmailRow.get("STATUS"))))){
          portalRow.set("FROM_EMAIL",email);
          portalRow.set("REPLYTO_EMAIL",email);
          dobj.updateRow(portalRow);
          ZohoCreatorUtil.getPersistence().update(dobj);
          // Template types 1 to 3 are regenerated after the save so that the stored notifications
          // pick up the new sender.
          for (int type = 1; type <= 3; type++) {
            JSONObject contentJson=ClientPortalUtil.getEmailTemplateJson(appLinkName,type, request);
            ClientPortalUtil.updatePortalEmailNotifications(appLinkName, type, (String)contentJson.get("subject"), (String) contentJson.get("message"),AppCreatorUtil.getZohoSpaceId().toString(),CreatorIAMUtil.getCurrentZuid().toString());
          }
          return true;
        }
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return false;
  }
  
  /**
   * Only the first portal row is used. Errors are logged and rethrown, unlike the other helpers
   * here.
   */
  public static void updateResetPasswordUrl(String appLinkName) throws Exception{
    try {
      String sharedBy=String.valueOf(AppCreatorUtil.getZohoSpaceId());
      String serviceLangParam = getServiceLanguageParam(appLinkName, sharedBy);
      DataObject dataObject = getCustomerPortalDobj(appLinkName, sharedBy);
      if(!dataObject.isEmpty()){
        Iterator<Row> portalIterator = dataObject.getRows("Customer_Portals");
        if(portalIterator.hasNext()){
          Row portalRow = portalIterator.next();
          Long portalId = (Long) portalRow.get("IAM_PORTAL_ID");
          JSONObject contentJson = getEmailTemplateJson(appLinkName, TEMPLATE_RESET_PASS, SecurityUtil.getCurrentRequest());
          String message = contentJson.getString("message");
          String subject = contentJson.getString("subject");
          subject = subject.replaceAll("\\{Portal.","\\{rebrand.");
          subject = subject.replaceAll("\\{Link.","\\{rebrand.");
          subject = subject.replaceAll("\\{User.","\\{ztpl.");
          // The RESET_PASSWORD_URL value must be substituted while the message still uses the
          // Link. prefix. After the rewrite below, the key in valueMap would no longer match.
          message = replaceLinkFieldValues(message);
          HashMap<String,Object> valueMap = new HashMap<>();
          // The ${rebrand...} and ${ztpl...} parts are left as placeholders in the stored
          // template. serviceLangParam is appended at the end and may be empty.
          valueMap.put("Link.RESET_PASSWORD_URL", "${rebrand.DOMAIN_NAME}/accounts/${ztpl.URI}&serviceurl=${rebrand.DOMAIN_NAME}/&_sh=false"+serviceLangParam);
          message = ContentGenerationUtil.getInstance().getValueString(valueMap, message);
          message = message.replaceAll("\\{Portal.","\\{rebrand.");
          message = message.replaceAll("\\{Link.","\\{rebrand.");
          message = message.replaceAll("\\{User.","\\{ztpl.");
          contentJson.put("subject", subject);
          contentJson.put("message", message);
          CreatorIAMUtil.addTemplate(portalId.toString(), "reset_password_mail", contentJson);
        }
      }
    } catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Error while updating reset password template url");
      throw e;
    }
  }

  /**
   * The values "browser", "user" and "userchoice" add no parameter, and any other value is
   * appended as is. Errors are logged and yield the empty string, so callers can always
   * concatenate the result.
   */
  public static String getServiceLanguageParam(String appLinkName, String sharedBy) {
    String param = "";
    try {
      String language = "";
      if(sharedBy != null){
        ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        language = zcBean.getApplication(appLinkName).getLangaugeWithLogin();
      }
      if(!"browser".equals(language) && !"user".equals(language) && !"userchoice".equals(language)){
        param = "&service_language="+language;
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return param;
  }
  
  /**
   * Returns null when the application has no portal or the column is unset.
   */
  public static Long getPortalSignupNotifRecipient(Long appId) throws Exception {
    Long signupNotifRecipient=null;
    DataObject portalDobj=getCustomerPortalDobj(appId,null);
    if (portalDobj!=null && !portalDobj.isEmpty()) {
      Row portalRow=portalDobj.getFirstRow("Customer_Portals");
      signupNotifRecipient=(Long) portalRow.get("NOTIFY_SIGNUP_TO");
    }
    return signupNotifRecipient;
  }
  
  /**
   * Points signup notifications back to the application owner, for example when the current
   * recipient can no longer receive them.
   */
  public static void resetPortalSignupNotifRecipient(Long appId) throws Exception {
    DataObject portalDobj=getCustomerPortalDobj(appId,null);
    if (portalDobj!=null && !portalDobj.isEmpty()) {
      LOGGER.log(Level.SEVERE, "Resetting Signup Notification recipient to App Admin");
      Row portalRow=portalDobj.getFirstRow("Customer_Portals");
      portalRow.set("NOTIFY_SIGNUP_TO",MetaManagerBeanImpl.getInstance().getResource(appId).getApplicationOwner().getUserId());
      portalDobj.updateRow(portalRow);
      AppCreatorUtil.getPersistence().update(portalDobj);
    }
  }
  
  /**
   * The early return avoids an IN criterion with no values. Matching portals are reset to their
   * application owner, and all changes are written in one update after the loop.
   */
  public static void resetIfPortalSignupNotifRecipient(List<Long> updatedUserIds) throws Exception {
    if(updatedUserIds.isEmpty()){
      return;
    }
    SelectQuery selectQuery=new SelectQueryImpl(new Table("Customer_Portals"));
    selectQuery.addSelectColumn(new Column("Customer_Portals","PORTAL_ID"));
    selectQuery.addSelectColumn(new Column("Customer_Portals","APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("Customer_Portals","NOTIFY_SIGNUP_TO"));
    selectQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("Application_Owner","APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("Application_Owner","USER_ID"));
    
    Join join=new Join("Customer_Portals","WebApplication",new String[] { "APPLICATION_ID" },new String[] { "APPLICATION_ID" }, 1);
    selectQuery.addJoin(join);
    selectQuery.addJoin(new Join("WebApplication","Application_Owner",new String[] { "APPLICATION_ID" }, new String[] {"APPLICATION_ID" },1));
    Criteria crit=AppCreatorUtil.filterAllExcludableAppsCriteria();
    crit=crit.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"),Integer.valueOf(4), 1)).and(ZCCriteria.get(new Column("Customer_Portals","NOTIFY_SIGNUP_TO"),updatedUserIds.toArray(), 8));
    selectQuery.setCriteria(crit);
    DataObject portalDobj=AppCreatorUtil.getPersistence().get(selectQuery);
    if (portalDobj!=null && !portalDobj.isEmpty()) {
      Iterator<Row> rows=portalDobj.getRows("Customer_Portals");
      while (rows.hasNext()) {
        Row portalRow=rows.next();
        Long appId=(Long) portalRow.get("APPLICATION_ID");
        // The owner row comes from the same result set, matched by application id, so no query is
        // made per portal.
        Row appOwnerRow=portalDobj.getRow("Application_Owner",ZCCriteria.get(new Column("Application_Owner","APPLICATION_ID"),appId, 0));
        Long appOwnerId=(Long) appOwnerRow.get("USER_ID");
        portalRow.set("NOTIFY_SIGNUP_TO",appOwnerId);
        portalDobj.updateRow(portalRow);
        LOGGER.log(Level.SEVERE, "Resetting Signup Notification recipient to App Admin for appId: {0}",new Object[] { appId });
      }
      AppCreatorUtil.getPersistence().update(portalDobj);
    }
  }

  /**
   * Returns true only when the given domain equals the stored portal domain exactly
   * (case-sensitive) and that domain is verified. Without a stored domain, the account SUBDOMAIN
   * is joined to DEFAULT_PORTAL_DOMAIN with no separator added.
   */
  public static boolean isTrustedPortalDomain(String domain, String appLinkName) throws Exception {
    String dbDomainName = "";
    DataObject portalObj = getCustomerPortalDobj(appLinkName, null);
    if(portalObj != null && !portalObj.isEmpty()) {
      Row portalRow = portalObj.getRow("Customer_Portals");
      if(portalRow != null && portalRow.get("DOMAIN") != null) {
        Long domainId = (Long)portalRow.get("CUSTOM_DOMAIN");
        DataObject myDomainDobj = AppCreatorUtil.getCachedPer().get("My_Domains", ZCCriteria.get(new Column("My_Domains","MY_DOMAIN_ID"),domainId, 0));
        if(myDomainDobj != null && !myDomainDobj.isEmpty()) {
          Row myDomainRow = myDomainDobj.getRow("My_Domains");
          dbDomainName = (String)myDomainRow.get("DOMAIN_NAME");
        }
      }
      else {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Info"));
        selectQuery.addSelectColumn(new Column ("Account_Info","ACCOUNT_ID"));
        selectQuery.addSelectColumn(new Column ("Account_Info","SUBDOMAIN"));
        DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
        Row infoRow = dobj.getFirstRow("Account_Info");
        dbDomainName = (String)infoRow.get("SUBDOMAIN")+DEFAULT_PORTAL_DOMAIN;
      }
      return (domain.equals(dbDomainName) && isVerifiedDomain(dbDomainName));
    }
    return false;
  }
  
  /**
   * Domains under either platform portal pattern count as verified without a lookup. Any other
   * domain needs ZID details that report it as a verified custom domain, and otherwise yields
   * false.
   */
  public static boolean isVerifiedDomain(String domainName) throws Exception {
    if(!domainName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) && !domainName.endsWith(DEFAULT_PORTAL_DOMAIN)){
      ZIDDetails zidDetails=PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(domainName);
      if(zidDetails!=null){
        return zidDetails.isZCCustomDomainVerified(domainName);
      }
      return false;
    }
    return true;
  }

  /**
   * Accepts the iframe only when its host matches, ignoring case, the current server, the IAM
   * server or the portal accounts host. The accounts host is fixed on the "cn" setup. Malformed
   * URLs are logged and rejected.
   */
  public static boolean isAcceptablePortalIframeUrl(String iframeUrl, HttpServletRequest request) {
    try {
      String iframeDomain = new URL(iframeUrl).getHost();
      String accountsDomain = new URL(IAMProxy.getIAMServerURL()).getHost();
      String accountsPortalDomain = DataModelConstants.ZC_SETUPNAME.equals("cn") ? "accounts.zohoportal.com.cn" : new URL(IAMProxy.getClientServerURL()).getHost();
      if(iframeDomain.equalsIgnoreCase(request.getServerName()) || iframeDomain.equalsIgnoreCase(accountsDomain) || iframeDomain.equalsIgnoreCase(accountsPortalDomain)){
        return true;
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return false;
  }

  /**
   * federatedLoginIAMType must be assigned before this is called, or containsKey throws. Unknown
   * types are ignored silently. Enabling federation also turns on portal signup.
   */
  public static void enableFederatedLogin(String appLinkName, String clientId, String clientSecret, String type) throws Exception {
    Customer_Portals portalObj=MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getCustomerPortalEntity();
    if(portalObj!=null){
      String zaid=portalObj.getIamPortalId().toString();
      if(federatedLoginIAMType.containsKey(type)){
        Integer loginType=federatedLoginIAMType.get(type);
        ClientPortalAPI portalAPI = IAMProxy.getInstance().getClientPortalAPI(zaid);
        portalAPI.enableThirdPartyFederation(zaid,clientId, clientSecret, loginType);
        portalAPI.addClientPortalConfiguration(zaid, "allow.signup", "true");
      }
    }
  }

  /**
   * Unknown types are ignored. Signup configuration is not reverted here.
   */
  public static void disableFederatedLogin(String appLinkName, String type) throws Exception {
    Customer_Portals portalObj=MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getCustomerPortalEntity();
    if(portalObj!=null){
      String zaid=portalObj.getIamPortalId().toString();
      if(federatedLoginIAMType.containsKey(type)){
        Integer loginType=federatedLoginIAMType.get(type);
        ClientPortalAPI portalAPI = IAMProxy.getInstance().getClientPortalAPI(zaid);
        portalAPI.disableThirdPartyFederation(zaid, loginType);
      }
    }
  }

  /**
   * Federation counts as enabled when the key "client.<type>.clientId" exists, for example
   * "client.google.clientId". A null zaid yields false.
   */
  public static boolean isFederatedLoginEnabled(String zaid, String type) throws Exception {
    String clientIdKey = "client."+type+".clientId";
    if(zaid!=null){
      ClientPortalAPI portalAPI = IAMProxy.getInstance().getClientPortalAPI(zaid);
      return portalAPI.getClientPortalConfiguration(zaid, clientIdKey)!=null;
    }
    return false;
  }

  /**
   * Covers only google and facebook. LinkedIn is checked by isLinkedInLoginEnabled.
   */
  public static boolean isFederatedLoginEnabled(String zaid) throws Exception {
    return isFederatedLoginEnabled(zaid,"google") || isFederatedLoginEnabled(zaid,"facebook");
  }

  public static boolean isLinkedInLoginEnabled(String zaid ) throws Exception {
    if(zaid!=null){
      ClientPortalAPI portalAPI = IAMProxy.getInstance().getClientPortalAPI(zaid);
      return portalAPI.getClientPortalConfiguration(zaid, "client.linkedin.clientId")!=null;
      
    }
    return false;
  }
  
  /**
   * Keys whose value would be empty are left out, so callers must test for presence. On the
   * default portal domain the app link name is everything after the last '/', for example "orders"
   * from ".../orders". Other hosts are resolved through their custom-domain details.
   */
  public static Map<String,String> getAppDetailsFromPortalUrl(String portalUrl) throws Exception{
    Map<String, String> details=new HashMap<String, String>();
    URL url=new URL(portalUrl);
    String domain=url.getHost();
    String sharedBy="";
    String appLinkName="";
    String sharedByDisp="";
    String subdomain="";
    if (domain.endsWith(DEFAULT_PORTAL_DOMAIN)) {
      subdomain = getSubDomainFromServerName(domain);
      List<String> userDetails = getUserDetailsFromSubDomain(subdomain);
      if (!userDetails.isEmpty()) {
        // Index 0 holds the owner id and index 1 the display name.
        sharedBy = userDetails.get(0);
        sharedByDisp = userDetails.get(1);
      }
      int index=portalUrl.lastIndexOf('/');
      if(index!=-1){
        appLinkName=portalUrl.substring(index+1);
      }
    }
    else{ // Portal Acc or Custom Domain
      ZIDDetails zidDetails=PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(domain);
      if(zidDetails!=null){
        sharedBy=String.valueOf(zidDetails.getZid());
        sharedByDisp=zidDetails.getScreenName();
        subdomain=zidDetails.getSubDomain();
        HashMap<String, String> domainDetails=getDomainDetailsForPortalAccount(domain,sharedBy);
        if(!domainDetails.isEmpty()){
          appLinkName=domainDetails.get("portalName");
        }
      }
    }
    if(!"".equals(sharedBy)){
      details.put("sharedBy", sharedBy);
    }
    if(!"".equals(appLinkName)){
      details.put("appLinkName", appLinkName);
    }
    if(!"".equals(sharedByDisp)){
      details.put("sharedByDisp", sharedByDisp);
    }
    if(!"".equals(subdomain)){
      details.put("subdomain", subdomain);
    }
    return details;
  }
  
  /**
   * Writes directly, without loading rows, and affects every Customer_Portals row of the
   * application.
   */
  public static void updateDefaultProfile(Long appId,Long profileId) throws Exception {
    UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
    updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), appId, 0));
    updateQuery.setUpdateColumn("DEFAULT_PROFILE_ID", profileId);
    AppCreatorUtil.getPersistence().update(updateQuery); 
    
  }
}
