package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

/**
 * Helpers for customer portals: their email templates, trial enabling, URLs, branding properties
 * and custom pages.
 */
public class ClientPortalUtil {
    /**
     * This is a bit inside the hexadecimal PERMISSIONS value of a portal row; when set, a mapped
     * custom domain is served over https.
     */
    public static final Integer PERMISSIONS_ISALWAYSSECURE = 0x8;
    private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class
            .getName());
    
    public static final Integer TEMPLATE_INVITATION = 1;
    public static final Integer TEMPLATE_RESET_PASS = 2;
    
    /**
     * This is resolved once, when the class loads, from the rebrand settings.
     */
    public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
    public static void updatePortalEmailNotifications(String appLinkName, int templateType, String subject, String message, String sharedBy, String loginUser) {
        try {
            DataObject dobj;
           
            dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, null);
            Row customerPortalRow = dobj.getRow("Customer_Portals");
            // If the app has no portal row, nothing is saved and no error is logged.
            if(customerPortalRow != null) { 
                SelectQuery templateQuery = new SelectQueryImpl(new Table("Customer_Portal_Templates"));
                templateQuery.addSelectColumn(new Column(null, "*"));
                Criteria criteria = new Criteria(new Column("Customer_Portal_Templates", "PORTAL_ID"), (Long)customerPortalRow.get("PORTAL_ID"), 0);      
                criteria = criteria.and(new Criteria(new Column("Customer_Portal_Templates", "TEMPLATE_TYPE"), templateType, 0));      
                templateQuery.addJoin(new Join("Customer_Portal_Templates", "Email_Templates", new String[] {"TEMPLATE_ID"}, new String[] {"EMAIL_TEMPLATE_ID"}, 1));
                templateQuery.setCriteria(criteria);
                dobj = ZohoCreatorUtil.getPersistence().get(templateQuery);
                JSONObject contentJson = new JSONObject();
                //Fetching from and replyto address of portal admins.
                Long adminUserId = (Long)customerPortalRow.get("ADMINISTRATOR");
                HashMap<String, String> adminDetails = ClientPortalUtil.getAdminDetails(adminUserId);

                // The sender and reply-to addresses fall back to the portal administrator's email
                // when the portal has none set.
                contentJson.put("sender", (customerPortalRow.get("FROM_EMAIL") != null)?customerPortalRow.get("FROM_EMAIL").toString():adminDetails.get("email"));
                contentJson.put("replyto", (customerPortalRow.get("REPLYTO_EMAIL") != null)?customerPortalRow.get("REPLYTO_EMAIL").toString():adminDetails.get("email"));
                contentJson.put("subject", subject);
                contentJson.put("message", message);
                // dobj now holds the template lookup. When it is empty, the new rows are added to
                // that same DataObject.
                if(dobj.isEmpty()){
                    //Creating new Email templates Row, Portal template Row and adding it to the database
                    Row row = new Row("Email_Templates");
                    if(templateType == ClientPortalUtil.TEMPLATE_INVITATION){                        
                        row.set("DISPLAY_NAME","Invitation");
                        row.set("LINK_NAME",customerPortalRow.get("PORTAL_ID")+"-"+"Invitation");
                    }else if(templateType == ClientPortalUtil.TEMPLATE_RESET_PASS){                        
                        row.set("DISPLAY_NAME","Reset Password");
                        row.set("LINK_NAME",customerPortalRow.get("PORTAL_ID")+"-"+"Reset_Password");
                    }else{
                        row.set("DISPLAY_NAME", "Send Approval");
                        row.set("LINK_NAME", customerPortalRow.get("PORTAL_ID")+"-"+"Send_Approval");
                    }
                    dobj.addRow(row);
                    
                    Row portalTemplate = new Row("Customer_Portal_Templates");
                    portalTemplate.set("PORTAL_ID", (Long)customerPortalRow.get("PORTAL_ID"));
                    portalTemplate.set("TEMPLATE_TYPE", templateType);
                    // The generated template id is read from the new row before anything is
                    // written, so the join row and the template row are saved together in one
                    // update.
                    portalTemplate.set("TEMPLATE_ID", row.get("EMAIL_TEMPLATE_ID"));
                    dobj.addRow(portalTemplate);
                    
                    //Inserting Template details in the database
                    ZohoCreatorUtil.getPersistence().update(dobj);                    
                    //Creating content for Email templates    
                    Long templateId=(Long)row.get("EMAIL_TEMPLATE_ID");
                    Long portalTemplateFileId = TemplatesUtil.getInstance().addPageContents(contentJson.toString(), sharedBy, sharedBy, templateId.toString());                    
                    //Setting Template content details in Email Tempate Row and saving it to the database
                    row.set("EMAIL_CONTENT", portalTemplateFileId);
                    dobj.updateRow(row);
                    ZohoCreatorUtil.getPersistence().update(dobj);
                }else {
                    Row templateRow = dobj.getRow("Email_Templates");
                    TemplatesUtil.getInstance().updatePageContents(contentJson.toString(), sharedBy, sharedBy, (Long) templateRow.get("EMAIL_CONTENT"));
                }
                // Only the reset-password template is pushed to IAM. Invitation and other
                // templates are stored locally only.
                if(templateType == ClientPortalUtil.TEMPLATE_RESET_PASS) {
                    String serviceLangParam=ClientPortalUtil.getServiceLanguageParam(appLinkName,sharedBy);
                    Long userId= (Long) customerPortalRow.get("IAM_PORTAL_ID");
                    
                    // The rewrite happens after the local template is saved, so the stored copy
                    // keeps the {Portal., {Link. and {User. placeholders. Only the copy sent to
                    // IAM uses {rebrand. and {ztpl., for example "{User.Name}" becomes
                    // "{ztpl.Name}".
                    subject=subject.replaceAll("\\{Portal.","\\{rebrand.");
                    subject=subject.replaceAll("\\{Link.","\\{rebrand.");
                    subject=subject.replaceAll("\\{User.","\\{ztpl.");
                    
                    //message
                    message = ClientPortalUtil.replaceLinkFieldValues(message);
                    HashMap<String,Object> valueMap = new HashMap<String,Object>();
                    valueMap.put("Link.RESET_PASSWORD_URL", "${rebrand.DOMAIN_NAME}" + DataModelConstants.IAM_PORTAL_URL_WITH_FRONT_SLASH +"/accounts/${ztpl.URI}&serviceurl=${rebrand.DOMAIN_NAME}/&_sh=false"+serviceLangParam);
                    
                    // The reset-password URL must be substituted before the prefix rewrite below.
                    // After the rewrite the message no longer carries the Link. name that valueMap
                    // uses.
                    message=ContentGenerationUtil.getInstance().getValueString(valueMap, message);
                    message=message.replaceAll("\\{Portal.","\\{rebrand.");
                    message=message.replaceAll("\\{Link.","\\{rebrand.");
                    message=message.replaceAll("\\{User.","\\{ztpl.");
                    // The subject and message overwrite the earlier values in contentJson, but
                    // only for the IAM template. The locally saved content has already been
                    // written.
                    contentJson.put("subject", subject);
                    contentJson.put("message", message);
                    CreatorIAMUtil.addTemplate(userId.toString(), "reset_password_mail", contentJson);
                }
            }
        } catch(Exception e) {
            // Every failure is only logged, so callers cannot tell whether the template was saved.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);            
        }
    }
        public static boolean resetPortalEmailNotifications(String appLinkName, int templateType, HttpServletRequest request){
            try{
                JSONObject templateJSON = ClientPortalUtil.getDefaultEmailTemplateJson(templateType, request);
                ClientPortalUtil.updatePortalEmailNotifications(appLinkName, templateType, templateJSON.get("subject").toString(), templateJSON.get("message").toString(),
                        AppCreatorUtil.getZohoSpaceId().toString(), CreatorIAMUtil.getCurrentZuid().toString());
                // This returns true even when the update failed, because
                // updatePortalEmailNotifications catches and logs its own errors.
                return true;
            } catch(Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
            return false;
        }
        
        public static boolean enableCustomerPortalTrial(){
            try{
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCAccount account = mmb.getAccount();
                boolean isCustomerPortalDisabled = !ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL);     
                // The trial is recorded only when the current plan includes the customer portal
                // feature; otherwise this returns false and writes nothing.
                if(isCustomerPortalDisabled){
                    return false;
                }
                DataObject dataObject = DataAccess.constructDataObject();
                Row usageRow = new Row("ZC_Feature_UsageMode");
                usageRow.set("FEATURE_ID",Feature.CUSTOMERPORTAL.getFeatureId());
                usageRow.set("ZC_ACCOUNT_ID", account.getAccountId());
                usageRow.set("USAGE_MODE", 2);
                dataObject.addRow(usageRow);
                
                Row row = new Row("ZC_Evaluation_Config");
                // The usage id is taken from the unsaved row, so both rows are inserted together
                // in the single add below.
                row.set("USAGE_ID", usageRow.get("USAGE_ID"));
                row.set("START_DATE", DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, DataModelConstants.DEFAULTTIMEZONE));
                row.set("NO_OF_DAYS", 15);// No I18N
                dataObject.addRow(row);
                ZohoCreatorUtil.getPersistence().add(dataObject);
                // 15 days in milliseconds is 15 * 24 * 60 * 60 * 1000 = 1,296,000,000. This must
                // stay in step with NO_OF_DAYS above.
                Long exectime = System.currentTimeMillis()+15L * 24L * 60L * 60L * 1000L;
                SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                // The feature id input is added before create, so the scheduled task is created
                // with it.
                zcSystemSchedule.addScheduleInput("FEATURE_ID", "LONG",""+Feature.CUSTOMERPORTAL.getFeatureId()); // No Il8N
                zcSystemSchedule.create("EvalTrialEndingTask", "com.zoho.creator.task.EvalTrialEndingTask", exectime); // No i18n
                return true;
            } catch(Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
            return false;
        }
     /*   
     * Method to return profile name for loggedin user
    */
    public static String getProfileName(String emailId,ZCApplication app){
        try {
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            SelectQuery query = null;
            Criteria criteria;
            DataObject dbj;
            Row row;
            Long userId=null;
            query = new SelectQueryImpl(new Table("MyUsers"));// Get user ID by emailID
            com.adventnet.ds.query.Column c1 = new com.adventnet.ds.query.Column(null, "*");
            query.addSelectColumn(c1);
            criteria = new Criteria(new com.adventnet.ds.query.Column("MyUsers", "EMAIL_ID"), emailId, 0);
            query.setCriteria(criteria);
            dbj = ZohoCreatorUtil.getPersistence().get(query);
            // null means no user has this email.
            if (dbj.isEmpty()) {
                return null;
            }
            row = dbj.getRow("MyUsers");
            userId=Long.parseLong(row.get("USER_ID").toString());
            
            query = new SelectQueryImpl(new Table("MyAppUsers"));
            c1 = new com.adventnet.ds.query.Column(null, "*");
            query.addSelectColumn(c1);
            criteria = (new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0)).and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), app.getApplicationId(), 0));
            query.setCriteria(criteria);
            dbj = ZohoCreatorUtil.getPersistence().get(query);
            // null means the user has no profile in this application.
            if (dbj.isEmpty()) {
               return null;
            }
               // When several rows match, the first one is used.
               row = dbj.getRow("MyAppUsers");
               Long profileId=(Long)row.get("PROFILE_ID");
               ZCAppResource zcresource=mmbi.getResource((Long)row.get("APPLICATION_ID"));
               return zcresource.getProfileEntity(profileId).getName();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Method to return data object for Portal_Pages based on the this params
     *
     * @param appLinkName
     * @param sharedBy
     * @param pageLinkName
     * @param pageComponentId
     * @return DataObject
     */
    public static DataObject getCustomPortalPagesDobj(String appLinkName, String sharedBy, String pageLinkName, Long pageComponentId) {
        try {
            DataObject portalDOb = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
            Long portalId = (Long) portalDOb.getRow("Customer_Portals").get("PORTAL_ID");
            SelectQuery templateQuery = new SelectQueryImpl(new Table("Portal_Pages"));//table name
            templateQuery.addSelectColumn(new Column(null, "*"));
            Criteria criteria = new Criteria(new Column("Portal_Pages", "PORTAL_ID"), portalId, 0);
            // A null pageLinkName or pageComponentId drops that filter. With both null, every page
            // of the portal is returned.
            if (pageLinkName != null) {
                criteria = criteria.and(new Criteria(new Column("Portal_Pages", "PAGE_LINK_NAME"), pageLinkName, 0));
            }
            if (pageComponentId != null) {
                criteria = criteria.and(new Criteria(new Column("Portal_Pages", "PAGE_COMPONENT_ID"), pageComponentId, 0));
            }
            templateQuery.addJoin(new Join("Portal_Pages", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
            templateQuery.addJoin(new Join("Page_Component", "ZCPages", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZCPAGES_ID"}, 1));//table name and column name
            templateQuery.setCriteria(criteria);
            //If shared by is not null, then query should be executed on shared by space's database
            if (sharedBy != null) {
                return ZohoCreatorUtil.getPersistence(sharedBy).get(templateQuery);
            } else {
                return ZohoCreatorUtil.getPersistence().get(templateQuery);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        // null is returned on any failure, so callers must check for it.
        return null;
    }
    
    /**
     * Method to get the Required domain(If domain is mapped) or subdomain(If No Domain is mapped)
     * for Mappings.
     *
     * @param appLinkName - Application LinkName
     * @param sharedBy - SharedBy
     * @return String representing domain or subdomain.
     */

   public static String getPortalURL(String appLinkName, String sharedBy) {
       String portalURL = "";
	   try {
           DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
           Row portalRow = dobj.getRow("Customer_Portals");
           Long domainId = (Long) portalRow.get("CUSTOM_DOMAIN");
           MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
           ZCAccount account = mmb.getAccount();            
           if(domainId != null) {
               DataObject dataObject = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));                       
               Row domainRow = dataObject.getRow("My_Domains");
               portalURL = (String) domainRow.get("DOMAIN_NAME");            
               // PERMISSIONS is stored as a hexadecimal string, so it is parsed in base 16. For
               // example, "C" becomes 12, and 12 & 0x8 = 8, so the URL gets https; "4" becomes 4,
               // and 4 & 0x8 = 0, so it gets http. If parsing throws, portalURL already holds the
               // bare domain, and that value is returned without a scheme.
               Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"), 16);
               boolean isAlwaysSecure = (permissions & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE;
               if(isAlwaysSecure)
                   portalURL = "https://"+portalURL;
               else
                   portalURL = "http://"+portalURL;
           }
           else {
               // Without a mapped custom domain the URL is always https, built as the client
               // subdomain followed by DEFAULT_PORTAL_DOMAIN.
               String subdomain = account.getClientSubDomain();
               portalURL = "https://"+subdomain+ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;                                    
           }

       } catch(Exception e) {
           LOGGER.log(Level.SEVERE, e.getMessage(), e);
       }
       // "" is returned when the portal or domain lookup fails.
       return portalURL;
   }
   
   /**
    * The given map is filled in place and returned. Keys are added only when UserSettings has a
    * row.
    */
   public static Map<String, String> getPortalProperties(String sharedBy, String serverUrl, Map<String, String> portalProps) {
       try {
           DataObject userSettingsDO = BusinessUtil.getUserSettings(sharedBy);
           Row userSettingsRow = userSettingsDO.getRow("UserSettings");
           if (userSettingsRow != null) {
	           String favIconSRC = "";
               String userLogo = (String) userSettingsRow.get("LOGO");
               String favIcon = (String) userSettingsRow.get("FAV_ICON");
               // String.valueOf turns a null IMAGE_URL into "null". That text is non-empty and
               // does not start with http, so logoImageURL is set to "".
               String logoImageUrl = (String.valueOf(userSettingsRow.get("IMAGE_URL")));

               if (userLogo != null && !("".equals(userLogo))) {
                   String logoSRC = serverUrl + "/DownloadLogo.do?sharedBy=" + sharedBy + "&filepath=/" + (String) userSettingsRow.get("LOGO");
                   portalProps.put("logohomeSRC", logoSRC);
                   portalProps.put("logohomeClass", "rebrandingLogo");
                   portalProps.put("logoliveSRC", logoSRC);
               }
		       if (favIcon != null && !("".equals(favIcon))) {
			       favIconSRC = serverUrl + "/DownloadLogo.do?sharedBy=" + sharedBy + "&filepath=/" + (String) userSettingsRow.get("FAV_ICON");
			       portalProps.put("favIcon", favIconSRC);
		       }
               if (!"".equals(logoImageUrl)) {
                   // Only http and https logo URLs are kept, and they are HTML-attribute encoded.
                   // Any other value clears logoImageURL.
                   if (logoImageUrl.startsWith("http://") || logoImageUrl.startsWith("https://")) {
                       portalProps.put("logoImageURL", IAMEncoder.encodeHTMLAttribute(logoImageUrl));
                   }
                   else {
                       portalProps.put("logoImageURL", "");
                   }
               }
               if (!"".equals(String.valueOf(userSettingsRow.get("SIGNOUT_URL")))) {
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
    * Unlike the other lookups, this lets DataAccessException reach the caller. A missing portal
    * row throws instead of returning null.
    */
   public static DataObject getAppDetailsForPageLinkName(String appLinkName, String pageLinkName,String sharedBy) throws DataAccessException
   {
       DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
       String[] baseTableColumns;
       String [] referencedTableColumns;
       Long portalId;
       Row portalRow = dobj.getRow("Customer_Portals");
       portalId = (Long)portalRow.get("PORTAL_ID");
       Table table = new Table("WebApplication");
       SelectQueryImpl selectQuery = new SelectQueryImpl(table);
       selectQuery.addSelectColumn(new Column(null, "*"));
       baseTableColumns   =  new String[]{"APPLICATION_ID"};
       referencedTableColumns    =  new String[]{"APPLICATION_ID"};
       Join join = new Join("WebApplication", "Customer_Portals", baseTableColumns, referencedTableColumns,2);
       selectQuery.addJoin(join);

       baseTableColumns   =  new String[]{"APPLICATION_ID"};
       referencedTableColumns    =  new String[]{"APPLICATION_ID"};
       join = new Join("WebApplication", "Application_Owner", baseTableColumns, referencedTableColumns,1);
       selectQuery.addJoin(join);

       baseTableColumns   =  new String[]{"USER_ID"};
       referencedTableColumns    =  new String[]{"USER_ID"};
       join = new Join("Application_Owner", "MyUsers", baseTableColumns, referencedTableColumns,1);
       selectQuery.addJoin(join);

       baseTableColumns   =  new String[]{"PORTAL_ID"};
       referencedTableColumns    =  new String[]{"PORTAL_ID"};
       join = new Join("Customer_Portals", "Portal_Pages", baseTableColumns, referencedTableColumns,2);
       selectQuery.addJoin(join);

       baseTableColumns   =  new String[]{"PAGE_COMPONENT_ID"};
       referencedTableColumns    =  new String[]{"PAGE_COMPONENT_ID"};
       join = new Join("Portal_Pages", "Page_Component", baseTableColumns, referencedTableColumns,2);
       selectQuery.addJoin(join);

       baseTableColumns   =  new String[]{"PAGE_COMPONENT_ID"};
       referencedTableColumns    =  new String[]{"ZCPAGES_ID"};
       join = new Join("Page_Component", "ZCPages", baseTableColumns, referencedTableColumns,1);
       selectQuery.addJoin(join);

       baseTableColumns   =  new String[]{"PAGE_COMPONENT_ID"};
       referencedTableColumns    =  new String[]{"VIEW_ID"};
       join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns,1);
       selectQuery.addJoin(join);

       baseTableColumns   =  new String[]{"VIEW_ID"};
       referencedTableColumns    =  new String[]{"VIEW_ID"};
       join = new Join("AppCreator_Views", "View_To_BaseCriteria", baseTableColumns, referencedTableColumns,1);
       selectQuery.addJoin(join);
       // The page is matched by link name within this portal only, so the same link name in other
       // portals is ignored.
       Criteria cri = new Criteria(new Column("Portal_Pages", "PAGE_LINK_NAME"), pageLinkName, 0);
       cri = cri.and(new Criteria(new Column("Portal_Pages", "PORTAL_ID"), portalId, 0));
       selectQuery.setCriteria(cri);
       // The query runs on the sharedBy space's database.
       return ZohoCreatorUtil.getPersistence(sharedBy).get(selectQuery);
   }

   
   public static List<Map<String, Object>> getCustomPages(String appLinkName, String sharedBy) {
        List<Map<String, Object>> customPagesList = new ArrayList<Map<String, Object>>();
        try {
            // A null DataObject from a failed lookup makes getRows throw. That is caught below and
            // an empty list is returned.
            DataObject portalPagesDobj = getCustomPortalPagesDobj(appLinkName, sharedBy, null, null);
            Iterator<Row> rows = portalPagesDobj.getRows("Portal_Pages");
            while (rows.hasNext()) {
                Map<String, Object> pageDetails = new HashMap<String, Object>();
                Row portalPageRow = rows.next();
                Row pageComponentRow = portalPagesDobj.getRow("Page_Component", portalPageRow);
                pageDetails.put("pageComponentId", (Long) portalPageRow.get("PAGE_COMPONENT_ID"));
                pageDetails.put("displayName", (String) pageComponentRow.get("DISPLAY_NAME"));
                pageDetails.put("pageLinkName", (String) portalPageRow.get("PAGE_LINK_NAME"));
                // A null IS_PUBLISH throws while unboxing. The pages already collected are still
                // returned.
                pageDetails.put("isPublished", ((Boolean) portalPageRow.get("IS_PUBLISH")).booleanValue());
                customPagesList.add(pageDetails);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return customPagesList;
    }

}
