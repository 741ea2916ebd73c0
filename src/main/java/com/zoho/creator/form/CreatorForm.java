/*
 * Wraps a ZCForm and chooses the concrete form class for it. getInstance returns a StatelessForm,
 * a PaymentForm or a StatefulForm depending on the form's flags.
 */
package com.zoho.creator.form;

import com.zoho.creator.metaobject.instance.ZCForm;

public class CreatorForm {
	
	private ZCForm form;
	
	public CreatorForm(ZCForm form) {
		this.form = form;
	}
	
	public ZCForm getForm() {
		return form;
	}
	
	public Long getFormId() {
		return form.getFormId();
	}
	
	/**
	 * Stateless is tested first, so a form flagged both stateless and payment gets a
	 * StatelessForm.
	 */
	public static CreatorForm getInstance(ZCForm form) {
		if (form.isStatelessForm()) {
			return new StatelessForm(form);
		} else if (form.isPaymentForm()) {
			return new PaymentForm(form);
		} else {
			return new StatefulForm(form);
		}
	}
}
