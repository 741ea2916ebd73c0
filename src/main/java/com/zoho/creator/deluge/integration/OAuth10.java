/*
 * Runs an OAuth 1.0 flow on top of the OAuth base class. getRequestToken fetches a request token
 * and builds the authorize URL, getAccessToken trades that token plus the user's verifier for an
 * access token, and refreshAccessToken and revokeToken reuse the access token pair. The consumer
 * key and secret are read from the AbstractOAuthDetails object once, at construction, while the
 * URLs and the expiry window are read from it on each call. Parameters are collected in TreeMaps
 * so they stay sorted by name before going to the base class's getRequestParameters or
 * getAuthHeader. Every method closes its HTTP response in finally.
 */
package com.zoho.creator.deluge.integration;

import com.zoho.creator.deluge.httpclient.DoHttpRequest;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OAuth10 extends OAuth {
	Logger logger = Logger.getLogger(OAuth10.class.getName());	
	private AbstractOAuthDetails obj;
	public JSONObject logDetails = null;	
    private String consumerKey;
    private String consumerSecret;
    
    /**
     * The consumer key and secret are copied here once; later changes on obj are not picked up.
     */
    public OAuth10(AbstractOAuthDetails obj) {
		this.obj = obj;
		consumerKey = obj.getConsumerKey();
		consumerSecret = obj.getConsumerSecret();				
	}
    
	@Override
	public void setSubDomain(String subDomain) {
		//Do Nothing
	}

	@Override
	public void setUserName(String userName) {
		//Do Nothing
	}	
	
	@Override
	public JSONObject getRequestToken() throws Exception {
		JSONObject requesttokenjson=new JSONObject();
		CloseableHttpResponse response = null;
		try {
			// The TreeMap keeps keys in name order, e.g. oauth_callback ahead of
			// oauth_consumer_key.
			Map<Object, Object> requestParameters = new TreeMap<Object, Object>();
			String callback_url = this.obj.getCallbackUrl();
			// The signing step sees the URL-encoded callback, and the raw URL is put back
			// afterward so the request carries it unencoded.
			requestParameters.put("oauth_callback", URLEncoder.encode(callback_url, "UTF-8"));
			requestParameters.put("oauth_consumer_key", this.consumerKey);
			String requestTokenUrl = this.obj.getRequestTokenUrl();
			// The signing key is the encoded consumer secret followed by "&" with an empty
			// token-secret part, since no token exists yet.
			String keyString = URLEncoder.encode(this.consumerSecret, "UTF-8") + "&";
			requestParameters = getRequestParameters(requestParameters, keyString, requestTokenUrl, "GET");
			requestParameters.put("oauth_callback", callback_url);
			DoHttpRequest requestObj = new DoHttpRequest(requestTokenUrl, DoHttpRequest.HttpMethod.GET, requestParameters);
			response = requestObj.execute();
			String requesttokenresponse = EntityUtils.toString(response.getEntity());
			String requestToken = "";
			String requestTokenSecret = "";
			// A 200 body is split on "&" and then on "=". For example
			// "oauth_token=ab&oauth_token_secret=cd&oauth_callback_confirmed=true" gives
			// requestToken ab, requestTokenSecret cd, and oauth_callback_confirmed true under its
			// own name. A section without "=" makes currentElements[1] throw.
			if (response.getStatusLine().getStatusCode() == 200 && requesttokenresponse != null) {
				String[] requestTokenSections = requesttokenresponse.split("&");
				for (int i = 0; i < requestTokenSections.length; i++) {
					String[] currentElements = requestTokenSections[i].split("=");
					if (currentElements[0].equalsIgnoreCase("oauth_token")) {
						requestToken = currentElements[1];
						requesttokenjson.put("requestToken", requestToken);
					}
					else if (currentElements[0].equalsIgnoreCase("oauth_token_secret")) {
						requestTokenSecret = currentElements[1];
						requesttokenjson.put("requestTokenSecret", requestTokenSecret);
					}
					else {
						requesttokenjson.put(currentElements[0], currentElements[1]);
					}
				}
			}						
			// On a non-200 reply requestToken stays empty, and authorizeURL ends in
			// "?oauth_token=".
			String authorizeUrl = this.obj.getAuthorizeUrl() + "?oauth_token=" + requestToken;
			requesttokenjson.put("authorizeURL", authorizeUrl);
		} catch (Exception e) {
			throw e;
		} finally {
			if (response != null) {
				response.close();
			}
		}
		return requesttokenjson;
	}

	@Override
	public JSONObject getAccessToken(JSONObject requesttokenjson) throws Exception {
		JSONObject accesstokenjson = new JSONObject();
		CloseableHttpResponse response = null;
		try {
			// The caller must add oauth_verifier to the JSON returned by getRequestToken;
			// JSONObject.get throws JSONException for any of these three keys that is missing.
			String verifierCode = requesttokenjson.get("oauth_verifier").toString();			
			String requestToken = requesttokenjson.get("requestToken").toString();
			String requestTokenSecret = requesttokenjson.get("requestTokenSecret").toString();
			Map<Object, Object> requestParameters = new TreeMap<Object, Object>();
	         // This step sends "oob" as the callback.
	         requestParameters.put("oauth_callback", "oob");
	         requestParameters.put("oauth_verifier", verifierCode);
	         requestParameters.put("oauth_consumer_key", this.consumerKey);
	         requestParameters.put("oauth_token", requestToken);
	         // The signing key is now the consumer secret and the request token secret, each
	         // URL-encoded, joined by "&".
	         String keyString = URLEncoder.encode(this.consumerSecret, "UTF-8") + "&" + URLEncoder.encode(requestTokenSecret, "UTF-8");
	         String accesstokenUrl =  obj.getAccessTokenUrl(); 
	         requestParameters = getRequestParameters(requestParameters, keyString, accesstokenUrl, "GET");
	         DoHttpRequest requestObj = new DoHttpRequest(accesstokenUrl, DoHttpRequest.HttpMethod.GET, requestParameters);
	         response = requestObj.execute();
	         String accessToken = "";
			 String accessTokenSecret = "";
	         // A non-200 reply gives back an empty JSONObject with no exception; a 200 body is
	         // parsed as in getRequestToken, producing accessToken and accessTokenSecret.
	         if(response.getStatusLine().getStatusCode() == 200){
	        	 String accesstokenresponse=EntityUtils.toString(response.getEntity());
	        	 if(accesstokenresponse!=null){
		        	String[] responseElements = accesstokenresponse.split("&");
		        	 for (int i = 0; i < responseElements.length; i++) {
		        		 String[] currentElements = responseElements[i].split("=");
		        		 if (currentElements[0].equalsIgnoreCase("oauth_token")) {
		        			 accessToken = currentElements[1];
		        			 accesstokenjson.put("accessToken", accessToken);
		        		 }
		        		 else if (currentElements[0].equalsIgnoreCase("oauth_token_secret")){
		        			 accessTokenSecret = currentElements[1];
		        			 accesstokenjson.put("accessTokenSecret", accessTokenSecret);
		        		 }
		        		 else {
		        			 accesstokenjson.put(currentElements[0], currentElements[1]);
		        		 }
		        	 }
	        	 }
	         }	         
		}catch(Exception e) {
			throw e;
		}finally {
			if(response != null) {
				response.close();
			}
		}
		return accesstokenjson;
	}

	@Override
	public JSONObject refreshAccessToken(JSONObject connectionProperties) throws Exception {		
		CloseableHttpResponse response = null;
		InputStream responseStream = null;
		try {
			String url =  obj.getRefreshTokenUrl();
			// issued_at must be present and parse as a long, in the same unit as
			// currentTimeMillis.
			Long issued_at = Long.parseLong(connectionProperties.get("issued_at").toString());
			// This is the time past the expiry window. With issued_at 1,000,000 and an expiry of
			// 600,000, a now of 1,500,000 gives -100,000 and the properties are returned
			// unchanged; a now of 1,700,000 gives 100,000 and a refresh is made.
			Long expiryTime = System.currentTimeMillis() - issued_at - obj.getExpiryTime();
			if(expiryTime <= 0) {
				return connectionProperties;
			}
			String accessToken = (String)connectionProperties.get("accessToken");
			String accessTokenSecret = (String)connectionProperties.get("accessTokenSecret");
			Map<Object, Object> requestParameters = new TreeMap<Object, Object>();
			requestParameters.put("oauth_consumer_key", this.consumerKey);
			requestParameters.put("oauth_token", accessToken);
			// The signing key is the consumer secret and the access token secret joined by "&".
			String keyString = URLEncoder.encode(this.consumerSecret, "UTF-8") + '&' + URLEncoder.encode(accessTokenSecret, "UTF-8");
			// Unlike the token steps, the signed parameters travel in the Authorization header,
			// and the request itself carries no parameters.
			String authHeader = getAuthHeader(requestParameters, keyString, url, "GET",null);
			Map<String,String> headers = new HashMap<String, String>();
			headers.put("Authorization", "OAuth " + authHeader);
			DoHttpRequest requestObj = new DoHttpRequest(url, DoHttpRequest.HttpMethod.GET, null);
			requestObj.setHeaders(headers);
			response = requestObj.execute();
			logger.log(Level.SEVERE,"QUICKBOOKS REFRESH TOKEN URL ::: "+url+"\n\n\n");
			// Only the header names are logged, not their values.
			logger.log(Level.SEVERE,"QUICKBOOKS HEADERS  ::: "+headers.keySet()+"\n\n\n");
			logger.log(Level.SEVERE,"QUICKBOOKS CONNECTION DETAILS ::: "+connectionProperties.keySet());
			logger.log(Level.SEVERE,"QUICKBOOKS REFRESH TOKEN RESPONSE ::: "+response.getStatusLine());
			responseStream = response.getEntity().getContent();
			DocumentBuilder builder = IEClientFactory.getInstance().getClientInfo().getDocumentBuilder();	
			Document document = builder.parse(responseStream);
			String appsXPathExpression = null;
			XPath apiXmlXPath = null;
			XPathFactory xPathFactory = XPathFactory.newInstance();
			NodeList appNodeList = null;
			Node node = null;
			NodeList nodeList = null;
			JSONObject responseDetails = null;
			Node n = null;
			apiXmlXPath = xPathFactory.newXPath();
			// The body is expected to be XML with a ReconnectResponse root; if no node matches,
			// the original connectionProperties are returned.
			appsXPathExpression = "/ReconnectResponse";		  
			appNodeList = (NodeList) apiXmlXPath.evaluate(appsXPathExpression, document, XPathConstants.NODESET);
			logger.log(Level.SEVERE,"QUICKBOOKS NODELIST ::::::" +appNodeList.getLength());
			if(appNodeList.getLength() > 0) {
				node = appNodeList.item(0);
				nodeList = node.getChildNodes();
				responseDetails = new JSONObject();
				for(int i=0;i < nodeList.getLength();i++){
					n = nodeList.item(i);
					// Only element children are kept, so whitespace text nodes are skipped; for
					// example <ErrorCode>0</ErrorCode> becomes "ErrorCode":"0".
					if (n.getNodeType() == Node.ELEMENT_NODE){
						responseDetails.put(n.getNodeName(), n.getTextContent());
					}
				}
				// ErrorCode must be present and an integer, or JSONException or
				// NumberFormatException is thrown; any nonzero code returns the old properties.
				int errorCode = Integer.parseInt(responseDetails.get("ErrorCode").toString());
				logger.log(Level.SEVERE,"QUICKBOOKS ERRORCODE L228 ::::::" +errorCode+"QUICKBOOKS JSON RESP"+responseDetails.keySet());
				if(errorCode != 0) {
					return connectionProperties;
				}
				accessToken = responseDetails.get("OAuthToken").toString();			
				accessTokenSecret = responseDetails.get("OAuthTokenSecret").toString();
				// The new object holds only these three keys, so other keys from
				// connectionProperties are not carried over. issued_at is reset to now, which
				// restarts the window for the next call.
				JSONObject connectionDetails = new JSONObject();
				connectionDetails.put("accessToken",accessToken);
				connectionDetails.put("accessTokenSecret",accessTokenSecret);
				connectionDetails.put("issued_at", System.currentTimeMillis());
				return connectionDetails;
			}
			return connectionProperties;
		}catch(Exception e) {
			throw e;
		}finally {
			// The content stream is closed before the response that owns it.
			if(responseStream != null) {
				responseStream.close();
			}
			if(response != null) {
				response.close();
			}
		}
	}
		
	@Override
	public void revokeToken(JSONObject connectionProperties) throws Exception {		
		CloseableHttpResponse response = null;
		try {
			String url =  obj.getRevokeTokenUrl();
			// An empty revoke URL means nothing is sent and the method returns without error.
			if(!url.isEmpty()) {
				DoHttpRequest requestObj = new DoHttpRequest(url, DoHttpRequest.HttpMethod.GET, null);
				String accessToken = (String)connectionProperties.get("accessToken");
				String accessTokenSecret = (String)connectionProperties.get("accessTokenSecret");
				Map<Object, Object> requestParameters = new TreeMap<Object, Object>();
				requestParameters.put("oauth_consumer_key", this.consumerKey);
				requestParameters.put("oauth_token", accessToken);
				String keyString = URLEncoder.encode(this.consumerSecret, "UTF-8") + '&' + URLEncoder.encode(accessTokenSecret, "UTF-8");
				String authHeader = getAuthHeader(requestParameters, keyString, url, "GET",null);
				Map<String,String> headers = new HashMap<String, String>();
				headers.put("Authorization", "OAuth " + authHeader);
				requestObj.setHeaders(headers);
				// The status is not checked; the response is only closed.
				response = requestObj.execute();
			}
		}catch(Exception e) {
			throw e;
		}finally {
			if(response != null) {
				response.close();
			}
		}		
	}
	
	@Override
	public JSONObject getLogDetails() {
		// Returns the public logDetails field, which starts as null.
		return logDetails;
	}
}
