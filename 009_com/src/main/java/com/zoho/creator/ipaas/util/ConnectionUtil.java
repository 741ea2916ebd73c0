/*
 * Static helpers for integration connections: creating and authorizing system connections on
 * demand, encrypting and decrypting stored auth details, revoking tokens over HTTP, and answering
 * lookups about connections, environments and payment gateways. createIfNotExist is the central
 * path. It resolves the system connection for a service and creates it through
 * ZCUserConnectionProcessor when absent. It then fills in its authorization when none is stored,
 * and populateZaaidForMDM and the SystemService overload funnel into it. Lookups that need an
 * environment take the production one through getCurrentEnvironmentId(null). Several methods log
 * and swallow failures, returning false, null or an empty value, so callers must read those
 * results as "not available".
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.services.config.Service;
import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.deluge.util.PersistenceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.entitymodel.appcreator.Creator_Connection_Authorization;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.ipaas.dao.connection.ZCUserConnections;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.account.AccountAppsMeta;
import com.zoho.creator.metaobject.integration.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.integration.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.workengine.services.config.Function;
import com.zoho.workengine.services.config.FunctionsConfig;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ConnectionUtil.class.getName());
	/**
	 * Anchored at both ends and needs at least one character; each character must be a Unicode
	 * letter, combining mark or number, or one of the whitespace and punctuation characters listed
	 * in the class.
	 */
	public static final String CONNECTION_DISPLAY_NAME_REGEX = "^[\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$";

    /**
     * Read-only list of the link names of four system services; add or remove on it throws
     * UnsupportedOperationException.
     */
    public static List<String> systemConnectionServiceVersions = Collections.unmodifiableList(Arrays.asList(new String[]{
                                                                                                     Connections.SystemService.ZOHOCRM.getServiceLinkName(),
                                                                                                     Connections.SystemService.ZOHORECRUIT.getServiceLinkName(),
                                                                                                     Connections.SystemService.ZOHOPROJECTS.getServiceLinkName(),
                                                                                                     Connections.SystemService.ZOHOSHEET.getServiceLinkName()
                                                                                                    }));
	
	/**
	 * Returns the CRM organization id, preferring the value already stored in the CRM system
	 * connection's mandatory params. Only when that key is missing does it ask IAM for the super
	 * admin's CRM service orgs. In that case it takes the first org in the production environment.
	 * When nothing is found the result is the empty string, not null, so callers such as
	 * doAppConfigurationCorrection test isEmpty().
	 */
	public static String getOrgIDforCRM() throws Exception {
		String soid = "";
		JSONObject mandatoryParams = null;
		ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCRM);
	    if (systemConnection != null) {
	    	mandatoryParams = systemConnection.getMandatoryParams();
	    }
	    if (mandatoryParams !=null && mandatoryParams.length()>0 && mandatoryParams.has(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey())) {
	        return mandatoryParams.optString(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey());       
	    }
	    
        MetaManagerBeanImpl.getInstance();
        Long adminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();        
        List<ServiceOrg> serviceOrgs = IAMProxy.getInstance().getServiceOrgAPI().getAllServiceOrgs(AccountsConstants.ServiceOrgType.CRM.getType(), adminZuid);
        // Stops at the first production-environment org; orgs in other environments are ignored,
        // so soid stays empty when only non-production orgs exist.
        for (ServiceOrg srvOrg: serviceOrgs){
            if (srvOrg.getEnvironment() == AccountsConstants.Environment.PRODUCTION.getasInt()){
                soid = srvOrg.getZsoid();
                break;
            }
        }
        LOGGER.log(Level.SEVERE,"::::POPULATING SOID::::{0}",soid);
	    // The org id can come back as the text "-1" or "null"; both are turned into the empty
	    // string so callers see a single "not found" value.
	    if("-1".equals(soid) || "null".equals(soid)){
	        soid = "";
	    }
	    
	    return soid;	    
	}	
	
	/**
	 * Returns silently unless the CONNECTIONS usage limit is reached and SpaceUtil.isC6Account()
	 * is true, and then throws IntegrationException carrying a localized message. isAdd picks both
	 * the message key and the bundle: adding reads the builder bundle, any other caller gets the
	 * setup message from the general resources.
	 */
	public static void validateConnectionLimit(int connectionType, boolean isAdd) throws Exception {
		/* The below exception must not be thrown for systemConnections */
		if(connectionType != ZCConnection.ConnectionType.SYSTEM.getValue() && UsageLimit.isUsageLimitReached(Limit.CONNECTIONS)) {
			if (SpaceUtil.isC6Account()) {
				IntegrationException integException = new IntegrationException();
				String errorKey = isAdd ? "zc.builder.connection.maxlimit" : "zc.c5.setup.connections.maxlimit";
				String resource = isAdd ? "BuilderMessages" : "MessageResources";
				String message = IEClientFactory.getInstance().getClientServiceInfo().getMessage(resource, errorKey);
				integException.setMessage(message);
				throw integException;
			}
		}
	}
	
	/**
	 * Any exception from the lookup is swallowed and reported as false, so this never throws.
	 */
	public static boolean isConnectionAvailable(String linkName) {
		try{
			return ZCConnection.getInstance(linkName) != null;
		}catch(Exception e){
			
		}
		return false;
	}
	
	/**
	 * Null or zero ids are rejected before any lookup, and lookup failures are also reported as
	 * false.
	 */
	public static boolean isConnectionAvailable(Long connectionId) {
		try{
			if (connectionId == null || connectionId == 0) {
				return false;
			}
            
			return ZCConnection.getInstance(connectionId) != null;
		}catch(Exception e){
			
		}
		return false;
	}
	
	/**
	 * Decrypts in place only the keys named by IntegrationUtil.getKeysToBeEncoded(); other keys
	 * are left as they are, and missing or empty values are skipped. The same object is returned.
	 * A decrypt failure propagates, and decryptAuthInfo, its caller here, catches and logs it.
	 */
	private static JSONObject decryptConnectionDetails (JSONObject connectionDetails) throws Exception {
		if (connectionDetails != null && connectionDetails.length() > 0) {
			List<String> keys = IntegrationUtil.getKeysToBeEncoded();
			for (int i=0;i<keys.size();i++) {
				String key = keys.get(i);
				String value = connectionDetails.has(key) ? connectionDetails.optString(key) : null;
				if (StringUtils.isNotEmpty(value)) {
					value = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value, 1);
					connectionDetails.put(key, value);
				}
			}
		}
		return connectionDetails;
	}

	
	/**
	 * Moves every entry of authInfo into a nested "encryptedAuthInfo" object, encrypting non-empty
	 * values and dropping each top-level key as it goes. Afterwards authInfo holds only that
	 * wrapper key. For example {"authtoken":"x","region":""} becomes
	 * {"encryptedAuthInfo":{"authtoken":<encrypted x>,"region":""}}. decryptAuthInfo reads this
	 * layout back. Null or empty input is left untouched.
	 */
	public static void encryptAuthInfo(JSONObject authInfo) {
		if (authInfo != null && authInfo.length() > 0) {
			JSONObject encryptedAuthInfo = new JSONObject();
			Iterator<String> authKeysItr = authInfo.keys();
			while (authKeysItr.hasNext()) {
				String key = authKeysItr.next();
				String value = authInfo.optString(key);
				try {
					if (StringUtils.isNotEmpty(value)) {
						value = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value, 1);
					}
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "ConnectionUtil :: EXCEPTION DURING CONNECTION ENCRYPTION :: {0} :: {1}", new Object[]{ex.getMessage(), ex}); // No I18N
				}
				encryptedAuthInfo.put(key, value);
				// Removing through the iterator instead of authInfo.remove(key) keeps the key walk
				// valid while the object shrinks.
				authKeysItr.remove();
			}
			authInfo.put("encryptedAuthInfo", encryptedAuthInfo);

		}
	}
	
	/**
	 * Accepts two stored layouts. When "encryptedAuthInfo" is present, as written by
	 * encryptAuthInfo, each nested value is decrypted and copied back to the top level, and the
	 * wrapper is removed. Otherwise the object is treated as the older flat layout, and only the
	 * keys named by getKeysToBeEncoded are decrypted in place. Errors are logged, never thrown.
	 */
	public static void decryptAuthInfo(JSONObject authInfo) {
		if (authInfo != null && authInfo.length() > 0) {
			if (authInfo.has("encryptedAuthInfo")) {
				JSONObject decryptedAuthInfo = authInfo.getJSONObject("encryptedAuthInfo");
				if (decryptedAuthInfo != null && decryptedAuthInfo.length() > 0) {
					Iterator<String> authKeysItr = decryptedAuthInfo.keys();
					while (authKeysItr.hasNext()) {
						String key = authKeysItr.next();
						String value = decryptedAuthInfo.optString(key);
						try {
							// Empty values are passed to decrypt too; when decryption fails, the
							// error is logged and the value as read is copied to the top level.
							value = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value, 1);
						} catch (Exception ex) {
							LOGGER.log(Level.SEVERE, "ConnectionUtil :: EXCEPTION DURING CONNECTION DECRYPTION :: {0} :: {1}", new Object[]{ex.getMessage(), ex}); // No I18N
						}
						authInfo.put(key, value);
					}
				}
				authInfo.remove("encryptedAuthInfo");

			} else {
				LOGGER.log(Level.SEVERE, "ConnectionUtil :: OldAuthInfo tracking"); // No I18N
				try {
					decryptConnectionDetails(authInfo);
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "ConnectionUtil :: EXCEPTION DURING CONNECTION DECRYPTION :: {0} :: {1}", new Object[]{ex.getMessage(), ex}); // No I18N
				}

			}

		}
	}

    
    /**
     * Returns the id of the system connection for connectionInfo's service, creating the
     * connection first when none exists. It then tries to authorize the connection when it has no
     * stored auth details and is hidden. Authorization happens only for non-OAuth2 connectors, and
     * only if isSharedUserConnection is true or the client service permits an auth key for
     * getSharedBy(). Any exception is logged and rethrown as a WELParserException with one fixed
     * message, so callers cannot tell causes apart.
     */
    public static Long createIfNotExist(ConnectionInfo connectionInfo, boolean isSharedUserConnection) throws WELParserException {
        try {      
            JSONObject authInfo = null;
            ZCIntegService zcIntegService = connectionInfo.getIntegService();
            Long connectionId = null;
            Connections.SystemService systemService = null;
            ZCConnection systemConnection = null;
            ZCIntegServiceVersion serviceVersion = connectionInfo.getConnector();
            if (zcIntegService != null) {
                // Finds an existing system connection id for the service; null means none exists
                // yet and the create branch below runs.
                connectionId = new ZCUserConnections().fetchSystemConnectionByService(zcIntegService);
                systemService = Connections.SystemService.fromServiceLinkName(zcIntegService.getServiceLinkName());
                // Replaces any connector passed in with the service's default public version; an
                // existing connection's own connector may replace it again below.
                serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC,zcIntegService.getDefaultVersionId());
            }
            // For the gadgets service the existing connection is found by connectionInfo's link
            // name, not by service, and its connector is not taken over; all other services use
            // the id found above.
            if (Connections.SystemService.ZOHOPLATFORMGADGETS.getServiceLinkName().equals(systemService.getServiceLinkName())) {
                systemConnection =  isConnectionAvailable(connectionInfo.getLinkName()) ? ZCConnection.getInstance(connectionInfo.getLinkName()) : null;
            } else {
                systemConnection = connectionId != null ? ZCConnection.getInstance(connectionId) : null;
                serviceVersion = systemConnection != null ? systemConnection.getConnector() : serviceVersion;
            }
            connectionInfo.setConnector(serviceVersion);
            ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
            connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
            // Read once and reused by both branches; passing null yields the production
            // environment id.
            Long currentEnvironmentId = getCurrentEnvironmentId(null);
            // Create branch: every field the caller left unset is defaulted from the service or
            // the logged-in user, so values set explicitly are kept.
            if (systemConnection == null) {
                if (connectionInfo.getLinkName() == null) {
                    connectionInfo.setLinkName(systemService.getConnectionLinkName());
                }
                if (connectionInfo.getDisplayName() == null) {                    
                    connectionInfo.setDisplayName(zcIntegService.getDisplayName());                
                }                
                // The current login user becomes creator, owner and modifier wherever those are
                // unset.
                Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
                if (connectionInfo.getCreatedBy() == null) {
                    connectionInfo.setCreatedBy(createdBy);
                }
                if (connectionInfo.getOwner() == null) {
                    connectionInfo.setOwner(createdBy);
                }
                if (connectionInfo.getModifiedBy() == null) {
                    connectionInfo.setModifiedBy(createdBy);
                }
                // Forced to SYSTEM in this branch, overriding any type the caller set.
                connectionInfo.setConnectionType(ZCConnection.ConnectionType.SYSTEM);       
                if (connectionInfo.getEnvironmentId() == null) {
	                connectionInfo.setEnvironmentId(currentEnvironmentId);       
                }
                if (connectionAuthInfo.getCreatedBy() == null) {
                    connectionAuthInfo.setCreatedBy(createdBy);
                }
                // Scoped connectors carry a ScopeBasedPermission, and its scopes are copied onto
                // the new connection as its connected scopes.
                if (serviceVersion.getIsScoped()) {
                    ScopeBasedPermission scopPermission = (ScopeBasedPermission) serviceVersion.getPermissions();
                    connectionInfo.setConnectedScopes(scopPermission.getScopes());
                }
                connectionId = ZCUserConnectionProcessor.getInstance().createConnection(connectionInfo);
                // The new id is copied in only if the caller did not preset one; the authorization
                // branch below reads connectionInfo.getConnectionId().
                if (connectionInfo.getConnectionId() == null) {
	                connectionInfo.setConnectionId(connectionId);
                }
                // A null id means creation failed; null is returned and no authorization is tried.
                if (connectionId == null) {
                    LOGGER.log(Level.SEVERE, "ConnectionUtil :: connection creation failed "); //No I18N
                    return null;
                }
                // Re-read so the auth check below works on the stored connection rather than on
                // connectionInfo.
                systemConnection = ZCConnection.getInstance(connectionId);
            }
            if (systemConnection !=null) {
                authInfo = systemConnection.getAuthDetails();
            }
    
            // Authorization is tried only when nothing is stored yet; when auth details exist, the
            // id is returned at once.
            if (authInfo == null || authInfo.length() <= 0) {
                // Only hidden connections are authorized here; a visible connection without auth
                // details is returned as it is.
                if (systemConnection!=null && !systemConnection.isVisible()) {
                    // OAuth2 connectors are not authorized in this path; their id is returned
                    // without auth details.
                    if (AuthType.External.OAUTH_2.getValue() != serviceVersion.getAuthentication().getValue()) {
	                    if (isSharedUserConnection || IEClientFactory.getInstance().getClientServiceInfo().permitAuthKey(connectionInfo.getSharedBy())) {
		                    LOGGER.log(Level.SEVERE, "ConnectionUtil :: populating auth info "); //No I18N
		                    try {
		                        // Runs before populateAuthInfo; a failure is only logged and the
		                        // population below still runs.
		                        AuthFactory.getInstance(connectionInfo).getAuthKey();            
		                    } catch (Exception ex) {
		                        LOGGER.log(Level.SEVERE, "ConnectionUtil :: Error while populating auth info :: ", ex);  //No I18N
		                    }
		                    Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		                    // Fills, when unset and in this order, the ids populateAuthInfo needs.
		                    // They are the connection id, the environment id, the connection
		                    // environment id for the current environment and the connector config
		                    // id, all taken from the system connection.
		                    if (connectionInfo.getConnectionId() == null) {
			                    connectionInfo.setConnectionId(systemConnection.getConnectionId());
		                    }
		                    if (connectionInfo.getEnvironmentId() == null) {
			                    connectionInfo.setEnvironmentId(currentEnvironmentId);
		                    }
		                    if (connectionInfo.getConnectionEnvironmentId() == null) {
			                    connectionInfo.setConnectionEnvironmentId(systemConnection.getConnectionEnvironmentId(currentEnvironmentId));
		                    }                       
		                   if (connectionAuthInfo.getConnectorConfigId() == null) {
			                    connectionAuthInfo.setConnectorConfigId(systemConnection.getConnectorConfigId());
		                    }
		                    // The auth id lookup needs a connection environment; without one,
		                    // authId stays unset when populateAuthInfo runs.
		                    if (connectionInfo.getConnectionEnvironmentId() != null) {
			                    if (connectionAuthInfo.getCreatedBy() == null) {
				                    connectionAuthInfo.setCreatedBy(createdBy);
			                    }
			                    if (connectionAuthInfo.getAuthId() == null) {
				                    Long authId = systemConnection.getConnectionEnvironmentAuthId(currentEnvironmentId, createdBy); 
				                    connectionAuthInfo.setAuthId(authId);
			                    }
		                    }
		                    // When population reports failure, the key obtained above is revoked
		                    // through the same AuthFactory, so it is not left behind.
		                    boolean authPopulated = ZCUserConnectionProcessor.getInstance().populateAuthInfo(connectionInfo);  
		                    if (!authPopulated) {
		                		AuthFactory.getInstance(connectionInfo).revokeAuthKey();  
		                    }
	                    }                       
                    }
                }
            } else {
                return systemConnection.getConnectionId();
            }
            return systemConnection.getConnectionId();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error", ex); //No I18N
            throw new WELParserException("api functions can be created only by application owner"); //No I18N
        }
    }
    
    /**
     * Same as the two-argument form with isSharedUserConnection false, so non-OAuth2 authorization
     * depends only on the client service's permitAuthKey check.
     */
    public static Long createIfNotExist(ConnectionInfo connectionInfo) throws WELParserException {
        return createIfNotExist(connectionInfo, false);
    }
    
    /**
     * Posts the refresh token as the "token" form parameter to the IAM server's OAuth revoke
     * endpoint. Returns true only for HTTP 200 with a JSON body whose "status" equals "success" in
     * any letter case. Other statuses, empty or non-success bodies, HTTP client errors and
     * malformed JSON are logged and give false.
     */
    public static boolean revokeIAMRefreshToken(String refreshToken) {
        String url = CreatorIAMUtil.getIAMServerURL()+"/oauth/v2/token/revoke";   
        Map<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("token",refreshToken);
        HttpClientFactory requestObj = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST, paramMap);
        HttpClientResponse response = null;
        // Starts empty so the error logs have a value even when the failure happens before the
        // body is read.
        String responseString = "";
        try {
            response = requestObj.execute();            
            if (200 == response.getStatusCode()) {
                responseString = response.getResponse();
                if (StringUtils.isNotEmpty(responseString)) {
                    JSONObject responseObj = new JSONObject(responseString);
                    if (responseObj.has("status") && responseObj.optString("status").equalsIgnoreCase("success")) {// No I18N
                        return true;
                    } else {
                        LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Error response for revoking refreshToken :: {0}", responseString);  //No I18N
                    }
                } else {
                    LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Empty response in revoking refreshToken");  //No I18N
                }                
            } else {
                LOGGER.log(Level.SEVERE, "#ConnectionUtil :: StatusCodeError in revoking refreshToken :: {0}", response.getStatusCode());  //No I18N
            } 
        } catch (HttpClientException e) { 
            LOGGER.log(Level.SEVERE, "#ConnectionUtil :: HttpClientError while revoking refreshToken :: responseString :: {0} exception :: {1}", new Object[]{responseString, e});  //No I18N
        } catch (JSONException e) {
            LOGGER.log(Level.SEVERE, "#ConnectionUtil :: JSONError while revoking refreshToken :: responseString :: {0} exception :: {1}", new Object[]{responseString, e});  //No I18N
        } finally {
            // Runs on every exit, including the early return true, so the response is released in
            // every path.
            HttpClientFactory.closeResource(new Closeable[]{response});
        }
        
         return false;
    }
    
    /**
     * Same flow as revokeIAMRefreshToken against the auth token delete endpoint: the token goes in
     * "AUTHTOKEN", and success needs a "RESULT" field equal to "TRUE" in any letter case.
     */
    public static boolean revokeIAMToken(String token) {       
        String url = CreatorIAMUtil.getIAMServerURL()+"/apiauthtoken/delete";  
        Map<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("AUTHTOKEN",token); // No I18N
        
        HttpClientFactory requestObj = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST, paramMap);
        HttpClientResponse response = null;
        String responseString = ""; // No I18N
        try {
            response = requestObj.execute(); 
            
            if (200 == response.getStatusCode()) {
                responseString = response.getResponse();
                if (StringUtils.isNotEmpty(responseString)) {
                    JSONObject responseObj = new JSONObject(responseString);
                    if (responseObj.has("RESULT") && responseObj.optString("RESULT").equalsIgnoreCase("TRUE")) {// No I18N
                        return true;
                    } else {
                        LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Error response for revoking token :: {0}", responseString);  //No I18N
                    }
                } else {
                    LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Empty response in revoking token");  //No I18N
                }                
            } else {
                LOGGER.log(Level.SEVERE, "#ConnectionUtil :: StatusCodeError in revoking token :: {0}", response.getStatusCode());  //No I18N
            } 
        } catch (HttpClientException e) { 
            LOGGER.log(Level.SEVERE, "#ConnectionUtil :: HttpClientError while revoking token :: responseString :: {0} exception :: {1}", new Object[]{responseString, e});  //No I18N
        } catch (JSONException e) {
            LOGGER.log(Level.SEVERE, "#ConnectionUtil :: JSONError while revoking token :: responseString :: {0} exception :: {1}", new Object[]{responseString, e});  //No I18N
        } finally {
            HttpClientFactory.closeResource(new Closeable[]{response});
        }
        
        return false;
    }
    
    
    /**
     * Revokes a token at the revoke URL configured in the public service version's auth meta,
     * under accessMeta.revokeTokenUrl. Success is judged by HTTP 200 alone; the body is read only
     * for the error log. Any failure, including an unknown version or missing meta objects, is
     * logged and returns false.
     */
    public static boolean revokeOAuthToken(String refreshToken, Long versionId) {   
        HttpClientResponse response = null;
        String responseString = "";
        try {
            ZCIntegServiceVersion zcIntegServiceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
            JSONObject authMeta = zcIntegServiceVersion.getAuthMeta();
            JSONObject accessMeta = authMeta.optJSONObject("accessMeta");
            String revokeTokenUrl = accessMeta.optString("revokeTokenUrl");            
            Map<String,String> requestParameters = new HashMap<String,String>();
            requestParameters.put("token",refreshToken); // No I18N
            HttpClientFactory requestObj = HttpClientFactory.getInstance(revokeTokenUrl, HttpClientFactory.HttpMethod.POST, requestParameters);                        
            response = requestObj.execute();  
            responseString = response.getResponse();            
            return 200 == response.getStatusCode();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Error while revoking OAuthToken :: responseString :: {0} exception :: {1}", new Object[]{responseString, e});  //No I18N
        } finally {
            HttpClientFactory.closeResource(new Closeable[]{response});
        }
        return false;
    }    

    /**
     * Returns the link name of the first enabled connection in the payment workflow context, in
     * the order fetchByContext gives them, or null when none is enabled;
     * disableOtherPaymentGateways is what turns the other gateways off.
     */
    public static String getActivePaymentGateway() throws Exception {
        List<ConnectionBasicInfo> connectionList= ZCConnections.getInstance().fetchByContext(IntegrationContext.TaskService.PAYMENT_WORKFLOW);
        for (ConnectionBasicInfo connectionBasicInfo: connectionList) {
            if(connectionBasicInfo.isEnabled()) {
                return connectionBasicInfo.getLinkName();
            }
        }
        return null;
    }
    
    /**
     * Same search as getActivePaymentGateway, returning the whole info object instead of its link
     * name.
     */
    public static ConnectionBasicInfo getActivePaymentGatewayInfo() throws Exception {
        List<ConnectionBasicInfo> connectionList= ZCConnections.getInstance().fetchByContext(IntegrationContext.TaskService.PAYMENT_WORKFLOW);
        for (ConnectionBasicInfo connectionBasicInfo: connectionList) {
            if(connectionBasicInfo.isEnabled()) {
                return connectionBasicInfo;
            }
        }
        return null;
    }
       
    
    /**
     * Loads, through the cached persistence, Connected_Service rows joined to their
     * Connector_Configuration, Connection_Details and Connection_Environment rows. The criterion
     * on Connection_Details.TYPE uses the SYSTEM type value. The result keeps rows of all four
     * tables, so doAppConfigurationCorrection can walk from a connection row to its config,
     * service and environment rows.
     */
    public static DataObject getNotConnectedSystemConnectionDObj() throws DataAccessException {
        SelectQuery connectionQuery = new SelectQueryImpl(new Table("Connected_Service"));  //No I18N
        connectionQuery.addSelectColumn(new Column(null, "*")); // No I18N
        Join join = new Join("Connected_Service","Connector_Configuration",new String[]{"CONNECTED_SERVICE_ID"},new String[]{"CONNECTED_SERVICE_ID"},1); //No I18N
        Join connectionDetailsJoin = new Join("Connector_Configuration","Connection_Details",new String[]{"CONNECTOR_CONFIG_ID"},new String[]{"CONNECTOR_CONFIG_ID"},1); //No I18N
        Join connectionEnvironmentsJoin = new Join("Connection_Details","Connection_Environment",new String[]{"CONNECTION_ID"},new String[]{"CONNECTION_ID"},1); //No I18N
        connectionQuery.addJoin(join);
        connectionQuery.addJoin(connectionDetailsJoin);
        connectionQuery.addJoin(connectionEnvironmentsJoin);
        Criteria connectionCri = CDACriteria.get(new Column("Connection_Details","TYPE"), ZCConnection.ConnectionType.SYSTEM.getValue(), 0);//No I18N
        connectionQuery.setCriteria(connectionCri);
        DataObject connectionObj = AppCreatorUtil.getCachedPer().get(connectionQuery);
        return connectionObj;
	}
    
    /**
     * Runs two independent passes inside one catch that logs any failure. The first pass works on
     * SYSTEM connections whose connector is neither OAuth2 nor proxied and lacks a usable
     * authorization for the login user in the production environment. Each such connection gets
     * its authorization populated, shared by scopeID. The second pass runs when appID is given and
     * app properties 801, 802 and 803 are all set. It restores the database through ReportsUtil
     * from those values and then deletes the three properties.
     */
    public static void doAppConfigurationCorrection(String scopeID, Long appID) {
        try {
    		DataObject systemConnectionDObj = getNotConnectedSystemConnectionDObj();
    		Iterator<Row> connectionRowItr = systemConnectionDObj.getRows("Connection_Details");
    		Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
    		while(connectionRowItr.hasNext()) {
    			Row connectionRow = connectionRowItr.next();
    			String connectionLinkName = (String) connectionRow.get("LINK_NAME");
    			Long connectionId = (Long) connectionRow.get("CONNECTION_ID");
    			Row connectorConfigRow = systemConnectionDObj.getRow("Connector_Configuration", connectionRow);
    			Row connectedServiceRow = systemConnectionDObj.getRow("Connected_Service", connectorConfigRow);
			    // Null here skips the environment scan, leaving connectionEnvironmentId unset and
			    // the mandatory params empty.
			    Long currentEnvironmentId = getCurrentEnvironmentId(null);
    			Long connectionEnvironmentId = null;
    			JSONObject mandatoryParam = new JSONObject();
    			if (currentEnvironmentId != null) {
    	    		Iterator<Row> connectionEnvironmentsRowsItr = systemConnectionDObj.getRows("Connection_Environment", connectionRow);
    	    		// Picks the environment row for the current environment, and its
    	    		// CONFIGURATION_PARAMS, when present, become the starting mandatory params. If
    	    		// several rows match, the last one wins.
    	    		while(connectionEnvironmentsRowsItr.hasNext()) {
        				Row connectionEnvironmentsRow = connectionEnvironmentsRowsItr.next();
        				if (currentEnvironmentId.equals((Long)connectionEnvironmentsRow.get("ENVIRONMENT_ID"))) {
        					connectionEnvironmentId = (Long) connectionEnvironmentsRow.get("CONNECTION_ENVIRONMENT_ID");
        					if (connectionEnvironmentsRow.get("CONFIGURATION_PARAMS") != null) {
	        					mandatoryParam = new JSONObject((String) connectionEnvironmentsRow.get("CONFIGURATION_PARAMS"));
        					}
        				}
        			}
    			}
    			Long versionId = (Long) connectedServiceRow.get("VERSION_ID");
                ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC,versionId);
                // Only connectors that are neither OAuth2 nor proxied are corrected; the rest are
                // left untouched.
                if (AuthType.External.OAUTH_2.getValue() != serviceVersion.getAuthentication().getValue() && !serviceVersion.isProxied()) {
	                Long connectorConfigId = (Long) connectionRow.get("CONNECTOR_CONFIG_ID");
	    			ConnectionInfo connectionInfo = new ConnectionInfo();
	    			ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
                    try {
		    	        connectionInfo.setConnectionId(connectionId);
		    			connectionInfo.setEnvironmentId(currentEnvironmentId);
		    			connectionAuthInfo.setConnectorConfigId(connectorConfigId);
		    			if (connectionEnvironmentId != null) {
		    				connectionInfo.setConnectionEnvironmentId(connectionEnvironmentId);
		    			}
		    			// With an environment row, the login user's auth id is looked up, and a
		    			// connection whose authorization is already non-empty is skipped with
		    			// continue.
		    			if (connectionInfo.getConnectionEnvironmentId() != null) {
		    				Long authId = ConnectionAuthMetaImpl.getInstance().getConnectionEnvironmentAuthId(connectionEnvironmentId, loginUserId);
		    				connectionAuthInfo.setAuthId(authId);
		    				if(!isUnauthorized(authId)) {
		    					continue;
		    				}    				
		    			}
		                connectionAuthInfo.setCreatedBy(loginUserId);
		                connectionInfo.setOwner(loginUserId);
		                connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
		                connectionInfo.setConnectionType(ZCConnection.ConnectionType.SYSTEM);    
		                
                        
                    // Falls back to the connection-level MANDATORY_PARAMS only when the
                    // environment supplied none.
                    if (mandatoryParam.length() == 0 && connectionRow.get("MANDATORY_PARAMS") != null) {
	                	mandatoryParam = new JSONObject((String) connectionRow.get("MANDATORY_PARAMS")); //No I18N
                    }
                    
                    connectionInfo.setMandatoryParams(mandatoryParam);
                    connectionInfo.setConnector(serviceVersion);
                    
                    // Gadget connections and USER_TICKET connectors get no authorization here; the
                    // empty branch leaves them as they are.
                    if (!Connections.SystemService.ZOHOPLATFORMGADGETS.getServiceLinkName().equals(serviceVersion.getServiceLinkName())) {				
                        if (AuthType.Internal.USER_TICKET.getValue() == serviceVersion.getAuthentication().getValue()) {
                        } else {
                            connectionInfo.setSharedBy(scopeID);
                            connectionInfo.setLinkName(connectionLinkName);
                            // A CRM connection without an organization id gets one from
                            // getOrgIDforCRM; a failure or empty result leaves the params
                            // unchanged.
                            if (Connections.SystemService.ZOHOCRM.getServiceLinkName().equals(serviceVersion.getServiceLinkName()) && !mandatoryParam.has(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey())) {
                                LOGGER.log(Level.SEVERE, "ConnectionUtil :: doAppConfigurationCorrection :: populating OrgId for ZohoCRM");
                                String organization_id = "";
                                try {
                                    organization_id = ConnectionUtil.getOrgIDforCRM();
                                } catch (Exception ex) {
                                    LOGGER.log(Level.SEVERE,"::::Exception occurred While Populating SOID:::: {0}",ex.getMessage());
                                }
                                if(!organization_id.isEmpty()){
                                    mandatoryParam.put(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey(), organization_id);
                                    connectionInfo.setMandatoryParams(mandatoryParam);
                                }
                            }
                            // ORG_OAUTH connectors are skipped while no organization id is
                            // present, including after the CRM lookup above.
                            if(AuthType.Internal.ORG_OAUTH.getValue() == serviceVersion.getAuthentication().getValue()) {
                                if(!mandatoryParam.has(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey())) {
                                    continue;
                                }
                            }
                            // Exceptions from this call are logged by the catch below with the
                            // version id, and the loop moves on to the next connection.
                            ZCUserConnectionProcessor.getInstance().populateAuthInfo(connectionInfo);
                        }
                    }      
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "ConnectionUtil : doAppConfigurationCorrection::: {0} :::::Exception {1} :: {2}", new Object[]{versionId, e.getMessage(), e.getStackTrace()});
                }
                }
    		}
        // The restore runs only when all three properties 801, 802 and 803 are present; otherwise
        // nothing happens and the properties stay.
        if(appID != null){
			String reportsVersion = ApplicationProperties.getAppProperty(null, appID, 801);
			if (reportsVersion != null) {
				String reportsKey = ApplicationProperties.getAppProperty(null, appID, 802);
				if (reportsKey != null) {
					String reportsRestroreData = ApplicationProperties.getAppProperty(null, appID, 803);
					if (reportsRestroreData != null) {
						LOGGER.log(Level.SEVERE,"ConnectionUtil : doAppConfigurationCorrection : 595 : RESTOREDATABASE NEW :: Current User zuid: {0} :: appId: {1}",new Object[] { CreatorIAMUtil.getCurrentUser().getZUID(), appID});
						/* To restore all table's content from reports */
						ReportsUtil.restoreDatabase(Long.valueOf(reportsVersion),reportsKey, appID, Boolean.parseBoolean(reportsRestroreData));

						// The properties are deleted only after restoreDatabase returns, so a
						// failing restore leaves them in place for a later call to find.
						List<Integer> propertiesList = new ArrayList<Integer>();
						propertiesList.add(801);
						propertiesList.add(802);
						propertiesList.add(803);
						ApplicationProperties.deleteAppPropertyRow(null, appID, propertiesList);
					}
				}

			}
		}                
        }catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error DOAPPCONFIGURATIONCORRECTION : ", ex); // No I18N
        }
      }
    
    /**
     * Builds a brace-wrapped, comma-separated list of quoted permission values from the
     * connection's connected permissions. Action permissions contribute each item's "linkName",
     * and scope permissions each item's "value". For example, scopes
     * [{"value":"a.read"},{"value":"b.all"}] give {"a.read","b.all"}. Returns null when nothing is
     * connected or when the connector uses module operations.
     */
    public static String getConnectionPermission(String connectionLinkName) throws Exception {
		ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
		JSONArray connectedPermissions = connection.getConnectedPermissions();
		if (connectedPermissions == null || connectedPermissions.length() == 0) {
            return null;
        }
        List<String> permissionList = new ArrayList<String>();
        ZCIntegServicePermission permission = connection.getConnector().getPermissionInstance();
        switch(permission.getPermissionType()) {
	        case ACTIONS:
		        connectedPermissions.forEach(actionInfo -> permissionList.add(((JSONObject)actionInfo).optString("linkName")));
		        break;
	        case SCOPES:
		        connectedPermissions.forEach(scopeInfo -> permissionList.add(((JSONObject)scopeInfo).optString("value")));
		        break;
	        case MODULE_OPERATIONS:
	        	return null;
	        default:
	        	break;
		}
		StringBuffer scopesString =new StringBuffer();
		scopesString.append("{");
		for (String permissionValue: permissionList) {
			scopesString.append("\"");
			scopesString.append(permissionValue);
			scopesString.append("\"");
			scopesString.append(",");
		}
		// Cuts the comma after the last value before the closing brace is added.
		scopesString.delete(scopesString.lastIndexOf(","),scopesString.length()).toString();
		scopesString.append("}");
		return scopesString.toString();
	}
    
    /**
     * With an app link name, returns that app's environment id; with null, returns the production
     * environment id. createIfNotExist, doAppConfigurationCorrection and
     * populateOrgAuthtokenForMDM all pass null. Failures are logged at INFO and give null, so
     * callers must accept a null environment.
     */
    public static Long getCurrentEnvironmentId(String appLinkName) {
    	Long environmentId = null;
		try {
	    	if (appLinkName != null) {
				environmentId = EnvironmentUtil.getEnvironmentIdOfApp(appLinkName);
			} else {
				environmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
			}
		} catch (Exception e1) {
			LOGGER.log(Level.INFO,"ConnectionUtil :: exception while fetching CurrentEnvironmentId  :: ",e1);
		}
    	return environmentId;
    }
    
    /**
     * Resolves the app's link name and delegates; any failure, including an unknown app id, gives
     * null.
     */
    public static Long getCurrentEnvironmentId(long appId) {
		try {
			return getCurrentEnvironmentId(MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appId)).getApplicationLinkName());
		} catch (Exception e1) {
			LOGGER.log(Level.INFO,"ConnectionUtil :: exception while fetching CurrentEnvironmentId  :: ",e1);
		}
		return null;
	}
    
    /**
     * Missing information, such as a null connection, a null environment type or a null context,
     * counts as allowed. Only the ALL type is checked against the three contexts.
     */
    public static boolean isEnvBasedConnectionAllowed(ConnectionBasicInfo connectionBasicInfo, IntegrationContext.ContextVariant context) {
    	/* Connections of environment type ALL are not allowed in Integration Field, Integration Form and Data Source contexts */
		if(connectionBasicInfo != null && connectionBasicInfo.getEnvironmentType() != null && context != null) {
			if(connectionBasicInfo.getEnvironmentType().getValue() == ZCConnection.ZCEnvironmentType.ALL.getValue()) {
                int contextId = context.getContextId();
				if(contextId == IntegrationContext.AppService.INTEGRATION_FIELD.getContextId() || contextId == IntegrationContext.AppService.INTEGRATION_FORM.getContextId() ||
					contextId == IntegrationContext.AppService.DATASOURCE.getContextId()) {
					return false;	
				}
			}	
		}
		return true;
	}
    
    /**
     * Same production lookup as getCurrentEnvironmentId(null), but only MissingMetaObjectException
     * is caught; other exceptions propagate.
     */
    public static Long getProductionEnvironmentId() {
    	Long environmentId = null;
		try {
			environmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		} catch (MissingMetaObjectException e1) {
			LOGGER.log(Level.INFO,"ConnectionUtil :: exception while fetching ProductionEnvironmentId  :: ",e1);
		}
    	return environmentId;
    }

    /**
     * Builds the payment authorization block from the connector's display params, leaving out the
     * ones that need not be asked for, plus the payment encryption details. When the checkout
     * system connection already has auth details, an OAuth2 connector drops every param, and any
     * other connector drops only Country and Currency. isApiResponse selects the API-shaped params
     * and the "display_name" key instead of "displayName".
     */
    public static JSONObject getPaymentAuthParamsForApi(ZCIntegServiceVersion serviceVersion, boolean isApiResponse) throws Exception {
       JSONObject paymentInfo = new JSONObject();
       PaymentSettingIntegrator paymentSettingIntegrator = PaymentSettingIntegrator.getInstance();
       JSONObject authInfo = null;
       ZCConnection checkoutConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
       if (checkoutConnection != null) {
        authInfo = checkoutConnection.getAuthDetails();
       }
       boolean isAuthAvailable = (authInfo != null && authInfo.length() > 0);
       boolean isOAuth = isAuthAvailable && (AuthType.External.OAUTH_2.getValue() == serviceVersion.getAuthentication().getValue());
       JSONArray displayParams = isApiResponse ? serviceVersion.getDisplayParamsJsonForApi() : serviceVersion.getDisplayParamsJson();
       // The index moves on only when nothing is removed, because remove(i) shifts the next
       // element into slot i. For [Country, Key, Currency] with auth present, Country goes at i=0.
       // Key shifts to 0 and is kept, so i becomes 1, and then Currency at 1 is removed.
       for(int i=0;i<displayParams.length();) {
                String displayNameKey = isApiResponse ? "display_name" : "displayName";
                JSONObject displayParamObj = displayParams.getJSONObject(i);
                boolean isCountryField = "Country".equals(displayParamObj.get(displayNameKey));
                boolean isCurrencyField = "Currency".equals(displayParamObj.get(displayNameKey));
                if (isOAuth || (isAuthAvailable && isCountryField) || (isAuthAvailable && isCurrencyField)) {
                    displayParams.remove(i);
                    continue;
                }
                // For the one connector display name checked here, a kept Country field gets the
                // payment countries as its picklist; this is reached only when no auth is stored.
                if (isCountryField && "PayPal".equals(serviceVersion.getDisplayName())) {//No I18N
                	displayParamObj.put("picklist", PaymentSettingIntegrator.getInstance().getPaymentCountries().getCountries());//No I18N
                }
                i++;
            }
      paymentInfo.put("authorizationBlock", displayParams); // No I18N
      paymentInfo.put("paymentEncryptionMap", paymentSettingIntegrator.getEncryptionDetails().getEncryptionJson()); // No I18N
      return paymentInfo;
    }
    
    /**
     * Shortcut for the non-API shape, which uses "displayName" keys.
     */
    public static JSONObject getPaymentAuthParams(ZCIntegServiceVersion serviceVersion) throws Exception {
    	return getPaymentAuthParamsForApi(serviceVersion, false);
    }
    
    /**
     * Returns true when the query, built from the AUTH_NAME and USER_ID criteria, finds no
     * Connection_Authorization row, meaning the name is free for that user. Only the presence of a
     * row is tested.
     */
    public static boolean isAuthNameAllowed(Long userId, String authName) throws DataAccessException {
    	SelectQuery connectionAuthQry = new SelectQueryImpl(new Table("Connection_Authorization")); //No I18N
    	connectionAuthQry.addSelectColumn(new Column("Connection_Authorization", "AUTHORIZATION_ID")); //No I18N
        Criteria connectionAuthCri = CDACriteria.get(new Column("Connection_Authorization", "AUTH_NAME"), authName, 0); //No I18N
        connectionAuthCri = connectionAuthCri.and(CDACriteria.get(new Column("Connection_Authorization", "USER_ID"), userId, 0)); //No I18N
        connectionAuthQry.setCriteria(connectionAuthCri);
        return !DataAccess.get(connectionAuthQry).containsTable("Connection_Authorization"); //No I18N
    }
    
    /**
     * When environments are enabled, returns an object keyed by each environment's link name,
     * holding its id as text and its display name, as in
     * {"<linkName>":{"id":"<id>","displayName":"<name>"}}. Returns null when the feature is off or
     * no environments exist, never an empty object.
     */
    public static JSONObject getEnvironments() throws MissingMetaObjectException,JSONException {
		if (EnvironmentUtil.isEnvironmentsEnabled()) {
			EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			JSONObject environments = new JSONObject();
			Iterator<Environment> environmentsItr = environmentsMeta.getEnvironments();
			while (environmentsItr.hasNext()) {
				Environment environment = environmentsItr.next();
				JSONObject envInfo = new JSONObject();
				envInfo.put("id",environment.getEnvironmnetID().toString());//No i18N
				envInfo.put("displayName",environment.getDisplayName());//No i18N
				environments.put(environment.getLinkName(),envInfo);
			}
			return environments.length() > 0 ? environments : null;
		}
		return null;
	}
    
    /**
     * Resolves the service of the function registered under serviceOperator and reads its
     * "connectionname" entry as a connection link name. It returns that connection's auth key. Any
     * failure, such as an unknown operator or a missing entry, is logged at INFO and gives the
     * empty string.
     */
    public static String getISCTicket(int serviceOperator) {
        String authKey = "";
        try {
            Function function = FunctionsConfig.getFunction(serviceOperator);
            Service service = function.getService();
            String connectionLinkName = service.getValueFromMap("connectionname").toString();            
            authKey = ZCConnection.getInstance(connectionLinkName).getAuthKey();
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Error", ex); //No I18N
        }
        return authKey;
    }
    /**
     * Returns true at once if the MDM system connection already has auth details. Otherwise it
     * builds a ConnectionInfo for the public MDM service, storing zaaid as the organization id in
     * mandatoryParams when given. The caller's mandatoryParams object is modified. The
     * ConnectionInfo then goes to createIfNotExist, and the method returns whether an id came
     * back. Exceptions, including the WELParserException from createIfNotExist, are logged and
     * give false.
     */
    public static boolean populateZaaidForMDM(String sharedByStr, Long zaaid,JSONObject mandatoryParams) throws Exception {
        try {
            ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOMDM);
            if (systemConnection != null) {
                JSONObject authInfo = systemConnection.getAuthDetails();
                if (authInfo != null && authInfo.length() > 0) {
                    return true;
                }
            }
            Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            if (mandatoryParams == null) {
                mandatoryParams = new JSONObject();
            }
            if (zaaid != null) {
                mandatoryParams.put(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey(), zaaid);
            }
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,Connections.SystemService.ZOHOMDM.getServiceLinkName()));
            connectionInfo.setDisplayName("ZohoMDM"); // No I18N
            connectionInfo.setLinkName(Connections.SystemService.ZOHOMDM.getConnectionLinkName());
            connectionInfo.setMandatoryParams(mandatoryParams);
            connectionInfo.setCreatedBy(createdBy);
            connectionInfo.setModifiedBy(createdBy);
            connectionInfo.setSharedBy(sharedByStr);
            Long connectionId = ConnectionUtil.createIfNotExist(connectionInfo);
            return connectionId != null;
        }catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "POPULATE  EXCEPTION FOR ZOHOMDM ", ex); // No I18N
        }
        return false;
    }
    
    /**
     * Populates the MDM system connection's authorization again for the login user in the
     * production environment, with zaaid as the organization id, without going through
     * createIfNotExist. It relies on the connection already existing. Otherwise it returns
     * populateAuthInfo's result, and any exception is logged and gives false.
     */
    public static boolean populateOrgAuthtokenForMDM(String sharedByStr, Long zaaid) throws Exception {
        try {
            JSONObject mandatoryParams = new JSONObject();
            mandatoryParams.put(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey(), zaaid);
            ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOMDM);
            Long currentEnvironmentId = ConnectionUtil.getCurrentEnvironmentId(null);
            Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            Long authId = systemConnection.getConnectionEnvironmentAuthId(currentEnvironmentId, createdBy);
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,Connections.SystemService.ZOHOMDM.getServiceLinkName()));
            connectionInfo.setMandatoryParams(mandatoryParams);
            connectionInfo.setConnectionId(systemConnection.getConnectionId());
            connectionInfo.setSharedBy(sharedByStr);
            connectionInfo.setEnvironmentId(currentEnvironmentId);
            connectionInfo.setOwner(createdBy);
            ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
            connectionAuthInfo.setCreatedBy(createdBy);
            connectionAuthInfo.setConnectorConfigId(systemConnection.getConnectorConfigId());
            connectionAuthInfo.setAuthId(authId);            
            connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
            return ZCUserConnectionProcessor.getInstance().populateAuthInfo(connectionInfo);
        }catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "POPULATE  EXCEPTION FOR ZOHOMDM ", ex); // No I18N
        }
        return false;
    }
    
    /**
     * Looks up the ConnectionBean registered under scopeId as text and returns its access token;
     * failures are logged and give null.
     */
    public static String getOAuthTokenforZLabs(Long scopeId) {
        String accessToken = null;
        try {
            ConnectionBean mlAdminConnectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean", String.valueOf(scopeId));
            accessToken= mlAdminConnectionBean.getZLabsOAuthAccessToken();
        }catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Exception while getting the Access Token for ZLabs : : : " + e.getMessage(), e); //No I18N
        }
        return accessToken;
    }   
    
	/**
	 * Membership test against a fixed list of 18 service ids, rebuilt on each call; any id outside
	 * it gives false.
	 */
	public static boolean isConnectionsEnabledForService(int serviceID) {
        List<Integer> serviceList = new ArrayList<Integer>();
        serviceList.add(5);
        serviceList.add(11);
        serviceList.add(2);
        serviceList.add(18);
        serviceList.add(13);
        serviceList.add(12);
        serviceList.add(20);
        serviceList.add(14);
        serviceList.add(16);
        serviceList.add(17);
        serviceList.add(22);
        serviceList.add(23);
        serviceList.add(24);
        serviceList.add(25);
        serviceList.add(8);
        serviceList.add(15);
        serviceList.add(6);
        serviceList.add(7);
        return serviceList.contains(serviceID);
		
	}

    /**
     * Sets STATUS to DISABLED on every payment gateway connection except connectionId. On platform
     * accounts the gateways come from the payment category of the bookings context, otherwise from
     * the payment workflow context. connectionId itself is never changed. Errors are logged, not
     * thrown, so the caller cannot tell whether disabling happened.
     */
    public static void disableOtherPaymentGateways(Long connectionId) {
        try {
            List<ConnectionBasicInfo> connectedGateways = AuthUtil.isPlatform() 
                    ? ZCConnections.getInstance().fetchByCategoryPerContext(IntegrationContext.TaskService.BOOKINGS, ZCIntegService.ServiceCategory.PAYMENT) 
                    : ZCConnections.getInstance().fetchByContext(IntegrationContext.TaskService.PAYMENT_WORKFLOW);
            List<Long> otherPmtGateways = new ArrayList<Long>();
            for (ConnectionBasicInfo connectionBasicInfo:connectedGateways) {
                if(!connectionBasicInfo.getConnectionId().equals(connectionId)) {
                    otherPmtGateways.add(connectionBasicInfo.getConnectionId());
                }
            }
            if(!otherPmtGateways.isEmpty()) {
                // The rows for the collected ids are read fresh and written back in a single
                // persistence update.
                SelectQuery query = new SelectQueryImpl(new Table("Connection_Details"));
                query.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
                query.setCriteria(CDACriteria.get(new Column("Connection_Details", "CONNECTION_ID"), otherPmtGateways.toArray(), 8));
                DataObject dob = PersistenceUtil.getPersistence().get(query);
                Iterator<Row> connectionRows = dob.getRows("Connection_Details");
                while (connectionRows.hasNext()) {
                    Row connRow = connectionRows.next();
                    connRow.set("STATUS", ZCConnection.ConnectionStatus.DISABLED.getValue());
                    dob.updateRow(connRow);
                }
                PersistenceUtil.getPersistence().update(dob);
            }
            
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ERROR IN DISBABLING PAYMENT GATEWAY" + ex.getMessage(), ex);
        }
    }
    
    /**
     * Walks from the authorization's Connection_Environment_Authorization row to its
     * Connection_Environment, then to Connection_Details, and returns the CONNECTION_NAME of the
     * first connection row. Null or zero ids, and authorizations with no connection, give null.
     */
    public static String getConnectionNameForAuthId(Long authId) throws DataAccessException {
    	if (authId == null || authId == 0) {
    		return null;
    	}
    	SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Connection_Environment_Authorization")); //No I18N
        selQuery.addSelectColumn(Column.getColumn("Connection_Environment_Authorization","CONNECTION_ENVIRONMENT_ID")); //No I18N
        selQuery.addSelectColumn(Column.getColumn("Connection_Environment","CONNECTION_ENVIRONMENT_ID")); //No I18N
        selQuery.addSelectColumn(Column.getColumn("Connection_Details","CONNECTION_ID")); //No I18N
        selQuery.addSelectColumn(Column.getColumn("Connection_Details","CONNECTION_NAME")); //No I18N
        selQuery.addJoin(Connection_Environment_Authorization.getReversedConnectionEnvironmentIdJoin(1));
        selQuery.addJoin(Connection_Environment.getReversedConnectionIdJoin(1));
        selQuery.setCriteria(CDACriteria.get(Column.getColumn("Connection_Environment_Authorization","AUTHORIZATION_ID"),authId, 0)); //No I18N
        DataObject dObj =  DataAccess.get(selQuery);
        if (dObj.containsTable("Connection_Details")) { // No I18N
        	return (String) dObj.getFirstRow("Connection_Details").get("CONNECTION_NAME"); // No I18N
        }
        return null;
    }
    
    /**
     * Writes authName into the Connection_Authorization rows selected by authId and returns true
     * on a non-zero update count; null or zero ids give false without any query.
     */
    public static boolean updateAuthNameForAuthId(Long authId,String authName) throws DataAccessException { 
   	 if (authId == null || authId == 0) {
   		 return false;
   	 }
   	 UpdateQuery updateQuery = new UpdateQueryImpl("Connection_Authorization"); // No I18N
   	 updateQuery.setCriteria(CDACriteria.get(Column.getColumn("Connection_Authorization","AUTHORIZATION_ID"),authId, 0));
   	 updateQuery.setUpdateColumn("AUTH_NAME",authName);// No I18N
     return ZohoCreatorUtil.getPersistence().update(updateQuery) !=0; 
   }
   
    /**
     * Returns the CONFIGURATION_PARAMS of the connection environment linked to the authorization,
     * parsed as JSON.
     */
    public static JSONObject getMandatoryParam(Long authorizationId) throws DataAccessException {
   		JSONObject mandatoryParam = new JSONObject();
   		SelectQuery connectionEnvironmentQry = new SelectQueryImpl(Table.getTable("Connection_Environment")); // No I18N
   		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID")); // No I18N
   		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONFIGURATION_PARAMS")); // No I18N
   	    Join connectionEnvironmentAuthJoin = new Join(new Table("Connection_Environment"), new Table("Connection_Environment_Authorization"), new String[]{"CONNECTION_ENVIRONMENT_ID"}, new String[]{"CONNECTION_ENVIRONMENT_ID"}, 1); // No I18N
   	    connectionEnvironmentQry.addJoin(connectionEnvironmentAuthJoin);
   	    Criteria connectionEnvironmentAuthCri = CDACriteria.get(Column.getColumn("Connection_Environment_Authorization","AUTHORIZATION_ID"),authorizationId, 0); // No I18N
   	    connectionEnvironmentQry.setCriteria(connectionEnvironmentAuthCri);
   	 	Row connectionEnvironmentRow = DataAccess.get(connectionEnvironmentQry).getRow("Connection_Environment"); // No I18N
   	 	// With no environment row, or no params on it, the empty object built above is returned.
   	 	if (connectionEnvironmentRow != null) {
   	 		if (connectionEnvironmentRow.get("CONFIGURATION_PARAMS") != null) {
   	 			mandatoryParam = new JSONObject((String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS")); // No I18N
   	 		}
   	 	}
   		return mandatoryParam;
   }
    /**
     * True when the checkout system connection exists and has non-empty mandatory params; the
     * params themselves are not inspected.
     */
    public static boolean hasCheckoutOrg() throws Exception {            
        ZCConnection checkoutConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
        if (checkoutConnection != null && checkoutConnection.getMandatoryParams() != null && checkoutConnection.getMandatoryParams().length() > 0) {
            return true;
        }
        return false;
    }
	
	/**
	 * Creates the system connection for a service if needed and returns it. Only the integ service
	 * is set, so link name, display name and owner all come from the defaults in createIfNotExist.
	 */
	public static ZCConnection createIfNotExist(Connections.SystemService systemService) throws Exception {
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getServiceLinkName()));
		Long connectionId = createIfNotExist(connectionInfo);
		return ZCConnection.getInstance(connectionId);
	}
	
	/**
	 * Same test as hasCheckoutOrg, applied to the cloud system connection.
	 */
	public static boolean hasZohoCloudOrg() throws Exception {
		ZCConnection cloudConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCLOUD);
		if (cloudConnection != null && cloudConnection.getMandatoryParams() != null
				&& cloudConnection.getMandatoryParams().length() > 0) {
			return true;
		}
		return false;
	}

    /**
     * Scans all connections and returns true at the first SYSTEM connection with a connector
     * configuration id whose production-environment authorization for the login user counts as
     * unauthorized by isUnauthorized. Connections without a configuration id are ignored. An
     * exception ends the scan and gives false.
     */
    public static boolean hasUnauthorizedSystemConnections() {
        MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
        try {
            Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
            Long productionEnvironmentId = ConnectionUtil.getProductionEnvironmentId();
            Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            while (userConnectionsItr.hasNext()) {
                UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
                Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
                if (connectionDetailsEntity.getType().intValue() == ZCConnection.ConnectionType.SYSTEM.getValue()) {
                    Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
                    if(connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId() != null){
                        Long authId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(productionEnvironmentId, loginUserId);
                        if (isUnauthorized(authId)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while checking connection is authorized or not", ex); //No I18N
        }
        return false;
    }
    
    /**
     * Counts as unauthorized a null id, a missing authorization entity, null auth info, or auth
     * info whose text is exactly "{}". A lookup failure counts as unauthorized too, so
     * doAppConfigurationCorrection goes on to populate that connection.
     */
    public static boolean isUnauthorized(Long authId) {
        try {
            if (authId == null) {
                return true;
            }
            Creator_Connection_Authorization authInfo = ConnectionAuthMetaImpl.getInstance().getCreatorConnectionAuthorizationEntity(authId);
            if (authInfo == null || authInfo.getAuthInfo() == null || authInfo.getAuthInfo().toString().equals("{}")) {
                return true;
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while checking connection is authorized or not", ex); //No I18N
            return true;
        }
        return false;
    }
    
    
    /**
     * Counts connections of USER type whose status is ENABLED; system and disabled connections are
     * left out. Unlike the checks above, exceptions propagate to the caller.
     */
    public static long getCurrentCount() throws Exception {
        long totalCount = 0;
        MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
        Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
        while (userConnectionsItr.hasNext()) {
            UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
            Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
            if (ZCConnection.ConnectionType.USER.getValue() == connectionDetailsEntity.getType().intValue() && connectionDetailsEntity.getStatus().intValue() == ZCConnection.ConnectionStatus.ENABLED.getValue().intValue()) {
                totalCount++;
            }
        }
        return totalCount;
    }
    
/**
 * This method is used to check whether a connection is allowed to an application or not. By default only system connections are allowed.
 * If connection is user connection, then that connection should be allowed to respective application.
 * @param connectionId
 * @param appId
 * @return true - if respective connection is allowed 
 *         false - if respective connection is not allowed
 */
public static boolean isConnectionAllowed(Long connectionId, Long appId) {
	try {
		// SYSTEM connections are allowed for every app without consulting the app mapping; any
		// exception during the lookup gives false.
		if (connectionId != null && ZCConnection.getInstance(connectionId).getType().getValue() == ZCConnection.ConnectionType.SYSTEM.getValue()) {
			return true;
		} else if (connectionId != null && appId != null) {
			AccountAppsMeta accountApps = MetaManagerBeanImpl.getInstance().getAccount().getAppsDetails();
			BeanPredicate predicate = BeanPredicate.allPredicate(Application_Connection.applicationIdEqual(getProductionAppId(appId)),
					Application_Connection.connenctionIdEqual(connectionId));
			Iterator<Application_Connection> appConnectionItr = accountApps.getApplicationConnectionEntities(predicate);
			if (appConnectionItr != null && appConnectionItr.hasNext()) {
				return appConnectionItr.next().getIsAllowed();
			}
		}
		return false;
	} catch (Exception exception) {
		LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
	}
	return false;
}

/**
 * This method is used to check whether a connection is allowed to an application or not. By default only system connections are allowed.
 * If connection is user connection, then that connection should be allowed to respective application.
 * @param connectionId
 * @param appLinkName
 * @return true - if respective connection is allowed 
 *         false - if respective connection is not allowed
 */
public static boolean isConnectionAllowed(Long connectionId, String appLinkName) {
	try {
		// A null link name gives false directly; an unknown app surfaces as an exception and also
		// gives false.
		return appLinkName != null ? isConnectionAllowed(connectionId, MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId()) : false;
	} catch (Exception exception) {
		LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
	}
	return false;
}

/**
 * True for the super admin or an account administrator; lookup failures give false.
 */
public static boolean isAdmin() {
	try {
		Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		if (zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId)) {
			return true;
		}
		return false;
	} catch (Exception exception) {
		LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
	}
	return false;
}

/**
 * Maps an environment copy of an app to its base app id; ordinary app ids pass through and null
 * stays null.
 */
public static Long getProductionAppId(Long appId) throws DataAccessException {
	if (appId != null) {
		if (EnvironmentUtil.isEnvironmentApp(appId)) {
			return EnvironmentUtil.getBaseAppID(appId);
		}
		return appId; 
	}
	return null;
}

/**
 * On C6 accounts connection names are scoped to the given app, and a null appId yields an empty
 * array. Otherwise the account-wide names are returned and appId is ignored.
 */
public static JSONArray getConnectionsForDeluge(Long appId) throws Exception {
		if (SpaceUtil.isC6Account()) {
			if (appId != null) {
				return ZCConnections.getInstance(appId).fetchConnectionNames();
			}
			return new JSONArray();
		} else {
			return ZCConnections.getInstance().fetchConnectionNames();
		}
}

}
