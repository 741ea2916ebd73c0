/*
 * Stores a date range as two timestamp columns, named by the column name with _From or _To
 * appended, and reads them from request values keyed by the label with the same suffixes. Each
 * bound is handled on its own: it is trimmed, parsed, compared with the stored value and written
 * only if different. validate does no checking.
 */
package com.zoho.creator.formfield;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FromToField extends SimpleField {
	
	public FromToField(ZCFormField field) {
		super(field);
	}

	private static Logger out=Logger.getLogger(FromToField.class.getName());

	@Override
	public JSONObject validate(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap)
	{
		return null;
	}
	
	@Override
	public JSONObject setRowValue(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap, Row newRow, Row oldRow, boolean returnDefaultValue) throws DataAccessException, MissingMetaObjectException 
	{
		String colName=this.getColumnName();
		
		String fromvalue=null;
		if(fieldValuesMap.get(getLabelName()+"_From")!=null)
		{
			fromvalue=String.valueOf(fieldValuesMap.get(getLabelName()+"_From")).trim();
		}
		String tovalue=null;
		if(fieldValuesMap.get(getLabelName()+"_To")!=null)
		{
			tovalue=String.valueOf(fieldValuesMap.get(getLabelName()+"_To")).trim();
		}
		
		// The pattern is day, three-letter month, four-digit year, parsed in the JVM's default
		// locale and time zone, so each bound becomes midnight of that day.
		SimpleDateFormat df=new SimpleDateFormat("dd-MMM-yyyy");
		// A missing or blank bound is skipped, so the stored value stays; neither bound can be
		// cleared through this method.
		if(fromvalue!=null && !fromvalue.isEmpty())
		{
			Date theDate=null;
			try 
			{
				theDate = df.parse(fromvalue);
			} 
			catch (ParseException e)
			{
				// Unparseable text is only logged; theDate stays null and this bound is left
				// unchanged.
				out.log(Level.SEVERE, e.getMessage(),e);
			}
			if(theDate!=null)
			{
				Calendar cd=Calendar.getInstance();
				cd.setTime(theDate);
				Timestamp ss=new Timestamp(cd.getTimeInMillis());
				
				// A null old value never equals the new timestamp, so a first-time value is always
				// written.
				Timestamp oldss=(Timestamp)oldRow.get(colName+"_From");
				
				if(!ss.equals(oldss))
				{ 
					newRow.set(colName+"_From", ss);
					// The component is marked once per changed bound, so a change to both bounds
					// marks it twice.
					mainRecordContext.markFieldUpdated(getFormComponentId());
				}
			}
		}
		
		if(tovalue!=null && !tovalue.isEmpty())
		{
			Date theDate=null;
			try 
			{
				theDate = df.parse(tovalue);
			} 
			catch (ParseException e)
			{
				out.log(Level.SEVERE, e.getMessage(),e);
			}
			if(theDate!=null)
			{
				Calendar cd=Calendar.getInstance();
				cd.setTime(theDate);
				Timestamp ss=new Timestamp(cd.getTimeInMillis());
				
				Timestamp oldss=(Timestamp)oldRow.get(colName+"_To");
				
				if(!ss.equals(oldss))
				{
					newRow.set(colName+"_To", ss);
					mainRecordContext.markFieldUpdated(getFormComponentId());
				}
				
			}
		}
		return null;
	}
}
