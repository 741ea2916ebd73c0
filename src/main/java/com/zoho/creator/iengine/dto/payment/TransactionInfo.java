/*
 * Holds a transaction result and unpacks the nested gateway JSON into flat fields through a chain
 * of setters. setTransactionDataJson passes the invoice and subscription objects to their setters,
 * and setInvoiceJson passes the payments array to setPaymentJson, so one call fills the invoice,
 * customer, subscription and gateway fields. A plain setter changes only its own field, and a
 * later JSON setter overwrites it. isRecurring reads the stored transaction data, so
 * setTransactionDataJson has to be called before it.
 */
package com.zoho.creator.iengine.dto.payment;

import com.zoho.creator.iengine.dto.IntegResponseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionInfo extends IntegResponseInfo {

	private JSONObject hostedPageJson;
	private String hostedPageUrl;
	private String decryptedHostedPageId;
	private String transactionStatus;
	private JSONObject transactionDataJson;
	private JSONObject invoiceJson;
	private JSONObject subscriptionJson;
	private String subscriptionId;
	private String next_billing_at;
	private String email;
	private String total;
	private String currencyCode;
	private String invoiceStatus;
	private String currencySymbol;
	private String customerName;
	private String paymentAmount;
	private JSONObject paymentJson;
	/**
	 * These start as "" instead of null, so they read as empty when no payment entry is ever
	 * unpacked.
	 */
	private String paymentGateway="";
	private String gatewayTransactionId="";

	public JSONObject getHostedPageJson() {
		return hostedPageJson;
	}

	/**
	 * Takes the hosted page id and URL from the object. A missing key gives "" through optString,
	 * and a null argument leaves both fields as they were.
	 */
	public void setHostedPageJson(JSONObject hostedPageJson) {
		this.hostedPageJson = hostedPageJson;
		if (hostedPageJson != null) {
			this.decryptedHostedPageId = hostedPageJson.optString("decrypted_hosted_page_id");
			this.hostedPageUrl = hostedPageJson.optString("url");
		}

	}

	public String getHostedPageUrl() {
		return hostedPageUrl;
	}

	public void setHostedPageUrl(String hostedPageUrl) {
		this.hostedPageUrl = hostedPageUrl;
	}

	public String getDecryptedHostedPageId() {
		return decryptedHostedPageId;
	}

	public void setDecryptedHostedPageId(String decryptedHostedPageId) {
		this.decryptedHostedPageId = decryptedHostedPageId;
	}

	public String getTransactionStatus() {
		return transactionStatus;
	}

	public void setTransactionStatus(String transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	public JSONObject getTransactionDataJson() {
		return transactionDataJson;
	}

	/**
	 * optJSONObject returns null when a key is absent or is not an object; the child setters then
	 * store null and keep their earlier derived values.
	 */
	public void setTransactionDataJson(JSONObject transactionDataJson) {
		this.transactionDataJson = transactionDataJson;
		if (transactionDataJson != null) {
			this.setInvoiceJson(transactionDataJson.optJSONObject("invoice"));
			this.setSubscriptionJson(transactionDataJson.optJSONObject("subscription"));
		}
	}

	public JSONObject getInvoiceJson() {
		return invoiceJson;
	}

	/**
	 * Keys that are missing become "", so the status, name, currency and amount fields are only
	 * null when no invoice object has ever been passed.
	 */
	public void setInvoiceJson(JSONObject invoiceJson) {
		this.invoiceJson = invoiceJson;
		if (invoiceJson != null) {
			this.invoiceStatus = invoiceJson.optString("status");
			this.customerName = invoiceJson.optString("customer_name");
			this.currencySymbol = invoiceJson.optString("currency_symbol");
			this.email = invoiceJson.optString("email");
			this.total = invoiceJson.optString("total");
			this.currencyCode = invoiceJson.optString("currency_code");
			this.paymentAmount = invoiceJson.optString("payment_made");
			// Hands the payments array on so the gateway name and transaction id come from the
			// same invoice.
			this.setPaymentJson(invoiceJson.optJSONArray("payments"));
		}
	}

	public JSONObject getSubscriptionJson() {
		return subscriptionJson;
	}

	/**
	 * Pulls the subscription id and next billing value from the object. A null argument leaves the
	 * earlier values in place.
	 */
	public void setSubscriptionJson(JSONObject subscriptionJson) {
		this.subscriptionJson = subscriptionJson;
		if (subscriptionJson != null) {
			this.subscriptionId = subscriptionJson.optString("subscription_id");
			this.next_billing_at = subscriptionJson.optString("next_billing_at");
		}
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public String getNext_billing_at() {
		return next_billing_at;
	}

	public void setNext_billing_at(String next_billing_at) {
		this.next_billing_at = next_billing_at;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getInvoiceStatus() {
		return invoiceStatus;
	}

	public void setInvoiceStatus(String invoiceStatus) {
		this.invoiceStatus = invoiceStatus;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public JSONObject getPaymentJson() {
		return paymentJson;
	}

	/**
	 * Reads only the first entry of the array. A null or empty array, or a first entry that is not
	 * an object, leaves paymentJson, paymentGateway and gatewayTransactionId unchanged.
	 */
	public void setPaymentJson(JSONArray paymentsArray) {
			if (paymentsArray != null && paymentsArray.length() > 0) {
				this.paymentJson = paymentsArray.optJSONObject(0);
				if (this.paymentJson != null) {
					this.paymentGateway = paymentJson.optString("payment_mode_formatted");
					this.gatewayTransactionId = paymentJson.optString("gateway_transaction_id");
				}
			}
	}
	
	public String getPaymentGateway() {
		return paymentGateway;
	}

	public void setPaymentGateway(String paymentGateway) {
		this.paymentGateway = paymentGateway;
	}

	public String getGatewayTransactionId() {
		return gatewayTransactionId;
	}

	public void setGatewayTransactionId(String gatewayTransactionId) {
		this.gatewayTransactionId = gatewayTransactionId;
	}

	/**
	 * Returns true whenever the subscription value is anything other than the empty string,
	 * including an object. It throws a NullPointerException if no transaction data was set, and
	 * get throws a JSONException if the subscription key is absent.
	 */
	public boolean isRecurring() throws JSONException{
		if(!this.transactionDataJson.get("subscription").equals("")){
			return true;
		}else{
			return false;
		}
	}
}
