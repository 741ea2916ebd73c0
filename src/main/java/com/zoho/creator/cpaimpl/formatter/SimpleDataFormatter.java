/*
 * Turns stored field values from records and aggregate rows into display strings, picking a path
 * by field kind. Combined lookup fields are built from their component fields, and user fields are
 * resolved through cached user names. Link fields go through a module service provider, and all
 * other values go through formattedValue by component type. The date formatters and the
 * MetaCacheHolder are instance state shared by every call. User maps must be loaded into the
 * holder before user fields are formatted, because a null cache lookup yields empty text.
 */
package com.zoho.creator.cpaimpl.formatter;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.formatter.AggregateSetDataFormatter;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.integ.IntegSelectFieldValue;
import com.zoho.creator.cpaimpl.integ.impl.RecordImpl;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.tmodel.process.ReadProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.formfield.FormFieldMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCLinkField;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleSelectFieldOption;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class SimpleDataFormatter implements RecordSetDataFormatter, AggregateSetDataFormatter {

	private static final Logger LOGGER = Logger.getLogger(ReadProcessor.class.getName());
	/**
	 * Built once in the constructor: DATE fields and DATE script columns use dateFormatter, while
	 * DATE_TIME fields and DATETIME script columns use dateTimeFormatterWithSeconds.
	 */
	protected DateFormat dateFormatter;
	protected DateFormat dateTimeFormatterWithSeconds;
	protected DateFormat dateTimeFormatterWithoutSeconds;
	/**
	 * Used as the first half of the Pair key that picks a time formatter from
	 * CPAConstants.SIMPLE_TIME_FORMATTER, so it must not be null.
	 */
	protected Boolean is24hrFormat;
	protected MetaCacheHolder metaCacheHolder;

	/**
	 * Defaults to the "dd-MMM-yyyy" pattern, the DataModelConstants default time zone and a
	 * 24-hour clock.
	 */
	public SimpleDataFormatter() {
		this("dd-MMM-yyyy", TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE), true);
	}

	/**
	 * Date-time patterns are derived by appending a time part, so "dd-MMM-yyyy" with a 12-hour
	 * clock gives "dd-MMM-yyyy hh:mm:ss a" and "dd-MMM-yyyy hh:mm a". Only the two date-time
	 * formatters are given timeZone.
	 */
	public SimpleDataFormatter(String dateFormat, TimeZone timeZone, Boolean is24hrTimeFormat) {
		dateFormatter = new SimpleDateFormat(dateFormat);
		is24hrFormat = is24hrTimeFormat;
		if (is24hrFormat) {
			dateTimeFormatterWithSeconds = new SimpleDateFormat(dateFormat + " HH:mm:ss");
			dateTimeFormatterWithoutSeconds = new SimpleDateFormat(dateFormat + " HH:mm");
		}
		else {
			dateTimeFormatterWithSeconds = new SimpleDateFormat(dateFormat + " hh:mm:ss a");
			dateTimeFormatterWithoutSeconds = new SimpleDateFormat(dateFormat + " hh:mm a");
		}
		dateTimeFormatterWithSeconds.setTimeZone(timeZone);
		dateTimeFormatterWithoutSeconds.setTimeZone(timeZone);
		// setMetaCacheHolder replaces this holder, so user maps set before that call stay in the
		// old holder and are not seen afterwards.
		metaCacheHolder = new MetaCacheHolder();
	}
	public void setMetaCacheHolder(MetaCacheHolder metaCacheHolder) {
		this.metaCacheHolder = metaCacheHolder;
	}

	/**
	 * User names, email ids and names fetched for the user ids it formats (by a subclass, a record set); they
	 * go into the meta cache that getUserFieldDisplayValue reads.
	 */
	public void setUserNamesMap(Map<Long, String> userNames) {
		metaCacheHolder.putUserNames(userNames);
	}

	/**
	 * Writes into whichever holder is current when called.
	 */
	public void setEmailIdsMap(Map<Long, String> emailIds) {
		metaCacheHolder.putEmailIds(emailIds);
	}

	public void setNamesMap(Map<Long, String> names) {
		metaCacheHolder.putNames(names);
	}

	/**
	 * A column with no form component, or with a null value, is returned unchanged. For a combined
	 * lookup, the row's related values are an array matched to the lookup components by position.
	 */
	@Override
	public Object getDisplayValue(AggregateRow row, int index) throws Exception {
		Long formCompId = row.getFormComponent(index);
		Object value = row.getValue(index);
		if (formCompId != null && value != null) {
			ZCFormField formField = metaCacheHolder.getFormField(formCompId);
			if (formField.isCombinedLookupField()) {
				return constructDisplayValue(row.getRelatedValues(index), formField);
			}
			else {
				return getNonLookupDisplayValue(value, formField);
			}
		}
		return value;
	}

	/**
	 * Record values are rejected. Link field parts are concatenated with no separator, so display
	 * values "A" and "B" give "AB" here but "A.B" in getLinkFieldDisplayValue.
	 */
	@Override
	public Object getFormattedValue(Object value, FormFieldMeta formFieldMeta) throws Exception {
		ZCFormField formField = (ZCFormField) formFieldMeta;
		if (value == null) {
			return null;
		}
		if (value instanceof Record) {
			throw new DataProcessException("Instance of Record should not be given as value to getFormattedValue. Given FormCompID :" + formField.getFormComponentId());
		}
		if ( formField.isLinkField() ) {
			String moduleName = formField.getParentModuleName();
			boolean hasJoinConstOnDrivingKey = hasDrivingFieldAsJoinConst(formField);
			ModuleServiceProvider moduleServiceProvider = null;
			// A provider is looked up only when the module's master key has exactly two fields;
			// otherwise it stays null.
			if ( ZCModulesParser.getModuleMeta(moduleName).getMasterKey().getFieldsMeta().length == 2  ) {
				moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleName));
			}
			if (value instanceof Collection) {
				List<String> valueList = new ArrayList<String>();
				for (Object val : (Collection<?>) value) {
					if (val instanceof ModuleCompositeValue) {
						ModuleCompositeValue compValue = (ModuleCompositeValue) val;
						StringBuilder valueBuilder = new StringBuilder();

						for ( Object keyValue : moduleServiceProvider.getDisplayValues(compValue, hasJoinConstOnDrivingKey) )
						{
							valueBuilder.append(keyValue);
						}
						valueList.add(valueBuilder.toString());
					}
					else {
						valueList.add(val.toString());
					}
				}
				return (Object) valueList;
			}
			else if (value instanceof ModuleCompositeValue) {
				ModuleCompositeValue compValue = (ModuleCompositeValue) value;
				StringBuilder valueBuilder = new StringBuilder();
				for ( Object keyValue : moduleServiceProvider.getDisplayValues(compValue, hasJoinConstOnDrivingKey) )
				{
					valueBuilder.append(keyValue);
				}
				return valueBuilder.toString();
			}
			else {
				return value.toString();
			}
		}
		// A related field is formatted with the meta of the field it refers to.
		if (formField.isRelatedField()) {
			formField = formField.getRefFormField();
		}

		// An array field is formatted with the meta of its value component, taken from the cache.
		if (ZCFormFieldUtil.isArrayField(formField)) {
			formField = metaCacheHolder.getFormField(ZCFormFieldUtil.getValueFormComponentId(formField));
		}

		// Collections are formatted element by element into a List<String>, and an empty
		// collection gives an empty list.
		if (value instanceof Collection) {
			List<String> valueList = new ArrayList<String>();
			for (Object val : (Collection<?>) value) {
				valueList.add(formattedValue(val, formField));
			}
			return (Object) valueList;
		}
		else {
			return (Object) formattedValue(value, formField);
		}
	}

	/**
	 * A null stored value returns null before any branch. After that, the order of checks decides
	 * the path: combined lookup, then external select, then link, then everything else.
	 */
	@Override
	public Object getDisplayValue(Record record, FormFieldMeta formFieldMeta) throws Exception {
		ZCFormField formField = (ZCFormField) formFieldMeta;
		Long formCompId = formField.getFormComponentId();
		Object value = record.getValue(formCompId);
		if (value == null) {
			return null;
		}
		if (formField.isCombinedLookupField()) {
			return getLookupDisplayValue(record, formField);
		}
		else if ( ZCFormFieldUtil.isExternalSelectField(formField) ) {
			// Reads the unaltered basic value, which holds the IntegSelectFieldValue, so this
			// branch needs the record to be a RecordImpl.
			value = ((RecordImpl)record).getNonAlteredBasicValue(formCompId);
			IntegSelectFieldValue integSelectFieldValue = (IntegSelectFieldValue) value;
			return integSelectFieldValue.getDisplayValue();
		}
		else if ( formField.isLinkField() ) {
			return getLinkFieldDisplayValue(record, formField);
		}
		else {
			return getNonLookupDisplayValue(value, formField);
		}

	}

	/**
	 * A single select gives one string, or null when there is no related record. A multi select
	 * gives one string per related record in iterator order, or an empty list.
	 */
	private Object getLookupDisplayValue(Record record, ZCFormField formField) throws Exception{
		Long formCompId = formField.getFormComponentId();
		if (formField.isSingleSelectField()) {
			Record relRecord = record.getRelatedRecord(formCompId);
			return relRecord == null ? null : constructDisplayValue(relRecord, formField);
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
	/**
	 * User fields hold user ids, which are resolved through the field's system lookup template; a
	 * multi-user value must be a List of Long ids. All other fields go through getFormattedValue.
	 */
	private Object getNonLookupDisplayValue(Object value, ZCFormField formField) throws Exception {
		if (CPAImplUtil.isUserField(formField)) {
			if (CPAImplUtil.isMultiUserField(formField)) {
				List<Object> userIds = (List<Object>) value;
				List<String> dispValues = new ArrayList<String>();
				for (Object userId : userIds) {
					String dispVal = getUserFieldDisplayValue((Long)userId, formField.getSystemLookupTemplate());
					dispValues.add(dispVal);
				}
				return dispValues;
			}
			else {
				return getUserFieldDisplayValue((Long) value, formField.getSystemLookupTemplate());
			}
		}
		else {
			return getFormattedValue(value, formField);
		}
	}

	/**
	 * Master key display values are joined with ".", so parts "10" and "20" give "10.20".
	 */
	private Object getLinkFieldDisplayValue( Record record , ZCFormField formField ) throws Exception
	{
		String moduleName = formField.getParentModuleName();
		boolean hasJoinConstOnDrivingKey = hasDrivingFieldAsJoinConst(formField);
		ModuleServiceProvider moduleServiceProvider = null;
		if ( ZCModulesParser.getModuleMeta(moduleName).getMasterKey().getFieldsMeta().length == 2  )
		{
			moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleName));
		}
		Object value = record.getValue(formField.getFormComponentId());

		if ( value instanceof Collection )
		{
			List<String> valueList = new ArrayList<String>();

			for (Object val : (Collection<?>) value) {

				if (val instanceof ModuleCompositeValue) {
					ModuleCompositeValue compValue = (ModuleCompositeValue) val;
					String[] masterKeyValues = moduleServiceProvider.getDisplayValues(compValue, hasJoinConstOnDrivingKey);
					String displayValue = Arrays.stream(masterKeyValues)
							.map(String::valueOf)
							.collect(Collectors.joining("."));
					valueList.add(displayValue);
				}
				else {
					valueList.add(val.toString());
				}

			}

			return (Object) valueList;
		}
		else if (value instanceof ModuleCompositeValue) {
			ModuleCompositeValue compValue = (ModuleCompositeValue) value;

			// Integration select options skip the provider and use the display value of the
			// unaltered IntegSelectFieldValue, which needs a RecordImpl.
			if ( compValue instanceof ZCMIntegModuleSelectFieldOption )
			{
				RecordImpl recordImpl = (RecordImpl) record;
				IntegSelectFieldValue integSelectFieldValue = (IntegSelectFieldValue) recordImpl.getNonAlteredBasicValue(formField.getFormComponentId());
				return integSelectFieldValue.getDisplayValue();
			}
			else
			{
				String[] masterKeyValues = moduleServiceProvider.getDisplayValues(compValue, hasJoinConstOnDrivingKey);
				return Arrays.stream(masterKeyValues)
						.map(String::valueOf)
						.collect(Collectors.joining("."));
			}

		}
		else {
			return value.toString();
		}

	}
	/**
	 * The order of checks matters: record status and script fields win over the number check, and
	 * any field with a number entity is formatted as a number before its DATE, DATE_TIME or TIME
	 * type is looked at.
	 */
	protected String formattedValue(Object value, ZCFormField formField) throws Exception {
		ZCDBFormField.ComponentType componentType = formField.getComponentType();
		if (ZCDBFormField.ComponentType.RECORD_STATUS.equals(componentType)) {
			return value.toString();
		}
		else if (ZCDBFormField.ComponentType.SCRIPT.equals(componentType)) {
			return getScriptFieldValueString(value, formField);
		}
		else if (Objects.nonNull(formField.getFormNumberFieldEntity())) {
			return getFormatedNumberString(value, formField);
		}
		else if (ZCDBFormField.ComponentType.DATE.equals(componentType)) {
			return dateFormatter.format(value);
		}
		else if (ZCDBFormField.ComponentType.DATE_TIME.equals(componentType)) {
			return dateTimeFormatterWithSeconds.format(value);
		}
		else if (ZCDBFormField.ComponentType.TIME.equals(componentType)) {
			Pair<Boolean, Boolean> booleanPair = new Pair<Boolean, Boolean>(is24hrFormat, true);
			Time damTime = null;
			// Only java.sql.Time, which is converted, and the commons Time type are accepted. Any
			// other value throws DataValidationException.
			if (value instanceof java.sql.Time) {
				damTime = Time.from((java.sql.Time)value);
			}
			else if (value instanceof Time) {
				damTime = (Time)value;
			}
			else {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "Time", value});
			}

			return damTime.format(CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
		}
		else {
			return value.toString();
		}
	}

	/**
	 * A negative decimal length leaves value.toString() unchanged. Otherwise the value is rounded
	 * HALF_UP, so 2.345 at 2 places gives "2.35" and 2 gives "2.00". toPlainString avoids exponent
	 * form.
	 */
	protected String getFormatedNumberString(Object value, ZCFormField formField) {
		int decimalPlace = ZCFormFieldUtil.getDecimalLength(formField);
		if (decimalPlace >= 0) {
			BigDecimal decValue = new BigDecimal(value.toString());
			decValue = decValue.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
			return decValue.toPlainString();
		}
		else {
			return value.toString();
		}
	}

	/**
	 * Dispatches on the column data type string, which must be non-null. For DOUBLE, a Double that
	 * prints as "1.0E7" becomes "10000000" through BigDecimal.toPlainString. For TIME, the value
	 * is parsed from its string form.
	 */
	protected String getScriptFieldValueString(Object value,ZCFormField formField) throws Exception {
		String columnType = formField.getColumnDataType();
		if (columnType.equals("DATETIME")) {
			return dateTimeFormatterWithSeconds.format(value);
		}
		else if (columnType.equals("DATE")) {
			return dateFormatter.format((java.util.Date) value);
		}
		else if (columnType.equals("DOUBLE")) {
			BigDecimal bigDecValue = new BigDecimal(value.toString());
			return bigDecValue.toPlainString();
		}
		else if (columnType.equals("TIME")) {
			Pair<Boolean,Boolean> booleanPair = new Pair<Boolean,Boolean>(is24hrFormat,true);
			Time time = Time.from(value.toString());
			return  time.format(CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
		}
		else {
			return value.toString();
		}
	}

	/**
	 * For each lookup component in order, appends its separator, then trailingSpace spaces, then
	 * the value, with a null value shown as one space. With separators "" and "-", a trailing
	 * space of 1 on the second, and values "A" and "B", the result is "A- B".
	 */
	protected String constructDisplayValue(Record record, ZCFormField formField) throws Exception {
		StringBuffer displayValue = new StringBuffer();
		for (Form_Select_Fields formSelField : formField.getCombinedLookupComponents()) {
			displayValue.append(formSelField.getSeparator());
			if (formSelField.getTrailingSpace() != null) {
				for (int i = 0; i < formSelField.getTrailingSpace(); i++) {
					displayValue.append(" ");
				}
			}
			Long fromCompId = formSelField.getFormComponentId();
			Object value = null;
			ZCFormField dispCompFormField = metaCacheHolder.getFormField(fromCompId);
			if (dispCompFormField.isRelatedField()) {
				// Related components use the record's formatted value; all others use its display
				// value.
				value = record.getFormattedValue(fromCompId);
			}
			else {
				value = record.getDisplayValue(fromCompId);
			}
			displayValue.append(value == null ? " " : value);
		}
		return displayValue.toString();
	}
	/**
	 * Same layout as the Record version, but the values come from a positional array, which needs
	 * at least one entry per lookup component. Non-related components pass through
	 * getNonLookupDisplayValue, so user ids are resolved here as well.
	 */
	protected String constructDisplayValue(Object[] values, ZCFormField formField) throws Exception {
		StringBuffer displayValue = new StringBuffer();
		int count = 0;
		for (Form_Select_Fields formSelField : formField.getCombinedLookupComponents()) {
			displayValue.append(formSelField.getSeparator());
			if (formSelField.getTrailingSpace() != null) {
				for (int i = 0; i < formSelField.getTrailingSpace(); i++) {
					displayValue.append(" ");
				}
			}
			Long fromCompId = formSelField.getFormComponentId();
			Object value = values[count++];
			ZCFormField dispCompFormField = metaCacheHolder.getFormField(fromCompId);
			if (dispCompFormField.isRelatedField()) {
				value = getFormattedValue(value, dispCompFormField);
			}
			else {
				value = getNonLookupDisplayValue(value, dispCompFormField);
			}
			displayValue.append(value == null ? " " : value);
		}
		return displayValue.toString();
	}

	private static String nullSafeDisplayValue(String value) {
		return value == null ? "" : value;
	}

	/**
	 * A null id gives "" for each listed template, and " " for LASTNAME_FIRSTNAME to match the
	 * single space it puts between names. Missing cache entries become empty, so last name "Doe"
	 * with no first name gives "Doe ". A template that neither switch matches gives "".
	 */
	protected String getUserFieldDisplayValue(Long userId, FieldEnums.SystemLookUpTemplate template) throws Exception {
		if (userId == null) {
			switch (template) {
			case USERNAME:
			case EMAILID:
			case MOBILENUMBER:
			case FIRSTNAME:
			case LASTNAME:
			case NAME:
				return "";
			case LASTNAME_FIRSTNAME:
				return " ";
			}
		}
		switch (template) {
		case USERNAME:
			return nullSafeDisplayValue(metaCacheHolder.getUserName(userId));
		case EMAILID:
			return nullSafeDisplayValue(metaCacheHolder.getEmailId(userId));
		case MOBILENUMBER:
			return nullSafeDisplayValue(metaCacheHolder.getMobileNo(userId));
		case FIRSTNAME:
			return nullSafeDisplayValue(metaCacheHolder.getFirstName(userId));
		case LASTNAME:
			return nullSafeDisplayValue(metaCacheHolder.getLastName(userId));
		case NAME:
			return nullSafeDisplayValue(metaCacheHolder.getName(userId));
		case LASTNAME_FIRSTNAME:
			return CPAUtil.concatenate(new String[] { nullSafeDisplayValue(metaCacheHolder.getLastName(userId)), " ",
					nullSafeDisplayValue(metaCacheHolder.getFirstName(userId)) });
		}
		return "";
	}

	/**
	 * The driving key is the first field of the module's master key. Returns true as soon as any
	 * join constant of the link field names that module field.
	 */
	private boolean hasDrivingFieldAsJoinConst(ZCFormField linkField)
	{
		ZCModuleField[] masterKeyFields = ZCModulesParser.getModuleMeta(linkField.getParentModuleId()).getMasterKey().getFieldsMeta();
		String drivingKeyFieldName = masterKeyFields[0].getFieldName();
		Iterator<ZCLinkField.JoinConstant> itr = linkField.getJoinConstants();
		while (itr.hasNext())
		{
			ZCLinkField.JoinConstant joinConstant = itr.next();
			if (joinConstant.getModuleFieldName().equals(drivingKeyFieldName))
			{
				return true;
			}
		}

		return false;
	}
}
