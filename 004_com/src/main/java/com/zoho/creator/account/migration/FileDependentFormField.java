/*
 * Holds one file-bearing form field, read from a Form_Component row, and collects the stored file
 * names that its record values point to. addFiles takes one raw value at a time. Image values are
 * parsed as HTML, while file upload, video, audio and signature values are used as they are. Each
 * name gets a leading "/". Names accumulate in a list that getFileNames hands out directly, so
 * callers see later additions.
 */
package com.zoho.creator.account.migration;

import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

class FileDependentFormField
{
	private Long fcId;
	private Long appId;
	private ZCDBFormField.ComponentType type;
	private String fcLinkName;
	private List<String> fileNames = new ArrayList<String>();
	private String name;
	private static final Logger LOGGER = Logger.getLogger(FileDependentFormField.class.getName());
	/**
	 * COMPONENT_TYPE is cast to int, so the row must hold a non-null Integer there or the cast or
	 * unboxing throws.
	 */
	private FileDependentFormField(Long appId,Row formComponentRow)
	{
		this.fcId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		this.type = ZCDBFormField.ComponentType.fromValue((int)formComponentRow.get("COMPONENT_TYPE"));
		this.fcLinkName = (String) formComponentRow.get("LABEL_NAME");
		this.appId = appId;
	}
	
	public static FileDependentFormField getInstance(Long appId,Row formComponentRow)
	{
		return new FileDependentFormField(appId,formComponentRow);
	}
	
	public void addFiles(String fileName)
	{
		if(this.type.equals(ZCDBFormField.ComponentType.IMAGE))
		{
			this.fileNames.addAll(getListOfImageFiles(fileName));
		}
		else
		{
			this.fileNames.add(getActualFileName(fileName));
		}
	}
	
	/**
	 * Only the first img element is read; with none, a severe log is written and an empty list is
	 * returned. A non-empty lowqual adds two names, from lowqual and then src, otherwise only src
	 * is used. Each name is the last "/"-separated segment, so a src of "a/b/x.png" gives
	 * "/x.png".
	 */
	private List<String> getListOfImageFiles(String fieldValue)
	{
		List<String> names = new ArrayList<String>();
		Document doc = Jsoup.parse(fieldValue);
		Element link = doc.select("img").first();
		if(link == null)
		{
			String message = "FILES MIGRATION - APP" + appId + " -----NULL IN IMAGE FIELD-----" + link;
			LOGGER.log(Level.SEVERE, message);
		}
		else
		{
			String linkHref = link.attr("lowqual");
			if(!StringUtils.isEmpty(linkHref))
			{
				String[] hashSplit = linkHref.split("/");
				String fileName = "/" + hashSplit[hashSplit.length - 1];
				names.add(fileName);
				linkHref = link.attr("src");
				hashSplit = linkHref.split("/");
				fileName = "/" + hashSplit[hashSplit.length - 1];
				names.add(fileName);
			}
			else
			{
				linkHref = link.attr("src");
				String[] hashSplit = linkHref.split("/");
				String fileName = "/" + hashSplit[hashSplit.length - 1];
				names.add(fileName);
			}
		}
		return names;
	}
	
	public Long getFCId()
	{
		return this.fcId;
	}
	
	public String getFCLinkName()
	{
		return this.fcLinkName;
	}
	
	/**
	 * Types other than the four listed, including IMAGE, which addFiles routes elsewhere, give "",
	 * and the size calculation skips such names.
	 */
	private String getActualFileName(String fieldValue)
	{
		String fileName = "";
		switch(this.type)
		{
		case FILE_UPLOAD:
		case VIDEO:
		case AUDIO:
		case SIGNATURE:
			fileName = "/" + fieldValue;
			break;
		}
		return fileName;
	}

	public List<String> getFileNames()
	{
		return fileNames;
	}
}
