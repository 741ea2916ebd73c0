/*
 * Gives a Deluge script run its system context. Most getters read fixed keys from the map passed
 * in at construction, and the action-type checks test the numeric action code against fixed sets.
 * Limit checks pass the execution-details object to ExecutionLimit, RecordCountUtil or
 * SystemEventTracker. The constructor picks that object once, as batch or per-user, from the
 * action type and time limit. ExecutionLimit, FileSizeLimit and the edit-permission result are
 * built on first use and kept on the instance, and several methods return fixed values.
 */
package com.zoho.creator.deluge.live;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.FileSizeLimit;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.authorization.util.AuthUtil;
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

public class DelugeSystemProps implements SystemProperties{
  private static final Logger LOGGER = Logger.getLogger(DelugeSystemProps.class.getName());
		
	/**
	 * Held by reference, not copied. A missing key makes a getter return null, and a value of
	 * another type makes its cast throw ClassCastException.
	 */
	HashMap<String, Object> systemProps;
	/**
	 * The one-argument getInstance sets this to -1, which matches none of the is...Action checks.
	 * setActionType changes those checks but not execLim.
	 */
	int actionType;
	ExecutionLimit executionLimit = null;
	FileSizeLimit fileSizeLimit = null;
	/**
	 * This field and isUpdatedPermission together cache the isAppDeveloper result for the life of
	 * the instance.
	 */
	boolean haveEditPermission = Boolean.FALSE;
	boolean isUpdatedPermission = Boolean.FALSE;
	
	CreatorUserExecutionDetailsImpl execLim;
	
	/**
	 * Used by getDelugeExecutionDetails only when systemProps has no "EXECUTION_DETAILS" entry.
	 */
	HashMap<String,Object> delugeExecutionDetails = new HashMap();

	DelugeSystemProps(int actionType, HashMap<String,Object> systemProps, DelugeConstants.TimeLimit timeLimit) {
		this.systemProps = systemProps;
		this.actionType = actionType;
		// The choice is made once, so a later setActionType does not switch between batch and
		// per-user details.
		this.execLim =  DelugeUtil.isBatchWorkflow(actionType) ? CreatorBatchExecutionDetails.getInstance(timeLimit) : CreatorUserExecutionDetailsImpl.getInstance(timeLimit);
	}
	
	public static DelugeSystemProps getInstance(HashMap<String,Object> systemProps) {
		return getInstance(-1, systemProps);
	}
	/**
	 * The constructor takes an int, so a null actionType throws NullPointerException when it is
	 * unboxed.
	 */
	public static DelugeSystemProps getInstance(Integer actionType, HashMap<String,Object> systemProps) {
		return getInstance(actionType, systemProps, DelugeConstants.TimeLimit.DEFAULT);
	}

	public static DelugeSystemProps getInstance(Integer actionType, HashMap<String,Object> systemProps, DelugeConstants.TimeLimit timeLimit) {
		return new DelugeSystemProps(actionType, systemProps, timeLimit);
	}

	@Override
	public int getActionType() {
		return actionType;
	}
	
	@Override
	public String getAdminMailID() {
		return (String) systemProps.get("System.adminuserid");		
	}
	
	@Override
	public Long getAdminZuID() {
		return (Long) systemProps.get("System.adminZUID");
	}
	
	@Override
	public String getAdminName() {
		return (String) systemProps.get("System.adminuser");
	}
	
	@Override
	public String getLoginMailID() {
		return (String) systemProps.get("System.loginuserid");		
	}
	
	@Override
	public Long getLoginZUID() {
		return (Long) systemProps.get("System.loginZUID");
	}
	
	@Override
	public String getLoginName() {
		return (String) systemProps.get("System.loginuser");
	}
	
	@Override
	public String getIPAddress() {
		return (String) systemProps.get("System.ipaddress");
	}
	
	public Date getCurrentDate() {
		return (Date) systemProps.get("System.currentdate");
	}
	
	public Timestamp getCurrentDateTime() {
		return (Timestamp) systemProps.get("System.currenttime");
	}

	public String getAppURI() {
		return (String) systemProps.get("System.appuri");
	}
	
	public String getAppLinkName() {
		return (String) systemProps.get("System.appname");
	}
	
	public String getLanguage() {
		return (String) systemProps.get("App.Language");
	}

	public HashMap getSystemVariableDetail(String variableName, String subVariableName) {
		// The second dot-separated segment names the group; for example "System.LOGINUSER" gives
		// "LOGINUSER". A name with no dot throws ArrayIndexOutOfBoundsException.
		String motherVariable = variableName.split("\\.")[1];
		return DelugeUtil.SYSTEM_VARIABLES.get(motherVariable).get(subVariableName);
	}

	@Override
	public String getSystemVariableValue(String variableName, String subVariableName) throws DataAccessException {
		String motherVariable = variableName.split("\\.")[1];
		// The group name is matched case-sensitively, while the DEVICE sub-variable is uppercased
		// first, so "type" and "TYPE" both match. Any other group or sub-variable gives null.
		switch (motherVariable) {
			case "LOGINUSER":
				return (String) DelugeUtil.getUserSubFieldValue(getLoginName(), subVariableName);
			case "DEVICE":
				switch (subVariableName.toUpperCase()) {
				case "TYPE":
					return getDeviceType();
				default:
					return null;
				}
		}
		return null;
	}

	public String getDeviceType() {
		// When AuthUtil.variables holds nothing for this call, the web device name is returned.
		return AuthUtil.variables.get() != null ? AuthUtil.variables.get().getDeviceType() : DataModelConstants.SYSTEM_DEVICE_TYPE.WEB.getDeviceName();
	}

	public String getLoginMobileNumber() {
		return (String) systemProps.get("System.loginusermobno");
	}
	
	public boolean isLoggerEnabled() {
		return true;
	}
	
	public boolean hasCustomSMTP() {
		return false;
	}
	
	public boolean isClientBasedAction() {
		return actionType == 3 || actionType == 14 || actionType == 7 || actionType == 11 || actionType == 23 || actionType == 24 || actionType == 21 || actionType == 31 || actionType == 33 || actionType == 34 || actionType == 32 || actionType == 41 || actionType == 43 || actionType == 44 || actionType == 42;
	}
	
	public boolean isTemplateBasedAction() {
		// This covers every client-based code plus 1, 5, 12, 16 and 51.
		return isClientBasedAction() || actionType == 1 || actionType == 5 || actionType == 12 || actionType == 16 || actionType == 51;
	}
	
	public boolean isValidationBasedAction() {
		// Code 15 counts as validation-based but not as template-based.
		return actionType == 1 || actionType == 12 || actionType == 15 || actionType == 5;
	}
	
	public boolean isSubFormAction() {
		// Each code here is also in the client-based set, so every subform action is client-based
		// too.
		return actionType == 23 || actionType == 24 || actionType == 21 || actionType == 33 || actionType == 34 || actionType == 32 || actionType == 43 || actionType == 44 || actionType == 42;
	}

	public boolean isScriptAction() {
		return actionType == 25;
	}
	public String getServiceName() {
		return BusinessUtil.getRebrandValForKey("servicename");
	}
	public void setExecutionLimit(ExecutionLimit executionLimit) {
		this.executionLimit = executionLimit;
	}
	public ExecutionLimit getExecutionLimit() {
		// If construction throws, the error is logged and rethrown, and the field stays null. The
		// next call tries again.
		if(executionLimit == null ) {
			try {
				executionLimit = new ExecutionLimit();
			} catch (DataAccessException e) {
				LOGGER.log(Level.INFO, "Unable to initiate execution limit : "+e.getMessage(), e);
				throw new IllegalStateException("Unable to initiate execution limit", e);
			}
		}
		return executionLimit;
	}
	
	public FileSizeLimit getFileSizeLimit() {
		if(fileSizeLimit == null ) {
			// Unlike getExecutionLimit, construction here has no error handling. The object is
			// built once and reused.
			fileSizeLimit = new FileSizeLimit();
		}
		return fileSizeLimit;
	}
	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	@Override
	public int getMaxWorkflowStatementLimit() {
		return getExecutionLimit().getMaximumWorkflowAllowed(this.execLim);
	}
	
	@Override
	public boolean checkAndUpdateTaskLimit(int taskType, int currentCount, boolean isIncrement,Long formID) {
		switch (taskType) {
		case 0:
			return getExecutionLimit().getMaximumWorkflowAllowed(this.execLim) < currentCount; // not incrementing limit
		case 6:
			try {
				if (isIncrement) {
					// formID is unboxed, so a null formID throws NullPointerException. The result
					// is then treated like any other failure: it is logged and rethrown.
					RecordCountUtil.increaseCountForForm((long) formID, currentCount);
				} else {
					RecordCountUtil.decreaseCountForForm((long) formID, currentCount);
				}
				return false; // false means the limit was not exceeded
			} catch (Exception e) {
				 // A usage-limit refusal is reported as "exceeded" rather than thrown. All other
				 // failures are logged and propagate.
				 if(e instanceof UsageLimitExceededException){
					 return Boolean.TRUE;
				 }else {
					 LOGGER.log(Level.SEVERE,  e.getMessage(), e);
					 throw e;
				 }
			}
		case 1047:
			// This type is counted by SystemEventTracker instead of ExecutionLimit.
			return SystemEventTracker.trackTransactionExecutionLimits(this.execLim,WorkEngineUtil.ResettingLimit.fromTaskType(taskType));
		default:
			// both PDF task types share one limit
			if (taskType == 3 || taskType == 4) {
				taskType = 12;
			}
			// For example, task type 4 checks and increments the counter for type 12.
			return getExecutionLimit().checkAndIncrementTaskLimit(this.execLim, WorkEngineUtil.ResettingLimit.fromTaskType(taskType));
		}
	}

	public boolean isAppDeveloper(Long appId) {
		// Evaluated only once per instance, and the cache is not keyed by appId. A later call with
		// a different appId returns the first answer. The four checks short-circuit on the first
		// true.
		if(!isUpdatedPermission) {
			try {
				haveEditPermission = AppCreatorUtil.isAllowedToEditApp(this.getLoginZUID().toString(), appId, true) ||  
						AppCreatorUtil.checkEditModePermission(this.getLoginZUID().toString(), appId, true) || 
						OrgUtil.isAppDeveloper("" + this.getLoginZUID(), appId) ||  
						OrgUtil.isAppAdmin(this.getLoginZUID().toString(), appId);
			} catch (DataAccessException e) {
				// The flag is still set below, so after a lookup failure the cached answer stays
				// false for later calls.
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
			isUpdatedPermission = true;
		}
		
		return haveEditPermission;
	}
	/**
	 * This overload performs no check and always reports that the limit was not exceeded.
	 */
	public boolean checkAndUpdateTaskLimit(int taskType, int currentCount, boolean isIncrement) {
		return false;
	}

	@Override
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

	public HashMap<String, Object> getDelugeExecutionDetails() {
		// The map supplied in systemProps takes precedence. Callers that write into the returned
		// map change whichever map is in use.
		if(systemProps.get("EXECUTION_DETAILS") != null) {
			return (HashMap<String, Object>)systemProps.get("EXECUTION_DETAILS");
		}
		return delugeExecutionDetails;
	}

	public String getCurrentUserTicket() {
		return null;
	}

	public String getCurrentServiceName() {
		return (String)systemProps.get("CURRENT_PRODUCTNAME");
	}

	public Object getServiceDetails() {
		return null;
	}

	public String getRemoteUserIP() {
		// Reads the same key as getIPAddress.
		return (String)systemProps.get("System.ipaddress");
	}
	
	public String getRemoteServiceIP() {
		return null;
	}

	public Long getScopeID() {
		// Always -1.
		return (long) -1;
	}
	
}
