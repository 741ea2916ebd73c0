/*
 * Turns stored field values into display strings for records and aggregate rows, choosing the
 * formatting from the form field that each component id resolves to. The public entry points look
 * up the field and pass into getFormattedValue for raw formatting or getNonLookupDisplayValue for
 * display text. Combined lookups are built by concatenating the display values of their component
 * fields. Link fields join their module master-key display values, and user fields go through a
 * name or email template. Dates, date-times and times share formatters that are fixed at
 * construction from one date pattern, time zone and hour-style flag.
 */
package com.zoho.creator.cpaimpl.formatter;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.formatter.AbstractDataFormatter;
import com.zoho.creator.cpa.formatter.AggregateSetDataFormatter;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.tmodel.process.ReadProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class SimpleDataFormatter extends AbstractDataFormatter
		implements RecordSetDataFormatter, AggregateSetDataFormatter {
	
	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(ReadProcessor.class.getName());
	
	/**
	 * The date-time pattern is the date pattern plus a time suffix, and only the two date-time
	 * formatters get the constructor's time zone; the date-only one keeps SimpleDateFormat's
	 * default zone.
	 */
	protected DateFormat dateFormatter, dateTimeFormatterWithSeconds, dateTimeFormatterWithoutSeconds;
	/**
	 * Selects the hour style for the date-time patterns and is part of the key used to pick the
	 * time formatter from CPAConstants.SIMPLE_TIME_FORMATTER.
	 */
	protected Boolean is24hrFormat;
	
	public SimpleDataFormatter() {
		this("dd-MMM-yyyy", TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE), true);
	}
	
	public SimpleDataFormatter(String dateFormat, TimeZone timeZone, Boolean is24hrTimeFormat) {
		this.dateFormatter = new SimpleDateFormat(dateFormat);	
		this.is24hrFormat = is24hrTimeFormat;	
		// For example, "dd-MMM-yyyy" with true yields "dd-MMM-yyyy HH:mm:ss", and with false it
		// yields "dd-MMM-yyyy hh:mm:ss a".
		if (this.is24hrFormat) {
			this.dateTimeFormatterWithSeconds = new SimpleDateFormat(dateFormat + " HH:mm:ss");
			this.dateTimeFormatterWithoutSeconds = new SimpleDateFormat(dateFormat + " HH:mm");
		}
		else {
			this.dateTimeFormatterWithSeconds = new SimpleDateFormat(dateFormat + " hh:mm:ss a");
			this.dateTimeFormatterWithoutSeconds = new SimpleDateFormat(dateFormat + " hh:mm a");
		}	
		this.dateTimeFormatterWithSeconds.setTimeZone(timeZone);
		this.dateTimeFormatterWithoutSeconds.setTimeZone(timeZone);		
	}
	
	@Override
	public Object getFormattedValue(Object value, Long formCompId) throws Exception {	
		return getFormattedValue(value, (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId));
	}
	
	@Override
	public Object getDisplayValue(Record record, Long formCompId) throws Exception {
		return getDisplayValue(record, (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId));
	}

	@Override
	public Object getDisplayValue(AggregateRow row, int index) throws Exception {
		// A missing component id or a null value means there is no field to format with, so the
		// raw value is returned unchanged.
		Long formCompId = row.getFormComponent(index);
		Object value = row.getValue(index);
		if(formCompId != null && value != null) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
			// Combined lookups are rendered from the row's related values for this column rather
			// than from the stored key value.
			if(formField.isCombinedLookupField()) {
				return constructDisplayValue(row.getRelatedValues(index), formField);
			}
			else {
				return getNonLookupDisplayValue(value, formField);
			}
		}
		else {
			return value;
		}
	}
	
	private Object getFormattedValue(Object value, ZCFormField formField) throws Exception {					
		if (value == null) {
			return null;
		}		
		// Records must go through getDisplayValue, which reads related records; here they are
		// rejected with the component id in the message.
		if (value instanceof Record) {
			throw new DataProcessException("Instance of Record should not be given as value to getFormattedValue." + " Given FormCompID :" + formField.getFormComponentId());
		}
		if(formField.isLinkField()) {
			LinkFieldMeta linkFieldMeta = formField.getLinkFieldMeta();
			String moduleName= linkFieldMeta.getParentModuleName();
			boolean hasJoinConstOnDrivingKey = hasDrivingFieldAsJoinConst(formField);
			ModuleServiceProvider moduleServiceProvider = null;
			// A provider is fetched only when the parent module's master key has exactly two
			// fields, and the composite-value branches below call it.
			if(ZCModulesParser.getModuleMeta(moduleName).getMasterKey().getFieldsMeta().length==2) {
				moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleName));
			}
			if(value instanceof Collection) {
				List<String> valueList = new ArrayList<>();
				for(Object val : (Collection<Object>) value) {
					if(val instanceof ModuleCompositeValue) {
						ModuleCompositeValue compValue = (ModuleCompositeValue) val;
						StringBuilder valueBuilder = new StringBuilder();
						// Here the key parts are appended with no separator, so parts "A" and "B"
						// give "AB"; getNonLookupDisplayValue joins the same parts with dots
						// instead.
						for(Object keyValue : moduleServiceProvider.getDisplayValues(compValue, hasJoinConstOnDrivingKey)) {
							valueBuilder.append(keyValue);
						}
						valueList.add(valueBuilder.toString());
					}else {
						valueList.add(val.toString());
					}
				}
				return valueList;
			}else if(value instanceof ModuleCompositeValue) {
				ModuleCompositeValue compValue = (ModuleCompositeValue) value;
				StringBuilder valueBuilder = new StringBuilder();
				for(Object keyValue : moduleServiceProvider.getDisplayValues(compValue, hasJoinConstOnDrivingKey)) {
					valueBuilder.append(keyValue);
				}
				return valueBuilder.toString();
			} else {
				return value.toString();
			}
		}		
		// A related field is formatted with its referenced field's metadata, so the referenced
		// field's component type and number settings decide the output.
		if (formField.isRelatedField()) {
			formField = formField.getRefFormField();
		}	
		// Each element of a collection is formatted on its own, which gives one string per element
		// in iteration order.
		if (value instanceof Collection) {
			List<String> valueList = new ArrayList<String>();
			for (Object val : (Collection<Object>) value) {
				valueList.add(formattedValue(val, formField));
			}
			return valueList;
		} else {
			return formattedValue(value, formField);
		}
	}
	
	private Object getDisplayValue(Record record, ZCFormField formField) throws Exception {		
		Long formCompId = formField.getFormComponentId();
		Object value = record.getValue(formCompId);				
		// A null stored value returns null before any lookup, even for combined lookup fields
		// whose text comes from related records.
		if (value == null) {
			return null;
		}		
		if (formField.isCombinedLookupField()) {
			return getLookupDisplayValue(record, formField);
		}		
		return getNonLookupDisplayValue(value, formField);
	}
	
	private Object getLookupDisplayValue(Record record, ZCFormField formField) throws Exception {
		Long formCompId = formField.getFormComponentId();		
		// A single-select lookup gives one string, or null when no related record exists; any
		// other lookup gives a list with one string per related record, which is empty if there
		// are none.
		if (formField.isSingleSelectField()) {
			Record relRecord = record.getRelatedRecord(formCompId);
			return (relRecord == null ? null : constructDisplayValue(relRecord, formField));
		}
		else {
			List<String> dispValues = new ArrayList<String>();						
			Iterator<Record> iter = record.getRelatedRecords(formCompId);							
			while (iter.hasNext()) {
				Record relRecord = iter.next();
				dispValues.add(constructDisplayValue(relRecord, formField));
			}			
			return dispValues;
		}
	}
	
	private Object getNonLookupDisplayValue(Object value, ZCFormField formField) throws Exception {
		// User fields are checked first, so a user field is never treated as a link field or
		// passed to getFormattedValue.
		if (CPAImplUtil.isUserField(formField)) {
			if(CPAImplUtil.isMultiUserField(formField)) {
				// A multi-user value must be a List whose elements are Long user ids; each id is
				// rendered through the field's system lookup template.
				List<Object> userIds = (List<Object>) value;
				List<String> dispValues = new ArrayList<String>();
				for(Object userId : userIds) {
					String dispVal = getUserFieldDisplayValue((Long) userId, formField.getSystemLookupTemplate());
					dispValues.add(dispVal);
				}
				return dispValues;
			}
			return getUserFieldDisplayValue((Long) value, formField.getSystemLookupTemplate());
		}else if(formField.isLinkField()) {	
			LinkFieldMeta linkFieldMeta = formField.getLinkFieldMeta();
			String moduleName= linkFieldMeta.getParentModuleName();
			boolean hasJoinConstOnDrivingKey = hasDrivingFieldAsJoinConst(formField);
			ModuleServiceProvider moduleServiceProvider = null;
			if(ZCModulesParser.getModuleMeta(moduleName).getMasterKey().getFieldsMeta().length==2) {
				moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleName));
			}
			if(value instanceof Collection) {
				List<String> valueList = new ArrayList<>();
				for(Object val : (Collection<Object>) value) {
					if(val instanceof ModuleCompositeValue) {
						ModuleCompositeValue compValue = (ModuleCompositeValue) val;
						StringBuilder valueBuilder = new StringBuilder();
						String[] masterKeyValues=moduleServiceProvider.getDisplayValues(compValue, hasJoinConstOnDrivingKey);
						// Key parts are joined with dots, so ["A","B","C"] becomes "A.B.C"; the
						// last part is appended separately so that no dot trails it.
						for(int index=0 ; index < masterKeyValues.length-1 ;index++) {
							valueBuilder.append(masterKeyValues[index]).append(".");
						}
						valueBuilder.append(masterKeyValues[masterKeyValues.length-1]);
						valueList.add(valueBuilder.toString());
					}else {
						valueList.add(val.toString());
					}
				}
				return valueList;
			}else if(value instanceof ModuleCompositeValue) {
				ModuleCompositeValue compValue = (ModuleCompositeValue) value;
				StringBuilder valueBuilder = new StringBuilder();
				String[] masterKeyValues =moduleServiceProvider.getDisplayValues(compValue, hasJoinConstOnDrivingKey);
				for(int index=0 ; index < masterKeyValues.length-1 ;index++) {
					valueBuilder.append(masterKeyValues[index]).append(".");
				}
				valueBuilder.append(masterKeyValues[masterKeyValues.length-1]);
				return valueBuilder.toString();
			} else {
				return value.toString();
			}
		}
		else {
			// Every other field kind, including related fields, is handled by the shared
			// raw-formatting path.
			return getFormattedValue(value, formField);
		}
	}	
	
	protected String formattedValue(Object value, ZCFormField formField) throws Exception {
		int componentType = formField.getComponentType().getIntValue();	
		// The component-type checks run in order, so types 38 and 15 are handled before the
		// number-entity check, and any field with a number entity never reaches the date or time
		// branches.
		if(componentType == 38) {
			return value.toString();
		}
		if(componentType == 15) {
            return getScriptFieldValueString(value, formField);
		}
		if(Objects.nonNull(formField.getFormNumberFieldEntity())) {
			return getFormatedNumberString(value,formField);
		}
		if(componentType == 10) {
			return this.dateFormatter.format(value);
		}
		if(componentType == 22) {
			return this.dateTimeFormatterWithSeconds.format(value);
		}
		if(componentType == 11) {
			Pair<Boolean,Boolean> booleanPair = new Pair<Boolean,Boolean>(this.is24hrFormat,true); 
			// The value must already be a Time object here, whereas the script-field path parses a
			// Time from the value's string form.
			Time time = (com.zoho.commons.db.rdbms.datatype.Time) value;
			return time.format((Time.TimeFormat) CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
		}
		return value.toString();		
	}
	
	protected String getFormatedNumberString(Object value, ZCFormField formField) {
		int decimalPlace = formField.getFormNumberFieldEntity().getDecimalLength();
		// A negative decimal length leaves the value as toString gives it; otherwise it is rounded
		// half-up, so 2.345 with a length of 2 becomes "2.35" and 3 with a length of 2 becomes
		// "3.00".
		if(decimalPlace>=0) {
			BigDecimal decValue = new BigDecimal(value.toString());
			decValue = decValue.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
			return decValue.toString();
		}
		return value.toString();
	}
	
	protected String getScriptFieldValueString(Object value, ZCFormField formField) throws Exception {
		// The column data type decides the format, and any type not matched below falls back to
		// toString.
		String columnType = formField.getColumnDataType();
		if (columnType.equals("DATETIME")) {
			return dateTimeFormatterWithSeconds.format(value);
		} 
		else if (columnType.equals("DATE")) {
			return dateFormatter.format((java.util.Date) value);
		}
		else if (columnType.equals("DOUBLE")) {
			// toPlainString avoids exponent notation: a Double 1.0E7 gives "1.0E7" from toString
			// but "10000000" here.
			BigDecimal bigDecValue = new BigDecimal(value.toString());
			return bigDecValue.toPlainString();
		}
		else if (columnType.equals("TIME")) {
			Pair<Boolean,Boolean> booleanPair = new Pair<Boolean,Boolean>(this.is24hrFormat,true); 
			Time time = Time.from(value.toString());
			return time.format((Time.TimeFormat) CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
		}
		else {
			return value.toString();
		}
	}	
	
	protected String constructDisplayValue(Record record, ZCFormField formField) throws Exception {		
		StringBuffer displayValue = new StringBuffer();		
		// Each component adds its separator, then its trailing-space count of blanks, then its
		// value, so the separator comes before the value: "" with no spaces plus "Ann", then "-"
		// with 1 space plus "Lee", gives "Ann- Lee".
		for (Form_Select_Fields formSelField : formField.getCombinedLookupComponents()) {			
			displayValue.append(formSelField.getSeparator());
			if (formSelField.getTrailingSpace() != null) {
				for (int i = 0; i < formSelField.getTrailingSpace().intValue(); i++) {
					displayValue.append(" ");
				}
			}
			Long fromCompId = formSelField.getFormComponentId();
			Object value = null;
            ZCFormField dispCompFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fromCompId);				
			// Related components take the record's formatted value and others take its display
			// value; a null value is written as a single space so that the component's position
			// stays visible.
			if (dispCompFormField.isRelatedField()) {
				value = record.getFormattedValue(fromCompId);
			}
			else {
				value = record.getDisplayValue(fromCompId);
			}
			displayValue.append((value == null) ? " " : value);
		}		
		return displayValue.toString();
	}	
	
	/**
	 * Values are read by position in the same order as the field's combined lookup components, so
	 * the array needs at least one entry per component.
	 */
	protected String constructDisplayValue(Object[] values, ZCFormField formField) throws Exception {		
		StringBuffer displayValue = new StringBuffer();
		int count=0;
		for (Form_Select_Fields formSelField : formField.getCombinedLookupComponents()) {			
			displayValue.append(formSelField.getSeparator());
			if (formSelField.getTrailingSpace() != null) {
				for (int i = 0; i < formSelField.getTrailingSpace().intValue(); i++) {
					displayValue.append(" ");
				}
			}
			Long fromCompId = formSelField.getFormComponentId();
			Object value = values[count++];		
            ZCFormField dispCompFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fromCompId);		
			if (dispCompFormField.isRelatedField()) {
				// These values come raw from an aggregate row, so this method formats them itself
				// instead of asking a record.
				value = getFormattedValue(value, dispCompFormField);
			}
			else {
				value = getNonLookupDisplayValue(value, dispCompFormField);
			}
			displayValue.append((value == null) ? " " : value);
		}		
		return displayValue.toString();
	}
	
	protected String getUserFieldDisplayValue(Long userId, ZCDBFormField.SystemLookUpTemplate template) throws Exception {		
		// The template picks which user attributes are fetched; the two combined templates join
		// first and last name with one space, and any other template gives an empty string.
		switch(template) {
			case USERNAME:
				return getUserName(userId);
			case EMAILID:
				return getEmailId(userId);
			case FIRSTNAME:
				return getFirstName(userId);
			case LASTNAME:
				return getLastName(userId);
			case FIRSTNAME_LASTNAME:
				return CPAUtil.concatenate(getFirstName(userId), " ", getLastName(userId));			
			case LASTNAME_FIRSTNAME:
				return CPAUtil.concatenate(getLastName(userId), " ", getFirstName(userId));			
			default:
				return "";
		}
	}
	/**
	 * Returns true when any join constant of the link field targets the module field named by the
	 * first master-key field, which is treated as the driving key; a link with no join constants
	 * gives false.
	 */
	private boolean hasDrivingFieldAsJoinConst(ZCFormField linkField ) {
		LinkFieldMeta linkFieldMeta = linkField.getLinkFieldMeta();
		ZCModuleField[] masterKeyFields = ZCModulesParser.getModuleMeta(linkFieldMeta.getParentModuleId()).getMasterKey().getFieldsMeta();
		String drivingKeyFieldName = masterKeyFields[0].getFieldName();
		Iterator<LinkFieldMeta.JoinConstant> itr = linkFieldMeta.getJoinConstants();
		while(itr.hasNext()) {
			LinkFieldMeta.JoinConstant joinConstant = itr.next();
			if(joinConstant.getModuleFieldName().equals(drivingKeyFieldName)) {
				return true;
			}
		}
		return false;
	}
}
