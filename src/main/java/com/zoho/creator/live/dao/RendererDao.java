package com.zoho.creator.live.dao;

/**
 * Source of the data a live renderer (form, column, field, report, page) draws from.
 */
public interface RendererDao {

	DataMap getDataMap() throws Exception;
}
