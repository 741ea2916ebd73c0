/*
 * Holds fixed default values for three system fields and writes them into a Record, keyed either
 * by label or by the form component id each label has in a given ZCForm, and lists those ids for a
 * form. The default map is built lazily by whichever of the three default methods runs first. It
 * is then shared through the single enum constant. clearAllFormData separately removes a form's
 * rows through the CPA_UNITTEST data context.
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

public enum WriteTestFormHelper
{
	INSTANCE;
	
	/**
	 * Stays null until first use; every later call reuses the same map, so a change to it affects
	 * all callers.
	 */
	protected Map<String, Object> defaultValueMap;
	
	private void fillDefaultValueMap()
	{
		defaultValueMap = new HashMap<>();
		defaultValueMap.put("Record_Status", CPAEnums.RecordStatus.UNLOCKED);
		defaultValueMap.put("Modified_User", 0L);
		defaultValueMap.put("Added_User", 0L);
	}
	
	public void fillDefaultValues(Record record, ZCForm form) throws Exception
	{
		if (defaultValueMap == null) {
			fillDefaultValueMap();
		}
		for (Map.Entry<String, Object> entry : defaultValueMap.entrySet()) {
			String lableName = entry.getKey();
			// Each label is resolved against the given form, so one map serves any form that
			// defines these three labels.
			Long formCompId = form.getFormField(lableName).getFormComponentId();			
			record.set(formCompId, entry.getValue());
		}
	}
	
	public void fillDefaultValues(Record record) throws Exception
	{
		if (defaultValueMap == null) {
			fillDefaultValueMap();
		}
		for (Map.Entry<String, Object> entry : defaultValueMap.entrySet()) {
			record.set(entry.getKey(), entry.getValue());
		}
	}
	
	public Long[] getDefaultFormComponentIds(ZCForm form) throws Exception 
	{
		if (defaultValueMap == null) {
			fillDefaultValueMap();
		}
		// Ids come out in the map's iteration order, which is the same order
		// fillDefaultValues(record, form) uses as long as the map is unchanged.
		ArrayList<Long> defaultIds = new ArrayList<Long>();
		for (Map.Entry<String, Object> entry : defaultValueMap.entrySet()) {
			defaultIds.add(form.getFormField(entry.getKey()).getFormComponentId());			 
        }
		Long[] returnArray = new Long[defaultIds.size()];
		returnArray = defaultIds.toArray(returnArray);
		return returnArray;
	}
	
	public void clearAllFormData(String appName, Long formId) throws Exception
	{
		ZCApplication app = CPAImplUtil.MMB.getApplication(appName);
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		Long componentIdLong = app.getForm(formId).getFormField("ID").getFormComponentId();
		queryManager.delete(formId, new FieldCriteria(FormField.getInstance(componentIdLong), null, BasicFieldOperator.NOT_EQUAL));
	}
}
