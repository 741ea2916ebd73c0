/*
 * Supplies no page data: getDataMap always returns null.
 */
package com.zoho.creator.live.dao;

public class FormPageDao implements RendererDao {

	@Override
	public DataMap getDataMap() throws Exception {
		return null;
	}
}
