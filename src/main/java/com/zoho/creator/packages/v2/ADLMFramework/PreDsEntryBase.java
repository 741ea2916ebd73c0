package com.zoho.creator.packages.v2.ADLMFramework;

import org.json.JSONObject;

/**
 * <h3>PreDsEntryBase Interface</h3>
 * <p>
 * The <code>PreDsEntryBase</code> interface represents the component that holds the pre-datastore entry information.
 * The abstract methods <code>getEntry()</code> and <code>makeEntry()</code> have to be implemented by the inheriting component classes.
 */
public interface PreDsEntryBase
{
	/**
	 * <p>
	 * The <code>getEntry()</code> method fetches the pre-datastore entry corresponding to a component.
	 * </p>
	 * 
	 * @return JSONObject entry
	 */
	JSONObject getEntry();
	
	/**
	 * <p>
	 * The <code>makeEntry()</code> method makes the pre-datastore entry of a component.
	 * </p>
	 * 
	 * @throws Exception if an error occurs while making the entry or performing any other activities.
	 */
	void makeEntry(JSONObject jsonObj) throws Exception;
	

}
