/*
 * Writes per-account feature usage modes (1 on, 0 off) into the ZC_Feature_UsageMode table and
 * runs side effects for each feature whose mode changes. A caller builds the processor from a map
 * of feature id to mode, or from feature objects that also carry audit values, and then calls
 * process. process loads the stored rows for all requested ids in one query and adds or updates
 * rows in memory. It sends each change to planFeatureHandler for known plan features or to
 * propertyHandler otherwise, then persists every row change with a single update.
 */
package com.zoho.creator.pricing.upgrade;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.search.SearchUtil;
import com.zoho.zcpi.pricing.dto.ZCTransObject;
import com.zoho.zcpi.pricing.meta.TransType;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FeatureProcessor {

	private ZCTransObject zctransObj = null;
	private long zcAccountId;
	/**
	 * Feature id to requested usage mode; the map constructor keeps the caller's map itself, and
	 * process iterates it.
	 */
	private Map<Integer, Integer> featuresMap = new HashMap<Integer, Integer>();
	/**
	 * Plan the account was on before this transaction, or null when there is no transaction
	 * object; it is only used to derive the old mode of features without a stored row.
	 */
	private Integer prevPlanNo = null;
	/**
	 * Filled only by the set constructor, so with the map constructor setAuditValues receives null
	 * and leaves the audit columns untouched.
	 */
	private Map<Integer, ZCFeature> zcFeatures = new HashMap<Integer, ZCFeature>();

	protected static Logger LOGGER = Logger.getLogger(FeatureProcessor.class.getName());

	/**
	 * Takes the account id from the current account at construction time, and every new row is
	 * stamped with it.
	 */
	public FeatureProcessor(Map<Integer, Integer> featuresMap, ZCTransObject zctransObj) throws Exception {
		this.zctransObj = zctransObj;
		this.featuresMap = featuresMap;
		this.prevPlanNo = zctransObj != null ? zctransObj.getPrevPlanNo() : null;
		zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();

	}

	/**
	 * The features with their audit values (part 007's form), stored with the usage mode.
	 */
	public FeatureProcessor(Set<ZCFeature> zcFeatureSet, ZCTransObject zctransObj) throws Exception {
		// Both maps are keyed by id, so a feature id that appears twice keeps the mode and audit
		// values of whichever object is iterated last.
		this(new HashMap<Integer, Integer>(), zctransObj);
		for (ZCFeature zcFeature : zcFeatureSet) {
			featuresMap.put(zcFeature.getFeatureId(), zcFeature.getUsageMode());
			zcFeatures.put(zcFeature.getFeatureId(), zcFeature);
		}
	}

	/**
	 * Audit columns are copied only when set on the feature, so a null modifier or time leaves the
	 * row's existing value in place.
	 */
	private void setAuditValues(ZCFeature zcFeature, Row featureRow) {
		if (zcFeature == null) {
			return;
		}
		if (zcFeature.getModifiedBy() != null) {
			featureRow.set("MODIFIED_BY", zcFeature.getModifiedBy());
		}
		if (zcFeature.getModifiedDateTime() != null) {
			featureRow.set("MODIFIED_DATETIME", zcFeature.getModifiedDateTime());
		}
	}

	public void process() throws Exception {
		SelectQuery featureQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
		featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_ID"));
		featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID"));
		featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "FEATURE_ID"));
		featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_MODE"));
		// All ids are fetched in one query, and the loop below looks up each id in the loaded
		// DataObject instead of querying per feature.
		Integer[] featureIds = featuresMap.keySet().toArray(new Integer[featuresMap.size()]);
		featureQuery.setCriteria(ZCCriteria.get(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), featureIds, 8));
		DataObject usageModeObj = ZohoCreatorUtil.getPersistence().get(featureQuery);

		for (Map.Entry<Integer, Integer> featureEntry : featuresMap.entrySet()) {
			int featureId = featureEntry.getKey();
			int usageMode = featureEntry.getValue();// 1(feature enable)---0(disable)
			Criteria crit = ZCCriteria.get(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), featureId, 0);
			Row featureRow = usageModeObj.getRow("ZC_Feature_UsageMode", crit);
			// Starting oldMode equal to usageMode means no handler fires unless a real change is
			// found; for example, a new row with no previous plan keeps oldMode equal to the
			// request.
			int oldMode = usageMode;

			if (featureRow == null) { // newly added feature
				// without a stored row, the old mode is taken from the previous plan
				if (prevPlanNo != null && ZCPricingConfig.getInstance().getFeatureList().contains(featureId)) {
					// Example: requesting mode 1 for a feature not allowed in the previous plan
					// gives oldMode 0, so the enable side effects run even though no row existed.
					oldMode = PricingUtil.isFeatureAllowedInPlan(prevPlanNo, featureId) ? 1 : 0;
				}
				featureRow = new Row("ZC_Feature_UsageMode");
				featureRow.set("FEATURE_ID", featureId);
				featureRow.set("ZC_ACCOUNT_ID", zcAccountId);
				featureRow.set("USAGE_MODE", usageMode);
				setAuditValues(zcFeatures.get(featureId), featureRow);
				usageModeObj.addRow(featureRow);

			} else {
				oldMode = (Integer) featureRow.get("USAGE_MODE");
				// Unchanged rows are not touched, so their audit columns keep their old values.
				if (oldMode != usageMode) {
					featureRow.set("USAGE_MODE", usageMode);
					setAuditValues(zcFeatures.get(featureId), featureRow);
					usageModeObj.updateRow(featureRow);
				}
			}

			// Handlers run before the final persistence update, and they catch their own
			// exceptions, so one failing feature does not stop the other features or the write.
			if (oldMode != usageMode) {
				Feature feature = Feature.getFeatureFromId(featureId);
				if (feature != null) {
					planFeatureHandler(feature, usageMode, oldMode);
				} else {

					propertyHandler(featureId, usageMode, oldMode);

				}
			}
		}
		// Sends every row added or updated in the loop in one call.
		ZohoCreatorUtil.getPersistence().update(usageModeObj);
	}

	private void planFeatureHandler(Feature feature, int usageMode, int oldMode) {
		try {
			UsageHandler fuhObj = UsageHandler.getFeatureUsage(feature);
			if (fuhObj != null) {
				Long startTime = System.currentTimeMillis();
				// systemEnable is reached only when the feature is turning on under a
				// SYSTEM_ENABLE transaction. Every other change takes this branch, where
				// SYSTEM_DISABLE picks systemDisable and anything else, including a missing
				// transaction object, picks disable.
				if (isFeatureDisable(usageMode, oldMode) || zctransObj == null || zctransObj.getTransType() != TransType.SYSTEM_ENABLE) {
					if (zctransObj != null && zctransObj.getTransType() == TransType.SYSTEM_DISABLE) {
						fuhObj.systemDisable();
					} else {
						fuhObj.disable();
					}
				} else {
					fuhObj.systemEnable();
				}
				LOGGER.log(Level.SEVERE, "Execution class name - {0}, Usage mode - {1}, Time taken - {2} ms",
						new String[] { fuhObj.getClass().getName(), String.valueOf(usageMode),
								String.valueOf(System.currentTimeMillis() - startTime) });
			}

		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception Occurred while updating plan related features", ex);
		}
	}

	/**
	 * Handles feature ids that have no Feature entry; ids other than the two cases below only log
	 * the timing line.
	 */
	private void propertyHandler(int featureId, int usageMode, int oldMode) {
		try {
			Long startTime = System.currentTimeMillis();
			switch (featureId) {
			case 111: {
				// Search is switched only when global search is enabled; otherwise the stored mode
				// changes with no search side effect.
				if (FeatureStatusUtil.isGlobalSearchEnabled()) {
					if (usageMode == 1) {
						SearchUtil.enableSearch();
					} else {
						SearchUtil.disableSearch();
					}
				}
				break;
			}
			case 500: {
				int propertySwitchStatus = MetaDataUtil.getC5SwitchStatus(usageMode, oldMode);
				LOGGER.log(Level.INFO, "Zid in featureEnableDisableOperation method is {0}", new Object[] { AppCreatorUtil.getZohoSpaceId() });
				// Only status -1 runs the migration, and a migration failure is logged here so the
				// timing line is still logged.
				switch (propertySwitchStatus) {
				case -1:
					try {
						LOGGER.severe("Starting migration for C5 property enabled..");
						CreatorFiveMigration.getInstance().doC5EnabledMigration();
						LOGGER.severe("Finished migration for C5 property enabled..");
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception occured while running migration for C5 property enabled.. ", e);
					}
				}
				break;
			}
			}
			LOGGER.log(Level.SEVERE, "Execution Feature id - {0}, Usage mode - {1}, Time taken - {2} ms",
					new String[] { String.valueOf(featureId), String.valueOf(usageMode),
							String.valueOf(System.currentTimeMillis() - startTime) });
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception ### ", ex);
		}
	}

	/**
	 * True only for a move to 0 from any non-zero mode: 1 to 0 gives true, and 0 to 1 gives false.
	 */
	private boolean isFeatureDisable(int usageMode, int oldMode) {
		return (usageMode == 0 && oldMode != 0);
	}
}
