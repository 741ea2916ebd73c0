/*
 * Single-instance enum of unit-test helpers that writes fixed default values for three fields into
 * a record, lists those fields' component ids, and deletes all records of a form. The default map
 * is built lazily on the first call to either fillDefaultValues or getDefaultFormComponentIds, and
 * both then read the same map.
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

public enum WriteTestFormHelper{

	INSTANCE;
	
	/**
	 * Keys are field link names that are resolved on the given form at each call, so one map
	 * serves any form that has these fields.
	 */
	protected Map<String,Object> defaultValueMap;
	
	private void fillDefaultValueMap(){
		defaultValueMap = new HashMap<>();		
		defaultValueMap.put("Record_Status",CPAEnums.RecordStatus.UNLOCKED);
		defaultValueMap.put("Modified_User",0L);
		defaultValueMap.put("Added_User",0L);
	}
	
	/**
	 * For each default, looks up the field by name on the form and sets the value on the record
	 * under that field's component id.
	 */
	public void fillDefaultValues(Record record,ZCForm form)throws Exception{
		if(defaultValueMap == null){
			fillDefaultValueMap();
		}
		for(Map.Entry<String,Object> entry:defaultValueMap.entrySet()){
			String lableName = entry.getKey();
			Long formCompId = form.getFormField(lableName).getFormComponentId();
			record.set(formCompId, entry.getValue());
		}
	}
	
	/**
	 * Ids come out in HashMap iteration order, not in the order the defaults were put, so callers
	 * should not rely on their position.
	 */
	public Long[] getDefaultFormComponentIds(ZCForm form)throws Exception{
		if(defaultValueMap == null){
			fillDefaultValueMap();
		}
		ArrayList<Long> defaultIds = new ArrayList<>();
		for(Map.Entry<String,Object> entry:defaultValueMap.entrySet()){
			defaultIds.add(form.getFormField(entry.getKey()).getFormComponentId());
		}
		Long[] returnArray = new Long[defaultIds.size()];
		returnArray = defaultIds.toArray( returnArray );
		
		return returnArray;
	}
	
	/**
	 * Deletes in the CPA_UNITTEST data context using a NOT_EQUAL-null test on the form's ID field,
	 * which selects every record that has an ID.
	 */
	public void clearAllFormData(String appName,Long formId) throws Exception{
		
		ZCApplication app = CPAImplUtil.MMB.getApplication(appName);
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		Long componentIdLong = app.getForm(formId).getFormField("ID").getFormComponentId();
	
		queryManager.delete(formId,new FieldCriteria(FormField.getInstance(componentIdLong), null, BasicFieldOperator.NOT_EQUAL));
	}
	
	
}
