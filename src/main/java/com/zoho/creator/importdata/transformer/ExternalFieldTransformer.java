/*
 * Stores an external-field cell, first checking it against the external service when the import
 * asks for API validation; otherwise the cell text is stored directly.
 */
package com.zoho.creator.importdata.transformer;

import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.metaobject.instance.ZCFormField;

class ExternalFieldTransformer extends SelectTransformer{
	
	ExternalFieldTransformer(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception {
		super(formField, importTransformer);
	}

	@Override
	protected void transformCell() throws Exception {
		boolean setValue = Boolean.FALSE;
		// Reading this setting throws ImportDataMetaMissingException when the import JSON lacks
		// it.
		boolean validateExternalField = getImportProperties().validateExternalFieldByAPI();
		if(validateExternalField) {
			ZCFormField externalField = getExternalField();
			Form_External_Field form_External_Field = externalField.getFormExternalFieldEntity();				
			// The lookup uses the resolved field's label, service and module, but this field's
			// component id; the cell is stored only when the lookup returns a non-empty result,
			// otherwise nothing is written.
			boolean isValid = isValidData(externalField.getLabelName(),form_External_Field.getExternalService().intValue(),form_External_Field.getExternalModule().intValue());
			if(isValid) {
				setValue =  Boolean.TRUE;
			}
		}else {
			setValue = Boolean.TRUE;
		}
		if(setValue) {
			setValue(getRowData());
		}
	}
	
	protected boolean isValidData(String labelName,int service,int module)throws Exception{
		return !ApiUtil.getValuesFromCRM(
				getRowData(), 
				labelName, 
				service, 
				module, 
				getField().getFormComponentId(), 
				getField()).isEmpty();
	}
	
	/**
	 * A link field points to another field of the same form by component id; any other field type
	 * is used as it is.
	 */
	private ZCFormField getExternalField() throws Exception {
		ZCFormField field = getField();
		
		if(field.getComponentType().equals(ZCFormField.ComponentType.EXTERNAL_LINK_FIELD)) {
			Long externalFieldID = field.getFormExternalLinkFieldEntity().getLinkFormComponentId();
			field = getForm().getFormField(externalFieldID);
		}
		
		return field;
	}
	
	

}
