/*
 * Shared state passed down the zip installation chain: the input and output streams, the mode and
 * its main data file name, the growing result JSON, the response code and flags set by each
 * filter, and the list of missing dependent apps. Each command reads what earlier commands stored,
 * so the order of commands in the chain decides which fields are filled when.
 */
package com.zoho.creator.packages.zipinstallation;

import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
import com.zoho.security.api.wrapper.ZipInputStreamWrapper;

import java.io.OutputStream;
import java.util.logging.Logger;
import java.util.zip.ZipInputStream;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZipInstallationContext extends ContextBase{

	private static Logger logger = Logger.getLogger(ZipInstallationContext.class.getName());
	
	private boolean isImport; 
	
	private ZipInputStream zipmasterInputStream = null;
	
	private ZipInputStreamWrapper zipmasterInputStreamWrapper = null;
		
	/**
	 * Holds zipInstallDataJSON, versionDetails and appIdForZipInstall as the filters add them.
	 */
	private JSONObject resultJSON = new JSONObject();
	
	/**
	 * Starts as SUCCESS, so a filter that finds no problem does not need to set it.
	 */
	private ZipInstallationUtil.ZipInstallResponse responseCode = ZipInstallationUtil.ZipInstallResponse.SUCCESS;
	
	private String firstVersionPathIfPresent = null;  //First Version Path, set when no version of the app is installed yet
	private boolean isDataLossPrevalidationCase = false;
	
	private String appLinkName = null;
	
	private OutputStream outputStream = null;
	
	private JSONArray dependentAppsVsVersion = new JSONArray(); 
	
	private ZipInstallationUtil.ZipInstallationMode zipInstallationMode = null;
	
	/**
	 * Derived from the mode in setZipInstallationMode unless set directly. execute compares each
	 * master entry name against it.
	 */
	private String zipInstallDataFileName = null;
	
	public boolean getIsImport() {
		return isImport;
	}

	public void setIsImport(boolean isImport) {
		this.isImport = isImport;
	}
	
	public ZipInputStream getZipmasterInputStream() {
		return zipmasterInputStream;
	}
	
	public void setZipmasterInputStream(ZipInputStream zipmasterInputStream) {
		this.zipmasterInputStream = zipmasterInputStream;
	}

	public ZipInputStreamWrapper getZipmasterInputStreamWrapper() {
		return zipmasterInputStreamWrapper;
	}
	
	public void setZipmasterInputStreamWrapper(ZipInputStreamWrapper zipmasterInputStreamWrapper) {
		this.zipmasterInputStreamWrapper = zipmasterInputStreamWrapper;
	}

	public JSONObject getResultJSON() {
		return resultJSON;
	}

	/**
	 * Replaces the whole map, which drops any keys the filters have already put.
	 */
	public void setResultJSON(JSONObject onPremDataJSON) {
		this.resultJSON = onPremDataJSON;
	}
	
	public ZipInstallationUtil.ZipInstallResponse getZipInstallResponseCode() {
		return responseCode;
	}

	public void setZipInstallResponseCode(ZipInstallationUtil.ZipInstallResponse responseCode) {
		this.responseCode = responseCode;
	}

	public String getFirstVersionPathIfPresent() {
		return firstVersionPathIfPresent;
	}

	public void setFirstVersionPathIfPresent(String firstVersionPathIfPresent) {
		this.firstVersionPathIfPresent = firstVersionPathIfPresent;
	}
	
	public boolean getIsDataLossPrevalidationCase() {
		return isDataLossPrevalidationCase;
	}

	/**
	 * Takes no argument, so the flag can only be switched on and never cleared.
	 */
	public void setIsDataLossPrevalidationCase() {
		this.isDataLossPrevalidationCase = true;
	}
	
	public String getAppLinkName() {
		return appLinkName;
	}
	
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
		
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

	public void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}
	
	public JSONArray getDependentAppsVsVersion() {
		return dependentAppsVsVersion;
	}
	
	/**
	 * Appends to the list; nothing in this class removes entries.
	 */
	public void addToDependentAppsVsVersion(JSONObject dependentAppVsVersion) {
		this.dependentAppsVsVersion.put(dependentAppVsVersion);
	}

	/**
	 * The mode must not be null, since equals is called on it. HYBRID_DEPLOYMENT maps to
	 * OnPremData.json and INTER_DC_SYNC to ZipInstallData.json. Any other mode keeps the current
	 * file name, and a later call here overrides a name set through setZipInstallDataFileName.
	 */
	public void setZipInstallationMode(ZipInstallationUtil.ZipInstallationMode zipInstallationMode) {
		this.zipInstallationMode = zipInstallationMode;
		if (zipInstallationMode.equals(ZipInstallationUtil.ZipInstallationMode.HYBRID_DEPLOYMENT)) {
			this.zipInstallDataFileName = "OnPremData.json";
		}
		else if(zipInstallationMode.equals(ZipInstallationUtil.ZipInstallationMode.INTER_DC_SYNC)) {
			this.zipInstallDataFileName = "ZipInstallData.json";
		}
	}
	
	public ZipInstallationUtil.ZipInstallationMode getZipInstallationMode() {
		return zipInstallationMode;
	}
	
	public void setZipInstallDataFileName(String zipInstallDataFileName) {
		this.zipInstallDataFileName = zipInstallDataFileName;
	}
	
	public String getZipInstallDataFileName() {
		return zipInstallDataFileName;
	}
}
