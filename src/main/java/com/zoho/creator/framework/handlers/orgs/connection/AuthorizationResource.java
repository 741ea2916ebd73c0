/*
 * Serves REST requests on the authorizations under one connection: it lists the ones the login
 * user can switch to, tests one, creates one, renames one or marks it primary, lists connected
 * accounts per environment, and revokes one. Each handler reads the connection link name from the
 * URI's "connection" identifier, loads the connection and its connector, checks permissions, and
 * hands the real work to the utility and processor classes. Failures are turned into
 * ICRESTException, often with a RESPONSE object holding STATUS and MESSAGE. When a connection has
 * no live user access, fetchAll and create first call collisionControl, which rejects the request
 * while another user's unconnected primary authorization is less than ninety seconds old.
 * Environment handling branches on the connection's environment type: ALL walks every environment,
 * and other types use the production environment.
 */
package com.zoho.creator.framework.handlers.orgs.connection;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.accounts.PhotoUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.IntegrationWriteHandler;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.processor.connection.ConnectionEnvironmentProcessor;
import com.zoho.creator.ipaas.util.AuthorizationUtil;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields, only constants and a logger, so each handler gets all its per-request
 * state from the URI, the body and the current request or login context.
 */
public class AuthorizationResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(AuthorizationResource.class.getName());

    // Keys
    public static final String AUTH_NAME = "authName";
    /**
     * These values are the JSON property names read from request bodies and written into
     * responses, so changing one changes what clients send and receive.
     */
    public static final String AUTH_ID = "authId";
    public static final String AUTH_REF_ID = "authRefId";

    /**
     * create reads both of these with getJSONObject, so each must be a nested JSON object when
     * present; any other value fails and is reported as GENERAL_ERROR.
     */
    public static final String AUTH_PARAM = "auth_param";
    public static final String CONFIG_PARAM = "configuration_param";

    public static final String ENVIRNOMENT_NAME = "environment_name";
    public static final String USER_NAME = "user_name";
    public static final String CURRENT_USER_ACCOUNT = "current_user_account";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_TYPE = "user_type"; //super_admin(1) & admin(2) & user(3) & portal_user(4) & demo_user(5)
    public static final String PROFILE_PHOTO_URL = "profile_photo_url";
    public static final String IS_PRIMARY = "is_primary";
    public static final String IS_PRIMARY_USER = "is_primary_user";
    public static final String CURRENT_USER_AUTHORIZED = "current_user_authorized";
    public static final String LINKED_ACCOUNTS = "linked_accounts";
    public static final String CONNECTED_AUTHORIZATIONS = "connectedAuthorizations";
    public static final String ENVIRONMENTS = "environments";

    /**
     * Used as the custom-data key for error details on ICRESTException, and as the property that
     * carries create's result.
     */
    public static final String RESPONSE = "response";
    public static final String STATUS = "status";
    public static final String ERROR = "error";
    public static final String SUCCESS = "success";
    public static final String REDIRECT = "redirect";
    public static final String MESSAGE = "message";
    /**
     * fetchAll sets this to false when the displayed name was not the authorization's own name but
     * the connection name looked up for its id.
     */
    public static final String IS_AUTH_NAME = "isAuthName";
    public static final String AUTH_CHECK = "authCheck";
    public static final String AUTH_DATA = "authData";

    public static final String ENVIRONMENT_NAME = "environmentName";
    public static final String ENVIRONMENT = "environment";

    /**
     * Both are flags on the single object fetchAll builds for an authorization of the login user
     * that exists but is not connected.
     */
    public static final String IS_AUTH_INITIATED = "isAuthInitiated";
    public static final String HAS_MATHCING_AUTH = "hasMatchingAuth";

    /**
     * The value of this URI filter is parsed as an integer and compared with the UserRole codes,
     * so search lists only accounts of that role.
     */
    private static final String FILTER_USER = "filter_user";
    /**
     * Filled from the authorization's modified time, formatted by CommonUtil.
     */
    public static final String AUTHORIZED_ON = "authorized_on";

    /**
     * MODIFIED_BY carries the full name of the other user in isCollide's error response;
     * IS_AUTH_REFERRED is a field name that fetch recognises.
     */
    public static final String MODIFIED_TIME = "modifiedTime";
    public static final String MODIFIED_BY = "modifiedBy";
    public static final String IS_AUTH_REFERRED = "isAuthReferred";

    /**
     * Numeric codes sent to clients as USER_TYPE and matched against the filter_user value;
     * getUserRole picks the code for a user.
     */
    public enum UserRole {

        SUPER_ADMIN(1),
        ADMINISTRATOR(2),
        USER(3),
        PORTAL_USER(4),
        DEMO_USER(5);

        private int value;

        public int getValue() {
            return value;
        }

        private UserRole(int value) {
            this.value = value;
        }

        /**
         * Scans the constants in order and returns the first whose code matches; any other code,
         * such as 0 or 6, throws IllegalArgumentException.
         */
        public static UserRole fromValue(int value) {
            for (UserRole type : UserRole.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid User type : " + value);
        }
    }

    /**
     * Lists the authorizations the login user may switch this connection to. It first finds
     * authorizations of the login user that exist for the connection but are not connected, and
     * gathers them into connectedAccount. It then adds each of the user's connected
     * authorizations, unless one already made connectedAccount non-empty, in which case that
     * object alone is returned.
     */
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        List<ResourceObject> resultObjList = new ArrayList<>();
        String connectionLinkName = (String) uri.getResourceIdentifer("connection");
        try {
            ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
            ZCConnector connector = connection.getConnector();
            // The internal user id resolved from the login zuid; every ownership test below
            // compares it with an authorization's user id.
            Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
            JSONObject connectedAccount = new JSONObject();
            // A denial raises ADMIN_SWITCH_DENIED, which the handler below turns into
            // INVALID_REQUEST_DATA with the admin switch message.
            if (!AuthorizationUtil.hasAuthorizePermission(connection, null)) {
                throw new AuthorizationException(AuthorizationException.AuthorizationErrorKey.ADMIN_SWITCH_DENIED);
            }
            // Runs before any lookup, so a recent change by another user ends the request with the
            // TRY_AFTER_SOMETIMES error from isCollide; connections with live user access skip it.
            if (!connection.isLiveUserAccess()) {
                collisionControl(connection);		// To handle the collision as multiple authorizers try to switch at the same time for personal connections.
            }
            // Each environment is checked against the login user's own authorization when the
            // connection has live user access, and against the primary authorization otherwise.
            if (connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL) { //Multiple environment
                JSONArray authInitiatedEnv = new JSONArray();
                Iterator<Environment> environmentsItr = environmentsMeta.getEnvironments();
                while (environmentsItr.hasNext()) {
                    Environment environment = environmentsItr.next();
                    ConnectionAuthInfo authInfo = connection.isLiveUserAccess()
                            ? connection.getUserConnectedAuthorization(environment.getEnvironmnetID())
                            : connection.getPrimaryConnectedAuthorization(environment.getEnvironmnetID());
                    boolean isConnected = isConnected(authInfo, connector);
                    // This matches an authorization that has an id, belongs to the login user and
                    // fails isConnected. With several matching environments, AUTH_ID and AUTH_NAME
                    // are overwritten by the last one, while ENVIRONMENT collects the display name
                    // of every match.
                    if (!isConnected && authInfo.getAuthId() != null && loginUserId.equals(authInfo.getUserId())) {
                        connectedAccount.put(AUTH_ID, authInfo.getAuthId() != null ? authInfo.getAuthId().toString() : null);
                        // A missing authorization name falls back to the connection's display
                        // name.
                        connectedAccount.put(AUTH_NAME, (authInfo.getAuthName() != null ? authInfo.getAuthName() : 
                        	(authInfo.getAuthId() != null ? connection.getDisplayName() : null)));
                        authInitiatedEnv.put(environment.getDisplayName());
                    }
                }
                // The keys are added only when at least one environment matched, so
                // connectedAccount otherwise stays empty and every length() check below treats it
                // as absent.
                if (authInitiatedEnv.length() > 0) {
                    connectedAccount.put(ENVIRONMENT, authInitiatedEnv);
                    connectedAccount.put(IS_AUTH_INITIATED, true);
                }
            } else { //Production environment
                // This is the same check for the production environment alone, and it does not add
                // an ENVIRONMENT list.
                Environment environment = environmentsMeta.getProductionEnvironment();
                ConnectionAuthInfo authInfo = connection.isLiveUserAccess()
                        ? connection.getUserConnectedAuthorization(environment.getEnvironmnetID())
                        : connection.getPrimaryConnectedAuthorization(environment.getEnvironmnetID());
                boolean isConnected = isConnected(authInfo, connector);
                if (!isConnected && authInfo.getAuthId() != null && loginUserId.equals(authInfo.getUserId())) {
                    connectedAccount.put(AUTH_ID, (authInfo.getAuthId() != null ? authInfo.getAuthId().toString() : null));
                    connectedAccount.put(AUTH_NAME, 
                    		(authInfo.getAuthName() != null ? authInfo.getAuthName() : (authInfo.getAuthId() != null ? connection.getDisplayName() : null)));
                    connectedAccount.put(IS_AUTH_INITIATED, true);
                }
            }

            List<ConnectionAuthInfo> authorizationList = null;
            // A scoped connector lists only this connection's authorizations of the user;
            // otherwise every authorization of the user for the same connected service is
            // considered.
            if (connector.getIsScoped()) {
                authorizationList = connection.getAuthorizations(loginUserId);
            } else {
                authorizationList = AuthorizationUtil.getAllAuthorizations(connection.getConnectedServiceId(), loginUserId);
            }

            // Only for PRODUCTION connections does this hold the authorization currently linked
            // for the user in production, which the loop then leaves out. For other types it stays
            // null, authId.equals(null) is false, and nothing is left out.
            Long linkedAuthId = null;
            if (connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.PRODUCTION) {
                linkedAuthId = connection.getConnectionEnvironmentAuthId(EnvironmentUtil.getProductionEnvironmentId(), loginUserId);
            }
            for (ConnectionAuthInfo authInfo : authorizationList) {
                JSONObject authInfoJson = new JSONObject();
                String authName = authInfo.getAuthName();
                boolean isAuthName = true;
                Long authId = authInfo.getAuthId();
                
                // Only authorizations that checkIfConnected reports as connected for this
                // connection are listed.
                if (!authId.equals(linkedAuthId) && ConnectionOperationUtil.checkIfConnected(connectionLinkName, authId)) {
                    // connectedAccount does not change inside the loop, so this fires on the first
                    // connected authorization, and the result holds only the connectedAccount
                    // object, flagged with HAS_MATHCING_AUTH.
                    if (connectedAccount.length() > 0) {
                        connectedAccount.put(HAS_MATHCING_AUTH, true);
                        resultObjList.add(new DefaultResourceObject(connectedAccount));
                        return resultObjList;
                    }
                    // A blank name is replaced by the connection name found for the authorization
                    // id, and IS_AUTH_NAME tells the client that the name is not the
                    // authorization's own.
                    if (StringUtils.isEmpty(authName)) {
                        authName = ConnectionUtil.getConnectionNameForAuthId(authInfo.getAuthId());
                        isAuthName = false;
                    }
                    authInfoJson.put(AUTH_NAME, authName);
                    authInfoJson.put(IS_AUTH_NAME, isAuthName);
                    // The id is sent as a string, like the AUTH_ID in connectedAccount.
                    authInfoJson.put(AUTH_ID, "" + authId);
                    resultObjList.add(new DefaultResourceObject(authInfoJson));
                }
            }
            // If no connected authorization was found, the unconnected one is still reported,
            // after any listed entries.
            if (connectedAccount.length() > 0) {
                resultObjList.add(new DefaultResourceObject(connectedAccount));
            }
            return resultObjList;
        } catch (AuthorizationException authExp) {
            JSONObject response = new JSONObject();
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
            if(authExp.getErrorKey() == AuthorizationException.AuthorizationErrorKey.ADMIN_SWITCH_DENIED){
                response.put(MESSAGE,ResourceBundle.getBundle("MessageResources").getString("zc.connection.auth.switch.error.admin"));
            } else {
                response.put(MESSAGE,ResourceBundle.getBundle("MessageResources").getString("zc.c5.setup.connections.authorizefailure.permission"));
            }
            response.put(STATUS,ERROR);
            icrestException.addCustomData(RESPONSE, response);
            throw icrestException;
        } catch (ICRESTException icrestException) {
            throw icrestException;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching authorizations", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Tests one authorization, with behaviour chosen by the requested fields. AUTH_CHECK sets
     * STATUS from checkIfConnected; IS_AUTH_REFERRED sets STATUS from isAuthReferred and returns
     * at once. Fields are handled in order, so with fields [authCheck, isAuthReferred] the reply
     * carries the referred result. If no field matches, the reply is an empty object.
     */
    @Override
    public ResourceObject fetch(ICRESTUri uri, String authId) throws ICRESTException {
        try {
            JSONObject access = new JSONObject();
            boolean authCheck = false;
            String connectionLinkName = (String) uri.getResourceIdentifer("connection");
            if (uri.getFields() != null) {
                for (String field : uri.getFields()) {
                    if (field.equals(AUTH_CHECK)) {
                        // authId must parse as a long; a non-numeric id throws
                        // NumberFormatException and ends as GENERAL_ERROR.
                        if (ConnectionOperationUtil.checkIfConnected(connectionLinkName, Long.parseLong(authId))) {
                            access.put(STATUS, SUCCESS);
                        } else {
                            access.put(STATUS, ERROR);
                        }
                    } else if (field.equals(IS_AUTH_REFERRED)) {
                        authCheck = AuthorizationUtil.isAuthReferred(Long.parseLong(authId));
                        if (authCheck) {
                            access.put(STATUS, SUCCESS);
                        } else {
                            access.put(STATUS, ERROR);
                        }
                        return new DefaultResourceObject(access);
                    }
                }
            } else {
                // Without fields, a live test of the authorization runs against the optional
                // environment_id request parameter; when it is absent, null is passed as the
                // environment.
                String environment = SecurityUtil.getCurrentRequest().getParameter("environment_id");
                Long environmentId = environment != null ? Long.parseLong(environment) : null;
                if (ConnectionOperationUtil.testAuthorization(connectionLinkName, authId, environmentId)) {
                    access.put(STATUS, SUCCESS);
                } else {
                    access.put(STATUS, ERROR);
                }
            }
            return new DefaultResourceObject(access);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error in testing authorization", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }

    }

    /**
     * Creates an authorization for the connection from the request body, and returns the JSON from
     * ConnectionOperationUtil.createAuthorization under RESPONSE. Unlike fetchAll, the collision
     * check runs here before the permission check.
     */
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {
            WriteResourceObject result = new WriteResourceObject(uri);
            String connectionLinkName = (String) uri.getResourceIdentifer("connection");
            ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
            ZCConnector connector = connection.getConnector();
            if (!connection.isLiveUserAccess()) {
                collisionControl(connection); // To handled the collision as multiple authorizers try to create authorization at the same time
            }
            if (!AuthorizationUtil.hasAuthorizePermission(connection, null)) {
                ResourceException resourceException = new ResourceException();
                // Caught below, where this text becomes the MESSAGE of the error response unless
                // the exception's key is RESOURCE_EXISTS.
                resourceException.setErrorResponse("Unable to perform this action. You don't have required permission to perform this operation.");
                throw resourceException;
            }
            // A hard-deprecated connector is refused with IntegrationException, which becomes
            // UNSUPPORTED_OPERATION with a localized general message.
            if (connector.isHardDeprecated()) {
        		throw new IntegrationException("Cannot authorize a deprecated connection");
        	}
            // authRefId becomes the proxied auth id, and environments is a comma-separated list of
            // environment ids.
            String authRefId = resourceObject.get(AUTH_REF_ID) != null ? resourceObject.get(AUTH_REF_ID).toString() : null;
            String environments = resourceObject.get(ENVIRONMENTS) != null ? (String) resourceObject.get(ENVIRONMENTS) : null;
            JSONObject authParamJson = (resourceObject.get(AUTH_PARAM) != null) ? resourceObject.toJSONObject().getJSONObject(AUTH_PARAM) : null;
            JSONObject configParamJson = (resourceObject.get(CONFIG_PARAM) != null) ? resourceObject.toJSONObject().getJSONObject(CONFIG_PARAM) : null;
            ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
            // AUTH_ID is optional; when present it is read as a Long and set on the new auth info.
            if(resourceObject.get(AUTH_ID) != null){
            	connectionAuthInfo.setAuthId(resourceObject.getLong(AUTH_ID));
            }
            connectionAuthInfo.setAuthInfo(authParamJson);
            connectionAuthInfo.setProxiedAuthId(authRefId);
            ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
            conInfo.setLinkName(connection.getConnectionLinkName());
            conInfo.setConnectionAuthInfo(connectionAuthInfo);
            // A non-production connection that sends environments gets each id parsed, so
            // "101,102" gives [101, 102]. A token such as " 102", with a space, makes Long.valueOf
            // throw and ends as GENERAL_ERROR. Any other case uses the production environment.
            if(connection.getEnvironmentType() != ZCConnection.ZCEnvironmentType.PRODUCTION && environments != null){
            	if(environments != null){
                    List<Long> environmentIdList = new ArrayList<>();
                    for (String environmentId : environments.split(",")) {
                        environmentIdList.add(Long.valueOf(environmentId));
                        conInfo.setEnvironmentIds(environmentIdList);
                    }
                }
            } else {
            	conInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
            }
            // Configuration is attached only when it is a non-empty object, so "{}" is treated
            // like no configuration.
            if (configParamJson != null && configParamJson.length() > 0) {
                ConfigurationInfo configInfo = new ConfigurationInfo();
                configInfo.setParams(configParamJson);
                conInfo.setConfigurationInfo(configInfo);
            }
            boolean isEncryptionNeeded = !ZohoCreatorUtil.IS_ONPREMISE;
            // The org id passed to createAuthorization is the space id as a string, and the third
            // argument is always null here.
            String orgId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
            JSONObject responseObj = ConnectionOperationUtil.createAuthorization(connection, conInfo, null, orgId);
            result.addCustomProperty(RESPONSE, responseObj);
            return result;
        } catch (ICRESTException icrestException) {
            throw icrestException;
        } catch (ResourceException resourceException) {
            JSONObject response = new JSONObject();
            if (resourceException.getErrorKey() == ResourceException.ResourceErrorKey.RESOURCE_EXISTS) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.ACCOUNT_ALREADY_EXISTS);
                response.put(MESSAGE,ResourceBundle.getBundle("BuilderMessages").getString("zc.connection.auth.authnameexists"));
                response.put(STATUS,ERROR);
                icrestException.addCustomData(RESPONSE, response);
                throw icrestException;
            }
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
            response.put(MESSAGE,resourceException.getErrorResponse());
            response.put(STATUS,ERROR);
            icrestException.addCustomData(RESPONSE, response);
            throw icrestException;
        } catch (IntegrationException integExp) {
        	ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        	// The message is localized with the current request's locale.
        	ResourceBundle rb = ResourceBundle.getBundle("MessageResources", SecurityUtil.getCurrentRequest().getLocale()); 
        	icrestException.setCustomErrorMessage(rb.getString("zc.edit.generalerrmsg")); 
			throw icrestException;
		} catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while creating authorization", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * IS_PRIMARY is tested only for presence, so even a false value takes the mark-as-primary
     * path, and accountName is then ignored.
     */
    public WriteResourceObject update(ICRESTUri uri, String authId, ResourceObject resourceObject) throws ICRESTException {
        try {
            //Update auth name and mark as primary functionality.
            //is_primary present for making primary account, absent for editing authorization name
            String authName = (String) resourceObject.get("accountName");
            // Used only on the rename path, where name uniqueness is checked per login user.
            Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            if (resourceObject.has(IS_PRIMARY)) {
                ZCConnection connection = ZCConnection.getInstance((String) uri.getResourceIdentifer("connection"));
                // The deprecation check runs before the permission check, so a deprecated
                // connector gives UNSUPPORTED-style failure handling even to users without
                // permission; here it falls to the generic handler as GENERAL_ERROR.
                if (connection.getConnector().isHardDeprecated()) {
            		throw new IntegrationException("Cannot authorize a deprecated connection");
            	}
                Long environmentId = null;
                if (connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.PRODUCTION) { //Production environment type
                    environmentId = EnvironmentUtil.getProductionEnvironmentId();
                } else {
                    // For non-production connections, the target environment is named by its link
                    // name in the ENVIRONMENT body field.
                    String environmentName = (String) resourceObject.get(ENVIRONMENT);
                    environmentId = MetaManagerBeanImpl.getInstance().getEnvironments().
                            getEnvironmentwithEnvironmentLinkName(environmentName).getEnvironmnetID();
                }
                // A denial is reported as NO_PERMISSION with a fixed English message rather than a
                // resource bundle text.
                if (!AuthorizationUtil.hasAuthorizePermission(connection, null)) {
                    JSONObject response = new JSONObject();
                    ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.NO_PERMISSION);
                    response.put(MESSAGE,"Only admin & administrator authorizations can be used");
                    response.put(STATUS,ERROR);
                    icrestException.addCustomData(RESPONSE, response);
                    throw icrestException;
                }
                // Only the connection id, environment id and authorization id are set before
                // markAsPrimary runs on them.
                ConnectionInfo connectionInfo = new ConnectionInfo();
                connectionInfo.setConnectionId(connection.getConnectionId());
                connectionInfo.setEnvironmentId(environmentId);
                connectionInfo.setAuthId(Long.parseLong(authId));
                ConnectionEnvironmentProcessor.getInstance(connectionInfo).markAsPrimary();
            } else {
                // A name that isAuthNameAllowed rejects for this user is reported as
                // ACCOUNT_ALREADY_EXISTS, and nothing is updated.
                if (!ConnectionUtil.isAuthNameAllowed(loginUserId, authName)) {
                    JSONObject response = new JSONObject();
                    ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.ACCOUNT_ALREADY_EXISTS);
                    response.put(MESSAGE,ResourceBundle.getBundle("BuilderMessages").getString("zc.connection.auth.authnameexists"));
                    response.put(STATUS,ERROR);
                    icrestException.addCustomData(RESPONSE, response);
                    throw icrestException;
                }
                ConnectionUtil.updateAuthNameForAuthId(Long.parseLong(authId), authName);
            }
            // Success returns a write object for the URI with no custom properties.
            WriteResourceObject result = new WriteResourceObject(uri);
            return result;
        } catch (ICRESTException icrestException) {
            throw icrestException;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "EDIT AUTHORIZATION FAILED", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Lists connected accounts per environment. The search value is an environment link name, or
     * "all" for every environment. The optional filter_user filter limits the accounts to one
     * UserRole code, and each result object comes from getConnectedAccountJson.
     */
    public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {
        List<ResourceObject> resultObjList = new ArrayList<>();
        //get connected accounts per environment
        String environmentName = uri.getSearchValue();
        // Parsed outside the try block, so a non-numeric filter throws NumberFormatException
        // instead of going through the GENERAL_ERROR mapping below.
        Integer userRole = null != uri.filter(FILTER_USER) ? Integer.parseInt(uri.filter(FILTER_USER)) : null;
        MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
        String connectionLinkName = (String) uri.getResourceIdentifer("connection");
        try {
            Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
            ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
            EnvironmentsMeta environmentsMeta = metaManagerBean.getEnvironments();

            if (connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL) { //Multiple environment
                // "all" is compared exactly and case-sensitively; for non-ALL connections the
                // search value is ignored.
                if (environmentName.equals("all")) {
                    Iterator<Environment> environments = environmentsMeta.getEnvironments();
                    while (environments.hasNext()) {
                        Environment environment = environments.next();
                        // The primary authorization's user id per environment is passed in, so
                        // each account can be flagged IS_PRIMARY and the reply can carry
                        // IS_PRIMARY_USER.
                        resultObjList.add(new DefaultResourceObject(getConnectedAccountJson(environment, connection,
                                accountUsers, loginUserId, 
                                connection.getPrimaryConnectedAuthorization(environment.getEnvironmnetID()).getUserId(), userRole)));
                    }
                } else {
                    Environment environment = environmentsMeta.getEnvironmentwithEnvironmentLinkName(environmentName);
                    resultObjList.add(new DefaultResourceObject(getConnectedAccountJson(
                            environmentsMeta.getEnvironmentwithEnvironmentLinkName(environmentName),
                            connection, accountUsers, loginUserId, 
                            connection.getPrimaryConnectedAuthorization(environment.getEnvironmnetID()).getUserId(),userRole)));
                }
            } else { //Production Environment.
                // A production-only connection always yields one object, whatever the search
                // value.
                Environment environment = environmentsMeta.getProductionEnvironment();
                resultObjList.add(new DefaultResourceObject(getConnectedAccountJson(environment, 
                		connection, accountUsers, loginUserId, 
                        connection.getPrimaryConnectedAuthorization(environment.getEnvironmnetID()).getUserId(), userRole)));
            }
            return resultObjList;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching connected accounts", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Builds one environment's account list: only authorizations that have a user id, are
     * connected and have ACTIVE status count. AUTH_ID is "environmentId-role", so environment 5
     * with filter 2 gives "5-2" and with no filter gives "5-0". The login user's account goes in
     * CURRENT_USER_ACCOUNT and the others in LINKED_ACCOUNTS. CURRENT_USER_AUTHORIZED turns true
     * even when the role filter leaves CURRENT_USER_ACCOUNT as an empty object.
     */
    private JSONObject getConnectedAccountJson(Environment environment, ZCConnection connection, ZCAccountUsers accountUsers, Long currentUser, Long primaryUserId, Integer requestedUserRole) throws Exception {
        JSONObject linkedAuthorization = new JSONObject();
        JSONArray authorizations = new JSONArray();
        boolean currentUserAuthorized = false;
        JSONObject currentUserAccount = new JSONObject();
        // The user's zuid is appended to this base later, and only when a photo exists.
        String profilePhotoBaseURL = IAMIntegrator.getProfileServerURL() + "/file?fs=thumb&ID=";
        linkedAuthorization.put(ENVIRNOMENT_NAME, environment.getDisplayName());
        linkedAuthorization.put(AUTH_ID, environment.getEnvironmnetID() + "-" + (requestedUserRole != null ? requestedUserRole : "0"));
        linkedAuthorization.put(IS_PRIMARY_USER, currentUser.equals(primaryUserId));
        List<ConnectionAuthInfo> connectedAuthorizations = connection.getConnectedAuthorizations(environment.getEnvironmnetID());
        for (ConnectionAuthInfo authInfo : connectedAuthorizations) {
            if (authInfo.getUserId() != null && authInfo.isConnected() && authInfo.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus()) {
                // The role is computed before the filter is applied, since the filter compares
                // against it.
                int userRole = getUserRole(authInfo.getUserId(), accountUsers);
                if (authInfo.getUserId().equals(currentUser)) {
                    currentUserAuthorized = true;
                }
                // Equality with the computed role or no filter at all; for example, filter 3 keeps
                // only plain users.
                if ((requestedUserRole != null && requestedUserRole == userRole) || requestedUserRole == null) {
                    if (authInfo.getUserId().equals(currentUser)) {
                        currentUserAccount = getAuthInfoJson(accountUsers, authInfo, userRole, primaryUserId, profilePhotoBaseURL);
                        // Only the login user's own entry also carries auth_name.
                        currentUserAccount.put("auth_name", authInfo.getAuthName()); 
                    } else {
                        authorizations.put(getAuthInfoJson(accountUsers, authInfo, userRole, primaryUserId, profilePhotoBaseURL));
                    }
                }
            }
        }
        linkedAuthorization.put(LINKED_ACCOUNTS, authorizations);
        linkedAuthorization.put(CURRENT_USER_ACCOUNT, currentUserAccount);
        linkedAuthorization.put(CURRENT_USER_AUTHORIZED, currentUserAuthorized);
        return linkedAuthorization;
    }

    /**
     * Looks up the email from the user id and the zuid from that email; demo users get the fixed
     * name "Demo User " instead of their full name.
     */
    private JSONObject getAuthInfoJson(ZCAccountUsers accountUsers, ConnectionAuthInfo authInfo, int userRole, Long primaryUserId,
            String profilePhotoBaseURL) throws JSONException, DataAccessException, IAMException {
        JSONObject authInfoJson = new JSONObject();
        String userEmail = accountUsers.getEmailId(authInfo.getUserId());
        Long zuid = accountUsers.getZuidFromEmailid(userEmail);
        authInfoJson.put(AUTH_ID, authInfo.getAuthId().toString());
        authInfoJson.put(AUTHORIZED_ON, CommonUtil.getDateTime(authInfo.getModifiedTime()));
        authInfoJson.put(USER_NAME, userRole == UserRole.DEMO_USER.getValue() ? "Demo User " : CommonUtil.getFullName(authInfo.getUserId()));
        authInfoJson.put(USER_EMAIL, userEmail);
        authInfoJson.put(USER_TYPE, userRole);
        // When no zuid is found or no photo exists, PROFILE_PHOTO_URL is left out rather than set
        // to null.
        if (zuid != null && StringUtils.isNotBlank(zuid.toString())) {
            PhotoUtil.PhotoRequestInfo photoRequestInfo = new PhotoUtil.PhotoRequestInfo(zuid.toString(), PhotoUtil.Type.USER);
            if (PhotoUtil.isPhotoExists(photoRequestInfo)) {
                String profilePhotoURL = profilePhotoBaseURL + zuid;
                authInfoJson.put(PROFILE_PHOTO_URL, profilePhotoURL);
            }
        }
        // JSONObject.put returns the same object, so this both sets IS_PRIMARY and returns the
        // finished JSON.
        return authInfoJson.put(IS_PRIMARY, authInfo.getUserId().equals(primaryUserId));
    }

    /**
     * Checks roles in a fixed precedence, super admin, administrator, demo user, portal user, then
     * user, so a user matching several gets the first; an administrator who is also a portal user
     * gets 2.
     */
    private int getUserRole(Long userId, ZCAccountUsers accountUsers) throws Exception {
        if(accountUsers.isSuperAdmin(userId)){
            return UserRole.SUPER_ADMIN.getValue();
        }
        if(accountUsers.isAccountAdministrator(userId)){
            return UserRole.ADMINISTRATOR.getValue();
        }
        if(ShareSettingsUtil.isDemoUser(userId)){
            return UserRole.DEMO_USER.getValue();
        }
        if(accountUsers.isPortalUser(userId)){
            return UserRole.PORTAL_USER.getValue();
        }
        return UserRole.USER.getValue();
    }

    /**
     * Revokes an authorization. When an environment link name is given, the connection's current
     * authorization there must belong to the login user. The environment set to revoke from is
     * then chosen, and the authorization provider deletes it. It returns true only when no
     * exception is raised.
     */
    public boolean delete(ICRESTUri uri, String authId) throws ICRESTException {
        try {
            String connectionLinkName = (String) uri.getResourceIdentifer("connection");
            ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            String environmentName = request.getParameter(ENVIRONMENT);
            ConnectionAuthInfo authInfo = null;
            Long envId = null;
            // The ownership check compares against the authorization currently in use for that
            // environment, the user's own with live user access and otherwise the primary one, not
            // against the authId being deleted; without the parameter, no ownership check runs.
            if (environmentName != null) {
                envId = MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithEnvironmentLinkName(environmentName).getEnvironmnetID();
                authInfo =  connection.isLiveUserAccess() 
						? connection.getUserConnectedAuthorization(envId)
						: connection.getPrimaryConnectedAuthorization(envId);
            }
            Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            if (authInfo != null && !loginUserId.equals(authInfo.getUserId())) { //check whether login user trying to revoke others account
                throw new AuthorizationException(AuthorizationException.AuthorizationErrorKey.ADMIN_REVOKE_DENIED);
            }
            Long authorizationId = Long.parseLong(authId);
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.setLinkName(connection.getConnectionLinkName());
            connectionInfo.setConnectionId(connection.getConnectionId());
            connectionInfo.setConnector(connection.getConnector());
            connectionInfo.setUserBased(connection.isLiveUserAccess());
            connectionInfo.setUserId(AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
            connectionInfo.setAuthId(authorizationId);
            connectionInfo.setConfigurationInfo(connection.getConfigurationInfo());
            // Production type uses the production environment, and an explicit environment uses
            // that one; otherwise every environment recorded for this authorization in its
            // connection-environment rows is revoked.
            if (connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.PRODUCTION) { //Production environment type
                connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
            } else if (envId != null) {  //Multi environment type
                connectionInfo.setEnvironmentId(envId);
            } else { //Any environment
                List<Long> envIds = new ArrayList<>();
                Iterator<Row> connectionEnvRow = ConnectionAuthMetaImpl.getInstance().getConnectionEnvironment(authorizationId);
                while (connectionEnvRow.hasNext()) {
                    Row envRow = connectionEnvRow.next();
                    envIds.add(envRow.getLong("ENVIRONMENT_ID"));
                }
                connectionInfo.setEnvironmentIds(envIds);
            }
            IntegrationWriteHandler.getAuthorizationProvider(connectionInfo).delete();
            return true;
        } catch (AuthorizationException authExp) {
            JSONObject response = new JSONObject();
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
            if (authExp.getErrorKey() == AuthorizationException.AuthorizationErrorKey.ADMIN_REVOKE_DENIED) {
                response.put(MESSAGE, ResourceBundle.getBundle("MessageResources").getString("zc.connection.auth.revoke.error.admin"));
            } else {
                response.put(MESSAGE, ResourceBundle.getBundle("MessageResources").getString("zc.connection.auth.revoke.error.system"));
            }
            response.put(STATUS, ERROR);
            icrestException.addCustomData(RESPONSE, response);
            throw icrestException;
        } catch (ICRESTException icrestException) {
            throw icrestException;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while deleting the connection ", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * For a proxied connector, the result comes from the gateway integrator by the connector's API
     * link name and authInfo is not read; otherwise the authorization must be both ACTIVE and
     * connected.
     */
    private boolean isConnected(ConnectionAuthInfo authInfo, ZCConnector connector) throws Exception {
        if (connector.isCheckoutProxied()) {  //while the connections are from Checkout proxy
			return GatewayIntegrator.getInstance().isConnectionExists(connector.getApiLinkName());
		}
        if (authInfo.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && authInfo.isConnected()) { //check personal connections based on the status
            return true;
        }
        return false;
    }

  /*collisionControl method is to handle the collision problem between multiple users tries to change authorization at the same time*/
    private void collisionControl(ZCConnection connection) throws Exception {
        // Always inspects the primary authorization of each relevant environment. For ALL
        // connections, environments are checked in iteration order, and the first collision
        // throws, so later environments are not checked.
        EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
        if (connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL) { //Multiple environment
        	Iterator<Environment> environmentsItr = environmentsMeta.getEnvironments();
        	while (environmentsItr.hasNext()) {
        		Environment environment = environmentsItr.next();
        		ConnectionAuthInfo authInfo = connection.getPrimaryConnectedAuthorization(environment.getEnvironmnetID());
        		boolean isConnected = isConnected(authInfo, connection.getConnector());
        		isCollide(isConnected, authInfo, environment);
        	}
        } else { //production environment
        	Environment environment = environmentsMeta.getProductionEnvironment();
        	ConnectionAuthInfo authInfo = connection.getPrimaryConnectedAuthorization(environment.getEnvironmnetID());
        	boolean isConnected = isConnected(authInfo, connection.getConnector());
        	
        	isCollide(isConnected, authInfo, environment);
        }
    }

    /**
     * Throws TRY_AFTER_SOMETIMES when the authorization is not connected, has a name, belongs to
     * another user and was modified less than ninety seconds ago; otherwise it returns silently.
     */
    private void isCollide(boolean isConnected, ConnectionAuthInfo authInfo, Environment environment) throws ICRESTException, DataAccessException {
        String modifiedBy = null;
        int totalTime = 90;
        Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
        if (!isConnected && authInfo.getAuthName() != null && !loginUserId.equals(authInfo.getUserId())) {
            Long modifiedTime = authInfo.getModifiedTime();
            // modifiedTime is taken as epoch milliseconds, and long division truncates the gap to
            // whole seconds: a gap of 89,900 ms gives 89 and throws, while 90,000 ms gives 90 and
            // passes.
            Long resultTime = ((new Date().getTime() - new Date(modifiedTime).getTime()))/1000;
            if (resultTime < totalTime) {	//check whether the modified time is within ninety seconds or not
                // The other user's full name is sent as MODIFIED_BY so the client can show who
                // made the change.
                modifiedBy = IEClientFactory.getInstance().getClientInfo().getFullNameFromUserId(authInfo.getUserId());
                ICRESTException exception = new ICRESTException(ICRESTErrorCode.TRY_AFTER_SOMETIMES);
                JSONObject response = new JSONObject();
                response.put(STATUS, ERROR);
                response.put(MODIFIED_BY, modifiedBy);
                exception.addCustomData(RESPONSE, response);
                throw exception;
            }
        }
    }
}
