/*
 * Holds the settings of one logging scope (scope name, user id, zuid, mail recipients and schedule
 * details) and builds, once, the DB, WMS and mail notifiers that suit the logging operation.
 * Instances come from the static getInstance factories. initializeNotifiers must run before the
 * package-private getters return notifiers, and a second call throws. Schedule time, schedule id
 * and selected package list code are plain fields that callers set and read.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.ArrayList;
import java.util.List;

/***
 * Responsible for configure all the notifiers. 
 *
 */
public class ADLMLogNotifierConfig {

	private final String scopeName;
	private final String zuid;
	private final Long loginuserid;
	private Long scheduleTime = null;
	private Long scheduleId = null;

	private String selectedPackagesListCode = null;
	/**
	 * Filled by the constructors and handed to whichever mail notifier initializeNotifiers
	 * creates.
	 */
	private List<String> mailAddress = new ArrayList<>();

	private LogDBNotifier dbNotifier = null;
	private LogWMSNotifier wmsNotifier = null;
	private LogMailNotifier mailNotifier = null;
	private ADLMEventTimingLogHandler<Class<?>> eventTimeLogger;

	/**
	 * Set once initializeNotifiers has run, so the notifiers are built only a single time per
	 * instance.
	 */
	private boolean initialized = false;
	
	private ADLMLogNotifierConfig(String scopeName, Long loginuserid, List<String> toAddress , String zuid) {
		this(scopeName, loginuserid, zuid);
		// addAll throws NullPointerException on a null list. Duplicate addresses are kept.
		mailAddress.addAll(toAddress);
	}

	private ADLMLogNotifierConfig(String scopeName, Long loginuserid, String toAddress , String zuid) {
		this(scopeName, loginuserid, zuid);
		// The single address is stored as given, even if it is null.
		mailAddress.add(toAddress);
	}

	private ADLMLogNotifierConfig(String scopeName, Long loginuserid, String zuid) {
		this.scopeName = scopeName;
		this.loginuserid = loginuserid;
		this.zuid = zuid;
	}

	/**
	 * STAGE_2_PUBLISH gets the Stage2 DB and mail notifiers with a dummy WMS notifier.
	 * SERVICE_PUBLISH gets the ADLM DB notifier without a user id, a dummy WMS notifier and the
	 * service mail notifier. Every other operation gets the three ADLM notifiers. Each branch is
	 * followed by a new event timing handler.
	 */
	public void initializeNotifiers(LoggingEngine.Operation operation) {
		if (!initialized) {
			if (operation == LoggingEngine.Operation.STAGE_2_PUBLISH) {
				this.dbNotifier = new Stage2LogDBNotifier(scopeName, loginuserid, operation);
				this.wmsNotifier = new DummyLogWMSNotifier(scopeName , zuid);
				this.mailNotifier = new Stage2LogMailNotifier(mailAddress);
			} 
			else if(operation == LoggingEngine.Operation.SERVICE_PUBLISH) {
				// The login user id is passed as null for service publishes, even when one was
				// supplied.
				this.dbNotifier = new ADLMLogDBNotifier(scopeName, null, operation);
				this.wmsNotifier = new DummyLogWMSNotifier(scopeName , zuid);
				this.mailNotifier = new ServiceLogMailNotifier(mailAddress);
			}
			else {
				this.dbNotifier = new ADLMLogDBNotifier(scopeName, loginuserid, operation);
				this.wmsNotifier = new ADLMLogWMSNotifier(scopeName , zuid);
				this.mailNotifier = new ADLMLogMailNotifier(mailAddress);
			}
			this.eventTimeLogger = new ADLMEventTimingLogHandler<>();
			initialized = true;
		}
		else {
			// One config cannot be reinitialized for another operation, so a new instance is
			// needed instead.
			throw new RuntimeException("Notifiers already initialized!");
		}
	}

	public static ADLMLogNotifierConfig getInstance(String scopeName, Long loginuserid, List<String> toAddressList , String zuid) {
		return new ADLMLogNotifierConfig(scopeName, loginuserid, toAddressList , zuid);
	}

	public static ADLMLogNotifierConfig getInstance(String scopeName, Long loginuserid, String toAddress , String zuid) {
		return new ADLMLogNotifierConfig(scopeName, loginuserid, toAddress , zuid);
	}

	/**
	 * Returns null until initializeNotifiers has run, as do the WMS and mail getters.
	 */
	LogDBNotifier getDBNotifier() {
		return dbNotifier;
	}

	LogWMSNotifier getWMSNotifier() {
		return wmsNotifier;
	}

	LogMailNotifier getMailNotifier() {
		return mailNotifier;
	}

	String getScopeName() {
		return scopeName;
	}
	public String getZuid() {
		return this.zuid;
	}

	public Long getScheduleTime() {
		return this.scheduleTime;
	}
	
	public void setScheduleTime(Long scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	public Long getScheduleId() {
		return this.scheduleId;
	}
	
	public void setScheduleId(Long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getSelectedPackagesListCode() {
		return this.selectedPackagesListCode;
	}
	
	public void setSelectedPackagesListCode(String selectedPackagesListCode) {
		this.selectedPackagesListCode = selectedPackagesListCode;
	}

	public ADLMEventTimingLogHandler<Class<?>> getEventTimeLogger() {
		return this.eventTimeLogger;
	}
}
