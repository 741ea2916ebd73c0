/*
 * Formats a select option's stored value as display text for a form field. formattedValue picks
 * the formatter from the field's component type and falls back to the value's string form. Date,
 * date-time and time values use the base formatter's settings for format, time zone and 24-hour
 * mode. User values are resolved through account user lookups.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.logging.Logger;

public class SelectOptionFormatter extends SimpleDataFormatter
{
	private static final Logger LOGGER = Logger
			.getLogger(SelectOptionFormatter.class.getName());
	
	public SelectOptionFormatter(String dateFormat, String timeZone)
	{
		// Without an explicit flag, times are formatted in 24-hour mode.
		super(dateFormat, TimeZone.getTimeZone(timeZone), true);
	}

	public SelectOptionFormatter(String dateFormat, String timeZone, boolean is24HrFormat)
	{
		super(dateFormat, TimeZone.getTimeZone(timeZone), is24HrFormat);
	}

	/**
	 * Resolves the field by component id through MetaManagerBean before formatting.
	 */
	public String getFormattedValue(Object value, Long formCompId)
			throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return formattedValue(value, mmb.getFormField(formCompId));
	}

	protected String formattedValue(Object value, ZCFormField formField)
			throws Exception
	{
		// A null value yields an empty string before the component type is ever read.
		if (value == null)
		{
			return "";
		}

		int componentType = formField.getComponentType().getIntValue();
		if (componentType == 38)
		{
			return value.toString();
		}
		if (componentType == 15)
		{
			return getScriptFieldValueString(value, formField);
		}

		// This check comes after types 38 and 15 but before the date and time types. Any field
		// with a number entity is therefore formatted as a number whatever its remaining type.
		if (formField.getFormNumberFieldEntity() != null)
		{
			return getFormatedNumberString(value, formField);
		}
		if (componentType == 10)
		{
			return dateFormatter.format(value);
		}
		if (componentType == 22)
		{
			return dateTimeFormatterWithSeconds.format(value);
		}
		if(componentType == 11)
		{
			// The 24-hour flag selects the HH_MM_SS pattern; otherwise the XM variant is used. The
			// value is parsed from its string form through Time.from.
			Time.TimeFormat timeFormat = is24hrFormat ? Time.TimeFormat.HH_MM_SS : Time.TimeFormat.HH_MM_SS_XM;
			return Time.from(value.toString()).format(timeFormat);
		}
		else if (componentType == 30)
		{
			ZCAccountUsers acctUsers = ZCAccountUsers.getInstance();
			// The value must be a Long user id. Each of the three maps is loaded for that single
			// id and then used by getUserFieldDisplayValue together with the field's lookup
			// template.
			setUserNamesMap(acctUsers.getUserNames(new HashSet<Long>(Arrays.asList((Long)value))));
			setEmailIdsMap(acctUsers.getEmailIds(new HashSet<Long>(Arrays.asList((Long)value))));
			setNamesMap(acctUsers.getNames(new HashSet<Long>(Arrays.asList((Long)value))));
			return getUserFieldDisplayValue((Long)value,
					formField.getSystemLookupTemplate());
		}
		else
		{
			return value.toString();
		}
	}
}
