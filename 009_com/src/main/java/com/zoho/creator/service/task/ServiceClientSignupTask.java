/*
 * Runs a scheduled task that reads a JSON Variables payload from the schedule's input, sets the
 * application and authorization context, and asks ServiceCreatorBean to add a dataspace.
 * Afterwards, under a static lock, it updates an application property counter. On success for free
 * or review dataspaces it decrements that counter without going below zero. On failure for a
 * review account it sets a second property instead. It then deletes the schedule's input rows, and
 * doesTaskExists checks for such a row by task name.
 */
package com.zoho.creator.service.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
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
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceClientSignupTask extends ZCSystemTask {
	
   private static Logger logger=Logger.getLogger(ServiceClientSignupTask.class.getName());
   /**
    * Static, so one lock covers every task instance in this JVM; without it, two tasks finishing
    * together could read the same count and both write the same decremented value.
    */
   private static final ReentrantLock LOCK = new ReentrantLock();
   
    /**
     * Payload passed between scheduler and task as JSON; the default name, email, link and zuid
     * values mark a placeholder dataspace that isFreeDataspace detects.
     */
    public static class Variables {
    	    
		    private String name="zcp_name";//No I18N
		    private String email="zcp_email";//No I18N
		    private String linkName="zcp_link";//No I18N
		    private String zuid="0";//No I18N
		    private String developerScope;
		    private Long appId;
		    private String ipAddress;
		    private Long planId;
		    private String clientId;
		    private boolean isConfirmedAccount = false;//No I18N
		    private boolean isReviewAccount;
		    private int count;
		    private Long versionId;
		    private Long clientScopeId;
		    private String screenName;
    		/**
    		 * True only while all four identity fields still hold their defaults, e.g. a payload
    		 * that set just appId and developerScope; setting any one of them, such as an email,
    		 * makes it false.
    		 */
    		public boolean isFreeDataspace() {			
    			return name.equals("zcp_name") && email.equals("zcp_email") && linkName.equals("zcp_link") && zuid.equals("0");//No I18N			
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
			 * Gson omits null fields by default, so unset Long and String fields add nothing to
			 * the length that the 250-character cap checks.
			 */
			public String toJson() throws Exception{
    			Gson gson=new GsonBuilder().create();
    			String json = gson.toJson(this);
    			
    			if(json.length() > 250) {//No I18N
    				throw new Exception("Error : Json string exceeded 250 chars.");//No I18N
    			}
    			return json;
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
    
    
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		// Declared outside the try so the finally block can read the parsed payload.
		Variables varInput = null;
		// Set to false on any failure so the finally block chooses between the success and failure
		// property updates.
		boolean isScheduleSuccess = true;
		try
		{
			Iterator<Map<String, String>> input = zcSystemSchedule.getTaskInput();
			// Only the first input row's VALUE column is used; with no rows the JSON is null.
			String variablesJson = input.hasNext() ? input.next().get("VALUE") : null;//No I18N 
			Gson gson=new GsonBuilder().create();
			varInput = (Variables)gson.fromJson(variablesJson,Variables.class);
			logger.log(Level.INFO, "ServiceClientSignupTask.Variables Gson : {0}", gson);
			logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Executing Service Client Signup -- DeveloperScopeId : {0} started at : {1} ::::: Application Id : {2}", new Object[] {varInput.getDeveloperScope(), System.currentTimeMillis(), varInput.getAppId()});
			logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Performence Stats -- DeveloperScopeId : {0} started at : {1} ::::: Application Id : {2}", new Object[] {varInput.getDeveloperScope(), System.currentTimeMillis(), varInput.getAppId()});
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", varInput.getDeveloperScope());
			String applinkName = serviceCreatorBean.getZCApplication(varInput.getAppId()).getApplicationLinkName();
			logger.log(Level.SEVERE, "initializing variables with appLinkName::::{0}", applinkName);
			// Context is set before addDataspace so that call runs against this application and
			// developer scope.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(applinkName);
			// Developer scope is parsed as a long; a non-numeric value throws here and is handled
			// as a failed run.
			AuthUtil.variables.set(new com.zoho.creator.authorization.Variables(Long.valueOf(Long.parseLong(varInput.getDeveloperScope())), applinkName, null));//No I18N
			serviceCreatorBean.addDataspace(varInput);
		}catch(Exception e){
			isScheduleSuccess = false;
			logger.log(Level.SEVERE,"[ZCP] SERVICECLIENTSIGNUPTASK - ERROR :: "+e.getMessage(),e);//No I18N
			logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES -  ERROR ::: Application Id :: {0} :::: Dev Scope ::: {1}",new Object[] {varInput != null ? varInput.getAppId() : null, varInput != null ? varInput.getDeveloperScope() : null});
			// Rethrown wrapped so the scheduler sees the failure; the finally block still runs
			// before it propagates.
			throw new RuntimeException(e);
		}
		finally{
			try
			{
				LOCK.lock();
				// Checks both the account type and the outcome, so a failed free dataspace leaves
				// the counter untouched.
				if((varInput.isFreeDataspace() || varInput.isReviewAccount()) && isScheduleSuccess) {
					// The stored property is parsed as an int; a non-numeric value throws, is
					// logged by the catch below, and leaves the counter unchanged.
					int dataspaceToBeCreated = Integer.parseInt(ApplicationProperties.getAppProperty(Long.valueOf(Long.parseLong(varInput.getDeveloperScope())), varInput.getAppId(), 1606));
					// Clamps at zero, e.g. stored 3 becomes 2, while stored 0 stays 0.
					dataspaceToBeCreated = dataspaceToBeCreated > 0 ? dataspaceToBeCreated - 1 : 0;
					ApplicationProperties.updateAppProperty(varInput.getDeveloperScope(), varInput.getAppId(), dataspaceToBeCreated+""  , 1606);
				}
				
				// Only the failure path for review accounts writes this second property, with a
				// fixed value.
				if (varInput.isReviewAccount() && !isScheduleSuccess) {
					ApplicationProperties.updateAppProperty(varInput.getDeveloperScope(), varInput.getAppId(), String.valueOf(105), 1607);
				}
				logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Performence Stats -- DeveloperScopeId : {0} Ends at : {1} ::::: Application Id : {2}", new Object[] {varInput.getDeveloperScope(), System.currentTimeMillis(), varInput.getAppId()});
				logger.log(Level.SEVERE, "[ZCP][INFO] SERVICECLIENTSIGNUPTASK - SUCCESS :: ");
			} catch(Exception e) {
				logger.log(Level.SEVERE, "[ZCP] ADD DATASPACES - ERROR :: while updating count",e);//No I18N
			}
			finally
			{
				LOCK.unlock();
			}
			try
			{
				// Deletes every input row for this schedule ID whatever the outcome; errors are
				// logged only.
				Criteria cri = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), zcSystemSchedule.getScheduleId(), 0);
				AppCreatorUtil.getNoTransactionPersistence().delete(cri);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "[ZCP] ADD DATASPACES - ERROR while deleting the schedule::"+e.getMessage(), e);//No I18N
			}
			
		}
	}

	/**
	 * Matches the task name formed from this class's simple name plus the suffix, e.g. suffix
	 * "_42" matches "ServiceClientSignupTask_42"; returns true if any row is found.
	 */
	public static boolean doesTaskExists(String suffixTaskName) throws DataAccessException {
    	SelectQuery schedulerQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        schedulerQuery.addSelectColumn(new Column(null, "*"));
        schedulerQuery.setCriteria(CDACriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), ServiceClientSignupTask.class.getSimpleName() + suffixTaskName, 0));
        DataObject scheduleDobj = AppCreatorUtil.getPersistence().get(schedulerQuery);
        return scheduleDobj.getRow("Scheduler_Task_Input") != null;
	}
}
