/*
 * Signs requests with OAuth 1.0 style HMAC-SHA1 for external services. getAuthHeader and
 * getRequestParameters both add the signature method, a timestamp, a nonce and the version to the
 * caller's own map. They then call signatureGeneration and store the result under oauth_signature,
 * so the map passed in is changed. getAuthHeader turns that map into comma-separated key="value"
 * pairs, while getRequestParameters returns the map itself. The signature base string is the HTTP
 * method, the encoded URL and the parameters in the map's iteration order.
 */
package com.zoho.creator.deluge.integration;

import java.net.URLEncoder;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractExternalService extends AbstractService
{
	public String signatureGeneration(String consumerSecret, Map<Object, Object> requestParameterMap,String REQUEST_URL,String httpMethod,Map<Object,Object> recievemap) throws Exception
	{
		byte[] byteSecretKey = consumerSecret.getBytes("UTF-8");
		
		// The signing key is made from the consumer secret bytes alone, with nothing else added to
		// it.
		SecretKey secretKey = new SecretKeySpec(byteSecretKey, "HmacSHA1");
		
		Mac mac = Mac.getInstance("HmacSHA1");
		
		mac.init(secretKey);
		
		StringBuilder sb = new StringBuilder();
		
		int i =0;
		
		Iterator iter = requestParameterMap.keySet().iterator();
		
		while(iter.hasNext())
		{
			String param = (String) iter.next();
			
			// oauth_signature and realm are never part of the base string; for other parameters
			// only the name is URL-encoded and the value is appended through toString as it
			// stands, so {a:1,b:x} gives "a=1&b=x".
			if (!"oauth_signature".equals(param) && !"realm".equals(param))
			{
				if (i > 0)
				{
					sb.append("&");
				}
				String value = requestParameterMap.get(param).toString();
				
				sb.append(URLEncoder.encode(param, "UTF-8") + "=" + value);
			}
			i++;
		}
		
		String normalizedParams = sb.toString();
		
		if(recievemap != null)
		{
			// Query parameters are only added when a map is given; getRequestParameters always
			// passes null here.
			StringBuilder querySb = new StringBuilder();
			Iterator keyItr = recievemap.keySet().iterator();
			
			while(keyItr.hasNext())
			{
				String queryStrName = keyItr.next().toString();
				
				String queryStrValue = recievemap.get(queryStrName).toString();
				
				String paramAndValue= URLEncoder.encode(queryStrName,"UTF-8") +"="+URLEncoder.encode(queryStrValue,"UTF-8");
				
				// URLEncoder does form encoding, so the space that becomes "+" is rewritten as %20
				// and the "*" it leaves is rewritten as %2A; for example "a b*" becomes
				// "a%20b%2A".
				paramAndValue = paramAndValue.replace("+", "%20").replace("*", "%2A");
				
				querySb.append(paramAndValue);
				
				if(keyItr.hasNext())
				{
					querySb.append("&");
				}
			}
			
			normalizedParams = normalizedParams+"&"+querySb.toString();
		}
		
		// The parameter string is encoded a second time as one whole; for example GET gives "GET&"
		// plus the encoded URL, "&", and the encoded parameters.
		String sbs = httpMethod + "&" + URLEncoder.encode(REQUEST_URL, "UTF-8") + "&"+ URLEncoder.encode(normalizedParams, "UTF-8");
		
		byte[] text = sbs.getBytes("UTF-8");
		
		// An HMAC-SHA1 digest is 20 bytes, which Base64 turns into a 28-character string ending in
		// "=".
		String signatrue = Base64.getEncoder().encodeToString(mac.doFinal(text)).trim();
		
		return signatrue;
	}
	
	public String getAuthHeader(Map<Object, Object> requestParameterMap,String consumerSecret,String REQUEST_URL,String httpMethod,Map<Object,Object> recievemap) throws Exception
	{
		requestParameterMap.put("oauth_signature_method", "HMAC-SHA1");
		
		// The timestamp is in whole seconds, and the nonce is a random long that may be negative.
		requestParameterMap.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
		
		requestParameterMap.put("oauth_nonce", Long.toString(new Random().nextLong()));
		
		requestParameterMap.put("oauth_version", "1.0");
		
		// The signature is computed before oauth_signature is put into the map, so its value never
		// feeds into itself.
		String signatrue = signatureGeneration(consumerSecret,requestParameterMap,REQUEST_URL,httpMethod,recievemap);
		
		requestParameterMap.put("oauth_signature", signatrue);

		StringBuffer buffer = new StringBuffer();
		
		Iterator i = requestParameterMap.keySet().iterator();
		
		while(i.hasNext())
		{
			String key = i.next().toString();
			
			buffer.append(key);
			
			buffer.append("=");
			
			// Only the signature is URL-encoded, because Base64 output can hold "+", "/" and "=".
			// Other values are quoted raw, giving a string like
			// oauth_version="1.0",oauth_signature="..." in map order.
			if("oauth_signature".equals(key))
			{
				buffer.append("\""+URLEncoder.encode(requestParameterMap.get(key).toString(), "UTF-8")+"\"");
			}
			else
			{
				buffer.append("\""+requestParameterMap.get(key)+"\"");
			}
			
			if(i.hasNext())
			{
				buffer.append(",");
			}
		}
		
		return buffer.toString();
	}
	
	public Map<Object, Object> getRequestParameters(Map<Object, Object> requestParameterMap,String consumerSecret,String REQUEST_URL,String httpMethod) throws Exception
	{
		requestParameterMap.put("oauth_signature_method", "HMAC-SHA1");
		
		requestParameterMap.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
		
		requestParameterMap.put("oauth_nonce", Long.toString(new Random().nextLong()));
		
		requestParameterMap.put("oauth_version", "1.0");
		
		// No query parameters are signed here, and the same map instance is returned with the
		// signature added.
		String signatrue = signatureGeneration(consumerSecret,requestParameterMap,REQUEST_URL,httpMethod,null);
			
		requestParameterMap.put("oauth_signature", signatrue);
		
		return requestParameterMap;
	}
	
	/**
	 * Builds a fixed error object with a message and the INVALID_CONNECTION code for callers to
	 * return.
	 */
	public JSONObject getInvalidConnectionErrorObj() throws JSONException {
		JSONObject errorResponseObj=new JSONObject();
		errorResponseObj.put("message", "Invalid Connection Name");
		errorResponseObj.put("errorCode", "INVALID_CONNECTION");
		return errorResponseObj;
	}
}
