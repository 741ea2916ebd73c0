/*
 * Declares account-level storage for AI skill metadata, and newInstance returns an
 * AISkillStorageImpl. Metadata is written by path through a returned OutputStream and deleted by
 * path. It is read either by path or through an ObjectInfo entry taken from getAllMetaInfo.
 */
package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.AISkillStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface AISkillStorage extends AccountFileStorage{

	public static AISkillStorage newInstance() {
		return new AISkillStorageImpl();
	}
	
	public  OutputStream storeMeta(String path) throws FileAccessException; 
	
	public  InputStream getMeta(String path) throws FileAccessException;
	
	public  void deleteMeta(String path) throws FileAccessException;
	
	public  InputStream getMeta(CreatorFileStorage.ObjectInfo info) throws FileAccessException;
	
	public  List<CreatorFileStorage.ObjectInfo> getAllMetaInfo() throws FileAccessException;
}
