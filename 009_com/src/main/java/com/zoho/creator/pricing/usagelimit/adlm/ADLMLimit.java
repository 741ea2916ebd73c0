/*
 * Abstract base for limits checked before objects are added. It holds a per-app map of the counts
 * a caller intends to add, plus a result list that subclasses fill with one entry per breach.
 * getLimitObj picks an account-wide or a per-app subclass based on the limit. validate then
 * compares existing usage plus the pending counts against the plan maximum.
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
	
	public static ADLMLimit getLimitObj(Limit limit)
	{
		return getLimitObj(null, limit);
	}
	
	/**
	 * Account-level kinds keep the target environment, while app-level kinds ignore it.
	 */
	public static ADLMLimit getLimitObj(EnvironmentUtil.EnvironmentType publishTargetEnv, Limit limit)
	{
		switch(limit)
		{
		    case PREDICTION_FIELDS:
		    case ZIA_FIELDS:
		    case WIDGETS:
		    {
		    	return new AccountLevelLimit(publishTargetEnv, limit);
		    }
		    case PROFILES:
		    case ROLES:
		    case PORTAL_PROFILES:
		    {
		    	return new AppLevelLimit(limit);
		    }
	        default:
	        {
	        	// Unsupported limits return null.
	        }
		}
		return null;
	}
	
	
	
	// Selected count per app id, e.g. 2323223 --> 5, 2323224 --> 6
	Map<Long, Long> limitMap = new HashMap<Long, Long>();
	EnvironmentUtil.EnvironmentType publishTargetEnv;
	Limit limit;
	boolean isAccountLevel = false;
	
	public boolean isAccountLevelLimit()
	{
		return isAccountLevel;
	}
	
	/**
	 * Adding the same app id twice replaces its count rather than adding to it.
	 */
	public void addLimitDetails(Long appid, Long currentCnt)
	{
		limitMap.put(appid, currentCnt);
	}
	
	public Long getMaxLimit() throws Exception
	{
		return ZCPlanMeta.getInstance().getMaxLimit(limit);
	}
	
	List<Map<String,Long>> resultList = new ArrayList<Map<String,Long>>();
	
	public List<Map<String,Long>> getResultList()
	{
		return resultList;
	}
	
	public abstract boolean validate() throws Exception;
	public abstract long getCurrentUsage() throws Exception;
	
	/**
	 * Exceeded is simply the inverse of validate, so calling it also appends any breach to
	 * resultList.
	 */
	public boolean isLimitExceeded() throws Exception
	{
		return !validate();
	}
	
	/**
	 * Checks whether one more object fits. For an account-level limit, an IDE app is measured
	 * against the development environment; any other app is checked with no target environment
	 * set.
	 */
	public static boolean isCreationAllowed(Long appId, Limit limit) throws Exception
	{
		ADLMLimit limitObj = ADLMLimit.getLimitObj(limit);
		limitObj.addLimitDetails(appId, 1L);
		
		if(limitObj.isAccountLevel)
		{
			limitObj.publishTargetEnv = (EnvironmentUtil.isIdeApp(appId)) ? EnvironmentUtil.EnvironmentType.DEVELOPMENT : null;
		}
		
		return !limitObj.isLimitExceeded();
	}
}
