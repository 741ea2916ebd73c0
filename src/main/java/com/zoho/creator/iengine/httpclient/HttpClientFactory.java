/*
 * Builds, configures and sends a single HTTP request through Apache HttpClient, while subclasses
 * picked by getInstance supply the method-specific request object through process(). Callers set
 * the URL, params, headers, a body and timeouts, then call execute(). execute() checks the scheme,
 * decides on proxy use from the client info, asks the subclass for the request, adds headers,
 * builds a client with TLS and timeout configuration, and wraps the response. Each body setter
 * also switches bodyType, and the protected buildEntity turns the body chosen that way into an
 * entity. Static helpers encode query strings onto URLs and close resources quietly.
 */
package com.zoho.creator.iengine.httpclient;

import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.io.Closeable;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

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
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContexts;

public abstract class HttpClientFactory
{
	protected static final Logger LOGGER = Logger.getLogger(HttpClientFactory.class.getName());
	
	/**
	 * Client service, service info and client info are fetched once per instance at construction;
	 * execute later reads proxy settings and the response-restriction flag from them.
	 */
	private IEClientServiceInterface clientService = IEClientFactory.getInstance();
	private IEClientServiceInfo clientServiceInfo = clientService.getClientServiceInfo();
	private IEClientInfo clientInfo = clientService.getClientInfo();
	
	protected String url;
	protected HttpMethod method;
	protected Map<String, String> params;
	protected Map<String, String> headers;
	protected ContentType contentType;
	
	/**
	 * Numeric ids 1 to 6 let a stored int be mapped back with fromValue(int); both lookups return
	 * null when nothing matches.
	 */
	public static enum HttpMethod
	{
		GET(1), POST(2), PUT(3), DELETE(4), HEAD(5), PATCH(6);
		private int id;

		HttpMethod(int id) {
			this.id = id;
		}
		
		public int getId() {
			return id;
		}
		
		/**
		 * Matches the constant name exactly and case-sensitively: "GET" gives GET, while "get" or
		 * null gives null.
		 */
		public static HttpMethod fromValue(String requestType) {
			for (HttpMethod type : values()) {
				if (type.name().equals(requestType)) {
					return type;
				}
			}
			return null;
		}
		
		public static HttpMethod fromValue(int id) {
			for(HttpMethod type : values()) {
				if(type.getId() == id) {
					return type;
				}
			}
			return null;
		}
	}
	

	/**
	 * fromContentType needs exact string equality, so "application/json; charset=UTF-8" returns
	 * null rather than JSON.
	 */
	public static enum ContentType {
		
		XML("application/xml", 1),
		JSON("application/json", 2),
		BINARY("application/octet-stream", 3),
		HTML("application/html", 4),
		XMLTEXT("text/xml", 5),
		PLAINTEXT("text/plain", 6),
		ZIP("application/zip", 7);

		private String contentType;
		private int id;

		ContentType(String contentType, int id) {
			this.contentType = contentType;
			this.id = id;
		}

		public String getContentType() {
			return contentType;
		}
		
		public int getId() {
			return id;
		}

		public static ContentType fromValue(int id) {
			for (ContentType type : values()) {
				if (type.getId() == id) {
					return type;
				}
			}
			return null;
		}

		public static ContentType fromContentType(String contentType) {
			for (ContentType type : values()) {
				if (type.getContentType().equals(contentType)) {
					return type;
				}
			}
			return null;
		}
	}

	/**
	 * Tells buildEntity which body field to read; the default URLENCODED on the field below makes
	 * params the form body unless a body setter changes it.
	 */
	public static enum BodyType
	{
		NONE(0), RAW(1), STREAM(2), BINARY(3), MULTIPART(4), URLENCODED(5);
		private int id;

		BodyType(int id) {
			this.id = id;
		}
		
		public int getId() {
			return id;
		}

		public static BodyType fromValue(int id) {
			for (BodyType type : values()) {
				if (type.getId() == id) {
					return type;
				}
			}
			return null;
		}
	}


	
	/**
	 * Static, so setEncodingType on any instance changes the charset for every instance and for
	 * the static query-string helpers.
	 */
	protected static String encodingType = "UTF-8";
	/**
	 * Only a request for proxying; execute narrows it with the client settings and writes the
	 * result back into this field.
	 */
	protected boolean proxy = true;
	protected String requestBody;
	protected InputStream requestBodyStream;
	protected byte[] requestBytes;
	protected BodyType bodyType = BodyType.URLENCODED;
	protected ContentPart contentPart;
	
	/**
	 * Milliseconds: 40 s to wait for data, 10 s to connect, 10 s to lease a connection; all three
	 * are applied in getSecureConnectionClient.
	 */
	private int socketTimeout = 40*1000;
	private int connectionTimeOut = 10*1000;
	private int connectionReqTimeOut = 10*1000;
	
	public String getUrl()
	{
		return this.url;
	}
	
	public String getBaseUrl() {
		if(this.url == null) {
			return null;
		}
		int index = this.url.indexOf("?");
		return (index == -1) ? this.url : this.url.substring(0, index);
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public HttpMethod getMethod() {
		return method;
	}
	
	public Map<String, String> getParams() {
		return this.params;
	}
	
	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	/**
	 * Converts values with toString and keeps null values as null; a null argument leaves the
	 * existing params untouched.
	 */
	@Deprecated
	public void setParam(Map<String, Object> requestParams) {
		if (requestParams != null) {
			params = new HashMap<>(); 
			for (Iterator<String> ie = requestParams.keySet().iterator(); ie.hasNext();) {
				String key =  ie.next();
				Object value = requestParams.get(key);
				params.put(key, value != null ? value.toString() : null);
			}
		}
	}
	
	public Map<String, String> getHeaders() {
		return headers;
	}
	
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public boolean isProxy() {
		return proxy;
	}
	
	public void setProxy(boolean proxy) {
		this.proxy = proxy;
	}
	
	public void setEncodingType(String encodingType) {
		HttpClientFactory.encodingType = encodingType;
	}

	public String getEncodingType() {
		return HttpClientFactory.encodingType;
	}

	public int getSocketTimeout() {
		return socketTimeout;
	}
	
	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}
	
	public int getConnectionTimeOut() {
		return connectionTimeOut;
	}
	
	public void setConnectionTimeOut(int connectionTimeOut) {
		this.connectionTimeOut = connectionTimeOut;
	}
	
	public int getConnectionReqTimeOut() {
		return connectionReqTimeOut;
	}
	
	public void setConnectionReqTimeOut(int connectionReqTimeOut) {
		this.connectionReqTimeOut = connectionReqTimeOut;
	}

	/**
	 * Every body setter also sets bodyType, so only the most recently called one takes effect;
	 * fields set earlier remain but buildEntity ignores them.
	 */
	public void setContentPart(ContentPart contentPart) {
		this.bodyType = BodyType.MULTIPART;
		this.contentPart = contentPart;
	}
	
	public String getRequestBody() {
		return requestBody;
	}
	
	/**
	 * contentType must be non-null when the body is built, because the RAW branch of buildEntity
	 * calls getContentType() on it.
	 */
	public void setRequestBody(String requestBody, ContentType contentType) {
		this.bodyType = BodyType.RAW;
		this.requestBody = requestBody;
		this.contentType = contentType;
	}
	
	public void setRequestStream(InputStream requestStream) {
		this.bodyType = BodyType.STREAM;
		this.requestBodyStream = requestStream;
	}
	
	public void setRequestByte(byte[] requestBodyBytes) {
		this.bodyType = BodyType.BINARY;
		this.requestBytes = requestBodyBytes;
	}
	
	protected HttpClientFactory(String url, HttpMethod method, Map<String, String> params) {
		this.url = url;
		this.method = method;
		this.params = params;
	}
	
	/**
	 * Leaves params null, so a URL-encoded body built from this instance is a null entity unless
	 * setParams is called.
	 */
	protected HttpClientFactory(String url, HttpMethod method) {
		this.url = url;
		this.method = method;
	}
	
	/**
	 * Subclasses return the request for their method; execute wraps any exception thrown here as
	 * REQUEST_PROCESSING_ERROR.
	 */
	protected abstract HttpRequestBase process() throws Exception;
	
	/**
	 * Sends only absolute http or https URLs; anything else, including a null URL, returns null
	 * without contacting anything, so callers must handle a null result.
	 */
	public HttpClientResponse execute() throws HttpClientException {
	
		if((this.url != null) && (( this.url.startsWith("http:") ) || ( this.url.startsWith("https:")) )) {
			return execute(this.url);
		}
		else {
			return null;
		}
		
	}
	
	private HttpClientResponse execute(String url) throws HttpClientException {
		
		// Proxying ends up true only if it is enabled globally, requested here and allowed for
		// this URL; storing it back means getSecureConnectionClient and any later call see the
		// narrowed value.
		proxy = clientInfo.isProxyEnabled() && proxy && (clientInfo.IsProxyAllowedForUrl(url));
		LOGGER.log(Level.SEVERE, "##HttpClientFactory - {0} :: proxy ", proxy);
		
		
		if (proxy) {
			String serviceName = clientInfo.getServiceName();
			// When proxied, the service name matches the literal, and the URL is plain http on
			// either listed domain, the first "http" becomes "https" in both the local and the
			// field, and process() runs afterwards against the rewritten field.
			if(("zoho".equals(serviceName)) && (url.startsWith("http://") && ( (url.matches("http://.*\\.zoho.com.*")) || (url.matches("http://.*\\.zoho.eu.*")) ) ) ) {
				this.url = url = url.replaceFirst("http", "https");
			}
		}
		HttpRequestBase request;
		try {
			request = process();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "##HttpClientFactory - {0} ::", HttpClientException.HttpGroupError.REQUEST_PROCESSING_ERROR.name());
			throw  new HttpClientException (HttpClientException.HttpGroupError.REQUEST_PROCESSING_ERROR, ex);
		}
		
		// Runs after process(), and addHeader appends rather than replaces, so a caller header
		// with the same name as one the subclass set produces two headers.
		if(headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				request.addHeader(entry.getKey(), entry.getValue());
			}
		}
		
		CloseableHttpClient httpclient = null;
		CloseableHttpResponse response = null;
		Long time = null;

		try {
			
			httpclient = getSecureConnectionClient(request);
			
			// Only httpclient.execute is timed, not client construction; the log shows whole
			// seconds by integer division (1999 ms logs 0, 2500 ms logs 2), or null if the call
			// never finished.
			long start = System.currentTimeMillis();
			
			response = httpclient.execute(request);

			time = System.currentTimeMillis() - start;
			
			if(response == null) {
				throw new HttpClientException (HttpClientException.HttpGroupError.REQUEST_PROCESSING_ERROR, "##HttpClientFactory - Empty response from the server");
			}
			
			LOGGER.log(Level.SEVERE, "##HttpClientFactory - status :: {0} || Proxied :: {1}", new Object[]{response.getStatusLine(), proxy});
			
			// A 5xx status with no entity becomes a CONNECTION_ERROR unless the service info
			// removes that restriction; a 5xx with a body is returned to the caller like any other
			// response.
			if( (response.getStatusLine().getStatusCode() >= 500) && (response.getEntity() == null) && !(clientServiceInfo.isResponseRestrictionRemovedEnabled()) ) {
				throw new HttpClientException (HttpClientException.HttpGroupError.CONNECTION_ERROR, "##HttpClientFactory - Server responded with "+response.getStatusLine().getStatusCode());
			}
			
			return new HttpClientResponse(response);
		}
		catch( Exception e) {
			LOGGER.log(Level.SEVERE, "##HttpClientFactory -  {0} :: {1} :: ", new Object[]{HttpClientException.HttpGroupError.CONNECTION_ERROR.name(), e});
			throw  new HttpClientException (HttpClientException.HttpGroupError.CONNECTION_ERROR, e);
		}
		finally {
			LOGGER.log(Level.SEVERE, "##HttpClientFactory - Execution time :: {0} ||  Url :: {1,e} ", new Object[]{time == null ? null : time/1000, getBaseUrl()});
		}
		
	}

	/**
	 * Null entries are skipped, and a failing close is logged so the remaining resources are still
	 * closed.
	 */
	public static void closeResource(Closeable ...resources) {
		for (Closeable resource: resources) {
			if (resource != null) {
				try {
					resource.close();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "##HttpClientFactory -- Exception while closing resource", e);
				}
			}
		}
	}
	
	/**
	 * Returns null when params is null; pairs follow the map's iteration order and are encoded
	 * with the shared encodingType, and an unsupported charset name surfaces as
	 * REQUEST_PROCESSING_ERROR.
	 */
	private HttpEntity getUrlEncodedEntity() throws HttpClientException {
		UrlEncodedFormEntity entity = null;
		if (params != null) {
			try {
				ArrayList<NameValuePair> postParameters;
				postParameters = new ArrayList<NameValuePair>();
				for (Iterator<String> ie = params.keySet().iterator(); ie.hasNext();) {
					String key =  ie.next();
					String value = params.get(key);
					postParameters.add(new BasicNameValuePair(key, value != null ? value : null));
				}
				entity = new UrlEncodedFormEntity(postParameters, encodingType);
			}
			catch (Exception exception) {
				throw new HttpClientException (HttpClientException.HttpGroupError.REQUEST_PROCESSING_ERROR, exception);
			}
		}
		return (HttpEntity) entity;
	}

	/**
	 * NONE yields a null entity. RAW always uses UTF-8 regardless of encodingType. STREAM has
	 * unknown length, so HttpClient sends it chunked. MULTIPART takes the ContentPart's builder
	 * and forces UTF-8 with browser-compatible mode.
	 */
	protected HttpEntity buildEntity() throws HttpClientException {
		Object o = null;
		switch (bodyType) {
		case RAW:
			o = new StringEntity(requestBody, org.apache.http.entity.ContentType.create(contentType.getContentType(), MIME.UTF8_CHARSET.toString()));
			break;
		case STREAM:
			o = new InputStreamEntity(requestBodyStream);
			break;
		case BINARY:
			o = EntityBuilder.create().setBinary(requestBytes).build();
			break;
		case MULTIPART:
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder = contentPart.getBuilder();
			builder.setCharset(MIME.UTF8_CHARSET);
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			o = builder.build();
			break;
		case URLENCODED:
			o = getUrlEncodedEntity();
			break;
		default:
			break;
		}
		return (HttpEntity) o;
	}


	/**
	 * Creates a new client on every call, limits handshakes to TLSv1.2 with the default hostname
	 * verifier, and attaches the timeouts and any proxy to the request itself, so it must run
	 * before the request is executed.
	 */
	private CloseableHttpClient getSecureConnectionClient(HttpRequestBase request) {

		RequestConfig requestConfig = null;
		CloseableHttpClient httpClient = null;
		
		SSLContext sslContext = SSLContexts.createDefault();
		SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory( sslContext, new String[] { "TLSv1.2" }, null,
				SSLConnectionSocketFactory.getDefaultHostnameVerifier());
		
		if (!proxy) {
			httpClient = HttpClientBuilder.create().setSSLSocketFactory(sslsf).build();
			requestConfig = RequestConfig.custom().setSocketTimeout(socketTimeout).setConnectTimeout(connectionTimeOut).setConnectionRequestTimeout(connectionReqTimeOut).build();
		}
		else {
		    String host = clientInfo.getProxyHost();
			int port = clientInfo.getProxyPort();
			
			String username = clientInfo.getProxyUsername();
			String password = clientInfo.getProxyPassword();
			
			// Credentials are scoped to the proxy host and port, so they are offered only to the
			// proxy and not to the target server.
			AuthScope authScope = new AuthScope(host, port);
			UsernamePasswordCredentials userNamePwdCred = new UsernamePasswordCredentials(username, password);
			CredentialsProvider credsProvider = new BasicCredentialsProvider();
			credsProvider.setCredentials(authScope, userNamePwdCred);
			httpClient = HttpClients.custom().setDefaultCredentialsProvider(credsProvider).setSSLSocketFactory(sslsf).build();
			HttpHost proxy = new HttpHost(host, port);
			requestConfig = RequestConfig.custom().setProxy(proxy).setSocketTimeout(socketTimeout).setConnectTimeout(connectionTimeOut).setConnectionRequestTimeout(connectionReqTimeOut).build();
			
		}
		request.setConfig(requestConfig);
		return httpClient;
		
	}
	
	/**
	 * Joins key=value pairs with '&', URL-encoding both sides with encodingType, in map iteration
	 * order; {a:"x y", b:null} gives "a=x+y&b=". params must be non-null.
	 */
	public static String getQueryParamString(Map<String, String> params) throws UnsupportedEncodingException{
		StringBuffer buffer = new StringBuffer();
		Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) entries.next();
			buffer.append(URLEncoder.encode(entry.getKey(),encodingType));
	        buffer.append("=");
	        String entryValue = entry.getValue();
			if(entryValue!=null){
	        	 buffer.append(URLEncoder.encode(entryValue,encodingType));
	        }else{
	        	buffer.append("");
	        }
	        if (entries.hasNext()) {
	        	buffer.append("&");
	        }
		}
		return buffer.toString();
	}
	
	
	/**
	 * Appends the parameters to the url.
	 * If the url contains query parameters, the new params append with '&' otherwise with '?'
	 */
	public static String appendParamsToUrl(String url, Map<String, String> param) throws UnsupportedEncodingException
	{
		if (param != null && param.size() >= 1) {
			String paramString = HttpClientFactory.getQueryParamString(param);
			url = "".equals(paramString) ? url : (url.contains("?") ? (url + "&" + paramString) :(url + "?" + paramString));
		}
		return url;
	}
	
	private void printLog() {
		LOGGER.log(Level.SEVERE, "REQUEST URL :: {0}", url);
		LOGGER.log(Level.SEVERE, "REQUEST METHOD :: {0}", method);
		LOGGER.log(Level.SEVERE, "PROXIED :: {0}", proxy);
		LOGGER.log(Level.SEVERE, "REQUEST PARAMS :: {0}", params);
		LOGGER.log(Level.SEVERE, "REQUEST BODY :: {0}", requestBody);
		LOGGER.log(Level.SEVERE, "REQUEST HEADERS :: {0}", headers);
	}
	
	/**
	 * The six cases cover every HttpMethod constant, so the default branch is reached only by
	 * constants added later; a null method throws NullPointerException at the switch.
	 */
	public static HttpClientFactory getInstance(String url, HttpMethod method, Map<String, String>params) {

		HttpClientFactory doHttp;
		
		switch (method) {
		
			case GET:
				doHttp = new DoGet(url, params);
				break;
	
			case POST:
				doHttp = new DoPost(url, params);
				break;
	
			case PATCH:
				doHttp = new DoPatch(url, params);
				break;
			case HEAD:
				doHttp = new DoHead(url, params);
				break;
			case DELETE:
				doHttp = new DoDelete(url, params);
				break;
			case PUT:
				doHttp = new DoPut(url, params);
				break;
			default:
				doHttp = new DoGet(url, params);
		}
		return doHttp;
	}
	
	/**
	 * Passes null params, so the created request starts with no parameters and, for body methods,
	 * a null URL-encoded entity.
	 */
	public static HttpClientFactory getInstance(String url, HttpMethod method) {
		return getInstance( url, method, null);
	}
	
}
