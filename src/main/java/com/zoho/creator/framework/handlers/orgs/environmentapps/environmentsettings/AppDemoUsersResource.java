/*
 * Manages demo users' access to an environment app: listing them, adding one with a profile and
 * role, changing that profile and role, and removing the access. Each method gets the app id from
 * the request URI through getEnvironmentAppId. Create, update and delete refuse with custom error
 * 563 while PackageUtil reports the base app as in PTS; create checks this only for stage apps.
 * They also refuse any user id that ShareSettingsUtil.isDemoUser rejects. Create and update then
 * use the same rule to pick a role before calling shareAppToDemoUser.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps.environmentsettings;

import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.framework.handlers.orgs.environmentapps.EnvironmentSettingsResource;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.packages.v2.util.PackageUtil;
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

import org.json.JSONObject;

public class AppDemoUsersResource extends EnvironmentSettingsResource {
    private static final Logger LOGGER = Logger.getLogger(AppDemoUsersResource.class.getName());
    
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        try {
            Long appId = getEnvironmentAppId(restURI);
            List<ResourceObject> resultList=new ArrayList<>();
            List<JSONObject> userJSONList = ShareSettingsUtil.getMyAppDemoUserList(appId,null,null);
            // When the app has no demo users this returns null, not an empty list. Otherwise each
            // user JSON is wrapped as it is, in the order ShareSettingsUtil returns them.
            if(userJSONList.isEmpty()){
                return null;
            }
            for(JSONObject userJSON : userJSONList){
                ResourceObject resultJSON = new DefaultResourceObject(userJSON);
                resultList.add(resultJSON);
            }
            return resultList;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE," Exception occurred while fetching demo users {0} ",e);
            ICRESTCustomException.throwGeneralError();
        }
        // The compiler needs a return here because the catch ends in a method call, not a throw
        // statement.
        return null;
    }
    
    public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
        try {
            Long appId = getEnvironmentAppId(restURI);
            
            // The publishing check applies only to stage apps. PTS status is looked up on the base
            // app id that getBaseAppID derives from the environment app id.
            if(EnvironmentUtil.isStageApp(appId) && PackageUtil.isAppCurrentlyInPTS(EnvironmentUtil.getBaseAppID(appId))){
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("563");
                icrestException.setCustomErrorMessage("Changes are currently being published." 
                        + "You can make further changes only after this publishing process is complete." 
                        + "Please try again after sometime.");
                throw icrestException;
            }
            // In create, user_id is read from the request body; update and delete take it from the
            // path instead.
            Long userId = resourceObject.getLong("user_id");
            if(!ShareSettingsUtil.isDemoUser(userId)){
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorMessage("Invalid ID for a Demo User");
                throw icrestException;
            }
            Long profileId = resourceObject.getLong("profile_id");
            Long roleId=null;
            ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
            // For a profile of type 2, any role_id in the body is ignored and the app's level "1"
            // role is used. For any other profile, role_id must come from the body.
            if (resource.getProfileEntity(profileId).getType() == 2) {
                roleId = resource.getRoleEntityByLevel("1").getRoleId();
            }
            else {
                roleId = resourceObject.getLong("role_id");
            }
            // A false result from the share call is reported as an invalid profile rather than as
            // a general error.
            boolean success = ShareSettingsUtil.shareAppToDemoUser(appId, roleId, profileId, userId);
            if(!success){
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorMessage("Invalid Profile for a Demo User");
                throw icrestException;
            }
            // The response identifies the added demo user by id under the request URI.
            WriteResourceObject wro = new WriteResourceObject(restURI, userId);
            return wro;
        }catch (ICRESTException e){
            throw e;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE," Exception occurred while adding demo users to an app {0} ",e);
            ICRESTCustomException.throwGeneralError();
        }
        return null;
    }
    
    /**
     * Uses the same demo-user check, role rule and shareAppToDemoUser call as create, with the
     * user id taken from the path. The publishing check here runs for every app, not only stage
     * apps.
     */
    public WriteResourceObject update(ICRESTUri restURI, String userId, ResourceObject resourceObject) throws ICRESTException {
        try {
            Long appId = getEnvironmentAppId(restURI);
            
            if(PackageUtil.isAppCurrentlyInPTS(EnvironmentUtil.getBaseAppID(appId))){
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("563");
                icrestException.setCustomErrorMessage("Changes are currently being published." 
                        + "You can make further changes only after this publishing process is complete." 
                        + "Please try again after sometime.");
                throw icrestException;
            }
            // Long.valueOf throws NumberFormatException for a non-numeric path id. That exception
            // reaches the generic catch and becomes a general error, not "Invalid ID".
            if(!ShareSettingsUtil.isDemoUser(Long.valueOf(userId))){
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorMessage("Invalid ID for a Demo User");
                throw icrestException;
            }
            Long profileId = resourceObject.getLong("profile_id");
            Long roleId=null;
            ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
            if (resource.getProfileEntity(profileId).getType() == 2) {
                roleId = resource.getRoleEntityByLevel("1").getRoleId();
            }
            else {
                roleId = resourceObject.getLong("role_id");
            }
            // The path id is parsed again here, so the sharing call gets the same numeric id that
            // was just checked as a demo user.
            boolean success = ShareSettingsUtil.shareAppToDemoUser(appId, roleId, profileId, Long.valueOf(userId));
            if(!success){
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorMessage("Invalid Profile for a Demo User");
                throw icrestException;
            }
            WriteResourceObject wro = new WriteResourceObject(restURI, userId);
            return wro;
        }catch (ICRESTException e){
            throw e;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE," Exception occurred while adding demo users to an app {0} ",e);
            ICRESTCustomException.throwGeneralError();
        }
        return null;
    }
    
    /**
     * Returns removeSharingForDemoUser's result directly, after the same publishing and demo-user
     * checks that update uses.
     */
    public boolean delete(ICRESTUri restURI, String userId) throws ICRESTException {
        try {
            Long appId = getEnvironmentAppId(restURI);
            
            if(PackageUtil.isAppCurrentlyInPTS(EnvironmentUtil.getBaseAppID(appId))){
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("563");
                icrestException.setCustomErrorMessage("Changes are currently being published." 
                        + "You can make further changes only after this publishing process is complete." 
                        + "Please try again after sometime.");
                throw icrestException;
            }
            if(!ShareSettingsUtil.isDemoUser(Long.valueOf(userId))){
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorMessage("Invalid ID for a Demo User");
                throw icrestException;
            }
            return ShareSettingsUtil.removeSharingForDemoUser(appId, Long.valueOf(userId));
        }catch (ICRESTException e){
            throw e;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE," Exception occurred while adding demo users to an app {0} ",e);
            ICRESTCustomException.throwGeneralError();
        }
        // false is reached only if throwGeneralError returns instead of throwing.
        return false;
    }
}
