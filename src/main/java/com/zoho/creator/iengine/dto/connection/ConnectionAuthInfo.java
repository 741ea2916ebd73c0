/*
 * Holds one authorization record of a connection as plain get/set pairs on top of ZCBeanSupport:
 * ids, auth type and key, expiry and issue times, audit fields, connection state and three JSON
 * blobs. Only getConfigData goes beyond the fields. It uses authId to load the
 * Creator_Connection_Authorization entity through ConnectionAuthMetaImpl and parses that entity's
 * stored configuration text into a new JSONObject, so authId must be set before it is called.
 */
package com.zoho.creator.iengine.dto.connection;

import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dto.ZCBeanSupport;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Creator_Connection_Authorization;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;

import java.util.logging.Logger;

import org.json.JSONObject;

public class ConnectionAuthInfo extends ZCBeanSupport
{
	private static final Logger LOGGER=Logger.getLogger(ConnectionAuthInfo.class.getName());

	private Long connectionId;
	private Long connectorConfigId;
	private Long authId;
	private String proxiedAuthId;

	/**
	 * These primitive flags read false until their setters run; unlike isConnected further down,
	 * they have no unset state.
	 */
	private boolean isClientUser;
	private boolean isConnectedAccount;
	private boolean isReuseAuth;

	private Long createdTime;
	private Long modifiedTime;
	private AuthType.AuthTypeVariant authType;
	private String authKey;
	private Long zuid;
	private Long expiryTime;
	private Long issuedAt;
	private Long createdBy;
	private Long modifiedBy;

	private String authName;
	
	/**
	 * The three JSON fields keep whatever reference their setter receives, and the getters hand
	 * back that same object, so edits made through a getter's result change this bean.
	 */
	private JSONObject authInfo;
	private JSONObject connectionDetails;
	private JSONObject configParams;	

	public Long getConnectionId()
	{
		return connectionId;
	}
	
	public void setConnectionId(Long connectionId)
	{
		this.connectionId=connectionId;
	}
	
	public boolean isClientUser()
	{
		return isClientUser;
	}
	
	public void setClientUser(boolean isClientUser)
	{
		this.isClientUser=isClientUser;
	}
	
	public boolean isConnectedAccount()
	{
		return isConnectedAccount;
	}
	
	public void setConnectedAccount(boolean isConnectedAccount)
	{
		this.isConnectedAccount=isConnectedAccount;
	}

	/**
	 * The accessor pair is named setIsReuse/getIsReuse, so the property is reached as isReuse
	 * rather than isReuseAuth.
	 */
	public void setIsReuse(boolean isReuseAuth)
	{	
		this.isReuseAuth=isReuseAuth;
	}
	
	public boolean getIsReuse()
	{
		return isReuseAuth;
	}

	public AuthType.AuthTypeVariant getAuthType()
	{
		return authType;
	}
	
	public void setAuthType(AuthType.AuthTypeVariant authType)
	{
		this.authType=authType;
	}
	
	public String getAuthKey()
	{
		return authKey;
	}
	
	public void setAuthKey(String authKey)
	{
		this.authKey=authKey;
	}
	
	public Long getZuid()
	{
		return zuid;
	}
	
	public void setZuid(Long zuid)
	{
		this.zuid=zuid;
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
	
	public JSONObject getAuthInfo()
	{	
		return authInfo;
	}

	public void setAuthInfo(JSONObject authInfo)
	{	
		this.authInfo=authInfo;
	}

	public JSONObject getConnectionDetails()
	{
		return connectionDetails;
	}

	public void setConnectionDetails(JSONObject connectionDetails)
	{	
		this.connectionDetails=connectionDetails;
	}

	public JSONObject getConfigParams()
	{
		return configParams;
	}

	public void setConfigParams(JSONObject configParams)
	{	
		this.configParams=configParams;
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
	
	public Long getCreatedTime()
	{
		return createdTime;
	}
	
	public void setCreatedTime(Long createdTime)
	{
		this.createdTime=createdTime;
	}
	
	public Long getModifiedTime()
	{
		return modifiedTime;
	}
	
	public void setModifiedTime(Long modifiedTime)
	{
		this.modifiedTime=modifiedTime;
	}

	public Long getConnectorConfigId()
	{
		return connectorConfigId;
	}
	
	public void setConnectorConfigId(Long connectorConfigId)
	{	
		this.connectorConfigId=connectorConfigId;
	}
	
	public String getAuthName()
	{
		return authName;
	}

	public void setAuthName(String authName)
	{
		this.authName=authName;
	}

	public Long getAuthId()
	{
		return authId;
	}

	public void setAuthId(Long authId)
	{
		this.authId=authId;
	}

	public String getProxiedAuthId()
	{
		return proxiedAuthId;
	}

	public void setProxiedAuthId(String proxiedAuthId)
	{
		this.proxiedAuthId=proxiedAuthId;
	}
	
	@Override
	public JSONObject getCompleteJSON() 
	{
		return null;
	}

	private Long userId;
	/**
	 * Stays 0 until setStatus is called, since an int field cannot be null.
	 */
	private int status;
	/**
	 * Boxed so that "not set" (null) can be told apart from false inside the bean; isConnected()
	 * folds null into false.
	 */
	private Boolean isConnected;
	private String stateParam;

	public Long getUserId()
	{
		return userId;
	}

	public void setUserId(Long userId)
	{
		this.userId=userId;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status=status;
	}

	public boolean isConnected()
	{
		return Boolean.TRUE.equals(isConnected);
	}

	public void setIsConnected(Boolean isConnected)
	{
		this.isConnected=isConnected;
	}

	public String getStateParam()
	{
		return stateParam;
	}

	public void setStateParam(String stateParam)
	{
		this.stateParam=stateParam;
	}

	/**
	 * Reads the configuration data stored for this authorization (Creator_Connection_Authorization),
	 * or null when there is no authorization id or nothing is stored.
	 */
	public JSONObject getConfigData() throws DataAccessException
	{
		if(authId == null)
		{
			return null;
		}
		// Each call does a fresh lookup through the ConnectionAuthMetaImpl singleton, and the
		// result is not stored on this bean.
		Creator_Connection_Authorization creatorAuth=ConnectionAuthMetaImpl.getInstance().getCreatorConnectionAuthorizationEntity(authId);
		if(creatorAuth == null || creatorAuth.getConfigurationData() == null)
		{
			return null;
		}
		// Parses the stored text into a new JSONObject on every call, so edits to the result do
		// not reach the stored text. Text that is not a JSON object makes the constructor throw an
		// unchecked JSONException.
		return new JSONObject(creatorAuth.getConfigurationData());
	}

}
