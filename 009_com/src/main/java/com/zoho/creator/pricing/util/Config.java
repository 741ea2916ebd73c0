package com.zoho.creator.pricing.util;

import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.meta.AddOnConfig;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class Config
{


    /**
     * Method to get the plan list to be ignored in comparison plans
     * @return list of plans to be ignored in attribute compare
     */
    public static List<Integer> getIgnorePlanList()
    {
        return ZCPricingConfig.getInstance().getIgnorePlanList();
    }

    /**
     * Method to return the feature list to be used in comparison plans
     * @return list of feature list used for attribute compare
     */
    public static List<Integer> getPlanBasedFeatureList()
    {
        return ZCPricingConfig.getInstance().getFeatureList();
    }

    /**
     * Method to get the list of limits to be used in comparison plans
     * @return limits to be used in attribute compare
     */
    public static List<Integer> getLimitList()
    {
        return ZCPricingConfig.getInstance().getLimitList();
    }

    /**
     * Method to return the fulladd ons map with all add on names of creator as key
     * @return map of add ons
     */
    public static Map<String, Long> getFullAddOnMap()
    {
        Iterator<AddOnConfig> addOnMapItr=ZCPricingConfig.getInstance().getAddonMap().values().iterator();
        Map<String,Long> returnMap=new HashMap<String, Long>();
        while(addOnMapItr.hasNext())
        {
            AddOnConfig addOnObj=addOnMapItr.next();
            String displayName=addOnObj.getAddOnEnum().getCreatorName();
            // Several add-ons can share a creator name; they collapse into one key, so the map can
            // hold fewer entries than the add-on config. Every value always starts at 0.
            if(!returnMap.containsKey(displayName))
            {
                returnMap.put(displayName,0L);
            }
        }
        return returnMap;
    }

    /**
     * Method to return addon configuration for plan
     * @param planNo Plan Number
     * @return Map of add on number and add on config
     */
    public static Map<Long,AddOnConfig> getAddonMapForCreatorPlan(int planNo)
    {
        Iterator<AddOnConfig> addOnMapItr=ZCPricingConfig.getInstance().getAddonMap().values().iterator();
        Map<Long,AddOnConfig> returnMap=new HashMap<Long, AddOnConfig>();
        while(addOnMapItr.hasNext())
        {
            AddOnConfig addOnObj=addOnMapItr.next();
           // Plan numbers are matched as decimal strings, so plan 7 matches only an entry written
           // exactly as "7".
           if(addOnObj.getPlans().contains(planNo+""))
           {
               returnMap.put(addOnObj.getAddOnId(),addOnObj);
           }
        }
        return returnMap;
    }

    /**
     * Method to get add on config iterator for plan number
     * @param planNo Plan Number
     * @return List of add on configurations.
     */
    public static Iterator<AddOnConfig> getAddonConfigItr(int planNo)
    {
        // The iterator walks a map freshly built per call, so removing through it leaves the
        // shared add-on config untouched.
        return Config.getAddonMapForCreatorPlan(planNo).values().iterator();
    }

    public static PlanConfig getPlanDetails(int planNo)
    {
        return ZCPricingConfig.getInstance().getPlanDetails(planNo);
    }
    public static PlanConfig getPlan(int storePlanNo)
    {
        return ZCPricingConfig.getInstance().getPlan(storePlanNo);
    }
    public static Map<Integer,PlanConfig> getAllPlanDetails()
    {
        return ZCPricingConfig.getInstance().getAllPlanDetails();
    }

    /**
     * Method to get Creator plan list (v1 & v2)
     */
    public static List<Integer> getPlanList()
    {
        List<Integer> planList = new ArrayList<Integer>();
        // Fixed ids 0 through 20 come first, then every live id in the configured plan map. A
        // configured id inside 0..20 that is live is therefore listed twice.
        for(int i = 0; i< 21 ; i++ )
        {
            if(PricingUtil.isLivePlan(i))
            {
                planList.add(i);
            }
        }

        Map<Integer,PlanConfig> allPlans = Config.getAllPlanDetails();
        Iterator<Integer> iter = allPlans.keySet().iterator();
        while(iter.hasNext())
        {
            int creatorPlanId = iter.next();
            if(PricingUtil.isLivePlan(creatorPlanId))
            {
                planList.add(creatorPlanId);
            }
        }
        return planList;
    }

    /**
     * Method to get Version vs Plan map
     */

    public static Map<String,List<Integer>> getVersionVsPlanMap()
    {
        Map<String,List<Integer>> returnMap=new HashMap<String,List<Integer>>();
        // Lists keep the plan list's order, and any plan listed twice in it is added twice under
        // its version.
        for(int planNo:Config.getPlanList())
        {
            String version=PricingUtil.getPlanVersion(planNo);
            if(!returnMap.containsKey(version))
            {
                returnMap.put(version,new ArrayList<Integer>());
            }
            returnMap.get(version).add(planNo);
        }

        return returnMap;
    }

    public static Map<String,List<Integer>> getBookingsVersionVsPlanMap()
    {
        Map<String,List<Integer>> returnMap=new HashMap<String,List<Integer>>();
	    BookingsPlan bookingsPlan;
        for(BookingsPlan planId:BookingsPlan.values()) {
        	// Every BookingsPlan constant needs a configured booking plan, or getVersion throws a
        	// NullPointerException.
        	bookingsPlan = ZCPricingConfig.getInstance().getBookingPlan(planId.getPlanId());
            String version =bookingsPlan.getVersion();
            if(!returnMap.containsKey(version))
            {
                returnMap.put(version,new ArrayList<Integer>());
            }
            // The id is taken from the configured plan, not from the enum constant used to look it
            // up.
            returnMap.get(version).add(bookingsPlan.getPlanId());
        }

        return returnMap;
    }

    /**
     * Method to get Version vs PlanNo map based on Service requested.
     * @param service Type of service requested.
     * @return Version vs PlanNo Map
     */
    public static Map<String,List<Integer>> getVersionVsPlanMap(PricingConstants.Service service)
    {
        Map<String,List<Integer>> valueMap = null;
        // A null service throws a NullPointerException here; CREATOR and every other non-BOOKINGS
        // service take the default branch.
        switch(service) {
            case BOOKINGS :
                valueMap =  getBookingsVersionVsPlanMap();
                break;
            default:
                valueMap =  getVersionVsPlanMap();
                break;
        }
        return valueMap;
    }

    /**
     * Method to get Plan List as JSONArray
     * @return planList JSONArray
     */
    public static JSONArray getPlanJSONArray(PricingConstants.Service service){

        JSONArray planJsonArr = new JSONArray();
        // creator Plans
        if(service == PricingConstants.Service.CREATOR){
            // Covers the same 0..20 range as getPlanList; these fixed ids are always labelled
            // "(v1)".
            for (int i= 0;i<=20 ;i++ )
            {
                if(PricingUtil.isLivePlan(i))
                {
                    planJsonArr.put(i + " - " + PricingUtil.getPlanName(i)+ " "+"(v1)");
                }
            }

            // Walks the PlanConfig constants, not the configured map keys. Each live one is
            // replaced by its configured details before its label is built.
            for (PlanConfig planObj : PlanConfig.values())
            {
                int planNo = planObj.getCreatorPlanId();
                if(PricingUtil.isLivePlan(planNo))
                {
                    planObj= ZCPricingConfig.getInstance().getPlanDetails(planNo);
                    String version =PricingUtil.getPlanVersion(planNo);
                    planJsonArr.put(planObj.getCreatorPlanId() + " - " + planObj.getPlanName()+ " "+"("+version+")");
                }
            }

        } else if(service == PricingConstants.Service.BOOKINGS){
            for (BookingsPlan bookingsPlan : BookingsPlan.values()) {
                planJsonArr.put(bookingsPlan.getPlanId() + " - " + bookingsPlan.getPlanName()+ " ("+bookingsPlan.getVersion()+")");
            }
        }

        return planJsonArr;
    }

    /**
     * Method to return list Plans based on Service
     * @param service Type of Service
     * @return List of plans
     */
    public static List<Integer> getPlanList(PricingConstants.Service service) {
        List<Integer> planList = new ArrayList<>();
        if(service == PricingConstants.Service.BOOKINGS) {
            for(BookingsPlan plan : BookingsPlan.values()) {
                planList.add(plan.getPlanId());
            }
        } else {
            // Every non-BOOKINGS service, including null, gets the creator plan list.
            planList = getPlanList();
        }
        return planList;
    }

    /**
     * Method to get the Add on map based on seevice type
     * @param service Service type
     * @return AddOn Map
     */
    public static Map<Long,AddOnConfig> getAddonMap(PricingConstants.Service service) {
        Map<Long,AddOnConfig> result = new HashMap<>();
        if(service == PricingConstants.Service.BOOKINGS) {
            result =  ZCPricingConfig.getInstance().getBookingsAddonMap();
        } else {
            result =  ZCPricingConfig.getInstance().getAddonMap();
        }
        return result;
    }

    /**
     * Method to return the paid Plan Id for corresponding trial plan Id
     */
    public static int getBookingsPaidPlanIdForTrial(int trialPlanId) {
        // An unknown trial id, including a paid id passed by mistake, falls back to the FREE plan
        // id.
        if(ZCPricingConfig.getInstance().getBookingsTrialPlanMap().containsKey(trialPlanId)) {
            return ZCPricingConfig.getInstance().getBookingsTrialPlanMap().get(trialPlanId);
        }
        return BookingsPlan.FREE.getPlanId();
    }

    /**
     * Method to return the trial plan Id for given paid plan Id
     */
    public static int getBookingsTrialPlanIdForBase(int paidPlanId) {
        // The Integer value unboxes, so ids compare by number. With several trials per paid plan,
        // whichever the map yields first wins. No match throws NoSuchElementException.
        return ZCPricingConfig.getInstance().getBookingsTrialPlanMap().entrySet().stream().filter(entry->entry.getValue()==paidPlanId).map(Map.Entry::getKey).findFirst().get();
    }

}
