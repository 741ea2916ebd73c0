/*
 * Rewrites workflow content that refers to old stage field ids so it points at the new parent and
 * child ids, as one command in a commons-chain run. execute stores the migration context, returns
 * early when it has no stage fields, then updates workflow files, workflow actions and manual
 * transition confirmation messages, in that order. Each update first finds which records reference
 * old ids, then loads those records, substitutes text using the context's old-to-new token map,
 * and writes new reference rows. Every helper reads the context field, so execute must run first.
 */
package com.zoho.creator.migration.blueprint.command;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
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

public class StageFieldWFReferences implements Filter{
	private static final Logger LOGGER = Logger.getLogger(StageFieldWFReferences.class.getName());
	/**
	 * Assigned at the start of each execute call and read by all helpers; it stays null until
	 * then.
	 */
	private BlueprintFieldMigration.MigrationContext migrationContext = null;
	
  @Override
  public boolean execute(Context context) throws Exception {
  	long startTime = System.currentTimeMillis();
  	// The chain must pass a MigrationContext, otherwise this cast throws ClassCastException.
  	migrationContext = (BlueprintFieldMigration.MigrationContext)context;
  	// Returning false, here and at the end, lets the chain continue to the next command whether or
  	// not any work was done.
  	if(!migrationContext.hasStageFieldsExist())
  		return false;
  	handleWorkflowFiles();
    handleWorkflowActions();
    handleBPConfirmationMessage();
    
    // Elapsed milliseconds for all three updates, logged at SEVERE level.
    LOGGER.log(Level.SEVERE, "Blueprint Field Migration : Workflow References : Time Taken : "+(System.currentTimeMillis() - startTime));
    
	  return false;
  }
  
  /**
   * Update the Workflow files
   * @throws DataAccessException
   */
  private void handleWorkflowFiles() throws DataAccessException {
    // Maps each file id to the old stage field ids, as strings, that the file references.
    Map<Long, Set<String>> bpFieldsWfs = getFileIDBasedComps();
    if(!bpFieldsWfs.isEmpty()) {
      SelectQuery selQry = new SelectQueryImpl(new Table("Workflow_Files"));
      selQry.addSelectColumn(new Column("Workflow_Files", "*"));
      // Restricts the load to the file ids found above.
      selQry.setCriteria(ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), bpFieldsWfs.keySet().toArray(), 8));
      
      int wfFilesCount = bpFieldsWfs.keySet().size();
  		// Pages through the files 50 rows at a time, bounded by the number of file ids; with 120
  		// ids the pages start at 0, 50 and 100.
  		for(int index = 0; index <= wfFilesCount; index += 50) {
  			selQry.setRange(new Range(index, 50));
  			
  			// Each page is fetched into its own DataObject and written back before the next page
  			// is fetched.
  			DataObject dataObject = DataAccess.get(selQry);
  			Iterator<Row> rows = dataObject.getRows("Workflow_Files");
  			while(rows.hasNext()) {
  				Row row = rows.next();
  				String content = row.getString("CONTENT");
          // FILE_ID values from the lookup are matched against WORKFLOW_ID here, so each file gets
          // the set of old ids it references.
          Set<String> bpFieldList = bpFieldsWfs.get(row.get("WORKFLOW_ID"));
          for(String bpField : bpFieldList) {
          	// A token value has the form parent.child, so splitting it on the dot yields the new
          	// parent id at index 0 and the new child id at index 1.
          	String []newBPFieldId = ((String) migrationContext.getOldVsNewStageFieldTokens().get(bpField)).split("\\.");
          	
          	// File content wraps ids in -|- markers; with old id 101 mapped to 55.66, -|-101-|-
          	// becomes -|-55-|-.-|-66-|-.
          	content = content.replace("-|-"+bpField+"-|-", "-|-"+newBPFieldId[0]+"-|-.-|-"+newBPFieldId[1]+"-|-");
          	
          	// Adds one reference row for the new parent id and one for the new child id; the rows
          	// pointing at the old id are left in place.
          	Row parentFieldRef = new Row("WF_In_File_ModuleComp");
          	parentFieldRef.set("FILE_ID", row.get("WORKFLOW_ID"));
        		parentFieldRef.set("MODULE_COMPONENT_ID", Long.valueOf(Long.parseLong(newBPFieldId[0])));
            dataObject.addRow(parentFieldRef);
            
            Row childFieldRef = new Row("WF_In_File_ModuleComp");
            childFieldRef.set("FILE_ID", row.get("WORKFLOW_ID"));
          	childFieldRef.set("MODULE_COMPONENT_ID", Long.valueOf(Long.parseLong(newBPFieldId[1])));
            dataObject.addRow(childFieldRef);
          }

        	// The content is written once, after all substitutions for this file.
        	row.set("CONTENT", content);
  			  dataObject.updateRow(row);
  			}
  		  
  		  // Saves the rewritten content together with the added reference rows for this page.
  		  DataAccess.update(dataObject);
      }
    }
  }
  
  /**
   * Update the workflow actions
   * @throws Exception
   */
  private void handleWorkflowActions() throws Exception {
    // Maps each action id to the old stage field ids its configuration references.
    Map<Long, Set<String>> bpFieldsActions = getWorkflowActionReferences();
    if(!bpFieldsActions.isEmpty()) {
      SelectQuery selQry = new SelectQueryImpl(new Table("App_Workflow_Actions"));
      selQry.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
      selQry.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
      selQry.setCriteria(ZCCriteria.get(new Column("App_Workflow_Actions", "ACTION_ID"), bpFieldsActions.keySet().toArray(), 8));
      
      DataObject dataObject = DataAccess.get(selQry);
			Iterator<Row> rows = dataObject.getRows("App_Workflow_Actions");
			while(rows.hasNext()) {
				Row row = rows.next();
				String content = row.getString("CONFIG");
        // row.getLong gives a Long, which matches the map's keys.
        Set<String> bpFieldList = bpFieldsActions.get(row.getLong("ACTION_ID"));
        for(String bpField : bpFieldList) {
        	String []newBPFieldId = ((String) migrationContext.getOldVsNewStageFieldTokens().get(bpField)).split("\\.");

        	// The lookarounds match the old id only as a whole number: 101 is replaced in "101,"
        	// but not inside 1010 or 2101.
        	content = content.replaceAll("(?<!\\d)" + bpField + "(?!\\d)", newBPFieldId[0]+"."+newBPFieldId[1]);
        	
        	// Links the action to both new ids through new field rows, in the same way as the
        	// workflow file references.
        	Row parentFieldRef = new Row("App_Workflow_Action_Fields");
        	parentFieldRef.set("ACTION_ID", row.get("ACTION_ID"));
        	parentFieldRef.set("FORM_COMPONENT_ID", Long.valueOf(Long.parseLong(newBPFieldId[0])));
          dataObject.addRow(parentFieldRef);
          
          Row childFieldRef = new Row("App_Workflow_Action_Fields");
          childFieldRef.set("ACTION_ID", row.get("ACTION_ID"));
        	childFieldRef.set("FORM_COMPONENT_ID", Long.valueOf(Long.parseLong(newBPFieldId[1])));
          dataObject.addRow(childFieldRef);
        }

      	row.set("CONFIG", content);
			  dataObject.updateRow(row);
			}
		  
		  // All actions are read in one query and saved in one update, without paging.
		  DataAccess.update(dataObject);
    }
  }
  
  /**
   * Update the manual transition confirmation message
   * @throws Exception
   */
  private void handleBPConfirmationMessage() throws Exception {
  	SelectQuery selQry = new SelectQueryImpl(new Table("Manual_Transition"));
    // The joins reach Blueprint so that transitions can be filtered by form.
    selQry.addJoin(new Join("Manual_Transition", "Transition", new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, 2));
    selQry.addJoin(new Join("Transition", "Blueprint", new String[]{"BLUEPRINT_ID"}, new String[]{"BLUEPRINT_ID"}, 2));
    selQry.addSelectColumn(new Column("Manual_Transition", "TRANSITION_ID"));
    selQry.addSelectColumn(new Column("Manual_Transition", "CONFIRMATION_MESSAGE"));
    selQry.addSelectColumn(new Column("Transition", "TRANSITION_ID"));
    selQry.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
    
    // Runs one query per component, reusing the same query and replacing only its criteria.
    Iterator<Map<String, Object>> components = migrationContext.getComponents().iterator();
    while(components.hasNext()) {
    	Map component = components.next();
    	Criteria criteria = ZCCriteria.get(new Column("Blueprint", "FORM_ID"), component.get("mainForm"), 0);
    	// The second condition compares the confirmation message with the component's old stage
    	// field id as text.
    	criteria = criteria.and(ZCCriteria.get(new Column("Manual_Transition", "CONFIRMATION_MESSAGE"), component.get("oldStageField").toString(), 12));
    	selQry.setCriteria(criteria);
    	DataObject dataObject = DataAccess.get(selQry);
  		Iterator<Row> rows = dataObject.getRows("Manual_Transition");
  		while(rows.hasNext()) {
  			Row row = rows.next();
  			String content = row.getString("CONFIRMATION_MESSAGE");
  			// The map is looked up with a string key, and the whole parent.child token is inserted
  			// unsplit.
  			String newBPFieldId = (String) migrationContext.getOldVsNewStageFieldTokens().get(""+component.get("oldStageField"));
  			content = content.replaceAll("(?<!\\d)" + component.get("oldStageField") + "(?!\\d)", newBPFieldId);
  			row.set("CONFIRMATION_MESSAGE", content);
  			dataObject.updateRow(row);
  		}
  		// Saves this component's changes before the next component is queried.
  		DataAccess.update(dataObject);
    }
  }
  
  /**
   * Update the Custom Action Message
   * @throws Exception
   */
  private void handleCustomActionMessages() throws Exception {
    // Maps each message id to the old field ids it references, kept as Long.
    Map<Long, Set<Long>> customActionMsgs = getCustomActionMsgReferences();
    if(!customActionMsgs.isEmpty()) {
      SelectQuery selQry = new SelectQueryImpl(new Table("View_CustomAction_Message"));
      selQry.addSelectColumn(new Column(null, "*"));
      // Loads only messages that have at least one old field mapping.
      selQry.setCriteria(ZCCriteria.get(new Column("View_CustomAction_Message", "MESSAGE_ID"), customActionMsgs.keySet().toArray(), 8));
      
      DataObject dataObject = DataAccess.get(selQry);
      Iterator<Row> rows = dataObject.getRows("View_CustomAction_Message");
			while(rows.hasNext()) {
				Row row = rows.next();
				String content = row.getString("MESSAGE_DETAILS");
        Set<Long> bpFieldList = customActionMsgs.get(row.getLong("MESSAGE_ID"));
        for(Long bpField : bpFieldList) {
        	// Here the token map is looked up with a Long key, not a string.
        	String []newBPFieldId = ((String) migrationContext.getOldVsNewStageFieldTokens().get(bpField)).split("\\.");
        	
        	content = content.replaceAll("(?<!\\d)" + bpField + "(?!\\d)", newBPFieldId[0]+"."+newBPFieldId[1]);
        	
        	Row parentFieldRef = new Row("Action_Message_Field_Mapping");
        	parentFieldRef.set("MESSAGE_ID", row.get("MESSAGE_ID"));
        	// Mapping rows store the new parent and child ids as strings in FIELD_IDENTIFIER.
        	parentFieldRef.set("FIELD_IDENTIFIER", newBPFieldId[0]);
          dataObject.addRow(parentFieldRef);
          
          Row childFieldRef = new Row("Action_Message_Field_Mapping");
          childFieldRef.set("MESSAGE_ID", row.get("MESSAGE_ID"));
          childFieldRef.set("FIELD_IDENTIFIER", newBPFieldId[1]);
          dataObject.addRow(childFieldRef);
        }

      	row.set("MESSAGE_DETAILS", content);
  		  dataObject.updateRow(row);
      }
      
      DataAccess.update(dataObject);
      
      // After the new mappings are saved, removes all mapping rows whose identifier is an old
      // stage field id, so only the new pairs remain.
      DeleteQuery deleteQuery = new DeleteQueryImpl("Action_Message_Field_Mapping");
  		Criteria delCriteria = ZCCriteria.get(new Column("Action_Message_Field_Mapping", "FIELD_IDENTIFIER"), migrationContext.getOldVsNewStageField().keySet().toArray(), 8);
  		deleteQuery.setCriteria(delCriteria);
  		DataAccess.delete(deleteQuery);
    }
  }
  
  /**
   * Collects, for each workflow file, the old stage field ids it references, using the
   * WF_In_File_ModuleComp link table.
   */
  private Map<Long, Set<String>> getFileIDBasedComps() throws DataAccessException {
  	SelectQuery wfQuery = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
  	wfQuery.addSelectColumn(new Column(null, "*"));
  	wfQuery.setCriteria(ZCCriteria.get(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), migrationContext.getOldVsNewStageField().keySet().toArray(), 8));
    
  	DataObject wfDO = DataAccess.get(wfQuery);
    Iterator<Row> wfFiles = wfDO.getRows("WF_In_File_ModuleComp");
    Map<Long, Set<String>> bpFieldsInFiles = new HashMap<>();
    while(wfFiles.hasNext()) {
      Row wfFile = wfFiles.next();
      Long fileID = (Long) wfFile.get("FILE_ID");
    	Long bpStageField = (Long) wfFile.get("MODULE_COMPONENT_ID");
    	// Creates the set the first time a file id appears; the set drops repeated ids.
    	if(bpFieldsInFiles.get(fileID) == null)
        bpFieldsInFiles.put(fileID, new HashSet<String>());
      // Stored as a string so it can serve as the token map key and as replacement text.
      bpFieldsInFiles.get(fileID).add(bpStageField.toString());
    }
    
    return bpFieldsInFiles;
  }
  
  /**
   * Get the workflow actions referring old stage fields
   * @return
   * @throws Exception
   */
  private Map<Long, Set<String>> getWorkflowActionReferences() throws Exception {
  	// Reads the link rows between workflow actions and old stage field ids.
  	SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflow_Action_Fields"));
  	workflowQuery.addSelectColumn(new Column("App_Workflow_Action_Fields", "ACTION_ID"));
  	workflowQuery.addSelectColumn(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"));
  	workflowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"), migrationContext.getOldVsNewStageField().keySet().toArray(), 8));
    
  	DataObject wfDO = DataAccess.get(workflowQuery);
    Iterator<Row> wfActions = wfDO.getRows("App_Workflow_Action_Fields");
    Map<Long, Set<String>> bpFieldsInActions = new HashMap<>();
    while(wfActions.hasNext()) {
      Row wfAction = wfActions.next();
    	Long actionId = (Long) wfAction.get("ACTION_ID");
    	Long bpStageField = (Long) wfAction.get("FORM_COMPONENT_ID");
    	if(bpFieldsInActions.get(actionId) == null)
        bpFieldsInActions.put(actionId, new HashSet<String>());
      // Grouped per action; a set keeps each old id once even when it is linked more than once.
      bpFieldsInActions.get(actionId).add(bpStageField.toString());
    }
    
    return bpFieldsInActions;
  }
  
  /**
   * Get the Custom Action Message references
   * @return
   * @throws Exception
   */
  private Map<Long, Set<Long>> getCustomActionMsgReferences() throws Exception {
  	// Reads the message mappings that point at any old stage field id.
  	SelectQuery workflowQuery = new SelectQueryImpl(new Table("Action_Message_Field_Mapping"));
  	workflowQuery.addSelectColumn(new Column("Action_Message_Field_Mapping", "FIELD_IDENTIFIER"));
  	workflowQuery.addSelectColumn(new Column("Action_Message_Field_Mapping", "MESSAGE_ID"));
  	workflowQuery.setCriteria(ZCCriteria.get(new Column("Action_Message_Field_Mapping", "FIELD_IDENTIFIER"), migrationContext.getOldVsNewStageField().keySet().toArray(), 8));
    
  	DataObject wfDO = DataAccess.get(workflowQuery);
    Iterator<Row> customActions = wfDO.getRows("Action_Message_Field_Mapping");
    Map<Long, Set<Long>> bpFieldsInActions = new HashMap<>();
    
    while(customActions.hasNext()) {
      Row customAction = customActions.next();
    	Long messageId = (Long) customAction.get("MESSAGE_ID");
    	// FIELD_IDENTIFIER is cast to Long here, so rows that hold old ids must store them as Long
    	// values.
    	Long bpStageField = (Long) customAction.get("FIELD_IDENTIFIER");
    	if(bpFieldsInActions.get(messageId) == null)
    		bpFieldsInActions.put(messageId, new HashSet<Long>());
      bpFieldsInActions.get(messageId).add(bpStageField);
    }
    
    return bpFieldsInActions;
  }
  
	/**
	 * Only logs; returning false tells the chain that any exception from execute was not handled
	 * here.
	 */
	public boolean postprocess(Context context, Exception exception) {
		LOGGER.log(Level.INFO, "executing postprocess..."+this.getClass().getName());
		return false;
	}

}
