/*
 * Lists and describes the modules offered by the service behind the connection named in the
 * "connection" URI segment. fetchAll turns each module object from the module resolver into its
 * own resource. fetch describes one module and adds action and proxy details only when the
 * connection's service version is flow-proxied. Failures inside each try block are logged and
 * reported as a general error.
 */
package com.zoho.creator.framework.handlers.orgs.connection;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.facade.ModuleResolver;
import com.zoho.creator.iengine.integrator.zohoflow.ServiceIntegrator;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleResource extends ICRESTResourceHandler {

  private static final Logger LOGGER = Logger.getLogger(ModuleResource.class.getName());

  public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
    List<ResourceObject> resultObjList = new ArrayList<>();
    String connectionLinkName = (String) uri.getResourceIdentifer("connection");
    try {
      ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
      JSONArray modules = ModuleResolver.getInstance(connection.getConnector()).getModulesAsJson();
      // Each element is cast to JSONObject, so an element of another type throws and ends in a
      // general error.
      Iterator<Object> itr = modules.iterator();
      while(itr.hasNext()) {
        resultObjList.add(new DefaultResourceObject((JSONObject) itr.next()));
      }
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error occured while fetching modules for the connection", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException ;
    }
    // Reached only when every module was converted; otherwise the catch has already thrown.
    return resultObjList;
  }
  
  @Override
  public ResourceObject fetch(ICRESTUri uri, String moduleLinkName) throws ICRESTException {
    String connectionLinkName = (String) uri.getResourceIdentifer("connection");
    try {
      ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
      ZCIntegServiceVersion serviceVersion = connection.getConnector();
      JSONObject responseJson = new JSONObject();
      boolean hasConfigFields = false;
      // Without a proxy, the response holds only has_config_fields set to false and the module
      // link name under two keys.
      if (serviceVersion.isFlowProxied()) {
        String serviceVersionLinkName = serviceVersion.getLinkName();
        IntegrationContext.ContextVariant context = IntegrationContext.AppService.INTEGRATION_FORM;
        // Looks up the tasks for this module in the integration-form context of the service
        // version.
        List<String> tasksLinkName = ServiceUtil.getTasksLinkNameForContext(serviceVersionLinkName, moduleLinkName, context);
        // Only the first task is used. With a null or empty list, action_link_name is left out and
        // has_config_fields stays false, but the proxy fields are still added.
        if (tasksLinkName != null && tasksLinkName.size() > 0) {
          responseJson.put("action_link_name", tasksLinkName.get(0));
          // The config check is keyed by the API link name, not by the service version link name
          // used for the task lookup.
          hasConfigFields = ServiceIntegrator.getInstance().hasActionConfigFields(serviceVersion.getApiLinkName(), tasksLinkName.get(0));
        }
        responseJson.put("proxy_service", serviceVersion.getProxyService());
        responseJson.put("service_api_link_name", serviceVersion.getApiLinkName());
        responseJson.put("connection_ref_id", connection.getConnectionRefId());
      }
      responseJson.put("has_config_fields", hasConfigFields);
      // The same value is written under both link_name and linkName.
      responseJson.put("link_name", moduleLinkName);
      responseJson.put("linkName", moduleLinkName);
      return new DefaultResourceObject(responseJson);      
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error occured while fetching module", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException ;
    }
  }

}
