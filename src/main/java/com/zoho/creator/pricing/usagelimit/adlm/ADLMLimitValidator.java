/*
 * Gathers pending counts for several limits under one publish target and validates them together.
 * addLimitDetails creates one ADLMLimit per limit on first use and passes it the counts. validate
 * then keeps only the failing limit objects, whose result lists hold the breach details.
 */
package com.zoho.creator.pricing.usagelimit.adlm;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.pricing.Limit;

import java.util.HashMap;
import java.util.Map;

public class ADLMLimitValidator {
	
	public static ADLMLimitValidator getADLMLimitValidator(EnvironmentUtil.EnvironmentType publishTargetEnv)
	{
		return new ADLMLimitValidator(publishTargetEnv);
	}

	public ADLMLimitValidator(EnvironmentUtil.EnvironmentType publishTargetEnv)
	{
		this.publishTargetEnv = publishTargetEnv;
	}
	
	EnvironmentUtil.EnvironmentType publishTargetEnv;
	
	Map<Limit, ADLMLimit> mainLimitMap = new HashMap<Limit, ADLMLimit>();
	Map<Limit, ADLMLimit> resultMap;
	
	public void validate() throws Exception
	{
		// Rebuilt on each validate call, so getResultMap returns null until validate has run.
		resultMap = new HashMap<>();
		for(Limit limit : mainLimitMap.keySet())
		{
			ADLMLimit adlmLimit = mainLimitMap.get(limit);
			
			// Null entries, which come from limits without an implementation, are skipped.
			if(adlmLimit != null && !adlmLimit.validate())
			{
				resultMap.put(limit, adlmLimit);
			}
		}			
	}
	
	public Map<Limit, ADLMLimit> getResultMap()
	{
		return resultMap;
	}
	
	public void addLimitDetails(Limit limit, Long appid, Long cntUsed)
	{
		if(!mainLimitMap.containsKey(limit))
		{
			mainLimitMap.put(limit, ADLMLimit.getLimitObj(publishTargetEnv, limit));
		}
		mainLimitMap.get(limit).addLimitDetails(appid, cntUsed);
	}
}
