/*
 * Stores each feature's usage mode for the current account in ZC_Feature_UsageMode and runs
 * follow-up actions for features whose mode changed. The constructor captures the transaction
 * object, its previous plan number and the account id. process reads the stored rows for all given
 * feature ids in one query, then inserts or updates one row per feature. Where a mode changed, it
 * hands off to planFeatureHandler for ids that resolve to a Feature, or to propertyHandler
 * otherwise. All row changes are written back in a single update after the loop; both handlers log
 * their own exceptions instead of throwing, so the loop and the final write still run.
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

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FeatureProcessor {

   	private ZCTransObject zctransObj = null;
    private long zcAccountId;
    private Set<ZCFeature> zcFeatureSet;
    /**
     * Stays null when no transaction object is given, which makes process skip the plan lookup for
     * new rows.
     */
    private Integer prevPlanNo = null;

    protected static Logger LOGGER = Logger.getLogger(FeatureProcessor.class.getName());

    public FeatureProcessor( Set<ZCFeature> zcFeatureSet, ZCTransObject zctransObj){

        this.zctransObj = zctransObj;
        this.zcFeatureSet = zcFeatureSet;
        this.prevPlanNo = zctransObj != null ?  zctransObj.getPrevPlanNo() : null;
        // The account id is read once here and stamped only on newly created rows.
        this.zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
    }

    /**
     * Copies each audit value only when it is non-null, so a row being updated keeps its stored
     * value for any missing field.
     */
    private void setAuditValues( ZCFeature zcFeature, Row featureRow){
        if (zcFeature.getModifiedBy() != null){
            featureRow.set("MODIFIED_BY", zcFeature.getModifiedBy());
        }
        if (zcFeature.getModifiedDateTime() != null){
            featureRow.set("MODIFIED_DATETIME", zcFeature.getModifiedDateTime());
        }
    }

    public void process() throws Exception
    {
        SelectQuery featureQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
        featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_ID"));
        featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID"));
        featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "FEATURE_ID"));
        featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_MODE"));

        // One query filtered by every feature id in the set loads the existing rows, so the loop
        // below can look rows up in memory instead of querying per feature.
        featureQuery.setCriteria(ZCCriteria.get(new Column("ZC_Feature_UsageMode", "FEATURE_ID") ,zcFeatureSet.stream().map(ZCFeature::getFeatureId).toArray() , 8));
        DataObject usageModeObj = ZohoCreatorUtil.getPersistence().get(featureQuery);

        for(ZCFeature zcFeature:zcFeatureSet )
        {
            int featureId = zcFeature.getFeatureId();
            int usageMode = zcFeature.getUsageMode();

            Criteria crit = ZCCriteria.get(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), featureId, 0);
            Row featureRow = usageModeObj.getRow("ZC_Feature_UsageMode", crit);
            // Defaulting the old mode to the new one means a new row counts as unchanged, and runs
            // no handler, unless the previous plan gives a value. For example, with previous plan
            // 3 allowing the feature, oldMode becomes 1, and a new usageMode of 0 then triggers a
            // handler.
            int oldMode = usageMode;

            if (featureRow == null)
            {
               if(prevPlanNo != null &&  ZCPricingConfig.getInstance().getFeatureList().contains(featureId)){
                   oldMode = PricingUtil.isFeatureAllowedInPlan(prevPlanNo, featureId) ? 1 :0;
               }
               featureRow = new Row("ZC_Feature_UsageMode");
               featureRow.set("FEATURE_ID", featureId);
               featureRow.set("ZC_ACCOUNT_ID", zcAccountId);
               featureRow.set("USAGE_MODE", usageMode);
               setAuditValues(zcFeature, featureRow);
               usageModeObj.addRow(featureRow);
            }
            else {
               oldMode = (Integer) featureRow.get("USAGE_MODE");
               // Only rows whose mode differs are updated and re-audited, so an unchanged feature
               // leaves its row untouched.
               if (oldMode != usageMode) {
                   featureRow.set("USAGE_MODE", usageMode);
                   setAuditValues(zcFeature, featureRow);
                   usageModeObj.updateRow(featureRow);
               }
            }
            if(oldMode != usageMode){
                Feature feature = Feature.getFeatureFromId(featureId);
                if(feature !=null)
                {
                    planFeatureHandler(feature, usageMode, oldMode);
                }
                else
                {
                    propertyHandler(featureId, usageMode, oldMode);
                }
            }
        }
        // Handlers have already run by this point; if this write throws, the exception reaches the
        // caller after their effects have happened.
        ZohoCreatorUtil.getPersistence().update(usageModeObj);
    }

    private void planFeatureHandler(Feature feature, int usageMode, int oldMode ) {
        try
        {
            UsageHandler fuhObj = UsageHandler.getFeatureUsage(feature);
            if(fuhObj!= null)
            {
                Long startTime = System.currentTimeMillis();
                // systemEnable runs only for a SYSTEM_ENABLE transaction when the change is not a
                // switch to 0. A SYSTEM_DISABLE transaction calls systemDisable, and every other
                // case, including a missing transaction object, calls disable.
                if((!isFeatureDisable(usageMode, oldMode)) && zctransObj != null && zctransObj.getTransType() == TransType.SYSTEM_ENABLE){
                    fuhObj.systemEnable();
                }
                else if(zctransObj != null && zctransObj.getTransType() == TransType.SYSTEM_DISABLE)
                {
                    fuhObj.systemDisable();
                }
                else{
                    fuhObj.disable();
                }
                // The timing is logged at SEVERE level whichever branch ran.
                LOGGER.log(Level.SEVERE, "Execution class name - {0}, Usage mode - {1}, Time taken - {2} ms",
                new String[]{fuhObj.getClass().getName(),String.valueOf(usageMode),String.valueOf((System.currentTimeMillis() - startTime))});
            }
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception Occurred while updating plan related features", ex);
		}
    }

    private void propertyHandler(int featureId, int usageMode, int oldMode ) {
        try{

            Long startTime = System.currentTimeMillis();
            switch (featureId)
            {
                case 111:
                // Search is toggled only while global search is enabled; mode 1 enables it and any
                // other mode disables it.
                if(FeatureStatusUtil.isGlobalSearchEnabled())
                {
                    if(usageMode == 1)
                        SearchUtil.enableSearch();
                    else
                        SearchUtil.disableSearch();
                }
                break;
                case 500:
                    int propertySwitchStatus = MetaDataUtil.getC5SwitchStatus(usageMode, oldMode);
                    LOGGER.log(Level.INFO, "Zid in featureEnableDisableOperation method is {0}", AppCreatorUtil.getZohoSpaceId());
                    // Only a status of -1 starts the migration; every other status does nothing.
                    switch (propertySwitchStatus)
                    {
                        case -1:
                            try
                            {
                                LOGGER.severe("Starting migration for C5 property enabled..");
                                CreatorFiveMigration.getInstance().doC5EnabledMigration();
                                LOGGER.severe("Finished migration for C5 property enabled..");
                            }
                            catch (Exception e)
                            {
                                LOGGER.log(Level.SEVERE, "Exception occured while running migration for C5 property enabled.. ", e);
                            }
                            break;
                    }
                break;
            }
                LOGGER.log(Level.SEVERE, "Execution Feature id - {0}, Usage mode - {1}, Time taken - {2} ms",
                new String[]{String.valueOf(featureId),String.valueOf(usageMode),String.valueOf((System.currentTimeMillis() - startTime))});
            }
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception ### ", ex);
		}
    }


    /**
     * True only when moving from a non-zero mode to 0: (0, 1) gives true, while (0, 0) and (1, 0)
     * give false.
     */
    private boolean isFeatureDisable(int usageMode, int oldMode){
        return usageMode == 0 && oldMode != 0;
    }
}
