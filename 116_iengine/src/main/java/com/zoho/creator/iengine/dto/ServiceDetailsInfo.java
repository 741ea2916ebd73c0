/*
 * Carries the context of one integration request (application id, component details, connection
 * and optional datasource) and uses it to validate the connection and to build and write
 * integration log entries. It is built either from explicit values or from a ServiceModuleQuery.
 * The hasDatasource flag, set only on the query path, selects which validation runs and whether a
 * validation failure becomes a failure response or is rethrown.
 */
package com.zoho.creator.iengine.dto;

import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.AdapterUtil;

import java.util.Iterator;

import org.json.JSONObject;

public class ServiceDetailsInfo {
	
	private JSONObject componentDetails;
	
	private Long applicationId;
	
	private String serviceDisplayName;
	
	private ServiceModuleQuery moduleQuery;
	
	private ZCDataSource datasource;
	
	private ZCConnection connection;
	
	/**
	 * Taken from the module query and passed to message localization; it stays 0 when the object
	 * is built from explicit values.
	 */
	private int context;
	
	private boolean isLogNeeded = true;
	
	private boolean hasDatasource = false;
	
	/**
	 * Explicit-value path: hasDatasource stays false, datasource stays null, context stays 0 and
	 * logging stays enabled.
	 */
	public ServiceDetailsInfo(Long applicationId, JSONObject componentDetails, String serviceDisplayName, ZCConnection connection) throws Exception {
		
		this.applicationId = applicationId;
		this.componentDetails = componentDetails;
		this.connection = connection;
		this.serviceDisplayName = serviceDisplayName;
	}
	
	/**
	 * The connection must be assigned before populateData, which reads its connector's display
	 * name; a query returning no connection makes that call throw a NullPointerException.
	 */
	public ServiceDetailsInfo(ServiceModuleQuery moduleQuery) throws Exception {
		
		this.moduleQuery = moduleQuery;
		this.datasource = moduleQuery.getDatasource();
		this.connection = moduleQuery.getConnection();
		this.hasDatasource = true;
		populateData();
	}
	
	public void setApplicationId(Long applicationId) {
		
		this.applicationId = applicationId;
	}
	
	public Long getApplicationId() {
		
		return this.applicationId;
	}

	public void setComponentDetails(JSONObject componentDetails) {
		
		this.componentDetails = componentDetails;
	}

	public JSONObject getComponentDetails() {
		
		return this.componentDetails;
	}

	public void setConnection(ZCConnection connection) {
		
		this.connection = connection;
	}
	
	public boolean isLogNeeded() {
		
		return this.isLogNeeded;
	}
	
	private void populateData() throws Exception {
		
		if(this.moduleQuery != null) {
			this.applicationId = this.moduleQuery.getApplicationId();
			this.componentDetails = this.moduleQuery.getComponentDetails();
			this.isLogNeeded = this.moduleQuery.isLogNeeded();
			this.serviceDisplayName = this.connection.getConnector().getDisplayName();
			this.context = this.moduleQuery.getContext();
		}
	}
	
	public void validateEntity() throws ValidationException {
		
		if(this.hasDatasource) {
			IntegrationUtil.validateConnectionAndDatasource(this.applicationId, this.datasource, this.connection);
		}
		else {
			IntegrationUtil.validateConnection(this.applicationId, this.connection, null);
		}
	}
	
	/**
	 * Starts from the base log entry for the service name, general status and component details,
	 * then copies every key of logInfo over it, so a key present in both takes logInfo's value.
	 * The merged entry is written only when isLoggable is true but is returned either way.
	 */
	public JSONObject processLog(ResponseHandler.ResponseStatus respStatus, JSONObject logInfo, boolean isLoggable) throws Exception {
		
		JSONObject logDetails = AdapterUtil.createIntegrationLogJSON(serviceDisplayName, respStatus.getGeneralStatus(), this.componentDetails);
		
		if(logInfo != null) {
			Iterator<String> keys = logInfo.keys();
			
			while(keys.hasNext()) {
				String logKey = keys.next();
				logDetails.put(logKey, logInfo.get(logKey));
			}
		}
		
		if(isLoggable) {
			AdapterUtil.writeIntegrationLog(this.applicationId, logDetails);
		}
		
		return logDetails;
	}
	
	/**
	 * With a datasource, it writes a failure log carrying a localized error message when logging
	 * is enabled, then returns a FAILURE response holding a second localized message and the log
	 * entry. Without one, it attaches the log entry to the exception and rethrows it, so no
	 * response is returned.
	 */
	public IntegResponseInfo processExceptionLog(ValidationException exception) throws Exception {
		
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		
		JSONObject logDetails = AdapterUtil.createIntegrationLogJSON(serviceDisplayName, APIConstants.Common.FAILURE.getKey(), this.componentDetails);
		
		if(hasDatasource){
			if(this.isLogNeeded) {
				logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), 
						exception.getI18nMessage(this.context, false, IntegrationUtil.getComponentArray(this.componentDetails, this.context)));
				AdapterUtil.writeIntegrationLog(this.applicationId, logDetails);
			}
			
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(exception.getI18nMessage(this.context, true, IntegrationUtil.getComponentArray(this.componentDetails, this.context)));		
			responseInfo.setLogInfo(logDetails);
			return responseInfo;
		}
		else {
			exception.setLogDetails(logDetails);
			throw exception;
		}
	}

}
