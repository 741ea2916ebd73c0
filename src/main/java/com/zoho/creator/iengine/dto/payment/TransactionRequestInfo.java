/*
 * Holds the inputs for a transaction request: the page id, the payment type, the hosted page title
 * and description, callback and referer URLs, line items and a customer object. It does not extend
 * IntegResponseInfo, and no setter checks or converts its value.
 */
package com.zoho.creator.iengine.dto.payment;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionRequestInfo {

	private String paymentType;
	/**
	 * Kept as a String here, while PaymentPageInfo keeps its page id as a Long.
	 */
	private String paymentPageId;
	private String hostedPageTitle;
	/**
	 * Starts as "" so the description is never null unless set to null on purpose.
	 */
	private String hostedPageDescription="";
	private String callBackUrl;
	private String refererUrl;
	/**
	 * The items array and customer object are kept by reference, so changes made after setting
	 * them show through the getters.
	 */
	private JSONArray itemsArray;
	private JSONObject customerObj;

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getPaymentPageId() {
		return paymentPageId;
	}

	public void setPaymentPageId(String paymentPageId) {
		this.paymentPageId = paymentPageId;
	}

	public String getHostedPageTitle() {
		return hostedPageTitle;
	}

	public void setHostedPageTitle(String hostedPageTitle) {
		this.hostedPageTitle = hostedPageTitle;
	}

	public String getHostedPageDescription() {
		return hostedPageDescription;
	}

	public void setHostedPageDescription(String hostedPageDescription) {
		this.hostedPageDescription = hostedPageDescription;
	}

	public String getCallBackUrl() {
		return callBackUrl;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	public String getRefererUrl() {
		return refererUrl;
	}

	public void setRefererUrl(String refererUrl) {
		this.refererUrl = refererUrl;
	}

	public JSONArray getItemsArray() {
		return itemsArray;
	}

	public void setItemsArray(JSONArray itemsArray) {
		this.itemsArray = itemsArray;
	}

	public JSONObject getCustomerObj() {
		return customerObj;
	}

	public void setCustomerObj(JSONObject customerObj) {
		this.customerObj = customerObj;
	}
}
