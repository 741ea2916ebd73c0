/*
 * Wraps the checkout service's payment-page and hosted-page endpoints behind a proxy subclass that
 * builds a request, calls connectAndExecute and maps the reply onto payment DTOs. Each instance
 * resolves an organisation id when it is built, and every public method returns null or false at
 * once if that id is empty. Request state (body or parameter) is set on the instance before each
 * call, and the inherited responseInfo field is overwritten by every call. createHostedPage
 * depends on getPaymentPageDetails to look up the product id, so one instance makes two calls in a
 * row there.
 */
package com.zoho.creator.iengine.integrator.zohocheckout;

import com.zoho.creator.iengine.adapter.ZohoCheckoutProxy;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.payment.PaymentPageInfo;
import com.zoho.creator.iengine.dto.payment.TransactionInfo;
import com.zoho.creator.iengine.dto.payment.TransactionRequestInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.resource.PaymentPageAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every public method follows the same pattern: guard on the org id and input id, set the request,
 * execute, log, then either throw a ResourceException carrying the service message or build a
 * result with SUCCESS status.
 */
public class PaymentPageIntegrator extends ZohoCheckoutProxy<PaymentPageAPI> {
    
    private static Logger logger = Logger.getLogger(PaymentPageIntegrator.class.getName());
    
    /**
     * The org id must be fetched before any method runs, because each method's first check reads
     * proxyServiceOrgId; a failure here surfaces as the checked Exception from getInstance.
     */
    private PaymentPageIntegrator() throws Exception {
        obtainOrgId();
    }
    
    /**
     * Builds a fresh instance on every call, so each caller gets its own request and response
     * state and its own org id lookup.
     */
    public static PaymentPageIntegrator getInstance() throws Exception {
        return new PaymentPageIntegrator();
    }
    
    /**
     * Creates a page when paymentPageId is null and updates it otherwise; an empty string still
     * counts as an update. The same DTO passed in is filled with the returned id and URL and
     * handed back.
     */
    public PaymentPageInfo createUpdatePaymentPage(PaymentPageInfo paymentPageInfo, String paymentPageId) throws ResourceException {
        try {
            // With no org id, nothing is sent and null is returned rather than an exception.
            if (!StringUtils.isNotEmpty(proxyServiceOrgId)) {
                return null;
            }
            logger.log(Level.SEVERE, "CREATING PAYMENT PAGE");
            boolean isUpdate = paymentPageId != null;
            JSONObject params = new JSONObject();
            params.put("title", paymentPageInfo.getPaymentPageTitle());
            params.put("description", paymentPageInfo.getDescription());
            params.put("amount_type", paymentPageInfo.getAmountType());
            params.put("amounts", paymentPageInfo.getAmounts());
            params.put("form_type", paymentPageInfo.getPaymentType());
            // Schedule fields are sent only for recurring pages; any other payment type leaves
            // them out of the body.
            if (paymentPageInfo.getPaymentType().equals("recurring")) {
                params.put("frequency", paymentPageInfo.getPaymentFrequency());
                params.put("frequency_interval", paymentPageInfo.getFrequencyInterval());
                params.put("recurring_day", paymentPageInfo.getPaymentDayType());
                if (paymentPageInfo.getPaymentDayType().equals("specific_day")) {
                    // The day value depends on frequency: with frequency "week" the weekday is
                    // sent, for any other frequency the month day is sent.
                    params.put("fixed_day", paymentPageInfo.getPaymentFrequency().equals("week") ? paymentPageInfo.getPaymentWeekDay() : paymentPageInfo.getPaymentMonthDay());
                }
                // Only a "limited" duration sends a real cycle count; any other duration sends -1,
                // so for example "unlimited" with 12 cycles still yields billing_cycles -1.
                params.put("billing_cycles", paymentPageInfo.getPaymentDurationType().equals("limited") ? paymentPageInfo.getPaymentCycles() : -1);
            }
            params.put("action_on_successful_payment", paymentPageInfo.getActionOnSuccess());
            params.put("redirect_url", paymentPageInfo.getRedirectUrl());
            params.put("license_agreement", paymentPageInfo.getLicenseAgreement());
            params.put("terms_url", paymentPageInfo.getTermsUrl());
            params.put("expiry_type", paymentPageInfo.getPaymentPageExpiry());
            setRequestBody(params.toString());
            // The enum constant picks how the request is executed and the matching get builds its
            // URL; the update URL embeds the page id while the create URL takes none.
            PaymentPageAPI apiResource = isUpdate ? PaymentPageAPI.UPDATE_PAYMENT_PAGE : PaymentPageAPI.CREATE_PAYMENT_PAGE;
            String apiUrl = isUpdate ? PaymentPageAPI.UPDATE_PAYMENT_PAGE.get(paymentPageId) : PaymentPageAPI.CREATE_PAYMENT_PAGE.get();
            responseInfo = connectAndExecute(apiResource, apiUrl);
            String respMessage = responseInfo.getMessage();
            logger.log(Level.SEVERE, "CHECKOUT CREATE PAYMENT PAGE RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
            // A non-success reply becomes a ResourceException carrying the service message so the
            // caller can show it.
            if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse(respMessage);
                throw resourceException;
            }
            JSONObject respObj = new JSONObject(responseInfo.getData());
            // The created or updated page is read from the "form" object; form_id is parsed as a
            // long and url as a string.
            JSONObject paymentPageObj = respObj.optJSONObject("form");
            paymentPageInfo.setPaymentPageId(paymentPageObj.optLong("form_id"));
            paymentPageInfo.setPaymentPageUrl(paymentPageObj.optString("url"));
            paymentPageInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            paymentPageInfo.setMessage(respMessage);
            logger.log(Level.SEVERE, "CHECKOUT PAYMENT PAGE ID :: {0}", paymentPageInfo.getPaymentPageId());
            return paymentPageInfo;
        } catch (ResourceException resourceException) {
            throw resourceException;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in creating Payment Page in  Checkout :: ", ex);
            throw new ResourceException();
        }
    }
    
    /**
     * Fetches a page and keeps only its title and the product id of its first amount entry;
     * createHostedPage relies on that product id.
     */
    public PaymentPageInfo getPaymentPageDetails(String paymentPageId) throws ResourceException {
        try {
            if (!StringUtils.isNotEmpty(proxyServiceOrgId) || !StringUtils.isNotEmpty(paymentPageId)) {
                return null;
            }
            // Asks the service to leave out additional details, since only title and amounts are
            // read from the reply.
            setRequestParameter("is_additional_details_needed", "false");
            responseInfo= connectAndExecute(PaymentPageAPI.GET_PAYMENT_PAGE, PaymentPageAPI.GET_PAYMENT_PAGE.get(paymentPageId));
            String respMessage = responseInfo.getMessage();
            logger.log(Level.SEVERE, "CHECKOUT GET PAYMENT PAGE RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
            if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse(respMessage);
                throw resourceException;
            }
            JSONObject respObj = new JSONObject(responseInfo.getData());
            JSONObject paymentPageObj = respObj.optJSONObject("form");
            JSONArray amountsArray = paymentPageObj.optJSONArray("amounts");
            PaymentPageInfo paymentPageInfo = new PaymentPageInfo();
            paymentPageInfo.setPaymentPageTitle(paymentPageObj.optString("title"));
            // Only the first element of "amounts" is read; an empty or missing array fails here
            // and ends in the general catch as a bare ResourceException.
            paymentPageInfo.setProductId(amountsArray.optJSONObject(0).optString("product_id"));
            paymentPageInfo.setMessage(respMessage);
            paymentPageInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            return paymentPageInfo;
        } catch (ResourceException resourceException) {
            throw resourceException;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in getting Payment Page in  Checkout :: ", ex);
            throw new ResourceException();
        }
    }
    
    /**
     * Unlike delete, a non-success reply returns false instead of throwing, so the service message
     * reaches the caller only through the log.
     */
    public boolean markPaymentPageInactive(String paymentPageId) throws ResourceException {
        try {
            if (!StringUtils.isNotEmpty(proxyServiceOrgId) || !StringUtils.isNotEmpty(paymentPageId)) {
                return false;
            }
            responseInfo = connectAndExecute(PaymentPageAPI.INACTIVE_PAYMENT_PAGE, PaymentPageAPI.INACTIVE_PAYMENT_PAGE.get(paymentPageId));
            String respMessage = responseInfo.getMessage();
            logger.log(Level.SEVERE, "CHECKOUT INACTIVE PAYMENT PAGE RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
            if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in marking Payment Page Inactive in  Checkout :: ", ex);
            throw new ResourceException();
        }
    }
    
    /**
     * Renames a page through the update endpoint, sending just the new title and an empty amounts
     * array rather than the full page definition used by createUpdatePaymentPage.
     */
    public boolean renamePaymentPage(String paymentPageId, String paymentPageName) throws ResourceException {
        try {
            // The new name itself is not checked, so a null or empty name is still sent.
            if (!StringUtils.isNotEmpty(proxyServiceOrgId) || !StringUtils.isNotEmpty(paymentPageId)) {
                return false;
            }
            JSONObject params = new JSONObject();
            params.put("title", paymentPageName);
            params.put("amounts", new JSONArray());
            setRequestBody(params.toString());
            responseInfo = connectAndExecute(PaymentPageAPI.UPDATE_PAYMENT_PAGE, PaymentPageAPI.UPDATE_PAYMENT_PAGE.get(paymentPageId));
            String respMessage = responseInfo.getMessage();
            logger.log(Level.SEVERE, "CHECKOUT RENAME INACTIVATED PAYMENT PAGE RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
            // Returns false on a non-success reply; the caller decides what to do with the page
            // afterwards.
            if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error while renaming Payment Page on Payment workflow delete :: ", ex);
            throw new ResourceException();
        }
    }
    
    /**
     * Mirrors markPaymentPageInactive with the live endpoint: false on a service refusal,
     * ResourceException only when the call itself fails.
     */
    public boolean markPaymentPageLive(String paymentPageId) throws ResourceException {
        try {
            if (!StringUtils.isNotEmpty(proxyServiceOrgId) || !StringUtils.isNotEmpty(paymentPageId)) {
                return false;
            }
            responseInfo = connectAndExecute(PaymentPageAPI.MARK_PAGE_LIVE, PaymentPageAPI.MARK_PAGE_LIVE.get(paymentPageId));
            String respMessage = responseInfo.getMessage();
            logger.log(Level.SEVERE, "CHECKOUT ACTIVE PAYMENT PAGE RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
            if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in marking Payment Page Live in  Checkout :: ", ex);
            throw new ResourceException();
        }
    }
    
    /**
     * Returns false only when org id or page id is empty; a refusal by the service throws with its
     * message instead, so true means the delete succeeded.
     */
    public boolean deletePaymentPage(String paymentPageId) throws ResourceException {
        try {
            if (!StringUtils.isNotEmpty(proxyServiceOrgId) || !StringUtils.isNotEmpty(paymentPageId)) {
                return false;
            }
            responseInfo = connectAndExecute(PaymentPageAPI.DELETE_PAYMENT_PAGE, PaymentPageAPI.DELETE_PAYMENT_PAGE.get(paymentPageId));
            String respMessage = responseInfo.getMessage();
            logger.log(Level.SEVERE, "CHECKOUT DELETE PAYMENT PAGE RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
            if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse(respMessage);
                throw resourceException;
            }
            return true;
        } catch (ResourceException resourceException) {
            throw resourceException;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in deleting Payment Page in  Checkout :: ", ex);
            throw new ResourceException();
        }
    }
    
    /**
     * Starts a transaction for an existing page: looks up the page's product id, stamps it on the
     * first item, posts the hosted-page request and returns the service's hosted-page JSON.
     */
    public TransactionInfo createHostedPage(TransactionRequestInfo transactionRequestInfo) throws ResourceException {
        try {
            // transactionRequestInfo itself must be non-null; only its page id is checked for
            // emptiness.
            if (!StringUtils.isNotEmpty(proxyServiceOrgId) || !StringUtils.isNotEmpty(transactionRequestInfo.getPaymentPageId())) {
                return null;
            }
            // This nested call replaces responseInfo and request state on this instance, so the
            // body for the hosted page must be set after it returns, as it is below.
            PaymentPageInfo paymentPageInfo = getPaymentPageDetails(transactionRequestInfo.getPaymentPageId());
            // getPaymentPageDetails either returns a SUCCESS result or throws, so with a non-empty
            // id this null return is only reached if that contract changes.
            if (paymentPageInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                return null;
            }
            String productId = paymentPageInfo.getProductId();
            JSONArray itemsAttay = transactionRequestInfo.getItemsArray();
            // Mutates the caller's items array in place: only item 0 gets the page's product id,
            // and an empty array throws here and ends as a bare ResourceException.
            itemsAttay.getJSONObject(0).put("product_id", productId);
            transactionRequestInfo.setItemsArray(itemsAttay);
            JSONObject params = new JSONObject();
            params.put("checkout_form_id", transactionRequestInfo.getPaymentPageId());
            params.put("page_description", transactionRequestInfo.getHostedPageDescription());
            params.put("items", transactionRequestInfo.getItemsArray());
            params.put("redirect_url", transactionRequestInfo.getCallBackUrl());
            // Page name, cancel URL and customer are added only when non-null, leaving them out of
            // the body otherwise.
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
            // The endpoint suffix is chosen by payment type: "recurring" posts to newsubscription,
            // anything else to newpayment.
            String urlAppend = transactionRequestInfo.getPaymentType().equals("recurring") ? "newsubscription" : "newpayment";
            responseInfo = connectAndExecute(PaymentPageAPI.CREATE_HOSTED_PAGE, PaymentPageAPI.CREATE_HOSTED_PAGE.get(urlAppend));
            String respMessage = responseInfo.getMessage();
            logger.log(Level.SEVERE, "CHECKOUT CREATE HOSTED PAGE RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
            if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse(respMessage);
                throw resourceException;
            }
            JSONObject respObj = new JSONObject(responseInfo.getData());
            TransactionInfo transactionInfo = new TransactionInfo();
            // The whole "hostedpage" object is stored on the result, and the id and URL logged
            // just below are read back through the TransactionInfo getters.
            transactionInfo.setHostedPageJson(respObj.optJSONObject("hostedpage"));
            transactionInfo.setMessage(respMessage);
            transactionInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            logger.log(Level.SEVERE, "CHECKOUT HOSTED PAGE ID :: {0, e} URL :: {1, e}", new Object[] {transactionInfo.getDecryptedHostedPageId(), transactionInfo.getHostedPageUrl()});
            return transactionInfo;
        } catch (ResourceException resourceException) {
            throw resourceException;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in creating Hosted Page in Checkout :: ", ex);
            throw new ResourceException();
        }
    }
    
    /**
     * Reads the outcome of a hosted page by its id, returning status, decrypted id and the raw
     * data object; null only when the org id or hosted page id is empty.
     */
    public TransactionInfo getTransactionDetails(String hostedPageId) throws ResourceException  {
        try {
            if (!StringUtils.isNotEmpty(proxyServiceOrgId) || !StringUtils.isNotEmpty(hostedPageId)) {
                return null;
            }
            responseInfo = connectAndExecute(PaymentPageAPI.GET_HOSTED_PAGE, PaymentPageAPI.GET_HOSTED_PAGE.get(hostedPageId));
            String respMessage = responseInfo.getMessage();
            logger.log(Level.SEVERE, "CHECKOUT GET TRANSACTION DETAILS RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
            if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse(respMessage);
                throw resourceException;
            }
            JSONObject respObj = new JSONObject(responseInfo.getData());
            TransactionInfo transactionInfo = new TransactionInfo();
            // Missing keys come back as empty strings, or null for the data object, because opt
            // accessors are used rather than failing on absence.
            transactionInfo.setDecryptedHostedPageId(respObj.optString("decrypted_hosted_page_id"));
            transactionInfo.setTransactionStatus(respObj.optString("status"));
            // The data object key comes from the shared constants so it matches how other
            // integrators read the same response field.
            transactionInfo.setTransactionDataJson(respObj.optJSONObject(APIConstants.Common.DATA.getKey()));
            transactionInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            transactionInfo.setMessage(respMessage);
            logger.log(Level.SEVERE, "CHECKOUT TRANSACTION STATUS :: {0} HOSTED PAGE ID {1}", new Object[] {transactionInfo.getTransactionStatus(), transactionInfo.getDecryptedHostedPageId()});
            return transactionInfo;
        } catch (ResourceException resourceException) {
            throw resourceException;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in getting transaction details from Checkout :: ", ex);
            throw new ResourceException();
        }
    }
}
