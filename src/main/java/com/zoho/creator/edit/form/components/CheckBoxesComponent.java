/*
 * Builds a checkbox field backed by a reference form, creating that form, its data table and a
 * relation table around the ordinary component rows. On create, preProcess builds and saves the
 * reference form and its table, process adds the component rows, postProcess links the component
 * to the reference field through a Form_Select_Option row, and postSubmitProcess creates the
 * relation table, refreshes options, saves and builds nviews. On edit, preProcess and postProcess
 * do nothing, process updates the rows, and postSubmitProcess only refreshes options and saves.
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
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

public class CheckBoxesComponent implements RelatedComponentPopulation
{
	private RelatedFormComponentBean relatedFormComponentBean;

	public CheckBoxesComponent(RelatedFormComponentBean relatedFormComponentBean)
	{
		this.relatedFormComponentBean = relatedFormComponentBean;
	}

	public void initialize()
	{
		// The component type is set on every call; creation time and the 200 by 60 size only for a
		// new component.
		relatedFormComponentBean.setComponentType(13);

		if(relatedFormComponentBean.getIsUpdate()) 
			return;

		relatedFormComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));	
		relatedFormComponentBean.setWidth(200);
		relatedFormComponentBean.setHeight(60);
	}

	public DataObject preProcess(DataObject dataObject) throws Exception
	{       	    	
		// On edit the DataObject passes through untouched and nothing is created or persisted.
		if(relatedFormComponentBean.getIsUpdate())
		{                     
			return dataObject;
		}

		// Order matters here: the reference form is built into the DataObject and persisted before
		// the bean is updated from it and before the table definition is built, and that table is
		// then created under appcreatorgen through the same persistence handle.
		Persistence pers = PopulationUtil.getPersistence();  

		//Creating reference form
		createReferenceForm(dataObject);
		pers.add(dataObject);
		PopulationUtil.updateFormCompBeanWithReferenceFormDetail(relatedFormComponentBean,dataObject,false);
		
		//Creating table defintion for storing data in payload table
		TableDefinition tableDef = constructGeneratedTableDefinition(dataObject);
		pers.createTable("appcreatorgen", tableDef);

		return dataObject;
	}

	public DataObject createReferenceForm(DataObject dataObject) throws Exception
	{
		return PopulationUtil.createReferenceForm(relatedFormComponentBean, dataObject);
	}

	public TableDefinition constructGeneratedTableDefinition(DataObject dataObject) throws Exception
	{	      
		TableDefinition tableDef = PopulationUtil.createDataTableForRelatedForm(relatedFormComponentBean, dataObject);
		return tableDef;
	}
	
	/**
	 * On create all three rows are new; on edit the stored Form_Component row is fetched through a
	 * key-only template row, and its Form_Select and Form_Multi_Select rows through that row.
	 */
	public DataObject process(DataObject preProcessedDO) throws Exception
	{
		Row formComponentRow,formSelectRow, formMultiSelectRow;

		if(!relatedFormComponentBean.getIsUpdate())  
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
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, relatedFormComponentBean,preProcessedDO);

		// Both child rows are keyed by the component row's FORM_COMPONENT_ID, and the multi-select
		// DISPLAY_TYPE is fixed at 103 for this component.
		formSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));

		formSelectRow.set("SORT_ENABLED", relatedFormComponentBean.getSortEnabled());
		formSelectRow.set("SELECT_TYPE", relatedFormComponentBean.getSelectType());
		formSelectRow.set("DEFAULT_VALUE" , relatedFormComponentBean.getDefaultValue());
		formSelectRow.set("SEARCH_OPTION" , relatedFormComponentBean.getSearchOption());
		formSelectRow.set("LAYOUT" , relatedFormComponentBean.getLayout());
		formSelectRow.set("OTHERS_OPTION" , relatedFormComponentBean.getOthersOption());
		formSelectRow.set("RETAIN_OTHERS_OPT_VALUE" , relatedFormComponentBean.getRetainOthersOptValue());

		formMultiSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formMultiSelectRow.set("DISPLAY_TYPE", 103);

		if(!relatedFormComponentBean.getIsUpdate())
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

	public ColumnDefinition postProcess(DataObject prePostProcessedDO) throws Exception
	{
		// No column definition is produced on either path: edits return at once, and creates
		// return null after linking the reference field.
		if(relatedFormComponentBean.getIsUpdate())
		{
			return null;
		}
		
		// The new component row is found by label name within this form, and its id is stored on
		// the bean, where postSubmitProcess later reads it for the nview update.
		Criteria cri = 	(new Criteria (new Column("Form_Component", "LABEL_NAME"),relatedFormComponentBean.getLabelName(), 0))
		.and(new Criteria(new Column("Form_Component","FORM_ID"), relatedFormComponentBean.getFormBean().getFormID(), 0));
		Row formComponentRow  = prePostProcessedDO.getRow("Form_Component", cri);
		Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		relatedFormComponentBean.setFormComponentId(formComponentId);

		if(!relatedFormComponentBean.getIsUpdate())
		{
			// The bean is refreshed from the reference form, with flag true here and false in
			// preProcess, so the reference field's component bean can be looked up; the new option
			// row ties this component to that field and to the relation table name.
			PopulationUtil.updateFormCompBeanWithReferenceFormDetail(relatedFormComponentBean,prePostProcessedDO, true);

			FormComponentBean refFormComBean = relatedFormComponentBean.getReferenceFormBean().getFormComponentBean(relatedFormComponentBean.getReferenceField());
			Row formSelectOption = new Row("Form_Select_Option");
			formSelectOption.set("FORM_COMPONENT_ID", formComponentId);
			formSelectOption.set("REF_FORM_COMPONENT_ID", refFormComBean.getFormComponentId());
			formSelectOption.set("TABLE_NAME", relatedFormComponentBean.getRelTableName());
			prePostProcessedDO.addRow(formSelectOption);
			
		}
		return null;
	}
	
	public DataObject postSubmitProcess(DataObject dataObject) throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		// The relation table is created only for a new component on a form that is not stateless,
		// while options are refreshed and the DataObject saved on every call.
		if(!relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.getFormBean().isStatelessForm())
		{
			TableDefinition relTableDef = constructRelTableDefinition(dataObject);
			pers.createTable("appcreatorgen", relTableDef);
		}

		//Updating Form_Select_Options
		processRelatedComponentOptions(dataObject);

		pers.update(dataObject);

		// The reference form's nview is created before this form's nview is updated with the new
		// component id.
		if(!relatedFormComponentBean.getIsUpdate())
		{
			//Run the nview create query.
			NViewUtil.createFormNview(relatedFormComponentBean.getReferenceFormBean().getFormID());
			NViewUtil.updateFormNView(relatedFormComponentBean.getFormBean().getFormID(),relatedFormComponentBean.getFormComponentId());
		}

		return dataObject;
	}
	
	public TableDefinition constructRelTableDefinition(DataObject postProcessedDO) throws Exception
	{
		TableDefinition relDef = PopulationUtil.createRelationTable(relatedFormComponentBean, true);
		return relDef;
	}
	
	public DataObject processRelatedComponentOptions(DataObject dataObject) throws Exception
	{		
	    return FieldPopulationUtil.updateSingleMultiSelectOptions(relatedFormComponentBean, dataObject);
	}
		
	public FormComponentBean getFormComponentBean() throws Exception
	{
	    return relatedFormComponentBean;
	}
	
    /**
     * Returns null; no external link column is defined for this component.
     */
    public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject) throws DataAccessException 
    {
        return null;
    }
}
