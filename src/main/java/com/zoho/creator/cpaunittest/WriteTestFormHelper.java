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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Single shared instance. The default map is built lazily by whichever method is called first.
 */
public enum WriteTestFormHelper {
	
	INSTANCE;
	
	private Map<String, Object> defaultValueMap;
	
	/**
	 * HashMap order is not insertion order. The id and name arrays still line up, because both
	 * walk the same unchanged map.
	 */
	private void fillDefaultValueMap() {
		defaultValueMap = new HashMap<>();
		defaultValueMap.put("Record_Status", CPAEnums.RecordStatus.UNLOCKED);
		defaultValueMap.put("Modified_User", 0L);
		defaultValueMap.put("Added_User", 0L);
	}
	
	public void fillDefaultValues(Record record, ZCForm form) throws Exception {
		if(defaultValueMap == null) {
			fillDefaultValueMap();
		}
		for(Map.Entry<String, Object> entry:defaultValueMap.entrySet()) {
			String labelName = entry.getKey();
			// The form must have a field for every default label, since its component id is read
			// unchecked.
			Long formCompId = form.getFormField(labelName).getFormComponentId();
			record.set(formCompId, entry.getValue());
		}
	}
	
	public void fillDefaultValues(Record record) throws Exception {
		if(defaultValueMap == null) {
			fillDefaultValueMap();
		}
		for(Map.Entry<String, Object> entry:defaultValueMap.entrySet()) {
			// Sets values by label name, for records not tied to a ZCForm.
			record.set(entry.getKey(), entry.getValue());
		}
	}
	
	
	public Long[] getDefaultFormComponentIds(ZCForm form) throws Exception{
		if(defaultValueMap == null) {
			fillDefaultValueMap();
		}
		ArrayList<Long> defaultIds = new ArrayList<>();
		for(Map.Entry<String, Object> entry:defaultValueMap.entrySet()) {
			defaultIds.add(form.getFormField(entry.getKey()).getFormComponentId());
		}
		Long[] returnArray = new Long[defaultIds.size()];
		returnArray = defaultIds.toArray(returnArray);
		return returnArray;
	}
	
	public String[] getDefaultFormComponentNames(ZCForm form){
		if(defaultValueMap == null) {
			fillDefaultValueMap();
		}
		ArrayList<String> defaultIds = new ArrayList<>();
		for(Map.Entry<String, Object> entry:defaultValueMap.entrySet()) {
			defaultIds.add(entry.getKey());
		}
		String[] returnArray = new String[defaultIds.size()];
		returnArray = defaultIds.toArray(returnArray);
		return returnArray;
	}
	
	public void clearAllFormData(String appName, Long formId) throws Exception {
		ZCApplication app = CPAImplUtil.MMB.getApplication(appName);
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		Long componentIdLong = app.getForm(formId).getFormField("ID").getFormComponentId();
		// The criteria is ID not equal to null, which matches every record that has an ID. So this
		// clears the whole form in the CPA_UNITTEST context.
		queryManager.delete(formId,
				new FieldCriteria(FormField.getInstance(componentIdLong), null, BasicFieldOperator.NOT_EQUAL));
	}
	
	
	/**
	 * Takes array of default Ids and variable list of user given Id and returns them as one single array.
	 * @param defaultValues - Array to be filled at the beginning
	 * @param userValues - Value we wanted to pass at the end
	 * @return Long Array which contains given values in single array
	 */
	public Long[] concatenate(Long[] defaultValues,Long... userValues) {

		// Create two lists
		ArrayList<Long> list1 = new ArrayList<Long>(Arrays.asList(defaultValues));
		// Defaults come first, then user values. For example, {1, 2} with 3, 4 gives {1, 2, 3, 4}.
		// No values gives just a copy of the defaults.
		ArrayList<Long> list2 = new ArrayList<Long>(Arrays.asList(userValues));

		// Add a second list
		list1.addAll(list2);
		Long[] returnArray = new Long[list1.size()];
		returnArray = list1.toArray(returnArray);
		return returnArray;

	}
	
	/**
	 * Takes array of default names and variable list of user given names and returns them as one single array
	 * 
	 * @param defaultValues - Array to be filled at the beginning
	 * @param userValues - Value we wanted to pass at the end
	 * @return String Array which contains given values in single array
	 */
	public String[] concatenate(String[] defaultValues, String... userValues) {

		// Create two lists
		ArrayList<String> list1 = new ArrayList<String>(Arrays.asList(defaultValues));
		// Same order as the Long version: {"a"} with "b" gives {"a", "b"}.
		ArrayList<String> list2 = new ArrayList<String>(Arrays.asList(userValues));

		// Add a second list
		list1.addAll(list2);
		String[] returnArray = new String[list1.size()];
		returnArray = list1.toArray(returnArray);
		return returnArray;

	}
}
