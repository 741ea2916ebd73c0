/*
 * Serves the data behind a log viewing page as JSON, for two log types: access logs and app logs.
 * Struts injects the request and response through withServletRequest and withServletResponse, and
 * both handlers need them before they run. getLogs only checks a feature flag and returns
 * "success". getAccessLogs and getAppLogs each read the paging, time window, access_log_id and
 * "filter_"-prefixed parameters, build a criteria string, and read one page from
 * LogViewManagerImpl. They then rewrite every row into display form in place, drop keys that are
 * not listed columns, and print the rows with the column metadata and paging flags.
 */
package com.zoho.creator.home.action.logcentral;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.logs.WorkflowInvokerDetails;
import com.zoho.creator.logs.filters.AccessLogFilter;
import com.zoho.creator.logs.filters.AppLogFilter;
import com.zoho.creator.logs.filters.FilterCriterion;
import com.zoho.creator.logs.filters.LogFilterCriteriaBuilder;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zlquery.api.LogViewManager;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.creator.zlquery.entity.applog.Status;
import com.zoho.creator.zlquery.entity.logview.LogViewFilter;
import com.zoho.creator.zlquery.entity.logview.LogViewResult;
import com.zoho.creator.zlquery.internal.logview.LogViewManagerImpl;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

public class LogCentral extends ActionSupport  implements ServletRequestAware, ServletResponseAware {

    /**
     * One logger shared by all instances. Read failures and per-row lookup failures are logged
     * here and never reach the client.
     */
    private static Logger logger = Logger.getLogger(LogCentral.class.getName());

    /**
     * Holds the request injected by withServletRequest. Both JSON handlers read all their input
     * from it, so it must be set before either one is called.
     */
    protected HttpServletRequest request;
    protected HttpServletResponse response;

    /**
     * Called through ServletRequestAware before the action method runs, so the handlers can read
     * the request.
     */
    public void withServletRequest(HttpServletRequest httpServletRequest) {
        this.request = httpServletRequest;
    }

    /**
     * Called through ServletResponseAware. The handlers write their JSON straight into this
     * response instead of returning a result name.
     */
    public void withServletResponse(HttpServletResponse httpServletResponse) {
        this.response = httpServletResponse;
    }

    /**
     * Throws UnsupportedOperationException instead of returning a result when the flagged feature
     * is off. Otherwise it returns "success" and does no other work.
     */
    public String getLogs(){
        if(!FeatureUtil.isFeatureEnabled(630)){
            throw new UnsupportedOperationException("Access denied");
        }

        return "success";
    }

    /**
     * Always answers with the access log JSON shape, even when the query fails, because read
     * errors are swallowed below. Only a bad page number or a failing filter parse ends the call
     * with an exception.
     */
    public void getAccessLogs() throws Exception {
        Map<String, String[]> params = request.getParameterMap();
        Integer pageNo = 1;
        if(request.getParameter("page")!=null) {
            // Integer.valueOf is outside any try block, so a non-numeric page value throws
            // NumberFormatException out of the handler.
            pageNo = Integer.valueOf(request.getParameter("page"));
        }
        String startTime = request.getParameter("start_time");
        String endTime = request.getParameter("end_time");
    
        LocalDateTime startDateTime = null;
        LocalDateTime endDateTime = null;
    
        // The pattern requires seconds, so a value from a minute-precision input has to be padded
        // before parsing.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    
        try {
            if (startTime != null && !startTime.isEmpty()) {
                // The regex matches only values that already end in ":mm:ss". A value ending in
                // "T10:30" fails it and becomes "T10:30:00".
                if (!startTime.matches(".*:\\d{2}:\\d{2}$")) {
                    startTime = startTime + ":00";
                }
                startDateTime = LocalDateTime.parse(startTime, formatter);
            }
            if (endTime != null && !endTime.isEmpty()) {
                if (!endTime.matches(".*:\\d{2}:\\d{2}$")) {
                    endTime = endTime + ":00";
                }
                endDateTime = LocalDateTime.parse(endTime, formatter);
            }
    
            // If endDate or startDate is not provided, set startDate to DEFAULT_LOG_DISPLAY_SPAN days ago and endDate to now
            if (endTime == null || endTime.isEmpty() || startTime == null || startTime.isEmpty()) {
                startDateTime = LocalDateTime.now().minusDays(LogsUtil.DEFAULT_LOG_DISPLAY_SPAN);
                endDateTime = LocalDateTime.now();
            }
        } catch (Exception e) {
            // If any exception occurs, set startDate to DEFAULT_LOG_DISPLAY_SPAN days ago and endDate to now
            startDateTime = LocalDateTime.now().minusDays(LogsUtil.DEFAULT_LOG_DISPLAY_SPAN);
            endDateTime = LocalDateTime.now();
        }

        // A non-null access_log_id takes precedence over every filter_ parameter, and those
        // parameters are not even parsed. An empty id still takes this branch.
        String accessLogId = request.getParameter("access_log_id");
        String critString = "";
        if(accessLogId!=null){
            //Just query the exact record for this ID; quotes and backslashes are stripped so the value cannot leave the literal
            critString = String.format(" and access_log_id = '%s'", accessLogId.replaceAll("[\"'\\\\]", ""));
        } else {
            // Build Filter Criteria
            AccessLogFilter filter = parseAccessFilter(params);

            // The builder gets the populated filter bean and also the raw parameter map, so it can
            // read values that are not bean properties.
            List<FilterCriterion> criteria = LogFilterCriteriaBuilder.buildAccessLogCriteria(filter, params);
            critString = LogFilterCriteriaBuilder.buildQueryString(criteria);
        }
        // These defaults are what the client gets when the read throws: an empty rows array and a
        // total of zero, with the error only logged.
        JSONArray rows = new JSONArray();
        Integer totalMatchingRecordCount = 0;
        try{
            LogViewManager logViewManager = new LogViewManagerImpl();

            // The time window goes into the filter alongside the criteria string. Only one page of
            // DEFAULT_PAGE_SIZE records is asked for.
            LogViewFilter logViewFilter = new LogViewFilter(critString, startDateTime, endDateTime);
            logViewFilter.setPageNumber(pageNo);
            logViewFilter.setPageSize(LogsUtil.DEFAULT_PAGE_SIZE);

            // The string "accesslog" picks which log store is read. getAppLogs passes "applog" in
            // the same way.
            LogViewResult resultSet = logViewManager.read("accesslog", logViewFilter);

            rows = resultSet.getLogRecords();
            totalMatchingRecordCount = resultSet.getTotalMatchingRecordCount();
        } catch(Exception e) {
            logger.log(Level.SEVERE,"Error in fetching Access Logs ", e);
        }

        //Process the access logs
        processAccessLog(rows);

        // The same column list supplies the output key order and the whitelist that
        // processAccessLog used to prune each row.
        JSONArray keys = LogsUtil.getAccessLogColumns();
        JSONObject keyVsHeaders = LogsUtil.getAccessLogKeyVsDisplayNameMap();
         // Create a JSON object to hold the response data
        JSONObject data = new JSONObject();
        data.put("keyVsHeaders", keyVsHeaders);
        data.put("keys", keys);
        data.put("rows", rows);
        // Rounds up so a partial last page counts. With a page size of 20, 45 matches give 3
        // pages, and hasNextPage is true on pages 1 and 2 and false on page 3. With zero matches
        // totalPages is 0, so hasNextPage is false.
        int totalPages = (int) Math.ceil((double) totalMatchingRecordCount / LogsUtil.DEFAULT_PAGE_SIZE);
        data.put("hasNextPage", pageNo<totalPages);
        data.put("totalRecordCount", totalMatchingRecordCount);

        // The content type and charset are set before getWriter, because the Servlet API fixes the
        // writer's encoding when the writer is obtained.
        response.setContentType("application/json; charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.print(data);
    }

    /**
     * Converts the raw access log rows into their display form and drops every key
     * that is not one of the access log columns.
     */
    private void processAccessLog(JSONArray rows){
        // Rewrites each row in place, so the caller's array is the output. Every conversion runs
        // before the pruning at the end of the loop body.
        for(int i=0;i<rows.length();i++){
            JSONObject row = rows.getJSONObject(i);

            // A present zuid is replaced by the user's email. If that lookup throws, the raw zuid
            // stays. A missing or JSON-null zuid becomes "System".
            if(row.has("zuid") && !row.isNull("zuid")){
                Object zuidValue = row.get("zuid"); // Get the Object value of the key
                try{
                    String screenName = AppCreatorUtil.getEmailFromUserName(zuidValue.toString());
                    row.put("zuid", screenName); // Replace the value of key
                } catch(Exception e){
                    logger.log(Level.SEVERE, "Error while getting Email Id from zuid",zuidValue );
                    logger.log(Level.SEVERE,"Error trace :", e);
                }
                
            } else{
                row.put("zuid", "System");
            }

            // Rebuilds log_info keyed by display name, in the order of the LogInfoKeyMapping
            // constants. Keys with no mapping are dropped.
            if(row.has("log_info") && !row.isNull("log_info")){
                JSONObject logInfo = (JSONObject) row.get("log_info");

                JSONObject modifiedLogInfo = new JSONObject();
                if (logInfo != null) {
                    for(LogsUtil.LogInfoKeyMapping mapping : LogsUtil.LogInfoKeyMapping.values()){
                        if(logInfo.has(mapping.getKey())){
                            modifiedLogInfo.put(mapping.getDisplayName(), logInfo.get(mapping.getKey()));
                        }
                    }
                    row.put("log_info", modifiedLogInfo);
                }
            }

            // Lifts component_name and app_name out of the nested details object into top-level
            // fields. A details value that is not a JSON object is left alone.
            if(row.has("details") && !row.isNull("details")){
                Object detailsObj = row.get("details");

                if(detailsObj instanceof JSONObject){
                    JSONObject details = (JSONObject) detailsObj;

                    if(details.has("component_name") && !details.isNull("component_name")){
                        row.put("component_name", details.get("component_name"));
                    }

                    if(details.has("app_name") && !details.isNull("app_name")){
                        row.put("app_name", details.get("app_name"));
                    }
                }
            }

            // The row holds the category as an AccessLog.Category enum object, and it is replaced
            // here with that constant's display name.
            if(row.has("category") && !row.isNull("category")){
                AccessLog.Category category = (AccessLog.Category) row.get("category");
                row.put("category", category==null ? "Web" : category.getName());
            }

            if(row.has("component_type") && !row.isNull("component_type")){
                AccessLog.ComponentType componentType = (AccessLog.ComponentType) row.get("component_type");
                row.put("component_type", componentType.getName());
            }

            // Only numeric timestamps are reformatted. Any other type is passed through unchanged.
            if(row.has("_zl_timestamp") && !row.isNull("_zl_timestamp")){
                Object startTimeValue = row.get("_zl_timestamp");
                if(startTimeValue instanceof Number){
                    long millis = ((Number)startTimeValue).longValue();
                    String formattedTime = formatMillisToDateTime(millis);
                    row.put("_zl_timestamp", formattedTime);
                }
            }

            // Create a Set for efficient key membership check
            JSONArray allowedKeysArray = LogsUtil.getAccessLogColumns();
            Set<String> allowedKeys = new HashSet<>();
            for (int index = 0; index < allowedKeysArray.length(); index++) {
                allowedKeys.add(allowedKeysArray.getString(index));
            }

            // Starts from all of the row's keys and subtracts the allowed columns. What remains is
            // deleted, including nested sources like details once their fields have been lifted.
            Set<String> keysToRemove = new HashSet<>(row.keySet());
            keysToRemove.removeAll(allowedKeys);

            for(String key : keysToRemove){
                row.remove(key);
            }
        }
    }

    /**
     * Reads the epoch millis as an instant and shows it as wall-clock time in the account's time
     * zone from CommonUtil. The result looks like "dd-MM-yyyy HH:mm:ss".
     */
    private String formatMillisToDateTime(long millis){
        LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.of(CommonUtil.getAccountTimeZone()));

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy' 'HH:mm:ss");

        return formatter.format(dateTime);
    }

    /**
     * BeanUtils.populate copies each stripped parameter onto the bean property of the same name
     * and converts the string to that property's type. A failing conversion or setter surfaces as
     * the declared exceptions.
     */
    private AccessLogFilter parseAccessFilter(Map<String, String[]> params) throws IllegalAccessException, InvocationTargetException{
        AccessLogFilter filter = new AccessLogFilter();
        BeanUtils.populate(filter, transformParameterMap(params));
        return filter;
    }

    /**
     * This method will convert a Map<String, String[]> into a Map<String, String> and stripping the "filter_" prefix in the key and ignoring any other keys apart from the "filter_" prefixed keys
     */
    private Map<String,String> transformParameterMap(Map<String, String[]> params) {
        Map<String, String> transformed = new HashMap<>();

        for (Map.Entry<String, String[]> entry : params.entrySet()) {
            String key = entry.getKey();
            String[] value = entry.getValue();

            // Only the first value of a repeated parameter is used. A parameter whose first value
            // is empty is skipped, so it never sets a bean property.
            if (key.startsWith("filter_")
                    && value != null
                    && value.length > 0
                    && !value[0].isEmpty()) {

                // 7 is the length of "filter_", so "filter_status" becomes "status".
                String strippedKey = key.substring(7);
                transformed.put(strippedKey, value[0]);
            }
        }

        return transformed;
    }

    /**
     * Follows the same flow as getAccessLogs but reads "applog". The page size depends on whether
     * a page was requested, and rows for a single access_log_id come back sorted.
     */
    public void getAppLogs() throws Exception{       
        Map<String, String[]> params = request.getParameterMap();
        Integer pageNo ;
        Integer pageSize;
        
        // With an explicit page the result is paged at DEFAULT_PAGE_SIZE. Without one it returns
        // the first page at MAX_PAGE_SIZE, so one response can hold up to MAX_PAGE_SIZE rows.
        if (request.getParameter("page") != null) {
            pageNo = Integer.valueOf(request.getParameter("page"));
            pageSize = LogsUtil.DEFAULT_PAGE_SIZE;
        } else {
            pageNo = 1;
            pageSize = LogsUtil.MAX_PAGE_SIZE;
        }
        
        String startTime = request.getParameter("start_time");
        String endTime = request.getParameter("end_time");
    
        LocalDateTime startDateTime = null;
        LocalDateTime endDateTime = null;
    
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    
        try {
            if (startTime != null && !startTime.isEmpty()) {
                if (!startTime.matches(".*:\\d{2}:\\d{2}$")) {
                    startTime = startTime + ":00";
                }
                startDateTime = LocalDateTime.parse(startTime, formatter);
            }
            if (endTime != null && !endTime.isEmpty()) {
                if (!endTime.matches(".*:\\d{2}:\\d{2}$")) {
                    endTime = endTime + ":00";
                }
                endDateTime = LocalDateTime.parse(endTime, formatter);
            }
    
            // If endDate or startDate is not provided, set startDate to 5 days ago and endDate to now
            if (endTime == null || endTime.isEmpty() || startTime == null || startTime.isEmpty()) {
                // The default window here is a fixed five days. It is not
                // DEFAULT_LOG_DISPLAY_SPAN, which the access log handler uses.
                startDateTime = LocalDateTime.now().minusDays(5L);
                endDateTime = LocalDateTime.now();
            }
        } catch (Exception e) {
            // If any exception occurs, set startDate to 5 days ago and endDate to now
            startDateTime = LocalDateTime.now().minusDays(5L);
            endDateTime = LocalDateTime.now();
        }

        String critString = "";

        String accessLogId = request.getParameter("access_log_id");
        // Unlike the access log criterion, this one wraps the id in double quotes and appends
        // "sort start_time asc". The app log entries of one access then come back in start-time
        // order.
        if(accessLogId != null){
            // Quotes and backslashes are stripped so the value cannot leave the literal
            critString = String.format(" and access_log_id = \"%s\" sort %s %s",
                    accessLogId.replaceAll("[\"'\\\\]", ""), "start_time", "asc");
        } else {
            AppLogFilter filter = parseAppFilter(params);

            List<FilterCriterion> criteria = LogFilterCriteriaBuilder.buildAppLogCriteria(filter, params);
            critString = LogFilterCriteriaBuilder.buildQueryString(criteria);
        }

        // If the read fails, the client still gets an empty page with totalRecordCount 0.
        Integer totalMatchingRecordCount = 0;
        JSONArray rows = new JSONArray();
        try{
            LogViewManager logViewManager = new LogViewManagerImpl();

            LogViewFilter logViewFilter = new LogViewFilter(critString, startDateTime, endDateTime);
            logViewFilter.setPageNumber(pageNo);
            logViewFilter.setPageSize(pageSize);

            LogViewResult resultSet = logViewManager.read("applog", logViewFilter);
            totalMatchingRecordCount = resultSet.getTotalMatchingRecordCount();
            rows = resultSet.getLogRecords();
        } catch(Exception e) {
            logger.log(Level.SEVERE,"Error in getting App Logs ", e);
        }

        //Process Logs
        processAppLogs(rows);

        JSONArray keys = LogsUtil.getAppLogColumns();
        JSONObject keyVsHeaders = LogsUtil.getAppLogKeyVsMaps();
        JSONObject data = new JSONObject();
        data.put("keyVsHeaders", keyVsHeaders);
        data.put("keys", keys);
        data.put("rows", rows);
        // Divides by the page size chosen above. Without a page parameter, hasNextPage is true
        // only when more than MAX_PAGE_SIZE records match.
        int totalPages = (int) Math.ceil((double) totalMatchingRecordCount / pageSize);
        data.put("hasNextPage", pageNo<totalPages);
        data.put("totalRecordCount", totalMatchingRecordCount);

        response.setContentType("application/json; charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.print(data);
    }

    private AppLogFilter parseAppFilter(Map<String, String[]> params) throws IllegalAccessException, InvocationTargetException{
        AppLogFilter filter = new AppLogFilter();
        BeanUtils.populate(filter, transformParameterMap(params));
        return filter;
    }

    /**
     * Returns at once for a null or empty array. Entries that are not JSON objects are skipped
     * rather than failing the loop.
     */
    private void processAppLogs(JSONArray rows) throws Exception {
        if(rows == null || rows.isEmpty()) {
            return;
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if(row == null){
                continue;
            }
            // Process workflow invoker ID and details
            if (row.has("workflow_invoker_id") && !row.isNull("workflow_invoker_id")) {
                String workflowInvokerId = (String) row.get("workflow_invoker_id");
                // The invoker id string is parsed into a type and a component id, and only the
                // type drives the switch below.
                WorkflowInvokerDetails invokerDetails = AppWorkflowLogUtil.parseWorkflowInvokerId(workflowInvokerId);

                // Add additional info based on the parsed type
                switch (invokerDetails.getInvokerType()) {
                    case RECORD:
                        row.put("additional_info", AppWorkflowLogUtil.WorkflowInvokerType.RECORD.getDisplayName()
                                + ": " + invokerDetails.getInvokerCompId());
                        // a transition name in the details takes precedence over the record info
                    case TRANSITION:
                        if (row.has("details")) {
                            JSONObject details = row.optJSONObject("details");
                            if (details != null && details.has("transition_name")
                                    && details.get("transition_name") != null) {
                                row.put("additional_info", AppWorkflowLogUtil.WorkflowInvokerType.TRANSITION.getDisplayName()
                                        + ": " + details.get("transition_name"));
                            }
                        }
                        break;

                    default:
                        break;
                }
            }

            // Process details object
            if (row.has("details")) {
                // optJSONObject yields null when details is not an object, and then nothing is
                // lifted. optString turns a JSON null into "-", and these values overwrite any
                // top-level fields of the same name.
                JSONObject details = row.optJSONObject("details");
                if (details != null) {
                    if (details.has("component_type")) {
                        row.put("component_type", details.optString("component_type", "-"));
                    }
                    if (details.has("app_name")) {
                        row.put("app_name", details.optString("app_name", "-"));
                    }

                    if (details.has("workflow_name")) {
                        row.put("workflow_name", details.optString("workflow_name", "-"));
                    }
                    if (details.has("component_name")) {
                        row.put("component_name", details.optString("component_name", "-"));
                    }
                }                
            }    
            
            //Process 'category' enum field
            AppLog.Category category = null;
            // The category enum is replaced with its display name.
            if (row.has("category") && !row.isNull("category")) {
                category = (AppLog.Category) row.get("category");
                row.put("category", category.getName());
            }

            //Process 'record_type' enum field
            if (row.has("record_type") && !row.isNull("record_type")) {
                AppLog.RecordType recordType = (AppLog.RecordType) row.get("record_type");
                row.put("record_type", recordType.getName());
                
                // Only TASK records with a workflow_id get their parent details looked up. Because
                // this runs after the details lifting, values found by the lookup overwrite those
                // lifted fields.
                if(recordType.equals(AppLog.RecordType.TASK)){
                    if(row.has("workflow_id"))
                        fillWorkflowDetails(row, (Long) row.get("workflow_id"));
                }                            
            }

            //Process 'action' enum field
            if (row.has("action") && !row.isNull("action")) {
                AppLog.Action action = (AppLog.Action) row.get("action");
                row.put("action", action.getName());
            }

            //Process 'status_code' enum field
            if (row.has("status_code") && !row.isNull("status_code")) {
                // The numeric status code is mapped through Status.getStatus to a named status,
                // and that name replaces the number.
                Integer statusCode = (Integer) row.get("status_code");
                row.put("status_code", Status.getStatus(statusCode).getName());
            }

            //Process startTime to formated DateTime value
            if(row.has("_zl_timestamp") && !row.isNull("_zl_timestamp")){
                Object startTimeValue = row.get("_zl_timestamp");
                if(startTimeValue instanceof Number){
                    long millis = ((Number)startTimeValue).longValue();
                    String formattedTime = formatMillisToDateTime(millis);
                    row.put("_zl_timestamp", formattedTime);
                }
            }

            // Create a Set for efficient key membership check
            JSONArray allowedKeysArray = LogsUtil.getAppLogColumns();
            Set<String> allowedKeys = new HashSet<>();
            for (int index = 0; index < allowedKeysArray.length(); index++) {
                allowedKeys.add(allowedKeysArray.getString(index));
            }

            // This pruning mirrors the access log version but uses the app log columns. It also
            // runs last, so fields lifted or filled above survive only if they are listed columns.
            Set<String> keysToRemove = new HashSet<>(row.keySet());
            keysToRemove.removeAll(allowedKeys);

            for(String key : keysToRemove){
                row.remove(key);
            }
        }
    }

    /**
     * Checks whether the workflow is an app, blueprint or approval workflow, in that order, and
     * the first match decides which metadata fills the row. Any exception is logged and swallowed,
     * so the row keeps the values it already had.
     */
    private void fillWorkflowDetails(JSONObject row, Long workflowId) throws Exception{
        try{
            if(AppWorkflowLogUtil.isAppWorkflow(workflowId)){
                ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
                // Custom-event workflows get only workflow_name and app_name. For them
                // component_type and component_name keep whatever was lifted from details.
                if(!workflow.isCustomEvent()){
                    row.put("component_type", "Form");
                    row.put("component_name", workflow.getForm().getLinkName());
                }
                row.put("workflow_name", workflow.getLinkName());
                row.put("app_name", workflow.getApplication().getApplicationLinkName());
            } else if(AppWorkflowLogUtil.isBlueprintWorkflow(workflowId)){
                BlueprintMeta blueprintMeta = MetaManagerBeanImpl.getInstance().getBlueprintMeta(workflowId);
                // When the blueprint meta or its blueprint is null, nothing is written and the row
                // is left unchanged.
                if(blueprintMeta != null && blueprintMeta.getBlueprint() != null) {
                    row.put("workflow_name", blueprintMeta.getBlueprint().getLinkName());
                    row.put("component_type", "Form");

                    Blueprint blueprint = blueprintMeta.getBlueprint();

                    // The form is found through the blueprint's form id. Its link name becomes
                    // component_name, and its application's link name becomes app_name.
                    ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(blueprint.getFormId());
                    row.put("component_name", form.getFormLinkName());
                    row.put("app_name", form.getApplication().getApplicationLinkName());
                }
            } else if(AppWorkflowLogUtil.isApprovalWorkflow(workflowId)){
                ZCApproval approval = MetaManagerBeanImpl.getInstance().getApproval(workflowId);
                // The approval fields are written only when the approval has an approval entity.
                // app_name comes from the approval's form's application.
                if(approval != null && approval.getApprovalEntity() != null){
                    row.put("workflow_name", approval.getApprovalLinkName());
                    row.put("component_type", "Form");
                    row.put("component_name", approval.getFormLinkName());
                    row.put("app_name", approval.getForm().getApplication().getApplicationLinkName());
                }
            }
        } catch(Exception e){
            logger.log(Level.SEVERE, "Error while filling the parent component details of the task log", e);
        }
    }
}
