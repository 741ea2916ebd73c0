/*
 * Enforces limits counted per application: roles, profiles and portal profiles. validate checks
 * each pending app separately against the same plan maximum. It adds a result entry carrying the
 * app id for every app that goes over.
 */
package com.zoho.creator.pricing.usagelimit.adlm;

import com.adventnet.appcreator.util.OrgUtil;
import com.zoho.creator.pricing.Limit;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppLevelLimit extends ADLMLimit {

	private static final Logger LOGGER = Logger.getLogger(AppLevelLimit.class.getName());

	protected AppLevelLimit(Limit limit) 
	{
		this.limit = limit;
	}

	@Override
	public boolean validate() throws Exception 
	{
		Long max = getMaxLimit();
		
		if(max != -1L)
		{
			for(Long appid : limitMap.keySet())
			{
				Long selectedCount = limitMap.get(appid);
				long currentUsage = getCurrentUsage(appid, limit);
				
				LOGGER.log(Level.SEVERE, "Limit = {0} :: Max = {1} :: Current Usage = {2} :: Selected Count = {3} :: App ID = {4}", 
						new Object[] {limit.getLimitName(), max, currentUsage, selectedCount, appid});
				
				// For example, max 5, an app with 4 roles and 2 selected give 6, so that app gets
				// an entry with appid, maxcount 5, currentcount 4 and selectedcount 2. The
				// remaining apps are still checked.
				if((selectedCount + currentUsage) > max)
				{
					Map<String, Long> resultMap = new HashMap<>();
					resultMap.put("appid", appid);
					resultMap.put("maxcount", max);
					resultMap.put("currentcount", currentUsage);
					resultMap.put("selectedcount", selectedCount);
					resultList.add(resultMap);
				}
			}
		}
		return resultList == null || resultList.size() == 0;
	}

	/**
	 * Reads one app's usage. The last argument to getActiveProfileCnt is 1 for PROFILES and 2 for
	 * PORTAL_PROFILES, and any other limit throws.
	 */
	public static long getCurrentUsage(Long appId, Limit limit) throws Exception 
	{
		long currentUsage;
		switch(limit)
		{
			case ROLES:
			{
				currentUsage = OrgUtil.getRolesCnt(null, appId);
				break;
			}
			case PROFILES:
			{
				int profilesCnt = 1;
				currentUsage = OrgUtil.getActiveProfileCnt(null, appId, profilesCnt);
				break;
			}
			case PORTAL_PROFILES:
			{
				int portal_profiles_cnt = 2;
				currentUsage = OrgUtil.getActiveProfileCnt(null, appId, portal_profiles_cnt);
				break;
			}
			default:
			{
				throw new UnsupportedOperationException("Limit not supported");
			}
		}
		
		LOGGER.log(Level.SEVERE, "Limit = {0} :: Current Usage = {1}", new Object[] {limit.getLimitName(), currentUsage});
		return currentUsage;
	}
	
	@Override
	public long getCurrentUsage() throws Exception 
	{
		long currentUsage = 0L;
		
		for(Long appId : limitMap.keySet())
		{
			currentUsage += getCurrentUsage(appId, limit);
		}
		return currentUsage;
	}

}
