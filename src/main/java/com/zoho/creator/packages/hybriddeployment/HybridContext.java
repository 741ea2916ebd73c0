/*
 * Carries the state of one hybrid deployment request through a commons-chain run. The caller puts
 * in the uploaded zip stream and its wrapper, the output stream for the rewritten zip, the import
 * flag and the app link name. Commands such as the validation filter write back a result JSON, a
 * response code, the first version path and the dependent apps that are missing. These values live
 * in plain typed fields rather than in the ContextBase map, so they are reached only through these
 * accessors. The defaults are an empty result object, a SUCCESS code and an empty dependents
 * array, so a command that reports nothing leaves the request looking successful.
 */
package com.zoho.creator.packages.hybriddeployment;

import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.packages.v2.util.HybridUtil.OPHybridResponse;
import com.zoho.security.api.wrapper.ZipInputStreamWrapper;

import java.io.OutputStream;
import java.util.logging.Logger;
import java.util.zip.ZipInputStream;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONArray;
import org.json.JSONObject;

public class HybridContext extends ContextBase{

	private static Logger logger = Logger.getLogger(HybridContext.class.getName());

	private boolean isImport;

	private ZipInputStream zipmasterInputStream = null;
	
	private ZipInputStreamWrapper zipmasterInputStreamWrapper = null;

	private JSONObject resultJSON = new JSONObject();

	private HybridUtil.OPHybridResponse responseCode = HybridUtil.OPHybridResponse.SUCCESS;
	
	private String firstVersionPathIfPresent = null;
	
	private boolean isDataLossPrevalidationCase = false;
	
	private String appLinkName = null;
	
	private OutputStream outputStream = null;
	
	private JSONArray dependentAppsVsVersion = new JSONArray();
	
	
	public boolean getIsImport(){
		return isImport;
	}
	
	public void setIsImport(boolean isImport){
		this.isImport = isImport;
	}
	
	public ZipInputStream getZipmasterInputStream(){
		return zipmasterInputStream;
	}

	public void setZipmasterInputStream(ZipInputStream zipmasterInputStream) {
		this.zipmasterInputStream = zipmasterInputStream;
	}
	
	public ZipInputStreamWrapper getZipmasterInputStreamWrapper(){
		return zipmasterInputStreamWrapper;
	}

	public void setZipmasterInputStreamWrapper(ZipInputStreamWrapper zipmasterInputStreamWrapper) {
		this.zipmasterInputStreamWrapper = zipmasterInputStreamWrapper;
	}

	public JSONObject getResultJSON(){
		return resultJSON;
	}
	
	/**
	 * Replaces the whole object, so keys already put into the previous result JSON are not carried
	 * over.
	 */
	public void setResultJSON(JSONObject onPremDataJSON){
		resultJSON = onPremDataJSON;
	}

	public OPHybridResponse getHybridResponseCode(){
		return responseCode;
	}
	
	public void setHybridResponseCode(OPHybridResponse responseCode){
		this.responseCode = responseCode;
	}
	
	public String getFirstVersionPathIfPresent(){
		return firstVersionPathIfPresent;
	}

	public void setFirstVersionPathIfPresent(String firstVersionPathIfPresent){
		this.firstVersionPathIfPresent = firstVersionPathIfPresent;
	}
	
	public boolean getIsDataLossPrevalidationCase(){
		return isDataLossPrevalidationCase;
	}
	
	/**
	 * Takes no argument and only ever sets the flag to true; nothing here clears it once it is
	 * set.
	 */
	public void setIsDataLossPrevalidationCase(){
		isDataLossPrevalidationCase = true;
	}
	
	public String getAppLinkName(){
		return appLinkName;
	}
	
	public void setAppLinkName(String appLinkName){
		this.appLinkName = appLinkName;
	}
	
	public OutputStream getOutputStream(){
		return outputStream;
	}
	
	public void setOutputStream(OutputStream outputStream){
		this.outputStream = outputStream;
	}
	
	/**
	 * Returns the live array, so entries added later through addToDependentAppsVsVersion show up
	 * in any reference already handed out.
	 */
	public JSONArray getDependentAppsVsVersion(){
		return dependentAppsVsVersion;
	}
	
	public void addToDependentAppsVsVersion(JSONObject dependentAppVsVersion){
		dependentAppsVsVersion.put(dependentAppVsVersion);
	}
}
