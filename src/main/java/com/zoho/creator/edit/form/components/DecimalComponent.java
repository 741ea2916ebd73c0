/*
 * Stores a decimal form field as persistence rows, driven by a NumberComponentBean that every
 * method reads or fills. initialize sets the type, the display type and the defaults for a new
 * field, and it must run before process, because process compares the bean's display type with the
 * stored one. process stages the Form_Component, Form_Number_Field, Form_User_Input and
 * Mc_Camera_Properties rows in the given DataObject. It adds them for a new field or updates them
 * for an existing one, and on a display type change it alters the table column to DOUBLE.
 * postProcess then builds the ColumnDefinition for the field's column.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DecimalComponent implements Population
{

	private static Logger logger = Logger.getLogger(DecimalComponent.class.getName());
	private NumberComponentBean numberComponentBean = null;

	public DecimalComponent(NumberComponentBean numberComponentBeanVar) throws Exception 
	{
		this.numberComponentBean = numberComponentBeanVar;
	}
	
	public void initialize()
	{
		// Component type code 5 and DECIMAL are written on every call, so an update that turns
		// another number field into a decimal one carries the new type into process.
		numberComponentBean.setComponentType(5);
		numberComponentBean.setDisplayType("DECIMAL");
		// Only a new field gets a creation time and the 200 width, so an update keeps the stored
		// values.
		if(!numberComponentBean.getIsUpdate())
		{
			numberComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			numberComponentBean.setWidth(200);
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
		if(numberComponentBean.getFormComponentId() != null)
		{
			formComponentRow = preProcessedDO.getRow("Form_Component", new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), numberComponentBean.getFormComponentId(), 0));
		}
		// If a Form_Component row with the bean's id is already staged in the DataObject, a new
		// field reuses it and updates it rather than adding a second row.
		boolean isLazyPopulation = formComponentRow != null;
		boolean isTypeChanged = false;
		if(!numberComponentBean.getIsUpdate())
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
			// The id-only row serves as a lookup key, and the related rows are then fetched from
			// the DataObject through the stored component row.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", numberComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);
			formNumberFieldRow =  preProcessedDO.getRow("Form_Number_Field", formComponentRow);
			formUserInputRow = preProcessedDO.getRow("Form_User_Input", formComponentRow);
			codeScanCamProp =  preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow);

			// When the old component type was 6, the field's Form_Currency row is deleted, since a
			// decimal field is stored without one.
			if(numberComponentBean.getOldComponentType() != null && numberComponentBean.getOldComponentType().intValue()==6 )
			{
				preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Currency",formComponentRow));
			}
		}
		
		// The flag is used only on the update path, and an encrypted field never counts as
		// changed; postProcess gives it the cipher column type whatever its display type.
		boolean isEncrypted = (Boolean)formComponentRow.get("IS_ENCRYPTED");
		if(!(numberComponentBean.getDisplayType().equals( formNumberFieldRow.get("DISPLAY_TYPE")) ) && !isEncrypted)
		{
			isTypeChanged = true;
		}
		
		PopulationUtil.setupFormComponentRow(formComponentRow, numberComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, numberComponentBean, preProcessedDO);
		
		formNumberFieldRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
		// An empty initial value is stored as null rather than as an empty string.
		formNumberFieldRow.set("INITIAL_VALUE",("".equals(numberComponentBean.getInitialValue()) ? null : numberComponentBean.getInitialValue()));
		formNumberFieldRow.set("TEXT_WIDTH",numberComponentBean.getTextWidth());
		formNumberFieldRow.set("MAX_LENGTH",numberComponentBean.getMaxLength());
		formNumberFieldRow.set("DECIMAL_LENGTH",numberComponentBean.getDecimalLength());
		formNumberFieldRow.set("DISPLAY_TYPE",numberComponentBean.getDisplayType());
		formNumberFieldRow.set("DEFAULT_VALUE",numberComponentBean.getDefaultValue());
		
		// A null format falls back to FormConstants.DEFAULTFORMAT.
		formNumberFieldRow.set("FORMAT", numberComponentBean.getFormat()==null?FormConstants.DEFAULTFORMAT:numberComponentBean.getFormat().intValue());
		
		if(!numberComponentBean.getIsUpdate())
		{
			if(!isLazyPopulation)
			{
				preProcessedDO.addRow(formComponentRow);
			}
			else
			{
				preProcessedDO.updateRow(formComponentRow);
			}
			preProcessedDO.addRow(formNumberFieldRow);
			// Both extra rows are filled from the bean before they are added, so a new field
			// always gets a user input row and a camera row.
			PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow,numberComponentBean,preProcessedDO);
			PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
			preProcessedDO.addRow(formUserInputRow);
			preProcessedDO.addRow(codeScanCamProp);
		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formNumberFieldRow);
			
			// The report side gets the new decimal length and format; the currency argument is
			// passed as null for a decimal field.
			ReportBuilderUtil.updateNumeric(numberComponentBean.getFormBean(), (Long)formComponentRow.get("FORM_ID"), (Long)formComponentRow.get("FORM_COMPONENT_ID"),numberComponentBean.getDecimalLength(), null, numberComponentBean.getFormat());
			// The column is altered only for forms that are not stateless and when the application
			// bean is not in update mode.
			if(!(numberComponentBean.getFormBean().isStatelessForm()) && !(numberComponentBean.getFormBean().getAppBean().isUpdate()))
			{
				if(isTypeChanged)
				{
					logger.log(Level.SEVERE, "DecimalComponent TypeChange code is called");
					String tableName = numberComponentBean.getFormBean().getTableName();
					String columnName = (String)formComponentRow.get("COLUMN_NAME");
					TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
					ColumnDefinition colDef = tableDef.getColumnDefinitionByName(columnName);
					
					// A failing ALTER restores the cached column type and is rethrown, so the row
					// changes staged above are not stored.
					String oldDataType = colDef.getDataType();
					try
					{
						AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
						// The definition comes from cached table metadata and is changed in place
						// before the ALTER runs, so the catch below sets the old type back.
						colDef.setDataType("DOUBLE");
						alQuery.modifyColumn(columnName, colDef);
						ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
					}catch (Exception e) 
					{
						colDef.setDataType(oldDataType);
						logger.log(Level.SEVERE, "Exception while alteringTable for TypeChange", e);
						throw e;
					}
				}
			}
			
			// With no stored user input row, a new one is saved only when QR code or barcode
			// scanning is on, together with a camera row. Otherwise nothing is added.
			if(formUserInputRow == null)
			{
				formUserInputRow = new Row("Form_User_Input");
				PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow,numberComponentBean,preProcessedDO);
				
				Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
				if (isQrCode  || isBarCode) {
					preProcessedDO.addRow(formUserInputRow);
					if (codeScanCamProp == null) {
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}
				}
				
			}
			else
			{
				// The stored row is refilled from the bean. With scanning on, the camera row is
				// created or refreshed and the user input row is updated.
				PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow,numberComponentBean,preProcessedDO);
				Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
				if (isQrCode  || isBarCode) 
				{
					if(codeScanCamProp == null)
					{
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}
					else 
					{
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
						preProcessedDO.updateRow(codeScanCamProp);
					}
					preProcessedDO.updateRow(formUserInputRow);
				}
				else
				{
					// With scanning off, both rows are deleted only when a camera row exists. If
					// there is no camera row, the user input row stays as it was and its refilled
					// values are not saved.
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

		Boolean isEncrypted;
		// The admin tool path takes the encryption flag from the bean. Any other path reads it
		// from the stored component row and first refreshes the column details.
		if (numberComponentBean.isFromAdminTool()) 
		{
			isEncrypted = numberComponentBean.getIsEncrypted();
		}
		else 
		{
			Row formComponentRow = FormDBQueryUtil.getFormComponentRow(numberComponentBean, proccessedDO);
			isEncrypted = (Boolean)formComponentRow.get("IS_ENCRYPTED");
			FieldPopulation.updateColumnDetails(numberComponentBean, formComponentRow, proccessedDO);
		}
		
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(numberComponentBean.getColumnName());
		// An encrypted field gets the cipher data type and no default. Otherwise the column is
		// DOUBLE, and its default comes from the provider, based on uniqueness and the label.
		if(isEncrypted)
		{
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
		}
		else
		{
			colDef.setDataType("DOUBLE");
			colDef.setDefaultValue(ColumnDefaultValueProvider.getInstance().getDefaultValue(ZCDBFormField.ComponentType.DECIMAL,numberComponentBean.getIsUnique().booleanValue(),numberComponentBean.getLabelName()));
		}
		// The column is nullable in both cases.
		colDef.setNullable(true);
        return colDef;
	}
	
	public FormComponentBean getFormComponentBean() throws Exception 
	{
		return numberComponentBean;
	}
}
