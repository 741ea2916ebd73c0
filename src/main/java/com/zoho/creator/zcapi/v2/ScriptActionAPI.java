/*
 * Exposes two request handlers that write JSON results to the servlet response. One creates form
 * and view components from a JSON body, after checking each component definition. The other reads
 * pasted CSV rows and imports them into a form through Api.getInstance().importData. It then
 * reports each row's outcome as JSON, or as a CSV of failed rows. Both handlers use the request,
 * response and application context inherited from ApiActionBean. They catch their own exceptions,
 * so a failure becomes an error payload rather than a thrown error.
 */
package com.zoho.creator.zcapi.v2;

import au.com.bytecode.opencsv.CSVReader;

import com.adventnet.appcreator.util.WrappedException;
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
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Each public method reads the inherited request and writes its whole reply to the inherited
 * response, so call each one once per request.
 */
public class ScriptActionAPI extends ApiActionBean {

    private static final long serialVersionUID = 2932886719692108999L;
    private static final Logger LOGGER = Logger.getLogger(ScriptActionAPI.class.getName());
    /**
     * importData throws an Exception carrying this text as its message, and its catch block
     * compares the message with it to turn the row-limit case into code 2964 and a readable
     * message.
     */
    public static final String IMPORT_ROW_COUNT_ERROR = "2964";
    
    /**
     * Reads the whole body as JSON and validates it before building anything. It adds caller and
     * app details from the inherited context, then returns either the component details or a
     * single error message wrapped in a status object.
     */
    public void populateSectionComponents() throws Exception {
        JSONObject responseJSON = new JSONObject();
        JSONArray sectionComponentDetails = new JSONArray();
        // An empty errorMessage means success; any branch that sets it makes the final response an
        // error.
        String errorMessage = new String();
        try {
            String requestBody = request.getReader().lines()
                .collect(Collectors.joining(System.lineSeparator()));
            // A missing or blank body skips validation and creation and only sets the error text.
            if(StringUtils.isNotEmpty(requestBody)) {
                JSONObject requestBodyJSON = new JSONObject(requestBody);
                // validateRequestBody
                validateRequestBody(requestBodyJSON);
                // prepare request details
                JSONObject requestDetailsJSON = new JSONObject();
                requestDetailsJSON.put("sharedBy",getSharedByZUID());
                requestDetailsJSON.put("loginZUID",getLoginUserZuid());
                requestDetailsJSON.put("appLinkName",getApplicationName());
                requestDetailsJSON.put("userIPAddress",request.getRemoteAddr());
                requestDetailsJSON.put("messageResources",getTexts("MessageResources"));
                // create component
                ApiBean apiBean = Api.getInstance();
                sectionComponentDetails = apiBean.populateFormsAndViews(requestBodyJSON, requestDetailsJSON); 
            } else {
                errorMessage = "Request Body Can't Be Empty";
            }
        } catch(WrappedException ex) { 
            // A WrappedException is logged with its wrapped cause, and a blank message falls back
            // to a generic apology text.
            errorMessage = StringUtils.isNotEmpty(ex.getMessage()) ? ex.getMessage() 
                : "Error Occurred. We are sorry for the inconvenience.";
            LOGGER.log(Level.SEVERE, "Exception --> " + errorMessage, ex.getOriginalException());
        } catch (Exception ex) {
            errorMessage = StringUtils.isNotEmpty(ex.getMessage()) ? ex.getMessage()
              : "Error Occurred. We are sorry for the inconvenience.";
            LOGGER.log(Level.SEVERE, "Exception --> " + errorMessage, ex);
        }
        if(!errorMessage.equals("")) {
            responseJSON.put("status", "error");
            responseJSON.put("response", new JSONObject().put("errormessage", errorMessage));
        } else {
            responseJSON.put("status", "success");
            responseJSON.put("response",  new JSONObject().put("sectioncomponentdetails", sectionComponentDetails));
        }
        LOGGER.log(Level.SEVERE, "Component creation response --> "+responseJSON);
        // The encoding is set before getWriter is called, because the servlet writer takes its
        // charset when it is obtained.
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        response.setContentType("text/json");
        out.print(responseJSON);
    }
    
    /**
     * Requires a non-empty componentsdefinition array and checks every element against the
     * top-level flags. For example, createform=true with createautoview=false needs both
     * formdefinition and viewdefinition in each element. The first rule broken throws a
     * RuntimeException naming the missing key.
     */
    private void validateRequestBody(JSONObject requestBodyJSON) throws Exception {
        boolean createForm = requestBodyJSON.optBoolean("createform");
        String formLinkName = requestBodyJSON.optString("formlinkname");
        boolean createAutoView = requestBodyJSON.optBoolean("createautoview");
        JSONArray componentArray = requestBodyJSON.optJSONArray("componentsdefinition");
        if(componentArray == null || componentArray.length() == 0) {
            throw new RuntimeException("Require proper 'componentsdefinition' in JSON");
        } else {
            for(int i=0; i<componentArray.length();i++) {
                JSONObject definitionJSON = componentArray.getJSONObject(i);
                String formdefinition = definitionJSON.optString("formdefinition");
                String viewdefinition = definitionJSON.optString("viewdefinition");
                // createform takes precedence; the formlinkname lookup happens only when
                // createform is false and createautoview is true.
                if(createForm) {
                    if(StringUtils.isEmpty(formdefinition)) {
                        throw new RuntimeException("Require proper 'formdefinition' in JSON");
                    }
                } else if(createAutoView) {
                    // The lookup uses the same top-level formlinkname for every element, so it
                    // gives the same result in each iteration.
                    Page_Component pageComp = MetaManagerBeanImpl.getInstance()
                        .getApplication(getApplicationName())
                        .getPageComponentEntity(formLinkName);
                    if(pageComp == null) {
                        throw new RuntimeException("Require proper 'formlinkname' in JSON");
                    }
                }
                // This check is independent of createform: a view definition is needed unless auto
                // view creation is on.
                if(!createAutoView && StringUtils.isEmpty(viewdefinition)) {
                    throw new RuntimeException("Require proper 'viewdefinition' or enable 'createautoview' in JSON");
                }
            }
        }
    }
    
    /**
     * Resolves the app and form, reads CSV rows from the request body and passes them to the
     * import. It then reports the results in one of two ways. For the Sheet integration agent it
     * sends JSON with per-row success and failure lists. For other callers it sends a CSV of
     * failed rows with an added ZCERROR column, or a JSON status. The flag variable records
     * whether any failure occurred, and it decides whether the generic JSON write at the end still
     * runs.
     */
    public void importData() throws Exception {
        boolean flag = Boolean.FALSE;
        BaseContext baseContext = getBaseContext();
        // resObject doubles as the error holder: any code and message put before the import makes
        // resObject.length() non-zero, and that skips the import entirely.
        JSONObject resObject = new JSONObject();
        try {
            String appName = getAppLinkName();
            String formName = getFormLinkName();
            String responseFileHeader = request.getParameter("isResFileHeader");
            // Absent or empty parameters take the defaults given here; any other value that is not
            // "true" (case-insensitive) parses as false.
            boolean isResFileHeader = responseFileHeader != null && !"".equals(responseFileHeader) ? Boolean.valueOf(responseFileHeader) : Boolean.TRUE; //NO I18N
            String pasteData = request.getParameter("isPasteData");
            boolean isPasteData = pasteData != null && !"".equals(pasteData) ? Boolean.valueOf(pasteData) : Boolean.FALSE; //NO I18N
            String errorLog = request.getParameter("errorLog");
            boolean isErrorLog = errorLog != null && !"".equals(errorLog) ? Boolean.valueOf(errorLog) : Boolean.FALSE; //NO I18N
            String fromService = request.getHeader("AGENT-TYPE");
            boolean needSuccessData = StringUtils.isNotEmpty(request.getParameter("success_data")) ? Boolean.parseBoolean(request.getParameter("success_data")) : Boolean.TRUE;
            boolean needFailureData = StringUtils.isNotEmpty(request.getParameter("failure_data")) ? Boolean.parseBoolean(request.getParameter("failure_data")) : Boolean.TRUE;
            boolean filterFailureData = StringUtils.isNotEmpty(request.getParameter("filter_failure_data")) ? Boolean.parseBoolean(request.getParameter("filter_failure_data")) : Boolean.FALSE;
            List<UploadedFileItem> filesList = null;
            Map requestMap = request.getParameterMap();
            // Non-paste requests get code 8013 here, but the lookups below still run and a later
            // put can replace this code and message.
            if(!isPasteData){
                logger.log(Level.SEVERE, "Import with file option deprecated");
                resObject.put("code", 8013);
                resObject.put("message","Import with file option not supported");
            }
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication application = null;
            ZCForm zcForm = null;
            try {
                application = mmb.getApplication(appName);
            } catch (MissingMetaObjectException e) {
                logger.log(Level.SEVERE,e.getMessage(),e);
                resObject.put("code", 2892);
                resObject.put("message","Specified application name is not valid.Provide a correct one.");
            }
            if (application != null) {
                try {
                    zcForm = application.getForm(formName);
                } catch (MissingMetaObjectException e) {
                    logger.log(Level.SEVERE,e.getMessage(),e);
                    resObject.put("code", 2893);
                    resObject.put("message","Specified form name is not valid. Provide a correct one.");
                }
            }
            // Reached only when no lookup or mode error was recorded.
            if(resObject.length() == 0){
                Reader reader = null;
                if(!isPasteData && filesList.size() > 0){
                    UploadedFileItem uploadFileItem = filesList.get(0);
                    String paramName = uploadFileItem.getFieldName();
                    if("importfile".equals(paramName)){
                        reader = new FileReader(uploadFileItem.getUploadedFile());
                    }
                }
                else if(isPasteData){
                    reader = request.getReader();
                }
                char delimiter = ',';
                char qualifier = '"';
                char escape = '\\';
                // Comma-separated input with double-quote qualifiers and backslash escapes;
                // readAll loads every row into memory before the size check.
                CSVReader csvReader = new CSVReader(reader,delimiter,qualifier,escape);
                List<String[]> fileData = csvReader.readAll();
                int rowcount = fileData.size();
                // The first row is the header, so 3001 rows means at most 3000 data rows; at 3002
                // the sentinel exception goes to the catch block.
                if(rowcount > 3001){
                    throw new Exception(IMPORT_ROW_COUNT_ERROR);
                }
                String[] headerArr = fileData.get(0);
                List<String> headerList = Arrays.asList(headerArr);
                // Each slot is replaced by the parsed row itself, so rows keep their own lengths;
                // the header row stays at index 0 in the data passed to the import.
                String[][] data = new String[fileData.size()][headerArr.length];
                for (int i = 0; i < rowcount; i++) {
                    data[i] = fileData.get(i);
                }
                // The header gets one extra column named ZCERROR, and both result formats use it
                // to label values by column position.
                String[] newHeadrArry = Arrays.copyOf(headerArr, headerArr.length + 1);
                newHeadrArry[newHeadrArry.length - 1] = "ZCERROR";
                requestMap.put("fromService", fromService);
                LiveUpdateContext mainContext = Api.getInstance().importData(requestMap, data, baseContext, zcForm);
                Iterator<FormRecordContext> formRecordContextItr = mainContext.getRecordContextIterator();
                // The Sheet integration agent gets per-row JSON; every other caller goes to the
                // CSV/417 path in the else branch.
                if(IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoSheet2App) {
                    int rowNumber = 0;
                    JSONArray successData = new JSONArray();
                    JSONArray failureData = new JSONArray();
                    if(needFailureData || needSuccessData) {
                      while (formRecordContextItr.hasNext()) {
                        // Counts every item the iterator returns, including null contexts, so
                        // row_number is the position in the import result.
                        rowNumber++;
                        FormRecordContext recordContext = formRecordContextItr.next();
                        if (recordContext != null) {
                            String statusMsg = CommonUtil.commonResponseFromRecordContext(recordContext, request.getLocale(), isErrorLog);
                            if (!"success".equalsIgnoreCase(statusMsg)) { //NO I18N
                                flag = true;
                                if(needFailureData) {
                                JSONObject failedRecordJSON = new JSONObject();
                                JSONObject valuesJSON = new JSONObject();
                                String[] dataArray = recordContext.getRecordContextValObj().getValueArr();
                                // Splits the HTML-stripped status text on commas that lie outside
                                // single-quoted segments. The first piece is skipped by the loop
                                // below, and the remaining pieces become error_list entries.
                                String[] errorArray = Jsoup.parse(statusMsg).text().split(",(?=([^']*'[^']*')*(?![^']*'))");
                                JSONArray errorListJSON = new JSONArray();
                                for(int i =1;i < errorArray.length;i++) {
                                    String error = errorArray[i].trim();
                                    errorListJSON.put(error);
                                    // With filtering on, only fields named in an error are
                                    // returned. The text before the first '*' is looked up in the
                                    // header. For example, "Email*..." matches header column
                                    // "Email", and that column's value is copied.
                                    if(filterFailureData) {
                                        int starIndex = error.indexOf("*");
                                        if(starIndex != -1) {
                                            String delugeName = error.substring(0, starIndex);
                                            int headerIndex = headerList.indexOf(delugeName);
                                            if(headerIndex != -1) {   
                                                valuesJSON.put(newHeadrArry[headerIndex], Jsoup.parse(dataArray[headerIndex]).text());
                                            }
                                        }
                                    }
                                }
                                // Without filtering, every value is returned, keyed by header
                                // position, with HTML stripped.
                                if(!filterFailureData) {
                                    for(int i=0;i<dataArray.length;i++) {
                                        valuesJSON.put(newHeadrArry[i], Jsoup.parse(dataArray[i]).text());
                                    }
                                }
                                failedRecordJSON.put("values", valuesJSON);
                                failedRecordJSON.put("error_list", errorListJSON);
                                failedRecordJSON.put("row_number", rowNumber);
                                failureData.put(failedRecordJSON);
                                }
                            } else {
                                if(needSuccessData) {
                                  JSONObject successRecord = new JSONObject();
                                  successRecord.put("row_number", rowNumber);
                                  successRecord.put("record_id", recordContext.getRecordLinkId().toString());
                                  successData.put(successRecord);
                                } 
                            }
                        }
                    }
                    }
                    resObject.put("status", flag ? "failure" : "success");
                    if(needFailureData) {
                      resObject.put("failure_data", failureData);
                    }
                    if(needSuccessData) {
                      resObject.put("success_data", successData);
                    }
                    // On failure the JSON is written here; on success flag stays false, so the
                    // write after this block sends it instead.
                    if(flag) {
                      writeToStream(resObject,"importdataapi.json");
                    }
                }
                else {
                List<String[]> failureList = new ArrayList<>();
                if (isResFileHeader) {
                    failureList.add(newHeadrArry);
                }
                while (formRecordContextItr.hasNext()) {
                    FormRecordContext recordContext = formRecordContextItr.next();
                    if (recordContext != null) {
                        String statusMsg = CommonUtil.commonResponseFromRecordContext(recordContext, request.getLocale(), isErrorLog);
                        statusMsg = Jsoup.parse(statusMsg).text();
                        if (!"success".equalsIgnoreCase(statusMsg)) { //NO I18N
                            String[] oldArry = recordContext.getRecordContextValObj().getValueArr();
                            String[] newArry = Arrays.copyOf(oldArry, oldArry.length + 1);
                            newArry[newArry.length - 1] = statusMsg;
                            failureList.add(newArry);
                        }
                    }
                }
                // With a response header row the list already holds one entry, so more than one
                // entry means at least one failed row. A non-empty context exception also counts
                // as failure even if no row failed.
                flag = (isResFileHeader && failureList.size() > 1) || (!isResFileHeader && failureList.size() > 0) ||
                        (mainContext.getLiveUpdateContextExp() != null && !"".equals(mainContext.getLiveUpdateContextExp()));
                if (flag) {
                    // The HTTP 417 status is set before any body is written, whichever failure
                    // format follows.
                    response.setStatus(417);
                    String[][] failureDataArr = failureList.toArray(new String[failureList.size()][]);
                    if(IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoSheet2App) {
                        resObject.put("status", "Failure");
                        JSONArray failureDetails = new JSONArray();
                        // Starts at index 1, so the first list entry is taken to be the header,
                        // and it collects only the last column (the status message) of each row.
                        for(int i=1;i<failureDataArr.length;i++) {
                          failureDetails.put(failureDataArr[i][failureDataArr[i].length - 1]);
                        }
                        resObject.put("failure_details", failureDetails);
                        writeToStream(resObject, "importdataapi.json");
                    }
                    else if (mainContext.getLiveUpdateContextExp() != null && !"".equals(mainContext.getLiveUpdateContextExp())) {
                        resObject.put("status", "Failure");
                        resObject.put("failure_details", mainContext.getLiveUpdateContextExp());
                        writeToStream(resObject, "importdataapi.json");
                    }
                    else {
                        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_CSV_UTF8);
                        // The failed rows are written in the same delimiter and quote form as the
                        // input, including the header row when isResFileHeader is true.
                        CSVPrinter csvPrinter = new CSVPrinter(response.getWriter(), new CSVStrategy(delimiter, qualifier, CSVStrategy.COMMENTS_DISABLED));
                        response.setHeader("Content-disposition", "attachment;filename=\"importdataapi.csv\"");
                        for (String[] failureRow : failureDataArr) {
                        	csvPrinter.println(failureRow);
                        }
                    }
                }
                else {
                    // On full success the status is 201, and the final block writes a JSON body
                    // with status Success.
                    response.setStatus(201);
                }
            }
          }
          logger.severe("RESPONSE OBJECT ==> "+resObject);
          // Runs for early errors and successful imports. When flag is true, the failure output
          // has already been written above.
          if(!flag){
                if(resObject.length() == 0){
                    resObject.put("status", "Success");
                }
                writeToStream(resObject,"importdataapi.json");
            }
        } catch (Exception ex) {
            String message = ex.getMessage();
            logger.log(Level.SEVERE,message,ex);
            // The row-limit sentinel becomes error_code 2964 and a readable message; other
            // exceptions report their raw message as failure_details.
            if(IMPORT_ROW_COUNT_ERROR.equals(message) ){
                message = "Row count should not exceed more than 3000.";
                resObject.put("error_code", 2964);
            }
            resObject.put("status", "Failure");
            resObject.put("failure_details",message);
            writeToStream(resObject,"importdataapi.json");
        }
    }
}
