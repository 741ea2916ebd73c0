/*
 * Implements the folder client so that both of its folder-deletion calls always throw an Exception
 * instead of returning a result.
 */
package com.zoho.creator.filesystem;

import com.zoho.creator.file.FolderClient;

public class FolderClientImpl implements FolderClient {

	@Override
	public boolean deleteDFolderPermanently(String zid,String folderPath) throws Exception {
		throw new Exception("Not yet implemented !!");
	}

	@Override
	public boolean deleteDFolderWithoutRetention(String zid,String folderPath) throws Exception {
		throw new Exception("Not yet implemented !!");
	}

}
