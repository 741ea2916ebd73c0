/*
 * Handles uploaded PDF documents for text extraction and then serves status checks, extracted-text
 * downloads, queries and deletion for them. add takes the first multipart file and checks it in
 * order: feature 652, PDF content type, the user's ongoing-extraction count and the processor's
 * file limit. Only then does it run the processor, which either finishes in the request thread or
 * queues the work. get, query and delete load the document row and refuse any caller who is not
 * the user stored as its adder. All handlers record the document name or ID in the access log when
 * one exists, rethrow APIV2Exception unchanged, and log any other exception before wrapping it as
 * the general document-processor error.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.Row;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.documentprocessor.DocumentProcessDatabaseHandler;
import com.zoho.creator.documentprocessor.DocumentProcessor;
import com.zoho.creator.documentprocessor.DocumentProcessorConstants;
import com.zoho.creator.documentprocessor.DocumentProcessorFactory;
import com.zoho.creator.documentprocessor.QueryAnsweringProcessor;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts2.dispatcher.StrutsRequestWrapper;
import org.json.JSONObject;

public class AIFileActionAPI extends ApiExecutor {
	private static final Logger LOGGER = Logger.getLogger(AIFileActionAPI.class.getName());
	/**
	 * Reply texts: the first goes with code 4000 (extraction finished in the request), the second
	 * with code 4010 (extraction queued), the third with code 3000 after a delete.
	 */
	private static final String UPLOAD_COMPLETED_TEXT = "Document uploaded successfully. You can download the extracted text now.";
	private static final String UPLOAD_QUEUED_TEXT = "Text extraction process initiated.";
	private static final String DOCUMENT_DELETED_TEXT = "Document deleted successfully.";
	
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		// The access log may be null, so every use below is guarded.
		AccessLog accesslog = LogContext.getAccessLog();
		
		JSONObject dataJson = new JSONObject(), responseJson = new JSONObject();
		StrutsRequestWrapper strutsRequest = (StrutsRequestWrapper) request;
		SecurityRequestWrapper secRequest = (SecurityRequestWrapper) strutsRequest.getRequest();
		List<UploadedFileItem> filesList = secRequest.getMultipartFiles();
		// Only the first uploaded file is used and any others are ignored. These lines run before
		// the try, so an empty list fails here without being turned into the general
		// document-processor error.
		UploadedFileItem fileItem = filesList.get(0);
		File uploadedFile = fileItem.getUploadedFile();
		// Stays null until process() returns an ID. The catch block relies on this to decide
		// whether partial work must be undone.
		Long documentID = null;
		try {
			if(accesslog != null) {
				// Existing log info is reused so that keys already set earlier in the request are
				// kept.
				JSONObject infoObj = accesslog.getLogInfo() == null ? new JSONObject() : accesslog.getLogInfo();
				infoObj.put(LogsUtil.LogInfoKeyMapping.DOCUMENT_NAME.getKey(), fileItem.getFileName());
				accesslog.setLogInfo(infoObj);
			}
			if(!FeatureUtil.isFeatureEnabled(652)) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DOCUMENT_PROCESSOR_ACTION_NOT_PERMITTED_ERROR);
			}
			// Exact string match on the detected type, so any type other than exactly
			// "application/pdf" is refused.
			if(!filesList.get(0).getDetectedContentType().equals("application/pdf")) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DOCUMENT_PROCESSOR_FILE_FORMAT_UNSUPPORTED_ERROR);
			}
			// The upload is refused when this user's count of ongoing extractions reaches or exceeds
			// MAX_CONCURRENT_EXTRACTIONS.
			if(DocumentProcessDatabaseHandler.getOngoingCount(getLoginUserId()) >= DocumentProcessorConstants.MAX_CONCURRENT_EXTRACTIONS) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DOCUMENT_PROCESSOR_MAX_CONCURRENT_ERROR);
			}
			
			// A missing hybrid_mode defaults to true. A present value goes through parseBoolean,
			// so "yes" or "1" yields false and only "true" in any case yields true.
			Boolean isHybridMode = request.getParameter("hybrid_mode") == null ? true : Boolean.parseBoolean(request.getParameter("hybrid_mode"));
			DocumentProcessor documentProcessor = DocumentProcessorFactory.getProcessor((String)request.getAttribute("sharedBy") , getLoginUserId(), uploadedFile, fileItem.getFileName(), isHybridMode);
			// The limit is checked on the built processor and before process(), so a rejected
			// upload does no extraction work.
			if(documentProcessor.checkIfFileLimitExceeded()) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DOCUMENT_PROCESSOR_LIMIT_EXCEEDED_ERROR);
			}
			documentProcessor.process();
			documentID = documentProcessor.getDocumentID();
			dataJson.put("document_id", documentID);
			// When extraction ran in the request thread, the stored status must already be
			// COMPLETED. Otherwise the request fails with the general error and no cleanup,
			// because the catch below rethrows APIV2Exception before reaching the cleanup branch.
			if(documentProcessor.getIsUserThreadProcess()) {
				if(DocumentProcessorConstants.TextExtractionStatus.getTextExtractionStatus(documentProcessor.getDatabaseHandler().getStatus()) != DocumentProcessorConstants.TextExtractionStatus.COMPLETED) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DOCUMENT_PROCESSOR_GENERAL_ERROR);
				}
				responseJson.put("code", 4000);
				dataJson.put("status", UPLOAD_COMPLETED_TEXT);
			} else {
				responseJson.put("code", 4010);
				dataJson.put("status", UPLOAD_QUEUED_TEXT);
			}
			if(accesslog != null) {
				// No null check is needed here because the earlier block has already set log info
				// whenever accesslog is non-null.
				JSONObject infoObj = accesslog.getLogInfo();
				infoObj.put(LogsUtil.LogInfoKeyMapping.DOCUMENT_ID.getKey(), documentID);
				accesslog.setLogInfo(infoObj);
			}
		} catch(APIV2Exception e) {
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			// Cleanup runs only for a non-API exception thrown after an ID was assigned. It marks
			// the row as failed and removes its pages, passing false where delete passes true.
			if(documentID != null) {
				DocumentProcessDatabaseHandler databaseHandler = new DocumentProcessDatabaseHandler(documentID);
				databaseHandler.markAsFailure();
				DocumentProcessor.deleteDocumentPages(databaseHandler, false);
			}
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DOCUMENT_PROCESSOR_GENERAL_ERROR);
		}
		responseJson.put("data", dataJson);
		return responseJson;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		// Updates are not supported; the same applies to options and head below, which also return
		// null.
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		JSONObject responseJson = new JSONObject();
		try {
			AccessLog accesslog = LogContext.getAccessLog();
			Long documentID = getDocumentId();
			// The handler is built before the permission check because the adder read from it is
			// part of that check.
			DocumentProcessDatabaseHandler databaseHandler = new DocumentProcessDatabaseHandler(documentID);
			if(accesslog != null) {
				JSONObject infoObj = accesslog.getLogInfo() == null ? new JSONObject() : accesslog.getLogInfo();
				infoObj.put(LogsUtil.LogInfoKeyMapping.DOCUMENT_ID.getKey(), documentID);
				accesslog.setLogInfo(infoObj);
			}
			// The feature check comes first, so when the feature is off the adder is never read. A
			// document added by another user gets the not-permitted error rather than a not-found
			// error.
			if(!FeatureUtil.isFeatureEnabled(652) || !databaseHandler.getAddedBy().equals(getLoginUserId())) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DOCUMENT_PROCESSOR_ACTION_NOT_PERMITTED_ERROR);
			}
			DocumentProcessor.deleteDocumentPages(databaseHandler, true);
			responseJson.put("code", 3000);
			responseJson.put("message", DOCUMENT_DELETED_TEXT);
			return responseJson;
		} catch (APIV2Exception e) {
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DOCUMENT_PROCESSOR_GENERAL_ERROR);
		}
	}

	/**
	 * Writes its JSON straight to the response stream instead of returning it. An exception
	 * therefore stops the write entirely.
	 */
	public void query() throws Exception {
		JSONObject responseJson = new JSONObject(), dataJson = new JSONObject();
		try {
			AccessLog accesslog = LogContext.getAccessLog();
			Long documentID = getDocumentId();
			DocumentProcessDatabaseHandler databaseHandler = new DocumentProcessDatabaseHandler(documentID);
			if(accesslog != null) {
				// A fresh object replaces any existing log info, unlike add and delete, which
				// merge into it.
				JSONObject infoObj = new JSONObject();
				infoObj.put(LogsUtil.LogInfoKeyMapping.DOCUMENT_ID.getKey(), documentID);
				accesslog.setLogInfo(infoObj);
			}
			if(!FeatureUtil.isFeatureEnabled(652) || !databaseHandler.getAddedBy().equals(getLoginUserId())) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DOCUMENT_PROCESSOR_ACTION_NOT_PERMITTED_ERROR);
			}
			DocumentProcessorConstants.TextExtractionStatus status = DocumentProcessorConstants.TextExtractionStatus.getTextExtractionStatus(databaseHandler.getStatus());
			if(status == DocumentProcessorConstants.TextExtractionStatus.COMPLETED) {
				// String.valueOf turns a missing query_string into the text "null", which is
				// passed on as the query. The Object cast selects the general put overload.
				dataJson.put("result", (Object) QueryAnsweringProcessor.queryDocument(documentID, String.valueOf(request.getParameter("query_string"))));
				responseJson.put("code", 3000);
			} else if(status == DocumentProcessorConstants.TextExtractionStatus.IN_PROGRESS) {
				// Progress is counted by walking the stored page rows. For example, 3 rows with 10
				// total pages gives "3 out of 10 pages completed." No code is set on this branch.
				Iterator<Row> pageRows = databaseHandler.getDocumentPages();
				Integer count = 0;
				while(pageRows.hasNext()) {
					pageRows.next();
					count++;
				}
				dataJson.put("status", "In progress. Please wait. " + count + " out of " + databaseHandler.getTotalPages() + " pages completed.");
				// Sending text extraction status here
			} else {
				// Any status other than COMPLETED or IN_PROGRESS is reported with code 3200 and
				// the status text.
				responseJson.put("code", 3200);
				dataJson.put("status",status.getStatusString());
			}
			responseJson.put("data", dataJson);
		} catch(APIV2Exception e) {
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DOCUMENT_PROCESSOR_GENERAL_ERROR);
		}
		// Reached only on success.
		writeToStream(responseJson);
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		JSONObject responseJson = new JSONObject(), dataJson = new JSONObject();
		try {
			AccessLog accesslog = LogContext.getAccessLog();
			Long documentID = getDocumentId();
			// The action picks the switch branch. An unknown action leaves the data empty and sets
			// no code. A null action makes the String switch throw NullPointerException, which the
			// catch below turns into the general error.
			String action = getDocumentAction();
			DocumentProcessDatabaseHandler databaseHandler = new DocumentProcessDatabaseHandler(documentID);
			if(accesslog != null) {
				JSONObject infoObj = new JSONObject();
				infoObj.put(LogsUtil.LogInfoKeyMapping.DOCUMENT_ID.getKey(), documentID);
				accesslog.setLogInfo(infoObj);
			}
			if(!FeatureUtil.isFeatureEnabled(652) || !databaseHandler.getAddedBy().equals(getLoginUserId())) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DOCUMENT_PROCESSOR_ACTION_NOT_PERMITTED_ERROR);
			}
			DocumentProcessorConstants.TextExtractionStatus status = DocumentProcessorConstants.TextExtractionStatus.getTextExtractionStatus(databaseHandler.getStatus());
			switch(action) {
				case "status":
					// The status action maps IN_PROGRESS to 4010 with a page count, COMPLETED to
					// 3000, and everything else to 3200.
					if(status == DocumentProcessorConstants.TextExtractionStatus.IN_PROGRESS) {
						Iterator<Row> pageRows = databaseHandler.getDocumentPages();
						Integer count = 0;
						while(pageRows.hasNext()) {
							pageRows.next();
							count++;
						}
						dataJson.put("status", "In progress. Please wait. " + count + " out of " + databaseHandler.getTotalPages() + " pages completed.");
						responseJson.put("code", 4010);
						// Sending text extraction status here
					} else if(status == DocumentProcessorConstants.TextExtractionStatus.COMPLETED) {
						responseJson.put("code", 3000);
						dataJson.put("status", status.getStatusString());
					} else {
						responseJson.put("code", 3200);
						dataJson.put("status", status.getStatusString());
					}
					break;
				case "extract":
					if(status == DocumentProcessorConstants.TextExtractionStatus.COMPLETED) {
						// The extracted text is written to the servlet response here, and the JSON
						// carrying code 3000 is still returned afterwards.
						DocumentProcessor.downloadExtractedText(documentID, response);
						responseJson.put("code", 3000);
					} else if(status == DocumentProcessorConstants.TextExtractionStatus.IN_PROGRESS) {
						Iterator<Row> pageRows = databaseHandler.getDocumentPages();
						Integer count = 0;
						while(pageRows.hasNext()) {
							pageRows.next();
							count++;
						}
						dataJson.put("status", "In progress. Please wait. " + count + " out of " + databaseHandler.getTotalPages() + " pages completed.");
						// Sending text extraction status here
					} else {
						responseJson.put("code", 3200);
						dataJson.put("status",status.getStatusString());
					}
					break;
			}
			responseJson.put("data", dataJson);
		} catch (APIV2Exception e) {
			throw e;
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DOCUMENT_PROCESSOR_GENERAL_ERROR);
		}
		// The return sits outside the try, so a rethrown exception never yields a partial
		// response.
		return responseJson;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
}
