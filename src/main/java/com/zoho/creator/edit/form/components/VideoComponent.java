/*
 * Builds the database rows for a video or media field and works out its storage column, in the
 * same phases as the other form components. initialize sets the creation time and a width chosen
 * from the component type. process writes the Form_Component, Form_Text_Field and Form_Media_Field
 * rows into the DataObject, adding them for a new field and updating them on edit. postProcess
 * finds the component row by label and form, names the column of a new field and returns the
 * column definition.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

public class VideoComponent implements Population {
	private VideoComponentBean videoComponentBean  = null;
	public VideoComponent(VideoComponentBean videoComponentBean ) throws Exception 
	{
		this.videoComponentBean = videoComponentBean;				
	}

	public void initialize() {
		
		// The component type must already be on the bean, since it is read and unboxed here; type
		// 36 gets width 300, any other 140.
		if(!videoComponentBean.getIsUpdate()) {
			videoComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			int width = videoComponentBean.getComponentType().intValue() == 36 ? 300 : 140;
			videoComponentBean.setWidth(width);
		}
	}
	
	public DataObject preProcess(DataObject preProcessedDO) throws Exception {

		
		return preProcessedDO;
	}

	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow;
		Row formTextFieldRow;
		Row formMediaFieldRow;
		Row formUserInputRow;
		
		// Stateless forms always record a duration of 1, replacing the bean's value before the cap
		// below is applied.
		if(videoComponentBean.getFormBean().isStatelessForm()){
			videoComponentBean.setDuration(1);
		}
		
		if(!videoComponentBean.getIsUpdate()) {
			formComponentRow = new Row("Form_Component");
			formTextFieldRow = new Row("Form_Text_Field");
			formMediaFieldRow = new Row("Form_Media_Field");
			formUserInputRow = new Row("Form_User_Input");
		} else {
			// On edit the existing rows are found through the component row, keyed by the bean's
			// form component ID.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", videoComponentBean.getFormComponentId());
			formComponentRow = (Row) preProcessedDO.getRow("Form_Component", formComponentRow);
			formTextFieldRow = (Row) preProcessedDO.getRow("Form_Text_Field", formComponentRow);
			formMediaFieldRow = (Row) preProcessedDO.getRow("Form_Media_Field", formComponentRow);
			formUserInputRow = (Row) preProcessedDO.getRow("Form_User_Input", formComponentRow);
			if(formUserInputRow == null) {
				formUserInputRow = new Row("Form_User_Input");
			}
		}
		PopulationUtil.setupFormComponentRow(formComponentRow,videoComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow,videoComponentBean, preProcessedDO);
		formTextFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID")); 
		formTextFieldRow.set("TEXT_WIDTH", videoComponentBean.getTextWidth());
		formTextFieldRow.set("MAX_LENGTH", videoComponentBean.getMaxLength());

		formMediaFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID")); 
		// Duration is capped at 300
		if(videoComponentBean.getDuration() > 300){
			formMediaFieldRow.set("DURATION", 300);
		}else{
			formMediaFieldRow.set("DURATION", videoComponentBean.getDuration());
		}
		
		if(!videoComponentBean.getIsUpdate()) {
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formTextFieldRow);
			preProcessedDO.addRow(formMediaFieldRow);
		} else {
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formTextFieldRow);
			preProcessedDO.updateRow(formMediaFieldRow);
		}
		return preProcessedDO;
	}
	
	

	/**
	 * Finds the row by label name and form ID and names the column only for a new field, reusing
	 * the stored COLUMN_NAME otherwise; unlike the URL field, no default value goes into the
	 * definition.
	 */
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), videoComponentBean.getLabelName(), 0).and(new Criteria(new Column("Form_Component", "FORM_ID"), videoComponentBean.getFormBean().getFormID(), 0));
		Row formComponentRow = (Row) proccessedDO.getRow("Form_Component", criteria);
		Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		String labelName = videoComponentBean.getLabelName();
		videoComponentBean.getMaxLength();
		String columnName = (String) formComponentRow.get("COLUMN_NAME");
		videoComponentBean.setFormComponentId(formComponentId);
		
		if(!videoComponentBean.getIsUpdate()) {
			String columnNameForComp = PopulationUtil.replaceSpace(labelName);
			
			if(!PopulationUtil.isDefaultField(labelName)){
				columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, formComponentId);
			}else{
				columnName = PopulationUtil.getDefaultGenColumnName(labelName);
			}
			
			videoComponentBean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME", columnName);
			proccessedDO.updateRow(formComponentRow);
		}

		ColumnDefinition colDef=new ColumnDefinition();
		colDef.setColumnName(columnName);
		colDef.setMaxLength(65535);
		colDef.setDataType("CHAR");
		colDef.setNullable(true);

		return colDef;
	}

	public FormComponentBean getFormComponentBean() throws Exception {
		return videoComponentBean;
	}
}
