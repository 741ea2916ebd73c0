/*
 * Base for the Zia field services: getInstance picks the subclass from the field's Zia type, and
 * each subclass implements getOutput. Subclasses share the helpers here for usage checks, loading
 * uploaded images and converting input values. They call validateZiaUsage before querying a model,
 * and that call may count against the account's usage.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.InputStream;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Map;

public abstract class ZiaService 
{
	protected ZCFormField field;

	/**
	 * When true, validateZiaUsage still enforces the call limit but does not increment the usage
	 * count.
	 */
	private boolean isZiaUsageMonitoringExcluded = false;
	public boolean isZiaUsageMonitoringExcluded() {
		return isZiaUsageMonitoringExcluded;
	}
	public void setZiaUsageMonitoringExcluded(boolean isZiaUsageMonitoringExcluded) {
		this.isZiaUsageMonitoringExcluded = isZiaUsageMonitoringExcluded;
	}
	
	public ZiaService(ZCFormField field) 
	{
		this.field = field;
	}
	
	public static ZiaService getInstance(ZCFormField field) 
	{
		ZiaService ziaService = null;
		switch (field.getZiaType()) 
		{
		
			case 1:
				ziaService = new ZiaPrediction(field);
				break;
			case 2:
				ziaService = new ZiaSentiment(field);
				break;
			case 3:
				ziaService = new ZiaKeyword(field);
				break;
			case 4:
				ziaService = new ZiaOCR(field);
				break;
			case 5:
				ziaService = new ZiaObjectDetector(field);
				break;
			// An unknown Zia type returns null, so callers must handle a missing service.
			default:
				break;
		}
		return ziaService;
	}
	
	public abstract Object getOutput(Map<String, Object> input) throws Exception;
	
	protected boolean isUploadedFilePath(String filePath){
		return (filePath.contains("/sharedBy/appLinkName/viewLinkName/fieldName/image/")) ? true : false;
	}

	public InputStream getImageInputStreamFromPath(Object input) throws Exception
	{
		Hashtable imgvalue = AppCreatorUtil.parseImgString(input.toString());
		String imgsource = (String) imgvalue.get("imgsource");
		// Keeps imgsource from its last "/" on, slash included: "a/b/c.png" becomes "/c.png"; with
		// no "/" substring(-1) throws StringIndexOutOfBoundsException.
		int indexofval = imgsource.lastIndexOf("/");
		imgsource = imgsource.substring(indexofval);
		input = CreatorFileAPI.getInstance().getFile(imgsource);
		return (InputStream)input;
	}

	public Object transformInput(ZCFormField inputField, Object input) throws Exception
	{
		Integer inputCompType = inputField.getComponentType().getIntValue();
		ZCApplication app = inputField.getForm().getApplicationMeta();
		switch (inputCompType) 
		{
			// Date and Timestamp inputs become strings in the application's date format; other
			// values of these types pass through unchanged.
			case 10:
			case 22:
				if(input instanceof Date){
					input = DateTimeUtil.getDateString((Date) input, app.getDateFormat());
				}
				else if(input instanceof Timestamp){
					input = DateTimeUtil.getDateString((Timestamp) input, app.getDateFormat()); 
				}
				break;
				
			case 12:
				ZCFormField refFormField = inputField.getRefFormField();
				// For component type 12, string inputs are parsed to Long when the referenced
				// column is BIGINT; a non-numeric string throws NumberFormatException.
				if(input instanceof String && refFormField.getColumnDataType().equals("BIGINT")){
					return Long.parseLong((String)input);
				}
				break;
			default:
				break;
		}
		return input;
	}
	
	public boolean validateZiaUsage() throws Exception
	{
		// Limits apply only when both SpaceUtil.isC6Account and the AI property hold; otherwise
		// calls are always allowed. A reached limit returns false; otherwise the increment's own
		// result decides, unless monitoring is excluded, which returns true.
		if(SpaceUtil.isC6Account() && FormAIUtil.isAIPropertyEnabled()) 
		{
			if(FormAIUtil.isZiaCallLimitReached()) 
			{
				return false;
			}
			else if (!isZiaUsageMonitoringExcluded()) {
				return FormAIUtil.incrementZiaCallUsageCount();
			}
		}
		return true;
	}
}
