/*
 * Serves admin requests for LDAP directories and the groups under them: it lists them with
 * filtering and paging, loads edit forms, adds, updates and deletes directories and groups, and
 * starts an immediate sync. Request input is bound to the model-driven Bean. The list and fetch
 * methods fill that bean and return a result name, while the changing methods write one plain-text
 * reply ("success", "error", or a localized message optionally suffixed with ":field") straight to
 * the servlet response. All directory and group state is read from and persisted through
 * DirectoryManager. Changes to a directory or its groups are skipped while that directory is
 * processing, and sync sets that status under a class-wide lock before scheduling the run.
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
import com.zoho.creator.onpremise.cache.object.DirectoryMap;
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

public class DirectoryAction extends ActionSupport implements ModelDriven<Bean> {

    private static final Logger LOGGER = Logger.getLogger(DirectoryAction.class.getName());
    /**
     * The response is taken from the Struts context when the action is constructed, so an instance
     * must serve the request on whose thread it was created.
     */
    private final CreatorIAMProxy creatorIAMProxy = CreatorIAMProxy.getInstance();
    private final HttpServletResponse response = ServletActionContext.getResponse();

    /**
     * Exposed through getModel, so Struts binds request parameters onto this bean and views read
     * results back from it. Every action method below uses it as both input and output.
     */
    private Bean bean = new Bean();

    @Override
    public Bean getModel() {
        return bean;
    }

    /**
     * The try-with-resources closes the writer after one write, so each request gets at most one
     * message. Every path in the changing methods calls this once, or not at all when they return
     * early on a processing directory. An IOException is only logged, and the caller never learns
     * of it.
     */
    public void writeResponse(String message) {
        try (PrintWriter writer = response.getWriter()) {
            writer.write(message);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Exception while writing response ", e);
        }
    }

    /**
     * Resolves the error code's message key to localized text via ActionSupport.getText and writes
     * it as the whole reply. Nothing here actually throws.
     */
    private void handleDirectoryException(DirectoryException.ErrorCode errorCode) throws DirectoryException {
        writeResponse(getText(errorCode.getMessage()));
    }

    /**
     * Appends the form field name after a colon, for example the localized text followed by
     * ":directoryName", so the client can tie the error to that input.
     */
    private void handleInlineException(DirectoryException.ErrorCode errorCode, String element) throws DirectoryException {
        writeResponse(String.format("%s:%s", getText(errorCode.getMessage()),element));
    }

    /**
     * Returns "createGroup" when no group exists in any directory. Otherwise it fills the bean
     * with one page of groups and returns "groupList".
     */
    public String showGroup(){
        if (DirectoryManager.getInstance().getGroups().isEmpty()) {
            return "createGroup";
        }
        bean.setLdapDirectoryMap(DirectoryManager.getInstance().get());
        Map<Long, Group> sortedGroups = new TreeMap<>();
        // queryOption is either "ALL" (any case) for every group, or a directory org id whose own
        // group map is used. Any other text fails in Long.parseLong.
        if ("ALL".equalsIgnoreCase(bean.getQueryOption())) {
            sortedGroups.putAll(DirectoryManager.getInstance().getGroups());
        } else {
            sortedGroups.putAll(DirectoryManager.getInstance().get(Long.parseLong(bean.getQueryOption())).getGroupMap());
        }
        // queryFilter must be non-null. An empty filter keeps every group, and otherwise groups
        // failing hasMatchingCriteria are dropped before counting.
        if(!bean.getQueryFilter().isEmpty()) {
            sortedGroups.entrySet().removeIf(entry -> !entry.getValue().hasMatchingCriteria(bean.getQueryFilter()));
        }
        // The total is taken after filtering and before paging, so it reflects all matches and not
        // just the page shown.
        bean.setTotalEntries(sortedGroups.size());
        // Page size is 10 and currentPage is 1-based: page 3 skips 10L*2 = 20 entries and keeps
        // entries 21 to 30. The merge function never runs because keys are already unique, and
        // collecting into a TreeMap keeps ascending id order.
        bean.setSortedGroupMap(sortedGroups.entrySet().stream().skip(10L * (bean.getCurrentPage() - 1)).limit(10).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, TreeMap::new)));
        return "groupList";
    }

    public String showDirectory(){
        // Only called for its effect; the returned instance is not used.
        OAuthInternalToken.getInstance();
        if(DirectoryManager.getInstance().get().isEmpty()){
            return "createDirectory";
        }
        Map<Long, Directory> sortedDirectories = new TreeMap<>();
        // Assumes the directory map's runtime type is DirectoryMap; any other type would throw
        // ClassCastException here.
        for(Directory directory: ((DirectoryMap) DirectoryManager.getInstance().get()).values()){
            // Matching on both the filter text and the query option is delegated to each
            // Directory. Kept entries are keyed by org id so the TreeMap sorts them by it.
            if(directory.hasMatchingCriteria(bean.getQueryFilter(),bean.getQueryOption())){
                sortedDirectories.put(directory.getOrgId(),directory);
            }
        }
        bean.setTotalEntries(sortedDirectories.size());
        // Same 10-per-page slicing as showGroup, but computed in int arithmetic: page 2 skips 10
        // and shows entries 11 to 20.
        bean.setSortedDirectoryMap(sortedDirectories.entrySet().stream().skip(10 * (bean.getCurrentPage() - 1)).limit(10).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, TreeMap::new)));
        return "directoryList";
    }

    /**
     * An empty org id or "0" means a new-group form, so only the directory map is set for the
     * selector. Fields are filled only when both the directory and the group id exist.
     */
    public String fetchGroup(){
        bean.setLdapDirectoryMap(DirectoryManager.getInstance().get());
        if(bean.getOrgId() != null && !bean.getOrgId().isEmpty()) {
            if (!"0".equals(bean.getOrgId())){
                if (DirectoryManager.getInstance().get().containsKey(Long.parseLong(bean.getOrgId()))) {
                    Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
                    bean.setIsProcessing(String.valueOf(directory.getIsProcessing()));

                    // groupId is parsed only on this path, so it must be numeric whenever a real
                    // org id is sent.
                    if (directory.getGroupMap().containsKey(Long.parseLong(bean.getGroupId()))) {
                        Group group = directory.getGroupMap().get(Long.parseLong(bean.getGroupId()));

                        bean.setGroupName(group.getGroupName());
                        bean.setGroupDescription(group.getGroupDescription());
                        bean.setFilter(group.getSearchFilter());
                        bean.setOrgId(String.valueOf(group.getOrgId()));
                        bean.setBaseDomain(group.getBaseSearchDomain());
                        bean.setScope(String.valueOf(group.getScope()));
                        // "Select all users" is shown as true exactly when the stored search
                        // filter is empty.
                        bean.setSelectAllUser(String.valueOf(group.getSearchFilter().isEmpty()));
                        bean.setDirectoryName(group.getDirectoryName());
                    }
                }
            }
        }

        return "manageGroup";
    }

    /**
     * Loads a directory into the edit form; "0" or an empty org id leaves the bean blank for a new
     * directory.
     */
    public String fetchDirectory() throws Exception {

        if(bean.getOrgId() != null && !bean.getOrgId().isEmpty()) {
            if (!"0".equals(bean.getOrgId())){
                if (DirectoryManager.getInstance().get().containsKey(Long.parseLong(bean.getOrgId()))) {
                    Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
                    URI uri = new URI(directory.getDomainController());
                    bean.setDomainController(uri.getHost());
                    bean.setPort(String.valueOf(uri.getPort()));
                    bean.setProtocol(uri.getScheme());
                    bean.setUsername(directory.getLdapAuthentication().getUserName());
                    bean.setConnectOverSSL(String.valueOf(directory.getLdapAuthentication().isSSLConnection()));
                    bean.setMailAttribute(directory.getMailAttribute());
                    bean.setLogonAttribute(directory.getLogonAttribute());
                    bean.setImageAttribute(directory.getImageAttribute());
                    bean.setDirectoryType(directory.getDirectoryType());
                    // Produces "SAML" for SAML directories, otherwise "true" or "false" from the
                    // AD sign-in flag. addDirectory and updateDirectory parse this back with
                    // Boolean.parseBoolean, where "SAML" becomes false.
                    bean.setAuthenticationType(directory.getAuthenticationType() == Directory.AuthenticationType.SAML? Directory.AuthenticationType.SAML.toString() : String.valueOf(directory.getLdapAuthentication().isADSigninEnabled()));
                    bean.setOrgId(String.valueOf(directory.getOrgId()));
                    bean.setDirectoryName(directory.getDirectoryName());
                    bean.setIsProcessing(String.valueOf(directory.getIsProcessing()));

                    JSONObject schedulerDetails = ZCScheduler.getInstance(0).fetchJobDetail(directory.getScheduleJobId());

                    // Schedule fields are filled only when the scheduler returns a non-empty job
                    // record; otherwise they keep the bean's defaults.
                    if (schedulerDetails != null && !schedulerDetails.isEmpty()) {
                        bean.setScheduleStatus(String.valueOf(schedulerDetails.getInt("STATUS") == 3));
                        bean.setTimePeriod(String.valueOf(schedulerDetails.get("REPEAT_FREQUENCY")));
                        bean.setSkipFrequency(String.valueOf(schedulerDetails.get("SKIP_FREQUENCY")));
                        // TIME_OF_EXECUTION must hold a Calendar, or the cast throws. One instant
                        // is split into a dd-MMM-yyyy date field and an HH:mm:ss time field.
                        Date dateTime = ((Calendar) schedulerDetails.get("TIME_OF_EXECUTION")).getTime();
                        bean.setStartDate(new SimpleDateFormat("dd-MMM-yyyy").format(dateTime));
                        bean.setStartTime(new SimpleDateFormat("HH:mm:ss").format(dateTime));
                    }
                }
            }
        }
        return "manageDirectory";

    }


    /**
     * Steps run in a fixed order: name check, optional certificate import, LDAP bind and admin
     * lookup, email conflict check, child org creation, admin setup, LDAP auth config, scheduler
     * job, then persisting. directoryUser starts empty so the catch for ADD_USER_EXCEPTION can
     * still read it.
     */
    public void addDirectory() throws DirectoryException{
        DirectoryUser directoryUser = new DirectoryUser();
        try {
                for (Directory directory : ((DirectoryMap) DirectoryManager.getInstance().get()).values()) {
                    // Names are compared with case-sensitive equals, so "Sales" and "sales" both
                    // pass this check.
                    if (directory.getDirectoryName().equals(bean.getDirectoryName())) {
                        handleInlineException(DirectoryException.ErrorCode.ORG_NAME_ALREADY_PRESENT,"directoryName");
                        return;
                    }
                }

                // Only for SSL connections, the server certificate is fetched and imported into
                // the truststore before the LDAP bind below, so the handshake can succeed. A false
                // result is reported as CANNOT_CONNECT_TO_SERVER_VIA_SSL.
                if (bean.getConnectOverSSL() && !CertificateUtil.retriveSSLCertAndImportToTrustore(bean.getDomainController(), Integer.parseInt(bean.getPort()))) {
                    handleDirectoryException(DirectoryException.ErrorCode.CANNOT_CONNECT_TO_SERVER_VIA_SSL);
                    return;
                }

                String domainController = bean.getProtocol() + "://" +bean.getDomainController() + ":" + bean.getPort();
                // The bind uses the submitted credentials and is closed right after looking up the
                // admin's mail and photo, before any IAM changes are made.
                try(DirectoryContext directoryContext = new DirectoryContext(domainController,bean.getUsername(),bean.getPassword(),bean.getConnectOverSSL())){
                    directoryUser = directoryContext.getUserMailAndPhotoFromAD(bean.getMailAttribute(),bean.getLogonAttribute(), bean.getImageAttribute(), bean.getUsername());
                    if(!directoryUser.isValidUser()){
                        handleInlineException(DirectoryException.ErrorCode.MAIL_NOT_FOUND,"username");
                        return;
                    }
                }

                // An email held by a live account is rejected. If the account exists but is marked
                // deleted, the org is created with a temporary unique address built from the
                // current millis, and the existing account is moved in afterwards.
                String directoryAdminEmail = directoryUser.getEmail();
                boolean swapUserEmail = false;
                if(creatorIAMProxy.isUserExist(directoryUser.getEmail())){
                    if(!Util.isUserDeleted(directoryUser.getEmail())){
                        handleInlineException(DirectoryException.ErrorCode.USER_MAIL_ALREADY_PRESENT,"username");
                        return;
                    }
                    directoryAdminEmail = "dummyUser"+ System.currentTimeMillis() + "@temp.com";
                    swapUserEmail = true;
                }

                //ADD NEW SUBORG
                long childOrgId = creatorIAMProxy.addPartnersOrg(CreatorIAMUtil.getCurrentUser().getZoid(),bean.getDirectoryName(),directoryAdminEmail);
                // The new org id is written back into the bean because Directory and
                // DirectoryJobScheduler are built from the bean below.
                bean.setOrgId(String.valueOf(childOrgId));
                creatorIAMProxy.updateOrgPolicy(childOrgId);

                // In the swap case this returns the existing, previously deleted account.
                // Otherwise it is the admin account created along with the org.
                User adminUser = creatorIAMProxy.getUser(directoryUser.getEmail());
                creatorIAMProxy.addUserProperty(adminUser.getZUID(),bean.getUsername());
                Util.uploadUserPhoto(adminUser.getZUID(), directoryUser.getProfilePhoto());
                // The existing account joins the new org with role 2 and becomes its contact, and
                // then the temporary admin created with the org is deleted.
                if(swapUserEmail) {
                    creatorIAMProxy.moveUserAcrossOrg(adminUser, childOrgId, 2);
                    creatorIAMProxy.updateOrgContact(childOrgId, adminUser.getZUID());
                    creatorIAMProxy.deleteUser(creatorIAMProxy.getUser(directoryAdminEmail).getZUID());
                }
                creatorIAMProxy.confirmEmailAddress(adminUser.getZUID(),directoryUser.getEmail());
                Util.addCreatorUser(directoryUser.getEmail());
                // Org id, controller URL, bind user, password and SSL flag configure LDAP login
                // for the new org. The AD sign-in flag is true only for an authenticationType of
                // "true".
                LDAPAuthentication ldapAuth = new LDAPAuthentication(String.valueOf(childOrgId),domainController,"",bean.getUsername(),bean.getPassword(),bean.getConnectOverSSL(),1, Boolean.parseBoolean(bean.getAuthenticationType()), false);
                OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().updateLDAPAuthentication(String.valueOf(childOrgId), ldapAuth);

                Directory directory = new Directory(bean);
                // The scheduler job is created first so its id is stored on the directory before
                // persisting.
                directory.setScheduleJobId(new DirectoryJobScheduler(bean).create());
                DirectoryManager.getInstance().updateDirectory(directory);
                writeResponse("success");
        } catch (ResourceException e) {
            LOGGER.log(Level.SEVERE,"ERROR IN ADDING LDAP DIRECTORY",e);
            handleDirectoryException(DirectoryException.ErrorCode.ERROR_CREATING_SUBORG);
        }catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "ERROR_GENERATING_OAUTH_CLIENT", e);
            handleDirectoryException(DirectoryException.ErrorCode.ERROR_GENERATING_OAUTH_CLIENT);
        } catch(DirectoryException e) {
            switch (e.getErrorCode()) {
                // When adding users fails, the org and its admin are deleted, with the admin
                // looked up by the directory user's email.
                case ADD_USER_EXCEPTION:
                    creatorIAMProxy.deleteOrgAndAdmin(creatorIAMProxy.getUser(directoryUser.getEmail()));
                    handleDirectoryException(DirectoryException.ErrorCode.ADD_USER_EXCEPTION);
                    break;

                case ERROR_IN_CONFIGURING_SCHEDULER:
                    handleDirectoryException(DirectoryException.ErrorCode.ERROR_IN_CONFIGURING_SCHEDULER);
                    break;
                default:
                    handleDirectoryException(e.getErrorCode());
            }
        } catch (SocketException e) {
            LOGGER.log(Level.SEVERE,"Failed to retrieve and import certificates to the server", e);
            handleDirectoryException(DirectoryException.ErrorCode.ERROR_IMPORTING_CERTIFICATE);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"An unexpected error occurred while adding Directory", e);
            // A NamingException, such as a failed bind or lookup, is reported as
            // CONNECTION_FAILED; all others as SOMETHING_WENT_WRONG_WITH_LDAP.
            handleDirectoryException(e instanceof NamingException ? DirectoryException.ErrorCode.CONNECTION_FAILED : DirectoryException.ErrorCode.SOMETHING_WENT_WRONG_WITH_LDAP);
        }
    }


    /**
     * A processing directory causes a return with no reply written. The org id must name an
     * existing directory.
     */
    public void updateDirectory() throws DirectoryException {
        DirectoryUser directoryUser = new DirectoryUser();
        try {
            Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
            if (directory.getIsProcessing()) return;
                for(Directory ldapDirectory: ((DirectoryMap) DirectoryManager.getInstance().get()).values()){
                    // The duplicate-name check skips the directory being edited, so keeping the
                    // same name passes.
                    if (ldapDirectory.getDirectoryName().equals(bean.getDirectoryName()) && !ldapDirectory.getOrgId().equals(directory.getOrgId())) {
                        handleInlineException(DirectoryException.ErrorCode.ORG_NAME_ALREADY_PRESENT,"directoryName");
                        return;
                    }
                }

                if (bean.getConnectOverSSL() && !CertificateUtil.retriveSSLCertAndImportToTrustore(bean.getDomainController(), Integer.parseInt(bean.getPort()))) {
                    handleDirectoryException(DirectoryException.ErrorCode.CANNOT_CONNECT_TO_SERVER_VIA_SSL);
                    return;
                }

                String domainController = bean.getProtocol() + "://" +bean.getDomainController() + ":" + bean.getPort();
                try(DirectoryContext directoryContext = new DirectoryContext(domainController,bean.getUsername(),bean.getPassword(),bean.getConnectOverSSL())){
                    directoryUser = directoryContext.getUserMailAndPhotoFromAD(bean.getMailAttribute(),bean.getLogonAttribute(), bean.getImageAttribute(), bean.getUsername());
                    if(!directoryUser.isValidUser()){
                        handleInlineException(DirectoryException.ErrorCode.MAIL_NOT_FOUND,"username");
                        return;
                    }
                }

                // A new admin email gets a fresh account in this org. The old admin is set to role
                // 0 and the new one to role 2, and then it becomes the org contact.
                if(!creatorIAMProxy.isUserExist(directoryUser.getEmail())) {
                    long zuid = creatorIAMProxy.addUserToOrg(directoryUser.getEmail(),bean.getOrgId(),bean.getUsername());
                    creatorIAMProxy.confirmEmailAddress(zuid,directoryUser.getEmail());
                    creatorIAMProxy.changeUserRole(directory.getAdminZUID(), 0);
                    creatorIAMProxy.changeUserRole(zuid, 2); //CHANGE NEW USER ROLE AS ORG SUPERADMIN
                    creatorIAMProxy.updateOrgContact(directory.getOrgId(), zuid);
                    creatorIAMProxy.addUserProperty(zuid, bean.getUsername());
                    Util.uploadUserPhoto(zuid, directoryUser.getProfilePhoto());
                    Util.addCreatorUser(directoryUser.getEmail());
                } else {
                    User user = creatorIAMProxy.getUser(directoryUser.getEmail());
                    // A partner super admin cannot become a directory admin.
                    if(user.isPartnerSuperAdmin()) {
                        handleInlineException(DirectoryException.ErrorCode.USER_MAIL_ALREADY_PRESENT,"username");
                        return;
                    } else if(!user.isOrgSuperAdmin()){
                        creatorIAMProxy.changeUserRole(directory.getAdminZUID(), 0);
                        if(user.getZOID() != directory.getOrgId()){
                            creatorIAMProxy.moveUserAcrossOrg(user, directory.getOrgId(), 2);
                        } else {
                            creatorIAMProxy.changeUserRole(user.getZUID(), 2);
                        }
                        creatorIAMProxy.updateOrgContact(directory.getOrgId(), user.getZUID());
                        creatorIAMProxy.addUserProperty(user.getZUID(), bean.getUsername());
                        Util.uploadUserPhoto(user.getZUID(), directoryUser.getProfilePhoto());
                        // The account is re-added as a user only if it was marked deleted.
                        if (Util.isUserDeleted(directoryUser.getEmail())) Util.addCreatorUser(directoryUser.getEmail());
                    } else if(!user.getVerifiedPrimaryEmail().equals(directoryUser.getEmail())) {
                        handleInlineException(DirectoryException.ErrorCode.USER_MAIL_ALREADY_PRESENT,"username");
                        return;
                    }
                }

                // Reached only after the admin checks pass. The org name, attributes, password,
                // LDAP login and schedule are then all rewritten from the form.
                creatorIAMProxy.updateOrgDisplayName(directory.getOrgId(),bean.getDirectoryName());
                directory.setMailAttribute(bean.getMailAttribute());
                directory.setLogonAttribute(bean.getLogonAttribute());
                directory.setImageAttribute(bean.getImageAttribute());
                directory.setPassword(bean.getPassword());
                directory.setDirectoryType(bean.getDirectoryType());
                LDAPAuthentication ldapAuth = new LDAPAuthentication(bean.getOrgId(),domainController,"",bean.getUsername(),bean.getPassword(),bean.getConnectOverSSL(),1, Boolean.parseBoolean(bean.getAuthenticationType()), false);
                OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().updateLDAPAuthentication(String.valueOf(bean.getOrgId()), ldapAuth);
                // Reuses the directory's existing job id, so the schedule is changed in place
                // rather than created again.
                new DirectoryJobScheduler(bean).update(directory.getScheduleJobId());
                DirectoryManager.getInstance().updateDirectory(directory);

                writeResponse("success");
        } catch (NamingException namingException) {
            LOGGER.log(Level.SEVERE,"ERROR IN UPDATING LDAP DIRECTORY",namingException);
            handleDirectoryException(DirectoryException.ErrorCode.CONNECTION_FAILED);
        } catch (ResourceException e) {
            LOGGER.log(Level.SEVERE,"ERROR IN UPDATING LDAP DIRECTORY",e);
            handleDirectoryException(DirectoryException.ErrorCode.ERROR_CREATING_SUBORG);
        } catch(DirectoryException e) {
            switch (e.getErrorCode()) {
                case ADD_USER_EXCEPTION:
                    handleDirectoryException(DirectoryException.ErrorCode.ADD_USER_EXCEPTION);
                    break;

                case ERROR_IN_CONFIGURING_SCHEDULER:
                    handleDirectoryException(DirectoryException.ErrorCode.ERROR_IN_CONFIGURING_SCHEDULER);
                    break;
                default:
                    handleDirectoryException(e.getErrorCode());
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE,"Something went wrong while updating LDAP",ex);
            handleDirectoryException(DirectoryException.ErrorCode.SOMETHING_WENT_WRONG_WITH_LDAP);
        }
    }

    /**
     * Soft delete: the directory is kept with status DELETED and its scheduled job is removed. Any
     * failure writes "error", and steps that already ran stay applied.
     */
    public void deleteDirectory() throws Exception {
        try{
            Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
            if (directory.getIsProcessing()) return;
            // Sets the current user's org MAX_USERS policy to Integer.MAX_VALUE before the status
            // change.
            IAMProxy.getInstance().getOrgAPI().updateOrgPolicy(IAMUtil.getCurrentUser().getZoid(),"MAX_USERS",String.valueOf(Integer.MAX_VALUE));
            directory.setStatus(Directory.Status.DELETED);
            DirectoryManager.getInstance().updateDirectory(directory);
            new DirectoryJobScheduler(bean).delete(directory.getScheduleJobId());
            writeResponse("success");
        } catch(Exception e) {
            writeResponse("error");
            LOGGER.log(Level.SEVERE,"ERROR IN DELETING LDAP DIRECTORY",e);
        }
    }


    /**
     * The filter syntax is checked before the directory is even loaded, so an invalid filter is
     * rejected even for a processing directory.
     */
    public void addGroup() throws DirectoryException {
        try {
            if(!Util.isValidFilter(bean.getFilter())) {
                handleDirectoryException(DirectoryException.ErrorCode.INVALID_FILTER);
                return;
            }
            Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
            if (directory.getIsProcessing()) return;
            // Binds with the directory's stored credentials, not form input, to confirm the base
            // domain exists in LDAP.
            try(DirectoryContext directoryContext = new DirectoryContext(directory.getDomainController(),directory.getLdapAuthentication().getUserName(),directory.getPassword(), directory.getLdapAuthentication().isSSLConnection())){
                if(!directoryContext.validateBaseDomain(bean.getBaseDomain())) {
                    handleDirectoryException(DirectoryException.ErrorCode.INVALID_BASE_DOMAIN);
                    return;
                }
            }

            // The IAM group is created under the super admin's ZUID, and its id becomes the local
            // group id.
            long zgid = creatorIAMProxy.addGroup(bean.getGroupName(), bean.getGroupDescription(),AppCreatorUtil.getZohoCreatorBean().getSuperAdminZuid());
            bean.setGroupId(String.valueOf(zgid));
            Group group = new Group(bean);
            // The flag is false for add and update; deleteGroup passes true.
            DirectoryManager.getInstance().updateGroup(group,false);
            writeResponse("success");
        } catch(Exception e){
            LOGGER.log(Level.SEVERE,"ERROR IN ADDING GROUP", e);
            handleDirectoryException(DirectoryException.ErrorCode.SOMETHING_WENT_WRONG_WITH_LDAP);
        }
    }

    /**
     * Same checks as addGroup. The org id and group id must both match, because the group is read
     * from this directory's map.
     */
    public void updateGroup() throws DirectoryException {
        try {
            if(!Util.isValidFilter(bean.getFilter())) {
                handleDirectoryException(DirectoryException.ErrorCode.INVALID_FILTER);
                return;
            }
            Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
            if (directory.getIsProcessing()) return;
            try(DirectoryContext directoryContext = new DirectoryContext(directory.getDomainController(),directory.getLdapAuthentication().getUserName(),directory.getPassword(), directory.getLdapAuthentication().isSSLConnection())){
                if(!directoryContext.validateBaseDomain(bean.getBaseDomain())) {
                    handleDirectoryException(DirectoryException.ErrorCode.INVALID_BASE_DOMAIN);
                    return;
                }
            }
            Group group = directory.getGroupMap().get(Long.parseLong(bean.getGroupId()));
            // IAM name and description are updated before the local fields, so a later failure
            // leaves IAM already changed.
            creatorIAMProxy.updateGroupName(Long.parseLong(bean.getGroupId()), bean.getGroupName());
            creatorIAMProxy.updateGroupDescription(Long.parseLong(bean.getGroupId()), bean.getGroupDescription());
            group.setSearchFilter(bean.getFilter());
            group.setBaseSearchDomain(bean.getBaseDomain());
            group.setScope(Integer.parseInt(bean.getScope()));
            DirectoryManager.getInstance().updateGroup(group,false);
            writeResponse("success");
        } catch(Exception e){
            LOGGER.log(Level.SEVERE,"ERROR IN UPDATING GROUP", e);
            handleDirectoryException(DirectoryException.ErrorCode.ERROR_UPDATING_GROUP);
        }
    }

    /**
     * The IAM group is deleted first, so a failure there leaves local data untouched. Any
     * exception is reported as ERROR_DELETING_THE_GROUP without being logged.
     */
    public void deleteGroup() throws DirectoryException {
        try {
            Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
            if (directory.getIsProcessing()) return;
            creatorIAMProxy.deleteGroup(Long.parseLong(bean.getGroupId()));
            Group group = directory.getGroupMap().get(Long.parseLong(bean.getGroupId()));
            DirectoryManager.getInstance().updateGroup(group, true);
            writeResponse("success");
        }catch(Exception e){
            handleDirectoryException(DirectoryException.ErrorCode.ERROR_DELETING_THE_GROUP);
        }
    }

    /**
     * The class-wide lock makes the processing check and the PROCESSING write one step for
     * concurrent sync calls in this JVM, so only one of them schedules a run. The other changing
     * methods check the flag without this lock.
     */
    public void sync(){
        try {
            synchronized (DirectoryAction.class) {
                Directory directory = DirectoryManager.getInstance().get(Long.parseLong(bean.getOrgId()));
                if (directory.getIsProcessing()) return;
                directory.setStatus(Directory.Status.PROCESSING);
                DirectoryManager.getInstance().updateDirectory(directory);
            }
            // Runs outside the lock, after the status has been persisted, so the directory already
            // shows as processing when the sync starts.
            new DirectoryJobScheduler(bean).executeSyncImmediately();
            writeResponse("success");
        }catch(Exception e){
            writeResponse("error");
            LOGGER.log(Level.SEVERE,"ERROR IN Checking Sync Progress",e);
        }
    }

}
