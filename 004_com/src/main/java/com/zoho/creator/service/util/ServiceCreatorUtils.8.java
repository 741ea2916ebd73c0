package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Platform_Service;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.signup.util.SignupUtil;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class ServiceCreatorUtils
{
    private static final Logger LOGGER=Logger.getLogger(ServiceCreatorUtils.class.getName());
    
    public enum ServiceType {
        PRODUCTION(0, "PRODUCTION"),
        DEVELOPMENT(1, "DEVELOPMENT"),
        STAGE(2, "STAGE");
        private final int intValue;
        private final String stringValue;
        ServiceType(int intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }
        public int getValue() {
            return intValue;
        }
        public String getStringValue() {
            return stringValue;
        }
        /**
         * The match is on the exact, case-sensitive string. A null or unknown value throws
         * IllegalArgumentException.
         */
        public static ServiceType fromValue(String value) {
            for (ServiceType serviceType : ServiceType.values()) {
                if (serviceType.stringValue.equals(value)) {
                    return serviceType;
                }
            }
            throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
        }
    }
    
    public enum DeveloperPermission {
        /**
         * Each value is a single bit, so one stored PERMISSION int can combine several
         * permissions.
         */
        ADD_CUSTOMER(1), // 0001
        EDIT_CUSTOMER(2), // 0010
        DELETE_CUSTOMER(4); // 0100

        private final int value;
        DeveloperPermission(int permission) {
            this.value = permission;
        }

        public boolean isPermitted(int permission) {
            // A permission is granted only when all of its bits are set in the stored mask. For
            // example, mask 3 (ADD|EDIT) permits ADD_CUSTOMER because 1 & 3 == 1, while mask 2
            // does not because 1 & 2 == 0. Any other bits in the mask are ignored.
            return (this.value & permission) == this.value;
        }
    }
    
    public enum SignupRequestStatus {
        PENDING(0),
        APPROVED(1),
        CONFIRMED(2);
        
        private final int value;
        SignupRequestStatus(int val)
        {
            this.value = val;
        }
        
        /**
         * An int that is not one of the three stored values throws IllegalArgumentException.
         */
        public static SignupRequestStatus fromValue(int val)
        {
            for(SignupRequestStatus signupRequest:SignupRequestStatus.values())
            {
                if(signupRequest.value == val)
                {
                    return signupRequest;
                }
            }
            throw new IllegalArgumentException("Invalid SignupRequest val : " + val);
        }
        
        public int getValue()
        {
            return value;
        }
    }
    
    /**
     * Returns false and logs on any failure, including a clientSpaceId that is not numeric or
     * missing service, branding or account data.
     */
    public static boolean sendServiceEmailFromDeveloper(ZCService zcService, ZCApplication zcApplication, String clientSpaceId, String devSpaceId, EmailTemplate emailTemplate, Map<String, String> extraParams)
    {
        try
        {
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
            Service_Branding serviceBranding = zcService.getZCServiceSettings().getServiceBrandingEntity();
            Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientSpaceId));
            Platform_Service serviceInfo = zcService.getPlatformServiceEntity();
            Boolean isStageService = ServiceCreatorUtils.getServiceType(zcService.getApplicationId(), devSpaceId).equals(ServiceType.STAGE);
            // The custom domain is used only when it is set, verified, and the service is not
            // STAGE. Otherwise the host is the subdomain followed by the rebranded live-URL
            // suffix.
            String serviceDomainName = ((serviceBranding.getCustomDomain() != null) && isCustomDoaminVerified(serviceBranding.getCustomDomain()) && isStageService != null && !isStageService) ? serviceBranding.getCustomDomain() : (serviceBranding.getSubdomain() + BusinessUtil.getRebrandValForKey("platformliveurl"));
            Account account = serviceAccount.getAccountIdBean();
            String administrator = account.getName();
            String adminLinkName = account.getLinkName();
            Long clientZAID = serviceInfo.getZaid();
            // With no logo set, the default image is used. Otherwise the URL points at the
            // showLogo endpoint under the developer super admin's screen name and the app link
            // name.
            String logoUrl = ((serviceBranding.getLogo() == null) ? ("https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/images/Default_logo.png") : ("https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/" + devSCBean.getScreenName(devSCBean.getSuperAdminEmail()) + "/" + zcApplication.getApplicationLinkName() + "/showLogo?appId=" + zcService.getApplicationId() + "&type=appLogo"));
            AccountsProto.Account.User clientUser = CreatorIAMUtil.getClientUser(clientZAID.toString(), serviceInfo.getAcpsecret(), account.getSuperAdminEmail());
            // There is exactly one recipient: the client account's super admin, as resolved in the
            // client org.
            processAndSendEmailFromPlatform(emailTemplate, serviceDomainName, adminLinkName, administrator, clientZAID, new AccountsProto.Account.User[]{clientUser}, devSpaceId, zcApplication.getApplicationName(), logoUrl, clientSpaceId, extraParams);
            return true;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "[ZCP] SEND SERVICE EMAIL FROM DEVELOPER - ERROR :: " +e.getMessage(), e);
            return false;
        }
    }
    
    /**
     * Any exception is logged and swallowed, so the caller gets no failure signal. If a failure
     * happens partway through, earlier recipients have already been mailed and later ones are not.
     */
    public static void processAndSendEmailFromPlatform(EmailTemplate emailTemplate, String serviceDomainName, String linkName, String administrator, Long clientZAID, AccountsProto.Account.User[] clientUsers, String sharedBy, String serviceName, String logoUrl, String clientSpaceId, Map<String, String> extraParams) {
        try {
            Map<String, Object> valuesMap = new HashMap<>();
            ServiceConstants.EmailTemplateType emailTemplateType = emailTemplate.getEmailTemplateType();
            ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", sharedBy);
            ZCApplication zcApplication = serviceCreatorBean.getZCApplication(emailTemplate.getApplicationId());
            // The raw template is read once, before the loop. Each recipient's message must be
            // filled from this copy, because mailParams' "message" is overwritten with the
            // previous recipient's filled text on every pass.
            JSONObject mailParams = emailTemplate.generateContentJSON(true);
            String message = mailParams.getString("message");
            String imageTag = "<img alt=\"" + serviceName + " Logo\" src=\"" + logoUrl + "\" height=\"120px\" width=\"120px\"/>";
            valuesMap.put("Platform.ADMINISTRATOR", administrator);
            valuesMap.put("Platform.LINK_NAME", linkName);
            valuesMap.put("Platform.DISPLAY_NAME", zcApplication.getApplicationDisplayName());
            valuesMap.put("Link.PLATFORM_URL", "https://" + serviceDomainName);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_NAME.getFieldKey(), serviceName);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_URL.getFieldKey(), "https://" + serviceDomainName);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_LOGO.getFieldKey(), imageTag);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_SUPPORT_EMAIL.getFieldKey(), emailTemplate.getSender());
            // valuesMap is shared by all recipients. The per-user keys below are overwritten on
            // each pass, so they must be set before the template is filled for that user.
            for (AccountsProto.Account.User clientUser : clientUsers) {
                // Only the first email and the first screen name of each user are used. A user
                // with neither throws, which ends the loop for all remaining recipients.
                String emailId = clientUser.getUserEmail(0).getEmailId();
                String zuid = clientUser.getZuid();
                String userName = clientUser.getScreenName(0).getScreenName();
                if (emailTemplateType.equals(ServiceConstants.EmailTemplateType.ORG_USER_INVITE) || emailTemplateType.equals(ServiceConstants.EmailTemplateType.INVITE)) {
                    // The invite link carries the client space id and the encrypted email. The
                    // ${ztpl.DIGEST} token is written into the value as literal text.
                    String urlQueryParam = "?invitedClient=" + clientSpaceId + "&email=" + CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, emailId, 1);
                    valuesMap.put(ServiceConstants.ReplaceableField.ACCEPT_INVITATION_URL.getFieldKey(), "https://" + serviceDomainName + "/app/service/client/confirm/" + linkName + "/${ztpl.DIGEST}" + urlQueryParam);
                }
                valuesMap.put("User.EMAIL_ID", emailId);
                valuesMap.put("User.FULL_NAME", userName);
                valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_EMAIL.getFieldKey(), emailId);
                valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_USER_NAME.getFieldKey(), userName);
                valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_NAME.getFieldKey(), userName);
                if (ServiceConstants.EmailTemplateType.isPaymentTemplate(emailTemplateType)) {
                    // The subscription link and extra values are added only for payment templates
                    // with a non-empty extraParams. For those templates extraParams must not be
                    // null.
                    if (!extraParams.isEmpty()) {
                        String subPageUrl = "https://" + serviceDomainName + "/service/app/v1/" + linkName + "/" + zcApplication.getApplicationLinkName() + "/subscription";
                        valuesMap.put(ServiceConstants.ReplaceableField.SUBSCRIPTION_PAGE_LINK.getFieldKey(), subPageUrl);
                        // extraParams go in after the fixed keys, so any key they share with the
                        // fixed keys replaces the fixed value.
                        valuesMap.putAll(extraParams);
                    }
                }
                
                // Fill the template per recipient so each user gets their own values
                String userMessage = ContentGenerationUtil.getInstance().getValueString(valuesMap, message);
                
                mailParams.put("message", userMessage);
                LOGGER.log(Level.SEVERE, "[ZCP] PROCESS AND SEND EMAIL FROM PLATFORM - Sending email --> EmailTemplateType :: {0}, EmailId :: {1}", new Object[]{emailTemplateType, emailId});
                // Payment and account-deletion mails are sent through the user-notification path
                // using the template's sender. All other types go through the IAM send call.
                if(ServiceConstants.EmailTemplateType.isPaymentTemplate(emailTemplateType) || emailTemplateType.equals(ServiceConstants.EmailTemplateType.ACCOUNT_DELETION)) {
                    SendMailUtil.sendUserNotificationMails(mailParams.getString("sender"), emailId, mailParams.getString("subject"), mailParams.getString("message"), "HTML", "Notification", null, zuid, "", false);
                } else {
                    // Invite-type templates pass 1 and every other template passes 2.
                    int templateTypeInt =(ServiceConstants.EmailTemplateType.INVITE.equals(emailTemplate.getEmailTemplateType()) || ServiceConstants.EmailTemplateType.PORTAL_INVITE.equals(emailTemplate.getEmailTemplateType()) || ServiceConstants.EmailTemplateType.ORG_USER_INVITE.equals(emailTemplate.getEmailTemplateType())) ? 1 : 2;
                    CreatorIAMUtil.sendEmail(clientZAID.toString(), zuid, emailId, mailParams, templateTypeInt);
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[ZCP] PROCESS AND SEND EMAIL FROM PLATFORM - ERROR :: " + ex.getMessage(), ex);
        }
    }
    
    /**
     * A null scopeId uses the default file instance. The whole file is read into memory and
     * decoded as UTF-8, and the stream is closed by try-with-resources.
     */
    public static String getFileFromZFS(String scopeId, Long fileId) throws Exception
    {
        CreatorFileAPI creatorFileAPI = scopeId != null ?  CreatorFileAPI.getInstance(scopeId): CreatorFileAPI.getInstance();
        try (InputStream in = creatorFileAPI.getFile(fileId))
        {
            return IOUtils.toString(in, "UTF-8");
        }
    }
    /**
     * The email is lowercased here and in the two methods below, so the SERVICE_ID + EMAIL match
     * ignores case. A null email throws.
     */
    public static String addSignupRequest(String customerEmail, SignupRequestStatus status,Long serviceId,String developerScope) throws DataAccessException
    {
        customerEmail = customerEmail.toLowerCase();
        
        SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), serviceId, 0)
            .and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), customerEmail, 0)));
        DataObject dobj=ZohoCreatorUtil.getPersistence(developerScope).get(query);
        // An existing request for this service and email is left unchanged, including its status,
        // and "exists" is returned.
        if(!dobj.isEmpty())
        {
            return "exists";
        }
        Row signuprequestRow=new Row("Service_Signup_Request");
        
        signuprequestRow.set("SERVICE_ID", serviceId);
        signuprequestRow.set("EMAIL", customerEmail);
        signuprequestRow.set("STATUS", status.getValue());
        signuprequestRow.set("ADDED_TIME", System.currentTimeMillis());
        CreatorUser user = CreatorUser.getUserByEmail(customerEmail);
        if(user != null)
        {
            // ZUID is filled only when a Creator user with this email already exists. Otherwise
            // the column is left unset.
            signuprequestRow.set("ZUID", user.getZUID());
        }
        // The row is added to the empty result of the query, so the update inserts it.
        dobj.addRow(signuprequestRow);
        ZohoCreatorUtil.getPersistence(developerScope).update(dobj);
        return "success";
    }
    
    /**
     * Only APPROVED returns true; PENDING and CONFIRMED both return false. If there are several
     * rows, the first one is read. A stored status outside the enum throws.
     */
    public static boolean isSignupRequestApproved(String email,String developerScope,Long serviceId) throws DataAccessException
    {
        SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), serviceId, 0)
            .and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), email.toLowerCase(), 0)));
        DataObject dobj=ZohoCreatorUtil.getPersistence(developerScope).get(query);
        
        if(!dobj.isEmpty())
        {
            int status = (int) dobj.getRow("Service_Signup_Request").get("STATUS");
            return SignupRequestStatus.fromValue(status) == SignupRequestStatus.APPROVED;
        }
        return false;
    }
    
    /**
     * Every matching row is updated. If no row matches, nothing changes and nothing is inserted.
     */
    public static void updateSignupRequestStatus(String customerEmail, SignupRequestStatus status,Long serviceId,String developerScope) throws DataAccessException
    {
        customerEmail = customerEmail.toLowerCase();
        UpdateQuery updateQuery = new UpdateQueryImpl("Service_Signup_Request");
        updateQuery.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), serviceId, 0)
        .and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), customerEmail, 0)));
        updateQuery.setUpdateColumn("STATUS", status.getValue());
        ZohoCreatorUtil.getPersistence(developerScope).update(updateQuery);
    }
    
    /**
     * The developer workspace's super admin is always permitted. Anyone else needs a
     * Service_Developer row for the app's production service. A specific permission bit is checked
     * only for URIs ending in addBetaCustomer; for any other URI, having the row is enough.
     */
    public static boolean isAdminAccessPermitted(String serviceOwnerScreenName, HttpServletRequest request) throws Exception
    {
        String primaryEmail = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        String appLinkName=request.getParameter("appLinkName");
        DeveloperPermission requiredDeveloperPermission = null;
        
        if(request.getRequestURI().endsWith("addBetaCustomer"))
        {
            requiredDeveloperPermission = DeveloperPermission.ADD_CUSTOMER;
        }
        String developerScope = AuthUtil.getScopeId(serviceOwnerScreenName).toString();
        ZohoCreatorBean devZCBean=(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerScope);
        boolean isPermitted = devZCBean.isSuperAdmin(primaryEmail);
        if(!isPermitted)
        {
            ZCApplication ideApp=devZCBean.getApplication(appLinkName);
            // The developer row is keyed by the production service, so the IDE app id is first
            // mapped to its production app id.
            Long productionAppId = ServiceCreatorUtils.getAppId(ServiceType.PRODUCTION, ideApp.getApplicationId());
            ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
            SelectQuery query = new SelectQueryImpl(new Table("Service_Developer"));
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(new Criteria(new Column("Service_Developer", "SERVICE_ID"), zcservice.getServiceId(), 0)
            .and(new Criteria(new Column("Service_Developer", "EMAIL"), primaryEmail, 0)));
            // This reads through the cached persistence, not the direct one used by the
            // signup-request methods.
            DataObject dobj=ZohoCreatorUtil.getCachedPer(developerScope).get(query);
            if(!dobj.isEmpty())
            {
                isPermitted = true;
                if(requiredDeveloperPermission != null)
                {
                    int permission = (int) dobj.getRow("Service_Developer").get("PERMISSION");
                    isPermitted = requiredDeveloperPermission.isPermitted(permission);
                }
            }
        }
        return isPermitted;
    }
    
    /**
     * Returns the screen name of the first workspace where the user is super admin and the account
     * is a Creator or Service Creator developer account. If no workspace qualifies, a new
     * developer workspace is created.
     */
    public static String getPlatformDeveloperScreenName(Long zuid) throws Exception
    {
        SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
        for (Long spaceId : sharedWorkSpaceApi.getWorkspacesForZohoUser(zuid)) {
            try {
                ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
                Integer role = zcBean.getRoleFromZuid(zuid);
                ZCUsers user = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(spaceId);
                if (user != null && (user.isCreatorDeveloperAccount() || user.isServiceCreatorDeveloperAccount())) {
                    if (role.equals(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue())) {
                        return user.getScreenName();
                    }
                }
            } catch (DataAccessException dae) {
                LOGGER.log(Level.SEVERE, "[ZCP] GET PLATFORM DEVELOPER SCREEN NAME - ERROR :: {0}, spaceId :: {1} zuid :: {2}", new String[]{dae.getMessage(), spaceId.toString(), zuid.toString()});
                LOGGER.log(Level.SEVERE, "[ZCP] exception : ",dae);
            } catch (RuntimeException ex) { // To Handle blocking of workspace during upgradation
                LOGGER.log(Level.SEVERE, "[ZCP] GET PLATFORM DEVELOPER SCREEN NAME - ERROR :: {0}, spaceId :: {1} zuid :: {2}", new String[]{ex.getMessage(), spaceId.toString(), zuid.toString()});
                LOGGER.log(Level.SEVERE, "[ZCP] run time exception : ",ex);
                // Only a workspace blocked by an upgrade is skipped. Every other runtime exception
                // propagates, while a DataAccessException is logged and that workspace is skipped.
                if (!ex.getMessage().contains("Upgrade is going on for the account")) {
                    throw ex;
                }
            }
        }
        String developerScreenName = DeveloperUtil.createDeveloperWorkspace();
        LOGGER.log(Level.SEVERE, "[ZCP][INFO] GET PLATFORM DEVELOPER SCREEN NAME - PlatformDevSpace created --> screenName :: {0}", developerScreenName);
        return developerScreenName;
    }
    
    /**
     * Failures are logged and recorded on the context, not thrown. The returned screen name can be
     * null if the failure happened before it was set.
     */
    public static String createDeveloperWorkspace()
    {
        WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.SERVICECREATORDEVWORKSPACE);
        try 
        {
            CreatorUser user = CreatorIAMUtil.getCurrentUser();
            String screenName = CreatorIAMUtil.generateUserName(user, true);
            long ZSOID = SignupUtil.createServiceOrg(user, screenName, screenName, true, null,true);
            String spaceId = String.valueOf(ZSOID);
            mainContext.setServiceName("Service Creator Developer");
            mainContext.setRequest(IAMUtil.getCurrentRequest());
            CreatorUser iamUser = CreatorIAMUtil.getCurrentUser();
            mainContext.setScreenName(screenName);
            mainContext.setIAMUser(iamUser);
            mainContext.setSpaceId(spaceId);
            WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
            processor.process();
            // postProcess runs only after the workspace processor returns without an exception.
            postProcess(spaceId);

        } 
        catch (Exception ex) 
        {
            LOGGER.log(Level.SEVERE, "[ZCP] CREATE DEVELOPER WORKSPACE - ERROR :: " + ex.getMessage(), ex);
            mainContext.addError("Exception while creating service creator workspace");
        }
        return mainContext.getScreenName();
    }
    
    private static void postProcess(String spaceId) throws Exception
    {
        UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
        updatePlan.enableBetaFeature(500, 3);
    }
}
