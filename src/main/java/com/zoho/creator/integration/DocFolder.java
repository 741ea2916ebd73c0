/*
 * Holds a parent folder name and a list of sub-folder detail maps; the list is created only when
 * the first sub-folder is added.
 */
package com.zoho.creator.integration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocFolder {

	private String parentFolder ="";
	/**
	 * Stays null until addSubFolder runs, so getSubFolders can return null.
	 */
	private List<Map<String,String>> folderList = null;

	public String getParentFolder() {
		return parentFolder;
	}

	public void setParentFolder(String parentFolder) {
		this.parentFolder = parentFolder;
	}
	
	public boolean hasSubFolder(){
		return (folderList != null && folderList.size()> 0);
	}
	
	public void addSubFolder(Map<String,String> folderDetails){
		if(folderList == null){
			folderList = new ArrayList<>();
		}
		folderList.add(folderDetails);
	}
	
	public List<Map<String,String>> getSubFolders(){
		// Returns the live list itself, so changes by callers show up here.
		return folderList;
	}

}
