/*
 * Persists a media form field as three rows, Form_Component, Form_Text_Field and Form_Media_Field,
 * and in postProcess returns the definition of the data column that stores its value. initialize
 * sets the creation time and width for new fields. process fills the rows, caps the duration, and
 * adds or updates them. postProcess finds the saved component by label and form, assigns its
 * column name on creation and builds a nullable CHAR column definition. The bean is the shared
 * state: the id and column name found in postProcess are written back to it.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

public class AudioComponent implements Population{

	private AudioComponentBean audioComponentBean;
	
	public AudioComponent(AudioComponentBean audioComponentBean) throws Exception {
		this.audioComponentBean = audioComponentBean;
	}

	public void initialize()
	{
		// Only new fields get a creation time and width: component type 36 gets 300 and any other
		// type gets 140.
		if(audioComponentBean.getIsUpdate() == false)
		{
			audioComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			int width = 140;
			if(audioComponentBean.getComponentType()==36){
				 width = 300;
			}
			audioComponentBean.setWidth(width);
		}
	}
	
	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}
	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		// Stateless forms always store a duration of 1, replacing whatever the bean held.
		if(audioComponentBean.getFormBean().isStatelessForm())
		{
			audioComponentBean.setDuration(1);
		}
		Row formComponentRow = null;
		Row formTextFieldRow = null;
		Row formMediaFieldRow = null;
		// New fields get fresh rows; an update uses the row built from the bean's
		// FORM_COMPONENT_ID to find the loaded component, then fetches the text and media rows
		// joined to it.
		if(audioComponentBean.getIsUpdate() == false)
		{
			formComponentRow = new Row("Form_Component");
			formTextFieldRow = new Row("Form_Text_Field");
			formMediaFieldRow = new Row("Form_Media_Field");
			Row formUserInputRow = new Row("Form_User_Input");
		}
		else
		{
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", audioComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formTextFieldRow = preProcessedDO.getRow("Form_Text_Field", formComponentRow);
			formMediaFieldRow = preProcessedDO.getRow("Form_Media_Field", formComponentRow);
			Row formUserInputRow = preProcessedDO.getRow("Form_User_Input", formComponentRow);
			if(formUserInputRow == null)
			{
				formUserInputRow = new Row("Form_User_Input");
			}
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, audioComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, audioComponentBean, preProcessedDO);
		
		// Both child rows copy FORM_COMPONENT_ID from the component row so they attach to the same
		// field.
		formTextFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formTextFieldRow.set("TEXT_WIDTH", audioComponentBean.getTextWidth());
		formTextFieldRow.set("MAX_LENGTH", audioComponentBean.getMaxLength());
		
		formMediaFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		// Duration is capped at 1800: a bean value of 2400 is stored as 1800, while 900 is stored
		// unchanged.
		if(audioComponentBean.getDuration() > 1800){
			formMediaFieldRow.set("DURATION", 1800);
		}else{
			formMediaFieldRow.set("DURATION", audioComponentBean.getDuration());
		}
		if(audioComponentBean.getIsUpdate() == false){
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formTextFieldRow);
			preProcessedDO.addRow(formMediaFieldRow);
		}else{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formTextFieldRow);
			preProcessedDO.updateRow(formMediaFieldRow);
		}
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		Criteria formComCri = new Criteria(new Column("Form_Component", "LABEL_NAME"), audioComponentBean.getLabelName(), 0);
		formComCri = formComCri.and(new Criteria(new Column("Form_Component", "FORM_ID"), audioComponentBean.getFormBean().getFormID(), 0));
		Row formComponentRow = proccessedDO.getRow("Form_Component", formComCri);
		Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		String labelName = audioComponentBean.getLabelName();
		Integer maxLength = audioComponentBean.getMaxLength();
		String columnName = (String)formComponentRow.get("COLUMN_NAME");
		audioComponentBean.setFormComponentId(formComponentId);
		// Only a new field gets a column name. A default field label maps through
		// getDefaultGenColumnName, and any other label has its spaces replaced and is combined
		// with the component id. The name goes to both the bean and the row, which is updated in
		// the DataObject. An update keeps the COLUMN_NAME already in the row.
		if(audioComponentBean.getIsUpdate() == false){
			String columnNameForComp = PopulationUtil.replaceSpace(labelName);
			if(PopulationUtil.isDefaultField(labelName) == false){
				columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, formComponentId);
			}else{
				columnName = PopulationUtil.getDefaultGenColumnName(labelName);
			}
			audioComponentBean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME", columnName);
			proccessedDO.updateRow(formComponentRow);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		colDef.setMaxLength(65535);
		colDef.setDataType("CHAR");
		colDef.setNullable(true);
		return colDef;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return  audioComponentBean;
	}

}
