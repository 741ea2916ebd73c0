/*
 * Gives the scripting runtime calls to a subscriptions REST API: list, retrieve, create, update
 * and organization lookups. Each public method builds a URL from a configured base URL, "/api/v1/"
 * and the lowercased module name, then passes it to executeMethod. executeMethod collects auth
 * headers from a named connection or the system connection and adds the organization header. It
 * sends params as a JSON body for POST and PUT or as query parameters for GET, then parses the
 * response string into a map. The appId read at construction scopes every connection lookup and
 * validation.
 */
package com.zoho.creator.deluge.services.integration.internal;

import com.zoho.creator.deluge.WEClientServiceFactory;
import com.zoho.creator.deluge.integration.AbstractInternalService;
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.ContentType;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZohoSubscriptions extends AbstractInternalService
{

	private static Logger out = Logger.getLogger(ZohoSubscriptions.class.getName());
	
	private Map<String, String> detailsMap;
	
	private Map<String, Object> enabledProperties = null;

	private Long appId;
	
	public ZohoSubscriptions(Map<String, String> detailsMap, Map<String, Object> enabledProperties)
	{
		this.detailsMap = detailsMap;
		this.enabledProperties = enabledProperties;
		// A null map or a missing "appid" key leaves appId null, while a non-numeric value makes
		// Long.valueOf throw NumberFormatException out of the constructor.
		this.appId = (detailsMap != null && detailsMap.containsKey("appid")) ? Long.valueOf(detailsMap.get("appid")) : null;
	}
	
	private String getServiceAPIUrl()
	{
		// The base URL is read from client properties on every call, so a change to the configured
		// value takes effect on the next request.
		return IEClientFactory.getInstance().getClientProperties().getIntegrationUrl("integrationSubscriptionsUrl");
	}

	private static Logger logger=Logger.getLogger(ZohoSubscriptions.class.getName());

	/**
	 * With a named connection, any failure other than validation is logged and then rethrown to
	 * the caller. The system-connection branch has no catch, so its failures propagate to
	 * the caller.
	 */
	private void setAuthorizationHeader(Map<String, String> headerMap, String connectionLinkName) throws Exception {
		if (connectionLinkName != null) {
			try {
				ZCConnection connection = ZCConnection.getInstance(connectionLinkName, appId);
				// Validation runs before any header is copied, so a connection that fails
				// validation adds nothing to headerMap.
				validateConnection(connection, appId);
				headerMap.putAll(connection.getAuthInfo().getHeaderMap());
			} catch (ValidationException exception) {
				throw exception;
			} catch (Exception e) {
				logger.log(Level.SEVERE," ZohoSubscription ------exception while connectining--------",e);
				throw e;
			}
		} else {
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOSUBSCRIPTIONS);
			// When no system connection is found, no auth headers are added and the request is
			// still sent.
			if(systemConnection!=null){
				validateConnection(systemConnection, appId);
				headerMap.putAll(systemConnection.getAuthInfo().getHeaderMap());
			}
		}
	}

	public Map<String, Object> getList(String module, String orgID) throws Exception{
		return getList(module, orgID, null);
	}
	
	public Map<String, Object> getList(String module, String orgID, Long per_page) throws Exception{
		return getList(module, orgID, per_page, null);
	}
	
	public Map<String, Object> getList(String module, String orgID, Long per_page, Long page) throws Exception{
		return getList(module, orgID, per_page, page, null);
	}
	
	public Map<String, Object> getList(String module, String orgID, Long per_page, Long page, String connectionLinkName) throws Exception {
		
		String url = getServiceAPIUrl() + "/api/v1/" + module.toLowerCase();
		JSONObject params=new JSONObject();
		// page is sent only together with per_page: per_page=25 and page=2 give
		// {"per_page":"25","page":"2"}, while page=2 alone is dropped.
		if (per_page!=null) {
			params.put("per_page", per_page.toString());
			if(page!=null) {
				params.put("page", page.toString());
			}
		}
		Map<String, Object> retMap=executeMethod(url, HttpMethod.GET, params, orgID, connectionLinkName);		
		return retMap;
		
		
	}
	
	public  Map<String, Object> retrieve(String module,String orgID, String id_code) throws Exception{
		return retrieve(module, orgID, id_code, null);
	}
	
	public  Map<String, Object> retrieve(String module,String orgID, String id_code, String connectionLinkName) throws Exception{
		
		// id_code is appended to the path as given.
		String url = getServiceAPIUrl() + "/api/v1/" + module.toLowerCase() + "/" + id_code;

		return executeMethod(url, HttpMethod.GET, null, orgID, connectionLinkName);
		
	}
	
	
	
	public  Map<String, Object> create(String module, String orgID, Map<String, Object> param) throws Exception{
		return create(module, orgID, param, null);
	}
	
	public  Map<String, Object> create(String module, String orgID, Map<String, Object> param, String connectionLinkName) throws Exception{
				
		JSONObject params = new JSONObject(param);
		String url = getServiceAPIUrl() + "/api/v1/" + module.toLowerCase();
		// The module name is lowercased before the check, so "HostedPages" also posts to
		// ".../hostedpages/newsubscription", while other modules post to the collection URL.
		if (module.toLowerCase().equals("hostedpages")){
			url +="/newsubscription";
			
		} 
		return executeMethod(url, HttpMethod.POST, params, orgID, connectionLinkName);

	}
	
	
	public  Map<String, Object> update(String module, String orgID, String id, Map<String, Object> param) throws Exception{
		return update(module, orgID, id, param, null);
	}

	public  Map<String, Object> update(String module, String orgID, String id, Map<String, Object> param, String connectionLinkName) throws Exception{
		
		JSONObject params = new JSONObject(param);
		String url = getServiceAPIUrl() + "/api/v1/" + module.toLowerCase() + "/" + id;
		
		return executeMethod(url, HttpMethod.PUT, params, orgID, connectionLinkName);
	}

	public  Map  getOrganizations() throws Exception{
		return getOrganizations(null);
	}
	public  Map  getOrganizations(String connectionLinkName) throws Exception{
		
		String urlString = getServiceAPIUrl() + "/api/v1/organizations";
		// No organization ID is passed here, so executeMethod puts the organization header key
		// with a null value.
		return executeMethod(urlString, HttpMethod.GET, null, null, connectionLinkName);
		
	}
	
	public Map<String,Object> executeMethod(String url,HttpMethod method,JSONObject params,String orgID, String connectionLinkName) throws Exception
	{
		HttpClientResponse httpResp=null;
		Map<String,Object> retMap=new HashMap<String, Object>();;
		try
		{
			Map<String,String> headers=new HashMap<String, String>();
			setAuthorizationHeader(headers, connectionLinkName);
			// This is put after the connection headers, so it replaces any header of the same name
			// that came from the connection.
			headers.put("X-com-zoho-subscriptions-organizationid", orgID);
			// With no params the body is an empty string, and the switch below is skipped, so the
			// request carries neither a body nor query parameters.
			String body = params !=null ? params.toString(): "";
			HttpClientFactory request = HttpClientFactory.getInstance(url,method);
			if (params != null ) {
				switch (method) {
				
				case POST:
				case PUT:
					request.setRequestBody(body,ContentType.JSON);
					break;
				case GET:
					// For GET the request is rebuilt with params turned into query parameters,
					// which replaces the instance created above.
					request = HttpClientFactory.getInstance(url,method, Conversion.toMap(params));
					break;

				default:
					break;
				}
			}
			logger.log(Level.SEVERE,"HANDLING WEBHOOK LIMITS FOR SERVICE : ZOHOSUBSCRIPTIONS");
			// This is set after the auth headers, so it wins over a connection header of the same
			// name.
			headers.put("X-ZOHO-FROMSERVICE", "ZohoCreator");
			request.setHeaders(headers);
			request.setProxy(false);
			httpResp = request.execute();
			String responseString =  httpResp.getResponse();
			retMap = WEClientServiceFactory.getInstance().stringToMap(responseString);			
		} catch (ValidationException exception) {
			populateLogDetails("ZohoSubscriptions", "Error");
			exception.setLogDetails(getLogDetails());
			throw exception;
		} catch (Exception e) {
			throw e;
		}finally
		{
			// The response is closed on success and on failure; httpResp is still null when the
			// failure happened before execute.
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
		return retMap;
	}
}
