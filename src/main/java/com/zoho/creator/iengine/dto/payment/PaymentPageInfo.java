/*
 * Collects a payment page's settings with defaults for a one-time page, then turns its amount and
 * schedule fields into a config object through getPaymentConfigJSON. Callers set the form, gateway
 * and schedule fields through the setters first. The default redirect URL is built from client
 * properties fetched through IEClientFactory when the object is created. The recurring schedule
 * fields are sent only when paymentType is exactly "recurring", and the rest of the page settings
 * stay out of the config object.
 */
package com.zoho.creator.iengine.dto.payment;

import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPageInfo extends IntegResponseInfo {
	
	/**
	 * Field initializers run in declaration order. These two must stay above redirectUrl, whose
	 * initializer reads clientProperties; moving them below it would hit a null reference when the
	 * object is constructed.
	 */
	private IEClientServiceInterface clientServiceInterface = IEClientFactory.getInstance();
	private IEClientProperties clientProperties = clientServiceInterface.getClientProperties();
	private String paymentGateway;
	private String paymentForm;
	private String amountField;
	private String paymentWfName;
	private String description = "Description";
	private String amountType = "decide_amount_at_checkout";
	/**
	 * Each instance starts with its own empty array, so getPaymentConfigJSON always has an amounts
	 * value even when setAmounts is never called.
	 */
	private JSONArray amounts = new JSONArray();
	private String paymentType = "one_time";
	private String paymentFrequency;
	private int frequencyInterval;
	private String paymentDayType;
	private String paymentWeekDay;
	private String paymentMonthDay;
	private String paymentDurationType;
	/**
	 * This default goes into the config object as paymentCycles for a recurring page unless
	 * setPaymentCycles replaces it.
	 */
	private int paymentCycles = -1;
	private String actionOnSuccess = "redirect";
	private String successMessage = "Payment Successful";
	/**
	 * Built once at construction from the creatorservername rebrand value. A later change to the
	 * client properties does not update it; only setRedirectUrl does.
	 */
	private String redirectUrl = "https://"+clientProperties.getRebrandValForKey("creatorservername");
	private String paymentPageExpiry = "forever";
	private String licenseAgreement = "";
	private String termsAndConditionsUrl = "";
	private String paymentCriteria;
	private String criteriaStr = null;
	private Long paymentPageId;
	private String paymentPageUrl;
	private String paymentPageTitle;
	private String productId;
	
	/**
	 * Always writes amountType, amounts and paymentType. For a recurring page it adds six schedule
	 * keys taken from the current field values. With org.json, putting a null value drops that
	 * key, so unset schedule strings simply do not appear.
	 */
	public JSONObject getPaymentConfigJSON() throws JSONException {
		
		JSONObject paymentObject = new JSONObject();
		
		paymentObject.put("amountType", getAmountType());
		paymentObject.put("amounts", getAmounts());
		paymentObject.put("paymentType", getPaymentType());
		
		// paymentType must not be null here, or the equals call throws.
		if (this.paymentType.equals("recurring")) {
			paymentObject.put("paymentFrequency", getPaymentFrequency());
			paymentObject.put("frequencyInterval", getFrequencyInterval());
			paymentObject.put("paymentDayType", getPaymentDayType());
			// One paymentDay key holds whichever day applies. For example, frequency "week" sends
			// paymentWeekDay, and "month" or any other value sends paymentMonthDay. A recurring
			// page must have paymentFrequency set, because calling equals on null throws.
			paymentObject.put("paymentDay", getPaymentFrequency().equals("week")? getPaymentWeekDay(): getPaymentMonthDay());
			paymentObject.put("paymentDurationType", getPaymentDurationType());
			paymentObject.put("paymentCycles", getPaymentCycles());
		}
		
		return paymentObject;
		
	}

	public String getPaymentGateway() {
		return paymentGateway;
	}
	
	public void setPaymentGateway(String gateway) {
		this.paymentGateway = gateway;
	}

	public String getPaymentForm() {
		return paymentForm;
	}

	public void setPaymentForm(String formLinkName) {
		this.paymentForm = formLinkName;
	}

	public String getAmountField() {
		return amountField;
	}

	public void setAmountField(String formCompLinkName) {
		this.amountField = formCompLinkName;
	}

	public String getPaymentWfName() {
		return paymentWfName;
	}

	public void setpaymentWfName(String wfName) {
		this.paymentWfName = wfName;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String paymentPageDesc) {
		this.description = paymentPageDesc;
	}

	public String getAmountType() {
		return amountType;
	}

	public void setAmountType(String amountType) {
		this.amountType = amountType;
	}

	public JSONArray getAmounts() {
		return amounts;
	}

	public void setAmounts(JSONArray amountArray) {
		this.amounts = amountArray;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymenttype) {
		this.paymentType = paymenttype;
	}

	public String getPaymentFrequency() {
		return paymentFrequency;
	}

	public void setPaymentFrequency(String paymentFreq) {
		this.paymentFrequency = paymentFreq;
	}

	public int getFrequencyInterval() {
		return frequencyInterval;
	}

	public void setFrequencyInterval(int freqInterval) {
		this.frequencyInterval = freqInterval;
	}

	public String getPaymentDayType() {
		return paymentDayType;
	}

	public void setPaymentDayType(String paymentdayType) {
		this.paymentDayType = paymentdayType;
	}

	public String getPaymentWeekDay() {
		return paymentWeekDay;
	}

	public void setPaymentWeekDay(String fixedday) {
		this.paymentWeekDay = fixedday;
	}

	public String getPaymentMonthDay() {
		return paymentMonthDay;
	}

	public void setPaymentMonthDay(String fixedday) {
		this.paymentMonthDay = fixedday;
	}

	public String getPaymentDurationType() {
		return paymentDurationType;
	}

	public void setPaymentDurationType(String durationType) {
		this.paymentDurationType = durationType;
	}

	public int getPaymentCycles() {
		return paymentCycles;
	}

	public void setPaymentCycles(int paymentcycles) {
		this.paymentCycles = paymentcycles;
	}

	public String getLicenseAgreement() {
		return licenseAgreement;
	}

	public void setLicenseAgreement(String agreement) {
		this.licenseAgreement = agreement;
	}

	public String getTermsUrl() {
		return termsAndConditionsUrl;
	}

	public void setTermsUrl(String termsAndCond) {
		this.termsAndConditionsUrl = termsAndCond;
	}

	public String getActionOnSuccess() {
		return actionOnSuccess;
	}

	public void setActionOnSuccess(String successAction) {
		this.actionOnSuccess = successAction;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public void setSuccessMessage(String successMsg) {
		this.successMessage = successMsg;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirecturl) {
		this.redirectUrl = redirecturl;
	}

	public String getPaymentPageExpiry() {
		return paymentPageExpiry;
	}

	public void setPaymentPageExpiry(String pmtPageExpiry) {
		this.paymentPageExpiry = pmtPageExpiry;
	}

	public String getCriteriaStr() {
		return criteriaStr;
	}

	public void setCriteriaStr(String criteria) {
		this.criteriaStr = criteria;
	}

	public String getPaymentCriteria() {
		return paymentCriteria;
	}

	public void setPaymentCriteria(String criteria) {
		this.paymentCriteria = criteria;
	}

	public Long getPaymentPageId() {
		return paymentPageId;
	}

	public void setPaymentPageId(Long paymentPageId) {
		this.paymentPageId = paymentPageId;
	}

	public String getPaymentPageUrl() {
		return paymentPageUrl;
	}

	public void setPaymentPageUrl(String paymentPageUrl) {
		this.paymentPageUrl = paymentPageUrl;
	}
	
	public String getPaymentPageTitle() {
		return paymentPageTitle;
	}

	public void setPaymentPageTitle(String paymentPageTitle) {
		this.paymentPageTitle = paymentPageTitle;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
