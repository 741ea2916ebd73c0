/*
 * Holds the shared state that the hybrid deployment filters pass along. Each filter reads its
 * inputs from one instance: the import flag, the zip streams, the output stream and the app link
 * name. It writes its results back to the same instance: the response code, the result JSON, the
 * first-version path and the data-loss flag. The result JSON starts empty and gains keys such as
 * onPremDataJSON, versionDetails and appIdForOnPremInstall as filters run. Extending commons-chain
 * ContextBase lets this object be handed straight to a chain's execute.
 */
package com.zoho.creator.packages.hybriddeployment;

import com.zoho.creator.packages.v2.util.HybridUtil.OPHybridResponse;
import com.zoho.security.api.wrapper.ZipInputStreamWrapper;

import java.io.OutputStream;
import java.util.logging.Logger;
import java.util.zip.ZipInputStream;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONObject;

public class HybridContext extends ContextBase {

	private static Logger logger = Logger.getLogger(HybridContext.class.getName());
	private boolean isImport;
	private ZipInputStream zipmasterInputStream = null;
	private ZipInputStreamWrapper zipmasterInputStreamWrapper = null;
	private JSONObject resultJSON = new JSONObject(); 
	/**
	 * Starts as SUCCESS, so a chain that finds no problem leaves success in place; filters
	 * overwrite it with the failure they detect.
	 */
	private OPHybridResponse responseCode = OPHybridResponse.SUCCESS;
	/**
	 * Stays null unless validation sees the on-prem latest version as "0.0". In that case it
	 * stores the first entry of zipFileReadingOrder, and prevalidation skips its checks when this
	 * is set.
	 */
	private String firstVersionPathIfPresent = null;
	private boolean isDataLossPrevalidationCase = false;
	private String appLinkName = null;
	private OutputStream outputStream = null;
	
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
	public ZipInputStreamWrapper getZipmasterInputStreamWrapper () {
		return zipmasterInputStreamWrapper;
	}
	public void setZipmasterInputStreamWrapper (ZipInputStreamWrapper zipmasterInputStreamWrapper) {
		this.zipmasterInputStreamWrapper = zipmasterInputStreamWrapper;
	}
	public JSONObject getResultJSON() {
		return resultJSON;
	}
	/**
	 * Replaces the whole result object, dropping any keys that earlier filters already put into
	 * it.
	 */
	public void setResultJSON(JSONObject onPremDataJSON) {
		this.resultJSON = onPremDataJSON;
	}
	public OPHybridResponse getHybridResponseCode() {
		return responseCode;
	}
	public void setHybridResponseCode(OPHybridResponse responseCode) {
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
	 * There is no way to clear this flag, so once set it stays true for the life of this context.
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
	
}
