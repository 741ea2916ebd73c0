/*
 * Handles the custom-message settings requests of one application. Messages are created or updated
 * from an uploaded spreadsheet, and uploaded files can be stored. A message's file can be
 * downloaded as a stored upload, a freshly generated copy or the default sheet. Messages can be
 * deleted one at a time or in bulk. Messages and form-to-report links can be listed as JSON. Each
 * handler reads parameters from the inherited request and writes its result to the response, with
 * storage going through the Custom_Messages table, CustomMessagesUtil and CreatorFileAPI.
 */
package com.zoho.creator.edit.customMessages;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.io.Files;
import com.google.gson.Gson;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.CustomMessagesUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessages extends ApplicationEditBean {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(CustomMessages.class.getName());
	protected static final String DEFAULT_MESSAGES_FILENAME ="DefaultMessages.xlsx";
	/**
	 * Resolved once at class load under the config directory's customMessages folder;
	 * downloadMessages streams it whenever no Custom_Messages row matches the requested messageId.
	 */
	protected static final File DEFAULT_MESSAGES_FILE = new File(PropertiesUtil.getCreatorConfDir() + File.separator + "customMessages"
	        					                                      + File.separator + DEFAULT_MESSAGES_FILENAME);
	protected static final String UPLOADED_CUSTOM_MESSAGES_FILENAME ="UploadedCustomMessage.xlsx";
	
	
	// To create Custom Messages
	public void customMessagesAction() throws Exception {
		
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();

		try {
			Long messageId = null;
			UploadedFileItem fileItem = null;
			String formLinkName = request.getParameter("form");
          // The report parameter is a comma-separated list of report link names; a first entry of
          // "allReports" marks the message as applying to every report.
          String []reports = ((request.getParameter("report").toString()==null)?null:request.getParameter("report").split(","));
			
          ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
          List<Long> reportsList = new ArrayList<Long>();
          boolean isAllReports = reports[0].equals("allReports");

          try {
				// The uploaded files arrive as the MULTIPART_FORM_REQUEST request attribute; when
				// it is absent the cast or size call throws, which is only logged at INFO, so
				// processing continues with fileItem still null.
				ArrayList<UploadedFileItem> fileItemList = (ArrayList<UploadedFileItem>) request
						.getAttribute("MULTIPART_FORM_REQUEST");
				if (fileItemList.size() > 0) {
					fileItem = (UploadedFileItem) fileItemList.get(0);
					if (fileItem == null) {
						out.print("Error in uploading File. Please try again Later!");
						return;
					}
				}
			} catch (Exception exp) {
				logger.log(Level.INFO, "[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] No File to Upload :: ", exp);
			}
			
			JSONObject contentMap = CustomMessagesUtil.getContentsFromFile(fileItem);

          // validating File Content
			if (contentMap.length() == 0) {
				out.print("Please upload file with values and try again!");
				return;
			}

          // without a form the existing message is updated, otherwise a new one is created for the form
          if (formLinkName == null) {
              // The update path takes the id from the messageId parameter and does not need a new
              // file item to have been uploaded.
              messageId = Long.parseLong(request.getParameter("messageId").toString());
              CustomMessagesUtil.updateCustomMessages(messageId, "", contentMap, isAllReports);
          } else if (fileItem != null) {
              // When a form is named but no file came with the request, nothing is saved and
              // messageId stays null, so the report mapping below is skipped while "success" is
              // still printed.
              messageId = CustomMessagesUtil.setCustomMessages(app.getForm(formLinkName).getFormId(), "", contentMap, isAllReports);
          }
			
          // setting Reports
			if (reports != null && !isAllReports && messageId != null) {
				for (String report : reports) {
					reportsList.add(app.getView(report).getViewId());
				}
              CustomMessagesUtil.setReportMessages(messageId, reportsList);
			}
			out.print("success");
		} catch (Exception exp) {
			out.print("Error while Creating Custom Message");
			logger.log(Level.SEVERE, "[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception customMessagesAction :: ", exp);
		}finally{
			// Runs on every exit, including the early returns for a missing file item or empty
			// content, so the writer is always closed.
			AppCreatorUtil.closeResource(out);
		}
		
	}	
	
	// Stores the uploaded file and returns its file id
	public Long uploadMessages(UploadedFileItem fileItem) throws IOException{
		
		FileInputStream instream = null;
		
		try{
			String fileName =  fileItem.getFileName();
			// The millisecond timestamp prefix keeps stored names distinct, e.g. "report.xlsx"
			// becomes "1234_report.xlsx"; downloadMessages later cuts everything up to the first
			// underscore to show "report.xlsx" again.
			String newFileName = System.currentTimeMillis()+"_"+fileName;
			// The extension is taken from the original name after its last dot; a name with no dot
			// gives lastIndexOf -1, so the whole name is used.
			String extension = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length());
			Long fileSize = fileItem.getFileSize();
			// Every character in the class, including spaces, commas and brackets, becomes an
			// underscore, e.g. "1234_my file(1).xlsx" turns into "1234_my_file_1_.xlsx"; dots are
			// kept, so the extension survives.
			newFileName = newFileName.replaceAll("[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']", "_");
			
			// An empty upload returns null before any stream is opened or file stored.
			if(fileSize <= 0){
				return null;
			}

	   		 instream = new FileInputStream(fileItem.getUploadedFile());
	   		 Long zfsFileId = CreatorFileAPI.getInstance().addFile(instream, "/"+newFileName,"CUSTOM MESSAGES FILE", fileItem.getDetectedContentType(),
	   				                                               extension, getSharedByZUID(), false);
	   		 // A negative id from addFile is treated like a failure and falls through to the final
	   		 // null, as are any exceptions, so callers only need to check for null.
	   		 if (zfsFileId >= 0)
	   			 return zfsFileId;
    }
		catch(Exception e){
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - file upload :: ",e);
		}
		finally{
			AppCreatorUtil.closeResource(instream);
		}
		
		return null;
	
	}
	
	// To download the Messages File 
	public void downloadMessages() throws Exception{
		
		try
		{
			InputStream inStream = null;  
			OutputStream out = null;
			Long fileId = null;
          File tmpDir = null;
          BufferedInputStream bufferedStream = null;
          
          try {
              // The file is copied to the response in 150 KB chunks rather than loaded whole.
              int buffer_len = (150 * 1024);
              byte[] buffer = new byte[buffer_len];
              int readByte = 0;

              SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
              selectQuery.addSelectColumn(new Column(null, "*"));
              // comparator 0: equal
              selectQuery.setCriteria(new Criteria(new Column("Custom_Messages", "MESSAGE_ID"), request.getParameter("messageId"), 0));
              DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
              Row row = dataObject.getRow("Custom_Messages");
              String fileName;

              if (row != null) { // download the Custom Messages
                  fileId = (Long) row.get("FILE_ID");
                  // A FILE_ID of 0 means no uploaded file was kept, so the sheet is generated from
                  // the stored message into a temporary directory instead.
                  if (fileId.longValue() != 0) {
                      inStream = CreatorFileAPI.getInstance().getFile(fileId.longValue());
                      fileName = CreatorFileAPI.getInstance().getFileDetails(fileId).getFileName();
                      // Drops the timestamp prefix added by uploadMessages, e.g.
                      // "1234_report.xlsx" is sent as "report.xlsx".
                      fileName = fileName.substring(fileName.indexOf("_") + 1);
                  } else {
                      // The temporary directory lives only until the finally block below deletes
                      // it, after the generated file has been streamed.
                      tmpDir = Files.createTempDir();
                      File customMsgFile = CustomMessagesUtil.generateCustomMessagesFile(tmpDir, Long.parseLong(request.getParameter("messageId")));
                      fileName = customMsgFile.getName();
                      inStream = new FileInputStream(customMsgFile);
                  }
              } else { // download the default Messages
                  inStream = new FileInputStream(DEFAULT_MESSAGES_FILE);
                  fileName = DEFAULT_MESSAGES_FILENAME;
              }

              response.setContentType("application/octet-stream");
              response.setCharacterEncoding("UTF-8");
              // Headers are set before any bytes are written, because an exception after writing
              // starts is only logged and the client may receive a partial file.
              response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
              
              bufferedStream = new BufferedInputStream(inStream);
              out = response.getOutputStream();
              while ((readByte = bufferedStream.read(buffer, 0, buffer_len)) != -1) {
                  out.write(buffer, 0, readByte);
              }
          } catch (Exception exep) {
              logger.log(Level.SEVERE, "[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Error while downloading :: ", exep);
          } finally {
              // Closes all three streams and then removes any generated temp directory, whether or
              // not the copy succeeded.
              AppCreatorUtil.closeResource(inStream, bufferedStream, out);
              if (tmpDir != null) {
                  FileUtils.deleteDirectory(tmpDir);
              }
          }
		}
		catch(Exception exep){
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - fetching file name :: ",exep);
		}
	}
	
	
	// Delete the Custom Messages
	public void deleteMessages() throws IOException {

		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();

		try {
			// Only a true result from the utility prints "success"; a false result or any
			// exception falls through to "error".
			if (CustomMessagesUtil.queryDeleteMessages(request.getParameter("messageId"))) {
				out.print("success");
				out.close();
				return;
			}

		} catch (Exception e) {
			logger.severe("[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - Deletion :: " + e.getMessage());
		}
		out.print("error");
		out.close();
	}
	
	
	// Delete multiple Message at a time
	public void bulkDeleteMessages() {

		try {

			SelectQuery deleteQuery;
			Object[] records;
			Iterator<Row> rows;
          // With deleteAll, every message of every form in the current application is selected by
          // FORM_ID; otherwise only the MESSAGE_ID values in the comma-separated selectedRecords
          // parameter are selected.
          boolean deleteAll = Boolean.parseBoolean(request.getParameter("deleteAll")); // Delete the messages of all forms of the application
	
			deleteQuery = new SelectQueryImpl(new Table("Custom_Messages"));
			deleteQuery.addSelectColumn(new Column(null, "*"));
			
          // comparator 8: in
          if (deleteAll) {
              records = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getFormIds().toArray();
              deleteQuery.setCriteria(new Criteria(new Column("Custom_Messages", "FORM_ID"), records, 8));
			} else {
              records = ((request.getParameter("selectedRecords").toString() == null) ? null : request.getParameter("selectedRecords").split(","));
              deleteQuery.setCriteria(new Criteria(new Column("Custom_Messages", "MESSAGE_ID"), records, 8));
			}

			DataObject dataObject = AppCreatorUtil.getPersistence().get(deleteQuery);
			rows = dataObject.getRows("Custom_Messages");
			
			// For each selected row, the deletion is first recorded for package tracking where the
			// new sandbox applies, then the row is removed, and finally the stored upload is
			// deleted when FILE_ID is non-zero. Nothing is written to the response, and a failure
			// stops the loop with the remaining rows left in place.
			while (rows.hasNext()) {
				Row deleteRow = rows.next();
				Long fileId = (Long) deleteRow.get("FILE_ID");
              Long formId = (Long) deleteRow.get("FORM_ID");
              // The application id is looked up per row from the row's own form, so the sandbox
              // check follows each message's form.
              Long appId = MetaManagerBeanImpl.getInstance().getForm(formId).getApplicationId();
              if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
                  AppUpdateManager.getInstance(appId).updateDeletedComponents(PackageConstants.PackageComponentTypes.CONTEXTUALMESSAGES, (Long) deleteRow.get("MESSAGE_ID"), formId);
              }
				AppCreatorUtil.getPersistence().delete(deleteRow);
				if (fileId != 0) {
					CreatorFileAPI.getInstance().deleteFile(fileId);
				}
			}
		} catch (Exception exp) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - Bulk Messages Deletion:: ", exp);
		}
	}
	
	
	// Fetching the List of Custom Messages
	public void getContextualMessagesList() throws JSONException, Exception {
		String appName = getAppLinkName();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);
		JSONArray formDetails = MetaDataUtil.getPageCompJSON(app).getJSONArray("forms");
		JSONObject customMessagesList = new JSONObject();
		JSONObject message = null;
				
		for(int i = 0 ; i < formDetails.length(); i++){
			try
			{
              // Each form is handled in its own try, so a failure for one form is logged and the
              // remaining forms are still listed.
              message = CustomMessagesUtil.getCustomMessages(formDetails.getJSONObject(i).get("pcid").toString(), appName);

              if (message != null) {
                  message.put("formName", formDetails.getJSONObject(i).get("dn").toString());
                  // The result is keyed by each form's "cn" value, and each message gets a
                  // "formName" taken from the form's "dn" value.
                  customMessagesList.put(formDetails.getJSONObject(i).get("cn").toString(), message);
			}
			}
			catch(Exception exp){
				logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - getting Messages list :: ",exp);
			}
		}
		
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.print(customMessagesList);
		out.close();
		
	}
	
	
	// Get the Form_to_Report Mapping List to display in UI
	public void getFormReportList() throws Exception {
		
		List<Long> formIds = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getFormIds();
		List<Map<String, Object>> formReportList = new ArrayList<Map<String, Object>>();
		
      // Each entry maps the form link name to its display name first, then "reports" to its report
      // list, e.g. {"orders":"Orders","reports":[...]}; a form that throws is left out of the
      // list.
      formIds.forEach(formId -> {
          try {
              Map<String, Object> formLinkMap = new LinkedHashMap<String, Object>();
              ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
              formLinkMap.put(form.getFormLinkName(), form.getDisplayName());
              formLinkMap.put("reports", (getReportDetails(formId)));
              formReportList.add(formLinkMap);
          } catch (Exception e) {
              logger.severe("[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - Form_to_Report_Map Listing:: " + e.getMessage());
		}
		});
		
		Gson gson = new Gson();
		String formReportJSON = gson.toJson(formReportList);
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.print(formReportJSON);
		out.close();
	}


	public List<Map<String, String>> getReportDetails(Long formId) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		try {
          // Each view or report of the form becomes a three-entry map of its id as a string, link
          // name and display name; on any exception the error is logged and null is returned
          // instead of a list.
          return app.getViewsAndReports(formId).stream().map(reportEntity -> {
              Map<String, String> reports = new LinkedHashMap<>();
              reports.put("reportId", reportEntity.getPageComponentId().toString());
              reports.put("reportLinkName", reportEntity.getComponentName());
              reports.put("reportName", reportEntity.getDisplayName());
              return reports;
          }).collect(Collectors.toList());
		}
		catch(Exception exp){
			logger.severe("[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - All Report Listing:: "+exp.getMessage());
		}
		
		return null;
		}
	}
