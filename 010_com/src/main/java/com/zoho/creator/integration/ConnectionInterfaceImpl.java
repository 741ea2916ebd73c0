/*
 * Implements the workflow engine's connection interface as a single shared instance. It resolves
 * integration service URLs, adds entries to the integration service catalogue, schedules push
 * notifications and picks the SSL context for outbound calls. Notification and proxy checks are
 * routed to WorkflowUtil by notification type, and cache, file and email operations go through the
 * client service info from IEClientFactory. Service URLs are looked up in a fixed order:
 * development request headers, then ZC properties, then fixed constants and configuration keys,
 * and finally rebrand values. addNewService reads the catalogue through getServiceDetailObject
 * before writing, so an existing service row is reused and only a new version row is added.
 */
package com.zoho.creator.integration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.conf.Configuration;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.kmskeystore.MutualTLSIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.workengine.services.connection.ConnectionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.http.conn.ssl.SSLContexts;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionInterfaceImpl implements ConnectionInterface{
	
	
	
	private static final Logger LOGGER = Logger.getLogger(ConnectionInterfaceImpl.class.getName());
	
	/**
	 * These three values are read once, when the class loads. getDefaultSMSCredintials returns
	 * them unchanged.
	 */
	public static final String USER = ServerSettings.getProperty("user");
	public static final String PASSWORD = ServerSettings.getProperty("password");
	public static final String API_ID = ServerSettings.getProperty("api_id");
	
	
	/**
	 * Set only by the static initializer. It stays null if the constructor throws.
	 */
	private static ConnectionInterface connection;
	
	private Map<String, List<Map<String,String>>> categoryDetailsMap;
	
	static {
		try
		{
			connection = new ConnectionInterfaceImpl();
		}
		catch (Exception e)
		{
			String message = "Error while initializing ConnectionInterfaceImpl :: "+e.getMessage();
			// The exception is logged and swallowed, so class loading still succeeds and
			// getInstance hands back null instead of failing.
			LOGGER.log(Level.SEVERE, message, e);
		} 
	}

	/**
	 * Returns the shared instance. A null instance is only logged, so callers receive null rather
	 * than an exception.
	 */
	public static ConnectionInterface getInstance()
	{
		if(connection == null )
		{
			LOGGER.log(Level.INFO, " Push Notification Deubgging Connection is Null ");
		}
		return connection;
	}

	/**
	 * Private, so the static initializer is the only place an instance is created.
	 */
	private ConnectionInterfaceImpl() throws DataAccessException, JSONException
	{
		
	}
	
	/**
	 * Reads every service joined to its Service_Version rows on SERVICE_ID, sorted by VERSION_ID
	 * with the ascending flag set to false. The read goes through the public read persistence.
	 */
	@Override
	public DataObject getServiceDetailObject() throws DataAccessException
	{
		SelectQuery services = new SelectQueryImpl(new Table("Integration_Service"));
		services.addSelectColumn(new Column(null,"*"));
		Join serviceVersionJoin = new Join("Integration_Service", "Service_Version", new String[] { "SERVICE_ID" }, new String[] { "SERVICE_ID" }, 1);
		services.addJoin(serviceVersionJoin);
		services.addSortColumn(new SortColumn("Service_Version", "VERSION_ID", false));
		DataObject serviceDobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(services);
		return serviceDobj;
	}
	
	
	@Override
	public Map<String, List<Map<String, String>>> getAllServiceDetails()
	{
		return this.categoryDetailsMap;
	}
	

	@Override
	public void addNewService(String serviceName, String versionName, String uploadedFileName, String description, String versionDescription, String category) throws DataAccessException
	{
		// A service is matched on both SERVICE_NAME and CATEGORY, so one name under two categories
		// gives two separate service rows.
		Criteria serviceCri = new Criteria(new Column("Integration_Service", "SERVICE_NAME"), serviceName, 0);
		serviceCri = serviceCri.and(new Criteria(new Column("Integration_Service", "CATEGORY"), category, 0));
		// Loads the whole catalogue and filters it in memory with getRow instead of running a
		// filtered query.
		DataObject serviceDobj = getServiceDetailObject();
		Row serviceRow = serviceDobj.getRow("Integration_Service", serviceCri);
		// A new service row is written only when nothing matches. The row returned by the write is
		// used afterwards so that the version row can read the stored SERVICE_ID.
		if(serviceRow == null)
		{
			
			DataObject serviceDobjNew = DataAccess.constructDataObject();
			serviceRow = new Row("Integration_Service");
			serviceRow.set("SERVICE_NAME", serviceName);
			serviceRow.set("DESCRIPTION", description);
			serviceRow.set("CATEGORY", category);
			serviceRow.set("LOGO", uploadedFileName);
			serviceRow.set("LINK_NAME", "");
			serviceDobjNew.addRow(serviceRow);
			serviceRow = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(serviceDobjNew).getRow("Integration_Service");
		}
		
		// A version row is added every time, even when the service already existed. Calling this
		// twice with the same version name therefore stores two version rows.
		DataObject versionDobj = DataAccess.constructDataObject();
		Row versionRow = new Row("Service_Version");
		versionRow.set("SERVICE_ID", serviceRow.get("SERVICE_ID"));
		versionRow.set("DESCRIPTION", versionDescription);
		versionRow.set("VERSION_NAME", versionName);
		versionDobj.addRow(versionRow);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(versionDobj);
		
		
	}

	@Override
	public JSONObject getDefaultSMSCredintials() throws JSONException
	{
		JSONObject credintialsObj = new JSONObject();
		credintialsObj.put("user", USER);
		credintialsObj.put("password", PASSWORD);
		credintialsObj.put("api_id", API_ID);
		
		return credintialsObj;
	}
	
	/**
	 * Always true, whatever the caller's state.
	 */
	@Override
	public boolean skipDefaultConnection() {
		return true ;
	}

	/**
	 * Resolves a service URL for the given property key. Only the CRM and platform keys can take a
	 * callback URL from the current request, and only the CRM key gets the setup-dependent HTTP or
	 * HTTPS URL. Every other key falls back to its rebrand value.
	 */
	public String getServiceUrl(String serviceAPIUrl) {
		List<String> keyList = new ArrayList<>();
		keyList.add("integrationCRMUrl");
		keyList.add("integrationPlatformUrl");
		List<String> httpUrl = new ArrayList<>();
		httpUrl.add("integrationCRMUrl");
		
		// development setups supply their own callback url through request headers
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		// Without a current request, or for a key outside keyList, the header check is skipped
		// entirely.
		if(request != null && keyList.contains(serviceAPIUrl)) {
			String isDev = request.getHeader("isdevelopmentsetup");
			// Only the exact header value "true" counts; the null and empty checks only guard the
			// comparison. If the callback header is absent, null is returned.
			if(isDev != null && !"".equals(isDev) && isDev.equals("true")) {
				return request.getHeader("zccallbackurl");
			}
		}
		
		// Example: "integrationCRMUrl" on the "local" setup gives the HTTPS service URL, and on
		// any other setup it gives the HTTP one.
		if(httpUrl.contains(serviceAPIUrl)) {
			return "local".equals(DataModelConstants.ZC_SETUPNAME)
					? PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationCRMUrl")
					: PropertiesUtil.ZCProperties.getHttpServiceUrl("integrationCRMUrl");
		}
		
		return BusinessUtil.getRebrandValForKey(serviceAPIUrl);
	}

	@Override
	public ArrayList<String> getFunctions(Long connectedServiceId, String sharedBy) throws DataAccessException {
		return null;
	}

	@Override
	public String decryptCredentials(String cipherString) throws Exception {
		// Decrypts with the server-property service key, so the input must have been encrypted
		// with that same key.
		return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, cipherString);
	}

	@Override
	public String getiscTicket(int serviceID, Long adminZuid, String productNumber) {
		return null;
	}

	@Override
	public String getRebrandValForKey(String serviceAPIUrl) {
		return null;
	}

	@Override
	public String getPropertyValue(String key) {
		return null;
	}

	/**
	 * Maps an integration key to its base URL. Unlike getServiceUrl, it never looks at request
	 * headers.
	 */
	@Override
	public String getIntegrationUrl(String key) {
		List<String> keyList = new ArrayList<>();
		keyList.add("integrationCRMUrl");
		keyList.add("integrationPlatformUrl");
		List<String> httpUrl = new ArrayList<>();
		httpUrl.add("integrationCRMUrl");
		
		// Outside the "local" setup, the CRM key returns its HTTP URL here. On "local" it skips
		// this branch and gets the HTTPS URL from the list below.
		if(!"local".equals(DataModelConstants.ZC_SETUPNAME) && httpUrl.contains(key))
		{
			return PropertiesUtil.ZCProperties.getHttpServiceUrl(key);
		}
		
		List<String> newpropertiesList = new ArrayList<>();
		newpropertiesList.add("integrationCRMUrl");
		newpropertiesList.add("integrationPlatformUrl");
		newpropertiesList.add("integrationInvoiceUrl");
		newpropertiesList.add("integrationCRMSandboxUrl");
		newpropertiesList.add("integrationSupportUrl");
		newpropertiesList.add("integrationBooksUrl");
		newpropertiesList.add("integrationConnectUrl");
		newpropertiesList.add("integrationDocsUrl");
		newpropertiesList.add("integrationSubscriptionsUrl");
		newpropertiesList.add("integrationInvoiceUrl");
		newpropertiesList.add("integrationRecruitUrl");
		newpropertiesList.add("integrationChatUrl");
		newpropertiesList.add("integrationInventoryUrl");
		newpropertiesList.add("integrationPeopleUrl");
		newpropertiesList.add("integrationProjectsUrl");
		newpropertiesList.add("integrationTransmailUrl");
		newpropertiesList.add("integrationCreatorUrl");
		newpropertiesList.add("integrationMailUrl");
		newpropertiesList.add("integrationZohoMapsUrl");
		newpropertiesList.add("integrationZohoSignUrl");
		newpropertiesList.add("integrationMLUrl");
		newpropertiesList.add("integrationCalendarUrl");
		newpropertiesList.add("integrationGadgetsUrl");
		newpropertiesList.add("integrationWorkDriveUrl");
		newpropertiesList.add("reportsUrl");
		newpropertiesList.add("integrationNotebookUrl");
		newpropertiesList.add("integrationWriterUrl");
		newpropertiesList.add("integrationSheetUrl");
		newpropertiesList.add("integrationDLUrl");
		newpropertiesList.add("sdpodUrl");

		// Any key in the list resolves to its HTTPS service URL, and this check runs before the
		// special cases that follow.
		if(newpropertiesList.contains(key)) {
			return PropertiesUtil.ZCProperties.getHttpsServiceUrl(key);
		}
		
		
		// properties configured else where
		if(key.equals("integrationZohoAPIUrl")) {
			return DataModelConstants.IntegrationUrls.INTEGRTATIONZOHOAPIURL;
		}else if(key.equals("integrationDeskUrl")) {
			return CEEndPoint.SUPPORT_DOMAIN.getHTTPServiceURL();
		}else if(key.equals("integrationZohoBookingsUrl")) {
			// Bookings shares the API base URL, with "/bookings" added after it.
			return DataModelConstants.IntegrationUrls.INTEGRTATIONZOHOAPIURL+"/bookings";
		}else if(key.equals("peopleUrl")) {
			return CEEndPoint.PEOPLE.getHTTPServiceURL();
		}else if(key.equals("integrationZohoFSMUrl")) {
			return "https://" + Configuration.getString("fsm.external.domain");
		}
		else if(key.equals("integrationSmartLinkUrl")) {
			return "https://" + Configuration.getString("tu.external.domain");
		}
		else if(key.equals("integrationPDFConverterUrl")) {
			return "https://" + Configuration.getString("pdfgen.internal.domain");
		}
		else if(key.equals("integrationPlatformAIUrl")) {
			return CEEndPoint.PLATFORMAI.getHTTPServiceURL();
		}else if(key.equals("integrationSpeechToText")) {
			return DataModelConstants.IntegrationUrls.INTEGRATIONSPEECHPROURL;
		}
		
		
		// Any key not matched above falls back to its rebrand value.
		return BusinessUtil.getRebrandValForKey(key);
	}

	@Override
	public String getIntegrationPropertyValue(String serviceName, String propertyName) {
		return null;
	}

	@Override
	public String getCurrentTicket() {
		return null;
	}

	@Override
	public Map<String, String> getAuthorizationMap(int scopeid) {
		return null;
	}
	
	/**
	 * adminScope must be a numeric space id. A parse failure or lookup error is logged and the
	 * method returns false.
	 */
	@Override
	public boolean isCRMSandbox(String adminScope) {
		try {
			
			PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = bean.getZCUsersBySpaceId(Long.parseLong(adminScope));
			
			return users.isAccountUsedByCRMSandBox();
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error in connecting user scope : "+adminScope, ex);
		}
		
		return false;
	}

	/**
	 * Returns a map with the file bytes, the file name and the fixed type "mixed". On any failure
	 * the error is logged and an empty map is returned, so callers must check for the keys.
	 */
	@Override
	public Map getFileContent(String filePath, String adminscope) {
		Map returnMap = new HashMap();
		try
        {
			// Input that is an HTML image tag pointing under "/sharedBy/" is first reduced to a
			// plain stored path by getActualFilepath.
			if(filePath.indexOf("<img") >=0  && filePath.indexOf("src") >=0 && filePath.indexOf("/sharedBy/") >= 0) {
				filePath = getActualFilepath(filePath);
			}
            byte[] bytes = AppCreatorUtil.getDocumentContent(adminscope, null, filePath, true);
            // The name is everything after the first underscore. For example, "/123_report.pdf"
            // gives "report.pdf", and a path with no underscore is kept whole because indexOf
            // returns -1.
            String fileName = filePath.substring(filePath.indexOf("_") + 1);
            returnMap.put("filecontent", bytes);
            returnMap.put("filename", fileName);
            returnMap.put("filetype", "mixed");
        }
        catch(Exception e)
        {
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
		return returnMap;
	}

	/**
	 * Schedules one push notification task for all recipients, provided push notifications are
	 * enabled for the app. Apps with push disabled only get a log entry.
	 */
	@Override
	public void sendPushMessage(List senderList, String message, String viewLinkName, long recordId, String title,Long appid) throws Exception {
		
		LOGGER.log(Level.INFO, "[ZC-Queue-Producer] :: Push Notification Trigger Strated for Deluge Task");
		
		boolean isPNEnabled = WorkflowUtil.isNotificationEnabled(appid, NotificationProxySource.NotificationType.PUSHNOTIFICATION);
		if(isPNEnabled) {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			
			ZCApplication app = mmbi.getApplication(appid);
			// The app owner's name, email and zuid are sent with the task as the sharer details.
			Long adminUserID = mmbi.getResource(appid).getApplicationOwnerEntity().getUserId();
			MyUsers adminUserDetails = zcAccountUsers.getMyUserEntity(adminUserID);
			String sharedByDisp = adminUserDetails.getUserName();
			String adminEmail = adminUserDetails.getEmailId(); 
			Long adminUserZuid = adminUserDetails.getZuid(); 		
			
			
			String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
			// The login zuid string is parsed as a long, so a non-numeric value throws out of this
			// method.
			String loginUserName = zcAccountUsers.getUserNameFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			Long loginUserZuid;
			// The public user is given the fixed zuid -100 and is not looked up by email.
			if(DataModelConstants.PUBLIC_USER_EMAILID.equals(loginUserEmail)) {
				loginUserZuid = -100L;
			}else {
				loginUserZuid =  AppCreatorUtil.getZUIDfromEmailID(loginUserEmail);
			}
			// If a non-public login email has no zuid, the admin's email and zuid are used in its
			// place.
			if(loginUserZuid == null) {
				loginUserEmail = adminEmail;
				loginUserZuid  = AppCreatorUtil.getZUIDfromEmailID(adminEmail);
			}
			// This runs after the fallback, so a public user reaches the task with an empty email
			// and zuid -100.
			if(loginUserEmail.equals(DataModelConstants.PUBLIC_USER_EMAILID)) {
				loginUserEmail = "";
			}
			// The view is looked up by its link name, and the FORM_ID input is taken from that
			// view's base form.
			ZCView view = app.getView(viewLinkName);
			ZCForm form = view.getBaseForm();
			// An empty recipient list schedules nothing.
			if(senderList.size() >0) {
				// The task is set to run five seconds from now.
				Long execTime = (System.currentTimeMillis() + 5000);
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
				for(int i=0; i<senderList.size(); i++) {
					// Each recipient becomes its own numbered input. For example, two recipients
					// give DELUGE_TASK_0, DELUGE_TASK_1 and NOTIFICATION_COUNT 2.
					zcSystemSchedule.addScheduleInput("DELUGE_TASK_"+i, "STRING", senderList.get(i).toString());
				}
				
				zcSystemSchedule.addScheduleInput("FORM_ID", "LONG", String.valueOf(form.getFormId()));
				zcSystemSchedule.addScheduleInput("VIEW_ID", "LONG", String.valueOf(view.getViewId()));
				zcSystemSchedule.addScheduleInput("RECORD_ID", "LONG", String.valueOf(recordId));
				zcSystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", String.valueOf(adminUserZuid));
				zcSystemSchedule.addScheduleInput("SHAREDBY_DISP", "STRING", sharedByDisp);
				zcSystemSchedule.addScheduleInput("ADMIN_USER_EMAIL", "STRING", adminEmail);
				zcSystemSchedule.addScheduleInput("NOTIFICATION_COUNT", "INT", String.valueOf(senderList.size()));
				zcSystemSchedule.addScheduleInput("MESSAGE", "STRING", WorkflowUtil.trimDelugePushNotificationMessage(message));
				zcSystemSchedule.addScheduleInput("TITLE", "STRING", WorkflowUtil.trimPushNotificationTitle(title));
				zcSystemSchedule.addScheduleInput("LOGIN_USER_EMAIL", "STRING",loginUserEmail);
				zcSystemSchedule.addScheduleInput("LOGIN_USER_DISP", "STRING",loginUserName);
				zcSystemSchedule.addScheduleInput("LOGIN_USER_ZUID", "LONG",String.valueOf(loginUserZuid));
				// Every input must be added before create is called, since create builds the task
				// from the inputs gathered so far.
				zcSystemSchedule.create("PushNotificationTask","com.zoho.creator.task.PushNotificationTask",execTime);
			}
		}else {
			LOGGER.log(Level.SEVERE, "Notifications Disabled for the application :: {0}", new Object[] { appid });
		}
	}

	@Override
	public String getISCSignature() throws Exception {
		return SecurityUtil.sign();
	}

	@Override
	public String getPlanVersion(Long adminZUID) {
		return null;
	}

	@Override
	public DataObject getConnectionDobj() throws DataAccessException {
		return null;
	}

	@Override
	public JSONObject generateAuthTokenByScope(String[] array, String userTicket) throws JSONException {
		return null;
	}

	@Override
	public String getConfigurationProperty(String key) {
		return null;
	}

	@Override
	public String getDomainValue(String urlDomain) {
		return null;
	}

	@Override
	public Long getOrg(Integer zohoServiceNumber, String sharedBy) {
		return null;
	}
	
	/**
	 * Pulls the stored path out of an image tag. For example, <img
	 * src="/sharedBy/u/image/abc_1.png"> is trimmed to abc_1.png and then prefixed to give
	 * /abc_1.png. If a step throws, the path trimmed up to that point is returned.
	 */
	private String getActualFilepath(String filePath) {
		try {
			filePath = filePath.substring(filePath.indexOf("<img src"));
			filePath = filePath.substring(filePath.indexOf("/image/")+"/image/".length());
			filePath = filePath.substring(0, filePath.indexOf("\""));
			filePath = '/' + filePath;
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while parsing the image file path:::{0} :: {1}", new Object[] { filePath, ex });
		}
		return filePath;
	}
	
	
	@Override
	public String generateRemoteUserIPSignature() throws Exception {
		
		// Both request-based methods read the request bound to the current thread.
		return IAMUtil.generateRemoteUserIPSignature(IAMUtil.getCurrentRequest());
	}


	@Override
	public String getUserAgent() {
		
		return IAMUtil.getUserAgent(IAMUtil.getCurrentRequest());
	}
   
	
	
	/**
	 * This method and the delegates below hand the call to the client service info from
	 * IEClientFactory unchanged.
	 */
	@Override
	public Integer getAppBucketType() {
		
		return IEClientFactory.getInstance().getClientServiceInfo().getAppBucketType();
	}

	@Override
	public String getAdminZuid() {
		
		return IEClientFactory.getInstance().getClientServiceInfo().getAdminZuid();
	}

	@Override
	public void deleteFiles(String zuid, List<String> files) {
		IEClientFactory.getInstance().getClientServiceInfo().deleteFiles(zuid, files);
	}

	@Override
	public void validateEmailAddress(List<String> to) {
		IEClientFactory.getInstance().getClientServiceInfo().validateEmailAddress(to);
	}

	@Override
	public Object getFromCGCache(String segmentName, Object key) {
		return IEClientFactory.getInstance().getClientServiceInfo().getFromCGCache(segmentName, key);
	}

	@Override
	public void putToCGCache(String segmentName, Object key, Object value) {
		IEClientFactory.getInstance().getClientServiceInfo().putToCGCache(segmentName, key, value);
	}
	
	/**
	 * The single-argument proxy and notification overloads always pass the "mail" type to the
	 * client service info. The two-argument overloads below go to WorkflowUtil instead.
	 */
	@Override
	public boolean isProxyEnabled(Long appID) throws Exception {
		return IEClientFactory.getInstance().getClientServiceInfo().isProxyEnabled(appID , "mail");
	}

	@Override
	public List<String> getProxyValue(Long appID) throws Exception {
		return IEClientFactory.getInstance().getClientServiceInfo().getProxyValue(appID , "mail");
	}


	@Override
	public boolean isNotificationEnabled(Long appID) throws Exception {
		return IEClientFactory.getInstance().getClientServiceInfo().isNotificationEnabled(appID , "mail");
	}


	@Override
	public boolean isServiceExistsInRedis(String sharedBy, Long versionId) throws Exception {
		return false;
	}
	
	@Override
	public boolean isRedirectionStrategyEnabled(String sharedBy) {
		return false;
	}

	/**
	 * Only the mail and push notification types are recognised here. Any other type returns false,
	 * and a null type throws NullPointerException.
	 */
	@Override
	public boolean isProxyEnabled(Long appID, String notificationType) throws Exception {
		if(notificationType.equals(NotificationProxySource.NotificationType.MAIL.getStringValue())) {
			return WorkflowUtil.isProxyEnabled(appID, NotificationProxySource.NotificationType.MAIL);
		}else if(notificationType.equals(NotificationProxySource.NotificationType.PUSHNOTIFICATION.getStringValue())) {
			return WorkflowUtil.isProxyEnabled(appID, NotificationProxySource.NotificationType.PUSHNOTIFICATION);
		}
		return Boolean.FALSE;
	}

	/**
	 * Mail, SMS and push are checked against the app's settings. Any other type is treated as
	 * enabled and returns true.
	 */
	@Override
	public boolean isNotificationEnabled(Long appID, String notificationType) throws Exception {
		if(notificationType.equals(NotificationProxySource.NotificationType.MAIL.getStringValue())) {
			return WorkflowUtil.isNotificationEnabled(appID, NotificationProxySource.NotificationType.MAIL);
		}else if(notificationType.equals(NotificationProxySource.NotificationType.SMS.getStringValue())) {
			return WorkflowUtil.isNotificationEnabled(appID, NotificationProxySource.NotificationType.SMS);
		}else if(notificationType.equals(NotificationProxySource.NotificationType.PUSHNOTIFICATION.getStringValue())) {
			return WorkflowUtil.isNotificationEnabled(appID, NotificationProxySource.NotificationType.PUSHNOTIFICATION);
		}
		return Boolean.TRUE;
	}
	
	/**
	 * Types other than mail and push get an empty list back, never null.
	 */
	@Override
	public List<String> getProxyValue(Long appID, String notificationType) throws Exception {
		List<String> proxyValueList = new ArrayList<>();
		if(notificationType.equals(NotificationProxySource.NotificationType.MAIL.getStringValue())) {
			proxyValueList = WorkflowUtil.getProxyValue(appID, NotificationProxySource.NotificationType.MAIL);
		}else if(notificationType.equals(NotificationProxySource.NotificationType.PUSHNOTIFICATION.getStringValue())) {
			proxyValueList = WorkflowUtil.getProxyValue(appID, NotificationProxySource.NotificationType.PUSHNOTIFICATION);
		}
		return proxyValueList;
	}


	/**
	 * ceEndpoint is a configuration key, not a URL.
	 */
	@Override
	public String invokeAPIURL(String ceEndpoint) throws Exception {
		String prefix = "http://";
		
		boolean secureAccess = "local".equals(DataModelConstants.ZC_SETUPNAME) |
                "ca".equals(DataModelConstants.ZC_SETUPNAME) |
                "uk".equals(DataModelConstants.ZC_SETUPNAME) |
                "sa".equals(DataModelConstants.ZC_SETUPNAME) |
                "ubi".equals(DataModelConstants.ZC_SETUPNAME);
		if(secureAccess) {
			prefix = "https://";
		}
	
		return prefix+Configuration.getString(ceEndpoint) ;
	}

	/**
	 * Picks the SSL context for an outbound URL. With the MTLS feature off, or when no rule
	 * matches, it returns the default context. Any exception is logged and null is returned.
	 */
	@Override
	public SSLContext getSSLContext(String url) {
		try {
			if (FeatureUtil.isFeatureEnabled(Connections.BetaConnectionService.MTLS.getFeatureId())) {
				ZCConnection connection = ZCConnection.getInstance(Connections.BetaConnectionService.MTLS.getSystemService());
				if(connection != null && connection.isEnabled()) {
					JSONObject authDetails = connection.getAuthDetails();
					JSONObject configParam = connection.getConfigParams();
					// Both the auth details and the config params must be non-empty. Each auth
					// details value is treated as a URL fragment, and the first fragment found in
					// the url decides the certificate.
					if(authDetails != null && authDetails.length() > 0 && configParam != null && configParam.length() > 0) {
						Iterator<String> keyItr = authDetails.keys();
						// use the client certificate only for urls configured in the connection
						while(keyItr.hasNext()) {
							if(url.contains(authDetails.getString(keyItr.next()))) {
								// A default certificate size of exactly 2048 selects the 2048-bit
								// KMS reference id. Any other size, or no size at all, selects the
								// default reference id.
								String keyReferenceId = ((configParam.has(ConnectionConstants.ConfigParam.DEFAULT_CERTIFICATE_SIZE.getKey()) && configParam.getInt(ConnectionConstants.ConfigParam.DEFAULT_CERTIFICATE_SIZE.getKey()) == 2048)
										? configParam.getString(ConnectionConstants.ConfigParam.KMS_REFERENCE_ID_2048.getKey())
										: configParam.getString(ConnectionConstants.ConfigParam.KMS_REFERENCE_ID.getKey()));
								return MutualTLSIntegrator.getInstance(keyReferenceId).getSSLContextWithKeyStore();
							}
						}
					}
				} else if(url.contains("external-mule-nonprod.sg.customer.example") || url.contains("external-mule.sg.customer.example")
						|| url.contains("sample-demo-api") || url.contains("client-servicedesk-eapi-sit-5ircui")) {
					// This branch runs only when the MTLS connection is missing or disabled. A
					// fixed set of host fragments then still uses the integrator's default key
					// store.
					return MutualTLSIntegrator.getInstance().getSSLContextWithKeyStore();
				}
			}
			// Reached when the feature is off, when no fragment matches, or when the connection is
			// enabled but has empty details.
			return SSLContexts.createDefault();
		} catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Exception while fetching ", ex);
		}
		return null;
	}

}
