package com.zoho.creator.packages.v2.ADLMComponent;

import com.zoho.creator.packages.v2.ADLMFramework.ADLMComponent;

import org.json.JSONObject;

/**
 * <h3>Form</h3>
 * <p>
 * The <code>Form</code> class represents the Form component in Zoho Creator
 * Application.
 *
 */
public class Form extends ADLMComponent {

	@Override
	public void getDiffContent() {

	}

	/**
	 * The data argument is never read, so null is accepted and the call has no effect.
	 */
	@Override
	public void revert(JSONObject data) throws Exception {

	}

	@Override
	public void rename() {

	}

	@Override
	public void delete() {

	}

	@Override
	public void track() {

	}

	@Override
	public void getDependency() {

	}

}
