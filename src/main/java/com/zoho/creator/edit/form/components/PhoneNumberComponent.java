/*
 * Persists a phone-number field. initialize sets component type 8 and, on create, a creation time
 * and width 200. process writes the Form_Component and Form_Phone_Field rows into the caller's
 * DataObject. postProcess names the data column and returns a nullable text column definition.
 * There is no reuse of an existing component row on create, and no user-input or camera rows.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

public class PhoneNumberComponent implements Population
{
	private PhoneNumberComponentBean phoneNumberComponentBean;

	public PhoneNumberComponent(PhoneNumberComponentBean phoneNumberComponentBean)
	{
		this.phoneNumberComponentBean = phoneNumberComponentBean;
	}

	public void initialize()
	{
		this.phoneNumberComponentBean.setComponentType(8);
		// Creation time and width are set only for a new field.
		if (!this.phoneNumberComponentBean.getIsUpdate())
		{
			this.phoneNumberComponentBean.setCreationTime(new Timestamp((System.currentTimeMillis())));
			this.phoneNumberComponentBean.setWidth(200);
		}

	}

	public DataObject preProcess(DataObject dataObject) throws Exception
	{
		return dataObject;
	}

	public DataObject process(DataObject preProcessedDO) throws Exception
	{
		Row formComponentRow = null;
		Row formPhoneNumberRow = null;

		// Create always starts from a new component row. Edit fetches the stored row through a key
		// row built from the bean's component ID, then finds its Form_Phone_Field row.
		if (!this.phoneNumberComponentBean.getIsUpdate())
		{
			formComponentRow = new Row("Form_Component");
			formPhoneNumberRow = new Row("Form_Phone_Field");
		}
		else
		{
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", this.phoneNumberComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formPhoneNumberRow = preProcessedDO.getRow("Form_Phone_Field", formComponentRow);
		}

		PopulationUtil.setupFormComponentRow(formComponentRow, this.phoneNumberComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, this.phoneNumberComponentBean, preProcessedDO);

		// The phone row is filled only after the component row is set up, because it copies
		// FORM_COMPONENT_ID from that row.
		formPhoneNumberRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formPhoneNumberRow.set("DEFAULT_COUNTRY",this.phoneNumberComponentBean.getDefaultCountry());
		formPhoneNumberRow.set("ALLOWED_COUNTRIES",this.phoneNumberComponentBean.getAllowedCountries());
		formPhoneNumberRow.set("INITIAL_VALUE", this.phoneNumberComponentBean.getInitialValue());
		// Only edits of unique fields call convertEmptytoNull, with the component and form IDs,
		// before the rows are queued.
		if (this.phoneNumberComponentBean.getIsUpdate() && this.phoneNumberComponentBean.getIsUnique())
    {
			PopulationUtil.convertEmptytoNull((Long) formComponentRow.get("FORM_COMPONENT_ID"),this.phoneNumberComponentBean.getFormBean().getFormID());
		}
		if (!this.phoneNumberComponentBean.getIsUpdate())
		{
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formPhoneNumberRow);
		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formPhoneNumberRow);
		}
		return preProcessedDO;
	}

	public ColumnDefinition postProcess(DataObject prePostProcessedDO) throws Exception
	{
		// Looks up the component row by label name and form ID, then stores its ID in the bean.
		Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), this.phoneNumberComponentBean.getLabelName(), 0);
		criteria = criteria.and(new Criteria(new Column("Form_Component", "FORM_ID"), this.phoneNumberComponentBean.getFormBean().getFormID(), 0));
		Row formComponentRow = prePostProcessedDO.getRow("Form_Component", criteria);
		Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		String columnName = (String) formComponentRow.get("COLUMN_NAME");
		this.phoneNumberComponentBean.setFormComponentId(formComponentId);

		// On create, the column name is derived from getExLabelName rather than the label used for
		// the lookup above. Ordinary labels combine it with the component ID; default fields get
		// the generated default name.
		if (!this.phoneNumberComponentBean.getIsUpdate())
		{
			String columnNameForComp = PopulationUtil.replaceSpace(this.phoneNumberComponentBean.getExLabelName());
			if (!PopulationUtil.isDefaultField(this.phoneNumberComponentBean.getExLabelName()))
			{
				columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, formComponentId);
			}
			else
			{
				columnName = PopulationUtil.getDefaultGenColumnName(this.phoneNumberComponentBean.getExLabelName());
			}
			this.phoneNumberComponentBean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME", columnName);
			prePostProcessedDO.updateRow(formComponentRow);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		// The default value is always null here, whatever the bean holds, and the column is
		// nullable.
		colDef.setDefaultValue(null);
		colDef.setNullable(true);
		// Encrypted fields use the cipher type; otherwise the column is CHAR with a maximum length
		// of 255.
		if ((Boolean) formComponentRow.get("IS_ENCRYPTED"))
		{
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
		}
		else
		{
			colDef.setDataType("CHAR");
			colDef.setMaxLength(255);
		}
		return colDef;
	}
	
	public FormComponentBean getFormComponentBean() throws Exception
	{
		return phoneNumberComponentBean;
	}
}
