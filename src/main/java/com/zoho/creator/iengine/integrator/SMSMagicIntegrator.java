/*
 * Sends one SMS text to one or more numbers through an SMS-Magic or ScreenMagic connection and
 * returns a small status map. sendSMS stores the connection, recipient string and text in fields
 * before calling connectAndExecute, so those fields must be set before preProcess runs, because it
 * reads them to build the JSON body and headers. formatResponse fills the inherited responseInfo
 * from the HTTP reply, and sendSMS turns that into a "status" entry plus an "errorMsg" entry on
 * failure.
 */
package com.zoho.creator.iengine.integrator;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.SMSMagicAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SMSMagicIntegrator extends ZCRESTIntegrator<SMSMagicAPI> {

    private static final String DOMAIN = "domain";
    private static final String APIKEY = "apikey";
    private static final String USERNAME = "username";
    private static final String SENDERID = "senderid";
    private static final String TEXT = "text";
    private static final String SMS = "sms";
    /**
     * Sent unchanged as the "source" field of every message entry.
     */
    private static final String SOURCE = "3000";
    private static final String API = "api";
    private static final String VSTATUS = "vstatus";
    private static final String RESPONSE = "response";
    private static final String RESPONSE_TEXT = "responseText";
    private static final String SMSMAGIC = "SMS-Magic";
    private static final String SCREENMAGIC = "ScreenMagic";
    private static Logger logger = Logger.getLogger(SMSMagicIntegrator.class.getName());

    private Long appId;
    private ZCConnection connection;
    private String toNumber;
    private String messageText;
    /**
     * Only its "Action" entry is read, so it must be non-null whenever sendSMS runs.
     */
    private Map detailsMap;

    public SMSMagicIntegrator(Map<String, String> detailsMap, Map<String, Object> enabledProperties) {
        // appId is null when the map is null or has no "appid" key; a non-numeric value makes
        // Long.valueOf throw NumberFormatException.
        appId = detailsMap != null && detailsMap.containsKey("appid") ? Long.valueOf(detailsMap.get("appid")) : null;
        this.detailsMap = detailsMap;
    }

    /**
     * toNumber may hold several comma-separated numbers; the returned map always has "status" set
     * to "Success" or "Error", plus "errorMsg" on error.
     */
    public Map<String, Object> sendSMS(String connectionLinkName, String toNumber, String message) throws Exception {
        connection = ZCConnection.getInstance(connectionLinkName, appId);
        this.toNumber = toNumber;
        this.messageText = message;
        JSONObject componentDetails = populateComponentDetails();
        setLoggable(true);
        setDetailsInfo(new ServiceDetailsInfo(appId, componentDetails, SMSMAGIC, connection));
        Map<String, Object> responseMap = new HashMap<String, Object>();
        String serviceName = connection.getConnector().getDisplayName();
        // Any other connector display name returns an error map without calling connectAndExecute.
        if (SCREENMAGIC.equals(serviceName) || SMSMAGIC.equals(serviceName)) {
            // The domain falls back to "Global" when the connection has no mandatory params or
            // they lack a "domain" key; the value picks the endpoint through SEND_SMS.get.
            String domain = connection.getMandatoryParams() != null
                    ? (connection.getMandatoryParams().has(DOMAIN) ? connection.getMandatoryParams().getString(DOMAIN)
                            : "Global")
                    : "Global";
            responseInfo = connectAndExecute(SMSMagicAPI.SEND_SMS, SMSMagicAPI.SEND_SMS.get(domain));
            // Only SUCCESS counts as success; any other status returns the message formatResponse
            // stored, which can be null if parsing threw.
            if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
                responseMap.put("status", "Success");
            } else {
                responseMap.put("status", "Error");
                responseMap.put("errorMsg", (responseInfo.getMessage()));
            }
        } else {
            responseMap.put("errorMsg", "Invalid Connection Name");
            responseMap.put("status", "Error");
        }

        return responseMap;
    }

    @Override
    protected void preProcess() throws Exception {
        super.preProcess();
        try {
            JSONObject authorizationInformation = connection.getAuthDetails();
            String username = (String) authorizationInformation.get(USERNAME);
            // The sender id defaults to "smsMagic". Username and apiKey are read with get and
            // throw when missing, which the catch below logs and rethrows.
            String senderId = authorizationInformation.optString(SENDERID, "smsMagic");
            String apiKey = (String) authorizationInformation.get(APIKEY);
            
            // The split does not trim, so "111, 222" yields "111" and " 222" with its leading
            // space sent as is.
            String[] phonenumbers = toNumber.split(",");
            logger.log(Level.SEVERE, "HANDLING WEBHOOK LIMITS FOR SERVICE : SMSMAGIC");
            JSONArray messageDetailsArray = new JSONArray();
            JSONObject messageDetailsJson = new JSONObject();
            JSONObject content = new JSONObject();
            content.put("messageText", messageText);
            JSONObject message = new JSONObject();
            message.put("type", "text");
            message.put("content", content);
            JSONObject sender =  new JSONObject();
            sender.put("channelType", "sms");
            sender.put("phone", senderId);
            messageDetailsJson.put("sender", sender);
            messageDetailsJson.put("message", message);
            messageDetailsJson.put("source", SOURCE);
            
            // one message entry per recipient number
            for(String phone : phonenumbers){
                JSONObject recepient = new JSONObject();
                recepient.put("channelType", "sms");
                recepient.put("phone", phone);
                JSONArray recepientArray = new JSONArray();
                recepientArray.put(recepient);
                // Copying the template through its string form gives each entry its own object;
                // putting "recipient" on the shared template would leave every array slot pointing
                // at one object holding only the last number.
                JSONObject messageDetails = new JSONObject(messageDetailsJson.toString());
                messageDetails.put("recipient", recepientArray);
                messageDetailsArray.put(messageDetails);
            }
            
            // The auth details' "username" value is sent as "userId".
            JSONObject userPayload = new JSONObject();
            userPayload.put("type", "api");
            userPayload.put("userId", username );
            userPayload.put("apiKey", apiKey);
            
            JSONObject paramJson = new JSONObject();
            paramJson.put("userPayload", userPayload);
            paramJson.put("messageDetails", messageDetailsArray);
            
            // The body is a JSON object holding userPayload and one messageDetails entry per
            // number, so the request carries a JSON content type.
            setAdditionalHeader("Content-Type", "application/json");
            setRequestBody(paramJson.toString());
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "EXCEPTION WHILE PRE PROCESSING ::: ", e);
            throw e;
        }     
    }

    @Override
    public BaseQuery initQuery() {
        // No query object is built for this integration.
        return null;
    }

    /**
     * Passed to ServiceDetailsInfo in sendSMS; a null detailsMap throws a NullPointerException
     * here.
     */
    private JSONObject populateComponentDetails() throws Exception {
        JSONObject componentDetails = new JSONObject();
        componentDetails.put("toNumber", toNumber);
        componentDetails.put("message", messageText);
        componentDetails.put("Action", detailsMap.get("Action"));
        return componentDetails;
    }

    @Override
    public void formatResponse(HttpClientResponse httpResp) {
        try {
            responseInfo = new IntegResponseInfo();
            JSONObject logDetails = new JSONObject();
            int statusCode = httpResp.getStatusCode();
            // Both 200 and 400 replies are parsed as JSON with a "response" object; success means
            // its "vstatus" equals "success" exactly, and otherwise "responseText" (empty when
            // absent) becomes the message.
            if (statusCode == 200 || statusCode == 400) {
                JSONObject responseObject = new JSONObject(httpResp.getResponse()).optJSONObject(RESPONSE);
                if(responseObject.getString(VSTATUS).equals("success")) {
                    responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
                    logDetails.put("status", "Success");
                } else {
                    String errorResp = responseObject.optString(RESPONSE_TEXT);
                    responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
                    responseInfo.setMessage(errorResp);
                    logDetails.put("status", "Error");
                    logDetails.put("errorMsg", errorResp);
                }
            } else {
                // Any other status code reports the HTTP status line as the error message.
                String statusLine = httpResp.getStatusLine();
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
                responseInfo.setMessage(statusLine);
                logDetails.put("status", "Error");
                logDetails.put("errorMsg", statusLine);
            }
            responseInfo.setLogInfo(logDetails);
        } catch (Exception exp) {
            responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
            logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
        }
    }
}
