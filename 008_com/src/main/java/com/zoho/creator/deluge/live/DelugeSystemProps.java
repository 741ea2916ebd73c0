/*
 * Supplies a Deluge script run with its runtime context. Login and admin user details, app data,
 * date, time and IP are read by fixed keys from the map given at construction, while execution
 * limits are resolved through this instance. The static getInstance overloads default the action
 * type to -1 and the time limit to DEFAULT, and the constructor uses the action type once to pick
 * batch or per-user execution details. The execution and file size limits are created on first use
 * and then kept, and the app developer check is computed once and cached, so an instance holds
 * state for the run it serves.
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
import com.zoho.creator.usagetracker.UsageLimitExceededException;
import com.zoho.deluge.limitation.UserExecutionDetails;
import com.zoho.deluge.livedata.SystemProperties;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeSystemProps implements SystemProperties {

	private static final Logger LOGGER = Logger.getLogger(DelugeSystemProps.class.getName());
	
	/**
	 * Key/value context for the run. Each getter below that reads it returns null when its key is
	 * absent, and fails with ClassCastException when the stored value is of another type than the
	 * getter casts to.
	 */
	HashMap<String, Object> systemProps;
	int actionType;
	ExecutionLimit executionLimit = null;
	FileSizeLimit fileSizeLimit = null;
    /**
     * Cached result of isAppDeveloper; isUpdatedPermission records that it has already been
     * computed.
     */
    boolean haveEditPermission=Boolean.FALSE;
    boolean isUpdatedPermission=Boolean.FALSE;
    /**
     * Chosen in the constructor and never reassigned, so a later setActionType does not switch
     * between batch and per-user execution details.
     */
    CreatorUserExecutionDetailsImpl execLim;
    /**
     * Fallback map returned by getDelugeExecutionDetails when systemProps holds nothing under
     * EXECUTION_DETAILS.
     */
    HashMap<String,Object> delugeExecutionDetails = new HashMap<>();
    
	DelugeSystemProps(int actionType, HashMap<String, Object> systemProps, DelugeConstants.TimeLimit timeLimit) {
		this.systemProps = systemProps;
		this.actionType = actionType;
		// Batch workflows get CreatorBatchExecutionDetails and other action types get
		// CreatorUserExecutionDetailsImpl, each built for the given time limit.
		execLim = DelugeUtil.isBatchWorkflow(actionType) ? CreatorBatchExecutionDetails.getInstance(timeLimit) : CreatorUserExecutionDetailsImpl.getInstance(timeLimit);
	}
	
	public static DelugeSystemProps getInstance(HashMap<String, Object> systemProps) {
		return getInstance(-1, systemProps);
	}
	
	public static DelugeSystemProps getInstance(Integer actionType, HashMap<String, Object> systemProps) {
		return getInstance(actionType, systemProps, DelugeConstants.TimeLimit.DEFAULT);
	}

	public static DelugeSystemProps getInstance(Integer actionType, HashMap<String, Object> systemProps, DelugeConstants.TimeLimit timeLimit) {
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

	@Override
	public String getLanguage() {
		return (String) systemProps.get("App.Language");
	}

	public HashMap getSystemVariableDetail(String variableName,String subVariableName) {
		// Keeps only the segment after the first dot, so "System.LOGINUSER" becomes "LOGINUSER"; a
		// name with no dot throws ArrayIndexOutOfBoundsException.
		variableName = variableName.split("\\.")[1];
		return DelugeUtil.SYSTEM_VARIABLES.get(variableName).get(subVariableName);
	}

	@Override
	public String getSystemVariableValue(String variableName,String subVariableName) throws DataAccessException {
		// Same prefix stripping as getSystemVariableDetail, so the switch sees only the part after
		// the dot.
		variableName = variableName.split("\\.")[1];
		switch(variableName) {
			case "LOGINUSER" :
				return (String) DelugeUtil.getUserSubFieldValue(getLoginName(), subVariableName);
			// A DEVICE sub-variable other than TYPE, compared case-insensitively, falls through to
			// default and the method returns null, as unknown variable names do.
			case "DEVICE" :
				switch(subVariableName.toUpperCase()) {
					case "TYPE" :
						return getDeviceType();
				}
			default :
				break;
		}
		return null;
	}
	
	public String getDeviceType() {
		// Takes the device type from AuthUtil.variables when it holds a value, otherwise reports
		// the web device name.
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
		// Every code accepted by isSubFormAction is also in this list.
		return actionType == 3 || actionType == 14 || actionType == 7 || actionType == 11 || actionType == 23 || actionType == 24 || actionType == 21 || actionType == 31 || actionType == 33 || actionType == 34 || actionType == 32 || actionType == 41 || actionType == 43 || actionType == 44 || actionType == 42;
	}
	
	public boolean isTemplateBasedAction() {
		// All client-based actions plus five further codes.
		return isClientBasedAction() || actionType == 1 || actionType == 5 || actionType == 12 || actionType == 16 || actionType == 51;
	}
	
	public boolean isValidationBasedAction() {
		return actionType == 1 || actionType == 12 || actionType == 15 || actionType == 5;
	}
	
	public boolean isSubFormAction() {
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
	
	/**
	 * On the first call the limit is created. If construction throws DataAccessException, the
	 * error is logged and null is returned, and the next call tries again because the field is
	 * still null.
	 */
	public ExecutionLimit getExecutionLimit() {
		if(executionLimit == null) {
			try {
				executionLimit = new ExecutionLimit();
			}
			catch(DataAccessException e) {
				LOGGER.log(Level.INFO, "Unable to initiate execution limit : "+e.getMessage(), e);
			}
		}
		return executionLimit;
	}

	public FileSizeLimit getFileSizeLimit() {
		if(fileSizeLimit == null) {
			fileSizeLimit = new FileSizeLimit();
		}
		return fileSizeLimit;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	@Override
	public int getMaxWorkflowStatementLimit() {
		 return getExecutionLimit().getMaximumWorkflowAllowed(execLim);
	}

	@Override
	public boolean checkAndUpdateTaskLimit(int taskType, int currentCount, boolean isIncrement, Long formID) {
		// For types 0 and 6 a true result means the limit is exceeded; other types are delegated
		// to ExecutionLimit with this run's execution details.
		switch(taskType) {
			case 0 : {
				// Example: with a maximum of 5000, a currentCount of 5001 returns true, while
				// exactly 5000 returns false.
				return getExecutionLimit().getMaximumWorkflowAllowed(execLim) < currentCount;
			}
			case 6 :
				try {
					if(isIncrement) {
					    // Adjusts the stored record count of formID by currentCount. formID must
					    // be non-null here or the unboxing throws NullPointerException.
					    RecordCountUtil.increaseCountForForm(formID.longValue(), currentCount);
					} else {
					    RecordCountUtil.decreaseCountForForm(formID.longValue(), currentCount);
					}
				}
				catch(Exception e) {
					// A usage limit breach is reported as true instead of propagating; any other
					// exception is logged and rethrown.
					if(e instanceof UsageLimitExceededException) {
						return Boolean.TRUE;
					}
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
    		    	throw e;
				}
				return Boolean.FALSE;
			
			default :
				// Task types 3 and 4 share the resetting limit of type 12, so a call with type 4
				// is counted against type 12.
				if(taskType == 3 || taskType == 4) {
					taskType = 12;
				}
				return getExecutionLimit().checkAndIncrementTaskLimit(execLim, WorkEngineUtil.ResettingLimit.fromTaskType(taskType));
		}
	}

	public boolean isAppDeveloper(Long appId) {
		// Evaluated only on the first call per instance; later calls return the cached answer
		// whatever appId is passed. The four checks short-circuit, so a later check runs only if
		// the earlier ones are false. If DataAccessException is thrown, haveEditPermission stays
		// false and the flag is still set, so the check is not retried.
		if(isUpdatedPermission == Boolean.FALSE) {
			try {
				haveEditPermission = AppCreatorUtil.isAllowedToEditApp(getLoginZUID().toString(), appId, Boolean.valueOf(true)) || AppCreatorUtil.checkEditModePermission(getLoginZUID().toString(), appId, true) || OrgUtil.isAppDeveloper(""+getLoginZUID(), appId) || OrgUtil.isAppAdmin(getLoginZUID().toString(), appId);
			}
			catch(DataAccessException da) {
				LOGGER.log(Level.SEVERE, da.getMessage(), da);
			}
			isUpdatedPermission = Boolean.TRUE;
		}
		return haveEditPermission;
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
		// A map stored in systemProps under EXECUTION_DETAILS takes precedence over this
		// instance's own map.
		if(systemProps.get("EXECUTION_DETAILS") != null)
			return (HashMap)systemProps.get("EXECUTION_DETAILS");
		return delugeExecutionDetails;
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

	/**
	 * This three-argument overload returns false and changes no limit; the four-argument form does
	 * the counting.
	 */
	public boolean checkAndUpdateTaskLimit(int taskType, int currentCount, boolean isIncrement) {
		return false;
	}

	public String getRemoteUserIP() {
		// Reads the same key as getIPAddress.
		return (String) systemProps.get("System.ipaddress");
	}

	public String getRemoteServiceIP() {
		return null;
	}

	public Long getScopeID() {
		return -1L;
	}
}
