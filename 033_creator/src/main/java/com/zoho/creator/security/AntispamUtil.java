/*
 * Reports a form's field names and the caller's IP to a remote anti-fraud service as a
 * form-publish event, and returns the names the service flags. phishingFieldDetector builds the
 * request, signs it with a system authorization header, posts it, and reads the pattern-check
 * results from the reply. Failures are logged and rethrown, so callers decide what happens when
 * the check cannot run.
 */
package com.zoho.creator.security;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.net.InetAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AntispamUtil {
    
    private static final Logger LOGGER=Logger.getLogger(AntispamUtil.class.getName());
    /**
     * Built once when the class loads, from the service endpoint and a configured access key.
     */
    private static final String ANTI_SPAM_URL = CEEndPoint.RECRUIT_ANTIFRAUD.getHTTPServiceURL()+"/api/v1/project-apps/"+ BusinessUtil.getRebrandValForKey("antifraud.recruit.internal.accesskey") +"/activity/internal";
    
    public enum Event
	{
		FORM_PUBLISH
	}
    
    /**
     * Returns an empty set when the reply is not a success or carries no pattern results; a field
     * named by several flagged entries appears only once.
     */
    static Set<String> phishingFieldDetector(Collection<String> fieldNames) throws Exception {
		Set<String> phishingFields =new HashSet<>();
		
		JSONObject eventParams = new JSONObject();
		eventParams.put("FORM_FIELDS",new JSONArray(fieldNames));
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		// With no current request, such as off a request thread, the loopback address is sent so
		// the IP entry is never missing.
		String remoteAddress = request!=null ? request.getRemoteAddr() : InetAddress.getLoopbackAddress().getHostAddress();
		eventParams.put("IP", remoteAddress);
		Map<String,String> requestParams = new HashMap<>();
		requestParams.put("event",Event.FORM_PUBLISH.name());
		requestParams.put("event_params",eventParams.toString());
		requestParams.put("oncall_result","true");
		Map<String,String> reqHeaders = new HashMap<>();
		try {
            // If signing fails, the exception is logged and rethrown before any HTTP call is made.
            reqHeaders.put("Authorization", "SystemAuth "+ SecurityUtil.sign());
        }
        catch (Exception e) {
            LOGGER.log(Level.WARNING, "Exception occurred while generating isc-signature, Exception: {0}", new Object[]{e.getMessage()});
            throw e;
        }
		HttpClientFactory httpClient = HttpClientFactory.getInstance(ANTI_SPAM_URL, HttpClientFactory.HttpMethod.POST);
		httpClient.setParams(requestParams);
		httpClient.setHeaders(reqHeaders);
		httpClient.setProxy(false);
		try
		{			
			HttpClientResponse resp = httpClient.execute();
			JSONObject result = new JSONObject(resp.getResponse());
			// A reply whose result is not "success" is not thrown: its code and message are logged
			// and the empty set is returned.
			if("success".equals(result.optString("result")))
			{
				JSONObject fraudCheckDetails = result.optJSONObject("FRAUD_CHECK_DETAILS");
				JSONArray patternCheckResults = fraudCheckDetails!=null ? fraudCheckDetails.optJSONArray("PATTERN_CHECKS_RESULT") : null;
				if(patternCheckResults!=null)
				{
					for(int i=0;i<patternCheckResults.length();i++)
					{
						JSONObject object2 = patternCheckResults.optJSONObject(i);
						// Only entries labelled BAD count; given one BAD entry matching "email"
						// and "password" and one other entry, the result is {"email", "password"}.
						if("BAD".equals(object2.optString("LABEL")))
						{
							JSONArray matches = object2.optJSONArray("MATCH");
							for(int j=0;j<matches.length();j++)
							{
								phishingFields.add(matches.optString(j));
							}
						}
					}
				}
			}
			else
			{
				LOGGER.log(Level.WARNING,"Error occurred in Antispam. Error-Code:{0}, Error-Msg: {1}",new Object[] {result.optString("code"),result.optString("message") });
			}
			
			return phishingFields;
		}
		catch (HttpClientException e)
		{
			LOGGER.log(Level.WARNING, "HttpClientException occurred while accessing Antispam. Exception-Msg: {0}", new Object[]{e.getMessage()});
			throw e;
		}
		catch (Exception e)
		{
			// Covers failures other than HTTP errors, such as a reply body that is not valid JSON;
			// these are also logged and rethrown.
			LOGGER.log(Level.WARNING, "Exception occurred while accessing Antispam. Exception-Msg: {0}", new Object[]{e.getMessage()});
			throw e;
		}
		
	}
}
