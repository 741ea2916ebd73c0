/*
 * Stores images under the media prefix, so getPrefix gives "media/images", and adds REST download
 * links to create, get and trash. Image names pass through unchanged, and the default config is
 * the one MediaStorageImpl returns.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.ImageStorage;

import java.io.InputStream;
import java.io.OutputStream;

public class ImageStorageImpl extends MediaStorageImpl implements ImageStorage {
	
	private static final String IMAGE_PREFIX = "images";
	
	@Override
	protected String getPrefix() {
		return super.getPrefix()+"/"+IMAGE_PREFIX;
	}
	
	@Override
	public OutputStream storeImage(String imageName) throws FileAccessException {
		return super.createObjectInternal(imageName);
	}

	@Override
	public InputStream getImage(String imageName) throws FileAccessException {
		return super.getObjectInternal(imageName);
	}

	@Override
	public void deleteImage(String imageName) throws FileAccessException {
		super.trashObjectInternal(imageName);
	}

	@Override
	public String getRESTApiDownloadLink(String imageName) throws FileAccessException {
		return super.getRESTApiDownloadUrl(imageName);
	}

	@Override
	public String getSignedPublicRESTApiDownloadURL(int expiryInSeconds, String imageName) throws FileAccessException {
		// The interface puts the expiry first and the inherited helper puts the name first, so the
		// arguments are swapped here.
		return super.getSignedPublicRESTApiDownloadURL(imageName, expiryInSeconds);
	}

}
