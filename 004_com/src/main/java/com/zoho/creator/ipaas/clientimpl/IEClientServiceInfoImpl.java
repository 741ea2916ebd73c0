/*
 * Connects the integration engine's client interface to the host application. Its methods look up
 * the current request, login user, account or application through platform singletons, then either
 * answer directly or hand off to utility classes. The work covers connection and connector lookups
 * and revocation, notification settings and scheduled push messages, payment pages, transactions
 * and default gateways, invite e-mails, app date-time settings and connector logo storage. Many
 * methods catch their own exceptions and report the outcome through a returned map or a
 * "Success"/"Failure" string, while others let exceptions propagate. There is no shared mutable
 * state: the context comes from per-request holders such as SecurityUtil.getCurrentRequest and
 * AuthUtil.variables, so several methods return null or take their error branch when called
 * outside a request or login.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.executionlimit.TaskDetails;
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.payment.TransactionInfo;
import com.zoho.creator.iengine.dto.payment.TransactionRequestInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.datasource.ModuleProcessor;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.limit.TaskDetailsImpl;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pushnotification.PushNotifier;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;
import com.zoho.zohoone.ZohoOneUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only constants and a logger, so one instance can serve every caller. Each method reads the
 * context it needs at call time instead of keeping it in fields.
 */
public class IEClientServiceInfoImpl implements IEClientServiceInfo {

	private static final Logger LOGGER = Logger.getLogger(IEClientServiceInfoImpl.class.getName());
	/**
	 * Returned by the e-mail overload of notifyUsers, and compared in revokeConnection so that a
	 * running status can be overwritten only while it is still "success".
	 */
	private static final String SUCCESS = "success";
	private static final String ERROR = "error";

	/**
	 * Always answers false, so this implementation routes no service link name to an integrator.
	 */
	public boolean routeToIntegrator(String serviceLinkName) throws Exception {
		return false;
	}

	/**
	 * Builds an absolute callback URL from the current request's URL prefix, and returns null when
	 * no request is bound. On the platform the path is forced to the access-token page, which then
	 * never equals the OAuth callback path, so the request's own server name is used. Only the
	 * OAuth callback path on a non-platform setup gets the configured creator domain.
	 */
	public String getRedirectUrl(String callbackUrl) {
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		if (request != null) {
			String domainName;
			if (AuthUtil.isPlatform()) {
				callbackUrl = "/userhome/integration/accessToken.jsp";
			}
			if (("/integration/oauth/callback").equalsIgnoreCase(callbackUrl)) {
				// In the "dev" setup the rebranded server name is used whole. Elsewhere "creator"
				// is prefixed to the rebranded suffix, so a suffix of ".example.com" yields the
				// host "creator.example.com".
				if (DataModelConstants.ZC_SETUPNAME.equals("dev")) {
					domainName = BusinessUtil.getRebrandValForKey("creatorservername");
				} else {
					domainName = "creator" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
				}
				return AppCreatorUtil.getUrlPrefix(true, request) + domainName + callbackUrl;
			}
			return AppCreatorUtil.getUrlPrefix(true, request) + request.getServerName() + callbackUrl;
		}
		return null;
	}

	/**
	 * Decides whether the current user may use an auth key for a space id, which is the zuid of
	 * the sharing account. With no current user the answer is false. A non-empty spaceId must
	 * parse as a long, or NumberFormatException propagates. The sharing account qualifies through
	 * any of its four account-usage flags. Failing that, or when spaceId is empty, the login user
	 * must be a super admin. If no ZCUsers record exists for the id, the result stays false and
	 * the super-admin check is skipped.
	 */
	public boolean permitAuthKey(String spaceId) throws Exception {
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		boolean isAdminUser = false;
		Long loginUserZUID = null;

		if (user != null) {
			loginUserZUID = user.getZUID();

			LOGGER.log(Level.SEVERE,
					"permitAuthKey :: CONNECTION DEBUG STATEMENT :: "
					+ "checking if request is for Creator Account :: sharedByStr  "
					+ ":: {0}: loginUserZUID :: {1}",
					new Object[] { spaceId, loginUserZUID });

			if (StringUtils.isNotEmpty(spaceId)) {
				Long sharedBy = Long.parseLong(spaceId);
				PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
				ZCUsers users = bean.getZCUsersByZuid(sharedBy);

				LOGGER.log(Level.SEVERE,
						"permitAuthKey :: CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account "
						+ ":: sharedBy :: {0}  loginUserZUID :: {1}",
						new Object[] { sharedBy, loginUserZUID });

				if (users != null) {
					isAdminUser = users.isAccountUsedByCRMPlatform() || users.isAccountUsedByCRM()
							|| users.isAccountUsedBySupport() || users.isAccountUsedByCRMSandBox();

					if (!isAdminUser) {
						isAdminUser = isSuperAdmin(loginUserZUID);
						LOGGER.log(Level.SEVERE, "permitAuthKey :: CONNECTION DEBUG STATEMENT "
								+ ":: sharedBy :: {0} loginUserZUID :: {1}  isAdminUser :: {2}",
								new Object[] { sharedBy, loginUserZUID, isAdminUser });
					}
				}
			} else {
				isAdminUser = isSuperAdmin(loginUserZUID);

				LOGGER.log(Level.SEVERE, "permitAuthKey :: CONNECTION DEBUG STATEMENT "
						+ ":: sharedBy is Empty : loginUserZUID :: {0}  isAdminUser :: {1}",
						new Object[] { loginUserZUID, isAdminUser });
			}
		}
		return isAdminUser;
	}

	private boolean isSuperAdmin(Long loginUserZUID) throws Exception {
		return ZCAccountUsers.getInstance().isSuperAdmin(loginUserZUID, true);
	}

	public boolean isResponseRestrictionRemovedEnabled() {
		return FeatureUtil.isFeatureEnabled(153);
	}

	@Override
	public TaskDetails getTaskExecutionObj(int taskType, Long timeInMillis, Integer appType) {
		return new TaskDetailsImpl(taskType, timeInMillis, appType);
	}

	@Override
	public long getPlanWorkflowLimit() {
		return ZCPlanMeta.getInstance().getMaxLimit(Limit.WORKFLOW_STATEMENTS);
	}

	@Override
	public void validateEmailAddress(List<String> emailList) {
		for (Iterator<String> emailItr = emailList.iterator(); emailItr.hasNext();) {
			String email = emailItr.next();
			if (email != null && !"".equals(email)) {
				String domain = ServiceDetailsImpl.getInstance().getMailDomain(email);
				boolean restrictExternalDomain = DataModelConstants.ZC_SETUPNAME.equals("local")
						|| DataModelConstants.ZC_SETUPNAME.equals("dev");
				if (restrictExternalDomain) {
					if (!SendMailUtil.isLocalDomains(domain)) {
						emailItr.remove();
					}
				}
			}

		}

	}

	public boolean isPlatform() {
		return AuthUtil.isPlatform();
	}

	public String getIAMUrl() {
		return "https://accounts" + ServiceDetailsImpl.getInstance().getCreatorDomain();
	}

	public boolean isOnPremiseVersion() {
		return ZohoCreatorUtil.IS_ONPREMISE;
	}

	/**
	 * Queues push notifications rather than sending them. When push notifications are enabled for
	 * the app, it gathers the account owner's zuid, name and e-mail and the sender identity, then
	 * schedules one PushNotificationTask that carries every recipient together with the record's
	 * form, view and record ids. When they are disabled it only logs. The view named by
	 * viewLinkName and its base form are dereferenced without checks.
	 */
	public void sendPushMessage(List senderList, String message, String viewLinkName, long recordId, String title,
			Long appid) throws Exception {
		if (WorkflowUtil.isNotificationEnabled(appid, NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAccount account = mmbi.getAccount();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			ZCApplication app = mmbi.getApplication(appid);
			Long adminUserZuid = account.getZohoSpaceId();
			Long userId = zcAccountUsers.getUserIdFromZuid(adminUserZuid);
			String sharedByDisp = zcAccountUsers.getUserName(userId);
			String adminEmail = zcAccountUsers.getEmailFromZuid(adminUserZuid);
			String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
			String loginUserID = AppCreatorUtil.getLoginUserEmail();
			// without a login user, the admin stands in as sender
			String loginUserName = loginUserZuid != null
					? zcAccountUsers.getUserNameFromZuid(Long.parseLong(loginUserZuid))
					: sharedByDisp;
			// The login e-mail gets the same fallback as the name above, so with no login user
			// both LOGIN_USER_EMAIL and LOGIN_USER_DISP describe the account owner.
			if (loginUserZuid == null) {
				loginUserID = adminEmail;
			}
			ZCView view = app.getView(viewLinkName);
			ZCForm form = view.getBaseForm();
			// An empty sender list schedules nothing. Every input is added to the SystemScheduler
			// instance before create() is called with the task name, class and run time.
			if (senderList.size() > 0) {
				// The task runs 5000 ms, that is five seconds, after this call.
				Long execTime = System.currentTimeMillis() + 5000L;
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
				// Each recipient becomes its own input keyed by position: three senders give
				// DELUGE_TASK_0, DELUGE_TASK_1 and DELUGE_TASK_2, and NOTIFICATION_COUNT below is
				// then 3.
				for (int i = 0; i < senderList.size(); i++) {
					zcSystemSchedule.addScheduleInput("DELUGE_TASK_" + i, "STRING", senderList.get(i).toString());
				}
				zcSystemSchedule.addScheduleInput("FORM_ID", "LONG",
						String.valueOf(form.getFormId()));
				zcSystemSchedule.addScheduleInput("VIEW_ID", "LONG",
						String.valueOf(view.getViewId()));
				zcSystemSchedule.addScheduleInput("RECORD_ID", "LONG", String.valueOf(recordId));
				zcSystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", String.valueOf(adminUserZuid));
				zcSystemSchedule.addScheduleInput("SHAREDBY_DISP", "STRING", sharedByDisp);
				zcSystemSchedule.addScheduleInput("ADMIN_USER_EMAIL", "STRING", adminEmail);
				zcSystemSchedule.addScheduleInput("NOTIFICATION_COUNT", "INT", String.valueOf(senderList.size()));
				zcSystemSchedule.addScheduleInput("MESSAGE", "STRING", message);
				zcSystemSchedule.addScheduleInput("TITLE", "STRING", title);
				zcSystemSchedule.addScheduleInput("LOGIN_USER_EMAIL", "STRING", loginUserID);
				zcSystemSchedule.addScheduleInput("LOGIN_USER_DISP", "STRING", loginUserName);
				zcSystemSchedule.create("PushNotificationTask", "com.zoho.creator.task.PushNotificationTask",
						execTime);
			}
		} else {
			LOGGER.log(Level.SEVERE, "Notifications Disabled for the application :: {0}", new Object[] { appid });
		}

	}

	/**
	 * Decides whether outbound calls to a URL go through the proxy. Off-premise the answer is
	 * always true. On-premise, a host listed in the server property proxyDisabledFor gets false.
	 * Every other host gets the boolean value of the setProxyValue property.
	 */
	public boolean isProxyEnabledFor(String url) {
		if (!ZohoCreatorUtil.IS_ONPREMISE) {
			// outside on-premise, the proxy is used for all urls
			return true;
		}
		String proxyHost = null;
		try {
			URI uri = new URI(url);
			String domain = uri.getHost();
			domain = domain.startsWith("www.") ? domain.substring(4) : domain;
			proxyHost = IEClientFactory.getInstance().getClientProperties().getServerProperty("proxyDisabledFor");
			for (String host : proxyHost.split(",")) {
				if (host.trim().equals(domain)) {
					return false;
				}
			}
		} catch (Exception e) {
			// Any failure here is only logged and the decision falls through to setProxyValue.
			// This covers an unparsable URL, a URL without a host, and a missing proxyDisabledFor
			// property, which makes split throw.
			LOGGER.log(Level.SEVERE, "Checking proxy error");
		}
		// Boolean.parseBoolean gives false for null or any text other than "true" in any case, so
		// an unset setProxyValue means no proxy.
		return Boolean.parseBoolean(
				IEClientFactory.getInstance().getClientProperties().getServerProperty("setProxyValue"));
	}

	// Extracts the path following "/image/" from an <img src> tag
	private String getActualFilepath(String filepath) {
		try {
			String prefix1 = "<img src";
			// Trace for '<p><img src="/x/image/a/b.png">': cutting at "<img src", then after
			// "/image/", then before the first quote leaves "a/b.png", which is returned as
			// "/a/b.png".
			filepath = filepath.substring(filepath.indexOf(prefix1));
			String matchWord = "/image/";
			filepath = filepath.substring(filepath.indexOf(matchWord) + matchWord.length());
			filepath = filepath.substring(0, filepath.indexOf("\""));
			filepath = "/" + filepath;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while parsing the image file path:::{0} :: {1}",
					new Object[] { filepath, ex });
		}
		return filepath;
	}

	public String getSetupName() {
		return DataModelConstants.ZC_SETUPNAME;
	}

	@Override
	public Object getFromCGCache(String segmentName, Object key) {
		return CCDIUtil.getFromCGCache(segmentName, key);
	}

	@Override
	public void putToCGCache(String segmentName, Object key, Object value) {
		CCDIUtil.putToCGCache(segmentName, key, value);
	}

	@Override
	public String getAdminZuid() {
		return AppCreatorUtil.getOwnerZuid().toString();
	}

	@Override
	public void updateFileCnt(String zuid, Long fileSize) throws Exception {
		BusinessUtil.checkAndUpdFileAttCnt(zuid, fileSize, true);
	}

	@Override
	public void deleteFiles(String zuid, List<String> files) {
		for (int i = 0; i < files.size(); i++) {
			try {
				CreatorFileAPI.getInstance().deleteFile(files.get(i));
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Error", ex);
			}
		}
	}

	public Boolean triggerCRMWF() {
		return AppScriptUtil.triggerCRMWF.get();
	}

	public List<String> getTasksLinkName(Long serviceVersionId, String moduleApiLinkName,
			boolean includeCreateActionTypeCriteria) throws Exception {
		// The connector's link name is first resolved from the public service version;
		// ConnectorUtil then lists the task link names for that connector and module.
		String linkname = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId).getLinkName();
		return ConnectorUtil.getTasksLinkName(linkname, moduleApiLinkName, includeCreateActionTypeCriteria);
	}

	public String getServiceLinkName(String linkName) throws DataAccessException {
		// The given name is normalised with generateLinkName before the service lookup, so callers
		// may pass the raw name.
		linkName = ConnectorUtil.generateLinkName(linkName);
		return ConnectorUtil.getServiceLinkName(linkName);
	}

	public String getI18nValue(String key, String resource) {
		// The bundle is chosen by the current request's locale, so this needs a bound request;
		// PopulationUtil then reads the key from that bundle.
		ResourceBundle rb = ResourceBundle.getBundle(resource, IAMUtil.getCurrentRequest().getLocale());
		return PopulationUtil.getMessage(rb, key, null);
	}

	@Override
	public boolean isConnectionAvailable(String connectionLinkName) {
		return ConnectionUtil.isConnectionAvailable(connectionLinkName);
	}

	public boolean isConnectionAvailable(Long connectionId) {
		return ConnectionUtil.isConnectionAvailable(connectionId);
	}

	public boolean isConnectionAllowed(Long connectionId, Long appId) {
		return CommonUtil.isConnectionAllowed(connectionId, appId);
	}

	public boolean isDatasourceAllowed(Long serviceModuleId, Long appId) {
		return ModuleUtil.isDatasourceAllowed(serviceModuleId, appId);
	}

	public void writeIntegrationLog(Long applicationId, JSONObject logDetails) throws Exception {
		AppLogsUtil.integrationLog(applicationId, logDetails);
	}

	/**
	 * Builds the checkout webhook URL from the current request's scheme and server name. It
	 * returns null in the "dev" setup and when no request is bound. On the platform the path ends
	 * in bookingsWebhook under the app. Otherwise it targets handleCheckoutWebhook and repeats the
	 * scope id as a query parameter: screen name "s1" and scope 42 give
	 * ".../api/v2/payment/s1/handleCheckoutWebhook?scopeId=42".
	 */
	public String getCheckoutWebhookUrl(String scopeId, String appLinkName) throws Exception {
		if (!DataModelConstants.ZC_SETUPNAME.equals("dev")) {
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			if (request != null) {
				if (isPlatform()) {
					return request.getScheme() + "://" + request.getServerName() + "/service/api/v1/"
							+ SpaceUtil.getScreenNameFromZid(scopeId) + "/" + appLinkName + "/bookingsWebhook";
				} else {
					return request.getScheme() + "://" + request.getServerName() + "/api/v2/payment/"
							+ SpaceUtil.getScreenNameFromZid(scopeId) + "/handleCheckoutWebhook?scopeId=" + scopeId;
				}
			}
		}
		return null;
	}

	@Override
	public Integer getAppBucketType() {
		Integer appBucketType = null;
		try {
			String currentappLinkName = (String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get();
			if (currentappLinkName != null) {
				appBucketType = (MetaManagerBeanImpl.getInstance().getApplication(currentappLinkName)
						.getUsageBucket().getBucketId());

			} else {
				LOGGER.log(Level.SEVERE,
						"IECLIENTSERVICEMPL :: GETAPPBUCKETTYPE : FUNCTIONBEANCONFIG.CURRENT_APP_LINK_NAME IS NULL");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "IEClientServicempl :: Exception occurred ", e);
		}

		return appBucketType;
	}

	@Override
	public boolean isNotificationEnabled(Long appID, String notificationType) throws Exception {
		if (notificationType.equals(NotificationProxySource.NotificationType.MAIL.getStringValue())) {
			return WorkflowUtil.isNotificationEnabled(appID, NotificationProxySource.NotificationType.MAIL);
		} else if (notificationType.equals(NotificationProxySource.NotificationType.SMS.getStringValue())) {
			return WorkflowUtil.isNotificationEnabled(appID, NotificationProxySource.NotificationType.SMS);
		} else if (notificationType.equals(NotificationProxySource.NotificationType.PUSHNOTIFICATION.getStringValue())) {
			return WorkflowUtil.isNotificationEnabled(appID, NotificationProxySource.NotificationType.PUSHNOTIFICATION);
		}
		return Boolean.TRUE;
	}

	@Override
	public boolean isProxyEnabled(Long appID, String notificationType) throws Exception {
		if (notificationType.equals(NotificationProxySource.NotificationType.MAIL.getStringValue())) {
			return WorkflowUtil.isProxyEnabled(appID, NotificationProxySource.NotificationType.MAIL);
		} else if (notificationType.equals(NotificationProxySource.NotificationType.PUSHNOTIFICATION.getStringValue())) {
			return WorkflowUtil.isProxyEnabled(appID, NotificationProxySource.NotificationType.PUSHNOTIFICATION);
		}
		return Boolean.valueOf(false);
	}

	@Override
	public List<String> getProxyValue(Long appID, String notificationType) throws Exception {
		List<String> proxyList = new ArrayList<>();
		if (notificationType.equals(NotificationProxySource.NotificationType.MAIL.getStringValue())) {
			proxyList = WorkflowUtil.getProxyValue(appID, NotificationProxySource.NotificationType.MAIL);
		} else if (notificationType.equals(NotificationProxySource.NotificationType.PUSHNOTIFICATION.getStringValue())) {
			proxyList = WorkflowUtil.getProxyValue(appID, NotificationProxySource.NotificationType.PUSHNOTIFICATION);
		}
		return proxyList;
	}

	public Long createIfNotExist(ConnectionInfo connectionInfo, boolean isSharedUserConnection) throws Exception {
		return ConnectionUtil.createIfNotExist(connectionInfo, isSharedUserConnection);
	}

	public Long getProductionEnvironmentId() {
		return CommonUtil.getProductionEnvironmentId();
	}

	public JSONObject getEnvironments() throws Exception {
		return CommonUtil.getEnvironments();
	}

	/**
	 * String.matches requires the whole URL to match CREATOR_API_REGEX_URL. Only then is the API
	 * chain map returned; any other URL gives null, so callers must null-check before adding
	 * headers.
	 */
	public Map<String, Object> getAdditionalHeaders(String url) {
		LOGGER.log(Level.SEVERE, "::: URL ::: {0} ::: DOMAIN ::: {1} :::",
				new Object[] { url, PropertiesUtil.ZCProperties.getCreatorDomain() });
		if (url.matches(ApiUtil.CREATOR_API_REGEX_URL)) {
			return ApiUtil.getApiChainMap();
		}
		return null;
	}

	/**
	 * From here through deleteUsers every method returns null in this implementation, so callers
	 * must treat null as "no data".
	 */
	public List<Map<String, Object>> getPlatformPlanDetails(Long appId, String name) {
		return null;
	}

	public List<Map<String, Object>> getPlatformFeatureDetails(Long appId) {
		return null;
	}

	public Map<String, Object> getPlatformCurrentAccountDetails(Long appId) {
		return null;
	}

	public List<Map<String, Object>> getPlatformCurrentAccountUserDetails(Long appId, String email) {
		return null;
	}

	public Map<String, Object> addPlatformUser(Long appId, Map<String, Object> dataMap) {
		return null;
	}

	public List<Map<String, Object>> getPlatformCurrentAccountCustomerDetails(Long appId) {
		return null;
	}

	public Map<String, Object> addPlatformCustomer(Long appId, Map<String, Object> dataMap) {
		return null;
	}

	public String setCustomDomain(Long appId, String domainName) {
		return null;
	}

	public String changePortalName(Long appId, String portalname) {
		return null;
	}

	public String removeCustomDomain(Long appId) {
		return null;
	}

	public String updateUsers(Long appId, List<String> emailIds, String profileName) {
		return null;
	}

	public String deleteUsers(Long appId, List<String> emailIds) {
		return null;
	}

	/**
	 * Sends a custom push message to every user of the named profile. Users are resolved to zuids
	 * through the app resource, and the "zcpnotification" flag is set on the caller's map before
	 * each send. Any failure is logged, and the profile name is returned whatever the outcome, so
	 * the return value does not signal success.
	 */
	public String notifyUsers(Long appId, String profileName, Map<String, Object> wmsMap) {
		try {
			LOGGER.log(Level.INFO, "Entering notifyUsers profileName {0} wmsMap {1}", new Object[] { profileName, wmsMap });
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
			ZCAppResource zcresource = zohoCreatorBean.getResource(appId);
			List<String> zuids = new ArrayList<String>();
			Profiles profile = zcresource.getProfileEntity(profileName, 1);
			Set<Long> users = zcresource.getProfileUsers(profile.getProfileId());
			LOGGER.log(Level.SEVERE, "notifyUsers ::: ", users);
			for (Long userID : users) {
				zuids.add(zohoCreatorBean.getMyUserEntity(userID).getZuid().toString());
			}
			LOGGER.log(Level.SEVERE, "notifyUsers ::: ", zuids);
			// The flag is written into the caller's map, so the map must be mutable and the caller
			// sees the added entry afterwards.
			wmsMap.put("zcpnotification", "true");
			PushNotifier notifier = PushNotifier.getInstance();
			for (int i = 0; i < zuids.size(); i++) {
				notifier.sendCustomMessage(zuids.get(i), wmsMap);
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error during notifyUsers {0} {1}", new Object[] { e.getMessage(), e });
		}
		return profileName;
	}

	/**
	 * Resolves each e-mail to a zuid and sends the same custom push message to each one, returning
	 * SUCCESS or ERROR. A failure part-way stops the loop and returns ERROR, but messages already
	 * sent to earlier addresses stay sent.
	 */
	public String notifyUsers(Long appId, List<String> emailIds, Map<String, Object> wmsMap) {
		try {
			wmsMap.put("zcpnotification", "true");
			PushNotifier notifier = PushNotifier.getInstance();
			for (String email : emailIds) {
				Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(email);
				LOGGER.log(Level.SEVERE, "notifyUsers ::: zuid : {0} email id : {1}", new Object[] { zuid, email });
				notifier.sendCustomMessage(zuid.toString(), wmsMap);
			}
			return IEClientServiceInfoImpl.SUCCESS;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error during notifyUsers {0} {1}", new Object[] { ex.getMessage(), ex });
		}
		return IEClientServiceInfoImpl.ERROR;
	}
	
	/**
	 * Creates a one-time hosted payment page for a single line item. The item has quantity 1 and
	 * its amount, description and name come from itemmap. On success the map holds hostedPage and
	 * hostedPageUrl, and a gateway ResourceException yields PMT_ERROR. Any other exception is only
	 * logged and leaves the map empty.
	 */
	public Map<String, String> createPaymentPage(Long appId, Map<String, Object> itemmap) {
		Map<String, String> paymentMap = new HashMap<>();		
		try {
			LOGGER.log(Level.INFO, "Entering getPaymentPage");
			// The amount must be a String: "25.50" becomes 25.5f. A non-string value fails the
			// cast and non-numeric text fails parsing; both end in the generic catch.
			Float totalAmount = Float.valueOf((String)itemmap.get("amount"));
			String itemDesc = (String)itemmap.get("description");
			String itemLabel = (String)itemmap.get("name");
			String itemcallbackurl = (String)itemmap.get("callbackurl");			

			JSONArray itemsArr = new JSONArray();
			JSONObject itemSubObj = new JSONObject();
			itemSubObj.put("amount", totalAmount); 
			itemSubObj.put("description", itemDesc); 
			itemSubObj.put("name", itemLabel);
			itemSubObj.put("quantity", 1);
			itemsArr.put(itemSubObj);						
			// The customer entry is optional. When present, its toString() must be JSON object
			// text, or parsing fails and the map comes back empty.
			JSONObject custInfo = itemmap.get("customer") != null ? new JSONObject(itemmap.get("customer").toString()) : null; 			
			String callbackurl = itemcallbackurl;		
			// The payment-page settings are read as JSON text from an app property and must
			// contain checkoutPageId; String.valueOf turns that value into text whatever its JSON
			// type.
			JSONObject paymentPageConfigJSON = new JSONObject(ApplicationProperties.getAppProperty(null, appId.longValue(), 1612));
			LOGGER.log(Level.SEVERE, "Deluge createPaymentPage - {0}", paymentPageConfigJSON.toString());
			String hostedPageId = String.valueOf(paymentPageConfigJSON.get("checkoutPageId"));						
			TransactionRequestInfo  requestInfo = new TransactionRequestInfo();
			requestInfo.setPaymentType("onetime");
			requestInfo.setPaymentPageId(hostedPageId);
			requestInfo.setCallBackUrl(callbackurl);
			requestInfo.setItemsArray(itemsArr);
			requestInfo.setCustomerObj(custInfo);
			TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().createHostedPage(requestInfo);
			// On a non-success status nothing is added, which gives the same empty map as an
			// unexpected exception.
			if (transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				paymentMap.put("hostedPage", transactionInfo.getHostedPageJson().toString());
				paymentMap.put("hostedPageUrl", transactionInfo.getHostedPageUrl());
			}		
		}catch(ResourceException resourceException) {
			paymentMap.put("PMT_ERROR", resourceException.getErrorResponse());
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error in configuring payment - " + e.getMessage(), e);
		}		
		return paymentMap;
	}	
	
	/**
	 * Looks up the current subscription for this app as seen from the current client space, using
	 * the developer scope that AuthUtil resolves for that space and app. Any failure is logged and
	 * leaves an empty JSON object rather than null.
	 */
	public Object getSubscription(Long appId) {
		JSONObject resultJSON = new JSONObject();
		try {
			String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationLinkName();
			Long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
			LOGGER.log(Level.SEVERE, "getSubscription detail clientSpaceId :: {0}", clientSpaceId);
			Long developerSpaceId =	AuthUtil.getDeveloperScopeId(clientSpaceId, appLinkName);		
			resultJSON = ServicePaymentUtil.getSubscription(appLinkName,developerSpaceId.toString(), clientSpaceId.toString());
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error in getting current subscription detail", e);
		}	
		return resultJSON;
	}

	public List<Map<String, Object>> getPlatformWorkspaces(Long appId, String email) {
		return null;
	}

	public Map<String, Long> getallOrgs(Long appId, Long zuId) {
		return null;
	}
	
	/**
	 * Sends an invite e-mail built from the service's template of the given type. The service
	 * comes from the developer scope's ServiceCreatorBean, and the client account comes from the
	 * current scope id. ORG_USER_INVITE and PORTAL_INVITE send mail; every other type only builds
	 * the template and still returns "Success". Any exception returns "Failure".
	 */
	public String triggerEmail(Long appId, String templateType, Map<String, Object> replaceJson, String email) {
		LOGGER.log(Level.SEVERE, "triggerEmail called ::: appID {0} ::: templateType ::: {1} :: replaceJSON :: {2,e} email :: {3,e}", new Object[] { appId.toString(),templateType,replaceJson.toString(),email });
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			String appLinkName = mmbi.getApplication(appId).getApplicationLinkName();
			String sharedBy = AuthUtil.getDeveloperScopeId().toString();
			Long clientspaceId = AuthUtil.getScopeId();
			ServiceCreatorBean scbean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", sharedBy);
			ZCApplication app = scbean.getApplication(appLinkName);
			ZCService service = scbean.getService(app.getApplicationId());
			ZCServiceClients serviceClients = scbean.getZCServiceClients(service.getServiceId());
			Account account = serviceClients.getAccountEntityByScopeZaid(clientspaceId);
			Long accountId = account.getAccountId();
			JSONObject emailContentMap = new JSONObject();
			// The template content is generated before the type check, so it is built even for
			// types that then send nothing.
			EmailTemplate emailTemplate = new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(templateType), service, sharedBy);
			emailContentMap=emailTemplate.generateContentJSON(false);
			if (ServiceConstants.EmailTemplateType.ORG_USER_INVITE.getStringValue().equals(templateType)) {
				// When the current org lookup returns a value, the invite is skipped and "Success"
				// is returned without sending mail.
				if(ZohoOneUtil.getCurrentZohoOneOrg() != null) {
					return "Success";
				}else {
					LOGGER.log(Level.SEVERE,"Inside Org User Invite");
					String templatemessage = ServiceCreatorUtils.replaceLinkFieldValues(emailContentMap.get("message").toString());
					String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
					ZohoCreatorBean zohocreatorclientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientspaceId.toString());
					Long superadminzuid = zohocreatorclientBean.getSuperAdminZuid();
					Long adminuserId = zohocreatorclientBean.getUserIdFromZuid(superadminzuid);
					String adminName = AppCreatorAuthUtil.getUserName(adminuserId);
					CreatorUser user = CreatorUser.getUserByEmail(email);
					String userName = email.substring(0, email.indexOf("@"));
					Long zuid=null;
					if(user != null) {
						zuid = user.getZUID();
						userName = user.getFullName();
					}					
					HashMap<String, Object> values = new HashMap<String, Object>();
					values.put("${User.EMAIL_ID}", email);
					values.put("${User.FULL_NAME}", userName);
					values.put("${User.COMPANY_NAME}", account.getName());
					values.put("${User.PROFILE}",OrgUtil.getProfileForUserName(email, appId,false));
					values.put("${Platform.ADMINISTRATOR}", adminName);
					// Caller values are added last, so a key present in both maps takes the
					// caller's value; a replaceJson entry for "${User.FULL_NAME}" overrides the
					// looked-up name.
					values.putAll(replaceJson);
					// String.replace swaps every literal occurrence of the placeholder at once,
					// and a null value is written as an empty string.
					for (String key : values.keySet()) {
						int start = templatemessage.indexOf(key);
						while (start != -1) {
							String replacestr = values.get(key) != null ? values.get(key).toString() : "";
							templatemessage = templatemessage.replace(key, replacestr);
							start = templatemessage.indexOf(key);
						}
					}
					emailContentMap.put("message", templatemessage);
					LOGGER.log(Level.INFO, "message content :: ".concat(templatemessage));
					LOGGER.log(Level.SEVERE, "Server Name :: "+((HttpServletRequest) SecurityUtil.CURRENT_REQUEST.get()).getServerName());
					LOGGER.log(Level.SEVERE, " Email :: {0,e}", new Object[]{email});
					LOGGER.log(Level.SEVERE, "ZUID :: {0}", zuid!=null?(Object)zuid:"null");
					// A null super-admin zuid is passed on as null rather than as the text "null".
					String admin_zuid = superadminzuid!=null ?superadminzuid.toString():null;
					ServiceCreatorUtils.sendZohoServiceInvitation(((HttpServletRequest) SecurityUtil.CURRENT_REQUEST.get()).getServerName(), email, zuid, emailContentMap, superAdminEmail,admin_zuid);
					LOGGER.log(Level.SEVERE, "After zoho mail trigger...");
				}
			}else if(ServiceConstants.EmailTemplateType.PORTAL_INVITE.getStringValue().equals(templateType)) {
				// Sender and reply-to are the client account's super-admin e-mail, or the login
				// user's e-mail when no account entity exists for accountId.
				String sender = serviceClients.getAccountEntity(accountId) !=null?serviceClients.getAccountEntity(accountId).getSuperAdminEmail():AuthUtil.variables.get().getLogin().getLoginEmail();
				emailContentMap.put("replyto", sender);
				emailContentMap.put("sender", sender);
				LOGGER.log(Level.SEVERE,"Inside portal invite check...");
				String templatemessage = ClientPortalUtil.replaceLinkFieldValues(emailContentMap.get("message").toString());
				DataObject dob = ClientPortalUtil.getCustomerPortalDobj(appLinkName, null);
				Row row = dob.getRow("Customer_Portals");
				// Mail is sent only when the app has a Customer_Portals row; without one the
				// method still returns "Success".
				if (row != null) {
					LOGGER.log(Level.SEVERE,"Inside portal invite check row exists...");
					Long clientZAID = (Long)row.get("IAM_PORTAL_ID");
					String acpSecret = (String)row.get("ACPSECRET");
					Long adminId = (Long)row.get("ADMINISTRATOR");
					String administrator = AppCreatorAuthUtil.getUserName(adminId);
					AccountsProto.Account.User clientuser = CreatorIAMUtil.getClientUser(clientZAID.toString(), acpSecret, email);
					String clientMail = clientuser.getUserEmail(0).getEmailId();
					String clientzuid = clientuser.getZuid();
					String userName = clientuser.getScreenName(0).getScreenName();
					ZCAccount acc = mmbi.getAccount();
					// The portal domain is the subdomain of the row's DOMAIN when that is set, and
					// otherwise the account's client subdomain.
					String domainName = row.get("DOMAIN") != null ? ClientPortalUtil.getSubDomainFromServerName(row.get("DOMAIN").toString()) : acc.getClientSubDomain();
					Map<String, Object> valuesMap = ClientPortalUtil.getFieldValueMap(clientZAID, domainName, appLinkName, administrator, clientMail, userName);
					// Each key loses its first two and last characters to match the value map's
					// keys, so "${Plan}" becomes "Plan"; caller values overwrite entries of the
					// same name.
					for (String key : replaceJson.keySet()) {
						valuesMap.put(key.substring(2, key.length() - 1), replaceJson.get(key));
					}
					String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, emailContentMap.get("subject").toString());
					LOGGER.log(Level.SEVERE,"Before zoho mail trigger for portal...valuesMap : {0} ,portalTemplatemessage : {1},  ", new Object[]{valuesMap,templatemessage});	
					templatemessage = ContentGenerationUtil.getInstance().getValueString(valuesMap, templatemessage);
					emailContentMap.put("subject", subject);
					emailContentMap.put("message", templatemessage);
					LOGGER.log(Level.SEVERE,"Before zoho mail trigger for portal...clientZAID : {0} ,portalzuid : {1}, emailId : {2,e},mailParams : {3,e} ", new Object[]{clientZAID,clientzuid,clientMail,emailContentMap});	
					CreatorIAMUtil.sendEmail(clientZAID.toString(), clientzuid, clientMail, emailContentMap, 1);
					LOGGER.log(Level.SEVERE,"After zoho mail trigger for portal...");
				}
			}				
			return "Success";			
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error while triggering the email", e);
			return "Failure";
		}
	}
	
	/**
	 * Looks up a user by e-mail among the super-admin and shared-user roles of MyUsers. A match
	 * returns Zuid and ConfirmationStatus. No match, or any failure, returns only an Error
	 * message, so callers test for the Error key.
	 */
	public Map<String, String> getUserInfo(String email){		
		Map<String, String> userMap = new HashMap<String, String>();
		try {
			int[] roles = new int[]{ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(),ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()};
			Table myUsersTable = new Table("MyUsers");
			SelectQuery query = new SelectQueryImpl(myUsersTable);
			query.addSelectColumn(new Column("MyUsers", "USER_ID"));
			query.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			query.addSelectColumn(new Column("MyUsers", "ROLE"));
			query.addSelectColumn(new Column("MyUsers", "ZUID"));
			query.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));
			Criteria emailIdCri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), email, 0);
			emailIdCri = emailIdCri.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), roles, 8));
			query.setCriteria(emailIdCri);
			DataObject dobj = AppCreatorUtil.getPersistence().get(query);
			Row row = dobj.getRow("MyUsers");
			if(row != null) {
				userMap.put("Zuid", ((Long)row.get("ZUID")).toString());
				userMap.put("ConfirmationStatus", (String)row.get("CONFIRMATION_STATUS"));
			}else {
				userMap.put("Error", "This user is not in your org");
			}
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error in getting user info", ex);
			userMap.put("Error", "Error occurred");
		}
		
		return userMap;
	}	
	
	public String changeDateTime(Long appId, String timeZone, String dateFormat,Boolean is24HrFormat) {
		// Passes an empty list, so no schedule link names are supplied for the workflow time-zone
		// step.
		return changeDateTime(appId, timeZone, dateFormat, is24HrFormat, new ArrayList());
	}
	
	/**
	 * Works in two steps. First it writes the app's time zone, date format and 24-hour flag
	 * through DelugeAppBean and Application, commits them and bumps the page-component modified
	 * time. Then it moves the named scheduled workflows of this app to the new time zone. It
	 * returns "Success", or "Failure" on any exception, by which point the first step may already
	 * have run.
	 */
	public String changeDateTime(Long appId, String timeZone, String dateFormat,Boolean is24HrFormat, List schedules) {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			DelugeAppBean appBean = new DelugeAppBean(AppCreatorUtil.getZohoSpaceId());
			// The bean is marked as an update and bound to the current space before the settings
			// are copied in; updateDateTimeSettings and then commitAppToDB persist them.
			appBean.setUpdate(true);
			appBean.setAppLinkName(app.getApplicationLinkName());
			appBean.setAppID(appId);	
			appBean.setTimeZone(timeZone);
			appBean.setDateFormat(dateFormat);
			appBean.setIs24HrFormat(is24HrFormat);	
			Application application = new Application(appBean);
			application.updateDateTimeSettings();			
			application.commitAppToDB();
			ZohoCreatorUtil.updateModifiedTimeForPageComp(app.getApplicationLinkName());
						
			// Loads form-event rows joined to their workflows on WORKFLOW_ID, filtered by the
			// schedules' link names and this app's id.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Workflows"));
			selectQuery.addJoin(new Join("App_Workflows", "App_Workflow_Form_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
			selectQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
			selectQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "FORM_EVENT_ID"));
			selectQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "TIMEZONE"));
			selectQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "WORKFLOW_ID"));
			Criteria criteria = ZCCriteria.get(new Column("App_Workflows", "LINK_NAME"), schedules.toArray(), 8);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0));
			selectQuery.setCriteria(criteria);	

			Persistence pers = ZohoCreatorUtil.getPersistence(AppCreatorUtil.getZohoSpaceId().toString());
			DataObject dataObj = pers.get(selectQuery);
			
			Iterator<Row> rows = dataObj.getRows("App_Workflow_Form_Events");
			while (rows.hasNext()) {
				Row row = rows.next();
				String prevTimeZone = (String) row.get("TIMEZONE");
				// Rows already in the target zone, compared ignoring case, are skipped, so
				// "Asia/Kolkata" against "asia/kolkata" is left alone. Each changed row is marked
				// updated and its workflow's schedules are recomputed right away.
				if (!timeZone.equalsIgnoreCase(prevTimeZone)) {
					Long workflowId = (Long) row.get("WORKFLOW_ID");
					row.set("TIMEZONE", (Object) timeZone);
					dataObj.updateRow(row);
					ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflowId);
					schedJobProcessor.updateSchedules();
				}
			}
			
			// All row changes reach the database in one update after the loop.
			pers.update(dataObj);
			return "Success";			
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return "Failure";
		}
	}
	
	/**
	 * Fetches a payment transaction by hosted page id. transaction_status is added only on a
	 * success response, while data and message are added whenever the response carries them. A
	 * gateway ResourceException puts its error response under "message", other exceptions are only
	 * logged, and a null id gives an empty map.
	 */
	public Map<String, String> getTransactionDetails(Long hostedPageId){
		Map<String, String> resultMap = new HashMap<>();
		try {			
			if(hostedPageId != null && !"".equals(hostedPageId)) {				
				TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().getTransactionDetails(hostedPageId.toString());
				if(transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
					resultMap.put("transaction_status", transactionInfo.getTransactionStatus());
				}				
				if(transactionInfo.getTransactionDataJson() != null) { 
					resultMap.put("data", transactionInfo.getTransactionDataJson().toString());
				}
				if(StringUtils.isNotEmpty(transactionInfo.getMessage())) {
					resultMap.put("message", transactionInfo.getMessage());					
				}
			}			
		}catch(ResourceException resourceException) {			
			resultMap.put("message", resourceException.getErrorResponse());
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error in getting transaction details - "+e.getMessage(), e);			
		}		
		return resultMap;
	}
	
	/**
	 * Revokes the login user's connections and reports the result as status and message. With an
	 * explicit link name only that connection is deleted. Otherwise both the old "_staff_" name
	 * and the newer name for the service are deleted. Any exception, including an unknown service
	 * name, gives status "failure".
	 */
	public Map<String, String> revokeConnection(String connectionLinkName, String serviceLinkName) {
		Map<String, String> outputMap = new HashMap<>();
		try {
			String loginUserZuid = AuthUtil.variables.get().getLogin().getLoginZuid().toString();
			List<String> connectionsToDelete = new ArrayList<String>();
			LOGGER.log(Level.SEVERE, "[ZCP][BOOKINGS]REVOKE BOOKINGS CONNECTION - CONNECTION_lINK_NAME :: {0}, SERVICE_LINK_NAME :: {1} ", new Object[]{connectionLinkName, serviceLinkName});
			// Names are built from the service and the login zuid. With zuid 77, a null service
			// gives gcal_staff_77 and gcal_77, and "zohocrm" gives zcrm_staff_77 and zcrm_77.
			if (connectionLinkName == null) {
				String oldConnectionLinkName = null;
				String newConnectionLinkName = null;
				if (serviceLinkName == null) {
					oldConnectionLinkName = "gcal_staff_" + loginUserZuid;
					newConnectionLinkName = "gcal_" + loginUserZuid;
				} else if (serviceLinkName.equals("zohocalendar")) {
					oldConnectionLinkName = "zcal_staff_" + loginUserZuid;
					newConnectionLinkName = "zcal_" + loginUserZuid;
				} else if (serviceLinkName.equals("zohocrm")) {
					oldConnectionLinkName = "zcrm_staff_" + loginUserZuid;
					newConnectionLinkName = "zcrm_" + loginUserZuid;
				} else if (serviceLinkName.equals("zohomeeting")) {
					oldConnectionLinkName = "zmeeting_staff_" + loginUserZuid;
					newConnectionLinkName = "zmeeting_" + loginUserZuid;
				} else {
					throw new IllegalArgumentException("Invalid service link name");
				}
				connectionsToDelete.add(oldConnectionLinkName);
				connectionsToDelete.add(newConnectionLinkName);
			} else {
				connectionsToDelete.add(connectionLinkName);
			}

			// Each name is resolved to its connection, and its id, connector and auth details are
			// passed to the connection provider for deletion. A lookup or deletion error aborts
			// the remaining names.
			for (String linkName : connectionsToDelete) {
				ZCConnection connection = ZCConnection.getInstance(linkName);
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setConnectionId(connection.getConnectionId());
				connectionInfo.setConnector(connection.getConnector());
				connectionInfo.setConnectionDetails(connection.getAuthDetails());
				JSONObject responseJSON = ConnectionProvider.getInstance().deleteConnection(connectionInfo);
				String message = responseJSON.has("status") && responseJSON.getString("status").equals("success")
						? "Connection revoked successfully"
						: "Error while revoking the connection";
				// A status is overwritten only while it is still "success", so the first
				// non-success status and its message stick. A response without "status" makes
				// getString throw, which ends in the failure branch.
				if (!outputMap.containsKey("status") || SUCCESS.equals(outputMap.get("status"))) {
					outputMap.put("status", responseJSON.getString("status"));
					outputMap.put("message", message);
				}
			}
		} catch (Exception e) {
			outputMap.put("status", "failure");
			outputMap.put("message", "Error while revoking the connection");
			LOGGER.log(Level.SEVERE, "[ZCP][BOOKINGS] REVOKE BOOKINGS CONNECTION - ERROR ", e);
		}
		return outputMap;
	}
	
	/**
	 * Resolves a service URL for a key. In the "local" and "dev" setups, when the request sends
	 * isdevelopmentsetup "true", the two integration keys take the URL from the zccallbackurl
	 * header. integrationCRMUrl otherwise uses the HTTPS service URL in "local" and the HTTP one
	 * elsewhere. Every other key is read from the rebrand values.
	 */
	public String getServiceUrl(String serviceAPIUrl) {
		List<String> getUrlListForNonDevEnv = new ArrayList<String>();
		getUrlListForNonDevEnv.add("integrationCRMUrl");
		getUrlListForNonDevEnv.add("integrationPlatformUrl");
		List<String> httpUrlList = new ArrayList<String>();
		httpUrlList.add("integrationCRMUrl");
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		boolean isDevSetup = "local".equals(DataModelConstants.ZC_SETUPNAME) || "dev".equals(DataModelConstants.ZC_SETUPNAME);
		if (isDevSetup && request != null && getUrlListForNonDevEnv.contains(serviceAPIUrl)) {
			String isDev = request.getHeader("isdevelopmentsetup");
			if (isDev != null && !"".equals(isDev) && isDev.equals("true")) {
				return request.getHeader("zccallbackurl");
			}
		}
		if(httpUrlList.contains(serviceAPIUrl)) {
			return "local".equals(DataModelConstants.ZC_SETUPNAME) ? PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationCRMUrl") : PropertiesUtil.ZCProperties.getHttpServiceUrl("integrationCRMUrl");
		}
		return BusinessUtil.getRebrandValForKey(serviceAPIUrl);
	}
	
	/**
	 * Reports whether the account with the given zuid is used by a CRM sandbox. A non-numeric
	 * scope, a null user record or any other failure is logged and gives false.
	 */
	public boolean isCRMSandbox(String adminScope) {
		try {
			PublicUserMetaManagerBean mmBean = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers accountDetail = mmBean.getZCUsersByZuid(Long.parseLong(adminScope));
			return accountDetail.isAccountUsedByCRMSandBox();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error in connecting user scope : " + adminScope, ex);
		}
		return false;
	}
	
	public Long getCurrentEnvironmentId(long appId) {
		return CommonUtil.getCurrentEnvironmentId(appId);
	}
	
	public Long getCurrentEnvironmentId(String appLinkName) {
		return CommonUtil.getCurrentEnvironmentId(appLinkName);
	}
	
	public void connectionStatusUpdatePostProcess(ZCConnection connection, boolean isEnable, String sharedBy) throws Exception {
		// Enabling a payment-category connection also makes it the default gateway. Enabling or
		// disabling any connection then sets its data sources to the matching status.
		if (ZCIntegService.ServiceCategory.PAYMENT == connection.getConnector().getCategory() && isEnable) {
			makeDefaultGateway(connection, sharedBy);
		}
		ModuleProcessor.updateDatasourceStatus(connection.getConnectionId(), (isEnable ? ZCDataSource.DatasourceStatus.ENABLED : ZCDataSource.DatasourceStatus.DISABLED).getValue());
	}
	
	public boolean isPaymentAllowed() {
		return FeatureStatusUtil.isC5PaymentEnabled();
	}
	
	public void makeDefaultGateway(ZCConnection connection, String sharedBy) throws Exception {
		paymentGatewayChanges(connection, sharedBy);
	}
	
	/**
	 * The order matters: other payment gateways are disabled first, then this connection is stored
	 * as the scope's default, and finally the gateway integrator is told by the connector's API
	 * link name.
	 */
	private void paymentGatewayChanges(ZCConnection connection, String requestedScopeId) throws Exception {
		Long connectionId = connection.getConnectionId();
		ConnectionUtil.disableOtherPaymentGateways(connectionId);
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", requestedScopeId);
		zcBean.setDefaultPaymentGateway(connectionId);
		GatewayIntegrator.getInstance().makeDefaultGateway(connection.getConnector().getApiLinkName());
	}
	
	    /**
	     * True when any application connection in the current account is flagged as referenced for
	     * this connection id; only the first match is checked.
	     */
	    public boolean isConnectionRefered(Long connectionId) throws Exception {
	    	BeanPredicate linkPredicate=BeanPredicate.allPredicate(new BeanPredicate[] {Application_Connection.isReferencedEqual(true),
					   Application_Connection.connenctionIdEqual(connectionId)});
			ZCAccount acc = MetaManagerBeanImpl.getInstance().getAccount();
			Iterator<Application_Connection> applicationConnectionItr = acc.getAppConnectionEntities(linkPredicate);
	    	return applicationConnectionItr.hasNext();
	    }
	    
	    public void toggleConnectionAccess(Long connectionId,String appLinkName, boolean enable) throws Exception {
	    	ConnectionReferenceUtil.toggleConnectionAccess(connectionId, appLinkName, enable);
	    }

		public Long getProductionAppId(Long appId) throws DataAccessException {
			return CommonUtil.getProductionAppId(appId);
		}

		public String getDefaultLogo() {
			return StaticResourceUtil.getResolvedFilePath("ipaas/images/custom-connector-default-logo.svg","/creator");
		}

		public void deleteLogo(String logoKey) throws Exception {
			// Deletes the account-level stored object whose key is logoKey.
			StratusObject stratusObject= StratusObject.getInstance(StratusApi.Type.ACCOUNTLEVEL);
			stratusObject.setKey(logoKey);
			StratusApi.deleteObject(stratusObject);	
		}

		public String getStratusUrl(String logoKey) throws Exception {
			// The bucket is resolved before the key is set, and the key then selects the object
			// whose download URL is returned.
			StratusObject stratusObject= StratusObject.getInstance(StratusApi.Type.ACCOUNTLEVEL);
			Object bucket = StratusApi.getBucket(stratusObject);
			stratusObject.setKey(logoKey);
			return StratusApi.getDownloadUrl(stratusObject,bucket);
		}

		public boolean upsertLogo(ConnectorInfo connectorInfo) throws Exception {
			// Stores the logo under "connectorlogo/" plus the connector id, for example
			// "connectorlogo/12", and overwrites any earlier logo. The owner is the login user's
			// zuid, so without a login user Long.valueOf throws before the upload.
			StratusObject stratusObject = StratusObject.getInstance(StratusApi.Type.ACCOUNTLEVEL);
			stratusObject.setOwner(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
			stratusObject.setKey("connectorlogo/"+connectorInfo.getConnectorId());
			stratusObject.setOverwrite(true);
			return StratusApi.uploadObject(stratusObject, connectorInfo.getLogoFileStream());
		}

		public Map<String, String> getE2EEncryptionMap() {
			return DataModelConstants.getE2EEncryptionMap();
		}

		public boolean isDataAccessBeanNeeded() {
			return false;
		}

		public boolean isE2EEEnabled() {
			// End-to-end encryption is reported as enabled everywhere except on-premise.
			return !ZohoCreatorUtil.IS_ONPREMISE;
		}

}
