/*
 * Supplies a Deluge execution with request-scoped system properties and limit checks. Most getters
 * read fixed keys from the map passed at creation, while others ask platform utilities for the
 * domain, data center, device and service name, and predicates classify the numeric actionType.
 * The getInstance overloads choose batch or per-user execution details from the action type and
 * time limit, and checkAndUpdateTaskLimit passes those details to ExecutionLimit and event
 * tracking when it counts a task. ExecutionLimit, FileSizeLimit and the maintainer check are
 * computed lazily and kept in fields.
 */
package com.zoho.creator.deluge.live;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.FileSizeLimit;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.deluge.execute.CreatorBatchExecutionDetails;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.creator.systemtracker.SystemEventTracker;
import com.zoho.creator.usagetracker.UsageLimitExceededException;
import com.zoho.deluge.limitation.UserExecutionDetails;
import com.zoho.deluge.livedata.SystemProperties;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeSystemProps
implements SystemProperties
{
private static final Logger LOGGER = Logger.getLogger(DelugeSystemProps.class.getName());
  /**
   * Keyed by names such as "System.loginuserid"; getters cast the stored object, so a value of
   * another type fails with ClassCastException and a missing key yields null.
   */
  HashMap<String, Object> systemProps;
  int actionType;
  ExecutionLimit executionLimit = null;
  FileSizeLimit fileSizeLimit = null;
  /**
   * Together with isUpdatedPermission, this caches the result of isAppMaintainer for the life of
   * the instance.
   */
  boolean haveEditPermission = Boolean.valueOf(false).booleanValue();
  boolean isUpdatedPermission = Boolean.valueOf(false).booleanValue();
  
  /**
   * Chosen once at construction and passed to every limit check, so per-execution counters
   * accumulate in this object.
   */
  CreatorUserExecutionDetailsImpl execLim;
  
  DelugeSystemProps(int actionType, HashMap<String, Object> systemProps, DelugeConstants.TimeLimit timeLimit)
  {
    this.systemProps = systemProps;
    this.actionType = actionType;
    execLim = DelugeUtil.isBatchWorkflow(actionType)? CreatorBatchExecutionDetails.getInstance(timeLimit) : CreatorUserExecutionDetailsImpl.getInstance(timeLimit);
  }
  
  /**
   * Uses action type -1 and the default time limit.
   */
  public static DelugeSystemProps getInstance(HashMap<String, Object> systemProps)
  {
    return getInstance(Integer.valueOf(-1), systemProps);
  }
  
  public static DelugeSystemProps getInstance(Integer actionType, HashMap<String, Object> systemProps)
  {
    return getInstance(actionType, systemProps, DelugeConstants.TimeLimit.DEFAULT);
  }
  
  public static DelugeSystemProps getInstance(Integer actionType, HashMap<String, Object> systemProps, DelugeConstants.TimeLimit timeLimit)
  {
    return new DelugeSystemProps(actionType, systemProps, timeLimit);
  }
  
  public int getActionType()
  {
    return this.actionType;
  }
  
  public String getAdminMailID()
  {
    return (String)this.systemProps.get("System.adminuserid");
  }
  
  public Long getAdminZuID()
  {
    return (Long)this.systemProps.get("System.adminZUID");
  }
  
  public String getAdminName()
  {
    return (String)this.systemProps.get("System.adminuser");
  }
  
  public String getLoginMailID()
  {
    return (String)this.systemProps.get("System.loginuserid");
  }
  
  public Long getLoginZUID()
  {
    return (Long)this.systemProps.get("System.loginZUID");
  }
  
  public String getLoginName()
  {
    return (String)this.systemProps.get("System.loginuser");
  }
  
  public String getIPAddress()
  {
    return (String)this.systemProps.get("System.ipaddress");
  }


 public Date getCurrentDate()
  {
    return (Date)this.systemProps.get("System.currentdate");
  }
  
  public Timestamp getCurrentDateTime()
  {
    return (Timestamp)this.systemProps.get("System.currenttime");
  }
  
  public String getAppURI()
  {
    return (String)this.systemProps.get("System.appuri");
  }
  
  public String getAppLinkName()
  {
    return (String)this.systemProps.get("System.appname");
  }
  
	public String getLanguage() {
		return (String) this.systemProps.get("App.Language");
	}
  
  /**
   * The variable name must contain a dot, because the segment after the first dot, for example "B"
   * in "a.B", selects the entry in SYSTEM_VARIABLES.
   */
  public HashMap getSystemVariableDetail(String variableName, String subVariableName)
  {
    variableName = variableName.split("\\.")[1];
    return DelugeUtil.SYSTEM_VARIABLES.get(variableName).get(subVariableName);
  }
  
  /**
   * Only LOGINUSER sub-fields and DEVICE.TYPE, whose sub-name is compared without regard to case,
   * produce a value; every other combination returns null.
   */
  public String getSystemVariableValue(String variableName, String subVariableName)
    throws DataAccessException
  {
    variableName = variableName.split("\\.")[1];
    switch (variableName)
    {
    case "LOGINUSER": 
      return (String)DelugeUtil.getUserSubFieldValue(getLoginName(), subVariableName);
    case "DEVICE": 
      switch (subVariableName.toUpperCase())
      {
      case "TYPE": 
        return getDeviceType();
      }
      return null;
    }
    return null;
  }
  
  public String getDataCenter()
  {
    return DelugeConstants.DataCenter.fromCode(DataModelConstants.ZC_SETUPNAME);
  }
  
  public String getZohoDomain()
  {
    return DomainUtil.getRebrandDomainForKey("creatorservername");
  }
  
  /**
   * Falls back to the web device name when no per-thread auth variables are set.
   */
  public String getDeviceType()
  {
    return AuthUtil.variables.get() != null  ? AuthUtil.variables.get().getDeviceType() : DataModelConstants.SYSTEM_DEVICE_TYPE.WEB.getDeviceName();
  }
  
  public String getLoginMobileNumber()
  {
    return (String)this.systemProps.get("System.loginusermobno");
  }
  
  public boolean isLoggerEnabled()
  {
    return true;
  }
  
  public boolean hasCustomSMTP()
  {
    return false;
  }
  
  public boolean isClientBasedAction()
  {
    return (this.actionType == 3) || (this.actionType == 14) || (this.actionType == 7) || (this.actionType == 11) || (this.actionType == 23) || (this.actionType == 24) || (this.actionType == 21) || (this.actionType == 31) || (this.actionType == 33) || (this.actionType == 34) || (this.actionType == 32) || (this.actionType == 41) || (this.actionType == 43) || (this.actionType == 44) || (this.actionType == 42);
  }
  
  /**
   * Every client-based action also counts as template-based, plus five further action types.
   */
  public boolean isTemplateBasedAction()
  {
    return (isClientBasedAction()) || (this.actionType == 1) || (this.actionType == 5) || (this.actionType == 12) || (this.actionType == 16) || (this.actionType == 51);
  }
  
  public boolean isValidationBasedAction()
  {
    return (this.actionType == 1) || (this.actionType == 12) || (this.actionType == 15) || (this.actionType == 5);
  }
  
  public boolean isSubFormAction()
  {
    return (this.actionType == 23) || (this.actionType == 24) || (this.actionType == 21) || (this.actionType == 33) || (this.actionType == 34) || (this.actionType == 32) || (this.actionType == 43) || (this.actionType == 44) || (this.actionType == 42);
  }
  
  public boolean isScriptAction()
  {
    return this.actionType == 25;
  }
  
  public String getServiceName()
  {
    return BusinessUtil.getRebrandValForKey("servicename");
  }
  
  public void setExecutionLimit(ExecutionLimit executionLimit)
  {
    this.executionLimit = executionLimit;
  }
  
  /**
   * Creates ExecutionLimit on first use; if creation throws DataAccessException the failure is
   * logged and null is returned, and the next call tries again.
   */
  public ExecutionLimit getExecutionLimit()
  {
    if (this.executionLimit == null) {
      try
      {
        this.executionLimit = new ExecutionLimit();
      }
      catch (DataAccessException e)
      {
        LOGGER.log(Level.INFO, "Unable to initiate execution limit : " + e.getMessage(), e);
      }
    }
    return this.executionLimit;
  }
  
  public FileSizeLimit getFileSizeLimit()
  {
    if (this.fileSizeLimit == null) {
      this.fileSizeLimit = new FileSizeLimit();
    }
    return this.fileSizeLimit;
  }
  
  public void setActionType(int actionType)
  {
    this.actionType = actionType;
  }
  
    /**
     * Evaluated on each call against the execution details chosen at construction.
     */
    public int getMaxWorkflowStatementLimit(){
      return getExecutionLimit().getMaximumWorkflowAllowed(execLim);
    }
    
  /**
   * Returns true when the task pushes past its limit. Statement counting, record counts and
   * transaction tracking are handled directly, and the remaining task types go through
   * ExecutionLimit.
   */
  public boolean checkAndUpdateTaskLimit(int taskType, int currentCount, boolean isIncrement, Long formID)
  {
    switch (taskType)
    {
    // Logs at every 10000 statements, for example at 10000 and 20000 but not 15000, and reports
    // the limit only once the count exceeds the maximum.
    case 0: 
      if ((currentCount > 0) && (currentCount % 10000 == 0)) {
       LOGGER.log(Level.SEVERE, "Workflow Statements Consumed: {0}", Integer.valueOf(currentCount));
 
      }
         
      return currentCount > getExecutionLimit().getMaximumWorkflowAllowed(execLim).intValue();
    // Adjusts the stored record count of the form by currentCount. A usage-limit failure is
    // reported as true, and any other exception is logged and rethrown.
    case 6: 
      try
      {
        if (isIncrement) {
          RecordCountUtil.increaseCountForForm(formID.longValue(), currentCount);
        } else {
          RecordCountUtil.decreaseCountForForm(formID.longValue(), currentCount);
        }
        return false;
      }
      catch (Exception e)
      {
        if ((e instanceof UsageLimitExceededException)) {
          return Boolean.valueOf(true);
        }
        LOGGER.log(Level.SEVERE, e.getMessage(), e);
        throw e;
      }
    // Transaction limits are tracked through SystemEventTracker instead of ExecutionLimit.
    case 1047:
        return SystemEventTracker.trackTransactionExecutionLimits(execLim, WorkEngineUtil.ResettingLimit.fromTaskType(taskType));
    }
    // task types 3 and 4 share the limit of task type 12
    if ((taskType == 3) || (taskType == 4)) {
      taskType = 12;
    }
    // Task types 3 and 4 arrive here as 12, so all three use one counter.
    return getExecutionLimit().checkAndIncrementTaskLimit(execLim, WorkEngineUtil.ResettingLimit.fromTaskType(taskType));
  }
  
  /**
   * The overload without a form id never reports a limit.
   */
  public boolean checkAndUpdateTaskLimit(int taskType, int currentCount, boolean isIncrement)
  {
    return false;
  }
  
  /**
   * The check runs only once per instance. If it throws, the error is logged, the flag is still
   * marked as updated, and later calls return the cached false.
   */
  public boolean isAppMaintainer(Long appId)
  {
    if (!this.isUpdatedPermission)
    {
      try
      {
        Long userID = AppCreatorAuthUtil.getUserID(getLoginZUID().toString());
        this.haveEditPermission = (AppUserHelperImpl.getInstance(Boolean.valueOf(false).booleanValue()).isAppMaintainer(appId, userID, AppUser.APP_MAINTAINER) || AppCreatorUtil.checkEditModePermission(getLoginZUID().toString(), appId, true));
      }
      catch (Exception e)
      {
        LOGGER.log(Level.SEVERE, e.getMessage(), e);
      }
      this.isUpdatedPermission = Boolean.valueOf(true);
    }
    return this.haveEditPermission;
  }
  
  public UserExecutionDetails getUserExecutionDetails()
  {
    return execLim;
  }
  
  public Integer getTicketType()
  {
    return Integer.valueOf(-1);
  }
  
  public String getAppId()
  {
    return null;
  }
  
  public String getAppName()
  {
    return null;
  }
  
  /**
   * Used only when systemProps carries no "EXECUTION_DETAILS" map, so callers write into whichever
   * map is returned.
   */
  HashMap<String, Object> delugeExecutionDetails = new HashMap();
  
  public HashMap<String, Object> getDelugeExecutionDetails()
  {
    if (this.systemProps.get("EXECUTION_DETAILS") != null) {
      return (HashMap)this.systemProps.get("EXECUTION_DETAILS");
    }
    return this.delugeExecutionDetails;
  }
  
  public String getCurrentUserTicket()
  {
    return null;
  }
  
  public String getCurrentServiceName()
  {
    return (String)this.systemProps.get("CURRENT_PRODUCTNAME");
  }
  
  public Object getServiceDetails()
  {
    return null;
  }

  /**
   * Reads the same "System.ipaddress" entry as getIPAddress.
   */
  public String getRemoteUserIP()
  {
    return (String)this.systemProps.get("System.ipaddress");
  }
  
  public String getRemoteServiceIP()
  {
    return null;
  }
  
  public Long getScopeID()
  {
    return Long.valueOf(-1L);
  }
}
