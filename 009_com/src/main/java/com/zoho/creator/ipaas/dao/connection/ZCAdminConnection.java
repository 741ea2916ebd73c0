/*
 * Presents a stored admin-side connection through the ZCConnection contract, reading its name,
 * identifiers, status, type, visibility and mandatory parameters from a connection-details entity.
 * The constructor looks up the connection by link name once and keeps its entity. The descriptive
 * getters read that entity and return null or false when it is absent. Authorization, connector,
 * scope, environment and action queries do not consult the entity and always answer null or false.
 * Live-user access, encryption and timestamps also get fixed values.
 */
package com.zoho.creator.ipaas.dao.connection;

import com.zoho.creator.entitymodel.appcreator.Admin_Connection_Details;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.integration.oldconnection.ZCPublicConnection;

import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCAdminConnection extends ZCConnection {

	/**
	 * Lookup result kept from construction; in this class it is only used to obtain
	 * connectionEntity.
	 */
	private ZCPublicConnection userConnection;
	
	/**
	 * May be null, and each getter that reads it checks first. A missing entity therefore shows as
	 * null ids and names, false visibility, and no status or type.
	 */
	private Admin_Connection_Details connectionEntity;
	
	public ZCAdminConnection(String connectionLinkName) throws Exception {
		super(connectionLinkName);
		// A null result from the lookup makes the next line throw NullPointerException, so
		// construction fails.
		userConnection = PublicUserMetaManagerBeanImpl.getInstance().getConnection(connectionLinkName);
		connectionEntity = userConnection.getConnectionDetailEntity();
	}

	public Long getConnectionId() {
		if(connectionEntity != null) {
			return connectionEntity.getConnectionId();
		} else {
			return null;
		}
	}

	public String getDisplayName() {
		if(connectionEntity != null) {
			return connectionEntity.getConnectionName();
		} else {
			return null;
		}
	}

	/**
	 * Reads the link name from the entity, so it can be null even though the constructor was given
	 * one.
	 */
	public String getConnectionLinkName() {
		if(connectionEntity != null) {
			return connectionEntity.getLinkName();
		} else {
			return null;
		}
	}

	@Override
	public boolean isVisible() {
		if(connectionEntity != null) {
			return connectionEntity.getVisible();
		} else {
			return false;
		}
	}

	public ConnectionStatus getStatus() {
		if(connectionEntity != null) {
			// The stored status value is mapped to the enum through fromValue; getType does the
			// same for the type.
			return ConnectionStatus.fromValue(connectionEntity.getStatus());
		} else {
			return null;
		}
	}

	public boolean isLiveUserAccess() {
		// Fixed answers that ignore the entity: no live-user access and no creation or
		// modification times.
		return false;
	}

	public Long getCreatedDateTime() {
		return null;
	}

	public Long getModifiedDateTime() {
		return null;
	}

	public Long getCreatedBy() {
		if(connectionEntity != null) {
			return connectionEntity.getCreatedUser();
		} else {
			return null;
		}
	}

	public Long getModifiedBy() {
		if(connectionEntity != null) {
			return connectionEntity.getModifiedUser();
		} else {
			return null;
		}
	}

	@Override
	public String getConnectionRefId() {
		if(connectionEntity != null) {
			// The reference id is stored as a non-string value and converted to text, and a
			// missing id stays null.
			return connectionEntity.getConnectionRefId()!= null ? connectionEntity.getConnectionRefId().toString(): null;
		} else {
			return null;
		}
	}

	@Override
	public ConnectionType getType() {
		if(connectionEntity != null) {
			return ConnectionType.fromValue(connectionEntity.getType());
		}
		return null;
	}

	@Override
	public JSONObject getMandatoryParams() throws JSONException {
		if(connectionEntity != null) {
			// Parses the stored string into a fresh JSONObject on every call, so malformed text
			// throws JSONException and edits to the result are not kept.
			return new JSONObject(connectionEntity.getMandatoryParams());
		}
		return null;
	
	}

	@Override
	public String getMandatoryParams(ConnectionConstants.MandatoryParam param) throws JSONException {
		JSONObject mandatoryParams = getMandatoryParams();
		if(mandatoryParams != null) {
			if(mandatoryParams.has(param.getKey())) {
				// An absent key gives null, and a present value that is not a string makes this
				// cast throw ClassCastException. For example, {"k":"v"} with key k returns "v".
				return (String)mandatoryParams.get(param.getKey());
			}
		}
		return null;
	}

	private static Logger logger = Logger.getLogger(ZCAdminConnection.class.getName());
	
	private ZCIntegServiceVersion serviceVersion;

	@Override
	public JSONObject getAuthDetails() throws Exception {
		return null;
	}

	@Override
	public ZCIntegServiceVersion getConnector() throws Exception {
		return null;
	}

	@Override
	public JSONArray getConnectedScopeJson() throws Exception {
		return null;
	}

	protected AuthInfo getConnectionAuthInfo() throws Exception {
		return null;
	}

	public boolean isEncrypted() {
		return false;
	}

	@Override
	public String getAuthKey() throws Exception {
		return null;
	}

	@Override
	public List<ConnectionAuthInfo> getAuthorizations(Long userId)throws Exception {
		return null;
	}
	
	public List<ConnectionAuthInfo> getConnectedAuthorizations(Long environmentId) throws Exception {
		return null;
	}
	
	@Override
	public ConnectionAuthInfo getPrimaryConnectedAuthorization(Long environmentId) throws Exception {
		return null;
	}
	
	@Override
	public Long getConnectorConfigId() {
		return null;
	}

	@Override
	public JSONArray getConnectedPermissions() throws Exception {
		return null;
	}

	@Override
	public ConnectionAuthInfo getAuthorization(Long authId) throws Exception {
		return null;
	}

	@Override
	public Long getConnectionEnvironmentId(Long environmentId) throws Exception {
		return null;
	}

	@Override
	public Long getConnectionEnvironmentAuthId(Long environmentId, Long userId) throws Exception {
		return null;
	}

	@Override
	public List<ServiceActionInfo> getConnectedActions() throws Exception {
		return null;
	}

	@Override
	public ZCEnvironmentType getEnvironmentType() {
		return null;
	}

	@Override
	public List<Long> getConnectedEnvironmentIds() {
		return null;
	}

	@Override
	public boolean isConnected() {
		return false;
	}
}
