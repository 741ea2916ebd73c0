/*
 * Persists a checkboxes field whose choices come from another form. Besides its own
 * Form_Component, Form_Select and Form_Multi_Select rows, it creates a reference form, that form's
 * data table and a relation table. The work is split over the RelatedComponentPopulation steps.
 * initialize sets defaults, preProcess builds and stores the reference form and its table, and
 * process fills the component rows. postProcess links the component to the referenced field
 * through a Form_Select_Option row, and postSubmitProcess creates the relation table, writes
 * options, updates persistence and refreshes the views. On update every step that creates new
 * structures is skipped, while options are still processed and persisted.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.interfaces.RelatedComponentPopulation;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

public class CheckBoxesComponent implements RelatedComponentPopulation {

	private RelatedFormComponentBean relatedFormComponentBean;
	
	public CheckBoxesComponent(RelatedFormComponentBean relatedFormComponentBean) {
		this.relatedFormComponentBean = relatedFormComponentBean;
	}
	
	@Override
	public void initialize() {
		//Initialize CheckBoxes Component Bean
		relatedFormComponentBean.setComponentType(13);
		// Creation time and the 200 by 60 default size apply only to new components, so an update
		// keeps the stored size.
		if(relatedFormComponentBean.getIsUpdate() == false)
		{
			relatedFormComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			relatedFormComponentBean.setWidth(200);
			relatedFormComponentBean.setHeight(60);
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		if(relatedFormComponentBean.getIsUpdate() == true)
		{
			//Component already exists, nothing to prepare on update
			return dataObject;
		}
		// The order for a new component is fixed: build the reference form into dataObject, store
		// it with pers.add, copy the stored reference form details onto the bean, then build and
		// create the data table from the bean and DataObject.
		Persistence pers = PopulationUtil.getPersistence();
		//Create the reference form
		createReferenceForm(dataObject);
		pers.add(dataObject);
		PopulationUtil.updateFormCompBeanWithReferenceFormDetail(relatedFormComponentBean, dataObject, false);
		//Create data table for the related form
		TableDefinition tableDef = constructGeneratedTableDefinition(dataObject);
		pers.createTable("appcreatorgen", tableDef);
		return dataObject;
	}

	@Override
	public DataObject createReferenceForm(DataObject dataObject) throws Exception
	{
		return PopulationUtil.createReferenceForm(relatedFormComponentBean, dataObject);
	}
	
	@Override
	public TableDefinition constructGeneratedTableDefinition(DataObject dataObject) throws Exception {
		TableDefinition tableDef = PopulationUtil.createDataTableForRelatedForm(relatedFormComponentBean, dataObject);
		return tableDef;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow = null;
		Row formSelectRow = null;
		Row formMultiSelectRow = null;
		// An update uses the row from PopulationUtil.getRow, keyed by the bean's
		// FORM_COMPONENT_ID, to find the matching Form_Component row in preProcessedDO, then
		// fetches its joined Form_Select and Form_Multi_Select rows.
		if(relatedFormComponentBean.getIsUpdate() == false)
		{
			 formComponentRow = new Row("Form_Component");
			 formSelectRow = new Row("Form_Select");
			 formMultiSelectRow = new Row("Form_Multi_Select");
			
		}
		else
		{
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", relatedFormComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formSelectRow = preProcessedDO.getRow("Form_Select", formComponentRow);
			formMultiSelectRow = preProcessedDO.getRow("Form_Multi_Select", formComponentRow);
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, relatedFormComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, relatedFormComponentBean, preProcessedDO);
		
		// Both child rows copy FORM_COMPONENT_ID from formComponentRow, which ties all three rows
		// to the same component.
		formSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSelectRow.set("SORT_ENABLED", relatedFormComponentBean.getSortEnabled());
		formSelectRow.set("SELECT_TYPE", relatedFormComponentBean.getSelectType());
		formSelectRow.set("DEFAULT_VALUE", relatedFormComponentBean.getDefaultValue());
		formSelectRow.set("SEARCH_OPTION", relatedFormComponentBean.getSearchOption());
		formSelectRow.set("LAYOUT", relatedFormComponentBean.getLayout());
		formSelectRow.set("OTHERS_OPTION", relatedFormComponentBean.getOthersOption());
		formSelectRow.set("RETAIN_OTHERS_OPT_VALUE", relatedFormComponentBean.getRetainOthersOptValue());
		
		formMultiSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		// DISPLAY_TYPE is fixed at 103 for every checkboxes component, on insert and on update
		// alike.
		formMultiSelectRow.set("DISPLAY_TYPE", 103);
		if(relatedFormComponentBean.getIsUpdate() == false)
		{
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formSelectRow);
			preProcessedDO.addRow(formMultiSelectRow);	
		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formSelectRow);
			preProcessedDO.updateRow(formMultiSelectRow);
		}
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject prePostProcessedDO) throws Exception {
		// Updates return early, so the id lookup, the reference detail refresh and the
		// Form_Select_Option row happen only when the component is created.
		if(relatedFormComponentBean.getIsUpdate() == true)
		{
			return null;
		}
		// The new component is found by its label and form id; its FORM_COMPONENT_ID is stored on
		// the bean, where postSubmitProcess reads it for the view update.
		Criteria cri = new Criteria(new Column("Form_Component", "LABEL_NAME"), relatedFormComponentBean.getLabelName(), 0);
		cri = cri.and(new Criteria(new Column("Form_Component", "FORM_ID"), relatedFormComponentBean.getFormBean().getFormID(), 0));
		Row formComponentRow = prePostProcessedDO.getRow("Form_Component", cri);
		
		Long formComponentId = (Long)formComponentRow.get("FORM_COMPONENT_ID");
		relatedFormComponentBean.setFormComponentId(formComponentId);
		if(relatedFormComponentBean.getIsUpdate() == false)
		{
			// Reference form details are copied onto the bean again, this time with the flag true,
			// and the referenced field is then looked up in the reference form bean by the bean's
			// reference field name.
			PopulationUtil.updateFormCompBeanWithReferenceFormDetail(relatedFormComponentBean, prePostProcessedDO, true);	
			FormComponentBean refFormComBean = relatedFormComponentBean.getReferenceFormBean().getFormComponentBean(relatedFormComponentBean.getReferenceField());
			Row formSelectOption = new Row("Form_Select_Option");
			formSelectOption.set("FORM_COMPONENT_ID", formComponentId);
			// The option row links this component's id to the referenced field's component id and
			// names the relation table.
			formSelectOption.set("REF_FORM_COMPONENT_ID",refFormComBean.getFormComponentId());
			formSelectOption.set("TABLE_NAME", relatedFormComponentBean.getRelTableName());
			prePostProcessedDO.addRow(formSelectOption);
			
		}
		return null;
	}

	@Override
	public DataObject postSubmitProcess(DataObject dataObject) throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		// The relation table is created only for a new component on a form that is not stateless;
		// option processing and the persistence update run in every case.
		if(relatedFormComponentBean.getIsUpdate() == false && relatedFormComponentBean.getFormBean().isStatelessForm() == false)
		{
			TableDefinition relTableDef = constructRelTableDefinition(dataObject);
			pers.createTable("appcreatorgen", relTableDef);
		}
		processRelatedComponentOptions(dataObject);
		pers.update(dataObject);	
		// Only a new component creates the reference form's view and then updates the parent
		// form's view for this component's id, which postProcess set on the bean.
		if(relatedFormComponentBean.getIsUpdate() == false)
		{
			NViewUtil.createFormNview(relatedFormComponentBean.getReferenceFormBean().getFormID());
			NViewUtil.updateFormNView(relatedFormComponentBean.getFormBean().getFormID(), relatedFormComponentBean.getFormComponentId());
		}
		return dataObject;
	}
	
	@Override
	public TableDefinition constructRelTableDefinition(DataObject postProcessedDO) throws Exception {
		// The helper gets the bean and the flag true; the DataObject argument is not passed on.
		return PopulationUtil.createRelationTable(relatedFormComponentBean, true);
	}

	@Override
	public DataObject processRelatedComponentOptions(DataObject dataObject) throws Exception {
		return PopulationUtil.updateSingleMultiSelectOptions(relatedFormComponentBean, dataObject);
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return relatedFormComponentBean;
	}
	/**
	 * No external link column is produced, so callers receive null.
	 */
	@Override
	public ColumnDefinition getExternalLinkColumnDefiniton(DataObject postProcessedDO)  throws DataAccessException 
	{
		return null;
	}
	
}
