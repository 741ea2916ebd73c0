/*
 * Turns the outcome of a form record action, held in a FormRecordContext, into a JSON response
 * with "message", "code", "error" and "task" keys, and returns whether no error was found.
 * commonResponseFromRecordContext checks its error and result sources in a fixed order, and
 * because JSONObject.put replaces a key, a later block overwrites what an earlier one wrote.
 * Form-rule redirects go through getNotificationResponse, and generated script is scanned by
 * newOpenUrlParser for openWindowTask calls. The shared instance holds no per-call state, and
 * openUrlParser is a static variant that splits the call text on commas.
 */
package com.zoho.creator.zcapi.v2.temp;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Hashtable;
import java.util.Iterator;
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

public class ApiResponseParserTemp {

	private static Logger logger = Logger.getLogger(ApiResponseParserTemp.class.getName());
	
	/**
	 * Created eagerly when the class loads, and the class has no instance fields, so every caller
	 * of getInstance shares this one object.
	 */
	private static ApiResponseParserTemp apiResponseParser = new ApiResponseParserTemp();
	
	public static ApiResponseParserTemp getInstance(){
		return apiResponseParser;
	}
	
	/**
	 * Fills resultObj in place and returns false once any error source has produced an error; the
	 * default success message is added only when the result is still true and no message was set
	 * earlier.
	 */
	public boolean commonResponseFromRecordContext(FormRecordContext recordContext, Locale locale, JSONObject resultObj) throws Exception {
		// The form is used only for the default success message at the end.
		ZCForm zcForm = recordContext.getMainContext().getForm();
		boolean flag = true;

		if(recordContext.getMainContext() != null && recordContext.getMainContext().getErrorMessageObj() != null) {
			JSONObject errorJson = recordContext.getMainContext().getErrorMessageObj();
			if(errorJson.length() > 0) {
				flag = false;
				// getString throws JSONException when "message" or "code" is absent, and that
				// exception leaves this method.
				resultObj.put("message", errorJson.getString("message"));
				resultObj.put("code", errorJson.getString("code"));
			}
		}
		
		Map<String, Object> formDataError = recordContext.getRecordContextResult().getFormDataValidateErrObj();
		RecordContextResult recordContextResult = recordContext.getRecordContextResult();
		
		if(formDataError!=null && !formDataError.isEmpty()){
			JSONObject validationError = new JSONObject();
			
			Iterator<Map.Entry<String, Object>> keyItr = formDataError.entrySet().iterator();
			while(keyItr.hasNext()){
				Map.Entry<String, Object> entryObj = keyItr.next();
				// Each value is cast to String, so a non-string value ends the call with a
				// ClassCastException.
				String errorStr = (String)entryObj.getValue();
				String error = errorStr;
				// Two marker values are replaced by localized text: admins get a demo message
				// naming the feature, and other users get an upgrade message.
				if("paidUserFieldError-subForm".equals(error) || "paidUserFieldError-CRM".equals(error)) {
					if(recordContext.getMainContext().getBaseContext().isAdminLogin()) {
						if("paidUserFieldError-CRM".equals(error)) {
							error = AppCreatorUtil.getMessage(locale, "zc.formlive.demomsg", new String[]{"Zoho CRM"});
						}
						else {
							error = AppCreatorUtil.getMessage(locale, "zc.formlive.demomsg", new String[]{"SubForm"});
						}
					}
					else {
						error = AppCreatorUtil.getMessage(locale, "zc.formlive.upgradeerrormsg");
					}
				}
				// Jsoup.parse(...).text() strips markup and decodes entities, so each field name
				// maps to a plain-text error.
				validationError.put(entryObj.getKey(), Jsoup.parse(error).text());
			}
			
			if(validationError.length() > 0) {
				resultObj.put("error", validationError);
				// Field validation errors use code 3002, while the other error sources below use
				// 3001.
				resultObj.put("code", 3002);
				flag = false;
			}
		}
		
		if(recordContextResult.hasOnValidateResults()) {
			RecordContextResult.OnValidateResults onValidateResults = recordContextResult.getOnValidateResults();
			if(onValidateResults.getErrorMsg() != null && !onValidateResults.getErrorMsg().isEmpty()) {
				String errorMsg = onValidateResults.getErrorMsg();
				JSONArray errorArr = new JSONArray();
				// When the script cancelled the submit and alerts exist, only the first inner
				// alert array becomes the error list; otherwise the single error message is used,
				// stripped of markup.
				if(onValidateResults.isScriptCancelSubmit() && onValidateResults.getAlertMessage() != null && onValidateResults.getAlertMessage().length() > 0) {
					JSONArray alertArray = onValidateResults.getAlertMessage().getJSONArray(0);
					for(int i=0;i<alertArray.length();i++) {
						errorArr.put(alertArray.get(i).toString());
					}
				}
				else {
					errorArr.put(Jsoup.parse(errorMsg).text());
				}
				
				if(errorArr.length() > 0) {
					resultObj.put("error", errorArr);
					resultObj.put("code", 3001);
				}
				// Returns failure whenever an error message exists, even if errorArr ended up
				// empty because the first alert array had no entries.
				flag = false;
			}
		}
		
		// A form-rule redirect is placed under task.openurl, and a form-rule success message
		// replaces any message set earlier.
		if(recordContextResult.hasOnCommitFormRuleResults() && recordContextResult.getOnCommitFormRuleResults() != null) {
			JSONObject notifications = getNotificationResponse(recordContextResult.getOnCommitFormRuleResults());
			if(notifications.length() > 0) {
				if(notifications.has("openurl")) {
					resultObj.put("task", new JSONObject().put("openurl", notifications.getJSONObject("openurl")));
				}
				if(notifications.has("SuccessMessage")) {
					resultObj.put("message",String.valueOf(notifications.get("SuccessMessage")));
				}
			}
		}
		
		if(recordContextResult.hasOnCommitResults()) {
			RecordContextResult.OnCommitResults onCommitResults = recordContextResult.getOnCommitResults();
			// If the generated script holds several openWindowTask calls, only the last one is
			// kept, and a task set by the form-rule block is replaced.
			JSONObject openUrlObj = newOpenUrlParser(onCommitResults.getGeneratedJs());
			if(openUrlObj.length() >0) {
				resultObj.put("task", new JSONObject().put("openurl", openUrlObj));
			}
			
			if(onCommitResults.getSuccessMsg() != null) {
				resultObj.put("message", onCommitResults.getSuccessMsg());
			}
			
			if(onCommitResults.getErrorMsg() != null && !onCommitResults.getErrorMsg().isEmpty()) {
				String errorMsg = onCommitResults.getErrorMsg();
				resultObj.put("error", new JSONArray().put( Jsoup.parse(errorMsg).text()));
				resultObj.put("code", 3001);
			}
		}
		
		if(recordContextResult.getErrorMsg() != null) {
			resultObj.put("error", new JSONArray().put(Jsoup.parse(recordContextResult.getErrorMsg()).text()));
			resultObj.put("code", 3001);
			flag = false;
		}
		
		Hashtable errorListTbl = recordContext.getErrorValueTable();
		if(errorListTbl != null && errorListTbl.size() > 0) {
			Iterator errorListItr = errorListTbl.keySet().iterator();
			JSONArray errorArr = new JSONArray();
			while(errorListItr.hasNext()) {
				// Keys are cast to Integer and boxed back for the lookup, and entries come out in
				// Hashtable iteration order, not sorted by code.
				int errorCode = (Integer)errorListItr.next();
				errorArr.put((String)errorListTbl.get(errorCode));
			}
			if(errorArr.length() > 0) {
				resultObj.put("code", 3001);
				resultObj.put("error", errorArr);
				flag = false;
			}
		}
		
		if(flag && !resultObj.has("message")) {
			String msg = zcForm.getSuccessMessage();
			FormRecordContext.Action recordAction = recordContext.getMainContext().getRecordAction();
			// A null action makes the switch throw NullPointerException; any action other than
			// these three keeps the form's success message read above.
			switch (recordAction) {
				case ADD:
					msg = zcForm.getSuccessMessage();
					break;
				case UPDATE:
					msg = "Data Updated Successfully!";
					break;
				case DELETE:
					msg = "Record Deleted Successfully!";
					break;
			}
			resultObj.put("message", msg);
		}
		return flag;
	}
	
	/**
	 * Collects an optional "openurl" object and "SuccessMessage"; any exception is logged and
	 * whatever was built so far is returned.
	 */
	private JSONObject getNotificationResponse(RecordContextResult.OnCommitFormRuleResults formRules) {
		JSONObject notification = new JSONObject();
		try{
			JSONObject nxtUrl	= formRules.getNexturl();
			if (nxtUrl!=null && nxtUrl.has("type")) {
				String url		=	"";
				String 	type	=	nxtUrl.get("type").toString();
				// Maps the target type to a hash fragment, for example type "form" with component
				// "Orders" gives "#Form:Orders"; any other type uses the "nexturl" value as given.
				switch (type) {
					case "view":
						url = "#Report:" + String.valueOf(nxtUrl.get("component"));
						break;
	
					case "form":
						url = "#Form:" + String.valueOf(nxtUrl.get("component"));
						break;
	
					case "html":
						url = "#Page:" + String.valueOf(nxtUrl.get("component"));
						break;
	
					default:
						url = String.valueOf(nxtUrl.get("nexturl"));
						break;
				}
				// The window mode comes from the key "nxtUrl" and defaults to "1"; "1" maps to
				// Same window, "2" to New window, and any other value to Parent window.
				String openin	=	nxtUrl.has("nxtUrl")?nxtUrl.get("nxtUrl").toString():"1";
				openin			=	"1".equalsIgnoreCase(openin)?"Same window":"2".equalsIgnoreCase(openin)?"New window":"Parent window";
				JSONObject op	=	new JSONObject();
				op.put("type", openin);
				op.put("url", url);
				notification.put("openurl", op);
			}
			
			String successMessage		=	formRules.getSuccessMsg();
			if(successMessage !=null)	notification.put("SuccessMessage",successMessage);
		}catch(Exception e) {
			logger.log(Level.SEVERE, "Error in notification Response : "+e.getMessage(),e);
		}
		return notification;
	}
	
	private JSONObject newOpenUrlParser(String value) throws JSONException {
	        JSONObject jsonObj = new JSONObject();
	        if(value != null && value.contains("openWindowTask(")) {
	            try {
	                String url = "";
	                String type = "";
	                // Matches only three single-quoted arguments separated by commas with no
	                // spaces and a closing ");"; group 1 is the url, group 2 the window type, and
	                // group 3 is ignored.
	                Pattern pattern = Pattern.compile("openWindowTask\\(\\'(.*?)\\',\\'(.*?)\\',\\'(.*?)\\'\\);");
	                Matcher matcher = pattern.matcher(value);
	                // The loop keeps the last match; with no match, url and type stay empty
	                // strings and are still put.
	                while(matcher.find()) {
	                    url = matcher.group(1);
	                    type = matcher.group(2);
	                }
	                jsonObj.put("url", url);
	                jsonObj.put("type", type);
	            }catch (Exception e) {
	              logger.log(Level.SEVERE,"Exception",e);
	            }
	        }
	        return jsonObj;
    }
	
	public static JSONObject openUrlParser(String value) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		try {
			if(value != null && value.contains("openWindowTask(")) {
				// For "openWindowTask('a.html','New window','x');" this leaves "a.html','New
				// window','x');", which splits into "a.html'", "'New window'" and "'x');".
				String s = value.substring(value.indexOf("openWindowTask(") +"openWindowTask('".length());
				String[] parts = s.split(",");
				// This substring keeps the whole first part unchanged.
				String url = parts[0].substring(0, parts[0].length());
				String type = "";
				
				String qu = "'";
				
				String newWindow = "'New window'";
				String sameWindow = "'Same window'";
				String parentWindow = "'Parent window'";
				String popupWwindow = "'Popup window'";
				String iframeWindow = "'IFrame'";					
				
				// A quote in the first part means the url ended at the first comma, so the
				// trailing quote is dropped and the next part, unquoted, gives a type of "New
				// window".
				if(url.contains(qu)) {
					url = parts[0].substring(0, parts[0].length() -1);
					type = parts[1].substring(1, parts[1].length() -1);
				}else {
					// the url itself contains commas: join parts until the window type argument is reached
					for(int j=1;j<parts.length;j++) {
						// Stopping one part before the end keeps parts[j+1] within the array.
						if(j<parts.length -1) {
							if(parts[j+1].contains(newWindow) || parts[(j+1)].contains(sameWindow) || parts[(j+1)].contains(parentWindow) || parts[(j+1)].contains(popupWwindow) || parts[(j+1)].contains(iframeWindow)) {
								// For "openWindowTask('a?x=1,2','Same window','y');" the parts are
								// "a?x=1", "2'" and "'Same window'", so at j=1 the url becomes
								// "a?x=1,2" and the type "Same window".
								url = url + ","+parts[j].substring(0, parts[j].length() -1);
								type = parts[j+1].substring(1, parts[j+1].length() -1);
								break;
							}else {
								url = url + ","+parts[j];
							}
						}							
					}
				}
				
				jsonObj.put("url", url);
				jsonObj.put("type", type);
			}
		}catch (Exception e) {
				// An index or substring failure from badly shaped input is logged, and the object
				// is returned with whatever was put before the failure.
				logger.log(Level.SEVERE, "Exception", e);
		}
		return jsonObj;
	}
	
	
}
