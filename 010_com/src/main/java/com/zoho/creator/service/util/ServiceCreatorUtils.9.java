package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Platform_Service;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.service.template.EmailTemplate;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class ServiceCreatorUtils {

    private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());

    /**
     * Each type carries an int code and a string name. Lookups by int return null on a miss, while
     * lookups by string throw.
     */
    public static enum ServiceType {
        PRODUCTION(0, "PRODUCTION"), DEVELOPMENT(1, "DEVELOPMENT"), STAGE(2, "STAGE");

        private final int intValue;
        private final String stringValue;

        ServiceType(int intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public int getValue() {
            return intValue;
        }

        /**
         * Returns the ServiceType for the integer value
         */
        public static ServiceType fromValue(int intValue) {
            for (ServiceType serviceType : ServiceType.values()) {
                if (serviceType.intValue == intValue) {
                    return serviceType;
                }
            }
            // Unlike fromValue(String), an unknown int yields null instead of an exception, so
            // callers must check for null.
            return null;
        }

        /**
         * Returns the string value of the ServiceType.
         *
         * @return string representation of the ServiceType
         */
        public String getStringValue() {
            return stringValue;
        }

        /**
         * Returns the SeviceType for the given string value.
         *
         * @param value string representation of the ServiceType
         * @return The matching ServiceType
         * @throws IllegalArgumentException if the value is not a valid ServiceType
         */
        public static ServiceType fromValue(String value) {
            for (ServiceType serviceType : ServiceType.values()) {
                if (serviceType.stringValue.equals(value)) {
                    return serviceType;
                }
            }
            // A null or unmatched string throws, because equals on a stored value never matches
            // null.
            throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
        }
    }

    /**
     * Values are single bits (1, 2, 4), so a stored PERMISSION combines them by OR. For example, 3
     * grants add and edit but not delete.
     */
    public static enum DeveloperPermission {
        ADD_CUSTOMER(1), EDIT_CUSTOMER(2), DELETE_CUSTOMER(4);

        private final int value;

        /**
         * Initialization constructor
         *
         * @param permission value of the permission that is required
         */
        DeveloperPermission(int permission) {
            this.value = permission;
        }

        /**
         * Whether/not a permission is permitted
         *
         * @param userPermission value of the user permission
         * @return true/false based on permitted
         */
        public boolean isPermitted(int userPermission) {
            // All bits of this flag must be present in the user's value. For example, 5
            // (ADD|DELETE) & 2 = 0 denies EDIT_CUSTOMER, and 5 & 4 = 4 permits DELETE_CUSTOMER.
            return (this.value & userPermission) == this.value;
        }
    }

    /**
     * Int codes stored in the STATUS column of Service_Signup_Request.
     */
    public static enum SignupRequestStatus {
        PENDING(0), APPROVED(1), CONFIRMED(2);

        private final int value;

        /**
         * Initialization constructor
         *
         * @param val value of the SignupRequestStatus
         */
        SignupRequestStatus(int val) {
            this.value = val;
        }

        public static SignupRequestStatus fromValue(int val) {
            for (SignupRequestStatus signupRequest : SignupRequestStatus.values()) {
                if (signupRequest.value == val) {
                    return signupRequest;
                }
            }
            // A STATUS value outside 0 to 2 ends up here, so isSignupRequestApproved throws for
            // such rows instead of returning false.
            throw new IllegalArgumentException("Invalid SignupRequest val : " + val); // No I18N
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Get service TemplateMessage with the respect to EmailTemplate
     *
     * @param zcService ZCService
     * @param zcApplication ZCApplication
     * @param clientSpaceId String
     * @param devSpaceId String
     * @param emailTemplate EmailTemplate
     * @param extraParams Map
     * @return TemplateMessage
     */
    public static TemplateMessageProto.TemplateMessage getTemplateMessage(ZCService zcService, ZCApplication zcApplication, String clientSpaceId, String devSpaceId, EmailTemplate emailTemplate, Map<String, String> extraParams) {
        // Any failure, such as a missing bean, entity or mail param, is logged, and null is
        // returned instead of a TemplateMessage.
        try {
            // Collect Beans
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);

            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
            Service_Branding serviceBranding = zcService.getZCServiceSettings().getServiceBrandingEntity();
            // clientSpaceId must parse as a long. A NumberFormatException here is caught below,
            // and the method returns null.
            Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientSpaceId));
            Platform_Service serviceInfo = zcService.getPlatformServiceEntity();

            // Get service domain name
            Boolean isStageService = getServiceType(zcService.getApplicationId(), devSpaceId).equals(ServiceType.STAGE);
            String serviceDomainName;
            // The custom domain is used only when it is set, verified and the service is not
            // STAGE. Otherwise the branded subdomain plus the platform suffix is used.
            if (serviceBranding.getCustomDomain() != null && isCustomDoaminVerified(serviceBranding.getCustomDomain()) && isStageService != null && !isStageService) {
                serviceDomainName = serviceBranding.getCustomDomain();
            } else {
                serviceDomainName = serviceBranding.getSubdomain() + BusinessUtil.getRebrandValForKey("platformliveurl");
            }

            // Collect service details
            Account account = serviceAccount.getAccountIdBean();
            String administrator = account.getName();
            String adminLinkName = account.getLinkName();
            Long clientZAID = serviceInfo.getZaid();

            String logoUrl;
            // Without a branding logo, a shared default image on the creator server is used.
            if (serviceBranding.getLogo() == null) {
                logoUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/images/Default_logo.png";  //No I18N
            } else {
                // A custom logo is served through the developer's showLogo endpoint, keyed by the
                // application id.
                logoUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/" + devSCBean.getScreenName(devSCBean.getSuperAdminEmail()) + "/" + zcApplication.getApplicationLinkName() + "/showLogo?appId=" + zcService.getApplicationId() + "&type=appLogo";  //No I18N
            }

            // Get Mail params
            JSONObject mailParams = ServiceCreatorUtils.getMailParamsForTemplateMessage(emailTemplate, serviceDomainName, adminLinkName, administrator, clientZAID, devSpaceId, zcApplication.getApplicationName(), logoUrl, clientSpaceId, extraParams, account.getSuperAdminEmail(), adminLinkName);

            // Construct TemplateMessage
            TemplateMessageProto.TemplateMessage tm = TemplateMessageProto.TemplateMessage.newBuilder().setFrom(mailParams.getString("sender")).setReplyto(mailParams.getString("replyto")).setSubject(mailParams.getString("subject")).setMessage(mailParams.getString("message")).build();

            return tm;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] SEND SERVICE EMAIL FROM DEVELOPER - ERROR :: " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Builds the same substituted mail params as processAndSendEmailFromPlatform without sending
     * anything. Returns null on any failure.
     */
    public static JSONObject getMailParamsForTemplateMessage(EmailTemplate emailTemplate, String serviceDomainName, String linkName, String administrator, Long clientZAID, String sharedBy, String serviceName, String logoUrl, String clientSpaceId, Map<String, String> extraParams, String emailId, String userName) {
        try {
            Map<String, Object> valuesMap = new HashMap<>();
            ServiceConstants.EmailTemplateType emailTemplateType = emailTemplate.getEmailTemplateType();
            ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", sharedBy);

            ZCApplication zcApplication = serviceCreatorBean.getZCApplication(emailTemplate.getApplicationId());
            JSONObject mailParams = emailTemplate.generateContentJSON(true);
            String message = mailParams.getString("message");

            // The logo is embedded as a fixed 120x120 img tag for the SOLUTION_LOGO field.
            String imageTag = "<img alt=\"" + serviceName + " Logo\" src=\"" + logoUrl + "\" height=\"120px\" width=\"120px\"/>";

            // Both the Platform./Link. keys and the ReplaceableField keys are filled, so templates
            // written with either naming resolve.
            valuesMap.put("Platform.ADMINISTRATOR", administrator);
            valuesMap.put("Platform.LINK_NAME", linkName);
            valuesMap.put("Platform.DISPLAY_NAME", zcApplication.getApplicationDisplayName());
            valuesMap.put("Link.PLATFORM_URL", "https://" + serviceDomainName);  //No I18N

            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_NAME.getFieldKey(), serviceName);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_URL.getFieldKey(), "https://" + serviceDomainName);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_LOGO.getFieldKey(), imageTag);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_SUPPORT_EMAIL.getFieldKey(), emailTemplate.getSender());
            if (emailTemplateType.equals(ServiceConstants.EmailTemplateType.ORG_USER_INVITE) || emailTemplateType.equals(ServiceConstants.EmailTemplateType.INVITE)) {
                String sdigest = clientSpaceId + "&" + emailId;    //No I18N
                sdigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, sdigest);
                String invitationURL = "https://" + serviceDomainName + "/app/service/client/confirm?sdigest=" + sdigest + "&digest=${ztpl.DIGEST}";    //No I18N
                valuesMap.put(ServiceConstants.ReplaceableField.ACCEPT_INVITATION_URL.getFieldKey(), invitationURL);
            }

            // User details
            valuesMap.put("User.EMAIL_ID", emailId);
            valuesMap.put("User.FULL_NAME", userName);

            valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_EMAIL.getFieldKey(), emailId);
            valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_USER_NAME.getFieldKey(), userName);
            // CLIENT_USER_NAME and CLIENT_NAME both receive userName.
            valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_NAME.getFieldKey(), userName);

            // For payment related templates
            if (ServiceConstants.EmailTemplateType.isPaymentTemplate(emailTemplateType) && !extraParams.isEmpty()) {
                // Subscription page link
                String subPageUrl = "https://" + serviceDomainName + "/service/app/v1/" + linkName + "/" + zcApplication.getApplicationLinkName() + "/subscription";  //No I18N
                valuesMap.put(ServiceConstants.ReplaceableField.SUBSCRIPTION_PAGE_LINK.getFieldKey(), subPageUrl);

                // Added after the built-in keys, so an extraParams entry with the same key
                // replaces the built-in value. For non-payment templates extraParams is never
                // touched, so null is tolerated there. For payment templates a null map throws and
                // the method returns null.
                valuesMap.putAll(extraParams);
            }
            // Substitution runs once, after every key is in the map. Values put into the map after
            // this line would not reach the message.
            message = ContentGenerationUtil.getInstance().getValueString(valuesMap, message);

            // Setting content to mailParams
            mailParams.put("message", message);

            return mailParams;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[ZCP] PROCESS AND SEND EMAIL FROM PLATFORM - ERROR :: " + ex.getMessage(), ex);
            return null;
        }
    }


    /**
     * Process and send email from platform
     *
     * @param emailTemplate EmailTemplate
     * @param serviceDomainName String - custom domain name if exists, else service domain
     * @param linkName String
     * @param administrator String
     * @param clientZAID Long
     * @param sharedBy String
     * @param serviceName String
     * @param logoUrl String
     * @param clientSpaceId String
     * @param extraParams Map
     * @param emailId String
     * @param zuid String
     * @param userName String
     */
    public static void processAndSendEmailFromPlatform(EmailTemplate emailTemplate, String serviceDomainName, String linkName, String administrator, Long clientZAID, String sharedBy, String serviceName, String logoUrl, String clientSpaceId, Map<String, String> extraParams, String emailId, String zuid, String userName) {
        // Every failure, including a null clientZAID or a missing mailParams key, is logged and
        // swallowed. Callers cannot tell whether the mail was sent.
        try {
            Map<String, Object> valuesMap = new HashMap<>();
            ServiceConstants.EmailTemplateType emailTemplateType = emailTemplate.getEmailTemplateType();
            ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", sharedBy);

            ZCApplication zcApplication = serviceCreatorBean.getZCApplication(emailTemplate.getApplicationId());
            JSONObject mailParams = emailTemplate.generateContentJSON(true);
            String message = mailParams.getString("message");

            String imageTag = "<img alt=\"" + serviceName + " Logo\" src=\"" + logoUrl + "\" height=\"120px\" width=\"120px\"/>";

            valuesMap.put("Platform.ADMINISTRATOR", administrator);
            valuesMap.put("Platform.LINK_NAME", linkName);
            valuesMap.put("Platform.DISPLAY_NAME", zcApplication.getApplicationDisplayName());
            valuesMap.put("Link.PLATFORM_URL", "https://" + serviceDomainName);  //No I18N

            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_NAME.getFieldKey(), serviceName);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_URL.getFieldKey(), "https://" + serviceDomainName);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_LOGO.getFieldKey(), imageTag);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_SUPPORT_EMAIL.getFieldKey(), emailTemplate.getSender());
            if (emailTemplateType.equals(ServiceConstants.EmailTemplateType.ORG_USER_INVITE) || emailTemplateType.equals(ServiceConstants.EmailTemplateType.INVITE)) {
                // Same invite digest as in getMailParamsForTemplateMessage. The plain value is
                // "clientSpaceId&emailId" before encryption, and ${ztpl.DIGEST} is left as text.
                String sdigest = clientSpaceId + "&" + emailId;    //No I18N
                sdigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, sdigest);
                String invitationURL = "https://" + serviceDomainName + "/app/service/client/confirm?sdigest=" + sdigest + "&digest=${ztpl.DIGEST}";    //No I18N
                valuesMap.put(ServiceConstants.ReplaceableField.ACCEPT_INVITATION_URL.getFieldKey(), invitationURL);
            }

            // User details
            valuesMap.put("User.EMAIL_ID", emailId);
            valuesMap.put("User.FULL_NAME", userName);

            valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_EMAIL.getFieldKey(), emailId);
            valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_USER_NAME.getFieldKey(), userName);
            valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_NAME.getFieldKey(), userName);

            // For payment related templates
            if (ServiceConstants.EmailTemplateType.isPaymentTemplate(emailTemplateType) && !extraParams.isEmpty()) {
                // Subscription page link
                String subPageUrl = "https://" + serviceDomainName + "/service/app/v1/" + linkName + "/" + zcApplication.getApplicationLinkName() + "/subscription";  //No I18N
                valuesMap.put(ServiceConstants.ReplaceableField.SUBSCRIPTION_PAGE_LINK.getFieldKey(), subPageUrl);

                // Added after the built-in keys, so an extraParams entry with the same key
                // replaces the built-in value. A null map is only dereferenced for payment
                // templates.
                valuesMap.putAll(extraParams);
            }
            message = ContentGenerationUtil.getInstance().getValueString(valuesMap, message);

            // Setting content to mailParams
            mailParams.put("message", message);

            LOGGER.log(Level.SEVERE, "[ZCP] PROCESS AND SEND EMAIL FROM PLATFORM - Sending email --> EmailTemplateType :: {0}, EmailId :: {1}", new Object[]{emailTemplateType, emailId});
            // Payment and account-deletion templates go out as plain notification mail. Every
            // other type goes through the portal invite call.
            if (ServiceConstants.EmailTemplateType.isPaymentTemplate(emailTemplateType) || emailTemplateType.equals(ServiceConstants.EmailTemplateType.ACCOUNT_DELETION)) {
                SendMailUtil.sendUserNotificationMails(mailParams.getString("sender"), emailId, mailParams.getString("subject"), mailParams.getString("message"), "HTML", "Notification", null, zuid, "", false);
            } else {
                // Invite and org-user-invite templates map to 1, and every other type maps to 2.
                int templateTypeInt = ServiceConstants.EmailTemplateType.INVITE.equals(emailTemplate.getEmailTemplateType()) || ServiceConstants.EmailTemplateType.ORG_USER_INVITE.equals(emailTemplate.getEmailTemplateType()) ? 1 : 2;
                CreatorIAMUtil.sendPortalInvite(clientZAID.toString(), zuid, emailId, mailParams, templateTypeInt, "https://" + serviceDomainName);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[ZCP] PROCESS AND SEND EMAIL FROM PLATFORM - ERROR :: " + ex.getMessage(), ex);
        }
    }


    public static String getFileFromZFS(String scopeId, Long fileId) throws Exception {
        // A null scopeId falls back to the default file API instance.
        CreatorFileAPI creatorFileAPI = scopeId != null ? CreatorFileAPI.getInstance(scopeId) : CreatorFileAPI.getInstance();
        try (InputStream in = creatorFileAPI.getFile(fileId)) {
            // The whole file is read into memory as UTF-8. The stream is closed by
            // try-with-resources, and read errors propagate to the caller.
            return IOUtils.toString(in, "UTF-8");
        }
    }

    // Signup request functions

    /**
     * Add a signup request for a service
     *
     * @param customerEmail String
     * @param status SignupRequestStatus
     * @param serviceId Long
     * @param developerScope String
     * @return String - success/exists
     * @throws DataAccessException DataAccessException
     */
    public static String addSignupRequest(String customerEmail, SignupRequestStatus status, Long serviceId, String developerScope) throws DataAccessException {
        //changing customerEmail to lowercase before adding to db
        customerEmail = customerEmail.toLowerCase();
        SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria((new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), serviceId, QueryConstants.EQUAL))
                .and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), customerEmail, QueryConstants.EQUAL))
        );
        DataObject dobj = ZohoCreatorUtil.getPersistence(developerScope).get(query);
        // An existing request for the same service and email is left as it is, with its status
        // unchanged, and "exists" is returned.
        if (!dobj.isEmpty()) {
            return "exists";
        }
        Row signuprequestRow = new Row("Service_Signup_Request");
        signuprequestRow.set("SERVICE_ID", serviceId);
        signuprequestRow.set("EMAIL", customerEmail);
        signuprequestRow.set("STATUS", status.getValue());
        signuprequestRow.set("ADDED_TIME", System.currentTimeMillis());
        // ZUID is filled only when an account already exists for the email. Otherwise the column
        // is not set.
        CreatorUser user = CreatorIAMUtil.getUserByEmailId(customerEmail);
        if (user != null){
            signuprequestRow.set("ZUID", user.getZuid());
        }

        // The fetched object is empty at this point, so the update inserts just this new row.
        dobj.addRow(signuprequestRow);
        ZohoCreatorUtil.getPersistence(developerScope).update(dobj);
        return "success";
    }

    /**
     * Whether/not the signup request is approved
     *
     * @param email String
     * @param developerScope String
     * @param serviceId Long
     * @return true/false based on approved
     * @throws DataAccessException DataAccessException
     */
    public static boolean isSignupRequestApproved(String email, String developerScope, Long serviceId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria((new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), serviceId, QueryConstants.EQUAL))
                .and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), email.toLowerCase(), QueryConstants.EQUAL))
        );
        DataObject dobj = ZohoCreatorUtil.getPersistence(developerScope).get(query);
        if (!dobj.isEmpty()) {
            // Reads STATUS from the first matching row. A missing row gives false, not an
            // exception.
            int status = ((int) dobj.getRow("Service_Signup_Request").get("STATUS"));
            return SignupRequestStatus.fromValue(status) == SignupRequestStatus.APPROVED;
        }
        return false;
    }

    /**
     * Update signup request status for a service
     *
     * @param customerEmail String
     * @param status SignupRequestStatus
     * @param serviceId Long
     * @param developerScope String
     * @throws DataAccessException DataAccessException
     */
    public static void updateSignupRequestStatus(String customerEmail, SignupRequestStatus status, Long serviceId, String developerScope) throws DataAccessException {
        //changing customerEmail to lowercase to match the stored value
        customerEmail = customerEmail.toLowerCase();
        UpdateQuery updateQuery = new UpdateQueryImpl("Service_Signup_Request");
        updateQuery.setCriteria((new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), serviceId, QueryConstants.EQUAL))
                .and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), customerEmail, QueryConstants.EQUAL))
        );
        // Only rows matching both the service id and the lowercased email get the new status.
        updateQuery.setUpdateColumn("STATUS", status.getValue());
        ZohoCreatorUtil.getPersistence(developerScope).update(updateQuery);
    }

    /**
     * Whether/not the user has admin/developer permission for the service
     *
     * @param serviceOwnerScreenName String - developer screen name
     * @param request HttpServletRequest
     * @return true/false - based on admin access permitted
     * @throws Exception Exception
     */
    public static boolean isAdminAccessPermitted(String serviceOwnerScreenName, HttpServletRequest request) throws Exception {
        String primaryEmail = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        String appLinkName = request.getParameter("appLinkName");
        DeveloperPermission requiredDeveloperPermission = null;
        if (request.getRequestURI().endsWith("addBetaCustomer")) {
            requiredDeveloperPermission = DeveloperPermission.ADD_CUSTOMER;
        }

        String developerScope = AuthUtil.getScopeId(serviceOwnerScreenName).toString();
        ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerScope);
        // A super admin of the developer scope is permitted without consulting Service_Developer.
        boolean isPermitted = devZCBean.isSuperAdmin(primaryEmail);
        if (!isPermitted) {
            ZCApplication ideApp = devZCBean.getApplication(appLinkName);
            // Developer rows are looked up against the service found for the PRODUCTION app id,
            // not against the IDE app itself.
            Long productionAppId = ServiceCreatorUtils.getAppId(ServiceType.PRODUCTION, ideApp.getApplicationId());
            ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
            SelectQuery query = new SelectQueryImpl(new Table("Service_Developer"));
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria((new Criteria(new Column("Service_Developer", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL))
                    .and(new Criteria(new Column("Service_Developer", "EMAIL"), primaryEmail, QueryConstants.EQUAL))
            );
            DataObject dobj = ZohoCreatorUtil.getCachedPer(developerScope).get(query);
            if (!dobj.isEmpty()) {
                isPermitted = true;
                // A specific bit is checked only for requests ending in addBetaCustomer. For any
                // other URI, having a Service_Developer row for the service and email is enough.
                if (requiredDeveloperPermission != null) {
                    int permission = ((int) dobj.getRow("Service_Developer").get("PERMISSION"));
                    isPermitted = requiredDeveloperPermission.isPermitted(permission);
                }
            }
        }
        return isPermitted;
    }

    /**
     * get developer screen name for the given developer id
     *
     * @param zuid Long
     * @return String
     * @throws Exception Exception
     */
    public static String getPlatformDeveloperScreenName(Long zuid) throws Exception {
        return DeveloperUtil.getDeveloperScreenName(zuid);
    }


    private static void postProcess(String spaceId) throws Exception {
        UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
        updatePlan.enableBetaFeature(500, 3);
    }

}
