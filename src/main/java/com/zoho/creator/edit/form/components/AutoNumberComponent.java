/*
 * Persists an auto-number form field as a Form_Component row plus a Form_Auto_Number_Field row
 * holding its start index and step. In postProcess it returns a nullable BIGINT column definition
 * for the field's values. initialize fixes the component type at 31 and gives new fields a step of
 * 1. process builds or locates the two rows, and postProcess resolves the column name, saving it
 * straight to persistence for a new field.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.sql.Timestamp;

public class AutoNumberComponent implements Population {	

	private AutoNumberComponentBean autonumbercomponentbean;
	
	public AutoNumberComponent(AutoNumberComponentBean autonumbercomponentbean)
	{	
		this.autonumbercomponentbean=autonumbercomponentbean;
	}
	
	public void initialize()
	{
		autonumbercomponentbean.setComponentType(31);
		// New fields start with step 1, which process copies into the auto-number row; updates
		// keep whatever step the bean holds.
		if(autonumbercomponentbean.getIsUpdate() == false)
		{
			autonumbercomponentbean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			autonumbercomponentbean.setStep(1);	
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}
	
	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow = null;
		Row formAutoNumberFieldRow=null;

		// Start index and step are written only when the rows are new; on update the existing
		// Form_Auto_Number_Field row is saved again without those columns being set.
		if(autonumbercomponentbean.getIsUpdate() == false)
		{
			 formComponentRow = new Row("Form_Component");
			 formAutoNumberFieldRow =new Row("Form_Auto_Number_Field");
			 formAutoNumberFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));	
			 formAutoNumberFieldRow.set("START_INDEX", autonumbercomponentbean.getStartIndex());
			 formAutoNumberFieldRow.set("STEP", autonumbercomponentbean.getStep());
		}
		else
		{
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", autonumbercomponentbean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formAutoNumberFieldRow = preProcessedDO.getRow("Form_Auto_Number_Field", formComponentRow);
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, autonumbercomponentbean, preProcessedDO);
		
		if(autonumbercomponentbean.getIsUpdate() == false)
		{
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formAutoNumberFieldRow);
		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formAutoNumberFieldRow);
		}
		return preProcessedDO;
	}
	
	
	@Override
	public ColumnDefinition postProcess(DataObject processedDO) throws Exception {
		Criteria autoNumCompCri = new Criteria(new Column("Form_Component", "LABEL_NAME"), autonumbercomponentbean.getLabelName(), 0);
		autoNumCompCri = autoNumCompCri.and(new Criteria(new Column("Form_Component", "FORM_ID"), autonumbercomponentbean.getFormBean().getFormID(), 0));
		Row formComponentRow = processedDO.getRow("Form_Component", autoNumCompCri);
		Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		// The label is read from the stored row rather than the bean. For a new field it decides
		// the column name: a default field label maps through getDefaultGenColumnName, and
		// otherwise spaces are replaced and the component id is combined in.
		String labelName = (String) formComponentRow.get("LABEL_NAME");
		String columnName = (String)formComponentRow.get("COLUMN_NAME");
		autonumbercomponentbean.setFormComponentId(formComponentId);
		if(autonumbercomponentbean.getIsUpdate() == false){
			String columnNameForComp = PopulationUtil.replaceSpace(labelName);
			if(PopulationUtil.isDefaultField(labelName) == false){
				columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, formComponentId);
			}else{
				columnName = PopulationUtil.getDefaultGenColumnName(labelName);
			}
			autonumbercomponentbean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME", columnName);
			processedDO.updateRow(formComponentRow);
			// The new column name is written to persistence at once through the lite persistence
			// layer, not left only in the DataObject.
			ZohoCreatorUtil.getPersistenceLite().update(processedDO);
		}
		// Setting the column name again covers updates, where the bean takes the name already
		// stored in the row.
		autonumbercomponentbean.setColumnName(columnName);
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		colDef.setMaxLength(25);
		colDef.setDataType("BIGINT");
		colDef.setDefaultValue(null);
		colDef.setNullable(true);
		return colDef;	
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return autonumbercomponentbean;
	}

}
