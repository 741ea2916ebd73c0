/*
 * Runs bulk reads of a report as jobs. add schedules a read job, get reports that job's status
 * and, once it is finished, its result details, and downloadScheduleJobResult streams the finished
 * data. Each of these three paths first rejects unsupported reports. Each then resolves the
 * application and view from the request's link names and hands ExportUtil a JSON config carrying
 * the user and view ids. Numeric codes from ExportUtil become APIV2Exception error codes, and the
 * JSON replies built here share one shape: code 3000 plus a details object with id, operation and
 * status.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.filegenerator.FileConstants;
import com.zoho.creator.live.export.ExportUtil;
import com.zoho.creator.live.report.ReportValidator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import javax.servlet.ServletInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BulkActionApi extends ApiExecutor {

    @Override
    public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
        return scheduleJobForBulkFetch();
    }
    
    @Override
    public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
        return checkScheduleJobStatus();
    }
    
    @Override
    public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
        return null;
    }
    
    /**
     * Builds a bulk-read config from the request body and schedules it. A non-empty record_cursor
     * continues an earlier read, and every other query key is then ignored. Otherwise max_records,
     * a non-empty criteria and fields start a fresh read. Example:
     * {"query":{"max_records":200,"fields":["Name"]}} yields {maxRecords:200, fields:["Name"]}
     * before the ids are added.
     */
    private JSONObject scheduleJobForBulkFetch() throws Exception {
        throwExceptionForUnsuppportedReports();
        ServletInputStream is = request.getInputStream();
        JSONObject queryJSON = null;
        // The body is read straight from the servlet stream, not through the request parser. A
        // missing or malformed body is logged and treated as an empty query, so a fresh read is
        // configured with no max records, criteria or fields.
        try {
           queryJSON = new JSONObject(new JSONTokener(is));
        } catch(Exception ex) {
            logger.severe("Error occured while parsing body as json");
            queryJSON = new JSONObject();
        }
        // Options are accepted either wrapped in a query object or at the top level of the body.
        queryJSON = queryJSON.has("query") ? queryJSON.getJSONObject("query") : queryJSON;
        String recordCursor = queryJSON.has("record_cursor") ? queryJSON.getString("record_cursor") : null;
        JSONObject bulkReadConfig = new JSONObject();
        
        // An empty cursor string counts as absent and falls through to a fresh read.
        if(recordCursor != null && !"".equals(recordCursor)) {
            bulkReadConfig.put("recordCursor", recordCursor);
        } else {
            String criteria = queryJSON.has("criteria") ? queryJSON.getString("criteria") : null;
            JSONArray fieldsArray = queryJSON.has("fields") ? queryJSON.getJSONArray("fields") : null;
            if(queryJSON.has("max_records")) {
                bulkReadConfig.put("maxRecords", queryJSON.getInt("max_records"));
            }
            if(criteria != null && !"".equals(criteria)) {
                bulkReadConfig.put("criteria", criteria);
            }
            if(fieldsArray != null) {
                bulkReadConfig.put("fields", fieldsArray);
            }
        }
        
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        ZCView view = app.getView(getViewLinkName());
        
        // Ids are stored as strings by appending an empty string, the same way the status and
        // download paths build their configs.
        bulkReadConfig.put("userId", getLoginUserId() + "");
        bulkReadConfig.put("viewId", view.getViewId() + "");

        // Validation runs before scheduling, so a bad limit or cursor fails without creating a
        // job. A code not matched below counts as valid.
        int validationCode = ExportUtil.validateBulkReadRequest(bulkReadConfig);
        if(validationCode == FileConstants.BulkReadFileConstants.ResponseCodes.INVALID_MAXRECORDS.getCode()) {
           throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_MAX_RECORDS);
        } else if(validationCode == FileConstants.BulkReadFileConstants.ResponseCodes.RECORDCURSOR_EXPIRED.getCode()) {
           throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RECORD_CURSOR_EXPIRED);
        } else if(validationCode == FileConstants.BulkReadFileConstants.ResponseCodes.INVALID_RECORDCURSOR.getCode() || validationCode == FileConstants.BulkReadFileConstants.ResponseCodes.CURSOR_ERROR.getCode()) {
           throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_RECORD_CURSOR);
        }
            
        JSONObject scheduleObj = ExportUtil.createBulkReadSchedule(bulkReadConfig);

        JSONObject responseObj = new JSONObject();
        JSONObject jobDetails = new JSONObject();
        // The job id is returned as a string, matching the string jobId that the status and
        // download paths read from the request attribute.
        jobDetails.put("id", scheduleObj.get("jobId") + "");
        jobDetails.put("created_time", scheduleObj.get("createdTime"));
        jobDetails.put("operation", "read");
        jobDetails.put("created_by", getBaseContext().getLoginUserName());
        // A new job reports the status that Status.getStatus maps from 1, without asking
        // ExportUtil for its current state.
        jobDetails.put("status", FileConstants.BulkReadFileConstants.Status.getStatus(1));        
        responseObj.put("code", 3000);
        responseObj.put("details", jobDetails);
        
        return responseObj;
    }
    
    /**
     * Looks up the job named by the jobId request attribute, scoped to the current user and view,
     * and reports its status. Error codes for an unknown job, a job from another report or a job
     * the user may not see become exceptions. Any other errorCode value falls through, and the
     * remaining fields are read as usual.
     */
    private JSONObject checkScheduleJobStatus() throws Exception {
        throwExceptionForUnsuppportedReports();
        JSONObject responseObj = new JSONObject();
        JSONObject jobDetails = new JSONObject();
        String jobId = (String) request.getAttribute("jobId");

        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        ZCView view = app.getView(getViewLinkName());
        
        JSONObject jobConfig = new JSONObject();
        jobConfig.put("jobId", jobId);
        jobConfig.put("userId", getLoginUserId() + "");
        jobConfig.put("viewId", view.getViewId() + "");
        
        JSONObject scheduleObj = ExportUtil.getBulkReadJobStatus(jobConfig);

        if (scheduleObj.has("errorCode")) {
            int errorCode = scheduleObj.getInt("errorCode");
            if (errorCode == FileConstants.BulkReadFileConstants.ResponseCodes.INVALID_JOB.getCode()) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_JOB_ID, jobId);
            } else if (errorCode == FileConstants.BulkReadFileConstants.ResponseCodes.JOB_REPORT_MISMATCH.getCode()) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_REPORT_MISMATCH, getViewLinkName());
            } else if (errorCode == FileConstants.BulkReadFileConstants.ResponseCodes.JOB_PERMISSION_DENIED.getCode()) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_PERMISSION_DENIED);
            }
        }
        
        jobDetails.put("id", jobId);
        jobDetails.put("operation", "read");
        jobDetails.put("created_time", scheduleObj.get("createdTime"));
        jobDetails.put("created_by", getBaseContext().getLoginUserName());
        int jobStatus = (Integer) scheduleObj.get("status");
        jobDetails.put("status", FileConstants.BulkReadFileConstants.Status.getStatus(jobStatus));
        
        // Result details appear only for completed jobs. A recordCursor in the status means more
        // records remain, and the client can pass it back to add as record_cursor to read the next
        // batch.
        if(ReportValidator.isJobCompleted(jobStatus)) {
            JSONObject result = new JSONObject();
            boolean hasMoreRecords = scheduleObj.has("recordCursor");
            if(hasMoreRecords) {
                result.put("record_cursor", scheduleObj.get("recordCursor"));
            }
            result.put("count", scheduleObj.get("recordCount"));
            
            // Example: shared-by name owner, app crm, report All_Leads and job 42 give
            // /api/bulk/v2/owner/crm/report/All_Leads/read/42/result.
            String jobDownloadUrl = "/api/bulk/v2/" + getBaseContext().getSharedByDisp() + "/" + getAppLinkName() + "/report/" + getViewLinkName() + "/read/" + jobId + "/result";
            result.put("download_url", jobDownloadUrl);
            jobDetails.put("result", result);
        }
        
        responseObj.put("code", 3000);
        responseObj.put("details", jobDetails);
        return responseObj;
    }
    
    /**
     * Passes the servlet response to ExportUtil.downloadBulkReadData, whose single int result is
     * checked first against error codes and then as a job status. For a completed job the method
     * returns at once and writes nothing more. Otherwise it writes a short JSON reply with the
     * job's current status and no result.
     */
    public void downloadScheduleJobResult() throws Exception {
        throwExceptionForUnsuppportedReports();
        String jobId = (String) request.getAttribute("jobId");

        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        ZCView view = app.getView(getViewLinkName());
        
        JSONObject jobConfig = new JSONObject();
        jobConfig.put("jobId", jobId);
        jobConfig.put("userId", getLoginUserId() + "");
        jobConfig.put("viewId", view.getViewId() + "");
        
        int jobStatus = ExportUtil.downloadBulkReadData(jobConfig, response);
        if (jobStatus == FileConstants.BulkReadFileConstants.ResponseCodes.INVALID_JOB.getCode()) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_JOB_ID, jobId);
        } else if (jobStatus == FileConstants.BulkReadFileConstants.ResponseCodes.JOB_REPORT_MISMATCH.getCode()) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_REPORT_MISMATCH, getViewLinkName());
        } else if (jobStatus == FileConstants.BulkReadFileConstants.ResponseCodes.JOB_PERMISSION_DENIED.getCode()) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_PERMISSION_DENIED);
        } else if(jobStatus == FileConstants.BulkReadFileConstants.ResponseCodes.JOB_EXPIRED.getCode()) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_EXPIRED);
        }
        if(ReportValidator.isJobCompleted(jobStatus)) {
            return;
        }

        JSONObject responseObj = new JSONObject();
        JSONObject jobDetails = new JSONObject();
        
        jobDetails.put("id", jobId);
        jobDetails.put("operation", "read");
        jobDetails.put("status", FileConstants.BulkReadFileConstants.Status.getStatus(jobStatus));
        responseObj.put("code", 3000);
        responseObj.put("details", jobDetails);

        writeToStream(responseObj);
    }
    
    /**
     * Throws BULK_API_NOT_SUPPORTED_FOR_REPORTS for reports the bulk paths cannot serve. Each of
     * the three bulk paths calls it first, before any config is built.
     */
    private void throwExceptionForUnsuppportedReports() throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        // Page component type 5 and reports on third-party forms are not supported
        if (app.getPageComponentType(getViewLinkName()) == 5 || app.getView(getViewLinkName()).getBaseForm().isThirdpartyForm()) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BULK_API_NOT_SUPPORTED_FOR_REPORTS);
        }
    }
}
