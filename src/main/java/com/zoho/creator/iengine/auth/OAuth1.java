/*
 * Signs and sends OAuth 1.0 requests with HMAC-SHA1 for one connection: getting a request token
 * and authorize URL, exchanging the verified request token for an access token, refreshing an
 * expired token through an XML reconnect endpoint, and revoking it. The constructor reads consumer
 * credentials and endpoint URLs from the connector's auth meta into fields that every later call
 * uses. Token state lives in the ConnectionInfo passed in. Reads use its ConnectionAuthInfo's auth
 * info when that is non-empty and fall back to the connection details, and a successful refresh
 * writes the new token back into both. Request-token and access-token calls send the signed
 * parameter map as request parameters, while refresh and revoke put it into an Authorization
 * header; both paths sign through signatureGeneration.
 */
package com.zoho.creator.iengine.auth;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OAuth1 implements OAuthMode {

	private static final Logger LOGGER = Logger.getLogger(OAuth1.class.getName());
	
	/**
	 * Consumer credentials and endpoint URLs are set once by populateServiceAuthMetaDetails. A key
	 * missing from the meta becomes an empty string, and a missing meta object leaves these fields
	 * null.
	 */
	private String consumerKey;

	private String consumerSecret;

	private String callbackUrl;

	private String requestTokenUrl;

	private String authorizeUrl;

	private String accessTokenUrl;

	private String refreshTokenUrl;
	
	private String revokeTokenUrl;
	
	/**
	 * Supplies the auth meta and the link name that getExpiryTime looks up.
	 */
	private ZCConnector connector;
	
	/**
	 * Holds the token state that getAuthKey, isExpired, refreshAccessToken and revokeAuthKey read,
	 * and that refreshAccessToken updates in place.
	 */
	private ConnectionInfo connectionInfo;

	public OAuth1(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
		connector = connectionInfo.getConnector();
		// Must run after connector is set, because the meta comes from it. Meta failures are only
		// logged, so bad meta does not stop construction.
		populateServiceAuthMetaDetails();
	}

	private void populateServiceAuthMetaDetails() {
		try {
			JSONObject authMeta = connector.getAuthMeta();
			// The consumer key and secret come from accessMeta, and every URL comes from
			// authenticationMeta.
			JSONObject authenticationMeta = authMeta.optJSONObject("authenticationMeta");
			JSONObject accessMeta = authMeta.optJSONObject("accessMeta");
			consumerKey = accessMeta.optString("consumerKey");
			consumerSecret = accessMeta.optString("consumerSecret");
			callbackUrl = authenticationMeta.optString("callbackUrl");
			requestTokenUrl = authenticationMeta.optString("requestTokenUrl");
			authorizeUrl = authenticationMeta.optString("authorizeUrl");
			accessTokenUrl = authenticationMeta.optString("accessTokenUrl");
			refreshTokenUrl = authenticationMeta.optString("refreshTokenUrl");
			revokeTokenUrl = authenticationMeta.optString("revokeTokenUrl");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "EXCEPTION OCCURED WHILE POPULATING SERVICE AUTH META DETAILS :::: {0}", ex);
		}
	}

	@Override
	public JSONObject getRequestToken() throws Exception {
		JSONObject requesttokenjson = new JSONObject();
		HttpClientResponse response = null;
		try {
			// The TreeMap keeps keys sorted, which signatureGeneration relies on to emit
			// parameters in byte order for the base string.
			Map<String, String> requestParameters = new TreeMap<>();
			// signatureGeneration appends values without encoding them, so the callback is encoded
			// here before signing.
			requestParameters.put("oauth_callback", URLEncoder.encode(callbackUrl, "UTF-8"));
			requestParameters.put("oauth_consumer_key", consumerKey);
			// No token secret exists yet, so the HMAC key is the encoded consumer secret followed
			// by a bare '&', as OAuth 1.0 requires.
			String keyString = URLEncoder.encode(consumerSecret, "UTF-8") + "&";
			requestParameters = getRequestParameters(requestParameters, keyString, requestTokenUrl, "GET");
			// After signing, the raw callback replaces the encoded one in the map handed to the
			// HTTP client. The signature already covers the encoded form.
			requestParameters.put("oauth_callback", callbackUrl);
			HttpClientFactory requestObj = HttpClientFactory.getInstance(requestTokenUrl,
					HttpClientFactory.HttpMethod.GET, requestParameters);
			response = requestObj.execute();
			String requesttokenresponse = response.getResponse();
			String requestToken = "";
			String requestTokenSecret = "";
			// The body is form-encoded. For example,
			// oauth_token=abc&oauth_token_secret=xyz&oauth_callback_confirmed=true yields
			// requestToken abc, requestTokenSecret xyz, and the third pair copied under its own
			// name. A pair without '=' makes currentElements[1] throw, and that exception is
			// rethrown.
			if (response.getStatusCode() == 200 && requesttokenresponse != null) {
				String[] requestTokenSections = requesttokenresponse.split("&");
				for (int i = 0; i < requestTokenSections.length; i++) {
					String[] currentElements = requestTokenSections[i].split("=");
					if ("oauth_token".equalsIgnoreCase(currentElements[0])) {
						requestToken = currentElements[1];
						requesttokenjson.put("requestToken", requestToken);
					} else if ("oauth_token_secret".equalsIgnoreCase(currentElements[0])) {
						requestTokenSecret = currentElements[1];
						requesttokenjson.put("requestTokenSecret", requestTokenSecret);
					} else {
						requesttokenjson.put(currentElements[0], currentElements[1]);
					}
				}

			}
			// This is built even on a non-200 reply, and in that case the token part is empty.
			String authorizeUrl = this.authorizeUrl + "?oauth_token=" + requestToken;
			requesttokenjson.put("authorizeURL", authorizeUrl);
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception ae) {
			throw ae;
		} finally {
			HttpClientFactory.closeResource(response);
		}
		return requesttokenjson;
	}

	@Override
	public String getAuthKey() throws Exception {
		String authKey = null;
		// Refreshing first means the token read below is the renewed one when the stored one had
		// expired. The return value is unused because refreshAccessToken writes into
		// connectionInfo.
		refreshAccessToken();
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
		JSONObject authInfo = connectionAuthInfo.getAuthInfo() != null 
				&& connectionAuthInfo.getAuthInfo().length() > 0 ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
		// Returns null when the chosen JSON lacks accessToken or is null.
		if (authInfo != null && authInfo.has("accessToken")) {
			authKey = authInfo.optString("accessToken");
		}
		return authKey;
	}

	/**
	 * Looks up a per-service expiry in milliseconds by the connector's link name. A failed lookup
	 * is logged and, like a null result, falls back to the default.
	 */
	public Long getExpiryTime() {
		Long expiryTime = null;
		try {
			expiryTime = AuthFactory.ZCBasicServiceExpiryTime.fromValue(connector.getLinkName());
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "EXCEPTION OCCURED WHILE POPULATING EXPIRY TIME :::: {0}", ex);
		}
		if(expiryTime == null) {
			expiryTime = new Long(3600000); // expiry time 1 hour default
		}
		return expiryTime;
	}

	@Override
	public JSONObject getAccessToken(JSONObject requestTokenJson) throws Exception {
		JSONObject accesstokenjson = new JSONObject();
		HttpClientResponse response = null;
		try {
			String verifierCode = null;
			String requestToken = null;
			String requestTokenSecret = null;
			// With null or empty input, requestTokenSecret stays null and encoding it below
			// throws, which propagates. Keys missing from non-empty input become empty strings.
			if (requestTokenJson != null && requestTokenJson.length() > 0) {
				verifierCode = requestTokenJson.optString("oauth_verifier");
				requestToken = requestTokenJson.optString("requestToken");
				requestTokenSecret = requestTokenJson.optString("requestTokenSecret");
			}
			Map<String, String> requestParameters = new TreeMap<>();
			requestParameters.put("oauth_callback", "oob");
			requestParameters.put("oauth_verifier", verifierCode);
			requestParameters.put("oauth_consumer_key", consumerKey);
			requestParameters.put("oauth_token", requestToken);
			// The HMAC key now joins the encoded consumer secret and the encoded request-token
			// secret with '&'.
			String keyString = URLEncoder.encode(consumerSecret, "UTF-8") + "&"
					+ URLEncoder.encode(requestTokenSecret, "UTF-8");
			requestParameters = getRequestParameters(requestParameters, keyString, accessTokenUrl, "GET");
			HttpClientFactory requestObj = HttpClientFactory.getInstance(accessTokenUrl,
					HttpClientFactory.HttpMethod.GET, requestParameters);
			response = requestObj.execute();
			String accessToken = "";
			String accessTokenSecret = "";
			// Parses the same way as getRequestToken. expiryTime is added only when a body was
			// parsed, so isExpired can later read it from the stored details.
			if (response.getStatusCode() == 200) {
				String accesstokenresponse = response.getResponse();
				if (accesstokenresponse != null) {
					String[] responseElements = accesstokenresponse.split("&");
					for (int i = 0; i < responseElements.length; i++) {
						String[] currentElements = responseElements[i].split("=");
						if ("oauth_token".equalsIgnoreCase(currentElements[0])) {
							accessToken = currentElements[1];
							accesstokenjson.put("accessToken", accessToken);
						} else if ("oauth_token_secret".equalsIgnoreCase(currentElements[0])) {
							accessTokenSecret = currentElements[1];
							accesstokenjson.put("accessTokenSecret", accessTokenSecret);
						} else {
							accesstokenjson.put(currentElements[0], currentElements[1]);
						}
					}
					accesstokenjson.put("expiryTime", getExpiryTime());
				}
			}
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception ae) {
			throw ae;
		} finally {
			HttpClientFactory.closeResource(response);
		}
		return accesstokenjson;
	}

	@Override
	public void revokeAuthKey() throws Exception {
		HttpClientResponse response = null;
		try {
			String url = revokeTokenUrl;
			// An empty revoke URL skips the call entirely.
			if(!url.isEmpty()) {
				String accessToken = null;
				String accessTokenSecret = null;
				// The token and secret come from the same auth-info-or-details choice as
				// getAuthKey. Without a connectionInfo both stay null.
				if (connectionInfo != null) {
					ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
					JSONObject authInfo = connectionAuthInfo.getAuthInfo() != null 
							&& connectionAuthInfo.getAuthInfo().length() > 0 ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
					if (authInfo.has("accessToken")) {
						accessToken = authInfo.optString("accessToken");
					}
					accessTokenSecret = authInfo.optString("accessTokenSecret");
				}
				Map<String, String> requestParameters = new TreeMap<>();
				requestParameters.put("oauth_consumer_key", consumerKey);
				requestParameters.put("oauth_token", accessToken);
				// Unlike the token requests, the signed parameters go into an OAuth Authorization
				// header and the URL is sent without them.
				String keyString = URLEncoder.encode(consumerSecret, "UTF-8") + '&' + URLEncoder.encode(accessTokenSecret, "UTF-8");
				String authHeader = getAuthHeader(requestParameters, keyString, url, "GET", null);
				Map<String, String> headers = new HashMap<>();
				headers.put("Authorization", "OAuth " + authHeader);
				HttpClientFactory requestObj = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET);
				requestObj.setHeaders(headers);
				response = requestObj.execute();
			}

		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception e) {
			throw e;
		} finally {
			HttpClientFactory.closeResource(response);
		}
	}

	private JSONObject refreshAccessToken() throws Exception {
		HttpClientResponse response = null;
		InputStream responseStream = null;
		try {
			if (connectionInfo != null) {
				ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
				JSONObject authInfo = connectionAuthInfo.getAuthInfo() != null 
						&& connectionAuthInfo.getAuthInfo().length() > 0 ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
				boolean isAuthAvailable = authInfo != null && authInfo.length() > 0;
				// Refresh runs only when some auth data exists and isExpired reports the window
				// has passed; otherwise the stored state is returned unchanged.
				if(isAuthAvailable && isExpired()) {
					String accessToken = "";
					String accessTokenSecret = "";
					if (authInfo.has("accessToken")) {
						accessToken = authInfo.optString("accessToken");
					}
					if (authInfo.has("accessTokenSecret")) {
						accessTokenSecret = authInfo.optString("accessTokenSecret");
					}
					Map<String, String> requestParameters = new TreeMap<>();
					requestParameters.put("oauth_consumer_key", consumerKey);
					requestParameters.put("oauth_token", accessToken);
					String keyString = URLEncoder.encode(consumerSecret, "UTF-8") + '&'
							+ URLEncoder.encode(accessTokenSecret, "UTF-8");
					// Signed as in revokeAuthKey, with the access-token secret in the HMAC key.
					String authHeader = getAuthHeader(requestParameters, keyString, refreshTokenUrl, "GET", null);
					Map<String, String> headers = new HashMap<>();
					headers.put("Authorization", "OAuth " + authHeader);
					HttpClientFactory requestObj = HttpClientFactory.getInstance(refreshTokenUrl,
							HttpClientFactory.HttpMethod.GET);
					requestObj.setHeaders(headers);
					response = requestObj.execute();

					LOGGER.log(Level.SEVERE, "REFRESH TOKEN URL ::: {0} ", refreshTokenUrl);
					LOGGER.log(Level.SEVERE, "HEADERS  ::: {0} ",headers.keySet());
					LOGGER.log(Level.SEVERE, "CONNECTION DETAILS ::: {0} ",authInfo.keySet());
					LOGGER.log(Level.SEVERE, "REFRESH TOKEN RESPONSE ::: {0} ",response.getStatusCode());

					// The reply is XML with root ReconnectResponse. Each element child becomes a
					// JSON entry keyed by its tag, so <ErrorCode>0</ErrorCode> gives ErrorCode
					// "0". Text and whitespace nodes are skipped.
					responseStream = response.getResponseStream();
					DocumentBuilder builder = IEClientFactory.getInstance().getClientInfo().getDocumentBuilder();
					Document document = builder.parse(responseStream);
					XPath apiXmlXPath = XPathFactory.newInstance().newXPath();
					String appsXPathExpression = "/ReconnectResponse";
					NodeList appNodeList = (NodeList) apiXmlXPath.evaluate(appsXPathExpression, document,
							XPathConstants.NODESET);
					LOGGER.log(Level.SEVERE, "NODELIST :::::: {0}",appNodeList.getLength());
					if(appNodeList.getLength() > 0) {
						Node node = appNodeList.item(0);
						NodeList nodeList = node.getChildNodes();
						JSONObject responseDetails = new JSONObject();
						for(int i=0; i<nodeList.getLength(); i++) {
							Node n = nodeList.item(i);
							if(n.getNodeType() == Node.ELEMENT_NODE) {
								responseDetails.put(n.getNodeName(), n.getTextContent());
							}
						}
						// A missing ErrorCode yields an empty string, which parseInt rejects with
						// a NumberFormatException that propagates. A nonzero code leaves all state
						// untouched.
						int errorCode = Integer.parseInt(responseDetails.optString("ErrorCode"));
						
						LOGGER.log(Level.SEVERE, "ERRORCODE  :::::: {0} JSON RESP :::: {1}", new Object[] {errorCode, responseDetails.keySet()});
						
						if(errorCode == 0) {
							accessToken = responseDetails.optString("OAuthToken");
							accessTokenSecret = responseDetails.optString("OAuthTokenSecret");
							// authInfo is the same object read above, so these writes change it in
							// place before it is stored back.
							authInfo.put("accessToken", accessToken);
							authInfo.put("accessTokenSecret", accessTokenSecret);
							authInfo.put("issued_at", System.currentTimeMillis());
							// An existing expiryTime is kept. Otherwise the order is
							// ConnectionAuthInfo, then ConnectionInfo, then the per-service
							// default.
							if(!authInfo.has("expiryTime")) {
								Long expiryTime = connectionAuthInfo.getExpiryTime() != null ? connectionAuthInfo.getExpiryTime() 
										: connectionInfo.getExpiryTime() != null ? connectionInfo.getExpiryTime() : getExpiryTime();
								authInfo.put("expiryTime", expiryTime);
							}
							// The new token, secret, issue time and expiry are mirrored into both
							// the connection details and ConnectionAuthInfo, because isExpired and
							// getAuthKey may read either. A ConnectionAuthInfo created above for a
							// missing one is attached here.
							connectionInfo.setConnectionDetails(authInfo);
							connectionAuthInfo.setAuthKey(accessToken);
							connectionAuthInfo.setAuthInfo(authInfo);
							if(authInfo.has("expiryTime")) {
								connectionAuthInfo.setExpiryTime(authInfo.optLong("expiryTime"));
							}
							if(authInfo.has("issued_at")) {
								connectionAuthInfo.setIssuedAt(authInfo.optLong("issued_at"));
							}
							connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
						}
					}
				}
			}
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception e) {
			throw e;
		} finally {
			HttpClientFactory.closeResource(response, responseStream);
		}
		// Returns the ConnectionAuthInfo's auth info, the connection details when there is no
		// ConnectionAuthInfo, or null without a connection.
		return connectionInfo != null ? 
				connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo().getAuthInfo() : connectionInfo.getConnectionDetails() : null;
	}

	@Override
	public boolean isExpired() throws Exception {
		Long currentTime = System.currentTimeMillis();
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
		// Expiry and issue time each come from ConnectionAuthInfo, then ConnectionInfo, then the
		// auth JSON. If all are missing, expiry defaults to getExpiryTime and issue time defaults
		// to now.
		Long expiryTime = connectionAuthInfo.getExpiryTime() != null ? connectionAuthInfo.getExpiryTime() : connectionInfo.getExpiryTime() != null ? connectionInfo.getExpiryTime() : null;
		Long issuedAt = connectionAuthInfo.getIssuedAt() != null ? connectionAuthInfo.getIssuedAt() : connectionInfo.getIssuedAt() != null ? connectionInfo.getIssuedAt() : null;
		if(expiryTime == null || issuedAt == null) {
			JSONObject authInfo = connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0 ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
			if(expiryTime == null) {
				if(authInfo != null && authInfo.has("expiryTime")) {
					expiryTime = authInfo.optLong("expiryTime");
				}
				else {
					expiryTime = getExpiryTime();
				}
			}
			if(issuedAt == null) {
				if(authInfo != null && authInfo.has("issued_at")) {
					issuedAt = authInfo.optLong("issued_at");
				}
				else {
					issuedAt = currentTime;
				}
			}
		}
		// The token is expired once now passes issuedAt plus expiryTime. Example: issued at
		// 1,000,000 with expiry 3,600,000 and now 4,700,000 gives 100,000, so true. With no
		// recorded issue time, issuedAt is now, giving minus expiryTime and false for a positive
		// expiry.
		Long timeDiff = currentTime - issuedAt - expiryTime;
		return timeDiff > 0;
	}

	/**
	 * Adds the standard OAuth fields, signs the map including them, and stores the signature in
	 * the same map, which is returned for use as request parameters.
	 */
	private static Map<String, String> getRequestParameters(Map<String, String> requestParameters, String keyString,
			String url, String method) throws Exception {
		requestParameters.put("oauth_signature_method", "HMAC-SHA1");
		// The timestamp is in whole seconds, so 12,345 ms becomes 12.
		requestParameters.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
		requestParameters.put("oauth_nonce", Long.toString((new Random()).nextLong()));
		requestParameters.put("oauth_version", "1.0");
		String signature = signatureGeneration(keyString, requestParameters, url, method, null);
		requestParameters.put("oauth_signature", signature);
		return requestParameters;
	}

	public static String signatureGeneration(String keyString, Map<String, String> requestParameters, String url,
			String method, Map<Object, Object> queryParamMap) throws Exception {
		byte[] keyBytes = keyString.getBytes("UTF-8");
		SecretKey key = new SecretKeySpec(keyBytes, "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(key);
		StringBuilder sb = new StringBuilder();
		// Iterates in the map's own order, so callers pass a TreeMap to get sorted keys. Keys are
		// URL-encoded, but values are appended as stored and must already be encoded.
		// oauth_signature and realm are left out. Because i counts every key, '&' goes before each
		// included pair after the first key seen.
		Iterator iter = requestParameters.keySet().iterator();
		int i = 0;
		while (iter.hasNext()) {
			String param = (String) iter.next();
			if (!"oauth_signature".equals(param) && !"realm".equals(param)) {
				if (i > 0) {
					sb.append("&");
				}
				String value = requestParameters.get(param).toString();
				sb.append(URLEncoder.encode(param, "UTF-8") + "=" + value);
			}
			i++;
		}
		String normalizedParams = sb.toString();
		// Extra query parameters are appended after the map's pairs in the query map's iteration
		// order. Each name and value is encoded, with '+' turned into %20 and '*' into %2A.
		if (queryParamMap != null) {
			StringBuilder querySb = new StringBuilder();
			Iterator keyItr = queryParamMap.keySet().iterator();
			while (keyItr.hasNext()) {
				String queryStrName = keyItr.next().toString();
				String queryStrValue = queryParamMap.get(queryStrName).toString();
				String paramAndValue = URLEncoder.encode(queryStrName, "UTF-8") + "="
						+ URLEncoder.encode(queryStrValue, "UTF-8");
				paramAndValue = paramAndValue.replace("+", "%20").replace("*", "%2A");
				querySb.append(paramAndValue);
				if (keyItr.hasNext()) {
					querySb.append("&");
				}
			}
			normalizedParams = normalizedParams + "&" + querySb.toString();
		}
		// signature base string: method, encoded URL and encoded normalized parameters
		String sbs = method + "&" + URLEncoder.encode(url, "UTF-8") + "&" + URLEncoder.encode(normalizedParams, "UTF-8");
		byte[] text = sbs.getBytes("UTF-8");
		String signature = Base64.getEncoder().encodeToString(mac.doFinal(text)).trim();
		return signature;
	}

	public static String getAuthHeader(Map<String, String> requestParameters, String keyString, String url,
			String method, Map<Object, Object> queryParamMap) throws Exception {
		requestParameters.put("oauth_signature_method", "HMAC-SHA1");
		requestParameters.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
		requestParameters.put("oauth_nonce", Long.toString(new Random().nextLong()));
		requestParameters.put("oauth_version", "1.0");
		String signature = signatureGeneration(keyString, requestParameters, url, method, queryParamMap);
		requestParameters.put("oauth_signature", signature);
		// Lists every entry as key="value", joined by commas in the map's order, e.g.
		// oauth_consumer_key="k",oauth_nonce="42". Only the signature is URL-encoded, since Base64
		// output may contain '+', '/' and '='.
		StringBuffer buffer = new StringBuffer();
		Iterator i = requestParameters.keySet().iterator();
		while (i.hasNext()) {
			String key = i.next().toString();
			buffer.append(key);
			buffer.append("=");
			if ("oauth_signature".equals(key)) {
				buffer.append("\"" + URLEncoder.encode(requestParameters.get(key).toString(), "UTF-8") + "\"");
			} else {
				buffer.append("\"" + requestParameters.get(key) + "\"");
			}
			if (i.hasNext()) {
				buffer.append(",");
			}
		}
		return buffer.toString();
	}
}
