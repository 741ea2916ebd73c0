/*
 * Copies an integration field's raw cell text into the record. When the import properties ask for
 * API validation of external fields, it first checks the text against the field's service and
 * module type, and if that check fails, nothing is stored for the field.
 */
package com.zoho.creator.importdata.transformer;

import com.zoho.creator.entitymodel.appcreator.Form_Integ_Field;
import com.zoho.creator.metaobject.instance.ZCFormField;

class IntegFieldTransformer extends ExternalFieldTransformer {

	IntegFieldTransformer(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception {
		super(formField, importTransformer);
	}
	
	@Override
	protected void transformCell() throws Exception {
		boolean setValue = Boolean.FALSE;
		boolean validateExternalFieldByAPI = getImportProperties().validateExternalFieldByAPI();
		
		if(validateExternalFieldByAPI) {
			Form_Integ_Field integField = getField().getFormIntegFieldEntity();
			boolean isValid = isValidData(getField().getLabelName(), integField.getServiceType(), integField.getModuleType());
			if (isValid) {
				setValue = Boolean.TRUE;
			}
		} else {
			setValue = Boolean.TRUE;
		}
		if(setValue) {
			setValue(getRowData());
		}
	}
}
