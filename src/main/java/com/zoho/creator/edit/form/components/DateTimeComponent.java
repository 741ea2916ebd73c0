/*
 * Turns a date-time field definition, held in a shared bean, into persistence rows and a database
 * column definition. initialize fixes the component type at 22, and for new fields it also sets a
 * creation time and a width of 200. preProcess passes the DataObject through unchanged. process
 * then builds or fetches the Form_Component and Form_Date_Field rows, normalises the default
 * value, and adds or updates both rows. postProcess finds the component row again, names the
 * column for new fields, and writes the component id and column name back into the bean.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class DateTimeComponent implements Population {

	private static final Logger LOGGER = Logger.getLogger(DateTimeComponent.class.getName());
	
	private DateTimeComponentBean dateTimeComponentBean;
	
	public DateTimeComponent(DateTimeComponentBean dateTimeComponentBean) throws Exception {
		this.dateTimeComponentBean = dateTimeComponentBean;
	}
	
	@Override
	public void initialize() {
		dateTimeComponentBean.setComponentType(22);
		// Only new fields get a creation time and width, so an update keeps the stored values.
		if (!dateTimeComponentBean.getIsUpdate()) {
			dateTimeComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));		
			dateTimeComponentBean.setWidth(200);
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow = null;
		if(dateTimeComponentBean.getFormComponentId() != null){
			formComponentRow =  preProcessedDO.getRow("Form_Component", new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), dateTimeComponentBean.getFormComponentId(), 0));
		}

		// A component row already in the DataObject under the bean's id means it was added
		// earlier, so the new-field path updates it rather than adding a duplicate.
		boolean isLazyProcess = formComponentRow != null;
		Row formDateFieldRow;
		if (!dateTimeComponentBean.getIsUpdate()) {
			if (!isLazyProcess) {
				formComponentRow = new Row("Form_Component");
			}
			formDateFieldRow = new Row("Form_Date_Field");
		}  else {
			// The key-only row serves as a template to fetch the existing component row, and then
			// the date row joined to it.
			formComponentRow = PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID", dateTimeComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formDateFieldRow = preProcessedDO.getRow("Form_Date_Field", formComponentRow);
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, dateTimeComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, dateTimeComponentBean, preProcessedDO);
		// Links the date row to its component row by id, including a freshly created one.
		formDateFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		String applnDateFormat = dateTimeComponentBean.getFormBean().getAppBean().getDateFormat();
		String timeZone = 	dateTimeComponentBean.getFormBean().getAppBean().getTimeZone();
		String toTZone = DataModelConstants.DEFAULTTIMEZONE;
		String defaultvalue = dateTimeComponentBean.getDefaultValue();
		Timestamp ts = null;
		// Blank defaults and system-field defaults skip conversion; a blank value is stored as
		// null further down.
		if(StringUtils.isNotBlank(defaultvalue) && !PopulationUtil.isInitialValSystemField(defaultvalue,dateTimeComponentBean.getComponentType())) {	
			try {
				defaultvalue = DateTimeUtil.formatTimeToCommonFormat(defaultvalue, 22, applnDateFormat);
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while formatting dateTime defaultValue is",ex);
				LOGGER.log(Level.SEVERE, "Exception For the field-{0}, defaultValue is-{1}, appDateFormat-{2}",new Object[] {dateTimeComponentBean.getLabelName(),defaultvalue,applnDateFormat});
				throw new Exception("Invalid time value");
			}
			ts = DateTimeUtil.getDateObject(defaultvalue, applnDateFormat);			
			if(timeZone == null) {
				timeZone  = DataModelConstants.DEFAULTTIMEZONE; 
			}
			// A null here means the value could not be parsed with the app's date format, so the
			// field is rejected with a localised message followed by the value.
			if(ts == null) {
				ActionSupport as = new ActionSupport();
				throw new Exception(as.getText("zc.formedit.field.invaliddate") + defaultvalue);
			}
			// Shifts the parsed time from the app's zone to the default zone, which is used when
			// the app has none, then renders it with the type-22 handler.
			ts = DateTimeUtil.convertTimeZone(ts, timeZone, toTZone);
			defaultvalue = (String)DateTimeUtil.handleTimeStampField(ts,22,"dd-MMM-yyyy");
		}
		formDateFieldRow.set("DEFAULT_VALUE", StringUtils.isBlank(defaultvalue)?null:defaultvalue);
		formDateFieldRow.set("FORMAT", dateTimeComponentBean.getFormat());
		formDateFieldRow.set("WORK_WEEK", dateTimeComponentBean.getWorkWeek());
		formDateFieldRow.set("WHSTART", dateTimeComponentBean.getWhStart());
		formDateFieldRow.set("WHEND", dateTimeComponentBean.getWhEnd());
		formDateFieldRow.set("TIME_INTERVAL", dateTimeComponentBean.getTimeInterval());
		// 7 when seconds are shown, 6 otherwise.
		formDateFieldRow.set("DISPLAY_OPTION", dateTimeComponentBean.isShowSecondsEnabled() ? 7 : 6);
		// The date row is added for new fields; the component row is added unless lazy processing
		// already placed it.
		if (!dateTimeComponentBean.getIsUpdate()) {
			if (!isLazyProcess) {
				preProcessedDO.addRow(formComponentRow);
			} else{
				preProcessedDO.updateRow(formComponentRow);
			}
			preProcessedDO.addRow(formDateFieldRow);
		} else {
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formDateFieldRow);
		}
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		// The component row is matched by label name within the form, so this expects exactly the
		// row written by process to be present.
		Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"),dateTimeComponentBean.getLabelName(), 0).
				and(new Criteria(new Column("Form_Component", "FORM_ID"), dateTimeComponentBean.getFormBean().getFormID(), 0));
		Row formComponentRow = proccessedDO.getRow("Form_Component",criteria);
		Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		String labelName = dateTimeComponentBean.getLabelName();
		String columnName = (String) formComponentRow.get("COLUMN_NAME");
		dateTimeComponentBean.setFormComponentId(formComponentId);
		// Only new fields get a column name; updates reuse COLUMN_NAME read from the row.
		if(!dateTimeComponentBean.getIsUpdate()){
			String columnNameForComp = PopulationUtil.replaceSpace(labelName);
			// Default fields get a generated name; others combine the space-replaced label with
			// the component id.
			if(!PopulationUtil.isDefaultField(labelName)){
				columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, formComponentId);
			}else{
				columnName = PopulationUtil.getDefaultGenColumnName(labelName);
			}
			dateTimeComponentBean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME",columnName);
			proccessedDO.updateRow(formComponentRow);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		// IS_ENCRYPTED is unboxed directly, so the row must hold a non-null value; encrypted
		// fields use the cipher type instead of DATETIME.
		if((Boolean) formComponentRow.get("IS_ENCRYPTED")) {
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
		} else {
			colDef.setDataType("DATETIME");
		} 
		return colDef;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return dateTimeComponentBean;
	}

}
