/*
 * Moves report sub views that show a main form's old stage component onto the blueprint form
 * reached through a lookup field. It also checks whether an application has such related sub
 * views. The migration loads the matching sub view components, sub views and layout templates into
 * one DataObject. It then edits that object in memory for each component and report and saves it
 * with a single update at the end. hasRelatedBpStage is a separate static check that does not use
 * the chain context.
 */
package com.zoho.creator.migration.blueprint.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.migration.blueprint.runner.BlueprintFieldMigration;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ReportBlueprintFieldMigration implements Filter
{
	private static Logger logger = Logger.getLogger(ReportBlueprintFieldMigration.class.getName());
	
	@Override
	public boolean execute(Context context) throws Exception 
	{
		BlueprintFieldMigration.MigrationContext migrationContext = (BlueprintFieldMigration.MigrationContext)context;
		return reportBlueprintMigration(migrationContext);
	}
	
	/**
	 * For each component and each report of its main form, this rewrites the template content and
	 * appends a sub view for the blueprint form. It links that sub view to the report's local sub
	 * view through the lookup field and moves the old stage component into it as the new stage
	 * field.
	 */
	private boolean reportBlueprintMigration (BlueprintFieldMigration.MigrationContext context) throws DataAccessException
	{
    	SelectQuery reportQuery = new SelectQueryImpl(new Table("SubView_Components"));
    	reportQuery.addSelectColumn(Column.getColumn("Sub_View", "*"));
    	reportQuery.addSelectColumn(Column.getColumn("Custom_Layout_Templates", "TEMPLATE_ID"));
    	reportQuery.addSelectColumn(Column.getColumn("Custom_Layout_Templates", "CONTENT"));
    	reportQuery.addSelectColumn(Column.getColumn("SubView_Components", "SUBVIEW_ID"));
    	reportQuery.addSelectColumn(Column.getColumn("SubView_Components", "SUBVIEW_COMPONENT_ID"));
    	reportQuery.addSelectColumn(Column.getColumn("SubView_Components", "FORM_COMPONENT_ID"));
    	reportQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"},Join.INNER_JOIN));
    	reportQuery.addJoin(new Join("SubView_Components", "Sub_View", new String[] {"SUBVIEW_ID"}, new String[] {"SUBVIEW_ID"},Join.INNER_JOIN));
    	reportQuery.addJoin(new Join("Sub_View", "Custom_Layout_Templates", new String[] {"VIEW_ID"}, new String[] {"VIEW_ID"},Join.LEFT_JOIN));
    	// Only components with this sequence number are loaded, so the SubView_Components row
    	// looked up further down must carry it.
    	Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Component", "SEQUENCE_NUMBER"), -11, 0);
    	reportQuery.setCriteria(criteria);
    	DataObject reportObj = AppCreatorUtil.getPersistenceLite().get(reportQuery);
    	for(Map<String, Object> compDetail : context.getComponents())
    	{
    		Long formID = (Long) compDetail.get("mainForm");
    		Long oldBlueprintCompId = (Long)compDetail.get("oldStageField");
    		Long blueprintLookupCompID = (Long)compDetail.get("blueprintField");
    		Long blueprintFormId = (Long) compDetail.get("blueprintForm");
    		// The new stage field id comes from the context's mapping, keyed by the old field id.
    		Long newBlueprintCompId = (Long) context.getOldVsNewStageField().get(oldBlueprintCompId);
    		try
    		{
    			Criteria criteria1 = ZCCriteria.get(Column.getColumn("Sub_View", "FORM_ID"), formID, 0);
    			Iterator<Row> subViewRows = reportObj.getRows("Sub_View", criteria1);
    			// A report can have several sub views for the same form, so the set keeps each
    			// VIEW_ID once and each report is migrated once per component.
    			Set<Long> reportIDs = new HashSet<Long>();
    			while(subViewRows.hasNext())
    			{
    				Row subViewRow = subViewRows.next();
    				reportIDs.add((Long)subViewRow.getLong("VIEW_ID"));
    			}
    			Iterator<Long> reportIDItr = reportIDs.iterator();
    			while(reportIDItr.hasNext())
    			{
    				Long reportID = reportIDItr.next();
    				SelectQuery subViewQuery = new SelectQueryImpl(new Table("Sub_View"));
    				subViewQuery.addSelectColumn(Column.getColumn("Sub_View", "*"));
    				// Sorting VIEW_ORDER in descending order puts the highest order in the first
    				// row. The new sub view goes after it with that value plus one, for example 4
    				// when the highest is 3.
    				subViewQuery.addSortColumn(new SortColumn(new Column("Sub_View", "VIEW_ORDER"),false));
    				Criteria subViewCriteria = ZCCriteria.get(Column.getColumn("Sub_View", "VIEW_ID"), reportID, 0);
    				subViewQuery.setCriteria(subViewCriteria);
    				DataObject reportDO = AppCreatorUtil.getPersistenceLite().get(subViewQuery);
    				Row firstRow = reportDO.getRow("Sub_View");
    				Integer lastViewOrder = (Integer)firstRow.get("VIEW_ORDER");
    				Criteria customLayoutTemplateCriteria = ZCCriteria.get(Column.getColumn("Custom_Layout_Templates", "VIEW_ID"), reportID, 0);
    				Iterator<Row> customLayoutTemplateRows = reportObj.getRows("Custom_Layout_Templates", customLayoutTemplateCriteria);
    				while(customLayoutTemplateRows.hasNext())
    				{
    					Row customLayoutTemplateRow = customLayoutTemplateRows.next();
    					String content = (String)customLayoutTemplateRow.getString("CONTENT");
    					// Every standalone occurrence of the old component id becomes "lookupId.newId". For
    					// example, 123 becomes "45.678" for lookup 45 and new field 678.
    					content = content.replaceAll("(?<!\\d)" + oldBlueprintCompId.toString() + "(?!\\d)", blueprintLookupCompID.toString()+"."+newBlueprintCompId.toString());
    					customLayoutTemplateRow.set("CONTENT", content);
    					reportObj.updateRow(customLayoutTemplateRow);
    				}
    				Row subView = new Row("Sub_View");
    				subView.set("FORM_ID", blueprintFormId);
    				subView.set("VIEW_ID", reportID);
    				subView.set("VIEW_ORDER", lastViewOrder+1);
    				reportObj.addRow(subView);
    				// The report's sub view with VIEW_ORDER 1 becomes the local side of the new
    				// path; reportDO holds only this report's sub views.
    				Criteria localSubViewCriteria = ZCCriteria.get(new Column("Sub_View", "VIEW_ORDER"), 1, 0);
    				// The new sub view's id is read after the row is added to reportObj. It serves
    				// as the path's reference side and as the moved component's sub view.
    				Object refSubViewID = subView.get("SUBVIEW_ID");
    				Row subViewPathRow = new Row("SubView_Path");
    				subViewPathRow.set("LOCAL_SUBVIEW_ID", reportDO.getRow("Sub_View", localSubViewCriteria).getLong("SUBVIEW_ID"));
    				subViewPathRow.set("REFERENCE_SUBVIEW_ID", refSubViewID);
    				subViewPathRow.set("MAPPING_SELECT_COMPONENT",blueprintLookupCompID);
    				reportObj.addRow(subViewPathRow);
    				// Finds the old stage component in the local sub view and changes both its
    				// field id and its sub view id, moving it into the new blueprint sub view.
    				Criteria subViewCompCriteria = ZCCriteria.get(Column.getColumn("SubView_Components", "FORM_COMPONENT_ID"), oldBlueprintCompId, 0).and(ZCCriteria.get(Column.getColumn("SubView_Components", "SUBVIEW_ID"), subViewPathRow.get("LOCAL_SUBVIEW_ID"), 0));
    				Row subViewCompRow = reportObj.getRow("SubView_Components", subViewCompCriteria);
    				subViewCompRow.set("FORM_COMPONENT_ID", newBlueprintCompId);
    				subViewCompRow.set("SUBVIEW_ID", refSubViewID);
    				reportObj.updateRow(subViewCompRow);
    			}
    		}
    		catch(Exception e)
    		{
    			// The failure is logged with the form id and rethrown, so the single update below
    			// is never reached and none of the edits in reportObj are saved.
    			logger.log(Level.SEVERE, "Report Migration Failed for the form: {0}", new Object[]{formID});
    			throw e;
    		}
    	}
    	AppCreatorUtil.getPersistenceLite().update(reportObj);
		return false;
	}
	/**
	 * Returns true as soon as a sub view in the application that shows a component with this
	 * sequence number has a VIEW_ORDER other than 1; returns false otherwise, including when none
	 * are found. The form is joined through its page component, tab layout and web application so
	 * it can be filtered by application id.
	 */
	public static boolean hasRelatedBpStage(Long appId)throws DataAccessException 
	{
		SelectQuery selQuery = new SelectQueryImpl(new Table("Sub_View"));
		selQuery.addSelectColumn(Column.getColumn("Sub_View","SUBVIEW_ID"));
		selQuery.addSelectColumn(Column.getColumn("Sub_View","VIEW_ORDER"));
		selQuery.addJoin(new Join("Sub_View", "SubView_Components", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, Join.LEFT_JOIN));
		selQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[]{"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		selQuery.addJoin(new Join("Form_Component", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
		selQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, Join.INNER_JOIN));
		selQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, Join.INNER_JOIN));
		Criteria criteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Component", "SEQUENCE_NUMBER"), Integer.valueOf(-11), 0));
		selQuery.setCriteria(criteria);
		DataObject blueprintObj = AppCreatorUtil.getPersistenceLite().get(selQuery);
		Iterator<Row> subViewRows = blueprintObj.getRows("Sub_View");
		while(subViewRows.hasNext())
		{
			Row subViewRow = subViewRows.next();
			// Order 1 is the sub view the migration treats as a report's local one, so the first
			// row with any other order ends the scan.
			if(!subViewRow.get("VIEW_ORDER").equals(1))
			{
				return true;
			}
		}
		return false;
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
