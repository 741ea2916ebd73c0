/*
 * Sends a list of strings to a translation endpoint by HTTP POST and turns the reply into an
 * org.json JSONArray of translated strings. getTranslatedArrayList copies a List into a
 * json-simple array and hands it to getTranslatedArray. getTranslatedArray takes one of three
 * paths, chosen by setup name and a feature flag: return an empty array at once, call the advanced
 * endpoint, or call the query endpoint. Both request paths put query parameters in a map, pass it
 * to sendRequest, and rebuild the reply as JSON text before parsing it. A failure anywhere along
 * the way ends in an empty array rather than an exception.
 */
package com.adventnet.appcreator.util;

import com.adventnet.iam.IAMUtil;
import com.google.common.base.Joiner;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.Closeable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.json.simple.JSONArray;

public class GAppsTranslationUtil {

    private static final String SERVICE_NAME = "zservice";

    private static final String TARGET_NAME = "target";
    private static final String TICKET_NAME = "ticket";

    private static final String SOURCE = "source";

    private static final String SOURCE_LANG_CODE = "sourceLanguageCode";

    private static final String TARGET_LANG_CODE = "targetLanguageCode";

    private static final String CONTENT_TYPE = "Content-Type";

    private static final String RETURN_TYPE = "application/json; charset=UTF-8";

    private static final String RESPONSE_TYPE = "response_type";

    private static final String RESPONSE_TYPE_VALUE = "raw";

    private static final String SERVICE_VALUE = "zcreator";

    private static final int TIMEOUT = 1000 * 10;   // 10 SECONDS

    private static final String TRANSLATED_TEXT = "translatedText";
    private static final String TRANSLATIONS_TEXT = "translations";
    private static final String RESPONSE = "response";

    private static final String POST = "POST";

    private static final String MESSAGE = "message";
    private static final String CODE = "code";
    private static final String STATUS = "status";


    private static final String ERROR = "error";

    /**
     * Entity forms of the apostrophe and double quote that the query endpoint's text may carry;
     * replaceAll reads them as regular expressions, and they contain no characters with special
     * meaning there.
     */
    private static final String SINGLE_QUOTE = "&#39;";
    private static final String DOUBLE_QUOTE = "&quot;";
    private static final String COMMA = ",";
    private static final String OPEN_SQUARE_BRACKET = "[";//No i18n
    private static final String CLOSE_SQUARE_BRACKET = "]";//No i18n
    /**
     * Codes treated as a usage limit: the query path checks message.code against 403, and the
     * advanced path checks code against 429.
     */
    private static final int USER_LIMIT_EXCEEDED = 403;
    private static final int USER_LIMIT_EXCEEDED_EU = 429;

    private static final Logger LOGGER = Logger.getLogger(GAppsTranslationUtil.class.getName());
/*
*
*  To send a request with data to the specified URL and return the result.
*/
    private static String sendRequest(String uri, JSONArray data, HashMap<String, String> requestData, JSONObject authenticationJSON) {

        HttpClientResponse httpResp = null;
        // Stays empty if anything in the try block fails; callers then pass "" to new JSONObject,
        // which throws, so the failure ends in getTranslatedArray's catch as an empty result.
        String response = "";
        String ticket = null;

        String zSignedRemoteUserIP = "";
        String zUserAgent = "";

        try {

            // A non-empty authenticationJSON supplies the ticket, signed IP and user agent, each
            // optional. Otherwise the signature comes from the client account info, the user agent
            // from the current request, and no ticket is set.
            if (authenticationJSON != null && authenticationJSON.length() > 0) {
                ticket = authenticationJSON.has(TICKET_NAME) ? authenticationJSON.getString(TICKET_NAME) : null;
                zSignedRemoteUserIP = authenticationJSON.has("ZSIGNEDREMOTEUSERIP") ? authenticationJSON.getString("ZSIGNEDREMOTEUSERIP") : "";
                zUserAgent = authenticationJSON.has("ZUSERAGENT") ? authenticationJSON.getString("ZUSERAGENT") : "";
            } else {
                IEClientAccountsInfo clientAccountInfo = IEClientFactory.getInstance().getClientAccountsInfo();
                zSignedRemoteUserIP = clientAccountInfo.generateRemoteUserIPSignature();
                zUserAgent = IAMUtil.getUserAgent(IAMUtil.getCurrentRequest());
            }

            // Putting the ticket into requestData changes the caller's map, so the ticket ends up
            // among the query parameters built next.
            if (ticket != null) {
                requestData.put(TICKET_NAME, ticket);
            }

            String url = appendToQueryParam(uri, requestData);

            // When authenticationJSON gave no ticket, the URL goes through appendTicketInURL
            // instead, so only one of the two routes handles the ticket.
            url = ticket == null ? GAppsIntegrationUtil.appendTicketInURL(url) : url;

            HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST);

            Map<String, String> requestHeaders = new HashMap<String, String>();    //No I18N

            // Set Headers
            requestHeaders.put(CONTENT_TYPE, RETURN_TYPE);
            httpClient.setHeaders(requestHeaders);
            httpClient.setConnectionTimeOut(TIMEOUT);
            GAppsIntegrationUtil.setTokenForHTTPConnection(httpClient);
            // Headers are read back after setTokenForHTTPConnection, so the signed IP and user
            // agent are added to the client's current header map rather than to the local map set
            // earlier.
            requestHeaders = httpClient.getHeaders();
            requestHeaders.put("Z-SIGNED_REMOTE_USER_IP", zSignedRemoteUserIP);
            requestHeaders.put("Z-UserAgent", zUserAgent);

            httpClient.setHeaders(requestHeaders);
            // Only header names are logged, the values carry credentials
            LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] CONNECTION HEADERS {0} ", new Object[]{httpClient.getHeaders().keySet()});

            // Set body
            httpClient.setRequestBody(data.toString(), HttpClientFactory.ContentType.JSON);
            httpClient.setProxy(false);
            httpResp = httpClient.execute();
            response = httpResp.getResponse();
        } catch (Exception hce) {
            LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] CONNECTION ESTABLISHMENT ERROR FOR STRING URL {0} AND DATA {1} {2}", new Object[]{uri, data.toString(), hce});
            LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
        } finally {
            // httpResp is still null here when execute was never reached.
            HttpClientFactory.closeResource(new Closeable[]{httpResp});
        }

        return response;
    }

            /**
             * Endpoint for the setup named "eu"; its reply carries
             * response.translations[i].translatedText.
             */
            private static String getAdvancedTranslateURL() {
                return  DataModelConstants.INTEGRATIONGADGETSURL + "/api/google/v1/translate/translateText";

            }

            /**
             * Endpoint for the default path; its reply carries response.translatedText as a single
             * array.
             */
            private static String getTranslateURL() {
                return DataModelConstants.INTEGRATIONGADGETSURL + "/api/google/translate/v1/oauth/querytranslate";
            }

                private static String appendToQueryParam(String url, Map<String, String> object) {

                    // Joins entries as key=value pairs separated by &, in HashMap iteration order
                    // and with values as given, e.g. url?zservice=zcreator&target=fr. Guava's map
                    // joiner throws NullPointerException on a null value such as a null target,
                    // and sendRequest catches it.
                    String queryString = Joiner.on("&").withKeyValueSeparator("=").join(object);
                    return url + "?" + queryString;
                }

                    private static String formatResponse(String response) {
                        // Drops the first character and everything from the last ] onward, then
                        // adds a comma, so the text ["a","b"] becomes "a","b",. A string with no ]
                        // makes lastIndexOf return -1 and substring throw, which
                        // getTranslatedArray catches.
                        return response.substring(1, response.lastIndexOf("]")) + COMMA;
                    }

    /**
     * Copies the strings in list order into the json-simple array type that sendRequest posts as
     * the body through its toString.
     */
    public static org.json.JSONArray getTranslatedArrayList(List<String> translationList, String source, String target, JSONObject authenticationJSON) {
            JSONArray contentArray = new JSONArray();
                for (String value : translationList) {
                    contentArray.add(value);
                }
        return getTranslatedArray(contentArray, source, target, authenticationJSON);
    }

            public static org.json.JSONArray getTranslatedArray(JSONArray translationList, String source, String target, JSONObject authenticationJSON) {
                // The reply is rebuilt as JSON text that starts with [ and is parsed at the end.
                String resultString = OPEN_SQUARE_BRACKET;

                try {

                    HashMap<String, String> requestData = new HashMap<>();
                    // Sent as a query parameter on both request paths.
                    requestData.put(SERVICE_NAME, SERVICE_VALUE);

                    // The setup named "cn", or feature 589 being enabled, skips the request and
                    // yields an empty array.
                    if (DataModelConstants.ZC_SETUPNAME.equals("cn") || FeatureUtil.isFeatureEnabled(589)) {

                        return new org.json.JSONArray();

                    } else if (DataModelConstants.ZC_SETUPNAME.equals("eu")) {

                        String address = getAdvancedTranslateURL();

                        LOGGER.log(Level.SEVERE, "Advanced translation url ::: {0}", address);

                        requestData.put(TARGET_LANG_CODE, target);
                        // The source code is optional here: a null or empty source leaves it out
                        // of the query.
                        if (!StringUtils.isEmpty(source)) {
                            requestData.put(SOURCE_LANG_CODE, source);
                        }

                        requestData.put(RESPONSE_TYPE, RESPONSE_TYPE_VALUE);

                        JSONObject JSONResponse = new JSONObject(sendRequest(address, translationList, requestData, authenticationJSON));

                        // An error reply is logged, with 429 logged as a limit hit, and the bare
                        // throw jumps to the catch so the caller gets an empty array.
                        if (JSONResponse.has(STATUS) && JSONResponse.get(STATUS).equals(ERROR)) {
                            int responseCode = JSONResponse.getInt(CODE);
                            if (responseCode == USER_LIMIT_EXCEEDED_EU) {
                                LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] USER LIMIT EXCEEDED JSONResponse : {0}", JSONResponse);
                            } else {
                                LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] TRANSLATION ERROR - RESPONSE CODE : {0} JSONResponse : {1}", new Object[]{responseCode, JSONResponse});
                            }
                            throw new Exception();
                        } else {
                            org.json.JSONArray translationsArray = JSONResponse.getJSONObject(RESPONSE).getJSONArray(TRANSLATIONS_TEXT);
                            for (int objectIndex = 0; objectIndex < translationsArray.length(); objectIndex++) {

                                // JSONObject.quote turns each translation into an escaped JSON
                                // string literal, so quotes or backslashes in the text still
                                // parse. For example, results Hola and Adios build the text
                                // ["Hola","Adios"].
                                resultString += JSONObject.quote(String.valueOf(translationsArray.getJSONObject(objectIndex).get(TRANSLATED_TEXT)));
                                if (objectIndex != translationsArray.length() - 1) {
                                    resultString += COMMA;
                                }
                            }
                            resultString += CLOSE_SQUARE_BRACKET;
                        }

                    } else {
                        // The source defaults to en and is replaced only by a non-empty source.
                        requestData.put(TARGET_NAME, target);
                        requestData.put(SOURCE, "en");
                        if (!StringUtils.isEmpty(source)) {
                            requestData.put(SOURCE, source);
                        }

                        String address = getTranslateURL();

                        JSONObject JSONResponse = new JSONObject(sendRequest(address, translationList, requestData, authenticationJSON));
                        // Only code 403 aborts here. Other codes fall through, and a reply without
                        // response.translatedText then throws from getJSONObject or getJSONArray
                        // into the catch.
                        if (JSONResponse.has(MESSAGE) && JSONResponse.getJSONObject(MESSAGE).has(CODE)) {
                            int responseCode = JSONResponse.getJSONObject(MESSAGE).getInt(CODE);
                            if (responseCode == USER_LIMIT_EXCEEDED) {
                                LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] USER LIMIT EXCEEDED JSONResponse : {0}", JSONResponse);
                                throw new Exception();
                            }
                        }
                        String responseString = JSONResponse.getJSONObject(RESPONSE).getJSONArray(TRANSLATED_TEXT).toString();
                        // Trace: translatedText ["Bonjour","Merci"] leaves resultString as
                        // ["Bonjour","Merci", after this line, and the bracket is closed below.
                        resultString = resultString.concat(formatResponse(responseString));

                        // Turns &#39; entities back into apostrophes and drops &quot; entities.
                        resultString = resultString.replaceAll(SINGLE_QUOTE, "'");
                        resultString = resultString.replaceAll(DOUBLE_QUOTE, "");
                        resultString += CLOSE_SQUARE_BRACKET;
                    }

                    return new org.json.JSONArray(resultString);

                } catch (Exception e) {
                    // Covers thrown limit and error replies, JSON parse failures and missing keys
                    // alike; each of them returns the empty array below.
                    LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] TRANSLATE EXCEPTION ", e);
                }
                return new org.json.JSONArray();
            }

}
