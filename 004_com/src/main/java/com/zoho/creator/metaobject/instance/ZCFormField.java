/*
 * Wraps one form field built from a form's metadata and one form component. The nested factory
 * builds it only from that pair of arguments, and its one-argument call throws.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaFactory;
import com.zoho.creator.metaobject.form.FormMeta;
import com.zoho.creator.metaobject.impl.ZCDBFormFieldImpl;

public class ZCFormField extends ZCDBFormFieldImpl {

	/**
	 * Private, so instances come only through the nested factory.
	 */
	private ZCFormField(FormMeta formMeta, Form_Component formComponent) {
		super(formMeta, formComponent);
	}

	public static class ZCFormFieldFactory extends MetaFactory {
		private ZCFormFieldFactory() {}
		@Override
		public ZCFormField generateInstance(Object object) throws Exception {
			throw new RuntimeException(" Constructor not supported for ZCFormFieldFactory");
		}
		@Override
		public ZCFormField generateInstance(Object formMeta, Object formComponent) throws Exception {
			return new ZCFormField((FormMeta)formMeta, (Form_Component)formComponent);
		}
	}

}
