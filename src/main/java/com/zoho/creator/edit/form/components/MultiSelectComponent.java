/*
 * Builds a multi-select field backed by a reference form and a relation table. The steps must run
 * in a fixed order: initialize, preProcess, process, postProcess, then postSubmitProcess. On
 * create, preProcess builds the reference form rows, persists them, copies the reference form's
 * details onto the bean, and creates the generated data table. process then writes the
 * Form_Component, Form_Select and Form_Multi_Select rows. postProcess records the new component ID
 * and adds a Form_Select_Option row that points at the referenced field. postSubmitProcess creates
 * the relation table and views for non-stateless forms, then refreshes the options and persists
 * the changes. On update, preProcess and postProcess return at once.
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

public class MultiSelectComponent implements RelatedComponentPopulation
{
	private RelatedFormComponentBean relatedFormComponentBean;
	
	public MultiSelectComponent(RelatedFormComponentBean relatedFormComponentBean)
	{
		this.relatedFormComponentBean = relatedFormComponentBean;
	}
		
	public void initialize()
	{
		// The component type is set on every call. Height 60, width 200 and a creation time apply
		// only to a new field.
		relatedFormComponentBean.setComponentType(13);
		if(!relatedFormComponentBean.getIsUpdate())
		{
			relatedFormComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			relatedFormComponentBean.setHeight(60);
			relatedFormComponentBean.setWidth(200);
		}
	}

	@Override
	public DataObject createReferenceForm(DataObject dataObject)
			throws Exception
	{
		return PopulationUtil.createReferenceForm(relatedFormComponentBean,dataObject);
	}
	
	public DataObject preProcess(DataObject dataObject) throws Exception
	{
		// An existing field already has its reference form and generated table, so update skips
		// all persistence work here.
		if(relatedFormComponentBean.getIsUpdate())
		{
			return dataObject;
		}
		Persistence pers = PopulationUtil.getPersistence();
		// The DataObject returned by createReferenceForm is discarded. The original dataObject is
		// what gets added and then read.
		createReferenceForm(dataObject);
		pers.add(dataObject);
		// The bean is refreshed from the persisted DataObject before the table definition is
		// built. That definition is derived from the bean, so this order matters.
		PopulationUtil.updateFormCompBeanWithReferenceFormDetail(relatedFormComponentBean, dataObject,false);
		TableDefinition tableDef = constructGeneratedTableDefinition(dataObject);
		pers.createTable("appcreatorgen",tableDef);
		return dataObject;		
	}

	@Override
	public TableDefinition constructGeneratedTableDefinition(DataObject dataObject)
			throws Exception
	{
		TableDefinition tableDef = PopulationUtil.createDataTableForRelatedForm(relatedFormComponentBean,dataObject);
		return tableDef;
	}

	public DataObject process(DataObject preProcessedDO) throws Exception
	{
		Row formComponentRow,formSelectRow,formMultiSelectRow;
		if(!relatedFormComponentBean.getIsUpdate())
		{
			formComponentRow = new Row("Form_Component");
			formSelectRow = new Row("Form_Select");
			formMultiSelectRow = new Row("Form_Multi_Select");
		}
		else
		{
			formComponentRow = PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID",relatedFormComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);
			formSelectRow = preProcessedDO.getRow("Form_Select",formComponentRow);
			formMultiSelectRow = preProcessedDO.getRow("Form_Multi_Select",formComponentRow);
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, relatedFormComponentBean,preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, relatedFormComponentBean,preProcessedDO);

		formSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSelectRow.set("SORT_ENABLED", relatedFormComponentBean.getSortEnabled());
		formSelectRow.set("SELECT_TYPE", relatedFormComponentBean.getSelectType());
		formSelectRow.set("DEFAULT_VALUE", relatedFormComponentBean.getDefaultValue());
		formSelectRow.set("SEARCH_OPTION", relatedFormComponentBean.getSearchOption());
		formSelectRow.set("LAYOUT", relatedFormComponentBean.getLayout());
		formSelectRow.set("OTHERS_OPTION", relatedFormComponentBean.getOthersOption());
		formSelectRow.set("RETAIN_OTHERS_OPT_VALUE",relatedFormComponentBean.getRetainOthersOptValue());
		
		formMultiSelectRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
		// DISPLAY_TYPE is the fixed value 102 for every multi-select, not a value taken from the
		// bean.
		formMultiSelectRow.set("DISPLAY_TYPE",102);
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
		// postProcess returns null on both paths. This component never contributes a column
		// definition; its values live in the relation table instead.
		if(relatedFormComponentBean.getIsUpdate())
		{
			return null;
		}
		// The component row is found by label name scoped to the form ID. Its generated ID is then
		// saved on the bean for the later steps.
		Criteria cri = new Criteria(new Column("Form_Component","LABEL_NAME"),relatedFormComponentBean.getLabelName(),0).and(new Criteria(new Column("Form_Component","FORM_ID"),relatedFormComponentBean.getFormBean().getFormID(),0));
		Row formComponentRow = prePostProcessedDO.getRow("Form_Component",cri);
		Long formComponentId = (Long)formComponentRow.get("FORM_COMPONENT_ID");
		relatedFormComponentBean.setFormComponentId(formComponentId);
		// The call is repeated here with true, after the component ID is known. The reference form
		// bean is needed next to resolve the referenced field.
		PopulationUtil.updateFormCompBeanWithReferenceFormDetail(relatedFormComponentBean, prePostProcessedDO,true);
		// REF_FORM_COMPONENT_ID is the component ID of the referenced field inside the reference
		// form. TABLE_NAME is the relation table name held on the bean.
		FormComponentBean refFormComBean = relatedFormComponentBean.getReferenceFormBean().getFormComponentBean(relatedFormComponentBean.getReferenceField());
		Row formSelectOption = new Row("Form_Select_Option");
		formSelectOption.set("FORM_COMPONENT_ID",formComponentId);
		formSelectOption.set("REF_FORM_COMPONENT_ID",refFormComBean.getFormComponentId());
		formSelectOption.set("TABLE_NAME",relatedFormComponentBean.getRelTableName());
		prePostProcessedDO.addRow(formSelectOption);
		return null;
	}

	@Override
	public DataObject postSubmitProcess(DataObject dataObject)
			throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		// This same condition guards the view work below. Updates and stateless forms skip both,
		// but they still get option processing and the persist update.
		if(!relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.getFormBean().isStatelessForm())
		{
			TableDefinition relTableDef = constructRelTableDefinition(dataObject);
			pers.createTable("appcreatorgen",relTableDef);
		}

		// Options are applied to dataObject before pers.update, so their changes are saved in that
		// call. The return value is discarded.
		processRelatedComponentOptions(dataObject);
		pers.update(dataObject);
		if(!relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.getFormBean().isStatelessForm())
		{
			// The reference form's view is created first. The owning form's view is then updated
			// using this field's component ID, which postProcess set.
			NViewUtil.createFormNview(relatedFormComponentBean.getReferenceFormBean().getFormID());
			NViewUtil.updateFormNView(relatedFormComponentBean.getFormBean().getFormID(),relatedFormComponentBean.getFormComponentId());
		}
		return dataObject;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception
	{
		return relatedFormComponentBean;
	}

	@Override
	public TableDefinition constructRelTableDefinition(DataObject postProcessedDO)
			throws Exception
	{
		return PopulationUtil.createRelationTable(relatedFormComponentBean,true);
	}

	@Override
	public DataObject processRelatedComponentOptions(DataObject dataObject) throws Exception 
	{
		return FieldPopulationUtil.updateSingleMultiSelectOptions(relatedFormComponentBean,dataObject);
	}

	@Override
	public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject) throws DataAccessException 
	{
		// A multi-select has no external link column, so null is returned.
		return null;
	}
}
