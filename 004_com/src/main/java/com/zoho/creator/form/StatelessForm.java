/*
 * Stateless form wrapper whose load and button-workflow hooks have empty bodies.
 */
package com.zoho.creator.form;

import com.zoho.creator.metaobject.instance.ZCForm;

public class StatelessForm extends CreatorForm implements StatelessFormAction {

	public StatelessForm(ZCForm form) {
		super(form);
	}

	@Override
	public void executeOnLoad() {
		
	}
	
	@Override
	public void executeButtonWorkflow() {
		
	}

}
