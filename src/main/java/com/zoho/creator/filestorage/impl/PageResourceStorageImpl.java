/*
 * Places page resources under "/Pages/<pageLinkName>" within the application resources prefix.
 * setPageLinkName must be called before the prefix is used.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.PageResourceStorage;

public class PageResourceStorageImpl extends ApplicationResourcesStorageImpl implements PageResourceStorage {

	String pageLinkName;

	@Override
	protected String getPrefix() {
		return super.getPrefix() + "/Pages/" + pageLinkName;
	}

	public static PageResourceStorage getInstance() {
		return new PageResourceStorageImpl();
	}

	@Override
	public void setPageLinkName(String pageLinkName) {
		this.pageLinkName = pageLinkName;

	}

}
