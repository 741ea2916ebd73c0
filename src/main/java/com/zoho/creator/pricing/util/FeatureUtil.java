/*
 * Maps feature ids to display names and decides whether a feature is enabled. isFeatureEnabled
 * first treats published beta features as on. It then uses a per-thread map of account feature
 * states when that map has an entry, and otherwise asks the live Feature instance.
 * fillFeatureUsageMode fills that map from the account's plan rows, so it must run on the same
 * thread before lookups for the cached values to be used.
 */
package com.zoho.creator.pricing.util;

import com.zoho.creator.entitymodel.appcreator.ZC_Feature_UsageMode;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.BetaFeature;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.security.threadlocal.ZSecThreadLocal;
import com.zoho.zcps.pricing.constants.FeatureConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FeatureUtil {
	
	protected static Logger logger = Logger.getLogger(FeatureUtil.class.getName());

	/**
	 * Each thread has its own map, created from HashMap::new, so values filled on one thread are
	 * invisible to lookups on another.
	 */
	private static ThreadLocal<Map<Integer,Boolean>> featureUsageMap = ZSecThreadLocal.withInitial(HashMap::new);

	public static Map<Integer, String> getFeatureMap() {
		return FeatureConstants.FEATUREMAP;
	}

	public static String getFeatureName(int featureId) {
		// Lookup order is the constants map, then the Feature definition's name, then the id
		// itself as text; for example, an id known to neither gives "9999" for 9999.
		String featureName = getFeatureMap().get(featureId);
		if (featureName == null) {
			featureName = Feature.getFeatureFromId(featureId) != null ? Feature.getFeatureFromId(featureId)
					.getName() : "" + featureId;
		}
		return featureName;
	}

	public static boolean isFeatureEnabled(int featureid) {
		// Only a beta feature that is both supported in this deployment and published is forced
		// on; any other beta feature falls through to the normal checks.
		if (BetaFeature.isBetaFeature(featureid)) {
			BetaFeature betaFeature = BetaFeature.getBetaFeature(featureid);
			if (betaFeature.isSupportedInCurrentDeployment()
					&& betaFeature.isPublished()) {
				return true;
			}
		}
		// A cached false wins over the live feature state, so once the map is filled it decides
		// every id it contains.
		if(featureUsageMap.get().containsKey(featureid)) {
			return featureUsageMap.get().get(featureid);
		}else {
			return com.adventnet.appcreator.feature.Feature
					.getInstance(featureid).isEnabled();
		}
	}    
    
    public static int getUsageMode(int featureid) {
    	// Usage mode and entry existence always come from the live Feature instance and ignore the
    	// per-thread map.
    	return com.adventnet.appcreator.feature.Feature.getInstance(featureid).getUsageMode();
    }
    
    public static boolean isEntryAvailable(int featureid){
    	return com.adventnet.appcreator.feature.Feature.getInstance(featureid).isEntryAvailable();
    }

	public static void fillFeatureUsageMode() {

		logger.log(Level.SEVERE, "::: Size of feature usage map - {0} , feature list {1} :::",
				new Object[] { featureUsageMap.get().size(), featureUsageMap.get() });

		// The map is filled only while empty, so a thread that already holds entries keeps them
		// and does not reload from the plan.
		if (featureUsageMap.get().size() == 0) {

			Iterator<ZC_Feature_UsageMode> zcFeatureModeRows = MetaManagerBeanImpl.getInstance().getAccount()
					.getPlanDetails().getFeatureUsageMode();

			while (zcFeatureModeRows.hasNext()) {
				ZC_Feature_UsageMode zcFeatureUsageMode = zcFeatureModeRows.next();
				boolean isFeatureEnabled = new com.adventnet.appcreator.feature.Feature(
						zcFeatureUsageMode.getFeatureId(), zcFeatureUsageMode).isEnabled();
				// If the plan lists a feature id twice, the later row's state overwrites the
				// earlier one.
				featureUsageMap.get().put(zcFeatureUsageMode.getFeatureId(), isFeatureEnabled);
			}

			logger.log(Level.SEVERE, "::: Fetching Account feature properties from table - {0} , count - {1} :::",
					new Object[] { featureUsageMap.get(), featureUsageMap.get().size() });

		}
	}    
}
