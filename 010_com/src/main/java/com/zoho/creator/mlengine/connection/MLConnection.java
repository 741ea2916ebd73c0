/*
 * Wraps one Apache HttpClient request whose concrete request class is picked from an HttpMethod.
 * Callers collect headers, query parameters, multipart body parts and timeouts on an instance,
 * then call execute. execute builds the final URI, which also sets up proxy and TLS on the shared
 * client builder. It then applies headers and request config and sends the request, keeping the
 * response in a field. Only POST, PUT and PATCH carry the multipart body. An optional scope check
 * buffers the response body and may run the request again.
 */
package com.zoho.creator.mlengine.connection;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.SecureRandomStringUtils;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.mlengine.utils.MLUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * T is only a compile-time label; the request object always comes from getRequestBase for
 * httpMethod, through an unchecked cast.
 */
public class MLConnection<T extends HttpRequestBase> {

	// HTTP Method Types
	public enum HttpMethod {
		/**
		 * Each constant maps to one request class in getRequestBase; execute sends GET, DELETE,
		 * HEAD and OPTIONS without a body.
		 */
		GET, POST, PUT, HEAD, DELETE, PATCH, OPTIONS
	}

	private static final Logger LOGGER = Logger.getLogger(MLConnection.class.getName());

	/**
	 * Base for the endpoint-string constructor, fixed once per class load in the static block.
	 */
	private static final String DOMAIN;
	/**
	 * Service names for which buildURI upgrades an http URI to https when the proxy is on.
	 */
	private static final List<String> SERVICES_LIST;

	private final HttpMethod httpMethod;
	private final T httpRequest;
	
	/**
	 * This list and the three builders below keep everything added until the instance is
	 * discarded; execute reads them but never clears them.
	 */
	private final List<NameValuePair> parameters = new ArrayList<>();
	private final RequestConfig.Builder requestConfigBuilder = RequestConfig.custom();
	private final MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
	private final HttpClientBuilder clientBuilder = HttpClients.custom();

	/**
	 * Base URI without the added parameters; buildURI works on a copy, so execute leaves this
	 * value unchanged.
	 */
	private URI uri;
	/**
	 * Caller preference, but buildURI overwrites it with false when the setProxyValue server
	 * property is not "true", and it then stays false for later executes.
	 */
	private Boolean isProxyEnabled = true;
	/**
	 * Set by any timeout setter; while true, the builder's config is used instead of
	 * requestConfig.
	 */
	private Boolean isRequestConfigModified = false;
	private RequestConfig requestConfig;
	private List<BasicHeader> headers = new ArrayList<>();
	/**
	 * Last response sent; validateScopeError reads and re-wraps its entity.
	 */
	private CloseableHttpResponse response;

	/**
	 * Set only by the module constructor, after the delegated constructor has already built the
	 * request.
	 */
	private MLUtils.MLResources.MLModule module;

	static {
		List<String> servicesList = new ArrayList<>();
		servicesList.add("zoho");
		servicesList.add("localzoho");
		servicesList.add("baihui");
		servicesList.add("skydesk");
		SERVICES_LIST = Collections.unmodifiableList(servicesList);
		DOMAIN = PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationMLUrl") + "/api";
		LOGGER.log(Level.SEVERE, "DEFAULT ML_CONNECTION DOMAIN IS : : : {0}", new Object[]{DOMAIN});
	}

	/**
	 * Uses the module's endpoint as the full URI instead of prefixing DOMAIN.
	 */
	MLConnection(HttpMethod httpMethod, MLUtils.MLResources.MLModule module) {
		this(httpMethod, URI.create(module.getEndpoint()));
		this.module = module;
	}
	
	/**
	 * Endpoint "x" gives DOMAIN + "/x"; URI.create throws IllegalArgumentException if the result
	 * is not a valid URI.
	 */
	MLConnection(HttpMethod httpMethod, String endPoint) {
		this(httpMethod, URI.create(DOMAIN + "/" + endPoint));
	}
	
	/**
	 * httpMethod must be assigned before getRequestBase runs, because that method switches on it.
	 */
	MLConnection(HttpMethod httpMethod, URI uri) {
		this.httpMethod = Objects.requireNonNull(httpMethod,"[ML-ALERT] -|- [ZIA-FIELD-ALERT] : : : " +
				"Method Type is empty for MLConnection");
		this.uri = uri;
		// T-UNCHECKED
		this.httpRequest = (T)Objects.requireNonNull(getRequestBase(), "[ML-ALERT] -|- [ZIA-FIELD-ALERT] : : : " +
				"Request Base Object initialisation failed for MLConnection");
	}
	
	/* ***************** HEADERS ***************** */
	
	public void setHeaders(Map<String, String> headers) {
		// Appends to the existing headers rather than replacing them, so the same name can be sent
		// twice.
		headers.forEach( (key, value) -> this.headers.add(new BasicHeader(key, value)) );
	}
	public void addHeader(String key, String value) {
		headers.add(new BasicHeader(key, value));
	}
	public List<BasicHeader> getHeaders() {
		// Returns a copy, so callers cannot change the internal list.
		return new ArrayList<>(headers);
	}
	/**
	 * execute passes this to setHeaders, which replaces every header already on the request.
	 */
	private Header[] getHeadersArray() { return this.headers.toArray(new Header[]{}); }
	

	
	/* ***************** PARAMS ***************** */

	public void addParameters(Map<String, String> parameters) {
		// Appends, keeping earlier parameters; duplicate names all end up in the query string.
		parameters.forEach( (key, value) -> this.parameters.add(new BasicNameValuePair(key, value)) );
	}
	public void addParameter(String key, String value) {
		parameters.add(new BasicNameValuePair(key, value));
	}
	
	public List<NameValuePair> getParameters() {
		return new ArrayList<>(parameters);
	}

	
	/* ***************** PROXY ***************** */
	
	public void setProxy(Boolean flag) { this.isProxyEnabled = flag; }
	public Boolean isProxyEnabled() { return this.isProxyEnabled; }
	

	/* ***************** HTTP ENTITY ***************** */
	
	public HttpEntity getHttpEntity() {
		// Builds a new entity from every part added so far, each time it is called.
		return this.entityBuilder.build();
	}


	/* ***************** REQUEST CONFIG ***************** */
	
	public void setRequestConfig(RequestConfig requestConfig) {
		// Ignored by execute once any timeout setter has been called.
		this.requestConfig = requestConfig;
	}
	
	public void setDefaultRequestConfig() {
		this.requestConfig = RequestConfig.DEFAULT;
	}
	
	public RequestConfig getRequestConfig() {
		// Returns DEFAULT when no timeout setter was called, even if setRequestConfig supplied a
		// config.
		return this.isRequestConfigModified ? this.requestConfigBuilder.build() : RequestConfig.DEFAULT;
	}
	
	/**
	 * Values are milliseconds, as RequestConfig takes them; returns this so timeout calls can be
	 * chained.
	 */
	public MLConnection setConnectTimeout(int timeout) {
		this.requestConfigBuilder.setConnectTimeout(timeout);
		this.isRequestConfigModified = true;
		return this;
	}

	public MLConnection setConnectionRequestTimeout(int timeout) {
		this.requestConfigBuilder.setConnectionRequestTimeout(timeout);
		this.isRequestConfigModified = true;
		return this;
	}

	public MLConnection setSocketRequestTimeout(int timeout) {
		this.requestConfigBuilder.setSocketTimeout(timeout);
		this.isRequestConfigModified = true;
		return this;
	}

	public URI getURI() {
		return this.uri;
	}

	public void addFileBody(String key, File file) {
		this.entityBuilder.addBinaryBody(key, file);
	}

	public void addFileBody(String key, File file, ContentType contentType, String name) {
		this.entityBuilder.addBinaryBody(key,file,contentType,name);
	}

	public void addFormBody(String key, byte[] value) {
		// The part's file name is five random letters, since the caller gave none.
		this.entityBuilder.addBinaryBody(key, value, ContentType.DEFAULT_BINARY, SecureRandomStringUtils.randomAlphabetic(5));
	}

	public void addFormBody(String key, byte[] value, ContentType contentType, String name) {
		this.entityBuilder.addBinaryBody(key,value,contentType,name);
	}

	public void addFormBody(String key, InputStream value) {
		// Same random five-letter file name as the byte-array form.
		this.entityBuilder.addBinaryBody(key,value,ContentType.DEFAULT_BINARY, SecureRandomStringUtils.randomAlphabetic(5));
	}

	public void addFormBody(String key, InputStream value, ContentType contentType, String name) {
		this.entityBuilder.addBinaryBody(key,value,contentType,name);
	}

	public void addTextBody(String key, String value) {
		this.entityBuilder.addTextBody(key,value, ContentType.DEFAULT_TEXT);
	}

	public void addTextBody(String key, String value, ContentType contentType) {
		this.entityBuilder.addTextBody(key,value,contentType);
	}

	public void populateZLabsAuthorization() throws Exception {
		populateISCSignature();
	}

	/**
	 * Must run before execute, which reads headers and parameters only then. Dev setups send an
	 * Authorization header; other setups send an iscsignature query parameter, which getHiddenURI
	 * masks in logs.
	 */
	public void populateISCSignature() throws Exception {
		if(LiveUtil.IS_DEVELOPMENT_SETUP) {
			this.addHeader(HttpHeaders.AUTHORIZATION, "Zoho-oauthtoken " + MLIntegrator.getZlabsAccessToken());
		} else {
			this.addParameter("iscsignature", MLIntegrator.getISCSignature());
		}
	}

	public CloseableHttpResponse execute() {
		return execute(false);
	}
	
	/**
	 * Every exception is logged and turned into a null return, so callers must check for null.
	 */
	public CloseableHttpResponse execute(Boolean isZlabsScopeValidationRequired) {
		try {
			URI uri = buildURI();
			this.httpRequest.setURI(uri);
			this.httpRequest.setHeaders(getHeadersArray());

			// With no timeouts and no explicit config, requestConfig falls back to DEFAULT.
			if(!this.isRequestConfigModified && this.requestConfig == null) {
				setDefaultRequestConfig();
			}
			// For example, setConnectTimeout(5000) followed by setRequestConfig(c) sends the
			// builder's config with a 5000 ms connect timeout, and c is ignored.
			this.httpRequest.setConfig(this.isRequestConfigModified ? getRequestConfig() : this.requestConfig);

			// Built after buildURI so the proxy, credentials and SSL factory set there take
			// effect.
			CloseableHttpClient httpClient = clientBuilder.build();

			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ML-CONNECTION-STATUS] : : : {0} ::: {1} ::: PROXY STATUS ::: {2}", new Object[]{this.httpMethod.name(),getHiddenURI(this.httpRequest.getURI()),this.isProxyEnabled});

			// The casts below hold because getRequestBase created the matching class; bodiless
			// methods drop any added body parts.
			switch (this.httpMethod) {
				case GET:
				case DELETE:
				case HEAD:
				case OPTIONS:
					this.response = httpClient.execute(this.httpRequest);
					break;
				case POST:
					HttpPost httpPost = (HttpPost) this.httpRequest;
					httpPost.setEntity(getHttpEntity());
					this.response = httpClient.execute(httpPost);
					break;
				case PUT:
					HttpPut httpPut = (HttpPut) this.httpRequest;
					httpPut.setEntity(getHttpEntity());
					this.response = httpClient.execute(httpPut);
					break;
				case PATCH:
					HttpPatch httpPatch = (HttpPatch) this.httpRequest;
					httpPatch.setEntity(getHttpEntity());
					this.response = httpClient.execute(httpPatch);
					break;
				default:
					throw new UnsupportedOperationException(
							"[ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : The method type provided is not supported by" +
									" MLConnection ::: ");
			}

			// With validation on, the response may be replaced by the result of a second execute.
			return (isZlabsScopeValidationRequired)? validateScopeError() : response;

		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception while executing the HttpRequest : : : " + e.getMessage(), e);
		}

		return null;
	}

	/**
	 * Besides building the URI, this configures clientBuilder. Any failure during proxy or TLS
	 * setup is logged, and the URI is still built, so the client keeps only the settings applied
	 * before the failure.
	 */
	private URI buildURI() throws URISyntaxException {
		// Parameters are added after any query already present in uri.
		URIBuilder uriBuilder = new URIBuilder(this.uri).addParameters(getParameters());

		try {
			SSLContext sslContext = SSLContexts.createDefault();
			// Restricts TLS to the two listed protocol versions and uses the default hostname
			// check.
			SSLConnectionSocketFactory socketFactory = new SSLConnectionSocketFactory(sslContext, 
					new String[]{"TLSv1.1","TLSv1.2"},
					null, 
					SSLConnectionSocketFactory.getDefaultHostnameVerifier()
					);

			IEClientProperties clientProperties = IEClientFactory.getInstance().getClientProperties();

			this.isProxyEnabled = (Boolean.parseBoolean(clientProperties.getServerProperty("setProxyValue")))? Boolean.valueOf((this.isProxyEnabled)) : Boolean.valueOf((Boolean.FALSE));
			
			if(this.isProxyEnabled) {
				String serviceName = BusinessUtil.getRebrandValForKey("servicename");
				if (SERVICES_LIST.contains(serviceName)) {
					// The pattern ".*." + serviceName + ".*" treats the dot as any character, so
					// at least one character must come before the name: for service "svc", host
					// "ml.svc.net" matches but "svc.net" does not.
					if (uriBuilder.getScheme().equalsIgnoreCase("http")) {
						if (uriBuilder.getHost().matches(".*." + serviceName + ".*")) {
							uriBuilder.setScheme("https");
							LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ML-CONNECTION-STATUS] : : : URL scheme upgraded to HTTPS ::: {0}", uriBuilder.toString());
						}
					}
				}

				String hostName = clientProperties.getServerProperty("proxyHost");
				// A missing or non-numeric proxyPort throws here, which skips the proxy and the
				// SSL factory below.
				int port = Integer.parseInt(clientProperties.getServerProperty("proxyPort"));
				HttpHost httpHost = new HttpHost(hostName,port);
				AuthScope authScope = new AuthScope(httpHost);
				UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(clientProperties.getServerProperty("proxyUsername"), clientProperties.getServerProperty("proxyPassword"));
				
				CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
				// The credentials apply only to the proxy host and port.
				credentialsProvider.setCredentials(authScope, credentials);
				
				this.clientBuilder.setDefaultCredentialsProvider(credentialsProvider);
				this.clientBuilder.setProxy(httpHost);
			}

			this.clientBuilder.setSSLSocketFactory(socketFactory);

		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception while setting proxy for HttpClient : : : " + e.getMessage(), e);
		}
		
		return uriBuilder.build();
	}

	/**
	 * Buffering lets this method read the body while the caller can still read it later. A JSON
	 * body whose message equals "Invalid OAuthScope" (ignoring case) leads to one re-execution
	 * without validation, but only if updateRefreshToken returns true. A body that is not JSON is
	 * logged, and the original response is returned.
	 */
	private CloseableHttpResponse validateScopeError() {
		try {
			BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(response.getEntity());
			response.setEntity(bufferedEntity);

			String resp = EntityUtils.toString(bufferedEntity);
			if (!resp.isEmpty()) {
				JSONObject respObj = new JSONObject(resp);
				if (respObj.has("message")) {
					if(respObj.getString("message").equalsIgnoreCase("Invalid OAuthScope")) {
						if (updateRefreshToken()) return execute(false);
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					"[ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception while validating response for ZLabs Scope Error : : : " + e.getMessage(),
					e);
		}

		return response;
	}

	private boolean updateRefreshToken() {
		return false;
	}

	@SuppressWarnings("unchecked")
	private T getRequestBase() {
		switch (this.httpMethod) {
			case GET:
				return (T) (new HttpGet());
			case DELETE:
				return (T) (new HttpDelete());
			case HEAD:
				return (T) (new HttpHead());
			case OPTIONS:
				return (T) (new HttpOptions());
			case POST:
				return (T) (new HttpPost());
			case PUT:
				return (T) (new HttpPut());
			case PATCH:
				return (T) (new HttpPatch());
			default:
				return null;
		}
	}

	/**
	 * URIBuilder.setParameter removes every iscsignature value and adds a single masked one, so
	 * stopping at the first match is enough.
	 */
	public static String getHiddenURI(URI requestURI) {
		URIBuilder uriBuilder = new URIBuilder(requestURI);
		List<NameValuePair> queryParams = uriBuilder.getQueryParams();
		for (NameValuePair queryParam : queryParams) {
			if (queryParam.getName().equals("iscsignature")) {
				uriBuilder.setParameter("iscsignature", "*************");
				break;
			}
		}
		return uriBuilder.toString();
	}

}
