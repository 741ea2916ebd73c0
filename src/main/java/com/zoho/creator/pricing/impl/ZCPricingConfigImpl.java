/*
 * Builds the single plan configuration for this installation from the license module properties
 * and registers it with the shared pricing configuration. The constructor reads the plan identity
 * from "Plan", then reads limit maxima from "ZCLIMITS" and license-based feature flags from
 * "ZCFEATURES". It stores the per-bucket limits and the license feature ids in OPPricingStorage,
 * which ZCTransactionImpl later reads for limit and feature checks. It then adds the plan's
 * on-premise features and registers the plan holder. Every step runs once, in this order, and any
 * parse or lookup failure aborts construction with an exception.
 */
package com.zoho.creator.pricing.impl;

import com.adventnet.tools.prevalent.Wield;
import com.zoho.creator.license.FeatureList;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.license.OPFeatures;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.OPPricingStorage;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.meta.FeatureDetails;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.pricing.meta.PlanConfigHolder;
import com.zoho.zcpi.pricing.meta.PlanType;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ZCPricingConfigImpl extends ZCPricingConfig {
  
  public ZCPricingConfigImpl() throws Exception {
    Wield wield = Wield.getInstance();
    Properties props = wield.getModuleProperties("Plan");
    // A missing or non-numeric planid makes Integer.parseInt throw NumberFormatException, so the
    // configuration cannot be built.
    int creatorPlanId = Integer.parseInt(props.getProperty("planid"));
    String planName = props.getProperty("name");
    String plantype = props.getProperty("type");
    String userType = props.getProperty("userType");
    String version = props.getProperty("version");
    
    CreatorPlan planObj = CreatorPlan.getPlanDetails(creatorPlanId);
    PlanConfigHolder planHolder = PlanConfigHolder.getInstance(PricingConstants.Service.CREATOR);
    PlanConfig plan = PlanConfig.getInstance(planObj);
    plan.setBasicInfo(planName, PlanType.getPlanType(plantype), version, 0);
    
    // Keys 0, 1 and 2 are the bucket types that ZCTransactionImpl.getMaxLimit(Limit) computes: 0
    // for the account, 1 for production apps and 2 for pre-production apps. All three maps exist
    // before any limit value is added.
    Map<Integer, Map<Integer, Long>> maxLimMap = new HashMap<Integer, Map<Integer, Long>>();
    maxLimMap.put(0, new HashMap<Integer, Long>());
    maxLimMap.put(1, new HashMap<Integer, Long>());
    maxLimMap.put(2, new HashMap<Integer, Long>());
    
    props = wield.getModuleProperties("ZCLIMITS");
    
    Map<String, Integer> limitMap = LicenseImpl.getLimitMap();
    Iterator<Map.Entry<String, Integer>> itr = limitMap.entrySet().iterator();

    while (itr.hasNext())
    {
      Map.Entry<String,Integer> entry = itr.next();
      int limID = ((Integer)entry.getValue()).intValue();
      String maxCountStr = props.getProperty((String)entry.getKey());
      // A limit missing from ZCLIMITS is stored as 0, and ZCTransactionImpl.getMaxLimit treats 0
      // as unset and falls back to its built-in defaults.
      long maxCount = maxCountStr != null ? Long.parseLong(maxCountStr) : 0l;
      AccountProfile.addValueToLimitMap(maxLimMap, limID, maxCount);
      LimitDetails limitDetails = new LimitDetails(Limit.getLimit(limID), maxCount, 0l);
      plan.addLimit(limitDetails);
      // Every limit id from the license limit map is recorded in the inherited limitList, whether
      // or not ZCLIMITS gives it a value.
      limitList.add(limID);
    }
    
    List<Integer> licenseFeaturesList = new ArrayList<Integer>();
    if(wield.isModulePresent("ZCFEATURES"))
    {
      props = wield.getModuleProperties("ZCFEATURES");
      Set<String> featureNames = props.stringPropertyNames();
      for(String featureName : featureNames)
      {
        Feature feature = Feature.getFeature(featureName);
        // The property value must be an integer, or parsing throws. Names that Feature.getFeature
        // does not resolve are ignored.
        int featureUsageMode = Integer.parseInt(props.getProperty(featureName));
        if(feature != null && featureUsageMode == 1) //To get only the LIC_BASED features
        {
          licenseFeaturesList.add(feature.getFeatureId());
        }
      }
    }

    // Created only after both the limit buckets and the license feature ids are complete, because
    // later limit and feature checks read them from this storage.
    OPPricingStorage.createOPPricingStorage(maxLimMap, licenseFeaturesList);

    Map<Integer, FeatureDetails> features = new HashMap<Integer, FeatureDetails>();
    FeatureList.OnPremiseFeature opFeatureList = OPFeatures.getFeatures(planName);
    // The on-premise features form a chain that is followed through getNextFeature until it ends
    // in null. Each feature is enabled with value 1 and added to the inherited
    // planBasedFeatureList.
    while(opFeatureList != null)
    {
      int fId = opFeatureList.getFeatureId();
      planBasedFeatureList.add(fId);
      Feature feature = Feature.getFeatureFromId(fId);
      FeatureDetails featureDetails = new FeatureDetails(feature, 1);
      features.put(fId, featureDetails);
      opFeatureList = opFeatureList.getNextFeature();
    }
    plan.setFeatures(features);
    planHolder.addPlanConfig(plan, false);
    addPlanConfigHolder(planHolder);
  }
}
