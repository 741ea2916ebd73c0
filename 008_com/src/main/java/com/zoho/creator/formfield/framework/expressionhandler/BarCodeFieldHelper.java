/*
 * Applies barcode-specific checks on top of the general expression-field helper. Each override
 * first runs the parent's check and returns the parent's error map at once if it is non-empty,
 * then adds barcode rules. validateFieldUsed limits which mapped fields may feed the barcode, with
 * a wider set for QR and Code 128 types. validateFormattedDBMessage caps the stored expression by
 * the barcode type's maximum length, and processAndSanitizeValue fills the expression and drops
 * results the encoder rejects. Errors are maps keyed by "error_case"; null or an empty map means
 * the input passed.
 */
package com.zoho.creator.formfield.framework.expressionhandler;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.text.StrSubstitutor;

public class BarCodeFieldHelper extends ExpressionFieldHelper {

	@Override
	public HashMap<String, String> validateFieldUsed(FormComponentBean mainFieldBean, DelugeFormComponentBean mappedFormCompBean) {
		// The parent returns null for a non-null mapped bean and an "invalid_field" map otherwise,
		// so the getComponentType call below only runs on a non-null mapped bean.
		HashMap<String, String> errorMap = super.validateFieldUsed(mainFieldBean, mappedFormCompBean);
		if(errorMap != null && !errorMap.isEmpty()) {
			return errorMap;
		}
		int mappedComponentType = mappedFormCompBean.getComponentType();
		BarCodeComponentBean barcodeBean = (BarCodeComponentBean) mainFieldBean;
		boolean isSupportedMappedField = false;
		// QR and Code 128 accept the long list of component types below. Every other barcode type
		// accepts only component type 1, and only when getZiaType() is null.
		if(FieldEnums.Barcode_Types.QR_CODE.getType() == barcodeBean.getType().intValue() || FieldEnums.Barcode_Types.CODE_128.getType() == barcodeBean.getType().intValue()) {
			// A mapped field with a non-null getZiaType() is rejected even if its component type
			// is in the list below.
			if (mappedFormCompBean.getZiaType() != null) {
				isSupportedMappedField = false;
			}
			else if(mappedComponentType == 1 || mappedComponentType == 4 || mappedComponentType == 8 || mappedComponentType == 5
				|| mappedComponentType == 7 || mappedComponentType == 6 || mappedComponentType == 10 || mappedComponentType == 11
				|| mappedComponentType == 22 || mappedComponentType == 3 || mappedComponentType == 9 || mappedComponentType == 31
				|| mappedComponentType == 33 || mappedComponentType == 34 || mappedComponentType == 29 || mappedComponentType == 36
				|| mappedComponentType == 18 || mappedComponentType == 137 || mappedComponentType == 138 || mappedComponentType == 20
				|| mappedComponentType == 21) {
				isSupportedMappedField = true;
			}
			else if(mappedComponentType == 12 || mappedComponentType == 13) {
				// related form fields are supported unless they are subforms, external or integration components
				RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean) mappedFormCompBean;
				if(!relFormCompBean.isSubForm() && !relFormCompBean.isExternalLookup() && !relFormCompBean.isIntegrationComponent()) {
					isSupportedMappedField = true;
				}
			}
		} else {
			if(mappedComponentType == 1 && mappedFormCompBean.getZiaType() == null) {
				isSupportedMappedField = true;
			}
		}
		// For example, a Code 128 barcode mapped to a type 12 field that is a subform leaves the
		// flag false and gets not_supported_field.
		if(!isSupportedMappedField) {
			errorMap = new HashMap<String, String>();
			errorMap.put("error_case", "not_supported_field");
		}
		// On success this is the parent's result, which is null or empty, never a map built here.
		return errorMap;
	}
	
	@Override
	public HashMap<String, String> validateFormattedDBMessage(FormComponentBean mainFieldBean, String dbFormattedMessage) {
		HashMap<String, String> parentErrorMap = super.validateFormattedDBMessage(mainFieldBean, dbFormattedMessage);
		if(parentErrorMap != null && !parentErrorMap.isEmpty()) {
			return parentErrorMap;
		}
		BarCodeComponentBean barcodeBean = (BarCodeComponentBean) mainFieldBean;
		// The pattern passes when the barcode is QR or Code 128, or, for any type, when the
		// message is exactly "${1}". Anything else gets not_supported_pattern.
		if(FieldEnums.Barcode_Types.QR_CODE.getType() == barcodeBean.getType().intValue() || FieldEnums.Barcode_Types.CODE_128.getType() == barcodeBean.getType().intValue() || "${1}".equals(dbFormattedMessage)) {
			// The limit depends on both the barcode type and the field's data type. It is measured
			// on the stored message with its ${...} placeholders still in place, not on the
			// substituted value.
			int allowedSize =  FieldEnums.Barcode_Types.getProperty(barcodeBean.getType().intValue()).getMaxLength(barcodeBean.getFieldDataType());
			if(dbFormattedMessage.length() > allowedSize) {
				HashMap<String, String> errorMap = new HashMap<String, String>();
				errorMap.put("error_case", "allowed_size_exceeds");
				errorMap.put("allowed_size", String.valueOf(allowedSize));
				return errorMap;
			}
		} else {
			HashMap<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("error_case", "not_supported_pattern");
			return errorMap;
		}
		// A null return means the message passed every check.
		return null;
	}
	
	@Override
	public String processAndSanitizeValue(String message, HashMap<String, Object> valMap, ZCFormField fieldMeta) {
		// Any null or blank (whitespace-only) value makes the whole result null, so no partly
		// filled barcode value is produced. An empty map skips both this loop and the
		// substitution, and the message is used as written.
		for(Map.Entry<String, Object> entry : valMap.entrySet()) {
			if(entry.getValue() == null || entry.getValue().toString().isBlank()) {
				return null;
			}
		}
		String calculatedValue = valMap.isEmpty() ? message : new StrSubstitutor(valMap).replace(message);
		// The filled value must pass the same length and encoder checks used when an image is
		// rendered; a failing value becomes null.
		if(!BarCodeFieldUtil.isValidBarcodeValue((ZCBarcodeField) fieldMeta, calculatedValue)) {
			return null;
		}
		return calculatedValue;
	}
}
