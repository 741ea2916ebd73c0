/*
 * Validates a connection, and optionally a datasource, before an integration call, throwing a
 * ValidationException whose error key and names identify the first failed check. It also fetches a
 * connector's dynamic field and resource lists by running the connector's APIs through
 * TaskExecutor with a ServiceModuleQuery. The int constants name execution contexts:
 * getComponentArray maps a context's component details to display names, and the dynamic fetches
 * tag their query as ADMINTOOL_EXECUTION. The validation overloads all funnel into the
 * six-argument method, passing false for the skip flags and null for the datasource or display
 * name.
 */
package com.zoho.creator.iengine.util;

import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.query.ServiceModuleQuery;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegrationUtil
{
	private static Logger logger = Logger.getLogger(IntegrationUtil.class.getName());
	/**
	 * This field and ERROR_MESSAGE_CONTACT_SUPPORT are read from IEClientFactory during class
	 * initialization, so the factory must be usable before this class is first touched; an
	 * exception there fails class initialization.
	 */
	public static String rebrand_URL = IEClientFactory.getInstance().getClientProperties().getCreatorConfDir() + File.separator;
	
	/**
	 * Context codes, compared by value in getComponentArray and set on a ServiceModuleQuery by the
	 * dynamic fetches.
	 */
	public static final int IMPORT_DS = 0;
	public static final int APP_DUPLICATION = 1;
	public static final int BACKUP_RESTORE = 2;
	public static final int GALLERY_APP = 3;
	public static final int MARKETPLACE = 4;
	public static final int APP_IDE = 5;
	public static final int DELUGE = 6;
	public static final int DEV_APP_CREATION = 7;
	public static final int STAGE_APP_CREATION = 8;
	public static final int APP_PUBLISH = 9;
	public static final int CLIENT_PUBLISH = 10;
	public static final int SOLUTIONS_PUBLISH = 11;
	public static final int FORM_EXECUTION = 12;
	public static final int REPORT_EXECUTION = 13;
	public static final int FIELD_EXECUTION = 14;
	public static final int PAGE_EXECUTION = 15;
	public static final int WORKFLOW_EXECUTION = 16;
	public static final int ADMINTOOL_EXECUTION = 17;
	public static final String GENERAL_ERROR_MESSAGE = "An error has occurred. We are sorry for the inconvenience.";
	public static final String ERROR_MESSAGE_CONTACT_SUPPORT = IEClientFactory.getInstance().getClientInfo().getMessage("AppMessageResources","zc.liveapp.integration.general.error");
    
	/**
	 * Returns display names for the four component contexts, with the field name before the form
	 * name for FIELD_EXECUTION; a missing key gives an empty string and any other context returns
	 * null.
	 */
	public static String[] getComponentArray(JSONObject componentDetails,int context)
	{
		if(context == FORM_EXECUTION)
		{
			return new String[]{componentDetails.optString("formDisplayName")};
		}
		else if(context == FIELD_EXECUTION)
		{
			return new String[]{componentDetails.optString("fieldDisplayName"),componentDetails.optString("formDisplayName")};
		}
		else if(context == WORKFLOW_EXECUTION)
		{
			return new String[]{componentDetails.optString("workflowDisplayName")};
		}
		else if(context == REPORT_EXECUTION)
		{
			return new String[]{componentDetails.optString("viewDisplayName")};
		}
		return null;
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure; each branch sets only the names
	 * it reports before throwing, so the single exception carries the appId plus the failing
	 * branch's names.
	 */
	public static void validateConnectionAndDatasource(Long appId,ZCDataSource datasource,ZCConnection connection,boolean skipAccessValidation,boolean skipAuthorizeValidation,String displayName) throws ValidationException{
		
		IEClientServiceInfo clientServiceInfo = IEClientFactory.getInstance().getClientServiceInfo();
		
		ValidationException validationException = new ValidationException();
		validationException.setAppId(appId);
		
		// The connector-enabled, datasource-disabled and access checks run only when isC6Account
		// is true; otherwise validation starts at the service-name match.
		if(IEClientFactory.getInstance().getClientAccountsInfo().isC6Account()){
			try{
				ZCConnector connector = connection.getConnector();	
				if(!connector.isEnabled()) {
					validationException.setConnectorName(connector.getDisplayName());
					validationException.setConnectionName(connection.getDisplayName());
					validationException.setErrorKey(ValidationException.ValidationErrorKey.CONNECTOR_DISABLED_ERROR);
					logger.log(Level.SEVERE,"Connector - {0} is disabled",connector.getDisplayName());
					throw validationException;
				}
			}catch(ValidationException vExp){
				throw vExp;
			}
			catch(Exception exp){
				logger.log(Level.SEVERE,"Error occurred while fetching details for the connection ",exp);
			}
			if(datasource != null && datasource.getStatus().getValue() == ZCDataSource.DatasourceStatus.DISABLED.getValue()){
				validationException.setDatasourceName(datasource.getDisplayName());
				validationException.setErrorKey(ValidationException.ValidationErrorKey.DATASOURCE_DISABLED_ERROR);
				logger.log(Level.SEVERE,"Datasource - {0} is disabled",datasource.getModuleId());
				throw validationException;
			}
			// Because of the else-if, the connection access check runs whenever the datasource
			// passes or is null, and SYSTEM connections skip it.
			if(!skipAccessValidation){
				if(datasource != null && !clientServiceInfo.isDatasourceAllowed(datasource.getModuleId(), appId)){
					validationException.setDatasourceName(datasource.getDisplayName());
					validationException.setErrorKey(ValidationException.ValidationErrorKey.DATASOURCE_ACCESS_ERROR);
					logger.log(Level.SEVERE,"Datasource - {0} is disabled in the app {1}",new Object[]{datasource.getModuleId(),appId});
					throw validationException;
				}
				else if(connection.getType().getValue() != ZCConnection.ConnectionType.SYSTEM.getValue() && !clientServiceInfo.isConnectionAllowed(connection.getConnectionId(), appId)){
					validationException.setConnectionName(connection.getDisplayName());
					validationException.setErrorKey(ValidationException.ValidationErrorKey.CONNECTION_ACCESS_ERROR);
					logger.log(Level.SEVERE,"Connection - {0} is disabled in the app {1}",new Object[]{connection.getConnectionId(),appId});
					throw validationException;
				}
			}
		}
		try {
			// A null displayName skips this match; otherwise it must equal the connector's display
			// name exactly.
			if((displayName!=null) && (!displayName.equals(connection.getConnector().getDisplayName()))) {
				validationException.setConnectionName(connection.getDisplayName());
				validationException.setErrorKey(ValidationException.ValidationErrorKey.INVALID_CONNECTION);
				logger.log(Level.SEVERE,"Connection - {0} is not mathced with the service - {1}",new Object[]{connection.getConnectionId(),displayName});
				throw validationException;
			}
		}catch(ValidationException vExp){ 
			throw vExp;
        }catch(Exception exp) { 			
			logger.log(Level.SEVERE,"Error occurred while fetching details for the connection - {0}",new Object[]{connection.getConnectionId()});
		}
		// SYSTEM connections skip this enabled check but still face the authorization check below
		// unless skipAuthorizeValidation is true.
		if(connection.getType().getValue() != ZCConnection.ConnectionType.SYSTEM.getValue() && !connection.isEnabled()){
			validationException.setConnectionName(connection.getDisplayName());
			validationException.setErrorKey(ValidationException.ValidationErrorKey.CONNECTION_DISABLED_ERROR);
			logger.log(Level.SEVERE,"Connection - {0} is disabled",connection.getConnectionId());
			throw validationException;
		}
		if(!skipAuthorizeValidation && !connection.isConnected()){
			validationException.setConnectionName(connection.getDisplayName());
			validationException.setErrorKey(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION);
			logger.log(Level.SEVERE,"Connection - {0} is unauthorized",new Object[]{connection.getConnectionId(),appId});
			throw validationException;
		}
	
	}
	
	/**
	 * Passes a null displayName, so the service-name match is skipped.
	 */
	public static void validateConnectionAndDatasource(Long appId,ZCDataSource datasource,ZCConnection connection,boolean skipAccessValidation,boolean skipAuthorizeValidation) throws ValidationException{
		validateConnectionAndDatasource(appId,datasource,connection,skipAccessValidation,skipAuthorizeValidation,null);
	}
	
	/**
	 * Runs every check, including access and authorization.
	 */
	public static void validateConnectionAndDatasource(Long appId,ZCDataSource datasource,ZCConnection connection) throws ValidationException{
		validateConnectionAndDatasource(appId,datasource,connection,false,false);
	}

	/**
	 * Passes no datasource, so both datasource checks are skipped.
	 */
	public static void validateConnection(Long appId,ZCConnection connection,boolean skipAccessValidation,boolean skipAuthorizeValidation) throws ValidationException{
		validateConnectionAndDatasource(appId,null,connection,skipAccessValidation,skipAuthorizeValidation);
	}
	
	public static void validateConnection(Long appId,ZCConnection connection) throws ValidationException{
		validateConnection(appId,connection,false,false);
	}
	
	/**
	 * Full validation plus the rule that the connector's display name equals displayName.
	 */
	public static void validateConnection(Long appId,ZCConnection connection,String displayName) throws ValidationException{
		validateConnectionAndDatasource(appId,null,connection,false,false,displayName);
	}
	
	/**
	 * Returns null when the connector has no dynamic field API or the response lacks a fields
	 * array; the response data must parse as a JSON object, or JSONException is thrown.
	 */
	public static JSONArray getDynamicFieldResponse(ZCConnection connection,String moduleApiLinkName) throws Exception
	{
		ZCConnectorApi fieldsApi = connection.getConnector().getDynamicFieldApi();
		if(fieldsApi != null)
		{
			ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
			// The query is set not to log and not to transform the response, and carries the
			// module whose fields are wanted.
			moduleQuery.setLogNeeded(false);
			moduleQuery.setModuleApiLinkName(moduleApiLinkName);
			moduleQuery.setContext(IntegrationUtil.ADMINTOOL_EXECUTION);
			moduleQuery.transformResponse(false);
			return new JSONObject(TaskExecutor.execute(connection, fieldsApi, moduleQuery).getData()).optJSONArray("fields");			
		}
		return null;
	}
	
	/**
	 * Same flow as getDynamicFieldResponse, but with the dynamic resource API, no module name and
	 * the resources array; null when either is absent.
	 */
	public static JSONArray getDynamicModuleResponse(ZCConnection connection) throws Exception
	{
		ZCConnectorApi dynamicResourceApi = connection.getConnector().getDynamicResourceApi();
		if(dynamicResourceApi != null)
		{
			ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
			moduleQuery.setLogNeeded(false);
			moduleQuery.setContext(IntegrationUtil.ADMINTOOL_EXECUTION);
			moduleQuery.transformResponse(false);
			return new JSONObject(TaskExecutor.execute(connection, dynamicResourceApi, moduleQuery).getData()).optJSONArray("resources");
		}
		return null;
	}
	
}
