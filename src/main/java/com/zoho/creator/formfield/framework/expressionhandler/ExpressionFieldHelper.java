/*
 * Base behaviour for expression-driven fields: checking the mapped field and expression, turning
 * field values into text, and filling the expression through StrSubstitutor. BarCodeFieldHelper
 * calls these validators first and adds its own. Values are read from a FormEntity in
 * getFormattedEntityVal or from a Record in getFormattedRecordVal. Both paths render doubles in
 * plain decimal form, join lists with commas and build composite fields by joining their
 * sub-fields.
 */
package com.zoho.creator.formfield.framework.expressionhandler;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.FormEntityUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.text.StrSubstitutor;

public class ExpressionFieldHelper {

	/**
	 * Only checks that the mapped field exists. Null means valid, and a missing bean gives
	 * invalid_field.
	 */
	public HashMap<String, String> validateFieldUsed(FormComponentBean mainFieldBean, DelugeFormComponentBean mappedFormCompBean) {
		if(mappedFormCompBean != null) {
			return null;
		}
		HashMap<String, String> errorMap = new HashMap<String, String>();
		errorMap.put("error_case", "invalid_field");
		return errorMap;
	}
	
	public HashMap<String, String> validateFormattedDBMessage(FormComponentBean mainFieldBean, String dbFormattedMessage) {
		// The general limit is 3000 characters on the stored message. For example, a
		// 3001-character message returns allowed_size_exceeds with allowed_size 3000.
		if(dbFormattedMessage.length() > 3000) {
			HashMap<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("error_case", "allowed_size_exceeds");
			errorMap.put("allowed_size", String.valueOf(3000));
			return errorMap;
		}
		return null;
	}
	
	@SuppressWarnings("rawtypes")
	public Object getFormattedEntityVal(FormEntity formEntity, ZCFormField fieldMeta) throws Exception {
		Integer componentType = fieldMeta.getFormComponentEntity().getComponentType();
		Object fieldVal = formEntity.getValue(FormEntityUtil.getFieldKey(fieldMeta));
		// A null value returns early unless the field is composite, because a composite value is
		// built from its sub-fields instead.
		if(fieldVal == null && !fieldMeta.isCompositeField()) {
			return fieldVal;
		}
		// Types 10, 11 and 22 cast the value to Date, Time and Date, and format it with the app's
		// date format, time format and time zone.
		if(componentType.intValue() == 10) {
			return DateTimeUtil.getDateString((Date) fieldVal, fieldMeta.getForm().getApplicationMeta().getDateFormat());
		} else if(componentType.intValue() == 11) {
			return ((Time) fieldVal).format(DateTimeUtil.getCPATimeFormat(fieldMeta.getForm().getApplicationMeta().is24HourFormat(), fieldMeta.isShowSecondsEnabled()));
		} else if(componentType.intValue() == 22) {
			ZCApplication appMeta = fieldMeta.getForm().getApplicationMeta();
			String timeFormat = DateTimeUtil.getTimeFormat(appMeta.is24HourFormat(), fieldMeta.isShowSecondsEnabled());
			// Type 22 joins the date format and the time format with a space and formats in the
			// app's time zone.
			return DateTimeUtil.getDateString(((Date) fieldVal).getTime(), appMeta.getDateFormat() + " " + timeFormat, appMeta.getTimeZone());
		} else if(fieldMeta.isCompositeField()) {
			return getCompositeFieldLinearVal(fieldMeta, null, formEntity);
		} else if(componentType.intValue() == 13 && fieldVal instanceof List) {
			return getLinearListInCommaFormat((List) fieldVal);
		}
		// Doubles go through BigDecimal so no exponent appears; for example, 1.0E7 becomes
		// "10000000".
		return fieldVal instanceof Double ? new BigDecimal(fieldVal.toString()).toPlainString() : fieldVal;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Object getFormattedRecordVal(ZCFormField fieldMeta, Record record) throws Exception {
		if(fieldMeta.isCompositeField()) {
			return getCompositeFieldLinearVal(fieldMeta, record, null);
		}
		// Lookup fields use the raw value and other fields the display value. Any list result is
		// comma-joined, unlike the entity path, which joins only type 13 lists.
		Object val = fieldMeta.isLookupField() ? record.getValue(fieldMeta.getFormComponentId()) : record.getDisplayValue(fieldMeta.getFormComponentId());
		if(val instanceof List) {
			return getLinearListInCommaFormat((List) val);
		}
		return val instanceof Double ? new BigDecimal(val.toString()).toPlainString() : val;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Object getLinearListInCommaFormat(List valList) {
		StringBuilder sb = new StringBuilder();
		for(Object value : (List<Object>) valList) {
			value = value instanceof Double ? new BigDecimal(value.toString()).toPlainString() : value;
			if(sb.length() == 0) {
				sb.append(value);
			} else {
				sb.append(","+value);
			}
		}
		return sb.length() == 0 ?  null : sb.toString();
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object getCompositeFieldLinearVal(ZCFormField fieldMeta, Record record, FormEntity formEntity) throws Exception {
		ZCForm formMeta = fieldMeta.getForm();
		Iterator<Form_Component_Group> formComponentGroupItr = fieldMeta.getFormComponentGroupEntities();
		StringBuilder sb = new StringBuilder();
		boolean isNameField = fieldMeta.getComponentType().getIntValue() == 33;
		while(formComponentGroupItr.hasNext()) {
			Form_Component_Group formComponentGroup = formComponentGroupItr.next();
			ZCFormField subFieldMeta = formMeta.getFormField(formComponentGroup.getGroupedFormComponentId());
			if("latitude".equals(subFieldMeta.getColumnName()) ||  "longitude".equals(subFieldMeta.getColumnName())) {
				continue;
			}
			Object val;
			if(record != null) {
				val = record.getDisplayValue(formComponentGroup.getGroupedFormComponentId());
			} else {
				val = formEntity.getValue(FormEntityUtil.getFieldKey(subFieldMeta));
			}
			if(!isNameField && val == null) {
				val = "";
			}
			if(val != null) {
				if(sb.length() == 0) {
					sb.append(val);
				} else {
					sb.append((isNameField ? " " : ",") + val);
				}
			}
		}
		return sb.length() == 0 ?  null : sb.toString();
	}
	
	public String processAndSanitizeValue(String message, HashMap<String, Object> valMap, ZCFormField fieldMeta) {
		// An empty map returns the message untouched. Otherwise each ${key} is replaced by its map
		// value and unknown keys stay as written; for example, "${1}-${2}" with 1=A and 2=B gives
		// "A-B".
		if(valMap.isEmpty()) {
			return message;
		}
		StrSubstitutor substr = new StrSubstitutor(valMap);
		return substr.replace(message);
	}
	
}
