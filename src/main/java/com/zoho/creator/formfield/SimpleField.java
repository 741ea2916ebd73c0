/*
 * Keeps a plain form field value in a single column of the record row. fillExistingValue fills the
 * per-request value map from the stored row, but only for a label the request did not already
 * supply. updateDataToRow sends ADD to the single-row setRowValue and UPDATE to the two-row form,
 * passing the same row as both new and old. Both paths end in the two-row setRowValue, which trims
 * the value, ignores null or blank input, and writes and marks the field updated only when the
 * text differs from the stored column value. Subclasses reach the column name and data type
 * through the protected getters.
 */
package com.zoho.creator.formfield;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext.Action;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class SimpleField extends FormField implements SimpleFieldDataUpdate {
  
	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(SimpleField.class.getName());
	
	public SimpleField(ZCFormField field){
		super(field);
	}

	/**
	 * Uses containsKey, so a label the request already carries is kept even if its value is null;
	 * otherwise the raw column object is copied unconverted.
	 */
	public void fillExistingValue(FormRecordContext formRecordContext, DataObject dataObject, Row tableRow, Map<String, Object> fieldValuesMap) throws DataAccessException {
  	String labelName = getLabelName();
  	if(!fieldValuesMap.containsKey(labelName)) {
  		String colName = getColumnName();
  		fieldValuesMap.put(labelName,tableRow.get(colName));
  	}
  }
  
  /**
   * The label's value is cast to String, so a non-String entry throws ClassCastException here; a
   * null entry is left as it is.
   */
  public void transformRequestParam(FormRecordContext formRecordContext,Map<String,Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException{
  	String labelName = getLabelName();
  	String value = (String)fieldValuesMap.get(labelName);
  	if(value != null){
  		fieldValuesMap.put(labelName, value);
  	}
  }

  /**
   * Any action other than ADD or UPDATE, such as DELETE, writes nothing and returns null.
   */
  @Override
  public final JSONObject updateDataToRow(FormRecordContext formRecordContext, DataObject dataObject,Row tableRow,Map<String,Object> fieldValuesMap, Action action) throws DataAccessException, MissingMetaObjectException{
    if(action == Action.ADD){
    	return setRowValue(formRecordContext, fieldValuesMap, tableRow, true);
    }else if(action == Action.UPDATE){
        return setRowValue(formRecordContext, fieldValuesMap, tableRow, tableRow, false);
    }
    return null;
  }

	/**
	 * Passes the one row as both new and old, so the change check compares the request value with
	 * that row's current column value.
	 */
	@Override
	public JSONObject setRowValue(FormRecordContext formRecordContext, Map<String, Object> fieldValuesMap, Row newRow,
			boolean returnDefaultValue) throws DataAccessException, MissingMetaObjectException{
		return setRowValue(formRecordContext, fieldValuesMap, newRow, newRow, returnDefaultValue);
	}
	
  @Override
  public JSONObject setRowValue(FormRecordContext formRecordContext, Map<String, Object> fieldValuesMap, Row newRow, Row oldRow,
  		boolean returnDefaultValue) throws DataAccessException, MissingMetaObjectException{
	String labelName = getLabelName();
	String colName = getColumnName();
    // A blank value after trimming, such as "  " becoming "", leaves the column untouched, so this
    // path never clears a stored value.
    if(fieldValuesMap.get(labelName) != null ){
	    // String.valueOf turns non-string input into text; for example, Integer 42 becomes "42"
	    // before it is compared and stored.
	    String value = String.valueOf(fieldValuesMap.get(labelName)).trim();
	    if(value != null && !value.isEmpty()  ){
	    	String oldVal = null;
	      // The stored value is cast to String, so a column holding another type throws
	      // ClassCastException here.
	      if(oldRow.get(colName) != null){
	    	oldVal = (String)oldRow.get(colName);
	      }
	      
	      // Example: stored "abc" and request " abc " trim to equal text, so nothing is written or
	      // marked; request "abd" is written, and the component id is marked updated.
	      if(!value.equals(oldVal)){
	      	newRow.set(colName, value);
	      	formRecordContext.markFieldUpdated(getFormComponentId());
	      }
	    }
	}
    return null;
  }
	
	protected String getColumnName(){
		return getFormField().getColumnName();	
	}

	protected String getColumnDataType()
			throws DataAccessException, MetaDataException, MissingMetaObjectException {
		return getFormField().getColumnDataType();
	}

}
