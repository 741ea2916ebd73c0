/*
 * Implements the work engine's PlatformInterface on top of Creator platform services: push
 * notifications to users, hosted payment pages and their transaction lookups, subscription lookup,
 * templated org and portal invite mails, org user lookup, app date and time settings with schedule
 * time zones, and revoking connections. Several methods read their space, scope or login from the
 * current thread's context through AppCreatorUtil, AuthUtil or SecurityUtil.CURRENT_REQUEST, and
 * reach persistence, beans and integrators through static singletons, so they depend on that
 * context being set. Most implemented methods catch exceptions in their body, log them and report
 * failure through the return value, such as "Failure", "error", an error key in a map or an empty
 * result, rather than throwing. The two triggerEmail overloads run the same steps and differ only
 * in the operation they pass on.
 */
package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.service.PlatformInterface;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.PushNotificationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.payment.TransactionInfo;
import com.zoho.creator.iengine.dto.payment.TransactionRequestInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.pushnotification.PushNotifier;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.GeneralSettingsUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.zohoone.ZohoOneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Apart from the logger and two result strings it keeps no fields, so calls share no state through
 * the instance and each call gathers what it needs afresh.
 */
public class PlatformInterfaceImpl implements PlatformInterface {
	
	private static final Logger LOGGER = Logger.getLogger(PlatformInterfaceImpl.class.getName());

	/**
	 * Returned by notifyUsers and compared in revokeConnection against the status a connection
	 * delete reports, so changing this text changes both the reply callers get and which revoke
	 * result is kept.
	 */
	private static final String SUCCESS = "success";
	private static final String ERROR = "error";

	@Override
	public List<Map<String, Object>> getPlatformPlanDetails(Long appId, String serviceName) {
		return null;
	}

	@Override
	public List<Map<String, Object>> getPlatformFeatureDetails(Long appId) {
		return null;
	}

	@Override
	public Map<String, Object> getPlatformCurrentAccountDetails(Long appId) {
		return null;
	}

	@Override
	public List<Map<String, Object>> getPlatformCurrentAccountUserDetails(Long appId, String eventName) {
		return null;
	}

	@Override
	public Map<String, Object> addPlatformUser(Long appId, Map<String, Object> dataMap) {
		return null;
	}

	@Override
	public List<Map<String, Object>> getPlatformCurrentAccountCustomerDetails(Long appId) {
		return null;
	}

	@Override
	public Map<String, Object> addPlatformCustomer(Long appId, Map<String, Object> dataMap) {
		return null;
	}

	@Override
	public String setCustomDomain(Long appId, String domain) {
		return null;
	}

	@Override
	public String changePortalName(Long appId, String portalName) {
		return null;
	}

	@Override
	public String removeCustomDomain(Long appId) {
		return null;
	}

	@Override
	public String updateUsers(Long appId, List<String> mailIds, String type) {
		return null;
	}

	@Override
	public String deleteUsers(Long appId, List<String> mailIds) {
		return null;
	}

	/**
	 * The notify_device value in customMessage picks the path: "mobile" sends one push per key of
	 * pns_map and does not read mailIds, while any other value or none sends the whole message to
	 * each address in mailIds. Any exception, such as a missing key, a non-numeric type or count,
	 * or an email whose zuid lookup gives null, ends the loop and returns ERROR, so recipients
	 * handled earlier may already have been notified.
	 */
	@Override
	public String notifyUsers(Long appId, List<String> mailIds, Map<String, Object> customMessage) {
		try {
			JSONObject wmsMap = new JSONObject(customMessage);
			LOGGER.log(Level.INFO, "notifiyusers debug log wmsmap{0}", new Object[]{wmsMap});
			// Only the non-mobile branch sends wmsMap as a whole, so that is where this flag
			// reaches recipients.
			wmsMap.put("zcpnotification", "true");
			if (wmsMap.optString("notify_device").equals("mobile")) {
				JSONObject pnsMap = wmsMap.getJSONObject("pns_map");
				// Read once from the current context and used for every recipient in the loop.
				String clientspaceId = AppCreatorUtil.getZohoSpaceId().toString();
				@SuppressWarnings("unchecked")
				Iterator<String> pnsMapIterator = pnsMap.keys();
				while (pnsMapIterator.hasNext()) {
					String email = pnsMapIterator.next();
					String zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(email).toString();
					JSONObject pnsMapValue = pnsMap.getJSONObject(email);
					boolean result = PushNotificationUtil.sendMessageForCreatorPlatform(zuid, clientspaceId, pnsMapValue.getString("unique_key"), wmsMap.getString("title"), wmsMap.getString("message"), wmsMap.getJSONObject("value_map"), Integer.parseInt(wmsMap.getString("type")), Integer.parseInt(pnsMapValue.getString("count")));
					LOGGER.log(Level.SEVERE, "notifiyusers result{0}", new Object[]{result});
				}
			}
			else {
				PushNotifier notifier = PushNotifier.getInstance();
				// A null mailIds throws here and the method returns ERROR.
				for (String email : mailIds) {
					Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(email);
					LOGGER.log(Level.SEVERE, "notifyUsers ::: zuid : {0} email id : {1}", new Object[]{zuid, email});
					notifier.sendCustomMessage(zuid.toString(), wmsMap);
				}
			}
			return SUCCESS;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error during notifyUsers", e);
			return ERROR;
		}
	}

	/**
	 * Creates a one-time hosted payment page for a single item through the checkout integrator.
	 *
	 * @param appId	application whose payment configuration is used
	 * @param itemmap	amount, description, name, callbackurl and optional customer of the item
	 * @return	hosted page details, or PMT_ERROR on failure
	 */
	@Override
	public Map<String, String> createPaymentPage(Long appId, Map<String, Object> itemmap) {
		Map<String, String> paymentsMap = new HashMap<>();
		try
		{
			LOGGER.log(Level.INFO,"Entering getPaymentPage");
			// amount must arrive as a String holding a number: a non-String value fails the cast
			// and text such as "12.5x" fails parsing, and both land in the generic catch, which
			// returns an empty map.
			Double amount = Double.valueOf((String) itemmap.get("amount"));
			String description =  (String) itemmap.get("description");
			String name =  (String) itemmap.get("name");
			String callbackurl = (String) itemmap.get("callbackurl");
			JSONArray items = new JSONArray();
			JSONObject item = new JSONObject();
			item.put("amount", amount);
			item.put("description",description);
			item.put("name",name);
			// There is always exactly one line item of quantity 1, so the page charges amount
			// itself, e.g. "12.50" gives one item of 12.5.
			item.put("quantity",1);
			items.put(item);
			// customer is optional; when given, its toString must be JSON object text, so a
			// JSONObject or JSON string works, and anything else throws and the method returns an
			// empty map.
			JSONObject customer = itemmap.get("customer") != null ? new JSONObject(itemmap.get("customer").toString()) : null;
			String appUrl = callbackurl;
			// The checkout page id comes from an application property of this app; if that
			// property is missing or not JSON object text, the call fails before any page is
			// requested.
			JSONObject paymentConfig = new JSONObject(ApplicationProperties.getAppProperty(null, appId, 1612));
			LOGGER.log(Level.SEVERE, "Deluge createPaymentPage - {0}", paymentConfig.toString());
			String checkoutPageId = String.valueOf(paymentConfig.get("checkoutPageId"));
			TransactionRequestInfo transactionRequestInfo = new TransactionRequestInfo();
			transactionRequestInfo.setPaymentType("onetime");
			transactionRequestInfo.setPaymentPageId(checkoutPageId);
			transactionRequestInfo.setCallBackUrl(callbackurl);
			transactionRequestInfo.setItemsArray(items);
			transactionRequestInfo.setCustomerObj(customer);
			TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().createHostedPage(transactionRequestInfo);
			// A non-success status with no exception leaves the map empty, so callers see one of
			// three results: hostedPage with hostedPageUrl, PMT_ERROR, or an empty map.
			if (transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) 
			{
				paymentsMap.put("hostedPage", transactionInfo.getHostedPageJson().toString());
				paymentsMap.put("hostedPageUrl", transactionInfo.getHostedPageUrl());
			}
		}
		catch (ResourceException resourceException)
		{
			paymentsMap.put("PMT_ERROR", resourceException.getErrorResponse());
		}
		catch(Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Error in configuring payment - "+ex.getMessage(), ex);
		}
		return paymentsMap;
	}

	/**
	 * Returns an empty JSONObject unless the current space is a custom solution client space. In
	 * that case the developer space owning the app's link name is resolved, and the subscription
	 * is fetched for that developer and client pair. Failures are logged and also give the empty
	 * object.
	 */
	@Override
	public Object getSubscription(Long appID) {
		JSONObject result = new JSONObject();
		try {
			Long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
			LOGGER.log(Level.SEVERE, "getSubscription detail clientSpaceId :: {0}", clientSpaceId);
			if (DevZoneWorkspaceUtil.isCustomSolutionClientSpace(clientSpaceId)) {
				String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appID).getApplicationLinkName();
				Long developerSpaceId = AuthUtil.getDeveloperScopeId(clientSpaceId, appLinkName);
				result = ServicePaymentUtil.getSubscription(appLinkName, developerSpaceId.toString(), clientSpaceId.toString());
			}
			else {
				LOGGER.log(Level.SEVERE, "Not a platform solutions Client Account :: {0} ", clientSpaceId);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in getting current subscription detail", e);
		}
		return result;
	}

	@Override
	public List<Map<String, Object>> getPlatformWorkspaces(Long appId, String zuid) {
		return null;
	}

	@Override
	public Map<String, Long> getallOrgs(Long appId, Long zuid) {
		return null;
	}

	/**
	 * Sends an invite mail built from the service's template for templateType. Setup resolves,
	 * from the developer scope, the developer's copy of the app by link name, its service and
	 * client data, the recipient's optional contact, the client account and the service's branding
	 * sender address. ORG_USER_INVITE and PORTAL_INVITE then fill and send a mail, while any other
	 * template type returns "Success" after setup without sending anything. Exceptions inside the
	 * try return "Failure".
	 */
	@Override
	public String triggerEmail(Long appId, String templateType, Map<String, Object> replaceJSON, String email) {
		// Runs outside the try, so a null appId or replaceJSON throws to the caller instead of
		// returning "Failure".
		LOGGER.log(Level.SEVERE, "triggerEmail called ::: appID {0} ::: templateType ::: {1} :: replaceJSON :: {2,e} email :: {3,e}", new Object[]{ appId.toString(), templateType, replaceJSON.toString(), email });
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			String appLinkName = mmbi.getApplication(appId).getApplicationLinkName();
			String sharedBy = AuthUtil.getDeveloperScopeId().toString();
			Long clientspaceId = AuthUtil.getScopeId();
			String appName = mmbi.getApplication(appId).getApplicationName();
			String notificationEmail = null;
			// The bean is looked up by the developer scope id, so app, service and branding are
			// read from the developer side, while clientspaceId names the client space the mail is
			// for.
			ServiceCreatorBean devSCBean    = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", sharedBy);
			ZCApplication developerApp = devSCBean.getApplication(appLinkName);
			ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyEmail(clientspaceId, email);
			Account acc = zcserviceClients.getAccountEntityByScopeZaid(clientspaceId);
			JSONObject mailParams = new JSONObject();
			mailParams = new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(templateType), zcservice, sharedBy).generateContentJSON(false);
			SelectQuery query = new SelectQueryImpl(new Table("Service_Branding"));
			query.addSelectColumn(new Column("Service_Branding", "SERVICE_ID"));
			query.addSelectColumn(new Column("Service_Branding", "EMAIL_ID"));
			query.setCriteria(ZCCriteria.get(new Column("Service_Branding", "SERVICE_ID"), zcservice.getServiceId(), 0));
			DataObject dobj = ZohoCreatorUtil.getPersistence(sharedBy).get(query);
			// Only the first branding row is used; when the service has none, getRow gives null,
			// the next line throws and the method returns "Failure".
			Row serviceBranding = dobj.getRow("Service_Branding");
			notificationEmail = serviceBranding.get("EMAIL_ID").toString();
			if (ServiceConstants.EmailTemplateType.ORG_USER_INVITE.getStringValue().equals(templateType)) {
				// When a Zoho One org is current the method returns "Success" before any mail is
				// built or sent.
				if (ZohoOneUtil.getCurrentZohoOneOrg() != null) {
					return "Success";
				}
				LOGGER.log(Level.SEVERE, "Inside Org User Invite");
				String templatemessage = ServiceCreatorUtils.replaceLinkFieldValues(mailParams.get("message").toString());
				ZohoCreatorBean zohoCreatorclientBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",clientspaceId.toString());
				Long superAdminzuid = zohoCreatorclientBean.getSuperAdminZuid();
				Long adminUserId = zohoCreatorclientBean.getUserIdFromZuid(superAdminzuid);
				String adminName = AppCreatorAuthUtil.getUserName(adminUserId);
				CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
				String fullName = email.substring(0, email.indexOf("@"));
				Long zuid = null;
				if (user != null) {
					zuid = user.getZuid();
					fullName = user.getFullName();
				}
				HashMap<String, Object> mailDetails = new HashMap<>();
				mailDetails.put("${User.EMAIL_ID}", email);
				mailDetails.put("${User.FULL_NAME}", fullName);
				mailDetails.put("${User.COMPANY_NAME}", acc.getName());
				mailDetails.put("${User.PROFILE}", OrgUtil.getProfileForUserName(email, appId, Boolean.FALSE));
				mailDetails.put("${Platform.ADMINISTRATOR}", adminName);
				// Caller entries go in last, so a key such as "${User.FULL_NAME}" in replaceJSON
				// overrides the default above; their values must be Strings, or the cast below
				// throws and the method returns "Failure".
				mailDetails.putAll(replaceJSON);
				for (String field : mailDetails.keySet()) {
					// replace swaps every occurrence at once, so the inner loop normally runs once
					// per placeholder present, e.g. "Hi ${User.FULL_NAME}" with FULL_NAME "user"
					// becomes "Hi user" and the next indexOf gives -1. A null value makes replace
					// throw, which returns "Failure".
					for (int index = templatemessage.indexOf(field);index != -1; index = templatemessage.indexOf(field)) {
						String fieldValue = (String) mailDetails.get(field);
						templatemessage  = templatemessage.replace(field, fieldValue);
					}
				}
				mailParams.put("message", templatemessage);
				LOGGER.log(Level.INFO,"message content :: ".concat(templatemessage));
				// Reads the request bound to the current thread, so this branch needs one; the
				// same request is handed to the invitation call below.
				LOGGER.log(Level.SEVERE,"Server Name :: ".concat((SecurityUtil.CURRENT_REQUEST.get()).getServerName()));
				LOGGER.log(Level.SEVERE," Email :: {0,e}", new Object[]{email});
				LOGGER.log(Level.SEVERE,"ZUID :: {0}", (zuid != null) ? zuid : "null");
				String superAdminZuidString = superAdminzuid != null ? superAdminzuid.toString() : null;
				// The operation argument is null here; the five-argument triggerEmail supplies it
				// from extraParamMap.
				ServiceCreatorUtils.sendZohoServiceInvitation((HttpServletRequest) SecurityUtil.CURRENT_REQUEST.get(), email, zuid, mailParams, notificationEmail, clientspaceId.toString(),null,serviceAccountContact);
				LOGGER.log(Level.SEVERE,"After zoho mail trigger...");
			}
			else if(ServiceConstants.EmailTemplateType.PORTAL_INVITE.getStringValue().equals(templateType)) {
				// Portal mails are sent and replied to from the service's branding address, while
				// the org invite passes that address to the invitation call as a separate
				// argument.
				mailParams.put("replyto", notificationEmail);
				mailParams.put("sender", notificationEmail);
				LOGGER.log(Level.SEVERE,"Inside portal invite check...");
				String portalTemplatemessage = ClientPortalUtil.replaceLinkFieldValues(new StringBuilder(mailParams.get("message").toString())).toString();
				DataObject dob = ClientPortalUtil.getCustomerPortalDobj(appLinkName,null);
				Row row = dob.getRow("Customer_Portals");
				// When the app has no Customer_Portals row, nothing is sent and the method still
				// returns "Success".
				if(row!=null){
					LOGGER.log(Level.SEVERE,"Inside portal invite check row exists...");
					Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
					Long adminUserId = (Long) row.get("ADMINISTRATOR");
					String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
					CreatorUser clientUser = CreatorIAMUtil.getPortalUser(clientZAID.toString(), email);
					String emailId = clientUser.getPrimaryEmail();
					String portalzuid = Long.toString(clientUser.getZuid());
					String userName = clientUser.getDisplayName();
					ZCAccount account = mmbi.getAccount();
					// A DOMAIN on the portal row gives the subdomain; without one, the account's
					// client subdomain is used.
					String domainName = row.get("DOMAIN") != null?ClientPortalUtil.getSubDomainFromServerName(row.get("DOMAIN").toString()):account.getClientSubDomain();
					Map<String, Object> valuesMap = ClientPortalUtil.getFieldValueMap(clientZAID, domainName, appLinkName, appName, administrator, emailId, userName);
					// Caller keys are expected in ${...} form and are cut to the bare name the
					// value map uses, e.g. "${Link.PORTAL_URL}" becomes "Link.PORTAL_URL"; a key
					// shorter than three characters throws. They are added after the portal
					// values, so they override them.
					for(String eachKey : replaceJSON.keySet()){
						valuesMap.put(eachKey.substring(2, eachKey.length()-1),replaceJSON.get(eachKey));
					}
					// Subject and body are rendered from the same value map, so one caller key can
					// change both.
					String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, mailParams.get("subject").toString());
					LOGGER.log(Level.SEVERE, "Before zoho mail trigger for portal...valuesMap : {0} ,portalTemplatemessage : {1},  ", new Object[]{valuesMap, portalTemplatemessage});
					String portalMessage = ContentGenerationUtil.getInstance().getValueString(valuesMap, portalTemplatemessage);
					mailParams.put("subject", subject);
					mailParams.put("message", portalMessage);
					LOGGER.log(Level.SEVERE, "Before zoho mail trigger for portal...clientZAID : {0} ,portalzuid : {1}, emailId : {2,e},mailParams : {3,e} ", new Object[]{clientZAID, portalzuid, emailId, mailParams});
					// The value map must hold "Link.PORTAL_URL" here; if it is absent, toString
					// throws and the method returns "Failure" without sending the invite.
					CreatorIAMUtil.sendPortalInvite(clientZAID.toString(), portalzuid, emailId, mailParams,1,valuesMap.get("Link.PORTAL_URL").toString());
					LOGGER.log(Level.SEVERE, "After zoho mail trigger for portal...");
				}
			}
			return "Success";
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while triggering the email", ex);
			return "Failure";
		}
	}

	/**
	 * Same as triggerEmail, but passes extraParamMap.get("operation") to ServiceCreatorUtils.sendZohoServiceInvitation.
	 */
	@Override
	public String triggerEmail(Long appId, String templateType, Map<String, Object> replaceJSON, String email,Map<String,String> extraParamMap) {
		// Unlike the four-argument version, this log line also reads extraParamMap outside the
		// try, so a null map throws to the caller instead of returning "Failure".
		LOGGER.log(Level.SEVERE, "triggerEmail called ::: appID {0} ::: templateType ::: {1} :: replaceJSON :: {2,e} email :: {3,e} arg-operation :: {4}", new Object[]{ appId.toString(), templateType, replaceJSON.toString(), email, extraParamMap.get("operation") });
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			String appLinkName = mmbi.getApplication(appId).getApplicationLinkName();
			String sharedBy = AuthUtil.getDeveloperScopeId().toString();
			Long clientspaceId = AuthUtil.getScopeId();
			String appName = mmbi.getApplication(appId).getApplicationName();
			String notificationEmail = null;
			// From here on, the body matches the four-argument triggerEmail line for line, apart
			// from the operation handed to the invitation call.
			ServiceCreatorBean devSCBean    = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", sharedBy);
			ZCApplication developerApp = devSCBean.getApplication(appLinkName);
			ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyEmail(clientspaceId, email);
			Account acc = zcserviceClients.getAccountEntityByScopeZaid(clientspaceId);
			JSONObject mailParams = new JSONObject();
			mailParams = new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(templateType), zcservice, sharedBy).generateContentJSON(false);
			SelectQuery query = new SelectQueryImpl(new Table("Service_Branding"));
			query.addSelectColumn(new Column("Service_Branding", "SERVICE_ID"));
			query.addSelectColumn(new Column("Service_Branding", "EMAIL_ID"));
			query.setCriteria(ZCCriteria.get(new Column("Service_Branding", "SERVICE_ID"), zcservice.getServiceId(), 0));
			DataObject dobj = ZohoCreatorUtil.getPersistence(sharedBy).get(query);
			Row serviceBranding = dobj.getRow("Service_Branding");
			notificationEmail = serviceBranding.get("EMAIL_ID").toString();
			if (ServiceConstants.EmailTemplateType.ORG_USER_INVITE.getStringValue().equals(templateType)) {
				// As in the other overload, a current Zoho One org returns "Success" with nothing
				// sent.
				if (ZohoOneUtil.getCurrentZohoOneOrg() != null) {
					return "Success";
				}
				LOGGER.log(Level.SEVERE, "Inside Org User Invite");
				String templatemessage = ServiceCreatorUtils.replaceLinkFieldValues(mailParams.get("message").toString());
				ZohoCreatorBean zohoCreatorclientBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",clientspaceId.toString());
				Long superAdminzuid = zohoCreatorclientBean.getSuperAdminZuid();
				Long adminUserId = zohoCreatorclientBean.getUserIdFromZuid(superAdminzuid);
				String adminName = AppCreatorAuthUtil.getUserName(adminUserId);
				CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
				String fullName = email.substring(0, email.indexOf("@"));
				Long zuid = null;
				if (user != null) {
					zuid = user.getZuid();
					fullName = user.getFullName();
				}
				HashMap<String, Object> mailDetails = new HashMap<>();
				mailDetails.put("${User.EMAIL_ID}", email);
				mailDetails.put("${User.FULL_NAME}", fullName);
				mailDetails.put("${User.COMPANY_NAME}", acc.getName());
				mailDetails.put("${User.PROFILE}", OrgUtil.getProfileForUserName(email, appId, Boolean.FALSE));
				mailDetails.put("${Platform.ADMINISTRATOR}", adminName);
				mailDetails.putAll(replaceJSON);
				// Same substitution as the other overload: caller keys override the five defaults,
				// and every value must be a non-null String.
				for (String field : mailDetails.keySet()) {
					for (int index = templatemessage.indexOf(field);index != -1; index = templatemessage.indexOf(field)) {
						String fieldValue = (String) mailDetails.get(field);
						templatemessage  = templatemessage.replace(field, fieldValue);
					}
				}
				mailParams.put("message", templatemessage);
				LOGGER.log(Level.INFO,"message content :: ".concat(templatemessage));
				LOGGER.log(Level.SEVERE,"Server Name :: ".concat((SecurityUtil.CURRENT_REQUEST.get()).getServerName()));
				LOGGER.log(Level.SEVERE," Email :: {0,e}", new Object[]{email});
				LOGGER.log(Level.SEVERE,"ZUID :: {0}", (zuid != null) ? zuid : "null");
				String superAdminZuidString = superAdminzuid != null ? superAdminzuid.toString() : null;
				// A missing "operation" entry passes null, which matches what the four-argument
				// version sends.
				ServiceCreatorUtils.sendZohoServiceInvitation((HttpServletRequest) SecurityUtil.CURRENT_REQUEST.get(), email, zuid, mailParams, notificationEmail, clientspaceId.toString(),extraParamMap.get("operation"),serviceAccountContact);
				LOGGER.log(Level.SEVERE,"After zoho mail trigger...");
			}
			else if(ServiceConstants.EmailTemplateType.PORTAL_INVITE.getStringValue().equals(templateType)) {
				mailParams.put("replyto", notificationEmail);
				mailParams.put("sender", notificationEmail);
				LOGGER.log(Level.SEVERE,"Inside portal invite check...");
				String portalTemplatemessage = ClientPortalUtil.replaceLinkFieldValues(new StringBuilder(mailParams.get("message").toString())).toString();
				DataObject dob = ClientPortalUtil.getCustomerPortalDobj(appLinkName,null);
				Row row = dob.getRow("Customer_Portals");
				if(row!=null){
					LOGGER.log(Level.SEVERE,"Inside portal invite check row exists...");
					Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
					Long adminUserId = (Long) row.get("ADMINISTRATOR");
					String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
					CreatorUser clientUser = CreatorIAMUtil.getPortalUser(clientZAID.toString(), email);
					String emailId = clientUser.getPrimaryEmail();
					String portalzuid = Long.toString(clientUser.getZuid());
					String userName = clientUser.getDisplayName();
					ZCAccount account = mmbi.getAccount();
					String domainName = row.get("DOMAIN") != null?ClientPortalUtil.getSubDomainFromServerName(row.get("DOMAIN").toString()):account.getClientSubDomain();
					Map<String, Object> valuesMap = ClientPortalUtil.getFieldValueMap(clientZAID, domainName, appLinkName, appName, administrator, emailId, userName);
					for(String eachKey : replaceJSON.keySet()){
						// Strips "${" and "}" from each caller key, as in the other overload,
						// before the rendering below.
						valuesMap.put(eachKey.substring(2, eachKey.length()-1),replaceJSON.get(eachKey));
					}
					String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, mailParams.get("subject").toString());
					LOGGER.log(Level.SEVERE, "Before zoho mail trigger for portal...valuesMap : {0} ,portalTemplatemessage : {1},  ", new Object[]{valuesMap, portalTemplatemessage});
					String portalMessage = ContentGenerationUtil.getInstance().getValueString(valuesMap, portalTemplatemessage);
					mailParams.put("subject", subject);
					mailParams.put("message", portalMessage);
					LOGGER.log(Level.SEVERE, "Before zoho mail trigger for portal...clientZAID : {0} ,portalzuid : {1}, emailId : {2,e},mailParams : {3,e} ", new Object[]{clientZAID, portalzuid, emailId, mailParams});
					CreatorIAMUtil.sendPortalInvite(clientZAID.toString(), portalzuid, emailId, mailParams,1,valuesMap.get("Link.PORTAL_URL").toString());
					LOGGER.log(Level.SEVERE, "After zoho mail trigger for portal...");
				}
			}
			return "Success";
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while triggering the email", ex);
			return "Failure";
		}
	}

	/**
	 * Queries MyUsers in the current space's persistence, with criteria on the email and on the
	 * super admin and shared user role values. A matching row yields Zuid and ConfirmationStatus;
	 * no match or any exception yields an Error entry, so callers need to check for Error before
	 * reading the other keys.
	 */
	@Override
	public Map<String, String> getUserInfo(String emailId) {
		Map<String, String> userInfoMap = new HashMap<>();
		try {
			int[] roles = new int[] {ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()};
			SelectQuery muQuery = new SelectQueryImpl(new Table("MyUsers"));
			muQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			muQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			muQuery.addSelectColumn(new Column("MyUsers", "ROLE"));
			muQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
			muQuery.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));
			Criteria muCri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailId, 0);
			muCri = muCri.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), roles, 8));
			muQuery.setCriteria(muCri);
			DataObject muDobj = AppCreatorUtil.getPersistence().get(muQuery);
			Row muRow = muDobj.getRow("MyUsers");
			if (muRow != null) {
				// A null ZUID throws here, and the map then holds only Error with "Error
				// occurred".
				userInfoMap.put("Zuid", ((Long) muRow.get("ZUID")).toString());
				userInfoMap.put("ConfirmationStatus", (String) muRow.get("CONFIRMATION_STATUS"));
			}
			else {
				userInfoMap.put("Error", "This user is not in your org");
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error in getting user info", ex);
			userInfoMap.put("Error", "Error occurred");
		}
		return userInfoMap;
	}

	/**
	 * Passes an empty schedule list to the full overload.
	 */
	@Override
	public String changeDateTime(Long apps, String timeZoneId, String dateFormat, Boolean is24HrFormat) {
		return changeDateTime(apps, timeZoneId, dateFormat, is24HrFormat, new ArrayList());
	}

	/**
	 * Sets the app's time zone, date format and 24-hour flag and commits them, then moves the
	 * named scheduled workflows of this app to the new time zone. It returns "Success" only after
	 * both parts finish; any exception is logged and gives "Failure", even though the app settings
	 * may already be committed by then.
	 */
	@Override
	public String changeDateTime(Long apps, String timeZoneId, String dateFormat, Boolean is24HrFormat, List schedules) {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(apps);
			DelugeAppBean appBean = new DelugeAppBean(AppCreatorUtil.getZohoSpaceId());
			appBean.setUpdate(Boolean.TRUE);
			appBean.setAppLinkName(app.getApplicationLinkName());
			appBean.setAppID(apps);
			appBean.setTimeZone(timeZoneId);
			appBean.setDateFormat(dateFormat);
			appBean.setIs24HrFormat(is24HrFormat);
			Application application = new Application(appBean);
			application.updateDateTimeSettings();
			application.commitAppToDB();
			ZohoCreatorUtil.updateModifiedTimeForPageComp(app.getApplicationLinkName());

			//Update schedules
			SelectQuery scheduleQry = new SelectQueryImpl(new Table("App_Workflows"));
			scheduleQry.addJoin(new Join("App_Workflows", "App_Workflow_Form_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
			scheduleQry.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
			scheduleQry.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
			scheduleQry.addSelectColumn(new Column("App_Workflow_Form_Events", "FORM_EVENT_ID"));
			scheduleQry.addSelectColumn(new Column("App_Workflow_Form_Events", "TIMEZONE"));
			scheduleQry.addSelectColumn(new Column("App_Workflow_Form_Events", "WORKFLOW_ID"));
			// schedules holds workflow link names; only those workflows of this app are read, and
			// the join brings in each one's form event rows, which carry TIMEZONE.
			Criteria criteria = ZCCriteria.get(new Column("App_Workflows", "LINK_NAME"), schedules.toArray(), 8)
					.and(ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), apps, 0));
			scheduleQry.setCriteria(criteria);

			Persistence pers = ZohoCreatorUtil.getPersistence(AppCreatorUtil.getZohoSpaceId().toString());
			DataObject scheduleDobj = pers.get(scheduleQry);
			Iterator<Row> formEventRows = scheduleDobj.getRows("App_Workflow_Form_Events");
			while(formEventRows.hasNext()) {
				Row formEventRow = formEventRows.next();
				String existingTimeZone = (String) formEventRow.get("TIMEZONE");
				// The comparison ignores case, so a stored "utc" against "UTC" is left alone; a
				// null stored zone is always updated, and a null timeZoneId throws and gives
				// "Failure".
				if (!timeZoneId.equalsIgnoreCase(existingTimeZone)) {
					Long workflowId = (Long) formEventRow.get("WORKFLOW_ID");
					formEventRow.set("TIMEZONE", timeZoneId);
					scheduleDobj.updateRow(formEventRow);

					//reschedule the jobs of the updated workflow
					ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflowId);
					// Rescheduling runs once per changed row, right after the row is marked in the
					// data object and before pers.update writes anything.
					schedJobProcessor.updateSchedules();
				}
			}
			// A single write covers all changed rows after the loop; if rescheduling throws
			// partway, this write is skipped and the method returns "Failure".
			pers.update(scheduleDobj);

			return "Success";
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return "Failure";
	}

	/**
	 * Looks up a hosted page's transaction by id. transaction_status is added only on a success
	 * response, while data and message are added whenever present, so a failed lookup can still
	 * carry a message. A null id gives an empty map; a ResourceException puts its error response
	 * under message, and other exceptions keep whatever was added before they occurred.
	 */
	@Override
	public Map<String,String> getTransactionDetails(Long hostedPageId) {
		Map<String,String> transactionDetails = new HashMap<>();
		try {
			if (hostedPageId != null && !"".equals(hostedPageId)) {
				TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().getTransactionDetails(hostedPageId.toString());
				if (transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
					transactionDetails.put("transaction_status", transactionInfo.getTransactionStatus());
				}
				if (transactionInfo.getTransactionDataJson() != null) {
					transactionDetails.put("data", transactionInfo.getTransactionDataJson().toString());
				}
				if(StringUtils.isNotEmpty(transactionInfo.getMessage())) {
					transactionDetails.put("message",transactionInfo.getMessage());
				}
			}
		}
		catch (ResourceException resourceException) {
			transactionDetails.put("message",resourceException.getErrorResponse());
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Error in getting transaction details - "+ex.getMessage(), ex);
		}
		return transactionDetails;
	}

	/**
	 *
	 * @param connectionLinkName Connection Link Name
	 * @param serviceName Service Name like zohocalendar, zohocrm, zohomeeting
	 * @return Map
	 */
	@Override
	public Map<String, String> revokeConnection(String connectionLinkName, String serviceName) {
		Map<String, String> response = new HashMap<>();
		try {
			// Read first, so a call with no login in the thread's auth context fails at once and
			// returns the failure response.
			String loginZUID = AuthUtil.variables.get().getLogin().getLoginZuid().toString();
			List<String> connectionsToDelete = new ArrayList<>();
			LOGGER.log(Level.SEVERE, "[ZCP][BOOKINGS]REVOKE BOOKINGS CONNECTION - CONNECTION_lINK_NAME :: {0}, SERVICE_LINK_NAME :: {1} ", new Object[]{ connectionLinkName, serviceName });
			if (connectionLinkName == null) {
				//No link name given: delete both the old and the new connection of the service for the login user
				String oldConnectionLinkName = null;
				String newConnectionLinkName = null;
				// A null serviceName selects the gcal names, e.g. login zuid 42 gives
				// "gcal_staff_42" and "gcal_42", while "zohocrm" gives "zcrm_staff_42" and
				// "zcrm_42".
				if (serviceName == null) {
					oldConnectionLinkName = "gcal_staff_" + loginZUID;
					newConnectionLinkName = "gcal_" + loginZUID;
				}
				else if(serviceName.equals("zohocalendar")) {
					oldConnectionLinkName = "zcal_staff_" + loginZUID;
					newConnectionLinkName = "zcal_" + loginZUID;
				}
				else if(serviceName.equals("zohocrm")) {
					oldConnectionLinkName = "zcrm_staff_" + loginZUID;
					newConnectionLinkName = "zcrm_" + loginZUID;
				}
				else if (serviceName.equals("zohomeeting")){
					oldConnectionLinkName = "zmeeting_staff_" + loginZUID;
					newConnectionLinkName = "zmeeting_" + loginZUID;
				}
				else {
					// Any other service name throws, and the catch turns that into status
					// "failure".
					throw new IllegalArgumentException("Invalid service link name");
				}
				connectionsToDelete.add(oldConnectionLinkName);
				connectionsToDelete.add(newConnectionLinkName);
			}
			else {
				connectionsToDelete.add(connectionLinkName);
			}
			for (String linkName : connectionsToDelete) {
				// Names are deleted in list order, old name first; an exception while loading or
				// deleting one stops the loop, so later names are not tried and the status becomes
				// "failure".
				ZCConnection connection = ZCConnection.getInstance(linkName);
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setConnectionId(connection.getConnectionId());
				connectionInfo.setConnector(connection.getConnector());
				connectionInfo.setConnectionDetails(connection.getAuthDetails());
				JSONObject responseJSON = ConnectionProvider.getInstance().delete(connectionInfo);
				String message = responseJSON.has("status") && responseJSON.getString("status").equals("success") ? "Connection revoked successfully" : "Error while revoking the connection";
				// A non-success status is kept once recorded, so when two connections are deleted
				// a failure of either one is reported. A response without "status" throws when it
				// is recorded, and the whole call reports failure.
				if (!response.containsKey("status") || SUCCESS.equals(response.get("status"))) {
					response.put("status",responseJSON.getString("status"));
					response.put("message",message);
				}
			}
		}
		catch (Exception e) {
			response.put("status", "failure");
			response.put("message", "Error while revoking the connection");
			LOGGER.log(Level.SEVERE, "[ZCP][BOOKINGS] REVOKE BOOKINGS CONNECTION - ERROR ", e);
		}
		return response;
	}

	/**
	 * Parses scopeId and returns the notification mail id stored for that scope and app. A null or
	 * non-numeric scopeId throws NumberFormatException to the caller, since this method catches
	 * nothing.
	 */
	public String getNotificationMailID(Long appID, String scopeId) throws Exception {
		Long scopeID = Long.parseLong(scopeId);
		return GeneralSettingsUtil.getNotificationMailId(scopeID, appID);
	}
}
