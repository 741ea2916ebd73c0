/*
 * A form field metadata object backed by ZCDBFormFieldImpl; the nested factory builds it only from
 * a FormMeta and a Form_Component, and its one-argument call throws.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaFactory;
import com.zoho.creator.metaobject.form.FormMeta;
import com.zoho.creator.metaobject.impl.ZCDBFormFieldImpl;

public class ZCFormField extends ZCDBFormFieldImpl{

	// Responsibility of a factory is only to serve instances
	
	public static class ZCFormFieldFactory extends MetaFactory{

		@Override
		public ZCFormField generateInstance(Object recordId) throws Exception {
			throw new RuntimeException(" Constructor not supported for ZCFormFieldFactory");
		}
		
		private ZCFormFieldFactory() {
			
		}

		@Override
		public ZCFormField generateInstance(Object formMetaObject, Object zcFormFieldObject) throws Exception{			
			// Both arguments are cast without checks, so a wrong type fails with
			// ClassCastException.
			FormMeta formMeta= (FormMeta)formMetaObject;
			Form_Component zcFormfield= (Form_Component) zcFormFieldObject;
			return new ZCFormField(formMeta,zcFormfield);
		}

	}

	/**
	 * Package-private, so code outside this package gets instances through the factory.
	 */
	ZCFormField(FormMeta formMeta, Form_Component formfield) {
		super(formMeta, formfield);
	}

}
