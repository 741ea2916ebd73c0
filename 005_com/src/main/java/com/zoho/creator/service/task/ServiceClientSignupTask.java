/*
 * Runs a scheduled system task that reads a JSON-serialized Variables record from the schedule's
 * task input and asks the developer scope's ServiceCreatorBean to add a dataspace for that
 * application. Before that call, it sets the thread-local application link name and authorization
 * variables for the current thread. On failure it may send a notification mail, logs the error and
 * rethrows it wrapped in a RuntimeException. On success or failure, the finally block lowers a
 * pending free-dataspace count, may update an application property for review accounts, and
 * deletes the schedule's input rows. doesTaskExists looks up those same input rows by task name.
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
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceClientSignupTask extends ZCSystemTask {
	
	private static Logger logger = Logger.getLogger(ServiceClientSignupTask.class.getName());

	/**
	 * Entry point called by the scheduler with the schedule whose input rows hold the Variables
	 * JSON; the outcome is recorded in isScheduleSuccess so the finally block can react to it.
	 */
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		Variables varInput = null;
		boolean isScheduleSuccess = true;
		try
		{
			Iterator<?> taskInputIt = zcSystemSchedule.getTaskInput();
			// only the first input row carries the serialized Variables
			String variablesJson = taskInputIt.hasNext() ? (String) ((Map<?, ?>) taskInputIt.next()).get("VALUE") : null;
			GsonBuilder builder = new GsonBuilder();
			Gson gson=builder.create();
			// Gson builds Variables through its implicit no-arg constructor, so fields missing
			// from the JSON keep their initial values, which isFreeDataspace relies on.
			varInput = gson.fromJson(variablesJson, Variables.class);
			logger.log(Level.INFO, "ServiceClientSignupTask.Variables Gson : {0}", gson);
			logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Executing Service Client Signup -- DeveloperScopeId : {0} started at : {1} ::::: Application Id : {2}", new Object[]{varInput.getDeveloperScope(), System.currentTimeMillis(), varInput.getAppId()});
			logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Performence Stats -- DeveloperScopeId : {0} started at : {1} ::::: Application Id : {2}", new Object[]{varInput.getDeveloperScope(), System.currentTimeMillis(), varInput.getAppId()});
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",varInput.getDeveloperScope());
			String applinkName = serviceCreatorBean.getZCApplication(varInput.getAppId()).getApplicationLinkName();
			logger.log(Level.SEVERE,"initializing variables with appLinkName::::{0}",applinkName);
			// Both thread-locals are set before addDataspace so that call sees the application
			// link name and scope on this thread; Long.parseLong throws NumberFormatException for
			// a non-numeric scope, which goes to the catch block.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(applinkName);
			AuthUtil.variables.set(new com.zoho.creator.authorization.Variables(Long.valueOf(Long.parseLong(varInput.getDeveloperScope())), applinkName, null));
			serviceCreatorBean.addDataspace(varInput);
		}catch (Exception e) {
			// A failure mail goes out only when the input was parsed and its scope equals the
			// scope resolved from the service URL built from "bookings" plus the rebranded suffix
			// domain; failures for other scopes are only logged.
			if(varInput != null && ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString().equals(varInput.getDeveloperScope())) {
				String subject = "[SIGNUP_FAILED]  DataSpace Creation Failed in DC: " + DataModelConstants.ZC_SETUPNAME.toUpperCase();
				String emailContent = "Setup ::: "+DataModelConstants.ZC_SETUPNAME+"\ndeveloperSpace = "+varInput.getDeveloperScope()+"\n"+"appId = "+varInput.getAppId()+"\n"+AppCreatorUtil.getTrace(e);
				SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey ,ServiceConstants.ZCP_TEAM_EMAILID, subject, emailContent, null, null, null, null, null,false);
			}
			// Read in the finally block to decide the review-account property update.
			isScheduleSuccess = false;
			logger.log(Level.SEVERE, "[ZCP] SERVICECLIENTSIGNUPTASK - ERROR :: "+e.getMessage(),e);
			logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES -  ERROR ::: Application Id :: {0} :::: Dev Scope ::: {1}", new Object[]{varInput != null ? varInput.getAppId() : null, varInput != null ? varInput.getDeveloperScope() : null});
			// Wrapping lets a checked exception reach the scheduler as a failure; the finally
			// block still runs before it propagates.
			throw new RuntimeException(e);
		}finally {
			try {
				// Looked up under the name "ServiceCreatorBeanNS", not the "ServiceCreatorBean"
				// used in the try block.
				ServiceCreatorBean devSCBeanNS = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanNS",varInput.getDeveloperScope());
				// Adds -1 to the count of free dataspaces still to be created, on success and on
				// failure, so each run lowers it by one.
				devSCBeanNS.updateFreeDataSpaceToBeCreated(Long.parseLong(varInput.getDeveloperScope()), varInput.getAppId(),-1);
				// Applies only to review accounts whose run failed.
				if(varInput.isReviewAccount() && !isScheduleSuccess){
					ApplicationProperties.updateAppProperty(varInput.getDeveloperScope(), varInput.getAppId(), String.valueOf(105),1607); 
				}
				logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Performence Stats -- DeveloperScopeId : {0} Ends at : {1} ::::: Application Id : {2}", new Object[]{varInput.getDeveloperScope(), System.currentTimeMillis(), varInput.getAppId()});
				logger.log(Level.SEVERE, "[ZCP][INFO] SERVICECLIENTSIGNUPTASK - SUCCESS :: ");
			}
			catch (Exception e) {
				// Exceptions here are logged and swallowed so the input cleanup below still runs
				// and the exception rethrown from the catch block is not replaced.
				logger.log(Level.SEVERE, "[ZCP] ADD DATASPACES - ERROR :: while updating count",e);
			}
			try {
				// Deletes every Scheduler_Task_Input row for this schedule id so the serialized
				// input is not left behind; after this, doesTaskExists no longer finds those rows.
				Criteria cri = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"),zcSystemSchedule.getScheduleId(), 0);
				AppCreatorUtil.getNoTransactionPersistence().delete(cri);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "[ZCP] ADD DATASPACES - ERROR while deleting the schedule::"+e.getMessage(),e);
			}
		}
	}
	/**
	 * Data holder that is filled from JSON by execute and turned back into JSON by toJson; the
	 * initial values of name, email, linkName and zuid serve as markers of a free dataspace.
	 */
	public static class Variables {
		private String name="zcp_name";
		private String email="zcp_email";
		private String linkName="zcp_link";
		private String zuid = "0";
		private String developerScope;
		private Long appId;
		private String ipAddress;
		private Long planId;
		private String clientId;
		/**
		 * Starts false and is read and written through getisConfirmedAccount and
		 * setisConfirmedAccount.
		 */
		private boolean isConfirmedAccount = false;
		private boolean isReviewAccount;
		private int count;
		private Long versionId;
		private Long clientScopeId;
		private String screenName;
		
		/**
		 * Returns true only when all four marker fields still hold their initial values. For
		 * example, JSON carrying only developerScope and appId gives true, while any email value
		 * other than "zcp_email" gives false.
		 */
		public boolean isFreeDataspace() {
			if(this.name.equals("zcp_name") && this.email.equals("zcp_email") &&
					this.linkName.equals("zcp_link") && this.zuid.equals("0"))
				return true;
			return false;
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
		 * Uses a default Gson, which leaves out null fields, and throws if the result is longer
		 * than 250 characters, so callers must keep the populated fields short enough to fit.
		 */
		public String toJson() throws Exception {
			GsonBuilder builder = new GsonBuilder();
			String str=builder.create().toJson(this);
			if(str.length()>250)
				throw new Exception("Error : Json string exceeded 250 chars.");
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
		public void setReviewAccount(boolean isReviewAccount) {
			this.isReviewAccount = isReviewAccount;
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
	 * Builds the task name from the simple class name plus the suffix; for example, the suffix
	 * "_42" gives "ServiceClientSignupTask_42". Returns true when at least one
	 * Scheduler_Task_Input row has that TASK_NAME.
	 */
	public static boolean doesTaskExists(String suffixTaskName) throws DataAccessException{
		SelectQuery schedulerQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		schedulerQuery.addSelectColumn(new Column(null, "*"));
		schedulerQuery.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), ServiceClientSignupTask.class.getSimpleName()+suffixTaskName, 0));
		// Reads through getPersistence, while the cleanup in execute deletes through
		// getNoTransactionPersistence.
		DataObject scheduleDobj=AppCreatorUtil.getPersistence().get(schedulerQuery);
		return scheduleDobj.getRow("Scheduler_Task_Input")!=null;
	}
}
