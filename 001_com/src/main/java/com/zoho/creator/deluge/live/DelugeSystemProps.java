/*
 * Presents a map of system properties through the SystemProperties interface that Deluge execution
 * reads. Most getters cast the value stored under a fixed key in the shared systemProps map, while
 * an integer action type is sorted into overlapping groups such as client-based, template-based
 * and subform. Execution and file-size limits are created on first use unless a setter supplies
 * them first, and task-limit checks send each task type either to the execution limit or to
 * per-form record counts. Edit permission is looked up once per instance and then reused.
 */
package com.zoho.creator.deluge.live;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.FileSizeLimit;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.creator.usagetracker.UsageLimitExceededException;
import com.zoho.deluge.limitation.UserExecutionDetails;
import com.zoho.deluge.livedata.SystemProperties;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeSystemProps implements SystemProperties
{
	private static final Logger LOGGER = Logger.getLogger(DelugeSystemProps.class.getName());
	/**
	 * Holds the caller's map by reference, so getters see later changes to it. A missing key
	 * yields null, and a value of another type fails at the cast.
	 */
	HashMap<String,Object> systemProps;
	/**
	 * Stays -1 when built with the one-argument constructor, and -1 matches none of the
	 * action-group checks below.
	 */
	int actionType = -1;
	ExecutionLimit executionLimit = null;
	FileSizeLimit fileSizeLimit = null;
	/**
	 * Together with isUpdatedPermission this caches the result of isAppDeveloper for the life of
	 * the instance.
	 */
	boolean haveEditPermission = Boolean.FALSE;
	boolean isUpdatedPermission = Boolean.FALSE;
	/**
	 * The same object goes to every limit check and is returned by getUserExecutionDetails, so all
	 * of them work on one set of counters.
	 */
	CreatorUserExecutionDetailsImpl execLim = new CreatorUserExecutionDetailsImpl();
	/**
	 * Fallback returned by getDelugeExecutionDetails when the property map has no
	 * EXECUTION_DETAILS entry. The same instance is returned on every such call.
	 */
	HashMap<String, Object> delugeExecutionDetails = new HashMap<>();
	
	DelugeSystemProps(HashMap<String,Object> sysProps)
	{
		systemProps = sysProps;
	}
	
	DelugeSystemProps(int actionType, HashMap<String,Object> sysProps)
	{
		this(sysProps);
		this.actionType = actionType;
	}
	
	@Override	
	public int getActionType()
	{
		return actionType;
	}

	public static DelugeSystemProps getInstance(HashMap<String, Object>sysProps)
	{
		return new DelugeSystemProps(sysProps);
	}
	
	public static DelugeSystemProps getInstance(Integer actionType, HashMap<String, Object> sysProps) 
	{
		return new DelugeSystemProps(actionType, sysProps);
	}
	
	@Override
	public String getAdminMailID()
	{
		return (String) systemProps.get("System.adminuserid");
	}
	
	@Override
	public Long getAdminZuID()
	{
		return (Long) systemProps.get("System.adminZUID");
	}

	@Override
	public String getAdminName()
	{
		return (String) systemProps.get("System.adminuser");
	}

	@Override
	public String getLoginMailID()
	{
		return (String) systemProps.get("System.loginuserid");
	}
	
	@Override
	public Long getLoginZUID()
	{
		return (Long) systemProps.get("System.loginZUID");
	}

	@Override
	public String getLoginName()
	{
		return (String) systemProps.get("System.loginuser");
	}

	@Override
	public String getIPAddress()
	{
		return (String) systemProps.get("System.ipaddress");
	}

	public Date getCurrentDate() {
		return (Date) systemProps.get("System.currentdate");
	}
	
	public Timestamp getCurrentDateTime() {
		return (Timestamp) systemProps.get("System.currenttime");
	}
	
	public String getAppURI()
	{
		return (String) systemProps.get("System.appuri");
	}
	
	public String getAppLinkName()
	{
		return (String) systemProps.get("System.appname");
	}

	@Override
	public String getLanguage()
	{
		return (String) systemProps.get("App.Language");
	}

	public boolean isLoggerEnabled()
	{
		return true;
	}

	public boolean hasCustomSMTP()
	{
		return false;
	}

	// Action type codes that run on the client side
	public boolean isClientBasedAction() {
		// Every subform code in isSubFormAction is also in this list, so a subform action always
		// counts as client-based too.
		return actionType == 3 || 
			   actionType == 14 || 
			   actionType == 7 || 
			   actionType == 11 ||
			   actionType == 23 ||
			   actionType == 24 ||
			   actionType == 21 ||
			   actionType == 31 ||
			   actionType == 33 ||
			   actionType == 34 ||
			   actionType == 32 ||
			   actionType == 41 || 
			   actionType == 43 ||
			   actionType == 44 ||
			   actionType == 42;
	}

	public boolean isTemplateBasedAction() {
		// Adds 1, 5, 12, 16 and 51 to the client-based codes. For example, 5 is template-based and
		// validation-based but not client-based.
		return isClientBasedAction() || 
			   actionType == 1 ||
			   actionType == 5 ||
			   actionType == 12 ||
			   actionType == 16 ||
			   actionType == 51;
	}

	public boolean isValidationBasedAction() {
		return actionType == 1 ||
			   actionType == 12 ||
			   actionType == 16 ||
			   actionType == 5;
	}

	public boolean isSubFormAction() {
		return actionType == 23 || 
			   actionType == 24 ||
			   actionType == 21 ||
			   actionType == 33 ||
			   actionType == 34 ||
			   actionType == 32 ||
			   actionType == 43 ||
			   actionType == 44 ||
			   actionType == 42;
	}

	public boolean isValidateSuccessAction() {
		// Includes every validation-based code (1, 12, 16, 5) and adds 2, 13, 15 and 6.
		return actionType == 1 ||
			   actionType == 2 ||
			   actionType == 12 ||
			   actionType == 13 ||
			   actionType == 15 ||
			   actionType == 16 ||
			   actionType == 5 ||
			   actionType == 6;
	}
	
	public boolean isScriptAction() {
		return actionType == 25;
	}
	
	/**
	 * returns product name
	 */
	public String getServiceName() {
		// Looks up the rebranded value for the key "servicename" rather than reading the property
		// map.
		return BusinessUtil.getRebrandValForKey("servicename");
	}

	public void setExecutionLimit(ExecutionLimit executionLimit) {
		this.executionLimit = executionLimit;
	}
	
	public ExecutionLimit getExecutionLimit() {
		// If the constructor throws, the error is logged and the field stays null, so the next
		// call tries again.
		if (executionLimit == null) {
			try {
				executionLimit = new ExecutionLimit();
			} catch (DataAccessException e) {
				LOGGER.log(Level.INFO, "Unable to initiate execution limit : " + e.getMessage(), e);
			}
		}
		return executionLimit;
	}

	private ExecutionLimit requireExecutionLimit() {
		ExecutionLimit limit = getExecutionLimit();
		// Turns a missing limit into an IllegalStateException with a clear message instead of a
		// later null dereference.
		if (limit == null) {
			throw new IllegalStateException("Execution limit is unavailable");
		}
		return limit;
	}

	public void setFileSizeLimit(FileSizeLimit fileSizeLimit) {
		this.fileSizeLimit = fileSizeLimit;
	}
	
	public FileSizeLimit getFileSizeLimit() {
		if (fileSizeLimit == null) {
			fileSizeLimit = new FileSizeLimit();
		}
		return this.fileSizeLimit;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
	
	@Override
	public int getMaxWorkflowStatementLimit() {
		return requireExecutionLimit().getMaximumWorkflowAllowed(execLim);
	}

	@Override
	public boolean checkAndUpdateTaskLimit(int taskType, int currentCount, boolean isIncrement, Long formID) {
		// Reports the limit as crossed only when currentCount is above the allowed maximum. With a
		// maximum of 5000, a count of 5000 gives false and 5001 gives true.
		if (taskType == 0) {
			return requireExecutionLimit().getMaximumWorkflowAllowed(execLim) < currentCount;
		} else if (taskType == 6) {
			// Moves the form's record count up or down by currentCount. Success falls through to
			// the final false, while an exceeded usage limit returns true.
			try {
				if (isIncrement) {
					RecordCountUtil.increaseCountForForm(formID, currentCount);
				} else {
					RecordCountUtil.decreaseCountForForm(formID, currentCount);
				}
			} catch (Exception e) {
				if (e instanceof UsageLimitExceededException) {
					return Boolean.TRUE;
				} else {
					// Any other failure is logged and rethrown to the caller rather than reported
					// as a limit result.
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
					throw e;
				}
			}
		} else {
			// Task types 3 and 4 are counted as type 12 before being mapped to a resetting limit,
			// so they share one counter.
			if (taskType == 3 || taskType == 4) {
				taskType = 12;
			}
			return requireExecutionLimit().checkAndIncrementTaskLimit(execLim, WorkEngineUtil.ResettingLimit.fromTaskType(taskType));  
		}
		return Boolean.FALSE;
	}
	
	/**
	 * This overload does no check and always reports that no limit was reached.
	 */
	public boolean checkAndUpdateTaskLimit(int taskType, int currentCount, boolean isIncrement) throws DataAccessException {
		return Boolean.FALSE;
	}
	
	public boolean isAppDeveloper(Long appId) {
		// The flag is set even when the lookup throws, so after a failed lookup the method keeps
		// returning false without trying again.
		if (!isUpdatedPermission) {
			try {
				// The checks short-circuit: later lookups run only when the earlier ones return
				// false.
				haveEditPermission = AppCreatorUtil.isAllowedToEditApp(getLoginZUID().toString(), appId,
					Boolean.valueOf(true)) || AppCreatorUtil.checkEditModePermission(getLoginZUID().toString(), appId, true) || OrgUtil.isAppDeveloper(getLoginZUID() + "", appId) || OrgUtil.isAppAdmin(getLoginZUID().toString(), appId);
			}
			catch (DataAccessException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
			isUpdatedPermission = Boolean.TRUE;
		}
		return haveEditPermission;
	}

	public UserExecutionDetails getUserExecutionDetails() {
		return execLim;
	}

	public Integer getTicketType() {
		return -1;
	}
	
	public String getAppId() {
		return null;
	}
	
	
	@Override
	public String getAppName() {
		return null;
	}
	/**
	 * Return Deluge Execution details
	 */
	public HashMap<String, Object> getDelugeExecutionDetails() {
		// A map supplied under EXECUTION_DETAILS takes priority over the instance's own details
		// map.
		if (systemProps.get("EXECUTION_DETAILS") != null) {
			return (HashMap<String, Object>) systemProps.get("EXECUTION_DETAILS");
		} else {
			return delugeExecutionDetails;
		}
	}

	public String getCurrentUserTicket() {
		return null;
	}

	public String getCurrentServiceName() {
		return (String) systemProps.get("CURRENT_PRODUCTNAME");
	}
	
	public Object getServiceDetails() {
		return null;
	}

	public String getRemoteUserIP() {
		// Reads the same key as getIPAddress, so both methods always return the same value.
		return (String) systemProps.get("System.ipaddress");
	}

	public String getRemoteServiceIP() {
		return null; 
	}

	public Long getScopeID() {
		return -1L;
	}
	
}
