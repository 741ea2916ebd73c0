/*
 * Sends SMS-template, portal and message requests to the phone-bridge system service through the
 * REST integrator base class. Each public method first puts a JSON request body (where one is
 * needed) and service headers on this instance, then calls connectAndExecute with a PortalSMSAPI
 * endpoint. The body and headers must be set before that call, because the request sent is
 * whatever is set on the instance at that point. No method returns the response: it is only
 * logged, and a non-200 status is logged rather than thrown. A body that is not JSON on a 200
 * response makes the JSONObject constructor throw out of the method.
 */
package com.zoho.creator.iengine.integrator.smsbridge;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.smsbridge.PortalSMSAPI;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SMSBridgeIntegrator extends ZCRESTIntegrator<PortalSMSAPI>{
    
    private static final Logger LOGGER = Logger.getLogger(SMSBridgeIntegrator.class.getName());
    
    /**
     * Sent as the X-SERVICE-NAME header on every request this class makes.
     */
    public static final String SERVICENAME = "ZohoCreator";
    
    /**
     * Looks up the connection for the ZOHOPHONEBRIDGE system service; if the lookup fails, its
     * exception propagates and no integrator is created.
     */
    public SMSBridgeIntegrator() throws Exception
    {
        super(ZCConnection.getInstance(Connections.SystemService.ZOHOPHONEBRIDGE));
    }

    /**
     * templateId must be non-null because its toString() is called, and template_type is always
     * "Transactional". scopeId identifies the organisation through X-SERVICE-ORG, while the
     * template id travels only in the body.
     */
    public void createTemplate(String scopeId, Long templateId, String templateContent, String templateTitle) throws Exception
    {
        JSONObject orgParams = new JSONObject();
        orgParams.put("service_template_id", templateId.toString());
        orgParams.put("template_content", templateContent);
        orgParams.put("template_type", "Transactional");
        orgParams.put("title", templateTitle);
        this.setRequestBody(orgParams.toString());
        this.setAdditionalHeader("X-SERVICE-NAME", SERVICENAME);        
        this.setAdditionalHeader("X-SERVICE-ORG", scopeId);
            
        IntegResponseInfo response = this.connectAndExecute(PortalSMSAPI.CREATE_TEMPLATE, PortalSMSAPI.CREATE_TEMPLATE.get());     
        LOGGER.log(Level.SEVERE, "CreateTemplate Response String:: {0}", new Object[]{response.getData()});
        
        // Only a 200 whose JSON "status" equals "success" gets the second log line; a 200 with any
        // other status produces no further output.
        if(response.getStatusCode() == 200)
        {
            String responseData = response.getData();
            JSONObject responseObj = new JSONObject(responseData);
            if("success".equals(responseObj.optString("status"))) {
                LOGGER.log(Level.SEVERE,"CreateTemplate Response:: {0}",new Object[]{responseObj.toString()});
            }
        }
        else
        {
            LOGGER.log(Level.SEVERE,"CreateTemplate Response:: {0}",new Object[]{response.getStatusCode()});
        }
    }
    
    /**
     * Builds the same four-field payload as createTemplate but sends it to UPDATE_TEMPLATE, so the
     * template is chosen by service_template_id in the body, not by the endpoint path.
     */
    public void updateTemplate(String scopeId, Long templateId, String templateContent, String templateTitle) throws Exception
    {
        JSONObject orgParams = new JSONObject();
        orgParams.put("service_template_id", templateId.toString());
        orgParams.put("template_content", templateContent);
        orgParams.put("template_type", "Transactional");
        orgParams.put("title", templateTitle);
        
        this.setRequestBody(orgParams.toString());
        this.setAdditionalHeader("X-SERVICE-NAME", SERVICENAME);        
        this.setAdditionalHeader("X-SERVICE-ORG", scopeId);
            
        IntegResponseInfo response = this.connectAndExecute(PortalSMSAPI.UPDATE_TEMPLATE,PortalSMSAPI.UPDATE_TEMPLATE.get());     
        LOGGER.log(Level.SEVERE, "UpdateTemplate Response String:: {0}", new Object[]{response.getData()});
        
        if(response.getStatusCode() == 200)
        {
            String responseData = response.getData();
            JSONObject responseObj = new JSONObject(responseData);
            if("success".equals(responseObj.optString("status"))) {
                LOGGER.log(Level.SEVERE,"UpdateTemplate Response:: {0}",new Object[]{responseObj.toString()});
            }
        }
        else
        {
            LOGGER.log(Level.SEVERE,"UpdateTemplate Response:: {0}",new Object[]{response.getStatusCode()});
        }
    }
    
    /**
     * Sends no body; the template id is passed into the GET_TEMPLATE endpoint path as a string,
     * and the fetched template is only logged.
     */
    public void getTemplate(String scopeId, Long templateId) throws Exception
    {
        this.setAdditionalHeader("X-SERVICE-NAME", SERVICENAME);        
        this.setAdditionalHeader("X-SERVICE-ORG", scopeId);
        IntegResponseInfo response = this.connectAndExecute(PortalSMSAPI.GET_TEMPLATE, PortalSMSAPI.GET_TEMPLATE.get(templateId.toString()));
        LOGGER.log(Level.SEVERE, "CreateTemplate Response String:: {0}", new Object[]{response.getData()});
    }
    
    /**
     * Uses X-PORTAL-ID instead of X-SERVICE-ORG, and also passes clientZaid into the endpoint
     * path.
     */
    public void linkTemplatesToPortal(String clientZaid , Map<Long, String> templates) throws Exception
    {
        JSONObject reqBody = new JSONObject();
        
        JSONArray templateArray = new JSONArray();
        // Each map entry becomes one array element, in the map's own iteration order. For example,
        // {101L: "OTP"} yields {"templates":[{"template_id":"101","type":"OTP"}]}, and an empty
        // map sends an empty templates array.
        for(Long templateId: templates.keySet()) {
            JSONObject template = new JSONObject();
            template.put("template_id", templateId.toString());
            template.put("type", templates.get(templateId));
            templateArray.put(template);
        }
        
        reqBody.put("templates", templateArray);
        
        this.setRequestBody(reqBody.toString());
        this.setAdditionalHeader("X-SERVICE-NAME", SERVICENAME);        
        this.setAdditionalHeader("X-PORTAL-ID", clientZaid);        
        
        IntegResponseInfo response = this.connectAndExecute(PortalSMSAPI.LINK_TEMPLATE, 
                PortalSMSAPI.LINK_TEMPLATE.get(clientZaid));     
        LOGGER.log(Level.SEVERE, "CreateTemplate Response String:: {0}", new Object[]{response.getData()});
        // A non-200 status produces nothing beyond the raw-data log line above.
        if(response.getStatusCode() == 200)
        {
            String responseData = response.getData();
            JSONObject responseObj = new JSONObject(responseData);
            LOGGER.log(Level.SEVERE,"LinkTemplatesToPortal response:: {0}",new Object[]{responseObj.toString()});            
        }
    }
    
    /**
     * Sets no request body; the portal id goes both in the X-PORTAL-ID header and in the
     * ENABLE_PORTAL endpoint path.
     */
    public void enablePortal(String clientZaid) throws Exception
    {
        this.setAdditionalHeader("X-SERVICE-NAME", SERVICENAME);        
        this.setAdditionalHeader("X-PORTAL-ID", clientZaid);        
        
        IntegResponseInfo response = this.connectAndExecute(PortalSMSAPI.ENABLE_PORTAL, 
                PortalSMSAPI.ENABLE_PORTAL.get(clientZaid));     
        LOGGER.log(Level.SEVERE, "EnablePortal Response String:: {0}", new Object[]{response.getData()});
    }
    
    /**
     * mobileNumbers is passed through unchanged as the single "to" string, so any list format is
     * up to the caller. templateId must be non-null.
     */
    public void sendSMS(String scopeId, String mobileNumbers , Long templateId, String content) throws Exception {
        JSONObject orgParams = new JSONObject();
        orgParams.put("template_id", templateId.toString());
        orgParams.put("message_content", content);
        orgParams.put("to", mobileNumbers);
        
        this.setRequestBody(orgParams.toString());
        this.setAdditionalHeader("X-SERVICE-NAME", SERVICENAME);        
        this.setAdditionalHeader("X-SERVICE-ORG", scopeId);
            
        IntegResponseInfo response = this.connectAndExecute(PortalSMSAPI.SEND_SMS,
                                                    PortalSMSAPI.SEND_SMS.get());      
        LOGGER.log(Level.SEVERE, "SendSMS Response String:: {0}", new Object[]{response.getData()});
    }

    /**
     * Returns null: this integrator builds each request directly in its methods instead of through
     * a query object.
     */
    @Override
    public BaseQuery initQuery()
    {
        return null;
    }
}
