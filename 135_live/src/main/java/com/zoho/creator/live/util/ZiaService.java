/*
 * Base type for the Zia field services: getInstance picks a subclass from the field's Zia type.
 * Each subclass implements getOutput and uses the helpers here to detect uploaded-image paths,
 * open them as streams and normalise input values before a model call.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.InputStream;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Map;

public abstract class ZiaService {

	protected ZCFormField field;
	
	public ZiaService(ZCFormField field) {
		this.field = field;
	}
	
	/**
	 * Types 1 to 5 map to prediction, sentiment, keyword, OCR and object detection; any other type
	 * returns null, so callers must check the result.
	 */
	public static ZiaService getInstance(ZCFormField field) {
		ZiaService service=null;
		switch(field.getZiaType()) {
			case 1: service = new ZiaPrediction(field);
					break;
			case 2: service = new ZiaSentiment(field);	
					break;
			case 3: service = new ZiaKeyword(field);
					break;
			case 4: service = new ZiaOCR(field);
					break;
			case 5: service = new ZiaObjectDetector(field);
					break;
		}
		return service;
	}
	
	public abstract Object getOutput(Map<String, Object>  input) throws Exception;
	
	
	protected boolean isUploadedFilePath(String filePath) {
		return filePath.contains("/sharedBy/appLinkName/viewLinkName/fieldName/image/");

	
	}
	
	
	public InputStream getImageInputStreamFromPath(Object input) throws Exception
	{
	
	   		// The image string is parsed into attributes, and only the part of imgsource from its
	   		// last slash onward, slash included, goes to the file API; a source ending in
	   		// "/image/a.png" becomes "/a.png".
	   		Hashtable imgvalue=AppCreatorUtil.parseImgString(input.toString());
		
	      	String imgsource=(String) imgvalue.get("imgsource");
	     
	        int indexofval=imgsource.lastIndexOf("/");
	        imgsource=imgsource.substring(indexofval);
	       
	        input=CreatorFileAPI.getInstance().getFile(imgsource);
	        return (InputStream)input;
       
	}
	
	
	
	/**
	 * Component types 10 and 22 turn a Date or Timestamp into text in the application's date
	 * format. Type 12 turns a string into a Long when the referenced field's column is BIGINT. Any
	 * other value passes through unchanged.
	 */
	public Object transformInput(ZCFormField inputField, Object input) throws Exception {
		Integer inputCompType = inputField.getComponentType().getIntValue();
		ZCApplication app = inputField.getForm().getApplicationMeta();
		switch(inputCompType) {
			case 10: 
			case 22:if(input instanceof java.sql.Date) {
						input = DateTimeUtil.getDateString((java.sql.Date) input, app.getDateFormat());
					}
					else if(input instanceof java.sql.Timestamp) {
						input = DateTimeUtil.getDateString((java.sql.Timestamp) input, app.getDateFormat());
					}
					break;
			case 12: ZCFormField refFormField = inputField.getRefFormField();
					 if(input instanceof String && refFormField.getColumnDataType().equals("BIGINT")) {
						 return (Long.parseLong((String) input));
					 }
					 break;
	}
	return input;
}
	
}
