/*
 * Checks a PayPal payment notification and, only if it passes, hands its properties to
 * PaymentFeatureUtil.handlePaymentNotification. The handler builds an instance from the request
 * parameters plus its zc_ entries. Calling start runs the whole check on the caller's thread.
 * isRequestGenuine posts every property back to PayPal with cmd=_notify-validate and accepts the
 * notification only when the reply body is VERIFIED.
 */
package com.adventnet.appcreator.action.payments;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.Closeable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

class PayPalIPNHandshakeImpl {

    /**
     * The logger uses the handler class's name, so these messages appear under the handler's
     * logger.
     */
    private static final Logger LOGGER = Logger.getLogger(PaypalIPNHandler.class.getName());
    Properties prop =  null; 
    
    PayPalIPNHandshakeImpl(Properties prop){
        this.prop =  prop ;
    }
    
    public void start(){    
        try{
            // When the rebrand key isPaymentTestingMode is exactly "true", the round trip to
            // PayPal is skipped and every notification is accepted.
            String isPaymentTestingMode = BusinessUtil.getRebrandValForKey("isPaymentTestingMode"); 
            boolean sendMail = false ;
            boolean verify = false;
            if(!"true".equals(isPaymentTestingMode)){
                verify = isRequestGenuine(prop);
            }else{
                verify = true;
            }
            // A failing notification is logged with all its properties and dropped.
            if (!verify) {
                LOGGER.log(Level.SEVERE, "Not a genuine request:"+prop);
                return;
            }
            AppCreatorUtil.getZohoCreatorBean();
            PaymentFeatureUtil.handlePaymentNotification(prop); 
            
        }
        catch(Exception e)
        {
            // Every exception, including those rethrown by isRequestGenuine, ends here, so start
            // never throws to the handler.
            PaymentFeatureUtil.logException(e);
        }
    }
    
    static boolean isRequestGenuine(Properties prop) throws Exception{
        HttpClientResponse response = null;
        boolean isGenuineRequest = false;
        try{
            Map<String, String> paypalParams = new HashMap<String, String>();
            paypalParams.put("cmd","_notify-validate");
            // The default of 1 keeps the sandbox URL; only a zc_paymentEnv of 2 selects the live
            // endpoint.
            Integer environment = 1;
            Enumeration en = prop.propertyNames();
            // Every property is copied into the post, including the zc_ entries the handler adds.
            // A non-numeric zc_paymentEnv makes Integer.valueOf throw, which is logged and
            // rethrown below.
            while (en.hasMoreElements()) {
                String paramName = (String) en.nextElement();
                String paramValue = prop.get(paramName).toString();
                paypalParams.put(paramName, paramValue);
                if(paramName.equals("zc_paymentEnv")){
                    environment = Integer.valueOf(paramValue);
                }
            }
            String url = "https://www.sandbox.paypal.com/cgi-bin/webscr";
            if(environment.equals(2))
            {
                url = "https://www.paypal.com/cgi-bin/webscr";
            }
            HttpClientFactory doRequest = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST, paypalParams);
            response = doRequest.execute();
            if(response != null){
                String paypalResponse = response.getResponse("UTF-8");
                // A status code of 300 or more counts as not genuine, whatever the body says.
                if(response.getStatusCode() >= 300){
                    LOGGER.log(Level.SEVERE, "Received Error: " + paypalResponse);
                }else{
                    LOGGER.log(Level.INFO, "Response from PayPal is {0}", paypalResponse);
                    // The comparison ignores case but not whitespace, so any other body, such as
                    // INVALID, leaves the result false.
                    if("VERIFIED".equalsIgnoreCase(paypalResponse)){
                        isGenuineRequest = true;
                    }
                }
            }else{
                LOGGER.severe(" Paypal Handshake response should not be null ");
            }
        }catch(HttpClientException hce){
            // An HTTP client failure is logged and yields false rather than propagating.
            LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception while Paypal handshake " + e.getMessage(), e);
            throw e;
        }
        finally {
            // The finally block runs on every path, so the response is released even after an
            // exception.
            HttpClientFactory.closeResource(new Closeable[]{response});
        }
        return isGenuineRequest;
    }
}
