/*
 * Fills the access log entry that LogContext holds for the current request, and queries access
 * logs for grouped API call counts. fillLogData records selected request headers and derives the
 * category from the agent-type header. It then resolves the app id and component id from
 * application metadata. fillErrorLogData runs fillLogData first when the entry has no log info
 * yet, then sets the status and error fields. Both count methods share one query builder and
 * differ only in the group-by field. Failures during filling are logged and swallowed step by
 * step, so one failed lookup does not stop the remaining steps.
 */
package com.zoho.creator.zcapi.logging;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.cframework.zlquery.logs.api.impl.AccessLogApiImpl;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zlquery.api.AccessLogApi;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.zlquery.entity.accesslog.AccessLogQueryString;

import java.time.LocalDateTime;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiLoggingUtilImpl implements ApiLoggingUtil {

    private static final Logger LOGGER = Logger.getLogger(ApiLoggingUtilImpl.class.getName());

    /**
     * Both names are used as the group-by field in the access log query, and ACTION also adds an
     * extra filter there.
     */
    private static final String APP_ID = "app_id";
    private static final String ACTION = "action";

    /**
     * Builds a fresh JSON object from the method and any headers that are present, and installs it
     * as the entry's log info, replacing whatever was there.
     */
    private void logBasicHeaders(HttpServletRequest request, AccessLog accessLog) {
        JSONObject logInfo = new JSONObject();
        try {
            logInfo.put("method", request.getMethod());
            if (request.getHeader("agent-type") != null) {
                logInfo.put("agent-type", request.getHeader("agent-type"));
            }
            if (request.getHeader("dre-function-name") != null) {
                logInfo.put("dre-function-name", request.getHeader("dre-function-name"));
            }
            if (request.getHeader("dre-scope-id") != null) {
                logInfo.put("dre-scope-id", request.getHeader("dre-scope-id"));
            }
            if (request.getHeader("x-zoho-app-info") != null) {
                logInfo.put("x-zoho-app-info", request.getHeader("x-zoho-app-info"));
            }
            if (request.getHeader("x-zoho-fromservice") != null) {
                logInfo.put("x-zoho-fromservice", request.getHeader("x-zoho-fromservice"));
            }
            // The environment header also becomes the search text "environment=<value>", which is
            // what the production and preproduction filters in getGroupedDevApiCount match
            // against.
            if (request.getHeader("environment") != null) {
                String environment = request.getHeader("environment");
                accessLog.setSearchText(String.format("%s=%s", "environment", environment));
                logInfo.put("environment", environment);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while logging basic headers.", e);
        }
        // Runs even after an exception, so the entry keeps the headers captured before the failure
        // and its log info is set to a JSON object.
        accessLog.setLogInfo(logInfo);
    }

    /**
     * With no agent-type header, or an agent that is neither mobile nor a Creator agent, the
     * request counts as external. Only that external case maps to Category.API; mobile and
     * internal requests become USER_ACTION.
     */
    private void setCategory(AccessLog accessLog, HttpServletRequest request) {
        AccessLog.SubCategory subCategory;
        String agentType = request.getHeader("agent-type");
        if (agentType != null) {
            if (ApiUtil.isMobileAgent(agentType)) {
                subCategory = AccessLog.SubCategory.MOBILE_API;
            } else if (ApiUtil.isCreatorAgentRequest(request)) {
                subCategory = AccessLog.SubCategory.INTERNAL_API;
            } else {
                subCategory = AccessLog.SubCategory.EXTERNAL_API;
            }
        } else {
            subCategory = AccessLog.SubCategory.EXTERNAL_API;
        }
        accessLog.setSubCategory(subCategory);
        accessLog.setCategory(AccessLog.SubCategory.EXTERNAL_API.equals(subCategory) ? AccessLog.Category.API : AccessLog.Category.USER_ACTION);
    }

    /**
     * Swaps the entry's component name for the metadata link name and sets the component id. If
     * the component type is null, or the lookup fails, the name is left as it was and no id is
     * set.
     */
    private void setComponentDetails(AccessLog accessLog, ZCApplication appMeta) {
        String componentLinkName = null;
        Long componentId = null;
        String viewType = null;
        if (accessLog.getComponentType() == null) {
            return;
        }
        switch (accessLog.getComponentType()) {
            case FORM:
                ZCForm formMeta = null;
                // A FORM name that is not a form is retried as a report name: the report's base
                // form supplies the link name and id, and the report id is added to log info as
                // viewId.
                try {
                    formMeta = appMeta.getForm(accessLog.getComponentName());
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception occurred while fetching formId for componentName : {0}. Trying to fetch as a view's base form.", accessLog.getComponentName());
                    LOGGER.log(Level.SEVERE, "Exception :", e);
                    try {
                        ZCView view = appMeta.getView(accessLog.getComponentName());
                        formMeta = view.getBaseForm();
                        JSONObject logInfo = accessLog.getLogInfo() != null ? accessLog.getLogInfo() : new JSONObject();
                        logInfo.put("viewId", view.getViewId());
                        accessLog.setLogInfo(logInfo);
                    } catch (Exception er) {
                        LOGGER.log(Level.SEVERE, "Exception occurred while fetching viewMeta and it's subsequent base form id for componentName : {0}.", accessLog.getComponentName());
                        LOGGER.log(Level.SEVERE, "Exception :", er);
                    }
                }
                if (formMeta != null) {
                    componentLinkName = formMeta.getLinkName();
                    componentId = formMeta.getFormId();
                }
                break;
            case REPORT:
                ZCView viewMeta = null;
                try {
                    viewMeta = appMeta.getView(accessLog.getComponentName());
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception occurred while fetching viewId for componentName : {0}", accessLog.getComponentName());
                    LOGGER.log(Level.SEVERE, "Exception :", e);
                }
                if (viewMeta != null) {
                    componentLinkName = viewMeta.getLinkName();
                    componentId = viewMeta.getViewId();
                    JSONObject logInfo = accessLog.getLogInfo() != null ? accessLog.getLogInfo() : new JSONObject();
                    logInfo.put("viewType", ViewConstants.getViewDelugeType(viewMeta.getType()));
                }
                break;
            // Component types other than FORM and REPORT are left unchanged.
            default:
                break;
        }
        if (componentLinkName != null) {
            accessLog.setComponentName(componentLinkName);
        }
        if (componentId != null) {
            accessLog.setComponentId(componentId);
        }
    }

    /* (non-Javadoc)
     * @see com.zoho.creator.zcapi.logging.ApiLoggingUtil#fillLogData(javax.servlet.http.HttpServletRequest)
     */
    @Override
    public void fillLogData(HttpServletRequest request) {
        // A null entry means nothing is being logged for this request, so the whole method does
        // nothing.
        AccessLog accessLog = LogContext.getAccessLog();
        if (accessLog != null) {
            // Header logging must come first because it replaces log info. setComponentDetails
            // later adds viewId to that same object, and running it earlier would lose the viewId.
            this.logBasicHeaders(request, accessLog);
            // Category is set in its own try, so a failure there still lets the app and component
            // lookup run.
            try {
                this.setCategory(accessLog, request);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception occurred while setting category in access log.", e);
            }
            if (accessLog.getAppName() != null) {
                String appLinkName = null;
                try {
                    // A request attribute named appLinkName takes precedence over the entry's app
                    // name when looking up the application.
                    appLinkName = (request.getAttribute("appLinkName") != null) ? (String) request.getAttribute("appLinkName") : accessLog.getAppName();
                    ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                    accessLog.setAppId(appMeta.getApplicationId());
                    this.setComponentDetails(accessLog, appMeta);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception occurred while fetching application and component details for appLinkName : {0}.", appLinkName);
                    LOGGER.log(Level.SEVERE, "Exception :", e);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.zoho.creator.zcapi.logging.ApiLoggingUtil#fillErrorLogData(javax.servlet.http.HttpServletRequest, com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes)
     */
    @Override
    public void fillErrorLogData(HttpServletRequest request, APIV2Exception.ApiV2ErrorCodes errorCode) {
        try {
            AccessLog accessLog = LogContext.getAccessLog();
            if (accessLog != null) {
                // A null log info is taken to mean fillLogData has not yet run for this request,
                // so the request details are filled before the error fields.
                if (accessLog.getLogInfo() == null) {
                    this.fillLogData(request);
                }
                // A null error code is recorded as GENERAL_ERR, so the status code, error code and
                // message are always taken from one enum constant.
                APIV2Exception.ApiV2ErrorCodes finalErrorCode = errorCode != null ? errorCode : APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
                accessLog.setStatusCode(finalErrorCode.getStatusCode());
                accessLog.setErrorCode(finalErrorCode.getErrorCode());
                accessLog.setErrorMessage(finalErrorCode.getErrorMessage());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while filling error details in AccessLog POJO.", e);
        }
    }

    /**
     * Builds one access log query and returns its rows. A usage bucket other than PRODUCTION or
     * PREPRODUCTION, including null, an empty or null result, and an LQException all give
     * Optional.empty, so callers cannot tell them apart. Other exceptions from the read are not
     * caught.
     */
    private Optional<JSONArray> getGroupedDevApiCount(LocalDateTime fromDateTime, LocalDateTime toDateTime, boolean isAscending, int count, String groupByField, DataModelConstants.UsageBucket usageBucket) {
        if (!DataModelConstants.UsageBucket.PRODUCTION.equals(usageBucket) && !DataModelConstants.UsageBucket.PREPRODUCTION.equals(usageBucket)) {
            LOGGER.log(Level.SEVERE, "Invalid usage bucket provided for fetching grouped access logs: {0}", usageBucket);
            return Optional.empty();
        }
        // Example with ACTION, PRODUCTION, descending and count 10: the query becomes
        // logtype="accesslog" and category = "2" and subcategory = "1" and action != "Custom API
        // Execution" and (search_text notcontains "environment=stage" and search_text notcontains
        // "environment=development") groupby action sort _count desc limit 10. For app_id the
        // action filter is left empty. The environment clause is parenthesised so that the
        // preproduction "or" does not bind with the earlier "and" terms.
        AccessLogQueryString accessLogQueryString = AccessLogQueryString.builder()
                                                                        .setQueryString(String.format("logtype=\"accesslog\" and category = \"2\" and subcategory = \"1\" %s and (%s) groupby %s sort _count %s limit %s", ACTION.equals(groupByField) ? "and action != \"Custom API Execution\"" : "", DataModelConstants.UsageBucket.PRODUCTION.equals(usageBucket) ? "search_text notcontains \"environment=stage\" and search_text notcontains \"environment=development\"" : "search_text contains \"environment=stage\" or search_text contains \"environment=development\"", groupByField, isAscending ? "asc" : "desc", count))
                                                                        .setFromDateTime(fromDateTime)
                                                                        .setToDateTime(toDateTime)
                                                                        .build();
        AccessLogApi accessLogApi = new AccessLogApiImpl();
        try {
            JSONArray result = accessLogApi.read(accessLogQueryString);
            if (result != null && !result.isEmpty()) {
                return Optional.of(result);
            }
        } catch (LQException e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while fetching grouped access logs.", e);
        }
        return Optional.empty();
    }

    /* (non-Javadoc)
     * @see com.zoho.creator.zcapi.logging.ApiLoggingUtil#getDevApiCountByApp(java.time.LocalDateTime, java.time.LocalDateTime, boolean, int, com.adventnet.appcreator.util.DataModelConstants.UsageBucket)
     */
    @Override
    public Optional<JSONArray> getDevApiCountByApp(LocalDateTime fromDateTime, LocalDateTime toDateTime, boolean isAscending, int count, DataModelConstants.UsageBucket usageBucket) {
        // Groups by app_id with no action filter.
        return getGroupedDevApiCount(fromDateTime, toDateTime, isAscending, count, APP_ID, usageBucket);
    }

    /* (non-Javadoc)
     * @see com.zoho.creator.zcapi.logging.ApiLoggingUtil#getDevApiCountByAction(java.time.LocalDateTime, java.time.LocalDateTime, boolean, int, com.adventnet.appcreator.util.DataModelConstants.UsageBucket)
     */
    @Override
    public Optional<JSONArray> getDevApiCountByAction(LocalDateTime fromDateTime, LocalDateTime toDateTime, boolean isAscending, int count, DataModelConstants.UsageBucket usageBucket) {
        // Groups by action and excludes rows whose action is "Custom API Execution".
        return getGroupedDevApiCount(fromDateTime, toDateTime, isAscending, count, ACTION, usageBucket);
    }
}
