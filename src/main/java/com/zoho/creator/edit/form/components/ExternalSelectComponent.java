/*
 * Writes the metadata for a single-select field with fixed component and select types, taking the
 * values from a SelectComponentBean. preProcess does nothing. process creates or updates the
 * Form_Component, Form_Select and Form_Single_Select rows in the DataObject. postProcess copies
 * column details back onto the bean and returns a nullable CHAR column of length 255 for the
 * field's stored value. Whether rows are added or updated depends on the bean's isUpdate flag.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.SelectComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;

import java.sql.Timestamp;

public class ExternalSelectComponent implements Population {

	private SelectComponentBean selectComponentBean;

	public ExternalSelectComponent(SelectComponentBean selectComponentBean) throws Exception {
		this.selectComponentBean = selectComponentBean;
	}

	@Override
	public void initialize() {
		// The component and select type codes are forced on every call and overwrite whatever the
		// bean held. Creation time and the width of 200 are set only for a new field.
		selectComponentBean.setComponentType(41);
		selectComponentBean.setSelectType(7);
		if (!selectComponentBean.getIsUpdate()) {
			selectComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			selectComponentBean.setWidth(200);
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		// This field needs no reference form or extra table, so the DataObject passes through
		// unchanged.
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow;
		Row formSelectRow;
		Row formSingleSelectRow;
		if (!selectComponentBean.getIsUpdate()) {
			formComponentRow = new Row("Form_Component");
			formSelectRow = new Row("Form_Select");
			formSingleSelectRow = new Row("Form_Single_Select");
		} else {
			// Update path: the stored component row is located by id, and both child rows are
			// found through it, so all three must already be in preProcessedDO.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", selectComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formSelectRow = preProcessedDO.getRow("Form_Select", formComponentRow);
			formSingleSelectRow = preProcessedDO.getRow("Form_Single_Select", formComponentRow);
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, selectComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, selectComponentBean, preProcessedDO);
		// Copying FORM_COMPONENT_ID from the parent row links the two child rows to it. Sort,
		// default value, search and others settings come from the bean and keep its defaults
		// unless changed.
		formSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSelectRow.set("SORT_ENABLED", selectComponentBean.isSortEnabled());
		formSelectRow.set("SELECT_TYPE", selectComponentBean.getSelectType());
		formSelectRow.set("DEFAULT_VALUE", selectComponentBean.getDefaultValue());
		formSelectRow.set("SEARCH_OPTION", selectComponentBean.getSearchOption());
		formSelectRow.set("LAYOUT", selectComponentBean.getLayout());
		formSelectRow.set("OTHERS_OPTION", selectComponentBean.getOthersOption());
		formSelectRow.set("RETAIN_OTHERS_OPT_VALUE", selectComponentBean.getRetainOthersOptValue());
		formSingleSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		// The single-select row's display type comes from the bean, which is -1 unless
		// setDisplayType was called.
		formSingleSelectRow.set("DISPLAY_TYPE", selectComponentBean.getDisplayType());

		// New rows are added and existing rows updated, so one set of setters serves creation and
		// edit.
		if (!selectComponentBean.getIsUpdate()) {
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formSelectRow);
			preProcessedDO.addRow(formSingleSelectRow);
		} else {
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formSelectRow);
			preProcessedDO.updateRow(formSingleSelectRow);
		}
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject processedDO) throws Exception {
		// Refreshes the bean from the component row in processedDO first, so that getColumnName
		// below returns the field's column name.
		FieldPopulation.updateColumnDetails(selectComponentBean, FormDBQueryUtil.getFormComponentRow(selectComponentBean, processedDO), processedDO);
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(selectComponentBean.getColumnName());
		// Describes the column that holds the chosen value: CHAR of length 255 that allows null.
		colDef.setMaxLength(255);
		colDef.setDataType("CHAR");
		colDef.setNullable(true);

		return colDef;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return selectComponentBean;
	}
}
