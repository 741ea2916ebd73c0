/*
 * Wraps a checkout payment service's payment-page and hosted-page endpoints: each public method
 * builds a JSON request, sends it through the inherited connectAndExecute, checks the returned
 * status and copies the needed fields from the JSON data into a payment DTO. Every method first
 * requires the inherited proxyServiceOrgId to be non-empty; when it is empty, nothing is sent and
 * the method returns null or false. Every request stores its result in the inherited responseInfo
 * field, and a body must be set with setRequestBody before connectAndExecute is called.
 * createHostedPage calls getPaymentPageDetails to find the product before it builds its own
 * request.
 */
package com.zoho.creator.iengine.integrator.zohocheckout;

import com.zoho.creator.iengine.adapter.zohocheckout.ZohoCheckoutProxy;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.payment.PaymentPageInfo;
import com.zoho.creator.iengine.dto.payment.TransactionInfo;
import com.zoho.creator.iengine.dto.payment.TransactionRequestInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.resource.service.zohocheckout.PaymentPageAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentPageIntegrator extends ZohoCheckoutProxy<PaymentPageAPI> {

	private static Logger logger = Logger.getLogger(PaymentPageIntegrator.class.getName());

	/**
	 * Private, so instances come only from getInstance; obtainOrgId runs first, before any API
	 * method can check proxyServiceOrgId.
	 */
	private PaymentPageIntegrator() throws Exception{
		obtainOrgId();
	}

	/**
	 * Returns a new instance on each call, so request and response state is never shared between
	 * callers.
	 */
	public static PaymentPageIntegrator getInstance() throws Exception {
		return new PaymentPageIntegrator();
	}

	/**
	 * A non-null paymentPageId means update, so even an empty id goes to the update endpoint. The
	 * passed-in DTO is filled with the new id and URL and returned as the same object. A null
	 * payment type, day type or duration type throws, and that exception becomes a bare
	 * ResourceException.
	 */
	public PaymentPageInfo createUpdatePaymentPage(PaymentPageInfo paymentPageInfo, String paymentPageId) throws ResourceException {
		try {
			if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
				logger.log(Level.SEVERE, "CREATING PAYMENT PAGE");
				boolean isUpdate = paymentPageId !=null;
				JSONObject params = new JSONObject();
				params.put("title",paymentPageInfo.getPaymentPageTitle());
				params.put("description", paymentPageInfo.getDescription());
				params.put("amount_type", paymentPageInfo.getAmountType());
				params.put("amounts", paymentPageInfo.getAmounts());	
				params.put("form_type", paymentPageInfo.getPaymentType());
				// Scheduling fields are sent only for recurring pages; any other form type sends
				// just the amounts and page settings.
				if (paymentPageInfo.getPaymentType().equals("recurring")) {
					params.put("frequency", paymentPageInfo.getPaymentFrequency());
					params.put("frequency_interval", paymentPageInfo.getFrequencyInterval());
					params.put("recurring_day", paymentPageInfo.getPaymentDayType());
					if (paymentPageInfo.getPaymentDayType().equals("specific_day")) {
						// The day comes from the week-day field only when the frequency is "week";
						// any other frequency, such as "month", uses the month-day field.
						params.put("fixed_day", paymentPageInfo.getPaymentFrequency().equals("week") ? paymentPageInfo.getPaymentWeekDay() : paymentPageInfo.getPaymentMonthDay());
					}
					// Billing cycles are -1 unless the duration type is "limited". For example,
					// "limited" with 12 cycles sends 12, and any other duration type sends -1.
					params.put("billing_cycles", paymentPageInfo.getPaymentDurationType().equals("limited") ? paymentPageInfo.getPaymentCycles() : -1);
				}
				params.put("action_on_successful_payment", paymentPageInfo.getActionOnSuccess());
				params.put("redirect_url", paymentPageInfo.getRedirectUrl());
				params.put("license_agreement", paymentPageInfo.getLicenseAgreement());
				params.put("terms_url", paymentPageInfo.getTermsUrl());
				params.put("expiry_type", paymentPageInfo.getPaymentPageExpiry());

				setRequestBody(params.toString());
				
				PaymentPageAPI apiResource = isUpdate ? PaymentPageAPI.UPDATE_PAYMENT_PAGE : PaymentPageAPI.CREATE_PAYMENT_PAGE;
                String apiUrl = isUpdate ? PaymentPageAPI.UPDATE_PAYMENT_PAGE.get(paymentPageId) : PaymentPageAPI.CREATE_PAYMENT_PAGE.get();
				
				responseInfo = connectAndExecute(apiResource, apiUrl);
				String respMessage = responseInfo.getMessage();
				logger.log(Level.SEVERE, "CHECKOUT CREATE PAYMENT PAGE RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{responseInfo.getStatusCode(), respMessage});
				// On a non-success status the service's message is put on the exception, so the
				// caller can show why the save failed.
				if (responseInfo.getResponseStatus() != ResponseStatus.SUCCESS) {					
					ResourceException resourceException = new ResourceException();
					resourceException.setErrorResponse(respMessage);
					throw resourceException;
				}				
				JSONObject respObj = new JSONObject(responseInfo.getData());
				// Both the id and the URL are read from the "form" object. If that object is
				// absent, the null dereference is caught below and rethrown as a ResourceException
				// with no message.
				JSONObject paymentPageObj = respObj.optJSONObject("form");
				paymentPageInfo.setPaymentPageId(paymentPageObj.optLong("form_id"));
				paymentPageInfo.setPaymentPageUrl(paymentPageObj.optString("url"));
				paymentPageInfo.setResponseStatus(ResponseStatus.SUCCESS);
				paymentPageInfo.setMessage(respMessage);
				logger.log(Level.SEVERE, "CHECKOUT PAYMENT PAGE ID :: {0}", paymentPageInfo.getPaymentPageId());
				return paymentPageInfo;
			}
		} catch (ResourceException resourceException) {
			 throw resourceException;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error in creating Payment Page in  Checkout :: ", ex);
			throw new ResourceException();
		}
		return null;
	}

	/**
	 * Only the title and the first amount's product id are read into a new DTO. A missing page id
	 * returns null and sends nothing.
	 */
	public PaymentPageInfo getPaymentPageDetails(String paymentPageId) throws ResourceException {
		try {
			if (StringUtils.isNotEmpty(proxyServiceOrgId) && StringUtils.isNotEmpty(paymentPageId)) {
				// Asks the service to leave out the additional page details.
				setRequestParameter("is_additional_details_needed", "false");
				responseInfo = connectAndExecute(PaymentPageAPI.GET_PAYMENT_PAGE, PaymentPageAPI.GET_PAYMENT_PAGE.get(paymentPageId));
				String respMessage = responseInfo.getMessage();
				logger.log(Level.SEVERE, "CHECKOUT GET PAYMENT PAGE RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{responseInfo.getStatusCode(), respMessage});
				if (responseInfo.getResponseStatus() != ResponseStatus.SUCCESS) {					
					ResourceException resourceException = new ResourceException();
					resourceException.setErrorResponse(respMessage);
					throw resourceException;
				}				
				JSONObject respObj = new JSONObject(responseInfo.getData());
				JSONObject paymentPageObj = respObj.optJSONObject("form");
				JSONArray amountsArray = paymentPageObj.optJSONArray("amounts");	
				PaymentPageInfo paymentPageInfo = new PaymentPageInfo();						
				paymentPageInfo.setPaymentPageTitle(paymentPageObj.optString("title"));
				// The product id comes from the first entry of "amounts". If the array is missing
				// or empty, a null dereference follows, and the caller gets a ResourceException.
				paymentPageInfo.setProductId(amountsArray.optJSONObject(0).optString("product_id"));
				paymentPageInfo.setMessage(respMessage);
				paymentPageInfo.setResponseStatus(ResponseStatus.SUCCESS);
				return paymentPageInfo;
            }
        } catch (ResourceException resourceException) {
             throw resourceException;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in getting Payment Page in  Checkout :: ", ex);
            throw new ResourceException();
        }
        return null;
    }


    /**
     * A non-success status returns false rather than throwing. Only an exception during the call
     * or parsing becomes a ResourceException, and that exception carries no error response.
     */
    public boolean markPaymentPageInactive(String paymentPageId) throws ResourceException {
        try {
			if (StringUtils.isNotEmpty(proxyServiceOrgId) && StringUtils.isNotEmpty(paymentPageId)) {
				responseInfo = connectAndExecute(PaymentPageAPI.INACTIVE_PAYMENT_PAGE, PaymentPageAPI.INACTIVE_PAYMENT_PAGE.get(paymentPageId));
				String respMessage = responseInfo.getMessage();
				logger.log(Level.SEVERE, "CHECKOUT INACTIVE PAYMENT PAGE RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{responseInfo.getStatusCode(), respMessage});
				if (responseInfo.getResponseStatus() != ResponseStatus.SUCCESS) {					
					return false;
				}
				return true;	
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error in marking Payment Page Inactive in  Checkout :: ", ex);
			throw new ResourceException();
		}
		return false;
	}
	
	/**
	 * Renames the page through the update endpoint. The body holds only the new title and an empty
	 * amounts array, and a non-success status is reported as false.
	 */
	public boolean renamePaymentPage(String paymentPageId, String paymentPageName) throws ResourceException {
		try {
			if (StringUtils.isNotEmpty(proxyServiceOrgId) && StringUtils.isNotEmpty(paymentPageId)) {
				JSONObject params = new JSONObject();
				params.put("title", paymentPageName);
				params.put("amounts", new JSONArray());
				setRequestBody(params.toString());
				responseInfo = connectAndExecute(PaymentPageAPI.UPDATE_PAYMENT_PAGE, PaymentPageAPI.UPDATE_PAYMENT_PAGE.get(paymentPageId));
				String respMessage = responseInfo.getMessage();
				logger.log(Level.SEVERE, "CHECKOUT RENAME INACTIVATED PAYMENT PAGE RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{responseInfo.getStatusCode(), respMessage});
				if (responseInfo.getResponseStatus() != ResponseStatus.SUCCESS) {					
					return false;
				}
				return true;	
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error while renaming Payment Page on Payment workflow delete :: ", ex);
			throw new ResourceException();
		}
		return false;
	}

	
	/**
	 * This works like markPaymentPageInactive but uses the live endpoint. A non-success status
	 * gives false, and an exception becomes an empty ResourceException.
	 */
	public boolean markPaymentPageLive(String paymentPageId) throws ResourceException {
        try {
			if (StringUtils.isNotEmpty(proxyServiceOrgId) && StringUtils.isNotEmpty(paymentPageId)) {
				responseInfo = connectAndExecute(PaymentPageAPI.MARK_PAGE_LIVE, PaymentPageAPI.MARK_PAGE_LIVE.get(paymentPageId));
				String respMessage = responseInfo.getMessage();
				logger.log(Level.SEVERE, "CHECKOUT ACTIVE PAYMENT PAGE RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{responseInfo.getStatusCode(), respMessage});
				if (responseInfo.getResponseStatus() != ResponseStatus.SUCCESS) {					
					return false;
				}
				return true;	
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error in marking Payment Page Live in  Checkout :: ", ex);
			throw new ResourceException();
		}
		return false;
    }

    
    /**
     * Unlike the status-change methods, a failed delete throws a ResourceException carrying the
     * service's message. true is returned only on success, and false only when the org id or the
     * page id is empty.
     */
    public boolean deletePaymentPage(String paymentPageId) throws ResourceException {
        try {
			if (StringUtils.isNotEmpty(proxyServiceOrgId) && StringUtils.isNotEmpty(paymentPageId)) {
				responseInfo = connectAndExecute(PaymentPageAPI.DELETE_PAYMENT_PAGE, PaymentPageAPI.DELETE_PAYMENT_PAGE.get(paymentPageId));
				String respMessage = responseInfo.getMessage();
				logger.log(Level.SEVERE, "CHECKOUT DELETE PAYMENT PAGE RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{responseInfo.getStatusCode(), respMessage});

				if (responseInfo.getResponseStatus() != ResponseStatus.SUCCESS) {
					ResourceException resourceException = new ResourceException();
					resourceException.setErrorResponse(respMessage);
					throw resourceException;
				}
				return true;
			}
		} catch (ResourceException resourceException) {
			 throw resourceException;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error in deleting Payment Page in  Checkout :: ", ex);
			throw new ResourceException();
		}
		return false;
    }
    
    
    /**
     * Looks up the payment page first to get its product id, then creates a hosted page for one
     * transaction. If that lookup fails, its ResourceException reaches the caller.
     */
    public TransactionInfo createHostedPage(TransactionRequestInfo transactionRequestInfo) throws ResourceException {
    	try {
			if (StringUtils.isNotEmpty(proxyServiceOrgId) && StringUtils.isNotEmpty(transactionRequestInfo.getPaymentPageId())) {
				PaymentPageInfo paymentPageInfo = getPaymentPageDetails(transactionRequestInfo.getPaymentPageId());
				if (paymentPageInfo.getResponseStatus() != ResponseStatus.SUCCESS) {
					return null;
				}	
				String productId = paymentPageInfo.getProductId();

				JSONArray itemsAttay = transactionRequestInfo.getItemsArray();
				// Writes the product id into the first item of the caller's items array, so the
				// request's items are changed in place. An empty or null items array throws here.
				itemsAttay.getJSONObject(0).put("product_id", productId);
				transactionRequestInfo.setItemsArray(itemsAttay);

				JSONObject params = new JSONObject();
				// The form id, description, items and redirect URL are always put into the body.
				// Page name, cancel URL and customer are added only when they are non-null.
				params.put("checkout_form_id", transactionRequestInfo.getPaymentPageId());
				params.put("page_description", transactionRequestInfo.getHostedPageDescription());
				params.put("items", transactionRequestInfo.getItemsArray());
				params.put("redirect_url", transactionRequestInfo.getCallBackUrl());
				if (transactionRequestInfo.getHostedPageTitle() != null) {
				  params.put("page_name", transactionRequestInfo.getHostedPageTitle());
				}
				if (transactionRequestInfo.getRefererUrl() != null) {
				  params.put("cancel_url", transactionRequestInfo.getRefererUrl());
				}
				if (transactionRequestInfo.getCustomerObj() != null) {
					params.put("customer", transactionRequestInfo.getCustomerObj());
				}

				setRequestBody(params.toString());

				// A recurring payment type uses the "newsubscription" path; any other type uses
				// "newpayment". A null payment type throws here.
				String urlAppend = transactionRequestInfo.getPaymentType().equals("recurring") ? "newsubscription" : "newpayment";
				responseInfo = connectAndExecute(PaymentPageAPI.CREATE_HOSTED_PAGE, PaymentPageAPI.CREATE_HOSTED_PAGE.get(urlAppend));
				String respMessage = responseInfo.getMessage();
				logger.log(Level.SEVERE, "CHECKOUT CREATE HOSTED PAGE RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{responseInfo.getStatusCode(), respMessage});
				if (responseInfo.getResponseStatus() != ResponseStatus.SUCCESS) {
					ResourceException resourceException = new ResourceException();
					resourceException.setErrorResponse(respMessage);
					throw resourceException;
				}	
				JSONObject respObj = new JSONObject(responseInfo.getData());
				TransactionInfo transactionInfo = new TransactionInfo();
				// Keeps the whole "hostedpage" object. The id and URL used in the log below are
				// read from it by TransactionInfo.
				transactionInfo.setHostedPageJson(respObj.optJSONObject("hostedpage"));	
				transactionInfo.setMessage(respMessage);
				transactionInfo.setResponseStatus(ResponseStatus.SUCCESS);
				logger.log(Level.SEVERE, "CHECKOUT HOSTED PAGE ID :: {0, e} URL :: {1, e}", new Object[]{transactionInfo.getDecryptedHostedPageId(), transactionInfo.getHostedPageUrl()});
				return transactionInfo;
			}
		} catch (ResourceException resourceException) {
			 throw resourceException;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error in creating Hosted Page in Checkout :: ", ex);
			throw new ResourceException();
		}
		return null;
    }
    
    /**
     * Fetches a hosted page's state after checkout: its decrypted id, status string and data
     * object are copied into a new TransactionInfo. A failed status throws with the service's
     * message.
     */
    public TransactionInfo getTransactionDetails(String hostedPageId) throws ResourceException {
    	try {
			if (StringUtils.isNotEmpty(proxyServiceOrgId) && StringUtils.isNotEmpty(hostedPageId)) {
				responseInfo = connectAndExecute(PaymentPageAPI.GET_HOSTED_PAGE, PaymentPageAPI.GET_HOSTED_PAGE.get(hostedPageId));
				String respMessage = responseInfo.getMessage();
				logger.log(Level.SEVERE, "CHECKOUT GET TRANSACTION DETAILS RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{responseInfo.getStatusCode(), respMessage});
				if (responseInfo.getResponseStatus() != ResponseStatus.SUCCESS) {
					ResourceException resourceException = new ResourceException();
					resourceException.setErrorResponse(respMessage);
					throw resourceException;
				}
				JSONObject respObj = new JSONObject(responseInfo.getData());
				TransactionInfo transactionInfo = new TransactionInfo();
				// optString and optJSONObject return an empty string or null for missing keys, so
				// absent fields do not throw here.
				transactionInfo.setDecryptedHostedPageId(respObj.optString("decrypted_hosted_page_id"));
				transactionInfo.setTransactionStatus(respObj.optString("status"));
				transactionInfo.setTransactionDataJson(respObj.optJSONObject(APIConstants.Common.DATA.getKey()));	
				transactionInfo.setResponseStatus(ResponseStatus.SUCCESS);
				transactionInfo.setMessage(respMessage);
				logger.log(Level.SEVERE, "CHECKOUT TRANSACTION STATUS :: {0} HOSTED PAGE ID {1}", new Object[]{transactionInfo.getTransactionStatus(), transactionInfo.getDecryptedHostedPageId()});
				return transactionInfo;
			}
		} catch (ResourceException resourceException) {
			 throw resourceException;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error in getting transaction details from Checkout :: ", ex);
			throw new ResourceException();
		}
		return null;
    }
}
