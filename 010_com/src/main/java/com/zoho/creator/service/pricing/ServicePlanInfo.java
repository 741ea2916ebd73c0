/*
 * Holds one service plan's pricing and configuration as a mutable bean whose setters each return
 * the same instance, so calls can be chained. Most setters store their argument as given, but
 * setCreatorBasePlanType also derives the commission, which getMarkupPrice then subtracts from the
 * premium. Because of that, linkName has to be set before the base plan type. The string form of
 * setFeatureIds turns JSON array text into a list of Long ids. Two lookup methods use devScopeId
 * to fetch a ServiceCreatorBean and ask it for the platform service or service plan.
 */
package com.zoho.creator.service.pricing;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;

public class ServicePlanInfo {
	
	private Long servicePlanId;
	private Long serviceId;
	private Long applicationId;
	private String name;
	private String linkName;
	private JSONArray description;
	/**
	 * These optional pricing fields start as null, and toString prints null for any that were
	 * never set.
	 */
	private Long paymentPlanId = null;
	private Double premium;
	private Double preciseAnnualDiscount = null;
	private String setupFeeTitle = null;
	private Integer setupFee = null;
	/**
	 * New plans default to ENABLED and to not being the default plan unless a setter overrides
	 * this.
	 */
	private ServiceConstants.PlanStatus status = ServiceConstants.PlanStatus.ENABLED;
	private Integer sequenceNumber;
	private ServiceConstants.CreatorBasePlanType creatorBasePlanType;
	/**
	 * Has no setter of its own; only setCreatorBasePlanType assigns it, so it stays null until
	 * that call.
	 */
	private Integer commission;
	/**
	 * The collections start empty so their getters return a non-null value unless a setter is
	 * given null.
	 */
	private List<Long> featureIds = new ArrayList<Long>();
	private JSONArray addons = new JSONArray();
	private JSONArray limits = new JSONArray();
	private Boolean isDefaultPlan = false;
	private ServiceCreatorUtils.ServiceType serviceType;
	private Boolean isZohoService;
	private Long devScopeId;

	public Long getServicePlanId() {
		return servicePlanId;
	}

	public ServicePlanInfo setServicePlanId(Long servicePlanId) {
		this.servicePlanId = servicePlanId;
		return this;
	}

	public Long getServiceId() {
		return serviceId;
	}

	public ServicePlanInfo setServiceId(Long serviceId) {
		this.serviceId = serviceId;
		return this;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public ServicePlanInfo setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
		return this;
	}

	public String getName() {
		return name;
	}

	public ServicePlanInfo setName(String name) {
		this.name = name;
		return this;
	}

	public String getLinkName() {
		return linkName;
	}

	public ServicePlanInfo setLinkName(String linkName) {
		this.linkName = linkName;
		return this;
	}

	public JSONArray getDescription() {
		return description;
	}

	public ServicePlanInfo setDescription(JSONArray description) {
		this.description = description;
		return this;
	}

	public Long getPaymentPlanId() {
		return paymentPlanId;
	}

	public ServicePlanInfo setPaymentPlanId(Long paymentPlanId) {
		this.paymentPlanId = paymentPlanId;
		return this;
	}

	public Double getPremium() {
		return premium;
	}

	public ServicePlanInfo setPremium(Double premium) {
		this.premium = premium;
		return this;
	}
	
	public Long getDevScopeId() {
		return devScopeId;
	}

	public ServicePlanInfo setDevScopeId(Long devScopeId) {
		this.devScopeId = devScopeId;
		return this;
	}
	
	public Boolean getZohoService() {
		return isZohoService;
	}

	public ServicePlanInfo setZohoService(Boolean zohoService) {
		isZohoService = zohoService;
		return this;
	}

	public Boolean getDefaultPlan() {
		return isDefaultPlan;
	}

	public ServicePlanInfo setDefaultPlan(Boolean defaultPlan) {
		isDefaultPlan = defaultPlan;
		return this;
	}

	public ServiceCreatorUtils.ServiceType getServiceType() {
		return serviceType;
	}

	public ServicePlanInfo setServiceType(ServiceCreatorUtils.ServiceType serviceType) {
		this.serviceType = serviceType;
		return this;
	}

	public Double getPreciseAnnualDiscount() {
		return preciseAnnualDiscount;
	}

	public ServicePlanInfo setPreciseAnnualDiscount(Double preciseAnnualDiscount) {
		this.preciseAnnualDiscount = preciseAnnualDiscount;
		return this;
	}

	public String getSetupFeeTitle() {
		return setupFeeTitle;
	}

	public ServicePlanInfo setSetupFeeTitle(String setupFeeTitle) {
		this.setupFeeTitle = setupFeeTitle;
		return this;
	}
	
	public Integer getSetupFee() {
		return setupFee;
	}

	public ServicePlanInfo setSetupFee(Integer setupFee) {
		this.setupFee = setupFee;
		return this;
	}

	public ServiceConstants.PlanStatus getStatus() {
		return status;
	}

	public ServicePlanInfo setStatus(ServiceConstants.PlanStatus status) {
		this.status = status;
		return this;
	}

	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public ServicePlanInfo setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
		return this;
	}

	public ServiceConstants.CreatorBasePlanType getCreatorBasePlanType() {
		return creatorBasePlanType;
	}
	
	public ServicePlanInfo setCreatorBasePlanType(ServiceConstants.CreatorBasePlanType creatorBasePlanType) {
		this.creatorBasePlanType = creatorBasePlanType;
		// Commission is 0 when linkName is still null or equals Free_Plan; otherwise it is the
		// base plan type's int value, so a null type with any other linkName fails on this call. A
		// later setLinkName does not recompute it.
		this.commission = (this.linkName == null || this.linkName.equals("Free_Plan")) ? 0 : creatorBasePlanType.getIntValue();
		return this;
	}

	public List<Long> getFeatureIds() {
		return featureIds;
	}

	public ServicePlanInfo setFeatureIds(List<Long> featureIds) {
		this.featureIds = featureIds;
		return this;
	}
	
	public ServicePlanInfo setFeatureIds(String featureIds) {
		// Null or empty text gives a new empty list. Otherwise each array element is turned to its
		// string and parsed as a Long, so "[3,\"7\"]" yields [3, 7]. A non-numeric element throws
		// NumberFormatException and leaves the old list in place.
		this.featureIds = featureIds != null && !featureIds.equals("") 
			? new JSONArray(featureIds).toList().stream().map(featureId -> Long.parseLong(featureId.toString())).collect(Collectors.toList()) 
			: new ArrayList<Long>();
		return this;
	}

	public JSONArray getAddons() {
		return addons;
	}

	public ServicePlanInfo setAddons(JSONArray addons) {
		this.addons = addons;
		return this;
	}
	
	public JSONArray getLimits() {
		return limits;
	}
	
	public ServicePlanInfo setLimits(JSONArray limits) {
		this.limits = limits;
		return this;
	}

	public Integer getCommission() {
		return commission;
	}
	
	public Double getMarkupPrice() {
		// Both boxed values are unboxed, so premium and commission must already be set. For
		// example, a premium of 25.0 with a commission of 5 gives 20.0, and a free plan
		// (commission 0) returns the full premium.
		return premium - (double)commission;
	}

	public ZCService getZCService() throws Exception {
		// The bean is looked up by name with devScopeId's decimal string as the scope key, so
		// devScopeId must be set before this call. The service is then fetched by applicationId.
		ServiceCreatorBean devServiceCreator = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", this.devScopeId.toString());
		return devServiceCreator.getService(this.applicationId);
	}
	
	public ZCServicePlan getZCServicePlan() throws Exception {
		ServiceCreatorBean devServiceCreator = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", this.devScopeId.toString());
		// Uses the same scoped lookup as getZCService but passes serviceId instead of
		// applicationId.
		return devServiceCreator.getZCServicePlan(this.serviceId);
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, and every other field is printed through
		// string concatenation, which shows "null" for unset values.
		return "ServicePlanInfo{" +
				"servicePlanId=" + servicePlanId +
				", serviceId=" + serviceId +
				", applicationId=" + applicationId +
				", name='" + name + '\'' +
				", linkName='" + linkName + '\'' +
				", description=" + description +
				", paymentPlanId=" + paymentPlanId +
				", premium=" + premium +
				", preciseAnnualDiscount=" + preciseAnnualDiscount +
				", setupFeeTitle='" + setupFeeTitle + '\'' +
				", setupFee=" + setupFee +
				", status=" + status +
				", sequenceNumber=" + sequenceNumber +
				", creatorBasePlanType=" + creatorBasePlanType +
				", commission=" + commission +
				", featureIds=" + featureIds +
				", addons=" + addons +
				", limits=" + limits +
				", isDefaultPlan=" + isDefaultPlan +
				", serviceType=" + serviceType +
				", isZohoService=" + isZohoService +
				", devScopeId=" + devScopeId +
				'}';
	}

}
