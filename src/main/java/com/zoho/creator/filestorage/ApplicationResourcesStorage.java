/*
 * Extends ResourcesStorage with setters for the cloud function language and for the application
 * resource component taken from a ZDSContext.
 */
package com.zoho.creator.filestorage;

import com.zoho.creator.deluge.dszip.bean.ZDSContext;

public interface ApplicationResourcesStorage extends ResourcesStorage {

	public void setCloudFunctionLanguage(String language);

	public void setApplicationResouceComponent(ZDSContext.ApplicationResourceComponent applicationResourceComponent);
}
