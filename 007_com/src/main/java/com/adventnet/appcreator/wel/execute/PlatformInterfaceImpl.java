/*
 * Implements the PlatformInterface callbacks that a script runtime uses to act on the platform.
 * These callbacks send push or custom notifications, create and query hosted payment pages, read
 * subscriptions, send template invitation emails, report a user's status, update an application's
 * date-time settings along with its schedule timezones, fetch record IDs by criteria, read
 * application variables, and produce timestamp slots from working hours. Most public methods catch
 * their own exceptions and signal failure through a return value, such as ERROR, "Failure", an
 * empty map or null. getRecordIds and getNotificationMailID throw to the caller instead. The two
 * timestamp methods share the private helpers generateTimeSlots, parseTimeInZone and toJSONArray,
 * and the static formatters below.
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
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.service.PlatformInterface;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PushNotificationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.iengine.dto.payment.TransactionInfo;
import com.zoho.creator.iengine.dto.payment.TransactionRequestInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.pushnotification.PushNotifier;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.GeneralSettingsUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.creator.solution.util.SolutionClientsUtil;
import com.zoho.deluge.analyzer.WorkflowAnalyzer;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.SpecialVariableFactory;
import com.zoho.deluge.query.QueryFormer;
import com.zoho.deluge.util.ParserUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.zohoone.ZohoOneUtil;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import zoho.duk.tuple.Pair;

/**
 * Declares no instance fields, so every call works only from its arguments, the static constants
 * below and the platform utilities it looks up.
 */
public class PlatformInterfaceImpl implements PlatformInterface
{
	private static final Logger LOGGER=Logger.getLogger(PlatformInterfaceImpl.class.getName());

	/**
	 * Only notifyUsers returns these two constants; the other String-returning methods return the
	 * literals "Success" and "Failure".
	 */
	private static final String SUCCESS="success";
	private static final String ERROR="error";

	/**
	 * Parses 12-hour times for parseTimeInZone. Case-insensitive parsing accepts both "9:05 pm"
	 * and "9:05 PM", each giving 21:05. The English locale fixes the AM/PM text. The pattern
	 * requires a space before the marker, so "9:05PM" does not parse.
	 */
	private static final DateTimeFormatter AM_PM_FORMATTER = new DateTimeFormatterBuilder()
			.parseCaseInsensitive()
			.appendPattern("h:mm a")
			.toFormatter(java.util.Locale.ENGLISH);

	/**
	 * Parses 24-hour times such as "15:30" to 15:30 or "9:00" to 09:00. Seconds are not accepted,
	 * so "15:30:00" fails to parse.
	 */
	private static final DateTimeFormatter MILITARY_FORMATTER = DateTimeFormatter.ofPattern("H:mm");

	/**
	 * Selects the formatter in parseTimeInZone. matches() must cover the whole string, hence the
	 * leading and trailing ".*". Any text that contains "am" or "pm" in any case goes to the
	 * 12-hour formatter. For example, "9:00 AM" matches and "15:30" does not.
	 */
	private static final Pattern AM_PM_PATTERN = Pattern.compile("(?i).*[ap]m.*");

	public List<Map<String,Object>> getPlatformPlanDetails(Long applicationId,String planName)
	{
		return null;
	}

	public List<Map<String, Object>> getPlatformFeatureDetails(Long applicationId)
	{
		return null;
	}

	public Map<String,Object> getPlatformCurrentAccountDetails(Long applicationId)
	{
		return null;
	}

	public List<Map<String,Object>> getPlatformCurrentAccountUserDetails(Long applicationId,String planName)
	{
		return null;
	}

	public Map<String,Object> addPlatformUser(Long applicationId,Map<String,Object> dataMap)
	{
		return null;
	}

	public List<Map<String,Object>> getPlatformCurrentAccountCustomerDetails(Long applicationId)
	{
		return null;
	}

	public Map<String,Object> addPlatformCustomer(Long applicationId,Map<String,Object> dataMap)
	{
		return null;
	}

	public String setCustomDomain(Long applicationId,String domainName)
	{
		return null;
	}

	public String changePortalName(Long applicationId,String portalname)
	{
		return null;
	}

	public String removeCustomDomain(Long applicationId)
	{
		return null;
	}

	public String updateUsers(Long applicationId,List<String> emailIds,String profileName)
	{
		return null;
	}

	public String deleteUsers(Long applicationId,List<String> emailIds)
	{
		return null;
	}

	/**
	 * Sends the payload to users and returns SUCCESS only when every send completes without an
	 * exception. The first exception ends the loop, so recipients handled before it have already
	 * been notified when ERROR is returned.
	 */
	public String notifyUsers(Long applicationId,List<String> emailIds,Map<String,Object> wmsMap)
	{
		try
		{
			JSONObject wmsmap=new JSONObject(wmsMap);
			LOGGER.log(Level.INFO,"notifiyusers debug log wmsmap{0}",new Object[]{wmsmap});
			// The zcpnotification flag is added to the payload for both branches, so the mobile
			// push and the custom message both carry it.
			wmsmap.put("zcpnotification","true");
			// optString yields an empty string for a missing key, so a payload without
			// notify_device takes the emailIds branch. In the mobile branch the emailIds argument
			// is ignored and recipients come from the keys of pns_map.
			if(wmsmap.optString("notify_device").equals("mobile"))
			{
				// Each pns_map entry is keyed by email, and its value must hold unique_key and
				// count. title, message, value_map and type are read from the top-level payload,
				// which makes them shared by every recipient.
				JSONObject pnsmap=wmsmap.getJSONObject("pns_map");
				// The client space ID is resolved once, outside the loop, and reused for each
				// recipient.
				String clientspaceId = AppCreatorUtil.getZohoSpaceId().toString();
				for(String email: pnsmap.keySet())
				{
					String zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(email).toString();
					JSONObject pnsmapvalue=pnsmap.getJSONObject(email);
					// type and count are parsed with Integer.parseInt, so a non-numeric value
					// throws and the method returns ERROR. A false result is only logged and does
					// not change the return value.
					boolean result = PushNotificationUtil.sendMessageForCreatorPlatform(zuid, clientspaceId, pnsmapvalue.getString("unique_key"),  wmsmap.getString("title"), wmsmap.getString("message"), wmsmap.getJSONObject("value_map"), Integer.parseInt(wmsmap.getString("type")), Integer.parseInt(pnsmapvalue.getString("count")));
					LOGGER.log(Level.SEVERE, "notifiyusers result{0}", new Object[]{result});
				}
			}
			else
			{
				PushNotifier notifier = PushNotifier.getInstance();
				Iterator email=emailIds.iterator();
				while(email.hasNext())
				{
					String emailId=(String)email.next();
					Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(emailId);
					LOGGER.log(Level.SEVERE,"notifyUsers ::: zuid : {0} email id : {1}",new Object[]{zuid,emailId});
					notifier.sendCustomMessage(zuid.toString(), wmsmap);
				}
			}
			return SUCCESS;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error during notifyUsers",e);
			return ERROR;
		}
	}

	/**
	 * Builds a one-item order and requests a hosted checkout page. Returns hostedPage and
	 * hostedPageUrl on success and PMT_ERROR on a ResourceException. Returns an empty map when the
	 * response is not SUCCESS or any other error occurs.
	 */
	public Map<String, String> createPaymentPage(Long applicationId,Map<String,Object> itemmap)
	{
		Map<String, String> paymentsMap = new HashMap<>();
		try
		{
			LOGGER.log(Level.INFO, "Entering getPaymentPage");
			// amount must be a String holding a float. For example, "25.50" gives 25.5. A
			// non-String value fails the cast, and a non-numeric one fails parsing; both end in
			// the empty map.
			Float amount = Float.valueOf((String) itemmap.get("amount"));
			String description = (String) itemmap.get("description");
			String name = (String) itemmap.get("name");
			String callbackurl = (String) itemmap.get("callbackurl");

			JSONArray items = new JSONArray();
			JSONObject item = new JSONObject();
			item.put("amount", amount);
			item.put("description", description);
			item.put("name", name);
			item.put("quantity", 1);
			items.put(item);
			// customer is optional. When present, its toString must be JSON object text; when
			// absent, a null customer object is passed on.
			JSONObject customer = itemmap.get("customer") != null ? new JSONObject(itemmap.get("customer").toString()) : null;
			String appUrl = callbackurl;
			// The checkout page ID comes from a per-application JSON property read with the
			// numeric key shown. A missing checkoutPageId makes get throw, which leaves the map
			// empty.
			JSONObject paymentConfig = new JSONObject(ApplicationProperties.getAppProperty(null, applicationId, 1612));
			LOGGER.log(Level.SEVERE, "Deluge createPaymentPage - {0}", paymentConfig.toString());
			String checkoutPageId = String.valueOf(paymentConfig.get("checkoutPageId"));
			TransactionRequestInfo transactionRequestInfo = new TransactionRequestInfo();
			transactionRequestInfo.setPaymentType("onetime");
			transactionRequestInfo.setPaymentPageId(checkoutPageId);
			transactionRequestInfo.setCallBackUrl(callbackurl);
			transactionRequestInfo.setItemsArray(items);
			transactionRequestInfo.setCustomerObj(customer);
			TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().createHostedPage(transactionRequestInfo);
			if (transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
			{
				paymentsMap.put("hostedPage", transactionInfo.getHostedPageJson().toString());
				paymentsMap.put("hostedPageUrl", transactionInfo.getHostedPageUrl());
			}
		}catch(ResourceException resourceException){
			paymentsMap.put("PMT_ERROR", resourceException.getErrorResponse());
		} catch (Exception ex){
			LOGGER.log(Level.SEVERE, "Error in configuring payment - " + ex.getMessage(), ex);
		}
		return paymentsMap;
	}

	/**
	 * Returns the current subscription only for a custom solution client space. Any other space,
	 * and any error, yields an empty JSONObject.
	 */
	public Object getSubscription(Long applicationId)
	{
		JSONObject result = new JSONObject();
		try
		{
			Long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
			LOGGER.log(Level.SEVERE, "getSubscription detail clientSpaceId :: {0}", clientSpaceId);
			if(DevZoneWorkspaceUtil.isCustomSolutionClientSpace(clientSpaceId))
			{
				String appLinkName = (MetaManagerBeanImpl.getInstance().getApplication(applicationId)).getApplicationLinkName();
				// The developer scope is looked up from the client space and the application link
				// name. A null result makes toString throw, so the empty result is returned.
				Long developerSpaceId = AuthUtil.getDeveloperScopeId(clientSpaceId, appLinkName);
				result = ServicePaymentUtil.getSubscription(appLinkName, developerSpaceId.toString(), clientSpaceId.toString());
			}
			else
			{
				LOGGER.log(Level.SEVERE, "Not a platform solutions Client Account :: {0} ", clientSpaceId);
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Error in getting current subscription detail", e);
		}
		return result;
	}

	public List<Map<String,Object>> getPlatformWorkspaces(Long applicationId,String planName)
	{
		return null;
	}

	public Map<String,Long> getallOrgs(Long applicationId,Long orgId)
	{
		return null;
	}

	/**
	 * Builds template content and, only for ORG_USER_INVITE when the current-org lookup returns
	 * null, sends an invitation and returns "Success". Every other template type, and the org
	 * case, also returns "Success" without sending. The template and branding lookups run before
	 * the type check, so a failure in them returns "Failure" even for types that would send
	 * nothing.
	 */
	public String triggerEmail(Long appId,String templateType,Map<String,Object> replaceJson,String toField,Map<String,String> extraParamMap)
	{
		// This log call sits outside the try and dereferences appId, replaceJson and
		// extraParamMap. A null in any of them throws to the caller instead of returning
		// "Failure".
		LOGGER.log(Level.SEVERE,"triggerEmail called ::: appID {0} ::: templateType ::: {1} :: replaceJSON :: {2,e} email :: {3,e} arg-operation :: {4}", new Object[]{appId.toString(),templateType,replaceJson.toString(),toField,extraParamMap.get("operation")});
		try
		{
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			String appLinkName = mmbi.getApplication(appId).getApplicationLinkName();
			String sharedBy = AuthUtil.getDeveloperScopeId().toString();
			Long clientspaceId=AuthUtil.getScopeId();
			String appName = mmbi.getApplication(appId).getApplicationName();
			String notificationEmail = null;

			// The developer scope ID is the key for the bean lookup here and also selects the
			// persistence used for the branding query below.
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",sharedBy);
			ZCApplication developerApp = devSCBean.getApplication(appLinkName);
			ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			// The contact and account are looked up in the client scope. The contact is passed on
			// as an Optional to the invitation call.
			Optional<Service_Account_Contact> serviceAccountContact=zcserviceClients.getServiceAccountContactbyEmail(clientspaceId,toField);
			Account acc = zcserviceClients.getAccountEntityByScopeZaid(clientspaceId);

			JSONObject mailParams = new JSONObject();

			mailParams = new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(templateType),zcservice,sharedBy).generateContentJSON(false);

			SelectQuery query = new SelectQueryImpl(new Table ("Service_Branding"));
			query.addSelectColumn(new Column("Service_Branding", "SERVICE_ID"));
			query.addSelectColumn(new Column("Service_Branding", "EMAIL_ID"));
			query.setCriteria(ZCCriteria.get(new Column("Service_Branding", "SERVICE_ID"), zcservice.getServiceId(), 0));

			// The branding row for the service supplies the sender address. A missing EMAIL_ID
			// value makes toString throw, and the method returns "Failure".
			DataObject dobj = ZohoCreatorUtil.getPersistence(sharedBy).get(query);
			Row serviceBranding = dobj.getRow("Service_Branding");
			notificationEmail = serviceBranding.get("EMAIL_ID").toString();

			if (ServiceConstants.EmailTemplateType.ORG_USER_INVITE.getStringValue().equals(templateType))
			{
				if(ZohoOneUtil.getCurrentZohoOneOrg() == null)
				{
					LOGGER.log(Level.SEVERE, "Inside Org User Invite");
					String templatemessage = ServiceCreatorUtils.replaceLinkFieldValues(mailParams.get("message").toString());
					ZohoCreatorBean zohoCreatorclientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientspaceId.toString());
					// The client space's super admin is resolved to a user ID. That user's name
					// fills the ${Platform.ADMINISTRATOR} placeholder.
					Long superAdminzuid=zohoCreatorclientBean.getSuperAdminZuid();
					Long adminUserId = zohoCreatorclientBean.getUserIdFromZuid(superAdminzuid);
					String adminName = AppCreatorAuthUtil.getUserName(adminUserId);

					CreatorUser user = CreatorIAMUtil.getUserByEmailId(toField);

					String fullName = toField.substring(0, toField.indexOf("@"));
					Long zuid = null;
					if(user != null){
						zuid = user.getZuid();
						fullName = user.getFullName();
					}

					HashMap<String,Object> mailDetails = new HashMap<>();
					mailDetails.put("${User.EMAIL_ID}", toField);
					mailDetails.put("${User.FULL_NAME}", fullName);
					mailDetails.put("${User.COMPANY_NAME}", acc.getName());
					mailDetails.put("${User.PROFILE}", OrgUtil.getProfileForUserName(toField, appId, false));
					mailDetails.put("${Platform.ADMINISTRATOR}", adminName);
					// replaceJson is merged last, so a caller value for an existing placeholder
					// such as ${User.FULL_NAME} overrides the computed default.
					mailDetails.putAll(replaceJson);

					// Replaces each placeholder present in the message. Values are cast to String,
					// so a non-String value in replaceJson throws and the method returns
					// "Failure".
					for(String field : mailDetails.keySet())
					{
						int index = templatemessage.indexOf(field);
						while(index != -1)
						{
							String fieldValue = (String)mailDetails.get(field);
							templatemessage = templatemessage.replace(field,fieldValue);
							index = templatemessage.indexOf(field);
						}
					}
					mailParams.put("message",templatemessage);
					LOGGER.log(Level.INFO,"message content :: ".concat(templatemessage));
					// Both this log line and the invitation call read the request held in
					// SecurityUtil.CURRENT_REQUEST. That request must be set for the calling
					// thread.
					LOGGER.log(Level.SEVERE,"Server Name :: ".concat(((HttpServletRequest)SecurityUtil.CURRENT_REQUEST.get()).getServerName()));
					LOGGER.log(Level.SEVERE," Email :: {0,e}",new Object[]{toField});
					LOGGER.log(Level.SEVERE,"ZUID :: {0}",(zuid !=null ? zuid : "null"));
					String superAdminZuidString = superAdminzuid != null ? superAdminzuid.toString() : null;

					ServiceCreatorUtils.sendZohoServiceInvitation((HttpServletRequest) SecurityUtil.CURRENT_REQUEST.get(),toField, zuid, mailParams, notificationEmail, clientspaceId.toString(),extraParamMap.get("operation"),serviceAccountContact );
					LOGGER.log(Level.SEVERE, "After zoho mail trigger...");
					return "Success";
				}
				else{
					return "Success";
				}
			}
			else
			{
				return "Success";
			}
		}
		catch(IAMException iamEx)
		{
			// An IAM error with code Z112 returns the exception's message to the caller. Any other
			// IAM error returns "Failure".
			if("Z112".equals(iamEx.getErrorCode()))
				return iamEx.getMessage();
			else
				return "Failure";
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Error while triggering the email",ex);
			return "Failure";
		}
	}

	/**
	 * Reports, as String values, whether the email belongs to a user of this org and what that
	 * user's state is in MyUsers and IAM. Returns a single Error entry when no row matches or any
	 * step fails.
	 */
	public Map<String, String> getUserInfo(String email)
	{
		Map<String, String> userInfoMap = new HashMap<>();
		try{
			int[] roles = new int[]{ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()};
			SelectQuery muQuery = new SelectQueryImpl(new Table ("MyUsers"));
			muQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			muQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			muQuery.addSelectColumn(new Column("MyUsers", "ROLE"));
			muQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
			muQuery.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));
			muQuery.addSelectColumn(new Column("MyUsers", "STATUS"));
			Criteria muCri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), email, 0);
			// The email criterion is combined with a criterion on ROLE over the roles array built
			// above.
			muCri = muCri.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), roles, 8));
			muQuery.setCriteria(muCri);
			DataObject muDobj = AppCreatorUtil.getPersistence().get(muQuery);
			// getRow yields one row. The remaining values all come from that row's ZUID.
			Row muRow = muDobj.getRow("MyUsers");
			if(muRow != null){
				CreatorUser user = CreatorIAMUtil.getUserByZuid((Long)muRow.get("ZUID"));
				// Membership is checked for that ZUID, for the org type constant shown, in the
				// application's space. A null member is reported as text rather than "false".
				ServiceOrgMember serviceOrgMember = IAMProxy.getInstance().getServiceOrgAPI().getMember(AccountsConstants.OrgType.BOOKINGS.getType(), (MetaManagerBeanImpl.getInstance()).getZohoSpaceId(), (Long)muRow.get("ZUID"));
				userInfoMap.put("Zuid", ((Long)muRow.get("ZUID")).toString());
				userInfoMap.put("ConfirmationStatus", (String)muRow.get("CONFIRMATION_STATUS"));
				userInfoMap.put("myUsersStatus", (String)muRow.get("STATUS"));
				userInfoMap.put("IsIamEntryPresent", user != null ? "true": "false");
				userInfoMap.put("IsZOUser", ZohoOneUtil.getCurrentZohoOneOrg() != null ? "true" : "false");
				// When the IAM user exists, a user status of 1 is reported as "true" and any other
				// status as "false". When the user is missing, the explanatory text is returned
				// instead.
				userInfoMap.put("IsEnabledInIAM", user != null ? (user.getUserStatus() == 1 ? "true" : "false") : "Entry does not exist in IAM");
				userInfoMap.put("EmailInIAM", user != null ? user.getPrimaryEmail() : "Entry does not exist in IAM");
				userInfoMap.put("IsBookingsEnabledInIAM",serviceOrgMember != null ? (serviceOrgMember.getUserStatus()==1 ?"true" : "false") : "IAM Entry does not exist in Bookings");
			}
			else
			{
				userInfoMap.put("Error", "This user is not in your org");
			}
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error in getting user info", ex);
			userInfoMap.put("Error", "Error occurred");
		}
		return userInfoMap;
	}

	public String changeDateTime(Long appId, String timeZone, String dateFormat, Boolean is24HrFormat)
	{
		// Delegates with an empty schedule list, so only the application settings path changes and
		// no workflow link names are supplied.
		return changeDateTime(appId, timeZone, dateFormat, is24HrFormat, new ArrayList<>());
	}

	/**
	 * Saves new date-time settings, then moves matching schedules to the new timezone. The
	 * settings are committed before the schedule step, so a later failure returns "Failure" with
	 * the settings already saved.
	 */
	public String changeDateTime(Long appId, String timeZone, String dateFormat, Boolean is24HrFormat, List schedules)
	{
		try
		{
			ZCApplication app = (MetaManagerBeanImpl.getInstance()).getApplication(appId);
			DelugeAppBean appBean = new DelugeAppBean(AppCreatorUtil.getZohoSpaceId());
			appBean.setUpdate(true);
			appBean.setAppLinkName(app.getApplicationLinkName());
			appBean.setAppID(appId);
			appBean.setTimeZone(timeZone);
			appBean.setDateFormat(dateFormat);
			appBean.setIs24HrFormat(is24HrFormat);
			Application application = new Application(appBean);
			application.updateDateTimeSettings();
			application.commitAppToDB();

			// Updates the modified time of the page components, keyed by the app's link name,
			// right after the new settings are committed.
			ZohoCreatorUtil.updateModifiedTimeForPageComp(app.getApplicationLinkName());

			SelectQuery scheduleQry = new SelectQueryImpl(new Table("App_Workflows"));
			scheduleQry.addJoin(new Join("App_Workflows","App_Workflow_Form_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));

			scheduleQry.addSelectColumn(new Column("App_Workflows","WORKFLOW_ID"));
			scheduleQry.addSelectColumn(new Column("App_Workflows","APPLICATION_ID"));
			scheduleQry.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_EVENT_ID"));
			scheduleQry.addSelectColumn(new Column("App_Workflow_Form_Events","TIMEZONE"));
			scheduleQry.addSelectColumn(new Column("App_Workflow_Form_Events","WORKFLOW_ID"));

			// Selects workflows whose LINK_NAME is in the schedules list, limited to this
			// application. The joined form events supply the TIMEZONE that is compared below.
			Criteria criteria = ZCCriteria.get(new Column("App_Workflows","LINK_NAME"), schedules.toArray(), 8);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Workflows","APPLICATION_ID"), appId, 0));

			scheduleQry.setCriteria(criteria);

			Persistence pers = ZohoCreatorUtil.getPersistence(AppCreatorUtil.getZohoSpaceId().toString());
			DataObject scheduleDobj = pers.get(scheduleQry);
			Iterator<Row> formEventRows = scheduleDobj.getRows("App_Workflow_Form_Events");
			while(formEventRows.hasNext())
			{
				Row formEventRow = formEventRows.next();
				String existingTimeZone = (String) formEventRow.get("TIMEZONE");
				// The comparison ignores case, so "UTC" against "utc" counts as unchanged and that
				// workflow's schedules are not rebuilt. A null timeZone throws here and the method
				// returns "Failure".
				if(!timeZone.equalsIgnoreCase(existingTimeZone))
				{
					Long workflowId = (Long) formEventRow.get("WORKFLOW_ID");
					formEventRow.set("TIMEZONE",timeZone);
					scheduleDobj.updateRow(formEventRow);
					// Schedules are rebuilt only for workflows whose timezone changed, one
					// ScheduleJobProcessor per changed form event row.
					ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflowId);
					schedJobProcessor.updateSchedules();
				}
			}

			// All changed form event rows are written together in a single update after the loop.
			pers.update(scheduleDobj);
			return "Success";
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return "Failure";
		}
	}

	@Override
	public Map<String, String> getTransactionDetails(Long hostedPageId)
	{
		Map<String, String> transactionDetails = new HashMap<>();
		try
		{
			if(hostedPageId != null && !"".equals(hostedPageId))
			{
				TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().getTransactionDetails(hostedPageId.toString());
				if (transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
				{
					transactionDetails.put("transaction_status", transactionInfo.getTransactionStatus());
				}
				if (transactionInfo.getTransactionDataJson() != null)
				{
					transactionDetails.put("data", transactionInfo.getTransactionDataJson().toString());
				}
				if (StringUtils.isNotEmpty(transactionInfo.getMessage()))
				{
					transactionDetails.put("message", transactionInfo.getMessage());
				}
			}
		}catch(ResourceException resourceException){
			transactionDetails.put("message", resourceException.getErrorResponse());
		}catch (Exception ex){
			LOGGER.log(Level.SEVERE, "Error in getting transaction details - " + ex.getMessage(), ex);
		}
		return transactionDetails;
	}

	@Override
	@Deprecated
	public Map<String, String> revokeConnection(String connectionName, String accessScope)
	{
		return null;
	}

	@Override
	public String getNotificationMailID(Long appId, String scopeId) throws Exception
	{
		// scopeId must be a decimal number, since a non-numeric value makes parseLong throw to the
		// caller.
		Long scopeID = Long.parseLong(scopeId);
		return GeneralSettingsUtil.getNotificationMailId(scopeID,appId);
	}

	@SuppressWarnings({"rawtypes", "SuspiciousMethodCalls"})
	@Override
	public Map<Object, Object> getRecordIds(String formName, String criteriaString,Map configMap,ExecutionReferencer reference) throws Exception
	{
		if(!reference.getSymbolTable().hasForm(formName))
			throw ExecutionException.getInstance(114, "InvalidFormName", "Form <b>{0}</b> does not exist in this application", -1);
		NView refNView = reference.getSymbolTable().getNView(formName);
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(reference.getSymbolTable().getAppID());
		DelugeAppBean appBean = BeanCreationUtil.getAppBean(reference.getClientInterface().getScopeId().toString(), app);
		FormBean formBean = appBean.getFormBean(refNView.getFormID());
		FieldCriteria fieldCriteria = null;
		QueryFormer qryFormer;
		try
		{
			// Conversion, parsing, analysis and evaluation must succeed in this order. Any failure
			// among them is rethrown as the InvalidCriteria error, and the original exception is
			// logged.
			String script = DelugeScriptHandler.convertToDelugeCriteriaString(criteriaString, formBean, new ArrayList<>());
			CommonTree criteriaTree = ParserUtil.parseCriteria(script);
			WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(reference);
			analyze.analyzeCriteria(refNView, criteriaTree);
			fieldCriteria = reference.getExprEvaluator().getCPACriteria(refNView,criteriaTree, false);
			qryFormer = new QueryFormer(QueryFormer.QueryType.SELECT,refNView.getFormID());
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error while parsing criteria",e);
			throw ExecutionException.getInstance(105, "InvalidCriteria", "improper criteria string provided", -1);
		}
		if(configMap != null && !configMap.isEmpty())
		{
			try
			{
				Object startIdxObj = configMap.get("start_index");
				Object recordsCountObj = configMap.get("records_count");
				// start_index and records_count must both be Long. Integer values, for example,
				// are ignored and the default range applies.
				if(startIdxObj instanceof Long && recordsCountObj instanceof Long)
				{
					int startIdx = ((Long)startIdxObj).intValue();
					int recordsCount = ((Long)recordsCountObj).intValue();
					// Counts of 5000 or more are ignored. For example, start 100 with count 200
					// sets (100, 200), but count 6000 falls through to the (0, 5000) default
					// below.
					if(recordsCount<5000)
						qryFormer.setRange(startIdx,recordsCount);
				}
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Error while setting range", e);
			}
			try
			{
				Object sortFieldObj = configMap.get("sort_field");
				if(sortFieldObj != null)
				{
					boolean isAsc = true;
					// sort_field is either a map from field name to ascending flag or a single
					// field name with a separate asc key. With a map, each entry is added as a
					// sort in the map's iteration order.
					if(sortFieldObj instanceof Map)
					{
						for (Object o : ((Map) sortFieldObj).entrySet())
						{
							Map.Entry<String, String> entry = (Map.Entry<String, String>) o;
							String sortField = entry.getKey();
							Object ascObj = entry.getValue();
							// parseBoolean returns true only for "true" in any case, so a value
							// such as "yes" sorts descending. A null value throws, and the
							// remaining sorts are skipped.
							isAsc = Boolean.parseBoolean(ascObj.toString());
							qryFormer.setSort(refNView.getNViewCompDetail(sortField).getComponentID(), isAsc);
						}
					}
					else
					{
						Object ascObj = configMap.get("asc");
						if (ascObj != null)
						{
							isAsc = Boolean.parseBoolean(ascObj.toString());
						}
						String sortField = sortFieldObj.toString();
						// With a single field name, the direction is ascending unless asc is
						// given. A field that fails to resolve is logged and the query runs
						// unsorted.
						qryFormer.setSort(refNView.getNViewCompDetail(sortField).getComponentID(), isAsc);
					}
				}
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Error while setting sort", e);
			}
		}
		// Caps every query at 5000 rows when no valid range was set.
		if(!qryFormer.hasRange())
		{
			qryFormer.setRange(0,5000);
		}
		Map<Object,Object> response = new HashMap<>();
		response.put("recordIDs",reference.getDatasource().getRecordValues(qryFormer,fieldCriteria));
		return response;
	}

	@Override
	public Object getVariableValue(long appId, String fullVariableName, SpecialVariableFactory specialVariableFactory) {
		try
		{
			Long spaceId =AppCreatorUtil.getZohoSpaceId();
			if(DevZoneWorkspaceUtil.isC6DevZoneAccount(spaceId)){
				Long variableId = AppVariableUtil.getVarIdFromName(appId,fullVariableName);
				return specialVariableFactory.hasSpecialVariable(variableId) ? specialVariableFactory.getSpecialVariable(variableId).getSpecialValue() : AppVariableUtil.getApplicationVariableById(variableId).getSpecialValue();
			}
			else if(DevZoneWorkspaceUtil.isCustomSolutionClientSpace(spaceId))
			{
				Pair<Long, Long> devAppIdVsSpaceId = PackageUtil.getDeveloperAppIdVsSpaceId(appId);
				if (devAppIdVsSpaceId != null && devAppIdVsSpaceId.getRight() != null) {
					String developerDataSpaceName = devAppIdVsSpaceId.getRight().toString();
					// The lookup runs through MangoBean.newBiter keyed by the developer space ID
					// string. spaceId is effectively final, so the lambda can capture it.
					return MangoBean.newBiter(developerDataSpaceName).sourBite((LuckyLambdas.ThrowingSupplier) () -> {
                        long serviceAppId = SolutionClientsUtil.getServiceAppIdByClientSpaceId(spaceId);
                        return AppVariableUtil.getVariablesForExec(serviceAppId,fullVariableName);
                    });
				}
			}
		}
		catch (Exception e){
			LOGGER.log(Level.SEVERE, "Error while fetching variable value for appId: "+ appId, e);
			return null;
		}
		return null;
	}

	@Override
	public Map<String, String> removeUserFromOrg(String email)
	{
		return OrgUtil.deleteOrgUser(email);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List getWorkingHourTimeStamp(Map<String, Object> timingmap, Long fromDateTimestamp, Long toDateTimestamp, Long interval)
	{
		List<String> result = new ArrayList<>();

		try
		{
			// Resolve working hours timezone (use systemDefault as fallback).
			String workingHoursTz = timingmap.containsKey("time_zone")
					? timingmap.get("time_zone").toString()
					: ZoneId.systemDefault().getId();
			ZoneId workingHoursTimezone = ZoneId.of(workingHoursTz);

			// Convert epoch millis to ZonedDateTime in workingHoursTimezone.
			ZonedDateTime fromZdt = Instant.ofEpochMilli(fromDateTimestamp).atZone(workingHoursTimezone);
			ZonedDateTime toZdt = Instant.ofEpochMilli(toDateTimestamp).atZone(workingHoursTimezone);

			// Walk day-by-day within the range.
			LocalDate fromDate = fromZdt.toLocalDate();
			LocalDate toDate = toZdt.toLocalDate();

			// toDate is inclusive. A range ending exactly at midnight still visits that date, and
			// the overlap check below then drops its slots.
			for (LocalDate currentDate = fromDate; !currentDate.isAfter(toDate); currentDate = currentDate.plusDays(1))
			{
				String dayName = currentDate.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);

				// Keys must match the full English day name exactly, such as "Monday". Days
				// without a key have no working hours.
				if (!timingmap.containsKey(dayName))
				{
					continue;
				}

				JSONArray timings = toJSONArray(timingmap.get(dayName));

				for (int i = 0; i < timings.length(); i++)
				{
					JSONObject slot = timings.getJSONObject(i);
					String fromStr = slot.getString("FROM");
					String toStr = slot.getString("TO");

					// Parse time in the working-hours timezone directly.
					ZonedDateTime slotFrom = parseTimeInZone(currentDate, fromStr, workingHoursTimezone);
					ZonedDateTime slotTo = parseTimeInZone(currentDate, toStr, workingHoursTimezone);

					// Handle midnight rollover: if slot ends at 00:00, advance to next day.
					if (slotTo.toLocalTime().equals(LocalTime.MIDNIGHT))
					{
						slotTo = slotTo.plusDays(1);
					}

					// Compare in epoch milliseconds.
					long slotFromEpoch = slotFrom.toInstant().toEpochMilli();
					long slotToEpoch = slotTo.toInstant().toEpochMilli();

					// Range overlap check.
					if (slotFromEpoch >= toDateTimestamp || slotToEpoch <= fromDateTimestamp)
					{
						continue;
					}

					// Calculate effective overlap.
					long effectiveFrom = Math.max(slotFromEpoch, fromDateTimestamp);
					long effectiveTo = Math.min(slotToEpoch, toDateTimestamp);

					// Generate time slots within the effective range.
					List<String> dayTimeStamps = generateTimeSlots(effectiveFrom, effectiveTo, interval);
					result.addAll(dayTimeStamps);
				}
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ZB_ERROR] getWorkingHourTimeStamp Error in getWorkingHourTimeStamp", e);
		}

		return result;
	}

	@Override
	public List getInBetweenTimeStamp(Long fromMilliseconds, Long toMilliseconds, Long interval)
	{
		return generateTimeSlots(fromMilliseconds, toMilliseconds, interval);
	}

	/**
	 * Generates a list of epoch millisecond timestamps at fixed intervals
	 * within the given range [fromEpochMillis, toEpochMillis).
	 */
	private List<String> generateTimeSlots(long fromEpochMillis, long toEpochMillis, long intervalMinutes)
	{
		List<String> slots = new ArrayList<>();

		if (intervalMinutes <= 0)
		{
			LOGGER.log(Level.WARNING, "[ZB_ERROR] Invalid interval: {0}. Must be > 0.", intervalMinutes);
			return slots;
		}

		if (fromEpochMillis >= toEpochMillis)
		{
			return slots;
		}

		// Converts minutes to milliseconds, so 15 becomes 900,000. For example, from 0 to
		// 3,600,000 then yields 0, 900000, 1800000 and 2700000.
		long intervalMillis = intervalMinutes * 60 * 1000;

		for (long current = fromEpochMillis; current < toEpochMillis; current += intervalMillis)
		{
			slots.add(String.valueOf(current));
		}

		return slots;
	}

	/** Parse a time string like "9:00 AM" or "15:30" at a specific date in a timezone. */
	private ZonedDateTime parseTimeInZone(LocalDate date, String timeStr, ZoneId zoneId)
	{
		// Trimming lets " 9:00 AM " parse. A string that fits neither formatter throws a
		// DateTimeParseException. That exception is caught in getWorkingHourTimeStamp and stops
		// the whole calculation there.
		timeStr = timeStr.trim();
		LocalTime time;
		if (AM_PM_PATTERN.matcher(timeStr).matches())
		{
			time = LocalTime.parse(timeStr, AM_PM_FORMATTER);
		}
		else
		{
			time = LocalTime.parse(timeStr, MILITARY_FORMATTER);
		}

		return ZonedDateTime.of(date, time, zoneId);
	}

	/** Convert a Map value (JSONArray, List, String or other) to JSONArray. */
	private JSONArray toJSONArray(Object obj)
	{
		if (obj instanceof JSONArray)
		{
			return (JSONArray) obj;
		}
		if (obj instanceof List)
		{
			return new JSONArray((List<?>) obj);
		}
		if (obj instanceof String)
		{
			return new JSONArray((String) obj);
		}
		return new JSONArray(obj.toString());
	}
}
