/*
 * Builds the metadata rows for a checkbox-style decision field and describes its BOOLEAN column.
 * process writes the Form_Component row and a Form_Check_Box row holding the checked state. On
 * create it adds fresh rows; on update it changes the rows already in the DataObject. postProcess
 * returns the column definition and, outside the admin tool, first refreshes column details from
 * the saved component row.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.sql.Timestamp;

public class DecisionBoxComponent 
implements Population
{
	private DecisionBoxComponentBean decisionBoxComponentBean = null;
	
	public DecisionBoxComponent(DecisionBoxComponentBean decisionBoxComponentBeanVar) 
	throws Exception 
	{
		this.decisionBoxComponentBean = decisionBoxComponentBeanVar;
	}
	
	/**
	 * Component type 9 is set on every call. Creation time and width 200 are set only when the
	 * field is new.
	 */
	public void initialize()
	{
		decisionBoxComponentBean.setComponentType(9);
		if(!decisionBoxComponentBean.getIsUpdate())
		{
			decisionBoxComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			decisionBoxComponentBean.setWidth(200);
		}
	}
	
	public DataObject preProcess(DataObject dataObject) throws Exception
	{
		return dataObject;
	}
	
	public DataObject process(DataObject preProcessedDO) throws Exception
	{
		Row formComponentRow;
		Row formCheckBoxRow;
		
		// On update, the stored component row is found by FORM_COMPONENT_ID, and its
		// Form_Check_Box child is fetched through it.
		if (!decisionBoxComponentBean.getIsUpdate()) 
		{
			formComponentRow = new Row("Form_Component");
			formCheckBoxRow = new Row("Form_Check_Box");
		}
		else 
		{
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", decisionBoxComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);
			formCheckBoxRow = preProcessedDO.getRow("Form_Check_Box",formComponentRow);
		}
		
		PopulationUtil.setupFormComponentRow(formComponentRow, decisionBoxComponentBean,preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, decisionBoxComponentBean,preProcessedDO);
		
		// Links the check box row to its parent component and stores the bean's checked state.
		formCheckBoxRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
		formCheckBoxRow.set("IS_CHECKED",decisionBoxComponentBean.getIsChecked());
		
		if (!decisionBoxComponentBean.getIsUpdate()) 
		{
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formCheckBoxRow);
		}
		else 
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formCheckBoxRow);
		}
		return preProcessedDO;
	}
	
	/**
	 * Unlike the text and number fields, there is no encryption branch here: the column is always
	 * BOOLEAN, nullable, with a default from ColumnDefaultValueProvider chosen by checkbox type,
	 * uniqueness and label.
	 */
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception  
	{
		
		if(!decisionBoxComponentBean.isFromAdminTool())
		{
			FieldPopulation.updateColumnDetails(decisionBoxComponentBean, FormDBQueryUtil.getFormComponentRow(decisionBoxComponentBean, proccessedDO), proccessedDO);
		}
		
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(decisionBoxComponentBean.getColumnName());
        colDef.setDataType("BOOLEAN");
        colDef.setDefaultValue(ColumnDefaultValueProvider.getInstance().getDefaultValue(ZCDBFormField.ComponentType.CHECK_BOX,decisionBoxComponentBean.getIsUnique().booleanValue(), decisionBoxComponentBean.getLabelName()));
        colDef.setNullable(true);
        return colDef;
	}
	
	public FormComponentBean getFormComponentBean() throws Exception 
	{
		return this.decisionBoxComponentBean;
	}
}
