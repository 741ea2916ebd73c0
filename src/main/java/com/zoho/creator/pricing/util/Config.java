/*
 * Reads pricing configuration for the Creator service and other services from ZCPricingConfig and
 * its per-service PlanConfigHolder objects. It exposes plan lists, add-on maps, trial-to-paid plan
 * links and display names. For Creator, plan lists come from the local CreatorPlan enum and
 * configs come from the holder returned by ServiceHandler. For Bookings and other services, the
 * holder is looked up per service or read through PricingConfig. The methods keep no state of
 * their own, apart from the suffix constant used for stage link names.
 */
package com.zoho.creator.pricing.util;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.zcpi.pricing.component.Plan;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.meta.AddOnConfig;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.pricing.meta.PlanConfigHolder;
import com.zoho.zcpi.pricing.util.PricingConfig;
import com.zoho.zcpi.service.wrapper.ServiceHandler;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class Config 
{	
	/**
	 * Appended by getPlatformStageSolutionLinkName, so "orders" becomes "orders-stage".
	 */
	public static final String STAGE_SOLUTION_POSTFIX = "-stage";

	public static List<Integer> getIgnorePlanList() 
	{
		return ZCPricingConfig.getInstance().getPlanConfigHolder(PricingConstants.Service.CREATOR).getIgnorePlanList();
	}
		
	public static List<Integer> getPlanBasedFeatureList() 
	{
		return ZCPricingConfig.getInstance().getFeatureList();
	}
	
	public static List<Integer> getLimitList() 
	{
		return ZCPricingConfig.getInstance().getLimitList();
	}
	
	/**
	 * Every add-on of the creator plans under its creator name, each with a count of 0. Add-ons
	 * sharing a creator name give one key.
	 */
	public static Map<String, Long> getFullAddOnMap()
	{
		Map<String, Long> returnMap = new HashMap<>();
		Iterator<AddOnConfig> addOnMapItr = getCreatorHolder().getAddonMap().values().iterator();
		while(addOnMapItr.hasNext())
		{
			// Config entries whose key has no matching local AddOn give null and are skipped;
			// putIfAbsent keeps the first 0 for a repeated creator name.
			com.zoho.creator.pricing.util.PricingConstants.AddOn addOn = com.zoho.creator.pricing.util.PricingConstants.AddOn.getAddOn(addOnMapItr.next().getAddOnEnum().getKey());
			if(addOn != null)
			{
				returnMap.putIfAbsent(addOn.getCreatorName(), 0L);
			}
		}
		return returnMap;
	}
	
	/**
	 * Keeps only add-ons whose plan list contains this plan, keyed by add-on id.
	 */
	public static Map<Long, AddOnConfig> getAddonMapForCreatorPlan(int planNo)
	{
		Iterator<AddOnConfig> addOnMapItr = getCreatorHolder().getAddonMap().values().iterator();
		Map<Long, AddOnConfig> returnMap = new HashMap<>();
		
		while(addOnMapItr.hasNext())
		{
			AddOnConfig addOnObj = addOnMapItr.next();
			// The plan number is turned into text before the membership test, so plan 5 is looked
			// up as "5".
			if(addOnObj.getPlans().contains(""+planNo))
			{
				returnMap.put(addOnObj.getAddOnId(), addOnObj);
			}
		}
		
		return returnMap;
	}
	
	public static Iterator<AddOnConfig> getAddonConfigItr(int planNo)
	{
		return getAddonMapForCreatorPlan(planNo).values().iterator();
	}
	
	public static PlanConfig getPlanDetails(int planNo)
	{
		return getCreatorHolder().getPlanConfig(planNo);
	}
	
	public static PlanConfig getPlan(long storePlanNo) {
		return getCreatorHolder().getPlanConfigFromStore(storePlanNo);
	}	
	
	public static Map<Integer, PlanConfig> getAllPlanDetails()
	{
		return getCreatorHolder().getAllPlanDetails();
	}

	/**
	 * Plan numbers come from the CreatorPlan enum in declaration order, not from the loaded
	 * configuration.
	 */
	public static List<Integer> getPlanList()
	{
		List<Integer> planList = new ArrayList<>();
		for(CreatorPlan plan : CreatorPlan.values())
		{
			planList.add(plan.getPlanNo());
		}
		return planList;
	}
	
	/**
	 * Groups Creator plan numbers by version in plan-list order; for example, plans 1 and 2 with
	 * version "v1" give {"v1": [1, 2]}.
	 */
	public static Map<String, List<Integer>> getVersionVsPlanMap()
	{
		Map<String, List<Integer>> returnMap = new HashMap<>();
		
		for(int planNo : getPlanList())
		{
			String version = PricingUtil.getPlanVersion(planNo);
			if(!returnMap.containsKey(version))
			{
				returnMap.put(version, new ArrayList<Integer>());
			}
			returnMap.get(version).add(planNo);
		}
		
		return returnMap;
	}

	public static Map<String, List<Integer>> getVersionVsPlanMap(PricingConstants.Service service)
    {
        Map<String, List<Integer>> valueMap = null;
        switch (service){
            case CREATOR:
                valueMap = getVersionVsPlanMap();
                break;
            default:
                valueMap = PricingConfig.getVersionVsPlanMap(service);
                break;
        }
        return valueMap;
    }
	
	/**
	 * Each entry reads "planNo - name (version)", for example "3 - X (v2)". Creator skips plans
	 * whose config is marked deprecated, Bookings lists every config from PricingConfig, and any
	 * other service lists every plan in its holder.
	 */
	public static JSONArray getPlanJSONArray(PricingConstants.Service service)
	{
		JSONArray planJsonArr = new JSONArray();
		PlanConfigHolder configHolder = ZCPricingConfig.getInstance().getPlanConfigHolder(service);
		
		if(service == PricingConstants.Service.CREATOR)
		{
			for(CreatorPlan creatorPlan : CreatorPlan.values())
			{
				int planNo = creatorPlan.getPlanNo();
				// Takes the config from the holder looked up for the Creator service, not from
				// getCreatorHolder.
				if(configHolder.getPlanConfig(planNo).isDeprecated() == false)
				{
					String version = PricingUtil.getPlanVersion(planNo);	
					String planName = PricingUtil.getPlanName(planNo);
					planJsonArr.put(planNo+" - "+planName+" ("+version+")");
				}
			}
		}
		else if(service == PricingConstants.Service.BOOKINGS)
		{
			Collection<PlanConfig> planList = getBookingsPlan();
			for(PlanConfig bookingsPlan : planList)
			{
				planJsonArr.put(bookingsPlan.getPlanNo()+" - "+bookingsPlan.getPlanName()+" ("+bookingsPlan.getVersion()+")");
			}
		}
		else
		{
			Map<Integer, PlanConfig> planList = configHolder.getAllPlanDetails();
			for(PlanConfig planObj : planList.values())
			{
				planJsonArr.put(planObj.getPlanNo()+" - "+planObj.getPlanName()+" ("+planObj.getVersion()+")");
			}
		}
		
		
		return planJsonArr;
	}
	
	public static List<Integer> getPlanList(PricingConstants.Service service)
	{
		List<Integer> planList = new ArrayList<>();
		
		// Any service other than Bookings falls back to the Creator plan list.
		if(service == PricingConstants.Service.BOOKINGS)
		{
			for(BookingsPlan plan : BookingsPlan.values())
			{
				planList.add(plan.getPlanNo());
			}	
		}
		else
		{
			planList = getPlanList();
		}
		
		return planList;
	}
	
	public static Map<Long, AddOnConfig> getAddonMap(PricingConstants.Service service)
	{
		// The empty map is always replaced by one of the two branches below.
		Map<Long, AddOnConfig> result = new HashMap<Long, AddOnConfig>();
		if(service == PricingConstants.Service.BOOKINGS) {
			result = ZCPricingConfig.getInstance().getPlanConfigHolder(service).getAddonMap();
		}
		else 
		{
			// Every service except Bookings gets the Creator add-on map.
			result = getCreatorHolder().getAddonMap();
		}
		return result;
	}

	/**
	 * Falls back first to the service's default free plan, then to the Bookings FREE plan when the
	 * service has no default free plan.
	 */
	public static int getZServicePaidPlanIdForTrial(PricingConstants.Service service,int bookingsTrialPlanId) {
		if(getZServiceTrialPlanMap(service).containsKey(bookingsTrialPlanId)) {
			return getZServiceTrialPlanMap(service).get(bookingsTrialPlanId);
		}
		PlanConfig bookingsFreePlanConfig  = ZCPricingConfig.getInstance().getPlanConfigHolder(service).getDefaultFree();
		if(bookingsFreePlanConfig != null) {
			return bookingsFreePlanConfig.getPlanNo();
		}
		return BookingsPlan.FREE.getPlanNo();
	}

	public static int getZServiceTrialPlanIdForBase(PricingConstants.Service service,int paidPlanId) {
		// Reverse lookup of the trial map. When several trial plans map to this paid plan, the one
		// returned depends on map iteration order, and findFirst().get() throws
		// NoSuchElementException if none match.
		return getZServiceTrialPlanMap(service).entrySet().stream()
				.filter(entitySet -> (entitySet.getValue() == paidPlanId))
				.findFirst().get().getKey();
	}

	public static PlanConfig getZServicePlanByServicePlanName(PricingConstants.Service service,String servicePlanName)
	{
		return getZServicePlan(service).stream().filter(servicePlan->{
			String version = servicePlan.getVersion();
			// Version "v0" keeps the bare plan name; other versions append the version in upper
			// case, so "Basic" at "v2" matches "Basic V2".
			String fullPlanName = version.equals("v0")?servicePlan.getPlanName():servicePlan.getPlanName()+" "+version.toUpperCase();
			return fullPlanName.equals(servicePlanName);
		}).findFirst().get();
	}
	
	public static String getPlatformStageSolutionLinkName(String productionLinkName) {
		return productionLinkName + STAGE_SOLUTION_POSTFIX;
	}
	
	public static PlanConfigHolder getCreatorHolder()
	{
		return ServiceHandler.getPlanConfigHolder();
	}
	
	public static int getPaidPlanForTrial(int trialPlan)
	{
		int planNo = getCreatorHolder().getPaidPlanForTrial(trialPlan);
		
		// The holder signals an unknown trial plan with -1, which maps to the Creator FREE plan.
		return planNo != -1 ? planNo : CreatorPlan.FREE.getPlanNo();
	}
	
	public static Collection<PlanConfig> getBookingsPlan(){
		return PricingConfig.getAllPlanConfig(PricingConstants.Service.BOOKINGS);
	}

	public static Collection<PlanConfig> getZServicePlan(PricingConstants.Service service){
		return PricingConfig.getAllPlanConfig(service);
	}
	
	public static PlanConfig getBookingsPlanConfig(int planNo) {
		return ZCPricingConfig.getInstance().getPlanConfigHolder(PricingConstants.Service.BOOKINGS).getAllPlanDetails().get(planNo);
	}

	public static PlanConfig getZServicePlanConfig(PricingConstants.Service service,int planNo) {
		return ZCPricingConfig.getInstance().getPlanConfigHolder(service).getAllPlanDetails().get(planNo);
	}
	
	public static java.util.Map<Integer, Integer> getBookingsTrialPlanMap() {
		return ZCPricingConfig.getInstance().getPlanConfigHolder(PricingConstants.Service.BOOKINGS).getTrialPlanMap();
	}
	
	public static java.util.Map<Integer, Integer> getZServiceTrialPlanMap(PricingConstants.Service service) {
		return ZCPricingConfig.getInstance().getPlanConfigHolder(service).getTrialPlanMap();
	}

	public static boolean compareBookingsPlanName(String planName,Plan planObj){
		PlanConfig plan = getBookingsPlanConfig(planObj.getPlanNo());
		// A plan number missing from the Bookings config gives false instead of a null
		// dereference.
		return (plan != null && plan.getPlanName().equals(planName));
	}

	public static String getBookingsPlaName(PlanConfig planConfig){
		// Same naming rule as the service-plan lookup: "v0" keeps the plain name, while "v3" gives
		// the name plus " V3".
		return planConfig.getVersion().equals("v0")?planConfig.getPlanName():planConfig.getPlanName()+" "+planConfig.getVersion().toUpperCase();
	}

	public static String getZServicePlaName(PlanConfig planConfig){
		return planConfig.getVersion().equals("v0")?planConfig.getPlanName():planConfig.getPlanName()+" "+planConfig.getVersion().toUpperCase();
	}

	/**
	 * Reverse lookup of the limit-to-add-on map; returns null when no limit points at this add-on
	 * key.
	 */
	public static Limit getLimtFromAddonKey(int addonKey){
		Map<Integer, Integer> limitVsAddOnMap = ZCPricingConfig.getInstance().getLimitVsAddonMap();
		for(Map.Entry<Integer, Integer> entrySet : limitVsAddOnMap.entrySet()){
			if(entrySet.getValue() == addonKey){
				return Limit.getLimit(entrySet.getKey());
			}
		}
		return null;
	}
}
