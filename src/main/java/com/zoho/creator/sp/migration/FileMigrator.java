package com.zoho.creator.sp.migration;

import java.io.File;
import java.util.List;

import org.w3c.dom.Element;

/**
 * An abstract implementation for handling the add, modify and delete operations
 * To be implemented by the subclasses to handle the respective file types like conf, .yml, xml etc.
 */
public abstract class FileMigrator {
	/**
	 * Holds the full path after construction, not the relative path passed in.
	 */
	public String fileName;
	public String filePath;
	
	public FileMigrator(String fileName,String filePath) {
		String homeDir = System.getProperty("user.dir");
		String homeDirPath = new File(homeDir).getAbsolutePath();
		// Resolved against the working directory. For example, user.dir "/opt/app", filePath
		// "conf" and fileName "a.conf" give "/opt/app/conf/a.conf".
		this.filePath=homeDirPath + File.separator + filePath + File.separator + fileName;
		this.fileName = fileName;
	}

	public abstract void add(List<Element> changeList);

	public abstract void modify(List<Element> changeList);

	public abstract void delete(List<Element> changeList);

	public abstract void writeChanges() throws Exception;

}
