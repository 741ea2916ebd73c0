/*
 * Enforces account-wide caps for limits handled through ADLM. The counts selected for a request,
 * held in limitMap, are added to current usage and compared with the maximum. Current usage starts
 * from non-ADLM usage and, when the new sandbox feature is on, adds ADLM usage chosen by the
 * publish target environment. isCreationAllowed gets an instance from ADLMLimit.getLimitObj,
 * records one unit and asks isLimitExceeded.
 */
package com.zoho.creator.pricing.usagelimit.adlm;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.packageOperations.ADLMLimitUsage;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountLevelLimit extends ADLMLimit {

	private static final Logger LOGGER = Logger.getLogger(AccountLevelLimit.class.getName());

	protected AccountLevelLimit(EnvironmentUtil.EnvironmentType publishTargetEnv, Limit limit) {
		super.limit = limit;
		super.publishTargetEnv = publishTargetEnv;
		// isCreationAllowed relies on this flag to accept the object returned by the factory.
		super.isAccountLevel = true;
	}

	@Override
	public boolean validate() throws Exception {
		Long max = getMaxLimit();
		// A maximum of -1 skips the check, so the result depends only on entries already in
		// resultList.
		if (max != -1) {
			long selectedCount = 0;
			for (Long eachCount : limitMap.values()) {
				selectedCount += eachCount;
			}
			long currentUsage = getCurrentUsage();
			LOGGER.log(Level.SEVERE, "Limit = {0} :: Max = {1} :: Current Usage = {2} :: Selected Count = {3}",
					new Object[]{limit.getLimitName(), max, currentUsage, selectedCount});
			// With max 10, usage 8 and selected 3, the total is 11 > 10, so an entry is recorded
			// and validate returns false.
			if (currentUsage + selectedCount > max) {
				Map<String, Long> resultMap = new HashMap<>();
				resultMap.put("maxcount", max);
				resultMap.put("currentcount", currentUsage);
				resultList.add(resultMap);
			}
		}

		// A null or empty resultList counts as no violation.
		return resultList == null || resultList.size() == 0;
	}

	@Override
	public long getCurrentUsage() throws Exception {
		// Values that are not fetched stay at -1, so the log shows which environments were read.
		long devEnv = -1, maxStackedIncrease = -1, prodEnv = -1;
		ADLMLimitUsage adlmLimitUsage = ADLMLimitUsage.getInstance(this.limit);
		long currentUsage = adlmLimitUsage.getNonADLMUsage();
		// With the feature off, only non-ADLM usage counts, whatever the target environment.
		if (FeatureStatusUtil.isNewSandboxEnabled()) {
			if (publishTargetEnv == null) {
				devEnv = adlmLimitUsage.getADLMUsage(EnvironmentUtil.EnvironmentType.DEVELOPMENT);
				maxStackedIncrease = adlmLimitUsage.getMaxPossibleNetIncreaseFromStackedVersions();
				prodEnv = adlmLimitUsage.getADLMUsage(EnvironmentUtil.EnvironmentType.PRODUCTION);
				// With no target, the larger of development usage and production plus the stacked
				// increase is used; dev 4, prod 2 and stacked 3 add 5.
				currentUsage += Math.max(devEnv, prodEnv + maxStackedIncrease);
			} else if (publishTargetEnv == EnvironmentUtil.EnvironmentType.DEVELOPMENT) {
				devEnv = adlmLimitUsage.getADLMUsage(EnvironmentUtil.EnvironmentType.DEVELOPMENT);
				currentUsage += devEnv;
			} else if (publishTargetEnv == EnvironmentUtil.EnvironmentType.STAGE) {
				// The stage target counts production usage plus the largest net increase possible
				// from stacked versions.
				maxStackedIncrease = adlmLimitUsage.getMaxPossibleNetIncreaseFromStackedVersions();
				prodEnv = adlmLimitUsage.getADLMUsage(EnvironmentUtil.EnvironmentType.PRODUCTION);
				currentUsage += prodEnv + maxStackedIncrease;
			} else if (publishTargetEnv == EnvironmentUtil.EnvironmentType.PRODUCTION) {
				prodEnv = adlmLimitUsage.getADLMUsage(EnvironmentUtil.EnvironmentType.PRODUCTION);
				currentUsage += prodEnv;
			}
		}
		LOGGER.log(Level.SEVERE,
				"Limit = {0} :: Current Usage = {1} :: Dev = {2} :: Max(stacked) = {3} :: Prod = {4}",
				new Object[]{limit.getLimitName(), currentUsage, devEnv, maxStackedIncrease, prodEnv});
		return currentUsage;
	}

	public static boolean isCreationAllowed(Limit limit, EnvironmentUtil.EnvironmentType publishTargetEnv) throws Exception {
		ADLMLimit adlmLimit = ADLMLimit.getLimitObj(publishTargetEnv, limit);
		// Rejects limits whose factory object is not account-level, since adding one unit only
		// fits the summed check used here.
		if (!adlmLimit.isAccountLevel) {
			throw new IllegalArgumentException(limit + " is not an AccountLevelLimit");
		}
		// Registers a single new item under a null key before the exceeded check runs.
		adlmLimit.addLimitDetails(null, 1L);
		return !adlmLimit.isLimitExceeded();
	}
}
