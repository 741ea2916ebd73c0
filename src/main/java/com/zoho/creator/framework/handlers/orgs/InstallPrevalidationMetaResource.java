/*
 * Runs install pre-validation for a set of selected packages into a target environment. The
 * request's package id list is parsed and sorted by creation date. The caller must be an account
 * admin or an environment developer of any app in the packages, and the list must match its
 * security code for the environment before PreValidatorAction runs on the sorted ids.
 * ICRESTExceptions raised along the way pass through unchanged; any other exception is logged and
 * becomes GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.action.PreValidatorAction;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstallPrevalidationMetaResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(InstallPrevalidationMetaResource.class.getName());
	
	@SuppressWarnings("unchecked")
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException{
		try {
			
			// Package ids arrive as strings in a JSON array; a non-numeric entry makes
			// Long.valueOf throw, which ends in GENERAL_ERROR.
			JSONArray packages =  (JSONArray) resourceObject.get("selectedpackagelist");
	        String selectPackagesListCode = (String) resourceObject.get("selectedpackagelistcode");
	        List<Long> packageIDs = new ArrayList<Long>();
	        for(int i=0;i<packages.length();i++) {
				packageIDs.add(Long.valueOf(packages.getString(i)));
			}
	        packageIDs = PackageUtil.getPackagesIdsSortedByCreationDate(packageIDs, true);
	        // An empty sorted list is rejected before any environment, permission or security-code
	        // check.
	        if(packageIDs.isEmpty()) {
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			
			EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
			String envLinkName = (String) resourceObject.get("environment_link_name");
			Environment targetEnvironment = meta.getEnvironmentwithEnvironmentLinkName(envLinkName);
			Long targetEnvironmentId = targetEnvironment.getEnvironmnetID();
			
	        // The permission check runs before the security-code check, so an unauthorized caller
	        // gets UNAUTHORIZED even when the code is wrong.
	        boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID)||EnvironmentPermissionUtil.is_Environment_Developer_Of_Any_Of_The_Apps_In_Packages(packageIDs, loginUserID);
	        if(!isPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
	        
	        // The code is checked against the request's original JSON array text rather than the
	        // sorted list, with a key built from the target environment id, so a changed list or a
	        // different environment fails validation.
	        String key = targetEnvironmentId + "#" + "selecttedpackagelist";
	        ValidateSecurityCode validate = ValidateSecurityCode.getInstance(packages.toString(), key);
	        validate.setSecurityCode(selectPackagesListCode);
			if (!validate.validateFirstLayer()) {
				// A failed check is reported as GENERAL_ERROR carrying custom code 559.
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorCode("559");
				icrestException.setCustomErrorMessage("Data Tampering Occurred");
				throw icrestException;
			}
			
			PreValidatorAction preValidatorAction = PreValidatorAction.getInstance();
			// The pre-validation result JSON is returned inside a WriteResourceObject bound to the
			// request URI.
			JSONObject responseJson = preValidatorAction.installPreValidationAction(packageIDs);
			
			ResourceObject responseResourceObj = new DefaultResourceObject(responseJson);
			WriteResourceObject response = new WriteResourceObject(uri);
			response.setResourceObject(responseResourceObj);
			return response;
		}catch(ICRESTException ex) {
			throw ex;
		}catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Error Occured",ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

}
