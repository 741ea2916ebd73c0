/*
 * Versioned storage for one portal page's content, keyed by content type under "/pcrv/<pageRefId>"
 * within the portal prefix. The parent is built with PAGE_CONTENT, so its prefix takes the plain
 * "/psrv" branch. Deleting a content type trashes each of its versions in turn.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.CreatorFileStorage;
import com.zoho.creator.filestorage.PortalPageContentVerStorage;
import com.zoho.creator.filestorage.PortalVerStorage;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PortalPageContentVerStorageImpl extends PortalVerStorageImpl implements PortalPageContentVerStorage{

	private final String pageRefId;
	
	public PortalPageContentVerStorageImpl(String applicationRefId, String pageRefId) {
		super(applicationRefId, PortalVerStorage.StorageType.PAGE_CONTENT);
		this.pageRefId = pageRefId;
	}
	
	@Override
	protected String getPrefix() {
		return super.getPrefix() + "/pcrv/"+pageRefId;
	}
	

	@Override
	public OutputStream storeContent(String contentType) throws FileAccessException {
		return super.createObjectInternal(contentType, getDefaultObjectConfig());
	}

	@Override
	public InputStream getContent(String contentType) throws FileAccessException {
		return super.getObjectInternal(contentType);
	}

	@Override
	public void deleteContent(String contentType) throws FileAccessException {
		// Every listed version is trashed by its version id, so none of this content type's
		// versions remain; an empty list leaves nothing to do.
		List<CreatorFileStorage.ObjectVersionDetail> versions = super.getAllObjectVersionsInternal(contentType);
		for (CreatorFileStorage.ObjectVersionDetail version : versions) {
			super.trashObjectInternal(contentType, version.getVersionId());
		}
	}

	@Override
	public void deleteAllFilesInPortalPageContent() throws FileAccessException {
		super.deleteAllObjectsInternal();
	}

}
