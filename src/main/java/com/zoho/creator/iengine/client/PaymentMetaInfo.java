/*
 * Declares payment-gateway lookups for countries, states, currencies and encryption data, plus
 * country checks against a ZCConnector. Every method declares throws Exception, and
 * validateCountry is overloaded with an explicit country code.
 */
package com.zoho.creator.iengine.client;

import com.zoho.creator.iengine.dao.connector.ZCConnector;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface PaymentMetaInfo {
	public JSONArray getCountries()  throws Exception;
	public JSONObject getEncryptionMap() throws Exception;
	public void validateCountry(ZCConnector connection) throws Exception;
	public void validateCountry(String countryCode,ZCConnector connection) throws Exception;
	public List<String> getConnectedPaymentGateways() throws Exception;	
	public String getGatewayConnectUrl(ZCConnector connectorInfo) throws Exception;
	public JSONArray getStatesForCountry(String country) throws Exception;
	public JSONArray getCurrencies() throws Exception;
}
