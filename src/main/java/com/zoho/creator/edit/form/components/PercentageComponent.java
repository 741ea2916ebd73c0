/*
 * Persists a percentage field from a NumberComponentBean. initialize stamps component type 7 and
 * display type PERCENTAGE. process writes Form_Component, Form_Number_Field, Form_User_Input and
 * Mc_Camera_Properties rows into the caller's DataObject. postProcess names the data column and
 * returns its ColumnDefinition. Decimal length comes from the bean, edits also pass it to
 * PopulationUtil.updateNumeric, and the column is DOUBLE unless encrypted.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

public class PercentageComponent implements Population
{
	/**
	 * Filled by initialize, read by process and postProcess, and returned as-is by
	 * getFormComponentBean.
	 */
	private NumberComponentBean	numberComponentBean;

	public PercentageComponent(NumberComponentBean numberComponentBean) throws Exception
	{
		this.numberComponentBean = numberComponentBean;
	}

	public void initialize()
	{
		this.numberComponentBean.setComponentType(7);
		this.numberComponentBean.setDisplayType("PERCENTAGE");
		// Only a new field gets a creation time and the 200 width; an edit keeps its stored
		// values.
		if (!this.numberComponentBean.getIsUpdate())
		{
			this.numberComponentBean.setCreationTime(new Timestamp((System.currentTimeMillis())));
			this.numberComponentBean.setWidth(200);
		}
	}

	public DataObject preProcess(DataObject dataObject) throws Exception
	{
		return dataObject;
	}

	public DataObject process(DataObject preProcessedDO) throws Exception
	{
		Row formComponentRow = null;
		Row formNumberFieldRow = null;
		Row formUserInputRow = null;
		Row codeScanCamProp = null;

		// If the DataObject already holds a Form_Component row for the bean's component ID, create
		// reuses it and later updates it instead of adding a second row.
		if(numberComponentBean.getFormComponentId() != null)
		{
			formComponentRow = preProcessedDO.getRow("Form_Component",new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), this.numberComponentBean.getFormComponentId(), 0));
		}
		boolean isLazyPopulation = false;
		if(formComponentRow != null)
		{
			isLazyPopulation = true;
		}
		
		if (!this.numberComponentBean.getIsUpdate())
		{
			if(!isLazyPopulation)
			{
				formComponentRow = new Row("Form_Component");
			}
			formNumberFieldRow = new Row("Form_Number_Field");
			formUserInputRow = new Row("Form_User_Input");
			codeScanCamProp = new Row("Mc_Camera_Properties");
		}
		else
		{
			// Edit path: the key row built from the component ID fetches the stored component row,
			// and the detail rows are found through it. The user-input or camera row may be
			// absent.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", this.numberComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formNumberFieldRow = preProcessedDO.getRow("Form_Number_Field", formComponentRow);
			formUserInputRow = preProcessedDO.getRow("Form_User_Input", formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties",formComponentRow);
			// Switching from component type 6 removes the field's Form_Currency row. The null
			// check guards the unboxing.
			if (this.numberComponentBean.getOldComponentType() != null && this.numberComponentBean.getOldComponentType() == 6)
			{
				preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Currency", formComponentRow));
			}
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, this.numberComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, this.numberComponentBean, preProcessedDO);

		formNumberFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		// An empty initial value is saved as null.
		formNumberFieldRow.set("INITIAL_VALUE", !"".equals(this.numberComponentBean.getInitialValue()) ? this.numberComponentBean.getInitialValue():null);
		formNumberFieldRow.set("TEXT_WIDTH", this.numberComponentBean.getTextWidth());
		formNumberFieldRow.set("MAX_LENGTH", this.numberComponentBean.getMaxLength());
		formNumberFieldRow.set("DECIMAL_LENGTH", this.numberComponentBean.getDecimalLength());
		formNumberFieldRow.set("DISPLAY_TYPE", this.numberComponentBean.getDisplayType());
		formNumberFieldRow.set("DEFAULT_VALUE", this.numberComponentBean.getDefaultValue());

		if (!this.numberComponentBean.getIsUpdate())
		{
			// A reused component row is already in the DataObject, so it is updated, not added.
			if (!isLazyPopulation)
			{
				preProcessedDO.addRow(formComponentRow);
			}
			else
			{
				preProcessedDO.updateRow(formComponentRow);
			}
			preProcessedDO.addRow(formNumberFieldRow);
			// New fields always get user-input and camera rows, set up before they are added.
			PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, this.numberComponentBean, preProcessedDO);
			PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, this.numberComponentBean, preProcessedDO);
			preProcessedDO.addRow(formUserInputRow);
			preProcessedDO.addRow(codeScanCamProp);
		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formNumberFieldRow);
			// Passes the form, the form and component IDs and the bean's decimal length to
			// updateNumeric on every edit, after the number-field row is queued for update.
			PopulationUtil.updateNumeric(this.numberComponentBean.getFormBean(), (Long)formComponentRow.get("FORM_ID"),(Long)formComponentRow.get("FORM_COMPONENT_ID"), this.numberComponentBean.getDecimalLength(), null, null);
			// Unlike the number component, scan rows are revisited on every edit. A missing
			// user-input row is created only when QR or barcode scanning is on, with a camera row
			// if none exists.
			if (formUserInputRow == null)
			{
				formUserInputRow = new Row("Form_User_Input");
				PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, this.numberComponentBean, preProcessedDO);
				Boolean isQrCode = (Boolean)formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean)formUserInputRow.get("IS_BARCODE");
				if(isQrCode|| isBarCode)
				{
					preProcessedDO.addRow(formUserInputRow);
					if(codeScanCamProp == null)
					{
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, this.numberComponentBean, preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}
				}

			}
			else
			{
				// Existing user-input row: with scanning on, the camera row is added or refreshed
				// and the user-input row updated. With scanning off, both are deleted when a
				// camera row exists.
				PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, this.numberComponentBean, preProcessedDO);
				Boolean isQrCode = (Boolean)formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean)formUserInputRow.get("IS_BARCODE");
				if(isQrCode|| isBarCode)
				{
					if(codeScanCamProp == null)
					{
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, this.numberComponentBean, preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}
					else
					{
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, this.numberComponentBean, preProcessedDO);
						preProcessedDO.updateRow(codeScanCamProp);
					}
					preProcessedDO.updateRow(formUserInputRow);
				}
				else
				{
					if(codeScanCamProp != null)
					{
						preProcessedDO.deleteRow(formUserInputRow);
						preProcessedDO.deleteRow(codeScanCamProp);
					}
				}
			}
		}
		return preProcessedDO;
	}

	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception
	{
    // Finds the row process wrote by label name and form ID; the component ID is copied into the
    // bean only afterwards.
    Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), this.numberComponentBean.getLabelName(), 0);
		criteria = criteria.and(new Criteria(new Column("Form_Component", "FORM_ID"), this.numberComponentBean.getFormBean().getFormID(), 0));
		Row formComponentRow = proccessedDO.getRow("Form_Component", criteria);
		Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		String labelName = this.numberComponentBean.getLabelName();
		String defaultValue = this.numberComponentBean.getDefaultValue();
		this.numberComponentBean.getMaxLength();
		String columnName = (String) formComponentRow.get("COLUMN_NAME");
		this.numberComponentBean.setFormComponentId(formComponentId);
		// The column name is generated only on create, from the label or the default-field name,
		// and saved in both bean and row. Edits keep the stored name.
		if (!this.numberComponentBean.getIsUpdate())
		{
			String columnNameForComp = PopulationUtil.replaceSpace(labelName);
			if (!PopulationUtil.isDefaultField(labelName))
			{
				columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, formComponentId);
			}
			else
			{
				columnName = PopulationUtil.getDefaultGenColumnName(labelName);
			}
			this.numberComponentBean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME", columnName);
			proccessedDO.updateRow(formComponentRow);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		// Encrypted fields use the cipher type; all others are DOUBLE, regardless of the bean's
		// data type.
		if ((Boolean) formComponentRow.get("IS_ENCRYPTED"))
		{
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
		}
		else
		{
			colDef.setDataType("DOUBLE");
		}
		colDef.setDefaultValue(defaultValue);
		// The column is always nullable and never gets a unique value generator.
		colDef.setNullable(true);
		return colDef;
	}
	
	public FormComponentBean getFormComponentBean() throws Exception
	{
		return numberComponentBean;
	}
}
