/*
 * Answers the integration engine's callback interface (IEClientServiceInfo) by forwarding each
 * question to the host application platform. The callbacks cover user and account lookups, plan
 * limits, proxy settings, localized messages, stored files, push notifications, payment pages and
 * transactions, invitation emails, date-time settings and connection revocation. Most methods
 * delegate to static utilities or singletons and read thread-bound context such as the current
 * request, the current user, the login variables or the current app link name, so they expect to
 * run on a request or task thread that has set that context. The class keeps no instance state,
 * only a logger and two string constants. Many methods catch exceptions and return an empty map,
 * null or a "Failure" string instead of throwing.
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
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.services.connection.ConnectionInterface;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.workengine.Task_Usage_Limit;
import com.zoho.creator.executionlimit.TaskDetails;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.payment.TransactionInfo;
import com.zoho.creator.iengine.dto.payment.TransactionRequestInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.integration.ConnectionInterfaceImpl;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.creator.limit.TaskDetailsImpl;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.LimitDetails;
import com.zoho.creator.pricing.PlanConfig;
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
import com.zoho.creator.util.CoreUtils;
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
import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class IEClientServiceInfoImpl implements IEClientServiceInfo 
{
    private static final Logger LOGGER = Logger.getLogger(IEClientServiceInfoImpl.class.getName());
    /**
     * Returned only by the list-based notifyUsers overload, together with ERROR. The other
     * String-returning methods here use their own literals, such as "Success" and "Failure".
     */
    private static final String SUCCESS = "success";
    private static final String ERROR = "error";

    /**
     * Answers false for every api value without inspecting it.
     */
    public boolean routeToIntegrator(String api) throws Exception {
        return false;
    }

    /**
     * Builds an absolute URL to the access-token page on the server name of the current request,
     * using the scheme prefix from getUrlPrefix. Returns null when no request is bound to the
     * thread.
     */
    public String getRedirectUrl() {
    	HttpServletRequest request = SecurityUtil.getCurrentRequest();
        if (request != null) {
            return AppCreatorUtil.getUrlPrefix(Boolean.valueOf(true), request) + request.getServerName() + "/userhome/integration/accessToken.jsp";
		}
        return null;
    }

	/**
	 * Decides whether an auth key may be used. When sharedByStr names a sharer, the sharer's
	 * account-usage flags are checked first, and the login user's super-admin status is checked
	 * only if none of them is set. With no sharer, the super-admin status alone decides. Without a
	 * current user the result is false.
	 */
	@Override
	public boolean permitAuthKey(String sharedByStr) throws Exception
	{
		
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		boolean isAdminUser = false;
		Long loginUserZUID = null;
		if (user != null) {
			loginUserZUID = user.getZUID();
			
	    	LOGGER.log(Level.SEVERE, "permitAuthKey :: CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account :: sharedByStr  :: {0}: loginUserZUID :: {1}", new Object[]{sharedByStr, loginUserZUID});
	    	if(StringUtils.isNotEmpty(sharedByStr)){
	    		// Nothing here catches a NumberFormatException, so a non-numeric sharedByStr
	    		// propagates it to the caller.
	    		Long sharedBy = Long.parseLong(sharedByStr);
				PublicUserMetaManagerBean bean=PublicUserMetaManagerBeanImpl.getInstance();
				ZCUsers users =bean.getZCUsersByZuid(sharedBy);
				LOGGER.log(Level.SEVERE, "permitAuthKey :: CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account :: sharedBy :: {0}  loginUserZUID :: {1}", new Object[]{sharedBy, loginUserZUID});
				if(users != null){
					// Any one of these four flags on the sharing user permits the key, and the
					// login user is then not checked at all.
					isAdminUser = users.isAccountUsedByCRMPlatform() || users.isAccountUsedByCRM() || users.isAccountUsedBySupport() || users.isAccountUsedByCRMSandBox();
					if(!isAdminUser){
						
						isAdminUser = isSuperAdmin(loginUserZUID);
						LOGGER.log(Level.SEVERE, "permitAuthKey :: CONNECTION DEBUG STATEMENT :: sharedBy :: {0} loginUserZUID :: {1}  isAdminUser :: {2}", new Object[]{sharedBy, loginUserZUID, isAdminUser});
					}
				}
	    	}else{
	    		// With no sharer given, only the login user's super-admin status decides.
	    		isAdminUser = isSuperAdmin(loginUserZUID);
	    		LOGGER.log(Level.SEVERE, "permitAuthKey :: CONNECTION DEBUG STATEMENT :: sharedBy is Empty : loginUserZUID :: {0}  isAdminUser :: {1}", new Object[]{loginUserZUID, isAdminUser});
	    	}
		}
		// Stays false when there is no current user, or when sharedBy resolves to no ZCUsers
		// record.
		return isAdminUser;
	}
	/**
	 * Shared by both branches of permitAuthKey, so the super-admin lookup is made the same way in
	 * each.
	 */
	private boolean isSuperAdmin(Long loginUserZUID) throws Exception
	{
		return ZCAccountUsers.getInstance().isSuperAdmin(loginUserZUID,true);
	}

    public boolean IsProxyAllowedForUrl(String api) {
        return CoreUtils.getInstance().isProxyEnabledFor(api);
    }

    public boolean isResponseRestrictionRemovedEnabled() {
        return FeatureUtil.isFeatureEnabled(153);
    }

    @Override
	public String getServiceName() {
	    return BusinessUtil.getRebrandValForKey("servicename");
    }

    public TaskDetails getTaskExecutionObj(int taskType, Long timeInMillis, Integer appBucketType) {
        return new TaskDetailsImpl(taskType, timeInMillis, appBucketType);
    }

    /**
     * Starts from a default of 5000. The account's task-usage limit for workflow statements
     * replaces it when one is found, and the current plan's configured maximum then raises it if
     * it is larger. A limit is never lowered by the plan step.
     */
    public long getPlanWorkflowLimit() {
        long maxLimit = 5000;
        try {
            Task_Usage_Limit taskUsageObj = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails()
                .getTaskUsageLimit(Limit.WORKFLOW_STATEMENTS.getLimitId());
            // The stored maximum is narrowed through intValue before it is widened back to long.
            maxLimit = (taskUsageObj != null) ? (taskUsageObj.getMaximumLimit().intValue()) : maxLimit;
            PlanConfig plan = PlanConfig.getPlanDetails(ZCPlanMeta.getInstance().getCurrentPlanNo());
            if (plan != null) {
                LimitDetails workflowLimit = (LimitDetails) plan.getLimits().get(Limit.WORKFLOW_STATEMENTS.getLimitName());
                // For example, a task-usage limit of 3000 and a plan maximum of 10000 give 10000,
                // while 12000 against a plan maximum of 10000 stays 12000.
                maxLimit = (workflowLimit.getMaxCount() > maxLimit) ? workflowLimit.getMaxCount(): maxLimit;
            }
            
        } catch (Exception ex) {
            // Any failure, including a plan without a workflow-statements entry, keeps whatever
            // maxLimit held at that point: the 5000 default or the task-usage value.
            LOGGER.log(Level.SEVERE, "EXCEPTION IN WORKFLOW MAX LIMIT :: {0}", ex.getMessage());
        }
        return maxLimit;
    }

	/**
	 * Filters the caller's list in place, so the list must support removal. Null and empty entries
	 * are skipped and kept.
	 */
	public void validateEmailAddress(List<String> emailList) {
		Iterator<String> emailItr = emailList.iterator();
		while (emailItr.hasNext()) {
			String email = emailItr.next();
			if (email != null && !"".equals(email)) {

				String domain = ServiceDetailsImpl.getInstance().getMailDomain(email);
				// Filtering applies only when the setup name is "local" or "dev". On any other
				// setup the list is left unchanged.
				boolean restrictExternalDomain = (DataModelConstants.ZC_SETUPNAME.equals("local")
						|| DataModelConstants.ZC_SETUPNAME.equals("dev"));
				if (restrictExternalDomain && !SendMailUtil.isLocalDomains(domain)) {
					// Removing through the iterator avoids a ConcurrentModificationException while
					// the loop walks the same list.
					emailItr.remove();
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
	
	public boolean isOnPremiseVersion()
	{
		return ZohoCreatorUtil.IS_ONPREMISE;
	}
    /**
     * Schedules a one-off PushNotificationTask that carries the recipient list, the record's form,
     * view and record ids, and the account owner's identity. The task runs about five seconds
     * after this call.
     */
    public void sendPushMessage(List senderList,String description,String componentId,long recordId,String title,Long applicationId)throws Exception
    {
    	MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAccount account = mmbi.getAccount();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    	ZCApplication app = mmbi.getApplication(applicationId);
		
		// The account's space id is used as the owner ZUID for the user-id, display-name and email
		// lookups that follow.
		Long adminUserZuid = account.getZohoSpaceId();
		Long userId = zcAccountUsers.getUserIdFromZuid(adminUserZuid);
		String sharedByDisp = zcAccountUsers.getUserName(userId);
		String adminEmail = zcAccountUsers.getEmailFromZuid(adminUserZuid);
		
		// The view and its base form are resolved before the size check, so an unknown componentId
		// fails even when senderList is empty.
		ZCView view = app.getView(componentId);
		ZCForm form = view.getBaseForm();
		// An empty senderList schedules nothing and returns quietly.
		if(senderList.size()>0)
		{
			Long execTime = System.currentTimeMillis()+5000 ;
			
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			for(int i=0;i<senderList.size();i++)
			{
				// Each recipient becomes its own numbered input. Three senders give DELUGE_TASK_0,
				// DELUGE_TASK_1 and DELUGE_TASK_2, and NOTIFICATION_COUNT is then 3, so the task
				// knows how many numbered inputs to read.
				zcSystemSchedule.addScheduleInput("DELUGE_TASK_"+i,"STRING",senderList.get(i).toString());
				
			}
			zcSystemSchedule.addScheduleInput("FORM_ID", "LONG", String.valueOf(form.getFormId()));
			zcSystemSchedule.addScheduleInput("VIEW_ID", "LONG", String.valueOf(view.getViewId()));
			zcSystemSchedule.addScheduleInput("RECORD_ID", "LONG", String.valueOf(recordId));
			zcSystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", String.valueOf(adminUserZuid));
			zcSystemSchedule.addScheduleInput("SHAREDBY_DISP", "STRING", sharedByDisp);
			zcSystemSchedule.addScheduleInput("ADMIN_USER_EMAIL", "STRING", adminEmail);
			zcSystemSchedule.addScheduleInput("NOTIFICATION_COUNT","INT" , String.valueOf(senderList.size()));
			zcSystemSchedule.addScheduleInput("MESSAGE","STRING" , description);
			zcSystemSchedule.addScheduleInput("TITLE","STRING" , title);
			zcSystemSchedule.create("PushNotificationTask", "com.zoho.creator.task.PushNotificationTask", execTime);
		}
	}
	/**
	 * Reads a stored document's bytes for an app and returns them with a derived filename and the
	 * fixed type "mixed". Any exception is logged and yields an empty map.
	 */
	public Map getFileContent(String filepath,String appId)
	{
		Map returnMap=new HashMap();
		try
		{
			// Only a string that contains an img tag, a src attribute and a "/sharedBy/" segment
			// is treated as embedded HTML and reduced to a plain path first.
			if(filepath.indexOf("<img")>=0 && filepath.indexOf("src")>=0 && filepath.indexOf("/sharedBy/")>=0)
			{
				filepath=getActualFilepath(filepath);
			}
			byte[] bytes=AppCreatorUtil.getDocumentContent(appId,null,filepath,true);
			// The filename is everything after the first underscore. "/123_report.pdf" gives
			// "report.pdf". With no underscore, indexOf returns -1, so the whole path is kept.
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
	 * Off-premise, a proxy is always used. On-premise, a host listed in the comma-separated
	 * proxyDisabledFor property is never proxied, and every other host follows the setProxyValue
	 * property.
	 */
	public boolean isProxyEnabledFor(String host)
	{
		if(!ZohoCreatorUtil.IS_ONPREMISE)
			{
			return true;
			}
		try {
			// Only a full URI with a scheme has a host. A bare "example.com" parses with a null
			// host, so the startsWith call throws and the method falls through to setProxyValue.
			URI uri = new URI(host);
			String domain = uri.getHost();
			domain = domain.startsWith("www.") ? domain.substring(4) : domain;
			String proxyDisabledHosts= IEClientFactory.getInstance().getClientProperties().getServerProperty("proxyDisabledFor");
			for(String currHost: proxyDisabledHosts.split(","))
			{
				// Entries are trimmed, so "a.com, b.com" matches "b.com". The comparison is exact
				// and case-sensitive.
				if(currHost.trim().equals(domain)) {
					return false;
				}
			}
		} catch (Exception e) {
			// A malformed URI or a missing proxyDisabledFor property skips the host check and
			// falls back to the setProxyValue property below.
			LOGGER.log(Level.SEVERE, "Checking proxy error");
		}
		return Boolean.parseBoolean(IEClientFactory.getInstance().getClientProperties().getServerProperty("setProxyValue"));
	}
	
	/**
	 * Pulls the relative image path out of an img tag. For '<img
	 * src="/sharedBy/x/image/123_a.png">' the result is "/123_a.png". The value is trimmed in
	 * stages, so a failure midway returns the partly trimmed string.
	 */
	private String getActualFilepath(String filepath)
	{           
		try
		{
			// Keeps the part after "/image/" up to the closing double quote of the <img src="..."> tag
			filepath= filepath.substring(filepath.indexOf("<img src"));
			filepath= filepath.substring(filepath.indexOf("/image/")+"/image/".length());
			filepath= filepath.substring(0, filepath.indexOf("\""));
			filepath="/"+filepath;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error while parsing the image file path:::{0} :: {1}", new Object[]{filepath, e});
		}
		return filepath;
	}


    @Override
    public String getMessage(String bundleName, String key) {
        return getMessage(bundleName, key, null);
    }

    /**
     * Uses the locale of the current request when there is one, and otherwise the JVM default
     * locale. Key lookup and argument substitution are left to PopulationUtil.getMessage.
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
       // A null args array, as passed by the two-argument overload, means no substitution
       // arguments.
       return PopulationUtil.getMessage(rb, key, args);
    }

    public String getSetupName() {
    	return DataModelConstants.ZC_SETUPNAME;
    }

    public DocumentBuilder getDocumentBuilder() {
    	return SecurityUtil.getDocumentBuilder();
    }

    public ConnectionInterface getConnectionMeta() {
        return ConnectionInterfaceImpl.getInstance();
    }
	public Object getFromCGCache(String segmentName,Object obj)
	{
		return CCDIUtil.getFromCGCache(segmentName, obj);
	}
	public void putToCGCache(String segmentName,Object key,Object value) {
		CCDIUtil.putToCGCache(segmentName, key, value);
	}

	public String getAdminZuid() {
		return AppCreatorUtil.getOwnerZuid().toString();
	}
	@Override
	public void updateFileCnt(String adminZuid, Long fileSize) throws Exception
	{
		BusinessUtil.checkAndUpdFileAttCnt(adminZuid, fileSize, true);
	}

    public void deleteFiles(String app, List<String> filepathList) 
    { 
        try
        {
            for(int i = 0; i < filepathList.size(); i++)
            {
                CreatorFileAPI.getInstance().deleteFile(filepathList.get(i));
            }
        }
		catch(Exception ex)
		{
			LOGGER.log(Level.INFO, "Error", ex);
		}
    }
    
    
    public Boolean triggerCRMWF() {
    	return AppScriptUtil.triggerCRMWF.get();
    }

	public List<String> getTasksLinkName(Long serviceVersionId, String moduleApiLinkName,boolean isSearch) throws Exception{
		String serviceVersionLinkname = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC,serviceVersionId).getLinkName();
		return ServiceUtil.getTasksLinkName(serviceVersionLinkname,moduleApiLinkName,isSearch);
	}

	public String getServiceLinkName(String connName) throws DataAccessException {
		return ServiceUtil.getServiceLinkName(ServiceUtil.generateLinkName(connName));
	}
	/**
	 * Unlike getMessage, this always takes the locale from the current request and has no fallback
	 * for calls made outside a request.
	 */
	public String getI18nValue(String key,String bundleName)
	{
		ResourceBundle rb = null;
		rb = ResourceBundle.getBundle(bundleName, IAMUtil.getCurrentRequest().getLocale());
		return PopulationUtil.getMessage(rb, key, null);
	}

	@Override
	public boolean isConnectionAvailable(String connectionLinkName) {
		return ConnectionUtil.isConnectionAvailable(connectionLinkName);
	}

	public boolean isConnectionAvailable(Long connectionId) {
		return ConnectionUtil.isConnectionAvailable(connectionId);
	}

	public boolean isConnectionAllowed(Long connId, Long appId) {
		return ConnectionUtil.isConnectionAllowed(connId, appId);
	}

	public boolean isDatasourceAllowed(Long serviceModuleId, Long appId) {
		return ModuleUtil.isDatasourceAllowed(serviceModuleId, appId);
	}

	public void writeIntegrationLog(Long appId, JSONObject log) throws Exception{
		AppLogsUtil.integrationLog(appId, log);
	}

	/**
	 * Returns null on the "dev" setup or when no request is bound. Otherwise it builds the webhook
	 * on the current scheme and server name. Platform mode gets a per-app bookings webhook path,
	 * and other modes get the payment handler path with the space id repeated as the scopeId query
	 * parameter.
	 */
	public String getCheckoutWebhookUrl(String checkoutSpaceId, String appLinkName) throws Exception {
		if (!DataModelConstants.ZC_SETUPNAME.equals("dev")) {
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			if (request != null) {
				if(isPlatform()){
					return request.getScheme() + "://" + request.getServerName() + "/service/api/v1/" + SpaceUtil.getScreenNameFromZid(checkoutSpaceId)  + "/" + appLinkName + "/bookingsWebhook";
				}
				return request.getScheme() + "://" + request.getServerName() + "/api/v2/payment/" + SpaceUtil.getScreenNameFromZid(checkoutSpaceId) + "/handleCheckoutWebhook?scopeId="+checkoutSpaceId;
			} 
		} 
		return null;
	}

	/**
	 * Reads the app link name bound to the current thread and, when a feature flag is on, returns
	 * the usage bucket id of that app. It returns null when the name is missing, when the flag is
	 * off or when the lookup throws.
	 */
	public Integer getAppBucketType()
	{
		Integer appType=null;
		try
		{
			String appLinkName=(String)FunctionBeanConfig.CURRENT_APP_LINK_NAME.get();
			if(appLinkName==null)
			{
				LOGGER.log(Level.SEVERE, "IECLIENTSERVICEMPL :: GETAPPBUCKETTYPE : FUNCTIONBEANCONFIG.CURRENT_APP_LINK_NAME IS NULL");
			}
			// A missing link name is logged above but not treated as an error; it simply leaves
			// the result null.
			if(FeatureUtil.isFeatureEnabled(939) && appLinkName!=null)
				appType = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getUsageBucket().getBucketId();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"IEClientServicempl :: Exception occurred ",e);
		}
		return appType;
	}

	/**
	 * Maps the string type onto the three known notification types. A null type throws from
	 * equals, and the exception propagates.
	 */
	public boolean isNotificationEnabled(Long appId,String notificationType) throws Exception{
		if(notificationType.equals(NotificationProxySource.NotificationType.MAIL.getStringValue())) {
			return WorkflowUtil.isNotificationEnabled(appId, NotificationProxySource.NotificationType.MAIL);
		}

		if(notificationType.equals(NotificationProxySource.NotificationType.SMS.getStringValue())) {
			return WorkflowUtil.isNotificationEnabled(appId, NotificationProxySource.NotificationType.SMS);
		}
		
		if(notificationType.equals(NotificationProxySource.NotificationType.PUSHNOTIFICATION.getStringValue())) {
			return WorkflowUtil.isNotificationEnabled(appId, NotificationProxySource.NotificationType.PUSHNOTIFICATION);
		}	
		
		// Any unrecognized type counts as enabled.
		return Boolean.TRUE;
	}

	/**
	 * Only mail and push notification types can have a proxy. SMS and every other type fall
	 * through to false.
	 */
	public boolean isProxyEnabled(Long appId,String notificationType) throws Exception{
		if(notificationType.equals(NotificationProxySource.NotificationType.MAIL.getStringValue())) {
			return WorkflowUtil.isProxyEnabled(appId, NotificationProxySource.NotificationType.MAIL);
		}
		
		if(notificationType.equals(NotificationProxySource.NotificationType.PUSHNOTIFICATION.getStringValue())) {
			return WorkflowUtil.isProxyEnabled(appId, NotificationProxySource.NotificationType.PUSHNOTIFICATION);
		}	
		
		return Boolean.FALSE;
	}

	/**
	 * Returns an empty list for any type other than mail or push notification. For those two types
	 * it returns whatever WorkflowUtil gives back.
	 */
	public List<String> getProxyValue(Long appId,String notificationType) throws Exception{
		List<String> proxyValueList = new ArrayList<String>();
		if(notificationType.equals(NotificationProxySource.NotificationType.MAIL.getStringValue())) {
			proxyValueList = WorkflowUtil.getProxyValue(appId, NotificationProxySource.NotificationType.MAIL);
		}
		
		else if(notificationType.equals(NotificationProxySource.NotificationType.PUSHNOTIFICATION.getStringValue())) {
			proxyValueList = WorkflowUtil.getProxyValue(appId, NotificationProxySource.NotificationType.PUSHNOTIFICATION);
		}
		return proxyValueList;
	}
	public Long createIfNotExist(ConnectionInfo connectionInfo, boolean isInitTenantUser) throws Exception {
		return ConnectionUtil.createIfNotExist(connectionInfo,isInitTenantUser);

	}
	public Long getProductionEnvironmentId() {
		return ConnectionUtil.getProductionEnvironmentId();
	}
	
	public JSONObject getEnvironments() throws Exception { 
		 return ConnectionUtil.getEnvironments();
	}

	public String getLogoUrl(String logo) {
		return ServiceUtil.getLogoUrl(logo);
	}


	public Map<String, Object> getAdditionalHeaders(String url) {
		if(url.matches("^https?:\\/\\/[a-zA-Z.]*"+PropertiesUtil.ZCProperties.getCreatorDomain().replaceAll("\\.", "\\\\.")+"\\/.*")){
			return null;
		}
		return null;
	}

	public List<Map<String, Object>> getPlatformPlanDetails(Long orgId, String appLinkNme) {
		return null;
	}

	public List<Map<String, Object>> getPlatformFeatureDetails(Long planId) {
		return null;
	}

	public Map<String, Object> getPlatformCurrentAccountDetails(Long orgId) {
		return null;
	}

	public List<Map<String, Object>> getPlatformCurrentAccountUserDetails(Long zaid, String accountsId) {
		return null;
	}

	public Map<String, Object> addPlatformUser(Long orgId, Map<String, Object> portalCustomerUser) {
		return null;
	}

	public List<Map<String, Object>> getPlatformCurrentAccountCustomerDetails(Long orgId) {
		return null;
	}

	public Map<String, Object> addPlatformCustomer(Long orgId, Map<String, Object> newAccountcustomer) {
		return null;
	}

	public String setCustomDomain(Long orgId, String portalDomain) {
		return null;
	}

	public String changePortalName(Long orgId, String portalName) {
		return null;
	}

	public String removeCustomDomain(Long orgId) {
		return null;
	}

	public String updateUsers(Long orgId, List<String> customerEmailList, String profileName) {
		return null;
	}

	public String deleteUsers(Long orgId, List<String> login_ids) {
		return null;
	}

	/**
	 * Pushes a custom message to every user in the app profile named by link_name. The profile's
	 * user ids are mapped to ZUIDs first, and a message is then sent to each ZUID. Errors are only
	 * logged, and link_name is returned in every case.
	 */
	public String notifyUsers(Long appId, String link_name, Map<String, Object> wms) {
		try{
			LOGGER.log(Level.INFO,"Entering notifyUsers profileName {0} wmsMap {1}",new Object[]{link_name, wms});
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
			ZCResource zcresource = zohoCreatorBean.getResource(appId);

			List<String> zuids=new ArrayList();
			// The second argument to getProfileEntity is passed through as given.
			Profiles profile = zcresource.getProfileEntity(link_name, 1);
			Set<Long> users = zcresource.getProfileUsers(profile.getProfileId());
			LOGGER.log(Level.SEVERE,"notifyUsers ::: ",users);
			for(Long userId : users){
				zuids.add(zohoCreatorBean.getMyUserEntity(userId).getZuid().toString());
			}
			LOGGER.log(Level.SEVERE,"notifyUsers ::: ",zuids);
			// Writes into the caller's map, so the flag stays in wms after the call.
			wms.put("zcpnotification","true");
			PushNotifier notifier = PushNotifier.getInstance();
			for(int i=0; i<zuids.size(); i++)
				notifier.sendCustomMessage(zuids.get(i),wms);
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Error during notifyUsers {0} {1}",new Object[]{e.getMessage(),e});
		}
		
		// The return value does not show whether any message was sent.
		return link_name;
	}

	/**
	 * Resolves each email to a ZUID and pushes the message to it in list order. An empty list
	 * returns SUCCESS without sending anything.
	 */
	public String notifyUsers(Long appId, List<String> users, Map<String, Object> wms) {
		try{
			wms.put("zcpnotification","true");
			PushNotifier notifier = PushNotifier.getInstance();
			for(String user : users){
				Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(user);
				LOGGER.log(Level.SEVERE,"notifyUsers ::: zuid : {0} email id : {1}",new Object[]{zuid,user});
				// An email with no matching ZUID makes toString throw here, which ends the loop.
				// Messages already sent to earlier users are not undone.
				notifier.sendCustomMessage(zuid.toString(),wms);
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Error during notifyUsers {0} {1}",new Object[]{e.getMessage(),e});
			// Any failure reports ERROR, even if some users were already notified.
			return ERROR;
		}
		return SUCCESS;
	}

	/**
	 * Creates a one-time hosted checkout page for a single item. The page id comes from the app's
	 * stored payment properties and the callback URL comes from paymentJSON. The result map holds
	 * the hosted page JSON and URL only on a successful response.
	 */
	public Map<String, String> createPaymentPage(Long appId, Map<String, Object> paymentJSON) {
		Map<String, String> payments = new HashMap<>();

		try{
			LOGGER.log(Level.INFO,"Entering getPaymentPage");
			
			// The amount must be a String that parses as a float. A number object or malformed
			// text throws, and the generic catch then returns an empty map.
			Float amount = Float.valueOf((String) paymentJSON.get("amount"));
			String description = (String) paymentJSON.get("description");
			String name=(String) paymentJSON.get("name");
			
			String callbackurl = (String) paymentJSON.get("callbackurl");
			
			JSONArray items=new JSONArray();
			JSONObject item= new JSONObject();
			item.put("amount", amount);
			item.put("description", description);
			item.put("name", name);
			// Every page carries exactly one item with quantity 1, so the amount is the total.
			item.put("quantity", 1);
			items.put(item);
			JSONObject customerObj = (paymentJSON.get("customer") != null) ? new JSONObject(paymentJSON.get("customer").toString()) : null;
			String appUrl = callbackurl;
			// The stored property must be JSON with a checkoutPageId key, otherwise parsing or get
			// throws and an empty map is returned.
			JSONObject paymentProps=new JSONObject(ApplicationProperties.getAppProperty(null, appId, 1612));
			LOGGER.log(Level.SEVERE, "Deluge createPaymentPage - {0}", paymentProps.toString());
			
			String paymentPageId=String.valueOf(paymentProps.get("checkoutPageId"));
			TransactionRequestInfo transactionRequestInfo = new TransactionRequestInfo();
			transactionRequestInfo.setPaymentType("onetime");
			transactionRequestInfo.setPaymentPageId(paymentPageId);
			transactionRequestInfo.setCallBackUrl(callbackurl);
			
			transactionRequestInfo.setItemsArray(items);
			transactionRequestInfo.setCustomerObj(customerObj);
			
			TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().createHostedPage(transactionRequestInfo);
			// A non-success response leaves the map empty without an error key.
			if(transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				payments.put("hostedPage",transactionInfo.getHostedPageJson().toString());
				payments.put("hostedPageUrl", transactionInfo.getHostedPageUrl());
			}
			
		}catch(ResourceException re) {
			// Only resource errors from the integrator are passed back, under PMT_ERROR. Other
			// exceptions are logged and give an empty map.
			payments.put("PMT_ERROR", re.getErrorResponse());
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Error in configuring payment - "+e.getMessage(),e);
		}

		return payments;
	}

	/**
	 * Resolves the developer's scope from the client space and the app link name, then fetches
	 * that client's subscription. Any failure returns an empty JSONObject.
	 */
	public Object getSubscription(Long appId) {
		JSONObject result = new JSONObject();

		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			String appLinkName = mmbi.getApplication(appId).getApplicationLinkName();
			Long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
			LOGGER.log(Level.SEVERE, "getSubscription detail clientSpaceId :: {0}", clientSpaceId);
			Long developerSpaceId = AuthUtil.getDeveloperScopeId(clientSpaceId, appLinkName);
			result = ServicePaymentUtil.getSubscription(appLinkName, developerSpaceId.toString(),
					clientSpaceId.toString());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in getting current subscription detail", e);
		}

		return result;
	}

	public List<Map<String, Object>> getPlatformWorkspaces(Long orgId, String accountsId) {
		return null;
	}

	public Map<String, Long> getallOrgs(Long zaid, Long zuid) {
		return null;
	}


	/**
	 * Despite their names, orgId is used as an application id and customerEmail as the email
	 * template type value. The developer's service and the client account are resolved first. The
	 * template is then filled and sent for org-user invites or portal invites; other template
	 * types send nothing and still return "Success". Exceptions inside the try give "Failure".
	 */
	public String triggerEmail(Long orgId, String customerEmail, Map<String, Object> param, String currentUser) {
		LOGGER.log(Level.SEVERE,"triggerEmail called ::: appID {0} ::: templateType ::: {1} :: replaceJSON :: {2,e} email :: {3,e}",new Object[]{orgId.toString(),customerEmail,param.toString(),currentUser});
		try{
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			String appLinkName = mmbi.getApplication(orgId).getApplicationLinkName();
			// Resolution chain: the developer scope gives the developer bean, the bean gives the
			// app with the same link name, the app gives the service, the service gives its
			// clients, and the clients give the account matching the current client scope.
			String sharedBy = AuthUtil.getDeveloperScopeId().toString();
			Long clientspaceId = AuthUtil.getScopeId();
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", sharedBy);
			ZCApplication developerApp = devSCBean.getApplication(appLinkName);
			ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			Account acc = zcserviceClients.getAccountEntityByScopeZaid(clientspaceId);
			Long accountId = acc.getAccountId();
			JSONObject mailParams = new JSONObject();
			// The template content is generated for every type, even those that send nothing.
			mailParams = new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(customerEmail), zcservice, sharedBy).generateContentJSON(
					false);
			if(ServiceConstants.EmailTemplateType.ORG_USER_INVITE.getStringValue().equals(customerEmail)){
				// When a current org is returned, the invite returns "Success" without sending any
				// mail.
				if(ZohoOneUtil.getCurrentZohoOneOrg()!=null){
					return "Success";
				}
				LOGGER.log(Level.SEVERE,"Inside Org User Invite");
				String templatemessage = ServiceCreatorUtils.replaceLinkFieldValues(mailParams.get("message").toString());
				String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
				ZohoCreatorBean zohoCreatorclientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientspaceId.toString());
				Long superAdminzuid = zohoCreatorclientBean.getSuperAdminZuid();
				Long adminUserId = zohoCreatorclientBean.getUserIdFromZuid(superAdminzuid);
				String adminName = AppCreatorAuthUtil.getUserName(adminUserId);
				CreatorUser user = CreatorUser.getUserByEmail(currentUser);
				// The default name is the part of the address before "@". An address without "@"
				// makes substring throw, and the method returns "Failure".
				String fullName=currentUser.substring(0, currentUser.indexOf("@"));
				Long zuid = null;
				if(user!=null){
					zuid = user.getZUID();
					fullName = user.getFullName();
				}
				HashMap<String,Object> mailDetails = new HashMap<String,Object>();
				mailDetails.put("${User.EMAIL_ID}", currentUser);
				mailDetails.put("${User.FULL_NAME}", fullName);
				mailDetails.put("${User.COMPANY_NAME}", acc.getName());
				mailDetails.put("${User.PROFILE}", OrgUtil.getProfileForUserName(currentUser,orgId,false));
				mailDetails.put("${Platform.ADMINISTRATOR}", adminName);
				// Caller-supplied placeholders are added last, so they override the built-in ones
				// with the same key.
				mailDetails.putAll(param); 
				// Each placeholder key is replaced by its value until it no longer appears in the
				// message. Values are cast to String, so non-String values in param throw here.
				for(String field:mailDetails.keySet()){
					int index = templatemessage.indexOf(field);
					while(index!=-1){
						String fieldValue = (String)mailDetails.get(field);
						templatemessage = templatemessage.replace(field, fieldValue);
						index = templatemessage.indexOf(field);
					}
				}
				mailParams.put("message", templatemessage);
				LOGGER.log(Level.INFO, "message content :: ".concat(templatemessage));
				LOGGER.log(Level.SEVERE, "Server Name :: ".concat(((HttpServletRequest)SecurityUtil.CURRENT_REQUEST.get()).getServerName()));
				LOGGER.log(Level.SEVERE, " Email :: {0,e}",new Object[]{currentUser});
				LOGGER.log(Level.SEVERE, "ZUID :: {0}", (zuid!=null)?zuid:"null");
				String superAdminZuidString = (superAdminzuid!=null)?superAdminzuid.toString():null;
				ServiceCreatorUtils.sendZohoServiceInvitation(((HttpServletRequest)SecurityUtil.CURRENT_REQUEST.get()).getServerName(),currentUser,zuid,mailParams,superAdminEmail,superAdminZuidString);
				LOGGER.log(Level.SEVERE,"After zoho mail trigger...");
			}else if(ServiceConstants.EmailTemplateType.PORTAL_INVITE.getStringValue().equals(customerEmail)){
				// The reply-to and sender address is the client account's super-admin email when
				// that account exists, and the current login email otherwise.
				String sender = ((zcserviceClients.getAccountEntity(accountId) != null) ? 
				zcserviceClients.getAccountEntity(accountId).getSuperAdminEmail() : AuthUtil.variables.get().getLogin().getLoginEmail());
				
				mailParams.put("replyto",sender);
				mailParams.put("sender",sender);
				LOGGER.log(Level.SEVERE,"Inside portal invite check...");
				String portalTemplatemessage = ClientPortalUtil.replaceLinkFieldValues(mailParams.get("message").toString());
				DataObject dob = ClientPortalUtil.getCustomerPortalDobj(appLinkName,null);
				Row row = dob.getRow("Customer_Portals");
				// Without a customer-portal row for the app, no portal mail is sent and "Success"
				// is still returned.
				if(row!=null){
					LOGGER.log(Level.SEVERE,"Inside portal invite check row exists...");
					Long clientZAID = ((Long)row.get("IAM_PORTAL_ID"));
					String acpSecret = (String)row.get("ACPSECRET");
					Long adminUserId = ((Long) row.get("ADMINISTRATOR"));
					String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
					AccountsProto.Account.User clientUser = CreatorIAMUtil.getClientUser(clientZAID.toString(),acpSecret, currentUser);
					String emailId = clientUser.getUserEmail(0).getEmailId();
					String portalzuid = clientUser.getZuid();
					String userName = clientUser.getScreenName(0).getScreenName();
					ZCAccount account = mmbi.getAccount();
					String domainName = (row.get("DOMAIN") != null ? ClientPortalUtil.getSubDomainFromServerName( row.get("DOMAIN").toString()) : account.getClientSubDomain());
			
					Map<String, Object> valuesMap = ClientPortalUtil.getFieldValueMap(clientZAID, domainName, appLinkName,	administrator, emailId, userName);
					for (String eachKey : param.keySet())
					{
						// Keys are expected in "${Name}" form. The first two characters and the
						// last one are cut, so "${Name}" is stored as "Name".
						valuesMap.put(eachKey.substring(2, eachKey.length()-1), (param.get(eachKey)));
					}
					String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, mailParams.get("subject").toString());
					LOGGER.log(Level.SEVERE,"Before zoho mail trigger for portal...valuesMap : {0} ,portalTemplatemessage : {1},  ",new Object[]{valuesMap,portalTemplatemessage});
					String portalMessage = ContentGenerationUtil.getInstance().getValueString(valuesMap, portalTemplatemessage );
					mailParams.put("subject",subject);
					mailParams.put("message",portalMessage);
					LOGGER.log(Level.SEVERE,"Before zoho mail trigger for portal...clientZAID : {0} ,portalzuid : {1}, emailId : {2,e},mailParams : {3,e} ",new Object[]{clientZAID,portalzuid,emailId,mailParams});
					CreatorIAMUtil.sendEmail(clientZAID.toString(), portalzuid, emailId, mailParams, 1);
					LOGGER.log(Level.SEVERE,"After zoho mail trigger for portal...");
				}
			}
			return "Success";
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Error while triggering the email",ex);
			return "Failure";
		}
	}

	/**
	 * Looks up a user by email among the super-admin and shared-user roles. It returns the ZUID
	 * and confirmation status on a match, or an "Error" entry when there is no match or the query
	 * fails.
	 */
	public Map<String, String> getUserInfo(String emailId) {
		Map<String,String> userInfoMap = new HashMap<String,String>();
		try
      {
         int[] roles= {ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(),ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()};
         
         SelectQuery muQuery = new SelectQueryImpl(new Table("MyUsers"));
         muQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
         muQuery.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
         muQuery.addSelectColumn(new Column("MyUsers","ROLE"));
         muQuery.addSelectColumn(new Column("MyUsers","ZUID"));
         muQuery.addSelectColumn(new Column("MyUsers","CONFIRMATION_STATUS"));
        
         Criteria muCri = CDACriteria.get(new Column("MyUsers","EMAIL_ID"),emailId,0);
         muCri = muCri.and(CDACriteria.get(new Column("MyUsers","ROLE"),roles,8));
        
         muQuery.setCriteria(muCri);
         DataObject muDobj = AppCreatorUtil.getPersistence().get(muQuery);
         Row muRow = muDobj.getRow("MyUsers");
         // Only the first matching row is read, even if several rows match.
         if(muRow != null)
         {
        	 userInfoMap.put("Zuid", ((Long)muRow.get("ZUID")).toString());
        	 userInfoMap.put("ConfirmationStatus",((String)muRow.get("CONFIRMATION_STATUS")));
         }else{
        	 userInfoMap.put("Error", "This user is not in your org");
         }
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Error in getting user info",ex);
			userInfoMap.put("Error","Error occurred");
		}
		return userInfoMap;
	}

	/**
	 * Passes an empty schedule list, so only the app's date-time settings are changed.
	 */
	public String changeDateTime(Long appId, String timeZone, String dateFormat, Boolean is24Hour) {
		return changeDateTime(appId, timeZone, dateFormat, is24Hour, new ArrayList<>());
	}

	/**
	 * Updates the app's time zone, date format and 24-hour flag and commits them. It then moves
	 * every matching scheduled workflow form event to the new time zone and recomputes its
	 * schedules. Any exception is logged and gives "Failure".
	 */
	public String changeDateTime(Long appId, String timeZone, String dateFormat, Boolean is24Hour, List schedules) {
		try{
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(appId);
			DelugeAppBean appBean = new DelugeAppBean(AppCreatorUtil.getZohoSpaceId());
			appBean.setUpdate(true);
            appBean.setAppLinkName(app.getApplicationLinkName());
            appBean.setAppID(appId);
            appBean.setTimeZone(timeZone);
            appBean.setDateFormat(dateFormat);
            appBean.setIs24HrFormat(is24Hour);
            Application application = new Application(appBean);
            application.updateDateTimeSettings();
            application.commitAppToDB();
            ZohoCreatorUtil.updateModifiedTimeForPageComp(app.getApplicationLinkName());
            //updating Scheduler timezone
            SelectQuery scheduleQry = new SelectQueryImpl(new Table("App_Workflows"));
            // The join adds each workflow's form-event rows, which hold the time zone that
            // schedules run in.
            scheduleQry.addJoin(new Join("App_Workflows","App_Workflow_Form_Events",new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},1));
            scheduleQry.addSelectColumn(new Column("App_Workflows","WORKFLOW_ID"));
			scheduleQry.addSelectColumn(new Column("App_Workflows","APPLICATION_ID"));
			scheduleQry.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_EVENT_ID"));
            scheduleQry.addSelectColumn(new Column("App_Workflow_Form_Events","TIMEZONE"));
            scheduleQry.addSelectColumn(new Column("App_Workflow_Form_Events","WORKFLOW_ID"));
            // The criteria select only workflows whose link name is in schedules and whose
            // application is appId.
            Criteria criteria = CDACriteria.get(new Column("App_Workflows", "LINK_NAME"), schedules.toArray(), 8).and(CDACriteria.get(new Column("App_Workflows","APPLICATION_ID"), appId, 0));
            scheduleQry.setCriteria(criteria);
            Persistence pers = ZohoCreatorUtil.getPersistence(AppCreatorUtil.getZohoSpaceId().toString());
            DataObject scheduleDobj = pers.get(scheduleQry);
			Iterator<Row> formEventRows = scheduleDobj.getRows("App_Workflow_Form_Events");
            while(formEventRows.hasNext()){
                Row formEventRow = formEventRows.next();
                String existingTimeZone = (String)formEventRow.get("TIMEZONE");
                // Rows already on the new time zone, compared case-insensitively, are left
                // untouched and their schedules are not recomputed.
                if(!timeZone.equalsIgnoreCase(existingTimeZone)){
                Long workflowId = (Long)formEventRow.get("WORKFLOW_ID");
                formEventRow.set("TIMEZONE",timeZone);
                scheduleDobj.updateRow(formEventRow);
                ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflowId);
                schedJobProcessor.updateSchedules();
                }
            }
            // All changed rows are written back in one update after the loop.
            pers.update(scheduleDobj);
            return "Success";
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
            return "Failure";
		}
	}

	/**
	 * Fetches a hosted page's transaction. The status is filled only on a successful response,
	 * while data and message are filled whenever present. A null id returns an empty map.
	 */
	public Map<String, String> getTransactionDetails(Long hostedPageId) {
		Map<String,String> transactionDetails = new HashMap<>();
		
		try{
			if(hostedPageId != null && !"".equals(hostedPageId)) {
				TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().getTransactionDetails(hostedPageId.toString());
				// Without braces, only the status put depends on success. The data and message
				// checks below run for every response.
				if(transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
					transactionDetails.put("transaction_status", transactionInfo.getTransactionStatus());
				if(transactionInfo.getTransactionDataJson() != null)
					transactionDetails.put("data", transactionInfo.getTransactionDataJson().toString());
				if(StringUtils.isNotEmpty(transactionInfo.getMessage()))
					transactionDetails.put("message", transactionInfo.getMessage());
			}
		}catch(ResourceException re) {
			// Resource errors are reported under "message". Other failures are logged and leave
			// the map with whatever was already filled.
			transactionDetails.put("message", re.getErrorResponse());
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Error in getting transaction details - "+ex.getMessage(), ex);		
		}
		
		return transactionDetails;
	}
	
	/**
	 * Deletes either the named connection or, when no name is given, both the old and the new
	 * per-user connection link names for a known service. The login user's ZUID is part of those
	 * derived names.
	 */
	public Map<String, String> revokeConnection(String connectionLinkName, String serviceLinkName) {
		Map<String, String> response = new HashMap<>();

		try {
			String loginZUID = AuthUtil.variables.get().getLogin().getLoginZuid().toString();
			List<String> connectionsToDelete = new ArrayList<>();
			LOGGER.log(Level.SEVERE, "[ZCP][BOOKINGS]REVOKE BOOKINGS CONNECTION - CONNECTION_lINK_NAME :: {0}, SERVICE_LINK_NAME :: {1} ", new Object[]{connectionLinkName, serviceLinkName});

			// For ZUID 123 and serviceLinkName "zohocrm", the names are "zcrm_staff_123" and
			// "zcrm_123". A null serviceLinkName selects the "gcal" pair.
			if(connectionLinkName == null) {
				String oldConnectionLinkName = null, newConnectionLinkName = null;
				if(serviceLinkName == null) {
					oldConnectionLinkName = "gcal_staff_" + loginZUID;
					newConnectionLinkName = "gcal_" + loginZUID;
				} else if(serviceLinkName.equals("zohocalendar")) {
					oldConnectionLinkName = "zcal_staff_" + loginZUID;
					newConnectionLinkName = "zcal_" + loginZUID;
				} else if(serviceLinkName.equals("zohocrm")) {
					oldConnectionLinkName = "zcrm_staff_" + loginZUID;
					newConnectionLinkName = "zcrm_" + loginZUID;
				} else if (serviceLinkName.equals("zohomeeting")) {
					oldConnectionLinkName = "zmeeting_staff_" + loginZUID;
					newConnectionLinkName = "zmeeting_" + loginZUID;
				} else {
					// Caught by the outer handler, so an unknown service ends with status
					// "failure" and nothing is deleted.
					throw new IllegalArgumentException("Invalid service link name");
				}
				connectionsToDelete.add(oldConnectionLinkName);
				connectionsToDelete.add(newConnectionLinkName);				
			} else {
				connectionsToDelete.add(connectionLinkName);
			}

			// Each name is deleted on its own. A failure on one is recorded and the next name is
			// still tried.
			for (String linkName : connectionsToDelete) {
				try {
				ZCConnection connection = ZCConnection.getInstance(linkName);

				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setConnectionId(connection.getConnectionId());
				connectionInfo.setConnector(connection.getConnector());
				connectionInfo.setConnectionDetails(connection.getAuthDetails());
				JSONObject responseJSON = ConnectionProvider.getInstance().deleteConnection(connectionInfo);

				String message = responseJSON.has("status") && responseJSON.getString("status").equals("success")
				? "Connection revoked successfully" : "Error while revoking the connection";

				// Once a non-success status is recorded, later successes cannot replace it. Old
				// fails and new succeeds still gives the stored failure.
				if (!response.containsKey("status") || "success".equals(response.get("status"))) {
					response.put("status", responseJSON.getString("status"));
					response.put("message", message);
				}
				} catch(Exception e) {
					response.put("status", "failure");
					response.put("message", "Error while revoking the connection");
					LOGGER.log(Level.SEVERE, "[ZCP][BOOKINGS] REVOKE BOOKINGS CONNECTION - ERROR ", e);
				}
			}
		} catch(Exception e) {
			response.put("status", "failure");
			response.put("message", "Error while revoking the connection");
			LOGGER.log(Level.SEVERE, "[ZCP][BOOKINGS] REVOKE BOOKINGS CONNECTION - ERROR ", e);
		}
		// The map is never empty, because each path adds at least one name or records a failure.
		return response;
	}
    
	public String getScheme() {
		return AppCreatorUtil.getCurrScheme();
	}
}
