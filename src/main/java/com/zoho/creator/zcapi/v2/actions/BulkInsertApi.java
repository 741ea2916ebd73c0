/*
 * Runs a per-form bulk insert workflow. An add call without a job id creates an insert job, and an
 * add call with a job id uploads that job's input file. An update call starts or aborts the job, a
 * get call reports its status and record counts, and downloadResult streams one filtered result
 * file as a zip. Each entry point checks deployment mode and role first, and each job-scoped call
 * then checks that the job belongs to the form and to the caller. Job state lives in the job
 * manager singleton, and this class maps that manager's BulkWriteException and LimitationException
 * codes to APIV2Exception codes.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.commons.file.ex.FileAccessObjectAlreadyExistsException;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobManager;
import com.zoho.creator.cpa.bulkwrite.exception.BulkWriteException;
import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteJobInfo;
import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteJobResult;
import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteRequest;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.protobuf.BulkWriteJobAdditionalInfoProto;
import com.zoho.creator.cpaimpl.bulkwrite.BulkWriteJobManagerImpl;
import com.zoho.creator.cpaimpl.bulkwrite.filestorage.FormBulkWriteStorage;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.bean.BulkApiBean;
import com.zoho.creator.zcapi.bean.BulkWriteAPI;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.struts2.dispatcher.StrutsRequestWrapper;
import org.json.JSONObject;

public class BulkInsertApi extends ApiExecutor {
	
	/**
	 * Chunk size in bytes for each read-and-write pass that copies a stored result file into the
	 * zip response.
	 */
	private static final int BUFFER_SIZE = 8192;
	
	/**
	 * Matching ignores case, so "Failure" and "failure" both give FAILED, and "success" gives
	 * SUCCESS. Null or any unlisted word gives null, which downloadResult reports as an invalid
	 * filter value.
	 */
	private BulkWriteJobEnums.ResultType getResultTypeFromFilter(String filter) {
		if (filter == null) {
			return null;
		}
		switch (filter.toLowerCase()) {
			case "success":
				return BulkWriteJobEnums.ResultType.SUCCESS;
			case "failure":
				return BulkWriteJobEnums.ResultType.FAILED;
			case "unprocessed":
				return BulkWriteJobEnums.ResultType.UNPROCESSED;
			default:
				return null;
		}
	}
	
	/**
	 * Fetched on each use, so this executor keeps no job state of its own between calls.
	 */
	private BulkWriteJobManager getJobManager() {
		return BulkWriteJobManagerImpl.getInstance();
	}
	
	/**
	 * Resolves the form from the request's application and form link names, and any exception from
	 * the lookup reaches the caller as is.
	 */
	private ZCForm getForm() throws Exception {
		return MetaManagerBeanImpl.getInstance()
				.getApplication(getAppLinkName())
				.getForm(getFormLinkName());
	}
	
	/**
	 * The on-premise check runs before the role check, so an admin on an on-premise deployment
	 * still gets ONPREMISE_ACCESS_DENIED rather than a permission error.
	 */
	private void validateAccess() throws APIV2Exception {
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ONPREMISE_ACCESS_DENIED);
		}
		if (!ApiUtil.isAdminOrDeveloper()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
	}
	/**
	 * Returns normally for any code it does not list, so every caller follows it with its own
	 * logged fallback throw. For example, "FORM_CAPTCHA_ENABLED" becomes BULK_INSERT_NOT_SUPPORTED
	 * with detail "Captcha", while "FORM_CLOSED" gets its own error code with no detail.
	 */
	private void handleFormRestrictionException(String errorCode) throws APIV2Exception {
		if ("FORM_IP_RESTRICTION".equals(errorCode)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BULK_INSERT_NOT_SUPPORTED, "IP Restriction");
		}
		else if ("FORM_USER_RESTRICTION".equals(errorCode)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BULK_INSERT_NOT_SUPPORTED, "User Restriction");
		}
		else if ("FORM_CAPTCHA_ENABLED".equals(errorCode)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BULK_INSERT_NOT_SUPPORTED, "Captcha");
		}
		else if ("FORM_CLOSED".equals(errorCode)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BULK_INSERT_FORM_CLOSED_ERROR);
		}
		else if ("FORM_GEO_FENCING_RESTRICTION".equals(errorCode)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BULK_INSERT_NOT_SUPPORTED, "Geo-fencing");
		}
		else if ("FORM_NOT_OPENED".equals(errorCode)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BULK_INSERT_FORM_NOT_OPENED_ERROR);
		}
	}
	/**
	 * Three checks run in order: the id is present and nonzero, the job is tied to this form, and
	 * the job's creator is the logged-in user. A null id is tested before the zero comparison, so
	 * unboxing cannot fail, and the error detail reads "null" or "0". The access log is tagged
	 * only after the form check passes. The returned info serves get, which needs the status and
	 * progress.
	 */
	private BulkWriteJobInfo getAndValidateJobId(Long jobId, Long formId) throws Exception {
		if (jobId == null || jobId == 0) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_JOB_ID_PASSED, "" + jobId);
		}
		if (!getJobManager().isJobAssociatedWithForm(jobId, formId)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_NOT_ASSOCIATED_WITH_FORM, jobId.toString());
		}
		LogContext.getAccessLog().setSearchText(String.format("%s=%s", "BulkInsertJob", jobId));
		
		BulkWriteJobInfo jobInfo = getJobManager().getJobInfo(jobId);
		Long addedBy = jobInfo.getAddedBy();
		if (addedBy == null || !addedBy.equals(getLoginUserId())) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_PERMISSION_DENIED);
		}
		return jobInfo;
	}
	
	private JSONObject buildSuccessResponse(String key, Object value) throws Exception {
		JSONObject responseJson = new JSONObject();
		// Code 3000 marks success in every JSON response this class builds.
		responseJson.put("code", 3000);
		responseJson.put(key, value);
		return responseJson;
	}
	
	private JSONObject buildSuccessMessageResponse(String message) throws Exception {
		JSONObject responseJson = new JSONObject();
		responseJson.put("code", 3000);
		responseJson.put("message", message);
		return responseJson;
	}
	
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		validateAccess();
		// The application is looked up here, rather than through getForm, because uploads need its
		// application id to locate form storage.
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCForm form = app.getForm(getFormLinkName());
		Long jobId = getJobId();
		// With a job id the request uploads the input file; without one it creates a new job
		if (jobId != null) {
			return uploadFileForJob(jobId, app, form);
		}
		else {
			return createNewJob(form);
		}
	}
	
	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		validateAccess();
		ZCForm form = getForm();
		Long jobId = getJobId();
		// The job is validated before the body is read, so a foreign or invalid job id fails
		// whatever the body holds.
		getAndValidateJobId(jobId, form.getFormId());
		JSONObject requestJson = (JSONObject) reqProcessor.getData();
		if (requestJson == null) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BODY_DATA_PARSING_ERROR);
		}
		// A missing "action" key and an empty value both default to "", so both give
		// VALUE_CANNOT_BE_EMPTY.
		String action = requestJson.optString("action", "");
		if (action.isEmpty()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.VALUE_CANNOT_BE_EMPTY, "action");
		}
		
		JSONObject responseJson = performJobAction(jobId, action);
		return responseJson;
	}
	
	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		validateAccess();
		ZCForm form = getForm();
		Long jobId = getJobId();
		BulkWriteJobInfo jobInfo = getAndValidateJobId(jobId, form.getFormId());
		JSONObject dataJson = new JSONObject();
		dataJson.put("api_status", jobInfo.getApiStatus());
		JSONObject responseJson = new JSONObject();
		// Record counts appear only once the job's progress reports at least one record. A job
		// whose total is still 0 returns api_status alone.
		if (jobInfo.getProgress() != null && jobInfo.getProgress().getTotalRecordsCount() > 0) {
			JSONObject recordJson = new JSONObject();
			recordJson.put("total_records", jobInfo.getProgress().getTotalRecordsCount());
			recordJson.put("unprocessed_records", jobInfo.getProgress().getUnprocessedRecordsCount());
			recordJson.put("success_records", jobInfo.getProgress().getSuccessfulRecordsCount());
			recordJson.put("failed_records", jobInfo.getProgress().getFailedRecordsCount());
			dataJson.put("record_details", recordJson);
		}
		// A termination reason, when the job has one, is returned as "message" next to the status.
		if (jobInfo.getTerminationReason() != null) {
			dataJson.put("message", jobInfo.getTerminationReason());
		}
		responseJson.put("data", dataJson);
		responseJson.put("code", 3000);
		return responseJson;
	}
	
	/**
	 * Returns nothing because it writes the zip straight into the servlet response rather than
	 * building JSON. It needs a job that passes the same form and owner checks as the other calls.
	 */
	public void downloadResult() throws Exception {
		validateAccess();
		ZCForm form = getForm();
		Long jobId = getJobId();
		getAndValidateJobId(jobId, form.getFormId());
		String filter = request.getParameter("filter");
		// An absent or empty filter gives MANDATORY_KEY_NOT_AVAILABLE, while a present but unknown
		// word such as "all" gives INVALID_FIELD_VALUE_ERROR.
		if (filter == null || filter.isEmpty()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MANDATORY_KEY_NOT_AVAILABLE, "filter");
		}
		BulkWriteJobEnums.ResultType resultType = getResultTypeFromFilter(filter);
		if (resultType == null) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_FIELD_VALUE_ERROR, "filter");
		}
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		// Only the job manager's two exception types are translated here, and any other exception
		// from the lookup or the stream write reaches the caller unchanged.
		try {
			BulkWriteJobResult jobResult = getJobManager().getJobResult(jobId, resultType);
			writeResultFileToStream(app, form, jobResult);
		}
		catch (BulkWriteException ex) {
			handleDownloadBulkWriteException(ex, jobId);
		} catch (LimitationException ex) {
			handleDownloadLimitationException(ex);
		}
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		
		return null;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
	
	private JSONObject createNewJob(ZCForm form) throws Exception {
		try {
			BulkWriteJobManager jobManager = getJobManager();
			
			// If this user already has a live job on the form, its id is returned in the error so
			// the client can keep using it. A live job owned by another user is not rejected here.
			// Creation is left to the manager, whose LIVE_BULK_WRITE_JOB_ALREADY_EXISTS code is
			// mapped to JOB_ALREADY_EXISTS_ERROR below.
			BulkWriteJobInfo existingJob = jobManager.getLiveJobInfoByFormId(form.getFormId());
			if (existingJob != null) {
				if (existingJob.getAddedBy().equals(getLoginUserId())) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_ALREADY_EXISTS_WITH_JOB_ID_ERROR, existingJob.getJobId().toString());
				}
			}
			
			// The caller's remote address is stored with the job as additional info.
			BulkWriteJobAdditionalInfoProto.BulkWriteJobAdditionalInfo additionalInfo = BulkWriteJobAdditionalInfoProto.BulkWriteJobAdditionalInfo.newBuilder().setUserIpAddress(request.getRemoteAddr()).build();

			BulkWriteRequest bulkWriteRequest = new BulkWriteRequest(form.getFormId(), BulkWriteJobEnums.Operation.INSERT, additionalInfo);

			Long createdJobId = jobManager.createJob(bulkWriteRequest);
			
			// The new job is read back so the response shows the stored operation, time and status
			// rather than values assumed here.
			BulkWriteJobInfo jobInfo = jobManager.getJobInfo(createdJobId);
			JSONObject detailsJson = new JSONObject();
			
			LogContext.getAccessLog().setSearchText(String.format("%s=%s", "BulkInsertJob", jobInfo.getJobId()));
			detailsJson.put("job_id", String.valueOf(jobInfo.getJobId()));
			detailsJson.put("operation", jobInfo.getOperation());
			// The creation time is formatted with the application's own date format and 12- or
			// 24-hour setting.
			detailsJson.put("created_time", DateTimeUtil.convertTimestampToAppDateTimeFormat(
					jobInfo.getAddedTime(), 22, 
					form.getApplication().getDateFormat(), 
						form.getApplication().is24HourFormat(), false));
			detailsJson.put("created_by", getLoginUserEmail());
			// Only the CREATED status is replaced by a friendly sentence, and any other status is
			// returned as the manager reports it.
			detailsJson.put("status", "CREATED".equals(jobInfo.getApiStatus().toString()) ? "Job created successfully" : jobInfo.getApiStatus());
			return buildSuccessResponse("details", detailsJson);
		}
		catch (APIV2Exception apiEx) {
			// Rethrown so that the job-exists error raised inside the try is not caught by the
			// general handler below and turned into UNKNOWN_BULK_INSERT_ERROR.
			throw apiEx;
		}
		catch (BulkWriteException be) {
			String errorCodeName = be.getErrorCode().name();
			if ("LIVE_BULK_WRITE_JOB_ALREADY_EXISTS".equals(errorCodeName)) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_ALREADY_EXISTS_ERROR);
			}
			// Form restriction codes get specific errors. Any other code returns here and falls
			// through to the logged generic error.
			handleFormRestrictionException(errorCodeName);
			logger.log(Level.SEVERE, "BulkWriteException occurred while creating bulk write job", be);
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UNKNOWN_BULK_INSERT_ERROR);
		}
		catch (LimitationException le) {
			String errorCodeName = le.getErrorCode().name();
			if ("UNSUPPORTED_FORM".equals(errorCodeName)) {
				// A stateless form is reported with detail "Stateless". Every other unsupported
				// form leaves this block with detail "Integration".
				boolean isStatelessForm = (Boolean) le.getErrorInfo().get("isStatelessForm");
				if (isStatelessForm) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BULK_INSERT_NOT_SUPPORTED_FOR_FORM_TYPE, "Stateless");
				}
				String category = (String) le.getErrorInfo().get("category");
				if (FormEnums.FormCategory.isThirdPartyForm(Integer.parseInt(category))) {
					
				}
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BULK_INSERT_NOT_SUPPORTED_FOR_FORM_TYPE, "Integration");
			}
			logger.log(Level.SEVERE, "LimitationException occurred while creating bulk write job", le);
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UNKNOWN_BULK_INSERT_ERROR);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Error creating bulk write job", e);
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UNKNOWN_BULK_INSERT_ERROR);
		}
	}
	
	private JSONObject uploadFileForJob(Long jobId, ZCApplication app, ZCForm form) throws Exception {
		// Ownership is checked before the multipart file is read, so a foreign job id fails even
		// with no file attached.
		getAndValidateJobId(jobId, form.getFormId());
		
		// Runs outside the try below, so a missing file gives FILE_NOT_FOUND_OR_EMPTY directly
		// instead of the generic error.
		UploadedFileItem uploadedFileItem = getUploadedFile();
		String fileName = uploadedFileItem.getFileName();
		logger.log(Level.INFO, "Uploaded File Name : {0} , File Size : {1}", new Object[] { fileName, uploadedFileItem.getFileSize() });
		// Try-with-resources closes the file stream even when storing fails.
		try ( InputStream inputStream = new FileInputStream(uploadedFileItem.getUploadedFile()) ) {
			FormBulkWriteStorage formBulkWriteStorage = FormBulkWriteStorage.getInstance(app.getApplicationId(), form.getFormId());
			BulkApiBean bulkApiBean = BulkWriteAPI.getInstance();
			
			// The job id is turned into a string first, so it is joined with currentTimeMillis
			// rather than added to it: job 5 at 1000 ms with "data.csv" gives "51000_data.csv".
			String objectKey = String.valueOf(jobId)+System.currentTimeMillis()+"_"+fileName;
			bulkApiBean.storeBulkWriteJob(jobId, formBulkWriteStorage, inputStream, objectKey);
		}
		catch (BulkWriteException be) {
			// An APIV2Exception thrown from inside a catch clause is not caught by the later catch
			// clauses of the same try. The mapped error from this handler therefore reaches the
			// caller rather than the generic Exception branch.
			handleFileUploadBulkWriteException(be, jobId);
		}
		catch (FileAccessObjectAlreadyExistsException faee) {
			logger.log(Level.SEVERE, "Input file already exists for jobId: {0}", new Object[] { jobId, faee });
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INPUT_FILE_ALREADY_EXISTS_FOR_JOB, jobId.toString());
		}
		catch (LimitationException le) {
			String errorCodeName = le.getErrorCode().name();
			if ("UNSUPPORTED_OPERATION".equals(errorCodeName)) {
				// Without a current status the job is treated as unavailable. With one, the status
				// is named in the error, for example UPLOAD_NOT_SUPPORTED with "IN_PROGRESS".
				if (le.getErrorInfo() == null || le.getErrorInfo().get("currentStatus") == null) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_NOT_AVAILABLE, jobId.toString());
				}
				String currentStatus = (String) le.getErrorInfo().get("currentStatus");
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UPLOAD_NOT_SUPPORTED, currentStatus);
			}
			logger.log(Level.SEVERE, "LimitationException occurred while uploading file for bulk write job with jobId: {0}", new Object[] { jobId, le });
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UNKNOWN_BULK_INSERT_ERROR);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Error uploading file for bulk write job with jobId: {0}", new Object[] { jobId, e });
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UNKNOWN_BULK_INSERT_ERROR);
		}
		return buildSuccessMessageResponse("File uploaded successfully"); 
	}
	
	private UploadedFileItem getUploadedFile() throws APIV2Exception {
		// The request must be wrapped by Struts around the security wrapper, and any other
		// wrapping fails the cast with a ClassCastException.
		StrutsRequestWrapper strutsRequest = (StrutsRequestWrapper) request;
		SecurityRequestWrapper secRequest = (SecurityRequestWrapper) strutsRequest.getRequest();
		List<UploadedFileItem> filesList = secRequest.getMultipartFiles();
		if (filesList == null || filesList.isEmpty()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FILE_NOT_FOUND_OR_EMPTY);
		}
		// Only the first multipart file is used, and any further files are ignored.
		return filesList.get(0);
	}

	/**
	 * Upload-specific codes are tried first, then form restriction codes. Anything left is logged
	 * and reported as UNKNOWN_BULK_INSERT_ERROR.
	 */
	private void handleFileUploadBulkWriteException(BulkWriteException be, Long jobId) throws APIV2Exception {
		String errorCodeName = be.getErrorCode().name();
		if ("LIVE_BULK_WRITE_JOB_NOT_FOUND".equals(errorCodeName)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_NOT_AVAILABLE);
		}
		else if ("LIVE_BULK_WRITE_JOB_ALREADY_HAS_INPUT_FILE".equals(errorCodeName)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INPUT_FILE_ALREADY_EXISTS_FOR_JOB, jobId.toString());
		}
		else if ("BULK_WRITE_JOB_PRE_EXECUTION_STATE_EXPIRED".equals(errorCodeName)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UPLOAD_NOT_SUPPORTED_BULK_WRITE_JOB_EXPIRED, jobId.toString());
		}
		handleFormRestrictionException(errorCodeName);
		logger.log(Level.SEVERE, "BulkWriteException occurred while storing bulk write job input file for jobId: {0}", new Object[] { jobId, be });
		throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UNKNOWN_BULK_INSERT_ERROR);
	}
	
	/**
	 * The action match is case-sensitive, so "Start" is rejected with
	 * FIELD_VALUE_NOT_IN_LIST_ERROR. The job manager decides whether the job's current state
	 * allows the action.
	 */
	private JSONObject performJobAction(Long jobId, String action) throws Exception {
		try {
			BulkWriteJobManager jobManager = getJobManager();
			if ("start".equals(action)) {
				jobManager.startJob(jobId);
			}
			else if ("abort".equals(action)) {
				jobManager.abortJob(jobId);
			}
			else {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FIELD_VALUE_NOT_IN_LIST_ERROR, "action");
			}
			// Only "start" or "abort" can reach this line, so the ternary needs no third case.
			String msg = "start".equals(action) ? "Job started successfully" : "Job aborted successfully";
			return buildSuccessMessageResponse(msg);
		}
		catch (APIV2Exception apiEx) {
			// Rethrown unchanged so that the unknown-action error keeps its own code.
			throw apiEx;
		}
		catch (BulkWriteException be) {
			handleBulkWriteException(be, jobId);
		}
		catch (LimitationException e) {
			handleLimitationException(e, jobId);
		}
		// Both handlers end in a throw on every path, so no run-time path reaches this line. It is
		// here because the method must end in a return or a throw.
		throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UNKNOWN_BULK_INSERT_ERROR);
	}
	
	/**
	 * Only a missing live job gets a specific code before the form restriction check. Every other
	 * code is logged and reported as generic.
	 */
	private void handleBulkWriteException(BulkWriteException be, Long jobId) throws APIV2Exception {
		String errorCodeName = be.getErrorCode().name();
		if ("LIVE_BULK_WRITE_JOB_NOT_FOUND".equals(errorCodeName)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_NOT_AVAILABLE);
		}
		handleFormRestrictionException(errorCodeName);
		logger.log(Level.SEVERE, "BulkWriteException occurred while updating bulk write job with jobId: {0}", new Object[] { jobId, be });
		throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UNKNOWN_BULK_INSERT_ERROR);
	}
	
	/**
	 * Turns a refused start or abort into an error that names the job's current state. For
	 * example, starting a job still in CREATED, before its file is uploaded, gives
	 * UPLOAD_NOT_COMPLETED. The switch has no default, so an unlisted status, a missing status or
	 * missing error info all end at the INVALID_FIELD_VALUE_ERROR for "action".
	 */
	private void handleLimitationException(LimitationException e, Long jobId) throws APIV2Exception {
		String errorCodeName = e.getErrorCode().name();
		if ("UNSUPPORTED_OPERATION".equals(errorCodeName)) {
			if (e.getErrorInfo() != null) {
				Object statusObj = e.getErrorInfo().get("currentStatus");
				if (statusObj != null) {
					String status = (String) statusObj;
					switch(status) {
					case "CREATED":
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UPLOAD_NOT_COMPLETED, jobId.toString());
					case "FAILED":
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_ALREADY_FAILED_ERROR, jobId.toString());
					case "IN_PROGRESS":
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_ALREADY_IN_PROGRESS_ERROR, jobId.toString());
					case "COMPLETED":
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_ALREADY_COMPLETED_ERROR, jobId.toString());
					case "SYSTEM_ABORTED":
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_ALREADY_SYSTEM_ABORTED_ERROR, jobId.toString());
					case "USER_ABORTED":
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.JOB_ALREADY_USER_ABORTED_ERROR, jobId.toString());
					}
					
				}
			}
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_FIELD_VALUE_ERROR, "action");
		}
		// Other limitation codes are logged with the job id and reported as generic.
		logger.log(Level.SEVERE, "LimitationException occurred while updating bulk write job with jobId: {0}", new Object[] { jobId, e });
		throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UNKNOWN_BULK_INSERT_ERROR);
	}
	/**
	 * Maps result-file codes to download errors that carry the job id, except for
	 * RESULT_FILE_NOT_FOUND.
	 */
	private void handleDownloadBulkWriteException(BulkWriteException ex, Long jobId) throws APIV2Exception {
		String errorCodeName = ex.getErrorCode().name();
		if ("RESULT_FILE_IN_GENERATION".equals(errorCodeName)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RESULT_FILE_IN_GENERATION, jobId.toString());
		}
		else if ("BULK_WRITE_JOB_EXPIRED".equals(errorCodeName)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DOWNLOAD_NOT_SUPPORTED_BULK_WRITE_JOB_EXPIRED, jobId.toString());
		}
		else if ("RESULT_FILE_NOT_FOUND".equals(errorCodeName)) {
			// The missing result type is reported in lowercase, so FAILED becomes "failed", which
			// differs from the filter word "failure" that requested it.
			String resultType = ex.getErrorInfo().get("ResultType").toString().toLowerCase();
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RESULT_FILE_NOT_FOUND, resultType);
		}
		logger.log(Level.SEVERE, "BulkWriteException occurred while downloading result file for jobId: {0}", new Object[] { jobId, ex });
		throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UNKNOWN_BULK_INSERT_ERROR);
	}
	
	/**
	 * Only UNSUPPORTED_OPERATION with a status other than COMPLETED gives
	 * RESULT_FILE_NOT_AVAILABLE. A COMPLETED status, a missing status or any other code is logged
	 * and reported as UNKNOWN_BULK_INSERT_ERROR.
	 */
	private void handleDownloadLimitationException(LimitationException ex) throws APIV2Exception {
		String errorCodeName = ex.getErrorCode().name();
		if ("UNSUPPORTED_OPERATION".equals(errorCodeName)) {
			if (ex.getErrorInfo() != null && ex.getErrorInfo().get("currentStatus") != null) {
				String currentStatus = (String) ex.getErrorInfo().get("currentStatus");
				if (!BulkWriteJobEnums.DBStatus.COMPLETED.name().equals(currentStatus)) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RESULT_FILE_NOT_AVAILABLE);
				}
			}
		}
		logger.log(Level.SEVERE, "LimitationException occurred while downloading result file", ex);
		throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UNKNOWN_BULK_INSERT_ERROR);
	}
	
	/**
	 * Wraps one stored result file into a single-entry zip written to the response. The entry
	 * keeps the stored name, and only the download name changes its extension.
	 */
	private void writeResultFileToStream(ZCApplication app, ZCForm form, BulkWriteJobResult jobResult) throws Exception {
		FormBulkWriteStorage formBulkWriteStorage = FormBulkWriteStorage.getInstance(app.getApplicationId(), form.getFormId());
		String fileName = jobResult.getFileName();
		// Only the last extension is replaced: "result.csv" gives "result.zip", "a.b.csv" gives
		// "a.b.zip", and "report" gives "report.zip".
		String zipFileName = fileName.contains(".") 
				? fileName.substring(0, fileName.lastIndexOf('.')) + ".zip" 
				: fileName + ".zip";
		// Headers are set before any body bytes, because they cannot change once the response
		// output begins.
		response.setContentType("application/zip");
		response.setHeader("Content-Disposition", "attachment; filename=\"" + zipFileName + "\"");
		// When the try exits, both streams are closed. Closing the zip stream writes the zip's
		// central directory and closes the response output stream.
		try (InputStream inputStream = formBulkWriteStorage.getFile(fileName);
			ZipOutputStream zipOut = new ZipOutputStream(response.getOutputStream())
		) {
			ZipEntry zipEntry = new ZipEntry(fileName);
			zipOut.putNextEntry(zipEntry);
			byte[] buffer = new byte[BUFFER_SIZE];
			int bytesRead;
			// A read may return fewer bytes than the buffer holds, so only bytesRead bytes are
			// written. A return of -1 marks the end of the stored file.
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				zipOut.write(buffer, 0, bytesRead);
			}
			// The entry is closed before the stream closes, so its size and checksum are recorded
			// in the archive.
			zipOut.closeEntry();
			zipOut.flush();
		}
	}
}
