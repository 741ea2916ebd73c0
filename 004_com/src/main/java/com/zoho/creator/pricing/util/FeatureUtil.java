/*
 * Resolves feature names and answers feature-enabled checks, optionally from a per-thread cache.
 * fillFeatureUsageMode loads every feature usage row of the current account's plan into the
 * thread's map once, while it is empty. After that, isFeatureEnabled on the same thread answers
 * only from that map, treating any feature not loaded as disabled. Before filling, or on a thread
 * never filled, each check goes to the Feature instance directly.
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

public class FeatureUtil {
	/**
	 * Per-thread cache of feature id to enabled flag; an empty map means not filled, which
	 * switches isFeatureEnabled to direct lookups.
	 */
	private static ThreadLocal<Map<Integer, Boolean>> featureUsageMap = ZSecThreadLocal.withInitial(HashMap::new);  
	public static Map<Integer, String> getFeatureMap() {
		return FeatureConstants.FEATUREMAP;
	}
	
	/**
	 * Tries the constants map first, then the Feature enum's name, and finally the id itself as
	 * text, e.g. an unknown 999 yields "999".
	 */
	public static String getFeatureName(int featureId) {
		String featureName = getFeatureMap().get(featureId);
		if(featureName == null) {
			featureName = Feature.getFeatureFromId(featureId) != null ? Feature.getFeatureFromId(featureId).getName() : ""+ featureId;
		}
		return featureName;
	}
	
	public static boolean isFeatureEnabled(int featureid) {
		if(featureUsageMap.get().size() != 0 ) {
			return featureUsageMap.get().containsKey(featureid) ? featureUsageMap.get().get(featureid) : false;
		}
		return com.adventnet.appcreator.feature.Feature.getInstance(featureid).isEnabled();
	}
	
	/**
	 * Not cached: usage mode and entry availability always go to the Feature instance, even after
	 * filling.
	 */
	public static int getUsageMode(int featureid) {
		return com.adventnet.appcreator.feature.Feature.getInstance(featureid).getUsageMode();
	}
	
	public static boolean isEntryAvailable(int featureid) {
		return com.adventnet.appcreator.feature.Feature.getInstance(featureid).isEntryAvailable();
	}
	
	public static void fillFeatureUsageMode() {
		// The size check makes filling happen at most once per thread while the map stays
		// non-empty, so later plan changes are not picked up on that thread.
		if(featureUsageMap.get().size() == 0 ) {
			Iterator<ZC_Feature_UsageMode> zcFeatureModeRows = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getFeatureUsageMode();
			while(zcFeatureModeRows.hasNext()) {
				ZC_Feature_UsageMode zcFeatureUsageMode = zcFeatureModeRows.next();
				boolean isFeatureEnabled = new com.adventnet.appcreator.feature.Feature(zcFeatureUsageMode.getFeatureId(), zcFeatureUsageMode).isEnabled();
				featureUsageMap.get().put(zcFeatureUsageMode.getFeatureId(), isFeatureEnabled);
			}
		}
	}
}
