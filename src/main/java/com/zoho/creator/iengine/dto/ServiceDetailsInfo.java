/*
 * Holds what one integration service call needs (application, component details, connection,
 * optional datasource), checks the connection, and builds and writes integration log entries. It
 * is built either directly from a connection, which makes failures throw, or from a
 * ServiceModuleQuery, which copies the rest of its data from the query and returns failures as a
 * response. validateEntity picks the check from how the object was built. processLog merges caller
 * log data into a base log entry. processExceptionLog turns a ValidationException into a FAILURE
 * response or rethrows it with the log attached.
 */
package com.zoho.creator.iengine.dto;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.AdapterUtil;
import com.zoho.creator.iengine.util.IntegrationUtil;

import java.util.Iterator;

import org.json.JSONObject;

public class ServiceDetailsInfo {

	private JSONObject componentDetails;

	private Long applicationId;

	private String serviceDisplayName;
	
	private ServiceModuleQuery moduleQuery;
	
	private ZCDataSource datasource;
	
	private ZCConnection connection;
	
	private int context;
	
	private boolean isLogNeeded = true;
	
	private boolean hasDatasource = false;
	
	private boolean throwException = false;

	private Long loginUserId;
	
	/**
	 * There is no datasource here, so validateEntity checks the connection alone. context stays 0
	 * unless setContext is called.
	 */
	public ServiceDetailsInfo(Long applicationId,JSONObject componentDetails, String serviceDisplayName,ZCConnection connection) throws Exception{
		this.applicationId = applicationId;
		this.componentDetails = componentDetails;
		this.connection = connection;
		this.serviceDisplayName = serviceDisplayName;
		this.throwException = true;
	}

	/**
	 * As the four-argument form, for a run on behalf of that user: the connection is validated for
	 * the user's own authorization.
	 */
	public ServiceDetailsInfo(Long applicationId,JSONObject componentDetails, String serviceDisplayName,ZCConnection connection, Long loginUserId) throws Exception{
		this(applicationId, componentDetails, serviceDisplayName, connection);
		this.loginUserId = loginUserId;
	}

	/**
	 * moduleQuery.getConnection() must not be null, because populateData reads its connector's
	 * display name. throwException stays false, so processExceptionLog returns a response instead
	 * of throwing.
	 */
	public ServiceDetailsInfo(ServiceModuleQuery moduleQuery) throws Exception
	{
		this.moduleQuery = moduleQuery;
		
		// The datasource is set only by this constructor, so hasDatasource is true only for
		// objects built from a query.
		this.datasource = moduleQuery.getDatasource();
		this.connection = moduleQuery.getConnection();
		this.hasDatasource = true;

		populateData();
	}
	
	/**
	 * Overrides the constructor's choice. False makes processExceptionLog return a FAILURE
	 * IntegResponseInfo instead of rethrowing.
	 */
	public void setThrowable(boolean throwException){
		this.throwException = throwException;
	}
	
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public void setComponentDetails(JSONObject componentDetails) {
		this.componentDetails = componentDetails;
	}

	public JSONObject getComponentDetails() {
		return componentDetails;
	}

	public int getContext() {
		return context;
	}

	public void setContext(int context) {
		this.context = context;
	}

	public void setConnection(ZCConnection connection) {
		this.connection = connection;
	}

	public boolean isLogNeeded() {
		return isLogNeeded;
	}
	
	private void populateData() throws Exception
	{
		if(moduleQuery != null)
		{
			this.applicationId = this.moduleQuery.getApplicationId();
			this.componentDetails = this.moduleQuery.getComponentDetails();
			this.isLogNeeded = moduleQuery.isLogNeeded();
			// The service name is taken from the connection's connector, not from the query.
			this.serviceDisplayName = this.connection.getConnector().getDisplayName();
			this.context = moduleQuery.getContext();
		}
	}

	/**
	 * The datasource check takes priority over a login user. With neither, the connection is
	 * checked with no user.
	 */
	public void validateEntity() throws ValidationException
	{
		if(hasDatasource)
		{
			IntegrationUtil.validateConnectionAndDatasource (this.applicationId, this.datasource, this.connection);
		}
		else if(loginUserId != null)
		{
			IntegrationUtil.validateConnection(this.applicationId, connection, loginUserId.longValue());
		}
		else
		{	
			// The cast selects the String-typed overload of validateConnection rather than the
			// long one.
			IntegrationUtil.validateConnection(this.applicationId, connection, (String) null);
		}		
	}
	
	/**
	 * Starts from a base entry built from the display name, the status's general status and the
	 * component details, then copies every logInfo key over it. For example, logInfo {"a":1}
	 * yields the base entry plus "a". If logInfo is null, nothing is written and null is returned,
	 * whatever isLoggable says.
	 */
	public JSONObject processLog ( ResponseHandler.ResponseStatus respStatus, JSONObject logInfo, boolean isLoggable) throws Exception
	{
		JSONObject logDetails = AdapterUtil.createIntegrationLogJSON(serviceDisplayName, respStatus.getGeneralStatus(), componentDetails);

		if(logInfo != null)
		{
			Iterator<String> keys = logInfo.keys();

			while (keys.hasNext())
			{
				String logKey = keys.next();

				// A key that already exists in the base entry is replaced by the caller's value.
				logDetails.put(logKey, logInfo.get(logKey));
			}

			if(isLoggable)
			{
				AdapterUtil.writeIntegrationLog(applicationId, logDetails);
			}

			return logDetails;
		}

		return null;
	}
	
	public IntegResponseInfo processExceptionLog ( ValidationException exception) throws Exception
	{
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		
		JSONObject logDetails = AdapterUtil.createIntegrationLogJSON(serviceDisplayName, APIConstants.Common.FAILURE.getKey(), componentDetails);
		if (!throwException) {
			if (this.isLogNeeded) {
				// The log gets the message from getI18nMessage with false, and the response
				// message below uses true. Both are built from the same component array.
				logDetails.put(APIConstants.Common.ERROR_MSG.getKey(),exception.getI18nMessage(this.context, false, IntegrationUtil.getComponentArray(componentDetails, context)));
				AdapterUtil.writeIntegrationLog(this.applicationId, logDetails);
			}

			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);

			responseInfo.setMessage(exception.getI18nMessage(this.context, true, IntegrationUtil.getComponentArray(componentDetails, context)));

			responseInfo.setLogInfo(logDetails);
		} else {
			// In this mode nothing is written here. The log entry travels on the exception so the
			// caller still has it.
			exception.setLogDetails(logDetails);
			throw exception;
		}
		return responseInfo;
	}
}
