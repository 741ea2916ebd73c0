/*
 * Holds one application's names, ID, icon settings, label sequence number and creation time, plus
 * a map from each Environment to that application's details there. A creator fills it through
 * getInstance, the setters and addEnvironmentAppDetails. Adding any development environment marks
 * the app as having one, and isInstalledApp is the negation of that flag. getJSON walks the
 * environment map in insertion order to build per-environment app, status and progress objects,
 * and includes only the sections whose keys the caller lists.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.edit.util.EnvironmentUtil;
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

	private String appName, appLinkName;
	private Long appId;
	private Boolean hasDevelopment = false;
	/**
	 * LinkedHashMap keeps environments in the order they were added, which fixes the order getJSON
	 * writes them in. Lookups rely on Environment's equals and hashCode.
	 */
	private Map<Environment, EnvironmentAppDetails> envapps = new LinkedHashMap<>();
	/**
	 * Sequence number of the environment used as this app's label; it is 1 until setLabel is
	 * called.
	 */
	private int adlm_label_seq_no = 1;
	private Long createdTime;
	
	private String appIconType= null;
	
	private String appIconName= null;
	
	private String appIconTheme= null;
	public static final Logger LOGGER = Logger.getLogger(ZCAdlmAppMetaImpl.class.getName());

	private ZCAdlmAppMetaImpl(Long appId, String appname, String appLinkName)
	{
		this.appId = appId;
		this.appName = appname;
		this.appLinkName = appLinkName;
	}

	/**
	 * The constructor is private, so instances come only from this package-level factory.
	 */
	static ZCAdlmAppMetaImpl getInstance(Long appId, String appname, String appLinkName)
	{
		return new ZCAdlmAppMetaImpl(appId, appname, appLinkName);
	}

	void addEnvironmentAppDetails(Environment environment, EnvironmentAppDetails appDetails)
	{
		LOGGER.log(Level.SEVERE,"EnvironmentAppDetails addEnvironmentAppDetails  :: {0} :: {1} :: {2}",new Object[]{appId,environment.getEnvironmnetID(),appDetails != null});
		// Adding the same environment again replaces its details. The flag below is only ever set,
		// never cleared, so once a development environment is added the app stays non-installed.
		envapps.put(environment, appDetails);
		if (environment.isDevelopmentEnvironment())
		{
			hasDevelopment = true;
		}
	}

	@Override
	public EnvironmentAppDetails getAppDetails(Environment environment)
	{
		LOGGER.log(Level.SEVERE,"EnvironmentAppDetails getAppDetails :: {0} :: {1} ",new Object[]{appId,environment.getEnvironmnetID()});
		return envapps.get(environment);
	}

	@Override
	public Long getAppId()
	{
		return appId;
	}

	@Override
	public String getAppName()
	{
		return appName;
	}

	@Override
	public String getAppLinkName()
	{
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
	public String getAppIconType()
	{
		return appIconType;
	}
	
	public void setAppIconType(String appIconType) {
		this.appIconType = appIconType;
	}

	@Override
	public String getAppIconName()
	{
		return appIconName;
	}
	
	public void setAppIconName(String appIconName) {
		this.appIconName = appIconName;
	}
	
	@Override
	public String getAppIconTheme()
	{
		return appIconTheme;
	}
	
	public void setAppIconTheme(String appIconTheme) {
		this.appIconTheme = appIconTheme;
	}
	
	@Override
	public JSONObject getJSON(List<EnvironmentUtil.EnvironmentKeys> keys)throws JSONException {
		JSONObject json = new JSONObject();
		JSONObject appinfo = new JSONObject();
		JSONObject statusinfo = new JSONObject();
		JSONObject progressinfo = new JSONObject();
		for (Map.Entry<Environment, EnvironmentAppDetails> entry : envapps.entrySet()) {
			Environment environment = entry.getKey();
			// Each value must be non-null and match its environment kind: DevelopmentAppDetails
			// for a development environment, InstalledAppDetails otherwise. Both are cast and
			// dereferenced below.
			EnvironmentAppDetails appDetails = entry.getValue();
			JSONObject eachEnvAppJson = new JSONObject();
			eachEnvAppJson.put("applinkname", appDetails.getAppLinkName());
			appinfo.put(environment.getLinkName(), eachEnvAppJson);
			JSONObject eachStatusJson = new JSONObject();
			if (environment.isDevelopmentEnvironment()) {
				DevelopmentAppDetails installedAppDetails = (DevelopmentAppDetails) appDetails;
				eachStatusJson.put("status_code", installedAppDetails.getDevAppStatus().getValue());
			} else {
				InstalledAppDetails installedAppDetails = (InstalledAppDetails) appDetails;
				EnvironmentUtil.InstalledAppStatus status = installedAppDetails.getAppstatus();
				eachStatusJson.put("status_code", status.getValue());
				// DEFAULT reports a fixed version of "1.0". PUBLISHED adds the current version,
				// the install time formatted as month, day and year in the JVM's default locale
				// and time zone, and the package ID as a string. Other statuses carry only the
				// status code.
				if(EnvironmentUtil.InstalledAppStatus.DEFAULT.equals(status))
				{
					eachStatusJson.put("version", "1.0");
				}	
				else if(EnvironmentUtil.InstalledAppStatus.PUBLISHED.equals(status))
				{
					eachStatusJson.put("version", installedAppDetails.getCurrentVersion());
					SimpleDateFormat dfm = new SimpleDateFormat("MMM dd, yyyy");
					String dtString = dfm.format(new Timestamp(installedAppDetails.getInstalledTime()));
					eachStatusJson.put("time",dtString);
					eachStatusJson.put("packageid", installedAppDetails.getPackageId().toString());
				}
				// Progress entries are written only for non-development environments that have
				// progress info, so progress_info can be an empty object.
				if (installedAppDetails.hasProgressInfo())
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
		// String.valueOf writes the ID as text; a null ID becomes the string "null".
		json.put("appid", String.valueOf(appId));
		
		if (keys.contains(EnvironmentUtil.EnvironmentKeys.APP_LOGO))
		{
			JSONObject applogo = new JSONObject();
			// The choice depends on the icon type alone. With no type set, the name and theme come
			// from the default alphabet icon for the app name and the type is fixed to "3".
			// Otherwise the stored name and theme are written as they are.
			if(appIconType == null) 
			{
				String defIconName = DashboardUtil.AppListingUtil.getAlphabetIcon(appName);
				applogo.put("app_icon_name",defIconName);
				applogo.put("app_icon_theme", DashboardUtil.AppListingUtil.getDefaultIconColor(defIconName));
				applogo.put("app_icon_type","3");
			}
			else
			{
				applogo.put("app_icon_name",appIconName);
				applogo.put("app_icon_theme",appIconTheme);
				applogo.put("app_icon_type", appIconType);
			}
			json.put("app_logo",applogo);
		}
		if (keys.contains(EnvironmentUtil.EnvironmentKeys.APP_INFO))
		{
			json.put("app_info", appinfo);
		}
		if (keys.contains(EnvironmentUtil.EnvironmentKeys.STATUS_INFO))
		{
			json.put("status_info", statusinfo);
		}
		if (keys.contains(EnvironmentUtil.EnvironmentKeys.PROGRESS_INFO))
		{
			json.put("progress_info", progressinfo);
		}
		return json;
	}

	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}

	@Override
	public Long getCreatedTime()
	{
		return this.createdTime;
	}
	
	public void setLabel(int label_no) {
		adlm_label_seq_no=label_no;
	}
	
	/**
	 * Resolves the stored sequence number to an environment's display name through the shared
	 * MetaManagerBeanImpl; getAppLabel returns the raw number instead.
	 */
	public String getLabel() throws MissingMetaObjectException, Exception {
		return MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithSequenceNumber(adlm_label_seq_no).getDisplayName();
	}
	
	@Override
	public int getAppLabel()
	{
		return adlm_label_seq_no;
	}
}
