/*
 * Logs usage events at SEVERE level. Each message combines a code's short name and message
 * pattern; track also adds the data context and the calling method. The arguments fill the
 * pattern's {n} slots when the log record is formatted. track needs a QueryParams in
 * CPAUtil.QUERY_PARAMS; trackWithoutQueryParams skips that lookup and the caller search.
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
        String message = String.format("CPA_%s ctx:%s clr:%s \n%s", usageCode.getShortCode(),
                                       ((QueryParams) CPAUtil.QUERY_PARAMS.get()).getDataContext(), getCallerMethod(),
                                       usageCode.getMessage());
        // The usage message is inserted with %s, not as a format string, so its {n} slots pass
        // through String.format untouched. Logger.log then fills them from args.
        logger.log(Level.SEVERE, message, args);
    }

    public void trackWithoutQueryParams(UsageCode usageCode, Object... args) {
        String message = String.format("CPA_%s \n%s", usageCode.getShortCode(), usageCode.getMessage());
        logger.log(Level.SEVERE, message, args);
    }

    private String getCallerMethod() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (((QueryParams) CPAUtil.QUERY_PARAMS.get()).getDataContext() == CPAEnums.DataContext.DELUGE) {
            // The search starts at the outermost frames and moves inward, so the match is the
            // outermost DataManager frame. Starting at length-2 keeps i+1 in bounds; i+1 is the
            // frame that called into DataManager.
            for (int i = stackTrace.length - 2; i >= 1; i--) {
                StackTraceElement element = stackTrace[i];
                if (element.getClassName().equals(DataManager.class.getName())) {
                    return getFormattedTrace(stackTrace[i + 1]);
                }
            }
        } else {
            // Starting at length-3 keeps i+2 in bounds. The result is two frames outside the
            // outermost QueryManagerProxy frame.
            for (int i = stackTrace.length - 3; i >= 1; i--) {
                StackTraceElement element = stackTrace[i];
                if (element.getClassName().equals(QueryManagerProxy.class.getName())) {
                    return getFormattedTrace(stackTrace[i + 2]);
                }
            }
        }
        // With no match, the literal text "null" is logged in place of a caller.
        return "null";
    }

    private String getFormattedTrace(StackTraceElement stackTraceElement) {
        return stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName();
    }
}
