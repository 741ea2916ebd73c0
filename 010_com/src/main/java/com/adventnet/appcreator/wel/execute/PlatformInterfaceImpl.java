/*
 * Carries out platform-side requests from running scripts through the workengine
 * PlatformInterface: push and custom notifications, hosted payment pages and their transactions,
 * subscription lookup, invitation emails, a user's membership report, an application's date and
 * time settings, record IDs matching a criteria string, and application variable values. The class
 * keeps no instance state. Each call resolves the current space, application metadata and
 * persistence through static utilities and singletons. Most methods log failures and return a
 * fallback such as an error string, an empty or partial map, or null. getRecordIds and
 * getNotificationMailID instead let exceptions reach the caller.
 */
package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.service.PlatformInterface;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PushNotificationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.iengine.dto.payment.TransactionInfo;
import com.zoho.creator.iengine.dto.payment.TransactionRequestInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.pushnotification.PushNotifier;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.GeneralSettingsUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.creator.solution.util.SolutionClientsUtil;
import com.zoho.deluge.analyzer.WorkflowAnalyzer;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.SpecialVariableFactory;
import com.zoho.deluge.query.CriteriaFormer;
import com.zoho.deluge.query.QueryFormer;
import com.zoho.deluge.util.ParserUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.zohoone.ZohoOneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlatformInterfaceImpl implements PlatformInterface 
{
    private static final Logger LOGGER = Logger.getLogger(PlatformInterfaceImpl.class.getName());
    /**
     * notifyUsers is the only method that returns these two strings; triggerEmail and
     * changeDateTime return their own "Success" and "Failure" literals, which are capitalised
     * differently.
     */
    private static final String SUCCESS = "success";
    private static final String ERROR = "error";

    public List<Map<String,Object>> getPlatformPlanDetails(Long appId,String solutionName)
    {
        return null;
    }
    
    public List<Map<String,Object>> getPlatformFeatureDetails(Long appId)
    {
        return null;
    }
    
    public Map<String,Object> getPlatformCurrentAccountDetails(Long appId)
    {
        return null;
    }
    
    public List<Map<String, Object>> getPlatformCurrentAccountUserDetails(Long appId, String id)
    {
        return null;
    }
    
    public Map<String, Object> addPlatformUser(Long appId, Map<String, Object> userMap)
    {
        return null;
    }
    
    public List<Map<String, Object>> getPlatformCurrentAccountCustomerDetails(Long appId)
    {
        return null;
    }
    
    public Map<String, Object> addPlatformCustomer(Long appId, Map<String, Object> userMap)
    {
        return null;
    }
    
    public String setCustomDomain(Long appId, String domain)
    {
        return null;
    }
    
    public String changePortalName(Long appId, String portalName)
    {
        return null;
    }
    
    public String removeCustomDomain(Long appId)
    {
        return null;
    }
    
    public String updateUsers(Long appId, List<String> emailIds, String profileName)
    {
        return null;
    }
    
    public String deleteUsers(Long appId, List<String> emailIds)
    {
        return null;
    }

    /**
     * The notify_device value picks one of two modes. "mobile" sends one push message per key of
     * pns_map; any other value, including a missing one, sends the whole map as a custom message
     * to each address in recipientEmailIds. SUCCESS means every send finished without an
     * exception. The first exception stops the loop and yields ERROR, and recipients reached
     * before it have already been notified.
     */
    @Override
    public String notifyUsers(Long appId, List<String> recipientEmailIds, Map<String, Object> argWMSMap) {
        try {
            JSONObject wmsMap = new JSONObject(argWMSMap);
            LOGGER.log(Level.INFO, "notifiyusers debug log wmsmap{0}", new Object[]{wmsMap});
            // The flag is added before the branch, so the custom messages in the non-mobile branch
            // carry it too.
            wmsMap.put("zcpnotification", "true");
            // optString gives an empty string when the key is absent, so a map without
            // notify_device takes the else branch instead of throwing.
            if (wmsMap.optString("notify_device").equals("mobile")) {
                JSONObject pnsMap = wmsMap.getJSONObject("pns_map");
                // The space id is read once and reused for every push recipient.
                String clientspaceId = AppCreatorUtil.getZohoSpaceId().toString();
                // In mobile mode the recipients are the email keys of pns_map, and
                // recipientEmailIds is not read at all.
                for (String email : pnsMap.keySet()) {
                    String zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(email).toString();
                    JSONObject pnsMapValue = pnsMap.getJSONObject(email);
                    // Each pns_map entry supplies unique_key and count, while title, message,
                    // value_map and type come from the top-level map. type and count go through
                    // Integer.parseInt, so a non-numeric value throws and the whole call returns
                    // ERROR.
                    boolean result = PushNotificationUtil.sendMessageForCreatorPlatform(zuid, clientspaceId, pnsMapValue.getString("unique_key"),
                            wmsMap.getString("title"), wmsMap.getString("message"), wmsMap.getJSONObject("value_map"), Integer.parseInt(wmsMap.getString("type")), Integer.parseInt(pnsMapValue.getString("count")));
                    // The send result is only logged; a false result does not change the returned
                    // status.
                    LOGGER.log(Level.SEVERE, "notifiyusers result{0}", new Object[]{result});
                }
            } else {
                PushNotifier notifier = PushNotifier.getInstance();                
                for(String email : recipientEmailIds) {
                    Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(email);
                    LOGGER.log(Level.SEVERE,"notifyUsers ::: zuid : {0} email id : {1}", new Object[]{zuid, email});
                    // The same map instance, including the zcpnotification flag, goes to every
                    // recipient.
                    notifier.sendCustomMessage(zuid.toString(), wmsMap);
                }
            }
            return SUCCESS;
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Error during notifyUsers", e);
        }
        return ERROR;
    }
    
    /**
     * Builds a one-time hosted checkout page for a single item and returns its JSON and URL. The
     * map stays empty when the integrator reports a non-success status or an unexpected exception
     * occurs. It holds only PMT_ERROR when a ResourceException is raised, so callers tell the
     * outcomes apart by which keys are present.
     */
    @Override
    public Map<String, String> createPaymentPage(Long appId, Map<String, Object> itemmap) {
        Map<String, String> paymentsMap = new HashMap<>();
        try {
            LOGGER.log(Level.INFO, "Entering getPaymentPage");
            // amount must arrive as a String holding a decimal number, for example "12.50" becomes
            // 12.5. Any other type fails the cast, and a malformed number fails the parse; both
            // fall into the generic catch and leave an empty map.
            Float amount = Float.valueOf((String) itemmap.get("amount"));
            String description = (String) itemmap.get("description");
            String name = (String) itemmap.get("name");
            String callbackurl = (String) itemmap.get("callbackurl");
            JSONArray items = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("amount", amount);
            item.put("description", description);
            item.put("name", name);
            // The quantity is fixed at 1, so amount is the total for the page.
            item.put("quantity", 1);
            items.put(item);
            // customer is optional and is parsed from the value's string form, so it must be JSON
            // text; when absent, a null customer object is passed on.
            JSONObject customer = (itemmap.get("customer") != null) ? new JSONObject(itemmap.get("customer").toString()) : null;
            String appUrl = callbackurl;
            // The application's payment configuration is stored as JSON text and must contain
            // checkoutPageId, otherwise get throws. String.valueOf also turns a numeric id into
            // text.
            JSONObject paymentConfig = new JSONObject(ApplicationProperties.getAppProperty(null, appId.longValue(), 1612));
            LOGGER.log(Level.SEVERE, "Deluge createPaymentPage - {0}", paymentConfig.toString());
            String checkoutPageId = String.valueOf(paymentConfig.get("checkoutPageId"));
            TransactionRequestInfo transactionRequestInfo = new TransactionRequestInfo();
            transactionRequestInfo.setPaymentType("onetime");
            transactionRequestInfo.setPaymentPageId(checkoutPageId);
            transactionRequestInfo.setCallBackUrl(callbackurl);
            transactionRequestInfo.setItemsArray(items);
            transactionRequestInfo.setCustomerObj(customer);
            TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().createHostedPage(transactionRequestInfo);
            if (transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
                paymentsMap.put("hostedPage", transactionInfo.getHostedPageJson().toString());
                paymentsMap.put("hostedPageUrl", transactionInfo.getHostedPageUrl());
            }
        } 
        catch (ResourceException resourceException) {
            paymentsMap.put("PMT_ERROR", resourceException.getErrorResponse());
        } 
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error in configuring payment - " + ex.getMessage(), ex);
        }
        return paymentsMap;
    }

    /**
     * Returns the subscription JSON only when the current space is a custom-solution client space.
     * In every other case, and on any exception, it returns an empty JSONObject. appId is used
     * only to find the application link name, which together with the client space selects the
     * developer space passed to ServicePaymentUtil.
     */
    @Override
    public Object getSubscription(Long appId) {
        JSONObject result = new JSONObject();
        try {
            Long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
            LOGGER.log(Level.SEVERE, "getSubscription detail clientSpaceId :: {0}", clientSpaceId);
            if (DevZoneWorkspaceUtil.isCustomSolutionClientSpace(clientSpaceId)) {
                String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationLinkName();
                Long developerSpaceId = AuthUtil.getDeveloperScopeId(clientSpaceId, appLinkName);
                result = ServicePaymentUtil.getSubscription(appLinkName, developerSpaceId.toString(), clientSpaceId.toString());
            } 
            else {
                LOGGER.log(Level.SEVERE, "Not a platform solutions Client Account :: {0} ", clientSpaceId);
            }
        } 
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in getting current subscription detail", e);
        }
        return result;
    }
    
    public List<Map<String, Object>> getPlatformWorkspaces(Long appId, String wsName)
    {
        return null;
    }
    
    public Map<String, Long> getallOrgs(Long appId, Long clientapplicationId)
    {
        return null;
    }

    /**
     * Sends an invitation mail for templateType to emailID. Service metadata, branding sender
     * address and client account are loaded for every template type, but a mail goes out only for
     * ORG_USER_INVITE and only when no current org is reported. The method returns "Success" even
     * when nothing was sent, and "Failure" on any exception inside the try.
     */
    @Override
    public String triggerEmail(Long appId, String templateType, Map<String, Object> replaceJson, String emailID, Map<String, String> extraParamMap) {
        // This log call runs before the try and dereferences appId, replaceJson and extraParamMap.
        // A null in any of them therefore throws out of the method instead of returning "Failure".
        LOGGER.log(Level.SEVERE, "triggerEmail called ::: appID {0} ::: templateType ::: {1} :: replaceJSON :: {2,e} email :: {3,e} arg-operation :: {4}"
                ,new Object[]{appId.toString(), templateType, replaceJson.toString(), emailID, extraParamMap.get("operation")});
               
        try {
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                String appLinkName = (mmbi.getApplication(appId)).getApplicationLinkName();
                String sharedBy = AuthUtil.getDeveloperScopeId().toString();
                Long clientspaceId = AuthUtil.getScopeId();
                mmbi.getApplication(appId).getApplicationName();
                String notificationEmail = null;
                // The bean is looked up under the developer scope, so the application, service and
                // client records below are read from the developer side, while clientspaceId
                // selects the client within them.
                ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", sharedBy);
                ZCApplication developerApp = devSCBean.getApplication(appLinkName);
                ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
                ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
                // The contact lookup may be empty; the Optional is passed unchanged to
                // sendZohoServiceInvitation.
                Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyEmail(clientspaceId, emailID);
                Account acc = zcserviceClients.getAccountEntityByScopeZaid(clientspaceId);
                JSONObject mailParams = new JSONObject();
                mailParams = new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(templateType), zcservice, sharedBy).generateContentJSON(false);

                // Reads the service's branding row; its EMAIL_ID becomes notificationEmail, the
                // sender address handed to the invitation call.
                SelectQuery query = new SelectQueryImpl(new Table("Service_Branding"));
                query.addSelectColumn(new Column("Service_Branding", "SERVICE_ID"));
                query.addSelectColumn(new Column("Service_Branding", "EMAIL_ID"));
                query.setCriteria(ZCCriteria.get(new Column("Service_Branding", "SERVICE_ID"), zcservice.getServiceId(), 0)); //No i18n
                DataObject dobj = ZohoCreatorUtil.getPersistence(sharedBy).get(query);
                Row serviceBranding = dobj.getRow("Service_Branding");
                notificationEmail = serviceBranding.get("EMAIL_ID").toString();
                if (ServiceConstants.EmailTemplateType.ORG_USER_INVITE.getStringValue().equals(templateType)) {
                    if (ZohoOneUtil.getCurrentZohoOneOrg() == null) {
                        LOGGER.log(Level.SEVERE, "Inside Org User Invite");
                        // Link field values in the template text are replaced first; the ${...}
                        // placeholders are substituted afterwards.
                        String templatemessage = ServiceCreatorUtils.replaceLinkFieldValues(mailParams.get("message").toString());
                        ZohoCreatorBean zohoCreatorclientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientspaceId.toString());
                        Long superAdminzuid = zohoCreatorclientBean.getSuperAdminZuid();
                        Long adminUserId = zohoCreatorclientBean.getUserIdFromZuid(superAdminzuid);
                        String adminName = AppCreatorAuthUtil.getUserName(adminUserId);
                        CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailID);
                        // The default full name is the text before the first "@". An address
                        // without "@" makes indexOf return -1, substring throws, and the result is
                        // "Failure". When an IAM user exists, its full name and ZUID replace the
                        // defaults.
                        String fullName = emailID.substring(0, emailID.indexOf("@"));
                        Long zuid = null;
                        if (user != null) {
                            zuid = user.getZuid();
                            fullName = user.getFullName();
                        }
                        HashMap<String, Object> mailDetails = new HashMap<>();
                        mailDetails.put("${User.EMAIL_ID}", emailID);
                        mailDetails.put("${User.FULL_NAME}", fullName);
                        mailDetails.put("${User.COMPANY_NAME}", acc.getName());
                        mailDetails.put("${User.PROFILE}", OrgUtil.getProfileForUserName(emailID, appId, false));
                        mailDetails.put("${Platform.ADMINISTRATOR}", adminName);
                        // replaceJson is merged after the defaults, so a caller entry such as
                        // ${User.FULL_NAME} overrides the computed value for the same key.
                        mailDetails.putAll(replaceJson);
                        // String.replace swaps every occurrence at once, and the while loop
                        // re-checks afterwards. Values are cast to String, so a non-string value
                        // in replaceJson throws ClassCastException and the call returns "Failure".
                        for (String field : mailDetails.keySet()) {
                            int index = templatemessage.indexOf(field);
                            while (index != -1) {
                                String fieldValue = (String) mailDetails.get(field);
                                templatemessage = templatemessage.replace(field, fieldValue);
                                index = templatemessage.indexOf(field);
                            }
                        }
                        mailParams.put("message", templatemessage);
                        LOGGER.log(Level.INFO, "message content :: ".concat(templatemessage));
                        LOGGER.log(Level.SEVERE, "Server Name :: ".concat(((HttpServletRequest) SecurityUtil.CURRENT_REQUEST.get()).getServerName()));
                        LOGGER.log(Level.SEVERE, " Email :: {0,e}", new Object[]{emailID});
                        LOGGER.log(Level.SEVERE, "ZUID :: {0}", (zuid != null ? zuid : "null"));
                        String superAdminZuidString = (superAdminzuid != null ? superAdminzuid.toString() : null);
                        // zuid stays null when the address has no IAM user, and the invitation is
                        // still sent with the current request, the sender address and the caller's
                        // operation value.
                        ServiceCreatorUtils.sendZohoServiceInvitation((HttpServletRequest) SecurityUtil.CURRENT_REQUEST.get(), emailID, zuid, mailParams, notificationEmail, clientspaceId.toString(), extraParamMap.get("operation"), serviceAccountContact);
                        LOGGER.log(Level.SEVERE, "After zoho mail trigger...");
                    }
                }

            return "Success";
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error while triggering the email", ex);
            return "Failure";
        }
    }
    /**
     * Reports a user's state as a map of strings. The user is found in MyUsers of the current
     * persistence by email and restricted to super admin and shared user roles. An email with any
     * other role, or none, gives only the Error key. An exception gives an Error entry on top of
     * whatever keys were already filled.
     */
    @Override
    public Map<String, String> getUserInfo(String email) {
        Map<String, String> userInfoMap = new HashMap<>();
        try {
            int[] roles = new int[]{ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()};
            SelectQuery muQuery = new SelectQueryImpl(new Table("MyUsers"));
            muQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
            muQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
            muQuery.addSelectColumn(new Column("MyUsers", "ROLE"));
            muQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
            muQuery.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));
            muQuery.addSelectColumn(new Column("MyUsers", "STATUS"));
            Criteria muCri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), email, 0);
            // Only the two roles in the array qualify, so an address present under another role
            // still gets "This user is not in your org".
            muCri = muCri.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), roles, 8));
            muQuery.setCriteria(muCri);
            DataObject muDobj = AppCreatorUtil.getPersistence().get(muQuery);
            Row muRow = muDobj.getRow("MyUsers");
            if (muRow != null) {
                CreatorUser user = CreatorIAMUtil.getUserByZuid((Long) muRow.get("ZUID"));
                // Service-org membership is read for the current space's org using the ZUID from
                // the MyUsers row, not from IAM, so it is reported even when the IAM lookup found
                // no user.
                ServiceOrgMember serviceOrgMember = IAMProxy.getInstance().getServiceOrgAPI().getMember(AccountsConstants.OrgType.BOOKINGS.getType(), MetaManagerBeanImpl.getInstance().getZohoSpaceId(), (Long) muRow.get("ZUID"));
                userInfoMap.put("Zuid", ((Long) muRow.get("ZUID")).toString());
                userInfoMap.put("ConfirmationStatus", (String) muRow.get("CONFIRMATION_STATUS"));
                userInfoMap.put("myUsersStatus", (String) muRow.get("STATUS"));
                userInfoMap.put("IsIamEntryPresent", (user != null ? "true" : "false"));
                userInfoMap.put("IsZOUser", (ZohoOneUtil.getCurrentZohoOneOrg() != null ? "true" : "false"));
                // A user status of 1 is reported as "true" and any other value as "false"; a
                // missing IAM user gets explanatory text instead of a boolean.
                userInfoMap.put("IsEnabledInIAM", (user != null ? (user.getUserStatus() == 1 ? "true" : "false") : "Entry does not exist in IAM"));
                userInfoMap.put("EmailInIAM", (user != null ? user.getPrimaryEmail() : "Entry does not exist in IAM"));
                userInfoMap.put("IsBookingsEnabledInIAM", (serviceOrgMember != null ? (serviceOrgMember.getUserStatus() == 1 ? "true" : "false") : "IAM Entry does not exist in Bookings"));
            } else {
                userInfoMap.put("Error", "This user is not in your org");
            }
        } 
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error in getting user info", ex);
            userInfoMap.put("Error", "Error occurred");
        }
        return userInfoMap;
    }
    
    /**
     * Delegates with an empty schedule list, so no workflow link names are supplied for the
     * timezone update of schedules.
     */
    @Override
    public String changeDateTime(Long appId, String timezone, String dateformat, Boolean time24) {
        return changeDateTime(appId, timezone, dateformat, time24, new ArrayList());
    }
    
    /**
     * Saves the timezone, date format and 24-hour flag into the application and commits them. It
     * then re-times the form events of the named schedule workflows of this application. The
     * application commit happens before the schedule query, so a later failure returns "Failure"
     * after the new settings are already stored.
     */
    @Override
    public String changeDateTime(Long appId, String timezone, String dateformat, Boolean time24, List schedules) {
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            DelugeAppBean appBean = new DelugeAppBean(AppCreatorUtil.getZohoSpaceId());
            appBean.setUpdate(true);
            appBean.setAppLinkName(app.getApplicationLinkName());
            appBean.setAppID(appId);
            appBean.setTimeZone(timezone);
            appBean.setDateFormat(dateformat);
            appBean.setIs24HrFormat(time24);
            Application application = new Application(appBean);
            application.updateDateTimeSettings();
            application.commitAppToDB();
            // Page components get a new modified time after the commit, so they reflect the new
            // settings.
            ZohoCreatorUtil.updateModifiedTimeForPageComp(app.getApplicationLinkName());
            
            SelectQuery scheduleQry = new SelectQueryImpl(new Table("App_Workflows"));
            scheduleQry.addJoin(new Join("App_Workflows", "App_Workflow_Form_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1)); //NO I18N
            scheduleQry.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID")); //NO I18N
            scheduleQry.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID")); //NO I18N
            scheduleQry.addSelectColumn(new Column("App_Workflow_Form_Events", "FORM_EVENT_ID")); //NO I18N
            scheduleQry.addSelectColumn(new Column("App_Workflow_Form_Events", "TIMEZONE")); //NO I18N
            scheduleQry.addSelectColumn(new Column("App_Workflow_Form_Events", "WORKFLOW_ID")); //NO I18N
            // Limits rows to workflows whose LINK_NAME is among the given schedules and that
            // belong to appId; form events come in through the join on WORKFLOW_ID.
            Criteria criteria = ZCCriteria.get(new Column("App_Workflows", "LINK_NAME"), schedules.toArray(), 8).and(ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0));
            scheduleQry.setCriteria(criteria);
            Persistence pers = ZohoCreatorUtil.getPersistence(AppCreatorUtil.getZohoSpaceId().toString());
            DataObject scheduleDobj = pers.get(scheduleQry);
            Iterator<Row> formEventRows = scheduleDobj.getRows("App_Workflow_Form_Events");
            while (formEventRows.hasNext()) {
                Row formEventRow = formEventRows.next();
                String existingTimeZone = (String) formEventRow.get("TIMEZONE");
                // The comparison ignores case, so "asia/kolkata" against "Asia/Kolkata" is treated
                // as unchanged and skipped. A null stored timezone counts as different. A null
                // timezone argument throws, and the call returns "Failure".
                if (!timezone.equalsIgnoreCase(existingTimeZone)) {
                    Long workflowId = (Long) formEventRow.get("WORKFLOW_ID");
                    formEventRow.set("TIMEZONE", timezone);
                    scheduleDobj.updateRow(formEventRow);
                    // Each changed workflow's jobs are rescheduled inside the loop, before
                    // pers.update below writes the new TIMEZONE values in one batch.
                    ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflowId);
                    schedJobProcessor.updateSchedules();
                }
            }
            pers.update(scheduleDobj);
            return "Success";
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            return "Failure";
        }
    }
    
    /**
     * Fetches the state of a hosted payment page. transaction_status is added only on a success
     * response, data whenever transaction JSON exists, and message whenever it is non-empty. A
     * ResourceException puts its error response under message. A null id returns an empty map
     * without calling the integrator.
     */
    @Override
    public Map<String, String> getTransactionDetails(Long hostedPageId) {
        Map<String, String> transactionDetails = new HashMap<>();
        try {
            if (hostedPageId != null && !"".equals(hostedPageId)) {
                TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().getTransactionDetails(hostedPageId.toString());
                if (transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
                    transactionDetails.put("transaction_status", transactionInfo.getTransactionStatus());
                }
                if (transactionInfo.getTransactionDataJson() != null) {
                    transactionDetails.put("data", transactionInfo.getTransactionDataJson().toString());
                }
                // The empty first branch means message is added only when isNotEmpty is true.
                if (!StringUtils.isNotEmpty(transactionInfo.getMessage())) {} else {
                    transactionDetails.put("message", transactionInfo.getMessage());
                }
            }
        } 
        catch (ResourceException resourceException) {
            transactionDetails.put("message", resourceException.getErrorResponse());
        } 
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error in getting transaction details - " + ex.getMessage(), ex);
        }
        return transactionDetails;
    }

    @Deprecated
    @Override
    public Map<String, String> revokeConnection(String connLinkName, String scopeName) {
        return null;
    }    

    /**
     * clientspaceIdString must be a decimal number; otherwise parseLong throws
     * NumberFormatException straight to the caller.
     */
    @Override
    public String getNotificationMailID(Long appId,String clientspaceIdString) throws Exception
    {
        Long scopeId = Long.parseLong(clientspaceIdString);
        return GeneralSettingsUtil.getNotificationMailId(scopeId, appId);
    }

    /**
     * Turns a criteria string on form viewName into a SELECT query, applies the optional range and
     * sort from configMap, and returns the matching records under "recordIDs". An unknown form
     * raises InvalidFormName. Any failure while converting, parsing or analysing the criteria is
     * logged and rethrown as InvalidCriteria, losing the original exception. Range and sort errors
     * are only logged.
     */
    @Override
    public Map<Object, Object> getRecordIds(String viewName, String criteriaString, Map configMap, ExecutionReferencer reference) throws Exception {
        if(!reference.getSymbolTable().hasForm(viewName)) {
           throw ExecutionException.getInstance(114, "InvalidFormName", "Form <b>{0}</b> does not exist in this application", -1);
        }        
        NView refNView = reference.getSymbolTable().getNView(viewName);
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(reference.getSymbolTable().getAppID());
        DelugeAppBean appBean = BeanCreationUtil.getAppBean(reference.getClientInterface().getScopeId().toString(), app);
        FormBean formBean = appBean.getFormBean(refNView.getFormID());
        QueryFormer qryFormer; 
        try {
            // Field references in the criteria string are converted against the form bean before
            // parsing, so the parser sees script criteria syntax.
            String script = DelugeScriptHandler.convertToDelugeCriteriaString(criteriaString, formBean, new ArrayList());
            CommonTree criteriaTree = ParserUtil.parseCriteria(script);
            WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(reference);
            // The analysis runs before CriteriaFormer is built, so an invalid criteria tree fails
            // here and becomes InvalidCriteria.
            analyze.analyzeCriteria(refNView, criteriaTree);
            CriteriaFormer cri = CriteriaFormer.getInstance(refNView, criteriaTree, CriteriaUtil.CriteriaContext.DELUGE, reference.getExprEvaluator());
            qryFormer = new QueryFormer(QueryFormer.QueryType.SELECT, refNView);
            qryFormer.setCriteriaFormer(cri);
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while parsing criteria", e);
            throw ExecutionException.getInstance(105, "InvalidCriteria", "improper criteria string provided", -1); 
        }
        
        if(configMap != null && !configMap.isEmpty()) {
            try {
                Object startIdxObj = configMap.get("start_index");
                Object recordsCountObj = configMap.get("records_count");
                // Both values must be Long; Integer or String values are ignored and the default
                // range applies. A count of 5000 or more is ignored too. For example, start 100
                // and count 200 set range(100, 200), while count 6000 leaves the default 0 to
                // 5000.
                if(startIdxObj instanceof Long && recordsCountObj instanceof Long) {
                    int startIdx = ((Long) startIdxObj).intValue();
                    int recordsCount = ((Long) recordsCountObj).intValue();
                    if(recordsCount < 5000) {
                        qryFormer.setRange(startIdx, recordsCount);
                    }
                }
            }
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error while setting range", e);
            }
            try {
                Object sortFieldObj = configMap.get("sort_field");
                if(sortFieldObj != null) {
                    boolean isAsc = true;
                    // In map form each key is a field name and each value is parsed as a boolean
                    // for ascending, and the asc key is not read. The sorts are added in the map's
                    // iteration order. Boolean.parseBoolean yields true only for "true" in any
                    // case, so a value such as "yes" sorts descending.
                    if(sortFieldObj instanceof Map) {
                        for (Map.Entry<String, String> entry : ((Map<String, String>)sortFieldObj).entrySet()) {
                            String sortField = entry.getKey();
                            Object ascObj = entry.getValue();
                            isAsc = Boolean.parseBoolean(ascObj.toString());
                            // An unknown field name throws inside this block. The exception is
                            // logged, and any sorts already added stay on the query.
                            qryFormer.setSort(refNView.getNViewCompDetail(sortField).getComponentID(), isAsc);
                        }
                    }
                    else {
                        // In the single-field form, ascending is the default unless asc is given.
                        Object ascObj = configMap.get("asc");
                        if(ascObj != null) {
                            isAsc = Boolean.parseBoolean(ascObj.toString());
                        }
                        String sortField = sortFieldObj.toString();
                        qryFormer.setSort(refNView.getNViewCompDetail(sortField).getComponentID(), isAsc);
                    }
                }
            }
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error while setting sort", e);
            }
        }
        // Without a valid range from configMap, at most 5000 records are fetched starting at index
        // 0.
        if(!qryFormer.hasRange()) {
            qryFormer.setRange(0, 5000);
        }
        Map<Object, Object> response = new HashMap<>();
        // The datasource call is outside any try, so its exceptions propagate to the caller.
        response.put("recordIDs", reference.getDatasource().getRecordValues(qryFormer));
        return response;
    }
    
    /**
     * Two space types are handled, and every other space, or any exception, gives null. In a C6
     * dev zone account the variable name is resolved to an id, and the special variable from
     * specialVarFactory wins over the stored application variable. In a custom-solution client
     * space the variable is read from the developer scope using the service application mapped to
     * this client space.
     */
    @Override
    public Object getVariableValue(long appId, String varName, SpecialVariableFactory specialVarFactory) {
        try {
            if (DevZoneWorkspaceUtil.isC6DevZoneAccount()) {
                Long varId = AppVariableUtil.getVarIdFromName(appId, varName);
                return specialVarFactory.hasSpecialVariable(varId) ? specialVarFactory.getSpecialVariable(varId).getSpecialValue() : AppVariableUtil.getApplicationVariableById(varId).getSpecialValue();
            }
            else if (DevZoneWorkspaceUtil.isCustomSolutionClientSpace()) {
                String developerScope = String.valueOf(InstalledAppsUtil.getDeveloperSpaceId(appId));
                long serviceAppId = SolutionClientsUtil.getServiceAppIdByClientSpaceId(developerScope, AppCreatorUtil.getZohoSpaceId());
                // The lookup runs in the developer scope through MangoBean with
                // TransactionType._SUPPORTS. LuckyLambdas.rethrow lets the checked exception of
                // getVariablesForExec pass through the supplier, where the outer catch logs it and
                // null is returned.
                return MangoBean.newBiter(developerScope, TransactionType._SUPPORTS).bite(
                        LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> AppVariableUtil.getVariablesForExec(serviceAppId, varName)));
            }
        } 
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while fetching variable value for appId: " + appId, e);
        }
        return null;
    }
}
