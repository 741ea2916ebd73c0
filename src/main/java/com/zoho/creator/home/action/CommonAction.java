/*
 * Serves in-app help content as JSON and handles a few account actions for the signed-in user.
 * getHelpAppResponse picks a locale and reads the help-task and group-task files from the help
 * folder under LiveUtil.REBRAND_URL. It reshapes them through modifyHelpResponse and
 * getGrpTaskJson, adds localized message keys from getHelpMessageKeys, and caches the combined
 * text per locale in HELP_MAP, a static map shared by every instance. The request and response
 * fields must be set through the servlet-aware setters before any handler that writes output runs.
 * downloadBackedUpApp streams a backup only to the application owner or the organization super
 * admin.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.cassandra.cql.FeatureStatus;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonAction extends ActionSupport implements ServletRequestAware,ServletResponseAware {
	private static final Logger LOGGER = Logger.getLogger(CommonAction.class.getName());
	/**
	 * Per-locale cache of the full help JSON text; an entry is added only after a successful load,
	 * so a missing or failing file is tried again on the next request.
	 */
	private static final Map<Locale, String> HELP_MAP = new ConcurrentHashMap<>();
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	/**
	 * Link name of the application that downloadBackedUpApp resolves through CPAImplUtil.MMB.
	 */
	protected String appLinkName;
	protected static final String HTML_RESPONSE = "htmlresponse";

	public HttpServletRequest getServletRequest() {
		return request;
	}

	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}

	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}


	
	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public void walkthroughCurrentStatus() {
		//Placeholder for writing walkthrough current status
	}

	/**
	 * Only logs a fixed marker at SEVERE; no request data is read or stored.
	 */
	public void userHelpLinkTracking() {
		LOGGER.log(Level.SEVERE,"HELP LINK TRACKING :: ");
	}

	public void logScreenTime() {
		//PlaceHolder for screen time tracking code
	}

	public void chatEmailIdTracking() {
		LOGGER.log(Level.SEVERE,"Chat_Emaid_Id_Tracking");	
	}



	public void getHelpAppResponse() throws Exception {
		
		PrintWriter responseWriter = response.getWriter();
		Locale helpLocale = request.getLocale();

		// The locale's string form is matched, so a request in fr_FR is kept only if "fr_FR" is in
		// the supported list; otherwise English is used for both the message bundle and the cache
		// key.
		if (!DataModelConstants.SUPORTED_LANGUAGE.contains(helpLocale.toString())){ 
			helpLocale = Locale.ENGLISH;
		} 

		if(!HELP_MAP.containsKey(helpLocale)) {
			try {
				LOGGER.log(Level.SEVERE,"Help Card Resource loading initiated for the Locale : : : {0}",helpLocale.getDisplayName());
				
				String helpBasePath = LiveUtil.REBRAND_URL+"help"+File.separator;
				String helpTaskPath = helpBasePath;
				String groupTaskPath = helpBasePath;

				// Setup names cn, eu, in and au all pick the _cn files; any other setup picks the
				// _en files.
				switch (DataModelConstants.ZC_SETUPNAME){
				
				case "cn" : 
					helpTaskPath = helpTaskPath + "help_task_cn.json";
					groupTaskPath = groupTaskPath+ "group_task_cn.json";
					break;

				case "eu" :
					helpTaskPath = helpTaskPath + "help_task_cn.json";
					groupTaskPath = groupTaskPath+ "group_task_cn.json";
					break;
				
				case "in" :
					helpTaskPath = helpTaskPath + "help_task_cn.json";
					groupTaskPath = groupTaskPath+ "group_task_cn.json";
					break;

				case "au" :
					helpTaskPath = helpTaskPath + "help_task_cn.json";
					groupTaskPath = groupTaskPath+ "group_task_cn.json";
					break;
				
				default:
					helpTaskPath = helpTaskPath + "help_task_en.json";
					groupTaskPath = groupTaskPath+ "group_task_en.json";
					break;
				} 
				
				File helpTaskFile = new File(helpTaskPath);
				// When the help-task file is missing, nothing is written and nothing is cached, so
				// the client gets an empty body.
				if (helpTaskFile.exists()) {
					String tasksSource = new String(Files.readAllBytes(Paths.get(helpTaskPath)));
					JSONObject helpResponse = modifyHelpResponse(tasksSource);
					// Returns null if the group-task file is missing or cannot be parsed; the help
					// cards are still sent.
					JSONObject grpTaskResponse = getGrpTaskJson(groupTaskPath);
					JSONObject messageKeyMap = getHelpMessageKeys(helpLocale);
					JSONObject helpTasks = new JSONObject();
					helpTasks.put("helpCard", helpResponse);
					helpTasks.put("groupTask", grpTaskResponse);
					helpTasks.put("messageKey", messageKeyMap);
					String helpTaskText = helpTasks.toString();
					// Cached before writing, so later requests for this locale skip the file reads
					// and take the else branch.
					HELP_MAP.put(helpLocale, helpTaskText);
					LOGGER.log(Level.SEVERE,"Help Card Resource loaded successfully for the Locale : : : {0}",helpLocale.getDisplayName());
					response.setContentType("application/json"+";charset=utf-8");
					responseWriter.write(helpTaskText);
				} else {
					LOGGER.log(Level.SEVERE,"HELP TASKS FILE NOT FOUND !! :: ");
				}
			} catch(Exception exception){
				LOGGER.log(Level.SEVERE,"Exception in getHelpAppResponse" + exception.getMessage(),exception);
			}
		} else {
			response.setContentType("application/json"+";charset=utf-8");
			responseWriter.write(HELP_MAP.get(helpLocale));
		}
		// Runs on every path, including after a logged load failure, so the writer is closed
		// whether or not anything was written.
		AppCreatorUtil.closeResource(new Closeable[]{responseWriter});
	}

	public static JSONObject getHelpMessageKeys(Locale botLocale) throws JSONException {
		JSONObject messageKeyMap = new JSONObject();
		ResourceBundle rb = null;
		try {
			// A missing bundle is logged at INFO and leaves the result empty rather than failing
			// the help response.
			rb = ResourceBundle.getBundle("HelpOnboardMessages", botLocale);
		} catch (MissingResourceException e) {
			LOGGER.log(Level.INFO,e.getMessage());
		}
		if (rb != null) {

			// keySet also returns keys inherited from parent bundles, so a locale bundle that
			// lacks a key falls back to the base text.
			Set<String> messagekeySet = rb.keySet();

			for(String messgaeKey : messagekeySet) {
				messageKeyMap.put(messgaeKey, rb.getString(messgaeKey));
			}
		}
		return messageKeyMap;
	}

	public JSONObject modifyHelpResponse(String output) throws Exception {
		JSONObject modifiedHelpObject = new JSONObject();
		JSONObject helpJson = new JSONObject(output);
		JSONObject tempJson = new JSONObject();
		JSONArray helpArray = helpJson.getJSONArray("data");
		JSONObject helpLevelBasic = new JSONObject();
		JSONObject helpLevelMedium = new JSONObject();
		JSONObject helpLevelHard = new JSONObject();
		JSONObject profileLevel = new JSONObject();

		// Each entry is filed by its Priority_Level under its ID as text: "Level 1" goes to
		// Level1, "Level 2" to Level2, and any other value, such as "Level 4", to Level3. An entry
		// with ID 42 and "Level 2" ends up at Level2."42", and a repeated ID in the same level
		// replaces the earlier entry.
		for(int i=0; i<helpArray.length(); i++) {
			tempJson = (JSONObject) helpArray.get(i);
			String priority = (String)tempJson.get("Priority_Level");
			if( priority.equals("Level 1") ){
				helpLevelBasic.put(tempJson.get("ID").toString(), helpArray.get(i) );
			} else if( priority.equals("Level 2") ){
				helpLevelMedium.put(tempJson.get("ID").toString(), helpArray.get(i) );
			} else {
				helpLevelHard.put(tempJson.get("ID").toString(), helpArray.get(i) );
			}
		}
		
		modifiedHelpObject.put("Level1", helpLevelBasic);
		modifiedHelpObject.put("Level2", helpLevelMedium);
		modifiedHelpObject.put("Level3", helpLevelHard);

		return modifiedHelpObject;
	}

	public static JSONObject getGrpTaskJson(String groupTaskPath) throws JSONException, IOException {
		try {
			File grpTaskFile = new File(groupTaskPath);
			if (grpTaskFile.exists()) {
				String grpTaskSource = new String(Files.readAllBytes(Paths.get(groupTaskPath)));
				JSONObject grpTaskObj = new JSONObject(grpTaskSource);
				return modifyGrpTaskObj(grpTaskObj);
			} else {
				LOGGER.log(Level.SEVERE,"GROUP TASKS FILE NOT FOUND !! :: ");
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage());
		}
		return null;    
	}

	/**
	 * Flattens the data array into one object keyed "Group_Name|ID", whose value is that row's
	 * SubForm.Questions_and_Answers field. For example, group "Forms" with ID 7 gives the key
	 * "Forms|7", and a repeated key keeps the last row.
	 */
	public static JSONObject modifyGrpTaskObj(JSONObject grpTaskObj) throws Exception {
		JSONArray grpTasks = grpTaskObj.getJSONArray("data");
		JSONObject modifiedGrpTaskObj = new JSONObject();
		for(int i=0; i<grpTasks.length(); i++) {
			JSONObject grpTask = grpTasks.getJSONObject(i);
			modifiedGrpTaskObj.put(grpTask.get("Group_Name").toString() + "|" + grpTask.get("ID").toString(),grpTask.get("SubForm.Questions_and_Answers"));
		}
		return modifiedGrpTaskObj;
	}

	/**
	 * Records feature entry 500 as true against the current user's ZUID.
	 */
	public void updateWalkthroughStatus() throws Exception {
		CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
		FeatureStatus.updateFeatureEntry(loginUser.getZUID(),500, true);

	}
	
	
	public void downloadBackedUpApp() throws Exception{
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
		Long loginUserId =	ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
		// The owner is looked up by the application's id, so appLinkName must name an existing
		// application before this method is called.
		Long appOwnerUserId = CPAImplUtil.MMB.getResource(zcApplication.getApplicationId()).getApplicationOwner().getUserId();
		// Only the application owner or the organization super admin may download; anyone else
		// gets an exception and no output.
		if(loginUserId.equals(appOwnerUserId) || loginUserId.equals(OrgUtil.getSuperAdminUserId())) {
			
			// The backupid parameter is HTML-encoded and then parsed as a Long, so a value that is
			// not a plain number throws NumberFormatException before any download starts.
			BackupUtil.downloadBackup(response, Long.valueOf(IAMEncoder.encodeHTML(request.getParameter("backupid"))));
		}else {
			throw new Exception("Un-authorized download");
		}
		
	}
	
}
