/*
 * Base class for API operations that run a fixed pipeline. process calls validate, prepare,
 * configure and execute in that order, then returns getResponse. Subclasses must supply the three
 * abstract steps and may override the two empty hooks. Every step reads the apiContext passed in
 * at construction.
 */
package com.zoho.creator.zcapi.framework.bean;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public abstract class CreatorAPI implements API {
	
	protected final ApiContext apiContext ;
	
	protected static final Logger LOGGER = Logger.getLogger(CreatorAPI.class.getName());
	
	protected CreatorAPI(ApiContext apiContext){
		this.apiContext = apiContext;
	}
	
	public final Object process() throws Exception {
		validate();
		prepare();
		configure();
		execute();
		return getResponse();
	}
	
	protected abstract void validate() throws Exception ;
	
	protected void prepare() throws Exception {}
	
	protected void configure() throws Exception {}
	
	protected abstract void execute() throws Exception ;
	
	protected abstract Object getResponse() throws Exception ;
	
	/**
	 * Checks every key before throwing, so one error names all missing or null keys, comma-joined
	 * in HashSet order.
	 */
	protected void throwExceptionIfNull(Set<Object> apiContextKeySet) throws Exception {
		Set<String> invalidApiContextKeySet = new HashSet<>();
		apiContextKeySet.forEach(key -> {
			if(this.apiContext.get(key) == null) {
				invalidApiContextKeySet.add(key.toString());
			}
		});
		if(!invalidApiContextKeySet.isEmpty()) {
			throw new Exception("The following key(s) are missing in the apiContext or their value is null : "+StringUtils.join(invalidApiContextKeySet, ","));
		}
	}
	
	protected JSONObject getSuccessResponse(){
		JSONObject response = new JSONObject();
		response.put("code", 3000);
		return response;
	}
	
	/**
	 * Returns true only for a stored Boolean true; a missing key or a value such as the string
	 * "true" gives false.
	 */
	protected boolean optBoolean(Object key){
		Object value = this.apiContext.get(key);
		return value instanceof Boolean && (boolean) value;
	}
}
