/*
 * Installs a list of packages right away into the environment named by the parent URI identifier.
 * It follows the same sequence as ScheduleInstallResource.create: a publish-access check over all
 * packages, the environment lock chain, verification of the package list code, a choice of
 * notification addresses, then PackageUtil.sandboxInstall. Unlike that method it never unlocks the
 * environment itself, and it reports an empty list or a false install result as GENERAL_ERROR
 * rather than returning null.
 */
package com.zoho.creator.framework.handlers.orgs.environments;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstallResource extends ICRESTResourceHandler {

  private static final Logger LOGGER = Logger.getLogger(InstallResource.class.getName());

  /**
   * Expects selectedpackagelist as a JSON array of package ids, selectedpackagelistcode as a
   * string and maillist as a JSON array of addresses. A field of another type fails its cast and
   * ends as GENERAL_ERROR.
   */
  public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
    try {
      JSONArray packages = (JSONArray)resourceObject.get("selectedpackagelist");
      String packagesCode = (String)resourceObject.get("selectedpackagelistcode");
      if(packages.length()>0)
      {
	  // Parses the zuid as a Long for sandboxInstall. The same zuid is read again as a string
	  // below for the lock and user lookups.
	  Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
          List<Long> packageIds = new ArrayList<Long>();
	  for(int i=0;i<packages.length();i++)
	  {
	    packageIds.add(packages.getLong(i));
	  }
	  EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
          String envLinkName = uri.getParentIdentifier().toString();
	  Environment targetEnvironment = meta.getEnvironmentwithEnvironmentLinkName(envLinkName);
	  Long environmentId = targetEnvironment.getEnvironmnetID();
	  String zuid = AppCreatorUtil.getLoginUserZuid();
	  Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(zuid));
	  Long scopeId = AppCreatorUtil.getZohoSpaceId();
	  // Account admins pass outright; other callers need publish access to the apps of every
	  // listed package in this environment.
	  boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_In_Pkgs_For_Environment(packageIds, loginUserID, environmentId);
	  if(!isPermitted){
		throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
	  }
	   // Placed after the permission check and before the code check; no unlock follows in this
	   // method.
	   EnvironmentLockAPI.getInstance(zuid, scopeId, targetEnvironment).validatePublishStatus(false).validateLockStatus(EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER).blindlyLockEnvironment(10800);
          // For environment id 42 the key is "42#selecttedpackagelist". The code from the body is
          // checked against packages.toString() and this key.
          String key = new StringBuilder().append(targetEnvironment.getEnvironmnetID()).append("#").append("selecttedpackagelist").toString();
          ValidateSecurityCode validate = ValidateSecurityCode.getInstance(packages.toString(), key);
          validate.setSecurityCode(packagesCode);
          if (!validate.validateFirstLayer())
          {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            // Custom code 559 marks a package list that failed the check, distinct from other
            // general errors.
            icrestException.setCustomErrorCode("559");
            icrestException.setCustomErrorMessage("Data Tampering Occurred");
            throw icrestException;
          }
	  Long spaceid = SecurityUtil.getCurrentSpaceId();
          JSONArray mailArrayList = (JSONArray)resourceObject.get("maillist");
          Set<String> mailList = new HashSet<String>();
          // With no addresses given, the super admin and the caller are notified. The set keeps
          // one entry when they are the same address.
          if(mailArrayList.length()>0)
          {
            for(int arrayIndex=0; arrayIndex<mailArrayList.length(); arrayIndex++)
            {
              mailList.add((String)mailArrayList.get(arrayIndex));
            }    
          }
          else
          {
            String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
            mailList.add(superAdminEmail);
            mailList.add(AppCreatorAuthUtil.getUserEmailId(loginUserID));
          }
	  if(PackageUtil.sandboxInstall(packageIds, targetEnvironment, spaceid, loginUserZuid, com.adventnet.iam.security.SecurityUtil.getCurrentRequest(),mailList)){
	    // The status value is "scheduled" here too, the same value the scheduling endpoint
	    // returns.
	    JSONObject json = new JSONObject().put("status", "scheduled");
	    uri.getRESTRepresentation().setMessage("success");
            ResourceObject response = new DefaultResourceObject(json);
	    WriteResourceObject wro = new WriteResourceObject(uri);
            wro.setResourceObject(response);
	    return wro;
	  }
      }
      // Reached for an empty package list or a false result from sandboxInstall.
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      
    } catch(ICRESTException ex)
    {
      // Rethrown unchanged so UNAUTHORIZED and the 559 error keep their codes.
      throw ex;
    } catch(Exception ex)
    {
      LOGGER.log(Level.SEVERE, "Error Occured", ex);
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
    }
  }

}
