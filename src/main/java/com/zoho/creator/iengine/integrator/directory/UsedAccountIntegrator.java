/*
 * Fetches the used application accounts for a directory filter and turns each entry that is not
 * already mapped into a UsedAccountBean. fetchUsedAppAccounts copies the filter values from the
 * constructor's bean into request parameters and calls connectAndExecute. formatResponse then
 * parses the reply into respObj and sets the success status, and fetchUsedAppAccounts reads
 * respObj from that field, so both must run in that order on the same instance. Errors are logged,
 * not thrown, and the caller gets whatever list was built before the failure.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.UsedAccountBean;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.UsedAccountAPI;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsedAccountIntegrator extends ZCRESTIntegrator<UsedAccountAPI>
{
	private static Logger logger = Logger.getLogger(UsedAccountIntegrator.class.getName());
	
	/**
	 * Supplies the filter values sent with the request; the constructor replaces this default with
	 * the caller's bean.
	 */
	private UsedAccountBean usedAccBean = new UsedAccountBean();
	private JSONObject respObj;
	
	/**
	 * The first three names are request parameters; the rest are keys read from the response JSON.
	 */
	private static final String FILTER_ACCCOUNT_TYPE = "filter_accounttype";
	private static final String FILTER_ORG_ID = "filter_org_id";
	private static final String INCLUDE = "include";
	private static final String USED_APP_ACCOUNTS = "usedappaccounts";
	private static final String REPORTS = "reports";
	private static final String ZAAID = "zaaid";
	private static final String DISPLAY_NAME = "display_name";
	private static final String CONFLICT_TYPE = "conflict_type";
	private static final String CAN_BE_MIGRATED = "can_be_migrated";
	private static final String APP_NAME = "app_name";
	private static final String ALREADY_MAPPED = "already_mapped";
	private static final String ADDITIONAL_PROPERTIES = "additional_properties";
	private static final String TOTAL_CONNECTOR = "total_connector";
	private static final String TOTAL_CREATOR_CONNECTOR = "total_creator_connector";
	private static final String PLAN_NAME = "plan_name";
	private static final String ORG_NAME = "org_name";
	private static final String IS_PAID = "is_paid";
	private static final String IS_TRIAL = "is_trial";
	private static final String ACTIVE_USERS_CNT = "active_users_cnt";

	/**
	 * Used Account Integrator Constructor
	 * @param usedAccBean
	 */
	public UsedAccountIntegrator(UsedAccountBean usedAccBean) 
	{
		this.usedAccBean = usedAccBean;
	}
	
	public BaseQuery initQuery() 
	{
		return null;
	}
	
	public List<UsedAccountBean> fetchUsedAppAccounts() 
	{
		List<UsedAccountBean> usedAppAccountList = new ArrayList<UsedAccountBean>();
		
		try 
		{
			setRequestParameter(FILTER_ACCCOUNT_TYPE, usedAccBean.getFilterAccountType());
			setRequestParameter(FILTER_ORG_ID, usedAccBean.getFilter_org_id());
			setRequestParameter(INCLUDE, usedAccBean.getInclude());
		
			responseInfo = connectAndExecute(UsedAccountAPI.FETCH_ALL, UsedAccountAPI.FETCH_ALL.get());
			logger.log(Level.SEVERE, "FETCH_USED_APP_ACCOUNTS_RESPONSE :: {0}",respObj);
			// Entries are parsed only when formatResponse judged the body status successful;
			// otherwise the empty list is returned.
			if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) 
			{
				JSONArray usedAppAccountsJsonArr = respObj.getJSONArray(USED_APP_ACCOUNTS);	
				for (int i = 0; i < usedAppAccountsJsonArr.length(); i++) 
				{
					// A non-object entry throws ClassCastException, which ends the loop and keeps
					// only the beans added so far.
					JSONObject usedAppAccountsJson = (JSONObject) usedAppAccountsJsonArr.get(i);
					
					if(usedAppAccountsJson != null) 
					{
						
						// getString and getBoolean throw when a key is missing. can_be_migrated is
						// read before the mapping check, so an already-mapped entry without it
						// still stops the whole loop.
						String conflict_type = usedAppAccountsJson.getString(CONFLICT_TYPE); 
						Boolean canBeMigrated = usedAppAccountsJson.getBoolean(CAN_BE_MIGRATED);
						
						// Entries whose conflict_type is already_mapped are left out of the
						// result; any other value is kept.
						if (!ALREADY_MAPPED.equals(conflict_type)) 
						{
							UsedAccountBean eachUsedAcccBean = new UsedAccountBean();
							eachUsedAcccBean.setZaaid(usedAppAccountsJson.getString(ZAAID));
							eachUsedAcccBean.setDisplayName(usedAppAccountsJson.getString(DISPLAY_NAME));
							eachUsedAcccBean.setAppName(usedAppAccountsJson.getString(APP_NAME));
							eachUsedAcccBean.setCanBeMigrated(canBeMigrated);
							
							// Only reports entries get plan and usage details. is_paid is read
							// from the entry itself, not from additional_properties, and is
							// required even when additional_properties is absent.
							if (usedAppAccountsJson.has(APP_NAME) && usedAppAccountsJson.getString(APP_NAME).equals(REPORTS)) 
							{
								JSONObject additionalProperties = usedAppAccountsJson.optJSONObject(ADDITIONAL_PROPERTIES);
								if(additionalProperties != null)
								{
									// Stores total_connector minus total_creator_connector: 10 and
									// 4 give 6.
									eachUsedAcccBean.setTotalConnector(additionalProperties.getInt(TOTAL_CONNECTOR) - additionalProperties.getInt(TOTAL_CREATOR_CONNECTOR));
									eachUsedAcccBean.setPlanName(additionalProperties.getString(PLAN_NAME));
									eachUsedAcccBean.setOrgName(additionalProperties.getString(ORG_NAME));
									eachUsedAcccBean.setActiveUsersCnt(additionalProperties.getInt(ACTIVE_USERS_CNT));
									eachUsedAcccBean.setIsTrial(additionalProperties.getBoolean(IS_TRIAL));
								}
								
								eachUsedAcccBean.setIsPaid(usedAppAccountsJson.getBoolean(IS_PAID));
							}
							
							usedAppAccountList.add(eachUsedAcccBean);
						}
					}
				}
			}
		} 
		catch (Exception ex) 
		{
			// Catches request, parse and null-bean failures alike, so the method never throws.
			logger.log(Level.SEVERE, "EXCEPTION :: FETCH_USED_APP_ACCOUNTS_RESPONSE :: ", ex);
		}
		
		return usedAppAccountList;
	}
	
	/**
	 * Success is judged from status_code in the JSON body, not the HTTP status. Only a 2xx value other
	 * than not-found counts as success.
	 */
	@Override
	public void formatResponse(HttpClientResponse httpResp) 
	{
		try 
		{
			responseInfo = new IntegResponseInfo();			
			String httpRespStr = httpResp.getResponse();
			// A body that is not JSON or lacks status_code throws and is only logged; if parsing
			// fails, respObj keeps its earlier value and no status is set.
			respObj = new JSONObject(httpRespStr);
			int status = respObj.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
			
			// Any status outside this range sets no status on the new IntegResponseInfo, so the
			// caller's SUCCESS check fails.
			if(status != DirectoryAPIConstants.StatusCode.RESOURCE_NOT_FOUND.getKey() && status >= HttpURLConnection.HTTP_OK && status < HttpURLConnection.HTTP_MULT_CHOICE) 
			{
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			}
			
			// The raw body is stored whatever the status.
			responseInfo.setData(httpRespStr);
		} catch (Exception exp) 
		{
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}
	
}
