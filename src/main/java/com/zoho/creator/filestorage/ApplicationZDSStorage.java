/*
 * Extends ZDSStorage with a single setter for an application name.
 */
package com.zoho.creator.filestorage;

public interface ApplicationZDSStorage extends ZDSStorage {

	public void setAppName(String appName);
}
