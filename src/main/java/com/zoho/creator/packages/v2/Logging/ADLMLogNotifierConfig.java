/*
 * Holds who an operation runs for (scope name, login user id, zuid, mail addresses) and optional
 * schedule data. Once the logging engine and operation are known, it creates a DB, WMS and mail
 * notifier trio plus an event timing logger. The package-private getters hand those notifiers to
 * the logging code, so they return null until initializeNotifiers has run. Instances come only
 * from the two getInstance factories, which differ in taking one address or a list.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the notifier configuration and initializes the DB, WMS and mail
 * notifiers for the logged operation.
 */
public class ADLMLogNotifierConfig {

    private final String scopeName;
    private final String zuid;

    private final Long loginuserid;
    /**
     * The schedule values and the package list code stay null unless their setters are called.
     */
    private Long scheduleTime = null, scheduleId = null;
    private String selectedPackagesListCode = null;
    /**
     * Returned as-is by getMailAddress, so changes made through that getter alter this config's
     * own list.
     */
    private List<String> mailAddress = new ArrayList<>();
    private LogDBNotifier dbNotifier = null;
    private LogWMSNotifier wmsNotifier = null;
    private LogMailNotifier mailNotifier = null;
    private ADLMEventTimingLogHandler<Class<?>> eventTimeLogger;
    private boolean initialized = false;

    private ADLMLogNotifierConfig(String scopeName, Long loginuserid, List<String> toAddress, String zuid) {
        this(scopeName, loginuserid, zuid);
        // The given list's entries are added to the config's own list; a null list makes addAll
        // throw NullPointerException.
        this.mailAddress.addAll(toAddress);
    }

    private ADLMLogNotifierConfig(String scopeName, Long loginuserid, String toAddress, String zuid) {
        this(scopeName, loginuserid, zuid);
        // The single address is added as given, even if it is null.
        this.mailAddress.add(toAddress);
    }

    private ADLMLogNotifierConfig(String scopeName, Long loginuserid, String zuid) {
        this.scopeName = scopeName;
        this.loginuserid = loginuserid;
        this.zuid = zuid;
    }

    /**
     * <p>
     * Initializes the notifiers to help logging. May be called only once.
     * </p>
     */
    public void initializeNotifiers(LoggingEngine loggingEngine, LoggingEngine.Operation operation) {
        // Guarded by the initialized flag, so the notifiers are built once; a second call throws
        // RuntimeException and leaves the existing ones in place. STAGE_2_PUBLISH gets the Stage2
        // DB and mail notifiers with a dummy WMS notifier. SERVICE_PUBLISH gets the service
        // notifiers with the ADLM WMS notifier. Any other operation, null included, gets the ADLM
        // notifiers, and only that DB notifier receives the operation.
        if (!initialized) {
            if (operation == LoggingEngine.Operation.STAGE_2_PUBLISH) {
                dbNotifier = new Stage2LogDBNotifier(loginuserid, loggingEngine);
                wmsNotifier = new DummyLogWMSNotifier(scopeName, zuid);
                mailNotifier = new Stage2LogMailNotifier(mailAddress);
            } else if (operation == LoggingEngine.Operation.SERVICE_PUBLISH) {
                dbNotifier = new ServiceLogDBNotifier(loginuserid, loggingEngine);
                wmsNotifier = new ADLMLogWMSNotifier(scopeName, zuid);
                mailNotifier = new ServiceLogMailNotifier(mailAddress);
            } else {
                dbNotifier = new ADLMLogDBNotifier(loginuserid, loggingEngine, operation);
                wmsNotifier = new ADLMLogWMSNotifier(scopeName, zuid);
                mailNotifier = new ADLMLogMailNotifier(mailAddress);
            }
            // Created alongside the notifiers, so getEventTimeLogger also returns null before
            // initialization.
            eventTimeLogger = new ADLMEventTimingLogHandler<Class<?>>();
            initialized = true;
        } else {
            throw new RuntimeException("Notifiers already initialized!");
        }
    }

    /**
     * <p>
     * Returns the log configuration of notifiers for the corresponding log
     * operations.
     * </p>
     */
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
        return selectedPackagesListCode;
    }

    public void setSelectedPackagesListCode(String selectedPackagesListCode) {
        this.selectedPackagesListCode = selectedPackagesListCode;
    }

    public List<String> getMailAddress() {
        return this.mailAddress;
    }

    public ADLMEventTimingLogHandler<Class<?>> getEventTimeLogger() {
        return eventTimeLogger;
    }
}
