/*
 * Writes usage-tracking entries to the logger it is given, tagging each one with the usage code,
 * the current query's data context and the method that called into the query layer. track builds
 * that header, appends the code's message template and passes the arguments to the logger at
 * SEVERE for the template's {n} slots. getCallerMethod finds the caller by walking the current
 * thread's stack.
 */
package com.zoho.creator.cpaimpl.tracking;

import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.proxy.QueryManagerProxy;
import com.zoho.creator.delugecpa.DataManager;

import java.util.logging.Level;
import java.util.logging.Logger;

public class UsageLogger {

	private final Logger logger;
	
	public UsageLogger(Logger logger) {
		this.logger = logger;
	}
	
	public void track(UsageCode usageCode, Object... args) {
		String log = String.format("CPA_%s ctx:%s clr:%s \n%s", 
				usageCode.getShortCode(), ((QueryParams)CPAUtil.QUERY_PARAMS.get()).getDataContext(), getCallerMethod(), usageCode.getMessage());
		
		logger.log(Level.SEVERE, log, args);
	}
	
	private String getCallerMethod() {
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		
		//Loop bounds keep the caller index inside the stack trace; if no caller is found it is reported as "null"
		if(((QueryParams)CPAUtil.QUERY_PARAMS.get()).getDataContext() == CPAEnums.DataContext.DELUGE) {
			for (int i = stackTrace.length-2; i >= 1; i--) {
				StackTraceElement stackTraceElement = stackTrace[i];
				if (stackTraceElement.getClassName().equals(DataManager.class.getName())) {
					// Index 0 is getStackTrace itself and larger indices are outer callers, so
					// scanning downward finds the outermost DataManager frame, and i+1 is the
					// method that called it.
					return getFormattedTrace(stackTrace[i+1]);
				}
			}
		}
		else {
			for (int i = stackTrace.length-3; i >= 1; i--) {
				StackTraceElement stackTraceElement = stackTrace[i];
				if (stackTraceElement.getClassName().equals(QueryManagerProxy.class.getName())) {
					// For other contexts the reported frame is two steps outward from the
					// outermost QueryManagerProxy frame.
					return getFormattedTrace(stackTrace[i+2]);
				}
			}
		}
		return "null";
	}
	
	private String getFormattedTrace(StackTraceElement stackTraceElement) {
		return stackTraceElement.getClassName()+"."+stackTraceElement.getMethodName();
	}
}
