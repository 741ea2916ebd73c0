/*
 * Resolves the parts of a Deluge invoke-action call (a connection link name and the Deluge names
 * of service, version and action) into connection, connector and action objects, and maps stored
 * connected-action ids back to those Deluge names. invokeActionValidation checks a call before it
 * runs and reports each problem as a PopulateException with a message key. When no connection is
 * named, it may create the default system connection and grant the app access to it; it returns
 * the connection and action ids. executeAction runs an action through TaskExecutor and packs
 * status, headers and the parsed body into an InvokeActionResponse. The other methods give
 * lookups, argument lists and autocompletion entries, and no state is shared besides the logger.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service_Action;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.processor.action.ConnectedActionProcessor;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvokeActionUtil {
  private static final Logger LOGGER = Logger.getLogger(InvokeActionUtil.class.getName());

  /**
   * An explicit connection link name wins. Otherwise the public service found by its Deluge name
   * gives the system connection, so on that path delugeServiceName must resolve, because the
   * looked-up service is used without a null check.
   */
  public static ZCConnection getConnection(
      String connectionLinkName, String delugeServiceName)
      throws Exception {
    if(connectionLinkName != null) {
      return ZCConnection.getInstance(connectionLinkName);
    }
    ZCPublicIntegService zcPublicIntegService = InvokeActionUtil.getIntegService(delugeServiceName);
    return ZCConnection.getInstance(Connections.SystemService.fromServiceLinkName(zcPublicIntegService.getServiceEntity().getLinkName()));
  }
  /**
   * Returns {"connection_id", "connected_action_id"}, looking the action up by its Deluge name on
   * the connector of whichever connection getConnection resolved.
   */
  public static JSONObject getConnectedActionId(
      String connectionLinkName, String delugeServiceName, String delugeVersionName, String delugeActionName)
      throws Exception {
    ZCConnection connection = InvokeActionUtil.getConnection(connectionLinkName, delugeServiceName);
    JSONObject idJSON = new JSONObject();
    idJSON.put("connection_id", connection.getConnectionId());
    // The connected-action id is derived by ConnectedActionProcessor from the (action, connection)
    // pair, so the same action under another connection gives a different id.
    idJSON.put("connected_action_id", ConnectedActionProcessor.getConnectedActionId(connection.getConnector().getActionInstanceForDelugeName(delugeActionName), connection));
    return idJSON;
  }
  
  /**
   * Reverse lookup into separate fields: "service", plus "version" only for non-default connectors
   * and "connection" only for USER-type connections. org.json drops a key put with a null value,
   * so for a system connection the "connection" key is absent rather than null. Returns null when
   * no connection comes back for the name.
   */
  public static JSONObject getInvokeActionString(Long connectedActionId, String connectionName) throws Exception {
	  JSONObject delugeNames = new JSONObject();
	  Catered_Connected_Service_Action catertedConnectedAction = MetaManagerBeanImpl.getInstance().
			  getAccount().getConnectedActions().getCateredConnectedActionEntity(connectedActionId);
	  String actionLinkName = catertedConnectedAction.getActionLinkName();
      ZCConnection connection= ZCConnection.getInstance(connectionName);
      if(connection != null) {
    	  ZCConnector connector = connection.getConnector();
    	  delugeNames.put("connection",connection.getType()==com.zoho.creator.iengine.dao.connection.ZCConnection.ConnectionType.USER?connection.getConnectionLinkName():null);
    	  delugeNames.put("service",connector.getServiceDelugeName());
          delugeNames.put("version",connector.isDefault()?null: connector.getConnectorDelugeName());
          delugeNames.put("action",connector.getActionInstance(actionLinkName).getDelugeName());
        return delugeNames;
      } 
	  return null;
  }
  
  /**
   * Builds the dotted Deluge call name for a connected action without needing a connection. For
   * service "svc", non-default connector "v2" and action "act" the result is "svc.v2.act"; on the
   * default connector the version part is left out, giving "svc.act".
   */
  public static String getInvokeActionString(Long connectedActionId) throws Exception {
	  Catered_Connected_Service_Action catertedConnectedAction = MetaManagerBeanImpl.getInstance().
			  getAccount().getConnectedActions().getCateredConnectedActionEntity(connectedActionId);
	  String actionLinkName = catertedConnectedAction.getActionLinkName();
	  // The service link name is read straight from the Catered_Connected_Service table by the
	  // action's connected service id and then used to load the public connector.
	  SelectQuery connectedActionQuery = new SelectQueryImpl(new Table("Catered_Connected_Service"));
	  connectedActionQuery.addSelectColumn(new Column("Catered_Connected_Service", "CONNECTED_SERVICE_ID"));
	  connectedActionQuery.addSelectColumn(new Column("Catered_Connected_Service","LINK_NAME"));
	  connectedActionQuery.setCriteria(ZCCriteria.get(new Column("Catered_Connected_Service", "CONNECTED_SERVICE_ID"), catertedConnectedAction.getConnectedServiceId(), 0));
      DataObject dobj = DataAccess.get(connectedActionQuery);
	  // getRow gives the first Catered_Connected_Service row of the result, the one matching the
	  // connected service id.
	  Row serviceRow = dobj.getRow("Catered_Connected_Service");
	  ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceRow.getString("LINK_NAME"));
	  StringBuilder builder = new StringBuilder();
	  builder.append(connector.getServiceDelugeName()).append(".");
      if (!connector.isDefault()) {
        builder.append(connector.getConnectorDelugeName()).append(".");
      }
      builder.append(connector.getActionInstance(actionLinkName).getDelugeName());
    return builder.toString();
  }
	  
  /**
   * Returns the action's Deluge argument descriptors with an extra trailing entry named
   * "connection" of field type CONNECTION. Its sequence number is one past the current count, so
   * three existing elements give sequence_number 4.
   */
  public static JSONArray getActionElements(
      String connectionLinkName, String delugeServiceName, String delugeVersionName, String delugeActionName)
      throws Exception {
    ZCConnection connection = InvokeActionUtil.getConnection(connectionLinkName, delugeServiceName);
    ZCIntegServiceAction action = connection.getConnector().getActionInstanceForDelugeName(delugeActionName);
    
    JSONArray actionElements = action.getActionElementsForDeluge();
    if (connection != null) {
      JSONObject connectionJSON = new JSONObject();
      connectionJSON.put("name", "connection");
      connectionJSON.put("field_type", "CONNECTION");
      connectionJSON.put("sequence_number", actionElements.length() + 1);
      actionElements.put(connectionJSON);
    }
    return actionElements;
  }
  
  /**
   * Checks run in a fixed order: service, version, action, connection, then permission. The first
   * failure throws a PopulateException carrying a message key and its arguments, and on success
   * the method returns {"connection_id", "action_id"}.
   */
  public static JSONObject invokeActionValidation(
      SymbolTable symbolTable, String connectionLinkName, String delugeServiceName, String delugeVersionName, String delugeActionName)
      throws Exception {
    ZCPublicIntegService zcPublicIntegService = InvokeActionUtil.getIntegService(delugeServiceName);
    if (zcPublicIntegService == null) {
      throw new PopulateException(
          "invokeActionException", delugeServiceName, 0);
    }
    ZCIntegService integService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, zcPublicIntegService.getServiceEntity().getServiceId());

    Long versionId;
    // A null or empty version name selects the service's default version. A named version must map
    // to a connector id, or the name is reported back.
    if (StringUtils.isEmpty(delugeVersionName)) {
      versionId = integService.getDefaultVersionId();
    } else {
      versionId = integService.getConnectorIdForDelugeName(delugeVersionName);
      if (versionId == null) {
        throw new PopulateException(
            "invokeActionException", delugeVersionName, 0);
      }
    }
    ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
    ZCIntegServiceAction connectorAction = connector.getActionInstanceForDelugeName(delugeActionName);
    Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(integService.getServiceLinkName());
    // An unapproved action is reported with the same "actionNotFound" key as a missing one, so
    // callers cannot tell the two apart. A deprecated action gets its own key.
    if (connectorAction == null) {
      throw new PopulateException("actionNotFound", new String[]{delugeActionName, delugeServiceName}, 0);
    }
    if (connectorAction.isDeprecated()) {
      throw new PopulateException("deprecatedAction", delugeActionName, 0);
    }
    if(connectorAction.getActionStatus() == ZCIntegServiceAction.ActionStatus.NOT_YET_APPROVED) {
      throw new PopulateException("actionNotFound", new String[]{delugeActionName, delugeServiceName}, 0);
    }
    ZCConnection connection;
    
    // Any failure loading a named connection becomes "connectionError". The connection must also
    // belong to the resolved version, so a connection to another version of the same service gives
    // "invalidConnectionForService".
    if (connectionLinkName != null) {
      try {
    	connection = ZCConnection.getInstance(connectionLinkName);
      } catch (Exception e){
        throw new PopulateException("connectionError", connectionLinkName, 0);
      }
      if (!connection.getConnector().getVersionId().equals(versionId)) {
        throw new PopulateException("invalidConnectionForService", new String[] {delugeServiceName, connectionLinkName}, 0);
      }
    }else {
      // Without a connection name, only a service with a system service can go on. An existing
      // system connection must match the resolved version, and a missing one is created only for
      // the default version. Each refusal is reported as a missing "connection" parameter.
      if (systemService == null) {
        throw new PopulateException("mandatoryParamMissingExp", new String[] {"connection", delugeActionName}, 0);
      } else {
    	connection = ZCConnection.getInstance(systemService);
    	if (connection != null) {
      	  if (!connection.getConnector().getVersionId().equals(versionId)) {
    	    throw new PopulateException("mandatoryParamMissingExp", new String[] {"connection", delugeActionName}, 0);
          }
    	} else {
    	  // No system connection yet: create one for the default version and grant the app access to it
    	  if (connector.isDefault()) {
    		// The logged-in user's id is stored as both creator and modifier of the new
    		// connection.
    		Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
    		ConnectionInfo connectionInfo = new ConnectionInfo();
    		
    		connectionInfo.setIntegService(integService);
    		connectionInfo.setDisplayName(integService.getDisplayName());
    		connectionInfo.setLinkName(systemService.getConnectionLinkName());
    		connectionInfo.setCreatedBy(createdBy);
    		connectionInfo.setModifiedBy(createdBy);
    		
    		// createIfNotExist is given the system service's fixed link name, so a repeated call
    		// should not yield a second connection under that name.
    		connection = ZCConnection.getInstance(ConnectionUtil.createIfNotExist(connectionInfo));
    		
    		// On this path the symbol table must be a DelugeAppBean, or the cast throws
    		// ClassCastException.
    		DelugeAppBean appBean = (DelugeAppBean) symbolTable;
    		Long appId = appBean.getAppID();
      		// Grants the calling app access to the new connection through its app link name.
      		ConnectionReferenceUtil.toggleConnectionAccess(connection.getConnectionId(), appBean.getAppLinkName(), true);
    	  }else {
            throw new PopulateException("mandatoryParamMissingExp", new String[] {"connection", delugeActionName}, 0);
          }
    	}
      }
    }
    // The connection must allow this action's link name. Only then is it checked against the
    // script's context through WorkFlowInfoImpl.
    if (!connection.hasConnectedPermission(connectorAction.getLinkName())) {
      throw new PopulateException("unsupportedConnection", new String[] {connection.getConnectionLinkName(), delugeServiceName, delugeActionName}, 0);
    } else {
      WorkFlowInfoImpl.getInstance().validateConnection(symbolTable, connection.getConnectionLinkName());
    }
    JSONObject ids = new JSONObject();
    ids.put("connection_id", connection.getConnectionId());
    // This is the service action id, not the connected-action id that getConnectedActionId
    // returns.
    ids.put("action_id", connectorAction.getActionId());
    return ids;
  }

  /**
   * True only when the connected-action entity exists. A lookup that throws counts as invalid.
   */
  public static boolean isValidAction(Long connectedActionId) {
	try {
      return MetaManagerBeanImpl.getInstance().getAccount().getConnectedActions().getCateredConnectedActionEntity(connectedActionId) != null;
	} catch (Exception e) {
	  return false;
	}
  }

  /**
   * Uses the same service and version resolution as invokeActionValidation but only answers
   * whether the action name exists. Deprecation, approval and connection are not checked, and any
   * exception gives false.
   */
  public static boolean isValidAction(
      String delugeServiceName, String delugeVersionName, String delugeActionName) {
    try {
      ZCPublicIntegService zcPublicIntegService = InvokeActionUtil.getIntegService(delugeServiceName);
      if (zcPublicIntegService == null) {
        return false;
      }
      ZCIntegService integService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, zcPublicIntegService.getServiceEntity().getServiceId());
      Long versionId;
      if (StringUtils.isEmpty(delugeVersionName)) {
        versionId = integService.getDefaultVersionId();
      } else {
        versionId = integService.getConnectorIdForDelugeName(delugeVersionName);
        if (versionId == null) {
          return false;
        }
      }
      ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
      ZCIntegServiceAction connectorAction = connector.getActionInstanceForDelugeName(delugeActionName);
      return connectorAction != null;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * The query logs the call, keeps the response untransformed, and runs in the Deluge script
   * context with the given application and connection. Errors are never thrown to the caller; they
   * end up as a message or only in the log.
   */
  public static InvokeActionResponse executeAction (Long applicationId,ZCConnection connection, ZCIntegServiceAction action, JSONObject payload) {
    IntegResponseInfo responeInfo = null;
    InvokeActionResponse invokeActionResponse = new InvokeActionResponse();
    ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
    moduleQuery.setLogNeeded(true);
    moduleQuery.setPayload(payload);
    moduleQuery.transformResponse(false);
    moduleQuery.setConnection(connection);
    moduleQuery.setApplicationId(applicationId);
    moduleQuery.setContext(24);
    moduleQuery.setScriptContext(ZCConnectorApi.ScriptContext.DELUGE);
    try {
      responeInfo = TaskExecutor.executeAction(action, moduleQuery);
      // Status code, status, headers and raw response are copied before the body is parsed, so
      // they stay set when the body is not a JSON object.
      invokeActionResponse.setStatusCode(responeInfo.getStatusCode());
      invokeActionResponse.setStatus(responeInfo.getResponseStatus());
      invokeActionResponse.setHeaders(responeInfo.getResponseHeaders());
      invokeActionResponse.setRawResponse(responeInfo.getRawResponse());
 
      // Example: data "{\"a\":1}" fills the response object; "[1,2]" fails here and is then stored
      // through setResponseArray; plain text fails both and leaves only the message.
      invokeActionResponse.setResponse(new JSONObject(responeInfo.getData()));
    } catch (JSONException exception) {
    	// Response is not a JSON object; try it as an array before falling back to the message
    	try {
    		LOGGER.log(Level.SEVERE,"Exception occurred",exception);
    		invokeActionResponse.setResponseArray(new JSONArray(responeInfo.getData()));
        } catch (JSONException jsonException) {
        	invokeActionResponse.setMessage(responeInfo.getMessage());
        }
    } catch (ResourceException exception) {
    	// A ResourceException from the executor is passed on as the response message.
    	invokeActionResponse.setMessage(exception.getMessage());
    } catch(Exception e) {
    	// Any other failure is only logged, and the returned response holds whatever fields were
    	// set before it.
    	LOGGER.log(Level.SEVERE,"Exception occurred",e);
    }
    	
    return invokeActionResponse;
  }
  /**
   * Returns null both for an unknown Deluge name and for a lookup that throws, so callers only
   * need one null check.
   */
  public static ZCPublicIntegService getIntegService(String delugeServiceName) {
    try {
      return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getIntegServiceByDelugeName(delugeServiceName);
    } catch (Exception e) {
      return null;
    }
  }
  
  /**
   * Lists entries for every version of each public service registered for the INVOKE_ACTION
   * context, and only for APPROVED actions. Each entry holds the full call name, the description,
   * the deprecated flag and the Deluge argument list.
   */
  public static JSONArray getActionsForAutoCompletion() throws Exception {
	JSONArray actions = new JSONArray();
	List<ServiceInfo> services = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchByContext(IntegrationContext.TaskService.INVOKE_ACTION);
	for(ServiceInfo service:services) {
	  for(ServiceVersionInfo version:service.getVersionsList()) {
		Long versionId = version.getVersionId();
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
		ActionBasedPermission actionBasedPermission = connector.getActionPermissions();
	    List<ServiceActionInfo> actionList = actionBasedPermission.getAllActions();
	    
	    StringBuilder builder = new StringBuilder();
	    builder.append(connector.getServiceDelugeName()).append(".");
	    // The version segment is added even for default connectors, so entries look like
	    // "svc.v1.act". getInvokeActionString omits that segment.
	    builder.append(connector.getConnectorDelugeName()).append(".");
	    for(ServiceActionInfo actionInfo:actionList) {
	      if(actionInfo.getActionStatus() == ZCIntegServiceAction.ActionStatus.APPROVED){
	    	ZCIntegServiceAction actionInstance = 
	    		  connector.getActionInstance(actionInfo.getActionId());
	    	JSONObject actionJson = new JSONObject();
	    	actionJson.put("function_name", builder.toString() + actionInstance.getDelugeName());
	    	actionJson.put("description", actionInstance.getDescription());
	    	actionJson.put("deprecated", actionInstance.isDeprecated());
	    	actionJson.put("args", actionInstance.getActionElementsForDeluge());
	    	actions.put(actionJson);
	      }
	    }
	  }
	}
	

	return actions;

  }


}
