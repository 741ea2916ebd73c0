/*
 * Declares the load-time hook shared by the stateful and stateless action interfaces.
 */
package com.zoho.creator.form;

public interface FormAction {
	public void executeOnLoad();
}
