package com.zoho.creator.iengine.dto.payment;

import com.zoho.creator.iengine.dto.IntegResponseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Carries payment setting data. Every field starts null and stays null until its setter runs, so
 * callers must check for null before iterating any array. Setters keep the reference they are
 * given, and getters return that same reference.
 */
public class PaymentSettingInfo extends IntegResponseInfo{
	
	  private JSONArray countries;
	  private JSONArray currencies;
	  private JSONArray states;
	  private String themeId;
	  private JSONArray paymentsArray;
	  private JSONArray workflowArray;
	  /**
	   * Stored and returned as the same object. A change made to it through either side is seen by
	   * every holder of the bean.
	   */
	  private JSONObject encryptionJson;
	  private String webhookId;

	/**
	 * @return the countries
	 */
	public JSONArray getCountries() {
		return countries;
	}

	/**
	 * @param countries the countries to set
	 */
	public void setCountries(JSONArray countries) {
		this.countries = countries;
	}

	/**
	 * @return the currencies
	 */
	public JSONArray getCurrencies() {
		return currencies;
	}

	/**
	 * @param currencies the currencies to set
	 */
	public void setCurrencies(JSONArray currencies) {
		this.currencies = currencies;
	}

	/**
	 * @return the states
	 */
	public JSONArray getStates() {
		return states;
	}

	/**
	 * @param states the states to set
	 */
	public void setStates(JSONArray states) {
		this.states = states;
	}

	/**
	 * @return the themeId
	 */
	public String getThemeId() {
		return themeId;
	}

	/**
	 * @param themeId the themeId to set
	 */
	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}


	/**
	 * @return the paymentsArray
	 */
	public JSONArray getPaymentsArray() {
		return paymentsArray;
	}

	/**
	 * @param paymentsArray the paymentsArray to set
	 */
	public void setPaymentsArray(JSONArray paymentsArray) {
		this.paymentsArray = paymentsArray;
	}

	/**
	 * @return the workflowArray
	 */
	public JSONArray getWorkflowArray() {
		return workflowArray;
	}

	/**
	 * @param workflowArray the workflowArray to set
	 */
	public void setWorkflowArray(JSONArray workflowArray) {
		this.workflowArray = workflowArray;
	}

	/**
	 * @return the encryptionJson
	 */
	public JSONObject getEncryptionJson() {
		return encryptionJson;
	}

	/**
	 * @param encryptionJson the encryptionJson to set
	 */
	public void setEncryptionJson(JSONObject encryptionJson) {
		this.encryptionJson = encryptionJson;
	}

	/**
	 * @return the webhookId
	 */
	public String getWebhookId() {
		return webhookId;
	}

	/**
	 * @param webhookId the webhookId to set
	 */
	public void setWebhookId(String webhookId) {
		this.webhookId = webhookId;
	}

	  
}
