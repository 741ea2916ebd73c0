/*
 * Sends authorization parameters to configure a payment gateway through a create request on a
 * child resource. The URI's parent identifier names the gateway, the body's "auth_param" object
 * carries the fields, and an optional "is_version_upgrade" request parameter is passed along as a
 * flag. The checkout processor does the work. Its reply is checked and reported the same way as
 * the patch in PaymentGatewaysResource, with the same error mapping.
 */
package com.zoho.creator.framework.handlers.orgs.payments.paymentgateways;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.processor.zohocheckout.ZohoCheckoutProcessor;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AuthorizationResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(AuthorizationResource.class.getName());
	
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		try {
			// With no parent identifier nothing is configured and null is returned.
			if(restURI.getParentIdentifier() == null) {
				return null;
			}
			
			// An absent parameter means false, and any value other than "true" in some letter case
			// also parses as false.
			boolean isVersionUpgrade = (SecurityUtil.getCurrentRequest().getParameter("is_version_upgrade") != null) ? Boolean.parseBoolean(SecurityUtil.getCurrentRequest().getParameter("is_version_upgrade")) : false;
			
			// A value that is not a JSONObject throws ClassCastException here, which is reported
			// as GENERAL_ERROR.
			JSONObject fieldDataObj = (JSONObject)resourceObject.get("auth_param");
			
			JSONObject responseObj = ZohoCheckoutProcessor.getInstance().configurePaymentGateway(restURI.getParentIdentifier().toString(), fieldDataObj, isVersionUpgrade);
			
			String status = responseObj.optString("status");
			if(!status.equals("success")) {
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("808");
				throw limitExceedExp;
			}
			WriteResourceObject wro = new WriteResourceObject(restURI);
			// "success" or "failure" comes from the reply's boolean "data" field, which reads
			// false when absent, even after a successful status.
			wro.addCustomProperty("status", responseObj.optBoolean("data") ? "success" : "failure");
			return wro;
		} catch (ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE, "PAYMENTS GATEWAY AUTHORIZE ICREST EXCEPTION ", icrestException.getMessage());
			throw icrestException;
		} catch (ResourceException resourceException) {
			LOGGER.log(Level.SEVERE, "PAYMENTS GATEWAY AUTHORIZE RESOURCE EXCEPTION ", resourceException);
			ICRESTException resourceIcrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			resourceIcrestExp.setCustomErrorMessage(resourceException.getMessage());
			throw resourceIcrestExp;
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "PAYMENTS GATEWAY AUTHORIZE GENERAL EXCEPTION ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	
}
