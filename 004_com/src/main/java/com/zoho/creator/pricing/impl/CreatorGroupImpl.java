/*
 * Supplies the Creator service's pricing hooks to the ServiceHandler framework. It builds plan
 * entities per service and exposes the plan, add-on, limit and feature enums as the catalog. It
 * also returns a new ZCPricingConfigImpl for configuration. It adjusts Bookings limits derived
 * from user counts, decides plan-period criteria for one limit and one feature, and scales FILES
 * add-on values between store and service units. Version lists and live-plan checks are delegated
 * to Config and PricingUtil.
 */
package com.zoho.creator.pricing.impl;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.meta.entity.BookingsPlanEntityImpl;
import com.zoho.creator.pricing.meta.entity.CreatorPlanEntityImpl;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.zcpi.pricing.component.Plan;
import com.zoho.zcpi.pricing.component.PlanAddOn;
import com.zoho.zcpi.pricing.component.PlanFeature;
import com.zoho.zcpi.pricing.component.PlanLimit;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.entity.ServicePlanEntity;
import com.zoho.zcpi.pricing.meta.AddOnConfig;
import com.zoho.zcpi.pricing.meta.FeatureDetails;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.service.wrapper.ServiceHandler;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.util.List;
import java.util.Map;

public class CreatorGroupImpl extends ServiceHandler{

	/**
	 * Returns null for any service other than CREATOR or BOOKINGS, so callers receive no entity
	 * for those services.
	 */
	public ServicePlanEntity getServicePlanEntity(PricingConstants.Service service, int planNo){
		ServicePlanEntity spe = null;
		switch (service) {
			case CREATOR:
				spe = new CreatorPlanEntityImpl(planNo, true);
				break;
			case BOOKINGS:
				spe = new BookingsPlanEntityImpl(planNo);
				break;
		}
		return spe;
	}
	
	/**
	 * Each call constructs a fresh ZCPricingConfigImpl, which rereads the plan properties and
	 * reassigns the shared ZCTransactionImpl.maxLimitMap.
	 */
	public ZCPricingConfig getZCPricingConfig() throws Exception{
		return new ZCPricingConfigImpl();
	}

	public PricingConstants.Service getService()
	{
		return PricingConstants.Service.CREATOR;
	}
	
	/**
	 * The limit branch wins whenever ld is non-null, so fd is examined only when ld is null. Both
	 * branches require a non-null plan config matching the enterprise plan constant and yearly
	 * payment, and differ only in the USERS count threshold. Example: 40 users yearly on that plan
	 * gives true for IPA_AND_APK_FILES (at least 10) but false for CUSTOMERS (at least 50). Any
	 * other limit or feature yields false.
	 */
	public boolean isCriteriaSatisfied(PlanConfig planConfig, PricingConstants.PlanPeriod pp, LimitDetails ld, FeatureDetails fd, Map<Integer, Long> rowId_vs_count)
	{
		boolean flag = false;
		if(ld != null)
		{
			if (ld.getLimit() == Limit.CUSTOMERS)
			{
				flag = ((planConfig!= null) && planConfig.is(CreatorPlan.ZOHO_ONE_ENTERPRISE))
							&& (pp == PricingConstants.PlanPeriod.YEARLY_PAYMENT)
							&& (rowId_vs_count.get(AddOn.USERS.getKey()) >= 50);
			}
		}
		else if(fd != null && (fd.getFeature() == Feature.IPA_AND_APK_FILES)){
			flag = ((planConfig!= null) && planConfig.is(CreatorPlan.ZOHO_ONE_ENTERPRISE))
					&& (pp == PricingConstants.PlanPeriod.YEARLY_PAYMENT)
					&& (rowId_vs_count.get(AddOn.USERS.getKey()) >= 10);
		}
		
		return flag;
	}	
	
	/**
	 * Only Bookings entities are changed, in place, in the bucket-0 map, and absent limits count
	 * as 0. Example on either plan checked below, with 30 users, 2 workspaces and 5 resources:
	 * workspaces become 2 + 30/10 = 5, resources 5 + 30*2 = 65, and email verification 30 + 5 + 1
	 * = 36.
	 */
	public void updateLimit(ServicePlanEntity spe, Map<Integer, Map<Integer, Long>> fullLimitMap){
		if(spe.getService() == PricingConstants.Service.BOOKINGS){
			Map<Integer, Long> limitMap = fullLimitMap.get(0);
			long emailVerificationLimit = 0L;
			long userLimit = (limitMap.containsKey(Limit.USERS.getLimitKey()))? limitMap.get(Limit.USERS.getLimitKey()) : 0;
			long workSpaceLimit = (limitMap.containsKey(Limit.BOOKINGS_WORK_SPACE.getLimitKey()))? limitMap.get(Limit.BOOKINGS_WORK_SPACE.getLimitKey()) : 0;
			long resourceLimit = (limitMap.containsKey(Limit.BOOKINGS_RESOURCE.getLimitKey()))? limitMap.get(Limit.BOOKINGS_RESOURCE.getLimitKey()) : 0;
			BookingsPlan bookingsPlan = BookingsPlan.getPlan((int)spe.getPlanId());
			
			if(bookingsPlan == BookingsPlan.ZOHO_ONE || bookingsPlan == BookingsPlan.ZOHO_ONE_TRIAL ){
				workSpaceLimit = workSpaceLimit + (userLimit / 10) ;
				resourceLimit = resourceLimit + (userLimit * 2) ;
			}
			
			// Uses the already increased workspace count, so this step must come after the
			// plan-based adjustment above.
			emailVerificationLimit = userLimit + workSpaceLimit + 1 ;
			
			limitMap.put(Limit.BOOKINGS_WORK_SPACE.getLimitKey(), workSpaceLimit);
			limitMap.put(Limit.BOOKINGS_RESOURCE.getLimitKey(), resourceLimit);
			limitMap.put(Limit.EMAIL_VERIFICATION.getLimitKey(), emailVerificationLimit);
		}
	}
	
	public Plan[] getPlan() {
		return CreatorPlan.values();
	}

	public PlanAddOn[] getAddOn() {
		return AddOn.values();
	}

	public PlanLimit[] getLimits() {
		return Limit.values();
	}

	public PlanFeature[] getFeatures() {
		return Feature.values();
	}
	
	/**
	 * Integer division truncates: 5000 with multiple "3" becomes 1, otherwise 4. Values of other
	 * add-ons pass through unchanged.
	 */
	public Long getTempStoreValue(AddOnConfig addOnConfig, Long value) {
		if(addOnConfig.getKey() == AddOn.FILES.getKey()){
			// FILES add-on value is divided by 3072 for multiple value "3", otherwise by 1024
			if("3".equals(addOnConfig.getMultipleValue())){
				value = value / 3072;
			}else{
				value = value / 1024;
			}
		}
		return value;
	}
	
	/**
	 * Adds 2048 only for FILES with multiple "3"; every other add-on value is returned as given.
	 */
	public Long getTempServiceValue(AddOnConfig addOnConfig, Long value) {
		if(addOnConfig.getKey() == AddOn.FILES.getKey() && "3".equals(addOnConfig.getMultipleValue())){
			value = value + 2048;
		}
		return value;
	}

	@Override
	public Map<String, List<Integer>> getVersionVsPlanMap(PricingConstants.Service service) {
		return Config.getVersionVsPlanMap(service);
	}

	/**
	 * The service argument is not consulted; liveness is judged from the plan number alone.
	 */
	@Override
	public boolean isLivePlan(PricingConstants.Service service,int plan) {
		return PricingUtil.isLivePlan(plan);
	}
	
	@Override
	public String getServicePath() {
		return "appcreator";		
	}
}
