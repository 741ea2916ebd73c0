/*
 * Checks whether account-wide usage of AI fields or widgets, plus any pending additions, stays
 * within a maximum. getCurrentUsage counts usage across apps; when the new sandbox feature is on,
 * it adds development and production environment counts chosen by the publish target. validate
 * adds the pending counts held in limitMap to that usage and records a result entry when the
 * maximum would be passed. isCreationAllowed gets a limit object from ADLMLimit.getLimitObj,
 * registers one pending item, then queries the inherited isLimitExceeded.
 */
package com.zoho.creator.pricing.usagelimit.adlm;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountLevelLimit extends ADLMLimit {
	private static final Logger LOGGER = Logger.getLogger(AccountLevelLimit.class.getName());

	/**
	 * A null publishTargetEnv is valid and selects the combined worst-case environment count in
	 * getCurrentUsage; isAccountLevel is set so that isCreationAllowed accepts this object.
	 */
	protected AccountLevelLimit(EnvironmentUtil.EnvironmentType publishTargetEnv, Limit limit) 
	{
		this.limit = limit;
		this.publishTargetEnv = publishTargetEnv;
		isAccountLevel = true;
	}

	@Override
	public boolean validate() throws Exception
	{
		Long max = getMaxLimit();
		
		// A maximum of -1 skips the check, so the result depends only on entries already in
		// resultList.
		if(max != -1L)
		{
			Long selectedCount = 0L;
			for(Long eachCount : limitMap.values())
			{
				selectedCount += eachCount;
			}
			long currentUsage = getCurrentUsage();
			
			LOGGER.log(Level.SEVERE, "Limit = {0} :: Max = {1} :: Current Usage = {2} :: Selected Count = {3}", 
					new Object[] {limit.getLimitName(), max, currentUsage, selectedCount});
			
			// With max 10, current usage 8 and 3 selected, 11 exceeds 10, so an entry with
			// maxcount 10 and currentcount 8 is added.
			if((currentUsage + selectedCount) > max)
			{
				Map<String, Long> resultMap = new HashMap<>();
				resultMap.put("maxcount", max);
				resultMap.put("currentcount", currentUsage);
				resultList.add(resultMap);
			}
		}
		// True only when no entry has been recorded.
		return resultList == null || resultList.size() == 0;
	}

	@Override
	public long getCurrentUsage() throws Exception 
	{
		Long devEnv = 0L, stageEnv = 0L, prodEnv = 0L;
		long maxStackedIncrease = 0L, currentUsage;

		switch(limit)
		{
			case PREDICTION_FIELDS:   case ZIA_FIELDS:
			{
				// The boolean picks prediction fields when true and Zia fields otherwise; this
				// base count covers non-environment apps only.
				currentUsage = FormBuilderUtil.getNumberofAIFields(FormBuilderUtil.APPTYPES.NON_ENVIRONMENT, (limit == Limit.PREDICTION_FIELDS));
				if(FeatureStatusUtil.isNewSandboxEnabled())
				{
					if(publishTargetEnv == null)
					{
						devEnv = FormBuilderUtil.getNumberofAIFields(FormBuilderUtil.APPTYPES.DEVELOPMENT, (limit == Limit.PREDICTION_FIELDS));
						
						maxStackedIncrease = PackageUtil.getMaxPossibleNetIncreaseFromStackedVersions(limit);
						prodEnv = FormBuilderUtil.getNumberofAIFields(FormBuilderUtil.APPTYPES.PRODUCTION, (limit == Limit.PREDICTION_FIELDS));
						
						// With no target, the larger of the development count and production plus
						// the maximum stacked-version increase is added, e.g. dev 5, prod 3,
						// stacked 4 gives max(5, 7) = 7.
						currentUsage += Math.max(devEnv, prodEnv + maxStackedIncrease);
					}
					else if(publishTargetEnv == EnvironmentUtil.EnvironmentType.DEVELOPMENT)
					{
						devEnv = FormBuilderUtil.getNumberofAIFields(FormBuilderUtil.APPTYPES.DEVELOPMENT, (limit == Limit.PREDICTION_FIELDS));
						currentUsage += devEnv;
					}
					else if(publishTargetEnv == EnvironmentUtil.EnvironmentType.STAGE)
					{
						maxStackedIncrease = PackageUtil.getMaxPossibleNetIncreaseFromStackedVersions(limit);
						prodEnv = FormBuilderUtil.getNumberofAIFields(FormBuilderUtil.APPTYPES.PRODUCTION, (limit == Limit.PREDICTION_FIELDS));
						
						// A stage target adds production plus the stacked-version increase,
						// without the development count.
						currentUsage +=  prodEnv + maxStackedIncrease;
					}
					else if(publishTargetEnv == EnvironmentUtil.EnvironmentType.PRODUCTION)
					{
						prodEnv = FormBuilderUtil.getNumberofAIFields(FormBuilderUtil.APPTYPES.PRODUCTION, (limit == Limit.PREDICTION_FIELDS));
						currentUsage += prodEnv;
					}
				}
				break;
			}
			case WIDGETS:
			{
				if(FeatureStatusUtil.isNewSandboxEnabled())
				{
					EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
					
					// The base count leaves out widgets in every environment app, and the
					// per-environment counts below are then added on top.
					currentUsage = WidgetsUtil.getWidgetCountWithEnvAppsExcluded(EnvironmentUtil.getAllEnvironmentAppIds());
					if(publishTargetEnv == null)
					{
						devEnv = (long) WidgetsUtil.getWidgetCountWithEnvAppsIncluded(EnvironmentUtil.getAppIds(envMeta.getEnvironmentwithSequenceNumber(EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue())));
						
						maxStackedIncrease = PackageUtil.getMaxPossibleNetIncreaseFromStackedVersions(Limit.WIDGETS);
						prodEnv = (long) WidgetsUtil.getWidgetCountWithEnvAppsIncluded(EnvironmentUtil.getAppIds(envMeta.getEnvironmentwithSequenceNumber(EnvironmentUtil.EnvironmentType.PRODUCTION.getValue())));
						
						currentUsage += Math.max(devEnv, prodEnv + maxStackedIncrease);
					}
					else if(publishTargetEnv == EnvironmentUtil.EnvironmentType.DEVELOPMENT)
					{
						devEnv = (long) WidgetsUtil.getWidgetCountWithEnvAppsIncluded(EnvironmentUtil.getAppIds(envMeta.getEnvironmentwithSequenceNumber(EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue())));
						currentUsage += devEnv;
					}
					else if(publishTargetEnv == EnvironmentUtil.EnvironmentType.STAGE)
					{
						maxStackedIncrease = PackageUtil.getMaxPossibleNetIncreaseFromStackedVersions(Limit.WIDGETS);
						prodEnv = (long) WidgetsUtil.getWidgetCountWithEnvAppsIncluded(EnvironmentUtil.getAppIds(envMeta.getEnvironmentwithSequenceNumber(EnvironmentUtil.EnvironmentType.PRODUCTION.getValue())));
						
						currentUsage += prodEnv + maxStackedIncrease;
					}
					else if(publishTargetEnv == EnvironmentUtil.EnvironmentType.PRODUCTION)
					{
						prodEnv = (long) WidgetsUtil.getWidgetCountWithEnvAppsIncluded(EnvironmentUtil.getAppIds(envMeta.getEnvironmentwithSequenceNumber(EnvironmentUtil.EnvironmentType.PRODUCTION.getValue())));
						currentUsage += prodEnv;
					}
				}
				else
				{
					// Without the new sandbox feature, null is passed and no environment counts
					// are added.
					currentUsage = WidgetsUtil.getWidgetCountWithEnvAppsExcluded(null);
				}
				break;
			} 
			default:
			{
				// Only PREDICTION_FIELDS, ZIA_FIELDS and WIDGETS are handled; any other limit
				// fails here.
				throw new UnsupportedOperationException("Limit not supported");
			}
		}
		LOGGER.log(Level.SEVERE, "Limit = {0} :: Current Usage = {1} :: Dev = {2} :: Stage = {3} :: Max(stacked) = {4} :: Prod = {5}", 
				new Object[] {limit.getLimitName(), currentUsage, devEnv, stageEnv, maxStackedIncrease, prodEnv});
		
		return currentUsage;
	}

	public static boolean isCreationAllowed(Limit limit, EnvironmentUtil.EnvironmentType publishTargetEnv) throws Exception {
		ADLMLimit adlmLimit = ADLMLimit.getLimitObj(publishTargetEnv, limit);
		// Limits that are not account-level are rejected rather than checked.
		if (!adlmLimit.isAccountLevel) {
			throw new IllegalArgumentException(limit + " is not an AccountLevelLimit");
		}
		// Registers a single unit under a null key, so the check asks whether one more item would
		// fit.
		adlmLimit.addLimitDetails(null, 1L);
		return !adlmLimit.isLimitExceeded();
	}
}
