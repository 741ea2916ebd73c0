/*
 * Turns the outcome of a form record operation and of workflow scripts into JSON reply objects.
 * commonResponseFromRecordContext reads the record context's validation errors, on-validate and
 * on-commit script results and error tables, and writes "message", "error", "code" and "tasks"
 * into an object the caller supplies. It uses geneateNotificationResponse and openUrlParser to
 * build redirect tasks. formatWorkflowResponse converts a list of workflow task entries into a
 * "tasks" array plus a code, reading one of two input formats chosen by
 * BusinessUtil.isNewPopulation(). importErrorResponse walks the contexts of a bulk import,
 * collects one failure entry per record with errors, and writes totals into a caller map; the
 * version string passed around decides between a keyed "tasks" object and a flat task array.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.parser.ApiRequestDataParser;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.creator.zcapi.util.ApiConstants.WorkflowResponseConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Holds no instance fields, so the single shared instance returned by getInstance carries no state
 * from one call to the next.
 */
public class ApiResponseParser {
    private static Logger logger = Logger.getLogger(ApiResponseParser.class.getName());
    /**
     * Created eagerly when the class loads; no constructor is declared, so the implicit public one
     * still allows other instances to be made with new.
     */
    private static ApiResponseParser apiResponseParser = new ApiResponseParser();
    public static ApiResponseParser getInstance(){
        return apiResponseParser;
    }
    /**
     * Builds the reply from the request's own task and success-message choices.
     */
    public boolean commonResponseFromRecordContext(FormRecordContext recordContext,Locale locale,JSONObject resultObj,ApiRequestDataParser requestParser,String zcVersion)throws Exception{
        // Reads the tasks and success-message switches from the parsed request and forwards them
        // to the full overload with the version unchanged; a null version is turned into "0"
        // there.
        return commonResponseFromRecordContext(recordContext, locale, resultObj, requestParser.isNeedTasks(), requestParser.isNeedSuccessMessage(), zcVersion);
    }

    /**
     * Without a version the older response shapes are built (see the version handling below).
     */
    public boolean commonResponseFromRecordContext(FormRecordContext recordContext,Locale locale,JSONObject resultObj,ApiRequestDataParser requestParser)throws Exception{
        return commonResponseFromRecordContext(recordContext, locale, resultObj, requestParser, null);
    }

    /**
     * resultObj must be non-null and is modified in place. Later steps overwrite keys written by
     * earlier ones, so the last source that writes "error" or "code" decides what the caller sees.
     * For example, an error table on the context replaces an on-validate error array written
     * before it. The returned flag is cleared by every error source except the on-commit error,
     * which sets "error" and code 3001 without touching it.
     */
    public boolean commonResponseFromRecordContext(FormRecordContext recordContext,Locale locale,JSONObject resultObj,boolean isNeedTasks,boolean isNeedSuccessMessage,String zcVersion)throws Exception{
        ZCForm zcForm = recordContext.getMainContext().getForm();
        // Normalising null or empty to "0" means versionCompare never receives null. Throughout, a
        // result of 1 against "2.0" selects the flat task-array format and any other result
        // selects the keyed format.
        zcVersion = zcVersion == null || zcVersion.isEmpty() ? "0" : zcVersion;
        // flag records whether the operation may be reported as a success. The error branches
        // below clear it, and it decides whether the default success message is added at the end.
        boolean flag = true;
        if(recordContext.getMainContext() != null && recordContext.getMainContext().getErrorMessageObj() != null){
            JSONObject errorJson = recordContext.getMainContext().getErrorMessageObj();
            // An empty error object counts as no error, so only a populated one sets message and
            // code; code keeps whatever type the stored value has.
            if(errorJson.length() > 0){
                flag = false;
                resultObj.put("message", errorJson.getString("message"));
                resultObj.put("code",errorJson.get("code"));
            }

        }
        // Field-level validation failures keyed by field; the values must be Strings because of
        // the cast below.
        Map<String,Object> formDataError = recordContext.getRecordContextResult().getFormDataValidateErrObj();
        RecordContextResult recordContextResult = recordContext.getRecordContextResult();

        if(formDataError != null && !formDataError.isEmpty()) {
            JSONObject validationError = new JSONObject();
            Iterator<Map.Entry<String, Object>> keyItr = formDataError.entrySet().iterator();
            while (keyItr.hasNext()) {
                Map.Entry<String, Object> entryObj = keyItr.next();
                String errorStr = (String) entryObj.getValue();
                String error = errorStr;
                logger.log(Level.SEVERE,"ERROR ::: {0}",error);
                // The two paid-user markers are placeholders rather than display text.
                // Administrators get the demo message naming the feature and other users get the
                // upgrade message, both in the caller's locale. Any other error text passes
                // through unchanged.
                if("paidUserFieldError-subForm".equals(error) || "paidUserFieldError-CRM".equals(error)) {
                    // Admin status comes from the Variables object held by AuthUtil.variables, not
                    // from the record context as in fillPrePersistErrors.
                    if(((Variables) AuthUtil.variables.get()).isAdmin()) {
                        if("paidUserFieldError-CRM".equals(error)) {
                            error = AppCreatorUtil.getMessage(locale, "zc.formlive.demomsg", new String[]{"Zoho CRM"});
                        } else {
                            error = AppCreatorUtil.getMessage(locale, "zc.formlive.demomsg", new String[]{"SubForm"});
                        }
                    } else {
                        error = AppCreatorUtil.getMessage(locale, "zc.formlive.upgradeerrormsg");
                    }
                }
                logger.log(Level.SEVERE,"Entry_Obj ::: {0}",new Object[]{entryObj});
                // Jsoup.parse(...).text() reduces the message to plain text, so tags are dropped;
                // for example "<b>Required</b>" becomes "Required".
                validationError.put(entryObj.getKey(), Jsoup.parse(error).text());
            }
            // Code 3002 marks field validation failures, unlike 3001 used for script and context
            // errors below. Here "error" is an object keyed by field name, while elsewhere it is
            // an array.
            if(validationError.length()>0){
                resultObj.put("error", validationError);
                resultObj.put("code",3002);
                flag=false;
            }
        }
        // taskArray collects task objects for the array format, and taskJson holds keyed entries
        // such as "openurl" for the older format. Both are written into resultObj only once, after
        // the on-commit step.
        JSONArray taskArray = new JSONArray();
        JSONObject taskJson = new JSONObject();
        if(recordContextResult.hasOnValidateResults()){
            RecordContextResult.OnValidateResults onValidateResults = recordContextResult.getOnValidateResults();
            // A non-empty on-validate error means the script stopped the record. Both inner
            // branches add at least one element, so this block always writes an error array with
            // code 3001 and clears the flag.
            if(onValidateResults.getErrorMsg() != null && !onValidateResults.getErrorMsg().isEmpty()){
                String errorMsg = onValidateResults.getErrorMsg();
                JSONArray errorArr = new JSONArray();

                // For a script-cancelled submit or delete, the error array carries tasks in this
                // order: alert, info, field alerts, and last the cancel task with the plain-text
                // error.
                if(onValidateResults.isScriptCancelSubmit() || onValidateResults.isScriptCanceDelete()){
                    if(onValidateResults.getAlertMessage() != null && onValidateResults.getAlertMessage().length() > 0){
                        // For a cancelled submit the alerts are nested one level deeper, so only
                        // the first inner array is used; for a cancelled delete the whole alert
                        // array is sent.
                        JSONArray alertArray = onValidateResults.isScriptCancelSubmit() ?  onValidateResults.getAlertMessage().getJSONArray(0)  :  onValidateResults.getAlertMessage();
                        JSONObject tempObj = new JSONObject();
                        tempObj.put(WorkflowResponseConstants.TASK.getConstant(), WorkflowResponseConstants.ALERT.getConstant());
                        tempObj.put(WorkflowResponseConstants.ALERT_MESSAGE.getConstant(),alertArray);
                        errorArr.put(tempObj);
                    }
                    if(onValidateResults.getInfoMessage()!=null && onValidateResults.getInfoMessage().length() > 0){
                        JSONObject infoObject = onValidateResults.getInfoMessage();
                        JSONObject tempObj = new JSONObject();
                        tempObj.put(WorkflowResponseConstants.TASK.getConstant(),WorkflowResponseConstants.INFO.getConstant());
                        tempObj.put(WorkflowResponseConstants.INFO_VALUES.getConstant(),infoObject.getJSONArray("UserMsgs"));
                        // HeaderMsg goes through toString before parsing, so a non-string header
                        // is still turned into plain text. UserMsgs must be a JSONArray or
                        // getJSONArray throws.
                        tempObj.put(WorkflowResponseConstants.HEADER_MESSAGE.getConstant(),Jsoup.parse(infoObject.get("HeaderMsg").toString()).text());
                        errorArr.put(tempObj);
                    }
                    if(onValidateResults.getFieldAlertMap() != null && !onValidateResults.getFieldAlertMap().isEmpty()){
                        JSONObject fieldAlertJson = new JSONObject();
                        for(Map.Entry<String,String> entry : onValidateResults.getFieldAlertMap().entrySet()){
                            // Field alert texts are HTML-encoded rather than stripped, unlike the
                            // other messages here, so markup characters survive as entities.
                            fieldAlertJson.put(entry.getKey(), IAMEncoder.encodeHTML(entry.getValue()));
                        }
                        JSONObject tempObj = new JSONObject();
                        tempObj.put(WorkflowResponseConstants.TASK.getConstant(),WorkflowResponseConstants.FIELD_ALERT.getConstant());
                        tempObj.put(WorkflowResponseConstants.FIELD_ALERT_VALUES.getConstant(),fieldAlertJson);
                        errorArr.put(tempObj);
                    }
                    JSONObject errObj = new JSONObject();
                    // isScriptCanceDelete is the only other way into this block, so a false
                    // isScriptCancelSubmit means the delete task name.
                    String taskName = onValidateResults.isScriptCancelSubmit() ? WorkflowResponseConstants.CANCEL_SUBMIT.getConstant() : WorkflowResponseConstants.CANCEL_DELETE.getConstant();
                    errObj.put(WorkflowResponseConstants.TASK.getConstant(),taskName);
                    errObj.put(WorkflowResponseConstants.MESSAGE.getConstant(),Jsoup.parse(errorMsg).text());
                    errorArr.put(errObj);
                }else{
                    // Without a cancel, the array holds only the plain-text message as a string
                    // rather than a task object, so "error" elements come in two different shapes.
                    errorArr.put(Jsoup.parse(errorMsg).text());
                }
                if(errorArr.length() > 0){
                    resultObj.put("error", errorArr);
                    resultObj.put("code",3001);
                }

                flag = false;
            }else if(isNeedTasks  && onValidateResults.getInfoMessage()!=null && onValidateResults.getInfoMessage().length() > 0) {
                JSONObject infoObject = onValidateResults.getInfoMessage();
                JSONObject tempObj = new JSONObject();
                tempObj.put(WorkflowResponseConstants.INFO_VALUES.getConstant(),infoObject.getJSONArray("UserMsgs"));
                tempObj.put(WorkflowResponseConstants.HEADER_MESSAGE.getConstant(),Jsoup.parse(infoObject.get("HeaderMsg").toString()).text());
                if(ApiUtil.versionCompare(zcVersion, "2.0") == 1){
                    tempObj.put(WorkflowResponseConstants.TASK.getConstant(),WorkflowResponseConstants.INFO.getConstant());
                    taskArray.put(tempObj);
                }else{
                    taskArray.put(tempObj);
                }
            }
        }
        // Form rule results are handled before the on-commit step. An on-commit success message or
        // a tasks value written later therefore replaces what geneateNotificationResponse put into
        // resultObj.
        if(recordContextResult.hasOnCommitFormRuleResults() && recordContextResult.getOnCommitFormRuleResults() != null){
            geneateNotificationResponse(recordContextResult.getOnCommitFormRuleResults(),resultObj,isNeedTasks,isNeedSuccessMessage);
        }
        if(recordContextResult.hasOnCommitResults()){
            RecordContextResult.OnCommitResults onCommitResults = recordContextResult.getOnCommitResults();
            if(isNeedTasks){
                // openUrlParser appends open-url tasks to taskArray in the array format, or sets
                // one "openurl" entry on taskJson otherwise. It runs before the info message is
                // added, so redirects come first in the task array.
                openUrlParser(onCommitResults.getGeneratedJs(),taskArray,taskJson,zcVersion);
                if(onCommitResults.getInfoMessage()!=null && onCommitResults.getInfoMessage().length() > 0){
                    JSONObject infoObject = onCommitResults.getInfoMessage();
                    JSONObject tempObj = new JSONObject();
                    tempObj.put(WorkflowResponseConstants.INFO_VALUES.getConstant(),infoObject.getJSONArray("UserMsgs"));
                    tempObj.put(WorkflowResponseConstants.HEADER_MESSAGE.getConstant(),Jsoup.parse(infoObject.get("HeaderMsg").toString()).text());
                    if(ApiUtil.versionCompare(zcVersion, "2.0") == 1){
                        tempObj.put(WorkflowResponseConstants.TASK.getConstant(),WorkflowResponseConstants.INFO.getConstant());
                        taskArray.put(tempObj);
                    }else{
                        taskArray.put(tempObj);
                    }
                }
            }
            // Only a non-null success message is copied; once "message" is present, the default
            // message at the end is skipped.
            if(isNeedSuccessMessage && onCommitResults.getSuccessMsg() != null){
                resultObj.put("message", onCommitResults.getSuccessMsg());
            }

            // Replaces any "error" written earlier and sets code 3001, but leaves flag as it was,
            // so the return value depends only on the other error sources.
            if(onCommitResults.getErrorMsg() != null && !onCommitResults.getErrorMsg().isEmpty()){
                String errorMsg = onCommitResults.getErrorMsg();
                resultObj.put("error", new JSONArray().put(Jsoup.parse(errorMsg).text()));
                resultObj.put("code",3001);
            }
        }
        // In the older format, the task array is nested under taskJson's "info" key beside any
        // "openurl" from openUrlParser. In the array format the array is sent alone; taskJson
        // stays empty there because openUrlParser writes to it only in the older format.
        if(taskArray.length() > 0){
            if(ApiUtil.versionCompare(zcVersion, "2.0") != 1){
                taskJson.put(WorkflowResponseConstants.INFO.getConstant(),taskArray);
                resultObj.put("tasks", taskJson);
            }else{
                resultObj.put("tasks", taskArray);
            }
        }else if(taskJson.length() > 0) {
            resultObj.put("tasks", taskJson);
        }
        // A context-wide error message replaces any earlier error array and code.
        if(recordContextResult.getErrorMsg()!=null){
            resultObj.put("error", new JSONArray().put(Jsoup.parse(recordContextResult.getErrorMsg()).text()));
            resultObj.put("code",3001);
            flag = false;
        }
        // Errors gathered on the context itself, keyed by an integer code. Keys are unboxed by the
        // int cast and values cast to String. Hashtable iteration has no defined order, so the
        // order of the resulting array is not fixed.
        Hashtable errorListTbl = recordContext.getErrorValueTable();
        if(errorListTbl != null && errorListTbl.size()>0){
            Iterator errorListItr = errorListTbl.keySet().iterator();
            JSONArray errorArr = new JSONArray();
            while(errorListItr.hasNext()){
                int errorCode = (int)errorListItr.next();
                errorArr.put((String)errorListTbl.get(errorCode));
            }
            if(errorArr.length()>0){
                resultObj.put("code",3001);
                resultObj.put("error",errorArr);
                flag=false;
            }
            logger.log(Level.SEVERE,"::: Error Obj ::: {0}",resultObj);
        }
        // The default message is added only when the result is a success with no message yet and
        // isV2CreatorMobileAgent reports false, so a successful reply to that agent may carry no
        // "message" at all.
        if(!recordContext.getMainContext().getBaseContext().isV2CreatorMobileAgent() && flag && !resultObj.has("message")) {
            // Starts from the form's configured success message, which is kept for any action
            // other than ADD, UPDATE and DELETE.
            String msg = zcForm.getSuccessMessage();
            FormRecordContext.Action recordAction = recordContext.getMainContext().getRecordAction();
            switch (recordAction) {
                case ADD:
                    // For ADD, a duplicate operation gets a fixed text. Otherwise the form's own
                    // message is used only when success messages were requested; with
                    // isNeedSuccessMessage false the reply says "Data Added Successfully" even if
                    // the form defines its own message.
                    if(recordContext.getMainContext().isDuplicate()) {
                        msg = "Record(s) Duplicated Successfully";
                    } else {
                        msg = isNeedSuccessMessage ? zcForm.getSuccessMessage() : "Data Added Successfully";
                    }
                    break;
                case UPDATE:
                    msg = "Data Updated Successfully";
                    break;
                case DELETE:
                    msg = "Record Deleted Successfully";
                    break;
                default:
            }
            resultObj.put("message", msg);
        }
        return flag;

	}

    /**
     * Turns a form-rule redirect and success message into reply keys. Example: nexturl
     * {"type":"form","component":"Orders","openin":"2"} yields tasks = {"openurl":{"type":"New
     * window","url":"#Form:Orders"}}. The tasks value is replaced as a whole, not merged. Any
     * exception, such as a missing "component" key, is logged and swallowed, and the caller
     * continues with whatever was already written.
     */
    private void geneateNotificationResponse(RecordContextResult.OnCommitFormRuleResults formRules, JSONObject resultObj, boolean isNeedTasks, boolean isNeedSuccessMessage) {
        try {
            if (isNeedTasks) {
                JSONObject nxtUrl = formRules.getNexturl();
                if (nxtUrl != null && nxtUrl.has("type")) {
                    String url = "";
                    String type = nxtUrl.get("type").toString();
                    switch (type) {
                        case "view":
                            url = "#Report:" + nxtUrl.get("component");
                            break;
                        case "form":
                            url = "#Form:" + nxtUrl.get("component");
                            break;
                        case "html":
                            url = "#Page:" + nxtUrl.get("component");
                            break;
                        default:
                            // Types other than view, form and html take the address from the
                            // "nexturl" key as it is.
                            url = String.valueOf(nxtUrl.get("nexturl"));
                            break;
                    }
                    // An absent openin counts as "1". "1" maps to Same window, "2" to New window,
                    // and any other value, including unknown codes, to Parent window.
                    String openin = nxtUrl.has("openin") ? nxtUrl.get("openin").toString() : "1";
                    openin = "1".equalsIgnoreCase(openin) ? "Same window" : "2".equalsIgnoreCase(openin) ? "New window" : "Parent window";
                    JSONObject op = new JSONObject();
                    op.put("type", openin);
                    op.put("url", url);
                    resultObj.put("tasks", new JSONObject().put("openurl", op));
                }
            }
            // Runs even when tasks were not requested; a null success message leaves any existing
            // "message" untouched.
            if (isNeedSuccessMessage) {
                String successMessage = formRules.getSuccessMsg();
                if(successMessage != null) {
                    resultObj.put("message", successMessage);
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in notification Response : " + e.getMessage(), e);
        }
    }
    // Extracts the url, window type and iframe name of each openWindowTask(...) call in the generated script
    public void openUrlParser(String value, JSONArray taskArray, JSONObject taskJson, String zcVersion) throws JSONException {
        // type is declared outside the loop. A statement whose parameters match no window-type
        // literal therefore reports the type found for the previous statement, or an empty string
        // for the first one.
        String url = "";
        String type ="";
        try{
            if(value != null && value.contains("openWindowTask(")){
                // Statements are split on ";", and the loop covers every piece except the last
                // one.
                String[] statements = value.split(";");
                for(int i=0 ; i<statements.length-1 ; i++){
                    JSONObject jsonObj = new JSONObject();
                    String iFrameName="";
                    // The offset skips past "openWindowTask('" including the opening quote, so
                    // subStr starts at the first character of the address.
                    String subStr = statements[i].substring(statements[i].indexOf("openWindowTask(")+"openWindowTask('".length());
                    // Splitting on commas also breaks an address that itself contains commas. A
                    // params[0] without a closing quote shows that this happened and triggers the
                    // re-join below.
                    String[] params = subStr.split(",");
                    url = params[0].substring(0,params[0].length());
                    if(!url.contains("'")){
                        for(int j=1 ; j<params.length ; j++){
                            if(j < params.length-1){
                                String nextSubstring = params[j+1].toLowerCase();
                                if(nextSubstring.contains("'new window'") || nextSubstring.contains("'same window'") || nextSubstring.contains("'parent window'") || nextSubstring.contains("'popup window'") || nextSubstring.contains("'iframe'")){
                                    url = url+","+params[j].substring(0,params[j].length()-1);
                                    type = params[j+1].substring(1,params[j+1].length()-1);
                                    break;
                                }
                                else
                                    url = url+","+params[j];
                            }
                        }
                    }else{
                        url = params[0].substring(0,params[0].length()-1);
                        type = params[1].substring(1,params[1].length()-1);
                        iFrameName = params[2].substring(1,params[2].length()-2);
                    }
                    // The re-join path does not read an iframe name from params. For iframe
                    // targets, the regex takes the third quoted argument from the raw statement,
                    // dropping optional angle brackets; a literal "null" counts as no name.
                    if("".equals(iFrameName) && type.equalsIgnoreCase("iframe")){
                        Pattern p = Pattern.compile("openWindowTask\\(\\'(.*?)\\',\\'(.*?)\\',\\'\\<?(.*?)\\>?\\'\\)");
                        Matcher m = p.matcher(statements[i]);
                        iFrameName = m.find() && m.group(3) != null && !"null".equals(m.group(3)) ? m.group(3) : "";
                    }
                    if(!"".equals(iFrameName) && !"null".equals(iFrameName)){
                        jsonObj.put(WorkflowResponseConstants.IFRAME_NAME.getConstant(), iFrameName);
                    }
                    // In the older format only the first open-url call is kept, as taskJson's
                    // "openurl" with type and url keys. In the array format each call becomes its
                    // own task, with window-type and url keys named by the constants.
                    if(ApiUtil.versionCompare(zcVersion,"2.0") != 1){
                        jsonObj.put("type", type);
                        jsonObj.put("url",url);
                        taskJson.put("openurl",jsonObj);
                        break;
                    }else{
                        jsonObj.put(WorkflowResponseConstants.TASK.getConstant(), WorkflowResponseConstants.OPEN_URL.getConstant());
                        jsonObj.put(WorkflowResponseConstants.WINDOW_TYPE.getConstant(), type);
                        jsonObj.put(WorkflowResponseConstants.URL.getConstant(), url);
                        taskArray.put(jsonObj);
                    }
                }
            }
        } catch (Exception e){
            // Errors from malformed statements are logged rather than thrown, so tasks added
            // before the failure remain in taskArray or taskJson.
            logger.log(Level.SEVERE,"Exception",e);
        }
    }

    /**
     * Builds {"tasks":[...],"code":...} from workflow task entries, plus "error" when an entry
     * carries only a message. isNewPopulation chooses between entries keyed by FUNCTION_NAME
     * strings and entries keyed by an integer "task" code. Both branches end with the same code
     * and message rules. form resolves field names to field metadata for API type names.
     */
    public JSONObject formatWorkflowResponse(JSONArray response, ZCForm form, String zcVersion) throws Exception {
        // Uses versionCompare from the util ApiUtil, a different class from the one imported. When
        // it returns 1 against "2.0", uploaded-file values pass through unchanged below.
        boolean isStratusSupported = com.zoho.creator.zcapi.util.ApiUtil.versionCompare(zcVersion,"2.0")==1;
        JSONObject finalObject = new JSONObject();
        if (BusinessUtil.isNewPopulation()) {
            JSONObject tempObj = new JSONObject();
            JSONObject alertObject = new JSONObject();

            JSONObject keyValueObj = new JSONObject();

            JSONArray alertArray = new JSONArray();
            JSONArray responseArray = new JSONArray();
            JSONArray errorArray = new JSONArray();
            // formField persists across entries, so an entry with neither subFormName nor
            // fieldName is handled with the field found for the previous entry.
            ZCFormField formField = null;
            ZCForm subForm = null;
            // compositeMap gathers subfield values of composite main-form fields by field name;
            // subformCompstMap does the same per subform row number and "subform.field" key. Both
            // are flushed as set tasks after the loop, so each composite field yields one task
            // however many subfields were set.
            Map<String, JSONObject> compositeMap = new HashMap<>();
            Map<String, JSONObject> newMap = null;
            Map<String, Map<String, JSONObject>> subformCompstMap = new HashMap<>();
            for (int i = 0; i < response.length(); i++) {
                JSONObject taskJson = response.getJSONObject(i);
                if (taskJson.has("FUNCTION_NAME")) {
                    // subFormName takes precedence. For a subform entry, formField is the subform
                    // field itself, and inner fields are looked up through getRefForm() below.
                    String fieldName = taskJson.has("subFormName") ? taskJson.get("subFormName").toString() : (taskJson.has("fieldName") ? taskJson.get("fieldName").toString() : null);
                    if (fieldName != null) {
                        formField = form.getFormField(fieldName);
                    }
                    switch (taskJson.get("FUNCTION_NAME").toString()) {
                        case "show":
                        case "hide":
                        case "enable":
                        case "disable":
                        case "clear":
                        case "selectall":
                        case "deselectall":
                        case "focus":
                            // A fresh tempObj is built for each task, because the same variable is
                            // reused for every object added to responseArray.
                            tempObj = new JSONObject();
                            tempObj.put(WorkflowResponseConstants.TASK.getConstant(), taskJson.get("FUNCTION_NAME"));
                            String fieldLinkName;
                            // Field paths join names with dots. For example, subFormName "Items",
                            // fieldName "Address" and subFieldName "city" give
                            // "Items.Address.city"; without a subform the path is "Address.city"
                            // or just the field name.
                            if (taskJson.has("subFormName")) {
                                fieldLinkName = taskJson.getString("subFormName") + '.' + taskJson.getString("fieldName");
                                if (taskJson.has("subFieldName")) {
                                    fieldLinkName += '.' + taskJson.getString("subFieldName");
                                }
                            } else if (taskJson.has("subFieldName")) {
                                fieldLinkName = taskJson.getString("fieldName") + '.' + taskJson.getString("subFieldName");
                            } else {
                                fieldLinkName = taskJson.getString("fieldName");
                            }
                            tempObj.put(WorkflowResponseConstants.FIELD_NAME.getConstant(), fieldLinkName);
                            if (taskJson.has("rowNo")) {
                                // Only the second "_"-separated part of rowNo is kept, so a value
                                // like "x_4" reports row "4"; a rowNo without an underscore throws
                                // ArrayIndexOutOfBoundsException.
                                String[] rowParts = taskJson.get("rowNo").toString().split("_");
                                tempObj.put(WorkflowResponseConstants.ROW_NUMBER.getConstant(), rowParts[1]);
                            }
                            responseArray.put(tempObj);
                            break;

                        case "select":
                        case "deselect":
                        case "append":
                            tempObj = new JSONObject();
                            tempObj.put(WorkflowResponseConstants.TASK.getConstant(), taskJson.get("FUNCTION_NAME"));
                            // type is the API type of formField, which for subform entries is the
                            // subform field itself, unlike setvariable, which uses the inner
                            // field's type.
                            tempObj.put(WorkflowResponseConstants.TYPE.getConstant(), com.zoho.creator.zcapi.util.ApiUtil.getFieldApiConstantsType(formField));
                            tempObj.put(WorkflowResponseConstants.FIELD_NAME.getConstant(), taskJson.has("subFormName") ? (taskJson.get("subFormName") + "." + taskJson.get("fieldName")) : taskJson.get("fieldName"));
                            // fieldValue is required here; if it is absent, get throws a
                            // JSONException that propagates out of formatWorkflowResponse.
                            tempObj.put(WorkflowResponseConstants.FIELD_VALUE.getConstant(), taskJson.get("fieldValue"));
                            if(taskJson.has("combinedValue")){
                                tempObj.put(WorkflowResponseConstants.TEXT.getConstant(),taskJson.get("combinedValue"));
                            }
                            if(taskJson.has("individual_field_value")){
                                tempObj.put("individual_field_value", taskJson.get("individual_field_value"));
                            }
                            if (taskJson.has("rowNo")) {
                                String[] rowParts = taskJson.get("rowNo").toString().split("_");
                                tempObj.put(WorkflowResponseConstants.ROW_NUMBER.getConstant(), rowParts[1]);
                            }
                            responseArray.put(tempObj);
                            break;
                        case "setvariable":
                            // Composite main-form fields are not emitted here; each subfield value
                            // is stored under its field name and sent as one object after the
                            // loop. Example: two entries for Address with subfields city and zip
                            // give one task whose value is {"city":...,"zip":...}.
                            if (formField.isCompositeField()) {
                                if (compositeMap.containsKey(taskJson.get("fieldName"))) {
                                    keyValueObj = compositeMap.get((String) taskJson.get("fieldName"));
                                    keyValueObj.put((String) taskJson.get("subFieldName"), taskJson.get("fieldValue"));
                                    compositeMap.put((String) taskJson.get("fieldName"), keyValueObj);
                                } else {
                                    keyValueObj = new JSONObject();
                                    keyValueObj.put((String) taskJson.get("subFieldName"), taskJson.get("fieldValue"));
                                    compositeMap.put((String) taskJson.get("fieldName"), keyValueObj);
                                }
                            } else {
                                // For non-composite fields, an entry without a value produces no
                                // task.
                                if (taskJson.has("fieldValue")) {
                                    tempObj = new JSONObject();
                                    // Subform entries that name a subfield are grouped by row and
                                    // by "subform.field", with the inner field's type recorded
                                    // once as field_type. The break leaves the switch, so no
                                    // per-entry task is written for them.
                                    if (taskJson.has("IS_SUBFORM") && taskJson.getBoolean("IS_SUBFORM")) {
                                        String[] row = taskJson.get("rowNo").toString().split("_");
                                        String row_number = row[1];
                                        if (taskJson.has("subFieldName")) {
                                            if (!subformCompstMap.containsKey(row_number)) {
                                                Map<String, JSONObject> innerSubcompstMap = new HashMap<>();
                                                subformCompstMap.put(row_number, innerSubcompstMap);
                                            }
                                            if (subformCompstMap.containsKey(row_number)) {
                                                newMap = subformCompstMap.get(row_number);
                                                String keyName = taskJson.get("subFormName") + "." + taskJson.get("fieldName");
                                                if (!newMap.containsKey(keyName)) {
                                                    JSONObject setValueObj = new JSONObject();
                                                    setValueObj.put("field_type", com.zoho.creator.zcapi.util.ApiUtil.getFieldApiConstantsType(formField.getRefForm().getFormField(taskJson.getString("fieldName"))));
                                                    newMap.put(keyName, setValueObj);
                                                }
                                                JSONObject object = newMap.get(keyName);
                                                object.put((String) taskJson.get("subFieldName"), taskJson.get("fieldValue"));
                                            }
                                            break;
                                        }
                                    }
                                    if (taskJson.has("rowNo")) {
                                        String[] rowParts = taskJson.get("rowNo").toString().split("_");
                                        tempObj.put(WorkflowResponseConstants.ROW_NUMBER.getConstant(), rowParts[1]);
                                    }
                                    Object fieldValue = taskJson.get("fieldValue");
                                    // The component type of the actual field decides the upload
                                    // handling; for a subform entry that is the inner field of the
                                    // referenced form.
                                    int fieldComponentType = formField.isSubForm() ? formField.getRefForm().getFormField(taskJson.get("fieldName").toString()).getComponentType().getIntValue() : formField.getComponentType().getIntValue();
                                    // When isStratusSupported is false and an upload-type field's
                                    // value is file JSON, the value is replaced by the result of
                                    // AppCreatorUtil.uploadFile; otherwise it passes through as
                                    // received.
                                    if (!isStratusSupported && com.zoho.creator.zcapi.util.ApiUtil.isUploadTypeFields(fieldComponentType) && fieldValue != null && AppCreatorUtil.isFileJson(fieldValue.toString())) {
                                        fieldValue = AppCreatorUtil.uploadFile(new JSONObject(fieldValue.toString()));
                                    }
                                    tempObj.put(WorkflowResponseConstants.TASK.getConstant(), WorkflowResponseConstants.SET_VARIABLE.getConstant());
                                    // For subform entries the type comes from the inner field,
                                    // while the field name is "subform.field".
                                    tempObj.put(WorkflowResponseConstants.TYPE.getConstant(), taskJson.has("subFormName") ?  com.zoho.creator.zcapi.util.ApiUtil.getFieldApiConstantsType(formField.getRefForm().getFormField(taskJson.getString("fieldName"))):com.zoho.creator.zcapi.util.ApiUtil.getFieldApiConstantsType(formField));
                                    tempObj.put(WorkflowResponseConstants.FIELD_NAME.getConstant(), taskJson.has("subFormName") ? taskJson.get("subFormName") + "." + taskJson.get("fieldName") : taskJson.get("fieldName"));
                                    tempObj.put(WorkflowResponseConstants.FIELD_VALUE.getConstant(), fieldValue);
                                    if(taskJson.has("combinedValue")){
                                        tempObj.put(WorkflowResponseConstants.TEXT.getConstant(),taskJson.get("combinedValue"));
                                    }
                                    if(taskJson.has("individual_field_value")){
                                        tempObj.put("individual_field_value", taskJson.get("individual_field_value"));
                                    }
                                    responseArray.put(tempObj);
                                }
                            }
                            break;
                        case "insertrow":
                            // insertrow's fieldValue must be a JSONObject that maps each new row
                            // key to an array of cell entries. The reply value keeps the same
                            // keys, each mapped to an array of typed field entries.
                            subForm = formField.getRefForm();
                            JSONObject insertObject = (JSONObject) taskJson.get("fieldValue");
                            JSONObject subkeyValueObj = new JSONObject();
                            JSONObject respObject = new JSONObject();
                            Iterator<String> rows = insertObject.keys();
                            while (rows.hasNext()) {
                                // insertMap is recreated for each row, so composite subfields
                                // never mix between rows. Composite fields are merged per field
                                // and appended after that row's plain fields.
                                Map<String, JSONObject> insertMap = new HashMap<>();
                                String currentKey = rows.next();
                                JSONArray rowArray = insertObject.getJSONArray(currentKey);
                                JSONArray respArray = new JSONArray();
                                for (int j = 0; j < rowArray.length(); j++) {
                                    JSONObject subObj = (JSONObject) rowArray.get(j);
                                    if (subForm.getFormField(subObj.getString("fieldName")).isCompositeField()) {
                                        if (insertMap.containsKey(subObj.get("fieldName"))) {
                                            subkeyValueObj = insertMap.get((String) subObj.get("fieldName"));
                                            subkeyValueObj.put((String) subObj.get("subFieldName"), subObj.get("fieldValue"));
                                            insertMap.put((String) subObj.get("fieldName"), subkeyValueObj);
                                        } else {
                                            subkeyValueObj = new JSONObject();
                                            subkeyValueObj.put((String) subObj.get("subFieldName"), subObj.get("fieldValue"));
                                            insertMap.put((String) subObj.get("fieldName"), subkeyValueObj);
                                        }
                                    } else {
                                        tempObj = new JSONObject();
                                        tempObj.put(WorkflowResponseConstants.TYPE.getConstant(), com.zoho.creator.zcapi.util.ApiUtil.getFieldApiConstantsType(subForm.getFormField(subObj.getString("fieldName"))));
                                        tempObj.put(WorkflowResponseConstants.FIELD_NAME.getConstant(), subObj.get("fieldName"));
                                        tempObj.put(WorkflowResponseConstants.FIELD_VALUE.getConstant(), subObj.get("fieldValue"));
                                        if(subObj.has("combinedValue")){
                                            tempObj.put(WorkflowResponseConstants.TEXT.getConstant(),subObj.get("combinedValue"));
                                        }
                                        respArray.put(tempObj);
                                    }
                                }
                                if (!insertMap.isEmpty()) {
                                    Iterator<Map.Entry<String, JSONObject>> subItr = insertMap.entrySet().iterator();
                                    Map.Entry compValue;
                                    while (subItr.hasNext()) {
                                        compValue = subItr.next();
                                        tempObj = new JSONObject();
                                        tempObj.put(WorkflowResponseConstants.TYPE.getConstant(), com.zoho.creator.zcapi.util.ApiUtil.getFieldApiConstantsType(subForm.getFormField(compValue.getKey().toString())));
                                        tempObj.put(WorkflowResponseConstants.FIELD_NAME.getConstant(), compValue.getKey());
                                        tempObj.put(WorkflowResponseConstants.FIELD_VALUE.getConstant(), compValue.getValue());
                                        respArray.put(tempObj);
                                    }
                                }
                                respObject.put(currentKey, respArray);
                            }
                            // The whole insert becomes one set task on the subform field, whose
                            // value maps each row key to its list of type, name and value entries.
                            tempObj = new JSONObject();
                            tempObj.put(WorkflowResponseConstants.TASK.getConstant(), WorkflowResponseConstants.SET_VARIABLE.getConstant());
                            tempObj.put(WorkflowResponseConstants.TYPE.getConstant(), com.zoho.creator.zcapi.util.ApiUtil.getFieldApiConstantsType(formField));
                            tempObj.put(WorkflowResponseConstants.FIELD_NAME.getConstant(), taskJson.get("fieldName"));
                            tempObj.put(WorkflowResponseConstants.FIELD_VALUE.getConstant(), respObject);
                            responseArray.put(tempObj);
                            break;
                        case "openUrl":
                            tempObj = new JSONObject();
                            tempObj.put(WorkflowResponseConstants.TASK.getConstant(), WorkflowResponseConstants.OPEN_URL.getConstant());
                            tempObj.put(WorkflowResponseConstants.WINDOW_TYPE.getConstant(), taskJson.get("windowType"));
                            tempObj.put(WorkflowResponseConstants.URL.getConstant(), taskJson.get("urlString"));
                            // windowSpecificArgument is sent under the iframe-name key only when
                            // present.
                            if(taskJson.has("windowSpecificArgument")){
                                tempObj.put(WorkflowResponseConstants.IFRAME_NAME.getConstant(), taskJson.get("windowSpecificArgument"));
                            }
                            responseArray.put(tempObj);
                            break;
                        case "SUCCESSMESSAGE":
                            tempObj = new JSONObject();
                            tempObj.put(WorkflowResponseConstants.TASK.getConstant(), WorkflowResponseConstants.SUCCESS_MESSAGE.getConstant());
                            // The message sits inside fieldValue, which must be a JSONObject with
                            // a MESSAGE key.
                            tempObj.put(WorkflowResponseConstants.MESSAGE.getConstant(),((JSONObject) taskJson.get("fieldValue")).get("MESSAGE"));
                            responseArray.put(tempObj);
                            break;
                    }
                } else if (taskJson.has("infoValue")) {
                    // Entries without FUNCTION_NAME are recognised by their keys, checked in a
                    // fixed order: infoValue, alertValue, task 1 with formName, successMsg,
                    // errors, then a lone message. The first match wins, and an entry matching
                    // none adds nothing.
                    tempObj = new JSONObject();
                    tempObj.put(WorkflowResponseConstants.TASK.getConstant(), WorkflowResponseConstants.INFO.getConstant());
                    tempObj.put(WorkflowResponseConstants.INFO_VALUES.getConstant(), taskJson.getJSONArray("infoValue"));
                    tempObj.put(WorkflowResponseConstants.HEADER_MESSAGE.getConstant(), Jsoup.parse(taskJson.get("headerMsg").toString()).text());
                    responseArray.put(tempObj);
                } else if(taskJson.has("alertValue")) {
                    // Alerts are only collected here; all of them are sent together as a single
                    // alert task after every other task.
                    alertArray.put(taskJson.get("alertValue"));
                } else if(taskJson.has("task") && taskJson.get("task").equals(1) && taskJson.has("formName")) {
                    // equals(1) matches only an Integer 1, which is how org.json stores small
                    // whole numbers it parses.
                    tempObj = new JSONObject();
                    tempObj.put(WorkflowResponseConstants.TASK.getConstant(), WorkflowResponseConstants.RELOAD.getConstant());
                    tempObj.put(WorkflowResponseConstants.FORM_NAME.getConstant(), taskJson.get("formName"));
                    responseArray.put(tempObj);
                } else if(taskJson.has("successMsg")) {
                    tempObj = new JSONObject();
                    tempObj.put(WorkflowResponseConstants.TASK.getConstant(),WorkflowResponseConstants.SUCCESS_MESSAGE.getConstant());
                    tempObj.put(WorkflowResponseConstants.MESSAGE.getConstant(),taskJson.get("successMsg"));
                    responseArray.put(tempObj);
                }else if(taskJson.has("errors")) {
                    tempObj = new JSONObject();
                    tempObj.put(WorkflowResponseConstants.TASK.getConstant(),WorkflowResponseConstants.FIELD_ALERT.getConstant());
                    tempObj.put(WorkflowResponseConstants.FIELD_ALERT_VALUES.getConstant(),taskJson.get("errors"));
                    responseArray.put(tempObj);
                }else if(taskJson.length() == 1 && taskJson.has("message")) {
                    // A single-key message entry counts as an error. The same array is put again
                    // each time, so "error" ends up holding every such message and the code
                    // becomes 3200.
                    errorArray.put(taskJson.get("message"));
                    finalObject.put(ApiConstants.WorkflowResponseConstants.ERROR.getConstant(), errorArray);
                }
            }

            // Composite tasks follow all per-entry tasks in HashMap iteration order, so their
            // order among themselves is not fixed.
            if (!compositeMap.isEmpty()) {
                Iterator<Map.Entry<String, JSONObject>> itr = compositeMap.entrySet().iterator();
                Map.Entry compValue;
                while (itr.hasNext()) {
                    compValue = itr.next();
                    tempObj = new JSONObject();
                    tempObj.put(WorkflowResponseConstants.TASK.getConstant(), WorkflowResponseConstants.SET_VARIABLE.getConstant());
                    tempObj.put(WorkflowResponseConstants.TYPE.getConstant(), com.zoho.creator.zcapi.util.ApiUtil.getFieldApiConstantsType(form.getFormField(compValue.getKey().toString())));
                    tempObj.put(WorkflowResponseConstants.FIELD_NAME.getConstant(), compValue.getKey());
                    tempObj.put(WorkflowResponseConstants.FIELD_VALUE.getConstant(), compValue.getValue());
                    responseArray.put(tempObj);
                }
            }
            // Each grouped subform value becomes a set task carrying its row number. field_type is
            // moved from the value into the type key, so the value holds only subfield values.
            if (!subformCompstMap.isEmpty()) {
                for (Map.Entry<String, Map<String, JSONObject>> rowNumberEntry : subformCompstMap.entrySet()) {
                    String key = rowNumberEntry.getKey();
                    Map<String, JSONObject> outerMap = subformCompstMap.get(key);
                    for (Map.Entry<String, JSONObject> linkNmaeEntry : outerMap.entrySet()) {
                        tempObj = new JSONObject();
                        JSONObject innerObject = linkNmaeEntry.getValue();
                        tempObj.put(WorkflowResponseConstants.ROW_NUMBER.getConstant(), key);
                        tempObj.put(WorkflowResponseConstants.TYPE.getConstant(), innerObject.get("field_type"));
                        innerObject.remove("field_type");
                        tempObj.put(WorkflowResponseConstants.TASK.getConstant(), WorkflowResponseConstants.SET_VARIABLE.getConstant());
                        tempObj.put(WorkflowResponseConstants.FIELD_NAME.getConstant(), linkNmaeEntry.getKey());
                        tempObj.put(WorkflowResponseConstants.FIELD_VALUE.getConstant(), innerObject);
                        responseArray.put(tempObj);

                    }
                }

            }
            // The combined alert task is always appended last, in this branch and in the
            // older-format branch.
            if(alertArray.length()>0){
                alertObject.put(WorkflowResponseConstants.TASK.getConstant(), WorkflowResponseConstants.ALERT.getConstant());
                alertObject.put(WorkflowResponseConstants.ALERT_MESSAGE.getConstant(),alertArray);
                responseArray.put(alertObject);
            }

            if(responseArray.length() > 0){
                finalObject.put("tasks", responseArray);
            }
            // 3200 signals that at least one message entry came back, and tasks and errors can
            // appear together. The fallback message is sent only when the reply would otherwise
            // hold just a code.
            int code = errorArray.length() > 0 ? 3200 : 3000;
            finalObject.put("code", code);
            if(responseArray.length() == 0 && errorArray.length() == 0) {
                finalObject.put("message", "Workflow executed successfully");
            }
        } else {

            JSONArray responseArray = new JSONArray();
            JSONArray errorArray = new JSONArray();
            JSONArray alertArray = new JSONArray();
            // As in the other branch, formField carries over from the previous entry when the
            // current one names no field.
            ZCFormField formField  = null;
            for (int i = 0; i < response.length(); i++) {
                JSONObject taskJson = response.getJSONObject(i);
                if (taskJson.has("task")) {
                    String fieldName = taskJson.has("subFormName") ? taskJson.get("subFormName").toString() : (taskJson.has("fieldName") ? taskJson.get("fieldName").toString() : null);
                    if (fieldName != null) {
                        formField = form.getFormField(fieldName);
                    }
                    // The "task" value must be stored as an Integer for this cast; getTask maps
                    // the code to the enum the switch runs on.
                    ApiConstants.OLD_POPULATION_CONSTANTS oldPopulationConstants = ApiConstants.OLD_POPULATION_CONSTANTS.getTask((Integer) taskJson.get("task"));
                    switch (oldPopulationConstants) {
                        case SHOW:
                        case HIDE:
                        case ENABLE:
                        case DISABLE:
                        case CLEAR:
                        case SELECT_ALL:
                        case DESELECT_ALL:
                            JSONObject tempObj = new JSONObject();
                            tempObj.put(WorkflowResponseConstants.TASK.getConstant(), oldPopulationConstants.getName());
                            // fillResponse adds the field path and row number to tempObj and
                            // returns that same object.
                            responseArray.put(fillResponse(taskJson, tempObj));
                            break;

                        case SELECT:
                        case DESELECT:
                        case SET_VALUE:
                            tempObj = new JSONObject();
                            tempObj.put(WorkflowResponseConstants.TASK.getConstant(), oldPopulationConstants.getName());
                            tempObj.put(WorkflowResponseConstants.TYPE.getConstant(), com.zoho.creator.zcapi.util.ApiUtil.getFieldApiConstantsType(formField));
                            fillResponse(taskJson, tempObj);
                            // fillValue adds the value and display text only when the entry has
                            // them, whereas a select entry without fieldValue throws in the
                            // new-format branch.
                            responseArray.put(fillValue(taskJson, tempObj));
                            break;
                        case APPEND:
                            // Without "isAppend", a clear task on the same field and row is
                            // emitted first, so the field is cleared before the append task.
                            if (!taskJson.has("isAppend")) {
                                tempObj = new JSONObject();
                                tempObj.put(WorkflowResponseConstants.TASK.getConstant(), "clear");
                                tempObj.put(WorkflowResponseConstants.FIELD_NAME.getConstant(), taskJson.has("subFormName") ? (taskJson.get("subFormName") + "." + taskJson.get("fieldName")) : taskJson.get("fieldName"));
                                if (taskJson.has("rowNo")) {
                                    String[] rowParts = taskJson.get("rowNo").toString().split("_");
                                    tempObj.put(WorkflowResponseConstants.ROW_NUMBER.getConstant(), rowParts[1]);
                                }
                                responseArray.put(tempObj);
                            }
                            tempObj = new JSONObject();
                            tempObj.put(WorkflowResponseConstants.TASK.getConstant(), oldPopulationConstants.getName());
                            tempObj.put(WorkflowResponseConstants.TYPE.getConstant(), com.zoho.creator.zcapi.util.ApiUtil.getFieldApiConstantsType(formField));
                            fillResponse(taskJson, tempObj);
                            responseArray.put(fillValue(taskJson, tempObj));
                            break;
                        case OPEN_URL:
                            tempObj = new JSONObject();
                            tempObj.put(WorkflowResponseConstants.TASK.getConstant(), oldPopulationConstants.getName());
                            tempObj.put(WorkflowResponseConstants.WINDOW_TYPE.getConstant(), taskJson.get("windowType"));
                            tempObj.put(WorkflowResponseConstants.URL.getConstant(), taskJson.get("urlString"));
                            if(taskJson.has("windowSpecificArgument")){
                                tempObj.put(WorkflowResponseConstants.IFRAME_NAME.getConstant(), taskJson.get("windowSpecificArgument"));
                            }
                            responseArray.put(tempObj);
                            break;
                        case ALERT:
                            alertArray.put(taskJson.get("alertValue"));
                            break;
                        case RELOAD:
                            tempObj = new JSONObject();
                            tempObj.put(WorkflowResponseConstants.TASK.getConstant(), oldPopulationConstants.getName());
                            tempObj.put(WorkflowResponseConstants.FORM_NAME.getConstant(), taskJson.get("formName"));
                            responseArray.put(tempObj);
                            break;
                        case INFO:
                            tempObj = new JSONObject();
                            tempObj.put(WorkflowResponseConstants.TASK.getConstant(), oldPopulationConstants.getName());
                            tempObj.put(WorkflowResponseConstants.INFO_VALUES.getConstant(), taskJson.getJSONArray("infoValue"));
                            tempObj.put(WorkflowResponseConstants.HEADER_MESSAGE.getConstant(), Jsoup.parse(taskJson.get("headerMsg").toString()).text());
                            responseArray.put(tempObj);
                            break;
                        case SUCCESS_MESSAGE:
                            tempObj = new JSONObject();
                            tempObj.put(WorkflowResponseConstants.TASK.getConstant(), oldPopulationConstants.getName());
                            tempObj.put(WorkflowResponseConstants.MESSAGE.getConstant(), taskJson.get("successMsg"));
                            responseArray.put(tempObj);
                            break;
                        case FIELD_ALERT:
                            tempObj = new JSONObject();
                            tempObj.put(WorkflowResponseConstants.TASK.getConstant(), oldPopulationConstants.getName());
                            tempObj.put(WorkflowResponseConstants.FIELD_ALERT_VALUES.getConstant(), taskJson.get("errors"));
                            responseArray.put(tempObj);
                            break;
                    }
                }
                // Checked for every entry, independent of the task key; an entry holding only
                // "message" becomes an error, as in the new-format branch.
                if(taskJson.length() == 1 && taskJson.has("message")) {
                    errorArray.put(taskJson.get("message"));
                    finalObject.put(ApiConstants.WorkflowResponseConstants.ERROR.getConstant(), errorArray);
                }
            }
            if(alertArray.length()>0){
                JSONObject alertObject = new JSONObject();
                alertObject.put(WorkflowResponseConstants.TASK.getConstant(), WorkflowResponseConstants.ALERT.getConstant());
                alertObject.put(WorkflowResponseConstants.ALERT_MESSAGE.getConstant(),alertArray);
                responseArray.put(alertObject);
            }
            if(responseArray.length() > 0){
                finalObject.put("tasks", responseArray);
            }
            int code = errorArray.length() > 0 ? 3200 : 3000;
            finalObject.put("code", code);
            if(responseArray.length() == 0 && errorArray.length() == 0) {
                finalObject.put("message", "Workflow executed successfully");
            }
        }

        return finalObject;
    }

    /**
     * Writes the field name into json, prefixed with the subform name and a dot when subFormName
     * is present. Also writes the row number from the second "_" part of rowNo, and returns the
     * same object.
     */
    private JSONObject fillResponse(JSONObject taskJson, JSONObject json) {
        json.put(WorkflowResponseConstants.FIELD_NAME.getConstant(), taskJson.has("subFormName") ? (taskJson.get("subFormName") + "." + taskJson.get("fieldName")) : taskJson.get("fieldName"));
        if (taskJson.has("rowNo")) {
            String[] rowParts = taskJson.get("rowNo").toString().split("_");
            json.put(WorkflowResponseConstants.ROW_NUMBER.getConstant(), rowParts[1]);
        }
        return json;
    }

    /**
     * Both keys are optional; an entry with neither leaves tempObj as it was.
     */
    private JSONObject fillValue(JSONObject taskJson, JSONObject tempObj) {
        if (taskJson.has("fieldValue")) {
            tempObj.put(WorkflowResponseConstants.FIELD_VALUE.getConstant(), taskJson.get("fieldValue"));
        }
        if(taskJson.has("combinedValue")) {
            tempObj.put(WorkflowResponseConstants.TEXT.getConstant(), taskJson.get("combinedValue"));
        }
        return tempObj;
    }

    /**
     * Builds the failure list for a bulk import and records counts in upsertDetails under "total"
     * and "failed". Row numbers count from 1 in iteration order, null contexts included. For
     * add-and-update, the row comes from the context's zcCriteriaValue via getRowNumber instead.
     * Example: three contexts where only the second has a validation error give one entry with
     * row_number 2, total 3 and failed 1.
     */
    public JSONArray importErrorResponse(Iterator<FormRecordContext> formRecordContextItr,List<String> headerList,boolean needData,boolean isAddAndUpdate,Map<String,Object> upsertDetails){
        JSONArray failureData = new JSONArray();
        try {
            int rowNumber = 0;
            int recordCount = 0;
            int failureCount = 0;
            while (formRecordContextItr.hasNext()) {
                rowNumber++;
                recordCount++;
                FormRecordContext recordContext = formRecordContextItr.next();
                if (recordContext != null) {
                    RecordContextResult recordContextResult = recordContext.getRecordContextResult();
                    List<String> errorList = new ArrayList<>();
                    fillPrePersistErrors(recordContext,recordContextResult,errorList);
                    if (!errorList.isEmpty()) {
                        failureCount++;
                        if(isAddAndUpdate){
                            // The counter itself is reassigned, so later rows go on counting from
                            // this value.
                            rowNumber = com.zoho.creator.zcapi.util.ApiUtil.getRowNumber((String)recordContext.getValueTable().get("zcCriteriaValue"));
                        }
                        failureData.put(constructErrorResponse(headerList, recordContext.getRecordContextValObj().getValueArr(), errorList,rowNumber,needData,"pre_persist_errors"));
                    }else{
                        // Post-persist errors are checked only when no pre-persist error was
                        // found, so each record appears at most once and under one error type.
                        fillPostPersistErrors(recordContextResult,errorList);
                        if (!errorList.isEmpty()) {
                            failureCount++;
                            if(isAddAndUpdate){
                                rowNumber = com.zoho.creator.zcapi.util.ApiUtil.getRowNumber((String)recordContext.getValueTable().get("zcCriteriaValue"));
                            }
                            failureData.put(constructErrorResponse(headerList, recordContext.getRecordContextValObj().getValueArr(), errorList,rowNumber,needData,"post_persist_errors"));
                        }
                    }
                }
            }
            upsertDetails.put("total",recordCount);
            upsertDetails.put("failed",failureCount);
            return failureData;
        } catch (Exception ex){
            // Exceptions are logged with their message and rethrown unchanged, and upsertDetails
            // gets no counts in that case. No throws clause is needed because the try body throws
            // only unchecked exceptions, which precise rethrow lets through.
            String message = ex.getMessage();
            logger.log(Level.SEVERE,"::: MESSAGE ::: {0}::: EXCEPTION ::: {1}",new Object[]{message,ex});
            throw ex;
        }
    }

    /**
     * Adds every error found before the record was saved to errorList, in this order: the context
     * error table, form data validation errors, field alerts as "field*message", then the
     * on-validate error.
     */
    private void fillPrePersistErrors(FormRecordContext recordContext,RecordContextResult recordContextResult,List<String> errorList){
        if (recordContext.getErrorValueTable() != null && !recordContext.getErrorValueTable().isEmpty()) {
            Hashtable errorValueTable = recordContext.getErrorValueTable();
            Iterator errorValueTableItr = errorValueTable.keySet().iterator();
            while (errorValueTableItr.hasNext()) {
                int errorCode = (int) errorValueTableItr.next();
                errorList.add((String) errorValueTable.get(errorCode));
            }
        }

        if(recordContextResult.getFormDataValidateErrors() != null && !recordContextResult.getFormDataValidateErrors().isEmpty()){
            List<String> validateErrors = recordContextResult.getFormDataValidateErrors();
            for(String errorMsg : validateErrors) {
                if("paidUserFieldError-subForm".equals(errorMsg) || "paidUserFieldError-CRM".equals(errorMsg)) {
                    // Unlike commonResponseFromRecordContext, admin status comes from the record's
                    // base context, and the messages are always in English.
                    if(recordContext.getMainContext().getBaseContext().isAdminLogin()) {
                        if("paidUserFieldError-CRM".equals(errorMsg)) {
                            errorMsg = AppCreatorUtil.getMessage(Locale.ENGLISH, "zc.formlive.demomsg", new String[]{"Zoho CRM"});
                        } else {
                            errorMsg = AppCreatorUtil.getMessage(Locale.ENGLISH, "zc.formlive.demomsg", new String[]{"SubForm"});
                        }
                    } else {
                        errorMsg = AppCreatorUtil.getMessage(Locale.ENGLISH, "zc.formlive.upgradeerrormsg");
                    }
                }
                errorList.add(errorMsg);
            }
        }
        if(recordContextResult.hasOnValidateResults()){
            RecordContextResult.OnValidateResults onValidateResults = recordContextResult.getOnValidateResults();
            if(onValidateResults.getFieldAlertMap() != null && !onValidateResults.getFieldAlertMap().isEmpty()){
                for(Map.Entry<String, String> error : onValidateResults.getFieldAlertMap().entrySet()){
                    // The "field*message" shape lets constructErrorResponse find the column of the
                    // failing field; the message is HTML-encoded before joining.
                    errorList.add(error.getKey()+"*"+IAMEncoder.encodeHTML(error.getValue()));
                }
            }
            if(onValidateResults.getErrorMsg() != null && !onValidateResults.getErrorMsg().isEmpty()){
                // A cancelled submit with alerts contributes each string of the first alert array
                // in place of the error message; otherwise the error message is added once.
                if(onValidateResults.isScriptCancelSubmit() && onValidateResults.getAlertMessage() != null && onValidateResults.getAlertMessage().length() > 0){
                    JSONArray alertArray = onValidateResults.getAlertMessage().getJSONArray(0);
                    for(int i=0;i<alertArray.length();i++){
                        errorList.add(alertArray.getString(i));
                    }
                }else {
                    errorList.add(onValidateResults.getErrorMsg());
                }
            }
        }
    }

    /**
     * Only an on-commit error message counts as a post-persist error.
     */
    private void fillPostPersistErrors(RecordContextResult recordContextResult,List<String> errorList){
        if(recordContextResult.hasOnCommitResults()){
            RecordContextResult.OnCommitResults onCommitResults = recordContextResult.getOnCommitResults();
            if(onCommitResults.getErrorMsg() != null && !onCommitResults.getErrorMsg().isEmpty()){
                errorList.add(onCommitResults.getErrorMsg());
            }
        }
    }

    /**
     * Builds {"values":{...},"error_list":{errorType:[...]},"row_number":n}. headerList and
     * dataArray are parallel: the value at index i belongs to header i.
     */
    private JSONObject constructErrorResponse(List<String> headerList, String[] dataArray, List<String> errorList,int rowNumber,boolean needData, String errorType) {

        JSONObject failedRecordJSON = new JSONObject();
        JSONObject valuesJSON = new JSONObject();
        JSONArray errorListJSON = new JSONArray();

        for(String error : errorList) {
            // Each error is trimmed and reduced to plain text before it is stored and before the
            // "*" lookup, so the "field*" prefix stays in the stored text.
            error = Jsoup.parse(error.trim()).text();
            errorListJSON.put(error);
            // Without needData, only the columns named by "field*message" errors are returned.
            // Example: headers ["Name","Email"], data ["Ann","abc"] and error "Email*Invalid" give
            // values {"Email":"abc"}. An error without "*", or with a name not in headerList, adds
            // no value.
            if(!needData) {
                int starIndex = error.indexOf("*");
                if(starIndex != -1) {
                    String delugeName = error.substring(0, starIndex);
                    int headerIndex = headerList.indexOf(delugeName);
                    if(headerIndex != -1) {
                        valuesJSON.put(headerList.get(headerIndex), Jsoup.parse(dataArray[headerIndex]).text());
                    }
                }
            }
        }

        // With needData every column is returned, which requires headerList to have at least as
        // many entries as dataArray.
        if(needData) {
            for (int i = 0; i < dataArray.length; i++) {
                valuesJSON.put(headerList.get(i), Jsoup.parse(dataArray[i]).text());
            }
        }

        failedRecordJSON.put("values",valuesJSON);
        JSONObject errorObj = new JSONObject();
        // errorType is "pre_persist_errors" or "post_persist_errors", as passed by
        // importErrorResponse.
        errorObj.put(errorType,errorListJSON);
        failedRecordJSON.put("error_list",errorObj);
        failedRecordJSON.put("row_number",rowNumber);

        return failedRecordJSON;
    }
}
