/*
 * Wraps a set of calls to a hosted checkout payment service: it reads reference data (countries,
 * states, themes, encryption details, subscriptions, workflows) and sets up webhook and workflow
 * automation for the organisation. Every call follows the same path: optionally fill a request
 * parameter or JSON body, call the inherited connectAndExecute with a PaymentSettingAPI endpoint,
 * check the inherited responseInfo status, then copy selected JSON fields into a fresh
 * PaymentSettingInfo. Most methods first require the inherited proxyServiceOrgId to be non-empty
 * and return null otherwise. A non-success response becomes a ResourceException carrying the
 * service's message, and any other failure is logged and replaced by a bare ResourceException.
 */
package com.zoho.creator.iengine.integrator.zohocheckout;

import com.zoho.creator.iengine.adapter.zohocheckout.ZohoCheckoutProxy;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.payment.PaymentSettingInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.resource.service.zohocheckout.PaymentSettingAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance holds per-request state through inherited fields such as responseInfo and the
 * request body or parameters, so one instance should serve one caller at a time.
 */
public class PaymentSettingIntegrator extends ZohoCheckoutProxy<PaymentSettingAPI> {
	
	private static Logger logger = Logger.getLogger(PaymentSettingIntegrator.class.getName());
	
	/**
	 * Private so instances come only from getInstance; the org lookup runs during construction and
	 * its return value is discarded here, while later guards test proxyServiceOrgId instead.
	 */
	private PaymentSettingIntegrator() throws Exception{
		obtainOrgId();
	}
	
	/**
	 * Builds a new instance on every call with no caching, so callers never share request state,
	 * but each call repeats the org lookup done in the constructor.
	 */
	public static PaymentSettingIntegrator getInstance() throws Exception{
		return new PaymentSettingIntegrator();
	}

	/**
	 * Fulfils the proxy contract by delegating to obtainOrgId.
	 */
	@Override
	public String obtainProxyOrgId() throws Exception {
		return obtainOrgId();
	}
	
	/**
	 * Unlike the other methods, this one never throws: a non-success status or any exception
	 * (including JSON parsing) yields null, so callers must null-check.
	 */
	public PaymentSettingInfo getPaymentCountries(){
		try{
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_COUNTRIES, PaymentSettingAPI.GET_COUNTRIES.get());
			if(responseInfo.getResponseStatus() != ResponseStatus.SUCCESS){
				return null;
			}
			JSONObject respObj = new JSONObject(responseInfo.getData());
			JSONArray countriesList = respObj.optJSONArray("results");
			JSONArray countries = new JSONArray();
			// Flattens each result into a single-entry object keyed by id, e.g. results
			// [{"id":"IN","text":"India"}] become [{"IN":"India"}]; optString turns a missing id
			// or text into an empty string.
			for(int i=0; i < countriesList.length(); i++){
				JSONObject countryObj = countriesList.optJSONObject(i);
				countries.put(new JSONObject().put(countryObj.optString("id"), countryObj.optString("text")));
			}
			PaymentSettingInfo paymentSettingInfo =  new PaymentSettingInfo();
			paymentSettingInfo.setCountries(countries);
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			return paymentSettingInfo;
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Error in getting countries in Checkout", ex);
		}
		// Reached only after the catch has logged the exception.
		return null;
	}
	
	/**
	 * Fetches the states for one country code; the response message is both logged and stored on
	 * the result, and the states array is passed through unchanged.
	 */
	public PaymentSettingInfo getStatesForCountry(String country) throws ResourceException{
		try{
			// Set before connectAndExecute, so the country code travels with this request.
			setRequestParameter("country_code", country);
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_STATES, PaymentSettingAPI.GET_STATES.get());
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE, "CHECKOUT GET STATES RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{ responseInfo.getStatusCode(),respMessage});
			// Success is judged by the response status enum, not the raw status code, which is
			// only logged.
			if(responseInfo.getResponseStatus() != ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
		    	resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			JSONObject respObj = new JSONObject(responseInfo.getData());
			PaymentSettingInfo paymentSettingInfo = new PaymentSettingInfo();
			paymentSettingInfo.setStates(respObj.optJSONArray("states"));
			paymentSettingInfo.setMessage(respMessage);
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			return paymentSettingInfo;
		}
		catch(ResourceException resourceException){
			throw  resourceException;
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Error in getting states of a country in Checkout", ex);
			throw new ResourceException();
		}
	}
	
	/**
	 * Sends the bot-user setup request with no body or parameters of its own; the result carries
	 * only status and message.
	 */
	public PaymentSettingInfo configureBotUser() throws ResourceException{
		try{
			// A null or empty org id short-circuits to null without any network call, so null here
			// means not configured, not failure.
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)){
				return null;
			}
			responseInfo = connectAndExecute(PaymentSettingAPI.CONFIGURE_BOT_USER, PaymentSettingAPI.CONFIGURE_BOT_USER.get());
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE, "CHECKOUT BOT USER RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{ responseInfo.getStatusCode(),respMessage});
			if(responseInfo.getResponseStatus() != ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
		    	resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			PaymentSettingInfo paymentSettingInfo = new PaymentSettingInfo();
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			paymentSettingInfo.setMessage(respMessage);
			return paymentSettingInfo;
		}
		catch(ResourceException resourceException){
			throw  resourceException;
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Error in bot user configuration in Checkout", ex);
			throw new ResourceException();
		}
	}
	
	/**
	 * Unlike its neighbours, this method has no org-id guard and always calls the service.
	 */
	public PaymentSettingInfo getEncryptionDetails() throws ResourceException{
		try{
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_ENCRYPTION_DETAIL, PaymentSettingAPI.GET_ENCRYPTION_DETAIL.get());
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE, "CHECKOUT GET ENCRYPTION DETAIL RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{ responseInfo.getStatusCode(),respMessage});
			if(responseInfo.getResponseStatus() != ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
		    	resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			JSONObject respObj = new JSONObject(responseInfo.getData());
			PaymentSettingInfo paymentSettingInfo = new PaymentSettingInfo();
			// Takes the object stored under the common DATA key; if that key is absent or not an
			// object, optJSONObject yields null and the result's encryption JSON is null.
			paymentSettingInfo.setEncryptionJson(respObj.optJSONObject(APIConstants.Common.DATA.getKey()));
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			paymentSettingInfo.setMessage(respMessage);
			return paymentSettingInfo;
		}
		catch(ResourceException resourceException){
			throw  resourceException;
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Error in getting Encryption details from Checkout :: ", ex);
			throw new ResourceException();
		}
	}
	
	/**
	 * Returns the id of the first theme the service lists as the default.
	 */
	public PaymentSettingInfo getDefaultThemeId() throws ResourceException{
		try{
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)){
				return null;
			}
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_THEME, PaymentSettingAPI.GET_THEME.get());
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE, "CHECKOUT GET THEME RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{ responseInfo.getStatusCode(),respMessage});
			if(responseInfo.getResponseStatus() != ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
		    	resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			JSONObject respObj = new JSONObject(responseInfo.getData());
			JSONArray themeListArray = respObj.optJSONArray("themes");
			// Only index 0 is read, e.g. themes [{"theme_id":"a"},{"theme_id":"b"}] give "a"; an
			// empty array gives a null themeObj, whose dereference lands in the generic catch as a
			// bare ResourceException.
			JSONObject themeObj = themeListArray.optJSONObject(0);
			PaymentSettingInfo paymentSettingInfo = new PaymentSettingInfo();
			paymentSettingInfo.setThemeId(themeObj.optString("theme_id"));
			paymentSettingInfo.setMessage(respMessage);
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			return paymentSettingInfo;
		}
		catch(ResourceException resourceException){
			throw  resourceException;
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Error in retrieving Theme ID from Checkout :: ", ex);
			throw new ResourceException();
		}
	}
	
	/**
	 * Reads one recurring subscription and returns only its payments array.
	 */
	public PaymentSettingInfo getRecurringSubscriptionDetails(String subscriptionId) throws ResourceException{
		try{
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)){
				return null;
			}
			// The subscription id is handed to the endpoint's get, so it shapes the request target
			// rather than a body or parameter.
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_SUBSCRIPTION, PaymentSettingAPI.GET_SUBSCRIPTION.get(subscriptionId));
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE, "CHECKOUT GET RECURRING DETAIL RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{ responseInfo.getStatusCode(),respMessage});
			if(responseInfo.getResponseStatus() != ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
		    	resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			JSONObject respObj = new JSONObject(responseInfo.getData());
			PaymentSettingInfo paymentSettingInfo = new PaymentSettingInfo();
			// A response without a subscription object makes the next line fail, which the generic
			// catch turns into a bare ResourceException.
			JSONObject subscriptionObj = respObj.optJSONObject("subscription");
			paymentSettingInfo.setPaymentsArray(subscriptionObj.optJSONArray("payments"));
			paymentSettingInfo.setMessage(respMessage);
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			return paymentSettingInfo;
		}
		catch(ResourceException resourceException){
			throw  resourceException;
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Error in getting transaction details from Checkout :: ", ex);
			throw new ResourceException();
		}
	}
	
	/**
	 * Starts from an empty config so the request body holds only the webhook and workflow blocks
	 * built in doOrgIntegrationActions.
	 */
	public PaymentSettingInfo configureWebhookWorkflow(String webhookUrl) throws ResourceException{
		return doOrgIntegrationActions(new JSONObject(), webhookUrl);
	}
	
	/**
	 * Passes a null URL so the caller's config is sent as-is, with no webhook or workflow added.
	 */
	public PaymentSettingInfo doOrgConfigurationChanges(JSONObject configParams) throws ResourceException{
		return doOrgIntegrationActions(configParams, null);
	}
	
	/**
	 * Single request that can both apply org configuration and register a webhook plus its
	 * triggering workflow; it mutates the configParams object passed in.
	 */
	public PaymentSettingInfo doOrgIntegrationActions(JSONObject configParams, String webhookUrl) throws ResourceException{
		try{
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)){
				return null;
			}
			// The webhook and workflow blocks are added only for a non-empty URL; both are named
			// from the org id, e.g. org "123" gives "Webhook 123" and "Workflow 123".
			if(StringUtils.isNotEmpty(webhookUrl)){
				JSONObject webhookParams = new JSONObject();
				webhookParams.put("webhook_name", "Webhook "+proxyServiceOrgId);
				webhookParams.put("description", "Customer Payment Creation Notifier");
				webhookParams.put("entity", "customer_payment");
				webhookParams.put("method", "POST");
				webhookParams.put("url", webhookUrl);
				webhookParams.put("user_defined_format_value", "${JSONString}");
				webhookParams.put("additional_parameters", new JSONArray());
				webhookParams.put("headers", new JSONArray());
				
				JSONObject workflowParams = new JSONObject();
				workflowParams.put("workflow_name", "Workflow "+proxyServiceOrgId);
				workflowParams.put("description", "Triggering customer payment web hook after customer payment success");
				workflowParams.put("entity", "customer_payment");
				workflowParams.put("rule_type", "add");
				workflowParams.put("day_difference", 0);
				workflowParams.put("rule", new JSONObject());
				JSONObject action = new JSONObject();
				action.put("action_type", "webhook");
				// The single instant action carries no action id, unlike createWebhookWorkflow, so
				// this action names no particular webhook.
				workflowParams.put("instant_actions", new JSONArray().put(action));
				
				// These put calls overwrite any existing "webhook" or "workflow" keys the caller
				// supplied.
				configParams.put("webhook", webhookParams);
				configParams.put("workflow", workflowParams);
			}
			// The body must be set before connectAndExecute, the order every body-sending method
			// here follows.
			setRequestBody(configParams.toString());
			responseInfo = connectAndExecute(PaymentSettingAPI.INTEG_ACTIONS, PaymentSettingAPI.INTEG_ACTIONS.get());
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE, "CHECKOUT DO INTEGRATION ACTIONS RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{ responseInfo.getStatusCode(),respMessage});
			// On failure the full request config is logged as well, which helps trace which
			// settings the service rejected.
			if(responseInfo.getResponseStatus() != ResponseStatus.SUCCESS){
				logger.log(Level.SEVERE, "ZOHO CHECKOUT DO INTEGRATION ACTIONS PARAMS  :: {0, e}", new Object[]{ configParams.toString() });
		    	ResourceException resourceException = new ResourceException();
		    	resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			PaymentSettingInfo paymentSettingInfo = new PaymentSettingInfo();
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			paymentSettingInfo.setMessage(respMessage);
			return paymentSettingInfo;
		}
		catch(ResourceException resourceException){
			throw  resourceException;
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Error in ZohoCheckout integration action configurations :: ", ex);
			throw new ResourceException();
		}
	}
	
	/**
	 * Registers a standalone webhook for customer payments pointing at the callback URL and
	 * returns the id the service assigns.
	 */
	public PaymentSettingInfo createWebhookUrl(String webhookCallbackUrl)throws ResourceException{
		try{
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)){
				return null;
			}
			JSONObject params = new JSONObject();
			params.put("webhook_name", "Webhook "+proxyServiceOrgId); 		//No I18n
			params.put("description", "Payment Notifier");					//No I18n
			params.put("entity", "customer_payment");						//No I18n
			params.put("method", "POST");
			params.put("url", webhookCallbackUrl);							//No I18n
			params.put("user_defined_format_value", "${JSONString}");		//No I18n
			params.put("entity_parameters", new JSONArray());				//No I18n
			setRequestBody(params.toString());
			responseInfo = connectAndExecute(PaymentSettingAPI.CREATE_WEBHOOK, PaymentSettingAPI.CREATE_WEBHOOK.get());
			if(responseInfo.getResponseStatus() != ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
		    	resourceException.setErrorResponse(responseInfo.getMessage());
				throw resourceException;
			}
			JSONObject respObj = new JSONObject(responseInfo.getData());
			PaymentSettingInfo paymentSettingInfo = new PaymentSettingInfo();
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			// optString gives an empty string if the response lacks webhook_id, so callers should
			// check for empty before using it in createWebhookWorkflow.
			paymentSettingInfo.setWebhookId(respObj.optString("webhook_id"));	//No I18n
			return paymentSettingInfo;
		}
		catch(ResourceException resourceException){
			throw  resourceException;
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Error in creating webhook url in ZohoCheckout :: ", ex);
			throw new ResourceException();
		}
	}
	
	/**
	 * Creates a workflow that fires the given webhook when a customer payment is added; it expects
	 * an id such as the one createWebhookUrl returns.
	 */
	public PaymentSettingInfo createWebhookWorkflow(String webhookId)throws ResourceException{
		try{
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)){
				return null;
			}
			JSONObject params = new JSONObject();
			// The workflow is named after the webhook id rather than the org id, e.g. id "789"
			// gives "Workflow 789".
			params.put("workflow_name", "Workflow "+webhookId);				//No I18n
			params.put("description", "Payment Notifier");					//No I18n
			params.put("entity", "customer_payment");						//No I18n
			params.put("rule_type", "add");
			params.put("day_difference", 0);
			params.put("rule", new JSONObject());							//No I18n
			JSONObject action = new JSONObject();
			action.put("action_type", "webhook");							//No I18n
			// Links the action to the webhook by id; an empty or unknown id is not checked locally
			// and is left for the service to reject.
			action.put("action_id", webhookId);								//No I18n
			params.put("instant_actions", new JSONArray().put(action));		//No I18n
			params.put("time_based_actions", new JSONArray());				//No I18n
			setRequestBody(params.toString());
			responseInfo = connectAndExecute(PaymentSettingAPI.CREATE_WEBHOOK_WORKFLOW, PaymentSettingAPI.CREATE_WEBHOOK_WORKFLOW.get());
			if(responseInfo.getResponseStatus() != ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
		    	resourceException.setErrorResponse(responseInfo.getMessage());
				throw resourceException;
			}
			PaymentSettingInfo paymentSettingInfo = new PaymentSettingInfo();
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			paymentSettingInfo.setMessage(responseInfo.getMessage());
			return paymentSettingInfo;
		}
		catch(ResourceException resourceException){
			throw  resourceException;
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Error in creating workflow in ZohoCheckout :: ", ex);
			throw new ResourceException();
		}
	}
	
	/**
	 * Lists the org's workflows, returning the raw array for the caller to inspect.
	 */
	public PaymentSettingInfo getAutomationDetails() throws ResourceException{
		try{
			if(!StringUtils.isNotEmpty(proxyServiceOrgId)){
				return null;
			}
			responseInfo = connectAndExecute(PaymentSettingAPI.GET_AUTOMATION, PaymentSettingAPI.GET_AUTOMATION.get());
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE, "CHECKOUT GET AUTOMATION DETAIL RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{ responseInfo.getStatusCode(),respMessage});
			if(responseInfo.getResponseStatus() != ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
		    	resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			JSONObject respObj = new JSONObject(responseInfo.getData());
			PaymentSettingInfo paymentSettingInfo = new PaymentSettingInfo();
			paymentSettingInfo.setWorkflowArray(respObj.optJSONArray("workflows"));
			paymentSettingInfo.setMessage(respMessage);
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			return paymentSettingInfo;
		}
		catch(ResourceException resourceException){
			throw  resourceException;
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Error in getting automation details from Checkout :: ", ex);
			throw new ResourceException();
		}
	}
	
	/**
	 * Replaces an existing webhook's definition; all three of org id, callback URL and webhook id
	 * must be non-empty or the method returns null without calling the service.
	 */
	public PaymentSettingInfo editCheckoutWebhook(String webhookCallbackUrl, String webHookId) throws ResourceException{
		try{
			if(!StringUtils.isNotEmpty(proxyServiceOrgId) || !StringUtils.isNotEmpty(webhookCallbackUrl) || !StringUtils.isNotEmpty(webHookId)){
				return null;
			}
			JSONObject params = new JSONObject();
			params.put("webhook_name", "Webhook "+proxyServiceOrgId); 		//No I18n
			params.put("description", "Customer Payment Creation Notifier");//No I18n
			params.put("entity", "customer_payment");						//No I18n
			params.put("method", "POST");									//No I18n
			params.put("url", webhookCallbackUrl);							//No I18n
			params.put("user_defined_format_value", "${JSONString}");		//No I18n
			params.put("entity_parameters", new JSONArray());				//No I18n
			params.put("additional_parameters", new JSONArray());			//No I18n
			params.put("headers", new JSONArray());							//No I18n
			setRequestBody(params.toString());
			// The webhook id goes to the endpoint's get, while the new definition goes in the body
			// set just above.
			responseInfo = connectAndExecute(PaymentSettingAPI.EDIT_WEBHOOK, PaymentSettingAPI.EDIT_WEBHOOK.get(webHookId));
			String respMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE, "CHECKOUT EDIT CHECKOUT RESPONSE CODE :: {0} MESSAGE :: {1}", new Object[]{ responseInfo.getStatusCode(),respMessage});
			if(responseInfo.getResponseStatus() != ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
		    	resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
			PaymentSettingInfo paymentSettingInfo = new PaymentSettingInfo();
			paymentSettingInfo.setMessage(respMessage);
			paymentSettingInfo.setResponseStatus(ResponseStatus.SUCCESS);
			return paymentSettingInfo;
		}
		catch(ResourceException resourceException){
			throw  resourceException;
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Error in editing checkout webhook :: ", ex);
			throw new ResourceException();
		}
	}
	
}
