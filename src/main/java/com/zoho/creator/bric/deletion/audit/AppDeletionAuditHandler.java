package com.zoho.creator.bric.deletion.audit;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Handler for application deletion audit logging. This class provides static methods
 * to log app deletion lifecycle events:
 * <ul>
 *   <li>logInitiated(Long/Set apps) - When deletion is initiated for apps</li>
 *   <li>logCompleted(Long/Set apps) - When deletion completes successfully</li>
 *   <li>logFailed(Long/Set apps, exception) - When deletion fails with an error</li>
 * </ul>
 *
 * <p>All methods accept either a single app ID (Long) or a set of app IDs (Set&lt;Long&gt;).
 * For each appId, the handler fetches app metadata: ID, linkName, and display name.
 *
 * <p>Context values are captured directly from the current execution context:</p>
 * <ul>
 *   <li>scopeId - From {@link AppCreatorUtil#getZohoSpaceId()}</li>
 *   <li>loginZuid - From {@link AppCreatorUtil#getLoginUserZuid()}</li>
 *   <li>viaAdminTool - Detected from the current request URI</li>
 * </ul>
 *
 * <p>Design notes:</p>
 * <ul>
 *   <li>All methods return void and swallow exceptions to ensure logging failures
 *       do not disrupt deletion operations</li>
 *   <li>Each method builds a single {@link AppDeletionAuditRecord} with all apps
 *       and delegates to {@link AppDeletionAuditLogger} for output</li>
 * </ul>
 *
 * @see AppDeletionAuditRecord
 * @see AppDeletionAuditLogger
 */
public class AppDeletionAuditHandler {

    private static final Logger LOGGER = Logger.getLogger(AppDeletionAuditHandler.class.getName());

    /**
     * Matched with startsWith, so only URIs that begin with exactly "/admin/" count; "/admin"
     * without the trailing slash does not.
     */
    private static final String ADMIN_TOOL_URI_PREFIX = "/admin/";

    // Prevent instantiation - this is a utility class with static methods only
    private AppDeletionAuditHandler() {
        // Utility class
    }

    /**
     * Logs that deletion has been initiated for a single application.
     *
     * @param appId The ID of the application being marked for deletion
     */
    public static void logInitiated(Long appId) {
        // Collections.singleton gives a one-element set, so a null appId still produces one app
        // entry in the record.
        logInitiated(Collections.singleton(appId));
    }

    /**
     * Logs that deletion has been initiated for multiple applications.
     *
     * @param appIds Set of application IDs being marked for deletion
     */
    public static void logInitiated(Set<Long> appIds) {
        log(appIds, AppDeletionAuditRecord.Status.INITIATED, null);
    }

    /**
     * Logs that the deletion has been completed for a single application.
     *
     * @param appId The ID of the application whose deletion was completed
     */
    public static void logCompleted(Long appId) {
        logCompleted(Collections.singleton(appId));
    }

    /**
     * Logs that the deletion has been completed for multiple applications.
     *
     * @param appIds Set of application IDs whose deletion was completed
     */
    public static void logCompleted(Set<Long> appIds) {
        log(appIds, AppDeletionAuditRecord.Status.COMPLETED, null);
    }

    /**
     * Logs that deletion has failed for a single application.
     *
     * @param appId The ID of the application that failed to delete
     * @param exception The exception that caused the failure (can be null)
     */
    public static void logFailed(Long appId, Exception exception) {
        logFailed(Collections.singleton(appId), exception);
    }

    /**
     * Logs that deletion has failed for multiple applications.
     *
     * @param appIds Set of application IDs that failed to delete
     * @param exception The exception that caused the failure (can be null)
     */
    public static void logFailed(Set<Long> appIds, Exception exception) {
        // The stack trace is turned into text before logging, so the record carries a string
        // rather than the exception; a null exception gives a null string.
        log(appIds, AppDeletionAuditRecord.Status.FAILED, getStackTrace(exception));
    }

    /**
     * Internal method to log an audit record with the specified status for multiple apps.
     */
    private static void log(Set<Long> appIds, AppDeletionAuditRecord.Status status, String exception) {
        // Every lookup, including the context values, runs inside this try. A failure in any of
        // them is logged here and never reaches the deletion flow, but no audit record is written
        // for that call.
        try {
            AppDeletionAuditRecord record = AppDeletionAuditRecord.builder()
                    .scopeId(getScopeId())
                    .loginZuid(getLoginZuid())
                    .viaAdminTool(isViaAdminTool())
                    .status(status)
                    .apps(buildAppDetails(appIds))
                    .exception(exception)
                    .build();
            
            AppDeletionAuditLogger.getInstance().log(record);
            // This summary line is written only after the full record has been handed to the audit
            // logger.
            LOGGER.log(Level.SEVERE,"[AppDeletionAudit] {0} for appIds: {1}", new Object[]{status, appIds});
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"[AppDeletionAudit] Failed to log " + status + " for appIds: " + appIds, e);
        }
    }

    /**
     * Builds a list of AppDetail objects with metadata for each app ID.
     */
    private static List<AppDeletionAuditRecord.AppDetail> buildAppDetails(Set<Long> appIds) {
        List<AppDeletionAuditRecord.AppDetail> details = new ArrayList<>();
        // Builds one detail per ID in the set's iteration order. An empty set gives an empty apps
        // list, and the record is still written.
        for (Long appId : appIds) {
            ZCApplication app = getApplication(appId);
            String linkName = getAppLinkName(app);
            String displayName = getAppDisplayName(app);
            details.add(new AppDeletionAuditRecord.AppDetail(appId, linkName, displayName));
        }
        return details;
    }

    private static String getAppLinkName(ZCApplication app) {
        return app != null ? app.getApplicationLinkName() : null;
    }

    private static String getAppDisplayName(ZCApplication app) {
        return app != null ? app.getApplicationName() : null;
    }

    /**
     * A failed lookup is logged and turned into null, so one unreadable app does not drop the
     * others; its link and display names are then recorded as null.
     */
    private static ZCApplication getApplication(Long appId) {
        try {
            return MetaManagerBeanImpl.getInstance().getApplication(appId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"[AppDeletionAudit] Unable to fetch app meta for appId: " + appId, e);
            return null;
        }
    }

    /**
     * Converts exception stack trace to string.
     */
    private static String getStackTrace(Exception exception) {
        if (exception == null) {
            return null;
        }
        StringWriter sw = new StringWriter();
        exception.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Gets the current Zoho Space ID.
     */
    private static Long getScopeId() {
        return AppCreatorUtil.getZohoSpaceId();
    }

    /**
     * Gets the current logged-in user's ZUID.
     * Returns null if not available.
     */
    private static Long getLoginZuid() {
        String zuid = AppCreatorUtil.getLoginUserZuid();
        // A non-numeric ZUID makes parseLong throw NumberFormatException. It is caught in log, and
        // that whole record is skipped.
        return zuid != null ? Long.parseLong(zuid) : null;
    }

    /**
     * Detects if the deletion is being performed via the admin tool.
     *
     * Admin tool requests are identified by request URLs under the /admin/ prefix.
     */
    private static boolean isViaAdminTool() {
        try {
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            // With no current request, the call is treated as not coming from the admin tool.
            if (request == null) {
                return false;
            }

            String uri = request.getRequestURI();
            return uri != null && uri.startsWith(ADMIN_TOOL_URI_PREFIX);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"[AppDeletionAudit] Unable to determine admin tool context", e);
            return false;
        }
    }
}
