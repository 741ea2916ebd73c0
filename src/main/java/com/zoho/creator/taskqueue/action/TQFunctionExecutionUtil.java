/*
 * Converts a queued message's JSON content into the ordered argument list a Deluge custom function
 * expects, and gathers the system properties for the run. validateAndGetArgs reads the function's
 * declared parameters, looks up each one by name in the message, and converts it by its declared
 * data type through transformArgToJavaObject. That method uses the list and map helpers for
 * collection types. Conversion failures surface as TQException, so the caller can report them as
 * argument errors.
 */
package com.zoho.creator.taskqueue.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.deluge.collectionobject.TSCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TQFunctionExecutionUtil {

    /**
     * Parses functionArgs as a JSON object, so content that is not an object throws. For example,
     * parameters a BIGINT and b STRING with message {"a":"5"} give [5L, null], because a missing
     * key reads as empty and becomes null. If parameters are declared but every value is null,
     * MINIMUM_VALID_ARGS_NOT_PROVIDED is thrown; a function with no parameters yields an empty
     * list.
     */
    public static List<Object> validateAndGetArgs(WebApplication webApplication, Long functionId, String functionArgs) throws Exception {
        String appDateFormat = webApplication.getDateFormat();
        List<Object> argVals = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(functionArgs);

        JSONArray jsonArray = DelugeUtil.getFunctionArgs(functionId);
        if(!jsonArray.isEmpty()){
            boolean hasAtLeastOneValidParam = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject param = jsonArray.getJSONObject(i);
                String key = param.getString("paramName");
                String dataType = param.getString("dataType");
                Object argVal = transformArgToJavaObject(key, jsonObject.optString(key), dataType, appDateFormat,jsonObject);
                if(!hasAtLeastOneValidParam && argVal != null){
                    hasAtLeastOneValidParam = true;
                }
                argVals.add(argVal);
            }
            if(!hasAtLeastOneValidParam){
                throw new TQException(TQException.TQErrorCode.MINIMUM_VALID_ARGS_NOT_PROVIDED);
            }
        }
        return argVals;
    }

    /**
     * Resolves the login user's email and name, the owner's email and the space's screen name,
     * then delegates to ExecutionUtil without a client IP address.
     */
    public static HashMap<String,Object> getSystemPropertiesForDeluge(Long spaceId, Long appId, Long loginUserZuid) throws Exception{
        String loginEmail = AppCreatorUtil.getEmailFromZuid(loginUserZuid);
        String adminEmail = AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid());
        String scopeDispName = SpaceUtil.getScreenNameFromZid(spaceId);
        String loginUserName = ZCAccountUsers.getInstance().getUserNameFromZuid(loginUserZuid);
        String ipAddr = "";
        return ExecutionUtil.getSystemProps(spaceId, loginUserZuid, scopeDispName, adminEmail, loginUserName,loginEmail, AppCreatorUtil.getAppLinkName(appId), ipAddr);
    }

    private static Object transformArgToJavaObject(String argName, String argValue, String datatype, String dateFormat, JSONObject msg) throws Exception {

        // Blank or whitespace-only values become null rather than an error; validateAndGetArgs
        // relies on this when it checks for at least one valid argument.
        if(argValue.isEmpty() || argValue.trim().isEmpty()) {
            return null;
        }

        try {
            // Type names match regardless of case. An unknown type or an invalid TIME gives null
            // instead of an error, and BOOLEAN never fails because any text other than true, in
            // any case, becomes false.
            switch (datatype.toUpperCase()) {
                case "STRING":
                    return argValue;
                case "BIGINT":
                    return Long.valueOf(argValue);
                case "DECIMAL":
                    return Double.valueOf(argValue);
                case "TIMESTAMP":
                case "DATE":
                    return DateTimeUtil.getDateAndTimeObject(argValue, dateFormat);
                case "BOOLEAN":
                    return Boolean.valueOf(argValue);
                case "LIST":
                case "STRINGLIST":
                case "BIGINTLIST":
                case "TIMESTAMPLIST":
                case "DECIMALLIST":
                case "BOOLLIST":
                    // argValue is non-blank here, so the key exists and get does not throw. A real
                    // JSON array is copied element by element, while a string is parsed as a JSON
                    // array or else split on commas.
                    if(msg.get(argName) instanceof JSONArray) {
                        return jsonArrayToList(msg.getJSONArray(argName));
                    } else {
                        return stringToList(argValue);
                    }
                case "MAP":
                    // A string that is not a JSON object makes stringToMap throw, and the catch
                    // turns that into the data-type error.
                    if(msg.get(argName) instanceof JSONObject) {
                        return jsonObjectToMap(msg.getJSONObject(argName));
                    } else {
                        return stringToMap(argValue);
                    }
                case "TIME":
                    return Time.isValidTime(argValue) ? Time.from(argValue) : null;
                default:
                    return null;
            }
        } catch (Exception e) {
            // Any parse failure, such as "abc" for BIGINT, is reported with the parameter name
            // minus its args- prefix.
            throw new TQException(TQException.TQErrorCode.FUNCTION_ARG_DATATYPE_NOT_VALID, String.format(TQException.TQErrorCode.FUNCTION_ARG_DATATYPE_NOT_VALID.getMessageTemplate(), argName.replace("args-", "")));
        }
    }


    /**
     * Shallow copy: nested arrays and objects stay JSONArray and JSONObject.
     */
    private static List<Object> jsonArrayToList(JSONArray jsonArray) {
        List<Object> list = new ArrayList<>();
        for (Object obj : jsonArray) {
            list.add(obj);
        }
        return list;
    }

    private static HashMap<String, Object> jsonObjectToMap(JSONObject jsonObject) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonObject.get(key));
        }
        return map;
    }


    private static List<Object> stringToList(String value)  {
        try{
            JSONArray jsonArray = new JSONArray(value);
            return jsonArrayToList(jsonArray);
        }catch (Exception ex) {
            // The comma split does not trim, so "a, b" gives ["a", " b"].
            return new ArrayList<Object>(Arrays.asList(value.split(",")));
        }
    }

    private static HashMap<String,Object> stringToMap(String strValue){
        HashMap<String, Object> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject(strValue);
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonObject.get(key));
        }
        return map;
    }

    /**
     * Empty input gives an empty collection. Otherwise a map is tried first, and any failure falls
     * back to a list, which in turn falls back to the comma split.
     */
    private static TSCollection stringToCollection(String strValue){
        if(strValue.isEmpty()) {
            return new TSCollection();
        }
        try {
            return new TSCollection(stringToMap(strValue));
        } catch (Exception ex){
            return new TSCollection(stringToList(strValue));
        }
    }
}
