/*
 * Wraps the store's payments partner API, its client-portal API and the ZCStore and StoreAPI trial
 * calls for Creator applications. Each HTTP call builds a map holding a "method" name and usually
 * a JSON body, sends it through post, and checks the reply with isAPISuccess. Plan setup chains
 * lazily: createPlan creates a payments service when none is stored, and createService gets its
 * partner id from getPaymentPartnerId, which registers a partner when the table has none;
 * ServicePaymentUtil stores the new ids. Portal calls carry the current user's IAM ticket, and
 * modifySubscription fetches a token before it sends the change. A failed call is logged rather
 * than thrown, and most methods still parse the reply.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.store.StoreConf;
import com.zoho.store.bean.SubscriptionBean;
import com.zoho.store.util.StoreAPI;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.io.Closeable;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, and no field changes after class load, so the class keeps no state of
 * its own between calls.
 */
public class ServicePaymentAPIUtil {
	private static final Logger LOGGER = Logger.getLogger(ServicePaymentAPIUtil.class.getName());
	/**
	 * Sent as "parentserviceid" when createService registers a new payments service.
	 */
	public static final int PAYMENTS_PARENT_SERVICE_ID=280000;
	
	// Constants used to communicate with Payment API
	public static final String METHOD = "method";
	/**
	 * Keys of the form parameters sent to the store; CUSTOMID, TICKET, SERVICE_ID, ZUID and
	 * PROFILE_ID are also reused as keys inside JSON bodies.
	 */
	public static final String JSON = "json";
	public static final String CUSTOMID = "customId";
	public static final String TICKET = "ticket";
	public static final String SERVICE_ID = "serviceId";
	public static final String ZUID = "zuid";
    public static final String PROFILE_ID = "profileId";
    public static final String FREE_PLAN_ID="freePlanId";

    /**
     * Partner endpoint used by partner registration, service, plan and addon setup; every call to
     * it goes through post with isOAuth set, so it is authorised with the system payments
     * connection's token.
     */
    public static final String PARTNER_API_URL = DataModelConstants.STOREURL+"/store/oempartner.do";
	/**
	 * Client-portal endpoint used by pricing and subscription calls; each of those calls posts
	 * without OAuth and adds the current user's ticket as a form parameter.
	 */
	public static final String PORTAL_API_URL = DataModelConstants.STOREURL+"/store/partnerclient.do";

	public static final String PAYMENT_CONNECTION_NAME = "internal_zohopayments";
	public static final String PAYMENT_SERVICE_NAME = "zohopayments";
	
	/**
	 * Values of the "method" parameter that choose the remote operation; the trial names are also
	 * passed to isAPISuccess only to pick how success is judged.
	 */
	public static final String REGISTER_PARTNER = "registerPartner";
	public static final String MODIFY_SERVICE = "modifyService";
	public static final String CREATE_SERVICE = "createService";
	public static final String CREATE_PLAN = "createPlan";
	public static final String CREATE_ADDON = "createAddon";
	public static final String CALCULATE_PRICE = "calculatePrice";
	public static final String FETCH_TOKEN = "fetchToken";
	public static final String MODIFY_SUBSCRIPTION = "modifySubscription";
	public static final String GET_SUBSCRIPTION = "getSubscription";
	public static final String CANCEL_SUBSCRIPTION = "cancelSubscription";
	public static final String ENABLE_TRIAL = "enableTrial";
	public static final String EXTEND_TRAIL = "extendTrail";
	public static final String CANCEL_TRIAL = "cancelTrial";

	/**
	 * Key and values read by isAPISuccess to judge every reply except getSubscription.
	 */
	public static final String PAYMENT_RESULT="result";
	public static final String PAYMENT_RESULT_SUCCESS="success";
	public static final String PAYMENT_RESULT_FAILURE="failure";
	
	/**
	 * A getSubscription reply counts as successful when it is non-empty and has a "profileid" key.
	 * Any other method name gets the same test: the "result" field must equal "success".
	 */
	private static boolean isAPISuccess(String response,String apiMethod) {

		     try {

		         // A null reply is parsed as an empty object, so both tests below return false for
		         // it instead of throwing.
		         JSONObject responseObject = response!=null?new JSONObject(response):new JSONObject();
		         return apiMethod.equals(GET_SUBSCRIPTION)?(response!=null && !response.isEmpty() && responseObject.has("profileid")):(response!=null && responseObject.has(PAYMENT_RESULT) && responseObject.getString(PAYMENT_RESULT).equals(PAYMENT_RESULT_SUCCESS));

		     } catch (JSONException e) {
		         // unparsable response is treated as a failure
		     }

		     // Reached only when the reply is not valid JSON.
		     return false;

		 }

	// Copy of the request parameters with the session ticket masked, for logging
	private static Map<String, String> paramsForLog(Map<String, String> paramMap) {
		// The copy is masked so that the map actually sent keeps the real ticket.
		Map<String, String> logMap = new HashMap<>(paramMap);
		if (logMap.containsKey(TICKET)) {
			logMap.put(TICKET, "*****");
		}
		return logMap;
	}
		 
	/**
	 * List of OAuth scope names for the payments service.
	 */
	public static final List<String> PAYMENTS_SCOPES = Arrays.asList("ZohoPayments.PaymentsInternal.READ",
			"ZohoPayments.PaymentsInternal.CREATE");
	

		 /**
		  * Ticket of the current IAM session; portal calls send it as the TICKET parameter to act
		  * as the logged-in user.
		  */
		 public static String getCurrentTicket(){
		     return IAMUtil.getCurrentTicket();
		  }
		 
		 /**
		  * Posts form parameters only when the URL's scheme and authority equal
		  * DataModelConstants.STOREURL; any other host returns null without a request, which
		  * isAPISuccess then reports as a failure. Extra headers come from the given Properties,
		  * which may be null.
		  */
		 public static String post(String url,Map<String,String> paramMap,Properties header, boolean isOAuth) throws Exception {
		 	URL currentUrl = new URL(url);
		 	// Scheme plus authority only, so any path or query on the URL is ignored in the host
		 	// check.
		 	String servername = currentUrl.getProtocol()+"://"+currentUrl.getAuthority();
		 	if(header == null) {
					header = new Properties();
				}
		 	if(DataModelConstants.STOREURL.equals(servername)){
				if(isOAuth){
					// OAuth token is taken from the system payments connection
					ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOPAYMENT);
					String accessToken = systemConnection !=null ? systemConnection.getAuthKey() : null;
					header.put("Authorization", "Zoho-oauthtoken "+accessToken);
				}
				// The HTTP client takes headers as a plain map, so the Properties entries,
				// including any added Authorization header, are copied over first.
				HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST , paramMap);
				Map<String, String> headerMap = new HashMap<String, String>();
				for (String headerName : header.stringPropertyNames()) {
					headerMap.put(headerName, header.getProperty(headerName));
				}
				httpClientFactory.setHeaders(headerMap);
				HttpClientResponse response = httpClientFactory.execute();
				String responseString;
				// The body is read inside try so the response is closed even when reading throws.
				try {
					responseString = response.getResponse();
				} finally {
					HttpClientFactory.closeResource(new Closeable[]{response});
				}
		        return responseString;
			}
		 	return null;
		 	
		 }

		 
		 /**
		  * Returns the payments partner id of the account. The first Partner_Details row is used
		  * when one exists; otherwise the current user is registered as a partner and the returned
		  * id is stored, so later calls read it from the table.
		  */
		 public static Long getPaymentPartnerId() throws Exception {

                 Map<String, String> paramMap = new HashMap<>();
				 // The query has no criteria, so with several rows only the first one the
				 // DataObject returns is used.
				 SelectQuery partnerQuery = new SelectQueryImpl(new Table("Partner_Details"));
				 partnerQuery.addSelectColumn(new Column(null, "*"));
				 DataObject dobj = AppCreatorUtil.getPersistence().get(partnerQuery);
				 Row row = dobj.getRow("Partner_Details");
				 Long paymentPartnerId;
				 if(row != null)
				 {
					 paymentPartnerId = (Long) row.get("PAYMENT_PARTNER_ID");
					 LOGGER.log(Level.SEVERE, "[ZCP][INFO] GET PAYMENT PARTNER ID - Partner id from table :: {0}", paymentPartnerId);
				 }
				 else
				 {
					 // The partner is registered under the current user's zuid, with that user's
					 // name as partnername.
					 Long zuid = CreatorIAMUtil.getCurrentZuid();
		             String userName = ZCAccountUsers.getInstance().getUserNameFromZuid(zuid);

		             String json = new JSONObject().put("partnername", userName).put(ZUID, zuid).toString();

		             paramMap.put(ServicePaymentAPIUtil.METHOD, ServicePaymentAPIUtil.REGISTER_PARTNER);
		             paramMap.put(ServicePaymentAPIUtil.JSON, json);
                     
		             String response = post(PARTNER_API_URL, paramMap, null, true);
		             
		             if (!isAPISuccess(response, REGISTER_PARTNER)) {

						LOGGER.log(Level.SEVERE, "[ZCP] GET PAYMENT PARTNER ID - ERROR - API failed - JSON send  :: {0}", json.toString());

					 }
					 LOGGER.log(Level.SEVERE, "[ZCP][INFO] GET PAYMENT PARTNER ID - RegisterPartner API response  :: {0}", response);
                     
		             // The id is read even after a failed call; a reply without "partnerid" makes
		             // getLong throw, so addPartner is skipped and nothing is stored.
		             paymentPartnerId = (new JSONObject(response).getLong("partnerid"));
					 // Storing the id here is what lets the next call take the table branch
					 // instead of registering again.
					 ServicePaymentUtil.addPartner(zuid,paymentPartnerId);
				 }
				 
		         
		         return paymentPartnerId;
		     
		 }

       /**
        * Renames a payments service on the partner API and returns false when the reply is not a
        * success; unlike the create calls it never parses the reply.
        */
       public static Boolean changeServiceName(String serviceId, String serviceName) throws Exception {

                 Map<String, String> paramMap = new HashMap<>();
                 boolean status = true;
                 String json = new JSONObject().put("serviceid", serviceId).put("servicename", serviceName) .put(ZUID,CreatorIAMUtil.getCurrentZuid()).toString();

                 paramMap.put(ServicePaymentAPIUtil.METHOD, ServicePaymentAPIUtil.MODIFY_SERVICE);
                 paramMap.put(ServicePaymentAPIUtil.JSON, json);

                 String response = post(PARTNER_API_URL, paramMap, null, true);
                 
                 if (!isAPISuccess(response, MODIFY_SERVICE)) {
                 	LOGGER.log(Level.SEVERE, "[ZCP] CHANGE SERVICE NAME - ERROR :: API failed - JSON send :: {0}", json);
                 	status = false;

                 }
                 LOGGER.log(Level.SEVERE, "[ZCP][INFO] CHANGE SERVICE NAME - respnse JOSN :: {0}", response);
                 
                 return status;
            }
       /**
        * Registers a payments service named after the application, under this account's partner id
        * and the fixed parent service id, and returns the new "serviceid". It may first register a
        * partner through getPaymentPartnerId. The caller must store the id; createPlan does this
        * through updateService.
        */
       public static  Long createService(Long applicationId) throws Exception  {

                 Map<String, String> paramMap = new HashMap<>();

                 Long zuid = CreatorIAMUtil.getCurrentZuid();

                 String serviceName = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationName();
                 
                 String json = new JSONObject().put("servicename", serviceName).put(ZUID, zuid).put("parentserviceid", PAYMENTS_PARENT_SERVICE_ID).put("partnerid", getPaymentPartnerId()).toString();

                 paramMap.put(ServicePaymentAPIUtil.METHOD, ServicePaymentAPIUtil.CREATE_SERVICE);
                 paramMap.put(ServicePaymentAPIUtil.JSON, json);

                 String response = post(PARTNER_API_URL, paramMap, null, true);
                 
                 if (!isAPISuccess(response, CREATE_SERVICE)) {
                 	LOGGER.log(Level.SEVERE, "[ZCP] CREATE SERVICE - ERROR - API failed - JSON send :: {0}", json);

                 }
                 LOGGER.log(Level.SEVERE, "[ZCP][INFO] CREATE SERVICE - Response from Payments for Service :: {0}", response);
                 
                 // Parsed even after a logged failure; a reply without "serviceid" makes getLong
                 // throw.
                 Long paymentServiceId = new JSONObject(response).getLong("serviceid");

                 		 return paymentServiceId;
            }

       /**
        * Creates a payments plan for the application and returns its "planid". The application's
        * payments service is created and stored first when none is known yet.
        */
       public static Long createPlan(Long applicationId, String planName, boolean isRecurring, Integer setupfee,Double price) throws Exception {

                 Map<String, String> paramMap = new HashMap<>();

                 Long paymentServiceId = ServicePaymentUtil.getPaymentServiceId(applicationId);

//                 If Zoho Payment Id is not available for specific application then create a service
                 if(paymentServiceId == null) {
                	 // The new id is stored against the Creator service of the application, so the
                	 // next plan for it reuses this service.
                	 paymentServiceId = createService(applicationId);
                	 Long serviceId = MetaManagerBeanImpl.getInstance().getService(applicationId).getServiceId();
					 ServicePaymentUtil.updateService(serviceId,paymentServiceId);
                  }

                 // Two pricing entries are sent: frequency "1" carries price, and frequency "4"
                 // carries price times 12, e.g. price 9.5 gives 9.5 and 114.0.
                 String json = new JSONObject().put("planname", planName).put("displayname", planName).put("serviceid", paymentServiceId).put("recurring", isRecurring).put("setupfee", setupfee).put("zuid", CreatorIAMUtil.getCurrentZuid())
                               .put("pricing", new JSONArray().put(new JSONObject().put("frequency", "1").put("amount", price)).put(new JSONObject().put("frequency", "4").put("amount", (price*12)))).toString();

                 paramMap.put(ServicePaymentAPIUtil.METHOD, ServicePaymentAPIUtil.CREATE_PLAN);
                 paramMap.put(ServicePaymentAPIUtil.JSON, json);

                 String response = post(PARTNER_API_URL, paramMap, null, true);
                 
                 if (!isAPISuccess(response, CREATE_PLAN)) {
                 	LOGGER.log(Level.SEVERE, "[ZCP] CREATE PLAN - ERROR - API failed - JSON send :: {0}", json);

                 }
                 LOGGER.log(Level.SEVERE, "[ZCP][INFO] CREATE PLAN - Response from Payments for Plan :: {0}", response);
                 
                 // Parsed even after a logged failure, so a reply without "planid" throws.
                 return (new JSONObject(response).getLong("planid"));
            }

       /**
        * Creates an addon on an existing payments plan and returns its "addonid". The monthly and
        * yearly pricing entries are derived from the base price, partner premium and discount, and
        * the addon plan name is the application's name.
        */
       public static Long createAddon(double basePrice, double partnerPremium,double discount, Long appId, Long paymentsPlanId,String addonName) throws Exception {


                 Map<String, String> paramMap = new HashMap<>();
                
                 String serviceName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationName();

                 // Monthly amount is base plus premium; the discount applies only to the yearly
                 // amount, e.g. base 10, premium 5, discount 2 gives monthly 15 and yearly (15 -
                 // 2) * 12 = 156.
                 double monthlyPremium = (basePrice + partnerPremium); 
                 double yearlyPremium = ((basePrice + partnerPremium) - discount) * 12;

                 JSONObject monthly = new JSONObject().put("frequency", "1").put("frequency", "1").put("amount", (monthlyPremium)).put("baseprice", basePrice).put("partnerpremium", (partnerPremium));
                 // The yearly baseprice and partnerpremium add up to the yearly amount: with the
                 // numbers above, 10 * 12 = 120 and (5 - 2) * 12 = 36, giving 156.
                 JSONObject yearly = new JSONObject().put("frequency", "4").put("frequency", "4").put("amount", (yearlyPremium)).put("baseprice", (basePrice * 12)).put("partnerpremium", (partnerPremium - discount) * 12);

                 // The pricing array keeps the order monthly, then yearly.
                 String json = new JSONObject().put("planid", paymentsPlanId).put("planname", serviceName).put("addonname", addonName).put("addonmodel", "2").put(ZUID, CreatorIAMUtil.getCurrentZuid()).put("pricing", new JSONArray(Arrays.asList(monthly, yearly))).toString();

                 paramMap.put(ServicePaymentAPIUtil.METHOD, ServicePaymentAPIUtil.CREATE_ADDON);
                 paramMap.put(ServicePaymentAPIUtil.JSON, json);

                 String response = post(PARTNER_API_URL, paramMap, null, true);
                 
                 if (!isAPISuccess(response, CREATE_ADDON)) {
                 	LOGGER.log(Level.SEVERE, "[ZCP] CREATE ADDON - ERROR - API failed - JSON send ::  {0}", json);

                 }
                 LOGGER.log(Level.SEVERE, "[ZCP][INFO] CREATE ADDON - pricing details responseJson :: {0,e}", response);
                 JSONObject responseJson = new JSONObject(response);
                 
                 // Read even after a logged failure; a reply without "addonid" makes getLong
                 // throw.
                 Long addonId = responseJson.getLong("addonid");
                 return addonId;
            }

       /**
        * Asks the portal API to price a plan with the addons in addonJson and returns the whole
        * parsed reply, success or not. addonJson must be non-null and is changed in place:
        * org.json put returns the same object, so the caller's object keeps the added keys.
        */
       public static JSONObject calculatePrice(Long paymentServiceId, Long planId, String payPeriod, String customId,JSONObject addonJson ,String currency) throws Exception {

                 Map<String, String> paramMap = new HashMap<>();

                 // Currency is added only when given; otherwise the key is left as addonJson has
                 // it.
                 if(currency != null){
                	 addonJson.put("currency", currency);
                 }
                 
				 // plan, serviceId, payPeriod and zuid overwrite any keys of the same name already
				 // in addonJson.
				 String json = addonJson.put("plan", planId)
						 				.put(SERVICE_ID, paymentServiceId)
						 				.put("payPeriod", payPeriod )
						 				.put(ZUID,CreatorIAMUtil.getCurrentZuid() )
						 				.toString();

                 paramMap.put(ServicePaymentAPIUtil.METHOD, ServicePaymentAPIUtil.CALCULATE_PRICE);
                 paramMap.put(ServicePaymentAPIUtil.CUSTOMID, customId);
                 paramMap.put(ServicePaymentAPIUtil.TICKET,getCurrentTicket());
                 paramMap.put(ServicePaymentAPIUtil.JSON, json);
                 
                 // No OAuth header is sent here; the request is authorised by the ticket
                 // parameter.
                 String response = post(PORTAL_API_URL, paramMap, null, false);
                 
                 if(!isAPISuccess(response, CALCULATE_PRICE)){
                	LOGGER.log(Level.SEVERE, "[ZCP] CALCULATE PRICE - ERROR - API failed - Param Map send ::  {0}", paramsForLog(paramMap).toString());
                 }
                 LOGGER.log(Level.SEVERE, "[ZCP][INFO] CALCULATE PRICE - Response ::  {0}", response);
                 // A null or non-JSON reply throws here, even though the failure above was only
                 // logged.
                 JSONObject responsejson = new JSONObject(response);
                 
                 return responsejson;

            }

       		 /**
       		  * Gets a payment token from the portal API for the given service, plan, period and
       		  * addons, and returns the reply's "token" field. addonJson is filled in place and
       		  * sent as the JSON body, and customId must be non-null because it is sent as text.
       		  */
       		 public static String fetchTokenForPayments(Long serviceId, Long planId, Long customId, String payPeriod,String profileId, JSONObject addonJson, String currency) throws Exception {

                 Map<String, String> paramMap = new HashMap<>();
                 
				 Long zuid = CreatorIAMUtil.getCurrentZuid();
				 
                 // json and addonJson are the same object, so the currency added further down
                 // still ends up in the request body.
                 JSONObject json = addonJson.put(SERVICE_ID, serviceId)
						 					.put("plan", planId)
						 					.put("payPeriod", payPeriod)
						 					.put(ZUID, zuid);
                 
                 // The profile id is sent only when given.
                 if(profileId != null){
                	 
                	 json.put(PROFILE_ID, profileId);
                 }
                 if(currency != null){
                	 addonJson.put("currency", currency);
                 }
                 
                 paramMap.put(ServicePaymentAPIUtil.METHOD, ServicePaymentAPIUtil.FETCH_TOKEN);
                 paramMap.put(ServicePaymentAPIUtil.CUSTOMID, customId.toString());
                 paramMap.put(ServicePaymentAPIUtil.TICKET,getCurrentTicket());
                 paramMap.put(ServicePaymentAPIUtil.JSON, json.toString());
                 
                 String response = post(PORTAL_API_URL, paramMap, null, false);
                 
                 if(!isAPISuccess(response, FETCH_TOKEN)){
                	 
					LOGGER.log(Level.SEVERE, "[ZCP] FETCH TOKEN FOR PAYMENTS - ERROR - API failed - Param Map :: {0}",paramsForLog(paramMap).toString());
					LOGGER.log(Level.SEVERE, "[ZCP] FETCH TOKEN FOR PAYMENTS - ERROR - API failed - response :: {0}", response);
                 }
                
                 // A failed reply is logged twice above, but getString still throws when "token"
                 // is absent.
                 return (new JSONObject(response)).getString("token");

            }

       /**
        * Changes a subscription: a token is first fetched with the same arguments, then the modify
        * call sends the subscription fields, the token and customId in one JSON body. The parsed
        * reply is returned whether or not it reports success.
        */
       public static JSONObject modifySubscription(Long paymentserviceId, Long paymentPlanId, String payPeriod, String profileId, Long customId, JSONObject addonJson, String currency)throws Exception {

                 Map<String, String> paramMap = new HashMap<>();

				 Long zuid = CreatorIAMUtil.getCurrentZuid();
				 
				 // fetchTokenForPayments already writes serviceId, plan, payPeriod, zuid and any
				 // profile id and currency into addonJson, so the puts below overwrite the same
				 // keys with the same values.
				 String token = fetchTokenForPayments(paymentserviceId, paymentPlanId, customId,payPeriod, profileId, addonJson, currency);
				
                 // Unlike fetchTokenForPayments, currency is put unconditionally; with org.json a
                 // null value removes the key rather than storing null.
                 JSONObject json = addonJson.put(SERVICE_ID, paymentserviceId)
						 					.put("plan", paymentPlanId )
						 					.put("payPeriod", payPeriod)
						 					.put(ZUID, zuid)
						 					.put("currency", currency);
                 
                 if (profileId != null) {

                     json.put(PROFILE_ID, profileId);

                }
                
                 // customId and the token travel inside the JSON body here, whereas the other
                 // portal calls send customId as a form parameter.
                 json.put(CUSTOMID, customId.toString())
                     				.put("token", token);

                 paramMap.put(ServicePaymentAPIUtil.METHOD, ServicePaymentAPIUtil.MODIFY_SUBSCRIPTION);
                 paramMap.put(ServicePaymentAPIUtil.TICKET, getCurrentTicket());
                 paramMap.put(ServicePaymentAPIUtil.JSON, json.toString());

                 String response = post(PORTAL_API_URL, paramMap, null, false);
                 
                 if (!isAPISuccess(response, MODIFY_SUBSCRIPTION)) {

                     LOGGER.log(Level.SEVERE, "[ZCP] MODIFY SUBSCRIPTION - ERROR - API failed - Param Map send :: {0}", paramsForLog(paramMap).toString());

                }

                 LOGGER.log(Level.SEVERE, "[ZCP][INFO] MODIFY SUBSCRIPTION - response :: {0,e}", response);
                 JSONObject responsejson = new JSONObject(response);
                 
                 return responsejson;

            }

       /**
        * Reads a subscription from the portal API. All values go as separate form parameters with
        * no JSON body, and the parsed reply is returned whether or not it reports success.
        * paymentServiceId must be non-null.
        */
       public static JSONObject getSubscription(Long paymentServiceId, String customId, String profileId,Long zuid) throws Exception {

                 Map<String, String> paramMap = new HashMap<>();
                 // A null zuid falls back to the current user, so this can look up another user's
                 // subscription when one is passed.
                 zuid = zuid!=null?zuid:CreatorIAMUtil.getCurrentZuid();

                 paramMap.put(ServicePaymentAPIUtil.METHOD, ServicePaymentAPIUtil.GET_SUBSCRIPTION);
                 paramMap.put(ServicePaymentAPIUtil.CUSTOMID, customId);
                 paramMap.put(ServicePaymentAPIUtil.SERVICE_ID, paymentServiceId.toString());
                 paramMap.put(ServicePaymentAPIUtil.ZUID, zuid.toString());
                 paramMap.put(ServicePaymentAPIUtil.TICKET,getCurrentTicket());
				
				 if (profileId != null) {

                     paramMap.put(PROFILE_ID, profileId);

                }
				
				 String response = post(PORTAL_API_URL, paramMap, null, false);
                 
                 // Success here means the reply carries "profileid", not a "result" field; see
                 // isAPISuccess.
                 if(!isAPISuccess(response,GET_SUBSCRIPTION)) {
                 	LOGGER.log(Level.SEVERE, "[ZCP] GET SUBSCRIPTION - ERROR - API failed - Param Map send :: {0}", paramsForLog(paramMap).toString());
                 	LOGGER.log(Level.SEVERE, "[ZCP] GET SUBSCRIPTION - ERROR - API failed - response :: {0,e}", response.toString());
                 }
                 
                 // A null or non-JSON reply throws here.
                 return new JSONObject(response);

            }

       /**
        * Cancels a subscription on the portal API, sending the profile id and the free plan's
        * payments id in the JSON body with customId as a form parameter. It returns false when the
        * reply is not a success and does not parse the reply itself.
        */
       public static boolean cancelSubscription(String paymentProfileId, Long freePlanPaymentPlanId, Long customId, String partnerSpace) throws Exception {

                 Map<String, String> paramMap = new HashMap<>();
				 boolean status = true;

				 Long zuid = CreatorIAMUtil.getCurrentZuid();
				 // freePlanId tells the store which free plan to use for the account after the
				 // cancellation.
				 String json = new JSONObject().put(PROFILE_ID, paymentProfileId).put(FREE_PLAN_ID, freePlanPaymentPlanId).put("zuid", zuid).toString();

				 paramMap.put(ServicePaymentAPIUtil.METHOD, ServicePaymentAPIUtil.CANCEL_SUBSCRIPTION);
				paramMap.put(CUSTOMID, customId.toString());
				 paramMap.put(ServicePaymentAPIUtil.TICKET, getCurrentTicket());
				paramMap.put("json", json);
                 
                 String response = post(PORTAL_API_URL, paramMap, null, false);
                 
                 if(!isAPISuccess(response, CANCEL_SUBSCRIPTION)) {

					 LOGGER.log(Level.SEVERE, "[ZCP][ERROR] CANCEL SUBSCRIPTION - ERROR - Param Map send :: {0}", paramsForLog(paramMap));
					 status = false;
                }
				 
				 LOGGER.log(Level.SEVERE, "[ZCP][INFO] CANCEL SUBSCRIPTION - Response :: {0}", response);
				
                 
                 return status;

            }
		 
		// Enables a trial through ZCStore; for Bookings outside a request the trial is also set on the store subscription
        public static boolean enableTrial(PricingConstants.Service service, String spaceId, String emailId, long paymentServiceId, long basePlanId, String remoteIP) throws Exception{
				 
				 // Turns on a trial of the base plan's matching trial plan, as set by Config, and
				 // returns false when ZCStore reports failure. For Bookings outside an HTTP
				 // request, the store reply is also written to the space's subscription through
				 // the configured SubscriptionBean.
				 LOGGER.log(Level.SEVERE, "[ZCP][INFO] ENABLE TRIAL - StoreAPI.enableTrial for clientSpaceId :: {0}", spaceId);

				 boolean status = true;

				// The base plan id is narrowed to int because Config maps trial plans by int id; a
				// value beyond the int range would wrap.
				int trialPlanId =Config.getZServiceTrialPlanIdForBase(service, (int)basePlanId);
				 
				// The email is URL-encoded inside the JSON, and the zuid is looked up from the
				// same email rather than taken from the session.
				JSONObject trialDetails = new JSONObject().put("serviceid", paymentServiceId).put("planid", trialPlanId).put("zId", spaceId).put("emailid",URLEncoder.encode(emailId)).put("zuid", AppCreatorUtil.getZUIDfromEmailID(emailId)).put("remoteuserip", remoteIP);

				JSONObject response = ZCStore.getInstance().enableTrial(trialDetails);
				 // The returned status reflects only this check; the Bookings step below does not
				 // change it.
				 if (!isAPISuccess(response.toString(), ENABLE_TRIAL)) {
                    	LOGGER.log(Level.SEVERE, "[ZCP] ENABLE TRIAL - ERROR  - JSON send :: {0}", trialDetails);
					 	status = false;
                 }
			// The Bookings step runs only when there is no current request, such as in a
			// background job.
			if (SecurityUtil.getCurrentRequest()==null && service==PricingConstants.Service.BOOKINGS){
				response.put("frequency",0);
				// The SubscriptionBean class name comes from StoreConf and is created by
				// reflection, so a wrong class name fails here with an exception.
				SubscriptionBean storeSubscription = (SubscriptionBean) Class.forName(StoreConf.getSubscriptionImpl()).newInstance();
				JSONObject result = storeSubscription.setTrial(spaceId,response);
				LOGGER.log(Level.SEVERE, "[ZCP][INFO]Enable trial space and map SUBSCRIPTION ->  RESULT :: {0}", result);

				}
				 
				 // Logged after the Bookings step, so for that path the logged reply includes the
				 // added "frequency" of 0.
				 LOGGER.log(Level.SEVERE, "[ZCP][INFO] ENABLE TRIAL - StoreAPI.enableTrial response :: {0}", response);
				return status;
		}

		 /**
		  * Extends a trial through ZCStore by setting a new expiry date 15 days ahead, for the
		  * trial plan that Config pairs with the base plan. It returns false when the reply is not
		  * a success. Note that it declares no checked exceptions.
		  */
		 public static boolean extendTrial(PricingConstants.Service service, String zuid, Long getPaymentServiceId, long basePlanId, String paymentProfileId, String scopeId){
				 
				 boolean status = true;
				int trialPlanId = Config.getZServiceTrialPlanIdForBase(service, (int)basePlanId);

				 // SimpleDateFormat without a zone formats in the JVM's default time zone.
				 DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                 // trial expires 15 days from now
                 Date date = new Date(System.currentTimeMillis()+15*24*60*60*1000);

                 // The offset is 15 * 24 * 60 * 60 * 1000 = 1,296,000,000 ms; it is computed in
                 // int arithmetic and still fits below Integer.MAX_VALUE.
                 String expiryDate = df.format(date);

				 JSONObject trialDetails = new JSONObject();
				 trialDetails.put(ZUID,zuid);
				 trialDetails.put("serviceid",getPaymentServiceId);
				 trialDetails.put("planid",trialPlanId);
				 trialDetails.put(PROFILE_ID,paymentProfileId);
				 trialDetails.put("zId",scopeId);
				 trialDetails.put("expirydate",expiryDate);

				LOGGER.log(Level.SEVERE, "[ZCP] EXTEND TRIAL JSON :: {0}", trialDetails);

				JSONObject response = ZCStore.getInstance().extendTrial(trialDetails);
				 // Any method name except GET_SUBSCRIPTION gives the same "result" equals
				 // "success" test, so passing ENABLE_TRIAL here judges the extend reply the same
				 // way.
				 if (!isAPISuccess(response.toString(), ENABLE_TRIAL)) {
                    	LOGGER.log(Level.SEVERE, "[ZCP] EXTEND TRIAL - ERROR  - JSON send :: {0}", trialDetails);
					 	status = false;
                 }
				 
				 LOGGER.log(Level.SEVERE, "[ZCP] EXTEND TRIAL - StoreAPI.enableTrial response :: {0}", response);
				return status;
		}
	 
		 /**
		  * Cancels a trial through StoreAPI, using the trial plan that Config pairs with the base
		  * plan, and returns false when the reply is not a success.
		  */
		 public static boolean cancelTrialFromStore(PricingConstants.Service service, Long paymentServiceID, Long basePlanPaymentId, String paymentProfileID, String clientSpaceId) throws Exception {

                 boolean status = true;

				// basePlanPaymentId must be non-null because it is unboxed here.
				int trialPlanId = Config.getZServiceTrialPlanIdForBase(service, basePlanPaymentId.intValue());

				JSONObject cancelSubscriptionDetails = new JSONObject().put("serviceid", paymentServiceID).put("planid", trialPlanId).put("profileid", paymentProfileID).put("zId", clientSpaceId).put("remoteuserip", "");

				JSONObject response = StoreAPI.cancelTrial(cancelSubscriptionDetails);

                 // The cancelTrial reply is judged by its "result" field like the other
                 // non-subscription calls.
                 if (!isAPISuccess(response.toString(), CANCEL_TRIAL)) 
                 {
                    LOGGER.log(Level.SEVERE, "[ZCP] CANCEL TRIAL FROM STORE - ERROR  - JSON send :: {0}", cancelSubscriptionDetails);
                    status = false;
                 }
                 LOGGER.log(Level.SEVERE, "[ZCP][INFO] CANCEL TRIAL FROM STORE - StoreAPI.cancelSubscription response :: {0}",response);
                 
				return status;

            }

		
        }
