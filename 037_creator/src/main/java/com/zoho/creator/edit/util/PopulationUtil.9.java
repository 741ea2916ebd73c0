package com.zoho.creator.edit.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class PopulationUtil {

	private static Logger logger = Logger.getLogger(PopulationUtil.class.getName());	
	/**
	 * Pass false when the query already holds the Form_Text_Field join, so it is not added a
	 * second time.
	 */
	private static void addTextCompTables(SelectQuery query,boolean isAddTextField) {
		if(isAddTextField) {
			addForm_Text_FieldTable(query);
		}
		query.addJoin(new Join("Form_Component", "Form_Simple_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addMultiLineCompTables(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Text_Area", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addNumberCompTable(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Number_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	@SuppressWarnings("unused")
	private static void addSystemLookupCompTable(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_System_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addEmailCompTables(SelectQuery query,boolean isAddTextField) {
		if(isAddTextField){
			addForm_Text_FieldTable(query);
		}
		query.addJoin(new Join("Form_Component", "Form_Email_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addUrlCompTable(SelectQuery query,boolean isAddTextField) {
		if(isAddTextField) {
			addForm_Text_FieldTable(query);
		}
		query.addJoin(new Join("Form_Component", "Form_Url_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	@SuppressWarnings("unused")
	private static void addDecisionBoxCompTables(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Check_Box", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	@SuppressWarnings("unused")
	private static void addDateCompTables(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Date_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	@SuppressWarnings("unused")
	private static void addTimeCompTables(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_TimeField", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	@SuppressWarnings("unused")
	private static void addIntegrationCompTable(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Integration_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("Form_Integration_Field", "Integration_Service_Module", new String[] { "SERVICE_MODULE_ID" }, new String[] { "SERVICE_MODULE_ID" }, 1));
	}

	@SuppressWarnings("unused")
	private static void addLinkFieldTables(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Picklist_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("Form_Component", "Form_Link_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("Form_Component", "Link_Field_Join_Constant", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	@SuppressWarnings("unused")
	private static void addCurrencyCompQuery(SelectQuery query,boolean isAddNumberField) {
		if(isAddNumberField){
			query.addJoin(new Join("Form_Component", "Form_Number_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));	
		}
		query.addJoin(new Join("Form_Component", "Form_Currency", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addImageCompTables(SelectQuery query,boolean isAddTextField) {
		if(isAddTextField) {
			addForm_Text_FieldTable(query);
		}
		query.addJoin(new Join("Form_Component", "Form_Image_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addRichTextCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Rich_Text_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("Form_Component", "Form_RichTextEditor_Options",new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addAutoNumberCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Auto_Number_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addSelectCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	/**
	 * Same joins without ordering by picklist sequence.
	 */
	private static void addSingleSelectCompQuery(SelectQuery query, int compType){
		addSingleSelectCompQuery(query, compType, false);
	}
	/**
	 * Form_Picklist_Value and Form_Inline_Select_Field are joined only when compType is -1 or 29.
	 * sortCol is honoured only in that case, because its sort column belongs to
	 * Form_Picklist_Value, which is not in the query otherwise.
	 */
	private static void addSingleSelectCompQuery(SelectQuery query, int compType, boolean sortCol) {
		query.addJoin(new Join("Form_Component", "Form_Single_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		if(compType==-1 || compType==29) {
			query.addJoin(new Join("Form_Component", "Form_Picklist_Value", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
			query.addJoin(new Join("Form_Component", "Form_Inline_Select_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
			if(sortCol){
				query.addSortColumn(new SortColumn(new Column("Form_Picklist_Value","SEQUENCE_NUMBER"), true));
			}
		}
	}

	private static void addMultiSelectCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Multi_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	/**
	 * Form_Component and Form are joined again under the aliases referenceFormComponent and
	 * referenceForm. This keeps the columns of the component the lookup points at apart from the
	 * lookup's own Form_Component columns. Each join's left table must already be in the query, so
	 * the order of these three matters.
	 */
	private static void addLookupCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join(Table.getTable("Form_Select_Option"), Table.getTable("Form_Component","referenceFormComponent"), new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join(Table.getTable("Form_Component","referenceFormComponent"), Table.getTable("Form","referenceForm"), new String[] {"FORM_ID"}, new String[]{"FORM_ID"}, 1));
	}

	/**
	 * A chain: each join starts from a table added by the join before it. Both the direct and the
	 * reference sorting tables hang off SubForm_Sorting_Field.
	 */
	private static void addSubformCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_SubForm_Field",new String[] { "FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("Form_SubForm_Field", "SubForm_Sorting_Field",new String[] { "FORM_COMPONENT_ID" },new String[] { "SUB_FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("SubForm_Sorting_Field", "SubForm_Sorting_Direct_Field", new String[] { "SORTING_FIELD_ID" },new String[] {"SORTING_FIELD_ID" }, 1));
		query.addJoin(new Join("SubForm_Sorting_Field", "SubForm_Sorting_Reference_Field", new String[] { "SORTING_FIELD_ID" },new String[] {"SORTING_FIELD_ID" }, 1));
		
	}
	
	/**
	 * Form_External_Link_Field is matched on its LINK_FORM_COMPONENT_ID. The component in its own
	 * FORM_COMPONENT_ID is then joined under the alias externalLinkComponent.
	 */
	private static void addExternalFieldCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_External_Field", new String[] { "FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("Form_Component", "Form_External_Link_Field", new String[] { "FORM_COMPONENT_ID" },new String[] { "LINK_FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join(new Table("Form_External_Link_Field"),new Table("Form_Component","externalLinkComponent"), new String[] { "FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	private static void addPlainTextCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Plain_Text", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	private static void addFileUploadCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_File_Upload", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	private static void addScriptFieldCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Script_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("Form_Component", "Form_Script_Workflow", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	/**
	 * Starts with the same three joins and aliases as addLookupCompQuery, then reaches every
	 * component of the referenced form (alias compositeFormComponent) and their picklist values.
	 */
	private static void addCompositeQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join(Table.getTable("Form_Select_Option"), Table.getTable("Form_Component","referenceFormComponent"), new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join(Table.getTable("Form_Component","referenceFormComponent"), Table.getTable("Form","referenceForm"), new String[] {"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		query.addJoin(new Join(Table.getTable("Form","referenceForm"), Table.getTable("Form_Component","compositeFormComponent"), new String[] {"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		query.addJoin(new Join(Table.getTable("Form_Component","compositeFormComponent"), Table.getTable("Form_Picklist_Value"), new String[] {"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
	}
	
	private static void addAddressFieldQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Address_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	private static void addPhoneNumberCompTables(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Phone_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	private static void addSectionCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Section_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	private static void addARCompTables(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_AR_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	/**
	 * Builds an unsaved row with only the given column set.
	 */
	public static Row getRow(String tableName, String columnName, Object columnValue){
		Row row = new Row(tableName);
		row.set(columnName, columnValue);
		
		return row;
	}

	/**
	 * Insert-or-update keyed by FORM_COMPONENT_ID and TYPE. It returns the WORKFLOW_ID that was
	 * replaced, or null when a new row was created. An existing row whose WORKFLOW_ID was null
	 * also returns null.
	 */
	public static Long addToFormCompAction(Long ownerZUID, Long formCompID, int actionType, Long workflowID) throws DataAccessException 
	{
		Long oldWorkflowID = null;
		Persistence pers = getPersistence(ownerZUID);
		Criteria formActCri = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), formCompID, 0);
		formActCri = formActCri.and(new Criteria(new Column("FormCompAction", "TYPE"), actionType, 0));
		DataObject dobj = pers.get("FormCompAction", formActCri);
		// A null row here means no row matched, so the insert branch runs.
		Row formActionRow = dobj.getRow("FormCompAction");
		
		if(formActionRow == null)
		{
			formActionRow = new Row("FormCompAction");
			formActionRow.set("FORM_COMPONENT_ID", formCompID);
			formActionRow.set("WORKFLOW_ID", workflowID);
			formActionRow.set("TYPE", actionType);
			dobj.addRow(formActionRow);
		}
		else
		{
			oldWorkflowID = (Long)formActionRow.get("WORKFLOW_ID");
			formActionRow.set("WORKFLOW_ID", workflowID);
			dobj.updateRow(formActionRow);
		}
		// One call persists either the added or the updated row.
		pers.update(dobj);
		
		return oldWorkflowID;
	}
	
	/**
	 * Same insert-or-update as addToFormCompAction, keyed by FORM_ID and EVENT, with the same
	 * null-return rule.
	 */
	public static Long addToFormAction(Long ownerZUID, Long formID, int actionType, Long workflowID) throws Exception 
	{
		Long oldWorkflowID = null;
		Persistence pers = getPersistence(ownerZUID);
		Criteria formActCri = new Criteria(new Column("FormAction", "FORM_ID"), formID, 0);
		formActCri = formActCri.and(new Criteria(new Column("FormAction", "EVENT"), actionType, 0));
		DataObject dobj = pers.get("FormAction", formActCri);
		Row formActionRow = dobj.getRow("FormAction");
		
		if(formActionRow == null)
		{
			formActionRow = new Row("FormAction");
			formActionRow.set("FORM_ID", formID);
			formActionRow.set("WORKFLOW_ID", workflowID);
			formActionRow.set("EVENT", actionType);
			dobj.addRow(formActionRow);
		}
		else
		{
			oldWorkflowID = (Long)formActionRow.get("WORKFLOW_ID");
			formActionRow.set("WORKFLOW_ID", workflowID);
			dobj.updateRow(formActionRow);
		}
		
		pers.update(dobj);
		
		return oldWorkflowID;
	}
	
	/**
	 * Always inserts a new row with the fixed description "Nothing". It does not check for an
	 * existing WORKFLOW_ID.
	 */
	public static void addWorkflowInfo(Long ownerZUID, Long workflowID) throws Exception
	{
		Row row = new Row("Workflow_Info");
		row.set("WORKFLOW_ID", workflowID);
		row.set("DESCRIPTION", "Nothing");
		Persistence pers = getPersistence(ownerZUID);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(row);
		pers.add(dobj);
	}
	
	/**
	 * Moves every Workflow_Info row from oldWorkflowID to workflowID. If no row matches, nothing
	 * changes and no error is raised here.
	 */
	public static void updateWorkflowInfo(Long ownerZUID, Long workflowID, Long oldWorkflowID) throws Exception
	{
		Persistence pers = getPersistence(ownerZUID);
		UpdateQuery query = new UpdateQueryImpl("Workflow_Info");
		Criteria cri = new Criteria(new Column("Workflow_Info", "WORKFLOW_ID"), oldWorkflowID, 0);
		query.setCriteria(cri);
		query.setUpdateColumn("WORKFLOW_ID", workflowID);
		pers.update(query);
	}
	
	/**
	 * Always adds a new row. It does not check whether the application is already linked to the
	 * workflow.
	 */
	public static void addToApplicationWorkfow(Long ownerZUID, Long appID, Long workflowID) throws Exception
	{
		Persistence pers = getPersistence(ownerZUID);
		
		DataObject dobj = DataAccess.constructDataObject();
		Row appWorkflow = new Row("Application_Workflows");
		appWorkflow.set("APPLICATION_ID", appID);
		appWorkflow.set("WORKFLOW_ID", workflowID);
		dobj.addRow(appWorkflow);
		pers.add(dobj);
	}
	
	/**
	 * All three columns are written together, so callers must pass the current header and PDF
	 * options even when only the workflow changes.
	 */
	public static void updateHtmlPage(Long ownerZUID, Long htmlPageID, Long workflowID, int headerOpt, int pdfOpt) throws DataAccessException
	{
		Persistence pers = getPersistence(ownerZUID);
		UpdateQuery htmlPage = new UpdateQueryImpl("Html_Page");
		htmlPage.setUpdateColumn("WORKFLOW_ID", workflowID);
		htmlPage.setUpdateColumn("HEADER_OPTIONS", headerOpt);
		htmlPage.setUpdateColumn("PDF_OPTIONS", pdfOpt);
		htmlPage.setCriteria(new Criteria(new Column("Html_Page", "HTML_PAGE_ID"), htmlPageID, 0));
		pers.update(htmlPage);
	}

	
	
	/**
	 * Parses the display format text with TreeWalker and passes the tree to the overload below,
	 * which writes the rows.
	 */
	public static void updateCombinedLookupValues(String displayFormat,
			Row formSelectOption, FormBean formBean, DataObject dataObject) throws Exception {
		
		CommonTree displayFormatTree = TreeWalker.parseLookupDisplayFormat(displayFormat);
		updateCombinedLookupValues(displayFormatTree, formSelectOption, formBean, dataObject);

	}
	
	/**
	 * Turns each field named in a combined lookup's display format into a Form_Select_Fields row
	 * and adds it to dataObject. Nothing is persisted here; the caller owns the data object. Child
	 * nodes are read in order, and a separator node also consumes the node after it, so a
	 * separator is stored on the field that follows it. For example, with field Name, separator
	 * node, field City, both visible, the rows are Name with order 1 and an empty separator, then
	 * City with order 2 and that separator.
	 */
	public static void updateCombinedLookupValues(CommonTree displayFormat,
			Row formSelectOption, FormBean formBean, DataObject dataObject) throws Exception {
		
		try{
			String separator = null;
			int displayOrder = 1;
			Iterator<CommonTree> iter = displayFormat.getChildren().iterator();
			
			while(iter.hasNext()){
				// Reset for every field, so a field with no separator node before it stores an
				// empty separator instead of the previous field's one.
				separator = ""; 
				int trailingSpace = 0;
				StringBuffer fieldName = new StringBuffer();
				String groupCompName = null;
				CommonTree nextNode = iter.next();
				
				if(nextNode.getType() == 753) {
					// A quoted separator node: split it into separator text and trailing space count,
					// then take the field that follows it
					separator = nextNode.getText();
					separator = ValidateTree.removeQuotesAndEscapedSpecialCharacter(separator);
					String[] separatorDet = getFieldSeparator(separator);
					separator = separatorDet[0];
					// The second entry from getFieldSeparator is parsed as an int. A non-numeric
					// value throws NumberFormatException, which the catch below logs and rethrows.
					trailingSpace = Integer.valueOf(separatorDet[1]);
					if (iter.hasNext()) {
						CommonTree upNextNode = iter.next();
						// A field node with children names a group component. The node's text is
						// the parent field and its first child is the sub-component, looked up
						// through getGroupComponentBean.
						if(upNextNode.getChildren() != null)
						{
							fieldName.append(upNextNode.getText());
							CommonTree upNextChildNode = (CommonTree) upNextNode.getChildren().get(0);
							groupCompName =  upNextChildNode.getText();
						} else {
							fieldName.append(upNextNode.getText());
						}
					}
				} else {
					if(nextNode.getChildren() != null) {
						fieldName.append(nextNode.getText());
						CommonTree childNode = (CommonTree) nextNode.getChildren().get(0);
						groupCompName =  childNode.getText();
					} else {
						fieldName.append(nextNode.getText());
					}
				}
				FormComponentBean formCompBean = groupCompName == null ? formBean.getFormComponentBean(fieldName.toString()) : 
					formBean.getFormComponentBean(fieldName.toString()).getGroupComponentBean(groupCompName);
				if(formCompBean == null){
					logger.log(Level.SEVERE, "Exception while adding display fields ---> groupCompName: {0,e} ::fieldName:: {1,e}", new Object[]{groupCompName,fieldName});
				}
				// displayOrder starts at 1 and rises only when a row is added, so hidden fields
				// leave no gaps in DISPLAY_ORDER. isVisibleField gets the zero-based count of rows
				// added so far.
				if(isVisibleField(formCompBean, displayOrder-1)) {
					Row formSelectFields = getFormSelectFieldsRow(formSelectOption, formCompBean.getFormComponentId(), separator, displayOrder,trailingSpace);
					dataObject.addRow(formSelectFields);
					displayOrder++;
				}
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception while adding display fields in Combined Lookup :: Lookup Base Form Name - {0,e}", new Object[]{formBean.getFormDisplayName()});
			throw e;
		}
	}
	
	/**
	 * Copies OPTION_ID from the lookup's option row. The caller adds the returned row to its data
	 * object.
	 */
	private static Row getFormSelectFieldsRow(Row optionRow, Long formComponentID, String separator, int displayOrder, int trailingSpace){

		Row formSelectFields = new Row("Form_Select_Fields");
		formSelectFields.set("OPTION_ID", optionRow.get("OPTION_ID"));
		formSelectFields.set("FORM_COMPONENT_ID", formComponentID);
		formSelectFields.set("SEPARATOR", separator);
		formSelectFields.set("DISPLAY_ORDER", displayOrder);
		formSelectFields.set("TRAILING_SPACE", trailingSpace);
		
		return formSelectFields;
	}	
	
}
