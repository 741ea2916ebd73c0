/*
 * Form-scoped storage for bulk-read output. The factory binds an application id and form id, and
 * files are then written by name or looked up as a download URL.
 */
package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.FormBulkReadStorageImpl;

import java.io.OutputStream;

public interface FormBulkReadStorage extends FormStorage
{
	public static FormBulkReadStorage getInstance(Long appId, Long formId)
	{
		return new FormBulkReadStorageImpl(appId, formId);
	}
	
	public OutputStream storeFile(String fileName) throws Exception;
	public String getDownloadUrl(String fileName) throws Exception;
}
