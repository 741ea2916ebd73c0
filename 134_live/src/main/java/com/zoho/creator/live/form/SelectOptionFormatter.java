/*
 * Turns a stored field value into display text, picking the format from the field's component
 * type. The two-argument constructor fixes 24-hour mode to true.
 */
package com.zoho.creator.live.form;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.logging.Logger;

public class SelectOptionFormatter extends SimpleDataFormatter {
  private static final Logger LOGGER = Logger.getLogger(SelectOptionFormatter.class.getName()); 
  public SelectOptionFormatter(String dateFormat,String timeZone)
  {
	  super(dateFormat,TimeZone.getTimeZone(timeZone),true);
  }
  public SelectOptionFormatter(String dateFormat,String timeZone,boolean is24HrFormat)
  {
	  super(dateFormat,TimeZone.getTimeZone(timeZone),is24HrFormat);
  }
  
  /**
   * Looks up the field by component id through MetaManagerBean, then formats the value.
   */
  @Override
  public String getFormattedValue(Object value,Long formCompId) throws Exception
  {
	    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	    ZCFormField formField=(ZCFormField)mmb.getFormField(formCompId);
	    return formattedValue(value,formField);
  }
  
  /**
   * Null gives an empty string. Branches are tested in order: types 38 and 15 come first, so any
   * other field with a number entity is formatted as a number even if its type is 10, 22, 11 or
   * 30. Unmatched types fall back to toString.
   */
  protected String formattedValue(Object value,ZCFormField formField) throws Exception
  {
  	if (value == null)
    		return "";
  	int componentType = formField.getComponentType().getIntValue();
	if(componentType == 38)
	{
		return value.toString();
	}
	else if(componentType == 15)
	{
		return getScriptFieldValueString(value,formField);
	}
	else if(formField.getFormNumberFieldEntity()!=null)
	{
		return getFormatedNumberString(value,formField);	
	}
	else if(componentType == 10) 
	{
		return dateFormatter.format(value);
	}
	else if(componentType == 22)
	{
		return dateTimeFormatterWithSeconds.format(value);
	} 
	else if(componentType == 11)
	{
		// Parses the value's string form with Time.from and prints it with seconds, adding an
		// AM/PM marker unless 24-hour mode is set.
		Time.TimeFormat timeFormat = is24hrFormat ? Time.TimeFormat.HH_MM_SS : Time.TimeFormat.HH_MM_SS_XM;
		return Time.from(value.toString()).format(timeFormat);
	}
	else if(componentType == 30)
	{
		// Wraps the single Long value in a one-element set for each of the three lookups. The
		// resulting name, email and user name maps are then read by getUserFieldDisplayValue
		// together with the field's system lookup template.
		ZCAccountUsers acctUsers = ZCAccountUsers.getInstance();
		setUserNamesMap(acctUsers.getUserNames(new HashSet<Long>(Arrays.asList((Long) value))));
		setEmailIdsMap(acctUsers.getEmailIds(new HashSet<Long>(Arrays.asList((Long) value))));
		setNamesMap(acctUsers.getNames(new HashSet<Long>(Arrays.asList((Long) value))));
		return getUserFieldDisplayValue((Long)value, formField.getSystemLookupTemplate());
	}
	else
	{
		return value.toString();
	}
  }
}
