/*
 * Resource storage for a page, identified by a link name set through a setter.
 */
package com.zoho.creator.filestorage;

public interface PageResourceStorage extends ApplicationResourcesStorage
{
	public void setPageLinkName(String pageLinkName);
}
