package com.zoho.creator.edit.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkflowUtil {

  private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());

  @Deprecated
  public static void printLoggerFileIDTimeTaken(Long totalTimeTaken, Long fileID) {
    try {
      // Times are treated as minutes, with bands of 4 or more, 3 to 4, and 2 to 3. Below 2 nothing
      // is logged.
      if (totalTimeTaken >= 4L) {
        LOGGER.log(Level.SEVERE,
            "WORKFLOW FILE EXECUTION TIME TAKEN MORE THAN 4 MINUTES - {0} :::::TOTAL TIME TAKEN :: {1}",
            new Object[] {fileID, totalTimeTaken});
      } else if (totalTimeTaken >= 3L) {
        LOGGER.log(Level.SEVERE,
            "WORKFLOW FILE EXECUTION TIME TAKEN MORE THAN 3 AND LESS THAN 4 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}",
            new Object[] {fileID, totalTimeTaken});
      } else if (totalTimeTaken >= 2L) {
        LOGGER.log(Level.SEVERE,
            "WORKFLOW FILE EXECUTION TIME TAKEN MORE THAN 2 AND LESS THAN 3 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}",
            new Object[] {fileID, totalTimeTaken});
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW FILE TIMETAKEN");
    }
  }
  
  @Deprecated
  public static void printLoggerWorkflowTimeTaken(Long totalTimeTaken, Long workflowID) {
    try {
      // Same bands and behaviour as the file variant above, keyed by workflow id.
      if (totalTimeTaken >= 4L) {
        LOGGER.log(Level.SEVERE,"WORKFLOW EXECUTION TIME TAKEN MORE THAN 4 MINUTES - {0} :::::TOTAL TIME TAKEN {1}", new Object[] {workflowID,totalTimeTaken});
      } else if (totalTimeTaken >= 3L) {
        LOGGER.log(Level.SEVERE,"WORKFLOW EXECUTION TIME TAKEN MORE THAN 3 AND LESS THAN 4 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}", new Object[] {workflowID, totalTimeTaken});
      } else if (totalTimeTaken >= 2L) {
        LOGGER.log(Level.SEVERE,"WORKFLOW EXECUTION TIME TAKEN MORE THAN 2 AND LESS THAN 3 MINUTES - {0} ::TOTAL TIME TAKEN :: {1}", new Object[] {workflowID,totalTimeTaken});
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
    }
  }

  public static void renameFunction(Long targetAppId, String oldLinkName, String newLinkName) throws Exception {
    String newFunctionName = getFunctionName(newLinkName);
    String newNamespace = getNamespace(newLinkName);
    ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
    // The check uses the new name, so renaming a function to its current name also throws.
    if (!isFunctionWithSameNameExists(zcApp, newFunctionName, newNamespace)) {
      Custom_Workflow functionRow = zcApp.getFunctionRow(getFunctionName(oldLinkName), getNamespace(oldLinkName));
      SelectQuery query = new SelectQueryImpl(new Table("Custom_Workflow"));
      query.addSelectColumn(Column.getColumn("Custom_Workflow", "FUNCTION_ID"));
      query.addSelectColumn(Column.getColumn("Custom_Workflow", "NAMESPACE_ID"));
      query.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Workflow", "FUNCTION_ID"), functionRow.getFunctionId(), 0));
      DataObject customWorkflowDAO = ZohoCreatorUtil.getPersistence().get(query);
      Row customWorkflowRow = customWorkflowDAO.getRow("Custom_Workflow");
      Long namespaceId = (Long) customWorkflowRow.get("NAMESPACE_ID");
      // The old namespace row is deleted on every rename, even when the namespace stays the same.
      if(namespaceId != null) {
        dropNamespace(namespaceId);
      }
      customWorkflowRow.set("FUNCTION_NAME", newFunctionName);
      // NAMESPACE_ID is reassigned only when the new link name carries a namespace.
      if(!newNamespace.isEmpty()) {
        customWorkflowRow.set("NAMESPACE_ID", createNamespace(newNamespace));
      }
      customWorkflowRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
      customWorkflowRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
      customWorkflowDAO.updateRow(customWorkflowRow);
      ZohoCreatorUtil.getPersistence().update(customWorkflowDAO);
    } else {
      throw new ApplicationException("Function already exists");
    }
  }

  private static void dropNamespace(Long namespaceId) throws DataAccessException {
    Criteria namespaceDelCrit = ZCCriteria.get(Column.getColumn("NameSpace", "NAMESPACE_ID"), namespaceId, 0);
    ZohoCreatorUtil.getPersistence().delete(namespaceDelCrit);
  }

  private static Long createNamespace(String newNamespace) throws DataAccessException {
    DataObject namespaceDao = DataAccess.constructDataObject();
    Row namespaceRow = new Row("NameSpace");
    namespaceRow.set("NAMESPACE", newNamespace);
    namespaceDao.addRow(namespaceRow);
    ZohoCreatorUtil.getPersistence().update(namespaceDao);
    // The id is read from the row after the update call, when the row has been persisted.
    return (Long) namespaceRow.get("NAMESPACE_ID");
  }

  private static boolean isFunctionWithSameNameExists(ZCApplication zcApp, String newFunctionName, String newNamespace) throws Exception {
    Custom_Workflow functionRow = zcApp.getFunctionRow(newFunctionName, newNamespace);
    if (functionRow == null) {
      return false;
    }
    return true;
  }
  
  private static String getFunctionName(String completeFunctionName){
    // Splits at the first dot only, so "a.b.c" gives the function name "b.c".
    int separatorIndex = completeFunctionName.indexOf(".");
    return (separatorIndex != -1) ? completeFunctionName.substring(separatorIndex+1) : completeFunctionName;
  }

  private static String getNamespace(String completeFunctionName) {
    // "a.b.c" gives the namespace "a". A name with no dot gives an empty namespace.
    int separatorIndex = completeFunctionName.indexOf(".");
    return (separatorIndex != -1) ? completeFunctionName.substring(0, separatorIndex) : "";
  }

  
  public static int checkTittleRange(int length)
  {
    // Buckets a title length into a size class: above 200 gives 201, 101 to 200 gives 200, 51 to
    // 100 gives 100, and anything up to 50, including zero or negative, gives 50. For example, 150
    // gives 200.
    return length > 200 ? 201 : ((length > 100) && (length <= 200)) ? 200 : ((length > 50) && (length <= 100)) ? 100 : 50;
  }

  public static int checkMessageRange(int length)
  {
    // Same bucketing for messages, with bounds of 1200, 500, 200, 100 and 50. For example, 600
    // gives 1200 and 1300 gives 1201.
    return length > 1200 ? 1201 : (length > 500) && (length <= 1200) ? 1200 : (length > 200) && (length <= 500) ? 500 : (length > 100) && (length <= 200) ? 200 : (length > 50) && (length <= 100) ? 100 : 50;
  }

  public static String trimPushNotificationMessage(String message)
    
  {
    // Over 500 characters keeps the first 496 plus "...", so the result is 499 characters long. A
    // message of exactly 500 is returned unchanged.
    message = message.length() > 500 ? message.substring(0, 496) + "..." : message;
    return message;
  }

  public static String trimPushNotificationTitle(String title)
  {
    // Over 200 characters keeps the first 196 plus "...", giving 199 characters. Exactly 200 is
    // kept as is.
    title = title.length() > 200 ? title.substring(0, 196) + "..." : title;
    return title;
  }

  public static void migrateHiddenLinkName(Long appID) throws Exception {
    SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
    wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
    wfQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
    wfQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));

    // Only workflows of this application whose TYPE is 2 or 10 are renamed.
    Criteria cr = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), new Integer[] {2, 10}, 8);
    cr = cr.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), appID, 0));
    wfQuery.setCriteria(cr);
    DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(wfQuery);

    Iterator<Row> wfRows = workflowDo.getRows("App_Workflows");
    // Names run ZCWF_HIDDEN_1, ZCWF_HIDDEN_2 and so on, in the order the rows come back, since the
    // query sets no sort.
    int counter = 1;
    while (wfRows.hasNext()) {
      Row wfRow = wfRows.next();
      wfRow.set("LINK_NAME", "ZCWF_HIDDEN_" + counter);
      counter++;
      workflowDo.updateRow(wfRow);
    }
    // Counter above 1 means at least one row matched, so persistence is skipped when nothing
    // matched.
    if(counter>1){
    ZohoCreatorUtil.getPersistence().update(workflowDo);
    }
  }
  
  public static void workflowLinNameUpdate(Long appId, Long workflowID, String newWorkflowLinkName) throws Exception {
    // Matching on both workflow id and application id means an id from another application updates
    // nothing.
    Criteria cri = ZCCriteria.get(Column.getColumn("App_Workflows", "WORKFLOW_ID"), workflowID, 0);
    cri = cri.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), appId, 0));
    UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
    updateQuery.setCriteria(cri);
    updateQuery.setUpdateColumn("LINK_NAME", newWorkflowLinkName);
    ZohoCreatorUtil.getPersistence().update(updateQuery);
  }

  /**
   * Groups the given function ids by LANGUAGE. Within each list, ids are ordered by namespace,
   * then function name, both ascending.
   */
  public static HashMap<Integer, Object> getSortedFunctionsList(Iterator<Application_Functions> functionsIterator) throws DataAccessException {
    ArrayList functionIdList = new ArrayList<>();
    while (functionsIterator.hasNext()) {
      Application_Functions functionDetails = functionsIterator.next();
      Long functionId = functionDetails.getFunctionIdBean().getFunctionId();
      functionIdList.add(functionId);
    }
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
    selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
    selectQuery.addSelectColumn(new Column("Custom_Workflow", "LANGUAGE"));
    selectQuery.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"}, 1));
    selectQuery.addSortColumn(new SortColumn(new Column("NameSpace", "NAMESPACE"), Boolean.TRUE.booleanValue()));
    selectQuery.addSortColumn(new SortColumn(new Column("Custom_Workflow", "FUNCTION_NAME"), Boolean.TRUE.booleanValue()));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionIdList.toArray(), 8));
    DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
    Iterator<Row> customFunctionsIterator = dataObject.getRows("Custom_Workflow");
    // A LinkedHashMap keeps languages in the order they first appear in the sorted rows.
    HashMap<Integer, Object> applicationFunctionMap = new LinkedHashMap<>();
    while (customFunctionsIterator.hasNext()) {
      Row row = customFunctionsIterator.next();
      Long functionID = (Long) row.get("FUNCTION_ID");
      int language = (Integer) row.get("LANGUAGE");
      if (!applicationFunctionMap.containsKey(language)) {
        applicationFunctionMap.put(language, new ArrayList<>());
      }
      ((ArrayList) applicationFunctionMap.get(language)).add(functionID);
    }
    return applicationFunctionMap;
  }
  
}
