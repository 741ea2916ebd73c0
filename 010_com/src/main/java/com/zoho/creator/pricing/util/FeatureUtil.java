/*
 * Answers feature questions for the current account: a display name by id, the enabled flag, the
 * usage mode and whether an entry exists. Enabled flags are cached per thread in featureUsageMap,
 * which fillFeatureUsageMode fills from the plan's feature usage-mode rows. isFeatureEnabled reads
 * that cache first and asks Feature.getInstance only for ids the cache lacks, so until the fill
 * runs on a thread, every check goes to Feature.getInstance.
 */
package com.zoho.creator.pricing.util;

import com.zoho.creator.entitymodel.appcreator.ZC_Feature_UsageMode;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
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
	 * Per-thread cache from feature id to enabled flag, starting empty on each thread; no method
	 * of this class removes entries from it.
	 */
	private static ThreadLocal<Map<Integer, Boolean>> featureUsageMap = ZSecThreadLocal.withInitial(HashMap::new);
	
	public static Map<Integer, String> getFeatureMap() {
		return FeatureConstants.FEATUREMAP;
	}
	
	/**
	 * Looks up the name in FEATUREMAP first, then in the Feature meta by id, and finally falls
	 * back to the id as text, so an unknown id 42 gives "42".
	 */
	public static String getFeatureName(int featureId) {
		String featureName = getFeatureMap().get(featureId);
		if( featureName == null ) {
			featureName = Feature.getFeatureFromId(featureId) != null ? Feature.getFeatureFromId(featureId).getName() : ""+featureId;
		}
		return featureName;
	}
	
	public static boolean isFeatureEnabled(int featureid) {
		if(featureUsageMap.get().containsKey(featureid)) {
			return featureUsageMap.get().get(featureid);
		}
		return com.adventnet.appcreator.feature.Feature.getInstance(featureid).isEnabled();
	}
	
	public static int getUsageMode(int featureid) {
		return com.adventnet.appcreator.feature.Feature.getInstance(featureid).getUsageMode();
	}
	
	public static boolean isEntryAvailable(int featureid) {
		return com.adventnet.appcreator.feature.Feature.getInstance(featureid).isEntryAvailable();
	}
	
	public static void fillFeatureUsageMode() {
		logger.log(Level.SEVERE,"::: Size of feature usage map - {0} , feature list {1} :::", new Object[] {featureUsageMap.get().size(), featureUsageMap.get()});
		// The map is filled only while it is empty, so a thread that already holds any entries
		// never reloads them.
		if(featureUsageMap.get().size() == 0) {
			Iterator<ZC_Feature_UsageMode> zcFeatureModeRows = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getFeatureUsageMode();
			while(zcFeatureModeRows.hasNext()) {
				ZC_Feature_UsageMode zcFeatureUsageMode = zcFeatureModeRows.next();
				// The flag is computed from the row itself instead of through Feature.getInstance.
				boolean isFeatureEnabled = new com.adventnet.appcreator.feature.Feature(zcFeatureUsageMode.getFeatureId(), zcFeatureUsageMode).isEnabled();
				featureUsageMap.get().put(zcFeatureUsageMode.getFeatureId(), isFeatureEnabled);
			}
			logger.log(Level.SEVERE,"::: Fetching Account feature properties from table - {0} , count - {1} :::", new Object[] {featureUsageMap.get(), featureUsageMap.get().size()});
		}
	}
}
