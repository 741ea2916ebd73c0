/*
 * Handles the web actions that move an application off its old sharing setup: starting and
 * finishing the move, revoking it, producing and downloading permission PDFs, reporting schedule
 * status, mailing the owner, and exporting a CSV of affected applications. Starting and finishing
 * do not do the work inline. They queue a ShareMigrationTask on the system scheduler ten seconds
 * ahead, passing the app id and an action name, and then record a RUNNING stage in application
 * properties. Revoking, completing, scheduling PDFs and downloading a single PDF require
 * ShareMigrationUtil.isMigrationInitiated to be true, while initiating requires it to be false.
 * Failures inside each action body are caught, logged and answered with status 500 instead of
 * being rethrown.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * Request inputs such as the app id, link name, sharer, portal and group flags and locale come
 * from the parent bean. The void methods write straight to the response, while revokeMigration and
 * scheduleEmailPdf return a result name.
 */
public class ShareMigrationAction extends  ShareMigrationActionBean
{
  
   /**
    * Only initiateMigration, revokeMigration and completeMigration log here; every other method
    * writes to the inherited logger field.
    */
   static final Logger LOGGER = Logger.getLogger(ShareMigrationAction.class.getName());
  
   /**
    * The body is a single word: "success" when the task is scheduled, "error" when the scheduler
    * gives back no id, or "InActive_Profiles" when the app still has inactive profiles. An app
    * that is already initiated throws inside the try, so the client gets status 500 with an empty
    * body.
    */
   public void initiateMigration () throws Exception {
      
      response.setContentType("application/json");
      try ( PrintWriter out = response.getWriter()){
         try{
            Long applicationId = getAppId();
            if(!ShareMigrationUtil.isMigrationInitiated(applicationId)){
               // Inactive profiles block the start before anything is removed. The client is told
               // why through the body, and the status stays unchanged.
               if(!ShareMigrationUtil.isInActiveProfileExists(applicationId)){
                  // Old permissions and profiles are removed synchronously before the task is
                  // scheduled. This method does not restore them if scheduling fails afterwards.
                  preProcess( applicationId);
                  // The task is set to run ten seconds after now. For example, with a clock
                  // reading of 1,000,000 ms, execTime becomes 1,010,000 ms.
                  long execTime = System.currentTimeMillis() + (10*1000);
                  SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                  zcSystemSchedule.setTxnTimeOut(-1);
                  // The two inputs tell ShareMigrationTask which application to work on (the id,
                  // passed as BIGINT) and which step to run. completeMigration queues the same
                  // task class with COMPLETE_MIGRATION instead.
                  zcSystemSchedule.addScheduleInput(ShareMigrationConstants.ScheduleVarNames.C4_C5_APP_ID.toString(), "BIGINT", applicationId.toString());
                  zcSystemSchedule.addScheduleInput(ShareMigrationConstants.ScheduleVarNames.SCHEDULE_ACTION.toString(), "STRING", ShareMigrationConstants.ScheduleActions.INITIATE_MIGRATION.toString());
                  Long scheduleId = zcSystemSchedule.create("ShareMigrationTask", "com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationTask", execTime);
                  // The stage properties 314 and 313 are written only after the scheduler returns
                  // an id. A failed create therefore leaves them as they were.
                  if(scheduleId != null ){
                     ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 314,ShareMigrationConstants.ScheduleStages.RUNNING.toString());
                     ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 313,"true");
                     out.print("success");
                  }
                  else{
                     out.print("error");
                  }
               }else{
                  LOGGER.log(Level.SEVERE,"InActive Profile Exists");
                  out.print("InActive_Profiles");
               }
            }else{
               throw new Exception("Migration already initiated!");
            }
         }catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Migration Failed ", e);
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
         }
      }
      
   }
  
   /**
    * The actual reversal is delegated to the bean registered as ShareMigrationBean, which is
    * handed a ShareMigrationImpl bound to this app. The method returns "success" once that call
    * returns. It returns "error" with status 500 on any failure, including an app whose migration
    * was never initiated.
    */
   public String revokeMigration () throws Exception {
      
    
      try{
         Long applicationId = getAppId();
         if(ShareMigrationUtil.isMigrationInitiated(applicationId)){
            ShareMigrationImpl shareMigrationImpl = new ShareMigrationImpl(applicationId);
            ShareMigrationBean shareMigrationBean = (ShareMigrationBean)BeanUtil.lookup("ShareMigrationBean");
            shareMigrationBean.revokeShareMigration(shareMigrationImpl);
            return "success";
         }else{
            throw new Exception("Migration Not initiated");
         }
      }catch (Exception e) {
         LOGGER.log(Level.SEVERE,"Revoke Migration Failed ", e);
         response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      
      }
     	return "error";
   }
  
   /**
    * Schedules the same task as initiateMigration but skips the inactive-profile check and
    * preProcess. It sends COMPLETE_MIGRATION and records RUNNING under property 315 instead of
    * 314. It sets no content type.
    */
   public void completeMigration () throws Exception {
      
      try ( PrintWriter out = response.getWriter())
      {
         
         try{
            Long applicationId = getAppId();
            // Completion is only queued for an initiated app. Otherwise the thrown exception leads
            // to status 500 with an empty body.
            if(ShareMigrationUtil.isMigrationInitiated(applicationId)){
               long execTime = System.currentTimeMillis() + (10*1000);
               SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
               zcSystemSchedule.setTxnTimeOut(-1);
               zcSystemSchedule.addScheduleInput(ShareMigrationConstants.ScheduleVarNames.C4_C5_APP_ID.toString(), "BIGINT", applicationId.toString());
               zcSystemSchedule.addScheduleInput(ShareMigrationConstants.ScheduleVarNames.SCHEDULE_ACTION.toString(), "STRING", ShareMigrationConstants.ScheduleActions.COMPLETE_MIGRATION.toString());
               Long scheduleId = zcSystemSchedule.create("ShareMigrationTask", "com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationTask", execTime);
               if(scheduleId != null ){
                  ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 315, ShareMigrationConstants.ScheduleStages.RUNNING.toString());
                  out.print("success");
               }
               else{
                  out.print("error");
               }
            }else{
               throw new Exception("Migration not initiated!");
            }
         }catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Migration Failed ", e);
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
         
         }
      }
   }
  
   /**
    * Only administrators or developers of the app get past the first check. Everyone else is
    * forwarded to the edit-mode no-access error page.
    */
   public String scheduleEmailPdf() throws Exception {
   
      try {
         Long appId = getAppId();
         if(!hasApplicationEditAccess(appId)){
            logger.log(java.util.logging.Level.SEVERE,"UnAuthorized Access");
            HttpServletRequest request = ServletActionContext.getRequest();
            RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
            disp.forward(request, response);
            // Null is returned because the forward has already produced the response, so no result
            // page should be rendered on top of it.
            return null;
         }
         if(ShareMigrationUtil.isMigrationInitiated(appId)){
            // PDF generation is handed off with the portal-user flag, the sharer, the request
            // locale and Boolean.FALSE. This method reports "success" as soon as that call
            // returns.
            ShareMigrationUtil.schedulePDFGeneration(appId,isPortalUsers(), getSharedBy(), getRequestLocale(),Boolean.FALSE);
            return "success";
         }
         else{
            throw new Exception("Migration not initiated!");
         }
         
      }catch (Exception e) {
         logger.log(java.util.logging.Level.SEVERE ,"Exception schedule pdf to zfs: ",e);
         response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      
      }
     	return "error";
   }

     
   /**
    * Streams one user's permission PDF directly into the response output stream. It applies the
    * same access rule as scheduleEmailPdf and also requires an initiated migration.
    */
   public void downloadSinglePdf() {
      
      try {
         HttpServletResponse response = this.getServletResponse();
         Long appId = getAppId();
         if(!hasApplicationEditAccess(appId)){
            logger.log(java.util.logging.Level.SEVERE,"UnAuthorized Access");
            HttpServletRequest request = this.getServletRequest();
            RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
            disp.forward(request, response);
            return;
         }
         if(ShareMigrationUtil.isMigrationInitiated(appId)){
            // Headers and content type are set before ShareMigrationImpl starts writing. Once the
            // output stream has written bytes and the response is committed, the servlet API
            // ignores header changes.
            response.addHeader("Cache-Control", "no-cache, no-store, must-revalidate, max-age=0");
            response.setContentType("application/pdf");
            response.setCharacterEncoding("UTF-8");
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            String userName = zcAccountUsers.getUserName(getUserId());
            Long userId = getUserId();
            Boolean isGroups=isGroups();
            Locale locale = getRequestLocale();
            // For user name user1 and link name orders, the attachment is named
            // user1_orders_Permissions.pdf.
            response.setHeader("Content-disposition","attachment; filename=\""+ userName +"_"+ getAppLinkName() +"_Permissions.pdf\"");
            ShareMigrationImpl shareMigrationImpl = new ShareMigrationImpl(appId);
            // The PDF is built for the current user id, using the group flag and the request
            // locale. Any result other than "success" is logged and turned into status 500.
            String isSucess = shareMigrationImpl.downloadSinglePermissionPDF(locale,isGroups,userId,response.getOutputStream());
            if(!isSucess.equals("success")){
               logger.log(java.util.logging.Level.SEVERE,"Fail download pdf");
               response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR); 
            }
         }
         else{
            throw new Exception("Migration not initiated!");
         }

      }catch (Exception e) {
         logger.log(java.util.logging.Level.SEVERE ,"Exception downloadPdf from zfs: ",e);
         this.response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      
      }

   }

  
   /**
    * Sends the stored zip of all users' permission PDFs for the app. Unlike the single download,
    * it does not check whether migration was initiated.
    */
   public void downloadFullPdf() {
      try {
         
         HttpServletResponse response = this.getServletResponse();
         response.addHeader("Cache-Control", "no-cache, no-store, must-revalidate, max-age=0");
         response.setContentType("application/zip");
         response.setCharacterEncoding("UTF-8");
         // With sharer screen name owner1 and link name orders, selecting portal users gives
         // owner1_orders_AllPortalUsers.zip. Otherwise the name is owner1_orders_AllUsers.zip.
         response.setHeader("Content-disposition","attachment;filename=\""+SpaceUtil.getScreenNameFromZid(Long.valueOf(getSharedBy()))+"_"+getAppLinkName()+"_All"+(isPortalUsers()?"Portal":"")+"Users.zip\"");
         
         Long appId = getAppId();
         if(!hasApplicationEditAccess(appId)){
            logger.log(java.util.logging.Level.SEVERE,"UnAuthorized Access");
            HttpServletRequest request = ServletActionContext.getRequest();
            RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
            disp.forward(request, response);
            return;
         }
         PdfZFS pdfZFS = new PdfZFS();
         // The stored file key is the app id followed by "portal" or "users". For example, app 42
         // with portal users reads the key 42_portal, and PdfZFS copies that file into the
         // response stream.
         pdfZFS.getFileString(response.getOutputStream(),appId+"_"+(isPortalUsers()?"portal":"users"));

      }catch (Exception e) {
         logger.log(java.util.logging.Level.SEVERE ,"Exception downloadPdf from zfs: ",e);
         this.response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      
      }
   }
  
     
   /**
    * Prints whatever ShareMigrationUtil reports for one application property of this app. The
    * property number comes from the request through getScheduleProperty.
    */
   public void getStatusOfSchedule() {
   
      response.setContentType("text/json");
      try (PrintWriter out = response.getWriter()) {
         Long appId = getAppId();
         int property = getScheduleProperty();
         out.print(ShareMigrationUtil.getStatusOfSchedule(appId,property));
           
      }
      catch(Exception e) {
         logger.log(java.util.logging.Level.SEVERE ,"Exception in getAppPropertyForShareMigSchedule :: ", e);
         response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
         return;
      }
   }
  
  
   /**
    * Maps the logged-in user's zuid to an account user id, then asks the app's resource whether
    * that user is an administrator or developer. A zuid that is not a number makes Long.parseLong
    * throw, and the caller's catch turns that into status 500.
    */
   private boolean hasApplicationEditAccess(Long appId) throws Exception
   {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCAppResource resource = mmb.getApplication(appId).getResource();
      Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
      
      if (resource.isAdministratorOrDeveloper(loginUserId) )
      {
         return true;
      }
      return false;
   }

   
   /**
    * Mails the app owner an HTML request to upgrade the app's users and customer portal. The mail
    * names the account super admin as the requester and links to the app's user settings, then
    * "success" or "error" is printed depending on the send result.
    */
   public void sendNotifyEmail() throws Exception
   {
     
      try
      {
         
         String appLinkName = getAppLinkName();
         ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
         MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
         ZCApplication  application = mmb.getApplication(appLinkName);
         Application_Owner appOwner = application.getResource().getApplicationOwnerEntity();
         Long ownerUserId = appOwner.getUserId();
         
         String emailToNotify = zcAccountUsers.getEmailId(ownerUserId);
         String superAdminMail = zcAccountUsers.getSuperAdminEmail();
         String appName = getAppDisplayName();
         // A missing owner id, or an owner whose name lookup gives nothing, aborts with a generic
         // exception. The catch then sets status 500 without sending any mail.
         if(ownerUserId == null)
         {
            throw new Exception("err");
         }
         String names[] = zcAccountUsers.getFirstAndLastName(ownerUserId);
         if(names == null || names.length ==0)
         {
            throw new Exception("err");
         }
         // Only the first name part is used, as the greeting.
         String firstName = names[0];
         // With sharer owner1 and link name orders, the link path is
         // /appbuilder/owner1/orders/settings/edit#users on the old live domain.
         String url = "https://"+DataModelConstants.CREATOR_OLDLIVEDOMAIN+"/appbuilder/"+getSharedBy()+"/"+appLinkName+"/settings/edit#users";
         StringBuilder templateBuilder = new StringBuilder();
            
         // The markup is one outer table with inline styles. Dynamic values are inserted in three
         // places: the greeting (first name), the requester line (super admin email), and the app
         // line (display name followed by the upgrade link).
         templateBuilder.append("<table style=\"margin :  0; background-color :  #F2F2F2; \" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">");
         templateBuilder.append("    <tbody><tr>");
         templateBuilder.append("        <td>");
         templateBuilder.append("            <table width=\"760px\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" style=\"background-color :  #fff; margin :  5% auto; \">");
         templateBuilder.append("                <tbody><tr style=\"margin :  0; padding :  0; \">");
         // Four cells, each 25% wide, form a thin coloured strip across the top of the card.
         templateBuilder.append("                    <td style=\"background-color :  #C72B39; height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>");
         templateBuilder.append("                    <td style=\"background-color :  #12974E; height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>");
         templateBuilder.append("                    <td style=\"background-color :  #0D81C0; height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>");
         templateBuilder.append("                    <td style=\"background-color :  #FBCE48; height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>");
         templateBuilder.append("                </tr>");
         templateBuilder.append("                <tr>");
         templateBuilder.append("                    <td colspan=\"4\">");
         templateBuilder.append("                        <img id=\"1650354298703110777_imgsrc_url_0\" alt=\"Zoho Creator\" style=\"height: 28px;width: 160px;margin-top: 30px;margin-left: 60px;\" src=\"https://www.zoho.com/creator/images/zoho-creator.png\">");
         templateBuilder.append("                    </td>");
         templateBuilder.append("                </tr>");
         templateBuilder.append("                <tr>");
         templateBuilder.append("                    <td colspan=\"4\">");
         templateBuilder.append("                        <div style=\"padding-left :  60px;padding-bottom :  15px;padding-top: 30px;color: #000;font-size: 15px;line-height :  14px;display :  block;\">Hi ");
         templateBuilder.append(firstName).append(",</div>");
         templateBuilder.append("                    </td>");
         templateBuilder.append("                </tr>");
         templateBuilder.append("                <tr>");
         templateBuilder.append("                    <td colspan=\"4\">");
         templateBuilder.append("                        <div style=\"padding-left :  60px;display :  block;margin-top: 10px;color: #000;font-size: 15px;\">The account admin (");
         templateBuilder.append(superAdminMail).append(")").append(" has requested you to upgrade the Users and Customer Portal of the<br></div>");
         templateBuilder.append("</td></tr><tr><td colspan=\"4\"><div style=\"padding-left :  60px; display :  inline-block; margin-top :  10px; font-size :  15px; margin-bottom :  15px; color :  rgb(0, 0, 0); \">");           
         templateBuilder.append(" following application to Creator 5.</div>");
         templateBuilder.append("<br></td></tr><tr><td colspan=\"4\"><div style=\"padding-bottom :  15px; padding-left :  60px; display :  block; margin-top :  10px; font-size :  15px; color :  rgb(0, 0, 0); \">");
         templateBuilder.append(appName);
         templateBuilder.append(" -                            <a href=\"").append(url).append("\" style=\"color :  #3987D9; text-decoration :  none; \" target=\"_blank\">Upgrade Application</a>");
         templateBuilder.append("                        </div>");
         templateBuilder.append("                    </td>");
         templateBuilder.append("                </tr>");
         templateBuilder.append("                <tr>");
         templateBuilder.append("                    <td colspan=\"4\">");
         templateBuilder.append("                        <div style=\"padding-left :  60px;display :  inline-block;margin-top: 10px;font-size: 15px;color: #000;\">Regards,</div>");
         templateBuilder.append("                    </td>");
         templateBuilder.append("                </tr>");
         templateBuilder.append("                <tr>");
         templateBuilder.append("                    <td colspan=\"4\">");
         templateBuilder.append("                        <div style=\"padding: 15px 0px 30px 60px;display :  inline-block;font-size: 15px;color: #000;\">Zoho Creator Team</div>");
         templateBuilder.append("                    </td>");
         templateBuilder.append("                </tr>");
         templateBuilder.append("                <tr>");
         templateBuilder.append("                    <td colspan=\"4\">");
         templateBuilder.append("                        <div style=\"color: #666666;text-align :  center;line-height :  30px;font-size :  12px;\">USA: +1 (555) 010 0100 | UK: +44 (20) 00000001 | Australia: +61-2-00-000002 | India: +91-00-00000003");
         templateBuilder.append("                        </div>");
         templateBuilder.append("                    </td>");
         templateBuilder.append("                </tr>");
         templateBuilder.append("                <tr>");
         templateBuilder.append("                    <td colspan=\"4\">");
         templateBuilder.append("                        <div style=\"color: #666666;text-align :  center;line-height :  30px;font-size :  12px;\">This mail was sent from <a style=\"text-decoration :  none; color :  #598FDE; cursor :  pointer; \">support@mail.example</a></div>");
         templateBuilder.append("                    </td>");
         templateBuilder.append("                </tr>");
         templateBuilder.append("                <tr>");
         templateBuilder.append("                    <td colspan=\"4\">");
         templateBuilder.append("                        <div style=\"color: #666666;text-align :  center;line-height :  30px;font-size :  12px;padding-bottom :  30px;\">Example Corp | 100 Sample Rd | Springfield | State | Country</div>");
         templateBuilder.append("                    </td>");
         templateBuilder.append("                </tr>");
         templateBuilder.append("                </tbody></table>");
         templateBuilder.append("        </td>");
         templateBuilder.append("    </tr>");
         templateBuilder.append("    </tbody></table>");
         String htmlContent = templateBuilder.toString();
         // For an app named Orders, the subject is "Orders - Upgrade Users and Customer Portal".
         String subject = appName+" - "+ "Upgrade Users and Customer Portal";
         // Sent as HTML under the Invite category, carrying the current user's zuid and ticket
         // along with the request.
         Boolean result = SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, emailToNotify, subject, htmlContent, null, null, "HTML", "Invite", getServletRequest(),CreatorIAMUtil.getCurrentZuid().toString(),IAMUtil.getCurrentTicket(),true);
         PrintWriter out =  response.getWriter();
         // The boolean result only chooses the printed word. Exceptions skip this step entirely
         // and leave an empty body with status 500.
         if(result)
         {
            out.println("success");
         }
         else
         {
            out.println("error");
         }

      }
      catch (Exception e)
      {
         logger.log(java.util.logging.Level.SEVERE ,"Exception sendNotifyEmail",e);
         response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }

   }
  
   /**
    * Builds a CSV listing every application from getOldShareApps, with its owner's email and
    * whether migration has been initiated. The whole text is written in one call after the loop.
    */
   public void exportC4Apps(){
   
      try {
         response.addHeader("Cache-Control", "no-cache, no-store, must-revalidate, max-age=0");
         response.setContentType("application/csv");
         response.setCharacterEncoding("UTF-8");
         // For sharer screen name owner1, the file is named owner1_OldShareApps.csv.
         response.setHeader("Content-disposition","attachment;filename=\""+SpaceUtil.getScreenNameFromZid(Long.valueOf(getSharedBy()))+"_"+"OldShareApps.csv\"");
         try(OutputStream out = response.getOutputStream()) {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            StringBuilder csvStringBuilder = new StringBuilder();
            // The header row fixes three columns in this order: name, admin email, status.
            csvStringBuilder.append("Application Name, Admin Email, Status\n");
            List<WebApplication> applist = ShareMigrationUtil.getOldShareApps();
            for(WebApplication app : applist) {
               // The application name is HTML-encoded before being placed in its column.
               csvStringBuilder.append(IAMEncoder.encodeHTML(app.getApplicationName())).append(",");
               // The owner is looked up for each row, so each application costs one metadata fetch
               // and one user fetch.
               Long ownerUserId=mmb.getApplication(app.getApplicationId()).getResource().getApplicationOwner().getUserId();
               MyUsers user=ZCAccountUsers.getInstance().getMyUserEntity(ownerUserId);
               String ownerEmail = user.getEmailId();
               csvStringBuilder.append(ownerEmail).append(",");
               boolean inProgress =ShareMigrationUtil.isMigrationInitiated(app.getApplicationId());
               // An initiated app named Orders produces the row "Orders,<owner email>,In
               // Progress". Any other app ends with "Not Initiated".
               csvStringBuilder.append(inProgress?"In Progress":"Not Initiated").append("\n");
            }
            // The text is encoded as UTF-8 to match the declared character encoding. An exception
            // in the loop means nothing is written, and the catch sets status 500.
            out.write(csvStringBuilder.toString().getBytes(StandardCharsets.UTF_8));
         }
      }catch (Exception e) {
         logger.log(java.util.logging.Level.SEVERE,"Exception when exporting C4 Apps: ", e);
         response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }
   }
  
   /**
    * Removes old user permissions, then old group permissions, then old profiles. Only
    * initiateMigration calls this, after confirming migration is not initiated and no inactive
    * profile exists. A failure partway through stops the later removals and propagates to
    * initiateMigration's catch.
    */
   private void preProcess(Long applicationId) throws Exception {
      ShareMigrationUtil.removeOldUserPermission(applicationId);
      ShareMigrationUtil.removeOldGroupPermission(applicationId);
      ShareMigrationUtil.removeOldProfiles(applicationId);
   }
  
   
  
}
