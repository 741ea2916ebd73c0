/*
 * Adapts the form-field transformer by taking its Transformer from the field's client-action
 * transformer for the given setting; everything else comes from the superclass.
 */
package com.zoho.creator.live.transformers;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.logging.Logger;

import org.apache.commons.collections.Transformer;

public class ClientActionDataTransformer extends FormFieldDataTransformer {
	private static final Logger LOGGER = Logger.getLogger(SearchContentDataTransformer.class.getName());

	public ClientActionDataTransformer(ZCFormField zcFormField, DataTransformerSetting setting) {
		super(zcFormField, setting);
	}
	
	@Override
	protected Transformer getDataTransformer(ZCFormField formField, DataTransformerSetting setting) {
		return formField.getClientActionDataTransformer(setting);
	}
}
