/*
 * Wraps one Form_Component entity and answers FormFieldMeta questions about it, while the static
 * fetchAllFieldsEds loads every component of a form, with its type-specific rows, into an
 * EntityDataSet. That loader works in two rounds. The first round runs a fixed batch of queries
 * plus one of two action-table sets. The second round adds only the queries whose parent rows
 * turned up in the first. Some instance getters return the first child entity reachable from the
 * wrapped component through getChildEntities, or null. Others return null or an empty iterator no
 * matter what the component holds. getFormPlainText reads straight from the database rather than
 * from the wrapped entity.
 */
package com.zoho.creator.metaobject.formfield;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Field_Zia_Model;
import com.zoho.creator.entitymodel.appcreator.FormCompAction;
import com.zoho.creator.entitymodel.appcreator.FormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.FormField_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_AR_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Address_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Array_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Auto_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Barcode_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Check_Box;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Currency;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Email_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Field_Template;
import com.zoho.creator.entitymodel.appcreator.Form_Field_Template_PlaceHolders;
import com.zoho.creator.entitymodel.appcreator.Form_File_Upload;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Inline_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Integ_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Integration_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Media_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Multi_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_OCR_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Percentage;
import com.zoho.creator.entitymodel.appcreator.Form_Phone_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.entitymodel.appcreator.Form_Rich_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Section_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Pass_Parameter;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Simple_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Single_Select;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Area;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.entitymodel.appcreator.Form_User_Input;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Form_Component;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Mc_Camera_Properties;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.SubFormComp_CompAction;
import com.zoho.creator.entitymodel.appcreator.SubFormField_Workflows;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Direct_Field;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Field;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Reference_Field;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Template;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Values;
import com.zoho.creator.entitymodel.appcreator.Visual_Form_Component;
import com.zoho.creator.entitymodel.appcreator.Zia_Field;
import com.zoho.creator.entitymodel.appcreator.Zia_Field_Model;
import com.zoho.creator.entitymodel.appcreator.Zia_Input_Field;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Every child lookup here goes through formComponent.getChildEntities, so a getter can only find
 * child rows that are reachable from the wrapped entity. When none are found, it returns null
 * rather than throwing.
 */
public class FormFieldMetaImpl implements FormFieldMeta {
	/**
	 * The single piece of state that all instance getters read. This class only assigns it in the
	 * constructor.
	 */
	protected Form_Component formComponent;
	
	/**
	 * Stores the reference without a null check. A null component makes getFormComponentId and
	 * every child lookup throw NullPointerException on first use.
	 */
	protected FormFieldMetaImpl (Form_Component formComponent) {
		this.formComponent = formComponent ;
	}
	
	/**
	 * Builds the data set for every component whose FORM_ID equals formId. isNewPopulation is a
	 * Boolean that is unboxed at the branch below, so passing null throws NullPointerException
	 * once the fixed queries are built. Queries are queued in a list and run by fill in two
	 * rounds. The second round depends on which tables the first round actually returned rows for.
	 */
	protected static EntityDataSet fetchAllFieldsEds (Long formId, Boolean isNewPopulation) throws EntityConstructionException {
		EntityDataSet entityDataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		// The main query selects Form_Component with all columns, widened by the joins below.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// Every join is a left join, so a component row comes back even when it has no row in a
		// given table. For example, a text field still loads although it has no Form_Date_Field
		// row. Most tables join on the component id. The exceptions are: Form_External_Link_Field,
		// which joins on a link component id; the two SubForm_Sorting_*_Field tables, which join
		// on a sorting field id; Form_Component_Group, which joins on the grouped component id;
		// and Visual_Form_Component, which joins on its own visual component id.
		// Form_Integration_Field appears twice, once by component id and once reversed to its
		// service module id.
		Join[] formComponentJoins = {
				Form_Component_Properties.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Rich_Text_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Mc_Camera_Properties.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_User_Input.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Check_Box.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Date_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_TimeField.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_File_Upload.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Number_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Currency.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Percentage.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Script_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Select.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Select_Option.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Integ_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Multi_Select.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Select_Criteria.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Select_Properties.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Text_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Media_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Simple_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Single_Select.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Inline_Select_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Text_Area.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Email_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Barcode_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Field_Template.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_External_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_External_Link_Field.getLinkFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Image_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Url_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Auto_Number_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_SubForm_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				SubForm_Sorting_Field.getSubFormComponentIdJoin(Join.LEFT_JOIN),
				SubForm_Sorting_Direct_Field.getSortingFieldIdJoin(Join.LEFT_JOIN),
				SubForm_Sorting_Reference_Field.getSortingFieldIdJoin(Join.LEFT_JOIN),
				Form_Select_Workflow.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Select_Criteria_Workflow.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Component_Group.getGroupedFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Address_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Phone_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Integration_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_System_Select.getFormComponentIdJoin(Join.LEFT_JOIN),
				System_Lookup_Template.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Script_Workflow.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Section_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Zia_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Zia_Field_Model.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_OCR_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Zia_Input_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Field_Zia_Model.getFormComponentIdJoin(Join.LEFT_JOIN),
				Integration_Module_Form_Component.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Link_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Integration_Field.getReversedServiceModuleIdJoin(Join.LEFT_JOIN),
				Form_AR_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Form_Array_Field.getFormComponentIdJoin(Join.LEFT_JOIN),
				Visual_Form_Component.getVisualFormComponentIdJoin(Join.LEFT_JOIN)
		};
		
		// Joins are added in array order.
		for (Join join : formComponentJoins) {
			selectQuery.addJoin(join);
		}
	
		// Every query in this method carries this same FORM_ID = formId condition, so nothing
		// outside the requested form is loaded.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL));
	 	// Queries are only queued here; nothing runs until fill is called.
	 	selectQueryList.add(selectQuery);
	 	
		// sub query to fetch all form picklist values
		selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		// Selects only Form_Picklist_Value columns. The inner join drops components that have no
		// picklist values.
		selectQuery.addSelectColumn(new Column("Form_Picklist_Value", "*"));
		selectQuery.addJoin(Form_Picklist_Value.getFormComponentIdJoin(Join.INNER_JOIN));
		Criteria criteria = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL);
		// Only rows with SEQUENCE_NUMBER above zero are loaded. A value with sequence 0 is left
		// out, and one with sequence 1 is kept.
		criteria = criteria.and(ZCCriteria.get(new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"),Integer.valueOf(0),Criteria.GREATER_THAN));
		selectQuery.setCriteria(criteria);
		// Rows are ordered on SEQUENCE_NUMBER, the same column the filter above uses.
		selectQuery.addSortColumn(new SortColumn(new Column("Form_Picklist_Value" , "SEQUENCE_NUMBER"),true));
		selectQueryList.add(selectQuery);
		
		// sub query to fetch all form picklist Options
		selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		// Same pattern as the picklist values: options of this form's components, inner joined,
		// sequence above zero, ordered on SEQUENCE_NUMBER.
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "*"));
		selectQuery.addJoin(Form_Picklist_Option.getFormComponentIdJoin(Join.INNER_JOIN));
		criteria = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL);
		criteria = criteria.and(ZCCriteria.get(new Column("Form_Picklist_Option", "SEQUENCE_NUMBER"),Integer.valueOf(0),Criteria.GREATER_THAN));
		selectQuery.setCriteria(criteria);
		selectQuery.addSortColumn(new SortColumn(new Column("Form_Picklist_Option" , "SEQUENCE_NUMBER"),true));
		selectQueryList.add(selectQuery);
		
		// sub query to fetch all select field pass parameters
		selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column("Form_Select_Pass_Parameter", "*"));
		// All three joins are inner joins. A pass-parameter row is loaded only when its component
		// also has both a Form_Select row and a Form_Select_Properties row.
		selectQuery.addJoin(Form_Select.getFormComponentIdJoin(Join.INNER_JOIN));
		selectQuery.addJoin(Form_Select_Properties.getFormComponentIdJoin(Join.INNER_JOIN));
		selectQuery.addJoin(Form_Select_Pass_Parameter.getFormComponentIdJoin(Join.INNER_JOIN));
		criteria = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL);
		selectQuery.setCriteria(criteria);
		selectQueryList.add(selectQuery);
		
		// sub query to fetch all Link Field Constant
		selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column("Link_Field_Join_Constant", "*"));
		// This table has no join helper, so the join is spelled out on FORM_COMPONENT_ID on both
		// sides. It is an inner join, so only components that have constants contribute rows.
		selectQuery.addJoin(new Join("Form_Component", "Link_Field_Join_Constant", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL));
		selectQueryList.add(selectQuery);
		
		// sub query to fetch all AR model FIelds
		selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column("Form_AR_Field_Model_Set", "*"));
		// Same explicit inner join on FORM_COMPONENT_ID, here for the AR model set rows.
		selectQuery.addJoin(new Join("Form_Component", "Form_AR_Field_Model_Set", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL));
		selectQueryList.add(selectQuery);
			
		//sub query to fetch all prediction field predictors
		selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column("Prediction_Field_Predictors","*"));
		// Same explicit inner join, loading predictor rows for the form's components.
		selectQuery.addJoin(new Join("Form_Component","Prediction_Field_Predictors", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},Join.INNER_JOIN));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component","FORM_ID"),formId,Criteria.EQUAL));
		selectQueryList.add(selectQuery);
				
		// Picks one of two sets of action tables. True loads FormCompFileAction,
		// SubFormCompFileAction, FormField_Workflows and SubFormField_Workflows. False loads
		// FormCompAction and SubFormComp_CompAction. Tables from the set not chosen get no rows
		// from this method, so the matching getters further down have nothing to find in a data
		// set built the other way.
		if (isNewPopulation) {
			// sub query to fetch all field Life cycle actions
			selectQuery = new SelectQueryImpl(new Table("Form_Component"));
			selectQuery.addSelectColumn(new Column("FormCompFileAction", "*"));
			selectQuery.addJoin(FormCompFileAction.getFormComponentIdJoin(Join.INNER_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL));
			selectQueryList.add(selectQuery);

			// sub query to fetch all subform component life cycle actions
			selectQuery = new SelectQueryImpl(new Table("Form_Component"));
			selectQuery.addSelectColumn(new Column("SubFormCompFileAction", "*"));
			// The subform file-action table joins on the component id.
			// getSubFormCompCompActionFile reads it with the same FORM_COMPONENT_ID key.
			selectQuery.addJoin(SubFormCompFileAction.getFormComponentIdJoin(Join.INNER_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL));
			selectQueryList.add(selectQuery);

			// sub query to fetch all field workflows
			selectQuery = new SelectQueryImpl(new Table("Form_Component"));
			selectQuery.addSelectColumn(new Column("FormField_Workflows", "*"));
			selectQuery.addJoin(FormField_Workflows.getFormComponentIdJoin(Join.INNER_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL));
			selectQueryList.add(selectQuery);

			// sub query to fetch all subform component workflows
			selectQuery = new SelectQueryImpl(new Table("Form_Component"));
			selectQuery.addSelectColumn(new Column("SubFormField_Workflows", "*"));
			selectQuery.addJoin(SubFormField_Workflows.getFormComponentIdJoin(Join.INNER_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL));
			selectQueryList.add(selectQuery);
		}
		else {
			// sub query to fetch all field actions
			selectQuery = new SelectQueryImpl(new Table("Form_Component"));
			selectQuery.addSelectColumn(new Column("FormCompAction", "*"));
			selectQuery.addJoin(FormCompAction.getFormComponentIdJoin(Join.INNER_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL));
			selectQueryList.add(selectQuery);

			// sub query to fetch all subform component actions
			selectQuery = new SelectQueryImpl(new Table("Form_Component"));
			selectQuery.addSelectColumn(new Column("SubFormComp_CompAction", "*"));
			// Unlike the file-action variant, this table joins through its sub-form component id.
			// That matches the SUB_FORM_COMPONENT_ID key used by getSubFormCompCompAction.
			selectQuery.addJoin(SubFormComp_CompAction.getSubFormComponentIdJoin(Join.INNER_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL));
			selectQueryList.add(selectQuery);		
		}

		// The first round runs every queued query. The conditional checks below need its rows to
		// be present.
		entityDataSet.fill(selectQueryList);
		// Starts a fresh list so the first-round queries are not run a second time.
		selectQueryList = new ArrayList<SelectQuery>();

		// Each second-round query is added only when the first round loaded at least one row of
		// its parent table. A form without rich text fields therefore skips the editor-options
		// query.
		if (entityDataSet.getEntities("Form_Rich_Text_Field").hasNext()) {
			selectQuery = new SelectQueryImpl(new Table("Form_Component"));
			selectQuery.addSelectColumn(new Column("Form_RichTextEditor_Options", "*"));
			selectQuery.addJoin(new Join("Form_Component", "Form_RichTextEditor_Options", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL));
			selectQueryList.add(selectQuery);	
		}
		
		if (entityDataSet.getEntities("Form_System_Select").hasNext()) {
			selectQuery = new SelectQueryImpl(new Table("Form_Component"));
			selectQuery.addSelectColumn(new Column("System_Lookup_Values", "*"));
			// System_Lookup_Values rows are inner joined to the component. Unique_Resources is
			// left joined through the reversed resource id, so a lookup value without a resource
			// row is still loaded.
			selectQuery.addSelectColumn(new Column("Unique_Resources", "*"));
			selectQuery.addJoin(System_Lookup_Values.getFormComponentIdJoin(Join.INNER_JOIN));
			selectQuery.addJoin(System_Lookup_Values.getReversedResourceIdJoin(Join.LEFT_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL));
			selectQueryList.add(selectQuery);	
		}
		
		if (entityDataSet.getEntities("Form_Select_Option").hasNext()) {
			//sub query to fetch all select field options
			selectQuery = new SelectQueryImpl(new Table("Form_Component"));
			// Besides the Form_Select_Fields columns, the component id is selected explicitly. The
			// path runs component to Form_Select_Option by component id, then to
			// Form_Select_Fields by option id.
			selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column("Form_Select_Fields", "*"));
			selectQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
			selectQuery.addJoin(Form_Select_Fields.getOptionIdJoin(Join.INNER_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL));
			selectQueryList.add(selectQuery);	
		}
		
		// component types 33 and 34 carry grouped components
		if (entityDataSet.getEntities(Form_Component.componentTypeIn(Arrays.asList(Integer.valueOf(33),Integer.valueOf(34)))).hasNext()) {
			 selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		     selectQuery.addSelectColumn(new Column("Form_Component_Group", "*"));
		     // Here the group table joins on FORM_COMPONENT_ID. The first round joined it on the
		     // grouped component id instead, so this loads the rows keyed by the other column.
		     selectQuery.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		     selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL));
		     selectQueryList.add(selectQuery);
		}
		
		if (entityDataSet.getEntities("Form_Field_Template").hasNext()) {
			selectQuery = new SelectQueryImpl(new Table("Form_Component"));
			selectQuery.addSelectColumn(new Column("Form_Field_Template_PlaceHolders", "*"));
			selectQuery.addJoin(Form_Field_Template.getFormComponentIdJoin(Join.INNER_JOIN));
			// The template join is inner and the placeholder join is left, so a template component
			// without placeholders still yields a row for the placeholder columns.
			selectQuery.addJoin(Form_Field_Template_PlaceHolders.getFormComponentIdJoin(Join.LEFT_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL));
			selectQueryList.add(selectQuery);	
		}
		
		// Skips the second round entirely when none of the four conditions above held.
		if (!selectQueryList.isEmpty()) {
			entityDataSet.fill(selectQueryList);
		}
		
		// The returned set holds rows from both rounds.
		return entityDataSet;
	}
	
	@Override
	public Long getFormComponentId() {
		// Delegates to the wrapped entity; see the constructor about null.
		return formComponent.getFormComponentId();
	}

	@Override
	public Form_Component getFormComponentEntity() {
		// Hands back the wrapped entity itself, so changes made through it are visible to every
		// later getter.
		return formComponent;
	}

	@Override
	public Iterator<Form_Component_Group> getGroupedFormComponentEntities() {
		// Returns an empty iterator, never null, so callers can loop without a null check.
		return Collections.emptyIterator();
	}

	@Override
	public Form_Component_Group getFormComponentGroupEntity() {
		// Always null here, whatever the wrapped component holds.
		return null;
	}

	@Override
	public Form_User_Input getFormUserInputEntity() {
		// Takes the first Form_User_Input child keyed by FORM_COMPONENT_ID. If several match, only
		// the first the iterator yields is returned. If none match, the result is null.
		Iterator<Form_User_Input> formUserInputIterator = formComponent.getChildEntities("Form_User_Input",new String[]{"FORM_COMPONENT_ID"});
		return formUserInputIterator.hasNext()?formUserInputIterator.next():null ;
	}

	@Override
	public Mc_Camera_Properties getCameraPropertyEntity() {
		// Same first-or-null lookup, for the camera properties child.
		Iterator<Mc_Camera_Properties> mcCameraPropertiesIterator = formComponent
				.getChildEntities("Mc_Camera_Properties",new String[]{"FORM_COMPONENT_ID"});
		return mcCameraPropertiesIterator.hasNext()?mcCameraPropertiesIterator.next():null;
	}

	@Override
	public Form_Address_Field getFormAddressFieldEntity() {
		// Like the neighbouring getters that only return null, this ignores formComponent, even
		// though fetchAllFieldsEds joins the matching table.
		return null;
	}

	@Override
	public System_Lookup_Template getSysLookupTemplateEntity() {
		return null;
	}

	@Override
	public Form_Integration_Field getFormIntegrationFieldEntity() {
		return null;
	}

	@Override
	public Form_Phone_Field getFormPhoneFieldEntity() {
		return null;
	}

	@Override
	public Zia_Field getZiaFieldEntity() {
		// First Zia_Field child by FORM_COMPONENT_ID, or null.
		Iterator<Zia_Field> ziaFieldIterator = formComponent.getChildEntities("Zia_Field",new String[]{"FORM_COMPONENT_ID"});
		return ziaFieldIterator.hasNext()?ziaFieldIterator.next():null;
	}

	@Override
	public Zia_Input_Field getZiaInputFieldEntity() {
		// First Zia_Input_Field child by FORM_COMPONENT_ID, or null.
		Iterator<Zia_Input_Field> ziaInputFieldIterator = formComponent
				.getChildEntities("Zia_Input_Field", new String[]{"FORM_COMPONENT_ID"});
		return ziaInputFieldIterator.hasNext()?ziaInputFieldIterator.next():null;
	}

	@Override
	public Field_Zia_Model getFieldZiaModelEntity() {
		// First Field_Zia_Model child by FORM_COMPONENT_ID, or null.
		Iterator<Field_Zia_Model> ziaModelIterator = formComponent.getChildEntities("Field_Zia_Model",
				new String[] { "FORM_COMPONENT_ID" });
		return ziaModelIterator.hasNext() ? ziaModelIterator.next() : null;
	}

	@Override
	public Iterator<System_Lookup_Values> getSystemLookupValueEntities() {
		// Empty, so the System_Lookup_Values rows that the second round loads are not reached
		// through this class.
		return Collections.emptyIterator();
	}

	@Override
	public Form_Section_Field getFormSectionFieldEntity() {
		return null;
	}
	
	@Override
	public Form_TimeField getFormTimeFieldEntity() {
		return null;
	}
	
	@Override
	public Form_Auto_Number_Field getFormAutoNumberFieldEntity() {
		return null;
	}

	@Override
	public Form_Check_Box getFormCheckBoxEntity() {
		return null;
	}

	@Override
	public Form_Date_Field getFormDateFieldEntity() {
		return null;
	}

	@Override
	public Form_File_Upload getFormFileUploadEntity() {
		return null;
	}

	@Override
	public Form_Script_Workflow getFormScriptWorkflowEntity() {
		return null;
	}

	@Override
	public Form_Script_Field getFormScriptFieldEntity() {
		return null;
	}

	@Override
	public Visual_Form_Component getVisualFormComponentEntity() {
		// Keyed on VISUAL_FORM_COMPONENT_ID rather than FORM_COMPONENT_ID, matching the
		// getVisualFormComponentIdJoin used when the form is loaded.
		Iterator<Visual_Form_Component> iterator = formComponent.getChildEntities("Visual_Form_Component", new String[]{"VISUAL_FORM_COMPONENT_ID"});
		return iterator.hasNext()?iterator.next():null;
	}
	
	/**
	 * Runs its own query against Plain_Text for this component's id instead of reading child
	 * entities. The data set is closed on both return and exception by the try-with-resources. The
	 * method returns null when there is no row. When several rows match, only the first row's
	 * TEXT_VALUE is read. The cast throws ClassCastException if that value is not a
	 * ByteArrayInputStream.
	 */
	protected ByteArrayInputStream getFormPlainText () throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Plain_Text"));
		selectQuery.addSelectColumn(new Column("Plain_Text", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Plain_Text", "FORM_COMPONENT_ID"), getFormComponentId(), Criteria.EQUAL));
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(!zcDataSet.next() ) {
			  return null;
			}
			return (ByteArrayInputStream) zcDataSet.getValue("TEXT_VALUE");
		}
	}

	@Override
	public SubFormComp_CompAction getSubFormCompCompAction(BeanPredicate predicate) {
		// Filters SubFormComp_CompAction children on SUB_FORM_COMPONENT_ID, further narrowed by
		// the caller's predicate, and returns the first match or null. Rows exist only when the
		// form was loaded with isNewPopulation false.
		Iterator<SubFormComp_CompAction> subFormCompCompActionIterator = formComponent
				.getChildEntities("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID", predicate);
		return subFormCompCompActionIterator.hasNext()?subFormCompCompActionIterator.next():null;
	}

	@Override
	public SubFormCompFileAction getSubFormCompCompActionFile(BeanPredicate predicate) {
		// Despite the sub-form name, this lookup is keyed on FORM_COMPONENT_ID, the same key its
		// loading query joins on. Rows exist only after a load with isNewPopulation true.
		Iterator<SubFormCompFileAction> subFormCompFileActionIterator = formComponent
				.getChildEntities("SubFormCompFileAction", "FORM_COMPONENT_ID",predicate);
		return subFormCompFileActionIterator.hasNext()?subFormCompFileActionIterator.next():null;
	}

    @Override
    public Integration_Module_Form_Component getIntegrationModuleFormComponentEntity() {
    	// First Integration_Module_Form_Component child by FORM_COMPONENT_ID, or null.
    	Iterator<Integration_Module_Form_Component> integrationModuleFormComponentIterator = formComponent.getChildEntities("Integration_Module_Form_Component",new String[]{"FORM_COMPONENT_ID"});
    	return integrationModuleFormComponentIterator.hasNext()?integrationModuleFormComponentIterator.next():null;
    }
    
    @Override
    public Integration_Service_Module getIntegrationServiceModuleEntity() {
		// Always null, although the integration field's reversed service-module join is part of
		// the first-round query.
		return null;
    }

	@Override
	@Deprecated
	public Iterator<Form_Picklist_Value> getSequenceSortedPickListValuesIterator() {
		return Collections.emptyIterator();
	}

	@Override
	@Deprecated
	public Iterator<Form_Picklist_Value> getValueSortedPickListValuesIterator(boolean isAscending) {
		return Collections.emptyIterator();
	}

	@Override
	@Deprecated
	public Iterator<Form_Picklist_Value> getIdSortedPickListValuesIterator() {
		return Collections.emptyIterator();
	}

	/**
	 * The option iterators are empty too, whatever the sort order requested.
	 */
	@Override
	public Iterator<Form_Picklist_Option> getSequenceSortedPickListOptionsIterator() {
		return Collections.emptyIterator();
	}

	@Override
	public Iterator<Form_Picklist_Option> getValueSortedPickListOptionsIterator(boolean isAscending) {
		return Collections.emptyIterator();
	}

	@Override
	public Iterator<Form_Picklist_Option> getIdSortedPickListOptionsIterator() {
		return Collections.emptyIterator();
	}

	@Override
	public Form_Picklist_Option getFormPicklistOptionEntity(Long optionId) {
		// Returns null for any id. For example, getFormPicklistOptionEntity(5L) returns null even
		// when such an option was loaded.
		return null;
	}

	@Override
	public Form_Picklist_Option getFormPicklistOptionEntity(String optionValue) {
		// The value-based overload also returns null for every argument, including null.
		return null;
	}
}
