/*
 * Base for connector resource handlers. execute maps the connector type to a provision type and
 * refuses non-GET requests on connectors in locked statuses. It then calls one abstract operation
 * according to the HTTP method and finally prints responseJson. Subclasses must fill responseJson
 * during that operation, because it is printed only after the operation returns.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;

import java.io.PrintWriter;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public abstract class ActionExecutor extends ConnectorActionBean{
  public static final String SUCCESS = "success";
  public static final String ERROR = "error";
  public static final String RESULT = "result";
  
  /**
   * The response body for one request: subclass operations fill it, and execute prints it,
   * including on the early error exits.
   */
  JSONObject responseJson = new JSONObject();
  ZCIntegService.ProvisionType provisionType = null;
  
  public String execute() throws Exception {
    
    String connectorType = getConnectorType();
    PrintWriter out = response.getWriter();
    response.setContentType("text/json");
    response.setCharacterEncoding("UTF-8");
    
    // A missing or empty type ends the request with a status/message body under the default HTTP
    // status.
    if(StringUtils.isEmpty(connectorType)){
      responseJson.put("status", "error");
      responseJson.put("message", "ProvisionType Param Missing");
      out.print(responseJson);
      return null;
    }
    
    // "custom" selects PRIVATE and "built_in" selects PUBLIC.
    switch (connectorType) {
      case "custom":{
        provisionType = ZCIntegService.ProvisionType.PRIVATE;
        break;
      }
      case "built_in":{
        provisionType = ZCIntegService.ProvisionType.PUBLIC;
        break;
      }
    }
    
    HttpClientFactory.HttpMethod reqMethod = HttpClientFactory.HttpMethod.fromValue(request.getMethod());
    // Connectors in a published or review state can't be modified
    if (getConnectorLinkName() != null && reqMethod.getId() != HttpClientFactory.HttpMethod.GET.getId()) {
      // The listed statuses get a 403 with a message. Any other status falls through, and the
      // request proceeds.
      ZCConnector.Status status = ZCConnector.getInstance(provisionType, getConnectorLinkName()).getStatus();
      switch (status) {
        case BETA_APPROVED:
        case APPROVED:
        case HARD_DEPRECATION:
        case SOFT_DEPRECATION:
        case EVALUATION:
        case REQUEST_FOR_PUBLISH:
        case NOT_YET_APPROVED:
        case REQUEST_FOR_APPROVAL: {
          responseJson.put("message", "Can't update the connector, create a clone & request for patch");
          response.setStatus(403);
          out.print(responseJson);
          return null;
        }
      }
    }
    
    // HEAD runs fetch whether or not an entity reference is present. Other methods match no case,
    // so nothing fills responseJson before it is printed.
    switch(reqMethod){
      case POST:{
        create();
        break;
      }
      case GET:{
        if (getEntityReference() != null) {
          fetch();
        } else {
          fetchAll();
        }
        break;
      }
      case PUT:{
        update();
        break;
      }
      case DELETE:{
        delete();
        break;
      }
      case HEAD:{
        fetch();
        break;
      }
    }
    if(responseJson != null){
      out.print(responseJson);
    }
    return null;
  }
  
  public abstract void create() throws Exception;
  
  public abstract void update() throws Exception;
  
  public abstract void fetch() throws Exception;
  
  public abstract void fetchAll() throws Exception;
  
  public abstract void delete() throws Exception;
}
