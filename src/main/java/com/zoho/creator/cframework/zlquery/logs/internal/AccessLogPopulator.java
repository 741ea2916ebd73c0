package com.zoho.creator.cframework.zlquery.logs.internal;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.datastax.oss.driver.api.core.uuid.Uuids;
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
import com.zoho.creator.urlgoverning.resource.micse.MICSResourceHolder;
import com.zoho.creator.zlquery.entity.UserInfoImpl;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.zlquery.entity.applog.Status;
import com.zoho.logs.logclient.LogClientThreadLocal;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Utility class responsible for creating and managing access logs for
 * requests.
 * 
 */
public class AccessLogPopulator {
    private static final Logger LOGGER = Logger.getLogger(AccessLogPopulator.class.getName());

    // Map of field names to their setter functions
    private static final Map<String, BiConsumer<AccessLog, String>> FIELD_SETTERS = Map.of(
        "action", AccessLog::setAction,
        "category", (log, value) -> log.setCategory(AccessLog.Category.getCategory(value)),
        "subcategory", (log, value) -> log.setSubCategory(AccessLog.SubCategory.getSubCategory(value)),
        "app_name", AccessLog::setAppName,
        "component_type", (log, value) -> log.setComponentType(AccessLog.ComponentType.getComponentType(value)),
        "component_name", AccessLog::setComponentName
    );

    /**
     * Initializes an access log for an incoming HTTP request based on resource
     * type. This method extracts the workspace ID from the request and
     * populates an AccessLog object with relevant request information. The
     * access log is then stored in the LogContext for further processing.
     *
     * @param resourceType The type of resource being accessed
     * @param request The HTTP request containing log information
     */
    public static void initAccessLog(AccessLogResourcesHolder.ResourceType resourceType, HttpServletRequest request) {
    	
    	LOGGER.log(Level.SEVERE,"Initializing access log for request:: {0} ",request.getRequestURI());
    	
        try {
            // Clearing first keeps values from an earlier use of this thread from carrying over,
            // even when one of the early returns below is taken.
            LogContext.clearAccessLog();
            // If the wrapper attribute is absent, the NullPointerException is caught below and no
            // log is created.
            SecurityRequestWrapper securityRequestWrapper = (SecurityRequestWrapper) request
                    .getAttribute(SecurityRequestWrapper.class.getName());
            
            ActionRule actionRule = securityRequestWrapper.getURLActionRule();
            
            if (!(actionRule instanceof CustomActionRule)) {
                return; // Skip processing if not a custom action rule
            }

            CustomActionRule customActionRule = (CustomActionRule) actionRule;
            // The extractor may set the workspace attribute, so the attribute is read again after
            // extract.
            Long scopeId = (Long) request.getAttribute("zc_workspace_id");
            if (Objects.isNull(scopeId)) {
            	if(Objects.nonNull(customActionRule) && Objects.nonNull(customActionRule.getDataSpaceExtractor())) {
            		customActionRule.getDataSpaceExtractor().extract(request);
            	}
                scopeId = (Long) request.getAttribute("zc_workspace_id");
            }

            if (Objects.isNull(scopeId)) {
                return; // Skip processing if workspace ID not found
            }

            String path = customActionRule.getPath();
            // The method is lowercased, so "GET" becomes "get", to form the key used for the
            // config lookup.
            UrlIdentifier urlIdentifier = new UrlIdentifier(path, request.getMethod().toLowerCase());
            AccessLogConfig accessLogConfig = resourceType.getConfig(urlIdentifier);

            // Initialize access log in bean
            MangoBean.newBiter(scopeId.toString(), TransactionType._NO_SUPPORT)
                    .bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
                        try {
                            fillAccessLog(accessLogConfig, request);
                        } catch (Exception e) {
                        	LOGGER.log(Level.SEVERE,"Error occurred while initializing access log in bean", e);
                        }
                    }));

            // A URL with no access log config but with a MICS config gets an empty log. It has no
            // id, so completeAccessLog(request) does not write it.
            if(LogContext.getAccessLog()==null && Objects.nonNull(MICSResourceHolder.getMICSConfig(urlIdentifier))) {
            	AccessLog accessLog=new AccessLog();
            	LogContext.set(accessLog);
            }
            
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE,"Error occurred while initializing access log", e);
        }
    }

    /**
     * Initializes an access log for a non-HTTP resource type. This method
     * creates and populates an AccessLog object for resources that are not
     * directly related to HTTP requests.
     *
     * @param resourceType The type of resource being accessed
     * @param resourceName The name of the resource being accessed
     */
    public static void initAccessLog(AccessLogResourcesHolder.ResourceType resourceType, String resourceName) {
        LOGGER.log(Level.SEVERE,"Initializing access log for resource :: {0} ",resourceName);
       
        try {
            LogContext.clearAccessLog();
            // The request is passed as null, so the config keys for a named resource must yield
            // their values without a request.
            AccessLogConfig accessLogConfig = resourceType.getConfig(resourceName);
            fillAccessLog(accessLogConfig, null);
            
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Error occurred while initializing access log", e);
        }
    }

    /**
     * Completes access log processing by setting user information and writing
     * the log. This method finalizes and persists the access log of an HTTP
     * request.
     *
     * @param request The HTTP request containing user information
     */
    public static void completeAccessLog(HttpServletRequest request) {
        try {
            AccessLog accessLog = LogContext.getAccessLog();
            // A log without an id, such as the empty MICS log, is never written.
            if (accessLog == null || accessLog.getAccessLogId() == null) {
                return; // Skip if no access log exists
            }
            
            LOGGER.log(Level.SEVERE,"Completing access log for request with ID :: {0} ",accessLog.getAccessLogId());
            
            // Mode becomes USER only when login data is present. Otherwise it stays as set
            // earlier, or falls back to SYSTEM below.
            Variables variables = (Variables) request.getAttribute("ZC-VARIABLES");
            if(Objects.nonNull(variables)) {
            	Variables.Login login = variables.getLogin();
                if (Objects.nonNull(login)) {
                	UserInfoImpl userInfo = new UserInfoImpl();
                	userInfo.setZuid(login.getLoginZuid());
                	userInfo.setRegistryId(login.getRegistryId());
                	accessLog.setUserInfo(userInfo);
                	accessLog.setMode(AccessLog.Mode.USER);
                }
            }
            
            if(Objects.isNull(accessLog.getMode())) {
            	accessLog.setMode(AccessLog.Mode.SYSTEM);
            }
            
            // Without a workspace id the log is not written. The log also stays in LogContext here
            // and is dropped only by the next initAccessLog.
            Long scopeId = (Long) request.getAttribute("zc_workspace_id");
            if (Objects.nonNull(scopeId)) {
                MangoBean.newBiter(scopeId.toString(), TransactionType._NO_SUPPORT)
                        .bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> writeAccessLog(accessLog)));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Error occurred while writing access log for url request", e);
        }
    }

    /**
     * Completes access log processing for non-HTTP resources by writing the
     * log in system mode.
     *
     */
    public static void completeAccessLog() {
        try {
        	AccessLog accessLog = LogContext.getAccessLog();
            // Unlike the HTTP variant, this writes any stored log, even one without an id, always
            // in SYSTEM mode and outside any workspace bean.
            if (Objects.nonNull(accessLog)) {
            	LOGGER.log(Level.SEVERE,"Completing access log for request with ID :: {0} ",accessLog.getAccessLogId());
            	accessLog.setMode(AccessLog.Mode.SYSTEM);
                writeAccessLog(accessLog);
            }
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE,"Error occurred while writing access log", e);
        }
    }
    
    /**
     * Populates access log with details from request and configuration. This
     * method extracts values from the request based on the access log
     * configuration and sets them on the AccessLog object.
     *
     * @param accessLogConfig Configuration for the access log
     * @param request The HTTP request (can be null for non-HTTP resources)
     */
    private static void fillAccessLog(AccessLogConfig accessLogConfig, HttpServletRequest request) {
        try {
        	// With a null config no log is stored, and LogContext stays as cleared by the caller.
        	if (Objects.isNull(accessLogConfig)) {
            	LOGGER.log(Level.INFO,"Access log initialization skipped since the request is not tracked yet");
	             return;
            }
        	AccessLog accessLog=new AccessLog();
        	accessLog.setAccessLogId(Uuids.timeBased());
        	// The start time is kept so that writeAccessLog can compute the time taken.
        	accessLog.setTimestamp(System.currentTimeMillis());
        	// Status starts as success.
        	accessLog.setStatusCode(Status.SUCCESS.getCode());

            // Keys without a matching setter are ignored. Each value, even null, is passed to its
            // setter or enum lookup as it is.
            for (AccessLogConfigKey accessLogConfigKey : accessLogConfig.getKeys().values()) {
                String name = accessLogConfigKey.getName();
                String value = accessLogConfigKey.getValue(request);
                BiConsumer<AccessLog, String> setter = FIELD_SETTERS.get(name);
                if (setter != null) {
                    setter.accept(accessLog, value);
                }
            }
            // The log is stored only after every field is set. If a setter throws, nothing is
            // stored.
            LogContext.set(accessLog);
            LOGGER.log(Level.SEVERE,"Access log initialized successfully for request with ID: {0}",accessLog.getAccessLogId());
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE,"Error occurred while initializing access log", e);
        }
    }

    /**
     * Writes the access log after setting the time taken and the zlog info
     * (request ID, host address and current time).
     *
     * @param accessLog The access log to be written
     */
    private static void writeAccessLog(AccessLog accessLog) {
    	try {
    		// A log started at 1000 ms and written at 1250 ms gets a time taken of 250.
    		long timetaken = System.currentTimeMillis() -accessLog.getTimestamp();
        	accessLog.setTimeTaken(timetaken);
        	
        	try {
        		// The order is fixed: request id, host address, then write time. If the host
        		// lookup fails, zlogInfo is left unset, but the log is still written.
        		String[] zlogInfo = new String[3];
        		zlogInfo[0] = LogClientThreadLocal.getRequestID();
        		zlogInfo[1] = InetAddress.getLocalHost().getHostAddress();
        		zlogInfo[2] = String.valueOf(System.currentTimeMillis());
        		accessLog.setZlogInfo(zlogInfo);
        	}
        	catch (UnknownHostException e) {
				LOGGER.log(Level.SEVERE,"Error occurred while getting host address", e);
			}
            
        	// Write failures are caught below and logged, so callers never see them.
        	new AccessLogApiImpl().write(accessLog);
			  
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE,"Error occurred while writing access log", e);
        }
    }
}
