/*
 * Extends the basic connection description with the full record of a connection. The record covers
 * configuration and mandatory params, audit times and users, scope and action lists, authorize and
 * revoke URLs, environment ids, ownership, permissions and a linked ConnectionAuthInfo. All
 * members are get/set pairs over fields. Several fields redeclare fields of ConnectionBasicInfo,
 * and their accessors override the parent's: getConnector, the environment-type pair and the
 * user-access pair. As a result, the inherited JSON builders and getJSON read this class's fields,
 * not the parent's.
 */
package com.zoho.creator.iengine.dto.connection;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;

import java.util.HashSet;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ConnectionInfo extends ConnectionBasicInfo
{
	private static final Logger LOGGER=Logger.getLogger(ConnectionInfo.class.getName());
	private JSONObject configParams;
	/**
	 * Kept separate from userAccess below; getJSON's is_user_based reads hasUserAccess, not this
	 * flag.
	 */
	private boolean isUserBased;
	private Long createdDateTime;
	private Long modifiedDateTime;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Shadows the parent's field of the same name; the overriding accessors below read and write
	 * only this copy.
	 */
	private ZCConnection.ZCEnvironmentType environmentType;
	private String sharedBy;
	private IntegrationContext.ContextVariant context;
	private boolean isEncrypted;
	/**
	 * Shadows the parent's connector field, and the parent's lazy lookup never fills this one.
	 */
	private ZCConnector connector;
	private ZCIntegService connectedService;
	private boolean isDefaultConnection=false;
	private List<ServiceScopeInfo> connectedScopes;
	/**
	 * Scopes are held two ways: connectedScopes as a list of ServiceScopeInfo and
	 * connectedScopeArr as plain strings. The setters do not keep them in step, so callers set
	 * whichever form they use.
	 */
	private String[] connectedScopeArr;
	private List<ServiceActionInfo> connectedActions;
	private String authorizeUrl;
	private String revokeUrl;
	private Long expiryTime;
	private Long issuedAt;
	/**
	 * Held as a String here, while ConnectionAuthInfo keeps its zuid as a Long, so convert when
	 * copying between them.
	 */
	private String zuid;
	private Long environmentId;
	private Long connectionEnvironmentId;
	private List<Long> environmentIds;
	private Long owner;
	private JSONObject connectionDetails;
	/**
	 * Declared as the concrete HashSet type, so callers must pass a HashSet rather than any Set.
	 */
	private HashSet<String> permissionSet;
	/**
	 * Authorization details are linked by reference; the authId field further down is stored
	 * separately and is not read from this object.
	 */
	private ConnectionAuthInfo connectionAuthInfo;
	private Long connectorConfigId;
	/**
	 * Stored name only; it is not derived from the connector, and the inherited getBasicJSON takes
	 * connectorLinkName from getConnector() instead.
	 */
	private String connectorLinkName;
	
	public ConnectionInfo(ZCConnection.ConnectionType connectionType)
	{
		super(connectionType);
	}
	public ConnectionInfo()
	{
		super();
	}
	
	public JSONObject getConfigParams()
	{
		return configParams;
	}
	public void setConfigParams(JSONObject configParams)
	{
		this.configParams=configParams;
	}
	public boolean isUserBased()
	{
		return isUserBased;
	}
	public void setUserBased(boolean isUserBased)
	{
		this.isUserBased=isUserBased;
	}
	public Long getCreatedDateTime()
	{
		return createdDateTime;
	}
	public void setCreatedDateTime(Long createdDateTime)
	{
		this.createdDateTime=createdDateTime;
	}
	public Long getModifiedDateTime()
	{
		return modifiedDateTime;
	}
	public void setModifiedDateTime(Long modifiedDateTime)
	{
		this.modifiedDateTime=modifiedDateTime;
	}
	public Long getCreatedBy()
	{
		return createdBy;
	}
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy=createdBy;
	}
	public Long getModifiedBy()
	{
		return modifiedBy;
	}
	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy=modifiedBy;
	}

	/**
	 * Overrides the parent so the value comes from this class's environmentType; the parent's copy
	 * stays unset once this pair is used.
	 */
	@Override
	public ZCConnection.ZCEnvironmentType getEnvironmentType()
	{
		return environmentType;
	}
	@Override
	public void setEnvironmentType(ZCConnection.ZCEnvironmentType environmentType)
	{
		this.environmentType=environmentType;
	}
	public boolean isEncrypted()
	{
		return isEncrypted;
	}
	public void setEncrypted(boolean isEncrypted)
	{
		this.isEncrypted=isEncrypted;
	}

	/**
	 * Unlike the parent, no lookup is made; it returns only what setConnector stored. With none
	 * stored, the inherited JSON builders hit an exception at the connector step, log it, and
	 * return the keys written before it.
	 */
	@Override
	public ZCConnector getConnector()
	{
		return connector;
	}
	
	/**
	 * The argument is stored as the connector itself; the parent's isPublic and serviceVersionId
	 * are not consulted.
	 */
	public void setConnector(ZCConnector connectedServiceVersion)
	{
		this.connector=connectedServiceVersion;
	}
	
	public ZCIntegService getIntegService()
	{
		return connectedService;
	}
	
	public void setIntegService(ZCIntegService connectedService)
	{
		this.connectedService=connectedService;
	}

	public List<ServiceScopeInfo> getConnectedScopes()
	{
		return connectedScopes;
	}

	public void setConnectedScopes(List<ServiceScopeInfo> connectedScopes)
	{
		this.connectedScopes=connectedScopes;
	}

	public void setConnectedScopesArr(String[] connectedScopes)
	{
		this.connectedScopeArr=connectedScopes;
	}

	public String[] getConnectedScopesArr()
	{
		return this.connectedScopeArr;
	}
	
	public List<ServiceActionInfo> getConnectedActions()
	{
		return connectedActions;
	}

	public void setConnectedActions(List<ServiceActionInfo> connectedActions)
	{
		this.connectedActions=connectedActions;
	}

	public boolean isDefaultConnection()
	{
		return isDefaultConnection;
	}

	public void setDefaultConnection(boolean isDefaultConnection)
	{
		this.isDefaultConnection=isDefaultConnection;
	}

	public String getAuthorizeUrl()
	{
		return authorizeUrl;
	}
	public void setAuthorizeUrl(String authorizeUrl)
	{
		this.authorizeUrl=authorizeUrl;
	}
	public String getRevokeUrl()
	{
		return revokeUrl;
	}
	public void setRevokeUrl(String revokeUrl)
	{
		this.revokeUrl=revokeUrl;
	}

	public String getSharedBy()
	{
		return sharedBy;
	}
	public void setSharedBy(String sharedBy)
	{
		this.sharedBy=sharedBy;
	}

	public IntegrationContext.ContextVariant getContext()
	{
		return context;
	}

	public void setContext(IntegrationContext.ContextVariant context)
	{
		this.context=context;
	}

	public Long getExpiryTime()
	{
		return expiryTime;
	}

	public void setExpiryTime(Long expiryTime)
	{
		this.expiryTime=expiryTime;
	}

	public Long getIssuedAt()
	{
		return issuedAt;
	}

	public void setIssuedAt(Long issuedAt)
	{
		this.issuedAt=issuedAt;
	}

	public String getZuid()
	{
		return zuid;
	}

	public void setZuid(String zuid)
	{
		this.zuid=zuid;
	}

	/**
	 * Marked deprecated; the value still comes straight from the field set by
	 * setConnectionDetails.
	 */
	@Deprecated
	public JSONObject getConnectionDetails()
	{
		return connectionDetails;
	}

	public void setConnectionDetails(JSONObject connectionDetails)
	{
		this.connectionDetails=connectionDetails;
	}

	public Long getEnvironmentId()
	{
		return environmentId;
	}

	public void setEnvironmentId(Long environmentId)
	{
		this.environmentId=environmentId;
	}

	public Long getConnectionEnvironmentId()
	{
		return connectionEnvironmentId;
	}

	public void setConnectionEnvironmentId(Long connectionEnvironmentId)
	{
		this.connectionEnvironmentId=connectionEnvironmentId;
	}

	public List<Long> getEnvironmentIds()
	{
		return environmentIds;
	}

	public void setEnvironmentIds(List<Long> environmentIds)
	{
		this.environmentIds=environmentIds;
	}

	public Long getOwner()
	{
		return owner;
	}

	public void setOwner(Long owner)
	{
		this.owner=owner;
	}

	public HashSet<String> getPermissionSet()
	{
		return permissionSet;
	}

	public void setPermissionSet(HashSet<String> permissionSet)
	{
		this.permissionSet=permissionSet;
	}
	public ConnectionAuthInfo getConnectionAuthInfo()
	{
		return connectionAuthInfo;
	}
	public void setConnectionAuthInfo(ConnectionAuthInfo connectionAuthInfo)
	{
		this.connectionAuthInfo=connectionAuthInfo;
	}
	
	public Long getConnectorConfigId()
	{
		return connectorConfigId;
	}
	
	public void setConnectorConfigId(Long connectorConfigId)
	{	
		this.connectorConfigId=connectorConfigId;
	}
	
	public String getConnectorLinkName()
	{
		return connectorLinkName;
	}

	public void setConnectorLinkName(String connectorLinkName)
	{
		this.connectorLinkName=connectorLinkName;
	}

	private Long userId;
	private Long authId;
	/**
	 * A second config id held apart from connectorConfigId; setting one does not touch the other.
	 */
	private Long oldConnectorConfigId;
	private Long applicationId;
	private ConfigurationInfo configurationInfo;
	private JSONObject mandatoryParams;
	private boolean userAccess;
	/**
	 * A connection is shown unless it is marked hidden (system connections carry their own flag).
	 */
	private boolean isVisible=true;
	private boolean isSystemIntegration;
	private String originalLinkName;
	private int resourceType;

	public Long getUserId()
	{
		return userId;
	}
	public void setUserId(Long userId)
	{
		this.userId=userId;
	}
	public Long getAuthId()
	{
		return authId;
	}
	public void setAuthId(Long authId)
	{
		this.authId=authId;
	}
	public Long getOldConnectorConfigId()
	{
		return oldConnectorConfigId;
	}
	public void setOldConnectorConfigId(Long oldConnectorConfigId)
	{
		this.oldConnectorConfigId=oldConnectorConfigId;
	}
	public Long getApplicationId()
	{
		return applicationId;
	}
	public void setApplicationId(Long applicationId)
	{
		this.applicationId=applicationId;
	}
	public ConfigurationInfo getConfigurationInfo()
	{
		return configurationInfo;
	}
	public void setConfigurationInfo(ConfigurationInfo configurationInfo)
	{
		this.configurationInfo=configurationInfo;
	}
	public JSONObject getMandatoryParams()
	{
		return mandatoryParams;
	}
	public void setMandatoryParams(JSONObject mandatoryParams)
	{
		this.mandatoryParams=mandatoryParams;
	}
	/**
	 * Overrides the parent's pair with this class's own field, so getJSON's is_user_based reports
	 * this value for a ConnectionInfo.
	 */
	public boolean hasUserAccess()
	{
		return userAccess;
	}
	public void setUserAccess(boolean userAccess)
	{
		this.userAccess=userAccess;
	}
	public boolean isVisible()
	{
		return isVisible;
	}
	public void setVisible(boolean isVisible)
	{
		this.isVisible=isVisible;
	}
	public boolean isSystemIntegration()
	{
		return isSystemIntegration;
	}
	/**
	 * The setter is named setIsSystemIntegration, while the getter is isSystemIntegration.
	 */
	public void setIsSystemIntegration(boolean isSystemIntegration)
	{
		this.isSystemIntegration=isSystemIntegration;
	}
	public String getOriginalLinkName()
	{
		return originalLinkName;
	}
	public void setOriginalLinkName(String originalLinkName)
	{
		this.originalLinkName=originalLinkName;
	}
	/**
	 * The int field reads 0 until setResourceType is called.
	 */
	public int getResourceType()
	{
		return resourceType;
	}
	public void setResourceType(int resourceType)
	{
		this.resourceType=resourceType;
	}
}
