package com.zoho.creator.packages.v2.ADLMFramework;

import org.json.JSONObject;

/**
 * <h3>JsonBase</h3>
 * <p>
 * The <code>JsonBase</code> interface represents components that are responsible for holding JSON formatted values.
 * The abstract methods <code>getJson()</code> and <code>updateJson()</code> are declared which have to be implemented by the inheriting component classes.
 * </p>
 * 
 */
public interface JsonBase
{	
	/**
	 * <p>
	 * The <code>getJson()</code> method fetches the corresponding component details in JSON form.
	 * </p>
	 */
	void getJson();
	
	/**
	 * <p>
	 * The <code>updateJson()</code> method takes in a JSON which has the information of the component that is to be set.
	 * </p>
	 */
	void updateJson(JSONObject dataJson);
	
}
