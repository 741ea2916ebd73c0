/*
 * Renders form action logs, building the failure header from the action type and the component it
 * ran on, not from the message text. getFullLog first builds that header, stores it and writes
 * "actionName" back into the shared entry. It then lists the header, the remaining message entries
 * and any call parameters. getHeaderMsg only reads the stored header, so getFullLog must run
 * first.
 */
package com.zoho.creator.operation.applog;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.iam.xss.IAMEncoder;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log provider for form action logs.
 */


public class FormActionLogs extends AppLogs{
    
    @Override
    protected JSONArray getLogDetail() throws Exception{
        return getCommonLogDetail();
    }
    @Override
    protected JSONObject getFullLog() throws Exception{
        JSONObject fullLogObj = new JSONObject();
        // Runs before the logMessage check and whatever the status is, so the header and
        // "actionName" are set even when there is no message.
        consturctHeaderMsg();        
        
        if(!getCurrentLogObj().isNull("logMessage")){
            JSONArray fullLogArray = new JSONArray();
            // The built header takes the place of the first message entry, which the loop below
            // skips by starting at index 1.
            fullLogArray.put(getFailureHeader());
            JSONArray jsonArr = getJSONArrayFromString(getCurrentLogObj().optString("logMessage"));
            // If the message does not parse, the array built so far is dropped and neither
            // "full_log" nor "info" is added.
            if(jsonArr != null){
                for(int i=1; i < jsonArr.length(); i++) {
                        fullLogArray.put(filterXss(jsonArr.optString(i)));
                }
                fullLogObj.put("full_log", fullLogArray);
                if(!getCurrentLogObj().isNull("ParamsList")){
                    JSONArray paramsArray = new JSONArray();
                    // Splits on commas and strips brackets and quotes, e.g. ["a","b"] gives a and
                    // b; a comma inside a value splits that value in two.
                    List<String> paramList = Arrays.asList(getCurrentLogObj().optString("ParamsList").split(","));
                    for(String param : paramList){
                        paramsArray.put(param.replace("[", "").replace("]", "").replace("\"", ""));
                    }
                    fullLogObj.put("info", paramsArray);
                }
            }
        }
        return fullLogObj;
    }
    
    @Override
    protected String getHeaderMsg() throws Exception{
        String headerMsg = "";
        if("success".equalsIgnoreCase(getLogStatus())){
            headerMsg = getSuccessHeader();
        }
        else if("failure".equals(getLogStatus())){
            headerMsg = getFailureHeader();
        }
        return headerMsg;
    }
    
    /**
     * Picks the component name by action group: row add or delete actions use subformDispName,
     * button clicks use buttonDispName, and field change or update actions use fieldDispName.
     * Other types, such as form events, leave compName null.
     */
    private void consturctHeaderMsg() throws JSONException{
        AppLogsEnums.ActionType actionType = null;
        String compName = null;        
        String headerMsg = "";
        if(!getCurrentLogObj().isNull("actionType")){
            // getInt throws JSONException when actionType is not numeric.
            actionType = AppLogsEnums.ActionType.fromIntValue(getCurrentLogObj().getInt("actionType"));
            
            switch(actionType){
                case FORM_COMPONENT_ON_ADD_ROW:
                case ON_CREATE_FORM_COMPONENT_ON_ADD_ROW:
                case ON_EDIT_FORM_COMPONENT_ON_ADD_ROW:
                case FORM_COMPONENT_ON_DELETE_ROW:
                case ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW:
                case ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW:
                    if(!getCurrentLogObj().isNull("subformDispName")){
                        compName = getCurrentLogObj().optString("subformDispName");
                    }
                    break;
                case BUTTON_EVENT_ONCLICK:
                    if(!getCurrentLogObj().isNull("buttonDispName")){
                        compName = getCurrentLogObj().optString("buttonDispName");
                    }
                    break;
                case FORM_COMPONENT_ON_CHANGE:
                case ON_CREATE_FORM_COMPONENT_ON_CHANGE:
                case ON_EDIT_FORM_COMPONENT_ON_CHANGE:
                case FORM_COMPONENT_ON_UPDATE:
                case SUB_FORM_COMPONENT_ON_CHANGE:
                case ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE:
                case ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE:
                    if(!getCurrentLogObj().isNull("fieldDispName")){
                        compName = getCurrentLogObj().optString("fieldDispName");
                    }
                    break;
                default:
                    break;
            }        
        }
        String errorPrefix = "Error in executing ";
        String errorSuffix = "";
        if(actionType != null){
            errorSuffix = getHdrMsgForComponent(actionType, compName);
            // Writes the mapped action name into the shared entry, where later readers of that
            // object, such as getCommonLogDetail if the key is whitelisted, can see it.
            getCurrentLogObj().put("actionName", AppLogConstants.actionTypeMap.get(actionType.getIntValue()));
        }    
        // A named component gives a suffix that already ends in a period, e.g. "Error in executing
        // <b>On Click</b> script of the button <b>Save</b>." Without one, send-mail logs get fixed
        // text and other logs end in " script.", e.g. "Error in executing <b>On Edit - On Load</b>
        // script."
        if(compName != null){
            headerMsg =  errorPrefix+errorSuffix;
        }else{
            if(getCurrentLogObj().optString("logSubcategory").equals("SEND_MAIL")){
                headerMsg = "Error in executing <b>Send email notification</b> action";
            }else{
                headerMsg =  errorPrefix+errorSuffix+" script.";
            }   
        }
        if(!"".equals(headerMsg)){
            setFailureHeader(headerMsg);
        }
      
    }  
    /**
     * Returns the bold action label. For component actions it adds the target kind and the
     * HTML-encoded name in bold. Form event types return the label alone, and any other type
     * returns null. The On Create, On Edit and plain variants of each component action give the
     * same text.
     */
    private static String getHdrMsgForComponent(AppLogsEnums.ActionType actionType, String compName){
        compName = IAMEncoder.encodeHTML(compName);
        switch(actionType){
            case FORM_COMPONENT_ON_ADD_ROW:
                return getActionString("On Add Row")+" script of the sub form <b>"+compName + "</b>.";
            case ON_CREATE_FORM_COMPONENT_ON_ADD_ROW:
                return getActionString("On Add Row")+" script of the sub form <b>"+compName + "</b>.";
            case ON_EDIT_FORM_COMPONENT_ON_ADD_ROW:
                return getActionString("On Add Row")+" script of the sub form <b>"+compName + "</b>.";
            case FORM_COMPONENT_ON_DELETE_ROW:
                return getActionString("On Delete Row")+" script of the sub form <b>"+compName + "</b>.";
            case ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW:
                return getActionString("On Delete Row")+" script of the sub form <b>"+compName + "</b>.";
            case ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW:
                return getActionString("On Delete Row")+" script of the sub form <b>"+compName + "</b>.";
            case BUTTON_EVENT_ONCLICK:
                return getActionString("On Click")+" script of the button <b>"+compName + "</b>.";
            case FORM_COMPONENT_ON_CHANGE:
                return getActionString("On User Input")+" script of the field <b>"+compName + "</b>.";
            case ON_CREATE_FORM_COMPONENT_ON_CHANGE:
                return getActionString("On User Input")+" script of the field <b>"+compName + "</b>.";
            case ON_EDIT_FORM_COMPONENT_ON_CHANGE:
                return getActionString("On User Input")+" script of the field <b>"+compName + "</b>.";
            case FORM_COMPONENT_ON_UPDATE:
                return getActionString("On Update")+" script of the field <b>"+compName + "</b>.";
            case SUB_FORM_COMPONENT_ON_CHANGE:
                return getActionString("On User Input")+" script of the subform field <b>"+compName + "</b>.";
            case ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE:
                return getActionString("On User Input")+" script of the subform field <b>"+compName + "</b>.";
            case ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE:
                return getActionString("On User Input")+" script of the subform field <b>"+compName + "</b>.";

            // Events
            case FORM_EVENT_ON_LOAD:
                return getActionString("On Create - On Load");
            case FORM_EVENT_ON_SUBMIT:
                return getActionString("On Create - On Validate");
            case FORM_EVENT_ON_COMMIT:
                return getActionString("On Create- On Success");
            case ON_CREATE_EDIT_FORM_EVENT_ON_LOAD:
                return getActionString("On Create / Edit - On Load");
            case ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT:
                return getActionString("On Create / Edit - On Validate");
            case ON_CREATE_EDIT_FORM_EVENT_ON_COMMIT:
                return getActionString("On Create / Edit - On Success");
            case EDIT_FORM_EVENT_ON_LOAD:
                return getActionString("On Edit - On Load");
            case EDIT_FORM_EVENT_ON_SUBMIT:
                return getActionString("On Edit - On Validate");
            case EDIT_FORM_EVENT_ON_COMMIT:
                return getActionString("On Edit - On Success");
            case DELETE_FORM_EVENT_ON_SUBMIT:
                return getActionString("On Delete - On Validate");
            case DELETE_FORM_EVENT_ON_COMMIT:
                return getActionString("On Delete - On Success");
            default:
                return null;
        }
    }

    /**
     * Wraps the label in bold tags without encoding it; the callers pass only fixed labels.
     */
    private static String getActionString(String actionName){
        return "<b>"+actionName+"</b>";
    }
}
