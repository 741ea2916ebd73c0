/*
 * Groups static helpers for two export paths. One path writes a single-entry, password-protected
 * zip with zip4j, streams a finished PDF into an HTTP response, and builds the HTML header and
 * footer stored in a PDF properties map, adjusting its margins. The other handles bulk reads.
 * createBulkReadSchedule validates a request, reserves a uniquely named zip in file storage,
 * records a job through BulkReadManager and schedules a background task. getBulkReadJobStatus and
 * downloadBulkReadData later load that job by id, check it against the given report and user, and
 * then report its status or stream the stored zip back, with outcomes given as
 * FileConstants.BulkReadFileConstants response codes.
 */
package com.zoho.creator.live.export;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.filegenerator.FileConstants;
import com.zoho.creator.filestorage.FileStorage;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.report.ReportValidator;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.report.bulkread.BulkReadManager;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.apache.catalina.connector.ClientAbortException;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExportUtil
{
	private static final Logger LOGGER = Logger.getLogger(ExportUtil.class.getName());

	/**
	 * Returns a stream already inside one entry, named by exportConfig's fileName and encrypted
	 * with standard zip encryption using its password. Callers write with writeToZip and must
	 * finish with closeZipStream. getString throws if either key is missing.
	 */
	public static ZipOutputStream createZipWithPassword(JSONObject exportConfig, OutputStream outStream) throws Exception
	{
		ZipParameters zipParameters = new ZipParameters();
		zipParameters.setEncryptFiles(true);
		zipParameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);

		zipParameters.setFileNameInZip(exportConfig.getString("fileName"));
		ZipOutputStream zipOutputStream = new ZipOutputStream(outStream, exportConfig.getString("password").toCharArray());
		// Opening the entry here means every later write lands in this one file inside the
		// archive.
		zipOutputStream.putNextEntry(zipParameters);
		
		return zipOutputStream;
	}

	public static void writeToZip(ZipOutputStream zipOutputStream, byte[] bytes) throws IOException
	{
		zipOutputStream.write(bytes);
	}

	/**
	 * The order matters: flush pushes buffered bytes, closeEntry finishes the single entry opened
	 * in createZipWithPassword, and only then does close end the archive.
	 */
	public static void closeZipStream(ZipOutputStream zipOutputStream) throws IOException 
	{
		zipOutputStream.flush();
		zipOutputStream.closeEntry();
		zipOutputStream.close();
	}

	/**
	 * Headers and content type are set before the output stream is opened, since they must precede
	 * the body. The whole PDF array is written in one call, and the stream is closed by
	 * try-with-resources.
	 */
	public static void writePdfToResponse(HttpServletRequest request, HttpServletResponse response, byte[] pdfoutput, JSONObject exportConfig) throws IOException 
	{
		response.addHeader("Cache-Control", "max-age=0");
		response.setContentType("application/pdf");
		response.setCharacterEncoding("UTF-8");
		ViewUtil.setExportHeaders(response, exportConfig.getString("fileName"), "pdf", request);
		try(OutputStream outputStream = response.getOutputStream()) 
		{
			outputStream.write(pdfoutput);
		}
	}
	
	/**
	 * Renders header or footer HTML from the export template and stores it back under header or
	 * footer, so pdfFileProperties is changed in place. Nothing happens unless the PDF is being
	 * mailed or contentArr has entries.
	 */
	public static void fillHeaderFooterContent(ZCApplication app, Map pdfFileProperties, JSONObject marginObj, JSONArray contentArr, boolean isHeader) throws Exception {
		// parseBoolean ignores case, so a stored "TRUE" also counts; any other text counts as
		// false.
		boolean isAttachmentHeader = pdfFileProperties.containsKey("isSendMail") && Boolean.parseBoolean(pdfFileProperties.get("isSendMail").toString()); // header is always rendered for PDFs sent by mail
		if (isAttachmentHeader || contentArr.length() > 0) {
			StringWriter writer = new StringWriter();
			// For footers the user's own footer text is written first, and the template output
			// follows it in the same writer.
			if(!isHeader && pdfFileProperties.containsKey("footer") && pdfFileProperties.get("footer") != null) {
				writer.write(pdfFileProperties.get("footer").toString()); //appending user specified footer content before creator specified content
			}
			DataMap dataMap = new DataMap();
			String timeFormat = app.is24HourFormat() ? "HH:mm:ss" : "hh:mm:ss a";
			// The pattern is the app date format, a space, then the time part. For example,
			// dd-MM-yyyy with 12-hour time gives "dd-MM-yyyy hh:mm:ss a". The current time is
			// formatted in the JVM default time zone.
			DateFormat formatter = new SimpleDateFormat(app.getDateFormat() + " " + timeFormat);
			String formattedValue = formatter.format(new java.util.Date());
			// The same parameter set is built for headers and footers; isHeader and isAttachment
			// pass the current case to the template.
			JSONObject paramsObj = new JSONObject();
			paramsObj.put("isOnpremise", ZohoCreatorUtil.IS_ONPREMISE);
			paramsObj.put("isAttachment", isAttachmentHeader);
			paramsObj.put("isHeader", isHeader);
			paramsObj.put("date", formattedValue);
			paramsObj.put("marginList", marginObj);
			paramsObj.put ("font", "lato");
			dataMap.put(RendererCons.HTMLPARAMS, paramsObj);
			if(contentArr != null) {
				dataMap.put(RendererCons.PDFHEADERFOOTERCONTENT, contentArr.toList());
			}
			// Rendering appends to the same writer, so any footer text written earlier stays ahead
			// of the template output.
			CreatorTemplate.getExportHTMLTemplate(true).renderInStream(dataMap, writer);
			if(isHeader) {
				if (pdfFileProperties.containsKey("header") && pdfFileProperties.get("header") != null) { //append user specific header after creator default content
					writer.write(pdfFileProperties.get("header").toString());
				}
				if (pdfFileProperties.containsKey("top-margin")) {//Handling header content with the help of top-margin
					// Float.parseFloat plus the double 7.50 gives a double, and Math.round turns
					// it into a long. For example, "20" becomes 27.5 and is stored as 28.
					pdfFileProperties.put("top-margin", Math.round(Float.parseFloat(pdfFileProperties.get("top-margin").toString()) + 7.50));
				}
				// The stored header is the template output followed by the user header text.
				pdfFileProperties.put("header", writer.toString());
				// top-margin gets a second 7.50 for the creator default content
				if (pdfFileProperties.containsKey("top-margin")) {
					pdfFileProperties.put("top-margin", Math.round(Float.parseFloat(pdfFileProperties.get("top-margin").toString()) + 7.50));
				}
			}else {
				// The stored footer is the user footer followed by the template output.
				pdfFileProperties.put("footer", writer.toString());
				if (pdfFileProperties.containsKey("bottom-margin")) {
					// The bottom margin grows once by 7.50 and is rounded, so 10 becomes 17.5 and
					// then the long 18.
					pdfFileProperties.put("bottom-margin", Math.round(Float.parseFloat(pdfFileProperties.get("bottom-margin").toString()) + 7.50));
				}
			}
		}
	}
	
	/**
	 * Bad values give a response code rather than an exception. maxRecords must be a multiple of
	 * 1000 from 100000 to 200000 inclusive, and a supplied record cursor must decode and not be
	 * expired. Checks stop at the first failure.
	 */
	public static int validateBulkReadRequest(JSONObject requestJson) throws Exception
	{
		if(requestJson.has("maxRecords"))
		{
			int maxRecords = requestJson.getInt("maxRecords");
			
			// For example, 150000 passes, 150500 fails the multiple-of-1000 test and 250000 is
			// above the range. A non-numeric value makes getInt throw instead.
			if((maxRecords < 100000) || (maxRecords > 200000) || maxRecords %1000 !=0)
			{
				return FileConstants.BulkReadFileConstants.ResponseCodes.INVALID_MAXRECORDS.getCode();
			}
		}
		
		if(requestJson.has("recordCursor"))
		{
			try
			{
				if(CPAImplUtil.isRecordCursorExpired(requestJson.getString("recordCursor")))
				{
					return FileConstants.BulkReadFileConstants.ResponseCodes.RECORDCURSOR_EXPIRED.getCode();
				}
			}
			catch(CursorException ce)
			{
				// The two error codes that mean the cursor itself could not be read map to
				// INVALID_RECORDCURSOR; every other CursorException maps to CURSOR_ERROR.
				if(ce.getErrorCode().equals(CursorException.InternalErrorCode.ENCRYPT_AGENT_EXCEPTION) || ce.getErrorCode().equals(CursorException.InternalErrorCode.INVALID_RECORD_CURSOR))
				{
					return FileConstants.BulkReadFileConstants.ResponseCodes.INVALID_RECORDCURSOR.getCode();
				}
				else
				{
					return FileConstants.BulkReadFileConstants.ResponseCodes.CURSOR_ERROR.getCode();	
				}
			}
		}
		
		return FileConstants.BulkReadFileConstants.ResponseCodes.VALID_REQUEST.getCode();
	}
	
	/**
	 * Returns null when validation fails, without the reason; callers needing it call
	 * validateBulkReadRequest themselves. On success it returns the new job id and its formatted
	 * creation time.
	 */
	public static JSONObject createBulkReadSchedule(JSONObject requestJson) throws Exception
	{
		if(validateBulkReadRequest(requestJson) != FileConstants.BulkReadFileConstants.ResponseCodes.VALID_REQUEST.getCode())
		{
			return null;
		}
		
		long viewId = Long.parseLong(requestJson.getString("viewId"));
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount zcAccount = mmb.getAccount();
		
		//Retrieving the Zoho Id of the particular user based on user id
		ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
		
		//Initializing the user id of the particular user which is retrieved from the request json object
		long loginUserId = Long.parseLong(requestJson.getString("userId"));
		MyUsers loginUser = zcAccountUser.getMyUserEntity(loginUserId);
		long loginUserZuid = loginUser.getZuid();
		String scopeId = AppCreatorUtil.getZohoSpaceId().toString();
		
		ZCView view = mmb.getView(viewId);
		
		//Framing a file name based on the view id, logged in user id and milliseconds
		String fileName = view.getViewId() + "_" + loginUserId + "_" + System.currentTimeMillis();
		
		//Creating bulk read manager instance to do the CRUD operations of the jobs table
		BulkReadManager dbManager = new BulkReadManager();
		
		//Retrieving the account id which is used to check file name exist or not
		long accountId = zcAccount.getAccountId();

		//Initialising a variable counter to do increment check for file name
		int counter = 1;
		// Suffixes accumulate. If "12_34_1000" exists it tries "12_34_1000_1", then
		// "12_34_1000_1_2", until no file with that name exists in the account.
		while(dbManager.doFileExists(fileName, accountId))
		{
			fileName = fileName + "_" + counter ;
			counter++;
		}
		
		// The extension is added after the uniqueness loop, so names are checked without ".zip".
		fileName = fileName +".zip";
		
		JSONObject fileConfig = new JSONObject();
		fileConfig.put("bucketName", FileConstants.BulkReadFileConstants.getBulkReadBucketName(scopeId));
		fileConfig.put("bucketOwner", AppCreatorUtil.getOwnerZuid());
		fileConfig.put("fileName", fileName);
		fileConfig.put("fileOwner", loginUserZuid);
		fileConfig.put("fileOverwrite" ,true);
		fileConfig.put("fileTTL", 86400L);
		
		//Retrieving the file storage instance to retrieve file id which is then stored in jobs table
		FileStorage fileStorage = FileStorage.getInstance();
		// The config must be set before addFile, which reads the bucket, name, owner and TTL from
		// it.
		fileStorage.setConfig(fileConfig);
		OutputStream outputStream = fileStorage.addFile();
		// The stream is closed at once without writing, so only the stored object is created here.
		// Its id is read next and saved with the job.
		outputStream.close();

		long zosObjectId = fileStorage.getFileId();
		
		// addJob must run before scheduleBulkRead and getJobCreationTime, since both read job
		// state this dbManager holds after adding it.
		Long jobId = dbManager.addJob(viewId, loginUserId, accountId, fileName, zosObjectId);
		scheduleBulkRead(dbManager, requestJson);
		
		String creationDateTime = ReportsUtil.getFormattedDate(view.getApplicationId(), dbManager.getJobCreationTime());
		 
		JSONObject responseJson = new JSONObject();
		responseJson.put("jobId", jobId);
		responseJson.put("createdTime", creationDateTime);
		
		return responseJson;
	}
	
	//initializes the job specific inputs like criteria, field names and record cursor which is then further used by task class to do respective operations based on inputs
	private static void scheduleBulkRead(BulkReadManager dbManager, JSONObject requestJson) throws Exception
	{
		// Reads the id that addJob set on this dbManager. The task is scheduled 2000 ms after now.
		Long jobId = dbManager.getJobId();
		Timestamp scheduleTime = new Timestamp(System.currentTimeMillis() + 2000);
		
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		// Schedule inputs are strings, so the job id is turned into text by concatenation.
		zcSystemSchedule.addScheduleInput("ZR_JOB_ID", "STRING", (""+jobId));
		
      	if(requestJson.has("recordCursor"))
      	{
      		zcSystemSchedule.addScheduleInput("ZR_RECORD_CURSOR", "STRING", requestJson.getString("recordCursor"));
      	}
		
		// 30 * 60 = 1800 is the transaction timeout given to the scheduler.
		zcSystemSchedule.setTxnTimeOut(30 * 60);
		// create returns the schedule id, which keys the task input row stored below.
		Long scheduleId = zcSystemSchedule.create("BulkReadTask", "com.zoho.creator.task.BulkReadTask", scheduleTime.getTime());
		
		//Task inputs are stored only when custom inputs are given without a record cursor
		if(!requestJson.has("recordCursor"))
		{
			// True when any one of fields, criteria or maxRecords is present.
			boolean hasCustomInput = requestJson.has("fields") || requestJson.has("criteria") || requestJson.has("maxRecords") ? true : false;
			
			if(hasCustomInput)
			{
				String fields = null;
				String criteria = requestJson.has("criteria") ? requestJson.getString("criteria") : null;
				Integer maxRecords = null;
				
				if(requestJson.has("fields"))
				{
					fields = requestJson.getJSONArray("fields").toString();
				}
					
				if(requestJson.has("maxRecords"))
				{
					maxRecords = requestJson.getInt("maxRecords");
					
					// Valid values pass unchanged. A multiple of 1000 above 200000 is capped at
					// 200000, so 250000 becomes 200000. Anything below 100000 or not a multiple of
					// 1000 becomes 100000, so 150500 becomes 100000.
					if((maxRecords % 1000 == 0) && (maxRecords >= 100000))
					{
						if(maxRecords > 200000)
						{
							maxRecords = 200000;
						}
					}
					else
					{
						maxRecords = 100000;
					}
				}

	      		// Keys missing from the request are stored as null.
	      		dbManager.addJobTaskInput(scheduleId, fields, criteria, maxRecords);
			}
		}

		LOGGER.log(Level.SEVERE, "Bulk Read Scheduled ---> jobId :::: {0} ---> scheduleId :::: {1}", new Object[] {jobId.toString(), scheduleId.toString()});
	}
	
	/**
	 * The result holds only errorCode when the job is missing, belongs to another report or fails
	 * the user check. Otherwise it holds status, createdTime and createdBy, plus recordCount and
	 * any non-empty recordCursor once the job is COMPLETED.
	 */
	public static JSONObject getBulkReadJobStatus(JSONObject requestJson) throws Exception
	{
		long viewId = Long.parseLong(requestJson.getString("viewId"));
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCView view = mmb.getView(viewId);
		
		JSONObject statusJson = new JSONObject();
		
		BulkReadManager dbManager = new BulkReadManager(Long.valueOf(Long.parseLong(requestJson.getString("jobId"))), true);
		
		if(!dbManager.isJobAvailable())
		{
			statusJson.put("errorCode", FileConstants.BulkReadFileConstants.ResponseCodes.INVALID_JOB.getCode());
			return statusJson;
		}
		
		// Checks run in order, and the first failure decides the error code.
		if(!ReportValidator.isJobReport(dbManager.getViewId(), viewId))
		{
			statusJson.put("errorCode", FileConstants.BulkReadFileConstants.ResponseCodes.JOB_REPORT_MISMATCH.getCode());
			return statusJson;
		}
		
		if(!ReportValidator.hasJobPermission(dbManager.getJobUser(), Long.parseLong(requestJson.getString("userId"))))
		{
			statusJson.put("errorCode", FileConstants.BulkReadFileConstants.ResponseCodes.JOB_PERMISSION_DENIED.getCode());
			return statusJson;
		}
		
		String creationDateTime = ReportsUtil.getFormattedDate(view.getApplicationId(), dbManager.getJobCreationTime());
		int jobStatus = dbManager.getJobStatus();

		statusJson.put("status", jobStatus);
		statusJson.put("createdTime", creationDateTime);
		statusJson.put("createdBy", dbManager.getJobUser());
		
		if(jobStatus == FileConstants.BulkReadFileConstants.Status.COMPLETED.getCode())
		{
			statusJson.put("recordCount", dbManager.getRecordCount());
			// A cursor is added only when it is non-null and non-empty.
			boolean hasMoreRecords = ((dbManager.getRecordCursor() != null) && (!dbManager.getRecordCursor().isEmpty())) ? true : false;
			
			if(hasMoreRecords)
			{
				statusJson.put("recordCursor", dbManager.getRecordCursor());
			}
		}

		return statusJson;
	}
	
	/**
	 * Runs the same job, report and user checks as getBulkReadJobStatus, then status and expiry
	 * checks. It writes the stored zip to the response only after all of them pass.
	 */
	public static int downloadBulkReadData(JSONObject requestJson, HttpServletResponse response) throws Exception
	{
		long jobId = Long.parseLong(requestJson.getString("jobId"));
		BulkReadManager dbManager = new BulkReadManager(Long.valueOf(jobId), true);
		
		if(!dbManager.isJobAvailable())
		{
			return FileConstants.BulkReadFileConstants.ResponseCodes.INVALID_JOB.getCode();
		}
		
		if(!ReportValidator.isJobReport(dbManager.getViewId(), Long.parseLong(requestJson.getString("viewId"))))
		{
			return FileConstants.BulkReadFileConstants.ResponseCodes.JOB_REPORT_MISMATCH.getCode();
		}
		
		if(!ReportValidator.hasJobPermission(dbManager.getJobUser(), Long.parseLong(requestJson.getString("userId"))))
		{
			return FileConstants.BulkReadFileConstants.ResponseCodes.JOB_PERMISSION_DENIED.getCode();
		}
		
		int jobStatus = dbManager.getJobStatus();
		
		// Only INPROGRESS and FAILED return early; any other status not accepted by isJobCompleted
		// goes on to the expiry check.
		if(!ReportValidator.isJobCompleted(jobStatus))
		{
			if(FileConstants.BulkReadFileConstants.Status.INPROGRESS.getCode() == jobStatus)
			{
				return FileConstants.BulkReadFileConstants.ResponseCodes.JOB_INPROGRESS.getCode();
			}
			else if(FileConstants.BulkReadFileConstants.Status.FAILED.getCode() == jobStatus)
			{
				return FileConstants.BulkReadFileConstants.ResponseCodes.JOB_FAILED.getCode();
			}
		}
		
		if(!ReportValidator.isFileAlive(dbManager.getFileExpiryTime()))
		{
			return FileConstants.BulkReadFileConstants.ResponseCodes.JOB_EXPIRED.getCode();
		}
		
		//creating file config
		String scopeId = AppCreatorUtil.getZohoSpaceId().toString();
		
		JSONObject fileConfig = new JSONObject();
		fileConfig.put("bucketName", FileConstants.BulkReadFileConstants.getBulkReadBucketName(scopeId));
		// Only the bucket and stored file name are needed to read the file back.
		fileConfig.put("fileName", dbManager.getFileName());
		
		FileStorage fileStorage = FileStorage.getInstance();
		fileStorage.setConfig(fileConfig);
		
		InputStream inputStream = fileStorage.getFile();
		
		// A missing stored object is reported as JOB_EXPIRED, the same code as an expired job.
		if(Objects.isNull(inputStream))
		{
			LOGGER.log(Level.SEVERE, "File not found in stratus --> Object_Id :::: {0}", fileStorage.getFileId());
			return FileConstants.BulkReadFileConstants.ResponseCodes.JOB_EXPIRED.getCode();
		}
		
		long viewId = Long.parseLong(requestJson.getString("viewId"));
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCView view = mmb.getView(viewId);
		
		String recordCursor = dbManager.getRecordCursor();
		
		// The cursor header is set before the body is copied, because headers cannot be added once
		// the response is committed.
		if((recordCursor != null) && (!recordCursor.isEmpty()))
		{
			response.setHeader("recordCursor", recordCursor);
		}
		
		// The download name uses the report link name and job id, for example orders_42.zip, not
		// the stored file name.
		String fileName = view.getViewLinkName() + "_" +jobId+".zip";

		response.setContentType("application/zip");
		response.setHeader("Content-disposition", "attachment;filename=\"" + fileName + "\"");
		response.setCharacterEncoding("UTF-8");
		
		// Both streams are closed by try-with-resources; fileInputStream is the same object as
		// inputStream, so the stored file's stream is closed too.
		try (InputStream fileInputStream = inputStream; OutputStream outputStream = response.getOutputStream();)
		{
			IOUtils.copy(inputStream, outputStream);
		}
		catch(ClientAbortException e)
		{
			// A client disconnect is only logged, and the method still returns JOB_SUCCESS.
			LOGGER.log(Level.SEVERE, "ClientAbortException occurred");
		}
		
		return FileConstants.BulkReadFileConstants.ResponseCodes.JOB_SUCCESS.getCode();
	}
}
