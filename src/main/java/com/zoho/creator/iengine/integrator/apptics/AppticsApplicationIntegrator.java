/*
 * Calls the Apptics application endpoints for one project: it creates an application, lists
 * applications and fetches an application's configuration as a stream. getInstance stores the
 * project id, which the base class later sends as a header, and resolves the organization id
 * before any call. Each request method starts respCode at -1 and sets it to 200 only on success.
 * Its finally block then passes respCode to the base class error handler, which for these method
 * names only logs, so callers see a failure as a null result.
 */
package com.zoho.creator.iengine.integrator.apptics;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.apptics.AppticsApplicationsInfo;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.resource.apptics.AppticsApplicationAPI;

import java.io.InputStream;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppticsApplicationIntegrator extends AppticsIntegrator<AppticsApplicationAPI> {
	
	private static Logger logger = Logger.getLogger(AppticsApplicationIntegrator.class.getName());
	/**
	 * The superclass constructor has already looked up the Apptics connection.
	 * isOrgCreationAllowed is still false here, so obtainOrgId only reads an existing organization
	 * id, and portalId stays null if the connection has none.
	 */
	private AppticsApplicationIntegrator(String projectId) throws Exception {
		this.projectId = projectId;
		obtainOrgId();
	}
	/**
	 * Each call builds a new instance, so the organization id is resolved again for every instance
	 * rather than shared.
	 */
	public static AppticsApplicationIntegrator getInstance(String projectId) throws Exception {
		return new AppticsApplicationIntegrator(projectId);
	}
	
	// Create a new application
	public AppticsApplicationsInfo createApplication(Map<String, String> applicationDetails) throws Exception {
		
		// Stays -1 unless the response is parsed successfully; any other value makes the finally
		// block log the failure.
		int respCode = -1;
		String respMessage = "";
		
		try {
			
			setRequestParams(applicationDetails);
			
			responseInfo = connectAndExecute(AppticsApplicationAPI.CREATE_APPLICATION, AppticsApplicationAPI.CREATE_APPLICATION.get());
			
			// A non-200 status returns null with an empty message, and the finally block still
			// runs and logs the stored response.
			if(responseInfo.getStatusCode() != 200) {
				return null;
			}
			String respStr = responseInfo.getData();
			JSONObject respObj = new JSONObject(respStr);
			
			// get throws if the result key is missing, which lands in the catch; a result that is
			// present but different keeps the API's message for the error handler.
			if(!respObj.get(APIConstants.Common.RESULT.getKey()).equals("success")) {
				respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
				return null;
			}			
			AppticsApplicationsInfo appticsApplicationsInfo = new AppticsApplicationsInfo();
			// Only the new application's aaid is kept from the data object; if that key is
			// missing, the call throws and the method returns null.
			appticsApplicationsInfo.setApplicationId(respObj.getJSONObject(APIConstants.Common.DATA.getKey()).getLong("aaid"));
			respCode = 200;
			return appticsApplicationsInfo;
		}
		catch(Exception ex) {
			respMessage = "";
			logger.log(Level.SEVERE, "Exception Occurred", ex);
			return null;
		}
		finally {
			logAndThrowResourceExceptionIfAny("createApplication", AppticsApplicationAPI.CREATE_APPLICATION.get(), respCode, respMessage);
		}
	}

	// List apps
	public AppticsApplicationsInfo getApplications(Map<String, String> applicationDetails) throws Exception {
		
		int respCode = -1;
		String respMessage = "";
		
		try {
			
			// No parameters are taken from applicationDetails here, so the listing depends only on
			// the headers the base class adds.
			responseInfo = connectAndExecute(AppticsApplicationAPI.LIST_APPLICATIONS, AppticsApplicationAPI.LIST_APPLICATIONS.get());
			
			if(responseInfo.getStatusCode() != 200) {
				return null;
			}
			String respStr = responseInfo.getData();
			JSONObject respObj = new JSONObject(respStr);
			
			if(!respObj.get(APIConstants.Common.RESULT.getKey()).equals("success")) {
				respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
				return null;
			}			
			AppticsApplicationsInfo appticsApplicationsInfo = new AppticsApplicationsInfo();
			// Stores the whole data object, whereas createApplication keeps only the new id.
			appticsApplicationsInfo.setApplicationsObject(respObj.getJSONObject(APIConstants.Common.DATA.getKey()));
			respCode = 200;
			return appticsApplicationsInfo;
		}
		catch(Exception ex) {
			respMessage = "";
			logger.log(Level.SEVERE, "Exception Occurred", ex);
			return null;
		}
		finally {
			logAndThrowResourceExceptionIfAny("getApplications", AppticsApplicationAPI.LIST_APPLICATIONS.get(), respCode, respMessage);
		}
	}

	// Get the configuration of an application as a stream
	public InputStream getConfigStringOfApplication(Map<String, String> applicationDetails) throws Exception {
		
		int respCode = -1;
		String respMessage = "";
		// Kept in a local so the finally block below can log the raw response when the call fails.
		HttpClientResponse responseObj = null;
		
		try {
			// Unlike the other two methods, the details are sent as query parameters.
			setQueryParams(applicationDetails);
			responseObj = connectAndExecute(AppticsApplicationAPI.GET_APPLICATION_CONFIG, AppticsApplicationAPI.GET_APPLICATION_CONFIG.get(), false);
			
			// On a non-200 status the message is read from the response for the error handler.
			if(responseObj.getStatusCode() != 200) {
				respMessage = responseObj.getResponse(APIConstants.Common.MESSAGE.getKey());
				return null;
			}
			// The body is returned unread, and respCode is set only after the stream is obtained,
			// so a failure there is reported as an error.
			InputStream respStream = responseObj.getResponseStream();
			respCode = 200;
			return respStream;
		}
		catch(Exception ex) {
			respMessage = "";
			logger.log(Level.SEVERE, "Exception Occurred", ex);
			return null;
		}
		finally {
			logAndThrowResourceExceptionIfAny("getConfigStringOfApplication", AppticsApplicationAPI.GET_APPLICATION_CONFIG.get(), respCode, respMessage);
			// The extra logging has its own try, so a failure while reading the response is logged
			// instead of replacing the null result.
			if(respCode != 200 && responseObj != null) {
				try {
					logger.log(Level.SEVERE, "Response Info: {0}", responseObj.getResponse());
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "Error while logging response info", ex);
				}
			}
		}
	}
}
