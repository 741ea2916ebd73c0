/*
 * Builds one outbound HTTP request with Apache HttpClient from settings stored on the instance,
 * sends it, and returns the open response. The settings are the URL, the method, parameters,
 * headers and one of several body kinds. Callers set everything through the constructors and
 * setters, then call execute(). execute() checks the scheme and decides whether to use a proxy,
 * which may also change http to https. createRequest then picks the body and attaches headers, and
 * a client and RequestConfig with timeouts are built before sending. execute rewrites the url,
 * setProxy, headers and timeout fields, so an instance reflects its last run.
 */
package com.zoho.creator.deluge.httpclient;

import com.zoho.creator.deluge.WEClientServiceFactory;
import com.zoho.creator.deluge.httpclient.file.File;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.EntityBuilder;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.FormBodyPartBuilder;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.execchain.RequestAbortedException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContexts;

public class DoHttpRequest 
{
    
    private static final Logger LOGGER = Logger.getLogger(DoHttpRequest.class.getName());
	
	/**
	 * Chooses the request class in createRequest. GET falls to the switch default, and GET, DELETE
	 * and HEAD carry params in the query string.
	 */
	public enum HttpMethod {GET,POST,PUT,DELETE,HEAD,PATCH}
	/**
	 * Maps each name to the MIME string that setRequestBody(String, ContentType) stores as
	 * contentTypeString for the raw StringEntity.
	 */
	public enum ContentType {
		XML("application/xml"),
		JSON("application/json"),
		PROPERTIES("application/octet-stream"), 
		HTML("application/html"),
		XMLTEXT("text/xml"),
		PLAINTEXT("text/plain"),;

		private String contentType;
		
		private ContentType(String contentType)
		{
			this.contentType=contentType;
		}
		
		public  String getContentType()
		{
			return this.contentType;
		}
	}
        
        // Proxy use requested by the caller; combined with the server settings when the request is executed
	private boolean setProxy=true; 
	/**
	 * For GET, DELETE and HEAD these are appended to the URL. For POST, PUT and PATCH they become
	 * url-encoded form fields. Values that are Maps are turned into strings before sending.
	 */
	private Map<Object,Object> params;
	/**
	 * This is the caller's own map, used as is: buildMultiPartEntity appends a boundary to its
	 * Content-Type entry, and addAdditionalHeaders puts an extra entry into it or creates it when
	 * null.
	 */
	private Map<String,String> headers;
	/**
	 * Sent as a streamed body only when no raw body, multipart part or byte content is set.
	 */
	private InputStream requestBodyStream;
	private byte[] fileContent;
	private String url;
	private HttpMethod method;
	/**
	 * MIME type paired with requestBody. Both are always set together by the setRequestBody
	 * overloads.
	 */
	private String contentTypeString;
	private String requestBody;
	/**
	 * Feature flags read through hasUserPropertyEnabled. Values are expected to be Boolean.
	 */
	private Map<String, Object> userSettings;
	private Map<String,File> filePartMap;
	private Map<String,Map<String,String>> stringPartMap;
	/**
	 * Socket and connection timeouts in milliseconds. Zero or a negative value means
	 * getRequestConfigurations substitutes its default.
	 */
	private int socketTimeout;
	private int connectionTimeOut;
	private int connectionReqTimeOut;
	
	public DoHttpRequest(String url, HttpMethod method)
	{
		this(url, method, null);
	}
	
	public DoHttpRequest(String url, HttpMethod method, Map<Object, Object> params)
	{
		this(url, method, params, null);
	}
	
	/**
	 * headers start null, and params or enabledProperties may be null; each later use checks for
	 * null first.
	 */
	public DoHttpRequest(String url, HttpMethod method, Map<Object, Object> params, Map<String, Object> enabledProperties)
	{
		this.url=url;
		this.method=method;
		this.params=params;
		this.headers=null;
		userSettings = enabledProperties;
	}

	public void setUrl(String url)
	{
		this.url=url;
	}
	
	public String getUrl()
	{
		return url;
	}
	
	public String getBaseUrl()
    {
        if (url != null) {
            int index = url.indexOf("?");
            return index == -1 ? url : url.substring(0, index);
        }

        return null;
    }
	
	public String getMethod()
	{
		return method.toString();
	}
		
	/**
	 * Creates the part map on first use. A repeated fieldName replaces the earlier file, since the
	 * map is keyed by field name.
	 */
	public void setFileStream(String fieldName, String fileName,InputStream is) throws IOException {

		if(filePartMap==null)
		{
			filePartMap=new HashMap<>();
		}
		filePartMap.put(fieldName, new File(fileName, is));
    }

	/**
	 * Replaces any parts added through setFileStream. The given map is stored by reference, not
	 * copied.
	 */
	public void setFileStreamMap(Map<String,File> filePartMap) {

		this.filePartMap=filePartMap;   
	}
	
	/**
	 * buildMultiPartEntity reads the inner map keys "content", "contentType" and "encodingType". A
	 * repeated fieldName replaces the earlier entry.
	 */
	public void setStringPart(String fieldName, Map<String,String> stringPartContnent) {

		if(stringPartMap==null)
		{
			stringPartMap=new HashMap<>();
		}
		stringPartMap.put(fieldName, stringPartContnent);
    }

	public void setStringPart(Map<String,Map<String,String>> stringPartMap) {

		this.stringPartMap=stringPartMap;   
	}
	
	public void setHeaders(Map<String,String> headers)
	{
		this.headers=headers;
	}

        public void setProxy(boolean setProxy)
	{
		this.setProxy=setProxy;
	}
	
	/**
	 * A non-empty raw body wins over multipart parts, byte content and streams in setEntity.
	 */
	public void setRequestBody(String requestBody,ContentType contentType)
	{
		this.requestBody=requestBody;
		this.contentTypeString=contentType.getContentType();
	}
	
	public void setRequestBody(String requestBody,String contentType)
	{
		this.requestBody=requestBody;
		this.contentTypeString=contentType;
	}
		
	/**
	 * A null or zero-length array counts as no content in setEntity and buildBinaryEntity.
	 */
	public void setFileContent(byte[] bytes)
	{
		this.fileContent=bytes;
	}
	
	public void setSocketTimeout(int socketTimeout)
	{
		this.socketTimeout=socketTimeout;
	}
        
        public int getSocketTimeOut()
        {
             return this.socketTimeout;
        }
	
	public void setConnectionTimeOut(int connectionTimeOut)
	{
		this.connectionTimeOut=connectionTimeOut;
	}
        
        public int getConnectionTimeout()
        {
            return this.connectionTimeOut;
        }
	
	public void setConnectionReqTimeOut(int connectionReqTimeOut)
	{
		this.connectionReqTimeOut=connectionReqTimeOut;
	}
	
	public CloseableHttpResponse execute() throws Exception
	{
            LOGGER.log(Level.INFO, "Proxy setting:::::Request url in DoHttpRequest::;::::1111:::::::::::{0}", getBaseUrl());
            if(url != null && (url.startsWith("http:") || url.startsWith("https:")))
	{
		return execute(url);		
	}
	else
	{
		return null;
	}
            
	}
	
	private String constructUrl(String url) throws Exception
	{
		if(params!=null && !params.isEmpty())
		{
			String paramString = getQueryParamString(params);
			url=url+(url.contains("?")?"&":"?")+paramString;			
		}		
		return url;
	}
	
	/**
	 * Turns every param into a form field encoded as UTF-8. A Map value is flattened by the
	 * service factory. For POST, the enableNestedMapFix flag chooses between two serializers;
	 * other methods pass the flag into mapToString. A null value is kept as a field with a null
	 * value.
	 */
	private void buildUrlEncodedEntity(HttpEntityEnclosingRequestBase httpEntityEnclosingRequestBase) throws UnsupportedEncodingException
	{
		if(params!=null)
		{
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
 			
			Iterator<Object> ie=params.keySet().iterator();
			while(ie.hasNext())
			{
				Object key=ie.next();
				Object value=params.get(key);
				if(value instanceof Map)
				{
					if(method==HttpMethod.POST)
					{
						value=hasUserPropertyEnabled("enableNestedMapFix")?WEClientServiceFactory.getInstance().getTSHashMapToString((HashMap)value):WEClientServiceFactory.getInstance().mapToString((HashMap)value,false);
					}
					else
					{
						value=WEClientServiceFactory.getInstance().mapToString((HashMap)value,hasUserPropertyEnabled("enableNestedMapFix"));
					}
										
				}
				
				postParameters.add(new BasicNameValuePair(key.toString(), value!=null?value.toString():null));
			}
			
			
			// setEntity calls this first, so any raw, multipart or binary body built afterward
			// replaces this form entity and the params are not sent.
			httpEntityEnclosingRequestBase.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
		}
	}
	
	private void buildRawEntity(HttpEntityEnclosingRequestBase httpEntityEnclosingRequestBase)
	{
		if(requestBody!=null && !requestBody.isEmpty())
		{
			// The body is encoded as UTF-8 regardless of contentTypeString, which supplies only
			// the MIME type.
			httpEntityEnclosingRequestBase.setEntity(new StringEntity(requestBody,org.apache.http.entity.ContentType.create(contentTypeString,MIME.UTF8_CHARSET)));
		}
	}
	
	private void buildMultiPartEntity(HttpEntityEnclosingRequestBase httpEntityEnclosingRequestBase)
	{
		if((filePartMap!=null && !filePartMap.isEmpty()) || (stringPartMap!=null && !stringPartMap.isEmpty()))
		{
			// BROWSER_COMPATIBLE mode writes only the Content-Disposition and Content-Type part
			// headers, with the builder charset set to UTF-8.
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setCharset(MIME.UTF8_CHARSET);
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			
			if(stringPartMap!=null && !stringPartMap.isEmpty())
			{
				Iterator<String> keyItr=stringPartMap.keySet().iterator();
				while(keyItr.hasNext())
				{
					String fileFieldName=keyItr.next();
					Map<String,String> stringMap=stringPartMap.get(fileFieldName);
					// String parts differ by method. POST defaults to text/plain and passes
					// encodingType as the charset name, which may be null. PUT and PATCH only log
					// encodingType and use text/plain with no explicit charset when contentType is
					// absent.
					if (method == HttpMethod.POST) {
						String contentType = stringMap.containsKey("contentType") ? stringMap.get("contentType") : org.apache.http.entity.ContentType.TEXT_PLAIN.getMimeType();
						String encodingType = stringMap.containsKey("encodingType") ? stringMap.get("encodingType")
								: null;
						if (encodingType != null)
						{
						    LOGGER.log(Level.SEVERE, "---encodingType used for POST----");
						}
						builder.addTextBody(fileFieldName, stringMap.get("content"),  org.apache.http.entity.ContentType.create(contentType,encodingType));
					} else if (method == HttpMethod.PUT) {
						String contentType = stringMap.containsKey("contentType") ? stringMap.get("contentType")
								: null;
						String encodingType = stringMap.containsKey("encodingType") ? stringMap.get("encodingType")
								: null;
						if (encodingType != null)
						{
						    LOGGER.log(Level.SEVERE, "---encodingType used for PUT----");
						}
						if (contentType != null)
							builder.addTextBody(fileFieldName, stringMap.get("content"),  org.apache.http.entity.ContentType.create(contentType));
						else
							builder.addTextBody(fileFieldName, stringMap.get("content"),
									org.apache.http.entity.ContentType.TEXT_PLAIN);

					} else if (method == HttpMethod.PATCH) {
						String contentType = stringMap.containsKey("contentType") ? stringMap.get("contentType")
								: null;
						if (stringMap.containsKey("encodingType") && stringMap.get("encodingType") != null) {
							LOGGER.log(Level.SEVERE, "---encodingType used for PATCH----");
						}
						if (contentType != null) {
							builder.addTextBody(fileFieldName, stringMap.get("content"), org.apache.http.entity.ContentType.create(contentType));
						} else {
							builder.addTextBody(fileFieldName, stringMap.get("content"),
									org.apache.http.entity.ContentType.TEXT_PLAIN);
						}
					}
				}
			}
			
			if(filePartMap!=null && !filePartMap.isEmpty())
			{
				Iterator<String> keyItr=filePartMap.keySet().iterator();
				while(keyItr.hasNext())
				{
					String fileFieldName=keyItr.next();
					   File file = filePartMap.get(fileFieldName);
					   // A field name carried by the File itself overrides the map key it was
					   // stored under.
					   fileFieldName = file.getMultiPartFieldName()!=null?file.getMultiPartFieldName():fileFieldName;
					   // A POST file part uses the file's format as its MIME type, or
					   // application/octet-stream when no format is given, and carries the file
					   // name as the part filename.
					   if(method==HttpMethod.POST)
					   {
						    org.apache.http.entity.ContentType contentType = null;
                            if (file.getFormat() != null) {
                                contentType = org.apache.http.entity.ContentType.create(file.getFormat());
                            } else {

                                contentType = org.apache.http.entity.ContentType.DEFAULT_BINARY;
                            }

                            ContentBody body = new ByteArrayBody(file.getContentByteArray(), contentType, file.getName());
                            FormBodyPart frmBodyPart = FormBodyPartBuilder.create(fileFieldName, body).build();
                            builder.addPart(frmBodyPart);
						   
					   }
					   else if(method==HttpMethod.PUT || method==HttpMethod.PATCH)
					   {
						   if(file.getFormat()!=null)
						   {
						       LOGGER.log(Level.WARNING, "---file format check used for PUT PATCH----");
						   }
		     			   // A PUT or PATCH file part is always labelled multipart/form-data with
		     			   // UTF-8, ignoring the file format. The file name is re-decoded from
		     			   // platform-default bytes as UTF-8.
		     			   ContentBody body = new ByteArrayBody(file.getContentByteArray(), org.apache.http.entity.ContentType.create(org.apache.http.entity.ContentType.MULTIPART_FORM_DATA.getMimeType(),MIME.UTF8_CHARSET), new String(file.getName().getBytes(), MIME.UTF8_CHARSET));
			
						   FormBodyPart frmBodyPart = FormBodyPartBuilder.create(fileFieldName, body).build();
	                       builder.addPart(frmBodyPart);
					   }					   
				}				
			}			
			
			HttpEntity entity=builder.build();
			httpEntityEnclosingRequestBase.setEntity(entity);
			
							
			// Takes everything after "boundary=" in the generated Content-Type. For example
			// "multipart/form-data; boundary=abc; charset=UTF-8" gives "abc; charset=UTF-8", which
			// POST then cuts at ';' to "abc".
			String boundary=entity.getContentType().getValue();
			boundary=boundary.substring(boundary.indexOf("boundary=")+"boundary=".length());
			if(method==HttpMethod.POST)
			{
				boundary=boundary.contains(";")?boundary.split(";")[0]:boundary;				
			}
			
			// The caller's Content-Type header would otherwise replace the generated one without a
			// boundary. Appending it here, before attachHeaders copies headers, keeps the sent
			// header matching the body. The key match is exact-case.
			if(headers!=null)
			{
				for(Map.Entry<String, String> entry:headers.entrySet())
				{
					if(entry.getKey().equals(MIME.CONTENT_TYPE))
					{
						entry.setValue(entry.getValue()+"; boundary="+boundary);
					}
						
				}
			}
		}
	}
	
	/**
	 * Byte content takes priority over the stream, and methods without a body are ignored.
	 */
	private void buildBinaryEntity(HttpEntityEnclosingRequestBase httpEntityEnclosingRequestBase)
	{
		if(method==HttpMethod.POST || method==HttpMethod.PUT || method==HttpMethod.PATCH)
		{
			 if(fileContent!=null && fileContent.length>0)
			{
				 httpEntityEnclosingRequestBase.setEntity(EntityBuilder.create().setBinary(fileContent).build());
			}
			else if(requestBodyStream!=null)
			{
				httpEntityEnclosingRequestBase.setEntity(new InputStreamEntity(requestBodyStream));
			}
		}		
	}
	
	/**
	 * Adds the API-info header to the map first, then copies every header except Host (matched
	 * case-insensitively), logging when a Cookie is forwarded. The from-service default is added
	 * only when the map exists and lacks that exact-case key.
	 */
	private void attachHeaders(HttpRequestBase request)
	{
		String url = request.getURI().toString();
		addAdditionalHeaders(url);
		if(headers!=null)
		{
			for(Map.Entry<String, String> entry: headers.entrySet())
			{
				if(!entry.getKey().toLowerCase().equals("host"))
					{
					if(entry.getKey().toLowerCase().equals("cookie"))
                                        LOGGER.log(Level.SEVERE,"------Do Http Request Cookie(restricted)");
					request.addHeader(entry.getKey(), entry.getValue());
					}
			}
			
			if(!headers.containsKey("X-ZOHO-FROMSERVICE"))
			{
				request.addHeader("X-ZOHO-FROMSERVICE","ZohoCreator");
			}
		}
		
	}
	
	/**
	 * Asks the client service for extra data about this URL and sends it, serialized to one
	 * string, as a single header. The header map is created if the caller set none.
	 */
	private void addAdditionalHeaders(String url) {
		IEClientServiceInterface ieClientService = IEClientFactory.getInstance();
		Map<String, Object> addHeaders = ieClientService.getClientServiceInfo().getAdditionalHeaders(url);
		if(addHeaders != null)
		{
			headers = headers != null ? headers : new HashMap<>();
			headers.put("X-ZOHO-CREATOR-API-INFO", WEClientServiceFactory.getInstance().getTSHashMapToString((HashMap)addHeaders));
		}
	}
	
	/**
	 * Chooses the body in a fixed priority: raw text, then multipart, then byte array, then
	 * stream. For example, a POST with params and a requestBody sends only the requestBody,
	 * because the form entity set first is replaced.
	 */
	private void setEntity(HttpEntityEnclosingRequestBase request) throws UnsupportedEncodingException
	{
		buildUrlEncodedEntity(request);
		if(requestBody!=null && !requestBody.isEmpty())
		{
			buildRawEntity(request);
			
		}
		else if((filePartMap!=null && !filePartMap.isEmpty()) || (stringPartMap!=null && !stringPartMap.isEmpty()))
		{
			buildMultiPartEntity(request);
		}
		else if(fileContent!=null && fileContent.length>0)
		{
			buildBinaryEntity(request);
		}
		else if(requestBodyStream!=null)
		{
			buildBinaryEntity(request);
		}
	}
	
	/**
	 * Reads the url field, not a parameter, so the https upgrade that execute stores in this.url
	 * is what gets sent. Headers attach after the entity because multipart building edits the
	 * Content-Type header.
	 */
	private HttpRequestBase createRequest() throws Exception
	{
		HttpRequestBase request=null;
		
		switch(method)
		{
			case POST :		request = new HttpPost(url);
							setEntity((HttpEntityEnclosingRequestBase) request);
							break;
			
			case PUT :		request = new HttpPut(url);
							setEntity((HttpEntityEnclosingRequestBase) request);
							break;							
							
			case DELETE :	request = new HttpDelete(constructUrl(url));
							break;
			case HEAD :     request = new HttpHead(constructUrl(url));
                                        break;
                                        
			case PATCH :	request = new HttpPatch(url);
							setEntity((HttpEntityEnclosingRequestBase) request);
							break;
			default : 		request = new HttpGet(constructUrl(url));
							break;			
				
		}
		attachHeaders(request);
		return request;
	}
	
	/**
	 * Returns the open response, or null on any failure caught in the try. Errors thrown before
	 * the try, such as from createRequest, propagate to the caller.
	 */
	private CloseableHttpResponse execute(String url) throws Exception
	{
	      	 IEClientServiceInterface clientServiceInterface = IEClientFactory.getInstance();
		 IEClientServiceInfo clientServiceInfo = clientServiceInterface.getClientServiceInfo();
		 IEClientProperties clientProperties = clientServiceInterface.getClientProperties();
                 
                 // parseBoolean gives false for a missing or non-"true" property, so the proxy is
                 // used only if both the server property and the caller's flag allow it.
                 setProxy = Boolean.parseBoolean(clientProperties.getServerProperty("setProxyValue")) && setProxy;
                 // On-premise installs ignore both of those and ask per URL instead.
                 setProxy = clientServiceInfo.isOnPremiseVersion() ? clientServiceInfo.isProxyEnabledFor(url) : setProxy;
                        if (setProxy) {
                            String serviceName = IEClientFactory.getInstance().getClientInfo().getServiceName();
                            if ("zoho".equals(serviceName) && url.startsWith("http://")
                                    && (url.matches("http://.*\\.zoho.com.*") || url.matches("http://.*\\.zoho.eu.*"))) {
                                url = url.replaceFirst("http", "https");
                            }
                            if ("baihui".equals(serviceName) && url.startsWith("http://")
                                    && (url.matches("http://.*\\.baihui.com.*"))) {
                                url = url.replaceFirst("http", "https");
                            }
                            if ("skydesk".equals(serviceName) && url.startsWith("http://")
                                    && (url.matches("http://.*\\.skydesk.jp.*"))) {
                                url = url.replaceFirst("http", "https");
                            }
                            // Must be stored because createRequest builds from this.url rather
                            // than the local variable.
                            this.url = url;
                            LOGGER.log(Level.SEVERE, ":::::::::::::::::UrlString in DoHttpRequest after converstion::::::::::::{0}", url.contains("?") ? url.substring(0, url.indexOf("?")) : url);
                        }
                        // The internal-call check only adds a log line and does not change how the
                        // request is sent.
                        if(WEClientServiceFactory.getInstance().internalcall(url))
                        {
                         String internalUrl = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
                         LOGGER.log(Level.SEVERE, ":::::::::::::::::Internal URL call inside DoHttpRequest::::::::::::{0}", internalUrl);
                        }
                        HttpRequestBase request=createRequest();
                        CloseableHttpClient httpclient = null;
                        RequestConfig requestConfig = null;
                        CloseableHttpResponse response = null;
                        Long time = null;
                        try 
                        {
                        	httpclient = getHTTPClient(clientProperties);
                        	requestConfig = getRequestConfigurations(clientProperties);
                        	request.setConfig(requestConfig);
                        	// Elapsed time is wall-clock milliseconds around the execute call
                        	// only, excluding client and request building.
                        	time = System.currentTimeMillis();
                        	response = httpclient.execute(request);
                        	time=System.currentTimeMillis()-time;
                                // A 5xx status becomes an exception unless the service has removed
                                // response restriction. The generic catch below takes it, so the
                                // response is closed and null is returned.
                                if(response != null && response.getStatusLine().getStatusCode() >= 500 && !IEClientFactory.getInstance().getClientServiceInfo().isResponseRestrictionRemovedEnabled())
                                {
                                    LOGGER.log(Level.SEVERE, "::::::DoHttpRequest status >= 500 :: url:::{0}::::status code:::{1}", new String[] {url.contains("?") ? url.substring(0, url.indexOf("?")) : url, Integer.toString(response.getStatusLine().getStatusCode())});
                                    throw new Exception(response.getStatusLine().getReasonPhrase());
                                }
                                else
                                {
                                    LOGGER.log(Level.SEVERE, "::::::DoHttpRequest status success::::::::{0} ///// {1}", new Object[] {time/5000, time});  
                                }
                                return response;
                        }catch(SocketException | ConnectionClosedException | RequestAbortedException e){
                        	LOGGER.log(Level.SEVERE,"::::::DoHttpRequest socket error status failure::::::::",e);
                                WEClientServiceFactory.getInstance().fileError("socketexception");
                        }catch(Exception e){
                        	LOGGER.log(Level.SEVERE,"::::::DoHttpRequest status failure::::::::",e);
                        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
                        }
                        // Reached only on failure. On success the response and client stay open,
                        // and the caller owns the returned response and must close it.
                        if (response != null) {
                            try { response.close(); } catch (IOException ignored) { }
                        }
                        if (httpclient != null) {
                            try { httpclient.close(); } catch (IOException ignored) { }
                        }
                        return null;
	}
	
	
        /**
         * Allows TLS 1.0 to 1.2 with the default hostname verifier. A missing or non-numeric
         * proxyPort makes parseInt throw, and execute's catch turns that into a null result.
         */
        private CloseableHttpClient getHTTPClient(IEClientProperties clientProperties)
        {   
             SSLContext sslContext = SSLContexts.createDefault();
    
            SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
                        sslContext, new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"}, null, SSLConnectionSocketFactory.getDefaultHostnameVerifier());
                
                if (!setProxy)
                {
                       return HttpClientBuilder.create().setSSLSocketFactory(sslsf).build();
                }
                
                String host = clientProperties.getServerProperty("proxyHost");
        	int port = Integer.parseInt(clientProperties.getServerProperty("proxyPort"));
        	String username = clientProperties.getServerProperty("proxyUsername");
        	String password = clientProperties.getServerProperty("proxyPassword");
                
                // Masked password, only for logging
                String passencode = password != null ? password.replaceAll(".","*") : null;
                LOGGER.log(Level.SEVERE, "Proxy setting:: entered Proxy:::host:"+host+":::port:::"+port+"::::username::"+username+"::::password:::"+passencode);
			
			// The credentials are scoped to the proxy's host and port only. The proxy route itself
			// is set in getRequestConfigurations.
			AuthScope authScope = new AuthScope(host,port);
			UsernamePasswordCredentials userNamePwdCred = new UsernamePasswordCredentials(username, password);
			CredentialsProvider credsProvider = new BasicCredentialsProvider();
			credsProvider.setCredentials(authScope, userNamePwdCred);
                        return HttpClients.custom().setDefaultCredentialsProvider(credsProvider).setSSLSocketFactory(sslsf).build();
        
        }
        
        /**
         * Defaults are written back into the fields, so the getters report the effective values
         * after a run; e.g. socketTimeout 0 becomes 40000. This method reads the same proxyHost
         * and proxyPort properties as getHTTPClient, keeping the route and credentials matched.
         */
        private RequestConfig getRequestConfigurations(IEClientProperties clientProperties) 
        {
               socketTimeout =   socketTimeout > 0 ? socketTimeout : 40000;
               connectionTimeOut =  connectionTimeOut > 0 ? connectionTimeOut : 10000;
               connectionReqTimeOut =  connectionReqTimeOut > 0 ? connectionReqTimeOut : 10000;
               
           if (!setProxy)
                { 
                        return  RequestConfig.custom().setSocketTimeout(this.socketTimeout).setConnectTimeout(this.connectionTimeOut)
                                .setConnectionRequestTimeout(this.connectionReqTimeOut).build();
                        
                } 
                String host = clientProperties.getServerProperty("proxyHost");
        	int port = Integer.parseInt(clientProperties.getServerProperty("proxyPort"));
            	HttpHost proxy = new HttpHost(host, port);

                return  RequestConfig.custom().setProxy(proxy).setSocketTimeout(this.socketTimeout).setConnectTimeout(this.connectionTimeOut)
                       .setConnectionRequestTimeout(this.connectionReqTimeOut).build();
        }
        
        /**
         * Encodes each key and value with URLEncoder in UTF-8, turning Map values into JSON first.
         * A null value yields "key=". For example {q="a b", n=null} gives "q=a+b&n=", in the map's
         * iteration order.
         */
        public static String getQueryParamString(Map<Object, Object> params) throws Exception
		{
			StringBuffer buffer=new StringBuffer();
			Set<Map.Entry<Object, Object>> entrySet=params.entrySet();
			for(Iterator<Map.Entry<Object, Object>> ie=entrySet.iterator();ie.hasNext();)
			{
				Map.Entry<Object, Object> entry=ie.next();
				buffer.append(URLEncoder.encode(entry.getKey().toString(),"UTF-8"));
				buffer.append("=");
				Object entryValue = entry.getValue();
				if(entryValue != null)
				{
					if(entryValue instanceof Map)
					{
						entryValue=WEClientServiceFactory.getInstance().mapToJson((HashMap)entryValue);
					}				
					buffer.append(URLEncoder.encode(entryValue.toString(),"UTF-8"));
				}
				else
				{
					buffer.append("");
				}
				if(ie.hasNext())
				{
					buffer.append("&");
				}
			}
			return buffer.toString();
		}
        
        /**
         * True only when the key is present and its value is Boolean true. A non-Boolean value
         * throws ClassCastException, and a null value throws NullPointerException on unboxing.
         */
        public boolean hasUserPropertyEnabled(String key)
        {
            return userSettings != null && userSettings.containsKey(key) && (Boolean)userSettings.get(key);
        }
}
