/*
 * Builds the single on-premise Creator plan configuration when the class is constructed, using
 * module properties read through Wield. The "Plan" module gives the plan id, name, type, user type
 * and version. "ZCLIMITS" gives a maximum count for each limit. The optional "ZCFEATURES" module
 * marks license features as on when their value is 1. Limits feed both the PlanConfig and a
 * max-limit map, which is handed to OPPricingStorage together with the license feature ids. Plan
 * features come from walking the OPFeatures chain for the plan name, and the finished plan is
 * registered through its Creator PlanConfigHolder.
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
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ZCPricingConfigImpl extends ZCPricingConfig
{
	public ZCPricingConfigImpl() throws Exception
	{
		Wield wield = Wield.getInstance();
		Properties props = wield.getModuleProperties("Plan");
		
		// A missing or non-numeric planid makes parseInt throw NumberFormatException, and
		// construction fails through the declared throws clause.
		int creatorPlanId = Integer.parseInt(props.getProperty("planid"));
		String planName = props.getProperty("name");
		String plantype = props.getProperty("type");
		String userType = props.getProperty("userType");
		String version = props.getProperty("version");

		CreatorPlan planObj = CreatorPlan.getPlanDetails(creatorPlanId);
		PlanConfigHolder planHolder = PlanConfigHolder.getInstance(PricingConstants.Service.CREATOR);
		
		PlanConfig plan = PlanConfig.getInstance(planObj);
		plan.setBasicInfo(planName, PlanType.getPlanType(plantype), version, 0);
		
		// The inner maps for keys 0, 1 and 2 exist before any limit is added, so
		// AccountProfile.addValueToLimitMap always receives a fully prepared outer map.
		Map<Integer, Map<Integer, Long>> maxLimMap = new HashMap<Integer, Map<Integer,Long>>();
		maxLimMap.put(0, new HashMap<Integer, Long>());
		maxLimMap.put(1, new HashMap<Integer, Long>());
		maxLimMap.put(2, new HashMap<Integer, Long>());
		props = wield.getModuleProperties("ZCLIMITS");
		Map<String, Integer> limitMap = LicenseImpl.getLimitMap();
		Set<String> limitNames = props.stringPropertyNames();
		for(String limitName:limitNames)
		{
			// Each property name must be present in LicenseImpl's limit map; an unknown name
			// yields null, and unboxing it into int throws NullPointerException.
			int limID = limitMap.get(limitName);
			Limit limit = Limit.getLimit(limID);
			long maxCount = Long.parseLong(props.getProperty(limitName));
			AccountProfile.addValueToLimitMap(maxLimMap, limit.getLimitId(), maxCount);
			LimitDetails limitDetails = new LimitDetails(limit, maxCount, 0);
			plan.addLimit(limitDetails);
			// limitList is not declared here, so it comes from ZCPricingConfig; every configured
			// limit id is recorded there as well as in the plan.
			limitList.add(limID);
		}
		
		List<Integer> licenseFeaturesList = new ArrayList<Integer>();
		if(wield.isModulePresent("ZCFEATURES"))
		{
			props = wield.getModuleProperties("ZCFEATURES");
			Set<String> featureNames = props.stringPropertyNames();
			for(String featureName:featureNames)
			{
				Feature feature = Feature.getFeature(featureName);
				// The value is parsed before the null check, so even feature names that Feature
				// does not know must carry numeric values; only mode 1 enables a feature.
				int featureUsageMode = Integer.parseInt(props.getProperty(featureName));
				if(feature != null && featureUsageMode == 1)
				{
					licenseFeaturesList.add(feature.getFeatureId());
				}
			}
		}
		// The storage is created only after both the limit map and the license feature list have
		// been filled.
		OPPricingStorage.createOPPricingStorage(maxLimMap, licenseFeaturesList);
		
		FeatureList.OnPremiseFeature opFeatureList = OPFeatures.getFeatures(planName);
		Map<Integer, FeatureDetails> features = new HashMap<>();
		// OPFeatures returns a linked chain that is followed through getNextFeature until null; a
		// null head leaves the plan with an empty feature map.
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
