package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Initializes the Notifiers and holds the information about the notifier config
 */
public class ADLMLogNotifierConfig
{
	/**
	 * Scope string of the user who initiates the ADLM process
	 */
	private String scopeName = null;
	
	/**
	 * ZUID of the user who initiates the ADLM process
	 */
	private String zuid = null;
	
	/**
	 * LoginuserId of the user who initiates the ADLM process
	 */
	private Long loginuserid = null;
	
	/**
	 * Timestamp when schedule execution task has been scheduled if the publish is scheduled
	 */
	private Long scheduleTime = null;
	
	/**
	 * Id of corresponding schedule
	 */
	private Long scheduleId = null;

	/**
	 * Link names of selected packages in a list data format along with its version.
	 */
	private String selectedPackagesListCode = null;

	/**
	 * Mail address of the user who initiates the ADLM process
	 */
	private List<String> mailAddress = new ArrayList<>();
	
	/**
	 * DB operations are handled in this instance
	 */
	private ADLMLogDBNotifier dbNotifier = null;
	
	/**
	 * WMS operations are handled in this instance
	 */
	private ADLMLogWMSNotifier wmsNotifier = null;
	
	/**
	 * Mail operations are handled in this instance
	 */
	private ADLMLogMailNotifier mailNotifier = null;
	
	/**
	 * Created in initializeNotifiers, together with the three notifiers.
	 */
	private ADLMEventTimingLogHandler<Class<?>> eventTimeLogger;
	
	/**
	 * Creates an ADLMLogNotifierConfig instance.
	 * <br></br>
	 * It will initialize all the logging operations
	 * <br></br>
	 * 1. DB 
	 * <br>
	 * 2. WMS 
	 * <br>
	 * 3. Mail notification
	 * 
	 * @param scopeName			Scope string of the user who initiates the ADLM process
	 * 
	 * @param loginuserid		LoginUserId of the user who initiates the ADLM process
	 * 
	 * @param toAddress			Mail address of the user who initiates the ADLM process
	 * 
	 * @param zuid				ZUID of the user who initiates the ADLM process
	 */
	private ADLMLogNotifierConfig(String scopeName, Long loginuserid, List<String> toAddress, String zuid) {
		
		// this(...) must come first, and it sets scopeName, loginuserid and zuid before
		// initializeNotifiers reads them.
		this(scopeName, loginuserid, zuid);
		// The addresses are copied into this config's own list. A null list throws
		// NullPointerException.
		mailAddress.addAll(toAddress);
		
		// The mail notifier receives the mailAddress list itself, so it sees the addresses added
		// above and any added later.
		initializeNotifiers();
	}
	
	/**
	 * Creates an ADLMLogNotifierConfig instance.
	 * <br></br>
	 * It will initialize all the logging operations
	 * <br></br>
	 * 1. DB 
	 * <br>
	 * 2. WMS 
	 * <br>
	 * 3. Mail notification
	 * 
	 * @param scopeName			Scope string of the user who initiates the ADLM process
	 * 
	 * @param loginuserid		LoginUserId of the user who initiates the ADLM process
	 * 
	 * @param toAddress			Mail address of the user who initiates the ADLM process
	 * 
	 * @param zuid				ZUID of the user who initiates the ADLM process
	 */
	private ADLMLogNotifierConfig(String scopeName, Long loginuserid, String toAddress, String zuid) {
		
		this(scopeName, loginuserid, zuid);
		// A null address is added as a null element.
		mailAddress.add(toAddress);
		
		initializeNotifiers();
	}
	
	/**
	 * Creates an ADLMLogNotifierConfig instance.
	 * 
	 * @param scopeName			Scope string of the user who initiates the ADLM process
	 * 
	 * @param loginuserid		LoginUserId of the user who initiates the ADLM process
	 * 
	 * @param zuid				ZUID of the user who initiates the ADLM process
	 * 
	 */
	private ADLMLogNotifierConfig(String scopeName, Long loginuserid, String zuid) {
		
		// No notifiers are built here. Each caller of this constructor runs initializeNotifiers
		// after filling mailAddress.
		this.scopeName = scopeName;
		this.loginuserid = loginuserid;
		this.zuid = zuid;
	}
	
	/**
	 * The DB notifier gets the scope and login user id, and the WMS notifier gets the scope and
	 * ZUID. A second call replaces all instances.
	 */
	private void initializeNotifiers() {
		
		dbNotifier = new ADLMLogDBNotifier(scopeName, loginuserid);
		wmsNotifier = new ADLMLogWMSNotifier(scopeName, zuid);
		mailNotifier = new ADLMLogMailNotifier(mailAddress);
		
		// Each config gets its own timing handler.
		eventTimeLogger = new ADLMEventTimingLogHandler<Class<?>>();
	}
	
	/**
	 * Creates an ADLMLogNotifierConfig instance.
	 * <br></br>
	 * It will initialize all the logging operations
	 * <br></br>
	 * 1. DB 
	 * <br>
	 * 2. WMS 
	 * <br>
	 * 3. Mail notification
	 * 
	 * @param scopeName			Scope string of the user who initiates the ADLM process
	 * 
	 * @param loginuserid		LoginUserId of the user who initiates the ADLM process
	 * 
	 * @param toAddressList		Mail address of the user who initiates the ADLM process
	 * 
	 * @param zuid				ZUID of the user who initiates the ADLM process
	 */
	public static ADLMLogNotifierConfig getInstance(String scopeName, Long loginuserid, List<String> toAddressList, String zuid) {
		// The schedule time, schedule id and selected packages code stay null until their setters
		// are called.
		return new ADLMLogNotifierConfig(scopeName, loginuserid, toAddressList, zuid);
	}
	
	/**
	 * Creates an ADLMLogNotifierConfig instance.
	 * <br></br>
	 * It will initialize all the logging operations
	 * <br></br>
	 * 1. DB 
	 * <br>
	 * 2. WMS 
	 * <br>
	 * 3. Mail notification
	 * 
	 * @param scopeName			Scope string of the user who initiates the ADLM process
	 * 
	 * @param loginuserid		LoginUserId of the user who initiates the ADLM process
	 * 
	 * @param toAddress			Mail address of the user who initiates the ADLM process
	 * 
	 * @param zuid				ZUID of the user who initiates the ADLM process
	 */
	public static ADLMLogNotifierConfig getInstance(String scopeName, Long loginuserid, String toAddress, String zuid) {
		// The single address becomes a one-element list for the mail notifier.
		return new ADLMLogNotifierConfig(scopeName, loginuserid, toAddress, zuid);
	}
	
	/**
	 * Returns instance of the DB notifier
	 */
	ADLMLogDBNotifier getDBNotifier() {
		return dbNotifier;
	}
	
	/**
	 * Returns instance of the WMS notifier
	 */
	ADLMLogWMSNotifier getWMSNotifier() {
		return wmsNotifier;
	}
	
	/**
	 * Returns instance of the Mail notifier
	 */
	ADLMLogMailNotifier getMailNotifier() {
		return mailNotifier;
	}
	
	/**
	 * Returns scope name of the user who initiates the ADLM process
	 */
	String getScopeName() {
		return scopeName;
	}
	
	/**
	 * Returns ZUID of the user who initiates the ADLM process
	 */
	public String getZuid() {
		return zuid;
	}
	
	/**
	 * Returns Timestamp when schedule execution task has been scheduled
	 */
	public Long getScheduleTime() {
		return scheduleTime;
	}

	/**
	 * Sets scheduled time if the publish is scheduled for this package creation
	 * @param scheduleTime Timestamp when schedule execution task has been scheduled
	 */
	public void setScheduleTime(Long scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	/**
	 * Returns id of corresponding schedule
	 */
	public Long getScheduleId() {
		return scheduleId;
	}

	/**
	 * Sets schedule id for corresponding publish
	 * @param scheduleId Id of corresponding schedule
	 */
	public void setScheduleId(Long scheduleId) {
		this.scheduleId = scheduleId;
	}

	/**
	 * Get selected packages links name along with version in list data format
	 * @return  list data format with links names along with its versions
	 */
	public String getSelectedPackagesListCode() {
		return selectedPackagesListCode;
	}

	/**
	 * Set selected packages links name along with version in list data format
	 * @param selectedPackagesListCode selected packages links name along with version in list data format
	 */
	public void setSelectedPackagesListCode(String selectedPackagesListCode) {
		this.selectedPackagesListCode = selectedPackagesListCode;
	}
	
	public ADLMEventTimingLogHandler<Class<?>> getEventTimeLogger(){
		return eventTimeLogger;
	}
}
