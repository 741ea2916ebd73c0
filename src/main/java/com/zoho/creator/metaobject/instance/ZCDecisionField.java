/*
 * Wraps a check-box entity as a decision field whose initial value is 1 or 0, taken from the
 * entity's checked flag. getInitialValues logs a severe message on every call and then delegates
 * to ZohoCreatorUtil.getInitialValueArr with this field.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Check_Box;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.List;
import java.util.logging.Logger;

public class ZCDecisionField extends ZCFormField {
	/**
	 * Used only by getInitialValues.
	 */
	private static final Logger LOGGER = Logger.getLogger(ZCDecisionField.class.getName());
	
	private final Form_Check_Box formCheckBox;
	
	private ZCDecisionField(FormMeta formMeta, Form_Component formComponent, Form_Check_Box formCheckBox) {
		super(formMeta, formComponent);
		this.formCheckBox = formCheckBox;
	}

	/**
	 * The component record comes from the check-box entity itself, so callers pass only that
	 * entity.
	 */
	public static ZCFormField getInstance(FormMeta formMeta, Form_Check_Box formCheckBox) {
		Form_Component formComponent = formCheckBox.getFormComponentIdBean(); //No I18N
		return new ZCDecisionField(formMeta, formComponent, formCheckBox);
	}
	
	@Override
	public Form_Check_Box getFormCheckBoxEntity() {
		return formCheckBox;
	}
	
	/**
	 * DECISION_BOX initial value is 1 when checked, 0 otherwise.
	 */
	@Override
	public Object getInitialValue() {
		return formCheckBox.getIsChecked() ? 1 : 0;
	}
	
	@Override
	public List<String> getInitialValues() {
		LOGGER.severe("getInitialValues() called for a Decision field. This should not have been called. Returning null."); //No I18N
		// The returned list comes from the shared utility, not from this class's getInitialValue.
		return ZohoCreatorUtil.getInitialValueArr(this);
	}
}
