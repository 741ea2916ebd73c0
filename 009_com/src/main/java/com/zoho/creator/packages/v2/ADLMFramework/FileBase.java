package com.zoho.creator.packages.v2.ADLMFramework;

import org.json.JSONObject;

/**
 * <h3>FileBase</h3>
 * <p>
 * The <code>FileBase</code> interface represents the component that holds the File information.
 * The abstract methods <code>getFile()</code> and <code>updateFile()</code> have to be implemented by the inheriting component classes.
 *
 */
public interface FileBase
{	
	/**
	 * <p>
	 * The <code>getFile()</code> method fetches the file information of the corresponding component.
	 * </p>
	 * 
	 * @return JSONObject file information
	 * @throws Exception if an error occurs while fetching file or performing any other activities.
	 */
	JSONObject getFile() throws Exception;
	
	/**
	 * <p>
	 * The <code>updateFile()</code> method takes in a JSON which has the file information.
	 * </p>
	 * 
	 * @throws Exception if an error occurs while updating a file or performing any other activities.
	 */
	void updateFile(JSONObject jsonObj) throws Exception;


}
