/*
 * Runs one scheduled job that creates a dataspace for an application under a developer scope,
 * using a JSON payload stored as the schedule's task input. execute parses that payload into a
 * Variables object, sets the app link name and authorization context, then hands the object to
 * ServiceCreatorBean.addDataspace. On failure it may mail a notice for one particular developer
 * scope, then rethrows. Whatever the outcome, the finally block adjusts the pending free-dataspace
 * count and deletes the schedule's task-input rows. doesTaskExists lets callers check for a
 * pending task by name suffix.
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
import com.zoho.creator.verticals.util.ServiceUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceClientSignupTask extends ZCSystemTask{
  
  private static Logger logger = Logger.getLogger(ServiceClientSignupTask.class.getName()); 
  
  /**
   * Only the first task-input row is read. Its "VALUE" column must hold the JSON form of
   * Variables.
   */
  @Override
  public void execute(SystemScheduler zcSystemSchedule) {
    ServiceClientSignupTask.Variables varInput = null;
    boolean isScheduleSuccess = true;
    ServiceCreatorBean serviceCreatorBean = null;
    try {
      Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
      // With no input row, the JSON is null and Gson returns null for it. The null is then
      // rejected by the next calls, so the failure path runs.
      String variablesJson = taskInputIt.hasNext() ? taskInputIt.next().get("VALUE") : null;

      Gson gson = new GsonBuilder().create();
      varInput = gson.fromJson(variablesJson, ServiceClientSignupTask.Variables.class);
      logger.log(Level.INFO, "ServiceClientSignupTask.Variables Gson : {0}", new Object[]{gson});

      logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Executing Service Client Signup -- DeveloperScopeId : {0} started at : {1} ::::: Application Id : {2}", new Object[]{varInput.getDeveloperScope(), System.currentTimeMillis(), varInput.getAppId()});
      logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Performence Stats -- DeveloperScopeId : {0} started at : {1} ::::: Application Id : {2}", new Object[]{varInput.getDeveloperScope(), System.currentTimeMillis(), varInput.getAppId()});
      // The bean is looked up per developer scope, so the dataspace is created in that scope's
      // context.
      serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", varInput.getDeveloperScope());
      String applinkName = serviceCreatorBean.getZCApplication(varInput.getAppId()).getApplicationLinkName();
      logger.log(Level.SEVERE, "initializing variables with appLinkName::::{0}",applinkName);
      // These two context values must be set before addDataspace, which runs under them. The
      // developer scope must parse as a long, or a NumberFormatException is raised here and
      // handled as a failure.
      FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(applinkName);
      AuthUtil.variables.set(new com.zoho.creator.authorization.Variables(Long.valueOf(Long.parseLong(varInput.getDeveloperScope())),applinkName, null));
      serviceCreatorBean.addDataspace(varInput);
      logger.log(Level.SEVERE, "[ZCP][INFO] SERVICECLIENTSIGNUPTASK - SUCCESS :: ");
    } catch (Exception e) {
        isScheduleSuccess = false;
        try {
        // The failure mail is sent only outside a dev setup, and only when the payload parsed. The
        // task's scope must also equal the scope resolved from a service URL built from a fixed
        // prefix and the rebrand domain suffix.
        if(!DataModelConstants.IS_DEV_SETUP && varInput != null && ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString().equals(varInput.getDeveloperScope()))
        {
            String subject  = "[SIGNUP_FAILED]  DataSpace Creation Failed in DC: "+DataModelConstants.ZC_SETUPNAME.toUpperCase();
            String emailContent = "Setup ::: "+DataModelConstants.ZC_SETUPNAME+"\ndeveloperSpace = "+varInput.getDeveloperScope()+"\nappId = "+varInput.getAppId()+"\n"+AppCreatorUtil.getTrace(e);
            SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, ServiceConstants.ZCP_TEAM_EMAILID + "," + ServiceConstants.BOOKINGS_EM_EMAILID, subject, emailContent, null, null, null, null, null, false);
        }
        } catch (Exception mailEx) {
          logger.log(Level.SEVERE, "[ZCP] SERVICECLIENTSIGNUPTASK - ERROR while sending failure mail", mailEx);
        }
      logger.log(Level.SEVERE, "[ZCP] SERVICECLIENTSIGNUPTASK - ERROR :: " + e.getMessage(), e);
      logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES -  ERROR ::: Application Id :: {0} :::: Dev Scope ::: {1}", new Object[]{varInput != null ? varInput.getAppId() : null, varInput != null ? varInput.getDeveloperScope() : null});
      // Wrapping in RuntimeException reports the failure to the scheduler, after the finally
      // cleanup has run.
      throw new RuntimeException(e);
    }finally{
      
      // This block runs on both success and failure. Passing -1 lowers the to-be-created dataspace
      // count for this scope and app by one per run.
      try {
        ServiceUtil.updateFreeDataSpaceToBeCreated(varInput.getDeveloperScope(), varInput.getAppId(),-1);
        // The app property is written only for review accounts whose run failed.
        if(varInput.isReviewAccount() && !isScheduleSuccess ) {
          ApplicationProperties.updateAppProperty(varInput.getDeveloperScope(), varInput.getAppId(), String.valueOf(105), 1607);
        }
        logger.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Performence Stats -- DeveloperScopeId : {0} Ends at : {1} ::::: Application Id : {2}", new Object[]{varInput.getDeveloperScope(), System.currentTimeMillis(), varInput.getAppId()});
      } catch (Exception e) {
        logger.log(Level.SEVERE, "[ZCP] ADD DATASPACES - ERROR :: while updating count", e);
      }
      // Each cleanup block has its own try, so an error in the count update does not stop the
      // input rows from being deleted. Cleanup errors are only logged and never replace the
      // exception being rethrown.
      try {
        // Deletes every task-input row for this schedule ID, so the payload does not outlive the
        // run. It uses the no-transaction persistence.
        Criteria cri = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), zcSystemSchedule.getScheduleId(), 0);
        AppCreatorUtil.getNoTransactionPersistence().delete(cri);
      } catch (Exception e) {
        logger.log(Level.SEVERE, "[ZCP] ADD DATASPACES - ERROR while deleting the schedule::" + e.getMessage(),e);
      }
    }
    
  }

  /**
   * Gson serializes and deserializes this type through its fields, not its getters. The JSON keys
   * are therefore the field names, for example "isConfirmedAccount" and "isReviewAccount".
   */
  public static class Variables
  {
    private String name;
    private String email;
    private String linkName;
    private String zuid;
    private String developerScope;
    private Long appId;
    private String ipAddress;
    private Long planId;
    private String clientId;
    private boolean isConfirmedAccount;
    private boolean isReviewAccount;
    private int count;
    private Long versionId;
    private Long clientScopeId;
    private String screenName;

    /**
     * Gson calls this no-arg constructor, so any of these four fields missing from the JSON keep
     * their placeholder values.
     */
    public Variables()
    {
      this.name = "zcp_name";
      this.email = "zcp_email";
      this.linkName = "zcp_link";
      this.zuid = "0";

      this.isConfirmedAccount = false;
    }

    /**
     * True only when all four identity fields still hold the constructor placeholders. For
     * example, {"developerScope":"12","appId":7} gives true. Adding "name":"Ann" gives false.
     */
    public boolean isFreeDataspace()
    {
      return (this.name.equals("zcp_name")) && (this.email.equals("zcp_email")) && (this.linkName.equals("zcp_link")) && (this.zuid.equals("0"));
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public void setName(String name)
    {
      this.name = name;
    }
    
    public String getEmail()
    {
        return this.email;
    }
    
    public void setEmail(String email)
    {
        this.email = email;
    }
    
    public String getLinkName()
    {
        return this.linkName;
    }
    
    public void setLinkName(String linkName)
    {
        this.linkName = linkName;
    }
    
    public String getZuid()
    {
        return this.zuid;
    }
    
    public void setZuid(String zuid)
    {
        this.zuid = zuid;
    }

    public String getDeveloperScope()
    {
      return this.developerScope;
    }
  
    public void setDeveloperScope(String developerScope)
    {
      this.developerScope = developerScope;
    }
  
    public Long getAppId()
    {
        return this.appId;
    }
    
    public void setAppId(Long appId)
    {
        this.appId = appId;
    }
  
    public String getIpAddress()
    {
      return this.ipAddress;
    }
  
    public void setIpAddress(String ipAddress)
    {
      this.ipAddress = ipAddress;
    }
  
    public Long getPlanId()
    {
      return this.planId;
    }
  
    public void setPlanId(Long planId)
    {
      this.planId = planId;
    }

    /**
     * Serializes every field, including placeholders and nulls' absence per Gson defaults. Output
     * longer than 250 characters throws instead of being truncated. A 251-character result fails,
     * so long names or emails can make this method throw.
     */
    public String toJson() throws Exception
    {
      Gson gson = new GsonBuilder().create();
      String json = gson.toJson(this);
      if (json.length() > 250) {throw new Exception("Error : Json string exceeded 250 chars.");}
      return json;
    }

    public int getCount()
    {
      return this.count;
    }
  
    public void setCount(int count) {
        this.count = count;
    }

    public Long getVersionId()
    {
      return this.versionId;
    }
    
    public void setVersionId(Long versionId)
    {
      this.versionId = versionId;
    }

    public String getClientId()
    {
      return this.clientId;
    }

    public void setClientId(String clientId) {
      this.clientId = clientId;
    }

    /**
     * The accessor names differ from the field name. Renaming the field changes its JSON key and
     * breaks payloads already stored.
     */
    public boolean getisConfirmedAccount()
    {
      return this.isConfirmedAccount;
    }

    public void setisConfirmedAccount(boolean isConfirmedAccount){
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
     * Looks in Scheduler_Task_Input for rows whose TASK_NAME matches this class's simple name
     * joined to the suffix. For example, the suffix "_42" searches for
     * "ServiceClientSignupTask_42". Returns true if at least one row comes back. This uses the
     * transactional persistence, unlike the delete in execute.
     */
    public static boolean doesTaskExists(String suffixTaskName) throws DataAccessException
    {
        SelectQuery schedulerQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        schedulerQuery.addSelectColumn(new Column(null, "*"));
        schedulerQuery.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), ServiceClientSignupTask.class.getSimpleName() + suffixTaskName, 0));
        DataObject scheduleDobj = AppCreatorUtil.getPersistence().get(schedulerQuery);
        // A null first row means no match, so the result is false.
        return scheduleDobj.getRow("Scheduler_Task_Input") != null;
    }
    
}
