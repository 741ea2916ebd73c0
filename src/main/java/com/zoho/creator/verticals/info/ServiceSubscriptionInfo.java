/*
 * Mutable holder that groups what is known about one service subscription. It covers the developer
 * side (scope, application, creator bean), the client side (scope, email), the service account,
 * the active and previous subscriptions, the current and target plans, the target expiry and the
 * subscription mode. There is no logic. Each field is null until its setter is called, and each
 * getter returns the reference as stored.
 */
package com.zoho.creator.verticals.info;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.zcpi.pricing.constants.PricingConstants;

public class ServiceSubscriptionInfo {
	/**
	 * The developer and client scopes are plain strings with no format enforced here.
	 */
	private String devScope;
    private String clientScope;
    private String clientEmail;
    /**
     * Accessed through getDeveloperApp and setDeveloperApp rather than names matching the field.
     */
    private ZCApplication devApp;
    private ZCService zcService;
	/**
	 * Accessed through getDeveloperBean and setDeveloperBean.
	 */
	private ServiceCreatorBean devSCBean;
	private Service_Account serviceAccount;
	private Subscriptions activeSubscription; 	//The currently active subscription of this service entity
	/**
	 * A second Subscriptions reference, held apart from activeSubscription so both can be carried
	 * together.
	 */
	private Subscriptions penultimateSubscription;
	/**
	 * The service's plan as a ZCServicePlan metaobject. It is distinct from targetServicePlan,
	 * which holds a Service_Plan entity.
	 */
	private ZCServicePlan zcServicePlan;
	private Service_Plan targetServicePlan;
    /**
     * Boxed, so null can stand for no target expiry having been set.
     */
    private Long targetExpiryDate;
    /**
     * The mode uses PricingConstants.SubscriptionMode and is stored without any check against the
     * plans above.
     */
    private PricingConstants.SubscriptionMode subscriptionMode;
    
    public String getDevScope() {
		return devScope;
	}

	public void setDevScope(String devScope) {
		this.devScope = devScope;
	}

	public String getClientScope() {
		return clientScope;
	}

	public void setClientScope(String clientScope) {
		this.clientScope = clientScope;
	}

	public String getClientEmail() {
		return clientEmail;
	}

	public void setClientEmail(String clientEmail) {
		this.clientEmail = clientEmail;
	}

	public ZCApplication getDeveloperApp() {
		return devApp;
	}

	public void setDeveloperApp(ZCApplication devApp) {
		this.devApp = devApp;
	}

	public ZCService getZCService() {
		return zcService;
	}

	public void setZCService(ZCService zcService) {
		this.zcService = zcService;
	}

	public Service_Account getServiceAccount() {
		return serviceAccount;
	}

	public void setServiceAccount(Service_Account serviceAccount) {
		this.serviceAccount = serviceAccount;
	}

	public Subscriptions getActiveSubscription() {
		return activeSubscription;
	}

	public void setActiveSubscription(Subscriptions activeSubscription) {
		this.activeSubscription = activeSubscription;
	}

	public ServiceCreatorBean getDeveloperBean() {
		return devSCBean;
	}

	public void setDeveloperBean(ServiceCreatorBean devSCBean) {
		this.devSCBean = devSCBean;
	}

	public Subscriptions getPenultimateSubscription() {
		return penultimateSubscription;
	}

	public void setPenultimateSubscription(Subscriptions penultimateSubscription) {
		this.penultimateSubscription = penultimateSubscription;
	}

	public ZCServicePlan getZCServicePlan() {
		return zcServicePlan;
	}

	public void setZCServicePlan(ZCServicePlan zcServicePlan) {
		this.zcServicePlan = zcServicePlan;
	}

	public Service_Plan getTargetServicePlan() {
		return targetServicePlan;
	}

	public void setTargetServicePlan(Service_Plan targetServicePlan) {
		this.targetServicePlan = targetServicePlan;
	}

	public Long getTargetExpiryDate() {
		return targetExpiryDate;
	}

	public void setTargetExpiryDate(Long targetExpiryDate) {
		this.targetExpiryDate = targetExpiryDate;
	}

	public PricingConstants.SubscriptionMode getSubscriptionMode() {
		return subscriptionMode;
	}

	public void setSubscriptionMode(PricingConstants.SubscriptionMode subscriptionMode) {
		this.subscriptionMode = subscriptionMode;
	}
}
