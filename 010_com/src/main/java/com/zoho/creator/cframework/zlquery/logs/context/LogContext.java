/*
 * Keeps per-thread logging state in ZSecThreadLocal slots: the current AccessLog, a list of AppLog
 * entries and two sequence numbers. getAppLogCrntSeqNo hands out 1, 2, 3 on successive calls
 * within a thread. updateParentSeqNo copies the latest of these into the parent slot, and
 * resetParentSeqNo puts back a value saved earlier. clearAccessLog empties every slot, so values
 * from one unit of work do not carry into the next on the same thread.
 */
package com.zoho.creator.cframework.zlquery.logs.context;

import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.ArrayList;
import java.util.List;

public class LogContext {

	private static final ThreadLocal<AccessLog> ACCESS_LOG = new ZSecThreadLocal<>();

	private static final ThreadLocal<List<AppLog>> APP_LOGS = new ZSecThreadLocal<>();

	private static final ThreadLocal<Integer> APP_LOG_CRNT_SEQ = new ZSecThreadLocal<>();

	private static final ThreadLocal<Integer> APP_LOG_PARENT_SEQ = new ZSecThreadLocal<>();

	public static void set(AccessLog accessLog) {
		ACCESS_LOG.set(accessLog);
	}

	public static AccessLog getAccessLog() {
		return ACCESS_LOG.get();
	}

	public static void clearAccessLog() {
		ACCESS_LOG.remove();
		clearAppLog();
		APP_LOG_CRNT_SEQ.remove();
		APP_LOG_PARENT_SEQ.remove();
	}

	public static Integer getAppLogCrntSeqNo() {
		Integer crntSeqNo = APP_LOG_CRNT_SEQ.get();
		// Each call advances the counter. An empty slot, on the first call or after
		// clearAccessLog, gives 1; later calls give 2, then 3.
		crntSeqNo = crntSeqNo == null ? 1 : crntSeqNo + 1;
		APP_LOG_CRNT_SEQ.set(crntSeqNo);
		return crntSeqNo;
	}

	public static void updateParentSeqNo() {
		// Copies the value last handed out. If none has been handed out since clearing, the parent
		// becomes null.
		APP_LOG_PARENT_SEQ.set(APP_LOG_CRNT_SEQ.get());
	}

	public static Integer getAppLogParentSeqNo() {
		return APP_LOG_PARENT_SEQ.get();
	}

	public static void addAppLogs(AppLog appLog) {
		// The list is created on the first add, so getAppLogs returns null, not an empty list,
		// until then.
		if (APP_LOGS.get() == null) {
			APP_LOGS.set(new ArrayList<AppLog>());
		}
		APP_LOGS.get().add(appLog);
	}

	public static List<AppLog> getAppLogs() {
		return APP_LOGS.get();
	}

	public static void clearAppLog() {
		APP_LOGS.remove();
	}

	public static void resetParentSeqNo(Integer currentParentSeqNo) {
		APP_LOG_PARENT_SEQ.set(currentParentSeqNo);
	}
}
