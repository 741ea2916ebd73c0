/*
 * Turns a NumberComponentBean into a currency field of a form, in the order initialize,
 * preProcess, process, postProcess. initialize sets defaults, the currency code and the format on
 * the bean. process writes the bean into the Form_Component, Form_Number_Field, Form_Currency,
 * Form_User_Input and Mc_Camera_Properties rows of the shared DataObject, adding them on create
 * and updating them on edit. postProcess finds the component row again, sets its column name on
 * create and returns the column definition for the data table.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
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
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.sql.Timestamp;

public class CurrencyComponent implements Population
{
	/**
	 * The only state of the class; later steps read what initialize and the caller set on it, and
	 * postProcess writes the component id and column name back into it.
	 */
	private NumberComponentBean numberComponentBean;

	public CurrencyComponent(NumberComponentBean numberComponentBean)throws Exception
	{
		this.numberComponentBean = numberComponentBean;
	}

	public void initialize()
	{
		// Type and display type are set on every call; the other defaults below apply only to a
		// new component.
		numberComponentBean.setComponentType(6);			
		numberComponentBean.setDisplayType("CURRENCY");

		if(!numberComponentBean.getIsUpdate()) 
		{
			numberComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));	
			numberComponentBean.setWidth(200);

			// During a package publish the currency code and format are left as the bean already
			// holds them.
			boolean isImpExp = ((Boolean)AppScriptUtil.isPackagePublish.get()).booleanValue();
			if(!isImpExp)
			{
				numberComponentBean.setCurrencyType(ZohoCreatorUtil.getCurrencyCode(numberComponentBean.getOwnerZUID()));
				// A format is derived only when none is set and an owner is known; Creator 5 apps
				// always get one from the currency type, other apps only when isNewCurrencyFormat
				// holds for the owner.
				if(numberComponentBean.getFormat() == null && numberComponentBean.getOwnerZUID() != null)
				{
					boolean isCreator5 = false;
					if(numberComponentBean.getFormBean().getAppBean() != null)
						isCreator5 = ZohoCreatorUtil.isCreator5App(numberComponentBean.getFormBean().getAppBean().getAppLinkName());
					if(isCreator5 || !isCreator5 && AppCreatorUtil.isNewCurrencyFormat(numberComponentBean.getOwnerZUID().toString()))
						numberComponentBean.setFormat(ZohoCreatorUtil.getFormatFromCurrencyType(numberComponentBean.getCurrencyType()));
				}
			}
		}
	}

	public DataObject preProcess(DataObject dataObject) throws Exception
	{
		return dataObject;
	}
	
	public DataObject process(DataObject preProcessedDO) throws Exception
	{
		Row formComponentRow = null;
		// Without a component id the lookup is skipped and the row stays null, so the create path
		// builds a fresh Form_Component row.
		if(numberComponentBean.getFormComponentId() != null)
		{
			formComponentRow = preProcessedDO.getRow("Form_Component", new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), numberComponentBean.getFormComponentId(),0));
		}
		// True when a Form_Component row for this id already sits in the DataObject; on create
		// that row is reused and later updated instead of being added a second time.
		boolean isLazyPopulation = formComponentRow !=null;
		boolean isCreator5 = false;
		if(numberComponentBean.getFormBean().getAppBean() != null)
			isCreator5 = ZohoCreatorUtil.isCreator5App(numberComponentBean.getFormBean().getAppBean().getAppLinkName());
		Row formNumberFieldRow,formCurrencyRow,formUserInputRow,codeScanCamProp;

		if(!numberComponentBean.getIsUpdate())  
		{
			if(!isLazyPopulation)
			{
				formComponentRow = new Row("Form_Component");
			}
			formNumberFieldRow = new Row("Form_Number_Field");
			formCurrencyRow = new Row("Form_Currency");
			formUserInputRow = new Row("Form_User_Input");
			codeScanCamProp = new Row("Mc_Camera_Properties");
			// Same rule as in initialize but for apps that are not Creator 5, covering beans whose
			// format is still null here.
			if(numberComponentBean.getFormat() == null)
			{
				if(numberComponentBean.getOwnerZUID() != null && !isCreator5 && AppCreatorUtil.isNewCurrencyFormat(numberComponentBean.getOwnerZUID().toString()))
					numberComponentBean.setFormat(ZohoCreatorUtil.getFormatFromCurrencyType(numberComponentBean.getCurrencyType()));
			}
		}
		else
		{
			// The key-only row serves as a template so the DataObject returns its stored
			// Form_Component row; the child rows are then looked up through that row.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", numberComponentBean.getFormComponentId());						
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			
			formNumberFieldRow = preProcessedDO.getRow("Form_Number_Field", formComponentRow);
			formCurrencyRow = preProcessedDO.getRow("Form_Currency", formComponentRow);
			formUserInputRow = preProcessedDO.getRow("Form_User_Input", formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow);
			// A set old component type means the field is being converted from another type and
			// may have no Form_Currency row yet; one is created and added so the set and updateRow
			// calls below have a row to act on.
			if(numberComponentBean.getOldComponentType() != null)
			{
				if(formCurrencyRow == null)
				{
					formCurrencyRow = new Row("Form_Currency");
					formCurrencyRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
					preProcessedDO.addRow(formCurrencyRow);
				}
			}
			// On edit the format is recomputed from the currency type under these conditions even
			// when the bean already has one, so a changed currency also changes the format.
			if(numberComponentBean.getOwnerZUID() != null && AppCreatorUtil.isNewCurrencyFormat(numberComponentBean.getOwnerZUID().toString()) && !isCreator5)
				numberComponentBean.setFormat(ZohoCreatorUtil.getFormatFromCurrencyType(numberComponentBean.getCurrencyType()));

		}
		PopulationUtil.setupFormComponentRow(formComponentRow, numberComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, numberComponentBean, preProcessedDO);
		formNumberFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		// An empty initial value is stored as null, not as an empty string.
		formNumberFieldRow.set("INITIAL_VALUE" , !"".equals(numberComponentBean.getInitialValue()) ? numberComponentBean.getInitialValue() : null);
		formNumberFieldRow.set("TEXT_WIDTH" , numberComponentBean.getTextWidth());
		formNumberFieldRow.set("MAX_LENGTH" , numberComponentBean.getMaxLength());
		formNumberFieldRow.set("DECIMAL_LENGTH" , numberComponentBean.getDecimalLength());
		formNumberFieldRow.set("DISPLAY_TYPE" , numberComponentBean.getDisplayType());
		formNumberFieldRow.set("DEFAULT_VALUE" , numberComponentBean.getDefaultValue());
		// A missing format is stored as 0.
		formNumberFieldRow.set("FORMAT", numberComponentBean.getFormat() == null ? 0 : numberComponentBean.getFormat().intValue());
		
		formCurrencyRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formCurrencyRow.set("CURRENCY_TYPE", numberComponentBean.getCurrencyType());
		// Create adds every row, except a lazily found component row, which is updated instead;
		// the user input and camera rows are filled before they are added.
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
			preProcessedDO.addRow(formCurrencyRow);
			PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow,numberComponentBean,preProcessedDO);
			PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow,numberComponentBean,preProcessedDO);
			preProcessedDO.addRow(formUserInputRow);
			preProcessedDO.addRow(codeScanCamProp);
		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formNumberFieldRow);
			preProcessedDO.updateRow(formCurrencyRow);
			// With no stored user input row, one is built and added only if it turns on QR code or
			// barcode scanning, together with a camera properties row when none exists.
			if(formUserInputRow == null)
			{
				formUserInputRow = new Row("Form_User_Input");
				PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow,numberComponentBean,preProcessedDO);
				Boolean isQrCode = (Boolean)formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean)formUserInputRow.get("IS_BARCODE");
				if(isQrCode || isBarCode)
				{
					preProcessedDO.addRow(formUserInputRow);
					if(codeScanCamProp == null)
					{
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow,numberComponentBean,preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}
				}
			}
			else
			{
				PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow,numberComponentBean,preProcessedDO);
				Boolean isQrCode = (Boolean)formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean)formUserInputRow.get("IS_BARCODE");
				// With both scan flags off, the user input and camera rows are deleted together,
				// but only if a camera row exists; with either flag on, the camera row is added or
				// refreshed and the user input row updated.
				if(!isQrCode && !isBarCode)
				{
					if(codeScanCamProp != null)
					{
						preProcessedDO.deleteRow(formUserInputRow);
						preProcessedDO.deleteRow(codeScanCamProp);
					}
				}
				else
				{
					if(codeScanCamProp == null)
					{
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow,numberComponentBean,preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}
					else
					{
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow,numberComponentBean,preProcessedDO);
						preProcessedDO.updateRow(codeScanCamProp);
					}
					preProcessedDO.updateRow(formUserInputRow);
				}
			}
			// The first three characters of the currency display name go to updateNumeric with
			// this component's decimal length and format.
			String currencyName = ZohoCreatorUtil.getCurrencyDisplay(numberComponentBean.getCurrencyType());
			PopulationUtil.updateNumeric(numberComponentBean.getFormBean(), (Long) formComponentRow.get("FORM_ID"), (Long)formComponentRow.get("FORM_COMPONENT_ID"), numberComponentBean.getDecimalLength(), currencyName.substring(0, 3), numberComponentBean.getFormat());
		}
		return preProcessedDO;
	}

	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception
	{
			// The component row is located by label name within this form, not by id, and its
			// FORM_COMPONENT_ID is then copied onto the bean.
			Criteria criteria = 		(new Criteria (new Column("Form_Component","LABEL_NAME"),numberComponentBean.getLabelName(), 0)).
			and(new Criteria(new Column("Form_Component","FORM_ID"), numberComponentBean.getFormBean().getFormID(), 0));

			Row formComponentRow   = proccessedDO.getRow("Form_Component",criteria);
			Long formComponentId = (Long)formComponentRow.get("FORM_COMPONENT_ID");

			String labelName = numberComponentBean.getLabelName();
			String defaultValue = numberComponentBean.getDefaultValue();
			numberComponentBean.getMaxLength();
			String columnName = (String) formComponentRow.get("COLUMN_NAME");

			numberComponentBean.setFormComponentId(formComponentId);

			// Only a new component gets a column name here: normal labels use a name built from
			// the label with spaces replaced and the component id, default fields a generated
			// name, and the name is written to both bean and row. On edit the row's stored
			// COLUMN_NAME is kept.
			if(!numberComponentBean.getIsUpdate())
			{
				String columnNameForComp = PopulationUtil.replaceSpace(labelName);

				if(!PopulationUtil.isDefaultField(labelName))
				{
					columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp,formComponentId);
				}
				else
				{
					columnName = PopulationUtil.getDefaultGenColumnName(labelName);
				}

				numberComponentBean.setColumnName(columnName);

				formComponentRow.set("COLUMN_NAME", columnName);
				proccessedDO.updateRow(formComponentRow);
			}

			ColumnDefinition colDef = new ColumnDefinition();
			colDef.setColumnName(columnName);

			// Encrypted components get the cipher column type, the rest DOUBLE; both are nullable
			// and carry the bean's default value.
			Boolean isEncrypted = (Boolean)formComponentRow.get("IS_ENCRYPTED");
			if(isEncrypted)
			{				
				colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
			}
			else
			{
				colDef.setDataType("DOUBLE");
			}
			colDef.setDefaultValue(defaultValue);
			colDef.setNullable(true);

			return colDef;
	}
	
	public FormComponentBean getFormComponentBean() throws Exception
	{
		return numberComponentBean;
	}
}
