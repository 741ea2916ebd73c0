/*
 * Deletes an Apptics portal or updates its admin through AppticsPortalAPI endpoints. Each method
 * sets parameters, runs connectAndExecute, requires HTTP 200 and a result of "success", and
 * reports respCode and any message to logAndThrowResourceExceptionIfAny in finally. Both methods
 * first call isPortalExists. When no portal exists they return true with respCode 200 and send
 * nothing, so a missing portal counts as success. Each getInstance call builds a new instance.
 */
package com.zoho.creator.iengine.integrator.apptics;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.module.manager.SystemServiceManager;
import com.zoho.creator.iengine.resource.apptics.AppticsPortalAPI;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppticsPortalIntegrator extends AppticsIntegrator<AppticsPortalAPI> implements SystemServiceManager
{
	private static Logger logger=Logger.getLogger(AppticsPortalIntegrator.class.getName());
	/**
	 * The org-creation flag is stored before obtainOrgId runs.
	 */
	private AppticsPortalIntegrator(Boolean isOrgCreationAllowed) throws Exception 
	{
		setIsOrgCreationAllowed(isOrgCreationAllowed);
		obtainOrgId();
	}
	
	public static AppticsPortalIntegrator getInstance(Boolean isOrgCreationAllowed) throws Exception
	{
		return new AppticsPortalIntegrator(isOrgCreationAllowed);
	}
	
	public Boolean deletePortal(Map<String, Object> portalParams) throws Exception
	{
		int respCode = -1;
		String respMessage = "";
		try
		{
			// With no portal there is nothing to change: respCode is set to 200, so the finally
			// call treats the skip as a success.
			if(!isPortalExists())
			{				
				respCode = 200;
				logger.log(Level.SEVERE ,"Apptics Portal does not exist. Skipping deletePortal operation.");
				return true;
			}
			setQueryParams(portalParams);
			// Deletion goes through the UPDATE_PORTAL endpoint with this flag set on the instance
			// before the request. This method never resets the flag.
			setPortalCRUDAction(true);
			responseInfo = connectAndExecute(AppticsPortalAPI.UPDATE_PORTAL,AppticsPortalAPI.UPDATE_PORTAL.get());
			if(responseInfo.getStatusCode() == 200)
			{
				String respStr = responseInfo.getData();
				JSONObject respObj = new JSONObject(respStr);
				if(respObj.get(APIConstants.Common.RESULT.getKey()).equals("success"))
				{
					respCode = 200;
					return true;
				}
				else
				{
					respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());													
				}
			}
		}
		catch (Exception ex) 
		{
			// Clears any message, so an exception reaches the finally call as -1 with an empty
			// string.
			respMessage = "";
			logger.log(Level.SEVERE ,"Exception Occurred",ex );
		}
		finally
		{
			logAndThrowResourceExceptionIfAny("deletePortal", AppticsPortalAPI.UPDATE_PORTAL.get(),respCode,respMessage);
		}
		return false;
	}
	
	/**
	 * Same flow as deletePortal, on UPDATE_PORTAL_ADMIN and without the CRUD flag; adminParams go
	 * out as query parameters.
	 */
	public Boolean updatePortalAdmin(Map<String, Object> adminParams) throws Exception
	{
		int respCode = -1;
		String respMessage = "";
		try
		{
			if(!isPortalExists())
			{				
				respCode = 200;
				logger.log(Level.SEVERE ,"Apptics Portal does not exist. Skipping updatePortalAdmin operation.");
				return true;
			}
			setQueryParams(adminParams);
			responseInfo = connectAndExecute(AppticsPortalAPI.UPDATE_PORTAL_ADMIN,AppticsPortalAPI.UPDATE_PORTAL_ADMIN.get());
			if(responseInfo.getStatusCode() == 200)
			{
				String respStr = responseInfo.getData();
				JSONObject respObj = new JSONObject(respStr);
				if(respObj.get(APIConstants.Common.RESULT.getKey()).equals("success"))
				{
					respCode = 200;
					return true;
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
			logAndThrowResourceExceptionIfAny("updatePortalAdmin", AppticsPortalAPI.UPDATE_PORTAL_ADMIN.get(),respCode,respMessage);
		}
		return false;
	}
}
