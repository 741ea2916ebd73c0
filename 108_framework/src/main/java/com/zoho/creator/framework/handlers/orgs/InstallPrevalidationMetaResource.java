/*
 * Handles a REST create call that runs install pre-validation for a set of packages chosen in the
 * request. The package IDs arrive as strings and are parsed and sorted by creation date. The call
 * then goes through a permission check and a check of the accompanying security code against the
 * request's package list before handing the sorted IDs to the pre-validator. The pre-validator's
 * JSON becomes the response body. REST exceptions pass through unchanged, and any other failure is
 * logged and reported as GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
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
    
    private static final Logger LOGGER=Logger.getLogger(InstallPrevalidationMetaResource. class.getName());

    @Override
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        
        try{
            JSONArray packages = (JSONArray) resourceObject.get("selectedpackagelist");
            String selectPackagesListCode = (String) resourceObject.get("selectedpackagelistcode");
            List<Long> packageIDs = new ArrayList<>();
            for(int i=0; i<packages.length();i++) {
                // Each entry must parse as a long; a non-numeric entry throws
                // NumberFormatException, which the generic catch turns into GENERAL_ERROR.
                packageIDs.add(Long.valueOf(packages.getString(i)));
            }
            packageIDs = PackageUtil.getPackagesIdsSortedByCreationDate(packageIDs, true);
            // The check runs on the list returned by the sorting helper, so an empty
            // "selectedpackagelist" ends here as GENERAL_ERROR.
            if(packageIDs.isEmpty()) {
                throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            }
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
            // Being an account admin or an environment developer of an app in the packages is not
            // enough alone; the packages must also pass the PTP check, so an admin still gets
            // UNAUTHORIZED when that check is false.
            boolean isPermitted = (EnvironmentPermissionUtil.is_Account_Admin(loginUserID)||EnvironmentPermissionUtil.is_Environment_Developer_Of_Any_Of_The_Apps_In_Packages(packageIDs,loginUserID)) &&EnvironmentPermissionUtil.doesGivenPackagesHavePTPPermission(packageIDs);
            if(!isPermitted) {
                throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }
            // The code is checked against the raw JSON text of the request array, not the sorted
            // IDs, so any change to that array's text makes validation fail with custom code 559.
            ValidateSecurityCode validate=ValidateSecurityCode.getInstance(packages.toString());
            validate.setEncryptedText(selectPackagesListCode);
            if(!validate.validateFirstLayer()){
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                icrestException.setCustomErrorCode("559");
                icrestException.setCustomErrorMessage("Data Tampering Occurred");    
                throw icrestException;
            }

            PreValidatorAction preValidatorAction=PreValidatorAction.getInstance();
            JSONObject responseJson = preValidatorAction.installPreValidationAction(packageIDs);
            ResourceObject responseResourceObj = new DefaultResourceObject(responseJson);
            WriteResourceObject response = new WriteResourceObject(uri);
            response.setResourceObject(responseResourceObj);
            return response;
            
        }catch(ICRESTException ex){
            throw ex;
        }catch(Exception ex){
            LOGGER.log(Level.SEVERE,"Error Occured",ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            
        }
    }
}
