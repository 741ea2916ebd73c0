/*
 * Builds the pricing configuration for the single plan named in the "Plan" module properties: it
 * sets that plan's name, type, version and unlimited flag, records each ZCLIMITS entry as a limit
 * with its maximum, and collects the features listed for the plan name by walking a linked chain.
 * The finished plan is stored in the inherited planDetails map under its creator plan id. All work
 * happens in the constructor, so a missing property or unknown limit name makes construction
 * throw.
 */
package com.zoho.creator.pricing.wrapper;

import com.adventnet.tools.prevalent.Wield;
import com.zoho.creator.license.FeatureList;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.license.OPFeatures;
import com.zoho.creator.pricing.FeatureDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.LimitDetails;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.meta.Feature;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ZCPricingConfigImpl extends ZCPricingConfig {
	

	public ZCPricingConfigImpl() throws Exception {
		super();
		Wield wield=Wield.getInstance();
		Properties props = wield.getModuleProperties("Plan");
		int creatorPlanId=Integer.parseInt(props.getProperty("planid"));
		String planName=props.getProperty("name");
		String plantype=props.getProperty("type");
		String userType=props.getProperty("userType");
		String version=props.getProperty("version");
		PlanConfig plan=PlanConfig.getPlanDetails(creatorPlanId);
		plan.setPlanName(planName);
		plan.setPlanType(plantype);
		plan.setVersion(version);
		// A userType of exactly "unlimited" marks the plan unlimited; any other or missing value
		// does not.
		plan.setUnlimitedPlan("unlimited".equals(userType)?true:false);

		Map<String,Long> maxLimMap = new HashMap<>();
		props = wield.getModuleProperties("ZCLIMITS");
		Map<String, Integer> limitMap=LicenseImpl.getLimitMap();
		Set<String> limitNames=props.stringPropertyNames();
		for(String limitName:limitNames){
			// Each ZCLIMITS property name must be a key of LicenseImpl's limit map, since an
			// unknown name unboxes null and throws; the property value must parse as a long.
			int limID=limitMap.get(limitName);
			Limit limit = Limit.getLimit(limID);
			long maxCount=Long.parseLong(props.getProperty(limitName));
			maxLimMap.put(limit.getLimitName(), maxCount);
			LimitDetails limitDetails=new LimitDetails(limit, maxCount, 0L);
			plan.addLimit(limitDetails);
			limitList.add(limID);
		}	
		props = wield.getModuleProperties("ZCFEATURE");
		Map<Integer,FeatureDetails> features=new HashMap<>();
		// Walk the chain of on-premise features licensed for this plan
		FeatureList.OnPremiseFeature opFeatureList = OPFeatures.getFeatures(planName);
		// Each feature in the chain gets a FeatureDetails with value 1 and its id added to the
		// inherited planBasedFeatureList; a null first link leaves the plan with no features.
		while(opFeatureList!=null)
		{
		    int fId = opFeatureList.getFeatureId();
			planBasedFeatureList.add(fId);
			Feature feature = Feature.getFeatureFromId(fId);
		 	FeatureDetails featureDetails = new FeatureDetails(feature, 1);
			features.put(fId, featureDetails);
			opFeatureList = opFeatureList.getNextFeature();
		}
		plan.setFeatures(features);
		planDetails.put(plan.getCreatorPlanId(), plan);
}

}
