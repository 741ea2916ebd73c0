/*
 * Runs a scheduled job that adds one dataspace to an application and then records the outcome. It
 * reads the first task-input row's JSON into Variables, sets the app link name and authorization
 * context for the developer scope, and calls ServiceCreatorBean.addDataspace. On failure it may
 * mail a notice when the scope belongs to the bookings service, then rethrows. The finally block
 * then updates application properties 1606 or 1607 under a class-wide lock and deletes the
 * schedule's stored input rows. doesTaskExists checks by task name whether such an input row is
 * still stored.
 */
package com.zoho.creator.service.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceClientSignupTask extends ZCSystemTask{

	private static Logger logger = Logger.getLogger(ServiceClientSignupTask.class.getName());
	/**
	 * One static lock is shared by every task instance in this JVM, so concurrent runs cannot both
	 * read the same 1606 count and each write back the same decremented value.
	 */
	private static final ReentrantLock LOCK = new ReentrantLock();
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		Variables varInput = null;
		// Starts true and is cleared only by the catch block, so the finally block can tell which
		// property update applies.
		boolean isScheduleSuccess = true;
		try {
			Iterator <Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			// Only the first input row's VALUE is used; with no row, Gson returns null for a null
			// string, and the first getter call then fails into the catch path.
			String value = taskInputIt.hasNext() ? (String) taskInputIt.next().get("VALUE") : null;
			Gson gson = new GsonBuilder().create();
			varInput = gson.fromJson(value, Variables.class);
			logger.log(Level.INFO, "ServiceClientSignupTask.Variables Gson : {0}", gson);
			logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Executing Service Client Signup -- DeveloperScopeId : {0} started at : {1} ::::: Application Id : {2}", new Object[]{varInput.getDeveloperScope(), System.currentTimeMillis(), varInput.getAppId()});
			logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Performence Stats -- DeveloperScopeId : {0} started at : {1} ::::: Application Id : {2}", new Object[]{varInput.getDeveloperScope(), System.currentTimeMillis(), varInput.getAppId()});

			// The bean is looked up for the developer scope read from the input, so the
			// application and dataspace calls below run against that scope.
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",  varInput.getDeveloperScope());
			String applinkName = serviceCreatorBean.getZCApplication(varInput.getAppId()).getApplicationLinkName();
			logger.log(Level.SEVERE, "initializing variables with appLinkName::::{0}", applinkName);
			// Both contexts are set before addDataspace so it runs with this app's link name and
			// developer scope; a non-numeric developer scope fails in Long.parseLong and goes to
			// the catch block.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(applinkName);
			AuthUtil.variables.set(new com.zoho.creator.authorization.Variables(Long.parseLong(varInput.getDeveloperScope()), applinkName, null));
			
			serviceCreatorBean.addDataspace(varInput);
					 
		} catch (Exception e) {
			isScheduleSuccess = false;
			try {
				// The mail goes only when the input was parsed and its developer scope equals the
				// one resolved for the bookings service URL with the rebranded suffix; any error
				// here is logged so it does not hide the original exception.
				if(varInput != null && ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString().equals(varInput.getDeveloperScope())) {
					String mailSubject = "[SIGNUP_FAILED]  DataSpace Creation Failed in DC: " + DataModelConstants.ZC_SETUPNAME;
					String mailContent = "Error in creating DataSpaces for bookings.\nDC = " + DataModelConstants.ZC_SETUPNAME;
					SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.ZCP_TEAM_EMAILID, mailSubject, mailContent, null, null, null, null,null,false);
				}
			} catch (Exception mailEx) {
				logger.log(Level.SEVERE, "[ZCP] SERVICECLIENTSIGNUPTASK - ERROR while sending failure mail", mailEx);
			}
			logger.log(Level.SEVERE, "[ZCP] SERVICECLIENTSIGNUPTASK - ERROR :: "+e.getMessage(), e);
			logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES -  ERROR ::: Application Id :: {0} :::: Dev Scope ::: {1}", new Object[]{varInput == null ? null : varInput.getAppId(), varInput == null ? null : varInput.getDeveloperScope()});
			// The cause is wrapped and rethrown, but the finally block below still runs before it
			// propagates.
			throw new RuntimeException(e);
		}

		finally {
			try {
				// lock() is inside the try so the inner finally always pairs it with unlock().
				LOCK.lock();
				// 1606: count of dataspaces still to be created for the application
				if ((varInput.isFreeDataspace() || varInput.isReviewAccount()) && isScheduleSuccess) {
					// A missing or non-numeric property value throws here; the catch below logs it
					// and the count is left as it was.
					int dataspaceToBeCreated = Integer.parseInt(ApplicationProperties.getAppProperty(Long.parseLong(varInput.getDeveloperScope()), varInput.getAppId(), 1606));
					// The count never goes below zero: 3 becomes 2, 1 becomes 0, and 0 stays 0.
					dataspaceToBeCreated = dataspaceToBeCreated > 0 ? dataspaceToBeCreated - 1 : 0;
					ApplicationProperties.updateAppProperty(varInput.getDeveloperScope(), varInput.getAppId(), dataspaceToBeCreated + "", 1606);
				}
				// Only a failed run for a review account writes 105 to property 1607; successful
				// runs leave it untouched.
				if(varInput.isReviewAccount() && !isScheduleSuccess) {
					ApplicationProperties.updateAppProperty(varInput.getDeveloperScope(), varInput.getAppId(), String.valueOf(105), 1607);
				}
				logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Performence Stats -- DeveloperScopeId : {0} Ends at : {1} ::::: Application Id : {2}", new Object[]{varInput.getDeveloperScope(), System.currentTimeMillis(), varInput.getAppId()});
				logger.log(Level.SEVERE, "[ZCP][INFO] SERVICECLIENTSIGNUPTASK - SUCCESS :: ");
			}catch (Exception e) {
				logger.log(Level.SEVERE, "[ZCP] ADD DATASPACES - ERROR :: while updating count", e);
			}
			finally {
				LOCK.unlock();
			}
			try {
				// Input rows are removed by schedule id whether the job succeeded or failed, in
				// their own try so a delete error is only logged.
				Criteria cri = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), zcSystemSchedule.getScheduleId(), 0);
				AppCreatorUtil.getNoTransactionPersistence().delete(cri);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "[ZCP] ADD DATASPACES - ERROR while deleting the schedule::"+e.getMessage(), e);
			}
		}
	}

	/**
	 * Gson fills this from the schedule's JSON; fields absent from the JSON keep the initial
	 * values set here, which isFreeDataspace relies on.
	 */
	public static class Variables {
		private String name="zcp_name";
		private String email="zcp_email";
		private String linkName="zcp_link";
		private String zuid="0";
		private String developerScope;
		private Long appId;
		private String ipAddress;
		private Long planId;
		private String clientId;
		private boolean isConfirmedAccount = false;
		private boolean isReviewAccount;
		private int count;
		private Long versionId;
		private Long clientScopeId;
		private String screenName;

		public boolean isFreeDataspace() {
			// True only when all four fields still hold their defaults; for example, JSON carrying
			// just developerScope and appId gives true, while setting any one of name, email,
			// linkName or zuid to another value gives false.
			if(name.equals("zcp_name") && email.equals("zcp_email") && linkName.equals("zcp_link") && zuid.equals("0")) {
				return true;
			} else {
				return false;
			}
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public String getLinkName() {
			return linkName;
		}
		public void setLinkName(String linkName) {
			this.linkName = linkName;
		}
		public String getZuid() {
			return zuid;
		}
		public void setZuid(String zuid) {
			this.zuid = zuid;
		}
		public String getDeveloperScope() {
			return developerScope;
		}
		public void setDeveloperScope(String developerScope) {
			this.developerScope = developerScope;
		}
		public Long getAppId() {
			return appId;
		}
		public void setAppId(Long appId) {
			this.appId = appId;
		}
		public String getIpAddress() {
			return ipAddress;
		}
		public void setIpAddress(String ipAddress) {
			this.ipAddress = ipAddress;
		}
		public Long getPlanId() {
			return planId;
		}
		public void setPlanId(Long planId) {
			this.planId = planId;
		}
		
		/**
		 * The whole object is serialized, and output longer than 250 characters is rejected with
		 * an exception, so callers must keep the payload within that size.
		 */
		public String toJson() throws Exception {		
			Gson gs = new GsonBuilder().create();
			String str = gs.toJson(this);
			if(str.length() > 250) {
				throw new Exception("Error : Json string exceeded 250 chars.");
			}
			return str;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public Long getVersionId() {
			return versionId;
		}
		public void setVersionId(Long versionId) {
			this.versionId = versionId;
		}
		
		public String getClientId() {
			return clientId;
		}
		public void setClientId(String clientId) {
			this.clientId = clientId;
		}
		public boolean getisConfirmedAccount() {
			return isConfirmedAccount;
		}
		public void setisConfirmedAccount(boolean isConfirmedAccount) {
			this.isConfirmedAccount = isConfirmedAccount;
		}
		public boolean isReviewAccount() {
			return isReviewAccount;
		}
		public void setReviewAccount(boolean isDemoAccount) {
			this.isReviewAccount = isDemoAccount;
		}
		public Long getClientScopeId() {
			return clientScopeId;
		}
		public void setClientScopeId(Long clientScopeId) {
			this.clientScopeId = clientScopeId;
		}
		public String getScreenName() {
			return screenName;
		}
		public void setScreenName(String screenName) {
			this.screenName = screenName;
		}
	}
	
	/**
	 * Matches TASK_NAME against this class's simple name plus the suffix; for example, suffix
	 * "_42" looks for "ServiceClientSignupTask_42".
	 */
	public static boolean doesTaskExists(String suffixTaskName) throws DataAccessException {
		SelectQuery schedulerQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
	        schedulerQuery.addSelectColumn(new Column(null,"*"));
		schedulerQuery
			.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input","TASK_NAME"), ServiceClientSignupTask.class.getSimpleName() + suffixTaskName,0));
		DataObject scheduleDobj = AppCreatorUtil.getPersistence().get(schedulerQuery);
		// getRow returns null when no row matched, so the result is true whenever at least one
		// input row exists.
		return scheduleDobj.getRow("Scheduler_Task_Input") != null;
	}
}
