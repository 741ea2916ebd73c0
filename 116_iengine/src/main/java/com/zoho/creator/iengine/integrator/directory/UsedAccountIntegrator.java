/*
 * Fetches the used app accounts matching the filters held in a UsedAccountBean, and turns each
 * reply entry into a new bean. The constructor stores the filter bean. fetchUsedAppAccounts sends
 * three of its values as request parameters, runs the FETCH_ALL call, and reads the respObj field
 * that formatResponse fills from the reply. Entries whose conflict_type is already_mapped are
 * dropped. Any failure is logged rather than thrown, and the method returns whatever list was
 * built so far, never null.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants.DirectoryAPICommon;
import com.zoho.creator.iengine.constants.DirectoryAPIConstants.StatusCode;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.UsedAccountBean;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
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

public class UsedAccountIntegrator extends ZCRESTIntegrator<UsedAccountAPI> {

	private static Logger logger = Logger.getLogger(UsedAccountIntegrator.class.getName());
	/**
	 * This default is always replaced, since the only constructor assigns the bean it is given.
	 */
	private UsedAccountBean usedAccBean = new UsedAccountBean();
	/**
	 * Assigned only in formatResponse; fetchUsedAppAccounts reads it after connectAndExecute
	 * returns.
	 */
	private JSONObject respObj;
	
	private static final String FILTER_ACCCOUNT_TYPE = "filter_accounttype";
	private static final String FILTER_ORG_ID = "filter_org_id";
	private static final String INCLUDE = "include";
	private static final String USED_APP_ACCOUNTS = "usedappaccounts";
	private static final String ZAAID = "zaaid";
	private static final String DISPLAY_NAME = "display_name";
	private static final String CONFLICT_TYPE = "conflict_type";
	private static final String CAN_BE_MIGRATED = "can_be_migrated";
	private static final String APP_NAME = "app_name";
	private static final String ALREADY_MAPPED = "already_mapped";
	
	
	public UsedAccountIntegrator(UsedAccountBean usedAccBean) {
		this.usedAccBean = usedAccBean;
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	public List<UsedAccountBean> fetchUsedAppAccounts() {
		
		List<UsedAccountBean> usedAppAccountList = new ArrayList<UsedAccountBean>();
		
		try {
			
			 setRequestParameter(FILTER_ACCCOUNT_TYPE, usedAccBean.getFilterAccountType());
			 setRequestParameter(FILTER_ORG_ID, usedAccBean.getFilter_org_id());
			 setRequestParameter(INCLUDE, usedAccBean.getInclude());
			
			responseInfo = connectAndExecute(UsedAccountAPI.FETCH_ALL, UsedAccountAPI.FETCH_ALL.get());
		
			logger.log(Level.SEVERE,"FETCH_USED_APP_ACCOUNTS_RESPONSE :: {0}", respObj);

			// Reaches SUCCESS only when formatResponse found a 2xx status in the body; otherwise
			// the empty list is returned.
			if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				JSONArray usedAppAccountsJsonArr = respObj.getJSONArray(USED_APP_ACCOUNTS);

				for(int i = 0; i < usedAppAccountsJsonArr.length(); i++) {
					// An element that is not a JSONObject throws ClassCastException, which ends
					// the loop through the catch below.
					JSONObject usedAppAccountsJson = (JSONObject) usedAppAccountsJsonArr.get(i);
					if(usedAppAccountsJson != null) {
						// Both fields are read before the mapped check, so even an entry that will
						// be skipped aborts the loop if either field is missing.
						String conflict_type = usedAppAccountsJson.getString(CONFLICT_TYPE);
						Boolean canBeMigrated = usedAppAccountsJson.getBoolean(CAN_BE_MIGRATED);
						// Example: of three entries where one has conflict_type already_mapped,
						// two beans are added, each with zaaid, display name, app name and the
						// migration flag.
						if(!ALREADY_MAPPED.equals(conflict_type)) {
							UsedAccountBean eachUsedAcccBean = new UsedAccountBean();
							eachUsedAcccBean.setZaaid(usedAppAccountsJson.getString(ZAAID));
							eachUsedAcccBean.setDisplayName(usedAppAccountsJson.getString(DISPLAY_NAME));
							eachUsedAcccBean.setAppName(usedAppAccountsJson.getString(APP_NAME));
							eachUsedAcccBean.setCanBeMigrated(canBeMigrated);
							usedAppAccountList.add(eachUsedAcccBean);
						}
					}
				}
			}
		} catch (Exception ex) {
			// The exception is swallowed and any beans added before the failure are still
			// returned.
			logger.log(Level.SEVERE,"EXCEPTION :: FETCH_USED_APP_ACCOUNTS_RESPONSE :: ", ex);
		}
		return usedAppAccountList;
	}

	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		try {
			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			respObj = new JSONObject(httpRespStr);

			int status = respObj.getInt(DirectoryAPICommon.STATUS_CODE.getKey());

			// Example: 200 and 204 succeed, while 199 and 300 do not; RESOURCE_NOT_FOUND's code is
			// also excluded even if it falls in that range.
			if (status != StatusCode.RESOURCE_NOT_FOUND.getKey() && status >= HttpURLConnection.HTTP_OK && status < HttpURLConnection.HTTP_MULT_CHOICE) {

				responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
			}
			// No message is set on failure, so callers can only tell failure from the missing
			// SUCCESS status.
			responseInfo.setData(httpRespStr);
		} catch (Exception exp) {
			
			// A parse failure leaves the status unset, so fetchUsedAppAccounts returns an empty
			// list.
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}

}
