/*
 * Describes a referenced app together with the version it has in each environment. The constructor
 * looks up the app by its base id to read its display and link names. It then pre-fills
 * versionInfo with one entry per environment link name, set to "None" for environment apps and
 * "NA" otherwise. updateEnvVersion later overwrites those entries, and toJSONObject nests
 * versionInfo under "version_info".
 */
package com.zoho.creator.extension.install.bean;

import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMetaImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Iterator;

import org.json.JSONObject;

public class ReferredAppVersion {
	private final String appName;
	private final String appLinkName;
	private final boolean isEnvApp;
	private final JSONObject versionInfo;
	
	@SuppressWarnings("unchecked")
	public ReferredAppVersion(Long baseAppId, boolean isEnvApp) throws Exception {
		// Fails with an exception if metadata for baseAppId cannot be loaded, and in that case no
		// object is created.
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(baseAppId);
		WebApplication webApp = zcApp.getWebApplicationEntity();
		this.appName = webApp.getApplicationName();
		this.appLinkName = webApp.getLinkName();
		this.isEnvApp = isEnvApp;
		this.versionInfo = initVersionInfo(isEnvApp);
	}
	
	@SuppressWarnings("unchecked")
    private JSONObject initVersionInfo(boolean isEnvApp) throws MissingMetaObjectException {
		JSONObject versionInfo = new JSONObject();
		EnvironmentsMeta envMeta = EnvironmentsMetaImpl.getInstance();
		// Every environment known when the object is built gets an entry. Environments added later
		// appear only if updateEnvVersion is called for them.
		Iterator<Environment> environments = envMeta.getEnvironments();
		while(environments.hasNext()) {
			Environment env = environments.next();
			// Example: with environments "dev" and "prod" and isEnvApp true, the result is
			// {"dev":"None","prod":"None"} until real versions are filled in.
			versionInfo.put(env.getLinkName(), isEnvApp ? "None" : "NA");
		}
		
		return versionInfo;
	}
	
	public boolean isEnvApp() {
		return this.isEnvApp;
	}
	
	@SuppressWarnings("unchecked")
	public void updateEnvVersion(String envLinkName, String version) {
		this.versionInfo.put(envLinkName, version);
	}
	
	/**
	 * The versionInfo object is put into the result as it is, not copied.
	 */
	public JSONObject toJSONObject() {
		return new JSONObject()
		  .put("app_display_name", this.appName)
		  .put("app_link_name", this.appLinkName)
		  .put("version_info", this.versionInfo);
	}
}
