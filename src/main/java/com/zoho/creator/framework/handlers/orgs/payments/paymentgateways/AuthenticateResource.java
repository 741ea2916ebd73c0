/*
 * Exposes the detail of one payment gateway as a one-element list, under the gateway named by the
 * URI's parent identifier. It calls the checkout processor with that identifier, the flags true
 * and true, and a null fourth argument. It then requires the reply's "status" to be "success" and
 * wraps the reply's "data" object. Errors map to REST exceptions in the same way as in
 * PaymentGatewaysResource.
 */
package com.zoho.creator.framework.handlers.orgs.payments.paymentgateways;

import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.processor.zohocheckout.ZohoCheckoutProcessor;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AuthenticateResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(AuthenticateResource.class.getName());
	
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			// Without a parent identifier there is no gateway to look up, so null is returned
			// rather than an empty list.
			if(restURI.getParentIdentifier() == null) {
				return null;
			}
			
			List<ResourceObject> resourceObjects = new ArrayList<>();
			// The cast expects the parent identifier to be a String; any other type throws
			// ClassCastException, which is reported as GENERAL_ERROR.
			String identifier = (String)restURI.getParentIdentifier();
			
			JSONObject responseObj = ZohoCheckoutProcessor.getInstance().getPaymentGatewayDetail(identifier, true, true, null);
			String status = responseObj.optString("status");
			if(!status.equals("success")) {
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("808");
				throw limitExceedExp;
			}
			JSONObject paymentGatewayDetail = responseObj.optJSONObject("data");
			// On success the list holds exactly one element, even when "data" is absent and the
			// wrapped object is null.
			resourceObjects.add(new DefaultResourceObject(paymentGatewayDetail));
			return resourceObjects;
		} catch (ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE, "PAYMENTS GATEWAY AUTH PARAM FETCH ICREST EXCEPTION ", icrestException.getMessage());
			throw icrestException;
		} catch (ResourceException resourceException) {
			LOGGER.log(Level.SEVERE, "PAYMENTS GATEWAY AUTH PARAM  FETCH RESOURCE EXCEPTION ", resourceException);
			ICRESTException resourceIcrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			resourceIcrestExp.setCustomErrorMessage(resourceException.getMessage());
			throw resourceIcrestExp;
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "PAYMENTS GATEWAY AUTH PARAM FETCH GENERAL EXCEPTION ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	
}
