/*
 * Turns stored field values into display strings for record sets and aggregate rows. Both
 * getDisplayValue entry points first check whether the field is a combined lookup. Lookups are
 * rendered by constructDisplayValue, which joins each lookup component's value with its separator
 * and padding. User fields resolve ids to names through metaCacheHolder, and link fields build
 * strings from ModuleServiceProvider display values. Everything else falls through to
 * getFormattedValue and formattedValue, which choose a formatter by component type. The date
 * formatters are created once per instance and reused on every call; SimpleDateFormat is not
 * thread-safe, so an instance should not be used by several threads at once.
 */
package com.zoho.creator.cpaimpl.formatter;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.commons.db.rdbms.datatype.Time;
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
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.tmodel.process.ReadProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.formfield.FormFieldMeta;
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
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.logging.Logger;

public class SimpleDataFormatter implements RecordSetDataFormatter,AggregateSetDataFormatter
{
	private static final Logger LOGGER = Logger.getLogger(ReadProcessor.class.getName());
	protected DateFormat dateFormatter;
	protected DateFormat dateTimeFormatterWithSeconds;
	protected DateFormat dateTimeFormatterWithoutSeconds;
	/**
	 * Chooses between HH and hh-with-a patterns in the constructor. It also selects the formatter
	 * used for time values.
	 */
	protected Boolean is24hrFormat;
	protected MetaCacheHolder metaCacheHolder;
	
	/**
	 * Defaults are the "dd-MMM-yyyy" date pattern, the DEFAULTTIMEZONE constant and 24-hour time.
	 */
	public SimpleDataFormatter()
	{
		this("dd-MMM-yyyy", TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE), Boolean.valueOf(true));
	}
	
	public SimpleDataFormatter(String dateFormat, TimeZone timeZone, Boolean is24hrTimeFormat)
	{
		this.dateFormatter = new SimpleDateFormat(dateFormat);
		this.is24hrFormat = is24hrTimeFormat;
		
		// Example: "dd-MMM-yyyy" becomes "dd-MMM-yyyy HH:mm:ss" in 24-hour mode and "dd-MMM-yyyy
		// hh:mm:ss a" otherwise. A null is24hrTimeFormat throws a NullPointerException here when
		// it is unboxed.
		if (this.is24hrFormat.booleanValue())
		{
			this.dateTimeFormatterWithSeconds = new SimpleDateFormat(new
					StringBuilder().append(dateFormat).append(" HH:mm:ss").toString());
			this.dateTimeFormatterWithoutSeconds = new SimpleDateFormat(new
					StringBuilder().append(dateFormat).append(" HH:mm").toString());
		}
		else
		{
			this.dateTimeFormatterWithSeconds = new SimpleDateFormat(new
					StringBuilder().append(dateFormat).append(" hh:mm:ss a").toString());
			this.dateTimeFormatterWithoutSeconds = new SimpleDateFormat(new
					StringBuilder().append(dateFormat).append(" hh:mm a").toString());
		}
		// Only the two date-time formatters receive the given time zone; dateFormatter keeps
		// SimpleDateFormat's default zone.
		this.dateTimeFormatterWithSeconds.setTimeZone(timeZone);
		this.dateTimeFormatterWithoutSeconds.setTimeZone(timeZone);
		
		// Each instance starts with its own cache; setMetaCacheHolder can replace it with a shared
		// one.
		this.metaCacheHolder = new MetaCacheHolder();
	}
	
	public void setMetaCacheHolder(MetaCacheHolder metaCacheHolder) 
	{
		this.metaCacheHolder = metaCacheHolder;
	}
	
	@Override
	public Object getDisplayValue(AggregateRow row, int index) throws Exception 
	{
		Long formCompId = row.getFormComponent(index);
		Object value = row.getValue(index);
		
		// A null component id or a null value is returned unchanged, with no formatting.
		if((formCompId == null) || (value == null))
		{
			return value;
		}
		
		ZCFormField formField = metaCacheHolder.getFormField(formCompId);
		
		if(formField.isCombinedLookupField())
		{
			// For a combined lookup the row supplies the related values as an array, matched by
			// position to the lookup components.
			return constructDisplayValue(row.getRelatedValues(index), formField);
		}
		else
		{
			return getNonLookupDisplayValue(value, formField);
		}
	}

	@Override
	public Object getFormattedValue(Object value, FormFieldMeta formFieldMeta) throws Exception 
	{
		
		// formFieldMeta must be a ZCFormField, otherwise the cast throws. A null value returns
		// null and a Record value is rejected.
		ZCFormField formField = (ZCFormField) formFieldMeta;
		if(value == null)
		{
			return null;
		}
		else if (value instanceof Record)
		{
			throw new DataProcessException("Instance of Record should not be given as value to getFormattedValue. Given FormCompID :"+ formField.getFormComponentId());	
		}
		
		
		if (formField.isLinkField()) 
		{
			LinkFieldMeta linkFieldMeta = formField.getLinkFieldMeta();
			String moduleName = linkFieldMeta.getParentModuleName();
			boolean hasJoinConstOnDrivingKey = hasDrivingFieldAsJoinConst(formField);

			ModuleServiceProvider moduleServiceProvider = null;
			// The provider is resolved only when the linked module's master key has exactly two
			// fields.
			if (ZCModulesParser.getModuleMeta(moduleName).getMasterKey().getFieldsMeta().length == 2) 
			{
				moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleName));
			}

			if (value instanceof Collection)
			{
				List<String> valueList = new ArrayList<>();
				for (Object val : (Collection) value)
				{
					if (val instanceof ModuleCompositeValue) 
					{
						ModuleCompositeValue compValue = (ModuleCompositeValue) val;
						StringBuilder valueBuilder = new StringBuilder();
						
						// In this path the display values are concatenated with no separator, so
						// ["A","B"] gives "AB"; getNonLookupDisplayValue joins the same values
						// with dots instead.
						String[] displayValues = moduleServiceProvider.getDisplayValues(compValue, hasJoinConstOnDrivingKey);
						for(Object keyValue : displayValues) 
						{
							valueBuilder.append(keyValue);
						}
						valueList.add(valueBuilder.toString());
					} 
					else 
					{
						valueList.add(val.toString());
					}
				}
				return valueList;
			} 
			else if (value instanceof ModuleCompositeValue) 
			{
				ModuleCompositeValue compValue = (ModuleCompositeValue) value;
				StringBuilder valueBuilder = new StringBuilder();
				
				String[] displayValues = moduleServiceProvider.getDisplayValues(compValue, hasJoinConstOnDrivingKey);
				for(Object keyValue : displayValues) 
				{
					valueBuilder.append(keyValue);
				}
				return valueBuilder.toString();
			} 
			else 
			{
				return value.toString();
			}
		}
		else if(formField.isRelatedField())
		{
			// A related field is formatted using the meta of the field it refers to.
			formField = formField.getRefFormField();
		}
		// Each element of a collection is formatted on its own, and the result is a list of
		// strings.
		if(value instanceof Collection)
		{
			List<String> valueList =  new ArrayList<>();
			for (Object val : (Collection) value)
			{
				valueList.add(formattedValue(val,formField));
			}
			return valueList;
		}
		else
		{
			return formattedValue(value, formField);
		}
		
	}

	@Override
	public Object getDisplayValue(Record record, FormFieldMeta formFieldMeta) throws Exception 
	{
		ZCFormField formField = (ZCFormField) formFieldMeta;
		Long formCompId = formField.getFormComponentId();
		Object value = record.getValue(formCompId);
		
		// A null value returns null before the lookup check, so an empty lookup never reaches
		// getLookupDisplayValue.
		if(value == null)
		{
			return null;
		}

		if(formField.isCombinedLookupField())
		{
			return getLookupDisplayValue(record, formField);
		}
		else
		{
			return getNonLookupDisplayValue(value, formField);
		}
		
	}

	private Object getLookupDisplayValue(Record record, ZCFormField formField)
			throws Exception 
	{
		Long formCompId = formField.getFormComponentId();
		
		// A single-select lookup yields one string, or null when there is no related record.
		// Otherwise the result is one string per related record, and an empty list when there are
		// none.
		if(formField.isSingleSelectField())
		{
			Record relRecord = record.getRelatedRecord(formCompId);
			if(relRecord == null)
			{
				return null;
			}
			return constructDisplayValue(relRecord, formField);
		}
		else
		{
			List<String> dispValues = new ArrayList<String>();
			Iterator<Record> iter = record.getRelatedRecords(formCompId);
			while (iter.hasNext())
			{
				Record relRecord = (Record) iter.next();
				dispValues.add(constructDisplayValue(relRecord, formField));
			}
			return dispValues;
		}
	}
	
	
	private Object getNonLookupDisplayValue(Object value, ZCFormField formField) 
			throws Exception 
	{
		// User field values are Long user ids, and a multi-user value must be a List of them. Each
		// id is turned into text with the field's lookup template.
		if (CPAImplUtil.isUserField(formField)) 
		{
			if(CPAImplUtil.isMultiUserField(formField))
			{
				List<Object> userIds = (List<Object>) value;
				List<String> dispValues = new ArrayList<String>();
				String dispVal;
				for (Object userId : userIds)
				{
					dispVal = getUserFieldDisplayValue((Long)userId, formField.getSystemLookupTemplate());
					dispValues.add(dispVal);
				}
				return dispValues;
			}
			else
			{
				return getUserFieldDisplayValue((Long)value, formField.getSystemLookupTemplate());
			}
		}
		else if (formField.isLinkField()) 
		{
			LinkFieldMeta linkFieldMeta = formField.getLinkFieldMeta();
			String moduleName = linkFieldMeta.getParentModuleName();
			boolean hasJoinConstOnDrivingKey = hasDrivingFieldAsJoinConst(formField);

			ModuleServiceProvider moduleServiceProvider = null;
			if (ZCModulesParser.getModuleMeta(moduleName).getMasterKey().getFieldsMeta().length == 2) {
				moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleName));
			}

			if (value instanceof Collection) 
			{
				List<String> valueList = new ArrayList<>();
				for (Object val : (Collection) value) 
				{
					if (val instanceof ModuleCompositeValue) 
					{
						ModuleCompositeValue compValue = (ModuleCompositeValue) val;
						StringBuilder valueBuilder = new StringBuilder();

						String[] masterKeyValues = moduleServiceProvider.getDisplayValues(compValue,
								hasJoinConstOnDrivingKey);

						// Joins the master key values with dots, so ["A","B","C"] gives "A.B.C".
						// The array must hold at least one entry, because the last element is
						// appended outside the loop.
						for (int index = 0; index < masterKeyValues.length - 1; index++) {
							valueBuilder.append(masterKeyValues[index]).append(".");
						}
						valueBuilder.append(masterKeyValues[masterKeyValues.length - 1]);

						valueList.add(valueBuilder.toString());
					} else {
						valueList.add(val.toString());
					}
				}
				return valueList;
			} else if (value instanceof ModuleCompositeValue) {
				ModuleCompositeValue compValue = (ModuleCompositeValue) value;
				StringBuilder valueBuilder = new StringBuilder();

				String[] masterKeyValues = moduleServiceProvider.getDisplayValues(compValue, hasJoinConstOnDrivingKey);

				for (int index = 0; index < masterKeyValues.length - 1; index++) {
					valueBuilder.append(masterKeyValues[index]).append(".");
				}
				valueBuilder.append(masterKeyValues[masterKeyValues.length - 1]);
				
				return valueBuilder.toString();
			} else {
				return value.toString();
			}
		}
		else 
		{
			// Any field that is neither a user field nor a link field goes through the general
			// formatting path.
			return getFormattedValue(value, formField);
		}
	}

	protected String formattedValue(Object value, ZCFormField formField)
			throws Exception 
	{
		// The order of the checks matters. Types 38 and 15 are handled before the number-entity
		// check, and a number entity takes priority over the date, date-time and time types that
		// follow.
		int componentType = formField.getComponentType().getIntValue();
        if (componentType == 38) 
        {
            return value.toString();
        }
        else if (componentType == 15)
        {
        	return getScriptFieldValueString(value,formField);
        }
        
        if(Objects.nonNull(formField.getFormNumberFieldEntity()))
    	{
        	return getFormatedNumberString(value, formField);
    	}
        
        if (componentType == 10)
        {
            return this.dateFormatter.format(value);
        }
        else if (componentType == 22)
        {
            return this.dateTimeFormatterWithSeconds.format(value);
        }
        else if (componentType == 11)
        {
        	Time damTime;
            // The pair (is24hrFormat, true) is the key that selects a formatter from
            // SIMPLE_TIME_FORMATTER.
            Pair<Boolean, Boolean> booleanPair = new Pair<>(this.is24hrFormat, true);
    		// Accepts either java.sql.Time or the database Time type. Any other value type throws
    		// INVALID_VALUE_IS_GIVEN.
    		if(value instanceof java.sql.Time )
    		{
    			damTime = Time.from((java.sql.Time)value);
    		}
            else if(value instanceof Time)
            {
            	damTime = (Time) value;
            }
            else
            {
            	throw new DataValidationException(DataValidationException.InternalErrorCode.
						INVALID_VALUE_IS_GIVEN,new Object[] { "Time", value });
            }
            return damTime.format(CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));	
        }
        else 
        {
            return value.toString();
        }
	}

	protected String getFormatedNumberString(Object value, ZCFormField formField) 
	{
		int decimalPlace = formField.getFormNumberFieldEntity().getDecimalLength();
		// A negative decimal length leaves the value as its toString. Otherwise the value is
		// rounded half-up, so 2.345 with 2 places gives "2.35", and 2.5 with 0 places gives "3".
		// toPlainString avoids exponent notation.
		if(decimalPlace >= 0)
    	{
			BigDecimal decValue = new BigDecimal(value.toString());
			decValue = decValue.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
			return decValue.toPlainString();
    	}
		return value.toString();
	}

	protected String getScriptFieldValueString(Object value,
			ZCFormField formField) throws Exception 
	{
		{
			String columnType = formField.getColumnDataType();
			// Chooses the output by the field's column data type. DATE requires the value to be a
			// java.util.Date.
			if(columnType.equals("DATETIME"))
			{	
				return this.dateTimeFormatterWithSeconds.format(value);
			}
			else if(columnType.equals("DATE"))
			{	
				return this.dateFormatter.format((Date) value);
			}
			else if(columnType.equals("DOUBLE"))
			{
				// Going through BigDecimal removes exponent form: the string "1.0E7" becomes
				// "10000000".
				BigDecimal bigDecValue = new BigDecimal(value.toString());
				return bigDecValue.toPlainString();
			}
			else if (columnType.equals("TIME"))
			{
				Pair<Boolean, Boolean> booleanPair = new Pair<>(this.is24hrFormat, true);
				// The time is parsed from the value's string form, not cast from it.
				Time time = Time.from(value.toString());
				return time.format(CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
			}
			else
			{
				return value.toString();
			}
		}
	}

	protected String constructDisplayValue(Record record, ZCFormField formField) throws Exception 
	{
		StringBuffer displayValue = new StringBuffer();
		// Each component adds its separator, then trailingSpace spaces, then its value; a null
		// value becomes a single space. Example: separator "-", trailing space 1 and value "Bob"
		// give "- Bob".
		for (Form_Select_Fields formSelField : formField.getCombinedLookupComponents()) 
		{
			displayValue.append(formSelField.getSeparator());
			if (formSelField.getTrailingSpace() != null)
			{
				for (int i = 0; i < formSelField.getTrailingSpace().intValue(); i++) 
				{
					displayValue.append(" ");
				}
			}
			Long fromCompId = formSelField.getFormComponentId();
			Object value = null;
			ZCFormField dispCompFormField = metaCacheHolder.getFormField(fromCompId);
			// Related components take the record's formatted value, and all other components take
			// its display value.
			if (dispCompFormField.isRelatedField())
			{
				value = record.getFormattedValue(fromCompId);
			}
			else
			{
				value = record.getDisplayValue(fromCompId);
			}
			displayValue.append(value == null?" ":value);
		}
		return displayValue.toString();
	}

	protected String constructDisplayValue(Object[] values, ZCFormField formField) throws Exception
	{
		StringBuffer displayValue = new StringBuffer();
		int count = 0;
		for (Form_Select_Fields formSelField : formField.getCombinedLookupComponents())
		{
			displayValue.append(formSelField.getSeparator());
			if (formSelField.getTrailingSpace() != null) 
			{
				for (int i = 0; i < formSelField.getTrailingSpace().intValue(); i++) 
				{
					displayValue.append(" ");
				}
			}
			Long fromCompId = formSelField.getFormComponentId();
			// The index advances in step with the components, so values must have at least as many
			// entries as there are lookup components.
			Object value = values[count++];
			ZCFormField dispCompFormField = metaCacheHolder.getFormField(fromCompId);
			if (dispCompFormField.isRelatedField()) 
			{
				// Values here arrive raw from the row, so they are formatted directly instead of
				// being read from a Record.
				value = getFormattedValue(value, dispCompFormField);
			} 
			else 
			{
				value = getNonLookupDisplayValue(value, dispCompFormField);
			}
			displayValue.append(value == null ? " " : value);
		}
		return displayValue.toString();
	}
	
	/**
	 * Maps a missing name to an empty string so that concatenation never produces "null".
	 */
	private static String nullSafeDisplayValue(String value) 
	{
		return (value == null) ? "" : value;
	}

	protected String getUserFieldDisplayValue(Long userId, ZCDBFormField.SystemLookUpTemplate template) throws Exception
	{
		// A null id never reaches the cache. Single-name templates give "", and two-name templates
		// give " ", the same result as two empty names joined by a space. Any other template falls
		// to the default case below and also gives "".
		if(userId == null)
		{
			switch (template)
			{
				case USERNAME:
				case EMAILID:
				case FIRSTNAME:
				case LASTNAME:
					return "";
				case FIRSTNAME_LASTNAME:
				case LASTNAME_FIRSTNAME:
					return " ";
			}
		}
		switch(template)
		{
			case USERNAME:
				return nullSafeDisplayValue(metaCacheHolder.getUserName(userId));
			case EMAILID:
				return nullSafeDisplayValue(metaCacheHolder.getEmailId(userId));
			case FIRSTNAME:
				return nullSafeDisplayValue(metaCacheHolder.getFirstName(userId));
			case LASTNAME:
				return nullSafeDisplayValue(metaCacheHolder.getLastName(userId));
			case FIRSTNAME_LASTNAME:
				// Example: first name "Ana" with no last name gives "Ana ".
				return CPAUtil.concatenate(new String[] {nullSafeDisplayValue(metaCacheHolder.getFirstName(userId))," ",
						nullSafeDisplayValue(metaCacheHolder.getLastName(userId))});
			case LASTNAME_FIRSTNAME:
				return CPAUtil.concatenate(new String[] {nullSafeDisplayValue(metaCacheHolder.getLastName(userId))," ",
						nullSafeDisplayValue(metaCacheHolder.getFirstName(userId))});
			default:
				return "";
		}
	}
	
	/**
	 * Returns true when any join constant targets the first master key field. That flag is passed
	 * to getDisplayValues. Here the module is looked up by id, whereas the callers look it up by
	 * name.
	 */
	private boolean hasDrivingFieldAsJoinConst(ZCFormField linkField) 
	{
		LinkFieldMeta linkFieldMeta = linkField.getLinkFieldMeta();
		ZCModuleField[] masterKeyFields = ZCModulesParser.getModuleMeta(linkFieldMeta.getParentModuleId()).getMasterKey().getFieldsMeta();
		String drivingKeyFieldName = masterKeyFields[0].getFieldName();
		Iterator<LinkFieldMeta.JoinConstant> itr = linkFieldMeta.getJoinConstants();
		while (itr.hasNext()) {
			LinkFieldMeta.JoinConstant joinConstant = itr.next();
			if (joinConstant.getModuleFieldName().equals(drivingKeyFieldName)) {
				return true;
			}
		}
		return false;
	}
}
