/*
 * Stores a single-select form field's submitted choice into a record row, letting a non-empty
 * free-text "others" entry replace the chosen option. transformRequestParam cleans the request map
 * by dropping the "-Select-" placeholder, and the "-otherVal-" marker when no others text
 * accompanies it. setRowValue writes the resolved value to the field's column and marks the field
 * updated in the record context. When the field retains others values, a value not already among
 * its options is also saved as a new picklist entry after the highest sequence number.
 */
package com.zoho.creator.formfield;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class InlineSingleSelect extends SimpleField
{
	public InlineSingleSelect(ZCFormField field) {
		super(field);
	}

	@Override
	public JSONObject setRowValue(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap, Row newRow, Row oldRow, boolean returnDefaultValue) throws DataAccessException, MissingMetaObjectException 
	{
		ZCFormField field = getFormField();
		Long formComponentID = field.getFormComponentId();
		String colName = this.getColumnName();
		String pickvalue = null;
		if(fieldValuesMap.get(getLabelName()) != null)
		{
			// The raw value is stringified and trimmed; the others text below is not trimmed.
			pickvalue = String.valueOf(fieldValuesMap.get(getLabelName())).trim();
		}
		
		String othersVal=null;
		if(fieldValuesMap.get("othersVal"+formComponentID)!=null)
		{
			othersVal=String.valueOf(fieldValuesMap.get("othersVal"+formComponentID));
		}
		
		// option status: 1 for a regular choice, 2 for an "others" value
		int optStatus = 1;
        if(pickvalue == null && othersVal == null) {    
            newRow.set(colName, pickvalue);
            mainRecordContext.markFieldUpdated(getFormComponentId());
        }
        else {
            // A non-empty others text wins over the selected option, e.g. option "Red" with others
            // "Teal" stores "Teal" with status 2; an empty others text keeps the option.
            if(othersVal != null && !othersVal.isEmpty()) {
                pickvalue = othersVal;
                optStatus = 2;
            }
            if(field.retainOthersOptValue()) {
                checkAndAddOthersVal(mainRecordContext,pickvalue,optStatus);
            }
            newRow.set(colName, pickvalue);
            mainRecordContext.markFieldUpdated(getFormComponentId());
        }
		return null;
	}
	
	/**
	 * Persists an option only if the live-update context does not already accept it, so repeated
	 * submissions of the same known value add nothing.
	 */
	private void checkAndAddOthersVal(FormRecordContext context, String pickvalue,int optStatus) throws DataAccessException
    {
		if(pickvalue == null || pickvalue.isEmpty())
		{
			return;
		}
		LiveUpdateContext mainContext = context.getMainContext();
        if(!mainContext.isPossibleValue(getFormField(), pickvalue))
        {
			ZCFormField zcFormField = getFormField();
			Iterator<Form_Picklist_Value> iterator  = zcFormField.getSequenceSortedPickListValuesIterator();
			// The iterator is walked to its end to reach the largest sequence number, which
			// assumes the field has at least one picklist value.
			Form_Picklist_Value lastElement = iterator.next();
			while(iterator.hasNext())
			{
				lastElement = iterator.next();
			}
			int requiredSeqNo = lastElement.getSequenceNumber();
			Row addNewPickValRow = new Row("Form_Picklist_Value");
			addNewPickValRow.set("FORM_COMPONENT_ID",zcFormField.getFormComponentId());
			addNewPickValRow.set("OPTION_VALUE",pickvalue);
			// The new option goes right after the last one, e.g. last sequence 4 gives 5.
			requiredSeqNo++;
			addNewPickValRow.set("SEQUENCE_NUMBER",requiredSeqNo);
			addNewPickValRow.set("STATUS",optStatus);
			DataObject checkPickDO = new WritableDataObject();
			checkPickDO.addRow(addNewPickValRow);
			// The row is added directly through persistence, separately from the record row set in
			// setRowValue.
			AppCreatorUtil.getPersistence().add(checkPickDO);
		}
	}

	@Override
	public void transformRequestParam(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap)
    {
		Long formComponentId = getFormComponentId ();
		String labelName = getLabelName();
		String pickValue = (String) fieldValuesMap.get(labelName);
		if(pickValue!=null &&!(pickValue.equalsIgnoreCase("-Select-") || pickValue.equalsIgnoreCase("-otherVal-")))
		{
			fieldValuesMap.put(labelName, pickValue);
		}
		else if(pickValue!=null && "-otherVal-".equalsIgnoreCase(pickValue))
		{
			String othersVal=(String)fieldValuesMap.get("othersVal"+formComponentId);
			if(othersVal!=null && !othersVal.isEmpty())
			{
				fieldValuesMap.put("othersVal"+formComponentId, othersVal);
			}
			else
			{
				fieldValuesMap.remove(labelName);
			}
		}
		else if(pickValue!=null)
		{
			fieldValuesMap.remove(labelName);
		}
	}
}
