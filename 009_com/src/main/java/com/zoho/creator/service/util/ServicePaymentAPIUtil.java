/*
 * Wraps the payments store's partner and client HTTP APIs. Most public methods build a form map
 * holding a method name and a JSON payload, send it through post, check the reply with
 * isAPISuccess, log it, and then read fields out of the reply. Partner calls for partner, service,
 * plan and addon setup go to the partner endpoint with an OAuth header. Subscription calls go to
 * the client endpoint and carry the caller's IAM ticket instead. createPlan creates the payment
 * service when none is recorded, and createService may register the partner first, so one call can
 * chain up to three remote requests; the two trial methods use store library objects rather than
 * post.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.creator.service.pricing.Plan;
import com.zoho.creator.service.pricing.PlatformStoreFactory;
import com.zoho.store.util.StoreAPI;

import java.io.Closeable;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "unchecked" })
public class ServicePaymentAPIUtil {

	  	private static final Logger LOGGER = Logger.getLogger(ServicePaymentAPIUtil.class.getName());
		// Sent as parentserviceid for every service that createService registers.
		public static final int PAYMENTS_PARENT_SERVICE_ID = 280000 ;
		public static final String METHOD = "method" ;
		public static final String JSON="json";
		public static final String CUSTOMID="customId";
		public static final String TICKET="ticket";
		public static final String SERVICE_ID="serviceId";
		public static final String ZUID="zuid";
		public static final String PROFILE_ID="profileId";
		public static final String FREE_PLAN_ID="freePlanId";
		// post sends requests only when the URL's scheme and authority equal STOREURL, so both
		// endpoints are built on that value to pass the check.
		public static final String PARTNER_API_URL =DataModelConstants.STOREURL+"/store/oempartner.do";
		// Client endpoint used by calculatePrice, fetchTokenForPayments, modifySubscription,
		// getSubscription and cancelSubscription, each of which posts without OAuth and adds the
		// current ticket to the form instead.
		public static final String PORTAL_API_URL = DataModelConstants.STOREURL+"/store/partnerclient.do";
		public static final String PAYMENT_CONNECTION_NAME = "internal_zohopayments";
		public static final String PAYMENT_SERVICE_NAME = "zohopayments";
		public static  final String REGISTER_PARTNER = "registerPartner";
		public static  final String MODIFY_SERVICE	= "modifyService";
		public static  final String CREATE_SERVICE	= "createService";
		public static  final String CREATE_PLAN= "createPlan";
		public static  final String CREATE_ADDON= "createAddon";
		public static  final String CALCULATE_PRICE= "calculatePrice";
		public static  final String FETCH_TOKEN= "fetchToken";
		public static  final String MODIFY_SUBSCRIPTION	= "modifySubscription";
		public static  final String GET_SUBSCRIPTION		= "getSubscription";
		public static  final String CANCEL_SUBSCRIPTION	= "cancelSubscription";
		public static  final String ENABLE_TRIAL= "enableTrial";
		public static  final String CANCEL_TRIAL= "cancelTrial";
		public static  final String PAYMENT_RESULT = "result";
		public static  final String PAYMENT_RESULT_SUCCESS = "success";
		public static  final String PAYMENT_RESULT_FAILURE = "failure";
		public static final List<String> PAYMENTS_SCOPES = Arrays.asList("ZohoPayments.PaymentsInternal.READ","ZohoPayments.PaymentsInternal.CREATE");
		
		// Judges success from the reply text alone. For modifySubscription, a non-empty reply with
		// a profileId key counts as success; for every other method, the result field must equal
		// "success". A null reply becomes an empty object and yields false, and unparsable text
		// also yields false instead of throwing. For example, {"result":"failure"} gives false,
		// while {"profileId":"7"} gives true only when apiMethod is MODIFY_SUBSCRIPTION.
		private static boolean isAPISuccess(String response, String apiMethod)  {
			boolean isSuccess = false;
			  try {
				JSONObject responseObject = response != null ? new JSONObject(response) : new JSONObject();
		          isSuccess = apiMethod.equals(MODIFY_SUBSCRIPTION)?(response != null && !response.isEmpty() &&  responseObject.has("profileId")): 
		        	  							(response != null && responseObject.has(PAYMENT_RESULT) && responseObject.getString(PAYMENT_RESULT).equals(PAYMENT_RESULT_SUCCESS));
			  } catch(JSONException e) {
				  return false;
			}
		      return isSuccess ;
		}

		// Copy of the request parameters without the IAM ticket, safe for logging
		private static Map<String, String> withoutTicket(Map<String, String> paramMap) {
			// Works on a copy so the map the caller already sent is left unchanged.
			Map<String, String> loggableParams = new HashMap<>(paramMap);
			loggableParams.remove(TICKET);
			return loggableParams;
		}

		public static String getCurrentTicket() {
			return IAMUtil.getCurrentTicket();
		}

		// Posts the form only to the store host; any other host returns null without sending
		// anything. A null header is replaced by an empty Properties, so callers may pass null.
		// With isOAuth set, an Authorization header is added from the system payment connection's
		// auth key.
		public static String post(String url,Map<String,String> paramMap, Properties header,boolean isOAuth) throws Exception {
			URL currentUrl = new URL(url);
			String servername = currentUrl.getProtocol() +"://"+ currentUrl.getAuthority();
			header = (header != null) ? header: new Properties();
			if(DataModelConstants.STOREURL.equals(servername)) {
				if(isOAuth) {
					ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOPAYMENT);
					String accessToken = (systemConnection != null) ?  systemConnection.getAuthKey() : null;
					header.put("Authorization","Zoho-oauthtoken "+accessToken);
				}
				HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST, paramMap);
				httpClientFactory.setHeaders(header);
				HttpClientResponse response = httpClientFactory.execute();
				String responseString;
				// The response is closed in the finally block even when reading its body throws.
				try {
					responseString = response.getResponse();
				} finally {
					HttpClientFactory.closeResource(new Closeable[]{response});
				}
				return responseString;
			}
			return null;
		}
			
		// Returns the payment partner id stored in Partner_Details. If no row exists, it registers
		// the current user as a partner, using the user name looked up from the zuid. The new
		// partnerid is then saved through ServicePaymentUtil.addPartner, so later calls read it
		// from the table. A failed registration is only logged, and the parse that follows throws
		// when partnerid is missing, so addPartner is not reached in that case.
		public static Long getPaymentPartnerId() throws Exception {
			Map<String, String> paramMap = new HashMap<>();
			SelectQuery partnerQuery = new SelectQueryImpl(new Table("Partner_Details"));
			partnerQuery.addSelectColumn(new Column(null,"*"));
			DataObject dobj = AppCreatorUtil.getPersistence().get(partnerQuery);
			// Only the first Partner_Details row is read; the select has no condition.
			Row row = dobj.getRow("Partner_Details");
			Long paymentPartnerId;
			if(row != null) {
				paymentPartnerId = (Long) row.get("PAYMENT_PARTNER_ID");
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] GET PAYMENT PARTNER ID - Partner id from table :: {0}", paymentPartnerId);
			} else {
				Long zuid = CreatorIAMUtil.getCurrentZuid();
				String userName = ZCAccountUsers.getInstance().getUserNameFromZuid(zuid);
				String json= new JSONObject()
							.put("partnername",userName)
							.put(ZUID, zuid)
							.toString();
				paramMap.put(METHOD, REGISTER_PARTNER);
				paramMap.put(JSON, json);
				String response =  post(PARTNER_API_URL,paramMap,null,true);
				if(! isAPISuccess(response,REGISTER_PARTNER)) {
					LOGGER.log(Level.SEVERE, "[ZCP] GET PAYMENT PARTNER ID - ERROR - API failed - JSON send  :: {0}" ,json.toString());
				}
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] GET PAYMENT PARTNER ID - RegisterPartner API response  :: {0}", response );
				paymentPartnerId = new JSONObject(response).getLong("partnerid");
				ServicePaymentUtil.addPartner(zuid, paymentPartnerId);
			}
			return paymentPartnerId;
		}
		
		// Renames a payment service through modifyService. It returns false when the result field
		// is not "success". The reply is not parsed any further, so a bad reply never throws here.
		public static Boolean changeServiceName(String serviceId,String serviceName) throws Exception {
			Map<String, String> paramMap = new HashMap<>();
			boolean status = true;
			String json= new JSONObject()
			.put("serviceid",serviceId)
			.put("servicename",serviceName)
			.put(ZUID,CreatorIAMUtil.getCurrentZuid())
			.toString();
			paramMap.put(METHOD, MODIFY_SERVICE);
			paramMap.put(JSON, json);
			String response =  post(PARTNER_API_URL,paramMap,null,true);
			if(! isAPISuccess(response,MODIFY_SERVICE)) {
				LOGGER.log(Level.SEVERE, "[ZCP] CHANGE SERVICE NAME - ERROR :: API failed - JSON send :: {0}" ,json);
				status = false;
			}
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] CHANGE SERVICE NAME - respnse JOSN :: {0}" ,response);
			return status ;
			
		}
		
		// Registers a payment service named after the application. getPaymentPartnerId is
		// evaluated while the payload is built, so a partner may be registered before the service
		// request is sent. A failed request is only logged, and reading serviceid from the reply
		// then throws if the key is absent.
		public static Long createService(Long applicationId) throws Exception {
			Map<String, String> paramMap = new HashMap<>();
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			String serviceName = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationName();
			
			String json= new JSONObject()
					.put("servicename",serviceName)
					.put(ZUID, zuid)
					.put("parentserviceid", PAYMENTS_PARENT_SERVICE_ID)
					.put("partnerid", getPaymentPartnerId())
					.toString();
			paramMap.put(METHOD, CREATE_SERVICE);
			paramMap.put(JSON, json);
			String response =  post(PARTNER_API_URL,paramMap,null,true);
			if(! isAPISuccess(response,CREATE_SERVICE)) {
				LOGGER.log(Level.SEVERE, "[ZCP] CREATE SERVICE - ERROR - API failed - JSON send :: {0}" ,json);
			}
			 LOGGER.log(Level.SEVERE, "[ZCP][INFO] CREATE SERVICE - Response from Payments for Service :: {0}", response );
			 Long paymentServiceId = new JSONObject(response).getLong("serviceid");
			return paymentServiceId;
		}
		
		// Creates a plan priced both monthly and yearly. If the application has no payment service
		// yet, one is created and its id is saved against the application's service first. price
		// must be non-null because price*12 unboxes it. A null setupfee makes JSONObject.put drop
		// the key from the payload.
		public static Long createPlan(Long applicationId,String planName,boolean isRecurring,Integer setupfee,Double price) throws Exception {
			Map<String, String> paramMap = new HashMap<>();
			Long paymentServiceId = ServicePaymentUtil.getPaymentServiceId(applicationId);
			// Creating and saving the service here lets the next plan for the same application
			// reuse it instead of registering another.
			if(paymentServiceId == null) {
				paymentServiceId = createService(applicationId);
				Long serviceId = MetaManagerBeanImpl.getInstance().getService(applicationId).getServiceId() ;
				ServicePaymentUtil.updateService(serviceId,paymentServiceId);
			}
			
			String json= new JSONObject()
					.put("planname",planName)
					.put("displayname",planName)
					.put("serviceid",paymentServiceId)
					.put("recurring",isRecurring)
					.put("setupfee",setupfee)
					.put(ZUID, CreatorIAMUtil.getCurrentZuid())
					.put("pricing",(new JSONArray())
					.put(new JSONObject()
							.put("frequency","1")
							.put("amount",price)
							)
					.put(new JSONObject()
							.put("frequency","4")
							.put("amount",price*12)
							)
					).toString();
			paramMap.put(METHOD, CREATE_PLAN);
			paramMap.put(JSON, json);
			String response =  post(PARTNER_API_URL,paramMap,null,true);
			if(! isAPISuccess(response,CREATE_PLAN)) {
				LOGGER.log(Level.SEVERE, "[ZCP] CREATE PLAN - ERROR - API failed - JSON send :: {0}" ,json);
			}
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] CREATE PLAN - Response from Payments for Plan :: {0}", response );
			return new JSONObject(response).getLong("planid");
		}
		
		// Creates an addon under paymentsPlanId. The payload's planname is the application's name,
		// not a plan name. The monthly amount is basePrice plus partnerPremium. The yearly amount
		// subtracts the discount from the monthly amount and multiplies by twelve, and the
		// discount is taken out of the partner premium part only. For example, a base of 5,
		// premium of 3 and discount of 1 give a monthly 8 and a yearly 84, split as baseprice 60
		// and partnerpremium 24.
		public static Long createAddon(double basePrice,double partnerPremium,double discount,Long appId,Long paymentsPlanId ,String addonName) throws Exception {
					Map<String, String> paramMap = new HashMap<>();
					String serviceName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationName();
					double monthlyPremium = (basePrice+partnerPremium);
					double yearlyPremium = ((basePrice+partnerPremium)-discount)*12;
					JSONObject monthly = new JSONObject()
											.put("frequency","1")
											.put("frequency","1")
											.put("amount",monthlyPremium)
											.put("baseprice",basePrice)
											.put("partnerpremium",partnerPremium);
					JSONObject yearly = new JSONObject()
											.put("frequency","4")
											.put("frequency","4")
											.put("amount",yearlyPremium)
											.put("baseprice",basePrice*12)
											.put("partnerpremium",(partnerPremium-discount)*12);
					 
					String json= new JSONObject()
							.put("planid",paymentsPlanId)
							.put("planname",serviceName)
							.put("addonname",addonName)
							.put("addonmodel","2")
							.put(ZUID, CreatorIAMUtil.getCurrentZuid())
							.put("pricing",new JSONArray(Arrays.asList(monthly,yearly))).toString();
					paramMap.put(METHOD, CREATE_ADDON);
					paramMap.put(JSON, json);
					String response =  post(PARTNER_API_URL,paramMap,null,true);
					if(! isAPISuccess(response,CREATE_ADDON)) {
						LOGGER.log(Level.SEVERE, "[ZCP] CREATE ADDON - ERROR - API failed - JSON send ::  {0}" ,json);
					}
					LOGGER.log(Level.INFO, "[ZCP][INFO] CREATE ADDON - pricing details responseJson :: {0}", response);
					JSONObject responseJson = new JSONObject(response);
					return responseJson.getLong("addonid");
		}
		
		// Asks the store to price a plan with addons for one customId. The caller's addonJson
		// object is itself filled in with currency, plan, serviceId, payPeriod and zuid before it
		// is sent, so reusing that object carries these keys along. A null currency leaves any
		// currency key already in addonJson as it was. The whole reply is returned, even after a
		// failure has been logged.
		public static JSONObject calculatePrice(Long paymentServiceId,Long planId,String payPeriod,String customId,JSONObject addonJson,String currency) throws Exception {
			Map<String, String> paramMap = new HashMap<>();
			if(currency!=null) {
				addonJson.put("currency", currency);
			}
			String json= addonJson
					.put("plan",planId)
					.put("serviceId",paymentServiceId)
					.put("payPeriod",payPeriod)
					.put(ZUID, CreatorIAMUtil.getCurrentZuid())
					.toString();
			paramMap.put(METHOD, CALCULATE_PRICE);
			paramMap.put(CUSTOMID, customId);
			paramMap.put(TICKET, getCurrentTicket());
			paramMap.put(JSON, json);
			String response =  post(PORTAL_API_URL,paramMap,null,false);
			if(! isAPISuccess(response,CALCULATE_PRICE)) {
				LOGGER.log(Level.SEVERE, "[ZCP] CALCULATE PRICE - ERROR - API failed - Param Map send ::  {0}" ,withoutTicket(paramMap).toString());
			}
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] CALCULATE PRICE - Response ::  {0}", response );
			JSONObject responsejson = new JSONObject(response);
			return responsejson;
		}
		
		// Gets a payment token for a subscription change. json and addonJson are the same object,
		// because put returns its receiver. That means the currency added afterwards still lands
		// in the payload, which is only serialised when the form is filled. customId must be
		// non-null for toString. A reply without token throws after the failure is logged.
		public static String fetchTokenForPayments(Long serviceId,Long planId, Long customId, String payPeriod, String profileId,JSONObject addonJson,String currency) throws Exception {
			Map<String, String> paramMap = new HashMap<>();
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			
			JSONObject json = addonJson
							.put("serviceId",serviceId)
							.put("plan",planId)
							.put("payPeriod",payPeriod)
							.put(ZUID,zuid);
			if(profileId != null) {
				json.put("profileId", profileId);
			}			
			if(currency!=null) {
				addonJson.put("currency", currency);
			}	
			paramMap.put(METHOD, FETCH_TOKEN);
			paramMap.put(CUSTOMID, customId.toString());
			paramMap.put(TICKET, getCurrentTicket());
			paramMap.put(JSON, json.toString());
			String response =  post(PORTAL_API_URL,paramMap,null,false);
			if(! isAPISuccess(response,FETCH_TOKEN)) {
				LOGGER.log(Level.INFO, "[ZCP] FETCH TOKEN FOR PAYMENTS - ERROR - API failed - Param Map :: {0}" ,withoutTicket(paramMap).toString());
				LOGGER.log(Level.SEVERE, "[ZCP] FETCH TOKEN FOR PAYMENTS - ERROR - API failed - response :: {0}" ,response);
			}
			return new JSONObject(response).getString("token");
		}
		
		// Makes two requests: it first fetches a token with the same arguments and no currency,
		// and then posts modifySubscription. The token call has already written serviceId, plan,
		// payPeriod, zuid and profileId into addonJson, so the puts here rewrite the same values.
		// Unlike the other client calls, customId and the token travel inside the JSON, not as
		// form fields. Success is judged by the presence of profileId.
		public static JSONObject modifySubscription(Long paymentserviceId,Long paymentPlanId,String payPeriod, String profileId, Long customId,JSONObject addonJson ) throws Exception {
			Map<String, String> paramMap = new HashMap<>();
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			String token = fetchTokenForPayments(paymentserviceId,paymentPlanId,customId,payPeriod,profileId,addonJson,null);
			JSONObject json = addonJson
					.put("serviceId",paymentserviceId)
					.put("plan",paymentPlanId)
					.put("payPeriod",payPeriod)
					.put(ZUID,zuid);
				if(profileId != null) {
					json.put("profileId", profileId);
				}			
				json.put(CUSTOMID, customId.toString())
				.put("token", token);
		
			 paramMap.put(  METHOD, MODIFY_SUBSCRIPTION);
			 paramMap.put(TICKET, getCurrentTicket());
			 paramMap.put(JSON, json.toString());
			 String response = post(PORTAL_API_URL,paramMap,null,false);
			 if(! isAPISuccess(response,MODIFY_SUBSCRIPTION)) {
				 LOGGER.log(Level.INFO, "[ZCP] MODIFY SUBSCRIPTION - ERROR - API failed - Param Map send :: {0}", withoutTicket(paramMap).toString());
			 }
			 LOGGER.log(Level.INFO, "[ZCP][INFO] MODIFY SUBSCRIPTION - response :: {0}" ,  response  );
			 JSONObject responsejson = new JSONObject(response);
			return responsejson;
		}
		
		// Sends every lookup key as its own form field, with no JSON payload. zuid falls back to
		// the current user when null, and paymentServiceId must be non-null. The parsed reply is
		// returned whether or not it reports success.
		public static JSONObject getSubscription(Long paymentServiceId, String customId, String profileId, Long zuid) throws Exception {
			Map<String,String > paramMap = new HashMap<>();
			zuid = (zuid!=null) ? zuid:CreatorIAMUtil.getCurrentZuid();
			paramMap.put(METHOD, GET_SUBSCRIPTION);
			paramMap.put(CUSTOMID, customId);
			paramMap.put(SERVICE_ID, paymentServiceId.toString());
			paramMap.put(ZUID, zuid.toString());
			paramMap.put(TICKET,getCurrentTicket());
			if(profileId != null) {
				paramMap.put(PROFILE_ID, profileId);
			}
			String response = post(PORTAL_API_URL,paramMap,null,false);
			if(! isAPISuccess(response,GET_SUBSCRIPTION)) {
				LOGGER.log(Level.INFO, "[ZCP] GET SUBSCRIPTION - ERROR - API failed - Param Map send :: {0}",  withoutTicket(paramMap).toString());
				LOGGER.log(Level.INFO, "[ZCP] GET SUBSCRIPTION - ERROR - API failed - response :: {0}" , response.toString());
			}
			return new JSONObject(response);
		}
		
		// Cancels the subscription identified by paymentProfileId, sending freePlanPaymentPlanId
		// with it. It returns false when the result field is not "success"; the reply is only
		// logged, never parsed, so a malformed reply does not throw.
		public static boolean cancelSubscription(String paymentProfileId,Long freePlanPaymentPlanId,Long customId, String partnerSpace) throws Exception {
			 Map<String, String> paramMap = new HashMap<>();
			 boolean status=true;
			 Long zuid = CreatorIAMUtil.getCurrentZuid();
			 String json= new JSONObject()
					 .put(PROFILE_ID, paymentProfileId)
					 .put(FREE_PLAN_ID, freePlanPaymentPlanId)
					 .put(ZUID,zuid)
					 .toString();
			 paramMap.put(METHOD, CANCEL_SUBSCRIPTION);
			 paramMap.put(CUSTOMID, customId.toString());
			 paramMap.put(TICKET, getCurrentTicket());
			 paramMap.put(JSON, json);
			 String response = post(PORTAL_API_URL,paramMap,null,false);
		if(! isAPISuccess(response,CANCEL_SUBSCRIPTION)) {
			LOGGER.log(Level.SEVERE,"[ZCP][ERROR] CANCEL SUBSCRIPTION - ERROR - Param Map send :: {0}" ,   withoutTicket(paramMap));
			status = false;
		}
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] CANCEL SUBSCRIPTION - Response :: {0}" , response );
		return status;
	}

	// Starts a trial on the trial plan attached to basePlanId, which PlatformStoreFactory resolves
	// for the payment service. The zuid sent is looked up from emailId, not taken from the current
	// user. The reply object is turned back into text so isAPISuccess can apply the same result
	// check as the HTTP calls.
	public static boolean enableTrial(String spaceId,String emailId,long paymentServiceId,long basePlanId,String remoteIP) throws Exception {
        LOGGER.log(Level.SEVERE, "[ZCP][INFO] ENABLE TRIAL - StoreAPI.enableTrial for clientSpaceId :: {0}", spaceId);
        boolean status = true;
		Plan trialPlan =  PlatformStoreFactory.getInstance(paymentServiceId).getPlan(basePlanId).getTrial();
		JSONObject trialDetails = new JSONObject()
					.put("serviceid", paymentServiceId)
					.put("planid", trialPlan.getId())
					.put("zId", spaceId)
					.put("emailid", emailId)
					.put(ZUID, AppCreatorUtil.getZUIDfromEmailID(emailId))
					.put("remoteuserip", remoteIP);
          JSONObject response = ZCStore.getInstance().enableTrial(trialDetails);
         if(!isAPISuccess(response.toString(),ENABLE_TRIAL)) {
        	 LOGGER.log(Level.SEVERE, "[ZCP] ENABLE TRIAL - ERROR  - JSON send :: {0}",trialDetails );
        	 status = false;
         }
          LOGGER.log(Level.SEVERE, "[ZCP][INFO] ENABLE TRIAL - StoreAPI.enableTrial response :: {0}", response);
		return status;
    }
	
	// Cancels a trial through StoreAPI.cancelTrial, resolving the trial plan from the base plan
	// the same way enableTrial does. It returns false when the reply's result field is not
	// "success".
	public static boolean cancelTrialFromStore(Long paymentServiceID,Long basePlanPaymentId,String paymentProfileID,String clientSpaceId  ) throws Exception {
        boolean status = true;
		Plan trialPlan =  PlatformStoreFactory.getInstance(paymentServiceID).getPlan(basePlanPaymentId).getTrial();
		JSONObject cancelSubscriptionDetails = new JSONObject()
							.put("serviceid", paymentServiceID)
							.put("planid", trialPlan.getId())
							.put("profileid", paymentProfileID)
							.put("zId", clientSpaceId)
							.put("remoteuserip",  "");
			JSONObject response = StoreAPI.cancelTrial(cancelSubscriptionDetails);
			if(!isAPISuccess(response.toString(),CANCEL_TRIAL)) {
				LOGGER.log(Level.SEVERE, "[ZCP] CANCEL TRIAL FROM STORE - ERROR  - JSON send :: {0}",cancelSubscriptionDetails);
				status =false;
			}
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] CANCEL TRIAL FROM STORE - StoreAPI.cancelSubscription response :: {0}", response);
		return status;
    }
}
