/*
 * Answers system-property queries for a Deluge run by reading fixed keys from a caller-supplied
 * map and casting each value to the type the getter returns. An action type, set at construction
 * or later through setActionType, drives the family of is*Action predicates. Execution and
 * file-size limits are created on first use unless injected through the setters, and task-limit
 * checks go either to the execution limit or to the per-form record counter. Whether the login
 * user may edit an app is worked out on the first isAppDeveloper call and cached for the object's
 * lifetime.
 */
package com.zoho.creator.deluge.live;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.executionlimit.ExecutionLimit;
import com.zoho.creator.executionlimit.FileSizeLimit;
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
	 * The constructor stores the caller's map reference, so later changes to that map show through
	 * the getters. An absent key yields null, and a value of another type makes the cast throw
	 * ClassCastException.
	 */
	HashMap<String, Object> systemProps;
	/**
	 * -1 is the default from the one-argument constructor; it matches none of the codes below, so
	 * every is*Action predicate returns false.
	 */
	int actionType = -1;
	ExecutionLimit executionLimit = null;
	FileSizeLimit fileSizeLimit = null;
	/**
	 * Cached result of isAppDeveloper, meaningful only once isUpdatedPermission is true.
	 */
	boolean haveEditPermission = Boolean.FALSE;
	/**
	 * Set after the first isAppDeveloper call even when the lookup threw, so a failed lookup
	 * leaves false cached.
	 */
	boolean isUpdatedPermission = Boolean.FALSE;

	DelugeSystemProps(HashMap<String, Object> systemProps) {
		this.systemProps = systemProps;
	}
	
	DelugeSystemProps(int actionType, HashMap<String, Object> systemProps) {
		this.actionType = actionType;
		this.systemProps = systemProps;
	}

	@Override
	public int getActionType() {
		return this.actionType;
	}

	public static DelugeSystemProps getInstance(HashMap<String, Object> systemProps) {
		return new DelugeSystemProps(systemProps);
	}

	/**
	 * The Integer is unboxed into the int constructor parameter, so a null actionType throws
	 * NullPointerException.
	 */
	public static DelugeSystemProps getInstance(Integer actionType, HashMap<String, Object> systemProps) {
		return new DelugeSystemProps(actionType,systemProps);
	}
	
	@Override
	public String getAdminMailID() {
		return (String) systemProps.get("System.adminuserid");
	}

	@Override
	public Long getAdminZUID() {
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

	public boolean isLoggerEnabled() {
		return true;
	}

	public boolean hasCustomSMTP() {
		return false;
	}

	/**
	 * This is a plain membership test over fixed codes; for example, 23 returns true and 25
	 * returns false.
	 */
	public boolean isClientBasedAction() {
		return (actionType == 3 || actionType == 14 || actionType == 7 || actionType == 11 || actionType == 23
				|| actionType == 24 || actionType == 21 || actionType == 31 || actionType == 33 || actionType == 34
				|| actionType == 32 || actionType == 41 || actionType == 43 || actionType == 44 || actionType == 42);

	}

	public boolean isTemplateBasedAction() {
		// Every client-based code is also template-based, and codes 1, 5, 12, 16 and 51 are added
		// on top.
		return isClientBasedAction() || actionType == 1 || actionType == 5 || actionType == 12 || actionType == 16 || actionType == 51;
	}

	public boolean isValidationBasedAction() {
		// All four codes also appear in isTemplateBasedAction, so a validation-based action is
		// always template-based as well.
		return (actionType == 1 || actionType == 12 || actionType == 16 || actionType == 5);
	}

	public boolean isSubFormAction() {
		// Each of these codes is also in isClientBasedAction, so a subform action is always
		// client-based.
		return (actionType == 23 || actionType == 24 || actionType == 21 || actionType == 33 || actionType == 34
				|| actionType == 32 || actionType == 43 || actionType == 44 || actionType == 42);
	}

	public boolean isValidateSuccessAction() {
		return (actionType == 1 || actionType == 2 || actionType == 12 || actionType == 13 || actionType == 15
				|| actionType == 16 || actionType == 5 || actionType == 6);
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
		// If construction throws DataAccessException, the error is logged and null is returned;
		// the field stays null, so the next call tries again.
		if (executionLimit == null) {
			try {
				executionLimit = new ExecutionLimit();
			} catch (DataAccessException e) {
				LOGGER.log(Level.INFO, "Unable to initiate execution limit : " + e.getMessage(), e);
			}
		}
		return executionLimit;
	}

	public void setFileSizeLimit(FileSizeLimit fileSizeLimit) {
		this.fileSizeLimit = fileSizeLimit;
	}

	public FileSizeLimit getFileSizeLimit() {
		// Created lazily on the first call and reused after that.
		if (fileSizeLimit == null) {
			fileSizeLimit = new FileSizeLimit();
		}
		return fileSizeLimit;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	@Override
	public int getMaxWorkflowStatementLimit() {
		return getExecutionLimit().getMaximumWorkflowAllowed();
	}

	@Override
	public boolean checkAndUpdateTaskLimit(int taskType, int currentCount, boolean isIncrement, Long formID) {

		// Type 0 only compares, without counting; for example, a maximum of 5000 with currentCount
		// 5001 returns true.
		if (taskType == 0) {
			return getExecutionLimit().getMaximumWorkflowAllowed().intValue() < currentCount;
		}
		// Type 6 moves the form's stored record count up or down by currentCount. It returns true
		// only when the counter throws UsageLimitExceededException; any other exception is logged
		// and rethrown.
		if (taskType == 6) {
			try {
				if (isIncrement) {
					RecordCountUtil.increaseCountForForm(formID, currentCount);
				} else {
					RecordCountUtil.decreaseCountForForm(formID, currentCount);
				}
			} catch (Exception e) {
				if (e instanceof UsageLimitExceededException) {
					return Boolean.TRUE;
				}
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				throw e;
			}
			return false;
		}
		// Types 3 and 4 are both checked as type 12, and every other type goes through unchanged.
		if (taskType == 3 || taskType == 4) {
			taskType = 12;
		}
		return getExecutionLimit().checkAndIncrementTaskLimit(taskType);
	}

	public boolean isAppDeveloper(Long appId) {
		// Only the first call does the lookup, so later calls return the cached answer whatever
		// appId they pass. The four checks short-circuit at the first one that grants access, and
		// a null login ZUID throws NullPointerException.
		if (!this.isUpdatedPermission) {
			try {
				this.haveEditPermission = AppCreatorUtil.isAllowedToEditApp(getLoginZUID().toString(), appId, Boolean.valueOf(true)) || AppCreatorUtil.checkEditModePermission(getLoginZUID().toString(), appId, true)
						|| OrgUtil.isAppDeveloper(getLoginZUID() + "", appId) || OrgUtil.isAppAdmin(getLoginZUID().toString(), appId);
			} catch (DataAccessException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
			isUpdatedPermission = Boolean.TRUE;
		}
		return this.haveEditPermission;
	}
	
	public UserExecutionDetails getUserExecutionDetails() {
		return null;
	}
	
	public int getTicketType() {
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
		return null;
	}

	public String getCurrentUserTicket() {
		return null;
	}
}
