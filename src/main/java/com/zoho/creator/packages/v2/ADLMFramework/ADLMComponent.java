package com.zoho.creator.packages.v2.ADLMFramework;

import org.json.JSONObject;

/**
 * <h3>ADLMComponent</h3>
 * <p>
 * The <code>ADLMComponent</code> class is the abstract class which declares the basic methods that are
 * to be implemented by all the components in the package.
 *
 */
public abstract class ADLMComponent {
	
	/**
	 * <p>
	 * The <code> track()</code> method is used to track a component in the package.
	 * </p>
	 */
	public abstract void track();

	/**
	 * <p>
	 * The <code> getDependency()</code> method is used to get components related to a particular component.
	 * </p>
	 */
	public abstract void getDependency();
	
	/**
	 * <p>
	 * The <code> rename()</code> method is used to rename a particular component.
	 * </p>
	 */
	public abstract void rename();

	/**
	 * <p>
	 * The <code> delete()</code> method is used to delete a particular component.
	 * </p>
	 */
	public abstract void delete();

	/**
	 * <p>
	 * The <code> revert(data)</code> method is used to revert a particular component.
	 * </p>
	 */
	public abstract void revert(JSONObject data) throws Exception;

	/**
	 * <p>
	 * The <code> getDiffContent()</code> method is used to get the difference content of a particular component.
	 * </p>
	 */
	public abstract void getDiffContent();

}
