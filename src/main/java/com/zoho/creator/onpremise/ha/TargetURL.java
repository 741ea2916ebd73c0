package com.zoho.creator.onpremise.ha;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.SystemDefaultCredentialsProvider;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * This class provides functionality to build and send various types of HTTP requests (GET, POST, PUT) with customizable headers,
 * parameters, and body content. It also includes configurations for connection, request, and socket timeouts.
 */
public class TargetURL
{
	private static final Logger LOGGER = Logger.getLogger(TargetURL.class.getName());

	private String baseURL;
	private Map<String, String> params = new HashMap<>();
	private String body;
	private Map<String, String> headers = new HashMap<>();
	private CloseableHttpResponse closeableHttpResponse;
	private String response;
	private Type type;
	private int responseStatusCode;

	/**
	 * Variables for configuring the connection, request, and socket timeouts.
	 */
	private int connectTimeOut;
	private int requestTimeOut;
	private int socketTimeOut;

	/**
	 * Builder class to create TargetURL instances.
	 */
	public static class Builder
	{
		private String baseURL;
		private Type type = Type.GET;
		private Map<String, String> params = new HashMap<>();
		private String body;
		private Map<String, String> headers = new HashMap<>();
		private int connectTimeOut = 10000;
		private int requestTimeOut = 10000;
		private int socketTimeOut = 10000;

		/**
		 * Sets the base URL for the request.
		 * 
		 * @param baseURL the base URL
		 * @return the Builder instance
		 */
		public Builder baseURL(String baseURL)
		{
			this.baseURL = baseURL;
			return this;
		}

		/**
		 * Sets the headers for the request.
		 * 
		 * @param headers the headers as a map
		 * @return the Builder instance
		 */
		public Builder headers(Map<String, String> headers)
		{
			this.headers = headers;
			return this;
		}

		/**
		 * Adds a header to the request.
		 * 
		 * @param key the header key
		 * @param value the header value
		 * @return the Builder instance
		 */
		public Builder addHeader(String key, String value)
		{
			headers.put(key, value);
			return this;
		}

		/**
		 * Sets the type of the request.
		 * 
		 * @param type the type of the request
		 * @return the Builder instance
		 */
		public Builder type(Type type)
		{
			this.type = type;
			return this;
		}

		/**
		 * Sets the parameters for the request.
		 * 
		 * @param params the parameters as a map
		 * @return the Builder instance
		 */
		public Builder params(Map<String, String> params)
		{
			this.params = params;
			return this;
		}

		/**
		 * Adds a parameter to the request.
		 * 
		 * @param key the parameter key
		 * @param value the parameter value
		 * @return the Builder instance
		 */
		public Builder addParam(String key, String value)
		{
			params.put(key, value);
			return this;
		}

		/**
		 * Sets the body of the request.
		 * 
		 * @param body the body of the request
		 * @return the Builder instance
		 */
		public Builder body(String body)
		{
			this.body = body;
			return this;
		}

		/**
		 * Sets the connection timeout for the request.
		 * 
		 * @param timeout the timeout value in milliseconds
		 * @return the Builder instance
		 */
		public Builder connectTimeOut(int timeout)
		{
			this.connectTimeOut = timeout;
			return this;
		}

		/**
		 * Sets the request timeout for the request.
		 * 
		 * @param timeout the timeout value in milliseconds
		 * @return the Builder instance
		 */
		public Builder requestTimeOut(int timeout)
		{
			this.requestTimeOut = timeout;
			return this;
		}

		/**
		 * Sets the socket timeout for the request.
		 * 
		 * @param timeout the timeout value in milliseconds
		 * @return the Builder instance
		 */
		public Builder socketTimeOut(int timeout)
		{
			this.socketTimeOut = timeout;
			return this;
		}

		/**
		 * Builds and returns a TargetURL instance.
		 * 
		 * @return a new TargetURL object
		 */
		public TargetURL build()
		{
			return new TargetURL(this);
		}
	}

	/**
	 * Constructor for TargetURL.
	 * 
	 * @param builder the Builder instance containing the request details
	 */
	private TargetURL(Builder builder)
	{
		this.baseURL = builder.baseURL;
		this.type = builder.type;
		this.params = builder.params;
		this.headers = builder.headers;
		this.connectTimeOut = builder.connectTimeOut;
		this.requestTimeOut = builder.requestTimeOut;
		this.socketTimeOut = builder.socketTimeOut;
		this.body = builder.body;
	}

	/**
	 * Enum defining valid request types.
	 */
	public enum Type
	{
		GET, POST, PUT;
	}

	private static final List<String> ALLOWED_URLS = Collections.unmodifiableList(Arrays.asList("/ha/statuscheck", "/ha/resetOneTimeMailStatus", "/ha/encryptpassword", "/ha/getprimarydetails", "/ha/setupmaster", "/ha/updateHAFileReplicationStatus"));

	/**
	 * Executes the HTTP request (GET, POST, PUT).
	 * 
	 * @return the HTTP status code of the response, or 404 for a URL that is not allowed
	 * @throws Exception if any error occurs during the request execution
	 */
	public int execute() throws Exception
	{
		if (isValidUrl(baseURL))
		{
			HttpRequestBase base;
			switch (type)
			{
				case GET:
					base = new HttpGet(baseURL);
					break;
				case POST:
					base = new HttpPost(baseURL);
					if (body != null && !body.isEmpty())
					{
						HttpPost postBase = (HttpPost) base;
						postBase.setEntity((new StringEntity(body)));
					}
					break;
				case PUT:
					base = new HttpPut(baseURL);
					if (body != null && !body.isEmpty())
					{
						HttpPut putBase = (HttpPut) base;
						putBase.setEntity((new StringEntity(body)));
					}
					break;
				default:
					base = new HttpGet(baseURL);
					break;
			}
			constructMethod(base);
			return this.execute(base);
		} else {
			return 404;
		}
	}

	/**
	 * Constructs the HTTP request method, adding parameters and headers.
	 * 
	 * @param base the HttpRequestBase to construct the method upon
	 * @throws Exception if any error occurs during method construction
	 */
	private void constructMethod(HttpRequestBase base) throws Exception
	{
		URIBuilder uriBuilder = new URIBuilder(baseURL);
		if (!params.isEmpty())
		{
			for (Object o : params.entrySet())
			{
				Map.Entry en = (Map.Entry) o;
				uriBuilder.addParameter(String.valueOf(en.getKey()), String.valueOf(en.getValue()));
			}
		}
		base.setURI(uriBuilder.build());

		if (headers != null && !headers.isEmpty())
		{
			for (Map.Entry<String, String> entry : headers.entrySet())
			{
				base.setHeader(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Executes the constructed HTTP request using Apache HttpClient.
	 * 
	 * @param base the HttpRequestBase containing the request details
	 * @return the status code of the response
	 * @throws IOException if an I/O error occurs during execution
	 * @throws UnrecoverableKeyException if SSL key cannot be recovered
	 * @throws NoSuchAlgorithmException if SSL algorithm is not supported
	 * @throws KeyStoreException if SSL key store is not found or accessible
	 * @throws KeyManagementException if key management issues occur
	 */
	private int execute(HttpRequestBase base) throws IOException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException
	{
		HttpClientBuilder clientBuilder = HttpClientBuilder.create().useSystemProperties();
		RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(connectTimeOut).setConnectionRequestTimeout(requestTimeOut).setSocketTimeout(socketTimeOut).build();
		clientBuilder.setDefaultRequestConfig(requestConfig);
		CredentialsProvider credProvider = new SystemDefaultCredentialsProvider();
		clientBuilder.setDefaultCredentialsProvider(credProvider);
		try (CloseableHttpClient client = clientBuilder.setSSLHostnameVerifier(NoopHostnameVerifier.INSTANCE).setSSLContext(new AppCreatorSSLSocketFactory().sslContext).build();
				CloseableHttpResponse httpResponse = client.execute(base))
		{
			closeableHttpResponse = httpResponse;
			response = IOUtils.toString(closeableHttpResponse.getEntity().getContent());
			responseStatusCode = closeableHttpResponse.getStatusLine().getStatusCode();
			return responseStatusCode;
		}
	}

	/**
	 * Returns the HTTP response as a string.
	 * 
	 * @return the response body as a string
	 * @throws Exception if any error occurs while retrieving the response
	 */
	public String getResponseAsString() throws Exception
	{
		return response;
	}

	/**
	 * Returns the HTTP response as a JSONObject.
	 * Parses the response string into a JSON object.
	 * Handles invalid JSON: If the response string is not valid JSON, 
	 * logs the error and returns a JSONObject with error details.
	 *
	 * @return the response as a JSONObject
	 * @throws Exception if the response is empty
	 */
	public JSONObject getResponseAsJSONObject() throws Exception
	{
		if (response != null && !response.isEmpty())
		{
			try
			{
				return new JSONObject(new JSONTokener(response));
			} catch (JSONException exception)
			{
				LOGGER.log(Level.SEVERE, "Error while parsing the JSONObject: ", exception);
				JSONObject errorResponse = new JSONObject();
				errorResponse.put("error", "Invalid JSON response");
				errorResponse.put("message", response);
				return errorResponse;
			}
		} else
		{
			LOGGER.log(Level.SEVERE, "Response is null, cannot convert to JSONObject");
			throw new Exception("Response is null, cannot convert to JSONObject");
		}
	}
	
	/**
	 * Validates the URL by stripping any scheme and host and checking that
	 * the remaining path exactly matches one of the allowed paths.
	 *
	 * @param url the URL to validate
	 * @return true if the URL is valid, false otherwise
	 */
	private Boolean isValidUrl(String url)
	{
		url = url.replaceAll("^(https?://[^/]+)?", "");
		for (String validUrl : ALLOWED_URLS)
		{
			if (validUrl.equals(url))
			{
				return true;
			}
		}
		return false;
	}

}
