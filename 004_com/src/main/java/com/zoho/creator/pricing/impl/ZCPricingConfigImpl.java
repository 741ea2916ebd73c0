/*
 * Builds the Creator plan configuration from Wield module properties when constructed. The "Plan"
 * module supplies plan id, name, type and version, "ZCLIMITS" supplies a maximum per limit name,
 * and the plan name selects the feature chain. Limits and features are recorded both on the
 * PlanConfig and in the inherited limitList and planBasedFeatureList. The built per-bucket maxima
 * replace ZCTransactionImpl.maxLimitMap, which getMaxLimit later reads. The finished plan is
 * registered in the CREATOR PlanConfigHolder, which is then added to this config.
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
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.meta.FeatureDetails;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.pricing.meta.PlanConfigHolder;
import com.zoho.zcpi.pricing.meta.PlanType;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ZCPricingConfigImpl extends ZCPricingConfig{

	public ZCPricingConfigImpl() throws Exception{
		Wield wield = Wield.getInstance();
		Properties props =(Properties)wield.getModuleProperties("Plan");
			
		// A missing or non-numeric planid makes parseInt throw, so construction fails.
		int creatorPlanId =Integer.parseInt((String)props.getProperty("planid"));
		String planName = (String)props.getProperty("name");
		String plantype = (String)props.getProperty("type");
		String userType = (String)props.getProperty("userType");
		String version = (String)props.getProperty("version");
		
		CreatorPlan planObj = CreatorPlan.getPlanDetails(creatorPlanId);
		PlanConfigHolder planHolder = PlanConfigHolder.getInstance(PricingConstants.Service.CREATOR);
		PlanConfig plan = PlanConfig.getInstance(planObj);
		plan.setBasicInfo(planName, PlanType.getPlanType(plantype),version,0);
		
		Map<Integer,Map<Integer,Long>> maxLimMap=new HashMap<Integer,Map<Integer,Long>>();

		props = (Properties)wield.getModuleProperties("ZCLIMITS");
		Map<String, Integer> limitMap=LicenseImpl.getLimitMap();
		Set<String> limitNames=props.stringPropertyNames();
		Iterator<String> iter=limitNames.iterator();
		while(iter.hasNext())
		{
			String limitName=(String)iter.next();
			// Every property name must be a key of the license limit map; otherwise unboxing null
			// throws and construction fails.
			int limID=limitMap.get(limitName).intValue();
			Limit limit=Limit.getLimit(limID);
			long maxCount=Long.parseLong(props.getProperty(limitName));
			AccountProfile.addValueToLimitMap(maxLimMap,limit.getLimitKey(),maxCount);
			LimitDetails limitDetails = new LimitDetails(limit, maxCount, 0L);
			plan.addLimit(limitDetails);
			limitList.add( limID);
		}
		// Replaces the shared static map with the one built here, so each construction resets all
		// maxima that ZCTransactionImpl reports.
		ZCTransactionImpl.maxLimitMap=maxLimMap;
		
		props = (Properties)wield.getModuleProperties("ZCFEATURE");

		Map<Integer, FeatureDetails> features = new HashMap<Integer, FeatureDetails>();
		FeatureList.OnPremiseFeature opFeatureList = OPFeatures.getFeatures(planName);
		// Walks the linked chain of features for this plan name until getNextFeature returns null,
		// enabling each one with value 1.
		while(opFeatureList !=null)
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
