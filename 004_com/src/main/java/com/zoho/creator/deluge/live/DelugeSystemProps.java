/*
 * Adapts a map of "System.*" entries to the SystemProperties interface and sorts the numeric
 * action type into the groups that script execution asks about. It also wraps limit checks.
 * ExecutionLimit and FileSizeLimit are created on first use. Task counts are checked through
 * ExecutionLimit or RecordCountUtil. The app-developer answer is computed once and cached. Several
 * methods return fixed values such as null, -1 or false.
 */
package com.zoho.creator.deluge.live;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.FileSizeLimit;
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
	 * Stored by reference, not copied; the getters cast entries, so a value of the wrong type
	 * throws ClassCastException.
	 */
	HashMap<String,Object> systemProps;
	/**
	 * Stays -1 when no action type is given, which matches none of the groups below.
	 */
	int actionType = -1;
	ExecutionLimit executionLimit = null;
	FileSizeLimit fileSizeLimit = null;
	/**
	 * These two flags hold the isAppDeveloper result and whether it has been computed, for the
	 * lifetime of the instance.
	 */
	boolean haveEditPermission = Boolean.FALSE;
	boolean isUpdatedPermission = Boolean.FALSE;
	/**
	 * The same instance is passed to every limit check and returned by getUserExecutionDetails, so
	 * all of them see the same execution details.
	 */
	CreatorUserExecutionDetailsImpl execLim = new CreatorUserExecutionDetailsImpl();
	HashMap<String,Object> delugeExecutionDetails = new HashMap<String,Object>();
	
	DelugeSystemProps(HashMap<String,Object> systemProps)
	{
		this.systemProps = systemProps;
	}
	
	DelugeSystemProps(int actionType, HashMap<String,Object> systemProps)
	{
		this(systemProps);
		this.actionType = actionType;
	}
	
	public int getActionType() {
		return actionType;
	}
	
	public static DelugeSystemProps getInstance(HashMap<String,Object> systemProps)
	{
		return new DelugeSystemProps(systemProps);
	}

	/**
	 * The Integer is unboxed, so a null actionType throws NullPointerException.
	 */
	public static DelugeSystemProps getInstance(Integer actionType, HashMap<String,Object> systemProps)
	{
		return new DelugeSystemProps(actionType, systemProps);
	}
	
	public String getAdminMailID() 
	{
		return (String) systemProps.get("System.adminuserid");
	}

	public Long getAdminZuID() 
	{
		return (Long) systemProps.get("System.adminZUID");
	}

	public String getAdminName()
	{
		return (String) systemProps.get("System.adminuser");
	}

	public String getLoginMailID() 
	{
		return (String) systemProps.get("System.loginuserid");
	}

	public Long getLoginZUID() 
	{
		return (Long) systemProps.get("System.loginZUID");
	}

	public String getLoginName()
	{
		return (String) systemProps.get("System.loginuser");
	}

	public String getIPAddress() 
	{
		return (String) systemProps.get("System.ipaddress");
	}

	public Date getCurrentDate() 
	{
		return (Date) systemProps.get("System.currentdate");
	}

	public Timestamp getCurrentDateTime() 
	{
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
	
	public String getServiceName()
	{
		// Not read from the map; it comes from the rebrand value for "servicename".
		return BusinessUtil.getRebrandValForKey("servicename");
	}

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
	
	public boolean isClientBasedAction()
	{
		// This set is every isSubFormAction type plus 3, 14, 7, 11, 31 and 41.
		return ( 
				(actionType == 3) ||
				(actionType == 14) ||
				(actionType == 7) ||
				(actionType == 11) ||
				(actionType == 23) ||
				(actionType == 24) ||
				(actionType == 21) ||
				(actionType == 31) ||
				(actionType == 33) ||
				(actionType == 34) ||
				(actionType == 32) ||
				(actionType == 41) ||
				(actionType == 43) ||
				(actionType == 44) ||
				(actionType == 42) 
			);
	}
	
	public boolean isScriptAction()
	{
		return (actionType == 25);
	}
	
	public boolean isTemplateBasedAction()
	{
		// Client-based types plus 1, 5, 12 and 16 (the four isValidationBasedAction types) and 51.
		return isClientBasedAction() ||
			   (actionType == 1) ||
			   (actionType == 5) ||
			   (actionType == 12) ||
			   (actionType == 16) ||
			   (actionType == 51);
	}

	public boolean isValidationBasedAction()
	{
		return (actionType == 1) ||
					(actionType == 12) ||
					(actionType == 16) ||
					(actionType == 5);
	}
	
	public boolean isSubFormAction() {
		return (
				(actionType == 23) ||
				(actionType == 24) ||
				(actionType == 21) ||
				(actionType == 33) ||
				(actionType == 34) ||
				(actionType == 32) ||
				(actionType == 43) ||
				(actionType == 44) ||
				(actionType == 42)
			);
	}

	public boolean isValidateSuccessAction() {
		// The four validation types 1, 12, 16 and 5, plus 2, 13, 15 and 6.
		return ( 
				(actionType == 1) ||
				(actionType == 2) ||
				(actionType == 12) ||
				(actionType == 13) ||  
				(actionType == 15) ||
				(actionType == 16) ||
				(actionType == 5) ||
				(actionType == 6)
			);
	}
	
	public void setExecutionLimit(ExecutionLimit executionLimit)
	{
		this.executionLimit = executionLimit;
	}
        
	public ExecutionLimit getExecutionLimit()
	{
		// If construction throws DataAccessException, null is returned and the field stays null,
		// so the next call tries again.
		if(executionLimit == null)
		{
			try
			{
				executionLimit = new ExecutionLimit();
			}
			catch(DataAccessException ex)
			{
				LOGGER.log(Level.INFO,"Unable to initiate execution limit : "+ex.getMessage(), ex);
			}
        }
        return executionLimit;
	}
	
	public void setFileSizeLimit(FileSizeLimit fileSizeLimit)
	{
		this.fileSizeLimit = fileSizeLimit;
	}

	public FileSizeLimit getFileSizeLimit()
	{
		if(fileSizeLimit == null)
		{
			fileSizeLimit = new FileSizeLimit();
		}
		return fileSizeLimit;
	}
	
	public void setActionType(int actionType)
	{
		this.actionType = actionType;
	}

	public int getMaxWorkflowStatementLimit()
	{
		return getExecutionLimit().getMaximumWorkflowAllowed(execLim);
	}

        
    /**
     * Ignores its arguments and always reports false.
     */
    public boolean checkAndUpdateTaskLimit(int taskType, int currentCount, boolean isIncrement)  throws DataAccessException
	{  
		return Boolean.FALSE;
	}

	/**
	 * Returns true when a limit is exceeded; for task type 0 with a maximum of 5000, a
	 * currentCount of 5001 gives true and 5000 gives false.
	 */
	public boolean checkAndUpdateTaskLimit(int taskType,int currentCount,boolean isIncrement,Long formID)
	{  
		
		if(taskType == 0)
		{
			return getExecutionLimit().getMaximumWorkflowAllowed(execLim) < currentCount;
		}
		else if(taskType == 6)
		{
			
			try {
				// Type 6 shifts the form's record count up or down by currentCount; a
				// UsageLimitExceededException becomes true, and other exceptions are logged and
				// rethrown.
				if(isIncrement)
				{
					RecordCountUtil.increaseCountForForm(formID,currentCount);
				}
				else 
				{
					RecordCountUtil.decreaseCountForForm(formID,currentCount);
				}
				
				return Boolean.FALSE; 
			}
			catch(Exception ex )
			{
				if(ex instanceof UsageLimitExceededException)
				{
					return Boolean.TRUE;
				}
				else
				{
					LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
					throw(ex);
				}
				
			}	
			
		}
		
		else
		{
			// task types 3 and 4 are counted as task type 12
			if(taskType == 3 || taskType == 4)
			{
				taskType = 12;
			}
			// Other types are checked and incremented through ExecutionLimit against the shared
			// execution details.
			return getExecutionLimit().checkAndIncrementTaskLimit(execLim, taskType);
			
		}
		
	}

	public boolean isAppDeveloper(Long appId)
	{
		// Computed only on the first call, whatever appId is passed later; if a lookup throws
		// DataAccessException the flag is still set, so later calls return false without retrying.
		// The four checks short-circuit on the first true.
		if(!isUpdatedPermission)
		{
			try{
				
				haveEditPermission = AppCreatorUtil.isAllowedToEditApp(getLoginZUID().toString(),appId,true) || 
					AppCreatorUtil.checkEditModePermission(getLoginZUID().toString(), appId, true) || 
					OrgUtil.isAppDeveloper(getLoginZUID()+"", appId) || OrgUtil.isAppAdmin(getLoginZUID().toString(), appId);
			}
			catch(DataAccessException ex)
			{
				LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
			}
			isUpdatedPermission = Boolean.TRUE;
		}
		return haveEditPermission;
	}
	
	public UserExecutionDetails getUserExecutionDetails()
	{
		return execLim;
	}
        
	public Integer getTicketType()
	{
		return -1;
	}

	public String getAppId()
	{
		return null;
	}

	public HashMap<String, Object> getDelugeExecutionDetails() {
		return delugeExecutionDetails;
	}
	
	public String getAppName()
	{
		return null;
	}

	public String getCurrentUserTicket()
	{
		return null;
	}

	public String getCurrentServiceName()
	{
		return null;
	}

	public Object getServiceDetails()
	{
		return null;
	}

	public Long getScopeID()
	{
		return -1l;
	}


	public String getRemoteUserIP() {
		return null;
	}

	public String getRemoteServiceIP() {
		return null;
	}
}
