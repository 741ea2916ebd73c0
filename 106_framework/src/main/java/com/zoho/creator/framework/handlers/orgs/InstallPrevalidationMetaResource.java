/*
 * Runs install pre-validation for a set of packages chosen by the caller. The package ids are
 * parsed, ordered by creation date, and rejected when empty. The caller must be an account admin
 * or a developer of some app in those packages. The raw package list must also match its
 * accompanying security code before PreValidatorAction runs on the ordered ids. ICRESTExceptions
 * pass through unchanged, and any other failure is logged and reported as a general error.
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

public class InstallPrevalidationMetaResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(InstallPrevalidationMetaResource.class.getName());
    
  public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject)
      throws ICRESTException {
      WriteResourceObject response;
      try {
          // Ids arrive as strings in a JSON array; a non-numeric entry makes Long.valueOf throw,
          // which ends up as GENERAL_ERROR.
          JSONArray packages = (JSONArray) resourceObject.get("selectedpackagelist");
          String selectPackagesListCode = (String) resourceObject.get("selectedpackagelistcode");
          List<Long> packageIDs = new ArrayList<>();
          for(int i = 0; i < packages.length(); i++) {
              packageIDs.add(Long.valueOf(packages.getString(i)));
          }
          packageIDs = PackageUtil.getPackagesIdsSortedByCreationDate(packageIDs, true); // Now order of Packages is Creation Wise
          // The empty check runs on the sorted result, so an empty input array is rejected before
          // any permission work.
          if(packageIDs.isEmpty()) {
              throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
          }
          Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
          EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
          String envLinkName = (String) resourceObject.get("environment_link_name");
          Environment targetEnvironment = meta.getEnvironmentwithEnvironmentLinkName(envLinkName);
          targetEnvironment.getEnvironmnetID();
          // An account admin passes without the package check; otherwise the user must be an
          // environment developer of at least one app in the listed packages.
          boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.is_Environment_Developer_Of_Any_Of_The_Apps_In_Packages(packageIDs, loginUserID);
          if(!isPermitted) {
              throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
          }
          // The code is checked against the array's JSON text as sent, before sorting, so it must
          // match exactly what the client submitted; a mismatch gives custom code 559.
          ValidateSecurityCode validate = ValidateSecurityCode.getInstance(packages.toString());
          validate.setEncryptedText(selectPackagesListCode);
          if(!validate.validateFirstLayer()) {
              ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
              icrestException.setCustomErrorCode("559");
              icrestException.setCustomErrorMessage("Data Tampering Occurred");
              throw icrestException;
          }
          PreValidatorAction preValidatorAction = PreValidatorAction.getInstance();
          // Pre-validation receives the creation-ordered ids, not the order the client sent.
          JSONObject responseJson = preValidatorAction.installPreValidationAction(packageIDs);
          ResourceObject responseResourceObj = new DefaultResourceObject(responseJson);
          response = new WriteResourceObject(uri);
          response.setResourceObject(responseResourceObj);
      } catch(ICRESTException ex) {
          throw ex;
      } catch(Exception ex) {
          LOGGER.log(Level.SEVERE, "Error Occured", ex);
          throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      }
    return response;
  }

}
