/*
 * Computes a formula field's value by running the workflow script attached to the field, then
 * copying the result into the caller's value map under the field label. The field takes no user
 * input, so validate always returns null and transformRequestParam leaves the map alone.
 * calculateFormula builds a client context for the owner and runs the workflow on a snapshot of
 * the current values. It then reads the template data stored under the workflow name and the
 * label.
 */
package com.zoho.creator.formfield;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FormulaField extends SimpleField{ 
	public FormulaField(ZCFormField field) {
		super(field);
	}

	private static final Logger OUT = Logger.getLogger(FormulaField.class.getName());
	@Override
	public JSONObject validate(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException, JSONException
	{
		return null;
	}
	@Override
	public void transformRequestParam(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap)
	{
		return;
	}
	public void calculateFormula(String owner, Map<String, Object> outputMap)
	{
		ZCFormField field = getFormField();
		Form_Script_Field formulaComponent = field.getFormScripFieldEntity();
		String labelName = getLabelName();
		Object value = null;
		try
		{
			ExecuteWorkFlow exec = new ExecuteWorkFlow();
			// owner must be a decimal number string; anything else makes Long.parseLong throw, the
			// catch below logs it, and outputMap is left unchanged.
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(getApplicationId(), getFormId(), Long.parseLong(owner));
			clientObject.setFormComponentId(getFormComponentId());
			// script type marking a formula field evaluation
			clientObject.setActionScriptType(1000);
			clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(owner));
			// The Hashtable copy gives the script a snapshot of outputMap; Hashtable rejects null
			// values, so a null entry in outputMap throws here and is only logged.
			exec.start("appcreatorgen",formulaComponent.getWorkflowId(),new Hashtable<>(outputMap),clientObject, true ,false,new ConnectionInterfaceImpl(clientObject.getAppId()));
			WorkFlowMessage wfMessage = exec.getMessage();
			value =  wfMessage.getTemplateData(CommonUtil.getWorkflowNameWithoutNSpace(formulaComponent.getWorkflowId()), labelName);
			if(value!=null)
			{
				// A BigDecimal result is stored as a Double through its string form, e.g. 12.50
				// becomes 12.5; a null result leaves any earlier entry for the label in place.
				if(value instanceof BigDecimal) 
				{
					Double valDouble=Double.valueOf(((BigDecimal)value).toString());
					outputMap.put(labelName,valDouble );
				}
				else
				{
					outputMap.put(labelName, value);
				}
			}
		}
		catch(Exception e)
		{
			OUT.log(Level.SEVERE,e.getMessage(), e);
		}
	}
}
