/*
 * Describes a connection for display and API output: identity, names, flags and status, with the
 * connector resolved lazily from the service version. Two JSON shapes are built from the same
 * fields. getBasicJSON and getCompleteJSON use camelCase keys, while getBasicJSONForApi and
 * getCompleteJSONForApi use snake_case keys. getJSON layers the account-link, user-access, managed
 * and beta flags over the API shape. Each builder catches exceptions, logs the message and returns
 * whatever keys were written before the failure.
 */
package com.zoho.creator.iengine.dto.connection;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.IntegResponseInfo;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ConnectionBasicInfo extends IntegResponseInfo
{
	private static final Logger LOGGER=Logger.getLogger(ConnectionBasicInfo.class.getName());
	
	private Long connectionId;
	private String connectionRefId;
	private Long serviceVersionId;
	private String displayName;
	private String linkName;
	private ZCConnector connector;
	private boolean isConnected;
	private boolean isPublic;
	private ZCConnection.ConnectionType connectionType;
	/**
	 * Defaults to ENABLED, so a new instance reports isEnabled() as true until another status is
	 * set.
	 */
	private ZCConnection.ConnectionStatus connectionStatus=ZCConnection.ConnectionStatus.ENABLED;
	private String authName;
	private ZCConnection.ZCEnvironmentType environmentType;
	private boolean isPrimaryAccountLinked;
	private boolean userAccess;
	private boolean isManaged;
	private boolean isBetaConnection;

	
	public ConnectionBasicInfo(ZCConnection.ConnectionType connectionType)
	{
		this.connectionType=connectionType;
	}

	public ConnectionBasicInfo()
	{
		
	}

	public Long getConnectionId()
	{
		return connectionId;
	}
	public void setConnectionId(Long connectionId)
	{
		this.connectionId=connectionId;
	}
	public String getConnectionRefId()
	{
		return connectionRefId;
	}
	public void setConnectionRefId(String connectionRefId)
	{
		this.connectionRefId=connectionRefId;
	}
	public String getDisplayName()
	{
		return displayName;
	}
	public void setDisplayName(String displayName)
	{
		this.displayName=displayName;
	}
	public String getLinkName()
	{
		return linkName;
	}
	public void setLinkName(String linkName)
	{
		this.linkName=linkName;
	}

	/**
	 * Gives a three-way result: null when no status is set, true when the status value matches
	 * ENABLED's, and false for any other status. org.json drops a key that is put with null, so
	 * the JSON builders omit the enabled key in the null case.
	 */
	public Boolean isEnabled()
	{
		if(getConnectionStatus()!=null)
		{
			if(getConnectionStatus().getValue()==ZCConnection.ConnectionStatus.ENABLED.getValue())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return null;
		}
	}

	public boolean isConnected()
	{
		return isConnected;
	}

	public void setConnected(boolean isConnected)
	{
		this.isConnected=isConnected;
	}

	public boolean isPublic()
	{
		return isPublic;
	}

	public void setPublic(boolean isPublic)
	{
		this.isPublic=isPublic;
	}

	public void setServiceVersionId(Long serviceVersionId)
	{
		this.serviceVersionId=serviceVersionId;
	}
	
	public Long getServiceVersionId()
	{
		return this.serviceVersionId;
	}
	
	public void setConnectionType(ZCConnection.ConnectionType connectionType)
	{	
		this.connectionType=connectionType;
	}
	
	public ZCConnection.ConnectionType getConnectionType()
	{	
		return this.connectionType;
	}

	public void setConnectionStatus(ZCConnection.ConnectionStatus connectionStatus)
	{
		this.connectionStatus=connectionStatus;
	}
	public ZCConnection.ConnectionStatus getConnectionStatus()
	{
		return this.connectionStatus;
	}

	public void setAuthName(String authName)
	{
		this.authName=authName;
	}

	public String getAuthName()
	{
		return this.authName;
	}

	public ZCConnector getConnector() throws Exception
	{
		if(connector==null)
		{
			// Resolved once and cached. The provision type comes from isPublic (PUBLIC or PRIVATE)
			// and the id from serviceVersionId, so both must be set before the first call; later
			// changes to them do not refresh the cached connector.
			connector=ZCConnector.getInstance(isPublic()==true?ZCIntegService.ProvisionType.PUBLIC:ZCIntegService.ProvisionType.PRIVATE,getServiceVersionId());
		}
		return connector;
	}

	public ZCConnection.ZCEnvironmentType getEnvironmentType()
	{
		return environmentType;
	}

	public void setEnvironmentType(ZCConnection.ZCEnvironmentType environmentType)
	{
		this.environmentType=environmentType;
	}

	public JSONObject getBasicJSON()
	{
		JSONObject connectionBasicInfo=new JSONObject();
		try
		{
			// Concatenation turns the id into text, so 42 becomes "42" and a null id becomes the
			// string "null" rather than a missing key.
			connectionBasicInfo.put("connectionId",getConnectionId()+"");
			connectionBasicInfo.put("displayName",getDisplayName());
			connectionBasicInfo.put("linkName",getLinkName());
			connectionBasicInfo.put("isConnected",isConnected());
			connectionBasicInfo.put("isEnabled",isEnabled());
			// A null connection type yields null, which removes the key instead of storing a JSON
			// null.
			connectionBasicInfo.put("connectionType",getConnectionType()!=null?getConnectionType().getValue():null);
			// The connector lookup can throw. If it does, connectorLinkName, logo and authName are
			// not written, and the object built so far is returned after logging.
			connectionBasicInfo.put("connectorLinkName",getConnector().getLinkName());
			connectionBasicInfo.put("logo",getConnector().getLogoUrl());
			connectionBasicInfo.put("authName",getAuthName());
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage());
		}
		return connectionBasicInfo;
	}
	
	public JSONObject getBasicJSONForApi()
	{
		JSONObject connectionBasicInfo=new JSONObject();
		try
		{
			connectionBasicInfo.put("connection_id",getConnectionId()+"");
			connectionBasicInfo.put("display_name",getDisplayName());
			connectionBasicInfo.put("link_name",getLinkName());
			connectionBasicInfo.put("connected",isConnected());
			connectionBasicInfo.put("is_enabled",isEnabled());
			connectionBasicInfo.put("connection_type",getConnectionType()!=null?getConnectionType().getValue():null);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage());
		}
		return connectionBasicInfo;
	}

	public JSONObject getCompleteJSONForApi()
	{
		JSONObject connectionBasicInfo=getBasicJSONForApi();
		try
		{
			// Nests the connector's own API shape under "connector"; when a connector is already
			// loaded, getConnector returns it without another lookup.
			connectionBasicInfo.put("connector", getConnector().getBasicJSONForApi());
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage());
		}
		return connectionBasicInfo;
	}
	
	public JSONObject getCompleteJSON()
	{
		// Starts from the camelCase basic shape, which already called getConnector, so the call
		// here returns the same connector.
		JSONObject connectionBasicInfo=getBasicJSON();
		try
		{
			connectionBasicInfo.put("connector", getConnector().getBasicJSON());
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage());
		}
		return connectionBasicInfo;
	}

	public boolean isPrimaryAccountLinked()
	{
		return isPrimaryAccountLinked;
	}

	public void setPrimaryAccountLinked(boolean isPrimaryAccountLinked)
	{
		this.isPrimaryAccountLinked=isPrimaryAccountLinked;
	}

	public boolean hasUserAccess()
	{
		return userAccess;
	}

	public void setUserAccess(boolean userAccess)
	{
		this.userAccess=userAccess;
	}

	public boolean isManaged()
	{
		return isManaged;
	}

	/**
	 * A null flag (column not set) counts as not managed.
	 */
	public void setManaged(Boolean isManaged)
	{
		this.isManaged=Boolean.TRUE.equals(isManaged);
	}

	public boolean isBetaConnection()
	{
		return isBetaConnection;
	}

	public void setBetaConnection(boolean isBetaConnection)
	{
		this.isBetaConnection=isBetaConnection;
	}

	/**
	 * API form of the connection: the complete form (with the connector) when complete is true,
	 * else the basic form, plus the account-link, user-access, managed and beta flags.
	 */
	public JSONObject getJSON(boolean complete)
	{
		// The four flags are put outside any try block; they are plain booleans and go into
		// whichever shape was chosen.
		JSONObject connectionJson=complete?getCompleteJSONForApi():getBasicJSONForApi();
		connectionJson.put("primary_account_linked",isPrimaryAccountLinked());
		connectionJson.put("is_user_based",hasUserAccess());
		connectionJson.put("is_managed",isManaged());
		connectionJson.put("is_beta_connection",isBetaConnection());
		return connectionJson;
	}
}
