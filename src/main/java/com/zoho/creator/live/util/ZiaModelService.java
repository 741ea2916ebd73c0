/*
 * Base for Zia model services that map form field inputs to model outputs, with getInstance
 * choosing the subclass by type code and helpers for loading uploaded images and gating calls on
 * Zia usage limits.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

public abstract class ZiaModelService {

	protected Long modelId;
	
	private boolean skipValidation = false;
	
	private boolean isZiaUsageMonitoringExcluded = false;
	

	public boolean isZiaUsageMonitoringExcluded() {
		return isZiaUsageMonitoringExcluded;
	}

	public void setZiaUsageMonitoringExcluded(boolean isZiaUsageMonitoringExcluded) {
		this.isZiaUsageMonitoringExcluded = isZiaUsageMonitoringExcluded;
	}

	public ZiaModelService(Long modelId){
		this.modelId = modelId;
	}
	
	public static ZiaModelService getInstance(Long modelId, int ziaType) {
		ZiaModelService ziaModelService = null;
		switch (ziaType) {
			// OCR model
			case 4:
				ziaModelService = new ZiaOCRModelService(modelId);
			break;
			default:
			break;
		}
		// Any type other than 4 yields null, so callers must check the result.
		return ziaModelService;
	}
	
	public abstract Map<String, Object> getOutput(Map<ZCFormField, Object> input) throws Exception ;
	
	protected boolean isUploadedFilePath(String filePath){
		return filePath.contains("/sharedBy/appLinkName/viewLinkName/fieldName/image/");
	}

	public InputStream getImageInputStreamFromPath(Object input) throws Exception
	{
		Hashtable imgvalue = AppCreatorUtil.parseImgString(input.toString());
		String imgsource=(String)imgvalue.get("imgsource");
		int indexofval=imgsource.lastIndexOf("/");
		// Keeps the text from the last slash on, slash included, e.g. a/b/c.png becomes /c.png;
		// with no slash lastIndexOf gives -1 and substring throws.
		imgsource=imgsource.substring(indexofval);
		input =CreatorFileAPI.getInstance().getFile(imgsource);
		return (InputStream)input;
	}

	public boolean validateZiaUsage() throws Exception {
		// Limits apply only when both checks hold; otherwise every call is allowed. Under limits a
		// reached cap returns false, an excluded service returns true without counting, and any
		// other call returns whatever incrementing the usage count reports.
		if(SpaceUtil.isC6Account() && FormAIUtil.isAIPropertyEnabled()) {
			if(FormAIUtil.isZiaCallLimitReached()) {
				return false;
			}
			else if(!isZiaUsageMonitoringExcluded()){
				return FormAIUtil.incrementZiaCallUsageCount();
			}
		}
		return true;
	}

	public boolean isSkipValidation() {
		return skipValidation;
	}

	public void setSkipValidation(boolean skipValidation) {
		this.skipValidation = skipValidation;
	}
}
