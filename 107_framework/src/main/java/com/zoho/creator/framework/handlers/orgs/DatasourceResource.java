/*
 * Serves REST requests for data sources: listing, counting, fetching one by link name, creating
 * one from a connection and module, renaming or enabling/disabling one, and deleting one. Each
 * method delegates to ZCDataSources, ZCDataSource, ModuleProcessor or the ZohoCreatorBean and
 * wraps the call in a try block. Failures become an ICRESTException with an error code, in some
 * cases carrying a JSON "response" object with a message and status "error". The handler holds no
 * state between calls besides its constants; create runs environment, authorization and duplicate
 * checks before anything is persisted.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.dao.datasource.ZCDataSources;
import com.zoho.creator.ipaas.datasource.ModuleProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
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
    /**
     * Key names used in request payloads (connectionId, displayName, moduleApiLinkName,
     * actionConfigId, isEnabled, isDynamic, configParams) and in the error response object
     * (response, status, error, message).
     */
    public static final String RESOURCE = "datasource";
    public static final String RESPONSE = "response";
    public static final String CONNECTION_ID = "connectionId";
    public static final String DISPLAY_NAME = "displayName";
    public static final String MODULE_API_LINK_NAME = "moduleApiLinkName";
    public static final String ACTION_CONFIG_ID = "actionConfigId";
    public static final String IS_ENABLED = "isEnabled";
    public static final String IS_DYNAMIC = "isDynamic";
    public static final String CONFIG_PARAMS = "configParams";
    public static final String STATUS = "status";
    public static final String ERROR = "error";
    public static final String MESSAGE = "message";

    /**
     * Returns only data sources that have a connector; a null list from the store gives an empty
     * result.
     */
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
        try {
            List<ZCDataSource> datasources = ZCDataSources.getInstance().fetchAll();
            if (datasources != null) {
                // With includes on the URI, the list is capped at the page size and uses the basic
                // JSON; otherwise every data source is returned with its complete JSON.
                if (restURI.getIncludes() != null) {
                    // The cap counts skipped entries too: with perPage 10 and two of the first ten
                    // lacking a connector, eight objects are returned and later entries are never
                    // reached.
                    for (int itr = 0; itr < datasources.size() && itr < restURI.getPerPage(); itr++) {
                        if (datasources.get(itr).getConnector() != null) {
                            resultObjList.add(new DefaultResourceObject(datasources.get(itr).getBasicJSON()));
                        }
                    }
                } else {
                    for (ZCDataSource datasource : datasources) {
                        if (datasource.getConnector() != null) {
                            resultObjList.add(new DefaultResourceObject(datasource.getCompleteJSON()));
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // Any failure, including one while building JSON, drops the partial list and is
            // reported only as GENERAL_ERROR.
            LOGGER.log(Level.SEVERE, "Error occured while fetching datasources", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
        return resultObjList;
    }

    /**
     * Counts every stored data source, including those without a connector that fetchAll leaves
     * out, so the count can exceed the number listed.
     */
    public long count(ICRESTUri restURI) throws ICRESTException {
        try {
            List<ZCDataSource> datasources = ZCDataSources.getInstance().fetchAll();
            if (datasources == null) {
                return 0;
            }
            return datasources.size();
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching connections", exception);
            // Errors are logged and reported as a zero count instead of being thrown to the
            // caller.
            return 0l;
        }
    }

    /**
     * Any exception raised while looking up the data source by link name or serializing it is
     * turned into GENERAL_ERROR.
     */
    @Override
    public ResourceObject fetch(ICRESTUri uri, String datasourceLinkName) throws ICRESTException {
        try {
            return new DefaultResourceObject(ZCDataSource.getInstance(datasourceLinkName).getCompleteJSON());
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching datasource details", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Order matters: payload parsing, then the environment check, authorization check and
     * duplicate check, and only then creation through the bean.
     */
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
        WriteResourceObject result = new WriteResourceObject(uri);
        JSONObject payload = resourceObject.toJSONObject();
        try {
            // A missing or non-numeric connectionId throws a JSONException, which the last catch
            // reports as GENERAL_ERROR.
            Long connectionId = payload.getLong(CONNECTION_ID);
            ZCConnection connection = ZCConnection.getInstance(connectionId);
            ZCConnector connector = connection.getConnector();
            // The module link name is read from the resource object, while the other fields come
            // from its JSON payload.
            String apiLinkName = (String) resourceObject.get(MODULE_API_LINK_NAME);
            moduleInfo.setDisplayName(payload.getString(DISPLAY_NAME));
            moduleInfo.setConnectionId(connectionId);
            // Missing actionConfigId becomes null and missing isDynamic becomes false.
            moduleInfo.setActionConfigId(payload.optString(ACTION_CONFIG_ID, null));
            moduleInfo.setIsDynamic(payload.optBoolean(IS_DYNAMIC));
            JSONObject configParams = payload.optJSONObject(CONFIG_PARAMS);
            // Config params are converted only when present and non-empty, using the parameter
            // definitions of the connector resource matched by link name and the dynamic flag.
            if (configParams != null && configParams.length() > 0) {
                moduleInfo.setConfigurationParams(ConnectionUtil.getConfigJSON(configParams, connector.getResourceForApiLinkName(apiLinkName,payload.optBoolean(IS_DYNAMIC)).getResourceConfigParams()));
            }           
            moduleInfo.setApiLinkName(apiLinkName);
            // Only connections with a single authorization shared across environments are allowed
            if(connection.getEnvironmentType().getValue() != ZCConnection.ZCEnvironmentType.PRODUCTION.getValue()){
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse("Only connections which has same authorization for all enviroments can be used for datasource.");
                throw resourceException;
            }
            // An unauthorized connection is rejected; the message key depends on whether the
            // connection uses live user access.
            if (!ModuleUtil.isConnectionConnected(connection)) {
                LOGGER.log(Level.INFO, "Tried to create datasource with unauthorised connection");
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse("BuilderMessages", connection.isLiveUserAccess() ? "zc.connection.authorization.connection.primaryacc"
                        : "zc.connections.authorization.mandatory");
                throw resourceException;
            }
            // A data source already bound to this connection and module link name is reported as
            // ACCOUNT_ALREADY_EXISTS with a localized message.
            ZCDataSource datasource = ZCDataSource.getInstance(connectionId, apiLinkName, null);
            if(datasource != null){
                JSONObject response = new JSONObject();
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.ACCOUNT_ALREADY_EXISTS);
                response.put(MESSAGE, ResourceBundle.getBundle("BuilderMessages").getString("zc.builder.datasource.existingconfiguration"));
                response.put(STATUS, ERROR);
                icrestException.addCustomData(RESPONSE, response);
                throw icrestException;
            }
            // The bean is looked up by its simple class name.
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup(ZohoCreatorBean.class.getSimpleName());
            datasource = zohoCreatorBean.createDatasource(moduleInfo);
            // A null result from the bean is reported as INVALID_REQUEST_DATA with a generic
            // localized message.
            if (datasource == null) {
                JSONObject response = new JSONObject();
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
                response.put(MESSAGE, ResourceBundle.getBundle("BuilderMessages").getString("zc.general.erralert1msg"));
                response.put(STATUS, ERROR);
                icrestException.addCustomData(RESPONSE, response);
                throw icrestException;
            }
            result.addCustomProperty(RESPONSE, datasource.getCompleteJSON());
            return result;
        } catch(ResourceException resourceException){
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            JSONObject response = new JSONObject();
            response.put(MESSAGE, resourceException.getErrorResponse());
            response.put(STATUS, ERROR);
            icrestException.addCustomData(RESPONSE, response);
            throw icrestException;
        } 
        catch(IntegrationException integrationException){
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("801");
            icrestException.setCustomErrorMessage(integrationException.getMessage());
            throw icrestException;
        }catch (ICRESTException exception) {
           throw exception;
        }catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while creating datasource", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Only one change is applied per call: a display name, when present, wins and any isEnabled
     * value is ignored.
     */
    public WriteResourceObject update(ICRESTUri uri, String datasourceLinkName, ResourceObject resourceObject) throws ICRESTException {
        WriteResourceObject result = new WriteResourceObject(uri);
        String displayName = resourceObject.get(DISPLAY_NAME) != null ? (String) resourceObject.get(DISPLAY_NAME) : null;
        Boolean isEnabled = resourceObject.get(IS_ENABLED) != null ? resourceObject.getBoolean(IS_ENABLED) : null;
        // Maps isEnabled to a status value, keeping null when the field is absent.
        ZCDataSource.DatasourceStatus status = isEnabled != null ? (isEnabled ? ZCDataSource.DatasourceStatus.ENABLED : ZCDataSource.DatasourceStatus.DISABLED)
                : null;
        try {
            if (displayName != null) {
                ZCDataSource datasource = ModuleProcessor.updateDisplayName(datasourceLinkName, displayName);
                if (datasource == null) {
                    LOGGER.log(Level.SEVERE, "Error occured while updating datasource name");
                    ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                    throw icrestException;
                }
                // Only a rename puts the updated data source into the response; a status toggle
                // returns the result without it.
                result.addCustomProperty(RESPONSE, datasource.getCompleteJSON());
            } else {
            	// When neither field is present, unboxing the null isEnabled throws and the last
            	// catch reports GENERAL_ERROR. Enabling requires the data source's connection to
            	// be enabled; disabling skips that check.
            	if(isEnabled && !(ZCDataSource.getInstance(datasourceLinkName).getConnection().isEnabled())){
            		LOGGER.log(Level.SEVERE, "Connection is not enabled for the given datasource");
                    ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                    throw icrestException;
            	}
            	// A false return from the toggle is treated as a failure.
            	if (!ModuleProcessor.toggleDatasourceStatus(datasourceLinkName, status)) {
                    LOGGER.log(Level.SEVERE, "Error occured while updating datasource status");
                    ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                    throw icrestException;
                }
            }
        } catch(IntegrationException exception){
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("801");
            icrestException.setCustomErrorMessage(exception.getMessage());
            throw icrestException;
        } catch(ICRESTException exception) {
        	throw exception;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while updating datasource name");
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
        return result;
    }

    /**
     * Returns the processor's result directly; any exception becomes GENERAL_ERROR and the
     * original exception is not logged.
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
