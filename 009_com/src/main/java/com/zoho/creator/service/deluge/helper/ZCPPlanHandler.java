/*
 * Turns a payment-plan event into the argument maps that a payment handler script receives. A
 * Builder collects the subscription mode, the amount due now, and the active and target user
 * add-on counts. getParamValueMap then looks up the client account, its subscriptions and its
 * plans, and fills five nested maps: client, solution, plan, old plan and subscription. The mode
 * decides which plan describes the event and which extra subscription keys appear. The script info
 * must be set through the inherited builder before build, and the mode must be set before
 * getParamValueMap runs.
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
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.IteratorUtils;

public class ZCPPlanHandler extends ZCPServiceHelper {
	
	/**
	 * Keys of the nested argument maps that getParamValueMap builds.
	 */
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
	 * Top-level keys, each "args-" plus an argument name, under which the five nested maps are
	 * returned.
	 */
	private static final String ARGS_CLIENT = "args-client";
	private static final String ARGS_SOLUTION = "args-solution";
	private static final String ARGS_PLAN = "args-plan";
	private static final String ARGS_OLD_PLAN = "args-old_plan";
	private static final String ARGS_SUBSCRIPTION = "args-subscription";
	
	/**
	 * Copied from the Builder. The mode must be non-null, because getParamValueMap calls equals on
	 * it.
	 */
	protected ServiceConstants.ServiceSubscriptionMode serviceSubscriptionMode;
	/**
	 * Reported as paid_amount. It is a boxed Double, so a value never set on the builder is stored
	 * in the map as null.
	 */
	protected Double dueNow;
	/**
	 * Add-on user counts before and after the change. Their difference gives the users added or
	 * downgraded.
	 */
	protected long activeUserAddonCount;
	protected long targetUserAddonCount;
	
	protected ZCPPlanHandler(Builder builder) throws CloneNotSupportedException{
		super(builder);
		this.serviceSubscriptionMode = builder.serviceSubscriptionMode;
		this.dueNow = builder.dueNow;
		this.targetUserAddonCount = builder.targetUserAddonCount;
		this.activeUserAddonCount = builder.activeUserAddonCount;
	}
	
	/**
	 * Builds the five argument maps. All five are always present in the result, even when a mode
	 * leaves one empty, as the old plan map is outside CHANGE_PLAN and ADD_SUBSCRIPTION.
	 */
	public Map<String, Object> getParamValueMap() throws Exception{
		Map<String,Object> paymentHandlerArgs = new HashMap<String,Object>();
		Map<String,Object> clientParamMap = new HashMap<String,Object>();
		Map<String,Object> solutionParamMap = new HashMap<String,Object>();
		Map<String,Object> planParamMap = new HashMap<String,Object>();
		Map<String,Object> oldPlanParamMap = new HashMap<String,Object>();
		Map<String,Object> subscriptionParamMap = new HashMap<String,Object>();
		
        // The bean is looked up per developer scope and then supplies the service's client and
        // plan records.
        ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",zCPScriptInfo.getDevScopeId().toString());
        ZCServiceClients zcserviceClients = serviceCreatorBean.getZCServiceClients(zCPScriptInfo.getService().getServiceId());
        ZCServicePlan zcservicePlan = serviceCreatorBean.getZCServicePlan(zCPScriptInfo.getService().getServiceId());
        // The client scope id is held as a string and parsed to a long, so a non-numeric value
        // throws NumberFormatException.
        Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(zCPScriptInfo.getClientScopeId()));
        Platform_Service serviceInfo = zCPScriptInfo.getService().getPlatformServiceEntity();
        // Index 0 is read as the target subscription and index 1 as the active one. The list must
        // hold at least two entries, or get(1) throws IndexOutOfBoundsException.
        List<Subscriptions> subList = IteratorUtils.toList(zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()));
		Subscriptions targetSubscriptions = subList.get(0);
		Service_Plan activeServicePlan = zcservicePlan.getServicePlan(subList.get(1).getServicePlanId());
		Service_Plan targetServicePlan = zcservicePlan.getServicePlan(targetSubscriptions.getServicePlanId());
		
        String appName = zCPScriptInfo.getActiveApplication().getApplicationDisplayName();
        // The creator base price is the plan's creator base plan id mapped through PlanConfig and
        // CreatorBasePlanType. A plan without such an id counts as 0, so its whole premium becomes
        // markup.
        double targetPlanCreatorBasePrice = targetServicePlan.getCreatorBasePlanId() != null ?ServiceConstants.CreatorBasePlanType.fromValue(PlanConfig.getPlanDetails(targetServicePlan.getCreatorBasePlanId().intValue())).getIntValue() : 0;
        double activePlanCreatorBasePrice = activeServicePlan.getCreatorBasePlanId() != null ?ServiceConstants.CreatorBasePlanType.fromValue(PlanConfig.getPlanDetails(activeServicePlan.getCreatorBasePlanId().intValue())).getIntValue() : 0;
        // The client user is fetched by the service account's super-admin email, and its first
        // email address becomes mail_id.
        AccountsProto.Account.User clientUser = CreatorIAMUtil.getClientUser(serviceInfo.getZaid().toString(), serviceInfo.getAcpsecret(), serviceAccount.getAccountIdBean().getSuperAdminEmail());
        // The trial flag is taken from the active (second) subscription.
        boolean wasOnTrial = subList.size() >= 2 && (subList.get(1).getIsTrail());
        // Production services report the target subscription's next payment date as the expiry.
        // Every other service type gets a fixed constant timestamp instead.
        Timestamp expiryDate = zCPScriptInfo.getServiceType().equals(ServiceCreatorUtils.ServiceType.PRODUCTION) ? targetSubscriptions.getNextPaymentDate() : new Timestamp(8640000000000000L);
		
		clientParamMap.put(MAIL_ID, clientUser.getUserEmailList().get(0).getEmailId());
		clientParamMap.put(FIRST_NAME, clientUser.getFirstName());
		
		solutionParamMap.put(NAME, appName);
		solutionParamMap.put(DEVELOPER_MAIL_ID, serviceCreatorBean.getSuperAdminEmail());
		
		// type is set for every mode, so the subscription map is never empty.
		subscriptionParamMap.put(TYPE, ServiceConstants.ServiceSubscriptionMode.getPaymentHandlerType(serviceSubscriptionMode));
		
		// Cancellation and expiry describe the active plan, since there is no plan to move to.
		// cancellation_type is manual for CANCEL_SUBSCRIPTION and auto_expiry for
		// SUBSCRIPTION_EXPIRED.
		if(serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.CANCEL_SUBSCRIPTION) || serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.SUBSCRIPTION_EXPIRED)) {
			subscriptionParamMap.put(CANCELLATION_TYPE, serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.CANCEL_SUBSCRIPTION) ? MANUAL : AUTO_EXPIRY);
			subscriptionParamMap.put(PLAN_NAME, activeServicePlan.getName());
			
			planParamMap.put(NAME, activeServicePlan.getName());
			planParamMap.put(BASE_PRICE, activePlanCreatorBasePrice);
			// Markup is the premium minus the creator base price. For example, a premium of 25 and
			// a base of 15 give 10.
			planParamMap.put(MARKUP_PRICE, activeServicePlan.getPremium() - activePlanCreatorBasePrice);
			// Minimum users is the plan's limit for the service limit named "User Limit".
			planParamMap.put(MINIMUM_USERS, zcservicePlan.getPlanLimit(activeServicePlan.getServicePlanId(), zcservicePlan.getServiceLimit("User Limit").getServiceLimitId()).getMinCount());
			// A missing precise annual discount is reported as 0.
			planParamMap.put(ANNUAL_DISCOUNT, activeServicePlan.getPreciseAnnualDiscount() != null ? activeServicePlan.getPreciseAnnualDiscount().doubleValue() : 0);
		} else {
			planParamMap.put(NAME, targetServicePlan.getName());
			planParamMap.put(BASE_PRICE, targetPlanCreatorBasePrice);
			planParamMap.put(MARKUP_PRICE, targetServicePlan.getPremium() - targetPlanCreatorBasePrice);
			planParamMap.put(MINIMUM_USERS, zcservicePlan.getPlanLimit(targetServicePlan.getServicePlanId(), zcservicePlan.getServiceLimit("User Limit").getServiceLimitId()).getMinCount());
			planParamMap.put(ANNUAL_DISCOUNT, targetServicePlan.getPreciseAnnualDiscount() != null ? targetServicePlan.getPreciseAnnualDiscount().doubleValue() : 0);
			
			subscriptionParamMap.put(PLAN_NAME, targetServicePlan.getName());
			// The pay period is lower-cased, so a stored "Monthly" becomes "monthly".
			subscriptionParamMap.put(FREQUENCY, targetSubscriptions.getPayPeriod().toLowerCase());
			subscriptionParamMap.put(EXPIRY_DATE, expiryDate);
			
			// On a plan change or a new subscription, the previous plan is sent as the old plan
			// with its trial flag, along with the target user count and the amount paid.
			if(serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.CHANGE_PLAN) || serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADD_SUBSCRIPTION)) {
				oldPlanParamMap.put(NAME, activeServicePlan.getName());
				oldPlanParamMap.put(BASE_PRICE, activePlanCreatorBasePrice);
				oldPlanParamMap.put(MARKUP_PRICE, activeServicePlan.getPremium() - activePlanCreatorBasePrice);
				oldPlanParamMap.put(MINIMUM_USERS, zcservicePlan.getPlanLimit(activeServicePlan.getServicePlanId(), zcservicePlan.getServiceLimit("User Limit").getServiceLimitId()).getMinCount());
				oldPlanParamMap.put(ANNUAL_DISCOUNT, activeServicePlan.getPreciseAnnualDiscount() != null ? activeServicePlan.getPreciseAnnualDiscount().doubleValue() : 0);
				oldPlanParamMap.put(TRIAL, wasOnTrial);
				
				subscriptionParamMap.put(OLD_PLAN_NAME, activeServicePlan.getName());
				subscriptionParamMap.put(NO_OF_USERS, targetUserAddonCount);
				subscriptionParamMap.put(PAID_AMOUNT, dueNow);
			}
		
			if(serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.RENEWAL_SUCCESS)) {
				subscriptionParamMap.put(NO_OF_USERS, targetUserAddonCount);
				subscriptionParamMap.put(PAID_AMOUNT, dueNow);
			}
			
			// An upgrade reports users added as target minus active. For example, 8 and 5 give 3.
			if(serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADDON_UPGRADE)) {
				subscriptionParamMap.put(PAID_AMOUNT, dueNow);
				subscriptionParamMap.put(NO_OF_USERS_ADDED, targetUserAddonCount - activeUserAddonCount);
			}
	
			// A downgrade reports active minus target, so 5 and 3 give 2. It carries no paid
			// amount.
			if(serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADDON_DOWNGRADE)) {
				subscriptionParamMap.put(NO_OF_USERS_DOWNGRADED, activeUserAddonCount - targetUserAddonCount);
			}
			
			if(serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.MONTHLY_TO_YEARLY)) {
				subscriptionParamMap.put(NO_OF_USERS, targetUserAddonCount);
				subscriptionParamMap.put(PAID_AMOUNT, dueNow);
			}
		}
		
		paymentHandlerArgs.put(ARGS_CLIENT, clientParamMap);
		paymentHandlerArgs.put(ARGS_SOLUTION, solutionParamMap);
		paymentHandlerArgs.put(ARGS_PLAN, planParamMap);
		paymentHandlerArgs.put(ARGS_OLD_PLAN, oldPlanParamMap);
		paymentHandlerArgs.put(ARGS_SUBSCRIPTION, subscriptionParamMap);
		
		return paymentHandlerArgs;
	}
	
	/**
	 * Registers the PAYMENT_PLAN_CHANGE handler type with the base builder and holds the
	 * plan-specific values until build copies them into the handler.
	 */
	public static class Builder extends ZCPServiceHelper.Builder<Builder>{
		
        private ServiceConstants.ServiceSubscriptionMode serviceSubscriptionMode;
        private Double dueNow;
        private long activeUserAddonCount;
        private long targetUserAddonCount;

		public Builder(){
			super(ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE);
		}
		
		@Override
		public ZCPServiceHelper build() throws CloneNotSupportedException {
			return new ZCPPlanHandler(this);
		}

		
		public Builder withServiceSubscriptionMode(ServiceConstants.ServiceSubscriptionMode serviceSubscriptionMode) {
			this.serviceSubscriptionMode = serviceSubscriptionMode;
			return this;
		}
		
		public Builder withDueNow(Double dueNow) {
			this.dueNow = dueNow;
			return this;
		}
		
		public Builder withActiveUserAddonCount(long activeUserAddonCount) {
			this.activeUserAddonCount = activeUserAddonCount;
			return this;
		}
		
		public Builder withTargetUserAddonCount(long targetUserAddonCount) {
			this.targetUserAddonCount = targetUserAddonCount;
			return this;
		}
		
		/**
		 * Returns this builder so that inherited with-calls keep the concrete Builder type while
		 * chaining.
		 */
		@Override
		protected Builder self(){
			return this;
		}

	}
}
