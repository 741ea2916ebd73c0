/*
 * Runs bulk-read jobs against a single report of an application, taking the app and report from
 * the request context. A POST reaches add, which checks the report is supported, builds a job
 * config from the JSON body and schedules the job through ExportUtil. A GET reaches get, which
 * reports the job's status and, once the job is complete, a result block.
 * downloadScheduleJobResult serves the finished data. All three flows run the same report-support
 * check first and read the request, response and user details supplied by ApiExecutor. update,
 * delete, options and head return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.filegenerator.FileConstants.BulkReadFileConstants.ResponseCodes;
import com.zoho.creator.filegenerator.FileConstants.BulkReadFileConstants.Status;
import com.zoho.creator.live.export.ExportUtil;
import com.zoho.creator.live.report.ReportValidator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import javax.servlet.ServletInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BulkActionApi extends ApiExecutor{

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception{
		return scheduleJobForBulkFetch();
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception{
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception{
		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception{
		return checkScheduleJobStatus();
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception{
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception{
		return null;
	}
	
	private JSONObject scheduleJobForBulkFetch() throws Exception{
		// The support check runs before the body is read, so an unsupported report is rejected
		// without parsing any input.
		throwExceptionForUnsuppportedReports();
		ServletInputStream is = request.getInputStream();
		JSONObject queryJSON = null;
		try {
			queryJSON = new JSONObject(new JSONTokener(is));
		} catch (Exception ex) {
			logger.severe("Error occured while parsing body as json");
			queryJSON = new JSONObject();
		}
		// The parameters may be wrapped in a "query" object or sent at the top level; both forms
		// are accepted.
		queryJSON = queryJSON.has("query") ? queryJSON.getJSONObject("query") : queryJSON;
		String recordCursor = queryJSON.has("record_cursor") ? queryJSON.getString("record_cursor") : null;
		String criteria = null;
		JSONArray fieldsArray = null;;
		JSONObject bulkReadConfig = new JSONObject();
		// A non-empty record_cursor means the request continues an earlier read, so criteria,
		// fields and max_records are ignored and only the cursor is sent. For example,
		// {"record_cursor":"abc","criteria":"x"} yields a config holding only recordCursor.
		if(recordCursor == null || "".equals(recordCursor)){
			criteria = queryJSON.has("criteria") ? queryJSON.getString("criteria") : null;
			fieldsArray = queryJSON.has("fields") ? queryJSON.getJSONArray("fields") : null;
			if(queryJSON.has("max_records")){
				bulkReadConfig.put("maxRecords", queryJSON.getInt("max_records"));
			}
			if(criteria != null && !"".equals(criteria)){
				bulkReadConfig.put("criteria", criteria);
			}
			if(fieldsArray != null){
				bulkReadConfig.put("fields", fieldsArray);
			}
		}else{
			bulkReadConfig.put("recordCursor", recordCursor);
		}
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCView view = app.getView(getViewLinkName());
		// The user and view ids are added on both paths and turned into strings by concatenation
		// with "".
		bulkReadConfig.put("userId", ""+getLoginUserId());
		bulkReadConfig.put("viewId", ""+view.getViewId());
		// Only the codes checked below become API errors. Any other validation code falls through,
		// and the job is scheduled.
		int validationCode = ExportUtil.validateBulkReadRequest(bulkReadConfig);
		if(validationCode == ResponseCodes.INVALID_MAXRECORDS.getCode()){
			throw new APIV2Exception(ApiV2ErrorCodes.INVALID_MAX_RECORDS);
		} else if(validationCode == ResponseCodes.RECORDCURSOR_EXPIRED.getCode()){
			throw new APIV2Exception(ApiV2ErrorCodes.RECORD_CURSOR_EXPIRED);
		} else if(validationCode == ResponseCodes.INVALID_RECORDCURSOR.getCode()
				|| validationCode == ResponseCodes.CURSOR_ERROR.getCode()){
			throw new APIV2Exception(ApiV2ErrorCodes.INVALID_RECORD_CURSOR);
		}
		JSONObject scheduleObj = ExportUtil.createBulkReadSchedule(bulkReadConfig);
		JSONObject responseObj = new JSONObject();
		JSONObject jobDetails = new JSONObject();
		// The job id is concatenated into a string here, so clients get the same string type that
		// the status and download requests read back.
		jobDetails.put("id", ""+scheduleObj.get("jobId"));
		jobDetails.put("created_time", scheduleObj.get("createdTime"));
		jobDetails.put("operation", "read");
		jobDetails.put("created_by", getBaseContext().getLoginUserName());
		jobDetails.put("status", Status.getStatus(1));
		responseObj.put("code", 3000);
		responseObj.put("details", jobDetails);
		return responseObj;
	}
	
	private JSONObject checkScheduleJobStatus() throws Exception{
		throwExceptionForUnsuppportedReports();
		JSONObject responseObj = new JSONObject();
		JSONObject jobDetails = new JSONObject();
		// The job id comes from a request attribute set before this method runs, not from the
		// body.
		String jobId = (String)request.getAttribute("jobId");

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCView view = app.getView(getViewLinkName());
		JSONObject jobConfig = new JSONObject();
		jobConfig.put("jobId", jobId);
		jobConfig.put("userId", ""+getLoginUserId());
		jobConfig.put("viewId", ""+view.getViewId());
		// The user and view ids are sent along with the job id, so the lookup can check the job
		// against both.
		JSONObject scheduleObj = ExportUtil.getBulkReadJobStatus(jobConfig);
		
		// Only the three codes below raise an error. Any other errorCode value falls through, and
		// the response is built from the rest of scheduleObj.
		if(scheduleObj.has("errorCode")){
			int errorCode = scheduleObj.getInt("errorCode");
			if(errorCode == ResponseCodes.INVALID_JOB.getCode()){
				throw new APIV2Exception(ApiV2ErrorCodes.INVALID_JOB_ID, jobId);
			} else if(errorCode == ResponseCodes.JOB_REPORT_MISMATCH.getCode()){
				throw new APIV2Exception(ApiV2ErrorCodes.JOB_REPORT_MISMATCH, getViewLinkName());
			} else if(errorCode == ResponseCodes.JOB_PERMISSION_DENIED.getCode()){
				throw new APIV2Exception(ApiV2ErrorCodes.JOB_PERMISSION_DENIED);
			}
		}
		
		jobDetails.put("id", jobId);
		jobDetails.put("operation", "read");
		jobDetails.put("created_time", scheduleObj.get("createdTime"));
		jobDetails.put("created_by", getBaseContext().getLoginUserName());
		int jobStatus = (Integer)scheduleObj.get("status");
		jobDetails.put("status", Status.getStatus(jobStatus));
		// The result block is added only for a completed job. record_cursor appears only when the
		// scheduler returns one, which the caller can send in a new POST to read the next batch.
		if(ReportValidator.isJobCompleted(jobStatus)){
			JSONObject result = new JSONObject();
			boolean hasMoreRecords = scheduleObj.has("recordCursor");
			if(hasMoreRecords){
				result.put("record_cursor", scheduleObj.get("recordCursor"));
			}
			result.put("count", scheduleObj.get("recordCount"));
			// The link is built from the request context. With sharer "owner", app "crm", report
			// "leads" and job 42, it is /api/bulk/v2/owner/crm/report/leads/read/42/result.
			String jobDownloadUrl = "/api/bulk/v2/"+getBaseContext().getSharedByDisp()+"/"+ getAppLinkName()+"/report/"+ getViewLinkName()+"/read/"+jobId+"/result";
			result.put("download_url", jobDownloadUrl);
			jobDetails.put("result", result);
		}
		responseObj.put("code", 3000);
		responseObj.put("details", jobDetails);
		return responseObj;
	}
	
	public void downloadScheduleJobResult() throws Exception{
		throwExceptionForUnsuppportedReports();
		String jobId = (String)request.getAttribute("jobId");
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCView view = app.getView(getViewLinkName());
		JSONObject jobConfig = new JSONObject();
		jobConfig.put("jobId", jobId);
		jobConfig.put("userId", ""+getLoginUserId());
		jobConfig.put("viewId", ""+view.getViewId());
		// The download call gets the servlet response, and its int return is either one of the
		// error codes below or the job's status.
		int jobStatus = ExportUtil.downloadBulkReadData(jobConfig, response);

		//throw exception if job not available for download
		if(jobStatus == ResponseCodes.INVALID_JOB.getCode()){
			throw new APIV2Exception(ApiV2ErrorCodes.INVALID_JOB_ID, jobId);
		} else if(jobStatus == ResponseCodes.JOB_REPORT_MISMATCH.getCode()){
			throw new APIV2Exception(ApiV2ErrorCodes.JOB_REPORT_MISMATCH, getViewLinkName());
		} else if(jobStatus == ResponseCodes.JOB_PERMISSION_DENIED.getCode()){
			throw new APIV2Exception(ApiV2ErrorCodes.JOB_PERMISSION_DENIED);
		} else if(jobStatus == ResponseCodes.JOB_EXPIRED.getCode()){
			throw new APIV2Exception(ApiV2ErrorCodes.JOB_EXPIRED);
		}
		
		// For a job that is not complete, a JSON status object is written instead of data. For a
		// completed job, this method writes nothing further to the response.
		if(!ReportValidator.isJobCompleted(jobStatus)){
			JSONObject responseObj = new JSONObject();
			JSONObject jobDetails = new JSONObject();
			jobDetails.put("id", jobId);
			jobDetails.put("operation", "read");
			jobDetails.put("status", Status.getStatus(jobStatus));
			responseObj.put("code", 3000);
			responseObj.put("details", jobDetails);
			writeToStream(responseObj);
		}
	}
	
	/**
	 * Called first by each of the three job flows. It throws BULK_API_NOT_SUPPORTED_FOR_REPORTS so
	 * that none of them runs for these report kinds.
	 */
	private void throwExceptionForUnsuppportedReports() throws Exception{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		// page component type 5 and third-party forms are not supported by the bulk API
		if(app.getPageComponentType(getViewLinkName()) == 5
				|| app.getView(getViewLinkName()).getBaseForm().isThirdpartyForm()){
			throw new APIV2Exception(ApiV2ErrorCodes.BULK_API_NOT_SUPPORTED_FOR_REPORTS);
		}
	}

}
