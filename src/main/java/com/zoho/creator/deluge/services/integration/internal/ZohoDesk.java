/*
 * Builds REST URLs for a remote ticketing API from templates stored by operation name, sends each
 * request with auth headers drawn from a named connection, and turns the response into a map.
 * Every public method follows the same path: getServiceAPIUrl fills the module placeholders, the
 * caller fills the id placeholders, and executeMethod sends the request and parses the reply. Both
 * template tables are static and shared by all instances. The constructor refills them, so an
 * instance must exist before any URL is built.
 */
package com.zoho.creator.deluge.services.integration.internal;

import com.zoho.creator.deluge.WEClientServiceFactory;
import com.zoho.creator.deluge.httpclient.DoHttpRequest;
import com.zoho.creator.deluge.integration.AbstractInternalService;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ZohoDesk extends AbstractInternalService
{
	public static final Logger LOGGER = Logger.getLogger(ZohoDesk.class.getName());
	private Map<String, String> detailsMap;
	private Long appId;
	/**
	 * Operation name to path template. Placeholders a method does not fill stay in the URL as
	 * literal braces.
	 */
	private static Map<String, String> deskMap = new ConcurrentHashMap<String, String>();
	private static Map<String, String> moduleEx = new ConcurrentHashMap<String, String>();

	public ZohoDesk(Map<String, String> detailsMap, Map<String, Object> enabledProperties)
	{
		deskMap.put("getRecords", "{module}");
		deskMap.put("getRecordById", "{module}/{recordId}");
		deskMap.put("create", "{module}");
		deskMap.put("update", "{module}/{recordId}");
		deskMap.put("getRelatedRecords", "{parentModule}/{parentId}/{module}");
		deskMap.put("searchRecords", "{module}/search");
		deskMap.put("moveTicket", "tickets/{recordId}/move?departmentId={departmentId}");
		deskMap.put("splitTicket", "tickets/{recordId}/threads/{threadId}/split");
		deskMap.put("mergeTicket", "tickets/{recordId}/merge");
		deskMap.put("getRelatedRecordById", "{parentModule}/{parentId}/{module}/{recordId}");
		deskMap.put("createRelatedRecord", "{parentModule}/{parentId}/{module}");
		deskMap.put("updateRelatedRecord", "{parentModule}/{parentId}/{module}/{recordId}");
		// API path segments whose casing differs from the lower-cased module name
		moduleEx.put("timeentry", "timeEntry");

		this.detailsMap = detailsMap;
		// appId scopes the connection lookup in getAuthenticationHeaders. A non-numeric "appid"
		// makes Long.valueOf throw here, so construction fails.
		this.appId = (detailsMap != null) && detailsMap.containsKey("appid") ? Long.valueOf(detailsMap.get("appid")) : null;
	}

	private String getServiceAPIUrl(String method)
	{
		return getServiceAPIUrl(method, null, null);
	}

	private String getServiceAPIUrl(String method, String module)
	{
		return getServiceAPIUrl(method, module, null);
	}

	private String getServiceAPIUrl(String method, String module, String parentModule)
	{
		// Templates are appended after a base taken from client properties plus "/api/v1/". An
		// unknown method key appends the text "null".
		String urlString = IEClientFactory.getInstance().getClientProperties().getIntegrationUrl("integrationSupportUrl") + "/api/v1/";
		urlString += deskMap.get(method);
		if (module != null)
		{
			// Module names are lower-cased unless moduleEx maps them. For example,
			// "getRelatedRecords" with module "TimeEntry" and parent "Tickets" gives
			// ".../api/v1/tickets/{parentId}/timeEntry", and callers replace {parentId}
			// afterwards.
			urlString = urlString.replace("{module}", moduleEx.getOrDefault(module.toLowerCase(), module.toLowerCase()));
		}
		if (parentModule != null)
		{
			urlString = urlString.replace("{parentModule}", moduleEx.getOrDefault(parentModule.toLowerCase(), parentModule.toLowerCase()));
		}
		return urlString;
	}

	private Map<String, String> getAuthenticationHeaders(Long orgId, String connectionLinkName) throws Exception
	{
		// orgId must be non-null. It is converted to a string after the try block, where a null
		// would throw without the log entry.
		Map<String, String> authHeaders = new HashMap<String, String>();
		String accessToken = null;
		try
		{
			// When the name is empty, accessToken stays null. The headers are still built and
			// returned in that case.
			if (!connectionLinkName.isEmpty())
			{
				ZCConnection connection = ZCConnection.getInstance(connectionLinkName, this.appId);
				validateConnection(connection, this.appId);
				accessToken = connection.getAuthKey();
			}
		}
		catch (ValidationException exception)
		{
			// A ValidationException from the connection check is passed up. Any other exception is
			// logged and then passed up.
			throw exception;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, " ZohoDesk ------ exception while connectining--------", e);
			throw e;
		}
		authHeaders.put("Authorization", "Zoho-oauthtoken " + accessToken);
		authHeaders.put("orgId", orgId.toString());
		authHeaders.put("Content-Type", "application/json");
		return authHeaders;
	}

	private Map executeMethod(String urlString, DoHttpRequest.HttpMethod method, Map<Object, Object> params, Long orgId, String connection) throws Exception
	{
		return executeMethod(urlString, method, params, orgId, connection, null);
	}

	/**
	 * Any non-null body is sent as a JSON string. Query params and body are independent, so POST
	 * and PATCH callers pass null params.
	 */
	private Map executeMethod(String urlString, DoHttpRequest.HttpMethod method, Map<Object, Object> params, Long orgId, String connection, Map body) throws Exception
	{
		try
		{
			Map<String, String> headers = getAuthenticationHeaders(orgId, connection);
			DoHttpRequest requestObj = new DoHttpRequest(urlString, method, params);
			requestObj.setHeaders(headers);
			if (body != null)
			{
				requestObj.setRequestBody(new JSONObject(body).toString(), DoHttpRequest.ContentType.JSON);
			}
			// Sets a 10000 ms socket timeout for every call in this class.
			requestObj.setSocketTimeout(10000);
			CloseableHttpResponse httpResp = requestObj.execute();
			if (httpResp.getEntity() != null)
			{
				// An empty 200 reply returns an empty map instead of parsing an empty string. When
				// the length is unknown (-1), the entity is parsed. Any other status that carries
				// a body is also parsed and returned as a map, not thrown.
				if ((httpResp.getStatusLine().getStatusCode() == 200) && (httpResp.getEntity().getContentLength() == 0L)) 
				{
					return WEClientServiceFactory.getInstance().getTSHashMap();
				}
				return WEClientServiceFactory.getInstance().tomap(EntityUtils.toString(httpResp.getEntity()));
			}
			// No content: an empty map for 204, null for anything else
			if (httpResp.getStatusLine().getStatusCode() == 204) {
				return WEClientServiceFactory.getInstance().getTSHashMap();
			}
		}
		catch (ValidationException exception)
		{
			// Attaches this service's log details to validation failures before passing them up.
			// Other exceptions are rethrown unchanged.
			populateLogDetails("ZohoDesk", "Error");
			exception.setLogDetails(getLogDetails());
			throw exception;
		}
		catch (Exception e)
		{
			throw e;
		}
		// Reached when the reply has no entity and the status is not 204.
		return null;
	}

	/**
	 * Paging values are sent as strings. optionalMap is merged last, so its keys override them:
	 * from=1, limit=50 and optionalMap {limit:10} send limit=10.
	 */
	public Object getRecords(Long orgId, String module, Long from, Long limit, Map optionalMap, String connection) throws Exception
	{
		String urlString = getServiceAPIUrl("getRecords", module);
		Map<Object, Object> params = new HashMap<Object, Object>();
		if (from != null) {
			params.put("from", from.toString());
		}
		if (limit != null) {
			params.put("limit", limit.toString());
		}
		if (optionalMap != null) {
			params.putAll(optionalMap);
		}
		return executeMethod(urlString, DoHttpRequest.HttpMethod.GET, params, orgId, connection);
	}

	public Object getRecordById(Long orgId, String module, Long recordId, String connection) throws Exception
	{
		String urlString = getServiceAPIUrl("getRecordById", module);
		// recordId must be non-null. Its toString fills the placeholder.
		urlString = urlString.replace("{recordId}", recordId.toString());
		return executeMethod(urlString, DoHttpRequest.HttpMethod.GET, null, orgId, connection);
	}

	/**
	 * Sends dataMap as the JSON body of a POST to the module path.
	 */
	public Object create(Long orgId, String module, Map dataMap, String connection) throws Exception, JSONException
	{
		String urlString = getServiceAPIUrl("create", module);
		return executeMethod(urlString, DoHttpRequest.HttpMethod.POST, null, orgId, connection, dataMap);
	}

	public Object update(Long orgId, String module, Long recordId, Map dataMap, String connection) throws Exception, JSONException
	{
		String urlString = getServiceAPIUrl("update", module);
		urlString = urlString.replace("{recordId}", recordId.toString());
		// Uses PATCH, so only the fields present in dataMap are sent.
		return executeMethod(urlString, DoHttpRequest.HttpMethod.PATCH, null, orgId, connection, dataMap);
	}

	/**
	 * The parent module fills the first path segment and module the last. parentId must be
	 * non-null.
	 */
	public Object getRelatedRecords(Long orgId, String module,String parentmodule, Long parentId, Long from, Long limit, Map optionalMap, String connection) throws Exception
	{
		String urlString = getServiceAPIUrl("getRelatedRecords", module, parentmodule);
		urlString = urlString.replace("{parentId}", parentId.toString());
		Map<Object, Object> params = new HashMap<Object, Object>();
		if (from != null) {
			params.put("from", from.toString());
		}
		if (limit != null) {
			params.put("limit", limit.toString());
		}
		if (optionalMap != null) {
			params.putAll(optionalMap);
		}
		return executeMethod(urlString, DoHttpRequest.HttpMethod.GET, params, orgId, connection);
	}

	/**
	 * Takes optionalMap before from/limit, unlike getRecords. Merging still lets optionalMap
	 * override the paging keys.
	 */
	public Object searchRecords(Long orgId, String module, Map optionalMap, Long from, Long limit, String connection) throws Exception
	{
		String urlString = getServiceAPIUrl("searchRecords", module);
		Map<Object, Object> params = new HashMap<Object, Object>();
		if (from != null) {
			params.put("from", from.toString());
		}
		if (limit != null) {
			params.put("limit", limit.toString());
		}
		if (optionalMap != null) {
			params.putAll(optionalMap);
		}
		return executeMethod(urlString, DoHttpRequest.HttpMethod.GET, params, orgId, connection);
	}

	/**
	 * No module is passed because the template names the tickets path directly.
	 */
	public Object moveTicket(Long orgId, Long ticketId, Long departmentId, String connection) throws Exception
	{
		String urlString = getServiceAPIUrl("moveTicket");

		urlString = urlString.replace("{recordId}", ticketId.toString());
		// departmentId goes into the query string built into the template, not into params. Ticket
		// 5 to department 7 gives ".../tickets/5/move?departmentId=7".
		urlString = urlString.replace("{departmentId}", departmentId.toString());

		return executeMethod(urlString, DoHttpRequest.HttpMethod.POST, null, orgId, connection);
	}

	public Object splitTicket(Long orgId, Long ticketId, Long threadId, String connection) throws Exception
	{
		// Both ids are required. The thread id selects which thread of the ticket is split off.
		String urlString = getServiceAPIUrl("splitTicket");

		urlString = urlString.replace("{recordId}", ticketId.toString());
		urlString = urlString.replace("{threadId}", threadId.toString());
		return executeMethod(urlString, DoHttpRequest.HttpMethod.POST, null, orgId, connection);
	}

	public Object mergeTicket(Long orgId, Long ticketId, Map dataMap, String connection) throws Exception
	{
		String urlString = getServiceAPIUrl("mergeTicket");

		urlString = urlString.replace("{recordId}", ticketId.toString());
		// The ticket id goes in the path. What to merge comes only from dataMap, sent as the JSON
		// body.
		return executeMethod(urlString, DoHttpRequest.HttpMethod.POST, null, orgId, connection, dataMap);
	}

	public Object getRelatedRecordById(Long orgId, String module, Long recordId, String parentmodule, Long parentId,String connection) throws Exception
	{
		// Fills the path in the order parent module, parentId, module, recordId. All four must be
		// non-null.
		String urlString = getServiceAPIUrl("getRelatedRecordById", module, parentmodule);

		urlString = urlString.replace("{parentId}", parentId.toString());
		urlString = urlString.replace("{recordId}", recordId.toString());
		return executeMethod(urlString, DoHttpRequest.HttpMethod.GET, null, orgId, connection);
	}

	public Object createRelatedRecord(Long orgId, String module, String parentmodule, Long parentId, Map dataMap,String connection) throws Exception
	{
		String urlString = getServiceAPIUrl("createRelatedRecord", module, parentmodule);

		urlString = urlString.replace("{parentId}", parentId.toString());
		// POSTs dataMap under the parent record, so the new record is created in that parent's
		// context.
		return executeMethod(urlString, DoHttpRequest.HttpMethod.POST, null, orgId, connection, dataMap);
	}

	public Object updateRelatedRecord(Long orgId, String module, Long recordId, String parentmodule, Long parentId, Map dataMap, String connection) throws Exception
	{
		String urlString = getServiceAPIUrl("updateRelatedRecord", module, parentmodule);

		urlString = urlString.replace("{parentId}", parentId.toString());
		urlString = urlString.replace("{recordId}", recordId.toString());
		// PATCHes one related record. Both ids are replaced in the URL before the request is sent.
		return executeMethod(urlString, DoHttpRequest.HttpMethod.PATCH, null, orgId, connection, dataMap);
	}
	
}
