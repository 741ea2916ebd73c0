/*
 * Select-type field whose fillExistingValue has an empty body, so loading an existing record puts
 * nothing for this field into fieldValuesMap; everything else is inherited from SelectField.
 */
package com.zoho.creator.formfield;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;

public class IntegField extends SelectField {

	public IntegField(ZCFormField field) {
		super(field);
	}

	@Override
	public void fillExistingValue(FormRecordContext mainRecordContext, DataObject dataObject,  Row tableRow, Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException 
	{
	
	}
}
