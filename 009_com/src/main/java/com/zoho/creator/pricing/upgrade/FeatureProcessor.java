/*
 * Applies a set of feature usage-mode changes for the current account. process() loads the stored
 * ZC_Feature_UsageMode rows for every feature id in featuresMap with one query, then inserts or
 * updates each row in memory. For every feature whose mode actually changes, it dispatches to a
 * side-effect handler: ids known to the Feature enum go to planFeatureHandler, which picks a
 * UsageHandler, and all other ids go to propertyHandler. The transaction object supplies the
 * previous plan and subscription modes, which decide the starting mode of new rows and whether the
 * system-level enable or disable variants are used. All row changes are written in a single update
 * after the loop.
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.pricing.ZCTransObject;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;
import com.zoho.creator.search.SearchUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FeatureProcessor
{
	
	private ZCTransObject zctransObj = null;
	private long zcAccountId;
	
	/**
	 * Maps feature id to the requested usage mode; the constructor replaces this default with the
	 * caller's map, whose keys drive both the query and the loop.
	 */
	private Map<Integer, Integer> featuresMap = new HashMap();
	
	/**
	 * Null when no transaction object is given; a new row then starts with no detected change.
	 */
	private Integer prevPlanNo = null;
	
	protected static Logger LOGGER = Logger.getLogger(FeatureProcessor.class.getName());
	
	public FeatureProcessor(Map<Integer, Integer> featuresMap_p, ZCTransObject zctransObj_p)  throws Exception
	{
		zctransObj = zctransObj_p;
		featuresMap = featuresMap_p;
		prevPlanNo = ((zctransObj_p == null) ? null : zctransObj_p.getPrevPlanNo());
		// The account id comes from the current account context, not from the transaction object,
		// and is stamped on every inserted row.
		zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
	}
	
 	public void process() throws Exception
	{
 		SelectQuery featureQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
 		featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_ID"));
 		featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID"));
 		featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "FEATURE_ID"));
 		featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_MODE"));
 		
 		// The keys become the IN list, so the query returns only rows for the features being
 		// processed.
 		Integer[] featureIds = (Integer[]) featuresMap.keySet().toArray(new Integer[featuresMap.size()]);
 		
 		Column feature_id_col = new Column("ZC_Feature_UsageMode", "FEATURE_ID");
 		// 8: IN comparator
 		Criteria feature_id_cri = CDACriteria.get(feature_id_col, featureIds, 8);
 		featureQuery.setCriteria(feature_id_cri);
 		
 		DataObject usageModeObj = ZohoCreatorUtil.getPersistence().get(featureQuery);
 		
 		for (Map.Entry<Integer, Integer> featureEntry : featuresMap.entrySet())
 		{
 			int featureId = featureEntry.getKey();
 			int usageMode = featureEntry.getValue();
 			Criteria crit = CDACriteria.get(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), featureId, 0);
 			// Looks up this feature's row in the DataObject already loaded, so no query runs per
 			// feature; null means the account has no row yet.
 			Row featureRow = usageModeObj.getRow("ZC_Feature_UsageMode", crit);
 			// Defaulting oldMode to the requested mode means no handler runs unless a change is
 			// found below.
 			int oldMode = usageMode;
 			if (featureRow == null) 
 			{
 				// For a new row, the previous plan decides the starting mode. For example, a
 				// request of 0 where the previous plan allowed the feature gives oldMode 1, so the
 				// feature is treated as switched off. Features outside the configured feature list
 				// keep oldMode equal to the request.
 				if ((prevPlanNo != null) && (ZCPricingConfig.getInstance().getFeatureList().contains(Integer.valueOf(featureId))))
				{
					oldMode = (PricingUtil.isFeatureAllowedInPlan(prevPlanNo.intValue(), featureId)) ? 1 : 0;
				}
				featureRow = new Row("ZC_Feature_UsageMode");
				featureRow.set("FEATURE_ID", Integer.valueOf(featureId));
				featureRow.set("ZC_ACCOUNT_ID", Long.valueOf(zcAccountId));
				featureRow.set("USAGE_MODE", Integer.valueOf(usageMode));
				usageModeObj.addRow(featureRow);
			}
 			else
			{
				// An existing row is written back only when its stored mode differs, which avoids
				// needless updates.
				oldMode = ((Integer) featureRow.get("USAGE_MODE")).intValue();
				if (oldMode != usageMode) 
				{
					featureRow.set("USAGE_MODE", Integer.valueOf(usageMode));
					usageModeObj.updateRow(featureRow);
				}
			}
 			if (oldMode != usageMode) 
			{
 				// Ids without a Feature enum value are handled as property switches.
 				Feature feature = Feature.getFeatureFromId(featureId);
 				if (feature != null) 
 				{
 					planFeatureHandler(feature, usageMode, oldMode);
 				} 
 				else 
 				{
 					propertyHandler(featureId, usageMode, oldMode);
 				}
 			}
 		}
 		// Persisted once, after every handler has already run; handler exceptions are logged
 		// inside the handlers, so they never skip this write.
 		ZohoCreatorUtil.getPersistence().update(usageModeObj);
	}
 	
 	/**
 	 * Does nothing for features with no UsageHandler. Exceptions are logged rather than thrown, so
 	 * one failing feature does not stop process() from handling the rest.
 	 */
 	private void planFeatureHandler(Feature feature, int usageMode, int oldMode) 
	{
		try 
		{
			UsageHandler fuhObj = UsageHandler.getFeatureUsage(feature);
			
			if (fuhObj != null) 
			{
				// On the disable path, a current transaction mode of RECURRING_FAILED_CANCEL
				// selects systemDisable; any other mode, or no transaction, selects a plain
				// disable.
				if(isFeatureDisable(usageMode, oldMode))
				{
					if(zctransObj != null && zctransObj.getMode() == PricingConstants.SubscriptionMode.RECURRING_FAILED_CANCEL )
					{
						fuhObj.systemDisable();
						return;
					}
					
					fuhObj.disable();
					return;
				}
				else
				{
					// On any other change only systemEnable can run, and only for a first-time
					// upgrade whose previous transaction mode was RECURRING_FAILED_CANCEL;
					// otherwise nothing is done here.
					if(zctransObj != null && zctransObj.getFirstTimeUpgrade() && zctransObj.getPreZCTransMode() == PricingConstants.SubscriptionMode.RECURRING_FAILED_CANCEL )
					{
						fuhObj.systemEnable();
					}
				}
			}
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception Occurred while updating plan related features", ex);
		}
	}
	
	/**
	 * Acts on only two property ids; any other id falls through the switch with no effect. Errors
	 * are logged and swallowed.
	 */
	private void propertyHandler(int featureId, int switchMode, int oldmode)
	{
		try {
			switch(featureId)
			{
				// global search
				case 111:
					if(FeatureStatusUtil.isGlobalSearchEnabled()) {
						// Any mode other than 1 disables search, and nothing happens at all unless
						// global search is enabled.
						if (switchMode == 1)
							SearchUtil.enableSearch();
						else
							SearchUtil.disableSearch();
					}
					break;
				// Creator 5
				case 500:
					// Only a status of -1, derived from the new and old modes, starts the
					// migration; every other status leaves things unchanged.
					int propertySwitchStatus=MetaDataUtil.getC5SwitchStatus(switchMode,oldmode);
					LOGGER.log(Level.INFO,"Zid in featureEnableDisableOperation method is {0}", new Object[]{AppCreatorUtil.getZohoSpaceId()});

					switch(propertySwitchStatus)
					{
						// property enabled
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
		catch (Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Exception ### ", exception);
		}
	}
	
	/**
	 * True only for a switch from a non-zero mode to 0: (0,1) gives true, while (0,0) and (1,0)
	 * give false.
	 */
	private boolean isFeatureDisable(int usageMode, int oldMode) 
	{
		if(usageMode == 0)
		{
			return oldMode != 0;
		}
		return false;
	}
	
}
