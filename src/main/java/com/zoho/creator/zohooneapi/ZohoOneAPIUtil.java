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
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZohoOneAPIUtil{
	
	private static Logger logger = Logger.getLogger(ZohoOneAPIUtil.class.getName());

	/** Get the map of AppAccountId(zaid) for all apps of a portal (service org level) 
	 * @param orgId zsoid
	 * @return AppName & AppAccountId(zaid)
	 * @throws ICRESTException 
	 * **/
	public static Map<String,String> getAppAccountIds(String orgId) throws ICRESTException {
		
		// Keyed by app name, so if two accounts share a name the later one in the fetched list
		// wins. Any failure, including a null list, is rethrown as GENERAL_ERROR with a retry
		// message and without the original cause.
		Map<String,String> appAccountIds = new HashMap<>();
		try{
		AppAccountIntegrator appAccountIntegrator = AppAccountIntegrator.getInstance();
		List<AppAccountBean> appAccountList = appAccountIntegrator.fetchAll(orgId);	
		for(AppAccountBean appAccount : appAccountList) {
			
			appAccountIds.put(appAccount.getAppName(), appAccount.getAppAccountId());	
		}
		
		return appAccountIds;
		}catch(Exception e) {
			
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	  }
	
	/** Get the map of AppName and {@link AppAccountBean} ===> Use {@link ZohoOneAPIUtil#getAppAccountBeans}
	 * @param orgId zsoid
	 * @return {@link AppAccountBean}
	 * @throws ICRESTException 
	 * **/
	@Deprecated
	public static Map<String,AppAccountBean> getAppAccounts(String orgId) throws ICRESTException {
		
		Map<String,AppAccountBean> appAccounts = new HashMap<>();
		try{
		AppAccountIntegrator appAccountIntegrator = AppAccountIntegrator.getInstance();
		List<AppAccountBean> appAccountList = appAccountIntegrator.fetchAll(orgId);	
		for(AppAccountBean appAccount : appAccountList) {
			
			appAccounts.put(appAccount.getAppName(), appAccount);	
		}
		
		return appAccounts;
		}catch(Exception e) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	  }
	
	
	/** Get the map of {@link AppAccount.Type} and bean {@link AppAccountBean} for all the apps
	 * @param orgId zsoid
	 * @return {@link AppAccount.Type} & {@link AppAccountBean}
	 * @throws ICRESTException 
	 * **/
	public static Map<AppAccount.Type,AppAccountBean> getAppAccountBeans(String orgId) throws ICRESTException{ 
		
		// Entries are keyed by the type that fromAppName returns, so names that map to the same
		// type overwrite one another.
		Map<AppAccount.Type,AppAccountBean> appAccounts = new HashMap<>();
		try{
		AppAccountIntegrator appAccountIntegrator = AppAccountIntegrator.getInstance();
		List<AppAccountBean> appAccountList = appAccountIntegrator.fetchAll(orgId);	
		for(AppAccountBean appAccount : appAccountList) {
			
			AppAccount.Type appAccountType = AppAccount.Type.fromAppName(appAccount.getAppName());
			appAccounts.put(appAccountType, appAccount);	
		}
		
		return appAccounts;
		}catch(Exception e) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	  }
	
	/** Get the map of AppName and zaaid for all apps of a portal (service org level) 
	 * @param orgId zsoid
	 * @return AppName & zaaid
	 * @throws ICRESTException 
	 * **/
	public static Map<String,String> getZaaids(String orgId) throws ICRESTException{
		
		// This is the same lookup as getAppAccountIds, but the value is the zaaid rather than the
		// app account id.
		Map<String,String> appAccountIds = new HashMap<>();
		try{
		AppAccountIntegrator appAccountIntegrator = AppAccountIntegrator.getInstance();
		List<AppAccountBean> appAccountList = appAccountIntegrator.fetchAll(orgId);
		

		for(AppAccountBean appAccount : appAccountList) {
			
			appAccountIds.put(appAccount.getAppName(), appAccount.getZaaid());	
		}
		
		return appAccountIds;
		}catch(Exception e) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	  }
	
	
	
	   /*
	    * @throws ICRESTException 
	    */
	   public static List<String> getAppAccountMemberUserIds(String orgId,AppAccountBean appAccount) throws ICRESTException{
		   
		   // Keeps the fetch order and any repeated user ids.
		   List<String> appAccountMemberUserIds = new ArrayList<>();
	
		   try {
			   AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
			   List<AppAccountMemberBean> appAccountMemberList = appAccountMemberIntegrator.fetchAll(orgId,appAccount,new AppAccountMemberQuery());
			   
			   			
			   for(AppAccountMemberBean appAccountMember : appAccountMemberList) {
			   
				   appAccountMemberUserIds.add(appAccountMember.getUserId());
			   }
			   
			
			} catch (Exception e) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
				throw icrestException;
			}
		   
		   
		   return appAccountMemberUserIds;
	   }
	
	/*
	    * @throws ICRESTException 
	    */
	   public static Map<String,String> getAppAccountMemberMap(String orgId,AppAccountBean appAccount) throws ICRESTException{
		   
		   // If a user id appears twice, the map keeps the last email fetched.
		   Map<String,String> appAccountMemberMap = new HashMap<>();
	
		   try {
			   AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
			   List<AppAccountMemberBean> appAccountMemberList = appAccountMemberIntegrator.fetchAll(orgId,appAccount,new AppAccountMemberQuery());
			    for(AppAccountMemberBean appAccountMember : appAccountMemberList) {
				   
			    	appAccountMemberMap.put(appAccountMember.getUserId(),appAccountMember.getEmailId());
			    }
			   
			
			} catch (Exception e) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
				throw icrestException;
			}
		   
		   
		   return appAccountMemberMap;
	   }
	   
	   /** This method will return boolean with an argument of integer usersCnt to check whether that much of member usage is available or not
	    * @param orgId
	    * @param usersCnt
	    * @return true if at least usersCnt more users are allowed
	 * @throws Exception 
	    */
	   public static boolean isUserLicenseAvailable(String orgId,int usersCnt) throws Exception {
		   
		   // Free seats are max minus active. For example, max 50 with 45 active leaves 5, so a
		   // usersCnt of 5 passes and 6 fails. A usersCnt of zero or less passes whenever active
		   // does not exceed max. Fetch failures propagate as thrown, not wrapped.
		   SubscriptionIntegrator subscriptionIntegrator = SubscriptionIntegrator.getInstance();
		   SubscriptionBean subscription = subscriptionIntegrator.fetch(orgId);
		   int cuurentActiveUsersCount = subscription.getCurrentActiveUsersCount();
		   int totalUsersCount = subscription.getMaxUsersAllowed();
		   
		   if((totalUsersCount - cuurentActiveUsersCount) >= usersCnt) {
			   
			   return true;
		   }
		   
		   return false;
	   }
	   
	   /** This method return the ZohoOrgId for Creator given service org id
	    * @param orgId service org id
	    * @return zoho org id
	 * @throws ICRESTException 
	    */
	   public static String getCreatorServiceOrgId(String orgId) throws ICRESTException{
		   
		   try {
			   // Looks up the account named exactly "creator". If it is absent, the null lookup is
			   // caught and reported as GENERAL_ERROR.
			   Map<String,AppAccountBean> appAccounts = getAppAccounts(orgId);
			   return appAccounts.get("creator").getZaaid();

		} catch (Exception e) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	   }

	/**
	 * Returns emailId to userId map from the list of UserBean objects
	 * @param userList List of UserBean for which the emailId to userId map needs to be returned
	 * @return User email id userId map
	 */
	public static Map<String, String> getEmailIdUserIdMap(List<UserBean> userList) {
		// When two users share an email id, the last one in the list wins.
		Map<String, String> emailIdUserIdMap = new HashMap<>();

		for (UserBean user: userList) {
			emailIdUserIdMap.put(user.getEmailId(), user.getUserId());
		}

		return emailIdUserIdMap;
	}

	/**
	 * To get Bundle usage stats of flow and reports
	 * @param orgId service org id
	 * @param service app/service name
	 * @return JSONObject with usage details
	 */
	public static JSONObject getUsageStats(String orgId, String service)
	{
		// The caller gets these defaults when the service has no app account, the service is
		// neither "flow" nor "reports", or any step throws.
		JSONObject usageStats = new JSONObject();
		usageStats.put("maximumcount","0");
		usageStats.put("currentcount","0");
		usageStats.put("is_limit_reached",false);

		try
		{
			Map<String,String> appAccounts = getAppAccountIds(orgId);
			String appAccountId = appAccounts.get(service);

			// A missing or empty account id skips the usage call entirely.
			if(null != appAccountId && !appAccountId.isEmpty())
			{
				SubscriptionIntegrator subscriptionIntegrator = SubscriptionIntegrator.getInstance();
				JSONObject resp = subscriptionIntegrator.usageStats(orgId,appAccountId);
				
				switch(service)
				{
					case "flow":
						/*
							resp is in the below format
							   
							{
								"flows":{
										"allowed":10,
										"live":3
										},
								"tasks":{
										"total":12,
										"remaining":2
										}
							}
							where the flows key overall flow count and tasks key is for flow tasks usages.
						*/
						if (resp.has("flows"))
						{
							JSONObject flowsObj = resp.getJSONObject("flows");
							// optLong yields 0 for a missing key, so if both "allowed" and "live"
							// are missing the limit is reported as reached (0 >= 0).
							long maxLimit = flowsObj.optLong("allowed");
							long currentLimit= flowsObj.optLong("live");
							
							usageStats.put("maximumcount",String.valueOf(maxLimit));
							usageStats.put("currentcount",String.valueOf(currentLimit));
							// A maximum of -1 means no cap, so the flag stays false. For example,
							// allowed 10 with live 3 also gives false.
							usageStats.put("is_limit_reached",((maxLimit != -1) && (currentLimit >= maxLimit)));
						}
						
						if (resp.has("tasks"))
						{
							JSONObject tasksObj = resp.getJSONObject("tasks");

							// getLong throws on a missing key, which goes to the catch. The flow
							// counts written above are kept in that case.
							long totalTasks = tasksObj.getLong("total");
							// Consumed is total minus remaining. For example, total 12 with
							// remaining 2 gives a currentcount of 10.
							long consumedTasks = totalTasks-tasksObj.getLong("remaining");

							JSONObject tasks = new JSONObject();
							tasks.put("maximumcount",String.valueOf(totalTasks));
							tasks.put("currentcount",String.valueOf(consumedTasks));
							usageStats.put("tasks",tasks);
						}

					break;
					case "reports":
						/*
							resp is in the below format
							{
								"workspace":{
											"default":20,
											"used":2
											},
								"globalvariables":{
													"default":5,
													"max":8,
													"min":5,
													"used":2
													}
							}
							where the workspace key is for overall limit usage and globalvariables key is for global variables usages.
						*/
							//Analytics Workspace Limit Usage
						if(resp.has("workspace"))
						{
							JSONObject analyticsObj = resp.getJSONObject("workspace");

							long maxLimit = analyticsObj.optLong("default");
							long currentLimit = analyticsObj.optLong("used");
							
							usageStats.put("maximumcount",String.valueOf(maxLimit));
							usageStats.put("currentcount",String.valueOf(currentLimit));
							usageStats.put("is_limit_reached",((maxLimit != -1) && (currentLimit >= maxLimit)));
							
								//Global Variables Limit Usage
							Set<String> analyticsLimits = resp.keySet();

							//Iterate through each entry in resp JSON object to get the details of the given analytics item
							for (String limitName : analyticsLimits)
							{
								JSONObject limitObj = resp.optJSONObject(limitName);

								//Each analytics item is in the JSON format like {"default":2,"used":0}
								if(null != limitObj)
								{
									maxLimit = limitObj.optLong("default");
									currentLimit = limitObj.optLong("used");

									// Renaming for Consitency
									limitObj.put("maximumcount",maxLimit);
									limitObj.put("currentcount",currentLimit);
									limitObj.remove("default");
									limitObj.remove("used");
									limitObj.put("is_limit_reached",((maxLimit != -1) && (currentLimit >= maxLimit)));

									usageStats.put(limitName,limitObj);
								}
							}
						}
					break;
				}
			}
		}
		catch (Exception ex)
		{
			// Only a fixed message is logged, not the exception. Any partial results already
			// written are still returned.
			logger.log(Level.SEVERE, "BUNDLE USAGE STATS EXCEPTION");
		}
		return usageStats;
	}
}
