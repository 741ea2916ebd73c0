/*
 * Builds and stores the form metadata for a time field. initialize sets component type 11 and, for
 * a new field, the creation time and width. process fills Form_Component, its style row and
 * Form_TimeField in the caller's DataObject. It normalises the default time and stores the
 * interval, range and seconds display option. postProcess finds the component row by label and
 * form, generates the column name on creation, and returns a TIME column, or a cipher type when
 * the field is encrypted.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

import org.apache.commons.lang3.StringUtils;

public class TimeComponent implements Population
{
		
	private TimeComponentBean timeComponentBean = null;
	
	public TimeComponent(TimeComponentBean timeComponentBean) throws Exception 
	{
		this.timeComponentBean = timeComponentBean;
	}
	
	public void initialize() 
	{
		timeComponentBean.setComponentType(11);
		
		if(!timeComponentBean.getIsUpdate())
		{
			timeComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			timeComponentBean.setWidth(200);
		}
	}
	
	public DataObject preProcess(DataObject dataObject) throws Exception 
	{
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception 
	{
		Row formComponentRow; 
		Row formTimeFieldRow;

		if(!timeComponentBean.getIsUpdate())
		{
			formComponentRow = new Row("Form_Component");	
			formTimeFieldRow = new Row("Form_TimeField"); 
		}
		else
		{
			formComponentRow  = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", timeComponentBean.getFormComponentId());
			// On update, a key-only row built from the bean's id is used to fetch the stored row,
			// and the time field row is fetched through it.
			formComponentRow  = preProcessedDO.getRow("Form_Component", formComponentRow);
			formTimeFieldRow  = preProcessedDO.getRow("Form_TimeField", formComponentRow);
		}

		PopulationUtil.setupFormComponentRow(formComponentRow, timeComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, timeComponentBean, preProcessedDO);
		
		formTimeFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));

		Time time = null;
		String defaultValue = timeComponentBean.getDefaultValue();
		// A non-blank default that is not a system-field initial value is parsed with Time.from
		// and rewritten as its SQL time string. Any parse failure is reported as "Invalid time
		// value", and the original cause is dropped.
		if (StringUtils.isNotBlank(defaultValue) && !PopulationUtil.isInitialValSystemField(defaultValue, timeComponentBean.getComponentType())) {
			try {
				time = Time.from(defaultValue);
				defaultValue = time.getSQLTime().toString();
			} catch (Exception ex) {
				throw new Exception("Invalid time value");
			}
		}
		
		// A blank default is stored as null rather than as an empty string.
		formTimeFieldRow.set("DEFAULT_VALUE", StringUtils.isBlank(defaultValue) ? null : defaultValue);
		formTimeFieldRow.set("TIME_INTERVAL", timeComponentBean.getTimeInterval());
		formTimeFieldRow.set("DURATION_RANGE", timeComponentBean.getDurationRange());
		// DISPLAY_OPTION is 7 when seconds are shown and 6 otherwise.
		formTimeFieldRow.set("DISPLAY_OPTION", timeComponentBean.isShowSecondsEnabled() ? 7 : 6);
		
		if(!timeComponentBean.getIsUpdate())
		{
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formTimeFieldRow);
		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formTimeFieldRow);
		}

		return preProcessedDO;
	}
	
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception 
	{
		Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), timeComponentBean.getLabelName(), 0).and(new Criteria(new Column("Form_Component", "FORM_ID"), timeComponentBean.getFormBean().getFormID(), 0));
		Row formComponentRow = proccessedDO.getRow("Form_Component", criteria);
		Long formComponentId = (Long)formComponentRow.get("FORM_COMPONENT_ID"); 
		// The label comes from the bean, while the id and current column name come from the row
		// found by label and form id.
		String labelName = timeComponentBean.getLabelName();
		String columnName = (String)formComponentRow.get("COLUMN_NAME");
		timeComponentBean.setFormComponentId(formComponentId);
		String columnNameForComp = null;

		if(!timeComponentBean.getIsUpdate())
		{
			columnNameForComp = PopulationUtil.replaceSpace(labelName);				
			
			// Custom fields get a name derived from the label and the component id. Default fields
			// get a generated default name instead.
			if(!PopulationUtil.isDefaultField(labelName))
			{
				columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, formComponentId);
			}
			else
			{
				columnName = PopulationUtil.getDefaultGenColumnName(labelName);
			}
			timeComponentBean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME", columnName);
			proccessedDO.updateRow(formComponentRow);
		}
		
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		// IS_ENCRYPTED must be set on the row, because it is unboxed here to choose between the
		// cipher data type and TIME.
		Boolean isEncrypted=(Boolean)formComponentRow.get("IS_ENCRYPTED");
		if(isEncrypted){
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
		}else {
		colDef.setDataType("TIME");
		}
		return colDef;
	}
	
	public FormComponentBean getFormComponentBean() throws Exception 
	{	
		return timeComponentBean;
	}
	
}
