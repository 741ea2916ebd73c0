/*
 * Helpers and request handlers for an application-editing action: static converters turn
 * comma-separated or JSON text into typed Java lists and maps, and private builders produce stub
 * Deluge function text and chunked, HTML-encoded XML nodes. The getLineColNO overloads pull a line
 * number from the many parser and generator error types. The ZIUser and ZIProfile handlers read
 * JSON arrays from the request, resolve each application by link name through MetaManagerBeanImpl,
 * then share or remove users or add, update, list or delete profiles. Both handlers always write
 * one JSON object with a status key as a downloadable response, even after a failure.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.alias.CriteriaException;
import com.adventnet.appcreator.components.ComponentException;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.parser.AppCreatorParserException;
import com.adventnet.appcreator.parser.view.ParseException;
import com.adventnet.appcreator.parser.view.TokenMgrError;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.userpermission.AppUserContext;
import com.zoho.creator.edit.userpermission.AppUserProcessor;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits the request, response and logger fields from ApplicationEditBean, which the two handler
 * methods read and write.
 */
public class CRMPlatformAction extends ApplicationEditBean{
	private static final Logger LOGGER = Logger.getLogger(CRMPlatformAction.class.getName());
	/**
	 * Maps an upper-case return type name to the Deluge literal returned by a generated stub;
	 * getReturnString looks values up here.
	 */
	public static Map<String,String> defaultReturnValues = new HashMap<String, String>();

	static{
		defaultReturnValues.put("STRING", "\"\"");
		defaultReturnValues.put("INT", "0");
		defaultReturnValues.put("BOOL", "false");
		defaultReturnValues.put("DATE", "zoho.currentdate");
		defaultReturnValues.put("FLOAT", "0.0");
		defaultReturnValues.put("LIST", "List()");
		defaultReturnValues.put("MAP", "Map()");
		// Wrapping after all puts means later put calls through this reference throw
		// UnsupportedOperationException.
		defaultReturnValues = Collections.unmodifiableMap(defaultReturnValues);
	}
	
	/**
	 * Fetches the WebApplication row whose LINK_NAME matches appLinkName; a null or empty sharedBy
	 * reads through the default cached persistence, otherwise through the one cached for that
	 * sharedBy.
	 */
	public static DataObject getWebAppDobj(String appLinkName , String sharedBy) throws DataAccessException{
		Criteria cc = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName,QueryConstants.EQUAL);
		DataObject appDO = null;
		if(sharedBy != null && !"".equals(sharedBy)){
			appDO = AppCreatorUtil.getCachedPer(sharedBy).get("WebApplication", cc);
		}else{
			appDO = AppCreatorUtil.getCachedPer().get("WebApplication", cc);
		}
		return appDO;
	}

	/**
	 * Converts List in string format(item1,item2) to a java.util.List
	 * @param strValue
	 * @param type
	 * @return java.util.List
	 * @throws Exception
	 */
	public static List stringToList(String strValue, String type) throws Exception{
		// A null or blank strValue returns an empty list without reading type, so type may be null
		// only in that case.
		List destList=new ArrayList();
		if(strValue!=null && !strValue.trim().equals("")){
			List<String> valueList = parseList(strValue);
			Object currItem = null;
			for(int i=0;i<valueList.size();i++) {
				String value = valueList.get(i);
				// Types are matched by substring in this fixed order, so a type text containing
				// several names takes the first match; for example "1,2" with "BIGINT" gives [1L,
				// 2L]. Items are not trimmed, so "1, 2" fails in the Long constructor with
				// NumberFormatException.
				if(type.toUpperCase().contains("VOID")){
					destList.add(value);
				} else if(type.toUpperCase().contains("BIGINT") || type.equalsIgnoreCase("BIGINT")){
					currItem=new Long(value);
					destList.add(currItem);
				} else if(type.toUpperCase().contains("DECIMAL")){
					currItem=new Double(value);
					destList.add(currItem);
				}else if(type.toUpperCase().contains("BOOLEAN")){
					currItem=Boolean.valueOf(value);
					destList.add(currItem);
				} else if(type.toUpperCase().contains("STRING") ){
					currItem = value;
					destList.add(currItem);
				} else if(type.toUpperCase().contains("TIMESTAMP")){
					// Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f...] form and throws
					// IllegalArgumentException otherwise.
					currItem = Timestamp.valueOf(value);
					destList.add(currItem);
				} else if(type.toUpperCase().contains("XML")){
					// Each XML item must parse as a whole document; a parse failure surfaces as
					// WorkFlowExecException from validateXML.
					CRMPlatformAction.validateXML(value);
					currItem = value;
					destList.add(currItem);
				}
				else {
					throw new Exception("Unable to construct list");
				}
			}
		}
		return destList;
	}

	/**
	 * Parses strValue as a JSON object and copies each top-level key, turning every value into its
	 * String form; a nested object is stored as its JSON text and a JSON null as "null". Malformed
	 * JSON raises JSONException.
	 */
	public static HashMap stringToMap(String strValue)throws Exception{
		HashMap returnMap = new HashMap();
		JSONObject jsonobject = new JSONObject(strValue);
		for(Iterator<String> iterator = jsonobject.keys(); iterator.hasNext();) {
			String key = iterator.next();
			String value = String.valueOf(jsonobject.get(key));
			returnMap.put(key, value);
		}
		return returnMap;
	}

	/**
	 * String.split drops trailing empty items, so "a,,b" gives [a, "", b] while "a,b," gives [a,
	 * b]; the list from Arrays.asList is fixed-size, so add or remove throws.
	 */
	public static List parseList(String value) {
		return Arrays.asList(value.split(",")); 
	}
	/**
	 * Only checks that value is well-formed XML; the parsed document is discarded.
	 */
	public static void validateXML(String value) throws WorkFlowExecException, WorkEngineSystemException {
		try {
			InputStream newValue = new ByteArrayInputStream(value.getBytes("UTF-8"));
			DocumentBuilder db = SecurityUtil.getDocumentBuilder();
			db.parse(newValue);
		} catch(Exception ex1) {
			LOGGER.log(Level.SEVERE, ex1.getMessage(),ex1);
			// Any failure, including encoding or builder setup, is logged and rethrown as a
			// WorkFlowExecException carrying ERR_INVALID_XML_JSON.
			throw ErrorUtil.getWorkFlowExecException(ex1, new EvalError(ErrorCode.ERR_INVALID_XML_JSON));
		}
	}
	
	/**
	 * Builds a stub Deluge function whose body only returns the default value for its type; for
	 * example namespace "" , funcName "f" and returnType "VOID" give "VOID f(){}".
	 */
	private String generateDelugeScript(String namespace,String funcName,String returnType) throws com.zoho.workengine.parser.exception.PopulateException {
		String delugeScript = returnType+" ";
		// A null or empty namespace leaves the bare function name; otherwise the name is qualified
		// as namespace.funcName.
		delugeScript += (namespace == null || "".equals(namespace)) ? funcName : namespace+"."+funcName ;
		
			delugeScript +="(){"+getReturnString(returnType)+"}";
		
		return delugeScript;
		
	}
	/**
	 * VOID, in any case, yields an empty body; other types append the literal from
	 * defaultReturnValues. A null returnType makes the first check throw NullPointerException,
	 * which is logged and rethrown as PopulateException.
	 */
	private String getReturnString(String returnType) throws com.zoho.workengine.parser.exception.PopulateException {
		String returnStr = "";
		try{
			if(!returnType.equalsIgnoreCase("VOID")){
				returnStr = "\nreturn"+defaultReturnValues.get(returnType.toUpperCase())+";"+"\n";//No I18N
			}
		}catch(java.lang.NullPointerException ex){
			LOGGER.log(Level.SEVERE,"RETURN TYPE RECEIVED : : :"+returnType+" is not supported");//No I18N
			throw new com.zoho.workengine.parser.exception.PopulateException("Specified return type is not supported in deluge");
		}
		return returnStr;
	}
	
	/**
	 * Splits text into 4000-character chunks and wraps each encoded chunk in numbered tags t0, t1
	 * and so on; 9000 characters give t0 and t1 with 4000 each and t2 with the last 1000.
	 */
	private String generateNode(String text){

		int i = 0;
		String node = "";
		while (text.length() > 4000) {
			String subtext = text.substring(0, 4000);
			text = text.substring(4000);

			node += "<t" + i + ">" + encodeString(subtext) + "</t" + i + ">";
			i++;
		}
		// The remainder always gets a tag, so empty text yields "<t0></t0>" and text of exactly
		// 4000 characters yields a single t0.
		node = node + "<t" + i + ">" + encodeString(text) + "</t" + i + ">";

		return node;
	}

	/**
	 * Escapes the five XML special characters; ampersand goes first so the entities added by later
	 * steps are not escaped again.
	 */
	private String encodeTags(String text){
		text = text.replaceAll("&","&amp;");
		text = text.replaceAll("<","&lt;");
		text = text.replaceAll(">","&gt;");
		text = text.replaceAll("'","&apos;");
		text = text.replaceAll("\"","&quot;");
		return text;
	}

	/**
	 * Encodes through IAMEncoder.safeEncodeHTML; null passes through unchanged, and if encoding
	 * throws, the error is logged and the text is returned as it was given.
	 */
	private String encodeString(String text){
		try{
			if(text != null){
				text = IAMEncoder.safeEncodeHTML(text);
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return text;
	}

	/**
	 * Returns the line number from whichever TokenMgrError variant e is, checked in this order, or
	 * -1 for any other Error; the column is read but not returned.
	 */
	public int getLineColNO(Error e){
		int errLineNO = -1;
		int errColNO = -1;
		if(e instanceof TokenMgrError){
			TokenMgrError te = (TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}else if (e instanceof com.adventnet.appcreator.parser.page.TokenMgrError){
			com.adventnet.appcreator.parser.page.TokenMgrError te= (com.adventnet.appcreator.parser.page.TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}else if(e instanceof com.adventnet.appcreator.parser.form.TokenMgrError){
			com.adventnet.appcreator.parser.form.TokenMgrError te = (com.adventnet.appcreator.parser.form.TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}else if(e instanceof com.adventnet.appcreator.parser.expression.TokenMgrError){
			com.adventnet.appcreator.parser.expression.TokenMgrError te = (com.adventnet.appcreator.parser.expression.TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}else if(e instanceof com.adventnet.appcreator.parser.application.TokenMgrError){
			com.adventnet.appcreator.parser.application.TokenMgrError te = (com.adventnet.appcreator.parser.application.TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}
		return errLineNO;
	}

	/**
	 * Returns the line number carried by any of the listed parser, generator, criteria, component,
	 * populate or WEL exception types, or -1 when e matches none; only the ParseException variants
	 * also expose a column.
	 */
	public int getLineColNO(Exception e){
		int errLineNO = -1;
		int errColNO = -1;
		if(e instanceof ParseException){
			ParseException pre = (ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}else if(e instanceof com.adventnet.appcreator.parser.page.ParseException){
			com.adventnet.appcreator.parser.page.ParseException pre = (com.adventnet.appcreator.parser.page.ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}else if(e instanceof com.adventnet.appcreator.parser.form.ParseException){
			com.adventnet.appcreator.parser.form.ParseException pre = (com.adventnet.appcreator.parser.form.ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}else if(e instanceof com.adventnet.appcreator.parser.expression.ParseException){
			com.adventnet.appcreator.parser.expression.ParseException pre = (com.adventnet.appcreator.parser.expression.ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}else if(e instanceof com.adventnet.appcreator.parser.application.ParseException){
			com.adventnet.appcreator.parser.application.ParseException pre = (com.adventnet.appcreator.parser.application.ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}else if(e instanceof GenerationException){
			errLineNO = ((GenerationException) e).getLineNumber();
		}else if(e instanceof CriteriaException){
			errLineNO = ((CriteriaException) e).getLineNumber();
		}else if(e instanceof ComponentException){
			errLineNO = ((ComponentException) e).getLineNumber();
		}else if(e instanceof com.adventnet.appcreator.populate.PopulateException){
			errLineNO = ((com.adventnet.appcreator.populate.PopulateException) e).getLineNumber();
		}else if(e instanceof WELParserException){
			errLineNO = ((WELParserException) e).getLineNumber();
		}else if(e instanceof AppCreatorParserException){
			errLineNO = ((AppCreatorParserException) e).getLineNumber();
		}
		return errLineNO;
	} 
	
	/**
	 * Syncs users into each application named in the appLinkNames JSON array according to the
	 * action parameter: add and update share users by profile, delete removes them by email.
	 */
	public void ZIUser() throws IOException{
		
		JSONObject responseJson = new JSONObject();

		try {

			request.getParameter("service");
			JSONArray appLinkNames = new JSONArray(request.getParameter("appLinkNames"));

			for (int j = 0; j < appLinkNames.length(); j++) {

				String appLinkName = String.valueOf(appLinkNames.get(j));
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				Long appId = app.getApplicationId();
				
				// Read inside the loop for each application; a null action throws
				// NullPointerException here, which ends in a failure response.
				String action = request.getParameter("action");

				if (action.equals("add") || action.equals("update")) {
					
					ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);
					// Groups users by profile id so shareWithUser runs once per profile with a map
					// of zuid to emailId.
					Map<Long, Map<Long, String>> profileUsers = new HashMap<Long, Map<Long, String>>();
					
					JSONArray users = new  JSONArray(request.getParameter("users"));
					
					for (int i = 0; i < users.length(); i++) {

						JSONObject userJson = users.getJSONObject(i);
						// The profile is looked up by name in this application's resource, so a
						// name missing from the application fails the whole request.
						Long profileId = zcresource.getProfileEntity(String.valueOf(userJson.get("profile"))).getProfileId();
						
						Map<Long, String> userMap = new HashMap<Long, String>();
						
						if(profileUsers.containsKey(profileId)){
							userMap = profileUsers.get(profileId);
						}
						// A repeated zuid under the same profile keeps only the last emailId.
						userMap.put(Long.parseLong(userJson.get("zuid").toString()), String.valueOf(userJson.get("emailId")));
						profileUsers.put(profileId, userMap);
					}
					Iterator<Long> profileIds = profileUsers.keySet().iterator();
					while(profileIds.hasNext()){
						Long profileId = profileIds.next();
						ShareUtil.shareWithUser(profileUsers.get(profileId), profileId, null, appId, action);
					}
				} else if (action.equals("delete")) {
					
					// Delete identifies users only by emailId; zuid and profile in each entry are
					// ignored.
					JSONArray users = new  JSONArray(request.getParameter("users"));
					
					List<String> userList = new ArrayList<String>();
					
					for (int i = 0; i < users.length(); i++) {

						JSONObject userJson = users.getJSONObject(i);
						userList.add(String.valueOf(userJson.get("emailId")));
					}
					ShareUtil.removeAppUsers(userList, appId);
				}
			}
			responseJson.put("status", "success");
		}
		catch (Exception ex) {
			// Applications handled before the exception are not undone by this method; the
			// response only reports failure with the exception message.
			logger.log(Level.SEVERE, "Error while doing user sync" , ex);
			try {
				responseJson.put("status", "failure");
				responseJson.put("message", ex.getMessage());
			} catch (JSONException je){
				logger.log(Level.SEVERE, "Error while doing user sync, constructing JSONObject " , je);
			}
		}
		
		// Runs on both success and failure, so the caller always receives the JSON body as an
		// attachment named apiresponse.json.
		response.setHeader("Content-disposition","attachment;filename=\"apiresponse.json\"");
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.println(responseJson.toString());
	}
	
	/**
	 * Manages profiles of the applications in appLinkNames: with no action it lists them, add and
	 * update run an AppUserProcessor per requested profile, and delete removes Profiles rows. Any
	 * other action value sets no status, so the response body is an empty JSON object.
	 */
	public void ZIProfile() throws IOException {

		JSONObject responseJson = new JSONObject();

		try {

			request.getParameter("service");
			String action = request.getParameter("action");
			JSONArray appLinkNames = new JSONArray(request.getParameter("appLinkNames"));

			// Lists every profile of every requested application in one flat array, each entry
			// tagged with its application id, name and link name.
			if (action == null){

				JSONArray profileArray = new JSONArray();

				for (int j = 0; j < appLinkNames.length(); j++) {
					String appLinkName = String.valueOf(appLinkNames.get(j));
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
					Long appId = app.getApplicationId();
					ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);
					Iterator<Profiles> profiles = zcresource.getProfileEntities();

					while(profiles.hasNext()) {
						
						JSONObject profileJson = new JSONObject();

						Profiles profile = profiles.next();

						profileJson.put("profile_id", profile.getProfileId());
						profileJson.put("name", profile.getName());
						profileJson.put("application_id", profile.getApplicationId());
						profileJson.put("application_name", app.getApplicationName());
						profileJson.put("application_link_name", appLinkName);

						profileArray.put(profileJson);
					}
				}
				
				responseJson.put("profiles", profileArray);
				responseJson.put("status", "success");

			} else if (action.equals("add") || action.equals("update")) {

				for (int j = 0; j < appLinkNames.length(); j++) {
					
					String appLinkName = String.valueOf(appLinkNames.get(j));
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
					Long appId = app.getApplicationId();
					ZCAppResource zcresource = null;

					// Only update needs the existing resource, to turn a profile name into its id;
					// add passes the name to the processor instead.
					if (action.equals("update")) {

						zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);
					}

					// The same profiles parameter is parsed again for each application, so every
					// application receives the same list.
					JSONArray profiles = new JSONArray(request.getParameter("profiles"));
					
					for (int i = 0; i < profiles.length(); i++) {
						JSONObject profileJson = profiles.getJSONObject(i);
						String profileName = String.valueOf(profileJson.get("name"));
						JSONObject permissionJson = new JSONObject();

						// Profiles given without permissions are processed with an empty JSON
						// object.
						if(profileJson.has("permissions")){

							permissionJson = profileJson.getJSONObject("permissions");
						}
						ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
						
						AppUserContext context;

						if (action.equals("update")){

							context = new AppUserContext(AppUserContext.UserAction.UPDATEPROFILECOMPONENTS);
							Long profileId = zcresource.getProfileEntity(profileName).getProfileId();
							context.setProfileId(profileId);
						} else {

							context = new AppUserContext(AppUserContext.UserAction.ADDPROFILE);
							context.setProfileName(profileName);
						}

						context.setAppId(appId);
						context.setProfilePermissions(permissionJson);
						context.setApplication(app);
						context.setAccount(account);
						context.setDeveloper(false);
						context.setNotificationEnabled(false);

						// One processor run per profile per application, with the developer flag
						// and notifications turned off in the context.
						AppUserProcessor processor = new AppUserProcessor(context);
						processor.process();
					}
				}

				responseJson.put("status", "success");

			} else if (action.equals("delete")) {

				for (int j = 0; j < appLinkNames.length(); j++) {

					String appLinkName = String.valueOf(appLinkNames.get(j));
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
					Long appId = app.getApplicationId();
					ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);


					// Each profile is resolved by name within the current application before its
					// row is deleted by PROFILE_ID.
					JSONArray profiles = new JSONArray(request.getParameter("profiles"));
					
					for (int i = 0; i < profiles.length(); i++) {
						JSONObject profileJson = profiles.getJSONObject(i);
						String profileName = String.valueOf(profileJson.get("name"));
						Long profileId = zcresource.getProfileEntity(profileName).getProfileId();
						ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Profiles", "PROFILE_ID"), profileId, QueryConstants.EQUAL));
					}
				}
				responseJson.put("status", "success");
			}
		}
		catch (Exception ex) {
			// The failure response has the same status and message form as in ZIUser.
			logger.log(Level.SEVERE, "Error while doing user sync" , ex);
			try {
				responseJson.put("status", "failure");
				responseJson.put("message", ex.getMessage());
			} catch (JSONException je){
				logger.log(Level.SEVERE, "Error while doing user sync, constructing JSONObject " , je);
			}
		}
		
		response.setHeader("Content-disposition","attachment;filename=\"apiresponse.json\"");
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.println(responseJson.toString());
	}
}
