/*
 * Links an app account to an organisation through the directory service, either synchronously or
 * as an asynchronous request whose id checkMigrationStatus can poll. Each call reads the bean
 * passed to the constructor, sends a body wrapped under appaccountsmigrate or query params, and
 * calls connectAndExecute. It then uses the returned responseInfo and respObj, which
 * formatResponse fills. formatResponse turns gateway-type HTTP statuses into
 * TransientRuntimeException and marks SUCCESS only for the code matching the current apiResource.
 * It also records the body's status code, which the callers put into a ResourceException on
 * failure.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.exception.directory.TransientRuntimeException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.AppAccountMigrateAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

@SuppressWarnings({"unchecked","rawtypes"})
public class AppAccountMigrateIntegrator extends ZCRESTIntegrator<AppAccountMigrateAPI>
{
	private static Logger logger = Logger.getLogger(AppAccountMigrateIntegrator.class.getName());
	
	// The field initializer runs before this body, so the passed bean replaces the default
	// AppAccountBean; a null argument leaves the field null and every call fails on first use.
	public AppAccountMigrateIntegrator(AppAccountBean appAccountMigrateBean)
	{
		this.appAccountMigrateBean = appAccountMigrateBean;
	}
	
	AppAccountBean appAccountMigrateBean = new AppAccountBean();

	private static final String ZAAID = "zaaid";
	private static final String APP_NAME = "app_name";
	private static final String CURRENT_USER = "current_user";
	private static final String ADMIN_USER = "admin_user";
	private static final String APP_ACCOUNTS_MIGRATE = "appaccountsmigrate";
	private static final String REQUEST_ID = "request_id";
	private static final String RESOURCE_NAME = "resource_name";
	private static final String RESOURCE_NAME_VALUE = "serviceintegorgs.appaccountsmigrate";
	
	private JSONObject respObj;
	
	public boolean associateService() throws Exception
	{		
		JSONObject requestBody = new JSONObject();
				
		// Values are sent as the bean's strings here, whereas associateServiceAsynchronously
		// parses them to numbers.
		requestBody.put(ZAAID, appAccountMigrateBean.getZaaid());
		requestBody.put(APP_NAME, appAccountMigrateBean.getAppName());
		requestBody.put(CURRENT_USER, appAccountMigrateBean.getZuid());
		requestBody.put(ADMIN_USER, appAccountMigrateBean.getAdminZuid());

		JSONObject appAccountMigrateJson = new JSONObject();
		appAccountMigrateJson.put(AppAccountMigrateIntegrator.APP_ACCOUNTS_MIGRATE, requestBody);
		setRequestBody(appAccountMigrateJson.toString());
		
		// Only when the bundle callback flag is set is the bundleCallBackIp property sent as the
		// X-Creator-Custom-Domain header.
		if (appAccountMigrateBean.isDevSetupBundleCallbackEnabled()) {

			String callBackIp = PropertiesUtil.ZCProperties.get("bundleCallBackIp");
			setAdditionalHeader("X-Creator-Custom-Domain", callBackIp);
		}

		responseInfo = connectAndExecute(AppAccountMigrateAPI.CREATE,
											AppAccountMigrateAPI.CREATE.get( new String[]{appAccountMigrateBean.getOrgId()}));
		logger.log(Level.SEVERE, "APP_ACCOUNT ASSOCIATION_RESPONSE :: {0}", respObj);

		// There is no try block here, so exceptions from connectAndExecute leave unwrapped. A
		// non-success status throws a ResourceException whose error code is the body's status
		// code.
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
		{	
			return true;
		}
		else
		{			
			ResourceException accountExistsExp = new ResourceException();
			accountExistsExp.setErrorCode(String.valueOf(responseInfo.getStatusCode()));
					
			throw accountExistsExp;
		}		
	}
	
	
	public String checkMigrationStatus(String requestId, Long superAdminZUID) throws ResourceException 
	{
		Map<String,String> params = new HashMap<>();
		params.put(AppAccountMigrateIntegrator.RESOURCE_NAME, AppAccountMigrateIntegrator.RESOURCE_NAME_VALUE);
		// String.valueOf turns a null superAdminZUID into the text null rather than failing.
		params.put(AppAccountMigrateIntegrator.CURRENT_USER, String.valueOf(superAdminZUID));
		
		setRequestParams(params);
		
		// Any exception in the call, including a TransientRuntimeException, is wrapped in a
		// ResourceException, so the transient type is visible only as the cause.
		try {
			responseInfo = connectAndExecute(AppAccountMigrateAPI.FETCH,
					AppAccountMigrateAPI.FETCH.get( new String[]{appAccountMigrateBean.getOrgId(), requestId}));
			logger.log(Level.SEVERE, "APP_ACCOUNT Migration Status (respObj) :: {0}", respObj);
			
			if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				// The poll result is the status field inside asyncrequest; the cast expects a
				// string and throws ClassCastException otherwise, which the catch wraps.
				return (String) respObj.getJSONObject(DirectoryAPIConstants.DirectoryAPICommon.ASYNCREQUEST.getKey()).get(DirectoryAPIConstants.DirectoryAPICommon.STATUS.getKey());
			}
		}
		catch (Exception exception) 
		{
			throw new ResourceException(exception.getMessage(), exception);
		}
		
		// Reached when the status is not SUCCESS; the error code is the body's status code stored
		// by formatResponse.
		ResourceException accMigrationExp = new ResourceException();
		accMigrationExp.setErrorCode(String.valueOf(responseInfo.getStatusCode()));
				
		throw accMigrationExp;
		
	}
	
	
	public String associateServiceAsynchronously() throws ResourceException
	{		
		JSONObject requestBody = new JSONObject();
				
		// Long.parseLong runs before the try block, so a non-numeric or null id escapes as
		// NumberFormatException instead of ResourceException.
		requestBody.put(ZAAID, Long.parseLong(appAccountMigrateBean.getZaaid()));
		requestBody.put(APP_NAME, appAccountMigrateBean.getAppName());
		requestBody.put(CURRENT_USER, Long.parseLong(appAccountMigrateBean.getZuid()));
		requestBody.put(ADMIN_USER, Long.parseLong(appAccountMigrateBean.getAdminZuid()));
															
		JSONObject appAccountMigrateJson = new JSONObject();
		appAccountMigrateJson.put(AppAccountMigrateIntegrator.APP_ACCOUNTS_MIGRATE, requestBody);
		setRequestBody(appAccountMigrateJson.toString());
		try {
			responseInfo = connectAndExecute(AppAccountMigrateAPI.CREATE_ASYNC,
					AppAccountMigrateAPI.CREATE_ASYNC.get( new String[]{appAccountMigrateBean.getOrgId()}));
			logger.log(Level.SEVERE, "APP_ACCOUNT ASSOCIATION_RESPONSE (respObj) :: {0}", respObj);
			logger.log(Level.SEVERE, "APP_ACCOUNT ASSOCIATION_RESPONSE (responseInfo) :: {0}", responseInfo.toString());
		
			if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
			{	
				// Returns the request_id that checkMigrationStatus later takes to poll the job.
				return respObj.getJSONObject(AppAccountMigrateIntegrator.APP_ACCOUNTS_MIGRATE).getString(REQUEST_ID);
				
			}
		}
		catch (Exception exception) {
			throw new ResourceException(exception.getMessage(), exception);
		}
		
		ResourceException accountExistsExp = new ResourceException();
		accountExistsExp.setErrorCode(String.valueOf(responseInfo.getStatusCode()));
		
		throw accountExistsExp;
	}

	public BaseQuery initQuery() 
	{
		return null;
	}
	
	// Retryable statuses are checked before any parsing, so a non-JSON gateway body raises no
	// parse error. The expected success code depends on apiResource: CREATE and CREATE_ASYNC need
	// CREATE_SUCCESS, FETCH needs FETCH_SUCCESS, and any other resource is rejected. The status
	// code and raw body are stored even when the status is not a success.
	@Override
	public void formatResponse(HttpClientResponse httpResp) 
	{		
		try
		{
			int httpRespStatusCode = httpResp.getStatusCode();
			logger.log(Level.SEVERE, "APP_ACCOUNT_MIGRATE_INTEGRATOR Response - httpResp.getStatusLine() :: {0}, httpResp.getStatusCode() :: {1}, httpResp.getResponseText() :: {2}", 
											new Object[] {httpResp.getStatusLine(), httpRespStatusCode, httpResp.getResponseText()});
			String httpRespStr = httpResp.getResponse();

			// Gateway errors are rethrown so the caller can retry
			if (isRetryableStatusCode(httpRespStatusCode))
			{
				throw new TransientRuntimeException(httpRespStatusCode, httpRespStr);
			}	
			
			responseInfo = new IntegResponseInfo();
			respObj = new JSONObject(httpRespStr);
			int status = respObj.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
			
			switch(apiResource)
			{
				case CREATE:
				case CREATE_ASYNC:
					if (status == DirectoryAPIConstants.StatusCode.CREATE_SUCCESS.getKey())
					{
						responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					}
					break;
				
				case FETCH:
					if (status == DirectoryAPIConstants.StatusCode.FETCH_SUCCESS.getKey())
					{
						responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					}
					break;
				
				default:
					throw new IllegalArgumentException("Invalid Api Resource : " + apiResource.name());
			}
			
			responseInfo.setStatusCode(status);
			responseInfo.setData(httpRespStr);
		}
		catch(TransientRuntimeException e)
		{
			throw e;
		}
		catch (Exception exp)
		{
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
			throw new RuntimeException(exp);
		}
	}
	
	// Returns true only for the bad gateway, service unavailable and gateway timeout codes; other
	// HTTP errors go on to JSON parsing.
	private boolean isRetryableStatusCode(int statusCode)
	{
		return statusCode == DirectoryAPIConstants.StatusCode.BAD_GATEWAY.getKey()
				|| statusCode == DirectoryAPIConstants.StatusCode.SERVICE_UNAVAILABLE.getKey()
				|| statusCode == DirectoryAPIConstants.StatusCode.GATEWAY_TIMEOUT.getKey();
	}
}
