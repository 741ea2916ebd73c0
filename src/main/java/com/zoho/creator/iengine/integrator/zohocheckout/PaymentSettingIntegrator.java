/*
 * Wraps payment-setting calls to the checkout service. Each public method stages any query
 * parameter or JSON body, then runs one PaymentSettingAPI endpoint through the inherited
 * connectAndExecute and stores the reply in the inherited responseInfo field. It then maps the
 * reply's JSON into a PaymentSettingInfo, JSONObject, JSONArray or boolean. Most methods first
 * check the inherited proxyServiceOrgId and return null (or false) without making a request when
 * it is empty. A non-SUCCESS reply gives either null or a ResourceException carrying the service
 * message, depending on the method. Any other exception is logged and turned into null or a
 * ResourceException with no message. Each call overwrites responseInfo, so a method reads its own
 * result before the instance makes another request.
 */
package com.zoho.creator.iengine.integrator.zohocheckout;

import com.zoho.creator.iengine.adapter.zohocheckout.ZohoCheckoutProxy;
import com.zoho.creator.iengine.constants.APIConstants.Common;
import com.zoho.creator.iengine.dto.payment.PaymentSettingInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.resource.service.zohocheckout.PaymentSettingAPI;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Typed on PaymentSettingAPI, whose constants are passed to connectAndExecute together with the
 * value their get(...) returns.
 */
public class PaymentSettingIntegrator extends ZohoCheckoutProxy<PaymentSettingAPI> {

	/**
	 * Shared by all instances; most methods log the response code and message at SEVERE even when
	 * the call succeeds.
	 */
	private static Logger logger=Logger.getLogger(PaymentSettingIntegrator.class.getName());
	
	/**
	 * Private, so instances come only from getInstance; obtainOrgId runs during construction, its
	 * return value is discarded here, and any exception it raises escapes construction.
	 */
	private PaymentSettingIntegrator() throws Exception {
		obtainOrgId();
	}
	
	/**
	 * Builds a new integrator on every call with no caching, so each caller gets a separate
	 * instance and pays for obtainOrgId again.
	 */
	public static PaymentSettingIntegrator getInstance() throws Exception{
		return new PaymentSettingIntegrator();
	}

	/**
	 * Delegates to obtainOrgId, the same call the constructor makes.
	 */
	@Override
	public String obtainProxyOrgId() throws Exception {
		return obtainOrgId();
	}

	/**
	 * Needs no org id. Returns null both on a non-SUCCESS reply and on any exception, so callers
	 * cannot tell a service refusal from a parse error.
	 */
	public PaymentSettingInfo getPaymentCountries() {
		try {
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_COUNTRIES,
											PaymentSettingAPI.GET_COUNTRIES.get());
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				return null;
			}
			JSONObject respObj=new JSONObject(responseInfo.getData());
			// If the reply has no results array, countriesList is null and the loop below throws;
			// that lands in the generic catch, so the method logs and returns null.
			JSONArray countriesList = respObj.optJSONArray("results");
			JSONArray countries = new JSONArray();
			for (int i = 0; i < countriesList.length(); i++) {
				JSONObject countryObj = countriesList.optJSONObject(i);
				// Each {id, text} entry becomes a one-key object: for example
				// {"id":"IN","text":"India"} becomes {"IN":"India"}. optString yields an empty
				// string for an absent field, so a missing id gives an empty key.
				countries.put(new JSONObject().put(countryObj.optString("id"), countryObj.optString("text")));
			}
			PaymentSettingInfo paymentSettingInfo=new PaymentSettingInfo();
			paymentSettingInfo.setCountries(countries);
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			return paymentSettingInfo;
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "Error in getting countries in Checkout", ex);
		}
		return null;
	}
	
	/**
	 * Same null-on-failure contract as getPaymentCountries, except that results is an object here
	 * and the currencies sit under supported_currencies, keyed by currency code.
	 */
	public PaymentSettingInfo getPaymentCurrencies() {
		try {
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_CURRENCES,
											PaymentSettingAPI.GET_CURRENCES.get());
			// The status is logged before the SUCCESS check, so failed replies are recorded as
			// well.
			logger.log(Level.SEVERE,"CHECKOUT GET CURRENCIES RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), responseInfo.getMessage()});
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				return null;
			}
			JSONObject respObj=new JSONObject(responseInfo.getData());
			JSONObject resultsArray = respObj.optJSONObject("results");
			JSONObject supportedCurrencyObj = resultsArray.optJSONObject("supported_currencies");
			JSONArray currencies = new JSONArray();
			// Entries follow the JSONObject key-set iteration order, which need not match the
			// order of the reply text.
			Iterator<String> keys = supportedCurrencyObj.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				JSONObject eachCurrencyObj = supportedCurrencyObj.optJSONObject(key);
				// The label prefixes the code: key "USD" with currency_name "US Dollar" becomes
				// {"USD":"USD- US Dollar"}. A code whose value is not an object makes
				// eachCurrencyObj null and ends in the generic catch.
				currencies.put(new JSONObject().put(key, key+"- "+eachCurrencyObj.optString("currency_name")));
			}
			PaymentSettingInfo paymentSettingInfo=new PaymentSettingInfo();
			paymentSettingInfo.setCurrencies(currencies);
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			return paymentSettingInfo;
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "Error in getting currencies in Checkout", ex);
		}
		return null;
	}
	
	/**
	 * Needs no org id and never returns null. A non-SUCCESS reply throws a ResourceException
	 * carrying the service message; parse or transport errors are logged and replaced by a
	 * ResourceException with no error response.
	 */
	public PaymentSettingInfo getStatesForCountry(String country) throws ResourceException {
		try {
			// The country code is staged as the country_code request parameter before
			// connectAndExecute runs, so it is in place for this request.
			setRequestParameter("country_code", country);
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_STATES,
											PaymentSettingAPI.GET_STATES.get());
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE,"CHECKOUT GET STATES RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			JSONObject respObj=new JSONObject(responseInfo.getData());
			PaymentSettingInfo paymentSettingInfo=new PaymentSettingInfo();
			// The states array passes through unchanged and is null if the reply has no states
			// key.
			paymentSettingInfo.setStates(respObj.optJSONArray("states"));
			paymentSettingInfo.setMessage(respMessage);
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			return paymentSettingInfo;
		} catch(ResourceException resourceException) {
			throw resourceException;
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"Error in getting states of a country in Checkout", ex);
		}
		// Reached only after the generic catch has logged, so the caller gets a ResourceException
		// without the service message.
		throw new ResourceException();
	}
	
	/**
	 * Returns only status and message on success; the reply body is not read.
	 */
	public PaymentSettingInfo configureBotUser() throws ResourceException {
		try {
			// The negated isNotEmpty is true for both null and empty strings, so either one skips
			// the request and returns null.
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)) {
				return null;
			}
			responseInfo = connectAndExecute(PaymentSettingAPI.CONFIGURE_BOT_USER,
											PaymentSettingAPI.CONFIGURE_BOT_USER.get());
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE,"CHECKOUT BOT USER RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			PaymentSettingInfo paymentSettingInfo=new PaymentSettingInfo();
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			paymentSettingInfo.setMessage(respMessage);
			return paymentSettingInfo;
		} catch(ResourceException resourceException) {
			throw resourceException;
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"Error in bot user configuration in Checkout", ex);
		}
		throw new ResourceException();
	}
	
	/**
	 * Needs no org id. The encryption object is read from the field named by Common.DATA and is
	 * null if that field is absent.
	 */
	public PaymentSettingInfo getEncryptionDetails() throws ResourceException {
		try {
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_ENCRYPTION_DETAIL,
											PaymentSettingAPI.GET_ENCRYPTION_DETAIL.get());
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE,"CHECKOUT GET ENCRYPTION DETAIL RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			JSONObject respObj=new JSONObject(responseInfo.getData());
			PaymentSettingInfo paymentSettingInfo=new PaymentSettingInfo();
			paymentSettingInfo.setEncryptionJson(respObj.optJSONObject(Common.DATA.getKey()));
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			paymentSettingInfo.setMessage(respMessage);
			return paymentSettingInfo;
		} catch(ResourceException resourceException) {
			throw resourceException;
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"Error in getting Encryption details from Checkout :: ", ex);
		}
		throw new ResourceException();
	}
	
	/**
	 * Returns null without a request when no org id is held, and otherwise exposes only the first
	 * theme's theme_id.
	 */
	public PaymentSettingInfo getDefaultThemeId() throws ResourceException {
		try {
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)) {
				return null;
			}
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_THEME,
											PaymentSettingAPI.GET_THEME.get());
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE,"CHECKOUT GET THEME RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			JSONObject respObj=new JSONObject(responseInfo.getData());
			// A missing or empty themes array makes this line or the next dereference null, which
			// ends in the generic catch and becomes a ResourceException with no message.
			JSONObject themeObj=respObj.optJSONArray("themes").optJSONObject(0);
			PaymentSettingInfo paymentSettingInfo=new PaymentSettingInfo();
			// optString gives an empty theme id when theme_id is absent, even though the status is
			// SUCCESS.
			paymentSettingInfo.setThemeId(themeObj.optString("theme_id"));
			paymentSettingInfo.setMessage(respMessage);
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			return paymentSettingInfo;
		} catch(ResourceException resourceException) {
			throw resourceException;
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"Error in retrieving Theme ID from Checkout :: ", ex);
		}
		throw new ResourceException();
	}
	
	/**
	 * The subscription id is handed to get(...) for this endpoint instead of being staged as a
	 * request parameter.
	 */
	public PaymentSettingInfo getRecurringSubscriptionDetails(String subscriptionId) throws ResourceException {
		try {
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)) {
				return null;
			}
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_SUBSCRIPTION,
											PaymentSettingAPI.GET_SUBSCRIPTION.get(subscriptionId));
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE,"CHECKOUT GET RECURRING DETAIL RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			JSONObject respObj=new JSONObject(responseInfo.getData());
			PaymentSettingInfo paymentSettingInfo=new PaymentSettingInfo();
			// A missing subscription object throws here and becomes a ResourceException with no
			// message; a missing payments array only leaves paymentsArray null.
			paymentSettingInfo.setPaymentsArray(respObj.optJSONObject("subscription").optJSONArray("payments"));
			paymentSettingInfo.setMessage(respMessage);
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			return paymentSettingInfo;
		} catch(ResourceException resourceException) {
			throw resourceException;
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"Error in getting transaction details from Checkout :: ", ex);
		}
		throw new ResourceException();
	}
	
	/**
	 * Starts from an empty config object. With a non-empty URL the body holds just the webhook and
	 * workflow definitions; with a null or empty URL it is the empty object "{}".
	 */
	public PaymentSettingInfo configureWebhookWorkflow(String webhookUrl) throws ResourceException {
		return doOrgIntegrationActions(new JSONObject(), webhookUrl);
	}
	
	/**
	 * Passes a null webhookUrl, so configParams is sent exactly as given, with no webhook or
	 * workflow added.
	 */
	public PaymentSettingInfo doOrgConfigurationChanges(JSONObject configParams) throws ResourceException {
		return doOrgIntegrationActions(configParams, null);
	}
	
	/**
	 * Shared by both entry points above, and returns only status and message.
	 */
	public PaymentSettingInfo doOrgIntegrationActions(JSONObject configParams, String webhookUrl) throws ResourceException {
		try {
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)) {
				return null;
			}
			// Adds webhook and workflow keys to the caller's configParams in place, overwriting
			// keys of those names. Both names embed the org id: org id 12345 gives "Webhook 12345"
			// and "Workflow 12345".
			if(StringUtils.isNotEmpty(webhookUrl)) {
				JSONObject webhookParams = new JSONObject();
				webhookParams.put("webhook_name", "Webhook "+ proxyServiceOrgId);
				webhookParams.put("description", "Customer Payment Creation Notifier");
				webhookParams.put("entity", "customer_payment");
				webhookParams.put("method", "POST");
				webhookParams.put("url", webhookUrl);
				// The ${JSONString} text is a plain literal; Java does no substitution inside
				// string literals, so it is sent exactly as written.
				webhookParams.put("user_defined_format_value", "${JSONString}");
				webhookParams.put("additional_parameters", new JSONArray());
				webhookParams.put("headers", new JSONArray());
				JSONObject workflowParams = new JSONObject();
				workflowParams.put("workflow_name", "Workflow "+ proxyServiceOrgId);
				workflowParams.put("description", "Triggering customer payment web hook after customer payment success");
				workflowParams.put("entity", "customer_payment");
				workflowParams.put("rule_type", "add");
				workflowParams.put("day_difference", 0);
				workflowParams.put("rule", new JSONObject());
				JSONObject action = new JSONObject();
				action.put("action_type", "webhook");
				// The single instant action has type webhook and carries no action_id, unlike
				// createWebhookWorkflow, which sets one.
				workflowParams.put("instant_actions", new JSONArray().put(action));
				configParams.put("webhook", webhookParams);
				configParams.put("workflow", workflowParams);
			}			
			// The body is serialized only after the optional additions so they are included. A
			// null configParams reaching this line throws and becomes a ResourceException with no
			// message.
			setRequestBody(configParams.toString());
			responseInfo = connectAndExecute(PaymentSettingAPI.INTEG_ACTIONS, PaymentSettingAPI.INTEG_ACTIONS.get());
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE,"CHECKOUT DO INTEGRATION ACTIONS RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				// On failure the full request body is logged before throwing, recording what was
				// sent alongside the service message.
				logger.log(Level.SEVERE, "ZOHO CHECKOUT DO INTEGRATION ACTIONS PARAMS  :: {0, e}", new Object[] {configParams.toString()});
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			PaymentSettingInfo paymentSettingInfo=new PaymentSettingInfo();
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			paymentSettingInfo.setMessage(respMessage);
			return paymentSettingInfo;
		} catch(ResourceException resourceException) {
			throw resourceException;
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"Error in ZohoCheckout integration action configurations :: ", ex);
		}
		throw new ResourceException();
	}
	
	/**
	 * Creates only a webhook. Its body carries entity_parameters, where doOrgIntegrationActions
	 * sends additional_parameters and headers, and no workflow is created.
	 */
	public PaymentSettingInfo createWebhookUrl(String webhookCallbackUrl) throws ResourceException {
		try {
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)) {
				return null;
			}
			JSONObject params = new JSONObject();
			params.put("webhook_name", "Webhook "+ proxyServiceOrgId);
			params.put("description", "Payment Notifier");
			params.put("entity", "customer_payment");
			params.put("method", "POST");
			params.put("url", webhookCallbackUrl);
			params.put("user_defined_format_value", "${JSONString}");
			params.put("entity_parameters", new JSONArray());
			
			setRequestBody(params.toString());
			responseInfo = connectAndExecute(PaymentSettingAPI.CREATE_WEBHOOK, PaymentSettingAPI.CREATE_WEBHOOK.get());
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(responseInfo.getMessage());
				throw resourceException;
			}
			JSONObject respObj=new JSONObject(responseInfo.getData());
			PaymentSettingInfo paymentSettingInfo=new PaymentSettingInfo();
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			// optString gives an empty string when webhook_id is absent, so a SUCCESS result can
			// still carry an empty id.
			paymentSettingInfo.setWebhookId(respObj.optString("webhook_id"));
			return paymentSettingInfo;
		} catch(ResourceException resourceException) {
			throw resourceException;
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"Error in creating webhook url in ZohoCheckout :: ", ex);
		}
		throw new ResourceException();
	}
	
	/**
	 * The workflow is named after webhookId rather than the org id. The webhook_id that
	 * createWebhookUrl returns fits the action_id slot set below.
	 */
	public PaymentSettingInfo createWebhookWorkflow(String webhookId) throws ResourceException {
		try {
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)) {
				return null;
			}
			JSONObject params = new JSONObject();
			params.put("workflow_name", "Workflow "+ webhookId);
			params.put("description", "Payment Notifier");
			params.put("entity", "customer_payment");
			params.put("rule_type", "add");
			params.put("day_difference", 0);
			params.put("rule", new JSONObject());
			JSONObject action = new JSONObject();
			action.put("action_type", "webhook");
			action.put("action_id", webhookId);
			// The webhook action goes under entity_parameters, and time_based_actions is sent as
			// an empty array.
			params.put("entity_parameters", new JSONArray().put(action));
			params.put("time_based_actions", new JSONArray());
			
			setRequestBody(params.toString());
			responseInfo = connectAndExecute(PaymentSettingAPI.CREATE_WEBHOOK_WORKFLOW, PaymentSettingAPI.CREATE_WEBHOOK_WORKFLOW.get());
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(responseInfo.getMessage());
				throw resourceException;
			}
			PaymentSettingInfo paymentSettingInfo=new PaymentSettingInfo();
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			paymentSettingInfo.setMessage(responseInfo.getMessage());
			return paymentSettingInfo;
		} catch(ResourceException resourceException) {
			throw resourceException;
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"Error in creating workflow in ZohoCheckout :: ", ex);
		}
		throw new ResourceException();
	}
	
	/**
	 * Returns the reply's workflows array as-is, which is null when that key is absent.
	 */
	public PaymentSettingInfo getAutomationDetails() throws ResourceException {
		try {
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)) {
				return null;
			}
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_AUTOMATION,
											PaymentSettingAPI.GET_AUTOMATION.get());
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE,"CHECKOUT GET AUTOMATION DETAIL RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			JSONObject respObj=new JSONObject(responseInfo.getData());
			PaymentSettingInfo paymentSettingInfo=new PaymentSettingInfo();
			paymentSettingInfo.setWorkflowArray(respObj.optJSONArray("workflows"));
			paymentSettingInfo.setMessage(respMessage);
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			return paymentSettingInfo;
		} catch(ResourceException resourceException) {
			throw resourceException;
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"Error in getting automation details from Checkout :: ", ex);
		}
		throw new ResourceException();
	}
	
	/**
	 * Returns false rather than null when no org id is held, and true on SUCCESS.
	 */
	public boolean enableExchangeFeed() throws ResourceException {
		try {
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)) {
				return false;
			}
			responseInfo = connectAndExecute(PaymentSettingAPI.ENABLE_EXCHANGE_FEED,
											PaymentSettingAPI.ENABLE_EXCHANGE_FEED.get());
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE,"CHECKOUT EXCAHNGE FEED ENABLE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			// The body is parsed only so it can be logged, yet a body that is not a JSON object
			// still ends in a ResourceException with no message.
			JSONObject respObj=new JSONObject(responseInfo.getData());
			logger.log(Level.SEVERE,"CHECKOUT EXCAHNGE FEED ENABLE RESP :: {0}", new Object[] {respObj.toString()});
			return true;
		} catch(ResourceException resourceException) {
			throw resourceException;
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"Error in enabling exchange feed :: ", ex);
		}
		throw new ResourceException();
	}
	
	public PaymentSettingInfo editCheckoutWebhook(String webhookCallbackUrl, String webhookId) throws ResourceException {
		try {
			// All three of org id, callback URL and webhook id must be non-empty; if any is null
			// or empty, the method returns null without a request.
			if(!StringUtils.isNotEmpty(proxyServiceOrgId) || !StringUtils.isNotEmpty(webhookCallbackUrl) || !StringUtils.isNotEmpty(webhookId)) {
				return null;
			}
			JSONObject params = new JSONObject();
			params.put("webhook_name", "Webhook "+ proxyServiceOrgId);
			params.put("description", "Customer Payment Creation Notifier");
			params.put("entity", "customer_payment");
			params.put("method", "POST");
			params.put("url", webhookCallbackUrl);
			params.put("user_defined_format_value", "${JSONString}");
			params.put("entity_parameters", new JSONArray());
			params.put("additional_parameters", new JSONArray());
			params.put("headers", new JSONArray());
			// The body repeats the integration-action webhook fields and adds an empty
			// entity_parameters array.
			setRequestBody(params.toString());
			// The webhook id is handed to get(...) for this endpoint, while the new definition
			// travels in the body staged above.
			responseInfo = connectAndExecute(PaymentSettingAPI.EDIT_WEBHOOK,
											PaymentSettingAPI.EDIT_WEBHOOK.get(webhookId));
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE,"CHECKOUT EDIT CHECKOUT RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[] {responseInfo.getStatusCode(), respMessage});
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			PaymentSettingInfo paymentSettingInfo=new PaymentSettingInfo();
			paymentSettingInfo.setMessage(respMessage);
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			return paymentSettingInfo;
		} catch(ResourceException resourceException) {
			throw resourceException;
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"Error in editing checkout webhook :: ", ex);
		}
		throw new ResourceException();
	}
	
	/**
	 * Needs no org id. A non-SUCCESS reply throws with the service message, but any other error is
	 * logged and returns null, as does a reply with no data object.
	 */
	public JSONObject getCountrySpecificDetails() throws ResourceException {
		try {
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_COUNTRY_SPECIFIC_DETAILS,
											PaymentSettingAPI.GET_COUNTRY_SPECIFIC_DETAILS.get());
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				String respMessage = responseInfo.getMessage();
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			JSONObject respObj=new JSONObject(responseInfo.getData());
			JSONObject countrySpecificDetails = respObj.optJSONObject("data");
			return countrySpecificDetails;
		} catch(ResourceException resourceException) {
			throw resourceException;
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "Error in getting country specific details in Checkout", ex);
		}
		return null;
	}
	
	/**
	 * Returns null without a request when no org id is held. The org id is handed to get(...), and
	 * the organization object, or null if absent, is returned.
	 */
	public JSONObject getCheckoutOrgDetail() throws ResourceException {
		try {
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)) {
				return null;
			}
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_ORG,
											PaymentSettingAPI.GET_ORG.get(proxyServiceOrgId));
			// Non-SUCCESS throws with the message, while any other exception falls through to
			// return null below.
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				String respMessage = responseInfo.getMessage();
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			JSONObject respObj=new JSONObject(responseInfo.getData());
			JSONObject orgDetails = respObj.optJSONObject("organization");
			return orgDetails;
		} catch(ResourceException resourceException) {
			throw resourceException;
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "Error in getting checkout org details", ex);
		}
		return null;
	}
	
	/**
	 * Needs no org id and stages the value as the country parameter, not country_code as in
	 * getStatesForCountry. A reply without a data object throws inside the loop setup and returns
	 * null through the generic catch.
	 */
	public JSONArray getSupportedPaymentGateways(String country) throws ResourceException {
		try {
			setRequestParameter("country", country);
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_PAYMENT_GATEWAYS,
											PaymentSettingAPI.GET_PAYMENT_GATEWAYS.get());
			if(responseInfo.getResponseStatus()!=ResponseStatus.SUCCESS){
				String respMessage = responseInfo.getMessage();
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			JSONObject respObj=new JSONObject(responseInfo.getData());
			JSONObject respData = respObj.optJSONObject("data");
			JSONArray supportedGateways = new JSONArray();
			Iterator<String> keys = respData.keySet().iterator();
			while(keys.hasNext()) {
				String key = keys.next();
				// the test gateway is not offered as a selectable gateway
				if(!key.equalsIgnoreCase("test_gateway")) {
					// Each kept gateway object is passed through the inherited
					// getModifiedNativePGJson with false. The result order follows the key-set
					// iteration of data.
					supportedGateways.put(getModifiedNativePGJson(respData.optJSONObject(key), false));
				}
			}
			return supportedGateways;
		} catch(ResourceException resourceException) {
			throw resourceException;
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "Error in getting available payment gateways in Checkout", ex);
		}
		return null;
	}
}
