/*
 * Rewrites references to old blueprint stage fields so that they point to new parent and child
 * component pairs, in two places: workflow file contents with their module-component link rows,
 * and workflow action configs with their field link rows. It runs as a Commons Chain filter:
 * execute takes the migration context, returns early when no stage fields exist, and otherwise
 * handles files and then actions. Each handler first maps every file or action ID to the old field
 * IDs it references. It then loads those rows together with their link rows, rewrites the text,
 * adds two link rows per old field, deletes the old links and writes everything in one update.
 * Both handlers read the token map through the migrationContext field, which execute must assign
 * first.
 */
package com.zoho.creator.migration.blueprint.command;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.migration.blueprint.runner.BlueprintFieldMigration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class StageFieldWFReferences implements Filter
{
  private static final Logger LOGGER = Logger.getLogger(StageFieldWFReferences.class.getName());
  /**
   * Assigned on each call to execute; the private helpers dereference it, so they work only after
   * execute has set it.
   */
  private BlueprintFieldMigration.MigrationContext migrationContext = null;
  @Override
  public boolean execute(Context context) throws Exception
  {
    migrationContext = ((BlueprintFieldMigration.MigrationContext)context);
    // Both exits return false, which lets the chain go on to its next command whether or not any
    // work was done here.
    if (!migrationContext.hasStageFieldsExist()) 
    {
      return false;
    }
    handleBPFieldRefsInWorkflowFiles();
    handleBPFieldRefsInWorkflowActions();
    return false;
  }
  private void handleBPFieldRefsInWorkflowFiles() throws DataAccessException
  {
    // Keys are FILE_ID values from the link table, which are joined to WORKFLOW_ID below; values
    // are old stage field IDs held as strings.
    Map<Long, Set<String>> bpFieldsinWfs = getFileIDBasedComps();
    if(!bpFieldsinWfs.isEmpty())
    {
      SelectQuery selQry = new SelectQueryImpl(new Table("Workflow_Files"));
      // The join pulls the existing link rows into the same DataObject, so the addRow and
      // deleteRows calls below act on rows that DataAccess.update will persist.
      selQry.addJoin(new Join("Workflow_Files", "WF_In_File_ModuleComp", new String[] { "WORKFLOW_ID" }, new String[]{"FILE_ID"}, 2));
      selQry.addSelectColumn(new Column("Workflow_Files", "*"));
      selQry.addSelectColumn(new Column("WF_In_File_ModuleComp", "*"));
      selQry.setCriteria(ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), bpFieldsinWfs.keySet().toArray(), 8));
      DataObject dataObject = DataAccess.get(selQry);
      Iterator<Row> rows = dataObject.getRows("Workflow_Files");
      while (rows.hasNext())
      {
        Row row = rows.next();
        String content = row.getString("CONTENT");
        // This never returns null, because the query above selected only workflows whose IDs are
        // keys of this map.
        Set<String> bpFieldList = bpFieldsinWfs.get(row.getLong("WORKFLOW_ID"));
        for (String bpField : bpFieldList) 
        {
          // Each token has the form parent.child. For example, old field 101 with token 55.77
          // splits into ["55","77"], and content "-|-101-|-" becomes "-|-55-|-.-|-77-|-". The
          // token must contain a dot, or index 1 is out of range.
          String[] newBPFieldId = migrationContext.getOldVsNewStageFieldTokens().get(bpField).split("\\.");
          content = content.replace("-|-"+bpField+"-|-","-|-"+newBPFieldId[0]+"-|-.-|-"+newBPFieldId[1]+"-|-");
          Row parentFieldRef = new Row("WF_In_File_ModuleComp");
          parentFieldRef.set("FILE_ID",row.get("WORKFLOW_ID"));
          parentFieldRef.set("MODULE_COMPONENT_ID",newBPFieldId[0]);
          dataObject.addRow(parentFieldRef);
          
          Row childFieldRef = new Row("WF_In_File_ModuleComp");
          childFieldRef.set("FILE_ID",row.get("WORKFLOW_ID"));
          childFieldRef.set("MODULE_COMPONENT_ID",newBPFieldId[1]);
          dataObject.addRow(childFieldRef);
        }
        row.set("CONTENT",content);
        dataObject.updateRow(row);
        // The delete matches only the old IDs in this row's set, so the link rows just added with
        // new IDs are kept. It acts on every link row loaded in the object, not only this
        // workflow's rows.
        Criteria delCriteria = ZCCriteria.get(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), bpFieldList.toArray(), 8);
        dataObject.deleteRows("WF_In_File_ModuleComp", delCriteria);
      }
      // One write commits the content updates, the inserted link rows and the deletions together.
      DataAccess.update(dataObject);
    }
  }
  private void handleBPFieldRefsInWorkflowActions() throws Exception
  {
    Map<Long, Set<String>> bpFieldsinWfs = getWorkflowActionReferences();
    if(!bpFieldsinWfs.isEmpty())
    {
      SelectQuery selQry = new SelectQueryImpl(new Table("App_Workflow_Actions"));
      selQry.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[] { "ACTION_ID" }, new String[]{"ACTION_ID"}, 2));
      selQry.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
      selQry.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
      selQry.addSelectColumn(new Column("App_Workflow_Action_Fields", "*"));
      selQry.setCriteria(ZCCriteria.get(new Column("App_Workflow_Actions", "ACTION_ID"), bpFieldsinWfs.keySet().toArray(), 8));
      DataObject dataObject = DataAccess.get(selQry);
      Iterator<Row> rows = dataObject.getRows("App_Workflow_Actions");
      while (rows.hasNext())
      {
        Row row = rows.next();
        String content = row.getString("CONFIG");
        Set<String> bpFieldList = bpFieldsinWfs.get(row.getLong("ACTION_ID"));
        for (String bpField : bpFieldList) 
        {
          String[] newBPFieldId = migrationContext.getOldVsNewStageFieldTokens().get(bpField).split("\\.");
          // Here the bare ID is replaced without delimiters, so every occurrence of the digits 101
          // in the config becomes 55.77.
          content = content.replace(""+bpField,newBPFieldId[0]+"."+newBPFieldId[1]);
          Row parentFieldRef = new Row("App_Workflow_Action_Fields");
          parentFieldRef.set("ACTION_ID",row.get("ACTION_ID"));
          parentFieldRef.set("FORM_COMPONENT_ID",newBPFieldId[0]);
          dataObject.addRow(parentFieldRef);
          
          Row childFieldRef = new Row("App_Workflow_Action_Fields");
          childFieldRef.set("ACTION_ID",row.get("ACTION_ID"));
          childFieldRef.set("FORM_COMPONENT_ID",newBPFieldId[1]);
          dataObject.addRow(childFieldRef);
        }
        row.set("CONFIG",content);
        dataObject.updateRow(row);
        // Runs after the new field rows are added; they carry new IDs, so this criteria leaves
        // them in place.
        Criteria delCriteria = ZCCriteria.get(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"), bpFieldList.toArray(), 8);
        dataObject.deleteRows("App_Workflow_Action_Fields", delCriteria);
      }
      DataAccess.update(dataObject);
    }
  }
  /**
   * Groups the link rows whose MODULE_COMPONENT_ID is a key of the old-to-new map by FILE_ID. The
   * set drops repeated IDs, and the method returns an empty map when nothing matches.
   */
  private Map<Long, Set<String>> getFileIDBasedComps() throws DataAccessException
  {
    SelectQuery wfQuery = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
    wfQuery.addSelectColumn(new Column(null, "*"));
    wfQuery.setCriteria(ZCCriteria.get(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), migrationContext.getOldVsNewStageField().keySet().toArray(), 8));
    DataObject wfDO = DataAccess.get(wfQuery);
    Iterator<Row> wfFiles = wfDO.getRows("WF_In_File_ModuleComp");
    Map<Long, Set<String>> bpFieldsInFiles = new HashMap<>();
    while(wfFiles.hasNext())
    {
      Row wfFile = wfFiles.next();
      Long fileID = (Long) wfFile.get("FILE_ID");
      // The ID is stored as a string so that it matches the token-map keys and the text replaced
      // in the content.
      String bpStageField = wfFile.getLong("MODULE_COMPONENT_ID").toString();
      if(bpFieldsInFiles.get(fileID) == null)
      {
        bpFieldsInFiles.put(fileID, new HashSet<String>());
      }
      bpFieldsInFiles.get(fileID).add(bpStageField);
    }
    return bpFieldsInFiles;
  }
  /**
   * Builds the same kind of grouping as getFileIDBasedComps, for action field rows, keyed by
   * ACTION_ID.
   */
  private Map<Long, Set<String>> getWorkflowActionReferences() throws Exception
  {
    SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflow_Action_Fields"));
    workflowQuery.addSelectColumn(new Column("App_Workflow_Action_Fields", "ACTION_ID"));
    workflowQuery.addSelectColumn(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"));
    workflowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"), migrationContext.getOldVsNewStageField().keySet().toArray(), 8));
    DataObject wfDO = DataAccess.get(workflowQuery);
    Iterator<Row> wfActions = wfDO.getRows("App_Workflow_Action_Fields");
    Map<Long, Set<String>> bpFieldsInActions = new HashMap<>();
    while(wfActions.hasNext())
    {
      Row wfAction = wfActions.next();
      Long actionId = (Long) wfAction.get("ACTION_ID");
      String bpStageField = ((Long) wfAction.get("FORM_COMPONENT_ID")).toString();
      if(bpFieldsInActions.get(actionId) == null)
      {
        bpFieldsInActions.put(actionId, new HashSet<String>());
      }
      bpFieldsInActions.get(actionId).add(bpStageField);
    }
    return bpFieldsInActions;
  }
  /**
   * The Filter callback runs after the chain. It only logs, and returning false tells Commons
   * Chain that any exception was not handled here.
   */
  public boolean postprocess(Context context, Exception exception)
  {
    LOGGER.log(Level.INFO, "executing postprocess..." + getClass().getName());
    return false;
  }
}
