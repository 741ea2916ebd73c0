/*
 * Validates and computes a barcode field whose content comes from an expression over other form
 * fields. Each validation override first runs the ExpressionFieldHelper check and returns any
 * non-empty error map from it unchanged. Only then do the barcode checks run: which mapped field
 * kinds may feed the barcode, and whether the stored message fits the type's length limit. At
 * runtime processAndSanitizeValue fills the field values into the message and keeps the result
 * only if BarCodeFieldUtil accepts it.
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.text.StrSubstitutor;

public class BarCodeFieldHelper extends ExpressionFieldHelper{
	private static Logger logger = Logger.getLogger(BarCodeFieldHelper.class.getName());
	@Override
	public HashMap<String, String> validateFieldUsed(FormComponentBean mainFieldBean,DelugeFormComponentBean mappedFormCompBean) {
		// Base errors win, so the barcode rules below only see fields that already passed the
		// generic checks.
		HashMap<String, String> errorMap = super.validateFieldUsed(mainFieldBean, mappedFormCompBean);
		if(errorMap != null && !errorMap.isEmpty()) {
			return errorMap;
		}
		int mappedComponentType = mappedFormCompBean.getComponentType();
		// The cast assumes the main field is a barcode bean; any other bean fails here with
		// ClassCastException.
		BarCodeComponentBean barcodeBean = (BarCodeComponentBean)mainFieldBean;
		boolean isSupportedMappedField = false;
		// QR_CODE and CODE_128 accept the wider list below, while every other barcode type accepts
		// only component type 1. In both branches a mapped field with a Zia type is rejected.
		if(FieldEnums.Barcode_Types.QR_CODE.getType() == barcodeBean.getType() || FieldEnums.Barcode_Types.CODE_128.getType() == barcodeBean.getType()) {
			if(mappedFormCompBean.getZiaType() != null) {
				isSupportedMappedField = false;
			}
			// component types whose values can be encoded directly
			else if(mappedComponentType == 1 || mappedComponentType == 4 || mappedComponentType == 8
				|| mappedComponentType == 5 || mappedComponentType == 7 || mappedComponentType == 6
				|| mappedComponentType == 10 || mappedComponentType == 11 || mappedComponentType == 22
				|| mappedComponentType == 3 || mappedComponentType == 9 || mappedComponentType == 31
				|| mappedComponentType == 33 || mappedComponentType == 34 || mappedComponentType == 29
				|| mappedComponentType == 36 || mappedComponentType == 18 || mappedComponentType == 137
				|| mappedComponentType == 138 || mappedComponentType == 20 || mappedComponentType == 21) {
					isSupportedMappedField = true;
			}
			// related-form components are allowed unless they are subforms, external lookups or integrations
			else if(mappedComponentType == 12 || mappedComponentType == 13) {
				// The cast happens only for types 12 and 13, so the related-form flags are never
				// read from other component beans.
				RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean)mappedFormCompBean;
				if(!relFormCompBean.isSubForm() && !relFormCompBean.isExternalLookup() && !relFormCompBean.isIntegrationComponent()) {
					isSupportedMappedField = true;
				}
			}
		}
		else {
			if(mappedComponentType == 1 && mappedFormCompBean.getZiaType() == null) {
				isSupportedMappedField = true;
			}
		}
		// A failure replaces whatever the base returned. On success the base's null or empty map
		// is passed back as is, so callers must treat both as no error.
		if(isSupportedMappedField==false) {
			errorMap = new HashMap<String, String>();
			errorMap.put("error_case", "not_supported_field");
		}
		return errorMap;
	}
	@Override
	public HashMap<String, String> validateFormattedDBMessage(FormComponentBean mainFieldBean, String dbFormattedMessage){
		HashMap<String, String> errorMap = super.validateFormattedDBMessage(mainFieldBean, dbFormattedMessage);
		if(errorMap != null && !errorMap.isEmpty()) {
			return errorMap;
		}
		BarCodeComponentBean barcodeBean = (BarCodeComponentBean)mainFieldBean;
		// The length check covers QR_CODE and CODE_128 messages, plus any type whose message is
		// exactly the placeholder ${1}. Every other case is rejected as an unsupported pattern.
		if(FieldEnums.Barcode_Types.QR_CODE.getType() == barcodeBean.getType() || FieldEnums.Barcode_Types.CODE_128.getType() == barcodeBean.getType() || "${1}".equals(dbFormattedMessage)) {
			// The limit depends on both the barcode type and the field's data type. For example,
			// if the lookup gave 255, a 256-character message returns allowed_size_exceeds with
			// allowed_size "255".
			int allowedSize = FieldEnums.Barcode_Types.getProperty(barcodeBean.getType()).getMaxLength(barcodeBean.getFieldDataType());
			if(dbFormattedMessage.length() > allowedSize) {
				errorMap = new HashMap<String, String>();
				errorMap.put("error_case", "allowed_size_exceeds");
				errorMap.put("allowed_size", String.valueOf(allowedSize));
				return errorMap;
			}
		}
		else {
			errorMap = new HashMap<String, String>();
			errorMap.put("error_case", "not_supported_pattern");
			return errorMap;
		}
		// Success returns null, not an empty map.
		return null;
	}
	@Override
	public String processAndSanitizeValue(String message, HashMap<String, Object> valMap, ZCFormField fieldMeta) {
		// One null or blank input makes the whole result null, so a partly filled value is never
		// encoded.
		for (Map.Entry<String, Object> keyVals : valMap.entrySet()) {
			if(keyVals.getValue() == null || keyVals.getValue().toString().isBlank()) {
				return null;
			}
		}
		// With no inputs the message is used verbatim. Otherwise StrSubstitutor replaces each
		// ${key}; for example, "${a}-${b}" with a=X and b=Y becomes "X-Y". A value that
		// BarCodeFieldUtil then rejects yields null, not an error.
		String calculatedValue = valMap.isEmpty() ? message : new StrSubstitutor(valMap).replace(message);
		ZCBarcodeField barcodeFieldMeta = (ZCBarcodeField)fieldMeta;
		if(BarCodeFieldUtil.isValidBarcodeValue(barcodeFieldMeta, calculatedValue)) {
			if(barcodeFieldMeta.getFormBarcodeFieldEntity().getBarcodeType() == FieldEnums.Barcode_Types.QR_CODE.getType()) {
				logNeededInfo(calculatedValue);
			}
			return calculatedValue;
		}
		return null;
	
	}
	/**
	 * Buckets a computed QR value by length and logs it at SEVERE. Values over 255 characters are
	 * cut to their first 300 characters before logging.
	 */
	private void logNeededInfo(String calculatedValue) {
		int length = calculatedValue.length();
		if(length < 20) {
			logger.log(Level.SEVERE, "QRCode field calculated value length is less than 20 with value-{0,e}.",calculatedValue);
		}
		else if(length <= 50) {
			logger.log(Level.SEVERE, "QRCode field calculated value length is in range of 21 and 50 with value-{0,e}.",calculatedValue);
		}
		else if(length <= 100) {
			logger.log(Level.SEVERE, "QRCode field calculated value length is in range of 51 and 100 with value-{0,e}.",calculatedValue);
		}
		else if(length <= 255) {
			logger.log(Level.SEVERE, "QRCode field calculated value length is in range of 101 and 255 with value-{0,e}.",calculatedValue);
		}
		else {
			logger.log(Level.SEVERE, "QRCode field calculated value length is greater than 255 with value-{0,e}.",calculatedValue.substring(0, Math.min(length, 300)));
		}
	}

}
