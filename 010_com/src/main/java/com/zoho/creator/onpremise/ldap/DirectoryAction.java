/*
 * Struts 2 action for the screens that manage LDAP directories and their groups. The list and
 * fetch handlers fill the shared Bean and return a result name. The add, update, delete and sync
 * handlers change the directory store, IAM and the scheduler, and write a short text reply
 * straight to the response. Request input arrives through the ModelDriven Bean, so every handler
 * reads from bean, and many write display values back into it. Changes follow a fixed order: check
 * the name and the connection, resolve the bind user's mail over LDAP, adjust IAM orgs, users or
 * groups, then persist through DirectoryManager and the scheduler. Every mutating handler except
 * addDirectory stops without any reply while the target directory is processing.
 */
package com.zoho.creator.onpremise.ldap;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LDAPAuthentication;
import com.adventnet.iam.OnpremiseIAMProxy;
import com.adventnet.iam.User;
import com.adventnet.persistence.DataAccessException;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cert.CertificateUtil;
import com.zoho.creator.onpremise.ldap.Directory.AuthenticationType;
import com.zoho.creator.onpremise.ldap.Directory.Status;
import com.zoho.creator.onpremise.ldap.DirectoryException.ErrorCode;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.resource.ResourceException;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.SocketException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;

public class DirectoryAction extends ActionSupport implements ModelDriven<Bean>
{

   private static final Logger LOGGER = Logger.getLogger(DirectoryAction.class.getName());
   
   /**
    * One IAM client per action instance, used by every handler for org, user and group calls.
    */
   private final IamAPIExecutor iamAPI = new IamAPIExecutor(false);
   
   /**
    * Taken from ServletActionContext when the action is built, so the action must be created on
    * the request thread that will use it. Struts 2 builds a new action for each request.
    */
   private final HttpServletResponse response = ServletActionContext.getResponse();
   
   /**
    * Struts copies request parameters into this object because getModel returns it. Handlers also
    * store view data here for the returned result.
    */
   private Bean bean = new Bean();
      
   /**
    * Result names returned by the show and fetch handlers. The Struts configuration maps them to
    * views.
    */
   private static final String CREATE_DIRECTORY = "createDirectory";
   
   private static final String CREATE_GROUP = "createGroup";
   
   private static final String LIST_DIRECTORY = "directoryList";
   
   private static final String LIST_GROUP = "groupList";
   
   private static final String MANAGE_GROUP = "manageGroup";
      
   private static final String MANAGE_DIRECTORY = "manageDirectory";

   @Override
   public Bean getModel()
   {
      return bean;
   }

   /**
    * Writes the whole reply and closes the writer through try-with-resources. Each handler
    * therefore calls this at most once per request and returns right after. A failed write is only
    * logged, so the caller never learns about it.
    */
   public void writeResponse(String resp)
   {
      try (PrintWriter out = response.getWriter())
      {
         out.write(resp);
      }
      catch (IOException ioe)
      {
         LOGGER.log(Level.SEVERE, "Exception while writing response ", ioe);
      }
   }

   /**
    * Replies with the localized text that getText finds for the error code's message key.
    */
   private void handleDirectoryException(ErrorCode errorCode) throws DirectoryException
   {
      writeResponse(getText(errorCode.getMessage()));
   }
   
   /**
    * Replies as "<localized message>:<field>", for example "...:username", so the client can tell
    * which form field the error belongs to.
    */
   private void handleInlineException(ErrorCode errorCode, String el) throws DirectoryException
   {
      writeResponse(String.format("%s:%s", getText(errorCode.getMessage()), el));
   }
   
   /**
    * Shows one page of groups. With no groups at all it sends the user to the create-group view
    * instead.
    */
   public String showGroup()
   {
      if (DirectoryManager.getInstance().getGroups().isEmpty())
      {
         return CREATE_GROUP;
      }
      // The directory map feeds the directory selector on the list view.
      bean.setLdapDirectoryMap(DirectoryManager.getInstance().get());
      TreeMap<Long, Group> sortedGroups = new TreeMap();
      // A query option of "ALL", in any letter case, lists groups from every directory. Any other
      // value must be a numeric org ID, or Long.parseLong throws NumberFormatException.
      if (bean.getQueryOption().equalsIgnoreCase("ALL"))
      {
         sortedGroups.putAll(DirectoryManager.getInstance().getGroups());
      }
      else
      {
         sortedGroups.putAll(DirectoryManager.getInstance().get(Long.parseLong(bean.getQueryOption())).getGroupMap());
      }

      // An empty filter keeps every group. Otherwise a group stays only if hasMatchingCriteria
      // accepts the filter text.
      if (!bean.getQueryFilter().isEmpty())
      {
         sortedGroups.entrySet().removeIf(entry ->
                                          {
                                             return !entry.getValue().hasMatchingCriteria(bean.getQueryFilter());
                                          });
      }
      // The total is taken after filtering and before paging, so the view can count pages over the
      // matches only.
      bean.setTotalEntries(sortedGroups.size());

      // Pages hold 10 entries, in ascending key order from the TreeMap. Page 3 skips 10*(3-1)=20
      // entries and keeps entries 21 to 30. currentPage must be at least 1, because a smaller
      // value gives a negative skip, which Stream.skip rejects. The merge function never runs
      // because the keys are already unique, and TreeMap::new keeps the sort order.
      bean.setSortedGroupMap(sortedGroups.entrySet().stream()
         .skip(10 * (bean.getCurrentPage() - 1))
         .limit(10L)
         .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, TreeMap::new)));
      return LIST_GROUP;
   }
   
   /**
    * Same flow as showGroup, but for directories. Matching uses both the filter text and the query
    * option.
    */
   public String showDirectory()
   {     
      // The returned instance is not used; only the call itself happens here.
      OAuthInternalToken.getInstance();
      if (DirectoryManager.getInstance().get().isEmpty())
      {
         return CREATE_DIRECTORY;
      }      
      
      TreeMap<Long, Directory> sortedDirectories = new TreeMap();
      for(Directory directory : DirectoryManager.getInstance().get().values())
      {
         if(directory.hasMatchingCriteria(bean.getQueryFilter(), bean.getQueryOption()))
         {
            // Keyed by org ID, so the page is ordered by ascending org ID.
            sortedDirectories.put(directory.getOrgId(), directory);
         }
      }
      bean.setTotalEntries(sortedDirectories.size());
      
      // Same 10-per-page slicing as in showGroup: page 1 gives entries 1 to 10.
      bean.setSortedDirectoryMap(sortedDirectories.entrySet().stream()
              .skip(10 * (bean.getCurrentPage() - 1))
              .limit(10L)
              .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, TreeMap::new)));
      return LIST_DIRECTORY;
   }
   
   /**
    * Loads one group into the bean for the manage-group form. With no usable org ID, or an unknown
    * org or group, the form opens with only the directory map filled.
    */
   public String fetchGroup()
   {
      bean.setLdapDirectoryMap(DirectoryManager.getInstance().get());
      // A null, empty or "0" org ID means a new group, so nothing is looked up.
      if (bean.getOrgId() != null && !bean.getOrgId().equals("") && !bean.getOrgId().equals("0"))
      {
         if (DirectoryManager.getInstance().get().containsKey(Long.parseLong(bean.getOrgId())))
         {
            Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
            bean.setIsProcessing(String.valueOf(directory.getIsProcessing()));
            // groupId must parse as a long once the org is found, or NumberFormatException escapes
            // this method.
            if (directory.getGroupMap().containsKey(Long.parseLong(bean.getGroupId())))
            {
               Group group = directory.getGroupMap().get(Long.parseLong(bean.getGroupId()));
               bean.setGroupName(group.getGroupName());
               bean.setGroupDescription(group.getGroupDescription());
               bean.setFilter(group.getSearchFilter());
               bean.setOrgId(String.valueOf(group.getOrgId()));
               bean.setBaseDomain(group.getBaseSearchDomain());
               bean.setScope(String.valueOf(group.getScope()));
               // A group with an empty search filter is shown with "select all users" set to true.
               bean.setSelectAllUser(String.valueOf(group.getSearchFilter().isEmpty()));
               bean.setDirectoryName(group.getDirectoryName());
            }
         }
      }
      return MANAGE_GROUP;
   }

   /**
    * Loads one directory and its sync schedule into the bean for the manage-directory form.
    * Unknown or missing org IDs open an empty form.
    */
   public String fetchDirectory() throws Exception
   {
      if (bean.getOrgId() != null && !bean.getOrgId().equals("") && !bean.getOrgId().equals("0"))
      {
         if (DirectoryManager.getInstance().get().containsKey(Long.parseLong(bean.getOrgId())))
         {
            Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
            URI uri = new URI(directory.getDomainController());
            
            bean.setDomainController(uri.getHost());
            bean.setPort(String.valueOf(uri.getPort()));
            bean.setProtocol(uri.getScheme());
            bean.setUsername(directory.getLdapAuthentication().getUserName());
            bean.setConnectOverSSL(String.valueOf(directory.getLdapAuthentication().isSSLConnection()));
            bean.setMailAttribute(directory.getMailAttribute());
            bean.setLogonAttribute(directory.getLogonAttribute());
            bean.setDirectoryType(directory.getDirectoryType());
            // The form field holds "SAML" for SAML directories. Otherwise it holds "true" or
            // "false" from the AD sign-in flag.
            bean.setAuthenticationType(directory.getAuthenticationType() == AuthenticationType.SAML ?
               AuthenticationType.SAML.toString() : String.valueOf(directory.getLdapAuthentication().isADSigninEnabled()));
            bean.setOrgId(String.valueOf(directory.getOrgId()));
            bean.setDirectoryName(directory.getDirectoryName());
            bean.setIsProcessing(String.valueOf(directory.getIsProcessing()));

            // Null or empty scheduler details leave the schedule fields unset.
            JSONObject schedulerDetails = ZCScheduler.getInstance(0).fetchJobDetail(directory.getScheduleJobId());

            if (schedulerDetails != null && !schedulerDetails.isEmpty())
            {
               // The schedule is shown as active only when the job's STATUS equals 3.
               bean.setScheduleStatus(String.valueOf(schedulerDetails.getInt("STATUS") == 3));
               bean.setTimePeriod(String.valueOf(schedulerDetails.get("REPEAT_FREQUENCY")));
               bean.setSkipFrequency(String.valueOf(schedulerDetails.get("SKIP_FREQUENCY")));

               // The next run time is split into a date string and a time string in the two
               // SimpleDateFormat patterns below.
               Date dateTime = ((Calendar) schedulerDetails.get("TIME_OF_EXECUTION")).getTime();

               bean.setStartDate(new SimpleDateFormat("dd-MMM-yyyy").format(dateTime));
               bean.setStartTime(new SimpleDateFormat("HH:mm:ss").format(dateTime));
            }

         }
      }
      return MANAGE_DIRECTORY;
   }

   /**
    * Creates a directory. It checks that the name is unique, reaches the server, resolves the bind
    * user's mail, creates a child org in IAM with that user as admin, stores the LDAP settings,
    * schedules sync and persists. userEmail is declared outside the try so the ADD_USER_EXCEPTION
    * handler can find the user to roll back.
    */
   public void addDirectory() throws DirectoryException
   {
      String userEmail = "";
      try
      {
         // Names are compared with equals, so the check is exact and case-sensitive.
         for(Directory dir : DirectoryManager.getInstance().get().values())
         {
            if(dir.getDirectoryName().equals(bean.getDirectoryName()))
            {
               handleInlineException(DirectoryException.ErrorCode.ORG_NAME_ALREADY_PRESENT, "directoryName");
               return;
            }
         }

         // A plain connection skips the certificate step. An SSL connection continues only if the
         // server certificate is fetched and imported into the truststore.
         if (!bean.getConnectOverSSL() || CertificateUtil.retriveSSLCertAndImportToTrustore(
                 bean.getDomainController(), Integer.parseInt(bean.getPort()))
                 )
         {
            String url = bean.getProtocol() + "://" + bean.getDomainController() + ":" + bean.getPort();
            // Binds with the submitted credentials and closes the context when done. A failed bind
            // ends in the catch blocks below.
            try (DirectoryContext directoryContext = new DirectoryContext(url, bean.getUsername(), bean.getPassword(), bean.getConnectOverSSL()))
            {
               userEmail = directoryContext.getUserMailFromAD(bean.getMailAttribute(), bean.getLogonAttribute(), bean.getUsername());
            }
            if (userEmail.isEmpty())
            {
               handleInlineException(DirectoryException.ErrorCode.MAIL_NOT_FOUND, "username");
               return;
            }
            
            String adminEmail = userEmail;
            // An existing active IAM user cannot become the admin of a new org. A deleted one is
            // reused, with the org first created under a temporary admin address made unique by
            // the current time in milliseconds.
            if (iamAPI.isUserExist(userEmail))
            {
               if (!Util.isUserDeleted(userEmail))
               {
                  handleInlineException(DirectoryException.ErrorCode.USER_MAIL_ALREADY_PRESENT, "username");
                  return;
               }
               adminEmail = "dummyUser"+System.currentTimeMillis()+"@temp.com";
            }
            
            long childOrgId = iamAPI.addPartnersOrg(CreatorIAMUtil.getCurrentUser().getZoid(), bean.getDirectoryName(), adminEmail);
            // The new org ID is put on the bean before the Directory and DirectoryJobScheduler are
            // built from that same bean.
            bean.setOrgId(String.valueOf(childOrgId));
            
            iamAPI.updateOrgPolicy(childOrgId);
            User adminUser = iamAPI.getUser(userEmail);
            iamAPI.addUserProperty(adminUser.getZUID(), bean.getUsername()); //Store username under newUser userProps.
            // For a reused user: move them into the new org with role 2 and make them the org
            // contact. Only then delete the temporary admin, so the org always has a contact.
            if (adminEmail.startsWith("dummyUser"))
            {
               iamAPI.moveUserAcrossOrg(adminUser, childOrgId, 2);
               iamAPI.updateOrgContact(childOrgId, adminUser.getZUID());
               iamAPI.deleteUser(iamAPI.getUser(adminEmail).getZUID());
            }
            iamAPI.confirmEmailAddress(adminUser.getZUID(), userEmail);
            Util.addCreatorUser(userEmail);

            // Boolean.parseBoolean turns "SAML" or any value other than "true" into false.
            LDAPAuthentication ldapAuth = new LDAPAuthentication(String.valueOf(childOrgId), url, "", bean.getUsername(), bean.getPassword(),
                                                                 bean.getConnectOverSSL(), 1, Boolean.parseBoolean(bean.getAuthenticationType()),
                                                                 false);
            OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().updateLDAPAuthentication(String.valueOf(childOrgId), ldapAuth);
            Directory directory = new Directory(bean);
            // The job ID from the new schedule is stored on the directory before it is persisted,
            // so later update, delete and fetch calls can find the job.
            directory.setScheduleJobId(new DirectoryJobScheduler(bean).create());
            DirectoryManager.getInstance().updateDirectory(directory);
            writeResponse(SUCCESS);
         }
         else
         {
            handleDirectoryException(ErrorCode.CANNOT_CONNECT_TO_SERVER_VIA_SSL);
         }
      }
      catch (ResourceException ex)
      {
         LOGGER.log(Level.SEVERE, "ERROR IN ADDING LDAP DIRECTORY", ex);
         handleDirectoryException(ErrorCode.ERROR_CREATING_SUBORG);
      }
      catch (DataAccessException ex)
      {
         LOGGER.log(Level.SEVERE, "ERROR_GENERATING_OAUTH_CLIENT", ex);
         handleDirectoryException(ErrorCode.ERROR_GENERATING_OAUTH_CLIENT);
      }
      catch (DirectoryException ex)
      {
         // ADD_USER_EXCEPTION removes the org and admin created above, looked up by the resolved
         // mail. Other directory errors are reported by their own code.
         switch(ex.getErrorCode())
         {
            case ADD_USER_EXCEPTION:
               iamAPI.deleteOrgAndAdmin(iamAPI.getUser(userEmail));
               handleDirectoryException(ErrorCode.ADD_USER_EXCEPTION);
               break;
            case ERROR_IN_CONFIGURING_SCHEDULER:
               handleDirectoryException(ErrorCode.ERROR_IN_CONFIGURING_SCHEDULER);
               break;
            default:
               handleDirectoryException(ex.getErrorCode());
         }
      }
      catch (SocketException ex)
      {
         LOGGER.log(Level.SEVERE, "Failed to retrive and import certificates to the server", ex);
         handleDirectoryException(ErrorCode.ERROR_IMPORTING_CERTIFICATE);
      }
      catch (Exception ex)
      {
         LOGGER.log(Level.SEVERE, "ERROR_CREATING_SCHEDULER", ex);
         handleDirectoryException(ErrorCode.ERROR_CREATING_SCHEDULER);
      }
   }

   /**
    * Updates an existing directory. It may hand the org's admin role to the user behind the new
    * bind account. Then it saves the LDAP settings, reschedules sync and persists.
    */
   public void updateDirectory() throws DirectoryException
   {
      String userEmail = "";
      try
      {
         Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
         if (directory.getIsProcessing())
         {
            return;
         }
         
         for(Directory dir : DirectoryManager.getInstance().get().values())
         {
            // The same name is allowed when it belongs to the directory being edited.
            if(dir.getDirectoryName().equals(bean.getDirectoryName()) && !dir.getOrgId().equals(directory.getOrgId()))
            {
               handleInlineException(DirectoryException.ErrorCode.ORG_NAME_ALREADY_PRESENT, "directoryName");
               return;
            }
         }

         if (!bean.getConnectOverSSL() || CertificateUtil.retriveSSLCertAndImportToTrustore(bean.getDomainController(), Integer.parseInt(bean.getPort())))
         {
            String url = bean.getProtocol() + "://" + bean.getDomainController() + ":" + bean.getPort();
            try (DirectoryContext directoryContext = new DirectoryContext(url, bean.getUsername(), bean.getPassword(), bean.getConnectOverSSL()))
            {
               userEmail = directoryContext.getUserMailFromAD(bean.getMailAttribute(), bean.getLogonAttribute(), bean.getUsername());
            }
            if (userEmail.isEmpty())
            {
               handleInlineException(DirectoryException.ErrorCode.MAIL_NOT_FOUND, "username");
               return;
            }
            
            // A mail with no IAM account becomes a new org user with role 2 and the org contact.
            // The previous admin drops to role 0. The username is passed as logon name only if IAM
            // accepts it as a screen name, otherwise null.
            if (!iamAPI.isUserExist(userEmail))
            {
               String logonName = IAMUtil.isValidScreenName(bean.getUsername()) ? bean.getUsername() : null;
               long zuid = iamAPI.addUserToOrg(userEmail, bean.getOrgId(), logonName);
               iamAPI.confirmEmailAddress(zuid, userEmail);
               iamAPI.changeUserRole(zuid, 2);
               iamAPI.changeUserRole(directory.getAdminZUID(), 0);
               iamAPI.updateOrgContact(directory.getOrgId(), zuid);
               Util.addCreatorUser(userEmail);
            }
            else
            {
               User user = iamAPI.getUser(userEmail);
               // Partner super admins are refused. Other non-super-admin users are moved into this
               // org if needed and take over the admin role and contact. An org super admin is
               // accepted only when the mail is their verified primary email.
               if (user.isPartnerSuperAdmin())
               {
                  handleInlineException(DirectoryException.ErrorCode.USER_MAIL_ALREADY_PRESENT, "username");
                  return;
               }
               else if (!user.isOrgSuperAdmin())
               {
                  // ZOIDs are compared with != here, so this relies on getZOID and getOrgId both
                  // returning primitive values.
                  if (user.getZOID() != directory.getOrgId())
                  {
                      iamAPI.moveUserAcrossOrg(user, directory.getOrgId(), 2);
                  }
                  iamAPI.changeUserRole(directory.getAdminZUID(), 0);
                  iamAPI.changeUserRole(user.getZUID(), 2);
                  iamAPI.updateOrgContact(directory.getOrgId(), user.getZUID());
                  
                  // A user removed from Creator is added back once they become admin.
                  if(Util.isUserDeleted(userEmail))
                  {
                     Util.addCreatorUser(userEmail);
                  }
               }
               else if (!user.getVerifiedPrimaryEmail().equals(userEmail))
               {
                  handleInlineException(DirectoryException.ErrorCode.USER_MAIL_ALREADY_PRESENT, "username");
                  return;
               }
            }

            // IAM display name, local attributes, LDAP settings and the schedule are all updated
            // only after the admin checks above pass.
            iamAPI.updateOrgDisplayName(directory.getOrgId(), bean.getDirectoryName());
            directory.setMailAttribute(bean.getMailAttribute());
            directory.setLogonAttribute(bean.getLogonAttribute());
            directory.setPassword(bean.getPassword());
            directory.setDirectoryType(bean.getDirectoryType());
            LDAPAuthentication ldapAuth = new LDAPAuthentication(bean.getOrgId(), url, "", bean.getUsername(), bean.getPassword(),
                                                                 bean.getConnectOverSSL(), 1, Boolean.parseBoolean(bean.getAuthenticationType()),
                                                                 false);
            OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().updateLDAPAuthentication(String.valueOf(bean.getOrgId()), ldapAuth);
            // Reschedules the existing job ID rather than creating a new one, so the stored job ID
            // stays valid.
            new DirectoryJobScheduler(bean).update(directory.getScheduleJobId());
            DirectoryManager.getInstance().updateDirectory(directory);
            writeResponse(SUCCESS);
         }
         else
         {
            handleDirectoryException(DirectoryException.ErrorCode.CANNOT_CONNECT_TO_SERVER_VIA_SSL);
         }
         
      }
      catch(NamingException namingException)
      {
         LOGGER.log(Level.SEVERE, "ERROR IN UPDATING LDAP DIRECTORY", namingException);
         handleDirectoryException(DirectoryException.ErrorCode.CONNECTION_FAILED);
      }
      catch (ResourceException ex)
      {
         LOGGER.log(Level.SEVERE, "ERROR IN UPDATING LDAP DIRECTORY", ex);
         handleDirectoryException(DirectoryException.ErrorCode.ERROR_CREATING_SUBORG);
      }
      catch (DirectoryException ex)
      {
         switch(ex.getErrorCode())
         {
            case ADD_USER_EXCEPTION:
               iamAPI.deleteOrgAndAdmin(iamAPI.getUser(userEmail));
               handleDirectoryException(ErrorCode.ADD_USER_EXCEPTION);
               break;
            case ERROR_IN_CONFIGURING_SCHEDULER:
               handleDirectoryException(ErrorCode.ERROR_IN_CONFIGURING_SCHEDULER);
               break;
            default:
               handleDirectoryException(ex.getErrorCode());
         }
      }
      catch (Exception ex)
      {
         LOGGER.log(Level.SEVERE, "Something went wrong while configuring LDAP", ex);
         handleDirectoryException(DirectoryException.ErrorCode.SOMETHING_WENT_WRONG_WITH_LDAP);
      }
   }

   /**
    * Marks a directory as deleted and removes its sync job. The directory record is saved with
    * status DELETED rather than removed. Any failure replies "error" and logs the exception.
    */
   public void deleteDirectory() throws Exception
   {
      try
      {
         Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
         if (directory.getIsProcessing())
         {
            return;
         }
         // Raises the MAX_USERS policy of the current user's org to Integer.MAX_VALUE, which is
         // 2147483647.
         IAMProxy.getInstance().getOrgAPI()
                 .updateOrgPolicy(IAMUtil.getCurrentUser().getZoid(), "MAX_USERS", String.valueOf(Integer.MAX_VALUE));
         directory.setStatus(Status.DELETED);
         DirectoryManager.getInstance().updateDirectory(directory);
         // The status is saved before the job is deleted. If deleting the job fails, the directory
         // stays marked deleted and the reply is "error".
         new DirectoryJobScheduler(bean).delete(directory.getScheduleJobId());
         writeResponse(SUCCESS);
      }
      catch (Exception ex)
      {
         writeResponse("error");
         LOGGER.log(Level.SEVERE, "ERROR IN DELETING LDAP DIRECTORY", ex);
      }
   }

   /**
    * Creates a group under a directory: the filter is validated, the base domain is checked over
    * LDAP with the directory's stored credentials, an IAM group is created, and the group is saved
    * locally.
    */
   public void addGroup() throws DirectoryException
   {
      try
      {
         // The filter is checked before the directory is loaded, so a bad filter is rejected even
         // while the directory is processing.
         if (!Util.isValidFilter(bean.getFilter()))
         {
            handleDirectoryException(ErrorCode.INVALID_FILTER);
            return;
         }
         Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
         if (directory.getIsProcessing())
         {
            return;
         }

         // Binds with the stored bind account, not with anything from the request.
         try (DirectoryContext directoryContext = new DirectoryContext(directory.getDomainController(), directory.getLdapAuthentication().getUserName(),
                                                                       directory.getPassword(), directory.getLdapAuthentication().isSSLConnection()))
         {
            if (!directoryContext.validateBaseDomain(bean.getBaseDomain()))
            {
               handleDirectoryException(DirectoryException.ErrorCode.INVALID_BASE_DOMAIN);
               return;
            }
         }
         // The IAM group is created under the Creator super admin's ZUID. Its ID becomes the local
         // group ID through the bean.
         long zgid = iamAPI.addGroup(bean.getGroupName(), bean.getGroupDescription(), AppCreatorUtil.getZohoCreatorBean().getSuperAdminZuid());
         bean.setGroupId(String.valueOf(zgid));
         Group group = new Group(bean);
         // Passes false here; deleteGroup passes true to the same call.
         DirectoryManager.getInstance().updateGroup(group, false);
         writeResponse(SUCCESS);
      }
      catch (Exception ex)
      {
         LOGGER.log(Level.SEVERE, "ERROR IN ADDING GROUP", ex);
         handleDirectoryException(DirectoryException.ErrorCode.SOMETHING_WENT_WRONG_WITH_LDAP);
      }
   }

   /**
    * Same checks as addGroup, then it updates the IAM name and description and changes the cached
    * Group in place before saving it.
    */
   public void updateGroup() throws DirectoryException
   {
      try
      {
         if (!Util.isValidFilter(bean.getFilter()))
         {
            handleDirectoryException(DirectoryException.ErrorCode.INVALID_FILTER);
            return;
         }
         Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
         if (directory.getIsProcessing())
         {
            return;
         }

         try(DirectoryContext directoryContext = new DirectoryContext(directory.getDomainController(), directory.getLdapAuthentication().getUserName(), 
                                                                      directory.getPassword(), directory.getLdapAuthentication().isSSLConnection()))
         {
            if (!directoryContext.validateBaseDomain(bean.getBaseDomain()))
            {
               handleDirectoryException(DirectoryException.ErrorCode.INVALID_BASE_DOMAIN);
               return;
            }
         }
         // An unknown group ID gives null here. The first setter then throws, which ends in the
         // ERROR_UPDATING_GROUP reply.
         Group group = directory.getGroupMap().get(Long.parseLong(bean.getGroupId()));
         
         iamAPI.updateGroupName(Long.parseLong(bean.getGroupId()), bean.getGroupName());
         iamAPI.updateGroupDescription(Long.parseLong(bean.getGroupId()), bean.getGroupDescription());
         group.setSearchFilter(bean.getFilter());
         group.setBaseSearchDomain(bean.getBaseDomain());
         // Scope must be an integer string, or parseInt fails into the same error reply.
         group.setScope(Integer.parseInt(bean.getScope()));
         
         DirectoryManager.getInstance().updateGroup(group, false);
         writeResponse(SUCCESS);
      }
      catch(Exception ex)
      {
         LOGGER.log(Level.SEVERE, "ERROR IN UPDATING GROUP", ex);
         handleDirectoryException(DirectoryException.ErrorCode.ERROR_UPDATING_GROUP);
      }
   }

   /**
    * Deletes the IAM group first, then passes the cached group to updateGroup with true. Any
    * failure replies ERROR_DELETING_THE_GROUP without logging.
    */
   public void deleteGroup() throws DirectoryException
   {
      try
      {
         Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
         if (directory.getIsProcessing())
         {
            return;
         }
         
         iamAPI.deleteGroup(Long.parseLong(bean.getGroupId()));
         Group group = directory.getGroupMap().get(Long.parseLong(bean.getGroupId()));
         DirectoryManager.getInstance().updateGroup(group, true);
         writeResponse(SUCCESS);
      }
      catch (Exception ex)
      {
         handleDirectoryException(ErrorCode.ERROR_DELETING_THE_GROUP);
      }
   }   

   /**
    * Starts a sync now. The directory's status is set to PROCESSING and saved before the job runs.
    * A directory already processing gets no reply, and failures reply "error".
    */
   public void sync()
   {
      try
      {
         Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
         if (directory.getIsProcessing())
         {
            return;
         }
         directory.setStatus(Status.PROCESSING);
         DirectoryManager.getInstance().updateDirectory(directory);
         new DirectoryJobScheduler(bean).executeSyncImmediately();
         writeResponse(SUCCESS);
      }
      catch (Exception ex)
      {
         writeResponse("error");
         LOGGER.log(Level.SEVERE, "ERROR IN Checking Sync Progress", ex);
      }
   }
}
