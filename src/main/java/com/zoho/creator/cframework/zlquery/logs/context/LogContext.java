/*
 * Holds per-thread logging state: the current access log, a parent workflow app log, a running
 * app-log sequence counter with a saved parent number, and a list of app logs collected on the
 * thread. Each value is seen only by the thread that set it. clearAccessLog resets all five at
 * once, so calling it before a new unit of work keeps values from leaking over from earlier work
 * on a pooled thread.
 */
package com.zoho.creator.cframework.zlquery.logs.context;

import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.security.threadlocal.ZSecThreadLocal;

/**
 * Maintains access log, parent workflow log and sequence numbers using thread local variables.
 */
public class LogContext {
    private static final ThreadLocal<AccessLog> ACCESS_LOG = new ZSecThreadLocal<>();
    private static final ThreadLocal<AppLog> PARENT_WORKFLOW_LOG = new ZSecThreadLocal<>();
    private static final ThreadLocal<Integer> APP_LOG_CRNT_SEQ = new ZSecThreadLocal<>();
    private static final ThreadLocal<Integer> APP_LOG_PARENT_SEQ = new ZSecThreadLocal<>();
    private static final ThreadLocal<java.util.List<AppLog>> APP_LOGS = new ZSecThreadLocal<>();

    public static void set(AccessLog accessLog) {
        ACCESS_LOG.set(accessLog);
    }

    public static AccessLog getAccessLog() {
        return ACCESS_LOG.get();
    }

    public static void clearAccessLog() {
        ACCESS_LOG.remove();
        // Clearing the access log also drops the workflow log, both counters and the collected app
        // logs.
        clearParentWorkflowLog();
        APP_LOG_CRNT_SEQ.remove();
        APP_LOG_PARENT_SEQ.remove();
        clearAppLog();
    }

    public static Integer getAppLogCrntSeqNo() {
        Integer crntSeqNo = APP_LOG_CRNT_SEQ.get();
        // The first call after a clear returns 1, then 2, 3 and so on.
        Integer nextSeqNo = (crntSeqNo == null) ? 1 : (crntSeqNo + 1);
        APP_LOG_CRNT_SEQ.set(nextSeqNo);
        return nextSeqNo;
    }

    public static void updateParentSeqNo(){
        // Copies the last number handed out, which is null if getAppLogCrntSeqNo has not run since
        // the last clear.
        APP_LOG_PARENT_SEQ.set(APP_LOG_CRNT_SEQ.get());
    }
    
    public static Integer getAppLogParentSeqNo() {
        return APP_LOG_PARENT_SEQ.get();
    }

    public static void setParentWorkflowLog(AppLog appLog) {
        PARENT_WORKFLOW_LOG.set(appLog);
    }

    public static AppLog getParentWorkflowLog() {
        return PARENT_WORKFLOW_LOG.get();
    }

    public static void clearParentWorkflowLog() {
        PARENT_WORKFLOW_LOG.remove();
    }
    
    public static void resetParentSeqNo(Integer currentParentSeqNo) {
		// Overwrites the parent number with the given value as is, null included.
		APP_LOG_PARENT_SEQ.set(currentParentSeqNo);
	}

    /**
     * App logs collected on this thread, in the order they were added.
     */
    public static void addAppLogs(AppLog appLog) {
        // The list is created on first add, so getAppLogs returns null, not an empty list, until
        // something is added.
        if (APP_LOGS.get() == null) {
            APP_LOGS.set(new java.util.ArrayList<AppLog>());
        }
        APP_LOGS.get().add(appLog);
    }

    public static java.util.List<AppLog> getAppLogs() {
        return APP_LOGS.get();
    }

    public static void clearAppLog() {
        APP_LOGS.remove();
    }
}
