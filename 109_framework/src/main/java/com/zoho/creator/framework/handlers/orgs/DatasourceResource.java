/*
 * Exposes datasources as a REST resource with list, count, fetch, create, update and delete
 * handlers. Each handler passes the work to ModuleUtil, ModuleProcessor or ZCDataSource and turns
 * failures into ICRESTException, logging the unexpected ones. Fetch and update share
 * validateDatasource: fetch adds its failure message to the returned JSON, while a config update
 * is rejected when validation fails. Create and update load the datasource again after the change
 * so the JSON they return shows the stored state.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.datasource.ModuleProcessor;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DatasourceResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(DatasourceResource.class.getName());
	public static final String RESOURCE = "datasource";
	/**
	 * Key under which the datasource JSON or an error body (message and status) is attached to the
	 * REST result or exception.
	 */
	public static final String RESPONSE = "response";
	public static final String CONNECTION_ID = "connection_id";
	public static final String DISPLAY_NAME = "display_name";
	public static final String MODULE_API_LINK_NAME = "module_api_link_name";
	public static final String ACTION_CONFIG_ID = "action_config_id";
	public static final String IS_ENABLED = "is_enabled";
	public static final String IS_DYNAMIC = "is_dynamic";
	public static final String CONFIG_PARAMS = "config_params";
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	public static final String MESSAGE = "message";
	/**
	 * URI filter name whose value fetchAll treats as a public connector link name.
	 */
	public static final String FILTER_CONNECTOR = "filter_connector";
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			String connectorLinkName = restURI.filter(FILTER_CONNECTOR);
			// Includes take precedence over the connector filter: when includes are present, the
			// filter is ignored and only a per-page count of modules is fetched.
			if (restURI.getIncludes() != null) {
				return ModuleUtil.fetchByCount(restURI.getPerPage());
			}
			else if(connectorLinkName != null ) {
				// Resolves the public connector by link name to its version id and lists only that
				// service's modules with FIELD_CREATION visibility.
				return ModuleUtil.fetchByService(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName).getVersionId(), ZCConnector.ResourceVisibility.FIELD_CREATION);
			}
			return ModuleUtil.fetchAll(); 
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching datasources", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
		
	@Override
	public long count(ICRESTUri restURI) throws ICRESTException {
		int count = 0;
		try{
			// Counts by walking the service module iterator to its end, so the cost grows with the
			// number of modules; the int total is widened to long on return.
			Iterator<Integration_Service_Module> moduleItr = MetaManagerBeanImpl.getInstance().getAccount().getDatasourceMeta().getServiceModuleIterator(null);
			while(moduleItr.hasNext()) {
				moduleItr.next();
				count++;
			}
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching connections", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return count;
	}

	@Override
	public ResourceObject fetch(ICRESTUri uri, String datasourceLinkName) throws ICRESTException {
		try {
			ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
			JSONObject datasourceJson = datasource.getJSON();
			// A failed validation does not fail the request: its message is added as error_message
			// and the datasource JSON is still returned.
			try {
				validateDatasource(datasource);
			} catch (ResourceException rEx) {
				datasourceJson.put("error_message", rEx.getMessage());
			}
			return new DefaultResourceObject(datasourceJson);
		}
		catch(Exception exception) {
			// A ZCLSQLException from validation is not caught by the inner block and ends up here
			// as GENERAL_ERROR.
			LOGGER.log(Level.SEVERE, "Error occured while fetching datasource details", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException; 
		}
	}

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
		WriteResourceObject result = new WriteResourceObject(uri);
		JSONObject payload = resourceObject.toJSONObject();
		try{
			// getString and getLong throw JSONException when display_name or connection_id is
			// missing; the generic catch reports that as GENERAL_ERROR.
			moduleInfo.setDisplayName(payload.getString(DISPLAY_NAME));
			moduleInfo.setConnectionId(payload.getLong(CONNECTION_ID));
			// action_config_id and is_dynamic are optional; when absent they become null and
			// false.
			moduleInfo.setActionConfigId(payload.optString(ACTION_CONFIG_ID, null));
			moduleInfo.setIsDynamic(payload.optBoolean(IS_DYNAMIC));
			// The API link name is read from the resource object itself, not from the JSON
			// payload, and is cast to String.
			moduleInfo.setApiLinkName((String)resourceObject.get(MODULE_API_LINK_NAME));
			Long moduleId = ModuleUtil.createDatasource(moduleInfo, null, payload.optJSONObject(CONFIG_PARAMS));
			ZCDataSource datasource = ZCDataSource.getInstance(moduleId);
			// If the new module id cannot be loaded, the request fails with INVALID_REQUEST_DATA
			// and a localized message from the BuilderMessages bundle.
			if (datasource == null) {
				JSONObject response = new JSONObject();
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
				response.put(MESSAGE, ResourceBundle.getBundle("BuilderMessages").getString("zc.general.erralert1msg"));
				response.put(STATUS, "error");
				icrestException.addCustomData(RESPONSE, response);
				throw icrestException;
			}
			result.addCustomProperty(RESPONSE, datasource.getJSON());
			return result;
		}
		catch(ResourceException resourceException) {
			// With a datasource error key, the custom code chooses the REST code: 405 gives
			// UNSUPPORTED_OPERATION, 409 gives RESOURCE_ALREADY_EXISTS and any other code gives
			// GENERAL_ERROR.
			if(resourceException.getDatasourceErrorKey() != null){
				ICRESTErrorCode errorCode = null;
				switch(resourceException.getCustomErrorCode()) {
					case 405:
						errorCode = ICRESTErrorCode.UNSUPPORTED_OPERATION;
						break;
					case 409:
						errorCode = ICRESTErrorCode.RESOURCE_ALREADY_EXISTS;
						break;
					default:
						errorCode = ICRESTErrorCode.GENERAL_ERROR;
						break;
				}
				ICRESTException icrestException = new ICRESTException(errorCode);
				JSONObject response = new JSONObject();
				response.put(MESSAGE, resourceException.getMessage());
				response.put(STATUS, "error");
				icrestException.addCustomData(RESPONSE, response);
				throw icrestException;
			}
			else{
				// Without a key, the exception's error response is used as the message instead of
				// getMessage.
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				JSONObject response = new JSONObject();
				response.put(MESSAGE, resourceException.getErrorResponse());
				response.put(STATUS, "error");
				icrestException.addCustomData(RESPONSE, response);
				throw icrestException;
			}
		}
		catch(IntegrationException integrationException){
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			// Integration failures carry the custom error code 801 together with the integration
			// message.
			icrestException.setCustomErrorCode("801");
			icrestException.setCustomErrorMessage(integrationException.getMessage());
			throw icrestException;
		}
		catch(ICRESTException exception) {
			throw exception;
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while creating datasource", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public WriteResourceObject update(ICRESTUri uri, String datasourceLinkName, ResourceObject resourceObject)
			throws ICRESTException {
		WriteResourceObject result = new WriteResourceObject(uri);
		// Absent fields become null; is_enabled true maps to ENABLED, false to DISABLED and absent
		// to a null status.
		String displayName = resourceObject.get(DISPLAY_NAME) != null ? (String) resourceObject.get(DISPLAY_NAME) : null;
		Boolean isEnabled = resourceObject.get(IS_ENABLED) != null ? resourceObject.getBoolean(IS_ENABLED) : null;
		ZCDataSource.DatasourceStatus status = isEnabled != null ? (isEnabled ? ZCDataSource.DatasourceStatus.ENABLED : ZCDataSource.DatasourceStatus.DISABLED) : null;
		JSONObject configParams = resourceObject.toJSONObject().optJSONObject(CONFIG_PARAMS);
		try {
			ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
			// Each request performs only one change, in this order of precedence: rename, then
			// non-empty config params, then status toggle.
			if (displayName != null) {
				// updateDisplayName returns the updated datasource, or null when it fails; the
				// returned object replaces the one looked up above.
				if ((datasource = ModuleProcessor.updateDisplayName(datasourceLinkName, displayName)) == null) {
					LOGGER.log(Level.SEVERE, "Error occured while updating datasource name");
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					throw icrestException;
				}
				// Only the rename branch also attaches the datasource JSON as a custom response
				// property.
				result.addCustomProperty(RESPONSE, datasource.getJSON());
			} else if (configParams != null && configParams.length() > 0) {
				try {
					// Config params are synced only when every validation check passes; otherwise
					// the validation message is returned with GENERAL_ERROR.
					validateDatasource(datasource);
					ModuleUtil.syncDatasourceProperties(datasource, configParams);
				} catch (ResourceException rEx) {
					LOGGER.log(Level.SEVERE, rEx.getMessage());
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					icrestException.setCustomErrorMessage(rEx.getMessage());
					throw icrestException;
				}
			} else {
				// Enabling is refused while the datasource's connection is disabled; disabling has
				// no such check. If is_enabled is also absent, unboxing the null value throws
				// NullPointerException, which the generic catch reports as GENERAL_ERROR.
				if (isEnabled && !ZCDataSource.getInstance(datasourceLinkName).getConnection().isEnabled()) {
					LOGGER.log(Level.SEVERE, "Connection is not enabled for the given datasource");
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					throw icrestException;
				}
				// toggleDatasourceStatus signals failure by returning false rather than throwing.
				if(!ModuleProcessor.toggleDatasourceStatus(datasourceLinkName, status)) {
					LOGGER.log(Level.SEVERE, "Error occured while updating datasource status");
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					throw icrestException;
				}
			}
			// Loads the datasource again by module id so the returned resource shows the state
			// after the change.
			datasource = ZCDataSource.getInstance(datasource.getModuleId());
			result.setResourceObject(new DefaultResourceObject(datasource.getJSON()));
			return result;
		}
		catch(IntegrationException exception) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			icrestException.setCustomErrorMessage(exception.getMessage());
			throw icrestException;
		}
		catch(ICRESTException exception){
			throw exception;
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while updating datasource name", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	
	@Override
	public boolean delete(ICRESTUri uri, String datasourceLinkName) throws ICRESTException {
		try{
			// The boolean result is passed straight through; any exception is logged without its
			// cause and reported as GENERAL_ERROR.
			return ModuleProcessor.delete(datasourceLinkName);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Error occured while deleting datasource");
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	// Throws the first failing check: connection, connector, permission, datasource status, sync state
	private void validateDatasource(ZCDataSource datasource) throws ResourceException, ZCLSQLException {
		Long serviceModuleId = datasource.getModuleId();
		ZCConnection connection = datasource.getConnection();
		// The connection and connector checks form one chain, so only the first failing check is
		// reported; for example, a connected but disabled connection gives DISABLED_CONNECTION.
		if (!connection.isConnected()) {
			throw new ResourceException(ResourceException.DatasourceErrorKey.UNAUTHORIZED_CONNECTION);
		}
		else if (connection.getStatus() != ZCConnection.ConnectionStatus.ENABLED) {
			throw new ResourceException(ResourceException.DatasourceErrorKey.DISABLED_CONNECTION);
		} 
		else if(datasource.getConnector().isHardDeprecated()) {
			throw new ResourceException(ResourceException.DatasourceErrorKey.DEPRECATED_CONNECTOR);
		}
		
		// The remaining checks run only after the connection and connector pass. With permission
		// granted and the datasource disabled, the result is DATASOURCE_DISABLED and the sync
		// check is never reached.
		if (!CommonUtil.hasPermissionToAccessResource()) {
			throw new ResourceException(ResourceException.DatasourceErrorKey.PERMISSION_DENIED);
		}
		else if (datasource.getStatus() != ZCDataSource.DatasourceStatus.ENABLED) {
			throw new ResourceException(ResourceException.DatasourceErrorKey.DATASOURCE_DISABLED);
		}
		else if (ModuleUtil.isSyncInProgress(serviceModuleId)) {
			throw new ResourceException(ResourceException.DatasourceErrorKey.DATASOURCE_IN_SYNC);
		}
	}
}
