/*
 * Supports bulk addition of portal users. It builds invitation mail subjects and bodies, writes
 * imported users and their application links, records each import request with per-user statuses,
 * schedules the background import task and mails the initiator a summary. For invitation mail,
 * prepareBulkPortalInviteMailTemplate turns link placeholders into anchors with
 * replaceLinkFieldValues, builds values with getFieldValueMap and substitutes them through
 * getValueString. persistPortalUsers keeps a name set across its loop and passes it to
 * checkAndReturnPortalUserName, which also checks stored users. prepareReportMailForImport builds
 * a spreadsheet with generateBulkImportReportContent only when some users failed.
 */
package com.zoho.creator.authz.internal.portal.helper;

import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.WritableDataObject;
import com.google.common.base.Preconditions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.NewPortalUser;
import com.zoho.creator.authz.portal.enums.NewPortalUserStatusCode;
import com.zoho.creator.authz.portal.helper.PortalUserAdditionHelper;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.resource.ResourceException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.text.StringSubstitutor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;

public class PortalUserAdditionHelperImpl extends PortalUserAdditionHelper
{
   /**
    * Directory of the portal FreeMarker templates, under the context home's
    * classes/template/portal folder; prepareReportMailForImport loads its summary template from
    * here.
    */
   private final String filePath = new StringBuilder(ConfigUtil.getContextHome()).append(File.separator).append("classes").append(File.separator)
         .append("template").append(File.separator).append("portal").toString();

   private static final Logger LOGGER = Logger.getLogger(PortalUserAdditionHelperImpl.class.getName());

   @Override
   public boolean isDomainRestrictionEnabled()
   {
      return FeatureUtil.isFeatureEnabled(521);
   }

   @Override
   public String getDomainName(String email)
   {
      // A null email fails with NullPointerException and an empty one with
      // IllegalArgumentException, both before the share utility is called.
      Preconditions.checkNotNull(email, "Email is null");
      Preconditions.checkArgument((email.isEmpty() == false), "Email is empty");
      return ShareUtil.getDomainName(email);
   }

   @Override
   public JSONObject getEmailTemplateJson(String appLinkName, int type, HttpServletRequest request) throws UserException
   {
      Preconditions.checkNotNull(appLinkName, "AppLinkName is null");
      // Guava checks run outside the try block, so bad arguments surface as unchecked exceptions,
      // while any failure of the lookup itself is wrapped in UserException with its cause kept.
      Preconditions.checkArgument((type > 0), "Invalid Email Template type");
      Preconditions.checkNotNull(request, "Request is null");
      try
      {
         return ClientPortalUtil.getEmailTemplateJson(appLinkName,type,request);
      }
      catch(Exception exception)
      {
         throw new UserException("Exception occured while fetching email template",exception);
      }      
   }

   @Override
   public JSONObject prepareBulkPortalInviteMailTemplate(ZCApplication application, JSONObject mailParams) throws UserException
   {
      Preconditions.checkNotNull(application, "Application is null");
      Preconditions.checkNotNull(mailParams, "MailParams is null");

      try
      {
         String appLinkName = application.getApplicationLinkName();
         String applicationName = application.getApplicationName();

         // The portal's administrator id is resolved to a user name, which fills the
         // Portal.ADMINISTRATOR placeholder.
         Customer_Portals portal = application.getCustomerPortalEntity();
         long adminUserId = portal.getAdministrator();
         String administrator =  AppCreatorAuthUtil.getUserName(adminUserId);

         // Link expansion runs before substitution on purpose: it leaves a plain ${linkField}
         // inside each href, which getValueString then fills along with the other placeholders.
         // The subject is never link-expanded.
         StringBuilder templateMessage =  replaceLinkFieldValues(new StringBuilder(mailParams.get("message").toString())); 

         String subdomain = ClientPortalUtil.getPortalSubdomain(appLinkName, AppCreatorUtil.getZohoSpaceId().toString());
         String portalUrl = ClientPortalUtil.getPortalURL(application.getApplicationId());
         String domain = ClientPortalUtil.getPortalDomain(application.getApplicationId());

         Map<String, Object> valuesMap = getFieldValueMap(portalUrl,domain,subdomain,appLinkName,applicationName,administrator);
         // Unlike the message, the subject is substituted through ContentGenerationUtil rather
         // than getValueString, and gets no User-to-ztpl rewrite.
         String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap,mailParams.get("subject").toString());
         
         String message = getValueString(valuesMap,templateMessage);
         // Any User placeholder the map left unresolved is renamed to a ztpl one, for example
         // ${User.PHONE} becomes ${ztpl.PHONE}. FULL_NAME is rewritten first so it maps to
         // ztpl.DISPLAY_NAME. If the generic rule ran first, it would turn it into ztpl.FULL_NAME
         // and the first rule would no longer match.
         message = message.replaceAll("\\{User.FULL_NAME}","\\{ztpl.DISPLAY_NAME}");
         message = message.replaceAll("\\{User.","\\{ztpl.");

         // The caller's mailParams object is changed in place and the same instance is returned,
         // so the original subject and message are overwritten.
         mailParams.put("subject",subject);
         mailParams.put("message",message);                  
         return mailParams;
      }
      catch(Exception e)
      {
         // The failure is logged here and then rethrown wrapped, so callers see UserException with
         // the original cause.
         LOGGER.log(Level.SEVERE,e.getMessage(),e);
         throw new UserException("Exception while Constructing mail template for Portal Users",e);
      }				
   }
   
   @Override
   public StringBuilder replaceLinkFieldValues(StringBuilder message)
   {
      Preconditions.checkNotNull(message, "Stringbuilder Message is null");
      Preconditions.checkArgument((message.length() != 0), "Stringbuilder Message is empty");
      
      // Turns ${linkField::label} into an anchor with the label, pointing to ${linkField}
      for (String linkField: ClientPortalUtil.linkFields)
      {
         // linkFieldBuilder is the search marker ${field::, and linkFieldSyn is the plain ${field}
         // that goes into the href for later substitution.
         StringBuilder linkFieldBuilder = new StringBuilder("${").append(linkField).append("::");
         StringBuilder linkFieldSyn = new StringBuilder("${").append(linkField).append("}");
         String linkFieldStr = linkFieldBuilder.toString();
         int startIndex = message.indexOf(linkFieldStr);
         while (startIndex != -1) 
         {
         	// The search marker itself ends in "::", so this always finds the separator belonging
         	// to the current occurrence.
         	int endIndex = message.indexOf("::", startIndex);
         	// Example with field F: "Go ${F::here} now" becomes "Go <a ... href="${F}">here} now".
         	// The href's ${F} is placed inside the anchor tag, before its closing ">".
         	message = message.replace(startIndex, endIndex + 2, new StringBuilder(
         			"<a target=\"_blank\" style=\"text-decoration: none; color: #295BF9;\" href=\"")
         			.append(linkFieldSyn).append("\">").toString());
         	// The search starts at the old separator position, which falls inside the long anchor
         	// prefix, so the first ">" found closes the new anchor tag. The "}" of the href
         	// therefore lies before it and is never taken for the label's closing brace.
         	int closeBraceIndex = message.indexOf(">", endIndex);
         	int closingTagIndex = message.indexOf("}", closeBraceIndex);
         	// The label's closing brace becomes </a>, giving "Go <a ... href="${F}">here</a> now".
         	message = message.replace(closingTagIndex, closingTagIndex + 1, "</a>");
         	// Rescanning from the start is safe because an expanded occurrence no longer contains
         	// "::", so each pass removes one marker until none remain.
         	startIndex = message.indexOf(linkFieldStr);
         }
      }
      return message;
   }
   
   @Override
   public String getValueString(Map<String, Object> valuesMap, StringBuilder value){
      Preconditions.checkNotNull(valuesMap, "ValuesMap is null");
      Preconditions.checkArgument((valuesMap.isEmpty() == false), "ValuesMap is empty");
      Preconditions.checkNotNull(value, "Stringbuilder value is null"); 
      Preconditions.checkArgument((value.length() != 0), "Stringbuilder value is empty");
      // StringSubstitutor replaces each ${key} found in the map, resolves variables nested inside
      // values and leaves unknown keys as written. This lets ${ztpl.*} tokens pass through for
      // per-recipient filling.
      StringSubstitutor sub  = new StringSubstitutor(valuesMap);
      return sub.replace(value);
   }

   @Override
   public String checkAndReturnPortalUserName(String userName, Set<String> existingUserNames) throws ZCLSQLException
   {
      // The suffix is always appended to the original name, never chained. If "john" and "john1"
      // are both taken, the result is "john2". The method does not record its result; the caller
      // must add it to existingUserNames.
      int count = 1;
      String generatedName = userName;
      // The name is checked against both the in-batch set and the stored users, so names chosen
      // earlier in the same unsaved batch are also avoided.
      while(existingUserNames.contains(generatedName) || (myUsersProcessor.isUserNamePresent(generatedName)))
      {
         generatedName =  userName + count;
         count++;
      }
      return generatedName;
   }

   @Override
   public Map<String,Object> getFieldValueMap(String portalUrl,String domain,String subdomain,String appLinkName,String applicationName, String administrator) throws ResourceException
   {
      // The accept link holds a nested ${Portal.LINK_NAME}, which StringSubstitutor resolves from
      // this same map. ${ztpl.DIGEST} has no entry and is left in place.
      String invitationUrl = "https://"+domain+"/"+AppCreatorUtil.getZohoSpaceId()+"/portal/${Portal.LINK_NAME}/confirmPassword?serviceurl="+portalUrl+"&digest=${ztpl.DIGEST}";
      Map<String, Object> valuesMap = new HashMap<String,Object>();
      // The organization, subdomain and display name placeholders all take the portal subdomain.
      valuesMap.put("Portal.ORGANIZATION_NAME", subdomain);
      valuesMap.put("Portal.ADMINISTRATOR", administrator);
      valuesMap.put("Portal.SUBDOMAIN_NAME", subdomain);
      valuesMap.put("Portal.DOMAIN_NAME", "https://"+domain);
      valuesMap.put("Portal.LINK_NAME", appLinkName);
      valuesMap.put("Portal.DISPLAY_NAME", subdomain);
      valuesMap.put("Portal.APP_NAME", applicationName);
      valuesMap.put("Link.PORTAL_URL", portalUrl);
      valuesMap.put("Link.ACCEPT_PORTAL_INVITATION", invitationUrl);
      // User fields map to ztpl placeholders rather than real values, because one template serves
      // every invited user.
      valuesMap.put("User.EMAIL_ID","${ztpl.EMAIL_ID}");
      valuesMap.put("User.FULL_NAME","${ztpl.FIRST_NAME}");

      return valuesMap;
   }

   @Override
   public void prepareReportMailForImport(long importInitiatedUserId, List<NewPortalUser> portalUserList, String successCount,
         long applicationId) throws UserException
   {
      Preconditions.checkArgument((importInitiatedUserId > 0), "Added User ID is not valid");
      Preconditions.checkNotNull(portalUserList, "Portal User List is null");
      Preconditions.checkNotNull(successCount, "Success Count is null");
      try
      {
         ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
         // Despite its name, the flag is true only when the space is not a C6 account and the
         // application uses the permission model. It selects the mail subject and is passed to the
         // template.
         boolean isC5Account = ((SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId()) == false) && zcApp.isPermissionModelApp());
         Map<String, Object> valuesMap = new HashMap<String, Object>();
         valuesMap.put("startedByName", AppCreatorAuthUtil.getUserName(importInitiatedUserId));
         valuesMap.put("applicationName", zcApp.getApplicationDisplayName());
         valuesMap.put("successCount", successCount);
         valuesMap.put("totalCount", Integer.toString(portalUserList.size()));
         valuesMap.put("isC5Account", isC5Account);
         // The summary is sent only to the user who started the import. The sender and reply-to
         // are both the mail API key address.
         String toAddress =  AppCreatorAuthUtil.getUserEmailId(importInitiatedUserId);
         String mailContent =  ContentGenerationUtil.processFreeMarkerTemplate(filePath, "ImportPortalUsersReportTemplate.ftl",
               valuesMap);
         String mailSubject =  ((isC5Account == false) ? "Portal Users Import - Summary" : "Customers Import - Summary");
         String fromAddress = DataModelConstants.mailApiEmailKey;
         String replyto = DataModelConstants.mailApiEmailKey;
         List<String> toAddrList = new ArrayList<String>(Arrays
               .asList(new String[] { toAddress }));

         // successCount arrives as text and must parse as an integer; otherwise
         // NumberFormatException is wrapped in UserException below. For example, 10 users with "7"
         // succeeded produce an attachment listing the 3 failures.
         if (Integer.parseInt(successCount) != portalUserList.size())
         {
            byte[] reportContent = generateBulkImportReportContent(portalUserList);
            Hashtable attachment = new Hashtable<>();
            attachment.put("filecontent", reportContent);
            attachment.put("filename", "Failed Import Users.xlsx");
            attachment.put("filetype", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            Vector<Hashtable> attachemntVector = new Vector<>();
            attachemntVector.add(attachment);

            SendMailUtil.sendUserNotificationMails(fromAddress, toAddrList, mailSubject, mailContent, null, replyto,
                  "HTML", "Notification", SecurityUtil.getCurrentRequest(), null, null, false, attachemntVector);
         }
         else
         {
            SendMailUtil.sendUserNotificationMails(fromAddress, toAddrList, mailSubject, mailContent, null, replyto,
                  "HTML", "Notification", SecurityUtil.getCurrentRequest(), null, null, false);
         }

      }
      catch(Exception e)
      {
         throw new UserException("Exception while Preparing Failed report Portal User Import", e);
      }
   }

   @Override
   public byte[] generateBulkImportReportContent(List<NewPortalUser> portalUserList) throws IOException
   {
      Preconditions.checkNotNull(portalUserList, "Portal User List is null");
      Preconditions.checkArgument((portalUserList.isEmpty() == false), "Portal user list cannot be empty");
      Workbook workbook = new XSSFWorkbook();
      Sheet sheet = workbook.createSheet();
      CellStyle boldStyle = workbook.createCellStyle();
      Font boldFont = workbook.createFont();
      boldFont.setBold(true);
      boldStyle.setFont(boldFont);
      CellStyle wrappedStyle = workbook.createCellStyle();
      wrappedStyle.setWrapText(true);
      Row headerRow = sheet.createRow(0);
      Cell emailCell = headerRow.createCell(0);  
      emailCell.setCellValue("Email Address");
      emailCell.setCellStyle(boldStyle);
      Cell reasonCell = headerRow.createCell(1);
      reasonCell.setCellValue("Reason");
      reasonCell.setCellStyle(boldStyle);
      int cellIndex = 1;
      for (NewPortalUser portalUser : portalUserList)
      {
         // Added users are skipped, so the sheet lists only failures with their English status
         // text.
         if(portalUser.getStatus().getStatusCode() == NewPortalUserStatusCode.StatusCodes.PORTAL_USER_ADDED.getStatusCode())
         {
            continue;
         }
         // cellIndex is really the next row number. It starts under the header at row 0 and
         // advances only when a row is written, so failure rows stay contiguous even when added
         // users are interleaved.
         Row dataRow = sheet.createRow(cellIndex);
         String email = portalUser.getEmail();
         String status = portalUser.getStatus().getStatusValue(new Locale("en"));
         dataRow.createCell(0).setCellValue(email);
         Cell statusCell = dataRow.createCell(1);
         statusCell.setCellValue(status);
         statusCell.setCellStyle(wrappedStyle);
         cellIndex++;
      }
      // The workbook is fully written to memory before the byte array is taken. Both the stream
      // and the workbook are closed only on the normal path.
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      workbook.write(outputStream);
      byte[] reportContent = outputStream.toByteArray();
      outputStream.close();
      workbook.close();
      return reportContent;
   }

   @Override
   public void createScheduleToHandleImport(String iamJobId, String iamPortalId) throws UserException
   {
      Preconditions.checkNotNull(iamJobId, "IAM_JOB_ID is null");
      Preconditions.checkArgument((iamJobId.isEmpty() == false), "IAM_JOB_ID is empty");
      Preconditions.checkArgument((iamPortalId != null && iamPortalId.isEmpty() == false), "Invalid IAM Portal ID");
      try
      {
         // The import task is set to run ten seconds from now, with transaction timeout -1 set on
         // the scheduler.
         long execTime = System.currentTimeMillis() + 10000;
         SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
         zcSystemSchedule.setTxnTimeOut(-1);
         // Both inputs must be added to the singleton scheduler before create, which registers the
         // task with them.
         zcSystemSchedule.addScheduleInput("JOBID", "STRING", iamJobId);
         zcSystemSchedule.addScheduleInput("IAM_PORTAL_ID", "STRING", iamPortalId);
         zcSystemSchedule.create(ScheduleConstants.BULK_PORTAL_USER_IMPORT_TASK,
               ScheduleConstants.BULK_PORTAL_USER_IMPORT_CLASS, execTime);
      }
      catch(Exception e)
      {
         throw new UserException("Exception while Preparing Failed report Portal User Import", e);
      }
   }

   @Override
   public void persistPortalImportRequestDetails(long portalId, String iamJobId, long profileId, long importInitiatedUserId,
         List<NewPortalUser> portalUserList) throws DataAccessException
   {
      Preconditions.checkArgument((portalId > 0), "Invalid Portal ID");
      Preconditions.checkNotNull(iamJobId, "IAM_JOB_ID is null");
      Preconditions.checkArgument((iamJobId.isEmpty() == false), "IAM_JOB_ID is empty");
      Preconditions.checkArgument((profileId > 0), "Invalid Profile ID");
      Preconditions.checkArgument((importInitiatedUserId > 0), "Invalid Import_Request_ID");
      Preconditions.checkNotNull(portalUserList, "Portal Users List is null");
      Preconditions.checkArgument((portalUserList.isEmpty() == false), "Portal Users List is empty");
      // One parent request row is written, plus one child row per user whatever that user's
      // status, so failures are recorded too.
      com.adventnet.persistence.Row importRequestRow = new com.adventnet.persistence.Row("Portal_Users_Import_Request");
      importRequestRow.set("PORTAL_ID", portalId);
      importRequestRow.set("IAM_JOB_ID", iamJobId);
      importRequestRow.set("PROFILE_ID", profileId);
      importRequestRow.set("ADDED_TIME", System.currentTimeMillis());
      importRequestRow.set("ADDED_BY", importInitiatedUserId);

      DataObject importRequestDO = new WritableDataObject();
      importRequestDO.addRow(importRequestRow);
      for (NewPortalUser user : portalUserList)
      {
         com.adventnet.persistence.Row importedPortalUserRow = new com.adventnet.persistence.Row("Imported_Portal_Users");
         // The child takes IMPORT_REQUEST_ID as the unsaved parent row holds it. Parent and
         // children therefore go into one DataObject and are added in a single call.
         importedPortalUserRow.set("IMPORT_REQUEST_ID", importRequestRow.get("IMPORT_REQUEST_ID"));
         importedPortalUserRow.set("EMAIL_ID", user.getEmail());
         importedPortalUserRow.set("USERNAME", user.getName());
         importedPortalUserRow.set("STATUS", user.getStatus().getStatusCode());
         importRequestDO.addRow(importedPortalUserRow);
      }
      AppCreatorUtil.getPersistenceLite().add(importRequestDO);
   }

   @Override
   public int persistPortalUsers(List<NewPortalUser> portalUserList, long portalId, long profileId) throws ZCLSQLException, DataAccessException
   {
      Preconditions.checkArgument((portalId > 0), "Invalid Portal ID");
      Preconditions.checkArgument((profileId > 0), "Invalid Profile ID");
      Preconditions.checkNotNull(portalUserList, "Portal Users List is null");
      Preconditions.checkArgument((portalUserList.isEmpty() == false), "Portal Users List is empty");
      Set<String> portalUserNameSet = new HashSet<String>();
      DataObject importUserDO =  new WritableDataObject();
      int successCount = 0;
      // All users are attached to the application that owns the given profile.
      long applicationId = profileProcessor.getApplicationIdFromProfileId(profileId);
      
      for (NewPortalUser portalUser : portalUserList)
      {
         // Only users whose status is PORTAL_USER_ADDED are written and counted. Others are
         // skipped without any row.
         if(portalUser.getStatus().getStatusCode() == NewPortalUserStatusCode.StatusCodes.PORTAL_USER_ADDED.getStatusCode())
         {
            successCount++;
            String name = portalUser.getName();
            // The shared set makes duplicates within one batch distinct before anything is stored.
            // Two users named "john" become "john" and "john1".
            name = checkAndReturnPortalUserName(name, portalUserNameSet);
            portalUserNameSet.add(name);
         com.adventnet.persistence.Row userRow = new com.adventnet.persistence.Row("MyUsers");
            userRow.set("USER_NAME", name);
            userRow.set("NAME", name);
            userRow.set("FIRST_NAME", name);
         userRow.set("EMAIL_ID", portalUser.getEmail());
            // This second NAME assignment replaces the one above with a screen name generated from
            // the email, while USER_NAME and FIRST_NAME keep the deduplicated name.
            userRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(portalUser.getEmail()));
         userRow.set("STATUS", "Active");
            userRow.set("ROLE", PortalConstants.ROLE_PORTAL_USERS);
         userRow.set("ZUID", Long.valueOf(portalUser.getZuid()));
         userRow.set("REGISTRY_ID",portalId);
         userRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
         userRow.set("CREATED_DATETIME", System.currentTimeMillis());
         userRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
         importUserDO.addRow(userRow);

      com.adventnet.persistence.Row appUserRow = new com.adventnet.persistence.Row("MyAppUsers");
         // The link row takes USER_ID from the unsaved user row in the same DataObject, so each
         // user and its MyAppUsers entry are stored together by the single update below.
         appUserRow.set("USER_ID", userRow.get("USER_ID"));
      appUserRow.set("APPLICATION_ID", applicationId);
      appUserRow.set("STATUS", "Active");
      appUserRow.set("PROFILE_ID", profileId);
         importUserDO.addRow(appUserRow);
      }
      }
      Persistence persistence = AppCreatorUtil.getPersistence();
      persistence.update(importUserDO);
      // The returned count equals the number of users written, matching the added-status users in
      // the list.
      return successCount;
   }
}
