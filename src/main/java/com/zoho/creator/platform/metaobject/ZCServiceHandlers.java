/*
 * Loads one application's service handler function rows, joined with their workflow, namespace and
 * script file rows, into a single in-memory EntityDataSet, then answers lookups from that set.
 * getInstance runs the query once, and the lookup methods read the cached rows. Handler script
 * content is read from the joined file row, while the grouped listing generates each handler's
 * script through GenerateScript. Data reflects the moment the instance was built.
 */
package com.zoho.creator.platform.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.NameSpace;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.entitymodel.appcreator.Workflow_Files;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public class ZCServiceHandlers {
  /**
   * Holds the joined rows fetched at construction; it is never reassigned.
   */
  private EntityDataSet applicationDetails;

  private ZCServiceHandlers(EntityDataSet applicationDetails){
    this.applicationDetails=applicationDetails;
  }

  /**
   * Each call runs a fresh query, so an instance is a snapshot; call again to see later changes.
   */
  public static ZCServiceHandlers getInstance(Long applicationId) throws Exception {
    return new ZCServiceHandlers(fetchHandlerDetails(applicationId));
  }
  
  private static EntityDataSet fetchHandlerDetails(Long applicationId) throws Exception {
    EntityDataSet eds = new EntityDataSet();

    SelectQuery select = new SelectQueryImpl(new Table("Service_Handler_Functions"));
    Criteria criteria = ZCCriteria.get(
            new Column("Service_Handler_Functions", "APPLICATION_ID"),
            applicationId,
            0);

    // The first join brings in Custom_Workflow by FUNCTION_ID, and the later two joins start from
    // it: one to NameSpace, and one matching the workflow's FILE_ID against Workflow_Files
    // WORKFLOW_ID.
    Join[] handlerJoins = new Join[] {
      new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"), new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1),
      new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1),
      new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"}, 1)
    };
    setSQProperties(select, handlerJoins, criteria);
    
    eds.fill(select);
    return eds;
}
  
  public boolean hasHandlerFunctions(){
    Iterator<Service_Handler_Functions> handlerFunctions =getHandlerFunctions();
    // Returns false both when getEntities yields null and when it yields an empty iterator.
    return  handlerFunctions!=null && handlerFunctions.hasNext();
  }

  public Iterator<Service_Handler_Functions> getHandlerFunctions(){
    // Only rows whose type is one of the ServiceHandlerType values are returned.
    Iterator<Service_Handler_Functions> applicationFunctions=applicationDetails.getEntities(
           Service_Handler_Functions.typeIn(ZCPScriptConstants.ServiceHandlerType.getIntValuesList()));
    return applicationFunctions; 
  }

  public Service_Handler_Functions getServiceHandlerFunctionByFunctionId(Long funcId){
    Service_Handler_Functions row= (Service_Handler_Functions)applicationDetails.getEntity(Service_Handler_Functions.functionIdEqual(funcId));
    return row;
  }
  public Service_Handler_Functions getServiceHandlerFunction(int type){
    Service_Handler_Functions row= (Service_Handler_Functions)applicationDetails.getEntity(Service_Handler_Functions.typeEqual(type));
    return row;
  }
  
  public String getCompleteFunctionName(Long functionID) {
    Custom_Workflow customWorkflowRow = (Custom_Workflow) applicationDetails
        .getEntity(Custom_Workflow.functionIdEqual(functionID));
    String functionName = customWorkflowRow.getFunctionName();
    // A null or zero namespace id means no namespace, so function "calc" in namespace "util"
    // yields "util.calc", otherwise just "calc".
    if (customWorkflowRow.getNamespaceId() != null && customWorkflowRow.getNamespaceId().longValue() != 0) {
      return getFunctionNameSpace(customWorkflowRow.getNamespaceId()) + "." + functionName;
    }
    return functionName;
  }

  public String getFunctionNameSpace(Long nameSpaceId) {
    // Null and zero both map to an empty string, so callers treat them alike.
    if (nameSpaceId == null || nameSpaceId == 0) {
      return "";
    }
    return (String) applicationDetails.getEntity(NameSpace.namespaceIdEqual(nameSpaceId)).get("NAMESPACE");
  }
  
  public HashMap<Integer, ArrayList<HashMap<String, String>>> getHandlerFunctionsListOrderByComType(
      Long ownerZUID,Long appId,String tab) throws DataAccessException {
    // A null id set disables filtering, so every handler function is included.
    return getHandlerFunctionsByGivenIds(ownerZUID, appId, tab, null);
  }

 public HashMap<Integer, ArrayList<HashMap<String, String>>> getHandlerFunctionsByGivenIds(Long ownerZUID, Long appId,
      String tab, Set<Long> functionIds) throws DataAccessException {
    // Maps a package component type to a list of single-entry maps, each from a handler type name
    // to its generated script. Handlers sharing a component type share one list, in iteration
    // order.
    HashMap<Integer, ArrayList<HashMap<String, String>>> handlerMap = new HashMap<>();
    Iterator<Service_Handler_Functions> handlerFunctions = getHandlerFunctions();
    while (handlerFunctions.hasNext()) {
      Service_Handler_Functions handler = handlerFunctions.next();
      if (Objects.nonNull(functionIds) && !functionIds.contains(handler.getFunctionId())) {
        // when functionIds is passed, return only functions present in this set.
        continue;
      }
      // One extra tab is appended so the generated script is indented a level deeper than the
      // given prefix.
      String script = GenerateScript.getWorkflowStringForFuncId(ownerZUID,appId,handler.getFunctionId(),0,tab+"\t",false);
      ZCPScriptConstants.ServiceHandlerType serviceHandler = ZCPScriptConstants.ServiceHandlerType.fromValue(handler.getType());
      int packageComponentType = serviceHandler.getComponentType().getIntValue();
      // The list is created on the first handler seen for a component type and reused for later
      // ones.
      ArrayList<HashMap<String, String>> array = handlerMap.get(packageComponentType);
      if (array == null) {
        array = new ArrayList<>();
        handlerMap.put(packageComponentType, array);
      }
      HashMap<String, String> handlerScriptMap = new HashMap<>();
      handlerScriptMap.put(serviceHandler.getStringValue(), script);
      array.add(handlerScriptMap);
    }
    return handlerMap;
  }
  
  public String getServiceHandlerFunctionContent(ZCPScriptConstants.ServiceHandlerType serviceHandlerType){
    String handlerScript=null;
    Service_Handler_Functions handlerFunction= getServiceHandlerFunction(serviceHandlerType.getIntValue());
    if(handlerFunction!= null){
      // The script file is found by matching the function's workflow FILE_ID to Workflow_Files
      // WORKFLOW_ID, as in the query join. Null is returned when the handler row or the file row
      // is absent.
      Long workflowId=handlerFunction.getFunctionIdBean().getFileId();
      Workflow_Files workflowFiles=(Workflow_Files)applicationDetails.getEntity(Workflow_Files.workflowIdEqual(workflowId));
      if(workflowFiles!=null){
        handlerScript=workflowFiles.getContent();
      }
    }
    return handlerScript;
  }

  protected static void setSQProperties(SelectQuery query, Join[] joins, Criteria criteria) {
    // Selecting all columns lets fill populate every joined entity type, not only the base table.
    query.addSelectColumn(new Column(null, "*"));
    for (Join join : joins) {
      query.addJoin(join);
    }
    query.setCriteria(criteria);
  }
}
