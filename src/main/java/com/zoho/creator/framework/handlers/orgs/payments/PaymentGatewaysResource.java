/*
 * Serves payment gateway records over REST: it lists them all, reads one, marks one as default and
 * deletes one. Every method hands the work to the checkout processor singleton and expects a JSON
 * reply whose "status" is exactly "success". Any other status becomes an UNSUPPORTED_OPERATION
 * error with custom code "808". All four methods map failures the same way: an ICRESTException is
 * rethrown as is, a ResourceException becomes UNSUPPORTED_OPERATION carrying its message, and
 * anything else becomes GENERAL_ERROR. The class holds only its logger and two string constants,
 * so calls need no set order.
 */
package com.zoho.creator.framework.handlers.orgs.payments;

import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.processor.zohocheckout.ZohoCheckoutProcessor;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentGatewaysResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(PaymentGatewaysResource.class.getName());
	/**
	 * Key in the patch body that picks the action; MARK_DEFAULT is the only value patch acts on.
	 */
	private static final String ACTION_TYPE = "action_type";
	private static final String MARK_DEFAULT = "mark_default";
	
	/**
	 * Returns one DefaultResourceObject for each entry of data.payment_gateways, in the reply's
	 * order, and an empty array gives an empty list. If "data" or "payment_gateways" is missing,
	 * optJSONObject or optJSONArray returns null, the next dereference throws, and the caller sees
	 * GENERAL_ERROR.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
				
			JSONObject responseObj = ZohoCheckoutProcessor.getInstance().getPaymentGatewayDetails();
			String status = responseObj.optString("status");
			// The comparison is exact and case-sensitive, and a missing "status" reads as "",
			// which also fails here.
			if(!status.equals("success")) {
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("808");
				throw limitExceedExp;
			}
			List<ResourceObject> resultObjList = new ArrayList<>();
			JSONObject dataObj = responseObj.optJSONObject("data");

			JSONArray paymentGatewayDetails = dataObj.optJSONArray("payment_gateways");

			for(int i = 0 ; i < paymentGatewayDetails.length(); i++) {
				resultObjList.add(new DefaultResourceObject(paymentGatewayDetails.optJSONObject(i)));
			}
			
			return resultObjList;
		} catch (ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE, "PAYMENT GATEWAYS FETCH ICREST EXCEPTION ", icrestException.getMessage());
			throw icrestException;
		} catch (ResourceException resourceException) {
			LOGGER.log(Level.SEVERE, "PAYMENT GATEWAYS FETCH RESOURCE EXCEPTION ", resourceException);
			ICRESTException resourceIcrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			resourceIcrestExp.setCustomErrorMessage(resourceException.getMessage());
			throw resourceIcrestExp;
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "PAYMENT GATEWAYS FETCH GENERAL EXCEPTION ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Fetches a single gateway by identifier, passing false as the processor's second argument.
	 * After the status check it wraps the reply's "data" object, which reaches the
	 * DefaultResourceObject constructor as null if absent.
	 */
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
		try {
			JSONObject responseObj = ZohoCheckoutProcessor.getInstance().getPaymentGatewayDetail(identifier, false);
			String status = responseObj.optString("status");
			if(!status.equals("success")) {
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("808");
				throw limitExceedExp;
			}
			JSONObject paymentGatewayDetail = responseObj.optJSONObject("data");
			return new DefaultResourceObject(paymentGatewayDetail);
		} catch (ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE, "PAYMENTS GATEWAY FETCH ICREST EXCEPTION ", icrestException.getMessage());
			throw icrestException;
		} catch (ResourceException resourceException) {
			LOGGER.log(Level.SEVERE, "PAYMENTS GATEWAY FETCH RESOURCE EXCEPTION ", resourceException);
			ICRESTException resourceIcrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			resourceIcrestExp.setCustomErrorMessage(resourceException.getMessage());
			throw resourceIcrestExp;
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "PAYMENTS GATEWAY FETCH GENERAL EXCEPTION ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Only an "action_type" of "mark_default" calls the processor. Any other or absent value
	 * leaves responseObj as an empty JSONObject, whose status reads "", so the request ends as
	 * UNSUPPORTED_OPERATION with code "808".
	 */
	public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		try {
			// The cast expects a String; any other value throws ClassCastException and ends as
			// GENERAL_ERROR.
			String actionType = (resourceObject.has(ACTION_TYPE))? (String) resourceObject.get(ACTION_TYPE) : "";
			
			JSONObject responseObj  = new JSONObject();
			
			switch(actionType) {
				case MARK_DEFAULT :
					// The gateway is taken from the URI's resource identifier, not from the
					// request body.
					responseObj = ZohoCheckoutProcessor.getInstance().markPaymentGatewayAsDefault(restURI.getResourceIdentifer().toString());
					break;
			}
				
			String status = responseObj.optString("status");
			if(!status.equals("success")) {
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("808");
				throw limitExceedExp;
			}

			WriteResourceObject wro = new WriteResourceObject(restURI);
			// The reported status follows the boolean "data" field, not the top-level status. For
			// example, {"status":"success","data":false} gives "failure", and a missing "data"
			// also gives "failure".
			wro.addCustomProperty("status", responseObj.optBoolean("data") ? "success" : "failure");
			return wro;
		} catch (ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE, "PAYMENTS GATEWAY UPDATE ICREST EXCEPTION ", icrestException.getMessage());
			throw icrestException;
		} catch (ResourceException resourceException) {
			LOGGER.log(Level.SEVERE, "PAYMENTS GATEWAY UPDATE RESOURCE EXCEPTION ", resourceException);
			ICRESTException resourceIcrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			resourceIcrestExp.setCustomErrorMessage(resourceException.getMessage());
			throw resourceIcrestExp;
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "PAYMENTS GATEWAY UPDATE GENERAL EXCEPTION ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Returns the reply's boolean "data", which is false when absent, so a reply with a successful
	 * status can still return false.
	 */
	public boolean delete(ICRESTUri restURI, String identifier) throws ICRESTException {
		try {
			JSONObject responseObj = ZohoCheckoutProcessor.getInstance().deletePaymentGateway(identifier);
			String status = responseObj.optString("status");
			if(!status.equals("success")) {
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("808");
				throw limitExceedExp;
			}
			return responseObj.optBoolean("data");
		} catch (ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE, "PAYMENTS GATEWAY DELETE ICREST EXCEPTION ", icrestException.getMessage());
			throw icrestException;
		} catch (ResourceException resourceException) {
			LOGGER.log(Level.SEVERE, "PAYMENTS GATEWAY DELETE RESOURCE EXCEPTION ", resourceException);
			ICRESTException resourceIcrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			resourceIcrestExp.setCustomErrorMessage(resourceException.getMessage());
			throw resourceIcrestExp;
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "PAYMENTS GATEWAY DELETE GENERAL EXCEPTION ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
}
