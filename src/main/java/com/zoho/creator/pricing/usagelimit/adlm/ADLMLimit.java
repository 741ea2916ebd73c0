/*
 * Models plan limits that are counted per account or per app. getLimitObj turns a Limit into an
 * AccountLevelLimit or an AppLevelLimit. Callers record app counts with addLimitDetails, and
 * subclasses implement validate and getCurrentUsage, with getMaxLimit giving the plan maximum from
 * ZCPlanMeta. isCreationAllowed runs these steps for a single new item.
 */
package com.zoho.creator.pricing.usagelimit.adlm;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ADLMLimit {
	/**
	 * Maps an app id to its count; adding the same app again replaces the earlier count.
	 */
	Map<Long,Long> limitMap = new HashMap<Long,Long>();
	EnvironmentUtil.EnvironmentType publishTargetEnv;
	Limit limit;
	boolean isAccountLevel = false;
	
	public boolean isAccountLevelLimit() {
		return isAccountLevel;
	}
	
	public void addLimitDetails(Long appid,Long currentCnt) {
		limitMap.put(appid, currentCnt);
	}

	public Long getMaxLimit() throws Exception {
		return ZCPlanMeta.getInstance().getMaxLimit(limit);
	}
	
	
	public abstract boolean validate() throws Exception;
	
	public abstract long getCurrentUsage() throws Exception;
	
	List<Map<String,Long>> resultList = new ArrayList<>();
	public List<Map<String,Long>> getResultList(){
		return resultList;
	}
	
	/**
	 * A limit counts as exceeded exactly when validate returns false.
	 */
	public boolean isLimitExceeded() throws Exception {
		return !validate();
	}
	
	/**
	 * Returns null for any limit not listed, so isCreationAllowed works only with one of the
	 * listed limits.
	 */
	public static ADLMLimit getLimitObj(Limit limit) {
		return getLimitObj(null, limit);
	}
	public static ADLMLimit getLimitObj(EnvironmentUtil.EnvironmentType publishTargetEnv,Limit limit) {	
		switch (limit) {
		case PREDICTION_FIELDS:
		case ZIA_FIELDS:
		case CUSTOM_AI_MODELER:
		case READYTOUSE_AI_MODELER:
		case WIDGETS:
			return new AccountLevelLimit(publishTargetEnv,limit);
		case PROFILES:
		case ROLES:
		case PORTAL_PROFILES:
			return new AppLevelLimit(limit);
		default:
			break;
		}
		return null;
	}
	
	public static boolean isCreationAllowed(Long appId,Limit limit) throws Exception {
		ADLMLimit limitObj = ADLMLimit.getLimitObj(limit);
		// Records a count of 1 for the app before validation runs.
		limitObj.addLimitDetails(appId, 1L);
		if(limitObj.isAccountLevel) {
			// For account-level limits, an IDE app is checked against the development environment,
			// and any other app leaves the target environment null.
			limitObj.publishTargetEnv = EnvironmentUtil.isIdeApp(appId) ? EnvironmentUtil.EnvironmentType.DEVELOPMENT : null;
		}
		return !limitObj.isLimitExceeded();
	}
}
