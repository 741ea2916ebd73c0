/*
 * Wraps the REST API of an e-signature service for script callers. Each public method builds a URL
 * under the configured base plus "/api/v1", gets authorization headers from getOAuthHeader, sends
 * the request and turns the JSON reply into a map. Most overloads only fill missing optional
 * arguments with null and delegate to the longest form. Plain GET and POST calls share
 * executeMethod, while uploads and updates build multipart requests by hand from a file part map
 * and a string part map. The app id parsed in the constructor and the details map are used by
 * every call to pick the connection and add caller-IP headers.
 */
package com.zoho.creator.deluge.services.integration.internal;

import com.zoho.creator.deluge.WEClientServiceFactory;
import com.zoho.creator.deluge.httpclient.DoHttpRequest;
import com.zoho.creator.deluge.httpclient.DoHttpRequest.HttpMethod;
import com.zoho.creator.deluge.httpclient.file.File;
import com.zoho.creator.deluge.integration.AbstractInternalService;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;

public class ZohoSign extends AbstractInternalService {

	/**
	 * Extra request settings, passed to DoHttpRequest only by executeMethod; the multipart upload
	 * and update paths do not pass them.
	 */
	private Map<String, Object> enabledProperties = null;

	/**
	 * Caller details, read for "appid" in the constructor, "adminscope" when resolving a stored
	 * file, and "IPAddress" when building headers.
	 */
	private Map<String, String> detailsMap;

	private Long appId;

	private static final Logger LOGGER = Logger.getLogger(ZohoSign.class.getName());

	public ZohoSign(Map<String, String> detailsMap, Map<String, Object> enabledProperties) {
		this.detailsMap = detailsMap;
		this.enabledProperties = enabledProperties;
		// Parsed once so every connection lookup and validation uses the same app id. It stays
		// null when no details or no "appid" key are given, and a non-numeric value makes
		// Long.valueOf throw NumberFormatException here.
		appId = (detailsMap != null && detailsMap.containsKey("appid")) ? Long.valueOf(detailsMap.get("appid")) : null;
	}

	private  String getServiceAPIUrl()
	{
		// Every endpoint path in this class is appended to this versioned base, for example base +
		// "/api/v1" + "/requests".
		String urlString = IEClientFactory.getInstance().getClientProperties().getIntegrationUrl("integrationZohoSignUrl") + "/api/v1";
		return urlString;
	}

	public Map<String,Object> uploadDocument(File content) throws Exception {
		return uploadDocument(content, null);
	}

	public Map<String,Object> uploadDocument(File content, Map<String,Object> optionalMap) throws Exception
	{
		return uploadDocument(content, optionalMap, null);
	}

	/**
	 * Sends one file as the multipart part "file" and each optional entry as a string part whose
	 * "content" is the value's toString, so {"data": 5} becomes {"data": {"content": "5"}}.
	 * Headers are gathered before the body is built, so a connection that fails validation stops
	 * the call before any request is sent. The reply from invokeUrl is cast to HashMap, so a reply
	 * of another type fails with ClassCastException.
	 */
	public Map<String,Object> uploadDocument(File content,Map<String,Object> optionalMap, String connectionLinkName) throws Exception
	{
		HashMap<String,File> filePart = new HashMap<>();
		filePart.put("file",content);
		Map<String,String> headerMap = new HashMap<String,String>();
		try{
			headerMap.putAll(getOAuthHeader(connectionLinkName));
		} catch (ValidationException exception) {
			populateLogDetails("ZohoSign", "Error");
			exception.setLogDetails(getLogDetails());
			throw exception;
		}
		// Set after the auth headers, so it replaces any Content-Type the connection supplies.
		headerMap.put("Content-Type", "multipart/form-data");
		Map<String,Map<String,String>> stringPartMap = new HashMap<String,Map<String,String>>();
		if(optionalMap != null){
			for (Map.Entry<String, Object> requestParams : optionalMap.entrySet()) {
				Map<String,String> stringPartDetails = new HashMap<String,String>();
				stringPartDetails.put("content", requestParams.getValue().toString());
				stringPartMap.put(requestParams.getKey(), stringPartDetails);
			}
		}
		String apiurl = getServiceAPIUrl()+"/requests";
		Map<String, Object> response  = (HashMap) WEClientServiceFactory.getInstance().invokeUrl(apiurl,"POST", headerMap, filePart, stringPartMap);
		return response;
	}

	public Map<String,Object> uploadDocument(String content) throws Exception {
		return uploadDocument(content, null);
	}
	public Map<String,Object> uploadDocument(String content,Map optionalMap) throws Exception{
		return uploadDocument(content, optionalMap, null);
	}

		/**
		 * Resolves content first as a stored file at "/" + content under the details map's
		 * "adminscope". If that lookup yields nothing, content is instead opened as a stream
		 * through the web client and sent under the fixed name "text.doc". Both paths end in the
		 * single-file upload.
		 */
		public Map<String,Object> uploadDocument(String content,Map optionalMap, String connectionLinkName) throws Exception
		{
			Map fileDet = null;
			String adminscope = detailsMap.get("adminscope");
			fileDet = IEClientFactory.getInstance().getClientServiceInfo().getFileContent("/"+content, adminscope);
			if (fileDet == null || fileDet.isEmpty()) {
				InputStream is = WEClientServiceFactory.getInstance().getInputStream(content);
				File file = new File("text.doc", is);
				return uploadDocument(file, optionalMap, connectionLinkName);
			}
			// A stored file was found: its bytes, name and type are copied into a new File; a
			// missing "filetype" entry becomes the text "null" through string concatenation.
			byte[] bytes = (byte[])(byte[])fileDet.get("filecontent");
			File file = new File();
			file.setName(fileDet.get("filename").toString());
			file.setContentByteArray(bytes);
			file.setFormat(fileDet.get("filetype")+"");
			return uploadDocument(file, optionalMap, connectionLinkName);
		}

	public Map<String,Object> uploadDocument(List<File> files) throws Exception {
		return uploadDocument(files, null);
	}

	public Map<String,Object> uploadDocument(List<File> fileList,Map<String,Object> optionalMap) throws Exception {
		return uploadDocument(fileList, optionalMap, null);
	}

	/**
	 * Sends several files in one POST. Map keys must differ, so files are stored as "files0",
	 * "files1" and so on, while each file's multipart field name is set to "file", so all of them
	 * arrive under the same field. An empty list sends only the string parts. Unlike the
	 * single-file form, it executes DoHttpRequest directly and parses the entity text with
	 * stringToMap.
	 */
	public Map<String,Object> uploadDocument(List<File> fileList,Map<String,Object> optionalMap, String connectionLinkName) throws Exception
	{
		HashMap<String,File> filePart = new HashMap<>();
		for (int i = 0; i < fileList.size(); i++)
		{
			File eachFile = fileList.get(i);
			// Changes the caller's File objects in place.
			eachFile.setMultiPartFieldName("file");
			filePart.put("files"+i,eachFile);
		}
		Map<String,String> headerMap = new HashMap<String,String>();
		try{
			headerMap.putAll(getOAuthHeader(connectionLinkName));
		} catch (ValidationException exception) {
			populateLogDetails("ZohoSign", "Error");
			exception.setLogDetails(getLogDetails());
			throw exception;
		}
		headerMap.put("Content-Type", "multipart/form-data");
		Map<String,Map<String,String>> stringPartMap = new HashMap<String,Map<String,String>>();
		if(optionalMap != null){
			for (Map.Entry<String, Object> requestParams : optionalMap.entrySet()) {
				Map<String,String> stringPartDetails = new HashMap<String,String>();
				stringPartDetails.put("content", requestParams.getValue().toString());
				stringPartMap.put(requestParams.getKey(), stringPartDetails);
			}
		}
		String apiurl = getServiceAPIUrl()+"/requests";

		DoHttpRequest request = new DoHttpRequest(apiurl, HttpMethod.POST, null);
		request.setStringPart(stringPartMap);
		request.setFileStreamMap(filePart);
		request.setHeaders(headerMap);
		request.setProxy(false);

		String responseString = EntityUtils.toString(request.execute().getEntity());
		return WEClientServiceFactory.getInstance().stringToMap(responseString);
	}

	public Map<String,Object> getFieldIds() throws Exception
	{
		return getFieldIds(null);
	}

	public Map<String,Object> getFieldIds(String connectionLinkName) throws Exception {
		String url = getServiceAPIUrl()+"/fieldtypes";
		// Passes an empty map rather than null as request data, as the other parameterless GET
		// calls do.
		return executeMethod(url, HttpMethod.GET, new HashMap<String,Object>(), connectionLinkName);
	}

	public Map<String,Object> submitRequest(Long requestID, Map fieldMap) throws Exception
	{
		return submitRequest(requestID, fieldMap, null);
	}

	public Map<String,Object> submitRequest(Long requestID, Map fieldMap, String connectionLinkName) throws Exception
	{
		String url = getServiceAPIUrl()+"/requests/"+requestID+"/submit";
		return executeMethod(url, HttpMethod.POST, fieldMap, connectionLinkName);
	}

	public Object downloadDoc(Long requestID) throws Exception
	{
		return downloadDoc(requestID, null);
	}

	/**
	 * Fetches the request's PDF. When the web client returns anything other than a File, the fixed
	 * text "Invalid RequestID" is returned instead of an exception, so callers must check the
	 * result's type.
	 */
	public Object downloadDoc(Long requestID, String connectionLinkName) throws Exception
	{
		String url = getServiceAPIUrl()+"/requests/"+requestID+"/pdf";
		Map<String,String> headerMap = new HashMap<String,String>();
		try{
			headerMap.putAll(getOAuthHeader(connectionLinkName));
		} catch (ValidationException exception) {
			populateLogDetails("ZohoSign", "Error");
			exception.setLogDetails(getLogDetails());
			throw exception;
		}
		com.zoho.creator.deluge.WEClientServiceInterface webClientInstance = WEClientServiceFactory.getInstance();
		Object resp = webClientInstance.invokeUrl(url,"GET",headerMap,null,null);
		if(resp instanceof File){
			return resp;
		}else{
			return "Invalid RequestID";			
		}
	}

	public Map<String,Object> getTemplatesList() throws Exception {
		return getTemplatesList(null);
	}

	public Map<String,Object> getTemplatesList(Map optionalMap) throws Exception{
		return getTemplatesList(optionalMap, null);
	}

	public Map<String,Object> getTemplatesList(Map optionalMap, String connectionlinkName) throws Exception{
		String url = getServiceAPIUrl()+"/templates";
		// optionalMap is passed through as the request data map and is null when the shorter
		// overloads are used.
		return executeMethod(url, HttpMethod.GET, optionalMap, connectionlinkName);
	}

	public Map<String,Object> getTemplateById(Long templateID) throws Exception
	{
		return getTemplateById(templateID, null);
	}

	public Map<String,Object> getTemplateById(Long templateID, String connectionLinkName) throws Exception
	{
		String url = getServiceAPIUrl()+"/templates/"+templateID;
		return executeMethod(url, HttpMethod.GET, new HashMap<String,Object>(), connectionLinkName);
	}

	public Map<String,Object> createDocumentUsingTemplate(Long templateID, Map fieldMap) throws Exception
	{
		return createDocumentUsingTemplate(templateID, fieldMap, null);
	}

	public Map<String,Object> createDocumentUsingTemplate(Long templateID, Map fieldMap, String connectionLinkName) throws Exception
	{
		String url = getServiceAPIUrl()+"/templates/"+templateID+"/createdocument";
		return executeMethod(url, HttpMethod.POST, fieldMap, connectionLinkName);
	}

	public Map<String,Object> getDocumentById(Long requestId) throws Exception
	{
		return getDocumentById(requestId, null);
	}

	public Map<String,Object> getDocumentById(Long requestId, String connectionLinkName) throws Exception
	{
		String url = getServiceAPIUrl()+"/requests/"+requestId;
		return executeMethod(url, HttpMethod.GET, new HashMap<String,Object>(), connectionLinkName);
	}

	public Map<String,Object> updateDocument(Long requestID, Map<String,Object> fieldMap) throws Exception
	{
		return updateDocument(requestID, fieldMap, null);
	}

	/**
	 * Updates a request with a multipart PUT. The fields are copied first, so removing "file"
	 * leaves the caller's map intact. A "file" value may be one File (part "file") or a list of
	 * Files (parts "files0", "files1" and so on, all with field name "file"); a value of any other
	 * type is dropped. Every remaining entry becomes a string part, so {"file": f, "request_name":
	 * "x"} yields one file part and {"request_name": {"content": "x"}}.
	 */
	public Map<String,Object> updateDocument(Long requestID, Map<String,Object> fieldMap, String connectionLinkName) throws Exception
	{
		Map<String,Object> tempFieldMap = new HashMap<String,Object>();
		HashMap<String,File> filePart = new HashMap<>();
		Map<String,Map<String,String>> stringPartMap = new HashMap<String,Map<String,String>>();
		tempFieldMap.putAll(fieldMap);
		if(tempFieldMap != null )
		{
			if(tempFieldMap.containsKey("file")){
				if(tempFieldMap.get("file") instanceof File){
					filePart.put("file",(File)tempFieldMap.get("file"));
				}else if (tempFieldMap.get("file") instanceof List){
					List<File> fileList = (List<File>)(tempFieldMap.get("file"));
					for (int i = 0; i < fileList.size(); i++)
					{
						File eachFile = fileList.get(i);
						eachFile.setMultiPartFieldName("file");
						filePart.put("files"+i,eachFile);
					}
				}
				// Removed so the file value is not also sent as a string part through toString.
				tempFieldMap.remove("file");
			}
			tempFieldMap.keySet().iterator();
			for (Map.Entry<String, Object> requestParams : tempFieldMap.entrySet()) {
				Map<String,String> stringPartDetails = new HashMap<String,String>();
				stringPartDetails.put("content", requestParams.getValue().toString());
				stringPartMap.put(requestParams.getKey(), stringPartDetails);
			}	
		}
		Map<String,String> headerMap = new HashMap<String,String>();
		try{
			headerMap.putAll(getOAuthHeader(connectionLinkName));
		} catch (ValidationException exception) {
			populateLogDetails("ZohoSign", "Error");
			exception.setLogDetails(getLogDetails());
			throw exception;
		}
		headerMap.put("Content-Type", "multipart/form-data");
		String apiurl = getServiceAPIUrl()+"/requests/"+requestID;
		DoHttpRequest requestObj= new DoHttpRequest(apiurl,HttpMethod.PUT,null);
		requestObj.setProxy(false);
		requestObj.setHeaders(headerMap);
		requestObj.setFileStreamMap(filePart);
		requestObj.setStringPart(stringPartMap);

		String responseString = EntityUtils.toString(requestObj.execute().getEntity());
		return WEClientServiceFactory.getInstance().stringToMap(responseString);
	}

	/**
	 * Shared path for calls without multipart: sends dataMap with enabledProperties, parses the
	 * response text into a map and closes the response in finally. The header lookup runs inside
	 * the try, so a ValidationException from it gets log details attached before it is rethrown;
	 * other exceptions pass through unchanged.
	 */
	public Map<String,Object> executeMethod(String url,HttpMethod method,Map dataMap, String connectionLinkName) throws Exception
	{
		CloseableHttpResponse httpResp = null;
		Map<String,Object> retMap = new HashMap<String,Object>();
		String responseString = "";
		try{
			DoHttpRequest request = new DoHttpRequest(url, method, dataMap, enabledProperties);
			request.setProxy(false);
			request.setHeaders(getOAuthHeader(connectionLinkName));
			httpResp = request.execute();
			responseString = EntityUtils.toString(httpResp.getEntity());
			retMap = WEClientServiceFactory.getInstance().stringToMap(responseString);
		}	catch (ValidationException exception) {
			populateLogDetails("ZohoSign", "Error");
			exception.setLogDetails(getLogDetails());
			throw exception;
		} catch (Exception e) {
			throw  e;
		} finally {
			if(httpResp != null)
			{
				httpResp.close();
			}
		}
		return retMap;
	}
	
	/**
	 * Builds the auth headers. With a connection link name, that connection is loaded for this app
	 * and validated; a ValidationException propagates, while any other error is logged and leaves
	 * the map empty. Without a name, the service's system connection is used, and every error
	 * there, failed validation included, is only logged at INFO, so the request goes out without
	 * auth headers. The caller IP and its signature are added only when the details hold
	 * "IPAddress" and a current request is present.
	 */
	public Map<String, String> getOAuthHeader(String connectionLinkName) throws Exception {
		Map<String, String> headers = new HashMap<String, String>();
		if (connectionLinkName != null) {
			try {
				ZCConnection connection = ZCConnection.getInstance(connectionLinkName, appId);
				validateConnection(connection, appId);
				headers = connection.getAuthInfo().getHeaderMap();
			} catch (ValidationException exception) {
				throw exception;
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE," ZohoSign ------exception while connectining--------",e);
			}
		} else { 
			try{
				ZCConnection systemConnection =ZCConnection.getInstance(Connections.SystemService.ZOHOSIGN);
				if(systemConnection!=null){
					validateConnection(systemConnection, appId);
					headers = systemConnection.getAuthInfo().getHeaderMap();
				}
			}
			catch(Exception ex){
				LOGGER.log(Level.INFO, "EXCEPTION IN GENERATING THE USERACCESS TOKEN IN SIGN: : : {0}",ex.getMessage());
			}			
		}
		if (detailsMap.containsKey("IPAddress") && IEClientFactory.getInstance().getClientAccountsInfo().isCurrentRequestPresent()) {
			headers.put("REMOTE_USER_IP", detailsMap.get("IPAddress"));
			headers.put("Z-SIGNED_REMOTE_USER_IP", IEClientFactory.getInstance().getClientAccountsInfo().generateRemoteUserIPSignature());
		}
		return headers;
	}
}
