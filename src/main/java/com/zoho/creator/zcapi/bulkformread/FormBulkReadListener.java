/*
 * Reports a bulk form read job's state to the callback URL stored in its config by sending an HTTP
 * GET. After each task it sends a download link to the task's file and whether records remain. On
 * failure or abort it sends only a failure status. Each handler looks the job up by id through
 * SplitJobHandler, and exceptions are logged rather than thrown, so a failing callback does not
 * propagate to the job framework.
 */
package com.zoho.creator.zcapi.bulkformread;

import com.zoho.creator.dmo.splitjob.SplitJobHandler;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.exception.SplitJobAbortException;
import com.zoho.creator.dmo.splitjob.exception.SplitJobException;
import com.zoho.creator.dmo.splitjob.listener.SplitJobListener;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormBulkReadListener implements SplitJobListener {
	private static final Logger LOGGER = Logger.getLogger(FormBulkReadListener.class.getName());

	@Override
	public void onProgressChanged(Long jobId, Object progress) {
	}

	@Override
	public void onTaskCompletion(Long jobId) {
		try {
			SplitJobInfo splitJobInfo = SplitJobHandler.getSplitJobInfoByJobId(jobId);
			FormBulkReadExecutionStatus execStatus = (FormBulkReadExecutionStatus) splitJobInfo.getJobExecutionStatus();
	        String filepath = execStatus.getCurrentTaskFilePath();
	        // A non-null cursor means reading can continue, so the callback says ongoing; a null
	        // cursor reports completed.
	        String status = execStatus.getRecordCursor() != null ? "ongoing" : "completed";
			JSONObject extraParams = new JSONObject();
			extraParams.put("module", "bulk_form_read");
			Map<String,String> requestParams = new HashMap<>();
			// The module tag is URL-encoded as a single query value, e.g. a path /f/a.csv becomes
			// /f/a.csv?extraParam=%7B%22module%22%3A%22bulk_form_read%22%7D.
			requestParams.put("download_url", filepath + "?extraParam=" + URLEncoder.encode(extraParams.toString(), "UTF-8"));
			requestParams.put("status", status);
			makeCallbackRequest(jobId, requestParams);
		}
		catch(Exception e) {
			// The exception fills {0} through its toString, so no stack trace is attached to the
			// record.
			LOGGER.log(Level.SEVERE, "Error when generating success callback:::: {0}", new Object[] { e });
		}
	}

	@Override
	public void onJobCompletion(Long jobId) {
	}

	@Override
	public void onJobFailure(Long jobId, SplitJobException exception) {
		try {
			Map<String,String> requestParams = new HashMap<>();
			requestParams.put("status", "failure");
			makeCallbackRequest(jobId, requestParams);
		}
		catch(Exception e) {
			LOGGER.log( Level.SEVERE, "Error when generating failure callback:::: {0}", new Object[] { e });
		}
	}

	@Override
	public void onJobAbort(Long jobId, SplitJobAbortException exception) {
		try {
			
			Map<String,String> requestParams = new HashMap<>();
			requestParams.put("status", "failure");
			makeCallbackRequest(jobId, requestParams);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Error when generating failure callback:::: {0}", new Object[] { e });
		}
	}
	
	private void makeCallbackRequest(Long jobId, Map<String,String> requestParams) throws Exception {
		SplitJobInfo splitJobInfo = SplitJobHandler.getSplitJobInfoByJobId(jobId);
		FormBulkReadInput jobInput = (FormBulkReadInput) splitJobInfo.getJobInput();
		JSONObject jobDetails = jobInput.getFormBulkReadConfig();
		// getString throws when callback_url is missing; the calling handler catches and logs
		// that.
		String callbackUrl = jobDetails.getString("callback_url");
	
		HttpClientFactory httpClient = HttpClientFactory.getInstance(callbackUrl, HttpClientFactory.HttpMethod.GET);
		httpClient.setParams(requestParams);
		// The response body is read and discarded; try-with-resources closes the response even if
		// reading fails.
		try(HttpClientResponse httpResp = httpClient.execute()) {
			httpResp.getResponse();
		}
		
	}

	

}
