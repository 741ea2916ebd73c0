/*
 * Collects the storage paths of the files referred to by the record values of one file-storing
 * form field, built from its component row. getInstance creates the object, addFiles is called
 * once per non-empty value, and getFileNames returns the live list, which grows across calls and
 * keeps duplicates.
 */
package com.zoho.creator.account.migration;

import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

class FileDependentFormField   {
	
	private Long fcId;
	private Long appId;
	private ZCDBFormField.ComponentType type;
	private String fcLinkName;
	private List<String> fileNames = new ArrayList<>();
	private String name;
	private static final Logger LOGGER = Logger.getLogger(FileDependentFormField.class.getName());

	private FileDependentFormField(Long appId, Row formComponentRow)  {
		this.fcId = (Long)formComponentRow.get("FORM_COMPONENT_ID");
		// The stored integer becomes a component type, and both addFiles and getActualFileName
		// branch on it.
		this.type = ZCDBFormField.ComponentType.fromValue((int)formComponentRow.get("COMPONENT_TYPE"));
		this.fcLinkName = (String)formComponentRow.get("LABEL_NAME");
		this.appId = appId ;
	}
	
	public static FileDependentFormField getInstance(Long appId, Row formComponentRow) {
		return new FileDependentFormField(appId, formComponentRow);
	}

	public void addFiles(String fileName) {
		if(this.type.equals(ZCDBFormField.ComponentType.IMAGE)) {
			fileNames.addAll(getListOfImageFiles(fileName));
		}
		else {
			fileNames.add(getActualFileName(fileName));
		}
	}
	
	private List<String> getListOfImageFiles(String fieldValue){
		List<String> names = new ArrayList<String>();
		String linkHref;
		String fileName;
		Document doc = Jsoup.parse(fieldValue);
				
		// Only the first img element is read. When there is none, an empty list is logged and
		// returned, so addFiles adds nothing.
		Element link = doc.select("img").first();
		if(link==null) {
			String message = "FILES MIGRATION - APP"+appId+" -----NULL IN IMAGE FIELD-----"+link;
			LOGGER.log( Level.SEVERE,message);
			return names;
		}

		//Image with a low quality copy
		linkHref = link.attr( "lowqual" );
		// A non-empty lowqual attribute yields two paths, low quality first. For example, lowqual
		// "a/b/x.jpg" and src "a/b/y.jpg" add "/x.jpg" and then "/y.jpg".
		if(!StringUtils.isEmpty(linkHref)) {
			String[] hashSplit = linkHref.split("/");
			fileName = "/"+hashSplit[hashSplit.length-1];
			names.add(fileName);
					
			linkHref = link.attr( "src" );
			hashSplit = linkHref.split("/");
			fileName = "/"+hashSplit[hashSplit.length-1];
			names.add(fileName);
			
		}
		//normal image field 
		else {
			linkHref = link.attr( "src" );
			// Only the text after the last slash is kept. A value without a slash is kept whole,
			// and an empty src gives "/".
			String[] hashSplit = linkHref.split("/");
			fileName = "/"+hashSplit[hashSplit.length-1];
			names.add(fileName);
			
		}
		return names;
	}
	
	public Long getFCId() {
		return fcId;
	}
	
	public String getFCLinkName() {
		return fcLinkName;
	}

	private String getActualFileName(String fieldValue) {
		String fileName = "";
		switch(type) {
			case FILE_UPLOAD :
			case   VIDEO		:
			case   AUDIO		:
			// For these types the value is the file name itself, so only a leading slash is added.
			// Any other type yields "", which fetchAppFilesSize skips.
			case   SIGNATURE	:	fileName = "/"+fieldValue;
				break;
			default:
				break;
		}
		return fileName;
	}

	public List<String> getFileNames(){
		return fileNames;
	}
}
