/*
 * Turns a date field's bean into Form_Component and Form_Date_Field rows, and then into a column
 * definition. initialize sets the component type and, for a new field, the creation time and
 * width. process reads that component type when checking the default value and writes the rows
 * into the given DataObject. postProcess reads back the encryption flag to choose the column's
 * data type, and getFormComponentBean returns the same bean.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;

import java.sql.Date;
import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;

public class DateComponent implements Population
{
	private DateComponentBean dateComponentBean;
	public DateComponent(DateComponentBean dateComponentBean) throws Exception
	{
		this.dateComponentBean = dateComponentBean;
	}
	
	@Override
	public void initialize()
	{
		dateComponentBean.setComponentType(10);
		
		if(!dateComponentBean.getIsUpdate())
		{
			dateComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			
			dateComponentBean.setWidth(200);
		}
	}
	
	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception
	{
		return dataObject;
	}
		
	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception
	{
		
			// A form component row may already have been added for this field earlier
			Row formComponentRow = null;
			// In the lazy case, a Form_Component row with the bean's id is already in the
			// DataObject. On create it is reused instead of building a new row, and later it is
			// updated rather than added.
			if(dateComponentBean.getFormComponentId() != null) {
				formComponentRow = preProcessedDO.getRow("Form_Component", new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), dateComponentBean.getFormComponentId(), 0));
			}
			boolean isLazyProcess = formComponentRow != null;
		
		Row formDateFieldRow;
		
		if(!dateComponentBean.getIsUpdate())
		{
			if(!isLazyProcess) {
			formComponentRow = new Row("Form_Component");
			}
			formDateFieldRow = new Row("Form_Date_Field");
	
		}
		else
		{
			// On update, a condition row with only FORM_COMPONENT_ID selects the stored component
			// row, and that row then selects its Form_Date_Field row.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", dateComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			
			formDateFieldRow = preProcessedDO.getRow("Form_Date_Field", formComponentRow);
		
		}
		
		PopulationUtil.setupFormComponentRow(formComponentRow, dateComponentBean,preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, dateComponentBean,preProcessedDO);

		formDateFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		
	
		
		String applnDateFormat = dateComponentBean.getFormBean().getAppBean().getDateFormat();
		
		String defaultvalue = dateComponentBean.getDefaultValue();
		Timestamp ts=null;
		// A non-blank default that is not a system-field value must parse in the application's
		// date format, and an unparsable one aborts with invalid_initial_date_value. A parsed
		// value is re-rendered with the dd-MMM-yyyy pattern, so the stored default keeps one
		// format whatever format the app uses.
		if(StringUtils.isNotBlank(defaultvalue) && !PopulationUtil.isInitialValSystemField(defaultvalue,dateComponentBean.getComponentType())){
			ts = DateTimeUtil.getDateObject(defaultvalue, applnDateFormat);
			if(ts == null){
				throw new CreatorCustomException("invalid_initial_date_value");
			}
			 Long timeVal= ts.getTime();
			 Date date = new Date(timeVal);
			 defaultvalue = (String) DateTimeUtil.handleTimeStampField(date, 10, "dd-MMM-yyyy");
		}
	
		// Blank defaults are stored as null rather than as an empty string.
		formDateFieldRow.set("DEFAULT_VALUE",StringUtils.isBlank(defaultvalue)?null:defaultvalue);
		formDateFieldRow.set("FORMAT",dateComponentBean.getFormat());
		formDateFieldRow.set("WORK_WEEK",dateComponentBean.getWorkWeek());

	
		if(!dateComponentBean.getIsUpdate())
		{	
			
			// In the lazy case on create, the reused component row is updated, while the date row
			// is still added as new.
			if(!isLazyProcess) {
			preProcessedDO.addRow(formComponentRow);
			}else {
				preProcessedDO.updateRow(formComponentRow);
			}
			preProcessedDO.addRow(formDateFieldRow);
			
		}
		else
		{
			preProcessedDO.updateRow( formComponentRow);
			preProcessedDO.updateRow(formDateFieldRow);

		}
		
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception
	{
		
		Boolean isEncrypted;
		// Admin-tool calls take the flag from the bean. Other calls read IS_ENCRYPTED from the
		// stored component row and also refresh that row's column details.
		if(dateComponentBean.isFromAdminTool()) {
			isEncrypted = dateComponentBean.getIsEncrypted();
		}
		else {
			Row formComponentRow = FormDBQueryUtil.getFormComponentRow(dateComponentBean,proccessedDO);
			isEncrypted = (Boolean) formComponentRow.get("IS_ENCRYPTED");
			
			FieldPopulation.updateColumnDetails(dateComponentBean, formComponentRow, proccessedDO);
		}
		
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(dateComponentBean.getColumnName());
		
		// Encrypted fields get the cipher column type, and plain fields stay DATE.
		if(isEncrypted) {
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
		}
		else {
			colDef.setDataType("DATE");
		}
		
		
		return colDef;
	}

	@Override
	public FormComponentBean getFormComponentBean()
			throws Exception 
	{
		return dateComponentBean;
	}
}
