package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FormUtil
{

	/**
	 * Loads a form's page component, the form and its components into one DataObject, plus
	 * optional tables chosen by the flags, then follows lookup references into other forms by
	 * calling itself. The returned object is built fresh and merged from every query and nested
	 * call.
	 */
	public static DataObject getFormDetailsDO(Criteria formDetailsCri, boolean needFormActions, boolean needFieldProperties, boolean needRefFormComp, boolean needRelFormComp) throws Exception
	{
		// Starts empty so the results of several queries can be merged into one object.
		DataObject formDetailsDO = DataAccess.constructDataObject();
		SelectQuery formDetailsQuery = new SelectQueryImpl(  new Table("Page_Component"));
		formDetailsQuery.addSelectColumn(  new Column( null , "*" ));
		// The inner join keeps only page components that are forms. The left join on the next line
		// still returns a form that has no components.
		formDetailsQuery.addJoin(  new Join( "Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN) );
		formDetailsQuery.addJoin(  new Join( "Form", "Form_Component", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN) );
		// Components come back in ascending sequence order. Select fields are ordered by
		// DISPLAY_ORDER after that, when those tables are joined.
		formDetailsQuery.addSortColumn(  new SortColumn( new Column("Form_Component", "SEQUENCE_NUMBER" ), true ) );

		if(needFormActions)
		{
			formDetailsQuery.addJoin(  new Join( "Form", "FormAction", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form", "FormFileAction", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN));
			formDetailsQuery.addJoin(  new Join( "Form_Component", "FormCompAction", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "FormCompFileAction", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
		}

		//If fieldProperties needed for a form, then 'needFieldProperties' is set to true
		if(needFieldProperties)
		{
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Zia_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Check_Box", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Text_Area", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Rich_Text_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Script_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Script_Workflow", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_File_Upload", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Date_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Plain_Text", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_TimeField", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );

			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Text_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Text_Field", "Form_Simple_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Text_Field", "Form_Email_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Text_Field", "Form_Image_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Text_Field", "Form_Url_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );

			formDetailsQuery.addJoin(  new Join( "Form_Rich_Text_Field", "Form_RichTextEditor_Options", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Number_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Number_Field", "Form_Currency", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Number_Field", "Form_Percentage", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Integration_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Component_Group", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			// The same table is joined a second time under an alias, through
			// GROUPED_FORM_COMPONENT_ID. This finds the rows where this component is the grouped
			// member rather than the group owner.
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Component_Group", new String[] { "FORM_COMPONENT_ID" }, new String[] { "GROUPED_FORM_COMPONENT_ID" }, "Form_Component", "REV_Form_Component_Group", Join.LEFT_JOIN) );
		}

		//Lookup specific tables should be added when fieldProperties or referenced formCompInfo or related formCompInfo needed
		if(needFieldProperties || needRefFormComp || needRelFormComp)
		{
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Select", "Form_Single_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Single_Select", "Form_Inline_Select_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Select", "Form_Multi_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Select", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Select_Option", "Form_Integ_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Select_Option", "Form_Select_Fields", new String[] { "OPTION_ID" }, new String[] { "OPTION_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addSortColumn(  new SortColumn( new Column("Form_Select_Fields", "DISPLAY_ORDER" ), true ) );
		}

		if(needRefFormComp || needRelFormComp)
		{
			// This aliased copy keeps referenced components apart from the form's own
			// Form_Component rows. They are read back by this alias below. The join hangs off
			// Form_Select_Option, so the lookup joins above must also be present.
			formDetailsQuery.addJoin(  new Join( new Table( "Form_Select_Option"), new Table("Form_Component", "REF_FORM_COMPONENT" ), new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "System_Lookup_Template", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
		}

		formDetailsQuery.setCriteria(  formDetailsCri );
		formDetailsDO.merge(AppCreatorUtil.getCachedPer().get(  formDetailsQuery));

		if(needFormActions)
		{
			List<Long> workflowIDList = new ArrayList<>(); //To add the workflows shown for form or formComp actions
			List<Long> scriptCompWFIDList = new ArrayList<>(); //Workflows of script fields, whose form components are fetched as well
			// Only the first Page_Component row is read here, so actions are gathered for that one
			// form.
			Row pageCompRow = formDetailsDO.getRow( "Page_Component");
			Row formRow = formDetailsDO.getRow( "Form", pageCompRow );
			Row formActionRow = formDetailsDO.getRow( "FormAction", formRow );
			if(formActionRow != null)
			{
				workflowIDList.add(  (Long) formActionRow.get( "WORKFLOW_ID" ) );
			}
			// Collects the workflow of each component action and script field, so their templates
			// can be fetched in a single IN query.
			Iterator formCompRowItr = formDetailsDO.getRows( "Form_Component", formRow );
			while(formCompRowItr.hasNext()) //Getting workflows for FormComponent actions
			{
				Row formCompRow = (Row)formCompRowItr.next();
				Row formCompActionRow = formDetailsDO.getRow( "FormCompAction", formCompRow );
				Row formScriptFldRow = formDetailsDO.getRow( "Form_Script_Field", formCompRow );

				if(formCompActionRow != null)
				{
					workflowIDList.add( ( Long) formCompActionRow.get("WORKFLOW_ID") );
				}
				if(formScriptFldRow != null) //Script field workflows are collected from 'Form_Script_Field' rows
				{
					Long workflowid = (Long) formScriptFldRow.get( "WORKFLOW_ID" );
					workflowIDList.add( workflowid );
					// Script field workflows are also kept apart, because only these need their
					// Workflow_FormComponents rows.
					scriptCompWFIDList.add( workflowid );
				}
			}
			if(scriptCompWFIDList.size() >0) //No script fields: skip fetching Workflow_FormComponents
			{
				formDetailsDO.merge(AppCreatorUtil.getCachedPer().get( "Workflow_FormComponents", new Criteria( new Column( "Workflow_FormComponents", "WORKFLOW_ID" ), AppCreatorUtil.getPrimitiveLongArray( scriptCompWFIDList ), QueryConstants.IN) ) );
			}
			formDetailsDO.merge(AppCreatorUtil.getCachedPer().get( "Workflow_Templates", new Criteria( new Column( "Workflow_Templates", "WORKFLOW_TEMPLATE_ID" ), AppCreatorUtil.getPrimitiveLongArray( workflowIDList ), QueryConstants.IN) ) );
		}
		if(needRefFormComp || needRelFormComp)
		{
			List refFormIDList = new ArrayList(); //To add the refForm ids which will be used in the next recursive call
			List refFormCompIDList = new ArrayList(); //To add the refFormComp ids which will be used in the next recursive call
			Iterator refFormCompItr = formDetailsDO.getRows(  "REF_FORM_COMPONENT" );
			while(refFormCompItr.hasNext())
			{
				Row refFormCompRow = (Row)refFormCompItr.next();
				Long refFormCompID = (Long)refFormCompRow.get(  "FORM_COMPONENT_ID" );
				Long refFormID = (Long)refFormCompRow.get(  "FORM_ID" );
				// IDs are kept unique, so the IN lists for the nested call hold each form and
				// component once.
				if(!refFormCompIDList.contains(  refFormCompID ))
				{
					refFormCompIDList.add(  refFormCompID );
				}
				if(!refFormIDList.contains(  refFormID ))
				{
					refFormIDList.add(  refFormID );
				}
			}
			// Without any referenced components there is nothing further to load, and the
			// recursion stops.
			if(!refFormIDList.isEmpty())
			{
				// The caller's criteria has already been applied above, so replacing the parameter
				// here only affects the nested call.
				formDetailsCri = new Criteria( new Column("Page_Component", "PAGE_COMPONENT_ID" ), AppCreatorUtil.getPrimitiveLongArray( refFormIDList ), QueryConstants.IN);
				// With only needRefFormComp set, this narrows the query to the referenced
				// components. With needRelFormComp set, the whole referenced form is loaded.
				if(!needRelFormComp)
				{
					formDetailsCri = formDetailsCri.and(  new Criteria( new Column("Form_Component", "FORM_COMPONENT_ID" ), AppCreatorUtil.getPrimitiveLongArray( refFormCompIDList ), QueryConstants.IN));
				}
				// The nested call always passes needRelFormComp as false, so every level below the
				// first fetches only the referenced components, not whole forms. For example, if a
				// lookup on form A points at component 5 of form B, the next level loads form B
				// with component 5 alone.
				formDetailsDO.merge(  getFormDetailsDO( formDetailsCri, needFormActions, needFieldProperties, needRefFormComp, false ));
			}
		}
		return formDetailsDO;
	}
}
