/*
 * Wraps a ZCForm and chooses which form subclass will handle it.
 */
package com.zoho.creator.form;

import com.zoho.creator.metaobject.instance.ZCForm;

public class CreatorForm {
	private ZCForm form;

	public CreatorForm(ZCForm form) {
		this.form = form;
	}

	public ZCForm getForm() {
		return this.form;
	}

	public Long getFormId() {
		return form.getFormId();
	}

	/**
	 * Stateless is checked before payment, so a form flagged as both becomes a StatelessForm, and
	 * any other form is stateful.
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
