/*
 * Calls the inventory REST API on behalf of a script. Each public method builds a URL from the
 * configured integration base, the fixed "/api/v1/" segment and a lower-cased module name, then
 * passes it to executeMethod with the organization id either in the query string or in the
 * parameter map. executeMethod converts the parameters, adds identifying and authorization
 * headers, sends the request with proxying off and turns the JSON object reply into a map. The
 * overloads without a connection name pass null, which makes the request use the system
 * connection. The app id read at construction scopes the lookup of named connections.
 */
package com.zoho.creator.deluge.services.integration.internal;

import com.zoho.creator.deluge.WEClientServiceFactory;
import com.zoho.creator.deluge.integration.AbstractInternalService;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZohoInventory extends AbstractInternalService{
    /**
     * Joined between the base URL and the module: with base B and module "Items", getRecords
     * builds B + "/api/v1/items?organization_id=..." and so on.
     */
    private String api = "/api/v1/";
    /**
     * The constructor always replaces this with its argument, so the empty default map is never
     * what reaches request-parameter conversion in executeMethod.
     */
    private Map<String, Object> enabledProperties = new HashMap<String,Object>();
    private static Logger logger = Logger.getLogger(ZohoInventory.class.getName());
    private Long appId;
    public ZohoInventory(Map<String,String> detailsMap, Map<String, Object> enabledProperties){
    	this.enabledProperties = enabledProperties;
        // appId stays null when detailsMap is null or has no "appid" key; a non-numeric value
        // makes Long.valueOf throw NumberFormatException, so construction fails.
        appId = detailsMap!=null && detailsMap.containsKey("appid")?Long.valueOf(detailsMap.get("appid")):null;
    }
    
    private String getServiceAPIUrl(){
		String urlString =  IEClientFactory.getInstance().getClientProperties().getIntegrationUrl("integrationInventoryUrl");
        return urlString;
    }
    
    /**
     * With a connection name, the connection is looked up under appId and validated before its
     * headers are merged in. With null, the system connection for this service is used if it
     * exists, and if it does not, the request goes out without auth headers.
     */
    private void setAuthorizationHeader(Map<String, String> headerMap, String connectionLinkName) throws Exception{
        if(connectionLinkName!=null){
            try {
                ZCConnection connection = ZCConnection.getInstance(connectionLinkName, appId);
                validateConnection(connection, appId);
                headerMap.putAll(connection.getAuthInfo().getHeaderMap());
            } catch (ValidationException exception) {
                throw exception;
            }catch (Exception e) {
                logger.log(Level.SEVERE," ZohoInventory ------exception while connectining--------",e);
                throw e;
            }
        }else{
            ZCConnection systemConnection =  ZCConnection.getInstance(Connections.SystemService.ZOHOINVENTORY);
            if(systemConnection != null){
                validateConnection(systemConnection, appId);
                headerMap.putAll(systemConnection.getAuthInfo().getHeaderMap());
            }    
        } 
       
    }
    /**
     * Returns the JSON object reply as a map; a reply that is not a JSON object makes the
     * JSONObject constructor throw, and that exception reaches the caller.
     */
    public Map executeMethod(String url,HttpClientFactory.HttpMethod method, Map<Object, Object> params, String connectionLinkName) throws Exception {
        HttpClientResponse response = null;
        Map<String,Object> retMap = new HashMap<String,Object>();
        try{
            HttpClientFactory request = HttpClientFactory.getInstance(url, method);
            // A null map, which an outside caller of getRecords can pass as criteria, sends the
            // request with no parameters.
            if(params!=null){
                request.setParams(WEClientServiceFactory.getInstance().getRequestMap(params,enabledProperties));    
            }
            Map<String,String> headerMap = new HashMap<String,String>();
            headerMap.put("User-Agent", "Deluge");
            headerMap.put("X-ZOHO-FROMSERVICE","ZohoCreator");
            // Auth headers are merged after the two fixed headers, so a connection header with the
            // same name replaces them.
            setAuthorizationHeader(headerMap,connectionLinkName);
            request.setHeaders(headerMap);
            request.setProxy(false);
            logger.log(Level.SEVERE, "HANDLING WEBHOOK LIMITS FOR SERVICE : ZOHOINVENTORY");
            response = request.execute();
            String responseString = response.getResponse();
            JSONObject obj = new JSONObject(responseString);
            retMap = WEClientServiceFactory.getInstance().jsonToMap(obj);
        }catch (ValidationException exception) {
            // Only validation failures leave with this service's log details attached; every other
            // exception propagates unchanged.
            populateLogDetails("ZohoInventory","Error");
            exception.setLogDetails(getLogDetails());
            throw exception;
        } catch (Exception e) {
            throw e;
        } finally{
            // Runs on every path, so the response opened by execute is released even when parsing
            // the reply fails.
            HttpClientFactory.closeResource(new Closeable[]{response});
        }   
        return retMap;
    }
    public Map getRecords(String module,String orgID) throws Exception{
        Map<Object,Object> params = new HashMap<Object,Object>();
        return this.getRecords(module, orgID,params);
    }
    public Map getRecords(String module,String orgID,Map<Object,Object> criteriaMap) throws Exception{
        return getRecords(module, orgID, criteriaMap, null);
    }
    public Map getRecords(String module,String orgID,Map<Object,Object> criteriaMap, String connectionLinkName) throws Exception{
        // The organization id goes in the query string here, while criteriaMap becomes the request
        // parameters; for module "Items" and orgID "123" the path ends in
        // "/api/v1/items?organization_id=123".
        String urlString = getServiceAPIUrl() + api + module.toLowerCase()+"?organization_id="+orgID;
        return this.executeMethod(urlString,HttpClientFactory.HttpMethod.GET,criteriaMap,connectionLinkName);
    }
     public Map getRecordsByID(String module,String orgID,String id) throws Exception{
         return getRecordsByID(module, orgID, id,null);
     }
     
    public Map getRecordsByID(String module,String orgID,String id,String connectionLinkName) throws Exception{
        // Unlike getRecords, the organization id travels as a request parameter rather than in the
        // URL.
        String urlString = getServiceAPIUrl() + api + module.toLowerCase()+"/"+id;
        Map<Object,Object> params = new HashMap<Object,Object>();
        params.put("organization_id",orgID);
        Map<String,String> retMap = new HashMap<String,String>();
        retMap = this.executeMethod(urlString,HttpClientFactory.HttpMethod.GET,params,connectionLinkName);
        return retMap;
    }
    public Map createRecord(String module,String orgID,Map<String,String> params) throws Exception{
        return createRecord(module, orgID, params, null);
    }
    public Map createRecord(String module,String orgID,Map<String,String> params,String connectionLinkName) throws Exception{
        String urlString = getServiceAPIUrl() + api + module.toLowerCase();
        Map<Object,Object> properties = new HashMap<Object,Object>();
        properties.put("organization_id",orgID);
        // The field map is serialized to one JSON string and sent as a single "JSONString"
        // parameter next to the organization id.
        properties.put("JSONString",org.json.simple.JSONObject.toJSONString(params));
        Map<String,String> retMap = new HashMap<String,String>();
        retMap = this.executeMethod(urlString,HttpClientFactory.HttpMethod.POST,properties,connectionLinkName);
        return retMap;
    }
     public Map updateRecord(String module,String orgID,String id,Map<String,String> params) throws Exception{
         return updateRecord(module, orgID, id, params, null);
     }
     
     public Map updateRecord(String module,String orgID,String id,Map<String,String> params,String connectionLinkName) throws Exception{
        // Same body shape as createRecord, but sent with PUT to the record's own path.
        String urlString = getServiceAPIUrl() + api + module.toLowerCase() +"/"+id;
        Map<Object,Object> properties = new HashMap<Object,Object>();
        properties.put("organization_id",orgID);
        properties.put("JSONString",org.json.simple.JSONObject.toJSONString(params));
        Map<String,String> retMap = new HashMap<String,String>();
        retMap = this.executeMethod(urlString,HttpClientFactory.HttpMethod.PUT,properties,connectionLinkName);
        return retMap;
    }
     public Map markStatus(String module,String orgId, String id,String status) throws Exception{
         return markStatus(module, orgId, id, status, null);
     }
     public Map markStatus(String module,String orgId, String id,String status, String connectionLinkName) throws Exception{
        // Module and status are both lower-cased: status "Active" on module "Items" with id "9"
        // gives ".../api/v1/items/9/status/active". A null module or status throws
        // NullPointerException before any request is made.
        String urlString = getServiceAPIUrl() +api +module.toLowerCase()+"/"+id+"/status/"+status.toLowerCase();
        Map<Object,Object> params = new HashMap<Object,Object>();
        params.put("organization_id", orgId);
        return this.executeMethod(urlString,HttpClientFactory.HttpMethod.POST,params,connectionLinkName);
    }
    public Map getOrganizations() throws Exception{
        return getOrganizations(null);
    }
    public Map getOrganizations(String connectionLinkName) throws Exception{
        String urlString = getServiceAPIUrl() + api + "organizations";
        // An empty, non-null map is passed, so parameter conversion still runs even though no
        // parameters are sent.
        return this.executeMethod(urlString,HttpClientFactory.HttpMethod.GET,new HashMap<Object,Object>(),connectionLinkName);
    }
}
