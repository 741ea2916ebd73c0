/*
 * Copies blueprint stage data from each main form's table into its blueprint form's table, then
 * rewrites the status columns to picklist option ids. execute runs three passes over the component
 * list in the migration context. Two paged copy passes move the old stage field value across the
 * relation table into the new stage field. A status pass then builds a per-form map of status
 * columns and option ids and issues one bulk update per job status. execute must set the context
 * field first, because every pass reads it.
 */
package com.zoho.creator.migration.blueprint.command;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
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
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.migration.blueprint.runner.BlueprintFieldMigration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class StageFieldDataMigration implements Filter 
{
	private static Logger logger = Logger.getLogger(com.zoho.creator.migration.blueprint.command.FieldDeletion.class.getName());
	/**
	 * Set on each execute call and read by all three passes and by getStatusFieldDetails, so an
	 * instance only holds the state of its latest run.
	 */
	BlueprintFieldMigration.MigrationContext migrationContext;
	
	@Override
	public boolean execute(Context context) throws Exception 
	{
		// The chain context must be a MigrationContext; any other type fails this cast before any
		// data is touched.
		this.migrationContext = (BlueprintFieldMigration.MigrationContext) context;
		// Each page is saved with its own update, so an exception in a later pass leaves the work
		// of earlier passes written.
		handleInRelationData();
		handleNonRelationData();
		updateStatusValues();
		return false;
	}
	/**
	 * For each component, walks the main-form rows linked to a blueprint row in pages of 1000 and
	 * copies the old stage field into the linked blueprint row's new stage field. Table names are
	 * "t_" plus the form id, and key columns are the table name plus "_PK"; form 42 gives table
	 * t_42 with key t_42_PK.
	 */
	private void handleInRelationData() throws DataAccessException 
	{
		List<Map> compDetails = migrationContext.getComponents();
		for(Map compDetail : compDetails)
		{
			int index = 0;
			String mainFormTable = "t_"+ compDetail.get("mainForm");
			String bpFormTable = "t_"+ compDetail.get("blueprintForm");
			String relTable = (String)compDetail.get("bpRelTable");
			String mainFormPKCol = mainFormTable + "_PK";
			String bpFormPKCol = bpFormTable + "_PK";	
			String oldStageFieldCol = (String) compDetail.get("stageFieldCol");
			String newStageFieldCol = (String) compDetail.get("newStageFieldCol");
			SelectQuery selQry = new SelectQueryImpl(new Table(bpFormTable));
			// Both joins are inner, so a main row without a relation row, or a relation row
			// without a blueprint row, is never fetched or copied.
			selQry.addJoin(new Join(mainFormTable, relTable, new String[]{mainFormPKCol},new String[] {mainFormPKCol}, Join.INNER_JOIN));
			selQry.addJoin(new Join(relTable, bpFormTable, new String[]{bpFormPKCol},new String[] {bpFormPKCol}, Join.INNER_JOIN));
			selQry.addSelectColumn(Column.getColumn(mainFormTable, mainFormPKCol));
			selQry.addSelectColumn(Column.getColumn(mainFormTable, oldStageFieldCol));
			selQry.addSelectColumn(Column.getColumn(bpFormTable, bpFormPKCol));
			selQry.addSelectColumn(Column.getColumn(bpFormTable, newStageFieldCol));
			selQry.addSelectColumn(Column.getColumn(relTable, "*"));
			// Sorting on the main key fixes the row order, so offset pages neither overlap nor
			// skip rows; the updates below never change that key.
			selQry.addSortColumn(new SortColumn(mainFormTable,mainFormPKCol, true));
	    	selQry.setRange(new Range(index, 1000));
	    	DataObject dob = DataAccess.get(selQry);
	    	while(!dob.isEmpty() && dob.size(mainFormTable) > 0 && dob.size(mainFormTable) <= 1000 )
	    	{
	    		Iterator<Row> mainFormRows = dob.getRows(mainFormTable);
	    		while(mainFormRows.hasNext())
	    		{
	    			Row mainFormRow = mainFormRows.next();
	    			// The relation row is found from the main row and the blueprint row from the
	    			// relation row, through the join links held in this DataObject.
	    			Row relRow = dob.getRow(relTable, mainFormRow);
	    			Row bpFormRow = dob.getRow(bpFormTable, relRow);
	    			bpFormRow.set(newStageFieldCol, mainFormRow.get(oldStageFieldCol));
	    			dob.updateRow(bpFormRow);
	    		}
	    		DataAccess.update(dob);
	    		// The offset grows before the range is built: the second page starts at 1000, the
	    		// third at 2000.
	    		selQry.setRange(new Range(index+=1000, 1000));
	    		dob = DataAccess.get(selQry);
	    	}
		}
	}
	/**
	 * Second copy pass. It joins from the blueprint side, groups by the blueprint key and pages by
	 * that key. Only the criterion and the grouping differ from handleInRelationData.
	 */
	private void handleNonRelationData() throws DataAccessException 
	{
		List<Map> compDetails = migrationContext.getComponents();
		for(Map compDetail : compDetails)
		{
			int index = 0;
			String mainFormTable = "t_"+ compDetail.get("mainForm");
			String bpFormTable = "t_"+ compDetail.get("blueprintForm");
			String relTable = (String)compDetail.get("bpRelTable");
			String mainFormPKCol = mainFormTable + "_PK";
			String bpFormPKCol = bpFormTable + "_PK";	
			String oldStageFieldCol = (String) compDetail.get("stageFieldCol");
			String newStageFieldCol = (String) compDetail.get("newStageFieldCol");
			//fetch the records whose old stage field is empty, grouped by blueprint record
			SelectQuery selQry = new SelectQueryImpl(new Table(bpFormTable));
			selQry.addJoin(new Join(bpFormTable, relTable, new String[]{bpFormPKCol},new String[] {bpFormPKCol}, Join.INNER_JOIN));
			selQry.addJoin(new Join(relTable, mainFormTable, new String[]{mainFormPKCol},new String[] {mainFormPKCol}, Join.INNER_JOIN));
			selQry.addSelectColumn(Column.getColumn(mainFormTable, mainFormPKCol));
			selQry.addSelectColumn(Column.getColumn(mainFormTable, oldStageFieldCol));
			selQry.addSelectColumn(Column.getColumn(bpFormTable, bpFormPKCol));
			selQry.addSelectColumn(Column.getColumn(bpFormTable, newStageFieldCol));
			selQry.addSelectColumn(Column.getColumn(relTable, "*"));
			selQry.addSortColumn(new SortColumn(bpFormTable,bpFormPKCol, true));
			
			GroupByColumn groupColumn = new GroupByColumn(Column.getColumn(bpFormTable, bpFormPKCol), false);
			selQry.setGroupByClause(new GroupByClause(Arrays.asList(new GroupByColumn[]{groupColumn})));
			Criteria criteria = ZCCriteria.get(Column.getColumn(mainFormTable, oldStageFieldCol), null, 0);
			selQry.setCriteria(criteria);
			
	    	selQry.setRange(new Range(index, 1000));
	    	DataObject dob = DataAccess.get(selQry);
	    	// The loop ends when a page comes back empty; unlike the first pass, it does not check
	    	// the page size.
	    	while(!dob.isEmpty() && dob.size(mainFormTable) > 0 )
	    	{
	    		Iterator<Row> mainFormRows = dob.getRows(mainFormTable);
	    		while(mainFormRows.hasNext())
	    		{
	    			Row mainFormRow = mainFormRows.next();
	    			Row relRow = dob.getRow(relTable, mainFormRow);
	    			Row bpFormRow = dob.getRow(bpFormTable, relRow);
	    			bpFormRow.set(newStageFieldCol, mainFormRow.get(oldStageFieldCol));
	    			dob.updateRow(bpFormRow);
	    		}
	    		DataAccess.update(dob);
	    		// The update writes only the new stage field, never the old one, so rows still
	    		// match the criterion afterwards and moving the offset by 1000 steps past the page
	    		// just written.
	    		selQry.setRange(new Range(index+=1000, 1000));
	    		dob = DataAccess.get(selQry);
	    	}
		}
	}
	/**
	 * For each component, sets the blueprint table's new status column from its old one with three
	 * bulk updates: ACTIVE, COMPLETED and SUSPENDED. Rows with any other old value are left
	 * unchanged.
	 */
	private void updateStatusValues() throws DataAccessException
	{
		List<Map> compDetails = migrationContext.getComponents();
		// Built once and keyed by blueprint form id; every component's blueprint form must be in
		// the context's blueprint form set, because its entry is read without a null check.
		Map allStatusFieldDetails  = getStatusFieldDetails();
		for(Map compDetail : compDetails)
		{
			Map statusFieldDetails = (Map) allStatusFieldDetails.get(compDetail.get("blueprintForm"));
			Map statusValues = (Map) statusFieldDetails.get("statusValues");
			String bpFormTable = "t_"+ compDetail.get("blueprintForm");
			String oldJobStatusFieldCOl = (String) statusFieldDetails.get("oldStatusFieldCol");
			String newJobStatusFieldCOl = (String) statusFieldDetails.get("newStatusFieldCol");
			//active
			UpdateQuery updateQuery = new UpdateQueryImpl(bpFormTable);
			Criteria c = ZCCriteria.get(Column.getColumn(bpFormTable, oldJobStatusFieldCOl), BlueprintConstants.JOB_STATUS.ACTIVE.getIntValue(), 0);
			updateQuery.setCriteria(c);
			updateQuery.setUpdateColumn(newJobStatusFieldCOl, statusValues.get(BlueprintConstants.JOB_STATUS.ACTIVE.getValue()));
			DataAccess.update(updateQuery);
			//completed
			c = ZCCriteria.get(Column.getColumn(bpFormTable, oldJobStatusFieldCOl), BlueprintConstants.JOB_STATUS.COMPLETED.getIntValue(), 0);
			updateQuery.setCriteria(c);
			updateQuery.setUpdateColumn(newJobStatusFieldCOl, statusValues.get(BlueprintConstants.JOB_STATUS.COMPLETED.getValue()));
			DataAccess.update(updateQuery);
			//suspended
			c = ZCCriteria.get(Column.getColumn(bpFormTable, oldJobStatusFieldCOl), BlueprintConstants.JOB_STATUS.SUSPENDED.getIntValue(), 0);
			updateQuery.setCriteria(c);
			updateQuery.setUpdateColumn(newJobStatusFieldCOl, statusValues.get(BlueprintConstants.JOB_STATUS.SUSPENDED.getValue()));
			DataAccess.update(updateQuery);
		}	
	}
	/*Maps each blueprint form to the details of its old and new status fields
	 * and the option ids of the new status field*/
	private Map getStatusFieldDetails() throws DataAccessException
	{
		List statusFields = new ArrayList<String>();
		statusFields.add(BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname());
		statusFields.add(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname());
		// A single query loads the old and new status components of all blueprint forms together
		// with their options. The left join keeps components that have no options, and everything
		// after this filters that DataObject in memory.
		SelectQuery query = new SelectQueryImpl(Table.getTable("Form_Component"));
		query.addJoin(new Join("Form_Component", "Form_Picklist_Option", new String[]{"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
	    query.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
	    query.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));
	    query.addSelectColumn(Column.getColumn("Form_Component", "COLUMN_NAME"));
	    query.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
	    query.addSelectColumn(Column.getColumn("Form_Picklist_Option", "*"));
	    Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), migrationContext.getBlueprintForms().toArray() , 8);
	    criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), statusFields.toArray() , 8));
		query.setCriteria(criteria);
		DataObject dob = DataAccess.get(query);
		Set<Long> blueprintForms = migrationContext.getBlueprintForms();
		Map statusFieldDetails = new HashMap<>();
		Iterator<Long> itr = blueprintForms.iterator();
		while(itr.hasNext())
		{
			Map statusFieldDetail = new HashMap();
			Long bpForm = itr.next();
			criteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), bpForm, 0);
		    criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname(), 0));
			// Each blueprint form must have both status components, because the rows found here
			// are read without a null check.
			Row oldStatusField = dob.getRow("Form_Component", criteria);
			statusFieldDetail.put("oldStatusField", oldStatusField.get("FORM_COMPONENT_ID")); 
			statusFieldDetail.put("oldStatusFieldCol", oldStatusField.get("COLUMN_NAME"));
			criteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), bpForm, 0);
		    criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), BlueprintConstants.JOB_FIELDS.STATUS.getLabelname(), 0));
			Row newStatusField =  dob.getRow("Form_Component", criteria);
			statusFieldDetail.put("newStatusField", newStatusField.get("FORM_COMPONENT_ID"));
			statusFieldDetail.put("newStatusFieldCol", newStatusField.get("COLUMN_NAME"));
			Iterator<Row> options = dob.getRows("Form_Picklist_Option", ZCCriteria.get(Column.getColumn("Form_Picklist_Option", "FORM_COMPONENT_ID"), newStatusField.get("FORM_COMPONENT_ID"), 0));
			Map statusVals = new HashMap();
			while(options.hasNext())
			{
				Row option = options.next();
				// The option's text value is turned into its JOB_STATUS and keyed by that status's
				// integer value, with the option id as the value.
				int optionInt = BlueprintConstants.JOB_STATUS.fromStrValue((String)option.get("OPTION_VALUE")).getIntValue();
				Long optionID = (Long)option.get("OPTION_ID");
				statusVals.put(optionInt, optionID);
			}
			statusFieldDetail.put("statusValues", statusVals);
			statusFieldDetails.put(bpForm, statusFieldDetail);
		}
		return statusFieldDetails;
	}
	
	/**
	 * Returning false leaves any exception unhandled, so the chain rethrows it.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) 
	{
		return false;
	}

}
