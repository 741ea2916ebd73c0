/*
 * Abstract model of a data source bound to a connection: subclasses supply identity, status, audit
 * and field metadata, and the base class turns these into connection and connector lookups and
 * JSON views. Instances come from static factories that load an implementing class by name at
 * runtime and call its static getInstance. getConnection, getConnector and getField catch and log
 * failures and return null, so callers must check for null. getCompleteJSON builds on
 * getBasicJSON, and each JSON builder keeps whatever keys it added before an exception.
 */
package com.zoho.creator.iengine.dao.datasource;

import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.dao.JSONSerializable;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZCDataSource implements JSONSerializable {

	private static final Logger LOGGER = Logger.getLogger(ZCDataSource.class.getName());
	
	/**
	 * Status stored as an integer code; fromValue maps a code back, e.g. 2 gives SYSTEM_DISABLED.
	 */
	public enum DatasourceStatus
	{
		DISABLED(0),
		ENABLED(1),
		SYSTEM_DISABLED(2);

		private Integer value;
		
		public Integer getValue() {
			return value;
		}
		 
		DatasourceStatus(Integer value){
			this.value = value;
		}
		
		/**
		 * Linear scan over the constants: a null code yields null, while a code with no constant,
		 * such as 3, throws IllegalArgumentException rather than returning null.
		 */
		public static DatasourceStatus fromValue(Integer value){
			
			if(value==null)
				return null;
			
			for(DatasourceStatus status : values()){
				if(status.getValue().intValue()==value.intValue()){
					return status;
				}
			}
			throw new IllegalArgumentException("Invalid DatasourceStatus: "+value);
		}
	}

	/**
	 * Where a data source stands in its set-up: ready, waiting for configuration or for a
	 * property update, or syncing its fields.
	 */
	public enum State
	{
		READY_TO_USE(1),
		CONFIGURATION_REQUIRED(2),
		FIELD_PROPERTY_UPDATE_REQUIRED(3),
		DATASOURCE_PROPERTY_UPDATE_REQUIRED(4),
		SYNCING(5),
		SYNC_FAILED(6);

		private Integer value;

		public Integer getValue() {
			return value;
		}

		State(Integer value){
			this.value = value;
		}

		/**
		 * Same lookup as DatasourceStatus.fromValue: 5 gives SYNCING, null gives null, and 0 or 7
		 * throw IllegalArgumentException.
		 */
		public static State fromValue(Integer value){
			if(value==null)
				return null;
			for(State state : values()){
				if(state.getValue().intValue()==value.intValue()){
					return state;
				}
			}
			throw new IllegalArgumentException("Invalid State: "+value);
		}
	}
	
	
	/**
	 * The implementing class is found by name and its static getInstance(Long) is invoked with a
	 * null receiver. Reflection failures, exceptions thrown inside it (wrapped in
	 * InvocationTargetException) and a result of another type (ClassCastException) all reach the
	 * caller.
	 */
	public static ZCDataSource getInstance(Long moduleId) throws Exception{
	
		return (ZCDataSource) Class.forName("com.zoho.creator.ipaas.dao.module.ZCIntegServiceModule").getMethod("getInstance",new Class[]{Long.class}).invoke(null, moduleId);
	}
	
	/**
	 * Same reflective lookup, keyed by link name through getInstance(String).
	 */
	public static ZCDataSource getInstance(String linkName) throws Exception{
	
		return (ZCDataSource) Class.forName("com.zoho.creator.ipaas.dao.module.ZCIntegServiceModule").getMethod("getInstance",new Class[]{String.class}).invoke(null, linkName);
	}

	/**
	 * Reflective lookup by connection id and module link name, with changedMeta passed as the
	 * third argument of the implementing getInstance.
	 */
	public static ZCDataSource getInstance(Long connId,String moduleLinkName,JSONObject changedMeta) throws Exception{
	
		return (ZCDataSource) Class.forName("com.zoho.creator.ipaas.dao.module.ZCIntegServiceModule").getMethod("getInstance",new Class[]{Long.class,String.class,JSONObject.class}).invoke(null, connId,moduleLinkName,changedMeta);
	}
	
	
	public abstract Long getModuleId();
	
    public abstract String getDisplayName();
	
	public abstract String getLinkName();

	public abstract String getApiLinkName();
	
	public abstract Long getConnectionId();
	
	public abstract DatasourceStatus getStatus();
	
	public abstract State getState();
	
	public abstract Long getCreatedBy();
	
	public abstract Long getModifiedBy();
	
	public abstract Long getCreatedDateTime();
	
	public abstract Long getModifiedDateTime();
	
	
	
	
	
	/**
	 * Resolves the connection anew on every call through ZCConnection.getInstance. A missing
	 * connection id gives null, and any lookup exception is logged as SEVERE and also gives null.
	 */
	public ZCConnection getConnection()
	{
		try
        {
            if (getConnectionId() == null) 
            {
                return null;
            }
            return ZCConnection.getInstance(getConnectionId());
        }
        catch(Exception ex)
        {
        	LOGGER.log(Level.SEVERE, "Exception occurred while processing datasource's connection",ex);
            return null;
        }
	}
	
	public ZCConnector getConnector()
	{
		try
        {
            if (getConnectionId() == null) 
            {
                return null;
            }
            
            // If the connection cannot be loaded, getConnection gives null and the failing call is
            // caught below, so the result is null as well.
            return getConnection().getConnector();
        }
        catch(Exception ex)
        {
        	LOGGER.log(Level.SEVERE, "Exception occurred while processing datasource's service version",ex);
            return null;
        }
	}
	
	/**
	 * The connector of the data source's connection (the service version it talks to); null as for getConnector.
	 */
	public ZCConnector getServiceVersion()
	{
		return getConnector();
	}

	/**
	 * Only ENABLED counts as enabled; DISABLED, SYSTEM_DISABLED and a null status all give false.
	 */
	public boolean isEnabled()
	{
	    DatasourceStatus status = getStatus(); 
	    
	    if(status!=null)
	    {
	        return status.getValue() == DatasourceStatus.ENABLED.getValue();
	    }
	    
	    return false;
	}
	
    public abstract JSONObject getConfigurationParams() throws JSONException;
    
    public abstract boolean isFieldsAvailable();
    
    public abstract boolean isDynamicModule();
    
    public abstract JSONObject getModuleJson() throws Exception;
    
    public abstract List<ZCDataSourceField> getFields() throws Exception;
    
    public abstract List<ZCDataSourceField> getLookupSupportedFields() throws Exception;
    
    public abstract ZCDataSourceField getFieldForModuleFieldId(Long moduleFieldId) throws Exception;
    
    public abstract ZCDataSourceField getFieldForApiLinkName(String apiLinkName) throws Exception;
    
    public abstract ZCDataSourceField getFieldForLinkName(String linkName) throws Exception;
    
    public abstract ZCDataSourceField getIdentifierField() throws Exception;

    /**
     * The field of that module field id; null (logged) when it cannot be read.
     */
    public ZCDataSourceField getField(Long moduleFieldId) {
        try {
            return getFieldForModuleFieldId(moduleFieldId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while fetching the field " + moduleFieldId + " of data source " + getLinkName(), e);
            return null;
        }
    }

    /**
     * The data source in the API's key style, with its connection's basic API JSON. Keys after a
     * failing step are left out.
     */
    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("module_id", getModuleId() + "");
            json.put("display_name", getDisplayName());
            json.put("link_name", getLinkName());
            json.put("api_link_name", getApiLinkName());
            json.put("is_enabled", isEnabled());
            // With no loadable connection this line throws, so "connection" is missing; being the
            // last put, no other key is lost.
            json.put("connection", getConnection().getBasicJSONForApi());
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while processing Datasource JSON", ex);
        }
        return json;
    }
    
    
    @Override
	public JSONObject getBasicJSON() {

		// Keys are added in order. If one step throws, the keys after it are missing. With no
		// loadable connection, "connection" is left out.
		JSONObject json = new JSONObject();

		try 
		{

			json.put("displayName", getDisplayName());
			
			json.put("linkName", getLinkName());
			
			ZCConnection connection = getConnection();
			if (connection != null) {
				json.put("connection", connection.getBasicJSON());
			}
			
			json.put("isEnabled", isEnabled());
			
		}
		catch (Exception ex) 
		{

			LOGGER.log(Level.SEVERE, "Exception occurred while processing Datasource BasicJSON", ex);
		}

		return json;
	}
    
    @Override
	public JSONObject getCompleteJSON() {

		// Starts from the basic keys, so any key that getBasicJSON dropped stays dropped here.
		JSONObject json = getBasicJSON();

	     // Fetched outside the try, so a failure while getting the client info is not caught by
	     // this method and reaches the caller.
	     IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		try 
		{

			json.put("configurationParams",getConfigurationParams());
			
			// The module JSON is added only when a connection loads; getConnection is resolved
			// again here rather than reused from getBasicJSON.
			if (getConnection() != null) {
				json.put("module", getModuleJson());
			}
			
			// Timestamps and user ids are stored as the client info's formatted date time and full
			// name, not as raw numbers.
			json.put("createdTime", clientInfo.getDateTime(getCreatedDateTime()));
			
			json.put("modifiedTime", clientInfo.getDateTime(getModifiedDateTime()));
			
			json.put("createdBy", clientInfo.getFullNameFromUserId(getCreatedBy()));
			
			json.put("modifiedBy", clientInfo.getFullNameFromUserId(getModifiedBy()));
			
		}
		catch (Exception ex) 
		{

			LOGGER.log(Level.SEVERE, "Exception occurred while processing Datasource CompleteJSON", ex);
		}

		return json;
	}

	/**
	 * From its connection and module, as ServiceModuleInfo's: ModuleUtil.createDatasource compares the two to find a data
	 * source of the same configuration.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(getConnectionId(), getApiLinkName());
	}

}
