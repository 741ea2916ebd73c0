/*
 * Keeps a lazily built map from three field labels to default values (an unlocked record status
 * and 0 for the two user fields) and writes those defaults into a record, either by component ids
 * looked up on a given form or by label. The same map feeds the id and label listings, and
 * concatenate puts caller values after them. Each method that reads the map builds it on first
 * use, so no setup call is needed first. clearAllFormData is separate: it deletes a form's records
 * in the unit-test data context.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public enum WriteTestFormHelper {
  INSTANCE;

  /**
   * Null until a public method first needs it; keys are field labels and values are the defaults
   * to write.
   */
  private Map<String, Object> defaultValueMap;

  private void fillDefaultValueMap() {
    defaultValueMap = new HashMap<>();
    defaultValueMap.put("Record_Status", CPAEnums.RecordStatus.UNLOCKED); //RecordStatus
    defaultValueMap.put("Modified_User", 0L);   //User
    defaultValueMap.put("Added_User", 0L);      //User
  }

  /**
   * Each label is resolved to its component id on the given form, so the form must have a field
   * for every label in the map.
   */
  public void fillDefaultValues(Record record, ZCForm form) throws Exception {
    if(defaultValueMap == null) {
      fillDefaultValueMap();
    }

    for(Map.Entry<String, Object> entry: defaultValueMap.entrySet()) {
      String labelName = entry.getKey();
      Long formCompId = form.getFormField(labelName).getFormComponentId();
      record.set(formCompId, entry.getValue());
    }
  }

  /**
   * Sets values by label, with no form lookup.
   */
  public void fillDefaultValues(Record record) throws Exception {
    if(defaultValueMap == null) {
      fillDefaultValueMap();
    }

    for(Map.Entry<String, Object> entry: defaultValueMap.entrySet()) {
      record.set(entry.getKey(), entry.getValue());
    }
  }

  public Long[] getDefaultFormComponentIds(ZCForm form) throws Exception {
    if(defaultValueMap == null) {
      fillDefaultValueMap();
    }

    ArrayList<Long> defaultIds = new ArrayList<Long>();
    for(Map.Entry<String, Object> entry: defaultValueMap.entrySet()) {
      defaultIds.add(form.getFormField(entry.getKey()).getFormComponentId());
    }

    Long[] returnArray = new Long[defaultIds.size()];
    returnArray = defaultIds.toArray(returnArray);

    return returnArray;
  }

  /**
   * Labels come from the same unchanged HashMap that getDefaultFormComponentIds walks, so for one
   * form both arrays list the same fields in the same order.
   */
  public String[] getDefaultFormComponentNames(ZCForm form) {
    if(defaultValueMap == null) {
      fillDefaultValueMap();
    }

    ArrayList<String> defaultComponentNames = new ArrayList<String>();
    for(Map.Entry<String, Object> entry: defaultValueMap.entrySet()) {
      defaultComponentNames.add(entry.getKey());
    }

    String[] returnArray = new String[defaultComponentNames.size()];
    returnArray = defaultComponentNames.toArray(returnArray);

    return returnArray;
  }

  /**
   * The criteria "ID not equal to null" matches each record that has an ID, so every such record
   * of the form is deleted; the ID field is found by label on the app's form.
   */
  public void clearAllFormData(String appName, Long formId) throws Exception {
    ZCApplication app = CPAImplUtil.MMB.getApplication(appName);
    QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
    Long componentIdLong = app.getForm(formId).getFormField("ID").getFormComponentId();
    queryManager.delete(formId, new FieldCriteria(FormField.getInstance(componentIdLong), null, BasicFieldOperator.NOT_EQUAL));
  }

  /**
   * Defaults come first, then user values: {1, 2} with 3, 4 gives {1, 2, 3, 4}, and no user values
   * gives a copy of the defaults.
   */
  public Long[] concatenate(Long[] defaultValues, Long... userValues) {
    ArrayList<Long> list1 = new ArrayList<Long>(Arrays.asList(defaultValues));
    ArrayList<Long> list2 = new ArrayList<Long>(Arrays.asList(userValues));
    list1.addAll(list2);
    Long[] returnArray = new Long[list1.size()];
    returnArray = list1.toArray(returnArray);
    return returnArray;
  }

  public String[] concatenate(String[] defaultValues, String... userValues) {
    ArrayList<String> list1 = new ArrayList<String>(Arrays.asList(defaultValues));
    ArrayList<String> list2 = new ArrayList<String>(Arrays.asList(userValues));
    list1.addAll(list2);
    String[] returnArray = new String[list1.size()];
    returnArray = list1.toArray(returnArray);
    return returnArray;
  }
}
