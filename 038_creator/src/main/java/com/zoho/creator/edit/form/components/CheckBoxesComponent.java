/*
 * Builds and stores the metadata for a checkbox field whose choices come from a reference form. It
 * does this by filling the shared related-form bean and the DataObject passed between its
 * lifecycle steps. The parameter names show the order the steps expect. preProcess creates the
 * reference form and its data table. process writes the Form_Component, Form_Select and
 * Form_Multi_Select rows. postProcess links the field to the reference field with a
 * Form_Select_Option row. postSubmitProcess creates the relation table, refreshes the options and
 * persists the DataObject. Every step branches on the bean's isUpdate flag, and most creation work
 * is skipped on update.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.interfaces.RelatedComponentPopulation;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.form.query.FormDBQueryUtil;

import java.sql.Timestamp;

public class CheckBoxesComponent implements RelatedComponentPopulation{
	
	private RelatedFormComponentBean relatedFormComponentBean = null;
	
	public CheckBoxesComponent(RelatedFormComponentBean relatedFormComponentBean){
		this.relatedFormComponentBean = relatedFormComponentBean;
	}

	@Override
	public void initialize() {
		// The component and display type codes are set on every call, for creation and update
		// alike. Creation time and the 200 by 60 size are set only for a new field, so an update
		// keeps the stored values.
		relatedFormComponentBean.setComponentType(13);
		relatedFormComponentBean.setDisplayType(103); 
		if (!relatedFormComponentBean.getIsUpdate()) {
			relatedFormComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			relatedFormComponentBean.setWidth(200);
			relatedFormComponentBean.setHeight(60);
		}
		
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		// On update the reference form and its table already exist, so the DataObject passes
		// through untouched.
		if (relatedFormComponentBean.getIsUpdate()) {
			return dataObject;
		}
		Persistence pers = PopulationUtil.getPersistence();
		// The reference form rows go into dataObject before pers.add, so they are stored in one
		// call. The bean is then refreshed from the stored object, and only after that is the
		// table definition built from it.
		createReferenceForm(dataObject);
		pers.add(dataObject);
		PopulationUtil.updateFormCompBeanWithReferenceFormDetail(relatedFormComponentBean, dataObject, false);
		ZCFormWrapper.createUserTable(pers, constructGeneratedTableDefinition(dataObject));
		return dataObject;
	}

	@Override
	public DataObject createReferenceForm(DataObject dataObject) throws Exception {
		return PopulationUtil.createReferenceForm(relatedFormComponentBean, dataObject);
	}

	@Override
	public TableDefinition constructGeneratedTableDefinition(DataObject dataObject) throws Exception {
		TableDefinition tableDef = PopulationUtil.createDataTableForRelatedForm(relatedFormComponentBean, dataObject);
		return tableDef;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow;
		Row formSelectRow;
		Row formMultiSelectRow;
		if (!relatedFormComponentBean.getIsUpdate()) {
			formComponentRow = new Row("Form_Component");
			formSelectRow = new Row("Form_Select");
			formMultiSelectRow = new Row("Form_Multi_Select");
		} else {
			// On update, a template row keyed by the stored component id locates the live
			// Form_Component row in the DataObject. The select and multi-select rows are then
			// found through that live row, so all three must already be present in preProcessedDO.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID",
					relatedFormComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formSelectRow = preProcessedDO.getRow("Form_Select", formComponentRow);
			formMultiSelectRow = preProcessedDO.getRow("Form_Multi_Select", formComponentRow);
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, relatedFormComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, relatedFormComponentBean, preProcessedDO);
		// Copying FORM_COMPONENT_ID from the parent row ties both child rows to it on creation and
		// on update.
		formSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSelectRow.set("SORT_ENABLED", relatedFormComponentBean.getSortEnabled());
		formSelectRow.set("SELECT_TYPE", relatedFormComponentBean.getSelectType());
		formSelectRow.set("DEFAULT_VALUE", relatedFormComponentBean.getDefaultValue());
		formSelectRow.set("SEARCH_OPTION", relatedFormComponentBean.getSearchOption());
		formSelectRow.set("LAYOUT", relatedFormComponentBean.getLayout());
		formSelectRow.set("OTHERS_OPTION", relatedFormComponentBean.getOthersOption());
		formSelectRow.set("RETAIN_OTHERS_OPT_VALUE", relatedFormComponentBean.getRetainOthersOptValue());
		formMultiSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formMultiSelectRow.set("DISPLAY_TYPE", relatedFormComponentBean.getDisplayType());

		// New rows are added and existing rows updated, so the setters above serve both paths.
		if (!relatedFormComponentBean.getIsUpdate()) {
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formSelectRow);
			preProcessedDO.addRow(formMultiSelectRow);
		} else {
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formSelectRow);
			preProcessedDO.updateRow(formMultiSelectRow);
		}
		return preProcessedDO;
	}
	
	@Override
	public ColumnDefinition postProcess(DataObject prePostProcessedDO) throws Exception {
		if (relatedFormComponentBean.getIsUpdate()) {
			return null;
		}
		// Reads the component row back from the DataObject to get its FORM_COMPONENT_ID onto the
		// bean, because the option row below refers to it.
		Row formComponentRow = FormDBQueryUtil.getFormComponentRow(relatedFormComponentBean, prePostProcessedDO);
		relatedFormComponentBean.setFormComponentId((Long) formComponentRow.get("FORM_COMPONENT_ID"));
		if (!relatedFormComponentBean.getIsUpdate()) {
			PopulationUtil.updateFormCompBeanWithReferenceFormDetail(relatedFormComponentBean, prePostProcessedDO, true);
			// Finds the reference form's field named by getReferenceField. The option row then
			// links this field's id to that field's id and to the relation table name.
			FormComponentBean refFormComBean = relatedFormComponentBean.getReferenceFormBean().getFormComponentBean(relatedFormComponentBean.getReferenceField());
			Row formSelectOption = new Row("Form_Select_Option");
			formSelectOption.set("FORM_COMPONENT_ID", relatedFormComponentBean.getFormComponentId());
			formSelectOption.set("REF_FORM_COMPONENT_ID", refFormComBean.getFormComponentId());
			formSelectOption.set("TABLE_NAME", relatedFormComponentBean.getRelTableName());
			prePostProcessedDO.addRow(formSelectOption);
		}
		// This field type adds no column definition, so null is returned.
		return null;
	}
	
	@Override
	public DataObject postSubmitProcess(DataObject dataObject) throws Exception{
		Persistence pers = PopulationUtil.getPersistence();
		// The relation table and the nview calls are skipped on update and for stateless forms.
		// Options are refreshed and pers.update runs in every case. The relation table is created
		// before the update, and the nview calls run after it.
		if (!relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.getFormBean().isStatelessForm()) {
			ZCFormWrapper.createUserTable(pers, constructRelTableDefinition(dataObject));
		}
		this.processRelatedComponentOptions(dataObject);
		pers.update(dataObject);
		if (!relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.getFormBean().isStatelessForm()) {
			NViewUtil.createFormNview(relatedFormComponentBean.getReferenceFormBean().getFormID());
			NViewUtil.updateFormNView(relatedFormComponentBean.getFormBean().getFormID(), relatedFormComponentBean.getFormComponentId());
		}
		return dataObject;
	}

	@Override
	public TableDefinition constructRelTableDefinition(DataObject postProcessedDO) throws Exception {
		return PopulationUtil.createRelationTable(relatedFormComponentBean);
	}

	@Override
	public DataObject processRelatedComponentOptions(DataObject dataObject) throws Exception {
		return FieldPopulationUtil.updateSingleMultiSelectOptions(relatedFormComponentBean, dataObject);
	}
	
	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return relatedFormComponentBean;
	}
	
	
	
	/**
	 * This field has no external-link column, so null is returned.
	 */
	@Override
	public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject) throws DataAccessException {
		return null;
	}
}
