/*
 * Holds one application's identity and icon settings, plus a map from each environment to that
 * environment's copy of the app, filled through addEnvironmentAppDetails after getInstance.
 * Registering a development environment marks the app as having development, and isInstalledApp
 * reads that flag. getJSON walks the map in the order environments were added and builds app,
 * status and progress sections keyed by environment link name. It then attaches the logo and only
 * those sections whose key the caller passed.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ZCAdlmAppMetaImpl implements ZCAdlmAppMeta
{

	private String appName;
	private String appLinkName;
	private Long appId;
	/**
	 * Becomes true once any development environment is added and is never reset, so isInstalledApp
	 * stays false after that.
	 */
	private Boolean hasDevelopment=false;
	/**
	 * The LinkedHashMap keeps insertion order, so environments appear in the JSON sections in the
	 * order they were registered.
	 */
	private Map<Environment, EnvironmentAppDetails> envapps = new LinkedHashMap<Environment, EnvironmentAppDetails>();
	/**
	 * Sequence number of the environment used as this app's label; getLabel turns it into that
	 * environment's display name.
	 */
	private int adlm_label_seq_no = 1;
	private Long createdTime;
	/**
	 * A null appIconType means the default alphabet logo is used; only the foreground theme has a
	 * default ("#ffffff").
	 */
	private String appIconType=null,appIconValue=null,appIconTheme=null,appIconForegroundTheme="#ffffff";
	public static final Logger LOGGER = Logger.getLogger(ZCAdlmAppMetaImpl.class.getName());
	private ZCAdlmAppMetaImpl(Long appId, String appName,String appLinkName) 
	{
		this.appId=appId;
		this.appName=appName;
        this.appLinkName=appLinkName;
	}
	
	/**
	 * The only way to build an instance; the environment details and setters are applied
	 * afterwards.
	 */
	static ZCAdlmAppMetaImpl getInstance(Long appId, String appName,String appLinkName) 
	{
	return new ZCAdlmAppMetaImpl(appId,appName,appLinkName);	
	}
	
	void addEnvironmentAppDetails(Environment env, EnvironmentAppDetails envappmeta) 
	{
		LOGGER.log(Level.SEVERE,"EnvironmentAppDetails addEnvironmentAppDetails  :: {0} :: {1} :: {2}", new Object[]{appId,env.getEnvironmnetID(),(envappmeta!=null)});
		// Adding the same environment again replaces its details; the development flag depends on
		// the environment, not on the details.
		envapps.put(env, envappmeta);
		if(env.isDevelopmentEnvironment()) {
			hasDevelopment = true;
		}
	}
	@Override
	public EnvironmentAppDetails getAppDetails(Environment env) {
		
		LOGGER.log(Level.SEVERE,"EnvironmentAppDetails getAppDetails :: {0} :: {1} ", new Object[]{appId,env.getEnvironmnetID()});
 		// Returns null for an environment that was never added.
 		return envapps.get(env);
    }
	
	@Override
	public Long getAppId() {
		return appId;
	}
	
	@Override
	public String getAppName() {
		return appName;
	}
	@Override
	public String getAppLinkName() {
		return appLinkName;
	} 

	@Override
	public boolean isInstalledApp() {
		return !hasDevelopmentEnvironment();
	}

	@Override
	public boolean hasDevelopmentEnvironment() {
		return hasDevelopment;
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
	
	public String getAppIconForegroundTheme()
	{
		return appIconForegroundTheme;
	}
	
	public void setAppIconForegroundTheme(String appIconForegroundTheme)
	{
		this.appIconForegroundTheme = appIconForegroundTheme;
	}

	/**
	 * Per-environment data is always computed, but each section is emitted only if its key is
	 * listed; for example, keys [APP_LOGO] yield appname, applinkname and appid plus app_logo.
	 */
	@Override 
	public JSONObject getJSON(List<EnvironmentUtil.EnvironmentKeys> keys) throws JSONException {
		JSONObject json = new JSONObject();
		JSONObject appinfo = new JSONObject();
		JSONObject statusinfo = new JSONObject();
		JSONObject progressinfo = new JSONObject();

		
		for(Map.Entry<Environment, EnvironmentAppDetails> entry : envapps.entrySet()) {
			Environment environment = entry.getKey();
			EnvironmentAppDetails appDetails = entry.getValue();
			JSONObject eachEnvAppJson = new JSONObject();

			//app info
			eachEnvAppJson.put("applinkname", appDetails.getAppLinkName());
			// The per-environment appid is included only when APPID is requested, and is sent as a
			// string.
			if(keys.contains(EnvironmentUtil.EnvironmentKeys.APPID)) {
				eachEnvAppJson.put("appid", String.valueOf(appDetails.getAppID()));
			}
			appinfo.put(environment.getLinkName(), eachEnvAppJson);

			//status info
			JSONObject eachStatusJson = new JSONObject();
			if(environment.isDevelopmentEnvironment()) {
				// The casts expect development environments to carry DevelopmentAppDetails and all
				// others InstalledAppDetails; any other pairing throws ClassCastException.
				DevelopmentAppDetails installedAppDetails = (DevelopmentAppDetails)appDetails;
				eachStatusJson.put("status_code", installedAppDetails.getDevAppStatus().getValue());
			}
			else {
				InstalledAppDetails installedAppDetails = (InstalledAppDetails)appDetails;
				EnvironmentUtil.InstalledAppStatus status = installedAppDetails.getAppstatus();
				eachStatusJson.put("status_code", status.getValue());
				// DEFAULT reports a fixed version "1.0"; PUBLISHED adds the current version, the
				// install time formatted as "MMM dd, yyyy" in the JVM's default locale and time
				// zone, and the package id. Other statuses carry only status_code.
				if(EnvironmentUtil.InstalledAppStatus.DEFAULT.equals(status)) {
					eachStatusJson.put("version", "1.0");
				}
				else if(EnvironmentUtil.InstalledAppStatus.PUBLISHED.equals(status)) {
					eachStatusJson.put("version", installedAppDetails.getCurrentVersion());
					SimpleDateFormat dfm = new SimpleDateFormat("MMM dd, yyyy");
					String dtString = dfm.format(new Timestamp(installedAppDetails.getInstalledTime().longValue()));
					eachStatusJson.put("time", dtString);
					eachStatusJson.put("packageid", installedAppDetails.getPackageId().toString());
				}
				
				// Progress entries exist only for non-development environments that report
				// progress info.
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

		json.put("appname", appName);
		json.put("applinkname", appLinkName);		
		// String.valueOf turns a null id into the text "null" rather than leaving the key out.
		json.put("appid", String.valueOf(appId));
		
		if(keys.contains(EnvironmentUtil.EnvironmentKeys.APP_LOGO)) {
			JSONObject applogo = new JSONObject();

			// With no icon type set, the icon is derived from the app name, its colour comes from
			// that icon, and the type is "3"; a theme without a leading "#" is looked up in
			// colorsToHex.
			if(appIconType == null) {
				//Default logo
				String defIconName = DashboardUtil.AppListingUtil.getAlphabetIcon(appName); 
				applogo.put("app_icon_value", defIconName);
				String iconTheme = DashboardUtil.AppListingUtil.getDefaultIconColor(defIconName);
				applogo.put("app_icon_theme", iconTheme.startsWith("#")?(Object)iconTheme: (Object)ZohoCreatorUtil.colorsToHex.get(iconTheme));
				applogo.put("app_icon_foreground_theme", appIconForegroundTheme);
				applogo.put("app_icon_type","3");
			}
			else {
				applogo.put("app_icon_value", appIconValue);
				// For a custom icon, the theme and foreground keys are added only when those
				// fields are non-null.
				if(appIconTheme!=null)
				applogo.put("app_icon_theme",appIconTheme.startsWith("#")? (Object)appIconTheme:(Object)ZohoCreatorUtil.colorsToHex.get(appIconTheme));
				if(appIconForegroundTheme !=null)
				applogo.put("app_icon_foreground_theme",appIconForegroundTheme);
				applogo.put("app_icon_type", appIconType);
			}
			json.put("app_logo", applogo);
		}
		
		if(keys.contains(EnvironmentUtil.EnvironmentKeys.APP_INFO)) {
			json.put("app_info", appinfo);
		}
		
		if(keys.contains(EnvironmentUtil.EnvironmentKeys.STATUS_INFO)) {
			json.put("status_info", statusinfo);
		}
		
		if(keys.contains(EnvironmentUtil.EnvironmentKeys.PROGRESS_INFO)) {
			json.put("progress_info", progressinfo);
		}

		return json;
	}
	
	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}
	@Override
	public Long getCreatedTime() {
		return createdTime;
	}
	
	public void setLabel(int label_no) {
		this.adlm_label_seq_no = label_no;
	}
	/**
	 * Looks up the environment with the stored sequence number in the environments metadata each
	 * time it is called.
	 */
	public String getLabel() throws MissingMetaObjectException, Exception {
		return MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithSequenceNumber(this.adlm_label_seq_no).getDisplayName();
	}
	@Override
	public int getAppLabel()
	{
		return this.adlm_label_seq_no;
	}
}
