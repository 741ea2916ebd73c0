/*
 * Authorizes the phone bridge system connection for the account and returns its organization ID.
 * Only the super admin's request goes on to authorize. If the connection is already authorized,
 * the stored organization ID is returned unchanged. Otherwise connection details are built from
 * the existing connection and passed to a create-if-absent call, and the connection is then
 * reloaded to read the ID.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PhonebridgeResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(PhonebridgeResource.class.getName());

	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {

		try {
			Long superAdminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
			Long currentUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();
			// Compares the caller's ZUID with the super admin's; any other user is logged and
			// passed to the shared general-error helper.
			if (!(currentUserZuid.equals(superAdminZuid))) {
				LOGGER.log(Level.SEVERE,"Only super admin can authorize connection");
				ICRESTCustomException.throwGeneralError();
			}
			ZCConnection connection = ZCConnection.getInstance(Connections.SystemService.ZOHOPHONEBRIDGE);
			if (connection == null) {
				LOGGER.log(Level.SEVERE,"Connection Does not exist.");
				ICRESTCustomException.throwGeneralError();
			}

			// Repeat calls change nothing: an authorized connection returns its existing
			// organization ID straight away.
			if (connection.isConnected()) {
				LOGGER.log(Level.SEVERE,"Connection Already Authorized. PBOrgId: {0} ",new String[]{connection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID)});
				return new WriteResourceObject(uri, connection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
			}
			// The super admin's user ID is recorded as modifier; after the check above this is the
			// same person as the caller.
			Long superAdmin = ZCAccountUsers.getInstance().getUserIdFromZuid(superAdminZuid);
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setConnectionId(connection.getConnectionId());
			connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,
					Connections.SystemService.ZOHOPHONEBRIDGE.getServiceLinkName()));
			connectionInfo.setConnectionType(connection.getType());
			connectionInfo.setModifiedBy(superAdmin);
			// The organization ID is copied into config params only when one is already stored;
			// otherwise no config params are set.
			if (connection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) != null) {
				JSONObject configParams = new JSONObject();
				configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(),
						connection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
				connectionInfo.setConfigParams(configParams);
			}
			ConnectionUtil.createIfNotExist(connectionInfo);
			// The connection is reloaded so the returned ID reflects what the create step stored,
			// not the instance read before it.
			connection = ZCConnection.getInstance(Connections.SystemService.ZOHOPHONEBRIDGE);
			return new WriteResourceObject(uri,
					connection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
		} catch (Exception e) {
			// Every exception, including any raised by the checks above, is reported as
			// GENERAL_ERROR with a generic retry message.
			LOGGER.log(Level.SEVERE, "Exception while getting portal ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}
}
