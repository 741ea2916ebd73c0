package com.zoho.creator.pricing.processor;

import com.zoho.creator.pricing.FeatureDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.LimitDetails;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * PlanMediator is a layer where a plan's limits can be overridden,
 * based on the plan it is based on or on the addon users count.
 */
public class PlanMediator {
    /**
     * Stays null until the first getLimitDetails call loads it. It is reloaded whenever it is
     * still null.
     */
    private int planNo;
    private Long addOnUserCount;
    /**
     * Entries here win over planLimitMap in getLimitDetails. Keys missing here fall through to
     * planLimitMap.
     */
    private Map<String,LimitDetails> overrideLimitMap;
    private Map<String,LimitDetails> planLimitMap;

    /**
     * Returns PlanMediator instance for the planNo
     * @param planNo Creator planId
     * @param userCount Number of users
     * @return PlanMediator instance
     */
    public static PlanMediator getInstance(int planNo,Long userCount) {
        // Always a new instance, so loaded limits are cached per instance only.
        return new PlanMediator(planNo,userCount);
    }

    /**
     * Instantiate PlanMediator for the planNo
     * @param planNo Creator planId
     * @param addOnUserCount Number of users
     */
    public PlanMediator(int planNo,Long addOnUserCount) {
        this.planNo = planNo;
        this.addOnUserCount = addOnUserCount;
    }

    /*
     * Check whether overrides exist for the plan; if so, keep the plan's own limits as overrides
     * and load the limits of the plan it is overridden by.
     */
    private void fillBasedOnPlanInfo()
    {
        PlanConfig planConfig = ZCPricingConfig.getInstance().getPlanDetails(planNo);
        if(planConfig != null)
        {
            planLimitMap = planConfig.getLimits();
            if(planConfig.getBasedOnPlanNo() > 0 || planConfig == PlanConfig.ZOHO_ONE_ENTERPRISE_V6)
            {
                // Replaces any map given through setOverrideLimitMap before the first lookup. The
                // plan's own limits become the overrides, and planLimitMap then holds the base
                // plan's limits as the fallback.
                overrideLimitMap = new HashMap<String, LimitDetails>();
                for(String keyName : planLimitMap.keySet())
                {
                    LimitDetails limitD = planLimitMap.get(keyName);
                    overrideLimitMap.put(keyName,  limitD);
                }
                planLimitMap = getOverriddenPlanConfig(planConfig).getLimits();
            }
        }
        else
        {
            // The v1 plan meta keys its limits by limit id; this class keys them by limit name
            planLimitMap = new HashMap<String, LimitDetails>();
            for (Map.Entry<Integer, com.zoho.zcpi.pricing.meta.LimitDetails> entry : ZCV1PlanMeta.getLimitMap(planNo).entrySet()) {
                Limit limitObj = Limit.getLimit(entry.getKey());
                planLimitMap.put(limitObj.getLimitName(), new LimitDetails(limitObj, entry.getValue().getMaxCount(), entry.getValue().getMincount()));
            }
        }
    }
    
    private PlanConfig getOverriddenPlanConfig(PlanConfig planConfig)
    {
        // Checked before getBasedOnPlanNo, so ZOHO_ONE_ENTERPRISE_V6 uses the user-count rule even
        // if it also has a base plan.
        if(planConfig != null && planConfig == PlanConfig.ZOHO_ONE_ENTERPRISE_V6)
        {
            // Unboxing requires addOnUserCount to be non-null here. For example, 9 users gives
            // PROFESSIONAL_V6 and 10 users gives ULTIMATE_V6.
            int limitPlanNo = (addOnUserCount < 10 ? PlanConfig.PROFESSIONAL_V6.getCreatorPlanId() : PlanConfig.ULTIMATE_V6.getCreatorPlanId());
            return ZCPricingConfig.getInstance().getPlanDetails(limitPlanNo);
        }
        else if(planConfig != null && planConfig.getBasedOnPlanNo() > 0)
        {
            return ZCPricingConfig.getInstance().getPlanDetails(planConfig.getBasedOnPlanNo());
        }
        
        // With no override rule, or a null config, the given config is returned unchanged.
        return planConfig;
    }
    
    /**
     * Get the LimitDetails object from the configured overrides/planLimitMap for the particular limit
     * @param limit the limit to look up
     * @return LimitDetails of the limit
     */
    public LimitDetails getLimitDetails(Limit limit)
    {
        if(planLimitMap == null)
        {
            fillBasedOnPlanInfo();
        }
        if(overrideLimitMap != null && overrideLimitMap.containsKey(limit.getLimitName()))
        {
            return overrideLimitMap.get(limit.getLimitName());
        }
        return planLimitMap.get(limit.getLimitName());
    }
    
    /**
     * Gets FeatureDetails Of the plan.
     * @return Map of id and FeatureDetails object
     * @throws Exception 
     */
    public Map<Integer,FeatureDetails> getFeatureMap() throws Exception
    {
        PlanConfig planConfig = ZCPricingConfig.getInstance().getPlanDetails(planNo);
        if(planConfig != null)
        {
            // Features come only from the overriding plan. Unlike limits, the plan's own entries
            // are not layered on top.
            return getOverriddenPlanConfig(planConfig).getFeatureMap();
        }
        Map<Integer,FeatureDetails> featureMap = new HashMap<Integer,FeatureDetails>();
        for (Map.Entry<Integer, com.zoho.zcpi.pricing.meta.FeatureDetails> entry : ZCV1PlanMeta.getFeatureMap(planNo).entrySet()) {
            featureMap.put(entry.getKey(), new FeatureDetails(com.zoho.creator.pricing.meta.Feature.getFeatureFromId(entry.getKey()), entry.getValue().getUsageMode()));
        }
        return featureMap;
    }
   
    /**
     * Takes effect only when the plan has no override rule, or when set after the first
     * getLimitDetails call.
     */
    public void setOverrideLimitMap(Map<String,LimitDetails> overrideLimitMap)
    {
        this.overrideLimitMap = overrideLimitMap;
    }
}
