/*
 * Sets up a client dataspace for a platform service user. mapDataspace picks a unique link name,
 * then an account name not used by the service's existing accounts, then gets or creates the
 * client user under the service's zaid before handing off to ServiceSpace.mapDataspace. The
 * overridden methods create the app account, rename it and add the user as SuperAdmin, record a
 * trial subscription with its scheduled follow-up tasks, and send the invite, run the signup
 * handler script and start auto space creation. The user field is shared state: it is only set in
 * mapDataspace, so getUserName, getUserZuid and mappingHandler need that call to have run first.
 */
package com.zoho.creator.service.space;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Platform_Service;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.deluge.helper.ZCPSignupHandler;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NonZohoServiceSpace extends ServiceSpace {

    private static final Logger LOGGER = Logger.getLogger(NonZohoServiceSpace.class.getName());
    /**
     * Null until mapDataspace assigns it, so any method that dereferences it throws
     * NullPointerException before then.
     */
    private AccountsProto.Account.User user = null;

    public NonZohoServiceSpace(String devSpaceId, Long environment) throws DataAccessException, MissingMetaObjectException, Exception {
        super(devSpaceId, environment);
    }

    /**
     * These three fields are stored before anything else, because handlePricing reads email and
     * clientSpaceId and mappingHandler reads isConfirmedAccount.
     */
    public void mapDataspace(String name, String email, String linkName, String clientSpaceId, boolean isConfirmedAccount) throws Exception {
        this.email = email;
        this.clientSpaceId = clientSpaceId;
        this.isConfirmedAccount = isConfirmedAccount;
        validateMapDataSpace();
        if (linkName.equals("zcp_link")) {
            linkName = email.substring(0, email.indexOf("@"));
            linkName = generateScreenName(linkName);
        }
        // A link name given by the caller is never renamed, so if it is already taken the mapping
        // fails here with SCREEN_NAME_ALREADY_EXISTS.
        boolean screenNameNotAvailable = CreatorIAMUtil.checkIsScreenNamePresent(linkName, null, false, false);

        if (screenNameNotAvailable) {
            throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SCREEN_NAME_ALREADY_EXISTS);
        }
        // This is set before the account name is generated, because generateZuidScreenName builds
        // from this.screenName.
        this.screenName = linkName;

        // The sentinel "zcp_name" derives the name from the screen name plus "1". Any other value
        // is only normalized by generateScreenName.
        name = name.equals("zcp_name") ? generateZuidScreenName() : generateScreenName(name);

        // Keeps the account name distinct from the link name, so "janedoe" for both becomes
        // "janedoe1" after normalizing.
        if (name.equals(linkName)) {
            name = generateScreenName(name + "1");
        }
        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName(), devSpaceId);

        ZCService zcservice = devSCBean.getService(devAppId);
        HashSet<String> accountNames = new HashSet<String>();
        ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
        // All of the service's accounts are read in one pass, from offset 0 up to the total
        // account count, so every existing name is in the set.
        Iterator<Account> accountRows = zcserviceClients.getAccountEntities(0, devSCBean.getTotalServiceAccountCount(zcservice.getServiceId()), null);
        accountRows.forEachRemaining(acc -> accountNames.add(acc.getName()));

        // The suffix is always added to the original name, not piled up. If "acme" and "acme1" are
        // both taken, the loop tries "acme1" and then settles on "acme2". The result is not run
        // through generateScreenName again.
        String tempName = name;
        int i = 1;
        while (accountNames.contains(name)) {
            name = tempName + i;
            i++;
        }
        this.zuidScreenName = name;
        Platform_Service serviceInfo = zcservice.getPlatformServiceEntity();
        String zaid = serviceInfo.getZaid().toString();
        String acpSecret = serviceInfo.getAcpsecret();
        // The user is looked up by email under the service's zaid and ACP secret, and is created
        // only when the lookup returns null. An existing user is reused as-is, and the chosen name
        // is not applied to it.
        user = CreatorIAMUtil.getClientUser(zaid, acpSecret, email);
        user = user == null ? CreatorIAMUtil.createClientUser(zaid, acpSecret, email, name, 1, ZohoCreatorUtil.getPersistence().constructDataObject()) : user;
        // zuid is parsed from the user's string id; a non-numeric value throws
        // NumberFormatException.
        zuid = Long.parseLong(user.getZuid());
        // The base mapping runs only after screenName, zuidScreenName, zuid and user are all set.
        super.mapDataspace(email);

    }

    /**
     * Instead of creating the review account inline, this schedules ServiceClientSignupTask,
     * passing the app id, developer scope, IP address and version id as one JSON string input.
     */
    public void createReviewAccount(String remoteAddr, Long versionId) throws Exception {
        ZCService zcservice = getZCService();
        ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
        varInput.setAppId(zcservice.getApplicationId());
        varInput.setDeveloperScope(devSpaceId);
        varInput.setIpAddress(remoteAddr);
        varInput.setVersionId(versionId);
        String varInputJson = varInput.toJson();

        // The task is due 5000 ms, that is five seconds, after now.
        long execTime = System.currentTimeMillis() + 5000;
        com.zoho.creator.scheduler.system.SystemScheduler zcSystemSchedule = com.zoho.creator.scheduler.system.SystemScheduler.getInstance();
        zcSystemSchedule.addScheduleInput(com.zoho.creator.service.task.ServiceClientSignupTask.Variables.class.getSimpleName(), "STRING", varInputJson);
        // The transaction timeout value is 30 * 60 = 1800.
        zcSystemSchedule.setTxnTimeOut(30 * 60);

        Long scheduleId = zcSystemSchedule.create(com.zoho.creator.service.task.ServiceClientSignupTask.class.getSimpleName(), com.zoho.creator.service.task.ServiceClientSignupTask.class.getName(), execTime);
        // The entry is logged at SEVERE level, even though its text is tagged INFO.
        LOGGER.log(Level.SEVERE, "[ZCP][INFO] CREATE REVIEW ACCOUNT - Service Creator reviewAccountSpaceCreation :: Schedule ID {0} execTime {1}", new Object[]{scheduleId, execTime});
    }

    @Override
    int getSpaceType() {
        return 10;
    }

    @Override
    protected String generateScreenName(String name) {
        // Replace all non-alphanumeric characters with empty string
        String linkName = name.toLowerCase().replaceAll("[^a-zA-Z0-9]", "");
        return CreatorIAMUtil.checkAndRenameScreenName(linkName, null, false, false);
    }

    @Override
    protected String generateZuidScreenName() throws IAMException {
        // Depends on screenName already being set; with screenName "janedoe" the input is
        // "janedoe1".
        return generateScreenName(this.screenName + "1");
    }

    @Override
    protected Long generateSpaceId(long devZuid) throws Exception {
        // devZuid is not used here. The app account is named after screenName under the service's
        // zaid, and its returned id string is parsed into the space id.
        String zaaid = ServiceCreatorUtils.createAppAccount(this.screenName, getZCService().getPlatformServiceEntity().getZaid());
        return Long.parseLong(zaaid);
    }

    @Override
    protected void handleMappingOrg() throws NumberFormatException, Exception {
        com.zoho.creator.edit.util.ZohoCreatorUtil.changeScreenName(clientSpaceId, screenName);
        com.adventnet.iam.IAMProxy.getInstance().getAppAccountAPI()
                .changeAppAccountScreenName(com.zoho.accounts.AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.parseLong(clientSpaceId), screenName);
        ServiceCreatorUtils.addAppAccountMember(Long.parseLong(clientSpaceId), zuid, "SuperAdmin");
    }

    @Override
    protected void handlePricing() {
        LOGGER.log(Level.SEVERE, "[ZCP][INFO] HANDLE PRICING - Add Subscription for clientSpaceId :: {0}", new Object[]{clientSpaceId});
        // Every step sits in one try block and any exception is only logged. Callers therefore
        // never see a pricing failure, and steps done before the failing one, such as the stored
        // subscription row, stay in place.
        try {
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName(), devSpaceId);
            ZCService zcservice = devSCBean.getService(devAppId);
            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
            Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientSpaceId));
            Service_Plan servicePlan = getDefaultPlan();
            ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());

            // The trial subscription is monthly, with amount 5 and one user, and its next payment
            // date is now. It is written through the developer space's persistence, not the
            // client's.
            Row subscriptionRow = new Row("Subscriptions");
            subscriptionRow.set("PAY_PERIOD", PricingUtil.PlanDuration.MONTHLY_PAYMENT.getDisplayValue());
            subscriptionRow.set("AMOUNT", 5);
            subscriptionRow.set("USERS", 1);
            subscriptionRow.set("NEXT_PAYMENT_DATE", new Timestamp(System.currentTimeMillis()));
            subscriptionRow.set("SERVICE_ACCOUNT_ID", serviceAccount.getServiceAccountId());
            subscriptionRow.set("SERVICE_PLAN_ID", servicePlan.getServicePlanId());
            subscriptionRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
            subscriptionRow.set("IS_TRAIL", true);
            subscriptionRow.set("STATUS", ServiceConstants.SubscriptionStatus.TRIAL.getIntValue());
            DataObject dobj = com.zoho.creator.edit.util.ZohoCreatorUtil.getPersistence(devSpaceId).constructDataObject();
            dobj.addRow(subscriptionRow);
            com.zoho.creator.edit.util.ZohoCreatorUtil.getPersistence(devSpaceId).add(dobj);

            Long servicePlanId = servicePlan.getServicePlanId();
            Service_Plan currentPlan = zcservicePlan.getServicePlan(servicePlanId);
            // Looks up the default plan's limit for the service limit named "User Limit"; its
            // minimum count becomes the user add-on count.
            Plan_Limit currentPlanLimit = zcservicePlan.getPlanLimit(servicePlanId, zcservicePlan.getServiceLimit("User Limit").getServiceLimitId());

            Long userAddonCnt = (long) (currentPlanLimit.getMinCount().intValue());
            ServiceCreatorBean clientSCbean = (ServiceCreatorBean) BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName(), clientSpaceId);
            ZCApplication zcApp = devSCBean.getZCApplication(devAppId);
            String serviceName = zcApp.getApplicationLinkName();
            boolean isStageService = SandboxUtil.isSandboxApp(zcApp);
            // A sandbox service caps the count at 3, so a minimum of 10 becomes 3 there while a
            // production service keeps 10.
            userAddonCnt = (userAddonCnt > 3 && serviceName != null && isStageService) ? 3 : userAddonCnt;

            // A plan with no Creator base plan falls back to PLATFORM_BASIC_EDITION, and a sandbox
            // service always uses PLATFORM_EDITION.
            Integer creatorBasePlanId = currentPlan.getCreatorBasePlanId() == null ? com.zoho.creator.pricing.PlanConfig.PLATFORM_BASIC_EDITION.getCreatorPlanId() : currentPlan.getCreatorBasePlanId().intValue();

            creatorBasePlanId = isStageService ? com.zoho.creator.pricing.PlanConfig.PLATFORM_EDITION.getCreatorPlanId() : creatorBasePlanId;
            clientSCbean.addOrUpdateUsageProperties(Long.parseLong(clientSpaceId), userAddonCnt, creatorBasePlanId);

            // 15 days is 15 * 24 * 60 * 60 * 1000 = 1,296,000,000 ms, which still fits in an int,
            // so the multiplication does not overflow before it is added.
            long trialDisableExeTime = System.currentTimeMillis() + (15 * 24 * 60 * 60 * 1000);
            SystemScheduler trialDisableScheduler = SystemScheduler.getInstance();
            trialDisableScheduler.addScheduleInput("SHAREDBY", "STRING", devSpaceId);
            trialDisableScheduler.addScheduleInput("EMAIL", "STRING", email);
            trialDisableScheduler.addScheduleInput("APPLICATIONID", "LONG", String.valueOf(devAppId));
            trialDisableScheduler.setTxnTimeOut(30 * 60);
            // The trial-disable task gets the developer space, the client email and the app id as
            // its inputs, and is scheduled through the client space's bean.
            clientSCbean.scheduleServiceTask(trialDisableScheduler, ServiceTrialPlanDisableTask.class.getSimpleName(),
                    ServiceTrialPlanDisableTask.class.getName(), trialDisableExeTime);

            // 13 days is 1,123,200,000 ms, so the reminder email goes out two days before the
            // trial is disabled.
            long reminderEmailExeTime = System.currentTimeMillis() + (13 * 24 * 60 * 60 * 1000);

            SystemScheduler reminderEmailScheduler = SystemScheduler.getInstance();
            reminderEmailScheduler.addScheduleInput("recipientEmail", "STRING", email);
            reminderEmailScheduler.addScheduleInput("appId", "LONG", String.valueOf(devAppId));
            reminderEmailScheduler.addScheduleInput("devScopeId", "STRING", devSpaceId);
            reminderEmailScheduler.addScheduleInput("templateType", "STRING", ServiceConstants.EmailTemplateType.TRIAL_REMINDER.getStringValue());
            reminderEmailScheduler.setTxnTimeOut(30 * 60);

            clientSCbean.scheduleServiceTask(reminderEmailScheduler, SendServiceEmailTask.class.getSimpleName(), SendServiceEmailTask.class.getName(), reminderEmailExeTime);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] HANDLE PRICING - ERROR :: " + e.getMessage(), e);
        }
    }

    @Override
    protected String getUserName() {
        // Returns the user's first screen name and fails if the user has none.
        return this.user.getScreenName(0).getScreenName();
    }

    @Override
    protected Long getUserZuid() {
        return Long.parseLong(this.user.getZuid());
    }

    @Override
    protected void mappingHandler() throws Exception {

        ZCService zcservice = getZCService();
        Service_Branding serviceBrand = zcservice.getZCServiceSettings().getServiceBrandingEntity();
        // The default server name is the branding subdomain followed by the rebranded platform
        // live URL.
        String serverName = serviceBrand.getSubdomain() + BusinessUtil.getRebrandValForKey("platformliveurl");
        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
        Boolean isProductionService = ServiceCreatorUtils.getServiceType(zcservice.getApplicationId(), devSpaceId).equals(ServiceCreatorUtils.ServiceType.PRODUCTION);
        // A custom domain is used only for production services, and only when a
        // ZCCustomDomain_Urls row for this account and domain exists and is marked IS_VERIFIED.
        if (serviceBrand.getCustomDomain() != null && isProductionService) {
            com.adventnet.persistence.DataObject zccustomDomainDobj = com.zoho.creator.edit.util.ZohoCreatorUtil.getCachedPer("Public").get("ZCCustomDomain_Urls", com.zoho.creator.cda.access.db.CDACriteria
                    .get(new com.adventnet.ds.query.Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
                    .and(com.zoho.creator.cda.access.db.CDACriteria.get(new com.adventnet.ds.query.Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), serviceBrand.getCustomDomain(), 0)));
            com.adventnet.persistence.Row customeDomainRow = zccustomDomainDobj.getRow("ZCCustomDomain_Urls");
            serverName = (customeDomainRow != null && (Boolean) customeDomainRow.get("IS_VERIFIED")) ? serviceBrand.getCustomDomain() : serverName;

        }

        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName(), devSpaceId);
        ZCApplication zcApp = devSCBean.getZCApplication(devAppId);
        //send email
        if (!isConfirmedAccount) {
            ServiceCreatorUtils.sendServiceEmailFromDeveloper(zcservice, zcApp, clientSpaceId, devSpaceId,
                    new com.zoho.creator.service.template.EmailTemplate(ServiceConstants.EmailTemplateType.INVITE, zcservice, devSpaceId), Collections.EMPTY_MAP);
        }

        String setup = com.zoho.creator.config.util.PropertiesUtil.ZCProperties.get("setup");
        // On local and dev setups the developer's super admin email acts as the review address;
        // other setups use the fixed review address.
        String reviewEmailId = "local".equals(setup) || "dev".equals(setup) ? devSCBean.getSuperAdminEmail() : ServiceConstants.REVIEW_EMAILID;
        // The signup handler runs only when its script differs from the default and the user's
        // first email is not the review address, so review-account signups skip it.
        if (!ServiceCreatorUtils.getServiceHandlerScriptContent(devSpaceId, zcservice.getApplicationId(), ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER)
                                .equals(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getDefaultScript())
                        && !user.getUserEmailList().get(0).equals(reviewEmailId)) {
            Long signupHandlerFunctionID = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue()).getFunctionId();
            ServiceCreatorUtils.ServiceType serviceType = SandboxUtil.isSandboxApp(zcApp)
                    ? ServiceCreatorUtils.ServiceType.STAGE : ServiceCreatorUtils.ServiceType.PRODUCTION;
            // The handler runs in the client scope as the active scope, while admin and login
            // identity both come from the developer space and its super admin.
            ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
            zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION);
            zcpHelperScriptInfo.setDevScopeId(Long.parseLong(devSpaceId));
            zcpHelperScriptInfo.setActiveScopeId(Long.parseLong(clientSpaceId));
            zcpHelperScriptInfo.setClientScopeId(clientSpaceId);
            zcpHelperScriptInfo.setRequest(SecurityUtil.getCurrentRequest());
            zcpHelperScriptInfo.setService(zcservice);
            zcpHelperScriptInfo.setActiveApplication(zcApp);
            zcpHelperScriptInfo.setAdminZUID(Long.parseLong(devSpaceId));
            zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(devSpaceId));
            zcpHelperScriptInfo.setAdminMail(devSCBean.getSuperAdminEmail());
            zcpHelperScriptInfo.setLoginUserDisp(SpaceUtil.getScreenNameFromZid(devSpaceId));
            zcpHelperScriptInfo.setLoginUserZUID(devSCBean.getSuperAdminZuid());
            zcpHelperScriptInfo.setLoginMail(devSCBean.getSuperAdminEmail());
            zcpHelperScriptInfo.setWorkflowId(signupHandlerFunctionID);
            zcpHelperScriptInfo.setServiceType(serviceType);
            // The helper carries the new user's zuid and is attached to the same info object
            // before executing, so the script can reach both.
            ZCPServiceHelper zcpServiceHelper = new ZCPSignupHandler.Builder().withZCPScriptInfo(zcpHelperScriptInfo).withZuid(Long.parseLong(user.getZuid())).build();
            zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
            devSCBean.executeScriptForPlatform(zcpHelperScriptInfo);
        }

        // A failure to start auto space creation is logged rather than thrown, so the mapping
        // still completes.
        try {
            int noOfDBsCreationInitiated = ServiceCreatorUtils.initPlatformAutoSpaceCreation(devSpaceId, devAppId, ipAddress);
            LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAPPING HANDLER - Dataspace creation initiated :: {0}", new Object[]{noOfDBsCreationInitiated});
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] MAPPING HANDLER - ERROR while initiating auto space creation :: " + e.getMessage(), e);
        }
    }
}
