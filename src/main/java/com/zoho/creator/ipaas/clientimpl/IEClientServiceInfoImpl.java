/*
 * Implements IEClientServiceInfo, the interface through which the integration engine reaches
 * platform services: user and admin checks, plan limits, caches, notification settings, push
 * messages, payment pages, connection revocation, templated emails, connector logo storage and
 * message bundles. Most methods hand their arguments to one static util, bean or singleton and
 * return its result. The class itself holds only a logger and two status strings. Several methods
 * read state bound to the current request or thread, such as the current IAM user,
 * AuthUtil.variables, the servlet request or FunctionBeanConfig.CURRENT_APP_LINK_NAME, and give
 * null, false or a fallback when it is absent. Many methods catch exceptions, log them and return
 * an empty map, null, false, "Failure" or ERROR, while others declare throws Exception and let
 * failures reach the caller.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.zoho.creator.util.CoreUtils;
import com.zoho.creator.integration.ConnectionInterfaceImpl;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.metaobject.ZCAccount;
import javax.xml.parsers.DocumentBuilder;
import com.zoho.creator.deluge.services.connection.ConnectionInterface;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.accounts.AccountsProto;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ReportsUtil;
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
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.executionlimit.TaskDetails;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.async.zqueue.QConstants;
import com.zoho.creator.async.zqueue.ZQueueProducer;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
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
import com.zoho.creator.iengine.util.OauthStateEncryptUtil;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.datasource.ModuleProcessor;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.limit.TaskDetailsImpl;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pushnotification.PushNotifier;
import com.zoho.creator.queue.protobuf.PushNotificationProto;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.service.util.GeneralSettingsUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;

import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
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

public class IEClientServiceInfoImpl implements IEClientServiceInfo {
	private static final Logger LOGGER = Logger.getLogger(IEClientServiceInfoImpl.class.getName());
	/**
	 * SUCCESS and ERROR are the return values of the email-list notifyUsers. revokeConnection also
	 * compares SUCCESS with the status it stored from the connection provider's JSON, so that
	 * check matches only a lowercase "success".
	 */
	private static final String SUCCESS = "success";
	private static final String ERROR = "error";

	/**
	 * Returns false for every service link name; the argument is not read.
	 */
	@Override
	public boolean routeToIntegrator(String serviceLinkName) throws Exception {
		return false;
	}

	/**
	 * A new OauthStateEncryptUtil is built from the given connection info on each call, and its
	 * encryptStateInfo result is returned as is.
	 */
	public String getEncryptedStateInfo(ConnectionInfo connectionInfo) throws Exception {
		OauthStateEncryptUtil stateUtil = new OauthStateEncryptUtil(connectionInfo);
		return stateUtil.encryptStateInfo();
	}

	/**
	 * Decides whether the current IAM user may use an auth key for a space. With no current user
	 * the answer is false. With a space ID, that space's ZCUsers record is loaded: if the account
	 * is flagged as used by any of the four listed integration kinds the answer is true with no
	 * role check, otherwise the login user must be a super admin. If the space has no ZCUsers
	 * record the answer stays false. With an empty space ID only the super-admin check is made.
	 */
	@Override
	public boolean permitAuthKey(String spaceId) throws Exception {
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		boolean isAdminUser = false;
		Long loginUserZUID = null;
		if (user != null) {
			loginUserZUID = user.getZuid();
			LOGGER.log(Level.SEVERE, "permitAuthKey :: CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account :: sharedByStr  :: {0}: loginUserZUID :: {1}", new Object[] { spaceId, loginUserZUID });
			if (StringUtils.isNotEmpty(spaceId)) {
				// A non-numeric space ID makes Long.parseLong throw NumberFormatException, which
				// nothing here catches, so it reaches the caller.
				Long sharedBy = Long.parseLong(spaceId);
				PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
				ZCUsers users = bean.getZCUsersBySpaceId(sharedBy);
				LOGGER.log(Level.SEVERE, "permitAuthKey :: CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account :: sharedBy :: {0}  loginUserZUID :: {1}", new Object[] { sharedBy, loginUserZUID });
				if (users != null) {

					isAdminUser = users.isAccountUsedByCRMPlatform() || users.isAccountUsedByCRM() || users.isAccountUsedBySupport() || users.isAccountUsedByCRMSandBox();
					if (!isAdminUser) {
						isAdminUser = isSuperAdmin(loginUserZUID);
						LOGGER.log(Level.SEVERE, "permitAuthKey :: CONNECTION DEBUG STATEMENT :: sharedBy :: {0} loginUserZUID :: {1}  isAdminUser :: {2}", new Object[] { sharedBy, loginUserZUID, isAdminUser });
					}
				}
			} else {

				isAdminUser = isSuperAdmin(loginUserZUID);
				LOGGER.log(Level.SEVERE, "permitAuthKey :: CONNECTION DEBUG STATEMENT :: sharedBy is Empty : loginUserZUID :: {0}  isAdminUser :: {1}", new Object[] { loginUserZUID, isAdminUser });

			}
		}
		return isAdminUser;
	}

	/**
	 * Shared by both branches of permitAuthKey; passes true as the second argument of
	 * ZCAccountUsers.isSuperAdmin.
	 */
	private boolean isSuperAdmin(Long loginUserZUID) throws Exception {
		return ZCAccountUsers.getInstance().isSuperAdmin(loginUserZUID, true);
	}

	@Override
	public boolean isResponseRestrictionRemovedEnabled() {
		return FeatureUtil.isFeatureEnabled(153);
	}

	/**
	 * Wraps the arguments in a new TaskDetailsImpl; appType is an Integer and may be null.
	 */
	@Override
	public TaskDetails getTaskExecutionObj(int taskType, Long timeInMillis, Integer appType) {
		return new TaskDetailsImpl(taskType, timeInMillis, appType);
	}

	/**
	 * Reads the maximum for Limit.WORKFLOW_STATEMENTS from the ZCPlanMeta singleton.
	 */
	@Override
	public long getPlanWorkflowLimit() {
		return ZCPlanMeta.getInstance().getMaxLimit(Limit.WORKFLOW_STATEMENTS);
	}

	/**
	 * Filters the caller's list in place through its iterator, so the list must support remove; an
	 * unmodifiable list would throw UnsupportedOperationException on the first removal. Null and
	 * empty entries are kept. Only on setups named local or dev are addresses removed, and only
	 * those whose mail domain SendMailUtil does not count as local; on any other setup the list is
	 * left unchanged. Example: on a dev setup, a list of two addresses where just the first has a
	 * local domain ends with only the first.
	 */
	@Override
	public void validateEmailAddress(List<String> emailList) {
		Iterator<String> emailItr = emailList.iterator();
		while (emailItr.hasNext()) {
			String email = emailItr.next();
			if (email != null && !"".equals(email)) {
				String domain = ServiceDetailsImpl.getInstance().getMailDomain(email);
				boolean restrictExternalDomain = DataModelConstants.ZC_SETUPNAME.equals("local") || DataModelConstants.ZC_SETUPNAME.equals("dev");
				// on local or dev setups, only mails to local domains are kept
				if (restrictExternalDomain && !SendMailUtil.isLocalDomains(domain)) {
					emailItr.remove();
				}
			}
		}
	}

	@Override
	public boolean isPlatform() {
		return AuthUtil.isPlatform();
	}

	@Override
	public String getIAMUrl() {
		return "https://accounts" + ServiceDetailsImpl.getInstance().getCreatorDomain();
	}

	@Override
	public boolean isOnPremiseVersion() {
		return ZohoCreatorUtil.IS_ONPREMISE;
	}

	/**
	 * Read by getServiceUrl to decide whether request headers may override an integration URL.
	 */
	public boolean isDevelopmentSetup() {
		return PropertiesUtil.StaticResource.getIsDevSetup();
	}

	/**
	 * Sends a push notification about one record of a report to the given senders, if the app's
	 * push notification setting is on; otherwise it only logs. The app owner's user record
	 * supplies the owner ZUID, display name and email. The login user's email and ZUID come next,
	 * and the owner's values replace them when no ZUID is found. Off premise the message is built
	 * as a protobuf and sent to the push notification queue. On premise, or when building or
	 * sending throws, the same data is staged on SystemScheduler as a PushNotificationTask due
	 * about five seconds later.
	 */
	@Override
	public void sendPushMessage(List senderList, String message, String viewLinkName, long recordId, String title, Long appid) throws Exception {
		LOGGER.log(Level.INFO, "[ZC-Queue-Producer] :: Push Notification Trigger Strated for Deluge Task");
		if (WorkflowUtil.isNotificationEnabled(appid, NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			ZCApplication app = mmbi.getApplication(appid);

			// Need to check is it the correct value for sharedbyDisp
			Long adminUserID = app.getResource().getApplicationOwnerEntity().getUserId();
			MyUsers adminUserDetails = zcAccountUsers.getMyUserEntity(adminUserID);
			String sharedByDisp = adminUserDetails.getUserName();
			String adminEmail = adminUserDetails.getEmailId();
			Long adminUserZuid = adminUserDetails.getZuid();
			String loginUserEmail = null;

			// Getting the Login user ZUID
			loginUserEmail = AppCreatorUtil.getLoginUserEmail();
			// Long.parseLong on the login ZUID string sits outside any try block, so a non-numeric
			// value throws straight to the caller.
			String loginUserName = zcAccountUsers.getUserNameFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			// The public user email maps to the fixed ZUID value -100 without a lookup; any other
			// email is looked up. If that lookup gives null, the owner's email and ZUID are used
			// as the login user's.
			Long loginUserZuid = DataModelConstants.PUBLIC_USER_EMAILID.equals(loginUserEmail) ? Long.valueOf(-100L) : AppCreatorUtil.getZUIDfromEmailID(loginUserEmail);
			if (loginUserZuid == null) {
				loginUserEmail = adminEmail;
				loginUserZuid = AppCreatorUtil.getZUIDfromEmailID(adminEmail);
			}
			// The public user's email is blanked here, so neither the queued message nor the
			// scheduled task carries it.
			if (loginUserEmail.equals(DataModelConstants.PUBLIC_USER_EMAILID)) {
				loginUserEmail = "";
			}

			// The view must exist in the app and have a base form; the form supplies the form ID
			// and, for apps with environments, the environment type.
			ZCView view = app.getView(viewLinkName);
			ZCForm form = view.getBaseForm();

			// With no senders nothing is queued and nothing is scheduled.
			if (senderList.size() > 0) {
				boolean isScheduleExecutionNeeded = Boolean.FALSE;

				try {
					if (!ZohoCreatorUtil.IS_ONPREMISE) {
						PushNotificationProto.PushNotification pushNotificationInput = PushNotificationProto.PushNotification.getDefaultInstance();
						PushNotificationProto.PushNotification notification = pushNotificationInput;
						PushNotificationProto.PushNotification.Builder pushNotificationBuilder = PushNotificationProto.PushNotification.newBuilder();
						pushNotificationBuilder.setFormID(form.getFormId());
						pushNotificationBuilder.setViewID(view.getViewId());
						pushNotificationBuilder.addAllRecordId(new ArrayList<Long>(List.of(recordId)));
						pushNotificationBuilder.setAppOwnerZuid(adminUserZuid);
						// The queued message and title are trimmed by WorkflowUtil first; the
						// scheduled task further down receives the untrimmed message and title.
						pushNotificationBuilder.setMessage(WorkflowUtil.trimPushNotificationMessage(message));
						pushNotificationBuilder.setTitle(WorkflowUtil.trimPushNotificationTitle(title));
						pushNotificationBuilder.setScopeId(AppCreatorUtil.getZohoSpaceId());
						pushNotificationBuilder.setLoginUserEmail(loginUserEmail);
						pushNotificationBuilder.setLoginUserZUID(loginUserZuid);
						pushNotificationBuilder.setIsMobileNotificationRequired(Boolean.TRUE);
						pushNotificationBuilder.setIsWebNotificationRequired(Boolean.TRUE);
						pushNotificationBuilder.setApplicationID(app.getApplicationId());
						pushNotificationBuilder.setExecutionType(PushNotificationProto.PushNotification.ExecutionType.DELUGE);
						// The environment type is set only when the form's application has
						// environments enabled; otherwise the proto field keeps its default.
						if (EnvironmentUtil.isEnvironmentEnabledForApp(form.getApplicationId())) {
							pushNotificationBuilder.setEnvironmentType(EnvironmentUtil.getEnvironmentType(form.getApplication()).getValue());
						}
						pushNotificationBuilder.addAllSenders(senderList);
						pushNotificationInput = pushNotificationBuilder.build();
						if (!senderList.isEmpty()) {
							// The queue message is sent under the current space ID as its key.
							ZQueueProducer.send(QConstants.PUSH_NOTIFICATION_TOPIC, AppCreatorUtil.getZohoSpaceId(), pushNotificationInput);
							LOGGER.log(Level.INFO, "[ZC-Queue-Producer] :: Push Notification Trigger Ended for Deluge Task");
						} else {
							LOGGER.log(Level.INFO, "[ZC-Queue-Producer] :: Push Notification Not triggered No Valid User in Deluge Task");
						}

					} else {
						isScheduleExecutionNeeded = Boolean.TRUE;
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Notifications Kafka failed");
					isScheduleExecutionNeeded = Boolean.TRUE;
				}
				// Sending the info to schedular
				if (isScheduleExecutionNeeded) {
					// The task runs 5000 ms after now. Each sender becomes its own input named
					// DELUGE_TASK_ followed by its index, and NOTIFICATION_COUNT records how many
					// there are. Example: three senders give DELUGE_TASK_0, DELUGE_TASK_1 and
					// DELUGE_TASK_2 with NOTIFICATION_COUNT 3.
					Long execTime = System.currentTimeMillis() + 5000L;
					SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
					for (int i = 0; i < senderList.size(); i++) {
						zcSystemSchedule.addScheduleInput("DELUGE_TASK_" + i, "STRING", senderList.get(i).toString());
					}
					zcSystemSchedule.addScheduleInput("FORM_ID", "LONG", String.valueOf(form.getFormId()));
					zcSystemSchedule.addScheduleInput("VIEW_ID", "LONG", String.valueOf(view.getViewId()));
					zcSystemSchedule.addScheduleInput("RECORD_ID", "LONG", String.valueOf(recordId));
					zcSystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", String.valueOf(adminUserZuid));
					zcSystemSchedule.addScheduleInput("SHAREDBY_DISP", "STRING", sharedByDisp);
					zcSystemSchedule.addScheduleInput("ADMIN_USER_EMAIL", "STRING", adminEmail);
					zcSystemSchedule.addScheduleInput("NOTIFICATION_COUNT", "INT", String.valueOf(senderList.size()));
					zcSystemSchedule.addScheduleInput("MESSAGE", "STRING", message);
					zcSystemSchedule.addScheduleInput("TITLE", "STRING", title);
					zcSystemSchedule.addScheduleInput("LOGIN_USER_EMAIL", "STRING", loginUserEmail);
					zcSystemSchedule.addScheduleInput("LOGIN_USER_DISP", "STRING", loginUserName);
					// All inputs are staged on the SystemScheduler instance before create
					// registers the task by name, class and run time.
					zcSystemSchedule.create("PushNotificationTask", "com.zoho.creator.task.PushNotificationTask", execTime);
				}
			}
		} else {
			LOGGER.log(Level.SEVERE, "Notifications Disabled for the application :: {0}", new Object[] { appid });
		}

	}

	/**
	 * Returns if proxy is enabled for the given URL.
	 * Always true when not on premise; otherwise false for hosts listed in the
	 * server property "proxyDisabledFor", else the server property "setProxyValue".
	 *
	 * @param url to check whether proxy enabled
	 * @return whether proxy is enabled for the url
	 */
	@Override
	public boolean isProxyEnabledFor(String url) {
		if (!ZohoCreatorUtil.IS_ONPREMISE) {
			return true;
		}
		// Any exception, such as a URL with no host (getHost gives null) or an unset
		// proxyDisabledFor property (split on null), is logged and falls through to the
		// setProxyValue default.
		try {
			URI uri = new URI(url);
			String domain = uri.getHost();
			domain = domain.startsWith("www.") ? domain.substring(4) : domain;
			String proxyDisabledHosts = IEClientFactory.getInstance().getClientProperties().getServerProperty("proxyDisabledFor");
			for (String host : proxyDisabledHosts.split(",")) {
				if (host.trim().equals(domain)) {
					return false;
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Checking proxy error");
		}
		// Boolean.parseBoolean gives false for null or any value other than "true" in any case, so
		// an unset setProxyValue means no proxy.
		return Boolean.parseBoolean(IEClientFactory.getInstance().getClientProperties().getServerProperty("setProxyValue"));
	}

	/**
	 * Reduces an HTML img tag to the path that follows "/image/" in its src, ending at the next
	 * double quote, with "/" put in front. Example: a tag whose src is
	 * "/a/sharedBy/image/123_pic.png" gives "/123_pic.png". If an exception occurs, the value
	 * reached so far is logged and returned, so the result can be partly trimmed.
	 */
	private String getActualFilepath(String filePath) {
		try {
			filePath = filePath.substring(filePath.indexOf("<img src"));
			filePath = filePath.substring(filePath.indexOf("/image/") + "/image/".length());
			filePath = filePath.substring(0, filePath.indexOf("\""));
			filePath = "/" + filePath;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while parsing the image file path:::{0} :: {1}", new Object[] { filePath, e });
		}
		return filePath;
	}

	@Override
	public String getSetupName() {
		return DataModelConstants.ZC_SETUPNAME;
	}
	
	/**
	 * Both CG cache methods pass straight to CacheUtil; the segment name selects the cache area
	 * shared by all callers.
	 */
	@Override
	public Object getFromCGCache(String segmentName, Object key) {
		return CacheUtil.getFromCGCache(segmentName, key);
	}

	@Override
	public void putToCGCache(String segmentName, Object key, Object value) {
		CacheUtil.putToCGCache(segmentName, key, value);

	}
	/**
	 * toString on the owner ZUID throws NullPointerException when AppCreatorUtil resolves no
	 * owner.
	 */
	@Override
	public String getAdminZuid() {
		return AppCreatorUtil.getOwnerZuid().toString();
	}

	/**
	 * Passes true as the third argument to BusinessUtil.checkAndUpdFileAttCnt, which holds the
	 * count logic.
	 */
	@Override
	public void updateFileCnt(String zuid, Long fileSize) throws Exception {
		BusinessUtil.checkAndUpdFileAttCnt(zuid, fileSize, true);
	}

	/**
	 * Each file is deleted on its own; a failure is logged and the loop goes on with the next
	 * file, so the caller is not told which files remain.
	 */
	@Override
	public void deleteFiles(String zuid, List<String> files) {
		for(int i=0;i<files.size();i++) {
			try {
				CreatorFileAPI.getInstance().deleteFile((String) files.get(i));
			}catch(Exception ex) {
				LOGGER.log(Level.SEVERE, "Error", ex);
			}
		}
	}

	@Override
	public Boolean triggerCRMWF() {
		return AppScriptUtil.triggerCRMWF.get();
	}

	/**
	 * The link name is first normalised by ConnectorUtil.generateLinkName, and that result is
	 * looked up as a service link name.
	 */
	@Override
	public String getServiceLinkName(String linkName) throws DataAccessException {
		return ConnectorUtil.getServiceLinkName(ConnectorUtil.generateLinkName(linkName));
	}

	/**
	 * Takes the locale from the current IAM request, so it needs a request bound to the thread;
	 * unlike getMessage it has no fallback to the default locale when there is none.
	 */
	@Override
	public String getI18nValue(String key, String resource) {
		ResourceBundle rb = ResourceBundle.getBundle(resource, IAMUtil.getCurrentRequest().getLocale());
		return PopulationUtil.getMessage(rb, key, null);
	}

	@Override
	public boolean isConnectionAvailable(String connectionLinkName) {
		return ConnectionUtil.isConnectionAvailable(connectionLinkName);
	}
	
	/**
	 * Same check as the link-name overload above, but by connection ID.
	 */
	public boolean isConnectionAvailable(Long connectionId) {
		return ConnectionUtil.isConnectionAvailable(connectionId);
	}
	
	@Override
	public boolean isConnectionAllowed(Long connectionId, Long appId) {
		return CommonUtil.isConnectionAllowed(connectionId, appId);
	}
	
	public boolean isDatasourceAllowed(Long serviceModuleId, Long appId) {
		return ModuleUtil.isDatasourceAllowed(serviceModuleId, appId);
	}

	@Override
	public void writeIntegrationLog(Long applicationId, JSONObject logDetails) throws Exception {
		AppLogsUtil.integrationLog(applicationId, logDetails);
	}
	public String getCheckoutWebhookUrl(String scopeId,String appLinkName) throws Exception{
		if(!DataModelConstants.ZC_SETUPNAME.equals("dev")) {
			HttpServletRequest request= SecurityUtil.getCurrentRequest();
			if(request != null) {
				if(PlatformUtil.isBookingsClient(Long.parseLong(scopeId))) {
					return request.getScheme()+"://"+request.getServerName()+"/service/api/v1/"+SpaceUtil.getScreenNameFromZid(scopeId)+"/"+appLinkName+"/bookingsWebhook";
				}else {
					return request.getScheme()+"://"+request.getServerName()+"/api/v2/payment/"+SpaceUtil.getScreenNameFromZid(scopeId)+"/handleCheckoutWebhook"+"?"+"scopeId="+scopeId;
				}
			}
			}
		return null;
	}

	/**
	 * Uses the app link name held in FunctionBeanConfig.CURRENT_APP_LINK_NAME; when none is set,
	 * or any lookup fails, it logs and returns null instead of throwing.
	 */
	@Override
	public Integer getAppBucketType() {
		Integer appType = null;
		try {
			String appLinkName = (String)FunctionBeanConfig.CURRENT_APP_LINK_NAME.get();
			if(appLinkName != null) {
				appType = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getUsageBucket().getBucketId();
			}else {
					LOGGER.log(Level.SEVERE, "IECLIENTSERVICEMPL :: GETAPPBUCKETTYPE : FUNCTIONBEANCONFIG.CURRENT_APP_LINK_NAME IS NULL");
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "IEClientServicempl :: Exception occurred ", e);
		}
		return appType;
	}

	/**
	 * Maps the type string, compared exactly and case-sensitively with each getStringValue, onto
	 * mail, SMS or push; any other string is treated as enabled. A null type throws
	 * NullPointerException.
	 */
	@Override
	public boolean isNotificationEnabled(Long appID, String notificationType) throws Exception {
		if(notificationType.equals(NotificationProxySource.NotificationType.MAIL.getStringValue())) {
			return WorkflowUtil.isNotificationEnabled(appID, NotificationProxySource.NotificationType.MAIL);
		}else if(notificationType.equals(NotificationProxySource.NotificationType.SMS.getStringValue())) {
			return WorkflowUtil.isNotificationEnabled(appID, NotificationProxySource.NotificationType.SMS);
		}else if(notificationType.equals(NotificationProxySource.NotificationType.PUSHNOTIFICATION.getStringValue())) {
			return WorkflowUtil.isNotificationEnabled(appID, NotificationProxySource.NotificationType.PUSHNOTIFICATION);
		}else {
			return Boolean.TRUE;
		}
	}

	/**
	 * Only mail and push are looked up; SMS and any other string give false, unlike
	 * isNotificationEnabled, which treats unknown types as enabled.
	 */
	@Override
	public boolean isProxyEnabled(Long appID, String notificationType) throws Exception {
		if(notificationType.equals(NotificationProxySource.NotificationType.MAIL.getStringValue())) {
			return WorkflowUtil.isProxyEnabled(appID, NotificationProxySource.NotificationType.MAIL);
		}else if(notificationType.equals(NotificationProxySource.NotificationType.PUSHNOTIFICATION.getStringValue())) {
			return WorkflowUtil.isProxyEnabled(appID, NotificationProxySource.NotificationType.PUSHNOTIFICATION);
		}else {
			return Boolean.FALSE;
		}
	}

	/**
	 * For types other than mail and push the result is a new empty list; for those two it is
	 * whatever WorkflowUtil returns in its place.
	 */
	@Override
	public List<String> getProxyValue(Long appID, String notificationType) throws Exception {
		List<String> proxyValueList = new ArrayList<>();
		if(notificationType.equals(NotificationProxySource.NotificationType.MAIL.getStringValue())) {
			proxyValueList =  WorkflowUtil.getProxyValue(appID, NotificationProxySource.NotificationType.MAIL);
		}else if(notificationType.equals(NotificationProxySource.NotificationType.PUSHNOTIFICATION.getStringValue())) {
			proxyValueList =  WorkflowUtil.getProxyValue(appID, NotificationProxySource.NotificationType.PUSHNOTIFICATION);
		}
		return proxyValueList;
	}

	@Override
	public Long createIfNotExist(ConnectionInfo connectionInfo, boolean isSharedUserConnection) throws Exception {
		return ConnectionUtil.createIfNotExist(connectionInfo, isSharedUserConnection);
	}

	@Override
	public Long getProductionEnvironmentId() {
		return CommonUtil.getProductionEnvironmentId();
	}
	
	@Override
	public JSONObject getEnvironments() throws Exception {
		return CommonUtil.getEnvironments();
	}
	
	/**
	 * String.matches tests the whole URL against ApiUtil.CREATOR_API_REGEX_URL; only a full match
	 * gets the API chain map, and every other URL gets null, which callers have to handle.
	 */
	public Map<String,Object> getAdditionalHeaders(String url) {
		if(url.matches(ApiUtil.CREATOR_API_REGEX_URL)) { 
			return  ApiUtil.getApiChainMap();
		}else {
			return null;
		}
	}

	@Override
	public List<Map<String, Object>> getPlatformPlanDetails(Long appId, String name) {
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
	public List<Map<String, Object>> getPlatformCurrentAccountUserDetails(Long appId, String email) {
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
	public String setCustomDomain(Long appId, String domainName) {
		return null;
	}

	@Override
	public String changePortalName(Long appId, String portalname) {
		return null;
	}

	@Override
	public String removeCustomDomain(Long appId) {
		return null;
	}

	@Override
	public String updateUsers(Long appId, List<String> emailIds, String profileName) {
		return null;
	}

	@Override
	public String deleteUsers(Long appId, List<String> emailIds) {
		return null;
	}
	/**
	 * Finds the named profile in the app, collects the ZUID of each of its users and sends the
	 * same custom push message to each of them. The caller's map is changed, as
	 * zcpnotification=true is put into it before sending. Any exception stops the remaining sends
	 * and is logged, and the profile name is returned in every case, so the return value does not
	 * show whether sending worked.
	 */
	@Override
	public String notifyUsers(Long appId, String profileName, Map<String, Object> wmsMap) {

        try {
            LOGGER.log(Level.INFO, "Entering notifyUsers profileName {0} wmsMap {1}", new Object[]{profileName, wmsMap});
            
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST");

            ZCAppResource zcresource = zohoCreatorBean.getResource(appId);
            List<String> zuids = new ArrayList<String>();
            Profiles profile = zcresource.getProfileEntity(profileName, 1);
            Set users = zcresource.getProfileUsers(profile.getProfileId());
            LOGGER.log(Level.SEVERE, "notifyUsers ::: ", users);
            for (Iterator iterator = users.iterator(); iterator.hasNext(); ) {
                Long userId = (Long) iterator.next();
                zuids.add(zohoCreatorBean.getMyUserEntity(userId).getZuid().toString());
            }
            LOGGER.log(Level.SEVERE, "notifyUsers ::: ", zuids);
            wmsMap.put("zcpnotification", "true");
            PushNotifier notifier = PushNotifier.getInstance();
            for (int i = 0; i < zuids.size(); i++) {
            	notifier.sendCustomMessage(zuids.get(i), wmsMap);
            }           
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error during notifyUsers {0} {1}", new Object[]{e.getMessage(), e});
        }

        return profileName;
    
	}

	/**
	 * Sends to each email's ZUID in list order. The first failure, including an email with no
	 * ZUID, whose toString then throws NullPointerException, stops the loop and returns ERROR,
	 * while recipients earlier in the list have already been sent the message. The caller's map
	 * gets zcpnotification=true.
	 */
	@Override
	public String notifyUsers(Long appId, List<String> emailIds, Map<String, Object> wmsMap) {

        try {
            wmsMap.put("zcpnotification", "true");
            PushNotifier notifier = PushNotifier.getInstance();
            for (String email : emailIds) {
                Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(email);                
                LOGGER.log(Level.SEVERE, "notifyUsers ::: zuid : {0} email id : {1}", new Object[]{zuid, email});
                notifier.sendCustomMessage(zuid.toString(), wmsMap);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error during notifyUsers {0} {1}", new Object[]{e.getMessage(), e});
            return ERROR;
        }
        return SUCCESS;
    
	}

	/**
	 * Creates a one-time hosted checkout page for a single item with quantity 1. On success the
	 * map holds the hosted page JSON and its URL; a ResourceException puts its error response
	 * under PMT_ERROR; any other exception, or a response status other than SUCCESS, leaves the
	 * map empty. Example: an amount of "25.5" with name and description gives one item with amount
	 * 25.5 and quantity 1.
	 */
	@Override
	public Map<String, String> createPaymentPage(Long appId, Map<String, Object> itemmap) {

        Map<String, String> paymentsMap = new HashMap<String, String>();
        try {
            LOGGER.log(Level.INFO, "Entering getPaymentPage");

            // amount must be a numeric String: a missing value makes Double.valueOf throw
            // NullPointerException and a non-String value throws ClassCastException, and both end
            // in the generic catch with an empty result.
            Double amount = Double.valueOf((String) itemmap.get("amount"));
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
            // The customer entry, if present, is turned into JSON from its toString; without it
            // the request carries a null customer object.
            JSONObject customer = ((itemmap.get("customer") != null) ? new JSONObject(itemmap.get("customer").toString()) : null);
            String appUrl = callbackurl;

            // The JSON stored as app property 1612 must contain checkoutPageId; if the key is
            // absent JSONObject.get throws and the result stays empty.
            JSONObject paymentConfig = new JSONObject(ApplicationProperties.getAppProperty(null, appId, 1612));
            LOGGER.log(Level.SEVERE, "Deluge createPaymentPage - {0}", paymentConfig.toString());
            String checkoutPageId = String.valueOf(paymentConfig.get("checkoutPageId"));
            TransactionInfo transactionInfo;
            TransactionRequestInfo transactionRequestInfo = new TransactionRequestInfo();
            transactionRequestInfo.setPaymentType("onetime");
            transactionRequestInfo.setPaymentPageId(checkoutPageId);
            transactionRequestInfo.setCallBackUrl(callbackurl);
            transactionRequestInfo.setItemsArray(items);
            transactionRequestInfo.setCustomerObj(customer);
            transactionInfo = PaymentPageIntegrator.getInstance().createHostedPage(transactionRequestInfo);

            if (transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
                paymentsMap.put("hostedPage", transactionInfo.getHostedPageJson().toString());
                paymentsMap.put("hostedPageUrl", transactionInfo.getHostedPageUrl());
            }
        } catch (ResourceException resourceException) {
            paymentsMap.put("PMT_ERROR", resourceException.getErrorResponse());
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error in configuring payment - " + ex.getMessage(), ex);
        }
        return paymentsMap;
    
	}

	/**
	 * Looks up the current client space's subscription to this app under its developer space,
	 * found through AuthUtil.getDeveloperScopeId. Errors are logged and an empty JSONObject is
	 * returned, so an error and a missing subscription can look alike to the caller.
	 */
	@Override
	public Object getSubscription(Long appId) {
		JSONObject result = new JSONObject();
        try {
        	String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationLinkName();
        	Long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
        	LOGGER.log(Level.SEVERE, "getSubscription detail clientSpaceId :: {0}",new Object[] {clientSpaceId});
        	Long developerSpaceId = AuthUtil.getDeveloperScopeId(clientSpaceId, appLinkName);
            result = ServicePaymentUtil.getSubscription(appLinkName, developerSpaceId.toString(), clientSpaceId.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in getting current subscription detail", e);
        }
        return result;
    
	}


	@Override
	public List<Map<String, Object>> getPlatformWorkspaces(Long appId, String email) {
		return null;
	}

	@Override
	public Map<String, Long> getallOrgs(Long appId, Long zuId) {
		return null;
	}
	/**
	 * Queries MyUsers for a row with the given email whose role is super admin or shared user. A
	 * match gives Zuid and ConfirmationStatus; no match gives a single Error entry saying the user
	 * is not in the org; any exception, including a null ZUID on the row, gives a generic Error
	 * entry.
	 */
	@Override
	public Map<String, String> getUserInfo(String email) {
		Map<String, String> userInfoMap = new HashMap();
        try  {
            int[] roles = new int[]{ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()};
            SelectQuery muQuery  = new SelectQueryImpl(new Table("MyUsers"));
            muQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
            muQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
            muQuery.addSelectColumn(new Column("MyUsers", "ROLE"));
            muQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
            muQuery.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));
            Criteria muCri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), email, 0);
            muCri = muCri.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), roles, 8));
            muQuery.setCriteria(muCri);
            DataObject muDobj = AppCreatorUtil.getPersistence().get(muQuery);
            Row muRow = muDobj.getRow("MyUsers");
            if (muRow != null) {
                userInfoMap.put("Zuid", ((Long)muRow.get("ZUID")).toString());
                userInfoMap.put("ConfirmationStatus", (String)muRow.get("CONFIRMATION_STATUS"));
            }else {
            	userInfoMap.put("Error", "This user is not in your org");
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error in getting user info", ex);
            userInfoMap.put("Error", "Error occurred");
        }
        return userInfoMap;
	}
	
	/**
	 * Delegates to the five-argument form with an empty list of schedule link names.
	 */
	public String changeDateTime(Long appId, String timeZone, String dateFormat, Boolean is24HrFormat) {
		return changeDateTime(appId, timeZone, dateFormat, is24HrFormat, new ArrayList());
	}

	/**
	 * Updates an app's time zone, date format and 24-hour flag in two phases. First a
	 * DelugeAppBean in update mode carries the values through Application.updateDateTimeSettings
	 * and commitAppToDB, and page components get a new modified time. Then the form events of the
	 * named schedule workflows in this app are loaded, and each whose TIMEZONE differs from the
	 * new zone gets the new zone and has its schedules recomputed through ScheduleJobProcessor.
	 * Any exception is logged and returns Failure; nothing here undoes a commit made before the
	 * failure.
	 */
	@Override
	public String changeDateTime(Long appId, String timeZone, String dateFormat, Boolean is24HrFormat, List schedules) {
		
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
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
			ZohoCreatorUtil.updateModifiedTimeForPageComp(app.getApplicationLinkName());
			SelectQuery scheduleQry = new SelectQueryImpl(new Table("App_Workflows"));
			scheduleQry.addJoin(new Join("App_Workflows", "App_Workflow_Form_Events", new String[] {"WORKFLOW_ID"},
					new String[] {"WORKFLOW_ID"}, 1));
			scheduleQry.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
			scheduleQry.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
			scheduleQry.addSelectColumn(new Column("App_Workflow_Form_Events", "FORM_EVENT_ID"));
			scheduleQry.addSelectColumn(new Column("App_Workflow_Form_Events", "TIMEZONE"));
			scheduleQry.addSelectColumn(new Column("App_Workflow_Form_Events", "WORKFLOW_ID"));
			// The schedule list holds workflow link names; they are matched against LINK_NAME and
			// the rows are limited to this application.
			Criteria criteria = ZCCriteria.get(new Column("App_Workflows", "LINK_NAME"), schedules.toArray(), 8 /* "IN" */);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0 /* "=" */));
			scheduleQry.setCriteria(criteria);
			Persistence pers = ZohoCreatorUtil.getPersistence(AppCreatorUtil.getZohoSpaceId().toString());
			DataObject scheduleDobj = pers.get(scheduleQry);
			Iterator<Row> formEventRows = scheduleDobj.getRows("App_Workflow_Form_Events");
			while (formEventRows.hasNext()) {
				Row formEventRow = formEventRows.next();
				String existingTimeZone = (String) formEventRow.get("TIMEZONE");
				// The comparison ignores case, and only rows whose zone differs are touched, so
				// running it again with the same zone does not reset their schedules. A null
				// timeZone throws here and ends in Failure.
				if (!timeZone.equalsIgnoreCase(existingTimeZone)) {
					Long workflowId = (Long) formEventRow.get("WORKFLOW_ID");
					formEventRow.set("TIMEZONE", timeZone);
					scheduleDobj.updateRow(formEventRow);

					// RESETTING NEXT TRIGGER TIME //
					ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflowId);
					schedJobProcessor.updateSchedules();
				}
			}
			// The changed form-event rows are written together in one update on the space's
			// persistence after the loop.
			pers.update(scheduleDobj);
			return "Success";
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return "Failure";
		}
		
	}

	/**
	 * Fetches the transaction for a hosted page ID. transaction_status is added only on a SUCCESS
	 * response, while data and message are added whenever present, so a failed lookup can still
	 * return its message. A null ID returns an empty map, and a ResourceException puts its error
	 * response under message.
	 */
	@Override
	public Map<String, String> getTransactionDetails(Long hostedPageId) {
		
        Map<String, String> transactionDetails = new HashMap<>();
        try {
            if (hostedPageId != null && !"".equals(hostedPageId)) {
                TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().getTransactionDetails(hostedPageId.toString());
                if (transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
                    transactionDetails.put("transaction_status", transactionInfo.getTransactionStatus());
                }
                if (transactionInfo.getTransactionDataJson() != null) {
                    transactionDetails.put("data", transactionInfo.getTransactionDataJson().toString());
                }
                if (StringUtils.isNotEmpty(transactionInfo.getMessage())) {
                    transactionDetails.put("message", transactionInfo.getMessage());
                }
            }
        } catch (ResourceException resourceException) {
            transactionDetails.put("message", resourceException.getErrorResponse());
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error in getting transaction details - " + ex.getMessage(), ex);
        }
        return transactionDetails;
	}
	
	/**
	 * Revokes one named connection, or, when no link name is given, a pair of per-user connections
	 * for a service: an older name containing "_staff_" and a newer one without it, both ending in
	 * the login ZUID. Example: with no service name and login ZUID 55 it revokes gcal_staff_55 and
	 * then gcal_55. An unknown service name throws IllegalArgumentException, which the outer catch
	 * reports as failure. The returned map always holds status and message, unless the list were
	 * empty.
	 */
	@Override
	public Map<String, String> revokeConnection(String connectionLinkName, String serviceLinkName) {
		Map<String, String> response = new HashMap<String, String>();
		try {

			// The login ZUID comes from the AuthUtil variables; if they or their login are
			// missing, this throws and the whole call reports failure.
			String loginZUID = AuthUtil.variables.get().getLogin().getLoginZuid().toString();
			List<String> connectionsToDelete = new ArrayList<String>();

			LOGGER.log(Level.SEVERE,"[ZCP][BOOKINGS]REVOKE BOOKINGS CONNECTION - CONNECTION_lINK_NAME :: {0}, SERVICE_LINK_NAME :: {1} ", new Object[]{connectionLinkName, serviceLinkName});

			if (connectionLinkName == null) {
				String oldConnectionLinkName = null;
				String newConnectionLinkName = null;

				if (serviceLinkName == null) {
					oldConnectionLinkName = "gcal_staff_" + loginZUID;
					newConnectionLinkName = "gcal_" + loginZUID;
				} else if (serviceLinkName.equals("zohocalendar")) {
					oldConnectionLinkName = "zcal_staff_" + loginZUID;
					newConnectionLinkName = "zcal_" + loginZUID;
				} else if (serviceLinkName.equals("zohocrm")) {
					oldConnectionLinkName = "zcrm_staff_" + loginZUID;
					newConnectionLinkName = "zcrm_" + loginZUID;
				} else if (serviceLinkName.equals("zohomeeting")) {
					oldConnectionLinkName = "zmeeting_staff_" + loginZUID;
					newConnectionLinkName = "zmeeting_" + loginZUID;
				} else {
					throw new IllegalArgumentException("Invalid service link name");
				}

				connectionsToDelete.add(oldConnectionLinkName);
				connectionsToDelete.add(newConnectionLinkName);
			} else {
				connectionsToDelete.add(connectionLinkName);
			}

			// A non-success status is kept once recorded, so the response reports a failure of any
			// connection. An exception on one connection is recorded as failure and the next is still tried.
			for (String linkName : connectionsToDelete) {
				try {
				// Each connection is loaded by link name, and its ID, connector and auth details
				// are copied into a ConnectionInfo for ConnectionProvider.delete.
				ZCConnection connection = ZCConnection.getInstance(linkName);
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setConnectionId(connection.getConnectionId());
				connectionInfo.setConnector(connection.getConnector());
				connectionInfo.setConnectionDetails(connection.getAuthDetails());
				JSONObject responseJSON = ConnectionProvider.getInstance().delete(connectionInfo);

				String message;

				// The message follows the provider's status, while the stored status is the
				// provider's own string. If the response has no status, getString throws below and
				// the inner catch records failure for that connection.
				if (responseJSON.has("status") && responseJSON.getString("status").equals("success")) {
					message = "Connection revoked successfully";
				} else {
					message = "Error while revoking the connection";
				}

				if (!response.containsKey("status") || SUCCESS.equals(response.get("status"))) {
					response.put("status", responseJSON.getString("status"));
					response.put("message", message);
				}
				} catch (Exception e) {
					response.put("status", "failure");
					response.put("message", "Error while revoking the connection");
					LOGGER.log(Level.SEVERE, "[ZCP][BOOKINGS] REVOKE BOOKINGS CONNECTION - ERROR ", e);
				}
			}
		} catch (Exception e) {
			response.put("status", "failure");
			response.put("message", "Error while revoking the connection");
			LOGGER.log(Level.SEVERE, "[ZCP][BOOKINGS] REVOKE BOOKINGS CONNECTION - ERROR ", e);
		}

		return response;

	}

	/**
	 * Resolves an integration URL by key. On a development setup, a request whose
	 * isdevelopmentsetup header is exactly "true" makes integrationCRMUrl or
	 * integrationPlatformUrl resolve to its zccallbackurl header, which can be null if that header
	 * is absent. Otherwise integrationCRMUrl comes from the service URL properties, HTTPS on the
	 * local setup and HTTP elsewhere, and every other key goes through
	 * BusinessUtil.getRebrandValForKey.
	 */
	public String getServiceUrl(String serviceAPIUrl) {
		List<String> keyList = new ArrayList<>();
		keyList.add("integrationCRMUrl");
		keyList.add("integrationPlatformUrl");
		List<String> httpUrl = new ArrayList<>();
		httpUrl.add("integrationCRMUrl");
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		if(request != null && keyList.contains(serviceAPIUrl) && isDevelopmentSetup()) {
			String isDev = request.getHeader("isdevelopmentsetup");
			if(isDev != null && !"".equals(isDev) && isDev.equals("true")) {
				return request.getHeader("zccallbackurl");
			}
		}
		if(httpUrl.contains(serviceAPIUrl)) {
			return "local".equals(DataModelConstants.ZC_SETUPNAME) ? PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationCRMUrl") :  PropertiesUtil.ZCProperties.getHttpServiceUrl("integrationCRMUrl"); 
		}
		return BusinessUtil.getRebrandValForKey(serviceAPIUrl);	
	}

	/**
	 * Returns the sandbox flag of the space's ZCUsers record; a non-numeric scope, a missing
	 * record (NullPointerException on the null record) or any lookup error is logged and reported
	 * as false.
	 */
	public boolean isCRMSandbox(String adminScope) {
		try {
			PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = bean.getZCUsersBySpaceId(Long.parseLong(adminScope));
			return users.isAccountUsedByCRMSandBox();
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error in connecting user scope : "+adminScope,ex);
			return false;
		}
	}

	@Override
	public Long getCurrentEnvironmentId(long appId) {
		return CommonUtil.getCurrentEnvironmentId(appId);
	}
	
	@Override
	public Long getCurrentEnvironmentId(String appLinkName) {
		return CommonUtil.getCurrentEnvironmentId(appLinkName);
	}

	/**
	 * Runs after a connection is enabled or disabled. A payment-category connection being enabled
	 * becomes the default payment gateway; then, for every connection, the linked datasource
	 * status is set to ENABLED or DISABLED to match. The gateway change runs first, so if it
	 * throws the datasource status is left as it was.
	 */
	@Override
	public void connectionStatusUpdatePostProcess(ZCConnection connection, boolean isEnable, String sharedBy)
			throws Exception {
		if (ZCIntegService.ServiceCategory.PAYMENT == connection.getConnector().getCategory() && isEnable) {
			makeDefaultGateway(connection, sharedBy);
		}
		// Sync with datasource status
		ModuleProcessor.updateDatasourceStatus(connection.getConnectionId(), isEnable ? ZCDataSource.DatasourceStatus.ENABLED.getValue() : ZCDataSource.DatasourceStatus.DISABLED.getValue());
	}

	public void makeDefaultGateway(ZCConnection connection, String sharedBy) throws Exception {
		paymentGatewayChanges(connection, sharedBy);
	}
	
	/**
	 * Makes the connection the single default payment gateway in three steps: other payment
	 * gateways are disabled, the ZohoCreatorBean for the sharedBy scope stores this connection ID
	 * as default, and the gateway integrator marks the connector's API link name as default at
	 * checkout. Nothing here reverts earlier steps if a later one throws.
	 */
	private void paymentGatewayChanges(ZCConnection connection, String sharedBy) throws Exception {
		Long connectionId = connection.getConnectionId();
		ConnectionUtil.disableOtherPaymentGateways(connectionId);

		// making payment as default gateway
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup(ZohoCreatorBean.class.getSimpleName(), sharedBy);
		zcBean.setDefaultPaymentGateway(connectionId);

		// making payment as default gateway at checkout
		GatewayIntegrator.getInstance().makeDefaultGateway(connection.getConnector().getApiLinkName());
	}

	/**
	 * True when the account has at least one Application_Connection for this connection ID with
	 * the referenced flag set; only whether the iterator has a first element is checked.
	 */
	public boolean isConnectionRefered(Long connectionId) throws Exception{
		
		BeanPredicate predicate = BeanPredicate.allPredicate(
	    		Application_Connection.isReferencedEqual(true),
	    		Application_Connection.connenctionIdEqual(connectionId)
	    	);
	    Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
	    return appConnectionIterator.hasNext();
	}
	
	/**
	 * The link name is first mapped to the production app's link name, so access is toggled on the
	 * production app even when a link name from another environment is passed.
	 */
	public void toggleConnectionAccess(Long connectionId,String appLinkName,boolean enable) throws Exception {

		ConnectionReferenceUtil.toggleConnectionAccess(connectionId, EnvironmentUtil.getProductionAppLinkName(appLinkName), enable);

	}

	public Long getProductionAppId(Long appId) throws DataAccessException{
		return CommonUtil.getProductionAppId(appId);
	}
	
	/**
	 * Mobile agents, judged from the AGENT-TYPE header, get the PNG logo and all others the SVG;
	 * with no current request a null agent type is passed. The ApiUtil here is the zcapi one, not
	 * the class imported for getAdditionalHeaders.
	 */
	@Override
	public String getDefaultLogo() {
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		boolean isMobileAgent = com.zoho.creator.zcapi.util.ApiUtil.isMobileAgent(request != null ? request.getHeader("AGENT-TYPE"):null);
		return StaticResourceUtil.getResolvedFilePath(isMobileAgent ? "ipaas/images/custom-connector-default-logo.png" : "ipaas/images/custom-connector-default-logo.svg", "/creator");
	}

	/**
	 * Deletes the account-level StratusApi object under the given key; upsertLogo stores logos
	 * under "connectorlogo/" followed by the connector ID.
	 */
	@Override
	public void deleteLogo(String logoKey) throws Exception {
		StratusObject stratusObject = StratusObject.getInstance(StratusApi.Type.ACCOUNTLEVEL);
		stratusObject.setKey(logoKey);
		StratusApi.deleteObject(stratusObject);
	}

	/**
	 * In a customer portal context it returns a relative portal path rather than a storage URL,
	 * with every "connectorlogo/" removed from the key to give the connector ID. Example: key
	 * "connectorlogo/77" for screen name "acme" and app "orders" gives
	 * "/acme/orders/customconnector/77/logo". In any other context, or with no AuthUtil variables,
	 * it returns the download URL from the account-level bucket.
	 */
	@Override
	public String getStratusUrl(String logoKey) throws Exception {
		Variables variables = AuthUtil.variables.get();
		if (variables != null && variables.isCustomerPortal()) {
			String sharedBy = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
			String appLinkName = variables.getApplication().getAppLinkName();
			String connectorId = logoKey.replaceAll("connectorlogo/", "");
			return MessageFormat.format("/{0}/{1}/customconnector/{2}/logo", sharedBy, appLinkName, connectorId);
		}
		StratusObject stratusObject = StratusObject.getInstance(StratusApi.Type.ACCOUNTLEVEL);
		Object bucket = StratusApi.getBucket(stratusObject);
		stratusObject.setKey(logoKey);
		return StratusApi.getDownloadUrl(stratusObject, bucket);
	}

	/**
	 * Uploads the connector's logo stream under "connectorlogo/" plus the connector ID with
	 * overwrite on and the login user as owner, so a later upload for the same connector replaces
	 * the stored logo. A non-numeric login ZUID throws NumberFormatException.
	 */
	@Override
	public boolean upsertLogo(ConnectorInfo connectorInfo) throws Exception {
		StratusObject stratusObject = StratusObject.getInstance(StratusApi.Type.ACCOUNTLEVEL);
		stratusObject.setOwner(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
		stratusObject.setKey("connectorlogo/" + connectorInfo.getConnectorId());
		stratusObject.setOverwrite(true);
		return StratusApi.uploadObject(stratusObject, connectorInfo.getLogoFileStream());
	}

	@Override
	public Map<String, String> getE2EEncryptionMap() {
		return DataModelConstants.getE2EEncryptionMap();
	}

	/**
	 * Uses getAppId, so without AuthUtil variables the app ID passed on is null.
	 */
	@Override
	public JSONArray getClientConfigIdsForApplication(String serviceLinkName) throws Exception {
		return com.zoho.creator.ipaas.util.ConnectionOperationUtil.getClientConfigIds(serviceLinkName, getAppId());
	}
	
	public boolean isDataAccessBeanNeeded() {
		return false;
	}
	
	/**
	 * End-to-end encryption is reported on exactly when the deployment is not on premise.
	 */
	@Override
	public boolean isE2EEEnabled() {
		return !ZohoCreatorUtil.IS_ONPREMISE;
	}
	
	@Override
	public List<Integer> getTypeFieldsExcludedForIntegrationField() {
		return Fields.typeFieldsExcludedForIntegrationField;
	}

	@Override
	public String getAppDateTime(Long appId, Long timestamp) {
		return CommonUtil.getAppDateTime(appId, timestamp);
	}

	/**
	 * True when at least one ZCApp_Vs_ReportsDB row exists; any exception while loading the data
	 * object is reported as false.
	 */
	@Override
	public boolean isPivotReportAvailable() {
		Iterator<Row> pivotAppRows = null;
		try {
			DataObject zcAppVsReportsDBDO = ReportsUtil.getAllZCAppVsRepDBDO(false);
			pivotAppRows = zcAppVsReportsDBDO.getRows("ZCApp_Vs_ReportsDB");
		}catch(Exception excp) {
			return false;
		}
		return pivotAppRows != null && pivotAppRows.hasNext();
	}

	/**
	 * Checks whether any workflow integration action points to the connected action by testing
	 * whether the result contains the Workflow_Integration_Action table at all. A
	 * DataAccessException is logged and answered with true, so a failed lookup reads the same as a
	 * reference.
	 */
	@Override
	public boolean isConnectedActionRefered(Long connectedActionId) {
		SelectQuery workflowActionQry = new SelectQueryImpl(new Table("Workflow_Integration_Action"));
		workflowActionQry.addSelectColumn(new Column("Workflow_Integration_Action", "WORKFLOW_ACTION_ID"));
		Criteria workflowActionCri = ZCCriteria.get(new Column("Workflow_Integration_Action", "CONNECTED_ACTION_ID"),connectedActionId,0);
		workflowActionQry.setCriteria(workflowActionCri);
		try {
			DataObject dObj = DataAccess.get(workflowActionQry);
			return dObj.containsTable("Workflow_Integration_Action") ?true:false;
		} catch (DataAccessException exception) {
			LOGGER.log(Level.SEVERE,"Error occured : ",exception);
			return true;
		}
	}

	public String getRestrictVal(String linkName, String suffix) {
		return PopulationUtil.restritVal(linkName, suffix);
	}

	/**
	 * A non-numeric scope ID throws NumberFormatException to the caller.
	 */
	public String getNotificationMailID(Long appID, String scopeId) throws Exception {
		Long scopeID = Long.parseLong(scopeId);
		return GeneralSettingsUtil.getNotificationMailId(scopeID, appID);
	}

	public boolean isSystemServiceEnabled(Connections.SystemService systemService) {
		return SystemIntegrationUtil.isSystemServiceEnabled(systemService);
	}

	@Override
	public boolean isPaymentAllowed() {
		return FeatureStatusUtil.isC5PaymentEnabled();
	}

	/**
	 * Unlike isSystemServiceEnabled, this asks SystemIntegrationUtil whether the feature behind
	 * the service is enabled.
	 */
	@Override
	public boolean isSystemServiceFeatureEnabled(Connections.SystemService systemService) {
		return SystemIntegrationUtil.isSystemServiceFeatureEnabled(systemService);
	}

	@Override
	public JSONObject fetchSystemIntegration(Connections.SystemIntegration systemIntegration, boolean include_gateway_info, String appLinkName) throws Exception {
		return SystemIntegrationUtil.fetchSystemIntegration(systemIntegration, include_gateway_info, appLinkName);
	}

	@Override
	public JSONArray fetchAllSystemIntegration() throws Exception {
		return SystemIntegrationUtil.fetchAllSystemIntegration();
	}
	
	@Override
	public JSONObject fetchSystemIntegrationAuthParams(Connections.SystemService systemService) throws Exception {
		return SystemIntegrationUtil.fetchSystemIntegrationAuthParams(systemService);
	}
	
	@Override
	public JSONObject fetchSystemIntegrationAuthParamOptions(Connections.SystemService systemService, String paramName, String filter_by) throws Exception {
		return SystemIntegrationUtil.fetchSystemIntegrationAuthParamOptions(systemService, paramName, filter_by);
	}
	
	@Override
	public JSONObject configureSystemIntegration(Connections.SystemIntegration systemIntegration, JSONObject authParam, String appLinkName) throws Exception {
		return SystemIntegrationUtil.configureSystemIntegration(systemIntegration, authParam, appLinkName);
	}
	
	@Override
	public boolean enableDisableAppAccess(Connections.SystemService systemService, String appLinkName, boolean is_enable) throws Exception {
		return SystemIntegrationUtil.enableDisableApplicationAccess(systemService, appLinkName, is_enable);
	}
	
	/**
	 * Reads the app from the AuthUtil variables; it returns null when no variables are set, but
	 * throws NullPointerException if they hold no application.
	 */
	@Override
	public Long getAppId() {
		return AuthUtil.variables.get() != null ? AuthUtil.variables.get().getApplication().getAppId() : null;
	}
	
	/**
	 * Acts only for developer zone accounts and published connections: the owning app's web app
	 * modified time is updated, and the connection is recorded as a deleted component together
	 * with its connector version ID, which is read by loading the connection again by ID.
	 */
	@Override
	public void trackDeletedConnectionsInADLM(Long connectionId) throws Exception {
		if (PlatformUtil.isC6DeveloperZoneAccount() && PackageUtil.isConnectionPublished(connectionId)) {
			Long appId = ConnectionReferenceUtil.getApplicationId(connectionId);
			AppUpdateManager appManager = AppUpdateManager.getInstance(appId);
			appManager.updateWebAppModifiedTime(appId);
			appManager.updateDeletedComponents(PackageConstants.CreatorComponentType.CONNECTION, connectionId, ZCConnection.getInstance(connectionId).getConnector().getVersionId());
		}
		
	}
	
	/**
	 * A null app ID is ignored.
	 */
	@Override
	public void updateAppModifiedTime(Long appId) throws Exception{
		if (appId != null) {
			AppUpdateManager.getInstance(appId).updateWebAppModifiedTime(appId);
		}
	}
	
	@Override
	public boolean isDeveloperZoneAccount() throws Exception {
		return PlatformUtil.isC6DeveloperZoneAccount();
	}
	
	@Override
	public Long getAppId(Long connectionId) throws Exception {
		return ConnectionReferenceUtil.getApplicationId(connectionId);
	}

	@Override
	public boolean hasPermissionToAccessResource() throws Exception {
		return CommonUtil.hasPermissionToAccessResource();
	}

	@Override
	public boolean hasPermissionToAccessResource(String appLinkName,Long identifer,ResourceException.Resource resource) throws Exception {
		return CommonUtil.hasPermissionToAccessResource(appLinkName, identifer, resource);
	}
	
	/**
	 * Returns a read-only view of the shared keyword set: callers cannot change it, but they see
	 * any later change made to the set itself.
	 */
	@Override
	public Set<String> getDelugeNameRestrictedKeywordsList() {
		return Collections.unmodifiableSet(ZohoCreatorUtil.delugeKeywordSet);
	}

	/**
	 * Builds an absolute OAuth callback URL from the current request. On the platform deployment
	 * the path is replaced by the access token page first, so platform requests always take the
	 * request-server-name branch. The path /integration/oauth/callback, matched ignoring case, is
	 * sent to the main server: the creatorservername rebrand value on dev, else "creator" plus the
	 * rebrand domain suffix. Example: suffix ".example.com" gives the URL prefix plus
	 * "creator.example.com/integration/oauth/callback". With no current request the result is
	 * null.
	 */
	public String getRedirectUrl(String callbackUrl) {
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		if (request != null) {
			String domainName;
			if (AuthUtil.isPlatform()) {
				callbackUrl = "/userhome/integration/accessToken.jsp";
			}
			if (("/integration/oauth/callback").equalsIgnoreCase(callbackUrl)) {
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
	 * Sends one templated email for an app's service client. The service comes from the developer
	 * scope's ServiceCreatorBean, the client account from the current scope, and the content from
	 * the template type. For ORG_USER_INVITE it returns Success without sending when ZohoOneUtil
	 * reports a current org; otherwise it fills user, company, profile and administrator
	 * placeholders and sends a service invitation from the super admin. For PORTAL_INVITE it sends
	 * through the portal only if the app has a Customer_Portals row. Other accepted types send
	 * nothing and return Success; any exception returns Failure.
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
			EmailTemplate emailTemplate = new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(templateType), service, sharedBy);
			emailContentMap=emailTemplate.generateContentJSON(false);
			if (ServiceConstants.EmailTemplateType.ORG_USER_INVITE.getStringValue().equals(templateType)) {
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
					// This CreatorUser is the appcreator.user class, not the authorization one
					// used by permitAuthKey.
					com.adventnet.appcreator.user.CreatorUser user = com.adventnet.appcreator.user.CreatorUser.getUserByEmail(email);
					// The fallback user name is the part of the email before "@"; an email without
					// "@" makes substring(0, -1) throw and the call return Failure. A known user's
					// full name replaces it.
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
					// Caller values are added last, so they override built-in placeholders with
					// the same key.
					values.putAll(replaceJson);
					// Each key is replaced literally wherever it occurs in the message, and a null
					// value becomes an empty string. Example: "${User.FULL_NAME}" mapped to "Team"
					// turns "Hi ${User.FULL_NAME}" into "Hi Team".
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
					String admin_zuid = superadminzuid!=null ?superadminzuid.toString():null;
					ServiceCreatorUtils.sendZohoServiceInvitation((HttpServletRequest) SecurityUtil.CURRENT_REQUEST.get(), email, zuid, emailContentMap, superAdminEmail,admin_zuid,null,java.util.Optional.empty());
					LOGGER.log(Level.SEVERE, "After zoho mail trigger...");
				}
			}else if(ServiceConstants.EmailTemplateType.PORTAL_INVITE.getStringValue().equals(templateType)) {
				// The sender and reply-to are the client account's super-admin email when the
				// account entity exists, else the login user's email.
				String sender = serviceClients.getAccountEntity(accountId) !=null?serviceClients.getAccountEntity(accountId).getSuperAdminEmail():AuthUtil.variables.get().getLogin().getLoginEmail();
				emailContentMap.put("replyto", sender);
				emailContentMap.put("sender", sender);
				LOGGER.log(Level.SEVERE,"Inside portal invite check...");
				String templatemessage = ClientPortalUtil.replaceLinkFieldValues(emailContentMap.get("message").toString());
				DataObject dob = ClientPortalUtil.getCustomerPortalDobj(appLinkName, null);
				Row row = dob.getRow("Customer_Portals");
				if (row != null) {
					LOGGER.log(Level.SEVERE,"Inside portal invite check row exists...");
					Long clientZAID = (Long)row.get("IAM_PORTAL_ID");
					String acpSecret = (String)row.get("ACPSECRET");
					Long adminId = (Long)row.get("ADMINISTRATOR");
					String administrator = AppCreatorAuthUtil.getUserName(adminId);
					// This CreatorIAMUtil is the appcreator.util class, not the authorization one
					// imported for permitAuthKey; it looks up the invited user in the portal by
					// email.
					AccountsProto.Account.User clientuser = com.adventnet.appcreator.util.CreatorIAMUtil.getClientUser(clientZAID.toString(), acpSecret, email);
					String clientMail = clientuser.getUserEmail(0).getEmailId();
					String clientzuid = clientuser.getZuid();
					String userName = clientuser.getScreenName(0).getScreenName();
					ZCAccount acc = mmbi.getAccount();
					// A custom DOMAIN on the portal row is reduced to its subdomain; without one
					// the account's client subdomain is used.
					String domainName = row.get("DOMAIN") != null ? ClientPortalUtil.getSubDomainFromServerName(row.get("DOMAIN").toString()) : acc.getClientSubDomain();
					Map<String, Object> valuesMap = ClientPortalUtil.getFieldValueMap(clientZAID, domainName, appLinkName, administrator, clientMail, userName);
					// Caller keys lose their first two and last characters, so "${Field}" becomes
					// "Field" in the value map; a key shorter than three characters makes
					// substring throw.
					for (String key : replaceJson.keySet()) {
						valuesMap.put(key.substring(2, key.length() - 1), replaceJson.get(key));
					}
					// The subject and the message are both expanded by ContentGenerationUtil with
					// the same value map.
					String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, emailContentMap.get("subject").toString());
					LOGGER.log(Level.SEVERE,"Before zoho mail trigger for portal...valuesMap : {0} ,portalTemplatemessage : {1},  ", new Object[]{valuesMap,templatemessage});	
					templatemessage = ContentGenerationUtil.getInstance().getValueString(valuesMap, templatemessage);
					emailContentMap.put("subject", subject);
					emailContentMap.put("message", templatemessage);
					LOGGER.log(Level.SEVERE,"Before zoho mail trigger for portal...clientZAID : {0} ,portalzuid : {1}, emailId : {2,e},mailParams : {3,e} ", new Object[]{clientZAID,clientzuid,clientMail,emailContentMap});	
					com.adventnet.appcreator.util.CreatorIAMUtil.sendEmail(clientZAID.toString(), clientzuid, clientMail, emailContentMap, 1);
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
	 * Resolves the public connector of the service version to its link name, then asks
	 * ConnectorUtil for the task link names of the module.
	 */
	public List<String> getTasksLinkName(Long serviceVersionId, String moduleApiLinkName,
			boolean includeCreateActionTypeCriteria) throws Exception {
		String linkname = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId).getLinkName();
		return ConnectorUtil.getTasksLinkName(linkname, moduleApiLinkName, includeCreateActionTypeCriteria);
	}

    /**
     * Goes to CoreUtils.isProxyEnabledFor, not to isProxyEnabledFor in this class.
     */
    public boolean IsProxyAllowedForUrl(String api) {
        return CoreUtils.getInstance().isProxyEnabledFor(api);
    }

    @Override
	public String getServiceName() {
	    return BusinessUtil.getRebrandValForKey("servicename");
    }

	/**
	 * Accepts a plain file path or an HTML img tag; a value containing "<img", "src" and
	 * "/sharedBy/" is first reduced by getActualFilepath. The file name is the text after the
	 * first underscore, or the whole path when there is none, and filetype is always "mixed".
	 * Example: a tag whose src ends in "/image/123_pic.png" gives path "/123_pic.png" and file
	 * name "pic.png". On any exception the map comes back empty.
	 */
	public Map getFileContent(String filepath,String appId)
	{
		Map returnMap=new HashMap();
		try
		{
			if(filepath.indexOf("<img")>=0 && filepath.indexOf("src")>=0 && filepath.indexOf("/sharedBy/")>=0)
			{
				filepath=getActualFilepath(filepath);
			}
			byte[] bytes=AppCreatorUtil.getDocumentContent(appId,null,filepath,true);
			String filename= filepath.substring(filepath.indexOf("_")+1);
			returnMap.put("filecontent", bytes);
			returnMap.put("filename", filename);
			returnMap.put("filetype","mixed");
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return returnMap;
	}

	public Persistence getPublicPersistence()
	{
		return AppCreatorUtil.getPersistenceLite("Public");
	}

	public Persistence getUserPersistence()
	{
		return PopulationUtil.getPersistence();
	}

    /**
     * Delegates to the three-argument form with no format arguments.
     */
    @Override
    public String getMessage(String bundleName, String key) {
        return getMessage(bundleName, key, null);
    }

    /**
     * Uses the current request's locale when a request is bound, else the JVM default locale; a
     * missing bundle throws MissingResourceException from ResourceBundle.getBundle.
     */
    public String getMessage(String baseName, String key, String[] args) {
    	ResourceBundle rb = null;  
    	if(IAMUtil.getCurrentRequest() != null)
    	{
    		rb=ResourceBundle.getBundle(baseName, IAMUtil.getCurrentRequest().getLocale());
    	}
    	else
    	{
    		rb=ResourceBundle.getBundle(baseName );
    	}
       return PopulationUtil.getMessage(rb, key, args);
    }

    public DocumentBuilder getDocumentBuilder() {
    	return SecurityUtil.getDocumentBuilder();
    }

    /**
     * Returns the ConnectionInterfaceImpl singleton as the connection metadata interface.
     */
    public ConnectionInterface getConnectionMeta() {
        return ConnectionInterfaceImpl.getInstance();
    }

	public String getLogoUrl(String logo) {
		return ServiceUtil.getLogoUrl(logo);
	}

	public String getScheme() {
		return AppCreatorUtil.getCurrScheme();
	}

}
