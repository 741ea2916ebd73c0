/*
 * Writes the Form_Component and Form_Phone_Field rows for a phone-number field, then derives the
 * column that will hold its values. initialize must run first: it sets the component type and, for
 * a new field only, stamps a creation time and a default width. process fills both rows from the
 * bean and either adds them to the DataObject (create) or updates them in place (update).
 * postProcess then finds the component row again by label and form, stores its ID on the bean, and
 * on create fixes the column name. It returns a nullable column definition whose type depends on
 * the row's encryption flag.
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
		phoneNumberComponentBean.setComponentType(8);
		// Only a new field gets these defaults, so editing an existing field keeps its stored
		// creation time and width.
		if(!phoneNumberComponentBean.getIsUpdate())
		{
			phoneNumberComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			phoneNumberComponentBean.setWidth(200);
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception
	{
		return dataObject;
	}
	
	public DataObject process(DataObject preProcessedDO) throws Exception
	{
		Row formComponentRow,formPhoneNumberRow;
		if(!phoneNumberComponentBean.getIsUpdate())
		{
			formComponentRow = new Row("Form_Component");
			formPhoneNumberRow = new Row("Form_Phone_Field");
		}
		else
		{
			// On update the bean's component ID becomes a template row, and that template is used
			// to find the real row inside the DataObject. The phone row is then fetched through
			// that component row.
			formComponentRow = PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID",phoneNumberComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);
			formPhoneNumberRow = preProcessedDO.getRow("Form_Phone_Field",formComponentRow);
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, phoneNumberComponentBean,preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, phoneNumberComponentBean,preProcessedDO);
			
		// The phone row is linked to its component by copying the ID. This is why it must come
		// after the two setup calls, which receive the same component row.
		formPhoneNumberRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formPhoneNumberRow.set("DEFAULT_COUNTRY",phoneNumberComponentBean.getDefaultCountry());
		formPhoneNumberRow.set("ALLOWED_COUNTRIES",phoneNumberComponentBean.getAllowedCountries());
		formPhoneNumberRow.set("INITIAL_VALUE",phoneNumberComponentBean.getInitialValue());
		// This runs only when an existing field is marked unique, and it is passed the component
		// ID and the form ID. A newly created unique field skips it.
		if(phoneNumberComponentBean.getIsUpdate() && phoneNumberComponentBean.getIsUnique())
		{
			PopulationUtil.convertEmptytoNull((Long)formComponentRow.get("FORM_COMPONENT_ID"),phoneNumberComponentBean.getFormBean().getFormID());
		}
		if(!phoneNumberComponentBean.getIsUpdate())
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
		// The component row is found by label name together with form ID. The label alone may not
		// be enough, so the lookup is scoped to this form.
		Criteria criteria = new Criteria(new Column("Form_Component","LABEL_NAME"),phoneNumberComponentBean.getLabelName(),0).and(new Criteria(new Column("Form_Component","FORM_ID"),phoneNumberComponentBean.getFormBean().getFormID(),0));
		Row formComponentRow = prePostProcessedDO.getRow("Form_Component",criteria);
		Long formComponentId = (Long)formComponentRow.get("FORM_COMPONENT_ID");
		String columnName = (String) formComponentRow.get("COLUMN_NAME");
		phoneNumberComponentBean.setFormComponentId(formComponentId);
		// Only on create is the column name computed and written back. On update the COLUMN_NAME
		// already stored in the row is used as it is.
		if(!phoneNumberComponentBean.getIsUpdate())
		{
			String columnNameForComp = PopulationUtil.replaceSpace(phoneNumberComponentBean.getExLabelName());
			// A non-default field gets a name built from its label, with spaces replaced, plus the
			// component ID. A default field gets a generated name taken from the label alone.
			if(!PopulationUtil.isDefaultField(phoneNumberComponentBean.getExLabelName()))
			{				
				columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp,formComponentId);
			}
			else
			{
				columnName = PopulationUtil.getDefaultGenColumnName(phoneNumberComponentBean.getExLabelName());
			}
			phoneNumberComponentBean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME",columnName);
			prePostProcessedDO.updateRow(formComponentRow);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		colDef.setDefaultValue(null);
        colDef.setNullable(true);
        // An encrypted field gets the cipher data type with no length limit. Any other field
        // becomes a CHAR column limited to 50 characters.
        if((Boolean) formComponentRow.get("IS_ENCRYPTED")){   
            colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);  
        }else{
            colDef.setDataType("CHAR");
            colDef.setMaxLength(50);  
        }
		return colDef;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception
	{
		return phoneNumberComponentBean;
	}
}
