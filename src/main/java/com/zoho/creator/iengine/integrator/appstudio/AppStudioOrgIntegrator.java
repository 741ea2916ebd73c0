/*
 * Creates an AppStudio project for a super admin and returns the new project's id as a string.
 * Instances come only from getInstance, whose constructor calls obtainOrgId first. createProject
 * builds a JSON body, stores it with setRequestBody, sends it through connectAndExecute and reads
 * the id from the response data, and any failure is logged and surfaces as a ResourceException.
 */
package com.zoho.creator.iengine.integrator.appstudio;

import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.module.manager.SystemServiceManager;
import com.zoho.creator.iengine.resource.appstudio.AppStudioOrgAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppStudioOrgIntegrator extends AppStudioIntegrator<AppStudioOrgAPI> implements SystemServiceManager {
	private static Logger logger = Logger.getLogger(AppStudioOrgIntegrator.class.getName());

	private static final String PROJECT_DOMAIN_NAME = "domainName";
	private static final String PROJECT_DISPLAY_NAME = "displayName";
	private static final String PROJECT_DESCRIPTION = "desc";
	private static final String PROJECT_TYPE = "type";
	private static final String PROJECT_IS_APP_STUDIO_PROJECT = "isAppStudioProject";
	private static final String PROJECT_PALI_VERSION = "paliVersion";
	private static final String PROJECT_PLATFORM_PROJECT_ID = "platformProjectID";
	private static final String PROJECT_RESPONSE_ID = "id";
	
	/**
	 * obtainOrgId runs here, so it has completed before createProject can be called on the
	 * instance.
	 */
	private AppStudioOrgIntegrator() throws Exception {
		obtainOrgId();
	}

	/**
	 * Each call builds a new instance and so repeats obtainOrgId.
	 */
	public static AppStudioOrgIntegrator getInstance() throws Exception {
		return new AppStudioOrgIntegrator();
	}

	public String createProject(String appName,String applicationId) throws Exception {
		int respCode = 0;
		String respStr;
		String respMessage = "";
		Exception failure = null;
		try {
			// Non-super-admins fail before any request is built, and the catch and finally pass
			// this exception through unchanged.
			if(!userInfo.isSuperAdmin()) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("MessageResources","");
				throw resourceException;
			}
			JSONObject requestBody = new JSONObject();
			requestBody.put(AppStudioOrgIntegrator.PROJECT_DOMAIN_NAME,appName);
			requestBody.put(AppStudioOrgIntegrator.PROJECT_DISPLAY_NAME,appName);
			// For appName "Sales", the domain and display names are "Sales" and the description is
			// "Sales creation".
			requestBody.put(AppStudioOrgIntegrator.PROJECT_DESCRIPTION,appName+" creation");
			requestBody.put(AppStudioOrgIntegrator.PROJECT_TYPE,"private");
			requestBody.put(AppStudioOrgIntegrator.PROJECT_IS_APP_STUDIO_PROJECT,true);
			requestBody.put(AppStudioOrgIntegrator.PROJECT_PALI_VERSION,"PAS");
			requestBody.put(AppStudioOrgIntegrator.PROJECT_PLATFORM_PROJECT_ID,applicationId);
			setRequestBody(requestBody.toString());
			// The body is stored on the integrator beforehand rather than passed in this call.
			responseInfo = connectAndExecute(AppStudioOrgAPI.CREATE_PROJECT, AppStudioOrgAPI.CREATE_PROJECT.get(new String[] {}));
			respStr = responseInfo.getData();
			JSONObject responseObj = new JSONObject(respStr);
			// getLong throws if "id" is missing or not numeric, and that exception ends up wrapped
			// below.
			return String.valueOf(responseObj.getLong(AppStudioOrgIntegrator.PROJECT_RESPONSE_ID));
			
		} catch (Exception ex) {
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE,"ERROR IN APPSTUDIO CREATE PORTAL ",ex);
			failure = ex;
			throw ex;
		} finally {
			// respCode is nonzero only after the catch ran; this throw replaces the catch's
			// rethrow, passing a ResourceException as is and wrapping any other exception as its
			// cause.
			if (respCode != 0) 
			{
				if (failure instanceof ResourceException) {
					throw (ResourceException) failure;
				}
				ResourceException resourceException = new ResourceException();
				resourceException.initCause(failure);
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse("");
				}
				throw resourceException;
			}
		}
	}
}
