/*
 * Declares the ordering of components in forms and pages as a component that also implements
 * OrderBase. Every method, including generateOrder, updateOrder and revert, has an empty body, so
 * calling any of them changes nothing and revert ignores its data.
 */
package com.zoho.creator.packages.v2.ADLMComponent;

import com.zoho.creator.packages.v2.ADLMFramework.ADLMComponent;
import com.zoho.creator.packages.v2.ADLMFramework.OrderBase;

import org.json.JSONObject;

/**
 * <h3>FormFieldOrder</h3>
 * <p>
 * The <code>FormFieldOrder</code> class represents the ordering of components
 * in the Forms/Pages.
 *
 */
public class FormFieldOrder extends ADLMComponent implements OrderBase {

	@Override
	public void getDiffContent() {

	}

	@Override
	public void generateOrder() {

	}

	@Override
	public void revert(JSONObject data) throws Exception {

	}

	@Override
	public void updateOrder() {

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
