/*
 * A commons-chain step that moves blueprint stage and status data from main-form records onto
 * their linked blueprint-form records. execute stores the shared migration context, and
 * migrateBlueprintRecords then builds three lookups keyed by blueprint form id: the relation
 * table, the exit-time column, and the old/new status columns with their picklist options. For
 * each component it pages through main-form records by primary key, 2000 at a time, and loads each
 * page's linked blueprint rows. It picks one blueprint row per record, copies the stage value onto
 * it, and links it in the main form's relation table when it is not active. It then converts every
 * linked row's status to a picklist option id and writes the page back in one update.
 */
package com.zoho.creator.migration.blueprint.command;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.migration.blueprint.runner.BlueprintFieldMigration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class StageFieldDataMigration implements Filter {
                /**
                 * Messages go to the logger registered under FieldDeletion's class name, so this
                 * step logs under that name rather than its own.
                 */
                private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(FieldDeletion.class.getName());
	/**
	 * Assigned at the start of each execute call and read by every helper below, so none of the
	 * private methods can run before execute has set it.
	 */
	BlueprintFieldMigration.MigrationContext migrationContext;

	@SuppressWarnings("unchecked")
	@Override
	public boolean execute(final Context context) throws Exception {
		long startTime = System.currentTimeMillis();
		migrationContext = (BlueprintFieldMigration.MigrationContext) context;
		migrateBlueprintRecords();
		logger.log(java.util.logging.Level.SEVERE, "Blueprint Field Migration : Data Migration : Time Taken : "+ (System.currentTimeMillis() - startTime));
		return false;
	}
	  
	/**
	 * Works one component at a time, and every value a component needs is fetched before the
	 * paging loop starts; a failed query or update throws out of the whole migration, leaving
	 * earlier pages already written.
	 */
	private void migrateBlueprintRecords() throws DataAccessException, ZCLSQLException {
			Iterator<Map<String,Object>> compDetails = migrationContext.getComponents().iterator();
			// All three lookups are keyed by blueprint form id and read each hidden blueprint form
			// only once, not once per component.
			Map<Long,String> bpFormRelDetails = getBPFormRelDetails();
			Map<Long,String> exitFieldDetails = getBPExitFieldDetails(); 
			Map allStatusFieldDetails = getStatusFieldDetails(); // this is map of all blueprint forms and their status field details
			
			while(compDetails.hasNext()){
				 Map<String,Object> compDetail = compDetails.next();
				 
				 // Table and key names are built from form ids: a mainForm of 101 gives table
				 // t_101 and primary key column t_101_PK.
				 String mainFormTable = "t_"+compDetail.get("mainForm");
				  
				 String bpFormTable = "t_"+compDetail.get("blueprintForm");
				 
				 String mainFormRelTable = (String) compDetail.get("bpRelTable");
				 String bpRelTable = bpFormRelDetails.get(compDetail.get("blueprintForm"));
				 
				 String mainFormPKCol = (String) mainFormTable +"_PK";
				 String bpFormPKCol = (String) bpFormTable+"_PK";
				 
				 String oldStageFieldCol = (String) compDetail.get("stageFieldCol");
				 String newStageFieldCol = (String) compDetail.get("newStageFieldCol");
				 String exitTimeFieldCol =  exitFieldDetails.get(compDetail.get("blueprintForm"));
										
				 // Gives this blueprint form's old and new status columns plus the statusValues
				 // map built by getStatusFieldDetails.
				 Map statusFieldDetails = (Map) allStatusFieldDetails.get(compDetail.get("blueprintForm"));
			     String oldStatusFieldCol = (String) statusFieldDetails.get("oldStatusFieldCol");
			     String newStatusFieldCol = (String) statusFieldDetails.get("newStatusFieldCol");  
			        
			     // This paging query reads only primary keys and relation rows, sorted ascending,
			     // so each page of up to 2000 keys can then drive a fuller query.
			     SelectQuery recRangeQuery = new SelectQueryImpl(new Table(mainFormTable));
			     recRangeQuery.addJoin(new Join(mainFormTable,bpRelTable,new String[] { mainFormPKCol },new String[]{ mainFormPKCol },2));
			     recRangeQuery.addSelectColumn(Column.getColumn(mainFormTable, mainFormPKCol));
			     recRangeQuery.addSelectColumn(Column.getColumn(bpRelTable, "*"));
			     recRangeQuery.addSortColumn(new SortColumn(Column.getColumn(mainFormTable, mainFormPKCol), true));
			     // Key-based paging cursor: it starts at 0 and after each page is moved to the
			     // last key of that page, so the next query picks up from there.
			     Long lastPK = 0L;
			     Criteria criteriaPk = ZCCriteria.get(Column.getColumn(mainFormTable, mainFormPKCol),lastPK,5);
			     recRangeQuery.setCriteria(criteriaPk);
			     recRangeQuery.setRange(new Range(0, 2000));
			     DataObject recItrDob = DataAccess.get(recRangeQuery);
			     // Stops when a page returns no main-form rows.
			     while(recItrDob != null && recItrDob.size(mainFormTable) > 0) {	
			    	 // Collects this page's keys in query order; because the query sorts
			    	 // ascending, the last slot holds the cursor for the next page.
			    	 Long [] mainFormPKsArr = new Long[recItrDob.size(mainFormTable)];
			    	 int arrIndex = 0;
			    	 Iterator<Row> mainFormRecords = recItrDob.getRows(mainFormTable);
			    	 while(mainFormRecords.hasNext()){
			    		 Row mainFormRecord = mainFormRecords.next();
			    		 mainFormPKsArr[arrIndex++] = (Long) mainFormRecord.get(mainFormPKCol);
			    	 }

					 // Loads, for the paged keys, the old stage value, the blueprint row's stage,
					 // exit time and both status columns, joined through the relation table.
					 SelectQuery recQuery = new SelectQueryImpl(new Table(mainFormTable));
					 recQuery.addJoin(new Join(mainFormTable,bpRelTable,new String[] { mainFormPKCol },new String[]{ mainFormPKCol },2));
					 recQuery.addJoin(new Join(bpRelTable,bpFormTable,new String[] { bpFormPKCol },new String[]{ bpFormPKCol },2));
					 recQuery.addSelectColumn(Column.getColumn(mainFormTable, mainFormPKCol));
					 recQuery.addSelectColumn(Column.getColumn(mainFormTable, oldStageFieldCol));
					 recQuery.addSelectColumn(Column.getColumn(bpFormTable, bpFormPKCol));
					 recQuery.addSelectColumn(Column.getColumn(bpFormTable, newStageFieldCol));
					 recQuery.addSelectColumn(Column.getColumn(bpFormTable, exitTimeFieldCol));
					 recQuery.addSelectColumn(Column.getColumn(bpFormTable, oldStatusFieldCol));
					 recQuery.addSelectColumn(Column.getColumn(bpFormTable, newStatusFieldCol));
					 recQuery.addSelectColumn(Column.getColumn(bpRelTable, "*"));
					 // Sorting relation rows by blueprint key in descending order makes the first
					 // linked row of each record the one with the highest blueprint key.
					 recQuery.addSortColumn(new SortColumn(Column.getColumn(bpRelTable, bpFormPKCol), false));
					 Criteria criteria = ZCCriteria.get(Column.getColumn(mainFormTable, mainFormPKCol),mainFormPKsArr,8);
					 recQuery.setCriteria(criteria);
					 DataObject recordData = DataAccess.get(recQuery);
					 
					 mainFormRecords = recordData.getRows(mainFormTable);
					 while(mainFormRecords.hasNext()){
			    		 Row mainFormRow = mainFormRecords.next();
			    		 Iterator<Row> relRows = recordData.getRows(bpRelTable,mainFormRow);
			    		 
			    		 // Start from the first row of the Rel Table and pick the record to migrate from the rest.
			    		 if(relRows.hasNext()) {
			    			 Row relRow = relRows.next();
							 Row bpFormRow = recordData.getRow(bpFormTable,relRow);
							 // A missing old status counts as SUSPENDED here and in every later
							 // check, so null never counts as active.
							 int status ;
							 if(bpFormRow.get(oldStatusFieldCol) == null) {
								 status = BlueprintConstants.JOB_STATUS.SUSPENDED.getIntValue();
							 } else {
								 status = ((Long)bpFormRow.get(oldStatusFieldCol)).intValue();
							 }
							
							 // When the first row is not active, the first active row among the
							 // rest wins at once; otherwise the row with the greatest exit time is
							 // kept, with null as 0. Example: exit times 0, 50 and 30 select the
							 // row with 50, and ties keep the earlier, higher-keyed row.
							 if(status != BlueprintConstants.JOB_STATUS.ACTIVE.getIntValue()) {
								 while(relRows.hasNext()){
										relRow = relRows.next();
										Row bpFormRowTemp = recordData.getRow(bpFormTable,relRow);
										if(bpFormRowTemp.get(oldStatusFieldCol) == null) {
											status = BlueprintConstants.JOB_STATUS.SUSPENDED.getIntValue();
										} else {
											status = ((Long)bpFormRowTemp.get(oldStatusFieldCol)).intValue();
										}
										if(status ==  BlueprintConstants.JOB_STATUS.ACTIVE.getIntValue()) {
											bpFormRow = bpFormRowTemp;
											break;
										}
										// select any active record or select the latest used record
										Long oldTime = (bpFormRow.get(exitTimeFieldCol) == null)? 0l:(Long) bpFormRow.get(exitTimeFieldCol);
										Long newTime = (bpFormRowTemp.get(exitTimeFieldCol) == null)? 0l:(Long) bpFormRowTemp.get(exitTimeFieldCol);
										if(newTime > oldTime) {
											bpFormRow = bpFormRowTemp;
										}
								}
							 }
							 // A null old stage leaves the chosen row's new stage untouched; the
							 // set value is written because the loop below passes this same row to
							 // updateRow.
							 if((mainFormRow.get(oldStageFieldCol) != null )) {
								   bpFormRow.set(newStageFieldCol,mainFormRow.get(oldStageFieldCol));
							 } 					 
							 
							 // Status of the row finally chosen, which may differ from the last
							 // row tested in the loop.
							 if(bpFormRow.get(oldStatusFieldCol) == null) {
								 status = BlueprintConstants.JOB_STATUS.SUSPENDED.getIntValue();
							 } else {
								 status = ((Long)bpFormRow.get(oldStatusFieldCol)).intValue();
							 }
							 
							 /*********** Changing old rel table entry code now ***************/
							 if(status != BlueprintConstants.JOB_STATUS.ACTIVE.getIntValue()) {
									Row newRelRow = new Row(mainFormRelTable);
									newRelRow.set(mainFormPKCol, mainFormRow.get(mainFormPKCol));
									newRelRow.set(bpFormPKCol, bpFormRow.get(bpFormPKCol));
									recordData.addRow(newRelRow);
							 }
							 
							 /********* Handle for other records if need to be added  *************/
							 relRows = recordData.getRows(bpRelTable, mainFormRow);
							
							 // Maps integer job status to the option id of the new status
							 // picklist; a status with no entry sets the new status column to
							 // null.
							 Map statusValues = (Map) statusFieldDetails.get("statusValues");
							 
							 while(relRows.hasNext()){
								relRow = relRows.next();
								Row bpFormRowTemp = recordData.getRow(bpFormTable,relRow);
								if(bpFormRowTemp.get(oldStatusFieldCol) == null) {
									status = BlueprintConstants.JOB_STATUS.SUSPENDED.getIntValue();
								} else {
									status = ((Long)bpFormRowTemp.get(oldStatusFieldCol)).intValue();
								}

									/* Changing Status option ID to new Status field */
								bpFormRowTemp.set(newStatusFieldCol,statusValues.get(status));
								// Marks the row as changed so the batch update below writes both
								// the status and any stage value set above.
								recordData.updateRow(bpFormRowTemp);
							}							 
						}							 					 
					}
					
				    // Writes all changes for the page, including added relation rows, in one
				    // update call.
				    DataAccess.update(recordData);
				    lastPK = mainFormPKsArr[mainFormPKsArr.length - 1];
					criteriaPk = ZCCriteria.get(Column.getColumn(mainFormTable, mainFormPKCol),lastPK,5);
				    recRangeQuery.setCriteria(criteriaPk);
				    recRangeQuery.setRange(new Range(0, 2000));
				    recItrDob = DataAccess.get(recRangeQuery);
			     }
			}
	}
	

	/**
	 * Runs one query for the job-status and status components of all hidden blueprint forms,
	 * together with their picklist options. For each form it then finds the old (JOB_STATUS label)
	 * and new (STATUS label) fields in that result. It returns, per form id, their component ids,
	 * column names and a status-to-option-id map.
	 */
	private Map getStatusFieldDetails() throws DataAccessException {
		
		List statusFields = new ArrayList();
		statusFields.add(BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname());
		statusFields.add(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname());
		
		SelectQuery query =  new SelectQueryImpl(Table.getTable("Form_Component"));
		query.addJoin(new Join("Form_Component","Form_Picklist_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
		
		query.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		query.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));
		query.addSelectColumn(Column.getColumn("Form_Component", "COLUMN_NAME"));
		query.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
		query.addSelectColumn(Column.getColumn("Form_Picklist_Option", "*"));
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), this.migrationContext.getBlueprintHiddenForms().toArray(), 8);	
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), statusFields.toArray(), 8));
		query.setCriteria(criteria);

		DataObject dob = DataAccess.get(query);
		
		Set<Long> blueprintForms = migrationContext.getBlueprintHiddenForms();
		Map statusFieldDetails = new HashMap();
		for(Long bpForm : blueprintForms){
			Map statusFieldDetail = new HashMap();
			criteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), bpForm, 0);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname(), 0));
			// Expects both labelled fields to exist on every hidden form; the lookup result is
			// used without a null check.
			Row oldStatusField = dob.getRow("Form_Component",criteria);
			statusFieldDetail.put("oldStatusField", oldStatusField.get("FORM_COMPONENT_ID"));
			statusFieldDetail.put("oldStatusFieldCol", oldStatusField.get("COLUMN_NAME"));

			
			criteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), bpForm, 0);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), BlueprintConstants.JOB_FIELDS.STATUS.getLabelname(), 0));
			Row newStatusField = dob.getRow("Form_Component",criteria);
			statusFieldDetail.put("newStatusField", newStatusField.get("FORM_COMPONENT_ID"));
			statusFieldDetail.put("newStatusFieldCol", newStatusField.get("COLUMN_NAME"));

			Map statusVals = new HashMap();
			Iterator<Row> options = dob.getRows("Form_Picklist_Option", ZCCriteria.get(Column.getColumn("Form_Picklist_Option", "FORM_COMPONENT_ID"), newStatusField.get("FORM_COMPONENT_ID"), 0));
			while(options.hasNext()){
				Row option = options.next();
				// Each option's text value is turned into a JOB_STATUS constant; if two options
				// give the same integer, the later one replaces the earlier in the map.
				int optionInt = BlueprintConstants.JOB_STATUS.fromStrValue((String)option.get("OPTION_VALUE")).getIntValue();
				Long optionID = (Long) option.get("OPTION_ID");
				statusVals.put(optionInt, optionID);
			}
			
			statusFieldDetail.put("statusValues", statusVals);
			statusFieldDetails.put(bpForm, statusFieldDetail);
		}
		
		return statusFieldDetails;
	}
	
	/**
	 * Finds, for each hidden blueprint form, the TABLE_NAME of the select option attached to its
	 * PARENT_RECORD_ID component; this is the relation table joined in the paging queries. If a
	 * form has several such rows, the last one read wins.
	 */
	private Map<Long,String> getBPFormRelDetails() throws DataAccessException{

		SelectQuery query =  new SelectQueryImpl(Table.getTable("Form_Component"));
		query.addJoin(new Join("Form_Component","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
		
		query.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		query.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
		query.addSelectColumn(Column.getColumn("Form_Select_Option", "OPTION_ID"));
		query.addSelectColumn(Column.getColumn("Form_Select_Option", "FORM_COMPONENT_ID"));
		query.addSelectColumn(Column.getColumn("Form_Select_Option", "TABLE_NAME"));
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), this.migrationContext.getBlueprintHiddenForms().toArray(), 8);	
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getLabelname(), 0));
		query.setCriteria(criteria);

		DataObject dob = DataAccess.get(query);
		
		Map<Long,String> bpRelTables = new HashMap();
		Iterator<Row> fc_select = dob.getRows("Form_Select_Option");
		while(fc_select.hasNext()){
			Row fc_sel_row = fc_select.next();
			String  relTable = (String) fc_sel_row.get("TABLE_NAME");
			Long bpFormId = (Long) dob.getFirstRow("Form_Component",fc_sel_row).get("FORM_ID");
			bpRelTables.put(bpFormId,relTable);
		}
		return bpRelTables;
   }

	/**
	 * Maps each hidden blueprint form id to the column name of its EXIT_TIME component, which the
	 * record choice above compares; a form without one gets no entry.
	 */
	private Map<Long,String> getBPExitFieldDetails() throws DataAccessException {
	
		SelectQuery query =  new SelectQueryImpl(Table.getTable("Form_Component"));
		
		query.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		query.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
		query.addSelectColumn(Column.getColumn("Form_Component", "COLUMN_NAME"));

		Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), this.migrationContext.getBlueprintHiddenForms().toArray(), 8);	
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), BlueprintConstants.JOB_FIELDS.EXIT_TIME.getLabelname(), 0));
		query.setCriteria(criteria);

		DataObject dob = DataAccess.get(query);
		Map exitTimeDetails = new HashMap();
		
		Iterator<Row> rows = dob.getRows("Form_Component");
		while(rows.hasNext()){
			Row row = rows.next();
			Long bpFormId = (Long) row.get("FORM_ID");
			String colname = (String) row.get("COLUMN_NAME");
			exitTimeDetails.put(bpFormId,colname);
		}
	
		return exitTimeDetails;
	}
	
	/**
	 * Does no cleanup; returning false means this filter does not handle an exception raised
	 * further down the chain.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
}
