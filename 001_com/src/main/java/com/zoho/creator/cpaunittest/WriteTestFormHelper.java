/*
 * Supplies default system-field values for unit-test records and a way to wipe a form's data. The
 * three default-value methods share one map, built lazily on the first call to any of them, that
 * pairs each field label with its default value. Records are filled either by label or, given a
 * form, by the form component ID that each label resolves to on that form. clearAllFormData works
 * on its own, deleting rows through the unit-test data context.
 */
package com.zoho.creator.cpaunittest;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public enum WriteTestFormHelper {
	
	/**
	 * The single enum constant holds the shared default map, so every caller sees the same
	 * defaults.
	 */
	INSTANCE;
	
	private Map<String, Object> defaultValueMap;
	
	/**
	 * Builds three entries: record status defaults to unlocked and both user fields to the long
	 * value zero. The keys are field labels, and any form passed to the form-based methods must
	 * declare them.
	 */
	private void fillDefaultValueMap() {
		defaultValueMap = new HashMap <String, Object> ();
		defaultValueMap.put("Record_Status", CPAEnums.RecordStatus.UNLOCKED);
		defaultValueMap.put("Modified_User", 0l);
		defaultValueMap.put("Added_User", 0l);
	}
	
	public void fillDefaultValues(Record record, ZCForm form) throws Exception {
		if (defaultValueMap == null) {
			fillDefaultValueMap();
		}
		
		for (Map.Entry <String, Object> entry : defaultValueMap.entrySet()) {
			String labelName = entry.getKey();
			// Each label is resolved against the given form, so the same defaults apply to any
			// form that declares these labels.
			Long formCompId = form.getFormField(labelName).getFormComponentId();
			
			record.set(formCompId, entry.getValue());
		}
	}
	
	public void fillDefaultValues(Record record) throws Exception {
		if (defaultValueMap == null) {
			fillDefaultValueMap();
		}
		
		for (Map.Entry <String, Object> entry : defaultValueMap.entrySet()) {
			record.set(entry.getKey(), entry.getValue());
		}
	}
	
	public Long[] getDefaultFormComponentIds(ZCForm form) throws Exception {
		if (defaultValueMap == null) {
			fillDefaultValueMap();
		}
		
		ArrayList <Long> defaultIds = new ArrayList <Long> ();
		for (Map.Entry <String, Object> entry : defaultValueMap.entrySet()) {
			defaultIds.add(form.getFormField(entry.getKey()).getFormComponentId());
		}
		
		// A HashMap gives no fixed iteration order, so the returned IDs come in no particular
		// order and their positions don't match any list of defaults.
		Long[] returnArray = new Long[defaultIds.size()];
		returnArray = defaultIds.toArray(returnArray);
		
		return returnArray;
	}
	
	public void clearAllFormData(String appName, Long formId) throws Exception {
		ZCApplication app = CPAImplUtil.MMB.getApplication(appName);
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		
		// The ID field's component ID feeds a FieldCriteria with a null value and the NOT_EQUAL
		// operator, which is passed to delete under the CPA_UNITTEST data context.
		Long componentIdLong = app.getForm(formId).getFormField("ID").getFormComponentId();
		
		queryManager.delete(
				formId, 
				new FieldCriteria(FormField.getInstance(componentIdLong), null, BasicFieldOperator.NOT_EQUAL));
	}

}
