/*
 * Stores the options picked in a select-type form field as rows in a mapping table, where each row
 * pairs the record's primary key with the primary key of a row in the referenced form's table.
 * Request values are turned into typed values by transformRequestParam, checked by validate, and
 * written by updateDataToRow through setValue. setValue resolves each display value to a related
 * row id, adds new picklist or CRM options to the data object when a value is unknown, and then
 * brings the mapping rows into line with the chosen ids. Lookups go through a cache of display
 * value to related id that lives for the life of each instance and is filled by every lookup and
 * every added option. fillExistingValue reads the current choices back from the mapping rows.
 */
package com.zoho.creator.formfield;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.PersistenceWrapper;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.entitymodel.appcreator.Form_Integ_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SelectField extends FormField implements SelectFieldDataUpdate
{
	private static final Logger OUT = Logger.getLogger(SelectField.class.getName());
	/**
	 * Cache from a display value, already converted to its row type, to the primary key of the
	 * matching referenced-form row; created lazily and never cleared here, so one lookup serves
	 * later validate and setValue calls on the same instance.
	 */
	private Map<Object,Object> lookupValuesMap;

	public SelectField(ZCFormField currentField) 
	{
		super(currentField);
	}

	/**
	 * Passes the request value for this field's label to setValue, as an array for multi-select
	 * fields and as one value for single-select fields.
	 */
	@Override
	public JSONObject updateDataToRow(FormRecordContext mainRecordContext, DataObject dataObject, Row tableRow, Map<String, Object> fieldValuesMap, FormRecordContext.Action action) throws DataAccessException, MissingMetaObjectException, JSONException
	{
		if(isMultiSelect())
		{
			// A missing entry casts to a null array, which setValue's multi-select branch treats
			// as "no options" and so clears this record's mapping rows.
			Object[] values = (Object[])fieldValuesMap.get(getLabelName());
            return setValue(mainRecordContext, dataObject, tableRow, fieldValuesMap, values);
		}
		else
		{
			Object value = fieldValuesMap.get(getLabelName());
            // The value is typed as Object, so even null is wrapped into a one-element array;
            // setValue then sees values[0] == null and treats it as an empty choice.
            return setValue(mainRecordContext, dataObject, tableRow, fieldValuesMap, value);
		}
	}
	
	/**
	 * @param value Display value of the option.
	 * @return will return ID of the display value and will return null if not found.
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 * @throws MetaDataException
	 */
	private Object getLookupValue(Object value) throws DataAccessException, MissingMetaObjectException, MetaDataException
	{
		// A value that is neither cached nor found by the query is absent from the returned map,
		// so this yields null for it.
		return getLookupValues(value).get(value);
	}

	/**
	 * @param values
	 * @return - A map. In which the key is the option value and the value is ID of the option.
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 * @throws MetaDataException
	 */
	private Map<Object,Object> getLookupValues(Object... values) throws DataAccessException, MissingMetaObjectException, MetaDataException
	{
		// Null or zero-length input returns the immutable empty map without touching the cache or
		// the database.
		if(values!=null && values.length>0)
		{
			Map<Object,Object> returnLookupValues = new HashMap<>();
			List<Object> lookupValuesToFetch = null;
			
			for(int i=0;i<values.length;i++)
			{
				Object value = values[i];
				// Only cache misses are queried: for values Red and Blue with Red→7 already
				// cached, Red is answered from the cache and only Blue goes into the IN query.
				if(lookupValuesMap==null || !lookupValuesMap.containsKey(value))
				{
					if(lookupValuesToFetch==null)
					{
						lookupValuesToFetch = new ArrayList<>();
					}
					lookupValuesToFetch.add(value);
				}
				else
				{
					Object lookupValuePKId = lookupValuesMap.get(value);
					returnLookupValues.put(value, lookupValuePKId);
				}
			}
			
			if(lookupValuesToFetch!=null)
			{
				ZCFormField field = getFormField();
				// The field's own lookup query is reused with its criteria replaced, so any
				// criteria it held before are overwritten by the IN filter below; with no query,
				// misses stay unresolved.
				SelectQuery query = field.getLookupQuery();
				if(query!=null)
				{
					Column refFieldCol = new Column(field.getRefForm().getTableName(), field.getRefFieldColumnName());
					// Matches rows whose referenced display column equals any of the missing
					// values, so one query resolves all misses.
					Criteria criteria = new Criteria(refFieldCol,lookupValuesToFetch.toArray(), QueryConstants.IN);
					query.setCriteria(criteria);
		            DataObject lookupDO = AppCreatorUtil.getPersistence().get(query);
		            if(!lookupDO.isEmpty())
		            {
		                Iterator<Row> lookupRows = lookupDO.getRows(field.getRefForm().getTableName());
		                if(lookupValuesMap==null)
				        {
		                    lookupValuesMap = new HashMap<>();
				        }
		                while(lookupRows.hasNext())
		                {
		                    Row lookupRow          =   lookupRows.next();
		                    if(lookupRow!=null)
		                    {
		                        Object lookupRowPKValue = lookupRow.get(field.getRefFormPKColumnName());
		                        Object value = lookupRow.get(field.getRefFieldColumnName());
		                        // Rows with a null key or null display value are skipped, so such
		                        // values stay unresolved and are absent from the result.
		                        if(lookupRowPKValue!=null && value!=null)
		                        {
		                        	lookupValuesMap.put(value, lookupRowPKValue);
		                        	returnLookupValues.put(value, lookupRowPKValue);
		                        }
		                    }
		                }
		            }
				}
			}
			// Continuing the example, if the query returns Blue→9 the result is {Red:7, Blue:9}; a
			// value with no row is simply missing.
			return returnLookupValues;
		}
		return Collections.emptyMap();
	}

	
	/**
	 * @param value
	 * @param relPKVal
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException 
	 */
	private void putLookupValue(Object value , Object relPKVal) throws DataAccessException, MissingMetaObjectException
	{
		// Caches one value-to-id pair, used after a CRM option row is built so the following
		// lookup is answered without a query.
		if(lookupValuesMap==null)
        {
			lookupValuesMap = new HashMap<>();
        }
		lookupValuesMap.put(value, relPKVal);
	}
	
	private void putLookupValues(Map<Object,Object> pickValuesMap)
	{
		if(lookupValuesMap==null)
		{
			lookupValuesMap = new HashMap<>();
		}
		// Existing entries with the same display value are overwritten by the new ids.
		lookupValuesMap.putAll(pickValuesMap);
	}
	
	/**
	 * Method to set the value to be updated.
	 * <p>
	 * 1. This will check for the lookup option if its not available in the lookup option it will add it.<br>
	 * 2. If the field is a picklist then the option is added to the pick list table.<br>
	 * 3. If the field is a CRM integration field then a new row of the related form is added to the data object.<br>
	 * 4. Values for the fields in a lookup option will be fetched from the field-values map.<br>
	 * 5. Date and date-time option values are corrected to the default time zone before the lookup.<br>
	 * </p>
	 * @param mainRecordContext
	 * @param dataObject
	 * @param tableRow
	 * @param fieldValuesMap
	 * @param values
	 * @return null
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 * @throws JSONException 
	 */
	@Override
    public JSONObject setValue(FormRecordContext mainRecordContext, DataObject dataObject, Row tableRow, Map<String, Object> fieldValuesMap, Object... values) throws DataAccessException, MissingMetaObjectException, JSONException
	{
		// Reads the time zone and date format of the submitting context; dates are moved from that
		// zone into the default zone so they match the stored option values.
		ZCFormField field = getFormField();
		String frmTZone = mainRecordContext.getMainContext().getTimeZone();
        String toTZone = DataModelConstants.DEFAULTTIMEZONE;
        String formatDate = mainRecordContext.getMainContext().getDateFormat();
        String columndataType = null;
        try
        {
            // If the metadata lookup fails the type stays null, so the date correction below is
            // skipped and values go through convertToRowValue instead.
            columndataType = field.getRefFormField().getColumnDataType();
        }
        catch (MetaDataException ex)
        {
            OUT.log(Level.SEVERE, ex.getMessage(), ex);
        }
		//Mapping table data
		String relOptionTableName = field.getMappingTableName();
		String theOrigColPK = null;
        String pkName  =  null;
        try
        {
        	theOrigColPK = field.getForm().getPKColumnName();
            pkName       =  field.getRefFormPKColumnName();
        }
        catch (MetaDataException ex)
        {
            OUT.log(Level.SEVERE, ex.getMessage(), ex);
        }
        
        //Original table row PK value.
        Object origPKVal = tableRow.get(theOrigColPK);
        // Selects all of this record's mapping rows; used to clear the field when no option is
        // chosen.
        Criteria delCrit = new Criteria(new Column(relOptionTableName,theOrigColPK), origPKVal,QueryConstants.EQUAL);
        if (isSingleSelect())
		{
            int displayType = field.getDisplayType();
			// Only these display types are written for single-select fields; for any other display
			// type the method changes nothing.
			if(displayType==100 || displayType==101 || displayType==95)
			{
				String pickValue = null;
				// A missing value, a null, or the placeholder "-Select-" all become the empty
				// string, which clears the selection below.
				pickValue = values.length>0 && values[0]!=null && !"-Select-".equals(values[0]) ? String.valueOf(values[0]) : "";
				if(!pickValue.isEmpty())
				{
                    if("DATE".equals(columndataType) || "DATETIME".equals(columndataType))
                    {
                        // Date options are kept as the corrected string, so the lookup key is a
                        // string rather than a date object.
                        pickValue = ViewUtil.correctDateValue(columndataType, pickValue, formatDate, frmTZone, toTZone);
                    }
					// Non-date values are converted to the referenced column's Java type, e.g.
					// "42" for a NUMBER field becomes 42L, so the key matches what the lookup
					// query returns.
					Object pickKey = "DATE".equals(columndataType) || "DATETIME".equals(columndataType) ? pickValue : convertToRowValue(pickValue, frmTZone, formatDate);
					Object relPKVal = null;
	                try
	                {
	                    // MetaDataException is logged and leaves relPKVal null, which sends
	                    // control to the add-new-option path.
	                    relPKVal = getLookupValue(pickKey);
	                }
	                catch (MetaDataException ex)
	                {
	                    OUT.log(Level.SEVERE, ex.getMessage(), ex);
	                }
					if(relPKVal!=null)
					{
						// A mapping row is only added when an identical one is absent, so
						// re-saving the same choice does not mark the field as updated.
						boolean isUpdated = updateRelationship(dataObject, origPKVal, relPKVal);
	                    if(isUpdated)
	                    {
                            mainRecordContext.markFieldUpdated(getFormComponentId());
	                    }
					}
					else
					{
						if(field.isPicklist())
						{
							// Adding the option caches its new id, so the second lookup is
							// answered from the cache without querying the database.
							addNewPicklistOptions(dataObject, pickKey);
	                        try
	                        {
	                            relPKVal = getLookupValue(pickKey);
	                        }
	                        catch (MetaDataException ex)
	                        {
	                            OUT.log(Level.SEVERE, ex.getMessage(), ex);
	                        }
						}
						else if(field.isIntegField())
						{
                        	Form_Integ_Field integField = field.getFormIntegFieldEntity();
                        	int serType = integField.getServiceType();
                        	//CRM service
                        	if(serType == 1)
                        	{
	    							// The new related row is built from the other submitted values
	    							// and added to the same data object, so it is persisted along
	    							// with the record.
	    							Row valRow = addNewCrmLookupOption(fieldValuesMap, pickValue);
	    							dataObject.addRow(valRow);
		                            try
		                            {
		                                // Looks up by the raw string, which is the key
		                                // addNewCrmLookupOption cached for the new row.
		                                relPKVal = getLookupValue(pickValue);
		                            }
		                            catch (MetaDataException ex)
		                            {
		                                OUT.log(Level.SEVERE, ex.getMessage(), ex);
		                            }
                        	}
						}
						if(relPKVal!=null)
						{
							boolean isUpdated = updateRelationship(dataObject, origPKVal, relPKVal);
		                    if(isUpdated)
		                    {
	                            mainRecordContext.markFieldUpdated(getFormComponentId());
		                    }
						}
					}
				}
				else
				{
					// An empty choice deletes this record's mapping rows, and marks the field
					// updated only when such rows existed in the data object.
					if(dataObject.getRows(relOptionTableName, delCrit).hasNext())
					{
						dataObject.deleteRows(relOptionTableName,delCrit);
                        mainRecordContext.markFieldUpdated(getFormComponentId());
					}
				}
			}
		}
		else if (isMultiSelect()) 
		{
	        Object[] pickValues = values;
			if(pickValues!=null && pickValues.length>0)
			{
				// Only the first element is compared with the placeholder; later elements are used
				// as given.
				String testString = String.valueOf(pickValues[0]);
				if(testString!=null && !testString.equalsIgnoreCase("-Select-"))
				{
                    //Convert them to rows existing DB dateformat.
                    if("DATE".equals(columndataType) || "DATETIME".equals(columndataType))
                    {
                        for(int i=0; i<pickValues.length ;i++)
                        {
                            // Rewrites the caller's array in place, so the corrected date strings
                            // are also what the lookup below uses as keys.
                            pickValues[i] = ViewUtil.correctDateValue(columndataType, String.valueOf(pickValues[i]), formatDate, frmTZone, toTZone);
                        }
                    }
					// This local map shadows the cache field; it holds only the ids resolved for
					// this call.
					Map<Object,Object> lookupValuesMap = Collections.emptyMap();
                    try
                    {
                        lookupValuesMap = getLookupValues(pickValues);
                    }
                    catch (MetaDataException ex)
                    {
                        OUT.log(Level.SEVERE, ex.getMessage(), ex);
                    }
					Criteria deleteCriteria = new Criteria(new Column(relOptionTableName,theOrigColPK), origPKVal,QueryConstants.EQUAL); 
					// Removes mappings to options no longer chosen: with existing mappings to ids
					// 7 and 8 and values resolving to {7, 9}, the row for 8 is deleted and the row
					// for 7 is kept.
					deleteCriteria =  deleteCriteria.and(new Criteria(new Column(relOptionTableName,pkName), lookupValuesMap.values().toArray(),QueryConstants.NOT_IN));
					if(dataObject.getRows(relOptionTableName, deleteCriteria).hasNext())
					{
						dataObject.deleteRows(relOptionTableName,deleteCriteria);
                        mainRecordContext.markFieldUpdated(getFormComponentId());
					}
                    List<Object> relPKIds = new ArrayList<>();
					List<Object> pickValuesToAdd = new ArrayList<>();
					// Splits values into resolved ids and unknown values; unknown values are added
					// as options only for picklists, and are dropped otherwise.
					for(int i=0;i<pickValues.length;i++)
					{
						Object relPKVal = lookupValuesMap.get(pickValues[i]);
						if(relPKVal==null)
						{
							if(field.isPicklist() && !pickValuesToAdd.contains(pickValues[i]))
							{
								pickValuesToAdd.add(pickValues[i]);
							}
						}
						else
						{
							relPKIds.add(relPKVal);
						}
					}
					// Runs even with an empty array, in which case it only reads the current
					// maximum sequence number and adds no rows.
					addNewPicklistOptions(dataObject, pickValuesToAdd.toArray());
					for(Object addedPickValue : pickValuesToAdd)
					{
	                    try
	                    {
	                        Object relPKVal = getLookupValue(addedPickValue);
	                        relPKIds.add(relPKVal);
	                    }
	                    catch (MetaDataException ex)
	                    {
	                        OUT.log(Level.SEVERE, ex.getMessage(), ex);
	                    }
					}
                    // Already mapped ids are skipped inside updateRelationship, so only new pairs
                    // are added; in the earlier example, only the row for 9 is added.
                    boolean isUpdated = updateRelationship(dataObject, origPKVal, relPKIds.toArray());
                    if(isUpdated)
                    {
                        mainRecordContext.markFieldUpdated(getFormComponentId());
                    }
				}
			}
			else
			{
				// A null or empty value array removes all of this record's mappings for the field.
				if(dataObject.getRows(relOptionTableName, delCrit).hasNext())
				{
					dataObject.deleteRows(relOptionTableName,delCrit);
                    mainRecordContext.markFieldUpdated(getFormComponentId());
				}
			}
		}
        // Always null; results are reported through the data object and markFieldUpdated.
        return null;
	}

	private int getDisplayType()
	{
		return getFormField().getDisplayType();
	}

	private int getSelectType()
	{
		// The select type comes from the field's Form_Select entity; transformRequestParam uses it
		// to pick the JSON-select path.
		Form_Select formSelect = getFormField().getFormSelectEntity();
		return formSelect.getSelectType();
	}
	
	/**
	 * Method to convert the option value to the Java object matching the field type.
	 * @param pickValue
	 * @param timeZone
	 * @param dateFormat
	 * @return
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	private Object convertToRowValue(String pickValue,String timeZone,String dateFormat) throws DataAccessException, MissingMetaObjectException 
	{
		// Starts from the raw string, so a null input falls through every branch except DATE_TIME
		// and is returned as null.
		Object toReturn = pickValue;
		ZCFormField field = getFormField();
        ZCDBFormField.ComponentType type = field.getGenericComponentType();
		switch(type)
		{
			case CHECK_BOX : if(pickValue!=null)
			                {
							  // Boolean.valueOf gives true only for "true" in any case; every
							  // other string becomes false.
							  toReturn = Boolean.valueOf(pickValue);
                            }
			                         break;
			// The generic DATE_TIME type covers plain dates too; only a true date-time field is
			// parsed with the time zone, a date field uses the format alone.
			case DATE_TIME : ZCDBFormField.ComponentType fieldType = field.getComponentType();
								if(ZCDBFormField.ComponentType.DATE_TIME.equals(fieldType))
								{
									toReturn = DateTimeUtil.getDateAndTimeObject(pickValue, dateFormat, timeZone);
								}
								else
								{
									toReturn = DateTimeUtil.getDateObject(pickValue, dateFormat);
								}
							break;
			case DECIMAL : if(pickValue!=null)
			{
						// A non-numeric value throws NumberFormatException, which validate reports
						// as an invalid option and transformRequestParam does not catch. The NUMBER
						// branch below behaves the same.
						Double doubleVal = Double.valueOf(pickValue);
				toReturn = doubleVal;
            }
					break;
			case NUMBER :if(pickValue!=null)
			{
				// Long.valueOf accepts only whole numbers, so "4.5" on a NUMBER field throws
				// NumberFormatException.
				Long longVal = Long.valueOf(pickValue);
				toReturn = longVal;
			            }
				break;
			default : if(pickValue!=null)
			{
			            // Other field types are compared as trimmed strings, so " Red " and "Red"
			            // match the same option.
			            toReturn = String.valueOf(pickValue).trim();
			}
			break;
		}
		return toReturn;
	}
	
	/**
	 * Builds, but does not add, a new row of the referenced form with the display value in the
	 * referenced column and other columns taken from the submitted values.
	 */
	private Row addNewCrmLookupOption(Map<String, Object> fieldValuesMap, String pickValue) throws DataAccessException, MissingMetaObjectException
	{
		ZCFormField field = getFormField();
		ZCForm refForm = field.getRefForm();
		String relColumnName = field.getRefFieldColumnName();
        String relTableName = field.getRefForm().getTableName();
        String pkName=null;
        try
        {
            pkName  =   field.getRefFormPKColumnName();
        }
        catch (MetaDataException ex)
        {
            OUT.log(Level.SEVERE, ex.getMessage(), ex);
        }
		Form_Integ_Field integField = field.getFormIntegFieldEntity();
		integField.getModuleType().intValue();
		Row valRow = new Row(relTableName);
		valRow.set(relColumnName, pickValue);
        Iterator<ZCFormField> refFormFields = refForm.getFormFields();
        while(refFormFields.hasNext())
        {
        	ZCFormField refFormField = refFormFields.next();
        	String labelName = refFormField.getLabelName();
    		String colName = refFormField.getColumnName();
    		// Select fields of the referenced form are left unset on the new row.
    		if(!refFormField.isSelectField())
    		{
	    		if(refFormField.isSystemField())
	    		{
	                // System fields take their value straight from the submitted map under their
	                // own label.
	                valRow.set(colName, fieldValuesMap.get(labelName));
	    		}
	    		else
	    		{
	    			if(!relColumnName.equals(refFormField.getColumnName()))
                    {
	    				// Other fields read the first element of a string array keyed by label,
	    				// underscore and this field's component id, e.g. "Email_12" for label
	    				// Email and component 12; the referenced column itself is skipped since it
	    				// already holds pickValue.
	    				String[] extValue = (String[]) fieldValuesMap.get(labelName + "_" + field.getFormComponentId());
	    				valRow.set(colName, extValue[0]);
                    }
	    		}
    		}
        }
		// Caches the new row's primary key under the display value, which lets setValue resolve it
		// right after the row is added.
		putLookupValue(pickValue, valRow.get(pkName));
		return valRow;
	}

	
	/**
	 * Assigns sequence numbers after the current maximum to the new picklist options and caches their ids.
	 * @param dataObject
	 * @param pickValues
	 */
	private void addNewPicklistOptions(DataObject dataObject,Object... pickValues) throws DataAccessException, MissingMetaObjectException
	{
		ZCFormField field = getFormField();
		String relColumnName = field.getRefFieldColumnName();
        String relTableName = field.getRefForm().getTableName();
        String pkName=null;
        try
        {
            pkName  =   field.getRefFormPKColumnName();
        }
        catch (MetaDataException ex)
        {
            OUT.log(Level.SEVERE, ex.getMessage(), ex);
        }
		
        // Reads referenced-form rows sorted by SEQUENCE_NUMBER in descending order with a range of
        // one, so the first row holds the highest sequence number.
        Table refTable = new Table(relTableName);
        SelectQuery  selectQuery = new SelectQueryImpl(refTable);
        selectQuery.addSelectColumn (new Column(relTableName,"*"));
        SortColumn sortColumn = new SortColumn(new Column(relTableName,"SEQUENCE_NUMBER"),false);
        selectQuery.setRange(new Range(-99,1));
        selectQuery.addSortColumn(sortColumn);
        DataObject refDataObj = PersistenceWrapper.get(selectQuery);
        Long maxVal = 0L;
        if(refDataObj.containsTable(relTableName))
        {
                // With no rows yet, numbering starts from 0, so the first new option gets 1.
                maxVal = (Long) refDataObj.getFirstRow(relTableName).get("SEQUENCE_NUMBER");
        }
        Map<Object, Object> addedPickValuesMap = new HashMap<>();
		for (int i = 0; i < pickValues.length; i++)
		{
			Object pickValue = pickValues[i];
				Row valRow = new Row(relTableName);
				valRow.set(relColumnName, pickValue);
				// New options continue after the maximum: with a maximum of 12 and three values,
				// they get 13, 14 and 15 in array order.
				valRow.set("SEQUENCE_NUMBER",maxVal + ( i +1L));
				// The id read from the freshly built row is what is cached for this value and
				// later mapped by updateRelationship.
				addedPickValuesMap.put(pickValue, valRow.get(pkName));
				dataObject.addRow(valRow);
		}
		putLookupValues(addedPickValuesMap);
	}
	
	@Override
	public JSONObject validate(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException, JSONException
	{
		// Returns the first error found, or null when the value passes; mandatory checks run
		// first, then each supplied option is resolved.
		ZCFormField field = getFormField();
		if(field.isMandatory())
		{
			if(field.isSingleSelectField())
			{
				String labelName = getLabelName();
				Object valueObj = fieldValuesMap.get(labelName);
				// A single-select value counts as missing when it is absent, blank after trimming,
				// or the "-Select-" placeholder.
				String value = valueObj!=null ? String.valueOf(valueObj).trim() : null;
				if(value==null || "-Select-".equals(value) || value.isEmpty())
				{
					return getDataValidateError(FormField.LiveErrorCode.MANDATORY);
				}
			}
			else if(field.isMultiSelectField())
			{
				String labelName = getLabelName();
				// Multi-select values must be a string array; an empty array counts as missing.
				String[] values =  (String[])fieldValuesMap.get(labelName);
				if(values==null || values.length==0)
				{
					return getDataValidateError(FormField.LiveErrorCode.MANDATORY);
				}
			}
		}
        try
        {
            String frmTZone = mainRecordContext.getMainContext().getTimeZone();
            String toTZone = DataModelConstants.DEFAULTTIMEZONE;
            String formatDate = mainRecordContext.getMainContext().getDateFormat();
            String columndataType = null;
            try
            {
                columndataType = field.getRefFormField().getColumnDataType();
            }
            catch (MetaDataException ex)
            {
                OUT.log(Level.SEVERE, ex.getMessage(), ex);
            }
            // Option checks run even for optional fields, but only on values actually supplied.
            if(isSingleSelect())
            {
                String labelName = getLabelName();
                Object valueObj = fieldValuesMap.get(labelName);
                String value = valueObj!=null ? String.valueOf(valueObj).trim() : null;
                if(value!=null && !"-Select-".equals(value) && !value.isEmpty())
                {
                    Object convertedValueObj;
                    try
                    {
                        // A value the field type cannot parse is reported as an invalid option
                        // instead of propagating the exception.
                        convertedValueObj = convertToRowValue(value,frmTZone,formatDate);
                    }
                    catch (NumberFormatException ex)
                    {
                        return getDataValidateError(value, FormField.LiveErrorCode.INVALID_OPTION);
                    }
                    // The lookup also fills the cache, so setValue can later resolve the same
                    // value without another query.
                    if(getLookupValue(convertedValueObj)==null)
                    {
                        // An unknown value is allowed only for picklist or integration fields, and
                        // only when the configuration allows adding options.
                        if(!field.isPicklist() && !field.isIntegField()) 
                        {
                            return getDataValidateError(value, FormField.LiveErrorCode.INVALID_OPTION);
                        }
                        else if(!mainRecordContext.getMainContext().getConfiguration().isAddLookupOptions())
                        {
                            //Adding new options is not allowed by the configuration.
                            return getDataValidateError(value, FormField.LiveErrorCode.INVALID_OPTION);
                        }
                    }
                }
            }
            else if(isMultiSelect())
            {
                String labelName = getLabelName();
                // Each element is converted and looked up separately, and the first failing
                // element stops the loop.
                String[] values =  (String[])fieldValuesMap.get(labelName);
                if(values!=null && values.length>0)
                {
                    for(int i=0;i<values.length;i++)
                    {
                        Object convertedValueObj;
                        try
                        {
                            convertedValueObj = convertToRowValue(values[i],frmTZone,formatDate);
                        }
                        catch (NumberFormatException ex)
                        {
                            return getDataValidateError(values[i], FormField.LiveErrorCode.INVALID_OPTION);
                        }
                        if(getLookupValue(convertedValueObj)==null)
                        {
                            if(!field.isPicklist() && !field.isIntegField())
                            {
                                return getDataValidateError(values[i], FormField.LiveErrorCode.INVALID_OPTION);
                            }
                            else if(!mainRecordContext.getMainContext().getConfiguration().isAddLookupOptions())
                            {
                                //Adding new options is not allowed by the configuration.
                                return getDataValidateError(values[i], FormField.LiveErrorCode.INVALID_OPTION);
                            }
                        }
                    }
                }
            }
        }
        catch (MetaDataException ex)
        {
            // A metadata failure is logged and stops the remaining checks, so the value is treated
            // as valid.
            OUT.log(Level.SEVERE, ex.getMessage(), ex);
        }
		return null;
	}
	
	@Override
    public void transformRequestParam(FormRecordContext mainRecordContext, Map<String,Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException
	{
		// Rewrites the submitted value for this field's label in place into the form that later
		// steps read.
		String labelName = getLabelName();
		String timeZone = mainRecordContext.getMainContext().getTimeZone();
		String dateFormat = mainRecordContext.getMainContext().getDateFormat() ;
		Integer selectType = getSelectType(); 
		// For this select type the display value and the id under label + "ID" are merged into one
		// JSON string; an absent display value is written as null.
		if(selectType.intValue()==5) 
		{
			//JSON Select Field Cases
			String displayValue = (String)fieldValuesMap.get(labelName);
			String primaryValue = (String)fieldValuesMap.get(labelName+"ID");
			// The display value is quoted: display "Red" with id "7" gives { "id": 7,"value" :"Red"}.
			String tempValue = "{ \"id\": "+primaryValue+",\"value\" :"+(displayValue!=null ? JSONObject.quote(displayValue) : null)+"}"; //No i18N
			fieldValuesMap.put(labelName, tempValue);
		}
		else if(isSingleSelect())
		{
			int displayType = getDisplayType();
			// Single-select fields with any other display type keep their raw request value.
			if(displayType==100 || displayType==101 || displayType==95) 
			{
				String pickValue = (String)fieldValuesMap.get(labelName);
				if(pickValue!=null)
				{
					// The placeholder or an empty string removes the key entirely, so later steps
					// see the field as absent.
					if(pickValue.equalsIgnoreCase("-Select-") || pickValue.isEmpty())
					{
						fieldValuesMap.remove(labelName);
					}
					else
					{
						// Other values are replaced by their typed form, e.g. "3.50" becomes 3.5
						// for a DECIMAL field.
						fieldValuesMap.put(labelName, convertToRowValue(pickValue,timeZone,dateFormat));
					}
				}
			}
		}
		else if(isMultiSelect() && !(getFormField().isSubForm()))
		{
			// Subform multi-select fields are left unchanged.
			String[] pickValues = (String[])fieldValuesMap.get(labelName);
			List mListValues = new ArrayList();
			// The entry is replaced by a list before the null check, so a missing value becomes an
			// empty list.
			fieldValuesMap.put(labelName, mListValues);
			if(pickValues!=null)
			{
				for(int i=0;i<pickValues.length;i++)
				{
					String pickValue  = pickValues[i];
					if(pickValue!=null && !pickValue.isEmpty() && !pickValue.isEmpty())
					{
						Object temp =  convertToRowValue(pickValue,timeZone,dateFormat);
						mListValues.add(temp);
                        // Null and empty elements are skipped from the list but stay in the array;
                        // converted elements are written back as strings, e.g. " Red " becomes
                        // "Red".
                        pickValues[i] = temp.toString();
					}
				}
				//The converted values are also kept in the record context.
                mainRecordContext.put(labelName, pickValues);
			}
		}
	}
	
	protected String getRelatedTableName() throws DataAccessException, MissingMetaObjectException
	{
		// Each of these helpers returns null when the wrapper has no form field.
		if(getFormField()!=null)
		{
			return getFormField().getRefForm().getTableName();
		}
		return null;
	}
	
	protected String getRelatedPKColumnName() throws MetaDataException, DataAccessException, MissingMetaObjectException
	{
		if(getFormField()!=null)
		{
			return getFormField().getRefForm().getPKColumnName();
		}
		return null;
	}

	protected ZCForm getRelatedForm() throws DataAccessException, MissingMetaObjectException
	{
		if(getFormField()!=null)
		{
			return getFormField().getRefForm();
		}
		return null;
	}
	
	protected Long getRelatedFormId() throws DataAccessException, MissingMetaObjectException
	{
		// Reads the id of the form returned by getRelatedForm.
		return getRelatedForm().getFormId();
	}
	
	protected String getMappingTableName()
	{
		if(getFormField()!=null)
		{
			return getFormField().getMappingTableName();
		}
		return null;
	}
	
	/**
	 * Adds one mapping row per related id and returns true only when at least one row was not
	 * already in the data object.
	 */
	private boolean updateRelationship(DataObject pkIdDO, Object pkId, Object... relPkId) throws DataAccessException, MissingMetaObjectException
	{
		ZCFormField field = getFormField();
		String relOptionTableName = field.getMappingTableName();
	    String theOrigColPK = null;
        String pkName = null;
        boolean isUpdated = false;
        try
        {
			theOrigColPK = field.getForm().getPKColumnName();
			pkName       = field.getRefFormPKColumnName();
        }
        catch (MetaDataException ex)
        {
            OUT.log(Level.SEVERE, ex.getMessage(), ex);
        }
		for (int i = 0; i < relPkId.length; i++) {
			Object relPk=relPkId[i];
			Row relTableRow=new Row(relOptionTableName);
			relTableRow.set(theOrigColPK, pkId);
			relTableRow.set(pkName, relPk);
			// The new row is used as a match condition, so a pair already present in the data
			// object is not added twice.
			if (pkIdDO.getRow(relOptionTableName, relTableRow) == null) {
				pkIdDO.addRow(relTableRow);
				isUpdated = true;
			}
		}
        //A single select on the other side allows only one mapping per related record.
        if(isUpdated && isOtherSideCompSingleSelect())
        {
            // When the other side of the relation is single-select, persisted mapping rows for
            // these related ids are deleted through the persistence layer immediately rather than
            // through the data object.
            Criteria delCrit1 = new Criteria(new Column(relOptionTableName, pkName), relPkId, QueryConstants.IN);
            AppCreatorUtil.getPersistence().delete(delCrit1);
        }
        return isUpdated;
	}
	
	@Override
	public void fillExistingValue(FormRecordContext mainRecordContext, DataObject dataObject, Row tableRow, Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException
	{
		// Fills the label with the currently stored choices only when the caller has not supplied
		// a value.
		String labelName = getLabelName();
		if(!fieldValuesMap.containsKey(labelName))
		{
			
			ZCFormField field = getFormField();
			String relTablename = field.getMappingTableName();
    		String refTableAlias=field.getRefFormTableAlias();
			String refColName = field.getRefFieldColumnName();
			// Mapping rows are matched against the record's row, then each is joined to its
			// referenced-form row to read the display value.
			Iterator relItr = dataObject.getRows(relTablename, tableRow);

			if(field.isSingleSelectField())
			{
				// For a single-select field only the first mapping row is read, and nothing is put
				// when there is none.
				if (relItr.hasNext())
				{
						Row relRow = (Row)relItr.next();
						Row dataRow = dataObject.getRow(refTableAlias,relRow);
						fieldValuesMap.put(labelName, dataRow.get(refColName).toString());
				}
			}
			else if(field.isMultiSelectField())
			{
				// Starts as an empty list, so a record with no mappings gets an empty array rather
				// than no entry.
				List<String> mulList = Collections.emptyList();
				if(relItr.hasNext())
				{
					mulList = new ArrayList<>();
					while (relItr.hasNext()) {
						Row relRow = (Row)relItr.next();
						Row dataRow = dataObject.getRow(refTableAlias,relRow);
						mulList.add(dataRow.get(refColName).toString());
					}
				}
				// The display values are stored as an Object array of strings, in the order the
				// data object returns the mapping rows.
				fieldValuesMap.put(labelName, mulList.toArray());
			}
		}
	}

	protected boolean isSingleSelect() {
		return getFormField().isSingleSelectField();
	}
	
	protected boolean isMultiSelect() {
		return getFormField().isMultiSelectField();
	}

	protected ZCFormField getOtherSideComponent() throws DataAccessException, MissingMetaObjectException {
		return getFormField().getOtherSideComponent();
	}
	

	private boolean isOtherSideCompSingleSelect() throws DataAccessException, MissingMetaObjectException {
		// Decides in updateRelationship whether other records' mappings to the same related rows
		// must be removed.
		return getOtherSideComponent().isSingleSelectField();
	}
}
