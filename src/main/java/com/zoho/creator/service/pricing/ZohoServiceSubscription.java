/*
 * Applies the subscription steps for a service that bills through its own platform store, working
 * from the state of a ServiceSubscription. The constructor chooses the store by the handler's
 * paymentServiceId. Each lookup method goes from a service plan ID to its payment plan ID through
 * the handler's ZCServicePlan and then asks the store. Errors are logged and become null, an empty
 * map or an empty list. handleSubscription loads the client's account and current and earlier
 * subscriptions, labels the change as upgrade or downgrade, and runs the client's payment handler.
 * modifyLimitMap works out the workspace, resource and email-verification limits from the user
 * count.
 */
package com.zoho.creator.service.pricing;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.service.util.ServicePaymentUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZohoServiceSubscription implements PlatformSubscription {
    private static final Logger LOGGER = Logger.getLogger(ZohoServiceSubscription.class.getName());

    private ServiceSubscription subscriptionHandler;

    private PlatformStoreInterface platformStore;

    public ZohoServiceSubscription(ServiceSubscription serviceSub) throws Exception {
        this.subscriptionHandler = serviceSub;
        // PlatformStoreFactory throws for any service it does not support, so such services fail
        // at construction and never reach the methods below.
        this.platformStore = PlatformStoreFactory.getInstance(subscriptionHandler.paymentServiceId);
    }

    @Override
    public Service_Plan getFreePlan() {
        try {
            // Converts the store's free plan ID back into a service plan; any failure is logged
            // and null is returned.
            return subscriptionHandler.getZCServicePlan().getServicePlanFromPaymentPlan(this.platformStore.getFreePlan().getId());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] GET FREE PLAN - ERROR :: " + e.getMessage(), e);
        }
        return null;
    }

    @Override
    public Map<String, Long> getLimitMap(Long servicePlanId) {
        try {
            ZCServicePlan zcservicePlan = subscriptionHandler.getZCServicePlan();
            Service_Plan servicePlan = zcservicePlan.getServicePlan(servicePlanId);
            long paymentPlanId = servicePlan.getPaymentPlanId();
            // In the trial modes (extend trial duration or set trial), the store plan comes from
            // the handler's planDetails "planid" entry instead of the service plan's payment plan,
            // so the trial plan's default limits are used.
            if (subscriptionHandler.getSubscriptionMode().equals(ServicePaymentUtil.SubscriptionMode.EXTEND_TRIAL_DURATION) || subscriptionHandler.getSubscriptionMode().equals(ServicePaymentUtil.SubscriptionMode.SET_TRIAL)) {
                paymentPlanId = Long.parseLong(subscriptionHandler.planDetails.get("planid").toString());
            }
            return this.platformStore.getPlan(paymentPlanId).getDefaultLimitMap();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] GET LIMIT MAP - ERROR :: " + e.getMessage(), e);
            // An empty map looks the same as a plan with no limits, so callers cannot tell that a
            // failure happened.
            return Collections.emptyMap();
        }
    }

    @Override
    public Map<String, String> getLimitDependsMap(Long servicePlanId) {
        try {
            ZCServicePlan zcservicePlan = subscriptionHandler.getZCServicePlan();
            long paymentPlanId = zcservicePlan.getServicePlan(servicePlanId).getPaymentPlanId();
            // Unlike getLimitMap, this always uses the service plan's own payment plan, even in
            // trial modes.
            return this.platformStore.getPlan(paymentPlanId).getLimitDependsMap();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] GET LIMITED DEPENDS MAP - ERROR :: " + e.getMessage(), e);
            return Collections.emptyMap();
        }
    }

    @Override
    public List<Addon> getStoreAddons(Long servicePlanId) {
        try {
            ZCServicePlan zcservicePlan = subscriptionHandler.getZCServicePlan();
            long paymentPlanId = zcservicePlan.getServicePlan(servicePlanId).getPaymentPlanId();
            return this.platformStore.getAddons(paymentPlanId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] GET STORE ADDONS - ERROR :: " + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    @Override
    public void handleSubscription() {
        try {
            ZCService zcservice = subscriptionHandler.getZCService();
            ZCServicePlan zcservicePlan = subscriptionHandler.getZCServicePlan();

            String devSpaceId = subscriptionHandler.devSpaceId;
            String clientSpaceId = subscriptionHandler.clientSpaceId;
            String appLinkName = subscriptionHandler.appLinkName;
            long zuid = subscriptionHandler.getZuid();

            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);

            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
            Service_Account serviceAccountEntity = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientSpaceId));
            Account account = serviceAccountEntity.getAccountIdBean();
            Long serviceAccountId = (long) serviceAccountEntity.get("SERVICE_ACCOUNT_ID");
            Long clientApplicationId = (long) serviceAccountEntity.get("CLIENT_APPLICATION_ID");
            String adminEmail = account.get("SUPER_ADMIN_EMAIL").toString();

            // The first subscription returned is taken as the new plan and the second, if there is
            // one, as the old plan, so the result depends on the order of getSubscriptionEntities;
            // with no subscriptions, next() throws NoSuchElementException, which the catch below
            // logs.
            Iterator<Subscriptions> subsItr = zcserviceClients.getSubscriptionEntities(serviceAccountId);
            JSONObject newPlanDetails = ServicePaymentUtil.getSubscription(appLinkName, devSpaceId, clientSpaceId, subsItr.next().getSubscriptionId(), zuid);
            JSONObject oldPlanDetails = subsItr.hasNext() ? ServicePaymentUtil.getSubscription(appLinkName, devSpaceId, clientSpaceId, subsItr.next().getSubscriptionId(), zuid) : new JSONObject();

            // The subscription JSON gives the service plan ID as the string "planId"; it is mapped
            // to the store's payment plan ID so the next line can compare store plans.
            long newStorePlanId = zcservicePlan.getServicePlan(Long.parseLong(newPlanDetails.getString("planId"))).getPaymentPlanId();
            long previousStorePlanId = oldPlanDetails.has("planId") ?
                        zcservicePlan.getServicePlan(Long.parseLong(oldPlanDetails.getString("planId"))).getPaymentPlanId() : 0;
            // Compares payment plan IDs as numbers: new 300 and old 200 give upgrade, equal IDs
            // also give upgrade, and with no old subscription the old value is 0, so any
            // non-negative new ID is an upgrade.
            String status = newStorePlanId >= previousStorePlanId ? "upgrade" : "downgrade";

            // The handler runs in the client's scope bean, while the account and subscription
            // records above came from the developer's scope bean.
            ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId);
            clientSCBean.runPaymentHandler(zuid, Long.parseLong(clientSpaceId), clientApplicationId, adminEmail, oldPlanDetails, newPlanDetails, status);
            LOGGER.log(Level.SEVERE, "[ZCP][INFO] HANDLE SUBSCRIPTION - service specific handler executed successfully");
        } catch (Exception e) {
            // The client space ID fills the {0} placeholder so the failing client can be found in
            // the logs.
            LOGGER.log(Level.SEVERE, "HANDLE SUBSCRIPTION - ERROR --> for zid :: {0}", subscriptionHandler.clientSpaceId);
            LOGGER.log(Level.SEVERE, "[ZCP] HANDLE SUBSCRIPTION - ERROR :: " + e.getMessage(), e);
        }
    }

    @Override
    public void modifyLimitMap(Map<String, Long> limitMap) {
        // Always looks up the target plan in BookingsStore, whichever store was passed to the
        // constructor.
        Plan targetPlan = BookingsStore.getInstance().getPlan(subscriptionHandler.getTargetServicePlan().getPaymentPlanId());
        long emailVerificationLimit = 0;
        // A missing limit counts as 0, so a map without a users entry adds nothing to the
        // workspace or resource limits.
        long userLimit = limitMap.containsKey(Limit.USERS.getLimitName()) ? limitMap.get(Limit.USERS.getLimitName()) : 0;
        long workSpaceLimit = limitMap.containsKey(Limit.BOOKINGS_WORK_SPACE.getLimitName()) ? limitMap.get(Limit.BOOKINGS_WORK_SPACE.getLimitName()) : 0;
        long resourceLimit = limitMap.containsKey(Limit.BOOKINGS_RESOURCE.getLimitName()) ? limitMap.get(Limit.BOOKINGS_RESOURCE.getLimitName()) : 0;
        // Only a target plan whose name matches the ZOHO_ONE_PLAN constant gets extra workspaces
        // and resources based on its users.
        if(targetPlan.getName().equals(BookingsStore.BookingsPlan.ZOHO_ONE_PLAN.getName())){
            // Uses integer division: 25 users, 2 workspaces and 5 resources become 4 workspaces
            // and 55 resources, and the email verification limit becomes 25 + 4 + 1 = 30.
            workSpaceLimit +=  (userLimit / 10);
            resourceLimit += (userLimit * 2);
        }
        emailVerificationLimit = userLimit + workSpaceLimit + 1;
        // Changes the caller's map in place and always writes these three keys, even if they were
        // missing before; the users entry is left as it is.
        limitMap.put(Limit.BOOKINGS_WORK_SPACE.getLimitName(),workSpaceLimit);
        limitMap.put(Limit.BOOKINGS_RESOURCE.getLimitName(),resourceLimit);
        limitMap.put(Limit.EMAIL_VERIFICATION.getLimitName(),emailVerificationLimit);
    }
}
