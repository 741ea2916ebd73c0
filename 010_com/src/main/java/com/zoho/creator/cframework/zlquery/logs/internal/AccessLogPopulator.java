/*
 * Builds an access log record when a request or named resource starts and writes it when the work
 * completes. An initAccessLog overload clears LogContext, finds an AccessLogConfig for the URL
 * rule or resource name, and fillAccessLog builds a new AccessLog from that config's keys and
 * stores it in LogContext. A completeAccessLog overload later reads that same LogContext entry,
 * adds user info or SYSTEM mode, and passes it to writeAccessLog, which records the elapsed time
 * and hands the log to AccessLogApiImpl. Each public method catches and logs its exceptions
 * instead of throwing them.
 */
package com.zoho.creator.cframework.zlquery.logs.internal;

import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.cframework.zlquery.logs.api.impl.AccessLogApiImpl;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.live.security.CustomActionRule;
import com.zoho.creator.urlgoverning.entities.UrlIdentifier;
import com.zoho.creator.urlgoverning.resource.accesslogresource.AccessLogConfig;
import com.zoho.creator.urlgoverning.resource.accesslogresource.AccessLogConfigKey;
import com.zoho.creator.urlgoverning.resource.accesslogresource.AccessLogResourcesHolder;
import com.zoho.creator.zlquery.entity.UserInfoImpl;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.zlquery.entity.applog.Status;
import com.zoho.logs.logclient.LogClientThreadLocal;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AccessLogPopulator {

    private static final Logger LOGGER = Logger.getLogger(AccessLogPopulator.class.getName());

    /**
     * Maps a config key name to the AccessLog field it fills; the category, subcategory and
     * component type strings go through their enum lookups first. Key names not in this map are
     * skipped by fillAccessLog.
     */
    private static final Map<String, BiConsumer<AccessLog, String>> FIELD_SETTERS = Map.of(
        "action", AccessLog::setAction,
        "category", (log, v) -> log.setCategory(AccessLog.Category.getCategory(v)),
        "subcategory", (log, v) -> log.setSubCategory(AccessLog.SubCategory.getSubCategory(v)),
        "app_name", AccessLog::setAppName,
        "component_type", (log, v) -> log.setComponentType(AccessLog.ComponentType.getComponentType(v)),
        "component_name", AccessLog::setComponentName
    );

  /**
   * Starts an access log for an HTTP request, using the scope id held in the request attribute
   * "zc_workspace_id". Any exception here, including a missing security wrapper or a rule of the
   * wrong type, is caught and logged, so the request continues without an access log.
   */
  public static void initAccessLog(AccessLogResourcesHolder.ResourceType resourceType, HttpServletRequest request) {
      LOGGER.log(Level.SEVERE, "Initializing access log for request:: {0} ", request.getRequestURI());
      try {
              // Cleared first, so that when this method returns early or the config is null,
              // completeAccessLog finds nothing to write instead of an earlier log.
              LogContext.clearAccessLog();

              SecurityRequestWrapper securityRequestWrapper = (SecurityRequestWrapper) request.getAttribute(SecurityRequestWrapper.class.getName());
              CustomActionRule customActionRule = (CustomActionRule) securityRequestWrapper.getURLActionRule();
              Long scopeId = (Long) request.getAttribute("zc_workspace_id");
              // If the attribute is not set yet, the rule's data space extractor runs on the
              // request when one exists, and the attribute is read again.
              if (Objects.isNull(scopeId)) {
                  if (Objects.nonNull(customActionRule.getDataSpaceExtractor())) {
                      customActionRule.getDataSpaceExtractor().extract(request);
                  }
                  scopeId = (Long) request.getAttribute("zc_workspace_id");
              }
              // With still no scope id, no access log is started.
              if (Objects.isNull(scopeId)) {
                  return;
              }
              String path = customActionRule.getPath();

              // The config is keyed by the rule's path and the lowercased HTTP method, so "GET" is
              // looked up as "get".
              AccessLogConfig accessLogConfig=resourceType.getConfig(new UrlIdentifier(path,request.getMethod().toLowerCase()));

            // fillAccessLog runs inside a MangoBean biter for this scope id with _NO_SUPPORT
            // transaction type. LuckyLambdas.rethrow adapts the throwing runnable so that it can
            // be passed to bite.
            MangoBean.newBiter(scopeId.toString(), TransactionType._NO_SUPPORT)
                   .bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> fillAccessLog(accessLogConfig, request)));
      } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Error occurred while initializing access log", e);
      }
  }

    /**
     * Starts an access log for a named resource with no request and no scope switch. fillAccessLog
     * receives a null request, so each config key must produce its value without one.
     */
    public static void initAccessLog(AccessLogResourcesHolder.ResourceType resourceType, String resourceName) {
        LOGGER.log(Level.SEVERE, "Initializing access log for resource :: {0} ", resourceName);
        try {
            LogContext.clearAccessLog();
            AccessLogConfig accessLogConfig=resourceType.getConfig(resourceName);
            fillAccessLog(accessLogConfig, null);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while initializing access log", e);
        }
    }

  /**
   * Finishes the log started by the request overload of initAccessLog. Nothing is written when
   * LogContext holds no log. The log is also not written when the request has no "zc_workspace_id"
   * attribute at this point.
   */
  public static void completeAccessLog(HttpServletRequest request) {
      try {
          AccessLog accessLog = LogContext.getAccessLog();
          if (accessLog != null) {
              LOGGER.log(Level.SEVERE, "Completing access log for request with ID :: {0} ", accessLog.getAccessLogId());

            // User info is attached only when both the "ZC-VARIABLES" attribute and its login are
            // present. It takes the login's zuid and registry id.
            Variables variables = (Variables) request.getAttribute("ZC-VARIABLES");
            if (Objects.nonNull(variables)) {
                var login = variables.getLogin();
                if (Objects.nonNull(login)) {
                    UserInfoImpl userInfo = new UserInfoImpl();
                    userInfo.setZuid(login.getLoginZuid());
                    userInfo.setRegistryId(login.getRegistryId());
                    accessLog.setUserInfo(userInfo);
                }
            }

            // The write runs under the same scope-id biter that initAccessLog used for the fill.
            Long scopeId = (Long) request.getAttribute("zc_workspace_id");
            if (Objects.nonNull(scopeId)) {
                MangoBean.newBiter(scopeId.toString(), TransactionType._NO_SUPPORT)
                        .bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () ->  writeAccessLog(accessLog)));
            }

          }
      } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Error occurred while writing access log for url request", e);
      }
  }



    /**
     * Finishes a log started without a request. The log is marked SYSTEM mode and written
     * directly, without a scope biter.
     */
    public static void completeAccessLog() {
        try {
            AccessLog accessLog = LogContext.getAccessLog();
            if (Objects.nonNull(accessLog)) {
                LOGGER.log(Level.SEVERE, "Completing access log for request with ID :: {0} ", accessLog.getAccessLogId());
                accessLog.setMode(AccessLog.Mode.SYSTEM);
                writeAccessLog(accessLog);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while writing access log", e);
        }
    }

  /**
   * A null config means the request or resource is not tracked, so no log is stored. Otherwise a
   * new log gets a random id, the current time as its start timestamp and a SUCCESS status. Each
   * config key then fills one field.
   */
  private static void fillAccessLog(AccessLogConfig accessLogConfig,HttpServletRequest request) {
    try{
        if(Objects.isNull(accessLogConfig)){
            LOGGER.log(Level.INFO,"Access log initialization skipped since the request is not tracked yet");
            return;
        }
        AccessLog accessLog = new AccessLog();
        accessLog.setAccessLogId(UUID.randomUUID());
        accessLog.setTimestamp(System.currentTimeMillis());
        accessLog.setStatusCode(Status.SUCCESS.getCode());

        // For example, a key named "app_name" whose getValue returns "inventory" leads to
        // setAppName("inventory").
        for (AccessLogConfigKey accessLogConfigKey : accessLogConfig.getKeys().values()) {
            String name = accessLogConfigKey.getName();
            String value = accessLogConfigKey.getValue(request);

            BiConsumer<AccessLog, String> setter = FIELD_SETTERS.get(name);
            if (setter != null) {
                setter.accept(accessLog, value);
            }
        }

        // The log is stored only after every key has been applied. An exception during the loop
        // leaves LogContext empty, because the caller cleared it.
        LogContext.set(accessLog);
        LOGGER.log(Level.SEVERE, "Access log initialized successfully for request with ID: {0}",accessLog.getAccessLogId());
    } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Error occurred while initializing access log",e);
    }
}

    /**
     * Computes the time taken from the log's start timestamp, adds request and host details, and
     * passes the log to AccessLogApiImpl. Exceptions are logged and not thrown.
     */
    private static void writeAccessLog(AccessLog accessLog) {
        try {
            // For example, a start timestamp of 1000 and a current time of 1250 give a time taken
            // of 250 ms.
            long timetaken = System.currentTimeMillis() - accessLog.getTimestamp();
            accessLog.setTimeTaken(timetaken);
            // zlogInfo holds the log client's request id, the local host address and the current
            // time in milliseconds. If the host cannot be resolved, zlogInfo stays unset and the
            // write still proceeds.
            try {
                accessLog.setZlogInfo(new String[] {LogClientThreadLocal.getRequestID(), InetAddress.getLocalHost().getHostAddress(), String.valueOf(System.currentTimeMillis())});
            } catch (UnknownHostException e) {
                LOGGER.log(Level.SEVERE, "Error occurred while getting host address", e);
            }
            new AccessLogApiImpl().write(accessLog);
            LOGGER.log(Level.SEVERE, "Access log written successfully for request with ID: {0}", accessLog.getAccessLogId());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while writing access log", e);
        }
    }
}
