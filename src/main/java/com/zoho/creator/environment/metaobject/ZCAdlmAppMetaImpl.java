/*
 * Holds one application's details across environments, keyed by Environment, along with its icon
 * settings, creation time and label sequence number. Instances are made through the package-level
 * getInstance and then filled by addEnvironmentAppDetails, which also records whether any
 * development environment was seen. getJSON walks the per-environment map to build link-name,
 * status and progress sections, adds app-level fields read from MetaManagerBeanImpl, and attaches
 * only the sections named in the requested keys. Icon output falls back to a letter icon when no
 * icon type has been set.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.themes.CustomThemeUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ZCAdlmAppMetaImpl implements ZCAdlmAppMeta{
	
	
	private String appName;
	
	private String appLinkName;
	
	private Long appId;
	
	/**
	 * Set to true once a development environment is added and never cleared; isInstalledApp
	 * returns its negation.
	 */
	private Boolean hasDevelopment = false;
	
	/**
	 * Lookups go through Environment's equals and hashCode, and adding details for an environment
	 * already present replaces the earlier entry.
	 */
	private Map<Environment,EnvironmentAppDetails> envapps = new LinkedHashMap<Environment, EnvironmentAppDetails>();
	
	/**
	 * Sequence number of the environment used as this app's label; getLabel resolves it to a
	 * display name, getAppLabel returns it raw.
	 */
	private int adlm_label_seq_no = 1;
	
	private Long createdTime;
	
	private String appIconType = null;
	
	private String appIconValue = null;
	
	private String appIconTheme = null;
	
	/**
	 * Starts as white and is emitted in both branches of the logo JSON unless set to null.
	 */
	private String appIconForegroundTheme = "#ffffff";
	
	public static final Logger LOGGER = Logger.getLogger(ZCAdlmAppMetaImpl.class.getName());
	
	private ZCAdlmAppMetaImpl(Long appId,String appName,String appLinkName){
		this.appId = appId;
		this.appName = appName;
		this.appLinkName = appLinkName;
	}
	
	/**
	 * The constructor is private, so this factory is the only way in; environment details must be
	 * added afterwards.
	 */
	static ZCAdlmAppMetaImpl getInstance(Long appId,String appName,String appLinkName){
		return new ZCAdlmAppMetaImpl(appId,appName,appLinkName);
	}
	
	void addEnvironmentAppDetails(Environment env,EnvironmentAppDetails appdetails){
		
		LOGGER.log(Level.SEVERE, "EnvironmentAppDetails addEnvironmentAppDetails  :: {0} :: {1} :: {2}",new Object[]{this.appId,env.getEnvironmnetID(),appdetails!=null});
		
		this.envapps.put(env,appdetails);
		
		if(env.isDevelopmentEnvironment()){
			this.hasDevelopment = true;
		}
		
		
	}
	
	@Override
	public EnvironmentAppDetails getAppDetails(Environment env){
		
		LOGGER.log(Level.SEVERE, "EnvironmentAppDetails getAppDetails :: {0} :: {1} ",new Object[]{this.appId,env.getEnvironmnetID()});
		
		return this.envapps.get(env);
	}
	
	@Override
	public Long getAppId(){
		return this.appId;
	}
	
	@Override
	public String getAppName(){
		return this.appName;
	}
	
	@Override
	public String getAppLinkName(){
		return this.appLinkName;
	}
	
	/**
	 * Before any environment is added hasDevelopment is false, so this reports true.
	 */
	@Override 
	public boolean isInstalledApp(){
		return !hasDevelopmentEnvironment();
	}
	
	@Override
	public boolean hasDevelopmentEnvironment(){
		return this.hasDevelopment;
	}
	
	@Override
	public String getAppIconType(){
		return this.appIconType;
	}
	
	public void setAppIconType(String appIconType){
		this.appIconType = appIconType;
	}
	
	@Override
	public String getAppIconValue(){
		return this.appIconValue;
	}
	
	public void setAppIconValue(String appIconValue){
		this.appIconValue = appIconValue;
	}
	
	@Override
	public String getAppIconTheme(){
		return this.appIconTheme;
	}
	
	public void setAppIconTheme(String appIconTheme){
		this.appIconTheme = appIconTheme;
	}
	public String getAppIconForegroundTheme() {
		return appIconForegroundTheme;
	}
	public void setAppIconForegroundTheme(String appIconForegroundTheme) {
		this.appIconForegroundTheme = appIconForegroundTheme;
	}
	
	
	/**
	 * Builds the app info, status and progress objects for every environment on each call, but
	 * only the sections whose keys are listed end up in the result.
	 */
	@Override
	public JSONObject getJSON(List<EnvironmentUtil.EnvironmentKeys> keys) throws JSONException, MetaException {
		
		JSONObject json = new JSONObject();
		JSONObject appinfo = new JSONObject();
		JSONObject statusinfo = new JSONObject();
		JSONObject progressinfo = new JSONObject();
		
		for(Map.Entry<Environment,EnvironmentAppDetails> entry : this.envapps.entrySet()){
			
			Environment environment = entry.getKey();
			EnvironmentAppDetails appDetails = entry.getValue();
			
			JSONObject eachEnvAppJson = new JSONObject();
			
			// The link name is always written; the environment app id only when keys contain
			// APPID.
			eachEnvAppJson.put("applinkname", appDetails.getAppLinkName());
			
			if(keys.contains(EnvironmentUtil.EnvironmentKeys.APPID)){
				eachEnvAppJson.put("appid", String.valueOf(appDetails.getAppID()));
			}
						
			appinfo.put(environment.getLinkName(), eachEnvAppJson);
			
			JSONObject eachStatusJson = new JSONObject();
			
			if(environment.isDevelopmentEnvironment()){
				
				// The development environment's entry must be a DevelopmentAppDetails and every
				// other entry an InstalledAppDetails; a mismatch throws ClassCastException here.
				DevelopmentAppDetails installedAppDetails = (DevelopmentAppDetails)appDetails;
				eachStatusJson.put("status_code", installedAppDetails.getDevAppStatus().getValue());
				eachStatusJson.put("is_edit_locked",installedAppDetails.isEditLocked());
			}
			
			else{
				
				InstalledAppDetails installedAppDetails = (InstalledAppDetails)appDetails;
				
				EnvironmentUtil.VersionStatus status = installedAppDetails.getVersionStatus();
				eachStatusJson.put("status_code", status.getValue());
				eachStatusJson.put("is_live_mode_locked",installedAppDetails.getIsLiveModeLocked());	
				// DEFAULT reports a fixed version of "1.0"; PUBLISHED adds the current version,
				// the install time formatted as abbreviated month, two-digit day and four-digit
				// year, and the package id. Any other status carries only the status code and lock
				// flag.
				if(EnvironmentUtil.VersionStatus.DEFAULT.equals(status)){
					eachStatusJson.put("version", "1.0");
				}
				
				else if(EnvironmentUtil.VersionStatus.PUBLISHED.equals(status)){
					eachStatusJson.put("version", installedAppDetails.getCurrentVersion());
					SimpleDateFormat dfm = new SimpleDateFormat("MMM dd, yyyy");
					Timestamp timestamp = new Timestamp(installedAppDetails.getInstalledTime().longValue());
					String dtString = dfm.format(timestamp);
					eachStatusJson.put("time",dtString);
					eachStatusJson.put("packageid", installedAppDetails.getPackageId().toString());
				}
								
			}
			
			// Environments without progress info get no entry in progress_info.
			if(appDetails.hasProgressInfo()){
				progressinfo.put(environment.getLinkName(), appDetails.getProgressJSON());
			}
			
			statusinfo.put(environment.getLinkName(), eachStatusJson);

		}
		
		json.put("appname", this.appName);
		json.put("applinkname", this.appLinkName);
		json.put("appid", String.valueOf(this.appId));
		
		// Both lines look the application up by appId on every call to getJSON.
		json.put("is_managed_app",MetaManagerBeanImpl.getInstance().getApplication(this.appId).isManagedApp());
		json.put("status",MetaManagerBeanImpl.getInstance().getApplication(this.appId).getStatus());
		
		if(keys.contains(EnvironmentUtil.EnvironmentKeys.APP_LOGO)){
			JSONObject applogo = new JSONObject();
			
			// With no icon type set, the icon is the letter icon derived from the app name with
			// type "3", and its default colour goes through colorsToHex unless it already starts
			// with "#", so "#ffffff" would pass unchanged.
			if(appIconType == null){
				String defIconName = DashboardUtil.AppListingUtil.getAlphabetIcon(this.appName);
				applogo.put("app_icon_value", defIconName);
				String appIconColorName = DashboardUtil.AppListingUtil.getDefaultIconColor(defIconName);
				applogo.put("app_icon_theme", appIconColorName.startsWith("#") ? appIconColorName : ZohoCreatorUtil.colorsToHex.get(appIconColorName));
				applogo.put("app_icon_foreground_theme", this.appIconForegroundTheme);
				applogo.put("app_icon_type", "3");
			}
			else{
				// The theme brand colour is stored under "theme" in the context map that
				// getComputedThemeColor reads for both icon colours.
				Map<String, Object> contextMap = new HashMap<String, Object>();
				contextMap.put("appId", appId);
				String themeBrandColor = ApplicationThemeUtil.getThemeBrandColor(contextMap);
				contextMap.put("theme", themeBrandColor);
				applogo.put("app_icon_value", appIconValue);
				if(appIconTheme != null) {
					// Values starting with "#" or "theme" pass through as they are; any other
					// colour name is looked up in colorsToHex first.
					String appIconColor = !appIconTheme.startsWith("#") && !appIconTheme.startsWith("theme") ? (String) ZohoCreatorUtil.colorsToHex.get(appIconTheme) : appIconTheme;
					applogo.put("app_icon_theme", CustomThemeUtil.getComputedThemeColor(appIconColor,contextMap));
				}
				if(appIconForegroundTheme != null) {
					applogo.put("app_icon_foreground_theme", CustomThemeUtil.getComputedThemeColor(appIconForegroundTheme, contextMap));
				}
				applogo.put("app_icon_type", appIconType);
			}
			
			json.put("app_logo",applogo);
		}
		
		if(keys.contains(EnvironmentUtil.EnvironmentKeys.APP_INFO)){
			json.put("app_info",appinfo);
		}
		
		if(keys.contains(EnvironmentUtil.EnvironmentKeys.STATUS_INFO)){
			json.put("status_info",statusinfo);
		}
		
		if(keys.contains(EnvironmentUtil.EnvironmentKeys.PROGRESS_INFO)){
			json.put("progress_info", progressinfo);
		}
		
		return json;
	}
	
	public void setCreatedTime(Long createdTime){
		this.createdTime = createdTime;
	}
	
	@Override
	public Long getCreatedTime(){
		return this.createdTime;
	}
	
	public void setLabel(int label_no){
		this.adlm_label_seq_no = label_no;
	}
	
	/**
	 * Looks up the environment holding adlm_label_seq_no and returns its display name, while
	 * getAppLabel only returns the number.
	 */
	public String getLabel() throws MissingMetaObjectException,Exception{
		
		return MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithSequenceNumber(this.adlm_label_seq_no).getDisplayName();
	}
	
	@Override
	public int getAppLabel(){
		return this.adlm_label_seq_no;
	}
}
