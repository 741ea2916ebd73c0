/*
 * Exposes a system-integration resource over the REST handler for two operations: configuring an
 * integration and removing it. create takes the integration's link name from the
 * "systemintegration" URI segment, passes the request's "auth_param" object to
 * SystemIntegrationUtil, and marks the result with status "success" only when the util reports it.
 * deleteAll first dissociates the service-specific side, then deletes the stored connection for
 * that service, and reports success only if both steps succeed. Failures surface as GENERAL_ERROR;
 * in create, a ResourceException's error response is carried as the custom message.
 */
package com.zoho.creator.framework.handlers.orgs.systemintegration;

import com.zoho.creator.emaildata.EmailDataUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ConfigurationResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(ConfigurationResource.class.getName());

	public static final String RESPONSE = "response";
	public static final String MESSAGE = "message";
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	public static final String COUNTRY = "country";
	public static final String CURRENCY_CODE = "currency_code";
	public static final String STATE = "state";
	public static final String SYSTEMINTEGRATION = "systemintegration";
	public static final String SUCCESS = "success";

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject inputObject) throws ICRESTException {
		WriteResourceObject result = new WriteResourceObject(uri);
		// The link name comes from this resource's own URI segment and is resolved with
		// fromServiceLinkName; deleteAll instead uses the parent identifier and fromIdentifier.
		String linkName = (String) uri.getResourceIdentifer(SYSTEMINTEGRATION);
		try {
			Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromServiceLinkName(linkName);
			// If "auth_param" is not a JSONObject, the cast fails and the generic catch turns it
			// into GENERAL_ERROR.
			JSONObject authParam = (JSONObject) inputObject.get("auth_param");
			JSONObject configureResp = SystemIntegrationUtil.configureSystemIntegration(systemIntegration, authParam,
					null);
			// optString yields "" when status is absent, so this never throws; any status other
			// than exactly "success" returns the result with no status property at all.
			if (configureResp.optString(STATUS).equals(SUCCESS)) {
				result.addCustomProperty(STATUS, SUCCESS);
			}
		} catch (ResourceException resourceException) {
			// This ResourceException branch comes before the generic catch and passes its error
			// response to the client, while the generic branch only logs the cause.
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage(resourceException.getErrorResponse());
			throw icrestException;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ADD CONNECTION FAILED", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return result;
	}
	
	@Override
	public boolean deleteAll(ICRESTUri uri) throws ICRESTException {
		// Stays false on every path that skips the delete: an empty parent identifier,
		// dissociation not allowed, a service outside the switch, or a failed dissociation.
		boolean result = Boolean.FALSE;
		try {
			String systemService = (String) uri.getParentIdentifier();
			if (StringUtils.isNotEmpty(systemService)) {
				Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(systemService);
				if(SystemIntegrationUtil.isSystemIntegrationDissociateAllowed(systemIntegration.getSystemService())) {
					boolean isIntegrationDissociated = false;
					switch (systemIntegration.getSystemService()) {
						case ZEPTOMAIL:
							isIntegrationDissociated = ZeptoMailProcessor.getInstance().deLinkZemIntegration(true);
							break;
						case MAIL360:
							isIntegrationDissociated = EmailDataUtil.dissociateMailbox();
							break;
						// Services other than ZEPTOMAIL and MAIL360 are never dissociated here, so
						// even when dissociation is allowed nothing is deleted and false is
						// returned.
						default:
							isIntegrationDissociated = false;
							break;
					}
					// The stored connection is deleted only after the external side has been
					// unlinked, so a failed dissociation leaves the connection in place.
					if(isIntegrationDissociated) {
						ZCConnection systemConnection = ZCConnection.getInstance(systemIntegration.getSystemService());
						// The provider identifies the connection to delete by the id and connector
						// copied from the service's current connection.
						ConnectionInfo connectionInfo = new ConnectionInfo();
						connectionInfo.setConnectionId(systemConnection.getConnectionId());
						connectionInfo.setConnector(systemConnection.getConnector());
						JSONObject resp = ConnectionProvider.getInstance().delete(connectionInfo);
						// Unlike create, this check ignores case, so "SUCCESS" or "Success" also
						// counts.
						result = resp.optString(STATUS).equalsIgnoreCase(SUCCESS);
					}
				}
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error in dissociating system integration ", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return result;
	}

}
