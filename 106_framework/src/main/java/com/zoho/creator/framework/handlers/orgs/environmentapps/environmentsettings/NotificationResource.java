/*
 * Reads and writes an environment app's notification proxy setting over REST. A read returns the
 * setting for one notification type, and a write passes the request body to
 * NotificationProxyAction. Both methods first get the app id from the request URI through the
 * inherited getEnvironmentAppId. They then let the request through only if the login user is an
 * account admin or has access to that environment app. Any failure that is not an ICRESTException
 * is logged and returned to the client as a general error.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps.environmentsettings;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.environment.metaobject.NotificationProxyMeta;
import com.zoho.creator.environment.metaobject.NotificationProxyMetaImpl;
import com.zoho.creator.framework.handlers.orgs.environmentapps.EnvironmentSettingsResource;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxyAction;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class NotificationResource extends EnvironmentSettingsResource {
    private static final Logger LOGGER = Logger.getLogger(NotificationResource.class.getName());

    @Override
    public ResourceObject fetch(final ICRESTUri uri, final String identifier) throws ICRESTException {
        try {
            Long appid = getEnvironmentAppId(uri);
            // The path identifier is the notification type in string form, and getStringValue
            // echoes the same type back as proxytype in the response.
            NotificationProxySource.NotificationType notificationType = NotificationProxySource.NotificationType.getFromString(identifier);
            // The login zuid is mapped to the internal user id, which is what both permission
            // checks take.
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
            // The admin check runs first and short-circuits, so the per-app access lookup runs
            // only for users who are not account admins.
            boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Access_Permission_For_Env_App(appid, loginUserID);
            if (!isPermitted) {
                throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }
            // Proxy settings are loaded per environment app, so every value below belongs to the
            // app named in the URI.
            NotificationProxyMeta proxyMeta = NotificationProxyMetaImpl.getInstance(appid);
            JSONObject proxyObject = new JSONObject()
                    .put("proxytype", notificationType.getStringValue())
                    .put("proxyoption",proxyMeta.getProxyOption(notificationType).getIntValue());
            // proxyvalue is added only for the ALTERNATIVEADDRESS option. For any other option the
            // response carries just proxytype and proxyoption.
            if(NotificationProxySource.ProxyOption.ALTERNATIVEADDRESS.equals(proxyMeta.getProxyOption(notificationType))){
                proxyObject.put("proxyvalue", proxyMeta.getProxyValue(notificationType).toString());
            }
            ResourceObject response = new DefaultResourceObject(proxyObject);
            return response;
        }catch(ICRESTException ex){
            throw ex;
        }catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Occured", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }
    
    public WriteResourceObject patch(final ICRESTUri uri, final ResourceObject resourceObject) throws ICRESTException {
        try {
            Long appid = getEnvironmentAppId(uri);
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
            boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Access_Permission_For_Env_App(appid, loginUserID);
            if (!isPermitted) {
                throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }
            // The body is parsed from its string form into a new JSONObject. put then overwrites
            // any applicationId the client sent, so the app id always comes from the URI path.
            JSONObject resourceJson = new JSONObject(resourceObject.toString());
            resourceJson.put("applicationId", appid);
            NotificationProxyAction proxyAction = new NotificationProxyAction();
            // Whatever JSON addOrUpdateProxy returns becomes the written resource, attached to the
            // request URI.
            org.json.JSONObject responseJson = proxyAction.addOrUpdateProxy(resourceJson);
            ResourceObject responseResourceObj = new DefaultResourceObject(responseJson);
            WriteResourceObject response = new WriteResourceObject(uri);
            response.setResourceObject(responseResourceObj);
            return response;
        }catch(ICRESTException ex){
            throw ex;
        }catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Occured", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }
}
