/*
 * Runs duplicate pre-validation for apps about to be moved into the environment named by the
 * parent URI identifier. The noduplicates object's keys are taken as production app link names for
 * the permission check. The whole object is passed to PreValidatorAction.preValidation together
 * with the environment link name. A non-empty result is returned as noduplicateerrors with status
 * failure, and an empty one gives status success.
 */
package com.zoho.creator.framework.handlers.orgs.environments;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.action.PreValidatorAction;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PreValidationResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(PreValidationResource.class.getName());
	private static final String FEATURE_TAG = "_PRE_VALIDATION_";
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			JSONObject responseObj = new JSONObject();					
			String envLinkName = (String)uri.getParentIdentifier();
			JSONObject noDuplicates = (JSONObject)resourceObject.get("noduplicates");
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			// The keys are copied into a set for the permission check. An account admin, or an
			// environment developer of any one of these apps, may proceed.
			Set<String> prodAppLinkNames = new LinkedHashSet<String>(noDuplicates.keySet());
			boolean isOperationPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.is_Environment_Developer_Of_Any_Of_the_Prod_Apps(prodAppLinkNames,loginUserID);
			if(!isOperationPermitted)
			{
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}	
			
			PreValidatorAction preValidatorAction = PreValidatorAction.getInstance();
			JSONObject noDuplicateResponse = preValidatorAction.preValidation(noDuplicates, envLinkName);
			// A validation failure is still a normal REST response, so clients must read status to
			// learn the outcome.
			if(noDuplicateResponse.length() != 0) {
				responseObj.put("noduplicateerrors", noDuplicateResponse);
				responseObj.put("status", "failure");
			}else {
				responseObj.put("status", "success");				
			}
			ResourceObject response = new DefaultResourceObject(responseObj);
			WriteResourceObject wro = new WriteResourceObject(uri);
			wro.setResourceObject(response);
			return wro;
		}catch(ICRESTException ex)
		{
			// Unlike the other handlers, this one also logs an ICRESTException, including
			// UNAUTHORIZED, with the changeset prefix and feature tag, before rethrowing it
			// unchanged.
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET+FEATURE_TAG+"Error Occured",ex);
			throw ex;
		}
		catch (Exception ex)
		{
			// Any other failure is logged with the same prefix and tag and becomes GENERAL_ERROR.
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET+FEATURE_TAG+"Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}

	}
}
