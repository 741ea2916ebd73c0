/*
 * External form field for Deluge execution that reports true for isExternalComponent. It has no
 * relation table: the lookup logs at SEVERE level and returns null. It also holds a helper that
 * reads the field's external service code.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCDExternalField extends ZCDelugeField{

	private ZCDExternalField(ZCFormField field) {
		super(field);
	}

	public static ZCDExternalField create(ZCFormField field) {
		return new ZCDExternalField(field);
	}
	
	@Override
	public boolean isExternalComponent() {
		return true;
	}

	private static final Logger LOGGER = Logger.getLogger(ZCDExternalField.class.getName());
	@Override
	public String getRelTableName() {
		LOGGER.log(Level.SEVERE, "ZCDExternalField getRelTableName: {0}",getLabelName());
		return null;
	}

	/**
	 * Reads the external service from the field's external-field entity and unboxes it to int.
	 */
	private int getExternalService() {
		Form_External_Field externalFieldEntity=field.getFormExternalFieldEntity();
		return externalFieldEntity.getExternalService().intValue();
	}
	
}
