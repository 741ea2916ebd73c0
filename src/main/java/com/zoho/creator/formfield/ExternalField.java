/*
 * Form field for external-service components. setRowValue writes nothing to either row and returns
 * null, and validate returns whatever the parent check reports. The private helpers read the
 * external service and module numbers from the field's Form_External_Field entity.
 */
package com.zoho.creator.formfield;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalField extends SimpleField {

	public ExternalField(ZCFormField formField) {
		super(formField);
	}

	public JSONObject setRowValue(FormRecordContext mainRecordContext,Map<String, Object> fieldValuesMap,Row newRow,Row oldRow,boolean returnDefaultValue){
		ZCFormField field=getFormField();
		return null;
	}

	public JSONObject validate(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException, JSONException {
		JSONObject error = super.validate(mainRecordContext, fieldValuesMap);
		if(error != null){
			return error;
		}
		// Both lookups unbox with intValue, so the entity and its service and module values must
		// be non-null or a NullPointerException is thrown here.
		int serviceType = getServiceType();
		int moduleType=getModuleType();
		
		return null;
	}
	
	private Form_External_Field getFormExternalField()
	{
		ZCFormField field=getFormField();
		Form_External_Field externalField =field.getFormExternalFieldEntity();
		return externalField;
	}

private int getServiceType()
	{
	Form_External_Field externalField =getFormExternalField();
	return externalField.getExternalService().intValue();
	}

private int getModuleType()
{
Form_External_Field externalField =getFormExternalField();
return externalField.getExternalModule().intValue();
}
}
