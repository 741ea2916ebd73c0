/*
 * Holds the per-run settings the ADLM logging notifiers need: scope name, login user id, zuid,
 * mail recipients and optional schedule data. It builds the DB, WMS and mail notifiers for one
 * operation. Callers get an instance from a getInstance factory and may set the schedule fields.
 * They must call initializeNotifiers exactly once before the package-private notifier getters and
 * getEventTimeLogger return anything but null.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.ArrayList;
import java.util.List;

public class ADLMLogNotifierConfig {
	
	private final String scopeName;
	private final String zuid;
	private final Long loginuserid;
	private Long scheduleTime = null;
	private Long scheduleId = null ;
	private String selectedPackagesListCode = null ;
	/**
	 * Filled at construction and returned directly by getMailAddress, so callers can still change
	 * it. Each mail notifier is handed this list reference during initialization.
	 */
	private List<String> mailAddress = new ArrayList<>();
	private LogDBNotifier dbNotifier = null;
	private LogWMSNotifier wmsNotifier = null;
	private LogMailNotifier mailNotifier = null;
	private ADLMEventTimingLogHandler<Class<?>> eventTimeLogger;
	/**
	 * Guards initializeNotifiers so that the notifiers and the event timing logger are created
	 * only once per config.
	 */
	private boolean initialized = false;
	
	/**
	 * addAll throws NullPointerException if toAddress is null, while an empty list leaves no
	 * recipients.
	 */
	private ADLMLogNotifierConfig(String scopeName, Long loginuserid, List<String> toAddress, String zuid) {
		this(scopeName, loginuserid, zuid);
		mailAddress.addAll(toAddress);
	}
	
	/**
	 * Single-address variant; a null address is still added as a list element.
	 */
	private ADLMLogNotifierConfig(String scopeName, Long loginuserid, String toAddress, String zuid) {
		this(scopeName, loginuserid, zuid);
		mailAddress.add(toAddress);
	}
	
	private ADLMLogNotifierConfig(String scopeName, Long loginuserid, String zuid) {
		this.scopeName = scopeName;
		this.loginuserid = loginuserid;
		this.zuid = zuid;
	}
	
	/**
	 * Picks implementations by operation. STAGE_2_PUBLISH gets stage-2 DB and mail notifiers with
	 * a dummy WMS notifier. SERVICE_PUBLISH gets service DB and mail notifiers with the regular
	 * ADLM WMS notifier. Any other operation, null included, gets the default ADLM set.
	 */
	public void initializeNotifiers(LoggingEngine.Operation operation) {
		if(!initialized) {
			if(operation == LoggingEngine.Operation.STAGE_2_PUBLISH) {
				dbNotifier = new Stage2LogDBNotifier(scopeName, loginuserid, operation);
				wmsNotifier = new DummyLogWMSNotifier(scopeName, zuid);
				mailNotifier = new Stage2LogMailNotifier(mailAddress);
			}
			else if(operation == LoggingEngine.Operation.SERVICE_PUBLISH) {
				dbNotifier = new ServiceLogDBNotifier(scopeName, loginuserid, operation);
				wmsNotifier = new ADLMLogWMSNotifier(scopeName, zuid);
				mailNotifier = new ServiceLogMailNotifier(mailAddress);
			}
			else {
				dbNotifier = new ADLMLogDBNotifier(scopeName, loginuserid, operation);
				wmsNotifier = new ADLMLogWMSNotifier(scopeName, zuid);
				mailNotifier = new ADLMLogMailNotifier(mailAddress);	
			}
			eventTimeLogger = new ADLMEventTimingLogHandler<>();
			initialized = true;
		}
		else {
			// A second call throws instead of replacing the notifiers and timing logger created by
			// the first.
			throw new RuntimeException("Notifiers already initialized!");
		}
	}
	
	public static ADLMLogNotifierConfig getInstance(String scopeName, Long loginuserid, List<String> toAddressList, String zuid) {
		return new ADLMLogNotifierConfig(scopeName, loginuserid, toAddressList, zuid);
	}
	
	public static ADLMLogNotifierConfig getInstance(String scopeName, Long loginuserid, String toAddress, String zuid) {
		return new ADLMLogNotifierConfig(scopeName, loginuserid, toAddress, zuid);
	}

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
		return zuid;
	}

	public Long getScheduleTime() {
		return scheduleTime;
	}

	public void setScheduleTime(Long scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	public Long getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(Long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getSelectedPackagesListCode() {
		return selectedPackagesListCode ;
	}

	public void setSelectedPackagesListCode(String selectedPackagesListCode) {
		this.selectedPackagesListCode = selectedPackagesListCode ;
	}

	public List<String> getMailAddress() {
		return mailAddress;
	}
	public ADLMEventTimingLogHandler<Class<?>> getEventTimeLogger() {
		return eventTimeLogger;
	}
}
