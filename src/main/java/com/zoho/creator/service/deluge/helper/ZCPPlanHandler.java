/*
 * Builds the argument map for the PAYMENT_PLAN_CHANGE handler type when a client's subscription to
 * a service changes. The nested Builder collects the subscription mode, the amount due now and the
 * active and target user add-on counts, which the constructor copies after the parent takes its
 * builder state. getParamValueMap loads the service's clients and plans through the developer
 * scope's ServiceCreatorBean, treats the client's first subscription as the target and the second
 * as the active one, and fills five maps for client, solution, plan, old plan and subscription.
 * The mode decides which plan each map describes and which extra keys are written.
 */
package com.zoho.creator.service.deluge.helper;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.entitymodel.appcreator.Platform_Service;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.IteratorUtils;

public class ZCPPlanHandler extends ZCPServiceHelper {

    private static final String MAIL_ID = "mail_id";
    private static final String FIRST_NAME = "first_name";
    private static final String DEVELOPER_MAIL_ID = "developer_mail_id";
    private static final String TYPE = "type";
    private static final String CANCELLATION_TYPE = "cancellation_type";
    private static final String MANUAL = "manual";
    private static final String AUTO_EXPIRY = "auto_expiry";
    private static final String PLAN_NAME = "plan_name";
    private static final String NAME = "name";
    private static final String BASE_PRICE = "base_price";
    private static final String MARKUP_PRICE = "markup_price";
    private static final String MINIMUM_USERS = "minimum_users";
    private static final String ANNUAL_DISCOUNT = "annual_discount";
    private static final String FREQUENCY = "frequency";
    private static final String EXPIRY_DATE = "expiry_date";
    private static final String TRIAL = "trial";
    private static final String OLD_PLAN_NAME = "old_plan_name";
    private static final String PAID_AMOUNT = "paid_amount";
    private static final String NO_OF_USERS = "no_of_users";
    private static final String NO_OF_USERS_ADDED = "no_of_users_added";
    private static final String NO_OF_USERS_DOWNGRADED = "no_of_users_downgraded";

    /**
     * Keys of the returned outer map, one per inner map; all five are always present, and
     * args-old_plan stays empty unless the mode is CHANGE_PLAN or ADD_SUBSCRIPTION.
     */
    private static final String ARGS_CLIENT = "args-client";
    private static final String ARGS_SOLUTION = "args-solution";
    private static final String ARGS_PLAN = "args-plan";
    private static final String ARGS_OLD_PLAN = "args-old_plan";
    private static final String ARGS_SUBSCRIPTION = "args-subscription";

    /**
     * Must be non-null when getParamValueMap runs, since every branch calls equals on it.
     */
    protected ServiceConstants.ServiceSubscriptionMode serviceSubscriptionMode;
    /**
     * Copied into paid_amount as is, so a null from the builder reaches the script as null.
     */
    protected Double dueNow;
    protected long activeUserAddonCount;
    protected long targetUserAddonCount;

    protected ZCPPlanHandler(Builder builder) throws CloneNotSupportedException {
        // The parent constructor runs first and is the only step here that can throw
        // CloneNotSupportedException; the lines below just copy builder values.
        super(builder);
        this.serviceSubscriptionMode = builder.serviceSubscriptionMode;
        this.dueNow = builder.dueNow;
        this.targetUserAddonCount = builder.targetUserAddonCount;
        this.activeUserAddonCount = builder.activeUserAddonCount;
    }

    @Override
    public Map<String, Object> getParamValueMap() throws Exception{
        Map<String, Object> paymentHandlerArgs = new HashMap<>();
        Map<String, Object> clientParamMap = new HashMap<>();
        Map<String, Object> solutionParamMap = new HashMap<>();
        Map<String, Object> planParamMap = new HashMap<>();
        Map<String, Object> oldPlanParamMap = new HashMap<>();
        Map<String, Object> subscriptionParamMap = new HashMap<>();
        // The bean is looked up by the developer scope id as a string, so a null scope id fails
        // here with NullPointerException.
        ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", zCPScriptInfo.getDevScopeId().toString());
        ZCServiceClients zcserviceClients = serviceCreatorBean.getZCServiceClients(zCPScriptInfo.getService().getServiceId());
        ZCServicePlan zcservicePlan = serviceCreatorBean.getZCServicePlan(zCPScriptInfo.getService().getServiceId());
        // The client scope id string is parsed to a long to find the client's service account; a
        // non-numeric value throws NumberFormatException.
        Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(zCPScriptInfo.getClientScopeId()));
        Platform_Service serviceInfo = zCPScriptInfo.getService().getPlatformServiceEntity();
        // At least two subscriptions are required: index 0 is taken as the target and index 1 as
        // the active one, and fewer entries throw IndexOutOfBoundsException.
        List<Subscriptions> subList = IteratorUtils.toList(zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()));
        Subscriptions targetSubscriptions = subList.get(0);
        Service_Plan activeServicePlan = zcservicePlan.getServicePlan(subList.get(1).getServicePlanId());
        Service_Plan targetServicePlan = zcservicePlan.getServicePlan(targetSubscriptions.getServicePlanId());

        String appName = zCPScriptInfo.getActiveApplication().getApplicationDisplayName();
        // A plan's base price is the int value of the CreatorBasePlanType matched to its creator
        // base plan, or 0.0 when it has none; markup_price is premium minus this, so 25.0 over a
        // base of 10.0 sends 15.0.
        double targetPlanCreatorBasePrice = targetServicePlan.getCreatorBasePlanId() != null ? (double) ServiceConstants.CreatorBasePlanType.fromValue(CreatorPlan.getPlanDetails(targetServicePlan.getCreatorBasePlanId().intValue())).getIntValue() : 0.0;
        double activePlanCreatorBasePrice = activeServicePlan.getCreatorBasePlanId() != null ? (double) ServiceConstants.CreatorBasePlanType.fromValue(CreatorPlan.getPlanDetails(activeServicePlan.getCreatorBasePlanId().intValue())).getIntValue() : 0.0;

        // Fetches the client's account user with the service's zaid and acp secret and the
        // account's super admin email; its first email becomes mail_id, so an empty email list
        // fails there.
        AccountsProto.Account.User clientUser = CreatorIAMUtil.getClientUser(serviceInfo.getZaid().toString(), serviceInfo.getAcpsecret(), serviceAccount.getAccountIdBean().getSuperAdminEmail());

        // True only when the active subscription is flagged as trial; it is sent only inside the
        // old plan map.
        boolean wasOnTrial = subList.size() >= 2 && subList.get(1).getIsTrail();

        // Non-production services get a far-future expiry date
        Timestamp expiryDate = zCPScriptInfo.getServiceType().equals(ServiceCreatorUtils.ServiceType.PRODUCTION) ? targetSubscriptions.getNextPaymentDate() : new Timestamp(8640000000000000L);

        clientParamMap.put(MAIL_ID, clientUser.getUserEmailList().get(0).getEmailId());
        clientParamMap.put(FIRST_NAME, clientUser.getFirstName());
        solutionParamMap.put(NAME, appName);
        solutionParamMap.put(DEVELOPER_MAIL_ID, serviceCreatorBean.getSuperAdminEmail());
        subscriptionParamMap.put(TYPE, ServiceConstants.ServiceSubscriptionMode.getPaymentHandlerType(serviceSubscriptionMode));

        // For manual cancellation and for expiry the plan map describes the active plan, and the
        // subscription map gets no frequency, expiry date or user count.
        if (serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.CANCEL_SUBSCRIPTION) || serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.SUBSCRIPTION_EXPIRED)){
            subscriptionParamMap.put(CANCELLATION_TYPE, serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.CANCEL_SUBSCRIPTION) ? MANUAL : AUTO_EXPIRY);
            subscriptionParamMap.put(PLAN_NAME, activeServicePlan.getName());
            planParamMap.put(NAME, activeServicePlan.getName());
            planParamMap.put(BASE_PRICE, activePlanCreatorBasePrice);
            planParamMap.put(MARKUP_PRICE, activeServicePlan.getPremium() - activePlanCreatorBasePrice);
            // minimum_users is the minimum count of the plan's limit for the service limit named
            // User Limit.
            planParamMap.put(MINIMUM_USERS, zcservicePlan.getPlanLimit(activeServicePlan.getServicePlanId(), zcservicePlan.getServiceLimit("User Limit").getServiceLimitId()).getMinCount());
            // A missing annual discount is sent as 0.0 rather than null.
            planParamMap.put(ANNUAL_DISCOUNT, activeServicePlan.getPreciseAnnualDiscount() != null ? activeServicePlan.getPreciseAnnualDiscount().doubleValue() : 0.0);
        }
        else{
            // Every other mode describes the target plan and always sends its name, the lowercased
            // pay period and the expiry date chosen above.
            planParamMap.put(NAME, targetServicePlan.getName());
            planParamMap.put(BASE_PRICE, targetPlanCreatorBasePrice);
            planParamMap.put(MARKUP_PRICE, targetServicePlan.getPremium() - targetPlanCreatorBasePrice);
            planParamMap.put(MINIMUM_USERS, zcservicePlan.getPlanLimit(targetServicePlan.getServicePlanId(), zcservicePlan.getServiceLimit("User Limit").getServiceLimitId()).getMinCount());
            planParamMap.put(ANNUAL_DISCOUNT, targetServicePlan.getPreciseAnnualDiscount() != null ? targetServicePlan.getPreciseAnnualDiscount().doubleValue() : 0.0);

            subscriptionParamMap.put(PLAN_NAME, targetServicePlan.getName());
            subscriptionParamMap.put(FREQUENCY, targetSubscriptions.getPayPeriod().toLowerCase());
            subscriptionParamMap.put(EXPIRY_DATE, expiryDate);

            // Plan changes and added subscriptions also describe the active plan as the old plan,
            // with its trial flag, plus the target user count and amount paid.
            if (serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.CHANGE_PLAN) || serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADD_SUBSCRIPTION)){
                oldPlanParamMap.put(NAME, activeServicePlan.getName());
                oldPlanParamMap.put(BASE_PRICE, activePlanCreatorBasePrice);
                oldPlanParamMap.put(MARKUP_PRICE, activeServicePlan.getPremium() - activePlanCreatorBasePrice);
                oldPlanParamMap.put(MINIMUM_USERS, zcservicePlan.getPlanLimit(activeServicePlan.getServicePlanId(), zcservicePlan.getServiceLimit("User Limit").getServiceLimitId()).getMinCount());
                oldPlanParamMap.put(ANNUAL_DISCOUNT, activeServicePlan.getPreciseAnnualDiscount() != null ? activeServicePlan.getPreciseAnnualDiscount().doubleValue() : 0.0);
                oldPlanParamMap.put(TRIAL, wasOnTrial);

                subscriptionParamMap.put(OLD_PLAN_NAME, activeServicePlan.getName());

                subscriptionParamMap.put(NO_OF_USERS, this.targetUserAddonCount);
                subscriptionParamMap.put(PAID_AMOUNT, this.dueNow);
            }
            // The mode checks here are separate ifs, each adding its own keys; a renewal sends the
            // target user count and the amount due.
            if (serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.RENEWAL_SUCCESS)){
                subscriptionParamMap.put(NO_OF_USERS, this.targetUserAddonCount);
                subscriptionParamMap.put(PAID_AMOUNT, this.dueNow);
            }
            // Sends the number of users added, target minus active: going from 5 to 8 add-on users
            // gives 3.
            if (serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADDON_UPGRADE)){
                subscriptionParamMap.put(PAID_AMOUNT, this.dueNow);
                subscriptionParamMap.put(NO_OF_USERS_ADDED, this.targetUserAddonCount - this.activeUserAddonCount);
            }
            if (serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADDON_DOWNGRADE)){
                // Sends active minus target, so going from 8 to 5 gives 3; no paid amount is sent
                // for a downgrade.
                subscriptionParamMap.put(NO_OF_USERS_DOWNGRADED, this.activeUserAddonCount - this.targetUserAddonCount);
            }
            // MONTHLY_TO_YEARLY sends the same keys as a renewal.
            if (serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.MONTHLY_TO_YEARLY)){
                subscriptionParamMap.put(NO_OF_USERS, this.targetUserAddonCount);
                subscriptionParamMap.put(PAID_AMOUNT, this.dueNow);
            }
        }

        // All five maps are added even when empty, so the script always receives every args key.
        paymentHandlerArgs.put(ARGS_CLIENT, clientParamMap);
        paymentHandlerArgs.put(ARGS_SOLUTION, solutionParamMap);
        paymentHandlerArgs.put(ARGS_PLAN, planParamMap);
        paymentHandlerArgs.put(ARGS_OLD_PLAN, oldPlanParamMap);
        paymentHandlerArgs.put(ARGS_SUBSCRIPTION, subscriptionParamMap);
        return paymentHandlerArgs;
    }

    /**
     * Registers the handler under PAYMENT_PLAN_CHANGE through the parent builder and collects the
     * values the constructor copies; each with method returns self() so calls chain with the
     * inherited builder methods.
     */
    public static class Builder extends ZCPServiceHelper.Builder<Builder>{

        private ServiceConstants.ServiceSubscriptionMode serviceSubscriptionMode;
        private Double dueNow;
        private long activeUserAddonCount;
        private long targetUserAddonCount;

        public Builder() {
            super(ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE);
        }

        @Override
        public ZCPServiceHelper build() throws CloneNotSupportedException {
            return new ZCPPlanHandler(this);
        }

        public Builder withServiceSubscriptionMode(ServiceConstants.ServiceSubscriptionMode serviceSubscriptionMode){
            this.serviceSubscriptionMode = serviceSubscriptionMode;
            return self();
        }
        public Builder withDueNow(Double dueNow){
            this.dueNow = dueNow;
            return self();
        }
        public Builder withActiveUserAddonCount(long activeUserAddonCount){
            this.activeUserAddonCount = activeUserAddonCount;
            return self();
        }
        public Builder withTargetUserAddonCount(long targetUserAddonCount){
            this.targetUserAddonCount = targetUserAddonCount;
            return self();
        }

        @Override
        protected Builder self() {
            return this;
        }


    }
}
