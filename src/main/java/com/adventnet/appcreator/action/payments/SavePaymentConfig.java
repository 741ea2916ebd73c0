/*
 * Saves a payment configuration sent as JSON text in the paymentConfig parameter by calling
 * PaymentFeatureUtil.savePaymentConfiguration, then writes a JSON object back as the response
 * body. On success the object holds status success; on failure it holds status failure and a
 * localized errorMsg. A PaymentFeatureException's error code selects a specific message, while any
 * other exception gets the generic payment error. Every path ends by writing the body and
 * returning null.
 */
package com.adventnet.appcreator.action.payments;

import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PaymentFeatureException;
import com.adventnet.appcreator.util.PaymentFeatureUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONException;
import org.json.JSONObject;

public class SavePaymentConfig extends DispatchAction {

    private static final Logger LOGGER = Logger.getLogger(SavePaymentConfig.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException
    {     
        JSONObject resPaymentConfig = new JSONObject();
        String ipAddress = request.getRemoteAddr();
        // The loginUser attribute is cast to String and, with the caller's remote address, wrapped
        // in the CreatorRequest that is passed to the save.
        String loginZuid = (String)request.getAttribute("loginUser");
        CreatorRequest populateRequest = new CreatorRequest(ipAddress, loginZuid);
        
        try{
        	// A missing or malformed paymentConfig parameter throws here before anything is saved,
        	// so a failure response is returned.
        	JSONObject reqPaymentConfig = new JSONObject(request.getParameter("paymentConfig"));  
	        PaymentFeatureUtil.savePaymentConfiguration(request, reqPaymentConfig, populateRequest);
	        resPaymentConfig.put("status","success");
        }	 
        
        catch(PaymentFeatureException pfex)
        {
            PaymentFeatureUtil.logException(pfex);
            String errorMsg = ""; 
            
            // Each error code picks a localized message key: 1 and 8 share the invalid-config
            // message, 2 is an invalid form, 5 an invalid PayPal account, 4 a stateless form, and
            // 3 names a field; any other code falls to the generic error.
            switch(pfex.getErrorCode())
	        {
	        
	            case 2:
	                    errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentinvalidform");
	                    break;
	                    
	            case 1:
	                    errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentinvalidconfig");
	                    break;
	                    
	            case 5:
	                    errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.entervalidpaypalaccount");
	                    break;
	                  
	            case 3:
	                    // Case 3 fills one argument with a localized label chosen by the
	                    // exception's serviceAttrName value. For example, amount selects
	                    // zc.formedit.paymentamount, which is inserted into
	                    // zc.formedit.paymentspecifyvalidfc. A name matching none of the four
	                    // falls back to the generic fields label, so the empty array is always
	                    // replaced.
	                    String arg[] = new String[0];                    
	                    if("item description".equals(pfex.getValue("serviceAttrName")))
	                    {
	                        arg = (new String[] { AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentitemdescription")});
	                    }
	                    else if("donation remark".equals(pfex.getValue("serviceAttrName")))
	                    {
	                        arg = (new String[] { AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentdonationremark")});
	                    }                   
	                    else if("amount".equals(pfex.getValue("serviceAttrName")))
	                    {
	                        arg = (new String[] { AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentamount")});
	                    }
	                    else if("quantity".equals(pfex.getValue("serviceAttrName")))
	                    {
	                        arg = (new String[] { AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentquantity")});
	                    }
	                    else
	                    {
	                        arg = (new String[] { AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentfields")});
	                    }
	                    errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentspecifyvalidfc", arg);
	                    break;
	                    
	            case 8:
	                    errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentinvalidconfig");
	                    break;
	                    
	            case 4:
	                    errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentstatelessform");
	                    break;
	                    
	            // The generic message takes the localized zc.general.emailidlocale text as its
	            // argument; the generic catch below builds the same message.
	            default:
	                    String[] arg1 = new String[] { AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.general.emailidlocale")};
	                    errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymenterror", arg1);
	                    break;
	            }
	        
	        // If a put fails, the JSONException is only logged and the response still carries
	        // whatever keys were already set.
	        try {
	            resPaymentConfig.put("status", "failure");
	            resPaymentConfig.put("errorMsg", errorMsg);
        		}
	        
	        catch(JSONException je){
	            PaymentFeatureUtil.logException(je);
	        	}
        }
        
        catch(Exception ex)
        {
            // Any exception other than PaymentFeatureException gets status failure with the
            // generic message, without inspecting its cause.
            PaymentFeatureUtil.logException(ex);
            try {
                resPaymentConfig.put("status", "failure");
                String arg[] = new String[] { AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.general.emailidlocale")};
                String errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymenterror", arg);
                resPaymentConfig.put("errorMsg", errorMsg); 
            }
            catch(JSONException je){
                PaymentFeatureUtil.logException(je);
            }
        }
        
        // The body is JSON text but is sent as text/plain; returning null means Struts performs no
        // forward.
        response.setContentType("text/plain");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        out.print(resPaymentConfig); 
        return null;
    }

}
