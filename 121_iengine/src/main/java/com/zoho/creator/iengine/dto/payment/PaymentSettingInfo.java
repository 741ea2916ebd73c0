/*
 * Holds a payment settings response: country, state, payment and workflow lists as org.json
 * arrays, an encryption object, and theme and webhook identifiers, on top of the fields inherited
 * from IntegResponseInfo. Every accessor stores or returns the reference it is given, so changing
 * a returned JSONArray changes what this object holds.
 */
package com.zoho.creator.iengine.dto.payment;

import com.zoho.creator.iengine.dto.IntegResponseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentSettingInfo extends IntegResponseInfo{
	
	private JSONArray countries;
	private JSONArray states;
	private String themeId;
	private JSONArray paymentsArray;
	private JSONArray workflowArray;
	/**
	 * Filled only through setEncryptionJson and never derived from the arrays; it stays null until
	 * that setter runs.
	 */
	private JSONObject encryptionJson;
	private String webhookId; 

	public JSONArray getCountries() {
		return countries;
	}

	public void setCountries(JSONArray countries) {
		this.countries = countries;
	}


	public JSONArray getStates() {
		return states;
	}

	public void setStates(JSONArray states) {
		this.states = states;
	}

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public JSONArray getPaymentsArray() {
		return paymentsArray;
	}

	public void setPaymentsArray(JSONArray paymentsArray) {
		this.paymentsArray = paymentsArray;
	}

	public JSONArray getWorkflowArray() {
		return workflowArray;
	}

	public void setWorkflowArray(JSONArray workflowArray) {
		this.workflowArray = workflowArray;
	}
	
	public JSONObject getEncryptionJson(){
		return encryptionJson;
	}
	
	public void setEncryptionJson(JSONObject encryptionJson) {
		this.encryptionJson = encryptionJson;
	}

	public String getWebhookId() {
		return webhookId;
	}

	public void setWebhookId(String webhookId) {
		this.webhookId = webhookId;
	}
}
