/*
 * Turns one stored application log entry, a JSON object, into text for a log viewer. getInstance
 * reads the entry's "logType", picks the matching provider subclass and gives it the entry, the
 * application and the resource bundle. The subclasses then build a header, a detail list and a
 * full log from that shared state. The helpers here resolve the acting user, the localized log
 * type and the success header, build a detail list from whitelisted keys, and sanitize message
 * text. The failure header stays empty until a subclass's getFullLog sets it, so call getFullLog
 * before getHeaderMsg on a failed log.
 */
package com.zoho.creator.operation.applog;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract class contains all common attributes and methods.
 * Extended by all the logs provider classes.
 * The logTypeStr is read from the "logType" key of the current log object.
 */

public abstract class AppLogs {
    
    private static Logger logger = Logger.getLogger(AppLogs.class.getName());
    
    //JSON Object holds the current log object
    private JSONObject currentLogObj = new JSONObject();
    private ZCApplication app = null;
    private ResourceBundle resourceBundle = null;
    private String logTypeStr = ""; 
    /**
     * Holds "success" only until setCurrentLogObj replaces it with the entry's "status" value, or
     * with an empty string when that key is missing.
     */
    private String logStatus = "success";
    /**
     * Each provider's getFullLog fills this and its getHeaderMsg reads it back; it stays empty
     * until getFullLog sets it.
     */
    private String failureHeader = "";
    
    /**
     * Creates the log provider matching the "logType" of the given log object
     * and initialises it with the log object, application and resource bundle.
     * 
     * @param currentLogObj the log object
     * @param rb resource bundle used for i18n messages
     * @param app application the log belongs to
     * @return the log provider, or null for an unhandled log type
     */

    public static AppLogs getInstance(JSONObject currentLogObj, ResourceBundle rb, ZCApplication app) throws JSONException{
        AppLogs appLogs = null;
        String logTypeStr = currentLogObj.optString("logType");        
        AppLogsEnums.LogType logType = AppLogsEnums.LogType.fromStringValue(logTypeStr);
        
        // A log type with no case here falls to default and leaves appLogs null, so callers must
        // check the result.
        switch(logType){
            case FORM_ACTIONS:
                appLogs = new FormActionLogs();
                break;
            case SCHEDULES:
                appLogs = new ScheduleLogs();
                break;
            case CUSTOM_ACTIONS:
                appLogs = new CustomActionLogs();
                break;
            case HTML_PAGE_ACTIONS:
                appLogs = new HTMLPageActionLogs();
                break;
            case C5_PAGE_ACTIONS:
                appLogs = new C5PageActionLogs();
                break;
            case EMAIL_DATA:
                appLogs = new EmailDataLogs();
                break;
            case INTEGRATION:
                appLogs = new IntegrationLogs();
                break;
            case PAYMENT:
                appLogs = new PaymentLogs();
                break;
            default:
                break;
        }
        if(appLogs != null){
            appLogs.setCurrentLogObj(currentLogObj);
            appLogs.setApp(app);
            appLogs.setResourceBundle(rb);
        }
        return appLogs;
    }

    
    //Getters and setters of the attributes of this class
    public ZCApplication getApp() {
        return app;
    }
    
    public void setApp(ZCApplication app) {
        this.app = app;
    }
    
    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }
    
    public void setResourceBundle(ResourceBundle resourceBundle) {
        this.resourceBundle = resourceBundle;
    }
    
    /**
     * Setting the entry also refreshes logTypeStr and logStatus from it; failureHeader is left as
     * it was.
     */
    public void setCurrentLogObj(JSONObject currentLogObj) {
        this.currentLogObj = currentLogObj;
        logTypeStr = currentLogObj.optString("logType");
        logStatus = currentLogObj.optString("status");
    }

    public JSONObject getCurrentLogObj() {
        return currentLogObj;
    }
    

    public String getLogTypeStr() {
        return logTypeStr;
    }

    public String getLogStatus() {
        return logStatus;
    }    
    
    public String getFailureHeader() {
        return failureHeader;
    }
    
    public void setFailureHeader(String failureHeader) {
        this.failureHeader = failureHeader;
    }

    
    /**
     * Methods implemented by each log provider for the header, detail and full log.
     */
    protected abstract String getHeaderMsg() throws Exception;
    protected abstract JSONArray getLogDetail() throws Exception;
    protected abstract JSONObject getFullLog() throws Exception;
    
    /**
     * Picks who triggered the log. Schedule logs get the system message. Email-data logs and the
     * public-user id get the public-user message. Any other id is looked up: no user gives the
     * not-available message, id -104 gives the support message, and otherwise the user's full name
     * is returned.
     */
    public String getUser() throws JSONException{
        // optLong gives 0 when "loginUserId" is missing.
        Long zuid = getCurrentLogObj().optLong("loginUserId");
        CreatorUser cu = zuid != null ? CreatorUser.getUserByZuid(zuid): null;
        
        boolean isSchedule = AppLogsEnums.LogType.SCHEDULES.getStringValue().equals(getLogTypeStr());
        boolean isEmailData = AppLogsEnums.LogType.EMAIL_DATA.getStringValue().equals(getLogTypeStr());
        if(isSchedule){
            return PopulationUtil.getMessage(getResourceBundle(), "zc.settings.usagelog.system", null);
        }
        else if(!isEmailData && (zuid != ZohoCreatorUtil.PUBLIC_USER_ZUID)){
            if(cu == null){
                return PopulationUtil.getMessage(getResourceBundle(), "zc.settings.builder.usagelog.notavailable", null);   
            }else{
                if(zuid == -104L){
                    return PopulationUtil.getMessage(getResourceBundle(), "zc.common.zohocreatorsupport", null);      
                }else{
                    return cu.getFullName();
                }
            }
        }else{
            return PopulationUtil.getMessage(getResourceBundle(), "zc.settings.builder.usagelog.publicuser", null); 
        }
    }
    
    public Long getLogTime(){
        return getCurrentLogObj().optLong("logTimestamp");
    }
    
    /**
     * Uses the i18n key mapped to the raw type when there is one; a type with no entry in
     * i18nKeyMap is shown unchanged.
     */
    public String getLogType(){
        String logType = "";
        String i18nKey = AppLogConstants.i18nKeyMap.get(getLogTypeStr());
        if(i18nKey != null){
            logType = PopulationUtil.getMessage(getResourceBundle(), i18nKey, null);
        }else{
            logType = getLogTypeStr();
        }
        return logType;
    }
    
    
    /**
     * The display name of the log type is the only argument to the successlog message.
     */
    public String getSuccessHeader() {
        return PopulationUtil.getMessage(getResourceBundle(), "zc.settings.usagelog.successlog", new String[]{getLogType()});
    }
    

    
    /**
     * Walks the entry's keys in iteration order and keeps only keys listed in keepNonIntegKey.
     * formDispName becomes the form's display name, found through formId. scheduleName is filtered
     * under the HTML5/CSS3 policy, and every other kept value is HTML-encoded. Blank results are
     * dropped. A value that is itself a key in i18nKeyMap is replaced by its localized message.
     */
    public JSONArray getCommonLogDetail() throws Exception{
        JSONArray detailArray = new JSONArray();
        Iterator<String> jsonKeyIter = getCurrentLogObj().keys();
        while(jsonKeyIter.hasNext()){
            String jsonKey = (String) jsonKeyIter.next();
            // Any entry that has a scheduleType key is logged whole at INFO level.
            if("scheduleType".equals(jsonKey)){
                logger.log(Level.INFO, getCurrentLogObj().toString());
            }
            String jsonValue = "";
            if(AppLogConstants.keepNonIntegKey.contains(jsonKey)){
                if("formDispName".equals(jsonKey)){
                    // getLong throws JSONException when formId is absent or not numeric, and that
                    // ends the whole method.
                    Long formId = getCurrentLogObj().getLong("formId");
                    Page_Component pc =  getApp().getPageComponentEntity(formId);
                    jsonValue = pc.getDisplayName();
                    jsonValue = IAMEncoder.encodeHTML(jsonValue);
                }else if("scheduleName".equals(jsonKey)){
                    jsonValue = getCurrentLogObj().optString(jsonKey);
                    jsonValue = AppScriptUtil.filterXssContent(jsonValue,"antisamyfilter_html5andcss3");
                }else{
                    jsonValue = getCurrentLogObj().optString(jsonKey);
                    jsonValue = IAMEncoder.encodeHTML(jsonValue);
                }
                if(!StringUtils.isBlank(jsonValue)){
                  jsonValue = AppLogConstants.i18nKeyMap.get(jsonValue) != null ? PopulationUtil.getMessage(getResourceBundle(), AppLogConstants.i18nKeyMap.get(jsonValue), null):jsonValue;
                  detailArray.put(jsonValue);
                }
            }
        }
        return detailArray;
    }
    /**
     * Returns null instead of throwing when the text is not a JSON array; each provider here
     * checks for null before reading entries.
     */
    public JSONArray getJSONArrayFromString(String jsonStr){
        try{
           return new JSONArray(jsonStr);
        }catch(JSONException e){
            return null;
        }
    }
    /**
     * Bolds the first quoted span and then filters; because the filter runs last, the inserted
     * tags are checked along with the rest of the text.
     */
    public String filterXss(String source){
        source = replaceBoldTag(source);
        source = AppScriptUtil.filterXssContent(source, "antisamyfilter_creator");
        return source;
    }

    /**
     * Filters the text under the creator markup policy, without the bold-tag step of filterXss.
     */
    public String filterXssContent(String source){
        return AppScriptUtil.filterXssContent(source, "antisamyfilter_creator");
    }
    
    /**
     * Replaces only the first two double quotes, e.g. Field "Name" is empty becomes Field
     * <b>Name</b> is empty; with a single quote only the opening tag is added.
     */
    public String replaceBoldTag(String source){
        source = source.replaceFirst("\"", "<b>");
        source = source.replaceFirst("\"", "</b>");
        return source;
    }
    
}
