/*
 * Serves the REST "datasource" resource and turns every call into a datasource operation. It
 * lists, counts, fetches, creates, updates and deletes datasources through ZCDataSources,
 * ZCDataSource, the looked-up ZohoCreatorBean and ModuleProcessor. Each method converts failures
 * into ICRESTException, so callers only ever see REST error codes, some with a JSON body under
 * RESPONSE. The string constants are the JSON keys read from request bodies and written into
 * responses.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.dao.datasource.ZCDataSources;
import com.zoho.creator.ipaas.processor.ModuleProcessor;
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

public class DatasourceResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(DatasourceResource.class.getName());

	public static final String RESOURCE = "datasource";
	/**
	 * Key under which datasource JSON is placed on a successful write, and under which the error
	 * body is attached as custom data on failures.
	 */
	public static final String RESPONSE = "response";

	/**
	 * Request body keys read by create and update; create reads CONNECTION_ID as a long and treats
	 * -1 as no connection given.
	 */
	public static final String CONNECTION_ID = "connectionId";
	public static final String DISPLAY_NAME = "displayName";
	public static final String MODULE_LINKNAME = "moduleLinkName";
	public static final String ACTION_CONFIG_ID = "actionConfigId";

	public static final String IS_ENABLED = "isEnabled";

	/**
	 * Error bodies pair STATUS with the value ERROR and put the readable text under MESSAGE.
	 */
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	public static final String MESSAGE = "message";

	/**
	 * Builds the list response; when the request has includes it returns the basic JSON, capped by
	 * page size, and otherwise the complete JSON for every datasource.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {

		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		try {
			List<ZCDataSource> datasources = ZCDataSources.getInstance().fetchAll();
			if (datasources != null) {
				if (restURI.getIncludes() != null) {
					// The cap counts positions in the source list, not results, so skipped entries
					// still use up the page: with perPage 10 and 3 of the first 10 lacking a
					// service version, only 7 objects come back.
					for (int itr = 0; itr < datasources.size() && itr < restURI.getPerPage(); itr++) {
						// Skip datasources whose service version is not available
						if (datasources.get(itr).getServiceVersion() != null) {
							resultObjList.add(new DefaultResourceObject(datasources.get(itr).getBasicJSON()));
						}
					}
				} else {
					// This branch has no page cap, so every datasource with a service version is
					// returned.
					for (ZCDataSource datasource : datasources) {
						// Skip datasources whose service version is not available
						if (datasource.getServiceVersion() != null) {
							resultObjList.add(new DefaultResourceObject(datasource.getCompleteJSON()));
						}
					}
				}
			}
			return resultObjList;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching datasources", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Counts every datasource from fetchAll, including those that fetchAll leaves out because they
	 * have no service version. A lookup failure is logged and raised as a general error.
	 */
	public long count(ICRESTUri restURI) throws ICRESTException {
		try {
			List<ZCDataSource> datasources = ZCDataSources.getInstance().fetchAll();
			// A null list from the lookup is reported as zero rather than as an error.
			if (datasources == null) {
				return 0;
			}
			return datasources.size();
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching connections", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public ResourceObject fetch(ICRESTUri uri, String datasourceLinkName) throws ICRESTException {
		try {
			ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
			ResourceObject result = new DefaultResourceObject((JSONObject) datasource.getCompleteJSON());
			return result;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching datasource details", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Validates the connection, rejects a duplicate connection and module pair, then creates the
	 * datasource through the bean and returns its complete JSON under RESPONSE.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
		WriteResourceObject result = new WriteResourceObject(uri);
		// Reads the key twice; a stored -1 maps to a null connection id.
		Long connectionId = (resourceObject.getLong(CONNECTION_ID) != -1) ? resourceObject.getLong(CONNECTION_ID)
				: null;
		String displayName = (String) resourceObject.get(DISPLAY_NAME);
		String apiLinkName = (String) resourceObject.get(MODULE_LINKNAME);
		// toString accepts an id sent as either a JSON number or a string.
		String actionConfigId = resourceObject.get(ACTION_CONFIG_ID) != null ? resourceObject.get(ACTION_CONFIG_ID).toString() : null;
		moduleInfo.setDisplayName(displayName);
		moduleInfo.setConnectionId(connectionId);
		moduleInfo.setApiLinkName(apiLinkName);
		moduleInfo.setActionConfigId(actionConfigId);
		try {
			ZCConnection connection = ZCConnection.getInstance(connectionId);
			// Only connections whose environment type equals PRODUCTION are allowed; any other
			// type is rejected before the authorisation check runs.
			if (connection.getEnvironmentType().getValue() != ZCConnection.ZCEnvironmentType.PRODUCTION.getValue()) {
				ResourceException resourceException = new ResourceException();
				resourceException
						.setErrorResponse("Only connections which has same authorization for all enviroments can be used for datasource.");
				throw resourceException;
			} else if (!connection.isConnected()) {
				LOGGER.log(Level.INFO, "Tried to create datasource with unauthorised connection");
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("BuilderMessages", "zc.connections.authorization.mandatory");
				throw resourceException;
			}
			// A datasource already bound to this connection and module link name blocks creation;
			// the third lookup argument is passed as null.
			ZCDataSource datasource = ZCDataSource.getInstance(connectionId, apiLinkName, null);
			if (datasource != null) {
				JSONObject response = new JSONObject();
				// The duplicate is reported with the ACCOUNT_ALREADY_EXISTS code and a localised
				// message from the BuilderMessages bundle.
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.ACCOUNT_ALREADY_EXISTS);
				response.put(MESSAGE,
						ResourceBundle.getBundle("BuilderMessages").getString("zc.builder.datasource.existingconfiguration"));
				response.put(STATUS, ERROR);
				icrestException.addCustomData(RESPONSE, response);
				throw icrestException;
			} else {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
				// The value returned by createDatasource is passed straight back into getInstance
				// to load the new datasource.
				datasource = ZCDataSource.getInstance(zohoCreatorBean.createDatasource(moduleInfo));
				// A null result after creation is reported as INVALID_REQUEST_DATA with a generic
				// localised alert.
				if (datasource == null) {
					JSONObject response = new JSONObject();
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
					response.put(MESSAGE,
							ResourceBundle.getBundle("BuilderMessages").getString("zc.general.erralert1msg"));
					response.put(STATUS, ERROR);
					icrestException.addCustomData(RESPONSE, response);
					throw icrestException;
				}
			}
			result.addCustomProperty(RESPONSE, datasource.getCompleteJSON());
			return result;
		} catch (ResourceException resourceException) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			JSONObject response = new JSONObject();
			response.put(MESSAGE, resourceException.getErrorResponse());
			response.put(STATUS, ERROR);
			icrestException.addCustomData(RESPONSE, response);
			throw icrestException;
		} catch (IntegrationException integrationException) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			icrestException.setCustomErrorMessage((String) integrationException.getMessage());
			throw icrestException;
		} catch (ICRESTException exception) {
			throw exception;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while creating datasource", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Applies one change per call: a display name if one is given, otherwise an enable or disable
	 * of the datasource status.
	 */
	public WriteResourceObject update(ICRESTUri uri, String datasourceLinkName, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject result = new WriteResourceObject(uri);
		String displayName = (resourceObject.get(DISPLAY_NAME) != null) ? (String) resourceObject.get(DISPLAY_NAME)
				: null;
		// IS_ENABLED true maps to ENABLED, false to DISABLED, and absent to a null status.
		Boolean isEnabled = (resourceObject.get(IS_ENABLED) != null) ? resourceObject.getBoolean(IS_ENABLED) : null;
		ZCDataSource.DatasourceStatus status = (isEnabled != null)
				? (isEnabled ? ZCDataSource.DatasourceStatus.ENABLED : ZCDataSource.DatasourceStatus.DISABLED)
				: null;
		try {
			// When both fields are sent, only the rename runs and the status change is ignored.
			if (displayName != null) {
				ZCDataSource datasource = ModuleProcessor.updateDisplayName(datasourceLinkName, displayName);
				if (datasource == null) {
					LOGGER.log(Level.SEVERE, "Error occured while updating datasource name");
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					throw icrestException;
				} else {
					// Only the rename path fills RESPONSE; a status change returns the result
					// without a body.
					result.addCustomProperty(RESPONSE, datasource.getCompleteJSON());
				}
			} else {
				// Enabling first requires the datasource's connection to be enabled; disabling
				// skips this check.
				if (isEnabled && !ZCDataSource.getInstance(datasourceLinkName).getConnection().isEnabled()) {
					LOGGER.log(Level.SEVERE, "Connection is not enabled for the given datasource");
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					throw icrestException;
				}
				// A false return from the toggle is treated as a failure and reported as
				// GENERAL_ERROR.
				if (!ModuleProcessor.toggleDatasourceStatus(datasourceLinkName, status)) {
					LOGGER.log(Level.SEVERE, "Error occured while updating datasource status");
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					throw icrestException;
				}
			}
			return result;
		}  catch (IntegrationException exception) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			icrestException.setCustomErrorMessage((String) exception.getMessage());
			throw icrestException;
		} catch (ICRESTException exception) {
			throw exception;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while updating datasource name");
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Returns whatever ModuleProcessor reports for the deletion; any exception it throws becomes
	 * GENERAL_ERROR.
	 */
	public boolean delete(ICRESTUri uri, String datasourceLinkName) throws ICRESTException {
		try {
			return ModuleProcessor.delete(datasourceLinkName);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while deleting datasource");
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
}
