/*
 * Servlet-style actions for an application's custom (contextual) messages, which are stored as
 * Custom_Messages rows keyed by MESSAGE_ID and FORM_ID, optionally with an uploaded xlsx file. The
 * actions create or update a message from an upload, download the message file, delete one or many
 * messages, and list messages and each form's reports as JSON. Each action reads its inputs from
 * the inherited request, writes to the inherited response, and logs its own failures. Queries by
 * message id go through getAppMessagesCriteria, which ties every lookup to the current
 * application's forms.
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
import com.google.gson.Gson;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.CustomMessagesUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.file.CreatorFileAPI;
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
import java.nio.file.Files;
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
	
	protected static final String DEFAULT_MESSAGES_FILENAME = "DefaultMessages.xlsx";
	
	/**
	 * Workbook under the creator conf dir's customMessages folder; downloadMessages serves it when
	 * no message row matches.
	 */
	protected static final File DEFAULT_MESSAGES_FILE = new File(PropertiesUtil.getCreatorConfDir()+File.separator+"customMessages"+File.separator+DEFAULT_MESSAGES_FILENAME);
	
	protected static final String UPLOADED_CUSTOM_MESSAGES_FILENAME = "UploadedCustomMessage.xlsx";
	
	/**
	 * Writes a plain-text result: "success", or one of several error strings when the upload is
	 * unusable, the message is not in this app, or any step throws.
	 */
	public void customMessagesAction() throws Exception{
		
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		
		try{
			Long messageId = null;
			UploadedFileItem fileItem = null;
			String formLinkName =  request.getParameter("form");
			// The report parameter is a comma-separated list of report link names, or "allReports"
			// as its first entry.
			String[] reports = ((request.getParameter("report").toString() == null) ? null : request.getParameter("report").split(","));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			List<Long> reportsList = new ArrayList<Long>();

			boolean isAllReports = reports[0].equals("allReports");
			
			try{
				// The upload arrives as a request attribute; if it is absent or unreadable, the
				// exception is logged at INFO and the action continues with no file. An empty list
				// also leaves fileItem null.
				ArrayList<UploadedFileItem> fileItemList =  (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				if(fileItemList.size() > 0){
					fileItem = fileItemList.get(0);
					if(fileItem == null){
						out.print("Error in uploading File. Please try again Later!");
						return;
					}
				}
			}catch(Exception exp){
				logger.log(Level.INFO,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] No File to Upload :: ",exp);
			}
			
			JSONObject contentMap = null;
			// A file that parses to no entries is rejected before anything is stored.
			if(fileItem != null){
				contentMap = CustomMessagesUtil.getContentsFromFile(fileItem);
				if(contentMap.length() == 0){
					out.print("Please upload file with values and try again!");
					return;
				}
			}
			// Without a form, the call updates an existing message. The id must first pass
			// isAppMessage so that a message from another app can't be changed. contentMap stays
			// null here when no file was sent.
			if(formLinkName == null){
				if(!isAppMessage(request.getParameter("messageId"))){
					out.print("Error while Creating Custom Message");
					return;
				}
				messageId = Long.parseLong(request.getParameter("messageId").toString());
				CustomMessagesUtil.updateCustomMessages(messageId,"",contentMap,isAllReports);
			}else if(fileItem != null){	
				messageId = CustomMessagesUtil.setCustomMessages(app.getForm(formLinkName).getFormId(), "", contentMap, isAllReports);
			}
			// Report mapping is only stored for an explicit list. Each link name is turned into
			// its view id, then the ids are saved against the message.
			if(reports != null && !isAllReports && messageId != null){
				for(String report : reports){
					reportsList.add(app.getView(report).getViewId());
				}
				CustomMessagesUtil.setReportMessages(messageId,reportsList);
			}
			out.print("success");
			return;
		}catch(Exception exp){
			out.print("Error while Creating Custom Message");
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception customMessagesAction :: ",exp);
		}finally{
			AppCreatorUtil.closeResource(new Closeable[]{out});
		}
	}
	
	/**
	 * Stores the upload through CreatorFileAPI and returns the new file id. It returns null for an
	 * empty file, a negative id, or any exception, which is logged rather than thrown.
	 */
	public Long uploadMessages(UploadedFileItem fileItem) throws IOException{
		
		InputStream instream = null;
		
		try{			
			String fileName = fileItem.getFileName();
			// Prefixes the current millis and "_". Because the millis digits contain no
			// underscore, downloadMessages can later strip up to the first "_". Example: "my
			// msgs.xlsx" becomes "1234_my msgs.xlsx", then "1234_my_msgs.xlsx" after the replace
			// below.
			String newFileName = System.currentTimeMillis()+"_"+fileName;
			// Takes the text after the last dot, e.g. "xlsx". With no dot, lastIndexOf gives -1,
			// so the whole name is used.
			String extension = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length());
			Long fileSize = fileItem.getFileSize();
			// Every character listed in the class, including space and comma, becomes "_".
			newFileName = newFileName.replaceAll("[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']", "_");
			
			// The size is checked before any stream is opened, so nothing needs closing on this
			// path.
			if(fileSize <= 0){
				return null;
			}
			instream = new FileInputStream(fileItem.getUploadedFile());
	        Long zfsFileId = CreatorFileAPI.getInstance().addFile(instream, "/"+newFileName, "CUSTOM MESSAGES FILE", fileItem.getDetectedContentType(),extension, getSharedByZUID().longValue(), false);
	        if(zfsFileId >= 0){
	        	return zfsFileId;
	        }
		}catch(Exception e){
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - file upload :: ",e);
		}finally{
			AppCreatorUtil.closeResource(new Closeable[]{instream});
		}		
		return null;
	}
	
	/**
	 * Streams one of three sources as an attachment. A matching row with a non-zero FILE_ID sends
	 * the stored file. A row with FILE_ID 0 sends a file generated into a temp directory. No
	 * matching row, including a message from another app, sends DEFAULT_MESSAGES_FILE.
	 */
	public void downloadMessages() throws Exception{
		try{
			InputStream inStream = null;
			
			OutputStream out = null;
			
			String fileName;
			
			Long fileId = null;
			
			File tmpDir = null;
			
			BufferedInputStream bufferedStream = null;
			
	        try{
	        	// 150 KB copy buffer, 153600 bytes.
	        	int buffer_len = 1024 * 150;
	        	
		        byte[] buffer = new byte[buffer_len];
		        
		        int readByte = 0;
		        
		        SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
	            selectQuery.addSelectColumn(new Column(null, "*"));            
	            selectQuery.setCriteria(getAppMessagesCriteria(request.getParameter("messageId"), 0));            
	            DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
	            Row row = dataObject.getRow("Custom_Messages");
	            if (row != null) {
	            	fileId = (Long) row.get("FILE_ID");
		            if (fileId.longValue() != 0L) {
		        		inStream = CreatorFileAPI.getInstance().getFile(fileId.longValue());
		        		fileName = CreatorFileAPI.getInstance().getFileDetails(fileId).getFileName();
		        		// Drops the "<millis>_" prefix from the stored name, e.g.
		        		// "1234_my_msgs.xlsx" becomes "my_msgs.xlsx".
		        		fileName = fileName.substring(fileName.indexOf("_")+1);
		            }else{
		            	tmpDir = Files.createTempDirectory("customMsg").toFile();
		            	File customMsgFile = CustomMessagesUtil.generateCustomMessagesFile(tmpDir, Long.parseLong(request.getParameter("messageId")));
		            	fileName = customMsgFile.getName();
		            	inStream = new FileInputStream(customMsgFile);
		            }
	            }else{
	            	inStream = new FileInputStream(DEFAULT_MESSAGES_FILE);
		            fileName = DEFAULT_MESSAGES_FILENAME;
	            }
	            
	            response.setContentType("application/octet-stream");
				response.setCharacterEncoding("UTF-8");
				// The headers must be set before getOutputStream and the first write, because the
				// response can be committed once bytes are sent.
				response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
				bufferedStream = new BufferedInputStream(inStream);
	            out = response.getOutputStream();
	            
	            // Copies chunk by chunk until read returns -1. A failure midway is only logged, so
	            // the client may receive a truncated file.
	            while ((readByte = bufferedStream.read(buffer, 0, buffer_len)) != -1) {
					out.write(buffer, 0, readByte);
				}
	        }catch(Exception exep){
	        	logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Error while downloading :: ",exep);
	        }finally{
	        	AppCreatorUtil.closeResource(new Closeable[]{inStream,bufferedStream,out});
	        	// the temp directory only exists when the messages file was generated
	        	if(tmpDir != null){
	        		FileUtils.deleteDirectory(tmpDir);
	        	}
	        }
		}catch(Exception exep){
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - fetching file name :: ",exep);
		}
	}
	
	/**
	 * Prints "success" only when the message belongs to this app and queryDeleteMessages reports
	 * true; otherwise, or on exception, it prints "error".
	 */
	public void deleteMessages() throws IOException{
		
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		
		try{
			// The && short-circuits, so deletion is never attempted for an id outside the current
			// app.
			if(isAppMessage(request.getParameter("messageId")) && CustomMessagesUtil.queryDeleteMessages(request.getParameter("messageId"))){
				out.print("success");
				out.close();
				return;
			}			
		}catch(Exception e){
			logger.severe("[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - Deletion :: "+e.getMessage());
		}
        out.print("error");
        out.close();
	}
	
	/**
	 * Deletes either every message on the app's forms (deleteAll=true) or the comma-separated
	 * selectedRecords ids, and writes no response.
	 */
	public void bulkDeleteMessages(){
		
		try{
			boolean deleteAll = Boolean.parseBoolean(request.getParameter("deleteAll"));			
			SelectQuery deleteQuery= new SelectQueryImpl(new Table("Custom_Messages"));
            deleteQuery.addSelectColumn(new Column(null, "*"));
            // deleteAll matches rows by FORM_ID alone, against all of the app's form ids.
            if(deleteAll){
            	Object[] records = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getFormIds().toArray();
                deleteQuery.setCriteria(new Criteria(new Column("Custom_Messages", "FORM_ID"),records, 8));
    		}else{
    			Object[] records = ((request.getParameter("selectedRecords").toString() == null) ? null : request.getParameter("selectedRecords").split(","));
                deleteQuery.setCriteria(getAppMessagesCriteria(records, 8));
    		}            
            DataObject dataObject = AppCreatorUtil.getPersistence().get(deleteQuery);  
        	Iterator<Row> rows = dataObject.getRows("Custom_Messages");
            // All rows are handled inside one try. An exception stops the loop, and rows already
            // deleted stay deleted.
            while(rows.hasNext()){
            	Row deleteRow = rows.next();
            	Long fileId = (Long) deleteRow.get("FILE_ID");
            	Long formId = (Long) deleteRow.get("FORM_ID");
            	Long appId = MetaManagerBeanImpl.getInstance().getForm(formId).getApplicationId();
            	// In new-sandbox IDE apps, the deletion is recorded with AppUpdateManager as a
            	// CONTEXTUALMESSAGES component before the row is removed, while MESSAGE_ID can
            	// still be read from it.
            	if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)){
            		AppUpdateManager.getInstance(appId).updateDeletedComponents(PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES, (Long) deleteRow.get("MESSAGE_ID"), formId);
            	}
            	AppCreatorUtil.getPersistence().delete(deleteRow);
            	// A FILE_ID of 0 means no stored file, so the file store is only called for a real
            	// id.
            	if(fileId.longValue() != 0L){
            		CreatorFileAPI.getInstance().deleteFile(fileId);
            	}            	
            }
		}catch(Exception exp){
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - Bulk Messages Deletion:: ",exp);
		}
	}
	
	/**
	 * Combines the caller's MESSAGE_ID condition, using the caller's comparator, with a FORM_ID
	 * condition over the current app's form ids. messageIds may be a single id string or an array,
	 * matching the comparator given.
	 */
	private Criteria getAppMessagesCriteria(Object messageIds, int comparator) throws Exception{
		Object[] formIds = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getFormIds().toArray();
		return new Criteria(new Column("Custom_Messages", "MESSAGE_ID"), messageIds, comparator)
				.and(new Criteria(new Column("Custom_Messages", "FORM_ID"), formIds, 8));
	}
	
	/**
	 * True only when a Custom_Messages row matches the id within the current app's forms.
	 */
	private boolean isAppMessage(String messageId) throws Exception{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(getAppMessagesCriteria(messageId, 0));
		return AppCreatorUtil.getPersistence().get(selectQuery).getRow("Custom_Messages") != null;
	}
	
	/**
	 * Builds a JSON object keyed by each form's "cn" value. Each value is that form's message with
	 * "formName" taken from "dn". Forms with no message, or whose lookup throws, are left out.
	 */
	public void getContextualMessagesList() throws JSONException, Exception{
		
		String appName = getAppLinkName();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);		
		JSONArray formDetails = MetaDataUtil.getPageCompJSON(app).getJSONArray("forms");		
		JSONObject customMessagesList = new JSONObject();		
		JSONObject message = null;		
		for(int i=0; i<formDetails.length(); i++){
			try{
				// Each form is looked up by its "pcid" value. A failure is logged and only that
				// form is skipped.
				message = CustomMessagesUtil.getCustomMessages(formDetails.getJSONObject(i).get("pcid").toString(),appName);
				if(message != null){
					message.put("formName", formDetails.getJSONObject(i).get("dn").toString());
					customMessagesList.put(formDetails.getJSONObject(i).get("cn").toString(), message);
				}
			}catch(Exception exp){
				logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - getting Messages list :: ",exp);
			}
		}
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.print(customMessagesList);
		out.close();
	}
	
	/**
	 * Writes a JSON array with one object per form. Each object holds the form's link name mapped
	 * to its display name, then "reports" mapped to its report list. Forms that throw are left
	 * out.
	 */
	public void getFormReportList() throws Exception{

		List<Long> formIds= MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getFormIds();
		List<Map<String, Object>> formReportList = new ArrayList<Map<String,Object>>();	
		formIds.forEach((formId) -> {				
			try {
				// LinkedHashMap keeps the form entry ahead of "reports" in the output.
				Map<String, Object> formLinkMap = new LinkedHashMap<String, Object>();
				ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
				formLinkMap.put((String) form.getFormLinkName(), (String) form.getDisplayName());
				formLinkMap.put("reports",getReportDetails(formId));
				formReportList.add(formLinkMap);
			} catch (Exception e) {
				logger.severe("[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - Form_to_Report_Map Listing:: "+e.getMessage());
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
	
	/**
	 * Maps each view or report of the form to reportId (the page component id as a string),
	 * reportLinkName and reportName. Returns null instead of throwing when the lookup fails.
	 */
	public List<Map<String,String>> getReportDetails(Long formId) throws Exception {
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		try {	
			return app.getViewsAndReports(formId).stream().map(
					reportEntity -> {
						Map<String, String> reports = new LinkedHashMap<String, String>();
						reports.put("reportId", reportEntity.getPageComponentId().toString());
						reports.put("reportLinkName", (String)reportEntity.getComponentName());
						reports.put("reportName", (String) reportEntity.getDisplayName());
						return reports;
					}).collect(Collectors.toList());
		} catch (Exception exp) {
			logger.severe("[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - All Report Listing:: " + exp.getMessage());
			return null;
		}
	}
}
