/*
 * Adapts a FormOperationAPI to the renderer: the data map is fetched from the API once and cached,
 * while every processor lookup is passed straight to the API.
 */
package com.zoho.creator.live.dao;

import com.zoho.creator.live.form.operation.FormOperationAPI;
import com.zoho.creator.live.processor.CreatorProcessor;
import com.zoho.creator.live.processor.CreatorProcessorHolder;

import java.util.List;

public class FormDao implements RendererDao,CreatorProcessorHolder {

	private FormOperationAPI operationAPI;
	
	private DataMap dataMap = null;
	
	FormDao(FormOperationAPI operationAPI){
		this.operationAPI = operationAPI;
	}
	
	/**
	 * The factory is the public way to get an instance; the constructor is package-private.
	 */
	public static FormDao getDao(FormOperationAPI operationAPI){
		return new FormDao(operationAPI);
	}
	
	@Override
	public DataMap getDataMap() throws Exception {
		// A null result from the API is not cached, so the next call asks the API again.
		if(this.dataMap == null){
			this.dataMap = operationAPI.getDataMap();
		}
		return this.dataMap;
	}

	@Override
	public CreatorProcessor<?> getProcessor(String key) {
		return this.operationAPI.getProcessor(key);
	}

	@Override
	public List<CreatorProcessor<?>> getProcessorsList(String key) {
		return this.operationAPI.getProcessorsList(key);
	}

}
