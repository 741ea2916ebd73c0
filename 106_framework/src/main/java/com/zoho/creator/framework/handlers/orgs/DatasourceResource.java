/*
 * Exposes an org's datasources over REST: list, count, fetch by link name, create, rename or
 * enable/disable, and delete. Reads go through ZCDataSources and ZCDataSource. Creation is
 * delegated to ZohoCreatorBean, and updates and deletion to ModuleProcessor. Unexpected failures
 * are logged and reported as GENERAL_ERROR. Create and update also turn integration or resource
 * failures into UNSUPPORTED_OPERATION, carrying a custom error code or a JSON response payload.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.dao.datasource.ZCDataSources;
import com.zoho.creator.ipaas.datasource.ModuleProcessor;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * REST handler for listing, creating, updating and deleting the datasources of an org.
 */
public class DatasourceResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(DatasourceResource.class.getName());

	public static final String RESOURCE = "datasource";
	public static final String RESPONSE = "response";

	/**
	 * Keys read from the request body by create and update.
	 */
	public static final String CONNECTION_ID = "connectionId";
	public static final String DISPLAY_NAME = "displayName";
	public static final String MODULE_LINKNAME = "moduleLinkName";
	public static final String ACTION_CONFIG_ID = "actionConfigId";
	public static final String IS_ENABLED = "isEnabled";
	/**
	 * STATUS, ERROR and MESSAGE build the JSON placed under RESPONSE in error payloads, shaped as
	 * {message: text, status: "error"}.
	 */
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	public static final String MESSAGE = "message";

	/**
	 * Builds the list from the stored datasources, dropping any whose connector is null. When the
	 * URI carries includes, entries use the basic JSON and the loop stops at perPage by index, so
	 * skipped entries still count toward the cap: with perPage 10 and two connector-less entries
	 * among the first ten, at most eight come back. Without includes, every datasource with a
	 * connector is returned with its complete JSON and no cap.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		try {
			List<ZCDataSource> datasources = ZCDataSources.getInstance().fetchAll();
			// A null list yields an empty result rather than an error.
			if (datasources != null) {
				if (restURI.getIncludes() != null) {
					for (int itr = 0; itr < datasources.size() && itr < restURI.getPerPage(); itr++) {
						if (datasources.get(itr).getConnector() != null) {
							resultObjList.add(new DefaultResourceObject(datasources.get(itr).getBasicJSON()));
						}
					}
				}
				else {
					for (ZCDataSource datasource : datasources) {
						if (datasource.getConnector() != null) {
							resultObjList.add(new DefaultResourceObject(datasource.getCompleteJSON()));
						}
					}
				}
			}
			return resultObjList;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching datasources", exception);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Counts the full stored list without the connector filter that fetchAll applies. A null list
	 * gives 0, and so does any failure, which is only logged rather than thrown.
	 */
	public long count(ICRESTUri restURI) throws ICRESTException {
		try {
			List<ZCDataSource> datasources = ZCDataSources.getInstance().fetchAll();
			if (datasources == null) {
				return 0L;
			}
			return datasources.size();
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching connections", exception);
		}
		return 0L;
	}

	@Override
	public ResourceObject fetch(ICRESTUri uri, String datasourceLinkName) throws ICRESTException {
		try {
			// Looks up the datasource by link name and returns its complete JSON; any exception
			// from the lookup or serialization is logged and reported as GENERAL_ERROR.
			return new DefaultResourceObject(ZCDataSource.getInstance(datasourceLinkName).getCompleteJSON());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching datasource details", exception);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
		WriteResourceObject result = new WriteResourceObject(uri);
		// A connection id of -1 from getLong is mapped to null; the value is used both in
		// moduleInfo and for the connection lookup below.
		Long connectionId = resourceObject.getLong(CONNECTION_ID) != -1 ? resourceObject.getLong(CONNECTION_ID) : null;
		String displayName = (String) resourceObject.get(DISPLAY_NAME);
		String apiLinkName = (String) resourceObject.get(MODULE_LINKNAME);
		// actionConfigId is stored in its string form whatever type it arrives as, or as null when
		// absent.
		String actionConfigId = resourceObject.get(ACTION_CONFIG_ID) != null
				? resourceObject.get(ACTION_CONFIG_ID).toString() : null;
		moduleInfo.setDisplayName(displayName);
		moduleInfo.setConnectionId(connectionId);
		moduleInfo.setActionConfigId(actionConfigId);
		try {
			ZCConnection connection = ZCConnection.getInstance(connectionId);
			ZCConnector connector = connection.getConnector();
			// For connector-based deployments, the module link name in the request names a
			// connector resource and is swapped for that resource's API link name; other
			// deployment types use the value as given. The resolved name feeds moduleInfo, the
			// duplicate check and the creation.
			if (connector.getDeploymentType() == ZCIntegServiceVersion.DeploymentType.CONNECTOR_BASED) {
				apiLinkName = connector.getResourceInstance(apiLinkName).getApiLinkName();
			}
			moduleInfo.setApiLinkName(apiLinkName);
			// Only connections whose environment type value equals PRODUCTION are accepted. The
			// message reaches the client through the ResourceException handler below as
			// UNSUPPORTED_OPERATION.
			if (connection.getEnvironmentType().getValue() != ZCConnection.ZCEnvironmentType.PRODUCTION.getValue()) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(
						"Only connections which has same authorization for all enviroments can be used for datasource.");
				throw resourceException;
			}
			// The connection must be authorised; the error text is taken from a key in the
			// BuilderMessages bundle.
			if (!connection.isConnected()) {
					LOGGER.log(Level.INFO, "Tried to create datasource with unauthorised connection");
					ResourceException resourceException = new ResourceException();
					resourceException.setErrorResponse("BuilderMessages", "zc.connections.authorization.mandatory");
					throw resourceException;
			}
			// A datasource already bound to the same connection and API link name is rejected with
			// ACCOUNT_ALREADY_EXISTS before anything is created.
			ZCDataSource datasource = ZCDataSource.getInstance(connectionId, apiLinkName, null);
			if(datasource != null) {
				JSONObject response = new JSONObject();
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.ACCOUNT_ALREADY_EXISTS);
				response.put(MESSAGE, ResourceBundle.getBundle("BuilderMessages").getString("zc.builder.datasource.existingconfiguration"));
				response.put(STATUS, ERROR);
				icrestException.addCustomData(RESPONSE, response);
				throw icrestException;
			}
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			// The boolean tells the bean whether the connector is code-based, decided by comparing
			// the deployment type values.
			datasource = zohoCreatorBean.createDatasource(moduleInfo, connection.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue());
			// A null from the bean means nothing was created; it is reported as
			// INVALID_REQUEST_DATA with a generic bundle message.
			if(datasource == null) {
				JSONObject response = new JSONObject();
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
				response.put(MESSAGE, ResourceBundle.getBundle("BuilderMessages").getString("zc.general.erralert1msg"));
				response.put(STATUS, ERROR);
				icrestException.addCustomData(RESPONSE, response);
				throw icrestException;
			}
			result.addCustomProperty(RESPONSE, datasource.getCompleteJSON());
			return result;
		}
		catch (ResourceException resourceException) {
			// Validation failures raised as ResourceException become UNSUPPORTED_OPERATION, with
			// their error text placed in the RESPONSE JSON.
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			JSONObject response = new JSONObject();
			response.put(MESSAGE, resourceException.getErrorResponse());
			response.put(STATUS, ERROR);
			icrestException.addCustomData(RESPONSE, response);
			throw icrestException;
		}
		catch (IntegrationException integrationException) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			// Integration failures are reported with custom code 801 and the exception's own
			// message.
			icrestException.setCustomErrorCode("801");
			icrestException.setCustomErrorMessage(integrationException.getMessage());
			throw icrestException;
		}
		catch(ICRESTException exception) {
			// The ICRESTExceptions built above pass through unchanged here; without this clause,
			// the Exception handler below would turn them into GENERAL_ERROR.
			throw exception;
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while creating datasource", exception);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Applies one change per call. When displayName is present, only the name is updated and
	 * isEnabled is ignored. Otherwise isEnabled maps to ENABLED or DISABLED and the status is
	 * toggled. Only the rename path adds the datasource JSON to the result; a status change
	 * returns the result without a RESPONSE property.
	 */
	public WriteResourceObject update(ICRESTUri uri, String datasourceLinkName, ResourceObject resourceObject)
			throws ICRESTException {
		WriteResourceObject result = new WriteResourceObject(uri);
		String displayName = resourceObject.get(DISPLAY_NAME) != null
				? (String) resourceObject.get(DISPLAY_NAME)
				: null;
		Boolean isEnabled = resourceObject.get(IS_ENABLED) != null
				? resourceObject.getBoolean(IS_ENABLED)
				: null;
		ZCDataSource.DatasourceStatus status = isEnabled != null
				? (isEnabled == true ? ZCDataSource.DatasourceStatus.ENABLED : ZCDataSource.DatasourceStatus.DISABLED)
				: null;
		try {
			if (displayName != null) {
				ZCDataSource datasource = ModuleProcessor.updateDisplayName(datasourceLinkName, displayName);
				if (datasource == null) {
					LOGGER.log(Level.SEVERE, "Error occured while updating datasource name");
					throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				}
				result.addCustomProperty(RESPONSE, datasource.getCompleteJSON());
			}
			else {
				// Enabling is refused while the datasource's connection is disabled; disabling has
				// no such check.
				if(isEnabled && !ZCDataSource.getInstance(datasourceLinkName).getConnection().isEnabled()) {
					LOGGER.log(Level.SEVERE, "Connection is not enabled for the given datasource");
					throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				}
				// A false return from the toggle is treated as failure and reported as
				// GENERAL_ERROR.
				if (!ModuleProcessor.toggleDatasourceStatus(datasourceLinkName, status)) {
					LOGGER.log(Level.SEVERE, "Error occured while updating datasource status");
					throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				}
			}
			return result;
		} catch(IntegrationException exception) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			icrestException.setCustomErrorMessage(exception.getMessage());
			throw icrestException;
		}
		catch(ICRESTException exception) {
			throw exception;
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while updating datasource name");
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Returns whatever ModuleProcessor.delete reports; any exception becomes GENERAL_ERROR.
	 */
	public boolean delete(ICRESTUri uri, String datasourceLinkName) throws ICRESTException {

		try {
			return ModuleProcessor.delete(datasourceLinkName);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while deleting datasource");
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
