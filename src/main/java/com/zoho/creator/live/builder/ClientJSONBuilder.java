/*
 * A JSONBuilder whose per-item build uses each processor's client-JSON builder instead of its
 * plain JSON builder.
 */
package com.zoho.creator.live.builder;

import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.processor.CreatorProcessor;

import org.json.JSONObject;

public abstract class ClientJSONBuilder extends JSONBuilder{
	public ClientJSONBuilder(RendererDao dao) {
		super(dao);
	}
	
	/**
	 * Binds a new client builder to the processor's data object and returns its JSON.
	 */
	public JSONObject buildUnit(CreatorProcessor<?> processor) throws Exception {
		return processor.getResourceBuilder().getClientJSONBuilder(processor.getDataObject()).getJSON();
	}
}
