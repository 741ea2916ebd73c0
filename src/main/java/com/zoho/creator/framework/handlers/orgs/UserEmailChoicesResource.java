/*
 * Returns the email addresses of account administrators for one environment. The caller must be an
 * account admin or hold publish access, and must pass the lock check on the target environment,
 * before any address is read. The addresses go into an "emails" array, wrapped in a
 * WriteResourceObject for the request URI.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserEmailChoicesResource extends ICRESTResourceHandler{
    private static final Logger LOGGER = Logger.getLogger(UserEmailChoicesResource.class.getName());
    private static final String FEATURE_TAG="_EMAILS_";//No I18N

    @Override
    public WriteResourceObject fetch(ICRESTUri uri, String envLinkName) throws ICRESTException {
        try{
            // The login zuid is mapped to the internal user id that the permission checks take.
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
            // Either permission suffices, and the || short-circuits, so publish access is queried
            // only for users who are not admins.
            boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Publish_Access_For_Account(loginUserID);
            if(!isPermitted){
                // Thrown inside the try but rethrown unchanged by the first catch, so the caller
                // sees UNAUTHORIZED rather than GENERAL_ERROR.
                throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            EnvironmentsMeta meta = mmb.getEnvironments();
            Environment targetEnvironment = meta.getEnvironmentwithEnvironmentLinkName(envLinkName);
            // The environment link name is the URI identifier. The lock check, asked for
            // LOCKED_BY_CURR_USER with the current user and space, runs before the administrators
            // are read.
            EnvironmentLockAPI.getInstance(AppCreatorUtil.getLoginUserZuid(),AppCreatorUtil.getZohoSpaceId(), targetEnvironment).validateLockStatus(EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER);
            Map<Long,String> accountAdministrators = ShareSettingsUtil.getAccountAdministrators(true, true);
            // Only the map's values are kept; the Long keys are dropped, and the order follows the
            // map's iteration.
            JSONArray emailsArray = new JSONArray(accountAdministrators.values());
            JSONObject responseJson = new JSONObject();
            responseJson.put("emails",emailsArray);
            ResourceObject responseResourceObj = new DefaultResourceObject(responseJson);
            WriteResourceObject response = new WriteResourceObject(uri);
            response.setResourceObject(responseResourceObj);
            return response;
        }catch(ICRESTException ex){
            throw ex;
        }catch(Exception ex){
            // The log line carries the ADLM API prefix followed by this handler's _EMAILS_ tag.
            LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.API+FEATURE_TAG+"Error Occurred",ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    
}
