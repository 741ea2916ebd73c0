/*
 * Describes a barcode field with its user expression, the database data type of that expression
 * and the deluge name of its barcode type. The last two are resolved through FieldEnums lookups
 * from ids held in the bean. Mandatory, description, admin-only, width and PII are all reported as
 * unsupported.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class BarcodeFieldJSONResponse extends FieldJSONResponse {

	BarcodeFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) {
		BarCodeComponentBean barcodeComponentBean = (BarCodeComponentBean) getFormCompBean();
		json.put("barcode_expression", barcodeComponentBean.getUserExpression());
		// The data type id from the bean is mapped through DB_Data_Types to its database type
		// text, which is lower-cased before output.
		json.put("barcode_expression_data_type", FieldEnums.DB_Data_Types
				.getProperty(barcodeComponentBean.getFieldDataType()).getDbDataType().toLowerCase());
		// The barcode type id is mapped through Barcode_Types to the name used in deluge scripts.
		json.put("barcode_type",
				FieldEnums.Barcode_Types.getProperty(barcodeComponentBean.getType()).getDelugeName());
	}
	
	@Override
	protected boolean isMandatoryPropertySupported() {
		return false;
	}
	
	@Override
	protected boolean isDescriptionPropertySupported() {
		return false;
	}
	
	@Override
	protected boolean isAdminOnlyPropertySupported() {
		return false;
	}
	
	@Override
	protected boolean isWidthPropertySupported() {
		return false;
	}
	
	@Override
	protected boolean isPIIPropertySupported() {
		return false;
	}
}
