/*
 * Holds one application's metadata across its environments: names, id, icon settings, creation
 * time, a label sequence number, and per-environment app details. Code in the same package creates
 * an instance with getInstance and registers each environment's details through
 * addEnvironmentAppDetails. That method also records whether any development environment exists,
 * and isInstalledApp is the inverse of this record. getJSON walks the environments in the order
 * they were added to build app, status and progress sections, then attaches only the sections
 * named in the requested keys. getLabel turns the stored sequence number into an environment
 * display name through MetaManagerBeanImpl.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.edit.util.EnvironmentUtil.EnvironmentKeys;
import com.zoho.creator.edit.util.EnvironmentUtil.InstalledAppStatus;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.util.DashboardUtil.AppListingUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ZCAdlmAppMetaImpl implements ZCAdlmAppMeta{

	private String appName;
	
	private String appLinkName;
	
	private Long appId;
	
	/**
	 * Starts false and becomes true once a development environment is added; nothing resets it.
	 */
	private Boolean hasDevelopment = false;
	
	/**
	 * Insertion order is kept, so getJSON emits environments in the order they were registered.
	 * Adding an environment again replaces its earlier details.
	 */
	private Map<Environment,EnvironmentAppDetails> envapps = new LinkedHashMap<>();
	
	/**
	 * Sequence number used by getLabel and getAppLabel; it is 1 until setLabel is called.
	 */
	private int adlm_label_seq_no = 1;
	
	private Long createdTime;

	private String appIconType = null;
	
	private String appIconValue = null;
	
	private String appIconTheme = null;
	
	/**
	 * White by default, and used both for the generated alphabet icon and for a custom icon.
	 */
	private String appIconForegroundTheme = "#ffffff";
	
	public static final Logger LOGGER = Logger.getLogger(ZCAdlmAppMetaImpl.class.getName());
	
	private ZCAdlmAppMetaImpl(Long appId, String appName, String appLinkName)
	{
		this.appId = appId;
		this.appName = appName;
		this.appLinkName = appLinkName;
	}
	
	static ZCAdlmAppMetaImpl getInstance(Long appId, String appName, String appLinkName)
	{
		return new ZCAdlmAppMetaImpl(appId, appName, appLinkName);
	}
	
	void addEnvironmentAppDetails(Environment environment, EnvironmentAppDetails appDetails)	//Package visibility
	{
		// The log records whether details were supplied rather than the details themselves.
		LOGGER.log(Level.SEVERE,"EnvironmentAppDetails addEnvironmentAppDetails  :: {0} :: {1} :: {2}",new Object[] {appId,environment.getEnvironmnetID(),appDetails != null});
		
		this.envapps.put(environment, appDetails);
		// The flag stays set even if the same development environment is later re-added.
		if(environment.isDevelopmentEnvironment())
		{
			this.hasDevelopment = true;
		}
	}
	
	

	@Override
	public EnvironmentAppDetails getAppDetails(Environment environment)
	{
		LOGGER.log(Level.SEVERE,"EnvironmentAppDetails getAppDetails :: {0} :: {1} ",new Object[] {appId,environment.getEnvironmnetID()});
		return this.envapps.get(environment);
	}

	@Override
	public Long getAppId() {
		return this.appId;
	}

	@Override
	public String getAppName() 
	{
		return this.appName;
	}
	
	@Override
	public String getAppLinkName() {
		return this.appLinkName;
	}


	@Override
	public boolean isInstalledApp() {
		// True whenever no development environment was registered, including when no environment
		// was added at all.
		return !hasDevelopmentEnvironment();
	}

	@Override
	public boolean hasDevelopmentEnvironment() {
		return this.hasDevelopment;
	}
	
	@Override
	public String getAppIconType() {
		return appIconType;
	}

	public void setAppIconType(String appIconType) {
		this.appIconType = appIconType;
	}

	@Override
	public String getAppIconValue() {
		return appIconValue;
	}

	public void setAppIconValue(String appIconValue) {
		this.appIconValue = appIconValue;
	}
	
	@Override
	public String getAppIconTheme() {
		return appIconTheme;
	}

	public void setAppIconTheme(String appIconTheme) {
		this.appIconTheme = appIconTheme;
	}

	public String getAppIconForegroundTheme() {
		return appIconForegroundTheme;
	}

	public void setAppIconForegroundTheme(String appIconForegroundTheme) {
		this.appIconForegroundTheme = appIconForegroundTheme;
	}

	/**
	 * keys must not be null. All three sections are built for every environment, but each is
	 * attached only if its key is present, while appname, applinkname and appid are always
	 * written.
	 */
	@Override
	public JSONObject getJSON(List<EnvironmentKeys> keys) throws JSONException {
		JSONObject json 		= new JSONObject();
		JSONObject appinfo 		= new JSONObject();
		JSONObject statusinfo 	= new JSONObject();
		JSONObject progressinfo = new JSONObject();
		
		for(Entry<Environment,EnvironmentAppDetails> entry: envapps.entrySet())
		{
			Environment environment 	= entry.getKey();
			EnvironmentAppDetails appDetails = entry.getValue();
			
			JSONObject eachEnvAppJson = new JSONObject();
			eachEnvAppJson.put("applinkname", appDetails.getAppLinkName());
			if(keys.contains(EnvironmentKeys.APPID))
			{
				// The id is written as a string, as is the top-level appid below.
				eachEnvAppJson.put("appid", String.valueOf(appDetails.getAppID()));
			}

			appinfo.put(environment.getLinkName(), eachEnvAppJson);
			
			JSONObject eachStatusJson = new JSONObject();
			// The cast relies on development environments carrying DevelopmentAppDetails and all
			// others carrying InstalledAppDetails; a mismatch throws ClassCastException.
			if(environment.isDevelopmentEnvironment())
			{
				DevelopmentAppDetails installedAppDetails = (DevelopmentAppDetails) appDetails;
				eachStatusJson.put("status_code", installedAppDetails.getDevAppStatus().getValue());
			}
			else
			{
				InstalledAppDetails installedAppDetails = (InstalledAppDetails) appDetails;
				InstalledAppStatus status = installedAppDetails.getAppstatus();
	
				eachStatusJson.put("status_code", status.getValue());
				eachStatusJson.put("is_live_mode_locked", installedAppDetails.getIsLiveModeLocked());
				
				// DEFAULT reports the fixed version "1.0". PUBLISHED reports the current version,
				// the install date as "MMM dd, yyyy" and the package id. Other statuses carry only
				// the status code and the live-mode lock flag.
				if(InstalledAppStatus.DEFAULT.equals(status))
				{
					eachStatusJson.put("version", "1.0");
				}
				else if(InstalledAppStatus.PUBLISHED.equals(status))
				{
					eachStatusJson.put("version", installedAppDetails.getCurrentVersion());
					// SimpleDateFormat uses the JVM's default locale and time zone for the month
					// name and the day boundary.
					SimpleDateFormat dfm = new SimpleDateFormat("MMM dd, yyyy");
					String dtString = dfm.format(new Timestamp(installedAppDetails.getInstalledTime()));
					eachStatusJson.put("time", dtString); 
					eachStatusJson.put("packageid", installedAppDetails.getPackageId().toString());
				}
				
				// Progress entries exist only for non-development environments that report
				// progress.
				if(installedAppDetails.hasProgressInfo())
				{
					JSONObject eachProgressJson = new JSONObject();
					eachProgressJson.put("version", installedAppDetails.getProgressInfoVersion());
					eachProgressJson.put("progress_code", installedAppDetails.getProgressInfo().getValue());
					progressinfo.put(environment.getLinkName(), eachProgressJson);
				}
			}
			
			statusinfo.put(environment.getLinkName(), eachStatusJson);
		}
		
		json.put("appname", this.appName);
		json.put("applinkname", this.appLinkName);
		json.put("appid", String.valueOf(this.appId));
		if(keys.contains(EnvironmentKeys.APP_LOGO)) {
			JSONObject applogo = new JSONObject();
			// With no icon type set, a default icon is generated: an alphabet icon derived from
			// the app name, its default color and type "3".
			if(appIconType == null)	
			{
				String defIconName = AppListingUtil.getAlphabetIcon(this.appName);
				applogo.put("app_icon_value", defIconName);
				String iconTheme = AppListingUtil.getDefaultIconColor(defIconName);
				// Theme names without a leading "#" are mapped through colorsToHex; hex values
				// pass through unchanged.
				applogo.put("app_icon_theme", (!iconTheme.startsWith("#")?ZohoCreatorUtil.colorsToHex.get(iconTheme):iconTheme));
				applogo.put("app_icon_foreground_theme", appIconForegroundTheme);
				applogo.put("app_icon_type", "3");
			}
			else
			{
				applogo.put("app_icon_value", appIconValue);
				// Theme and foreground are omitted from the JSON when null, unlike the generated
				// branch, which always writes both.
				if(appIconTheme != null)
				{
					applogo.put("app_icon_theme", (!appIconTheme.startsWith("#")?ZohoCreatorUtil.colorsToHex.get(appIconTheme):appIconTheme));
				}
				if(appIconForegroundTheme != null)
				{
					applogo.put("app_icon_foreground_theme", appIconForegroundTheme);
				}
				applogo.put("app_icon_type", appIconType);
			}
			json.put("app_logo", applogo);
		}
		if(keys.contains(EnvironmentKeys.APP_INFO)) {
			json.put("app_info", appinfo);
		}
		
		if(keys.contains(EnvironmentKeys.STATUS_INFO)) {
			json.put("status_info", statusinfo);
		}
		if(keys.contains(EnvironmentKeys.PROGRESS_INFO)) {
			json.put("progress_info", progressinfo);
		}
		return json;
	}
	
	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}
	
	@Override
	public Long getCreatedTime() {
		return this.createdTime;
	}
	
	public void setLabel(int label_no) {
		
		this.adlm_label_seq_no = label_no;
	}
	
	/**
	 * Resolves the sequence number against the current environment list, so the display name
	 * reflects whatever that list holds at call time.
	 */
	public String getLabel() throws MissingMetaObjectException,Exception{
		
		return MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithSequenceNumber(adlm_label_seq_no).getDisplayName();
	}
	
	@Override
	public int getAppLabel(){
		return adlm_label_seq_no;
	}
}
