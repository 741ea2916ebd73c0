/*
 * Carries one payment gateway's details on top of the fields inherited from IntegResponseInfo. The
 * gateway name has two sources: setGatewayName sets it directly, and setGatewayJson copies the
 * JSON's payment_gateway value into it, so whichever of the two runs last decides the name.
 */
package com.zoho.creator.iengine.dto.payment;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;

import org.json.JSONObject;

public class GatewayInfo extends IntegResponseInfo {

	private String gatewayName;
	private String baseCurrency;
	private String gatewayConnectUrl;
	private JSONObject gatewayJson;
	private JSONObject encryptionJson;
	private ResponseHandler.ResponseStatus responseStatus;
	private String message;

	public void setGatewayName(String gatewayName) {
		this.gatewayName = gatewayName;
	}

	public String getGatewayName() {
		return gatewayName;
	}
	
	public String getBaseCurrency() {
		return baseCurrency;
	}
	
	public void setBaseCurrency(String baseCurrency) {
		this.baseCurrency = baseCurrency;
	}

	public String getGatewayConnectUrl() {
		return gatewayConnectUrl;
	}

	public void setGatewayConnectUrl(String gatewayConnectUrl) {
		this.gatewayConnectUrl = gatewayConnectUrl;
	}

	public JSONObject getGatewayJson() {
		return gatewayJson;
	}

	public void setGatewayJson(JSONObject gatewayJson) {
		this.gatewayJson = gatewayJson;
		// A null JSON leaves the current name as it was. A JSON without payment_gateway sets the
		// name to the empty string, because optString returns "" for a missing key.
		if (gatewayJson != null) {
			this.gatewayName = gatewayJson.optString("payment_gateway");
		}
	}

	public JSONObject getEncryptionJson() {
		return encryptionJson;
	}

	public void setEncryptionJson(JSONObject encryptionJson) {
		this.encryptionJson = encryptionJson;
	}
}
