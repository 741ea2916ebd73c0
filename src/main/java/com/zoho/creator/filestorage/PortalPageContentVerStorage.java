/*
 * Page-level portal storage. The factory binds an application reference id and a page reference
 * id. Named content files can then be written, read, deleted one at a time, or cleared all
 * together for the page.
 */
package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.PortalPageContentVerStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public interface PortalPageContentVerStorage extends PortalVerStorage
{
	public static PortalPageContentVerStorage newInstance(String applicationRefId, String pagRefId)
	{
		return new PortalPageContentVerStorageImpl(applicationRefId, pagRefId);
	}

	public OutputStream storeContent(String fileName) throws FileAccessException;

	public InputStream getContent(String fileName) throws FileAccessException;

	public void deleteContent(String fileName) throws FileAccessException;
	
	/**
	 * Clears only this page's content, unlike the inherited deleteAllFilesInPortal, which this
	 * interface also exposes.
	 */
	public void deleteAllFilesInPortalPageContent() throws FileAccessException;
}
