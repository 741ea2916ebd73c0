/*
 * Imports CSV rows into a form through a Struts request. The rows come from the uploaded
 * "importfile" part or, in paste mode, from the request body. After the application and form are
 * resolved, all parsed rows, header included, go to `Api.importData`. The returned record contexts
 * are then walked to report results. For the "ZohoSheet" service this is a JSON reply with per-row
 * success and failure data. Otherwise failed rows come back as CSV with an extra ZCERROR column,
 * or as JSON. `resObject` first holds lookup errors and halts the import when not empty. `flag`
 * records failure and decides whether the final JSON is printed.
 */
package com.zoho.creator.api;

import au.com.bytecode.opencsv.CSVReader;

import com.adventnet.appcreator.util.AppCreatorHttpRequest;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.MultipartRequestWrapper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class ImportDataApi extends Action{
	
	/**
	 * Thrown as an exception message and matched in the catch block to report the row-limit error.
	 */
	public final static String IMPORT_ROW_COUNT_ERROR = String.valueOf(2964);
	
	private static Logger logger = Logger.getLogger(ImportDataApi.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, Exception {
		// Defaults to a JSON attachment; the CSV failure branch switches the content type and file
		// name.
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setHeader("Content-disposition", "attachment;filename=\"importdataapi.json\"");
		PrintWriter pw = response.getWriter();
		boolean flag = Boolean.FALSE;
		BaseContext basContext = CommonUtil.getBaseContextFromRequest(request);
		JSONObject resObject = new JSONObject();
		try {
			String appName = request.getParameter("applinkname");
			String formName = request.getParameter("formname");
			String responseFileHeader = request.getParameter("isResFileHeader");
			// A missing or empty parameter takes the default; otherwise `Boolean.valueOf` applies,
			// so any value but "true" in any case, such as "yes", gives false.
			boolean isResFileHeader = (responseFileHeader!=null && !"".equals(responseFileHeader)) ?
										 Boolean.valueOf(responseFileHeader) : Boolean.TRUE;
			String pasteData = request.getParameter("isPasteData");
			boolean isPasteData = (pasteData!=null && !"".equals(pasteData)) ?
					Boolean.valueOf(pasteData) : Boolean.FALSE;
			String errorLog = request.getParameter("errorLog");
			boolean isErrorLog  = (errorLog!=null && !"".equals(errorLog)) ? Boolean.valueOf(errorLog) : Boolean.FALSE;
			String fromService = request.getParameter("fromService");
			// `success_data` and `failure_data` default to true, and `filter_failure_data` to
			// false.
			boolean needSuccessData = StringUtils.isNotEmpty(request.getParameter("success_data")) ? Boolean.parseBoolean(request.getParameter("success_data")):Boolean.TRUE;
			boolean needFailureData = StringUtils.isNotEmpty(request.getParameter("failure_data")) ? Boolean.parseBoolean(request.getParameter("failure_data")):Boolean.TRUE;
			boolean filterFailureData = StringUtils.isNotEmpty(request.getParameter("filter_failure_data")) ? Boolean.parseBoolean(request.getParameter("filter_failure_data")):Boolean.FALSE;
			List<UploadedFileItem> filesList  = null;
			Map requestMap = (Map) request.getParameterMap();

			// A file upload must arrive wrapped as multipart. The casts reach the security
			// wrapper, which supplies the files and replaces the parameter map. Any other request
			// type fails the cast and ends in the catch block.
			if(!isPasteData){
			MultipartRequestWrapper mulrequest = (MultipartRequestWrapper) request;
			SecurityRequestWrapper secrequest =  (SecurityRequestWrapper) ((AppCreatorHttpRequest) mulrequest.getRequest()).getOriginalRequest();
			filesList = secrequest.getMultipartFiles();
			requestMap = secrequest.getParameterMap();
			}
			MetaManagerBean  mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication application = null ;
			ZCForm zcForm = null;
			try {
				application = mmb.getApplication(appName);
			}catch (MissingMetaObjectException e) {
				logger.log(Level.SEVERE,e.getMessage(),e);
				resObject.put("code", 2892);
				resObject.put("message", "Specified application name is not valid.Provide a correct one.");
			}	
			if(application != null){
				try {
					zcForm = application.getForm(formName);
					
				}catch (MissingMetaObjectException e) {
					logger.log(Level.SEVERE,e.getMessage(),e);
					resObject.put("code", 2893);
					resObject.put("message", "Specified form name is not valid. Provide a correct one.");
				}
			}
			
			// Importing continues only when neither lookup recorded an error.
			if(resObject.length() == 0){
				Reader reader = null;
				// Only the first uploaded file is read, and only when its field is named
				// "importfile".
				if(!isPasteData && (filesList.size() > 0)) {
					UploadedFileItem uploadFileItem = filesList.get(0);
					String paramName = uploadFileItem.getFieldName(); 
					if("importfile".equals(paramName)){
						reader = new FileReader(uploadFileItem.getUploadedFile());
					}
				}else if(isPasteData){
					reader = request.getReader();
				}
				// The same delimiter and qualifier are reused for the CSV failure output.
				char delimiter = ',';
				char qualifier = '"';
				char escape = '\\';
				CSVReader csvReader = new CSVReader(reader,delimiter,qualifier,escape);
				List<String[]> fileData = csvReader.readAll();
				int rowcount = fileData.size();
				// The count includes the header row, so 3001 lines, a header plus 3000 data rows,
				// pass; 3002 throws.
				if(rowcount > 3001){
					throw new Exception(IMPORT_ROW_COUNT_ERROR);
				}
				// The first row is the header; empty input makes `get(0)` throw, which ends as a
				// generic Failure reply.
				String [] headerArr = fileData.get(0);
				List<String> headerList = Arrays.asList(headerArr);
				// Index 0 of `data` is the header row, and each row takes the parsed array's own
				// length.
				String [][] data = new String[fileData.size()][headerArr.length];
				for(int k=0;k<rowcount;k++){
					data[k] = fileData.get(k);
				}
				// The output header gains a trailing ZCERROR column for each failed row's message.
				String [] newHeadrArry = Arrays.copyOf(headerArr, headerArr.length + 1);
				newHeadrArry[newHeadrArry.length - 1] = "ZCERROR";
				LiveUpdateContext mainContext = Api.getInstance().importData(requestMap,data, basContext, zcForm);
				Iterator<FormRecordContext> formRecordContextItr=mainContext.getRecordContextIterator();
				// `rowNumber` counts every context in iteration order from 1, null contexts
				// included.
				if((fromService!=null) && !("".equals(fromService)) && fromService.equals("ZohoSheet")){
					int rowNumber =0;
					JSONArray successData = new JSONArray();
					JSONArray failureData = new JSONArray();
					if (needFailureData ||needSuccessData){
						while(formRecordContextItr.hasNext()){
							rowNumber++;
							FormRecordContext recordContext=formRecordContextItr.next();
							if (recordContext!=null) {
								String statusMsg=CommonUtil.commonResponseFromRecordContext(recordContext, request.getLocale(), isErrorLog);
								if (!"success".equalsIgnoreCase(statusMsg) ){
									flag = true;
									if (needFailureData){
										JSONObject failedRecordJSON = new JSONObject();
										JSONObject valuesJSON = new JSONObject();
										String[] dataArray = recordContext.getRecordContextValObj().getValueArr();
										// The message's HTML is stripped and split on commas, and
										// element 0 is skipped. For example, "Errors, Name*
										// required" yields the single error "Name* required".
										String[] errorArray = Jsoup.parse(statusMsg).text().split(",");
										JSONArray errorListJSON = new JSONArray();
										for (int i = 1; i <errorArray.length;i++ ){
											String error=errorArray[i].trim();
											errorListJSON.put(error);
											if (filterFailureData){
												// With filtering, the text before '*' names a header
												// column, e.g. "Name". Only that column's value from
												// the record is added.
												int starIndex = error.indexOf("*");
												if(starIndex!=-1){
													String delugeName=error.substring(0,starIndex);
													int headerIndex=headerList.indexOf(delugeName);
													if (headerIndex!=-1){
													valuesJSON.put(newHeadrArry[headerIndex], Jsoup.parse(dataArray[headerIndex]).text());
													}
												}
											}
										}
										// Without filtering, every record value is keyed by its
										// header column.
										if (!filterFailureData){
											for (int i = 0; i <dataArray.length; i++){
												valuesJSON.put(newHeadrArry[i], Jsoup.parse(dataArray[i]).text());
											}
										}
										failedRecordJSON.put("values",valuesJSON);
										failedRecordJSON.put("error_list",errorListJSON);
										failedRecordJSON.put("row_number",rowNumber);
										failureData.put(failedRecordJSON);
									}
								} else if (needSuccessData){
									JSONObject successRecord=new JSONObject();
									successRecord.put("row_number",rowNumber);
									successRecord.put("record_id",recordContext.getRecordLinkId().toString());
									successData.put(successRecord);
								}
							}
						}
					}
					// Returns here, so the ZohoSheet reply keeps the default HTTP status.
					resObject.put("status",(flag? "failure":"success"));
					if (needFailureData){
						resObject.put("failure_data",failureData);	
					}
					if (needSuccessData){
						resObject.put("success_data",successData);	
					}
					pw.println(resObject);
					return null;
				}
				// When header output is requested, the extended header is the first entry,
				// followed by each failed row with its message appended.
				List<String[]> failureList = new ArrayList<>();
				if(isResFileHeader){
					failureList.add(newHeadrArry);
				}

				while(formRecordContextItr.hasNext()){
					FormRecordContext recordContext=formRecordContextItr.next();

					if (recordContext!=null) {
						String statusMsg=CommonUtil.commonResponseFromRecordContext(recordContext, request.getLocale(), isErrorLog);
						statusMsg = Jsoup.parse(statusMsg).text();
						if(!("success".equalsIgnoreCase(statusMsg))){
							String [] oldArry = recordContext.getRecordContextValObj().getValueArr();
							String [] newArry = Arrays.copyOf(oldArry, oldArry.length + 1);
							newArry[newArry.length - 1] = statusMsg;	
							failureList.add(newArry);
						}
					}
				}
				// Failure means rows beyond the header line or a live update exception other than
				// null or empty. With a header and one failed row, the size is 2, which exceeds 1.
				flag = (isResFileHeader && failureList.size() > 1) || (!isResFileHeader && failureList.size() > 0) 
								|| (mainContext.getLiveUpdateContextExp() != null && !"".equals(mainContext.getLiveUpdateContextExp()));
				if(flag){
					// Failure sets 417 and success sets 201.
					response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
					String [][] failureDataArr = failureList.toArray(new String[failureList.size()][]);
					if((fromService!=null) && !("".equals(fromService)) && fromService.equals("ZohoSheet")){
						resObject.put("status","Failure");
						JSONArray failureDetails = new JSONArray();
						for(int i = 1;i < failureDataArr.length; i++ ){
							failureDetails.put(failureDataArr[i][failureDataArr[i].length - 1]);
						}
						resObject.put("failure_details",failureDetails);
						pw.println(resObject);
					}else if(!"".equals(mainContext.getLiveUpdateContextExp())){
					resObject.put("status","Failure");
					resObject.put("failure_details",mainContext.getLiveUpdateContextExp());
						pw.println(resObject);	
					}else{
						// Writes every failure row, header included, with the CSV content type and
						// file name.
						CSVPrinter csvPrinter = new CSVPrinter(pw, new CSVStrategy(delimiter, qualifier, CSVStrategy.COMMENTS_DISABLED));
				      	response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_CSV_UTF8);
						response.setHeader("Content-disposition", "attachment;filename=\"importdataapi.csv\"");
				    	for (String[] failureRow : failureDataArr) {
				    		csvPrinter.println(failureRow);
				    	}
					}						
				}else{
					response.setStatus(HttpServletResponse.SC_CREATED);
				}
			}
			logger.severe("RESPONSE OBJECT ==> "+ resObject);
			// Failure branches have already written their reply. Otherwise an empty `resObject`
			// becomes `{"status":"Success"}`, while a lookup error is printed as it stands.
			if(!flag){
			
				if(resObject.length() == 0){
					resObject.put("status", "Success");
				}
				pw.println(resObject);
				
			}
		}catch(Exception ex){
			String message = ex.getMessage();
			logger.log(Level.SEVERE,message,ex);
			// The row-limit exception gets a readable message and error code 2964; other
			// exceptions report their own message as Failure.
			if(IMPORT_ROW_COUNT_ERROR.equals(message)){
				message = "Row count should not exceed more than 3000.";
				resObject.put("error_code", 2964);
			}
			resObject.put("status", "Failure");
			resObject.put("failure_details", message);
			pw.println(resObject);
		}
		
		return null;
	}
}
