/*
 * Changes a client's plan or extends their trial on a developer's solution service, and returns a
 * readable result message instead of throwing. Both public entry points follow the same path.
 * loadServiceSubscriptionInfo gathers the developer, service, plan and client entities into one
 * ServiceSubscriptionInfo. validateSubscriptions rejects unsupported states and fills in the
 * subscription mode, and sometimes the expiry. doSubscription sends that to the payment
 * subscription emulator. postProcess then applies follow-up work. That info object is the shared
 * state: each step reads what earlier steps set, so the calls must stay in this order.
 */
package com.zoho.creator.verticals.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.pricing.ZCPSubscriptionEmulator;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.info.ServiceSubscriptionInfo;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionUtil {

    private static final Logger LOGGER = Logger.getLogger(SubscriptionUtil.class.getName());

    /**
     * Validation must run before doSubscription because it sets the subscription mode and, for a
     * plan that has not lapsed, the expiry the emulator will use. Any exception from any step is
     * caught, so callers only ever get a message string.
     */
    public static String changePlan(String clientEmail, String appLinkName, String planName) {
        String response = "";

        try {
            //Load Service Subscription related entities
            ServiceSubscriptionInfo info = loadServiceSubscriptionInfo(appLinkName, clientEmail, planName);
            
            //Subscription Validations
            validateSubscriptions(info, ServiceConstants.ServiceSubscriptionMode.CHANGE_PLAN);
            
            //Call Subscription Emulator to change plan
            doSubscription(info);

            //post process of change plan
            postProcess(info, ServiceConstants.ServiceSubscriptionMode.CHANGE_PLAN);

            // Reached only after the emulator call and any free-plan downgrade in postProcess have
            // both succeeded.
            response += "Plan has been changed successfully to " + planName + " for Client:: " + clientEmail;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while changing plan for Client:: {0}", clientEmail);
            LOGGER.log(Level.SEVERE, "Error trace:: ", e);
            // If the exception has no message, the literal text null ends up in the response.
            response += "Error occurred while changing plan for:: " + clientEmail + " " + e.getMessage();
        }

        return response;
    }

    /**
     * Passing a null plan name to the loader makes the target the service's default plan, or the
     * first plan when no default is configured.
     */
    public static String extendTrial(String clientEmail, String appLinkName, int noOfDays) {
        String response = "";
        try {
            //Load Service Subscription related entities
            ServiceSubscriptionInfo info = loadServiceSubscriptionInfo(appLinkName, clientEmail, null);
            
            //if the trial is expired mark the start time as the current time
            long targetStartTime = System.currentTimeMillis() >= info.getActiveSubscription().getNextPaymentDate().getTime() ? System.currentTimeMillis() : info.getActiveSubscription().getNextPaymentDate().getTime();
            // The expiry is counted from the later of now and the current next payment date. For
            // example, a trial ending at time T extended by 7 days gets T plus 604,800,000 ms.
            // This is set before validation, which in this mode does not overwrite it.
            info.setTargetExpiryDate(targetStartTime + (noOfDays * 24 * 60 * 60 * 1000L));
            
            //Subscription Validations
            validateSubscriptions(info, null);

            //Call Subscription Emulator to extend trial
            doSubscription(info);

            //Post process of extend trial
            postProcess(info, null);

            response = "Trial extended successfully for Client :: " + clientEmail;
        } catch (Exception e) {
            // Unlike changePlan, the exception itself is passed to the log as a format parameter
            // rather than as a throwable.
            response = "Exception occurred while extending trial for Client :: " + clientEmail + "Error :: " + e.getMessage();
            LOGGER.log(Level.SEVERE, "Exception occurred while extending trial for Client :: {0}, E:: {1}", new Object[]{clientEmail, e});
        }
        return response;
    }

    /**
     * Builds an HTML body that starts with the HEADER value and then adds one bold key = value
     * line per remaining entry, in the map's iteration order. SUBJECT becomes the mail subject and
     * is left out of the body.
     */
    private static void sendMailToPlatform(Map<String, Object> planDetails) {
        String lineformatter = "<br/>&nbsp;&nbsp;&nbsp;<b>%s</b>&nbsp;&nbsp;=&nbsp;&nbsp;%s";
        String subject = (String) planDetails.get("SUBJECT");
        StringBuilder htmlBuilder = new StringBuilder().append(planDetails.get("HEADER"));
        for (Map.Entry<String, Object> planDetail : planDetails.entrySet()) {
            if (!planDetail.getKey().equals("SUBJECT") && !planDetail.getKey().equals("HEADER")) {
                htmlBuilder.append(String.format(lineformatter, planDetail.getKey(), planDetail.getValue()));
            }
        }
        SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, ServiceConstants.ZCP_TEAM_EMAILID, subject, htmlBuilder.toString(), null, null, "HTML", "Notification", null, "", "", true);
    }

    /**
     * Checks run in a fixed order: missing client account, missing subscription, paid
     * subscription, then a missing previous subscription. Only after all pass is info mutated.
     */
    private static void validateSubscriptions(ServiceSubscriptionInfo info, ServiceConstants.ServiceSubscriptionMode mode) throws Exception {
        if(info.getClientScope() == null) {
            throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ORG_NOT_FOUND);
        }

        if(info.getActiveSubscription() == null) {
            throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.NO_SUBSCRIPTION_FOUND);
        }
        
        int status = info.getActiveSubscription().getStatus();
        if(status == ServiceConstants.SubscriptionStatus.PAID_SUBSCRIPTION.getIntValue())
        {
            // A paid subscription blocks both changing the plan and extending the trial.
            throw new Exception("Paid Subscription Found");
        }

        // Only a subscription still in TRIAL may have no previous subscription. The lapsed-plan
        // check below reads the previous subscription's plan id.
        if(info.getPenultimateSubscription() == null && status != ServiceConstants.SubscriptionStatus.TRIAL.getIntValue()) {
            throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.NO_SUBSCRIPTION_FOUND);
        }
        
        Service_Plan currentPlan = info.getZCServicePlan().getServicePlan(info.getActiveSubscription().getServicePlanId());
        // Cancelled, expired and trial-expired subscriptions are all treated as being on the free
        // plan.
        boolean isFreePlan = (status == ServiceConstants.SubscriptionStatus.SUBSCRIPTION_CANCELLED.getIntValue() || status == ServiceConstants.SubscriptionStatus.SUBSCRIPTION_EXPIRED.getIntValue() || status == ServiceConstants.SubscriptionStatus.TRIAL_EXPIRED.getIntValue());

        if(mode == ServiceConstants.ServiceSubscriptionMode.CHANGE_PLAN) {
            // Rejects a change to the current plan. For a lapsed subscription, it also rejects a
            // change to the plan held before it lapsed, which is the previous subscription's plan.
            if(currentPlan.equals(info.getTargetServicePlan()) || (isFreePlan && info.getPenultimateSubscription().getServicePlanId().equals(info.getTargetServicePlan().getServicePlanId()))) {
                throw new Exception("Current Plan cannot be same as Target Plan");
            }
            //keep the current expiry date unless the subscription is expired or cancelled
            if(!isFreePlan) {
                // For a lapsed subscription no expiry is set here, so doSubscription falls back to
                // 15 days from now unless one was set earlier.
                info.setTargetExpiryDate(info.getActiveSubscription().getNextPaymentDate().getTime());
            } 
            //subscription mode for the plan change is always TRIAL ENABLE
            info.setSubscriptionMode(PricingConstants.SubscriptionMode.TRIAL_ENABLE);
        } else {
            //Subscription mode for extend trial
            if(currentPlan.equals(info.getTargetServicePlan()) && !isFreePlan) {
                info.setSubscriptionMode(PricingConstants.SubscriptionMode.TRIAL_EXTEND);
            } else {
                info.setSubscriptionMode(PricingConstants.SubscriptionMode.TRIAL_ENABLE);
            }
        }
    }

    /**
     * Schedules two tasks in the client's scope: a trial-disable task at the expiry time and a
     * reminder email two days before it. The 15-day and 13-day defaults keep that two-day gap when
     * no expiry is set.
     */
    private static void createSchedulesForTrial(ServiceSubscriptionInfo info) throws Exception {
        //schedules are created under the client scope
        ServiceCreatorBean clientSCbean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", info.getClientScope());

        //For trial disable task
        //Default trial duration if the targetExpiry Date is not setup
        long trialDisableExeTime = info.getTargetExpiryDate() != null ? info.getTargetExpiryDate() : System.currentTimeMillis() + (15 * 24 * 60 * 60 * 1000L);
        SystemScheduler trialDisableScheduler = SystemScheduler.getInstance();
        trialDisableScheduler.addScheduleInput("SHAREDBY", "STRING", info.getDevScope());
        trialDisableScheduler.addScheduleInput("EMAIL", "STRING", info.getClientEmail());
        trialDisableScheduler.addScheduleInput("APPLICATIONID", "LONG", String.valueOf(info.getDeveloperApp().getApplicationId()));
        // 30 * 60 gives a transaction timeout of 1800.
        trialDisableScheduler.setTxnTimeOut(30 * 60);
        clientSCbean.scheduleServiceTask(trialDisableScheduler, ServiceTrialPlanDisableTask.class.getSimpleName(), ServiceTrialPlanDisableTask.class.getName(), trialDisableExeTime);

        //Trial Reminder Task Schedule
        long reminderEmailExeTime = info.getTargetExpiryDate() != null ? info.getTargetExpiryDate() - (2 * 24 * 60 * 60 * 1000L) : System.currentTimeMillis() + (13 * 24 * 60 * 60 * 1000L);
        SystemScheduler reminderEmailScheduler = SystemScheduler.getInstance();
        reminderEmailScheduler.addScheduleInput("recipientEmail", "STRING", info.getClientEmail());
        reminderEmailScheduler.addScheduleInput("appId", "LONG", String.valueOf(info.getDeveloperApp().getApplicationId()));
        reminderEmailScheduler.addScheduleInput("devScopeId", "STRING", info.getDevScope());
        reminderEmailScheduler.addScheduleInput("templateType", "STRING", ServiceConstants.EmailTemplateType.TRIAL_REMINDER.getStringValue());
        reminderEmailScheduler.setTxnTimeOut(30 * 60);
        clientSCbean.scheduleServiceTask(reminderEmailScheduler, SendServiceEmailTask.class.getSimpleName(), SendServiceEmailTask.class.getName(), reminderEmailExeTime);
    }
    
    /**
     * Monthly payment period, the target plan's payment plan id and the add-ons from getAddOnArray
     * are always sent. The client scope is parsed as the long zid, which validation has already
     * checked is present. Any result other than "success" becomes SUBSCRIPTION_EMULATOR_ERROR, and
     * the returned JSON is ignored by both callers.
     */
    private static JSONObject doSubscription(ServiceSubscriptionInfo info) throws Exception {
        ZCPSubscriptionEmulator zcpSubscriptionEmulator = new ZCPSubscriptionEmulator.Builder<>(info.getZCService().getPlatformService().getPaymentService(), info.getSubscriptionMode())
            .withPlanId(info.getTargetServicePlan().getPaymentPlanId())
            .withAddonArray(getAddOnArray(info))
            .withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
            .withExpiryDate(info.getTargetExpiryDate() != null ? info.getTargetExpiryDate() : System.currentTimeMillis()+(15*24*60*60*1000L))
            .withServiceId(info.getZCService().getPaymentServiceId())
            .withZid(Long.parseLong(info.getClientScope()))
            .withProfileId(info.getActiveSubscription().getPaymentProfileId())
            .withIsStage(false)
            .build();

        LOGGER.log(Level.SEVERE, "[ZCP][INFO] Subscription Emulator called :: MODE :: {0} for CreatorSolutions paymentPlanId :: {1}", new Object[] {info.getSubscriptionMode(), info.getTargetServicePlan().getPaymentPlanId()});
        JSONObject result = zcpSubscriptionEmulator.doSubscription();
        // JSONObject.getString throws if the response has no "result" key, which also ends the
        // operation with an error.
        boolean res = result.getString("result").equals("success");
        if(!res) {
            throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SUBSCRIPTION_EMULATOR_ERROR);
        }
        return result;
    }
    
    /**
     * TRIAL_CANCEL gets an empty add-on array. Every other mode gets one user add-on entry for the
     * target plan, with total set to that plan's minimum "User Limit" count. For example, a
     * minimum of 5 yields {"total":5,"id":<payment add-on id>}.
     */
    private static JSONArray getAddOnArray(ServiceSubscriptionInfo info) throws Exception {
        JSONArray addOnArray = new JSONArray();
        if (info.getSubscriptionMode() != PricingConstants.SubscriptionMode.TRIAL_CANCEL) {
            Plan_Limit currentPlanLimit = info.getZCServicePlan().getPlanLimit(info.getTargetServicePlan().getServicePlanId(), info.getZCServicePlan().getServiceLimit("User Limit").getServiceLimitId());
            Service_Addon userAddon = info.getZCServicePlan().getUserAddon(info.getTargetServicePlan().getServicePlanId());
            // The minimum count is narrowed to int and then widened to long, so a null minimum
            // count throws here.
            Long userAddonCnt = (long) currentPlanLimit.getMinCount().intValue();
            JSONObject addOnObject = new JSONObject();
            addOnObject.put("total", userAddonCnt);
            addOnObject.put("id", userAddon.getPaymentAddonId());
            addOnArray.put(addOnObject);
        }
        return addOnArray;
    }
    
    /**
     * The developer scope is resolved from the app link name plus the rebrand domain pattern. All
     * service and client lookups then go through that scope's ServiceCreatorBeanST bean.
     */
    private static ServiceSubscriptionInfo loadServiceSubscriptionInfo(String appLinkName, String clientEmail, String planName) throws Exception {
        ServiceSubscriptionInfo info = new ServiceSubscriptionInfo();
        Long devScope = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl(appLinkName + BusinessUtil.getRebrandValForKey("customerportaldomainpattern"));
        //Developer Space specific entities
        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", devScope.toString());
        ZCApplication developerApp = devSCBean.getApplication(appLinkName);

        ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
        ZCServicePlan zcServicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
        Service_Plan targetPlan = null;
        if(planName != null) {
            //Applicable only for change plan
            targetPlan = zcServicePlan.getServicePlan(planName);
        } else {
            //Applicable only for trial extend
            Long defaultPlanId = (Long) Optional.ofNullable(zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId()).orElse(((Service_Plan) zcServicePlan.getServicePlans().next()).getServicePlanId());
            targetPlan = zcServicePlan.getServicePlan(defaultPlanId);
        }
        ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
        Service_Account serviceAccount = zcserviceClients.getServiceAccountByAdminEmail(clientEmail);
        // When no account matches the admin email, clientScope and both subscriptions stay null,
        // and validateSubscriptions reports ORG_NOT_FOUND.
        String clientScope = serviceAccount != null ? serviceAccount.getAccountIdBean().getScopeZaid().toString() : null;
        Iterator<Subscriptions> subscriptions = serviceAccount != null ? zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()) : null;
        // The first subscription returned is treated as the active one and the second as the
        // previous one, so this depends on the iterator's ordering.
        Subscriptions activeSubscription = subscriptions != null && subscriptions.hasNext() ? subscriptions.next() : null;

        Subscriptions penultimateSubscription = subscriptions != null && subscriptions.hasNext() ? subscriptions.next() : null;

        info.setDevScope(devScope.toString());
        info.setClientEmail(clientEmail);
        info.setClientScope(clientScope);
        info.setDeveloperApp(developerApp);
        info.setZCService(zcservice);
        info.setZCServicePlan(zcServicePlan);
        info.setTargetServicePlan(targetPlan);
        info.setDeveloperBean(devSCBean);
        info.setServiceAccount(serviceAccount);
        info.setActiveSubscription(activeSubscription);
        info.setPenultimateSubscription(penultimateSubscription);
        return info;
    }
    
    /**
     * Status is read from the subscription loaded before the emulator call, so it reflects the
     * state before the change. For a lapsed subscription, a plan change is followed by a second
     * emulator call that moves the account onto the free plan.
     */
    private static void postProcess(ServiceSubscriptionInfo info, ServiceConstants.ServiceSubscriptionMode mode) throws Exception {
        int status = info.getActiveSubscription().getStatus();
        boolean isFreePlan = (status == ServiceConstants.SubscriptionStatus.SUBSCRIPTION_CANCELLED.getIntValue() || status == ServiceConstants.SubscriptionStatus.SUBSCRIPTION_EXPIRED.getIntValue() || status == ServiceConstants.SubscriptionStatus.TRIAL_EXPIRED.getIntValue());
        
        if(mode == ServiceConstants.ServiceSubscriptionMode.CHANGE_PLAN) {
            if(isFreePlan) {
                //Handling downgrade to the free plan
                LOGGER.log(Level.SEVERE, "[ZCP] [INFO] Free Plan account to be downgraded :: {0}", info.getClientScope());
                //To delay the downgrade call
                Thread.sleep(1000);
                Service_Plan freePlan = info.getZCServicePlan().getServicePlan("Free_Plan");
                ZCServiceClients zcServiceClients = info.getDeveloperBean().getZCServiceClients(info.getZCService().getServiceId());
                // The first entry of a fresh subscription read is taken as the subscription just
                // created by the emulator. If the list is empty, next() throws and changePlan
                // reports an error.
                Subscriptions updatedSubscription = zcServiceClients.getSubscriptionEntities(info.getServiceAccount().getServiceAccountId()).next();
                // Switching the target to Free_Plan with TRIAL_CANCEL makes getAddOnArray send no
                // add-ons on this second call.
                info.setTargetServicePlan(freePlan);
                info.setActiveSubscription(updatedSubscription);
                //Setting TRIAL_CANCEL for creating free subscription with Payment service
                info.setSubscriptionMode(PricingConstants.SubscriptionMode.TRIAL_CANCEL);
                //call subscription emulator
                doSubscription(info);
                LOGGER.log(Level.SEVERE, "[ZCP] [INFO] Free Plan account downgraded successfully");
            }
        } else {
            // Existing reminder and disable schedules are removed only while the subscription is
            // still in trial or extended trial. This keeps them from running alongside the new
            // ones created next.
            if (status == ServiceConstants.SubscriptionStatus.TRIAL.getIntValue() || status == ServiceConstants.SubscriptionStatus.EXTEND_TRIAL_DURATION.getIntValue()) {
                ServiceCreatorUtils.removeScheduleFromDb(new String[]{SendServiceEmailTask.class.getSimpleName(), ServiceTrialPlanDisableTask.class.getSimpleName()}, info.getClientScope());
            }
            createSchedulesForTrial(info);
            
            //Notify the platform team of the trial extension
            Map<String, Object> planDetails = new LinkedHashMap<>();
            planDetails.put("SUBJECT", "CREATOR SOLUTIONS TRIAL_EXTEND");
            planDetails.put("HEADER", "<h1 style=\\\"text-align:center\\\">Trial has been extended in Platform</h1></br>");
            planDetails.put("Developer SpaceId", info.getDevScope());
            planDetails.put("Client SpaceID", info.getClientScope());
            planDetails.put("Solution Name", info.getDeveloperApp().getApplicationDisplayName());
            // The active plan name comes from the subscription as loaded before the extension, so
            // it can differ from the target plan when a new trial was enabled.
            planDetails.put("Active Service Plan Name", info.getZCServicePlan().getServicePlan(info.getActiveSubscription().getServicePlanId()).getName());
            planDetails.put("Target Service Plan Name", info.getTargetServicePlan().getName());
            sendMailToPlatform(planDetails);
        }
    }
}
