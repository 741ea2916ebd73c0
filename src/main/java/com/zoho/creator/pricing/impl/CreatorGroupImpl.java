/*
 * Connects Creator pricing to the ServiceHandler framework. It maps each store service to a plan
 * entity class and supplies a freshly built ZCPricingConfigImpl. It also exposes the Creator enums
 * as the plan, add-on, limit and feature catalogs. Special rules cover eligibility checks, derived
 * Bookings limits, and the conversion of file add-on values. isLivePlan reads the shared
 * ZCPricingConfig instance, so it depends on that instance already holding a PlanConfigHolder for
 * the service.
 */
package com.zoho.creator.pricing.impl;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.meta.entity.BookingsPlanEntityImpl;
import com.zoho.creator.pricing.meta.entity.CreatorOnePlanEntityImpl;
import com.zoho.creator.pricing.meta.entity.CreatorPlanEntityImpl;
import com.zoho.creator.pricing.util.Config;
import com.zoho.zcpi.pricing.component.Plan;
import com.zoho.zcpi.pricing.component.PlanAddOn;
import com.zoho.zcpi.pricing.component.PlanFeature;
import com.zoho.zcpi.pricing.component.PlanLimit;
import com.zoho.zcpi.pricing.constants.PricingConstants.PlanPeriod;
import com.zoho.zcpi.pricing.constants.PricingConstants.Service;
import com.zoho.zcpi.pricing.entity.ServicePlanEntity;
import com.zoho.zcpi.pricing.meta.AddOnConfig;
import com.zoho.zcpi.pricing.meta.FeatureDetails;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.pricing.meta.PlanConfigHolder;
import com.zoho.zcpi.service.wrapper.ServiceHandler;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreatorGroupImpl extends ServiceHandler
{
	@Override
	public ServicePlanEntity getServicePlanEntity(Service service, int planID)
	{
		ServicePlanEntity spe = null;
		// CREATOR and CREATOR_BUNDLE share one entity type. Any service not listed falls into the
		// empty default and gets null.
		switch(service.getStoreService())
		{
			case CREATOR :
			case CREATOR_BUNDLE :
				spe = new CreatorPlanEntityImpl(planID, true);
				break;
			case BOOKINGS :
				spe = new BookingsPlanEntityImpl(planID);
				break;
			case KEPTO :
				spe = new CreatorOnePlanEntityImpl(service, planID);
				break;
			default :
		}
		return spe;
	}

	@Override
	public ZCPricingConfig getZCPricingConfig() throws Exception
	{
		// Each call builds a new config, which rereads every module property.
		ZCPricingConfig zcConfig = new ZCPricingConfigImpl();
		return zcConfig;
	}
	
	@Override
	public Service getService()
	{
		return Service.CREATOR;
	}

	@Override
	public boolean isCriteriaSatisfied(PlanConfig plan, PlanPeriod pp, LimitDetails limitDetails, FeatureDetails featureDetails, Map<Integer, Long> addOnMap)
	{
		// limitDetails is checked first, so featureDetails is ignored whenever a limit is passed.
		// The result is true only for the CUSTOMERS limit or the IPA_AND_APK_FILES feature on a
		// yearly ZOHO_ONE_ENTERPRISE plan. Because of short-circuiting, addOnMap is read only
		// after those checks pass, and it must then hold a USERS entry, since the value is
		// unboxed.
		boolean flag = false;
		if(limitDetails != null)
		{
			if(limitDetails.getLimit() == Limit.CUSTOMERS)
			{
				// With 60 users both rules pass. With 20 users only the IPA/APK feature rule
				// passes, because customers need at least 50.
				flag = (plan != null && plan.is(CreatorPlan.ZOHO_ONE_ENTERPRISE) && pp == PlanPeriod.YEARLY_PAYMENT && addOnMap.get(AddOn.USERS.getKey()) >= 50);
			}
		}
		else if(featureDetails != null)
		{
			if( featureDetails.getFeature() == Feature.IPA_AND_APK_FILES)
			{
				flag = (plan != null && plan.is(CreatorPlan.ZOHO_ONE_ENTERPRISE) && pp == PlanPeriod.YEARLY_PAYMENT && addOnMap.get(AddOn.USERS.getKey()) >= 10);
			}
		}
		return flag;
	}
	
	@Override
	public void updateLimit(ServicePlanEntity spe, Map<Integer,Map<Integer, Long>> fullLimitMap)
	{
		// Only Bookings entities change, and only the inner map at key 0. Missing limits count as
		// 0.
		if(spe.getService() == Service.BOOKINGS)
		{
			Map<Integer, Long> limitMap = fullLimitMap.get(0);
			long userLimit = 0;
			long workSpaceLimit = 0;
			long resourceLimit = 0;
			long emailVerificationLimit = 0;
			userLimit = limitMap.containsKey(Limit.USERS.getLimitId())? limitMap.get(Limit.USERS.getLimitId()):0;
			workSpaceLimit = limitMap.containsKey(Limit.BOOKINGS_WORK_SPACE.getLimitId())? limitMap.get(Limit.BOOKINGS_WORK_SPACE.getLimitId()):0;
			resourceLimit = limitMap.containsKey(Limit.BOOKINGS_RESOURCE.getLimitId())? limitMap.get(Limit.BOOKINGS_RESOURCE.getLimitId()):0;
			BookingsPlan bookingsPlan = BookingsPlan.getPlan((int)spe.getPlanId());
			if(bookingsPlan == BookingsPlan.ZOHO_ONE || bookingsPlan == BookingsPlan.ZOHO_ONE_TRIAL)
			{
				// Uses integer division. For Zoho One with 25 users, 2 workspaces and 5 resources,
				// workspaces become 2+2=4 and resources become 5+50=55.
				workSpaceLimit = workSpaceLimit + (userLimit/10);
				resourceLimit = resourceLimit + (userLimit*2);
			}
			
			// Computed after the Zoho One adjustment, so the extra workspaces count; in the
			// example above the result is 25+4+1=30.
			emailVerificationLimit = userLimit + workSpaceLimit + 1;
			limitMap.put(Limit.BOOKINGS_WORK_SPACE.getLimitId(), workSpaceLimit);
			limitMap.put(Limit.BOOKINGS_RESOURCE.getLimitId(), resourceLimit);
			limitMap.put(Limit.EMAIL_VERIFICATION.getLimitId(), emailVerificationLimit);
		}
	}


	/**
	 * Each catalog getter returns the array from its enum's values(), which is a new copy on every
	 * call.
	 */
	public Plan[] getPlan()
	{
		return CreatorPlan.values();
	}
	
	public PlanAddOn[] getAddOn()
	{
		return AddOn.values();
	}
	
	public PlanLimit[] getLimits()
	{
		return Limit.values();
	}
	
	public PlanFeature[] getFeatures()
	{
		return Feature.values();
	}
	
	/**
	* Creator Related Implementation methods
	* 
	* Divides the file add-on value by 3072 when its multiple value is "3", otherwise by 1024.
	*/

	public Long getTempStoreValue(AddOnConfig addOnConfig, Long addOnValue)
	{
		// Only FILES values change. With multiple "3", 6144 becomes 2; otherwise 2048 becomes 2,
		// and division truncates.
		if (addOnConfig.getKey() == AddOn.FILES.getKey()) {
			String multipleVal = addOnConfig.getMultipleValue();
			if ("3".equals(multipleVal)) {
				addOnValue = addOnValue / 3072;
			} else {
				addOnValue = addOnValue / 1024;
			}
		}
		return addOnValue;
	}
	
	
	public Long getTempServiceValue(AddOnConfig addOnConfig, Long addOnValue)
	{
		// Applies only to FILES with multiple "3", adding 2048, so 1024 becomes 3072. All other
		// values are returned unchanged.
		if (addOnConfig.getKey() == AddOn.FILES.getKey()) {
			String multipleVal = addOnConfig.getMultipleValue();
			if ("3".equals(multipleVal)) {
				addOnValue = addOnValue + 2048;
			}
		}
		return addOnValue;
	}

	public Map<String, List<Integer>> getVersionVsPlanMap(Service service) {
		return Config.getVersionVsPlanMap(service);
	}
	
	
	public boolean isLivePlan(Service service, int planID)
	{
		ZCPricingConfig zcfg = ZCPricingConfig.getInstance();
		PlanConfigHolder holder = zcfg.getPlanConfigHolder(service);
		PlanConfig plan = holder.getPlanConfig(planID);
		// A plan counts as live only if the holder knows the id and the plan is not deprecated.
		boolean isLive = (plan != null && !plan.isDeprecated());
		return isLive;
	}

	@Override
	public String getServicePath() {
		return "appcreator";
	}
	
	@Override
	public List<Service> getServiceList() {
		// Builds a new mutable list on each call, holding four services in a fixed order.
		List<Service> serviceList = new ArrayList<>();
		serviceList.add(Service.CREATOR);
		serviceList.add(Service.BOOKINGS);
		serviceList.add(Service.C1_PAYROLL);
		serviceList.add(Service.C1_PROCUREMENT);
		return serviceList;
	}
}
