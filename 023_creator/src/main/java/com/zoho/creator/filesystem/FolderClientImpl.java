/*
 * Implements FolderClient with both folder-deletion methods throwing an Exception on every call,
 * so no folder is removed through this class.
 */
package com.zoho.creator.filesystem;

import com.zoho.creator.file.FolderClient;

public class FolderClientImpl implements FolderClient
{

	@Override
	public boolean deleteDFolderPermanently(String zgid, String folderPath) throws Exception
	{
		throw new Exception("Not yet implemented !!");
	}

	@Override
	public boolean deleteDFolderWithoutRetention(String zgid, String folderPath) throws Exception
	{
		throw new Exception("Not yet implemented !!");
	}

}
