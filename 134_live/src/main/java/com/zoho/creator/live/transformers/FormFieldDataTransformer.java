/*
 * Turns a form field's stored value into display text, as an Apache Commons Transformer. transform
 * accepts a Row, a Collection or a single value. From a Row it reads the field's column; for
 * composite fields it instead fetches the parent group's table row by primary key. It then formats
 * by component type: numbers are rounded, dates are formatted with the setting's pattern and time
 * zones, and some types pass through an XSS filter. Related fields are resolved by querying the
 * referenced form's table. Subclasses supply getDataTransformer, which formats referenced and
 * display fields.
 */
package com.zoho.creator.live.transformers;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.indexdo.IndexedDO;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Transformer;

public abstract class FormFieldDataTransformer implements Transformer
{
	private static final Logger LOGGER = Logger.getLogger(FormFieldDataTransformer.class.getName());

	protected ZCFormField zcFormField;
	protected DataTransformerSetting setting;

	protected FormFieldDataTransformer(ZCFormField zcFormField, DataTransformerSetting setting)
	{
		this.zcFormField = zcFormField;
		this.setting = setting;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object transform(Object value)
	{
		try
		{
			// The component type is read before the value is unwrapped, because the branches below
			// depend on it.
			int componentType = zcFormField.getFormComponentEntity().getComponentType();
			if(value instanceof Row)
			{
				// For a composite field, the row holds only the parent group's key, so the actual
				// value lives in another table row that is looked up by its first primary-key
				// column.
				if(zcFormField.isCompositeComponent())
				{
					ZCFormField parentField = zcFormField.getParentGroupField();
					Long alTablePkValue = (Long) ((Row) value).get(parentField.getColumnName());
					Object val = null;
					if(alTablePkValue != null)
					{
						String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
						String alTablePK = (String) MetaDataUtil.getTableDefinitionByName(alTableName).getPrimaryKey().getColumnList().get(0);
						// comparator 0: equal
						Criteria cr = new Criteria(new Column(alTableName, alTablePK), alTablePkValue, 0);
						SelectQuery query = new SelectQueryImpl(new Table(alTableName));
						query.addSelectColumn(new Column(null, "*"));
						query.setCriteria(cr);
						DataObject alTableDO = AppCreatorUtil.getPersistence().get(query);
						Row alTableRow = alTableDO.getRow(alTableName);
						val = alTableRow.get(zcFormField.getColumnName());
					}
					// An empty string stands in when the key or the column is null, so a composite
					// field never reaches the null return below.
					value = (val != null) ? val : "";
				}
				else
				{
					value = ((Row) value).get(zcFormField.getColumnName());
				}
				
				// When this flag is off, getFormatedDateTimeString converts instead, so a Row's
				// timestamp is shifted exactly once either way.
				if(setting.getTimeZoneConversionForDBValOnly() && value instanceof Timestamp)
				{
					value = DateTimeUtil.convertTimeZone((Timestamp)value, setting.getFromTimeZone(), setting.getToTimeZone());
				}
			}
			
			if(value == null)
			{
				return null;
			}

			// Related fields are checked before Collection, so a lookup's list of values is
			// resolved against the referenced form and not recursed here.
			if(zcFormField.isRelatedField())
			{
				return getLookupDisplayValue(value);
			}
			else if(value instanceof Collection)
			{
				// Each element goes back through transform and must come out as a String; a failed
				// cast is wrapped below like any other failure.
				List<String> returnList = new ArrayList<String>();
				for (Object val : ((Collection<?>) value))
				{
					returnList.add((String) transform(val));
				}
				return returnList;
			}
			else
			{
				// Component type 15 is formatted by its column data type rather than by the checks
				// that follow.
				if(componentType == 15)
				{
					String columnType = zcFormField.getColumnDataType();
					return getScriptFieldValueString(value, columnType);
				}
				if(zcFormField.getFormNumberFieldEntity()!=null)
				{
					// Encrypted values skip formatting and are returned as text.
					if(zcFormField.isEncrypted()) {
						return value.toString();
					}else{
						return getFormatedNumberString(value);
					}
				}
				else if(componentType == 10) 
				{
					if(zcFormField.isEncrypted()) {
						return value.toString();
					}else{
						return getFormatedDateString((Date)value);
					}
				}else if(componentType == 22) 
				{
					if(zcFormField.isEncrypted()) {
						return value.toString();
					}else{
						return getFormatedDateTimeString((Date) value);
					}
				}
				else if(componentType == 14)
				{
					// Type 14 is filtered with a named policy, while type 24 uses the default
					// filter.
					return AppScriptUtil.filterXssContent(value.toString(),"antisamyfilter_creator");
				} 
				else if(componentType == 24)
				{
					return AppScriptUtil.filterXssContent(value.toString());
				}
				else
				{
					return value.toString();
				}				
			}
		}
		catch (Throwable t)
		{
			// A DataTransformationException from a nested transform is rethrown as is, so it is
			// not wrapped twice. Every other Throwable, including Errors, is wrapped.
			if(t instanceof DataTransformationException)
			{
				throw (DataTransformationException) t;
			}
			throw new DataTransformationException(t);
		}
	}

	/**
	 * Factory for the transformer applied to referenced and display fields; the concrete class
	 * decides which one is returned.
	 */
	@SuppressWarnings("rawtypes")
	protected abstract Transformer getDataTransformer(ZCFormField zcFormField, DataTransformerSetting transformerSetting);

	@SuppressWarnings({ "unchecked" })
	private Object getLookupDisplayValue(Object value) throws Exception
	{
		if(zcFormField.isCombinedLookupField())
		{
			// Date-time values are shifted back into the stored zone first, so that the criteria
			// match database values.
			value = getQueryableValue(value);
			if(value instanceof Collection)
			{
				// comparator 8: in
				Criteria criteria = new Criteria(new Column(zcFormField.getRefFormField().getTableName(), zcFormField.getRefFormField().getColumnName()), ((Collection<Object>) value).toArray(), 8);
				IndexedDO indexDO = getLookupValuesDO(criteria, Collections.<Join> emptyList(), null, false);
				Map<Object, Map.Entry<String, String>> lookupValueVsDisplayValues = getLookupValuesForCombinedLookup(indexDO);
				List<Map.Entry<String, String>> returnList = new ArrayList<Map.Entry<String, String>>();
				for (Object val: (Collection<Object>) value)
				{
					Map.Entry<String, String> entry = lookupValueVsDisplayValues.get(val);
					if(entry !=null)
					{
						returnList.add(entry);
					}
					else
					{
						LOGGER.log(Level.SEVERE, "NO MATCHING ROW FOUND FOR THE VALUE : {0}", new Object[]{val});
					}
				}
				return returnList;
			}
			else if(value instanceof ClientTaskHolder.NViewCriteria)
			{
				ClientTaskHolder.NViewCriteria nViewCriteria = (ClientTaskHolder.NViewCriteria) value;
				// The caller's criteria, joins, range and sort drive the query, and the result
				// count is written back onto the criteria object.
				IndexedDO indexDO = getLookupValuesDO(nViewCriteria.getCriteria(), nViewCriteria.getJoinList(), nViewCriteria.getRange(), nViewCriteria.getSort());
				Map<Object, Map.Entry<String, String>> map = getLookupValuesForCombinedLookup(indexDO);
				List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(map.values());
				nViewCriteria.setValueSize(list.size());
				return list;
			}
			else
			{
				// comparator 0: equal
				Criteria criteria = new Criteria(new Column(zcFormField.getRefFormField().getTableName(), zcFormField.getRefFormField().getColumnName()), value, 0);
				// Range(1, 1) limits the query to one row. The result is that row's (option value,
				// display text) entry, or null when nothing matched.
				IndexedDO indexDO = getLookupValuesDO(criteria, Collections.<Join> emptyList(), new Range(1, 1), false);
				Map<Object, Map.Entry<String, String>> lookupValueVsDisplayValues = getLookupValuesForCombinedLookup(indexDO);
				return lookupValueVsDisplayValues.size() > 0 ? (lookupValueVsDisplayValues.entrySet().iterator().next()).getValue() : null;
			}
		}
		else
		{
			if(value instanceof Collection)
			{
				List<String> returnList = new ArrayList<String>();
				// One transformer built for the referenced field is reused for every element.
				Transformer transformer = getDataTransformer(zcFormField.getRefFormField(), setting);
				for (Object val : ((Collection<Object>) value))
				{
					returnList.add((String)transformer.transform(val));
				}
				return returnList;
			}
			else if(value instanceof ClientTaskHolder.NViewCriteria)
			{
				ClientTaskHolder.NViewCriteria nViewCriteria = (ClientTaskHolder.NViewCriteria) value;
				IndexedDO indexDO = getLookupValuesDO(nViewCriteria.getCriteria(), nViewCriteria.getJoinList(), nViewCriteria.getRange(), nViewCriteria.getSort());
				List<String> list = getLookupValues(indexDO);
				nViewCriteria.setValueSize(list.size());
				return list;
			}
			else
			{
				Transformer transformer = getDataTransformer(zcFormField.getRefFormField(), setting);
				return (String) transformer.transform(value);
			}
		}
	}

	private Object getQueryableValue(Object value) throws DataAccessException, MissingMetaObjectException, MetaDataException
	{
		ZCFormField refFormField = zcFormField.getRefFormField();
		if (value != null)
		{
			// The referenced field counts as a date-time field when it is a DATE_TIME component or
			// a SCRIPT component with a DATETIME column.
			Boolean isDateTime = refFormField.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME
					|| (refFormField.getComponentType() == ZCDBFormField.ComponentType.SCRIPT && refFormField.getColumnDataType().equals("DATETIME"));

			// The direction here is to-zone to from-zone, the reverse of display conversion.
			// Criteria objects are passed through untouched.
			if(!(value instanceof ClientTaskHolder.NViewCriteria) && isDateTime && setting.getTimeZoneConversionForDBValOnly())
			{
				if (value instanceof Collection)
				{
					Collection<Object> newValue = new ArrayList<Object>();
					for(Object val : ((Collection<Object>) value))
					{
						// Each element must be a Date, or the cast fails.
						newValue.add(DateTimeUtil.convertTimeZone((Date) val, setting.getToTimeZone(), setting.getFromTimeZone()));
					}
					value = newValue;
				}
				else
				{
					value = DateTimeUtil.convertTimeZone((Date) value, setting.getToTimeZone(), setting.getFromTimeZone());
				}
			}
		}
		return value;
	}

	private IndexedDO getLookupValuesDO(Criteria criteria, List<Join> joins, Range range, Boolean sort) throws DataAccessException, MissingMetaObjectException, MetaDataException
	{
		// The sort flag picks the base query. The given criteria replace any existing criteria,
		// and joins are added only if they are not already present, to avoid duplicates.
		SelectQuery query = ((sort) ? zcFormField.getLookupQueryWithSorting() : zcFormField.getLookupQuery());
		query.setCriteria(criteria);
		List<Join> addedJoins = query.getJoins();
		for (Join join : joins)
		{
			if(!addedJoins.contains(join))
			{
				query.addJoin(join);
			}
		}
		// With a null range, the base query's own range is kept.
		if(range != null)
		{
			query.setRange(range);
		}
		// Wrapping the result in IndexedDO lets getLookupValuesForCombinedLookup find mapping and
		// referenced rows by column value.
		return new IndexedDO(AppCreatorUtil.getPersistence().get(query));
	}

	private List<String> getLookupValues(IndexedDO dataObj) throws DataAccessException, MissingMetaObjectException
	{
		List<String> list = new ArrayList<String>();
		Iterator<Row> iter = dataObj.getRows(zcFormField.getRefFormTableName());
		while (iter.hasNext())
		{
			Row row = iter.next();
			Object value = row.get(zcFormField.getRefFieldColumnName());
			list.add((String) getDataTransformer(zcFormField.getRefFormField(), setting).transform(value));
		}
		return list;
	}

	private Map<Object, Map.Entry<String, String>> getLookupValuesForCombinedLookup(IndexedDO dataObj) throws Exception
	{
		// LinkedHashMap keeps the query's row order. If two rows share a lookup value, the later
		// row replaces the earlier one.
		Map<Object, Map.Entry<String, String>> map = new LinkedHashMap<Object, Map.Entry<String, String>>();
		Iterator<Row> iter = dataObj.getRows(zcFormField.getRefFormTableName());
		while (iter.hasNext())
		{
			Row row = iter.next();
			Object value = row.get(zcFormField.getRefFieldColumnName());
			// The option value is formatted from the whole row by the referenced field's
			// transformer.
			String optValue = (String) getDataTransformer(zcFormField.getRefFormField(), setting).transform(row);
			StringBuffer displayValue = new StringBuffer();
			for (Form_Select_Fields formSelFields : zcFormField.getCombinedLookupComponents())
			{
				// The separator and trailing spaces come before each component, including the
				// first. For example, a separator "-" with 2 trailing spaces gives "-  " followed
				// by the value.
				displayValue.append(formSelFields.getSeparator());
				if(formSelFields.getTrailingSpace() != null)
				{
					for (int i = 0; i < formSelFields.getTrailingSpace(); i++)
					{
						displayValue.append(" ");
					}
				}
				ZCFormField displayField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formSelFields.getFormComponentId());
				if(!displayField.isRelatedField())
				{
					displayValue.append(getDataTransformer(displayField, setting).transform(row));
				}
				else
				{
					// For a related display field, the mapping row is found by this form's primary
					// key, then the referenced row by the referenced form's key, and that row is
					// formatted with the referenced field's transformer.
					Row mappingTableRow = dataObj.getRow(displayField.getMappingTableName(), displayField.getForm().getPKColumnName(), row.get(displayField.getForm().getPKColumnName()));
					Row refTableRow = dataObj.getRow(displayField.getRefFormTableAlias(), displayField.getRefFormPKColumnName(), mappingTableRow.get(displayField.getRefFormPKColumnName()));
					displayValue.append(getDataTransformer(displayField.getRefFormField(), setting).transform(refTableRow));
				}
			}
			// Rows whose lookup value is null are logged and dropped, so they never become map
			// keys.
			if(value != null)
			{
				map.put(value, new AbstractMap.SimpleEntry<String, String>(optValue, displayValue.toString()));
			}
			else
			{
				LOGGER.log(Level.SEVERE, "Lookup value is null... hence ignoring the value.... ROW : {0}", row);
			}
		}
		return map;
	}
	

	private String getFormatedNumberString(Object value) {
		// Values are rounded half-up to the field's decimal length, capped at 19 places. For
		// example, 2.345 with length 2 gives "2.35". A length of 0 or less returns the value
		// unchanged.
		int decimalPlace = zcFormField.getFormNumberFieldEntity().getDecimalLength();
        if(decimalPlace > 0)
        {
        	decimalPlace = ( decimalPlace > 19) ? 19 : decimalPlace;
        	BigDecimal decValue = new BigDecimal(value.toString());
        	decValue = decValue.setScale(decimalPlace,BigDecimal.ROUND_HALF_UP);
            return decValue.toPlainString();
        }
        else
        {
            return value.toString();
        }
   }


	private String getFormatedDateString(Date value)
	{
		return DateTimeUtil.getDateString(value, setting.getDateFormat());
	} 
	private String getFormatedDateTimeString(Date value)
	{
		// Conversion happens here only when the flag is off, which is the reverse of the Row path
		// in transform. The value must be a Timestamp.
		if(!setting.getTimeZoneConversionForDBValOnly())
		{
			value = (Date) DateTimeUtil.convertTimeZone((Timestamp) value, setting.getFromTimeZone(), setting.getToTimeZone());
		}
		// The time part is appended to the date pattern; for example, "dd-MM-yyyy" becomes
		// "dd-MM-yyyy HH:mm:ss".
		return DateTimeUtil.getDateString(value, setting.getDateFormat()+" HH:mm:ss");
	}

	private String getScriptFieldValueString(Object value, String columnType)
	{
		// For DATETIME columns, a Timestamp gets date and time while a plain Date gets the date
		// only. Any other case falls through to toString.
		if(columnType.equals("DATETIME"))
		{
			if (value instanceof Timestamp) 
			{
				return getFormatedDateTimeString((Date) value);
			}
			else if (value instanceof Date)
			{
				return getFormatedDateString((Date) value);
			}
		}
		else if(columnType.equals("DATE"))
		{
			return DateTimeUtil.getDateString((Date) value, setting.getDateFormat());
		}
		else if(columnType.equals("DOUBLE"))
		{
			if(value instanceof BigDecimal)
			{
				// toPlainString avoids exponent notation; for example, 1E+3 becomes "1000".
				return ((BigDecimal)value).toPlainString();
			}
		}
		return value.toString();
	}

}
