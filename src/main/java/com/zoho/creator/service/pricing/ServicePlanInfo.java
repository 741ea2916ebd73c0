/*
 * Holds one service plan's catalog and pricing data in a mutable object whose setters return this,
 * so callers can build it in one chained expression. The only derived value is commission:
 * setCreatorBasePlanType computes it from whatever linkName holds at that moment, so setLinkName
 * has to run first. getMarkupPrice then subtracts that commission from premium. Feature and module
 * ids can be given either as a list or as JSON array text. getZCService and getZCServicePlan both
 * look up a ServiceCreatorBean keyed by devScopeId, so devScopeId must be set before either is
 * called.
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
     * Stays null unless a caller sets a payment plan id; toString prints it as null.
     */
    private Long paymentPlanId = null;
    private Double premium;
    private Double preciseAnnualDiscount = null;
    private String setupFeeTitle = null;
    private Integer setupFee = null;
    /**
     * New plans start out ENABLED unless setStatus replaces the value.
     */
    private ServiceConstants.PlanStatus status = ServiceConstants.PlanStatus.ENABLED;
    private Integer sequenceNumber;
    private ServiceConstants.CreatorBasePlanType creatorBasePlanType;
    /**
     * No setter exists for this field: only setCreatorBasePlanType assigns it, and until then it
     * is null.
     */
    private Integer commission;
    /**
     * These four collections start out empty, so their getters return a usable value unless a
     * setter is handed null.
     */
    private List<Long> featureIds = new ArrayList<>();
    private List<Long> moduleIds = new ArrayList<>();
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
        // Free plans pay no commission; every other plan takes the type's int value. For example,
        // linkName "Gold" with a type whose getIntValue is 10 gives commission 10, while linkName
        // null or "Free_Plan" gives 0. linkName is read only here, so calling setLinkName
        // afterwards leaves commission unchanged. A null type with a non-free linkName throws
        // NullPointerException.
        commission = (linkName == null || linkName.equals("Free_Plan")) ? 0 : creatorBasePlanType.getIntValue();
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
        // Parses JSON array text and turns each element into a Long through toString and
        // Long.parseLong, so both "[101,\"202\"]" and "[101,202]" give [101, 202]. A null or empty
        // string gives a new empty list. A non-numeric element throws NumberFormatException, and
        // malformed JSON throws from the JSONArray constructor.
        this.featureIds = (featureIds == null || featureIds.equals("")) ? new ArrayList<>() : (List<Long>) new JSONArray(featureIds).toList().stream().map(featureId -> Long.parseLong(featureId.toString())).collect(Collectors.toList());
        return this;
    }

    public List<Long> getModuleIds() {
        return moduleIds;
    }

    public ServicePlanInfo setModuleIds(List<Long> moduleIds) {
        this.moduleIds = moduleIds;
        return this;
    }

    public ServicePlanInfo setModuleIds(String moduleIds) {
        // Follows the same parsing and empty-input rules as the string form of setFeatureIds.
        this.moduleIds = (moduleIds == null || moduleIds.equals("")) ? new ArrayList<>() : (List<Long>) new JSONArray(moduleIds).toList().stream().map(moduleId -> Long.parseLong(moduleId.toString())).collect(Collectors.toList());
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
        // Unboxes both fields, so premium 25.0 with commission 10 gives 15.0. If either field is
        // still null, for example because setCreatorBasePlanType was never called, this throws
        // NullPointerException.
        return premium - commission;
    }

    public ZCService getZCService() throws Exception {
        // The bean is looked up by name, with devScopeId's string form as the second argument; a
        // null devScopeId throws NullPointerException before the lookup. The service is then
        // fetched by applicationId.
        ServiceCreatorBean devServiceCreator = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScopeId.toString());
        return devServiceCreator.getService(applicationId);
    }

    public ZCServicePlan getZCServicePlan() throws Exception {
        ServiceCreatorBean devServiceCreator = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScopeId.toString());
        // Passes serviceId, not servicePlanId, to the bean's getZCServicePlan.
        return devServiceCreator.getZCServicePlan(serviceId);
    }

    @Override
    public String toString() {
        // Prints every field, including the derived commission, which makes it easy to check
        // whether setCreatorBasePlanType ran after setLinkName.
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
                ", moduleIds=" + moduleIds +
                ", addons=" + addons +
                ", limits=" + limits +
                ", isDefaultPlan=" + isDefaultPlan +
                ", serviceType=" + serviceType +
                ", isZohoService=" + isZohoService +
                ", devScopeId=" + devScopeId +
                '}';
    }
}
