/*
 * Adds a button-workflow hook to the shared load hook for forms that keep no record.
 */
package com.zoho.creator.form;

public interface StatelessFormAction extends FormAction {
	public void executeButtonWorkflow();
}
