/*
 * Exposes two API actions that read the current HTTP request and write a JSON or CSV reply.
 * populateSectionComponents reads a JSON body, checks it with validateRequestBody, adds caller
 * details and hands both to the Api bean to build forms and views. importData resolves an
 * application and form, reads CSV rows from an uploaded file or the request body, and imports them
 * through the Api bean. It then reports per-record success and failure as JSON, or as a CSV of
 * failed rows. In importData the local flag records whether a reply has already been written, so
 * the JSON reply at the end is written at most once.
 */
package com.zoho.creator.zcapi.v2;

import au.com.bytecode.opencsv.CSVReader;

import com.adventnet.appcreator.util.AppCreatorHttpRequest;
import com.adventnet.appcreator.util.WrappedException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.bean.ApiBean;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.FileReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;
import org.apache.commons.lang3.StringUtils;
import org.apache.struts.upload.MultipartRequestWrapper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class ScriptActionAPI extends ApiActionBean
{
  private static final long serialVersionUID = 2932886719692108999L;

  private static final Logger LOGGER = Logger.getLogger(ScriptActionAPI.class.getName());
  
  /**
   * Thrown as an exception message when an import has too many rows; the catch block in importData
   * matches this exact string to swap in a readable message and error code 2964.
   */
  public static final String IMPORT_ROW_COUNT_ERROR = "2964";

  /**
   * Every outcome is funnelled into errorMessage: an empty body, a validation failure or any
   * exception. A non-empty message gives status "error", otherwise status "success" with the
   * details returned by populateFormsAndViews.
   */
  public void populateSectionComponents() throws Exception
  {
    JSONObject responseJSON = new JSONObject();
    JSONArray sectionComponentDetails = new JSONArray();
    String errorMessage = new String();
    try
    {
      // Joins all body lines with the platform line separator, so a multi-line JSON body parses
      // the same as a single-line one.
      String requestBody = request.getReader().lines().collect(Collectors.joining(System.lineSeparator()));
      if(StringUtils.isNotEmpty(requestBody))
      {
        JSONObject requestBodyJSON = new JSONObject(requestBody);
        // Validation runs before any caller details are gathered, so a bad definition fails
        // without reaching the Api bean.
        validateRequestBody(requestBodyJSON);
        JSONObject requestDetailsJSON = new JSONObject();
        requestDetailsJSON.put("sharedBy", getSharedByZUID()); 
        requestDetailsJSON.put("loginZUID", getLoginUserZuid());
        requestDetailsJSON.put("appLinkName", getApplicationName());
        requestDetailsJSON.put("userIPAddress", request.getRemoteAddr());
        requestDetailsJSON.put("messageResources", getTexts("MessageResources"));

        ApiBean apiBean = Api.getInstance();
        sectionComponentDetails = apiBean.populateFormsAndViews(requestBodyJSON, requestDetailsJSON);
      }
      else
      {
        errorMessage = "Request Body Can't Be Empty";
      }
    }
    catch(WrappedException ex)
    {
        errorMessage = StringUtils.isNotEmpty(ex.getMessage()) ? ex.getMessage() : "Error Occurred. We are sorry for the inconvenience.";
        LOGGER.log(Level.SEVERE, "Exception --> " + errorMessage, ex.getOriginalException());
    }
    catch(Exception ex)
    {
        errorMessage = StringUtils.isNotEmpty(ex.getMessage()) ? ex.getMessage() : "Error Occurred. We are sorry for the inconvenience.";
        LOGGER.log(Level.SEVERE, "Exception --> " + errorMessage, ex);
    }
    if(!errorMessage.equals(""))
    {
      responseJSON.put("status", "error");
      responseJSON.put("response", new JSONObject().put("errormessage", errorMessage));
    }
    else
    {
      responseJSON.put("status", "success");
      responseJSON.put("response", new JSONObject().put("sectioncomponentdetails", sectionComponentDetails));
    }
    // The full response is logged at SEVERE on every call, success included.
    LOGGER.log(Level.SEVERE,"Component creation response --> "+responseJSON);
    response.setCharacterEncoding("UTF-8");
    PrintWriter out = response.getWriter();
    response.setContentType("text/json");
    out.print(responseJSON);
  }

  /**
   * Enforces per-entry rules on componentsdefinition. If createform is true, each entry needs a
   * formdefinition. Otherwise, if createautoview is true, formlinkname must resolve to a page
   * component of the current application. For example, createform=false and createautoview=false
   * with an entry lacking viewdefinition fails the final check.
   */
  private void validateRequestBody(JSONObject requestBodyJSON) throws Exception 
  {
    boolean createForm = requestBodyJSON.optBoolean("createform");
    String formLinkName = requestBodyJSON.optString("formlinkname");
    boolean createAutoView = requestBodyJSON.optBoolean("createautoview");
    JSONArray componentArray = requestBodyJSON.optJSONArray("componentsdefinition");
    // A missing, non-array or empty componentsdefinition is rejected before any entry is looked
    // at.
    if(componentArray == null || componentArray.length() == 0 )
    {
      throw new RuntimeException("Require proper 'componentsdefinition' in JSON");
    }
    for(int i = 0 ; i < componentArray.length() ; i++)
    {
      JSONObject definitionJSON = componentArray.getJSONObject(i);
      String formdefinition = definitionJSON.optString("formdefinition");
      String viewdefinition = definitionJSON.optString("viewdefinition");
      if(createForm)
      {
        if(StringUtils.isEmpty(formdefinition))
        {
          throw new RuntimeException("Require proper 'formdefinition' in JSON");
        }
      }
      else if(createAutoView)
	{
	  // The same formlinkname is looked up once per entry, so every entry passes or all fail
	  // together.
	  Page_Component pageComp = MetaManagerBeanImpl.getInstance().getApplication(getApplicationName()).getPageComponentEntity(formLinkName);
	  if(pageComp == null)
	  {
	    throw new RuntimeException("Require proper 'formlinkname' in JSON");
	  }
	}
	// Applies whatever createform is: with createautoview off, each entry must carry its own
	// viewdefinition.
	if(!createAutoView && StringUtils.isEmpty(viewdefinition))
	{
	  throw new RuntimeException("Require proper 'viewdefinition' or enable 'createautoview' in JSON");
	}

    }
  }
  public void importData() throws Exception
  {
    // Becomes true once a failure reply has been written, or a CSV has been sent; the JSON write
    // after the branches is skipped then.
    boolean flag = Boolean.FALSE;
    BaseContext baseContext = this.getBaseContext();
    JSONObject resObject = new JSONObject();
    try
    {
      String appName = getAppLinkName();
      String formName = getFormLinkName();

      String responseFileHeader = request.getParameter("isResFileHeader");
      // Each flag falls back to a default when absent or empty: header row on, paste mode off,
      // error log off. Any value other than "true" (case-insensitive) parses as false.
      boolean isResFileHeader = (responseFileHeader != null && !responseFileHeader.equals(""))?Boolean.valueOf(responseFileHeader):Boolean.TRUE;
      String pasteData = request.getParameter("isPasteData");
      boolean isPasteData = (pasteData != null && !pasteData.equals(""))?Boolean.valueOf(pasteData):Boolean.FALSE;
      String errorLog = request.getParameter("errorLog");
      boolean isErrorLog = (errorLog != null && !errorLog.equals(""))?Boolean.valueOf(errorLog):Boolean.FALSE;
      
      String fromService = request.getHeader("AGENT-TYPE");

      boolean needSuccessData = StringUtils.isNotEmpty(request.getParameter("success_data")) ? Boolean.parseBoolean(request.getParameter("success_data")) : Boolean.TRUE;
      boolean needFailureData = StringUtils.isNotEmpty(request.getParameter("failure_data")) ? Boolean.parseBoolean(request.getParameter("failure_data")) : Boolean.TRUE;

      boolean filterFailureData = StringUtils.isNotEmpty(request.getParameter("filter_failure_data"))? Boolean.parseBoolean(request.getParameter("filter_failure_data")): Boolean.FALSE ;

      List<UploadedFileItem> filesList = null;
      Map requestMap = request.getParameterMap();
      // For a file upload the request must be a multipart wrapper around the security wrapper; the
      // file list and parameter map come from that inner request. In paste mode the CSV is the raw
      // body and filesList stays null.
      if (!isPasteData) {
        MultipartRequestWrapper mulrequest = (MultipartRequestWrapper) request;
        SecurityRequestWrapper secrequest = (SecurityRequestWrapper) ((AppCreatorHttpRequest) mulrequest.getRequest()).getOriginalRequest();
        filesList = secrequest.getMultipartFiles();
        requestMap = secrequest.getParameterMap();
      }
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication application=null;
      ZCForm zcForm = null;
      try
      {
        // An unknown application or form puts code 2892 or 2893 in resObject. The form is only
        // looked up when the application resolved.
        application = mmb.getApplication(appName);
      }
      catch(MissingMetaObjectException e){
        logger.log(Level.SEVERE, e.getMessage(), e);
        resObject.put("code", 2892);
        resObject.put("message", "Specified application name is not valid.Provide a correct one.");
      }
      if(application!=null){
        try
        {
          zcForm = application.getForm(formName);
        }
        catch(MissingMetaObjectException e){
          logger.log(Level.SEVERE, e.getMessage(), e);
          resObject.put("code", 2893);
          resObject.put("message", "Specified form name is not valid. Provide a correct one.");
        }
      }
      // A non-empty resObject here means a lookup failed; the import is skipped and that error
      // object is written by the final block.
      if(resObject.length() == 0)
      {
        Reader reader = null;
        // Only the first uploaded file is read, and only if its field name is "importfile".
        if(!isPasteData && filesList.size() > 0 ){
          UploadedFileItem uploadFileItem = filesList.get(0);
          String paramName = uploadFileItem.getFieldName();
          if("importfile".equals(paramName))
          {

            reader = new FileReader(uploadFileItem.getUploadedFile());
          }
        }
        else if(isPasteData){
          reader = request.getReader();
        }
        if(reader == null)
        {
          throw new Exception("Provide the CSV file to import with the field name 'importfile'.");
        }
        char delimiter = ',';
        char qualifier = '"';
        char escape='\\';
        // Parses with comma delimiter, double-quote qualifier and backslash escape; the same
        // delimiter and qualifier are reused for the failure CSV.
        CSVReader csvReader = new CSVReader(reader, delimiter, qualifier, escape);
        List<String[]> fileData;
        try
        {
          fileData = csvReader.readAll();
        }
        finally
        {
          csvReader.close();
        }
        int rowcount = fileData.size();
        // The count includes the header row, so 3001 rows (header plus 3000 records) pass and 3002
        // throw.
        if(rowcount>3001)
        {
          throw new Exception(IMPORT_ROW_COUNT_ERROR);
        }
        // The first row is treated as the header. An empty CSV makes this get fail, and the catch
        // block reports it as Failure.
        String[] headerArr = fileData.get(0);
        List<String> headerList = Arrays.asList(headerArr);
        String[][] data = new String[fileData.size()][headerArr.length];
        for(int k=0;k<(rowcount);k++)
        {
          // Each row keeps the length it had in the file, not necessarily the header length.
          data[k] = fileData.get(k);
        }
        // The header plus a trailing ZCERROR column heads the failure CSV; it also supplies JSON
        // keys for failed values.
        String[] newHeadrArry = Arrays.copyOf(headerArr, headerArr.length + 1);
        newHeadrArry[newHeadrArry.length - 1] = "ZCERROR";
        // The AGENT-TYPE header value travels to the Api bean inside the parameter map.
        requestMap.put("fromService",fromService);
        LiveUpdateContext mainContext = Api.getInstance().importData(requestMap,data,baseContext,zcForm);
        Iterator<FormRecordContext> formRecordContextItr=mainContext.getRecordContextIterator();
        // The "sheetapp" caller gets JSON with per-row detail instead of a failure CSV. If both
        // success_data and failure_data are false, no record is examined and the status stays
        // success.
        if("sheetapp".equals(fromService))
        {
          int rowNumber = 0;
          JSONArray successData = new JSONArray();
          JSONArray failureData = new JSONArray();
          if (needFailureData || needSuccessData)
          {
            while(formRecordContextItr.hasNext()){
              // Counted before the null check, so row_number follows the iterator position,
              // starting at 1.
              rowNumber++;
              FormRecordContext recordContext = formRecordContextItr.next();
              if(recordContext != null){
                String statusMsg = CommonUtil.commonResponseFromRecordContext(recordContext,request.getLocale(), isErrorLog);
                if(!("success")
                .equalsIgnoreCase(statusMsg))
                {
                  flag = true;
                  if(needFailureData){
                    JSONObject  failedRecordJSON = new JSONObject();
                    JSONObject valuesJSON = new JSONObject();
                    String[] dataArray = recordContext.getRecordContextValObj().getValueArr();
                    // The status text is stripped of HTML and split on commas. The loop below
                    // skips piece 0 and treats each later piece as one error.
                    String[] errorArray = Jsoup.parse(statusMsg).text().split(",");
                    JSONArray  errorListJSON = new JSONArray();
                    for(int i = 1  ; i < errorArray.length ; i++)
                    {
                      String error = errorArray[i].trim();
                      errorListJSON.put(error);
                      if(filterFailureData)
                      {
                        // With filtering, only values for columns named in errors are returned.
                        // For example, error "Email*required" with header [Name, Email] gives
                        // delugeName "Email", index 1, so values holds only Email.
                        int starIndex = error.indexOf("*");
                        if(starIndex != -1){
                          String delugeName = error.substring(0, starIndex);
                          int headerIndex = headerList.indexOf(delugeName);
                          if(headerIndex != -1)
                          {
                            valuesJSON.put(newHeadrArry[headerIndex], Jsoup.parse(dataArray[headerIndex]).text());
                          }
                        }

                      }
                    }
                    if(!filterFailureData){
                      // Without filtering, every value of the record is keyed by header name; a
                      // value at header length would take the ZCERROR key.
                      for(int i = 0 ; i < dataArray.length ; i++){
                        valuesJSON.put(newHeadrArry[i], Jsoup.parse(dataArray[i]).text());
                      }
                    }
                    failedRecordJSON.put("values", valuesJSON);
                    failedRecordJSON.put("error_list", errorListJSON);
                    failedRecordJSON.put("row_number", rowNumber);
                    failureData.put(failedRecordJSON);
                  }
                }
                else
                {
                  if (needSuccessData) {
                    JSONObject successRecord = new JSONObject();
                    successRecord.put("row_number",rowNumber);
                    successRecord.put("record_id", (recordContext.getRecordLinkId()).toString());
                    successData.put(successRecord);
                  }
                }
              }
            }

          }
          resObject.put("status", flag ? "failure" : "success");
          if(needFailureData)
          {
            resObject.put("failure_data", failureData);
          }
         if(needSuccessData)
          {
            resObject.put("success_data",successData);
          }
          // A failed import writes here; otherwise resObject is non-empty and the final block
          // writes it, so exactly one reply is sent.
          if(flag){
            writeToStream(resObject, "importdataapi.json");
          }
        }
        else
        {

          // Failed rows are collected as the original values plus the status text as a last
          // column, after an optional header row.
          List<String[]> failureList = new ArrayList<String[]>();
          if(isResFileHeader){
            failureList.add(newHeadrArry);
          }
          while(formRecordContextItr.hasNext()){
            FormRecordContext recordContext = formRecordContextItr.next();
            if(recordContext != null){
              String statusMsg = CommonUtil.commonResponseFromRecordContext(recordContext,request.getLocale(), isErrorLog);
              statusMsg = Jsoup.parse(statusMsg).text();
              if(!("success").equalsIgnoreCase(statusMsg)){
                String[] oldArry=recordContext.getRecordContextValObj().getValueArr();
                String[] newArry = java.util.Arrays.copyOf(oldArry, oldArry.length + 1);
                newArry[newArry.length - 1] = statusMsg;
                failureList.add(newArry);
              }
            }
          }
          // Failure means at least one failed row beyond the optional header, or a non-empty
          // context exception. With the header on, size 1 is just the header.
          flag = (isResFileHeader && failureList.size() > 1) || (!isResFileHeader && failureList.size() > 0 ) || (mainContext.getLiveUpdateContextExp()!=null && !"".equals(mainContext.getLiveUpdateContextExp()));
          if(flag){
            // HTTP 417 marks a failed import; the body is JSON or a CSV attachment.
            response.setStatus(417);
            String[][] failureDataArr =( String[][])failureList.toArray(new String[failureList.size()][]);
            if("sheetapp".equals(fromService)){
              resObject.put("status", "Failure");
              JSONArray failureDetails = new JSONArray();
              for (int i = 1 ; i < failureDataArr.length ; i++ ){
                failureDetails.put(failureDataArr[i][failureDataArr[i].length-1]);
              }
              resObject.put("failure_details", failureDetails);
              writeToStream(resObject, "importdataapi.json");
            }
            else if(mainContext.getLiveUpdateContextExp() != null && !("".equals(mainContext.getLiveUpdateContextExp()))){
              resObject.put("status", "Failure");
              resObject.put("failure_details", mainContext.getLiveUpdateContextExp());
              writeToStream(resObject, "importdataapi.json");
            } else {
              response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_CSV_UTF8);
              CSVPrinter csvPrinter = new CSVPrinter(this.response.getWriter());
              // Comments are disabled so rows are written as plain data.
              csvPrinter.setStrategy(new CSVStrategy(delimiter, qualifier, CSVStrategy.COMMENTS_DISABLED));
              response.setHeader("Content-disposition", "attachment;filename=\"importdataapi.csv\"");
              csvPrinter.println(failureDataArr);
            }
          }
          else {
            // HTTP 201 with no failures; the final block then writes {"status":"Success"}.
            response.setStatus(201);
          }
        }

      }

      logger.severe("RESPONSE OBJECT ==> "+resObject);
      // Runs for lookup errors, sheetapp success and plain success; an empty resObject gets a bare
      // Success status.
      if(!flag){
        if(resObject.length() == 0){
          resObject.put("status", "Success");
        }
        writeToStream(resObject, "importdataapi.json");
      }
    }
    catch(Exception ex)
    {
      String message = ex.getMessage();
      logger.log(Level.SEVERE, message, ex);
      // Translates the row-limit marker into its message and code 2964. Any other exception
      // message is passed through as failure_details.
      if(IMPORT_ROW_COUNT_ERROR.equals(message))
      {
        message = "Row count should not exceed more than 3000.";
        resObject.put("error_code",2964);
      }
      resObject.put("status", "Failure");
      resObject.put("failure_details", message);
      writeToStream(resObject, "importdataapi.json");
    }
  }
}
