/*
 * Creates and removes Apptics projects through AppticsProjectsAPI endpoints, with one new
 * integrator per getInstance call. The no-argument factory leaves projectId unset; the other
 * stores it before obtainOrgId runs. Both methods load their parameters, call connectAndExecute,
 * then require HTTP 200 and a result of "success". In finally, each passes respCode, which stays
 * -1 unless the call succeeded, and any server message to logAndThrowResourceExceptionIfAny.
 * Caught exceptions are logged, so the null or false return is reached only if that finally call
 * returns normally.
 */
package com.zoho.creator.iengine.integrator.apptics;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.apptics.AppticsProjectsInfo;
import com.zoho.creator.iengine.resource.apptics.AppticsProjectsAPI;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppticsProjectsIntegrator extends AppticsIntegrator<AppticsProjectsAPI>
{
	private AppticsProjectsIntegrator() throws Exception
	{
		obtainOrgId();
	}
	
	private AppticsProjectsIntegrator(String projectId) throws Exception 
	{
		this.projectId = projectId;
		obtainOrgId();
	}
	
	private static Logger logger=Logger.getLogger(AppticsProjectsIntegrator.class.getName());
	
	public static AppticsProjectsIntegrator getInstance() throws Exception 
	{
		return new AppticsProjectsIntegrator();
	}
	
	public static AppticsProjectsIntegrator getInstance(String projectId) throws Exception
	{
		return new AppticsProjectsIntegrator(projectId);
	}
	
	/**
	 * Sends projectDetails as request parameters and reads the new id from data.projectId as a
	 * long. If data is not an object, or projectId is missing or not numeric, the JSON call throws
	 * and is logged, and the finally call gets -1.
	 */
	public AppticsProjectsInfo createProject(Map<String, String> projectDetails) throws Exception
	{
		int respCode = -1;
		String respMessage = "";
		try
		{
			setRequestParams(projectDetails);
			responseInfo = connectAndExecute(AppticsProjectsAPI.CREATE_PROJECT,AppticsProjectsAPI.CREATE_PROJECT.get());
			if(responseInfo.getStatusCode() == 200)
			{
				String respStr = responseInfo.getData();
				JSONObject respObj = new JSONObject(respStr);
				if(respObj.get(APIConstants.Common.RESULT.getKey()).equals("success"))
				{
					AppticsProjectsInfo appticsProjectsInfo = new AppticsProjectsInfo();
					appticsProjectsInfo.setZAProjectId(respObj.getJSONObject(APIConstants.Common.DATA.getKey()).getLong("projectId"));
					// Set before the return because finally reads respCode after the return value
					// is computed.
					respCode = 200;
					return appticsProjectsInfo;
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
			logAndThrowResourceExceptionIfAny("createProject", AppticsProjectsAPI.CREATE_PROJECT.get(),respCode,respMessage);
		}
		return null ;
	}
	
	
	/**
	 * Removal is sent to the UPDATE_PROJECT endpoint with projectParams as query parameters. It
	 * returns true on success; the server's message text becomes respMessage on a failed result.
	 */
	public Boolean deleteProject(Map<String, Object> projectParams) throws Exception
	{
		int respCode = -1;
		String respMessage = "";
		try
		{
			setQueryParams(projectParams);
			responseInfo = connectAndExecute(AppticsProjectsAPI.UPDATE_PROJECT,AppticsProjectsAPI.UPDATE_PROJECT.get());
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
			// As in createProject, an exception leaves respCode at -1 and the message empty for
			// the finally call.
			respMessage = "";
			logger.log(Level.SEVERE ,"Exception Occurred",ex );
		}
		finally
		{
			logAndThrowResourceExceptionIfAny("deleteProject", AppticsProjectsAPI.UPDATE_PROJECT.get(),respCode,respMessage);
		}
		return false;
	}
}
