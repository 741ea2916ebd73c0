/*
 * Turns a NumberComponentBean into persistence rows for a number field, then into the definition
 * of the field's data column. initialize stamps the bean with component type 5, display type
 * NUMBER and zero decimal places. process copies those bean values into Form_Component,
 * Form_Number_Field, Form_User_Input and Mc_Camera_Properties rows in the caller's DataObject, so
 * initialize has to run first. postProcess finds the Form_Component row, assigns a column name on
 * create and builds the ColumnDefinition. The bean's isUpdate flag picks create or edit behaviour
 * in initialize, process and postProcess.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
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

public class NumberComponent implements Population
{
	/**
	 * Shared by all steps: initialize and postProcess write back into it, and getFormComponentBean
	 * hands out this same instance.
	 */
	private NumberComponentBean numberComponentBean;

	public NumberComponent(NumberComponentBean numberComponentBean) throws Exception
	{
		this.numberComponentBean = numberComponentBean;
	}

	public void initialize()
	{
		this.numberComponentBean.setComponentType(5);
		this.numberComponentBean.setDisplayType("NUMBER");
		// Creation time and the 200 width are set only on create, so an edit keeps the stored
		// values.
		if (!this.numberComponentBean.getIsUpdate())
		{
			this.numberComponentBean.setCreationTime(new Timestamp((System.currentTimeMillis())));
			this.numberComponentBean.setWidth(200);
		}
		// Runs on create and on update, so process always writes DECIMAL_LENGTH 0 for a number
		// field, whatever the bean held before.
		this.numberComponentBean.setDecimalLength(0);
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
		// When the bean already has a component ID and the DataObject holds a Form_Component row
		// with that ID, that row is reused. isLazyPopulation records this so the create path
		// updates the row instead of adding a duplicate.
		if(numberComponentBean.getFormComponentId() != null) 
		{
			formComponentRow = preProcessedDO.getRow("Form_Component",new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), this.numberComponentBean.getFormComponentId(), 0));
		}
		boolean isLazyPopulation = false;
		if (formComponentRow != null)
		{
			isLazyPopulation = true;
		}
		// Create path: new rows for the three detail tables. The component row is new only when no
		// existing row was found above.
		if (!this.numberComponentBean.getIsUpdate())
		{
			if (!isLazyPopulation)
			{
				formComponentRow = new Row("Form_Component");
			}
			formNumberFieldRow = new Row("Form_Number_Field");
			formUserInputRow = new Row("Form_User_Input");
			codeScanCamProp = new Row("Mc_Camera_Properties");

		}
		else
		{
			// Edit path: a key row built from the component ID fetches the real Form_Component
			// row, and the detail rows are then looked up against it. The user-input and camera
			// rows can be absent, which the null checks below handle.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", this.numberComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formNumberFieldRow = preProcessedDO.getRow("Form_Number_Field", formComponentRow);
			formUserInputRow = preProcessedDO.getRow("Form_User_Input", formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties",formComponentRow);
			// A field whose old component type was 6 loses its Form_Currency row. The null check
			// keeps a missing old type from being unboxed.
			if (this.numberComponentBean.getOldComponentType() != null && this.numberComponentBean.getOldComponentType() == 6)
			{
				preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Currency", formComponentRow));
			}
		}

		// The component row is prepared first because the number-field row below copies its
		// FORM_COMPONENT_ID from it.
		PopulationUtil.setupFormComponentRow(formComponentRow, this.numberComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, this.numberComponentBean, preProcessedDO);

		formNumberFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		// An empty initial value is stored as null. A null from the bean also ends up null.
		formNumberFieldRow.set("INITIAL_VALUE", !"".equals(this.numberComponentBean.getInitialValue()) ? this.numberComponentBean.getInitialValue():null);
		formNumberFieldRow.set("TEXT_WIDTH", this.numberComponentBean.getTextWidth());
		formNumberFieldRow.set("MAX_LENGTH", this.numberComponentBean.getMaxLength());
		formNumberFieldRow.set("DECIMAL_LENGTH", this.numberComponentBean.getDecimalLength());
		formNumberFieldRow.set("DISPLAY_TYPE", this.numberComponentBean.getDisplayType());
		formNumberFieldRow.set("DEFAULT_VALUE", this.numberComponentBean.getDefaultValue());

		if (!this.numberComponentBean.getIsUpdate())
		{
			// A reused row is already in the DataObject, so it is updated rather than added a
			// second time.
			if (!isLazyPopulation)
			{
				preProcessedDO.addRow(formComponentRow);
			}
			else
			{
				preProcessedDO.updateRow(formComponentRow);
			}
			preProcessedDO.addRow(formNumberFieldRow);
			// On create, the user-input and camera rows are added whether or not scanning is on.
			PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, this.numberComponentBean, preProcessedDO);
			PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, this.numberComponentBean, preProcessedDO);
			preProcessedDO.addRow(formUserInputRow);
			preProcessedDO.addRow(codeScanCamProp);
		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formNumberFieldRow);
			// On edit, the scan-related rows are revisited only when the bean's sequence number is
			// positive; otherwise they are left as stored.
			if(this.numberComponentBean.getSequenceNumber() > 0)
			{
				// With no user-input row yet, one is built but kept only when QR or barcode
				// scanning is on. A camera row is added alongside it if none exists.
				if (formUserInputRow == null)
				{
					Boolean isQrCode;
					Boolean isBarCode;
					formUserInputRow = new Row("Form_User_Input");
					PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, this.numberComponentBean, preProcessedDO);
					isQrCode = (Boolean)formUserInputRow.get("IS_QRCODE");
					isBarCode = (Boolean)formUserInputRow.get("IS_BARCODE");
					if(isQrCode || isBarCode)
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
					Boolean isQrCode;
					Boolean isBarCode;
					// Existing user-input row: with scanning on, the camera row is created or
					// refreshed and the user-input row is updated. With scanning off, both rows
					// are deleted, but only when a camera row exists.
					PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, this.numberComponentBean, preProcessedDO);
					isQrCode = (Boolean)formUserInputRow.get("IS_QRCODE");
					isBarCode = (Boolean)formUserInputRow.get("IS_BARCODE");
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
		}
		return preProcessedDO;
	}

	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception
	{
		// Looks up the row process wrote by label name and form ID, not by component ID, because
		// the bean receives the ID only below.
		Criteria numCompCri = new Criteria(new Column("Form_Component", "LABEL_NAME"), this.numberComponentBean.getLabelName(), 0);
		numCompCri = numCompCri.and(new Criteria(new Column("Form_Component", "FORM_ID"), this.numberComponentBean.getFormBean().getFormID(), 0));
		Row            formComponentRow     = proccessedDO.getRow("Form_Component", numCompCri);
		Long           formComponentId      = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		String         labelName            = this.numberComponentBean.getLabelName();
		this.numberComponentBean.getMaxLength();
		String         defaultValue         = this.numberComponentBean.getDefaultValue();
		String         columnName           = (String) formComponentRow.get("COLUMN_NAME");
		this.numberComponentBean.setFormComponentId(formComponentId);
		ColumnDefinition colDef;
		// A column name is generated only on create and written to both the bean and the row. On
		// update, the stored COLUMN_NAME is kept.
		if (!this.numberComponentBean.getIsUpdate())
		{
			String columnNameForComp = PopulationUtil.replaceSpace(labelName);
			// Ordinary labels get a name built from the space-replaced label and the component ID.
			// Default fields use the generated default column name.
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

		colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		// Encrypted fields get the cipher column type instead of the type held in the bean.
		if ((Boolean) formComponentRow.get("IS_ENCRYPTED"))
		{
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
		}
		else
		{
			colDef.setDataType(this.numberComponentBean.getDataType());
		}
		colDef.setDefaultValue(defaultValue);
		colDef.setNullable(true);
		
		// Default fields stored in RECORD_LINK_ID or RECORD_STATUS become not-null; all other
		// columns stay nullable.
		if (PopulationUtil.isDefaultField(labelName) && (columnName.equals("RECORD_LINK_ID") || "RECORD_STATUS".equals(columnName)))
		{
			colDef.setNullable(false);
		}
		// Every default field except RECORD_STATUS gets a unique value generator named from its
		// column and component ID. For example, RECORD_LINK_ID with ID 42 gives
		// RECORD_LINK_ID_42_UG.
		if ((PopulationUtil.isDefaultField(labelName) && ("RECORD_STATUS".equals(columnName))==false))
		{
			UniqueValueGeneration uvg = new UniqueValueGeneration();
			String ugName = columnName + "_" + formComponentId + "_" + "UG";
			uvg.setGeneratorName(ugName);
			colDef.setUniqueValueGeneration(uvg);
		}
		return colDef;
	}
	
	public FormComponentBean getFormComponentBean() throws Exception
	{
		return numberComponentBean;
	}
}
