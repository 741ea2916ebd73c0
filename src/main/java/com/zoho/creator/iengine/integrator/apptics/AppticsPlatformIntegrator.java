/*
 * Wraps the Apptics platform and funnel calls. Each public method loads its map into the inherited
 * query or request parameters, runs one AppticsPlatformAPI endpoint through connectAndExecute and
 * stores the reply in the shared responseInfo field. It then maps the JSON body onto an
 * AppticsPlatformsInfo, a Boolean or nothing. Every method starts respCode at -1, raises it to 200
 * only just before a successful return, and always hands the code, the endpoint and any server
 * message to logAndThrowResourceExceptionIfAny in finally. Exceptions are caught and logged, and
 * the parameters and responseInfo live on the instance, so each call overwrites what the last one
 * left.
 */
package com.zoho.creator.iengine.integrator.apptics;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.apptics.AppticsPlatformsInfo;
import com.zoho.creator.iengine.resource.apptics.AppticsPlatformAPI;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppticsPlatformIntegrator extends AppticsIntegrator<AppticsPlatformAPI>
{
	/**
	 * Private, so getInstance is the only way in; projectId is set before obtainOrgId runs.
	 */
	private AppticsPlatformIntegrator(String projectId) throws Exception 
	{
		this.projectId = projectId;
		obtainOrgId();
	}

	private static Logger logger=Logger.getLogger(AppticsPlatformIntegrator.class.getName());
	
	/**
	 * Builds a new integrator on each call, so no parameters or responseInfo carry over between
	 * callers; an exception from obtainOrgId propagates to the caller.
	 */
	public static AppticsPlatformIntegrator getInstance(String projectId) throws Exception
	{
		return new AppticsPlatformIntegrator(projectId);
	}
	
	/**
	 * Runs whichever stats endpoint platformAPI names and succeeds only when both the HTTP status
	 * and the body's numeric status field equal 200. If the HTTP status is anything else, the body
	 * is never read and the finally call sees -1 with an empty message.
	 */
	public AppticsPlatformsInfo getStatsOfPlatform(Map<String, Object> platformDetails,AppticsPlatformAPI platformAPI) throws Exception
	{
		int respCode = -1;
		String respMessage = "";
		try
		{
			setQueryParams(platformDetails);
			// responseInfo is an inherited field, replaced by every request made on this instance.
			responseInfo = connectAndExecute(platformAPI,platformAPI.get());
			if(responseInfo.getStatusCode() == 200)
			{
				String respStr = responseInfo.getData();
				JSONObject respObj = new JSONObject(respStr);
				if(respObj.getInt("status") == 200)
				{
					AppticsPlatformsInfo appticsPlatformInfo = new AppticsPlatformsInfo();
					// Session and screen lists carry the result as a JSON string, so it is parsed
					// a second time. The other endpoints nest it as an object, and getJSONObject
					// throws on a string value, which would land in the catch.
					switch (platformAPI) 
					{
					case SESSION_LIST:
					case SCREEN_LIST:
						appticsPlatformInfo.setStatsObject(new JSONObject(respObj.getString(APIConstants.Common.RESULT.getKey())));
						break;
					default:
						appticsPlatformInfo.setStatsObject(respObj.getJSONObject(APIConstants.Common.RESULT.getKey()));
						break;
					}
					// Must be set before the return, because the finally block runs after the
					// return value is computed and reads respCode; left at -1, this success would
					// be reported as a failure.
					respCode = 200;
					return appticsPlatformInfo;
				}
				else
				{
					// Server-side failure: the result text becomes the message for the finally
					// call, and control falls through to return null.
					respMessage = respObj.optString(APIConstants.Common.RESULT.getKey());
				}
			}
		}
		catch (Exception ex) 
		{
			logger.log(Level.SEVERE ,"Exception Occurred",ex );
		}
		finally
		{
			// Runs on every path, the successful return included; the null below is reached only
			// if this call returns normally after a failure.
			logAndThrowResourceExceptionIfAny("getStatsOfPlatform", platformAPI.get(),respCode,respMessage);
		}
		return null;
	}
	
	/**
	 * Fetches screen metadata from ALL_SCREENS_META with the same double 200 check as
	 * getStatsOfPlatform. The result object is stored as the screens object.
	 */
	public AppticsPlatformsInfo getScreensInPlatform(Map<String, String> platformDetails) throws Exception
	{
		int respCode = -1;
		String respMessage = "";
		try
		{
			setQueryParams(platformDetails);
			responseInfo = connectAndExecute(AppticsPlatformAPI.ALL_SCREENS_META,AppticsPlatformAPI.ALL_SCREENS_META.get());
			if(responseInfo.getStatusCode() == 200)
			{
				String respStr = responseInfo.getData();
				JSONObject respObj = new JSONObject(respStr);
				if(respObj.getInt("status") == 200)
				{
					AppticsPlatformsInfo appticsPlatformInfo = new AppticsPlatformsInfo();
					appticsPlatformInfo.setScreensObject(respObj.getJSONObject(APIConstants.Common.RESULT.getKey()));
					respCode = 200;
					return appticsPlatformInfo;
				}
				else
				{
					respMessage = respObj.optString(APIConstants.Common.RESULT.getKey());
				}
			}
		}
		catch (Exception ex) 
		{
			// A thrown exception drops any message, so the finally call gets -1 with an empty
			// string.
			respMessage = "";
			logger.log(Level.SEVERE ,"Exception Occurred",ex );
		}
		finally
		{
			logAndThrowResourceExceptionIfAny("getScreensInPlatform", AppticsPlatformAPI.ALL_SCREENS_META.get(),respCode,respMessage);
		}
		return null;
	}
	
	/**
	 * Succeeds when the result field is the word "success" rather than on a numeric status. The
	 * data field holds the funnel list as a JSON string, e.g. "[{...},{...}]", parsed here into a
	 * JSONArray.
	 */
	public AppticsPlatformsInfo getFunnelsInPlatform(Map<String, String> funnelDetails) throws Exception
	{
		int respCode = -1;
		String respMessage = "";
		try
		{
			// A null map means this call sets no query parameters before the request.
			if(funnelDetails != null)
			{
				setQueryParams(funnelDetails);
			}
			responseInfo = connectAndExecute(AppticsPlatformAPI.FUNNELS_META,AppticsPlatformAPI.FUNNELS_META.get());
			if(responseInfo.getStatusCode() == 200)
			{
				String respStr = responseInfo.getData();
				JSONObject respObj = new JSONObject(respStr);
				if(respObj.get(APIConstants.Common.RESULT.getKey()).equals("success"))
				{
					AppticsPlatformsInfo appticsPlatformInfo = new AppticsPlatformsInfo();
					appticsPlatformInfo.setFunnelsArray(new JSONArray(respObj.getString(APIConstants.Common.DATA.getKey())));
					respCode = 200;
					return appticsPlatformInfo;
				}
				else
				{
					respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());											
				}				
			}
		}
		catch (Exception ex) 
		{
			respMessage = "";
			logger.log(Level.SEVERE ,"Exception Occurred",ex );
		}
		finally
		{
			logAndThrowResourceExceptionIfAny("getFunnelsInPlatform", AppticsPlatformAPI.FUNNELS_META.get(),respCode,respMessage);
		}
		return null;
	}
	
	/**
	 * Returns the Boolean the server puts in data; org.json's getBoolean also accepts the strings
	 * true and false in any case. toString lets a non-string result value still be compared with
	 * "success". After a failure the method returns false, the same value a successful call can
	 * return.
	 */
	public Boolean toggleStatusOfPlatform(Map<String, Object> platformDetails) throws Exception
	{
		int respCode = -1;
		String respMessage = "";
		try
		{
			setQueryParams(platformDetails);
			responseInfo = connectAndExecute(AppticsPlatformAPI.UPDATE_PLATFORM_STATUS,AppticsPlatformAPI.UPDATE_PLATFORM_STATUS.get());
			if(responseInfo.getStatusCode() == 200)
			{
				String respStr = responseInfo.getData();
				JSONObject respObj = new JSONObject(respStr);
				if(respObj.get(APIConstants.Common.RESULT.getKey()).toString().equals("success"))
				{
					respCode = 200;
					return respObj.getBoolean(APIConstants.Common.DATA.getKey());
				}
				else
				{
					respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());														
				}
			}
		}
		catch (Exception ex) 
		{
			respMessage = "";
			logger.log(Level.SEVERE ,"Exception Occurred",ex );
		}
		finally
		{
			logAndThrowResourceExceptionIfAny("toggleStatusOfPlatform", AppticsPlatformAPI.UPDATE_PLATFORM_STATUS.get(),respCode,respMessage);
		}
		return false;
	}
	
	/**
	 * Sends funnelMap as request parameters, not query parameters, and returns the new funnel id.
	 * toString keeps the id whether data holds a number or a string, e.g. 1024 becomes "1024".
	 */
	public AppticsPlatformsInfo createFunnel(Map<String, Object> funnelMap) throws Exception
	{
		int respCode = -1;
		String respMessage = "";
		try
		{
			setRequestParams(funnelMap);
			responseInfo = connectAndExecute(AppticsPlatformAPI.CREATE_FUNNEL,AppticsPlatformAPI.CREATE_FUNNEL.get());
			if(responseInfo.getStatusCode() == 200)
			{
				String respStr = responseInfo.getData();
				JSONObject respObj = new JSONObject(respStr);
				if(respObj.get(APIConstants.Common.RESULT.getKey()).equals("success"))
				{
					AppticsPlatformsInfo appticsPlatformInfo = new AppticsPlatformsInfo();
					appticsPlatformInfo.setFunnelId(respObj.get(APIConstants.Common.DATA.getKey()).toString());
					respCode = 200;
					return appticsPlatformInfo;
				}
				else
				{
					respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
				}
			}
		}
		catch (Exception ex) 
		{
			respMessage = "";
			logger.log(Level.SEVERE ,"Exception Occurred",ex );
		}
		finally
		{
			logAndThrowResourceExceptionIfAny("createFunnel", AppticsPlatformAPI.CREATE_FUNNEL.get(),respCode,respMessage);
		}
		return null;
	}
	
	/**
	 * Nothing is returned: success shows only as respCode reaching 200 before the early return. A
	 * failure message is read from data, unlike most methods here, which read message.
	 */
	public void updateFunnel(Map<String,String> funnelMap) throws Exception
	{
		int respCode = -1;
		String respMessage = "";
		try
		{
			setRequestParams(funnelMap);
			responseInfo = connectAndExecute(AppticsPlatformAPI.UPDATE_FUNNEL,AppticsPlatformAPI.UPDATE_FUNNEL.get());
			if(responseInfo.getStatusCode() == 200)
			{
				String respStr = responseInfo.getData();
				JSONObject respObj = new JSONObject(respStr);
				if(!respObj.get(APIConstants.Common.RESULT.getKey()).equals("success"))
				{
					respMessage = respObj.optString(APIConstants.Common.DATA.getKey());					
				}
				else
				{
					respCode = 200;
					return ;
				}
			}
		}
		catch (Exception ex) 
		{
			respMessage = "";
			logger.log(Level.SEVERE ,"Exception Occurred",ex );
		}
		finally
		{
			logAndThrowResourceExceptionIfAny("updateFunnel", AppticsPlatformAPI.UPDATE_FUNNEL.get(),respCode,respMessage);
		}
	}
		
	/**
	 * Passes the funnel identifiers as query parameters. The method returns true on success, and
	 * false only if the finally call returns normally after a failure.
	 */
	public boolean deleteFunnel(Map<String,String> funnelMap) throws Exception
	{
		int respCode = -1;
		String respMessage = "";
		try
		{
			setQueryParams(funnelMap);
			responseInfo = connectAndExecute(AppticsPlatformAPI.DELETE_FUNNEL,AppticsPlatformAPI.DELETE_FUNNEL.get());
			if(responseInfo.getStatusCode() == 200)
			{
				String respStr = responseInfo.getData();
				JSONObject respObj = new JSONObject(respStr);
				if(!respObj.get(APIConstants.Common.RESULT.getKey()).equals("success"))
				{
					respMessage = respObj.optString(APIConstants.Common.DATA.getKey());					
				}
				else
				{
					respCode = 200;
					return true;
				}
			}
		}
		catch (Exception ex) 
		{
			respMessage = "";
			logger.log(Level.SEVERE ,"Exception Occurred",ex );
		}
		finally
		{
			logAndThrowResourceExceptionIfAny("deleteFunnel", AppticsPlatformAPI.DELETE_FUNNEL.get(),respCode,respMessage);
		}
		return false;
	}
}
