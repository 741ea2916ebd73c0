/*
 * Implements PaymentMetaInfo by forwarding each method to one of two singletons. Country, state,
 * currency and encryption lookups go to PaymentSettingIntegrator, and the wrapper object it
 * returns is unwrapped to plain JSON. Country validation, connected gateways and connect URLs go
 * to GatewayIntegrator. No fields are held here, so the methods need no call order.
 */
package com.zoho.creator.iengine.integrator.zohocheckout;

import com.zoho.creator.iengine.client.PaymentMetaInfo;
import com.zoho.creator.iengine.dao.connector.ZCConnector;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentMetaInfoImpl implements PaymentMetaInfo{

    public PaymentMetaInfoImpl() {
    }

    public JSONArray getCountries() throws Exception {
        return PaymentSettingIntegrator.getInstance().getPaymentCountries().getCountries();
    }

    public JSONObject getEncryptionMap() throws Exception{
        return PaymentSettingIntegrator.getInstance().getEncryptionDetails().getEncryptionJson();
    }

    /**
     * Passes null as the country to the same GatewayIntegrator method the two-argument overload
     * uses, leaving the meaning of null to that class.
     */
    public void validateCountry(ZCConnector connector) throws Exception {
        GatewayIntegrator.getInstance().validateCountry(null, connector);
    }

    public void validateCountry(String country, ZCConnector connector) throws Exception {
        GatewayIntegrator.getInstance().validateCountry(country, connector);
    }

    public List<String> getConnectedPaymentGateways() throws Exception {
        return GatewayIntegrator.getInstance().getConnectedPaymentGateways();
    }

    public String getGatewayConnectUrl(ZCConnector connector) throws Exception {
        return GatewayIntegrator.getInstance().getGatewayConnectUrl(connector);
    }

    /**
     * The currencies the payment service supports, each as {code: "code- name"}.
     */
    public JSONArray getCurrencies() throws Exception {
        return PaymentSettingIntegrator.getInstance().getPaymentCurrencies().getCurrencies();
    }

    /**
     * The country is passed through unchecked, so null or unknown values are handled, or rejected,
     * by PaymentSettingIntegrator.
     */
    public JSONArray getStatesForCountry(String country) throws Exception {
        return PaymentSettingIntegrator.getInstance().getStatesForCountry(country).getStates();
    }
}
