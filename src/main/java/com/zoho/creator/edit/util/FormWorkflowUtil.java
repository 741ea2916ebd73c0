/*
 * Reads, exports and applies the run order of a form's workflows. The three getWorkflowOrderJSON…
 * methods read a form's type 1 and 6 workflows in sorted order and group them into nested maps: by
 * event type, then by sub-event label, button label or field label, down to a leaf map of workflow
 * key to sequence number. getWorkflowOrderJSONForDiff also turns each leaf into a list of link
 * names sorted by sequence, with events and sub-events in a fixed order. reOrderInstall walks a
 * nested map of that shape and renumbers each leaf from 1. It then passes the flat
 * link-name-to-sequence JSON to reOrderFormWorkflow, which writes SEQUENCE_NUMBER for the form's
 * rows in a single persistence update.
 */
package com.zoho.creator.edit.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.util.DSGenerationUtil;
import com.zoho.creator.edit.action.WorkflowBuilder;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.patchObjects.Patch;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class FormWorkflowUtil {

  /**
   * Among the labels getSubWFName returns, this holds only for sub-events 5, 6, 7 and 8; those are
   * the sub-events whose workflows are grouped by field label before being grouped by workflow.
   */
  public static Boolean fieldDependentWf(String wFName){
    switch(wFName){
    case "User input of a field": case "Addition of row": case "Deletion of row": case "Update of a field":case "Button click":
        return true;
    default: return false;
    }
  }

  /**
   * A code not listed yields the empty string, which fieldDependentWf treats as false. A null code
   * throws when the switch unboxes it.
   */
  public static String getSubWFName(Integer subEventType){
    String name="";
    switch(subEventType){
    case 1: name="Field rules"; break;
    case 2: name="Load of the form"; break;
    case 3: name="Validations on form submission"; break;
    case 4: name="Successful form submission"; break;
    case 5: name="User input of a field"; break;
    case 6: name="Update of a field"; break;
    case 7: name="Addition of row"; break;
    case 8: name="Deletion of row"; break;
    case 51:name="Click of a button"; break;
    }
    return name;
    }

  /**
   * Returns the keys in ascending order of their values, which must be Integers or the cast
   * throws. For example, {a=3, b=1, c=2} gives [b, c, a]. The sort is stable, but equal values
   * keep the unspecified HashMap key order.
   */
  private static List<String> sortBySeq(Map<String, Object> seqMap){
    List<String> wfInOrder = new ArrayList<String>(seqMap.keySet());
    wfInOrder.sort(Comparator.comparingInt(key -> (int) seqMap.get(key)));
    return wfInOrder;
  }
  /**
   * For a field-dependent sub-event, innerMap is field label to (link name to sequence), and each
   * inner map is replaced in place by its sorted list. Replacing the value of an existing key
   * during entrySet iteration is not a structural change, so the loop does not fail. Otherwise
   * innerMap is link name to sequence and is itself turned into a list.
   */
  private static Object buildSubEventValue(Integer subEvent,Map<String, Object> innerMap){
      if(fieldDependentWf(getSubWFName(subEvent))){
        for (Map.Entry<String, Object> e : innerMap.entrySet()) {
          Map<String, Object> seqMap = (Map<String, Object>)e.getValue();
          innerMap.put(e.getKey(), sortBySeq(seqMap));
        }
        return innerMap;
      }
      return sortBySeq(innerMap);
  }
//formwf ordering
public static Map<String, Object> getWorkflowOrderJSONForDiff(ZCApplication zcApp, Long formID) throws Exception{
  // Event type code mapped to that event's grouping map. Keys are Integers here, unlike the
  // publisher methods, which key by event label.
  Map<Integer, Object> finalList = new HashMap<>();

  zcApp.getForm(formID);
  // Decides which event and sub-event orders are used below.
  Boolean isStateLessForm=zcApp.getForm(formID).isStatelessForm();

  List wfTypes = new ArrayList();
  wfTypes.add(1);
  wfTypes.add(6);
  Iterator<App_Workflows> workflowsIter =  zcApp.getWorkflowsForWFType(formID, wfTypes);
  List<Long> workflowIds = new ArrayList<Long>();
  while(workflowsIter.hasNext()){
    workflowIds.add(workflowsIter.next().getWorkflowId());
  }
  // The collected ids are re-read in sorted order, and each full workflow is then fetched by id to
  // reach its event, component and sequence details.
  workflowsIter = zcApp.getWorkflowsInSortedOrder(workflowIds, null);
  while(workflowsIter.hasNext()){
    Map<Long, Integer> idVsSeq = new HashMap<>();
    Long id = workflowsIter.next().getWorkflowId();
    ZCWorkflows wf = zcApp.getWorkflow(id);
    idVsSeq.put(id, wf.getAppWorkflowsEntity().getSequenceNumber());
    // The event map is created on first use and stored back below, so later workflows of the same
    // event add to it.
    Map<Object, Object> map = (Map<Object, Object>) finalList.getOrDefault(wf.getEventType(), new HashMap<Object, Object>());

    // Event 7 workflows are grouped by button label into a link name to sequence map rather than
    // by sub-event.
    if(wf.getEventType() == 7) {
      String buttonLabelName=wf.getButtonLabelName();
      Map<String,Integer> seqList = (Map<String,Integer>) map.getOrDefault(buttonLabelName,new HashMap<String,Integer>());
      seqList.put(wf.getLinkName(), wf.getAppWorkflowsEntity().getSequenceNumber());
      map.put(buttonLabelName, seqList);
    }
    else{
      // Other events are keyed by the Integer sub-event code, which is the key the ordering loop
      // below looks up.
      Map<String, Object> list = (Map<String, Object>) map.getOrDefault(wf.getSubEventType(), new HashMap<String, Object>());
      if(fieldDependentWf(getSubWFName(wf.getSubEventType()))){
        String s1=wf.getFormComponent().getLabelName();
            String s2=wf.getSubFormComponent()!=null?wf.getSubFormComponent().getLabelName():"";
            // The group key is the field label, or "field.subfield" when a subform component is
            // present; for example, "Items" and "Qty" give "Items.Qty".
            String childEvent=s2.isEmpty()?s1:s1+"."+s2;
            Map<String, Integer> seqList = (Map<String, Integer>) list.getOrDefault(childEvent, new HashMap<String, Integer>());
            seqList.put(wf.getLinkName(), wf.getAppWorkflowsEntity().getSequenceNumber());
            list.put(childEvent, seqList);
      }
      else{
        list.put(wf.getLinkName(),wf.getAppWorkflowsEntity().getSequenceNumber());
      }
      map.put(wf.getSubEventType(),list);
      }
    finalList.put(wf.getEventType(), map);
  }

  // These lists fix the output order through the LinkedHashMap, and events or sub-events not
  // listed are left out. With eventOrder, event 7 is never emitted; a stateless form emits only
  // events 1 and 7.
  List<Integer> eventOrder = List.of(1,2,4,3);
  List<Integer> subEventOrder = List.of(1,2,5,7,8,3,4,6);
  List<Integer> stateLessFormEventOrder=List.of(1,7);
  List<Integer> stateLessFormSubEventOrder = List.of(1,2,5);

  Map<String,Object> wfOrderMap=new LinkedHashMap<>();
  List<Integer> chosenEventOrder = isStateLessForm ? stateLessFormEventOrder : eventOrder;
  List<Integer> chosenSubEventOrder = isStateLessForm ? stateLessFormSubEventOrder : subEventOrder;

  for (Integer event: chosenEventOrder) {
    if(!finalList.containsKey(event)){
      continue;
    }

    Map<Object, Object> eventMap = (Map<Object, Object>) finalList.get(event);

    // For a stateless form, each button's workflows become a sequence-sorted list of link names,
    // stored under the event's label.
    if (isStateLessForm && event == 7) {
      for (Map.Entry<Object, Object> entry : eventMap.entrySet()) {
        Map<String, Object> seqMap = (Map<String, Object>) entry.getValue();
        eventMap.put(entry.getKey(), sortBySeq(seqMap));
      }
      wfOrderMap.put((String) WorkflowBuilder.eventTypeVsLabel.get(event), eventMap);
      continue;
    }

    Map<String, Object> subEventWfOrderMap = new LinkedHashMap<>();

    for (Integer subEvent : chosenSubEventOrder) {
      if(!eventMap.containsKey(subEvent)){
        continue;
      }
      Map<String, Object> innerMap = (Map<String, Object>) eventMap.get(subEvent);
      Object orderedVal = buildSubEventValue(subEvent, innerMap);
      // A stateless form puts sub-event labels directly at the top level instead of nesting them
      // under the event label.
      if(isStateLessForm){
        wfOrderMap.put(FormWorkflowUtil.getSubWFName(subEvent), orderedVal);
        continue;
      }
      subEventWfOrderMap.put(FormWorkflowUtil.getSubWFName(subEvent), orderedVal);
    }

    // Stateful forms nest sub-events under the event label. An event that is present but has none
    // of the listed sub-events still adds an empty map.
    if(isStateLessForm == false){
   
      wfOrderMap.put((String) WorkflowBuilder.eventTypeVsLabel.get(event), subEventWfOrderMap);
    }
  }
  return wfOrderMap;
}
  /**
   * Flat JSON of every workflow of the form, keyed by the workflow id as a string when needIdasKey
   * is true and by link name otherwise, each mapped to its sequence number.
   */
  public static JSONObject generateFormWorkflowOrder(Long appId, Long formID, boolean needIdasKey) throws Exception{
    ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
    MetaManagerBeanImpl.getInstance().getFormWorkflows(appId, formID, Boolean.FALSE);

    JSONObject workflowOrder = new JSONObject();
    Iterator<App_Workflows> appWorkflowsIterator = zcApp.getWorkflows(formID);
    while(appWorkflowsIterator.hasNext()){
      App_Workflows appWorkflow = appWorkflowsIterator.next();
      workflowOrder.put(needIdasKey ? appWorkflow.getWorkflowId().toString() : appWorkflow.getLinkName(), appWorkflow.getSequenceNumber());
    }
    return workflowOrder;
  }

  /**
   * Builds the same grouping as the diff method, but keyed by event label and sub-event label,
   * with workflow ids (Long) as leaf keys and no sorting. Every level is a HashMap, so iteration
   * order carries no meaning; only the sequence values do.
   */
  public static Map<String, Object> getWorkflowOrderJSONForPublisher(ZCApplication zcApp, Long formID) throws Exception{

    Map<String, Object> finalList = new HashMap<>();
    
    List wfTypes = new ArrayList();
    wfTypes.add(1);
    wfTypes.add(6);
    Iterator<App_Workflows> workflowsIter =  zcApp.getWorkflowsForWFType(formID, wfTypes);
    List<Long> workflowIds = new ArrayList<Long>();
	while(workflowsIter.hasNext()){
      workflowIds.add(workflowsIter.next().getWorkflowId());
    }
    workflowsIter = zcApp.getWorkflowsInSortedOrder(workflowIds, null);
    while(workflowsIter.hasNext()){
      Map<Long, Integer> idVsSeq = new HashMap<>();
      Long id = workflowsIter.next().getWorkflowId();
      ZCWorkflows wf = zcApp.getWorkflow(id);
      idVsSeq.put(id, wf.getAppWorkflowsEntity().getSequenceNumber());
      Map<String, Object> map = (Map<String, Object>) finalList.getOrDefault(WorkflowBuilder.eventTypeVsLabel.get(wf.getEventType()), new HashMap<String, Object>());
      // The sub-event check comes before the button check, so any workflow with sub-event 5 to 8
      // takes the field-grouped path, whatever its event type.
      if(wf.getSubEventType() == 5 || wf.getSubEventType()==6 || wf.getSubEventType()==7 || wf.getSubEventType()==8){
			Map<String, Object> list = (Map<String, Object>) map.getOrDefault(getSubWFName(wf.getSubEventType()), new HashMap<String, Object>());
			String s1=wf.getFormComponent().getLabelName();
            String s2=wf.getSubFormComponent()!=null?wf.getSubFormComponent().getLabelName():"";
            String childEvent=s2.isEmpty()?s1:s1+"."+s2;
            Map<Long, Integer> seqList = (Map<Long, Integer>) list.getOrDefault(childEvent, new HashMap<Long, Integer>());
            seqList.put(id, wf.getAppWorkflowsEntity().getSequenceNumber());
            list.put(childEvent, seqList);
            map.put(getSubWFName(wf.getSubEventType()), list);
      }else{
    	  if(wf.getEventType() == 7) {
    	      // Other event 7 workflows are grouped by button label; leaf keys are workflow ids.
    	      Map<Long,Object> list = (Map<Long,Object>) map.getOrDefault(wf.getButtonLabelName(),new HashMap<Long,Object>());
    	      list.put(id, wf.getAppWorkflowsEntity().getSequenceNumber());
    	      map.put(wf.getButtonLabelName(), list);
    	  }
    	  else{
    		  Map<Long, Object> list = (Map<Long, Object>) map.getOrDefault(getSubWFName(wf.getSubEventType()), new HashMap<Long, Object>());
    		  list.put(id, wf.getAppWorkflowsEntity().getSequenceNumber());
    		  map.put(getSubWFName(wf.getSubEventType()), list);
    	  }
      }
      finalList.put((String) WorkflowBuilder.eventTypeVsLabel.get(wf.getEventType()), map);
    }
    return finalList;
  }
  /**
   * Same structure as getWorkflowOrderJSONForPublisher, but leaf keys are link names. Those are
   * the keys that reOrderInstall and reOrderFormWorkflow match against LINK_NAME.
   */
  public static Map<String, Object> getWorkflowOrderJSONKeyAsNameForPublisher(ZCApplication zcApp, Long formID) throws Exception{

    Map<String, Object> finalList = new HashMap<>();

    List wfTypes = new ArrayList();
    wfTypes.add(1);
    wfTypes.add(6);
    Iterator<App_Workflows> workflowsIter =  zcApp.getWorkflowsForWFType(formID, wfTypes);
    List<Long> workflowIds = new ArrayList<Long>();
	while(workflowsIter.hasNext()){
      workflowIds.add(workflowsIter.next().getWorkflowId());
    }
    workflowsIter = zcApp.getWorkflowsInSortedOrder(workflowIds, null);
    while(workflowsIter.hasNext()){
      Map<Long, Integer> idVsSeq = new HashMap<>();
      Long id = workflowsIter.next().getWorkflowId();
      ZCWorkflows wf = zcApp.getWorkflow(id);
      idVsSeq.put(id, wf.getAppWorkflowsEntity().getSequenceNumber());
      Map<String, Object> map = (Map<String, Object>) finalList.getOrDefault(WorkflowBuilder.eventTypeVsLabel.get(wf.getEventType()), new HashMap<String, Object>());
      if(wf.getSubEventType() == 5 || wf.getSubEventType()==6 || wf.getSubEventType()==7 || wf.getSubEventType()==8){
      Map<String, Object> list = (Map<String, Object>) map.getOrDefault(getSubWFName(wf.getSubEventType()), new HashMap<String, Object>());
      String s1=wf.getFormComponent().getLabelName();
            String s2=wf.getSubFormComponent()!=null?wf.getSubFormComponent().getLabelName():"";
            String childEvent=s2.isEmpty()?s1:s1+"."+s2;
            Map<String, Integer> seqList = (Map<String, Integer>) list.getOrDefault(childEvent, new HashMap<String, Integer>());
            seqList.put(wf.getLinkName(), wf.getAppWorkflowsEntity().getSequenceNumber());
            list.put(childEvent, seqList);
            map.put(getSubWFName(wf.getSubEventType()), list);
      }else{
          if(wf.getEventType() == 7) {
              Map<String,Object> list = (Map<String,Object>) map.getOrDefault(wf.getButtonLabelName(),new HashMap<String,Object>());
              list.put(wf.getLinkName(), wf.getAppWorkflowsEntity().getSequenceNumber());
              map.put(wf.getButtonLabelName(), list);
          }
          else{
              Map<String, Object> list = (Map<String, Object>) map.getOrDefault(getSubWFName(wf.getSubEventType()), new HashMap<String, Object>());
              list.put(wf.getLinkName(), wf.getAppWorkflowsEntity().getSequenceNumber());
              map.put(getSubWFName(wf.getSubEventType()), list);
          }
      }
      finalList.put((String) WorkflowBuilder.eventTypeVsLabel.get(wf.getEventType()), map);
    }
    return finalList;
  }

  /**
   * The JSON keys are workflow link names and the values are the new sequence numbers. One query
   * loads the matching workflows joined to their events and limited to this form. Each key's row
   * is then updated in the in-memory DataObject, and everything is written back with a single
   * update at the end. Each key needs a matching row in that result.
   */
  public static void reOrderFormWorkflow(ZCForm form, JSONObject workflowOrder) throws Exception{
     List<String> workflowLinkName = WorkflowUtil.getListFromIterator(workflowOrder.keys());

    SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
    query.addSelectColumn(new Column("App_Workflows", "SEQUENCE_NUMBER"));
    query.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
    query.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
    query.addSelectColumn(new Column("App_Workflow_Events", "FORM_ID"));
    query.addSelectColumn(new Column("App_Workflow_Events", "WORKFLOW_ID"));
    Join workflowEventJoin = new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1);
    query.addJoin(workflowEventJoin);
    // 8: link name in the given list, 0: form id equals
    Criteria filterCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"), workflowLinkName.toArray(), 8)
                                .and(ZCCriteria.get(Column.getColumn("App_Workflow_Events","FORM_ID"), form.getFormId(), 0));
    query.setCriteria(filterCriteria);

    // The rows are read once, and all the changes are made on this DataObject before it is
    // persisted.
    DataObject workflowData = ZohoCreatorUtil.getPersistence().get(query);
    Iterator<String> workflowItr = workflowOrder.keys();
    while(workflowItr.hasNext()){
      String workflowLink = workflowItr.next();
      // Rows are already filtered by this link name, so the first row normally matches. The loop
      // below keeps scanning until LINK_NAME equals the key or the rows run out.
      Iterator<Row> allRows = workflowData.getRows("App_Workflows", ZCCriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"), workflowLink, 0));
      Row currentRow = allRows.next();
      while(allRows.hasNext() && !workflowLink.equals(currentRow.get("LINK_NAME"))){
        currentRow = allRows.next();
      }
      // getInt throws if the value is missing or cannot be read as an int.
      int newSequence = workflowOrder.getInt(workflowLink);
      currentRow.set("SEQUENCE_NUMBER", newSequence);
      workflowData.updateRow(currentRow);
    }
    // A single update writes all the changed sequence numbers together.
    ZohoCreatorUtil.getPersistence().update(workflowData);
  }
 
  /**
   * Flattens a nested order map, such as the one from getWorkflowOrderJSONKeyAsNameForPublisher,
   * using an explicit stack instead of recursion. Leaf maps are renumbered, and all the leaves are
   * merged into one JSON that reOrderFormWorkflow applies to the named form.
   */
  public static void reOrderInstall(Long targetAppId, String formLinkName, Map<String, Object> workflowOrderMap) throws Exception{
    ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
    ZCForm targetForm = zcApp.getForm(formLinkName);

    JSONObject json = new JSONObject();
    Deque<Map<String, Object>> wfOrderStack = new ArrayDeque<>();
    wfOrderStack.push(workflowOrderMap);

    while(wfOrderStack.isEmpty() == false){
      Map<String, Object> current = wfOrderStack.pop();
      for(Map.Entry<String, Object> wfMap : current.entrySet()){
        // Map values are either descended into or, if they hold sequence numbers, renumbered. Any
        // other value is copied into the JSON unchanged.
        if(wfMap.getValue() instanceof Map){
          Map<String, Object> wfMapisSeq = (Map<String, Object>) wfMap.getValue();
          Boolean isSeqList = false;
          // only the first entry decides whether this level holds sequence numbers
          for(Map.Entry<String, Object> wfMap2 : wfMapisSeq.entrySet()){
            if((wfMap2.getValue() instanceof Map) == false){
            isSeqList = true;
                break;
            }
              break;
            }
            // Integer-valued entries are sorted by value and renumbered from 1; for example, {a=5,
            // b=2, c=9} becomes {b=1, a=2, c=3}. The result is pushed onto the stack so that the
            // next pop copies these plain values into the JSON.
            if(isSeqList){
                List<String> wfList =  wfMapisSeq.entrySet().stream()
               .filter(e -> e.getValue() instanceof Integer).sorted(Comparator.comparingInt(e -> (Integer) e.getValue()))
               .map(Map.Entry::getKey).collect(Collectors.toList());
              
              Map<String, Object> wfOrderMap = new HashMap<>();
              for(int i =0; i< wfList.size(); i++){
                wfOrderMap.put(wfList.get(i), i+1);
              }
              wfOrderStack.push(wfOrderMap);
            }
          else{
            // A deeper grouping level is pushed so that it is walked later. An empty map is
            // pushed, popped and adds nothing.
            wfOrderStack.push((Map<String, Object>) wfMap.getValue());
          }
        }else{
          // Numbering restarts at 1 in each group, and a link name seen again in another group
          // overwrites the earlier value.
          json.put(wfMap.getKey(), wfMap.getValue());
        }
      }
    }
    reOrderFormWorkflow(targetForm, json);
  }

  /**
   * Sorts the given patch list in place, first by the link name of each workflow's form and then
   * by the workflow's sequence number, and returns the link names in that order.
   */
  public static List<String> orderWorkflowsByFormAndSequence(List<Patch> formWfPatches) throws Exception{
    
    Map<String, String> formNameMap = new HashMap<String,String>();
    Map<String, Integer> seqMap = new HashMap<String,Integer>();

    // Both lookup maps are filled before sorting, so the comparator makes no application calls. A
    // patch whose workflow cannot be resolved fails here.
    for(Patch wfPatch : formWfPatches){
      String linkName=wfPatch.getLinkName();
      App_Workflows app_workflows = wfPatch.zcApplication.getAppWorkflowDetails().getWorkflowEntity(linkName);
      seqMap.put(linkName, app_workflows.getSequenceNumber());
      String formLinkName = wfPatch.zcApplication.getWorkflow(linkName).getForm().getLinkName();
      formNameMap.put(linkName, formLinkName);
    }
    formWfPatches.sort(Comparator.comparing((Patch p) -> formNameMap.get(p.linkName))
    .thenComparingInt(p -> seqMap.get(p.linkName)));
    
    List<String> wfList =  formWfPatches.stream()
                        .map(DSGenerationUtil.getLinkName)
                        .collect(Collectors.toList());
    
    return wfList;
  }
}
