/*
 * Asks an external anti-fraud service which of a form's field names look like phishing when the
 * form is published. It posts the field names and the caller's IP as a FORM_PUBLISH event, signed
 * with a system authorization header. From a successful reply it gathers the matches of every
 * pattern check labelled BAD into a set; failures are logged and rethrown.
 */
package com.zoho.creator.security;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.conf.Configuration;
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

  private static final Logger LOGGER = Logger.getLogger(AntispamUtil.class.getName());
  /**
   * Built once when the class initializes, from configuration and a rebrand key; later changes to
   * those values are not seen.
   */
  private static final String ANTI_SPAM_URL = "https://" + Configuration.getString("antifraud.recruit.internal.domain") + "/api/v1/project-apps/" + BusinessUtil.getRebrandValForKey("antifraud.recruit.internal.accesskey") + "/activity/internal";

  public enum Event {
    FORM_PUBLISH;
  }

  /**
   * Returns an empty set when the service reports anything but success or sends no pattern-check
   * results.
   */
  static Set<String> phishingFieldDetector(Collection<String> fieldNames) throws Exception {
    Set<String> phishingFields = new HashSet<>();
    JSONObject eventParams = new JSONObject();
    eventParams.put("FORM_FIELDS", new JSONArray(fieldNames));
    HttpServletRequest request = SecurityUtil.getCurrentRequest();
    // Outside a request, such as in background work, the loopback address is reported as the IP.
    String remoteAddress = request != null ? request.getRemoteAddr() : InetAddress.getLoopbackAddress().getHostAddress();
    eventParams.put("IP", remoteAddress);
    Map<String, String> requestParams = new HashMap<>();
    requestParams.put("event", Event.FORM_PUBLISH.name());
    requestParams.put("event_params", eventParams.toString());
    requestParams.put("oncall_result", "true");
    Map<String, String> reqHeaders = new HashMap<>();
    try {
      // A signing failure is logged and rethrown before any request is sent.
      reqHeaders.put("Authorization", "SystemAuth " + SecurityUtil.sign());
    }
    catch (Exception e) {
      LOGGER.log(Level.WARNING, "Exception occurred while generating isc-signature, Exception: {0}", new Object[] { e.getMessage() });
      throw e;
    }
    HttpClientFactory httpClient = HttpClientFactory.getInstance(ANTI_SPAM_URL, HttpClientFactory.HttpMethod.POST);
    httpClient.setParams(requestParams);
    httpClient.setHeaders(reqHeaders);
    httpClient.setProxy(false);
    try {
      HttpClientResponse resp = httpClient.execute();
      JSONObject result = new JSONObject(resp.getResponse());
      // Any other result is only logged, so the caller cannot tell it apart from a clean check.
      if ("success".equals(result.optString("result"))) {
        JSONObject fraudCheckDetails = result.optJSONObject("FRAUD_CHECK_DETAILS");
        JSONArray patternCheckResults = fraudCheckDetails != null ? fraudCheckDetails.optJSONArray("PATTERN_CHECKS_RESULT") : null;
        if (patternCheckResults != null) {
          for (int i = 0; i < patternCheckResults.length(); i++) {
            JSONObject patternCheck = patternCheckResults.optJSONObject(i);
            // Only BAD checks contribute, and the set collapses a field matched by several checks
            // into one entry.
            if ("BAD".equals(patternCheck.optString("LABEL"))) {
              JSONArray matches = patternCheck.optJSONArray("MATCH");
              for (int j = 0; j < matches.length(); j++) {
                phishingFields.add(matches.optString(j));
              }
            }
          }
        }
      }
      else {
        LOGGER.log(Level.WARNING, "Error occurred in Antispam. Error-Code:{0}, Error-Msg: {1}", new Object[] { result.optString("code"), result.optString("message") });
      }
      return phishingFields;
    }
    catch (HttpClientException e) {
      LOGGER.log(Level.WARNING, "HttpClientException occurred while accessing Antispam. Exception-Msg: {0}", new Object[] { e.getMessage() });
      throw e;
    }
    catch (Exception e) {
      LOGGER.log(Level.WARNING, "Exception occurred while accessing Antispam. Exception-Msg: {0}", new Object[] { e.getMessage() });
      throw e;
    }
  }
}
