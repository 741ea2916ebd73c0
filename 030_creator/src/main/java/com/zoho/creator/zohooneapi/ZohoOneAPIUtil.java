/*
 * Static helpers that look up an organisation's app accounts, account members and subscription
 * through the directory integrator singletons, and reshape the results into maps, lists or a JSON
 * usage summary. The account helpers each call fetchAll and key the results by app name.
 * getCreatorServiceOrgId and getUsageStats build on those account lookups, and getUsageStats then
 * asks the subscription integrator for usage. Most helpers turn any failure into a general-error
 * ICRESTException with a fixed message; the license check lets exceptions through and the usage
 * summary swallows them. The logger is the only shared state.
 */
package com.zoho.creator.zohooneapi;

import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.SubscriptionBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.integrator.directory.AppAccountIntegrator;
import com.zoho.creator.iengine.integrator.directory.AppAccountMemberIntegrator;
import com.zoho.creator.iengine.integrator.directory.SubscriptionIntegrator;
import com.zoho.creator.iengine.query.directory.AppAccountMemberQuery;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZohoOneAPIUtil
{
	/**
	 * Used only by getUsageStats, which records a failure without the exception itself.
	 */
	private static Logger logger = Logger.getLogger(ZohoOneAPIUtil.class.getName());
	
	/**
	 * Maps each app name to its app account id. When two accounts share a name, the later one in
	 * the fetched list replaces the earlier, and an empty list gives an empty map. Any failure,
	 * including one from fetchAll, becomes a general-error exception, so the cause is not passed
	 * on.
	 */
	public static Map<String, String> getAppAccountIds(String orgId) throws ICRESTException 
	{
		Map<String, String> appAccountIds = new HashMap<String, String>();
		
		try
		{
			AppAccountIntegrator appAccountIntegrator = AppAccountIntegrator.getInstance();
			
			List<AppAccountBean> appAccountList = appAccountIntegrator.fetchAll(orgId);
			
			for (AppAccountBean appAccount : appAccountList)
			{
				appAccountIds.put(appAccount.getAppName(), appAccount.getAppAccountId());
			}
		}
		catch(Exception e)
		{
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
		
		return appAccountIds;
	}
	
	/**
	 * Same lookup as getAppAccountIds, but it keeps the whole bean for each app name, so callers
	 * can read several fields from one fetch.
	 */
	public static Map<String, AppAccountBean> getAppAccounts(String orgId) throws ICRESTException 
	{
		Map<String, AppAccountBean> appAccounts = new HashMap<String, AppAccountBean>();
		
		try
		{
			AppAccountIntegrator appAccountIntegrator = AppAccountIntegrator.getInstance();
			
			List<AppAccountBean> appAccountList = appAccountIntegrator.fetchAll(orgId);
			
			for (AppAccountBean appAccount : appAccountList)
			{
				appAccounts.put(appAccount.getAppName(), appAccount);
			}
		}
		catch(Exception e)
		{
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
		
		return appAccounts;
	}
	
	/**
	 * Same walk again, mapping each app name to its zaaid instead of its account id.
	 */
	public static Map<String, String> getZaaids(String orgId) throws ICRESTException 
	{
		Map<String, String> appAccountIds = new HashMap<String, String>();
		
		try
		{
			AppAccountIntegrator appAccountIntegrator = AppAccountIntegrator.getInstance();
			
			List<AppAccountBean> appAccountList = appAccountIntegrator.fetchAll(orgId);
			
			for (AppAccountBean appAccount : appAccountList)
			{
				appAccountIds.put(appAccount.getAppName(), appAccount.getZaaid());		
			}
		}
		catch(Exception e)
		{
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
		
		return appAccountIds;
	}
	
	/**
	 * Collects the user id of every member returned for the given account under a default query.
	 * The ids keep list order, and duplicates are not removed.
	 */
	public static List<String> getAppAccountMemberUserIds(String orgId, AppAccountBean appAccount) throws ICRESTException 
	{
		List<String> appAccountMemberUserIds = new ArrayList<String>();
		
		try
		{
			AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
			
			List<AppAccountMemberBean> appAccountMemberList = appAccountMemberIntegrator.fetchAll(orgId, appAccount, new AppAccountMemberQuery());
			
			for (AppAccountMemberBean appAccountMember : appAccountMemberList)
			{
				appAccountMemberUserIds.add(appAccountMember.getUserId());
			}	
		}
		catch(Exception e)
		{
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
		
		return appAccountMemberUserIds;
	}
	
	/**
	 * Maps member user id to email id; a user id that repeats in the member list keeps the last
	 * email seen.
	 */
	public static Map<String, String> getAppAccountMemberMap(String orgId, AppAccountBean appAccount) throws ICRESTException
	{
		Map<String, String> appAccountMemberMap = new HashMap<String, String>();
		
		try
		{
			AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
			
			List<AppAccountMemberBean> appAccountMemberList = appAccountMemberIntegrator.fetchAll(orgId, appAccount, new AppAccountMemberQuery());
			
			for (AppAccountMemberBean appAccountMember : appAccountMemberList)
			{
				appAccountMemberMap.put(appAccountMember.getUserId(), appAccountMember.getEmailId());
			}	
		}
		catch(Exception e)
		{
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
		
		return appAccountMemberMap;
	}
	
	/**
	 * Compares free seats with the requested count. For example, with 50 allowed and 45 active, 5
	 * users fit and 6 do not. Exceptions from the fetch are not wrapped, unlike in the other
	 * lookups.
	 */
	public static boolean isUserLicenseAvailable(String orgId, int usersCnt) throws Exception
	{
		SubscriptionIntegrator subscriptionIntegrator = SubscriptionIntegrator.getInstance();
		
		SubscriptionBean subscription = subscriptionIntegrator.fetch(orgId);
		
		int cuurentActiveUsersCount = subscription.getCurrentActiveUsersCount();
		int totalUsersCount = subscription.getMaxUsersAllowed();
		
		if(totalUsersCount - cuurentActiveUsersCount >= usersCnt)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the zaaid of the account named "creator". If there is none, the null map entry makes
	 * getZaaid throw, and that is reported as the same general error.
	 */
	public static String getCreatorServiceOrgId(String orgId) throws ICRESTException 
	{
		try
		{
			Map<String, AppAccountBean> appAccounts = getAppAccounts(orgId);
			return appAccounts.get("creator").getZaaid();
		}
		catch(Exception e)
		{
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}
	
	/**
	 * Goes the other way from getAppAccountMemberMap, mapping email to user id; on a repeated
	 * email the last user wins.
	 */
	public static Map<String, String> getEmailIdUserIdMap(List<UserBean> userList)
	{
		Map<String, String> emailIdUserIdMap = new HashMap<String, String>();
		
		for(UserBean user : userList)
		{
			emailIdUserIdMap.put(user.getEmailId(), user.getUserId());
		}
		
		return emailIdUserIdMap;
	}
	
	/**
	 * The counts are strings and the flag is a boolean. The defaults set first are what callers
	 * get when the service has no app account or when any step throws, because the catch only
	 * logs.
	 */
	public static JSONObject getUsageStats(String orgId, String service)
	{
		JSONObject usageStats = new JSONObject();
		usageStats.put("maximumcount", "0");
		usageStats.put("currentcount", "0");
		usageStats.put("is_limit_reached", false);
		try
		{
			Map<String, String> appAccounts = ZohoOneAPIUtil.getAppAccountIds(orgId);
			String appAccountId = appAccounts.get(service);
			if(appAccountId==null || appAccountId.isEmpty()) 
			{
				return usageStats;
			}
			SubscriptionIntegrator subscriptionIntegrator = SubscriptionIntegrator.getInstance();
			JSONObject resp = subscriptionIntegrator.usageStats(orgId, appAccountId);
			// Only "flow" and "reports" are read; any other service keeps the defaults even though
			// the usage call was made.
			switch(service)
			{
				case "flow": 
				{
					if(resp.has("flows"))
					{
						JSONObject flowsObj = resp.getJSONObject("flows");
						// optLong gives 0 for a missing key, so a block with neither field reports
						// 0 of 0 and counts as reached.
						long maxLimit = flowsObj.optLong("allowed");
						long currentLimit = flowsObj.optLong("live");
						usageStats.put("maximumcount", String.valueOf(maxLimit));
						usageStats.put("currentcount", String.valueOf(currentLimit));
						// An allowed value of -1 is never reported as reached. Otherwise, for
						// example, 10 allowed and 10 live marks the limit as reached.
						usageStats.put("is_limit_reached", maxLimit!=-1 && currentLimit>=maxLimit);
					}
					break;
				}
				case "reports":
				{
					if (resp.has("workspace"))
					{
						JSONObject analyticsObj = resp.getJSONObject("workspace");
						long maxLimit = analyticsObj.optLong("default");
						long currentLimit = analyticsObj.optLong("used");
						usageStats.put("maximumcount", String.valueOf(maxLimit));
						usageStats.put("currentcount", String.valueOf(currentLimit));
						usageStats.put("is_limit_reached", maxLimit != -1 && currentLimit >= maxLimit);
					}
					break;
				}
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "BUNDLE USAGE STATS EXCEPTION");
		}
		return usageStats;
	}
}
